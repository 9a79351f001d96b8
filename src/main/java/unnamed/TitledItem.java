/*
 * Named item that adds a fixed title string to the name kept by NamedEvent.
 */
package unnamed;

public class TitledItem extends NamedEvent {
	private final String title;

	public TitledItem(String name, String title) {
		super(name);
		this.title = title;
	}

	public String getTitle() { return this.title; }
}
