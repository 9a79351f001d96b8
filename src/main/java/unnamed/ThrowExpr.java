/*
 * Evaluates a throw: evaluation never returns normally. It ends in an EvalException that carries
 * the source's object, or the context's null message when the object's mirror is null.
 */
package unnamed;

public final class ThrowExpr extends Evaluator {
   private final ValueSource source;
   final EvalContext caller;

   ThrowExpr(EvalContext caller, ValueSource source) {
      super();
      this.caller = caller;
      this.source = source;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      // Values that are not ObjectTarget fail with a ClassCastException instead.
      ObjectTarget objectValue = (ObjectTarget)this.source.getValue();
      if (objectValue.toMirror() == null) {
         throw new EvalException(this.caller, this.caller.nullMessage());
      } else {
         throw new EvalException(this.caller, objectValue);
      }
   }
}
