package unnamed;

/**
 * A type of the debuggee as a value's view sees it: a type of the debugger interface with its name in the view.
 */
public interface TypeMirror extends solsavo.viewer.jgrdi.Type {
    /** The type's name as the context shows it. */
    String getName(ValueAccessContext context);
}
