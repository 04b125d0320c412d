/*
 * Checks how policy lists are read: the four levels built by Policylist, a properties file read by
 * PolicypropertytoObject, and the xml list read by PolicyxmltoObject, each giving a map from a
 * section name in Constants to its entries.
 */
package sdp.servicecloud.axis2.sandbox.policylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.axiom.om.OMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PolicylistTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The raw map the policy classes return; method entries sit under the visitMethod key.
	 */
	private static List<?> methods(HashMap policy) {
		return (List<?>) policy.get(Constants.visitMethod);
	}

	@Test
	public void eachLevelAddsItsFileToTheOneBelow() throws Exception {
		Policylist policylist = new Policylist();
		HashMap l1 = policylist.policyL1();
		assertTrue(methods(l1).contains("java/lang/System/exit"));
		assertFalse(methods(l1).contains("java/lang/System/getProperty"));
		assertTrue(((List<?>) l1.get(Constants.superClassText)).contains("java/lang/ClassLoader"));
		// Per these assertions openConnection is absent at level 1 but present at 3 and 4, while
		// Thread start is at 3 but not 4, so a higher level does not hold every lower one.
		assertFalse(methods(l1).contains("java/net/URL/openConnection"));

		HashMap l2 = policylist.policyL2();
		assertTrue(methods(l2).contains("java/lang/System/exit"));
		assertTrue(((List<?>) l2.get(Constants.visitType)).contains("java/net/Socket"));

		HashMap l3 = policylist.policyL3();
		assertTrue(methods(l3).contains("java/net/URL/openConnection"));
		assertTrue(methods(l3).contains("java/lang/Thread/start"));

		HashMap l4 = policylist.policyL4();
		assertTrue(methods(l4).contains("java/lang/System/exit"));
		assertTrue(methods(l4).contains("java/net/URL/openConnection"));
		assertTrue(methods(l4).contains("java/lang/System/loadLibrary"));
		assertFalse(methods(l4).contains("java/lang/Thread/start"));
	}

	@Test
	public void blankLinesAndEmptyValuesAreRead() throws Exception {
		File file = tmp.newFile("policy.properties");
		// The expected list shows dots turned into slashes, the section header and blank line
		// skipped, and the key with an empty value left out while keys set to false are kept.
		Files.write(file.toPath(), Arrays.asList("!visitMethodInsn", "", "java.lang.System.exit=false",
				"java.lang.System.gc=", "java.lang.Runtime.halt=false"));
		assertEquals(Arrays.asList("java/lang/System/exit", "java/lang/Runtime/halt"),
				methods(new PolicypropertytoObject().propertyObject(file)));
	}

	@Test
	public void xmlPolicyListIsReadAsSectionChild() throws Exception {
		// The expected keys are section and child names joined by a dot.
		HashMap policy = new PolicyxmltoObject().xmlObject(null);
		assertEquals("localhost", policy.get("network.host"));
		assertEquals("5", policy.get("file.number"));

		File broken = tmp.newFile("broken.xml");
		Files.write(broken.toPath(), "no xml".getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(broken);
		try {
			// Text that is not xml must make filetoElement throw OMException; the stream is closed
			// in finally either way.
			new PolicyxmltoObject().filetoElement(in);
			fail();
		} catch (OMException e) {
			// reported to the caller
		} finally {
			in.close();
		}
	}
}
