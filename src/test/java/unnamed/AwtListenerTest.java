package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The focus hints ({@link ComponentHintPopup}) and the keyboard hint bar ({@link ShortcutLabel}) cannot load (their
 * string tables are blank); what they rest on runs: hearing of the events of a kind in all the program's windows.
 */
class AwtListenerTest {

    @Test
    void anAddedListenerHearsTheEventsOfItsMaskUntilItIsRemoved() throws Exception {
        JButton button = new JButton();
        List<AWTEvent> heard = new ArrayList<>();
        AWTEventListener listener = event -> {
            if (event.getSource() == button) {
                heard.add(event);
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            ComponentUtil.addAwtListener(listener, AWTEvent.MOUSE_EVENT_MASK);
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
            ComponentUtil.removeAwtListener(listener);
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        });
        assertEquals(1, heard.size());
        assertEquals(MouseEvent.MOUSE_ENTERED, heard.get(0).getID());
    }
}
