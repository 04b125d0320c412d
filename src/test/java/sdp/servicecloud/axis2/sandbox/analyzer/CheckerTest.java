/*
 * Tests the class checker three ways: running its main on a sample class and counting matching
 * records in the shared log, passing a compiled test class through an ASM ClassReader into the
 * checking adapter and reading the records back from the log by user, service, date and seconds
 * spanned, and calling the adapter's two path helpers directly.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import sdp.servicecloud.axis2.sandbox.TestServices;
import sdp.servicecloud.axis2.sandbox.analyzer.utils.Sandbox;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.log.LogGet;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;
import testservice.Forbidden;
import testservice.Quit;

public class CheckerTest {

	/**
	 * Counts the log lines that begin with the record; a missing log counts as zero, so a first
	 * run still has a baseline.
	 */
	private static long count(String line) throws Exception {
		File log = new File(ShareVar.log);
		return log.exists() ? Files.readAllLines(log.toPath()).stream().filter(l -> l.startsWith(line)).count() : 0;
	}

	@Test
	public void mainLogsTheViolationsOfItsSampleClass() throws Exception {
		String record = "[ERROR] java/lang/System/exit,sampleuser,systemcall,testservice/Quit,quit ";
		// Earlier runs leave the same record in the log, so the test expects exactly one more than
		// before rather than a fixed total.
		long before = count(record);
		// the sample path of main, relative to the working folder here
		File sample = new File("D:/filecreate.class");
		sample.getParentFile().mkdirs();
		Files.copy(TestServices.classFile(Quit.class).toPath(), sample.toPath());
		try {
			SystemClassAdapterFileV1.main(new String[0]);
		} finally {
			// Deletes the whole parent folder, so the folder made above does not outlive the test.
			TestServices.delete(sample.getParentFile());
		}
		assertEquals(before + 1, count(record));
	}

	@Test
	public void superClassInterfaceAndTypeAreChecked() throws Exception {
		// Taken before the check so the log lookup covers only the seconds this run spans.
		String date = Sandbox.getYear();
		String t1 = Sandbox.getTime();
		FileInputStream in = new FileInputStream(TestServices.classFile(Forbidden.class));
		new ClassReader(in).accept(new SystemClassAdapterFileV1(new ClassWriter(0), new Policylist().policyL2(),
				"rules", "forbidden.aar"), ClassReader.SKIP_DEBUG);
		in.close();
		ArrayList<String> found = LogGet.logFind("rules", "forbidden.aar", date, Sandbox.getTimeSpan(t1, Sandbox.getTime()));
		assertEquals(Arrays.asList(
				"java/lang/ClassLoader,rules,forbidden.aar,testservice/Forbidden,Class_Declaration",
				"java/lang/reflect/InvocationHandler,rules,forbidden.aar,testservice/Forbidden,Class_Declaration",
				"java/lang/ProcessBuilder,rules,forbidden.aar,testservice/Forbidden,start"), found);
	}

	@Test
	public void pathHelpers() {
		SystemMethodAdapterFileV1 adapter = new SystemMethodAdapterFileV1(null, null, null);
		assertTrue(adapter.judgePath("D:/sandbox/file.txt"));
		assertFalse(adapter.judgePath("sandbox/file.txt"));
		// Per the expected values, only the last name of the path is kept, split on slash or
		// backslash, and appended to the folder.
		assertEquals("./store/c.txt", adapter.refactorPath("./store/", "a/b/c.txt"));
		assertEquals("./store/c.txt", adapter.refactorPath("./store/", "a\\b\\c.txt"));
	}
}
