package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class SettingsTable extends FileTypeBase {
  private static ErrorSink2 sharedSettings;
  private static final String[] strings;

  @Override
  public ErrorSink2 getSharedSettings() {
    if (sharedSettings == null) {
      sharedSettings = new SettingsTokenSource();
    }
    return sharedSettings;
  }

  SettingsTable() {
    super(6, strings[0]);
    altName = strings[1];
    description = strings[2];
    keyChar = 'V';
    altKeyChar = 'V';
    color = Color.decode("0xCACACA");
    defaultOn = true;
    level = 3;
    active = true;
  }

  @Override
  public TokenSource createSettings() {
    return new SettingsTokenSource();
  }

  @Override
  protected String formatText(FileContext context, char[] header, int base, Charset charset, String actual) {
    return HeaderDescriber.describe(context, header, base, actual);
  }

  private static char[] toDecodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 31;
    }
    return chars;
  }

  private static String xorDecode(int key, char[] data) {
    String result;
    int length = data.length;
    int index = 0;

    while (true) {
      if (length <= index) {
        result = (new String(data)).intern();
        break;
      }
      char current = data[index];
      int mask;

      switch (index % 7) {
        case 0:
          mask = 14;
          break;
        case 1:
          mask = 40;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 46;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 44;
          break;
        default:
          mask = 31;
          break;
      }

      data[index] = (char) (current ^ (key ^ mask));
      ++index;
    }
    return result;
  }

  // Unpacks the string table from a length-prefixed packed string.
  static {
    String[] table = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;

    while (true) {
      position++;
      String decoded = xorDecode(43, toDecodeChars(packed.substring(position, position + chunkLength)));
      table[count++] = decoded;
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    strings = table;
  }
}
