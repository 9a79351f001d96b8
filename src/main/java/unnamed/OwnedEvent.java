package unnamed;

import java.util.EventObject;

/**
 * Abstract class containing a reference to its
 * ViewerController instance.
 */
@SuppressWarnings("serial")
public abstract class OwnedEvent extends EventObject {

	/**
	 * 
	 * @param controller of the event
	 */
	public OwnedEvent(ViewerController controller) {
		super(controller);
	}
	
	/**
	 * Returns the manager of this event
	 * @return the manager
	 */
	public ViewerController getOwner() {
		return (ViewerController)source;
	}

}
