/*
 * Callbacks for a project opening or closing and a file being added or removed.
 */
package unnamed;

import java.util.EventListener;

public interface ClassTreeListener extends EventListener {
    void onProjectOpened(NamedItem event);

    void onProjectClosed(OptionItem event);

    void onFileAdded(NamedEvent event);

    void onFileRemoved(NamedEvent event);
}
