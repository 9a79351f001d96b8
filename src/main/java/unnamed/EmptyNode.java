/*
 * A contentless node whose evaluation always yields an empty Delimited text; every other behaviour
 * is inherited from BaseNode.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class EmptyNode extends BaseNode {
   final unnamed.ViewerModel viewer;

   EmptyNode(unnamed.ViewerModel model) {
      super(model);
      this.viewer = model;
   }

   @Override
   public unnamed.Delimited evaluate(List<TypeBinding> p, List<TypeBinding> f, ReferenceType qual) {
      return new unnamed.Delimited("");
   }
}
