package unnamed;

/**
 * A setting of a project type: the number of the setting and the value that it takes.
 */
class ChoiceEntry {

    /** The number of the setting. */
    final int key;

    private final String value;

    ChoiceEntry(int key, String value) {
        this.key = key;
        this.value = value;
    }

    String getValue() {
        return value;
    }
}
