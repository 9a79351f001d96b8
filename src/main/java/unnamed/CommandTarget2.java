/*
 * Pairs a SuspendReason with an optional label; the one-argument constructor leaves the label
 * null.
 */
package unnamed;

class CommandTarget2 {
  public SuspendReason target;
  public String label;

  public CommandTarget2(SuspendReason target) {
    this(target, null);
  }

  public CommandTarget2(SuspendReason theTarget,
                        String theLabel)
  {
    target = theTarget;
    label = theLabel;
  }
}
