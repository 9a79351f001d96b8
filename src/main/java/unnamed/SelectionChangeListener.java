/*
 * Callback interface that delivers a ListUpdateEvent when a selection changes.
 */
package unnamed;

import java.util.EventListener;

public interface SelectionChangeListener extends EventListener {
    void onSelectionChanged(ListUpdateEvent event);
}
