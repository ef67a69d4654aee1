package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobschedule;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コントローラーのソースコードを生成する
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator
implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor
{
  /**
   * ロガー
   */
  protected static Logger logger = LogManager.getLogger(ControllerGenerator2.class.getName());

  /**
   * アクション
   */
  protected Action action;

  /**
   * インスタンスを取得するコードを生成する
   * @param sb 生成後のプログラムを連結するバッファー
   * @param tab タブ文字
   * @param classname クラス名
   * @param varname 代入される変数名
   * @param id 保存されているオブジェクトのID
   * @param is_define_localvar trueの場合ローカル変数を定義する
   */
  protected void gGetPreserveObjectCode(StringBuilder sb
      , String tab, String classname, String varname, String id
      , boolean is_define_localvar)
  {
    _gGetPreserveObjectCode(sb, tab, classname, varname, id, is_define_localvar);
  }

  /**
   * インスタンスを取得するコードを生成する
   * @param sb 生成後のプログラムを連結するバッファー
   * @param tab タブ文字
   * @param classname クラス名
   * @param varname 代入される変数名
   * @param id 保存されているオブジェクトのID
   * @param is_define_localvar trueの場合ローカル変数を定義する
   */
  protected static void _gGetPreserveObjectCode(StringBuilder sb
      , String tab, String classname, String varname, String id
      , boolean is_define_localvar)
  {
    sb.append(tab);
    if(is_define_localvar) {
      sb.append(classname).append(" ");
    }
    // Example output: classname "Foo", varname "f" and the flag off give "f =
    // (Foo)p.appMap.get(...);". The generated line relies on a variable p in scope.
    sb.append(varname).append(" = (").append(classname).append(")p.appMap.get(")
        .append(getPreserveId(id)).append(");").append(CR);
  }

  /**
   * ジョブ再開のコードを生成する。
   * actionにjobschedule情報が無い場合は何もしない。
   */
  protected void gCallJobRestartCode(Action action, StringBuilder sb)
  {
    gCallJobRestartCode(action, sb, rman, "p", "        ");
  }

  /**
   * ジョブ再開のコードを生成する。
   * actionにjobschedule情報が無い場合は何もしない。
   */
  protected static void gCallJobRestartCode(Action action, StringBuilder sb
      , ResourceManager rman
      , String dbActionParameterName
      , String basetab
      )
  {
    // When action is null, jobschedule stays null, so the comment is still written and the code
    // falls through to the generic process call. When action is non-null but has no jobschedule,
    // nothing at all is emitted.
    Jobschedule jobschedule = null;
    if(action != null) {
      if ((jobschedule = AppSchemaUtil.getJobschedule(action)) == null) {
        return;
      }
    }
    sb.append(basetab);
    sb.append("// ").append(rman.getValue("struts.comment.job.restart"));
    sb.append(CR);

    String type = (jobschedule != null)? jobschedule.getType() : null;
    // The insert and update types emit only the comment line and no restart call.
    if("insert".equals(type)) {
      return;
    }
    if("update".equals(type)) {
      return;
    }
    if("delete".equals(type)) {
      // The generated deleteJob call refers to a variable named id, so it only compiles where the
      // surrounding generated method declares one.
      sb.append(basetab);
      sb.append("new jp.dravovio.jfc.job.JobRestart().deleteJob(");
      sb.append(dbActionParameterName);
      sb.append(", id);");
      sb.append(CR);
      sb.append(CR);
      return;
    }

    // Every other type, including a null type, gets the generic restart through the given
    // parameter variable.
    sb.append(basetab);
    sb.append("new jp.dravovio.jfc.job.JobRestart().process(");
    sb.append(dbActionParameterName);
    sb.append(");");
    sb.append(CR);
    sb.append(CR);
  }

  @Override
  public String generateControllerBean(String tab) {
    return getControllerGenerator().generateControllerBean(tab);
  }

  protected void gDoPrintBase(String mode, Model model
      , StringBuilder sb, StringBuilder sb2
      , String id, String classname, String pid, String pclassname
      )
  {
    ReportUtils utils = createReportUtils();
    utils.gDoPrintBase(mode, model, sb, sb2, id, classname, pid, pclassname);
  }

  /**
   * for mobile
   */
  protected String gSearchListConditionForMobile(Model model, String tabinfo) {
    if(!AppSchemaUtil.isMobile(model, project)) {
      return "";
    }
    TreeSet<String> idrefs = AppSchemaUtil.getStorerefSearchIdrefs(project, action);
    if(idrefs == null || idrefs.isEmpty()) {
      return "";
    }

    StringBuilder sb = new StringBuilder();
    for(String idref : idrefs) {
      sb.append(gSearchListCondition(idref, tabinfo + "    "));
    }
    // The per-idref code is wrapped in one block so its local controller variables stay out of the
    // surrounding generated method. The inserts at index 0 run in reverse order, which yields
    // tabinfo, "{" and CR. TreeSet iteration visits each idref once, in sorted order.
    if(sb.length() > 0) {
      sb.insert(0, CR);
      sb.insert(0, "{");
      sb.insert(0, tabinfo);
      sb.append(tabinfo).append("}").append(CR);
    }
    return sb.toString();
  }

  /**
   * 対象となるActionが見つから無かった場合は空文字列を返す
   */
  protected String gSearchListCondition(String idref, String tabinfo)
  {
    String actionId = null;
    Model _cond = null;
    Model _cond_p = null;
    Conditionlist clist = null;
    Action[] idrefActions = AppSchemaUtil.getActionByModelId(project, idref);
    for(Action idrefAction : idrefActions) {
      actionId = idrefAction.getId();
      if(StringUtils.startsWith(actionId, "searchList")) {
        clist = AppSchemaUtil.getConditionlist(idrefAction);
        _cond = (Model)clist.getIdrefAsIRNode();
        if(_cond != null) {
          _cond_p = AppSchemaUtil.getPresentationModel(project, _cond);
          break;
        }
      }
    }

    // An empty string is returned only when actionId is blank.
    if(StringUtils.isBlank(actionId)) {
      return "";
    }

    StringBuilder className = new StringBuilder();
    className.append(StringUtils.capitalize(actionId))
        .append("Controller");

    StringBuilder controllerName = new StringBuilder("_");
    controllerName.append(idref).append("Controller");

    // Example: actionId "searchListItem" and idref "item" give class SearchListItemController,
    // variable _itemController, bean name "searchListItemController", flag
    // "__jfc_control_searchList_item", and package "<project package>.controller.item".
    StringBuilder flagName = new StringBuilder("__jfc_control_searchList_");
    flagName.append(idref);

    StringBuilder packagename = new StringBuilder(project.getPackage());
    packagename.append(".controller.").append(idref);

    StringBuilder sb = new StringBuilder();
    sb.append(tabinfo).append(packagename.toString()).append(".")
      .append(className.toString()).append(" ")
      .append(controllerName.toString()).append(" =").append(CR);
    sb.append(tabinfo).append("    ").append("(")
      .append(packagename.toString()).append(".")
      .append(className.toString()).append(") p.appctx.getBean(\"");
    sb.append(StringUtils.uncapitalize(className.toString())).append("\");").append(CR);
    sb.append(tabinfo).append("if (").append(controllerName.toString())
      .append(" != null && ").append(controllerName.toString()).append(".checkPermission(p)");
    // When the condition's presentation model is known, the nested search is skipped if the
    // request already holds an attribute under that model's id.
    if(_cond_p != null) {
      sb.append(" &&").append(CR);
      sb.append(tabinfo).append("    ").append("p.request.getAttribute(\"")
      .append(_cond_p.getId()).append("\") == null");
    }
    sb.append(") {").append(CR);

    // The flag attribute is present only while do_search runs and is removed right after it.
    sb.append(tabinfo).append("    ").append("p.request.setAttribute(\"")
      .append(flagName.toString()).append("\", Boolean.TRUE);").append(CR);

    sb.append(tabinfo).append("    ").append(controllerName.toString())
      .append(".do_search(p);").append(CR);

    sb.append(tabinfo).append("    ").append("p.request.removeAttribute(\"")
      .append(flagName.toString()).append("\");").append(CR);

    sb.append(tabinfo).append("}").append(CR);

    return sb.toString();
  }

  /**
   * add send job message methods
   */
  public void gMessageJobMethod(StringBuilder sb, Messagejob messagejob)
  {
    String routingKey = messagejob.getRoutingKey();
    String type = null;
    int idx;
    // Splits an optional "type:" prefix off the routing key. For example, "rabbitmq:orders" gives
    // type "rabbitmq" and key "orders", and "rabbitmq:" gives a null key. Because idx must be
    // above zero, ":orders" keeps the whole string and sets no type.
    if(routingKey != null && (idx = routingKey.indexOf(":")) > 0) {
      type       = routingKey.substring(0, idx);
      if(routingKey.length() > idx + 1) {
        routingKey = routingKey.substring(idx + 1);
      } else {
        routingKey = null;
      }
    }
    putAnnotation(sb, "@Autowired", "    ");
    if(StringUtils.isNotBlank(type)) {
      if(type.equalsIgnoreCase("rabbitmq")) {
        putAnnotation(sb, "@Qualifier(\"JfcjobstatusRegistryServiceAmqpImpl\")", "    ");
      } else if(type.equalsIgnoreCase("activemq")) {
        putAnnotation(sb, "@Qualifier(\"JfcjobstatusRegistryServiceJmsImpl\")", "    ");
      } else if(!type.equalsIgnoreCase("default")) {
        Object[] o = new Object[]{action.getIdref(), action.getDescription(), type};
        logger.error(rman.getValue("struts.invalid.messagejob.send_queue_name", o));
      }
    }
    sb.append("    ").append("private JfcjobstatusRegistryService jobstatusRegistryService;").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobExchange() {").append(CR);
    sb.append("        ").append("return ");
    if(StringUtils.isBlank(messagejob.getExchange())) {
      sb.append("null;");
    } else {
      sb.append("\"").append(messagejob.getExchange()).append("\";");
    }
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobRoutingKey() {").append(CR);
    sb.append("        ").append("return ");
    if(StringUtils.isBlank(routingKey)) {
      sb.append("null;");
    } else {
      sb.append("\"").append(routingKey).append("\";");
    }
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    sb.append("    ").append("public String getMessageJobName() {").append(CR);
    sb.append("        ").append("return ");
    String jobname;
    if(StringUtils.isBlank(messagejob.getJobname())) {
      jobname = StringUtil.capFirst(action.getId()) + "Job";
    } else {
      jobname = messagejob.getJobname();
    }
    sb.append("\"").append(jobname).append("\";");
    sb.append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    
    // The generated method stores the values as request attributes so the script run can replace
    // them, then reads them back before sending. A non-blank script status throws before anything
    // is sent.
    sb.append("    ").append("public void sendJobMessage(String exchange, String routingKey, String jobname, Map<String, Object> jobparamMap, ActionParameter p) {").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"exchange\", exchange);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"routingKey\", routingKey);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"jobname\", jobname);").append(CR);
    sb.append("        ").append("p.request.setAttribute(\"jobparamMap\", jobparamMap);").append(CR);
    sb.append("        ").append("String _modelId = getModelId();").append(CR);
    sb.append("        ").append("String _status = getScriptStatus(_modelId);").append(CR);
    sb.append("        ").append("String status = new ScriptCodeRunner(_modelId).process(_status, \"sendJobMessage\", p);").append(CR);
    sb.append("        ").append("if (StringUtils.isNotBlank(status)) {").append(CR);
    sb.append("            ").append("throw new BusinessLogicException(status);").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("        ").append("exchange = (String) p.request.getAttribute(\"exchange\");").append(CR);
    sb.append("        ").append("routingKey = (String) p.request.getAttribute(\"routingKey\");").append(CR);
    sb.append("        ").append("jobname = (String) p.request.getAttribute(\"jobname\");").append(CR);
    
    sb.append(CR);
    sb.append("        ").append("try {").append(CR);
    sb.append("            ").append("jobstatusRegistryService.sendJobMessage(exchange, routingKey, jobname, jobparamMap, p);").append(CR);
    
    sb.append(CR);
    String success_msgrkey = "info.success_send_jobmessage";
    String failed_msgrkey = "error.failed_send_jobmessage";
    // The message keys are chosen from the jobname known at generation time. A jobname changed by
    // the script at run time does not change which keys are used.
    if(jobname.startsWith("UploadUpdate")) {
      success_msgrkey = "info.success_send_jobmessage.uploadupdate";
      failed_msgrkey = "error.failed_send_jobmessage.uploadupdate";
    } else if(jobname.startsWith("Download")) {
      success_msgrkey = "info.success_send_jobmessage.download";
      failed_msgrkey = "error.failed_send_jobmessage.download";
    } else if(jobname.startsWith("ReportList")) {
      success_msgrkey = "info.success_send_jobmessage.reportlist";
      failed_msgrkey = "error.failed_send_jobmessage.reportlist";
    }
    sb.append("            ").append("p.errors.addJfcinfo").append(CR);
    sb.append("                ").append("(getJFCErrorManager().getJfcinfo(\"").append(success_msgrkey).append("\", p.locale));").append(CR);
    // Send failures in the generated code are reported as a jfcerror and are not rethrown.
    sb.append("        ").append("} catch (Exception e) {").append(CR);
    sb.append("            ").append("p.errors.addJfcerror").append(CR);
    sb.append("            ").append("(getJFCErrorManager().getJfcerror(\"").append(failed_msgrkey).append("\", p.locale));").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
  }

  /**
   * generate code of sending job message.
   */
  protected void gSendJobMessage(StringBuilder sb, Messagejob messageJob)
  {
    // The generated code relies on jobparamMap and p already being in scope, and on the getters
    // and sendJobMessage emitted by gMessageJobMethod.
    sb.append("        ").append("String exchange = ").append("getMessageJobExchange();").append(CR);
    sb.append("        ").append("String routingKey = ").append("getMessageJobRoutingKey();").append(CR);
    sb.append("        ").append("String jobname = ").append("getMessageJobName();").append(CR);
    sb.append("        ").append("sendJobMessage(exchange, routingKey, jobname, jobparamMap, p);").append(CR);
  }

  /**
   * setFilePathToSession
   */
  protected String gSetFilePathToSession(Action action)
  {
    String code = _gSetFilePathToSession(action);
    // When no displaymodel yields any code, no override is emitted at all.
    if(StringUtils.isBlank(code)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("    ").append("public void setFilePathToSession(ActionParameter p) {").append(CR);
    // The generated override returns early for GetXml requests and when RelationUseAttrName is set
    // to true. It declares session before the per-model code is appended, so that code has it in
    // scope.
    String[] codes = new String[]{
        "super.setFilePathToSession(p);",
        "if (p.cmd == CommandType.GetXml) return;",
        "Boolean b = (Boolean) p.request.getAttribute(RelationUseAttrName);",
        "if (b != null && b.booleanValue()) {",
        "    return;",
        "}",
        "javax.servlet.http.HttpSession session = p.request.getSession();",
        };
    for(String code1 : codes) {
      sb.append("        ").append(code1).append(CR);
    }
    sb.append(CR);
    sb.append(code);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * setFilePathToSession内のコードを生成する
   */
  private String _gSetFilePathToSession(Action action)
  {
    List<Displaymodel> dms = getDisplaymodel(action);
    if(dms.size() == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    ControllerGenerator_setFilePathToSession gen = new ControllerGenerator_setFilePathToSession(
        project, action.getType());

    for(Displaymodel dm : dms) {
      String idref = dm.getIdref();
      // A displaymodel without its own idref takes the idref of its nearest Displaymodelgroup
      // ancestor. If neither exists, the displaymodel is logged and skipped.
      if(StringUtils.isBlank(idref)) {
        //未設定の場合は祖先のdisplaymodelgroupのidrefを使用する
        Displaymodelgroup dmg = getAncestorDisplaymodelgroup(dm);
        if(dmg != null) {
          idref = dmg.getIdref();
        }
      }
      if(StringUtils.isBlank(idref)) {
        logger.error("Unknown idref in displaymodel. actionid:" + action.getId());
        continue;
      }

      sb.append(gen.gSetFilePathToSession("        ", idref, dm));
    }
    return sb.toString();
  }

  /**
   * The search starts at the parent, so the node itself is never returned. It returns null when
   * the root is reached without a match.
   */
  private Displaymodelgroup getAncestorDisplaymodelgroup(IRNode node)
  {
    while((node = node.rGetParentRNode()) != null) {
      if(node instanceof Displaymodelgroup) {
        return (Displaymodelgroup)node;
      }
    }
    return null;
  }

  /**
   * presentationからdisplaymodelを取得する
   */
  private List<Displaymodel> getDisplaymodel(Action action)
  {
    // Never returns null. A missing presentation array gives an empty list, and displaymodels keep
    // their presentation and panel order.
    ArrayList<Displaymodel> list = new ArrayList<Displaymodel>();
    Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
    if(presentations == null) {
      return list;
    }
    for(Presentation presentation : presentations) {
      Layout layout = presentation.getLayout();
      Panel[] panels = layout.getPanel();
      if(panels != null) {
        for(Panel panel : panels) {
          Displaymodel[] dms = AppSchemaUtil.findDisplaymodel(panel);
          if(dms != null) {
            list.addAll(Arrays.asList(dms));
          }
        }
      }
    }
    return list;
  }

  /**
   * This is a protected hook that defaults to false.
   */
  protected boolean isUnprocessDecodePrimaryKey() {
    return false;
  }
  

  /**
   * 印刷の出力先がフォルダ保存かどうかに応じて、ウィンドウを開くかどうかを設定するコードを生成する
   * @param action アクション
   * @return ソースコード
   */
  protected String gSetPrintOutputTypeSaveFolder(Action action)
  {
    Print[] prints = AppSchemaUtil.getPrint(action);
    if(prints == null || prints.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public void setPrintOutputTypeSaveFolder(ActionParameter p) {").append(CR);
    sb.append("        ").append("super.setPrintOutputTypeSaveFolder(p);").append(CR);
    for(Print print : prints) {
      Printlayout printlayout = (Printlayout)print.getIdrefAsIRNode();
      String templatefilename = printlayout.getFilename();

      //TEMPLATE(...)の中身を取り出し、${...}はモデルのプロパティ、それ以外は固定値として扱う
      boolean useJfcreporttemplateAsFixValue = false;
      // The whole value is expected to be wrapped as TEMPLATE(...), because the cut is made by
      // length from both ends. Trimming comes after unwrapping, so spaces inside the parentheses
      // are allowed.
      if(templatefilename.indexOf("TEMPLATE(") >= 0) {
        templatefilename = templatefilename.substring("TEMPLATE(".length(), templatefilename.length() - ")".length());
      }
      templatefilename = templatefilename.trim();
      // Examples: "${tmpl}" becomes the model property tmpl, read through a getter on
      // action.getIdref(). A quoted "a.xls" or a bare a.xls is passed as a fixed string.
      if(templatefilename.startsWith("${") && templatefilename.endsWith("}")) {
        templatefilename = templatefilename.substring(2, templatefilename.length() - 1);
      } else if(templatefilename.startsWith("\"") && templatefilename.endsWith("\"")) {
        templatefilename = templatefilename.substring(1, templatefilename.length() - 1);
        useJfcreporttemplateAsFixValue = true;
      } else {
        useJfcreporttemplateAsFixValue = true;
      }

      // The attribute name is the converted print action plus "_openWindow". Its value is true
      // unless the template's output type is save-folder.
      sb.append("        ").append("p.request.setAttribute(\"").append(StringUtil.convertJavaVariableString(print.getAction())).append("_openWindow\",").append(CR);
      sb.append("            ").append("Boolean.valueOf(! JfcreporttemplateUtil.isOutputType_SaveFolder(");
      if(useJfcreporttemplateAsFixValue) {
        sb.append("\"");
        sb.append(templatefilename);
        sb.append("\", p)");
      } else {
        sb.append(action.getIdref());
        sb.append(getterFullMethod(templatefilename));
        sb.append(", p)");
      }
      sb.append("));").append(CR);
    }
    sb.append("    ").append("}").append(CR);
    return sb.toString();
  }

}
