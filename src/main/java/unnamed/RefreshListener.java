/*
 * Forwards refresh callbacks to AppContext for its CharsetDetector. Both callbacks do nothing
 * while the detector's window is null.
 */
package unnamed;

class RefreshListener implements RefreshCallback {
   final CharsetDetector detector;

   RefreshListener(CharsetDetector detector) {
      this.detector = detector;
   }

   @Override
   public void onRefresh() {
      if (this.detector.window != null) {
         AppContext.refresh(this.detector);
      }

   }

   @Override
   public void onRefreshItem(int index, boolean redraw) {
      if (this.detector.window != null) {
         // The index and redraw flag are passed through unchanged.
         AppContext.refreshItem(this.detector, index, redraw);
      }

   }
}
