/*
 * Holds name, value and index; only Record itself can construct one.
 */
package unnamed;

class Record {
   private String name;
   private String value;
   private int index;

   private Record() {
   }
}
