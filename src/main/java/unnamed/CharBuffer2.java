/*
 * Holds a character array beside a separate integer count.
 */
package unnamed;

class CharBuffer2 {
   char[] chars;
   int count;
}
