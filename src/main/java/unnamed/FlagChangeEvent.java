package unnamed;

/**
 * Owned event carrying a boolean flag.
 */
@SuppressWarnings("serial")
public class FlagChangeEvent extends OwnedEvent {

	private final boolean flag;

	public FlagChangeEvent(ViewerController owner, boolean flag) {
		super(owner);
		this.flag = flag;
	}

	/**
	 * Returns the state of the flag when the change
	 * event was created.
	 * @return the state of the flag.
	 */
	public boolean getFlag() {
		return flag;
	}

}
