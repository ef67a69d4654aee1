/*
 * Keeps only Action nodes from an array of schema nodes by giving Action.class to ClassFilter,
 * optionally chained with another filter. The result is typed as Action[].
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;

public class ActionFilter extends ClassFilter<IRNode> {

	public ActionFilter() {
		this(null);
	}

	public ActionFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Action.class, filter);
	}

	@Override
	public Action[] filter(IRNode[] targets) {
		return (Action[]) super.filter(targets);
	}

}
