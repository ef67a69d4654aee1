package jp.dravovio.jfc.core.filter;

import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;

/**
 * NULL Filter To Reject NULL Data From Target Objects.
 * 
 * @param <T> The Type Of Element.
 */
public class NullFilter<T> extends DecorativeArrayFilter<T> {

	/**
	 * Constructor.
	 */
	public NullFilter() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param filter Filter Chain.
	 */
	public NullFilter(DecorativeArrayFilter<T> filter) {
		super( filter );
	}

	/**
	 * Not to accept null data.
	 * 
	 * @param target Target Object To Check.
	 */
	@Override
	protected boolean accept(T target) {
		// Only null is rejected; empty strings, arrays and other values all pass.
		return target != null;
	}

}
