package unnamed;

import java.util.List;

/**
 * Where a view of a value gets the value and the types around it, and which it tells to refresh.
 */
public interface ValueAccessContext {
    /** The value, or null when there is none. */
    ValueMirror getValueMirror();

    /** The supertypes of the value's type. */
    List<TypeMirror> getSupertypes();

    /** The known subtypes of the value's type. */
    List<TypeMirror> getSubtypes();

    /** Shows the value anew. */
    void refresh();
}
