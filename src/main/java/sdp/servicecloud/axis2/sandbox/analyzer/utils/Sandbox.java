package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.axiom.om.OMElement;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import sdp.servicecloud.axis2.sandbox.analyzer.SystemClassAdapterFileV1;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.CopyFiles;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.Unzip;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.ZipUtils;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.log.LogGet;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;
import sdp.servicecloud.axis2.sandbox.virtualstorage.ModifyAop;
import sdp.servicecloud.axis2.sandbox.virtualstorage.UpdateXml;

/**
 * Runs a service archive through the sandbox pipeline; each instance keeps the names, paths and
 * results of its own run.
 */
public class Sandbox {

/**
* 测试修改后的web服务程序的沙箱化
* */

private String servicename = "";
private String date = "";
private String checkdate = "";
private ArrayList<String> checktimes = null;
GetServiceDeployer servicedeployer = new GetServiceDeployer();
String deployer = "";
ArrayList<String> array = new ArrayList<String>();
// 1.拿到服务
public void sandbox(String servicepath) throws Exception {
	 PathCreateSingle pcs = new PathCreateSingle();
	 //获得路径
		servicename = pcs.getServicename(servicepath);	
		servicetempaar = pcs.getTempservicepath(servicepath);
		unzipFile(servicepath,servicetempaar);
	 String classname = (String) pcs.getClassName(servicepath).get(0);
	 //拿到META-INF路径
	 String matepath = pcs.getMetapath(servicepath);
	 //拿到arrayclasspath路径
	 ArrayList<String>classfilepath = pcs.getInnerclasspath(servicepath);
	 //拿到内部路径
	 ArrayList<String> filepath = pcs.getInnerpath(servicepath);	 
	 //拿到class所在目录
	 ArrayList<String> classparent = pcs.getClassParent(servicepath); 
	 // The output archive path is the temp zip directory plus the service name, also read later by
	 // getElement.
	 deploypath =ShareVar.tempZip+servicename;
	 deployer = servicedeployer.getDeployer(servicename);
	 System.out.println("*****BEGIN SYSTEM CALLS ISOLATION*****");
	 this.Isolation(classfilepath);
	 System.out.println("*****GET ERROR INFO*****");
	 LogGet log = new LogGet();
	 // The log lookup uses the date and time span captured during Isolation, so this must run
	 // after it.
	 array = log.logFind(deployer,servicename,checkdate,checktimes);
	 // Aspects are only added and the archive re-zipped when the log reports no errors; otherwise
	 // the errors are left in the array for getError.
	 if(array.isEmpty()){
	 String path = this.format(filepath.get(0));
	 System.out.println("*****MODIFY ASPECTJ PROPERTIES*****");
	 // When the first class name is the injected fileIsolation class, the second entry is used so
	 // the configuration names the service's own class.
	 if(!classname.equals("fileIsolation")){
		 this.modifyXml(path, classname);
	 }
	 else{
		 this.modifyXml(path, (String) pcs.getClassName(servicepath).get(1));
	 }
	 System.out.println("*****ADD ASPECTS*****");
	 this.addCut(ShareVar.aopfiledir, ShareVar.cutfiledir, matepath, classparent);
	 System.out.println("*****ZIP WEB SERVICE*****");
	 this.deployModifyService(servicetempaar,deploypath,servicename);
	 }
}
public ArrayList getError(){
	return array;
}
/**
*
* 解压文件到临时路径
*
* @throws Exception 
* */
private String servicetempaar = "";
public void unzipFile(String servicepath, String temppath) throws Exception {
	File servicefile = new File(servicepath);
	Unzip.unzipFile(temppath, servicefile);
}

/**
*
* 服务之间的隔离
*
* @throws Exception 
* */
private String deploypath ="";
/**
 * Runs every class file through the policy adapter, recording the run's date in checkdate and the
 * seconds the whole check spans in checktimes. The rewritten bytes from cw are not written back anywhere.
 */
public void Isolation(ArrayList innerclasspath) throws Exception {
	//访问策略表
	Policylist policylist = new Policylist(); 
	HashMap policyhash = policylist.policyL2();
	
	checkdate = this.getYear();
	String t1 = this.getTime();
	Iterator iter=innerclasspath.iterator(); 
	while(iter.hasNext()){
    	  String sPath=(String)iter.next();
    		File f = new File(sPath);
    		// An exception before the close below leaves this stream open.
    		InputStream in = new FileInputStream(f);
    		ClassReader cr = new ClassReader(in);
    		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    		ClassAdapter classAdapter = new SystemClassAdapterFileV1(cw,policyhash,deployer,servicename);
    		cr.accept(classAdapter, ClassReader.SKIP_DEBUG);
    		cw.toByteArray();
    		in.close();         
      }
	String t2 = this.getTime();
	checktimes = this.getTimeSpan(t1, t2);
}
/**
*
* 新的aar包文件的发布与更新
*
* @throws Exception 
* */
public void deployModifyService(String temppath, String deploypath, String servicename) throws Exception{
	//压缩成aar包
	 new ZipUtils(servicename);
	 ZipUtils.compress(temppath, deploypath);
}

/**
*
* 修改aspectJ配置文件
*
* @throws Exception 
* */
public void modifyAop(String servicename) throws Exception{
	ModifyAop ma = new ModifyAop();
	ma.modify(servicename);
}
/**
 * 
 * xml文件注入
 *
 * */
public void modifyXml(String filepath, String classname) throws Exception{
	UpdateXml ux = new UpdateXml();
	ux.update(filepath,classname);
}
/**
 * 
 * 写进配置文件
 * 
 * */
public void addCut(String aopfile,String cutfile, String matepath, ArrayList classparent) throws IOException{
	//拷贝META-INF    文件
	CopyFiles.copyFile(aopfile, matepath+"/aop.xml");
	CopyFiles.copyFile(cutfile, classparent.get(0)+"/fileIsolation.class");
}

/**
 * Turns a path into a dotted package prefix with a trailing dot, for example "a\\b" gives "a.b.",
 * and the empty path of the archive's root gives "".
 * Only one separator style is replaced, checked in the order backslash, double slash, slash.
 */
public String format(String path){
	if(path.contains("\\")){
		path = path.replace("\\", ".");
	}else if(path.contains("//")){
		path = path.replace("//", ".");
	}else{
		path = path.replace("/", ".");
	}
	return path.isEmpty()? path : path+".";
}
public ArrayList changePath(ArrayList inpath){
	ArrayList formatpath = new ArrayList();
	Iterator iter= inpath.iterator(); 
	while(iter.hasNext()){
		String path = (String) iter.next();
		path = format(path);
		formatpath.add(path);
	}
	return formatpath;
}
/**
 * Returns today's date as yyyy-MM-dd, for example March 5 gives "2024-03-05"-style zero padding on
 * month and day.
 */
public static String getYear(){

	String year1 = "";
	Calendar c=Calendar.getInstance();
	 
	int year=c.get(Calendar.YEAR);
	int month=c.get(Calendar.MONTH)+1;
	int date=c.get(Calendar.DATE);
	if(month<10&&date<10){
	year1 = year+"-0"+month+"-0"+date;
	}
	else if(month<10&&date>=10){
		year1 = year+"-0"+month+"-"+date;
	}else if(month>=10&&date<10){
		year1 = year+"-"+month+"-0"+date;
	}else{
		year1 = year+"-"+month+"-"+date;
	}
	return year1;
}
/**
 * Fields are not zero padded, for example 9:05:03 gives "9:5:3"; getTimeSpan relies on this split
 * by colon.
 */
public static String getTime(){
	String time = "";
	Calendar c=Calendar.getInstance();
	int hour=c.get(Calendar.HOUR_OF_DAY);
	int minute=c.get(Calendar.MINUTE);
	int second=c.get(Calendar.SECOND);
	time = hour+":"+minute+":"+second;
	return time;
}
/**
 * Lists each second from t1 to t2 as HH:mm:ss, for example "9:5:59" and "9:6:0" give "09:05:59"
 * and "09:06:00". Returns an empty list when t2 is earlier in the day than t1.
 */
public static ArrayList<String> getTimeSpan(String t1,String t2){
		ArrayList<String>array = new ArrayList<String>();

		String h = "";
		String m = "";
		String s = "";
		String[] tb=t1.split(":");
		String[] ta=t2.split(":");
		// seconds of the day, so a span across a minute or an hour is listed too
		int tbt = (Integer.valueOf(tb[0])*60+Integer.valueOf(tb[1]))*60+Integer.valueOf(tb[2]);
		int tat = (Integer.valueOf(ta[0])*60+Integer.valueOf(ta[1]))*60+Integer.valueOf(ta[2]);
		if(tat >=tbt){
		for(int i = 0 ; i <= tat-tbt ;i++){
			//对时间进行改变
			int tbtnew = tbt+i;
			if(tbtnew/3600<10){
				h = "0"+tbtnew/3600;
			}else h = String.valueOf(tbtnew/3600);
			if(tbtnew/60%60<10){
				m = "0"+tbtnew/60%60;
		    }
			else m = String.valueOf(tbtnew/60%60);
			if((tbtnew%60)<10){
				s = "0"+String.valueOf((tbtnew%60));
			}else  s = String.valueOf((tbtnew%60));;
			
			array.add(h+":"+m+":"+s);
		}
		return array;
	}
else{
    return array;
}	
}
public void sandboxIner(OMElement ele) throws Exception{
	System.out.println("-----------BEGIN SANDBOX DEPLOY PROCESS-------------");
	OMEToFile om = new OMEToFile();
	String servicepath = om.OMToFile(ele);
	// Run on this instance, so its getError and getElement give this run's results.
	this.sandbox(servicepath);
	// Printed after the run as well, with the same text as the start marker.
	System.out.println("-----------BEGIN SANDBOX DEPLOY PROCESS-------------");
}
public OMElement getElement(){
	System.out.println("-----------GET OMELEMENT-------------");
	OMEToFile fte = new OMEToFile();
	// Reads the archive that this instance's sandbox run wrote.
	return fte.buildSOAPEnvelope(new File(deploypath));		
}

public static void main(String[] args) throws Exception {
	   OMEToFile om = new OMEToFile();
	   File file = new File(args[0]);
	   OMElement re =  om.buildSOAPEnvelope(file);
	   Sandbox sb = new Sandbox();
	   sb.sandboxIner(re);
	 Iterator iter= sb.getError().iterator(); 
	 while(iter.hasNext()){
  		String path = (String) iter.next();
  		System.out.println(path);
  	}
  }
}
