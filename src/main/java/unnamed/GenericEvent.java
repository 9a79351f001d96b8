/*
 * Abstract event base that accepts any object as its source.
 */
package unnamed;

import java.util.EventObject;

public abstract class GenericEvent extends EventObject {
public GenericEvent(Object source) {
    super(source);
  }
}
