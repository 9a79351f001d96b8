package unnamed;

/**
 * An execution listener that records started files as recent files and applies changes of the
 * checked state.
 */
class SettingsListener implements ExecutionListener {
   private final AppWindow appWindow;
   
   SettingsListener(AppWindow appWindow) {
      this.appWindow = appWindow;
   }
   
   @Override
   public void onBegin(RunEvent evt) {
      for (String file: evt.files()) {
         appWindow.recentFiles.add(file);
      }
      if (appWindow.progress != null) {
         appWindow.progress.show();
      }
   }
   
   @Override
   public void onEnd() {
      if (appWindow.progress != null) {
         appWindow.progress.hide();
      }
   }
   
   @Override
   public void onStep(RunEvent evt) {
      boolean checked = evt.isChecked();
      if (checked != appWindow.optionEnabled) {
         appWindow.optionEnabled = checked;
         appWindow.applyOption();
      }
   }
   
   @Override
   public void onDone(RunEvent evt) {
      // Do nothing.
   }
   
   @Override
   public void onError(RunEvent evt) {
      // Do nothing.
   }
}
