/*
 * Checks the screen transform and its inverse, sliding a point, scaling a font, and ExpFmt's
 * rounding to significant digits.
 */
package flgl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The world-to-screen matrices and the number format of the graph view. */
class GeometryTest {

    @Test
    void slidingAPointMovesItByPixelsOnTheScreen() {
        // The asserted numbers fit screen x = 2x + 10, y = 4y − 20, z unchanged: (3,5,7) gives
        // (16,0,7).
        Matrix44 toScreen = new Matrix44(2, 4, 1, 10, -20, 0);
        DPoint3 screen = DPoint3.create(3, 5, 7, toScreen);
        assertEquals(new DPoint3(16, 0, 7), screen);
        assertEquals(new DPoint3(3, 5, 7), toScreen.inverse().transform(screen.x(), screen.y(), screen.z()));
        // Slid by (10,−10) pixels, screen (16,0) becomes (26,−10), which maps back to (8,2.5).
        assertEquals(new DPoint3(8, 2.5, 7), new DPoint3(3, 5, 7).slide(toScreen.inverse(), 10, -10, toScreen));
        // The 12-point font comes out at 48, four times its size.
        assertEquals(48f, toScreen.scaledFont(new Font(Font.DIALOG, Font.PLAIN, 12)).getSize2D(), 0.01f);
    }

    @ParameterizedTest
    @CsvSource({
        "0,          4, 0",
        "12.5,       4, 12.5",
        "3.14159,    4, 3.142",
        "-2.0,       4, -2",
        "123456,     4, 123500",
        "0.00012346, 4, 1.235E-4",
        "1.5E12,     4, 1.5E12"
    })
    void numbersKeepTheirSignificantDigits(double value, int digits, String text) {
        // Four significant digits: 123456 becomes 123500 without an exponent, tiny values switch
        // to exponent form, and trailing zeros go.
        assertEquals(text, ExpFmt.format(value, digits));
    }
}
