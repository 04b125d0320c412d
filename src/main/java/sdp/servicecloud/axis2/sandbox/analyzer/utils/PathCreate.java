/*
 * Derives locations from a service archive path: its parent, its file name, a META-INF folder, and
 * a tempservices folder beside the services folder where the archive is kept unpacked. The list
 * methods each walk that temp folder afresh through TravelFile, which creates it if missing, and
 * report the .class files found as absolute paths, folders relative to the unpacked root, bare
 * class names, or absolute parent folders. Each list holds one item per class file, in the order
 * TravelFile returns them.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.TravelFile;

/*
 *
 *service path like /Develop/servicecloud-axis2-1.3-jdk15/repository/services/examples.aar 
 *  
 */
public class PathCreate {
	/**
	 * Create the path of each services
	 */		
	//get repository path
	public String getRepositorydir(String serviceid){
		  File serviceFile = new File(serviceid);
		  // Null when serviceid has no parent part, as for a bare "examples.aar".
		  String repositoryDir = serviceFile.getParent();
		  return repositoryDir;
	  }
	
	//get service name
	public String getServicename(String serviceid){
		  File serviceFile = new File(serviceid);
		  String serviceName = serviceFile.getName();
		  return serviceName;
	 }

	//get temp service path
	public String getTempservicepath(String serviceid){
		  File serviceFile = new File(serviceid);
		  // The service file's grandparent is used, so .../repository/services/examples.aar
		  // maps to .../repository/tempservices/examples.aar.
		  String tempservicePath = serviceFile.getParentFile().getParent()+"/"+"tempservices"+"/"+getServicename(serviceid);
		  return tempservicePath;
	  }
		
	//inner services path
	public ArrayList<String> getInnerclasspath(String serviceid){
		ArrayList<String> serviceInPath=new ArrayList<String>();
		// Holds the absolute path of each .class file found recursively under the temp folder.
		serviceInPath=TravelFile.travelFiles(new File(getTempservicepath(serviceid)),serviceInPath);
		return serviceInPath;
	}
	
	public ArrayList<String> getInnerpath(String serviceid){
		ArrayList<String> serviceInPath=new ArrayList<String>();
		ArrayList<String> inPath=new ArrayList<String>();
		serviceInPath=TravelFile.travelFiles(new File(getTempservicepath(serviceid)),serviceInPath);
		Iterator iter=serviceInPath.iterator();		
		while (iter.hasNext()) {								
			String ipath=(String) iter.next();
			File sip = new File(ipath);
			// For ".../tempservices/examples.aar/com/x" the split on "examples.aar/" leaves
			// "com/x" at index 1; with limit -1 a parent ending in the name itself yields an empty
			// second element instead of a one-element array.
			String parent=sip.getParent();
			// The part after "<servicename>/" (or "\\") is the class folder relative to the
			// unpacked root, and "" for a class directly in the root.
			String inpath=parent.split(getServicename(serviceid)+"([/\\\\]|$)", -1)[1];	
			
			System.out.println(inpath);
			inPath.add(inpath);
		}
		return inPath;
	}


	public String getMetapath(String serviceid){
		// Only builds the path string; whether the folder exists is not checked.
		String matapath=getTempservicepath(serviceid)+"/"+"META-INF";
		return matapath;
	}
	
	public ArrayList getClassName(String serviceid){
		ArrayList<String> serviceInPath=new ArrayList<String>();
		ArrayList<String> classNameA=new ArrayList<String>();
		serviceInPath=TravelFile.travelFiles(new File(getTempservicepath(serviceid)),serviceInPath);
		Iterator iter=serviceInPath.iterator();		
		while (iter.hasNext()) {								
			String ipath=(String) iter.next();
			File sip = new File(ipath);
			String classname=sip.getName();
			// Splitting keeps the text before the first ".class", so "Foo.class" gives "Foo" and
			// an inner class file "A$B.class" gives "A$B".
			classname=classname.split("\\.class")[0];
			classNameA.add(classname);
		}
		return classNameA;
	}
	
	public ArrayList getClassParent(String serviceid){
		ArrayList<String> serviceInPath=new ArrayList<String>();
		ArrayList<String> classParentA=new ArrayList<String>();
		serviceInPath=TravelFile.travelFiles(new File(getTempservicepath(serviceid)),serviceInPath);
		Iterator iter=serviceInPath.iterator();		
		while (iter.hasNext()) {								
			String ipath=(String) iter.next();
			File sip = new File(ipath);
			// The absolute folder holding each class file, one entry per class even when several
			// share a folder.
			String classparent=sip.getParent();
			classParentA.add(classparent);
		}
		return classParentA;
	}

	
}
