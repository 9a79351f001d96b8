/*
 * Event listener that receives ContextEvent callbacks and reports readiness through isReady.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {

    boolean isReady();

    void onEvent(ContextEvent event);

}
