/*
 * Generates the source of a list class that extends RHibernateList, typed with the model's class
 * and built from a Hibernate ScrollableResults and Session. Each g-method returns a fragment of
 * code text, indented with TAB4 for declarations and TAB8 for statements. gConstructor yields
 * three constructors, gVariableDefinition yields nothing, and gBody joins five method generators
 * in a fixed order. The generated code uses names it does not declare, such as getObject, p and
 * _targetItemSet, so these must exist in the generated class's supertype or scope.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Hibernate List オブジェクトのソース生成
 */
public class HibernateListGenerator extends RelaxerWrapperBaseGenerator {

    /**
     * コンストラクタ
     * @param project
     * @param model
     */
    public HibernateListGenerator(Project project, Model model) {
        super(project, model);
    }

    /**
     * 作成するソースのクラス名
     */
    public String getClassname() {
        return AppSchemaUtil.getHibernateListclassname(model, project);
    }

    /**
     * クラス宣言の修飾子,extendsなど
     */
    public String getClassDeclarationSuffix() {
        String classname = AppSchemaUtil.getClassname(model);
        // E.g. a model class Order gives " extends RHibernateList<Order>"; the leading space
        // separates this suffix from the class name.
        return " extends RHibernateList<" + classname + ">";
    }

    /**
     * DefaultのImport文
     */
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String>();
        importList.add("java.util.Set");
        importList.add("javax.xml.parsers.ParserConfigurationException");
        importList.add("org.w3c.dom.Document");
        importList.add("org.hibernate.Session");
        importList.add("org.hibernate.Query");
        importList.add("org.hibernate.Transaction");
        importList.add("org.hibernate.ScrollableResults");
        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.ProcessBean");
        importList.add("jp.dravovio.jfc.app.RHibernateList");

        String packageImport = AppSchemaUtil.getPackagename(model, project);
        // The wildcard is appended without a dot of its own; e.g. a package name "x.y." gives
        // "x.y.*".
        packageImport = packageImport + "*";
        importList.add(packageImport);

        return (String[])importList.toArray(new String[0]);
    }

    /**
     * 変数定義部（出力なし）
     */
    protected String gVariableDefinition() {
        // Returning an empty string emits no field declarations in the generated class.
        return "";
    }

    /**
     * コンストラクタ
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();

        //コンストラクター
        String[] param = {
                "result ScrollableResults",
                "st Session"
        };
        // Each constructor gets a doc comment built from the shared constructor text in the
        // resource bundle and the param lines above it.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));
        sb.append(TAB4);
        //public Hoge(ScrollableResults result, Session st){
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(ScrollableResults result, Session st) {");
        sb.append(CR);

        sb.append(TAB8);
        // Passing null as the expression makes this constructor behave like the three-argument one
        // called with no expression.
        sb.append("super(result, st, null);");
        sb.append(CR);

        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        //コンストラクター
        param = new String[]{
                "result ScrollableResults",
                "st Session",
                "expression String"
        };
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));
        sb.append(TAB4);
        //public Hoge(ScrollableResults result, Session st, String expression){
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(ScrollableResults result, Session st, String expression) {");
        sb.append(CR);

        sb.append(TAB8);
        sb.append("super(result, st, expression);");
        sb.append(CR);

        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        //コンストラクター
        param = new String[]{
                "result ScrollableResults",
                "st Session",
                "wrapobj return wrapped object for getObject method"
        };
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));
        sb.append(TAB4);
        //public Hoge(ScrollableResults result, Session st, boolean wrapobj){
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(ScrollableResults result, Session st, boolean wrapobj) {");
        sb.append(CR);

        sb.append(TAB8);
        // The boolean variant calls a different, two-argument super constructor, so no expression
        // is passed; the flag is applied afterwards through setReturnWrappedObject.
        sb.append("super(result, st);");
        sb.append(CR);

        sb.append(TAB8);
        sb.append("setReturnWrappedObject(wrapobj);");
        sb.append(CR);

        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    //各関数を生成
    protected String gBody() {
        StringBuilder sb = new StringBuilder();

        // Output order is typed getter, removeAttribute, createObject, beforeShowProcess,
        // getCountProcessBean; removeAttribute may contribute nothing.
        sb.append(gCreateMethod_getSourceObject());
        sb.append(gCreateMethod_removeAttribute());
        sb.append(gCreateMethod_createObject());
        sb.append(gCreateMethod_beforeShowProcess());
        sb.append(gCreateMethod_getCountProcessBeanName());

        return sb.toString();
    }

    /**
     * クラス名で型付きの要素を取得するprotectedメソッドを作成
     */
    protected String gCreateMethod_getSourceObject() {
        //クラス名
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        String[] param = {
                "int index"
        };
        sb.append(CommentGenerator.gComment("gets a " + classname + ".", param, null, null));
        sb.append(TAB4);
        // E.g. classname Order yields protected Order getOrder(int index), which casts the untyped
        // getObject result to Order.
        sb.append("protected " + classname + " get" + classname + "(int index) {");
        sb.append(CR);
        sb.append(TAB8);
        sb.append("return ((" + classname + ")getObject(index));");
        sb.append(CR);
        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * createObjectメソッドの作成
     */
    protected String gCreateMethod_createObject() {
        //クラス名
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        sb.append(TAB4);
        sb.append("protected ").append(classname).append(" createObject(");
        sb.append(classname);
        sb.append(" src) {");
        sb.append(CR);
        sb.append(TAB8);
        // The generated method calls new X(src), so the model class X must have a constructor that
        // takes an X.
        sb.append("return new ").append(classname).append("(src);");
        sb.append(CR);
        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * removeAttributeメソッドの作成 <BR>
     *  showアクションのdataitem(先頭とreverseを除く)の属性を消す
     */
    protected String gCreateMethod_removeAttribute() {
        StringBuilder sb = new StringBuilder();

        sb.append(TAB4);
        sb.append("protected void removeAttribute() {");
        sb.append(CR);

        // count tracks how many removeAttribute statements were emitted; if there are none, the
        // whole method is dropped below.
        int count = 0;
        //show
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
        if (showAction != null) {
            //datalist
            Datalist datalist = AppSchemaUtil.getDatalist(showAction);
            Dataitem[] dataitems = datalist.getDataitem();
            if (dataitems != null && dataitems.length > 1) {
                // Index 0 is skipped, and so are reverse dataitems. E.g. with four dataitems where
                // the third is of type reverse, statements are emitted for indexes 1 and 3.
                for (int i = 1; i < dataitems.length; i++) {//0は除外
                    if (!"reverse".equals(dataitems[i].getType())) {							//dataitemがreverseなら除外
                        sb.append(TAB8);
                        // Each statement removes the request attribute named by the dataitem's
                        // idref, through the p object of the generated class.
                        sb.append("p.request.removeAttribute(\"").append(dataitems[i].getIdref()).append("\");");
                        sb.append(CR);
                        sb.append(CR);
                        count++;
                    }
                }
            }
        }

        if (count == 0) {
            // Returning an empty string discards the method header already written to sb, so this
            // generator then adds no removeAttribute method at all.
            return "";
        }

        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * beforeShowProcessメソッドの作成
     */
    protected String gCreateMethod_beforeShowProcess() {
        String classname = AppSchemaUtil.getClassname(model);
        String hclassname = AppSchemaUtil.getHelperClassname4Dicon(model, project);

        StringBuilder sb = new StringBuilder();

        sb.append(TAB4);
        sb.append("protected void beforeShowProcess(");
        sb.append(classname);
        sb.append(" src) {");
        sb.append(CR);
        sb.append(TAB8);
        // The helper class named by getHelperClassname4Dicon receives src, p and _targetItemSet
        // along with two true flags.
        sb.append(hclassname).append(".beforeShow(src, p, _targetItemSet, true, true);");
        sb.append(CR);

        //実行可能回数に制限をつけるための記録
        if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
            // When hasRiskInfiniteLoop is true, the emitted statement builds its key from the
            // model id. E.g. model id order gives "__jfc_control.callBeforeShowCount_order_"
            // followed at run time by the record's primary key string.
            String id = model.getId();
            String helperClassName = AppSchemaUtil.getHelperClassname(model);

            //処理の終了時に、実行可能回数制限のカウントをクリアする。
            sb.append(TAB8);
            sb.append("p.request.removeAttribute(\"__jfc_control.callBeforeShowCount").append("_").append(id);
            sb.append("_\" + ").append(helperClassName).append(".getPrimaryKeyAsString(").append("src").append(", p)");
            sb.append(");");
            sb.append(CR);
        }

        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * CountProcessBeanの作成
     */
    protected String gCreateMethod_getCountProcessBeanName() {
        // The bean name comes from the model id and the getCount type. Its default package is the
        // project package joined by a dot to this generator's subpackage in Java form, and
        // createNewProcessBeanInstanceCode turns both into the instantiation expression.
        String pbean_name = AppSchemaUtil.createProcessBeanName(model.getId(), "getCount", null, null);
        //ProcessBeanのデフォルトのパッケージ名
        String pbean_default_packagename = project.getPackage() + "." + this.getSubpackageNameAsJavaRule();

        StringBuilder sb = new StringBuilder();
        sb.append(TAB4);
        sb.append("protected ProcessBean getCountProcessBean() {");
        sb.append(CR);
        sb.append(TAB8);
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, pbean_default_packagename));
        sb.append(";");
        sb.append(CR);
        sb.append(TAB8);
        sb.append("return pbean;").append(CR);
        sb.append(TAB4);
        sb.append("}");
        sb.append(CR);
        // Unlike the other generated methods, this one ends with a single line break; it is the
        // last part of gBody's output.
        return sb.toString();
    }
}
