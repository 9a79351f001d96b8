package unnamed;

/**
 * A unit that a {@link CalibratedComboBox} offers: a value in this unit is the internal value times
 * {@code factor}, less {@code offset}.
 */
class ItemOption {
    final String label;
    final double factor;
    final double offset;

    ItemOption(String label, double factor, double offset) {
        this.label = label;
        this.factor = factor;
        this.offset = offset;
    }
}
