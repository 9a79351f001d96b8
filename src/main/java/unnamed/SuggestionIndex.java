/*
 * Loads a text index file from the primary project directory once, when the class initializes,
 * into a list of groups, each mapping a key string to the set of words recorded for it.
 * suggestions merges the sets found for a key across the groups that a length allows, then orders
 * them by a fixed rank and then alphabetically; hasSuggestions checks the same groups for the key
 * alone. If reading the file reports an error, the list stays empty and every lookup finds
 * nothing. The maps are filled only here and only read afterwards.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionIndex {
    /**
     * Lengths below MIN_LENGTH get no suggestions, and lengths above MAX_LENGTH are capped to it
     * when picking groups; MAX_GROUPS therefore works out to 4.
     */
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 8;
    private static final int MAX_GROUPS = (MAX_LENGTH - MIN_LENGTH) + 1;
    /**
     * One map per group header line, in file order; group i is searched for every length of at
     * least MIN_LENGTH + i.
     */
    private static final List<Map<String, Set<String>>> indexes;
    private static final String[] strings;

    static {
        // Unpacks the encoded string table.
        String[] values = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001d';
        int pos = -1;
        // Chunks of the first packed source are read with key 5, each chunk's length taken from
        // the character just before it; once that source runs out, the second source is read with
        // key 72, and the table is published when that one runs out too.
        outer: while (true) {
            int key = 5;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(chunk));
                switch (stage) {
                    case 0:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = values;
                        break outer;
                    default:
                        values[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\t';
                        pos = -1;
                        break;
                }
                key = 72;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }

        indexes = new ArrayList<>();
        File indexFile = new File(ProjectPaths.getPrimaryDir(), strings[14]);
        DecodedText text = FileOps.readText(indexFile, StandardCharsets.UTF_8);
        // On a read error nothing is parsed, so indexes stays empty rather than the class failing
        // to load.
        if (text.error() == null) {
            char[] content = text.chars();
            int length = text.length();
            int current = -1;
            String currentWord = null;
            Map<String, Set<String>> currentGroup = null;

            int start = 0;
            while (start < length) {
                int end = start;
                // Only '\n' ends a line, so a '\r' before it stays part of the line's text.
                while (end < length && content[end] != '\n') {
                    end++;
                }

                // Blank lines are skipped, but start still moves past their newline below.
                if (end > start) {
                    String line = new String(content, start, end - start);
                    if (line.startsWith(strings[7])) {
                        current++;
                        // Groups are numbered from 0, so the sixth header line (current 5) is the
                        // first that throws.
                        if (current > MAX_GROUPS) {
                            throw new InternalError(strings[8]);
                        }
                        currentGroup = new HashMap<>();
                        indexes.add(currentGroup);
                    } else if (line.startsWith("")) {
                        // Word and key lines before the first header are rejected, because there
                        // is no group to put them in yet.
                        if (current < 0) {
                            throw new InternalError(strings[10]);
                        }
                        // The word drops its first character and applies to every following key
                        // line until the next word line.
                        currentWord = line.substring(1);
                    } else {
                        if (current < 0) {
                            throw new InternalError(strings[0]);
                        }
                        if (currentWord == null) {
                            throw new InternalError(strings[2]);
                        }
                        // A key gets its set on first use and only ever gains words, so every
                        // stored key maps to at least one word.
                        currentGroup.computeIfAbsent(line, ignored -> new HashSet<>()).add(currentWord);
                    }
                }

                // Skips the newline; at end of content this makes start equal length + 1, which
                // still ends the loop.
                start = end + 1;
            }
        }
    }

    public static List<String> suggestions(String source, int length) {
        if (length < MIN_LENGTH) {
            return Collections.emptyList();
        }

        // For example, length 6 gives maxGroup 1 and searches groups 0 and 1, while length 12 is
        // capped at 8 and searches groups 0 through 3; the size check covers a file with fewer
        // groups.
        int maxGroup = Math.min(length, MAX_LENGTH) - MIN_LENGTH;
        Set<String> suggestions = new HashSet<>();
        for (int i = 0; i <= maxGroup && i < indexes.size(); i++) {
            Set<String> values = indexes.get(i).get(source);
            if (values != null) {
                suggestions.addAll(values);
            }
        }

        // The HashSet removes words that appear in several groups before sorting.
        List<String> sorted = new ArrayList<>(suggestions);
        // Lower rank comes first; words with equal rank fall back to String.compareTo order.
        sorted.sort((a, b) -> {
            int rankA = rank(a);
            int rankB = rank(b);
            if (rankA != rankB) {
                return rankA < rankB ? -1 : 1;
            }
            return a.compareTo(b);
        });
        return sorted;
    }

    public static boolean hasSuggestions(String source, int length) {
        if (length < MIN_LENGTH) {
            return false;
        }

        // Uses the same group range as suggestions, and since every stored key has a non-empty
        // set, this is true exactly when suggestions would return a non-empty list.
        int maxGroup = Math.min(length, MAX_LENGTH) - MIN_LENGTH;
        for (int i = 0; i <= maxGroup && i < indexes.size(); i++) {
            if (indexes.get(i).containsKey(source)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Four exact values get ranks 0 to 3, then the first matching prefix in the order checked gets
     * 4 to 8, and anything else gets 10.
     */
    private static int rank(String value) {
        int exact = -1;
        // The hash only selects a candidate; equals confirms it, so another string with the same
        // hash keeps exact at -1.
        switch (value.hashCode()) {
            case -888372146:
                if (value.equals(strings[13])) {
                    exact = 0;
                }
                break;
            case -822142785:
                if (value.equals(strings[3])) {
                    exact = 3;
                }
                break;
            case -582865614:
                if (value.equals(strings[6])) {
                    exact = 2;
                }
                break;
            case 190447014:
                if (value.equals(strings[4])) {
                    exact = 1;
                }
                break;
            default:
                break;
        }
        switch (exact) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                break;
        }
        if (value.startsWith(strings[9])) {
            return 4;
        }
        if (value.startsWith(strings[5])) {
            return 5;
        }
        if (value.startsWith(strings[11])) {
            return 6;
        }
        if (value.startsWith(strings[1])) {
            return 7;
        }
        if (value.startsWith(strings[12])) {
            return 8;
        }

        return 10;
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        // Single-character chunks get an extra XOR of their one character before decode.
        if (chars.length < 2) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int salt;
            switch (i % 7) {
                case 0:
                    salt = 115;
                    break;
                case 1:
                    salt = 23;
                    break;
                case 2:
                    salt = 114;
                    break;
                case 3:
                    salt = 82;
                    break;
                case 4:
                    salt = 47;
                    break;
                case 5:
                    salt = 118;
                    break;
                default:
                    salt = 29;
                    break;
            }
            // Each character is XORed with key ^ salt, where the salt repeats every seven
            // positions.
            chars[i] = (char) (chars[i] ^ (key ^ salt));
        }
        // Interning makes equal table entries share one String instance.
        return new String(chars).intern();
    }
}
