package flgl;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

/** The component that a {@link Layout} paints its graph into, inside a {@link ScrolledLayoutCanvas}. */
public class LayoutCanvas extends JComponent {
    private final Layout layout;

    public LayoutCanvas(Layout layout) {
        this.layout = layout;
        setOpaque(true);
        setBackground(UIManager.getColor("List.background"));
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        layout.paint((Graphics2D) g);
    }
}
