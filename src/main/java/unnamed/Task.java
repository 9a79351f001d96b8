package unnamed;

/**
 * A unit of work that waits in a {@link WorkQueue} until it is run.
 */
@FunctionalInterface
interface Task {
    void run();
}
