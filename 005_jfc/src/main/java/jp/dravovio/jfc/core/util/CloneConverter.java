package jp.dravovio.jfc.core.util;

import java.lang.reflect.Array;

/**
 * Copies arrays of objects element by element with their copy constructors.
 */
public class CloneConverter<E> {

	private final Class<E> elementClass;

	public CloneConverter(Class<E> elementClass) {
		this.elementClass = elementClass;
	}

	/**
	 * A new array holding a copy of each element; null elements stay null.
	 */
	@SuppressWarnings("unchecked")
	public E[] convert(E[] array) {
		E[] copy = (E[]) Array.newInstance(elementClass, array.length);
		for (int i = 0; i < array.length; i++) {
			copy[i] = ClassUtils.newInstanceByCopyConstructor(array[i]);
		}
		return copy;
	}
}
