package unnamed;

import java.util.EventObject;

/**
 * Event from an {@link Editor} carrying a {@link CommandTarget}.
 */
@SuppressWarnings("serial")
public class OptionEvent extends EventObject {

	private final CommandTarget option;

	public OptionEvent(Editor owner, CommandTarget option) {
		super(owner);
		this.option = option;
	}

    /**
	 * Returns the option carried by this event.
	 * @return the option.
	 */
	public CommandTarget getOption() {
		return option;
	}

}
