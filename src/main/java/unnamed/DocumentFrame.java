package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Element;

/**
 * The view of an open document in a frame of the main window or a window of its own: the text of its file, read
 * only, or (in a {@link CanvasPanel}) a document window. It keeps which document is active and the settings that
 * all document windows share.
 */
class DocumentFrame extends JPanel {
    /** Whether new document windows stay on top of the others. */
    static boolean pinnedByDefault;
    /** Whether the document windows offer their viewer button. */
    static boolean viewerEnabled = true;
    /** The components that every document window adds to its tool bar. */
    static final List<Component> toolbarExtras = new ArrayList<>();
    /** How much larger than normal the documents' text is drawn. */
    static float magnification = 1;
    private static DocumentFrame active;

    final File file;
    final JTextArea text = new JTextArea();

    /** A document with no file of its own, whose subclass builds the view. */
    DocumentFrame() {
        super(new BorderLayout());
        file = null;
    }

    /**
     * Reads the file in its charset and puts the caret at the start of the line (counted from 1; clamped to the text).
     */
    DocumentFrame(File file, int line) {
        super(new BorderLayout());
        this.file = file;
        try {
            text.setText(new String(Files.readAllBytes(file.toPath()), CharsetDetector.detectCharset(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        text.setEditable(false);
        Element lines = text.getDocument().getDefaultRootElement();
        text.setCaretPosition(lines.getElement(Math.max(1, Math.min(line, lines.getElementCount())) - 1).getStartOffset());
        add(new JScrollPane(text));
    }

    static boolean isPinnedByDefault() {
        return pinnedByDefault;
    }

    static boolean isViewerEnabled() {
        return viewerEnabled;
    }

    static List<Component> getToolbarExtras() {
        return toolbarExtras;
    }

    /** The document whose window was activated last, while it is active; else null. */
    static DocumentFrame getActive() {
        return active;
    }

    void onActivated() {
        active = this;
    }

    void onDeactivated() {
        if (active == this) {
            active = null;
        }
    }

    /** The user closes the document's window. */
    void onClosing() {
        onDeactivated();
        Window window = SwingUtilities.getWindowAncestor(this);
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
        if (frame != null) {
            frame.dispose();
        } else if (window != null) {
            window.dispose();
        }
    }

    /** Reads a magnification: a positive number, as {@code 1.5} or {@code 150%}. */
    static float parse(String entry) {
        String number = entry.trim();
        boolean percent = number.endsWith("%");
        float value = Float.parseFloat(percent ? number.substring(0, number.length() - 1).trim() : number);
        if (!(value > 0)) {
            throw new NumberFormatException(entry);
        }
        return percent ? value / 100 : value;
    }

    /** Draws the text of every open document at the magnification. */
    static void execute(float scale) {
        magnification = scale;
        for (Window window : Window.getWindows()) {
            magnify(window);
        }
    }

    private static void magnify(Component c) {
        if (c instanceof DocumentFrame document) {
            Font normal = UIManager.getFont("TextArea.font");
            document.text.setFont(normal.deriveFont(normal.getSize2D() * magnification));
        } else if (c instanceof Container container) {
            for (Component child : container.getComponents()) {
                magnify(child);
            }
        }
    }
}
