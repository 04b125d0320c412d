package sdp.servicecloud.axis2.sandbox.analyzer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

/**
 * this code uses ASM to modify method.
 * byte code in method can be mofified here.
 * the constant loaded after the "refactor" field is accessed
 * is replaced with the virtual storage path of the service.
 */
public class AspectMethodAdapter extends MethodAdapter {
	/**
	 * Set when a "refactor" field instruction is seen and cleared by the next LDC, so only the
	 * first constant after the access is replaced.
	 */
	public boolean yes = false;
	public String serviceid="";

	public AspectMethodAdapter(MethodVisitor mv,String serviceid) {
		super(mv);
		this.serviceid=serviceid;
	}

	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		return mv.visitAnnotation(desc, visible);
	}

	public void visitMethodInsn(int opcode, String owner, String name,
			String desc) {
		mv.visitMethodInsn(opcode, owner, name, desc); // 正常指令的字节码顺序
	}

	public void visitFieldInsn(int opcode, String owner, String name,
			String desc) {
		if (name.equals("refactor")) {
			System.out.println(name);
			// The flag is set for any opcode, whether the field is read or written, and in any
			// owner class.
			yes = true;
		}
		mv.visitFieldInsn(opcode, owner, name, desc);
	}

	public void visitLdcInsn(Object cst) {
		System.out.println(cst);
		if (yes) {
			// Any constant type is replaced by a String, so the rewritten code expects the next
			// LDC after the field access to load a String.
			mv.visitLdcInsn(ShareVar.virStg+serviceid+"/");
			yes = false;
		} else {
			mv.visitLdcInsn(cst);
		}
	}
}
