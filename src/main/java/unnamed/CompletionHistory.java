package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class CompletionHistory implements SuggestionProvider
{
   private final Map<String, List<String>> recentByPrefix = new HashMap<>();
   private final Map<String, List<String>> learnedByPrefix = new HashMap<>();
   private final Queue<String> recentQueue = new LinkedList<>();
   private static final String[] lookupStrings;

   private static final Map<String, List<String>> defaultSuggestions;
   private static final String[][] defaultRows;

   static
   {
      String[] decoded = new String[20];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char segmentLength = '\u0004';
      int pos = -1;
      decode: while (true)
      {
         int key = 121;
         ++pos;
         String segment = encoded.substring(pos, pos + segmentLength);
         int state = -1;
         while (true)
         {
            String value = decipher(key, toDecodeChars(segment));
            switch (state)
            {
               case 0:
               {
                  decoded[count++] = value;
                  if ((pos += segmentLength) < encodedLength)
                  {
                     segmentLength = encoded.charAt(pos);
                     break;
                  }
                  lookupStrings = decoded;
                  defaultRows = new String[][] {
                        {
                              CompletionHistory.lookupStrings[14],
                              CompletionHistory.lookupStrings[8]
                        },
                        {
                              CompletionHistory.lookupStrings[19],
                              CompletionHistory.lookupStrings[16],
                              CompletionHistory.lookupStrings[9]
                        },
                        {
                              CompletionHistory.lookupStrings[11],
                              CompletionHistory.lookupStrings[5],
                              CompletionHistory.lookupStrings[4]
                        },
                        {
                              CompletionHistory.lookupStrings[0],
                              ""
                        },
                        {
                              CompletionHistory.lookupStrings[17],
                              CompletionHistory.lookupStrings[3]
                        },
                        {
                              CompletionHistory.lookupStrings[15],
                              CompletionHistory.lookupStrings[2]
                        },
                        {
                              CompletionHistory.lookupStrings[10],
                              CompletionHistory.lookupStrings[6]
                        },
                        {
                              CompletionHistory.lookupStrings[7],
                              ""
                        },
                        {
                              CompletionHistory.lookupStrings[12],
                              ""
                        },
                        {
                              CompletionHistory.lookupStrings[18],
                              ""
                        }
                  };
                  defaultSuggestions = new HashMap<>();
                  String[][] rows = defaultRows;
                  int rowCount = rows.length;
                  for (int i = 0; i < rowCount; ++i)
                  {
                     String[] row = rows[i];
                     ArrayList<String> suggestions = new ArrayList<>(Arrays.asList(row).subList(1, row.length));
                     defaultSuggestions.put(row[0], suggestions);
                  }
                  break decode;
               }
               default:
               {
                  decoded[count++] = value;
                  if ((pos += segmentLength) < encodedLength)
                  {
                     segmentLength = encoded.charAt(pos);
                     continue decode;
                  }
                  // switch over to the second encoded block
                  encoded = "";
                  encodedLength = "".length();
                  segmentLength = '\u0005';
                  pos = -1;
                  break;
               }
            }
            key = 6;
            ++pos;
            segment = encoded.substring(pos, pos + segmentLength);
            state = 0;
         }
      }
   }

   public synchronized void clearLearned()
   {
      learnedByPrefix.clear();
   }

   @Override
   public synchronized List<String> getSuggestions(String val)
   {
      return collectSuggestions(val);
   }

   public synchronized void removeLearned(String val, String str)
   {
      List<String> existing = (List<String>)learnedByPrefix.get(val);
      if (existing == null)
      {
         return;
      }
      existing.remove(str);
   }

   public synchronized void recordRecent(String val, String str)
   {
      addToHistory(recentByPrefix, recentQueue, val, str);
   }

   public synchronized void recordLearned(String val, String str)
   {
      addToHistory(learnedByPrefix, null, val, str);
   }

   private static List<String> baseSuggestions(String val)
   {
      List<String> result = new ArrayList<>();
      List<String> fixed = (List<String>)defaultSuggestions.get(val);
      if (fixed != null)
      {
         result.addAll(fixed);
      }

      if (fixed == null || val.indexOf('.') >= 0) 
      {
         if (!result.contains(lookupStrings[13]))
         {
            result.add(lookupStrings[1]);
         }
      }

      return result;
   }

   private List<String> collectSuggestions(String val)
   {
      List<String> result = baseSuggestions(val);
      List<String> recent = (List<String>)recentByPrefix.get(val);

      for (int idx = 0; recent != null && idx < recent.size() && result.size() < 10; ++idx)
      {
         String entry = (String)recent.get(idx);
         if (!result.contains(entry))
         {
            result.add(entry);
         }
      }

      List<String> learned = (List<String>)learnedByPrefix.get(val);

      for (int idx = 0; learned != null && idx < learned.size() && result.size() < 25; ++idx)
      {
         String entry = (String)learned.get(idx);
         if (!result.contains(entry))
         {
            result.add(entry);
         }
      }

      return result;
   }

   private static <T> void addToHistory(Map<? super T, List<String>> cache, Queue<T> order, T key, String str)
   {
      // once more than 25 keys are tracked, drop the oldest one
      if (order != null && order.size() > 25)
      {
         cache.remove(order.remove());
      }

      List<String> existing = (List<String>)cache.get(key);
      if (existing == null)
      {
         existing = new ArrayList<>();
         existing.add(str);
         cache.put(key, existing);
         if (order != null)
         {
            order.add(key);
         }
         return;
      }

      existing.remove(str);
      existing.add(0, str);
      if (existing.size() > 10)
      {
         existing.remove(existing.size() - 1);
      }
   }

   private static char[] toDecodeChars(String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length < 2)
      {
         int target = 0;
         int source = 0;
         chars[target] = (char)(chars[source] ^ 116);
      }
      return chars;
   }

   private static String decipher(int seed, char[] chars)
   {
      int length = chars.length;
      char[] data = chars;
      int key = seed;
      int index = 0;
      while (true)
      {
         int curLen = length;
         char[] curData = data;
         int curKey = key;
         length = curLen;
         if (curLen <= index)
         {
            return new String(chars).intern();
         }
         char[] buffer = curData;
         int k = curKey;
         int idx = index;
         char current = buffer[idx];
         int mask = 0;
         switch (index % 7)
         {
            default:
            {
               mask = 116;
               break;
            }
            case 0:
            {
               mask = 44;
               break;
            }
            case 1:
            {
               mask = 104;
               break;
            }
            case 2:
            {
               mask = 123;
               break;
            }
            case 3:
            {
               mask = 78;
               break;
            }
            case 4:
            {
               mask = 123;
               break;
            }
            case 5:
            {
               mask = 69;
               break;
            }
         }
         buffer[idx] = (char)(current ^ (k ^ mask));
         ++index;
      }
   }
}
