package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the dialogs that depend on the program's state register: each is told to update when
 * that state changes and to close when it ends, and removes itself when it closes.
 */
class CloseRegistry {

    /** A registered dialog's side. */
    interface Listener {
        /** Closes the dialog. */
        void onClose();

        /** Brings the dialog up to date with the state. */
        void onUpdate();
    }

    private final List<Listener> listeners = new ArrayList<>();

    void register(Listener listener) {
        listeners.add(listener);
    }

    void removeStateListener(Listener listener) {
        listeners.remove(listener);
    }
}
