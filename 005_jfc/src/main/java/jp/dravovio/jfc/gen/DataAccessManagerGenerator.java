/*
 * Generates the Java source of a data access manager implementation for one model, assembled as
 * text in StringBuilders. gBody emits a log4j logger field followed by getCount, getCountAll,
 * getReplaceMap and a private getStoreObject. The generated getCount and getStoreObject each
 * create a generated process bean, give it the ActionParameter, run process() and turn its result
 * into a return value or into errors added to p.errors. getCountAll delegates to getCount, and
 * getReplaceMap builds on getStoreObject. The inherited model and project supply every name,
 * import and primary key used.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

public class DataAccessManagerGenerator extends RelaxerWrapperBaseGenerator {

    public DataAccessManagerGenerator(Project project, Model model) {
        super(project, model);
    }

    @Override
    public String getClassname() {
        return AppSchemaUtil.getDataAccessManagerclassname(model, project) + "Impl";
    }

    @Override
    public String getClassDeclarationSuffix() {
        return " extends JFCDataAccessManagerImpl";
    }

    @Override
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<>();
        importList.add("org.apache.log4j.Logger");
        importList.add("jp.dravovio.jfc.*");
        importList.add("java.util.*");

        String packagename = project.getPackage();
        // A null or empty project package imports the base class from the top-level app package,
        // "app.JFCDataAccessManagerImpl". A project package "demo" gives
        // "demo.app.JFCDataAccessManagerImpl".
        if (packagename != null && packagename.length() > 0) {
            importList.add(packagename + ".app.JFCDataAccessManagerImpl");
        } else {
            importList.add("app.JFCDataAccessManagerImpl");
        }

        // Appending "*" makes a wildcard import. This relies on getPackagename returning a name
        // that ends in a dot, the same way getReplaceMap joins a package name directly to a class
        // name.
        String s = AppSchemaUtil.getPackagename(this.model, project);
        s += "*";
        importList.add(s);
        return importList.toArray(new String[0]);
    }

    @Override
    protected String gVariableDefinition() {
        return "";
    }

    @Override
    protected String gConstructor() {
        return "";
    }

    @Override
    protected String gBody() {
        // The logger is declared first because the generated getReplaceMap logs through it. Each
        // method generator returns a self-contained block followed by a blank line.
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("private static Logger logger = Logger.getLogger(");
        sb.append(getClassname()).append(".class);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gGetCountMethod());
        sb.append(gGetCountAllMethod());
        sb.append(gGetReplaceMapMethod());
        sb.append(gGetStoreObjectMethod());

        return sb.toString();
    }

    protected String gGetCountMethod() {
        StringBuilder sb = new StringBuilder();

        // The process bean name comes from the model id and the "getCount" operation with no
        // action. Its fallback package is the project package plus this generator's subpackage.
        String pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "getCount", null, null);
        String pbean_default_packagename = project.getPackage() + "." + getSubpackageNameAsJavaRule();

        String classname = AppSchemaUtil.getClassname(model);

        // The model's class name is the only message argument, and it fills both the description
        // and the return text of the generated Javadoc.
        Object[] oa = new Object[]{classname};
        String[] param = new String[]{"p ActionParameter"};
        String msg_ret = rman.getValue("dataaccessmanager.comment.getCount.ret", oa);
        sb.append(CommentGenerator.gComment(rman.getValue("dataaccessmanager.comment.getCount", oa), param, msg_ret,
            null));

        sb.append("    ");
        sb.append("public int getCount(ActionParameter p) {").append(CR);
        sb.append("        ");
        sb.append("ProcessBean pbean =").append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
        sb.append(";").append(CR);
        sb.append("        ").append("pbean.setActionParameter(p);").append(CR);
        sb.append(CR);
        sb.append("        ")
            .append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);")
            .append(CR);
        sb.append(CR);
        sb.append("        ").append("Object op = null;").append(CR);
        // In the generated code, release() is in finally, so the bean is released even when
        // process() throws. A SecurityException adds an "error.security.pbean" error carrying the
        // user's name and leaves op null.
        sb.append("        ").append("try {").append(CR);
        sb.append("        ").append("    op = pbean.process();").append(CR);
        sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        sb.append("        ").append("    Object[] ep = { p.user.getUsername() };").append(CR);
        sb.append("        ").append("    p.errors.addJfcerror").append(CR);
        sb.append("        ").append(
            "        (errorManager.getJfcerror(\"error.security.pbean\", ep, p.locale));")
            .append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("        ").append("    pbean.release();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        // The emitted result mapping works as follows. Null, including after a security failure,
        // adds "error.dbaccess" with an empty argument and returns -1. A String is treated as the
        // error text and also gives -1. An Integer is returned as the count. Any other type
        // returns -1 with no error added. For example, process() returning Integer 42 makes
        // getCount return 42.
        sb.append("        ").append("if (op == null) {").append(CR);
        sb.append("        ").append("    Object[] ep = { \"\" };").append(CR);
        sb.append("        ").append("    p.errors.addJfcerror").append(CR);
        sb.append("        ").append(
            "        (errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));")
            .append(CR);
        sb.append("        ").append("    return -1;").append(CR);
        sb.append("        ").append("} else if (op instanceof String) {").append(CR);
        sb.append("        ").append("    Object[] ep = { (String)op };").append(CR);
        sb.append("        ").append("    p.errors.addJfcerror").append(CR);
        sb.append("        ").append(
            "        (errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));")
            .append(CR);
        sb.append("        ").append("    return -1;").append(CR);
        sb.append("        ").append("} else if (op instanceof Integer) {").append(CR);
        sb.append("        ").append("    return ((Integer)op).intValue();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return -1;").append(CR);
        sb.append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gGetCountAllMethod() {
        StringBuilder sb = new StringBuilder();

        sb.append(CR);

        String classname = AppSchemaUtil.getClassname(model);

        Object[] oa = new Object[]{classname};
        String[] param = new String[]{"p ActionParameter"};
        String msg_ret = rman.getValue("dataaccessmanager.comment.getCountAll.ret", oa);
        sb.append(CommentGenerator.gComment(rman.getValue("dataaccessmanager.comment.getCountAll", oa),
            param, msg_ret, null));

        sb.append("    ");
        sb.append("public int getCountAll(ActionParameter p) {").append(CR);
        sb.append("    ");
        // The generated getCountAll builds a fresh ActionParameter from p's logger and application
        // context, with an empty string as the second argument. It counts with that parameter, so
        // p itself is never handed to getCount.
        sb.append("    ").append("ActionParameter adminp =").append(CR);
        sb.append("    ");
        sb.append("        ").append("ActionParameter.createActionParameter(p.logger, \"\", p.appctx);")
            .append(CR);
        sb.append("        ").append("return getCount(adminp);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gGetReplaceMapMethod() {
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);

        Object[] oa = new Object[]{classname};
        String[] param = new String[]{"modelname modelname", "pkey primary key",
            "p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue(
            "dataaccessmanager.comment.getReplaceMap", oa), param, null, null));

        sb.append("    ");
        sb.append("public Map<String,String> getReplaceMap(").append(
            "String modelname, String[] pkey, ActionParameter p) {").append(CR);
        // A null modelname passes this check. Any name other than this model's id is logged as an
        // error and makes the generated method return null.
        sb.append("        ").append(
            "if (modelname != null && !modelname.equals(\"" + model.getId() + "\")) {")
            .append(CR);
        sb.append("            ").append("logger.error(\"Illegal modelname \"+modelname);")
            .append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        // The record is fetched through the private getStoreObject generated below. A null result,
        // whose error is already recorded in p.errors, ends the method with null.
        sb.append("        ").append(classname).append(" _obj = getStoreObject(pkey, p);")
            .append(CR);
        sb.append("        ").append("if (_obj == null) return null;").append(CR);
        sb.append(CR);

        // When no presentation model exists for this model id, the emitted method returns an empty
        // HashMap rather than null.
        Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");

        if (pmodel == null) {
            sb.append("        ").append("return new HashMap<String,String>();");
            sb.append("    ").append("}").append(CR);
            return sb.toString();
        }
        String pclassname = AppSchemaUtil.getClassname(pmodel);
        String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);

        // Otherwise the store object is converted to the presentation class with the helper's s2p
        // in SHOW mode. The model's replace-map helper then turns it into the String-to-String
        // map. The qualified type is the package name joined directly to the class name.
        sb.append("        ").append(ppackagename).append(pclassname).append(" _obj_p = ")
            .append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project))
            .append(".s2p(_obj, (p), ").append(AppSchemaUtil.getHelperClassname(pmodel, project))
            .append(".SHOW);").append(CR);

        sb.append("        ").append("Map<String,String> _obj_map = ")
            .append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project))
            .append(".get(_obj_p, (p));").append(CR);

        sb.append("        ").append("return _obj_map;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gGetStoreObjectMethod() {
        StringBuilder sb = new StringBuilder();

        // The "show" action of the model selects the process bean that loads a single record,
        // named from the model id and that action.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
        String pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "show", action, null);
        String pbean_default_packagename = project.getPackage() + "." + getSubpackageNameAsJavaRule();

        String classname = AppSchemaUtil.getClassname(model);

        Object[] oa = new Object[]{classname};
        String[] param = new String[]{"pkey primary key", "p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue(
            "dataaccessmanager.comment.getStoreObject", oa), param, null, null));

        // The key order returned here fixes which element of the generated pkey array feeds which
        // bean parameter.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        sb.append("    ");
        sb.append("private " + classname + " getStoreObject(String[] pkey, ActionParameter p) {")
            .append(CR);
        sb.append("        ").append("ProcessBean pbean =").append(CR);
        sb.append("            ").append(
            AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
        sb.append(";").append(CR);
        sb.append("        ").append("pbean.setActionParameter(p);").append(CR);

        // One setParameter call is emitted per key, reading pkey[i] under that key's full name.
        // The caller's array must therefore follow the same order and be at least as long, or the
        // generated code throws ArrayIndexOutOfBoundsException. Two keys, for example, read
        // pkey[0] and pkey[1].
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            sb.append("        ").append(
                "pbean.setParameter(\""
                    + AppSchemaUtil.createFullPrimaryKeyName(pkey)
                    + "\", pkey["
                    + i
                    + "]);").append(CR);
        }
        sb.append(CR);

        // 生成コードでは skipBeforeShow 制御属性を処理中だけ外し、finally で元に戻す
        sb.append("        ").append("String __key = \"__jfc_control.skipBeforeShow_").append(
            model.getId()).append("_\";").append(CR);
        // The attribute key combines the model id with the primary key values, so different
        // records of the model get different keys.
        for (int i = 0; i < pkeys.length; i++) {
            sb.append("        ").append("__key = __key + pkey[" + i + "];").append(CR);
            if (i > 0) {
                sb.append("        ")
                    .append("__key = __key + PrimaryKeyUtils.PKEY_SEPARATOR();").append(CR);
            }
        }
        // The attribute is removed only when present, and its value is kept in __value so the
        // finally block can put back exactly that. When it is absent, nothing is removed or
        // restored.
        sb.append("        ").append("Object __value = p.request.getAttribute(__key);").append(CR);
        sb.append("        ").append("if (__value != null) {").append(CR);
        sb.append("            ").append("p.request.removeAttribute(__key);").append(CR);
        sb.append("        ").append("}").append(CR);

        sb.append(CR);

        sb.append("        ")
            .append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);")
            .append(CR);
        sb.append(CR);

        sb.append("        ").append("Object op = null;").append(CR);
        sb.append("        ").append("try {").append(CR);
        sb.append("            ").append("op = pbean.process();").append(CR);
        sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        sb.append("            ").append("Object[] ep = { p.user.getUsername() };").append(CR);
        sb.append("            ").append("p.errors.addJfcerror").append(CR);
        sb.append("                ").append(
            "(errorManager.getJfcerror(\"error.security.pbean\", ep, p.locale));")
            .append(CR);
        // Restoring after release() inside finally puts the attribute back even when process()
        // throws, so the request leaves with the attribute it came in with.
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("pbean.release();").append(CR);
        sb.append("            ").append("if (__value != null) {").append(CR);
        sb.append("                ").append("p.request.setAttribute(__key, __value);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        // Result handling matches getCount but returns null instead of -1. Only an instance of the
        // model class is returned, cast to it, and any other type yields null without adding an
        // error.
        sb.append("        ").append("if (op == null) {").append(CR);
        sb.append("            ").append("Object[] ep = { \"\" };").append(CR);
        sb.append("            ").append("p.errors.addJfcerror").append(CR);
        sb.append("                ").append(
            "(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));")
            .append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("} else if (op instanceof String) {").append(CR);
        sb.append("            ").append("Object[] ep = { (String)op };").append(CR);
        sb.append("            ").append("p.errors.addJfcerror").append(CR);
        sb.append("                ").append(
            "(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));")
            .append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("} else if (op instanceof " + classname + ") {").append(CR);
        sb.append("            ").append("return (" + classname + ")op;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("return null;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
