/*
 * Named option that holds an integer index and a boolean flag alongside the name kept by
 * NamedEvent.
 */
package unnamed;

public class OptionItem extends NamedEvent {
	private final int index;

	private final boolean flagged;

	public OptionItem(String name, int index, boolean flagged) {
		super(name);
		this.index = index;
		this.flagged = flagged;
	}

	public boolean isFlagged() { return this.flagged; }
	public int getIndex() { return this.index; }
}
