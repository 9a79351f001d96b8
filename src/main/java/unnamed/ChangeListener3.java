package unnamed;

import java.util.EventListener;

/**
 * Listener notified with a {@link TextEvent}.
 */
public interface ChangeListener3 extends EventListener
{
    void onChange(TextEvent evt);
}
