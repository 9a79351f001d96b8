/*
 * Holds a string with its length cached at construction and an offset that defaults to zero.
 */
package unnamed;

class TokenSpan2 {

	final String text;
	final int length;
	final int offset;

	TokenSpan2(String text) {
		this(text, 0);
	}

	TokenSpan2(String text, int offset) {
		this.text = text;
		length = text.length();
		this.offset = offset;
	}
}
