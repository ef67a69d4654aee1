/*
 * Helpers that read schema actions. They find the owning project, derive a showlist finder bean
 * id, and turn a condition list into condition adapters that are then split per physical table.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.ActionType;
import jp.dravovio.jfc.appgen.component.ConditionAdapterInterface;
import jp.dravovio.jfc.appgen.component.ConditiongroupAdapter;
import jp.dravovio.jfc.appgen.component.ImplicitConditionAdapter;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.SimpleConditiondapter;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Project;

public class ActionUtils {
	protected ActionUtils() {
		super();
	}
	/**
	 * Treats the action's parent node as the project; a null action gives null.
	 */
	public static Project getProject(final Action action) {
		if(action == null) {
			return null;
		}
		return (Project)action.rGetParentRNode();
	}
	/**
	 * Rejects any action that is not showlist. A showlist action without struts class generation
	 * has no bean, hence null.
	 */
	public static String getFinderContextBeanId(final Action showlistAction) {
		if(ActionType.SHOWLIST.equals(ActionType.actionTypeValue(showlistAction)) == false) {
			throw new IllegalArgumentException("action type is not showList."
												+" [type: "+showlistAction.getType()+"]");
		}
		if(showlistAction.getStrutsclassgen() == false) {
			return null;
		}
		return(	new ShowlistAction(showlistAction).getBeanId() + "FinderContext" );
	}
	/**
	 * Keeps the list's order. Groups become group adapters, constraintparticipant conditions
	 * become simple adapters, and all other conditions become implicit adapters bound to the
	 * model. adaptToPhysicalTable then expands the result.
	 */
	public static ConditionAdapterInterface[] getImplicitConditions( Conditionlist conditions, StoreModel model ) {
		
		if(conditions == null) {
			return null;
		}
		List<ConditionAdapterInterface> list = new ArrayList<ConditionAdapterInterface>();
		for(IConditionlistChoice source : conditions.getContent()) {
			if(Conditiongroup.class.isInstance(source)) {
				list.add(
						new ConditiongroupAdapter((Conditiongroup)source));
			} else {
				Condition condition = (Condition)source;
				if( ConditionUtils.isConstraintparticipant(condition) == false) {
					list.add(
							new ImplicitConditionAdapter(condition, model.getModel()));
				} else {
					list.add(
							new SimpleConditiondapter(condition));
				}
			}
		}
		return ConditionUtils.adaptToPhysicalTable(list.toArray(new ConditionAdapterInterface[list.size()]));
	}
}
