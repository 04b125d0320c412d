package sdp.servicecloud.axis2.sandbox.virtualstorage;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.policylist.PolicyxmltoObject;

public class UpdateXml {

	/**
	 * Point the weaver include of the aspectJ file at the service class
	 * 
	 * @param filepath dotted package prefix with its trailing dot, for example "pkg."
	 * @param classname class name of the service
	 */
	public void update(String filepath, String classname) throws Exception {
		FileInputStream in = new FileInputStream(ShareVar.aopfiledir);
		OMElement aspectj = new PolicyxmltoObject().filetoElement(in);
		// build reads the whole tree before the stream is closed on the next line.
		aspectj.build();
		in.close();
		OMElement include = aspectj.getFirstChildWithName(new QName("weaver"))
				.getFirstChildWithName(new QName("include"));
		// For example, "testservice." + "Echo" gives "testservice.Echo". A class in the root
		// package passes an empty prefix.
		include.addAttribute("within", filepath + classname, null);
		// The file is opened for writing only after parsing, because opening it truncates it.
		FileOutputStream out = new FileOutputStream(ShareVar.aopfiledir);
		aspectj.serialize(out);
		out.close();
	}
}
