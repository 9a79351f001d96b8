package solsavo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Hands the moving keys pressed in a component (the arrows, Home, End, Page Up, Page Down and Enter)
 * to a handler.
 */
public final class KeyMovement {
    /** Moves as a key asks. */
    public interface Handler {
        void move(int keyCode, boolean isEnter, boolean shifted);
    }

    private KeyMovement() {
    }

    /** Makes the component hand its moving keys to the handler. */
    public static void setup(JComponent component, Handler handler) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_HOME,
                            KeyEvent.VK_END, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_ENTER -> {
                        handler.move(e.getKeyCode(), e.getKeyCode() == KeyEvent.VK_ENTER, e.isShiftDown());
                        e.consume();
                    }
                    default -> {
                    }
                }
            }
        });
    }
}
