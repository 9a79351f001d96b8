package unnamed;

/** Generate sequential identifier numbers. */
public class IdGenerator {
   private static long counter;

   /** Get the next sequential value.  Not thread-safe */
   public static long next() {
      return counter++;
   }

}
