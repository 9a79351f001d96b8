/*
 * Event listener that receives ItemsChangedEvent notifications through one method.
 */
package unnamed;

import java.util.EventListener;

public interface ViewListener extends EventListener {

	void onEvent(ItemsChangedEvent event);

}
