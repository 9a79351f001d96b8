/*
 * Static helpers that build and read DOM trees. Append methods write one text child element per
 * value, and get and find methods locate exactly one direct child by tag and parse its text. The
 * parse and serialize methods convert between readers, files, strings and DOM nodes. Messages and
 * several tag and property names come from a table filled once at class load, so that table must
 * initialize before the fields that index it, such as xmlNamespace. Read methods report bad input
 * with XmlParseException plus a location suffix from readPair, while parse and serialize methods
 * return null and place a message in errOut[0].
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class XmlUtil {

    /**
     * Declared before every other static field because xmlNamespace and all methods index into it,
     * and static initializers run in textual order.
     */
    private static final String[] strings = decodeStrings();

    /**
     * Fills the table by walking text as length-prefixed chunks. step holds the current chunk
     * length, starting at the char value '!'. pos steps over each length char, and each chunk goes
     * through xorDecode. The default branch runs the first pass with mode 112. When that text runs
     * out, it resets text, pos and step and continues into the second pass, where sw is 0 and mode
     * is 26, returning once that text is exhausted. Results are stored in order, so an index into
     * strings is the chunk's position across both passes.
     */
    private static String[] decodeStrings() {
        String[] decoded = new String[32];
        int count = 0;
        String text = "";
        int length = "".length();

        int step = '!';
        int pos = -1;

        outer:
        for (;;) {
            int mode = 112;
            pos++;
            String chunk = text.substring(pos, pos + step);
            int sw = -1;
            for (;;) {
                String piece = xorDecode(mode, toCharArray(chunk));

                switch (sw) {
                    case 0:
                        decoded[count++] = piece;
                        // After a chunk, pos lands on the next length char, whose char value
                        // becomes the following chunk's length.
                        if ((pos += step) < length) {
                            step = text.charAt(pos);
                            break;
                        }
                        return decoded;

                    default:
                        decoded[count++] = piece;
                        if ((pos += step) < length) {
                            step = text.charAt(pos);
                            continue outer;
                        }

                        // First pass finished: the second text starts fresh, so the pos++ below
                        // points at its first chunk, with step as that chunk's length.
                        text = "";
                        length = "".length();
                        step = '\n';
                        pos = -1;
                        break;
                }

                mode = 26;
                pos++;
                chunk = text.substring(pos, pos + step);
                sw = 0;
            }
        }
    }

    private XmlUtil() {}

    private static final String xmlNamespace = strings[24];
    /**
     * Guards the one-time System property set in parseReader; nothing in this class resets it.
     */
    private static boolean factoryConfigured = false;

    public static void appendBooleanElement(Document doc, Node parent, String tag, boolean value) {

        Element element = doc.createElement(tag);
        element.appendChild(doc.createTextNode(Boolean.toString(value)));
        parent.appendChild(element);
    }

    public static void appendIntElement(Document doc, Node parent, String tag, int value) {

        Element element = doc.createElement(tag);
        element.appendChild(doc.createTextNode(Integer.toString(value)));
        parent.appendChild(element);
    }

    /**
     * Integer.toHexString gives the unsigned two's complement form after the strings[28] prefix,
     * e.g. 255 becomes ff and -1 becomes ffffffff.
     */
    public static void appendHexElement(Document doc, Node parent, String tag, int value) {

        Element element = doc.createElement(tag);
        String hex = Integer.toHexString(value);
        element.appendChild(doc.createTextNode(strings[28] + hex));
        parent.appendChild(element);
    }

    public static void appendDoubleElement(Document doc, Node parent, String tag, double value) {

        Element element = doc.createElement(tag);
        element.appendChild(doc.createTextNode(Double.toString(value)));
        parent.appendChild(element);
    }

    /**
     * Writes four children in the order left, right, top, bottom, each holding Double.toString of
     * its value, e.g. 1.0 or NaN.
     */
    public static void appendBounds(Document doc, Node parent, String tag, double left, double right,
                                    double top, double bottom) {

        Element element = doc.createElement(tag);

        Element subelement = doc.createElement(strings[27]);
        subelement.appendChild(doc.createTextNode(Double.toString(left)));
        element.appendChild(subelement);

        subelement = doc.createElement(strings[14]);
        subelement.appendChild(doc.createTextNode(Double.toString(right)));
        element.appendChild(subelement);

        subelement = doc.createElement(strings[5]);
        subelement.appendChild(doc.createTextNode(Double.toString(top)));
        element.appendChild(subelement);

        subelement = doc.createElement(strings[3]);
        subelement.appendChild(doc.createTextNode(Double.toString(bottom)));
        element.appendChild(subelement);

        parent.appendChild(element);
    }

    /**
     * Skips both null and empty values, so an empty value leaves no element;
     * appendNonNullStringElement keeps empty ones.
     */
    public static void appendStringElement(Document doc, Node parent, String tag, String value) {

        if (value == null || value.isEmpty()) {
            return;
        }

        Element element = doc.createElement(tag);
        element.appendChild(doc.createTextNode(value));
        parent.appendChild(element);
    }

    public static void appendNonNullStringElement(Document doc, Node parent, String tag, String value) {

        if (value == null) {
            return;
        }

        Element element = doc.createElement(tag);
        element.appendChild(doc.createTextNode(value));
        parent.appendChild(element);
    }

    /**
     * Removes a namespaced attribute from every element matched by the tag name.
     */
    public static void stripNamespaceAttributes(Document doc) {
        NodeList elements = doc.getElementsByTagName("");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            element.removeAttributeNS(strings[24], strings[29]);
        }
    }

    /**
     * A null dimension adds nothing; otherwise width and then height are written as integer text
     * under the new element.
     */
    public static void appendDimension(Document doc, Node parent, String tag, Dimension d) {
        if (d == null) {
            return;
        }

        Element dimensionElem = doc.createElement(tag);
        appendNonNullStringElement(doc, dimensionElem, "", Integer.toString(d.width));
        appendNonNullStringElement(doc, dimensionElem, "", Integer.toString(d.height));
        parent.appendChild(dimensionElem);
    }

    /**
     * Serializes node through an identity Transformer into a String. A negative indent picks
     * strings[18] for the strings[6] property and sets no strings[11] value. Zero or more picks
     * strings[4] and also sets strings[11] to the number, e.g. indent 2 gives "2". On failure the
     * message goes to errOut[0], which needs at least one slot, and null is returned.
     */
    public static String toXmlString(Node node, int indent, boolean standalone, String[] errOut) {

        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = factory.newTransformer();
        }
        catch (TransformerConfigurationException ex) {
            errOut[0] = ErrorMessages.describe(ex);
            return null;
        }

        transformer.setOutputProperty(strings[31], standalone ? strings[15] : strings[1]);
        transformer.setOutputProperty(strings[6], indent >= 0 ? strings[4] : strings[18]);
        if (indent >= 0) {
            transformer.setOutputProperty(strings[11], String.valueOf(indent));
        }

        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        DOMSource source = new DOMSource(node);

        try {
            transformer.transform(source, result);
        }
        catch (TransformerException ex) {
            errOut[0] = ErrorMessages.describe(ex);
            return null;
        }

        return writer.toString();
    }

    /**
     * Mandatory lookup, so the default true is never reached: a missing child throws instead.
     */
    public static boolean getBoolean(Element element, String childName) throws XmlParseException {
        return getBoolean(element, childName, true, true);
    }

    public static boolean getBoolean(Element element, String childName, boolean mandatory, boolean defaultVal)
            throws XmlParseException {

        Boolean result = findBoolean(element, childName, mandatory);
        return (result != null) ? result : defaultVal;
    }

    /**
     * Returns null only when the child is optional and absent. The text is compared, ignoring
     * case, against two table words. Anything else, including the same word with surrounding
     * whitespace, throws with the child's location suffix.
     */
    public static Boolean findBoolean(Element element, String childName, boolean mandatory) throws XmlParseException {

        Element child = getChildElement(element, childName, mandatory);
        if (child == null) {
            return null;
        }

        String text = child.getTextContent();
        if (text.equalsIgnoreCase(strings[20])) {
            return true;
        }
        else if (text.equalsIgnoreCase(strings[10])) {
            return false;
        }
        else {
            String lineAddrAttrib = readPair(child);
            throw new XmlParseException(strings[30] + childName + strings[7] + lineAddrAttrib + "");
        }
    }

    /**
     * Scans only direct children, in document order. A match needs an exactly equal tag name and
     * either no namespace or the one in strings[9]. Never returns null; no match gives an empty
     * list.
     */
    public static List<Element> getChildElements(Node element, String tagName) {
        List<Element> children = new ArrayList<>();
        Node child = element.getFirstChild();
        while (child != null) {
            if (child instanceof Element) {
                Element childElement = (Element) child;
                if (tagName.equals(childElement.getTagName())) {
                    String namespace = childElement.getNamespaceURI();
                    if (namespace == null || strings[9].equals(namespace)) {
                        children.add(childElement);
                    }
                }
            }

            child = child.getNextSibling();
        }

        return children;
    }

    /**
     * Both integers are read as mandatory children, so a dimension element lacking either one
     * throws rather than falling back to 0.
     */
    public static Dimension getDimension(Element parent, String tag, boolean mandatory) throws XmlParseException {
        Element dimensionElem = getChildElement(parent, tag, mandatory);
        if (dimensionElem == null) {
            return null;
        }

        int width = getInteger(dimensionElem, "", true, 0);
        int height = getInteger(dimensionElem, "", true, 0);
        return new Dimension(width, height);
    }

    public static Element getChild(Element element, String tagName) throws XmlParseException {
        return getChildElement(element, tagName, true);
    }

    /**
     * Exactly one match is returned. Zero matches return null only when not mandatory. A mandatory
     * zero, or two or more matches in any case, throws naming the tag and parent, with a plural
     * word added when there were several.
     */
    public static Element getChildElement(Element element, String tagName, boolean mandatory)
            throws XmlParseException {

        List<Element> list = getChildElements(element, tagName);

        if (list.size() == 1) {
            return list.get(0);
        }

        if (!mandatory && list.isEmpty()) {
            return null;
        }

        String parentTagName = element.getNodeName();
        String plural = list.size() > 1 ? strings[21] : "";
        String lineAddrAttrib = readPair(element);
        throw new XmlParseException(
                strings[16] + tagName + strings[17] + parentTagName + plural + lineAddrAttrib + "");
    }

    public static Integer getInteger(Element element, String childName) throws XmlParseException {
        return getInteger(element, childName, true, 0);
    }

    public static Integer getInteger(Element element, String childName, boolean mandatory, int defaultVal)
            throws XmlParseException {

        Integer result = findInteger(element, childName, mandatory);
        return (result != null) ? result : defaultVal;
    }

    /**
     * Returns null for an optional absent child or null text. Integer.valueOf accepts a sign but
     * no whitespace, so "-5" gives -5 while " 5" throws XmlParseException.
     */
    public static Integer findInteger(Element element, String childName, boolean mandatory) throws XmlParseException {

        Element child = getChildElement(element, childName, mandatory);
        if (child == null) {
            return null;
        }

        String text = child.getTextContent();
        if (text == null) {
            return null;
        }

        try {
            return Integer.valueOf(text);
        }
        catch (NumberFormatException ex) {
            String lineAddrAttrib = readPair(child);
            throw new XmlParseException(strings[30] + childName + strings[2] + lineAddrAttrib + "");
        }
    }

    /**
     * Builds the location suffix used in error messages from an attribute in the strings[24]
     * namespace. Returns an empty string when the attribute is absent, the split does not yield
     * exactly two parts, or either part is not an int. Otherwise both ints are joined with table
     * words.
     */
    public static String readPair(Element element) {

        String lineAddrAttrib = element.getAttributeNS(strings[24], strings[22]);
        if (lineAddrAttrib.isEmpty()) {
            return "";
        }

        String[] parts = lineAddrAttrib.split("");
        if (parts.length != 2) {
            return "";
        }

        try {
            int line = Integer.parseInt(parts[0]);
            int addr = Integer.parseInt(parts[1]);
            return strings[13] + line + strings[25] + addr;
        }
        catch (NumberFormatException ex) {
            return "";
        }
    }

    public static String getXmlNamespace() {
        return xmlNamespace;
    }

    /**
     * Compares the root tag exactly and case-sensitively, throwing with both the expected and
     * found tag names when they differ.
     */
    public static Element getRootElement(Document doc, String expectedTag) throws XmlParseException {
        Element element = doc.getDocumentElement();
        if (!expectedTag.equals(element.getTagName())) {
            String foundTagName = element.getTagName();
            String lineAddrAttrib = readPair(element);
            throw new XmlParseException(
                    strings[23] + expectedTag + strings[0] + foundTagName + "" + lineAddrAttrib + "");
        }

        return element;
    }

    /**
     * Gets the text content of a mandatory child element as a String.
     * @param element (Element) - the element whose child to retrieve
     * @param childName (String) - the tag name of the child to retrieve
     * @return (String) the child element's text content
     * @throws XmlParseException if the child element couldn't be retrieved
     */
    public static String getString(Element element, String childName) throws XmlParseException {
        return getString(element, childName, true, null);
    }

    /**
     * An absent optional child and null text both give defaultVal; an element with no content
     * returns an empty string, not the default.
     */
    public static String getString(Element element, String childName, boolean mandatory, String defaultVal)
            throws XmlParseException {

        Element child = getChildElement(element, childName, mandatory);
        if (child == null) {
            return defaultVal;
        }

        String text = child.getTextContent();
        return (text != null) ? text : defaultVal;
    }

    public static void importChildren(Node sourceRoot, Node destParent, Document destDoc) {
        // Deep import copies the whole subtree into destDoc, so the source tree stays unchanged
        // and only the copy's children are moved.
        sourceRoot = destDoc.importNode(sourceRoot, true);
        NodeList list = sourceRoot.getChildNodes();
        // appending moves the child out of the live list, so always take the first one
        while (list.getLength() > 0) {
            destParent.appendChild(list.item(0));
        }
    }

    /**
     * Only FileNotFoundException is handled here; parse failures are reported by parseReader
     * through the same errOut. The finally block hands the reader to FileOps.closeQuietly on every
     * path, with the reader still null when the file could not be opened.
     */
    public static Node parseFile(File file, String[] errOut) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            return parseReader(reader, errOut);
        }
        catch (FileNotFoundException ex) {
            String path = file.getAbsolutePath();
            errOut[0] = strings[19] + path + strings[12];
            return null;
        }
        finally {
            FileOps.closeQuietly(reader);
        }
    }

    public static Node parseString(String string, String[] errOut) {
        return parseReader(new StringReader(string), errOut);
    }

    /**
     * Runs a namespace-aware SAX reader through NamespaceXmlFilter into an identity Transformer,
     * whose DOMResult node, a new Document, is returned. Each failing stage stores its message in
     * errOut[0] and returns null.
     */
    public static Node parseReader(Reader reader, String[] errOut) {

        // Set once, before the first SAXParserFactory.newInstance call below, so this and every
        // later factory lookup sees the property.
        if (!factoryConfigured) {
            System.setProperty(strings[8], strings[26]);
            factoryConfigured = true;
        }

        XMLReader saxReader;
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            // do not resolve external entities
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader = parserFactory.newSAXParser().getXMLReader();
        }
        catch (FactoryConfigurationError | SAXException | ParserConfigurationException ex) {
            errOut[0] = ErrorMessages.describe(ex);
            return null;
        }

        // The filter wraps the SAX reader, so every parse event passes through it before reaching
        // the DOM built by the transformer.
        NamespaceXmlFilter myFilter = new NamespaceXmlFilter(saxReader);
        SAXSource source = new SAXSource(myFilter, new InputSource(reader));

        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = factory.newTransformer();
        }
        catch (TransformerConfigurationException ex) {
            errOut[0] = ErrorMessages.describe(ex);
            return null;
        }

        DOMResult result = new DOMResult();
        try {
            transformer.transform(source, result);
        }
        catch (TransformerException ex) {
            errOut[0] = ErrorMessages.describe(ex);
            return null;
        }

        return result.getNode();
    }

    /**
     * A null rectangle adds nothing; otherwise x, y, width and height are written as integer text
     * in that order.
     */
    public static void appendRectangle(Document doc, Node parent, String tag, Rectangle rect) {
        if (rect == null) {
            return;
        }

        Element rectangleElem = doc.createElement(tag);
        appendNonNullStringElement(doc, rectangleElem, "", Integer.toString(rect.x));
        appendNonNullStringElement(doc, rectangleElem, "", Integer.toString(rect.y));
        appendNonNullStringElement(doc, rectangleElem, "", Integer.toString(rect.width));
        appendNonNullStringElement(doc, rectangleElem, "", Integer.toString(rect.height));
        parent.appendChild(rectangleElem);
    }

    /**
     * Copies the chunk into a fresh array that xorDecode overwrites in place. A one-char chunk is
     * XORed with 98 once here, on top of the key xorDecode applies.
     */
    private static char[] toCharArray(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 98);
        }
        return chars;
    }
    /**
     * Each char is XORed with mode and with a key chosen by its index mod 7, e.g. index 8 uses
     * slot 1, key 80. intern returns the pooled shared instance of the result.
     */
    private static String xorDecode(int mode, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mode ^ switch (i % 7) {
                case 0 -> 20;
                case 1 -> 80;
                case 2 -> 49;
                case 3 -> 38;
                case 4 -> 72;
                case 5 -> 2;
                default -> 98;
            });
        }
        return new String(chars).intern();
    }
}
