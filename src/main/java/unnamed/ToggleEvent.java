/*
 * Event from a ViewerState that reports an on or off status through isEnabled.
 */
package unnamed;

import java.util.EventObject;

public class ToggleEvent extends EventObject {
  private final boolean bool;

  public ToggleEvent(ViewerState source, boolean status) {
    super(source);
    bool = status;
  }

  public boolean isEnabled() {
    return bool;
  }
}
