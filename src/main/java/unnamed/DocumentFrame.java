package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Element;

/**
 * The view of an open document in a frame of the main window: the text of its file, read only.
 */
class DocumentFrame extends JPanel {
    final File file;
    final JTextArea text = new JTextArea();

    /**
     * Reads the file and puts the caret at the start of the line (counted from 1; clamped to the text).
     */
    DocumentFrame(File file, int line) {
        super(new BorderLayout());
        this.file = file;
        try {
            text.setText(new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        text.setEditable(false);
        Element lines = text.getDocument().getDefaultRootElement();
        text.setCaretPosition(lines.getElement(Math.max(1, Math.min(line, lines.getElementCount())) - 1).getStartOffset());
        add(new JScrollPane(text));
    }
}
