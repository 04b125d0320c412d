package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.TravelFile;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

/*
 *
 *service path like /repository/services/examples.aar  
 *  
 */
public class PathCreateSingle {
	/**
	 * Class method of creating paths of each service
	 */		
	
	//get service name
	public String getServicename(String serviceid){
		  File serviceFile = new File(serviceid);
		  String serviceName = serviceFile.getName();
		  return serviceName;
	 }

	//get temp service path
	public String getTempservicepath(String serviceid){
		  File serviceFile = new File(serviceid);
		  // The temp location is the fixed unzip folder, and only the service file name is taken
		  // from serviceid.
		  String tempservicePath = ShareVar.temp+getServicename(serviceid);
		  return tempservicePath;
	  }
		
	//inner services path
	public ArrayList<String> getInnerclasspath(String serviceid){
		ArrayList<String> serviceInPath=new ArrayList<String>();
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
			String parent=sip.getParent();
			// As in PathCreate, the part after the service name and its separator; "" for a class
			// in the archive's root.
			String inpath=parent.split(getServicename(serviceid)+"([/\\\\]|$)", -1)[1];
			inPath.add(inpath);
		}
		return inPath;
	}


	public String getMetapath(String serviceid){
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
			String classparent=sip.getParent();
			classParentA.add(classparent);
		}
		return classParentA;
	}

	
}
