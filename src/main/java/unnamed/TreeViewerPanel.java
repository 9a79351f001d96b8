package unnamed;

import javax.swing.JPanel;

/**
 * The panel that holds a view in a viewer window, which may be selected or set inactive; while it is
 * either, or its settings say so, its viewport marks no overflowing edges.
 */
class TreeViewerPanel extends JPanel {
    /** How the panel shows its view. */
    static class Settings {
        boolean suppressIndicators;
    }

    final Settings settings = new Settings();
    private boolean selected;

    boolean isInactive() {
        return !isEnabled();
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }
}
