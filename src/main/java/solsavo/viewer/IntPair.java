/*
 * Immutable pair of two int values, compared by value as a record.
 */
package solsavo.viewer;

record IntPair(int first, int second)
{
}
