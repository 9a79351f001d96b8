/*
 * Models a viewer node for a value that may be absent: the inherited mirror holds the value, or is
 * null while only its TypeMirror is known. Until assignValue fills the mirror, the node reports no
 * value and no source name, offers create, invoke and type-view capabilities, and picks its texts
 * from TEXTS by whether a value is present; once filled, accept and getSourceName defer to the
 * base class.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class NullableValueType extends ValueTypeBase
{
	/**
	 * Filled once by the static initializer; getLabel, getDisplayName and buildOptions read
	 * entries 0 to 4.
	 */
	private static final String[] TEXTS;

	private TypeMirror valueType;

	// Decodes the string table in two passes, each with its own key.
	static
	{
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\b';
		int index = -1;
		outer: while(true){
			int xorValue = 1;
			index++;
			String chunk = encoded.substring(index, index + chunkLength);
			int pass = -1;
			while(true){
				String decoded = decodeString(xorValue, toXorChars(chunk));
				switch(pass){
					case 0:
						strings[count++] = decoded;
						if((index += chunkLength) < length){
							chunkLength = encoded.charAt(index);
							break;
						}
						TEXTS = strings;
						break outer;
					default:
						strings[count++] = decoded;
						if((index += chunkLength) < length){
							chunkLength = encoded.charAt(index);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\t';
						index = -1;
						break;
				}
				xorValue = 110;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				pass = 0;
			}
		}
	}

	NullableValueType(ViewerModel holder, ValueTypeBase parent, TypeMirror valueType){
		super(holder, parent);		
		this.valueType = valueType;
	}

	@Override
	public boolean accept(ValueAccessContext m, TreeNodeBase<ViewNode2> ann,
		boolean array, boolean index)
	{
		// With neither value nor type, the tree node's children are cleared so none remain; with a
		// type but no value it keeps them and returns false.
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
		// With no value the node is offered as a bare type with create and invoke actions; a
		// present value gets a fixed description instead.
		if(mirror == null){
			if(valueType != null)
				flags.setDescription(valueType.getName(sink));
			flags.setTypeOnly(true);
			flags.addCapability(Capability.CATEGORY_CREATE_INVOKE);
			flags.addCapability(Capability.INVOKE);
			flags.addCapability(Capability.CREATE);
			flags.addCapability(Capability.CREATE_ARRAY);
			flags.addCapability(Capability.TYPE_VIEW);
		}
		else flags.setDescription(TEXTS[4]);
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
		else return new Content(TEXTS[1]);
	}

	@Override
	public String getLabel(TypeMirror m){
		if(mirror == null) return TEXTS[3];
		return TEXTS[0];		
	}

  @Override
  public boolean isPresent(){
    return mirror != null;
  }

  @Override
  public void assignValue(ValueAccessContext m){
    // Replacing the mirror moves hasValue, isPresent and the texts to their present-value branch
    // whenever the context returns a non-null mirror.
    mirror = m.getValueMirror();
	}

	@Override
	protected String getSourceName(){
		if(mirror == null) return null;
		else return super.getSourceName();
	}

	/**
	 * Expects a non-empty chunk; only a one-char chunk is XORed here, longer ones come back
	 * unchanged.
	 */
	private static char[] toXorChars(String key){
		char[] value = key.toCharArray();
		if(value.length < 2)
			value[0] ^= 0x7e;
		return value;
	}

	/**
	 * XORs each char in place with the given value mixed with a key picked by position modulo 7,
	 * then interns the result.
	 */
	private static String decodeString(int xorValue, char[] encodedChars){
		int length = encodedChars.length;
		for(int j = 0; j < length; j++){
			encodedChars[j] ^= xorValue ^ (j % 7 == 0 ? 1 :
				j % 7 == 1 ? 73 :
				j % 7 == 2 ? 80 :
				j % 7 == 3 ? 38 :
				j % 7 == 4 ? 106 :
				j % 7 == 5 ? 96 : 126);
		}
		return new String(encodedChars).intern();
	}
}
