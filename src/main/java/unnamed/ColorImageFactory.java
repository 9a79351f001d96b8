package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/** Makes the image that the image save dialog saves: a text in one colour over its shadow in another. */
final class ColorImageFactory {
    private ColorImageFactory() {
    }

    /**
     * Returns a transparent image of the size with the text centred in it, over its shadow.
     *
     * @param font the font, or null for a bold one half the image's height
     * @param text the text, or null for the program's name
     */
    static BufferedImage create(GraphicsConfiguration gc, int width, int height, Color textColor, Color shadowColor,
            Font font, String text) {
        BufferedImage image = gc.createCompatibleImage(Math.max(width, 1), Math.max(height, 1), Transparency.TRANSLUCENT);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font != null ? font : new Font(Font.SANS_SERIF, Font.BOLD, Math.max(height / 2, 1)));
        String shown = text != null ? text : AppInfo.getApplicationName();
        FontMetrics metrics = g.getFontMetrics();
        int x = (width - metrics.stringWidth(shown)) / 2;
        int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
        int offset = Math.max(g.getFont().getSize() / 20, 1);
        g.setColor(shadowColor);
        g.drawString(shown, x + offset, y + offset);
        g.setColor(textColor);
        g.drawString(shown, x, y);
        g.dispose();
        return image;
    }
}
