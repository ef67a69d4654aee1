/*
 * Generates the Java source of a controller class that shows list data in a calendar view, as text
 * built up in StringBuilders. The constructor takes the project and action. The class-declaration
 * suffix, import list, target items and the service field with its getter and setter are produced
 * separately. gDefinedMethod then emits the method bodies in a fixed order, each gated by
 * canOutputMethod and by flags read from the action's view and print settings. Every g* method
 * indents with literal spaces, ends lines with CR and wraps custom code in gHook calls on the
 * shared hsb buffer. The emitted do_search lets calendar controllers whose view-sync models
 * overlap call one another. Request attributes named "__jfc_control_calendarview_<modelid>" mark
 * the nested call so that the callee skips its own preprocessing and loading.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_showListByCalendarView
    extends ControllerGenerator2_showList {

  /**
   * Per-instance logger named after this class; gDefinedMethod and gDoPrint use it to report
   * missing schema elements before returning an empty string.
   */
  protected Logger logger =
      LogManager.getLogger(ControllerGenerator2_showListByCalendarView.class.getName());

  protected String getTemplateFile() {
    // Template name for this generator; only the file name with its .vm extension is returned,
    // with no path.
    return "ShowListByCalendarViewController2.vm";
  }

  /**
   * コンストラクタ
   *
   * @param project 	Project
   * @param action 	Action
   */
  public ControllerGenerator2_showListByCalendarView(Project project, Action action) {
    super(project, action);
    // Set after super(...) so it replaces whatever value the superclass constructor left; text
    // search is turned off for every calendar-view controller this class generates.
    this.useTextSearch = false;
  }

  public String getClassDeclarationSuffix() {
    // The cast assumes the action's idref resolves to a Model; any other node type makes the cast
    // throw. Example: a model whose class name is Schedule yields " extends
    // DbShowListByJcalendarViewAction<Schedule>", with the leading space so it can follow the
    // class name directly.
    Model model = (Model)action.getIdrefAsIRNode();
    String s_classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder(" extends DbShowListByJcalendarViewAction<");
    sb.append(s_classname);
    sb.append(">");
    return sb.toString();
  }

  public String[] getDefaultImport() {
    // A List, not a Set, so the order added here is the order emitted and the same import can
    // appear twice if a helper below adds it again.
    List<String> importList = new ArrayList<String>();
    importList.add("java.security.Permission");
    importList.add("java.io.IOException");
    importList.add("java.util.*");
    importList.add("java.sql.*");
    importList.add("javax.servlet.ServletException");
    importList.add("org.apache.logging.log4j.Logger");
    importList.add("org.apache.logging.log4j.LogManager");
    importList.add("jp.dravovio.util.*");
    importList.add("jp.dravovio.jfc.*");
    importList.add("jp.dravovio.jfc.menu.*");
    importList.add("jp.dravovio.jfc.model.jcalendar_l.Item");
    importList.add("jp.dravovio.jfc.DbShowListByJcalendarViewAction");
    // Wildcard import of the process-bean package, so generated code such as getShowlisturl can
    // name the process bean class without qualification.
    importList.add(getProcessBeanPackageName() + ".*");

    //search conditionmodelクラスのimport文設定
    setImportStatement_condition(action, importList);

    //presentationmodel クラス
    Model pmodel = AppSchemaUtil.getModel(project, action.getIdref(), "presentation");
    if (pmodel != null) {
      setImportStatement(pmodel, project, importList);
    }
    setImportStatement_dataitem_with_refmodel(action, importList);
    
    // Added last, so the static import follows all regular imports in the returned array.
    importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
    return importList.toArray(new String[0]);
  }

  /**
   * The presentation argument is not used. Target items are the names of the Modelitem entries of
   * the action's condition model; other content kinds are skipped. The TreeSet sorts and removes
   * duplicates, so names "to", "from", "from" give ["from", "to"]. With no condition model the
   * result is an empty array, never null.
   */
  protected String[] createTargetitems(Presentation presentation) {
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    if (cmodel == null) {
      return new String[0];
    }
    Set<String> itemSet = new TreeSet<String>();
    IModelChoice[] imc = cmodel.getContent();
    if (imc != null) {
      for (int i = 0; i < imc.length; i++) {
        if (imc[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem)imc[i];
          itemSet.add(mitem.getName());
        }
      }
    }
    return itemSet.toArray(new String[0]);
  }

  /**
   * Single source of the service type name; gVariable0, gSetServiceLayer and gGetServiceLayer all
   * read it, so an override renames the field type, setter and getter together (setCalendarFacade
   * / getCalendarFacade here).
   */
  protected String getServiceLayerName() {
    return "CalendarFacade";
  }

  /**
   * Emits the service field declaration at four-space indent followed by a blank line; the emitted
   * setter and getter both use the field name "service".
   */
  protected void gVariable0(StringBuilder sb) {
    String serviceName = getServiceLayerName();
    sb.append("    ");
    sb.append("private ");
    sb.append(serviceName);
    sb.append(" service;");
    sb.append(CR);
    sb.append(CR);
  }


  /**
   * The action parameter is not used; the emitted setter assigns the argument to this.service.
   */
  protected String gSetServiceLayer(Action action) {
    String serviceName = getServiceLayerName();
    StringBuilder sb = new StringBuilder();

    sb.append("    ");
    sb.append("public void set");
    sb.append(serviceName);
    sb.append("(");
    sb.append(serviceName);
    sb.append(" service) {");
    sb.append(CR);
    sb.append("        ");
    sb.append("this.service = service;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * The action parameter is not used; the emitted getter returns the service field.
   */
  protected String gGetServiceLayer(Action action) {
    String serviceName = getServiceLayerName();
    StringBuilder sb = new StringBuilder();

    sb.append("    ");
    sb.append("public ");
    sb.append(serviceName);
    sb.append(" get");
    sb.append(serviceName);
    sb.append("() {");
    sb.append(CR);
    sb.append("        ");
    sb.append("return service;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * パンくずを作成するgetPankuzuNodeメソッド部分をp利用するためのメソッド 継承先のストラテジークラスで上書きすることもできる。
   * 
   * @param action Action
   * @return String
   */
  protected String gGetPankuzuNodeMethod0(Action action) {
    StringBuilder sb = new StringBuilder();
    // Proper id of this action, written into the generated code as a quoted string literal
    // identifying the breadcrumb node.
    String id = JavaSourceGenerator.createProperId(action);
    sb.append("        ");
    sb.append("Map paramMap = new HashMap();");
    sb.append(CR);
    sb.append("        ");
    sb.append("String name = null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("String value = null;");
    sb.append(CR);
    sb.append("        ");
    // The generated code copies every request parameter into paramMap. Because getParameter
    // returns only the first value of a parameter, multi-valued parameters keep just their first
    // value in the breadcrumb.
    sb.append("Enumeration e = p.request.getParameterNames();");
    sb.append(CR);
    sb.append("        ");
    sb.append("while (e.hasMoreElements()) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("name = (String)e.nextElement();");
    sb.append(CR);
    sb.append("            ");
    sb.append("value = p.request.getParameter(name);");
    sb.append(CR);
    sb.append("            ");
    sb.append("paramMap.put(name, value);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    // The node is built from the runtime description, the fixed action id and the copied
    // parameters, and the emitted fragment ends with a return, so it forms a complete method body.
    sb.append("PankuzuNode pnode =");
    sb.append(CR);
    sb.append("            ");
    sb.append("new PankuzuNode(getDescription(p), ");
    sb.append( "\"" + id + "\"");
    sb.append(", paramMap");
    sb.append(");");
    sb.append(CR);
    sb.append("        ");
    sb.append("return pnode;");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * コントローラクラスに作成するメソッドの設定メソッド。
   * 
   * @return String
   */
  protected String gDefinedMethod() {
    // The action's idref must resolve to a Model. Otherwise the action id and idref are logged and
    // an empty string is returned, so no methods at all are generated for this controller.
    Model model = null;
    {
      IRNode node = action.getIdrefAsIRNode();
      if (node != null && node instanceof Model)
        model = (Model)node;
    }
    if (model == null) {
      Object[] o = {action.getId(), action.getIdref()};
      logger.error(rman.getValue("value.null.model", o));
      return "";
    }
    // Print output is generated only when the action has at least one Print element; a null or
    // empty array leaves usePrintMethod false.
    boolean usePrintMethod = false;
    {
      Print[] prints = AppSchemaUtil.getPrint(action);
      if (prints != null && prints.length > 0) {
        usePrintMethod = true;
      }
    }
    // Holidays stay enabled unless a view exists and explicitly turns them off. Because
    // isValidHoliday is emitted only when this flag is false, the generated override always
    // returns false, and the inherited behaviour applies otherwise.
    boolean isValidHoliday = true; //祝日操作及び表示を許可するかどうかのフラグ。
    View view = AppSchemaUtil.getView(action);
    {
      if (view != null) {
        if (!view.getHoliday()) {
          isValidHoliday = false;
        }
      }
    }
    // True only when a view exists and requests creator-only data; isAvailableUseridFilter is
    // emitted just in that case, always returning true.
    boolean isCreateuseronly = false;
    {
      if (view != null && view.getCreateuseronly()) {
        isCreateuseronly = true;
      }
    }
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
    // The append order below fixes the order of methods in the generated class; each method also
    // needs canOutputMethod to approve its name.
    StringBuilder sb = new StringBuilder();
    if (canOutputMethod("getShowlisturl")) {
      sb.append(gShowlisturl());
    }
    if (canOutputMethod("getInserturl")) {
      sb.append(gInserturl());
    }
    if (canOutputMethod("getErrorForward")) {
      sb.append(gErrorForward());
    }
    if (isValidHoliday == false
        && canOutputMethod("isValidHoliday")) {
      sb.append(gIsValidHoliday(isValidHoliday));
    }
    if (isCreateuseronly == true
        && canOutputMethod("isAvailableUseridFilter")) {
      sb.append(gIsAvailableUseridFilter(isCreateuseronly));
    }
    if (canOutputMethod("getCommand")) {
      sb.append(gCommand());
    }
    // retrieveData is emitted only when a condition model exists, yet it is built from the
    // condition presentation model cpmodel.
    if (cmodel != null && canOutputMethod("retrieveData")) {
      sb.append(gRetrieveData(cpmodel));
    }
    if (canOutputMethod("do_nodata")) {
      sb.append(gNoData(model));
    }
    if (canOutputMethod("do_preprocess")) {
      sb.append(gDoPreprocess(model));
    }
    if (canOutputMethod("before_do_setData")) {
      sb.append(gBeforeDoSetData(model));
    }
    if (canOutputMethod("do_search")) {
      sb.append(gDoSearch(model));
    }
    if (canOutputMethod("getUseConditionSetting")) {
      sb.append(gGetUseConditionSetting(model));
    }
    if (canOutputMethod("isSkipSearch")) {
      sb.append(gIsSkipSearch(model));
    }
    if (canOutputMethod("createDateMap")) {
      sb.append(gCreateDateMap(model, view));
    }
    if (canOutputMethod("do_setJcalendarItem")) {
      sb.append(gDoSetJcalendarItem(model, view));
    }
    if (canOutputMethod("do_setIcalendarItem")) {
      sb.append(gDoSetIcalendarItem(model, view));
    }
    // A blank line separates do_print from the preceding method; the method itself comes from
    // gDoPrint, which may return "" when datalist data is incomplete.
    if (usePrintMethod && canOutputMethod("do_print")) {
      sb.append(CR);
      sb.append(gDoPrint(model));
    }
    if (canOutputMethod("do_default")) {
      sb.append(gDoDefault());
    }
    // do_getxml needs both the condition model and its presentation model; the three boolean flags
    // are passed through to the superclass builder unchanged.
    if (cmodel != null && cpmodel != null && canOutputMethod("do_getxml")) {
      sb.append(gDoGetXml(cmodel, cpmodel, false, true, true));
    }
    if (canOutputMethod("do_common")) {
      sb.append(gDoCommon());
    }
    return sb.toString();
  }

  protected String gShowlisturl() {
    StringBuilder sb = new StringBuilder();
    // The process bean name falls back to the class name of the pgen generator when the schema
    // gives none; if both are missing, null is passed on to createNewProcessBeanInstanceCode.
    String _pbean = AppSchemaUtil.createProcessBeanName(action, project);
    if (_pbean == null && pgen != null) {
      _pbean = pgen.getClassname();
    }

    String[] msg_param = { "p " + getActionParameterClassname() };
    sb.append(CommentGenerator.gComment(rman.getValue("struts.calendar.showlisturl"),
                                        msg_param,
                                        rman.getValue("struts.calendar.showlisturl.retvalue")));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public String getShowlisturl(" + getActionParameterClassname() + " p) {");
    sb.append(CR);
    // The generated method returns "<id>.do" when the process bean grants permission and null
    // otherwise. Example: an action whose proper id is calCtl yields return "calCtl.do";.
    String id = createProperId(this.action);
    sb.append("        ");
    sb.append("ProcessBean _pbean = ");
    sb.append(createNewProcessBeanInstanceCode(_pbean));
    sb.append(";");
    sb.append(CR);
    sb.append("        ");
    sb.append("_pbean.setActionParameter(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (_pbean.isValidPermission()) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("return \"");
    sb.append(id);
    sb.append(".do");
    sb.append("\";");
    sb.append(CR);
    sb.append("        ");
    sb.append("} else {");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  protected String gInserturl() {
    StringBuilder sb = new StringBuilder();
    // The insert URL methods are emitted only when a presentation exists, its first presentation
    // contains a displaycalendar, and that displaycalendar enables the insert button; any failed
    // check returns "" and nothing is generated.
    Presentation[] _presentations = AppSchemaUtil.getPresentation(project, action);
    if (_presentations == null || _presentations.length == 0) {
      return "";
    }
    
    Displaycalendar displaycalendar = AppSchemaUtil.findDisplaycalendar(_presentations[0]);
    if(displaycalendar == null) return "";
    //insertボタンを利用するかどうかの判定
    boolean useInsertButton = displaycalendar.getUseInsertButton();
    if (useInsertButton == false) return "";
    
    // model の取得
    Model smodel = null;
    {
      // Resolves the action's own model; the one-argument overload below embeds its id.
      IRNode node = (this.action != null ? this.action.getIdrefAsIRNode() : null);
      if (node != null && node instanceof Model) {
        smodel = (Model)node;
      }
    }

    String[] msg_param = null;
    
    //getInserturl(p)
    {
      msg_param = new String[] { "p "+getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.calendar.inserturl"),
                                        msg_param,
                                        rman.getValue("struts.calendar.inserturl.retvalue")));
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
      sb.append("    ");
      sb.append("public String getInserturl("+getActionParameterClassname()+" p) {");
      sb.append(CR);
      sb.append("        ");
      // The one-argument overload delegates to the two-argument one, passing this action's model
      // id as a string literal.
      sb.append("return getInserturl(\""+smodel.getId()+"\", p);");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }
    
    //getInserturl(modelid, p)
    {
      msg_param = new String[] { "p "+getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.calendar.inserturl"),
                                        msg_param,
                                        rman.getValue("struts.calendar.inserturl.retvalue")));
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
      sb.append("    ");
      sb.append("public String getInserturl(String modelid, "+getActionParameterClassname()+" p) {");
      sb.append(CR);
      
      sb.append("        ");
      sb.append("ProcessBean _pbean = null;");
      sb.append(CR);
      sb.append("        ");
      sb.append("String url = null;");
      sb.append(CR);
      
      boolean isFirst = true;
      
      // Copied into an ArrayList so the action's own model can be appended last; the emitted
      // if-chain therefore tests the view-sync models first and the own model at the end.
      ArrayList<Model> viewsyncModels = new ArrayList<Model>(AppSchemaUtil.getViewSyncModels(project, action));
      
      viewsyncModels.add(smodel);
      for (Model viewsyncModel : viewsyncModels) {
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(viewsyncModel);
        //外部キーをもっているモデルは無視する
        if (fkeys != null && fkeys.length > 0) {
          continue;
        }
        
        // Only models with an action of type "insert" can be targets; others are skipped silently.
        Action _action = AppSchemaUtil.getActionByModelIdAndType(project, viewsyncModel.getId(), "insert");
        if (_action == null) {
          continue;
        }
        
        String _pbean = AppSchemaUtil.createProcessBeanName(_action, project);
        if (_pbean == null && pgen != null) {
          _pbean = pgen.getClassname();
        }
        // The view is read from this.action, not from _action, so the directInsert setting is the
        // same on every iteration and turns all branches on or off together.
        View view = AppSchemaUtil.getView(action);
        if (view != null && view.getDirectInsert()) {
          sb.append("        ");
          // The first emitted branch opens with "if" and later ones with "} else if". Example:
          // models A and B both qualifying give if (modelid.equals("A")) {...} } else if
          // (modelid.equals("B")) {...}.
          if (isFirst) {
            isFirst = false;
          }
          else {
            sb.append("} else ");
          }
          sb.append("if (modelid.equals(\"");
          sb.append(viewsyncModel.getId());
          sb.append("\")) {");
          sb.append(CR);
          sb.append("        ");
          sb.append("_pbean = ");
          sb.append(createNewProcessBeanInstanceCode(_pbean));
          sb.append(";");
          sb.append(CR);
          sb.append("        ");
          sb.append("url = \"");
          sb.append(createProperId(_action));
          sb.append(".do\";");
          sb.append(CR);
        }
      }
      // isFirst still being true means no branch was emitted, so the generated method body is just
      // return null and is closed here.
      if (isFirst) {
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
      }
      // Closes the last branch of the if-chain opened in the loop.
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
      sb.append("        ");
      // At runtime a modelid matching none of the branches leaves _pbean null, so the generated
      // method returns null before any permission check.
      sb.append("if (_pbean == null) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("return null;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);

      sb.append("        ");
      sb.append("_pbean.setActionParameter(p);");
      sb.append(CR);
      sb.append("        ");
      sb.append("if (_pbean.isValidPermission()) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("return url;");
      sb.append(CR);
      sb.append("        ");
      sb.append("} else {");
      sb.append(CR);
      sb.append("            ");
      sb.append("return null;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }
    return sb.toString();
  }


  /**
   * The boolean is appended as the literal text true or false. gDefinedMethod only calls this with
   * false.
   */
  protected String gIsValidHoliday(boolean isValidHolidayFlag) {
    StringBuilder sb = new StringBuilder();
    // コメント
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.isValidHoliday"),
      null,
      rman.getValue("struts.comment.isValidHoliday.ret"),
      null));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    // メソッド名, パラメータ
    sb.append("    ");
    sb.append("public boolean isValidHoliday() {");
    sb.append(CR);
    // メソッド内部
    sb.append("        ");
    sb.append("return ");
    sb.append(isValidHolidayFlag);
    sb.append(";");
    sb.append(CR);
    // メソッドの終わり
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Emits an override returning the given flag as a literal; gDefinedMethod only calls it with
   * true, when the view asks for creator-only data.
   */
  protected String gIsAvailableUseridFilter(boolean isAvailableUseridFlag) {
    StringBuilder sb = new StringBuilder();
    // コメント
    {
      String[] msg_param = { "p "+getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.isAvailableUseridFilter"),
        msg_param,
        rman.getValue("struts.comment.isAvailableUseridFilter.ret"),
        null));
    }
    // 注釈
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    // メソッド名, パラメータ
    sb.append("    ");
    sb.append("public boolean isAvailableUseridFilter(");
    sb.append(getActionParameterClassname()+" p");
    sb.append(") {");
    sb.append(CR);
    // メソッド内部
    sb.append("        ");
    sb.append("return ");
    sb.append(isAvailableUseridFlag);
    sb.append(";");
    sb.append(CR);
    // メソッドの終わり
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }
  
  /**
   * Answers true for every action this generator handles.
   */
  protected boolean isGenerateDoPreprocess() {
    return true;
  }

  protected String gBeforeDoSetData(Model model) {
    StringBuilder sb = new StringBuilder();
    //コメント
    String[] msg_param = { "p "+getActionParameterClassname() };
    String[] msg_exception = { "IOException", "ServletException" };
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.beforeDoSetData"),
                    msg_param,
                    null,
                    msg_exception));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void before_do_setData(");
    sb.append(getActionParameterClassname()+" p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    // Joins all but the last exception with ", " and then appends the last, giving "throws
    // IOException, ServletException". The array must be non-empty or the index below is -1.
    for (int i=0; i<msg_exception.length-1; i++) {
      sb.append(msg_exception[i]+", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    // The preprocess call sits between the "first" and "finish" hooks, so hook code can run before
    // and after it.
    sb.append(gHook("before_do_setData", "first", "        ", this.hsb));
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("before_do_setData", "finish", "        ", this.hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }

  /**
   * do_search メソッドの作成。
   * @param model 		対象となるインスタンスの Model クラス
   * @return String
   */
  protected String gDoSearch(Model model) {
    StringBuilder sb = new StringBuilder();
    //コメント
    String[] msg_param = { "p "+getActionParameterClassname() };
    String[] msg_exception = { "IOException", "ServletException" };
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.search"),
                    msg_param,
                    null,
                    msg_exception));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void do_search(");
    sb.append(getActionParameterClassname()+" p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    for (int i=0; i<msg_exception.length-1; i++) {
      sb.append(msg_exception[i]+", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append(gHook("do_search", "first", "        ", this.hsb));

    // useSync becomes true when any action with a "calendar" view, this action included, lists
    // this model among its view-sync models. The labeled break leaves both loops at the first
    // match.
    boolean useSync=false;
    {
      //syncitem の取得
      loop1:
      for(IProjectChoice ipc: project.getContent()){
        if(ipc instanceof Action){
          Action _action = (Action)ipc;
          if("calendar".equals(_action.getView())){
            Set<Model> syncs = AppSchemaUtil.getViewSyncModels(project, _action);
            for(Model syncmodel: syncs){
              if(syncmodel.getId().equals(model.getId())){
                useSync=true;
                break loop1;
              }
            }
          }
        }
      }
      
      if(useSync){
        // When synced, preprocessing runs only if the flag attribute for this model is absent.
        // Another controller's generated do_search sets that attribute before calling this one, so
        // preprocessing is skipped in that nested call.
        sb.append("        ").append("if (p.request.getAttribute(\"__jfc_control_calendarview_").append(model.getId()).append("\") == null) {").append(CR);
        sb.append(gCallDoPreprocessMethod("            "));
        sb.append("        ").append("}").append(CR);
      }
      else{
        sb.append(gCallDoPreprocessMethod("        "));
      }
    }

    sb.append(gHook("do_search", "after_preprocess", "        ", this.hsb));
    
    // Service lookup code is emitted before its first use, and the error manager is handed to the
    // service before any condition processing.
    gGetServiceLayerObject(sb, "        ");

    sb.append("        ");
    sb.append("service.setJFCErrorManager(getJFCErrorManager());");
    sb.append(CR);
    
    // Condition hooks and pre-processing are emitted only when the action has a conditionlist;
    // post-processing is always emitted, with a null conditionlist when there is none.
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
    if (conditionlist != null) {
      sb.append(gHook("do_search", "before_setcondition", "        ", this.hsb));
      sb.append(gPreConditionProcess(conditionlist, model));
      sb.append(gHook("do_search", "after_setcondition", "        ", this.hsb));
    }
    sb.append(gPostConditionProcess(conditionlist));

    sb.append(CR);
    
    //syncitem の取得
    {
      StringBuilder sb0 = null;
      // One block is emitted for each view-sync model other than this action's own model. Each
      // block drives the do_search of that model's calendar controller.
      Set<Model> syncs = AppSchemaUtil.getViewSyncModels(project, action);
      if(syncs.size()>0){
        sb0 = new StringBuilder();
        boolean firstFlag = true;
        for(Model syncmodel: syncs){
          //自モデルの場合にはスルーする
          if(syncmodel.getId().equals(model.getId())) continue;
          
          String aid=null;
          Model _cond=null;
          Model _cond_p=null;
          Action _saction=null;
          Action[] _sactions = AppSchemaUtil.getActionByModelId(project,syncmodel.getId());
          // Takes the first action of the sync model whose view is "calendar". aid names the
          // controller bean, and the action's condition presentation model, if any, adds a guard.
          for(Action _saction0: _sactions){
            if(!"calendar".equals(_saction0.getView())) continue;
            _saction=_saction0;
            aid=_saction.getId();
            
            Conditionlist clist = AppSchemaUtil.getConditionlist(_saction);
            _cond = (clist != null ? (Model)clist.getIdrefAsIRNode() : null);
            if(_cond != null){
              _cond_p = AppSchemaUtil.getPresentationModel(project, _cond);
            }
            break;
          }
          
          // The explanatory comment is written once, before the first block.
          if(firstFlag){
            sb0.append("        ").append("// ")
              .append(rman.getValue("struts.comment.calendarview.setcondition4syncmodel")).append(CR);
            firstFlag=false;
          }
          
          sb0.append("        ").append("{").append(CR);
          // Example: sync model task with calendar action taskCal fetches bean
          // "taskCalController". If taskCal has a condition presentation model, the block also
          // requires the request attribute with that model's id to be absent.
          sb0.append("            ").append("DbShowListByJcalendarViewController _controller =").append(CR);
          sb0.append("                ").append("(DbShowListByJcalendarViewController)p.appctx.getBean(\"");
          sb0.append(aid).append("Controller");
          sb0.append("\");").append(CR);
          sb0.append("            ").append("if (_controller != null && _controller.checkPermission(p)");
          if(_cond_p != null){
            sb0.append(" &&").append(CR);
            sb0.append("                ").append("p.request.getAttribute(\"").append(_cond_p.getId()).append("\") == null");
          }
          sb0.append(") {").append(CR);
          
          // The flag is set just before the nested do_search and removed right after, so it marks
          // only that call. This makes the callee skip its preprocessing and its own data loading.
          sb0.append("                ").append("p.request.setAttribute(\"__jfc_control_calendarview_").append(syncmodel.getId()).append("\", Boolean.TRUE);").append(CR);
          sb0.append("                ").append("_controller.do_search(p);").append(CR);
          sb0.append("                ").append("p.request.removeAttribute(\"__jfc_control_calendarview_").append(syncmodel.getId()).append("\");").append(CR);
          sb0.append("            ").append("}").append(CR);
          sb0.append("        ").append("}").append(CR);
        }
        sb0.append(CR);
        sb.append(sb0);
      }
    }
    
    // mtab adds four spaces of indentation when the rest of the search is wrapped in the sync
    // guard. The calendar parameters and data are then loaded only when this controller is not
    // being called as a sync partner.
    String mtab="";
    if(useSync){
      sb.append("        ").append("if (p.request.getAttribute(\"__jfc_control_calendarview_").append(model.getId()).append("\") == null) {").append(CR);
      mtab="    ";
    }
    
    // Exceptions from setParameterForCalendar do not propagate. The generated code logs the
    // action, target date and paging attributes at debug level and adds an "error.unknown" warning
    // instead.
    sb.append("        "+mtab);
    sb.append("try {");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("setParameterForCalendar(p);");
    sb.append(CR);
    sb.append("        "+mtab);
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(getLogHeader(p)+\"exception in setParameterForCalender method\", e);");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(\"action:\"+p.action);");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(\"targetdate:\"+p.request.getParameter(\"targetdate\"));");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(\"__jfc_movestep:\"+p.request.getAttribute(\"__jfc_movestep\"));");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(\"date1jshparam:\"+p.request.getAttribute(\"date1jshparam\"));");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("logger.debug(\"date2jshparam:\"+p.request.getAttribute(\"date2jshparam\"));");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("p.errors.addJfcwarn(getJFCErrorManager().getJfcwarn(\"error.unknown\", p.locale));");
    sb.append(CR);
    sb.append("        "+mtab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    
    // The targets are the action's own idref plus the view-sync model names, sorted and
    // de-duplicated by the TreeSet. Example: idref schedule with sync names {task, schedule} emits
    // String[] targets = { "schedule", "task" };.
    Set<String> targetSet = new TreeSet<String>();
    targetSet.add(action.getIdref());
    targetSet.addAll(AppSchemaUtil.getViewSyncModelnames(project, action));
    String[] targets = targetSet.toArray(new String[0]);
    
    sb.append("        "+mtab);
    // At runtime, errors clear the "data" attribute. Otherwise data is fetched for all targets
    // only when no earlier step has already stored it.
    sb.append("if (p.errors.sizeJfcerror() > 0) {");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("p.request.setAttribute(\"data\", null);");
    sb.append(CR);
    sb.append("        "+mtab);
    sb.append("} else {");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("if (p.request.getAttribute(\"data\") == null) {").append(CR);
    sb.append("                "+mtab);
    sb.append("String[] targets = { ");
    for (int i=0; i<targets.length; i++) {
      sb.append("\""+targets[i]+"\"");
      if(i<targets.length-1) sb.append(", ");
    }
    sb.append(" };");
    sb.append(CR);
    sb.append("                "+mtab);
    sb.append("Object[] data = service.findAll(targets, p);");
    sb.append(CR);
    sb.append("                "+mtab);
    sb.append("p.request.setAttribute(\"data\", data);");
    sb.append(CR);
    sb.append("            "+mtab);
    sb.append("}").append(CR);
    sb.append("        "+mtab);
    sb.append("}");
    sb.append(CR);

    View view = AppSchemaUtil.getView(this.action);
    // The rokuyo attribute is emitted only when the view enables it, and it is set whether or not
    // the search produced errors.
    if (view != null && view.getRokuyo()) {
      sb.append("        "+mtab);
      sb.append("p.request.setAttribute(IActionParameter.RokuyoCalendarAttrName, Boolean.TRUE);");
      sb.append(CR);
    }

    if(useSync) {
      // Closes the sync guard opened before the try block; the "finish" hook stays outside it and
      // runs in every case.
      sb.append("        ").append("}").append(CR);
    }
    sb.append(gHook("do_search", "finish", "        ", this.hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }

  
  /**
   * Returns true unconditionally.
   */
  protected boolean continueSearchProcess() {
    return true;
  }
  
  /**
   * Emits a fixed page size of -1 at the given indentation, ignoring any configured page size.
   */
  protected String get_setSizePerPage_str(String basetab) {
    StringBuilder sb = new StringBuilder();
    //コントローラクラスに作成するメソッドの処理(finderContext.setPageSize)
    sb.append(basetab);
    sb.append("finderContext.setPageSize(");
    sb.append("-1");
    sb.append(");");
    sb.append(CR);
    return sb.toString();
  }
  
  /**
   * Returns -1 as the cache size for every action.
   */
  protected int getCacheSize() {return -1;}
  
  /**
   * model and view are not used. The generated method delegates entirely to the service after the
   * "first" hook.
   */
  protected String gCreateDateMap(Model model, View view) {
    StringBuilder sb = new StringBuilder();
    //コメント
    {
      String[] msg_param = { "data", "map" };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.createDateMap"),
                              msg_param,
                              "Map",
                              null));
    }
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void createDateMap(Object[] data, Map map) {");
    sb.append(CR);
    
    sb.append(gHook("createDateMap", "first", "        ", this.hsb));
    
    gGetServiceLayerObject(sb, "        ");
    
    sb.append("        ");
    sb.append("service.createDateMap(data, map);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }
  /**
   * model and view are not used. The service fills a fresh list, which the generated code converts
   * to a typed Item array; an empty list yields a zero-length array.
   */
  protected String gDoSetJcalendarItem(Model model, View view) {
    StringBuilder sb = new StringBuilder();
    //コメント
    {
      String[] msg_param = { "month", "day", "data", "p "+getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setjcalendaritem"),
                              msg_param,
                              "An array of the jp.dravovio.jfc.model.jcalendar_l.Item class",
                              null));
    }
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public jp.dravovio.jfc.model.jcalendar_l.Item[]");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_setJcalendarItem(int month, int day, Object[] data,");
    sb.append(CR);
    sb.append("            ");
    sb.append(getActionParameterClassname()+" p)");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    
    sb.append(gHook("do_setJcalendarItem", "first", "        ", this.hsb));
    
    gGetServiceLayerObject(sb, "        ");
    
    sb.append("        ");
    sb.append("List list = new ArrayList();");
    sb.append(CR);
    
    sb.append("        ");
    sb.append("service.setJcalendarItem(month, day, data, list, p);");
    sb.append(CR);
    
    sb.append("        ");
    sb.append("return (jp.dravovio.jfc.model.jcalendar_l.Item[])list.toArray(");
    sb.append(CR);
    sb.append("            ");
    sb.append("new jp.dravovio.jfc.model.jcalendar_l.Item[0]);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }
  /**
   * Mirrors gDoSetJcalendarItem for the other Item type, with an extra year parameter passed
   * through to the service.
   */
  protected String gDoSetIcalendarItem(Model model, View view) {
    StringBuilder sb = new StringBuilder();
    //コメント
    {
      String[] msg_param = { "month", "day", "data", "p "+getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setjcalendaritem"),
                              msg_param,
                              "An array of the jp.dravovio.jfc.model.icalendar_l.Item class",
                              null));
    }
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public jp.dravovio.jfc.model.icalendar_l.Item[]");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_setIcalendarItem(int year, int month, int day, Object[] data,");
    sb.append(CR);
    sb.append("            ");
    sb.append(getActionParameterClassname()+" p)");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    sb.append(gHook("do_setIcalendarItem", "first", "        ", this.hsb));
    
    gGetServiceLayerObject(sb, "        ");
    
    sb.append("        ");
    sb.append("List list = new ArrayList();");
    sb.append(CR);
    
    sb.append("        ");
    sb.append("service.setIcalendarItem(year, month, day, data, list, p);");
    sb.append(CR);
    
    sb.append("        ");
    sb.append("return (jp.dravovio.jfc.model.icalendar_l.Item[])list.toArray(");
    sb.append(CR);
    sb.append("            ");
    sb.append("new jp.dravovio.jfc.model.icalendar_l.Item[0]);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }


  /**
   * do_printメソッド作成
   * @param model		Model
   * @return String
   */
  protected String gDoPrint(Model model) {
    // A datalist with at least one dataitem is required; otherwise an error is logged and no
    // do_print method is generated.
    Datalist datalist = AppSchemaUtil.getDatalist(this.action);
    if (datalist == null) {
      logger.error(rman.getValue("value.null.datalist", action.getId()));
      return "";
    }
    //datalist要素
    //  dataitem要素には、idrefの設定が必須
    Dataitem[] dataitems = datalist.getDataitem();
    if (dataitems == null || dataitems.length == 0) {
      logger.error(rman.getValue("value.null.dataitems", action.getId()));
      return "";
    }
    //dataitem要素 ひとつのみ保持
    Dataitem dataitem = dataitems[0];
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    
    StringBuilder sb = new StringBuilder();
    
    //コメント
    String[] msg_param = { "p "+getActionParameterClassname() };
    String[] msg_exception = { "IOException", "ServletException" };
    sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.setdata"),
                    msg_param,
                    "String",
                    msg_exception));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public String do_print(");
    sb.append(getActionParameterClassname()+" p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    for (int i=0; i<msg_exception.length-1; i++) {
      sb.append(msg_exception[i]+", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    
    sb.append(gHook("do_print", "first", "        ", this.hsb));
    
    sb.append(gCallDoPreprocessMethod("        "));
    
    sb.append(gHook("do_print", "after_preprocess", "        ", this.hsb));
    
    Model cmodel = AppSchemaUtil.getConditionModel(project, this.action);
    // The FinderContext is typed with the condition model's class.
    String cclassname = AppSchemaUtil.getClassname(cmodel);
    
    sb.append("        ");
    sb.append("FinderContext<");
    sb.append(cclassname);
    sb.append("> finderContext = getFinderContext();");
    sb.append(CR);
    sb.append("        ");
    sb.append("List coll = new ArrayList();");
    sb.append(CR);
    
    sb.append("        ");
    // The generated loop pages through the finder. It stops on an empty page, otherwise copies
    // each row into coll, and then stops when isNextPage is false or advances with next.
    sb.append("do {");
    sb.append(CR);
    
    // The store model's class types each fetched page, while the action model's class types the
    // array the rows are copied into.
    Model smodel = getStoreModel();
    String sclassname = AppSchemaUtil.getClassname(smodel);
    
    sb.append("            ");
    sb.append("List<");
    sb.append(sclassname);
    sb.append("> coll0 = find(finderContext, p);");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (coll0 == null || coll0.size() == 0)");
    sb.append(CR);
    sb.append("                ");
    sb.append("break;");
    sb.append(CR);
    sb.append(CR);
    
    sb.append("            ");
    sb.append(classname);
    sb.append("[] _array = (");
    sb.append(classname);
    sb.append("[])coll0.toArray(new ");
    sb.append(classname);
    sb.append("[0]);");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (_array != null) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("for (int i=0; i<_array.length; i++) {");
    sb.append(CR);
    sb.append("                    ");
    sb.append(classname);
    sb.append(" ");
    sb.append(id);
    sb.append(" = _array[i];");
    sb.append(CR);
    sb.append("                    ");
    sb.append("coll.add(");
    sb.append(id);
    sb.append(");");
    sb.append(CR);
    sb.append("                ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (!finderContext.isNextPage()) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("break;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("finderContext.next();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} while (true);");
    sb.append(CR);
    sb.append(CR);
    
    sb.append(gHook("do_print", "before_output", "        ", this.hsb));
    
    // List output code is emitted only when the dataitem's idref is a Model. Otherwise an error is
    // logged and "" is returned, which discards everything built so far.
    IRNode node = dataitem.getIdrefAsIRNode();
    if (node != null && node instanceof Model) {
      Model rmodel = (Model)node;
      StrutsGeneratorDataitem_list sgen = new StrutsGeneratorDataitem_list(project, action);
      sb.append(sgen.gOutputData_list0(model, rmodel, dataitem, datalist, false, false));
    }
    
    {
      if (node == null || !(node instanceof Model)) {
        Object[] o = { action.getId(), dataitem.getIdref() };
        logger.error(rman.getValue("value.null.relateddata", o));
        return "";
      }
    }
    Model rmodel = (Model) node;
    String rid = rmodel.getId();
    String rclassname = AppSchemaUtil.getClassname(rmodel);
    sb.append("        ");
    sb.append("// "+rman.getValue("struts.comment.print.start", rid));
    sb.append(CR);
    
    //print要素 親のaction要素にて、複数利用が可能
    //  idrefとactionを指定可能
    Print[] prints = AppSchemaUtil.getPrint(this.action);
    // One branch is emitted for each Print whose idref is a Printlayout, chained as if / } else if
    // on p.action equal to the print's action. Only pdf layouts using fop get body code, so other
    // layouts yield empty branches.
    boolean isFirstPrint = true;
    for (int i=0; i<prints.length; i++) {
      Print print = prints[i];
      //個別の処理
      Printlayout printlayout = null;
      {
        node = print.getIdrefAsIRNode();
        if (node != null && node instanceof Printlayout) {
          printlayout = (Printlayout)node;
        }
      }
      if (printlayout != null) {
        sb.append("        ");
        if (isFirstPrint) {
          isFirstPrint = false;
          sb.append("if");
        }
        else {
          sb.append("} else if");
        }
        sb.append(" (p.action.equals(\"");
        sb.append(print.getAction());
        sb.append("\")) {");
        sb.append(CR);
      
        //出力処理のみを記述する (pdf かつ fop の場合)
        if ("pdf".equals(printlayout.getType())
          && "fop".equals(printlayout.getUselibrary())) {
          sb.append(gDoPrint0_pdf_fop(model, printlayout, id, classname, "_listp", rclassname));
        }
        
      }
    }
    // The chain is closed only if at least one branch was opened.
    if (!isFirstPrint) {
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
    }
    sb.append(CR);
    sb.append(gHook("do_print", "after_output", "        ", this.hsb));
    
    // After printing, the generated code rewinds the finder and calls do_setData so the page can
    // be shown again, then returns null.
    sb.append("        ");
    sb.append("finderContext.first();");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_setData(p);");
    sb.append(CR);
    sb.append(gHook("do_print", "finish", "        ", this.hsb));
    sb.append("        ");
    sb.append("return null;");
    sb.append(CR);
    
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }
  
  /**
   * Emits nothing, so isSkipSearch is never overridden by this generator even when canOutputMethod
   * allows it.
   */
  protected String gIsSkipSearch(Model model) {
    return "";
  }
  
  /**
   * Emits nothing, whatever condition id or list is given.
   */
  protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
    return "";
  }
}
