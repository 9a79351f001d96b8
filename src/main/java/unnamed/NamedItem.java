/*
 * Item that passes its tooltip argument up as the name and keeps the text as name2.
 */
package unnamed;

public class NamedItem extends NamedEvent {
	private final String name2;

	public NamedItem(String text, String tooltip) {
		super(tooltip);
		this.name2 = text;
	}

	public String getName2() { return this.name2; }
}
