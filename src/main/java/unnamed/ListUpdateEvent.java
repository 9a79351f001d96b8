package unnamed;

import java.util.List;

/**
 * Owned event carrying a list of matches and its state.
 */
@SuppressWarnings("serial")
public class ListUpdateEvent extends OwnedEvent {

	/**
	 * The current list of matches.
	 */
	private final List<? extends Frame2> matches;

	private final int count;
	private final boolean partial;

	/**
	 * Completion state of the list.
	 */
	private final boolean complete;

	private final String message;

	public ListUpdateEvent(ViewerController owner, List<? extends Frame2> list, int count,
			boolean partial,
			boolean complete, String message) {

		super(owner);
		matches = list;
		this.count = count;
		this.partial = partial;
		this.complete = complete;
		this.message = message;
	}

	public boolean getComplete() {
		return complete;
	}

	public List<? extends Frame2> getMatches() {
		return matches;
	}

	public String getMessage() {
		return message;
	}
	
	public int getCount() {
		return count;
	}

	public boolean getPartial() {
		return partial;
	}
}
