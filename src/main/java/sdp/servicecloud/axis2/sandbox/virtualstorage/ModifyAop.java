package sdp.servicecloud.axis2.sandbox.virtualstorage;

import java.io.File;

import sdp.servicecloud.axis2.sandbox.analyzer.AspectClassAdapter;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class ModifyAop {

	/**
	 * Point the refactor field of the cut at the virtual storage of the service
	 * 
	 * @param servicename service name
	 */
	public void modify(String servicename) throws Exception {
		// The class file is rewritten in place. For "echo.aar", refactor becomes ShareVar.virStg +
		// "echo.aar/".
		AspectClassAdapter.refactor(new File(ShareVar.cutfiledir), servicename);
	}
}
