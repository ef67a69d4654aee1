/*
 * Generates the Java source text of a combo-box "show" helper method, which turns a stored code
 * into an r_code object holding the code's id, display content, validity, priority and a chosen
 * flag. The constructor decides whether the generated method may reuse a record already placed in
 * the request, and that decision changes the declared signature in do_declare_method and the body
 * built by process. process picks one of three body shapes: a single call to the framework's
 * combo_show when many cache conditions hold, a direct echo of the code when id and content are
 * the same field, or an explicit entityService.findById lookup. The lookup body then builds
 * r_code, with an extra restrict check when the item depends on another field (fid). checkExist
 * emits an optional existence lookup for the echo path, and compatibility keys can switch it off.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_s2p_storeref_combo_show extends HelperGenerator_s2p_storeref_combo {
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_storeref_combo_show.class.getName());
    /**
     * Set by the constructor when a restrict parameter maps a field onto itself. It then adds a
     * boolean parameter to the generated method, adds a request-attribute read to its body, and
     * turns off the dummy transaction template.
     */
    private boolean useRequestAttribute = false;

    /**
     * Returns the opposite of useRequestAttribute. process treats the transaction-template layout
     * as active only when this and isUseTransactionTemplate() are both true.
     */
    @Override
    protected boolean isUseTransactionTemplateDummy() {
        if (useRequestAttribute) {
            return false;
        }
        return true;
    }

    /**
     * After the parent constructor has set sid and the other shared fields, this enables
     * useRequestAttribute only when three things hold: the item has a restrict parameter list,
     * that list's action exists and refers to sid, and at least one restrict parameter has a
     * source equal to its target. It stops at the first such parameter, so duplicates change
     * nothing.
     */
    public HelperGenerator_s2p_storeref_combo_show(Project project, Model model, Modelitem item, Model rmodel,
            Model smodel, int nestlevel, String id, String rid, Relation relation) {
        super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);

        Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(item);
        if (restrictparamlist != null) {
            Action restrictAction = AppSchemaUtil.getAction(project, restrictparamlist.getActionId());
            if (restrictAction != null && restrictAction.getIdref().equals(sid)) {
                Restrictparam[] restrictparams = AppSchemaUtil.getRestrictparam(item);
                if (ArrayUtils.isNotEmpty(restrictparams)) {
                    for (Restrictparam restrictparam : restrictparams) {
                        if (restrictparam.getSource().equals(restrictparam.getTarget())) {
                            useRequestAttribute = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * process builds no declaration of its own. do_declare_method compares against this value to
     * decide whether to rewrite the declaration.
     */
    @Override
    protected String getType() {
        return "show";
    }

    /**
     * ヘルパーの種類別のコメントのメッセージキーを取得します。
     *
     * @return ヘルパーの種類別のコメントのメッセージキー
     */
    @Override
    protected String getHelperCommentKey() {
        return "helper.comment.1combobox";
    }

    @Override
    protected String do_declare_method_rettype() {
        return "";
    }

    /**
     * Without a dependent field the bean is prepared as a single show. With fid set it becomes
     * showList, which matches the restrict-conditional body that process emits in that case.
     */
    @Override
    protected String do_ready_pbean_type() {
        if (fid == null) {
            return "show";
        } else {
            return "showList";
        }
    }
    /**
     * Lets the parent write the declaration into a scratch buffer first. When the
     * request-attribute mode is on, this splits it into two methods: the original signature, whose
     * body forwards to an overload with useRequestAttribute set to false, and that overload, which
     * takes the extra boolean ahead of ActionParameter p and receives the real body.
     */
    @Override
    protected void do_declare_method(StringBuilder sb, String basetab) {
        StringBuilder sb0 = new StringBuilder();
        super.do_declare_method(sb0, basetab);

        if ("show".equals(getType()) && useRequestAttribute) {
            String tmp = sb0.toString();
            int p1 = tmp.indexOf("*/");
            int p2 = tmp.substring(p1).indexOf("public ");
            String tmp2 = tmp.substring(p1 + p2 + "public ".length());
            int p3 = tmp2.indexOf(" ");
            int p4 = tmp2.lastIndexOf("(");
            // For a declaration tail such as "Foo getX(String code, ActionParameter p) {", p3
            // falls after "Foo" and p4 on the last "(", which gives "getX(". tmp3 then becomes
            // "String code,", the parameters that come before ActionParameter.
            String methodName_pre = tmp2.substring(p3 + 1, p4 + 1);
            int p5 = tmp2.lastIndexOf("ActionParameter p)");
            String tmp3 = tmp2.substring(p4 + 1, p5).trim();

            sb.append(sb0);
            sb.append("        ");
            sb.append("return ").append(methodName_pre);

            // Each parameter in tmp3 ends with a comma, so each pass drops the type before the
            // first space and keeps the name. For "String code," this appends "code, ", and the
            // call becomes "return getX(code, false, p);".
            while(true) {
                int p6 = tmp3.indexOf(",");
                if (p6 < 0) {
                    break;
                }
                String tmp4 = tmp3.substring(0, p6);
                int p7 = tmp4.indexOf(" ");
                sb.append(tmp4.substring(p7 + 1)).append(", ");
                tmp3 = tmp3.substring(p6+1).trim();
            }
            // The forwarding call passes false, so callers of the original signature never read
            // the request attribute.
            sb.append("false, p);").append(CR);
            sb.append("    ");
            sb.append("}").append(CR).append(CR);

            // Repeats everything before the last "ActionParameter", including the doc comment and
            // the method name, and then swaps in the longer parameter list. The body that process
            // appends therefore belongs to the overload.
            int p7 = tmp.lastIndexOf("ActionParameter");
            sb.append(tmp.substring(0, p7));
            sb.append("boolean useRequestAttribute, ActionParameter p) {");
            sb.append(CR);
        } else {
            sb.append(sb0);
        }
    }

    /**
     * Returns "" when the generator was marked invalid or the relation has no content field, so
     * callers must accept an empty helper. The text otherwise contains the declaration, one of
     * three body shapes and the closing brace followed by two line breaks.
     */
    @Override
    protected String process(String basetab) {
        if (invalidFlag)
            return "";

        if (this.rolecontent == null) {
            return "";
        }

        // pitem is the model's own item with this name. The check-reference test and the class
        // name passed to combo_show both read from it.
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        boolean useCache = true;
        useCache = getUseCache(sid, smodel, varname, AppSchemaUtil.getStoreModel(model), item, project);
        // Caching starts from getUseCache and is then switched off for three cases: a multi-part
        // key (more than one type token), an item with a check reference, or a model whose
        // showcache compatibility key is false. Each test can only clear the flag, never set it.
        if (AppSchemaUtil.getParameterAsToken(type).length > 1) {
            useCache = false;
        }

        if (AppSchemaUtil.hasCheckReference(pitem)) {
            useCache = false;
        }

        if (!CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.showcache." + model.getId())) {
            useCache = false;
        }

        CacheType cacheType = AppSchemaUtil.getCacheType(project);

        // item_type is the Java type of the key field. It chooses between the framework path and
        // the echo path, and it decides whether the echoed content needs a conversion call.
        String item_type = AppSchemaUtil.getModelitemType(sid, item, "roleid", true);

        StringBuilder sb = new StringBuilder();
        do_declare_method(sb, basetab);

        boolean useI18n = AppSchemaUtil.isI18NContent(item);

        // The framework shortcut needs every one of these conditions at once. They require a
        // single-part String, int or long key with no dependent field, so a composite key, date
        // type, restrict dependency, i18n content or sub-database sends generation to the explicit
        // lookup code further down.
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
                && sstoragetype == 5
                && AppSchemaUtil.getParameterAsToken(type).length == 1 //primary key
                && (JavaSourceGenerator.isStringType(item_type) || "int".equals(item_type) || "long".equals(item_type))
                && fid == null //self only
                && !"search".equals(relation.getType()) //not search
                && !relation.getSelfsearch() // not self combo selection
                && useCache // use cache
                && (cacheType == CacheType.Classic || cacheType == CacheType.Slim) // use classic or slim cache
                && !useRequestAttribute // useRequestAttribute is false. use cache and set restrict condition(dependence model)
                && !useI18n // not use i18n content
                && StringUtils.isBlank(smodel.getSubdatabase())) {
            //combo_show
            StringBuilder tmp = new StringBuilder();
            // do_ready_pbean output is produced only so the entity service name can be read out of
            // it. The fragment is thrown away and never reaches sb.
            do_ready_pbean(tmp, "", true);
            String entityServiceName = getEntityServiceNameFromCodeSegment(tmp.toString());

            tmp = new StringBuilder();
            do_ready_targetItem(tmp, "");
            String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());

            tmp = new StringBuilder();
            // The id and content setters are indented 20 spaces because they end up inside the
            // process method of the anonymous RCodeIdContentProcessor emitted below.
            createSetId2RCode(tmp, "                    ", sid, roleid, rolecontent, smodel, project);
            String setIdCode = tmp.toString();

            tmp = new StringBuilder();
            createSetContentByRolecontent(tmp, "                    ", "r_code", sid,
                    rolecontents, smodel);
            String setContentCode = tmp.toString();
            
            // The content-setting code is placed inside the anonymous class emitted below, and
            // such code may use an enclosing parameter only if it is final or effectively final.
            // The declaration's p is therefore marked final when that code contains _org_content.
            // A match at index 0 is not counted because the test is > 0.
            if (setContentCode.indexOf("_org_content") > 0) {
                int ptr = sb.indexOf("ActionParameter p");
                if (ptr > 0) {
                    sb.replace(ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
                }
            }

            // Wraps the id and content code in an anonymous RCodeIdContentProcessor, typed with
            // the r_code class and the store class. Its process method receives r_code and the
            // loaded record as _sid, which are the names the wrapped code expects.
            tmp = new StringBuilder();
            tmp.append("            ").append("new RCodeIdContentProcessor<");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname).append(",");
            tmp.append(spackagename);
            tmp.append(sclassname).append(">() {").append(CR);
            tmp.append("                ").append("@Override").append(CR);
            tmp.append("                ").append("public void process (");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname);
            tmp.append(" r_code, ");
            tmp.append(spackagename);
            tmp.append(sclassname);
            tmp.append(" ").append("_" + sid).append(") {").append(CR);
            //set attribute
            tmp.append(setIdCode);
            tmp.append(setContentCode);
            tmp.append("                ").append("}").append(CR);
            tmp.append("            ").append("}");
            String setRCode = tmp.toString();

            //roleValidCode
            String roleValidCode = gRoleValidCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(roleValidCode)) {
                tmp = new StringBuilder();
                tmp.append("            ").append("new RCodeValidProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(",");
                tmp.append(spackagename);
                tmp.append(sclassname).append(">() {").append(CR);
                tmp.append("                ").append("@Override").append(CR);
                tmp.append("                ").append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname);
                tmp.append(" r_code, ");
                tmp.append(spackagename);
                tmp.append(sclassname);
                tmp.append(" ").append("_" + sid).append(") {").append(CR);
                // set role valid
                tmp.append(roleValidCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                roleValidCode = tmp.toString();
            }

            // rolePriorityCode
            String rolePriorityCode = gRolePriorityCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(rolePriorityCode)) {
                tmp = new StringBuilder();
                tmp.append("            ").append("new RCodePriorityProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(",");
                tmp.append(spackagename);
                tmp.append(sclassname).append(">() {").append(CR);
                tmp.append("                ").append("@Override").append(CR);
                tmp.append("                ").append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname);
                tmp.append(" r_code, ");
                tmp.append(spackagename);
                tmp.append(sclassname);
                tmp.append(" ").append("_" + sid).append(") {").append(CR);
                // set role priority
                tmp.append(rolePriorityCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                rolePriorityCode = tmp.toString();
            }

            // slim code
            sb.append(basetab + "        ");
            // With a circular reference the call is bracketed by setting and then removing the
            // skipBeforeShow attribute for the referenced store model. That means the result must
            // go into a local variable before the method can return it.
            if (circularReference) {
                sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow_").append(
                        refstoremodel.getId()).append("\", Boolean.TRUE);");
                sb.append(CR);
                sb.append(basetab + "        ");
                if (needsOutputPackagename) {
                    sb.append(packagename);
                }
                sb.append(pre_mitem_classname).append(" ");
                sb.append("_" + StringUtil.uncapFirst(pre_mitem_classname)).append(" = ");
            } else {
            sb.append("return ");
            }

            // combo_show_tran replaces combo_show whenever a transaction template is in use. The
            // argument list is the same in both cases.
            if (isUseTransactionTemplate()){
                sb.append("combo_show_tran(");
            } else {
                sb.append("combo_show(");
            }
            // The arguments come in a fixed order that the framework method relies on: item class
            // name, r_code class, store class, entity service name, code, target item names,
            // content processor, valid processor or null, priority processor or null, cache class,
            // and then p.
            sb.append("\"").append(AppSchemaUtil.getModelitemClassname(pitem)).append("\", ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname).append(".class, ").append(CR);
            sb.append(basetab + "            ").append(spackagename).append(sclassname).append(".class,").append(CR);
            sb.append(basetab + "            ").append("\"").append(entityServiceName).append("\",").append(CR);
            sb.append(basetab + "            ").append("code,").append(CR);
            sb.append(basetab + "            ").append("new String[] ").append(targetItem4refmodel).append(",")
               .append(CR);
            //setContent
            sb.append(basetab).append(setRCode).append(",").append(CR);
            //setInvalid
            if (StringUtils.isNotEmpty(roleValidCode)) {
                sb.append(basetab).append(roleValidCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ").append("null").append(",")
                   .append(CR);
            }
            //rolePriority
            if (StringUtils.isNotEmpty(rolePriorityCode)) {
                sb.append(basetab).append(rolePriorityCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ").append("null").append(",")
                   .append(CR);
            }
            
            sb.append(basetab + "            ").append(sp_packagename4cache).append(pre_mitem_classname4cache+".class,").append(CR);
            sb.append(basetab + "            ").append("p);").append(CR);
            // Removes the skipBeforeShow marker only after combo_show has returned and then
            // returns the saved local. Returning before this would leave the marker in the
            // request.
            if (circularReference) {
                sb.append(basetab + "        ");
                sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_").append(
                refstoremodel.getId()).append("\");");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("return ").append("_" + StringUtil.uncapFirst(pre_mitem_classname)).append(";");
                sb.append(CR);
            }
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }

        // Everything from here on is the explicit path, used when the framework shortcut is ruled
        // out. The generated null check for the code and the r_code declaration come first, and
        // every later branch depends on them.
        do_nullcheck_codevar(sb, basetab);
        do_set_r_code_var(sb, basetab);
        // Declares _sid as null up front unless the transaction-template layout is active. In that
        // layout the findById line declares _sid itself by putting the store class name in front
        // of it.
        if (!isUseTransactionTemplate() || !isUseTransactionTemplateDummy()) {
            sb.append(basetab + "        ");
            sb.append(spackagename);
            sb.append(sclassname);
            sb.append(" ");
            sb.append("_" + sid);
            sb.append(" = null;");
            sb.append(CR);
        }

        // When the key is a single non-date field whose content is the id itself, with no
        // dependency, restriction, validity, priority, i18n or check reference, there is no
        // display text to look up. The code is echoed back as both id and content.
        if (AppSchemaUtil.getParameterAsToken(type).length == 1
                && !JavaSourceGenerator.isDateOrTimeType(item_type)
                && roleid.equals(rolecontent)
                && this.fid == null
                && AppSchemaUtil.getRestrictparamlist(item) == null
                && StringUtils.isBlank(relation.getRolepriority())
                && StringUtils.isBlank(relation.getRolevalid())
                && StringUtils.isBlank(relation.getRestrict())
                && !useI18n
                && !AppSchemaUtil.hasCheckReference(pitem)) {
            // The optional existence check runs before the echo, so a missing record still returns
            // the not-exists result.
            checkExist(sb, basetab);

            // Basic types such as int go through the converter named by getB2wc_method so that
            // setContent receives a wrapped value. Other types pass code as it is.
            String contentcode = "code";
            if (JavaSourceGenerator.isBasicType(item_type))
                contentcode = JavaSourceGenerator.getB2wc_method(item_type) + "(code)";

            sb.append(basetab + "        ");
            sb.append("r_code = new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            sb.append(basetab + "        ").append("r_code.setId(code);").append(CR);
            sb.append(basetab + "        ").append("r_code.setContent(").append(contentcode).append(");").append(CR);
            sb.append(basetab + "        ").append("r_code.setChoose(true);").append(CR);
            sb.append(basetab + "        ").append("return r_code;").append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }

        String mtab = "";
        // The generated body first reuses a store object taken from the request under the sid
        // name. It does so only when the caller passed useRequestAttribute as true and the object
        // has the store class.
        if (useRequestAttribute) {
            sb.append(basetab + "        ");
            sb.append("Object o = p.request.getAttribute(\"");
            sb.append(sid).append("\");");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (useRequestAttribute && o != null && (o instanceof ");
            sb.append(spackagename);
            sb.append(sclassname);
            sb.append(")) {").append(CR);
            sb.append(basetab + "            ");
            sb.append("_" + sid).append(" = ");
            sb.append("(");
            sb.append(spackagename);
            sb.append(sclassname);
            sb.append(")o;");
            sb.append(CR);
            // Compares each key part with the matching getter on the cached object and drops the
            // object as soon as any part differs. One part is named code. Several parts are named
            // code1, code2 and so on, and the tests are joined with ||.
            String[] _params = AppSchemaUtil.getParameterAsToken(roleid);
            String[] _types = AppSchemaUtil.getParameterAsToken(type);
            for (int i = 0; i < _params.length; i++) {
                if (i == 0) {
                    sb.append(basetab + "            ");
                    sb.append("if (");
                }
                String _param = _params[i];
                String _type = _types[i];

                // Primitive types are compared with != and object types with !equals. That way a
                // String key is compared by value, not by reference.
                if (JavaSourceGenerator.isBasicType(_type)) {
                    sb.append("code");
                    if (_params.length > 1)
                        sb.append(i + 1);
                    sb.append(" != ").append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(_param));
                } else {
                    sb.append("!code");
                    if (_params.length > 1)
                        sb.append(i + 1);
                    sb.append(".equals("). append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(_param));
                    sb.append(")");
                }
                if (_params.length > 1 && i < _params.length - 1) {
                    sb.append(" || ");
                }
                // Closes the mismatch test after the last key part. With an empty roleid the loop
                // never runs and no test is emitted.
                if (i == _params.length - 1) {
                    sb.append(") {").append(CR);
                    sb.append(basetab + "                ");
                    sb.append("_" + sid).append(" = null;").append(CR);
                    sb.append(basetab + "            ");
                    sb.append("}").append(CR);
                }
            }
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);

            // Opens a block that runs the lookup only when no usable object came from the request.
            // mtab adds four spaces inside it, and the fid == null branch closes the block after
            // its not-exists check.
            sb.append(basetab + "        ");
            sb.append("if (").append("_" + sid).append(" == null) {").append(CR);
            mtab = "    ";
        }

        boolean existsDataBindingContext = false;
        // Outside the transaction-template layout the bean and target items are prepared before
        // the cache check. existsDataBindingContext records whether findById must also be given
        // the context.
        if (!isUseTransactionTemplate() || !isUseTransactionTemplateDummy()) {
            do_ready_pbean(sb, basetab + mtab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab + mtab);
        }

        // The cache read is emitted only for Classic or Slim caching and only when there is no
        // dependent field or the referenced model is not of type condition. A cache hit can then
        // skip the lookup below.
        if (useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {
            if (fid == null || !rmodel.getType().equals("condition")) { //only no dependence model or primary restriction
                sb.append(gMasterCombo_show_checkCache(pre_mitem_classname,
                        spackagename,
                        sclassname,
                        fid,
                        fid_type,
                        rel_obj_method_r,
                        type,
                        isJavaBasicType,
                        useI18n,
                        basetab + "        " + mtab));
                sb.append(CR);
            }
        }

        // In the transaction-template layout, preparation happens after the cache check and the
        // body is indented eight more spaces. The closing code near the end of process strips
        // those spaces again and closes the callback.
        if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
            do_ready_pbean(sb, basetab + mtab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab + mtab);
            basetab = basetab + "        ";
        }

        // With a dependent field, the target item set is added to the process bean. The
        // wrapped-object form is used only for storage type 5.
        if (fid != null) {
            boolean isSetWrappedObjectParam = false;
            if (sstoragetype == 5)
                isSetWrappedObjectParam = true;

            sb.append(gSetTargetItemSetForProcessBean(isSetWrappedObjectParam,
                    roleid,
                    rolecontents,
                    rolepriority,
                    rolevalid,
                    rmodel,
                    project,
                    basetab + "        " + mtab));
        }

        // Sets the skipBeforeShow marker before the lookup. Both lookup branches remove it right
        // after findById, before any early return.
        if (circularReference) {
            sb.append(basetab + "        " + mtab);
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow_").append(
                    refstoremodel.getId()).append("\", Boolean.TRUE);");
            sb.append(CR);
        }

        if (fid == null) {
            StoreModel storeModel = new StoreModel(smodel);
            // Self search builds a store object directly and puts the code into its content field,
            // so no database lookup happens. Otherwise a composite key is built from code1..codeN
            // in element order, or a plain key uses code.
            if (relation.getSelfsearch()) {
                //self combo selection
                sb.append(basetab + "        " + mtab);
                sb.append("_" + sid + " = new ");
                sb.append(spackagename);
                sb.append(sclassname + "();");
                sb.append(CR);
                sb.append(basetab + "        " + mtab);
                sb.append("_" + sid + ".").append(JavaSourceGenerator.setterMethod(rolecontent)).append("(code);");
                sb.append(CR);
            } else if (storeModel.getPrimarykey().isCompositeKey()) {
                CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
                String primarykeyClassName = compositePrimarykey.getPackage() + "." + compositePrimarykey.getClassName();
                sb.append(basetab + "        " + mtab);
                sb.append(primarykeyClassName).append(" _compositeKey =");
                sb.append(CR);
                sb.append(basetab + "            " + mtab);
                sb.append(" new ").append(primarykeyClassName).append("();");
                sb.append(CR);
                int index = 1;
                for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
                    sb.append(basetab + "        " + mtab);
                    sb.append("_compositeKey.set").append(simplePrimarykey.getAccessorName()).append("(code" + index + ");");
                    sb.append(CR);
                    index++;
                }
                sb.append(basetab + "        " + mtab);
                if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                    sb.append(spackagename);
                    sb.append(sclassname);
                    sb.append(" ");
                }
                sb.append("_" + sid + " = entityService.findById(_compositeKey");
                // Adds the context argument only when do_ready_targetItem reported a data binding
                // context, so the call matches the findById overload that the prepared bean
                // supports.
                if (existsDataBindingContext)
                    sb.append(", context");
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append(basetab + "        " + mtab);
                if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                    sb.append(spackagename);
                    sb.append(sclassname);
                    sb.append(" ");
                }
                sb.append("_" + sid + " = entityService.findById(code");
                if (existsDataBindingContext)
                    sb.append(", context");
                sb.append(");");
                sb.append(CR);
            }

            if (circularReference) {
                sb.append(basetab + "        " + mtab);
                sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_").append(
                        refstoremodel.getId()).append("\");");
                sb.append(CR);
            }

            //not exists check
            sb.append(basetab + "        " + mtab);
            // A missing record produces the result of the item's _notexists helper, called with
            // the same output and restrict parameters plus p. It returns early, before r_code is
            // filled in.
            sb.append("if (_" + sid + " == null) {");
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append("r_code = ");
            sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
            sb.append("_notexists(");
            gOutputParameter(sb);
            gOutputParameter4Restrict(fid, sb);
            sb.append("p);");
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append("return r_code;");
            sb.append(CR);
            sb.append(basetab + "        " + mtab);
            sb.append("}");
            sb.append(CR);
            // Closes the "_sid == null" block opened in the request-attribute section. The r_code
            // building below therefore runs for both a reused object and a looked-up one.
            if (useRequestAttribute) {
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }

            // In the transaction-template layout the r_code building lines get four more spaces of
            // indentation.
            if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                basetab = basetab + "    ";
            }

            sb.append(basetab + "        ");
            sb.append("r_code = new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);

            createSetId2RCode(sb, basetab + "        ", sid, roleid, rolecontent, smodel, project);

            createSetContentByRolecontent(sb, basetab + "        ", "r_code", sid, rolecontents, smodel);

            // Validity marking needs both the use flag and a validity field. Before version 4 any
            // non-null, non-empty validity value counts as invalid. From version 4 on,
            // JFCUtils.isValidValue decides.
            if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
                if (version < 4) {
                    sb.append(basetab + "        ");
                    sb.append("if (_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(" != null &&");
                    sb.append(CR);
                    sb.append(basetab + "            ");
                    sb.append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(".length() > 0) {");
                    sb.append(CR);
                } else {
                    sb.append(basetab + "        ");
                    sb.append("if (!JFCUtils.isValidValue(");
                    sb.append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(")) {");
                    sb.append(CR);
                }

                //if invalid then content must be mark valid message
                sb.append(basetab + "            ");
                // An invalid entry gets the configured invalidMark appended to its content and is
                // flagged invalid. Without a mark the content is set to itself, so only the flag
                // changes.
                if (StringUtils.isNotBlank(invalidMark)) {
                    sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
                } else {
                    sb.append("r_code.setContent(r_code.getContent());");
                }
                sb.append(CR);

                sb.append(basetab + "            ");
                sb.append("r_code.setInvalid(true);");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("}");
                sb.append(CR);
            }

            // Priority is copied only when a priority field is configured. setChoose(true) is
            // emitted in every case, because this helper always describes the selected value.
            if (rolepriority != null && rolepriority.length() > 0) {
                sb.append(basetab + "        ");
                sb.append("r_code.setPriority(_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
                sb.append(");");
                sb.append(CR);
            }
            sb.append(basetab + "        ");
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("return r_code;");
            sb.append(CR);
        } else { //if fid

            //restrict conditional
            StoreModel storeModel = new StoreModel(smodel);
            if (relation.getSelfsearch()) {
                //self combo selection
                sb.append(basetab + "        ");
                sb.append("_" + sid + " = new ");
                sb.append(spackagename);
                sb.append(sclassname + "();");
                sb.append(CR);
                sb.append(basetab + "        ");
                sb.append("_" + sid + ".").append(JavaSourceGenerator.setterMethod(rolecontent)).append("(code);");
                sb.append(CR);
            } else if (storeModel.getPrimarykey().isCompositeKey()) {
                CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
                String primarykeyClassName = compositePrimarykey.getPackage() + "." + compositePrimarykey.getClassName();
                sb.append(basetab + "        ");
                sb.append(primarykeyClassName).append(" _compositeKey =");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append(" new ").append(primarykeyClassName).append("();");
                sb.append(CR);
                int index = 1;
                for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
                    sb.append(basetab + "        ");
                    sb.append("_compositeKey.set").append(simplePrimarykey.getAccessorName()).append("(code" + index + ");");
                    sb.append(CR);
                    index++;
                }
                sb.append(basetab + "        ");
                if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                    sb.append(spackagename);
                    sb.append(sclassname);
                    sb.append(" ");
                }
                sb.append("_" + sid + " = entityService.findById(_compositeKey");
                if (existsDataBindingContext)
                    sb.append(", context");
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append(basetab + "        ");
                if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                    sb.append(spackagename);
                    sb.append(sclassname);
                    sb.append(" ");
                }
                sb.append("_" + sid + " = entityService.findById(code");
                if (existsDataBindingContext)
                    sb.append(", context");
                sb.append(");");
                sb.append(CR);
            }

            if (circularReference) {
                sb.append(basetab + "        ");
                sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_").append(
                        refstoremodel.getId()).append("\");");
                sb.append(CR);
            }

            //not exists check
            sb.append(basetab + "        ");
            sb.append("if (_" + sid + " == null) {");
            sb.append(CR);

            sb.append(basetab + "            ");
            sb.append("return ");
            sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
            sb.append("_notexists(");
            gOutputParameter(sb);
            gOutputParameter4Restrict(fid, sb);
            sb.append("p);");
            sb.append(CR);

            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);

            //if restrict conditional
            sb.append(basetab + "        ");
            // r_code is built only when the record passes the restrict condition against the
            // dependent field.
            sb.append("if (");
            // A single-part fid produces one restrict test, or the literal true when no relation
            // method exists. A composite fid produces one test per part joined with &&, using
            // fid_subs and the matching entry of rel_obj_method_ifstatement for each part.
            if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                if (rel_obj_method_ifstatement != null && rel_obj_method_ifstatement[0] != null) { //with relation
                    outputSkipRestrictConditionComboRadioShow(sid,
                            fid,
                            fid_type,
                            declare_fid_type,
                            useRestrictByCheckbox,
                            rel_obj_method_ifstatement[0],
                            sb);
                } else { //without relation
                    // With no relation getter there is nothing to compare against, so the
                    // condition is always true and every found record is accepted.
                    sb.append("true/* see error meesage by wagby */");
                }
            } else { //COMPOSITE PRIMARYKEY RESTRICTION
                String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                for (int i = 0; i < _declare_fid_types.length; i++) {
                    outputSkipRestrictConditionComboRadioShow(sid,
                            fid_subs[i],
                            _fid_types[i],
                            _declare_fid_types[i],
                            useRestrictByCheckbox,
                            rel_obj_method_ifstatement[i],
                            sb);

                    if (i < _declare_fid_types.length - 1) {
                        sb.append(" && ");
                    }
                }
            }
            sb.append(") {");
            sb.append(CR);

            sb.append(basetab + "            ");
            sb.append("r_code = ");
            sb.append("new ");
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);

            createSetId2RCode(sb, basetab + "            ", sid, roleid, rolecontent, smodel, project);

            createSetContentByRolecontent(sb, basetab + "            ", "r_code", sid, rolecontents, smodel);

            // Marks validity and sets priority as in the branch without a dependent field, but
            // four spaces deeper because this code sits inside the restrict if.
            if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
                if (version < 4) {
                    sb.append(basetab + "            ");
                    sb.append("if (_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(" != null &&");
                    sb.append(CR);
                    sb.append(basetab + "                ");
                    sb.append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(".length() > 0) {");
                    sb.append(CR);
                } else {
                    sb.append(basetab + "            ");
                    sb.append("if (!JFCUtils.isValidValue(");
                    sb.append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(")) {");
                    sb.append(CR);
                }

                //if invalid then content must be mark valid message
                sb.append(basetab + "                ");
                if (StringUtils.isNotBlank(invalidMark)) {
                    sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
                } else {
                    sb.append("r_code.setContent(r_code.getContent());");
                }
                sb.append(CR);

                sb.append(basetab + "                ");
                sb.append("r_code.setInvalid(true);");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("}");
                sb.append(CR);
            }

            if (rolepriority != null && rolepriority.length() > 0) {
                sb.append(basetab + "            ");
                sb.append("r_code.setPriority(_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
                sb.append(");");
                sb.append(CR);
            }
            sb.append(basetab + "            ");
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("return r_code;");
            sb.append(CR);

            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            // A record that exists but fails the restrict condition falls through to here and is
            // reported through _notexists, the same way as a missing record.
            sb.append(basetab + "        ");
            sb.append("return ");

            sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
            sb.append("_notexists(");
            gOutputParameter(sb);
            gOutputParameter4Restrict(fid, sb);
            sb.append("p);");
            sb.append(CR);
        }

        // Removes the eight spaces added for the template layout (the guard keeps substring from
        // going negative) and closes the generated callback. The method then returns r_code, which
        // the callback body assigned.
        if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
            if((basetab.length() - "        ".length()) >= 0) {
                basetab = basetab.substring(0, basetab.length() - "        ".length());
            }
            sb.append(basetab + "            ").append("}").append(CR);
            sb.append(basetab + "        ").append("});").append(CR);
            sb.append(basetab + "        ").append("return r_code;").append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        return sb.toString();
    }

    /**
     * Emits a lookup of the referenced record that returns the not-exists result when it is missing.
     * Can be switched off through the checkExist compatibility keys.
     */
    private void checkExist(StringBuilder sb, String basetab) {
        // Checks three compatibility keys from broad to narrow, and a value of "false" on any of
        // them, in any letter case, disables the check. For referenced model "order" and item
        // "customer" the keys would be the base key, base.order and base.order.customer. A missing
        // key leaves the check on.
        CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();        
        String key = "jp.dravovio.jfc.gen.HelperGeneretor_s2p.checkExist";
        String v = compatibilityManager.getStringValue(key);
        if (v != null && "false".equalsIgnoreCase(v)) {
            return;
        }
        key += ("." + rmodel.getId());
        v = compatibilityManager.getStringValue(key);
        if (v != null && "false".equalsIgnoreCase(v)) {
            return;
        }
        key += ("." + item.getName());
        v = compatibilityManager.getStringValue(key);
        if (v != null && "false".equalsIgnoreCase(v)) {
            return;
        }

        // mtab is always empty here because the existence check is emitted before any
        // request-attribute block. The "+ mtab" pieces only keep the layout in step with the same
        // code in process.
        String mtab = "";
        do_ready_pbean2(sb, basetab);
        StoreModel storeModel = new StoreModel(smodel);
        // Uses do_ready_pbean2 and the three-argument do_ready_targetItem, and the returned flag
        // decides whether findById is given the context.
        boolean existsDataBindingContext = do_ready_targetItem(sb, basetab, false);
        if (relation.getSelfsearch()) {
            //self combo selection
            sb.append(basetab + "        " + mtab);
            sb.append("_" + sid + " = new ");
            sb.append(spackagename);
            sb.append(sclassname + "();");
            sb.append(CR);
            sb.append(basetab + "        " + mtab);
            sb.append("_" + sid + ".").append(JavaSourceGenerator.setterMethod(rolecontent)).append("(code);");
            sb.append(CR);
        } else if (storeModel.getPrimarykey().isCompositeKey()) {
            CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
            String primarykeyClassName = compositePrimarykey.getPackage() + "." + compositePrimarykey.getClassName();
            sb.append(basetab + "        " + mtab);
            sb.append(primarykeyClassName).append(" _compositeKey =");
            sb.append(CR);
            sb.append(basetab + "            " + mtab);
            sb.append(" new ").append(primarykeyClassName).append("();");
            sb.append(CR);
            int index = 1;
            for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
                sb.append(basetab + "        " + mtab);
                sb.append("_compositeKey.set").append(simplePrimarykey.getAccessorName()).append("(code" + index + ");");
                sb.append(CR);
                index++;
            }
            sb.append(basetab + "        " + mtab);
            if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                sb.append(spackagename);
                sb.append(sclassname);
                sb.append(" ");
            }
            sb.append("_" + sid + " = entityService.findById(_compositeKey");
            if (existsDataBindingContext)
                sb.append(", context");
            sb.append(");");
            sb.append(CR);
        } else {
            sb.append(basetab + "        " + mtab);
            if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
                sb.append(spackagename);
                sb.append(sclassname);
                sb.append(" ");
            }
            sb.append("_" + sid + " = entityService.findById(code");
            if (existsDataBindingContext)
                sb.append(", context");
            sb.append(");");
            sb.append(CR);
        }

        // Removes the skipBeforeShow marker for a circular reference, as the lookup branches in
        // process do after findById.
        if (circularReference) {
            sb.append(basetab + "        " + mtab);
            sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_").append(
                    refstoremodel.getId()).append("\");");
            sb.append(CR);
        }

        //not exists check
        sb.append(basetab + "        " + mtab);
        // Only a missing record leads to a return here. When the record exists, nothing more is
        // emitted, and process goes on to echo the code into r_code.
        sb.append("if (_" + sid + " == null) {");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("r_code = ");
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_notexists(");
        gOutputParameter(sb);
        gOutputParameter4Restrict(fid, sb);
        sb.append("p);");
        sb.append(CR);
        sb.append(basetab + "            " + mtab);
        sb.append("return r_code;");
        sb.append(CR);
        sb.append(basetab + "        " + mtab);
        sb.append("}");
        sb.append(CR);
    }

}
