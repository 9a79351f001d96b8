/*
 * Event that carries a message string; every instance shares one static marker object as its
 * source.
 */
package unnamed;

import java.util.EventObject;

public class MessageEvent extends EventObject {
	public MessageEvent(String message) {
		super(marker);
		this.message = message;
	}

	public String getMessage() { return this.message; }

	static final Object marker = new Object();
	final String message;
}
