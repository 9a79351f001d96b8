package unnamed;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.tools.ToolProvider;

import solsavo.tool.ToolAction;

/**
 * The run commands of the main window, its Run menu: which of them can be used now, and stopping the program
 * that runs.
 */
final class MenuProvider {
    private static final MenuProvider INSTANCE = new MenuProvider();

    private MenuProvider() {
    }

    static MenuProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a tool of the kind is at hand (for compiling: a Java compiler); where it is not, the user is told
     * over the parent when {@code tell}.
     */
    static boolean isAvailable(ToolAction.Flag kind, Component parent, Object tool, String title, boolean tell) {
        boolean available = kind != ToolAction.Flag.COMPILE || ToolProvider.getSystemJavaCompiler() != null;
        if (!available && tell) {
            JOptionPane.showMessageDialog(parent, "No Java compiler is available: the program runs on a Java runtime only.",
                    title, JOptionPane.ERROR_MESSAGE);
        }
        return available;
    }

    /** Stops the program that runs. */
    void halt() {
        ProgramRun run = ProgramRun.current();
        if (run != null) {
            run.stop();
        }
    }

    /** Brings the run commands up to date (see {@link #createExtraMenuItems()}). */
    void refresh(boolean running, boolean debugging) {
        createExtraMenuItems();
    }

    /** Brings the Run menu's items up to date: Stop Program can be used while a program runs. */
    void createExtraMenuItems() {
        JMenu menu = runMenu();
        for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && "Stop Program".equals(item.getText())) {
                item.setEnabled(ProgramRun.current() != null);
            }
        }
    }

    /** Opens the Run menu, for the mode that programs run in. */
    void show(RunMode mode, Component over) {
        JMenu menu = runMenu();
        if (menu != null) {
            menu.doClick();
        }
    }

    private static JMenu runMenu() {
        AppContext app = AppContext.getInstance();
        JMenuBar bar = app == null ? null : app.getJMenuBar();
        for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i) != null && "Run".equals(bar.getMenu(i).getText())) {
                return bar.getMenu(i);
            }
        }
        return null;
    }
}
