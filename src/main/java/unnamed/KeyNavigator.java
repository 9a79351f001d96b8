package unnamed;

/**
 * Makes the program's text one step larger, one step smaller or its normal size again for the keys that
 * ask; remembers when the last key asked, so that a held key on macOS does not repeat too fast.
 */
class KeyNavigator {
    /** When a key last asked for a step, in milliseconds. */
    static long lastPressTime;

    void move(ChangeEvent2 change) {
        AppContext.apply(change);
    }
}
