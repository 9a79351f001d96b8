package unnamed;

/**
 * A one-step change that a key or a button asks for: one step up, one step down, or back to the start.
 */
public enum ChangeEvent2 {
    UP,
    DOWN,
    ZERO
}
