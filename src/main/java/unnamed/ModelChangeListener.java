/*
 * An event listener with three callbacks, each taking a FramesEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ModelChangeListener extends EventListener {
	void onOpened(FramesEvent event);

	void onClosed(FramesEvent event);

	void onUpdated(FramesEvent event);
}
