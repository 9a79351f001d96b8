/*
 * Callback interface; CommandDispatcher.fireViewEvent passes its FlagEvent2 to each registered
 * view listener.
 */
package unnamed;

import java.util.EventListener;

public interface ElementUpdateListener extends EventListener {
    void onElementUpdated(FlagEvent2 event);
}
