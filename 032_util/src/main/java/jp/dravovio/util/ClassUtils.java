package jp.dravovio.util;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers: instances by the no-argument or the copy constructor, class names as
 * written in source code.
 */
public class ClassUtils {

	/**
	 * A new instance by the no-argument constructor. Failures are thrown as IllegalArgumentException.
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot instantiate " + clazz.getName(), e);
		}
	}

	/**
	 * A copy of src made by the constructor of clazz that takes one argument of clazz (the copy
	 * constructor). A null src gives null.
	 */
	public static Object newInstanceByCopyConstructor(Class<?> clazz, Object src) {
		if (src == null) {
			return null;
		}
		try {
			Constructor<?> c = clazz.getConstructor(clazz);
			return c.newInstance(src);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot copy " + clazz.getName(), e);
		}
	}

	/** A copy of src by the copy constructor of its own class. */
	public static Object newInstanceByCopyConstructor(Object src) {
		return src == null ? null : newInstanceByCopyConstructor(src.getClass(), src);
	}

	/** The class name without its package, e.g. "a.b.Foo" gives "Foo". */
	public static String getShortClassName(String className) {
		return org.apache.commons.lang3.ClassUtils.getShortClassName(className);
	}

	/**
	 * The type as written in source code: primitives and java.lang classes by their simple name,
	 * other classes by their full name, arrays with "[]" (e.g. "int", "String[]", "java.sql.Date").
	 */
	public static String getProperReturnType(Class<?> clazz) {
		if (clazz.isArray()) {
			return getProperReturnType(clazz.getComponentType()) + "[]";
		}
		if (clazz.isPrimitive() || "java.lang".equals(clazz.getPackageName())) {
			return clazz.getSimpleName();
		}
		return clazz.getCanonicalName();
	}
}
