/*
 * Line border whose color follows keyboard focus. A focused component gets a color read from
 * UIManager; an unfocused one gets either nothing or the Colors.FG color from ColorFactory,
 * depending on showUnfocused. When the chosen color is null, a blend of the component's colors is
 * used instead. paintBorder sets the inherited lineColor just before delegating to LineBorder, so
 * one instance can serve many components. getOneInstance lazily caches one 1-pixel instance per
 * showUnfocused value, and the UIManager key is computed once at class load.
 */
package solsavo.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import solsavo.Colors;

import unnamed.ColorBlender;
import unnamed.ColorFactory;

@SuppressWarnings("serial")
public class FocusBorder extends LineBorder
{
  final boolean showUnfocused;
  private static FocusBorder unfocusedInstance;
  private static FocusBorder focusedInstance;
  private static final String focusColorKey = decode(7, toChars(""));

  public FocusBorder(int thickness, boolean showUnfocused) {
    super(Color.WHITE, thickness);
    this.showUnfocused = showUnfocused;
  }

  public static FocusBorder getOneInstance(boolean showUnfocused) {
    if (showUnfocused) {
      if (focusedInstance == null)
        focusedInstance = new FocusBorder(1, true);
      return focusedInstance;
    } else {
      if (unfocusedInstance == null)
        unfocusedInstance = new FocusBorder(1, false);
      return unfocusedInstance;
    }
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height)
  {
    boolean hasFocus = c.hasFocus();
    // Without focus and with showUnfocused false, the reserved inset area is left unpainted.
    if (!hasFocus && !showUnfocused) return;

    Color focusColor = hasFocus? UIManager.getColor(focusColorKey) :
                                 ColorFactory.getInstance().getColor(Colors.FG);
    // Fall back to a blended color when none is available.
    if (focusColor == null) {
      ColorFactory cf = ColorFactory.getInstance();
      focusColor = ColorBlender.blend(c.getBackground(), c.getForeground(),
        cf.getColor(Colors.BG_RED), cf.getColor(Colors.HL_RED));
    }
    
    // lineColor is the inherited LineBorder field, reassigned on every paint so a shared instance
    // always draws the current component's color.
    lineColor = focusColor;
    super.paintBorder(c, g, x, y, width, height);
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) chars[0] ^= 0x7b;
    return chars;
  }

  // Decodes the packed characters in place with a repeating key table.
  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; ++i) {
      int mask;
      switch (i % 7) {
        case 0: mask = 116; break;
        case 1: mask = 90; break;
        case 2: mask = 31; break;
        case 3: mask = 71; break;
        case 4: mask = 38; break;
        case 5: mask = 73; break;
        default: mask = 123; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
