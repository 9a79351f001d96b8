package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

/**
 * A post-execution listener that deletes a file and then optionally calls the next
 * post-execution listener.
 */
public class DeleteAfterExec implements PostExecListener {
   private final File file;
   private final String fileName;
   private final PostExecListener next;
   
   public DeleteAfterExec(File file, String fileName, PostExecListener next) {
      this.file = file;
      this.fileName = fileName;
      this.next = next;
   }
   
   @Override
   public void onFinished(PostExecData result) {
      if (file != null) {
         FileOps.deleteFile(file, fileName);
      }
      
      if (next != null) {
         next.onFinished(result);
      }
   }
}
