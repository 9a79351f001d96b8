/*
 * Event whose source is a name string, which getName also returns.
 */
package unnamed;

public class FileEvent extends GenericEvent {
  private final String name;

  public FileEvent(String source) {
    super(source);
    name = source;
  }

  public String getName() {
    return name;
  }
}
