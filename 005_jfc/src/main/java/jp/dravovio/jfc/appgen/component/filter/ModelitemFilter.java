/*
 * Keeps only Modelitem nodes from an array of schema nodes by giving Modelitem.class to
 * ClassFilter, optionally chained with another filter. It returns the matches typed as
 * Modelitem[].
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class ModelitemFilter extends ClassFilter<IRNode> {

	public ModelitemFilter() {
		this(null);
	}

	public ModelitemFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Modelitem.class, filter);
	}

	@Override
	public Modelitem[] filter(IRNode[] targets) {
		return (Modelitem[]) super.filter(targets);
	}

}
