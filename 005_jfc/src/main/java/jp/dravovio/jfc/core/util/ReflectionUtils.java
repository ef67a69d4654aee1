package jp.dravovio.jfc.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Access to fields and methods regardless of their visibility. Members are searched in the
 * class of the target and its superclasses. Reflection failures are thrown as
 * IllegalStateException; an exception thrown by an invoked method is thrown again as it is
 * when unchecked, else wrapped.
 */
public class ReflectionUtils {

	protected ReflectionUtils() {
	}

	public static Object getPrivateField(Object target, String fieldName) {
		try {
			return findField(target.getClass(), fieldName).get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setPrivateField(Object target, String fieldName, Object value) {
		try {
			findField(target.getClass(), fieldName).set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object invokePrivateMethod(Object target, String methodName) {
		return invokePrivateMethod(target, methodName, new Class<?>[0], new Object[0]);
	}

	public static Object invokePrivateMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
		return invoke(findMethod(target.getClass(), methodName, parameterTypes), target, args);
	}

	public static Object invokePrivateStaticMethod(Class<?> clazz, String methodName) {
		return invoke(findMethod(clazz, methodName, new Class<?>[0]), null, new Object[0]);
	}

	private static Field findField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no field " + name + " in " + clazz.getName());
	}

	private static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no method " + name + " in " + clazz.getName());
	}

	private static Object invoke(Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
