package unnamed;

/**
 * Told when the state shown by a {@link SettingsPanel} has changed.
 */
interface StateListener {

    /**
     * The checked state has changed: the toggles are to show it.
     */
    void syncState();

    /**
     * The active state has changed: the labels are to show it.
     */
    void updateLabels();
}
