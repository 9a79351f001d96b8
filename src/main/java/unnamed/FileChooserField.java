package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * The field of a setting that names a file: its text, and a button that chooses the file, starting in the
 * given folder (the user's home folder when null).
 */
class FileChooserField extends JPanel implements FieldEditor {
    private final TextInputField2 text = new TextInputField2(20, "");
    private final JButton browse = new JButton("...");

    FileChooserField(File startFolder, boolean directories) {
        super(new BorderLayout());
        add(text);
        add(browse, BorderLayout.EAST);
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(startFolder);
            chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                text.setText(chooser.getSelectedFile().getPath());
            }
        });
    }

    @Override
    public Object getValue() {
        return text.getValue();
    }

    @Override
    public void setValue(Object value) {
        text.setValue(value);
    }

    @Override
    public void setEditable(boolean editable) {
        text.setEditable(editable);
        browse.setEnabled(editable);
    }
}
