/*
 * Adapts a showList action for source generation. The constructor accepts nothing but that action
 * type. Bean ids and converter class names are built by joining the action's strict subtype name
 * from ShowlistActionType with the model's bean name, and Totalview actions also get an index
 * taken from their id.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;

public class ShowlistAction extends ListAction implements IActionAdapter {

	public ShowlistAction(Action action) {
		super(action);
		// Validation happens at construction, so every later method can rely on the action being a
		// showList.
		if (!ActionType.SHOWLIST.equals(ActionType.actionTypeValue(action))) {
			throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
		}
	}

	public ShowlistActionType getStrictActionType() {
		return ShowlistActionType.showlistActionTypeValue(this.action);
	}

	@Override
	public String getBeanId() {
		ShowlistActionType type = getStrictActionType();
		// These two subtypes have no bean id here, so asking for one fails.
		if (type == ShowlistActionType.SHOWLISTRESTRICTPARAM || type == ShowlistActionType.SHOWLISTPARSECSVDATA) {
			throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
		} else if (type == ShowlistActionType.TOTALVIEW) {
			// The text between the model part and "Totalview" becomes the index: with idref
			// "order" and id "showListOrderMonthTotalview", the pattern showListOrder(.*)Totalview
			// captures "Month".
			StringBuilder actionIdRegex = new StringBuilder();
			actionIdRegex.append("showList").append(SourceGenerator.capFirst(action.getIdref())).append("(.*)").append("Totalview");
			String index = this.action.getId().replaceAll(actionIdRegex.toString(),"$1");
			return type.typeName() + storeModel.getBeanName() + index;
		}
		// SHOWLIST's type name is empty, so for a plain list the bean id is just the bean name.
		return getStrictActionType().typeName() + storeModel.getBeanName();
	}

	@Override
	public boolean isCalendarView() {
		return ShowlistActionType.CALENDAR == this.getStrictActionType();
	}

	public boolean isModernCalendarView() {
		String calendarType = AppSchemaUtil.getDisplaycalendarType(storeModel.getProject(), action);

		return "modern".equals(calendarType);
	}

	public String getProcessBeanClassName() {
		return AppSchemaUtil.createProcessBeanName(this.action, null);
	}

	public String getRestDataConverterClassName() {
		// Builds on getBeanId, so it throws for the same two subtypes.
		return getBeanId() + "RestDataConverter";
	}

	public String getScheduleViewRestDataConverterClassName() {
		return storeModel.getBeanName() +"ScheduleViewRestDataConverter";
	}

	@Override
	public ConditionAdapterInterface[] getImplicitConditions() {
		return ActionUtils.getImplicitConditions(AppSchemaUtil.remakeConditionlistImplicitOnly(AppSchemaUtil.getConditionlist(action)), storeModel);
	}
}
