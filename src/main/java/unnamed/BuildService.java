package unnamed;

/**
 * Brings the user's classes up to date before they run. The program has no build step of its
 * own yet: preparing does nothing and cannot fail, and there is no default project.
 */
final class BuildService {
    private static final BuildService instance = new BuildService();

    private BuildService() {
    }

    static BuildService instance() {
        return instance;
    }

    /** Builds what is out of date before a run. */
    void prepare() {
    }

    /** Whether the last {@link #prepare()} failed. */
    boolean hasFailed() {
        return false;
    }

    /** The project used when none is open, or null. */
    static Project defaultProject() {
        return null;
    }
}
