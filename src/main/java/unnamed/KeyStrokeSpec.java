package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import javax.swing.Icon;

/**
 * The icon of a {@link KeyCommand}, drawn in the component's foreground colour at a given size.
 */
public final class KeyStrokeSpec implements Icon {
    /** The size, in pixels, of the tool-bar buttons' icons at the normal text size. */
    public static final int defaultSize = 16;

    private final KeyCommand command;
    private final int size;

    private KeyStrokeSpec(KeyCommand command, int size) {
        this.command = command;
        this.size = size;
    }

    /**
     * Returns the icon of the command, {@code size} pixels square.
     */
    public static KeyStrokeSpec create(KeyCommand command, int size) {
        return new KeyStrokeSpec(command, size);
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(c.getForeground());
        g2.translate(x, y);
        float s = size;
        g2.setStroke(new BasicStroke(Math.max(1f, s / 8), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        switch (command) {
            case ALWAYS_ON_TOP, NOT_ALWAYS_ON_TOP -> {
                // a pin: pushed in upright while on top, lying tilted while not
                if (command == KeyCommand.NOT_ALWAYS_ON_TOP) {
                    g2.rotate(Math.PI / 4, s / 2, s / 2);
                }
                g2.fill(new Ellipse2D.Float(s / 4, 0, s / 2, s / 2));
                g2.draw(new Line2D.Float(s / 2, s / 2, s / 2, s - 1));
            }
            case ESCAPE -> {
                // a cross
                Path2D.Float cross = new Path2D.Float();
                cross.moveTo(s / 5, s / 5);
                cross.lineTo(s * 4 / 5, s * 4 / 5);
                cross.moveTo(s * 4 / 5, s / 5);
                cross.lineTo(s / 5, s * 4 / 5);
                g2.draw(cross);
            }
            case ENTER -> {
                // a return arrow: down on the right, then to the left, with its head
                Path2D.Float arrow = new Path2D.Float();
                arrow.moveTo(s * 4 / 5, s / 6);
                arrow.lineTo(s * 4 / 5, s * 3 / 5);
                arrow.lineTo(s / 6, s * 3 / 5);
                arrow.moveTo(s * 2 / 5, s * 2 / 5);
                arrow.lineTo(s / 6, s * 3 / 5);
                arrow.lineTo(s * 2 / 5, s * 4 / 5);
                g2.draw(arrow);
            }
            case SHOW_SUBVIEWER, HIDE_SUBVIEWER, SHOW_SUBVIEWER_ACTIVE, HIDE_SUBVIEWER_ACTIVE -> {
                // a pane below a frame: open (a triangle pointing down) or closed (a bar); filled while it has content
                g2.draw(new java.awt.geom.Rectangle2D.Float(0.5f, 0.5f, s - 1, s - 1));
                Path2D.Float mark = new Path2D.Float();
                boolean show = command == KeyCommand.SHOW_SUBVIEWER || command == KeyCommand.SHOW_SUBVIEWER_ACTIVE;
                if (show) {
                    mark.moveTo(s / 4, s * 2 / 5);
                    mark.lineTo(s * 3 / 4, s * 2 / 5);
                    mark.lineTo(s / 2, s * 3 / 4);
                    mark.closePath();
                } else {
                    mark.moveTo(s / 4, s * 3 / 5);
                    mark.lineTo(s * 3 / 4, s * 3 / 5);
                }
                if (command == KeyCommand.SHOW_SUBVIEWER_ACTIVE || command == KeyCommand.HIDE_SUBVIEWER_ACTIVE) {
                    g2.fill(mark);
                }
                g2.draw(mark);
            }
        }
        g2.dispose();
    }
}
