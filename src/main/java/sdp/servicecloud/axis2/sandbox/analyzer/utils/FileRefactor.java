package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.CopyFiles;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.EggTimer;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.virtualstorage.UpdateXml;

public class FileRefactor {
	
	/**
	 * Do refactor for each file
	 */
	public void fileR() throws Exception{
		// Each PathCreate call walks the temp service folder again, so every list is in the same
		// traversal order.
		PathCreate pc=new PathCreate();
		//get the metafile path
		String matepath=pc.getMetapath(ShareVar.servicedir);
		//get inner class file path
		pc.getInnerclasspath(ShareVar.servicedir);
			
		//get relative path of class files
		ArrayList<String> filepath=pc.getInnerpath(ShareVar.servicedir);
		//get class parent path
		ArrayList<String> classparent=pc.getClassParent(ShareVar.servicedir);		
		
		//get the temp service path
		String temppath=pc.getTempservicepath(ShareVar.servicedir);				
		//get the service name
		String servicename=pc.getServicename(ShareVar.servicedir);			
			
		// The first class found is taken as the service class, unless it is the fileIsolation cut
		// itself, in which case the second is used.
		String path,classname=(String) pc.getClassName(ShareVar.servicedir).get(0);			
			
		//delete old service instead of new service
		deleteService(ShareVar.servicedir);			
			//modify aop.xml to do service isolation
		path=filepath.get(0);				
		path=format(path);				
			
		// The aop.xml is updated using the first class's relative folder in dotted form together
		// with the chosen class name.
		if(!classname.equals("fileIsolation"))modifyAop(path, classname);
		else modifyAop(path, (String) pc.getClassName(ShareVar.servicedir).get(1));
			//add class file
		addCut(ShareVar.aopfiledir,ShareVar.cutfiledir,matepath,classparent);			
		// The rebuilt archive is zipped into the service path only after the EggTimer delay.
		deployModifyService(temppath,ShareVar.servicedir,servicename);		
	}		
			
	/**
	 * Delete old service
	 * 
	 * @param servicepath String of file path
	 */		
	public void deleteService(String servicepath){
		// delete() removes a file or an empty folder only, and its result is ignored.
		File service=new File(servicepath);
		service.delete();
	}		
			
	/**
	 * To re-construct every files of service
	 */		
	public void deployModifyService(String temppath,String deploypath,String servicename){
		EggTimer eggTimer=new  EggTimer(2, temppath, deploypath, servicename);
		eggTimer.start();
	}
		
	public void modifyAop(String filepath,String classname) throws Exception{
		UpdateXml ux=new UpdateXml();
		ux.update(filepath,classname);
	}
	
	public void addCut(String aopfile,String cutfile,String matepath,ArrayList classparent) throws IOException{
		
		CopyFiles.copyFile(aopfile, matepath+"/aop.xml");
		CopyFiles.copyFile(cutfile, (String)classparent.get(0)+"/fileIsolation.class");	
	}
			
	public String format(String path){
				
		// The separator is picked in order: backslash, then "//", then "/". For example, "a\\b"
		// becomes "a.b.", with a trailing dot added; the root's "" stays "".
		if(path.contains("\\")){
			path=path.replace("\\", ".");
		}else if(path.contains("//")){
			path=path.replace("//", ".");
		}else{
			path=path.replace("/", ".");
		}
		path=path.isEmpty()? path : path+".";		
		return path;
	}
			
	public ArrayList changePath(ArrayList inpath){
		ArrayList formatpath=new ArrayList();
		Iterator iter=inpath.iterator();
		while (iter.hasNext()) {
			String path=(String) iter.next();
			path=format(path);
			formatpath.add(path);
		}
		return formatpath;		
	}

}
