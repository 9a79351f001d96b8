package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;
import java.util.Objects;

public class FileChooserDialog implements RootContext {
   private MarkedFileChooser chooser;
   private String chooserTitle;
   private FileKind chooserKind;
   private boolean approved;
   private static final String[] labels;

   @Override
   public File chooseFile(Component parent, String title, FileKind fileKind) {
      // the chooser is made anew for another title or kind of file
      if (this.chooser == null || fileKind != this.chooserKind || !Objects.equals(title, this.chooserTitle)) {
         this.chooserTitle = title;
         this.chooserKind = fileKind;
         this.chooser = new MarkedFileChooser(DialogMode.CHOOSE, parent, title, EnumSet.noneOf(FileChooserOption.class), null);
         if (fileKind != FileKind.DIRECTORY) {
            PatternFileFilter pff = new PatternFileFilter(labels[2]);
            this.chooser.addChoosableFileFilter(pff);
            this.chooser.setFileFilter(pff);
         }

         this.chooser.setDialogTitle(labels[0] + title);
         this.chooser.getDialog().setModal(true);

         File currentDir = ChooserDefaults.getDirectory();
         this.chooser.setCurrentDirectory(currentDir);
         if (fileKind == FileKind.DIRECTORY) {
            this.chooser.setFileSelectionMode(1);
         }

         this.chooser.addActionListener((event) -> {
            if (event.getActionCommand().equals(labels[1])) {
               this.approved = true;
               this.chooser.setDialogVisible(false);
            }

         });
      }

      this.approved = false;
      this.chooser.setDialogVisible(true);
      return !this.approved ? null : this.chooser.getSelectedFile();
   }

   private static char[] prepare(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 17;
      }

      return chars;
   }

   // Undoes the XOR scrambling of a string constant, cycling through seven masks.
   private static String decode(int key, char[] chars) {
      for(int j = 0; chars.length > j; ++j) {
         int mask;
         switch(j % 7) {
         case 0:
            mask = 104;
            break;
         case 1:
            mask = 126;
            break;
         case 2:
            mask = 70;
            break;
         case 3:
            mask = 112;
            break;
         case 4:
            mask = 72;
            break;
         case 5:
            mask = 118;
            break;
         default:
            mask = 17;
         }

         chars[j] = (char)(chars[j] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   // Decodes the packed string table.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0007';
      int pos = -1;

      while(true) {
         String part = packed.substring(++pos, pos + partLength);
         part = decode(35, prepare(part));
         decoded[count++] = part;
         pos += partLength;
         if (pos >= packedLength) {
            break;
         }

         partLength = packed.charAt(pos);
      }

      labels = decoded;
   }
}
