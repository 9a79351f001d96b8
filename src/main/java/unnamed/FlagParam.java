package unnamed;

/**
 * A setting that is on or off, shown by an icon beside its caption.
 */
class FlagParam extends SettingParam {
    FlagParam(String label, int type, int flags, boolean defaultValue) {
        super(label, type, flags, defaultValue);
    }
}
