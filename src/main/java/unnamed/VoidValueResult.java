package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

class VoidValueResult
  extends MirrorValueBase
{
  private final VoidValue voidValue;
  private static final String[] labels;
  
  static
  {
    String[] parts = new String[2];
    int count = 0;
    String packed = "";
    int length = "".length();
    char partLength = '\u0006';
    int offset = -1;
    // each encoded part is preceded by its length
    while (true) {
      offset++;
      String part = decodeText(39, decodeChars(packed.substring(offset, offset + partLength)));
      parts[count++] = part;
      if ((offset += partLength) >= length) {
        break;
      }
      partLength = packed.charAt(offset);
    }
    labels = parts;
  }
  
  VoidValueResult(VoidValue voidValue)
  {
    super(JdiUtil2.typeOf(voidValue));
    
    this.voidValue = voidValue;
  }
  
  @Override
  public Value toMirror()
  {
    return voidValue;
  }
  
  @Override
  public String toLiteral()
  {
    return labels[1];
  }
  
  @Override
  public String toString()
  {
    return labels[0];
  }
  
  private static char[] decodeChars(String text) {
    char[] decoded = text.toCharArray();
    if (2 > decoded.length) {
      decoded[0] = ((char)(decoded[0] ^ 0x5C));
    }
    return decoded;
  }
  
  private static String decodeText(int i, char[] chars) {
    int length = chars.length;
    char[] decoded = chars;
    int key = i;
    for (int index = 0; length > index; index++) {
      String fragment = new String(decoded);
      int keyPart = key;
      char[] target = decoded;
      switch (index % 7) {
      case 0: 
        i = 59;
        break;
      case 1: 
        i = 125;
        break;
      case 2: 
        i = 18;
        break;
      case 3: 
        i = 73;
        break;
      case 4: 
        i = 33;
        break;
      case 5: 
        i = 119;
        break;
      case 6: 
      default: 
        i = 92;
      }
      target[index] = ((char)(keyPart ^ i ^ fragment.charAt(index)));
      length = decoded.length;
    }
    return new String(decoded).intern();
  }
}
