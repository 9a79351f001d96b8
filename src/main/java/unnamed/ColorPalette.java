package unnamed;

import java.awt.Color;

/**
 * A set of three accent colours, which {@link AppColor} names.
 */
public interface ColorPalette {
    Color getBlueColor();

    Color getRedColor();

    Color getGreenColor();
}
