package sdp.servicecloud.axis2.sandbox.analyzer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

/**
 * this code uses ASM to modify method.
 * byte code in method can be mofified here.
 * the value stored into the "refactor" field
 * is replaced with the virtual storage path of the service.
 */
public class AspectMethodAdapter extends MethodAdapter {
	/**
	 * Set at a store into the "refactor" field and cleared by the LDC that loads the service's
	 * path in place of the stored value.
	 */
	public boolean refactorFound = false;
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
		if (name.equals("refactor") && (opcode == Opcodes.PUTFIELD || opcode == Opcodes.PUTSTATIC)) {
			System.out.println(name);
			// The value on its way into the field, in any owner class, is dropped and the path
			// is loaded in its place.
			mv.visitInsn(Opcodes.POP);
			refactorFound = true;
			visitLdcInsn(ShareVar.virStg+serviceid+"/");
		}
		mv.visitFieldInsn(opcode, owner, name, desc);
	}

	public void visitLdcInsn(Object cst) {
		System.out.println(cst);
		if (refactorFound) {
			mv.visitLdcInsn(ShareVar.virStg+serviceid+"/");
			refactorFound = false;
		} else {
			mv.visitLdcInsn(cst);
		}
	}
}
