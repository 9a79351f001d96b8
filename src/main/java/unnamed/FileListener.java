package unnamed;

/**
 * Hears the settings that it is registered with: a change of state, a reset, and the request to show the settings
 * anew (the tool tips that tell them). The listeners name the same hooks in different ways, so each hook is
 * listed under all its names; a listener overrides those it answers.
 */
interface FileListener {

    // The state changed: its index, a command and the command's data.
    default void onEvent(int index, String text, String detail) {}
    default void onProgress(int index, String text, String detail) {}
    default void onFileStateChanged(int index, String text, String detail) {}
    default void onUpdate(int index, String text, String detail) {}

    // The state was reset.
    default void onReset() {}
    default void onStart() {}
    default void onFileClosed() {}

    // The settings are to be shown anew.
    default void refreshTooltip() {}
    default void updateToolTip() {}
    default void onReloadRequested() {}
}
