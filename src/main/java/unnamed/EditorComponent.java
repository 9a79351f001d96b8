package unnamed;

import javax.swing.JComboBox;

/**
 * A settings field whose number a unit chooser (a {@link CalibratedComboBox}) shows in the chosen unit.
 */
interface EditorComponent {
    /** Joins the field to the unit chooser that converts its value, or parts it from one when null. */
    void attach(JComboBox<String> unitChooser);

    /** Returns the field's text. */
    String getText();

    /** Shows the specified text in the field. */
    void setText(String text);
}
