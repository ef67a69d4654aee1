/*
 * A model filter fixed to ModelType.CONDITION. It keeps Model nodes whose type equals that type's
 * typeName and can be chained with another filter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.appgen.component.ModelType;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;

public class ConditionModelFilter extends ModelTypeFilter {

	public ConditionModelFilter() {
		this(null);
	}

	public ConditionModelFilter(DecorativeArrayFilter<IRNode> filter) {
		super(ModelType.CONDITION, filter);
	}
}
