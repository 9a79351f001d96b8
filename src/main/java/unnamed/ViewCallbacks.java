/*
 * Copies view-state changes from CharsetDetector's model into its view. Every callback does
 * nothing while the view is null.
 */
package unnamed;

class ViewCallbacks implements ViewStateListener {
   final CharsetDetector detector;

   ViewCallbacks(CharsetDetector detector) {
      this.detector = detector;
   }

   @Override
   public void onStateChanged(int state) {
      if (this.detector.view != null) {
         // State 3 first clears the model's selection, then still copies indices, since 3 is not
         // 4.
         if (state == 3) {
            this.detector.model.setSelection((int[])null);
         }

         // Any state other than 4 copies indices; state 4 copies the whole item list instead.
         if (state != 4) {
            this.detector.view.setIndices(this.detector.model.getIndices());
         } else {
            this.detector.view.setItems(this.detector.model.getItems());
         }

      }
   }

   @Override
   public void onRegionChanged(int x, int y, int width, int height) {
      if (this.detector.view != null) {
         this.detector.view.setRegion(x, y, width, height);
      }
   }

   @Override
   public void onPointChanged(int x, int y) {
      if (this.detector.view != null) {
         this.detector.view.setPoint(x, y);
      }
   }
}
