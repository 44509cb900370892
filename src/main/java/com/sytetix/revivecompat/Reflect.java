/*
 * Resolves classes by name and finds methods, fields and constructors by name plus the runtime
 * classes of the arguments. A Class passed as the target means a static member of that class.
 * Resolved methods are cached under a text key, and every reflective failure is rethrown as
 * IllegalStateException.
 */
package com.sytetix.revivecompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Small reflection bridge with a cache of resolved methods. */
public final class Reflect {
	/**
	 * Key example: calling getHealth on a ServerPlayer gives
	 * "net.minecraft.server.level.ServerPlayer#getHealth[]", and three Double arguments append
	 * "[java.lang.Double, java.lang.Double, java.lang.Double]".
	 */
	private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

	public static Class<?> type(final String name) {
		// Nothing is cached here, so every use repeats the class lookup.
		try { return Class.forName(name); } catch (ClassNotFoundException error) { throw new IllegalStateException(name, error); }
	}

	public static boolean is(final Object value, final String name) {
		// A null value returns false without resolving the class; a non-null value needs the class
		// to exist.
		return value != null && type(name).isInstance(value);
	}

	public static Object call(final Object target, final String name, final Object... arguments) {
		final Class<?> type = target instanceof final Class<?> owner ? owner : target.getClass();
		final String key = type.getName() + "#" + name + Arrays.toString(Arrays.stream(arguments)
				.map(value -> value == null ? "null" : value.getClass().getName()).toArray());
		final Method method = METHODS.computeIfAbsent(key, ignored -> {
			// Searches declared methods from the runtime class upward, making any visibility
			// accessible. When several overloads accept the arguments, whichever
			// getDeclaredMethods lists first wins.
			for (Class<?> current = type; current != null; current = current.getSuperclass()) {
				for (final Method candidate : current.getDeclaredMethods()) {
					if (candidate.getName().equals(name) && matches(candidate.getParameterTypes(), arguments)) {
						candidate.setAccessible(true);
						return candidate;
					}
				}
			}
			// The public-method fallback also covers members not declared along the superclass
			// chain, such as interface default methods.
			for (final Method candidate : type.getMethods()) {
				if (candidate.getName().equals(name) && matches(candidate.getParameterTypes(), arguments)) return candidate;
			}
			// Throwing inside computeIfAbsent caches nothing, so a missing method is searched for
			// again on each call.
			throw new IllegalStateException("Missing method " + key);
		});
		// Exceptions thrown by the invoked method arrive as InvocationTargetException and are
		// wrapped along with the key.
		try { return method.invoke(target instanceof Class ? null : target, arguments); }
		catch (ReflectiveOperationException error) { throw new IllegalStateException("Calling " + key, error); }
	}

	public static Object field(final Object target, final String name) {
		try { return findField(target, name).get(target instanceof Class ? null : target); }
		catch (ReflectiveOperationException error) { throw new IllegalStateException(name, error); }
	}

	public static void set(final Object target, final String name, final Object value) {
		try { findField(target, name).set(target instanceof Class ? null : target, value); }
		catch (ReflectiveOperationException error) { throw new IllegalStateException(name, error); }
	}

	/**
	 * Checks declared fields from the runtime class up through its superclasses, so interface
	 * constants are not found.
	 */
	private static Field findField(final Object target, final String name) throws NoSuchFieldException {
		for (Class<?> type = target instanceof final Class<?> owner ? owner : target.getClass(); type != null; type = type.getSuperclass()) {
			try { final Field field = type.getDeclaredField(name); field.setAccessible(true); return field; }
			catch (NoSuchFieldException ignored) {}
		}
		throw new NoSuchFieldException((target instanceof final Class<?> owner ? owner : target.getClass()).getName() + "#" + name);
	}

	/**
	 * Uses the first declared constructor whose parameters accept the arguments, as judged by
	 * matches.
	 */
	public static Object make(final String type, final Object... arguments) {
		for (final Constructor<?> constructor : type(type).getDeclaredConstructors()) {
			if (!matches(constructor.getParameterTypes(), arguments)) continue;
			try { constructor.setAccessible(true); return constructor.newInstance(arguments); }
			catch (ReflectiveOperationException error) { throw new IllegalStateException(type, error); }
		}
		throw new IllegalStateException("No constructor for " + type);
	}

	/**
	 * Null fits any reference parameter but never a primitive. Primitives match only their exact
	 * wrapper, with no widening: a Double fits a double parameter, but an Integer does not.
	 */
	static boolean matches(final Class<?>[] types, final Object[] values) {
		if (types.length != values.length) return false;
		for (int index = 0; index < types.length; index++) {
			if (values[index] == null) {
				if (types[index].isPrimitive()) return false;
				continue;
			}
			final Class<?> expected = types[index].isPrimitive() ? switch (types[index].getName()) {
				case "int" -> Integer.class;
				case "double" -> Double.class;
				case "float" -> Float.class;
				case "boolean" -> Boolean.class;
				case "long" -> Long.class;
				case "byte" -> Byte.class;
				case "short" -> Short.class;
				default -> Character.class;
			} : types[index];
			if (!expected.isInstance(values[index])) return false;
		}
		return true;
	}

	public static boolean bool(final Object target, final String name, final Object... arguments) {
		// A null or non-Boolean return fails here with an unboxing or cast exception.
		return (Boolean) call(target, name, arguments);
	}

	private Reflect() {}
}
