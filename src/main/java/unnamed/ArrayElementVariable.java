/*
 * Represents one element of a debuggee array as a tree node, holding the element value, its index,
 * the array reference and the array's reference type. The visible label is always "[index]", and
 * describe also marks the element as changeable. Type, type name and value text all come from the
 * array's component type. getType first asks JdiTypeUtil for the component type and, failing that,
 * looks it up by name through the viewer. initNames must run before getValueText for a signature
 * to be used, because the label is set only there.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class ArrayElementVariable extends BaseNode {
   /**
    * Public and reassignable through setIndex; every label is rebuilt from this value on each
    * call, so reindexing an element from 3 to 2 changes "[3]" to "[2]" on the next describe.
    */
   public int index;
   public ArrayReference array;
   ReferenceType refType;
   /**
    * Resolved once in the constructor from the array reference and read only by the getFields
    * fallback.
    */
   private final ArrayType arrayType;
   /**
    * Holds the signature converted in initNames; it stays null until then, so getSignatureText
    * returns null.
    */
   private String label;
   final unnamed.ViewerModel viewer;
   private static final String fallbackTypeName = xorString(52, xorChars(""));

   ArrayElementVariable(
      unnamed.ViewerModel model,
      int index,
      ReferenceType refType,
      Value value,
      ArrayReference array
   ) {
      super(model);
      this.viewer = model;
      this.index = index;
      this.refType = refType;
      this.value = value;
      this.array = array;
      this.arrayType = unnamed.JdiTypeUtil.arrayTypeOf(this.array);
   }

   @Override
   public void initNames(List<TypeBinding> bindings, List<String> typeNames, String signature) {
      this.typeNames = typeNames;
      this.label = unnamed.ViewerModel.toSignature(signature);
   }

   @Override
   public unnamed.PresentationInfo describe(
      boolean synthetic, boolean isFinal, boolean computed, unnamed.NodeRole role
   ) {
      unnamed.PresentationInfo presentation = super.describe(synthetic, isFinal, computed, role);
      presentation.addCapability(unnamed.Capability.CATEGORY_CHANGEABLE);
      presentation.addCapability(unnamed.Capability.CHANGE_VALUE);
      presentation.setLabel("[" + this.index + "]");
      return presentation;
   }

   @Override
   public Type getType() {
      // Only an array reference type has a component type, so a null or non-array refType yields
      // no type.
      if (this.refType == null || !(this.refType instanceof ArrayType)) {
         return null;
      }

      Type componentType = unnamed.JdiTypeUtil.componentType((ArrayType)this.refType);
      if (componentType != null) {
         return componentType;
      }

      // The fallback lookup accepts exactly one match: zero or several types with the component
      // name give null rather than an arbitrary pick.
      String componentTypeName = unnamed.JdiTypeUtil.componentTypeName((ArrayType)this.refType);
      List<?> types = this.viewer.findTypes(componentTypeName);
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
   public String getValueText(List<TypeBinding> parameterBindings, List<TypeBinding> fieldBindings, ReferenceType scope) {
      StringBuilder text = new StringBuilder();
      // Used as-is only when refType is not an array type; otherwise it is replaced by the
      // component type name.
      String typeName = fallbackTypeName;
      if (this.refType instanceof ArrayType) {
         typeName = unnamed.JdiTypeUtil.componentTypeName((ArrayType)this.refType);
      }

      // Parameter bindings take precedence over field bindings; when both are null the formatter
      // gets null bindings.
      List<TypeBinding> bindings = parameterBindings != null ? parameterBindings : fieldBindings;
      String signature = this.getSignatureText();
      if (signature != null) {
         StringBuilder raw = new StringBuilder();
         // The formatted signature is appended first, then the type name as
         // JdiUtils.formatTypeName renders it against that same formatted body.
         unnamed.SignatureFormatter.appendType(signature, 0, signature.length(), null, raw, null, false, bindings, 1);
         String body = raw.toString();
         text.append(body);
         text.append(unnamed.JdiUtils.formatTypeName(body, typeName, false));
      } else {
         text.append(typeName);
      }

      return text.toString();
   }

   public void setIndex(int index) {
      this.index = index;
   }

   @Override
   protected String getSignatureText() {
      return this.label;
   }

   @Override
   protected List<Field> getFields() {
      // With a known runtime type the base class's field list is used; otherwise the statically
      // declared component type's fields, or null when the component is not a reference type (for
      // example int).
      if (this.getRuntimeType() != null) {
         return super.getFields();
      }

      Type componentType = unnamed.JdiTypeUtil.componentType(this.arrayType);
      return componentType instanceof ReferenceType ? unnamed.JdiTypeUtil.fieldsOf((ReferenceType)componentType) : null;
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
