package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * A frame of the main window's desktop that shows a document. Frames are numbered in the order they are opened.
 */
class ManagedInternalFrame extends JInternalFrame {
    private static int opened;

    /**
     * The place of this frame in the order in which frames were opened.
     */
    final int number = ++opened;
    private final DocumentFrame document;

    ManagedInternalFrame(DocumentFrame document, String title) {
        super(title, true, true, true, true);
        this.document = document;
        setContentPane(document);
    }

    DocumentFrame getDocument() {
        return document;
    }

    /**
     * Makes this the selected frame of its desktop and, unless {@code keepOrder}, brings it in front of the others.
     */
    void activate(boolean keepOrder) {
        if (!keepOrder) {
            moveToFront();
        }
        try {
            setSelected(true);
        } catch (PropertyVetoException vetoed) {
            // a listener keeps the selection where it is
        }
    }
}
