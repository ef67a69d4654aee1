package jp.dravovio.jfc.core.filter;

import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.core.util.StringUtils;

/**
 * String Filter to reject blank strings from target strVals.
 */
public class BlankFilter extends DecorativeArrayFilter<String> {

	/**
	 * Constructor.
	 */
	public BlankFilter() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param filter filter object for filter chain.
	 */
	public BlankFilter(DecorativeArrayFilter<String> filter) {
		super( filter );
	}
	
	/**
	 * Checks a string value. <br>
	 * However the string "" is false,and value is null is false.
	 * 
	 * @param target target string value.
	 */
	@Override
	protected boolean accept(String target) {
		// Returning false drops the element; which strings count as blank is decided by
		// StringUtils.isNotBlank, and the doc above names null and "".
		return StringUtils.isNotBlank( target );
	}
}
