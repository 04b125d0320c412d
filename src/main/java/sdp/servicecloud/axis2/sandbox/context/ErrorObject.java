package sdp.servicecloud.axis2.sandbox.context;

/**
 * One policy violation: the forbidden api, and the user, service, class and method it was found in.
 */
public class ErrorObject {
	
	//违规调用的API
	private String api;
	//服务部署者
	private String userid;
	//服务ID
	private String serviceid;
	//类名
	private String classid;
	//方法名
	private String method;
	/**
	 * Fields start as null and every setter takes any value, null included. Nothing checks the
	 * five fields or ties them together.
	 */
	public String getApi() {
		return api;
	}
	public void setApi(String api) {
		this.api = api;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}

}
