package sdp.servicecloud.axis2.sandbox.analyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;

/**
 * this code uses ASM to modify class.
 * field and method can be mofified here.
 */
public class AspectClassAdapter extends ClassAdapter {
	/**
	 * Starts empty; the constructor replaces it, so the value is only "" when no id has been set
	 * yet.
	 */
	private String serviceid = "";

	public AspectClassAdapter(ClassVisitor cv, String serviceid) {
		super(cv);
		this.serviceid = serviceid;
	}

	@Override
	public void visit(int version, int access, String name, String signature,
			String superName, String[] interfaces) {
		cv.visit(version, access, name, signature, superName, interfaces);
	}

	@Override
	public FieldVisitor visitField(int access, String name, String desc,
			String signature, Object value) {
		System.out.println(name + desc + signature);
		// Only a field named exactly "refactor" gets its constant value swapped; any existing
		// initial value is discarded. With serviceid "service" the value becomes
		// ./sandbox/virtualstorage/service/ .
		if (name.equals("refactor")) {
			value = ShareVar.virStg + serviceid + "/";
		}
		return cv.visitField(access, name, desc, signature, value);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {

		MethodVisitor mv = cv.visitMethod(access, name, desc, signature,
				exceptions);// 操作父类的visitMethod，返回一个methodadapter

		// The writer may return null for a method it drops, so only a real visitor is wrapped.
		if (mv != null) {
			mv = new AspectMethodAdapter(mv, serviceid);// 方法操作

		}
		return mv;
	}

	// rewrites the class file in place
	public static void main(String[] args) throws Exception {

		File f = new File("D:\\fileIsolation.class");

		Policylist policylist=new Policylist();
		// Policylist is set up before the class is read; policyL2 runs before any bytes are
		// rewritten.
		policylist.policyL2();
		refactor(f, "service");
	}

	// rewrites the class file f in place for the service
	public static void refactor(File f, String serviceid) throws Exception {
		InputStream in = new FileInputStream(f);
		ClassReader cr = new ClassReader(in);// 读入内存
		// COMPUTE_MAXS is needed because replacing constants can change stack use, so ASM
		// recalculates max stack and locals.
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		ClassAdapter classAdapter = new AspectClassAdapter(cw,serviceid);
		// SKIP_DEBUG drops line numbers and local variable names from the rewritten class.
		cr.accept(classAdapter, ClassReader.SKIP_DEBUG);
		byte[] data = cw.toByteArray();

		// The output path is the same as the input, so the original class file is overwritten.
		FileOutputStream fout = new FileOutputStream(f);
		fout.write(data);
		fout.close();
		in.close();
	}
}
