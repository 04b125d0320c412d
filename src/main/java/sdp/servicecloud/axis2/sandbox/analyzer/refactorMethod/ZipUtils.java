package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	//服务名,即被压缩的目录名
	private String servicename;

	public ZipUtils(String servicename) {
		this.servicename = servicename;
	}

	/**
	 * To zip the contents of a folder, so that the archive's root is the inside of the folder
	 * 
	 * @param folder The folder to zip
	 * @param archive The path of the archive
	 * 
	 */
	public static void compress(String folder, String archive) throws IOException {
		// getAbsoluteFile lets a bare archive name with no folder still give the working folder as
		// its parent.
		File parent = new File(archive).getAbsoluteFile().getParentFile();
		parent.mkdirs();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive));
		try {
			// An empty prefix puts the folder's children at the archive root, so folder/a/b.txt is
			// stored as a/b.txt.
			compress(zos, new File(folder), "");
		} finally {
			zos.close();
		}
	}

	private static void compress(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		for (File f : files) {
			if (f.isDirectory()) {
				// Each folder gets its own entry ending in "/", so empty folders survive the zip.
				zos.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
				zos.closeEntry();
				compress(zos, f, prefix + f.getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(prefix + f.getName()));
				Files.copy(f.toPath(), zos);
				zos.closeEntry();
			}
		}
	}
}
