/*
 * Builds pieces of the presentation part of an application schema from spreadsheet-derived
 * settings read through ElementContainer. It does this with static helpers: JSP output file names
 * for show and list screens, include entries, links to calendar and total views, related-model
 * text, date formats and rich-text-area, tab-index and bar-gauge attributes of display items. It
 * also rewrites style and button-control expressions, turning single quotes into double quotes and
 * PERMISSION calls into HASMODELPERMISSION calls that carry the model id. Static state is shared
 * across calls, and reset() recreates it between runs.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.IllegalFunctionException;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang.StringUtils;

public class PUtils {
  /**
   * Shared message resource lookup, used as the fallback in getProperLabelResource.
   */
  private final static MessageResourceManager rman =
      MessageResourceManager.getInstance();
  /**
   * Shared static state; this code only ever assigns it, in reset(), so it is null until reset()
   * has run.
   */
  private static Map<String, Map<String,Set<String>>> layoutItemsByIdMap;
  private static String anonymousLayoutName;
  /**
   * Applied to the label text in createAttrMapByLabel before it is split; it is never assigned in
   * this code.
   */
  private static  StringFilter attrFilter;



  /**
   * For printScreen the first name is "show"+capid+"P.jsp", or "show"+capid+"P2.jsp" when wizNum
   * is 2. For printListScreen it is "showList"+capid+"Lp.jsp", plus a "Lp2.jsp" name when the list
   * scrolls with fixed columns. Any other type gives an empty list. A printScreen with containers
   * then gets one extra name per container and per section after it.
   */
  public static List<String> getOutputfileNames(String modelId, PresentationType ptype, int wizNum, ElementContainer con) {
    List<String> filenames = new ArrayList<String>();
    StringBuilder basename = new StringBuilder();
    StringBuilder filename = new StringBuilder();

    String capid = Utils.getCapid(modelId);
    boolean isWizard = false;
    String wizardPage = "";
    // A wizNum of zero or less means the screen is not a wizard, and no page suffix is added.
    if(wizNum > 0){
      isWizard = true;
      wizardPage = "P" + wizNum;
    }

    if(PresentationType.printScreen == ptype) {
      basename.append("show").append(capid);
      filename.append(basename.toString());
      if(isWizard){
	filename.append(wizardPage);
      }else{
	filename.append("P");
      }

      filename.append(".jsp");
      filenames.add(filename.toString());
    }else if(PresentationType.printListScreen == ptype) {
      basename.append("showList").append(capid);
      filename.append(basename.toString()).append("Lp.jsp");
      filenames.add(filename.toString());

      if(Utils.isShowListScrollTypeFixColumn(modelId, con)){
        filename = new StringBuilder();
	filename.append(basename.toString()).append("Lp2.jsp");
	filenames.add(filename.toString());
      }
    }


    // The base name is reused here without the "P" suffix, so a non-wizard container named Foo
    // yields "show"+capid+"Foo.jsp".
    if(PresentationType.printScreen == ptype && isContainerDefined(modelId, con)){
      String containerName = null;
      String[] names = con.getModelitemNames(modelId);
      boolean isContainerJspDefined = false;
      boolean isContainerAfterJspDefined = false;
      for(String name : names){
	if(isWizard){
	  // The modelitems are walked in the order getModelitemNames returns them. Container and After
	  // file names therefore appear in that order.
	  String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
	  int currentWizNum = 0;
	  try{
	    // A missing or non-numeric wizard attribute stays 0, so such an item is not tied to any
	    // earlier page.
	    currentWizNum = Integer.parseInt(wizardNum);
	  }catch(NumberFormatException e){
	  }
	  // Items that belong to an earlier wizard page are skipped. Once an After file exists, the
	  // first item of a later page ends the search early.
	  if(currentWizNum > 0 && currentWizNum < wizNum){
	    continue;
	  }else if(currentWizNum > wizNum && isContainerAfterJspDefined){
	    return filenames;
	  }
	}

	// Each special-container item opens a new container section and clears the After flag, so the
	// following plain item can add its own After file.
	if(Utils.isDetailType(modelId, name, con, "special-container")){
	  isContainerJspDefined = true;
	  isContainerAfterJspDefined = false;
	  containerName = Utils.getCapid(name);
	  // The container file is named only when it shows on the current wizard page, but the section
	  // is opened either way.
	  if(wizNum <= 0 || Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con)){
	    filename = new StringBuilder();
	    filename.append(basename.toString());
	    if(isWizard){
	      filename.append(wizardPage);
	    }
	    filename.append(containerName).append(".jsp");
	    filenames.add(filename.toString());
	  }
	}else if((getContainerName(name) == null || !getContainerName(name).equals(containerName))
		 && isContainerJspDefined
		 && getContainerName(name) == null
                 && (wizNum <= 0 || Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con))){
	  filename = new StringBuilder();
	  filename.append(basename.toString());
	  if(isWizard){
	    filename.append(wizardPage);
	  }
	  filename.append("After").append(containerName).append(".jsp");
	  filenames.add(filename.toString());
	  isContainerJspDefined = false;
	  isContainerAfterJspDefined = true;
	}
      }
    }
    return filenames;
  }

  /**
   * Adds one dynamic Include per file name to the panel, in list order.
   */
  public static void setIncludeFile2Panel(List<String> filenames, Panel panel) {
    for (String filename:filenames) {
      Include include = new Include();
      include.setType("dynamic");
      include.setContent(filename);
      panel.addContent(include);
    }
  }

   /**
    * The display text links to the showList action when the model has a list page. It adds a
    * "$2"-suffixed forward file name unless the list is shown on one screen.
    */
   public static Displaytext getRelatedmodelDisplaytext(String modelId, ElementContainer con) {
    String capid = Utils.getCapid(modelId);
    Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
    displaytext.setValueClass("related_model");
    if (Utils.isShowListPage(modelId, con)) {
      displaytext.setForeignKeyForwardActionid("showList" + capid);
      if (!Utils.isPresentationShowListOneScreen(modelId, con))
      displaytext.setForeignKeyForwardFilename("showList" + capid + "$2");
    }

    // For the label, the foreign-key display label comes first and the model description is the
    // fallback. If both are blank, no content is set.
    String description = con.getModelValue(modelId, "model/foreignkey/display/@label");
    if (StringUtils.isBlank(description))
      description = con.getModelValue(modelId, "model/@description");

    if (StringUtils.isNotBlank(description))
      displaytext.setContent(description);

    return displaytext;
  }



  /**
   * Adds nothing unless calendar output is enabled for the model.
   */
  public static void setCalendarLink(String modelId,
                                                        ElementContainer con,
                                                        Displaymodel displaymodel) {
    if (!Utils.isCalendarOutput(modelId, con))
      return;

    Link link = new Link();
    // The idref comes from the displaymodel's own idref when it is not blank, else from modelId,
    // and is mapped through getStoreModelId.
    link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
    link.setType("action");
    link.setAction("Send");
    link.setForward("showList" + Utils.getCapid(modelId) + "Calendarview");
    // The label is taken from the project setting if present, otherwise from the message resource.
    link.setLabel(getProperLabelResource("project/message/@go.calendarview",
        "go.calendarview", con)); // go.calendarview
    setLinkIconClass(link, "project/message/@go.calendarview.iconClass", con);
    link.setPermname(modelId);
    link.setPermactions("showlist");

    displaymodel.addContent(link);
  }



  /**
   * Nothing is added unless the project defines a showList action with the "total" view for this
   * model.
   */
  public static void setTotalviewLink(String modelId,
                                                         ElementContainer con,
                                                         Displaymodel displaymodel, Project project){
    if (AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId, "showList", "total") == null){
      return;
    }

    String totalviewKey = "model/@totalviewOutput";
    String pagetitleKey = "model/@totalviewPagetitle";

    // A TreeMap keyed by view number puts the links in ascending numeric order, whatever order the
    // keys come in.
    TreeMap<Integer, String> totalviewMap = new TreeMap<Integer, String>();

    for (String key : con.getKeysByModelAndKeyPrefix(modelId, totalviewKey)) {
      if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
        // The key suffix picks the view. For "model/@totalviewOutput" the suffix is blank, so this
        // is view 1 titled by "model/@totalviewPagetitle". For "model/@totalviewOutput3" it is
        // view 3 titled by "model/@totalviewPagetitle3".
        String numStr = StringUtils.substringAfter(key, totalviewKey);
        String pagetitle;
        Integer totalviewNum;
        if(StringUtils.isBlank(numStr)){
          totalviewNum = 1;
          pagetitle = con.getModelValue(modelId, pagetitleKey);
        }else{
          // Integer.valueOf throws NumberFormatException if the suffix is not a number.
          totalviewNum = Integer.valueOf(numStr);
          pagetitle = con.getModelValue(modelId, pagetitleKey + totalviewNum);
        }
        // A second key that resolves to the same number replaces the earlier title.
        totalviewMap.put(totalviewNum, pagetitle);
      }
    }

    for (Integer key: totalviewMap.keySet()) {
      displaymodel.addContent(getTotalviewLink(modelId, totalviewMap.get(key), key.intValue(), con));
    }
  }

  /**
   * View 1 forwards to "showList"+capid+"Totalview", and view 3 forwards to
   * "showList"+capid+"T3Totalview". A non-blank page title is used as the label; otherwise the
   * go.totalview resource is used.
   */
  public static Link getTotalviewLink(String modelId, String pagetitle, int num, ElementContainer con) {
    Link link = new Link();
    link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
    link.setType("action");
    link.setAction("Send");

    StringBuilder forward = new StringBuilder();
    forward.append("showList").append(Utils.getCapid(modelId));
    if(num != 1){
      forward.append("T").append(num);
    }
    forward.append("Totalview");
    link.setForward(forward.toString());

    if (StringUtils.isNotBlank(pagetitle)){
      link.setLabel(pagetitle);
    }else{
      link.setLabel(getProperLabelResource("project/message/@go.totalview",
          "go.totalview", con)); // go.totalview
    }
    setLinkIconClass(link, "project/message/@go.totalview.iconClass", con);
    link.setPermname(modelId);
    link.setPermactions("showlist");
    return link;
  }


  /**
   * Returns HTML contents holding the model's descriptionMapview text, or an empty string when
   * that text is blank.
   */
  public static Htmlcontents getMapviewDescription(String modelId, ElementContainer _con) {
    String description = _con.getModelValue(modelId, "presentation/panel/@name=descriptionMapview");
    if(StringUtils.isBlank(description))
      description = "";
    Panel panel = new Panel();
    panel.setName("description");
    Htmlcontents html = new Htmlcontents();
    html.setContent(description);
    return html;
  }

  /**
   * The item's own first non-blank format wins. Failing that, a storeref item follows its ref
   * relation to the last related item, but only when that item is a date or time type. The result
   * is null when neither yields a format.
   */
  public static String getDateformat(Project project, String modelId, String name, ElementContainer con){

    Modelitem mitem = AppSchemaUtil.getModelitem( name, AppSchemaUtil.getModel(project, modelId));
    Format[] formats = AppSchemaUtil.getFormat(mitem);
    if(formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())){
      return conversionDateFormat(formats[0].getContent());
    }else{
      // A null modelitem reaches here safely, because the null check comes before the type test.
      if(mitem != null && "storeref".equals(mitem.getType())){
        Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (rel != null){
          Modelitem r_mitem = AppSchemaUtil.getRelatedLastModelitem(rel);
          if (r_mitem != null && JavaSourceGenerator.isDateOrTimeType(r_mitem.getType())){
            formats = AppSchemaUtil.getFormat(r_mitem);
            if(formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())){
              return conversionDateFormat(formats[0].getContent());
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Only formats starting with "wa" are rewritten. Each known "wa{...}" token is swapped for its
   * era pattern, so "wa{alphabet}.MM.dd" becomes "ge.MM.dd". StringUtils.replace changes every
   * occurrence of the token, not just the prefix. An unknown "wa" token is returned unchanged.
   */
  public static String conversionDateFormat(String format){
    if(!StringUtils.startsWith(format, "wa")){
      return format;
    }
    if(StringUtils.startsWith(format, "wa{kanji02}")){
      return StringUtils.replace(format, "wa{kanji02}", "ggge");
    }
    if(StringUtils.startsWith(format, "wa{kanji2}")){
      return StringUtils.replace(format, "wa{kanji2}", "ggge");
    }
    if(StringUtils.startsWith(format, "wa{kanji01}")){
      return StringUtils.replace(format, "wa{kanji01}", "gge");
    }
    if(StringUtils.startsWith(format, "wa{kanji1}")){
      return StringUtils.replace(format, "wa{kanji1}", "gge");
    }
    if(StringUtils.startsWith(format, "wa{alphabet0}")){
      return StringUtils.replace(format, "wa{alphabet0}", "ge");
    }
    if(StringUtils.startsWith(format, "wa{alphabet}")){
      return StringUtils.replace(format, "wa{alphabet}", "ge");
    }
    return format;
  }

  /**
   * One trailing ';' is removed. A value that does not end in ')' is a literal and is wrapped in
   * double quotes, so "color:red;" becomes "\"color:red\"". A value ending in ')' is treated as an
   * expression: its quotes are converted and any PERMISSION call is rewritten.
   */
  public static String changeStyleExpression(String style, String modelId) {
    // SELECT * FROM DUAL
    // -->
    //"SELECT * FROM DUAL"

    if (StringUtils.isBlank(style))
      return style;

    style = style.trim();
    if (style.endsWith(";")) {
      style = style.substring(0, style.length() - 1);
      style = style.trim();
    }
    if (! style.endsWith(")")) {
        style = '"' + style + '"';
    } else {
      style = changeQuote4BackwardCompatibility(style);
      if (style.indexOf("PERMISSION(") >= 0) {
        style = convPERMISSION(style, modelId);
      }
    }
    return style;
  }

  /**
   * Unlike changeStyleExpression, it never wraps the value in quotes. The trimmed expression only
   * gets quote conversion and the PERMISSION rewrite.
   */
  public static String changeButtonControlExpression(String expression, String modelId) {
    if (StringUtils.isBlank(expression))
      return expression;

    expression = expression.trim();

    expression = changeQuote4BackwardCompatibility(expression);
    if (expression.indexOf("PERMISSION(") >= 0) {
      expression = convPERMISSION(expression, modelId);
    }
    return expression;
  }

  /**
   * Works in a single pass over the characters. Text inside ${...} is copied as is. Whitespace
   * outside it is removed. A run of uppercase letters is held back as a possible function name
   * until the next character shows whether it is one.
   */
  private static String convPERMISSION(String expression, String modelId) {
    StringBuilder sb = new StringBuilder();
    StringBuilder var = null;
    StringBuilder fb = null;
    boolean varMode = false;
    boolean funcMode = false;
    boolean isFunc_PERMISSION = false ;

    int length = expression.length();
    for (int i = 0 ; i < length ; i++) {
      char c = expression.charAt(i);
      if (c == '$') {
        // A lone '$' not followed by '{' is dropped, because no branch appends it.
        if (i + 1 < length && expression.charAt(i+1) == '{') {
          varMode = true;
          i++;
        }
      } else if (c  == '}' && varMode && var != null) {
        String itemname = var.toString();
          sb.append("${");
          sb.append(itemname);
          sb.append("}");
        varMode = false;
        var = null;
      } else if (varMode){
        if (var == null) {
          var = new StringBuilder();
        }
        var.append(c);
      } else if (c == ' ' || c == '\t' || c == '\u3000') {
        // whitespace is dropped
      } else if (Character.isUpperCase(c)) {
        if (! funcMode) {
          funcMode = true;
          fb = new StringBuilder();
        }
        fb.append(c);
      } else if (c == '(' && funcMode) {
        String funcname = fb.toString();
        if (! isValidFunctionName(funcname)) {
          throw new IllegalFunctionException(funcname);
        }
        // PERMISSION, HASPERMISSION and HASMODELPERMISSION are all written as HASMODELPERMISSION.
        // The flag makes the next ')' add the model id.
        if ("PERMISSION".equals(funcname) || "HASPERMISSION".equals(funcname) || "HASMODELPERMISSION".equals(funcname)) {
          sb.append("HASMODELPERMISSION");
          isFunc_PERMISSION = true ;
        } else {
          sb.append(funcname);
        }
        sb.append(c);//'('
        funcMode = false;
        fb = null;
      } else if (c == ')' && isFunc_PERMISSION) {
        isFunc_PERMISSION = false ;
        sb.append(",");
        sb.append("\"");
        sb.append(modelId);
        sb.append("\"");    
        sb.append(")");
      } else {
        if (funcMode) {
          sb.append(fb);
          fb = null;
          funcMode = false;
        }
        sb.append(c);
      }
    }
    // An uppercase run at the very end of the input is flushed here so it is not lost.
    if (funcMode) {
      sb.append(fb);
    }
    return sb.toString();
  }

  private static boolean isValidFunctionName(String funcname) {
    return true;
  }

  /**
   * For example, 'a' becomes "a", while "it's" keeps its apostrophe. A \" does not toggle the
   * inside-string state.
   */
  public static String changeQuote4BackwardCompatibility(String s) {
    // ' outside a "..." string becomes ", ' inside a "..." string stays as is.
    if (StringUtils.isBlank(s))
      return s;

    StringBuilder sb = new StringBuilder();
    int length = s.length();
    boolean quoteMode = false;
    for (int i = 0 ; i < length ; i++) {
      char c = s.charAt(i);
      if (c == '\'') {
        if (quoteMode) {
          // 「」で囲んだ中にある文字列中の'はエスケープしない。
          sb.append("'");
        } else {
          sb.append("\"");
        }
      } else if (c == '"') {
        if (i > 0 && s.charAt(i - 1) == '\\') {
          // \がついている場合、
          // \が無い場合のみmodeを反転。
        } else {
          quoteMode = !quoteMode;
        }
        sb.append(c);
      } else {
        sb.append(c);
      }
    }

    s = sb.toString();
    return s;
  }


  /**
   * ラベルにある "@key1=val1;@key2=val2;...." の形式で入力された
   * Map<key, val> 値を生成する
   */
  public static Map<String,String> createAttrMapByLabel(String src) {
    // Keys must start with "@". For "@a=1;b=2;@c=x=y" the result is {a=1, c=x=y}: the value runs
    // to the end of the token, and a token whose '=' is at position 0 is skipped. If a key
    // repeats, the last value wins.
    src = attrFilter.filter(src);
    Map<String,String> map = new HashMap();
    String[] tokens = StringUtil.split(src, ";");
    for (String token:tokens) {
      int ptr = token.indexOf("=");
      if (ptr > 0) {
        String key = token.substring(0, ptr).trim();
        String value = token.substring(ptr+1).trim();
        if (key.startsWith("@")) {
          map.put(key.substring(1), value);
        }
      }
    }
    return map;
  }

  /**
   * Builds a simple image button for the calendar case.
   */
  private static Imagebutton getCalendarIcon() {
    Imagebutton imagebutton = new Imagebutton();
    imagebutton.setCase("calendar");
    imagebutton.setType("simple");
    return imagebutton;
  }


  /**
   * Display models are matched by output file name, and a model with a null file name never
   * matches. Nested panel groups are searched recursively.
   */
  public static boolean isExistDisplaymodelInPanel(Panel panel, Displaymodel displaymodel) {
    if (panel == null || panel.sizeContent() == 0)
      return false;
    for (IPanelChoice ipc : panel.getContent()) {
      if (ipc instanceof Displaymodel) {
        Displaymodel _displaymodel = (Displaymodel)ipc;
        String _filename = _displaymodel.getOutputfilename();
        if (_filename != null && _filename.equals(displaymodel.getOutputfilename()))
          return true;
      } else if (ipc instanceof Panelgroup) {
        Panelgroup panelgroups = (Panelgroup)ipc;
        for (Panel _panel : panelgroups.getPanel()) {
          boolean ret = isExistDisplaymodelInPanel(_panel, displaymodel);
          if (ret)
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Searches depth-first through nested groups. It returns true when ditemg equals the container
   * itself or any group nested at any depth inside it.
   */
  public static boolean isContains(Displayitemgroup container, Displayitemgroup ditemg) {
    for (IDisplayitemgroupChoice idigc : container.getContent()) {
      if (idigc instanceof Displayitemgroup) {
        Displayitemgroup in = (Displayitemgroup) idigc;
        if (isContains(in, ditemg))
          return true;
      }
    }
    return ((Object) container).equals(ditemg);
  }

  /**
   * Recreates the static maps and clears the anonymous layout name. Code that reads these maps
   * needs reset() to have run first, since nothing else here creates them.
   */
  public static void reset() {
    layoutItemsByIdMap = new HashMap();
    anonymousLayoutName = null;
    foreignKeyListFromShowScreenToCopyScreenMap = new HashMap();
  }

  public static void setRTextareaHeightWidth(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    String height = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@height");
    String width  = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@width");

    if (StringUtils.isNotBlank(height))
      displayitem.setRtextareaHeight(height);
    if (StringUtils.isNotBlank(width))
      displayitem.setRtextareaWidth(width);
  }

  /**
   * Selected plugins are joined with commas in the fixed order of this array. Choosing color and
   * style gives "style,color". If none is selected, the attribute is left unset.
   */
  public static void setRTextareaPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    final String[] availablePlugins = {
      "style", //スタイル
      "fontsize", //文字の大きさ
      "color", //文字色・背景色
      "list", //リスト
      "indent", //インデント
      "layout", //レイアウト
    };
    StringBuilder pluginSetting = new StringBuilder();
    for (String availablePlugin:availablePlugins) {
      if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/plugin/@" + availablePlugin))) {
        if (pluginSetting.length() > 0) {
          pluginSetting.append(",");
        }
        pluginSetting.append(availablePlugin);
      }
    }
    if (pluginSetting.length() == 0)
      return;//settingを省略
    displayitem.setRtextareaPlugin(pluginSetting.toString());
  }

  /**
   * Works like setRTextareaPlugin, but for the extra plugins, in the order insertImage then
   * viewsource.
   */
  public static void setRTextareaExtraPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    final String[] availablePlugins = {
      "insertImage", //画像挿入
      "viewsource", //HTMLのソース編集
    };
    StringBuilder pluginSetting = new StringBuilder();
    for (String availablePlugin:availablePlugins) {
      if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/extraplugin/@" + availablePlugin))) {
        if (pluginSetting.length() > 0) {
          pluginSetting.append(",");
        }
        pluginSetting.append(availablePlugin);
      }
    }
    if (pluginSetting.length() == 0)
      return;//settingを省略
    displayitem.setRtextareaExtraPlugin(pluginSetting.toString());
  }
  
  /**
   * A non-blank project-level value overrides the default text from the message resource.
   */
  public static String getProperLabelResource(String rkey, String rmankey, ElementContainer con) {
    String s = con.getProjectValue(rkey);
    if (StringUtils.isBlank(s))
      s = rman.getValue(rmankey);
    return s;
  }

  protected static void setTabindex(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    String tabindex = con.getModelitemValue(modelId, name, "presentation/displayitem/@tabindex");

    if (StringUtils.isBlank(tabindex)) {
      return;
    }
    try {
      // A non-numeric tabindex is ignored, and the display item keeps its tabindex unchanged.
      displayitem.setTabindex(Integer.parseInt(tabindex));
    } catch (NumberFormatException ex) {

    }
  }

  protected static void setDisplayBarGauge(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    setDisplayBarGauge(modelId, name, "", displayitem, con);
  }

  protected static void setDisplayBarGaugeForShowList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
    setDisplayBarGauge(modelId, name, "ForShowList", displayitem, con);
  }

  /**
   * The suffix picks the set of settings: "" for the show screen and "ForShowList" for list
   * screens. Nothing is set unless the matching barGauge flag is selected.
   */
  protected static void setDisplayBarGauge(String modelId, String name, String repositoryKeySuffix, Displayitem displayitem, ElementContainer con) {
    String barGaugeRepositoryKey =  "presentation/displayitem/@barGauge" + repositoryKeySuffix;
    if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, barGaugeRepositoryKey)))
      return;
    
    String barGaugeUnitRepositoryKey = "presentation/displayitem/@barGaugeUnit" + repositoryKeySuffix;
    String barGaugeMaxValueRepositoryKey = "presentation/displayitem/@barGaugeMaxValue" + repositoryKeySuffix;
    String barGaugeColorRepositoryKey = "presentation/displayitem/@barGaugeColor" + repositoryKeySuffix;
    
    displayitem.setBarGauge(true);
    String unit = con.getModelitemValue(modelId, name, barGaugeUnitRepositoryKey);
    if (StringUtils.isNotBlank(unit)) {
      displayitem.setBarGaugeUnit(unit);
    }
    String maxValue = con.getModelitemValue(modelId, name, barGaugeMaxValueRepositoryKey);
    if (StringUtils.isNotBlank(maxValue)) {
      try {
        // The maximum is kept only when it parses as an integer above zero. It is then stored as
        // the original string, so "0", "-5" and "abc" are all dropped.
        int max = Integer.parseInt(maxValue);
        if (max > 0)
          displayitem.setBarGaugeMaxValue(maxValue);
      } catch (NumberFormatException ex) {
      }
    }
    String color = con.getModelitemValue(modelId, name, barGaugeColorRepositoryKey);
    if (StringUtils.isNotBlank(color)) {
      displayitem.setBarGaugeColor(color);
    }
    
    // 参照画面に対しては、style属性も出力してしまう
    if (StringUtils.isBlank(repositoryKeySuffix)) {
      String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style", con);
      if (StringUtils.isNotBlank(style)) {
        displayitem.setStyle(changeStyleExpression(style, modelId));
      }
    }
  }


  
  
  /**
   * Panel groups keyed by string. This code only creates the map, in reset().
   */
  private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap;

}
