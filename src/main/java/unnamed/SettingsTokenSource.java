package unnamed;

/**
 * The tokenizer of settings files ({@link SettingsTable}): as yet the plain one of {@link DefaultFileType}.
 */
class SettingsTokenSource extends DefaultFileType {
}
