/*
 * Picks the Condition entries out of an IConditionlistChoice array through ClassFilter, which is
 * given the Condition class and an optional decorating DecorativeArrayFilter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;

/**
 * Conditionをフィルタする。
 *
 */
public class ConditionFilter extends ClassFilter<IConditionlistChoice> {

	public ConditionFilter() {
		this(null);
	}

	public ConditionFilter(DecorativeArrayFilter<IConditionlistChoice> filter) {
		super(Condition.class, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Condition[] filter(IConditionlistChoice[] targets) {
		// The cast holds only if ClassFilter returns an array created with Condition as its
		// component type; otherwise it throws ClassCastException.
		return (Condition[]) super.filter(targets);
	}
}
