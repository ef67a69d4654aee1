/*
 * Wraps a showList action schema and derives the names that generated code uses for it: bean id,
 * process bean class and REST data converter class, plus whether it is a calendar view. The
 * constructor rejects actions that ActionType does not classify as SHOWLIST. The type-dependent
 * lookups reclassify the action id through ShowlistActionType on each call, so an id that fits no
 * known pattern fails there with IllegalArgumentException.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;

/**
 * showList アクションの情報を提供する。
 */
public class ShowlistAction extends ListAction implements IActionAdapter
{
  /**
   * コンストラクタ。
   *
   * @param action -- アクションスキーマオブジェクト
   */
  public ShowlistAction(Action action)
  {
    super(action);
    // Any action that ActionType does not classify as SHOWLIST is rejected here.
    if (!ActionType.SHOWLIST.equals(ActionType.actionTypeValue(action))) {
      throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
    }
  }

  public ShowlistActionType getStrictActionType()
  {
    return ShowlistActionType.showlistActionTypeValue(action);
  }

  @Override
  public String getBeanId()
  {
    ShowlistActionType showlistActionType = getStrictActionType();
    // The restricted-parameter and CSV-parsing variants have no bean id and throw, so
    // getRestDataConverterClassName also throws for them.
    if (showlistActionType == ShowlistActionType.SHOWLISTRESTRICTPARAM
     || showlistActionType == ShowlistActionType.SHOWLISTPARSECSVDATA) {
      throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
    } else if (showlistActionType != ShowlistActionType.TOTALVIEW) {
      // The bean id is the variant's type name plus the store bean name: plain SHOWLIST has an
      // empty type name and gives the bean name alone, while CALENDAR gives "CalendarView"
      // followed by it.
      return getStrictActionType().typeName() + storeModel.getBeanName();
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append("showList").append(SourceGenerator.capFirst(action.getIdref())).append("(.*)");
      sb.append("Totalview");

      // Strips the "showList" + capFirst(idref) prefix and the "Totalview" suffix and keeps the
      // middle, so each totalview variant gets its own bean id; e.g. id
      // "showListOrderMonthlyTotalview" with prefix "showListOrder" leaves "Monthly".
      String uniqueStr = action.getId().replaceAll(sb.toString(), "$1");
      return showlistActionType.typeName() + storeModel.getBeanName() + uniqueStr;
    }
  }

  @Override
  public boolean isCalendarView()
  {
    return ShowlistActionType.CALENDAR == getStrictActionType();
  }

  /**
   * カレンダー表示がモダンなタイプか否かを返す。
   *
   * @return モダンなタイプの場合、true
   */
  public boolean isModernCalendarView()
  {
    String calendarType = AppSchemaUtil.getDisplaycalendarType(storeModel.getProject(), action);
    // Comparing from the literal side treats a null calendar type as not modern.
    return "modern".equals(calendarType);
  }

  /**
   * プロセスビーンのクラス名を返す。
   *
   * @return プロセスビーンのクラス名。
   */
  public String getProcessBeanClassName()
  {
    return AppSchemaUtil.createProcessBeanName(action, null);
  }

  /**
   * REST 向けデータコンバータのクラス名を返す。
   *
   * @return RestDataConverterのクラス名
   */
  public String getRestDataConverterClassName()
  {
    return getBeanId() + "RestDataConverter";
  }

  @Override
  public ConditionAdapterInterface[] getImplicitConditions()
  {
    // Reduces the action's condition list to its implicit conditions only, then wraps those for
    // this store model.
    return ActionUtils.getImplicitConditions(AppSchemaUtil.remakeConditionlistImplicitOnly(AppSchemaUtil
            .getConditionlist(action)), storeModel);
  }

}
