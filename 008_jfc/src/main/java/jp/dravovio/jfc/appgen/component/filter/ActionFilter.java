/*
 * Picks the Action entries out of an IRNode array through ClassFilter, which is given the Action
 * class and an optional decorating DecorativeArrayFilter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;

/**
 * Actionをフィルタする。
 *
 */
public class ActionFilter extends ClassFilter<IRNode> {

	public ActionFilter() {
		this(null);
	}

	public ActionFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Action.class, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Action[] filter(IRNode[] targets) {
		// The cast holds only if ClassFilter builds an array whose component type is Action;
		// otherwise it throws ClassCastException.
		return (Action[]) super.filter(targets);
	}
}
