/*
 * Plain holder for one document the sandbox works on: its name, last-modified value and owner,
 * each read and written through a getter and setter.
 */
package sdp.servicecloud.axis2.sandbox.context;

public class FileObject {
    /**
     * 沙箱化方案中操作的文档对象
     * */

	String filename="";
	/**
	 * Unlike the other two fields this starts null, so getLastmodify returns null until set.
	 */
	String lastmodify;
	String userowner = "";
	public String getUserowner() {
		return userowner;
	}
	public void setUserowner(String userowner) {
		this.userowner = userowner;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getLastmodify() {
		return lastmodify;
	}
	public void setLastmodify(String lastmodify) {
		this.lastmodify = lastmodify;
	}

}
