/*
 * Refreshes the wizard's shared editor on file events; that editor stays null until the wizard
 * builds its theme page. State changes revalidate and repaint it. Reload requests first reload its
 * settings, then revalidate, rebuild and repaint it. Close events are ignored.
 */
package unnamed;

class SetupFileListener implements FileListener
{
    @Override
    public void onFileStateChanged(final int n, final String s, final String s2) {
        if (SetupWizard.editor == null) {
            return;
        }
        SetupWizard.editor.revalidateView();
        SetupWizard.editor.repaintView();
    }
    
    @Override
    public void onFileClosed() {
    }
    
    @Override
    public void onReloadRequested() {
        if (SetupWizard.editor == null) {
            return;
        }
        SetupWizard.editor.reloadSettings();
        SetupWizard.editor.revalidateView();
        SetupWizard.editor.rebuildView();
        SetupWizard.editor.repaintView();
    }
}
