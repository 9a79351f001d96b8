package unnamed;

/**
 * Parser for scripts that records the block structure of the source as markers.
 */
public class ScriptParser extends TokenParser {
	public static final int AND = 258;

	public static final int AS = 259;

	public static final int ASSERT = 260;

	public static final int ASYNC = 261;

	public static final int AWAIT = 262;

	public static final int BREAK = 263;

	public static final int CLASS = 264;

	public static final int CONTINUE = 265;

	public static final int DEF = 266;

	public static final int DEL = 267;

	public static final int ELIF = 268;

	public static final int ELSE = 269;

	public static final int EXCEPT = 270;

	public static final int EXEC = 271;

	public static final int FALSE = 272;

	public static final int FINALLY = 273;

	public static final int FOR = 274;

	public static final int FROM = 275;

	public static final int GLOBAL = 276;

	public static final int IF = 277;

	public static final int IMPORT = 278;

	public static final int IN = 279;

	public static final int IS = 280;

	public static final int LAMBDA = 281;

	public static final int NONE = 282;

	public static final int NONLOCAL = 283;

	public static final int NOT = 284;

	public static final int OR = 285;

	public static final int PASS = 286;

	public static final int PRINT = 287;

	public static final int RAISE = 288;

	public static final int RETURN = 289;

	public static final int TRUE = 290;

	public static final int TRY = 291;

	public static final int WHILE = 292;

	public static final int WITH = 293;

	public static final int YIELD = 294;

	public static final int TOKEN_295 = 295;

	public static final int TOKEN_296 = 296;

	public static final int TOKEN_297 = 297;

	public static final int TOKEN_298 = 298;

	public static final int TOKEN_299 = 299;

	public static final int TOKEN_300 = 300;

	public static final int TOKEN_301 = 301;

	public static final int TOKEN_302 = 302;

	public static final int TOKEN_303 = 303;

	public static final int TOKEN_304 = 304;

	public static final int TOKEN_305 = 305;

	public static final int NAME = 306;

	public static final int NUMBER = 307;

	public static final int STRING = 308;

	public static final int NEWLINE = 309;

	public static final int INDENT = 310;

	public static final int DEDENT = 311;

	public static final int TOKEN_312 = 312;

	public static final int TOKEN_313 = 313;

	public static final int TOKEN_314 = 314;

	public static final int TOKEN_315 = 315;

	public static final int TOKEN_316 = 316;

	public static final int TOKEN_317 = 317;

	public static final int TOKEN_318 = 318;

	public static final int TOKEN_319 = 319;

	public static final int TOKEN_320 = 320;

	public static final int TOKEN_321 = 321;

	public static final int TOKEN_322 = 322;

	public static final int TOKEN_323 = 323;

	public static final int TOKEN_324 = 324;

	public static final int TOKEN_325 = 325;

	public static final int TOKEN_326 = 326;

	public static final int TOKEN_327 = 327;

	public static final int TOKEN_328 = 328;

	public static final int TOKEN_329 = 329;

	public static final int TOKEN_330 = 330;

	private static final String[] tokenNames;

	private final int depth;

	private static final LabelFactory labelFactory;

	private static final String[] literals;

	static {
		String[] decoded = new String[39];
		int count = 0;
		String data = "";
		int length = "".length();
		char partLength = '\u0004';
		int pos = -1;
		outer: while (true) {
			int key = 125;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String text = decodeString(key, toCharArrayXor(part));
				switch (stage) {
				case 0: {
					decoded[count++] = text;
					if ((pos += partLength) < length) {
						partLength = data.charAt(pos);
						break;
					}
					literals = decoded;
					tokenNames = new String[331];

					for (int i = 0; i < 256; i++) {
						tokenNames[i] = "" + (char) i + "";
					}

					for (Keyword k : ScriptTokenizer.getKeywordList()) {
						tokenNames[k.getToken()] = "" + k.getName() + "";
					}

					tokenNames[EXEC] = literals[10];
					tokenNames[PRINT] = literals[15];
					tokenNames[TOKEN_295] = literals[29];
					tokenNames[TOKEN_296] = literals[19];
					tokenNames[TOKEN_297] = literals[14];
					tokenNames[TOKEN_298] = literals[38];
					tokenNames[TOKEN_299] = literals[27];
					tokenNames[TOKEN_300] = literals[12];
					tokenNames[TOKEN_301] = literals[33];
					tokenNames[TOKEN_302] = literals[8];
					tokenNames[TOKEN_303] = literals[9];
					tokenNames[TOKEN_304] = literals[7];
					tokenNames[TOKEN_305] = literals[31];
					tokenNames[NAME] = literals[28];
					tokenNames[NUMBER] = literals[20];
					tokenNames[STRING] = literals[21];
					tokenNames[NEWLINE] = literals[3];
					tokenNames[INDENT] = literals[2];
					tokenNames[DEDENT] = literals[6];
					tokenNames[TOKEN_312] = literals[26];
					tokenNames[TOKEN_313] = literals[16];
					tokenNames[TOKEN_314] = literals[37];
					tokenNames[TOKEN_315] = literals[35];
					tokenNames[TOKEN_316] = literals[24];
					tokenNames[TOKEN_317] = literals[4];
					tokenNames[TOKEN_318] = literals[32];
					tokenNames[TOKEN_319] = literals[0];
					tokenNames[TOKEN_320] = literals[13];
					tokenNames[TOKEN_321] = literals[22];
					tokenNames[TOKEN_322] = literals[1];
					tokenNames[TOKEN_323] = literals[17];
					tokenNames[TOKEN_324] = literals[34];
					tokenNames[TOKEN_325] = literals[23];
					tokenNames[TOKEN_326] = literals[18];
					tokenNames[TOKEN_327] = literals[36];
					tokenNames[TOKEN_328] = literals[5];
					tokenNames[TOKEN_329] = literals[30];
					labelFactory = new ScriptLabelFactory();
					break outer;
				}
				default:
					decoded[count++] = text;
					if ((pos += partLength) < length) {
						partLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					length = "".length();
					partLength = '\u0004';
					pos = -1;
					break;
				}
				key = 62;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	public ScriptParser(InputSource2 file, char[] data, int start, String sourceName, DialectKind dialect) {
		super(file, data, start, sourceName, dialect, labelFactory, new ScriptTokenizer());
		this.depth = start;
	}

	public void finishParse(boolean ignore) throws ParseException {
		try {
			while (peek(0).type != 0) {
				parseElement();
			}
			if (!ignore && depth > 0) {
				Markers.markStart(0, 152830848);
				Markers.markEnd(depth - 1, 100663296);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
	}

	public int parseUntilEnd() throws ParseException {
		int index = -1;

		while (peek(0).type != DEDENT) {
			index = parseElement();
		}

		return index;
	}

	private int parseElement() throws ParseException {
		int off = peek(0).getStart();

		try {
			// decorator lines
			while (peek(0).type == '@') {
				skipUntil(NEWLINE);
				expect(NEWLINE, new int[0]);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		try {
			if (peek(0).type == ASYNC) {
				advance();
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		try {
			if (parseStatement(off)) {
				return off;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		return parseTail(0);
	}

	private int parseTail(int bool) throws ParseException {
		while (true) {
			int off = peek(0).getStart();

			try {
				emitBody(bool);

				if (peek(0).type == NEWLINE) {
					advance();
					return off;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}

			try {
				expect(';', new int[0]);

				if (peek(0).type == NEWLINE) {
					advance();
					return off;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
		}
	}

	// marks a simple statement according to its leading token
	private void emitBody(int bool) throws ParseException {
		Token t1 = peek(0);
		int off = t1.getStart();
		int type = t1.type;
		skipUntil(';');
		Token t2 = lastToken();
		int end = t2.getEnd();

		try {
			switch (type) {
			case BREAK:
				Markers.markStart(off, 151060736);
				Markers.markStart(off, 0xa000100 | bool);
				Markers.markEnd(end, 100663296);
				return;
			case CONTINUE:
				Markers.markStart(off, 151060736);
				Markers.markStart(off, 0xb000800 | bool);
				Markers.markEnd(end, 100663296);
				return;
			case FROM:
			case GLOBAL:
			case IMPORT:
			case NONLOCAL:
				Markers.markStart(off, 151257344);
				Markers.markEnd(end, 100663296);
				return;
			case RAISE:
				Markers.markStart(off, 152043776);
				Markers.markEnd(end, 100663296);
				return;
			case RETURN:
				Markers.markStart(off, 151060736);
				Markers.markStart(off, 0xa000200 | bool);
				Markers.markEnd(end, 100663296);
				return;
			default:
				break;
			}
			// a statement made of a single string token
			if (bool == 0 && t1 == t2 && type == STRING) {
				Markers.markStart(off, 469762048);
				Markers.markStart(off, 436207616);
				Markers.markStart(off, 151259648);
				Markers.markEnd(end, 100663296);
				Markers.markEnd(end, 452984832);
				Markers.markEnd(end, 486539264);
			} else {
				Markers.markStart(off, 151060736);
				Markers.markEnd(end, 100663296);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
	}

	private boolean parseStatement(final int off) throws ParseException {
		try {

			switch (peek(0).type) {
			case DEF:
				emitIf(off);
				return true;
			case IF:
				emitWhile(off);
				return true;
			case CLASS:
				emitFor(off);
				return true;
			default:
				break;
			case WITH:
				emitDo(off);
				return true;
			case FOR:
				emitSwitch(off);
				return true;
			case TRY:
				emitTry(off);
				return true;
			case WHILE:
				emitCatch(off);
				return true;
			case NAME:
				if (!peek(0).getText(getSource()).equals(literals[11])) {
					return false;
				} else if (!isLabelAhead()) {
					return false;
				}
				emitCase(off);
				return true;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		return false;
	}

	private void emitIf(int addr) throws ParseException {
		advance();
		skipUntil(':');
		Token t1 = expect(':', new int[0]);
		boolean hasElif = parseCondition(-1);
		try {
			Markers.markStart(addr, 16778242);

			if (hasElif) {
				Markers.markEnd(t1.getEnd(), 50331648);
				Markers.markEnd(lastToken().getEnd(), 100663296);
			} else {
				Markers.markEnd(lastToken().getEnd(), 33554432);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

	}

	private void skipUntil(int stopAt) throws ParseException {
		while (true) {
			int kw = peek(0).type;

			try {
				if (kw == stopAt) {
					return;
				}

				switch (kw) {
				case 0:
				case NEWLINE:
					return;
				case '(':
					advance();
					skipUntil(')');
					break;
				case '[':
					advance();
					skipUntil(']');
					break;
				case '{':
					advance();
					skipUntil('}');
					break;
				case LAMBDA:
					advance();
					skipUntil(':');
					break;
				case STRING:
					Markers.markStart(peek(0).getStart(), 436207616);
					Markers.markEnd(peek(0).getEnd(), 452984832);
					break;
				default:
					break;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
			advance();
		}
	}

	private int findMatching(int base, int end) throws ParseException {
		while (true) {
			int kw = peek(base).type;

			try {
				if (kw == end) {
					return base;
				}

				switch (kw) {
				default:
					base++;
					continue;
				case '(':
					base = findMatching(base + 1, ')');
					base++;
					continue;
				case '[':
					base = findMatching(base + 1, ']');
					base++;
					continue;
				case '{':
					base = findMatching(base + 1, '}');
					base++;
					continue;
				case LAMBDA:
					base = findMatching(base + 1, ':');
					base++;
					continue;
				case NEWLINE:
				case 0:
					return base;
				}
			} catch (ParseException e) {
				throw wrapError(e);
			}
		}
	}

	private boolean parseCondition(final int stopAt) throws ParseException {
		// an indented block follows on the next lines
		boolean isOneColonBlock = peek(0).type == NEWLINE;
		if (isOneColonBlock) {
			advance();
			expect(INDENT, new int[0]);
			Markers.markStart(parseUntilEnd(), 83886080);
			int endIndex = lastToken().getEnd();
			try {
				expect(DEDENT, new int[0]);
				if (peek(0).type != stopAt) {
					Markers.markEnd(endIndex, 67108864);
				}
				return true;
			} catch (ParseException e) {
				throw wrapError(e);
			}
		}

		// otherwise the statements stay on the same line
		int index = parseTail(1);
		try {
			Markers.markStart(index, 83886080);
			if (peek(0).type != stopAt) {
				Markers.markEnd(lastToken().getEnd(), 67108864);
			}
			return false;
		} catch (ParseException e) {
			throw wrapError(e);
		}
	}

	private void emitWhile(int addr) throws ParseException {
		advance();
		skipUntil(':');
		expect(':', new int[0]);
		parseCondition(-1);

		while (peek(0).type == ELIF) {
			int tmp = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
			Markers.markStart(tmp, 135726080);
		}

		int alt = -1;
		if (peek(0).type == ELSE) {
			alt = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
		}
		try {
			Markers.markStart(addr, 151520256);
			if (alt >= 0) {
				Markers.markStart(alt, 134808832);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	private void emitFor(int addr) throws ParseException {
		advance();
		skipUntil(':');
		Token t1 = expect(':', new int[0]);
		boolean hasElif = parseCondition(-1);
		try {

			Markers.markStart(addr, 16843520);
			if (hasElif) {
				Markers.markEnd(t1.getEnd(), 50331648);
				Markers.markEnd(lastToken().getEnd(), 100663296);
			} else {
				Markers.markEnd(lastToken().getEnd(), 33554432);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
	}

	private void emitDo(int addr) throws ParseException {
		advance();
		skipUntil(':');
		expect(':', new int[0]);
		parseCondition(-1);
		Markers.markStart(addr, 151782272);
		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	private void emitSwitch(int addr) throws ParseException {
		advance();
		skipUntil(':');
		expect(':', new int[0]);
		parseCondition(ELSE);
		int alt = -1;
		if (peek(0).type == ELSE) {
			alt = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
		}

		try {
			Markers.markStart(addr, 151650441);
			if (alt >= 0) {
				Markers.markStart(alt, 135987968);
				Markers.markStart(alt, 385878272);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	private void emitTry(int addr) throws ParseException {
		advance();
		expect(':', new int[0]);
		parseCondition(-1);
		while (peek(0).type == EXCEPT) {
			int tmp = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
			Markers.markStart(tmp, 136119296);
		}
		if (peek(0).type == ELSE) {
			int tmp = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
			Markers.markStart(tmp, 136119296);
		}

		int alt = -1;
		if (peek(0).type == FINALLY) {
			alt = peek(0).getStart();
			advance();
			expect(':', new int[0]);
			parseCondition(-1);
		}

		try {
			Markers.markStart(addr, 0x90c0480 | (alt >= 0 ? 32 : 0));
			if (alt >= 0) {
				Markers.markStart(alt, 134808320);
				Markers.markStart(alt, 385884160);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	private void emitCatch(int addr) throws ParseException {
		advance();
		skipUntil(':');
		expect(':', new int[0]);
		parseCondition(ELSE);
		int alt = -1;
		if (peek(0).type == ELSE) {
			alt = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
		}

		try {
			Markers.markStart(addr, 151650441);
			if (alt >= 0) {
				Markers.markStart(alt, 135987968);
				Markers.markStart(alt, 385878272);
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}

		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	private boolean isLabelAhead() throws ParseException {
		// a colon, then a new line and an indented block
		int first = findMatching(1, ':');
		try {
			if (peek(first).type != ':') {
				return false;
			} else if (peek(first + 1).type != NEWLINE) {
				return false;
			} else if (peek(first + 2).type != INDENT) {
				return false;
			}
		} catch (ParseException e) {
			throw wrapError(e);
		}
		return true;
	}

	private void emitCase(int addr) throws ParseException {
		advance();
		skipUntil(':');
		expect(':', new int[0]);
		expect(NEWLINE, new int[0]);
		expect(INDENT, new int[0]);

		while (peek(0).type == NAME && (peek(0).getText(getSource())).equals(literals[25])) {
			int tmp = peek(0).getStart();
			advance();
			skipUntil(':');
			expect(':', new int[0]);
			parseCondition(-1);
			Markers.markStart(tmp, 218107904);
			Markers.markEnd(lastToken().getEnd(), 369098752);
		}

		expect(DEDENT, new int[0]);
		Markers.markStart(addr, 151782224);
		Markers.markEnd(lastToken().getEnd(), 100663296);
	}

	@Override
	public boolean isTerminalToken(int type) {
		return type == TOKEN_326;
	}

	@Override
	public String getTokenName(int type) {
		if (type >= 0 && type < tokenNames.length) {
			return tokenNames[type];
		}
		return null;
	}

	public static String parseChecked(InputSource2 file, char[] data, int start, String sourceName) {
		try {
			ScriptParser parser = new ScriptParser(file, data, start, sourceName, DialectKind.CSD);
			parser.finishParse(false);
		} catch (ParseException e) {
			return e.getMessage();
		}

		return null;
	}

	public static String parseUnchecked(InputSource2 file, char[] data, int start, String sourceName) {
		try {
			ScriptParser parser = new ScriptParser(file, data, start, sourceName, DialectKind.CSD);
			parser.finishParse(true);
		} catch (ParseException e) {
			return e.getMessage();
		}

		return null;
	}

	private static ParseException wrapError(ParseException e) {
		return e;
	}

	private static char[] toCharArrayXor(String str) {
		char[] data = str.toCharArray();
		if (data.length < 2) {
			char first = data[0];

			byte key = (byte) 35;

			data[0] = (char) (first ^ key);
			return data;
		} else {
			return data;
		}
	}

	private static String decodeString(int i, char[] str) {
		int len = str.length;
		for (int k = 0; len > k; k++) {
			char c = str[k];
			byte mask = (byte) 0;
			switch (k % 7) {
			case 0:
				mask = (byte) 72;
				break;
			case 1:
				mask = (byte) 18;
				break;
			case 2:
				mask = (byte) 63;
				break;
			case 3:
				mask = (byte) 81;
				break;
			case 4:
				mask = (byte) 40;
				break;
			case 5:
				mask = (byte) 39;
				break;
			default:
				mask = (byte) 35;
			}
			str[k] = (char) (c ^ (char) (i ^ (char) mask));
		}
		return new String(str).intern();
	}
}
