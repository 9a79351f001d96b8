package solsavo.viewer.presentation;

/**
 * Tables of tests with their indices, and per-index values.
 */
class TestTables
{
   private final static String[] s;

   // Decodes the string table in chunks.
   static
   {
      String[] table = new String[39];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0003';
      int pos = -1;
      outer:
      while (true)
      {
         int key = 12;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true)
         {
            String decoded = decode(key, toChars(chunk));
            switch (stage)
            {
               case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength)
                  {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  s = table;
                  break outer;
               default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength)
                  {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0004';
                  pos = -1;
                  break;
            }
            key = 9;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public static String tag = s[7];

   public static TestAndIndex[] basicTests =
      new TestAndIndex[]
      {
         new TestAndIndex((String) null, 0),
         new TestAndIndex(s[29], 1),
         new TestAndIndex(s[8], 2),
         new TestAndIndex(s[24], 3),
         new TestAndIndex(s[2], 4)
      };

   public static TestAndIndex[] nameTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[23], 5),
         new TestAndIndex(s[5], 6),
         new TestAndIndex(s[0], 7),
         new TestAndIndex(s[35], 8),
         new TestAndIndex(s[10], 9),
         new TestAndIndex(s[31], 10),
         new TestAndIndex(s[21], 28),
         new TestAndIndex(s[36], 28),
         new TestAndIndex(s[33], 28),
         new TestAndIndex(s[1], 28),
         new TestAndIndex(s[19], 28),
         new TestAndIndex(s[27], 28)
      };

   public static TestAndIndex[] numberTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[9], 11),
         new TestAndIndex(s[13], 12),
         new TestAndIndex(s[17], 13)
      };

   public static TestAndIndex[] pointerTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[15], 14)
      };

   public static TestAndIndex[] stringTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[18], 15),
         new TestAndIndex("", TestType.EQ, 16),
         new TestAndIndex(s[34], 28),
         new TestAndIndex(s[14], 28)
      };

   public static TestAndIndex[] charTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[26], 17),
         new TestAndIndex("", TestType.EQ, 18),
         new TestAndIndex(s[34], 28),
         new TestAndIndex(s[14], 28)
      };

   public static TestAndIndex[] limitTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[32], Integer.MAX_VALUE)
      };

   public static TestAndIndex[] fieldTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[37], 19),
         new TestAndIndex(s[3], 20),
         new TestAndIndex(s[4], 21),
         new TestAndIndex(s[22], 22),
         new TestAndIndex(s[20], 23),
         new TestAndIndex(s[34], 28),
         new TestAndIndex(s[6], 28),
         new TestAndIndex(s[25], 28),
         new TestAndIndex(s[38], 28),
         new TestAndIndex(s[30], 28),
         new TestAndIndex(s[14], 28)
      };

   public static TestAndIndex[] arrayTests =
      new TestAndIndex[]
      {
         new TestAndIndex(s[28], 24),
         new TestAndIndex(s[11], 25),
         new TestAndIndex(s[12], 26),
         new TestAndIndex(s[16], 27),
         new TestAndIndex(s[34], 28),
         new TestAndIndex(s[14], 28)
      };

   /**
    * Values indexed by the test indices used in the tables above.
    */
   public static double[] ratios = new double[100];

   static
   {
      ratios[0] = 0.1;
      ratios[1] = 0.5;
      ratios[2] = 0.5;
      ratios[3] = 0.5;
      ratios[4] = 0.5;
      ratios[5] = 0.5;
   }

   /**
    * Thresholds indexed by the test indices used in the tables above.
    */
   public static double[] thresholds = new double[100];

   static
   {
      thresholds[0] = 0.25;
      thresholds[1] = 0.25;
      thresholds[2] = 0.25;
      thresholds[3] = 0.2;
      thresholds[4] = 0.2;
      thresholds[5] = 0.5;
      thresholds[6] = 0.5;
      thresholds[7] = 0.5;
      thresholds[8] = 0.5;
      thresholds[9] = 0.5;
      thresholds[10] = 0.5;
      thresholds[11] = 0.5;
      thresholds[12] = 0.5;
      thresholds[13] = 0.5;
      thresholds[14] = 0.5;
      thresholds[15] = 0.5;
      thresholds[16] = 0.5;
      thresholds[17] = 0.5;
      thresholds[18] = 0.5;
      thresholds[19] = 0.5;
      thresholds[20] = 0.5;
      thresholds[21] = 0.5;
      thresholds[22] = 0.5;
      thresholds[23] = 0.5;
      thresholds[24] = 0.5;
      thresholds[25] = 0.5;
      thresholds[26] = 0.5;
      thresholds[27] = 0.5;

      thresholds[28] = -1000;
   }

   private static char[] toChars(String text)
   {
      char[] chars = text.toCharArray();
      if (chars.length < 2){
         chars[0] ^= 54;
      }
      return chars;
   }

   private static String decode(int key,char[] chars){
      int length = chars.length;
      for (int index = 0; length > index; index++)
         chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 22 : index % 7 == 1 ? 124 : index % 7 == 2 ? 41 : index % 7 == 3 ? 72 : index % 7 == 4 ? 72 : index % 7 == 5 ? 109 : 54)));
      return new String(chars).intern();}

}
