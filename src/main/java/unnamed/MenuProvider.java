package unnamed;

/**
 * The main window's run menu as the other parts reach it: it stops the program that runs and brings
 * the menu up to date.
 */
public final class MenuProvider {
    private static final MenuProvider INSTANCE = new MenuProvider();

    private MenuProvider() {
    }

    public static MenuProvider getInstance() {
        return INSTANCE;
    }

    /** Stops the program that was started last and still runs. */
    public void halt() {
        ProgramRun run = ProgramRun.current();
        if (run != null) {
            run.stop();
        }
    }

    /** Brings the main window's menus up to date (with the running program, and the project when asked). */
    public void refresh(boolean project, boolean force) {
        AppContext app = AppContext.getInstance();
        if (app != null && app.getJMenuBar() != null) {
            app.getJMenuBar().revalidate();
            app.getJMenuBar().repaint();
        }
    }
}
