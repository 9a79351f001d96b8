/*
 * Builds MessageLabels on the event thread and measures them: a short message should stay on one
 * line at its full width, and a long one should wrap at a fixed width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The message text of the message and check-option dialogs.
 */
class MessageLabelTest {

    @Test
    void longMessageWrapsShortOneKeepsToOneLine() throws Exception {
        // The labels are built and measured inside invokeAndWait so that all Swing work runs on
        // the event thread. An assertion that fails there reaches the test as the cause of the
        // exception that invokeAndWait throws.
        SwingUtilities.invokeAndWait(() -> {
            MessageLabel shortLabel = new MessageLabel("Delete the file?");
            FontMetrics fm = shortLabel.getFontMetrics(shortLabel.getFont());
            Dimension one = shortLabel.getPreferredSize();
            assertTrue(one.width >= fm.stringWidth("Delete the file?"), "a short message is not wrapped");

            MessageLabel longLabel = new MessageLabel("word ".repeat(100).trim());
            Dimension wrapped = longLabel.getPreferredSize();
            // The expected width is sixty times the width of 'n' in the label's font. The text is
            // "word " repeated 100 times and trimmed, which is 499 characters, far more than one
            // line holds.
            assertEquals(60 * fm.charWidth('n'), wrapped.width, "a long message is as wide as 60 characters");
            assertTrue(wrapped.height >= 5 * one.height, "and runs over several lines");
        });
    }
}
