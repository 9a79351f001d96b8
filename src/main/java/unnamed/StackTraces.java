/*
 * Renders a throwable's stack trace as text, keeping only its start and end when it is long.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {
  /**
   * Decoded once when the class loads, and placed between the kept head and tail of long traces.
   */
  private static final String truncationMarker = decode(7, prepare(""));

  public static String stackTraceOf(final Throwable t) {
    final StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    final String stackTrace = sw.toString();
    final int len = stackTrace.length();
    // Traces of 8000 chars or more keep the first and last 3800 chars with the marker between: a
    // 10000-char trace yields chars 0–3799, the marker, then chars 6200–9999.
    if (len < 8000) {
      return stackTrace;
    } else {
      final String startPart = stackTrace.substring(0, 3800);
      final String endPart = stackTrace.substring(len - 3800, len);
      return startPart + truncationMarker + endPart;
    }
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x60;
    }
    return chars;
  }

  private static String decode(final int key, final char[] data) {
    for (int i = 0, length = data.length; i < length; ++i) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 49;
          break;
        case 4:
          mask = 65;
          break;
        case 5:
          mask = 103;
          break;
        default:
          mask = 96;
          break;
      }
      data[i] ^= key ^ mask;
    }
    return new String(data).intern();
  }
}
