/*
 * Event from a ViewerController that carries a boolean flag and a message text, both returned as
 * given.
 */
package unnamed;

public class TaskEvent extends OwnedEvent {
  private final boolean flag;
  private final String message;

  public TaskEvent(ViewerController owner, boolean flag, String message) {
    super(owner);
    this.flag = flag;
    this.message = message;
  }

  public boolean getFlag() {
    return flag;
  }

  public String getText() {
    return message;
  }
}
