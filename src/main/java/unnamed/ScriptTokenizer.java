/*
 * Splits script source held in a char array into tokens, in one of two modes. In batch mode, reset
 * followed by repeated nextToken or nextPacked calls keeps a stack of indent widths, inserts
 * indent, dedent and line-end tokens, and records any error as formatted text that getResult or
 * takeResult return. In incremental mode, scan tags each character of a range in a parallel marks
 * array with a style class and returns a LexState, so a later call can resume inside an unfinished
 * string or template. Both modes share advance, which keeps one character of lookahead, and
 * lexToken, which dispatches on the current character. The keyword and character-kind tables are
 * chosen per call from two options of the InputSource2, and a static initializer decodes the
 * string table that the keyword tables and error messages read.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

public class ScriptTokenizer implements TokenSource, ErrorSink2 {
	/**
	 * Both kind tables are read only for characters up to 0xff, because every lookup first checks
	 * (c & 0xff) == c.
	 */
	private static final CharKind[] strictCharKinds;
	private static final CharKind[] sloppyCharKinds;
	private static final int FLAG_SINGLE_QUOTE_DEFAULT = 1;
	private static final int FLAG_ESCAPED = 2;
	private static final int FLAG_RAW = 4;
	private static final int FLAG_NO_LINE_BREAK = 8;
	private static final int FLAG_BRACE_TEMPLATE = 16;
	private static final int FLAG_CLOSING_BRACE = 32;
	private static final int FLAG_UNICODE = 64;
	/**
	 * Bits stored in charFlags that widen the JDK identifier tests used by isIdStart and isIdPart.
	 */
	private static final int ID_START_BIT = 1;
	private static final int ID_PART_BIT = 2;
	/**
	 * One entry per UTF-16 code unit, so only code points below 65536 can carry extra identifier
	 * bits.
	 */
	private static final int[] charFlags;
	/**
	 * Each keyword table has 95 buckets indexed by the hash computed in lexToken; a null bucket
	 * means no keyword has that hash.
	 */
	private static final Keyword[] sloppyKeywords;
	private static final Keyword[] keywordsVariant;
	private static final Keyword[] strictKeywords;
	private static final int FLAG_MODULE = 2;
	private static final int FLAG_CONTEXT = 8;
	/**
	 * Sentinel that advance stores in nextChar once readPos reaches inputEnd; every scanning loop
	 * stops on it.
	 */
	private static final int END_OF_INPUT = 0xfffff;
	private CharKind[] charKinds;
	private Keyword[] keywords;
	/**
	 * 0 after reset or clearState, and 2 once any error text has been recorded.
	 */
	private int resultState;
	/**
	 * Holds only the first 8 characters of the current word; longer words are still counted, but
	 * they can never match a keyword.
	 */
	private final char[] wordBuffer = new char[8];
	private boolean incremental;
	private char[] input;
	private int inputEnd;
	/**
	 * Indent widths of open blocks in batch mode, with 0 at the bottom; null in scan, which turns
	 * indent and dedent tokens off.
	 */
	private Deque<Integer> indentStack;
	/**
	 * pendingStart, pendingEnd and pendingType describe the token to return after queued dedents;
	 * savedStart and savedEnd give the span of the queued dedents themselves.
	 */
	private int pendingStart;
	private int pendingEnd;
	private int savedStart;
	private int savedEnd;
	private int pendingType;
	/**
	 * Number of tokens still queued for replay at the top of lexToken.
	 */
	private int pendingCount;
	private boolean atEnd;
	/**
	 * Open bracket count; newlines inside brackets give no line-end token.
	 */
	private int bracketDepth;
	/**
	 * Bit 1 means lexing resumes inside a string body. The other low bits are the scanStringBody
	 * flags of that string, and 0x80000000 marks a state carried from one scan call to the next.
	 */
	private int modeFlags;
	private String sourceName;
	private String resultText;
	private int readPos;
	/**
	 * currentChar is the character being classified and nextChar the lookahead; tokenStart is the
	 * offset at which nextChar begins.
	 */
	private int currentChar;
	private int nextChar;
	private int tokenStart;
	private InputSource2 context;
	private boolean strictMode;
	private boolean moduleMode;
	private boolean singleLine;
	private boolean useAltText;
	/**
	 * Cache filled on the first getKeywordList call.
	 */
	private static List<Keyword> keywordList;
	private static final String[] strings;

	// Decodes the string table, then builds the character-class and keyword tables.
	static {
		// Fills a table of 79 strings in order; the keyword tables and error messages below read
		// them by index. Each chunk is length-prefixed: step holds the length of the next chunk,
		// and after a chunk is decoded, source.charAt gives the length of the one that follows.
		String[] table = new String[79];
		int index = 0;
		String source = "";
		int length = "".length();
		char step = 3;
		int pos = -1;
		l1:
		while (true) {
			int start = 78;
			pos++;
			String chunk = source.substring(pos, pos + step);
			int phase = -1;
			while (true) {
				int previous = phase;
				String decoded = decodeString(start, toCharsForDecode(chunk));
				switch (phase) {
					case 0: {
						table[index++] = decoded;
						// Phase 0 reads the second source; once it is used up, the table is
						// published and the character and keyword tables are built, and then break
						// l1 ends initialization.
						if ((pos += step) < length) {
							step = source.charAt(pos);
							break;
						}
						strings = table;
						strictCharKinds = new CharKind[]{CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.O, CharKind.O, CharKind.N, CharKind.Y,
								CharKind.Y, CharKind.O, CharKind.O, CharKind.Y, CharKind.O, CharKind.Y, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.Y, CharKind.O, CharKind.Y, CharKind.O, CharKind.N, CharKind.Y, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.N, CharKind.Y, CharKind.O, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.O,
								CharKind.Y, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N};
						sloppyCharKinds = new CharKind[]{CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.O, CharKind.O, CharKind.N, CharKind.Y,
								CharKind.Y, CharKind.O, CharKind.O, CharKind.Y, CharKind.O, CharKind.Y, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.Y, CharKind.O, CharKind.Y, CharKind.O, CharKind.N, CharKind.Y, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.N, CharKind.Y, CharKind.O, CharKind.N, CharKind.Y,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.Y, CharKind.O,
								CharKind.Y, CharKind.O, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N,
								CharKind.N, CharKind.N, CharKind.N, CharKind.N, CharKind.N};
						// The listed code points get the identifier-start bit (1) or the
						// identifier-part bit (2), so isIdStart and isIdPart accept them beyond
						// what the JDK reports.
						charFlags = new int[65536];
						charFlags[8472] |= 1;
						charFlags[8494] |= 1;
						charFlags[12443] |= 1;
						charFlags[8348] |= 1;
						charFlags[183] |= 2;
						charFlags[903] |= 2;
						charFlags[6618] |= 2;
						for (int i = 4969; i <= 4977; i++) {
							charFlags[i] |= 2;
						}
						Keyword[] keywordsA = new Keyword[95];
						keywordsA[0] = null;
						// strings must be assigned before this point, because every Keyword below
						// takes its text from it.
						String[] keywordsB = strings;
						// Each non-null bucket index equals the hash lexToken computes for that
						// keyword's text, so an entry placed in any other bucket would never be
						// found.
						keywordsA[1] = new Keyword(keywordsB[12], 269);
						keywordsA[2] = new Keyword(keywordsB[5], 268);
						keywordsA[3] = null;
						keywordsA[4] = new Keyword(keywordsB[28], 284);
						keywordsA[5] = null;
						keywordsA[6] = null;
						keywordsA[7] = null;
						keywordsA[8] = null;
						keywordsA[9] = null;
						keywordsA[10] = new Keyword(keywordsB[13], 275);
						keywordsA[11] = null;
						keywordsA[12] = null;
						keywordsA[13] = null;
						keywordsA[14] = null;
						keywordsA[15] = new Keyword(keywordsB[17], 291);
						keywordsA[16] = null;
						keywordsA[17] = null;
						keywordsA[18] = null;
						keywordsA[19] = null;
						keywordsA[20] = null;
						keywordsA[21] = null;
						keywordsA[22] = new Keyword(keywordsB[57], 293);
						keywordsA[23] = null;
						keywordsA[24] = null;
						keywordsA[25] = new Keyword(keywordsB[52], 263);
						keywordsA[26] = new Keyword(keywordsB[65], 286);
						keywordsA[27] = null;
						keywordsA[28] = null;
						keywordsA[29] = null;
						keywordsA[30] = null;
						keywordsA[31] = null;
						keywordsA[32] = null;
						keywordsA[33] = null;
						keywordsA[34] = new Keyword(keywordsB[56], 264);
						keywordsA[35] = new Keyword(keywordsB[61], 288);
						keywordsA[36] = null;
						keywordsA[37] = null;
						keywordsA[38] = null;
						keywordsA[39] = null;
						keywordsA[40] = new Keyword(keywordsB[70], 292);
						keywordsA[41] = new Keyword(keywordsB[24], 294);
						keywordsA[42] = null;
						keywordsA[43] = null;
						keywordsA[44] = null;
						keywordsA[45] = null;
						keywordsA[46] = new Keyword(keywordsB[10], 281);
						keywordsA[47] = null;
						keywordsA[48] = new Keyword(keywordsB[37], 287);
						keywordsA[49] = null;
						keywordsA[50] = null;
						keywordsA[51] = null;
						keywordsA[52] = new Keyword(keywordsB[47], 276);
						keywordsA[53] = null;
						keywordsA[54] = new Keyword(keywordsB[36], 260);
						keywordsA[55] = null;
						keywordsA[56] = null;
						keywordsA[57] = null;
						keywordsA[58] = new Keyword(keywordsB[31], 270);
						keywordsA[59] = new Keyword(keywordsB[53], 277);
						keywordsA[60] = null;
						keywordsA[61] = null;
						keywordsA[62] = new Keyword(keywordsB[46], 278);
						keywordsA[63] = null;
						keywordsA[64] = new Keyword(keywordsB[7], 259);
						keywordsA[65] = new Keyword(keywordsB[74], 289);
						keywordsA[66] = null;
						keywordsA[67] = new Keyword(keywordsB[9], 279);
						keywordsA[68] = null;
						keywordsA[69] = null;
						keywordsA[70] = new Keyword(keywordsB[14], 258);
						keywordsA[71] = null;
						keywordsA[72] = null;
						keywordsA[73] = null;
						keywordsA[74] = null;
						keywordsA[75] = new Keyword(keywordsB[0], 266);
						keywordsA[76] = null;
						keywordsA[77] = new Keyword(keywordsB[30], 285);
						keywordsA[78] = null;
						keywordsA[79] = null;
						keywordsA[80] = null;
						keywordsA[81] = new Keyword(keywordsB[73], 267);
						keywordsA[82] = null;
						keywordsA[83] = new Keyword(keywordsB[26], 265);
						keywordsA[84] = null;
						keywordsA[85] = new Keyword(keywordsB[22], 273);
						keywordsA[86] = null;
						keywordsA[87] = null;
						keywordsA[88] = null;
						keywordsA[89] = new Keyword(keywordsB[40], 274);
						keywordsA[90] = null;
						keywordsA[91] = null;
						keywordsA[92] = null;
						keywordsA[93] = null;
						keywordsA[94] = new Keyword(keywordsB[69], 271);
						// Used when neither option 63 nor option 62 is enabled.
						keywordsVariant = keywordsA;
						// Same bucket layout and token codes as the other tables, with different
						// strings; getKeywordList also reads this table.
						strictKeywords = new Keyword[]{null, new Keyword(keywordsB[15], 269), new Keyword(keywordsB[54], 268), null, new Keyword(keywordsB[16], 284),
								null, new Keyword(keywordsB[76], 283), null, null, null, new Keyword(keywordsB[49], 275), null, null,
								null, null, new Keyword(keywordsB[42], 291), null, null, null, null, null, null,
								new Keyword(keywordsB[48], 293), null, null, new Keyword(keywordsB[71], 263), new Keyword(keywordsB[8], 286), null,
								null, null, null, null, null, null, new Keyword(keywordsB[55], 264), new Keyword(keywordsB[21], 288),
								null, null, null, null, new Keyword(keywordsB[77], 292), new Keyword(keywordsB[27], 294), null, null,
								null, null, new Keyword(keywordsB[34], 281), null, null, null, null, null,
								new Keyword(keywordsB[29], 276), null, new Keyword(keywordsB[58], 260), null, null, null,
								new Keyword(keywordsB[2], 270), new Keyword(keywordsB[72], 277), null, null, new Keyword(keywordsB[35], 278), null,
								new Keyword(keywordsB[45], 259), new Keyword(keywordsB[62], 289), null, new Keyword(keywordsB[43], 279), null, null,
								new Keyword(keywordsB[60], 258), null, new Keyword(keywordsB[18], 280), new Keyword(keywordsB[38], 282), null,
								new Keyword(keywordsB[33], 266), null, new Keyword(keywordsB[25], 285), null, new Keyword(keywordsB[59], 290), null,
								new Keyword(keywordsB[50], 267), null, new Keyword(keywordsB[51], 265), null, new Keyword(keywordsB[19], 273),
								new Keyword(keywordsB[44], 272), null, null, new Keyword(keywordsB[63], 274), null, null, null, null,
								null};
						// Matches strictKeywords in most buckets but holds extra entries, for
						// example bucket 16 with token code 261.
						sloppyKeywords = new Keyword[]{null, new Keyword(keywordsB[15], 269), new Keyword(keywordsB[54], 268), null, new Keyword(keywordsB[16], 284),
								null, new Keyword(keywordsB[67], 283), null, null, null, new Keyword(keywordsB[49], 275), null, null,
								null, null, new Keyword(keywordsB[42], 291), new Keyword(keywordsB[64], 261), null, null, null, null,
								null, new Keyword(keywordsB[48], 293), null, null, new Keyword(keywordsB[71], 263), new Keyword(keywordsB[8], 286),
								null, null, null, null, null, null, new Keyword(keywordsB[39], 262), new Keyword(keywordsB[55], 264),
								new Keyword(keywordsB[21], 288), null, null, null, null, new Keyword(keywordsB[77], 292),
								new Keyword(keywordsB[27], 294), null, null, null, null, new Keyword(keywordsB[34], 281), null, null,
								null, null, null, new Keyword(keywordsB[29], 276), null, new Keyword(keywordsB[58], 260), null, null,
								null, new Keyword(keywordsB[2], 270), new Keyword(keywordsB[72], 277), null, null, new Keyword(keywordsB[35], 278),
								null, new Keyword(keywordsB[45], 259), new Keyword(keywordsB[62], 289), null, new Keyword(keywordsB[43], 279), null,
								null, new Keyword(keywordsB[60], 258), null, new Keyword(keywordsB[23], 280), new Keyword(keywordsB[1], 282), null,
								new Keyword(keywordsB[33], 266), null, new Keyword(keywordsB[25], 285), null, new Keyword(keywordsB[6], 290), null,
								new Keyword(keywordsB[50], 267), null, new Keyword(keywordsB[51], 265), null, new Keyword(keywordsB[19], 273),
								new Keyword(keywordsB[11], 272), null, null, new Keyword(keywordsB[63], 274), null, null, null, null,
								null};
						break l1;
					}
					// Phase -1 reads the first source; while chunks remain, it restarts the outer
					// loop, which resets the key to 78.
					default:
						table[index++] = decoded;
						if ((pos += step) < length) {
							step = source.charAt(pos);
							continue l1;
						}
						source = "";
						length = "".length();
						step = 5;
						pos = -1;
						break;
				}
				start = 101;
				pos++;
				chunk = source.substring(pos, pos + step);
				phase = 0;
			}
		}
	}

	/**
	 * Supplementary code points skip the charFlags check and rely only on the JDK test.
	 */
	private static boolean isIdPart(int c) {
		return Character.isUnicodeIdentifierPart(c) || c < 65536 && (charFlags[c] & ID_PART_BIT) != 0;
	}

	/**
	 * Also accepts '_' (95) as an identifier start, in addition to the JDK test and the charFlags
	 * start bit.
	 */
	private static boolean isIdStart(int c) {
		return Character.isUnicodeIdentifierStart(c) || c == 95 || c < 65535 && (charFlags[c] & ID_START_BIT) != 0;
	}

	/**
	 * Restyles marks[start..end) in one pass. Characters flagged 0x200 or 0x100 in marks are left
	 * alone, and every other character gets a class in its low bits from the token that covers it,
	 * or 0 if no token covers it. The listener receives the first offset whose class changed, or
	 * -1 if none did.
	 */
	@Override
	public LexState scan(InputSource2 source, char[] chars, char[] marks, int start, int end, LexState initialState, LexState unusedState, ErrorListener listener) {
		incremental = true;
		context = source;
		// A null source turns both options on; reset repeats the same table choice.
		strictMode = source == null || source.isOptionEnabled(63);
		moduleMode = source == null || source.isOptionEnabled(62);
		if (strictMode) {
			keywords = sloppyKeywords;
			charKinds = strictCharKinds;
		} else if (moduleMode) {
			keywords = strictKeywords;
			charKinds = strictCharKinds;
		} else {
			keywords = keywordsVariant;
			charKinds = sloppyCharKinds;
		}
		Deque deque;
		// The template stack of the previous segment is copied, so lexing here never changes the
		// LexState the caller passed in.
		if (initialState instanceof StackedLexState) {
			deque = new ArrayDeque<>(((StackedLexState) initialState).stack);
		} else {
			deque = new ArrayDeque<>();
		}
		// A non-zero low bit means this segment starts inside a string carried over from the
		// previous one.
		modeFlags = initialState.getFlags();
		int initialMode = modeFlags;
		input = chars;
		inputEnd = end;
		indentStack = null;
		pendingCount = 0;
		atEnd = false;
		bracketDepth = 0;
		readPos = start;
		// Leading characters flagged 0x200 are skipped before the first read, so no token can
		// start on them.
		while (readPos < inputEnd && (marks[readPos] & 0x200) != 0) {
			readPos++;
		}
		// Primes the lookahead; tokenStart then equals the first offset to be read, which is where
		// gap clearing starts.
		advance();
		int firstChange = -1;
		int pos = tokenStart;
		TokenSpan span = new TokenSpan();
		int kind;
		while ((kind = lexToken(span, deque)) != 0) {
			// The gap before each token, such as whitespace, keeps its high byte and has its low
			// byte cleared, and firstChange records the first class that differs from before.
			for (; pos < span.start; pos++) {
				char c = marks[pos];
				if ((c & 0x200) == 0 && (c & 0x100) == 0) {
					marks[pos] &= 0xff00;
					if (firstChange < 0 && (marks[pos] & 0x3f) != (c & 0x3f)) {
						firstChange = pos;
					}
				}
			}
			int mark = 0;
			// Maps token codes to classes: parentheses 14, square brackets 15, braces 13, word 6,
			// number 4, string 1, keyword 2, comment 3, operator 5, anything else 0.
			switch (kind) {
				case 40:
				case 41:
					mark = 14;
					break;
				case 91:
				case 93:
					mark = 15;
					break;
				case 123:
				case 125:
					mark = 13;
					break;
				case 306:
					mark = 6;
					break;
				case 307:
					mark = 4;
					break;
				case 308:
					mark = 1;
					break;
				case 327:
					mark = 2;
					break;
				case 328:
					mark = 3;
					break;
				case 329:
					mark = 5;
					break;
			}
			int at;
			// span.end is inclusive, so the loop runs up to and including it.
			for (at = span.start; at <= span.end; at++) {
				char c = marks[at];
				if ((c & 0x200) == 0 && (c & 0x100) == 0) {
					marks[at] &= 0xff00;
					marks[at] |= mark;
					if (firstChange < 0 && (marks[at] & 0x3f) != (c & 0x3f)) {
						firstChange = at;
					}
				}
			}
			pos = at;
			// 0x80 goes on the last character of a token only if lexing is not left inside a
			// string after that token.
			if ((modeFlags & 1) == 0) {
				marks[span.end] |= 0x80;
			}
			// 0x40 marks each token start except the first one of a call that began in a non-zero
			// mode, since that token continues text from the earlier segment.
			if (initialMode == 0) {
				marks[span.start] |= 0x40;
				continue;
			}
			initialMode = 0;
		}
		// Characters after the last token, up to end, are cleared the same way as gaps.
		for (; pos < end; pos++) {
			char c = marks[pos];
			if ((c & 0x200) == 0 && (c & 0x100) == 0) {
				marks[pos] &= 0xff00;
				if (firstChange < 0 && (marks[pos] & 0x3f) != (c & 0x3f)) {
					firstChange = pos;
				}
			}
		}
		input = null;
		if (listener != null) {
			listener.firstChangedAt(firstChange);
		}
		// Open template frames go into a StackedLexState; 0x80000000 is added when no string is
		// open, so the returned flags are non-zero whenever frames remain.
		if (!deque.isEmpty()) {
			if ((modeFlags & 1) == 0) {
				modeFlags |= 0x80000000;
			}
			return new StackedLexState(modeFlags, deque);
		}
		return LexState.of(modeFlags);
	}

	/**
	 * Returns the recorded error text, clears it, and drops the input and indent stack, so the
	 * tokenizer holds no buffers afterwards.
	 */
	public String takeResult() {
		input = null;
		indentStack = null;
		String result = resultText;
		resultText = null;
		return result;
	}

	@Override
	public int getState() {
		return resultState;
	}

	@Override
	public String getResult() {
		return resultText;
	}

	public int locate(int offset) {
		return LineIndex.lineAt(offset, input, inputEnd);
	}

	/**
	 * Starts batch mode; start becomes the end of input, and reading always begins at offset 0.
	 * advance must run here so the first lexToken call finds nextChar already loaded.
	 */
	@Override
	public void reset(InputSource2 source, char[] chars, int start, String name, DialectKind dialect) {
		resultText = null;
		resultState = 0;
		sourceName = name;
		incremental = false;
		inputEnd = start;
		readPos = 0;
		context = source;
		strictMode = source == null || source.isOptionEnabled(63);
		moduleMode = source == null || source.isOptionEnabled(62);
		if (strictMode) {
			keywords = sloppyKeywords;
			charKinds = strictCharKinds;
		} else if (moduleMode) {
			keywords = strictKeywords;
			charKinds = strictCharKinds;
		} else {
			keywords = keywordsVariant;
			charKinds = sloppyCharKinds;
		}
		input = chars;
		singleLine = false;
		indentStack = new ArrayDeque<>();
		indentStack.push(0);
		pendingCount = 0;
		atEnd = false;
		bracketDepth = 0;
		advance();
	}

	@Override
	public int nextToken(TokenSpan span) {
		return lexToken(span, null);
	}

	/**
	 * Returns one token code and fills span with its inclusive bounds. deque holds open template
	 * frames as Pair2 (string flags, bracket depth); batch callers pass null, and a fresh deque is
	 * used for each call.
	 */
	public int lexToken(TokenSpan span, Deque<Pair2> deque) {
		// Replays queued tokens. After a dedent of two levels, this method has already returned
		// one 311 with pendingCount 2; the next call drops it to 1 and returns 311 with the saved
		// span, and the call after that drops it to 0 and returns pendingType.
		if (pendingCount > 0) {
			pendingCount--;
			if (pendingCount > 0) {
				span.start = savedStart;
				span.end = savedEnd;
				return 311;
			}
			span.start = pendingStart;
			span.end = pendingEnd;
			return pendingType;
		}
		// After input ends in batch mode, every further call returns 0 with an empty span at the
		// final offset.
		if (atEnd) {
			span.start = tokenStart;
			span.end = tokenStart;
			return 0;
		}
		int result = -1;
		int lineKind = 0;
		int startPos = tokenStart;
		// 1 when the token begins at offset 0 or right after '\n'; only then are leading spaces
		// and tabs counted into indent, and a newline is treated as a blank line.
		int atLineStart = tokenStart != 0 && input[tokenStart - 1] != '\n' ? 0 : 1;
		int indent = 0;
		Deque pending = incremental ? deque : new ArrayDeque<>();
		int stringStart = -1;
		// Whitespace, blank-line newlines, line continuations and (in batch mode) comments leave
		// result at -1, so the loop goes on. In batch mode the loop also goes on while a string or
		// template is still open, so a whole template string with nested expressions comes back as
		// one token, unless an error (326) stops it.
		while (result == -1 || !incremental && result != 326 && ((modeFlags & 1) != 0 || !pending.isEmpty())) {
			// lineKind is reset to the start of each piece, so the returned span excludes skipped
			// whitespace.
			lineKind = tokenStart;
			// Resumes a string body, either carried over from an earlier scan call or reopened
			// after a template '}' set bit 1.
			if ((modeFlags & 1) != 0) {
				if (nextChar == END_OF_INPUT) {
					result = 0;
					break;
				}
				if (!scanStringBody(modeFlags, pending)) {
					result = 326;
					break;
				}
				result = 308;
				int quote = (modeFlags & 4) != 0 ? 39 : 34;
				if (nextChar == quote) {
					modeFlags = 0;
					advance();
				} else if (incremental && ((modeFlags & 8) == 0 || currentChar == 92) && nextChar != 123) {
					modeFlags |= 0x80000000;
				} else {
					modeFlags = 0;
				}
				// In batch mode the span keeps starting at the opening quote, even though the loop
				// has passed through several pieces.
				if (stringStart >= 0) {
					lineKind = stringStart;
				}
				if ((incremental || (modeFlags & 1) == 0 && pending.isEmpty()) && tokenStart > 0) {
					break;
				}
			}
			// After this call currentChar is the token's first character; it sits at offset
			// lineKind, and tokenStart is one past it for a char within one UTF-16 unit.
			advance();
			int wordFlag = 0;
			int numberFlag = 0;
			int rawFlag = 0;
			int braceFlag = 0;
			l2:
			{
				if (isIdStart(currentChar)) {
					wordFlag = 1;
					result = 306;
					int wordLength = 0;
					// Only the first 8 characters are stored, but wordLength keeps counting past
					// them.
					wordBuffer[wordLength++] = (char) currentChar;
					while (nextChar != END_OF_INPUT && isIdPart(nextChar)) {
						if (wordLength < wordBuffer.length) {
							wordBuffer[wordLength] = (char) nextChar;
						}
						wordLength++;
						advance();
					}
					// A one-letter prefix directly before a quote is consumed, and the quote
					// becomes currentChar for the quote case below. The prefix only sets flags: r
					// sets rawFlag; f or t sets braceFlag when option 63 is on; b sets numberFlag
					// when either option is on.
					if (wordLength == 1 && (nextChar == 39 || nextChar == 34)) {
						if (wordBuffer[0] == 'u' || wordBuffer[0] == 'U') {
							advance();
							wordFlag = 0;
							break l2;
						}
						if (wordBuffer[0] == 'r' || wordBuffer[0] == 'R') {
							advance();
							wordFlag = 0;
							rawFlag = 1;
							break l2;
						}
						if (wordBuffer[0] == 'f' || wordBuffer[0] == 'F' || wordBuffer[0] == 't' || wordBuffer[0] == 'T') {
							advance();
							wordFlag = 0;
							if (strictMode) {
								braceFlag = 1;
							}
							break l2;
						}
						if (wordBuffer[0] == 'b' || wordBuffer[0] == 'B') {
							advance();
							wordFlag = 0;
							if (!moduleMode && !strictMode) {
								break l2;
							}
							numberFlag = 1;
							break l2;
						}
					}
					if (wordLength == 2 && (nextChar == 39 || nextChar == 34)) {
						// Two-letter prefixes are compared without regard to case against entries
						// of the decoded table. The first group sets rawFlag, plus braceFlag under
						// option 63; the second group sets rawFlag, plus numberFlag when either
						// option is on.
						String prefix = new String(wordBuffer, 0, 2);
						String[] strs = strings;
						if (prefix.equalsIgnoreCase(strs[3]) || prefix.equalsIgnoreCase(strs[78]) || prefix.equalsIgnoreCase(strs[32]) || prefix.equalsIgnoreCase(strs[68])) {
							advance();
							wordFlag = 0;
							rawFlag = 1;
							if (strictMode) {
								braceFlag = 1;
							}
							break l2;
						}
						String[] table = strings;
						if (prefix.equalsIgnoreCase(table[4]) || prefix.equalsIgnoreCase(table[75])) {
							advance();
							wordFlag = 0;
							rawFlag = 1;
							if (!moduleMode && !strictMode) {
								break l2;
							}
							numberFlag = 1;
							break l2;
						}
					}
					// Single letters and words longer than 8 characters are never looked up.
					if (wordLength >= 2 && wordLength <= 8) {
						// Keyword lookup hashed on first and last character and length.
						int bucket = (wordBuffer[0] + wordBuffer[wordLength - 1] + wordLength * 21) % 95;
						if (keywords[bucket] != null && keywords[bucket].matches(wordBuffer, wordLength)) {
							result = keywords[bucket].getToken();
						}
						// In incremental mode every keyword match is reported as 327, whatever
						// token code the table holds.
						if (incremental && result != 306) {
							result = 327;
						}
					}
				} else if (CharClass2.isDigit(currentChar) || currentChar == 46 && CharClass2.isDigit(nextChar)) {
					wordFlag = 1;
					result = 307;
					// After a leading 0, the x/X, o/O and b/B forms consume their digit runs; a
					// trailing l/L is accepted only when both options are off.
					if (currentChar == 48 && (nextChar == END_OF_INPUT || nextChar == 111 || nextChar == 79 || nextChar == 120 || nextChar == 88 || nextChar == 98 || nextChar == 66)) {
						if (nextChar == 120 || nextChar == 88) {
							do {
								advance();
							} while (CharClass2.isHexDigit(nextChar));
						} else if (nextChar == 111 || nextChar == 79) {
							do {
								advance();
							} while (CharClass2.hasClass(nextChar, 32));
						} else if (nextChar == 98 || nextChar == 66) {
							do {
								advance();
							} while (nextChar == 48 || nextChar == 49);
						}
						if (!moduleMode && !strictMode && (nextChar == 108 || nextChar == 76)) {
							advance();
						}
					} else {
						// Decimal form: an integer part, an optional fraction, an optional
						// exponent with sign, then j/J. An l/L suffix is taken only when there is
						// no fraction and both options are off.
						while (CharClass2.isDigit(nextChar)) {
							advance();
						}
						int dotFlag = 0;
						if (nextChar == 46) {
							dotFlag = 1;
							do {
								advance();
							} while (CharClass2.isDigit(nextChar));
						}
						if (nextChar == 101 || nextChar == 69) {
							advance();
							if (nextChar == 43 || nextChar == 45) {
								advance();
							}
							while (CharClass2.isDigit(nextChar)) {
								advance();
							}
							if (nextChar == 106 || nextChar == 74) {
								advance();
							}
						} else if (nextChar == 106 || nextChar == 74) {
							advance();
						} else if (!moduleMode && !strictMode && dotFlag == 0 && (nextChar == 108 || nextChar == 76)) {
							advance();
						}
					}
				}
			}
			// Also reached for prefixed strings, whose quote is now currentChar, so the quote case
			// sees the flags set above.
			if (wordFlag == 0) {
				switch (currentChar) {
					case 9:
						if (atLineStart != 0) {
							// Tabs round indent up to the next multiple of 3: an indent of 4
							// becomes 4 + (3 - 1) = 6, and an indent of 0 becomes 3.
							indent += 3 - indent % 3;
						}
						break;
					// A blank line resets indent and goes on without a token; inside brackets a
					// newline is also skipped. Otherwise it ends the logical line with 309.
					case 10:
						if (atLineStart != 0) {
							indent = 0;
							break;
						}
						if (bracketDepth > 0) {
							indent = 0;
							break;
						}
						result = 309;
						break;
					case 32:
						if (atLineStart != 0) {
							indent++;
							break;
						}
						break;
					case 33:
						if (nextChar == 61) {
							advance();
							result = incremental ? 329 : 304;
						} else if (!pending.isEmpty() && ((Pair2) pending.peek()).second() == 1) {
							if (!scanStringBody(((Pair2) pending.peek()).first() | 0x40, pending)) {
								result = 326;
							} else {
								result = 308;
							}
						} else {
							result = 326;
						}
						break;
					case 34:
					case 39: {
						int quoteChar = currentChar;
						int doubled = 0;
						result = 308;
						if (stringStart == -1) {
							stringStart = lineKind;
						}
						// Two quotes followed by anything other than a third quote form an empty
						// string; three quotes set doubled, which clears bit 8 so the body may
						// span lines.
						if (nextChar == quoteChar) {
							advance();
							if (nextChar != quoteChar) {
								break;
							}
							advance();
							doubled = 1;
						}
						// Flags: 4 for a single quote, 2 for numberFlag, 8 unless triple-quoted,
						// 16 for rawFlag, 32 for braceFlag. For example, an f-prefixed
						// double-quoted string under option 63 gets 0 + 0 + 8 + 0 + 32 = 40.
						if (!scanStringBody((quoteChar == 39 ? 4 : 0) + (numberFlag != 0 ? 2 : 0) + (doubled != 0 ? 0 : 8) + (rawFlag != 0 ? 16 : 0) + (braceFlag != 0 ? 32 : 0), pending)) {
							result = 326;
						} else if (nextChar == quoteChar) {
							advance();
						} else if (incremental && (doubled != 0 || currentChar == 92) && nextChar != 123) {
							// -2147483647 is 0x80000001, so the carried state has bit 1 (inside a
							// string) plus the carry bit plus the string's flags.
							modeFlags = -2147483647 + (quoteChar == 39 ? 4 : 0) + (numberFlag != 0 ? 2 : 0) + (doubled != 0 ? 0 : 8) + (rawFlag != 0 ? 16 : 0) + (braceFlag != 0 ? 32 : 0);
						}
					}
					break;
					// The comment runs up to '\n' or '\r'. In batch mode result stays -1, so a
					// comment is skipped like whitespace, and a line holding only a comment counts
					// as blank.
					case 35:
						if (incremental) {
							result = 328;
						}
						while (nextChar != END_OF_INPUT && nextChar != 10 && nextChar != 13) {
							advance();
						}
						break;
					case 37:
					case 38:
					case 43:
					case 45:
					case 58:
					case 61:
					case 64:
					case 94:
					case 124: {
						int opChar = currentChar;
						// An operator followed by '=' gives its own code in batch mode, for
						// example '+=' gives 312, and gives 329 in incremental mode.
						if (nextChar == 61) {
							if (incremental) {
								result = 329;
							} else {
								switch (currentChar) {
									case 37:
										result = 317;
										break;
									case 38:
										result = 318;
										break;
									case 43:
										result = 312;
										break;
									case 45:
										result = 313;
										break;
									case 58:
										result = 325;
										break;
									case 61:
										result = 300;
										break;
									case 64:
										result = 314;
										break;
									case 94:
										result = 320;
										break;
									case 124:
										result = 319;
										break;
								}
							}
							advance();
							break;
						}
						// The two-character '->' (305) is recognised only when an option is on;
						// otherwise '-' is a token by itself.
						if (!moduleMode && !strictMode || opChar != 45 || nextChar != 62) {
							// As with '!', a ':' at template depth 1 scans the rest up to '}' as
							// string text.
							if (currentChar == 58 && !pending.isEmpty() && ((Pair2) pending.peek()).second() == 1) {
								if (!scanStringBody(((Pair2) pending.peek()).first() | 0x40, pending)) {
									result = 326;
								} else {
									result = 308;
								}
							} else {
								result = incremental ? 329 : opChar;
							}
						} else {
							result = incremental ? 329 : 305;
							advance();
						}
					}
					break;
					case 42:
					case 47:
					case 60:
					case 62: {
						int compChar = currentChar;
						// Covers doubled operators such as '**' and '<<', their forms ending in
						// '=', single operators ending in '=', and '<>' (303), which is accepted
						// only when both options are off.
						if (nextChar == compChar) {
							advance();
							if (nextChar == 61) {
								if (incremental) {
									result = 329;
								} else {
									switch (currentChar) {
										case 42:
											result = 323;
											break;
										case 47:
											result = 324;
											break;
										case 60:
											result = 321;
											break;
										case 62:
											result = 322;
											break;
									}
								}
								advance();
							} else {
								if (incremental) {
									result = 329;
									break;
								}
								switch (currentChar) {
									case 42:
										result = 298;
										break;
									case 47:
										result = 297;
										break;
									case 60:
										result = 295;
										break;
									case 62:
										result = 296;
										break;
								}
							}
						} else if (nextChar == 61) {
							if (incremental) {
								result = 329;
							} else {
								switch (currentChar) {
									case 42:
										result = 315;
										break;
									case 47:
										result = 316;
										break;
									case 60:
										result = 302;
										break;
									case 62:
										result = 301;
										break;
								}
							}
							advance();
						} else if (!moduleMode && !strictMode && currentChar == 60 && nextChar == 62) {
							advance();
							result = incremental ? 329 : 303;
						} else {
							result = incremental ? 329 : compChar;
						}
					}
					break;
					case 46:
						// '...' gives 299 only when an option is on.
						if ((moduleMode || strictMode) && nextChar == 46) {
							advance();
							if (nextChar == 46) {
								advance();
								result = 299;
							} else {
								result = incremental ? 329 : 46;
							}
						} else {
							result = incremental ? 329 : 46;
						}
						break;
					// A backslash before '\n' or '\r\n' joins the next line: result stays -1, so
					// no line-end or indent is produced. A backslash before anything else records
					// an error.
					case 92:
						if (nextChar == 13) {
							advance();
						}
						if (nextChar == 10) {
							advance();
						} else {
							reportError(strings[41], tokenStart, tokenStart);
							result = 326;
						}
						break;
					// In incremental mode the end returns 0 at once. In batch mode a line that has
					// content but no final newline gets a line-end token (309), and all open
					// indent levels above the base are queued as dedents (311) using the saved
					// span.
					case END_OF_INPUT:
						if (incremental) {
							return 0;
						}
						atEnd = true;
						if (atLineStart == 0) {
							span.start = startPos;
							span.end = startPos - 1;
							savedStart = span.start;
							savedEnd = span.end;
							if (indentStack != null) {
								pendingCount = indentStack.size() - 1;
								if (pendingCount > 0) {
									pendingStart = startPos - 1;
									pendingEnd = startPos - 1;
									pendingType = 311;
								}
							}
							result = 309;
							break;
						}
						indent = 0;
						// When input ends at a line start, the indent check below can still emit
						// dedents, with 0 queued as the token that follows them.
						result = 0;
						break;
					default:
						// Characters up to 0xff whose table kind is not N come back as their own
						// code. Opening and closing brackets change bracketDepth and the depth
						// stored in the top template frame.
						if ((currentChar & 0xff) == currentChar && charKinds[currentChar] != CharKind.N) {
							result = currentChar;
							if (result == 40 || result == 123 || result == 91) {
								bracketDepth++;
								if (!pending.isEmpty()) {
									Pair2 top = (Pair2) pending.removeFirst();
									pending.addFirst(new Pair2(top.first(), top.second() + 1));
								}
							} else if (result == 41 || result == 125 || result == 93) {
								bracketDepth--;
								if (!pending.isEmpty()) {
									Pair2 top = (Pair2) pending.removeFirst();
									pending.addFirst(new Pair2(top.first(), top.second() - 1));
								}
							}
						}
						// A '}' that brings the top frame back to depth 0 closes a template
						// expression: the frame is popped, and its flags with bit 1 make the next
						// iteration resume the string.
						if (currentChar == 125 && !pending.isEmpty() && ((Pair2) pending.peek()).second() == 0) {
							result = 125;
							modeFlags = ((Pair2) pending.pop()).first() | 1;
							break;
						} else {
							// In incremental mode, characters whose kind is O are reported as 329.
							if (incremental && (currentChar & 0xff) == currentChar && charKinds[currentChar] == CharKind.O) {
								result = 329;
							}
							break;
						}
				}
			}
		}
		// Emit indent or dedent tokens when the leading whitespace of a line changes.
		if (!incremental && indentStack != null && !indentStack.isEmpty() && atLineStart != 0 && result != 309) {
			int top = indentStack.peek();
			// A deeper line pushes its width and returns 310, whose span covers the leading
			// whitespace; the real token is queued, and the next call returns it.
			if (indent > top) {
				indentStack.push(indent);
				span.start = startPos;
				span.end = lineKind - 1;
				pendingStart = lineKind;
				pendingEnd = tokenStart - 1;
				pendingCount = 1;
				pendingType = result;
				return 310;
			}
			// For a shallower line, levels are popped while they are deeper. With stack [0, 4, 8]
			// and indent 4, one level is popped, 4 matches, and 311 is returned before the token.
			// With indent 2, levels 8 and 4 are popped, 0 does not match, and an error is
			// recorded.
			if (indent < top) {
				int dedents = 0;
				while (!indentStack.isEmpty() && indent < indentStack.peek()) {
					indentStack.pop();
					dedents++;
				}
				span.start = startPos;
				span.end = startPos - 2;
				savedStart = startPos;
				savedEnd = startPos - 2;
				if (!indentStack.isEmpty() && indent == indentStack.peek()) {
					pendingStart = lineKind;
					pendingEnd = tokenStart - 1;
					pendingCount = dedents;
					pendingType = result;
					return 311;
				}
				reportErrorAt(strings[20], lineKind, tokenStart - 1, true);
				return 326;
			}
		}
		// The span runs from the token's first character to the last consumed one, inclusive. A
		// batch line-end is shortened by one more, which leaves an empty span that ends just
		// before the newline.
		span.start = lineKind;
		span.end = tokenStart - 1;
		if (!incremental && result == 309) {
			span.end--;
		}
		return result;
	}

	/**
	 * Consumes string text after the current position and stops before the closing quote, a line
	 * break (unless bit 8 is clear), the end sentinel, or a '{' that opens a template. At such a
	 * '{' it pushes a frame (flags, 0) and returns true, leaving the '{' as nextChar. It returns
	 * false only after a batch-mode error.
	 */
	private boolean scanStringBody(int flags, Deque<? super Pair2> deque) {
		int quote = (flags & 4) != 0 ? 39 : 34;
		int escaped = (flags & 2) != 0 ? 1 : 0;
		int newlineOk = (flags & 8) == 0 ? 1 : 0;
		int braceOk = (flags & 0x10) != 0 ? 1 : 0;
		int closeOk = (flags & 0x20) != 0 ? 1 : 0;
		// 0x40 is used for the text after '!' or ':' inside a template expression: that text ends
		// at '}' and may not contain a line break.
		if ((flags & 0x40) != 0) {
			quote = 125;
			newlineOk = 0;
		}
		boolean ok = true;
		while (true) {
			l2:
			{
				if (nextChar != quote && (newlineOk != 0 || nextChar != 10 && nextChar != 13) && nextChar != END_OF_INPUT) {
					int backslash = 0;
					// The backslash is consumed here and the escaped character by the advance
					// below, so an escaped quote never ends the string. '\r\n' after a backslash
					// counts as one line break.
					if (nextChar == 92) {
						advance();
						if (nextChar == END_OF_INPUT) {
							break l2;
						}
						if (nextChar == 13) {
							advance();
							if (nextChar != 10) {
								continue;
							}
						}
						backslash = 1;
					}
					// With bit 2 set, a character above 127 stops scanning at that character; only
					// batch mode records an error and makes the result false.
					if (escaped == 0 || nextChar <= 127) {
						// With bit 0x20, '{' opens a template. After a backslash it still does so
						// only when 0x10 is also set. A doubled '{{' is consumed as text.
						if (closeOk != 0 && nextChar == 123 && (backslash == 0 || braceOk != 0)) {
							if (readPos < inputEnd && input[readPos] == '{') {
								advance();
								advance();
								continue;
							}
							deque.push(new Pair2(flags, 0));
							return true;
						}
						advance();
						continue;
					}
					if (!incremental) {
						reportErrorAt(strings[66], tokenStart, tokenStart, true);
						ok = false;
					}
				}
			}
			// A single-line string returns at any stop. A triple-quoted body ends only after three
			// quotes in a row; after consuming the first two, the third is left as nextChar for
			// the caller, and one or two quotes alone continue the body.
			if (newlineOk == 0 || nextChar != quote) {
				return ok;
			}
			advance();
			if (nextChar != quote) {
				continue;
			}
			advance();
			if (nextChar == quote) {
				break;
			}
		}
		return ok;
	}

	/**
	 * Packs the token code from bit 48 upward and ORs in Fingerprint.hash of the span's text. Bit
	 * 63 is also set for a word, bit 62 for a string, and both for a comment.
	 */
	@Override
	public long nextPacked(TokenSpan span) {
		int kind = nextToken(span);
		long packed = (long) kind << 48;
		if (kind == 306) {
			packed |= Long.MIN_VALUE;
		} else if (kind == 308) {
			packed |= 4611686018427387904L;
		} else if (kind == 328) {
			packed |= -4611686018427387904L;
		}
		return packed | Fingerprint.hash(input, span.start, span.end - span.start + 1);
	}

	@Override
	public void resetFromObject(Object source, char[] chars, int start, String name) {
		// The source must be an InputSource2, or the cast throws ClassCastException.
		reset((InputSource2) source, chars, start, name, DialectKind.CSD);
	}

	public void setUseAltText(boolean useAlt) {
		useAltText = useAlt;
	}

	@Override
	public void clearState() {
		resultText = null;
		resultState = 0;
	}

	@Override
	public void reportError(String message, int start, int end) {
		reportErrorAt(message, start, end, true);
	}

	@Override
	public void reportErrorAt(String message, int start, int end, boolean atOrBefore) {
		// Each call replaces any earlier text. The length passed is inclusive, so start 10 and end
		// 12 give a length of 3.
		EnumSet set = EnumSet.noneOf(ErrorFlag.class);
		if (singleLine) {
			set.add(ErrorFlag.SINGLE_LINE);
		}
		if (atOrBefore) {
			set.add(ErrorFlag.AT_OR_BEFORE);
		}
		resultText = LineIndex.format(sourceName, message, input, inputEnd, start, end - start + 1, set);
		resultState = 2;
	}

	public void reportErrorAlt(String message, String altMessage, int start, int end, boolean atOrBefore) {
		EnumSet set = EnumSet.noneOf(ErrorFlag.class);
		if (singleLine) {
			set.add(ErrorFlag.SINGLE_LINE);
		}
		if (atOrBefore) {
			set.add(ErrorFlag.AT_OR_BEFORE);
		}
		// Picks the alternative text when setUseAltText(true) has been called.
		String chosen = useAltText ? altMessage : message;
		resultText = LineIndex.format(sourceName, chosen, input, inputEnd, start, end - start + 1, set);
		resultState = 2;
	}

	@Override
	public void reportErrorSpan(String message, TokenSpan span) {
		setResultRange(message, span, true, false);
	}

	/**
	 * Unless force is set, the first recorded text is kept. In that case, a call with both message
	 * and span null clears the text instead. With a span the text is formatted with its location;
	 * without one the message is stored unchanged.
	 */
	public void setResultRange(String message, TokenSpan span, boolean atOrBefore, boolean force) {
		if (resultText != null && !force) {
			if (message == null && span == null) {
				resultText = null;
			}
			return;
		}
		if (span != null) {
			EnumSet set = EnumSet.noneOf(ErrorFlag.class);
			if (singleLine) {
				set.add(ErrorFlag.SINGLE_LINE);
			}
			if (atOrBefore) {
				set.add(ErrorFlag.AT_OR_BEFORE);
			}
			resultText = LineIndex.format(sourceName, message, input, inputEnd, span.start, span.end - span.start + 1, set);
		} else {
			resultText = message;
		}
		resultState = 2;
	}

	public void setSingleLine(boolean value) {
		singleLine = value;
	}

	/**
	 * Shifts the lookahead: the old nextChar becomes currentChar, and tokenStart is set to the
	 * offset of the char about to be read.
	 */
	private void advance() {
		currentChar = nextChar;
		tokenStart = readPos;
		if (readPos >= inputEnd) {
			nextChar = END_OF_INPUT;
			return;
		}
		nextChar = input[readPos++];
		// Combine a surrogate pair into one value.
		if (nextChar >= Character.MIN_HIGH_SURROGATE && readPos < inputEnd && nextChar <= Character.MAX_HIGH_SURROGATE && input[readPos] >= Character.MIN_LOW_SURROGATE && input[readPos] <= Character.MAX_LOW_SURROGATE) {
			// Subtraction binds before the shift. The pair 0xD83D, 0xDE00 gives (0x3D << 10) +
			// 0x200 + 0x10000 = 0x1F600.
			nextChar = (nextChar - Character.MIN_HIGH_SURROGATE << 10) + input[readPos] - Character.MIN_LOW_SURROGATE + Character.MIN_SUPPLEMENTARY_CODE_POINT;
			readPos++;
		}
	}

	/**
	 * Lists the non-null entries of strictKeywords in bucket order, as an unmodifiable list built
	 * on the first call and reused later.
	 */
	public static List<Keyword> getKeywordList() {
		if (keywordList != null) {
			return keywordList;
		}
		List list = new ArrayList<>();
		for (Keyword keyword : strictKeywords) {
			if (keyword != null) {
				list.add(keyword);
			}
		}
		keywordList = Collections.unmodifiableList(list);
		return keywordList;
	}

	/**
	 * A chunk of one character is XORed with 63 before decoding; longer chunks pass through
	 * unchanged.
	 */
	private static char[] toCharsForDecode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 63);
		}
		return chars;
	}

	/**
	 * XORs each character in place with key ^ salt, where the salt depends on index % 7 (index 8
	 * uses the salt for case 1), then returns the interned string.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		char[] buffer = chars;
		int keyCopy = key;
		int index = 0;
		while (true) {
			int remaining = length;
			char[] bufferAlias = buffer;
			int keyAlias = keyCopy;
			length = remaining;
			if (remaining <= index) {
				return new String(buffer).intern();
			}
			char[] target = buffer;
			int mixKey = keyCopy;
			int at = index;
			char c = target[at];
			int salt;
			switch (index % 7) {
				case 0:
					salt = 103;
					break;
				case 1:
					salt = 79;
					break;
				case 2:
					salt = 100;
					break;
				case 3:
					salt = 101;
					break;
				case 4:
					salt = 5;
					break;
				case 5:
					salt = 18;
					break;
				default:
					salt = 63;
					break;
			}
			target[at] = (char) (c ^ (mixKey ^ salt));
			index++;
		}
	}
}
