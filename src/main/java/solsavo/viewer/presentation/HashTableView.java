package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

/**
 * Presentation view of an array of hash chains.
 */
class HashTableView extends SimpleLinkedHashView {
	/**
	 * BEGIN string obfuscation
	 */
	private static final String[] labels;
	static {
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = 'f';
		int pos = -1;
		outer: while (true) {
			int key = 102;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String text = dehydrate(key, toMaskedChars(part));
				switch (stage) {
				case 0:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						break;
					}
					labels = decoded;
					break outer;
				default:
					decoded[count++] = text;
					if ((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0003';
					pos = -1;
					break;
				}
				key = 6;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}
	/**
	 * END string obfuscation
	 */
	
	private static final Map<String, PresentationView.Settings> settingsByClass = new HashMap<String, PresentationView.Settings>();

	public GenericLinkedViewBase.HashTableStructureType structure;
	private final String className;
	private final String nodeType;
	private final List<String> displayFields;

	HashTableView(ViewerCreateData cd, GenericLinkedViewBase.HashTableStructureType structure, String className, 
			String nodeType, List<String> displayFields) { 
		super(cd, structure.valueExpression.length, structure.nextExpression != null && !structure.nextExpression.isEmpty(), 
				structure.wrappers);

		this.structure = structure;
		this.className = className;
		this.nodeType = nodeType;
		this.displayFields = displayFields;
	}

	@Override
	public List<String> getDisplayFields() { return this.displayFields; }

	@Override
	public Value getElement(Value value, int index, DebugContext context)
			throws ViewerException {
		// Construct arguments
		NameToValue[] rows = new NameToValue[2];
		rows[0] = new NameToValue(labels[4], value);
		rows[1] = new NameToValue(labels[9], context.createPrimitiveValue(labels[12], String.valueOf(index)));
		
		// Evaluate the element expression
		try {
			return context.evaluate(structure.elementExpression, null, rows, null, null, true, 10000).value();
		}
		catch(ViewerException t) {
			String message = ErrorMessages.format(t);			
			this.setError(labels[10] + message);
	 		return context.createNullValue();
		}
	}

	@Override
	public int getElementCount(Value value, DebugContext context)
			throws ViewerException {
		NameToValue[] rows = new NameToValue[1];
		rows[0] = new NameToValue(labels[4], value);

		// Evaluate the size expression
		try {
			return context.evaluate(structure.sizeExpression, null, rows, null, null, true, 10000).value().toInt(context);
		}
		catch(ViewerException t) {
			String message = ErrorMessages.format(t);			
			this.setError(labels[11] + message);
			return 0;
		}
	}

	@Override
	public Value getFirstNode(Value value, Value indexName, DebugContext context)
			throws ViewerException {
		// Construct arguments
		NameToValue[] rows = new NameToValue[2];
		rows[0] = new NameToValue(labels[4], value);
		rows[1] = new NameToValue(labels[7], indexName);

		try {
			// Evaluate the first-node expression
			return context.evaluate(structure.firstExpression, null, rows, null, null, true, 10000).value();
		}
		catch(ViewerException t) {
			String message = ErrorMessages.format(t);			
			this.setError(labels[8] + message);
	 		return context.createNullValue();
		}
	}

	@Override
	public void getInfo(ViewerInfo information) {
	}

	@Override
	public Value getNextNode(Value value, Value elementName,
			DebugContext context) throws ViewerException {
		try {
			if(structure.nextExpression.isEmpty()) {
				return context.createNullValue();
			}
		}
		catch (ViewerException e) { throw unwrapError(e); }
		
		// Construct arguments
		NameToValue[] rows = new NameToValue[2];
		rows[0] = new NameToValue(labels[1], value);
		rows[1] = new NameToValue(labels[2], elementName);

		try {
			// Evaluate the next-node expression
			return context.evaluate(structure.nextExpression, null, rows, null, null, true, 1000).value();
		}
		catch(ViewerException t) {
			String message = ErrorMessages.format(t);			
			this.setError(labels[13] + message);
	 		return context.createNullValue();
		}
	}

	@Override
	public String getNodeArrayField() { return this.structure.nodeArrayField; }

	@Override
	public String getNodeType() throws ViewerException {
		return this.nodeType;
	}

	@Override
	public Value getNodeValue(Value value, Value key, int partIndex,
			DebugContext context) throws ViewerException {
		try {
			if(GenericLinkedViewBase.isEmptyExpression(structure.valueExpression[partIndex])) {
				return context.createStringValue("");
			}
		}
		catch (ViewerException e) { throw unwrapError(e); }
		
		// Construct arguments
		NameToValue[] rows = new NameToValue[2];
		rows[0] = new NameToValue(labels[4], value);
		rows[1] = new NameToValue(labels[6], key);

		try {
			// Evaluate the value expression
			return context.evaluate(structure.valueExpression[partIndex], null, rows, null, null, true, 10000).value();
		}
		catch(ViewerException t) {
			String message = ErrorMessages.format(t);			
			this.setError(labels[3] + message);
	 		return context.createStringValue("");
		}
	}

	@Override
	public String getNodeValueText(Value value, Value key, Value node,
			int partIndex, solsavo.viewer.jgrdi.DebugContext context) throws ViewerException {
		try {
			if(structure.textExpression.length <= partIndex
					|| GenericLinkedViewBase.isEmptyExpression(structure.textExpression[partIndex])) {
				return super.getNodeValueText(value, key, node, partIndex, context);
			}
			
			// Construct arguments
			NameToValue[] rows = new NameToValue[3];
			rows[0] = new NameToValue(labels[4], value);
			rows[1] = new NameToValue(labels[6], key);
			rows[2] = new NameToValue(labels[5], node);

			try {
				// Evaluate the text expression
				return context.evaluate(structure.textExpression[partIndex], null, rows, null, null, true, 10000).value().toString(context);
			}
			catch(ViewerException t) {
				String message = ErrorMessages.format(t);			
				this.setError(labels[0] + message);
		 		return super.getNodeValueText(value, key, node, partIndex, context);
			}
		}
		catch (ViewerException e) { throw unwrapError(e); }
	}

	@Override
	public PresentationView.Settings getPerClassSettings() {
		PresentationView.Settings settings = settingsByClass.get(className);
		if (settings == null) {
			settings = this.createGlobalSettings();
			settingsByClass.put(className, settings);
		}
		return settings;
	}
	
	// Returns the given exception unchanged.
	private static ViewerException unwrapError(ViewerException e) {
		return e;
	}

	/**
	 * BEGIN string obfuscation
	 */
	private static char[] toMaskedChars(String str) {
		final char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 20;
		}
		return chars;
	}

	private static String dehydrate(int mask, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			int mval;
			switch (i % 7) {
			case 0: mval = 24; break;
			case 1: mval = 49; break;
			case 2: mval = 35; break;
			case 3: mval = 97; break;
			case 4: mval = 7; break;
			case 5: mval = 113; break;
			default: mval = 20; break;
			}
			c ^= mask ^ mval;
			chars[i] = c;
		}
		return new String(chars).intern();
	 }
	/**
	 * END string obfuscation
	 */
}
