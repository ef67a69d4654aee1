package jp.dravovio.jfc.core.filter;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;

/**
 * Filter to reject element contained in the any sets
 * 
 * @param <T> the type of the element.
 */
public class RejectSetFilter<T> extends DecorativeArrayFilter<T> {

	/**
	 * set of the reject target elements.
	 */
	private final Set<T> rejectSet = new HashSet<T>();
	
	/**
	 * Constructor.
	 *
	 * @param rejectSet set of the reject targets.
	 */
	public RejectSetFilter(Set<T> rejectSet) {
		this( rejectSet, null );
	}

	/**
	 * Constructor.
	 * 
	 * @param rejectSet set of the reject targets.
	 * @param filter Filter Chain.
	 */
	public RejectSetFilter(Set<T> rejectSet, DecorativeArrayFilter<T> filter) {
		super( filter );
		// The given set is copied, so later changes to it do not affect this filter; null means
		// nothing is rejected.
		if (rejectSet != null) this.rejectSet.addAll( rejectSet );
	}

	@Override
	protected boolean accept(T target) {
		// Membership follows the elements' equals and hashCode.
		return ! this.rejectSet.contains( target );
	}

}
