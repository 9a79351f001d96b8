package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class StatusClearListener extends MouseMotionAdapter {
  StatusClearListener(BaseFileChooser paramFileChooser) {
    p = paramFileChooser;
  }

  final BaseFileChooser p;

  public void mouseMoved(MouseEvent me) {
    // clear the status text once it has been shown for three seconds
    if ((p.messageTime > 0) && (System.currentTimeMillis() > p.messageTime + 3000L)) {
      p.messageTime = 0L;
      p.statusLabel.setText(" ");
    }
  }
}
