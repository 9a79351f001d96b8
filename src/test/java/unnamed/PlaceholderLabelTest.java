/*
 * Paints a PlaceholderLabel's icon into a small image and checks that its swatch shows the colour
 * the given FieldEditor returns as an int.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PlaceholderLabelTest {

    @Test
    void theSwatchShowsTheFieldsOwnColour() {
        // The colour is held in a one-element array so that the anonymous editor can read it. The
        // value is an opaque ARGB int.
        int[] colour = {0xFF2080C0};
        FieldEditor field = new FieldEditor() {
            @Override
            public Object getValue() {
                return colour[0];
            }

            @Override
            public void setValue(Object value) {
            }

            @Override
            public void setEditable(boolean enabled) {
            }
        };
        PlaceholderLabel label = new PlaceholderLabel(field, "Custom");
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        label.paintIcon(label, g, 0, 0);
        g.dispose();

        // Pixel (3,3) is taken as a point inside the swatch when the icon is painted at the
        // origin.
        assertEquals(0xFF2080C0, image.getRGB(3, 3));
    }
}
