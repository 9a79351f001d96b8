/*
 * Tool action built through ToolAction2's six-argument constructor. When fired, it invokes the
 * detector's session and ignores the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

class SessionToolAction extends ToolAction2 {
	final CharsetDetector detector;

	SessionToolAction(CharsetDetector detector, String id, ActionKind largeIconKind, int accelerator, int modifiers, String text, String smallIconKind) {
		super(id, largeIconKind, accelerator, modifiers, text, smallIconKind);
		this.detector = detector;
	}

	public void actionPerformed(ActionEvent e) {
		this.detector.session.invoke();
	}
}
