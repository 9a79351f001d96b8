/*
 * Adapts a CharsetDetector to ActionContextProvider: getContext and getProjectContext both return
 * the detector's single action context, so callers can't tell the two apart.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ContextProvider implements ActionContextProvider {
   final CharsetDetector detector;

   ContextProvider(CharsetDetector detector) {
      this.detector = detector;
   }

   @Override
   public ActionContext getContext() {
      return this.detector.getActionContext();
   }

   @Override
   public ActionContext getProjectContext() {
      return this.detector.getActionContext();
   }
}
