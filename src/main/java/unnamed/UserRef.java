package unnamed;

class UserRef {

	final String name;
	private final Role role;

	private static final String[] labels;

	static {
		String[] temp = new String[4];
		int n = 0;
		String packed = "";
		int len = "".length();
		char partLen = '\u0007';
		int pos = -1;
		// two packed segments, each decoded with its own key
		segments: while (true) {
			int hash = 99;
			pos++;
			String part = packed.substring(pos, pos + partLen);
			int segment = -1;
			while (true) {
				String decoded = decodeString(hash, prepareChars(part));
				switch (segment) {
				case 0:
					temp[n++] = decoded;
					if ((pos += partLen) < len) {
						partLen = packed.charAt(pos);
						break;
					}
					labels = temp;
					break segments;
				default:
					temp[n++] = decoded;
					if ((pos += partLen) < len) {
						partLen = packed.charAt(pos);
						continue segments;
					}
					packed = "";
					len = "".length();
					partLen = '\u0006';
					pos = -1;
					break;
				}
				hash = 109;
				pos++;
				part = packed.substring(pos, pos + partLen);
				segment = 0;
			}
		}
	}
	private static char[] prepareChars(String s) {
		char[] chs = s.toCharArray();
		if(chs.length<2) {
			chs[0] ^= 61;
		}
		return chs;
	}
	private static String decodeString(int hash, char[] cs) {
		for (int i = 0, len = cs.length; i < len; i++) {
			int h;
			switch (i % 7) {
			case 0:
				h = 53;
				break;
			case 1:
				h = 45;
				break;
			case 2:
				h = 116;
				break;
			case 3:
				h = 127;
				break;
			case 4:
				h = 16;
				break;
			case 5:
				h = 66;
				break;
			default:
				h = 61;
				break;
			}
			cs[i] = (char) (cs[i]^h^hash);
		}
		return new String(cs).intern(); // Don't optimize
	}

	UserRef(String name) {
		if(name.startsWith(labels[2]) && name.length()>6) {
			this.name = name.substring(6);
			this.role = Role.USER;
		} else if(name.startsWith(labels[0]) && name.length()>7) {
			this.name = name.substring(7);
			this.role = Role.ADMIN;
		} else {
			this.name = name;
			this.role = Role.SYSTEM;
		}
	}

	UserRef(String name, Role role) {
		this.name = name;
		this.role = role;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UserRef && ((UserRef) obj).role==role && ((UserRef) obj).name.equals(name);
	}

	/** Returns this user's role. */
	public Role getRole() { return role; }
	public String getName() { return name; }

	@Override
	public int hashCode() {
		return name.hashCode()+8394*role.hashCode();
	}

	public boolean isSystem() { return role== Role.SYSTEM;	}

	public boolean isUser() { return role==Role.USER; }

	@Override
	public String toString() {
		return isUser() ? (labels[1]+name) :
			isAdmin() ? (labels[3]+name) : name;
	}

	public boolean isAdmin() { return role==Role.ADMIN;	}
}
