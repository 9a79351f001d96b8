package unnamed;

/**
 * A type of the debuggee as a value's view sees it.
 */
public interface TypeMirror {
    /** The type's name as the context shows it. */
    String getName(ValueAccessContext context);
}
