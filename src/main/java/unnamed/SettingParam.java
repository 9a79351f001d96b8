package unnamed;

/**
 * A setting as the settings dialogs ({@link ParameterDialog}) show it: its label, the kind of field that edits
 * it ({@code type}), its flags (2: the field can be edited) and its default value.
 */
abstract class SettingParam {
    final String label;
    final int type;
    final int flags;
    final Object defaultValue;

    SettingParam(String label, int type, int flags, Object defaultValue) {
        this.label = label;
        this.type = type;
        this.flags = flags;
        this.defaultValue = defaultValue;
    }
}
