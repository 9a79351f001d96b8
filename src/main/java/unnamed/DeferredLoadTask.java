/*
 * Stores the arguments of one load call so the load can run later as a Runnable. run forwards them
 * to appContext.loader.load.
 */
package unnamed;

import java.io.File;

class DeferredLoadTask implements Runnable {

    private final File file;
    private final int lineNumber;
    private final String arguments;
    private final String application;
    private final int x;
    private final int y;
    private final int mode;
    final AppContext appContext;

    DeferredLoadTask(AppContext appContext, File file, int lineNumber, String arguments, String application, int x, int mode, int y) {
        this.appContext = appContext;
        this.file = file;
        this.lineNumber = lineNumber;
        this.arguments = arguments;
        this.application = application;
        this.x = x;
        this.mode = mode;
        this.y = y;
    }

    @Override
    public void run() {
        // The context's loadTarget is read when the task runs, not when it is built. The call
        // passes mode before y, matching the constructor's order of x, mode and y.
        appContext.loader.load(this.file, appContext.loadTarget, this.lineNumber, this.arguments, this.application, this.x, this.mode, this.y);
    }
}
