/*
 * Callbacks for a record being changed or removed, each with its own event type.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener {
    void onRecordChanged(ListEvent event);

    void onRecordRemoved(TitledItem event);
}
