/*
 * Builds, from a model's settings, the action element for a calendar-style list view in the
 * business-flow screen-control XML. isValid makes the action depend on the model's calendarOutput
 * selection. Every model value is read through the inherited con_. setActionAttribute fills the
 * menu attributes, title, description, the fixed "calendar" view and an optional struts class.
 * setActionElement adds a hook list when a struts class is selected and then hands over to the
 * superclass.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

/**
 * モデルの設定より、業務フロー画面制御XMLに「カレンダー形式で一覧表示」用の
 *  アクションの要素を設定するクラスです。<br>
 * <br>
 * 「カレンダー形式で一覧表示」する際に利用する画面です。<br>
 * モデルの calendarOutput が選択されている場合に作成されます。<br>
 */
public class BCalendarViewAction extends BActionTemplate
{
  /**
   * アクションの種類：一覧表示
   */
  @Override
  public ActionType getType()
  {
    return ActionType.showList;
  }
  
  /**
   * 「カレンダー形式で一覧表示」用のアクションを作成するか否かを示す値です。<br>
   */
  @Override
  public boolean isValid(String modelId, Project project)
  {
    boolean isCalendarPage = Utils.isSelectedValue(
        con_.getModelValue(modelId, "model/@calendarOutput"));
    
    return isCalendarPage;
  }
  
  /**
   * アクションID（id属性）を取得します。
   */
  @Override
  public String getId(String modelId, int num)
  {
    // The id joins the string form of getType(), the model id passed through capFirst, and the
    // literal "Calendarview".
    String id = getType() + SourceGenerator.capFirst(modelId)
        + "Calendarview";
    return id;
  }
  
  /**
   * アクションの属性（エレメント以外の項目）を設定します。
   */
  @Override
  public void setActionAttribute(String modelId, Action action, Project project, int num)
  {
    // menurefCalendarView
    boolean isMenurefCalendarview = Utils.isSelectedValue(
        con_.getModelValue(modelId, "action/@menurefCalendarView"));
    // Menu reference, order, colors and tooltip attributes are set only when menurefCalendarView
    // is selected; otherwise the action gets none of them here.
    if (isMenurefCalendarview)
    {
      // モデルのみに記述されている「アクションリスト用メニュー」名称(menuNameCalendarView)を
      // 業務フロー画面制御XMLのmenurefに入力します。
      action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameCalendarView",
          con_));
      
      // menuorderCalendarView
      Integer order = Utils.getStoreModelMenuorder(modelId, "action/@menuorderCalendarView", con_);
      // A null order leaves menuorder unset instead of storing a value.
      if (order != null)
      {
        action.setMenuorder(order);
      }
      
      // menucolorCalendarView
      String menucolorshowlist = con_
          .getModelValue(modelId, "action/@menucolorcalendarview_2");
      // Blank or missing colors are skipped, so the attribute stays absent rather than empty.
      if (StringUtils.isNotBlank(menucolorshowlist))
      {
        action.setMenucolor(menucolorshowlist);
      }
      
      // menulabelcolorshowlist
      String menulabelcolorshowlist = con_
          .getModelValue(modelId, "action/@menucolorcalendarview_3");
      if (StringUtils.isNotBlank(menulabelcolorshowlist))
      {
        action.setMenulabelcolor(menulabelcolorshowlist);
      }

      // 該当アクションのツールチップ等のメニュー属性を設定
      setMenuAttribute(action, "Calendarview");      
    }
    
    // menutitle
    String descriptionCalendar = con_.getModelValue(modelId, "action/@descriptionCalendarView");
    if (StringUtils.isNotBlank(descriptionCalendar))
    {
      // BR tags in the description become line feeds before they are used as the menu title; a
      // blank description leaves the title unset.
      action.setMenutitle(replaceBRTagToLF(descriptionCalendar));
    }
    
    // Passes the model's calendar page title path and a message key, which is named as the default
    // value.
    setDescription(action, modelId, "model/@calendarPagetitle",
        "r.project.message.title.calendarview.defaultValue");
    
    // 画面表示タイプ指定のview属性は、"calendar"になります。(FIX)
    action.setView("calendar");
    
    // strutsclasstype
    boolean isStrutsClasstype = Utils.isSelectedValue(
        con_.getModelValue(modelId, "action/@strutsclasstype"));
    if (isStrutsClasstype)
    {
      // The class name is "MyShowList", then the model id through capFirst, then
      // "CalendarviewAction".
      action.setStrutsclasstype("MyShowList" +
          SourceGenerator.capFirst(modelId) +
          "CalendarviewAction");
    }
  }
  
  /**
   * アクションの要素を設定します。
   */
  @Override
  public void setActionElement(String modelId, String modelId_ref, Action action, Project project,
      int num)
  {
    // strutsclasstype
    boolean isStrutsClasstype = Utils.isSelectedValue(
        con_.getModelValue(modelId, "action/@strutsclasstype"));
    if (isStrutsClasstype)
    {
      // The hook list is only added when a struts class type is selected, and it is added before
      // delegating to the superclass.
      setHooklist(modelId, action, project);
    }
    
    super.setActionElement(modelId, modelId_ref, action, project, num);
  }
  
  /**
   * フックアクションを定義します。<br>
   * <hooklist> <xs:choice minOccurs="0" maxOccurs="unbounded">
   * <xs:element ref="ax:hookitem"/> </xs:choice>
   * <xs:attribute name="hookplugin" type="xs:boolean"/>
   */
  @Override
  public void setHooklist(String modelId, Action action, Project project)
  {
    // Adds nine hook items. getCommand, do_preprocess, getSelectOption and do_setData each get a
    // first and a finish hook. do_setJcalendarItem gets only a first hook.
    Hooklist hooklist = new Hooklist();
    hooklist.addHookitem(createHookitem("getCommand:first"));
    hooklist.addHookitem(createHookitem("getCommand:finish"));
    hooklist.addHookitem(createHookitem("do_preprocess:first"));
    hooklist.addHookitem(createHookitem("do_preprocess:finish"));
    hooklist.addHookitem(createHookitem("getSelectOption:first"));
    hooklist.addHookitem(createHookitem("getSelectOption:finish"));
    hooklist.addHookitem(createHookitem("do_setData:first"));
    hooklist.addHookitem(createHookitem("do_setData:finish"));
    hooklist.addHookitem(createHookitem("do_setJcalendarItem:first"));
    action.addContent(hooklist);
  }
  
  /**
   * カレンダー表示では常にRESTを使用します。
   */
  @Override
  public boolean isUseRest(String modelId) {
    // Returns true whatever the model settings are.
    return true;
  }
}
