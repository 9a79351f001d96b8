package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import solsavo.tool.SolsaVoDialog;

public class SourceChooserPanel extends FormPanel {
    private static final String[] labels;
    static {
        String[] xorStrings = new String[24];
        int decodeIndex = 0;
        String labelSrc = "";
        int labelLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        int labelKey = 106;
        while (true) {
            offset++;
            xorStrings[decodeIndex++] = xorDecode(labelKey, prepareChars(labelSrc.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) < labelLength) {
                chunkLength = labelSrc.charAt(offset);
                continue;
            }
            if (labelKey == 98) {
                break;
            }
            // second encoded block, decoded with its own key
            labelSrc = "";
            labelLength = "".length();
            chunkLength = '\u0011';
            offset = -1;
            labelKey = 98;
        }
        labels = xorStrings;

    }

    private final HistoryComboBox inputCombo;
    private final HistoryComboBox secondaryInput;
    private final JComboBox<LanguageType> languageCombo;
    private final JCheckBox optionCheckBox;
    private final JComboBox<StepAction2> actionCombo;
    private final JComboBox<ScopeType> scopeCombo;
    private static final String[] buttonLabels;
    static {
        buttonLabels = new String[] { labels[10], labels[13], labels[6], labels[0], labels[7], labels[15], labels[22], labels[12] };
    }

    private JDialog dialog;
    private JLabel titleLabel;
    private JButton runButton;
    private ToolListener listener;

    public SourceChooserPanel(Frame frame, String title, ToolListener listener) {

        int layoutFlags;

        if (frame == null) {
            titleLabel = (JLabel) add(new NamedLabel(labels[10]), 33283);
        }

        String secondaryMessage = labels[8];
        addLabel(labels[10], 33793);

        inputCombo = new PathComboBox(this, true, labels[20]);
        addEditorKeyListener(inputCombo);
        add(new ComboWrapper(inputCombo), 11);

        addLabel(secondaryMessage, 33793);
        secondaryInput = new HistoryComboBox(true, secondaryMessage);
        add(new ComboWrapper(secondaryInput), 11);

        optionCheckBox = addCheckBox(labels[19], 33793, true);

        addLabel(labels[17], 33024);

        languageCombo = new PreferredSizeComboBox<>(labels[23]);

        for (LanguageType lang : LanguageType.values()) {
            languageCombo.addItem(lang);
        }

        add(languageCombo, 26);

        languageCombo.addActionListener(e -> updateTargetState());

        addSpacer(33);

        addLabel(labels[4], 33024);

        scopeCombo = new PreferredSizeComboBox<>(labels[9]);

        for (ScopeType scope : ScopeType.values()) {
            scopeCombo.addItem(scope);
        }

        add(scopeCombo, 26);

        addSpacer(33);

        addLabel(labels[11], 33024);

        actionCombo = new PreferredSizeComboBox<>(labels[21]);
        actionCombo.addItem(StepAction2.UNFOLD);
        actionCombo.addItem(StepAction2.STOP);
        actionCombo.addItem(StepAction2.SKIP);

        add(actionCombo, 26);

        addSpacer(33);

        for (int i = 0; i < buttonLabels.length; ++i) {
            layoutFlags = 0x13;

            if (i < buttonLabels.length - 1) {
                layoutFlags |= 1024;
            }

            JButton button = addButton(buttonLabels[i], layoutFlags, actionListener);
            button.setDefaultCapable(false);
            button.setMargin(new Insets(0, 0, 0, 0));

            if (buttonLabels[i].equals(labels[3])) {
                runButton = button;
            }
        }

        String cancelMessage = labels[16];

        layoutFlags = 19;

        JButton button = addButton(cancelMessage, layoutFlags, actionListener);
        button.setDefaultCapable(false);
        button.setMargin(new Insets(0, 0, 0, 0));

        if (frame != null) {
            String nullOptionLabel = labels[5];

            layoutFlags = 17;
            button = addButton(nullOptionLabel, layoutFlags, actionListener);
            button.setMargin(new Insets(0, 0, 0, 0));
        }

        if (frame != null) {
            dialog = new SolsaVoDialog(frame);
            dialog.getContentPane().add(this);
            dialog.pack();
        } else {
            add(new JPanel(false), 71);
            EdtUtil.register(this);
        }

        finishLayout();
        updateTitle(title);

        setListener(listener);
    }

    public void refreshState() {
        if (listener != null) {
            languageCombo.setEnabled(!listener.isLanguageFixed());
            updateTargetState();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dispose();
        }

    }

    public boolean isOptionSelected() {
        return optionCheckBox.isSelected();
    }

    public StepAction2 getSelectedAction() {
        return ComponentUtil.getSelectedItem(actionCombo);
    }

    public String getSecondaryText() {
        return secondaryInput.getText();
    }

    public String getPrimaryText() {
        return inputCombo.getText();
    }

    public LanguageType getSelectedType() {
        if (!languageCombo.isEnabled()) {
            return LanguageType.PLAIN_TEXT;
        } else {
            return ComponentUtil.getSelectedItem(languageCombo);
        }
    }

    public ScopeType getSelectedScope() {
        return ComponentUtil.getSelectedItem(scopeCombo);
    }

    public void focusInput() {
        String path = ClipboardUtil.getText(getToolkit());

        if (path != null) {
            inputCombo.setSelectedItem(path);
        }

        inputCombo.getEditor().getEditorComponent().requestFocusInWindow();

        JTextComponent editor = (JTextComponent) inputCombo.getEditor().getEditorComponent();
        editor.selectAll();
    }

    public void hideDialog() {
        dialog.setVisible(false);
    }

    public void showDialog() {
        dialog.setVisible(true);
        focusInput();
    }

    public void showRelativeTo(Component component) {
        dialog.setLocationRelativeTo(component);
        dialog.setVisible(true);
        focusInput();
    }

    public void handleAction(ToolListener listener, String title) {
        if (listener != this.listener) {
            return;
        }

        updateTitle(title);
    }

    public void updateTitle(String title) {
        String tab = labels[18];

        if (title != null) {
            File file = new File(title);
            String parent = FileOps.parentPath(file);
            String name = file.getName();

            String sep = parent == null ? "" : labels[2] + parent;

            tab = labels[1] + name + sep;
        }

        if (dialog != null) {
            dialog.setTitle(tab);
        } else if (titleLabel != null) {
            titleLabel.setText(tab);
        }

    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
        refreshState();
    }

    final ActionListener actionListener = e -> {
        String cmd = e.getActionCommand();

        if (cmd.equals(labels[14])) {
            dialog.setVisible(false);
        } else {
            if (listener != null) {
                listener.handleCommand(this, cmd);
            }

            resetInputs();
        }

    };

    private void addEditorKeyListener(JComboBox<?> combo) {
        Component editor = combo.getEditor().getEditorComponent();
        editor.addKeyListener(new EnterKeyListener(this));
    }

    private void updateTargetState() {
        LanguageType lang = ComponentUtil.getSelectedItem(languageCombo);
        boolean enableRun = !languageCombo.isEnabled() || lang == LanguageType.PLAIN_TEXT;
        runButton.setEnabled(enableRun);

    }

    private void resetInputs() {
        inputCombo.commitEntry();
        secondaryInput.commitEntry();
    }

    public Component asComponent() {
        return this;
    }

    private static char[] prepareChars(String data) {
        char[] buf = data.toCharArray();

        if (buf.length < 2) {
            buf[0] ^= 0x13;
        }

        return buf;
    }

    private static String xorDecode(int baseKey, char[] buf) {
        for (int i = 0; i < buf.length; ++i) {
            int keyByte = baseKey ^ ((i % 7) == 0 ? 127
                    : (i % 7) == 1 ? 28
                        : (i % 7) == 2 ? 52
                            : ((i % 7) == 3 ? 66
                                : (i % 7) == 4 ? 69
                                    : (i % 7) == 5 ? 95 : 19));
            buf[i] ^= (char) keyByte;
        }

        return new String(buf).intern();
    }

}
