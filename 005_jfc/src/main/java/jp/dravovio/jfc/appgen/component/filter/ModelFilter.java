/*
 * Keeps only Model nodes from an array of schema nodes through ClassFilter with Model.class,
 * optionally chained to another filter. It returns them typed as Model[], and ModelTypeFilter adds
 * a type check on top.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;

public class ModelFilter extends ClassFilter<IRNode> {

	public ModelFilter() {
		this(null);
	}

	public ModelFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Model.class, filter);
	}

	@Override
	public Model[] filter(IRNode[] targets) {
		return (Model[]) super.filter(targets);
	}

}
