/*
 * Turns a Tool's actions into a menu and toolbar buttons, and remembers its compile, run and debug
 * actions for the runX shortcuts. The constructor makes two passes over the actions: the first
 * adds a menu item or separator for each, and the second adds a toolbar holder for each action
 * with an icon. Both passes record the component-to-action link in componentActions, and the
 * second also records action-to-holder links in highlightables. Menu items execute with the
 * provider's general context, and toolbar holders with its project context. applyConditions later
 * toggles visibility of every recorded component from the actions' own show flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

public class ToolMenuBuilder {

    private final ActionContextProvider contextProvider;

    private final Tool tool;

    private final ActionMenuItem menu;

    private final List<BrowseActionHolder> toolbarItems;

    private final List<BrowseActionHolder> projectToolbarItems;

    /**
     * Holds every menu component, separators included, and every toolbar holder; applyConditions
     * walks this map, so components missing from it are never toggled.
     */
    private final Map<JComponent, ToolAction> componentActions;

    /**
     * Only actions with a toolbar icon get an entry; for the others the lookup yields null, which
     * is passed to execute as-is.
     */
    private final Map<ToolAction, Highlightable> highlightables;

    /**
     * Filled by the flag checks in the constructor's first pass.
     */
    private ToolAction compileAction;

    private ToolAction runAction;

    private ToolAction debugAction;


    public ToolMenuBuilder(Tool tool, ActionContextProvider contextProvider) throws ToolLoadException {
        this.tool = tool;
        this.contextProvider = contextProvider;

        menu = new ActionMenuItem(tool.getMenuName());

        componentActions = new HashMap<>();
        highlightables = new HashMap<>();

        ToolAction[] actions = tool.getToolActions();
        // A null action array counts as no actions, leaving only the show-tool item in the menu.
        if (actions == null)
            actions = new ToolAction[0];

        for (ToolAction action : actions) {
            String menuLabel = action.getMenuName();
            JComponent menuItem;
            // A null menu name marks a separator position.
            if (menuLabel == null)
                menuItem = new JSeparator();
            else
                menuItem = new MenuItem(menuLabel);
            // The listener runs the captured action but looks up the source's action to pick its
            // highlightable; since this component was mapped to the same action, both agree, and
            // highlightables is fully filled before any event can fire.
            menu.add(menuItem, event -> {
                Object eventSource = event.getSource();
                if (!(eventSource instanceof JComponent))
                    throw new InternalError(stringTable[1]);
                ToolAction eventAction = componentActions.get(eventSource);
                action.execute(contextProvider.getContext(), highlightables.get(eventAction));
            }, false);

            componentActions.put(menuItem, action);

            // Because of the else-if chain, an action is stored under the first matching flag
            // only, and a later action with the same flag replaces an earlier one.
            try {
                if (action.hasFlag(ToolAction.Flag.COMPILE))
                    compileAction = action;
                else if (action.hasFlag(ToolAction.Flag.RUN))
                    runAction = action;
                else if (action.hasFlag(ToolAction.Flag.DEBUG))
                    debugAction = action;
            } catch (AbstractMethodError e) {
                // AbstractMethodError arises when the loaded action class has no hasFlag
                // implementation; it is rethrown as ToolLoadException so construction fails.
                throw new ToolLoadException(ErrorMessages.describe(e));
            }
        }

        // This item is added after all action items and is not recorded in componentActions.
        MenuItem runItem = new MenuItem(stringTable[0]);
        menu.add(runItem, event -> AppContext.getInstance().showTool(tool));

        toolbarItems = new ArrayList<>();
        projectToolbarItems = new ArrayList<>();
        // Second pass: actions without a toolbar icon get no holder and no highlightable.
        for (ToolAction action : actions) {
            AutosizedIcon icon = action.getToolbarIcon();
            if (icon == null)
                continue;
            BrowseActionHolder holder = new BrowseActionHolder(action.getToolbarLabel(),
                    action.getToolbarHint(),
                    icon);
            componentActions.put(holder, action);
            holder.addActionListener(event -> {
                Object eventSource = event.getSource();
                if (!(eventSource instanceof JComponent))
                    throw new InternalError(stringTable[2]);
                ToolAction eventAction = componentActions.get(eventSource);
                // Toolbar buttons run against the project context, unlike menu items.
                action.execute(contextProvider.getProjectContext(), highlightables.get(eventAction));
            });

            try {
                // Actions flagged PROJECT go to the project toolbar list, all others to the
                // general one.
                if (action.hasFlag(ToolAction.Flag.PROJECT))
                    projectToolbarItems.add(holder);
                else
                    toolbarItems.add(holder);
            } catch (AbstractMethodError e) {
                throw new ToolLoadException(ErrorMessages.describe(e));
            }

            highlightables.put(action, holder);
        }
    }

    public void closeWindows() {
        tool.closeWindows();
    }

    /**
     * Does nothing if no action had the COMPILE flag; it uses the general context, and the
     * highlightable may be null.
     */
    public void runCompile() {
        if (compileAction == null)
            return;
        ActionContext context = contextProvider.getContext();
        compileAction.execute(context, highlightables.get(compileAction));
    }

    public void runDebug() {
        if (debugAction == null)
            return;
        ActionContext context = contextProvider.getContext();
        debugAction.execute(context, highlightables.get(debugAction));
    }

    public void runProgram() {
        if (runAction == null)
            return;
        ActionContext context = contextProvider.getContext();
        runAction.execute(context, highlightables.get(runAction));
    }

    public ToolAction getCompileAction() {
        return compileAction;
    }

    public ToolAction getDebugAction() {
        return debugAction;
    }

    public JMenu getMenu() {
        return menu;
    }

    /**
     * Returns the internal list itself, so callers see and share later changes.
     */
    public List<BrowseActionHolder> getProjectToolbarItems() {
        return projectToolbarItems;
    }

    public ToolAction getRunAction() {
        return runAction;
    }

    public List<BrowseActionHolder> getToolbarItems() {
        return toolbarItems;
    }

    public String getMenuName() {
        return tool.getMenuName();
    }

    /**
     * The tool receives the conditions first, so the show flags read below reflect them.
     */
    public void applyConditions(Conditions conditions) {
        tool.applyConditions(conditions);

        boolean anyVisible = false;
        for (Map.Entry<JComponent, ToolAction> entry : componentActions.entrySet()) {
            JComponent component = entry.getKey();
            // Toolbar holders follow showToolbarItem; everything else follows showMenuItem.
            if (component instanceof BrowseActionHolder) {
                boolean showToolbar = entry.getValue().showToolbarItem();
                component.setVisible(showToolbar);
                component.setEnabled(showToolbar);
            } else {
                boolean showMenu = entry.getValue().showMenuItem();
                component.setVisible(showMenu);
                component.setEnabled(showMenu);
                anyVisible |= showMenu;
            }
        }

        // The whole menu is hidden when no recorded menu component is visible. With no actions at
        // all it is hidden too, although the show-tool item exists.
        menu.setVisible(anyVisible);
    }

    public void unload() {
        tool.unload();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x5b;
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 78;
                break;
            case 2:
                mask = 13;
                break;
            case 3:
                mask = 114;
                break;
            case 4:
                mask = 14;
                break;
            case 5:
                mask = 24;
                break;
            default:
                mask = 91;
                break;
            }
            chars[idx] = (char) (chars[idx] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String[] stringTable;
    static {
        String[] table = new String[3];
        int tableIdx = 0;
        String piece = "";
        int remaining = piece.length();
        int index = -1;
        int chunkLength = 12;
        while (true) {
            table[tableIdx++] = decode(24,
                    toXorChars(piece.substring(++index, index += chunkLength)));
            if (index >= remaining)
                break;
            chunkLength = piece.charAt(index);
        }
        stringTable = table;
    }
}
