/*
 * Condition helpers. They expand condition adapters to physical table items, climb the node tree
 * from a condition or group to its action and model, and test condition types against fixed
 * strings.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.AbstractConditionAdapter;
import jp.dravovio.jfc.appgen.component.ConditionAdapter;
import jp.dravovio.jfc.appgen.component.ConditionAdapterInterface;
import jp.dravovio.jfc.appgen.component.ConditionlistAdapter;
import jp.dravovio.jfc.appgen.component.ImplicitConditionAdapter;
import jp.dravovio.jfc.appgen.component.StoreModelitem;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditiongroup;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class ConditionUtils {
	protected ConditionUtils() {
		super();
	}
	/**
	 * Adapters that are not an AbstractConditionAdapter pass through untouched. The others stay as
	 * they are if their item expands to exactly one physical item, and fail with
	 * IllegalStateException on zero. Otherwise they are replaced in place by one adapter per
	 * physical item, so an item expanding to three physical items turns one adapter into three.
	 */
	public static ConditionAdapterInterface[] adaptToPhysicalTable(ConditionAdapterInterface[] conditionAdapters) {
		List<ConditionAdapterInterface>	conditionAdapterList = new ArrayList<ConditionAdapterInterface>();
		for(ConditionAdapterInterface conditionAdapterInterface : conditionAdapters) {
			if(AbstractConditionAdapter.class.isInstance(conditionAdapterInterface) == false) {
				conditionAdapterList.add(conditionAdapterInterface);
				continue;
			}
			AbstractConditionAdapter	conditionAdapter = 
											(AbstractConditionAdapter)conditionAdapterInterface;
			StoreModelitem	storeModelitem = conditionAdapter.getStoreModelitem();
			Modelitem[]	physicalTableModelitems = ModelitemUtils.getModelitem(storeModelitem.getModel(), storeModelitem.getModelitem(), storeModelitem.getProject());
			if(physicalTableModelitems.length == 1) {
				conditionAdapterList.add(conditionAdapter);
			} else {
				if(physicalTableModelitems.length == 0) {
					throw new IllegalStateException();
				}
				for(Modelitem modelitem : physicalTableModelitems) {
					// Each physical item gets its own copy of the condition, under the same parent,
					// named after that item before it is wrapped.
					Condition condition = new Condition(conditionAdapter.getCondition());
					condition.rSetParentRNode(conditionAdapter.getCondition().rGetParentRNode());
					condition.setName(modelitem.getName());
					// Implicit adapters stay implicit and keep the store model; any other abstract
					// adapter becomes a plain ConditionAdapter.
					if(conditionAdapter instanceof ImplicitConditionAdapter) {
						conditionAdapterList.add(new ImplicitConditionAdapter(
														condition
														, storeModelitem.getModel()));
					} else {
						conditionAdapterList.add(new ConditionAdapter(condition));
					}
				}
			}	
		}
		return conditionAdapterList.toArray(new ConditionAdapterInterface[conditionAdapterList.size()]);
	}
	/**
	 * Requires the condition's parent to be a Conditionlist; the cast fails otherwise.
	 */
	public static Model getStoreModel(final Condition condition) {
		return new ConditionlistAdapter((Conditionlist)condition.rGetParentRNode()).getConditionModel().getStoreModel().getModel();
	}
	/**
	 * Checks the group's parent and up to fourteen further ancestors, fifteen nodes in all.
	 * Returns the first Action found, and null on reaching the root or when no Action turns up
	 * within that depth.
	 */
	public static Action getAction(final Conditiongroup conditiongroup){
		IRNode	node = conditiongroup.rGetParentRNode();
		for(int i=0;i<15;i++) {
			if((node instanceof Action) || (node ==  null)) {
				return (Action)node;
			}
			node = node.rGetParentRNode();
		}
		return null;
	}
	/**
	 * Null when no action is found above the group; otherwise the model that the action's idref
	 * points to.
	 */
	public static Model getStoreModel(final Conditiongroup conditiongroup){
		Action action = getAction(conditiongroup);
		if(action == null) {
			return null;
		}
		return (Model)(action).getIdrefAsIRNode();
	}
	public static final String CONDTYPE_UNREADSTATUSSEARCH	= "unreadStatusSearch";
	public static final String CONDTYPE_FLOWSTATUSSEARCH	= "flowstatussearch"; 
	public static final String CONDTYPE_CONSTRAINTPARTICIPANT	= "constraintparticipant";
	/**
	 * The constant comes first in each type test, so a null type gives false; matching is
	 * case-sensitive.
	 */
	public static boolean isUnreadStatusSearch(Condition condition) {
		return CONDTYPE_UNREADSTATUSSEARCH.equals(condition.getType());

	}
	public static boolean isFlowstatussearch(Condition condition) {
		return CONDTYPE_FLOWSTATUSSEARCH.equals(condition.getType());
	}
	public static boolean isConstraintparticipant(Condition condition) {
		return CONDTYPE_CONSTRAINTPARTICIPANT.equals(condition.getType());
	}
	/**
	 * Null for any other condition type; otherwise the child part of the condition's value.
	 */
	public static String getUnreadStatusSearchItemName(Condition condition) {
		if(isUnreadStatusSearch(condition) == false) {
			return null;
		}
		return AppSchemaUtil.getChildPart(condition.getValue());
	}
}
