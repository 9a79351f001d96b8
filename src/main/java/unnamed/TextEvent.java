/*
 * Event that carries a source object and one text string set at construction.
 */
package unnamed;

import java.util.EventObject;

public class TextEvent extends EventObject {
	private final String text;

	public TextEvent(Object source, String text) {
		super(source);
		this.text = text;
	}

	public String getText() { return this.text; }
}
