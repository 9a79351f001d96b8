/*
 * Holds a field together with a numeric weight, both public and changeable after construction, and
 * renders the pair as the field's name, a fixed separator and the weight.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Field;

/**
 * Pairs a field with a weight.
 */
class FieldWeight
{
   public Field field;
   public double weight;

   FieldWeight(Field field, double weight)
   {
      this.field = field;
      this.weight = weight;
   }

   @Override
   public String toString()
   {
      // Needs a non-null field; the weight uses Java's default double formatting, so a weight of
      // 0.5 prints as 0.5.
      return field.getName() + separator + weight;
   }

   private final static String separator = decode(87, toChars(""));

   private static char[] toChars(String text)
   {
      char[] chars = text.toCharArray();
      if (chars.length < 2){
         chars[0] ^= 94;
      }
      return chars;
   }

   private static String decode(int key,char[] chars){
      int length = chars.length;
      // Each char is XORed with the key combined with a constant that repeats every seven
      // positions.
      for (int index = 0; length > index; index++)
         chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 97 : index % 7 == 1 ? 81 : index % 7 == 2 ? 64 : index % 7 == 3 ? 107 : index % 7 == 4 ? 112 : index % 7 == 5 ? 67 : 94)));
      return new String(chars).intern();}
}
