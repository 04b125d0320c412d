package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.util.ArrayList;

public class TravelFile {

	/**
	 * To visit all files inside a folder
	 * 
	 * @param dir File
	 * @param array ArrayList of Path
	 * @return ArrayList of Path
	 */
	
	//get each files of services
	public static ArrayList travelFiles(File dir, ArrayList array) {
		// The folder is created first if it does not exist, so a missing folder yields an empty
		// list.
		dir.mkdirs(); // create dir

		File[] files = dir.listFiles();
		// The walk is depth-first, and only names ending in ".class" are added, as absolute paths,
		// to the caller's list.
		for (File f : files) {
			if (f.isDirectory())
				travelFiles(f,array); // recursive
			else if (f.getName().endsWith(".class"))
				// a class file
				array.add(f.getAbsolutePath());
		}
		return array;
	}

}
