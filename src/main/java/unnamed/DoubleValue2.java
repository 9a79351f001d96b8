package unnamed;

import com.sun.jdi.Value;

class DoubleValue2
  extends AbstractPrimitiveValue
{
  double value;
  final VmContext vmContext;
  
  DoubleValue2(VmContext vmContext, double value)
  {
    // The JDI type is found by a name that decodeText builds once when the class loads.
    super(vmContext, vmContext.findType(typeName));
    
    this.vmContext = vmContext;
    this.value = value;
  }
  
  @Override
  public ByteValue toByte()
  {
    // Narrowing goes through int first: 3.9e10 becomes Integer.MAX_VALUE, whose low byte gives -1.
    return new ByteValue(vmContext, (byte)(int)value);
  }
  
  @Override
  public CharValue toChar()
  {
    // The cast goes through int: -1.5 becomes -1, then char 0xFFFF.
    return new CharValue(vmContext, (char)(int)value);
  }
  
  @Override
  public DoubleValue2 toDouble()
  {
    return this;
  }
  
  @Override
  public FloatValue2 toFloat()
  {
    return new FloatValue2(vmContext, (float)value);
  }
  
  @Override
  public IntValue2 toInt()
  {
    // Java casting turns NaN into 0 and clamps out-of-range values to the int limits.
    return new IntValue2(vmContext, (int)value);
  }
  
  @Override
  public LongValue2 toLong()
  {
    return new LongValue2(vmContext, (long)value);
  }
  
  @Override
  public ShortValue toShort()
  {
    return new ShortValue(vmContext, (short)(int)value);
  }
  
  @Override
  public String getTypeSignature()
  {
    return "";
  }
  
  @Override
  public Value toMirror()
  {
    // Creates a double mirror in the target VM through the context's VirtualMachine.
    return vmContext.vm.mirrorOf(value);
  }
  
  @Override
  public void applySign(char sign)
  {
    // Only '-' has an effect here; '~' or any other sign leaves a double unchanged.
    if (sign == '-') {
      value = -value;
    }
  }
  
  @Override
  public String toLiteral()
  {
    // Uses the Double.toString form, so ten billion renders as 1.0E10.
    return Double.valueOf(value)
      .toString();
  }
  
  @Override
  public String toString()
  {
    return String.valueOf(value);
  }
  
  private static final String typeName = decodeText(3, decodeChars(
    ""));
  /**
   * Rewrites the array in place: each char is XORed with the seed and with a key picked by the
   * index modulo 7, and the result is interned.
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
        i = 32;
        break;
      case 1: 
        i = 67;
        break;
      case 2: 
        i = 93;
        break;
      case 3: 
        i = 102;
        break;
      case 4: 
        i = 43;
        break;
      case 5: 
        i = 83;
        break;
      case 6: 
      default: 
        i = 115;
      }
      target[index] = ((char)(keyPart ^ i ^ fragment.charAt(index)));
      length = decoded.length;
    }
    return new String(decoded).intern();
  }
  
  private static char[] decodeChars(String text) {
    char[] decoded = text.toCharArray();
    if (2 > decoded.length) {
      decoded[0] = ((char)(decoded[0] ^ 0x73));
    }
    return decoded;
  }
}
