package unnamed;

/**
 * The kinds of operating system that {@link Platform} tells apart.
 */
public enum OsType {
    MAC,
    WIN,
    LINUX,
    NOT_WIN_MAC_OR_LINUX
}
