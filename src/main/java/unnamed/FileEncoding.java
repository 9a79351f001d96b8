/*
 * Plain pair of a file and the charset associated with it.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

class FileEncoding {

    File file; 
    Charset charset; 

}
