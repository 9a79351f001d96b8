/*
 * Event from a ViewerController that carries a DebugContext, which getContext returns unchanged.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public class ContextEvent extends BaseEvent {
  private final DebugContext context;

  public ContextEvent(ViewerController source, DebugContext context) {
    super(source);

    this.context = context;
  }

  public DebugContext getContext() {
    return context;
  }
}
