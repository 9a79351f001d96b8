package flgl.gui_util;

import java.awt.Color;

/** Chooses the colour that stands out on a background: dark on a light one, light on a dark one. */
public final class OutlineColor {
    private OutlineColor() {
    }

    /** Returns black for a light background and white for a dark one. */
    public static Color outlineColor(Color background) {
        if (background == null)
            return Color.BLACK;
        int luminance = (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000;
        return luminance < 128 ? Color.WHITE : Color.BLACK;
    }
}
