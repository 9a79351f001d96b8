package unnamed;

public interface TextSource {
	/** Returns the text, or null if none is set. */
	String getText();
	void setText(String text);
	/** Returns the document's default title. */
	String getDefaultTitle();
}
