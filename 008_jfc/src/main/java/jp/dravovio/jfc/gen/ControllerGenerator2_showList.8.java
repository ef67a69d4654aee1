package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes out the list-screen actions (send mail, update all), the aggregate
 * process bean calls and the skip-search block.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {
    protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

    /**
     * Read only by gSkipSearch. When set, the skip-search block also emits a call to
     * resetTextsearchResult.
     */
    protected boolean useTextSearch;

    protected String gDoSendmailAll() {
        StringBuilder sb = new StringBuilder();
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        // A model without a resolvable primary key gets no do_sendmailAll method at all.
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        String[] msg_param = {
            "String " + pkey_name,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_sendmailAll"), msg_param, "errmsg", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_sendmailAll");
        sb.append("(String " + pkey_name + ", ");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Every exception except the last is followed by ", ". This needs at least one entry, or
        // the index after the loop becomes -1.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_sendmailAll", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        // An explicit process bean on the show action wins. A generated name is used only when
        // pgen is set.
        String pbean = showAction != null ? showAction.getProcessBean() : null;
        if (pbean == null && pgen != null && showAction != null) {
            pbean = AppSchemaUtil.createProcessBeanName(null, null, showAction, project, true);
        }
        // Returning "" throws away the comment and header already built, so no partial method is
        // ever emitted.
        if (pbean == null || pbean.length() == 0) {
            return "";
        }
        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(sid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        // With sid "order" and pkey_name "id", the generated line is return "order (" + id + ") is
        // not found";
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(showAction);
        // A show action without sendmail entries also drops the whole method, not just the mail
        // part.
        if (sendmails == null || sendmails.length == 0) {
            return "";
        }
        sb.append(gHook("do_sendmailAll", "before_sendmailAll", "        ", hsb));
        for (int j = 0; j < sendmails.length; j++) {
            Sendmail sendmail = sendmails[j];
            sb.append(gSendMail(sendmail, showAction, false, ""));
        }
        sb.append(gHook("do_sendmailAll", "after_sendmailAll", "        ", hsb));
        sb.append("        ");
        // The generated method reads __status, so the text produced by gSendMail must declare it.
        sb.append("if (!__status) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") mail send error\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // In the generated method, null means every mail step succeeded. Any non-null string is
        // the error message.
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gDoUpdateAll() {
        StringBuilder sb = new StringBuilder();
        Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys == null) {
            return sb.toString();
        }
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        String[] msg_param = {
            "String " + pkey_name,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_updateAll"), msg_param, "errmsg", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_updateAll");
        sb.append("(String " + pkey_name + ", " + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_updateAll", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));

        Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        String updatePbean = updateAction != null ? updateAction.getProcessBean() : null;
        if (updatePbean == null && pgen != null && updateAction != null) {
            updatePbean = AppSchemaUtil.createProcessBeanName(null, null, updateAction, project, true);
        }

        // Unlike gDoSendmailAll, a missing update process bean is logged before the method is
        // dropped.
        if (updatePbean == null || updatePbean.length() == 0) {
            Object[] o = {smodel.getId(), "do_updateAll"};
            logger.error(rman.getValue("value.null.action.update", o));
            return "";
        }

        sb.append("        ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append(sid);
        sb.append(" = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.error(\"occur error\", e);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("if (");
        sb.append(sid);
        sb.append(" == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return \"" + sid + " (\" + " + pkey_name + " + \") is not found\";");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // errmsgbuf collects every message. The generated method returns its trimmed content, so
        // "" means success.
        sb.append("        ").append("StringBuilder errmsgbuf = new StringBuilder();").append(CR);
        sb.append("        ");
        boolean needsCalc = AppSchemaUtil.hasAutocalc(smodel, project);
        boolean needsResolv = AppSchemaUtil.hasRefRelation(smodel);
        // Without autocalc or reference relations, the result of do_updateRule is used directly as
        // the error message. Otherwise it is read as a comma-separated list of commands.
        if (!needsCalc && !needsResolv) {
            sb.append("String _errmsg = ");
        } else {
            sb.append("String _cmd = ");
        }
        sb.append("do_updateRule(" + sid + ", p);");
        sb.append(CR);
        if (!needsCalc && !needsResolv) {
            sb.append("        ").append("if (StringUtils.isNotBlank(_errmsg)) {").append(CR);
            sb.append("            ").append("errmsgbuf.append(_errmsg);").append(CR);
            sb.append("        ").append("}").append(CR);
        } else {
            sb.append("        ").append("String _errmsg = null;").append(CR);
            sb.append("        ").append("if (StringUtils.isNotBlank(_cmd)) {").append(CR);
            // Tokens are matched exactly, with no trimming. With _cmd "calc,Name required", calc
            // runs and "Name required " is appended to errmsgbuf.
            sb.append("            ").append("for (String _op : _cmd.split(\",\")) {").append(CR);
            if (needsCalc) {
                sb.append("                ").append("if (\"calc\".equals(_op)) {").append(CR);
                sb.append("                    ");
                // The update-mode attribute, keyed by model id, is set on the request before calc
                // is called.
                sb.append("p.request.setAttribute(\"__jfc_control.update_mode.")
                        .append(smodel.getId())
                        .append("\", Boolean.TRUE);")
                        .append(CR);
                sb.append("                    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
                sb.append(".calc(")
                        .append(smodel.getId())
                        .append(", p);")
                        .append(CR);
                sb.append("                ").append("}").append(CR);
            }
            if (needsResolv) {
                sb.append("                ").append("if (\"resolv\".equals(_op)) {").append(CR);
                sb.append("                    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
                sb.append(".resolvRelatedItemWithoutCopy(")
                        .append(smodel.getId())
                        .append(", p);")
                        .append(CR);
                sb.append("                ").append("}").append(CR);
            }
            // Any token other than "calc" or "resolv" is error text. _errmsg keeps the last such
            // token, and a non-blank one blocks the update below.
            sb.append("                ").append("if (!\"calc\".equals(_op) && !\"resolv\".equals(_op)");
            sb.append(") {").append(CR);
            sb.append("                    ").append("_errmsg = _op;").append(CR);
            sb.append("                    ").append("if (StringUtils.isNotBlank(_errmsg)) {").append(CR);
            sb.append("                        ").append("errmsgbuf.append(_errmsg).append(\" \");").append(CR);
            sb.append("                    ").append("}").append(CR);
            sb.append("                ").append("}").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        }

        sb.append(CR);
        // The entity is written only when no error token was found. A failure during the update is
        // converted and added to the same buffer.
        sb.append("        ").append("if (StringUtils.isBlank(_errmsg)) {").append(CR);
        sb.append("            ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                ");
        sb.append("getEntityService().update(" + sid + ", false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("errmsgbuf.append(convertErrorMessage(e");
        sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project));
        sb.append("));");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // trim removes the trailing space appended after each error token.
        sb.append("return errmsgbuf.toString().trim();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        String[] msg_param2 = {
            sid + " " + sclassname,
            "p " + getActionParameterClassname()
        };
        String[] msg_exception2 = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_updateRule"), msg_param2, "errmsg", msg_exception2));
        sb.append("    ");
        sb.append("public String do_updateRule");
        sb.append("(" + sclassname + " " + sid + ", " + getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        // The generated do_updateRule only delegates to super. It is emitted so the rule can be
        // overridden per model.
        sb.append("return super.do_updateRule(").append(sid).append(", p);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gCallAggregateProcessBean(Action action, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (action == null) {
            return sb.toString();
        }
        // One block is produced per aggregate type. Types without an aggregate list contribute an
        // empty string.
        for (String aggregate_type : AppSchemaUtil.getAggregateTypeList()) {
            sb.append(gCallAggregateProcessBean(AppSchemaUtil.getAggregatelist(action, aggregate_type), basetab));
        }
        return sb.toString();
    }

    protected String gCallAggregateProcessBean(Aggregatelist aggregatelist, String basetab) {
        StringBuilder sb = new StringBuilder();
        if (aggregatelist == null || aggregatelist.getAggregateitem() == null || aggregatelist.getAggregateitem().length == 0) {
            return sb.toString();
        }

        // The condition list is taken from the field action, not from the aggregate list passed
        // in.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        boolean existsConditionParam = false;
        if (conditionlist != null && !StringUtils.isEmpty(conditionlist.getIdref())) {
            existsConditionParam = true;
        }
        Boolean isUpdateList = isUpdateList();
        // When isUpdateList() gives null, no aggregate call is emitted. When it gives true, the
        // generated code must have _targetItemSet and isSearch in scope.
        if (isUpdateList == null) {
            return "";
        }
        String pbean_name = ProcessBeanGenerator_aggregate.getClassname(action, aggregatelist.getType());
        if (pbean_name == null) {
            return sb.toString();
        }
        sb.append(basetab);
        // The braces scope _pbean and result. This lets the blocks for several aggregate types sit
        // in the same generated method without clashing names.
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean_name));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);
        if (isUpdateList) {
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(ProcessBean.TargetItemSetParamName, _targetItemSet);");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_pbean.setParameter(\"isSearch\", isSearch);");
            sb.append(CR);
        }
        if (existsConditionParam) {
            sb.append(basetab + "    ");
            // cond must be in scope in the generated method whenever the condition list has an
            // idref.
            sb.append("_pbean.setParameter(ProcessBean.ConditionParamName, cond);");
            sb.append(CR);
        }
        sb.append(basetab + "    ");
        sb.append("Object result = null;");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("result = _pbean.process();");
        sb.append(CR);
        sb.append(basetab + "        ");
        // Only a Map result is stored in the session, under AggregateResultsName followed by the
        // process bean class name. Any other result, including null, adds a warning instead.
        sb.append("if (result != null && result instanceof Map) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.request.getSession().setAttribute(");
        sb.append("AggregateResultsName + \"");
        sb.append(pbean_name);
        sb.append("\", result);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The warning key is built from modelId and the aggregate type. This is the same key used
        // in the catch branch.
        sb.append("p.errors.addJfcwarn(getJFCErrorManager().getJfcwarn(\"" + modelId + ".error.aggregate.pbean." + aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\"+((result != null) ? result : \"\"));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("p.errors.addJfcwarn(getJFCErrorManager().getJfcwarn(\"" + modelId + ".error.aggregate.pbean." + aggregatelist.getType() + "\", (Object[])null, p.locale));");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("logger.error(\"execute failed Aggregate Function ProcessBean.\",e);");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(basetab + "        ");
        // The process bean is released on every path, including after a caught exception.
        sb.append("_pbean.release();");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Skip search needs a condition list that has both a non-blank reset command and a parameter
     * model.
     */
    protected boolean isUseSkipSearch() {
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    if (conditionlist == null) {
        return false;
    }
    Model cond_p_model = AppSchemaUtil.getConditionlistParameterModel(conditionlist);
    String condresetstr = conditionlist.getReset();
    if (StringUtils.isBlank(condresetstr) || cond_p_model == null) {
        return false;
    }
    return true;
}
protected String gSkipSearch(String condresetstr, String cond_p_id, Model cond_p_model, String cond_id, String basetab) {
    StringBuilder sb = new StringBuilder();
    if (!isUseSkipSearch()) {
        return sb.toString();
    }
    sb.append(basetab);
    // The generated block runs for a reset-only request on the reset command, or when
    // isSkipSearch(p) holds. In either case it clears the finder context and refills the condition
    // parameter from cond.
    sb.append("if ((isCommand(\"" + condresetstr + "\", p) && isResetOnly(p)) || isSkipSearch(p)) {");
    sb.append(CR);
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    String cclassname = AppSchemaUtil.getClassname(cmodel);
    sb.append(basetab + "    ");
    sb.append("FinderContext<");
    sb.append(cclassname);
    sb.append("> finderContext = getFinderContext();");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("finderContext.reset();");
    sb.append(CR);
    if (cond_p_model != null) {
        sb.append(basetab + "    ");
        sb.append("p.request.setAttribute(\"");
        sb.append(cond_p_id);
        sb.append("\",");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
        sb.append(".s2p(cond, p, ");
        sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
        sb.append(".UPDATE");
        sb.append("));");
        sb.append(CR);
    }
    if (useTextSearch) {
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("resetTextsearchResult(p);")
            .append(CR);
    }
    sb.append(basetab + "    ");
    // Only the reset-only case also drops the preserved condition and clears the finder's
    // condition. A plain skip keeps them.
    sb.append("if (isCommand(\"" + condresetstr + "\", p) && isResetOnly(p)) {");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("p.appMap.remove(");
    sb.append(getPreserveId(cond_id));
    sb.append(");");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("finderContext.setCondition(null);");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab + "    ");
    // Both cases flag isSkipSearch on the request and return before the search runs. The enclosing
    // generated method must therefore return void.
    sb.append("p.request.setAttribute(\"isSkipSearch\", Boolean.TRUE);");
    sb.append(CR);
    sb.append(basetab + "    ");
    sb.append("return;");
    sb.append(CR);

    sb.append(basetab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
}
}
