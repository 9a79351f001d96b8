/*
 * Disassembles a byte-coded instruction stream using two tables that the static initializer builds
 * when the class loads: a string table decoded from encoded text, and a 256-entry opcode table
 * giving each opcode byte a name, an operand format and flag bits. Every public entry point calls
 * the single walker, decode, with one flag bit, which chooses what it collects. That output is
 * either listing text, the start offsets of instructions whose constant index matches a target, or
 * the offsets of flagged opcodes. The walker carries one piece of state between instructions:
 * whether the previous opcode was the widening prefix, which makes register operands two bytes
 * wide.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Disassembler
{
    /**
     * Output-selection bits for decode: FLAG_TEXT builds the listing text, FLAG_REFS collects
     * matching instruction offsets and FLAG_LIST records offsets of flagged opcodes; each public
     * method passes exactly one.
     */
    private static final int FLAG_TEXT = 1 << 0;
    private static final int FLAG_REFS = 1 << 1;
    private static final int FLAG_LIST = 1 << 2;

    private static final int FORMAT_NONE = 1;
    private static final int FORMAT_BYTE = 2;
    private static final int FORMAT_SHORT = 3;
    private static final int FORMAT_POOL_BYTE = 4;
    private static final int FORMAT_POOL_SHORT = 5;
    private static final int FORMAT_LABEL_BYTE = 6;
    private static final int FORMAT_LABEL_SHORT = 7;
    private static final int FORMAT_BRANCH_SHORT = 8;
    private static final int FORMAT_BRANCH_INT = 9;
    private static final int FORMAT_REG_PAIR = 10;
    private static final int FORMAT_CONST_PAIR = 11;
    private static final int FORMAT_SWITCH_LOOKUP = 12;
    private static final int FORMAT_SWITCH_TABLE = 13;
    private static final int FORMAT_FILL_ARRAY = 14;
    private static final int FORMAT_SPECIAL = 15;
    private static final int FORMAT_INVOKE = 16;
    private static final int FORMAT_FIELD = 17;
    private static final int FORMAT_TYPE = 18;

    /**
     * Bit tested against OpcodeInfo.flags, not against the format; in the table only opcodes 0xAC
     * to 0xB1 carry it, and only those get recorded when FLAG_LIST is on.
     */
    private static final int FORMAT_WIDE = 1;

    /**
     * Filled once by the static initializer; every label, prefix and opcode name below is looked
     * up here by index, so the table must be built before any other static field that reads it.
     */
    private static final String[] strings;
    /**
     * Twelve display names used by format 17, indexed by the operand byte 0 to 11; entries 1 to 3
     * share the same string.
     */
    private static final String[] registerNames;
    /**
     * Indexed by the unsigned opcode byte; a null slot (every byte from 0xCB to 0xFD) marks an
     * opcode the walker cannot decode.
     */
    private static final OpcodeInfo[] opcodes;
    
    /**
     * Renders a constant index as a fixed prefix from the string table followed by the decimal
     * value, e.g. 300 becomes that prefix plus "300".
     */
    public static String formatOffset(int val)
    {
        return strings[121] + val + "";
    }
    
    /**
     * Passes offset -1 with only FLAG_TEXT set, so no reference set exists and only the name field
     * of the result is filled.
     */
    public static String disassemble(byte[] data, int len)
    {
        return decode(data, len, -1, FLAG_TEXT).name;
    }
    
    /**
     * Returns the start offsets of instructions whose constant-index operand (formats 3, 4, 13 and
     * 14) equals offset, ascending; if instructions at 0 and 9 both use index 7,
     * findReferences(data, len, 7) yields [0, 9].
     */
    public static int[] findReferences(byte[] data, int len, int offset)
    {
        // The set holds each start offset once, since an instruction is visited once and a HashSet
        // ignores repeats.
        Set<Integer> set = decode(data, len, offset, FLAG_REFS).selectedIndices;
        int[] ret = new int[set.size()];
        int i = 0;
        for (Integer value : set)
        {
            ret[i++] = value;
        }
        // HashSet iteration order is unspecified, so sorting gives callers a stable ascending
        // order.
        Arrays.sort(ret);
        return ret;
    }
    
    /**
     * The returned list is in stream order and holds only the start offsets of opcodes whose flags
     * include FORMAT_WIDE, not every instruction.
     */
    public static List<Integer> instructionOffsets(byte[] data, int len)
    {
        return decode(data, len, -1, FLAG_LIST).orderedIndices;
    }

    /**
     * Same pattern as formatOffset but with the register prefix from the string table.
     */
    public static String formatRegister(int register)
    {
        return strings[7] + register + "";
    }
    /**
     * Lets decode call one append path whether or not text output was requested; with a null
     * builder the string is still built by the caller but dropped.
     */
    private static void appendIfPresent(StringBuilder sb, String str)
    {
        if (sb == null) return;
        sb.append(str);
    }
    /**
     * Walks the bytes from offset 0 while the next instruction start is below len, reads each
     * opcode's operands according to its table format, and feeds whichever collectors the flags
     * created; collectors not requested stay null in the returned IndexSelection.
     */
    private static IndexSelection decode(byte[] data, int len, int offset, int flags)
    {
        StringBuilder sb = null;
        Set<Integer> set = null;
        List<Integer> list = null;

        if ((flags & FLAG_TEXT) != 0)
        {
            sb = new StringBuilder();
        }
        if ((flags & FLAG_REFS) != 0)
        {
            set = new HashSet<Integer>();
        }
        if ((flags & FLAG_LIST) != 0)
        {
            list = new ArrayList<Integer>();
        }
        // True only for the instruction directly after a format-18 opcode; it widens register
        // operands in formats 5 and 10 and suppresses that instruction's offset prefix.
        boolean wide = false;
        int i = 0;
        while (i < len)
        {
            int start = i;
            byte instruction = data[i];

            // A widened instruction gets no offset prefix of its own, so the prefix opcode and the
            // instruction it widens share the prefix written at the prefix's offset.
            if (!wide)
            {
                appendIfPresent(sb, i + strings[22]);
            }
            // Decoding stops at the first unassigned opcode after appending a marker string;
            // anything collected up to that point is still returned.
            if (opcodes[instruction & 0xFF] == null)
            {// Invalid opcode
                appendIfPresent(sb, strings[171]);
                break;
            }
            // Records the opcode's own offset, taken before i moves past it.
            if (list != null && (opcodes[instruction & 0xFF].flags & FORMAT_WIDE) != 0)
            {
                list.add(i);
            }
            // From here i points at the first operand byte, while start keeps the opcode offset
            // used by relative branches and by the reference set.
            i++;

            appendIfPresent(sb, opcodes[instruction & 0xFF].name);

            // Operand formats are table values 0 to 18; 0 and any value without a case fall to
            // default and read no operands.
            switch (opcodes[instruction & 0xFF].format)
            {
                // One signed byte, so 0xF6 prints as -10.
                case 1:
                    appendIfPresent(sb, "" + (int) data[i++]);
                    break;
                // Signed 16-bit big-endian value: only the high byte keeps its sign, so 0xFF 0x38
                // gives (-1 << 8) + 0x38 = -200.
                case 2:
                    appendIfPresent(sb, "" + ((data[i++] << 8) + (data[i++] & 0xFF)));
                    break;
                // One unsigned byte used as a constant index; this is one of the formats that
                // findReferences matches against offset.
                case 3:
                {
                    int index = data[i++] & 0xFF;
                    if (set != null && index == offset)
                    {
                        set.add(start);
                    }
                    appendIfPresent(sb, "" + formatOffset(index));
                    break;
                }
                // Unsigned 16-bit big-endian constant index, so 0x01 0x2C gives 300.
                case 4:
                {
                    int index = ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                    if (set != null && index == offset)
                    {
                        set.add(start);
                    }
                    appendIfPresent(sb, "" + formatOffset(index));
                    break;
                }
                // Register number: one unsigned byte normally, or two bytes big-endian after the
                // widening prefix, so a widened 0x01 0x00 gives register 256.
                case 5:
                {
                    int index = data[i++] & 0xFF;
                    if (wide)
                    {
                        index = (index << 8) + (data[i++] & 0xFF);
                    }
                    appendIfPresent(sb, "" + formatRegister(index));
                    break;
                }
                // Register followed by a signed amount, both widened to 16 bits after the prefix
                // opcode.
                case 10:
                {
                    int val1 = data[i++] & 0xFF;
                    if (wide)
                    {
                        val1 = (val1 << 8) + (data[i++] & 0xFF);
                    }
                    // Read signed, unlike the register byte, so 0xFF is -1; when widened, the
                    // signed high byte makes 0xFF 0xFE give -2.
                    int val2 = data[i++];
                    if (wide)
                    {
                        val2 = (val2 << 8) + (data[i++] & 0xFF);
                    }
                    appendIfPresent(sb, "" + formatRegister(val1) + strings[2] + val2);
                    break;
                }
                // Relative 16-bit branch: the signed displacement is added to the opcode's own
                // offset, so an opcode at 10 with 0xFF 0xFB prints target 5.
                case 11:
                    appendIfPresent(sb, "" + (start + ((data[i++] << 8) + (data[i++] & 0xFF))));
                    break;
                // Same as format 11 but with a signed 32-bit big-endian displacement.
                case 12:
                    appendIfPresent(sb, "" + (start + ((data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF))));
                    break;
                // Four operand bytes: a 16-bit constant index, a count byte and one byte that is
                // read past without use.
                case 13:
                {
                    int jump = ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                    // Signed byte, so a count of 0x80 or more prints as negative.
                    byte count = data[i++];
                    // Skip the trailing padding byte
                    i++;

                    if (set != null && jump == offset)
                    {
                        set.add(start);
                    }

                    appendIfPresent(sb, "" + formatOffset(jump) + strings[150] + (int) count);
                    break;
                }
                // Three operand bytes: a 16-bit constant index followed by a single signed byte
                // printed after the separator.
                case 14:
                {
                    int jump = ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                    byte index = data[i++];

                    if (set != null && jump == offset)
                    {
                        set.add(start);
                    }

                    appendIfPresent(sb, "" + formatOffset(jump) + strings[150] + (int) index);
                    break;
                }
                // Table-driven jump: operands start at the next multiple of 4 counted from the
                // start of data, and the first four bytes there are passed over before low and
                // high are read.
                case 15:
                {
                    // Rounds i up to a multiple of 4 and then adds 4; an opcode at 5 leaves i at
                    // 6, which becomes 8 and then 12.
                    i = (i + 3) / 4 * 4 + 4;

                    int low = (data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                    int high = (data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);

                    // Reads high - low + 1 targets, e.g. low 3 and high 5 give three; if high is
                    // below low, none are read.
                    for (int j = low; j <= high; j++)
                    {
                        // Each target is a signed 32-bit displacement added to the opcode offset,
                        // matching the relative formats 11 and 12.
                        int val = start + (data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                        appendIfPresent(sb, strings[4] + val);
                    }
                    break;
                }
                // Key/target pair jump: same alignment and four-byte skip as format 15, then a
                // count and that many pairs.
                case 16:
                {
                    i = (i + 3) / 4 * 4 + 4;

                    // The count is assembled from four masked bytes, so a high byte of 0x80 or
                    // more yields a negative int and the loop reads no pairs.
                    int count = ((data[i++] & 0xFF) << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);

                    for (int j = 0; j < count; j++)
                    {
                        // Keys are printed as signed values and are not made relative; only the
                        // following target adds start.
                        int key = (data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                        int value = start + (data[i++] << 24) + ((data[i++] & 0xFF) << 16) + ((data[i++] & 0xFF) << 8) + (data[i++] & 0xFF);
                        appendIfPresent(sb, strings[126] + key + strings[150] + value);
                    }
                    break;
                }
                // One byte selecting a display name from registerNames.
                case 17:
                {
                    byte field = data[i++];
                    // Values outside 0 to 11, including negatives from bytes 0x80 and up, fall
                    // back to entry 0.
                    if (field < 0 || field > 0xB)
                    {
                        field = 0;
                    }
                    appendIfPresent(sb, registerNames[field] + "");
                    break;
                }
                // Widening prefix: marks the next instruction as wide and loops straight to it,
                // skipping the reset below so the flag survives exactly one instruction.
                case 18:
                {
                    wide = true;
                    appendIfPresent(sb, "");
                    continue;
                }
                default:
                    break;
            }
            // Any instruction other than the prefix clears the wide state, so widening never
            // carries past the instruction that follows the prefix.
            wide = false;
            appendIfPresent(sb, "");
        }
        // Only fields whose collectors were requested are set, so callers must read just the field
        // that matches the flag they passed.
        IndexSelection ret = new IndexSelection();
        if (sb != null)
        {
            ret.name = sb.toString();
        }
        ret.selectedIndices = set;
        ret.orderedIndices = list;
        return ret;
    }
    /**
     * Returns the string's characters as a new array for xorDecode to change in place; a
     * one-character string gets an extra XOR on its only character first.
     */
    private static char[] prepareChars(String s)
    {
        char[] c = s.toCharArray();
        if (c.length < 2)
        {
            c[0] ^= '\u006B';
        }

        return c;
    }

    // XORs every character with the given key and a repeating 7-value pattern
    private static String xorDecode(int j, char[] c)
    {
        // Position k picks the pattern entry by k % 7, so characters 0, 7, 14 and so on use the
        // same entry.
        for (int k = 0, l = c.length; k < l; k++)
        {
            char ch = c[k];
            int i;
            switch (k % 7)
            {
                case 0: i = '\u004D'; break;
                case 1: i = '\u004D'; break;
                case 2: i = '\u003E'; break;
                case 3: i = '\u0075'; break;
                case 4: i = '\u0046'; break;
                case 5: i = '\u0046'; break;
                default: i = '\u006B'; break;
            }

            // Each character is XORed with the call's key combined with that pattern entry; the
            // key stays the same for every character of one part.
            c[k] = (char)(ch ^ (j ^ i));
        }
        // Interning lets equal decoded strings share a single instance.
        return new String(c).intern();
    }

    /**
     * Runs once at class load and fills strings, then registerNames, then opcodes, in that order,
     * because both later tables read from strings.
     */
    static
    {
        // Decode the string table
        String[] decoded = new String[223];
        // Number of entries stored so far; each decoded part goes into the next slot.
        int count = 0;
        String s = "";
        int length = "".length();
        // Size of the part to read next; after each part, the character that follows it gives the
        // size of the part after that.
        char partLength = 4;
        // Starts at -1 because each step pre-increments pos before reading a part.
        int pos = -1;

        outer:
        while (true)
        {
            // Parts in the first segment are decoded with this key; the inner switch's default
            // branch sends control back here for each of them.
            int key = 93;
            pos++;
            // Takes partLength characters right after the current position, the position of the
            // length character just read.
            String part = s.substring(pos, pos + partLength);
            int stage = -1;
            while (true)
            {
                // The key is the only thing that differs between the two segments; the pattern in
                // xorDecode is the same for both.
                String value = xorDecode(key, prepareChars(part));
                switch (stage)
                {
                    // Stage 0 handles the second segment: after each part it either reads the next
                    // length and repeats with key 64, or stops the whole decoding when the segment
                    // is used up.
                    case 0:
                    {
                        decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            partLength = s.charAt(pos);
                            break;
                        }
                        break outer;
                    }

                    // Stage -1 is the first segment: while characters remain, it reads the next
                    // length and restarts the outer loop so the key resets.
                    default: decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            partLength = s.charAt(pos);
                            continue outer;
                        }
                        // When the first segment runs out, the source, its length, the part size
                        // and the position are reset for the second segment, which then falls
                        // through to key 64.
                        s = "";
                        length = "".length();
                        partLength = 4;
                        pos = -1;
                        break;
                }

                // Every part decoded after the first segment uses this key, and stage 0 keeps
                // control in the inner loop from now on.
                key = 64;
                pos++;
                part = s.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        // The final count must match the array size, since every later lookup uses fixed indices
        // into this table.
        strings = decoded;

        // Fill special names
        registerNames = new String[]{strings[133], strings[35], strings[35], strings[35], strings[39], strings[98], strings[8], strings[156], strings[56],
                strings[163], strings[203], strings[213]};

        // Opcode table indexed by the instruction byte
        opcodes = new OpcodeInfo[256];

        // Each entry is (name index, operand format, flag bits); format 0 means no operand bytes,
        // and format numbers map to the cases in decode's switch.
        opcodes[0x0] = new OpcodeInfo(strings[138], 0, 0);
        opcodes[0x1] = new OpcodeInfo(strings[54], 0, 0);
        opcodes[0x2] = new OpcodeInfo(strings[34], 0, 0);
        opcodes[0x3] = new OpcodeInfo(strings[116], 0, 0);
        opcodes[0x4] = new OpcodeInfo(strings[114], 0, 0);
        opcodes[0x5] = new OpcodeInfo(strings[85], 0, 0);
        opcodes[0x6] = new OpcodeInfo(strings[46], 0, 0);
        opcodes[0x7] = new OpcodeInfo(strings[154], 0, 0);
        opcodes[0x8] = new OpcodeInfo(strings[123], 0, 0);
        opcodes[0x9] = new OpcodeInfo(strings[9], 0, 0);
        opcodes[0xA] = new OpcodeInfo(strings[149], 0, 0);
        opcodes[0xB] = new OpcodeInfo(strings[129], 0, 0);
        opcodes[0xC] = new OpcodeInfo(strings[15], 0, 0);
        opcodes[0xD] = new OpcodeInfo(strings[101], 0, 0);
        opcodes[0xE] = new OpcodeInfo(strings[47], 0, 0);
        opcodes[0xF] = new OpcodeInfo(strings[160], 0, 0);
        // From here on the format decides how many operand bytes decode reads, so a wrong format
        // shifts every later instruction start.
        opcodes[0x10] = new OpcodeInfo(strings[117], 1, 0);
        opcodes[0x11] = new OpcodeInfo(strings[108], 2, 0);
        opcodes[0x12] = new OpcodeInfo(strings[191], 3, 0);
        opcodes[0x13] = new OpcodeInfo(strings[176], 4, 0);
        opcodes[0x14] = new OpcodeInfo(strings[95], 4, 0);
        opcodes[0x15] = new OpcodeInfo(strings[162], 5, 0);
        opcodes[0x16] = new OpcodeInfo(strings[93], 5, 0);
        opcodes[0x17] = new OpcodeInfo(strings[181], 5, 0);
        opcodes[0x18] = new OpcodeInfo(strings[173], 5, 0);
        opcodes[0x19] = new OpcodeInfo(strings[198], 5, 0);
        opcodes[0x1A] = new OpcodeInfo(strings[79], 6, 0);
        opcodes[0x1B] = new OpcodeInfo(strings[158], 7, 0);
        opcodes[0x1C] = new OpcodeInfo(strings[217], 8, 0);
        opcodes[0x1D] = new OpcodeInfo(strings[109], 9, 0);
        opcodes[0x1E] = new OpcodeInfo(strings[104], 6, 0);
        opcodes[0x1F] = new OpcodeInfo(strings[124], 7, 0);
        opcodes[0x20] = new OpcodeInfo(strings[167], 8, 0);
        opcodes[0x21] = new OpcodeInfo(strings[192], 9, 0);
        opcodes[0x22] = new OpcodeInfo(strings[67], 6, 0);
        opcodes[0x23] = new OpcodeInfo(strings[166], 7, 0);
        opcodes[0x24] = new OpcodeInfo(strings[27], 8, 0);
        opcodes[0x25] = new OpcodeInfo(strings[57], 9, 0);
        opcodes[0x26] = new OpcodeInfo(strings[51], 6, 0);
        opcodes[0x27] = new OpcodeInfo(strings[207], 7, 0);
        opcodes[0x28] = new OpcodeInfo(strings[1], 8, 0);
        opcodes[0x29] = new OpcodeInfo(strings[183], 9, 0);
        opcodes[0x2A] = new OpcodeInfo(strings[182], 6, 0);
        opcodes[0x2B] = new OpcodeInfo(strings[209], 7, 0);
        opcodes[0x2C] = new OpcodeInfo(strings[141], 8, 0);
        opcodes[0x2D] = new OpcodeInfo(strings[21], 9, 0);
        opcodes[0x2E] = new OpcodeInfo(strings[18], 0, 0);
        opcodes[0x2F] = new OpcodeInfo(strings[157], 0, 0);
        opcodes[0x30] = new OpcodeInfo(strings[80], 0, 0);
        opcodes[0x31] = new OpcodeInfo(strings[178], 0, 0);
        opcodes[0x32] = new OpcodeInfo(strings[189], 0, 0);
        opcodes[0x33] = new OpcodeInfo(strings[168], 0, 0);
        opcodes[0x34] = new OpcodeInfo(strings[74], 0, 0);
        opcodes[0x35] = new OpcodeInfo(strings[106], 0, 0);
        opcodes[0x36] = new OpcodeInfo(strings[130], 5, 0);
        opcodes[0x37] = new OpcodeInfo(strings[218], 5, 0);
        opcodes[0x38] = new OpcodeInfo(strings[127], 5, 0);
        opcodes[0x39] = new OpcodeInfo(strings[58], 5, 0);
        opcodes[0x3A] = new OpcodeInfo(strings[115], 5, 0);
        opcodes[0x3B] = new OpcodeInfo(strings[12], 6, 0);
        opcodes[0x3C] = new OpcodeInfo(strings[62], 7, 0);
        opcodes[0x3D] = new OpcodeInfo(strings[177], 8, 0);
        opcodes[0x3E] = new OpcodeInfo(strings[64], 9, 0);
        opcodes[0x3F] = new OpcodeInfo(strings[143], 6, 0);
        opcodes[0x40] = new OpcodeInfo(strings[131], 7, 0);
        opcodes[0x41] = new OpcodeInfo(strings[42], 8, 0);
        opcodes[0x42] = new OpcodeInfo(strings[17], 9, 0);
        opcodes[0x43] = new OpcodeInfo(strings[84], 6, 0);
        opcodes[0x44] = new OpcodeInfo(strings[10], 7, 0);
        opcodes[0x45] = new OpcodeInfo(strings[81], 8, 0);
        opcodes[0x46] = new OpcodeInfo(strings[91], 9, 0);
        opcodes[0x47] = new OpcodeInfo(strings[139], 6, 0);
        opcodes[0x48] = new OpcodeInfo(strings[132], 7, 0);
        opcodes[0x49] = new OpcodeInfo(strings[6], 8, 0);
        opcodes[0x4A] = new OpcodeInfo(strings[40], 9, 0);
        opcodes[0x4B] = new OpcodeInfo(strings[24], 6, 0);
        opcodes[0x4C] = new OpcodeInfo(strings[89], 7, 0);
        opcodes[0x4D] = new OpcodeInfo(strings[38], 8, 0);
        opcodes[0x4E] = new OpcodeInfo(strings[45], 9, 0);
        opcodes[0x4F] = new OpcodeInfo(strings[125], 0, 0);
        opcodes[0x50] = new OpcodeInfo(strings[43], 0, 0);
        opcodes[0x51] = new OpcodeInfo(strings[102], 0, 0);
        opcodes[0x52] = new OpcodeInfo(strings[161], 0, 0);
        opcodes[0x53] = new OpcodeInfo(strings[205], 0, 0);
        opcodes[0x54] = new OpcodeInfo(strings[193], 0, 0);
        opcodes[0x55] = new OpcodeInfo(strings[99], 0, 0);
        opcodes[0x56] = new OpcodeInfo(strings[77], 0, 0);
        opcodes[0x57] = new OpcodeInfo(strings[50], 0, 0);
        opcodes[0x58] = new OpcodeInfo(strings[3], 0, 0);
        opcodes[0x59] = new OpcodeInfo(strings[19], 0, 0);
        opcodes[0x5A] = new OpcodeInfo(strings[136], 0, 0);
        opcodes[0x5B] = new OpcodeInfo(strings[174], 0, 0);
        opcodes[0x5C] = new OpcodeInfo(strings[137], 0, 0);
        opcodes[0x5D] = new OpcodeInfo(strings[118], 0, 0);
        opcodes[0x5E] = new OpcodeInfo(strings[147], 0, 0);
        opcodes[0x5F] = new OpcodeInfo(strings[11], 0, 0);
        opcodes[0x60] = new OpcodeInfo(strings[148], 0, 0);
        opcodes[0x61] = new OpcodeInfo(strings[153], 0, 0);
        opcodes[0x62] = new OpcodeInfo(strings[212], 0, 0);
        opcodes[0x63] = new OpcodeInfo(strings[103], 0, 0);
        opcodes[0x64] = new OpcodeInfo(strings[204], 0, 0);
        opcodes[0x65] = new OpcodeInfo(strings[63], 0, 0);
        opcodes[0x66] = new OpcodeInfo(strings[70], 0, 0);
        opcodes[0x67] = new OpcodeInfo(strings[71], 0, 0);
        opcodes[0x68] = new OpcodeInfo(strings[175], 0, 0);
        opcodes[0x69] = new OpcodeInfo(strings[186], 0, 0);
        opcodes[0x6A] = new OpcodeInfo(strings[68], 0, 0);
        opcodes[0x6B] = new OpcodeInfo(strings[145], 0, 0);
        opcodes[0x6C] = new OpcodeInfo(strings[75], 0, 0);
        opcodes[0x6D] = new OpcodeInfo(strings[190], 0, 0);
        opcodes[0x6E] = new OpcodeInfo(strings[69], 0, 0);
        opcodes[0x6F] = new OpcodeInfo(strings[14], 0, 0);
        opcodes[0x70] = new OpcodeInfo(strings[66], 0, 0);
        opcodes[0x71] = new OpcodeInfo(strings[170], 0, 0);
        opcodes[0x72] = new OpcodeInfo(strings[151], 0, 0);
        opcodes[0x73] = new OpcodeInfo(strings[219], 0, 0);
        opcodes[0x74] = new OpcodeInfo(strings[92], 0, 0);
        opcodes[0x75] = new OpcodeInfo(strings[199], 0, 0);
        opcodes[0x76] = new OpcodeInfo(strings[0], 0, 0);
        opcodes[0x77] = new OpcodeInfo(strings[83], 0, 0);
        opcodes[0x78] = new OpcodeInfo(strings[220], 0, 0);
        opcodes[0x79] = new OpcodeInfo(strings[52], 0, 0);
        opcodes[0x7A] = new OpcodeInfo(strings[221], 0, 0);
        opcodes[0x7B] = new OpcodeInfo(strings[59], 0, 0);
        opcodes[0x7C] = new OpcodeInfo(strings[216], 0, 0);
        opcodes[0x7D] = new OpcodeInfo(strings[76], 0, 0);
        opcodes[0x7E] = new OpcodeInfo(strings[120], 0, 0);
        opcodes[0x7F] = new OpcodeInfo(strings[188], 0, 0);
        opcodes[0x80] = new OpcodeInfo(strings[206], 0, 0);
        opcodes[0x81] = new OpcodeInfo(strings[72], 0, 0);
        opcodes[0x82] = new OpcodeInfo(strings[215], 0, 0);
        opcodes[0x83] = new OpcodeInfo(strings[13], 0, 0);
        opcodes[0x84] = new OpcodeInfo(strings[146], 10, 0);
        opcodes[0x85] = new OpcodeInfo(strings[90], 0, 0);
        opcodes[0x86] = new OpcodeInfo(strings[20], 0, 0);
        opcodes[0x87] = new OpcodeInfo(strings[113], 0, 0);
        opcodes[0x88] = new OpcodeInfo(strings[65], 0, 0);
        opcodes[0x89] = new OpcodeInfo(strings[179], 0, 0);
        opcodes[0x8A] = new OpcodeInfo(strings[73], 0, 0);
        opcodes[0x8B] = new OpcodeInfo(strings[82], 0, 0);
        opcodes[0x8C] = new OpcodeInfo(strings[41], 0, 0);
        opcodes[0x8D] = new OpcodeInfo(strings[159], 0, 0);
        opcodes[0x8E] = new OpcodeInfo(strings[105], 0, 0);
        opcodes[0x8F] = new OpcodeInfo(strings[196], 0, 0);
        opcodes[0x90] = new OpcodeInfo(strings[135], 0, 0);
        opcodes[0x91] = new OpcodeInfo(strings[128], 0, 0);
        opcodes[0x92] = new OpcodeInfo(strings[33], 0, 0);
        opcodes[0x93] = new OpcodeInfo(strings[28], 0, 0);
        opcodes[0x94] = new OpcodeInfo(strings[172], 0, 0);
        opcodes[0x95] = new OpcodeInfo(strings[222], 0, 0);
        opcodes[0x96] = new OpcodeInfo(strings[144], 0, 0);
        opcodes[0x97] = new OpcodeInfo(strings[180], 0, 0);
        opcodes[0x98] = new OpcodeInfo(strings[200], 0, 0);
        opcodes[0x99] = new OpcodeInfo(strings[197], 11, 0);
        opcodes[0x9A] = new OpcodeInfo(strings[86], 11, 0);
        opcodes[0x9B] = new OpcodeInfo(strings[201], 11, 0);
        opcodes[0x9C] = new OpcodeInfo(strings[214], 11, 0);
        opcodes[0x9D] = new OpcodeInfo(strings[88], 11, 0);
        opcodes[0x9E] = new OpcodeInfo(strings[49], 11, 0);
        opcodes[0x9F] = new OpcodeInfo(strings[164], 11, 0);
        opcodes[0xA0] = new OpcodeInfo(strings[31], 11, 0);
        opcodes[0xA1] = new OpcodeInfo(strings[169], 11, 0);
        opcodes[0xA2] = new OpcodeInfo(strings[32], 11, 0);
        opcodes[0xA3] = new OpcodeInfo(strings[142], 11, 0);
        opcodes[0xA4] = new OpcodeInfo(strings[202], 11, 0);
        opcodes[0xA5] = new OpcodeInfo(strings[53], 11, 0);
        opcodes[0xA6] = new OpcodeInfo(strings[94], 11, 0);
        opcodes[0xA7] = new OpcodeInfo(strings[194], 11, 0);
        opcodes[0xA8] = new OpcodeInfo(strings[211], 11, 0);
        opcodes[0xA9] = new OpcodeInfo(strings[29], 5, 0);
        opcodes[0xAA] = new OpcodeInfo(strings[134], 15, 0);
        opcodes[0xAB] = new OpcodeInfo(strings[184], 16, 0);
        // Only this run of six opcodes sets the flag bit that FLAG_LIST records.
        opcodes[0xAC] = new OpcodeInfo(strings[44], 0, FORMAT_WIDE);
        opcodes[0xAD] = new OpcodeInfo(strings[110], 0, FORMAT_WIDE);
        opcodes[0xAE] = new OpcodeInfo(strings[16], 0, FORMAT_WIDE);
        opcodes[0xAF] = new OpcodeInfo(strings[25], 0, FORMAT_WIDE);
        opcodes[0xB0] = new OpcodeInfo(strings[210], 0, FORMAT_WIDE);
        opcodes[0xB1] = new OpcodeInfo(strings[55], 0, FORMAT_WIDE);
        opcodes[0xB2] = new OpcodeInfo(strings[112], 4, 0);
        opcodes[0xB3] = new OpcodeInfo(strings[78], 4, 0);
        opcodes[0xB4] = new OpcodeInfo(strings[23], 4, 0);
        opcodes[0xB5] = new OpcodeInfo(strings[140], 4, 0);
        opcodes[0xB6] = new OpcodeInfo(strings[195], 4, 0);
        opcodes[0xB7] = new OpcodeInfo(strings[122], 4, 0);
        opcodes[0xB8] = new OpcodeInfo(strings[87], 4, 0);
        opcodes[0xB9] = new OpcodeInfo(strings[152], 13, 0);
        opcodes[0xBA] = new OpcodeInfo(strings[5], 13, 0);
        opcodes[0xBB] = new OpcodeInfo(strings[187], 4, 0);
        opcodes[0xBC] = new OpcodeInfo(strings[119], 17, 0);
        opcodes[0xBD] = new OpcodeInfo(strings[37], 4, 0);
        opcodes[0xBE] = new OpcodeInfo(strings[30], 0, 0);
        opcodes[0xBF] = new OpcodeInfo(strings[96], 0, 0);
        opcodes[0xC0] = new OpcodeInfo(strings[97], 4, 0);
        opcodes[0xC1] = new OpcodeInfo(strings[111], 4, 0);
        opcodes[0xC2] = new OpcodeInfo(strings[185], 0, 0);
        opcodes[0xC3] = new OpcodeInfo(strings[107], 0, 0);
        // The only format-18 entry, so this byte is the sole widening prefix decode recognises.
        opcodes[0xC4] = new OpcodeInfo(strings[36], 18, 0);
        opcodes[0xC5] = new OpcodeInfo(strings[60], 14, 0);
        opcodes[0xC6] = new OpcodeInfo(strings[208], 11, 0);
        opcodes[0xC7] = new OpcodeInfo(strings[48], 11, 0);
        opcodes[0xC8] = new OpcodeInfo(strings[155], 12, 0);
        opcodes[0xC9] = new OpcodeInfo(strings[26], 12, 0);
        opcodes[0xCA] = new OpcodeInfo(strings[165], 0, 0);
        // Two isolated entries past the null gap from 0xCB to 0xFD; those gap bytes stop decoding.
        opcodes[0xFE] = new OpcodeInfo(strings[61], 0, 0);
        opcodes[0xFF] = new OpcodeInfo(strings[100], 0, 0);
    }
}
