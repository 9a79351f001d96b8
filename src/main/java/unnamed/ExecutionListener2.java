/*
 * Event listener that receives FlagPairEvent notifications through onEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ExecutionListener2 extends EventListener {

    public void onEvent(FlagPairEvent event);
}
