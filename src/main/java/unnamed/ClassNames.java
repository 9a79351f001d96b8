package unnamed;

/**
 * Small helpers shared across the application.
 */
public final class ClassNames {
    private ClassNames() {
    }

    /**
     * Wakes every thread that waits on the given object; the caller holds its monitor.
     */
    public static void notifyWaiters(Object monitor) {
        monitor.notifyAll();
    }
}
