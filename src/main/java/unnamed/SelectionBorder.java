/*
 * Draws a selection outline around SelectableComponent instances in the component's border color.
 * Nothing is drawn when the component is neither selected nor highlighted; a selected-only
 * component gets a 1-pixel outline and a highlighted one gets 3 pixels.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class SelectionBorder implements Border {

	private final int thickness = 3;

	@Override
	public Insets getBorderInsets(Component c) {
		// The insets always reserve 3 pixels on each side, the width of the thickest outline.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y,
			int width, int height) {
		if(!(c instanceof SelectableComponent))
			throw new InternalError(errorMessage);

		SelectableComponent ss = (SelectableComponent) c;
		if(!ss.isSelected() && !ss.isHighlighted()) {
			return;
		}

		Color oldColor = g.getColor();
		g.setColor(ss.getBorderColor());
		final int borderSize = ss.isHighlighted() ? 3 : 1;
		// Each pass moves the rectangle in by one pixel. The -1 is needed because drawRect covers
		// width+1 pixels. For a 20x10 area with i=2, the rectangle starts at x+2,y+2 and is 15x5.
		for(int i=0; i<borderSize; i++) {
			g.drawRect(x+i, y+i, width - i - i - 1,
					height - i - i - 1);
		}
		g.setColor(oldColor);
	}

	private static final String errorMessage;
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 87;
		}
		return chs;
	}
	private static String decodeString(int hash, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 82;
				break;
			case 1:
				h = 35;
				break;
			case 2:
				h = 31;
				break;
			case 3:
				h = 96;
				break;
			case 4:
				h = 69;
				break;
			case 5:
				h = 6;
				break;
			default:
				h = 87;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}
	static {
		errorMessage = decodeString(86, prepareChars(""));
	}
}
