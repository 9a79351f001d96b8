package unnamed;

/**
 * What a message dialog returns: the number of the button chosen ({@code code}), the text typed, whether the
 * dialog's option box was ticked, and the text of its input field ({@code hint}).
 */
public record OptionSpec(int code, String text, boolean active, String hint) {
    /** The same as {@link #code()}. */
    public int getChoice() {
        return code;
    }

    /** The same as {@link #code()}. */
    public int getSelection() {
        return code;
    }

    /** The same as {@link #code()}. */
    public int getSelectedOption() {
        return code;
    }

    /** The same as {@link #hint()}: the text of the input field. */
    public String getHint() {
        return hint;
    }
}
