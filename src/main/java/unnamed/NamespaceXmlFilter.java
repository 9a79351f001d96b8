package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A SAX filter that gives every element an attribute in its own namespace holding where the element
 * stands in the source, as {@code line:column}, so that an error found later in the parsed tree can name
 * the place. {@link XmlUtil#stripNamespaceAttributes} takes such attributes off again before saving.
 */
public class NamespaceXmlFilter extends XMLFilterImpl {
    /** The namespace of the attribute that this filter adds. */
    public static final String NAMESPACE = "urn:unnamed:source-location";
    /** The local name of the attribute that this filter adds. */
    public static final String ATTRIBUTE = "location";
    private static final String PREFIX = "src";

    private Locator locator;

    public NamespaceXmlFilter(XMLReader parent) {
        super(parent);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
        super.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        super.startPrefixMapping(PREFIX, NAMESPACE);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endPrefixMapping(PREFIX);
        super.endDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        AttributesImpl withLocation = new AttributesImpl(atts);
        withLocation.addAttribute(NAMESPACE, ATTRIBUTE, PREFIX + ":" + ATTRIBUTE, "CDATA",
                locator.getLineNumber() + ":" + locator.getColumnNumber());
        super.startElement(uri, localName, qName, withLocation);
    }
}
