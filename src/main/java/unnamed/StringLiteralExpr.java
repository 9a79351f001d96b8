/*
 * Evaluates to an IdentifierNode carrying the stored text, with no lookup or conversion.
 */
package unnamed;

public class StringLiteralExpr extends Evaluator {
   private final String text;

   public StringLiteralExpr(String text) {
      this.text = text;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      return new IdentifierNode(this.text);
   }
}
