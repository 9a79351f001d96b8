/*
 * Attaches a SliderLabelUpdater to a number spinner and checks the text it writes into a label
 * when the value changes. With the flag true the value is shown in tenths; with the flag false it
 * is shown unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

class SliderLabelUpdaterTest {

    /** A number field of a settings dialog. */
    static class NumberField extends JSpinner implements FieldEditor {
        NumberField() {
            // Whole numbers from 0 to 100 in steps of 1, starting at 0.
            super(new SpinnerNumberModel(0, 0, 100, 1));
        }

        @Override
        public void setEditable(boolean enabled) {
            setEnabled(enabled);
        }
    }

    @Test
    void theLabelShowsTenthsOfTheValue() {
        NumberField field = new NumberField();
        JLabel label = new JLabel();
        field.addChangeListener(new SliderLabelUpdater(label, true));

        // Setting the value fires a change event, and the updater rewrites the label: with tenths
        // on, 25 becomes 25 / 10 = "2.5".
        field.setValue(25);
        assertEquals("2.5", label.getText());
    }

    @Test
    void theLabelShowsTheValueAsItIs() {
        NumberField field = new NumberField();
        JLabel label = new JLabel();
        field.addChangeListener(new SliderLabelUpdater(label, false));

        field.setValue(25);
        assertEquals("25", label.getText());
    }
}
