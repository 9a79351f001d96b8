package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.swing.filechooser.FileSystemView;

public final class FileOps{
	private static final String[] messages;

	static {
		//Two packed blocks of length-prefixed chunks, decoded with different keys.
		final String[] decoded = new String[104];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0003';
		int pos = -1;
		int key = 53;
		boolean secondBlock = false;
		while(true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			decoded[count++] = decodeMessage(key, unmaskSingle(chunk));
			if((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if(secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			pos = -1;
			key = 90;
			secondBlock = true;
		}
		messages = decoded;
	}

	private FileOps() {
	}

	public static String verifyContent(
		final File file,
		final ByteBuffer prefixBuffer,
		final ByteBuffer payloadBuffer,
		boolean detailCheck
	){
		String filePath = file.getAbsolutePath();
		long expectedSize = 0L;
		if(prefixBuffer != null) {
			expectedSize += prefixBuffer.limit();
		}
		expectedSize += payloadBuffer.limit();
		long actualSize = file.length();
		if(actualSize != expectedSize) {
			if(actualSize == 0L && !file.exists()) {
				return messages[21] + filePath + messages[80];
			}
			return messages[55] + filePath
				+ messages[54] + actualSize + messages[43] + expectedSize + messages[88];
		}
		if(!detailCheck) {
			return null;
		}
		int totalVerified = 0;
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
		}catch(final FileNotFoundException e) {
			return describeFailure(e, file, messages[49]);
		}
		FileLock lock = null;
		try {
			try {
				lock = lockChannel(inputStream.getChannel(), true, filePath);
			}catch(final IOException e) {
				String desc = ExceptionFormatter.format(e);
				return messages[68] + filePath + messages[18] + desc;
			}
			final byte[] inputBuffer = new byte[4096];
			final byte[] expectedBytes = new byte[inputBuffer.length];
			while(true) {
				//prefixBuffer
				if(prefixBuffer != null && totalVerified < prefixBuffer.limit()) {
					int bytesRead
						= inputStream.read(inputBuffer, 0, prefixBuffer.limit() - totalVerified);
					if(bytesRead < 0) {
						break;
					}
					try {
						prefixBuffer.get(expectedBytes, 0, bytesRead);
					}catch(BufferUnderflowException e) {
						return messages[47] + filePath
							+ messages[61] + (totalVerified + bytesRead);
					}
					for(int i = 0;i < bytesRead;++i) {
						if(inputBuffer[i] != expectedBytes[i]) {
							return messages[30] + filePath
								+ messages[70] + (totalVerified + i);
						}
					}
					totalVerified += bytesRead;
					continue;
				}
				//payloadBuffer
				while(true) {
					int bytesRead = inputStream.read(inputBuffer, 0, inputBuffer.length);
					if(bytesRead < 0) {
						break;
					}
					try {
						payloadBuffer.get(expectedBytes, 0, bytesRead);
					}catch(BufferUnderflowException e) {
						return messages[30] + filePath
							+ messages[70] + (totalVerified + bytesRead);
					}
					for(int i = 0;i < bytesRead;++i) {
						if(inputBuffer[i] != expectedBytes[i]) {
							return messages[30] + filePath
								+ messages[70] + (totalVerified + i);
						}
					}
					totalVerified += bytesRead;
				}
				break;
			}
		}catch(final IOException e) {
			return describeWriteFailure(e, file, messages[49]);
		}finally {
			releaseLock(lock, filePath);
			closeQuietly(inputStream);
		}
		if(totalVerified < expectedSize) {
			return messages[55] + filePath + messages[36] + totalVerified;
		}
		return null;
	}
	public static void canonicalizeName(final File file) {
		if(!file.exists()) {
			return;
		}
		File canonical = canonicalFile(file);
		if(canonical.getName().equals(file.getName())) {
			return;
		}
		canonical.renameTo(file);
	}
	public static void closeQuietly(final Closeable closeable) {
		if(closeable == null) {
			return;
		}
		try {
			closeable.close();
		}catch(final IOException closeError) {
			if(closeable instanceof ServerSocket) {
				logWriteError(closeError, messages[7]);
				return;
			}
			if(closeable instanceof Socket) {
				logWriteError(closeError, messages[60]);
				return;
			}
			if(closeable instanceof RandomAccessFile) {
				logWriteError(closeError, messages[1]);
				return;
			}
			if(closeable instanceof Reader) {
				logWriteError(closeError, messages[72]);
				return;
			}
			if(closeable instanceof Writer) {
				logWriteError(closeError, messages[17]);
				return;
			}
			if(closeable instanceof InputStream) {
				logWriteError(closeError, messages[57]);
				return;
			}
			if(closeable instanceof OutputStream) {
				logWriteError(closeError, messages[102]);
				return;
			}
			if(closeable instanceof ZipFile) {
				logWriteError(closeError, messages[37]);
				return;
			}
			logWriteError(closeError, closeable.getClass().getName());
		}
	}
	
	public static void closeStream(final OutputStream stream) {
		if(stream == null) {
			return;
		}
		try {
			stream.close();
		}catch(IOException e) {
			final String message = e.getMessage();
			if(message == null || !message.startsWith(messages[94])) {
				logWriteError(e, messages[28]);
			}
		}
	}

	public static FileOutputStream openForWrite(final File file) throws FileNotFoundException {
		try {
			return new FileOutputStream(file);
		}catch(final FileNotFoundException first) {
			if(!file.exists()) {
				throw first;
			}
			try {
				return new FileOutputStream(file);
			}catch(final FileNotFoundException second) {
				if(!file.exists()) {
					throw second;
				}
				ThreadUtil.sleepQuietly(10);
				try {
					return new FileOutputStream(file);
				}catch(final FileNotFoundException third) {
					if(!file.exists()) {
						throw third;
					}
					ThreadUtil.sleepQuietly(100);
					return new FileOutputStream(file);
				}
			}
		}
	}
	public static RandomAccessFile openRandomAccess(final File file) throws FileNotFoundException {
		try {
			return new RandomAccessFile(file, messages[19]);
		}catch(final FileNotFoundException first) {
			if(!file.exists()) {
				throw first;
			}
			try {
				return new RandomAccessFile(file, messages[15]);
			}catch(final FileNotFoundException second) {
				if(!file.exists()) {
					throw second;
				}
				ThreadUtil.sleepQuietly(10);
				try {
					return new RandomAccessFile(file, messages[15]);
				}catch(final FileNotFoundException third) {
					if(!file.exists()) {
						throw third;
					}
					ThreadUtil.sleepQuietly(100);
					return new RandomAccessFile(file, messages[15]);
				}
			}
		}
	}
	public static File createTempDirectory() {
		File tmpDir;
		for(int attempt = 0;attempt < 10;attempt++) {
			try {
				tmpDir = File.createTempFile(messages[24], "");
			}catch(final IOException e) {
				continue;
			}
			if(!tmpDir.delete() && tmpDir.exists()) {
				String path = tmpDir.getAbsolutePath();
				Log.warn(messages[32] + path + messages[64]);
			}
			tmpDir = new File(tmpDir.getParentFile(), tmpDir.getName() + messages[85]);
			if(tmpDir.exists()) {
				continue;
			}
			if(tmpDir.mkdir()) {
				return tmpDir;
			}
		}
		return null;
	}

	public static File createNumberedDirectory(final String nameBase) {
		final String parentDir = System.getProperty(messages[39]);
		int number = 0;
		while(true) {
			File dir = new File(parentDir, nameBase + number);
			if(!dir.exists()) {
				if(dir.mkdir()) {
					return dir;
				}
				if(number > 1000) {
					break;
				}
			}
			++number;
		}
		return null;
	}

	public static void deleteFile(final File file, final String description) {
		if(file.delete()) {
			return;
		}
		if(!file.exists()) {
			return;
		}
		final String path = file.getAbsolutePath();
		Log.warn(messages[16] + path + messages[82] + description + messages[92]);
	}
	public static String describeFile(final File file) {
		return messages[78] + file.getAbsolutePath() + messages[29];
	}

	public static boolean deleteDirectory(final File dir, final String printPath) {
		// Using recursion.
		boolean fail = false;
		final File[] children = dir.listFiles();
		if(children == null) {
			return true;
		}
		for(final File child : children) {
			if(child.isFile()) {
				if(!child.delete()) {
					fail = true;
				}
				continue;
			}
			if(!child.isDirectory()) {
				continue;
			}
			if(!deleteDirectory(child, null)) { // Delete contents.
				fail = true;
				continue;
			}
			if(!child.delete()) {
				fail = true;
			}
		}
		if(fail && printPath != null) {
			final String path = dir.getAbsolutePath();
			Log.warn(messages[59] + path + messages[99] + printPath + messages[35]);
		}
		return !fail;
	}

	public static String describeFileError(final Exception e, final File file) {
		final String path = file.getAbsolutePath();
		return messages[101] + path + messages[53] + ExceptionFormatter.format(e);
	}

	/**
	* @param part - the name used when {@code content} is null.
	* @param content - a file which serves as the source for the returned file name.
	* @param ending - a string to be appended to the file name.
	* @param suffix - use this to strip any suffix from the name of the content file, before {@code ending} is added.  This can be null.
	*/
	public static String buildFileName(
		final String part, final File content, final String ending, final String suffix
	){
		if(content == null) {
			return part + ending;
		}
		String fileName = content.getName();
		if(suffix != null && fileName.endsWith(suffix)){
			fileName = fileName.substring(0, fileName.length() - suffix.length());
		}
		String parent = parentPath(content);
		if(parent == null) {
			return fileName + ending;
		}
		parent = parentPath(content);
		return fileName + ending + messages[4] + parent;
	}
	public static String pathOrName(final File file) {
		if(file == null){
			return messages[50];
		}
		final String parent = file.getParent();
		if(parent == null){
			return messages[63] + file.getName();
		}
		return messages[76] + file.getName() + messages[5] + parent;
	}


	public static String describeFailure(final Exception e, final File file, final String action) {
		final String path = file.getAbsolutePath();
		return messages[83] + path + messages[58] + action + messages[40] + ExceptionFormatter.format(e);
	}
	public static String describeWriteFailure(final Exception e, final File file, final String action) {
		final String path = file.getAbsolutePath();
		return messages[93] + action + messages[11] + path + messages[53] + ExceptionFormatter.format(e);
	}

	public static File absoluteNormalized(final File file) {
		return new File(normalizePath(file.getAbsolutePath()));
	}
	public static String normalizePath(final String path) {
		File file = new File(path);
		List<String> elements = new ArrayList<>();
		while(file != null){
			String element = file.getName();
			File parent = file;
			file = file.getParentFile();
			if((file == null) && (element.isEmpty())) {
				//For now, copy any volume name.
				String disk = parent.getPath();
				if(disk.endsWith(File.separator)) {
					disk = disk.substring(0, disk.length() - 1);
				}
				elements.add(disk); //Could be drive name, etc.
				continue;
			}
			if(!element.isEmpty()) {
				elements.add(element);
			}
		}
		//Now resolve the elements, starting from the last one.
		int count = elements.size();
		List<String> kept = new ArrayList<>(count);
		int currentDepth = 0;
		for(int i = 0;i < count;++i){
			final String element = elements.get(i);
			if(element.equals("")){
				//We somehow got a blank String.
				continue;
			}
			if(element.equals(messages[33])) {
				currentDepth++;
				continue;
			}
			if(currentDepth > 0 && i < count - 1) {
				currentDepth--;
				continue;
			}
			kept.add(element);
		}
		StringBuilder normPath = new StringBuilder();
		count = kept.size();
		normPath.append(kept.get(count - 1));
		for(int i = count - 2;i >= 0;--i) {
			normPath.append(File.separatorChar);
			normPath.append(kept.get(i));
		}
		return normPath.toString();
	}
	//Scan the directory tree and put all files that can be accessed from the given file into a set.
	public static void collectFiles(final File file, final Set<? super File> collected) {
		collected.add(file);
		File[] children = file.listFiles();
		if(children == null) {
			return;
		}
		for(File child : children) {
			if(!collected.contains(child)) {
				collectFiles(child, collected);
			}
		}
	}
	public static File canonicalFile(final File file) {
		return PathUtil2.canonicalFile(file);
	}
	public static File toCanonicalFile(final File file) {
		if(file == null) {
			return null;
		}
		try {
			//Only the parent is made canonical; the last name
			// in the path is kept as given.
			File parent = file.getCanonicalFile().getParentFile();
			return new File(parent, file.getName());
		}catch(IOException|SecurityException e) {
			return new File(normalizePath(file.getAbsolutePath()));
		}
	}
	public static String canonicalPath(final File file) {
		return PathUtil2.canonicalPath(file);
	}
	
	//Get the most specific rooted path that contains all files.
	public static String commonParentPath(
		final List<? extends File> files
	){
		if(files.isEmpty()) {
			return null;
		}
		for(File file: files) {
			if(file == null) {
				return null;
			}
		}
		if(files.size() == 1) {
			//Drop last element.  If it is a directory, we still want to traverse that directory.
			return parentDirectory(files.get(0).getAbsolutePath());
		}
		String prefix = commonPrefix(
			files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath()
		);
		for(int i = 2;i < files.size() && prefix != null;++i) {
			prefix = commonPrefix(prefix, files.get(i).getAbsolutePath());
		}
		return parentDirectory(prefix);
	}
	public static String commonPrefix(final String path, final CharSequence other){
		if(path == null || other == null){
			return null;
		}
		int length = Math.min(path.length(), other.length());
		int divAt = 0;
		for(int i = 0;i < length;++i){
			if(path.charAt(i) != other.charAt(i)){
				break;
			}
			if(i == length - 1 || path.charAt(i) == File.separatorChar) {
				//The last element may be equal up to where other ends.
				divAt = i + 1;
			}
		}
		if(divAt == 0){
			return null;
		}
		return path.substring(0, divAt);
	}


	public static File parentOrSelf(final File file){
		if(file == null){
			return file;
		}
		if(file.isDirectory()){
			return file;
		}
		return file.getParentFile();
	}
	public static String parentDirectory(final String path){
		if(path == null){
			return null;
		}
		final File file = new File(path);
		if(file.isDirectory()){
			//Simply return the given path.
			return path;
		}
		int index = path.lastIndexOf(File.separatorChar);
		if(index >= 0){
			final String namePart = path.substring(0, index + 1);
			final File nameFile = new File(namePart);
			if(nameFile.isDirectory()){
				return namePart;
			}
		}
		return null;
	}
	public static String parentPath(final File file){
		final File parent = file.getParentFile();
		if(parent != null){
			return parent.getAbsolutePath();
		}
		return null;
	}
	public static String parentPathOf(final String name){
		final File parent = new File(name).getParentFile();
		if(parent != null){
			return parent.getAbsolutePath();
		}
		return null;
	}
	public static String describeUrl(final URL url){
		return messages[10] + url + messages[48];
	}
	public static String describeNotFound(final File file){
		final String name = file.getAbsolutePath();
		return messages[14] + name + messages[29];
	}
	public static boolean isAncestor(final File ancestor, final File descendant){
		if(!ancestor.isDirectory()){
			return false;
		}
		final String ancestorPath = ancestor.getAbsolutePath();
		final String descendantPath = descendant.getAbsolutePath();
		if(descendantPath.startsWith(ancestorPath)){
			int divAt = ancestorPath.length()
				- (ancestorPath.endsWith(File.separator)? 1 : 0);
			if(descendantPath.length() > divAt){
				if(descendantPath.charAt(divAt) == File.separatorChar){
					return true;
				}
			}
		}
		File current = descendant;
		while(current != null){
			if(sameCanonicalFile(current, ancestor)){
				return true;
			}
			current = current.getParentFile();
		}
		return false;
	}
	public static char[] readAll(
		final Reader reader, final int[] resultCountArr
	){
		char[] dest = new char[1000];
		int validLen = 0;
		int count;
		try{
			while((count = reader.read(dest, validLen, dest.length - validLen)) >= 0){
				validLen += count;
				if(validLen >= dest.length){
					char[] newDest = new char[2*dest.length];
					System.arraycopy(dest, 0, newDest, 0, dest.length);
					dest = newDest;
				}
			}
		}catch(IOException e){
			resultCountArr[0] = 0;
			return new char[0];
		}
		resultCountArr[0] = validLen;
		return dest;
	}
	public static ByteFileResult readBytes(final File file, final int limit){
		final String path = file.getAbsolutePath();
		FileInputStream inputStream;
		try{
			inputStream = new FileInputStream(file);
		}catch(FileNotFoundException e){
			return new ByteFileResult(describeFailure(
				e, file, messages[90]
			));
		}
		FileLock lock = null;
		try{
			try{
				lock = lockChannel(inputStream.getChannel(), true, path);
			}catch(IOException e){
				return new ByteFileResult(messages[31]
					+ path + messages[18] + ExceptionFormatter.format(e)
				);
			}
			long longLength = file.length();
			if(limit <= 0 && longLength > Integer.MAX_VALUE) {
				return new ByteFileResult(messages[44]
					+ path + messages[41]
				);
			}
			int sizeOfArr;
			if(limit > 0) {
				sizeOfArr = (int)Math.min(limit, longLength);
			}else {
				sizeOfArr = (int)longLength;
			}
			byte[] bytes = new byte[sizeOfArr];
			int offset = 0;
			int amountToRead = bytes.length;
			int byteCountRead;
			try{
				while(amountToRead > 0){
					byteCountRead = inputStream.read(bytes, offset, amountToRead);
					if(byteCountRead < 0){
						break;
					}
					offset += byteCountRead;
					amountToRead -= byteCountRead;
				}
			}catch(IOException e){
				return new ByteFileResult(describeWriteFailure(
					e, file, messages[49]
				));
			}
			if(offset < sizeOfArr) {
				return new ByteFileResult(messages[42] + path
					+ messages[71]
				);
			}
			return new ByteFileResult(bytes, offset);
		}finally{
			releaseLock(lock, path);
			closeQuietly(inputStream);
		}
	}

	public static DecodedText readText(
		final File file,
		final Charset charset
	){
		return readText(file, charset, 0, EnumSet.noneOf(ReadOption.class));
	}
	public static DecodedText readText(
		final File file,
		final Charset charset,
		final int limit
	){
		return readText(file, charset, limit, EnumSet.noneOf(ReadOption.class));
	}
	public static DecodedText readText(
		final File file,
		final Charset charset,
		EnumSet<ReadOption> options
	){
		return readText(file, charset, 0, options);
	}
	public static DecodedText readText(
		final File file,
		final Charset charset,
		final int limit,
		EnumSet<ReadOption> options
	){
		final String path = file.getAbsolutePath();
		DecodedText result = new DecodedText();
		result.exists = file.exists();
		if(!result.exists){
			result.error = messages[55]
				+ path + messages[103];
			return result;
		}
		long longLength = file.length();
		if(longLength > Integer.MAX_VALUE){
			result.error = messages[55]
				+ path + messages[3];
			return result;
		}
		int sizeOfArr = (int)longLength;
		byte[] bytes = new byte[sizeOfArr];
		result.lastModified = file.lastModified();
		int offset = 0;
		FileInputStream inputStream;
		try{
			inputStream = new FileInputStream(file);
		}catch(FileNotFoundException e){
			result.error = describeFailure(
				e, file, messages[49]
			);
			return result;
		}
		FileLock lock = null;
		try{
			try{
				lock = lockChannel(inputStream.getChannel(), true, path);
			}catch(IOException e){
				result.error = messages[68]
					 + path + messages[0] + ExceptionFormatter.format(e);
				return result;
			}
			int byteCountRead;
			int amountToRead = bytes.length;
			while(amountToRead > 0){
				try{
					byteCountRead
						= inputStream.read(bytes, offset, amountToRead);
				}catch(IOException e){
					result.error = describeWriteFailure(
						e, file, messages[49]
					);
					return result;
				}
				if(byteCountRead < 0){
					break;
				}
				if((offset += byteCountRead) < 0){
					result.error = messages[55] + path
						+ messages[8];
					return result;
				}
				amountToRead -= byteCountRead;
				if(
					amountToRead == 0
					&& (limit <= 0 || offset < limit)
				) {
					amountToRead = (bytes.length + 10)/2;
					if(
						amountToRead < 0 //Note: (2**31 - 1)+11 will cause such result.
						|| bytes.length + amountToRead < 0
					) {
						//Do not roll over to a negative array size.
						amountToRead = Integer.MAX_VALUE - bytes.length;
					}
					byte[] newBytes = new byte[bytes.length + amountToRead];
					System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
					bytes = newBytes;
				}
			}
			if(offset < sizeOfArr) {
				//File size changed while reading.  Use actual
				// amount read.
				result.warning = messages[91];
			}else if(offset > sizeOfArr) {
				result.warning = messages[73];
			}
		}finally{
			releaseLock(lock, path);
			closeQuietly(inputStream);
		}
		if(offset % 2 == 1){
			if(charset instanceof Utf16Charset) {
				result.utf16 = true;
				result.error = messages[89]
					+ file.getAbsolutePath() + messages[84]
					+ charset.displayName()
					+ messages[100]
				;
				return result;
			}
		}
		CharBuffer text;
		try{
			DecodeResult decoded
				= CharsetRegistry.decode(bytes, 0, offset, charset);
			text = decoded.getText();
			result.bomLength = decoded.getBomLength();
			result.charset = decoded.getCharset();
		}catch(EncodeException e){
			result.utf16 = true;
			result.error = messages[96]
				+ file.getAbsolutePath() + messages[2]
				+ charset.displayName() + messages[98]
				+ ExceptionFormatter.format(e) + messages[79];
			return result;
		}
		result.bytes = text.array();
		result.length = text.length();
		if(options.contains(ReadOption.NEWLINES)) {
			result.length = StringOrder.normalizeNewlines(result.bytes, result.length);
		}
		return result;
	}
	
	public static UrlText readUrlText(final URL url, final Charset charset) {
		InputStream inputStream;
		try {
			inputStream = url.openStream();
		}catch(IOException e) {
			return new UrlText(describeUrlFailure(e, url), true);
		}
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(inputStream, charset)
		);
		StringBuilder text = new StringBuilder();
		try{
			String line;
			while((line = reader.readLine()) != null){
				text.append(line);
				text.append('\n');
			}
		}catch(IOException e){
			return new UrlText(describeUrlReadFailure(e, url), true);
		}finally {
			closeQuietly(reader);
		}
		return new UrlText(text.toString(), false);
	}
	
	private static void releaseLock(final FileLock lock, final String path) {
		if(lock == null) {
			return;
		}
		try {
			lock.release();
		}catch(IOException ignore) {
		}
	}
	public static boolean sameCanonicalFile(File first, File second) {
		return (first == null) == (second == null) && (first == null ||
			canonicalFile(first).equals(canonicalFile(second))
		);
	}
	public static FileLock lockChannel(
		final FileChannel channel, boolean shared, final String path
	) throws IOException {
		return lockChannelRange(channel, 0l, Long.MAX_VALUE, shared, path);
	}
	public static FileLock lockChannelRange(
		final FileChannel channel,
		final long from, final long size, final boolean shared, final String path
	) throws IOException {
		try{
			return tryLockWithRetry(channel, from, size, shared, path);
		}catch(OverlappingFileLockException e) {
			String origin = StackTraces.stackTraceOf(new RuntimeException());
			String message = ExceptionFormatter.format(e)
				+ messages[12] + path
				+ messages[77] + System.currentTimeMillis()
				+ "\n" + origin
				+ messages[38]
			;
			throw new RuntimeException(message);
		}
	}
	public static FileLock tryLockWithRetry(
		final FileChannel channel,
		final long from, final long size,
		final boolean shared, final String path
	) throws IOException {
		for(int attempt = 0;attempt < 4;++attempt) {
			FileLock lock;
			try {
				lock = channel.tryLock(from, size, shared);
			}catch(final ClosedChannelException e) {
				throw e;
			}catch(final IOException e) {
				return null;
			}catch(final Error e) {
				//An Error caused by an IOException counts as a failed lock.
				Throwable cause = e.getCause();
				if(cause instanceof IOException) {
					return null;
				}
				throw e;
			}
			if(lock != null) {
				return lock;
			}
			if(attempt == 1) {
				ThreadUtil.sleepQuietly(10);
			}else if(attempt == 2) {
				ThreadUtil.sleepQuietly(100);
			}
		}
		throw new IOException(messages[46]);
	}
	
	public static File fileFromUri(final URI uri){
		if(!uri.getScheme().equals(messages[97])){
			return null;
		}
		return new File(uri);
	}
	public static String describeUriFailure(final Exception e, final URI uri){
		return messages[62] + uri + messages[53]
			+ ExceptionFormatter.format(e);
	}
	public static String describeUrlFailure(final Exception e, final URL url){
		return messages[56] + url + messages[53]
			+ ExceptionFormatter.format(e);
	}
	public static String describeUriReadFailure(final Exception e, final URI uri){
		return messages[67] + uri + messages[87]
			+ ExceptionFormatter.format(e);
	}
	public static String describeUrlReadFailure(final Exception e, final URL url){
		return messages[20] + url + messages[53]
			+ ExceptionFormatter.format(e);
	}
	public static String describeUriError(final Exception e, final URI uri){
		return messages[23] + uri + messages[53]
			+ ExceptionFormatter.format(e);
	}
	public static boolean saveWithDialog(final File file,
		final Charset charset,
		final boolean bom,
		final char[] content,
		final int count,
		final boolean askOverwrite,
		final boolean verifyFailMessage,
		final Component parent
	) {
		if(askOverwrite && file.exists()) {
			if(!MessageDialog.confirmFileReplace(parent, file)) {
				return false;
			}
		}
		EnumSet<FileWriteOption> writeOptions;
		if(bom) {
			writeOptions = EnumSet.of(FileWriteOption.BOM);
		}else {
			writeOptions = EnumSet.noneOf(FileWriteOption.class);
		}
		String error = FileOps.writeText(
			file, charset,
			content, count, writeOptions
		);
		if(error == null) {
			return true;
		}
		if(!verifyFailMessage) {
			return false;
		}
		MessageDialog.showError(parent, error);
		return false;
	}
	public static String writeText(
		final File file,
		final Charset charset,
		EnumSet<FileWriteOption> writeOptions,
		final String str
	) {
		final char[] content = str.toCharArray();
		return writeText(file, charset, content, content.length, writeOptions);
	}
	
	public static boolean saveWithDialog(
		final File file,
		final Charset charset,
		final boolean bom,
		final String content,
		final boolean respectExistingFile,
		final boolean verifyFailMessage,
		final Component parent
	) {
		final char[] chars = content.toCharArray();
		return saveWithDialog(
			file, charset, bom,
			chars, chars.length, respectExistingFile, verifyFailMessage,
			parent
		);
	}
	public static String writeText(
		final File file,
		final Charset charset,
		final char[] text,
		final int textLen,
		EnumSet<FileWriteOption> writeOptions
	) {
		canonicalizeName(file);
		boolean userSave = writeOptions.contains(FileWriteOption.USER_SAVE);
		ByteBuffer dataBuffer;
		try {
			dataBuffer = CharsetRegistry.encode(text, 0, textLen, charset);
		}catch(EncodeException e) {
			int pos = e.getPosition();
			String posStr = "";
			if(pos >= 0) {
				String partial = StringOrder.truncatedPrefix(text, textLen, pos);
				posStr = messages[13] + partial
					+ "";
			}
			return messages[34] + ExceptionFormatter.format(e) + posStr;
		}
		ByteBuffer bomBuffer = null;
		final String path = file.getAbsolutePath();
		FileOutputStream outputStream;
		try{
			outputStream = new FileOutputStream(file);
		}catch(final FileNotFoundException e){
			return describeFailure(
				e, file, messages[66]
			);
		}
		FileLock lock = null;
		try{
			try{
				lock = lockChannel(outputStream.getChannel(), false, path);
			}catch(final IOException e){
				return messages[95]
					+ path + messages[26] + ExceptionFormatter.format(e);
			}
			if(writeOptions.contains(FileWriteOption.BOM)) {
				byte[] bomBytes = CharsetRegistry.bomBytes(charset);
				if(bomBytes != null) {
					bomBuffer = ByteBuffer.wrap(bomBytes);
				}
			}
			try{
				if(bomBuffer != null) {
					outputStream.getChannel().write(bomBuffer);
				}
				outputStream.getChannel().write(dataBuffer);
				outputStream.flush();
			}catch(final IOException e){
				return describeWriteFailure(
					e, file, messages[69]
				) + messages[6];
			}
		}finally{
			releaseLock(lock, path);
			closeQuietly(outputStream);
		}
		if(!writeOptions.contains(FileWriteOption.CHECK)) {
			return null;
		}
		if(bomBuffer != null) {
			bomBuffer.rewind();
		}
		dataBuffer.rewind();
		String veriMessage = verifyContent(
			file, bomBuffer, dataBuffer,
			writeOptions.contains(FileWriteOption.DETAIL_CHECK)
		);
		if(veriMessage == null) {
			return null;
		}
		//The first writing or its verification failed.
		// Re-write the file once.
		try{
			outputStream = new FileOutputStream(file);
		}catch(final FileNotFoundException e){
			return describeFailure(
				e, file, messages[69]
			);
		}
		try{
			if(bomBuffer != null) {
				bomBuffer.rewind();
			}
			dataBuffer.rewind();
			try{
				lock = lockChannel(outputStream.getChannel(), false, path);
			}catch(final IOException e){
				return messages[27]
					+ path + messages[18] + ExceptionFormatter.format(e);
			}
			try{
				if(bomBuffer != null) {
					outputStream.getChannel().write(bomBuffer);
				}
				outputStream.getChannel().write(dataBuffer);
				outputStream.flush();
			}catch(final IOException e){
				String addition = userSave? messages[74] : "";
				return describeWriteFailure(e, file, messages[69])
					 + messages[45]
					 + addition;
			}
		}finally{
			releaseLock(lock, path);
			closeQuietly(outputStream);
		}
		dataBuffer.rewind();
		veriMessage = verifyContent(
			file, bomBuffer, dataBuffer,
			writeOptions.contains(FileWriteOption.DETAIL_CHECK)
		);
		if(veriMessage == null) {
			//The second writing succeeded and verified where the first one failed.
			return null;
		}
		//Verification failed again after the second write.
		return messages[25] + veriMessage;
	}
	public static String writeText(
		final File file,
		final Charset charset,
		final String fullText,
		EnumSet<FileWriteOption> writeOptions
	){
		final char[] chars = fullText.toCharArray();
		return writeText(file, charset, chars, chars.length, writeOptions);
	}
	private static void logWriteError(final IOException e, final String intro) {
		String name = AppInfo.getName();
		String version = (name == null)? "" : (" " + name
			+ messages[75]);
		MessageDialog.showNotice(
			null, messages[86] + intro + messages[12]
				+ ExceptionFormatter.format(e)
				+ messages[22] + version
		);
	}
	public static File checkTrailingSpace(
		final File file
	){
		if(file == null){
			return null;
		}
		//Only existing files whose name ends with a space are checked.
		// If the check rejects the path, the matching part is removed.
		try{
			if(!file.getName().endsWith(" ")){
				return file;
			}
			if(!file.exists()){
				return file;
			}
			ClassNames.validate(file);
		}catch(InvalidPathException e){
			String path = file.getPath();
			path = path.replaceAll(messages[52], "");
			return new File(path);
		}
		return file;
	}
	public static boolean isEquivalentFile(File a, File b) {
		if((a == null) != (b == null)) {
			return false;
		}
		if(a == null) {
			return true;
		}
		if(!sameCanonicalFile(a, b)) {
			return false;
		}
		Class<? extends File> typeA = a.getClass();
		Class<? extends File> typeB = b.getClass();
		if(!typeA.equals(typeB)) {
			return false;
		}
		return true;
	}
	public static boolean isEqualFile(File a, File b) {
		if((a == null) != (b == null)) {
			return false;
		}
		if(a == null) {
			return true;
		}
		if(!a.equals(b)) {
			return false;
		}
		Class<? extends File> typeA = a.getClass();
		Class<? extends File> typeB = b.getClass();
		if(!typeA.equals(typeB)) {
			return false;
		}
		return true;
	}

	public static File normalizeFile(final File file) {
		try {
			File normFile = file.toPath().normalize().toFile();
			if(!sameCanonicalFile(normFile, file)) {
				return file;
			}
			return normFile;
		}catch(InvalidPathException e) {
			return file;
		}
	}
	public static File findDefaultDirectory() {
		File dir;
		if(Platform.isMacOs()) {
			dir = new File(System.getProperty(messages[9])
				+ File.separator + messages[81]);
		}else {
			dir = FileSystemView.getFileSystemView()
				.getDefaultDirectory();
			if(dir == null){
				dir = new File(System.getProperty(messages[51]));
			}
		}
		boolean fallBack = false;
		while(true){
			if(dir.exists() && dir.isDirectory()){
				return dir;
			}
			final File parent = dir.getParentFile();
			if(parent == null){
				if(fallBack){
					//Something went wrong.
					return dir;
				}
				dir = new File(System.getProperty(messages[65]));
				fallBack = true;
				continue;
			}
			dir = parent;
		}
	}

	private static char[] unmaskSingle(final String s) {
		char[] chars = s.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= 0x15;
		}
		return chars;
	}

	private static String decodeMessage(final int key, final char[] chars) {
		for(int i = 0;i < chars.length;++i) {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/** Whether the two name the same file or folder (after their paths are made canonical). */
	public static boolean isSameLocation(final File a, final File b) {
		return a != null && b != null && canonicalFile(a).equals(canonicalFile(b));
	}
}
