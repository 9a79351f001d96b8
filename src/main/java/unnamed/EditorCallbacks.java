package unnamed;

import java.awt.Component;
import java.awt.Point;

/**
 * What an editor asks of its owner: to carry out a command, whether it may change its text, where the focus is,
 * and what to call it; and, for an editor that takes dropped text, where and how to put it. The owners name the
 * same hooks in different ways, so each hook is listed under all its names; an owner overrides those it answers.
 */
interface EditorCallbacks {

    // A command for the owner to carry out.
    default void runCommand(ChangeEvent2 event) {}
    default void onChange(ChangeEvent2 event) {}
    default void handleCommand(ChangeEvent2 event) {}

    // The editor is shown or hidden, busy or idle, closed or renewed.
    default void onActivate() {}
    default void onDeactivate() {}
    default void showBusy() {}
    default void hideBusy() {}
    default void onRefresh() {}
    default void onDispose() {}
    default void onClose() {}
    default void onCancel() {}

    // A message for the owner to show.
    default void onMessage(String message) {}
    default void showStatus(String message) {}

    // The component that has the focus in the owner's window.
    default Component getFocusOwner2() { return null; }
    default Component getFocusedComponent() { return null; }
    default Component getFocusComponent() { return null; }

    // The focus has come to or left a component of the editor.
    default void onFocusChange(Component component, boolean gained) {}
    default void onFocus(Component component, boolean gained) {}
    default void onComponentFocus(Component component, boolean gained) {}
    default void onFocusChanged(Component component, boolean gained) {}

    // The owner's state.
    default boolean isReadOnly() { return false; }
    default boolean isShowing() { return false; }
    default boolean isActive() { return false; }
    default boolean isEnabled() { return false; }
    default boolean isRunning() { return false; }
    default boolean isWindowBusy() { return false; }
    default boolean isOpen() { return false; }
    default boolean hasOpenProject() { return false; }
    default boolean isDirty() { return false; }
    default boolean isModified() { return false; }

    // What the owner calls the editor's text.
    default String getLabel() { return null; }
    default String getTitle() { return null; }
    default String getIdentifier() { return null; }
    default String getSavedName() { return null; }
    default String getPath() { return null; }
    default String getSavedPath() { return null; }
    default String getStatusText() { return null; }

    // Dropped text: whether it may go at the point, and putting it in as typed text or as the chosen item.
    default boolean canShowAt(Point point) { return false; }
    default void insertText(String text, Point point) {}
    default void selectItem(String text, Point point) {}
}
