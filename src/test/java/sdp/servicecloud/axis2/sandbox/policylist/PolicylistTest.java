package sdp.servicecloud.axis2.sandbox.policylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class PolicylistTest {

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
	public void xmlPolicyListIsReadAsSectionChild() throws Exception {
		HashMap policy = new PolicyxmltoObject().xmlObject(null);
		assertEquals("localhost", policy.get("network.host"));
		assertEquals("5", policy.get("file.number"));
	}
}
