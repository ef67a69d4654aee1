/*
 * Generates the Java source text of a helper's plSet methods, which copy HTTP request parameters
 * into a model bean. process resolves the model that this model's idref points to, then joins the
 * public root method from gPlSetRoot with the private dispatcher from gPlSet. The root method
 * keeps parameters whose names start with the model id, cuts that prefix and hands each key and
 * value to the private plSet. The private plSet's if/else-if chain sends the key either to a
 * property setter or to an indexed list element. gPlSet calls itself for each repeated item with
 * children and appends each nested method after the current one, so the output holds one private
 * plSet per nesting level.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <pre>
 * The class for generating plSet method.
 * plSet normally binds requested parameters or primary keys into beans.
 * </pre>
 *
 *
 */
public class HelperGenerator_plSet extends HelperGeneratorBaseTask {
    
    /** Instance of application schema. */
    protected Project project;
    
    /** Instance of Logger. */
    protected Logger logger =
            LogManager.getLogger(HelperGenerator_plSet.class.getName());

    /**
     * Constructor.
     *
     * @param project - the instance of application
     * schema
     * @param model - the model element tag object
     */
    public HelperGenerator_plSet(Project project, Model model) {
        this.project = project;
        this.model = model;
        // The resource manager supplies the message texts used for the error log and for the
        // generated comments, so it must be set before process runs.
        this.rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * Return generating plSet method code.
     *
     * @return - plSet method code.
     */
    @Override
    public String process() {
        // Delegates with an empty indent; the indent argument plays no part in the output of
        // process(String).
        return process("");
    }

    /**
     * Return generating plSet method code.
     *
     * @param basetab - base indent of string
     * @return - plSet method code.
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        // The idref must resolve to another Model, because item multiplicity and child flags are
        // read from that referenced model while names and classes come from this one. Otherwise
        // the error is logged with the id and idref, and an empty string is returned, so nothing
        // is generated.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
        // generate plSet method
        Model smodel = (Model) node;
        // The root method comes first; its loop calls the private plSet(variable, key, value,
        // targetSet) emitted next, and passing null as parentname selects the top-level signature.
        sb.append(gPlSetRoot());
        sb.append(CR);
        sb.append(gPlSet(smodel, null));
        sb.append(CR);
        return sb.toString();
    }


    /**
     * Return generating root plSet method code.
     *
     * @return - root plSet method code.
     */
    public String gPlSetRoot() {
        StringBuilder sb = new StringBuilder();

        // The bean parameter name is the id made HTML-safe; gPlSet derives its top-level variable
        // the same way from the same id, so both generated methods use one name.
        String classname = AppSchemaUtil.getClassname(model);
        String id = model.getId();
        String variablename = StringUtil.convertHtmlIdString(id);
        String[] msg_param = new String[2];
        msg_param[0] = "p ActionParameter";
        msg_param[1] = variablename
                + " " + classname;
        sb.append(CommentGenerator.gComment(
                rman.getValue("helper.comment.plset"), msg_param, classname));

        sb.append("    ").append("public ");
        sb.append(classname);
        sb.append(" plSet(ActionParameter p, ");
        sb.append(classname);
        // targetSet is passed through unchanged; in the private method a null set lets every
        // top-level item through, and a non-null set lets only the names it contains.
        sb.append(" ").append(variablename).append(", Set targetSet) {");
        sb.append(CR);
        sb.append("    ").append("    ");
        sb.append("String key = null;").append(CR);
        sb.append("    ").append("    ");
        sb.append("String value = null;").append(CR);
        sb.append("    ").append("    ");
        sb.append("Enumeration em = p.request.getParameterNames();").append(CR);
        sb.append("    ").append("    ");
        sb.append("while (em.hasMoreElements()) {").append(CR);
        sb.append("    ").append("    ");
        // In the generated loop only parameters whose name begins with the converted id are
        // handled; the others are skipped without error.
        sb.append("    key = (String)em.nextElement();").append(CR);
        sb.append("    ").append("    ");
        sb.append("    if (key.startsWith(\"");
        sb.append(StringUtil.convertHtmlIdString(id));
        sb.append("\")) {").append(CR);
        sb.append("    ").append("    ");
        sb.append("        String[] values = p.request.getParameterValues(key);").append(CR);
        sb.append("    ").append("    ");
        // An empty or missing value array skips the parameter entirely.
        sb.append("        if (values == null || values.length == 0)").append(CR);
        sb.append("    ").append("    ");
        sb.append("            continue;").append(CR);
        sb.append("    ").append("    ");
        sb.append("        value = null;").append(CR);
        sb.append("    ").append("    ");
        // Of several values for one name, the loop keeps the last non-null one; an array holding
        // only nulls leaves value null, which the next step turns into an empty string.
        sb.append("        for (int i = 0 ; i < values.length ; i++) {").append(CR);
        sb.append("    ").append("    ");
        sb.append("            if (values[i] == null) continue;").append(CR);
        sb.append("    ").append("    ");
        sb.append("            value = values[i];").append(CR);
        sb.append("    ").append("    ");
        sb.append("        }").append(CR);
        sb.append("    ").append("    ");
        sb.append("        if (value == null)").append(CR);
        sb.append("    ").append("    ");
        sb.append("            value = \"\";").append(CR);
        sb.append("    ").append("    ");
        // The key is unescaped before its prefix is cut, and the cut length is the id plus one for
        // the slash separator: for id orderForm and parameter orderForm/items[2]/name the private
        // method receives items[2]/name.
        sb.append("        key = convertEscaping(key);").append(CR);
        sb.append("    ").append("    ");
        sb.append("        key = key.substring(\"");
        sb.append(StringUtil.convertHtmlIdString(id));
        sb.append("/\".length());").append(CR);
        sb.append("    ").append("    ");
        // Only the value passes through JFCUtils.decodePrimaryKey before binding; the key is used
        // as cut.
        sb.append("        value = JFCUtils.decodePrimaryKey(value);").append(CR);
        sb.append("    ").append("    ");
        sb.append("        logger.debug(key+\" = \"+value);").append(CR);
        sb.append("    ").append("    ");
        sb.append("        plSet(");
        sb.append(variablename);
        sb.append(", key, value, targetSet);").append(CR);
        sb.append("    ").append("    ");
        sb.append("    }").append(CR);
        sb.append("    ").append("    ");
        sb.append("}").append(CR);


        sb.append(CR);
        sb.append("    ").append("    ");
        // The generated method returns the same bean it was given, filled in place by the private
        // calls.
        sb.append("return ").append(variablename).append(";").append(CR);
        sb.append("    ").append("}").append(CR);
        return sb.toString();
    }

    /**
     * Return generating plSet method code in the private method.
     *
     * @param smodel - the referenced model
     * @param parentname - the name of the parent modelitem, or null for the root
     * @return - plSet method code(private method)
     */
    public String gPlSet(Model smodel, String parentname) {
        StringBuilder sb = new StringBuilder();
        // Collects the nested private plSet methods for items with children; it is appended after
        // this method's closing brace so those methods become siblings in the class rather than
        // nested code.
        StringBuilder othermethd_sb = new StringBuilder();
        // The package name is placed directly in front of every class name written into the
        // generated types.
        String ppackagename = AppSchemaUtil.getPackagename(model, project);
        String pclassname = AppSchemaUtil.getClassname(model);
        String pid = model.getId();
        String variablename = "";
        // A non-empty parentname makes a nested method whose bean type is the parent modelitem's
        // class and whose variable is the parent name made HTML-safe; null or empty produces the
        // top-level method over the model class. Both variants take the same key, value and
        // targetSet parameters, so the overloads differ only by bean type.
        if (parentname != null && !parentname.equals("")) {
            variablename = StringUtil.convertHtmlIdString(parentname);
            Modelitem parent_pmitem = AppSchemaUtil.getModelitem(parentname,
                    model);
            String parent_pmitemclassname =
                    AppSchemaUtil.getModelitemClassname(parent_pmitem);

            sb.append("    ");
            sb.append("private ");
            sb.append(ppackagename);
            sb.append(parent_pmitemclassname);
            sb.append(" plSet(");
            sb.append(CR).append("    ").append(
                    "    ");
            sb.append(ppackagename);
            sb.append(parent_pmitemclassname);
            sb.append(" ").append(variablename).append(",");
            sb.append(CR).append("    ").append(
                    "    ");
            sb.append("String key, String value, Set targetSet)").append(CR);
        } else {
            variablename = StringUtil.convertHtmlIdString(pid);
            sb.append("    ");
            sb.append("private ");
            sb.append(ppackagename);
            sb.append(pclassname);
            sb.append(" plSet(");
            sb.append(CR).append("    ").append(
                    "    ");
            sb.append(ppackagename);
            sb.append(pclassname);
            sb.append(" ").append(variablename).append(",");
            sb.append(CR).append("    ").append(
                    "    ");
            sb.append("String key, String value, Set targetSet)").append(CR);
        }
        sb.append("    ");
        sb.append("{").append(CR);
        // Items are listed from this model, not from smodel. With no content the generated body
        // only returns the bean unchanged.
        IModelChoice[] pimc = model.getContent();
        if (pimc == null) {
            sb.append("    ").append("    ");
            sb.append("return ").append(variablename).append(";").
                    append(CR);
            sb.append("    ");
            sb.append("}").append(CR);
            
            return sb.toString();
        }
        // firstitem turns the emitted tests into one if/else-if chain: each branch after the first
        // opens with a closing brace and else, so at most one branch handles a given key.
        boolean firstitem = true;
        for (int i = 0; i < pimc.length; i++) {
            // Only Modelitem entries produce branches; other content kinds are skipped.
            if (!(pimc[i] instanceof Modelitem))
                continue;// forward(ignore)
            Modelitem pmitem = (Modelitem) pimc[i];
            String mitemname = pmitem.getName();
            String pmitemclassname = AppSchemaUtil.getModelitemClassname(pmitem);
            String elemname;
            // Names are slash-separated paths. At a nested level only direct children of
            // parentname are kept: with parent items, items/name gives elemname name, while
            // items/name/first is left to a deeper call. At top level any name containing a slash
            // is skipped.
            if (parentname != null && !parentname.equals("")) {
                String header = parentname + "/";
                if (!mitemname.startsWith(header))
                    continue;
                elemname = mitemname.substring(header.length());
                if (elemname.indexOf('/') >= 0)
                    continue;
            } else {
                elemname = mitemname;
                if (elemname.indexOf('/') >= 0)
                    continue;//forward (ignore)
            }
            // The item must also exist in the referenced model under the same full name; its
            // multiple and hasChild flags decide the branch shape, while the class name comes from
            // this model's item.
            Modelitem smitem = AppSchemaUtil.getModelitem(mitemname, smodel);
            if (smitem == null)
                continue;  // not present in the referenced model
            
            
            boolean ismultiple = smitem.getMultiple();
            boolean haschild = smitem.getHasChild();

            sb.append("    ").append("    ");
            if (!firstitem)
                sb.append("} else ");
            firstitem = false;
            // A repeated item matches keys such as items[3] or items[3]/name by the prefix
            // elemname plus an opening bracket; a single item needs the key to equal elemname
            // exactly.
            if (ismultiple) {
                sb.append("if (key.startsWith(\"");
                sb.append(StringUtil.convertHtmlIdString(elemname));
                sb.append("[\")) {").append(CR);

                // The targetSet check is emitted only at top level, where mitemname equals
                // elemname; a key outside a non-null set returns the bean with nothing bound.
                // Nested methods are called only from a top-level branch that has already passed
                // this check, so they carry none.
                if (parentname == null || parentname.equals("")) {
                    sb.append("    ").append(
                            "    ");
                    sb.append("if (targetSet != null && !targetSet.contains(\"");
                    sb.append(StringUtil.convertHtmlIdString(mitemname));
                    sb.append("\")) {").append(CR);
                    sb.append("    ").append(
                            "    ");
                    sb.append("    ");
                    sb.append("return ").append(variablename).append(";").
                            append(CR);
                    sb.append("    ").append(
                            "    ");
                    sb.append("}").append(CR);
                    sb.append(CR);
                }

                // The generated code reads the index between the brackets. It returns the bean
                // without binding when the closing bracket is missing, when the index is not an
                // integer or when it is below 1, so indexes are 1-based.
                sb.append("    ").append("    ");
                sb.append("key = key.substring(\"");
                sb.append(StringUtil.convertHtmlIdString(elemname));
                sb.append("[\".length());").append(CR);
                sb.append("    ").append("    ");
                sb.append("int ind = key.indexOf(\"]\");").append(CR);
                sb.append("    ").append("    ");
                sb.append("if (ind < 0) {").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("return ").append(variablename).append(";").
                        append(CR);
                sb.append("    ").append("    ");
                sb.append("}").append(CR);
                sb.append("    ").append("    ");
                sb.append("int cnt;").append(CR);
                sb.append("    ").append("    ");
                sb.append("try {").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("cnt = Integer.parseInt(key.substring(0, ind));").append(
                        CR);
                sb.append("    ").append("    ");
                sb.append("} catch (NumberFormatException e) {").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("return ").append(variablename).append(";").
                        append(CR);
                sb.append("    ").append("    ");
                sb.append("}").append(CR);
                sb.append("    ").append("    ");
                sb.append("if (cnt < 1) {").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("return ").append(variablename).append(";").
                        append(CR);
                sb.append("    ").append("    ");
                sb.append("}").append(CR);
                sb.append(CR);
                sb.append("    ").append("    ");
                sb.append(ppackagename);
                sb.append(pmitemclassname);
                sb.append(" ref;").append(CR);
                // An index within the current size reuses element cnt-1, and any larger index
                // appends one new element at the end: for a list of 2, key items[5]/name adds a
                // third element, not a fifth.
                sb.append("    ").append("    ");
                sb.append("if (cnt <= ");
                sb.append(variablename).append(".size");
                sb.append(JavaSourceGenerator.capFirst(elemname));
                sb.append("()) {").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("ref = ");
                sb.append(variablename).append(".get");
                sb.append(JavaSourceGenerator.capFirst(elemname));
                sb.append("(cnt-1);").append(CR);
                sb.append("    ").append("    ");
                sb.append("} else {");
                sb.append(CR).append("    ").append(
                        "    ");
                sb.append("    ");
                sb.append("ref = new ");
                sb.append(ppackagename);
                sb.append(pmitemclassname);
                sb.append("();").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append(variablename).append(".add");
                sb.append(JavaSourceGenerator.capFirst(elemname));
                sb.append("(ref);").append(CR);
                sb.append("    ").append("    ");
                sb.append("}").append(CR);
                sb.append(CR);
                // With children, the generated code cuts the index, bracket and slash, so that
                // after the earlier cut 2]/name becomes name. It passes that key to the overload
                // for the element class, whose text comes from the recursive gPlSet call. Without
                // children the whole value becomes the element's content.
                if (haschild) {
                    sb.append("    ").append(
                            "    ");
                    sb.append(
                            "key = key.substring(ind+\"]/\".length()); ").append(
                            CR);
                    sb.append("    ").append(
                            "    ");
                    sb.append("plSet(ref, key, value, targetSet);").append(CR);
                    //for building other essencial private method.
                    othermethd_sb.append(CR);
                    othermethd_sb.append(gPlSet(smodel, mitemname));
                } else {
                    sb.append("    ").append(
                            "    ");
                    sb.append("ref.setContent(value);").append(CR);
                }
            } else {
                // A single item gets a fresh instance holding the value on every match, replacing
                // any existing one; hasChild plays no part in this branch.
                sb.append("if (key.equals(\"");
                sb.append(StringUtil.convertHtmlIdString(elemname));
                sb.append("\")) {").append(CR);

                if (parentname == null || parentname.equals("")) {
                    sb.append("    ").append(
                            "    ");
                    sb.append("if (targetSet != null && !targetSet.contains(\"");
                    sb.append(StringUtil.convertHtmlIdString(mitemname));
                    sb.append("\")) {").append(CR);
                    sb.append("    ").append(
                            "    ");
                    sb.append("    ");
                    sb.append("return ").append(variablename).append(";").
                            append(CR);
                    sb.append("    ").append(
                            "    ");
                    sb.append("}").append(CR);
                    sb.append(CR);
                }

                sb.append("    ").append("    ");
                sb.append(ppackagename);
                sb.append(pmitemclassname);
                sb.append(" ref =").append(CR);
                sb.append("    ").append("    ");
                sb.append("    ");
                sb.append("new ");
                sb.append(ppackagename);
                sb.append(pmitemclassname);
                sb.append("();").append(CR);
                sb.append("    ").append("    ");
                sb.append("ref.setContent(value);").append(CR);
                sb.append("    ").append("    ");
                sb.append(variablename).append(".set");
                sb.append(JavaSourceGenerator.capFirst(elemname));
                sb.append("(ref);").append(CR);
            }
        }
        // Closes the last branch of the chain; when no item qualified, no if was opened and
        // nothing is closed.
        if (!firstitem) {
            sb.append("    ").append("    ");
            sb.append("}").append(CR);
        }
        sb.append(CR);
        sb.append("    ").append("    ");
        sb.append("return ").append(variablename).append(";").
                append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        // Nested methods follow this method's closing brace, depth first in item order.
        sb.append(othermethd_sb);
        return sb.toString();
    }
}
