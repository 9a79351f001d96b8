/*
 * Builds a ToolButton from a minimal action. The constructor is expected to throw
 * ExceptionInInitializerError, and the cause's stack trace must contain a frame in
 * HoverHighlighter, which shows that creating a tool button reaches that class.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.Test;

/** Hover highlighting: every tool button installs a HoverHighlighter, which throws on load (blank string table). */
class ToolButtonTest {

    @Test
    void toolButtonReachesTheHoverHighlighter() {
        // The action only gives the button its "Clear" label; its body is empty because the button
        // never gets to be clicked.
        AbstractAction action = new AbstractAction("Clear") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class, () -> new ToolButton(action));
        // The frame must be in the cause, the exception the static initializer threw, not in the
        // wrapper.
        assertTrue(Arrays.stream(error.getCause().getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(HoverHighlighter.class.getName())));
    }
}
