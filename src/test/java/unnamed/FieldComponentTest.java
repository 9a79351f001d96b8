/*
 * Checks that a FieldComponent wrapping a SpinnerField keeps its own value apart from the value
 * shown. While unchecked, the spinner shows the default; once checked again, the own value
 * returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The check box beside a settings field: checked, the field's own value holds; unchecked, the default shows. */
class FieldComponentTest {

    @Test
    void uncheckingShowsTheDefaultAndKeepsTheOwnValue() {
        SpinnerField spinner = new SpinnerField(0, 100, 0);
        FieldComponent box = new FieldComponent((FieldEditor) spinner);
        box.setValue(5);
        box.setSelected(true);
        // Setting the default while the box is checked leaves the spinner at the own value 5.
        box.setDefault(3);
        assertEquals(5, spinner.getValue(), "a checked field shows its own value");
        spinner.setValue(7);
        assertEquals(7, box.getValue(), "what the user enters is the own value");
        box.setSelected(false);
        assertEquals(3, spinner.getValue(), "an unchecked field shows the default");
        assertEquals(7, box.getValue(), "and keeps its own value");
        box.setSelected(true);
        assertEquals(7, spinner.getValue());
    }
}
