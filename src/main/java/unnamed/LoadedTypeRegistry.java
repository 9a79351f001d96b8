/*
 * Holds a map from name to JDI ReferenceType and a set of names, both empty at construction and
 * exposed as package-level fields.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoadedTypeRegistry {
	final Map<String, ReferenceType> typesByName = new HashMap<String, ReferenceType>();
	/**
	 * SetUpdateAction adds single names to this set and removes them.
	 */
	final Set<String> loadedNames = new HashSet<String>();
}
