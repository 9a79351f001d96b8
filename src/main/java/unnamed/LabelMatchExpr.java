/*
 * Wraps a statement with a label. A LoopExpr inner evaluator receives the label as its
 * currentName. After evaluation, an IdentifierNode whose identifier equals the label is consumed
 * as null, while any other result passes through unchanged.
 */
package unnamed;

public class LabelMatchExpr extends Evaluator {
   private final String label;
   private final Evaluator inner;
   final EvalContext caller;

   public LabelMatchExpr(EvalContext caller, String label, Evaluator inner) {
      super();
      this.caller = caller;
      this.label = label;
      this.inner = inner;
      // Giving the loop the label lets it keep looping on a StringNode result whose text is this
      // label.
      if (this.inner instanceof LoopExpr) {
         ((LoopExpr)this.inner).currentName = this.label;
      }

   }

   @Override
   public EvalResult evaluate() throws EvalException {
      EvalResult evalResult = this.inner.evaluate();

      if (evalResult instanceof IdentifierNode) {
         // Comparing on the label's side means a null identifier never matches here.
         if (this.label.equals(((IdentifierNode)evalResult).identifier())) {
            return null;
         }
      }

      return evalResult;
   }
}
