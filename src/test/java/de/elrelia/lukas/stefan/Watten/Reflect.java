/*
 * Gives tests access to private state by name through java.lang.reflect and turns each reflective
 * failure into an AssertionError that names what went wrong. get and set look for fields up the
 * superclass chain, while call looks only at the target's own class.
 */
package de.elrelia.lukas.stefan.Watten;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reads and sets the game's private state, and calls a private rule that no public path can choose. */
final class Reflect {

	private Reflect() {
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// Walks from the runtime class up to Object, so inherited private fields are found; when a
		// name repeats, the nearest declaration wins.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object target, String name) {
		try {
			return (T) field(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T call(Object target, String name, Object... args) {
		for (Method m : target.getClass().getDeclaredMethods()) {
			// The first declared method with this name and argument count runs, so overloads of
			// equal arity are not told apart; an exception the method throws is rethrown as the
			// AssertionError's cause.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					return (T) m.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw new AssertionError(e.getCause());
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}
}
