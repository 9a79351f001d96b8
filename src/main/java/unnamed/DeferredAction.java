/*
 * Stores the arguments for one DebugSession.performAction call when it is built. When execute
 * runs, it passes them back to the session unchanged and in the same order.
 */
package unnamed;

import java.awt.Component;

class DeferredAction implements Action2 {
   private final String name;
   private final Object target;
   private final Component component;
   private final int firstIndex;
   private final int secondIndex;
   private final int flags;
   private final Object extra;
   final DebugSession session;

   DeferredAction(DebugSession session, String name, Object target, Component component, int firstIndex, int secondIndex, int flags, Object extra) {
      this.session = session;
      this.name = name;
      this.target = target;
      this.component = component;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
      this.flags = flags;
      this.extra = extra;
   }

   @Override
   public boolean execute() {
      this.session.performAction(this.name, this.target, this.component, this.firstIndex, this.secondIndex, this.flags, this.extra);
      // Reports success every time, because nothing from performAction is read.
      return true;
   }
}
