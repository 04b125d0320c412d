/*
 * Tests the unpack, copy and re-zip steps on an archive built from the compiled Echo class, and
 * that unpacking refuses an entry whose path climbs out of the target folder; the temporary folder
 * rule removes all output afterwards.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdp.servicecloud.axis2.sandbox.TestServices;
import testservice.Echo;

public class UnzipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void serviceIsUnpackedCopiedAndZippedAfterTheDelay() throws Exception {
		File unzip = new File(tmp.getRoot(), "unzip");
		Unzip.unzipFile(unzip.getPath(), TestServices.archive(tmp.getRoot(), "echo", Echo.class));
		assertTrue(new File(unzip, "testservice/Echo.class").isFile());

		File copy = tmp.newFolder("copy");
		// The expected path shows the folder itself, not just its content, is copied into the
		// destination.
		new CopyFolder().copyFile(unzip.getPath(), copy.getPath());
		assertTrue(new File(copy, "unzip/META-INF/services.xml").isFile());

		File archive = new File(tmp.getRoot(), "out/echo.aar");
		// A delay of zero lets the timer zip at once; the loop polls getFinish while it stays
		// true, and the timeout ends the test if it never turns false.
		EggTimer timer = new EggTimer(0, unzip.getPath(), archive.getPath(), "unzip");
		timer.start();
		while (timer.getFinish()) {
			Thread.sleep(50);
		}
		ZipFile zip = new ZipFile(archive);
		assertNotNull(zip.getEntry("META-INF/services.xml"));
		assertNotNull(zip.getEntry("testservice/Echo.class"));
		zip.close();
	}

	@Test
	public void entryOutsideTheTargetIsRefused() throws Exception {
		File evil = new File(tmp.getRoot(), "evil.aar");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil));
		zos.putNextEntry(new ZipEntry("../evil.txt"));
		zos.write(1);
		zos.close();
		try {
			Unzip.unzipFile(new File(tmp.getRoot(), "unzip").getPath(), evil);
			fail();
		} catch (Exception e) {
			assertEquals("Invalid zip entry \"../evil.txt\"", e.getMessage());
		}
		// Nothing may be written one level above the target even though the entry was refused.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}
}
