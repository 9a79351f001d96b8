package unnamed;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a {@link ManagedFrame}'s normal bounds up to date when the user moves or resizes it.
 */
class FrameListener extends ComponentAdapter {
    private final ManagedFrame frame;

    FrameListener(ManagedFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        keepNormalBounds();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        keepNormalBounds();
    }

    private void keepNormalBounds() {
        if (frame.getExtendedState() == Frame.NORMAL) {
            frame.normalBounds = frame.getBounds();
        }
    }
}
