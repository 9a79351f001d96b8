/*
 * Relays application-level events to one AppWindow; exit and raise are queued onto the Swing event
 * thread with invokeLater, while openFile opens the file right away on the calling thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * A handler for application-level events such as exiting or activating the application.
 */
class ShellEventHandler implements AppEventTarget {
   private final AppWindow appWindow;

   ShellEventHandler(AppWindow appWindow) {
      this.appWindow = appWindow;
   }

   @Override
   public void activate() {
      AppWindow.bringToFront();
   }

   @Override
   public void exit() {
      SwingUtilities.invokeLater(() -> {
         // All windows close only when confirmExit is set; otherwise the exit request does
         // nothing.
         if (AppWindow.config.confirmExit) {
            appWindow.closeAll();
         }
      });
   }

   @Override
   public void openFile(String path, int line, char action) {
      SwingUtilities.invokeLater(() -> {
         AppWindow.bringToFront(appWindow);
      });
      // Runs at once on the caller's thread, unlike the queued raise above.
      appWindow.openFile(path, line, action);
   }

   @Override
   public void raise() {
      SwingUtilities.invokeLater(() -> {
         AppWindow.bringToFront(appWindow);
      });
   }
}
