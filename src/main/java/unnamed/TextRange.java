/*
 * A text with start and end positions.
 */
package unnamed;

public record TextRange(String text, int start, int end) {
}
