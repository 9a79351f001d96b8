/*
 * Tool action that, when fired, asks the editor to run the stored CommandTarget and ignores the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;

class StateToolAction extends ToolAction2 {
	final CommandTarget st;

	final Editor editor;

	StateToolAction(Editor editor, String text, ActionKind largeIconKindNormal, int keyCode, int modifiers, String isLargeGestureEligible, String gestureHint, boolean legacyHighlight, boolean legacyDisable, CommandTarget st) {
		// This matches ToolAction2's eight-argument constructor, so legacyHighlight becomes the
		// initial selected value and legacyDisable the flagged argument.
		super(text, largeIconKindNormal, keyCode, modifiers, isLargeGestureEligible, gestureHint, legacyHighlight, legacyDisable);
		this.editor = editor;
		this.st = st;
	}

	public void actionPerformed(ActionEvent e) {
		this.editor.runCommand(this.st);
	}
}
