/*
 * Evaluates an if-style branch: the condition comes from its value source, is resolved through the
 * context and read as a BooleanValue. Only the chosen branch evaluator runs, and its result is
 * returned as this node's result.
 */
package unnamed;

public final class ConditionalExpr extends Evaluator {
   private final ValueSource condition;
   private final Evaluator thenExpr;
   private final Evaluator elseExpr;
   final EvalContext caller;

   ConditionalExpr(EvalContext caller, ValueSource condition, Evaluator thenExpr, Evaluator elseExpr) {
      super();
      this.caller = caller;
      this.condition = condition;
      this.thenExpr = thenExpr;
      this.elseExpr = elseExpr;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      // The cast assumes the resolved condition is a BooleanValue; any other value type fails with
      // a ClassCastException rather than an EvalException.
      BooleanValue booleanValue = (BooleanValue)this.caller.resolveValue(this.condition.getValue());
      if (booleanValue.value) {
         return this.thenExpr.evaluate();
      } else {
         try {
            // With no else branch, a false condition yields null.
            return this.elseExpr != null ? this.elseExpr.evaluate() : null;
         } catch (EvalException e) {
            throw e;
         }
      }
   }
}
