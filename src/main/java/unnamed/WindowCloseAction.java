/*
 * Asks a window to close by posting a WINDOW_CLOSING event to the system queue, so the window's
 * own closing handling decides what happens.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

public class WindowCloseAction extends AbstractAction {
	final Window window;

	public WindowCloseAction(Window window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Toolkit toolkit = window.getToolkit();
		// Without a toolkit there is no event queue to post to, so the action does nothing.
		if (toolkit == null) {
			return;
		}
		WindowEvent windowEvent = new WindowEvent(window, WindowEvent.WINDOW_CLOSING);
		toolkit.getSystemEventQueue().postEvent(windowEvent);
	}
}
