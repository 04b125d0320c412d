/*
 * deployFile returns null for any argument, and Policylist.createpolicy stores that result.
 */
package sdp.servicecloud.axis2.sandbox.policylist;

import java.io.File;

public class DeploytoFile {

	
	public File deployFile(File deployfile){
		File xmlFile = null;
		return xmlFile;
	}
}
