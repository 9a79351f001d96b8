/*
 * Reads a view definition from an XML element: title, description and integer version are read by
 * XmlUtil from the root, then each matching group child becomes a ViewGroup. Inside a group, each
 * structure child's type value is compared with four tags to build a list, binary-tree, array or
 * hash-table structure type from further values; an element matching none is skipped. Every name
 * used comes from the decodedStrings table, and groups keep document order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;
import solsavo.viewer.presentation.GenericLinkedViewBase;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ViewDefinition {

	private final String title;
	private final String description;
	private final int version;
	/**
	 * Filled completely in the constructor; getGroups hands out this list itself, not a copy.
	 */
	private final List<ViewGroup> groups;

	public ViewDefinition(Element rootElement) throws ScopeParseException {
		title = XmlUtil.getString(rootElement, decodedStrings[12]);
		description = XmlUtil.getString(rootElement, decodedStrings[16]);
		version = XmlUtil.getInteger(rootElement, decodedStrings[8]);

		groups = new ArrayList<>();
		List<Element> groupNodes = XmlUtil.getChildElements((Node) rootElement,
				decodedStrings[19]);
		// One GenericLinkedView serves only as the enclosing instance that the typeCreator.new
		// inner-class creation needs, shared by all groups.
		GenericLinkedView typeCreator = new GenericLinkedView(null);
		for(Element groupNode: groupNodes) {
			ViewGroup group = new ViewGroup();
			group.name = XmlUtil.getString(groupNode, decodedStrings[9]);
			group.structures = new ArrayList<>();
			List<Element> node = XmlUtil.getChildElements((Node) groupNode,
					decodedStrings[3]);
			for(Element e : node) {
				// Compared by exact, case-sensitive equals against the tags in turn; the first
				// matching branch wins.
				String type = XmlUtil.getString(e, decodedStrings[11]);
				if(type.equals(decodedStrings[25])) {
					// Fields not read from the element are passed as two empty strings, false,
					// false, 0 and null.
					group.structures.add(typeCreator.new ListStructureType(
							XmlUtil.getString(e, decodedStrings[22]),
							XmlUtil.getString(e, decodedStrings[20]),
							XmlUtil.getString(e, decodedStrings[4]), "",
							XmlUtil.getString(e, decodedStrings[28]), "",
							XmlUtil.getString(e, decodedStrings[29]), false,
							false, 0, null));
				}
				else if(type.equals(decodedStrings[14])) {
					// Reads eleven values; entries 6 and 5 of the table are also read for hash
					// tables, so both kinds share those two names.
					group.structures
							.add(new GenericLinkedViewBase.BinaryTreeStructureType(
									XmlUtil.getString(e, decodedStrings[33]),
									XmlUtil.getString(e, decodedStrings[24]),
									XmlUtil.getString(e, decodedStrings[23]),
									XmlUtil.getString(e, decodedStrings[6]),
									XmlUtil.getString(e, decodedStrings[30]),
									XmlUtil.getString(e, decodedStrings[15]),
									XmlUtil.getString(e, decodedStrings[17]),
									XmlUtil.getString(e, decodedStrings[5]),
									XmlUtil.getString(e, decodedStrings[31]),
									XmlUtil.getString(e, decodedStrings[26]),
									XmlUtil.getString(e, decodedStrings[2]), null));
				}
				else if(type.equals(decodedStrings[27])) {
					group.structures
							.add(new GenericLinkedViewBase.ArrayStructureType(
									XmlUtil.getString(e, decodedStrings[13]),
									XmlUtil.getString(e, decodedStrings[0]),
									XmlUtil.getString(e, decodedStrings[18]),
									XmlUtil.getString(e, decodedStrings[32]), null));
				}
				else if(type.equals(decodedStrings[1])) {
					group.structures
							.add(new GenericLinkedViewBase.HashTableStructureType(
									XmlUtil.getString(e, decodedStrings[10]),
									XmlUtil.getString(e, decodedStrings[7]),
									XmlUtil.getString(e, decodedStrings[34]),
									XmlUtil.getString(e, decodedStrings[35]),
									XmlUtil.getString(e, decodedStrings[6]),
									XmlUtil.getString(e, decodedStrings[21]),
									XmlUtil.getString(e, decodedStrings[5]), null));
				}
			}
			// Added only after all its structures are built, so the list never holds a half-filled
			// group.
			groups.add(group);
		}
	}

	public int getVersion() {
		return version;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List<ViewGroup> getGroups() {
		return groups;
	}

	/**
	 * Thirty-six names and type tags for the constructor; as a static field it is filled at class
	 * initialization, before any instance exists, though declared after the constructor.
	 */
	private static final String[] decodedStrings;
	// Decodes the string table in two passes, each with its own key.
	static {
		String[] strings = new String[36];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0015';
		int index = -1;
		outer: while(true) {
			int xorValue = 109;
			index++;
			String chunk = encoded.substring(index, index + chunkLength);
			int pass = -1;
			while(true) {
				String decoded = decodeString(xorValue, toXorChars(chunk));
				switch(pass) {
					case 0:
						strings[count++] = decoded;
						if((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							break;
						}
						decodedStrings = strings;
						break outer;
					default:
						strings[count++] = decoded;
						if((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0013';
						index = -1;
						break;
				}
				xorValue = 2;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				pass = 0;
			}
		}
	}

	/**
	 * Expects a non-empty chunk; only a one-char chunk is XORed here, longer ones come back
	 * unchanged.
	 */
	private static char[] toXorChars(String key) {
		char[] value = key.toCharArray();
		if(value.length < 2)
			value[0] ^= 0x33;
		return value;
	}

	/**
	 * XORs each char in place with the given value mixed with a key picked by position modulo 7,
	 * then interns the result.
	 */
	private static String decodeString(int xorValue, char[] encodedChars) {
		int length = encodedChars.length;
		for(int i = 0; i < length; i++) {
			encodedChars[i] ^= xorValue ^ (i % 7 == 0 ? 93
					: i % 7 == 1 ? 88 : i % 7 == 2 ? 74
							: i % 7 == 3 ? 121 : i % 7 == 4 ? 97
									: i % 7 == 5 ? 89 : 51);
		}
		return new String(encodedChars).intern();
	}
}
