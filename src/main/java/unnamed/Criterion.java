package unnamed;

/**
 * A condition that holds or not at the time it is asked; {@link Sentinel} is the one that always holds.
 */
public interface Criterion {
    boolean isActive();
}
