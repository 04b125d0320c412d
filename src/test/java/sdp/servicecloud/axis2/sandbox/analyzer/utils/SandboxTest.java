package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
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
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import testservice.Echo;
import testservice.Quit;

public class SandboxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
	}

	private static File sandbox(File aar) throws Exception {
		TestServices.delete(new File(ShareVar.temp + aar.getName()));
		File zipped = new File(ShareVar.tempZip + aar.getName());
		zipped.delete();
		Sandbox.main(new String[] { aar.getPath() });
		return zipped;
	}

	private static String read(ZipFile zip, String entry) throws Exception {
		return new Scanner(zip.getInputStream(zip.getEntry(entry)), "UTF-8").useDelimiter("\\A").next();
	}

	private static void assertHoldsAspects(ZipFile zip) throws Exception {
		assertNotNull(zip.getEntry("testservice/Echo.class"));
		assertNotNull(zip.getEntry("testservice/fileIsolation.class"));
		assertTrue(read(zip, "META-INF/aop.xml").contains("<include within=\"testservice.Echo\"/>"));
	}

	@Test
	public void violatingServiceGivesItsRecordsAndIsNotZipped() throws Exception {
		File zipped = sandbox(TestServices.archive(tmp.getRoot(), "networkcall", Quit.class));
		assertEquals(Arrays.asList("java/lang/System/exit,testuser,networkcall.aar,testservice/Quit,quit"),
				new Sandbox().getError());
		assertFalse(zipped.exists());
	}

	@Test
	public void cleanServiceIsZippedWithAspectsAndHandedBack() throws Exception {
		File zipped = sandbox(TestServices.archive(tmp.getRoot(), "echo", Echo.class));
		Sandbox sb = new Sandbox();
		assertTrue(sb.getError().isEmpty());
		ZipFile zip = new ZipFile(zipped);
		assertHoldsAspects(zip);
		zip.close();

		OMElement element = sb.getElement();
		assertEquals("deployRemoteService", element.getLocalName());
		assertEquals("echo.aar", element.getFirstChildWithName(new QName("fileName")).getText());
		OMText data = (OMText) element.getFirstChildWithName(new QName("fileData")).getFirstOMChild();
		assertEquals(zipped, new OMEToFile().getFile(data));
	}

	@Test(expected = IllegalArgumentException.class)
	public void elementNamedOutsideGetIsRefused() throws Exception {
		File aar = TestServices.archive(tmp.getRoot(), "outside", Echo.class);
		OMElement element = new OMEToFile().buildSOAPEnvelope(aar);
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
		URLClassLoader loader = new URLClassLoader(new URL[] { new File("conf").toURI().toURL() }, null);
		assertEquals(ShareVar.virStg + "echo.aar/", loader.loadClass("fileIsolation").getField("refactor").get(null));
		loader.close();
	}

	@Test(timeout = 60000)
	public void fileRefactorRebuildsTheDeployedService() throws Exception {
		File repository = tmp.newFolder("repository");
		File service = new File(repository, "services/echo.aar");
		service.getParentFile().mkdirs();
		service.createNewFile();
		TestServices.folder(new File(repository, "tempservices/echo.aar"), Echo.class);
		ShareVar.servicedir = service.getPath();
		new FileRefactor().fileR();
		assertFalse(service.exists());
		ZipFile zip = null;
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
		assertEquals("", finder.getDeployer("unknown.aar"));
	}
}
