package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * The colour theme: gives each of the {@link Colors} its value, light or dark after the look and feel's
 * panel background.
 */
public final class ColorFactory {
    private static final ColorFactory INSTANCE = new ColorFactory();

    /** Whether the colours are those of the dark theme, whatever the look and feel. */
    private boolean hardDark;
    /** Whether graphics (icons) are drawn for a dark background. */
    private boolean darkGraphic;
    /** Whether only black and white are used. */
    private boolean blackAndWhite;

    private ColorFactory() {
    }

    public static ColorFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Tells whether the look and feel in use has a dark panel background.
     */
    public boolean isDarkMode() {
        Color background = UIManager.getColor("Panel.background");
        if (background == null) {
            return false;
        }
        int luminance = (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000;
        return luminance < 128;
    }

    /**
     * Returns the colour's value in the current theme.
     */
    public Color getColor(Colors color) {
        boolean dark = hardDark || darkGraphic || isDarkMode();
        if (blackAndWhite) {
            boolean foreground = color == Colors.FG || color == Colors.HL_RED;
            return foreground != dark ? Color.BLACK : Color.WHITE;
        }
        return switch (color) {
            case BG -> dark ? new Color(43, 43, 43) : Color.WHITE;
            case FG -> dark ? new Color(220, 220, 220) : Color.BLACK;
            case BG_BLUE -> dark ? new Color(36, 52, 84) : new Color(214, 228, 255);
            case BG_GREEN -> dark ? new Color(34, 68, 34) : new Color(214, 245, 214);
            case BG_RED -> dark ? new Color(84, 36, 36) : new Color(255, 220, 220);
            case HL_RED -> dark ? new Color(255, 90, 90) : new Color(220, 0, 0);
            case EMPHASIZED_BG -> dark ? new Color(70, 76, 88) : new Color(225, 232, 245);
        };
    }

    public void setHardDark(boolean hardDark) {
        this.hardDark = hardDark;
    }

    public void setDarkGraphic(boolean darkGraphic) {
        this.darkGraphic = darkGraphic;
    }

    public void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    /** The suffix of the names of files (icons) made in the current variant of the colours; "" for the normal one. */
    public String getVariantSuffix() {
        return (hardDark ? "-hard-dark" : darkGraphic ? "-dark" : "") + (blackAndWhite ? "-bw" : "");
    }

    /** A line of the given thickness around a component, in the foreground colour. */
    public Border getEdgeBorder(int size) {
        return BorderFactory.createLineBorder(getColor(Colors.FG), size);
    }

    /** The border of a menu bar: a line below it. */
    public Border getMenuBorder() {
        return BorderFactory.createMatteBorder(0, 0, 1, 0, getColor(Colors.EMPHASIZED_BG));
    }

    /** The border of a panel that stands out from its surroundings. */
    public Border getPanelBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(getColor(Colors.EMPHASIZED_BG)),
                BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }

    /** The border of a slider: some room around it. */
    public Border getSliderBorder() {
        return BorderFactory.createEmptyBorder(2, 4, 2, 4);
    }

    /** Returns the border around the viewport of a scrolled view: a thin line in the theme's text colour. */
    public javax.swing.border.Border viewportBorder() {
        return javax.swing.BorderFactory.createLineBorder(getColor(Colors.FG));
    }
}
