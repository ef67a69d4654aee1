package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the controller methods for list screens as Java source text: do_setData, getLimitSize,
 * do_print_preprocess and do_print.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {

    protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

    /**
     * ControllerImpl::do_setData() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoSetData(Model model) {

        // Without a datalist with at least one dataitem, the error is logged and an empty string
        // is returned, so no do_setData method is emitted.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        StringBuilder sb = new StringBuilder();

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setdata"), msg_param, null, msg_exception));

        String method_name = getMethodName_do_setData();

        // do_setData() のコードを出力する。
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void " + method_name + "(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");

        // 例外クラス名の出力。
        sb.append("throws ");
        // Joins every exception name except the last with ", " and then appends the last one, so
        // msg_exception must not be empty.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // 帳票出力の場合
        if (AppSchemaUtil.isReportList(action, project)) {
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        boolean isUpdateList = isUpdateList(dataitems);
        // Update lists split the method in two. The public wrapper returns early on
        // UpdateListCancel or UpdateListExecute unless forceToSetData(p) is true, and otherwise
        // delegates to a private method. The brace opened at the end of this branch is closed by
        // the common tail of gDoSetData.
        if (isUpdateList) {
            sb.append("        ");
            sb.append("CommandType cmd = getCommand(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("if ((! forceToSetData(p)) && (cmd == CommandType.UpdateListCancel "
                    + "|| cmd == CommandType.UpdateListExecute)) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("_do_setData(p);");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("    ");
            // The wrapper above calls "_do_setData(p)" literally, so this name matches that call
            // only while method_name is "do_setData".
            sb.append("private void _" + method_name + "(");
            sb.append(getActionParameterClassname() + " p) ");
            sb.append(CR);
            sb.append("        ");

            // 例外クラス名の出力。
            sb.append("throws ");
            for (int i = 0; i < msg_exception.length - 1; i++) {
                sb.append(msg_exception[i] + ", ");
            }
            sb.append(msg_exception[msg_exception.length - 1]);
            sb.append(CR);
            sb.append("    ");
            sb.append("{");
            sb.append(CR);
        }

        // 冒頭hook
        sb.append(gHook("do_setData", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));

        // 前処理後hook
        sb.append(gHook("do_setData", "after_preprocess", "        ", hsb));
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        // The count-only shortcut is emitted only for non-update lists. It stores the row count in
        // the request and returns before any search.
        if (!isUpdateList) {
            // カウント機能
            sb.append("        ");
            sb.append("if (isCountOnly(p.request)) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("FinderContext<" + cclassname + "> finderContext = getFinderContext();");
            sb.append(CR);
            sb.append("            ");
            sb.append("int cnt = getEntityService().count(finderContext);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(getCountRequestName(), cnt);");
            sb.append(CR);
            sb.append("            ");
            sb.append("return;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 指定モデルのデータを取得するためのコードを出力。
        Model smodel = getStoreModel();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        boolean isUseSkipSearch = isUseSkipSearch();

        // coll is declared without a value, so every branch below must assign it before the
        // before_output hook call reads it.
        sb.append("        ");
        sb.append("List<");
        sb.append(sclassname);
        sb.append("> coll;");
        sb.append(CR);

        // A plain list always searches. An update list in "insert" mode starts with an empty list.
        // With skip search on, the list is empty when the request attribute isSkipSearch is
        // Boolean.TRUE. In the last two cases the search runs only in the else branch.
        if (!isUpdateList && !isUseSkipSearch) {
            gCallFind(sb, "        ", cclassname, smodel);
        } else {
            sb.append("        ");
            if (isUpdateList) {
                sb.append("if (\"insert\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
            } else {
                sb.append("if (Boolean.TRUE.equals(p.request.getAttribute(\"isSkipSearch\"))) {");
            }
            sb.append(CR);
            sb.append("            ");
            sb.append("coll = Collections.<");
            sb.append(sclassname);
            sb.append(">emptyList();");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            gCallFind(sb, "            ", cclassname, smodel);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        // 出力前hook
        sb.append(gHook("do_setData", "before_output", "        ", hsb));
        sb.append("        ");
        sb.append("do_setData_before_output_hook(coll, p);");
        sb.append(CR);

        // 初期化処理のコードを出力
        boolean isOutputInitCode = false;
        // In this class gInit4OutputData always returns null, so nothing is emitted here unless it
        // is overridden. Only the first dataitem is passed initFlag true, and a trailing blank
        // line follows only if some init code was written.
        for (int i = 0; i < dataitems.length; i++) {
            String init_code = dataitems.length > 0 ? gInit4OutputData(dataitems[i], i == 0) : null;
            if (init_code != null) {
                sb.append(CR);
                sb.append(init_code);
                isOutputInitCode = true;
            }
        }
        if (isOutputInitCode) {
            sb.append(CR);
        }

        // プロパティに対してデータの出力。
        for (int i = 0; i < dataitems.length; i++) {
            sb.append(gOutputData(model, dataitems[i], datalist, i, "        "));
        }

        // 出力後hook
        sb.append(gHook("do_setData", "after_output", "        ", hsb));
        // The sendmail hooks and mail code are emitted only when the action has at least one
        // sendmail.
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        if (sendmails != null && sendmails.length > 0) {
            sb.append(gHook("do_setData", "before_sendmail", "        ", hsb));
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], ""));
            }
            sb.append(gHook("do_setData", "after_sendmail", "        ", hsb));
        }

        // 終了時hook
        sb.append(gHook("do_setData", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected void gCallFind(StringBuilder sb, String tab, String cclassname, Model smodel) {
        // Setting the update-mode flag to false here and restoring it at the end bracket the
        // generated search, so the two calls must stay paired around it.
        JFCControl_updateModeFlag.gOutputControl_updateMode_setForceToFalse(smodel.getId(), tab, sb);
        sb.append(tab);
        sb.append("FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext = getFinderContext();");
        sb.append(CR);

        sb.append(get_setSizePerPage_str(tab));
        sb.append(tab);
        sb.append("coll = find(finderContext, p);");
        sb.append(CR);
        sb.append(CR);
        // ページ番号が補正された場合は再検索する
        sb.append(tab);
        // Outside REST requests the page number is checked again. If setPageNumberWithCheck
        // changes it, the first result belongs to a page that no longer applies and the search is
        // repeated. For example, a requested page 5 that is corrected to page 3 triggers a second
        // find.
        sb.append("if (! isRest(p.request)) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("int pageNum = finderContext.getPageNumber();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("finderContext.setPageNumberWithCheck(pageNum);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (pageNum != finderContext.getPageNumber()) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("coll = find(finderContext, p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        JFCControl_updateModeFlag.gOutputControl_updateMode_backToOriginalValue(smodel.getId(), tab, sb);

    }

    /**
     * 出力データの初期化処理を生成する。
     *
     * @param dataitem
     *            データアイテム
     * @param initFlag
     *            最初のデータアイテムであるか
     * @return 出力データの初期化処理（なければ null）
     */
    protected String gInit4OutputData(Dataitem dataitem, boolean initFlag) {
        // Returning null means there is no init code for this dataitem.
        return null;
    }

    /**
     * ControllerImpl::getLimitSize() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gGetLimitSize() {

        StringBuilder sb = new StringBuilder();

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.limitsize"), msg_param, "int", null));

        sb.append("    ");
        sb.append("public int getLimitSize(");
        sb.append(getActionParameterClassname());
        sb.append(" p) {");
        sb.append(CR);

        // The default is -1. Only the last Print whose idref resolves to a Printlayout counts,
        // because later ones overwrite earlier ones. Math.max raises negative limits to -1, so a
        // limitsize of 500 emits "return 500;" while -3, or no layout at all, emits "return -1;".
        int size = -1;
        Printlayout printlayout = null;
        Print[] prints = AppSchemaUtil.getPrint(action);
        for (int i = 0; i < prints.length; i++) {
            Print print = prints[i];
            IRNode node = print.getIdrefAsIRNode();
            if (node != null && node instanceof Printlayout) {
                printlayout = (Printlayout) node;
            }
        }
        if (printlayout != null) {
            size = Math.max(printlayout.getLimitsize(), size);
        }

        sb.append("        ");
        sb.append("return ");
        sb.append(size);
        sb.append(";");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ControllerImpl::do_print_preprocess() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoPrintPreprocess(Model model) {
        StringBuilder _sb = new StringBuilder();
        // When the no-report-data message is off, _sb stays empty and no do_print_preprocess
        // override is emitted.
        if (action.getDisplayNoReportDataMessage()) {
            // uselibrary が jasperreports で datasource が jdbc の帳票を集める
            Print[] prints = AppSchemaUtil.getPrint(action);
            List<Print> jasperreports_jdbc_list = new ArrayList<Print>();
            for (Print print : prints) {
                Printlayout printlayout = null;
                IRNode node = print.getIdrefAsIRNode();
                if (node != null && node instanceof Printlayout) {
                    printlayout = (Printlayout) node;
                    if ("jasperreports".equals(printlayout.getUselibrary()) &&
                            "jdbc".equals(printlayout.getDatasource())) {
                        jasperreports_jdbc_list.add(print);

                    }
                }
            }
            // For actions of jasperreports prints with a jdbc datasource, the generated method
            // returns null and skips the no-data check. For prints with actions "a" and "b" it
            // emits: if (p.action.equals("a") || p.action.equals("b")) { return null; }
            if (jasperreports_jdbc_list.size() > 0) {
                _sb.append("        ");
                _sb.append("if (");
                for (int i = 0; i < jasperreports_jdbc_list.size(); i++) {
                    Print print = jasperreports_jdbc_list.get(i);
                    if (i != 0) {
                        _sb.append(CR);
                        _sb.append("                ");
                        _sb.append("|| ");
                    }
                    _sb.append("p.action.equals(\"");
                    _sb.append(print.getAction());
                    _sb.append("\")");
                }
                _sb.append(") {");
                _sb.append(CR);
                _sb.append("            ");
                _sb.append("return null;");
                _sb.append(CR);
                _sb.append("        ");
                _sb.append("}");
                _sb.append(CR);
            }
            _sb.append("        ");
            _sb.append("return do_print_noReportData(p);");
            _sb.append(CR);
        }
        if (_sb.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.print.preprocess"), msg_param, "String", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_print_preprocess(");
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

    /**
     * ControllerImpl::do_print() のソースを生成します。
     *
     * @return ソースコード
     */
    protected String gDoPrint(Model model) {

        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        // Only the first dataitem is checked, and its idref must resolve to a Model.
        Dataitem dataitem = dataitems[0];
        IRNode node = dataitem.getIdrefAsIRNode();
        if (node == null || (!(node instanceof Model))) {
            Object[] o = {action.getId(), dataitem.getIdref()};
            logger.error(rman.getValue("value.null.relateddata", o));
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // メソッドコメント
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.setdata"), msg_param, "String", msg_exception));

        // do_print() のコードを出力する。
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_print(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");

        // 例外クラス名の出力。
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_print", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));

        // 前処理後hook
        sb.append(gHook("do_print", "after_preprocess", "        ", hsb));
        // Heap usage is logged at start and at finish to bracket the report run.
        sb.append("        ").append("JFCUtils.logmsgHeapInfo(p, \"start.\", logger);").append(CR);
        sb.append(CR);
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);
        sb.append("        ");
        sb.append("FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext = getFinderContext();");
        sb.append(CR);
        sb.append("        ");
        // find runs only when the finder context has not been processed yet.
        sb.append("if (!finderContext.isProcess()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("find(finderContext, p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("String _forward = do_print_preprocess(p);");
        sb.append(CR);
        sb.append("        ");
        // A non-null forward from do_print_preprocess or any recorded error ends printing early.
        // With a message job the generated method goes to do_default instead of the returned
        // forward.
        sb.append("if (_forward != null || p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        sb.append("            ");
        if (messagejob != null) {
            sb.append("return do_default(p);");
        } else {
            sb.append("return _forward;");
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("int limit = getLimitSize(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean printAllPage = false;");
        sb.append(CR);
        sb.append("        ");
        // Only the exact parameter value "true" turns on printing all pages.
        sb.append("if (\"true\".equals(p.request.getParameter(PrintAllPage))) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("printAllPage = true;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // With a message job the print is delegated to gDoPrint_messageJob. Otherwise the bean
        // name is the model id with its first letter capitalized plus "ReportListService", so
        // model id "order" gives "OrderReportListService".
        if (messagejob != null) {
            gDoPrint_messageJob(sb, messagejob);
            sb.append("        ").append("JFCUtils.logmsgHeapInfo(p, \"finished.\", logger);").append(CR);
        } else {
            sb.append("        ");
            sb.append("ReportListService service = p.appctx.getBean(\""
                    + JavaSourceGenerator.capFirst(model.getId()) + "ReportListService\", ReportListService.class);");
            sb.append(CR);

            sb.append("        ");
            sb.append("_forward = service.do_print(");
            sb.append(CR);
            sb.append("            ");
            sb.append("p, finderContext, limit, printAllPage, getClass().getName(), \"");
            sb.append(ReportListServiceImplGenerator.getScreentype(action));
            sb.append("\", p.action);");
            sb.append(CR);
            sb.append(CR).append("        ").append("JFCUtils.logmsgHeapInfo(p, \"finished.\", logger);").append(CR);
            sb.append("        ");
            // The check compares by identity, so the service must return the FORWARD_INPUT
            // constant itself.
            sb.append("if (_forward == ReportListService.FORWARD_INPUT) {");
            sb.append(CR);

            // On the input forward, the preserved condition is read from appMap under
            // "<conditionlist idref>_preserve", converted with the helper's s2p in SHOW mode,
            // stored in the request under the parameter id, and the input page is returned. This
            // requires the action to have a conditionlist.
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            String cond_id = conditionlist.getIdref();
            String cond_p_id = conditionlist.getParameter();

            String cond_p_classname = null;
            node = conditionlist.getParameterAsIRNode();
            Model cond_p_model = null;
            if (cond_p_id != null && node != null && node instanceof Model) {
                cond_p_model = (Model) node;
                cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
            }
            sb.append("            ");
            sb.append(cclassname).append(" _cond = (").append(cclassname).append(")p.appMap.get(\"")
                    .append(cond_id).append("_preserve\");").append(CR);
            sb.append("            ");

            sb.append(cond_p_classname).append(" _cond_p = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
            sb.append(".s2p(_cond, p, ");
            sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
            sb.append(".SHOW");
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"").append(cond_p_id).append("\", _cond_p);").append(CR);
            sb.append("            ");
            sb.append("return getInputForward(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // 終了時hook
        sb.append(gHook("do_print", "finish", "        ", hsb));
        // Mirrors the early return above: a message job always ends in do_default, and otherwise
        // the service's forward is returned.
        if (messagejob != null) {
            sb.append("        ");
            sb.append("return do_default(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("return _forward;");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();

    }
}
