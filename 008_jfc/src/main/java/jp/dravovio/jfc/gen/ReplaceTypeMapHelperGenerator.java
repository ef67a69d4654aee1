/*
 * Produces the Java source text of a helper class whose get methods each build a map from
 * replacement-variable names such as ${pid.item} to type strings. gHeader writes the package line,
 * the imports and the class Javadoc. While scanning the project it also fills modelMap and
 * lmodelMap, which gGetMethod reads later. Only store, condition and list models that have a
 * presentation model of the same id get a method, and processedClassnameSet stops a second method
 * being written for the same presentation class. Every generated method maps ${username} to
 * string, and a fixed get(int resultsize, ActionParameter) method ends the set.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * ReplaceTypeMapHelper クラスを生成します。
 */
@Deprecated
public class ReplaceTypeMapHelperGenerator extends JavaSourceGenerator {

    /** app サブパッケージ名固定 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** デフォルトの import ステートメント */
    protected String[] defaultImportStatement = {
            "java.util.*",
            "jp.dravovio.jfc.*",
            "jp.dravovio.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager",
    };

    /** store / condition タイプのモデルが格納される。 */
    private Map modelMap = new TreeMap();
    /** list タイプのモデルが格納される。 */
    private Map lmodelMap = new TreeMap();

    /** すでに処理したモデルのクラス名が登録される */
    private Set processedClassnameSet = new HashSet();

    /**
     * コンストラクタ
     * @param project パラメータ
     */
    public ReplaceTypeMapHelperGenerator(Project project) {
        // Only hands the project to the base generator; the model maps stay empty until gHeader
        // fills them.
        super(project);
    }

    /**
     * 生成されるクラスの名前を返します。
     * @return クラス名
     */
    @Override
    public String getClassname() {
        return "ReplaceTypeMapHelper";
    }

    /**
     * 生成されるクラスの説明を返します。
     * @return クラスの説明
     */
    public String getClassExplanation() {
        // The description is read from the resource manager under the
        // replacetypemaphelper.comment.class key, and gHeader wraps it into the class Javadoc.
        return rman.getValue("replacetypemaphelper.comment.class");
    }

    /**
     * 生成されるクラスの定義部分のソースコード文字列を返します。
     * @return 定義文字列
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(this.CR);
        return sb.toString();
    }

    /**
     * クラスファイルの先頭に必ずつく import 文の配列を返します。
     * 当クラスにおける import 文はこれをオーバライドして実装されます。
     * @return 先頭に必ずつく import 文
     */
    @Override
    public String[] getDefaultImport() {
        return this.defaultImportStatement;
    }

    /**
     * サブパッケージ名を返します。<br>
     * 例：｢model｣<br>
     * @return サブパッケージ名
     */
    @Override
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }

    @Override
    public String getSubpackageNameAsJavaRule() {
        // The name is returned unchanged, so the package line reads <project package>.app with no
        // conversion to Java naming rules.
        return getSubpackageName();
    }

    /**
     * ヘッダーを返します。
     * @return 文字列
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // The same flag later controls the @version line in the class Javadoc, so both keyword
        // blocks appear together or not at all.
        boolean useCVSFlag = this.project.getUseCVS();
        if (useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // With no project package the generated file has no package line. The store-model imports
        // further down are skipped too, because they are built from the same package.
        if (this.project.getPackage() != null) {
            sb.append("package ");
            sb.append(this.project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        // The fixed imports come first, in array order; the model-specific imports follow after
        // the project scan, in sorted order.
        String[] ary = getDefaultImport();
        if (ary!=null) {
            for (int i=0; i<ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }

        /*
         * 続いていくつかのクラスはクラスファイルを import しなければなりにない。
         * ここでやっておく。
         */
        Set importSet = new TreeSet();

        /*
         * このプロジェクトファイルで指定された modelsrc を挿入する。
         */
        Model model = null;
        // A null content array leaves both model maps empty, so later only the resultsize method
        // is generated.
        IProjectChoice[] ipc = this.project.getContent();
        if (ipc!=null) {
            for (int i=0; i<ipc.length; i++) {
                if (ipc[i] instanceof Model) {
                    model = (Model)ipc[i];

                    if ("store".equals(model.getType()) ||
                            "condition".equals(model.getType()) ||
                            "list".equals(model.getType())) {

                        // A model with no presentation model of the same id is dropped completely:
                        // no import and no getter are produced for it.
                        Model pmodel = AppSchemaUtil.getModel(
                                this.project, model.getId(), "presentation");
                        if (pmodel!=null) {
                            if ("store".equals(model.getType()) ||
                                    "condition".equals(model.getType())) {
                                // Both maps are TreeMaps keyed by model id, so methods come out in
                                // id order, and a later model with a duplicate id replaces the
                                // earlier one.
                                this.modelMap.put(model.getId(), model);
                            } else
                            if ("list".equals(model.getType())) {
                                this.lmodelMap.put(model.getId(), model);
                            }
                            String s = AppSchemaUtil.getPackagename(pmodel, this.project);
                            if (s!=null && s.length()>0) {
                                // The '*' is appended with no dot, so the returned package name is
                                // used as the prefix as it stands; a null or empty name adds no
                                // import.
                                s = s + "*";
                                importSet.add(s);
                            }

                            /* StoreModelに対するクラスを import */
                            if (AppSchemaUtil.isStoreModel(model) &&
                                    this.project.getPackage() != null) {
                                // For example, project package jp.ex and model id order give the
                                // import jp.ex.app.order.*.
                                s = this.project.getPackage() +
                                        "." + SUB_PACKAGE_NAME +
                                        "." + model.getId() +
                                        ".*";
                                // The TreeSet drops duplicate imports, for example when several
                                // models share a presentation package, and keeps them sorted.
                                importSet.add(s);
                            }
                        }
                    }
                }
            }
        }

        // import ステートメントを表示
        for (Iterator it=importSet.iterator(); it.hasNext(); ) {
            String stmt = (String)it.next();
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }
        sb.append("");
        sb.append(CR);

        sb.append("/**");
        sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(this.project));
        sb.append(CR);
        // StringUtil.separateLine wraps the class explanation at a width of 72, and each piece
        // becomes one Javadoc line.
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str!=null) {
            for (int i=0; i<comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);
        }
        // The author tag comes straight from the project's author value.
        sb.append(" * @author " + this.project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * @see jp.dravovio.jfc.gen.JavaSourceGenerator#process0()
     */
    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        // gGetMethod must come after gHeader in this chain; called before it, both model maps
        // would still be empty and only the resultsize method would appear.
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());

        // ロガー宣言を書き込む
        sb.append(gLoggerReady(getClassname()));
        sb.append(gGetMethod());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * 今回のモデルに対する getter メソッドを生成します。
     * @return 文字列
     */
    protected String gGetMethod() {
        StringBuilder sb = new StringBuilder();
        // Store and condition methods are written first, then list methods, each group in model-id
        // order. A presentation class already handled in the first group is skipped in the second,
        // because the set of processed names is shared.
        for (Iterator it=this.modelMap.keySet().iterator(); it.hasNext(); ) {
            String id = (String)it.next();
            Model model = (Model)this.modelMap.get(id);
            sb.append(gGetMethod_StoreModel(model));
        }
        for (Iterator it=this.lmodelMap.keySet().iterator(); it.hasNext(); ) {
            String id = (String)it.next();
            Model model = (Model)this.lmodelMap.get(id);
            sb.append(gGetMethod_ListModel(model));
        }
        // This method is written even when both maps are empty.
        sb.append(gGetMethod_resultsize());
        return sb.toString();
    }

    /**
     * StoreModel に対する getter メソッドを生成します。
     * @return 文字列
     */
    protected String gGetMethod_StoreModel(Model model) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        // pmodel is non-null here because gHeader only put models that have a presentation model
        // into modelMap.
        Model pmodel = AppSchemaUtil.getModel(
                this.project, id, "presentation");
        String pid = pmodel.getId();
        String pclassname = AppSchemaUtil.getClassname(pmodel);

        // Two methods with the same parameter types would clash in the generated class, so a
        // presentation class seen before yields an empty string.
        if (this.processedClassnameSet.contains(pclassname)) {
            return "";
        }
        this.processedClassnameSet.add(pclassname);

        // Parameter description for the generated Javadoc, in the form '<pid> <class name>'.
        String[] params = {pid + " " + pclassname};
        Object[] o = {pid};
        sb.append(CommentGenerator.gComment(
                rman.getValue("replacemaphelper.comment.getmethod", o),
                params, null));

        sb.append("    ");
        sb.append("public Map get(");
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map typeMap = new HashMap();");
        sb.append(CR);
        sb.append(CR);

        Modelitem item = null;
        IModelChoice[] imc = model.getContent();
        if (imc!=null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    item = (Modelitem)imc[i];
                    boolean hasChild = false;
                    String name = item.getName();
                    if (AppSchemaUtil.hasChildPart(name)) {
                        hasChild = true;
                    }
                    String type = getType(model.getId(), item);
                    // A child item gets 30 fixed entries rather than a runtime loop. With pid f,
                    // parent part P and child part C, the keys run from ${f.P.0.C} to ${f.P.29.C},
                    // all with the same type, and indexes from 30 on get no entry.
                    if (hasChild) {
                        // 子要素は添字 0 から 29 までを展開して出力する
                        for (int k=0; k<30; k++) {
                            StringBuilder nb = new StringBuilder();
                            nb.append(pid);
                            nb.append(".");
                            nb.append(AppSchemaUtil.getParentPart(name));
                            nb.append(".");
                            nb.append(k);
                            nb.append(".");
                            nb.append(AppSchemaUtil.getChildPart(name));
                            sb.append(outputTypeMapOperation(nb.toString(), type));
                        }
                    } else {
                        StringBuilder nb = new StringBuilder();
                        nb.append(pid);
                        nb.append(".");
                        nb.append(name);
                        // A plain item gives one entry keyed ${pid.name}.
                        sb.append(outputTypeMapOperation(nb.toString(), type));
                    }
                }
            }
        }
        sb.append("        ");
        // ${username} is added to every generated map as a string.
        sb.append("typeMap.put(\"${username}\", \"string\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return typeMap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * ListModel に対する getter メソッドを生成します。
     * @return 文字列
     */
    protected String gGetMethod_ListModel(Model model) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        Model pmodel = AppSchemaUtil.getModel(
                this.project, id, "presentation");
        String pid = pmodel.getId();
        String pclassname = AppSchemaUtil.getClassname(pmodel);

        Model smodel = null;
        // The list's idref points at its source model; anything other than a Model leaves smodel
        // null.
        IRNode node = model.getIdrefAsIRNode();
        if (node!=null && node instanceof Model) {
            smodel = (Model)node;
        }

        // Same duplicate-class guard as for store models, using the same processedClassnameSet.
        if (this.processedClassnameSet.contains(pclassname)) {
            return "";
        }
        this.processedClassnameSet.add(pclassname);

        String[] params = {pid + " " + pclassname};
        Object[] o = {pid};
        sb.append(CommentGenerator.gComment(
                rman.getValue("replacemaphelper.comment.getmethod", o),
                params, null));

        sb.append("    ");
        sb.append("public Map get(");
        sb.append(pclassname);
        sb.append(" ");
        sb.append(pid);
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map typeMap = new HashMap();");
        sb.append(CR);
        sb.append(CR);

        Modelitem item = null;
        IModelChoice[] imc = model.getContent();
        if (imc!=null) {
            for (int i=0; i<imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    item = (Modelitem)imc[i];
                    String name = item.getName();
                    // smodel から具体的な仕様
                    Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
                    String type = getType(model.getId(), sitem);
                    // Slashes become dots only after the lookup, which uses the original name; for
                    // example a/b is keyed ${pid.a.b}.
                    name = StringUtil.replaceAll(name, "/", ".");
                    sb.append("        ");
                    sb.append("typeMap.put(\"");
                    sb.append("${");
                    sb.append(pid);
                    sb.append(".");
                    sb.append(name);
                    sb.append("}\", \"");
                    sb.append(type);
                    sb.append("\");");
                    sb.append(CR);
                }
            }
        }
        sb.append("        ");
        sb.append("typeMap.put(\"${username}\", \"string\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return typeMap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * TypeMap.put() 文のソースをフォーマットして出力します。
     * @param name 置換変数名
     * @param type タイプ
     * @return 文字列
     */
    protected String outputTypeMapOperation(String name, String type) {
        // Writes one statement at an eight-space indent; for example, name f.x and type string
        // give typeMap.put("${f.x}", "string");.
        StringBuilder sb = new StringBuilder();

        sb.append("        ");
        sb.append("typeMap.put(\"");
        sb.append("${");
        sb.append(name);
        sb.append("}\", \"");
        sb.append(type);
        sb.append("\");");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * このモデルアイテムのタイプを返します。
     * @param mname モデルの ID
     * @param item モデルアイテム
     * @return タイプ
     */
    protected String getType(String mname, Modelitem item) {
        // A missing item, such as a list item with no match in its source model, is typed
        // <Unknown> instead of causing a failure.
        if (item == null) {
            return "<Unknown>";
        }
        // The type is resolved for the roleid role; zipcode is reported as string, and an
        // unresolved null type as <Unknown>.
        String type = AppSchemaUtil.getModelitemType(this.project, mname, item, "roleid");
        if ("zipcode".equals(type)) {
            type = "string";
        } else
        if (type==null) {
            type = "<Unknown>";
        }
        return type;
    }

    /**
     * 特殊メソッドを生成します。
     * @return 文字列
     */
    protected String gGetMethod_resultsize() {
        StringBuilder sb = new StringBuilder();
        // This method takes no model: it maps ${resultsize} to int and ${username} to string.
        String[] params = {"resultsize int", "p ActionParameter"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("replacemaphelper.comment.getresultsize"),
                params, null));

        sb.append("    ");
        sb.append("public Map get(");
        sb.append("int resultsize");
        sb.append(", ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map typeMap = new HashMap();");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("typeMap.put(\"${resultsize}\", \"int\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("typeMap.put(\"${username}\", \"string\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return typeMap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
}
