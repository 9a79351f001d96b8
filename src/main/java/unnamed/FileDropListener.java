package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A drop-target receiver that forwards file-drop events to AppWindow.openFiles().
 */
class FileDropListener implements FileDropTarget {
   private final AppWindow appWindow;
   
   FileDropListener(AppWindow appWindow) {
      this.appWindow = appWindow;
   }
   
   @Override
   public void dropFiles(List<? extends File> list, Point p) {
      if (Platform.isMac()) {
         // Open the files later on the event thread instead of right away.
         SwingUtilities.invokeLater(() -> appWindow.openFiles(list, false, -1));
      }
      else {
         appWindow.openFiles(list, false, -1);
      }
   }
   
   @Override
   public boolean canDrop(Point p) {
      return true;
   }
}
