package unnamed;

import java.io.File;
import java.util.List;

class FileSelection {

    File sourceFile; 
    File targetFile; 
    List<ChoiceEntry> entries; 

}
