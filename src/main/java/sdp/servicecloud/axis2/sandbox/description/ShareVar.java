package sdp.servicecloud.axis2.sandbox.description;

/**
 * Shared global settings. Paths starting with "./" resolve against the process working directory.
 */
public class ShareVar {
	
    /**
     *  用于存储全局变量
     * */
	
	/**
	 *  aspectJ   配置文件的相对路径
	 **/
	public static final String aopfiledir = "./conf/aop.xml";
	/**
	 *  拦截器配置文件
	 **/
	public static final String cutfiledir = "./conf/fileIsolation.class";
	/**
	 * web服务存放路径
	 **/
	public static String servicedir;
	/**
	 * 临时文件存放路径
	 **/
	//临时文件存放路径
	public static final String tempZip = "./sandbox/temp/service/";
	//同步后的服务存放路劲
	public static final String getZip = "./sandbox/temp/get/";
	//解压后文件存放路径
	public static final String temp = "./sandbox/temp/unzip/";
	/**
	 * 文档操作范围
	 **/
	public static final double standardsize = 10.0;
	/**
	 * Log file location.
	 */
	public static final String log = "./sandbox/conf/sandbox.log";
    /**
     * 四种访问策略
     **/
	public static final String servicedp = "./conf/userslevel.properties";
	/**
	 * 虚拟存储空间
	 **/
	public static final String virStg = "./sandbox/virtualstorage/";

	/**
	 * 操作文档数最多为
	 **/
	public static final int filenum = 5;
	
}
