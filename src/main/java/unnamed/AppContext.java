package unnamed;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The application and its main window. The program starts here.
 */
public class AppContext extends JFrame {
    private static AppContext instance;

    /** Whether the open documents are to be checked against their files when the window is next activated. */
    boolean reloadPending;
    /** Whether the main window has the focus. */
    boolean focused;
    private boolean active;
    /** The arguments the program was launched with. */
    private final String launchArgs;

    AppContext(String launchArgs) {
        super(AppInfo.getApplicationName());
        this.launchArgs = launchArgs;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowListener(this));
        setPreferredSize(new Dimension(900, 650));
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Hands the arguments on and runs the start path: splash screen, then the main window.
     */
    public static void main(String[] args) {
        AppInfo2.setLaunchArgs(args);
        new StartupRunner().run();
    }

    /**
     * Creates the application and shows its main window; on the event thread.
     */
    static AppContext start(String launchArgs) {
        instance = new AppContext(launchArgs);
        instance.setVisible(true);
        return instance;
    }

    /**
     * Returns the application, or null before it has started.
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Notes whether the application is the one the user works in.
     */
    void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Closes the main window and ends the program.
     */
    void shutdown() {
        dispose();
        System.exit(0);
    }
}
