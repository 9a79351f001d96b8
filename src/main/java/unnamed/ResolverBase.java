package unnamed;

import java.io.File;

/**
 * A named value that is a name: of the main source, of the base or query source, of another one, or of a file.
 * As a value it is the name of the main source.
 */
abstract class ResolverBase extends AbstractTextProvider {
    /** Whether the value is worked out only when it is used. */
    final boolean deferred;

    ResolverBase(String name) {
        this(name, false);
    }

    ResolverBase(String name, boolean deferred) {
        super(name);
        this.deferred = deferred;
    }

    /**
     * The name: of the query source ({@code queryMode}, else {@code queryName}), of the base source
     * ({@code baseMode}, else {@code baseName}), of the other source ({@code altMode}), else of the main one or the
     * file; {@code hidden} asks whether it would be shown, and a name that would not gives null.
     */
    public abstract String chooseName(boolean hidden, DisplayContext context, RenderOptions options,
            boolean queryMode, boolean baseMode, boolean altMode, String baseName, String queryName, File file,
            boolean main, boolean secondaryOnly);

    @Override
    public String resolveValue(boolean hidden, DisplayContext context, RenderOptions options) {
        return chooseName(hidden, context, options, false, false, false, null, null, null, true, false);
    }
}
