package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ExportSettingsWindow
{
    private final ExtensionFileChooserPanel pathField;
    private final ExtensionFileChooserPanel outputField;
    private final ExtensionFileChooserPanel headerField;
    private final ExtensionFileChooserPanel footerField;
    private final JFrame frame;
    private final JComboBox<CharsetEntry> formatCombo;
    private final JCheckBox useDefaultCheck;
    private final JCheckBox flagCheck;
    private FileFilter fileFilter;
    private final HistoryComboBox textField;
    private final HistoryComboBox fontSizeCombo;
    private final HistoryComboBox sizeCombo;
    private final JTextField pageRangeField;
    private final PatternFileFilter customFilter;
    private static final String[] strings;
    
    public ExportSettingsWindow(final Component component, final ActionListener actionListener) {
        this.customFilter = new PatternFileFilter("");
        this.frame = new ExportFrame(this, ExportSettingsWindow.strings[36], new RedBorderIconData(this), component.getGraphicsConfiguration());
        this.frame.setTitle(ExportSettingsWindow.strings[12]);
        final FormPanel mainPanel = new FormPanel();
        this.frame.getContentPane().add(mainPanel, ExportSettingsWindow.strings[8]);
        final String pathLabel = ExportSettingsWindow.strings[11];
        mainPanel.addLabel(pathLabel, 34329);
        this.pathField = new ExtensionFileChooserPanel(pathLabel, 1);
        mainPanel.add(this.pathField, 32795);
        final JComboBox<FileFilter> filterCombo = new PreferredSizeComboBox<>(ExportSettingsWindow.strings[45]);
        filterCombo.setEditable(true);
        filterCombo.addItem(FileCategoryFilter.of(-1));
        filterCombo.addItem(FileCategoryFilter.of(-2));
        for (int i = 0; i < ActionIds.getCount(); ++i) {
            if (i != 10) {
                filterCombo.addItem(FileCategoryFilter.of(i));
            }
        }
        filterCombo.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        filterCombo.addItemListener(itemEvent -> {
            if (itemEvent.getStateChange() != 1) {
                return;
            }
            else {
                final Object selected = ComponentUtil.getSelectedObject((JComboBox<?>)itemEvent.getSource());
                if (this.fileFilter != null && this.fileFilter.toString().equals(selected.toString())) {
                    return;
                }
                else if (selected instanceof FileFilter) {
                    this.fileFilter = (FileFilter)selected;
                    return;
                }
                else {
                    // Typed text: use a matching entry or fall back to a custom pattern filter
                    final String s = (String)selected;
                    final int itemCount = filterCombo.getItemCount();
                    boolean found = false;
                    for (int j = 0; j < itemCount; ++j) {
                        final FileFilter item = (FileFilter)filterCombo.getItemAt(j);
                        if (item.toString().equals(s)) {
                            this.fileFilter = item;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        this.customFilter.parsePatterns(s);
                        this.fileFilter = this.customFilter;
                    }
                    return;
                }
            }
        });
        final FormPanel modePanel = new FormPanel();
        final String filterLabel = ExportSettingsWindow.strings[42];
        modePanel.addLabel(filterLabel, 33024);
        modePanel.add(filterCombo, 32792);
        final String charsetLabel = ExportSettingsWindow.strings[28];
        modePanel.addLabel(charsetLabel, 33024);
        this.formatCombo = new PreferredSizeComboBox<CharsetEntry>(charsetLabel);
        for (final CharsetEntry entry : CharsetRegistry.getEntries()) {
            this.formatCombo.addItem(entry);
        }
        modePanel.add(this.formatCombo, 32793);
        modePanel.finishLayout();
        mainPanel.add(modePanel, 34201);
        final FormPanel optionsPanel = new FormPanel();
        this.useDefaultCheck = new JCheckBox(ExportSettingsWindow.strings[13], true);
        optionsPanel.add(this.useDefaultCheck, 33792);
        this.flagCheck = new JCheckBox(ExportSettingsWindow.strings[22], false);
        optionsPanel.add(this.flagCheck, 33817);
        optionsPanel.finishLayout();
        mainPanel.add(optionsPanel, 34201);
        mainPanel.addLabel(ExportSettingsWindow.strings[9], 33817);
        this.outputField = new ExtensionFileChooserPanel(ExportSettingsWindow.strings[43]);
        mainPanel.add(this.outputField, 32795);
        mainPanel.addLabel(ExportSettingsWindow.strings[2], 33817);
        this.headerField = new ExtensionFileChooserPanel(ExportSettingsWindow.strings[40]);
        mainPanel.add(this.headerField, 32795);
        mainPanel.addLabel(ExportSettingsWindow.strings[14], 33817);
        this.footerField = new ExtensionFileChooserPanel(ExportSettingsWindow.strings[16]);
        mainPanel.add(this.footerField, 32795);
        final FormPanel formPanel = new FormPanel();
        formPanel.addLabel(ExportSettingsWindow.strings[1], 33024);
        this.sizeCombo = new HistoryComboBox(10, 10, false, new String[] { "", "", ExportSettingsWindow.strings[29], ExportSettingsWindow.strings[0], ExportSettingsWindow.strings[20] }, ExportSettingsWindow.strings[24]);
        this.sizeCombo.setText(ExportSettingsWindow.strings[44]);
        formPanel.add(this.sizeCombo, 32792);
        final String fontSizeLabel = ExportSettingsWindow.strings[5];
        formPanel.addLabel(fontSizeLabel, 33024);
        this.fontSizeCombo = new HistoryComboBox(10, 10, false, new String[] { "", ExportSettingsWindow.strings[21], ExportSettingsWindow.strings[26], ExportSettingsWindow.strings[32] }, fontSizeLabel);
        this.fontSizeCombo.setText(ExportSettingsWindow.strings[30]);
        formPanel.add(this.fontSizeCombo, 32793);
        formPanel.finishLayout();
        mainPanel.add(formPanel, 34201);
        final FormPanel formPanel2 = new FormPanel();
        final String pageRangeLabel = ExportSettingsWindow.strings[15];
        formPanel2.addLabel(pageRangeLabel, 33024);
        (this.pageRangeField = new HintTextField(pageRangeLabel)).setText(ExportSettingsWindow.strings[37]);
        formPanel2.add(this.pageRangeField, 32794);
        formPanel2.finishLayout();
        mainPanel.add(formPanel2, 34203);
        final String textLabel = ExportSettingsWindow.strings[27];
        mainPanel.addLabel(textLabel, 33817);
        (this.textField = new HistoryComboBox(10, 10, false, new String[] { "" }, textLabel)).setText("");
        mainPanel.add(this.textField, 32795);
        mainPanel.addSpacing(97);
        mainPanel.addButtons(ExportSettingsWindow.strings[31], ExportSettingsWindow.strings[19], 515, actionEvent -> {
            if (actionEvent.getActionCommand().equals(ExportSettingsWindow.strings[18])) {
                actionListener.actionPerformed(actionEvent);
            }
            else {
                this.setVisible(false);
            }
        });
        mainPanel.finishLayout();
    }
    
    public Charset getCharset() {
        return ComponentUtil.getSelectedItem(this.formatCombo).getCharsetOr(null);
    }
    
    public File getOutputFile() {
        final String trim = this.pathField.getFieldText().trim();
        if (trim.isEmpty()) {
            MessageDialog.showError(this.frame, ExportSettingsWindow.strings[4]);
            return null;
        }
        return new File(trim);
    }
    
    public FileFilter getFileFilter() {
        return this.fileFilter;
    }
    
    public File getInputFile() {
        final String trim = this.footerField.getFieldText().trim();
        if (trim.isEmpty()) {
            return null;
        }
        return new File(trim);
    }
    
    public JFrame getFrame() {
        return this.frame;
    }
    
    public List<Integer> getPageNumbers() {
        final String[] split = this.pageRangeField.getText().split(ExportSettingsWindow.strings[25]);
        final List<Integer> list = (List<Integer>)new ArrayList<Integer>();
        for (final String s : split) {
            Integer value;
            if (s.equals("") || s.equals("")) {
                value = Integer.MAX_VALUE;
            }
            else {
                try {
                    value = Integer.parseInt(s);
                }
                catch (NumberFormatException ex) {
                    value = 0;
                }
                if (value < 1 || value > 100) {
                    MessageDialog.showError(this.frame, ExportSettingsWindow.strings[17] + s + ExportSettingsWindow.strings[3]);
                    return null;
                }
            }
            if (list.contains(value)) {
                MessageDialog.showError(this.frame, ExportSettingsWindow.strings[33] + s + ExportSettingsWindow.strings[41]);
                return null;
            }
            list.add(value);
        }
        return list;
    }
    
    public int getPageSize() {
        final String text = this.sizeCombo.getText();
        try {
            final int value = Integer.parseInt(text);
            if (value < 0 || value > 99) {
                MessageDialog.showError(this.frame, ExportSettingsWindow.strings[7] + text + ExportSettingsWindow.strings[6]);
                return -1;
            }
            return value;
        }
        catch (NumberFormatException ex) {
            MessageDialog.showError(this.frame, ExportSettingsWindow.strings[34] + text + ExportSettingsWindow.strings[10]);
            return -1;
        }
    }
    
    public File getHeaderFile() {
        final String trim = this.headerField.getFieldText().trim();
        if (trim.isEmpty()) {
            return null;
        }
        return new File(trim);
    }
    
    public String getFooter() {
        final String text = this.textField.getText();
        if (text.isEmpty()) {
            return null;
        }
        return text;
    }
    
    public File getFile() {
        final String trim = this.outputField.getFieldText().trim();
        if (trim.isEmpty()) {
            return null;
        }
        return new File(trim);
    }
    
    public int getFontSize() {
        final String text = this.fontSizeCombo.getText();
        try {
            final int value = Integer.parseInt(text);
            if (value < 8 || value > 24) {
                MessageDialog.showError(this.frame, ExportSettingsWindow.strings[39] + text + ExportSettingsWindow.strings[23]);
                return -1;
            }
            return value;
        }
        catch (NumberFormatException ex) {
            MessageDialog.showError(this.frame, ExportSettingsWindow.strings[35] + text + ExportSettingsWindow.strings[38]);
            return -1;
        }
    }
    
    public boolean isOptionA() {
        return this.useDefaultCheck.isSelected();
    }
    
    public boolean isOptionB() {
        return this.flagCheck.isSelected();
    }
    
    public void setVisible(final boolean visible) {
        this.frame.setVisible(visible);
    }
    
    public void resetFields() {
        this.sizeCombo.commitEntry();
        this.fontSizeCombo.commitEntry();
        this.textField.commitEntry();
    }
    
    // Decodes the string table, read as length-prefixed chunks
    static {
        final String[] decoded = new String[46];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        outer:
        while (true) {
            int key = 19;
            ++position;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decrypt(key, unmask(chunk));
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                    }
                    else {
                        break outer;
                    }
                }
                else {
                    decoded[count++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u0002';
                    position = -1;
                }
                key = 77;
                ++position;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }
    
    private static char[] unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '\u0014';
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] chars) {
        for (int n = 0; n < chars.length; ++n) {
            final int mask;
            switch (n % 7) {
                case 0: {
                    mask = 3;
                    break;
                }
                case 1: {
                    mask = 83;
                    break;
                }
                case 2: {
                    mask = 81;
                    break;
                }
                case 3: {
                    mask = 13;
                    break;
                }
                case 4: {
                    mask = 89;
                    break;
                }
                case 5: {
                    mask = 64;
                    break;
                }
                default: {
                    mask = 20;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
