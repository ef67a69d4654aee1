/*
 * Generates the Java source text of a controller implementation class, as strings built in
 * StringBuilders and joined with CR. The class header extends the class name with its last four
 * characters dropped, adds a logger field and a fixed import list, and emits a static table that
 * maps each presentation model id to a helper class name. Per-model dispatch methods route an
 * Object argument, by its runtime type, to a call on the model's helper class. Subclasses supply
 * the generated method names, return types and resource comment keys through the abstract getters.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

/**
 * コントローラー実装クラスのソースを生成する基底クラス。
 */
public abstract class ControlUtilGenerator extends TablenameGenerator {

    /**
     * Import targets returned by getDefaultImport; subclasses can replace or extend this protected
     * array before imports are generated.
     */
    protected String[] defaultImportStatement = new String[] {
                "java.util.*",
                "jp.dravovio.jfc.*",
                "org.springframework.context.ApplicationContext",
                "org.apache.logging.log4j.Logger",
                "org.apache.logging.log4j.LogManager",
                "javax.servlet.http.HttpServletRequest",
                "java.sql.Connection"
            };

    public ControlUtilGenerator(Project p) {
        super(p);
    }

    /**
     * Drops the last four characters of getClassname() without checking what they are, so
     * "OrderImpl" gives "Order" but "OrderX123" gives "Order" too; a class name shorter than four
     * characters makes substring throw.
     */
    public String getBaseClassname() {
        return getClassname().substring(0, getClassname().length() - "Impl".length());
    }

    /**
     * Emits one indented logger field bound to the generated class itself, followed by a blank
     * line.
     */
    public String gVariable() {
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("private final static Logger logger = LogManager.getLogger(")
            .append(getClassname()).append(".class);");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The generated class always extends the base name from getBaseClassname, so the Impl class
     * and its base must differ only in that dropped suffix.
     */
    @Override
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" extends ").append(this.getBaseClassname());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Copies defaultImportStatement element by element into a new array, so callers that change
     * the returned array leave the field's contents in place.
     */
    @Override
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String>();
        for (int i = 0; i < this.defaultImportStatement.length; i++) {
            importList.add(this.defaultImportStatement[i]);
        }
        return importList.toArray(new String[0]);
    }

    /**
     * The four abstract getters below, with their AsContent counterparts, let each subclass choose
     * the names, types and resource keys of the generated processing methods.
     */
    public abstract String getProcessAsMapMethodCommentKey();

    public abstract String getProcessAsMapMethodReturnCommentKey();

    public abstract String getProcessAsMapMethodReturnType();

    public abstract String getProcessAsMapMethodName();

    /**
     * Name part passed to AppSchemaUtil when deriving helper class names; subclasses may override
     * it to target another helper family.
     */
    public String getHelperType() {
        return "Helper";
    }

    /**
     * Emits a PHelperBeanNames String[][] of {model id, helper class name} pairs for every
     * presentation model, a static Map built from that table, and an overriding getter that
     * returns the map.
     */
    public String gProcessAsMapMethod() {
        StringBuilder sb = new StringBuilder();

        IProjectChoice[] ipcs = project.getContent();
        // When the project has no content, nothing at all is emitted, not even an empty table or
        // the map getter.
        if (ipcs == null || ipcs.length == 0) {
            return sb.toString();
        }

        sb.append("    ");
        sb.append("protected final static String[][] PHelperBeanNames = {");

        // The comma goes before every entry except the first, so ids "a" and "b" produce {"a",
        // ...}, then a comma, then {"b", ...} on separate lines with no trailing comma.
        boolean isfirst = true;
        for (IProjectChoice ipc : ipcs) {
            if (ipc instanceof Model) {
                Model pmodel = (Model)ipc;
                String type = pmodel.getType();
                // Only models whose type is exactly "presentation" enter the table; other Model
                // types and non-Model content are skipped.
                if ("presentation".equals(type)) {
                    String phelperclassname =
                        AppSchemaUtil.getHelperClassname(pmodel, getHelperType());
                    AppSchemaUtil.getHelperClassname4Dicon(pmodel, project, getHelperType());
                    if (!isfirst) {
                        sb.append(",");
                    } else {
                        isfirst = false;
                    }
                    sb.append(CR);
                    sb.append("        ");
                    sb.append("{\"");
                    sb.append(pmodel.getId());
                    sb.append("\", \"");
                    sb.append(phelperclassname);
                    sb.append("\"}");
                }
            }
        }

        // Closing the array happens even when no presentation model matched, giving an empty but
        // valid initializer "{ };".
        sb.append(CR);
        sb.append("    ");
        sb.append("};");
        sb.append(CR);

        sb.append("    ");
        sb.append("protected final static Map<String, String> PHelperBeanNameMap;");
        sb.append(CR);

        // In the generated static block a later pair with the same model id overwrites the earlier
        // one, because HashMap.put replaces the value.
        sb.append("    ");
        sb.append("static {");
        sb.append(CR);
        sb.append("        ");
        sb.append("PHelperBeanNameMap = new HashMap<String, String>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (String[] beanname : PHelperBeanNames) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("PHelperBeanNameMap.put(beanname[0], beanname[1]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Generated code declares @Override, so the generated base class chain must declare a
        // getPHelperBeanNameMap() returning Map<String, String>.
        sb.append("    ");
        sb.append("@Override").append(CR);
        sb.append("    ");
        sb.append("protected Map<String, String> getPHelperBeanNameMap() {").append(CR);
        sb.append("        ");
        sb.append("return PHelperBeanNameMap;").append(CR);
        sb.append("    ");
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Getters that name and describe the per-model content methods; the resource keys are resolved
     * through rman when comments are generated.
     */
    public abstract String getProcessAsContentMethodCommentKey();

    public abstract String getProcessAsContentMethodReturnCommentKey();

    public abstract String getProcessAsContentMethodReturnType();

    public abstract String getProcessAsContentMethodName();

    public abstract String getProcessAsContentDefaultReturnValue();

    public abstract String getProcessAsContentDefineReturnVariable();

    public abstract String getProcessAsContentReturnValueName();

    /**
     * Parameter line for the generated Javadoc, pairing the fixed name "modelitemname" with its
     * localized description.
     */
    public String getModelitemParameterComment() {
        return "modelitemname " + rman.getValue("ControlUtilGenerator.param.modelitemname");
    }

    /**
     * Name of the String parameter in the generated signatures and of the argument passed on to
     * the helper; it must stay in step with getModelitemParameterComment.
     */
    public String getModelitemVariableName() {
        return "modelitemname";
    }

    public String gProcessAsContentMethod() {
        StringBuilder sb = new StringBuilder();

        IProjectChoice[] ipcs = project.getContent();
        if (ipcs == null || ipcs.length == 0) {
            return sb.toString();
        }

        // 常に空文字列を返す
        return "";
    }

    /**
     * このメソッドをオーバーライドして、生成しない場合はtrueを返すように設定する。
     * @param pmodel プレゼンテーションスキーマ
     * @return 生成しない場合はtrue
     */
    protected abstract boolean skipModel(Model pmodel);

    /**
     * Emits one method named getProcessAsContentMethodName() + "_" + the model id that handles an
     * obj parameter through two type branches: a null obj, and an instance of the class derived
     * from apdicon_smodel.
     */
    private void gProcessAsContentMethod_store(StringBuilder sb,
    		                                   Model smodel, Model apdicon_smodel)
    {
        String tab = "";
        String _classname = AppSchemaUtil.getClassname(apdicon_smodel);
        String _packagename = AppSchemaUtil.getPackagename(apdicon_smodel, project);
        // The helper class is resolved from the presentation model smodel, while the item class
        // comes from apdicon_smodel.
        String phelper = AppSchemaUtil.getHelperClassname4Dicon(smodel, project, getHelperType());

        String[] msg_param = new String[] {
                "p ActionParameter",
                "user " + rman.getValue("ControlUtilGenerator.param.user"),
                "obj " + rman.getValue("ControlUtilGenerator.param.obj"),
                getModelitemParameterComment()
            };
        // Generated comment first, then the method, so each method carries its own Javadoc with
        // the localized description, params and return text.
        sb.append(CommentGenerator.gComment(
                    rman.getValue(this.getProcessAsContentMethodCommentKey()),
                    msg_param,
                    rman.getValue(this.getProcessAsContentMethodReturnCommentKey())));

        tab = "    ";
        sb.append(tab);
        sb.append("protected ");
        sb.append(this.getProcessAsContentMethodReturnType());
        sb.append(" ");
        sb.append(this.getProcessAsContentMethodName());
        // The model id becomes part of the method name, so two models with the same id would
        // produce methods with the same signature.
        sb.append("_" + smodel.getId() + "(");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("ActionParameter p, User user, Object obj, String ");
        sb.append(getModelitemVariableName());
        sb.append(")");
        sb.append(CR);

        tab = "    ";
        sb.append(tab);
        sb.append("{");
        sb.append(CR);

        // A null obj calls the helper overload without an item; the argument order is user,
        // modelitem name, then p.
        tab = "        ";
        sb.append(tab);
        sb.append("if (obj == null) {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("return ");
        sb.append(phelper);
        sb.append(".");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("(user, ");
        sb.append(this.getModelitemVariableName());
        sb.append(", p);");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        // The package string is appended directly before the class name with no separator added
        // here.
        sb.append("} else if (obj instanceof ").append(_packagename);
        sb.append(_classname);
        sb.append(") {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append(_packagename);
        sb.append(_classname);
        sb.append(" _item =");
        sb.append(CR);

        tab = "                ";
        sb.append(tab);
        sb.append("(");
        sb.append(_packagename);
        sb.append(_classname);
        sb.append(")obj;");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("return ");
        sb.append(phelper);
        sb.append(".");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("(user, _item, ");
        sb.append(this.getModelitemVariableName());
        sb.append(", p);");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        // Any obj that matches no branch falls through to a generated return null.
        tab = "        ";
        sb.append(tab);
        sb.append("return null;");
        sb.append(CR);

        tab = "    ";
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
    }

    /**
     * Like the store variant, but obj may also be an Item from the presentation model's package,
     * and in text-search models that are not update lists a Map of posted key values is turned
     * into an Item.
     */
    private void gProcessAsContentMethod_list(StringBuilder sb,
                                              Model smodel, Model apdicon_smodel)
    {
        String tab = "";
        // Decides below whether a Map branch can be emitted at all.
        boolean isTextSearchMode = AppSchemaUtil.hasTextSearchModelitem(apdicon_smodel);

        // Item is the fixed class name used inside the presentation model's package.
        String _classname = "Item";
        String _packagename = AppSchemaUtil.getPackagename(smodel, project);

        String _smodel_classname = AppSchemaUtil.getClassname(apdicon_smodel);
        String _smodel_packagename = AppSchemaUtil.getPackagename(apdicon_smodel, project);

        String phelper = AppSchemaUtil.getHelperClassname4Dicon(smodel, project, getHelperType());

        String[] msg_param = new String[] {
                "p ActionParameter",
                "user " + rman.getValue("ControlUtilGenerator.param.user"),
                "obj " + rman.getValue("ControlUtilGenerator.param.obj"),
                getModelitemParameterComment()
            };
        sb.append(CommentGenerator.gComment(
                    rman.getValue(this.getProcessAsContentMethodCommentKey()),
                    msg_param,
                    rman.getValue(this.getProcessAsContentMethodReturnCommentKey())));

        tab = "    ";
        sb.append(tab);
        sb.append("protected ");
        sb.append(this.getProcessAsContentMethodReturnType());
        sb.append(" ");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("_" + smodel.getId() + "(");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("ActionParameter p, User user, Object obj, String ");
        sb.append(getModelitemVariableName());
        sb.append(")");
        sb.append(CR);

        tab = "    ";
        sb.append(tab);
        sb.append("{");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        // Generated code copies user into p.user only when p has none, so an existing p.user is
        // never replaced.
        sb.append("if (p.user == null && user != null) {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("p.user = user;");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("if (obj == null) {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("return ");
        sb.append(phelper);
        sb.append(".");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("(user, ");
        sb.append(this.getModelitemVariableName());
        sb.append(", p);");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("} else if (obj instanceof ").append(_packagename);
        sb.append(_classname);
        sb.append(") {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append(_packagename);
        sb.append(_classname);
        sb.append(" _item =");
        sb.append(CR);

        tab = "                ";
        sb.append(tab);
        sb.append("(");
        sb.append(_packagename);
        sb.append(_classname);
        sb.append(")obj;");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("return ");
        sb.append(phelper);
        sb.append(".");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("(user, _item, ");
        sb.append(this.getModelitemVariableName());
        sb.append(", p);");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        // The second typed branch accepts the apdicon model's own class; its body ends with a
        // return, so the Map branch below can open with "} else if".
        sb.append("} else if (obj instanceof ").append(_smodel_packagename);
        sb.append(_smodel_classname);
        sb.append(") {");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append(_smodel_packagename);
        sb.append(_smodel_classname);
        sb.append(" _item =");
        sb.append(CR);

        tab = "                ";
        sb.append(tab);
        sb.append("(");
        sb.append(_smodel_packagename);
        sb.append(_smodel_classname);
        sb.append(")obj;");
        sb.append(CR);

        tab = "            ";
        sb.append(tab);
        sb.append("return ");
        sb.append(phelper);
        sb.append(".");
        sb.append(this.getProcessAsContentMethodName());
        sb.append("(user, _item, ");
        sb.append(this.getModelitemVariableName());
        sb.append(", p);");
        sb.append(CR);

        // Requires both a text-search model item and a list that is not an update list; otherwise
        // the chain ends after the class branch.
        if (isTextSearchMode && !smodel.getUpdatelist()) {
            // テキスト検索でListの場合は、テキスト検索内容のPOSTに対応

            StringBuilder sb0 = new StringBuilder();
            // The setter lines are built first in sb0 so the Map branch is emitted only if at
            // least one key line exists; they reuse tab, which still holds the twelve-space body
            // indent set before.
            PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(apdicon_smodel, project);
            for (PrimaryKey pkey : pkeys) {
                // Primary keys marked as branch keys produce no setter and are left unset on the
                // new Item.
                if (!pkey.getBranch()) {
                    String pkey_name = pkey.getName();

                    Modelitem sitem = AppSchemaUtil.getModelitem(pkey_name, apdicon_smodel);
                    if (sitem != null) {
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                        // A key item with a non-reference relation is rebuilt as its own item
                        // class: the id is set from the posted string via setIdByString, it is
                        // marked chosen, and it is passed to the Item's setter.
                        if (relation != null) {
                            String sitem_id = sitem.getName();
                            String sitem_classname = AppSchemaUtil.getModelitemClassname(sitem);
                            sb0.append(tab);
                            sb0.append(_packagename);
                            sb0.append(sitem_classname);
                            sb0.append(" ");
                            sb0.append("__" + sitem_id);
                            sb0.append(" = new ");
                            sb0.append(_packagename);
                            sb0.append(sitem_classname);
                            sb0.append("();");
                            sb0.append(CR);
                            sb0.append(tab);
                            sb0.append("__" + sitem_id);
                            sb0.append(".setIdByString(");
                            sb0.append("contentMap.get(\"");
                            sb0.append(sitem_id);
                            sb0.append("\"));");
                            sb0.append(CR);
                            sb0.append(tab);
                            sb0.append("__" + sitem_id);
                            sb0.append(".setChoose(true);");
                            sb0.append(CR);
                            sb0.append(tab);
                            sb0.append("_item.");
                            sb0.append(JavaSourceGenerator.setterMethod(pkey_name));
                            sb0.append("(");
                            sb0.append("__" + sitem_id);
                            sb0.append(");");
                            sb0.append(CR);
                            // Skips the plain string setter below, so each key gets exactly one
                            // assignment line.
                            continue;
                        }
                    }

                    // Keys without a matching model item or without such a relation are assigned
                    // the raw posted string, for example _item.setCode(contentMap.get("code")) for
                    // a key named code, with the setter name taken from
                    // JavaSourceGenerator.setterMethod.
                    sb0.append(tab);
                    sb0.append("_item.");
                    sb0.append(JavaSourceGenerator.setterMethod(pkey_name));
                    sb0.append("(");
                    sb0.append("contentMap.get(\"");
                    sb0.append(pkey_name);
                    sb0.append("\"));");
                    sb0.append(CR);
                }
            }

            // With no key lines, no Map branch is emitted, and a Map obj falls through to return
            // null in the generated method.
            if (sb0.length() > 0) {
                tab = "        ";
                sb.append(tab);
                sb.append("} else if (obj instanceof Map) {");
                sb.append(CR);

                tab = "            ";
                sb.append(tab);
                sb.append(_packagename);
                sb.append(_classname);
                sb.append(" ");
                sb.append("_item =");
                sb.append(CR);

                tab = "                ";
                sb.append(tab);
                sb.append("new ");
                sb.append(_packagename);
                sb.append(_classname);
                sb.append("();");
                sb.append(CR);

                tab = "            ";
                sb.append(tab);
                // The generated code casts obj to Map<String, String>, so the posted values are
                // read as strings keyed by item name.
                sb.append("Map<String, String> contentMap = (Map<String, String>)obj;");
                sb.append(CR);

                sb.append(sb0.toString());

                tab = "            ";
                sb.append(tab);
                sb.append("return ");
                sb.append(phelper);
                sb.append(".");
                sb.append(this.getProcessAsContentMethodName());
                sb.append("(user, _item, ");
                sb.append(this.getModelitemVariableName());
                sb.append(", p);");
                sb.append(CR);

            }
        }

        // Closes whichever branch was emitted last, typed or Map, before the final return null.
        tab = "        ";
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        tab = "        ";
        sb.append(tab);
        sb.append("return null;");
        sb.append(CR);

        tab = "    ";
        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
    }

}
