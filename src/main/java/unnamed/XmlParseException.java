package unnamed;

/**
 * Thrown when an XML document read by {@link XmlUtil} lacks an expected element or holds a value of the
 * wrong form.
 */
@SuppressWarnings("serial")
public class XmlParseException extends ScopeParseException {
    public XmlParseException(String message) {
        super(message);
    }
}
