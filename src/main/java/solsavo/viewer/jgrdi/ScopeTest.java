package solsavo.viewer.jgrdi;

/**
 * How closely a {@link Scope} must match another: not at all, by method, or by the whole location.
 */
public enum ScopeTest {
    NONE,
    METHOD,
    LOCATION
}
