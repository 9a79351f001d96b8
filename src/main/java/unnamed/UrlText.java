package unnamed;

/**
 * What reading the text at a URL gave: the text, or, when {@code error} is set, the message that tells
 * why it could not be read.
 */
public record UrlText(String text, boolean error) {
}
