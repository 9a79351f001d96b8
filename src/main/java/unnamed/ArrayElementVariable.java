package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class ArrayElementVariable extends BaseNode {
   public int index;
   public ArrayReference array;
   ReferenceType refType;
   private final ArrayType arrayType;
   private String label;
   final unnamed.ViewerModel viewer;
   private static final String fallbackTypeName = xorString(52, xorChars(""));

   ArrayElementVariable(
      unnamed.ViewerModel model,
      int idx,
      ReferenceType refTyp,
      Value val,
      ArrayReference arr
   ) {
      super(model);
      this.viewer = model;
      this.index = idx;
      this.refType = refTyp;
      this.value = val;
      this.array = arr;
      this.arrayType = (ArrayType)unnamed.JdiTypeUtil.arrayTypeOf(this.array);
   }

   @Override
   public void initNames(List<TypeBinding> l, List<String> l2, String type) {
      this.typeNames = l2;
      this.label = unnamed.ViewerModel.toSignature(type);
   }

   @Override
   public unnamed.PresentationInfo describe(
      boolean isSynth, boolean isFin, boolean isFimm, unnamed.NodeRole role
   ) {
      unnamed.PresentationInfo pi = super.describe(isSynth, isFin, isFimm, role);
      pi.addCapability(unnamed.Capability.CATEGORY_CHANGEABLE);
      pi.addCapability(unnamed.Capability.CHANGE_VALUE);
      pi.setLabel("[" + this.index + "]");
      return pi;
   }

   @Override
   public Type getType() {
      if (this.refType == null || !(this.refType instanceof ArrayType)) {
         return null;
      }

      Type tp = unnamed.JdiTypeUtil.componentType((ArrayType)this.refType);
      if (tp != null) {
         return tp;
      }

      String compTypeName = unnamed.JdiTypeUtil.componentTypeName((ArrayType)this.refType);
      List<?> types = this.viewer.findTypes(compTypeName);
      return types.size() == 1 ? (Type)types.get(0) : null;
   }

   @Override
   public String getTypeName() {
      return this.refType != null && this.refType instanceof ArrayType
         ? unnamed.JdiTypeUtil.componentTypeName((ArrayType)this.refType)
         : null;
   }

   @Override
   public String getDisplayName() {
      return "[" + this.index + "]";
   }

   @Override
   public String getValueText(List<TypeBinding> p, List<TypeBinding> f, ReferenceType qual) {
      StringBuilder buf = new StringBuilder();
      String fb = fallbackTypeName;
      if (this.refType instanceof ArrayType) {
         fb = unnamed.JdiTypeUtil.componentTypeName((ArrayType)this.refType);
      }

      List<TypeBinding> bindings = p != null ? p : f;
      String fmt = this.getSignatureText();
      if (fmt != null) {
         StringBuilder raw = new StringBuilder();
         unnamed.SignatureFormatter.appendType(fmt, 0, fmt.length(), null, raw, null, false, bindings, 1);
         String body = raw.toString();
         buf.append(body);
         buf.append(unnamed.JdiUtils.formatTypeName(body, fb, false));
      } else {
         buf.append(fb);
      }

      return buf.toString();
   }

   public void setIndex(int i) {
      this.index = i;
   }

   @Override
   protected String getSignatureText() {
      return this.label;
   }

   @Override
   protected List<Field> getFields() {
      if (this.getRuntimeType() != null) {
         return super.getFields();
      }

      Type tp = unnamed.JdiTypeUtil.componentType(this.arrayType);
      return (List<Field>)(tp instanceof ReferenceType ? unnamed.JdiTypeUtil.fieldsOf((ReferenceType)tp) : null);
   }

   private static char[] xorChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= '=';
      }

      return chars;
   }

   // Decodes a packed string constant.
   private static String xorString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         switch (i % 7) {
            case 0:
               chars[i] = (char)(chars[i] ^ key ^ 10);
               break;
            case 1:
               chars[i] = (char)(chars[i] ^ key ^ 27);
               break;
            case 2:
               chars[i] = (char)(chars[i] ^ key ^ 28);
               break;
            case 3:
               chars[i] = (char)(chars[i] ^ key ^ 81);
               break;
            case 4:
               chars[i] = (char)(chars[i] ^ key ^ 79);
               break;
            case 5:
               chars[i] = (char)(chars[i] ^ key ^ 54);
               break;
            default:
               chars[i] = (char)(chars[i] ^ key ^ 61);
         }
      }

      return new String(chars).intern();
   }
}
