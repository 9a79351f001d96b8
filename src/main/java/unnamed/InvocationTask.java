package unnamed;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs a class as a program: calls its {@code main} method with the arguments, on a thread of
 * its own if asked, and shows an error if that fails.
 */
class InvocationTask implements Runnable {
    private final String className;
    private final String[] arguments;
    private final boolean inNewThread;
    private final Component owner;

    InvocationTask(String className, String[] arguments, boolean inNewThread, Component owner) {
        this.className = className;
        this.arguments = arguments;
        this.inNewThread = inNewThread;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (inNewThread) new Thread(this::runMain, className).start();
        else runMain();
    }

    private void runMain() {
        try {
            Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) arguments);
        }
        catch (InvocationTargetException e) {
            SwingUtilities.invokeLater(() -> MessageDialog.showError(owner, e.getCause().toString()));
        }
        catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            SwingUtilities.invokeLater(() -> MessageDialog.showError(owner, e.toString()));
        }
    }
}
