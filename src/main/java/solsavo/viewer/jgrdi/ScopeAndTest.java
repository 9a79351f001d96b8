package solsavo.viewer.jgrdi;

/**
 * A scope with the test it was matched by: the key under which a debug context keeps what a
 * scope test found.
 */
public record ScopeAndTest(Scope scope, ScopeTest test) {
}
