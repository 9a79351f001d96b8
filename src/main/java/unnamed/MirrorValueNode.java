/*
 * Abstract base for nodes backed by a JDI Mirror: subclasses supply the mirror through getMirror,
 * and the viewer model is kept alongside the BaseNode state.
 */
package unnamed;

import com.sun.jdi.Mirror;

public abstract class MirrorValueNode extends BaseNode {
   final unnamed.ViewerModel viewer;

   public MirrorValueNode(unnamed.ViewerModel model) {
      super(model);
      this.viewer = model;
   }

   public abstract Mirror getMirror();
}
