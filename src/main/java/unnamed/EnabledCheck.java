package unnamed;

/**
 * Tells whether something is enabled now; {@link EnabledSingleton} is the one that always is.
 */
public interface EnabledCheck {
    boolean isEnabled();
}
