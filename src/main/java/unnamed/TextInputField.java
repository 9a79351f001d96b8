package unnamed;

/**
 * A {@link LabelField} under the name that the member chooser gives its name field.
 */
class TextInputField extends LabelField {

    TextInputField(String label) {
        super(label);
    }
}
