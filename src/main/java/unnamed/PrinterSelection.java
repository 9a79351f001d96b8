package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

class PrinterSelection {
    String printerName;  // name of the selected printer (if any)
    

    PrinterSelection(PrintService service) {
        printerName = service.getName();
    }
    
    /** create a PrinterSelection object by parsing its serialized form
     */
    PrinterSelection(String s) {
        String clear = PathUtil.decode(s, 0, s.length());
        String[] lines = clear.split("\n");
        for (int i = 0; i < lines.length-1; i++) {
            String line = lines[i];
            String next = lines[i+1];
            if (line.equals(labels[0])) {
                printerName = next;
            }
        }
    }
    
    /** create a string representation of the object that can be parsed
     * by the String constructor
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        if (printerName != null) {
            sb.append(labels[1]).append(printerName).append('\n');
        }
        return PathUtil.encode(sb.toString(), true);
    }
    
    /** set the selected printer service in the given PrinterJob */
    public void applyPrintService(PrinterJob pjob) {
        if (printerName != null) {
            PrintService[] services = PrinterJob.lookupPrintServices();
            for (PrintService s : services) {
                if (printerName.equals(s.getName())) {
                    try {
                        pjob.setPrintService(s);
                    }
                    catch (PrinterException ex) {
                        // oh, well
                    }
                    return;
                }
            }
        }
    }
    
    
    /** get the chars of an encoded string; a single char is pre-xored */
    private static char[] toKeyChars(String val) {
        char[] result = val.toCharArray();
        
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 124);
        }
        
        return result;
    }

    /** xor-decode the given chars in place and return them as a string */
    private static String decodeString(int xor, char[] key) {
        for (int i = 0, max = key.length; i < max; i++) {
            int tmp = key[i];
            switch(i % 7) {
                case 0: tmp ^= 108; break;
                case 1: tmp ^= 60; break;
                case 2: tmp ^= 12; break;
                case 3: tmp ^= 77; break;
                case 4: tmp ^= 38; break;
                case 5: tmp ^= 96; break;
                default : tmp ^= 124; break;
            }
            key[i] = (char) (tmp ^ xor);
        }
        
        return new String(key).intern();
    }
    
    private static final String labels[];

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0007';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(26, toKeyChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        labels = decoded;
    }
}
