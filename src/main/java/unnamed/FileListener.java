package unnamed;

/**
 * Told when settings ({@link CharsetDefaults}) change: one setting's value, a reload of them all, or that they
 * are closed. The listeners name the same hooks in different ways, so each hook is listed under all its names;
 * a listener overrides those it answers, and the settings call the hook through {@link #settingChanged},
 * {@link #settingsReloaded} and {@link #settingsClosed}.
 */
interface FileListener {

    // One setting changed: its number, its old value and its new one.
    default void onProgress(int key, String oldValue, String newValue) {}
    default void onEvent(int key, String oldValue, String newValue) {}
    default void onFileStateChanged(int key, String oldValue, String newValue) {}
    default void onUpdate(int key, String oldValue, String newValue) {}

    // All the settings are to be read again.
    default void updateToolTip() {}
    default void refreshTooltip() {}
    default void onReloadRequested() {}
    default void onReset() {}

    // The settings are closed.
    default void onStart() {}
    default void onFileClosed() {}
    default void onIdle() {}

    /** Tells the listener, under each name, that one setting changed. */
    default void settingChanged(int key, String oldValue, String newValue) {
        onProgress(key, oldValue, newValue);
        onEvent(key, oldValue, newValue);
        onFileStateChanged(key, oldValue, newValue);
        onUpdate(key, oldValue, newValue);
    }

    /** Tells the listener, under each name, that all the settings are to be read again. */
    default void settingsReloaded() {
        updateToolTip();
        refreshTooltip();
        onReloadRequested();
        onReset();
    }

    /** Tells the listener, under each name, that the settings are closed. */
    default void settingsClosed() {
        onStart();
        onFileClosed();
        onIdle();
    }
}
