package testservice;

/** A clean test service. */
public class Echo {
	/**
	 * Makes no forbidden call, so it is zipped together with the aspects.
	 */
	public String echo(String text) {
		return text;
	}
}
