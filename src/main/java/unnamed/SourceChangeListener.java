/*
 * Callback that is given a SourceEvent through onSourceChanged.
 */
package unnamed;

import java.util.EventListener;

public interface SourceChangeListener extends EventListener {
    void onSourceChanged(SourceEvent event);
}
