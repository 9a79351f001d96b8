package unnamed;

import solsavo.viewer.jgrdi.Type;

/**
 * A type of the debuggee as a value's view sees it: a viewers' type that also names itself for a
 * value's context.
 */
public interface TypeMirror extends Type {
    /** The type's name as the context shows it. */
    String getName(ValueAccessContext context);
}
