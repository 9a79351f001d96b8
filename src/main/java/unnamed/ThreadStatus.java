package unnamed;

/** Status of a thread at a moment. */
public final class ThreadStatus implements ExpirableItem {
   private final long start;
   private final long end;
   private String prefix;
   private long accessFlags;
   private boolean running;
   private SuspendReason suspension;
   private final boolean primary;
   
   private static final int FLAG_ONE = 1;
   private static final int ACCESS_FLAG_ONE = 1;
   private static final int FLAG_TWO = 2;
   private static final int FLAG_FOUR = 4;
   private static final int FLAG_EIGHT = 8;
   
   /** Assign a description that changes to show thread run state and other status. */
   private String description;

   private static final String[] stringTable;

   // Decodes the class's string table.
   static {
      String[] decoded = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\f';
      int pos = -1;
      outer:
      while (true) {
         int key = 124;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String plain = decode(key, toChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = plain;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  stringTable = decoded;
                  break outer;
               default:
                  decoded[count++] = plain;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  pos = -1;
                  break;
            }
            key = 17;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }
   
   public ThreadStatus(long startMS, long endMS, long finalEvent, String prefix,
         long accessFlags) {
      start = startMS;
      end = endMS;
      primary = (finalEvent & FLAG_ONE) != 0;
      this.prefix = prefix;
      this.accessFlags = accessFlags;
      running = true;
      description = buildDescription();
   }
   
   /** Update dynamic detail fields.
    * @param accessFlags access status flags. */
   public void setDetails(String prefix, long accessFlags) {
      this.prefix = prefix;
      this.accessFlags = accessFlags;
   }
   
   /** Set access flags. */
   public void setAccessFlags(long accessFlags) {
      this.accessFlags = accessFlags;
   }
   
   public Long getStart() {
      return start;
   }

   @Override
   public boolean isPinned() {
      return false;
   }
   
   @Override
   public long getCreatedAt() {
      return start;
   }

   @Override
   public long getUpdatedAt() {
      return 0L;
   }

   @Override
   public GroupNode getOwner() {
      return null;
   }
   
   @Override
   public boolean isExpired() {
      return running;
   }

   @Override
   public String toString() {
      return description;
   }
   
   /** Update the run-suspend state of the thread.
    * @return true if the status description has changed.
    */
   public boolean updateSuspension(SuspendReason sr) {
      running =  sr == null;
      suspension = sr;
      String newDesc = buildDescription();
      boolean changed = !newDesc.equals(description);
      description = newDesc;
      return changed;
   }
   
   /** Build status text description.
    */
   public String buildDescription() {
      StringBuilder sb = new StringBuilder();
      if (prefix != null) {
         sb.append(prefix);
         sb.append(" ");
      }
      sb.append(stringTable[9]); sb.append(start);
      if (start != end) {
         sb.append(stringTable[4]); sb.append(end);
      }
      sb.append(stringTable[8]);
      sb.append("");
      if ((accessFlags & FLAG_TWO) != 0) {
         sb.append(stringTable[7]);
      }
      if ((accessFlags & ACCESS_FLAG_ONE) == 0) {
         sb.append(stringTable[2]);
      } else {
         sb.append(running ? stringTable[3] : stringTable[1]);
      }
      sb.append("");
      if (!running) {
         if (suspension == null ||
               suspension == SuspendReason.NOT_SUSPENDED_BY_EVENT) {
            sb.append(stringTable[0]);
         } else {
            sb.append(stringTable[5]);
            sb.append(suspension);
            sb.append("");
         }
      } else {
         if ((accessFlags & FLAG_FOUR) != 0) {
            sb.append(stringTable[10]);
         } else if ((accessFlags & FLAG_EIGHT) != 0) {
            sb.append(stringTable[6]);
         }
      }
      return sb.toString();
   }

   @Override
   public String getKey() {
      return prefix;
   }

   /** @return whether the primary flag was set at construction. */
   public boolean isPrimary() {
      return primary;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x4a;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int idx = 0; idx < chars.length; idx++) {
         int mask;
         switch (idx % 7) {
            case 0:
               mask = 37;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 78;
               break;
            case 3:
               mask = 78;
               break;
            case 4:
               mask = 64;
               break;
            case 5:
               mask = 29;
               break;
            default:
               mask = 74;
               break;
         }
         chars[idx] = (char) (chars[idx] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
