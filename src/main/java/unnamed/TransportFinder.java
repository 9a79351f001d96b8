package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.AttachingConnector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for finding the transport of an attaching JDI connector.
 */
public final class TransportFinder
{
    private static final Map<String, String> transportCache;

    private static final String[] transportNames;

    static
    {
        final String[] decoded = new String[4];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int key = 73;
        boolean lastPart = false;
        int pos = -1;

        // Entries are length-prefixed chunks of two packed strings, each part with its own key
        while (true)
        {
            pos++;
            decoded[count++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));

            if ((pos += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }

            if (lastPart)
            {
                break;
            }

            packed = "";
            packedLength = packed.length();
            chunkLength = '\t';
            key = 3;
            lastPart = true;
            pos = -1;
        }

        transportNames = decoded;
        transportCache = new HashMap<>();
    }

    private TransportFinder()
    {
    }

    /**
     * Finds the name of an attaching connector transport, preferring one transport name over an alternative.
     * Results are cached per argument.
     *
     * @param port key selecting the preferred and the alternative transport name, or {@code null}
     * @return transport name or {@code null} if no attaching connector is available
     */
    public static String findTransport(String port)
    {
        final String oldTransport = transportCache.get(port);

        if (oldTransport != null)
        {
            return oldTransport;
        }

        final String preferred;
        final String alternative;

        if (port == null && PlatformDetector.isFallbackMode() || transportNames[0].equals(port))
        {
            preferred = transportNames[1];
            alternative = transportNames[3];
        }
        else
        {
            preferred = transportNames[2];
            alternative = transportNames[1];
        }

        String transport = null;

        final List<AttachingConnector> connectors = Bootstrap.virtualMachineManager().attachingConnectors();

        if (connectors != null)
        {
            for (final AttachingConnector connector : connectors)
            {
                final String name = connector.transport().name();

                if (name.equals(preferred))
                {
                    transport = name;
                    break;
                }

                // Otherwise keep the first transport found, replaced by the alternative one when it shows up
                if (transport == null || name.equals(alternative))
                {
                    transport = name;
                }
            }
        }

        if (transport != null)
        {
            transportCache.put(port, transport);
        }

        return transport;
    }

    private static char[] toChars(String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 1;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
