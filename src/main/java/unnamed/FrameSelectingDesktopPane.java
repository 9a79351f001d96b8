/*
 * A desktop pane that hides and disables each added component whose class name equals a fixed
 * marker, and that replaces frame cycling for ManagedInternalFrames. When the selected frame is
 * managed, selectFrame asks the AppContext for the frame next to that frame's document in the
 * given direction. If there is none, it walks the opposite way to the far end and activates that
 * frame, which wraps the cycle around.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JInternalFrame;

class FrameSelectingDesktopPane extends BasicDesktopPane
{
	final AppContext	appContext;

	FrameSelectingDesktopPane(final AppContext appContext)
	{
		this.appContext = appContext;
	}

	@Override
	public Component add(final Component comp)
	{
		final Component ret = super.add(comp);
		// The check compares class names, so subclasses of the marked class are not hidden.
		if (ClassNames.classNameOf(comp).equals(HIDDEN_MARKER))
		{
			comp.setVisible(false);
			comp.setEnabled(false);
		}
		return ret;
	}

	@Override
	public JInternalFrame selectFrame(final boolean forward)
	{
		final JInternalFrame selectedFrame = super.getSelectedFrame();
		// Unmanaged frames keep JDesktopPane's own cycling.
		if (!(selectedFrame instanceof ManagedInternalFrame))
			return super.selectFrame(forward);
		final DocumentFrame document = ((ManagedInternalFrame) selectedFrame).getDocument();
		JInternalFrame ret = appContext.findFrame(document, forward);
		if (ret != null)
		{
			((ManagedInternalFrame) ret).activate(false);
			return ret;
		}
		ret = selectedFrame;
		DocumentFrame doc = document;
		// Follows findFrame in the opposite direction until it returns null, keeping the last
		// frame found. For example, with frames A, B, C, C selected, forward true and nothing
		// after C, the walk visits B, then A, and selects A.
		while (doc != null)
		{
			final JInternalFrame tmp = appContext.findFrame(doc, !forward);
			doc = tmp == null ? null : ((ManagedInternalFrame) tmp).getDocument();
			if (tmp != null)
				ret = tmp;
		}
		// If the walk found no other frame, the selected frame is returned without reactivating
		// it.
		if (ret == selectedFrame)
			return ret;
		((ManagedInternalFrame) ret).activate(false);
		return ret;
	}

	private static final String	HIDDEN_MARKER	= decode(54, unmask(""));

	private static char[] unmask(final String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0xf;
		return chars;
	}

	private static String decode(final int key, final char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
