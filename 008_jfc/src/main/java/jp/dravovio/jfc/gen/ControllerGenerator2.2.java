package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract base that emits the Java source of controller methods from the schema action held in
 * the action field. Each g* method returns a source fragment, and an empty string means the method
 * is not emitted at all.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator implements IGeneratorFactory, IActionParameter,
        IGenerateControllerBean, HookProcessor {
    protected Action action;
    /**
     * Hook source that gHook draws on for the "first" and "finish" insertion points of every
     * generated method.
     */
    protected StringBuilder hsb;
    /**
     * Receives each usermethod dispatched by gDoOriginalByUsermethod when its save flag is true,
     * so it must be initialized before that call.
     */
    protected Set<Usermethod> originalMethodSet;

    protected String gRetrieveData(Model rmodel) {

        StringBuilder sb = new StringBuilder();
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.retrievedata"),
                msg_param, rman.getValue("struts.comment.retrievedata.retvalue")));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object retrieveData(");
        sb.append(getActionParameterClassname() + " p) {");
        sb.append(CR);
        String rid = (rmodel != null) ? rmodel.getId() : null;
        String rclassname = (rmodel != null) ? AppSchemaUtil
                .getClassname(rmodel) : null;
        // The "first" hook is emitted before the null check, so it runs even when the generated
        // method ends up returning null.
        sb.append(gHook("retrieveData", "first", "        ", hsb));
        // With no retrieve model the body is just "return null;", and the "finish" hook is not
        // emitted on this path.
        if (rid == null) {
            sb.append("        ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        sb.append("        ");
        sb.append(rclassname);
        sb.append(" ");
        sb.append(rid);
        sb.append(" = null;");
        sb.append(CR);
        // Subclass extension point, emitted right after the variable declaration and before any
        // multipart or creation code.
        sb.append(gRetrieveDataHook(rmodel, "        "));
        if (action.getMultipart() && rid != null) {
            sb.append("        ");
            sb.append("MultiPartForm multi = (MultiPartForm)p.pageMap");
            sb.append(".get(BaseController.MultiPagemapName);");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (multi != null && multi.isMultipartContent(p.request)) {");
            sb.append(CR);
            Model smodel = AppSchemaUtil.getStoreModel(rmodel);
            sb.append("            ");
            sb.append("// " + rman.getValue("struts.comment.addSendFilenameList"));
            sb.append(CR);
            sb.append("            ");
            // The filename list is created once and then kept in pageMap, so later multipart
            // requests on the same page add to the same list.
            sb.append("FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (filenamelist == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("filenamelist = FilenameList.create(\"");
            sb.append(StringUtil.convertJavaString(smodel.getId()));
            sb.append("\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (multi != null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("filenamelist.addSendFilenameList(multi.getFileList());");
            sb.append(CR);
            sb.append("            ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("                ");
            sb.append("logger.error(\"multipartform is null. skip adding filelist.\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // The instanceof checks are order-sensitive. An update_base generator takes this branch
        // even if it also matches the showList test below.
        if (this instanceof ControllerGenerator2_update_base) {
            Model model = getStoreModel();
            String sclassname = AppSchemaUtil.getClassname(model);
            String spackagename = AppSchemaUtil
                    .getPackagename(model, project);
            
            // Lookup order is a prepared presentation object first, then a stored entity converted
            // with s2p, and only then a newly created object.
            sb.append("        ").append(rid).append(" = (").append(rclassname).append(") p.request.getAttribute(\"__jfc_retrieveData_entityp\");").append(CR);
            sb.append("        ").append("if (").append(rid).append(" == null) {").append(CR);
            sb.append("            ").append(spackagename).append(sclassname).append(" entity =").append(CR);
            sb.append("                ").append("(").append(spackagename).append(sclassname).append(") p.request.getAttribute(\"__jfc_retrieveData_entity\");").append(CR);
            sb.append("            ").append("if (entity == null) {").append(CR);
            String[] codes = {
                    "jp.dravovio.jfc.app.CreateObjectHelper<"+rclassname+"> createObjectHelper = "+AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper")+";",
                    "Boolean b = (Boolean) p.request.getAttribute(RelationUseAttrName);",                    
                    "if (b != null && b.booleanValue()) {",
                    "    "+rid+" = createObjectHelper.createObjectDoGetXml(p);",
                    "} else {",
                    "    "+rid+" = createObjectHelper.createObject(p);",
                    "}",                    
            };
            for (String code:codes) {
                sb.append("                ").append(code).append(CR);    
            }
            
            sb.append("            ").append("} else {").append(CR);
            sb.append("                ").append(rid).append(" = getPHelper().s2p(entity, p, IPresentationHelper.SHOW);").append(CR);            
            sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
        } else if ((this instanceof ControllerGenerator2_showList) && !(this instanceof ControllerGenerator2_download) && !(this instanceof ControllerGenerator2_updateList)) {
            sb.append("        ");
            sb.append(rid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObject(p);");
            sb.append(CR);
            sb.append("        ").append("if (").append(rid).append(" == null && ").append("JFCUtils.isRestAPI(p)").append(") {").append(CR);
            sb.append("            ").append(rid).append(" = (").append(rclassname).append(") p.request.getAttribute(getConditionPRequestName());").append(CR);
            sb.append("        ").append("}").append(CR);
            
        } else {
            sb.append("        ");
            sb.append(rid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper"));
            sb.append(".createObject(p);");
            sb.append(CR);
        }
        sb.append(gHook("retrieveData", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return (Object)");
        sb.append(rid);
        sb.append(";");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Returns an empty string by default, so nothing is inserted unless a subclass overrides it.
     */
    protected String gRetrieveDataHook(Model model, String basetab) {
        return "";
    }

    /**
     * Builds getForwardUrl from the forward mappings of type "cmd" only. It returns an empty
     * string when there is no forward or no such mapping, and then the method is not overridden.
     */
    protected String gForwardUrl(Action action) {

        StringBuilder sb = new StringBuilder();
        // A TreeMap makes the generated startsWith checks run in sorted pattern order. A pattern
        // that is a prefix of another sorts first and wins, so with "Show" and "ShowList" an
        // action "ShowList1" gets the URL for "Show".
        Map<String, String> urlMap = new TreeMap<String, String>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return sb.toString();
        }
        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            for (int i = 0; i < mappings.length; i++) {
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if ("cmd".equals(_type)) {
                    String pattern = mapping.getPattern();
                    String actionType = null;
                    if (pattern.startsWith("Copy")) {
                        actionType = "copy";
                    } else if (pattern.startsWith("Update")) {
                        actionType = "update";
                    } else if (!pattern.startsWith("Show")) {
                        urlMap.put(pattern, "null");
                        continue;
                    } else {
                        actionType = "show";
                    }
                    // For example, the pattern "UpdateFoo" yields the code getForwardHeader() +
                    // ".update".
                    urlMap.put(pattern, "getForwardHeader() + \"." + actionType + "\"");
                }
            }
        }
        if (urlMap.size() == 0) {
            return sb.toString();
        }

        String[] msg_param = { "action" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.forwardurl"), msg_param, "url name" ));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String getForwardUrl(String action) {");
        sb.append(CR);
        String pattern = null;
        String url = null;
        Iterator<String> it = urlMap.keySet().iterator();
        while (it.hasNext()) {
            pattern = it.next();
            url = urlMap.get(pattern);
            sb.append("        ");
            sb.append("if (action.startsWith(\"" + StringUtil.convertJavaString(pattern) + "\")) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return " + url + ";");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Builds getForwardName from every non-"cmd" mapping with a non-blank type. It returns an
     * empty string when none qualify.
     */
    protected String gForwardName(Action action) {

        StringBuilder sb = new StringBuilder();
        // Insertion order keeps the generated if/else chain in schema order. A repeated type keeps
        // its first position, but the name from its last occurrence is used.
        Map<String, String> nameMap = new LinkedHashMap<String, String>();
        Forward forward = AppSchemaUtil.getForward(action);
        if (forward == null) {
            return sb.toString();
        }
        if (forward != null) {
            Mapping[] mappings = forward.getMapping();
            for (int i = 0; i < mappings.length; i++) {
                Mapping mapping = mappings[i];
                String _type = mapping.getType();
                if (!"cmd".equals(_type)) {
                    String name = mapping.getName();
                    if (name == null || name.length() == 0) {
                        // An empty or missing name falls back to the mapping content.
                        name = mapping.getContent();
                    }
                    String type = mapping.getType();
                    if (StringUtils.isBlank(type)) {
                        // nop
                    } else {
                        if ("wizard".equals(type)) {
                            // Wizard pages get distinct keys. With pagenum 2, type "wizard"
                            // becomes "wizard2" and the name gets the same suffix.
                            type += mapping.getPagenum();
                            name += mapping.getPagenum();
                        }
                        nameMap.put(type, name);
                    }
                }
            }
        }
        if (nameMap.size() == 0) {
            return sb.toString();
        }

        boolean isInsUpAction = false;
        if (action.getType().equals("copy") || action.getType().equals("insert")
                || action.getType().equals("update")) {
            isInsUpAction = true;
        }

        String[] msg_param = { "type mapping type" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.forwardname"), msg_param, "name"));
        sb.append("    ").append("public String getForwardName(String type) {").append(CR);
        String pattern = null;
        String name = null;
        Iterator<String> it = nameMap.keySet().iterator();
        int count = 0;
        while (it.hasNext()) {
            pattern = it.next();
            name = nameMap.get(pattern);
            // For example, "list.page" becomes "list".
            if (name.endsWith(".page")) {
                name = name.substring(0, name.length() - ".page".length());
            }
            sb.append("        ");
            if (count > 0) {
                sb.append("} else ");
            }
            sb.append("if (\"").append(pattern).append("\".equals(type)) {").append(CR).append("            ");
            // The order of these branches matters. For copy, insert and update actions the
            // redirect rules are checked before the reserved-name rule, so a reserved name under
            // "normal" still becomes "redirect:<name>.do".
            if (pattern.equals("normal") && isInsUpAction) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (pattern.equals("lock_error") && isInsUpAction && ViewsXmlGenerator.isReservedForwardName(name)) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (pattern.equals("updatenext") && isInsUpAction) {
                sb.append("return \"redirect:").append(name).append(".do\";").append(CR);
            } else if (ViewsXmlGenerator.isReservedForwardName(name)) {
                sb.append("return \"").append(name).append("\";").append(CR);
            } else if ("confirm".equals(pattern) && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                // Under Thymeleaf a copy confirmation reuses the insert template. For example,
                // "confirmCopyFoo" becomes "confirmInsertFoo".
                if ("copy".equals(action.getType()) && name.startsWith("confirmCopy")) {
                    name = "confirmInsert" + name.substring("confirmCopy".length());
                }
                sb.append("return getModelId() + \"/").append(name).append("\";").append(CR);
            } else if (pattern.equals("wizardFirstpageInput") && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                sb.append("return getModelId() + \"/\" + getForwardHeader() + 1;").append(CR);
            } else if ((
                    "printScreen".equals(pattern) ||
                    "printListScreen".equals(pattern) ||
                    "subWindowShow".equals(pattern)
                    ) && AppSchemaUtil.isUseThymeleaf(this.project, action)) {
                sb.append("return getModelId() + \"/").append(pattern).append("\" + StringUtil.capFirst(getModelId());").append(CR);
            } else {
                sb.append("return getForwardHeader() + \".").append(pattern).append("\";").append(CR);
            }
            count++;
        }
        if (count > 0) {
            sb.append("        ").append("}").append(CR);
        }
        sb.append("        ").append("return null;").append(CR).append("    ").append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * Builds getCommand. If no branch was counted, the whole method is dropped, hooks included,
     * but do_original is still appended when a UserDefined op was seen.
     */
    protected String gCommand() {

        StringBuilder sb = new StringBuilder();
        Command command = AppSchemaUtil.getCommand(action);
        boolean isUserDefined = false;
        String[] msg_param = { "p " + getActionParameterClassname() };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.command"), msg_param, "Command"));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public CommandType getCommand(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("CommandType cmd = super.getCommand(p);");
        sb.append(CR);
        sb.append(gHook("getCommand", "first", "        ", hsb));
        sb.append("        ");
        // The closing brace below is emitted without a line break, so each op with an action or
        // referrer becomes an "else if" chained to this REST check. REST requests therefore skip
        // all of them.
        sb.append("if (isRest(p.request)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("// do nothing");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        String _default = null;
        int count = 0;
        if (command != null) {
            Op[] operations = command.getOp();
            _default = command.getDefault();
            if (_default != null && _default.startsWith("CMD_")) {
                // For example, "CMD_Show" becomes "CommandType.Show".
                _default = "CommandType." + _default.substring("CMD_".length());
            }
            String _action = null;
            String _referrer = null;
            String _id = null;
            String _type = null;
            String _forward = null;
            ArrayList<Op> nulloplist = new ArrayList<Op>();
            for (int i = 0; i < operations.length; i++) {
                _action = operations[i].getAction();
                _referrer = operations[i].getReferrer();
                _id = operations[i].getContent();
                _forward = operations[i].getForward();
                // A UserDefined op whose forward names a different action is skipped entirely. It
                // adds no branch and does not trigger do_original generation.
                if (_forward != null && "CommandType.UserDefined".equals(_id) && !action.getId().equals(_forward)) {
                    continue;
                }
                if (_id != null && _id.startsWith("CMD_")) {
                    _id = "CommandType." + _id.substring("CMD_".length());
                }
                _type = operations[i].getType();
                if ("CommandType.UserDefined".equals(_id)) {
                    isUserDefined = true;
                }
                // Ops with neither an action nor a referrer are held back and emitted after the
                // chain as plain assignments. They override any chained result, and the last one
                // wins.
                if (_action == null && _referrer == null) {
                    if (_action == null && _referrer == null) {
                        nulloplist.add(operations[i]);
                    }
                } else {
                    sb.append("else if (");
                    if (_action != null) {
                        // The string "null" means the request action is missing or empty. Any
                        // other value is a prefix match.
                        if ("null".equals(_action)) {
                            sb.append("(p.action == null || p.action.length() == 0)");
                        } else {
                            sb.append("p.action != null && ");
                            sb.append("p.action.startsWith(\"" + StringUtil.convertJavaString(_action) + "\")");
                        }
                        if (_referrer != null) {
                            // "and" and "or" become && and ||. Any other type is inserted as
                            // written, and it is used only when both action and referrer are
                            // present.
                            if ("and".equals(_type)) {
                                _type = "&&";
                            } else if ("or".equals(_type)) {
                                _type = "||";
                            }
                            sb.append(" " + _type + " ");
                        }
                    }
                    if (_referrer != null) {
                        if ("null".equals(_referrer)) {
                            sb.append("(p.referrer == null || p.referrer.length() == 0)");
                        } else {
                            sb.append("\"" + StringUtil.convertJavaString(_referrer) + "\".equals(p.referrer)");
                        }
                    }
                    sb.append(") {");
                    sb.append(CR);
                    sb.append("            ");
                    sb.append("cmd = " + _id + ";");
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("}");
                    count++;
                }
            }
            // This ends the line left open after the last chained brace.
            sb.append(CR);

            for (Op op : nulloplist) {
                _id = op.getContent();
                sb.append("        ");
                sb.append("cmd = " + _id + ";");
                sb.append(CR);
                count++;
            }
        }

        // Insert, update and copy actions switch to the begin event only when nothing matched and
        // the referrer is empty or differs from getStatus(). The schema default is never applied
        // to these types.
        if (action.getType().startsWith("insert") || action.getType().startsWith("update")
                || action.getType().startsWith("copy")) {
            String beginEvent = null;
            if (action.getType().startsWith("insert") || action.getType().startsWith("copy")) {
                beginEvent = "CommandType.BeginInsert";
            } else {
                beginEvent = "CommandType.BeginUpdate";
            }
            sb.append(CR);
            // In a wizard, a referrer equal to the current status means the user is moving between
            // pages, so Wizard_Next is chosen instead of the begin event.
            if (action.getWizard()) {
                sb.append("        ");
                sb.append("if (cmd == CommandType.None) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("if ((p.referrer == null || p.referrer.length() == 0) ||");
                sb.append(CR);
                sb.append("                ");
                sb.append("!p.referrer.equals(getStatus())) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("cmd = ");
                sb.append(beginEvent);
                sb.append(";");
                sb.append(CR);
                sb.append("            ");
                sb.append("} else {");
                sb.append(CR);
                sb.append("                ");
                sb.append("cmd = CommandType.Wizard_Next;");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                count++;
            } else {
                sb.append("        ");
                sb.append("if (cmd == CommandType.None && ");
                sb.append("((p.referrer == null || p.referrer.length() == 0) ||");
                sb.append(CR);
                sb.append("            ");
                sb.append("!p.referrer.equals(getStatus()))) {");
                sb.append(CR);
                sb.append("            ");
                sb.append("cmd = ");
                sb.append(beginEvent);
                sb.append(";");
                sb.append(CR);
                count++;
            }
            // This closes the outer if block of whichever variant was emitted above.
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        } else {
            // A default of CommandType.None is skipped, since cmd would already hold that value.
            if (_default != null && _default.length() > 0
                    && !"CommandType.None".equals(_default)) {
                sb.append(CR);
                sb.append("        ");
                sb.append("if (cmd == CommandType.None)");
                sb.append(CR);
                sb.append("            ");
                sb.append("cmd = " + _default + ";");
                sb.append(CR);
                count++;
            }
        }

        sb.append(gHook("getCommand", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return cmd;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        if (count == 0) {
            sb = new StringBuilder();
        }

        if (isUserDefined) {
            sb.append(gDoOriginal());
        }
        return sb.toString();
    }

    /**
     * Builds do_original, which dispatches to the per-usermethod methods. Requests that match none
     * of them fall through to do_default and the input forward.
     */
    protected String gDoOriginal() {

        Extension extension = AppSchemaUtil.getExtension(action);
        if (extension == null) {
            return "";
        }
        Usermethod[] usermethods = extension.getUsermethod();
        if (usermethods == null || usermethods.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String[] msg_param = { "p " + getActionParameterClassname(), "o Object" };
        String[] msg_exception = { "IOException", "ServletException" };
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_original"),
                msg_param, "String", msg_exception));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String do_original(" + getActionParameterClassname());
        sb.append(" p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // This joins the exceptions with ", ", giving "throws IOException, ServletException".
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append(gHook("do_original", "first", "        ", hsb));
        gDoOriginalByUsermethod(usermethods, "        ", sb, true);
        sb.append("        ");
        sb.append("do_default(p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(gHook("do_original", "finish", "        ", hsb));
        sb.append("        ");
        sb.append("return (getInputForward(p));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits one if block per usermethod that returns do_original_<name>(p). The actionheader is a
     * prefix match on p.action, the action is an exact match, and when both are given either one
     * is enough.
     */
    protected void gDoOriginalByUsermethod(Usermethod[] usermethods, String basetab, StringBuilder sb,
            boolean saveMethodNameFlag) {
        if (usermethods == null || usermethods.length == 0) {
            return;
        }
        for (int i = 0; i < usermethods.length; i++) {
            Usermethod usermethod = usermethods[i];
            String _action = usermethod.getAction();
            String _actionheader = usermethod.getActionheader();
            String _name = "do_original_" + usermethod.getName();
            sb.append(basetab);
            sb.append("if (");
            if (_actionheader != null) {
                sb.append("p.action.startsWith(\"");
                sb.append(StringUtil.convertJavaString(_actionheader));
                sb.append("\")");
            }
            if (_actionheader != null && _action != null) {
                sb.append(" || ");
            }
            if (_action != null) {
                sb.append("\"");
                sb.append(StringUtil.convertJavaString(_action));
                sb.append("\".equals(p.action)");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("return ");
            sb.append(_name);
            sb.append("(p);");
            sb.append(CR);
            sb.append(basetab);
            sb.append("}");
            sb.append(CR);
            // The recorded usermethods are kept in originalMethodSet for later use by the
            // generator.
            if (saveMethodNameFlag) {
                originalMethodSet.add(usermethod);
            }
        }
        sb.append(CR);
    }

}
