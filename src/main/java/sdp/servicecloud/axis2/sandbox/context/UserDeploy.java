/*
 * Holder tying a service deployer to a service ID and a File for the deployment's document
 * privileges; all three start null and change only through the setters.
 */
package sdp.servicecloud.axis2.sandbox.context;

import java.io.File;

public class UserDeploy {
	
	//服务部署者
	private String deployer;
	//服务ID
	private String serviceid;
	//服务部署的文档权限
	private File deployprevilgefile;
	public String getDeployer() {
		return deployer;
	}
	public void setDeployer(String deployer) {
		this.deployer = deployer;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public File getDeployprevilgefile() {
		return deployprevilgefile;
	}
	public void setDeployprevilgefile(File deployprevilgefile) {
		this.deployprevilgefile = deployprevilgefile;
	}

}
