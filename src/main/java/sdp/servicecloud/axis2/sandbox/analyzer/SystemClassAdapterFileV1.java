/*
 * Checks a class against a security policy map with ASM while copying it unchanged to the wrapped
 * visitor. At the class header, the superclass and each implemented interface are compared with
 * policy lists. Every method is then wrapped in a SystemMethodAdapterFileV1 that checks its
 * instructions. One ErrorObject, filled with user, service, class, method and matched API, is
 * shared with all method adapters and passed to LogFile.createLog for each match, so each record
 * carries the values most recently set.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.log.LogFile;
import sdp.servicecloud.axis2.sandbox.policylist.Constants;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;

/**
 * this code uses ASM to compare class declaration
 * with the security policy.
 *
 */
public class SystemClassAdapterFileV1 extends ClassAdapter {
	private HashMap policy = new HashMap();
	private LogFile log=new LogFile();
	/**
	 * Set in visit but not read anywhere.
	 */
	private String servicename=null;
	/**
	 * Shared by reference with every method adapter, so a later setMethod or setApi overwrites
	 * what an earlier record held.
	 */
	private ErrorObject error=new ErrorObject();

	public SystemClassAdapterFileV1(ClassVisitor cv, HashMap policy,String userid,String serviceid) {
		super(cv);
		this.policy = policy;
		error.setServiceid(serviceid);
		error.setUserid(userid);
	}
	
	public void visit(int version, int access, String name, String signature,
			String superName, String[] interfaces) {
		// Set before the header checks so that records they log already name this class.
		error.setClassid(name);
		compareSuperClass(superName);
		compareSuperInterface(interfaces);
		servicename=name;
		cv.visit(version, access, name, signature, superName, interfaces);
	}

	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		MethodVisitor mv = cv.visitMethod(access, name, desc, signature,
				exceptions);
		if (mv != null) {
			// ClassReader delivers one method's instructions before the next visitMethod, so
			// records logged from them carry this name.
			error.setMethod(name);
			mv = new SystemMethodAdapterFileV1(mv, policy,error);
		}
		return mv;
	}
	
	//compare the super class with the policy, stops at the first match
	public void compareSuperClass(String superName) {
		log.logInfoOut("This-is-the-superClass-of-the-Method-of-service:"+superName);
		log.logInfoOut("According-to-policy,such-superClass-extends-are-cheked:");
		// superName arrives in ASM internal form, such as java/lang/Object, so policy entries must
		// use slashes to be equal.
		ArrayList superClass = (ArrayList) policy.get(Constants.superClassText);
		// A missing policy list or a null superName, which ASM gives for java/lang/Object, skips
		// the check; the two log lines above are still written.
		if(superClass==null||superName==null)return;
		Iterator iter=superClass.iterator();
		String superClassText;
		while(iter.hasNext()){
			superClassText=(String)iter.next();
			log.logInfoOut(superClassText+":is-checked..");
			if(superName.equals(superClassText)){//extends superClass
				error.setApi(superClassText);
				// Marks the record as coming from the class header; the first visitMethod later
				// overwrites it.
				error.setMethod("Class_Declaration");
				LogFile.createLog(error);
				return;
			}
		}
	}
	
	//compare the super interface with the policy
	public void compareSuperInterface(String[] interfaces) {
		ArrayList superInterface = (ArrayList) policy.get(Constants.superInterface);
		// Unlike the superclass check, there is no return on a match, so every listed interface
		// the class implements is logged, each overwriting the api field.
		if(interfaces==null||superInterface==null)return;
		for(int i=0;i<interfaces.length;i++){
			log.logInfoOut("This-is-the-superInterface-of-the-Method-of-service:"+interfaces[i]);
			log.logInfoOut("According-to-policy,such-superInterface-implements-are-cheked:");
			Iterator iter=superInterface.iterator();
			while(iter.hasNext()){
				String superInterfaceText=(String)iter.next();
				log.logInfoOut(superInterfaceText+":is-checked..");
				if(interfaces[i].equals(superInterfaceText)){//implements superInterface
					error.setApi(superInterfaceText);
					error.setMethod("Class_Declaration");
					LogFile.createLog(error);
				}
			}
		}
	}
	
	//test
	public static void main(String[] args) throws Exception {

		File f = new File("D:/filecreate.class");
		HashMap policyhash=new Policylist().policyL2();
		InputStream in = new FileInputStream(f);
		
		ClassReader cr = new ClassReader(in);
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		ClassAdapter classAdapter = new SystemClassAdapterFileV1(cw,policyhash,"sampleuser","systemcall");
		cr.accept(classAdapter, ClassReader.SKIP_DEBUG); 
		byte[] data = cw.toByteArray();
		
		// The class bytes are written back over the file they were read from.
		FileOutputStream fout = new FileOutputStream(f);
		fout.write(data);
		fout.close();
		in.close();
	}
}
