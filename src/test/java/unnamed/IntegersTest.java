/*
 * Checks Integers.compare on strings with runs of digits. Such runs compare by numeric value, so
 * Item2 sorts before Item10 and a007 equals a7; a shorter prefix sorts first, and null sorts
 * before a.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The natural order in which the member chooser sorts by class. */
class IntegersTest {

    @Test
    void numbersCompareByValue() {
        assertTrue(Integers.compare("Item2", "Item10") < 0);
        assertTrue(Integers.compare("Item010", "Item9") > 0);
        assertEquals(0, Integers.compare("a007", "a7"), "leading zeros do not count");
        assertTrue(Integers.compare("Item", "Item1") < 0);
        assertTrue(Integers.compare(null, "a") < 0);
    }
}
