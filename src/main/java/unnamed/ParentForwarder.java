/*
 * Forwards the context of each received event into the wrapped ValueTree, and always reports
 * itself as not ready.
 */
package unnamed;

class ParentForwarder implements ChangeListener2 {
  final ValueTree tree;

  ParentForwarder(final ValueTree tree) {
    this.tree = tree;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void onEvent(final ContextEvent event) {
    tree.updateFromContext(event.getContext());
  }
}
