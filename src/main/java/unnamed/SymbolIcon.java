package unnamed;

/**
 * The caption of a setting that is on or off and counts, in the settings dialogs.
 */
class SymbolIcon extends IconLabel {
    SymbolIcon(int alignment, String label) {
        super(alignment, label);
    }
}
