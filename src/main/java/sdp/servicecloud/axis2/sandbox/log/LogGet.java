/*
 * Searches the log file named by ShareVar.log for error entries of one user and service at given
 * times, and returns each matching entry field. logFind reads the file line by line and hands
 * every line to Match, which appends hits to the shared result list. IO errors are printed and
 * rethrown, and the reader is closed in finally either way.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class LogGet {

	private static Logger logger = Logger.getLogger(LogGet.class);
	
	public static ArrayList<String> logFind(String userid, String serviceid, String date, ArrayList<String> time)
			throws IOException {

		ArrayList<String> array = new ArrayList<String>();
		File f = new File(ShareVar.log); // read file
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {

				Match(tempString, userid, serviceid, date, time, array);
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}

		return array;

	}

	private static void Match(String line, String userid, String serviceid, String date, ArrayList<String> time,
			ArrayList<String> array) {
		if (line != "") {
			// Fields are split on single spaces: 0 is the level tag, 1 the comma-joined entry, 2
			// the date and 3 the time with a comma suffix. For example, "[ERROR]
			// api,testuser,networkcall.aar,c,m 2011-04-25 19:30:49,123" gives date "2011-04-25"
			// and t[0] "19:30:49".
			String[] per = line.split(" ");
			if (!per[0].equals("[ERROR]"))
			{}
			else {
				String[] t = per[3].split(",");
				for (Iterator iter = time.iterator(); iter.hasNext();) {
					String ti = (String) iter.next();
					// Because contains is used, a partial time such as "19:30" matches every
					// second of that minute. The entry is added once for each matching time in the
					// list, so repeats are possible.
					if (per[2].equals(date) && t[0].contains(ti)) {
						String[] invo = per[1].split(",");
						if (invo[1].equals(userid) && invo[2].equals(serviceid)) {
							array.add(per[1]);
						}
					}
				}
			}
		}

	}

	public static void main(String[] args) throws IOException {
		String date = "2011-04-25";
		ArrayList<String> time = new ArrayList<String>();
		time.add("19:30:49");
		ArrayList<String> array = LogGet.logFind("testuser", "networkcall.aar", date, time);
		for (Iterator iter = array.iterator(); iter.hasNext();) {
			String path = (String) iter.next();
			System.out.println(path);

		}

	}
}
