package solsavo.tool;

import solsavo.AutosizedIcon;

/**
 * An action that a plug-in tool offers: an item of the tool's menu and, where it has an icon, a button of the
 * tool bar.
 */
public interface ToolAction {

    /** What an action does, for the program's own compile, run and debug commands and the project tool bar. */
    enum Flag {
        COMPILE, RUN, DEBUG, PROJECT
    }

    /** The text of the menu item, or null for a separator. */
    String getMenuName();

    /** Whether the action is of the kind. */
    boolean hasFlag(Flag flag);

    /** The icon of the tool bar button, or null for none. */
    AutosizedIcon getToolbarIcon();

    /** The text of the tool bar button. */
    String getToolbarLabel();

    /** The tool tip of the tool bar button. */
    String getToolbarHint();

    /** Whether the tool bar button is shown now. */
    boolean showToolbarItem();

    /** Whether the menu item is shown now. */
    boolean showMenuItem();

    /** Runs the action on what the context tells; {@code button} is its tool bar button, or null. */
    void execute(ActionContext context, Highlightable button);
}
