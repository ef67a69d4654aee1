/*
 * Generates the Java source text of a helper method that returns an array of pre_mitem_classname
 * entries for a radio "show" view, reading records of a referenced store model and marking the one
 * that matches the current code. process builds everything in one StringBuilder and returns it, or
 * returns "" when the generator is invalid or has no rolecontent. When a compatibility flag and a
 * list of conditions all hold, the whole body becomes a single radio_show or radio_show_tran call
 * that receives anonymous processor objects. Otherwise it writes out a cache lookup, an
 * entity-service query, a selection loop, sorting and exception handling. Because
 * isUseTransactionTemplateDummy returns true, enabling the parent's transaction template puts the
 * query part inside the callback that gOutputTransactionTemplate opens and process closes.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Show variant of the store-reference radio generator; it overrides the type keys, the declared
 * return type and the transaction wrapper, and replaces process with its own body writer.
 */
public class HelperGenerator_s2p_storeref_radio_show extends
        HelperGenerator_s2p_storeref_radio {

    /**
     * Logger for the generator itself, named after this class; the logger.warn line in the
     * generated catch block is separate text and does not use this field.
     */
    protected Logger logger = LogManager
            .getLogger(HelperGenerator_s2p_storeref_radio_show.class.getName());

    /**
     * Keeps no state of its own and passes every argument unchanged to the parent constructor.
     */
    public HelperGenerator_s2p_storeref_radio_show(Project project, Model model,
            Modelitem item, Model rmodel, Model smodel, int nestlevel,
            String id, String rid, Relation relation) {
        super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
    }

    @Override
    protected boolean isUseTransactionTemplateDummy() {
        // Returning true turns each "isUseTransactionTemplate() &&
        // isUseTransactionTemplateDummy()" test in process into a plain isUseTransactionTemplate()
        // test. That one test decides four things: whether the process bean is readied after the
        // cache block, whether the indentation is deepened, whether the return is cast, and
        // whether the callback is closed.
        return true;
    }
    
    /**
     * タイプを取得
     * @return
     */
    @Override
    protected String getType() {
        // Type key that identifies this variant as "show".
        return "show";
    }
    
    /**
     * ヘルパーに付随するコメントのキーを取得
     * @return
     */
    @Override
    protected String getHelperCommentKey() {
        // Message key used to look up the comment attached to the generated helper.
        return "helper.comment.arrayradio.show";
    }

    /**
     * 型を取得
     * @return
     */
    @Override
    protected String do_declare_method_rettype() {
        // Suffix that process appends to pre_mitem_classname to form the generated return type;
        // for example, "FooCode" becomes "FooCode[]".
        return "[]";
    }
    
    @Override
    protected String do_ready_pbean_type() {
        // Process-bean type value supplied by the show variant; it differs from the "show"
        // returned by getType.
        return "showList";
    }
    
    /**
     * r_code 変数の宣言を出力
     * @param sb
     * @param basetab
     */
    protected void do_set_r_code_var(StringBuilder sb, String basetab) {
        // Writes a declaration of r_code set to null, followed by a blank line. For example, with
        // no package prefix and class "FooCode", it writes "FooCode r_code = null;".
        sb.append(basetab).append("        ");
        // The package prefix is written only when needsOutputPackagename is set. The same guard
        // appears before every pre_mitem_classname in this file, so all references to the class
        // come out either all qualified or all unqualified.
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append("r_code = null;");
        sb.append(CR);
        sb.append(CR);
    }
    
    @Override
    protected void gOutputTransactionTemplate(StringBuilder sb, String basetab) {
        // Writes the start of a transaction wrapper: it looks up a TransactionTemplate bean from
        // p.appctx and returns the result of execute with an anonymous callback.
        sb.append(basetab);
        sb.append("TransactionTemplate transactionTemplate = p.appctx.getBean(").append(CR);
        sb.append(basetab).append("    ");
        // The bean name carries the subdatabase index of smodel. For example, an index of 2 gives
        // "RequiredReadonlyTransactionTemplate2".
        String transactionTemplateName = "RequiredReadonlyTransactionTemplate"
            + ModelUtils.getSubdatabaseIdx(smodel);
        sb.append("\"" + transactionTemplateName + "\", TransactionTemplate.class);").append(CR);
        sb.append(basetab);
        sb.append("return transactionTemplate.execute(").append(CR);
        sb.append(basetab).append("        ");
        // This leaves the execute parenthesis and two braces (class body and doInTransaction body)
        // open. They are closed by the "}" and "});" that process writes at its end.
        sb.append("new TransactionCallback<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[]>() {").append(CR);
        sb.append(basetab).append("    ");
        sb.append("@Override").append(CR);
        sb.append(basetab).append("    ").append("public ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[] doInTransaction(TransactionStatus status) {").append(CR);
        sb.append(basetab).append("        ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        // r_code is declared inside doInTransaction so that the loop code written later inside the
        // callback has a local variable to assign.
        sb.append(" r_code = null;").append(CR);
    }

    /**
     * ロジックを処理する
     */
    @Override
    protected String process(String basetab) {
        
        // Without a valid generator and a rolecontent there is nothing to display, so no method is
        // emitted at all.
        if (invalidFlag) { return ""; }

        if (rolecontent == null) {return "";}
        
        // A relation overrides the inherited displaynotcheckeditemFlag. With no relation, the
        // current value stays. This flag decides whether every record is listed or only the
        // matching one.
        if (relation != null) {
            displaynotcheckeditemFlag = relation.getDisplaynotcheckeditem();
        }

        StringBuilder sb = new StringBuilder();

        // pitem is the model item with the same name, taken from model; it is used for the
        // check-reference test and for the item class name passed to radio_show.
        Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
        
        // The cache starts from getUseCache and can then only be switched off by the three checks
        // below, never switched back on.
        boolean useCache = getUseCache(sid, smodel, varname, AppSchemaUtil.getStoreModel(model), item, this.project);
        
        // A type that splits into more than one parameter token, such as a composite key, disables
        // the cache. For example, two tokens give a length of 2, so useCache becomes false.
        if (AppSchemaUtil.getParameterAsToken(type).length > 1) {
            useCache = false;
        }
        
        if (AppSchemaUtil.hasCheckReference(pitem)) {
            useCache = false;
        }
        
        // This is a per-model compatibility switch. For a model id "m1" the key read is
        // "jp.dravovio.jfc.gen.HelperGenerator_s2p.showcache.m1", and a false value disables the
        // cache.
        if (!CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p." + "showcache" + "." + model.getId())) {
            useCache = false;
        }
        
        // Only the Classic and Slim cache types enable any cache code below; any other type
        // behaves as if useCache were false.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        
        String item_type = AppSchemaUtil.getModelitemType(sid, item, "roleid", true);

        // The method signature must already be in sb, because the framework path later searches sb
        // for "ActionParameter p" to make it final.
        do_declare_method(sb, basetab);

        // For i18n content, the framework path adds "_local" to the cache key argument, and the
        // cache copy routine receives this flag.
        boolean useI18n = AppSchemaUtil.isI18NContent(item);
        
        // JFC Framework-Utils利用可能な場合
        if (CompatibilityManager.getInstance().getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p." + "useframework" + "." + model.getId())
            && sstoragetype == 5
            && (JavaSourceGenerator.isStringType(item_type) || "int".equals(item_type))
            && AppSchemaUtil.getParameterAsToken(type).length == 1
            && fid == null && !displaynotcheckeditemFlag
            && StringUtils.isBlank(rolevalid)
            && useCache
            && (cacheType == CacheType.Classic || cacheType == CacheType.Slim )
            && StringUtils.isBlank(smodel.getSubdatabase())) {

            //
            // radio_show()を使用する
            //
            StringBuilder tmp = new StringBuilder();
            // The framework path needs only names, not code. do_ready_pbean and
            // do_ready_targetItem are rendered into scratch buffers with empty indentation, and
            // the names are then parsed out of that text.
            do_ready_pbean(tmp, "", true);
            String pbeanName = getEntityServiceNameFromCodeSegment(tmp.toString());
            String criteriaConverterName = (new StoreModel(smodel)).getCriteriaConverterName();

            tmp = new StringBuilder();
            do_ready_targetItem(tmp, "");
            String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());
            
            tmp = new StringBuilder();
            // The id and content setters are rendered with a 20-space indent so that they sit
            // inside the process method body of the anonymous RCodeIdContentProcessor built below.
            createSetId2RCode(tmp, "                    ", sid, roleid, rolecontent, smodel, project);
            String setIdCode = tmp.toString();

            tmp = new StringBuilder();
            createSetContentByRolecontent(tmp, "                    ", "r_code", sid, rolecontents, smodel);
            String setContentCode = tmp.toString();
            
            // If the content code refers to _org_content, the first "ActionParameter p" in the
            // signature is rewritten to "final ActionParameter p", so the anonymous processor
            // class can use p.
            if (setContentCode.indexOf("_org_content") > 0) {
                int ptr = sb.indexOf("ActionParameter p");
                if (ptr > 0) {
                    sb.replace(ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
                }
            }

            tmp = new StringBuilder();
            // Builds an anonymous RCodeIdContentProcessor whose process(r_code, _<sid>) method
            // runs the id and content setters rendered above. The processor is later passed as an
            // argument to radio_show.
            tmp.append("            ").append("new RCodeIdContentProcessor<");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname).append(",");
            tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
            tmp.append("                ").append("@Override").append(CR);
            tmp.append("                ").append("public void process (");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname).append(" r_code, ");
            tmp.append(spackagename).append(sclassname).append(" ")
                .append("_" + sid).append(") {").append(CR);
            tmp.append(setIdCode);
            tmp.append(setContentCode);
            tmp.append("                ").append("}").append(CR);
            tmp.append("            ").append("}");
            String setRCode = tmp.toString();
            
            // The role-valid code is wrapped in an RCodeValidProcessor only when gRoleValidCode
            // returns non-blank text; otherwise the blank string makes the call receive null in
            // its place.
            String roleValidCode = gRoleValidCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(roleValidCode)) {
                tmp = new StringBuilder();
                tmp.append("            ").append("new RCodeValidProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(",");
                tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
                tmp.append("                ").append("@Override").append(CR);
                tmp.append("                ").append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(" r_code, ");
                tmp.append(spackagename).append(sclassname).append(" ")
                    .append("_" + sid).append(") {").append(CR);
                tmp.append(roleValidCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                roleValidCode = tmp.toString();
            }

            // The same wrapping, done as an RCodePriorityProcessor, is applied to the priority
            // code.
            String rolePriorityCode = gRolePriorityCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(rolePriorityCode)) {
                tmp = new StringBuilder();
                tmp.append("            ").append("new RCodePriorityProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(",");
                tmp.append(spackagename).append(sclassname).append(">() {").append(CR);
                tmp.append("                ").append("@Override").append(CR);
                tmp.append("                ").append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname).append(" r_code, ");
                tmp.append(spackagename).append(sclassname).append(" ")
                    .append("_" + sid).append(") {").append(CR);
                tmp.append(rolePriorityCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                rolePriorityCode = tmp.toString();
            }
            
            String getComparator = null;
            // For example, "FooCode" gives the call text "getFooCodeComparator()". Adding the
            // child part of pre_mitem's name to generateGetComparatorMethodSet records which
            // comparator getters are needed.
            getComparator = "get" + pre_mitem_classname + "Comparator()";
            generateGetComparatorMethodSet.add(
                    AppSchemaUtil.getChildPart(pre_mitem.getName()));

            sb.append(basetab).append("        ");
            // For a circular reference, the generated code sets the request attribute
            // "__jfc_control.skipBeforeShow_<id>" before the call and keeps the result in a local
            // variable, so the attribute can be removed before returning.
            if (circularReference) {
                sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow_")
                        .append(refstoremodel.getId()).append("\", Boolean.TRUE);");
                sb.append(CR);
                sb.append(basetab).append("        ");
                if (needsOutputPackagename) {
                    sb.append(packagename);
                }
                sb.append(pre_mitem_classname);
                sb.append(do_declare_method_rettype());
                sb.append(" ");
                // The local variable name is the class name with its first letter lowered and an
                // underscore in front; for example, "FooCode" gives "_fooCode".
                sb.append("_" + StringUtil.uncapFirst(pre_mitem_classname)).append(" = ");
            } else {
                // Without a circular reference, the call result is cast to the array type and
                // returned directly.
                sb.append("return (");
                if (needsOutputPackagename) {
                    sb.append(packagename);
                }
                sb.append(pre_mitem_classname);
                sb.append(do_declare_method_rettype());
                sb.append(") ");
            }
            // radio_show_tran is chosen when the parent enables the transaction template;
            // otherwise radio_show is used. Both receive the same argument list.
            if (isUseTransactionTemplate()) {
                // トランザクションテンプレート利用あり
                sb.append("radio_show_tran(");
            } else {
                sb.append("radio_show(");
            }
            // The arguments are positional, in this order: item class name, item class, cache
            // store class, store class, process-bean name, criteria converter name, code, target
            // items, then the id/content, valid and priority processors, comparator, cache item
            // class, cache key and p.
            sb.append("\"").append(AppSchemaUtil.getModelitemClassname(pitem)).append("\", ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname).append(".class, ").append(CR);
            sb.append(basetab).append("            ").append(spackagename4cache).append(sclassname4cache)
                    .append(".class,").append(CR);
            sb.append(basetab).append("            ").append(spackagename).append(sclassname)
                    .append(".class,").append(CR);
            sb.append(basetab).append("            ").append("\"").append(pbeanName).append("\",").append(CR);
            sb.append(basetab).append("            ").append("\"")
                .append(criteriaConverterName).append("\",").append(CR);
            // "code" is the parameter name that do_declare_method is expected to have written into
            // the signature; the generated method passes it through unchanged.
            sb.append(basetab).append("            ").append("code,").append(CR);
            sb.append(basetab).append("            ").append("new String[] ")
                    .append(targetItem4refmodel).append(",").append(CR);
            // Writing "null" for an absent valid or priority processor keeps the number and order
            // of arguments the same in every case.
            sb.append(basetab).append(setRCode).append(",").append(CR);
            if (StringUtils.isNotEmpty(roleValidCode)) {
                sb.append(basetab).append(roleValidCode).append(",").append(CR);
            } else {
                sb.append(basetab).append("            ").append("null").append(",").append(CR);
            }
            if (StringUtils.isNotEmpty(rolePriorityCode)) {
                sb.append(basetab).append(rolePriorityCode).append(",").append(CR);
            } else {
                sb.append(basetab).append("            ").append("null").append(",").append(CR);
            }
            sb.append(basetab).append("            ").append(getComparator).append(",").append(CR);
            sb.append(basetab).append("            ").append(sp_packagename4cache)
                    .append(pre_mitem_classname4cache + ".class,").append(CR);
            // The cache key is the cache store class name. For i18n items, the literal +"_local"
            // is appended, so a different key string is passed.
            sb.append(basetab).append("            ").append(spackagename4cache).append(sclassname4cache)
                    .append(".class.getName()");
            if (useI18n) {
                sb.append("+\"_local\"");
            }
            sb.append("," + CR);
            sb.append(basetab).append("            ").append("p);").append(CR);
            // The skip attribute is removed before the stored result is returned, so it does not
            // remain on the request after the call.
            if (circularReference) {
                sb.append(basetab).append("        ");
                sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_")
                        .append(refstoremodel.getId()).append("\");");
                sb.append(CR);
                sb.append(basetab).append("        ");
                sb.append("return ").append(
                        "_" + StringUtil.uncapFirst(pre_mitem_classname)).append(";").append(CR);
            }
            // Closes the generated method, which ends the framework path; nothing below runs for
            // it.
            sb.append(basetab).append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }
       
        // The null check on the code variable is written only when just the matching entry is
        // listed; in display-all mode a null code must still produce the full list.
        if (!displaynotcheckeditemFlag) {
            do_nullcheck_codevar(sb, basetab);
        }

        do_set_r_code_var(sb, basetab);
        
        boolean existsDataBindingContext = false;
            
        // Since isUseTransactionTemplateDummy is true, this is just !isUseTransactionTemplate().
        // In the transaction case, readying is written later inside the callback instead.
        if (!isUseTransactionTemplate() || !isUseTransactionTemplateDummy()) {
            do_ready_pbean(sb, basetab);
            // The result records whether target-item setup produced a data-binding context; if so,
            // ", context" is added to the find call.
            existsDataBindingContext = do_ready_targetItem(sb, basetab);
        }
        
        // With the cache enabled, the list starts empty so the cache loop can add to it. Otherwise
        // it starts as null and is assigned after the query.
        if (useCache
            && (cacheType == CacheType.Classic || cacheType == CacheType.Slim )) {

            sb.append(basetab).append("        ");
            sb.append("List<");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("> list = new ArrayList<");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(">();");
            sb.append(CR);
        } else {
            sb.append(basetab).append("        ");
            sb.append("List<");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("> list = null;");
            sb.append(CR);
        }
        
        // キャッシュデータから読み込む
        if (useCache
            && (cacheType == CacheType.Classic || cacheType == CacheType.Slim )) {

            // Cache lookup: the CacheManager for p supplies the cached list stored under the cache
            // item class name.
            sb.append(basetab).append("        ");
            sb.append("CacheManager cman = CacheManager.getInstance(p);");
            sb.append(CR);
            
            sb.append(basetab).append("        ");
            sb.append("List cachelist = null;");
            sb.append(CR);
            
            sb.append(basetab).append("        ");
            sb.append("if (cman != null)");
            sb.append(CR);
            
            sb.append(basetab).append("            ");
            sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache + ".class.getName()");
            sb.append(");");
            sb.append(CR);
            
            sb.append(basetab).append("        ");
            // A null or empty cached list skips this whole block, so the generated method falls
            // through to the database query.
            sb.append("if (cachelist != null && cachelist.size() > 0) {");
            sb.append(CR);
            
            sb.append(basetab).append("            ");
            sb.append("int size = cachelist.size();");
            sb.append(CR);
            
            sb.append(basetab).append("            ");
            sb.append("for (int i=0; i<size; i++) {");
            sb.append(CR);
            
            sb.append(basetab).append("                ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(" cache_code = ");
            sb.append("(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(")cachelist.get(i);");
            sb.append(CR);

            sb.append(basetab).append("                ");

            sb.append("r_code = new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);

            // Each cached object is copied into a new r_code. The relation, the invalid mark and
            // the i18n flag shape what is copied.
            sb.append(gCopyRCodeFromCacheCode(relation, invalidMark, useI18n, basetab + "                "));

            // 移動制限のチェック
            if (fid != null) {
                // With a restriction field (fid), cached entries that meet the skip condition are
                // passed over with continue before any selection or adding.
                sb.append(CR);
                
                sb.append(basetab).append("                ");
                sb.append("if (");
                // For a composite key, the per-part skip conditions are joined with " || ". With
                // two parts this gives "cond0 || cond1", so an entry is skipped when any single
                // part matches its skip condition.
                if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                    outputSkipRestrictCondition4Cache(sid, fid, fid_type, declare_fid_type, fid_type_cmr,
                                       useRestrictByCheckbox, rel_obj_method_r[0], sb);
                } else {
                    String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                    String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                    String[] _fid_type_cmrs = AppSchemaUtil.decompositePrimaryKey(fid_type_cmr);
                    for (int i = 0; i < _declare_fid_types.length; i++) {
                        outputSkipRestrictCondition4Cache(sid, fid_subs[i], _fid_types[i], 
                                       _declare_fid_types[i], _fid_type_cmrs[i], useRestrictByCheckbox, 
                                       rel_obj_method_r[i], sb);
                        if (i < _declare_fid_types.length - 1) {
                            sb.append(" || ");
                        }
                    }
                }
                sb.append(") {");
                sb.append(CR);

                sb.append(basetab).append("                    ");
                sb.append("continue;");
                sb.append(CR);
                
                sb.append(basetab).append("                ");
                sb.append("}");
                sb.append(CR);
                
                sb.append(CR);
            }
            
            // mtab adds four spaces of indentation when the body is wrapped in the id-equals-code
            // if block written next.
            String mtab = displaynotcheckeditemFlag ? "" : "    ";
            // In match-only mode, only the cached entry whose id equals code is marked chosen and
            // added; every other entry is left out of the list.
            if (!displaynotcheckeditemFlag) {
                sb.append(basetab).append("                ");
                sb.append("if (r_code.getId()");
        
                // Primitive ids are compared with == after unwrapping code through the method
                // named by getWc2b_method(type); object ids use equals.
                if (isJavaBasicType) {
                    sb.append(" == code");
                    sb.append(JavaSourceGenerator.getWc2b_method(type));
                    sb.append("()");
                } else {
                    sb.append(".equals(code)");
                }
        
                sb.append(") {");
                sb.append(CR);
            }
            
            sb.append(basetab).append("                ").append(mtab);
            if (!displaynotcheckeditemFlag) {
                sb.append("r_code.setChoose(true);");
            } else {
                // In display-all mode, every cached entry is added. The chosen flag is set only
                // when code is non-null and equal to the id, so a null code adds entries with none
                // chosen.
                sb.append("if (code != null) { ");
                sb.append("r_code.setChoose(r_code.getId()");
            
                if (isJavaBasicType) {
                    sb.append(" == code");
                    sb.append(JavaSourceGenerator.getWc2b_method(type));
                    sb.append("()");
                } else {
                    sb.append(".equals(code)");
                }
        
                sb.append(");");
                sb.append(" }");
            }
            sb.append(CR);
            
            sb.append(basetab).append("                ").append(mtab);
            sb.append("list.add(r_code);");
            sb.append(CR);
            
            if (!displaynotcheckeditemFlag) {
                sb.append(basetab).append("                ");
                sb.append("}");
                sb.append(CR);
            }
            
            sb.append(basetab).append("            ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab).append("            ");
            
            // The cached result is sorted with the generated comparator getter when that getter
            // returns non-null. Registering the same name again in the set is harmless for a set.
            sb.append("Comparator _comparator = ");
            sb.append("get" + pre_mitem_classname + "Comparator();");
            generateGetComparatorMethodSet.add(
                    AppSchemaUtil.getChildPart(pre_mitem.getName()));
            sb.append(CR);
            
            sb.append(basetab).append("            ");
            sb.append("if (_comparator != null) {");
            sb.append(CR);
            
            sb.append(basetab).append("                ");
            sb.append("Collections.sort(list, _comparator);");
            sb.append(CR);
            
            sb.append(basetab).append("            ");
            sb.append("}");
            sb.append(CR);
            
            // Returning here means a non-empty cache bypasses the query entirely.
            sb.append(basetab).append("            ");
            sb.append("return ");
            sb.append("list.toArray(");
            sb.append("new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[0]);");
            sb.append(CR);
            
            sb.append(basetab).append("        ");
            sb.append("}");
            sb.append(CR);
        }
        
        // In the transaction case, readying happens inside the callback, after the cache block.
        // basetab is widened by 8 spaces, so every following line is indented under
        // doInTransaction.
        if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
            do_ready_pbean(sb, basetab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab);
            
            // basetab を２つインデントのみ深くする
            basetab += "        ";
        }

        boolean isSetWrappedObjectParam = false;
        // Wrapped-object parameters are requested only for storage type 5.
        if (sstoragetype == 5) {
            isSetWrappedObjectParam = true;
        }
        sb.append(gSetTargetItemSetForProcessBean(isSetWrappedObjectParam, roleid, rolecontents,
                rolepriority, rolevalid, rmodel, project, basetab + "        "));
        
        sb.append(gOutputCriteria(basetab + "        "));
        
        // 未チェック項目を含めるための処理
        if (displaynotcheckeditemFlag) {
            // In display-all mode, restriction parameters are also passed to the process bean, so
            // unchecked items are included in the query.
            sb.append(gSetRestrictParamToProcessBean(rid, item, rmodel, project, basetab + "        "));
        }

        // The same skipBeforeShow request attribute as in the framework path is set around the
        // find call only, and is removed right after it.
        if (circularReference) {
            sb.append(basetab).append("        ");
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow_")
                    .append(refstoremodel.getId()).append("\", Boolean.TRUE);");
            sb.append(CR);
        }
        
        sb.append(basetab).append("        ");
        // For example, with sid "dept" this writes "List<...> _dept_list =
        // entityService.find(criteria);", with ", context" added when a data-binding context
        // exists.
        sb.append("List<" + spackagename + sclassname + ">" ).append(" _" + sid + "_list = entityService.find(criteria");
        if (existsDataBindingContext) {
            sb.append(", context");
        }
        sb.append(");");
        sb.append(CR);
        
        if (circularReference) {
            sb.append(basetab).append("        ");
            sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_")
                    .append(refstoremodel.getId()).append("\");");
            sb.append(CR);
        }

        sb.append(basetab).append("        ");
        // A null query result makes the generated method return null before the try block is
        // entered.
        sb.append("if (_" + sid + "_list == null) {");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("return null;");
        sb.append(CR);
        
        sb.append(basetab).append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab).append("        ");
        sb.append("try {");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("int size = ");
        sb.append("_" + sid + "_list");
        sb.append(".size();");
        sb.append(CR);

        sb.append(basetab).append("            ");
        
        // Whatever gPrepareListTypeDeclaration returns is written directly in front of the list
        // assignment on the same line.
        sb.append(gPrepareListTypeDeclaration());
        
        sb.append("list = new ArrayList<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(">(size");
        sb.append(");");
        sb.append(CR);

        sb.append(basetab).append("            ");
        // idset holds primary-key values already added, so a record id is listed only once.
        // isChoose records whether any record matched the selection condition.
        sb.append("Set idset = new HashSet(size");
        sb.append(");");
        sb.append(CR);

        sb.append(basetab).append("            ");
        sb.append("boolean isChoose = false;");
        sb.append(CR);

        sb.append(basetab).append("            ");
        // The loop variable is an underscore plus sid; for example, sid "dept" gives "_dept"
        // iterating over "_dept_list".
        sb.append("for (" + spackagename + sclassname + " _" + sid).append(
                " : _" + sid + "_list) {");
        sb.append(CR);

        sb.append(basetab).append("                ");

        sb.append("r_code = ");
        sb.append("new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("();");
        sb.append(CR);

        // Each record becomes a new r_code whose id and content are filled from the record by the
        // shared setter generators.
        createSetId2RCode(sb, basetab + "                ", sid, roleid, rolecontent, smodel, project);
        
        createSetContentByRolecontent(sb, basetab + "                ", "r_code", sid, rolecontents, smodel);
        
        // Invalid marking is written only when the relation enables role-valid and names a field.
        // Below version 4, the condition is a non-null and non-empty check on the rolevalid
        // getter; from version 4 on, it is a negated JFCUtils.isValidValue call.
        if (relation != null && relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
            if (version < 4) {
                sb.append(basetab).append("                ");
                sb.append("if (_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(" != null &&");
                sb.append(CR);

                sb.append(basetab).append("                    ");
                sb.append("_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(".length() > 0) {");
                sb.append(CR);
            } else {
                // JFC API
                sb.append(basetab).append("                ");
                sb.append("if (!JFCUtils.isValidValue(");
                sb.append("_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(")) {");
                sb.append(CR);
            }
            
            sb.append(basetab).append("                    ");
            // A non-blank invalidMark is appended to the content text; with a blank mark, the
            // content is set to itself. In both cases setInvalid(true) follows.
            if (StringUtils.isNotBlank(invalidMark)) {
                sb.append("r_code.setContent(r_code.getContent() + \""
                        + invalidMark + "\");");
            } else {
                sb.append("r_code.setContent(r_code.getContent());");
            }
            sb.append(CR);
            
            sb.append(basetab).append("                    ");
            sb.append("r_code.setInvalid(true);");
            sb.append(CR);
            
            sb.append(basetab).append("                ");
            sb.append("}");
            sb.append(CR);
        }
        
        // 選択候補優先順位の保持
        if (rolepriority != null && rolepriority.length() > 0) {
            // When a rolepriority field is configured, each entry keeps that field's value as its
            // priority, for use by the comparator or by later code.
            sb.append(basetab).append("                ");
            sb.append("r_code.setPriority(_" + sid);
            sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
            sb.append(");");
            sb.append(CR);
        }

        // gOutputParameterWithRCodeNotNullCheck starts the selection condition, and ") {" closes
        // it. With fid, the restriction conditions are appended inside " && (...)", with composite
        // parts joined by " && ", so every part must pass.
        gOutputParameterWithRCodeNotNullCheck(basetab + "                ", sb, true);
        if (fid != null) {
            sb.append(" && (");
            if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                outputSkipRestrictConditionComboRadioShow(sid, fid, fid_type, declare_fid_type,
                                   useRestrictByCheckbox, rel_obj_method_ifstatement[0], sb);
            } else {
                String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                for (int i = 0; i < _declare_fid_types.length; i++) {
                    outputSkipRestrictConditionComboRadioShow(sid, fid_subs[i], _fid_types[i], 
                              _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method_ifstatement[i], sb);
                    if (i < _declare_fid_types.length - 1) {
                        sb.append(" && ");
                    }
                }
            }
            sb.append(")");
        }

        sb.append(") {");
        sb.append(CR);

        sb.append(basetab).append("                    ");
        sb.append("r_code.setChoose(true);");
        sb.append(CR);

        sb.append(basetab).append("                    ");
        sb.append("isChoose = true;");
        sb.append(CR);

        // In match-only mode, the chosen record is added here if its id is not yet in idset;
        // records that do not match are never added.
        if (!displaynotcheckeditemFlag) {
            sb.append(basetab).append("                    ");
            sb.append("if (!idset.contains(");
            gOutputPrimaryKeyValueFromRCode(sb);
            sb.append(")) {");
            sb.append(CR);
    
            sb.append(basetab).append("                        ");
            sb.append("list.add(r_code);");
            sb.append(CR);
    
            sb.append(basetab).append("                        ");
            sb.append("idset.add(");
            // Primitive ids are wrapped with the method named by getB2wc_method(type) before going
            // into the raw Set.
            if (isJavaBasicType) {
                sb.append(JavaSourceGenerator.getB2wc_method(type));
                sb.append("(");
            }
            sb.append("r_code.getId()");
            if (isJavaBasicType) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);

            sb.append(basetab).append("                    ");
            sb.append("}").append(CR);
        }
        
        sb.append(basetab).append("                ");
        sb.append("}");
        sb.append(CR);

        // In display-all mode with a restriction, records for which any part of the continue
        // condition holds are skipped before the add below. Composite parts are joined with " ||
        // ".
        if (fid != null && displaynotcheckeditemFlag) {
            sb.append(basetab).append("                ");
            sb.append("if (");
            if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                outputContinueStatement4RestrictConditionComboRadioShow(sid, fid, fid_type, declare_fid_type,
                        useRestrictByCheckbox, rel_obj_method[0], sb);
            } else {
                String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                for (int i = 0; i < _declare_fid_types.length; i++) {
                    outputContinueStatement4RestrictConditionComboRadioShow(sid, fid_subs[i], _fid_types[i], 
                            _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method[i], sb);
                    if (i < _declare_fid_types.length - 1) {
                        sb.append(" || ");
                    }
                }
            }
            sb.append(") {");
            sb.append(CR);

            sb.append(basetab).append("                    ");
            sb.append("continue;");
            sb.append(CR);
    
            sb.append(basetab).append("                ");
            sb.append("}");
            sb.append(CR);
        }

        // In display-all mode, every remaining record is added once per id. For example, two
        // records with id 3 add only the first.
        if (displaynotcheckeditemFlag) {
            sb.append(basetab).append("                ");
            sb.append("if (!idset.contains(");
            gOutputPrimaryKeyValueFromRCode(sb);
            sb.append(")) {");
            sb.append(CR);
    
            sb.append(basetab).append("                    ");
            sb.append("list.add(r_code);");
            sb.append(CR);
    
            sb.append(basetab).append("                    ");
            sb.append("idset.add(");
            if (isJavaBasicType) {
                sb.append(JavaSourceGenerator.getB2wc_method(type));
                sb.append("(");
            }
            sb.append("r_code.getId()");
            if (isJavaBasicType) {
                sb.append(")");
            }
            sb.append(");");
            sb.append(CR);
            
            sb.append(basetab).append("                ");
            sb.append("}");
            sb.append(CR);
        }
        
        sb.append(basetab).append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab).append("            ");
        // If no record matched, a fallback entry comes from the generated _notexists helper, which
        // receives the parameters, fid when present, and p. The entry is added only when it is
        // non-null, so a code that was not found can still appear.
        sb.append("if (!isChoose) {");
        sb.append(CR);
        
        sb.append(basetab).append("                ");
        sb.append("r_code = ");
        sb.append(JavaSourceGenerator
                .getterMethod(pre_mitem_classname));
        sb.append("_notexists(");
        gOutputParameter(sb);
        if (fid != null) {
            sb.append(fid);
            sb.append(", ");
        }
        sb.append("p);");
        sb.append(CR);

        sb.append(basetab).append("                ");
        sb.append("if (r_code != null) {");
        sb.append(CR);
        
        sb.append(basetab).append("                    ");
        sb.append("list.add(r_code);");
        sb.append(CR);
        
        sb.append(basetab).append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab).append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        
        // The query result is sorted the same way as the cached one, through the registered
        // comparator getter, and only when that getter returns non-null.
        sb.append("Comparator comparator = ");
        sb.append("get" + pre_mitem_classname + "Comparator();");
        generateGetComparatorMethodSet.add(
                AppSchemaUtil.getChildPart(pre_mitem.getName()));
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("if (comparator != null) {");
        sb.append(CR);
        
        sb.append(basetab).append("                ");
        sb.append("Collections.sort(list, comparator);");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab).append("            ");
        sb.append("return ");
        // The array cast is written only in the transaction case, where the array is returned from
        // doInTransaction.
        if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
            sb.append("(");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[])");
        }
        sb.append("list.toArray(");
        sb.append("new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[0]);");
        sb.append(CR);

        sb.append(basetab).append("        ");
        // Any exception thrown in the loop, the fallback or the sort is logged with a message
        // built from sid, for example "_deptList access failed.", and the generated method returns
        // null.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("logger.warn(\"_" + sid + "List access failed.\", e);");
        sb.append(CR);
        
        sb.append(basetab).append("            ");
        sb.append("return null;");
        sb.append(CR);
        
        sb.append(basetab).append("        ");
        sb.append("}");
        sb.append(CR);
        
        // Restores basetab to its width before the 8-space deepening; the length check keeps
        // substring from getting a negative end index. The closing "}" and "});" then end
        // doInTransaction and the execute call.
        if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
            // 深くしたインデントを元に戻し、トランザクションコールバックを閉じる
            if (basetab.length() - "        ".length() >= 0) {
                basetab = basetab.substring(0, basetab.length() - "        ".length());
            }
            sb.append(basetab).append("            ").append("}").append(CR);
            sb.append(basetab).append("        ").append("});").append(CR);
        }
        
        // Closes the generated method itself, which is the last output in every path that reaches
        // this point.
        sb.append(basetab).append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    
}
