/*
 * Picks the Modelitem entries out of an IRNode array through ClassFilter, which is given the
 * Modelitem class and an optional decorating DecorativeArrayFilter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.core.filter.ClassFilter;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * Modelitemをフィルタする。
 *
 */
public class ModelitemFilter extends ClassFilter<IRNode> {

	public ModelitemFilter() {
		this(null);
	}

	public ModelitemFilter(DecorativeArrayFilter<IRNode> filter) {
		super(Modelitem.class, filter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Modelitem[] filter(IRNode[] targets) {
		// The cast holds only if ClassFilter builds an array whose component type is Modelitem;
		// otherwise it throws ClassCastException.
		return (Modelitem[]) super.filter(targets);
	}
}
