/*
 * Named node whose display label joins its name to a serial number drawn from IdGenerator when it
 * is built. The name doubles as the key, the serial stands in as the creation time, the update
 * time is always zero and there is no owner.
 */
package unnamed;

/** Named group node with a sequence number.
 */
public final class NamedItem2 implements TimestampedItem {

   private final String name;
   /** Sequence number from {@link IdGenerator}. */
   private long serial;
   /** Derived from name. */
   private final String key;
   /** Displayed text with more information. */
   private final String label;
   private final static String separator = decode(46, toChars(""));
   
   public NamedItem2(String name) {
      this.name = name;
      // Each construction advances the shared static counter by one, so the first item built in a
      // run gets 0 if nothing else has called IdGenerator.next.
      serial = IdGenerator.next();
      // Built once here, so toString returns the same text for the item's whole life.
      label = this.name + separator + serial + "";
      // The key is the bare name, so two items with the same name share a key even though their
      // serials differ.
      key = this.name;
   }

   public String getName() {
      return name;
   }
   
   @Override
   public GroupNode getOwner() {
      return null;
   }
   
   @Override
   public String toString() {
      return label;
   }

   @Override
   public String getKey() {
      return key;
   }

   @Override
   public long getCreatedAt() {
      // Returns the serial, which orders items by when they were built rather than by clock time.
      return serial;
   }

   @Override
   public long getUpdatedAt() {
      return 0;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x2f;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int idx = 0; idx < chars.length; idx++) {
         int mask;
         switch (idx % 7) {
            case 0:
               mask = 63;
               break;
            case 1:
               mask = 88;
               break;
            case 2:
               mask = 13;
               break;
            case 3:
               mask = 52;
               break;
            case 4:
               mask = 51;
               break;
            case 5:
               mask = 38;
               break;
            default:
               mask = 47;
               break;
         }
         chars[idx] = (char) (chars[idx] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
