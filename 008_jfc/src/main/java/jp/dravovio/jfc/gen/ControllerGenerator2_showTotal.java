/*
 * Generates the Java source of a controller that shows totals, building on the list-screen
 * generator it extends and rendering through the ShowTotalController2.vm template. gDefinedMethod
 * reads the action's target model, condition list, print, sendmail and reference-item settings,
 * then concatenates the generated method texts in a fixed order. Inside the generated do_setData,
 * gInit4OutputData runs once per data item with an init flag that stays on until some item yields
 * code, so the shared declarations appear once. The paging line is replaced by a fixed page size
 * of -1.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_showTotal extends ControllerGenerator2_showList {

    protected Logger logger = LogManager.getLogger(
            ControllerGenerator2_showTotal.class.getName());

    @Override
    protected String getTemplateFile() {
        return "ShowTotalController2.vm";
    }

    /**
     * コンストラクタ 
     */
    public ControllerGenerator2_showTotal(Project project, Action action) {
        super(project, action);
        // Assigned after the parent constructor has run, so this value is the one in effect for
        // every generation step of this generator.
        useTextSearch = false;
    }

    /**
     * クラス説明を取得します。
     */
    @Override
    public String getClassExplanation() {
        String classname = action.getIdref();
        // A missing idref becomes an empty string, so the message resource always receives a
        // non-null class name argument.
        if (classname == null) {
            classname = "";
        }
        return rman.getValue("struts.comment.showtotal", classname);
    }

    @Override
    public void addImportList(List<String> importList) {
        importList.add("jp.dravovio.jfc.app.ITotalProcessor");
        importList.add(AppSchemaUtil.getMyExcelFunctionStaticImport(project));
    }

    /**
     * 出力するメソッドを定義します。
     */
    @Override
    protected String gDefinedMethod() {
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        // Only a Model target is accepted; any other or missing target logs an error with the
        // action id and idref and returns an empty string, so no methods are emitted at all.
        if (node != null && node instanceof Model) {
            model = (Model) node;
        }
        if (model == null) {
            Object[] msgParams = {action.getId(), action.getIdref()};
            logger.error(
                    rman.getValue("value.null.model", msgParams));
            return "";
        }

        // 条件が有る場合
        // 条件を取得します。
        Model cmodel = null;
        Model cpmodel = null;
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            node = conditionlist.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                cmodel = (Model)node;
            }
            // A condition model with no content is treated as absent. Setting cmodel to null here
            // disables retrieveData, do_getxml, do_refresh, do_zipCode and do_masterref further
            // down.
            if (cmodel != null) {
                IModelChoice[] _imc = cmodel.getContent();
                if (_imc == null || _imc.length == 0) {
                    cmodel = null;
                }
            }
    
            node = conditionlist.getParameterAsIRNode();
            if (node != null && node instanceof Model) {
                cpmodel = (Model)node;
            }
            // The parameter model follows the same rule: when it has no content it is dropped, and
            // the methods that need both models are skipped.
            if (cpmodel != null) {
                IModelChoice[] _imc = cpmodel.getContent();
                if (_imc == null || _imc.length == 0) {
                    cpmodel = null;
                }
            }
        }

        // do_zipcodeメソッド出力有無を決定します。
        boolean isZipcodeFlag = false;
        // Scans the condition model's items in order and stops at the first Modelitem that
        // isZipCode reports true for. For example, with items [text, zip, phone], the loop breaks
        // at zip and the flag stays true. Entries that are not Modelitem are ignored.
        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    // for moidelitem
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem)imc[i];
                        isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, cmodel);
                        if (isZipcodeFlag) {
                            break;
                        }
                    }
                }
            }
        }

        // do_wizardメソッド出力有無を決定します。
        boolean isWizardFlag = false;

        // do_printメソッドおよびgetLimitSizeメソッド出力有無を決定します。
        boolean usePrintMethod = false;
        // The print pair (getLimitSize and do_print) is emitted only when the action declares at
        // least one Print. An empty or null array leaves usePrintMethod false.
        Print[] prints = AppSchemaUtil.getPrint(action);
        if (prints != null && prints.length > 0) {
            usePrintMethod = true;
        }

        // do_sendmailメソッド出力有無を決定します。
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }

        StringBuilder sb = new StringBuilder();
        // The order of these appends fixes the order of the methods in the generated class. Each
        // block is also gated by canOutputMethod on the method name.
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
        // retrieveData requires a condition model but is passed the parameter model, which may
        // still be null at this point.
        if (cmodel != null && canOutputMethod("retrieveData")) {
            sb.append(gRetrieveData(cpmodel));
        }
        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }
        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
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
        if (canOutputMethod(getMethodName_do_setData())) {
            sb.append(gDoSetData(model));
        }
        if (canOutputMethod("getDataBindingContext")) {
            sb.append(gGetDataBindingContext(model));
        }
        // A blank line separates the print-related methods from the ones before them, but only
        // when that group is produced.
        if (usePrintMethod) {
            sb.append(CR);
            if (canOutputMethod("getLimitSize")) {
                sb.append(gGetLimitSize());
            }
            if (canOutputMethod("do_print")) {
                sb.append(gDoPrint(model));
            }
        }
        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }
        if (cmodel != null && cpmodel != null && canOutputMethod("do_getxml")) {
            // isWizardFlag is never set to true in this method, so do_getxml, do_refresh,
            // do_zipCode and do_masterref are always generated in their non-wizard form.
            sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
        }
        if (cmodel != null && cpmodel != null && canOutputMethod("do_refresh")) {
            sb.append(gDoRefresh(cmodel, cpmodel, isWizardFlag, true, true));
        }
        if (isZipcodeFlag
         && cmodel != null && cpmodel != null
         && canOutputMethod("do_zipCode")) {
            sb.append(gDoZipcode(cmodel, cpmodel, isWizardFlag, false));
        }

        // do_masterrefメソッド出力有無を決定します。
        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        // do_masterref needs a reference-item array from the action and both a condition model and
        // a parameter model.
        if (ritems != null
            && cmodel != null && cpmodel != null && canOutputMethod("do_masterref")) {
            sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag, false));
        }

        // ScreenMessageListenerインターフェイス実装要求の検索
        if (useSendmail) {
            // Only sendmail entries with the screen-message setting on contribute their listener
            // to screenMessageListenerSet. This set is shared generator state, so it collects
            // listeners across the whole run of this method.
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }

        return sb.toString();
    }

    @Override
    protected String get_setSizePerPage_str(String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("finderContext.setPageSize(");
        // The page size is fixed as literal text, so every generated controller emits the line
        // "finderContext.setPageSize(-1);" indented by basetab.
        final String page_value = "-1";
        sb.append(page_value);
        sb.append(");");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected Model getTargetModel4gSetTargetItem(Model model) {
        // A model already of type "total" is used as is. Otherwise the project's model with the
        // same id and type "total" is looked up.
        if ("total".equals(model.getType())) {
            return model;
        }
        return AppSchemaUtil.getModel(project, model.getId(), "total");
    }

    @Override
    protected String gInit4OutputData(Dataitem dataitem, boolean initFlag) {
        // ...Model.(for TOTAL)
        Model tpmodel = (Model)dataitem.getIdrefAsIRNode();
        // Returning null tells gDoSetData that this item produced nothing. The caller then keeps
        // the init flag on for the next item, and the same happens when the referenced model is
        // not cached.
        if (tpmodel == null) {
            return null;
        }
        if (!tpmodel.getCache()) {
            return null;
        }

        // ...Model.(Output data)
        Model tmodel = (Model)tpmodel.getIdrefAsIRNode();

        // ...Model.(Condition)
        Model cmodel = null;
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            cmodel = (Model)conditionlist.getIdrefAsIRNode();
        }

        // Model.(TOTAL)
        String packagename_tp = AppSchemaUtil.getPackagename(tpmodel, project);
        String classname_tp = AppSchemaUtil.getClassname(tpmodel);
        // The generated local for the cached total result is derived from the output model's id.
        // For example, an id of sales gives __sales_totalp.
        String id_tp = "__" + tmodel.getId() + "_totalp";

        // Model.(Output data)
        String classname_t = AppSchemaUtil.getClassname(tmodel);
        String id_t = tmodel.getId();

        // Model.(Condition)
        String classname_c = (cmodel != null) ? AppSchemaUtil.getClassname(cmodel) : null;
        // The condition object is read back from p.appMap under the condition model id plus
        // "_preserve". For example, a condition model with id cond is read under the key
        // cond_preserve.
        String preservekey_c = (cmodel != null) ? (cmodel.getId() + "_preserve") : null;

        StringBuilder sb = new StringBuilder();

        // List定義の初期化
        Cache cache = AppSchemaUtil.getCache(action);
        // initFlag is true only for the first data item that produces setup code. The processor
        // list, rbcm and the condition pattern are therefore declared only once in the generated
        // method.
        if (initFlag) {
            sb.append("        ");
            sb.append("List<ITotalProcessor> __processorList = new ArrayList<ITotalProcessor>();");
            sb.append(CR); // ..LF
            sb.append(CR); // ..LF
    
            // rbcm and _cond_pattern are declared only when the action has a cache. The lookup
            // emitted below uses them under the same cache test, so the generated references
            // always match their declarations.
            if (cache != null) {
                // RuleBaseCacheManager取得処理を定義します。
                sb.append("        ");
                sb.append("RuleBaseCacheManager rbcm = RuleBaseCacheManager.getInstance();");
                sb.append(CR); // ..LF
                if (cmodel != null) {
                    sb.append("        ");
                    sb.append(classname_c);
                    sb.append(" cond = ");
                    sb.append("(");
                    sb.append(classname_c);
                    sb.append(")p.appMap.get(\"");
                    sb.append(preservekey_c);
                    sb.append("\");");
                    sb.append(CR); // ..LF
                    sb.append("        ");
                    sb.append("if (cond == null) {");
                    sb.append(CR); // ..LF
                    sb.append("            ");
                    sb.append("cond = new ");
                    sb.append(classname_c);
                    sb.append("();");
                    sb.append(CR); // ..LF
                    sb.append("        ");
                    sb.append("}");
                    sb.append(CR); // ..LF
                    sb.append("        ");
                    sb.append(
                        "String _cond_pattern = (cond != null) ? cond.toString() : \"\";");
                    sb.append(CR); // ..LF
                } else {
                    sb.append("        ");
                    sb.append("String _cond_pattern = \"\";");
                    sb.append(CR); // ..LF
                }
            }
        }

        // 動的SQLのクエリ結果取得
        sb.append("        ");
        sb.append(packagename_tp);
        sb.append(classname_tp);
        sb.append(" ");
        sb.append(id_tp);
        sb.append(" =");
        // With a cache, the generated code fetches the total result from rbcm, keyed by the total
        // class name and the condition pattern. Without a cache the result is plain null, so the
        // generated processor branch always runs.
        if (cache != null) {
            sb.append(CR); // ..LF
            sb.append("            ");
            sb.append("(");
            sb.append(packagename_tp);
            sb.append(classname_tp);
            sb.append(")");
            sb.append("rbcm.get(");
            sb.append(CR); // ..LF
            sb.append("                ");
            sb.append(packagename_tp);
            sb.append(classname_tp);
            sb.append(".class.getName(),");
            sb.append(CR); // ..LF
            sb.append("                ");
            sb.append("_cond_pattern");
            sb.append(");");
            sb.append(CR); // ..LF
        } else {
            sb.append(" null;");
            sb.append(CR); // ..LF
        }

        // クエリ結果が取得できなかった場合
        sb.append("        ");
        // For an output model of class Sales and id sales, this emits "SalesProcessor
        // __sales_processor = null;". When the cached total is null, the processor is then created
        // and added to __processorList.
        sb.append(classname_t + "Processor ");
        sb.append("__" + id_t + "_processor");
        sb.append(" = null;");
        sb.append(CR); // ..LF
        sb.append("        ");
        sb.append("if (");
        sb.append(id_tp);
        sb.append(" == null) {");
        sb.append(CR); // ..LF
        sb.append("            ");
        sb.append("__" + id_t + "_processor");
        sb.append(" = ");
        sb.append(AppSchemaUtil.getProcessorClassname4Dicon(tmodel, project));
        sb.append(";");
        sb.append(CR); // ..LF
        sb.append("            ");
        sb.append("__processorList.add(");
        sb.append("__" + id_t + "_processor");
        sb.append(");");
        sb.append(CR); // ..LF
        sb.append("        ");
        sb.append("}");
        sb.append(CR); // ..LF

        return sb.toString();
    }

    /**
     * do_setDataメソッドを出力します。
     */
    @Override
    protected String gDoSetData(Model model) {
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        // A missing data list or an empty item array logs an error and yields an empty string, so
        // do_setData is left out of the generated class.
        if (datalist == null) {
            // データリストが無い場合はエラー
            logger.error(
                    rman.getValue("value.null.datalist", action.getId()));
            return "";
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            // データアイテムが無い場合はエラー
            logger.error(
                    rman.getValue("value.null.dataitems", action.getId()));
            return "";
        }
        StringBuilder sb = new StringBuilder();

        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(
            CommentGenerator.gComment(
                    rman.getValue("struts.comment.setdata"), msg_param,
                    null, msg_exception));

        String method_name = getMethodName_do_setData();
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public void " + method_name + "(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR); // ..LF
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " except after the last one, which gives "throws
        // IOException, ServletException".
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR); // ..LF
        sb.append("    ");
        sb.append("{");
        sb.append(CR); // ..LF
        // Hook points are emitted at fixed stages (first, after_preprocess, after_output, around
        // sendmail, finish), all collected through the shared hsb.
        sb.append(gHook("do_setData", "first", "        ", hsb));

        // preprocess
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_setData", "after_preprocess", "        ", hsb));

        // 条件モデルをコードの出力に使用可能にします。
        Model cmodel = AppSchemaUtil.getConditionModel(project, action);
        String cclassname = AppSchemaUtil.getClassname(cmodel);

        // 保持モデル
        Model smodel = getStoreModel();

        // isSkipSearchの条件による処理を定義します。
        if (isUseSkipSearch()) {
            // The skip check is emitted before the update-mode flag is forced to false. A skipped
            // search therefore returns before the flag is changed and needs no restore.
            sb.append("        ");
            sb.append("if (Boolean.TRUE.equals(p.request.getAttribute(\"isSkipSearch\"))) {");
            sb.append(CR); // ..LF
            sb.append("            ");
            sb.append("return;");
            sb.append(CR); // ..LF
            sb.append("        ");
            sb.append("}");
            sb.append(CR); // ..LF
        }

        // This call is paired with gOutputControl_updateMode_backToOriginalValue after the output
        // code. Together they bracket every data item's output in the generated method.
        JFCControl_updateModeFlag.gOutputControl_updateMode_setForceToFalse(
                smodel.getId(), "        ", sb);

        // 最終条件の取得
        sb.append("        ");
        sb.append(
            "FinderContext<");
        sb.append(cclassname);
        sb.append("> finderContext = getFinderContext();");
        sb.append(CR); // ..LF

        // ページサイズの指定
        sb.append(get_setSizePerPage_str("        "));

        // バインドコンテキストを条件に反映
        sb.append("        ");
        // The generated method merges the data-binding context into the finder context before any
        // data item's setup code runs.
        sb.append(
            "finderContext.absorb(getDataBindingContext(p));").append(CR); // ..LF

        // データ初期化処理
        {
            // isOutputInitCode turns true at the first item that returns code. For example, with
            // items [uncached, cachedA, cachedB], cachedA receives true and cachedB receives
            // false.
            boolean isOutputInitCode = false;
            for (int i = 0; i < dataitems.length; i++) {
                // The init flag stays on until some item has produced setup code, so only the
                // first such item emits the shared declarations.
                String init_code = (dataitems.length > 0) ? 
                        gInit4OutputData(dataitems[i], !isOutputInitCode) : null;
                if (init_code != null) {
                    sb.append(CR); // ..LF
                    sb.append(init_code);
                    isOutputInitCode = true; // ..フラグON.
                }
            }
            // A trailing blank line is added only when some setup code was actually written.
            if (isOutputInitCode) {
                sb.append(CR); // ..LF
            }
        }

        // データアイテムの数だけ出力処理を行います。
        for (int i = 0; i < dataitems.length; i++) {
            // Each item is rendered with its index i, so the output blocks follow the data list's
            // order.
            sb.append(gOutputData(model, dataitems[i], datalist, i, "        "));
        }

        // 後処理
        sb.append(gHook("do_setData", "after_output", "        ", hsb));

        // 一時的なフラグを補正
        JFCControl_updateModeFlag.gOutputControl_updateMode_backToOriginalValue(
                smodel.getId(), "        ", sb);

        // メール送信処理要求
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        // Sendmail calls are placed after the data output and the update-mode restore, wrapped in
        // their own before and after hooks. Nothing is emitted when the action declares no
        // sendmail.
        if (sendmails != null && sendmails.length > 0) {
            sb.append(gHook("do_setData", "before_sendmail", "        ", hsb));
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], ""));
            }
            sb.append(gHook("do_setData", "after_sendmail", "        ", hsb));
        }

        sb.append(gHook("do_setData", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR); // ..LF
        sb.append(CR); // ..LF

        return sb.toString();
    }
}
