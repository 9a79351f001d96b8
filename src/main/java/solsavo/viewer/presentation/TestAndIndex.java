package solsavo.viewer.presentation;

/**
 * A test of a name (its text and how it matches) with the index of the weight it gives.
 */
class TestAndIndex {
    final String test;
    final TestType type;
    final int index;

    /** A test that matches names containing the text (any name when the text is null). */
    TestAndIndex(String test, int index) {
        this(test, TestType.CONTAINS, index);
    }

    TestAndIndex(String test, TestType type, int index) {
        this.test = test;
        this.type = type;
        this.index = index;
    }
}
