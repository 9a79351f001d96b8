/*
 * Listens for file events and, when a tooltip refresh is requested, has the panel's editor redraw
 * its display, status, actions and layout. It then sets the panel button's tooltip to a fixed
 * prefix followed by the editor's count. The event and reset callbacks do nothing, so only
 * refreshTooltip changes anything.
 */
package unnamed;

class TooltipRefresher
  implements FileListener
{
  /**
   * Set once by the constructor; each refresh reaches the editor and button through it.
   */
  final TextPanel panel;
  private static final String tooltipPrefix = decodeString(38, toXorChars(""));

  TooltipRefresher(TextPanel textPanel) { panel = textPanel; }

  /**
   * Per-event and reset notices are ignored, so the display only changes when refreshTooltip is
   * called.
   */
  @Override
  public void onEvent(int index, String text, String detail) {}

  @Override
  public void onReset() {}

  @Override
  public void refreshTooltip() {
    panel.editor.refreshDisplay();
    panel.editor.refreshStatus();
    panel.editor.refreshActions();
    panel.editor.refreshLayout();
    // The button may be absent, in which case only the four editor refreshes run.
    if (panel.button != null) {
      panel.button.setToolTipText(tooltipPrefix + panel.editor.getCount() + "");
    }
  }

  private static char[] toXorChars(String plain) { char[] chars = plain.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0xF));
    }
    return chars;
  }

  // XORs each char with the key and a repeating 7-value pattern.
  private static String decodeString(int key, char[] chars)
  {
    int i = 0; for (int length = chars.length; i < length; i++)
    {
      // Position i uses the mask for i modulo 7, so the masks repeat every seven chars. Applying
      // the same key and mask again restores the input.
      switch (i % 7) {
      case 0:  chars[i] = ((char)(chars[i] ^ key ^ 0x2D)); break;
      case 1:  chars[i] = ((char)(chars[i] ^ key ^ 0x44)); break;
      case 2:  chars[i] = ((char)(chars[i] ^ key ^ 0x2C)); break;
      case 3:  chars[i] = ((char)(chars[i] ^ key ^ 0x6C)); break;
      case 4:  chars[i] = ((char)(chars[i] ^ key ^ 0x5B)); break;
      case 5:  chars[i] = ((char)(chars[i] ^ key ^ 0x3F)); break;
      default:
        chars[i] = ((char)(chars[i] ^ key ^ 0xF));
      }
    }

    return new String(chars).intern();
  }
}
