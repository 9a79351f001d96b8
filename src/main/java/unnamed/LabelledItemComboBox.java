package unnamed;

/**
 * A {@link LabelledComboBox} under the name that the member chooser gives its filter selector.
 */
class LabelledItemComboBox<E> extends LabelledComboBox<E> {

    LabelledItemComboBox(String label) {
        super(label);
    }
}
