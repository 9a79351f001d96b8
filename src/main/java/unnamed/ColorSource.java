package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * A button that shows a colour of the image that {@link SaveImageDialog} saves; a click chooses another, and the
 * window repaints its preview in it.
 */
abstract class ColorSource extends JButton {
    private int rgb;

    /** @param title the title of the colour chooser */
    ColorSource(String title) {
        addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(this, title, new Color(rgb));
            if (chosen != null)
                setRgb(chosen.getRGB() & 0xFFFFFF);
        });
        setRgb(0);
    }

    /** Returns the colour as 0xRRGGBB. */
    int getRgb() {
        return rgb;
    }

    /** Shows the colour (0xRRGGBB) and repaints the window. */
    void setRgb(int rgb) {
        this.rgb = rgb;
        BufferedImage swatch = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = swatch.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 32, 16);
        g.dispose();
        setIcon(new ImageIcon(swatch));
        if (SwingUtilities.getWindowAncestor(this) != null)
            SwingUtilities.getWindowAncestor(this).repaint();
    }
}
