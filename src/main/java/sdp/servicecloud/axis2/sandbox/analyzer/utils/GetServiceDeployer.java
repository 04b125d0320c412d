package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.log.LogFile;

public class GetServiceDeployer {

	/**
	 * Class method log instance
	 */	
	private LogFile log = new LogFile();

	/**
	 * get deployer of service file
	 * @param servicename	service file name
	 * @return deployer of the service, or an empty string if none is found
	 */	
	public String getDeployer(String servicename) {

		String deployer = "";
		File f = new File(ShareVar.servicedp);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String tempString = null;
			// The scan stops at the first line that names the service.
			while (((tempString = reader.readLine()) != null) && (deployer == "")) {
				deployer = Match(tempString, servicename);
			}
			if(deployer.equals("")){
				
				log.logErrorOut("Can\'t find the deployer of service "+servicename);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return deployer;
	}

	/**
	 * 
	 * @param line	get line information from configure file
	 * @param servicename	service name  
	 * @return deployer named in the line, or an empty string if the line is for another service
	 */
	private String Match(String line, String servicename) {
		// Each line is read as name=deployer; a name with no deployer after it gives "".
		String[] per = line.split("="); 
		String deployer = "";
		if (per[0].equals(servicename) && per.length > 1) {
			deployer = per[1];
		}
		return deployer;
	}

	public static void main(String[] args) {
		GetServiceDeployer finder = new GetServiceDeployer();
		System.out.println(finder.getDeployer("networkcall.aar"));
	}
}
