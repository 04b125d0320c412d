package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CopyFiles {
	/**
	 * To copy one file to exactly the path dest, replacing a file already there
	 * 
	 * @param src The original source file
	 * @param dest The path of the copy
	 * 
	 */
	public static void copyFile(String src, String dest) throws IOException {
		// The parent folders of dest must already exist. A folder given as src is copied empty,
		// without its contents.
		Files.copy(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
	}
}
