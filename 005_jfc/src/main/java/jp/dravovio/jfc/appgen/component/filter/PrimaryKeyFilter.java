/*
 * Keeps only PrimaryKey nodes from an array of schema nodes by giving PrimaryKey.class to
 * ClassFilter, optionally chained with another filter. It returns the matches typed as
 * PrimaryKey[].
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

public class PrimaryKeyFilter extends ClassFilter<IRNode> {

	public PrimaryKeyFilter() {
		this(null);
	}

	public PrimaryKeyFilter(DecorativeArrayFilter<IRNode> filter) {
		super(PrimaryKey.class, filter);
	}

	@Override
	public PrimaryKey[] filter(IRNode[] targets) {
		return (PrimaryKey[]) super.filter(targets);
	}

}
