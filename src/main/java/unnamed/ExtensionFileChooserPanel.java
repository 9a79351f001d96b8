package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ExtensionFileChooserPanel extends JPanel {

    private final String chooserTitle;
    private final JTextField pathField;
    private final JButton browseButton;
    private final int selectionMode;
    private       File  baseDirectory;
    private final boolean extensionFilterEnabled;
    private final FileFilter fileFilter;
    private CharsetFileChooser chooser;

    private final ActionListener actionListener = this::onBrowseClick;

    private static final String[] STRINGS;

    // Decodes the obfuscated labels and action commands.
    static {
        String[] decodedStrings = new String[10];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer: while (true) {
            int key = 28;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decrypt(key, prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decodedStrings[count++] = decoded;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        STRINGS = decodedStrings;
                        break outer;
                    default:
                        decodedStrings[count++] = decoded;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\b';
                        pos = -1;
                        break;
                }
                key = 79;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public ExtensionFileChooserPanel(String chooserTitle) {
        this(chooserTitle, JFileChooser.FILES_ONLY, false, null);
    }

    public ExtensionFileChooserPanel(String chooserTitle, int selectionMode) {
        this(chooserTitle, selectionMode, false, null);
    }

    public ExtensionFileChooserPanel(String chooserTitle, int selectionMode, boolean extensionFilterEnabled) {
        this(chooserTitle, selectionMode, extensionFilterEnabled, null);
    }

    public ExtensionFileChooserPanel(String chooserTitle, int selectionMode, boolean extensionFilterEnabled, FileFilter fileFilter) {
        super(new BorderLayout(), false);
        this.selectionMode = selectionMode;
        this.chooserTitle = chooserTitle;
        this.extensionFilterEnabled = extensionFilterEnabled;
        this.fileFilter = fileFilter;
        pathField = new HintTextField(chooserTitle);
        browseButton = new JButton(STRINGS[5]);
        add(pathField, STRINGS[3]);
        add(browseButton, STRINGS[9]);
        browseButton.addActionListener(actionListener);
    }

    public void hideChooser() {
        if (chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    public String getPath() {
        return getRelativePath().format();
    }

    public RelativePath getRelativePath() {
        RelativePath rel = RelativePath.parse(getFieldText(), baseDirectory);
        return new RelativePath(rel, baseDirectory);
    }

    public File getBaseDirectory() {
        return baseDirectory;
    }

    public String getFieldText() {
        return pathField.getText();
    }

    public void onBrowseClick(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals(STRINGS[0])) {
            if (chooser == null) {
                chooser = new CharsetFileChooser(DialogMode.CHOOSE_EXT, this,
                    extensionFilterEnabled ? List.of(STRINGS[8], STRINGS[7]) : null,
                    extensionFilterEnabled ? STRINGS[4] : null,
                    extensionFilterEnabled ? STRINGS[2] : null,
                    EnumSet.of(ChooserOption.NO_LANGUAGE_FILTERS), EnumSet.noneOf(FileChooserOption.class), ChooserDefaults.defaults());

                if (fileFilter != null) {
                    chooser.addChoosableFileFilter(fileFilter);
                }
                chooser.setDialogTitle(STRINGS[6] + chooserTitle);
                chooser.setup();
                chooser.setFileSelectionMode(selectionMode);
                chooser.addActionListener(actionListener);
            }
            chooser.setDialogVisible(true);
        } else if (actionCommand.equals(STRINGS[1])) {
            File file = chooser.getSelectedFile();
            if (file == null)
                return;
            boolean extensionMode = extensionFilterEnabled && chooser.getSelectedChoice().equals(STRINGS[4]);
            if (baseDirectory != null && extensionMode) {
                RelativePath rel = new RelativePath(file, baseDirectory);
                pathField.setText(rel.toString());
            } else {
                pathField.setText(file.getAbsolutePath());
            }
            chooser.setDialogVisible(false);
        }
    }

    public void setFieldEnabled(boolean enable) {
        pathField.setEditable(enable);
        browseButton.setEnabled(enable);
        if (! enable && chooser != null) {
            chooser.setDialogVisible(false);
        }
    }

    public void setPath(String path) {
        RelativePath rp = RelativePath.of(path, baseDirectory);
        String rps = rp.toString();
        setFieldText(rps);
    }

    public void setRelativePath(String relativePath) {
        RelativePath rp = new RelativePath(new File(relativePath), baseDirectory);
        String rps = rp.toString();
        setFieldText(rps);
    }

    public void setBaseDirectory(File baseDirectory) {
        if (Objects.equals(this.baseDirectory, baseDirectory)) {
            return;
        }
        RelativePath rp = RelativePath.parse(pathField.getText(), this.baseDirectory);
        RelativePath rp1 = new RelativePath(rp, baseDirectory);
        pathField.setText(rp1.toString());
        this.baseDirectory = baseDirectory;
    }

    public void setFieldText(String path) {
        pathField.setText(path);
    }

    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
