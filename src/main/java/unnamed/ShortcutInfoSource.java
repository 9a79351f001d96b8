package unnamed;

import java.util.List;

/**
 * A component that tells the keyboard hint bar ({@link ShortcutLabel}) which keys work in it now.
 */
public interface ShortcutInfoSource {

    /**
     * Returns the hints as pairs: a key, then what it does.
     */
    List<? extends String> getCurrentInfo();
}
