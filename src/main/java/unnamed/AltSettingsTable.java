package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class AltSettingsTable extends FileTypeBase {
  private static ErrorSink2 sharedSettings;
  private static final String[] strings;

  @Override
  public ErrorSink2 getSharedSettings() {
    if (sharedSettings == null) {
      sharedSettings = new AltSettingsSink();
    }
    return sharedSettings;
  }

  @Override
  protected String formatText(FileContext context, char[] header, int base, Charset charset, String actual) {
    return strings[2];
  }

  AltSettingsTable() {
    super(7, strings[1]);
    altName = null;
    description = strings[0];
    keyChar = 'X';
    altKeyChar = 'X';
    color = Color.decode("0xA082FF");
    defaultOn = false;
    level = 3;
    active = true;
  }

  private static char[] toDecodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 74;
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
          mask = 124;
          break;
        case 2:
          mask = 118;
          break;
        case 3:
          mask = 48;
          break;
        case 4:
          mask = 123;
          break;
        case 5:
          mask = 35;
          break;
        default:
          mask = 74;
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
    char chunkLength = '\u0003';
    int position = -1;

    while (true) {
      position++;
      String decoded = xorDecode(7, toDecodeChars(packed.substring(position, position + chunkLength)));
      table[count++] = decoded;
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }

    strings = table;
  }
}
