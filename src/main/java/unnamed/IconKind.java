package unnamed;

/**
 * The icons that {@link Icons} gives, each drawn as the icon of an {@link ActionKind}.
 */
enum IconKind {
    PIN(ActionKind.PIN),
    PIN_OFF(ActionKind.PIN_OFF);

    final ActionKind action;

    IconKind(ActionKind action) {
        this.action = action;
    }
}
