package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import solsavo.GIconData;
import solsavo.ScalableIcon;

/**
 * Draws a window icon at one size: a rounded square with a short text, for a kind of window or from icon data.
 */
final class IconHolder implements ScalableIcon {
    private static final Color BACKGROUND = new Color(0x2f5f9f);

    private final SizeClass kind;
    private final GIconData data;
    private int width;
    private int height;

    private IconHolder(SizeClass kind, GIconData data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Returns a holder for the icon of a kind of window; {@code name} names the size asked for.
     */
    static IconHolder create(SizeClass kind, String name) {
        return new IconHolder(kind, null);
    }

    /**
     * Returns a holder for an icon drawn from data; {@code name} names the size asked for.
     */
    static IconHolder create(GIconData data, String name) {
        return new IconHolder(null, data);
    }

    @Override
    public void setup(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws the icon at the size set up, for the screen of the configuration.
     */
    @Override
    public Image getImage(GraphicsConfiguration gc) {
        BufferedImage image = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        int arc = size / 4;
        Paint background = data == null ? BACKGROUND : data.getBackgroundPaint(x, y, size);
        g.setPaint(background == null ? BACKGROUND : background);
        g.fillRoundRect(x, y, size, size, arc, arc);
        Paint border = data == null ? null : data.getBorderPaint(x, y, size);
        if (border != null) {
            g.setPaint(border);
            g.setStroke(new BasicStroke(Math.max(1, size / 12f)));
            g.drawRoundRect(x + size / 24, y + size / 24, size - size / 12 - 1, size - size / 12 - 1, arc, arc);
        }
        Paint outline = data == null ? null : data.getOutlinedBorderPaint(x, y, size);
        if (outline != null) {
            g.setPaint(outline);
            g.setStroke(new BasicStroke(1));
            g.drawRoundRect(x, y, size - 1, size - 1, arc, arc);
        }
        String text = data == null ? kind.name().substring(0, 1) : data.getText();
        if (text != null && !text.isEmpty()) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, size * 2 / 3)));
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(Color.WHITE);
            g.drawString(text, x + (size - metrics.stringWidth(text)) / 2,
                    y + (size - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        g.dispose();
        return image;
    }
}
