package unnamed;

/**
 * A setting whose field is its own caption (a labelled button).
 */
class ItemParam extends SettingParam {
    ItemParam(String label, int type, int flags, Object defaultValue) {
        super(label, type, flags, defaultValue);
    }
}
