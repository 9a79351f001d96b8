/*
 * Edits a multi-line setting as a table of entries, with toolbar actions to add, edit and remove
 * rows. setValue decodes each ordinary line through the shared ValueCodec into an editable entry.
 * In multi-file mode it turns other lines into read-only entries for files from CharsetDefaults,
 * or into labels kept by row position. getValue writes the entries back one per line with those
 * labels restored in place. Add and edit share one FilePathDialog, which is created on first use.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

class VariableValuesPanel extends FormPanel implements FieldEditor {
    /**
     * Chosen from three texts by mode, with multi-file mode taking precedence, and shown in the
     * removal confirmation.
     */
    final String title;
    final boolean withHeader;
    private final boolean multiFile;
    
    private ValueTable table;
    ValueTableModel tableModel;
    /**
     * Raw lines kept unchanged, keyed by the row count at the moment they were read, so that
     * getValue can put them back between the same rows.
     */
    private final Map<Integer, String> rowLabels=new HashMap<>();
    
    private final Toolbar toolbar;
    
    private FilePathDialog editorDialog;
    MarkedFileChooser dialogHistory;
    
    VariableValuesPanel(boolean withHeader1, boolean multiFile1) {
        super();
        multiFile=multiFile1;
        withHeader=withHeader1;
        if (multiFile) {
            title=strings[15];
        } else if (withHeader)
            title=strings[5];
        else
            title=strings[19];
        
        createTable();
        TableScrollPane scrollPane=new TableScrollPane(this, table);
        add(scrollPane, 542);
        
        ActionListener listener=(ActionEvent e) -> { handleAction(e); };
        toolbar=addButtonBar(strings[7], 1, listener, 16401);
        finishLayout();
        // No row is selected yet, so the row buttons start disabled.
        updateButtons(null);
    }
    
    /**
     * Dispatches on the action command. The dialog is owned by the panel's window when that is a
     * JDialog or JFrame and has no owner otherwise, and it is reused after that. Edit and remove
     * return silently unless a selected row holds an editable entry.
     */
    public void handleAction(ActionEvent e) {
        int row;
        SettingEntry entry;
        String command=e.getActionCommand();
        if (command.equals(strings[10])) {
            if (editorDialog==null) {
                Window ancestor=SwingUtilities.getWindowAncestor(this);
                if (ancestor instanceof JDialog)
                    editorDialog=new FilePathDialog(this, ancestor);
                else if (ancestor instanceof JFrame)
                    editorDialog=new FilePathDialog(this, ancestor);
                else
                    editorDialog=new FilePathDialog(this, null);
            }
            
            // A null entry opens the dialog to add a new row rather than edit one.
            editorDialog.setEntry(null, 0);
            editorDialog.setLocationRelativeTo(this);
            editorDialog.setVisible(true);
        } else if (command.equals(strings[14])) {
            row=table.getSelectedRow();
            if (row<0)
                return;
            entry=(SettingEntry) tableModel.getItem(row);
            if (!entry.isEditable())
                return;
            if (editorDialog==null) {
                Window ancestor=SwingUtilities.getWindowAncestor(this);
                if (ancestor instanceof JDialog)
                    editorDialog=new FilePathDialog(this, ancestor);
                else if (ancestor instanceof JFrame)
                    editorDialog=new FilePathDialog(this, ancestor);
                else
                    editorDialog=new FilePathDialog(this, null);
            }
            
            editorDialog.setEntry(entry, row);
            editorDialog.setLocationRelativeTo(this);
            editorDialog.setVisible(true);
        } else if (command.equals(strings[11])) {
            row=table.getSelectedRow();
            if (row<0)
                return;
            entry=(SettingEntry) tableModel.getItem(row);
            if (!entry.isEditable())
                return;
            // The row is removed only when the user picks the yes option.
            if (MessageDialog.showConfirm(this, strings[6]+title+strings[0]+String.valueOf(entry)+strings[12], strings[2], strings[3], strings[1]).getSelectedOption()!=JOptionPane.YES_OPTION)
                return;
            tableModel.removeItem(row);
        }
    }
    
    /**
     * With a header, the table has two value columns under an empty first header. Without one, it
     * has one column and the header is shrunk to zero height so it takes no space. Selection
     * changes refresh the button states.
     */
    private void createTable() {
        if (withHeader)
            table=new ValueTable(2, new String[] { "", strings[4], strings[17] });
        else
            table=new ValueTable(1, null);
        if (!withHeader)
            table.getTableHeader().setPreferredSize(new Dimension(0, 0));
        table.setShowGrid(false);
        tableModel=(ValueTableModel) table.getModel();
        table.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> { updateButtons((SettingEntry) table.getSelectedItem()); });
    }
    
    /**
     * Both buttons are enabled only for a selected editable entry, so the read-only file rows from
     * setValue keep them disabled.
     */
    private void updateButtons(SettingEntry entry) {
        toolbar.getButton(strings[8]).setEnabled(entry!=null && entry.isEditable());
        toolbar.getButton(strings[16]).setEnabled(entry!=null && entry.isEditable());
    }
    
    /**
     * Joins entries with newlines, each written through toValueString, and puts a label on its own
     * line before the row it was keyed to. For example, entries A and B with label L at key 1 give
     * "A\nL\nB". A label keyed to the entry count is appended after the last row.
     */
    @Override
    public Object getValue() {
        StringBuilder builder=new StringBuilder();
        Object[] entries=tableModel.getItems();
        String string;
        for (int i=0; i<entries.length; i++) {
            if (i>0)
                builder.append('\n');
            string=rowLabels.get(i);
            if (string!=null)
                builder.append(string).append('\n');
            builder.append(((SettingEntry)entries[i]).toValueString());
        }
        string=rowLabels.get(entries.length);
        if (string!=null) {
            if (entries.length>0)
                builder.append('\n');
            builder.append(string);
        }
        return builder.toString();
    }
    
    /**
     * Replaces all rows and labels. Lines that start with neither the marker string nor a tab
     * become entries. Other lines are handled only in multi-file mode and are dropped otherwise.
     */
    @Override
    public void setValue(Object obj) {
        tableModel.clear();
        rowLabels.clear();
        String[] lines=StringUtils.splitLines((String) obj);

        File files[]=CharsetDefaults.getFiles();
        boolean done[]=null;
        if (multiFile)
            done=new boolean[files.length];
        for (String line: lines) {
            if (!line.startsWith(strings[18]) && !line.startsWith("\t")) {
                String string=line;
                
                boolean markStart=string.startsWith("");
                if (markStart)
                    string=string.substring(1);
                
                // A zero character separates a name from its value.
                int sep=string.indexOf(0);
                String name, value;
                // When a separator is present, both halves are decoded and the line is dropped if
                // either comes back null. Without one, the whole string is decoded, and a null
                // result also drops it.
                if (sep>=0) {
                    name=codec.decode(string.substring(0, sep));
                    value=codec.decode(string.substring(sep+1));
                    if (name==null || value==null)
                        line=null;
                    else
                        line=name+""+value;
                } else
                    line=codec.decode(string);
                
                boolean ignore=line==null;
                if (!ignore) {
                    if (markStart)
                        line=""+line;
                    tableModel.addItem(new SettingEntry(line, true, null));
                }
            } else if (multiFile) {
                boolean markStart=line.startsWith("");
                if (line.length()<(markStart ? 3 : 2))
                    continue;
                // The character after the prefix is read as a decimal digit, so '3' selects file
                // 3. Indexes out of range and files already added are skipped, which keeps each
                // file to at most one row.
                int m=line.charAt(markStart ? 2 : 1)-'0';
                if (m<0 || m>=files.length || done[m])
                    continue;
                // A missing file keeps the raw line as a label at the current row position. A
                // present file becomes a read-only entry showing its absolute path.
                if (files[m]==null)
                    rowLabels.put(tableModel.getRowCount(), line);
                else {
                    done[m]=true;
                    tableModel.addItem(new SettingEntry((markStart ? "" : "")+""+files[m].getAbsolutePath()+"", false, "\t"+m));
                }
            }
        }
    }
    
    @Override
    public void setEditable(boolean editable) {
    }
    
    static final ValueCodec codec;
    static final StringPair fileLabels;
    private static final String[] strings;
    // Decodes the string table.
    static {
        String encoded;
        final String decoded[];
        encoded="";
        decoded=new String[20];
        int offset=-1, i=0;
        int limit=encoded.length();
        char shift=2;
        mainOuter:
        for (;;) {
            int seed=93;
            String part=encoded.substring(++offset, offset+shift);
            for (int enumIndex=-1;; enumIndex=0) {
                String temp=decodeString(seed, decodeChars(part));
                switch (enumIndex) {
                    case 0:
                        decoded[i++]=temp;
                        offset+=shift;
                        if (offset<limit) {
                            shift=encoded.charAt(offset);
                            break;
                        }
                        break mainOuter;
                    default:
                        decoded[i++]=temp;
                        offset+=shift;
                        if (offset<limit) {
                            shift=encoded.charAt(offset);
                            continue mainOuter;
                        }
                        encoded="";
                        limit=encoded.length();
                        shift=2;
                        offset=-1;
                        break;
                }
                seed=124;
                part=encoded.substring(++offset, offset+shift);
            }
        }
        strings=decoded;
        // One ValueCodec instance is shared by every panel for decoding lines.
        codec=ValueCodec.getInstance();
        fileLabels=new StringPair(strings[9], strings[13]);
    }

    private static char[] decodeChars(String part) {
        char[] chars=part.toCharArray();
        if (chars.length<2)
            chars[0]^=(char)33;
        return chars;
    }
    
    /**
     * Each character is XORed with the seed XORed with a value chosen by its position mod 7, and
     * the result is interned.
     */
    private static String decodeString(int seed, char chars[]) {
        for (int i=0, limit=chars.length; i<limit; i++) {
            int n=0;
            switch (i%7) {
                case 0: n=89; break;
                case 1: n=30; break;
                case 2: n=36; break;
                case 3: n=5; break;
                case 4: n=1; break;
                case 5: n=89; break;
                case 6: n=33;
            }
            chars[i]^=(char)(seed^n);
        }
        return new String(chars).intern();
    }
}
