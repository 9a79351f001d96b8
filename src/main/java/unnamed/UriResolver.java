package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class UriResolver {
    private static final String[] pathParts;

    public static URI resolveUri(URI baseUri, String link) {
        if (!PlatformDetector.isWindows()) {
            return baseUri.resolve(link);
        }

        String basePath = baseUri.getPath();
        String scheme = baseUri.getScheme();

        if (basePath.startsWith(pathParts[0]) && scheme.equals(pathParts[2])) {
            if (!basePath.endsWith("")) {
                basePath += "";
            }

            String reference = link;
            String anchor = null;
            int fragment = link.indexOf('#');
            if (fragment >= 0) {
                reference = link.substring(0, fragment);
                anchor = link.substring(fragment + 1);
            }

            try {
                return new URI(
                        scheme,
                        baseUri.getUserInfo(),
                        baseUri.getHost(),
                        baseUri.getPort(),
                        pathParts[1] + basePath + reference,
                        baseUri.getQuery(),
                        anchor
                );
            } catch (URISyntaxException ignored) {
            }
        }

        return baseUri.resolve(link);
    }

    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    // Decodes an encoded string constant.
    private static String decrypt(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 36;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // Decode the packed string table.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int index = -1;
        while (true) {
            index++;
            strings[count++] = decrypt(123, unmask(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        pathParts = strings;
    }
}
