/*
 * Fetches text over a URL connection, optionally sending a request body, with timeouts and a
 * character cap, and returns null on failure. httpRequest relies on parseCharset to choose the
 * response encoding. Both methods read header names and prefixes from the strings table, which the
 * static initializer fills through prepare and decode when the class loads. findFreePort
 * separately asks the operating system for an unused local port.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

public class NetUtils {
  private static final String[] strings;

  // Decodes the packed string table: two sections, each a sequence of length-prefixed chunks.
  static {
    final String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int chunkLength = 8;
    int pos = 0;
    while (true) {
      // The first chunk's length is the starting chunkLength; each later length is the char just
      // before its chunk, which pos then steps over.
      decoded[count++] = decode(109, prepare(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
    packed = "";
    chunkLength = 12;
    pos = 0;
    while (true) {
      decoded[count++] = decode(50, prepare(packed.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(pos);
      pos++;
    }
    strings = decoded;
  }

  public static String httpRequest(final String scheme, final String host, final String path, final int maxMillis, final byte[] data, final int dataLen, final int maxSize) {
    URLConnection connection = null;
    OutputStream requestBody = null;
    InputStream inputStream = null;
    try {
      connection = new URI(scheme, host, path, null).toURL().openConnection();
      connection.setConnectTimeout(maxMillis);
      // Reads may wait twice as long as connecting: maxMillis 5000 gives a 10000 ms read timeout.
      connection.setReadTimeout(maxMillis * 2);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      // With data, exactly dataLen bytes from its start are sent and the same count goes into a
      // header, so dataLen must not exceed data.length; null data sends no body.
      if (data != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty(strings[4], strings[2]);
        connection.setRequestProperty(strings[5], Long.toString(dataLen));
        requestBody = connection.getOutputStream();
        requestBody.write(data, 0, dataLen);
      }
      inputStream = connection.getInputStream();
      // When the response gives no usable charset, bytes are decoded as US-ASCII.
      Charset charset = parseCharset(connection);
      if (charset == null) {
        charset = StandardCharsets.US_ASCII;
      }
      final InputStreamReader reader = new InputStreamReader(inputStream, charset);
      final StringBuilder out = new StringBuilder();
      final char[] buffer = new char[1000];
      int charsRead = 0;
      int totalCharsRead = 0;
      while (true) {
        charsRead = reader.read(buffer, 0, buffer.length);
        if (charsRead < 0) {
          break;
        }
        // The block that pushes the total past maxSize is dropped whole: with maxSize 2500 and
        // full 1000-char reads, the third read reaches 3000, so 2000 chars are returned.
        if (charsRead > 0) {
          totalCharsRead += charsRead;
          if (totalCharsRead > maxSize) {
            break;
          }
          out.append(new String(buffer, 0, charsRead));
        }
      }
      FileOps.closeQuietly(reader);
      return out.toString();
    } catch (final IOException | URISyntaxException | IllegalArgumentException e) {
      // I/O, URI and argument failures yield null instead of an exception, including an HTTP error
      // status that makes getInputStream throw.
      return null;
    } finally {
      if (requestBody != null) {
        FileOps.closeQuietly((Closeable) requestBody);
      }
      if (inputStream != null) {
        FileOps.closeQuietly(inputStream);
      }
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }
  }

  public static Charset parseCharset(final URLConnection connection) {
    // A missing header gives null. Otherwise each trimmed piece is matched case-insensitively
    // against strings[0], and for a match the text past the length of strings[1] is tried as a
    // charset name.
    final String headerValue = connection.getHeaderField(strings[3]);
    if (headerValue == null) {
      return null;
    }
    for (final String part : headerValue.split("")) {
      final String trimmedPart = part.trim();
      if (trimmedPart.toLowerCase(Locale.ENGLISH).startsWith(strings[0])) {
        String charset = trimmedPart.substring(strings[1].length());
        if (charset.startsWith("")) {
          charset = charset.substring(1);
        }
        if (charset.endsWith("")) {
          charset = charset.substring(0, charset.length() - 1);
        }
        // Invalid or unsupported names are skipped so a later piece can still supply a charset.
        try {
          return Charset.forName(charset);
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
        }
      }
    }
    // No charset found
    return null;
  }

  public static String findFreePort() throws IOException {
    // Port 0 lets the operating system pick a free port; the socket is closed before returning, so
    // the port is only known free at that moment.
    final ServerSocket ss = new ServerSocket(0);
    try {
      return Integer.toString(ss.getLocalPort());
    } finally {
      FileOps.closeQuietly(ss);
    }
  }

  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 2;
    }
    return chars;
  }

  /**
   * Each char is XORed with key ^ mask, where mask cycles through seven values by position: index
   * 9 gives 9 % 7 = 2, so mask 68.
   */
  private static String decode(final int key, final char[] data) {
    for (int i = 0, length = data.length; i < length; ++i) {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 84;
          break;
        case 2:
          mask = 68;
          break;
        case 3:
          mask = 4;
          break;
        case 4:
          mask = 104;
          break;
        case 5:
          mask = 51;
          break;
        default:
          mask = 2;
          break;
      }
      data[i] ^= key ^ mask;
    }
    return new String(data).intern();
  }
}
