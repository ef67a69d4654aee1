package jp.dravovio.jfc.core.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.dao.CriteriaConverter;

/**
 * Class helpers; the plain ones hand on to org.apache.commons.lang3.ClassUtils.
 */
public class ClassUtils {

	protected ClassUtils() {
	}

	public static String getPackageName(Class<?> clazz) {
		return org.apache.commons.lang3.ClassUtils.getPackageName(clazz);
	}

	public static String getPackageName(String className) {
		return org.apache.commons.lang3.ClassUtils.getPackageName(className);
	}

	public static String getShortClassName(String className) {
		return org.apache.commons.lang3.ClassUtils.getShortClassName(className);
	}

	public static Class<?> getClass(String className) throws ClassNotFoundException {
		return org.apache.commons.lang3.ClassUtils.getClass(className);
	}

	/**
	 * Creates an instance with the no-argument constructor, whatever its visibility.
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies an object with the constructor of its class that takes an instance of that class.
	 * Null gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newInstanceByCopyConstructor(T obj) {
		if (obj == null) {
			return null;
		}
		Class<T> clazz = (Class<T>) obj.getClass();
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor(clazz);
			constructor.setAccessible(true);
			return constructor.newInstance(obj);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The wrapper class of a primitive class; other classes are returned as they are.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> primitiveToWrapper(Class<T> clazz) {
		return (Class<T>) org.apache.commons.lang3.ClassUtils.primitiveToWrapper(clazz);
	}

	/**
	 * The type that the type variable typeVariableName of declaringClass stands for in clazz, a
	 * subclass of declaringClass; null when clazz leaves it open.
	 */
	public static Class<?> getGenericType(Class<?> clazz, Class<?> declaringClass, String typeVariableName) {
		return toClass(resolve(clazz, declaringClass, typeVariableName));
	}

	/**
	 * The type given to the first type parameter of the topmost generic superclass of the
	 * object's class, for example P of PropertyMetaBase&lt;P&gt; for a meta object created as an
	 * anonymous subclass such as new PropertyMeta&lt;String&gt;(...) {}. Null when the class
	 * leaves it open.
	 */
	public static Type getGenericType(Object obj) {
		Class<?> declaringClass = null;
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getTypeParameters().length > 0) {
				declaringClass = c;
			}
		}
		if (declaringClass == null) {
			return null;
		}
		return resolve(obj.getClass(), declaringClass, declaringClass.getTypeParameters()[0].getName());
	}

	/**
	 * The class of {@link #getGenericType(Object)}; a parameterized type gives its raw class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getTypeClass(Object obj) {
		return (Class<T>) toClass(getGenericType(obj));
	}

	/**
	 * The condition class C of a CriteriaConverter&lt;C&gt; subclass.
	 */
	public static Class<?> getCriteriaConverterConditionClass(Class<? extends CriteriaConverter<?>> clazz) {
		return getGenericType(clazz, CriteriaConverter.class, "C");
	}

	private static Type resolve(Class<?> clazz, Class<?> declaringClass, String typeVariableName) {
		Map<String, Type> bindings = new HashMap<String, Type>();
		Class<?> current = clazz;
		while (current != null && !current.equals(declaringClass)) {
			Type superType = current.getGenericSuperclass();
			Class<?> superClass = current.getSuperclass();
			Map<String, Type> next = new HashMap<String, Type>();
			if (superType instanceof ParameterizedType) {
				Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
				TypeVariable<?>[] vars = superClass.getTypeParameters();
				for (int i = 0; i < vars.length; i++) {
					Type arg = args[i];
					if (arg instanceof TypeVariable) {
						arg = bindings.get(((TypeVariable<?>) arg).getName());
					}
					next.put(vars[i].getName(), arg);
				}
			}
			bindings = next;
			current = superClass;
		}
		return current == null ? null : bindings.get(typeVariableName);
	}

	private static Class<?> toClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		if (type instanceof GenericArrayType) {
			Class<?> component = toClass(((GenericArrayType) type).getGenericComponentType());
			return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
		}
		return null;
	}
}
