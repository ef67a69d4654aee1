/*
 * Generates the Java source of a "show" helper for a checkbox relation that reads its choices from
 * a store model. The emitted method takes the selected codes and returns an array of item objects,
 * each flagged as chosen or not. process() is the entry point. It emits the signature through
 * do_declare_method, then builds one of two bodies. One is a compact call to check_show or
 * check_show_tran, used when every framework-filter condition holds. The other is a full body that
 * may read a cache, queries entityService, marks chosen rows, fills gaps through the "_notexists"
 * getter, sorts and returns. When isUseTransactionTemplate() is true, the query part is emitted
 * inside a read-only TransactionCallback opened by gOutputTransactionTemplate and closed at the
 * end of process().
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Specializes the storeref check generator for the show variant. The hooks below fix the type
 * name, comment key, array return type and transaction handling, and process() builds the body on
 * top of them.
 */
public class HelperGenerator_s2p_storeref_check_show extends
        HelperGenerator_s2p_storeref_check {

    /**
     * Logger for messages at generation time; process() uses it to report rolecontents entries
     * whose store item carries its own check relation.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_storeref_check_show.class.getName());

    /**
     * Passes every argument to the superclass unchanged; this class keeps no state of its own
     * beyond the logger.
     */
    public HelperGenerator_s2p_storeref_check_show(Project project, Model model, Modelitem item, Model rmodel,
            Model smodel, int nestlevel, String id, String rid, Relation relation) {
        super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
    }
    
    /**
     * Returning true makes process() defer do_ready_pbean and do_ready_targetItem into the
     * transaction callback whenever isUseTransactionTemplate() is true, instead of emitting them
     * before the cache code.
     */
    @Override
    protected boolean isUseTransactionTemplateDummy() {
        return true;
    }
    /**
     * Emits the opening of a read-only transaction wrapper and leaves the callback method and the
     * execute call open. It looks up a TransactionTemplate bean named
     * "RequiredReadonlyTransactionTemplate" followed by ModelUtils.getSubdatabaseIdx(smodel),
     * opens transactionTemplate.execute with a TransactionCallback, and declares r_code = null
     * inside doInTransaction. The matching "}" and "});" are emitted at the end of process() under
     * the same transaction condition.
     */
    @Override
    protected void gOutputTransactionTemplate(StringBuilder sb, String basetab){
        sb.append(basetab);
        sb.append("TransactionTemplate transactionTemplate = p.appctx.getBean(").append(CR);
        sb.append(basetab + "    ");
        String transactionTemplateName = "RequiredReadonlyTransactionTemplate" + ModelUtils.getSubdatabaseIdx(smodel);
        sb.append("\"" + transactionTemplateName + "\", TransactionTemplate.class);").append(CR);
        
        sb.append(basetab);
        sb.append("return transactionTemplate.execute(").append(CR);
        sb.append(basetab + "        ");
        // The callback's type argument and the return type of doInTransaction are both the item
        // array X[], where X is pre_mitem_classname, prefixed by packagename when
        // needsOutputPackagename is set. The value returned inside the transaction can therefore
        // be returned directly by the outer method.
        sb.append("new TransactionCallback<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[]>() {").append(CR);
        sb.append(basetab + "    ");
        sb.append("@Override").append(CR);
        sb.append(basetab + "    ").append("public ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[] doInTransaction(TransactionStatus status)");
        sb.append(" {").append(CR);
        sb.append(basetab + "        ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        // r_code is declared inside the callback so the generated loop code that later assigns it
        // lies within the anonymous class's scope.
        sb.append(" r_code = null;").append(CR);
    }
    
    
    /**
     * Appended after an underscore to the getter name built from varname, so the declared and
     * delegated methods end in "_show". Because it is always "show", the "all" test in
     * do_declare_method never excludes the overload branch.
     */
    @Override
    protected String getType() {
        return "show";
    }
    /**
     * Key looked up in rman for the text of the generated method's header comment.
     */
    @Override
    protected String getHelperCommentKey() {
        return "helper.comment.arraycheckbox.show";
    }
    /**
     * Array suffix appended to pre_mitem_classname for the return type and for the cast in the
     * framework-filter call, so the helper returns X[].
     */
    @Override
    protected String do_declare_method_rettype() {
        return "[]";
    }
    @Override
    protected String do_ready_pbean_type() {
        return "showList";
    }
    /**
     * Builds the first parameter of the object-array overload: the package prefix from
     * AppSchemaUtil.getPackagename(rmodel, project), the item class with "[]", the child-part name
     * of pre_mitem, and a trailing ", ". The trailing separator lets the caller append further
     * parameters directly.
     */
    protected String do_declare_method_retparam2() {
        StringBuilder sb = new StringBuilder();
        sb.append( AppSchemaUtil.getPackagename(rmodel, project) );
        sb.append(pre_mitem_classname);
        sb.append("[] ");
        sb.append(  AppSchemaUtil.getChildPart( pre_mitem.getName() )  );
        sb.append(", ");
        return sb.toString();
    }
    /**
     * Lists parameter descriptions for the overload's header comment in signature order. They are
     * the item array, the relational id when fid is set, whatever
     * do_declare_method_retparam_comment0 adds, and finally the ActionParameter.
     */
    protected String[] do_declare_method_retparam_comment2() {
        List<String> mlist = new ArrayList<String>();
        mlist.add( AppSchemaUtil.getChildPart( pre_mitem.getName() ) + " " + pre_mitem_classname );
        if (fid != null) {
            mlist.add(fid + " relational id");
        }
        do_declare_method_retparam_comment0(mlist);
        mlist.add("p ActionParameter");
        return mlist.toArray(new String[0]);
    }
    
    /**
     * With more than one parameter token in type and package names being output, emits an extra
     * overload that accepts an array of item objects. The overload splits each property into its
     * own array and delegates to the array-based method. The regular declaration from the
     * superclass is appended after it. In every other case only the superclass declaration is
     * produced.
     */
    @Override
    protected void do_declare_method(StringBuilder sb, String basetab) {
        if (!"all".equals( getType() ) &&
                needsOutputPackagename &&
                AppSchemaUtil.getParameterAsToken(this.type).length > 1) {
            // as "int[]"
            String[] msg_param = do_declare_method_retparam_comment2( );
            // The header comment uses varname both as title prefix and as tag, followed by the
            // localized text for getHelperCommentKey().
            sb.append( CommentGenerator.gComment(
                    varname + " : " + rman.getValue( getHelperCommentKey() )
                    , msg_param
                    , varname )
            );
            sb.append(basetab + "    ");
            sb.append("public ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append( pre_mitem_classname );
            sb.append(do_declare_method_rettype());
            sb.append(" ");
            sb.append( JavaSourceGenerator.getterMethod(varname) );
            // The overload's name is the getter of varname plus "_show", the same name the
            // delegated call below uses, so it differs from the regular method only in its
            // parameter types.
            sb.append( "_" + getType() + "(" + do_declare_method_retparam2() );
            // fid is inserted as a parameter only when a restrict id exists and
            // isOutputRestrictParameter() allows it. The delegated call repeats the same test so
            // both argument lists stay in step.
            if (fid != null && isOutputRestrictParameter()) {
                sb.append(declare_fid_type + " ");
                sb.append(fid);
                sb.append(",");
                sb.append(CR);
                sb.append(basetab + "        ");
            }
            sb.append( do_declare_method_option(basetab) );
            sb.append("ActionParameter p)");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("{");
            sb.append(CR);
        
            // Convert array to array
            sb.append(basetab + "        ");
            sb.append( "int _size = " );
            sb.append(  AppSchemaUtil.getChildPart( pre_mitem.getName() )  );
            sb.append( ".length;" );
            sb.append(CR);
            StringBuilder psb = new StringBuilder();
            // Declare array in using array.
            String[] _types = AppSchemaUtil.getParameterAsToken( this.type );
            String[] _params = AppSchemaUtil.getParameterAsToken( roleid );
            for (int i = 0; i < _params.length; i++) {
                String arrayname = "_" + _params[i] + "_array";
                String type = JavaSourceGenerator.getProperType(_types[i]);
                sb.append(basetab + "        ");
                sb.append(type);
                sb.append("[] ");
                sb.append(arrayname);
                sb.append(" = ");
                sb.append("new ");
                sb.append(type);
                sb.append("[_size]");
                sb.append(";");
                sb.append(CR);
                // Parameter string of method.
                if (i > 0) {
                    psb.append(", ");
                }
                psb.append( arrayname );
            }
            sb.append(basetab + "        ");
            sb.append("for (int _i=0; _i<_size; _i++) {");
            sb.append(CR);
            // Copy property value to array.
            for (int i = 0; i < _params.length; i++) {
                String arrayname = "_" + _params[i] + "_array";
                String getterMethod = JavaSourceGenerator.getterFullMethod(_params[i]);
                sb.append(basetab + "            ");
                sb.append(arrayname);
                sb.append("[_i] = ");
                sb.append( AppSchemaUtil.getChildPart( pre_mitem.getName() ) );
                sb.append("[_i]");
                sb.append(getterMethod);
                sb.append(";");
                sb.append(CR);
            }
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            // Call original method.
            sb.append(basetab + "        ");
            // Delegates to the array-based method with the split arrays, the optional fid, the
            // options and p, and returns its result unchanged.
            sb.append("return ");
            sb.append( JavaSourceGenerator.getterMethod(varname) );
            sb.append( "_" + getType() );
            sb.append( "(" );
            sb.append(psb);
            if (fid != null && isOutputRestrictParameter()) {
                sb.append(",");
                sb.append(fid);
            }
            sb.append( do_declare_method_option(basetab) );
            sb.append(", p");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // Appends the regular array-parameter declaration after the overload, so both end up
            // in the output.
            super.do_declare_method(sb, basetab);
        }
        else {
            super.do_declare_method(sb, basetab);
        }
    }
    /**
     * Returns the whole generated helper as a string, or an empty string when generation is marked
     * invalid or no rolecontent is set. Otherwise the result begins with do_declare_method's
     * output. The body that follows is either the compact framework-filter call or the full query
     * body, as decided by the long condition below.
     */
    @Override
    protected String process(String basetab) {
    	// Cleared on each call so the set holds only the comparator getters referenced by the code
    	// generated this time.
    	generateGetComparatorMethodSet.clear();
        if (invalidFlag){
            return "";
        }
        if (rolecontent == null) {
            return "";
        }
        //Retrieve target modelitem of storemodel corresponding to item of model.
        for (String rolecontent : rolecontents) {
			Modelitem _r_mitem = AppSchemaUtil.getModelitem(rolecontent, smodel);
			if (_r_mitem != null) {
				Relation _rel_r_mitem = AppSchemaUtil.getRelationTypeExceptRef(_r_mitem);
				if (_rel_r_mitem != null && "check".equals(_rel_r_mitem.getType())) {
					Object[] o = new Object[]{
							rmodel.getId(),
							item.getName(),
							smodel.getId(),
							rolecontent
					};
					logger.error( rman.getValue("helper.invalid.s2p.storeref.check.multiref", o));
				}
			}
        }
               
        // Without a relation the flag keeps its current value. When true, unchosen rows are kept
        // in the result as well, and the empty-codes shortcut is not emitted.
        if (relation  != null){
        	this.displaynotcheckeditemFlag = relation.getDisplaynotcheckeditem();
        }
        
        // Return definition of method.
        StringBuilder sb = new StringBuilder();
        // Cache use starts from getUseCache and is then forced off for relations with several
        // parameters. It is also turned off unless the compatibility flag "...showcache." plus the
        // model id is true, and later again when the relation has a ui value.
        boolean useCache = getUseCache(sid, smodel, varname, AppSchemaUtil.getStoreModel(model),
                item, project );
        // Change the case in multi parameter. 
        if (AppSchemaUtil.getParameterAsToken( type ).length > 1) {
            useCache = false;
        }
        if (!CompatibilityManager.getInstance( ).getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.showcache." + model.getId()) ) {
            useCache = false;
        } 
        // Cache code is emitted only for a Classic or Slim cacheType; other types produce the
        // direct query path even when useCache is true.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        // item_type is the type of the item's roleid; the filter condition below accepts only
        // String types or int.
        String item_type = AppSchemaUtil.getModelitemType(
                sid, item, "roleid", true );
        // For internationalized content the cache key name passed to the filter call gets a
        // "_local" suffix.
        boolean useI18n = AppSchemaUtil.isI18NContent( item );
        // Declare method.
        do_declare_method(sb, basetab);
        // Entity Framework Filter for Classic
        if ( CompatibilityManager.getInstance( ).getBooleanValue(
                "jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
                && sstoragetype == 5
                && (JavaSourceGenerator.isStringType(item_type) || "int".equals(item_type))
                && AppSchemaUtil.getParameterAsToken( type ).length == 1
                // Excludes fid by restrict attribute.
                // To choose item by object item, RuleRestrict is required.
                && fid == null
                && AppSchemaUtil.getRestrictparamlist(item) == null 
                // The definition of the item of corresponding original model has? false points fault.
                && !displaynotcheckeditemFlag 
                //Check for valid attribute.
                && StringUtils.isBlank(rolevalid)
                // Restricted by the definition of ui.
                && StringUtils.isBlank(relation.getUi()) 
                // Since it is independent of cache use is also accepted only when the cache. Not fatal because you only do some extra processing.
                && useCache
                // In the case of Entity Framework is only support Classic CacheType
                && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)
                // Filter value injection does not support subdatabase.
                && StringUtils.isBlank(smodel.getSubdatabase())
                ) {
        	// Entity Framework Filter only only String,int types.
        	StringBuilder tmp = new StringBuilder();
            // Each piece is first generated into a scratch builder and then reduced to the value
            // the filter call needs. The entity service name is extracted from the pbean code, and
            // the target-item array initializer from the target-item code.
            do_ready_pbean(tmp, "", true);
            String pbeanName = getEntityServiceNameFromCodeSegment(tmp.toString());
            String criteriaConverterName = new StoreModel(smodel).getCriteriaConverterName();
            tmp = new StringBuilder();
            do_ready_targetItem(tmp, "");
            String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());
            tmp = new StringBuilder();
            // The id and content setters are generated with twenty spaces of indent because they
            // land inside the process method of an anonymous class nested in the call.
            createSetId2RCode(tmp, "                    ",
            		sid, roleid, rolecontent, smodel, project);
            String setIdCode = tmp.toString();
            tmp = new StringBuilder();
            createSetContentByRolecontent(tmp, "                    ","r_code", sid,
                    rolecontents, smodel);
            String setContentCode = tmp.toString();
            // When the content code mentions "_org_content", the first "ActionParameter p" in sb
            // is rewritten as "final ActionParameter p"; that first match is the parameter in the
            // signature from do_declare_method. Java lets an anonymous class body read a method
            // parameter only when it is final or, from Java 8, effectively final.
            if(setContentCode.indexOf("_org_content") > 0) {
            		int ptr = sb.indexOf( "ActionParameter p");
            		if ( ptr > 0){
            			sb.replace( ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
            		}
            }

            tmp = new StringBuilder();
            // Wraps the id and content setters in an anonymous RCodeIdContentProcessor. Its
            // process method receives r_code and the store entity named "_" plus sid, the names
            // passed to the setter generators.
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
            tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
            tmp.append(setIdCode);
            tmp.append(setContentCode);
            tmp.append("                ").append("}").append(CR);
            tmp.append("            ").append("}");
            String setRCode = tmp.toString();
            // Valid and priority processors are wrapped the same way, but only when their code is
            // not blank. Otherwise the value is kept as it came, and an empty or null value
            // becomes a literal null argument below.
            String roleValidCode = gRoleValidCode(relation, sid, "                    ");
            if(StringUtils.isNotBlank(roleValidCode)){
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
                tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
                tmp.append(roleValidCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                roleValidCode = tmp.toString();
            }
            String rolePriorityCode = gRolePriorityCode(relation, sid, "                    ");
            if(StringUtils.isNotBlank(rolePriorityCode)){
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
                tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
                tmp.append(rolePriorityCode);
                tmp.append("                ").append("}").append(CR);
                tmp.append("            ").append("}");
                rolePriorityCode = tmp.toString();
            }
            // The comparator is passed as a getter call evaluated in the generated code, and
            // pre_mitem's child part is recorded in generateGetComparatorMethodSet.
            String getComparator = null;
            getComparator = "get" + pre_mitem_classname + "Comparator()";
            generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart( pre_mitem.getName() ));
            // The generated statement casts the helper's result to X[]. Its arguments, in order,
            // are: the model item's class name as a string, the item class, the cache class, the
            // store class, the service name, the criteria converter name and codes. Then come the
            // target items, the three processors, the comparator, the cached item class, the cache
            // key name and p.
            sb.append(basetab + "        " );
            sb.append("return ");
            sb.append( "(" );
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(do_declare_method_rettype());
            sb.append( ") " );
            // The transactional variant is called when isUseTransactionTemplate() is true; both
            // receive the same argument list.
            if (isUseTransactionTemplate()) {
                sb.append( "check_show_tran(" );

            } else {
                sb.append( "check_show(" );
            }
            // pitem is looked up by name in model, not in rmodel, so the first argument is the
            // class name of that model's item.
            Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
            sb.append("\"").append( AppSchemaUtil.getModelitemClassname(pitem) ).append("\", ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append( pre_mitem_classname ).append(".class, ").append(CR);
            sb.append(basetab + "            ");
            sb.append( spackagename4cache ).append( sclassname4cache ).append(".class,").append(CR);
            sb.append(basetab + "            ");
            sb.append( spackagename ).append( sclassname ).append(".class,").append(CR);
            sb.append(basetab + "            ");
            sb.append( "\"").append(pbeanName).append("\",").append(CR);
            sb.append(basetab + "            ");
            sb.append( "\"").append(criteriaConverterName).append("\",").append(CR);
            sb.append(basetab + "            ");
            sb.append( "codes,").append(CR);
            sb.append(basetab + "            ");
            sb.append( "new String[] ").append(targetItem4refmodel).append(",").append(CR);
            // process
            sb.append(basetab);
            sb.append(setRCode).append(",").append(CR);
            //validProcess
            if (StringUtils.isNotEmpty(roleValidCode)){
                sb.append(basetab);
                sb.append(roleValidCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ");
                sb.append("null").append(",").append(CR);
            }
            //priorityCode
            if (StringUtils.isNotEmpty(rolePriorityCode)){
                sb.append(basetab);
                sb.append(rolePriorityCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ");
                sb.append("null").append(",").append(CR);
            }
            //getComparator
            sb.append(basetab + "            ");
            sb.append(getComparator).append(",").append(CR);   
            sb.append(basetab + "            ");
            sb.append( sp_packagename4cache)
                .append(pre_mitem_classname4cache).append(".class,").append(CR);
            sb.append(basetab + "            ");
            sb.append( spackagename4cache)
            .append(sclassname4cache).append(".class.getName()");
            if (useI18n) {
                sb.append("+\"_local\"");
            }
            sb.append( "," + CR);
            sb.append(basetab + "            ");
            sb.append( "p);").append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        // Null check of method parameter
        do_nullcheck_codevar(sb, basetab);
        // exclude null-record in next process
        do_set_r_code_var(sb, basetab);
        // In the process to get data handle.
        boolean existsDataBindingContext = false;
        // Because isUseTransactionTemplateDummy() returns true here, this reduces to
        // !isUseTransactionTemplate(). Without a transaction the process bean and target item are
        // prepared here, before the cache code; with one they are prepared inside the callback
        // further down. existsDataBindingContext records whether find needs a context argument.
        if ( !isUseTransactionTemplate() || !isUseTransactionTemplateDummy() ) {
	        do_ready_pbean(sb, basetab);
	        existsDataBindingContext = do_ready_targetItem(sb, basetab);
        }

        // A ui value turns off caching for this path too; the filter decision above had already
        // excluded it.
        if(StringUtils.isNotBlank(relation.getUi())) {
            useCache = false;
        }
        // Generated cache path: when CacheManager yields a non-empty list for the cached item
        // class, the method builds its answer from the cache and returns early. Otherwise
        // execution continues into the query emitted after this block.
        if (useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {
            // Since the cache retrieves the data - loop by choose flags. 
            sb.append(basetab + "        " );
            sb.append("CacheManager cman = CacheManager.getInstance(p);");
            sb.append(CR);
            sb.append(basetab + "        " );
            sb.append("List cachelist = null;");
            sb.append(CR);
            sb.append(basetab + "        " );
            sb.append("if (cman != null)");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache + ".class.getName()");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        " );
            sb.append("if (cachelist != null && cachelist.size() > 0) {");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("int size = cachelist.size();");
            sb.append(CR);
            sb.append(basetab + "            " );
            // The LinkedHashMap is keyed by id, so it keeps cache order and only the first entry
            // for each id; later duplicates are dropped.
            sb.append("HashMap hashMap = new LinkedHashMap();");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("for (int i=0; i<size; i++) {");
            sb.append(CR);
            sb.append(basetab + "                " );
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append( " cache_code = ");
            sb.append( "(" );
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append( ")cachelist.get(i)" ).append(";").append(CR);
            sb.append(basetab + "                " );
            sb.append("r_code = new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);
            // Each cached entry is copied into a new r_code through code from
            // gCopyRCodeFromCacheCode, and the choose flag is then set on that copy.
            sb.append( gCopyRCodeFromCacheCode(relation, invalidMark, useI18n, basetab + "                " ) );
            // Does the data get from a cache required to be checked whether the relevant data? 
            if (fid != null) {
                sb.append(CR);
                sb.append(basetab + "                " );
                sb.append("if (");
                if(!AppSchemaUtil.isCompositePrimaryKey( fid_type )){
                    outputSkipRestrictCondition4Cache(sid, fid, fid_type, declare_fid_type, fid_type_cmr,useRestrictByCheckbox, 
                            rel_obj_method_r[0],sb);
                } else {
                    String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey( declare_fid_type );
                    String[] _fid_types = AppSchemaUtil.decompositePrimaryKey( fid_type );
                    String[] _fid_type_cmrs = AppSchemaUtil.decompositePrimaryKey( fid_type_cmr );
                    for (int i = 0; i < _declare_fid_types.length; i++) {
                        outputSkipRestrictCondition4Cache(sid, fid_subs[i], _fid_types[i], _declare_fid_types[i], _fid_type_cmrs[i], useRestrictByCheckbox, rel_obj_method_r[i],sb);
                        if (i < _declare_fid_types.length -1){
                            sb.append(" || ");
                        }
                    }
                }
                
                sb.append(") {");
                sb.append(CR);
                sb.append(basetab + "                    " );
                sb.append("continue;");
                sb.append(CR);
                sb.append(basetab + "                " );
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
            // chage choose flag.
            sb.append(basetab + "                " );
            sb.append("if (codes != null) {");
            sb.append(CR);
            sb.append(basetab + "                    " );
            sb.append("for (int j=0; j<codes.length; j++) {");
            sb.append(CR);
            // Identify does use a compare rule? 
            // To investigate whether the same value in the case of the day.
            sb.append(basetab + "                        " );
            // The id is compared with == for basic types and with equals otherwise. A code
            // appearing twice simply sets the flag again.
            sb.append("if (r_code.getId()");
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append(" == codes[j]");
            } else {
                sb.append(".equals(codes[j])");
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "                            " );
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(basetab + "                        " );
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                    " );
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                " );
            sb.append("}");
            sb.append(CR);
            
            // put into temporarily HashMap. but not store duplicate data.
            // The first is the standard in that case. 
            sb.append(basetab + "                " );
            sb.append("if (!hashMap.containsKey(");
            sb.append("r_code.getId()");
            sb.append(")) {");
            sb.append(CR);
            // Unless unchecked items are displayed, only chosen cache entries enter the map; the
            // continue moves on to the next cache entry.
            if (!displaynotcheckeditemFlag) {
                // Unless the specified only target to query, for data that corresponds id of your own data.
                // Check if choosing is true. 
                sb.append(basetab + "                    " );
                sb.append("if (!r_code.getChoose())").append(CR);
                sb.append(basetab + "                        " );
                sb.append("continue;").append(CR);
            }
            sb.append(basetab + "                    " );
            sb.append("hashMap.put(");
            sb.append("r_code.getId()");
            sb.append(", r_code);");
            sb.append(CR);
            sb.append(basetab + "                " );
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("}");
            sb.append(CR);
            // Each code with no entry in the map is then resolved through the "_notexists" getter.
            // Basic-type codes are boxed with valueOf first, and a null result is not stored.
            if (!displaynotcheckeditemFlag) {
                // All data, the master in this case, to pass the codes the data was retrieved from the cache
                // Be added to HashMap. 
                sb.append(basetab + "            " );
                sb.append("if (codes != null) {");
                sb.append(CR);
                sb.append(basetab + "                " );
                sb.append("for (int j=0; j<codes.length; j++) {");
                sb.append(CR);
                sb.append(basetab + "                    " );
                sb.append("if (hashMap.keySet().contains(");
                sb.append("codes[j]");
                sb.append(") == false) {");
                sb.append(CR);
                sb.append(basetab + "                        " );
                sb.append("r_code = ");
                sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
                sb.append( "_notexists(" );
                if (JavaSourceGenerator.isBasicType(type)) {
                    sb.append(JavaSourceGenerator.b2wc(type));
                    sb.append(".valueOf");
                    sb.append("(codes[j]), ");
                }
                else {
                    sb.append("codes[j], ");
                }
                // Parameter when a method is typical in the case of the CopyCodeTable. 
                gOutputParameter4Restrict(fid, sb);
                sb.append("p);" );
                sb.append(CR);
                sb.append(basetab + "                        " );
                sb.append("if (r_code != null) {");
                sb.append(CR);
                sb.append(basetab + "                            " );
                sb.append("hashMap.put(");
                sb.append("r_code.getId()");
                sb.append(", r_code);");
                sb.append(CR);
                sb.append(basetab + "                        " );
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                    " );
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                " );
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "            " );
                sb.append("}");
                sb.append(CR);
            }
            // The map values become the result list, which is sorted when the generated comparator
            // getter returns a comparator and returned as an X[].
            sb.append(basetab + "            " );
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
            sb.append(">(hashMap.values());");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("Comparator _comparator = ");
            sb.append("get" + pre_mitem_classname + "Comparator();");
            generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart( pre_mitem.getName() ));
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("if (_comparator != null) {");
            sb.append(CR);
            sb.append(basetab + "                " );
            sb.append("Collections.sort(list, _comparator);");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            " );
            sb.append("return ");
            sb.append("list.toArray(");
            sb.append( "new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append( pre_mitem_classname );
            sb.append("[0]");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        // liquidate data from storemodel.
        // data access of transaction target
        if ( isUseTransactionTemplate() && isUseTransactionTemplateDummy() ) {
            do_ready_pbean(sb, basetab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab);
            basetab = basetab + "        ";
        }
        // to storemodel.
        // scrap the data from the storemodel. 
        boolean isSetWrappedObjectParam = false;
        // Storage type 5 switches the target-item setup to its wrapped-object parameter form.
        if (sstoragetype == 5) {
        	isSetWrappedObjectParam = true;
        }
        sb.append(gSetTargetItemSetForProcessBean(isSetWrappedObjectParam, roleid, rolecontents, rolepriority, rolevalid, rmodel, project, basetab + "        "));
        sb.append( gOutputCriteria( basetab + "        ") );
        // Restrict parameters are set on the process bean only when unchecked items are displayed.
        if (displaynotcheckeditemFlag) {
            sb.append(gSetRestrictParamToProcessBean(rid, item, rmodel, project, basetab + "        "));
        }
        sb.append(basetab + "        ");
        // find receives the context argument only when do_ready_targetItem reported a data-binding
        // context. A null list makes the generated method return null.
        sb.append( "List<" + spackagename + sclassname + ">").append (" _" + sid + "_list = entityService.find(criteria");
        if (existsDataBindingContext) {
            sb.append(", context");
        }
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        " );
        sb.append("if (_" + sid + "_list == null) {");
        sb.append(CR);
        sb.append(basetab + "            " );
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        // Everything from building the map to returning the array runs inside a try block; any
        // exception is logged with the sid and the method returns null.
        sb.append(basetab + "        " );
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "            " );
        sb.append("HashMap hashMap = new LinkedHashMap();");
        sb.append(CR);
        sb.append(basetab + "            " );
        // chooseset collects the key of each chosen row; in the code generated here it is only
        // added to.
        sb.append("HashSet chooseset = new HashSet();");
        sb.append(CR);
        // With caching, a cachelist sized to the query result is prepared; its declaration text
        // comes from gPrepareCacheListTypeDeclaration.
        if (useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {
            // keep the data obtained by a in a cache.
            sb.append(basetab + "            " );
            sb.append( gPrepareCacheListTypeDeclaration()  );
            sb.append("cachelist = new ArrayList(").append("_" + sid + "_list.size());");
            sb.append(CR);
        }
        
        sb.append(basetab + "            " );
        sb.append("for (" + spackagename + sclassname + " _" + sid).append(" : _" + sid + "_list) {");
        sb.append(CR);
        sb.append(basetab + "                " );
        sb.append("r_code = ");
        sb.append("new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("();");
        sb.append(CR);

        // set to RCode.
        createSetId2RCode(sb, basetab + "                ",
        		sid, roleid, rolecontent, smodel, project);
        createSetContentByRolecontent(sb, basetab + "                ","r_code", sid,
                rolecontents, smodel);
        
        // With role validity on and a rolevalid property named, a row is flagged invalid and
        // invalidMark, if set, is appended to its content. Before version 4 a row counts as
        // invalid when the property is non-null and non-empty. From version 4 it counts as invalid
        // when JFCUtils.isValidValue returns false.
        if (relation.getUserolevalid() &&
                StringUtils.isNotBlank( relation.getRolevalid() ) ) { 
            if (version < 4) {
                sb.append(basetab + "                ");
                sb.append("if (_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(" != null &&");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(".length() > 0) {");
                sb.append(CR);
            } else {
                sb.append(basetab + "                ");
                sb.append("if (");
                sb.append("!JFCUtils.");
                sb.append("isValidValue(");
                sb.append("_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(")) {");
                sb.append(CR);
            }
            sb.append(basetab + "                    ");
            if (StringUtils.isNotBlank(invalidMark)) {
                sb.append("r_code.setContent(r_code.getContent() + \""  + invalidMark + "\");");
            }
            else {
                sb.append("r_code.setContent(r_code.getContent());");
            }
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("r_code.setInvalid(true);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
        }
        // A non-empty rolepriority copies the entity's priority property onto r_code.
        if (rolepriority != null && rolepriority.length() > 0) {
            sb.append(basetab + "                ");
            sb.append("r_code.setPriority(_" + sid);
            sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
            sb.append(");");
            sb.append(CR);
        }
        // With a restrict id, the restrict value is copied onto r_code, once per key part when
        // fid_type is composite.
        if (fid != null) {
            if(!AppSchemaUtil.isCompositePrimaryKey( fid_type )){
                outputSetRCodeRestrictValue(sid, fid, fid_type, fid_type_cmr,
                        rel_obj_method_ifstatement[0],
                        rel_obj_setmethod_r[0],
                        basetab + "                ",
                        sb);
            } else {
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey( fid_type );
                String[] _fid_type_cmr = AppSchemaUtil.decompositePrimaryKey( fid_type_cmr );
                for (int i = 0; i < _fid_types.length; i++) {
                    outputSetRCodeRestrictValue(sid, fid, _fid_types[i], _fid_type_cmr[i],
                            rel_obj_method_ifstatement[i],
                            rel_obj_setmethod_r[i],
                            basetab + "                ",
                            sb);
                }
            }
        }
        sb.append(basetab + "                ");
        // Choose marking happens only when the generated parameter not-null check passes.
        sb.append("if (");
        sb.append( AppSchemaUtil.gOutputParameterNotNullCheck(item,
            rmodel, type) );
        sb.append(") {");
        sb.append(CR);
        // Rows matching the skip condition for the restrict are passed over before marking;
        // composite keys join one condition per part with ||.
        if (fid != null) {
            // The case of the company by restricts specified. 
            // Is the data corresponding to this restrict? 
            sb.append(basetab + "                    ");
            sb.append("if (");
            if(!AppSchemaUtil.isCompositePrimaryKey( fid_type )){
                outputSkipRestrictCondition(sid, fid, fid_type, declare_fid_type, useRestrictByCheckbox, rel_obj_method[0],sb);
            } else {
                String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey( declare_fid_type );
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey( fid_type );
                for (int i = 0; i < _declare_fid_types.length; i++) {
                    outputSkipRestrictCondition(sid, fid_subs[i], 
                    		_fid_types[i], _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method[i],sb);
                    if (i < _declare_fid_types.length -1){
                        sb.append(" || ");
                    }
                }
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("continue;");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        
        String mtab = "";
        int loopsize = AppSchemaUtil.getParameterSize(type);
        // Emits one nested loop per parameter, with loop variables 'j', 'k', 'l' and so on. A
        // single parameter loops over codes, several loop over codes1, codes2 and so on. For
        // loopsize 2 this gives "for (int j=0; j<codes1.length; j++)" around "for (int k=0;
        // k<codes2.length; k++)". mtab gains four spaces times i at each step, so with three
        // parameters it reaches 4 and then 12.
        for (int i = 0; i < loopsize; i++) {
			char v = (char) ('j' + i);
			for (int j = 0; j < i; j++) {
				mtab = mtab + "    ";
			}
			sb.append(basetab + "                    " + mtab);
			sb.append("for (int " + v + "=0; " + v + "<codes");
			if (loopsize > 1) {
				sb.append(i + 1);
			}
			sb.append(".length; " + v + "++) {");
			sb.append(CR);
        }
        // In the innermost loop the generated condition compares r_code with the current codes. On
        // a match r_code is marked chosen, its key is added to chooseset, and break leaves only
        // the innermost loop.
        gOutputParameterWithRCodeNotNullCheck(basetab + "                        " + mtab, sb, true, "codes", loopsize, true);
        sb.append(")");
        sb.append(" {");
        sb.append(CR);
        sb.append(basetab + "                            " + mtab);
        sb.append("r_code.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "                            " + mtab);
        sb.append("chooseset.add(");
        gOutputPrimaryKeyValueFromRCode4Check(sb);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "                            " + mtab);
        sb.append("break;");
        sb.append(CR);
        // Emits one brace per loop level and trims mtab by four spaces each time. Together with
        // the two braces after it, these close the match condition, the loops and the not-null
        // check.
        for (int i = 1; i <= loopsize; i++) {
            sb.append(basetab + "                        " + mtab);
            sb.append("}");
            sb.append(CR);
            mtab = mtab.length() > 0 ?
            		mtab.substring(0, mtab.length() - "    ".length()) : "";
        }
        sb.append(basetab + "                    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        
        // Only chosen rows reach the map unless unchecked items are displayed, and the first row
        // per primary key wins. The extra four spaces of mtab indent the code inside the added if
        // block.
        mtab = displaynotcheckeditemFlag ? "" : "    ";
        if (!displaynotcheckeditemFlag) {
            sb.append(basetab + "                ");
            sb.append("if (r_code.getChoose()) {");
            sb.append(CR);
        }
        sb.append(basetab + "                " + mtab);
        sb.append("if (!hashMap.keySet().contains(");
        gOutputPrimaryKeyValueFromRCode(sb);
        sb.append(")) {");
        sb.append(CR);
        sb.append(basetab + "                    " + mtab);
        sb.append("hashMap.put(");
        gOutputPrimaryKeyValueFromRCode(sb);
        sb.append(", r_code);");
        sb.append(CR);
        sb.append(basetab + "                " + mtab);
        sb.append("}");
        sb.append(CR);
        if (!displaynotcheckeditemFlag) {
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
        }
        
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        // After the query loop, each code or code tuple is looked up in the map by its key. When
        // there is no entry, or only an unchosen one, the result of the "_notexists" getter is
        // stored instead, provided it is not null.
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append( AppSchemaUtil.gOutputParameterNotNullCheck(item, rmodel, type) );
        sb.append(") {");
        sb.append(CR);
        // Direct acquisition is complete because of already in HashMap, when 1 parameter relation.
        // Of the internal data
        // If not found, create a not-exists data. 
        mtab = "";
        for (int i = 0; i < loopsize; i++) {
			char v = (char) ('j' + i);
			for (int j = 0; j < i; j++) {
				mtab = mtab + "    ";
			}
			sb.append(basetab + "                " + mtab);
			sb.append("for (int " + v + "=0; " + v + "<codes");
			if (loopsize > 1) {
				sb.append(i + 1);
			}
			sb.append(".length; " + v + "++) {");
			sb.append(CR);
        }
      	
        sb.append(basetab + "                    " + mtab);
        sb.append("r_code = (");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(")hashMap.get(");
        gOutputPrimaryKeyValueFromRCode4Check(sb);
        sb.append(");");
        sb.append(CR);
        // With several parameters, the inner loops stop at the first entry found and are closed
        // immediately. The missing-entry test below therefore runs once per value of the outermost
        // loop, using the most recent lookup.
        if (loopsize > 1) {
	        sb.append(basetab + "                    " + mtab);
	        sb.append("if (r_code != null) break;");
	        sb.append(CR);
	        for (int i = 1; i < loopsize; i++) {
	            sb.append(basetab + "                " + mtab);
	            sb.append("}");
	            sb.append(CR);
	            mtab = mtab.length() > 0 ?
	            		mtab.substring(0, mtab.length() - "    ".length()) : "";
	        }
        }
        
        sb.append(basetab + "                    ");
        // For a single parameter, a code in codes with no chosen row is passed as codes[j] to
        // "_notexists", followed by any restrict arguments and p. The result is stored under the
        // key built from codes[j].
        sb.append("if (r_code == null || !r_code.getChoose()) {");
        sb.append(CR);
        sb.append(basetab + "                        ");
        sb.append("r_code = ");
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append( "_notexists(" );
        gOutputParameter4NotExistsInCheckProcess(sb);
        // Parameter when a method is typical in the case of the CopyCodeTable. 
        gOutputParameter4Restrict(fid, sb);
        sb.append("p);" );
        sb.append(CR);
        
        sb.append(basetab + "                        ");
        sb.append("if (r_code != null) {");
        sb.append(CR);
        sb.append(basetab + "                            ");
        sb.append("hashMap.put(");
        gOutputPrimaryKeyValueFromRCode4Check("codes", false, sb);
        sb.append(", r_code);");
        sb.append(CR);
        sb.append(basetab + "                        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        // Same list, sort and return sequence as in the cache path, with the comparator variable
        // named comparator.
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
        sb.append(">(hashMap.values());");
        sb.append(CR);
        // Sort
        sb.append(basetab + "            ");
        sb.append("Comparator comparator = ");
        sb.append("get" + pre_mitem_classname + "Comparator();");
        generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart( pre_mitem.getName() ));
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (comparator != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("Collections.sort(list, comparator);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return ");
        sb.append("list.toArray(");
        sb.append( "new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append( pre_mitem_classname );
        sb.append("[0]");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The generated log message is "_" plus sid plus "List access failed."; for sid "emp" it
        // reads "_empList access failed.".
        sb.append("logger.warn(\"_" + sid + 
                "" +
                "List access failed.\", e);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        // Closes doInTransaction and the callback and execute call opened by
        // gOutputTransactionTemplate, after removing the eight spaces added earlier. The length
        // check keeps substring from failing when basetab is shorter than eight spaces.
        if ( isUseTransactionTemplate() && isUseTransactionTemplateDummy() ) {
            if( basetab.length() - "        ".length() >= 0){
                basetab = basetab.substring(0, 
                        basetab.length() - "        ".length());
            }
            sb.append(basetab + "            ").append("}").append(CR);
            sb.append(basetab + "        ").append("});").append(CR);
        }

        // Closes the generated helper method.
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * Emits guards at the start of the generated body. Null codes return null, or for several
     * parameters any null array does: two parameters give "if (codes1 == null || codes2 == null)".
     * Unless the relation displays unchecked items, empty codes also return a new zero-length X
     * array, since nothing could be chosen. The local varname hides the field of the same name.
     */
    @Override
    protected void do_nullcheck_codevar(StringBuilder sb, String basetab) {
        String varname = "codes";
        sb.append(basetab + "        ");
        sb.append("if (");
        String[] _types = AppSchemaUtil.getParameterAsToken( type );
        if (_types.length == 1) {
            sb.append(varname + " == null");
        }
        else {
            for (int i = 0; i < _types.length; i++) {
                if (i > 0) {
                    sb.append(" || ");
                }
                sb.append(varname);
                sb.append(i + 1);
                sb.append(" == null");
            }
        }
        sb.append(") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        // Without a relation the empty-codes guard is always emitted.
        if(relation != null){
            if (relation.getDisplaynotcheckeditem()){
                return;
            }
        }
        sb.append(basetab + "        ");
        sb.append("if (");
        if (_types.length == 1) {
            sb.append(varname + ".length == 0");
        }
        else {
            for (int i = 0; i < _types.length; i++) {
                if (i > 0) {
                    sb.append(" || ");
                }
                sb.append(varname);
                sb.append(i + 1);
                sb.append(".length == 0");
            }
        }
        sb.append(") {").append(CR);
        sb.append(basetab + "            ")
        .append("return new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[0];");
        sb.append(CR);
        sb.append(basetab + "        ").append("}");
        sb.append(CR);
    }

    /**
     * Emits nothing, so this generator adds no separate null check for composite keys.
     */
    protected void do_nullcheck_codevar_compositekey(StringBuilder sb,
            String basetab) {
        return;
    }
    
    /**
     * Uses "codes" as the variable and passes true as the validSecondParameter flag.
     */
    protected void gOutputPrimaryKeyValueFromRCode4Check(StringBuilder sb) {
        gOutputPrimaryKeyValueFromRCode4Check( "codes", true, sb );
    }
    /**
     * Builds the key expression for a code or code tuple. Basic-type parts are wrapped in the
     * method from JavaSourceGenerator.getB2wc_method, and parts are joined with
     * PrimaryKeyUtils.PKEY_SEPARATOR(). For a single parameter the part is codes[j] when varname
     * is "codes", and varname itself otherwise. With several parameters the first part always
     * passes true to setIndexToVarname, while later parts pass validSecondParameter.
     */
    protected void gOutputPrimaryKeyValueFromRCode4Check(String varname,
            boolean validSecondParameter, StringBuilder sb) {
        String[] _types = AppSchemaUtil.getParameterAsToken( type );
        for (int i = 0; i < _types.length; i++) {
            if (i > 0) {
                sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
            }
            String _type = _types[i];
            if (JavaSourceGenerator.isBasicType(_type)) {
                sb.append( JavaSourceGenerator.getB2wc_method(_type) );
                sb.append( "(" );
            }
            if (_types.length == 1) {
                if ("codes".equals(varname)) {
                    sb.append("codes[j]");
                }
                else {
                    sb.append(varname);
                }
            }
            else {
                if (i == 0) {
                    sb.append(setIndexToVarname(varname, i + 1, true));
                }
                else {
                    sb.append(setIndexToVarname(varname, i + 1, validSecondParameter));
                }
            }
            if (JavaSourceGenerator.isBasicType(_type)) {
                sb.append(")");
            }
        }
    }
    
    /**
     * Emits the code arguments for a "_notexists" call, each followed by ", " because restrict
     * arguments and p come after them. A single parameter gives codes[j], boxed with valueOf for a
     * basic type. With several parameters only the first comes from setIndexToVarname("codes", 1);
     * later basic parts get JavaSourceGenerator.getNanValue for their type, and later object parts
     * get null.
     */
    protected void gOutputParameter4NotExistsInCheckProcess(StringBuilder sb) {
        String[] _types = AppSchemaUtil.getParameterAsToken( type );
        for (int i = 0; i < _types.length; i++) {
            if (JavaSourceGenerator.isBasicType(_types[i])) {
                sb.append(JavaSourceGenerator.b2wc(_types[i]));
                sb.append( ".valueOf(" );
                if (_types.length == 1) {
                    sb.append("codes[j]");
                }
                else {
                    if (i == 0) {
                        sb.append( setIndexToVarname("codes", i + 1) );
                    }
                    else {
                        sb.append(JavaSourceGenerator.getNanValue(_types[i]));
                    }
                }
                sb.append("), ");
            }
            else {
                if (_types.length == 1) {
                    sb.append("codes[j]");
                }
                else {
                    if (i == 0) {
                        sb.append( setIndexToVarname("codes", i + 1) );
                    }
                    else {
                        sb.append("null");
                    }
                }
                sb.append(", ");
            }
        }
    }

}
