/*
 * Thin HintTextField subclass; each of its four constructors forwards its text, column count and
 * hint scope key, in the same order, to the matching HintTextField constructor.
 */
package solsavo.tool;

import unnamed.HintTextField;

/**
 * A tool text field.
 */
public class URTextField extends HintTextField {
	
	public URTextField(int columns, String hintScopeKey) {
		super(columns, hintScopeKey);
	}
	
	public URTextField(String hintScopeKey) {
		super(hintScopeKey);
	}
	
	public URTextField(String text, int columns, String hintScopeKey) {
		super(text, columns, hintScopeKey);
	}
	
	public URTextField(String text, String hintScopeKey) {
		super(text, hintScopeKey);
	}
}
