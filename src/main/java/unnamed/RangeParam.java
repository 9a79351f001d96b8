package unnamed;

/**
 * A setting whose value is a number from {@code min} to {@code max}; its caption stands beside its field.
 */
class RangeParam extends SettingParam {
    final int min;
    final int max;

    RangeParam(String label, int type, int flags, int defaultValue, int min, int max) {
        super(label, type, flags, defaultValue);
        this.min = min;
        this.max = max;
    }
}
