/*
 * Immutable wrapper holding one string of content.
 */
package unnamed;

public record Content(String content) {}
