/*
 * Event from a ViewerController that describes a label's text and whether it is visible and
 * enabled.
 */
package unnamed;

public class LabelEvent extends OwnedEvent {
  private final boolean visible;
  private final boolean enabled;
  private final String label;

  /**
   * flag1 becomes visible and flag2 becomes enabled, in that order.
   */
  public LabelEvent(ViewerController viewCon, boolean flag1, boolean flag2, String msg) {
    super(viewCon);
    visible = flag1;
    enabled = flag2;
    label = msg;
  }

  public String getLabel() {
    return label;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVisible() {
    return visible;
  }
}
