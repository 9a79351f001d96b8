/*
 * Callback interface a parser reports ranges and spans to, and queries for source text, span
 * positions and the current line.
 */
package unnamed;

public interface ParseListener
{
	void addRangeFlagged(String type, int minPos, int maxPos, boolean hasLines);
	void addRange(String type, int minPos, int maxPos);
	void put(String type, TokenSpan span);
	void clear();
	
	void writeChars(Object scriptObj, char[] values, int startIndex, String errLabel);
	
	int indexOf(TokenSpan subspan);
	String getText();
	
	int getLineNumber();
}
