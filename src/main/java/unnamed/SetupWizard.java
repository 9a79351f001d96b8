package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import solsavo.tool.SolsaVoDialog;

public class SetupWizard
{
    private static final int MAX_TIMEOUT_MILLIS = 10000;
    private static final int TIMEOUT_MILLIS = 5000;
    static JButton previousButton;
    static JButton nextButton;
    static int pageIndex;
    static Collection<JComponent> pageComponents;
    static Editor editor;
    static LookAndFeelChoice selectedLookAndFeel;
    static boolean updatingLookAndFeelCombo;
    private static final String[] strings;
    
    public static WizardResult showWizard(final Component parent, final EnumSet<PageType> set, final String str) {
        final SolsaVoDialog solsaVoDialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
        solsaVoDialog.setTitle(SetupWizard.strings[2] + str);
        final CardLayout layout = new CardLayout();
        final FormPanel contentPane = new FormPanel();
        solsaVoDialog.setContentPane(contentPane);
        final JPanel panel = new JPanel();
        panel.setLayout(layout);
        final WizardResult wizardResult = new WizardResult();
        SetupWizard.pageComponents.clear();
        SetupWizard.pageIndex = 0;
        if (set.contains(PageType.THEME)) {
            final JComponent editorPanel = createEditorPanel(parent, solsaVoDialog);
            panel.add(editorPanel, SetupWizard.strings[4]);
            SetupWizard.pageComponents.add(editorPanel);
        }
        if (set.contains(PageType.STATS_REPORT)) {
            final JComponent statsReportPanel = createStatsReportPanel(wizardResult);
            panel.add(statsReportPanel, SetupWizard.strings[13]);
            SetupWizard.pageComponents.add(statsReportPanel);
        }
        if (set.contains(PageType.ANNOUNCEMENT)) {
            final JComponent announcementPanel = createAnnouncementPanel();
            if (announcementPanel != null) {
                panel.add(announcementPanel, SetupWizard.strings[7]);
                SetupWizard.pageComponents.add(announcementPanel);
            }
        }
        layout.first(panel);
        contentPane.add(panel, 103);
        final ButtonBar2 buttonBar = contentPane.addButtonBar((SetupWizard.pageComponents.size() == 1) ? SetupWizard.strings[21] : SetupWizard.strings[16], null, 515, (ActionListener) e -> {
            if (e.getActionCommand().equals(SetupWizard.strings[24])) {
                layout.previous(panel);
                solsaVoDialog.getRootPane().setDefaultButton(SetupWizard.nextButton);
                SetupWizard.nextButton.requestFocusInWindow();
                --SetupWizard.pageIndex;
                updateButtons();
            }
            else if (e.getActionCommand().equals(SetupWizard.strings[21])) {
                layout.next(panel);
                ++SetupWizard.pageIndex;
                updateButtons();
            }
            else {
                solsaVoDialog.setVisible(false);
            }
        });
        if (SetupWizard.pageComponents.size() != 1) {
            SetupWizard.previousButton = buttonBar.getButton(SetupWizard.strings[14]);
        }
        SetupWizard.nextButton = buttonBar.getButton(SetupWizard.strings[21]);
        updateButtons();
        solsaVoDialog.setAlwaysOnTop(true);
        solsaVoDialog.pack();
        solsaVoDialog.setLocationRelativeTo(parent);
        solsaVoDialog.setVisible(true);
        return wizardResult;
    }
    
    private static void updateButtons() {
        if (SetupWizard.previousButton != null) {
            SetupWizard.previousButton.setEnabled(SetupWizard.pageIndex > 0);
        }
        SetupWizard.nextButton.setText((SetupWizard.pageIndex < SetupWizard.pageComponents.size() - 1) ? SetupWizard.strings[15] : ((SetupWizard.pageComponents.size() == 1) ? SetupWizard.strings[12] : SetupWizard.strings[20]));
    }
    
    private static JComponent createEditorPanel(final Component parent, final Component dialog) {
        final FormPanel panel = new FormPanel();
        final CharsetDefaults options = createEditorOptions();
        SetupWizard.editor = new PreferredSizeView(options, new DefaultSetupCallbacks(), false, true, SetupWizard.strings[1]);
        SetupWizard.editor.applyGraphicsConfiguration(parent.getGraphicsConfiguration());
        final char[] charArray = SetupWizard.strings[11].toCharArray();
        SetupWizard.editor.setContent(charArray, new char[charArray.length], charArray.length, null, false, false);
        panel.add(SetupWizard.editor, 547);
        panel.add(new MessageLabel(SetupWizard.strings[18]), 8803);
        final PreferredSizeComboBox<LookAndFeelChoice> preferredSizeComboBox = new PreferredSizeComboBox<LookAndFeelChoice>(true, SetupWizard.strings[8]);
        LookAndFeelChoice selectedLookAndFeel = null;
        final String currentSkinClassName = AppContext.getInstance().getLookAndFeelClassName();
        for (final UIManager.LookAndFeelInfo lookAndFeelInfo : AppContext.getInstalledLookAndFeels()) {
            final LookAndFeelChoice e = new LookAndFeelChoice(lookAndFeelInfo.getName(), lookAndFeelInfo.getClassName());
            preferredSizeComboBox.addItem(e);
            if (e.className.equals(currentSkinClassName)) {
                selectedLookAndFeel = e;
            }
        }
        if (selectedLookAndFeel != null) {
            preferredSizeComboBox.setSelectedItem(selectedLookAndFeel);
        }
        SetupWizard.selectedLookAndFeel = selectedLookAndFeel;
        if (SetupWizard.selectedLookAndFeel == null && preferredSizeComboBox.getItemCount() > 0) {
            SetupWizard.selectedLookAndFeel = (LookAndFeelChoice)preferredSizeComboBox.getItemAt(0);
        }
        preferredSizeComboBox.addItemListener(e -> {
            if (SetupWizard.updatingLookAndFeelCombo) {
                return;
            }
            else if (e.getStateChange() != 1) {
                return;
            }
            else {
                final LookAndFeelChoice lookAndFeelChoice = (LookAndFeelChoice) e.getItem();
                SwingUtilities.invokeLater(() -> {
                    if (AppContext.getInstance().applyLookAndFeel(lookAndFeelChoice.className, lookAndFeelChoice.name, panel) == null) {
                        // Switching failed: restore the previous selection without re-triggering this listener
                        if (SetupWizard.selectedLookAndFeel != null) {
                            SetupWizard.updatingLookAndFeelCombo = true;
                            preferredSizeComboBox.setSelectedItem(SetupWizard.selectedLookAndFeel);
                            SetupWizard.updatingLookAndFeelCombo = false;
                        }
                    }
                    else {
                        SetupWizard.selectedLookAndFeel = lookAndFeelChoice;
                        SetupWizard.editor.revalidateView();
                        SetupWizard.editor.repaintView();
                        EdtUtil.updateComponentTree(dialog);
                    }
                });
                return;
            }
        });
        panel.add(preferredSizeComboBox, 1);
        return panel;
    }
    
    private static CharsetDefaults createEditorOptions() {
        final CharsetDefaults charsetDefaults = new CharsetDefaults(-1 ^ 0xFFFFFFFB);
        charsetDefaults.setFlags(0x1 | 0x2);
        charsetDefaults.register(CharsetDefaults.defaultEntry());
        charsetDefaults.register(new SetupFileListener());
        return charsetDefaults;
    }
    
    private static JComponent createStatsReportPanel(final WizardResult wizardResult) {
        final FormPanel formPanel = new FormPanel();
        addBorderedComponent(new MessageLabel(TextJoiner.join(SetupWizard.strings[9], SetupWizard.strings[17], SetupWizard.strings[22], SetupWizard.strings[6]) + SetupWizard.strings[10]), formPanel);
        final JCheckBox checkBox = new JCheckBox(SetupWizard.strings[23]);
        checkBox.setSelected(wizardResult.statsReportEnabled);
        checkBox.addActionListener(e -> wizardResult.statsReportEnabled = checkBox.isSelected());
        formPanel.add(checkBox, 1);
        return formPanel;
    }
    
    private static void addBorderedComponent(final Component component, final FormPanel formPanel) {
        final FormPanel formPanel2 = new FormPanel();
        formPanel2.add(component, 615);
        formPanel2.setBorder(BorderFactory.createBevelBorder(1));
        formPanel.add(formPanel2, 615);
    }
    
    public static JComponent createAnnouncementPanel() {
        final String httpRequest = NetUtils.httpRequest(SetupWizard.strings[19], SetupWizard.strings[0], SetupWizard.strings[5], 5000, null, 0, 10000);
        if (httpRequest == null || httpRequest.isEmpty()) {
            return null;
        }
        final String[] split = httpRequest.split(SetupWizard.strings[3]);
        if (split.length == 0 || split[0].isEmpty()) {
            return null;
        }
        final FormPanel formPanel = new FormPanel();
        addBorderedComponent(new MessageLabel(split[0]), formPanel);
        if (BrowserLauncher.isAvailable() && split.length >= 3 && !split[1].isEmpty() && !split[2].isEmpty()) {
            final JButton button = new JButton(split[1]);
            button.addActionListener(e -> BrowserLauncher.browse(split[2], formPanel));
            formPanel.add(button, 1);
        }
        return formPanel;
    }
    
    private static char[] prepareChars(final String str) {
        final char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= Integer.parseInt("16");
        }
        return charArray;
    }
    
    // XORs each character with the key and a position-dependent mask
    private static String decodeString(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            int mask;
            switch (n % 7) {
                case 0: {
                    mask = 42;
                    break;
                }
                case 1: {
                    mask = 120;
                    break;
                }
                case 2: {
                    mask = 70;
                    break;
                }
                case 3: {
                    mask = 32;
                    break;
                }
                case 4: {
                    mask = 58;
                    break;
                }
                case 5: {
                    mask = 123;
                    break;
                }
                default: {
                    mask = 16;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    // Decodes the string table of this class
    static {
        final String[] decoded = new String[25];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer:
        while (true) {
            int key = 119;
            ++pos;
            String chunk = data.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                final String value = decodeString(key, prepareChars(chunk));
                switch (state) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        SetupWizard.pageComponents = new ArrayList<JComponent>();
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u001a';
                        pos = -1;
                        break;
                    }
                }
                key = 110;
                ++pos;
                chunk = data.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }
}
