package unnamed;

/** A component that tells the keyboard hint bar which keys work in it now: a {@link ShortcutInfoSource}. */
public interface InfoSource extends ShortcutInfoSource {
}
