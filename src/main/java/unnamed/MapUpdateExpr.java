/*
 * Updates the context's typeRegistry entries under a key. When store is true the key is removed;
 * otherwise the key is mapped to the given ReferenceType. A null key changes nothing, and
 * evaluation always returns null.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

public class MapUpdateExpr extends Evaluator {
   private final String key;
   private final ReferenceType type;
   private final boolean store;
   final EvalContext caller;

   public MapUpdateExpr(EvalContext caller, String key, ReferenceType type, boolean store) {
      super();
      this.caller = caller;
      this.key = key;
      this.type = type;
      this.store = store;
   }

   @Override
   public EvalResult evaluate() throws EvalException {
      if (this.key == null) {
         return null;
      }

      if (this.store) {
         this.caller.typeRegistry.entries.remove(this.key);
      } else {
         this.caller.typeRegistry.entries.put(this.key, this.type);
      }

      return null;
   }
}
