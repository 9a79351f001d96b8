/*
 * Locates, creates and checks the application's folder tree and keeps it in static fields that the
 * getters return. resolvePath builds a base folder from a given absolute path or from the user
 * home. Under that base it creates a default root with two subfolders, plus config, cache and data
 * folders, and checks each with checkDirectory, which yields an error message or null. setRootDir
 * separately sets the root and inner folders and marks the layout valid only when both accept a
 * temporary file. reset either drops that validity or nulls the resolved folders.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import nativ.NativeException;
import nativ.NativeLoader;

public final class AppDirectories {

  /**
   * Filled once at class load; every message fragment and folder name below is looked up here by
   * index.
   */
  private static final String[] strings = decipher();

  private static File baseDir;
  private static File dataDir;
  private static File cacheDir;
  private static File rootDir;
  private static File innerDir;
  /**
   * Only reset(false) sets this, and nothing here sets it back to false.
   */
  private static boolean cleared = false;
  private static File configDir;
  /**
   * True only after setRootDir finds both rootDir and innerDir writable; reset(true) drops it
   * again.
   */
  private static boolean valid = false;

  private AppDirectories() {
  }

  // The string table is stored scrambled in two packed parts, each with its own key.
  private static String[] decipher() {
    String[] strings = new String[55];
    int count = 0;
    String serialized = "";
    int length = serialized.length();
    int partLength = 7;
    int pos = -1;
    int key = 124;
    boolean secondPart = false;
    while(true) {
      pos++;
      strings[count++] = decode(key, prepareChars(serialized.substring(pos, pos + partLength)));
      if((pos += partLength) < length) {
        partLength = serialized.charAt(pos);
        continue;
      }
      if(secondPart) return strings;
      serialized = "";
      length = serialized.length();
      partLength = '+';
      pos = -1;
      key = 85;
      secondPart = true;
    }
  }

  private static char[] prepareChars(String part) {
    char[] chars = part.toCharArray();
    // A one-character part gets an extra XOR with 25 before the shared decode step.
    if(chars.length < 2) chars[0] ^= 25;
    return chars;
  }

  /**
   * XORs each char with the key and with one of seven fixed values picked by index mod 7, so index
   * 8 reuses the value for index 1, which is 111. The same key and index always give the same
   * mask, so decoding twice restores the input; the result is interned.
   */
  private static String decode(int key, char[] chars) {
    for(int length = chars.length, i = 0; length > i; i++)
      chars[i] ^= key ^ switch(i % 7) {
        case 0 -> 74;
        case 1 -> 111;
        case 2 -> 57;
        case 3 -> 18;
        case 4 -> 78;
        case 5 -> 16;
        default -> 25;
      };
    return new String(chars).intern();
  }

  /**
   * With keepDirs true, only valid is cleared and every folder stays. With false, base, config,
   * data and cache are nulled and cleared is set, while rootDir, innerDir and valid are left as
   * they were.
   */
  public static void reset(boolean keepDirs) {
    if(keepDirs)
      valid = false;
    else {
      cleared = true;
      baseDir = null;
      configDir = null;
      dataDir = null;
      cacheDir = null;
    }
  }

  public static File getRootDir() {
    return rootDir;
  }

  public static File getInnerDir() {
    return innerDir;
  }

  public static File getBaseDir() {
    return baseDir;
  }

  public static File getCacheDir() {
    return cacheDir;
  }

  public static File getConfigDir() {
    return configDir;
  }

  public static File getDataDir() {
    return dataDir;
  }

  public static boolean isCleared() {
    return cleared;
  }

  /**
   * The first three failures show their own dialog; checkDirectory failures also show one, because
   * it is called with showErrorMessage true. rootDir and innerDir are assigned before the inner
   * check, so a false return from there still leaves them changed.
   */
  public static boolean setRootDir(String rootDirPath, Component parent) {
    File newRoot = new File(rootDirPath);
    if(!newRoot.isAbsolute()) {
      MessageDialog.showError(parent, strings[36] + rootDirPath + strings[43]);
      return false;
    }
    if(FileOps.sameCanonicalFile(newRoot, baseDir)) {
      MessageDialog.showError(parent, strings[8] + rootDirPath + strings[33]);
      return false;
    }
    if(!newRoot.exists() && !newRoot.mkdir()) {
      MessageDialog.showError(parent, strings[19] + rootDirPath + strings[3]);
      return false;
    }
    String error = checkDirectory(newRoot, strings[40], true, parent);
    if(error != null) return false;
    rootDir = newRoot;
    innerDir = new File(rootDir, strings[20]);
    // A failed mkdir is only logged; the checkDirectory call below then reports the missing
    // folder.
    if(!innerDir.exists()) if(!innerDir.mkdir()) Log.log(strings[31] + innerDir + strings[51]);
    error = checkDirectory(innerDir, strings[32], true, parent);
    if(error != null) return false;
    // A true return does not imply valid: writability is tested separately, and valid stays
    // unchanged if either test fails.
    if(isWritableDir(rootDir) && isWritableDir(innerDir)) valid = true;
    return true;
  }

  public static boolean isWritableDir(File dir) {
    try {
      // Writability is probed by actually creating a temporary file in dir and deleting it; an
      // IOException means not writable.
      FileOps.deleteFile(File.createTempFile(strings[16], null, dir), strings[22]);
      return true;
    } catch(IOException e) {
      return false;
    }
  }

  public static String resolvePath(String path) {
    return resolveDirectory(path, true);
  }

  public static boolean isValid() {
    return valid;
  }

  /**
   * Returns null on success or an error message. baseDir, configDir, cacheDir and dataDir are
   * assigned as it goes, so an early error leaves some with new values and others with old ones.
   */
  private static String resolveDirectory(String path, boolean canDetectDefault) {
    String defaultRootDirPath = null;
    String userHome = System.getProperty(strings[37]);
    if(PlatformDetector.isXpOrLater()) {
      try {
        defaultRootDirPath = new File(NativeLoader.locate(strings[52])).getParent();
      } catch(NativeException ignored) {
      }
      // The located folder is dropped when it equals the user home or does not exist.
      if(defaultRootDirPath != null) if(defaultRootDirPath.equals(userHome))
        defaultRootDirPath = null;
      else if(!new File(defaultRootDirPath).exists()) defaultRootDirPath = null;
    }
    if(path == null) {
      baseDir = new File(userHome, strings[18]);
      // The alternative base is used only when the home-based one is missing and the alternative
      // exists. userHome then follows it, so the later non-Windows fallback lands there too.
      if(defaultRootDirPath != null && !baseDir.exists()) {
        File potentialBaseDir = new File(defaultRootDirPath, strings[6]);
        if(potentialBaseDir.exists()) {
          baseDir = potentialBaseDir;
          userHome = defaultRootDirPath;
        }
      }
    } else {
      baseDir = new File(path);
      if(!baseDir.isAbsolute()) return strings[34] + path + strings[30];
      baseDir = FileOps.canonicalFile(baseDir);
    }
    // After a failed mkdir, only the null-path, non-Windows case retries, with another folder name
    // under userHome. The others just log and let checkDirectory report the problem.
    if(!baseDir.exists() && !baseDir.mkdir()) {
      if(path != null)
        Log.log(strings[26] + baseDir.getAbsolutePath() + strings[25]);
      else if(PlatformDetector.isWindows())
        Log.log(strings[9] + baseDir.getAbsolutePath() + strings[25]);
      else {
        baseDir = new File(userHome, strings[2]);
        if(!baseDir.exists() && !baseDir.mkdir())
          Log.log(strings[26] + baseDir.getAbsolutePath() + strings[25]);
      }
    }
    String error = checkDirectory(baseDir, strings[46], false, null);
    if(error != null) {
      // Only for the default path on Windows: retries once under the folder named by an
      // environment variable, passing false so the retry cannot recurse again. Without that
      // variable, the first error is returned.
      if(path == null && canDetectDefault && PlatformDetector.isWindows()) {
        String userhomeOld = System.getenv(strings[39]);
        return userhomeOld != null ?
            resolveDirectory(userhomeOld + File.separator + strings[6], false) : error;
      }
      return error;
    }
    File rootDirDefault = new File(baseDir, strings[49]);
    if(!rootDirDefault.exists() && !rootDirDefault.mkdir())
      Log.log(strings[41] + rootDirDefault.getAbsolutePath() + strings[25]);
    // Failures for these two subfolders are only logged and never checked, unlike config, cache
    // and data.
    if(rootDirDefault.exists()) {
      File innerDirDefault = new File(rootDirDefault, strings[47]);
      if(!innerDirDefault.exists() && !innerDirDefault.mkdir())
        Log.log(strings[44] + innerDirDefault.getAbsolutePath() + strings[25]);
      File fallbackRootDir = new File(rootDirDefault, strings[0]);
      if(!fallbackRootDir.exists() && !fallbackRootDir.mkdir())
        Log.log(strings[38] + fallbackRootDir.getAbsolutePath() + strings[25]);
    }
    configDir = new File(baseDir, strings[24]);
    if(!configDir.exists() && !configDir.mkdir())
      Log.log(strings[1] + configDir.getAbsolutePath() + strings[25]);
    error = checkDirectory(configDir, strings[12], false, null);
    if(error != null) return error;
    cacheDir = new File(baseDir, strings[13]);
    if(!cacheDir.exists() && !cacheDir.mkdir())
      Log.log(strings[50] + cacheDir.getAbsolutePath() + strings[25]);
    error = checkDirectory(cacheDir, strings[15], false, null);
    if(error != null) return error;
    dataDir = new File(baseDir, strings[35]);
    if(!dataDir.exists() && !dataDir.mkdir())
      Log.log(strings[23] + dataDir.getAbsolutePath() + strings[25]);
    // The last check becomes the method's result, null when the data folder is usable.
    return checkDirectory(dataDir, strings[27], false, null);
  }

  /**
   * Returns null for an existing directory whose list() is non-null. Otherwise the message covers
   * one case: missing with a missing parent, missing with an existing or no parent, existing but
   * not a directory, or unlistable.
   */
  private static String checkDirectory(File file, String description, boolean showErrorMessage,
      Component messageParent) {
    String message = null;
    if(!file.exists()) {
      File parent = file.getParentFile();
      if(parent != null && !parent.exists()) {
        message = strings[7] + description + strings[10] + file.getAbsolutePath() +
            strings[14] + parent.getAbsolutePath() + strings[29];
      } else if(parent != null) message = strings[48] + description + strings[17] +
          file.getAbsolutePath() + strings[53] + parent.getAbsolutePath() + strings[54];
      else message = strings[48] + description + strings[17] + file.getAbsolutePath() +
          strings[42];
    } else if(!file.isDirectory()) message =
        strings[45] + description + strings[28] + file.getAbsolutePath() + strings[21];
    else if(file.list() == null)
      message =
          strings[4] + description + strings[5] + file.getAbsolutePath() + strings[11];
    // The message is returned whether or not a dialog was shown, so callers must still test it.
    if(message != null && showErrorMessage)
      MessageDialog.showError(messageParent, message);
    return message;
  }
}
