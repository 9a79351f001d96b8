/*
 * Runs an expression statement for its side effects: the value is computed and discarded, and
 * evaluation returns null.
 */
package unnamed;

public class ExecuteStatementExpr extends Evaluator {
   private final ValueSource value;

   public ExecuteStatementExpr(ValueSource value) {
      this.value = value;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      this.value.getValue();
      return null;
   }
}
