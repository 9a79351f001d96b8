package unnamed;

import solsavo.UndoComboBox;

/**
 * A combo box named after the label it stands beside: an {@link UndoComboBox} under the name its
 * users give it.
 */
public class LabelledComboBox<E> extends UndoComboBox<E> {

    public LabelledComboBox(String label) {
        super(label);
    }
}
