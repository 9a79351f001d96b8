/*
 * Callback interface that delivers a LabelEvent when a view changes.
 */
package unnamed;

import java.util.EventListener;

public interface ViewChangeListener extends EventListener {
    void onViewChanged(LabelEvent event);
}
