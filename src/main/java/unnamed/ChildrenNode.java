/*
 * Builds and refreshes a fixed set of group children under one tree node: a class-info node, a
 * static-fields group and, unless the viewer is in reduced view, an inherited-fields group. Each
 * populate call reconfigures the group nodes, then either creates the children the first time or
 * rebinds existing child slots by position. Expanded children are then populated in place, while
 * collapsed ones are cleared and get at most one dummy placeholder. A detached viewer clears all
 * children.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;

class ChildrenNode extends BaseNode {
   /**
    * The three group node objects live as long as this node; later populate calls only rebind
    * their info objects to the tree slots.
    */
   private final unnamed.StaticFieldsNode classInfoNode;
   private final unnamed.FieldGroupNode staticFieldsNode;
   private final unnamed.FieldGroupNode inheritedFieldsNode;
   final unnamed.ViewerModel viewer;

   ChildrenNode(unnamed.ViewerModel viewer) {
      super(viewer);
      this.viewer = viewer;
      this.classInfoNode = new unnamed.StaticFieldsNode(this.viewer);
      this.staticFieldsNode = new unnamed.FieldGroupNode(this.viewer, true);
      this.inheritedFieldsNode = new unnamed.FieldGroupNode(this.viewer, false);
   }

   @Override
   public boolean populateChildren(
      DebugContext cx, TreeNodeBase<ViewNode2> node, boolean y, boolean m
   ) {
      // A null tree node means the caller only asks whether children exist, and this node always
      // answers yes.
      if (node == null) {
         return true;
      }

      if (this.viewer.isDetached()) {
         node.removeAllChildren();
         return true;
      }

      this.classInfoNode.configure(
         unnamed.NodeRole.NOT_APPLICABLE, false, false, false, null, null, null, null, null, false, null, null, unnamed.AccessLevel.CLASS
      );
      this.staticFieldsNode.configure(
         unnamed.NodeRole.MARKER, false, false, false, null, null, null, null, null, false, null, null, unnamed.AccessLevel.CLASS
      );
      if (!this.viewer.isReducedView()) {
         this.inheritedFieldsNode.configure(
            unnamed.NodeRole.MARKER, false, false, false, null, null, null, null, null, false, null, null, unnamed.AccessLevel.CLASS
         );
      }

      // Slot order is fixed: 0 is class info, 1 is the static group and 2 is the inherited group,
      // and the reuse branch relies on that layout.
      if (node.getChildCount() == 0) {
         node.addChild(node.createChild(this.classInfoNode.info, true, false));
         node.addChild(node.createChild(this.staticFieldsNode.info, true, true));
         if (!this.viewer.isReducedView()) {
            node.addChild(node.createChild(this.inheritedFieldsNode.info, true, true));
         }
      } else {
         node.getChildAt2(0).setUserObject(this.classInfoNode.info);
         node.getChildAt2(1).setUserObject(this.staticFieldsNode.info);
         if (!this.viewer.isReducedView()) {
            node.getChildAt2(2).setUserObject(this.inheritedFieldsNode.info);
         }
      }

      for (int i = 0; i < node.getChildCount(); i++) {
         TreeNodeBase<ViewNode2> sub = node.getChildAt2(i);
         PresentationInfo pi = (PresentationInfo)sub.getUserObject();
         BaseNode groupNode = pi.getOwner();
         // Passing a null tree node asks the group only whether it has content, without building
         // its children.
         if (!sub.isExpanded()) {
            sub.removeAllChildren();
            // Collapsed groups only get a placeholder child when they have content.
            if (groupNode.populateChildren(cx, null, y, m)) {
               sub.addChild(sub.createChild(this.viewer.getDummyNode().info, false, false));
            }
         } else {
            groupNode.populateChildren(cx, sub, y, m);
         }
      }

      return true;
   }

   /**
    * This node carries no value: hasValue and showsValue are false, evaluate gives empty text and
    * the suffix is empty.
    */
   @Override
   public boolean hasValue() {
      return false;
   }

   @Override
   public Delimited evaluate(List<TypeBinding> p, List<TypeBinding> f, ReferenceType qual) {
      return new Delimited("");
   }

   @Override
   public boolean showsValue() {
      return false;
   }

   @Override
   protected String getSuffix() {
      return "";
   }
}
