/*
 * Callback that is given a GeometryItem through onSelectionChanged.
 */
package unnamed;

import java.util.EventListener;

public interface SelectionListener3 extends EventListener {
    void onSelectionChanged(GeometryItem event);
}
