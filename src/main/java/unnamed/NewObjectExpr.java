/*
 * Wraps the source's computed value in an ExpressionNode, computing it again on each evaluate;
 * with no source the node carries null.
 */
package unnamed;

public class NewObjectExpr extends Evaluator {
   private final ValueSource source;

   public NewObjectExpr(ValueSource source) {
      this.source = source;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      TypedValue value = null;
      if (this.source != null) {
         value = this.source.getValue();
      }

      return new ExpressionNode(value);
   }
}
