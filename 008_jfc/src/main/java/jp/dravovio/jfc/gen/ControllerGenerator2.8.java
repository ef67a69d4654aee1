package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract base that writes controller Java source as strings. The generated do_wizmove and
 * do_default methods rely on the locals they declare themselves (p, wpage, targetitems, targetSet,
 * forward), so the emitted fragments must stay in this order.
 */
public abstract class ControllerGenerator2
    extends JavaSourceGenerator
    implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

	protected Action action;
	protected int numOfPresentation;
	protected StringBuilder hsb;

	/**
	 * Builds the source of do_wizmove. If no presentation model is passed or found, the names are
	 * derived instead: id "order" gives rid "order_p" and rclassname classname + "P".
	 */
	protected String gDoWizMove(Model model, Model rmodel) {
	    StringBuilder sb = new StringBuilder();

	    String id = model.getId();
	    String classname = AppSchemaUtil.getClassname(model);

	    String rid = null;
	    String rclassname = null;
	    if (rmodel == null) {
	        rmodel = AppSchemaUtil.getModel(project, id, "presentation");
	    }
	    if (rmodel == null) {
	        rid = id + "_p";
	        rclassname = classname + "P";
	    } else {
	        rid = rmodel.getId();
	        rclassname = AppSchemaUtil.getClassname(rmodel);
	    }

	    // 他のウィザードページの最小ページ番号を求める
	    int anotherStatusPattern = Integer.MAX_VALUE;
	    // Finds the lowest pagenum among wizard mappings whose content is not this action's id.
	    // Integer.MAX_VALUE is left when there is no such mapping. The forward is dereferenced
	    // here without a null check.
	    Forward forward = AppSchemaUtil.getForward(action);
	    Mapping[] mappings = forward.getMapping();
	    for (int i = 0; i < mappings.length; i++) {
	        Mapping mapping = mappings[i];
	        String _type = mapping.getType();
	        if ("wizard".equals(_type)) {
	            String _name = mapping.getContent();
	            if (!_name.equals(action.getId())) {
	                if ( anotherStatusPattern > mapping.getPagenum() ) {
	                    anotherStatusPattern = mapping.getPagenum();
	                }
	            }
	        }
	    }

	    // コメント
	    String[] msg_param = { "p "+getActionParameterClassname(), "o target", "cmd CommandType" };
	    String[] msg_exception = { "IOException", "ServletException" };
	    sb.append(CommentGenerator.gComment(
	        rman.getValue("struts.comment.wizread"),
	        msg_param, "String", msg_exception));

	    // メソッド
	    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
	    sb.append("    ");
	    sb.append("public String do_wizmove(" + getActionParameterClassname());
	    sb.append(" p)");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("throws ");
	    // Joins all but the last exception with ", " and then appends the last one. This needs at
	    // least one entry.
	    for(int i = 0; i < msg_exception.length - 1; i++) {
	        sb.append(msg_exception[i] + ", ");
	    }
	    sb.append(msg_exception[msg_exception.length - 1]);
	    sb.append(CR);

	    // メソッド本体

	    sb.append("    ");
	    sb.append("{");
	    sb.append(CR);

	    // preprocess
	    sb.append(gCallDoPreprocessMethod("        "));

	    // インスタンス取得
	    gGetPreserveObjectCode(sb, "        ", classname, id, id, true);

	    // データの出力
	    gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

	    // 現在のWizardのステータス取得
	    sb.append("        ");
	    sb.append("int wpage = getWizardStatus(p);");
	    sb.append(CR);
	    sb.append(CR);

	    // Wizardエラー画面
	    String wizarderrorpage = action.getWizarderrorpage();
	    // A null or empty wizard error page falls back to the "globalerror" forward name.
	    if (wizarderrorpage == null || wizarderrorpage.length() == 0) {
	        wizarderrorpage = "globalerror";
	    }

	    sb.append("        ");
	    sb.append("if (");
	    sb.append(id);
	    sb.append(" == null) {");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("// " + rman.getValue("value.null.model.insession", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("p.logger.error(\""+id+" is null, use wizard\");");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("return \"");
	    sb.append(StringUtil.convertJavaString(wizarderrorpage));
	    sb.append("\";");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append(rclassname);
	    sb.append(" ");
	    sb.append(rid);
	    sb.append(" = (");
	    sb.append(rclassname);
	    sb.append(")(p.o);");
	    sb.append(CR);

	    sb.append(CR);

	    // wizardから来たときもKEYを予約しておく
	    if (model.getWorkflow() && action != null && "insert".equals(action.getType())) {
	        // Emitted only for workflow models on insert actions, so a key is reserved even when
	        // the request arrives from the wizard.
	        sb.append("        ").append("// workflow customize").append(CR);
	        sb.append("        ").append("reserveParticipantId(p);").append(CR);
	        sb.append("        ").append("// workflow customize").append(CR);
	    }

	    sb.append("        ");
	    sb.append("if (");
	    sb.append(rid);
	    sb.append(" == null)");
	    sb.append(CR);
	    sb.append("            ");
	    sb.append("return do_nodata(p);");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("String[] targetitems = null;");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("switch (wpage) {");
	    sb.append(CR);
	    // One case per presentation page, mapping page i to field targetitems{i}. With
	    // numOfPresentation 3, the generated class must declare targetitems1..targetitems3.
	    for (int i = 1; i <= numOfPresentation; i++) {
	        sb.append("        ");
	        sb.append("case ");
	        sb.append(i);
	        sb.append(": targetitems = targetitems");
	        sb.append(i);
	        sb.append("; break;");
	        sb.append(CR);
	    }

	    // 最後のステータス把握 番号として飛んで飛んでいる時がある
	    if ( anotherStatusPattern != Integer.MAX_VALUE && anotherStatusPattern > numOfPresentation ) {
    	    // An extra label for another wizard page numbered beyond the presentation pages, with
    	    // targetitems null, so filtering and p2s are skipped for it. It is only emitted above
    	    // numOfPresentation, because a lower number would duplicate a case label and the
    	    // generated code would not compile. With 3 pages and another page at 5, "case 5" is
    	    // added.
    	    sb.append("        ");
    	    sb.append("case ");
    	    sb.append(anotherStatusPattern);
    	    sb.append(": targetitems = null; break;");
    	    sb.append(CR);

	    }

	    sb.append("        ");
	    // Any other status, including 0 or an unset status, is treated as page 1.
	    sb.append("default: wpage = 1; targetitems = targetitems1;");
	    sb.append(CR);
	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("Set targetSet = null;");
	    sb.append(CR);

	    sb.append("        ");
	    // Filtering and p2s run only when a target item list exists, so a null list leaves the
	    // session model unchanged.
	    sb.append("if (targetitems != null) {");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("targetSet = new HashSet(Arrays.asList(targetitems));");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.filtering", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
	    sb.append(".filter(");
	    sb.append(rid);
	    sb.append(", targetSet, p);");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append(gHook("do_wizmove", "before_p2s_helper", "        ", hsb));

	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.helper", id));
	    sb.append(CR);

	    sb.append("            ");
	    sb.append(id + " = ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".p2s(");
	    sb.append(rid);
	    sb.append(", p, ");
	    sb.append(id);
	    sb.append(", targetSet);");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("p.request.setAttribute(\"");
	    sb.append(id);
	    sb.append("\", ");
	    sb.append(id);
	    sb.append(");");
	    sb.append(CR);
	    sb.append(CR);

	    sb.append(gHook("do_wizmove", "after_p2s_helper", "        ", hsb));

	    // Modelを対象に Autocalcメソッドの呼び出し
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            // The update-mode flag is switched on before autocalc runs on the model just filled by
            // p2s.
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(model,"        ", sb);
            sb.append(CR);
            gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");
        }

        sb.append("        ");
	    sb.append("if (p.cmd == CommandType.Wizard_Prev) {");
	    sb.append(CR);

	    // The input check comes before the page is moved. On errors the emitted block returns, so
	    // the page number does not change.
	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("--wpage;");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("} else if (p.cmd == CommandType.Wizard_Next) {");
	    sb.append(CR);

	    sb.append("            ");
	    // The current page is stored before checking, so an error forward sees the page being
	    // left, not the next one.
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("wpage++;");
	    sb.append(CR);

	    sb.append("        ");
	    sb.append("} else if (p.cmd == CommandType.Wizard_Change) {");
	    sb.append(CR);

	    sb.append(gInputCheck_dowizmove(rmodel, id, rid, rclassname));

	    sb.append("            ");
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

	    // リクエストパラメータ指定があるようだったとき
	    sb.append("            ").append("String wizard_page = (String)p.request.getParameter(\"_wizard_page\");").append(CR);
	    sb.append("            ").append("if (StringUtils.isBlank(wizard_page)) {").append(CR);
	    sb.append("                ").append("wizard_page = (String)p.request.getAttribute(\"_wizard_page\");").append(CR);
	    sb.append("            ").append("}").append(CR);
	    // パラメータチェック
	    sb.append("            ").append("if (wizard_page != null) {").append(CR);
	    // An unparsable value keeps 1. The result is clamped to 1..numOfPresentation: with 4
	    // pages, "7" gives 4, "0" gives 1 and "abc" gives 1.
	    sb.append("                ").append("int presetpage = 1;").append(CR);
	    sb.append("                ").append("try {").append(CR);
	    sb.append("                    ").append("presetpage = Integer.parseInt(wizard_page); ").append(CR);
	    sb.append("                ").append("} catch (NumberFormatException e) {").append(CR);
	    sb.append("                    ").append("logger.warn(\"Illegal wizard_page value \"+wizard_page+\", move first page\", e);").append(CR);
	    sb.append("                ").append("}").append(CR);
	    sb.append("                ").append("if (presetpage <= 1) {").append(CR);
	    sb.append("                    ").append("wpage = 1;").append(CR);
	    sb.append("                ").append("} else if (presetpage >= "+numOfPresentation+") {").append(CR);
	    sb.append("                    ").append("wpage = "+numOfPresentation+";").append(CR);
	    sb.append("                ").append("} else {").append(CR);
	    sb.append("                    ").append("wpage = presetpage;").append(CR);
	    sb.append("                ").append("}").append(CR);
	    sb.append("            ").append("} else {").append(CR);
	    // When the action has a confirm step, the warning is not logged for actions starting with
	    // "BackInsert". In every case wpage keeps its current value when no page is given.
	    if ( action.getConfirm()) {
	        sb.append("                ").append("if (p.action != null && p.action.startsWith(\"BackInsert\")) {").append(CR);
	        sb.append("                    ").append(";").append(CR);
	        sb.append("                ").append("} else {").append(CR);
	        sb.append("                    ");
	    } else {
	        sb.append("                ");
	    }
	    sb.append("logger.warn(\"Nothing wizard_page value, move first page\");");
	    sb.append(CR);
	    if ( action.getConfirm() ) {
            sb.append("                ").append("}").append(CR);
	    }
	    sb.append("            ").append("}").append(CR);

	    sb.append("        ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    // wizard page の次のステータスを input_check で変更する可能性がある
	    sb.append("        ");
	    sb.append("setWizardStatus(p, wpage);");
	    sb.append(CR);

        // Only autocalc expressions mentioning WIZARDPAGE depend on the page. For those, autocalc
        // runs again after the new status is stored, and the model is put back on the request.
        boolean useWizardPageFunction = false;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
                if (autocalc != null && autocalc.getContent().indexOf("WIZARDPAGE") >= 0) {
                    useWizardPageFunction = true;
                    break;
                }
            }
        }
        if ( useWizardPageFunction ) {
            //XAutocalcの呼び出し
            gCallAutocalcMethod(model, id, "do_wizmove", sb, "        ");

            //更新データをリクエストに設定する
            sb.append("        ");
            sb.append("p.request.setAttribute(\"");
            sb.append(id);
            sb.append("\", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
        }

        // wizard状態の 保存
        sb.append("        ");
        // The updated model is kept in appMap under its preserve id for the next wizard request.
        sb.append("p.appMap.put(");
        sb.append(getPreserveId(id));
        sb.append(", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // submenu
        Submenu menu = AppSchemaUtil.getSubmenu(action);
        sb.append(gMenu(model, menu));

        // 次にwizard遷移する画面
        sb.append(CR);
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.forward.wizard"));
        sb.append(CR);

        // If no wizard forward is chosen, the presentation object is rebuilt from the session
        // model in UPDATE mode, stored in request and appMap, and the input page is returned.
        sb.append(gForward("wizard", model, false, "        "));

        sb.append("        ");
        sb.append("if (forward == null) {");
        sb.append(CR);

	    sb.append("            ");
	    sb.append(rclassname); // 表示用オブジェクト
	    sb.append(" n_");
	    sb.append(rid);
	    sb.append(" = ");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".s2p(" + id + ", p");
	    sb.append(", ");
	    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
	    sb.append(".UPDATE);");
	    sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", n_" + rid + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
        sb.append(CR);

	    sb.append("            ");
	    sb.append("forward = getInputForward(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

	    sb.append("        ");
	    sb.append("return forward;");
	    sb.append(CR);

	    sb.append("    ");
	    sb.append("}");
	    sb.append(CR);
	    sb.append(CR);

	    return sb.toString();
	}

	/**
	 * Builds the input-check block shared by the Prev, Next and Change branches. It uses the
	 * enclosing generated locals p, targetSet and wpage.
	 */
	protected String gInputCheck_dowizmove(Model rmodel, String id, String rid, String rclassname) {
	    StringBuilder sb = new StringBuilder();
	    sb.append("            ");
	    sb.append("// ");
	    sb.append(rman.getValue("struts.comment.inputcheck"));
	    sb.append(CR);
	    sb.append("            ").append(rclassname).append(" ");
	    sb.append("_").append(rid).append(" = null;").append(CR);
	    sb.append("            ");
	    // The request attribute "__jfc_control.skip_input_check" skips p2p and input_check,
	    // leaving _rid null.
	    sb.append("if (p.request.getAttribute(\"__jfc_control.skip_input_check\") == null) {");
	    sb.append(CR);

	    sb.append("                ");
	    sb.append("_").append(rid).append(" = ").append(CR);
	    sb.append("                    ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".p2p(");
	    sb.append(rid);
	    sb.append(", p);").append(CR);
	    sb.append("                ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
	    sb.append(".input_check(");
	    sb.append(id+", ");
	    sb.append("_").append(rid);
	    sb.append(", p, getJFCErrorManager(), ");
	    sb.append("targetSet");
	    // The model with id "juser_p" is checked without the getStatus() argument. All others pass
	    // it.
	    if(!"juser_p".equals(rmodel.getId())){
	        sb.append(", getStatus()");
	    }
	    sb.append(");");
	    sb.append(CR);

	    sb.append("            ");
	    sb.append("}");
	    sb.append(CR);

	    sb.append("            ");
	    // On any error, the presentation object is rebuilt from the session model with the checked
	    // values _rid, so the page redisplays with the input kept.
	    sb.append("if (p.errors.sizeJfcerror() > 0) {");
	    sb.append(CR);

	    sb.append("                ");
	    sb.append(rclassname); // 表示用オブジェクト
	    sb.append(" n_");
	    sb.append(rid);
	    sb.append(" = ");
	    sb.append(CR);
	    sb.append("                    ");
	    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	    sb.append(".s2p(" + id +", p");
	    sb.append(", ");
	    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
	    sb.append(".UPDATE, _" + rid + ");");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append("p.request.setAttribute(\"" + StringUtil.convertJavaString(rid) + "\", n_" + rid + ");");
	    sb.append(CR);
	    sb.append("                ");
	    sb.append("p.appMap.put(" + getPreserveId(rid) + ", n_" + rid + ");");
	    sb.append(CR);

	    // Non-wizard actions return to the input page. Wizard actions store the page and forward
	    // to the wizard page mapped to it.
	    if (!action.getWizard()) {
	        sb.append("                ");
	        sb.append("return (getInputForward(p));");
	        sb.append(CR);
	    } else {
	        sb.append("                ");
	        sb.append("setWizardStatus(p, wpage);");
	        sb.append(CR);

	        // Opens the declaration and switch only before the first wizard mapping that has a
	        // positive page number.
	        boolean isWizardFirstFlag = true;
	        // 入力チェックエラーの時は　wizardに行く　その際に入力中のステータスを指定して行く
	        Forward forward = AppSchemaUtil.getForward(action);
	        if (forward != null) {
	            Mapping[] mappings = forward.getMapping();
	            for (int i = 0; i < mappings.length; i++) {
	                Mapping mapping = mappings[i];
	                String name = mapping.getName();
	                if (name == null || name.length() == 0) {
	                    name = mapping.getContent();
	                }
	                if ("wizard".equals(mapping.getType())) {
	                    int wpage = mapping.getPagenum();
	                    if (wpage > 0) {
	                        if (isWizardFirstFlag) {
	                            sb.append("                ");
	                            sb.append("String forward = null;");
	                            sb.append(CR);
	                            sb.append("                ");
	                            sb.append("switch (wpage) {");
	                            sb.append(CR);
	                            isWizardFirstFlag = false;
	                        }
	                        // Page N forwards to the forward name "wizard" + N. A page without a
	                        // mapping leaves forward null, which then falls back to the input
	                        // forward.
	                        sb.append("                ");
	                        sb.append("case ");
	                        sb.append(wpage);
	                        sb.append(": ");
	                        sb.append("forward = ");
	                        sb.append("getForwardName(\"");
	                        sb.append("wizard" + mapping.getPagenum());
	                        sb.append("\")");
	                        sb.append(";");
	                        sb.append(" break;");
	                        sb.append(CR);
	                    }
	                }
	            }
	        }
	        sb.append("                ").append("}").append(CR);
	        sb.append("                ").append("if (forward == null) {").append(CR);
	        sb.append("                    ").append("forward = getInputForward(p);").append(CR);
	        sb.append("                ").append("}").append(CR);
	        sb.append("                ").append("return forward;").append(CR);
	    }

	    sb.append("            ");
	    sb.append("}");
	    sb.append(CR);

	    return sb.toString();
    }
    /**
     * Builds the source of do_default around the shared body from gDoDefault(String, ...). Hooks
     * run first and last, and the forward is emitted after the parent relation calls.
     */
    protected String gDoDefault(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        // コメント
        String[] msg_param = {"p "+getActionParameterClassname(), "o target"};
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(
            rman.getValue("struts.comment.default"),
            msg_param,  "String", msg_exception));
        // メソッド
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_default(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for(int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        // メソッド本体

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_dafault", "first", "        ", hsb));

        // preprocess
        sb.append(gCallDoPreprocessMethod("        "));

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // The preserved session instance is fetched only for wizard or override actions.
        if (isWizardFlag | isOverrideFlag) {
            // インスタンスの取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }

        // データの出力(行ループの前)
        gOutputDataWithPlace(sb, model, OutputDataPlace.Continue, "        ");

        sb.append(gDoDefault("do_default", model, rmodel, isWizardFlag, isOverrideFlag));

        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");

        sb.append(gHook("do_dafault", "finish", "        ", hsb));

        sb.append(gForward(null, model, true, "        "));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 共通処理のみ出力。<br>
     * 基本的なロジックはdefaultと変わらないため、このメソッドを参照する形で実装するためのもの。<br>
     */
    private String gDoOriginalForDataitem(String methodname, Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        StringBuilder sb = new StringBuilder();
        // preprocess
        sb.append(gCallDoPreprocessMethod("        "));
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        if (isWizardFlag | isOverrideFlag) {
            // インスタンスの取得
            gGetPreserveObjectCode(sb, "        ", classname, id, id, true);
        }
        // データの出力(行ループの前)
        gOutputDataWithPlace(sb, model, OutputDataPlace.UserDefined, "        ");
        // defaultの共通処理
        sb.append(gDoDefault(methodname, model, rmodel, isWizardFlag, isOverrideFlag));
        
        gOutputCallSetRelationToParentStatement(sb, model, action, "        ");
        return sb.toString();
    }
    
    /**
     * Only insert and copy actions link nested data to the parent model.
     */
    protected void gOutputCallSetRelationToParentStatement(StringBuilder sb, Model model,
            Action action, String basetab) {
        if ("insert".equals(action.getType()) || "copy".equals(action.getType())) {
            Datalist datalist = AppSchemaUtil.getDatalist(action);
            if ( datalist != null ) {
                Dataitem[] dataitems = datalist.getDataitem();
                if (dataitems != null) {
                    // ネストした場合の関連付け
                    for (int cnt = 0; cnt < dataitems.length; cnt++) {
                        Dataitem dataitem = dataitems[cnt];
                        String defaultSizeStr = dataitem.getDefaultSize();
                        // updateList items get a setRelationToParent call only when a default size
                        // is given.
                        if ( dataitem.getType().equals("updateList")
                                && StringUtils.isNotBlank(defaultSizeStr)) {
                            Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
                            sb.append(CR);
                            sb.append(basetab);
                            sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, project));
                            sb.append(".setRelationToParent(");
                            sb.append(model.getId());
                            sb.append(", ").append("\"").append(action.getType()).append("\", p);");
                            sb.append(CR);
                            sb.append(CR);
                        } else if ( dataitem.getType().equals("array2list")
                                && "copy".equals(action.getType()) ) {
                            IRNode node = dataitem.getIdrefAsIRNode();
                            if ( node != null && (node instanceof Model) ) {
                                Model rmodel = (Model)node;
                                // A new generator is made per dataitem, and the item's index cnt
                                // is passed through.
                                StrutsGeneratorDataitem sgen = new StrutsGeneratorDataitem_array2list(
                                        project, action, this);
                                sb.append(sgen.gOutputDataRead(model, rmodel, dataitem, datalist, cnt, basetab));
                            }
                        }
                    }
                }
            }
        }
    }

}
