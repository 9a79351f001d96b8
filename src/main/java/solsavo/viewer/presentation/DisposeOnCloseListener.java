/*
 * Disposes the host's dialog once its window has closed, then clears the host's reference so that
 * a repeated close event does nothing.
 */
package solsavo.viewer.presentation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseListener extends WindowAdapter {
	final DialogHost host;
	
	DisposeOnCloseListener(DialogHost host) {
		this.host = host;
	}
	
	@Override
	public void windowClosed(WindowEvent event) {
		// Dispose the dialog to release its resources.
		if (host.dialog != null) {
			host.dialog.dispose();
			host.dialog = null;
		}
	}
}
