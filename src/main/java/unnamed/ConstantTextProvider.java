/*
 * Supplies one fixed text, which resolveValue returns whatever flag, context and options it is
 * given.
 */
package unnamed;

class ConstantTextProvider extends AbstractTextProvider {
    private final String text;

    ConstantTextProvider(String text) {
        super(text);
        this.text = text;
    }

    /**
     * Here the name and the returned text may differ.
     */
    ConstantTextProvider(String name, String text) {
        super(name);
        this.text = text;
    }

    @Override
    public String resolveValue(boolean flag, DisplayContext context, RenderOptions options) {
        return text;
    }
}
