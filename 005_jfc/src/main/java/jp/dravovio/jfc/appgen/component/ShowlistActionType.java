/*
 * Classifies a showList action by matching its id against patterns built from a fixed prefix and
 * capFirst of the action's idref. Each variant carries the type name that ShowlistAction puts in
 * front of bean ids. An action whose type is not "showList", or whose id fits no pattern, raises
 * IllegalArgumentException.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;

/**
 * showList アクションの種別。
 */
public enum ShowlistActionType
{
  /**
   * The constructor strings are what typeName() returns; SHOWLIST's is empty, so its bean id
   * carries no prefix.
   */
  CALENDAR("CalendarView"), REPORTLIST("ReportList"), SEARCHLIST("SearchList"), SEARCHLISTFORREFGROUP(
          "SearchListForRefgroup"), SHOWLIST(""), SHOWLISTGENERATION("ShowListGeneration"),
  SHOWLISTPARSECSVDATA("ShowListParseCsvData"), SHOWLISTRESTRICTPARAM("ShowListRestrictparam"),
  TOTALVIEW("Totalview"), UPDATELIST("UpdateList");

  private String type;

  /**
   * ShowListActionTypeを生成する。
   *
   * @param type -- 内部的な管理名
   */
  private ShowlistActionType(String type)
  {
    this.type = type;
  }

  /**
   * 内部的な名前を返す。
   *
   * @return 内部的な名前
   */
  public String typeName()
  {
    return type;
  }

  /**
   * アクションの内容を解析し、showList処理の種別を返す。 showListAction以外のアクションが与えられた場合は<code>IllegalArgumentException</code>をスローする。 対応していないshowListActionの場合も
   * <code>IllegalArgumentException</code>をスローする。
   *
   * @param action -- 解析対象のアクション
   * @return showList処理の種別
   */
  public static ShowlistActionType showlistActionTypeValue(Action action)
  {
    // The type must be exactly "showList" before any id pattern is tried.
    if (!"showList".equals(action.getType())) {
      throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
    }

    String modelId = SourceGenerator.capFirst(action.getIdref());
    // The exact-match patterns are tested first; after them come the prefix tests for variants
    // whose ids carry a free-form part.
    if (action.getId().equals("showList" + modelId)) {
      return SHOWLIST;
    } else if (action.getId().equals("showList" + modelId + "Calendarview")) {
      return CALENDAR;
    } else if (action.getId().equals("searchList" + modelId)) {
      return SEARCHLIST;
    } else if (action.getId().equals("searchList" + modelId + SourceGenerator.capFirst("_jshparam"))) {
      return SEARCHLISTFORREFGROUP;
    } else if (action.getId().equals("reportList" + modelId)) {
      return REPORTLIST;
    } else if (action.getId().equals("updateList" + modelId)) {
      return UPDATELIST;
    } else if (action.getId().equals("showListGeneration" + modelId)) {
      return SHOWLISTGENERATION;
    } else if (action.getId().startsWith("showList" + modelId) && action.getId().endsWith("Totalview")) {
      return TOTALVIEW;
    } else if (action.getId().startsWith("restrictedList" + modelId + "For")) {
      return SHOWLISTRESTRICTPARAM;
    } else if (action.getId().startsWith("parseCsvDataShowList" + modelId + "For")) {
      return SHOWLISTPARSECSVDATA;
    }

    // This is reached by an id that matches none of the patterns above.
    throw new IllegalArgumentException("No ActionType [action/@id: " + action.getId() + "]");
  }

}
