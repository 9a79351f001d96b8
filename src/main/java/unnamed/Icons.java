package unnamed;

import javax.swing.Icon;

/**
 * Gives the menu-sized icon of an {@link IconKind}.
 */
final class Icons {
    private Icons() {
    }

    static Icon get(IconKind kind) {
        return FileActionFactory.smallIcon(kind.action);
    }
}
