package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the dialogs that depend on the debugger's state register: the debugger panel tells each to
 * update when that state changes and to close when the session ends, and each removes itself when it
 * closes.
 */
interface CloseRegistry {
    void addStateListener(WindowHandler listener);

    void removeStateListener(WindowHandler listener);

    /** A registry of its own, for where there is no debugger panel to register with. */
    final class Plain implements CloseRegistry {
        private final List<WindowHandler> listeners = new ArrayList<>();

        @Override
        public void addStateListener(WindowHandler listener) {
            listeners.add(listener);
        }

        @Override
        public void removeStateListener(WindowHandler listener) {
            listeners.remove(listener);
        }
    }
}
