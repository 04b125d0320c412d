/*
 * Holds one policy's name, type and property, plus a map from policy names to property strings
 * built from other PolicyObject instances; their types are not kept in the map.
 */
package sdp.servicecloud.axis2.sandbox.context;

import java.util.HashMap;

public class PolicyObject{
	//策略名字
	private String policyname;
	//策略类型
	private String policytype;
	//策略属性
	private String policyproperty;
	private HashMap policyobjectlist = new HashMap();
	public String getPolicyname() {
		return policyname;
	}
	public void setPolicyname(String policyname) {
		this.policyname = policyname;
	}
	public String getPolicytype() {
		return policytype;
	}
	public void setPolicytype(String policytype) {
		this.policytype = policytype;
	}
	public String getPolicyproperty() {
		return policyproperty;
	}
	public void setPolicyproperty(String policyproperty) {
		this.policyproperty = policyproperty;
	}
	/**
	 * A second object with the same name replaces the earlier property, and a null name is stored
	 * as a null key.
	 */
	public void addPolicyObject(PolicyObject policyobject){
		String key = policyobject.policyname;
		String value = policyobject.getPolicyproperty();
		policyobjectlist.put(key, value);
	}
	/**
	 * Returns the map itself, so later adds and removes show through it.
	 */
	public HashMap getPolicyobjectlist(){
		return policyobjectlist;
	}
	public void removePolicyObject(String policyname){
		policyobjectlist.remove(policyname);
	}
}
