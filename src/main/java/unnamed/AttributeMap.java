package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of named attributes (as an element of a saved description has them), such as the
 * specification of a breakpoint.
 */
public class AttributeMap {
    /** The attributes by name. */
    final Map<String, String> attributes = new HashMap<>();

    /** The attribute's value, or null when the node has none of that name. */
    public String get(String name) {
        return attributes.get(name);
    }

    /** The nodes below this one; a plain node has none. */
    public List<AttributeMap> getChildren() {
        return List.of();
    }
}
