/*
 * Debug request that shows a stored title and message, owned by a component, when performed on a
 * DebugState; it holds no state that needs resetting.
 */
package unnamed;

import java.awt.Component;

public class TitledMessage implements DebugRequest {

    private final String title;

    private final String message;

    private final Component owner;

    public TitledMessage(String title, String message, Component owner) {
        this.title = title;
        this.message = message;
        this.owner = owner;
    }

    @Override
    public void perform(DebugState target) {
        target.showMessage(title, message, owner, 2, 0, 0, null);
    }

    @Override
    public void reset() {
    }
}
