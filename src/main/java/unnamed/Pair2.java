/*
 * Immutable pair of two int values.
 */
package unnamed;

public record Pair2(int first, int second) {
}
