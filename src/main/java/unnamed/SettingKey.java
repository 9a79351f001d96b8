package unnamed;

/**
 * Settings of a project that have names of their own, each with its number among the settings.
 */
enum SettingKey {
    /** The arguments that the project's program runs with. */
    FLAGS_ARGS(42);

    final int number;

    SettingKey(int number) {
        this.number = number;
    }
}
