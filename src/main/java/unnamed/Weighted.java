/*
 * An index paired with a weight.
 */
package unnamed;

record Weighted(int index, double weight) {
}
