package unnamed;

import javax.swing.JComponent;

/**
 * Told where the visible part of a component now starts, e.g. to keep another view scrolled alongside it.
 */
interface VisibleRectListener {
    /**
     * The visible rectangle of {@code source} now starts at ({@code x}, {@code y}); {@code adjusting} is true
     * while more changes are to follow.
     */
    void onVisibleRectChanged(JComponent source, int x, int y, boolean adjusting);
}
