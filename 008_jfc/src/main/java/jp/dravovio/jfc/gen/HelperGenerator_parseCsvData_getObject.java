/*
 * Emits the Java source text of one generated helper method that turns a CSV cell (_key, _content)
 * back into an item object for a stored reference. process writes the method header.
 * do_ready_pbean then adds code that creates a process bean for the CSV-output action and checks
 * permission. Next, the key parameters are set from the relation's role key, and
 * process_combo_radio_update adds code that runs the bean, requires exactly one result and builds
 * the returned item. do_ready_pbean must run before process_combo_radio_update, because it stores
 * the process bean name that the later generated log lines embed.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_parseCsvData_getObject
    extends HelperGeneratorBaseTask
{
    // Logger
    protected Logger logger = LogManager.getLogger(HelperGenerator_parseCsvData_getObject.class.getName());

    protected Project project;
    private Modelitem smitem;      // member in sourcemodel
    private Modelitem pmitem;      // member in targetmodel
    private String methodname;     // method name
    private String parseStorerefType;  // parse type of OBJECT_STOREREF
    /**
     * Set only by do_ready_pbean; until then it is null, and process_combo_radio_update writes it
     * into generated warning strings.
     */
    private String pbean;          // processbean
    /**
     * Class name of the target item, computed once in the constructor; the generated method
     * declares and instantiates r_code with this type.
     */
    private String pre_mitem_classname;
    /**
     * Text appended to r_code's content when the referenced row is judged invalid; a blank value
     * means nothing is appended.
     */
    private String invalidMark;
    /**
     * Project version as an int; below 4 selects the older null/empty check for the validity
     * column, otherwise JFCUtils.isValidValue is emitted.
     */
    private int version;


    /**
     * Precomputes the resource manager, the target item class name, the invalid mark and the
     * version, so the generating methods read them without looking them up again.
     */
    public HelperGenerator_parseCsvData_getObject(Project project, Model model,
        Modelitem smitem, Modelitem pmitem, String methodname,
        String parseStorerefType) {
        this.project = project;
        this.model = model;
        this.smitem = smitem;
        this.pmitem = pmitem;
        this.methodname = methodname;
        this.parseStorerefType = parseStorerefType;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);
        invalidMark = JavaSourceGenerator.getInvalidMark(project);
        version = JavaSourceGenerator.getVersionAsInt(project);
    }
    

    public String getMethodname() { return this.methodname; }


    /**
     * Reports whether a CSV-output action can be resolved for pmitem, using the same lookup that
     * do_ready_pbean relies on; false means the generated body would only return null.
     */
    public boolean check() {
        Action action = null;
        action = AppSchemaUtil.
            getCsvoutputParameterModelitemIdref(AppSchemaUtil.getCsvoutputParameterModelitem(pmitem));
        if (action == null) {
        	return false;
        }
        return true;
    }
    
    
    @Override
    public String process() {
        return process("");
    }
    /**
     * basetab only indents the composite-key parameter lines; the header, the other body lines and
     * the helper calls use fixed indentation.
     */
    @Override
    public String process(String basetab) {
    	StringBuilder sb = new StringBuilder();
        // The target model must reference a source Model; otherwise an error is logged and an
        // empty string is returned, so no method is emitted at all.
        IRNode node = this.model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = { this.model.getId(), this.model.getIdref() };
            this.logger.error(this.rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
        Model smodel = (Model)node;

        String _pmodel_id = model.getId();
        String _pmodel_classname = AppSchemaUtil.getClassname(model);

        String _smodel_id = smodel.getId();
        String _smodel_classname = AppSchemaUtil.getClassname(smodel);

        String pmodel_packagename = AppSchemaUtil.getPackagename(this.model, this.project);
        String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

        // Header shape: public <pkg><ItemClass> <methodname>(String _key, String _content,
        // <SourceClass> <sourceId>, <TargetClass> <targetId>, [container pair,] ActionParameter p,
        // JFCErrorManager _manager).
        sb.append("    ");
        sb.append("public ");
        sb.append(pmodel_packagename);
        sb.append(pmitem_classname);
        sb.append(" " + getMethodname() + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("String _key, String _content,");
        sb.append(CR);
        sb.append("        ");
        sb.append(_smodel_classname);
        sb.append(" ");
        sb.append(_smodel_id);
        sb.append(", ");
        sb.append(_pmodel_classname);
        sb.append(" ");
        sb.append(_pmodel_id);
        sb.append(",");
        sb.append(CR);

        // For a nested item name with a parent part, the generated method also receives the
        // container object from the source side and from the target side; the target one is named
        // "p_" plus the container name, so the two parameter names don't collide.
        if (AppSchemaUtil.hasChildPart(this.smitem.getName())) {
            Modelitem containermitem =
                AppSchemaUtil.getModelitem(
                    AppSchemaUtil.getParentPart(this.smitem.getName()), smodel);
            String containername = containermitem.getName();
            String smodel_id = containername;
            String smodel_classname =
                AppSchemaUtil.getPackagename(smodel, this.project) +
                AppSchemaUtil.getModelitemClassname(containermitem);
            String pmodel_id = "p_" + containername;
            String pmodel_classname =
                pmodel_packagename + AppSchemaUtil.getModelitemClassname(containermitem);
            sb.append("        ");
            sb.append(smodel_classname);
            sb.append(" ");
            sb.append(smodel_id);
            sb.append(",");
            sb.append(CR);
            sb.append("        ");
            sb.append(pmodel_classname);
            sb.append(" ");
            sb.append(pmodel_id);
            sb.append(",");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("ActionParameter p, JFCErrorManager _manager)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        // A true result means no action was found; the method is still emitted, with a body that
        // only returns null, so callers of the generated method keep compiling.
        if (this.do_ready_pbean(sb, "")) {
            sb.append("        ");
            sb.append("return null;"); sb.append(CR);
            sb.append("    ");
            sb.append("}"); sb.append(CR); sb.append(CR);
            return sb.toString();
        }
        
        Modelitem smitem2 =
            AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, smodel.getId(), this.smitem);
        // A non-ref relation takes precedence, and a ref relation is the fallback;
        // process_combo_radio_update repeats this exact lookup, so both must stay in step.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
        if (relation == null) {relation = AppSchemaUtil.getRelationTypeIsRef(smitem2);}
        // With parseStorerefType "roleid", the bean is keyed by the role id; any other value, null
        // included, keys it by the role content.
        String key;
        if (this.parseStorerefType != null &&
            this.parseStorerefType.equals("roleid"))
        {
            key = AppSchemaUtil.getRoleid(relation, this.project);
        } else {
            key = relation.getRolecontent();
        }
        
        // A composite key produces one setParameter call per token, and token i reads the i-th
        // decoded part of _content; for example, two tokens give indexes 0 and 1.
        if (AppSchemaUtil.isCompositePrimaryKey(key)) {
            String[] tokens = AppSchemaUtil.decompositePrimaryKey(key);
	        for (int i = 0; i < tokens.length; i++) {
	            String _name = tokens[i];
	            sb.append(basetab + "        ");
	            sb.append("pbean.setParameter(\"" +
	                StringUtil.convertJavaString(_name) + "\", ");
	            sb.append(CR);
	            sb.append(basetab + "            ");
	            sb.append(
	                "JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(_content, " + i + ")));");
	            sb.append(CR);
	        }
        } else {
            // A single key passes the raw CSV cell unchanged as the parameter value.
            sb.append("        ");
            sb.append("pbean.setParameter(\"" + key + "\", _content);");
            sb.append(CR);
        }
        
        // Storage type 5 of the referenced model is the same case in which the generated code uses
        // RHibernateList rather than the package's RJDBCList.
        Model refsmodel = (Model)relation.getIdrefAsIRNode();
        int sstoragetype =
            AppSchemaUtil.getStorageType(refsmodel.getStorage());
        boolean isSetWrappedObjectParam = false;
        if (sstoragetype == 5) {
            isSetWrappedObjectParam = true;
        }
        // Adds the shared code that tells the process bean which role id, content, priority and
        // validity columns to return.
        sb.append(HelperGenerator_s2p_storeref_common.gSetTargetItemSetForProcessBean(
                isSetWrappedObjectParam,
                AppSchemaUtil.getRoleid(relation, this.project),
                new String[]{relation.getRolecontent()},
                relation.getRolepriority(),
                relation.getRolevalid(),
                "        ")
        	);

		// Appends the body that runs the bean and builds the returned item, and then closes the
		// generated method.
		sb.append(this.process_combo_radio_update(""));
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}


	/**
	 * Returns true only when no action exists, after logging it; in that case nothing is written
	 * to sb. Otherwise it records the bean name and writes code that creates the bean, passes p to
	 * it, and returns null early when permission is denied.
	 */
	protected boolean do_ready_pbean(StringBuilder sb, String basetab) {
		Action action = null;
		action =
		    AppSchemaUtil.getCsvoutputParameterModelitemIdref(
		            AppSchemaUtil.getCsvoutputParameterModelitem(this.pmitem));
		if (action == null) {
			this.logger.error("No processbean is found. model:" + this.model.getId() +
			        " pitem:" + this.pmitem);
			return true;
		}
		// Stored in a field because process_combo_radio_update runs later and needs the same name
		// for its warning messages.
		this.pbean = AppSchemaUtil.createProcessBeanName(action, this.project);

        sb.append(basetab + "        ");
		sb.append("ProcessBean pbean = ");
		sb.append(
		    AppSchemaUtil.createNewProcessBeanInstanceCode(
		        this.pbean, HelperGenerator.getPackageNameAsJavaRule(this.project, this.model)));
		sb.append(";");
		sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("pbean.setActionParameter(p);");
		sb.append(CR);
		sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("if (!pbean.isValidPermission())");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(CR);
		return false;
	}


	/**
	 * Writes code that runs the process bean and turns its single result row into r_code. A
	 * security failure, a non-List result, zero rows, several rows or any exception while reading
	 * each make the generated method return null; the several-rows case also records a
	 * tooManySameContent error on p.
	 */
	protected String process_combo_radio_update(String basetab) {
		StringBuilder sb = new StringBuilder();
        // The cast has no null check; it depends on process having already confirmed that the
        // idref resolves to a Model.
        Model smodel = (Model)this.model.getIdrefAsIRNode();
        Modelitem smitem2 =
            AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, smodel.getId(), this.smitem);
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
        if (relation == null) {relation = AppSchemaUtil.getRelationTypeIsRef(smitem2);}
        String roleid = AppSchemaUtil.getRoleid(relation, this.project);
        String rolecontent = relation.getRolecontent();
        String rolepriority = relation.getRolepriority();
        String rolevalid = relation.getRolevalid();

        Model refsmodel = (Model)relation.getIdrefAsIRNode();
        String sid = refsmodel.getId();

        String spackagename = AppSchemaUtil.getPackagename(refsmodel, this.project);
        String sclassname = AppSchemaUtil.getClassname(refsmodel);

        int sstoragetype = AppSchemaUtil.getStorageType(refsmodel.getStorage());

		// The bean is released in finally, so it is released whether process() succeeds or throws.
		sb.append(basetab + "        ");
		sb.append("Object o = null;");
		sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("try {");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("o = pbean.process();");
		sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("} catch (SecurityException se) {");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("logger.warn(\"" + this.pbean + " failed.\", se);");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("} finally {");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("pbean.release();");
		sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

        // A null result and a non-List result both end in null; the result is included in the
        // warning only when it is not null.
        sb.append(basetab + "        ");
        sb.append("if (o == null || !(o instanceof java.util.List)) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (o != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("logger.warn(\"" + this.pbean + " failed. \"+o);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("logger.warn(\"" + this.pbean + " failed.\"" + ");");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The list variable and the rlist variable are named after the referenced model id; for
        // example, id "dept" gives _dept_list and _dept_rlist.
        sb.append(basetab + "        ");
        sb.append("java.util.List ");
        sb.append("_" + sid + "_list");
        sb.append(" = (java.util.List)o;");
        sb.append(CR);

        // The typed rlist stays null unless the result is that list class; when it is set, row
        // access uses getObject and the list is closed in finally.
        if (sstoragetype == 5) {
            sb.append(basetab + "        ");
            sb.append("jp.dravovio.jfc.app.RHibernateList ");
            sb.append("_" + sid);
            sb.append("_rlist = null;");
            sb.append(CR);
		    sb.append(basetab + "        ");
		    sb.append("if (o instanceof ");
		    sb.append("jp.dravovio.jfc.app.RHibernateList) {");
		    sb.append(CR);
		    sb.append(basetab + "            ");
		    sb.append("_" + sid + "_rlist");
		    sb.append(" = (");
		    sb.append("jp.dravovio.jfc.app.RHibernateList)o;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append(basetab + "        ");
            sb.append(spackagename);
            sb.append("RJDBCList ");
            sb.append("_" + sid);
            sb.append("_rlist = null;");
            sb.append(CR);
		    sb.append(basetab + "        ");
		    sb.append("if (o instanceof ");
		    sb.append(spackagename);
		    sb.append("RJDBCList) {");
		    sb.append(CR);
		    sb.append(basetab + "            ");
		    sb.append("_" + sid + "_rlist");
		    sb.append(" = (");
		    sb.append(spackagename);
		    sb.append("RJDBCList)o;");
		    sb.append(CR);
		    sb.append(basetab + "        ");
		    sb.append("}");
		    sb.append(CR);
        }
        
		// Zero rows means no match and gives null quietly; more than one row makes the cell
		// ambiguous, which is reported as an error carrying _key and _content.
		sb.append(basetab + "        ");
		sb.append("try {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("int size = ");
		sb.append("_" + sid + "_list");
		sb.append(".size();");
        sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (size == 0) {");
        sb.append(CR);
		sb.append(basetab + "                ");
        sb.append("return null;");
        sb.append(CR);
		sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (size > 1) {");
		sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(
            "// " + this.rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("Object[] oa = { _key, _content };");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append(
            "Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", oa, p.locale);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("p.errors.addJfcerror(_error);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        // By this point size is exactly 1, so index 0 is the only row.
        sb.append(basetab + "            ");
        sb.append(this.pre_mitem_classname);
        sb.append(" r_code = null;");
        sb.append(CR);
        sb.append(basetab + "            ");
		sb.append(spackagename);
        sb.append(sclassname);
        sb.append(" ");
        sb.append("_" + sid);
        sb.append(" = null;");
        sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append("_" + sid);
        sb.append("_rlist != null) {");
        sb.append(CR);

		sb.append(basetab + "                ");
		sb.append("_" + sid);
		sb.append(" = (");
		sb.append(spackagename);
		sb.append(sclassname);
		sb.append(")");
        sb.append("_" + sid);
        sb.append("_rlist.getObject(0);");
        sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("} else {");
		sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("_" + sid);
        sb.append(" = (");
        sb.append(spackagename);
		sb.append(sclassname);
		sb.append(")");
        sb.append("_" + sid + "_list");
		sb.append(".get(0);");
        sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("}");
        sb.append(CR);

        // The id is set first and the content second; both are read from the fetched row variable
        // _<sid>.
        sb.append(basetab + "            ");
		sb.append("r_code = ");
		sb.append("new ");
		sb.append(this.pre_mitem_classname);
		sb.append("();");
        sb.append(CR);

		HelperGenerator_s2p_storeref_common.createSetId2RCode(
				sb, basetab + "            ", sid, roleid, rolecontent, refsmodel, this.project);

        // Only the single role content is passed here, so one setContent call is produced, unless
        // that content is empty.
        createSetContentByRolecontent(sb, basetab + "            ", "r_code", sid, new String[]{rolecontent}, refsmodel);

		// The validity block is emitted only when the relation names a validity column; without
		// one, r_code is never marked invalid.
		if (rolevalid != null &&
		    rolevalid.length() > 0)
		{
            if (this.version < 4) {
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
                // From version 4 on, the row counts as invalid when JFCUtils.isValidValue rejects
                // the column's value.
                sb.append(basetab + "            ");
                sb.append("if (!JFCUtils.isValidValue(");
                sb.append("_" + sid);
                sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                sb.append(")) {");
                sb.append(CR);
            }

            sb.append(basetab + "                ");
            // An invalid row keeps its content, with the project's invalid mark appended when one
            // is configured, and is flagged through setInvalid(true).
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

        // Priority is copied from the row only when the relation names a priority column.
        if (rolepriority != null && rolepriority.length() > 0) {
            sb.append(basetab + "            ");
            sb.append("r_code.setPriority(_" + sid);
            sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
            sb.append(");");
            sb.append(CR);
        }

        // The found item is returned already marked as chosen.
        sb.append(basetab + "            ");
		sb.append("r_code.setChoose(true);");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("return r_code;");
		sb.append(CR);
        sb.append(basetab + "        ");
		// Any exception while reading the list or building r_code is logged and turned into a null
		// result.
		sb.append("} catch (Exception e) {");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("logger.warn(\"_" + sid + "List access failed.\", e);");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
        sb.append(basetab + "        ");
		// Closing happens only when the typed rlist was assigned; a plain List is never closed.
		sb.append("} finally {");
		sb.append(CR);
        sb.append(basetab + "            ");
		sb.append("if (");
		sb.append("_" + sid);
        sb.append("_rlist != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("try {");
        sb.append(CR);
		sb.append(basetab + "                    ");
        sb.append("_" + sid);
        sb.append("_rlist.close();");
        sb.append(CR);
        // The catch type follows the storage type, matching the list class that was declared for
        // it earlier.
        if (sstoragetype == 5) {
            sb.append(basetab + "                ");
            sb.append("} catch (Exception ex) {");
            sb.append(CR);
        } else {
            sb.append(basetab + "                ");
            sb.append("} catch (SQLException ex) {");
            sb.append(CR);
        }
        sb.append(basetab + "                    ");
        sb.append("logger.warn(\"_" + sid + "List close failed.\", ex);");
        sb.append(CR);
        sb.append(basetab + "                ");
		sb.append("}");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
		sb.append("}");
        sb.append(CR);

		return sb.toString();
	}


    /**
     * Writes code that sets varname's content from the given role contents. Each entry becomes one
     * Java expression; one expression is passed straight to setContent, and several are
     * concatenated through a StringBuilder. Elements must be non-null, because length() is called
     * on each of them.
     */
    protected void createSetContentByRolecontent(
        StringBuilder sb, String tab, String varname, String  sid,
        String[] rolecontents, Model smodel)
    {
        List<String> _list = new ArrayList<String>();
        for (int k = 0; k < rolecontents.length; k++) {
            String rolecontent = rolecontents[k];
            // An empty entry contributes the empty string literal.
            if (rolecontent.length() == 0) {
                _list.add("\"\"");
                continue;
            }

            // An entry starting with a quote is a literal, not a column; for example, 'abc'
            // becomes "abc", escaped for Java.
            char c = rolecontent.charAt(0);
            if (c == '\'' || c == '"') {
                int end = rolecontent.length();
                // The closing quote is dropped only when it matches the opening one; for example,
                // 'ab without a closing quote keeps the text ab.
                if (rolecontent.charAt(end - 1) == c) {
                    end--;
                }
                StringBuilder sb0 = new StringBuilder();
                sb0.append("\"");
                // For "'" or "''", end is at most 1, so the literal is empty.
                if (end > 1) {
                    String _src = rolecontent.substring(1, end);
                    sb0.append(StringUtil.convertJavaString(_src));
                }
                sb0.append("\"");
                _list.add(sb0.toString());
                continue;
            }

            // Any other entry is read from a column of the fetched row; an unresolvable column
            // falls back to the empty string literal.
            String _src =
                createSetContentSource(sid, rolecontents[k], smodel);
            if (_src != null && _src.length() > 0) {
                _list.add(_src);
            } else {
                _list.add("\"\"");
            }
        }

        // An empty list happens only when rolecontents has no elements; nothing is written then.
        if (_list.size() == 0) { return; }
        if (_list.size() == 1) {
            sb.append(tab);
            sb.append(varname);
            sb.append(".setContent(");
            sb.append(_list.get(0));
            sb.append(");");
            sb.append(CR);
            return;
        }

        // The buffer name is derived from varname, for example r_code_contentbuf, so each target
        // variable gets its own buffer.
        String contentbuf_varname = varname + "_contentbuf";
        sb.append(tab);
        sb.append("StringBuilder " + contentbuf_varname + " = new StringBuilder();");
        sb.append(CR);
        Iterator<String> i = _list.iterator();
        while (i.hasNext()) {
            String s = i.next();
            sb.append(tab);
            sb.append(contentbuf_varname);
            sb.append(".append(");
            sb.append(s);
            sb.append(");");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append(varname);
        sb.append(".setContent(");
        sb.append(contentbuf_varname);
        sb.append(".toString());");
        sb.append(CR);
    }


    /**
     * Builds a Java expression that reads rolecontent from the row variable _<sid> and converts it
     * to a String according to the column's type. It returns null for a null or empty rolecontent
     * or a null model, and the caller then uses the empty string literal.
     */
    protected String createSetContentSource(
        String sid, String rolecontent, Model relmodel) {
        if (rolecontent == null ||
            rolecontent.length() == 0 ||
            relmodel == null)
        {
            return null;
        }

        // The loop stops at the item whose name equals rolecontent; if none matches, relmitem
        // holds the last Modelitem scanned, or null when the model has none.
        Modelitem relmitem = null;
        IModelChoice[] relimc = relmodel.getContent();
        if (relimc != null) {
        	for (int i = 0; i < relimc.length; i++) {
        		if (!(relimc[i] instanceof Modelitem)) {continue;}
        		relmitem = (Modelitem)relimc[i];
        		if (rolecontent.equals(relmitem.getName())) {break;}
            }
        }
        // The type is looked up by the "roleid" rule for the found item; the wrapper chosen below
        // depends on it.
        String ctype =
            AppSchemaUtil.getModelitemType(
                this.project, relmodel.getId(), relmitem, "roleid");
        StringBuilder sb = new StringBuilder();
        // Basic types go through the type's conversion method, date and time types through
        // SimpleDateFormat, other non-string types through String.valueOf, and strings are used as
        // they are.
        if (JavaSourceGenerator.isBasicType(ctype)) {
            sb.append(JavaSourceGenerator.getB2wc_method(ctype));
            sb.append("(");
        } else if (JavaSourceGenerator.isDateOrTimeType(ctype)) {
	    	// "date" formats only the date and "time" only the clock time; any other date-or-time
	    	// type formats both.
	    	String fmt = null;
	    	if ("date".equals(ctype)) {
		    	fmt = "yyyy-MM-dd";
	    	} else if ("time".equals(ctype)) {
		    	fmt = "HH:mm:ss";
	    	} else {
		    	fmt = "yyyy-MM-dd HH:mm:ss";
	    	}
            sb.append("(new SimpleDateFormat(\"");
            sb.append(fmt);
            sb.append("\")).format(");
        } else if (!"string".equals(ctype)) {
            sb.append("String.valueOf(");
        }
        sb.append("_" + sid);

        // A name of the form parent/child reads the first element of the parent's array and then
        // the child; for example, "addr/city" gives _sid, then the addr getter, then [0], then the
        // city getter.
        if (rolecontent.indexOf("/") < 0) {
            sb.append(JavaSourceGenerator.getterFullMethod(rolecontent));
        } else {
            int _idx = rolecontent.indexOf("/");
            String pname = rolecontent.substring(0, _idx);
            String cname = rolecontent.substring(_idx + 1);
            sb.append(JavaSourceGenerator.getterFullMethod(pname));
            sb.append("[0]");
            sb.append(JavaSourceGenerator.getterFullMethod(cname));
        }
        // One closing parenthesis matches any wrapper opened above; a plain "string" column needs
        // none.
        if (JavaSourceGenerator.isBasicType(ctype)) {
            sb.append(")");
        } else if (!"string".equals(ctype)) {
			sb.append(")");
		}
        return sb.toString();
    }



}
