package unnamed;

import solsavo.viewer.jgrdi.Type;

class OptionalValueType extends ValueTypeBase
{
	private static final String[] TEXTS;

	private TypeMirror valueType;

	// Decodes the string table.
	static
	{
		String[] strings = new String[3];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0004';
		int index = -1;
		while(true){
			index++;
			String decoded = decodeString(40,
				toXorChars(encoded.substring(index, index + chunkLength)));
			strings[count++] = decoded;
			if((index += chunkLength) >= length)
				break;
			chunkLength = encoded.charAt(index);
		}
		TEXTS = strings;
	}

	OptionalValueType(ViewerModel holder, ValueTypeBase parent, ValueMirror m, TypeMirror valueType){
		super(holder, parent);		
		mirror = m;
		this.valueType = valueType;
	}	

	@Override
	public boolean accept(ValueAccessContext m, TreeNodeBase<ViewNode2> ann,
		boolean array, boolean index)
	{
		if(mirror != null)
			return super.accept(m, ann, array, index);
		else if(valueType == null){
			if(ann != null)
				ann.removeAllChildren();
			return false;
		}
		else return false;
	}

	@Override
	public boolean hasValue(){
		return mirror != null;
	}

	@Override
	public OptionSet buildOptions(ValueAccessContext sink, boolean scope,
		boolean holder, boolean deep, NodeRole ghost)
	{
		OptionSet flags = super.buildOptions(sink, scope, holder, deep, ghost);
		if(mirror == null){
			flags.setTypeOnly(true);
			flags.addCapability(Capability.CATEGORY_CREATE_INVOKE);
			flags.addCapability(Capability.INVOKE);
			flags.addCapability(Capability.CREATE);
			flags.addCapability(Capability.CREATE_ARRAY);
			flags.addCapability(Capability.TYPE_VIEW);
		}
		else flags.setDescription(mirror.getValueString());
		return flags;
	}

	@Override
	public Type getType(){
		return valueType;
	}

	@Override
	public String getName(ValueAccessContext m){
		return valueType == null ? null : valueType.getName(m);
	}

	@Override
	public Content getDisplayName(){
		if(mirror == null) return new Content(TEXTS[2]);
		String base = StringUtils.escape((CharSequence) mirror.getValueString());
		return new Content(TEXTS[1] + base + TEXTS[0]);
	}

	@Override
	public String getLabel(TypeMirror m){
		return TEXTS[2];		
	}

	@Override
	protected String getSourceName(){
		if(mirror == null) return null;
		else return super.getSourceName();
	}

	private static char[] toXorChars(String key){
		char[] value = key.toCharArray();
		if(value.length < 2)
			value[0] ^= 0x7c;
		return value;
	}

	private static String decodeString(int xorValue, char[] encodedChars){
		int length = encodedChars.length;
		for(int j = 0; j < length; j++){
			encodedChars[j] ^= xorValue ^ (j % 7 == 0 ? 76 :
				j % 7 == 1 ? 127 :
				j % 7 == 2 ? 98 :
				j % 7 == 3 ? 37 :
				j % 7 == 4 ? 124 :
				j % 7 == 5 ? 100 : 124);
		}
		return new String(encodedChars).intern();
	}
}
