/*
 * Picks the PrimaryKey entries out of an IRNode array through ClassFilter, which is given the
 * PrimaryKey class and an optional decorating DecorativeArrayFilter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * PrimaryKeyをフィルタする。
 *
 */
public class PrimaryKeyFilter extends ClassFilter<IRNode> {

	public PrimaryKeyFilter() {
		this(null);
	}

	public PrimaryKeyFilter(DecorativeArrayFilter<IRNode> filter) {
		super(PrimaryKey.class, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public PrimaryKey[] filter(IRNode[] targets) {
		// The cast holds only if ClassFilter builds an array whose component type is PrimaryKey;
		// otherwise it throws ClassCastException.
		return (PrimaryKey[]) super.filter(targets);
	}
}
