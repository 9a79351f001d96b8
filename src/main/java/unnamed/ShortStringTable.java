/*
 * Defines a file type whose name, description and both text results are entries of a table that
 * the static initializer XOR-decodes; the constructor and overrides only index that table.
 */
package unnamed;

import java.nio.charset.Charset;

class ShortStringTable extends FileTypeBase {
  private static final String[] strings;

  ShortStringTable() {
    super(10, strings[0]);
    keyChar = 'P';
    description = strings[1];
  }

  @Override
  protected String fallbackText(FileContext context, char[] header, int base, String actual) {
    return strings[2];
  }

  @Override
  protected String formatText(FileContext context, char[] header, int base, Charset charset, String actual) {
    return strings[3];
  }

  private static char[] toDecodeChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      // A one-character chunk gets an extra XOR with 14 on top of the positional mask.
      chars[0] ^= 14;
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

      // The mask cycles every seven positions, and each char is XORed with key ^ mask; with key 34
      // at index 1 that is 34 ^ 99 = 65.
      switch (index % 7) {
        case 0:
          mask = 41;
          break;
        case 1:
          mask = 99;
          break;
        case 2:
          mask = 116;
          break;
        case 3:
          mask = 67;
          break;
        case 4:
          mask = 54;
          break;
        case 5:
          mask = 93;
          break;
        default:
          mask = 14;
          break;
      }

      data[index] = (char) (current ^ (key ^ mask));
      ++index;
    }
    return result;
  }

  // Unpacks the string table from two length-prefixed packed strings, each with its own key.
  static {
    String[] table = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\n';
    int position = -1;
    int key = 34;
    boolean secondPart = false;

    while (true) {
      position++;
      table[count++] = xorDecode(key, toDecodeChars(packed.substring(position, position + chunkLength)));
      // A chunk starts one past its length char, so after the jump, position sits on the next
      // length char or past the end of this part.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Moves to the second packed string with its own first length and key, while count keeps
      // running into the same four-slot table.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      key = 80;
      secondPart = true;
    }

    strings = table;
  }
}
