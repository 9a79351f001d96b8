package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

import solsavo.AutosizedIcon;

/**
 * Makes the icons of the {@link ActionKind}s, in a small size for menus and a large one for tool bars.
 */
public final class FileActionFactory {
    /** Size of the icons in menus. */
    private static final int SMALL_SIZE = 16;
    /** Size of the icons in tool bars. */
    private static final int LARGE_SIZE = 24;

    private FileActionFactory() {
    }

    /** Returns the menu-sized icon of the given kind. */
    public static Icon smallIcon(ActionKind kind) {
        return new KindIcon(kind, SMALL_SIZE);
    }

    /** Returns the tool-bar-sized icon of the given kind. */
    public static Icon largeIcon(ActionKind kind) {
        return new KindIcon(kind, LARGE_SIZE);
    }

    /** The same as {@link #largeIcon}: the icon of a tool bar button. */
    public static AutosizedIcon getIcon(ActionKind kind) {
        return new KindIcon(kind, LARGE_SIZE);
    }

    /** The same as {@link #largeIcon}. */
    public static Icon create(ActionKind kind) {
        return largeIcon(kind);
    }

    /** The same as {@link #largeIcon}. */
    public static Icon icon(ActionKind kind) {
        return largeIcon(kind);
    }

    /**
     * The icon of a kind: the first letter of the kind's name in a rounded frame, in the component's
     * foreground colour.
     */
    private static final class KindIcon extends AutosizedIcon {
        private final ActionKind kind;

        KindIcon(ActionKind kind, int size) {
            super(size);
            this.kind = kind;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c != null ? c.getForeground() : Color.BLACK);
            int arc = Math.max(2, Math.min(width, height) / 4);
            g2.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
            String letter = kind.name().substring(0, 1);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(1, height * 2 / 3)));
            FontMetrics metrics = g2.getFontMetrics();
            g2.drawString(letter, x + (width - metrics.stringWidth(letter)) / 2,
                    y + (height - metrics.getHeight()) / 2 + metrics.getAscent());
            g2.dispose();
        }
    }
}
