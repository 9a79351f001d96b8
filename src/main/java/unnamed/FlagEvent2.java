package unnamed;

import java.util.EventObject;

/**
 * Event from a {@link ViewerController} carrying a boolean flag.
 */
@SuppressWarnings("serial")
public class FlagEvent2 extends EventObject {

	private final boolean enabled;

	/**
	 * @param owner source of the event
	 * @param enabled the flag carried by the event
	 */
	public FlagEvent2(ViewerController owner, boolean enabled) {
		super(owner);
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

}
