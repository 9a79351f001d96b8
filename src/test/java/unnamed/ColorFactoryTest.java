/*
 * Switches the look and feel's Panel.background between a light grey and a dark grey and reads the
 * BG colour from the ColorFactory singleton after each switch. It expects white for the light
 * background and a different colour for the dark one. The first value is saved and restored in
 * finally, because UIManager defaults are shared by every test in the JVM.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import solsavo.Colors;

/** The colour theme follows the look and feel's panel background: light or dark. */
class ColorFactoryTest {

    @Test
    void themeTurnsDarkOnADarkPanelBackground() {
        Object saved = UIManager.get("Panel.background");
        try {
            UIManager.put("Panel.background", new Color(240, 240, 240));
            Color light = ColorFactory.getInstance().getColor(Colors.BG);
            UIManager.put("Panel.background", new Color(30, 30, 30));
            Color dark = ColorFactory.getInstance().getColor(Colors.BG);
            assertEquals(Color.WHITE, light);
            assertNotEquals(light, dark);
        } finally {
            UIManager.put("Panel.background", saved);
        }
    }
}
