package unnamed;

/**
 * An execution listener that records finished files in the history and updates the progress
 * display.
 */
class RunListener implements ExecutionListener {
   final AppWindow appWindow;
   
   RunListener(AppWindow appWindow) {
      this.appWindow = appWindow;
   }
   
   @Override
   public void onBegin(RunEvent evt) {
      // Do nothing.
   }
   
   @Override
   public void onEnd() {
      if (appWindow.progress != null) {
         appWindow.progress.hide();
      }
   }
   
   @Override
   public void onStep(RunEvent evt) {
      // Do nothing.
   }
   
   @Override
   public void onDone(RunEvent evt) {
      if (AppWindow.config.history.isEnabled()) {
         for (String file: evt.files()) {
            AppWindow.config.history.add(file, 4096);
         }
      }
      if (appWindow.progress != null) {
         appWindow.progress.show();
      }
   }
   
   @Override
   public void onError(RunEvent evt) {
      // Do nothing.
   }
}
