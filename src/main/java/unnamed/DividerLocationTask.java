/*
 * Applies saved divider positions to the context's two split panes when run and validates the
 * context after each pane it changes.
 */
package unnamed;

class DividerLocationTask implements Runnable {

    private final int topDividerLocation;
    private final int bottomDividerLocation;
    final AppContext appContext;

    DividerLocationTask(AppContext appContext, int topDividerLocation, int bottomDividerLocation) {
        this.appContext = appContext;
        this.topDividerLocation = topDividerLocation;
        this.bottomDividerLocation = bottomDividerLocation;
    }


    @Override
    public void run() {
        // A location of 16000000 or more leaves that pane's divider as it is. The bottom pane is
        // set before the top one.
        if (this.bottomDividerLocation < 16000000) {
            this.appContext.bottomSplitPane.setDividerLocation(this.bottomDividerLocation);
            this.appContext.validate();
        }

        if (this.topDividerLocation < 16000000) {
            this.appContext.topSplitPane.setDividerLocation(this.topDividerLocation);
            this.appContext.validate();
        }
    }
}
