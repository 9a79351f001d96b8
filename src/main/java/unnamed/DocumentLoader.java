package unnamed;

import java.io.File;

import javax.swing.JDesktopPane;

/**
 * Opens files as document frames in a desktop pane of the main window.
 */
class DocumentLoader {
    private static final int CASCADE = 24;

    /**
     * Opens the file in a new frame of the target, with the caret at the line (from 1), and selects the frame.
     * The frame goes to ({@code x}, {@code y}) unless either is negative, else below and right of the last one.
     * The run arguments, the application and the window mode that come with the request are not used here.
     */
    ManagedInternalFrame load(File file, JDesktopPane target, int line, String arguments, String application,
            int x, int mode, int y) {
        ManagedInternalFrame frame = new ManagedInternalFrame(new DocumentFrame(file, line), file.getName());
        frame.setSize(Math.max(300, target.getWidth() * 2 / 3), Math.max(200, target.getHeight() * 2 / 3));
        int shift = target.getAllFrames().length % 8 * CASCADE;
        frame.setLocation(x < 0 || y < 0 ? shift : x, x < 0 || y < 0 ? shift : y);
        target.add(frame);
        frame.setVisible(true);
        frame.activate(false);
        return frame;
    }
}
