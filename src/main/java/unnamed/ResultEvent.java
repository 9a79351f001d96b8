/*
 * Event owned by a ViewerController that carries a list of Candidate items and two flags: whether
 * the items came from cache and whether the result is complete.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({ "serial"})
public class ResultEvent extends OwnedEvent {

	private List<Candidate> items;
	private final boolean fromCache;
	private final boolean complete;

	public ResultEvent(ViewerController owner, List<Candidate> items, boolean fromCache,
			boolean complete) {
		super(owner);
		this.items = items;
		// A null list becomes an immutable empty list, so getItems never returns null.
		if (items == null)
			this.items = Collections.emptyList();
		this.fromCache = fromCache;
		this.complete = complete;
	}

	public List<Candidate> getItems() {
		return items;
	}

	public boolean getFromCache() {
		return fromCache;
	}

	public boolean getComplete() {
		return complete;
	}

}
