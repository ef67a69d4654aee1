/*
 * Keeps only Condition entries from a condition list and drops groups and other choices. It does
 * this through ClassFilter with Condition.class, optionally chained to another filter, and types
 * the result as Condition[].
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;

public class ConditionFilter extends ClassFilter<IConditionlistChoice> {

	public ConditionFilter() {
		this(null);
	}

	public ConditionFilter(DecorativeArrayFilter<IConditionlistChoice> filter) {
		super(Condition.class, filter);
	}

	@Override
	public Condition[] filter(IConditionlistChoice[] targets) {
		return (Condition[]) super.filter(targets);
	}

}
