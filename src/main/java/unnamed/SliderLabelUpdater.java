/*
 * Change listener that writes a FieldEditor's current value into a label, either as is or as
 * tenths.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

record SliderLabelUpdater(JLabel label, boolean decimal) implements ChangeListener {

  @Override
  public void stateChanged(ChangeEvent e) {
    if (!decimal) {
      label.setText(((FieldEditor) e.getSource()).getValue().toString());
    } else {
      // In decimal mode the value must be an Integer counting tenths: 25 shows as 2.5, and 7 shows
      // as .7 because a zero whole part is left out.
      int value = ((Integer) ((FieldEditor) e.getSource()).getValue()).intValue();
      int fraction = value % 10;
      int whole = value / 10;
      String text = "";
      if (whole > 0) {
        text = text + String.valueOf(whole);
      }
      text = text + "." + fraction;
      label.setText(text);
    }
  }
}
