/*
 * Constructs a LogFile to configure log4j, then logs "right is wrong" at info level.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.IOException;

public class LogTest {

	
	public static void main(String args[]) throws IOException{
		LogFile log = new LogFile();		
			log.createLog(null, "right", "wrong");	
	}
	
}
