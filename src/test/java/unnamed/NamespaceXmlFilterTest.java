/*
 * Runs a namespace-aware SAX parse through NamespaceXmlFilter and builds a DOM with an identity
 * transform. It then checks that each element keeps its own attributes and also gains a location
 * attribute in the filter's namespace, written as line:column.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reading XML: XmlUtil throws on load (blank string table), so this runs the part under it, the parse
 * that XmlUtil.parseReader sets up, through the location filter.
 */
class NamespaceXmlFilterTest {

    @Test
    void parsedElementsCarryTheirSourceLocation() throws Exception {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        NamespaceXmlFilter filter = new NamespaceXmlFilter(parserFactory.newSAXParser().getXMLReader());
        DOMResult result = new DOMResult();
        // The identity transformer pulls its events from the filter, so the DOM holds exactly what
        // the filter passes on, including the attributes it adds.
        TransformerFactory.newInstance().newTransformer().transform(
                new SAXSource(filter, new InputSource(new StringReader("<root a=\"1\">\n  <child/>\n</root>"))), result);

        Element root = ((Document) result.getNode()).getDocumentElement();
        Element child = (Element) root.getElementsByTagName("child").item(0);
        assertEquals("1", root.getAttribute("a"));
        assertEquals("1:13", root.getAttributeNS(NamespaceXmlFilter.NAMESPACE, NamespaceXmlFilter.ATTRIBUTE));
        assertEquals("2:11", child.getAttributeNS(NamespaceXmlFilter.NAMESPACE, NamespaceXmlFilter.ATTRIBUTE));
    }
}
