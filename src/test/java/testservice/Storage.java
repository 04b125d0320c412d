package testservice;

/** A cut that sets its refactor field in code. */
public class Storage {
	/**
	 * Set in the constructor, unlike the constant field in fileIsolation.
	 */
	public String refactor = "./sandbox/virtualstorage/";
	public String note = "kept";
}
