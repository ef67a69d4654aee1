/*
 * Builds, as text, the Java source of an insert action class that extends DbInsertAction typed
 * with the target model's class. gDefinedMethod resolves the target model and the presentation
 * models, then derives zip code, wizard, override and sendmail flags. It appends one generated
 * method per name that canOutputMethod allows, in a fixed order. gDoRead emits do_read with hooks
 * at named points, and the body creates and initializes a new model object. It can also derive
 * values from request keys and run auto-calculation, then converts the object to its presentation
 * form, stores both and forwards. Workflow models also get flow selection data in do_read and
 * do_default, plus a participant id method.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Struts ジェネレータ
 */
public class StrutsGenerator_insert extends StrutsGenerator_update_base {

    protected Logger logger = Logger.getLogger(StrutsGenerator_insert.class.getName());
    /**
     * 構築子
     */
    public StrutsGenerator_insert(Project project, Action action) {
        super(project, action);
    }

    public String getGenType() {
        // gDefinedMethod passes this name to canOutputMethod to decide whether the insert method
        // built by gDoInsUp is emitted.
        return "do_insert";
    }

    public String getClassExplanation() {
        String classname = action.getIdref();
        if (classname == null) classname = "";
        return rman.getValue("struts.comment.insert", classname);
    }

    public String getClassDeclarationSuffix() {
        // The idref node is cast to Model without a check, so a node of another type throws
        // ClassCastException here. For example, a model class Item gives " extends
        // DbInsertAction<Item>".
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder(" extends DbInsertAction<");
        sb.append(s_classname);
        sb.append(">");
        return sb.toString();
    }

    protected String gDefinedMethod() {
        
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model)
            model = (Model)node;
        // A missing or non-Model target logs the action id and idref and produces no methods at
        // all.
        if (model == null) {
            Object[] o = {action.getId(), action.getIdref()};
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }
        
        // Only the first presentation model, rmodels[0], is passed on to the method generators
        // below. A null result logs the action id and produces no methods.
        Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
        if (rmodels == null) {
            logger.error(rman.getValue("value.null.rmodels", action.getId()));
            return "";
        }
        
        // 郵便番号テーブルを引く必要のある項目があるかどうか
        boolean isZipcodeFlag = false;
        IModelChoice[] imc = model.getContent();
        if (imc != null) {
            Modelitem mitem;
            // Scanning stops at the first Modelitem that AppSchemaUtil reports as a zip code item.
            // Content entries of other types are skipped.
            for (int i = 0; i < imc.length; i++) {
                // 要素が Modelitem の場合は、郵便番号項目かどうかを調べる
                if (imc[i] instanceof Modelitem) {
                    mitem = (Modelitem)imc[i];
                    isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
                    if (isZipcodeFlag) {
                        break;
                    }
                }
            }
        }
        
        // ウィザード化するかどうか
        boolean isWizardFlag = action.getWizard();

        // 上書きするかどうか
        boolean isOverrideFlag = action.getOverride();

        // メール送信定義があるかどうかをチェック
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        // The flag is set only for a non-empty sendmail array, and the loop further down relies on
        // this to avoid a null array.
        if (sendmails != null && sendmails.length > 0) useSendmail = true;
        
        // The order of the appends below fixes the order of the methods in the generated class.
        StringBuilder sb = new StringBuilder();

        // エラー時にフォワードする先を返すメソッド
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }

        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }

        if (canOutputMethod("retrieveData")) {
            // 元データをデータベースより取り込むメソッド
            sb.append(gRetrieveData(rmodels[0]));
        }
        if (canOutputMethod("do_nodata")) {
            // データベース検索時に該当データが存在しなかった場合に呼び出されるメソッド
            sb.append(gNoData(model));
        }
        if (canOutputMethod("do_preprocess")) {
            // DBアクセスの前処理を実行するメソッド。
            sb.append(gDoPreprocess(model));
        }
        if (canOutputMethod("createProcessBean")) {
            // プロセスビーンを生成するメソッド
            sb.append(gCreateProcessBean());
        }
        if (canOutputMethod("do_read")) {
            // データベース取り込みメソッド
            sb.append(gDoRead(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }
        // The wizard read and move methods exist only for wizard actions, even when
        // canOutputMethod would allow them.
        if (isWizardFlag) {
            // データベース取り込みメソッド
            if (canOutputMethod("do_wizread")) {
                sb.append(gDoWizRead(model, rmodels[0]));
            }
            // 同じ階層のページに移動するメソッド
            if (canOutputMethod("do_wizmove")) {
                sb.append(gDoWizMove(model, rmodels[0]));
            }
        }
        if (canOutputMethod(getGenType())) {
            // データベース登録メソッド
            sb.append(gDoInsUp(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_cancel")) {
            // 処理キャンセルメソッド
            sb.append(gDoCancel(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_addItem")) {
            // 項目追加メソッド
            sb.append(gDoProcessItem(
                model, rmodels[0], CommandType.AddItem, isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_removeItem")) {
            // 項目削除メソッド
            sb.append(gDoProcessItem(
                model, rmodels[0], CommandType.RemoveItem, isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_moveUpItem")) {
            // 項目移動（上へ）メソッド
            sb.append(gDoProcessItem(
                model, rmodels[0], CommandType.MoveUpItem, isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_moveDownItem")) {
            // 項目移動（下へ）メソッド
            sb.append(gDoProcessItem(
                model, rmodels[0], CommandType.MoveDownItem, isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_setItem0")) {
            sb.append(gDoSetItem0(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }
        // The zip code lookup method needs both a zip code item in the model and permission for
        // "do_zipCode".
        if (isZipcodeFlag && canOutputMethod("do_zipCode")) {
            // 郵便番号テーブルを引いて住所を取得するメソッド
            sb.append(gDoZipcode(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }
        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }

        // XML取得メソッド
        if (canOutputMethod("do_getxml")) {
            sb.append(gDoGetXml(model, rmodels[0], isWizardFlag, isOverrideFlag));
        }

        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        // Master reference handling is emitted only when the action has reference items.
        if (ritems != null && canOutputMethod("do_masterref")) {
            // マスタ参照
            sb.append(gDoMasterref(model, rmodels[0], ritems, isWizardFlag, isOverrideFlag));
        }
        
        // マルチパート定義があるかどうかをチェック
        if (action.getMultipart() && canOutputMethod("createMultiPartForm")) {
            sb.append(gDoCreateMultiPartForm(action));
        }
        
        // Listeners of every sendmail that shows a screen message are collected into the inherited
        // screenMessageListenerSet. Nothing is appended to the output here.
        if (useSendmail) {
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }

        // Only workflow models get the participant id reservation method.
        if (model.getWorkflow()) {
            sb.append(gReserveParticipantId());
        }

        return sb.toString();
    }

    /**
     * データベース取り込みメソッドのソースの雛型本体
     */
    protected String gDoRead(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {

        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = null;
        String rclassname = null;

        // When no presentation model is given, one is looked up by the model id. If none exists,
        // names are built from the model itself: id "item" with class Item gives rid "item_p" and
        // class ItemP.
        if (rmodel == null) rmodel = AppSchemaUtil.getModel(project, id, "presentation");
        if (rmodel == null) {
            rid = id + "_p";
            rclassname = classname + "P";
        } else {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.read"), msg_param, "ActionForward", msg_exception));
        
        // アノテーションの出力
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_read(ActionParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Every exception but the last is followed by ", ", so the two entries give "throws
        // IOException, ServletException". An empty array would fail at the last index.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "first", "        ", hsb));

        // do_preprocessの実行
        sb.append(gCallDoPreprocessMethod("        "));

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "after_preprocess", "        ", hsb));

        // 添付ファイル処理
        String realFilenameRefModelitemFooter =
            model.getRealFilenameRefModelitemFooter();
        // The session value for attachment file names is cleared only when the footer setting is
        // not null, empty or whitespace.
        if (StringUtils.isNotBlank(realFilenameRefModelitemFooter)) {
            sb.append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel,
                project, "CreateObjectHelper"));
            sb.append(".clearJshfilenameSessionValue(p);");
            sb.append(CR);
        }

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "before_gettargetobj", "        ", hsb));
        
        // The generated local variable is named by the model id, so the id must be a valid Java
        // identifier. For id "item" and class Item this emits "Item item = new Item();".
        sb.append("        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);
        sb.append(CR);

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "after_gettargetobj", "        ", hsb));

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "before_initialize", "        ", hsb));

    	sb.append("        ");
    	sb.append("// ");
    	sb.append(rman.getValue("struts.comment.initdata"));
    	sb.append(CR);
    	// The initialize call is placed between the update mode on and off output for the model.
    	JFCControl_updateModeFlag.gOutputControl_updateMode_On(
    			model, "        ", sb);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".initialize(");
        sb.append(id);
        sb.append(", p);");
        sb.append(CR);
    	JFCControl_updateModeFlag.gOutputControl_updateMode_Off(
    			model, "        ", sb);
        
        Derive derive = AppSchemaUtil.getDerive(action);
        if (derive != null) {
            String dmodelId = derive.getContent();
            Model dmodel = AppSchemaUtil.getModel(project, dmodelId);
            // An unknown derive model is logged and its block is omitted, but generation of
            // do_read carries on.
            if (dmodel == null) {
                Object[] o = {action.getIdref(), dmodelId};
                logger.error(rman.getValue("value.illegal.derive", o));
            } else {
                PrimaryKey[] d_pkeys = AppSchemaUtil.getPrimaryKey(dmodel);
                // For keys k1 and k2 the emitted code reads k1_str and k2_str from request
                // parameters. It calls deriveFrom with the model object, both strings and p only
                // when every string is non-null. With no keys the whole block is omitted.
                if (d_pkeys != null && d_pkeys.length > 0) {
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("// ");
                    sb.append(rman.getValue("struts.comment.derive", action.getIdref()));
                    sb.append(CR);
                    
                    for (PrimaryKey d_pkey : d_pkeys) {
                        sb.append("        ");
                        sb.append("String ");
                        sb.append(d_pkey.getName() + "_str = ");
                        sb.append("p.request.getParameter(\"");
                        sb.append(d_pkey.getName());
                        sb.append("\");");
                        sb.append(CR);
                    }
        
                    sb.append("        ");
                    sb.append("if (");
                    for (int i = 0; i < d_pkeys.length; i++) {
                        PrimaryKey d_pkey = d_pkeys[i];
                        sb.append(d_pkey.getName() + "_str");
                        sb.append(" != null");
                        // " && " goes between conditions only, so the last key has no trailing
                        // operator.
                        if (i < d_pkeys.length - 1) sb.append(" && ");
                    }
                    sb.append(") {");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(model,
                                    project));
                    sb.append(".deriveFrom");
                    sb.append(JavaSourceGenerator.capFirst(dmodelId));
                    sb.append("(");
                    sb.append(id);
                    sb.append(", ");
                    for (PrimaryKey d_pkey : d_pkeys) {
                        sb.append(d_pkey.getName() + "_str");
                        sb.append(", ");
                    }
                    sb.append("p);");
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("}");
                    sb.append(CR);
                }
            }
        }

        // 自動計算項目があれば、オブジェクトの計算処理を呼ぶ
        if (AppSchemaUtil.hasAutocalc(model)) {
            sb.append(CR);
        	JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,
                    "        ", sb);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calc(");
            sb.append(id);
            sb.append(", p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,
                    "        ", sb);
        }

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "after_initialize", "        ", hsb));

        sb.append(CR);
        
        // オブジェクトファイルリストを出力するためのメソッド
        sb.append(gStoreObjectFileList(model, project, id));
        
        // hook処理を出力するための処理
        sb.append(gHook("do_read", "before_s2p_helper", "        ", hsb));
    
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.insert", rclassname));
        sb.append(CR);
        sb.append("        ");
        sb.append(rclassname + " ");
        sb.append(rid + " = ");
        sb.append(CR);
        sb.append("            ");
        // The stored object is converted by the presentation model's helper using that helper's
        // UPDATE constant, and the result is held in a variable named by rid.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(".UPDATE);");
        sb.append(CR);
        sb.append(CR);
        
        // hook処理を出力するための処理
        sb.append(gHook("do_read", "after_s2p_helper", "        ", hsb));

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "before_setattribute", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.settarget", rid));
        sb.append(CR);
        sb.append("        ");
        // Both objects go into request attributes under their ids, escaped by convertJavaString
        // for the string literal. The presentation object is also put into appMap under
        // getPreserveId(rid).
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"");
        sb.append(StringUtil.convertJavaString(rid));
        sb.append("\", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(rid));
        sb.append(", ");
        sb.append(rid);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // Non-short-circuit | on two plain booleans gives the same result as ||. The model object
        // itself is also kept in appMap whenever wizard or override is on.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(CR);
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.savestoremodel"));
            sb.append(CR);
            sb.append("        ");
            sb.append("p.appMap.put(");
            sb.append(getPreserveId(id));
            sb.append(", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
        }

        gOutputDataWithPlace(sb, model, StrutsGenerator.OutputDataPlace.Read,
            "        ");

        // hook処理を出力するための処理
        sb.append(gHook("do_read", "after_setattribute", "        ", hsb));

        sb.append(gSaveReferrerPage("        "));

        // workflow
        sb.append(gGetFlowComboData(model));
        
        // hook処理を出力するための処理
        sb.append(gHook("do_read", "finish", "        ", hsb));

        // Wizard actions forward to "wizardFirstpageInput", and all others take the default
        // forward.
        if (isWizardFlag) {
            sb.append(gForward("wizardFirstpageInput", model, true, "        "));
        } else {
            sb.append(gForward(null, model, true, "        "));
        }

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
 
    /**
     * 正常終了時のメッセージのResourceキーを返すメソッド
     */
    protected String getNormalTerminationMessage() {
        return "success.normal.termination.insert";
    }

    /**
     * 初期表示メソッドのソースの雛型本体
     */
    protected String gDoDefault(String methodname, Model model, Model rmodel,
            boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        // The workflow combo lines come after the whole parent output, and they are empty for
        // non-workflow models.
        sb.append(super.gDoDefault(methodname,model, rmodel, isWizardFlag, isOverrideFlag));
        sb.append(gGetFlowComboData(model));
        return sb.toString();
    }

    /**
     * workflow
     */
    protected String gGetFlowComboData (Model model) {
        // Non-workflow models get no flow selection code.
        if (! model.getWorkflow()) return "";

        StringBuilder sb = new StringBuilder();

        sb.append("        ");
        sb.append("// workflow start").append(CR);
        sb.append("        ");
        sb.append("// フロー選択コンボデータを取得").append(CR);
        sb.append("        ");
        // The emitted code fetches the JfcworkflowSettingService bean from p.appctx. It stores the
        // settings array for this model id in the session under "jfcworkflowSettings".
        sb.append("JfcworkflowSettingService jfcworkflowSettingService = ").append(CR);
        sb.append("            ");
        sb.append("(JfcworkflowSettingService)p.appctx.getBean(\"JfcworkflowSettingService\");").append(CR);

        sb.append("        ");
        sb.append("p.request.getSession().setAttribute(\"jfcworkflowSettings\", ").append(CR);
        sb.append("            ");
        sb.append("jfcworkflowSettingService.getJfcworkflowSettingPArray(\"");
        sb.append(model.getId());
        sb.append("\", p));").append(CR);

        sb.append("        ");
        sb.append("// workflow end").append(CR).append(CR);
        return sb.toString();
    }

    protected String gHookMethod() {
        // This generator emits no hook method source.
        return "";
    }
}
