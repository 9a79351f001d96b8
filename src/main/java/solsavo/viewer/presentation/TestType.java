package solsavo.viewer.presentation;

/**
 * How a test's text is matched against a name: as a part of it, or as all of it.
 */
enum TestType {
    CONTAINS,
    EQ
}
