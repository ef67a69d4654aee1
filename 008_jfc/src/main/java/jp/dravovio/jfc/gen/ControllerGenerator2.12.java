package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for controller generators: it builds Java source text for sending mail after an action and
 * for reading primary keys out of the action parameter. The generated code uses p, forward,
 * do_sendmail and logger from the controller it is emitted into.
 */
public abstract class ControllerGenerator2
        extends JavaSourceGenerator
        implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

    protected static Logger logger = LogManager
            .getLogger(ControllerGenerator2.class.getName());

    protected Action action;

    /**
     * Emits code that gets both the store object (id) and the presentation object (pid), then
     * sends mail when pid is non-null and the optional "fire" condition holds. If p.o is already a
     * presentation object, it is converted to store form, recalculated and converted back.
     * Otherwise the key is taken from p.o and the record is read.
     */
    protected String gSendMail_with_db(Sendmail sendmail, Model model, Action targetAction,
            String id, String classname, Model pmodel, String pid, String pclassname,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        String pbean = AppSchemaUtil.createProcessBeanName(id, "show", null, project, true);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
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
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".p2s(");
        sb.append(pid);
        sb.append(", p);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".calc(");
        sb.append(id);
        sb.append(", p, false);");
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
        // The generated key variable is declared here, before gDeclarePrimaryKey emits assignments
        // to it.
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "    "));
        sb.append(basetab + "            ");
        // This check comes after the key extraction. An instanceof test on null is false, so that
        // code cannot fail on a null p.o. The generated method then returns before creating a
        // process bean.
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

        // The flag is written into the generated do_sendmail call as a literal true or false.
        boolean isStatusCheck = sendmail.getScreenmessage();
        sb.append(basetab + "        ");
        // Starts true here but false in the no-db variant. When the send branch is skipped, code
        // after this block sees success.
        sb.append("boolean __status = true;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (");
        sb.append(pid);
        sb.append(" != null");

        String condition = null;
        // Only the first "fire" rule is used as the send condition. Any later "fire" rules are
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
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(" && ").append(_expression);
                }
            } catch (IllegalArgumentException e) {
                Object[] o = { model.getId(), e.getMessage(), condition };

                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("p.request.setAttribute(\"" + id + "\", " + id + ");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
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

    /**
     * Emits the success and fail statements from the job rules. If either set is non-empty, it
     * also emits a run of the update process bean. That update runs whatever the mail status was,
     * because the status only guards the statements themselves.
     */
    private void gSendMailPostProcess(String id, Model model, Sendmail sendmail, StringBuilder sb,
            String basetab) {
        // Rules are grouped by type. A LinkedHashSet keeps their declared order and drops rules
        // that are equal. Only "success" and "fail" are read here, so other types, a null type
        // included, have no effect.
        Map<String, Set<Jobrule>> jobTypeMap = new HashMap<String, Set<Jobrule>>();
        List<String> successList = new ArrayList<String>();
        List<String> failList = new ArrayList<String>();

        Jobrule[] jobrules = sendmail.getJobrule();
        if (jobrules != null && jobrules.length > 0) {
            for (Jobrule jobrule : jobrules) {
                String _type = jobrule.getType();

                Set<Jobrule> jobSet = jobTypeMap.get(_type);
                if (jobSet == null) {
                    jobSet = new LinkedHashSet<Jobrule>();
                    jobTypeMap.put(_type, jobSet);
                }
                jobSet.add(jobrule);
            }
        }

        Set<Jobrule> jobSet = jobTypeMap.get("success");
        createSuccessOrFailExpression(model, jobSet, successList, basetab + "    ");

        jobSet = jobTypeMap.get("fail");
        createSuccessOrFailExpression(model, jobSet, failList, basetab + "    ");

        // No "if (__status)" block is emitted when there are no success statements.
        if (successList.size() > 0) {
            sb.append(basetab);
            sb.append("if (__status) {");
            sb.append(CR);
            outputStatement(successList, sb);
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }
        if (failList.size() > 0) {
            sb.append(basetab);
            sb.append("if (!__status) {");
            sb.append(CR);
            outputStatement(failList, sb);
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        }

        if (successList.size() > 0 || failList.size() > 0) {
            // The update action is looked up through the action field, not the targetAction
            // argument, so that field must be set before this runs.
            Action update_action = AppSchemaUtil.getActionByModelIdAndType(project,
                    action.getIdref(), "update");
            String updatepbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show",
                    update_action, project);
            sb.append(basetab);
            sb.append("ProcessBean _pbean = ");
            sb.append(createNewProcessBeanInstanceCode(updatepbean));
            sb.append(";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("_pbean.setActionParameter(p);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("_pbean.setParameter(\"");
            sb.append(id);
            sb.append("\", ");
            sb.append(id);
            sb.append(");");
            sb.append(CR);
            sb.append(ControllerGenerator2_update.gSetPrimaryKey4Pbean_update("_pbean", update_action,
                    id, basetab, project));
            sb.append(CR);

            sb.append(basetab);
            sb.append("String _errmsg = null;").append(CR);
            sb.append(basetab);
            // A SecurityException is rethrown as it is. Any other exception becomes an error
            // message and a warning log. The finally block releases the bean either way.
            sb.append("try {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_errmsg = (String)_pbean.process();");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} catch (SecurityException e) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("throw e;");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_errmsg = convertErrorMessage(e");
            sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(model,
                    project));
            sb.append(");");
            sb.append(CR);

            sb.append(basetab + "    ");
            sb.append("logger.warn(JFCUtils.logmsg(p, _errmsg.toString()), e);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("} finally {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("_pbean.release();");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);

            // When a presentation model exists, the updated object is stored in the request under
            // that model's id.
            Model rmodel = AppSchemaUtil.getPresentationModel(project, model);
            if (rmodel != null) {
                String rid = rmodel.getId();
                sb.append(basetab);
                sb.append("p.request.setAttribute(\"");
                sb.append(rid);
                sb.append("\", ");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                sb.append(".s2p(" + id + ", p");
                sb.append(", ");
                sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
                sb.append(".SHOW");
                sb.append("));");
            }
        }
    }

    /**
     * Joins statements with line breaks between them and none after the last, so the caller
     * appends the final CR. For example, 3 statements give 2 separators.
     */
    private void outputStatement(List<String> expressionList, StringBuilder sb) {
        int size = expressionList.size();
        for (int i = 0; i < size; i++) {
            String s = expressionList.get(i);
            sb.append(s);
            if (size > 1 && i < size - 1) {
                sb.append(StringUtil.CR);
            }
        }
    }

    /**
     * Each rule gives one statement, indented and ending in ";". A blank expression still adds an
     * empty entry, which shows up as an empty line. A rule that fails to parse is skipped with a
     * warning, and the remaining rules are still processed.
     */
    private void createSuccessOrFailExpression(Model model, Set<Jobrule> jobSet,
            List<String> list, String mtab) {
        if (jobSet != null && jobSet.size() != 0) {
            Iterator<Jobrule> it = jobSet.iterator();
            while (it.hasNext()) {
                Jobrule jobrule = it.next();
                String _content = jobrule.getContent();
                try {
                    _content = JavaSourceGenerator.replaceSpecialVariable(_content);
                    String _expression = JavaSourceGenerator.parsePlaceHolder(_content, model);
                    if (StringUtils.isNotBlank(_expression)) {
                        _expression = mtab + _expression + ";";
                    } else {
                        _expression = "";
                    }
                    list.add(_expression);
                } catch (IllegalArgumentException e) {
                    Object[] o = { model.getId(), e.getMessage(), _content };

                    String itemname = e.getMessage();
                    if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                        logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                    } else {
                        logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                    }
                }
            }
        }
    }

    /**
     * Returns Java source for the mail id argument. A plain id becomes an escaped string literal.
     * An id starting with "TEMPLATE" becomes idref followed by a getter call for the item named
     * inside it, so the id is resolved at run time.
     */
    protected String getProperSendmailId(Sendmail sendmail) {
        String id = sendmail.getId();
        if (!id.startsWith("TEMPLATE")) {
            return "\"" + StringUtil.convertJavaString(id) + "\"";
        }

        String cnt = JavaSourceGenerator.getContentInParentheses(id);
        String itemname = JavaSourceGenerator.getContentInPlaceHolder(cnt);
        // If no item name is found, an empty string literal is emitted and an error is logged, so
        // generation continues.
        if (itemname == null) {
            Object[] o = { sendmail.getId() };
            logger.error(rman.getValue("struts.sendmail.id.usetemplate.fail", o));
            return "\"\"";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(sendmail.getIdref());
        sb.append(JavaSourceGenerator.getterFullMethod(itemname));
        return sb.toString();
    }

    /**
     * Emits the send for the case where the store object id is already in scope. It is converted
     * to a presentation object only inside the guarded block.
     */
    protected String gSendMail_without_db(Sendmail sendmail, Model model, Action targetAction,
            String id, String classname, Model pmodel, String pid, String pclassname,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        boolean isStatusCheck = sendmail.getScreenmessage();
        String variablename = pid + "_sendmail";
        sb.append(basetab + "        ");
        sb.append("boolean __status = false;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (" + id + " != null");

        String condition = null;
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
                condition = JavaSourceGenerator.replaceSpecialVariable(condition);
                String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
                if (StringUtils.isNotBlank(_expression)) {
                    sb.append(" && ").append(_expression);
                }
            } catch (IllegalArgumentException e) {
                Object[] o = { model.getId(), e.getMessage(), condition };

                String itemname = e.getMessage();
                if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
                    logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
                } else {
                    logger.warn(rman.getValue("placeholder.itemname.notfound", o));
                }
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(AppSchemaUtil.getPackagename(pmodel, project));
        sb.append(pclassname);
        sb.append(" ");
        sb.append(variablename);
        sb.append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
        sb.append(".s2p(" + id + ", p");
        sb.append(", ");
        sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("__status = do_sendmail(");
        sb.append(getProperSendmailId(sendmail));
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
        sb.append(".get(");
        sb.append(variablename + ", p), ");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(isStatusCheck);
        sb.append(",");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p);");
        sb.append(CR);
        // Delete controllers send the mail but never emit the success and fail handling or the
        // follow-up update.
        if (!(this instanceof ControllerGenerator2_delete)) {
            gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");
        }
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits code that fills the key variable from p.o. It uses the store object's key fields when
     * p.o is of classname, or the string itself when p.o is a String. For any other type, the
     * variable keeps its previous value.
     */
    protected String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab) {
        StringBuilder sb = new StringBuilder();
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        sb.append(basetab + "        ");
        sb.append("if (p.o instanceof " + classname + ") {");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "            ",
                "((" + classname + ")(p.o))", project));
        sb.append(basetab + "        ");
        sb.append("} else if (p.o instanceof String) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(pkey_name + " = (String)(p.o);");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Uses "sb" as the buffer name and the default key variable name.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, Project project) {
        return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, "sb", null,
                project);
    }

    /**
     * Turns off key encoding for composite keys.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, String bufname, String varname, Project project) {
        return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, bufname, varname,
                project, false);
    }

    /**
     * A single key is assigned directly. Composite keys are appended to a StringBuilder named
     * bufname, with PrimaryKeyUtils.PKEY_SEPARATOR() between parts and none at the end, and the
     * result is then assigned. A non-null varname replaces the generated variable name.
     */
    protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys,
            String basetab, String instancename, String bufname, String varname, Project project,
            boolean encodepkey) {
        StringBuilder sb = new StringBuilder();
        String pkey_name = null;
        String pkey_type = null;
        bufname = bufname == null ? "sb" : bufname;
        if (pkeys != null && pkeys.length == 1) {
            pkey_name = varname == null ? AppSchemaUtil.createFullPrimaryKeyName(pkeys[0])
                    : varname;
            // For a single key no declared type is passed, so the type comes from the model alone.
            pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);
            gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_type);
        } else {
            pkey_name = varname == null ? AppSchemaUtil.createPrimaryKeyName(pkeys) : varname;
            sb.append(basetab);
            sb.append("StringBuilder ");
            sb.append(bufname);
            sb.append(" = new StringBuilder();");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);
                gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, _name, _type,
                        encodepkey);
                // The separator goes only between parts. With 3 keys the emitted order is key1,
                // sep, key2, sep, key3.
                if (i < pkeys.length - 1) {
                    sb.append(basetab);
                    sb.append(bufname);
                    sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }
            sb.append(basetab);
            sb.append(pkey_name + " = ");
            sb.append(bufname);
            sb.append(".toString();");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Emits one branch per key item that returns the value when itemname matches. In the composite
     * case the buffer is declared once before all branches, and each branch appends only its own
     * item before returning.
     */
    protected static String gDeclarePrimaryKeyItemname(String classname, Model model,
            PrimaryKey[] pkeys, String basetab, String instancename, String bufname,
            Project project) {
        StringBuilder sb = new StringBuilder();
        // An empty key array goes to the composite branch, which then emits just the buffer
        // declaration.
        if (pkeys.length == 1) {
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            String pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);
            sb.append(basetab);
            sb.append("if (\"" + pkey_name + "\".equals(itemname)) {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);
            gDeclarePrimaryKeySingle(basetab + "    ", instancename, project, sb, pkey_name,
                    pkey_type);
            sb.append(basetab + "    ");
            sb.append("return " + pkey_name + ";");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
        } else {
            bufname = bufname == null ? "sb" : bufname;
            sb.append(basetab);
            sb.append("StringBuilder ");
            sb.append(bufname);
            sb.append(" = new StringBuilder();");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);

                sb.append(basetab);
                sb.append("if (\"" + _name + "\".equals(itemname)) {");
                sb.append(CR);
                gDeclarePrimaryKeyMulti(basetab + "    ", instancename, bufname, project, sb, _name,
                        _type);
                sb.append(basetab + "    ");
                sb.append("return sb.toString();");
                sb.append(CR);
                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the lock key name by joining item names with the key separator. For names that have a
     * child part, only that child part is used. For example, {"a", "b"} gives "a" + separator +
     * "b", and an empty array gives "".
     */
    protected static String createDatalockKeyName(String[] mitemnames) {
        StringBuilder pkeynamebuf = new StringBuilder();
        for (int i = 0; i < mitemnames.length; i++) {
            if (AppSchemaUtil.hasChildPart(mitemnames[i])) {
                pkeynamebuf.append(AppSchemaUtil.getChildPart(mitemnames[i]));
            } else {
                pkeynamebuf.append(mitemnames[i]);
            }
            if (i + 1 < mitemnames.length) {
                pkeynamebuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        return pkeynamebuf.toString();
    }

}
