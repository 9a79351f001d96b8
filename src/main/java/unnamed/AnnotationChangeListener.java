/*
 * Callback interface that delivers a FlagChangeEvent when annotations change.
 */
package unnamed;

import java.util.EventListener;

public interface AnnotationChangeListener extends EventListener {
    void onAnnotationsChanged(FlagChangeEvent event);
}
