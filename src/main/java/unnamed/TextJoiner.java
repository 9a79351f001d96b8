package unnamed;

/**
 * Joins the sentences of a message into one paragraph.
 */
final class TextJoiner {
    private TextJoiner() {
    }

    /** The texts, each that is not empty, joined by single spaces. */
    static String join(String... texts) {
        StringBuilder joined = new StringBuilder();
        for (String text : texts) {
            if (text != null && !text.isEmpty()) {
                joined.append(joined.length() > 0 ? " " : "").append(text);
            }
        }
        return joined.toString();
    }
}
