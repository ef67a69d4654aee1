package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * ShowListController クラスを生成するジェネレータです。
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {

  /**
   * Emits an isSkipSearch override only when a condition list exists, its idref and model class
   * name are both non-blank, and init-search control is on; otherwise it returns an empty string
   * so the inherited method stays.
   */
  protected String gIsSkipSearch(Model model) {
    StringBuilder _sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
      return "";
    }
    String condresetstr = conditionlist.getReset();
    String cond_id = conditionlist.getIdref();
    String cond_classname = AppSchemaUtil.getClassname(AppSchemaUtil.getConditionlistIdrefModel(conditionlist));
    if (!StringUtils.isBlank(cond_id) && !StringUtils.isBlank(cond_classname)) {

      if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
        boolean presentationShowListOnescreen = true;
        // action.presentation.filename.endsWith("$2")のidrefを取得.
        String idref = null;
        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations != null) {
          for (Presentation presentation : presentations) {
            String filename = presentation.getFilename();
            if (filename != null && filename.endsWith("$2")) {
              idref = presentation.getIdrefAsString();
              presentationShowListOnescreen = false;
              break;
            }
          }
        }
        // The input2 check is emitted only when a presentation file ending in "$2" was found and
        // its idref starts with "showList"; the first such presentation wins. For example, idref
        // "showListA" compares the request attribute against "showListA.input2".
        if (!presentationShowListOnescreen && idref != null && idref.startsWith("showList")) {
          String requestKey = StringUtil.capFirst(idref) + "Controller.input";
          String url = idref + ".input2";
          _sb.append("        ");
          _sb.append("String _input = (String)p.request.getAttribute(\"").append(requestKey).append("\");");
          _sb.append(CR);
          _sb.append("        ");
          _sb.append("if (\"").append(url).append("\".equals(_input)) {").append(CR);
          _sb.append("            ");
          _sb.append("return false;");
          _sb.append(CR);
          _sb.append("        ");
          _sb.append("}");
          _sb.append(CR);
        }
        _sb.append("        ");
        _sb.append("if (isRest(p.request)) {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return false;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append(
            "if (\"Search_Condition\".equals(p.action)");
        _sb.append(CR);
        _sb.append(
            "                ");
        // condresetstr is spliced raw into a Java string literal; a null reset value is emitted as
        // the text "null".
        _sb.append("|| isCommand(\"" + condresetstr + "\", p) || !isRecoverCondition(p) ");
        _sb.append(
            "|| p.cmd != CommandType.Search");
        _sb.append(
            ") {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return false;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);

        // 条件設定を使用する場合、getConditionnameAfterProcessing の判定を差し込む.
        if (conditionlist.getUseConditionSetting()) {
          // The condition-setting check sits after the generic false returns and before the
          // cached-data check, so a pending condition name forces a search.
          _sb.append("        ").append(CR);
          _sb.append("        ").append("if (getConditionnameAfterProcessing(p) != null) {").append(CR);
          _sb.append("            ").append("return false;").append(CR);
          _sb.append("        ").append("}").append(CR);
        }

        _sb.append("        ");
        _sb.append(CR);
        _sb.append("        ");
        // Available cached data returns true before either stored condition is read.
        _sb.append("if (isAvailableCondPObject(p) && retrieveData(p) != null) {");
        _sb.append(CR);
        _sb.append("            ");
        _sb.append("return true;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append(cond_classname);
        _sb.append(" cond = (");
        _sb.append(cond_classname);
        _sb.append(")p.appMap.get(");
        _sb.append(getPreserveId_searched(cond_id));
        _sb.append(");");
        _sb.append(CR);
        _sb.append("        ").append(cond_classname).append(" cond_preserve = (").append(cond_classname).append(")p.appMap.get(");
        _sb.append(getPreserveId(cond_id)).append(");").append(CR);
        _sb.append("        ");
        // The generated code returns true when either stored condition is missing or their
        // toString forms differ, and returns false only when both match.
        _sb.append("if (cond == null || ");
        _sb.append("cond_preserve == null || ");
        _sb.append("!cond.toString().equals(cond_preserve.toString())) {");
        _sb.append(CR);

        _sb.append("            ");
        _sb.append("return true;");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("}");
        _sb.append(CR);
        _sb.append("        ");
        _sb.append("return false;");
        _sb.append(CR);
      }
      // The builder is empty only when init-search control is off, and then no method is emitted.
      if (_sb.length() == 0) {
        return "";
      }
      StringBuilder sb = new StringBuilder();
      String[] msg_param = new String[] { "p " + getActionParameterClassname() };
      sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.isSkipSearch"), msg_param, "boolean",
          null));
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
      sb.append("    ");
      sb.append("public boolean isSkipSearch(");
      sb.append(getActionParameterClassname());
      sb.append(" p) {");
      sb.append(CR);
      sb.append(_sb.toString());
      sb.append("    ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
      return sb.toString();
    }
    return "";
  }

  /**
   * Returns a quoted Java string literal, not a bare key. For example, id "c1" gives
   * "\"c1_preserve_searched\"". The key must match what gPutAppMapSearchedCondition stores and
   * what isSkipSearch reads.
   */
  protected static final String getPreserveId_searched(String id) {
    StringBuilder sb = new StringBuilder();
    sb.append("\"");
    sb.append(StringUtil.convertJavaString(id));
    sb.append("_preserve_searched");
    sb.append("\"");
    return sb.toString();
  }

  /**
   * Emits the store of the searched condition only under init-search control, paired with the read
   * in isSkipSearch. basetab is the indentation prefix.
   */
  protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
    StringBuilder sb = new StringBuilder();
    if (AppSchemaUtil.isControlInitSearch(conditionlist)) {
      sb.append(basetab);
      sb.append("p.appMap.put(");
      sb.append(getPreserveId_searched(cond_id));
      sb.append(", cond);");
      sb.append(CR);
    }
    return sb.toString();
  }

  /**
   * Emits an override only when jumpInsertIfSearchSetIsZero is set. The action's idref must
   * resolve to a model, because its id is read below.
   */
  protected String gGetShowListResultForwardUrl(Model model) {
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
      return "";
    }
    if (conditionlist.getJumpInsertIfSearchSetIsZero()) {
      // 新規登録画面に飛ぶ
      Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
      StringBuilder sb = new StringBuilder();
      JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
      sb.append("    ");
      sb.append("protected String getShowListResultForwardUrl");
      sb.append("(ActionParameter dp, String forward) ").append(CR);
      sb.append("    ").append("{").append(CR);
      sb.append("        ");
      sb.append("ActionParameter p = (ActionParameter)dp;").append(CR);
      Model cmodel = AppSchemaUtil.getConditionModel(project, action);
      String cmodel_classname = AppSchemaUtil.getClassname(cmodel);
      sb.append("        ");
      sb.append("FinderContext<");
      sb.append(cmodel_classname);
      sb.append("> finderContext = getFinderContext();");
      sb.append(CR);
      if (conditionlist.getJumpInsertIfSearchSetIsZero()) {
        Action insertAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
        // Without an insert action for the model, the override only delegates to the superclass.
        if (insertAction != null) {
          sb.append("        ");
          // Forwards to the insert action only after a search or reset that found zero rows with
          // no errors.
          sb.append("if ((\"Search_Condition\".equals(p.action) || p.action.startsWith(\"Reset:\")) &&").append(CR);
          sb.append("            ");
          sb.append("finderContext != null && finderContext.getRowCount() == 0 && p.errors.sizeJfcerror() == 0)").append(CR);
          sb.append("        ");
          sb.append("{").append(CR);
          sb.append("            ");
          sb.append("forward = \"forward:");
          sb.append(insertAction.getId());
          sb.append(".do\";");
          sb.append(CR);
          sb.append("            ");
          sb.append(cmodel_classname);
          sb.append(" cond = (");
          sb.append(cmodel_classname);
          sb.append(")p.appMap.get(\"");
          // This key is built from the raw model id. For example, id "c1" reads "c1_preserve" and
          // republishes it as request attribute "c1_cond".
          sb.append(cmodel.getId()).append("_preserve");
          sb.append("\");");
          sb.append(CR);
          sb.append("            ");
          sb.append("if (cond != null) {").append(CR);
          sb.append("                ");
          sb.append("p.request.setAttribute(\"");
          sb.append(cmodel.getId() + "_cond");
          sb.append("\", cond);").append(CR);
          sb.append("            ");
          sb.append("}").append(CR);
          sb.append("        ");
          sb.append("}");
          sb.append(CR);
        }
      }
      // The superclass still runs after a replaced forward and may change it again.
      sb.append("        ").append("forward = super.getShowListResultForwardUrl(p, forward);").append(CR);
      sb.append("        ").append("return forward;").append(CR);
      sb.append("    ").append("}").append(CR).append(CR);
      return sb.toString();
    }
    return "";
  }

  /**
   * Emits no hook methods for this controller.
   */
  @Override
  protected String gHookMethod() {
    return "";
  }

  @Override
  protected String gHook(String method_name, String position, String basetab, StringBuilder hsb) {
    // The jobname attribute is added only for report-list actions that have a message job. It is
    // added at the "first" position of do_default or do_search, ahead of the superclass hook
    // output.
    if (!AppSchemaUtil.isReportList(action, project)) {
      return super.gHook(method_name, position, basetab, hsb);
    }
    Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
    if (messagejob == null) {
      return super.gHook(method_name, position, basetab, hsb);
    }
    if (method_name != null && (method_name.equals("do_default") || method_name.equals("do_search"))) {
      if (position != null && position.equals("first")) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("p.request.setAttribute(\"jobname\", getMessageJobName());");
        sb.append(CR);
        sb.append(super.gHook(method_name, position, basetab, hsb));
        return sb.toString();
      }
    }
    return super.gHook(method_name, position, basetab, hsb);
  }

  /**
   * Emits an override returning true only when the flag is set; otherwise nothing is emitted and
   * the inherited default applies.
   */
  protected String gGetUseConditionSetting(Model model) {
    StringBuilder sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist != null) {
      if (conditionlist.getUseConditionSetting()) {
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public boolean getUseConditionSetting(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return true;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
      }
    }
    return "";
  }

  /**
   * The same rule applies as for getUseConditionSetting, keyed on the user-default flag.
   */
  protected String gGetUseUserDefaultConditionSetting(Model model) {
    StringBuilder sb = new StringBuilder();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist != null) {
      if (conditionlist.getUseUserDefaultConditionSetting()) {
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public boolean getUseUserDefaultConditionSetting(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return true;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
      }
    }
    return "";
  }

  /**
   * 選択IDをクリアする(nullに設定する) updateSelectIdSet メソッドの文字列を出力します.
   */
  protected String gUpdateSelectIdSet_clear() {
    StringBuilder sb = new StringBuilder();
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("protected void updateSelectIdSet(");
    sb.append(getActionParameterClassname() + " p) {");
    sb.append(CR);
    sb.append("        ");
    // リクエストの選択済みIDをクリア
    sb.append("p.request.setAttribute(");
    // This is emitted as a bare identifier, so it must resolve in the generated class.
    sb.append("SelectIdSetRequestName");
    sb.append(", null");
    sb.append(");");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

}
