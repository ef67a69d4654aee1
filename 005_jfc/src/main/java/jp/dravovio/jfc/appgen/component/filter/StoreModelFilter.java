/*
 * A model filter fixed to ModelType.STORE. It keeps Model nodes whose type equals that type's
 * typeName and can be chained with another filter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.appgen.component.ModelType;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;

public class StoreModelFilter extends ModelTypeFilter {

	public StoreModelFilter() {
		this(null);
	}

	public StoreModelFilter(DecorativeArrayFilter<IRNode> filter) {
		super(ModelType.STORE, filter);
	}
}
