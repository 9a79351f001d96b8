package unnamed;

/**
 * The colouring pass of the files of {@link AltSettingsTable}: as yet the plain one of {@link DefaultFileType}.
 */
class AltSettingsSink extends DefaultFileType {
}
