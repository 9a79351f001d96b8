/*
 * Holds a named value with its debugger type, the span it was declared in, and a counter that
 * increment raises by one.
 */
package unnamed;

import com.sun.jdi.Type;

public class CountedValue {
   final String name;
   Object value;
   Type type;
   final TokenSpan scope;
   /**
    * Starts at zero; in this class only increment changes it.
    */
   int count;

   public CountedValue(String name, TokenSpan scope) {
      this.name = name;
      this.scope = scope.copy();
   }

   public void increment() {
      ++this.count;
   }

   public void setValue(Object value) {
      this.value = value;
   }
}
