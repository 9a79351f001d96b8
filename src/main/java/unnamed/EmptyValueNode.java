/*
 * A ValueNode2 whose label is always an empty Delimited, whatever context or placeholder it is
 * given.
 */
package unnamed;

final class EmptyValueNode extends ValueNode2 {
   final DebugSession session;

   EmptyValueNode(DebugSession session, ValueNode2 parent) {
      super(session, parent);
      this.session = session;
   }

   @Override
   public Delimited buildLabel(DebugContextImpl ctx, PlaceholderType2 ph) {
      return new Delimited("");
   }
}
