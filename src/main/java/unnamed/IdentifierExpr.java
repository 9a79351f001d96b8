/*
 * Evaluates to a StringNode wrapping the stored name; nothing is resolved or looked up.
 */
package unnamed;

public class IdentifierExpr extends Evaluator {
   private final String name;

   public IdentifierExpr(String identifier) {
      this.name = identifier;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      return new StringNode(this.name);
   }
}
