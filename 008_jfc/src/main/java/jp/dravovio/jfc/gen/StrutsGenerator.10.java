package jp.dravovio.jfc.gen;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Pbeanparam;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base for Struts code generators. The gRetrieveKey0 methods, callAnotherProcessBean,
 * setAnotherPbeanParameter and gSendMail return Java source text, built with CR and space indents,
 * which callers splice into a generated action.
 */
public abstract class StrutsGenerator extends ControllerGenerator2 implements
        IGeneratorFactory, IActionParameter {

    protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());

    /**
     * Action whose parameters and send-mail targets are generated when no other action is passed.
     * It is read by createTargetitems, setAnotherPbeanParameter and the gSendMail overloads.
     */
    protected Action action;

    @Override
    protected String gRetrieveKey0_single(Model model, String pkey_name,
            Retrievekey[] rkey) {

        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        for (int i = 0; i < rkey.length; i++) {
            String rtype = rkey[i].getType();
            String rval = rkey[i].getContent();
            // A retrieve key with no content looks up the model's primary key name instead.
            if (rval == null) {
                rval = pkey_name;
            }
            sb.append("        ");
            sb.append("if (ret == null) {");
            sb.append(CR);
            sb.append("            ");
            if ("attribute".equals(rtype)) {
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            } else if ("parameter".equals(rtype)) {
                sb.append("ret = p.request.getParameter");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
                sb.append(CR);
                sb.append("            ");
                // Request parameters are the only source here passed through the primary key
                // filter, and only when getPrimaryKeyFilter returns one.
                sb.append("StringFilter filter = getPrimaryKeyFilter();");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null && filter != null) ");
                sb.append("ret = filter.filter((String)ret);");
            } else if ("prior_key".equals(rtype)) {
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_"
                        + StringUtil.convertJavaString(rval) + "\");");
            } else if ("keep_key".equals(rtype)) {
                // keep_key reads appMap under the current status plus "_" and the name, so the
                // value is tied to the status in which it was stored.
                sb.append("ret = (String)p.appMap.get(getStatus() + \"_");
                sb.append(StringUtil.convertJavaString(rval)+"\");");
            } else if ("myself".equals(rtype)) {
                AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(model, project);
                // myself reads the model object itself from the request into a variable named by
                // the model id, then converts it with getPrimaryKeyAsString. ret stays null when
                // the attribute is missing.
                sb.append(classname);
                sb.append(" ");
                sb.append(id);
                sb.append(" = (");
                sb.append(classname);
                sb.append(")p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (" + id + " != null) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = ");
                sb.append("getPrimaryKeyAsString(").append(id).append(
                        ", p);").append(CR);
                sb.append("            ");
                sb.append("}");

            } else if ("username".equals(rtype)) {
                sb.append("ret = p.user.getUsername();");
            } else if ("userid".equals(rtype)) {
                sb.append("ret = String.valueOf(p.user.getUserId());");
            }else if ("redirectmap".equals(rtype)) {
                sb.append("ret = p.redirectMap.get");
                sb.append("(\"" + StringUtil.convertJavaString(rval) + "\");");
            }

            // A type matching none of the branches leaves an empty block that does not change ret.
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Composite-key variant. A generated notYet flag, not ret == null, decides whether later
     * retrieve keys are tried, so each block runs only while no earlier one succeeded.
     */
    @Override
    protected String gRetrieveKey0_multi(Model model, PrimaryKey[] pkeys,
            Retrievekey[] rkeys) {

        StringBuilder sb = new StringBuilder();
        String concat_pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("        ");
        sb.append("boolean notYet = true;");
        sb.append(CR);

        for (int i = 0; i < rkeys.length; i++) {
            String rtype = rkeys[i].getType();

            sb.append("        ");
            sb.append("if (notYet) {");
            sb.append(CR);

            // prior_key uses the single attribute "_" plus the concatenated key name rather than
            // one attribute per key column.
            if ("prior_key".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"_"
                        + StringUtil.convertJavaString(concat_pkey_name)
                        + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("attribute".equals(rtype)) {
                // ret receives the joined parts even if one was missing. In that case notYet is
                // still true, so a later retrieve key may replace it.
                gRetrieveKey0_multi(sb, pkeys, rtype);

                sb.append("            ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
            } else if ("parameter".equals(rtype)) {
                gRetrieveKey0_multi(sb, pkeys, rtype);

                sb.append("            ");
                sb.append("StringFilter filter = getPrimaryKeyFilter();");
                sb.append(CR);
                sb.append("            ");
                // Unlike attribute and redirectmap, ret is set here only when every key part was
                // found.
                sb.append("if (!notYet) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("if (filter != null) {");
                sb.append(CR);
                sb.append("                    ");
                sb.append("ret = filter.filter(sb.toString());");
                sb.append(CR);
                sb.append("                ");
                sb.append("} else {");
                sb.append(CR);
                sb.append("                    ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
                sb.append("                ");
                sb.append("}");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
            } else if ("keep_key".equals(rtype)) {
                gRetrieveKey0_multi_composite(sb, pkeys);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("myself".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.request.getAttribute");
                sb.append("(\"" + StringUtil.convertJavaString(model.getId())
                        + "\");");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("username".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = p.user.getUsername();");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("userid".equals(rtype)) {
                sb.append("            ");
                sb.append("ret = String.valueOf(p.user.getUserId());");
                sb.append(CR);
                sb.append("            ");
                sb.append("if (ret != null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = false;");
                sb.append(CR);
            } else if ("redirectmap".equals(rtype)) {
                gRetrieveKey0_multi(sb, pkeys, rtype);

                sb.append("            ");
                sb.append("ret = sb.toString();");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * Emits code that joins one value per primary key column into a generated local sb, setting
     * notYet back to true when any column is missing. The generated sb and mkey are declared
     * inside the caller's if (notYet) block, so repeated calls do not clash.
     */
    @Override
    void gRetrieveKey0_multi(StringBuilder sb, PrimaryKey[] pkeys,
            String rtype) {
            sb.append("            ");
            sb.append("StringBuilder sb = new StringBuilder();");
            sb.append(CR);
            sb.append("            ");
            sb.append("notYet = false;");
            sb.append(CR);
            sb.append(CR);

            for (int j = 0; j < pkeys.length; j++) {
                String rval = AppSchemaUtil.createFullPrimaryKeyName(pkeys[j]);
                sb.append("            ");
                if ("attribute".equals(rtype)) {
                    // mkey is declared only on the first column and reassigned afterwards. Its
                    // type is String for parameters and Object otherwise.
                    if (j == 0)
                        sb.append("Object ");
                    sb.append("mkey = p.request.getAttribute");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                                    + "\");");
                } else if ("parameter".equals(rtype)) {
                    if (j == 0)
                        sb.append("String ");
                    sb.append("mkey = p.request.getParameter");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                            + "\");");
                } else if ("redirectmap".equals(rtype)) {
                    if (j == 0)
                        sb.append("Object ");
                    sb.append("mkey = p.redirectMap.get");
                    sb.append("(\"" + StringUtil.convertJavaString(rval)
                            + "\");");
                }
                sb.append(CR);
                sb.append("            ");
                sb.append("if (mkey != null) {");
                sb.append(CR);
                // The separator goes before every part but the first, e.g. columns a and b yield
                // a, separator, b.
                if (j > 0) {
                    sb.append("                ");
                    sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
                sb.append("                ");
                sb.append("sb.append(mkey);");
                sb.append(CR);
                sb.append("            ");
                sb.append("} else {");
                sb.append(CR);
                sb.append("                ");
                sb.append("notYet = true;");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }

    }

    /**
     * Builds the appMap key at generation time: "_" before the first name and the separator
     * between names. For example, names k1 and k2 give "_k1", separator, "k2", prefixed at runtime
     * by getStatus(). A single key gets no separator.
     */
    @Override
    void gRetrieveKey0_multi_composite(StringBuilder sb, PrimaryKey[] pkeys) {
        StringBuilder compositeKey = new StringBuilder();
        for (int j = 0; j < pkeys.length; j++) {
            String rval = AppSchemaUtil.createFullPrimaryKeyName(pkeys[j]);
            if (j == 0) {
                compositeKey.append("_");
            }
            compositeKey.append(StringUtil.convertJavaString(rval));

            if (j < pkeys.length - 1) {
                compositeKey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        sb.append("            ");
        sb.append("ret = (String)p.appMap.get(getStatus() + \"");
        sb.append(compositeKey);
        sb.append("\");").append(CR);

    }

    @Override
    protected String[] createTargetitems(Presentation presentation) {
        // The anonymous generator delegates back to this instance, so an override of
        // isIncludeTargetItemSet in a subclass also applies here.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return StrutsGenerator.this.isIncludeTargetItemSet(ditem);
            }
        };
        tgen.setAction(action);
        return tgen.createTargetitems(presentation);
    }

    @Override
    protected boolean isIncludeTargetItemSet(Displayitem ditem) {
        return true;
    }

    /**
     * Emits a braced block so the _pbean local stays scoped and the block can appear more than
     * once in one method. A null pbean yields an empty string, and a null basetab means eight
     * spaces.
     */
    @Override
    public String callAnotherProcessBean(ProcessBean pbean, String basetab){
        StringBuilder sb = new StringBuilder();
        if (pbean == null)
            return sb.toString();

        if (basetab == null)
            basetab = "        ";

        // method for process
        sb.append(basetab);
        sb.append("{");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("ProcessBean _pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean.getClassname()));
        sb.append(";");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(CR);

        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparamByPbean(pbean);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "_pbean", null, basetab + "    "));

        sb.append(basetab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("Object _op = _pbean.process();");
        sb.append(CR);
        sb.append(basetab + "        ");
        // A null result from process() records the no-data error and forwards to "no_data".
        sb.append("if (_op == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("(errorManager.getJfcerror(\"error.dbaccess.nodata\", p.locale));");
        sb.append(CR);
        sb.append(gForward("no_data", null, false, basetab + "                "));
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        // the generated code ignores exceptions from the process bean
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        // release runs after the try block on both the normal and the exception path.
        sb.append(basetab + "    ");
        sb.append("if (_pbean != null)");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("_pbean.release();");
        sb.append(CR);

        // method block end
        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    @Override
    public String setAnotherPbeanParameter() {
        return setAnotherPbeanParameter(null);
    }

    @Override
    public String setAnotherPbeanParameter(Set<String> excludeKeys) {
        StringBuilder sb = new StringBuilder();

        Pbeanparam[] pbeanparams = AppSchemaUtil.getPbeanparam(action);
        sb.append(setAnotherPbeanParameter0(pbeanparams, "pbean", excludeKeys, "        "));

        return sb.toString();
    }

    /**
     * Emits one setParameter call per Pbeanparam on the variable named by pbean, skipping keys in
     * excludeKeys. Null pbeanparams yields an empty string.
     */
    private String setAnotherPbeanParameter0(Pbeanparam[] pbeanparams, String pbean,
            Set<String> excludeKeys, String basetab) {
        if (pbeanparams == null)
            return "";
        if (basetab == null)
            basetab = "        ";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pbeanparams.length; i++) {
            Pbeanparam pp = pbeanparams[i];
            if (excludeKeys != null && excludeKeys.contains(pp.getKey())) {
                continue;
            }
            sb.append(basetab);
            sb.append(pbean);
            sb.append(".setParameter(\"");
            sb.append(StringUtil.convertJavaString(pp.getKey()));
            sb.append("\", ");
            String pptype = pp.getType();
            // Without a type, the value becomes a quoted string literal. Type "method" inserts the
            // value unquoted as a Java expression.
            if (pptype == null) {
                sb.append("\"" + StringUtil.convertJavaString(pp.getValue())
                        + "\"");
            } else if ("method".equals(pptype)) {
                sb.append(pp.getValue());
            }

            sb.append(");");
            sb.append(CR);
        }

        // A blank line is appended even when every parameter was excluded.
        sb.append(CR);
        return sb.toString();
    }


    @Override
    public String gSendMail_ready(Sendmail sendmail, String basetab) {
        return gSendMail_ready(sendmail, this.action, basetab);
    }

    @Override
    public String gSendMail_ready(Sendmail sendmail, Action targetAction, String basetab) {
        return "";
    }

    @Override
    public String gSendMail(Sendmail sendmail, String basetab) {
        // These overloads default the target action to this.action and reading from the database
        // to true.
        return gSendMail(sendmail, this.action, true, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, Action targetAction, String basetab) {
        return gSendMail(sendmail, targetAction, true, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, boolean needsReadFromDBFlag,
            String basetab) {
        return gSendMail(sendmail, this.action, needsReadFromDBFlag, basetab);
    }

    @Override
    public String gSendMail(Sendmail sendmail, Action targetAction, boolean needsReadFromDBFlag,
            String basetab) {
        Model model = null;
        IRNode node = sendmail.getIdrefAsIRNode();

        // Only an idref that resolves to a Model produces code; otherwise the result is empty.
        if (node != null && node instanceof Model) {
            model = (Model) node;
        }

        if (model == null)
            return "";

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // The presentation model, when defined, supplies the variable name and class of the object
        // handed to the mail. Otherwise the model's own id and class are used.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(),
                "presentation");
        String pid = (pmodel != null) ? pmodel.getId() : model.getId();
        String pclassname = (pmodel != null) ? AppSchemaUtil
                .getClassname(pmodel) : AppSchemaUtil.getClassname(model);

        if (needsReadFromDBFlag) {
            return gSendMail_with_db(sendmail, model, targetAction, id, classname, pmodel,
                    pid, pclassname, basetab);
        } else {
            return gSendMail_without_db(sendmail, model, targetAction, id, classname, pmodel,
                    pid, pclassname, basetab);
        }
    }

    /**
     * Emits code that obtains the model and its presentation form, then calls do_sendmail when the
     * presentation object is non-null and the fire condition, if any, holds.
     */
    @Override
    protected String gSendMail_with_db(Sendmail sendmail, Model model,
            Action targetAction, String id, String classname, Model pmodel,
            String pid, String pclassname, String basetab) {

        StringBuilder sb = new StringBuilder();

        String pbean = AppSchemaUtil.createProcessBeanName(id,
                "show", null, project,
                true);
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // Use the presentation object in p.o if present; otherwise read the model by its primary key.
        sb.append(basetab + "        ");
        sb.append(classname + " " + id + " = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(" = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (p.o instanceof " + pclassname + ") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pid);
        sb.append(" = (");
        sb.append(pclassname);
        sb.append(")(p.o);");
        sb.append(CR);
        // The object in p.o is converted to the stored form with p2s and back with s2p in SHOW
        // mode, so the mail uses its show-mode form.
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".p2s(");
        sb.append(pid);
        sb.append(", p);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(");
        sb.append(id);
        sb.append(", p, ");
        sb.append(pclassname + "Helper.SHOW");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "    "));
        sb.append(basetab + "            ");
        // With no object in p.o, the generated method returns forward before reading anything.
        sb.append("if (p.o == null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("return forward;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("ProcessBean pbean = ");
        sb.append(createNewProcessBeanInstanceCode(pbean));
        sb.append(";");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, basetab + "    "));

        sb.append(gReadStoreModel(id, classname, model, basetab + "    "));

        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(id);
        sb.append(" != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(pid);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(" + id + ", p");

        sb.append(", ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        // The screenmessage flag is written as a literal true or false into the do_sendmail call.
        boolean isStatusCheck = sendmail.getScreenmessage();
        sb.append(basetab + "        ");
        // __status starts true, so skipping the send leaves it true.
        sb.append("boolean __status = true;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (" + pid +" != null");

        String condition = null;
        Jobrule[] jobrules = sendmail.getJobrule();
        // Only the first jobrule of type "fire" is used; it is appended to the generated condition
        // with &&.
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                if ("fire".equals(jobrule.getType())) {
                    condition = jobrule.getContent();
                    break;
                }
            }
        }
        if (condition != null) {
            try{
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                // A blank expression adds nothing to the condition.
                if(StringUtils.isNotBlank(_expression)){
                    sb.append(" && ").append(_expression);
                }
            }catch(IllegalArgumentException e){
                Object[] o = {model.getId(),e.getMessage(),condition};
                String itemname = e.getMessage();
                if(JavaSourceGenerator.isIncludeWagbyOperator(itemname)){
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                }else{
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model,
                project));
        sb.append(".get(");
        sb.append(pid + ", p), ");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(isStatusCheck);
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p);");
        sb.append(CR);
        gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
