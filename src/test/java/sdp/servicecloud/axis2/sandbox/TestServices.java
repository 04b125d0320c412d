package sdp.servicecloud.axis2.sandbox;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.ZipUtils;

/** Builds the test services: the classes of package testservice, compiled by the build. */
public class TestServices {

	/** The class file of a test class. */
	public static File classFile(Class<?> c) {
		// Assumes the working folder is the project root, with test classes compiled to
		// target/test-classes.
		return new File("target/test-classes/" + c.getName().replace('.', '/') + ".class");
	}

	/** Lays out an unpacked service: META-INF/services.xml and the classes in their package folders. */
	public static File folder(File folder, Class<?>... classes) throws IOException {
		new File(folder, "META-INF").mkdirs();
		Files.write(new File(folder, "META-INF/services.xml").toPath(), "<service/>".getBytes("UTF-8"));
		for (Class<?> c : classes) {
			File dest = new File(folder, c.getName().replace('.', '/') + ".class");
			dest.getParentFile().mkdirs();
			// Files.copy fails if dest already exists, so each folder can be laid out only once.
			Files.copy(classFile(c).toPath(), dest.toPath());
		}
		return folder;
	}

	/** Zips such a service to dir/name.aar. */
	public static File archive(File dir, String name, Class<?>... classes) throws IOException {
		File aar = new File(dir, name + ".aar");
		// The service folder stays beside the archive, under the archive's name without .aar.
		ZipUtils.compress(folder(new File(dir, name), classes).getPath(), aar.getPath());
		return aar;
	}

	/**
	 * Deletes children first, because File.delete fails on a folder that is not empty. Failures
	 * are ignored.
	 */
	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		f.delete();
	}
}
