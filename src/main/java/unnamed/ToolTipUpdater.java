/*
 * When updateToolTip is called, refreshes a console panel's view and then shows the view's item
 * count in the wrap button's tooltip. The progress and start notifications do nothing.
 */
package unnamed;

import javax.swing.JButton;

class ToolTipUpdater implements FileListener
{
	@Override
	public void onProgress(int paramInt, String paramString1, String paramString2)
	{
	 
	}

	@Override
	public void onStart()
	{
	 
	}

	@Override
	public void updateToolTip()
	{
		// The view is reloaded, laid out, given a new status and refreshed before getItemCount is
		// read.
		this.console.view.reload();
		this.console.view.updateLayout();
		this.console.view.updateStatus();
		this.console.view.refresh();
		// When the panel has no wrap button, only the view is refreshed. Otherwise the tooltip is
		// the fixed prefix followed by the count, for example the prefix then 12 for twelve items.
		if (this.console.wrapButton != null) {
			JButton localJButton = this.console.wrapButton;
			int i = this.console.view.getItemCount();
			localJButton.setToolTipText(toolTipPrefix + i);
		}
	}

	ToolTipUpdater(ConsolePanel paramConsolePanel)
	{
		this.console = paramConsolePanel;
	}

	final ConsolePanel console;
	private static final String toolTipPrefix = decodeString(89, toXorChars(""));

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x74);
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
