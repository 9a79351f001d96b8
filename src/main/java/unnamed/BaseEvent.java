package unnamed;

import java.util.EventObject;

public abstract class BaseEvent extends EventObject {
  public BaseEvent(ViewerController source) {
    super(source);
  }

  public BaseEvent sourceEvent() {
    return (BaseEvent) source;
  }
}
