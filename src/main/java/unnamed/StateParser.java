package unnamed;

/**
 * Reads the whole numbers of a kept state (such as {@link UpdateChecker#loadState}'s) out of its text.
 */
final class StateParser {
    private StateParser() {
    }

    /** Reads the number, with an optional minus sign, that stands at the given place of the text. */
    static StateReader parse(String text, int start) {
        int end = start < text.length() && text.charAt(start) == '-' ? start + 1 : start;
        int digits = end;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == digits) {
            return new StateReader(0, start, true);
        }
        try {
            return new StateReader(Long.parseLong(text.substring(start, end)), end, false);
        } catch (NumberFormatException tooLarge) {
            return new StateReader(0, start, true);
        }
    }
}
