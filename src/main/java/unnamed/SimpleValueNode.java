/*
 * Leaf node for a single value with an optional explicit type and label text. The label is the
 * detail text when one is given, wrapped in parentheses when requested, and otherwise the plain
 * text. The value text is the runtime type name, falling back to the value's own type name. A
 * computed flag survives rebuild and is toggled by markComputed and clearComputed.
 */
package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

public class SimpleValueNode extends BaseNode {
   private final String text;
   private final String detail;
   private final boolean parenthesize;
   Type type;
   private boolean computed;
   final unnamed.ViewerModel viewer;

   SimpleValueNode(
      unnamed.ViewerModel viewer,
      Value val,
      Type tp,
      String txt,
      String objText,
      boolean exprText
   ) {
      super(viewer);
      this.viewer = viewer;
      this.value = val;
      this.type = tp;
      this.text = txt;
      this.detail = objText;
      this.parenthesize = exprText;
      // Custom text counts as present whenever a detail string is passed, even an empty one.
      this.hasCustomText = objText != null;
   }

   @Override
   public void initNames(List<TypeBinding> bindings, List<String> typeNames, String type) {
   }

   @Override
   public unnamed.PresentationInfo describe(
      boolean isSynth, boolean isFin, boolean isFimm, unnamed.NodeRole data
   ) {
      unnamed.PresentationInfo pi = super.describe(isSynth, isFin, isFimm, data);
      // With detail "x+1" and parenthesize set the label is "(x+1)"; with detail null the plain
      // text is used.
      pi.setLabel(
         this.detail == null ? this.text : (this.parenthesize ? "(" + this.detail + ")" : this.detail)
      );
      return pi;
   }

   @Override
   public void rebuild() {
      // Reconfigures with the current computed flag, scope and access level, so a prior
      // markComputed survives the rebuild.
      this.configure(
         unnamed.NodeRole.NOT_APPLICABLE,
         false,
         false,
         this.computed,
         null,
         null,
         null,
         null,
         null,
         false,
         null,
         this.scope,
         this.accessLevel
      );
   }

   @Override
   public void clearComputed() {
      this.computed = false;
   }

   @Override
   public Type getType() {
      // An explicit type takes precedence over the value's type; with no type and a null value the
      // result is null.
      if (this.type != null) {
         return this.type;
      }

      return this.value == null ? null : unnamed.JdiTypeUtil.typeOf(this.value);
   }

   @Override
   public String getDisplayName() {
      return null;
   }

   @Override
   public String getSignatureText() {
      return null;
   }

   @Override
   public String getValueText(List<TypeBinding> p, List<TypeBinding> f, ReferenceType qual) {
      StringBuilder buf = new StringBuilder();
      // When no runtime type is known the name comes from the value, and if both are missing the
      // text is empty.
      Type tp = this.getRuntimeType();
      String tpName = null;
      if (tp != null) {
         tpName = unnamed.JdiTypeUtil.typeName(tp);
      }

      if (tpName == null && this.value != null) {
         tpName = unnamed.JdiTypeUtil.valueTypeName(this.value);
      }

      String sig = this.getSignatureText();
      if (sig != null) {
         StringBuilder sigBuf = new StringBuilder();
         unnamed.SignatureFormatter.appendType(sig, 0, sig.length(), null, sigBuf, null, false, p, 1);
         buf.append(sigBuf);
      } else if (tpName != null) {
         buf.append(tpName);
      }

      return buf.toString();
   }

   public void markComputed() {
      this.computed = true;
   }
}
