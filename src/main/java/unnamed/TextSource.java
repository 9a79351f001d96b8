package unnamed;

public interface TextSource {
	/** Returns the text, or null if none is set. */
	String getText();
	void setText(String text);
	/** Returns the document's default title. */
	String getDefaultTitle();
	/** Returns the entries the source offers to add to its list, one a line; none by default. */
	default String getItemText() {
		return "";
	}
}
