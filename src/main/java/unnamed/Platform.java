package unnamed;

public final class Platform
{
  private static OsType os;
  private static boolean isFallback;
  private static boolean versionKnown;
  private static boolean is64Bit;
  private static boolean isXpOrLater;
  private static boolean isVistaOrLater;
  private static boolean isWin8OrLater;
  private static final boolean isSpecialOs;
  
  static
  {
    // Decode the string table chunk by chunk.
    String[] strings = new String[14];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\u0006';
    int pos = -1;
    outer:
    while (true)
    {
      int key = 6;
      pos++;
      String chunk = encoded.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        String value = decodeString(key, decodeChars(chunk));
        switch (stage)
        {
        case 0:
          strings[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            break;
          }
          break outer;
        default:
          strings[count++] = value;
          if ((pos += chunkLength) < length) {
            chunkLength = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunkLength = '\u0006';
          pos = -1;
          break;
        }
        key = 90;
        pos++;
        chunk = encoded.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    
    String osName = System.getProperty(strings[2]);
    try {
      if (osName.startsWith(strings[12])) {
        os = OsType.MAC;
      }
      else
      {
        try {
          if (osName.startsWith(strings[6]))
          {
            os = OsType.WIN;
            try {
              if (osName.endsWith(strings[3]) || osName.endsWith(strings[11]) || osName.endsWith(strings[4])) {
                isFallback = true;
              }
              else
              {
                versionKnown = true;
                String versionString = System.getProperty(strings[13]);
                double version = 0.0D;
                boolean parseFailed = false;
                try {
                  version = Double.parseDouble(versionString);
                } catch (NumberFormatException nfe) {
                  parseFailed = true;
                }
                if (parseFailed) {
                  if (osName.endsWith(strings[8])) {
                    isXpOrLater = true;
                  } else if ((osName.endsWith(strings[1])) || (osName.endsWith(""))) {
                    isXpOrLater = true;
                    isVistaOrLater = true;
                  } else if (osName.endsWith("")) {
                    isXpOrLater = true;
                    isVistaOrLater = true;
                    isWin8OrLater = true;
                  }
                }
                else {
                  isXpOrLater = (version >= 5.1D);
                  isVistaOrLater = (version >= 6.0D);
                  isWin8OrLater = (version >= 8.0D);
                }
                
                String arch = System.getProperty(strings[10]);
                is64Bit = (arch.equals(strings[9])) || (arch.equals(strings[0]));
              }
            }
            catch (NumberFormatException ex) {
              throw unwrap(ex);
            }
          }
          else
          {
            try {
              if (osName.equals(strings[7])) {
                os = OsType.LINUX;
              }
              else
              {
                os = OsType.NOT_WIN_MAC_OR_LINUX;
              }
            }
            catch (NumberFormatException ex) {
              throw unwrap(ex);
            }
          }
        }
        catch (NumberFormatException ex) {
          throw unwrap(ex);
        }
      }
    } catch (NumberFormatException ex) { throw unwrap(ex);
    }
    
    isSpecialOs = osName.equals(strings[5]);
  }
  
  private Platform() {}
  
  public static OsType getOs()
  {
    return os;
  }
  
  public static boolean is64BitJvm()
  {
    return is64Bit;
  }
  
  public static boolean isFallbackMode()
  {
    return isFallback;
  }
  
  public static boolean isLinux()
  {
    try
    {
      return os == OsType.LINUX;
    } catch (NumberFormatException ex) { throw unwrap(ex);
    }
  }
  
  public static boolean isMac()
  {
    return isMacOs();
  }
  
  public static boolean isMacOs()
  {
    try
    {
      return os == OsType.MAC;
    } catch (NumberFormatException ex) { throw unwrap(ex);
    }
  }
  
  public static boolean isUnixLike()
  {
    try
    {
      return (os == OsType.LINUX) || (os == OsType.NOT_WIN_MAC_OR_LINUX);
    } catch (NumberFormatException ex) {
      throw unwrap(ex);
    }
  }
  
  public static boolean isVersionKnown()
  {
    return versionKnown;
  }
  
  public static boolean isBigEndianOs()
  {
    return isSpecialOs;
  }
  
  public static boolean isMacOrLinux()
  {
    try
    {
      return (os == OsType.MAC) || (os == OsType.LINUX) || (os == OsType.NOT_WIN_MAC_OR_LINUX);
    } catch (NumberFormatException ex) {
      throw unwrap(ex);
    }
  }
  
  public static boolean isVistaOrLater()
  {
    return isVistaOrLater;
  }
  
  public static boolean isWindows()
  {
    try
    {
      return os == OsType.WIN;
    } catch (NumberFormatException ex) { throw unwrap(ex);
    }
  }
  
  public static boolean isWin8OrLater()
  {
    return isWin8OrLater;
  }
  
  public static boolean isXpOrLater()
  {
    return isXpOrLater;
  }
  
  private static NumberFormatException unwrap(NumberFormatException e)
  {
    return e;
  }
  
  private static char[] decodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ 0x14));
    }
    return chars;
  }
  
  private static String decodeString(int key, char[] chars)
  {
    int i = 0;int n = chars.length;
    while (i < n) {
      int mask;
      switch (i % 7)
      {
      case 0: 
        mask = 63;
        break;
      case 1: 
        mask = 24;
        break;
      case 2: 
        mask = 26;
        break;
      case 3: 
        mask = 51;
        break;
      case 4: 
        mask = 28;
        break;
      case 5: 
        mask = 94;
        break;
      default: 
        mask = 20;
      }
      
      chars[i] = ((char)(chars[i] ^ key ^ mask));
      i++;
    }
    return new String(chars).intern();
  }
}
