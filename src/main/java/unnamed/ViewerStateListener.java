package unnamed;

import java.util.EventListener;

/**
 * Interface to listen for changes to a {@link ViewerState}.
 */
public interface ViewerStateListener extends EventListener {
    void onAnchorChanged(ToggleEvent event);

    void onLayoutChanged(ToggleEvent event);

    void onStateChanged(ToggleEvent event);
}
