package unnamed;

/**Describes an item in the filter combo box.*/
class FilterItem implements Comparable<FilterItem> {
  final FilterMode mode;
  final String value;
  final boolean special;
  
  
  FilterItem(final String value_, final FilterMode mode_) {
    value = value_;
    mode = mode_;
    special = mode == FilterMode.SHOW_DECLARED_IN && value.equals(strings[1]);
  }
  
  
  /**{@inheritDoc}*/
  @Override
  public int compareTo(final FilterItem o) {
    if(mode == FilterMode.SHOW_DECLARED_IN && o.mode == FilterMode.SHOW_DECLARED_IN) {
      return value.compareTo(o.value);
    } else {
      return mode.compareTo(o.mode);
    }
  }

  
  /**{@inheritDoc}*/
  @Override
  public boolean equals(final Object obj) {
    if(obj instanceof FilterItem) {
      FilterItem o = (FilterItem)obj;
      if(mode == FilterMode.SHOW_DECLARED_IN && o.mode == FilterMode.SHOW_DECLARED_IN) {
        return value.equals(o.value);
      } else {
        return mode == o.mode;
      }
    } else {
      return false;
    }
  }
  

  /**{@inheritDoc}*/
  @Override
  public int hashCode() {
    if(mode == FilterMode.SHOW_DECLARED_IN) {
      return value.hashCode();
    } else {
      return mode.hashCode();
    }
  }
  
  
  /**{@inheritDoc}*/
  @Override
  public String toString() {
    if(mode == FilterMode.SHOW_DEFAULT) {
      return strings[2];
    } else if(mode == FilterMode.SHOW_ALL) {
      return strings[0];
    } else if(mode == FilterMode.SHOW_VISIBLE) {
      return strings[4];
    } else {
      String suffix = value;
      return strings[3] + suffix;
    }
  }

  private static final String[] strings;
  
  // Decodes the packed strings in two segments, each with its own key
  static {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int offset = -1;
    outer: while (true) {
      int key = 119;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int segment = -1;
      while (true) {
        String value = decode(key, toChars(chunk));
        switch (segment) {
          case 0:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            strings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            offset = -1;
            break;
        }
        key = 66;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        segment = 0;
      }
    }
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x42;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 57;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 121;
          break;
        case 4:
          mask = 69;
          break;
        case 5:
          mask = 100;
          break;
        default:
          mask = 66;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
