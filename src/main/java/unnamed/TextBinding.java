/*
 * Adapts a TextTab's content field to TextSource.
 */
package unnamed;

class TextBinding implements TextSource {
	final TextTab document;
	TextBinding(TextTab document) {
		this.document = document;
	}
	@Override
	public String getText() {
		return document.content;
	}
	@Override
	public String getDefaultTitle() {
		return document.getDefaultTitle();
	}
	@Override
	public void setText(String text) {
		// The text counts as modified when exactly one of the old and new values is null, or when
		// both are non-null and differ; setting equal text leaves the flag untouched.
		boolean modified = document.content == null ^ text == null;
		if(!modified) {
			modified = document.content != null && !document.content.equals(text);
		}
		if(modified) {
			document.setModified(true);
		}
		document.content = text;
	}
}
