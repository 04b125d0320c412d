package testservice;

/** A test service that calls a forbidden method. */
public class Quit {
	public void quit() {
		// The call in the code is the violation, so the method never has to run.
		System.exit(1);
	}
}
