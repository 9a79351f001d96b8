package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.EnumSet;

import javax.swing.Icon;

/**
 * The icon of an item of a file list: the icon of its kind ({@link ActionKind}), a plain file drawn as a
 * page in the colour of its document kind; dimmed when it is {@link FileFlag#BLENDED}.
 */
public final class ActionBinding implements Icon {
    /** The size of the icons, in pixels, for display flags 0. */
    private static final int SIZE = 16;

    private final ActionKind kind;
    private final Color color;
    private final EnumSet<FileFlag> flags;
    private final int size;

    private ActionBinding(ActionKind kind, int displayFlags, Color color, EnumSet<FileFlag> flags) {
        this.kind = kind;
        this.color = color;
        this.flags = flags.clone();
        this.size = SIZE + 8 * Math.max(0, displayFlags);
    }

    /** The icon of the kind; {@code displayFlags} 0 is the list size, each step above it 8 pixels larger. */
    public static ActionBinding create(ActionKind kind, int displayFlags) {
        return create(kind, displayFlags, EnumSet.noneOf(FileFlag.class));
    }

    public static ActionBinding create(ActionKind kind, int displayFlags, EnumSet<FileFlag> flags) {
        return new ActionBinding(kind, displayFlags, null, flags);
    }

    /**
     * The icon of a file of a document kind, drawn in the colour.
     *
     * @param id the display flags
     * @param iconIndex the number of the kind's icon ({@link FileTypeRegistry#iconIndexFor})
     */
    public static ActionBinding create(int id, int displayFlags, int iconIndex, ActionKind kind, Color color,
            EnumSet<FileFlag> flags) {
        return new ActionBinding(kind, displayFlags, color, flags);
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
        if (flags.contains(FileFlag.BLENDED)) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        }
        if (color != null) {
            int w = size * 3 / 4;
            int fold = size / 4;
            int left = x + (size - w) / 2;
            int[] xs = {left, left + w - fold, left + w, left + w, left};
            int[] ys = {y, y, y + fold, y + size - 1, y + size - 1};
            g2.setColor(color);
            g2.fillPolygon(xs, ys, xs.length);
            g2.setColor(color.darker());
            g2.drawPolygon(xs, ys, xs.length);
        } else {
            Icon icon = FileActionFactory.smallIcon(kind);
            if (icon instanceof solsavo.ResizableIcon resizable) {
                resizable.setup(size, size);
            }
            icon.paintIcon(c, g2, x, y);
        }
        g2.dispose();
    }
}
