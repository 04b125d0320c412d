/*
 * Builds layered sandbox policy maps keyed by the four policy kinds in Constants, each holding a
 * list of names. Every level rereads its own property file through PolicypropertytoObject and
 * merges it onto a freshly built lower level. As a result policyL3 reads three files, and nothing
 * is cached between calls. combinePolicy visits every kind, so a merged map has all four keys even
 * where a list is null.
 */
package sdp.servicecloud.axis2.sandbox.policylist;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Levels build on each other: L2 adds the network file to L1, L3 adds the thread file to L2, and
 * L4 adds the improve file to L2.
 */
public class Policylist {
	HashMap policy;
	File xmlfile;

	File createpolicy(File deployconfig) {
		DeploytoFile deploytofile = new DeploytoFile();
		xmlfile = deploytofile.deployFile(deployconfig);
		return xmlfile;
	}

	public HashMap policyL1() throws Exception {
		File propertyFile = new File("./conf/sandboxsystemconfig.properties");
		PolicypropertytoObject object = new PolicypropertytoObject();
		HashMap policyl1 = object.propertyObject(propertyFile);
		return policyl1;
	}

	public HashMap policyL2() throws Exception {
		File propertyFile = new File("./conf/sandboxnetworkconfig.properties");
		PolicypropertytoObject object = new PolicypropertytoObject();
		HashMap policytemp = object.propertyObject(propertyFile);
		HashMap policyl2 = combinePolicy(policyL1(), policytemp);
		return policyl2;
	}

	public HashMap policyL3() throws Exception {
		File propertyFile = new File("./conf/sandboxthreadconfig.properties");
		PolicypropertytoObject object = new PolicypropertytoObject();
		HashMap policytemp = object.propertyObject(propertyFile);
		HashMap policyl3 = combinePolicy(policyL2(), policytemp);
		return policyl3;
	}

	

	public HashMap policyL4() throws Exception {
		File propertyFile = new File("./conf/sandbosimprove.properties");
		PolicypropertytoObject object = new PolicypropertytoObject();
		HashMap policytemp = object.propertyObject(propertyFile);
		HashMap policyl4 = combinePolicy(policyL2(), policytemp);
		return policyl4;
	}

	private HashMap combinePolicy(HashMap policy1, HashMap policy2) {
		HashMap policyfinal = new HashMap();
		combinePolicyAsKind(policy1, policy2, Constants.superClassText, policyfinal);
		combinePolicyAsKind(policy1, policy2, Constants.superInterface, policyfinal);
		combinePolicyAsKind(policy1, policy2, Constants.visitType, policyfinal);
		combinePolicyAsKind(policy1, policy2, Constants.visitMethod, policyfinal);
		return policyfinal;
	}

	private void combinePolicyAsKind(HashMap policy1, HashMap policy2, String kind,
			HashMap policy) {
		// combineArrayList appends into arraylist1 in place. That list belongs only to the map
		// just built by the lower-level call, so no earlier result changes. Duplicates are kept:
		// ["a"] merged with ["a","b"] gives ["a","a","b"].
		ArrayList arraylist1 = (ArrayList) policy1.get(kind);
		ArrayList arraylist2 = (ArrayList) policy2.get(kind);
		
		if (policy1.get(kind) != null) {
			if (policy2.get(kind) != null) {
				policy.put(kind, combineArrayList(arraylist1, arraylist2));
			} else
				policy.put(kind, arraylist1);
		} else {
			// Neither map has this kind, as when a property file lacks the matching header, so the
			// key is stored with a null list.
			if (policy2.get(kind) != null) 
				policy.put(kind, arraylist2);
			else
				policy.put(kind, null);
		}

	}

	private ArrayList combineArrayList(ArrayList arraylist1, ArrayList arraylist2) {
		for (Iterator iter = arraylist2.iterator(); iter.hasNext();) {
			String policy = (String) iter.next();
			arraylist1.add(policy);
		}
		return arraylist1;
	}

	
	
}
