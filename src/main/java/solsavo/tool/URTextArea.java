/*
 * Thin MessageTextArea subclass; its three constructors forward rows, columns, hint scope key and
 * text directly to MessageTextArea.
 */
package solsavo.tool;

import unnamed.MessageTextArea;

/**
 * A tool text area.
 */
public class URTextArea extends MessageTextArea {
	public URTextArea(int rows, int columns, String text) {
		super(rows, columns, text);
	}
	
	public URTextArea(String text) {
		super(text);
	}
	
	public URTextArea(String hintScopeKey, String text) {
		super(hintScopeKey, text);
	}
}
