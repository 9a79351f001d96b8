/*
 * Pairs an ExprStart with the evaluator built after it; both fields are final.
 */
package unnamed;

public class ExprPair {
   final ExprStart first;
   final Evaluator second;

   public ExprPair(ExprStart prevExprStart, Evaluator expr) {
      this.first = prevExprStart;
      this.second = expr;
   }
}
