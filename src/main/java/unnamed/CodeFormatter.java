package unnamed;

import java.util.Arrays;

public class CodeFormatter {
    public static final byte KIND_A = 1;
    public static final byte KIND_B = 1;
    public static final byte KIND_C = 2;
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int FLAG_128 = 128;
    public static final int FLAG_64 = 64;
    public static final int OPT_1 = 1;
    public static final int OPT_2 = 2;
    public static final int OPT_4 = 4;
    public static final int OPT_8 = 8;
    public static final int OPT_16 = 16;
    public static final int OPT_32 = 32;
    public static final int OPT_128 = 128;
    public static final int OPT_64 = 64;
    public static final int OPT_SIGN_BIT = Integer.MIN_VALUE;
    private static final int INITIAL_BUFFER = 500;
    private static final int MARK_1 = 1;
    private static final int MARK_2 = 2;
    private static final int MARK_4 = 4;
    private static final int MARK_8 = 8;
    private static final int MARK_3 = 3;
    private static final String[] indentTokens;

    private static final String[] indentTokenTexts;
    private static final int INDEX_10 = 10;
    private static final int INDEX_11 = 11;
    private static final int INDEX_7 = 7;
    private static final int INDEX_22 = 22;
    private static final String[] openTokens;
    private static final String[] closeTokens;
    private static final String[] endTokens;
    private static final int FLAG_256 = 256;
    private static final int FLAG_512 = 0x200;
    private static final int FLAG_1024 = 0x400;
    private static final int FLAG_2048 = 0x800;
    private static final int FLAG_4096 = 4096;
    private static final TokenSpan2[] tokenRules;
    private static final int PASS_1 = 1;
    private static final int PASS_2 = 2;
    private static final int PASS_4 = 4;
    private static final TokenSpan2[] spanRules;

    private boolean optionT;

    private boolean optionU;
    private boolean optionV;
    private boolean optionW;

    private boolean optionX;

    private boolean optionY;

    private char[] source;

    private int sourceLength;
    private int[] markers;

    private int depth;
    private int pendingBreak;
    private int atBreak;

    private int lineStartPos;
    private boolean lineFresh;
    private int outPos;

    private int pendingNewlines;
    private int lineBase;
    private boolean formatting;
    private int textPos;

    private int srcPos;
    private final int[] depthStartOut = new int[1500];
    private final int[] depthState = new int[1500];
    private final int[] depthFlags = new int[1500];
    private final int[] depthCount = new int[1500];
    private char[] outChars;
    private char[] outFlags;
    private char[] textChars;
    private char[] textFlags;

    private int stackTop;
    private final int[] opStack = new int[1500];
    private boolean spacedOpen;
    private final char[] scratch;

    private int nestLevel1;
    private int nestLevel2;
    private int nestLevel3;
    private int[] histA;

    private int[] histB;
    private static final String[] strings;

    static {
        String[] decoded = new String[87];
        int decodedCount = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 122;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                case 0:
                    decoded[decodedCount++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    break outer;
                default:
                    decoded[decodedCount++] = value;
                    if ((pos += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0002';
                    pos = -1;
                    break;
                }
                key = 66;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        indentTokens = new String[]{strings[61], strings[56], strings[10], strings[7], strings[81], strings[27], strings[37], strings[48], strings[78], strings[79], strings[34], strings[25], strings[33], strings[80], strings[49], strings[13], strings[82], strings[43], strings[57]};
        indentTokenTexts = new String[indentTokens.length];
        char[] single = new char[1];
        char[] pair = new char[2];
        for (int k = 0; k < indentTokens.length; k++) {
            single[0] = indentTokens[k].charAt(0);
            CharUtils.expand(single, pair);
            char[] text = new char[3];
            text[0] = pair[0];
            text[1] = pair[1];
            text[2] = indentTokens[k].charAt(1);
            indentTokenTexts[k] = new String(text);
        }
        openTokens = new String[]{strings[50], strings[11], strings[28], strings[68], strings[4], strings[47], null};
        closeTokens = new String[]{strings[8], strings[35], strings[62], strings[39], strings[1], strings[71], null};
        endTokens = new String[]{strings[54], strings[52], strings[22], strings[14], strings[66], strings[59], null};
        tokenRules = new TokenSpan2[]{new TokenSpan2(strings[17], FLAG_1024), new TokenSpan2(strings[24]), new TokenSpan2(strings[75], 4), new TokenSpan2(strings[72], 4), new TokenSpan2(strings[23]), new TokenSpan2(strings[6]), new TokenSpan2(strings[64]), new TokenSpan2(strings[0]), new TokenSpan2(strings[31]), new TokenSpan2(strings[74]), new TokenSpan2(strings[29]), new TokenSpan2(strings[41]), new TokenSpan2(strings[21]), new TokenSpan2(strings[20]), new TokenSpan2(strings[44]), new TokenSpan2(strings[18]), new TokenSpan2(strings[42]), new TokenSpan2(strings[53]), new TokenSpan2(strings[69]), new TokenSpan2(strings[32]), new TokenSpan2(""), new TokenSpan2(strings[2], 1), new TokenSpan2(strings[63]), new TokenSpan2(strings[40]), new TokenSpan2(strings[67]), new TokenSpan2(strings[55], FLAG_256), new TokenSpan2("", FLAG_512), new TokenSpan2(strings[26]), new TokenSpan2(strings[9], FLAG_2048), new TokenSpan2(strings[51]), new TokenSpan2(strings[12])};
        spanRules = new TokenSpan2[]{new TokenSpan2(strings[76], FLAG_4096), new TokenSpan2(strings[60], 4097), new TokenSpan2(strings[83], 4097), new TokenSpan2(strings[15], FLAG_4096), new TokenSpan2(strings[5], FLAG_4096), new TokenSpan2(strings[84], FLAG_4096), new TokenSpan2(strings[46], FLAG_4096), new TokenSpan2(strings[38], FLAG_4096), new TokenSpan2("", 3), new TokenSpan2(strings[83], 4099), new TokenSpan2("", 0), new TokenSpan2(strings[83], FLAG_4096), new TokenSpan2("", 7)};
    }

    public CodeFormatter() {
        opStack[0] = -1;
        scratch = new char[50];
    }

    public static CharBuffer3 format(FileContext context, char[] chars, int count, int[] marks) {
        return new CodeFormatter().formatInternal(context, chars, count, marks, 0, 0);
    }

    public static boolean matches(char[] text, int textLength, char[] other, char[] otherFlags, int otherLength, boolean joinContinuations) {
        int pos = 0;
        int otherPos = 0;
        while (pos < textLength && otherPos < otherLength) {
            while (otherPos < otherLength && ((otherFlags[otherPos] & 0x200) != 0 || other[otherPos] <= ' '))
                otherPos++;
            while (pos < textLength && text[pos] <= ' ')
                pos++;
            while (other[otherPos] > ' ' && (otherFlags[otherPos] & 0x200) == 0) {
                if (other[otherPos++] != text[pos++])
                    return false;
            }
            if (joinContinuations && other[otherPos] == '\n' && text[pos] == '\n' && otherPos > 0 && pos > 0 && other[otherPos - 1] == '\\' && text[pos - 1] == '\\') {
                pos++;
                otherPos++;
                while (otherPos < otherLength && pos < textLength && other[otherPos] <= ' ' && other[otherPos] != '\n' && (otherFlags[otherPos] & 0x200) == 0) {
                    if (other[otherPos++] != text[pos++])
                        return false;
                }
            } else if (other[otherPos] == '\n' && text[pos] == '\n') {
                pos++;
                otherPos++;
            }
        }
        while (pos < textLength && text[pos] <= ' ')
            pos++;
        while (otherPos < otherLength && ((otherFlags[otherPos] & 0x200) != 0 || other[otherPos] <= ' '))
            otherPos++;
        return pos >= textLength && otherPos >= otherLength;
    }

    private void appendMarked(String text, int length) {
        ensureOutCapacity(length);
        text.getChars(0, length, scratch, 0);
        for (int k = 0; k < length; k++) {
            outChars[outPos] = scratch[k];
            outFlags[outPos++] = (char) FLAG_512;
        }
        outChars[outPos] = '\0';
    }

    private void backtrack(int length) {
        if (!formatting)
            return;
        if (textPos < length)
            return;
        textPos -= length;
    }

    private void overwriteText(String text, int length) {
        if (!formatting)
            return;
        if (textPos < length)
            return;
        text.getChars(0, length, scratch, 0);
        if (length >= 0)
            System.arraycopy(scratch, 0, textChars, textPos - length, length);
    }

    private void overwriteOutput(String text, int length) {
        if (outPos < length)
            return;
        text.getChars(0, length, scratch, 0);
        if (length >= 0)
            System.arraycopy(scratch, 0, outChars, outPos - length, length);
    }

    private void ensureTextCapacity(int needed) {
        int cap = needed * 3 / 2 + 10;
        if (cap <= textChars.length)
            return;
        char[] grownChars = new char[cap];
        char[] grownFlags = new char[cap];
        System.arraycopy(textChars, 0, grownChars, 0, textChars.length);
        System.arraycopy(textFlags, 0, grownFlags, 0, textFlags.length);
        textChars = grownChars;
        textFlags = grownFlags;
    }

    private void ensureOutCapacity(int needed) {
        if (outPos + needed < outChars.length)
            return;
        char[] grownChars = new char[outChars.length * 2];
        System.arraycopy(outChars, 0, grownChars, 0, outChars.length);
        char[] grownFlags = new char[outChars.length * 2];
        System.arraycopy(outFlags, 0, grownFlags, 0, outChars.length);
        outChars = grownChars;
        outFlags = grownFlags;
    }

    private void flushPending() {
        collapse(false, false);
    }

    private boolean collapse(boolean trimSpace, boolean markLine) {
        int removed = 0;
        if (trimSpace && depth >= 1 && depthStartOut[depth] > depthStartOut[depth - 1] + 2) {
            int trailing;
            for (trailing = 0; trailing < 3 && outChars[(outPos - trailing) - 1] == '\u00cf' && outFlags[(outPos - trailing) - 1] == '\u0200'; trailing++)
                ;
            removed = trailing;
            if (removed == 3) {
                outPos -= removed;
                depthStartOut[depth] -= removed;
            }
        }
        if (!formatting)
            return removed > 0;
        if (pendingBreak != 0) {
            textPos -= removed;
            if (histB != null && textPos == lineBase + MARK_1 && markLine && depthCount[depth] == 0 && nestLevel3 == 0)
                histB[0]++;
            return removed > 0;
        }
        if (lineStartPos >= 0) {
            int indentWidth = (textPos - lineBase) - lineStartPos;
            if (histA != null && indentWidth >= 0 && markLine && depthCount[depth] > 0 && nestLevel3 == 0) {
                if (lineFresh) {
                    int levels = depthCount[depth];
                    int slot = indentWidth / levels;
                    if (slot * levels == indentWidth) {
                        if (slot >= histA.length)
                            slot = histA.length - 1;
                        histA[slot]++;
                    } else
                        histA[histA.length - 1]++;
                    int wideSlot = indentWidth / (levels + MARK_1);
                    if (wideSlot * (levels + MARK_1) == indentWidth) {
                        if (wideSlot >= histB.length)
                            wideSlot = histB.length - 1;
                        histB[wideSlot]++;
                    } else
                        histB[histB.length - 1]++;
                } else {
                    histA[histA.length - 1]++;
                    histB[histB.length - 1]++;
                }
            }
            textPos = lineBase + lineStartPos;
            textPos -= removed;
            pendingBreak = MARK_1;
            atBreak = MARK_1;
            return removed > 0;
        }
        if (atBreak != 0)
            return removed > 0;
        if (textPos != 0 && textChars[textPos - 1] != '\n') {
            lineBase = textPos;
            appendChar('\n');
        }
        appendChars(outChars, outFlags, outPos);
        pendingBreak = MARK_1;
        atBreak = MARK_1;
        lineStartPos = outPos + MARK_1;
        lineFresh = true;
        return removed > 0;
    }

    private void applyOperation(int op, int arg) {
        int opType = op & 0x7f000000;
        int opIdx = (op >> 16) & 0x000000ff;
        int opSub = (op >> 8) & 0x000000ff;
        int opFlags = op & 0x000000ff;

        int argCopy = arg;

        switch (opType) {
        case 0x01000000:
        case 0x20000000:
        case 0x23000000: {
            int indentAdj = -3;
            if (opType == 0x20000000 && lineStartPos >= 0) {
                int pos;
                for (pos = (textPos - 1); pos > 0 && textChars[pos] != '\n'; pos--)
                    ;
                if (pos >= 0 && textChars[pos] == '\n')
                    pos++;
                int col = 0;
                while (pos < textPos) {
                    if (textChars[pos++] == '\t')
                        col = (col / 3 + MARK_1) * 3;
                    else
                        col++;
                }
                indentAdj = col - outPos;
            }
            boolean spaced = collapse(true, opType != 0x20000000);
            if (spaced)
                indentAdj += 3;

            int idx = opIdx;
            opStack[++stackTop] = idx;
            int hasOpen = (optionY && openTokens[idx] != null) ? MARK_1 : 0;
            if (indentAdj > 0) {
                ensureOutCapacity(indentAdj);
                for (int m = 0; m < indentAdj; m++) {
                    appendOutput("", FLAG_512);
                    outChars[outPos + m] = '\u00cf';
                    outFlags[outPos + m] = (char) FLAG_512;
                }
                outPos += indentAdj;
            }
            spacedOpen = optionU && opSub != 255;
            int afterSpace = ((opType == 0x23000000 || opSub == 255 || (indentTokens[opSub].charAt(0) == '\u0011')) && formatting) ? MARK_1 : 0;
            int outStart = outPos;
            if (hasOpen != 0) {
                appendOutput(openTokens[idx], FLAG_512 + MARK_1);
                appendOutput("\n", 0);
                if (formatting)
                    textFlags[lineBase + outPos + MARK_3] |= 4;
                lineBase = textPos - 1;
                appendChars(outChars, outFlags, outPos);
                pendingBreak = MARK_1;
                atBreak = MARK_1;
                lineStartPos = outPos + MARK_1;
                lineFresh = true;
            }
            if (afterSpace != 0 && textPos > 0 && (textFlags[textPos - 1] & FLAG_512) != 0) {
                textChars[textPos - 1] = CharShifter.openForm(textChars[textPos - 1]);
                if ((depthFlags[depth] & MARK_1) != 0 && textPos > 0) {
                    if (formatting)
                        textChars[textPos - 1] = CharShifter.closeForm(textChars[textPos - 1]);
                    overwriteOutput("", MARK_1);
                }
            }
            if (spacedOpen && hasOpen == 0)
                appendOutput((afterSpace != 0) ? "" : "", FLAG_512);
            appendOutput((afterSpace != 0) ? ((hasOpen != 0) ? strings[16] : strings[58]) : strings[83], FLAG_512);
            if (hasOpen != 0) {
                if (idx == MARK_1 || idx == 4)
                    appendMarked(strings[30], MARK_3);
                else if (idx == MARK_2 || idx == 5)
                    appendMarked(strings[86], MARK_3);
                else
                    appendMarked(strings[70], MARK_3);
            } else
                appendMarked((spacedOpen && CharUtils.needsSpace(indentTokens[opSub].charAt(0))) ? strings[36] : strings[19], MARK_3);
            if (spacedOpen) {
                if (hasOpen == 0) {
                    textPos -= MARK_3 - indentTokens[opSub].length();
                    overwriteText(indentTokens[opSub], indentTokens[opSub].length());
                } else
                    overwriteText(indentTokenTexts[opSub], indentTokenTexts[opSub].length());
            } else if (hasOpen == 0) {
                if (afterSpace == 0)
                    overwriteText("", MARK_1);
            } else {
                if (idx == MARK_2 || idx == 5)
                    overwriteText((afterSpace != 0) ? strings[77] : strings[85], MARK_2);
                else if (idx == MARK_1 || idx == 4)
                    overwriteText(strings[65], MARK_2);
                else
                    overwriteText((afterSpace != 0) ? strings[73] : strings[45], MARK_2);
            }
            if (formatting) {
                textFlags[lineBase + outStart + MARK_3] |= 4;
                outFlags[outPos - 1] |= 4;
            }
            depthStartOut[++depth] = outPos;
            depthState[depth] = opFlags | 0x80;
            depthFlags[depth] = spaced ? MARK_4 : 0;
            depthCount[depth] = depthCount[depth - 1];
            break;
        }
        case 0x02000000: {
            if (stackTop <= 0)
                break;
            int idx = opStack[stackTop--];
            if (idx == -1)
                break;
            int hadFlag = ((depthFlags[depth] & 4) != 0) ? MARK_1 : 0;
            if (optionY && openTokens[idx] != null) {
                appendSource();
                flushPending();
                backtrack(MARK_3);
                appendOutput(endTokens[idx], MARK_2 + FLAG_512);
                outPos = depthStartOut[--depth];
                outChars[outPos] = '\0';
                if (hadFlag != 0) {
                    appendMarked(strings[83], MARK_3);
                    depthStartOut[depth] = outPos;
                }
                if (formatting && srcPos + 1 < sourceLength && source[srcPos + 1] != '\n')
                    flushPending();
                break;
            }
            if (!spacedOpen) {
                if (((lineBase + outPos) >= 0) && formatting && (textFlags[lineBase + outPos] & FLAG_512) != 0)
                    textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
            } else if (((lineBase + outPos) >= 0) && formatting) {
                if ((textFlags[lineBase + outPos] & FLAG_512) != 0)
                    textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
                if (((lineBase + outPos) - 1 >= 0) && (textFlags[(lineBase + outPos) - 1] & FLAG_512) != 0 && outPos > depthStartOut[depth - 1] + MARK_1)
                    textChars[(lineBase + outPos) - 1] = CharShifter.closeForm(textChars[(lineBase + outPos) - 1]);
            }
            outPos = depthStartOut[--depth];
            outChars[outPos] = '\0';
            if (hadFlag != 0)
                appendMarked(strings[19], MARK_3);
            break;
        }
        case 0x03000000: {
            int idx = opStack[stackTop--];
            if (idx == -1)
                break;
            if (optionY && openTokens[idx] != null) {
                appendSource();
                flushPending();
                backtrack(MARK_3);
                int lineEnd = textPos;
                appendOutput(closeTokens[idx], MARK_2 + FLAG_512);
                if (formatting)
                    textFlags[lineEnd + MARK_2] |= 0x24;
                overwriteOutput(strings[3], MARK_2);
                if (outPos > 0) {
                    outFlags[outPos - 1] |= 0x20;
                    outFlags[outPos - 1] &= 0xfffb;
                }
                if (source[srcPos + 1] != '\n' && formatting)
                    flushPending();
            } else {
                if (spacedOpen && outPos > 1 && outChars[outPos - 2] == '\u0012') {
                    outChars[outPos - 2] = '\u00cf';
                    outChars[outPos - MARK_1] = '\u00a7';
                }
                if (formatting && (lineBase + outPos) >= 0)
                    textFlags[lineBase + outPos] |= 0x24;
                if (outPos > 0) {
                    outFlags[outPos - 1] |= 0x20;
                    outFlags[outPos - 1] &= 0xfffb;
                }
            }
            depthStartOut[depth] = outPos;
            depthCount[depth]++;
            break;
        }
        case 0x04000000: {
            if (((lineBase + outPos) >= 0) && formatting && (textFlags[lineBase + outPos] & FLAG_512) != 0)
                textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
            if (formatting && (depthState[depth] & 0x20) != 0 && (lineBase + outPos) > MARK_1 && textChars[(lineBase + outPos) - MARK_1] == '6') {
                textChars[lineBase + outPos] = CharShifter.continuationForm(textChars[lineBase + outPos]);
                textChars[(lineBase + outPos) - MARK_1] = 'F';
            }
            overwriteOutput("", MARK_1);
            break;
        }
        case 0x05000000: {
            if ((depthState[depth] & 0x80) == 0)
                depthFlags[depth] |= MARK_1;
            break;
        }
        case 0x06000000:
        case 0x07000000:
        case 0x0f000000: {
            if (depth < MARK_1 || (opType == 0x0f000000 && !optionT))
                break;
            if ((((lineBase + outPos) - 1 >= 0) || outPos >= MARK_1) && formatting && depthStartOut[depth - MARK_1] < outPos && (lineBase + outPos) < textPos) {
                if ((textFlags[lineBase + outPos] & FLAG_512) != 0) {
                    textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
                    if (opType == 0x07000000) {
                        if (textChars[lineBase + outPos] == '\u00b0')
                            textChars[lineBase + outPos] = '\u00f2';
                        else if (textChars[lineBase + outPos] == '$')
                            textChars[lineBase + outPos] = '%';
                        else if (textChars[lineBase + outPos] == '\"')
                            textChars[lineBase + outPos] = '&';
                    }
                }
                if ((textFlags[(lineBase + outPos) - 1] & FLAG_512) != 0 && outPos > depthStartOut[depth - MARK_1] + MARK_1)
                    textChars[(lineBase + outPos) - 1] = CharShifter.closeForm(textChars[(lineBase + outPos) - 1]);
            }
            int hadFlag = ((depthFlags[depth] & 4) != 0) ? MARK_1 : 0;
            for (int k = (lineBase + depthStartOut[depth - MARK_1]) + 1; k < (lineBase + outPos) + MARK_1 && k < textPos; k++) {
                if ((textFlags[k] & 0x24) != 0)
                    textFlags[k] |= 8;
            }
            outPos = depthStartOut[--depth];
            outChars[outPos] = '\0';
            if (hadFlag != 0) {
                appendMarked(strings[83], MARK_3);
                depthStartOut[depth] = outPos;
            }
            break;
        }
        case 0x08000000: {
            boolean hasLead = tokenRules[opIdx].length > 0;
            if (hasLead)
                flushPending();
            int len = spanRules[opSub].length;
            String spanText = spanRules[opSub].text;
            int match = 1;
            if ((tokenRules[opIdx].offset & FLAG_256) != 0) {
                match = 0;
                for (int k = 0; k < len; k++) {
                    if (outChars[(outPos - len) + k] != spanText.charAt(k)) {
                        match = 1;
                        break;
                    }
                }
            }
            if (match != 0 && hasLead)
                overwriteText(tokenRules[opIdx].text, MARK_3);
            if (formatting && hasLead && (tokenRules[opIdx].offset & FLAG_1024) == 0)
                textFlags[textPos - 1] |= 0x10;
            if (match != 0)
                overwriteOutput(spanText, len);
            depthFlags[depth] &= 0xfe;
            break;
        }
        case 0x09000000: {
            boolean needFlush = (optionX && (tokenRules[opIdx].offset & FLAG_512) == 0) || (spanRules[opSub].offset & MARK_1) == 0 || (lineStartPos >= 0 && (tokenRules[opIdx].offset & FLAG_512) == 0);
            boolean keepSpace = (spanRules[opSub].offset & MARK_2) == 0;
            if (needFlush)
                collapse(false, true);
            if ((depthState[depth] & 0x40) != 0) {
                depthState[depth] -= 64;
                if (spanRules[opSub].length != 0 || (spanRules[opSub].offset & MARK_1) == 0) {
                    if (opIdx == INDEX_11)
                        opIdx = INDEX_22;
                    else if (opIdx == INDEX_10)
                        opIdx = INDEX_7;
                    else {
                        if (needFlush)
                            appendOutput(tokenRules[5].text, FLAG_512);
                        appendMarked(spanRules[3].text, spanRules[3].length);
                        depthFlags[depth] |= MARK_2;
                        depthStartOut[depth] = outPos;
                    }
                }
            }
            if (tokenRules[opIdx].length > 0 && (tokenRules[opIdx].text.charAt(0) == '\u00b9' || tokenRules[opIdx].text.charAt(0) == '\u00ea') && formatting && textPos > 0) {
                if ((lineBase + outPos) > 0 && (textFlags[lineBase + outPos] & FLAG_512) != 0)
                    textChars[lineBase + outPos] = CharShifter.openForm(textChars[lineBase + outPos]);
                if ((depthFlags[depth] & MARK_1) != 0 && textPos > 0) {
                    if ((textFlags[lineBase + outPos] & FLAG_512) != 0)
                        textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
                    overwriteOutput("", MARK_1);
                }
            }
            int added = 0;
            boolean wide = false;
            if (needFlush) {
                int alternate = tokenRules[opIdx].offset & 0xff;
                if (!optionV && alternate != 0) {
                    appendOutput(tokenRules[alternate].text, FLAG_512);
                    added = tokenRules[alternate].length;
                } else {
                    int savedLineStart = lineStartPos;
                    int savedPending = pendingBreak;
                    boolean savedFresh = lineFresh;
                    wide = (tokenRules[opIdx].offset & FLAG_2048) != 0;
                    appendOutput(tokenRules[opIdx].text, FLAG_512);
                    added = tokenRules[opIdx].length;
                    if (savedLineStart > 0 && wide) {
                        lineStartPos = savedLineStart + added;
                        pendingBreak = savedPending;
                        lineFresh = savedFresh;
                    }
                }
                if (keepSpace)
                    textFlags[textPos - 1] |= 0x24;
            }
            int startOut = outPos;
            appendMarked(spanRules[opSub].text, spanRules[opSub].length);
            if (keepSpace && added != 0 && (startOut + added) - 1 < outPos)
                outFlags[(startOut + added) - 1] |= 0x20;
            depthStartOut[++depth] = outPos;
            if (spanRules[opSub].length == 0)
                opFlags |= depthState[depth - 1] & 0xc0;
            depthState[depth] = opFlags;
            depthFlags[depth] = 0;
            if ((spanRules[opSub].offset & 4) != 0)
                depthFlags[depth] = 8;
            depthCount[depth] = depthCount[depth - MARK_1] + ((!wide && (spanRules[opSub].offset & FLAG_4096) != 0) ? MARK_1 : 0);
            break;
        }
        case 0x0a000000:
        case 0x0b000000:
        case 0x0c000000:
        case 0x0d000000:
        case 0x19000000: {
            if (formatting) {
                if (opFlags == 0)
                    flushPending();
                int level = 0;
                int target;
                if (opSub == 128) {
                    target = lineBase + ((opType == 0x0a000000) ? 0 : MARK_3);
                } else if (opSub == 64) {
                    target = lineBase + outPos;
                } else {
                    int remaining = opIdx + MARK_1;
                    for (level = depth; level > 0 && ((depthState[level] & opSub) == 0 || --remaining != 0); level--)
                        ;
                    if (level <= 0)
                        break;
                    if ((depthFlags[level] & 8) != 0 && --level <= 0)
                        break;
                    while (depthStartOut[level] == depthStartOut[level - MARK_1] && level < depth)
                        level++;
                    target = lineBase + depthStartOut[level];
                    if (opType == 0x0a000000 || opType == 0x19000000)
                        target -= MARK_3;
                    if (opType == 0x0a000000 && (depthFlags[level] & MARK_2) != 0)
                        target -= MARK_3;
                }
                if (opType == 0x0a000000 || opType == 0x0b000000) {
                    for (level = depth; lineBase + depthStartOut[level] > target; level--) {
                        if ((depthState[level] & 0x20) != 0) {
                            int pos = lineBase + depthStartOut[level];
                            if (outChars[depthStartOut[level] - MARK_2] == '6') {
                                textChars[pos] = CharShifter.continuationForm(textChars[pos]);
                                textChars[pos - MARK_1] = 'F';
                            } else if (outChars[depthStartOut[level] - MARK_1] == '=') {
                                textChars[pos] = '@';
                            } else {
                                textChars[pos] = 'A';
                                outChars[depthStartOut[level] - MARK_1] = '=';
                            }
                            textChars[pos + MARK_1] = CharShifter.continuationForm(textChars[pos + MARK_1]);
                        }
                    }
                }
                if (opType == 0x0a000000 || opType == 0x19000000) {
                    if (target + 3 > lineBase + outPos)
                        break;
                    if (textChars[target + MARK_1] == '\u00cf' || textChars[target + MARK_1] == '\u00b9')
                        textChars[target + MARK_1] = '\u00c2';
                    textChars[target + MARK_2] = CharShifter.continuationForm(textChars[target + MARK_2]);
                    textChars[target + MARK_3] = CharShifter.continuationForm(textChars[target + MARK_3]);
                } else if (opType == 0x0b000000) {
                    if (target > lineBase + outPos || target <= lineBase)
                        break;
                    if (textChars[target] == '5' || textChars[target] == '7' || textChars[target] == '\u00c7')
                        textChars[target] = '\u00d4';
                    else if (textChars[target] == '\u00b0' || textChars[target] == '\u00d0' || textChars[target] == '\u00d2')
                        textChars[target] = '\u00e1';
                    if (target + MARK_1 < textPos)
                        textChars[target + MARK_1] = CharShifter.continuationForm(textChars[target + MARK_1]);
                }
                if (opType != 0x0c000000 && opType != 0x19000000) {
                    if (opType == 0x0d000000) {
                        if ((depthFlags[level] & MARK_2) != 0)
                            target -= MARK_3;
                        int inserted = 0;
                        if ((depthState[depth] & 0x40) != 0) {
                            depthState[depth] -= 64;
                            if (formatting)
                                appendOutput(tokenRules[12].text, FLAG_512);
                            appendMarked(spanRules[3].text, spanRules[3].length);
                            inserted = 1;
                            depthFlags[depth] |= MARK_2;
                            depthStartOut[depth] = outPos;
                            depthCount[depth]++;
                        }
                        if (target + MARK_1 < textPos && target > lineBase) {
                            textChars[target] = '\u00f7';
                            textChars[target + MARK_1] = CharShifter.continuationForm(textChars[target + MARK_1]);
                            if (target == (lineBase + outPos) - 3)
                                textFlags[target] |= 0x10;
                            int col = target - lineBase;
                            if (col < outPos)
                                outChars[col - MARK_1] = '6';
                            if (inserted != 0)
                                break;
                            int end = lineBase + outPos;
                            if (end - MARK_2 <= lineBase)
                                break;
                            if (textChars[end] == '5')
                                textChars[end] = '!';
                            else if (textChars[end] == '\u00ab')
                                textChars[end] = '8';
                            else
                                textChars[end] = '\u00c3';
                            textChars[end - MARK_1] = CharShifter.continuationForm(textChars[end - MARK_1]);
                            textChars[end - MARK_2] = CharShifter.continuationForm(textChars[end - MARK_2]);
                        }
                    }
                    break;
                }
                if (opType == 0x19000000)
                    target = lineBase + outPos;
                int inserted = 0;
                if ((depthState[depth] & 0x40) != 0) {
                    depthState[depth] -= 64;
                    if (formatting)
                        appendOutput(tokenRules[12].text, FLAG_512);
                    appendMarked(spanRules[3].text, spanRules[3].length);
                    depthFlags[depth] |= MARK_2;
                    depthStartOut[depth] = outPos;
                    inserted = 1;
                    target += 3;
                }
                if (target - MARK_2 <= lineBase)
                    break;
                if (inserted != 0)
                    textChars[target] = '8';
                else if (textChars[target] == '5')
                    textChars[target] = '!';
                else if (textChars[target] == '\u00ab')
                    textChars[target] = '8';
                else if (textChars[target] == '\u00a7' || textChars[target] == '4' || textChars[target] == '\u00c0' || textChars[target] == '\u00c4')
                    textChars[target] = '\u00c3';
                textChars[target - MARK_1] = CharShifter.continuationForm(textChars[target - MARK_1]);
                textChars[target - MARK_2] = CharShifter.continuationForm(textChars[target - MARK_2]);
                if (opIdx != 0 && target - 3 > lineBase)
                    textChars[target - 3] = '\u00b3';
            }
            break;
        }
        case 0x0e000000: {
            if (optionT) {
                int width;
                if (formatting) {
                    if (lineStartPos >= 0) {
                        int pos;
                        for (pos = (textPos - 1); pos > 0 && (textChars[pos] == ' ' || textChars[pos] == '\t'); pos--)
                            ;
                        textPos = pos + MARK_1;
                        width = opIdx;
                        for (int k = 0; k < width; k++)
                            appendOutput("", FLAG_512);
                    } else {
                        int pos;
                        for (pos = (textPos - 1); pos > 0 && textChars[pos] != '\n'; pos--)
                            ;
                        if (pos > 0 && textChars[pos] == '\n')
                            pos++;
                        int col = 0;
                        while (pos < textPos) {
                            if (textChars[pos++] == '\t')
                                col = (col / 3 + MARK_1) * 3;
                            else
                                col++;
                        }
                        width = col - outPos;
                    }
                } else
                    width = 3;
                if (width < 0)
                    width = 0;
                if (width < opIdx)
                    width = opIdx;
                if (width > 18)
                    width = 18;
                if (width > 0) {
                    ensureOutCapacity(width);
                    for (int k = 0; k < width; k++) {
                        outChars[outPos + k] = '\u00cf';
                        outFlags[outPos + k] = (char) FLAG_512;
                    }
                    outPos += width;
                    outChars[outPos] = '\0';
                }
                depthStartOut[++depth] = outPos;
                depthState[depth] = 0;
                depthFlags[depth] = 0;
                depthCount[depth] = depthCount[depth - MARK_1];
            }
            break;
        }
        case 0x10000000:
        case 0x18000000: {
            if (!formatting)
                break;
            if (lineStartPos < 0) {
                if (optionW && opType == 0x10000000 && (textPos - lineBase) - 1 == outPos && (textFlags[textPos - 1] & FLAG_512) != 0)
                    appendOutput(strings[83], FLAG_512);
                break;
            }
            textPos = lineBase + lineStartPos;
            pendingBreak = MARK_1;
            atBreak = MARK_1;
            if (optionW && opType == 0x10000000)
                appendOutput(strings[83], FLAG_512);
            break;
        }
        case 0x12000000: {
            flushPending();
            break;
        }
        case 0x13000000: {
            int first = argCopy + MARK_2;
            int end = first + markers[first];
            first += MARK_1;
            boolean savedFormatting = formatting;
            // Every group is replayed, but only the first one writes text.
            for (int k = first; k < end; k++) {
                int mark;
                if ((mark = markers[k]) != 0) {
                    while (mark != 0) {
                        applyOperation(markers[mark], mark);
                        mark = markers[mark + MARK_1];
                    }
                }
                if (k == first)
                    formatting = false;
            }
            formatting = savedFormatting;
            break;
        }
        case 0x14000000: {
            if (optionX)
                flushPending();
            else if (lineStartPos >= 0) {
                textPos = lineBase + lineStartPos;
                pendingBreak = MARK_1;
                atBreak = MARK_1;
            }
            break;
        }
        case 0x15000000:
        case 0x16000000: {
            if ((opType == 0x16000000 && (depthFlags[depth] & MARK_2) == 0) || outPos < depthStartOut[depth])
                break;
            if ((textFlags[lineBase + outPos] & FLAG_512) != 0)
                textChars[lineBase + outPos] = CharShifter.closeForm(textChars[lineBase + outPos]);
            outPos -= MARK_3;
            outChars[outPos] = '\0';
            depthCount[depth]--;
            if (opType != 0x16000000)
                break;
            depthState[depth] |= 0x40;
            if (outPos < MARK_2)
                break;
            int pos = lineBase + outPos;
            if ((textChars[pos] & 0xff) == 189 && (textChars[pos - MARK_1] & 0xff) == 185 && (textChars[pos - MARK_2] & 0xff) == 194) {
                textChars[pos] = '6';
                textChars[pos - MARK_2] = '\u00cf';
                textChars[pos - MARK_1] = '\u00cf';
            }
            break;
        }
        case 0x17000000: {
            depthState[depth] |= opIdx;
            depthState[depth] &= -1 - opSub;
            break;
        }
        case 0x1a000000: {
            nestLevel1++;
            break;
        }
        case 0x1b000000: {
            nestLevel1--;
            break;
        }
        case 0x1c000000: {
            nestLevel2++;
            break;
        }
        case 0x1d000000: {
            nestLevel2--;
            break;
        }
        case 0x1e000000: {
            nestLevel3++;
            break;
        }
        case 0x1f000000: {
            nestLevel3--;
            break;
        }
        case 0x21000000: {
            if (!formatting || (depthFlags[depth] & MARK_2) == 0 || (depthState[depth] & 0x40) == 0)
                break;
            if (lineStartPos < 0) {
                if ((textPos - lineBase) - 1 == outPos && (textFlags[textPos - 1] & FLAG_512) != 0) {
                    appendOutput(strings[83], FLAG_512);
                    if (optionW)
                        appendOutput(strings[83], FLAG_512);
                }
                break;
            }
            textPos = lineBase + lineStartPos;
            pendingBreak = MARK_1;
            atBreak = MARK_1;
            appendOutput(strings[83], FLAG_512);
            if (optionW)
                appendOutput(strings[83], FLAG_512);
            break;
        }
        case 0x22000000: {
            if (formatting)
                textFlags[lineBase + outPos] |= 0x10;
            break;
        }
        default:
            break;
        }
    }

    private CharBuffer3 formatInternal(FileContext context, char[] chars, int count, int[] marks, int indent, int hang) {
        if (indent == 0 && hang == 0) {
            histA = new int[11];
            histB = new int[11];
        } else {
            histA = null;
            histB = null;
        }
        int tabWidth = 3 + indent;
        optionT = context.isOptionEnabled(3);
        boolean wrap = FormatModes.allowsLineContinuation(context.getMode());

        int baseIndent = FormatModes.getBaseIndent(context.getMode());
        optionU = context.isOptionEnabled(0);
        optionV = context.isOptionEnabled(1);
        optionW = context.isOptionEnabled(5);
        optionX = context.isOptionEnabled(4) && FormatModes.forcesLineBreaks(context.getMode());
        optionY = context.isOptionEnabled(2);
        source = chars;
        sourceLength = count;
        markers = marks;
        outChars = new char[INITIAL_BUFFER];
        outFlags = new char[INITIAL_BUFFER];
        depth = 0;
        stackTop = 0;
        depthStartOut[0] = 0;
        depthState[0] = 0;
        depthFlags[0] = 0;
        pendingBreak = MARK_1;
        atBreak = 0;
        lineStartPos = MARK_1;
        lineFresh = true;
        outChars[0] = '\0';
        outPos = 0;
        int lineOffset = 0;
        int lineIdx = 0;
        int prevOffset = 0;
        pendingNewlines = 0;
        int maxLines = 1;
        for (int m = 0; m < count; m++) {
            if (source[m] == '\n')
                maxLines++;
        }
        int[] lineStarts = new int[maxLines];

        byte[] lineFlags = new byte[maxLines * 3 / 2];
        formatting = true;
        lineBase = -1;
        int continuation = 0;
        textPos = 0;
        textChars = new char[(count + 10) * 3 / 2];
        textFlags = new char[textChars.length];
        int lineNest1 = 0;
        int lineNest2 = 0;
        for (srcPos = 0; srcPos < count; srcPos++) {
            int pending;
            if ((pending = markers[srcPos]) != 0) {
                int pendingOp;
                for (; pending != 0 && ((pendingOp = markers[pending]) & 0x80000000) != 0; pending = markers[pending + MARK_1]) {
                    if ((pendingOp & 0x7f000000) == 0x1e000000)
                        applyOperation(pendingOp, pending);
                }
            }
            int next;
            if ((next = markers[srcPos]) != 0) {
                int nextOp;
                for (; next != 0 && ((nextOp = markers[next]) & 0x80000000) != 0; next = markers[next + MARK_1]) {
                    if ((nextOp & 0x7f000000) != 0x1e000000)
                        applyOperation(nextOp, next);
                }
            }
            if (textPos >= textChars.length)
                ensureTextCapacity(textPos + 1);
            textFlags[textPos] = '\0';
            textChars[textPos++] = source[srcPos];
            pendingBreak = 0;
            atBreak = 0;
            boolean lineFreshBefore = lineFresh;
            if (source[srcPos] != ' ')
                lineFresh = false;
            if (lineStartPos >= 0 && source[srcPos] != ' ' && source[srcPos] != '\t') {
                if (lineOffset >= lineFlags.length) {
                    byte[] grownFlags = new byte[lineOffset * 3 / 2];
                    System.arraycopy(lineFlags, 0, grownFlags, 0, lineFlags.length);
                    lineFlags = grownFlags;
                }
                if (continuation == 0 && (lineNest1 <= 0 || lineNest2 > 0)) {
                    textPos--;
                    int lineEnd = textPos;
                    while (textPos != 0 && (textChars[textPos - 1] == ' ' || textChars[textPos - 1] == '\t'))
                        textPos--;
                    int col = 1;
                    int dest = textPos;
                    if (hang > 0) {
                        if (textChars[dest] == '\t') {
                            dest++;
                        } else {
                            int spaces = lineEnd - textPos;
                            if (!lineFreshBefore || spaces >= hang) {
                                for (int k = 0; k < hang; k++) {
                                    if (textChars[dest] == ' ')
                                        dest++;
                                }
                            }
                        }
                    }
                    int pad = (lineStartPos - baseIndent) - 1;
                    if (indent != 0 && lineFreshBefore && lineEnd - textPos > 0) {
                        pad += depthCount[depth] * indent;
                        if (pad > lineEnd - textPos)
                            pad = lineEnd - textPos;
                    }
                    if (pad < 0 && (textPos - pad) >= textChars.length)
                        ensureTextCapacity(textPos - pad);
                    int marked = baseIndent - (lineStartPos - 1);
                    while (pad < 0 && marked > 0) {
                        textFlags[textPos] = '\u0200';
                        textChars[textPos++] = '\u00cf';
                        pad++;
                        marked--;
                    }
                    while (pad < 0) {
                        textFlags[textPos] = '\0';
                        textChars[textPos++] = ' ';
                        pad++;
                    }
                    int from = srcPos - (lineEnd - dest);
                    if (from < srcPos && source[from] == '\t')
                        col = MARK_3;
                    int k = 0;
                    while (k < pad && from < srcPos) {
                        if (k + 1 >= col) {
                            from++;
                            if (from < srcPos && source[from] == '\t')
                                col = (col / tabWidth + 1) * tabWidth;
                            else
                                col++;
                        }
                        k++;
                    }
                    if ((textPos + Math.max(srcPos - from, 0)) >= textChars.length)
                        ensureTextCapacity(textPos + Math.max(srcPos - from, 0) + 1);
                    while (from < srcPos) {
                        textFlags[textPos] = '\0';
                        textChars[textPos++] = source[from++];
                    }
                    textFlags[textPos] = '\0';
                    textChars[textPos++] = source[srcPos];
                    if (lineNest2 > 0) {
                        lineFlags[lineOffset] |= MARK_1;
                        lineFlags[lineOffset] |= MARK_2;
                    }
                } else {
                    if (lineStartPos <= baseIndent) {
                        int fill = (baseIndent - lineStartPos) + 1;
                        if ((textPos + fill) >= textChars.length)
                            ensureTextCapacity(textPos + fill);
                        textPos--;
                        int lineEnd = textPos;
                        while (textPos != 0 && (textChars[textPos - 1] == ' ' || textChars[textPos - 1] == '\t'))
                            textPos--;
                        int from = srcPos - (lineEnd - textPos);
                        for (int k = 0; k < fill; k++) {
                            textFlags[textPos] = '\u0200';
                            textChars[textPos++] = '\u00cf';
                        }
                        while (from < srcPos) {
                            textFlags[textPos] = '\0';
                            textChars[textPos++] = source[from++];
                        }
                        textFlags[textPos] = '\0';
                        textChars[textPos++] = source[srcPos];
                    }
                    lineFlags[lineOffset] |= MARK_1;
                }
                lineStartPos = -1;
            }
            if (source[srcPos] == '\n') {
                lineNest1 = nestLevel1;
                lineNest2 = nestLevel2;
                lineStarts[lineIdx++] = prevOffset;
                lineOffset += pendingNewlines + 1;
                pendingNewlines = 0;
                continuation = (wrap && srcPos != 0 && source[srcPos - 1] == '\\') ? 1 : 0;
                lineBase = textPos - 1;
                appendChars(outChars, outFlags, outPos);
                pendingBreak = MARK_1;
                atBreak = MARK_1;
                lineStartPos = outPos + MARK_1;
                lineFresh = true;
            }
            prevOffset = lineOffset + pendingNewlines;
            for (; next != 0; next = markers[next + MARK_1])
                applyOperation(markers[next], next);
        }
        if (continuation == 0) {
            while (textPos > 0 && (textChars[textPos - 1] == ' ' || textChars[textPos - 1] == '\t'))
                textPos--;
        }
        if (baseIndent > 0 && (textPos == 0 || pendingBreak > 0)) {
            if ((textPos - lineBase) <= baseIndent) {
                if ((textPos + baseIndent - (textPos - lineBase)) + 1 >= textChars.length)
                    ensureTextCapacity((textPos + baseIndent - (textPos - lineBase)) + 1);
                while ((textPos - lineBase) <= baseIndent) {
                    textFlags[textPos] = '\u0200';
                    textChars[textPos++] = '\u00cf';
                }
            }
        }
        appendChar('\0');
        lineStarts[lineIdx] = lineOffset;
        outChars = null;
        source = null;
        CharBuffer3 result = new CharBuffer3();
        result.first = textChars;
        textChars = null;
        result.second = textFlags;
        textFlags = null;
        result.count = textPos - 1;
        result.indexes = lineStarts;
        if ((lineOffset + pendingNewlines) >= lineFlags.length) {
            byte[] grownFlags = new byte[((lineOffset + pendingNewlines) + 1)];
            System.arraycopy(lineFlags, 0, grownFlags, 0, lineFlags.length);
            lineFlags = grownFlags;
        }
        result.flags = lineFlags;
        if (histA != null) {
            // Retry with a detected indent step when one width clearly dominates.
            int total = 0;
            int[] histLocal = histA;
            for (int h : histLocal)
                total += h;
            int best = 0;
            for (int k = 1; k < histA.length - MARK_1; k++) {
                if (histA[k] > total * 0.85) {
                    best = k;
                    break;
                }
            }
            int totalB = 0;
            for (int k = 0; k < histA.length; k++)
                totalB += histB[k];
            int bestB = 0;
            for (int k = 1; k < histB.length - MARK_1; k++) {
                if (histB[k] > totalB * 0.75) {
                    bestB = k;
                    break;
                }
            }
            if (best > 0 && best != 3)
                return formatInternal(context, chars, count, marks, best - 3, 0);
            if (bestB > 0 && best != 3)
                return formatInternal(context, chars, count, marks, bestB - 3, bestB);
            return result;
        }
        return result;
    }

    private void appendChar(char c) {
        if (textPos >= textChars.length)
            ensureTextCapacity(textPos + MARK_1);
        textFlags[textPos] = '\0';
        textChars[textPos++] = c;
        if (c == '\n')
            pendingNewlines++;
        pendingBreak = 0;
        atBreak = 0;
    }

    private void appendOutput(String text, int flags) {
        if (!formatting || text.isEmpty())
            return;
        int len = text.length();
        if (textPos + len >= textChars.length)
            ensureTextCapacity(textPos + len);
        text.getChars(0, len, scratch, 0);
        Arrays.fill(textFlags, textPos, textPos + len, (char) flags);
        for (int k = 0; k < len; k++) {
            textChars[textPos++] = scratch[k];
            if (scratch[k] == '\n')
                pendingNewlines++;
        }
        pendingBreak = 0;
        lineStartPos = -1;
        lineFresh = false;
        if ((flags & (MARK_1 | 2 | FLAG_512)) != FLAG_512)
            atBreak = 0;
    }

    private void appendChars(char[] chars, char[] flags, int length) {
        if (!formatting || length <= 0)
            return;
        if (textPos + length >= textChars.length)
            ensureTextCapacity(textPos + length);
        for (int k = 0; k < length; k++) {
            textFlags[textPos] = flags[k];
            if ((flags[k] & (MARK_1 | 2 | FLAG_512)) != FLAG_512)
                atBreak = 0;
            textChars[textPos++] = chars[k];
            if (chars[k] == '\n')
                pendingNewlines++;
        }
        pendingBreak = 0;
        lineStartPos = -1;
        lineFresh = false;
    }

    private void appendSource() {
        if (!formatting)
            return;
        while (srcPos + MARK_1 < sourceLength && source[srcPos + MARK_1] != '\n' && source[srcPos + MARK_1] != '\0') {
            for (int mark = markers[srcPos + MARK_1]; mark != 0; mark = markers[mark + MARK_1]) {
                int type = markers[mark] & 0x7f000000;
                if (type != 0x10000000 && type != 0x18000000) {
                    return;
                }
            }
            appendChar(source[srcPos + MARK_1]);
            srcPos++;
        }
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2)
            cs[0] = (char) (cs[0] ^ 65);
        return cs;
    }

    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        int pos = 0;
        while (true) {
            if (length <= pos)
                return new String(chars).intern();
            char c = chars[pos];
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 69;
                break;
            case 1:
                mask = 32;
                break;
            case 2:
                mask = 13;
                break;
            case 3:
                mask = 95;
                break;
            case 4:
                mask = 111;
                break;
            case 5:
                mask = 3;
                break;
            default:
                mask = 65;
            }
            chars[pos] = (char) (c ^ (key ^ mask));
            pos++;
        }
    }
}
