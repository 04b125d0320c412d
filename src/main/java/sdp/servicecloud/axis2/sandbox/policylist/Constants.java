package sdp.servicecloud.axis2.sandbox.policylist;

public class Constants {
	// policy kinds, used as keys of the policy maps
	public static final String superClassText = "extends SuperClass";
	public static final String superInterface = "implement SuperInterface";
	public static final String visitType = "visitTypeInsn";
	public static final String visitMethod = "visitMethodInsn";

	
}
