/*
 * Passes events to each NodeListener in a snapshot of CharsetDetector's static listener list.
 * notifyChanged calls onRecordChanged, while notifyUpdated hands its content to onRecordRemoved.
 */
package unnamed;

class ListenerForwarder implements ChangeNotifier {
   final CharsetDetector detector;

   ListenerForwarder(CharsetDetector detector) {
      this.detector = detector;
   }

   @Override
   public void notifyChanged(RecordChange event) {
      for(NodeListener l : CharsetDetector.listeners.snapshot()) {
         l.onRecordChanged(event);
      }

   }

   @Override
   public void notifyUpdated(TitledItem content) {
      for(NodeListener l : CharsetDetector.listeners.snapshot()) {
         l.onRecordRemoved(content);
      }

   }
}
