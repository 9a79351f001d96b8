/*
 * Selects a stored TreePath in the application context's tree when run, so the selection can be
 * queued as a Runnable.
 */
package unnamed;

import javax.swing.tree.TreePath;

public class TreeSelectionTask implements Runnable {
    private final TreePath path;
    final AppContext appContext;

    public TreeSelectionTask(AppContext appContext, TreePath path) {
        this.appContext = appContext;
        this.path = path;
    }

    @Override
    public void run() {
        appContext.tree.setSelectionPath(this.path);
    }
}
