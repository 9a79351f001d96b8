/*
 * Event base that takes a ViewerController as its source; sourceEvent hands that source back
 * already cast.
 */
package unnamed;

import java.util.EventObject;

public abstract class BaseEvent extends EventObject {
  public BaseEvent(ViewerController source) {
    super(source);
  }

  public ViewerController sourceEvent() {
    return (ViewerController) source;
  }
}
