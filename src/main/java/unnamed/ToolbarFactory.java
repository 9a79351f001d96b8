package unnamed;

/**
 * Makes the tool bars of the program's panels.
 */
final class ToolbarFactory {
    private ToolbarFactory() {
    }

    /** A tool bar that stays in place, whose buttons show their border only under the mouse. */
    static SeparatorFactory createToggleGroup() {
        return new SeparatorFactory(new BooleanToggle(false), new BooleanToggle(true));
    }
}
