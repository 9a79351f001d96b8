/*
 * Holds two mutable string sets, learned and recent, each without duplicates.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

class WordSets
{
   final Collection<String> learnedWords = new HashSet<>();
   final Collection<String> recentWords = new HashSet<>();

   WordSets()
   {
   }
}
