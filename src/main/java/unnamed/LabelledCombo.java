package unnamed;

/**
 * A {@link LabelledComboBox} under the name that the member chooser gives its scope and sort
 * selectors.
 */
class LabelledCombo<E> extends LabelledComboBox<E> {

    LabelledCombo(String label) {
        super(label);
    }
}
