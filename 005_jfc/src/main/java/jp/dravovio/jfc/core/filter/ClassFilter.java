package jp.dravovio.jfc.core.filter;

import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;

/**
 * Class Filter to Check Target Class.<br>
 * Note that instances of subclasses of the target class are accepted.
 * 
 * @param <T> class type of the checking target.
 */
public class ClassFilter<T> extends DecorativeArrayFilter<T> {

	/**
	 * filtering class.
	 */
	private final Class<? extends T> targetClass;
	
	/**
	 * Constructor.
	 * This Constructor Fiter Only TargetClass's Object.
	 *
	 * @param targetClass filtering target class.
	 */
	public ClassFilter(Class<? extends T> targetClass) {
		this( targetClass, null );
	}

	/**
	 * Constructor.
	 * 
	 * @param targetClass filtering target class.
	 * @param filter Filter Chain。
	 */
	public ClassFilter(Class<? extends T> targetClass, DecorativeArrayFilter<T> filter) {
		super( filter );	
		this.targetClass = targetClass;	
	}
	
	/**
	 * Does target instance of targetClass.
	 */
	@Override
	protected boolean accept(T target) {
		// isInstance is false for null, so nulls are always rejected; instances of subclasses
		// pass.
		return this.targetClass.isInstance( target );
	}

	/**
	 * Returns component type of the array.<br>
	 * Returns the target class.
	 * 
	 * @param targets filtering target objects.
	 */
	@Override
	protected Class<? extends T> getComponentType(T[] targets) {
		// The result array takes targetClass as its type instead of the source array's type; the
		// unchecked cast in filter below relies on that.
		return targetClass;
	}
	
	/**
	 * Filters the array by the target class.
	 * 
	 * @param targetClass filtering class.
	 * @param classes filtering source.
	 * @return filtered class array.
	 */
	public static <P, R extends P> R[] filter(Class<R> targetClass, P[] classes) {
		// One-shot filter with no chain.
		R[] array = (R[]) new ClassFilter<P>( targetClass ).filter( classes );
		return array;
	}

}
