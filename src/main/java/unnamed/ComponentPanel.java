package unnamed;

/** A panel that lays out its components in rows as a {@link FormPanel} does, finished by {@link #completeSetup()}. */
public class ComponentPanel extends FormPanel {

    /** Lays out the components added so far. */
    public void completeSetup() {
        finishLayout();
    }
}
