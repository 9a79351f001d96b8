package unnamed;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * A component that stands for something with a display name; assistive technologies read it by that
 * name (see {@link AccessibleNamedComponent}).
 */
@SuppressWarnings("serial")
public class NamedComponent extends JComponent {
    /** What a {@link NamedComponent} stands for. */
    public interface Named {
        String getDisplayName();
    }

    final Named parent;

    public NamedComponent(Named parent) {
        this.parent = parent;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AccessibleNamedComponent(this);
        }
        return accessibleContext;
    }
}
