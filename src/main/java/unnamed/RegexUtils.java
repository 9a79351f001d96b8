/*
 * Reports whether a regular expression matches anywhere in a character sequence, logging instead
 * of throwing when the pattern is invalid.
 */
package unnamed;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexUtils {
  private static final String[] strings;

  // Decodes the packed string table, a sequence of length-prefixed chunks.
  static {
    final String[] decoded = new String[2];
    int count = 0;
    final String packed = "";
    int chunkLength = 28;
    int pos = 0;
    while (true) {
      decoded[count++] = decode(64, prepare(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  private RegexUtils() {}

  public static boolean containsMatch(final CharSequence str, final String regex) {
    final Pattern p;
    try {
      // The pattern is compiled on every call with no flags, so repeated use pays the compile cost
      // each time.
      p = Pattern.compile(regex, 0);
    } catch (final PatternSyntaxException e) {
      // An invalid pattern logs an error, prefixed with the application name when AppInfo provides
      // one, prints the current stack and returns false. A false result therefore means either no
      // match or a bad pattern.
      final String appName = AppInfo.getName();
      Log.error((appName == null) ? strings[0] : (appName + strings[1]));
      Thread.dumpStack();
      return false;
    }
    // find accepts a match anywhere, so "\d+" against "abc123" gives true, whereas matches would
    // require the whole input to match.
    return p.matcher(str).find();
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xe;
    }
    return chars;
  }

  private static String decode(final int key, final char[] data) {
    for (int i = 0, length = data.length; i < length; ++i) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 117;
          break;
        case 1:
          mask = 61;
          break;
        case 2:
          mask = 48;
          break;
        case 3:
          mask = 22;
          break;
        case 4:
          mask = 71;
          break;
        case 5:
          mask = 57;
          break;
        default:
          mask = 14;
          break;
      }
      data[i] ^= key ^ mask;
    }
    return new String(data).intern();
  }
}
