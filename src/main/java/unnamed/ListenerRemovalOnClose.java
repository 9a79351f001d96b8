/*
 * Removes a state listener from a debugger panel once the window this adapter is registered on has
 * closed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ListenerRemovalOnClose extends WindowAdapter {
   final DebuggerPanel debuggerPanel;
   final WindowHandler stateListener;
   final ChoiceDialog owner;

   ListenerRemovalOnClose(ChoiceDialog owner, DebuggerPanel debuggerPanel, WindowHandler stateListener) 
   {
      this.owner = owner;
      this.debuggerPanel = debuggerPanel;
      this.stateListener = stateListener;
   }

   @Override
   public void windowClosed(WindowEvent event) {
      // windowClosed fires only after the window is disposed, so merely hiding it leaves the
      // listener attached.
      debuggerPanel.removeStateListener(stateListener);
   }
}
