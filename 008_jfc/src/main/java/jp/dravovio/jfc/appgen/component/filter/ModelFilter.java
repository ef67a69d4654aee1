/*
 * Picks the Model entries out of an IRNode array through ClassFilter, which is given the Model
 * class and an optional decorating DecorativeArrayFilter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;

/**
 * Modelをフィルタする。
 *
 */
public class ModelFilter extends ClassFilter<IRNode> {

	public ModelFilter() {
		this(null);
	}

	public ModelFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Model.class, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Model[] filter(IRNode[] targets) {
		// The cast holds only if ClassFilter builds an array whose component type is Model;
		// otherwise it throws ClassCastException.
		return (Model[]) super.filter(targets);
	}
}
