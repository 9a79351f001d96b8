package unnamed;

import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the window on the whole screen, or, when it fills it already, as it was before.
 */
public class FullScreenAction extends AbstractAction {
    private final Window window;

    public FullScreenAction(Window window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GraphicsDevice screen = window.getGraphicsConfiguration().getDevice();
        screen.setFullScreenWindow(screen.getFullScreenWindow() == window ? null : window);
    }
}
