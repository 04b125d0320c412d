/*
 * Checks each method's instructions against a security policy map while passing every instruction
 * on unchanged. Method calls are reduced to "owner/name" and type instructions to their internal
 * name. Each is compared with its policy list, and on each match the api is set on the ErrorObject
 * shared with the class adapter and logged. Two path helpers test for an absolute drive-letter
 * path and rebuild a path under another directory.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.log.LogFile;
import sdp.servicecloud.axis2.sandbox.policylist.Constants;

/**
 * this code uses ASM to compare method instructions
 * with the security policy.
 *
 */
public class SystemMethodAdapterFileV1 extends MethodAdapter {
	private HashMap policy = new HashMap();
	private LogFile log=new LogFile();
	private ErrorObject error=new ErrorObject();

	public SystemMethodAdapterFileV1(MethodVisitor mv, HashMap policy,
			ErrorObject error) {
		super(mv);
		this.policy = policy;
		this.error=error;
	}

	public void visitFrame(int type, int nLocal, Object[] local, int nStack,
			Object[] stack) {
		mv.visitFrame(type, nLocal, local, nStack, stack);
	}

	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		return mv.visitAnnotation(desc, visible);
	}

	
	//compare method invocation with the policy
	public void visitMethodInsn(int opcode, String owner, String name,
			String desc) {
		// The descriptor is dropped, so for example every overload of java/io/File.delete becomes
		// "java/io/File/delete" and matches the same entry.
		String sysinvo = owner + "/" + name;
		compareMethodInsn(sysinvo);
		mv.visitMethodInsn(opcode, owner, name, desc);
	}

	public void visitVarInsn(int opcode, int var) {
		mv.visitVarInsn(opcode, var);
	}
	
	//compare type initial with the policy
	public void visitTypeInsn(int opcode, String desc) {
		compareTypeInsn(desc);
		mv.visitTypeInsn(opcode, desc);
	}

	public void visitLdcInsn(Object cst) {
		mv.visitLdcInsn(cst);
	}
	
	//compare type initial with the policy
	public void compareTypeInsn(String desc) {
		// Iterated without a null check, so the policy must hold a list under Constants.visitType.
		ArrayList typeInvo = (ArrayList) policy.get(Constants.visitType);
		log.logInfoOut("This-is-the-typeInitial-of-the-Method-of-service:"+desc);
		log.logInfoOut("According-to-policy,such-typeInitial-exampled-are-cheked:");
		// There is no break, so a value listed twice in the policy is logged twice.
		Iterator iter=typeInvo.iterator();
		String type;
		while(iter.hasNext()){
			type=(String)iter.next();
			log.logInfoOut(type+":is-checked..");
			if(desc.equals(type)){
				error.setApi(desc);
				LogFile.createLog(error);
			}
		}
	}
	
	//compare method invocation with the policy
	public void compareMethodInsn(String sysinvo) {
		ArrayList apiInvo = (ArrayList) policy.get(Constants.visitMethod);
		log.logInfoOut("This-is-the-JavaAPI-Invocation-of-the-Method-of-service:"+sysinvo);
		log.logInfoOut("According-to-policy,such-JavaAPI-Invocation-are-cheked:");
		Iterator iter=apiInvo.iterator();
		String api;
		while(iter.hasNext()){
			api=(String)iter.next();
			log.logInfoOut(api+":is-checked..");
			if(sysinvo.equals(api)){
				error.setApi(sysinvo);
				LogFile.createLog(error);
			}
		}
	}

	public boolean judgePath(String path) {
		String pathnew = path.replace("//", "/");
		String regex = "[a-zA-Z]:(?:[/\\\\][^/\\\\:*?\"<>|.][^/\\\\:*?\"<>|]{0,254})+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher("");
		boolean isPath = matcher.reset(pathnew).matches();
		return isPath;
	}

	public String refactorPath(String syspath, String factpath) {

		// Keeps only the last segment, splitting on backslash if there is any. "C:\\tmp\\a.txt"
		// with syspath "./box/" gives "./box/a.txt". split drops trailing empty strings, so "a/b/"
		// gives "b", and a string of only separators leaves an empty array, and the index -1
		// throws.
		if (factpath.contains("\\")) {
			factpath = factpath.split("\\\\")[factpath.split("\\\\").length - 1];
		} else if (factpath.contains("/")) {
			factpath = factpath.split("/")[factpath.split("/").length - 1];
		}
		// No separator is added, so syspath must end with one.
		return syspath + factpath;
	}

}
