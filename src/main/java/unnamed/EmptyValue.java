/*
 * A JDI Value with no type and no virtual machine. Its only content is a fixed text that toString
 * returns. The text is built once, when the class loads, by the two helper methods.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

class EmptyValue
  implements Value
{
  private static final String text = decodeText(31, decodeChars(""));
  
  @Override
  public String toString()
  {
    return text;
  }
  
  @Override
  public Type type()
  {
    // Callers asking for the type get null and must handle a value without one.
    return null;
  }
  
  @Override
  public VirtualMachine virtualMachine()
  {
    // There is no owning VM either, so nothing can be mirrored from this value.
    return null;
  }
  
  private static char[] decodeChars(String text) {
    char[] decoded = text.toCharArray();
    if (2 > decoded.length) {
      decoded[0] = ((char)(decoded[0] ^ 0x34));
    }
    return decoded;
  }
  
  /**
   * Each char is XORed in place with the seed and with a key chosen by its index modulo 7, and the
   * result is interned.
   */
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
        i = 38;
        break;
      case 1: 
        i = 2;
        break;
      case 2: 
        i = 30;
        break;
      case 3: 
        i = 44;
        break;
      case 4: 
        i = 104;
        break;
      case 5: 
        i = 84;
        break;
      case 6: 
      default: 
        i = 52;
      }
      target[index] = ((char)(keyPart ^ i ^ fragment.charAt(index)));
      length = decoded.length;
    }
    return new String(decoded).intern();
  }
}
