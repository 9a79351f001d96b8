/*
 * Parses command-line arguments into static settings that the rest of the program reads through
 * static getters. A static initializer first builds a 28-entry string table. parseArgs compares
 * each argument against entries of that table, then sets the matching flag or takes the next
 * argument as that option's value, and it reports problems through Log. All state lives in static
 * fields, so settings persist across calls.
 */
package unnamed;

import java.awt.Rectangle;

public class CommandLineOptions {
    
	/**
	 * Settings default to false or null, meaning the option was not given; parseArgs only assigns
	 * true or non-null values and never clears them.
	 */
	private static boolean nonInteractive = false;
    private static boolean batchMode = false;
    private static boolean noOverwrite = false;
    private static String inputFile = null;
    private static String userPassword = null;
    private static String ownerPassword = null;
    private static String pageRange = null;
    private static boolean dryRun = false;
    private static String outputDir = null;
    private static Rectangle cropBox = null;
    /**
     * Assigned once by the static initializer from entry 15 of the table; parseArgs logs the same
     * entry after an unrecognized argument.
     */
    private static final String usageText;
    /**
     * Holds the 28 strings built by the static initializer; parseArgs uses its entries as option
     * spellings and message fragments.
     */
    private static final String[] lookupTable;
    
    // Decodes the string table: chunks of the packed data, each prefixed by its length
    static {
    	// index counts filled slots, pos points at the current length char, and chunk holds how
    	// many chars that chunk spans.
    	String[] table = new String[28];
        int index = 0;
        String data = "";
        int length = "".length();
        char chunk = (char) 7;
        int pos = -1;
        outer:
        while (true) {
            // The first pass decodes with key 42, and stage -1 marks it, so reaching the end of
            // its data loads a second block instead of finishing.
            int key = 42;
            pos++;
            String part = data.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String decoded = decode(key, toCharArray(part));
                if (stage == 0) {
                    table[index++] = decoded;
                    // Adding chunk to pos lands on the next length char; once pos reaches length,
                    // the current data is exhausted.
                    if ((pos += chunk) < length) {
                        chunk = data.charAt(pos);
                    } else {
                        // Only the second pass ends the loop, publishing the table and the usage
                        // text together, so both final fields are assigned exactly once.
                        lookupTable = table;
                        usageText = lookupTable[15];
                        break outer;
                    }
                } else {
                    table[index++] = decoded;
                    if ((pos += chunk) < length) {
                        chunk = data.charAt(pos);
                        continue outer;
                    }
                    // After the first pass, the second data block is loaded; chunk is given the
                    // first chunk's length directly, and pos restarts at -1 so the pos++ below
                    // points at that chunk.
                    data = "";
                    length = "".length();
                    chunk = (char) 1170;
                    pos = -1;
                }
                // The second pass decodes with key 18, and stage 0 routes its chunks through the
                // finishing branch.
                key = 18;
                pos++;
                part = data.substring(pos, pos + chunk);
                stage = 0;
            }
        }
    }
    
    public static String getOwnerPassword() {
		return ownerPassword;
	}

	public static Rectangle getCropBox() {
		return cropBox;
	}

	public static String getUserPassword() {
		return userPassword;
	}

	public static String getOutputDir() {
		return outputDir;
	}

	public static String getInputFile() {
		return inputFile;
	}

	public static String getPageRange() {
		return pageRange;
	}

	public static boolean getNonInteractive() {
		return nonInteractive;
	}

	public static boolean getBatchMode() {
		return batchMode;
	}

	public static boolean getNoOverwrite() {
		return noOverwrite;
	}

	/**
	 * Returns true only when every argument was accepted. Returns false after printing a message
	 * for a lone matching argument, a missing or malformed value, or an unknown argument.
	 */
	public static boolean parseArgs(String[] args) {
		// A lone argument equal to entry 6 or 27 prints entry 5 plus the program name and stops;
		// checking before the loop keeps it from being reported as unknown.
		if (args.length == 1 && (args[0].equals(lookupTable[6]) || args[0].equals(lookupTable[27]))) {
            Log.print(lookupTable[5] + VersionInfo.getName());
            return false;
		}
        if(args.length == 1 && (args[0].equals(lookupTable[19]) || args[0].equals(lookupTable[16]))) {
            Log.print(lookupTable[26]);
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            int option = -1;
            // The hashCode switch narrows the choice to one table entry and equals confirms it, so
            // a different string with the same hash keeps option -1 and reaches the default case.
            switch (arg.hashCode()) {
                case -1460542647:
                    if (arg.equals(lookupTable[13])) option = 10;
                    break;
                case -1100975042:
                    if (arg.equals(lookupTable[12])) option = 4;
                    break;
                case -937107307:
                    if (arg.equals(lookupTable[20])) option = 1;
                    break;
                case 1495:
                    if (arg.equals(lookupTable[11])) option = 3;
                    break;
                case 1496:
                    if (arg.equals(lookupTable[24])) option = 8;
                    break;
                case 1500:
                    if (arg.equals(lookupTable[22])) option = 0;
                    break;
                case 1501:
                    if (arg.equals(lookupTable[10])) option = 7;
                    break;
                case 1507:
                    if (arg.equals(lookupTable[18])) option = 9;
                    break;
                case 1510:
                    if (arg.equals(lookupTable[8])) option = 5;
                    break;
                case 46823:
                    if (arg.equals(lookupTable[4])) option = 2;
                    break;
                case 375270105:
                    if (arg.equals(lookupTable[0])) option = 6;
                    break;
                case 1832298133:
                    if (arg.equals(lookupTable[3])) option = 11;
                    break;
                default:
                    break;
            }
            switch (option) {
                case 0:
                case 1:
                    batchMode = true;
                    break;
                case 2:
                    noOverwrite = true;
                    break;
                case 3:
                case 4:
                    // Options that take a value need one more argument; ++i consumes it so the
                    // loop skips it, and a trailing option with no value logs an error and fails.
                    if (i < args.length - 1) {
                        inputFile = args[++i];
                    } else {
                        Log.print(lookupTable[23] + args[i] + lookupTable[21]);
                        return false;
                    }
                    break;
                case 5:
                    if (i < args.length - 1) {
                        pageRange = args[++i];
                    } else {
                        Log.print(lookupTable[17] + args[i] + lookupTable[7]);
                        return false;
                    }
                    break;
                case 6:
                    if (i < args.length - 1) {
                        // The value must yield exactly four integer parts, used in order as the
                        // Rectangle's x, y, width and height. cropBox is assigned only after all
                        // four parse, so a failure leaves any earlier value in place.
                        String[] coordinates = args[++i].split("");
                        if (coordinates.length != 4) {
                            Log.print(lookupTable[17] + args[i] + lookupTable[25]);
                            return false;
                        }
                        int[] coords = new int[coordinates.length];
                        for (int j = 0; j < coordinates.length; j++) {
                            try {
                                coords[j] = Integer.parseInt(coordinates[j]);
                            } catch (NumberFormatException e) {
                                Log.print(lookupTable[17] + args[i] + lookupTable[9]);
                                return false;
                            }
                        }
                        cropBox = new Rectangle(coords[0], coords[1], coords[2], coords[3]);
                    } else {
                        Log.print(lookupTable[17] + args[i] + lookupTable[1]);
                        return false;
                    }
                    break;
                case 7:
                    if (i < args.length - 1) {
                        userPassword = args[++i];
                    } else {
                        Log.print(lookupTable[17] + args[i] + lookupTable[7]);
                        return false;
                    }
                    break;
                case 8:
                    if (i < args.length - 1) {
                        ownerPassword = args[++i];
                    } else {
                        Log.print(lookupTable[17] + args[i] + lookupTable[7]);
                        return false;
                    }
                    break;
                case 9:
                    if (i < args.length - 1) {
                        outputDir = args[++i];
                    } else {
                        Log.print(lookupTable[17] + args[i] + lookupTable[7]);
                        return false;
                    }
                    break;
                case 10:
                    nonInteractive = true;
                    break;
                case 11:
                    dryRun = true;
                    break;
                default:
                    // Any argument that matches no option, including a stray value, prints an
                    // error naming it followed by the usage text.
                    Log.print(lookupTable[14] + args[i] + lookupTable[2]);
                    Log.print(lookupTable[15]);
                    return false;
            }
        }
        return true;
    }

    /**
     * Lets callers replace the input file after parsing; otherwise the field changes only when
     * parseArgs takes a value for options 3 or 4.
     */
    public static void setInputFile(String inputFile) {
        CommandLineOptions.inputFile = inputFile;
    }

    public static boolean getDryRun() {
        return dryRun;
    }
    
    private static NumberFormatException toError(NumberFormatException e) {
    	return e;
    }
    
    /**
     * Single-character chunks get an extra XOR with 30 on their only char before decode applies
     * its mask; longer chunks pass through unchanged.
     */
    private static char[] toCharArray(String s) {
		char[] c = s.toCharArray();
		if (c.length < 2)
			c[0] ^= 30;
		return c;
	}
    
    /**
     * Each char is XORed with the key combined with one of seven constants chosen by its position
     * mod 7, so the mask repeats every seven chars. For key 42 at index 9, 9 mod 7 is 2 and the
     * mask is 42 ^ 113 = 91. The result is interned, so equal entries share one String instance.
     */
    private static String decode(int k, char[] c) {
    	for (int i = 0, len = c.length; i < len; ++i) {
			switch(i % 7) {
			case 0: c[i] ^= k ^ 8; break;
			case 1: c[i] ^= k ^ 71; break;
			case 2: c[i] ^= k ^ 113; break;
			case 3: c[i] ^= k ^ 85; break;
			case 4: c[i] ^= k ^ 50; break;
			case 5: c[i] ^= k ^ 34; break;
			default: c[i] ^= k ^ 30;
			}
		}
		return new String(c).intern();
	}
}
