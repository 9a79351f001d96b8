/*
 * Wraps a long for the evaluator. It converts to the other primitive wrappers with Java casts and
 * mirrors itself into the target VM. applySign negates or complements the stored value in place,
 * and toLong returns this same instance.
 */
package unnamed;

import com.sun.jdi.Value;

class LongValue2
  extends AbstractPrimitiveValue
{
  long value;
  final VmContext vmContext;
  
  LongValue2(VmContext vmContext, long value)
  {
    super(vmContext, vmContext.findType(typeName));
    
    this.vmContext = vmContext;
    this.value = value;
  }
  
  @Override
  public ByteValue toByte()
  {
    // The cast goes through int and keeps only the low byte: 0x100000101L gives 1.
    return new ByteValue(vmContext, (byte)(int)value);
  }
  
  @Override
  public CharValue toChar()
  {
    return new CharValue(vmContext, (char)(int)value);
  }
  
  @Override
  public DoubleValue2 toDouble()
  {
    // Above 2^53 not every long fits exactly in a double: 9007199254740993L becomes
    // 9007199254740992.0.
    return new DoubleValue2(vmContext, value);
  }
  
  @Override
  public FloatValue2 toFloat()
  {
    return new FloatValue2(vmContext, value);
  }
  
  @Override
  public IntValue2 toInt()
  {
    // Truncates to the low 32 bits: 4294967297L becomes 1.
    return new IntValue2(vmContext, (int)value);
  }
  
  @Override
  public LongValue2 toLong()
  {
    return this;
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
    // Creates a long mirror in the target VM through the context's VirtualMachine.
    return vmContext.vm.mirrorOf(value);
  }
  
  @Override
  public void applySign(char sign)
  {
    // Negating Long.MIN_VALUE overflows back to Long.MIN_VALUE.
    if (sign == '-') {
      value = (-value);
    } else if (sign == '~') {
      // XOR with -1L flips every bit, so 0L becomes -1L.
      value ^= -1L;
    }
  }
  
  @Override
  public String toLiteral()
  {
    // Plain decimal digits with no L suffix.
    return Long.valueOf(value)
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
   * Each char is XORed in place with the seed and with a key picked by its index modulo 7, and the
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
        i = 82;
        break;
      case 1: 
        i = 59;
        break;
      case 2: 
        i = 27;
        break;
      case 3: 
        i = 111;
        break;
      case 4: 
        i = 69;
        break;
      case 5: 
        i = 103;
        break;
      case 6: 
      default: 
        i = 68;
      }
      target[index] = ((char)(keyPart ^ i ^ fragment.charAt(index)));
      length = decoded.length;
    }
    return new String(decoded).intern();
  }
  
  private static char[] decodeChars(String text) {
    char[] decoded = text.toCharArray();
    if (2 > decoded.length) {
      decoded[0] = ((char)(decoded[0] ^ 0x44));
    }
    return decoded;
  }
}
