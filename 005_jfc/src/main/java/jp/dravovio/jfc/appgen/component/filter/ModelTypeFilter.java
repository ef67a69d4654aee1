/*
 * Base for model filters with a fixed type. After the Model class check from ModelFilter, it keeps
 * only models whose type string equals the fixed ModelType's typeName. Subclasses choose the type.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.appgen.component.ModelType;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;

public abstract class ModelTypeFilter extends ModelFilter {
	private final ModelType type;

	public ModelTypeFilter(ModelType type) {
		this(type, null);
	}

	public ModelTypeFilter(ModelType type, DecorativeArrayFilter<IRNode> filter) {
		super(filter);
		this.type = type;
	}

	@Override
	protected boolean accept(IRNode target) {
		boolean isAccept = super.accept(target);
		if (!isAccept) {
			return isAccept;
		}

		// The class check above runs first, so only Model nodes reach this cast.
		return ((Model) target).getType().equals(this.type.typeName());
	}

}
