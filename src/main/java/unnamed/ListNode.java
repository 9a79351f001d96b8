/*
 * An AttributeMap whose children sit in a mutable list that getChildren returns directly, not
 * copied.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ListNode extends AttributeMap {
	@Override
	public List<AttributeMap> getChildren() {
		return children;
	}

	final List<AttributeMap> children = new ArrayList<>();
}
