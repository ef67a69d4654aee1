/*
 * Keeps only the array elements that are instances of a given class, optionally after another
 * array filter passed to the constructor; the static filter method builds a filter without one and
 * runs it in a single call.
 */
package jp.dravovio.jfc.core.filter;

import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;

/**
 * 与えられたClassを条件としたフィルターです。<br>
 * 条件となるクラスのインスタンスである要素のみを受け付けます。<br>
 * @param <T> 配列の要素の型
 */
public class ClassFilter<T> extends DecorativeArrayFilter<T> {

	private final Class<? extends T> targetClass;

	/**
	 * @param targetClass 条件となる実装クラス
	 */
	public ClassFilter(Class<? extends T> targetClass) {
		this(targetClass,null);
	}

	/**
	 * @param targetClass 条件となる実装クラス
	 * @param filter まだ絞り込まれていない配列フィルター
	 */
	public ClassFilter(Class<? extends T> targetClass, DecorativeArrayFilter<T> filter) {
		super(filter);
		this.targetClass = targetClass;
	}
	
	@Override
	protected boolean accept(T target) {
		// isInstance is false for null, so null elements are always dropped.
		return targetClass.isInstance(target);
	}
	
	@Override
	protected Class<? extends T> getComponentType(T[] targets) {
		return targetClass;
	}
	
	/**
	 * {@code targetClass}のインスタンスである要素のみを抽出します。
	 */
	public static <P, R extends P> R[] filter(Class<R> targetClass, P[] classes) {
		R[] array = new ClassFilter<R>(targetClass).filter(classes);
		return array;
	}

}
