/*
 * Static helpers shared by the viewer classes: fitting text into a pixel width with a marker,
 * escaping chars and bytes as source-style literals, building indexed expressions, finding a
 * component's visible part in its viewport, and wiring focus and a copy shortcut. Fixed strings
 * come from the literals table, built once in the static initializer; methods index it by
 * position, so its order must stay fixed. needsEscape, built there too, lets encodeString skip
 * work.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import solsavo.viewer.jgrdi.DebugContext;

import unnamed.ClipboardHelper;
import unnamed.ComponentUtil;
import unnamed.StringUtils;

public final class Util
{
  private static final String[] literals;
  private static final boolean[] needsEscape;

  static {
    // Each segment is decoded with its block's key; the char right after a segment gives the next
    // segment's length, and the pre-increment of pos skips it. lastPart stops the loop once the
    // second block ends.
    String[] strings = new String[28];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 13;
    int pos = -1;
    int key = 127;
    boolean lastPart = false;
    while (true) {
      ++pos;
      strings[count++] = decode(key,
          toChars(packed.substring(pos, pos + segmentLength)));
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) break;
      // Continue with the second packed block.
      packed = "";
      packedLength = packed.length();
      segmentLength = 2;
      pos = -1;
      key = 13;
      lastPart = true;
    }
    literals = strings;

    // Flags the chars charLiteral rewrites when not raw; encodeString checks only chars below 256
    // against it.
    needsEscape = new boolean[256];
    needsEscape[0] = true;
    needsEscape[8] = true;  // \b
    needsEscape[9] = true;  // \t
    needsEscape[10] = true;  // \n
    needsEscape[12] = true;  // \f
    needsEscape[13] = true;  // \r
    needsEscape[34] = true;  // "
  }


  //
  // Constructors
  //

  private Util() {}


  //
  // Public static methods
  //

  public static boolean checkText(String text, Graphics2D g, int maxWidth) {
    FontMetrics fm = g.getFontMetrics();
    int width = ComponentUtil.textWidth(text, fm, g);
    return width <= maxWidth;
  }

  // Returns text possibly chopped (to make it fit into
  // maxWidth pixels) with a marker appended to the end.
  public static String chopText(String text, Graphics2D g, int maxWidth) {
    if (text.isEmpty()) return text;

    FontMetrics fm = g.getFontMetrics();

    int width = ComponentUtil.textWidth(text, fm, g);
    if (width <= maxWidth) return text;

    // Grows the prefix end n while prefix width plus marker fits, stepping back one at the first
    // overflow. If even n = 0 overflows, n becomes -1 and the marker alone is returned if it fits,
    // else an empty string.
    int markerWidth = ComponentUtil.textWidth(literals[4], fm, g);
    int n;
    for (int i = n = 0; n < text.length(); ++n) {
      if (ComponentUtil.textWidth(text, i, n, fm, g) + markerWidth > maxWidth) {
        --n;
        break;  // Use text up to but not including char at n.
      }
    }
    String chopped;
    if (n > 0) chopped = text.substring(0, n) + literals[4];
    else if (markerWidth <= maxWidth) chopped = literals[4];
    else chopped = "";

    return chopped;
  }

  // Returns text possibly chopped (to make it fit into
  // maxWidth pixels) with a marker prepended to the beginning.
  public static String chopTextLeft(String text, Graphics2D g, int maxWidth) {
    if (text.isEmpty()) return text;

    FontMetrics fm = g.getFontMetrics();

    int width = ComponentUtil.textWidth(text, fm, g);
    if (width <= maxWidth) return text;

    String marker = literals[14];
    int markerWidth = ComponentUtil.textWidth(marker, fm, g);
    int n;
    // Mirrors chopText from the right: moves the start n down while suffix plus marker fits, then
    // steps forward one at the first overflow. If the first step already overflows, n ends past
    // the text and the result is the marker if it fits alone, else empty.
    for (int i = n = text.length(); n >= 0; --n) {
      if (ComponentUtil.textWidth(text, n, i, fm, g) + markerWidth > maxWidth) {
        ++n;
        break;  // Use text from n up to and including end of text.
      }
    }
    String chopped;
    if (n < text.length()) {
      chopped = text.substring(n);
      chopped = literals[4] + chopped;
    } else if (markerWidth <= maxWidth) chopped = literals[4];
    else chopped = "";

    return chopped;
  }

  public static String encodeChar(char c) {
    return charLiteral(c, true, /* raw */ false);
  }

  public static String encodeString(String text, boolean raw) {
    boolean encode = false;
    for (int i = 0; i < text.length(); ++i) {
      char c = text.charAt(i);
      if (c < 256 && needsEscape[c]) { encode = true; break; }
    }
    // Text with no flagged char is returned as the same object; otherwise every char is rebuilt
    // through charLiteral in double-quote style.
    if (!encode) return text;

    StringBuilder b = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); ++i)
      b.append(charLiteral(text.charAt(i), false, /* raw */ raw));
    return b.toString();
  }

  /**
   * Returns the whole view rectangle when comp is the view, else the view rectangle in the
   * parent's coordinates intersected with comp's bounds. Yields null without a viewport ancestor
   * or when the viewport has no view.
   */
  public static Rectangle getScrolledRect(JComponent comp) {
    Container ancestor = SwingUtilities.
                         getAncestorOfClass(JViewport.class, comp);
    if (!(ancestor instanceof JViewport)) return null;

    JViewport vp = (JViewport)ancestor;
    Component view = vp.getView();
    if (view == null) return null;

    Rectangle bounds = comp.getBounds(null);
    Container parent = comp.getParent();
    Rectangle r;
    if (comp == view) r = vp.getViewRect();
    else {
      r = (parent == view? vp.getViewRect() :
           SwingUtilities.convertRectangle(view, vp.getViewRect(), parent));
      r = bounds.intersection(r);
    }
    return r;
  }

  public static char hexChar(int n) {
    // Values 10 and up map to letters, e.g. 11 gives 'B'; no range check is done.
    if (n < 10) return (char)('0' + n);
    return (char)('A' + (n - 10));
  }

  public static String encodeCppChar(byte b) {
    return byteLiteral(b, true, /* raw */ false);
  }

  public static void toClipboard(String s, Component requestor) {
    ClipboardHelper.copyText(s, requestor);
  }

  public static void repaintInsets(JComponent c) {
    ComponentUtil.repaintInsets(c);
  }

  public static String getPythonExpr(ViewerInitData vi, ViewerValueData vd,
                                     int index, DebugContext dc)
  {
    // A negative index or a null expression yields null; otherwise the expression is followed by
    // the suffix from getPythonExprEnd.
    if (index < 0) return null;
    String expr = vi.getExpression();
    if (expr == null) return null;

    String exprEnd = getPythonExprEnd(vd, index, dc);
    String expr2;
    if (vi.getNeedParen()) expr2 = "" + expr + "" + exprEnd;
    else expr2 = expr + exprEnd;
    return expr2;
  }

  public static String getPythonExprEnd(ViewerValueData vd, int index,
                                        DebugContext dc)
  {
    String exprEnd;
    if (vd.value().isInstanceOf(dc, literals[0]) ||
        vd.value().isInstanceOf(dc, literals[27]) ||
        vd.value().isInstanceOf(dc, literals[20]))
    {
      exprEnd = "" + index + "";
    } else if (vd.value().isInstanceOf(dc, literals[18])) {
      // Indices split into pairs: index 4 gives n = 2 with the even prefix, index 5 gives n = 2
      // with the odd prefix.
      int i = index, n;
      if ((i & 1) == 0) {  // no remainder
        n = i / 2;
        exprEnd = literals[7] + n + "";
      } else {  // 1 remainder
        n = i / 2;
        exprEnd = literals[3] + n + "";
      }
    } else {
      exprEnd = "" + index + "";
    }
    return exprEnd;
  }

  public static void makeFocusable(JComponent c, boolean showUnfocused) {
    // The focus listener makes FocusBorder redraw on each focus change, and the mouse listener
    // lets a click give focus.
    c.setFocusable(true);
    c.setBorder(FocusBorder.getOneInstance(showUnfocused));
    c.addFocusListener(new RepaintOnFocusListener(c));
    c.addMouseListener(new RequestFocusOnPress(c));
  }

  public static void setupCopyForAccessibleDescription(JComponent comp) {
    InputMap im = comp.getInputMap();
    // The platform's menu shortcut modifier plus C is bound in the WHEN_FOCUSED input map.
    int accel = comp.getToolkit().getMenuShortcutKeyMaskEx();
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, accel);
    im.put(ks, literals[1]);
    ActionMap am = comp.getActionMap();
    am.put(literals[9],
           new CopyDescriptionAction(comp));
  }

  public static void scrollPaneScroll(JComponent c, int direction,
                                      boolean increment)
  {
    ComponentUtil.scroll(c, direction, increment);
  }


  //
  // Private static methods
  //

  private static String charLiteral(char c, boolean singleQuoted, boolean raw)
  {
    String lit;
    // Named control chars are escaped even when raw; a quote is escaped only if it matches the
    // quoting style and raw is false; other chars outside space to 0x7F go to
    // StringUtils.escapeChar unless raw.
    switch (c) {
      case '\0': lit = literals[12]; break;
      case '\b': lit = literals[11]; break;
      case '\t': lit = literals[8]; break;
      case '\n': lit = literals[24]; break;
      case '\f': lit = literals[10]; break;
      case '\r': lit = literals[16]; break;
      case '\'':
        lit = (singleQuoted && !raw? literals[22] : String.valueOf(c));
        break;
      case '\"':
        lit = (!singleQuoted && !raw? literals[17] : String.valueOf(c));
        break;
      default:
        lit = (c >= ' ' && c <= '\u007F' || raw? String.valueOf(c) :
               StringUtils.escapeChar(c));
        break;
    }
    return lit;
  }

  private static String byteLiteral(byte b, boolean singleQuoted, boolean raw)
  {
    String lit;
    switch (b) {
      case '\0': lit = literals[5]; break;
      case '\b': lit = literals[21]; break;
      case '\t': lit = literals[25]; break;
      case '\n': lit = literals[23]; break;
      case '\f': lit = literals[13]; break;
      case '\r': lit = literals[26]; break;
      case 0x07: lit = literals[6]; break;
      case 0x0B: lit = literals[2]; break;
      case '\'':
        lit = (singleQuoted && !raw? literals[19] : String.valueOf((char)b));
        break;
      case '\"':
        lit = (!singleQuoted && !raw? literals[15] : String.valueOf((char)b));
        break;
      default:
        // Bytes are signed, so every byte from 0x80 up also takes this branch; b&0xFF gives
        // unsigned octal digits, e.g. 0xFF yields 377.
        if (b < ' ' && !raw) lit = "" + Integer.toOctalString(b&0xFF);
        else {
          lit = String.valueOf((char)b);
        }
        break;
    }
    return lit;
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) chars[0] ^= 0x5c;
    return chars;
  }

  // Decodes the packed characters in place with a repeating key table.
  private static String decode(int key, char[] chars) {
    // Position i uses mask entry i % 7, XORed with key; interning makes equal results share one
    // instance.
    for (int i = 0; i < chars.length; ++i) {
      int mask;
      switch (i % 7) {
        case 0: mask = 51; break;
        case 1: mask = 92; break;
        case 2: mask = 77; break;
        case 3: mask = 65; break;
        case 4: mask = 84; break;
        case 5: mask = 28; break;
        default: mask = 92; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
