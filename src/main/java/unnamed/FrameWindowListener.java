/*
 * Forwards a window's activation, deactivation and closing events to the matching DocumentFrame
 * callbacks. The other window events fall to WindowAdapter's empty methods.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowListener extends WindowAdapter
{
	final DocumentFrame	document;

	FrameWindowListener(final DocumentFrame document)
	{
		this.document = document;
	}

	@Override
	public void windowActivated(final WindowEvent e)
	{
		document.onActivated();
	}

	@Override
	public void windowDeactivated(final WindowEvent e)
	{
		document.onDeactivated();
	}

	@Override
	public void windowClosing(final WindowEvent e)
	{
		document.onClosing();
	}
}
