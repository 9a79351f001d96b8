package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**Compares two fields.*/
public class FieldComparator implements Comparator<Field> {
  public static final int SORT_BY_CLASS = 0;
  public static final int SORT_BY_CLASS_NAME = 1;
  public static final int SORT_BY_NAME = 2;
  public static final int SORT_BY_TYPE_NAME = 3;
  private static final int MODE_DEFAULT = 4;
  
  
  /**The sort mode.*/
  private final int mode;
  
  
  /**Creates a comparator with the specified mode.*/
  public FieldComparator(int mode_) {
    mode = mode_;
  }
  
  
  private static final String[] names;
  
  /**Gets the name of a mode.*/
  public static String nameOf(int mode) {
    return names[mode];
  }
  
  
  private static final Map<String, FieldComparator> comparators;
  
  /**Gets a field comparator by name.*/
  public static FieldComparator byName(String name) {
    return comparators.get(name);
  }
  
  
  /**Counts the sort modes.*/
  public static int count() {
    return names.length;
  }
  
  
  /**{@inheritDoc}*/
  @Override
  public int compare(Field o1, Field o2) {
    try {
      return compareFields(o1, o2);
    } catch(RuntimeException x) {
      JdiUtils.logException(x);
      return 0;
    }
  }
  

  /**Compares two fields.*/
  private int compareFields(Field o1, Field o2) {
    if(mode == SORT_BY_CLASS) {
      int n = JdiUtils.compareTypes((Type) o1.declaringType(), (Type) o2.declaringType());
      if(n != 0) {
        return n;
      }
    } else if(mode == SORT_BY_CLASS_NAME) {
      int n = StringOrder.compare(o1.declaringType().name(), o2.declaringType().name());
      if(n != 0) {
        return n;
      }
    } else if(mode == SORT_BY_TYPE_NAME) {
      int n = StringOrder.compare(o1.typeName(), o2.typeName());
      if(n != 0) {
        return n;
      }
    }

    int n = StringOrder.compare(o1.name(), o2.name());
    if(n != 0) {
      return n;
    }

    return o1.compareTo(o2);
  }
  
  // Decodes the packed strings in two segments, each with its own key
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\n';
    int offset = -1;
    outer: while (true) {
      int key = 80;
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
            names = new String[] {
              decoded[3],
              decoded[2],
              decoded[0],
              decoded[1]
            };
            
            comparators = new HashMap<>();
            for(int i = 0; i < names.length; ++i) {
              comparators.put(names[i], new FieldComparator(i));
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000e';
            offset = -1;
            break;
        }
        key = 95;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        segment = 0;
      }
    }
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x31;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 108;
          break;
        case 2:
          mask = 22;
          break;
        case 3:
          mask = 100;
          break;
        case 4:
          mask = 66;
          break;
        case 5:
          mask = 13;
          break;
        default:
          mask = 49;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
