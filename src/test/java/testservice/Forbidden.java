package testservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** A test class with a forbidden super class, interface and type. */
public class Forbidden extends ClassLoader implements InvocationHandler {
	public Object invoke(Object proxy, Method method, Object[] args) {
		return null;
	}

	/**
	 * Only creating a ProcessBuilder is enough, and it is logged under start.
	 */
	public Object start() {
		return new ProcessBuilder();
	}
}
