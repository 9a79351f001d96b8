package unnamed;

/**
 * The stage of a release ({@link ReleaseVersion}), from the earliest to the final one.
 */
public enum ReleaseType {
    ALPHA, BETA, RC, FINAL
}
