/*
 * Works through a list of files one at a time. Each time onFinished is called, it hands the next
 * file's path to CharsetDetector.launch and passes itself along, until the list ends or a stop
 * condition holds.
 */
package unnamed;

import java.io.File;
import java.util.List;

import solsavo.tool.PostExecData;

class NextFileRunner implements PostExecListener
{
	@Override
	public void onFinished(PostExecData paramv1)
	{
		// Stops when every file is done or the run was aborted. When stopOnError is set, it also
		// stops when the run reported errors or a nonzero exit value. In each case the list is
		// cleared.
		if ((this.nextIndex >= this.pendingFiles.size()) || (paramv1.wasAborted()) || 
				((paramv1.hasErrors() || paramv1.exitValue() != 0) && (this.stopOnError))) {
			this.pendingFiles = null;
			return;
		}
		// Takes the file at nextIndex and advances the index. With two files, the first two calls
		// launch files 0 and 1, and the third call stops.
		String path = this.pendingFiles.get(this.nextIndex++).getAbsolutePath();
		CharsetDetector.launch(path, launchArgument, 10, this.chooser, this, null, null, null, true);
	}

	NextFileRunner(SearchFileChooser2 paramSearchFileChooser2, boolean paramBoolean, List<? extends File> paramList)
	{
		this.chooser = paramSearchFileChooser2;
		this.stopOnError = paramBoolean;
		this.pendingFiles = paramList;
	}

	final SearchFileChooser2 chooser;
	private final boolean stopOnError;
	private List<? extends File> pendingFiles;
	private int nextIndex;
	private static final String launchArgument = decodeString(46, toXorChars(""));

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x7f);
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
