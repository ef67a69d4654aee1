package jp.dravovio.jfc.gen;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates the Java source of the controller methods do_getxml and do_refresh. Helper, hook and
 * message pieces come from the parent generator and the implemented interfaces.
 */
abstract public class ControllerGenerator2 extends JavaSourceGenerator
        implements IGeneratorFactory, IActionParameter,
                    IGenerateControllerBean, HookProcessor {

    protected Action action;
    protected ProcessBeanGenerator pgen;
    protected int numOfPresentation;
    protected StringBuilder hsb;

    /**
     * Returns the full source of do_<methodname>. Only "getxml" and "refresh" select special
     * branches. For getxml, rmodel must not be null, because its content is read below.
     */
    protected String gDoGetXml_Refresh(String methodname,
            Model model, Model rmodel,
            boolean isWizardFlag, boolean isOverrideFlag,
            boolean isWrappedObj) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String pbean = action.getProcessBean();
        // A null process bean falls back to the process bean generator's class name, while an
        // empty string means no process bean.
        if (pbean == null) pbean = pgen.getClassname();
        else if (pbean.equals("")) pbean = null;
        // Default presentation names are derived from the model. For example, id "order" with
        // class name "Order" gives "order_p" and "OrderP". A non-null rmodel replaces both.
        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        String[] msg_param = new String[] {
                "p " + getActionParameterClassname(),
                "o target"};
        String[] msg_exception = new String[] {"IOException", "ServletException"};
        sb.append(
                CommentGenerator.gComment(
                        rman.getValue("struts.comment." + methodname, id),
                        msg_param, "String", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_").append(methodname).append("(");
        sb.append(getActionParameterClassname()).append(" p) ").append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all exceptions but the last with ", ", so the result is "throws IOException,
        // ServletException". The array must not be empty.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i]).append(", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]).append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append(gHook("do_" + methodname, "first", "        ", hsb));

        boolean useAccessTimeLimit = false;
        // Condition texts are parsed as "operation" autocalcs only to collect the item names they
        // reference. Those names are resolved against model, not rmodel. One referenced item with
        // a reference relation is enough, so the labeled break ends the whole scan.
        if ("getxml".equals(methodname)) {
            /*
             * 連続アクセスの抑制機能を組み込むかを決定する
             * コントロールの条件式が参照する項目に参照リレーションを
             * 持つものがあれば、このロジックを出力する。
             */
            LOOP_MODEL:
            for (IModelChoice imc : rmodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem)imc;
                    for (IModelitemChoice imic : mitem.getContent()) {
                        if (imic instanceof Control) {
                            Control control = (Control)imic;
                            String condition = control.getCondition();
                            if (StringUtils.isNotBlank(condition)) {
                                Autocalc autocalc = new Autocalc();
                                autocalc.setContent(condition);
                                autocalc.setType("operation");
                                Set<String> targetItemSet = new HashSet<String>();
                                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, targetItemSet);
                                if (targetItemSet.size() > 0){
                                    for (String name : targetItemSet) {
                                        Modelitem _mitem = AppSchemaUtil.getModelitem(name, model);
                                        if (AppSchemaUtil.getRelationTypeIsRef(_mitem) != null){
                                            useAccessTimeLimit = true;
                                            break LOOP_MODEL;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The emitted code throttles repeated calls. If the previous call was less than the
            // configured number of milliseconds ago (1000 when blank), it rebuilds the
            // presentation from the preserved object and returns the input forward without running
            // the rest. The timestamp it reads is written near the end of the same method.
            if(useAccessTimeLimit) {
                sb.append(CR);
                sb.append("        ").append("Long _lastaccesstime = (Long)p.pageMap.get(")
                .append("jp.dravovio.jfc.IActionParameter.AccessTimePagemapName);").append(CR);
                sb.append("        ").append("if (_lastaccesstime != null) {").append(CR);
                sb.append("            ").append("long _now = System.currentTimeMillis();").append(CR);
                sb.append("            ").append("if (_now - _lastaccesstime < ")
                    .append("NumberUtils.toInt(StringUtils.defaultIfBlank(")
                    .append("JFCUtils.getEnv(\"server.context-parameters.ignore.consective.ajax\"),\"1000\"))) {")
                    .append(CR);
                sb.append("                ").append(classname).append(" ").append(id)
                    .append(" = (").append(classname).append(")p.appMap.get(\"")
                    .append(id).append("_preserve\");").append(CR);
                sb.append("                ").append(rclassname).append(" ").append(rid)
                    .append(" =").append(CR);
                sb.append("                    ")
                    .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(").append(id).append(", p, ")
                    .append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE");
                sb.append(");").append(CR);
                sb.append("                ")
                    .append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR);
                sb.append("                ")
                    .append("p.request.setAttribute(\"").append(rid).append("\", ").append(rid).append(");").append(CR);
                sb.append("                ")
                    .append("return (getInputForward(p));").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append("        ").append("}").append(CR);
            }
        }

        // Preprocessing is emitted before the after_preprocess hook, so hook code sees its
        // results.
        sb.append(gCallDoPreprocessMethod("        "));

        sb.append(gHook("do_" + methodname, "after_preprocess", "        ", hsb));

        // The updateList generator skips presentation creation here and in setPresentationObj. It
        // only declares rid, further below.
        if (!(this instanceof ControllerGenerator2_updateList)) {
            gDoGetXml_Refresh_initPresentation(methodname, rmodel, sb, rid, rclassname);
        }
        String mtab = "";
        // For getxml, everything up to outputXml runs inside a block synchronized on the session.
        // mtab adds one indent level inside it, and the closing brace is emitted only in the
        // getxml branch near the end, so the two must stay paired.
        if("getxml".equals(methodname)) {
            sb.append(CR).append("        ").append("synchronized (p.request.getSession()) {").append(CR);
            mtab = "    ";
        }
        if (isWizardFlag || isOverrideFlag) {
            gGetPreserveObjectCode(sb, "        " + mtab, classname,
                    id, id, true);
            // A copy of the preserved object is kept in the request as "old_<id>" before anything
            // modifies it.
            if (AppSchemaUtil.hasAutoTimingRefRelation(model)) {
                sb.append("        " + mtab).append("if (" + id + " != null) {");
                String old_id = "old_" + id;
                sb.append(CR).append("        " + mtab);
                sb.append("p.request.setAttribute(\"").append(old_id).append("\", new ");
                sb.append(classname).append("(").append(id).append("));").append(CR);
                sb.append("        " + mtab).append("}").append(CR);
            }
            // A preserved object is replaced by a new instance built from it. When none exists, a
            // fresh instance is created and initialized through the helper.
            if (isWrappedObj) {
                sb.append("        " + mtab);
                sb.append("if (" + id + " != null) {");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(id);
                sb.append(" = new ");
                sb.append(classname);
                sb.append("(");
                sb.append(id);
                sb.append(");");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("}");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("if (" + id + " == null) {");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(id);
                sb.append(" = new ");
                sb.append(classname);
                sb.append("();");
                sb.append(CR);
                sb.append("            " + mtab);
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".initialize(" + id + ", p);");
                sb.append(CR);
                sb.append("        " + mtab);
                sb.append("}");
                sb.append(CR);

            }
            sb.append(CR);
        }

    	String s2p_mode;
        if("getxml".equals(methodname)) {
        	s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
        } else {
        	s2p_mode = AppSchemaUtil.getHelperClassname(rmodel, project) + ".UPDATE";
        }
        if (!(this instanceof ControllerGenerator2_updateList)) {
            /*
             * Autocalcを持つ場合はデータ出力処理を生成
             */
            if (AppSchemaUtil.hasAutocalc(model, project)) {
                gOutputDataWithPlace(
                        sb, model, OutputDataPlace.Continue,
                        "        " + mtab);
            }
            gDoGetXml_Refresh_setPresentationObj(methodname, rmodel,
                    isWizardFlag, isOverrideFlag, sb, id, classname,
                    rid, rclassname, mtab, s2p_mode);
        } else {
            sb.append("        " + mtab).append(rclassname).append(" ")
                .append(rid).append(";").append(CR);
        }

        /*
         * 参照関連項目を取得するかどうかを決定
         */
        boolean isNeedsBR11129 =
            !CompatibilityManager.getInstance().isExistResourceKey(
                "jp.dravovio.jfc.gen.ControllerGenerator2.getxml.refitem." + model.getId() )
            || CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.ControllerGenerator2.getxml.refitem." + model.getId());
        /*
         *  画面入力項目にある外部参照の項目を取得
         */
        if (!"getxml".equals(methodname)
                || "getxml".equals(methodname)
                   && isNeedsBR11129
                   && ((this instanceof ControllerGenerator2_showList)
                        || (this instanceof ControllerGenerator2_download))
           ) {
            Map<String, Set<Modelitem>> copyMap =
                AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);

            if (copyMap.size() > 0) {
                // Linked sets keep the first-seen order, so the emitted argument list and flag
                // handling come out in the same order on every run.
                Set<String> candidateSet = new LinkedHashSet<String>();
                Set<String> relmodelIdSet = new LinkedHashSet<String>();
                for (String key : copyMap.keySet()) {
                    /*
                     * init/showで有効化する関連アイテムの場合
                     */
                    int ptr = key.indexOf("__");
                    if (ptr < 0) continue;
                    String itemname = key.substring(ptr + 2);
                    Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, model);
                    DefaultValue _defaultValue = AppSchemaUtil.getDefaultValue(model, _mitem);
                    // Only items whose default value is applied on init or show take part.
                    if (_defaultValue != null
                            && (_defaultValue.getAction().equals("init")
                                    || _defaultValue.getAction().equals("show"))) {
                        for (Modelitem _titem : copyMap.get(key)) {
                            Relation _relation = AppSchemaUtil.getRelationTypeIsRef(_titem);
                            if (_relation == null) continue;
                            candidateSet.add(_titem.getName());
                            relmodelIdSet.add(_relation.getIdref());
                        }
                    }
                }
                if (candidateSet.size() > 0) {
                    sb.append("        " + mtab).append("// ")
                        .append(rman.getValue("controller.comment.resolv.refresh")).append(CR);
                    String[] candidates = candidateSet.toArray(new String[candidateSet.size()]);
                    // Each related model's skipResolvForeignKey flag is saved and removed before
                    // resolvRelatedItem. It is put back afterwards with the saved value, which may
                    // be null.
                    for (String _rid : relmodelIdSet) {
                        sb.append("        " + mtab);
                        sb.append("Boolean _b_").append(_rid).append(" = ");
                        sb.append("(Boolean)p.request.getAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\");").append(CR);
                        sb.append("        " + mtab);
                        sb.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\");").append(CR);
                    }
                    sb.append("        " + mtab);
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                    sb.append(".resolvRelatedItem(");
                    sb.append(model.getId());
                    sb.append(", p, new HashSet(Arrays.asList(");
                    // Emits a comma-separated list of quoted child names, with no comma after the
                    // last.
                    for (int i = 0; i < candidates.length; i++) {
                        sb.append("\"").append(
                                AppSchemaUtil.getChildPart(candidates[i]))
                                .append("\"");
                        if (i < candidates.length - 1) sb.append(", ");
                    }
                    sb.append(")));");
                    sb.append(CR);
                    for (String _rid : relmodelIdSet) {
                        sb.append("        " + mtab);
                        sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey");
                        sb.append("_").append(_rid).append("\", ");
                        sb.append("_b_").append(_rid).append(");").append(CR);
                    }
                    sb.append(CR);
                }
            }
        }
        // Update mode is switched on before the autocalc call is emitted.
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            /*
             * 更新系メソッドモードへ切り替え
             */
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(
                    model, "        " + mtab, sb);
            gCallAutocalcMethod(model, id, "do_" + methodname,
                    sb, "        " + mtab);
        }
        if ("getxml".equals(methodname)) {
            // Condition models with a reference relation resolve all their related items before
            // the s2p conversion.
            if ("condition".equals(model.getType())
                    && AppSchemaUtil.hasRefRelation(model)) {
                sb.append("        " + mtab).append("// ")
                    .append(rman.getValue("controller.comment.resolv.refresh")).append(CR);

                sb.append("        " + mtab)
                    .append(AppSchemaUtil.getHelperClassname4Dicon(model, project))
                    .append(".resolvRelatedItem(" + id + ", p);").append(CR);
                sb.append(CR);
            }

            sb.append(gHook("do_" + methodname, "before_s2p_helper", "        " + mtab, hsb));
            sb.append("        " + mtab).append(rid).append(" = ");
            sb.append(CR);
            sb.append("            " + mtab)
                .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p, ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append(gHook("do_" + methodname, "after_s2p_helper", "        " + mtab, hsb));
        } else {
            sb.append(gHook("do_" + methodname, "before_s2p_helper",
                    "        " + mtab, hsb));
            sb.append("        " + mtab).append(rid).append(" = ");
            sb.append(CR);
            sb.append("            " + mtab).append(
                    AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(" + id + ", p");
            sb.append(", ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append(gHook("do_" + methodname, "after_s2p_helper",
                    "        " + mtab, hsb));
            sb.append("        " + mtab).append(
                    "p.request.setAttribute(\"" + rid + "\", "
                + rid + ");");
            sb.append(CR);
            // A condition model also preserves its own object, not only the presentation object.
            if ("condition".equals(model.getType())) {
                sb.append("        " + mtab).append(
                        "p.appMap.put(" + getPreserveId(id) + ", " + id + ");");
                sb.append(CR);
            }
            sb.append("        " + mtab).append(
                    "p.appMap.put(" + getPreserveId(rid) + ", "
                + rid + ");");
            sb.append(CR);
        }
        /*
         * 検索画面Condition処理
         */
        if ("condition".equals(model.getType())) {
            sb.append("        ").append(
                    "p.request.setAttribute(\"");
            sb.append(rid);
            sb.append(".SHOW");
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".s2p(").append(id).append(", p, ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(".SHOW");
            sb.append("));");
            sb.append(CR);
        }
        /*
         * 検索画面Condition処理
         */
        sb.append(gSearchListConditionForMobile(model, "        "));
        sb.append(gHook("do_" + methodname, "finish", "        " + mtab, hsb));
        if ("getxml".equals(methodname)) {
            if (isWizardFlag) {
                sb.append("        " + mtab);
                sb.append("setWizardStatus(p, wpage);");
                sb.append(CR);
            }
            if (AppSchemaUtil.hasControl(model, rmodel)) {
                sb.append("        " + mtab);
                if ("condition".equals(model.getType())) {
                    sb.append("p.appMap.put(\"").append(id).append("_preserve_init\", ").append(id).append(");").append(CR);
                } else {
	                // The initial snapshot is a new instance built from p2s of the presentation.
	                // The emitted code uses targetSet, which is declared by the code from
	                // gDoGetXml_Refresh_setPresentationObj.
	                sb.append("p.appMap.put(");
	                sb.append(getPreserveInitId(id));
	                sb.append(", new ");
	                sb.append(classname);
	                sb.append("(");
	                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
	                sb.append(".p2s(");
	                sb.append(rid);
	                sb.append(", p, ");
	                sb.append(id);
	                sb.append(", targetSet)");
	                sb.append("));");
	                sb.append(CR);
                }
            }
            if(useAccessTimeLimit) {
                // The access time is stored only after all processing, so the next call within the
                // limit reuses the preserved object.
                sb.append("        " + mtab).append("p.pageMap.put(jp.dravovio.jfc.IActionParameter.AccessTimePagemapName, System.currentTimeMillis());").append(CR);
            }
            sb.append(CR);
            // outputXml writes the response, and the brace after it closes the synchronized block.
            sb.append("        " + mtab).append("outputXml(p, " + rid + ");")
                .append(CR);
            sb.append("        ").append("}").append(CR);
        }
        // The generated method always returns null. getxml has already written its output.
        sb.append("        ").append("return null;");
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }
    /**
     * Declares the presentation variable. getxml creates it through CreateObjectHelper, refresh
     * reads it with retrieveData, and a null result is replaced by a new empty instance.
     */
    protected void gDoGetXml_Refresh_initPresentation(String methodname,
            Model rmodel, StringBuilder sb, String rid, String rclassname) {
        sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ");
        if ("getxml".equals(methodname)) {
        	sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObjectDoGetXml(p);");
        } else if ("refresh".equals(methodname)) {
            sb.append("(").append(rclassname).append(")");
            sb.append("retrieveData(p);");
        }
        sb.append(CR);
        sb.append(CR);
        sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
        sb.append("            ");
        sb.append(rid).append(" = new ").append(rclassname).append("();").append(CR);
        sb.append("        ").append("}").append(CR);
    }

    /**
     * Emits the wizard page lookup, the early return for a missing presentation, the target item
     * set, filtering, and the p2s conversion back into the model object.
     */
    private void gDoGetXml_Refresh_setPresentationObj(String methodname,
            Model rmodel, boolean isWizardFlag,
            boolean isOverrideFlag, StringBuilder sb, String id,
            String classname, String rid, String rclassname, String mtab,
            String s2p_mode) {
        if (isWizardFlag) {
            sb.append("        " + mtab).append("int wpage = getWizardStatus(p);");
            sb.append(CR);
        }

        sb.append(gHook("do_" + methodname, "before_gettargetobj", "        " + mtab, hsb));

        // Without wizard or override, a missing presentation is built by s2p, stored in the
        // request and appMap, written as XML for getxml, and the method returns early.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append("        " + mtab).append("if (");
            sb.append(rid).append(" == null) {");
            sb.append(CR);
            sb.append("            " + mtab).append(rclassname).append(" n_").append(rid).append(" = ");
            sb.append(CR);
            sb.append("                " + mtab).append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".s2p(").append(
                    id).append(", p");
            sb.append(", ");
            sb.append(s2p_mode);
            sb.append(");");
            sb.append(CR);
            sb.append("            " + mtab).append("p.request.setAttribute(\"" + rid+ "\", n_" + rid + ");");
            sb.append(CR);
            sb.append("            " + mtab).append("p.appMap.put(" + getPreserveId(rid)+ ", n_" + rid + ");");
            sb.append(CR);
            if ("getxml".equals(methodname)) {
                sb.append("            " + mtab).append("outputXml(p, n_" + rid + ");");
                sb.append(CR);
            }
            sb.append("            " + mtab).append("return null;");
            sb.append(CR);
            sb.append("        " + mtab).append("}");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append(gHook("do_" + methodname, "after_gettargetobj", "        " + mtab, hsb));

        if (isWizardFlag) {
            sb.append("        " + mtab).append("String[] targetitems = null;");
            sb.append(CR);
            sb.append("        " + mtab).append("switch (wpage) {");
            sb.append(CR);
            // Maps wizard pages 1 to numOfPresentation onto the targetitems1 to targetitemsN
            // arrays. For example, 3 gives cases 1, 2 and 3. Any other page is reset to 1.
            for (int i = 1; i <= numOfPresentation; i++) {
                sb.append("        " + mtab).append("case ").append(i);
                sb.append(": targetitems = targetitems").append(i);
                sb.append("; break;");
                sb.append(CR);
            }
            sb.append("        " + mtab).append("default: wpage = 1; targetitems = targetitems1;");
            sb.append(CR);
            sb.append("        " + mtab).append("}");
            sb.append(CR);
        }
        // targetitems is declared here only for wizards, so in other cases it must already be in
        // scope of the generated class.
        sb.append("        " + mtab)
            .append(
                "Set targetSet = (targetitems != null) ? new HashSet(Arrays.asList(targetitems)) : new HashSet();");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_" + methodname, "before_filtering", "        " + mtab, hsb));
        /*
         * フィルタリング
         */
        sb.append("        " + mtab).append("// ")
            .append(rman.getValue("struts.comment.filtering", id)).append(CR);
        sb.append("        " + mtab).append(
                AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper")).append(
                ".filter(");
        sb.append(rid).append(", targetSet, p);").append(CR);
        sb.append(CR);

        sb.append(gHook("do_" + methodname, "after_filtering", "        " + mtab, hsb));

        sb.append(gHook("do_" + methodname, "before_p2s_helper", "        " + mtab, hsb));

        sb.append("        " + mtab).append("// ")
            .append(rman.getValue("struts.comment.helper", id)).append(CR);
        sb.append("        " + mtab);
        // Wizard and override code already declared id through gGetPreserveObjectCode, so the type
        // is emitted only otherwise.
        if (!isWizardFlag && !isOverrideFlag) {
            sb.append(classname + " ");
        }
        sb.append(id + " = ");
        sb.append(CR);
        sb.append("            " + mtab).append(
                AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(".p2s(");
        sb.append(rid).append(", p, ");
        // Wizard and override pass the existing object into p2s, while other cases pass null.
        if (isWizardFlag | isOverrideFlag) {
            sb.append(id);
        } else {
            sb.append("null");
        }
        sb.append(", targetSet);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_" + methodname, "after_p2s_helper", "        " + mtab, hsb));

    }
}
