/**
 * The isolation cut added to a clean service: refactor is the virtual storage folder that the
 * service's files are moved into. ModifyAop rewrites it per service in fileIsolation.class.
 * Compiled with: javac --release 8 -d conf conf/fileIsolation.java
 */
public class fileIsolation {
	/**
	 * Keeps its trailing slash, because file names are appended to it directly.
	 */
	public static final String refactor = "./sandbox/virtualstorage/";
}
