/*
 * Base for action filters with a fixed type. After the Action class check inherited from
 * ActionFilter, it accepts only actions whose type string equals the ActionType's typeName.
 * Subclasses fix the type.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.appgen.component.ActionType;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;

public abstract class ActionTypeFilter extends ActionFilter {
	private final ActionType type;

	public ActionTypeFilter(ActionType type) {
		this(type, null);
	}

	public ActionTypeFilter(ActionType type,
			DecorativeArrayFilter<IRNode> filter) {
		super(filter);
		this.type = type;
	}

	@Override
	protected boolean accept(IRNode target) {
		boolean isAccept = super.accept(target);
		if (!isAccept) {
			return isAccept;
		}

		// The class check above runs first, so only Action nodes reach this cast.
		return ((Action) target).getType().equals(this.type.typeName());
	}

}
