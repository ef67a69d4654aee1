/*
 * Adds the built-in, project-wide elements to the project. It loads the hour, minute, movestep,
 * masterlp and seq model templates with the global cache process turned off, then sets domain
 * create-table attributes on every one of them except masterlp. After that it registers the menu
 * and mobile menu presentations and an action/presentation pair for each built-in screen. The
 * reminder model is added only for cluster or auto-scaling setups. Action templates get their menu
 * parameters from createMenuParameterMap, which reads project values under
 * project/environment/menu/ and falls back to the given defaults. Each screen presentation passes
 * sidebarSubmenu as false.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BCommon")
public class BCommon extends AppSchemaBuilderFileTemplate {
  protected Logger log = LogManager.getLogger(BCommon.class);

  @Override
  public Logger getLog(){
    return log;
  }
  
  @Override
  public void process(Project project){
    readAppSchemaElement("model_hour_m.xml",project);
    // The current global cache flag is saved here and restored after the seq model, so only the
    // model loading and domain attribute steps run with caching off. The brace blocks only limit
    // the scope of modelId.
    boolean useCacheProcess = AppSchemaUtil.useCacheProcess;
    AppSchemaUtil.setCacheProcess(false);{
      String modelId = "hour_m";
      // The model has to be read into the project first, because AppSchemaUtil.getModel looks it
      // up there.
      Utils.setDomainCreateTableAttribute(modelId, AppSchemaUtil.getModel(project, modelId), project, con_);
    }
    
    readAppSchemaElement("model_minute_m.xml",project);
    {
      String modelId = "minute_m";
      Utils.setDomainCreateTableAttribute(modelId, AppSchemaUtil.getModel(project, modelId), project, con_);
    }
    
    readAppSchemaElement("model_movestep_m.xml",project);
    {
      String modelId = "movestep_m";
      Utils.setDomainCreateTableAttribute(modelId, AppSchemaUtil.getModel(project, modelId), project, con_);
    }
    
    // masterlp is loaded without a following domain attribute step.
    readAppSchemaElement("model_masterlp.xml",project);
    readAppSchemaElement("model_seq.xml",project);{
      String modelId = "seq";
      Utils.setDomainCreateTableAttribute(modelId, AppSchemaUtil.getModel(project, modelId), project, con_);
    }
    AppSchemaUtil.setCacheProcess(useCacheProcess);

    createPresentation_menu(project);
    createPresentation_mobileMenu(project);
    
    createAction_noData(project);{
      createPresentation_noData(project);
    }
    
    
    createAction_empty(project);{
      createPresentation_empty(project);
    }
    
    
    createAction_showListLog(project);{
      createPresentation_showListLog(project);
    }
    
    
    createAction_showListLogonUsers(project);{
      createPresentation_showListLogonUsers(project);
    }
    
    
    createAction_releaseLogonUser(project);{
      createPresentation_releaseLogonUser(project);
    }
    
    
    createAction_userPreference(project);{
      createPresentation_userPreference(project);
    }
    
    
    createAction_showAboutApp(project);{
      createPresentation_showAboutApp(project);
    }
    
    createAction_licenseUpdatorConfig(project);{
      createPresentation_licenseUpdatorConfig(project);
    }
    
    
    createAction_initLoader(project);{
      createPresentation_initLoader(project);
    }

    createAction_maintenance(project);{
      createPresentation_maintenance(project);
    }

    createAction_analyticsLog(project);{
      createPresentation_analyticsLog(project);
    }

    // The reminder model is read only when Utils reports a cluster or auto-scaling configuration.
    if(Utils.isCluster(con_) || Utils.isAutoScaling(con_)){
      readAppSchemaElement("model_jfcreminder.xml",project);
    }
  }
  
  private void createPresentation_initLoader(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_initLoader.xml",replaceMap, project);
  }
  
  private void createAction_initLoader(Project project){
    // Menu key "initLoader" defaults to order 1200 under the admin menu, with no colors. Its
    // default title comes from the resource value.
    Map<String,Object> map = createMenuParameterMap("initLoader","1200","admin",null,null,rman.getValue("r.project.menu.initLoader"));
    readAppSchemaElement("action_initLoader.xml",map,project);
  }
  
  private void createPresentation_showAboutApp(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_showAboutApp.xml",replaceMap, project);
  }
  
  private void createAction_showAboutApp(Project project){
    // The default title here uses the resource key ending in .name.defaultValue, unlike the other
    // actions.
    Map<String,Object> map = createMenuParameterMap("showAboutApp","4900","admin",null,null,rman.getValue("r.project.menu.showAboutApp.name.defaultValue"));
    readAppSchemaElement("action_showAboutApp.xml",map,project);
  }

  private void createPresentation_licenseUpdatorConfig(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_licenseUpdatorConfig.xml",replaceMap, project);
  }

  private void createAction_licenseUpdatorConfig(Project project){
    Map<String,Object> map =
    		createMenuParameterMap("LicenseUpdatorConfig","4800","admin",null,null,rman.getValue("r.project.menu.LicenseUpdatorConfig"));
    readAppSchemaElement("action_licenseUpdatorConfig.xml",map,project);
  }

  private void createPresentation_userPreference(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_preference.xml",replaceMap, project);
  }
  
  private void createAction_userPreference(Project project){
    Map<String,Object> map = createMenuParameterMap("userPreference","4050","common",null,null,rman.getValue("r.project.menu.userPreference"));
    // If the customize key exists but its value is not a selected value according to
    // Utils.isSelectedValue, the menu order is forced to 0. The color, label color and title
    // entries are also dropped, so the template gets no values for them.
    String userPreferenceMenuStr = con_.getProjectValue("project/customize/menu/@userPreference");
    if(con_.existsKeyInProject("project/customize/menu/@userPreference")&&
        !Utils.isSelectedValue(userPreferenceMenuStr)) {
      map.put("menuorder",new Integer(0));
      map.remove("menucolor"); //メニュー設定の情報を削除
      map.remove("menulabelcolor");
      map.remove("menutitle");
    }
    readAppSchemaElement("action_preference.xml",map,project);
  }
  
  private void createPresentation_releaseLogonUser(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_releaseLogonUser.xml",replaceMap, project);
  }
  
  private void createAction_releaseLogonUser(Project project){
    // No menu parameter map is passed, so this action template gets no menu order, title or
    // colors. The same holds for the noData and empty actions.
    readAppSchemaElement("action_releaseLogonUser.xml",project);
  }
  
  private void createPresentation_showListLogonUsers(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_showListLogonUsers.xml",replaceMap, project);
  }
  
  private void createAction_showListLogonUsers(Project project){
    Map<String,Object> map = createMenuParameterMap("showListLogonUsers","1250","admin",null,null,rman.getValue("r.project.menu.showListLogonUsers"));
    readAppSchemaElement("action_showListLogonUsers.xml",map,project);
  }
  
  private void createPresentation_showListLog(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_showListLog.xml",replaceMap, project);
  }
  
  private void createAction_showListLog(Project project){
    Map<String,Object> map = createMenuParameterMap("showListLog","1300","admin",null,null,rman.getValue("r.project.menu.showListLog"));
    readAppSchemaElement("action_showListLog.xml",map,project);
  }
  
  private void createPresentation_noData(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_noData.xml",replaceMap, project);
  }
  
  private void createAction_noData(Project project){
    readAppSchemaElement("action_noData.xml",project);
  }
  
  private void createPresentation_empty(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_empty.xml",replaceMap, project);
  }
  
  private void createAction_empty(Project project){
    readAppSchemaElement("action_empty.xml",project);
  }
  
  /**
   * Builds the main menu presentation by rendering one or two Displaymodel elements into a string
   * and passing it as the displaymodel replacement.
   */
  private void createPresentation_menu(Project project){
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    replaceMap.put("sidebarSubmenu", false);
    
    // メニューバーの種類は固定
    String usefile = "\u30bf\u30d6\u4ed8\u304d\u30a2\u30a4\u30b3\u30f3\u578b\u30e1\u30cb\u30e5\u30fc";
    StringBuilder sb = new StringBuilder();
    if("\u30bf\u30d6\u4ed8\u304d Lotus Notes \u98a8\u30e1\u30cb\u30e5\u30fc".equals(usefile)){
      {
        Displaymodel model = new Displaymodel();
        model.setUsefile("system/showMenubar_notes1.xsl");
        model.setIdref("menubar");
        model.setAliasid("__jfc_menubar");
        // StringBuilder.append uses each model's toString form, so the replacement value is the
        // concatenated rendered elements.
        sb.append(model);
      }
      {
        Displaymodel model = new Displaymodel();
        model.setUsefile("system/showMenubar_notes2.xsl");
        model.setIdref("menubar");
        model.setAliasid("__jfc_menubar");
        sb.append(model);
      }
    } else {
      Displaymodel model = new Displaymodel();
      {
        model.setIdref("menubar");
        model.setAliasid("__jfc_menubar");
        
        if("\u30b7\u30f3\u30d7\u30eb".equals(usefile)){
          model.setUsefile("system/showMenubar.xsl");
        } else if ("\u30de\u30a6\u30b9\u3092\u3042\u3066\u308b\u3068\u30e1\u30cb\u30e5\u30fc\u306e\u8272\u304c\u5909\u5316\u3059\u308b\u30e1\u30cb\u30e5\u30fc".equals(usefile) || "\u30bf\u30a4\u30eb".equals(usefile)){
          model.setUsefile("system/showMenubar_rich.xsl");
        } else if ("\u30bf\u30d6\u4ed8\u304d\u30a2\u30a4\u30b3\u30f3\u578b\u30e1\u30cb\u30e5\u30fc".equals(usefile)) {
          model.setUsefile("system/displayMenubar_12colors.jsp");
        } else if ("\u30bf\u30d6\u4ed8\u304d Lotus Notes \u98a8\u30e1\u30cb\u30e5\u30fc".equals(usefile)) {
          model.setUsefile("system/showMenubar_notes.xsl");
        } else {
          model.setUsefile("system/showMenubar_notes.xsl");
        }
      }
      sb.append(model);
    }
    
    // Here the displaymodel replacement is a String. The mobile menu puts the Displaymodel object
    // itself into its map.
    replaceMap.put("displaymodel", sb.toString());
    
    // アイコン型メニューには専用の CSS を追加する
    if("\u30bf\u30d6\u4ed8\u304d\u30a2\u30a4\u30b3\u30f3\u578b\u30e1\u30cb\u30e5\u30fc".equals(usefile)){
      Csslist csslist = new Csslist();
      Css css = new Css();
      css.setMedia("all");
      css.setContent("css/menu_style.css");
      csslist.addCss(css);
      // csslist is only present in the map for the icon-style menu, so the template receives no
      // csslist value in other cases.
      replaceMap.put("csslist", csslist.toString()); 
    }
    
    readAppSchemaElement("presentation_menu.xml",replaceMap,project);
  }
  
  private void createPresentation_maintenance(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_maintenanceApp.xml",replaceMap, project);
  }
  
  private void createAction_maintenance(Project project){
    Map<String,Object> map = createMenuParameterMap("maintenanceApp","1350","admin",null,null,rman.getValue("r.project.menu.maintenanceApp"));
    readAppSchemaElement("action_maintenanceApp.xml",map,project);
  }

  private void createPresentation_analyticsLog(Project project) {
    Map<String,Object> replaceMap = new HashMap<String,Object>();
    
    replaceMap.put("sidebarSubmenu", false);
    readAppSchemaElement("presentation_analyticsLog.xml",replaceMap, project);
  }
  
  private void createAction_analyticsLog(Project project){
    Map<String,Object> map = createMenuParameterMap("analyticsLog","1700","admin",null,null,rman.getValue("r.project.menu.analyticsLog"));
    readAppSchemaElement("action_analyticsLog.xml",map,project);
  }
  
  private void createPresentation_mobileMenu(Project project){
    // When no model is a smartphone model, nothing is added and presentation_mobileMenu.xml is
    // never read.
    if(!isSmartPhoneModelExists()){
      return;
    }
    Map<String,Object> replaceMap = new HashMap<String,Object>();

    Displaymodel displaymodel = new Displaymodel();
    {
      displaymodel.setIdref("menubar");
      displaymodel.setAliasid("__jfc_menubar");
      displaymodel.setUsefile("system/displayMenubar_mobile.jsp");
    }
    
    replaceMap.put("displaymodel", displaymodel);
    
    readAppSchemaElement("presentation_mobileMenu.xml",replaceMap,project);
  }


  /**
   * スマートフォンモデルが一つでも存在すれば true を返す。
   * 一つも存在していない場合には、false を返す。
   * 
   * @return 一つでも、スマートフォンモデルが存在していれば true そうでレバfalse
   */
  private boolean isSmartPhoneModelExists(){
    // Returns true at the first model that Utils.isSmartPhone accepts. It returns false for an
    // empty id array or when no model matches.
    String[] models = con_.getAllStoreModelId();
    for (String model : models) {
      if (!Utils.isSmartPhone(model, con_)) {
        continue;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Delegates to the static overload, passing this builder's container.
   */
  private Map<String,Object> createMenuParameterMap(String rkey, String default_menuorder, String default_menuref, String default_menucolor, String default_menulabelcolor, String default_description) {
    return createMenuParameterMap(con_, rkey, default_menuorder, default_menuref, default_menucolor, default_menulabelcolor, default_description);
  }

  /**
   * Builds the template replacement map for one menu entry from the project value
   * project/environment/menu/<rkey> and its _2 to _7 variants, falling back to the defaults given.
   * The map always has eight keys, and some values may be null.
   */
  static Map<String,Object> createMenuParameterMap(ElementContainer con_, String rkey, String default_menuorder, String default_menuref, String default_menucolor, String default_menulabelcolor, String default_description) {
    // メニュー表示順
    // メニューに表示される文言
    // 所属分類
    // 背景色
    // ラベル色
    String description = null;
      
    String menutitle = con_.getProjectValue("project/environment/menu/"+rkey);
    // A blank title makes both the title and the description fall back to default_description.
    // Otherwise the description starts as a copy of the title.
    if(StringUtils.isBlank(menutitle)){
      description= default_description;
      menutitle = default_description;
    } else {
      description= new String(menutitle);
    }
    
    // For the description, "<br/>" is removed. For the title it becomes the line-feed entity, e.g.
    // "Log<br/>List" gives "LogList" and "Log&#10;List". A null description becomes "", while a
    // null title stays null.
    description = description!=null?description.replaceAll("<br/>", ""):"";
    menutitle = menutitle !=null?menutitle.replaceAll("<br/>", "&#10;"):null;
    
    // A non-blank _2 value is first matched against the values of project/environment/menu/@
    // entries. A match replaces it with the text after @, so an entry @sales with value "Sales"
    // turns "Sales" into "sales".
    String menuref = con_.getProjectValue("project/environment/menu/"+rkey+"_2");
    if(StringUtils.isNotBlank(menuref)){
      boolean isAfterR67Flag = false;
      // The loop stops at the first matching entry. Map iteration order decides which one wins if
      // several entries share the same name.
      for(Map.Entry<String, String> e : con_.getProjectRepositoryAsMap().entrySet()){
        String key = e.getKey();
        if(!key.startsWith("project/environment/menu/@")){
          continue;
        }
        String name = con_.getProjectValue(key);
        if(name.equals(menuref)){
          menuref = key.substring("project/environment/menu/@".length());
          isAfterR67Flag = true;
          break;
        }
      }
      // With no @ entry match, the value is compared against the resource names of the four
      // built-in menus. If none of them match either, the text is kept as written.
      if(!isAfterR67Flag){
      if(rman.getValue("r.project.menu.admin").equals(menuref)){
        menuref = "admin";
      } else
      if(rman.getValue("r.project.menu.mastermenu").equals(menuref)){
        menuref = "mastermenu";
      } else
      if(rman.getValue("r.project.menu.appmenu").equals(menuref)){
        menuref = "appmenu";
      } else
      if(rman.getValue("r.project.menu.common").equals(menuref)){
        menuref = "common";
      }
      }
    } else {
      // A blank _2 value falls back to the default menu reference, for example "admin".
      menuref = default_menuref;
    }
  
    String menuorder = con_.getProjectValue("project/environment/menu/"+rkey+"_3");
    // A blank value or one whose StringUtil.intValue is 0 or less falls back to the default, so
    // "0" becomes "1200" for initLoader. A kept value is parsed by Integer.valueOf below.
    if(StringUtils.isBlank(menuorder)){
      menuorder = default_menuorder;
    } else {
      int tmp = StringUtil.intValue(menuorder);
      if(tmp<=0){
        menuorder = default_menuorder;
      }
    }
    
    String menucolor = con_.getProjectValue("project/environment/menu/"+rkey+"_4");
    if(StringUtils.isBlank(menucolor)){
      menucolor = default_menucolor;
    }
  
    String menulabelcolor = con_.getProjectValue("project/environment/menu/"+rkey+"_5");
    if(StringUtils.isBlank(menulabelcolor)){
      menulabelcolor = default_menulabelcolor;
    }
  
    String menuIconClass = con_.getProjectValue("project/environment/menu/"+rkey+"_6");
    if(StringUtils.isBlank(menuIconClass)){
      // The icon class defaults to "fas fa-cubes" when it is not configured.
      menuIconClass = "fas fa-cubes";
    }

    // The tooltip has no default and is stored as read, which may be null or blank.
    String menuTooltip = con_.getProjectValue("project/environment/menu/"+rkey+"_7");
  
    Map<String,Object> map  = new HashMap<String, Object>();
    // menuorder is stored as an Integer, matching the Integer 0 that createAction_userPreference
    // may put in its place.
    map.put("menuorder", Integer.valueOf(menuorder));
    map.put("menuref", menuref);
    map.put("menucolor", menucolor);
    map.put("menulabelcolor", menulabelcolor);
    map.put("description", description);
    map.put("menutitle", menutitle);
    map.put("menuIconClass", menuIconClass);
    map.put("menuTooltip", menuTooltip);
    return map;
  }
}
