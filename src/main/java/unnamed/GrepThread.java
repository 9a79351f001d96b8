package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class GrepThread extends Thread
{
    private final List<FileEncoding> files;
    private final Pattern pattern;
    private final int maxMatches;
    private final ResultSink sink;
    private final int reportMode;
    private final boolean normalize;
    private final Charset defaultCharset;
    private static final String[] MESSAGES;

    /* Limit display length of matched string/line */
    private static final int MAX_LINE_LENGTH = 80;

    static {
        // Unpack two blocks of length-prefixed encoded messages
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0004';
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            strings[count++] = decodeString(32, decodeChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock)
                break;
            secondBlock = true;
            packed = "";
            packedLength = packed.length();
            partLength = ')';
            pos = -1;
        }
        MESSAGES = strings;
    }

    public GrepThread(Collection<? extends File> files, Pattern p,
                      boolean normalize, int maxMatches, ResultSink sink,
                      String defaultEnc, int reportMode) {

        this.pattern = p;
        this.normalize = normalize;
        this.maxMatches = maxMatches;
        this.sink = sink;
        this.reportMode = reportMode;
        this.files = new ArrayList<FileEncoding>(files.size());
        this.defaultCharset = CharsetDefaults.defaultCharset();
        for (File file : files) {
            FileEncoding fw = new FileEncoding();
            fw.file = file;
            fw.charset = CharsetDetector.detect(file);
            this.files.add(fw);
        }
    }

    @Override
    public void run() {
        int matchCount = 0; // total occurrence count for all files
        int fileCount = 0; // number of files read
        boolean overflow = false;

        file_loop:
        for (FileEncoding file : files) {

            if (sink.cancelled) return;

            File f = file.file;
            String name = f.getAbsolutePath();
            Charset audition = file.charset;
            if (audition == null) {
                audition = ChooserSupport.guessCharset(f);
            }
            if (audition == null) {
                audition = defaultCharset;
            }
            DecodedText dcr = FileOps.readText(f, audition);
            if (dcr.errorMessage() != null && dcr.isMalformed()) {
                // Try another encoding to decode input
                audition = StandardCharsets.ISO_8859_1;
                dcr = FileOps.readText(f, audition);
            }

            if (dcr.errorMessage() != null) {
                sink.report(MESSAGES[8] + name + MESSAGES[4] + dcr.errorMessage() +
                        "", file.charset);
                continue file_loop;
            }
            fileCount++;

            if (normalize) dcr.normalize();
            char[] cbuf = Arrays.copyOf(dcr.chars(), dcr.charCount());
            int cbufLen = dcr.charCount();
            if (cbufLen == 0)
                continue file_loop;

            /* Collect offsets of 'start of lines' and line breaks, and an end mark */
            int[] offsets = new int[StringUtils.countLineBreaks(cbuf, cbufLen)+2];
            int offsetsLen = 1;
            offsets[0] = 0;
            for (int i=0; i<cbufLen; i++) {
                if (cbuf[i]=='\n' || cbuf[i]=='\r') {
                    if (cbuf[i]=='\r' && i+1 < cbufLen && cbuf[i+1]=='\n')
                        i++; // CRLF
                    offsets[offsetsLen++] = i+1; // Offset of the first char in the line
                }
            }
            offsets[offsetsLen] = cbufLen+10;

            CharSequence cs = new String(cbuf, 0, cbufLen);
            Matcher matcher = pattern.matcher(cs);

            // Running match count shared with reportMatches
            int nMatches[] = { 0 };

            while (true) {
                try {
                    if (!matcher.find())
                        break;
                } catch (StackOverflowError soe) {
                    // The regex engine may run out of stack on long input
                    sink.report(MESSAGES[12] + name + MESSAGES[14], audition);
                    overflow = true;
                    break;
                }
                if (sink.cancelled)
                    return;
                if (reportMatches(matcher, offsets, cbuf, name, file.charset, nMatches)) {
                    overflow = true;
                    break;
                }
                matchCount++;
            }
        }

        sink.report("", null);

        sink.report(MESSAGES[13] + fileCount + (fileCount==1?MESSAGES[11]:MESSAGES[3]) +
                        reportMode + ((reportMode==1)?MESSAGES[2]:MESSAGES[1]) +
                        matchCount +  (overflow ? "" : "") +
                        ((matchCount==1)?MESSAGES[7]:MESSAGES[5])
                , null, 4, false);
        sink.done = true;
    }

    private boolean reportMatches(MatchResult matchResult, int[] offsets, char[] chars,
                                  String filename, Charset encoding, int[] nMatches) {
        int s = 0, e = 0, p =0;
        int npagroups = matchResult.groupCount();
        int sg = npagroups == 0 ? 0 : 1;

        /* Matches pattern and all subgroups as different entries.
         * This means entire match won't be reported if subgroups are found inside it. */
        for (int gnum = sg; gnum <npagroups+1; gnum++) {
            if (sink.cancelled)
                return true;
            if (matchResult.start(gnum) < 0)
                continue;

            s = matchResult.start(gnum);
            e = matchResult.end(gnum);
            if (s == -1) {
                continue;
            }

            if (++nMatches[0] > maxMatches && maxMatches > 0) {
                sink.report(MESSAGES[6]
                        + maxMatches + MESSAGES[9], null);
                return true;
            }

            /* Find start line containing s and offset inside that line */
            p = ArrayIndex.find(offsets, s);
            int offs = s - offsets[p];
            int endLine = ArrayIndex.find(offsets, e);
            int endCol = e - offsets[endLine];
            /* Extract up to 80 chars of the line. If the match starts far into the line,
             * begin 31 chars before it and prefix MESSAGES[0] */
            String line = "";
            int lineStart = s - offs;
            boolean small = lineStart + 40 < s + 5;
            if (small) {
                lineStart = s -31;
                line = MESSAGES[0];
            }

            int len = 0;
            int off = 0;
            while (lineStart+off < chars.length && len < MAX_LINE_LENGTH &&
                    !(chars[lineStart+off] == '\n' || chars[lineStart+off] == '\r')) {
                len++;
                off++;
            }
            line = line + new String(chars, lineStart, len);

            sink.report(filename + "" + (p+1) + "" + (offs+1) + "" +
                    (endLine +1) + "" + endCol + MESSAGES[10] + line +
                    "", encoding);
        }
        return false;
    }

    private static String decodeString(int seed, char[] input)
    {
        final int pad = seed;
        final char[] result = input;
        final int length = result.length;

        for (int i = 0; i < length; i++) {
            switch (i % 7){
                case 0: result[i] ^= pad ^ 101 ; break;
                case 1: result[i] ^= pad ^ 23 ; break;
                case 2: result[i] ^= pad ^ 121 ; break;
                case 3: result[i] ^= pad ^ 123 ; break;
                case 4: result[i] ^= pad ^ 28 ; break;
                case 5: result[i] ^= pad ^ 50 ; break;
                default: result[i] ^= pad ^ 27 ; break;
            }
        }
        return new String(result).intern();
    }

    private static char[] decodeChars(String s){
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }
}
