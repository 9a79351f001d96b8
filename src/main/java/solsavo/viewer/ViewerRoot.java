package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The root of a viewer that draws its value itself: it makes the main panel ({@link ViewerPanel}, or
 * {@link ScrollableViewerPanel} in a scroll pane), which asks it for its size and tool tips and hands it
 * the painting.
 */
public abstract class ViewerRoot {
    /** Whether the main panel shows its border while it has no focus. */
    boolean showUnfocused;
    /** Whether the view is drawn anew when the main panel is added to a window. */
    boolean refreshViewOnAddNotify;
    boolean viewerTransparent;
    /** Whether the main panel keeps the border it has. */
    boolean fixedBorderDisabled;
    JComponent mainPanel;

    /** The size the view needs. */
    public abstract Dimension getMainSize();

    /** Paints the view on the main panel. */
    public abstract void paintMainView(Graphics2D g, Component c);

    /** Makes the main panel (once); a scrollable one hands its scrolling to the view. */
    protected JPanel createMainPanel(boolean scrollable, boolean showUnfocused) {
        this.showUnfocused = showUnfocused;
        refreshViewOnAddNotify = true;
        JPanel panel = scrollable ? new ScrollableViewerPanel(this, false) : new ViewerPanel(this, false);
        mainPanel = panel;
        return panel;
    }

    public JComponent getMainPanel() {
        return mainPanel;
    }

    /** Lays out and paints the main panel anew. */
    public void refreshView() {
        if (mainPanel != null) {
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    public boolean isViewerTransparent() {
        return viewerTransparent;
    }

    /** Whether the point of the component belongs to the view; all of it does. */
    boolean contains(Component c, int x, int y) {
        return true;
    }

    /** The tool tip at the mouse: the view's own. */
    String getMainToolTipText(MouseEvent event) {
        return getMainToolTipText();
    }

    /** The view's tool tip; none. */
    String getMainToolTipText() {
        return null;
    }

    /** The border of the main panel while it is not transparent. */
    Border createFixedBorder() {
        OnOffBorder border = new VisibleWhenOpaqueBorder(this);
        border.setBorder(FocusBorder.getOneInstance(showUnfocused));
        return border;
    }

    /** The font of the drawing, scaled as the viewer's settings ask. */
    protected Font scaleFont(Font f) {
        return f;
    }

    int getScrollableUnitIncrement(Rectangle r, int orientation, int direction) {
        return mainPanel == null ? 1 : mainPanel.getFontMetrics(mainPanel.getFont()).getHeight();
    }

    int getScrollableBlockIncrement(Rectangle r, int orientation, int direction) {
        return Math.max(1, orientation == SwingConstants.VERTICAL ? r.height : r.width);
    }

    boolean getScrollableTracksViewportHeight() {
        return false;
    }

    boolean getScrollableTracksViewportWidth() {
        return false;
    }
}
