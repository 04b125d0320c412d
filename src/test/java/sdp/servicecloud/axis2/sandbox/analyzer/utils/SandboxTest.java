/*
 * Runs services through the sandbox end to end: a violating archive must print its records and not
 * be zipped, a clean one must come back zipped with the aspect files and wrapped in a
 * deployRemoteService element, and the helpers for the cut, the aop file, file refactoring and the
 * deployer lookup are checked one by one. The aop file and the cut in conf are rewritten in place,
 * so each test saves their bytes first and writes them back after, and also deletes the unpacked
 * folders that the shared names leave under temp.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;
import java.util.zip.ZipFile;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMText;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdp.servicecloud.axis2.sandbox.TestServices;
import sdp.servicecloud.axis2.sandbox.analyzer.AspectClassAdapter;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.ZipUtils;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import testservice.Echo;
import testservice.Quit;
import testservice.Storage;

public class SandboxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Bytes of the aop file and the cut as they were before the test, written back by restoreConf.
	 */
	private byte[] aop;
	private byte[] cut;

	// the code rewrites both in place
	@Before
	public void keepConf() throws Exception {
		aop = Files.readAllBytes(Paths.get(ShareVar.aopfiledir));
		cut = Files.readAllBytes(Paths.get(ShareVar.cutfiledir));
	}

	@After
	public void restoreConf() throws Exception {
		Files.write(Paths.get(ShareVar.aopfiledir), aop);
		Files.write(Paths.get(ShareVar.cutfiledir), cut);
		// a later run of the same name would check these classes too
		TestServices.delete(new File(ShareVar.temp + "networkcall.aar"));
		TestServices.delete(new File(ShareVar.temp + "echo.aar"));
		TestServices.delete(new File(ShareVar.temp + "rooted.aar"));
	}

	// clears what an earlier run of the name left and gives where the run zips to
	private static File fresh(File aar) {
		// The unpacked folder under temp and the zip under tempZip are both keyed by the archive's
		// file name, so a leftover from an earlier run would be checked or found again.
		TestServices.delete(new File(ShareVar.temp + aar.getName()));
		File zipped = new File(ShareVar.tempZip + aar.getName());
		zipped.delete();
		return zipped;
	}

	// a run as the host makes it
	private static Sandbox sandbox(File aar) throws Exception {
		fresh(aar);
		Sandbox sb = new Sandbox();
		// Wraps the archive in the element a deploy request carries and checks it through the
		// instance method rather than main.
		sb.sandboxIner(new OMEToFile().buildSOAPEnvelope(aar));
		return sb;
	}

	private static String read(ZipFile zip, String entry) throws Exception {
		// The \A delimiter makes Scanner return the whole entry as one token.
		return new Scanner(zip.getInputStream(zip.getEntry(entry)), "UTF-8").useDelimiter("\\A").next();
	}

	private static void assertHoldsAspects(ZipFile zip) throws Exception {
		assertNotNull(zip.getEntry("testservice/Echo.class"));
		assertNotNull(zip.getEntry("testservice/fileIsolation.class"));
		assertTrue(read(zip, "META-INF/aop.xml").contains("<include within=\"testservice.Echo\"/>"));
	}

	@Test
	public void violatingServiceGivesItsRecordsAndIsNotZipped() throws Exception {
		File aar = TestServices.archive(tmp.getRoot(), "networkcall", Quit.class);
		File zipped = fresh(aar);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main reports its records on standard out, so output is captured with autoflush and
		// restored in finally even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Sandbox.main(new String[] { aar.getPath() });
		} finally {
			System.setOut(out);
		}
		String n = System.lineSeparator();
		// Line separators on both sides check that the record appears as a whole line.
		assertTrue(printed.toString().contains(n + "java/lang/System/exit,testuser,networkcall.aar,testservice/Quit,quit" + n));
		assertFalse(zipped.exists());
		// the seconds a check spans, looked up in the log, across a minute too
		assertEquals(Arrays.asList("09:05:59", "09:06:00"), Sandbox.getTimeSpan("9:5:59", "9:6:0"));
	}

	@Test
	public void cleanServiceIsZippedWithAspectsAndHandedBack() throws Exception {
		Sandbox sb = sandbox(TestServices.archive(tmp.getRoot(), "echo", Echo.class));
		assertTrue(sb.getError().isEmpty());
		File zipped = new File(ShareVar.tempZip + "echo.aar");
		ZipFile zip = new ZipFile(zipped);
		assertHoldsAspects(zip);
		zip.close();
		// another host's run keeps its results to itself
		assertFalse(sandbox(TestServices.archive(tmp.getRoot(), "networkcall", Quit.class)).getError().isEmpty());
		// The first instance's error list must stay empty after a second instance found
		// violations.
		assertTrue(sb.getError().isEmpty());

		OMElement element = sb.getElement();
		assertEquals("deployRemoteService", element.getLocalName());
		assertEquals("echo.aar", element.getFirstChildWithName(new QName("fileName")).getText());
		OMText data = (OMText) element.getFirstChildWithName(new QName("fileData")).getFirstOMChild();
		// The fileData text must lead back to the zipped file itself.
		assertEquals(zipped, new OMEToFile().getFile(data));
	}

	@Test
	public void classInTheArchiveRootIsZippedWithAspects() throws Exception {
		File folder = TestServices.folder(tmp.newFolder("rooted"));
		// Placed at the folder root, outside any package folder, so the expected include is just
		// Echo and the cut sits at the archive root.
		Files.copy(TestServices.classFile(Echo.class).toPath(), new File(folder, "Echo.class").toPath());
		File aar = new File(tmp.getRoot(), "rooted.aar");
		ZipUtils.compress(folder.getPath(), aar.getPath());
		sandbox(aar);
		ZipFile zip = new ZipFile(ShareVar.tempZip + "rooted.aar");
		assertNotNull(zip.getEntry("fileIsolation.class"));
		assertTrue(read(zip, "META-INF/aop.xml").contains("<include within=\"Echo\"/>"));
		zip.close();
	}

	@Test(expected = IllegalArgumentException.class)
	public void elementNamedOutsideGetIsRefused() throws Exception {
		File aar = TestServices.archive(tmp.getRoot(), "outside", Echo.class);
		OMElement element = new OMEToFile().buildSOAPEnvelope(aar);
		// A file name climbing out of the get folder must make sandboxIner throw
		// IllegalArgumentException.
		element.getFirstChildWithName(new QName("fileName")).setText("../x");
		new Sandbox().sandboxIner(element);
	}

	@Test
	public void elementIsWrittenBackUnderGet() throws Exception {
		File aar = TestServices.archive(tmp.getRoot(), "wrapped", Echo.class);
		String path = new OMEToFile().OMToFile(new OMEToFile().buildSOAPEnvelope(aar));
		assertEquals(ShareVar.getZip + "wrapped.aar", path);
		assertArrayEquals(Files.readAllBytes(aar.toPath()), Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void modifyAopPointsTheCutAtTheServiceStorage() throws Exception {
		new Sandbox().modifyAop("echo.aar");
		// A null parent keeps the test classpath's copy of fileIsolation from shadowing the
		// rewritten one in conf.
		URLClassLoader loader = new URLClassLoader(new URL[] { new File("conf").toURI().toURL() }, null);
		assertEquals(ShareVar.virStg + "echo.aar/", loader.loadClass("fileIsolation").getField("refactor").get(null));
		loader.close();

		// a cut that sets the field in code gets the path stored, and its other constants stay
		File cut = new File(tmp.getRoot(), "testservice/Storage.class");
		cut.getParentFile().mkdirs();
		Files.copy(TestServices.classFile(Storage.class).toPath(), cut.toPath());
		// Storage's field is an instance field, which Java sets in the constructor rather than as
		// a constant, so this covers a value assigned in code.
		AspectClassAdapter.refactor(cut, "echo.aar");
		loader = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, null);
		Object storage = loader.loadClass("testservice.Storage").newInstance();
		assertEquals(ShareVar.virStg + "echo.aar/", storage.getClass().getField("refactor").get(storage));
		assertEquals("kept", storage.getClass().getField("note").get(storage));
		loader.close();
	}

	@Test(timeout = 180000)
	public void fileRefactorRebuildsTheDeployedService() throws Exception {
		File repository = tmp.newFolder("repository");
		File service = new File(repository, "services/echo.aar");
		service.getParentFile().mkdirs();
		service.createNewFile();
		TestServices.folder(new File(repository, "tempservices/echo.aar"), Echo.class);
		// Points the shared service path at the temporary repository, where the unpacked service
		// sits under tempservices with the same archive name.
		ShareVar.servicedir = service.getPath();
		new FileRefactor().fileR();
		assertFalse(service.exists());
		ZipFile zip = null;
		// The rebuilt archive appears later, so the test polls every half second until it opens as
		// a zip, bounded by the timeout.
		while (zip == null) {
			Thread.sleep(500);
			try {
				zip = new ZipFile(service);
			} catch (IOException e) {
				// not written yet
			}
		}
		assertHoldsAspects(zip);
		zip.close();
	}

	@Test
	public void deployerIsReadFromTheUsersLevelFile() {
		GetServiceDeployer finder = new GetServiceDeployer();
		assertEquals("testuser", finder.getDeployer("networkcall.aar"));
		// An unknown service gives an empty string, not null.
		assertEquals("", finder.getDeployer("unknown.aar"));
	}
}
