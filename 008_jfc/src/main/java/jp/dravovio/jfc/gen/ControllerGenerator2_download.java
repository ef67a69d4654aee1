/*
 * Generates the Java source text of a download controller for one schema action. The generated
 * class extends DbDownloadBaseController typed on the action's target model. gDefinedMethod
 * resolves that model and the condition models, then appends each generated method in a fixed
 * order, and canOutputMethod can suppress any of them. The generated do_downloadData takes one of
 * two paths. With a message job configured, it fills a job parameter map and sends a job message.
 * Otherwise it creates a process bean, sets its parameters, calls process() and handles the result
 * and any local file. gHook inserts user hook code at named positions around each stage,
 * accumulating into hsb.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.DownloadLocal;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extends the showList generator, so inherited condition, wizard, zipcode and master-reference
 * generators are reused. The overrides below change the template, imports and class header, and
 * blank out list-only pieces.
 */
public class ControllerGenerator2_download
    extends ControllerGenerator2_showList {

    /**
     * Used to warn when the action's idref does not resolve to a Model and when a sendmail fire
     * condition cannot be parsed.
     */
    protected Logger logger = LogManager
            .getLogger(ControllerGenerator2_download.class
                    .getName());

    /**
     * Template name handed back to the base generator in place of the list controller template.
     */
    @Override
    protected String getTemplateFile() {
        return "DownloadController2.vm";
    }

    public ControllerGenerator2_download(Project project, Action action) {
        super(project, action);
        // Runs after super(project, action), so any value the superclass constructor stored in
        // useTextSearch is replaced by false.
        this.useTextSearch = false;
    }

    @Override
    public String getClassExplanation() {
        String classname = action.getIdref();
        // A missing idref becomes an empty string so the message lookup still receives one
        // argument.
        if (classname == null)
            classname = "";
        return rman.getValue("struts.comment.download", classname);
    }

    @Override
    public String getClassDeclarationSuffix() {
        // Expects the action's idref to resolve to a Model; its class name becomes the generic
        // argument. For a model class Customer the result is " extends
        // DbDownloadBaseController<Customer>".
        Model model = (Model) action.getIdrefAsIRNode();
        String s_classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();
        sb.append(" extends DbDownloadBaseController<");
        sb.append(s_classname);
        sb.append(">");

        return sb.toString();
    }

    /**
     * Builds a fixed import list first, then the process-bean package wildcard, then imports
     * derived from data items, condition and sendmail settings. The job status registry import is
     * added only when a message job is configured.
     */
    @Override
    public String[] getDefaultImport() {

        List<String> importList = new ArrayList<String>();

        importList.add("java.security.Permission");
        importList.add("java.io.File");
        importList.add("java.io.IOException");
        importList.add("java.util.*");
        importList.add("java.sql.*");
        importList.add("javax.servlet.ServletException");
        importList.add("org.apache.logging.log4j.Logger");
        importList.add("org.apache.logging.log4j.LogManager");
        importList.add("jp.dravovio.util.*");
        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.menu.*");
        importList.add("jp.dravovio.jfc.controller.GridSettingJsonContent");
        importList.add(getProcessBeanPackageName() + ".*");

        setImportStatement_dataitem_with_refmodel(action, importList);
        setImportStatement_condition(action, importList);
        setImportStatement_sendmail(action, importList);

        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            importList.add("jp.dravovio.jfc.job.JfcjobstatusRegistryService");
        }

        return importList.toArray(new String[0]);
    }

    @Override
    protected String getActionParameterClassname() {
        return "ActionParameter";
    }

    @Override
    protected String gDefinedMethod() {

        // Everything below depends on the target model; if it is missing or not a Model, a warning
        // with the action id and idref is logged and no methods are generated.
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            model = (Model) node;
        }
        if (model == null) {
            Object[] o = { action.getId(), action.getIdref() };
            logger.warn(rman.getValue("value.null.model", o));
            return "";
        }

        // cmodel is the condition model (conditionlist idref) and cpmodel its parameter model;
        // each stays null unless its node is a Model, and several later methods need both.
        Model cmodel = null;
        Model cpmodel = null;
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        if (conditionlist != null) {
            node = conditionlist.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                cmodel = (Model) node;
            }
            node = conditionlist.getParameterAsIRNode();
            if (node != null && node instanceof Model) {
                cpmodel = (Model) node;
            }
        }

        // Only Modelitem entries of the condition model are tested, and the loop stops at the
        // first one AppSchemaUtil.isZipCode accepts. If there is no condition model the flag stays
        // false.
        boolean isZipcodeFlag = false;
        if (cmodel != null) {
            IModelChoice[] imc = cmodel.getContent();
            if (imc != null) {
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc[i];
                        isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem,
                                cmodel);
                        if (isZipcodeFlag) {
                            break;
                        }
                    }
                }
            }
        }

        boolean isWizardFlag = action.getWizard();

        // Uses getSendmailAll, which feeds the screen message listener collection below; the
        // download body itself uses getSendmail.
        boolean useSendmail = false;
        Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
        if (sendmails != null && sendmails.length > 0) {
            useSendmail = true;
        }

        // Append order fixes the order of methods in the generated class; each method is emitted
        // only if canOutputMethod allows its name.
        StringBuilder sb = new StringBuilder();
        if (canOutputMethod("getErrorForward")) {
            sb.append(gErrorForward());
        }
        if (canOutputMethod("getCommand")) {
            sb.append(gCommand());
        }
        // retrieveData is generated only when a condition model exists and is passed the condition
        // parameter model, which may still be null here.
        if (cmodel != null && canOutputMethod("retrieveData")) {
            sb.append(gRetrieveData(cpmodel));
        }
        if (canOutputMethod("do_nodata")) {
            sb.append(gNoData(model));
        }
        if (canOutputMethod("do_preprocess")) {
            sb.append(gDoPreprocess(model));
        }
        if (canOutputMethod("createProcessBean")) {
            sb.append(gCreateProcessBean());
        }
        if (canOutputMethod("do_condition")) {
            sb.append(gDoCondition(model));
        }
        if (canOutputMethod("getUseConditionSetting")) {
            sb.append(gGetUseConditionSetting(model));
        }
        if (canOutputMethod("do_downloadData")) {
            sb.append(gDoDownload(model));
        }

        // gMessageJobMethod writes straight into sb instead of returning a string, so its output
        // lands between do_downloadData and do_default.
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            gMessageJobMethod(sb, messagejob);
        }

        if (canOutputMethod("do_default")) {
            sb.append(gDoDefault());
        }
        // getxml and refresh handlers need both the condition and condition-parameter models; the
        // two trailing true flags are passed unchanged to the inherited generators.
        if (cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_getxml")) {
                sb.append(gDoGetXml(cmodel, cpmodel, isWizardFlag, true, true));
            }
            if (canOutputMethod("do_refresh")) {
                sb.append(gDoRefresh(cmodel, cpmodel, isWizardFlag, true, true));
            }
        }
        // Wizard read/move handlers require the action's wizard flag as well as both condition
        // models.
        if (isWizardFlag && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_wizread")) {
                sb.append(gDoWizRead(cmodel, cpmodel));
            }
            if (canOutputMethod("do_wizmove")) {
                sb.append(gDoWizMove(cmodel, cpmodel));
            }
        }
        // The zipcode handler is emitted only when a condition model item was recognised as a zip
        // code above.
        if (isZipcodeFlag && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_zipCode")) {
                sb.append(gDoZipcode(cmodel, cpmodel, isWizardFlag, false));
            }
        }
        // Master-reference handling needs reference items on the action plus both condition
        // models.
        Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
        if (ritems != null && cmodel != null && cpmodel != null) {
            if (canOutputMethod("do_masterref")) {
                sb.append(gDoMasterref(cmodel, cpmodel, ritems, isWizardFlag,
                        false));
            }
        }
        // Produces no code: each sendmail with screen messages enabled contributes its listener to
        // screenMessageListenerSet for later use by the generator.
        if (useSendmail) {
            for (int i = 0; i < sendmails.length; i++) {
                boolean useScreenMessage = sendmails[i].getScreenmessage();
                if (useScreenMessage) {
                    screenMessageListenerSet.add(sendmails[i]
                            .getScreenmessagelistener());
                }
            }
        }
        // Emits the default grid setting constants and accessor, built from the showList
        // presentation of the same model.
        if (canOutputMethod("getDefaultGridSettingTargetitems")) {
            sb.append(gGetDefaultGridSettingTargetitems(model));
        }

        return sb.toString();
    }

    /**
     * Generates do_condition(ActionParameter p). The hooks run in the order first,
     * after_preprocess, before_setcondition, after_setcondition and finish. The generated
     * preprocess call and the condition set-up sit between those hooks.
     */
    protected String gDoCondition(Model model) {

        StringBuilder sb = new StringBuilder();

        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.download"), msg_param, null,
                msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public void do_condition(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " except after the last. With {"IOException",
        // "ServletException"} the result is "throws IOException, ServletException". The array must
        // hold at least one name.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_condition", "first", "        ", hsb));

        sb.append(gCallDoPreprocessMethod("        "));

        sb.append(gHook("do_condition", "after_preprocess", "        ", hsb));

        // The conditionlist may be null here and is handed unchanged to both the pre- and
        // post-condition generators.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

        sb.append(gHook("do_condition", "before_setcondition", "        ", hsb));
        sb.append(gPreConditionProcess(conditionlist, model));
        sb.append(gHook("do_condition", "after_setcondition", "        ", hsb));
        sb.append(gPostConditionProcess(conditionlist));

        sb.append(gHook("do_condition", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Returns nothing so the inherited parameter-setting code is not emitted. gDoDownload_pbean
     * instead calls setAnotherPbeanParameter with its own exclusions.
     */
    @Override
    protected String gSetAnotherPbeanParameter() {
        return "";
    }

    /**
     * Generates do_downloadData(ActionParameter p), which returns a forward string. The body is
     * the condition lookup, then either the message job or the process bean branch, then sendmail
     * calls and a return chosen by job or store type.
     */
    protected String gDoDownload(Model model) {

        StringBuilder sb = new StringBuilder();

        // 検索条件クラスの設定
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // Both the idref and the resolved class name are needed to emit the cond variable. If
        // either is missing, conditionlist is nulled so neither branch references cond. For
        // example, an idref pointing to a non-Model node leaves cond_classname null.
        String cond_id = null;
        String cond_classname = null;
        if (conditionlist != null) {
            cond_id = conditionlist.getIdref();
            IRNode node = conditionlist.getIdrefAsIRNode();
            if (cond_id != null && node != null && node instanceof Model) {
                Model _model = (Model) node;
                cond_classname = AppSchemaUtil.getClassname(_model);
            }
        }
        if (cond_id == null || cond_classname == null) {
            conditionlist = null;
        }

        String[] msg_param = new String[] { "p " + getActionParameterClassname() };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman
                .getValue("struts.comment.download"), msg_param, "forward",
                msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_downloadData(");
        sb.append(getActionParameterClassname() + " p) ");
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

        sb.append(gHook("do_downloadData", "first", "        ", hsb));

        // The Download setting is read without a null check, and its store type is reused by both
        // branches and by the return logic below.
        Download download = AppSchemaUtil.getDownload(action);
        String storetype = download.getStoretype();

        // 検索条件の取得
        if (conditionlist != null) {
            sb.append("        ");
            sb.append(cond_classname);
            sb.append(" cond = (");
            sb.append(cond_classname);
            sb.append(")p.appMap.get(");
            sb.append(getPreserveId(cond_id));
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
        }

        // A message job replaces the synchronous process bean call entirely; only one of the two
        // bodies is generated.
        Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
        if (messagejob != null) {
            gDoDownload_messageJob(sb, conditionlist, download, storetype,
                    messagejob);
        } else {
            gDoDownload_pbean(sb, conditionlist, download, storetype);
        }

        // 送信メール
        Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
        if (sendmails != null && sendmails.length > 0) {
            sb.append(gHook("do_downloadData", "before_sendmail", "        ", hsb));
            if (messagejob != null || "".equals(action.getProcessBean())) {
                sb.append(gSendMail_ready(sendmails[0], ""));
            }
            for (int i = 0; i < sendmails.length; i++) {
                sb.append(gSendMail(sendmails[i], ""));
            }
            sb.append(gHook("do_downloadData", "after_sendmail", "        ", hsb));
        }

        sb.append(gHook("do_downloadData", "finish", "        ", hsb));

        // Message job downloads return to do_default. Local storage adds an info message with the
        // file name and returns the input forward. Any other store type returns null.
        if (messagejob != null) {
            sb.append("        ");
            sb.append("return do_default(p);");
            sb.append(CR);
        } else if (storetype != null && storetype.equals("local")) {
            sb.append("        ");
            sb.append("Object[] ep = { file.getName() };");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.errors.addJfcinfo");
            sb.append(CR);
            sb.append("            ");
            sb
                    .append("(getJFCErrorManager().getJfcinfo(\"info.download.success_download_local\", ep, p.locale));");
            sb.append(CR);
            sb.append("        ");
            sb.append("return getInputForward(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits code that collects request values into Object[][] pairs and copies them into
     * jobparamMap. The condition pair is first and present only when a condition exists. Sort
     * keys, output file name, directory and name type are then added before the job message is
     * sent.
     */
    protected void gDoDownload_messageJob(StringBuilder sb,
            Conditionlist conditionlist, Download download, String storetype,
            Messagejob messageJob) {
        sb.append("        ");
        sb.append("Object[][] sa = {");
        sb.append(CR);
        if (conditionlist != null) {
            sb.append("            ");
            sb.append("{ ProcessBean.ConditionParamName, cond },");
            sb.append(CR);
        }
        sb.append("            ");
        sb
                .append("{ \"outputmode\", p.request.getParameter(OutputModeParameterName) },");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("{ \"fileext\", p.request.getParameter(FileextParameterName) },");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("{ \"getallmodelitem\", p.request.getParameter(\"__jfc_control_download_getallmodelitem\") },");
        sb.append(CR);

        sb.append("            ");
        sb
                .append("{ \"csv_encoding\", p.request.getParameter(\"__jfc_csv_encoding\") },");
        sb.append(CR);

        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb
                .append("Map<String, Object> jobparamMap = new HashMap<String, Object>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (Object[] s : sa) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("jobparamMap.put((String) s[0], s[1]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        // A DownloadGridSetting request takes target items and sort keys from the saved grid
        // setting. Any other request falls back to the sortkey and sortorder request parameters.
        sb.append("if (p.action.equals(\"DownloadGridSetting\")) {");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("GridSettingJsonContent content = getPreferenceGridSetting(p);");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("jobparamMap.put(\"targetitems\", getGridSettingTargetitems(p, content));");
        sb.append(CR);
        sb.append("            ");
        sb.append("jobparamMap.put(\"sort_key\", getGridSettingSortkeys(p, content));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        // A blank sortkey adds no sort_key entry. For sortkey "name" with sortorder "reverse" the
        // map gets sort_key = {"name:DESC"}.
        sb.append("String sortkey = p.request.getParameter(\"sortkey\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (StringUtils.isNotBlank(sortkey)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("String sortorder = p.request.getParameter(\"sortorder\");");
        sb.append(CR);
        sb.append("                ");
        sb
                .append("if (sortorder != null && sortorder.equals(\"reverse\")) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("sortkey = sortkey + \":DESC\";");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb
                .append("jobparamMap.put(\"sort_key\", new String[] { sortkey });");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        // Defaults for a non-local or unconfigured download: no file name, the literal code text
        // "null" for the directory, and name type "temp".
        String outputfilename = null;

        String outputdircode = "null";

        String outputfilenametype = "temp";

        // For local storage the DownloadLocal values replace the defaults, and the directory is
        // emitted as a quoted Java string literal. If DownloadLocal is absent the defaults remain.
        if (storetype != null && storetype.equals("local")) {
            DownloadLocal downloadlocal = download.getDownloadLocal();
            if (downloadlocal != null) {
                outputfilename = downloadlocal.getOutputfilename();
                String outputdir = downloadlocal.getOutputdir();
                outputfilenametype = downloadlocal.getOutputfilenametype();

                // outputdir は文字列に解決して outputdircode にセットする。
                outputdircode = "\"" + StringUtil.convertJavaString(outputdir)
                        + "\"";
            }
        } else {
            // For non-local storage the job writes under the working output directory constant
            // plus the action id with its first letter capitalised. For an action id
            // "downloadOrder" the result is IActionParameter.MessageJobWorkingFileOutputDir +
            // "DownloadOrder".
            String outputdir = StringUtil.capFirst(action.getId());
            // アクションＩＤを先頭大文字としたディレクトリを
            // ルートディレクトリ(仮配置場所)に付加する
            outputdircode = "IActionParameter.MessageJobWorkingFileOutputDir + \""
                    + StringUtil.convertJavaString(outputdir) + "\"";
        }

        // The file name is emitted as an escaped literal when configured, otherwise as null; the
        // job map receives it either way.
        if (outputfilename != null) {
            sb.append("        ");
            sb.append("String outputfilename = \""
                    + StringUtil.convertJavaString(outputfilename) + "\";");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("String outputfilename = null;");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("jobparamMap.put(\"outputfilename\", outputfilename);");
        sb.append(CR);

        sb.append("        ");
        sb.append("String outputdir = " + outputdircode + ";");
        sb.append(CR);
        sb.append("        ");
        sb.append("jobparamMap.put(\"outputdir\", outputdir);");
        sb.append(CR);

        // outputfilenametype can be null when DownloadLocal supplies none, in which case the
        // generated variable is null.
        if (outputfilenametype != null) {
            sb.append("        ");
            sb.append("String outputfilenametype = \""
                    + StringUtil.convertJavaString(outputfilenametype) + "\";");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("String outputfilenametype = null;");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("jobparamMap.put(\"outputfilenametype\", outputfilenametype);");
        sb.append(CR);

        sb.append(CR);

        // The job message send code is appended last, after every jobparamMap entry has been
        // emitted.
        gSendJobMessage(sb, messageJob);
    }

    /**
     * Emits the synchronous path. It creates the process bean, sets condition, request and sort
     * parameters, configures local output, calls process() inside try/finally, and turns the
     * result into a count or error. Extra process beans declared on the action are then called.
     */
    protected void gDoDownload_pbean(StringBuilder sb,
            Conditionlist conditionlist, Download download, String storetype) {
        // ProcessBean
        String pbean = action.getProcessBean();
        // A null processBean attribute falls back to the generated bean's class name. An empty
        // string means no process bean, so the method returns before appending anything, hooks
        // included.
        if (pbean == null) {
            pbean = pgen.getClassname();
        } else if (pbean.equals("")) {
            pbean = null;
        }
        if (pbean == null) {
            return;
        }

        sb.append(gHook("do_downloadData", "ready_pbean", "        ", hsb));

        // ProcessBean作成
        sb.append("        ");
        sb.append("ProcessBean pbean = ");
        sb.append("createProcessBean(p);");
        sb.append(CR);
        sb.append(CR);

        // 任意のパラメータセット
        if (conditionlist != null) {
            sb.append(gHook("do_downloadData", "before_setparameter", "        ",
                    hsb));
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.setparam4pbean"));
            sb.append(CR);
            sb.append("        ");
            sb
                    .append("pbean.setParameter(ProcessBean.ConditionParamName, cond);");
            sb.append(CR);
            sb.append(gHook("do_downloadData", "after_setparameter", "        ",
                    hsb));
            sb.append(CR);
        }

        // Output mode, file extension, the get-all-items flag and CSV encoding are copied from the
        // request as bean parameters.
        sb
                .append("        ")
                .append(
                        "pbean.setParameter(\"outputmode\", p.request.getParameter(OutputModeParameterName));")
                .append(CR);

        sb
                .append("        ")
                .append(
                        "pbean.setParameter(\"fileext\", p.request.getParameter(FileextParameterName));")
                .append(CR);

        sb
                .append("        ")
                .append(
                        "pbean.setParameter(\"getallmodelitem\", p.request.getParameter(\"__jfc_control_download_getallmodelitem\"));")
                .append(CR);

        sb
                .append("        ")
                .append(
                        "pbean.setParameter(\"csv_encoding\", p.request.getParameter(\"__jfc_csv_encoding\"));")
                .append(CR);

        // Same choice as in the job branch, but sort keys are stored under
        // ProcessBean.SortKeyParamName instead of "sort_key".
        sb.append("        ");
        sb.append("if (p.action.equals(\"DownloadGridSetting\")) {");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("GridSettingJsonContent content = getPreferenceGridSetting(p);");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("pbean.setParameter(\"targetitems\", getGridSettingTargetitems(p, content));");
        sb.append(CR);
        sb.append("            ");
        sb
                .append("pbean.setParameter(ProcessBean.SortKeyParamName, getGridSettingSortkeys(p, content));");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        sb.append("String sortkey = p.request.getParameter(\"sortkey\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (StringUtils.isNotBlank(sortkey)) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("String sortorder = p.request.getParameter(\"sortorder\");");
        sb.append(CR);
        sb.append("                ");
        sb
                .append("if (sortorder != null && sortorder.equals(\"reverse\")) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("sortkey = sortkey + \":DESC\";");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb
                .append("pbean.setParameter(ProcessBean.SortKeyParamName,");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new String[] { sortkey });");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        // 保存形態の設定
        String outputfilenametype = "temp";
        // Local storage marks the bean with output_local, emits the configured name, directory and
        // name type as literals or null, and resolves them to a File. That file variable is used
        // later by the rename, by the empty-file cleanup and by gDoDownload's info message.
        if (storetype != null && storetype.equals("local")) {
            DownloadLocal downloadlocal = download.getDownloadLocal();
            String outputfilename = null;
            String outputdir = null;
            if (downloadlocal != null) {
                outputfilename = downloadlocal.getOutputfilename();
                outputdir = downloadlocal.getOutputdir();
                outputfilenametype = downloadlocal.getOutputfilenametype();
            }

            sb
                    .append("        ")
                    .append(
                            "pbean.setParameter(\"output_local\", Boolean.TRUE);")
                    .append(CR);
            if (outputfilename != null) {
                sb
                        .append("        ")
                        .append(
                                "String outputfilename = \""
                                        + StringUtil.convertJavaString(outputfilename)
                                        + "\";").append(CR);
            } else {
                sb
                        .append("        ")
                        .append("String outputfilename = null;")
                        .append(CR);
            }
            if (outputdir != null) {
                sb
                        .append("        ")
                        .append(
                                "String outputdir = \""
                                        + StringUtil.convertJavaString(outputdir)
                                        + "\";").append(CR);
            } else {
                sb.append("        ").append("String outputdir = null;").append(
                        CR);
            }
            if (outputfilenametype != null) {
                sb.append("        ").append(
                        "String outputfilenametype = \""
                                + StringUtil.convertJavaString(outputfilenametype)
                                + "\";").append(CR);
            } else {
                sb.append("        ").append("String outputfilenametype = null;")
                        .append(CR);
            }

            sb
                    .append("        ")
                    .append(
                            "outputfilenametype = getOutputfilenametype(outputfilename, outputfilenametype);")
                    .append(CR);
            sb
                    .append("        ")
                    .append(
                            "File file = getOutputfile(outputfilename, outputdir);")
                    .append(CR);
            sb.append("        ").append(
                    "pbean.setParameter(\"outputfilename\", file);").append(CR);
        }

        // 任意のパラメータのセット
        String _s = setAnotherPbeanParameter(new HashSet<String>(Arrays
                .asList(new String[] { "downloaddir", "filename" })));
        if (_s != null && _s.length() > 0) {
            sb.append(_s);
        }

        // ProcessBeanの呼び出し
        sb.append("        ");
        // count defaults to 0 and is replaced only when the bean returns an Integer. The
        // try/finally ensures release() runs even when process() throws.
        sb.append("int count = 0;");
        sb.append(CR);

        sb.append("        ");
        sb.append("Object o = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append(gHook("do_downloadData", "before_pbean", "            ", hsb));
        sb.append("            ");
        sb.append("o = pbean.process();");
        sb.append(CR);
        sb.append(gHook("do_downloadData", "after_pbean", "            ", hsb));
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // A String result is an error message. The request action is set to InputCondition and an
        // error is added using the model-specific dbaccess message key.
        sb.append("if (o != null && o instanceof Integer) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("count = ((Integer)o).intValue();");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (o != null && o instanceof String) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String errmsg = (String)o;");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.setAttribute(ActionRequestName, \"InputCondition\");");
        sb.append(CR);

        // For single or wait models, the result "Running" gets its own error. The general error
        // then moves into an else block, so bias_tab indents it four more spaces (16 instead of
        // 12).
        String bias_tab = "";
        if(action.getSingleModel() || action.getWaitModel()){
            sb.append("            ");
            sb.append("if (\"Running\".equals(errmsg)) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(getJFCErrorManager().getJfcerror(\""+modelId+".error.dbaccess.running\", p.locale));");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            
            bias_tab = "    ";
        }
        
        sb.append(bias_tab+"            ");
        sb.append("Object[] ep = { errmsg };");
        sb.append(CR);
        sb.append(bias_tab+"            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(bias_tab+"                ");
        sb.append("(getJFCErrorManager().getJfcerror(\""+modelId+".error.dbaccess\", ep, p.locale));");
        sb.append(CR);

        // Closes the else opened above, only when that else was emitted.
        if(action.getSingleModel() || action.getWaitModel()){
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        
        // Inside the error branch for local storage, an empty output file is deleted and the input
        // forward is returned, so the rename below runs only after a non-error result.
        if (storetype != null && storetype.equals("local")) {
            String[] codes = { "if (file.length() == 0) {", "    file.delete();",
                    "}", "return getInputForward(p);", };
            for (String code : codes) {
                sb.append("            ");
                sb.append(code);
                sb.append(CR);
            }
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        // After a non-error result the local file is renamed according to the resolved name type.
        if (storetype != null && storetype.equals("local")) {
            sb.append("        ");
            sb
                    .append("file = renameDownloadedLocalFile(p, file, outputfilenametype);");
            sb.append(CR);
        }
        sb.append(CR);

        sb.append(gHook("do_downloadData", "finish_pbean", "        ", hsb));

        // 別ProcessBean呼び出し
        ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
        if (pbeans != null) {
            for (int i = 0; i < pbeans.length; i++) {
                sb
                        .append(gHook("do_downloadData", "before_pbean_"
                                + pbeans[i].getClassname(), "        ", hsb));
                sb.append(callAnotherProcessBean(pbeans[i], "        "));
                sb
                        .append(gHook("do_downloadData", "after_pbean_"
                                + pbeans[i].getClassname(), "        ", hsb));
            }
        }

    }

    /**
     * Declares a placeholder count, because the generated do_sendmail calls pass count and the job
     * or no-bean paths never declare it. The sendmail argument is not used.
     */
    @Override
    public String gSendMail_ready(Sendmail sendmail, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "        ");
        sb.append("int count = 0; // dummy");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits one do_sendmail call for a sendmail setting, wrapped in an if when a fire rule gives a
     * condition.
     */
    @Override
    public String gSendMail(Sendmail sendmail, String basetab) {
        StringBuilder sb = new StringBuilder();
        Model model = null;
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            model = (Model) node;
        } else {
            sb.append(basetab + "        ");
            sb.append("// target model is not null.");
            sb.append(CR);
            return sb.toString();
        }

        boolean isStatusCheck = sendmail.getScreenmessage();

        String mtab = "";
        String condition = null;
        // Only the first job rule of type "fire" supplies the condition; any other rules are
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

        // Special variables are replaced and placeholders resolved against the model. A blank
        // expression leaves the call unconditional.
        if (condition != null) {
            try {
                condition = JavaSourceGenerator
                        .replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(
                        condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(basetab + "        ");
                    sb.append("if (").append(_expression).append(") {");
                    sb.append(CR);
                    mtab = "    ";
                }
            } catch (IllegalArgumentException e) {
                Object[] o = { model.getId(), e.getMessage(), condition };
                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator",
                            o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound",
                            o));
                }
            }
        }

        // With id "notify" and screen messages on, the emitted line is do_sendmail("notify",
        // <helper>.get(count, p), true, p);. mtab adds one indent level inside the if.
        sb.append(basetab + "        " + mtab);
        sb.append("do_sendmail(");
        sb.append("\"" + sendmail.getId() + "\"");
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model,
                project));
        sb.append(".get(count, p), ");
        sb.append(isStatusCheck);
        sb.append(", p);");
        sb.append(CR);

        if (mtab.length() > 0) {
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Returns nothing so the inherited condition code emits no skip-search step for downloads.
     */
    @Override
    protected String gSkipSearch(String condresetstr, String cond_p_id,
            Model cond_p_model, String cond_id, String basetab) {
        return "";
    }

    /**
     * Returns nothing so the inherited condition code does not store the searched condition in
     * appMap.
     */
    @Override
    protected String gPutAppMapSearchedCondition(String cond_id,
            Conditionlist conditionlist, String basetab) {
        return "";
    }

    /**
     * Emits DEFAULT_GRIDSETTING_TARGETITEMS and its List view, plus
     * getDefaultGridSettingTargetitems returning that list. Item names come from the first
     * presentation of the same model's showList action.
     */
    protected String gGetDefaultGridSettingTargetitems(Model model) {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");

        sb
                .append("private final static String[] DEFAULT_GRIDSETTING_TARGETITEMS = {");
        sb.append(CR);

        Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project,
                model.getId(), "showList");
        Presentation[] presentations = AppSchemaUtil.getPresentation(project,
                showListAction);
        // Hidden items are skipped and the child part of each name is quoted. For items a, b
        // (hidden) and c the array holds "a" and "c", separated by a comma and newline. With no
        // presentation the array is empty.
        if (presentations != null && presentations.length > 0) {
            boolean isfirst = true;
            List<Displayitem> ditems = getDisplayitems(presentations[0]);
            for (Displayitem ditem : ditems) {
                if (ditem.getType().equals("hidden")) {
                    continue;
                }

                String mitemname = ditem.getName();
                if (isfirst) {
                    isfirst = false;
                } else {
                    sb.append(",");
                    sb.append(CR);
                }
                sb.append("        ");
                sb.append("\"");
                sb.append(AppSchemaUtil.getChildPart(mitemname));
                sb.append("\"");
            }
            sb.append(CR);
        }

        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb
                .append("    ")
                .append(
                        "private final static List<String> DEFAULT_GRIDSETTING_TARGETITEM_LIST = Arrays.asList(DEFAULT_GRIDSETTING_TARGETITEMS);")
                .append(CR).append(CR);

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public List<String> getDefaultGridSettingTargetitems(");
        sb.append(getActionParameterClassname() + " p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR).append("        ");
        sb.append("return DEFAULT_GRIDSETTING_TARGETITEM_LIST;");
        sb.append(CR).append("    ");
        sb.append("}");
        sb.append(CR).append(CR);

        return sb.toString();
    }

    /**
     * Returns the display items of the first display model in the body panel whose text-search
     * flag is off. The result is an empty list when the presentation, panel or a qualifying
     * display model is missing.
     */
    public static List<Displayitem> getDisplayitems(Presentation presentation) {
        List<Displayitem> ret = new ArrayList<Displayitem>();
        if (presentation == null) {
            return ret;
        }
        Displaymodel[] dmodels = null;
        Panel panel = AppSchemaUtil.findBodyPanel(presentation);
        if (panel != null) {
            dmodels = AppSchemaUtil.findDisplaymodel(panel);
        }
        if (dmodels == null || dmodels.length == 0) {
            return ret;
        }

        for (Displaymodel dmodel : dmodels) {
            if (!dmodel.getTextsearch()) {
                return AppSchemaUtil.getDisplayitems(dmodel);
            }
        }
        return ret;
    }

    /**
     * For the finish hook of do_default with a message job configured, a line storing the job name
     * as the request attribute "jobname" is placed before the inherited hook output. Every other
     * hook is passed straight through.
     */
    @Override
    protected String gHook(String method_name, String position, String basetab,
            StringBuilder hsb) {
        if (method_name != null && method_name.equals("do_default")
                && position != null && position.equals("finish")) {
            Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
            if (messagejob != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(basetab);
                sb
                        .append("p.request.setAttribute(\"jobname\", getMessageJobName());");
                sb.append(CR);

                sb.append(super.gHook(method_name, position, basetab, hsb));
                return sb.toString();
            }
        }

        return super.gHook(method_name, position, basetab, hsb);
    }
}
