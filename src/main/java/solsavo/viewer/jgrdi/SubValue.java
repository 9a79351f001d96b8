package solsavo.viewer.jgrdi;

/**
 * A part of a value (an element, a member) that a back end can list for a viewer; the JDI back end
 * lists none.
 */
public interface SubValue {
}
