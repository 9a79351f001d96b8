/*
 * Pairs a SuspendReason node with a label; the one-argument constructor leaves the label null.
 */
package unnamed;

class NodeRef {
   public SuspendReason node;
   public String label;

   public NodeRef(SuspendReason leaf) {
      this(leaf, (String)null);
   }

   public NodeRef(SuspendReason leaf, String label) {
      this.node = leaf;
      this.label = label;
   }
}
