/*
 * Generates the source of a Struts download action: a class extending DbDownloadAction over the
 * target model's class, its imports, and a fixed sequence of generated methods. gDefinedMethod
 * resolves the target model, plus a condition model and a condition parameter model from the
 * action's condition list. Which optional methods appear depends on those models, on the wizard
 * flag and on zip code items. Each method is also gated by canOutputMethod. do_downloadData
 * creates and runs the process bean, interprets its result as a count or an error message, then
 * calls further process beans and mail sends. Code between steps is inserted through gHook with
 * the shared hsb.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Generator of struts download action.
 */
public class StrutsGenerator_download extends 
            StrutsGenerator_showList {

    /**
     * Logger named after this class; it receives the warnings for a missing target model and for
     * placeholder items that fail to resolve.
     */
    protected Logger logger = Logger.getLogger(StrutsGenerator_download.class.getName());

    public StrutsGenerator_download (Project project, Action action) {
        super(project, action);
        // Assigned after super, so it replaces whatever the parent constructor set; download
        // actions generate no text search.
        useTextSearch = false;
    }
    
    @Override
    public String getClassExplanation() {
        String classname = action.getIdref();
        // A missing idref is turned into an empty string so the message lookup always gets a
        // non-null argument.
        if (classname == null) {
            classname = "";
        }
        return rman.getValue("struts.comment.download", classname);
    }

    @Override
    public String getClassDeclarationSuffix() {
        // Unlike gDefinedMethod, there is no instanceof check here, so a target that is not a
        // Model throws ClassCastException.
        Model model = (Model)action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);
        // For a model whose class name is Customer, this yields " extends
        // DbDownloadAction<Customer>".
        StringBuilder sb = new StringBuilder(" extends DbDownloadAction<");
        sb.append(s_classname);sb.append(">");
        return sb.toString();
    }

    @Override
    public String[] getDefaultImport() {
        
        List<String> importList = new ArrayList<String>();
        importList.add("java.security.Permission");
        importList.add("java.io.File");
        importList.add("java.io.IOException");
        importList.add("java.util.*");
        importList.add("java.sql.*");
        importList.add("javax.servlet.ServletException");
        importList.add("org.apache.struts.action.ActionForward");
        importList.add("org.apache.log4j.Logger");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.menu.*");
        // Wildcard import of the generated process bean package, so createProcessBean and the
        // beans named in the action resolve without qualification.
        importList.add(getProcessBeanPackageName() + ".*");
        
        // The same list is passed to each helper, which appends further imports derived from the
        // action before the array is built.
        setImportStatement_dataitem_with_refmodel(action, importList);
        setImportStatement_condition(action, importList);
        setImportStatement_sendmail(action, importList);
        
        return (String[]) (String[]) importList.toArray(new String[0]);
    }
    
    
    /**
     * Get Simple ClassName of ActionParameter
     */
    @Override
    protected String getActionParameterClassname() {
        // Every generated signature in this class uses this simple name, as in
        // "do_condition(ActionParameter p)".
        return "ActionParameter";
    }

    @Override
    protected String gDefinedMethod() {
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            model = (Model)node;
        }
        // Without a target model no methods are generated at all; the empty string makes the class
        // body contain only what other parts emit.
        if (model == null) {
            Object[] o = {action.getId(), action.getIdref()};
            logger.warn(rman.getValue("value.null.model", o));
            return "";
        }

        Model cmodel = null;
        Model cpmodel = null;
        // cmodel comes from the condition list's idref and cpmodel from its parameter; either
        // stays null when absent or not a Model, and later sections check them separately.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            node = conditionlist.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                cmodel = (Model)node;
            }
            node = conditionlist.getParameterAsIRNode();
            if (node != null && node instanceof Model) {
                cpmodel = (Model)node;
            }
        }
            

        //zip code function
        boolean isZipcodeFlag = false;
        // Stops at the first Modelitem judged a zip code item; other content kinds are skipped,
        // and the flag stays false when cmodel or its content is null.
        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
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

        //wizard
        boolean isWizardFlag = action.getWizard();
        
        //Sendmail
        boolean useSendmail = false;
        // These mails only feed the screen-message listener collection at the end; do_downloadData
        // reads its own list through getSendmail.
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }
        
        // Append order here is the order the methods appear in the generated class.
        StringBuilder sb = new StringBuilder();

        //error forward
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        
        //Command
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
        
        //retrieve
        if (cmodel != null && canOutputMethod("retrieveData")) {
            // Needs only the condition model; cpmodel is passed even when null.
            sb.append(gRetrieveData(cpmodel));
        }
        
        //no data
        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }
        
        //preprocess
        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
        }

        //createProcessBean
        if (canOutputMethod("createProcessBean")) {
            sb.append(gCreateProcessBean());
        }
        
        //condition
        if (canOutputMethod("do_condition")) {
            sb.append(gDoCondition(model));
        }
        
        //downloadData
        if (canOutputMethod("do_downloadData")) {
            sb.append(gDoDownload(model));
        }
        
        //default
        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }

        //getXml
        if (cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_getxml")) {
                sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
            }
        }
        
        //refresh
        if (cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_refresh")) {
                sb.append(gDoRefresh(cmodel, cpmodel, isWizardFlag, true, true));
            }
        }
        
        //wizard
        if (isWizardFlag) {
            if (cmodel != null && cpmodel != null) {
                if (canOutputMethod("do_wizread")) {
                    sb.append(gDoWizRead(cmodel, cpmodel));
                }
                if (canOutputMethod("do_wizmove")) {
                    sb.append(gDoWizMove(cmodel, cpmodel));
                }
            }
        }
        
        //zip code function
        if (isZipcodeFlag) {
            if (cmodel != null && cpmodel != null) {
                if (canOutputMethod("do_zipCode")) {
                    sb.append(gDoZipcode(cmodel, cpmodel, isWizardFlag, false));
                }
            }
        }

        //master reference
        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        // A non-null but empty reference item array still passes this check.
        if (ritems != null && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_masterref")) {
                sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag, false));
            }
        }
        
        //Sendmail
        if (useSendmail) {
            // Emits no source; for each mail that shows a screen message, it only records that
            // mail's listener in screenMessageListenerSet.
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
                }
            }
        }

        return sb.toString();
    }

    
    /**
     * Emits do_condition. Hooks run at first, after_preprocess, before_setcondition,
     * after_setcondition and finish. The preprocess call and the pre and post condition code are
     * placed between them. The comment reuses the download message key and passes no return type.
     */
    protected String gDoCondition(Model model) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.download"), msg_param, null, msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");sb.append("public void do_condition(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("    ");sb.append("    ");sb.append("throws ");
        
        // Writes every exception but the last followed by ", ", then the last; for the two entries
        // here the result is "throws IOException, ServletException". An empty array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < msg_exception.length -1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length -1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_condition", "first", "        ", hsb));
        sb.append(gCallDoPreprocessMethod("        "));
        sb.append(gHook("do_condition", "after_preprocess", "        ", hsb));

        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

        sb.append(gHook("do_condition", "before_setcondition", "        ", hsb));
        // The condition list is passed as returned and may be null.
        sb.append(gPreConditionProcess(conditionlist));
        sb.append(gHook("do_condition", "after_setcondition", "        ", hsb));
        sb.append(gPostConditionProcess(conditionlist));
        sb.append(gHook("do_condition", "finish", "        ", hsb));
        sb.append("    ");
        sb.append("}");sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    
    /**
     * Generate procedure to set parameter to use by another ProcessBean.
     */
    @Override
    protected String gSetAnotherPbeanParameter() {
        // Emits nothing for download actions.
        return "";
    }

    
    /**
     * Emits do_downloadData. Its process bean block is generated only when a bean applies;
     * additional process bean calls and mail sends always follow.
     */
    protected String gDoDownload(Model model) {
        StringBuilder sb = new StringBuilder();
        // Null falls back to the generator's process bean class, while an empty string disables
        // the process bean block; beyond that, only the nullness of pbean is used below.
        String pbean = action.getProcessBean();
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else if (pbean.equals("")) {
            pbean = null;
        }
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);    
        String cond_id = null;
        String cond_classname = null;
        if (conditionlist != null) {
            cond_id = conditionlist.getIdref();
            IRNode node = conditionlist.getIdrefAsIRNode();
            if (cond_id != null && node != null && node instanceof Model) {
                Model _model = (Model)node;
                cond_classname = AppSchemaUtil.getClassname(_model);
            }
        }
        // The condition is dropped unless both its id and a Model class name resolved, so no cast
        // code is emitted against an unknown class.
        if (cond_id == null || cond_classname == null) {
            conditionlist = null;
        }
            
        String[] msg_param = {"p " + getActionParameterClassname()};
        String[] msg_exception = {"IOException", "ServletException"};

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.download"), msg_param, "void", msg_exception));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");sb.append("public void do_downloadData(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("    ");sb.append("    ");sb.append("throws ");
        
        for (int i = 0; i < msg_exception.length -1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length -1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_downloadData", "first", "        ", hsb));
        if (pbean != null) {
            sb.append(gHook("do_downloadData", "ready_pbean", "        ", hsb));
            sb.append("    ");sb.append("    ");
            sb.append("ProcessBean pbean = ");
            sb.append("createProcessBean(p);");sb.append(CR);
            sb.append(CR);
            if (conditionlist != null) {
                // For a condition class CustomerCond this emits "CustomerCond cond =
                // (CustomerCond)p.appMap.get(...)", with the key produced by getPreserveId from
                // the condition id.
                sb.append("    ");sb.append("    ");sb.append(cond_classname);sb.append(" cond = (");sb.append(cond_classname);sb.append(")p.appMap.get(");
                sb.append(getPreserveId(cond_id));
                sb.append(");");
                sb.append(CR);
                sb.append(CR);
                if (conditionlist != null) {
                    sb.append(gHook("do_downloadData", "before_setparameter", "        ", hsb));
                    sb.append("    ");sb.append("    ");sb.append("// ");
                    sb.append(rman.getValue("struts.comment.setparam4pbean"));sb.append(CR);
                    sb.append("    ");sb.append("    ");
                    sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);");
                    sb.append(CR);
                    sb.append(gHook("do_downloadData", "after_setparameter", "        ", hsb));
                    sb.append(CR);
                }
            }
            sb.append("    ");sb.append("    ");
            // The output mode, file extension and all-items switch are read from the request at
            // run time, not fixed during generation.
            sb.append("pbean.setParameter(\"outputmode\", p.request.getParameter(OutputModeParameterName));");sb.append(CR);
            sb.append("    ");sb.append("    ");
            sb.append("pbean.setParameter(\"fileext\", p.request.getParameter(FileextParameterName));");sb.append(CR);
            sb.append("    ");sb.append("    ");
            sb.append("pbean.setParameter(\"getallmodelitem\", p.request.getParameter(\"__jfc_control_download_getallmodelitem\"));");sb.append(CR);
            // The helper gets the names "downloaddir" and "filename" as a raw HashSet; its output
            // is appended only when non-empty.
            String _s = setAnotherPbeanParameter(new HashSet(Arrays.asList(new String[] {"downloaddir", "filename"})));
            if (_s != null && _s.length() > 0) {
                sb.append(_s);
            }

            sb.append("    ");sb.append("    ");
            // count is declared before the try so it stays in scope for the do_sendmail calls
            // emitted later, which pass it to the replace-map helper.
            sb.append("int count = 0;");sb.append(CR);
            sb.append("    ");sb.append("    ");
            sb.append("Object o = null;");sb.append(CR);
            sb.append("    ");sb.append("    ");
            // The finally releases the bean even when process throws.
            sb.append("try {");sb.append(CR);
            sb.append(gHook("do_downloadData", "before_pbean", "            ", hsb));
            sb.append("    ");sb.append("    ");sb.append("    ");
            sb.append("o = pbean.process();");sb.append(CR);
            sb.append(gHook("do_downloadData", "after_pbean", "            ", hsb));
            sb.append("    ");sb.append("    ");
            sb.append("} finally {");sb.append(CR);
            sb.append("    ");sb.append("    ");sb.append("    ");
            sb.append("pbean.release();");sb.append(CR);
            sb.append("    ");sb.append("    ");
            sb.append("}");sb.append(CR);
            sb.append(CR);
            
            sb.append("    ");sb.append("    ");
            // An Integer result becomes count, and a String result is treated as an error message.
            // Any other result, including null, leaves count at 0 and adds no error.
            sb.append("if (o != null && o instanceof Integer) {");sb.append(CR);
            sb.append("    ");sb.append("    ");sb.append("    ");
            sb.append("count = ((Integer)o).intValue();");sb.append(CR);
            sb.append("    ");sb.append("    ");sb.append("} else if (o != null && o instanceof String) {");sb.append(CR);
            sb.append("    ");sb.append("    ");sb.append("    ");
            sb.append("String errmsg = (String)o;");sb.append(CR);
            sb.append("    ");sb.append("    ");sb.append("    ");
            sb.append("p.request.setAttribute(ActionRequestName, \"InputCondition\");");sb.append(CR);
            String bias_tab = "";
            // Single or wait model actions get a dedicated "Running" error. The generic error then
            // moves into an else branch, which bias_tab indents by four more spaces.
            if (action.getSingleModel() || action.getWaitModel()) {
                sb.append("    ");sb.append("    ");sb.append("    ");
                sb.append("if (\"Running\".equals(errmsg)) {");sb.append(CR);
                sb.append("    ");sb.append("    ");sb.append("    ");sb.append("    ");
                sb.append("p.errors.addJfcerror");sb.append(CR);
                sb.append("    ");sb.append("    ");sb.append("    ");sb.append("    ");sb.append("    ");
                sb.append("(errorManager.getJfcerror(\"error.dbaccess.running\", p.locale));");sb.append(CR);
                sb.append("    ");sb.append("    ");sb.append("    ");
                sb.append("} else {");sb.append(CR);
                bias_tab = "    ";
            }
            sb.append(bias_tab + "            ");
            sb.append("Object[] ep = { errmsg };");sb.append(CR);
            sb.append(bias_tab + "            ");sb.append("p.errors.addJfcerror");sb.append(CR);
            sb.append(bias_tab + "                ");
            sb.append("(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));");sb.append(CR);

            // Same condition as the opening branch, so the else brace opened there is always
            // closed.
            if (action.getSingleModel() || action.getWaitModel()) {
                sb.append("    ");sb.append("    ");sb.append("    ");
                sb.append("}");sb.append(CR);
            }
            sb.append("    ");sb.append("    ");
            sb.append("}");sb.append(CR);
            sb.append(CR);
        }
        sb.append(gHook("do_downloadData", "finish_pbean", "        ", hsb));
        
        // Each extra process bean is wrapped in hooks named with its class, for example
        // "before_pbean_Foo" and "after_pbean_Foo".
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            for (int i = 0; i < pbeans.length; i++) {
                sb.append(gHook("do_downloadData", "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
                sb.append(callAnotherProcessBean(pbeans[i], "        "));
                sb.append(gHook("do_downloadData", "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
            }
        }

        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        if (sendmails != null && sendmails.length > 0) {
            sb.append(gHook("do_downloadData", "before_sendmail", "        ", hsb));
            // Without the process bean block no count variable was declared, so a single dummy
            // declaration precedes the first mail and all mails share it.
            if (pbean == null) {
                sb.append(gSendMail_ready(sendmails[0], ""));
            }
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], ""));
            }
            sb.append(gHook("do_downloadData", "after_sendmail", "        ", hsb));
        }

        
        sb.append(gHook("do_downloadData", "finish", "        ", hsb));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    

    
    /**
     * Generates the dummy count variable used by the do_sendmail call.
     */
    @Override
    public String gSendMail_ready(Sendmail sendmail, String basetab) {
        StringBuilder sb = new StringBuilder();
        // With an empty basetab this emits "        int count = 0; // dummy".
        sb.append(basetab + "        ");
        sb.append("int count = 0; // dummy");
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * Generates the do_sendmail call.
     */
    @Override
    public String gSendMail(Sendmail sendmail, String basetab) {
        StringBuilder sb = new StringBuilder();

        // When the target is not a Model, only a source comment line is emitted and no do_sendmail
        // call.
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            model = (Model)node;//for place holder
        } else {
            sb.append(basetab + "        ");
            sb.append("// target model is not null.");
            sb.append(CR);
            return sb.toString();
        }
        
        
        boolean isStatusCheck = sendmail.getScreenmessage();
        String mtab = "";
        String condition = null;//for place holder
        // Only the first job rule of type "fire" supplies the guard condition; later ones are
        // ignored.
        Jobrule[] jobrules = sendmail.getJobrule();
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                if ("fire".equals(jobrule.getType())) {
                    condition = jobrule.getContent();
                    break;
                }
            }
        }
        if (condition != null) {
            try {
                // Special variables are replaced before placeholders are resolved against the
                // model. A blank expression leaves mtab empty, and then the call is emitted
                // without a guard.
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(basetab + "        ");
                    sb.append("if (").append(_expression).append(") {");
                    sb.append(CR);
                    mtab = "    ";
                }
            } catch (IllegalArgumentException e) {
                //e.getMessage() = item
                Object[] o = {model.getId(), e.getMessage(), condition};
                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        // For a mail with id mail1 and no guard, this writes "do_sendmail("mail1"," followed on
        // the next line by "<helper>.get(count, p), <true|false>, p);".
        sb.append(basetab + "        " + mtab);sb.append("do_sendmail(");sb.append("\"" + sendmail.getId() + "\"");
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        //Map
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));sb.append(".get(count, p), ");
        // Appended as the literal true or false.
        sb.append(isStatusCheck);
        sb.append(", p);");
        sb.append(CR);
        // A non-empty mtab means an if was opened above, so its closing brace is written here.
        if (mtab.length() > 0) {//if sentence
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }

    @Override
    protected String gSkipSearch(String condresetstr, String cond_p_id, Model cond_p_model, String cond_id, String basetab) {
        // Download actions generate no skip-search branch.
        return "";
    }
    
    @Override
    protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
        // Download actions do not store the searched condition in appMap.
        return "";
    }
}
