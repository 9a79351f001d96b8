/*
 * Supplies one shared ColorPalette whose blue, red and green colors are fetched from
 * ColorFactory's background colors on every call, so results follow whatever ColorFactory
 * currently returns.
 */
package unnamed;

import java.awt.Color;

import solsavo.Colors;

public final class ThemeColors implements ColorPalette
{
    private static final ThemeColors INSTANCE;
    
    private ThemeColors() {
    }
    
    @Override
    public Color getBlueColor() {
        return ColorFactory.getInstance().getColor(Colors.BG_BLUE);
    }
    
    @Override
    public Color getRedColor() {
        return ColorFactory.getInstance().getColor(Colors.BG_RED);
    }
    
    @Override
    public Color getGreenColor() {
        return ColorFactory.getInstance().getColor(Colors.BG_GREEN);
    }
    
    public static ThemeColors getInstance() {
        return ThemeColors.INSTANCE;
    }
    
    static {
        // Created when the class loads; the private constructor keeps this the only instance.
        INSTANCE = new ThemeColors();
    }
}
