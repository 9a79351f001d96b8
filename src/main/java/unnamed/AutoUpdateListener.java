/*
 * Change listener that reports ready only when the host has an entry whose view settings enable
 * auto-update, and hands each event's context to the host's update.
 */
package unnamed;

class AutoUpdateListener implements ChangeListener2 {
    final ExpressionHost host;

    AutoUpdateListener(ExpressionHost host) {
        this.host = host;
    }

    @Override
    public boolean isReady() {
        ViewEntry entry = host.entry;
        return entry != null && entry.view.settings.getAutoUpdate();
    }

    @Override
    public void onEvent(ContextEvent event) {
        host.update(event.getContext());
    }
}
