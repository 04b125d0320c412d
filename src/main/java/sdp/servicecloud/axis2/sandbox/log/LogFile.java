/*
 * Sets up log4j from a properties file and writes info and error records through one logger shared
 * by all instances. The constructor loads the configuration and assigns the static logger. It must
 * therefore run once before the static createLog(ErrorObject) is used. That method's comma-joined
 * error records are what LogGet reads back.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.context.UserDeploy;

public class LogFile {

	static private Logger logger;
	
	public LogFile() {
		Properties pro = new Properties();
		try {
			// The path is relative, so it resolves against the working directory. If the file is
			// missing, the trace is printed and configure below still runs with whatever was
			// loaded.
			FileInputStream in = new FileInputStream("./conf/log4j_sandbox.properties");
			pro.load(in);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		PropertyConfigurator.configure(pro);
		logger = Logger.getLogger(LogFile.class);
	}

	public void createLog(UserDeploy userprvilige, String code, String error) {

		logger.info(code + " is " + error);

	}
	
	public void logInfoOut(String info){	
		logger.info(info);
	}
	
	public void logErrorOut(String error){
		// Sets the level to ERROR for this record and then puts the shared logger's level back.
		Level level = logger.getLevel();
		logger.setLevel(Level.ERROR);
		logger.error(error);
		logger.setLevel(level);
	}
	
	static public void createLog(ErrorObject error){
		Level level = logger.getLevel();
		logger.setLevel(Level.ERROR);
		// The field order api,userid,serviceid,... puts userid and serviceid at comma positions 1
		// and 2, which are the positions LogGet.Match compares.
		logger.error(error.getApi()+","+error.getUserid()+","+error.getServiceid()+","+error.getClassid()+","+error.getMethod());
		logger.setLevel(level);
	}
	
	
}
