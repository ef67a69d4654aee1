/*
 * Generates the Java source text of a ProcessBean class for one Action or Model of the application
 * schema, with overridable hooks for concrete generators. process0 joins the parts in a fixed
 * order, from header and imports through constructors, run method and a test main. It then
 * registers the bean with the Spring application context container unless the action type is
 * showArray or showList. The constructor resolves the store Model and its storage kind once. The
 * shared builder psb collects setConditionToParamMap body lines while subclasses call
 * gSetparam4pbean from gRunMethod0, and gRunMethod wraps and emits them afterwards. Static helpers
 * emit CacheManager clearing calls for related models.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Import;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ProcessBean クラス 生成コントロール抽象クラス
 */
public abstract class ProcessBeanGenerator extends JavaSourceGenerator
{
    /** package名として使用される文字列 */
    static public final String SUB_PACKAGE_NAME = "app";

    /** ソートキーパラメータ名 */
    protected static String SortKeyParamName = "sort_key";

    /** 画面データが保持されるModel要素ID (idrefが指定されている場合は、idref要素のID)*/
    protected String __id;

    /** Action要素のtype属性値 */
    protected String __type;

    /** Action要素 */
    protected Action action;

    /** 追加するimport文 */
    protected String[] defaultImportStatement = new String[0];

    /** ストレージ種別(store以下のModel) */
    protected String storage;

    /** ストレージ種別の定数値(store以下のModel) */
    protected int storagetype;

    /** 条件設定メソッド(setConditionToParamMap)で使用する共有変数.条件設定処理を出力する StringBuilder  */
    protected StringBuilder psb;

    /** storerefの返り値がSerializableかどうかの判断(storeref主キー) */
    protected boolean isSerializablePkey = false;

    /**
     * コンストラクタ
     * @param project Project要素
     * @param id 画面データが保持されるModel要素ID(ProcessBeanに指定されるid属性の値。idrefが指定されている場合は、idref要素のID)
     * @param type Action要素のtype属性値
     * @param action Action要素
     */
    public ProcessBeanGenerator(Project project,
                                String id,
                                String type,
                                Action action)
    {
        // The inherited project must be set first, because getStoreModel, called below, looks the
        // Model up in it when no Action is given.
        super(project);
        __id = id;
        __type = type;
        this.action = action;
        // An empty or null id falls back to the Action's idref. A subclass constructed with id ""
        // and an Action whose idref is "emp" ends with __id "emp", which then drives the class
        // name and the package.
        if ((__id == null || __id.length() == 0) && action != null)
            __id = action.getIdref();  //ProcessBeanに指定されるid属性(idrefが指定されている場合は、idref要素のID))
        // Likewise the type falls back to the Action's own type; a non-empty type argument wins
        // over it.
        if ((__type == null || __type.length() == 0) && action != null)
            __type = action.getType();

        //ストレージ処理
        Model model = getStoreModel();
        // getStoreModel returns null when the Action's idref does not resolve to a Model, or when
        // no Model matches the id. This dereference then throws NullPointerException, so
        // construction needs a resolvable store Model.
        storage = model.getStorage();
        // storage and storagetype are fixed here and later setAction calls do not recompute them.
        // getExpressionGenerator branches on the numeric storagetype.
        storagetype = AppSchemaUtil.getStorageType(storage);

        // One builder per generator instance, and nothing in this class clears it. gSetparam4pbean
        // appends per-item lines to it and gPrepareParamMethod later wraps them into a method.
        psb = new StringBuilder();
    }

    /**
     * 帳票データが保持されるModel要素IDを取得する（ProcessBeanに指定されているid)
     * @return 画面データが保持されるModel要素ID(ProcessBeanに指定されるid属性の値。idrefが指定されている場合は、idref要素のID)
     */
    public String getStoreModelId()
    {
        return __id;
    }

    /**
     * Action要素のtype属性値を取得する
     * @return Action要素のtype属性値
     */
    protected String getActionType()
    {
        return __type;
    }

    /**
     * Action要素を取得する
     * @return Action要素
     */
    public Action getAction()
    {
        return action;
    }

    /**
     * Action要素を設定する
     * @param action Action要素
     */
    public void setAction(Action action)
    {
        // Replacing the Action changes what getStoreModel, getClassname and the generated parts
        // read. __id, __type and the storage fields keep the values derived in the constructor.
        this.action = action;
    }

    /**
     * False until setStorerefCache sets it.
     */
    protected boolean useCacheManager_storeref;

    /**
     * CacheManager がstorerefに使用されている参照を出力するかどうかを設定する
     * @param b CacheManager がstorerefに使用されている参照を出力するかどうか
     */
    public void setStorerefCache(boolean b)
    {
        useCacheManager_storeref = b;
    }

    /**
     * ProcessBean ソースコード生成
     * @return 生成したソースコード
     */
    @Override
    public String process0()
    {
        // Parts are appended in the order they must appear in the generated class, so moving a
        // call moves that member in the output.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gLoggerReady(getClassname()));
        sb.append(gVariableDefinition());
        // Emits the permission getter. It is empty only for the holiday-table showArray case
        // without an Action; see gGetPermissionMethod4pbean.
        sb.append(gGetPermissionMethod4pbean(action));
        sb.append(gConstructor());

        // The synchronization override is generated only for wait-model actions. When singleModel
        // is false, getClassDeclarationSuffix makes these same classes extend DbWaitProcessBean.
        if (action != null && action.getWaitModel())
            sb.append(gSyncObject());

        sb.append(gOtherMethod());
        // gRunMethod must come after gOtherMethod and is where the setConditionToParamMap method,
        // built up in psb during gRunMethod0, is appended.
        sb.append(gRunMethod());
        sb.append(gMainMethod());
        sb.append(gEnd());

        //showArray, showList 以外はSpringのApplicationContextに登録する
        String actionType = action == null ? null : action.getType();
        if (actionType != null && !actionType.equals("showArray") && !actionType.equals("showList"))
        {
        // The bean is named by the class name and points at the qualified class: package p and
        // class C give bean C for p.C.
        ApplicationContextBean appbean = new ApplicationContextBean(getClassname(),
                getPackageNameAsJavaRule(project, getStoreModel()) + "." + getClassname());
        SpringApplicationContextContainer.addApplicationContextBean(appbean);
        }

        return sb.toString();
    }

    /**
     * クラス定義部分を生成する
     * @return 生成したソースコード
     */
    public String gClassDeclaration()
    {
        // Produces only the "public class Name extends Base" line and a line break. The opening
        // brace is left to gBegin, which process0 appends next.
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(getClassDeclarationSuffix());
        sb.append(CR);
        return sb.toString();
    }

    /**
     * クラスの説明を取得する
     * @return クラスの説明
     */
    public String getClassExplanation()
    {
        // The class name doubles as the explanation printed in the generated class Javadoc;
        // subclasses may override it to supply other text.
        return getClassname();
    }

    /**
     * クラス名（Java要素として存在する名前）を取得する
     * @return クラス名（Java要素として存在する名前）
     */
    @Override
    public String getClassname()
    {
        // Recomputed on every call from __id, __type and the current Action, so a setAction call
        // can change the name used in later parts.
        return AppSchemaUtil.createProcessBeanName(__id, __type, action, null, true);
    }

    /**
     * サブパッケージ名を取得する
     * (ディレクトリ構造で指定されるのでディレクトリ構造化された名前を取得)
     * @return サブパッケージ名
     */
    @Override
    public String getSubpackageName()
    {
        // Directory form of the sub-package rooted at "app" for the current store Model.
        // getSubpackageNameAsJavaRule gives the Java package form of the same value.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, getStoreModel());
    }

    /**
     * サブパッケージ名をJavaルールに合わせて取得する
     * @return サブパッケージ名をJavaルールに合わせて取得する
     */
    @Override
    public String getSubpackageNameAsJavaRule()
    {
        return getSubpackageNameAsJavaRule(getStoreModel());
    }

    /**
     * サブパッケージ名をJavaルールに合わせて取得する
     * @param model 帳票データが保持されるModel要素
     * @return サブパッケージ名（model要素をもとにJavaルールに合わせる）
     */
    static public String getSubpackageNameAsJavaRule(Model model)
    {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, model);
    }

    /**
     * 指定されたModel毎のパッケージ名（Javaソースコードの package 文で使用する値）
     *  (JavaルールのサブパッケージをModel要素毎に対応付けたもの)
     * @return 指定されたModel毎のパッケージ名
     */
    static public String getPackageNameAsJavaRule(Project project,
                                           Model model)
    {
        // Concatenates the project package, a dot and the sub-package. The package statement in
        // gHeader and the Spring registration in process0 both use this value, so the two stay in
        // step.
        return project.getPackage() + "." + getSubpackageNameAsJavaRule(model);
    }

    /**
     * Javaソースコードに追加するimport文の配列を取得する。
     * 主に派生クラスでメンバ変数defaultImportStatementにデフォルトimport文を設定し、親クラスの本メソッドがそれを取得するために使用される。
     * @return デフォルトのimport文配列
     */
    @Override
    public String[] getDefaultImport()
    {
        // Returns the field itself. Subclasses assign defaultImportStatement, and the default
        // empty array makes gHeader write no default imports.
        return defaultImportStatement;
    }

    /**
     * 本クラス名にプラスして生成されるクラス定義の一部を取得する。
     * （主にextends で継承する親クラス定義）
     * @return 本クラス名にプラスして生成されるクラス定義の一部
     */
    public String getClassDeclarationSuffix()
    {
       // Chooses the superclass text. singleModel wins over waitModel, and both win over the
       // default DbProcessBean.
       String ret = null;
       if (action != null && action.getSingleModel())
           ret = " extends DbSingleProcessBean";
       else if (action != null && action.getWaitModel())
           ret = " extends DbWaitProcessBean";
       else
       {
           ret = " extends DbProcessBean";
           if (action != null)
           {
               // The text-search variant needs four conditions: the idref Model has textsearch
               // set, the constructor-resolved type is showList, the Action has no view, and the
               // Action is not a restricted list. A showList Action with a view set therefore
               // stays on DbProcessBean.
               IRNode node = action.getIdrefAsIRNode();
               if (node != null && (node instanceof Model))
               {
                   Model smodel = (Model)node;
                   if (smodel.getTextsearch() &&
                       "showList".equals(getActionType()) &&
                       StringUtils.isBlank(action.getView()) &&
                                            !AppSchemaUtil.isActionIdRestrictedList(action))
                       ret = " extends TextSearchableProcessBean";
               }
           }
       }
       return ret;
    }


    /**
     * ヘッダのドキュメントコメント部分を生成する
     * （package文、import文含む）
     * @return ヘッダのドキュメントコメント部分
     */
    protected String gHeader()
    {
        StringBuilder sb = new StringBuilder();

        boolean useCVSFlag = project.getUseCVS();

        if (useCVSFlag)
        {
            // The keyword header is assembled from separate pieces, so the complete keyword text
            // appears only in the generated file, not in this generator's source.
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $");
            sb.append("Id:");
            sb.append("$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        //package
        if (project.getPackage() != null)
        {
            // No package statement is written when the project has no package, and the auto import
            // below then falls back to the bare "app.*".
            sb.append("package ");
            sb.append(getPackageNameAsJavaRule(project, getStoreModel()));
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        //デフォルトのimport文
        String excelFunctionImportStatement = AppSchemaUtil.getMyExcelFunctionStaticImport(project);
        // Default imports are written in array order. Each one is compared with the static
        // function import, so that import is not written a second time.
        String[] ary = getDefaultImport();
        if (ary != null)
        {

            for (int i = 0; i < ary.length; i++)
            {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
                // ExcelFunctionのstatic importとの重複チェック
                if (excelFunctionImportStatement != null)
                {
                    // Exact string match only. A default entry equal to the static import string
                    // clears it, so that import is printed once, from this loop.
                    if (ary[i].equals(excelFunctionImportStatement))
                        excelFunctionImportStatement = null;
                }
            }
        }
        // 重複が無い場合のみExcelFunctionのstatic importを追加する
        if (excelFunctionImportStatement != null)
        {
            // Reached only when no default import matched. A null from
            // getMyExcelFunctionStaticImport also skips this import.
            sb.append("import ");
            sb.append(excelFunctionImportStatement);
            sb.append(";");
            sb.append(CR);
        }
        //auto import
        sb.append("import ");
        // Wildcard import of the project's "app" package. With a null project package it becomes
        // "import app.*;".
        if (project.getPackage() != null)
        {
            sb.append(project.getPackage());
            sb.append(".");
        }
        sb.append(SUB_PACKAGE_NAME);
        sb.append(".*");
        sb.append(";");
        sb.append(CR);

        // Collects the remaining imports so duplicates from the store Model, its Import children,
        // the condition Model and the hooks are written once. HashSet gives no sorted order.
        Set<String> importSet = new HashSet<String>();

        //import
        Model model = getStoreModel();
        if (model != null)
        {
            // getPackagename's result is joined directly to class names elsewhere in this class,
            // so it ends with its separator, and appending "*" yields a wildcard. A null or empty
            // result adds nothing.
            String s = AppSchemaUtil.getPackagename(model, project);
            if (s != null && s.length() > 0)
            {
                s = s + "*";
                importSet.add(s);
            }
            // Import children of the store Model are added verbatim, as written in the schema.
            IModelChoice imc[] = model.getContent();
            if (imc != null)
            {
                for (int i = 0; i < imc.length; i++)
                {
                    // importの選択肢
                    if (imc[i] instanceof Import)
                    {
                        Import _import = (Import)imc[i];
                        importSet.add(_import.getContent());
                    }
                }
            }
        }

        //条件Modelのパッケージをimportする
        if (action != null)
        {
                // The condition Model's package is imported only when the Conditionlist names an
                // idref that resolves to a Model.
                Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
                if (conditionlist != null)
                {
                    String cond_id = conditionlist.getIdref();
                    IRNode node = conditionlist.getIdrefAsIRNode();
                    if (cond_id != null && node != null && (node instanceof Model))
                    {
                        Model _model = (Model)node;
                        String s = AppSchemaUtil.getPackagename(_model, project);
                        if (s != null && s.length() > 0)
                        {
                            s = s + "*";
                            importSet.add(s);
                        }
                    }
                }
        }

        // Hooks run after all base imports so subclasses can add more. Additions that repeat an
        // existing entry collapse in the Set.
        additionalImportSet(importSet);
        textSearchImportSet(importSet);

        for (Iterator<String> it = importSet.iterator(); it.hasNext(); )
        {
            String stmt = it.next();
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }

        sb.append("");
        sb.append(CR);

        //comment for class
        sb.append("/**");
        sb.append(CR);
        // The title line comes first, then the class explanation split by StringUtil.separateLine
        // with 72 as the width argument.
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null)
        {
            for (int i = 0; i < comment_str.length; i++)
            {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);
        // Version and date keywords are split into pieces the same way as the header keyword.
        if (useCVSFlag)
        {
            sb.append(" * @version $");
            sb.append("Revision:");
            sb.append("$");
            sb.append(" ");
            sb.append("$");
            sb.append("Date:");
            sb.append("$");
            sb.append(CR);
        }
        sb.append(" * @author " + project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Hook for subclasses to add import names; the base adds none.
     */
    protected void additionalImportSet(Set<String> importSet)
    {
    }
    
    /**
     * Hook for text-search imports; empty here.
     */
    protected void textSearchImportSet(Set<String> importSet)
    {
    }
    
    protected boolean isTextSearch()
    {
        // Text search needs both the global generator switch and the textsearch flag of the store
        // Model. The global check comes first, so the Model is not read when the switch is off.
        if (!JFCAppGenerator.getIsTextSearch())
            return false;

        Model m = getStoreModel();
        return m.getTextsearch();
    }

    /**
     * 帳票データが保持されるModel要素を取得する
     * @return 帳票データが保持されるModel要素
     */
    protected Model getStoreModel()
    {
        // With an Action, the Model comes only from its idref. An unresolved or non-Model idref
        // yields null, logged as an error only when the idref is set. Without an Action, __id
        // selects the Model from the project.
        Model model = null;
        if (action != null)
        {
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && (node instanceof Model))
                model = (Model)node;
            else if (action.getIdref() != null)
            {
                Object[] o = new Object[]{ action.getId(), action.getIdref() };
                logger.error(rman.getValue("value.null.model", o));
            }
        }
        else
            model = AppSchemaUtil.getModel(project, __id);

        return model;
    }

    /**
     * 変数、定数定義のソースコード全体を生成する
     * @return 変数、定数定義のソースコード
     */
    protected String gVariableDefinition()
    {
        return "";
    }

    /**
     * ProcessBean用のパーミッションチェック用メソッドのソースコード全体を生成する
     * ProcessBean 用なのでこの処理では getterメソッドのみを生成する
     * @return getterメソッドのソースコード
     * @param action Action要素
     */
    protected String gGetPermissionMethod4pbean(Action action)
    {
        // The Permission is looked up before the branch, even in the case where it is not used.
        // With an Action present the getter is generated whatever the ids are.
        Permission permission = AppSchemaUtil.getProcessBeanPermission(action, project, getStoreModelId(), getActionType());
        if (action != null)
            return gGetPermissionMethod(permission);
        else if ("jholiday".equals(getStoreModelId()) && "showArray".equals(getActionType()))
            return ""; //休日テーブルの表示にはパーミッションチェックを生成しない
        else
            return gGetPermissionMethod(permission);
    }

    /**
     * コンストラクタを生成する
     * @return コンストラクタ
     */
    protected String gConstructor()
    {
        // Emits two constructors, one with no arguments and one taking an ActionParameter. Both
        // call the matching super constructor and then the same initialization text.
        StringBuilder sb = new StringBuilder();

        String _init = getInitializeCodeInConstructor();

        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("super();");
        sb.append(CR);
        // The initialization text is inserted raw, so it must carry its own indentation and line
        // ends. null means nothing is added.
        if (_init != null) sb.append(_init);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        String[] param = {"p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("super(p);");
        sb.append(CR);
        if (_init != null) sb.append(_init);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * コンストラクタで追加されるコードを取得する
     * @return コンストラクタで追加されるコード内容
     */
    protected String getInitializeCodeInConstructor()
    {
        // Hook for subclasses; null adds no constructor code.
        return null;
    }

    /**
     * getSynchronizedObjectメソッドのソースコードを生成する
     * @return getSynchronizedObjectメソッドのソースコード
     */
    protected String gSyncObject()
    {
        // Returns an empty string when there is no Action or store Model, so process0 then writes
        // no override.
        StringBuilder sb = new StringBuilder();

        if (action == null)
            return sb.toString();

        Model model = getStoreModel();
        if (model == null)
            return sb.toString();

        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.syncobj"), null, null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object getSynchronizedObject() {");
        sb.append(CR);
        sb.append("        ");

        //各Model毎に、同期をとるオブジェクトを変える
        sb.append("Object o = getParameter(\"");
        // The generated lock is the request parameter named after the store Model id, so beans for
        // the same Model share one lock. When that parameter is absent, the superclass object is
        // returned.
        sb.append(StringUtil.convertJavaString(model.getId()));
        sb.append("\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("return (o != null) ? o : super.getSynchronizedObject();");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * その他のメソッドを生成する
     * @return その他のメソッドのソースコード
     */
    protected String gOtherMethod()
    {
        return "";
    }

    /**
     * {@link DbProcessBean run} メソッドのソースコード全体を生成する
     * @return {@link DbProcessBean run} メソッドのソースコード
     */
    protected String gRunMethod()
    {
        StringBuilder sb = new StringBuilder();

        // free and empty types get a run method without a Model and return at once, so psb content
        // is not emitted for them.
        if ("free".equals(__type) || "empty".equals(__type))
        {
            sb.append(gRunMethod0(null));
            sb.append(CR);
            return sb.toString();
        }

        // With no store Model no run method is produced, but any psb content is still written
        // below.
        Model model = getStoreModel();
        if (model != null)
        {
            sb.append(gRunMethod0(model));
            sb.append(CR);
        }

        //setConditionToParamMap メソッド
        if (psb.length() > 0)
        {
            // gPrepareParamMethod prepends the method header and appends the closing brace around
            // the lines gRunMethod0 left in psb, so it must run after gRunMethod0.
            gPrepareParamMethod();
            sb.append(psb.toString());
        }

        return sb.toString();
    }

    /**
     * ProcessBean run() メソッド内のsetConditionToParamMapメソッド
     */
    private void gPrepareParamMethod()
    {
        StringBuilder sb = new StringBuilder();

        // The condition class comes from the Action's Conditionlist. Without one that resolves to
        // a Model with a class name, the header is not added.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        Model _model = null;
        if (conditionlist != null)
        {
            IRNode node = conditionlist.getIdrefAsIRNode();
            if (node != null && (node instanceof Model))
                _model = (Model)node;
        }

        //setConditionToParamMap
        String cond_classname = null;
        if (_model != null)
        {
            cond_classname = AppSchemaUtil.getClassname(_model);
        }

        //setConditionToParamMapメソッド出力有無
        if (StringUtils.isBlank(cond_classname))
            return;

        //setConditionToParamMap メソッド
        String[] params = new String[]{ "paramMap", "cond" };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.setcond2parammap"), params, null));
        sb.append("    ");
        // The generated signature takes a raw Map and the condition class as cond; the body lines
        // in psb refer to these two names.
        sb.append("public void setConditionToParamMap(Map paramMap, ");
        sb.append(cond_classname);
        sb.append(" cond) {");
        sb.append(CR);

        // The text-search parameter is copied first, ahead of the per-item lines already in psb.
        if (isTextSearch())
        {
            sb.append("        ");
            sb.append("if (cond != null && cond.getTextsearchjshparam() != null)");
            sb.append(CR);
            sb.append("            ");
            sb.append("paramMap.put(\"");
            sb.append("textsearchjshparam");
            sb.append("\", cond.getTextsearchjshparam());");
            sb.append(CR);
            sb.append(CR);
        }

        // Inserting at index 0 puts the header before the body lines gathered earlier, and the
        // closing brace goes at the end.
        psb.insert(0, sb.toString());
        psb.append("    ");
        psb.append("}");
        psb.append(CR);
        psb.append(CR);
    }

    /**
     * {@link DbProcessBean run} メソッドのソースコードの中身部分を生成する
     * @param model 使用する主データが保持されているModel要素
     * @return {@link DbProcessBean run} メソッドのソースコード
     */
    protected String gRunMethod0(Model model)
    {
        // The base body is just a closing brace at four-space indent. Subclasses override it to
        // emit the real method, and may call gSetparam4pbean there, which fills psb.
        return "    }" + CR;
    }

    /**
     * ExpressionGenerator を取得する
     * @return ExpressionGenerator
     */
    protected ExpressionGenerator getExpressionGenerator()
    {
        ExpressionGenerator generator;
        // storagetype 5 selects the ExpressionGenerator_Hibernate generator and every other value
        // the JDBC one. Values other than 0 are also logged as unknown storage.
        if (storagetype == 5)
            generator = new ExpressionGenerator_Hibernate(project);
        else
        {
            if (storagetype != 0 && storagetype != 5)
                logger.error("Unknown storage " + storage + " in " + __type + " model " + __id);
            generator = new ExpressionGenerator_JDBC();
        }
        return generator;
    }

    /**
     * createExpressionメソッド部分を生成する
     * @param conditionlist Conditionlist要素
     * @param sort Sort要素
     * @param model 使用する主データが保持されているModel要素
     * @return createExpressionメソッドのソースコード
     */
    protected String gCreateExpressionMethod(Conditionlist conditionlist, Sort sort, Model model)
    {
        // Resolves the condition Model from the Conditionlist, then the data Model it searches,
        // before delegating to the four-argument overload.
        Model _model = null;
        Model _rmodel = null;  //conditionlistからみたstoreModel... conjointtableの場合は決め打ちのため、他のmodelになることもある
        if (conditionlist != null)
        {
            IRNode node = conditionlist.getIdrefAsIRNode();
            if (node != null && (node instanceof Model))
                _model = (Model)node;
        }
        //conjointtableパターンに対応するため上書き
        if (_model != null)
        {
            // A condition Model with an idref searches the Model that idref points to; the node is
            // cast to Model.
            String _idref = _model.getIdref();
            if (_idref != null && _idref.length() > 0)
            {
                IRNode _node = _model.getIdrefAsIRNode();
                if (_node != null)
                    _rmodel = (Model)_node;
            }
            //nullすなわちconjointtableパターンなら、条件Model名から決め打ち
            if (_rmodel == null)
            {
                // Without a resolvable idref, the data Model id is the part of the condition Model
                // id before its first underscore, e.g. "order_cond" gives "order". An id with no
                // underscore makes substring throw StringIndexOutOfBoundsException.
                String sid = _model.getId();
                sid = sid.substring(0, sid.indexOf("_"));
                _rmodel = AppSchemaUtil.getModel(project, sid);
            }
        }
        // With no condition Model at all, the caller's Model is used as is.
        if (_rmodel == null)
        {
            _rmodel = model;
        }
        else
        {
            // A data Model different from the caller's is logged as an error unless the Action
            // type is download. Generation continues with the resolved Model either way.
            if (_rmodel != null && !_rmodel.getId().equals(model.getId()) &&
                !"download".equals(action.getType()))
            {
                Object[] o = new Object[]{
                             (action != null)? action.getId(): "",
                             (model != null)? model.getId(): "",
                             (_model != null)? _model.getId(): "",
                             (_rmodel != null)? _rmodel.getId(): "" };
                logger.error(rman.getValue("pbean.errmsg.different_storemodelid_conditionmodelidref", o));
            }
        }

        return gCreateExpressionMethod(conditionlist, sort, _rmodel, _model);
    }

    /** 
     * createExpressionメソッド部分を生成する
     * @param conditionlist Conditionlist要素
     * @param sort Sort要素
     * @param _rmodel ProcessBeanで使用する主データが保持されているModel要素
     * @param _model conditionlistが持つ検索条件Model要素
     * @return createExpressionメソッドのソースコード
     */
    protected String gCreateExpressionMethod(Conditionlist conditionlist, Sort sort,
                                             Model _rmodel, Model _model)
    {
        // Returns "" when neither conditions nor sort are given. Otherwise it configures the
        // expression generator with project, id, data Model, condition Model, Action, table class,
        // conditions and sort.
        String tableclassname = getTableclassname(_rmodel, project);
        StringBuilder sb = new StringBuilder();

        if (conditionlist == null && sort == null)
            return "";

        ExpressionGenerator generator = getExpressionGenerator();
        generator.setProject(project);
        generator.setId(__id);
        generator.setStoreModel(_rmodel);
        // 条件モデルが明記されていない場合は条件モデルを求めない
        boolean needsConditionModel = true;
        // A condition Model is not searched for when the Action sets strutsclassgen false and its
        // Conditionlist names no idref. In that case _model stays as passed, possibly null.
        if (action != null &&
        	action.getStrutsclassgen() == false &&
        	conditionlist != null &&
        	conditionlist.getIdref() == null )
        	needsConditionModel = false;
        // Otherwise a missing condition Model is found from the Action or, without an Action, as
        // the condition-type Model sharing the data Model's id.
        if (_model == null && needsConditionModel)
        {
            if (action != null)
            	_model = AppSchemaUtil.getConditionModel(project, action);
            else
            	_model = AppSchemaUtil.getModel(project, _rmodel.getId(), "condition");
        }
        generator.setConditionModel(_model);
        generator.setAction(action);
        // Only MasterTable is package-qualified: package prefix p. gives p.MasterTable. Other
        // table class names are passed unqualified.
        if (tableclassname.equals("MasterTable") )
        {
            String packagename = AppSchemaUtil.getPackagename(_rmodel, project);
            generator.setTableclassname( packagename + tableclassname);
        }
        else
        {
            generator.setTableclassname(tableclassname);
        }
        generator.setConditionlist(conditionlist);
        generator.setSort(sort);

        // Delegates to the overridable overload, so subclasses can change how the generator's
        // output is inserted.
        gCreateExpressionMethod(sb, generator);

        return sb.toString();
    }

    /**
     * ExpressionGenerator を元にcreateExpressionメソッドの本体を生成する
     * @param sb もとになるStringBuilder
     * @param generator 使用する ExpressionGenerator
     */
    protected void gCreateExpressionMethod(StringBuilder sb, ExpressionGenerator generator)
    {
        sb.append(generator.gCreateExpressionMethod());
    }

    /**
     * テーブルクラス名を取得する
     * @param model Model要素
     * @param project Project要素
     * @return テーブルクラス名
     */
    protected String getTableclassname(Model model, Project project)
    {
        String tableclassname = AppSchemaUtil.getRelaxerTableclassname(model, project);
        return tableclassname;
    }

    /**
     * setParameter処理でまとめてパラメータを設定する処理のソースコードを生成する。
     * @param conditionlist 使用するConditionlist要素
     * @return setParameter処理のソースコード全体
     */
    protected String gSetparam4pbean(Conditionlist conditionlist)
    {
        // Same as the three-argument form, with no extra indentation and full output.
        return gSetparam4pbean(conditionlist, "");
    }

    /**
     * setParameter処理でまとめてパラメータを設定する処理のソースコードを生成する。
     * @param conditionlist 使用するConditionlist要素
     * @param basetab ソースコードに施すインデント文字列
     * @return setParameter処理のソースコード全体
     */
    protected String gSetparam4pbean(Conditionlist conditionlist, String basetab)
    {
        return gSetparam4pbean(conditionlist, false, basetab);
    }

    /**
     * setParameter処理でまとめてパラメータを設定する処理のソースコードを生成する。
     * @param conditionlist 使用するConditionlist要素
     * @param preparedConditionOnly 検索条件に関する部分のみ行うかどうかを示す
     * @param basetab ソースコードに施すインデント文字列
     * @return getter メソッドのソースコード(全体)
     */
    protected String gSetparam4pbean(Conditionlist conditionlist, boolean preparedConditionOnly, String basetab)
    {
        // Text meant for the run method goes into sb and is returned. Per-item lines that read
        // from the condition object go into the shared psb instead and become the body of
        // setConditionToParamMap.
        StringBuilder sb = new StringBuilder();

        Model _model = null;  //conditionlistが参照する条件Model
        Model _rmodel = null; //条件Modelからみた主データModel

        if (conditionlist != null)
        {
            IRNode node = conditionlist.getIdrefAsIRNode();
            if (node != null && (node instanceof Model))
                _model = (Model)node;
        }
        //conjointtableパターンに対応するため上書き
        if (_model != null)
        {
            String _idref = _model.getIdref();
            if (_idref != null && _idref.length() > 0)
            {
                IRNode _node = _model.getIdrefAsIRNode();
                if (_node != null)
                    _rmodel = (Model)_node;
            }
            //nullすなわちconjointtableパターンなら、条件Model名から決め打ち
            if (_rmodel == null)
            {
                String sid = _model.getId();
                sid = sid.substring(0, sid.indexOf("_"));
                _rmodel = AppSchemaUtil.getModel(project, sid);
            }
        }
        // Unlike gCreateExpressionMethod, the fallback data Model is the generator's own store
        // Model, not a parameter.
        if (_rmodel == null)
            _rmodel = getStoreModel();

        //setConditionToParamMapメソッドの為の条件オブジェクトのクラス名
        String cond_classname = null;
        if (_model != null)
        {
            cond_classname = AppSchemaUtil.getClassname(_model);
        }

        //setConditionToParamMapメソッドのための呼出コード
        if (cond_classname != null)
        {
            // setParameterに指定するconditionパラメータオブジェクトを生成
            sb.append("        " + basetab);
            // The generated code copies the condition object from the
            // ProcessBean.ConditionParamName parameter through the class's copy constructor. cond
            // stays null when the parameter is absent.
            sb.append("// " + rman.getValue("pbean.comment.createexpression.readparam"));
            sb.append(CR);
            sb.append("        " + basetab);
            sb.append(cond_classname);
            sb.append(" cond = null;");
            sb.append(CR);

            sb.append("        " + basetab);
            sb.append(cond_classname);
            sb.append(" cond_o = ");
            sb.append("(");
            sb.append(cond_classname);
            sb.append(")");
            sb.append("getParameter(ProcessBean.ConditionParamName);");
            sb.append(CR);
            sb.append("        " + basetab);
            sb.append("if (cond_o != null) {");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("cond = new ");
            sb.append(cond_classname);
            sb.append("(cond_o);");
            sb.append(CR);
            sb.append("        " + basetab);
            sb.append("}");
            sb.append(CR);

            // Hook for subclasses to add code that builds a condition object, indented to the same
            // level.
            gSetParam4pbean_createConditionObject("        " + basetab, sb, _model, _rmodel);
        }

        if (preparedConditionOnly)
        {
            // In prepared-only mode the beforeSearch call is wrapped in if (beforeSearch). basetab
            // is raised by four spaces and the if line is written four spaces shorter, so the if
            // stays at the old level and the call moves one level in. With basetab "" the if is at
            // 8 spaces and the call at 12.
            basetab = basetab + "    ";
            sb.append("    " + basetab);
            sb.append("if (beforeSearch) {");
            sb.append(CR);
        }


        if (cond_classname != null)
        {
            sb.append("        " + basetab);
            // The helper class's beforeSearch receives the condition object and p. It is emitted
            // only when a condition class exists.
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(_model, project));
            sb.append(".beforeSearch(cond ,p);");
            sb.append(CR);
        }

        if (preparedConditionOnly)
        {
            sb.append("    " + basetab);
            sb.append("}");
            sb.append(CR);

            // Prepared-only mode stops here, before any paramMap code.
            return sb.toString();
        }

        // Counts only lines written to psb in this call. It decides whether the
        // setConditionToParamMap call is emitted.
        int countOfOutputCondition = 0; //条件項目カウンタ

        //conditionsが存在していれば
        Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
        if (conditions != null)
        {
            //Condition毎に
            for (int i = 0; i < conditions.length; i++)
            {
                Condition condition = conditions[i];
                //生成対象外の条件項目について除去
                if (isIgnoreCondition(condition, _model))
                {
                    // The subclass filter runs first, then implicit conditions are also left out
                    // of parameter code.
                    continue; // next
                }
                //暗黙の条件
                if (condition.getImplicit())
                    continue; // next

                // 条件クラスが無い場合
		if (cond_classname == null)
                {
                    // Without a condition class, each value is read straight from the request
                    // parameter map, and the code goes into sb.
                    gSetparam4pbeanItem_NoCondClassname(sb, condition, basetab, _rmodel);
                }
                else
                {
                    // With a condition class, the item's code goes into psb, not sb, and is
                    // counted.
                    gSetparam4pbeanItem_HasCondClassname(psb, condition, basetab, _model, _rmodel);
                    countOfOutputCondition++;
                }
            }
        }

        //条件モデルに項目があるなら
	if (cond_classname != null && _model != null && _model.getContent() != null && _model.getContent().length != 0)
        {
            // When the condition Model has any content, noselection_jshparam is also copied from
            // cond into paramMap inside setConditionToParamMap.
            psb.append("        " + basetab);
            psb.append("if (cond != null && cond");
            psb.append(getterFullMethod("noselection_jshparam"));
            psb.append(" != null) {");
            psb.append(CR);
            psb.append("            " + basetab);
            psb.append("paramMap.put(\"");
            psb.append("noselection_jshparam");
            psb.append("\", cond");
            psb.append(getterFullMethod("noselection_jshparam"));
            psb.append(");");
            psb.append(CR);
            psb.append("        " + basetab);
            psb.append("}");
            psb.append(CR);
            psb.append(CR);
            countOfOutputCondition++;
        }

        //条件項目が１つ以上有れば
	if (cond_classname != null && countOfOutputCondition > 0)
        {
            // The call is emitted only if this call added lines to psb; psb content from earlier
            // calls does not count.
            sb.append("        " + basetab);
            sb.append("setConditionToParamMap(paramMap, cond);");
            sb.append(CR);
        }

        sb.append(CR);

        return sb.toString();
    }

    /**
     * 条件オブジェクトを生成するコードを追加する（派生クラスで実装する）
     */
    protected void gSetParam4pbean_createConditionObject(String tab, StringBuilder sb, Model _model, Model _rmodel)
    {
    }

    /**
     * 生成対象外condition項目の除去判定
     * @param condition 生成対象外かどうかを判定するCondition要素
     * @param cmodel condition項目が属するModel要素
     */
    protected boolean isIgnoreCondition(Condition condition,
                                        Model cmodel)
    {
        // The default keeps every condition; subclasses override it to drop items.
        return false;      //処理対象
    }

    /**
     * setParameterメソッドによるパラメータ設定をするContext部分を生成する（項目単位）
     * @param sb 出力先のStringBuilder
     * @param condition 設定対象項目のCondition要素
     * @param basetab インデント文字列
     * @param _rmodel CondtionのidrefのModel要素
     * 
     */
    private void gSetparam4pbeanItem_NoCondClassname(StringBuilder sb, Condition condition, String basetab,
                                                     Model _rmodel)
    {
        //name(項目の名前)
        String name = condition.getName();
        // Nameless conditions produce nothing.
        if (name == null)
            return; // next

        //type(条件の種類)
        String type = getConditionType(condition, null, _rmodel);
        // A condition whose type cannot be resolved is skipped. getConditionType has already
        // logged the reason in the cases where it logs one.
        if (type == null)
            return; // next

        //cond="BETWEEN"なら、接頭辞を付けて単独の項目に分解し、処理後に元に戻す
        if ("BETWEEN".equals(condition.getCond()))
        {
        	// BETWEEN is split into two conditions by editing the shared Condition: name plus
        	// start prefix with GE, then name plus end prefix with LE. Name and cond are restored
        	// afterwards, so later code sees the original. Both halves reuse the type resolved
        	// from the original name.
        	condition.setName(name + condition.getStartPrefix());
        	condition.setCond("GE");
            gSetparam4pbeanItem_NoCondClassname(sb, condition, basetab, _rmodel, type);

        	condition.setName(name + condition.getEndPrefix());
        	condition.setCond("LE");
            gSetparam4pbeanItem_NoCondClassname(sb, condition, basetab, _rmodel, type);

        	condition.setName(name);
        	condition.setCond("BETWEEN");

            return;
        }

        gSetparam4pbeanItem_NoCondClassname(sb, condition, basetab, _rmodel, type);

    }

    /**
     * 複合主キーなどの複数の条件を作るために1つのCondition要素から
     * 複数の条件を作り出す
     *
     * @param sb 出力先のStringBuilder
     * @param condition 設定対象項目のCondition要素
     * @param basetab インデント文字列
     * @param _rmodel CondtionのidrefのModel要素
     * @param type 主キーの項目型
     * 
     */
    private void gSetparam4pbeanItem_NoCondClassname(StringBuilder sb,
                                        Condition condition, String basetab, 
                                        Model _rmodel, String type)
    {
        // Only the child part of the condition name is used to find the Model item.
        String name = AppSchemaUtil.getChildPart(condition.getName());
        Modelitem mitem = AppSchemaUtil.getModelitem(name, _rmodel);

        // getJavaType consults the Model item only when the resolved type is storeref, so mitem
        // may be null for other types.
        String javatype = getJavaType(type, mitem);

        //constraintparticipant項目ならこの処理をしない
        if ("constraintparticipant".equals(javatype))
            return;

        // 複合主キーの場合は主キー毎に条件を作成する
        if (javatype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0)
        {
            // A type holding the key separator after its first character stands for a composite
            // key, one token per key type, such as the joined types built by
            // getConditionType_storeref_TypeExceptRef.
            String[] tokens = javatype.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());

            // For a storeref item the keys come from the Model its relation points to, so names
            // and types match the referenced Model.
            if (mitem.getType().equals("storeref"))
            {
                //検索条件がstorerefの場合は参照先storemodel要素の情報を使用する
                Relation relation = AppSchemaUtil.getRelation(mitem);
                _rmodel = (Model)relation.getIdrefAsIRNode();
            }
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);

            for (int i = 0; i < tokens.length; i++)
            {   
                //主キーの型を取得する
                String javatype0 = getJavaType(tokens[i], mitem);

                // The i-th token is paired with the i-th primary key, so both must list keys in
                // the same order. A key list shorter than the tokens throws
                // ArrayIndexOutOfBoundsException. Item "dept" with keys "code" and "no" gives
                // names dept_code and dept_no.
                String name0 = name + "_" + pkeys[i].getName();
                gSetparam4pbeanItem_NoCondClassname0(sb, condition, basetab,
                                                    _rmodel, name0, javatype0);
            }
        } 
        else
        {   //単独主キー

            // Single key: the condition name and its type are used unchanged.
            gSetparam4pbeanItem_NoCondClassname0(sb, condition, basetab, _rmodel,
                                                 name, javatype);
        }

        sb.append(CR);
    }


    /**
     * 1つの条件項目についてパラメータ設定処理を生成する
     * @param sb 出力先のStringBuilder
     * @param condition 設定対象項目のCondition要素
     * @param basetab インデント文字列
     * @param rmodel 元になるstoremodel
     * @param name 項目名（複合主キーの場合は主キー項目名を付加したもの）
     * @param javatype Javaソースコードでの型
     */
    private void gSetparam4pbeanItem_NoCondClassname0(StringBuilder sb, Condition condition, String basetab,
                                                      Model rmodel,
                                                      String name, String javatype)
    {
        //登録項目でない場合は生成しない
        if (AppSchemaUtil.isGenerationModelitem(name, rmodel))
        {
            // Items for which isGenerationModelitem is true produce no code.
            return;
        }

        // Marks that the generated code now reads a parameter as java.io.Serializable.
        isSerializablePkey = true;

        //readParam
        sb.append("        " + basetab);
        // The generated code reads the raw value from getParameterMap and acts only when it is not
        // null.
        sb.append("java.io.Serializable _" + name + " = (java.io.Serializable)getParameterMap().get(\"");
        sb.append(StringUtil.convertJavaString(name));
        sb.append("\");");
        sb.append(CR);
        sb.append("        " + basetab);
        sb.append("if (_" + name + " != null) {");
        sb.append(CR);

        // String items accept only String values. Any other object logs a warning and makes the
        // generated method return null, so that method must return an object type.
        if ("java.lang.String".equals(javatype))
        {
            sb.append("            " + basetab);
            sb.append("if (_" + name + " instanceof String) {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", _" + name + ");");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal object. skip.\");");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }
        else if ("java.sql.Date".equals(javatype) ||
                 "java.sql.Time".equals(javatype) ||
                 "java.sql.Timestamp".equals(javatype)
            )
        {
            String classname = javatype;
            sb.append("            " + basetab);
            sb.append("if (_" + name + " instanceof String) {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", ");
            if ("java.sql.Date".equals(javatype))
            {
                // Date strings are parsed with getDate. Time and Timestamp strings use the default
                // time or date-time patterns, and go through getSQLTime or getSQLTimestamp.
                sb.append("DateTimeUtil.getSQLDate(DateTimeUtil.getDate(");
                sb.append("(String)_" + name + ")));");
            }
            else if ("java.sql.Time".equals(javatype))
            {
                sb.append("DateTimeUtil.getSQLTime(DateTimeUtil.getDateWithFormat(");
                sb.append("(String)_" + name);
                sb.append(", DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS)));");
            }
            else if ("java.sql.Timestamp".equals(javatype))
            {
                sb.append("DateTimeUtil.getSQLTimestamp(DateTimeUtil.getDateWithFormat(");
                sb.append("(String)_" + name);
                sb.append(", DateTimeUtil.DEFAULT_DATETIMEFORMAT_PATTERNS)));");
            }
            sb.append(CR);
            sb.append("            " + basetab);
            // An object already of the target class is stored unchanged.
            sb.append("} else if (_" + name + " instanceof " + classname + ") {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", _" + name + ");");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal object. skip.\");");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }
        else if ("boolean".equals(javatype))
        {
            // Boolean items convert Strings with Boolean.valueOf, which yields true only for
            // "true" ignoring case; a Boolean object is stored as is.
            String classname = "Boolean";
            sb.append("            " + basetab);
            sb.append("if (_" + name + " instanceof String) {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", " + classname + ".valueOf((String)_" + name + "));");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else if (_" + name + " instanceof " + classname + ") {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", _" + name + ");");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal object. skip.\");");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }
        else if ("int".equals(javatype) || "byte".equals(javatype) ||
            "short".equals(javatype) || "long".equals(javatype) ||
            "float".equals(javatype) || "double".equals(javatype) ||
            "combo".equals(javatype) || "radio".equals(javatype)
        )
        {
            // combo and radio items are treated as Integer, like int. In the generated code,
            // Strings are converted with the wrapper's valueOf, and a NumberFormatException, e.g.
            // "abc" for an int item, logs the value and returns null.
            String classname = null;
            if ("int".equals(javatype))
                classname = "Integer";
            else if ("byte".equals(javatype))
                classname = "Byte";
            else if ("short".equals(javatype))
                classname = "Short";
            else if ("long".equals(javatype))
                classname = "Long";
            else if ("float".equals(javatype))
                classname = "Float";
            else if ("double".equals(javatype))
                classname = "Double";
            else if ("combo".equals(javatype))
                classname = "Integer";
            else if ("radio".equals(javatype))
                classname = "Integer";

            sb.append("            " + basetab);
            sb.append("if (_" + name + " instanceof String) {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("try {");
            sb.append(CR);
            sb.append("                  " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", " + classname + ".valueOf((String)_" + name + "));");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("} catch (NumberFormatException e) {");
            sb.append(CR);
            sb.append("                  " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal value \"+_" + name + ", e);");
            sb.append(CR);
            sb.append("                  " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("}");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else if (_" + name + " instanceof " + classname + ") {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", _" + name + ");");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal object. skip.\");");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }
        else if ("int[]".equals(javatype) || "byte[]".equals(javatype) ||
            "short[]".equals(javatype) || "long[]".equals(javatype) ||
            "float[]".equals(javatype) || "double[]".equals(javatype) ||
            "check".equals(javatype) ||
            "java.lang.String[]".equals(javatype) ||
            "java.sql.Date[]".equals(javatype)||
            "java.sql.Time[]".equals(javatype)||
            "java.sql.Timestamp[]".equals(javatype)
        )
        {
            // check maps to int[]. The element type is the array type without its last "[]", boxed
            // for primitives. For "long[]" the element is Long, and a single Long value is wrapped
            // as new long[] {(Long)_x}, relying on unboxing.
            String classname = "check".equals(javatype) ? "int[]": javatype;
            String not_array_classname = classname;
            if (not_array_classname.endsWith("[]"))
                not_array_classname =
                    not_array_classname.substring(0, not_array_classname.lastIndexOf("[]"));
            if ("int".equals(not_array_classname))
                not_array_classname = "Integer";
            else if ("byte".equals(not_array_classname))
                not_array_classname = "Byte";
            else if ("short".equals(not_array_classname))
                not_array_classname = "Short";
            else if ("long".equals(not_array_classname))
                not_array_classname = "Long";
            else if ("float".equals(not_array_classname))
                not_array_classname = "Float";
            else if ("double".equals(not_array_classname))
                not_array_classname = "Double";

            sb.append("            " + basetab);
            sb.append("if (_" + name + " instanceof " + classname + ") {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", _" + name + ");");
            sb.append(CR);
            sb.append("            " + basetab);
            // A single element value becomes a one-element array.
            sb.append("} else if (_" + name + " instanceof " + not_array_classname + ") {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", ");
            sb.append("new " + classname + " {");
            sb.append("(" + not_array_classname + ")");
            sb.append("_" + name);
            sb.append("});");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else if (_" + name + " instanceof String) {");
            sb.append(CR);
            sb.append("                " + basetab);
            // A String becomes a one-element array through the element type's valueOf, e.g.
            // Integer.valueOf for a check item.
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, name)));
            sb.append("\", ");
            sb.append("new " + classname + " {");
            sb.append(not_array_classname);
            sb.append(".valueOf((String)");
            sb.append("_" + name);
            sb.append(")");
            sb.append("});");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("} else {");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("logger.warn(\"parameter ");
            sb.append(StringUtil.convertJavaString(name));
            sb.append(" is illegal object. skip.\");");
            sb.append(CR);
            sb.append("                " + basetab);
            sb.append("return null;");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("}");
            sb.append(CR);
        }
        else
        {
            // Unknown types only log an error. The opening if for the value is still closed below,
            // so braces in the generated code stay balanced.
            logger.error("unknown type " + javatype);
        }
        sb.append("        " + basetab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * 条件クラス利用時にsetConditionToParamMapメソッドでのパラメータ設定部分を生成する（項目単位）
     * @param sb 出力先のStringBuilder
     * @param condition 設定対象項目のCondition要素
     * @param basetab インデント文字列
     * @param _model_dmy 条件Model要素
     * @param _rmodel 使用されるstoremodel
     */
    private void gSetparam4pbeanItem_HasCondClassname(StringBuilder sb, Condition condition, String basetab,
                                                      Model _model_dmy, Model _rmodel)
    {
        //name
        String name = condition.getName();
        if (name == null)
            return; // next

        //type
        String type = getConditionType(condition, _model_dmy, _rmodel);
        // The type comes from the condition Model first, then the data Model (see
        // getConditionType); unresolved types are skipped.
        if (type == null)
            return; // next

        //条件項目がcheckの関連を持つならcheckboxタイプ
        boolean isCheckbox = false;
        // The item counts as a checkbox when its condition-Model entry is a storeref whose
        // relation, direct or found through a ref relation, has type check.
        Modelitem citem = AppSchemaUtil.getModelitem(name, _model_dmy);
        if (citem != null && "storeref".equals(citem.getType()))
        {
            Relation c_relation = AppSchemaUtil.getRelationTypeExceptRef(citem);
            if (c_relation == null)
                c_relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_model_dmy, citem);
            if (c_relation != null && "check".equals(c_relation.getType()))                
                isCheckbox = true;
        }

        // isStoreref reflects the data Model's item, not the condition Model's.
        Modelitem smitem = AppSchemaUtil.getModelitem(name, _rmodel);
        boolean isStoreref = false;
        if (smitem !=null && "storeref".equals(smitem.getType()))
            isStoreref = true;

        //複合主キーかどうかを型から判定する
        String[] types = AppSchemaUtil.decompositePrimaryKey(type);
        // A type without separators is one key: it gets a single statement followed by two line
        // breaks.
        if (types.length == 1)
        {
            sb.append(outputSetParameterStatement(type, name, condition, basetab, isStoreref, false, _model_dmy));
            sb.append(CR);
            sb.append(CR);
            return;
        }

        //複合主キーの場合の処理
        PrimaryKey[] __r_pkeys = null;  //参照先Modelの主キー
        String[][] _params = null;      //参照先Modelの複合主キーの項目名と型
        // For composite keys the relation is taken from the data Model's item, directly or through
        // a ref relation. It names the Model whose keys are used.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
        if (relation == null)
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_rmodel, smitem);
        if (relation != null)
        {   //参照先に対する処理
            Model __rmodel = (Model)relation.getIdrefAsIRNode();
            __r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);

            _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, __rmodel);

            //checkboxなら
            if ("check".equals(relation.getType()) || isCheckbox)
            {
                // Checkbox composite keys, flagged by either the data relation or the condition
                // item, become one array per key instead of separate scalar statements.
                sb.append(outputSetParameterStatement4CompositeKeyCheckbox(name, condition, basetab, smitem, _model_dmy, __r_pkeys));
                sb.append(CR);
                sb.append(CR);

                return;
            }
        }

        if (_params == null || _params.length == 0)
        {
            // Without a relation or without composite key names, nothing is generated for the
            // item; only an internal error is logged.
            logger.error("[Internal Error] _params is null or zero, smitem=" + smitem);
            return;
        }
        // Each key gets its own statement named item_key with the key's type. isCompositeKey true
        // makes the generated code also check that the value is set.
        int size = __r_pkeys.length;
        for (int i = 0; i < size; i++)
        {
            String _type = __r_pkeys[i].getType();
            String _name = name + "_" + __r_pkeys[i].getName();

            sb.append(outputSetParameterStatement(_type, _name, condition, basetab, isStoreref, true, _model_dmy));
            sb.append(CR);
            sb.append(CR);
        }
    }

    /**
     * 条件項目の型を取得する。
     * 
     * @param condition 対象となるCondition要素
     * @param mymodel 検索条件Model要素
     * @param stm 主データとなるStoreModel要素
     * @return 条件項目の型。条件Modelが無い場合はCondition要素のtype属性の値、
     *         条件Model中の項目型が求められないか文字列型の場合は主データModelの項目型を使用する。
     */
    private String getConditionType(Condition condition, Model mymodel, Model stm)
    {
        Modelitem cmitem = null;

        String name = condition.getName();  //Condition要素 name属性の値
        String type = null;

        // For showArray with no condition Model given, the condition-type Model with the data
        // Model's id is used.
        if (mymodel == null && "showArray".equals(__type))
            mymodel = AppSchemaUtil.getModel(project, stm.getId(), "condition");

        // With no condition Model, the Condition's own type attribute is the starting type.
        if (mymodel == null)
        {
            //条件Modelが無い場合はCondition要素のtype属性の値を使う
            type = condition.getType();
        }
        else
        {
            //条件Modelで対応項目を探す
            //BETWEENの場合は型を求めない
            if (condition.getCond().equals("BETWEEN"))
                type = null;
            else
            {
                // Otherwise the condition Model's item of the same name supplies the type; BETWEEN
                // leaves the type null.
                cmitem = AppSchemaUtil.getModelitem(name, mymodel);
                if (cmitem != null)
                    type = cmitem.getType();
            }
        }

        Modelitem target = null;
        String id = null;

        // A missing or "string" type (any case) defers to the data Model's item when there is one,
        // so a condition item typed string whose data item is date gives date. If the data Model
        // lacks the item, the current type is returned unchanged.
        if ((type == null || type.equalsIgnoreCase("string")) && stm != null)
        {
            //主データModelの項目を使う
            target = AppSchemaUtil.getModelitem(name, stm);
            if (target == null)
                return type;
            type = target.getType();
            id = stm.getId();
        }
        else
        {
            // Otherwise the condition item is the target, and its Model id is used in error
            // messages.
            target = cmitem;
            id = (mymodel != null) ? mymodel.getId(): stm.getId();
            if (target == null)
                return type;
        }

        // masterref resolves to its relation's type. A missing relation logs an error and returns
        // null, so the caller skips the item.
        if ("masterref".equals(type))
        {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(target);
            if (relation == null)
            {
                Object[] o = new Object[]{ id, name };
                logger.error(rman.getValue("value.null.relation", o));
                return null;
            }

            //masterrefなら対応するrelationの型を返す
            return relation.getType();
        }
        else if ("storeref".equals(type))
        {
            // storeref resolves through its relations to the referenced key type or types.
            type = getConditionType_storeref(target, id, name);
        }

        return type;
    }

    /**
     * typeがstorerefである条件項目の型を取得する
     *
     * @param target 使用する Modelitem
     * @param id 使用する ProcessBeanのId属性の値(所属している主データのID)
     * @param name 使用する Modelitem に対して与えられる名前
     * @return 対応する項目型(複合主キーは区切文字で連結したString)
     */
    private String getConditionType_storeref(Modelitem target, String id, String name)
    {
        // A relation that is not of the ref kind is tried first; a ref relation is followed only
        // when none exists. Either failing logs value.null.relation.condition with the Model id
        // and item name and returns null.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(target);

        // storeref relation
        if (relation != null)
            return getConditionType_storeref_TypeExceptRef(relation, id, name);

        // storeref idref
        Relation refrelation = AppSchemaUtil.getRelationTypeIsRef(target);
        if (refrelation == null)
        {
            Object[] o = new Object[]{ id, name };
            logger.error(rman.getValue("value.null.relation.condition", o));
            return null;
        }

        String rtype = getConditionType_storeref_TypeIsRef(refrelation);
        if (rtype == null)
        {
            Object[] o = new Object[]{ id, name };
            logger.error(rman.getValue("value.null.relation.condition", o));
            return null;
        }

        return rtype;
    }

    /**
     * typeがstorerefであり、かつref以外のrelationを持つ場合の項目型を取得する
     *
     * @param relation 使用する Relation要素
     * @param id 使用する ProcessBeanのId属性の値(所属している主データのID)
     * @param name 使用する Modelitem に対して与えられる名前
     * @return 対応する項目型(複合主キーは区切文字で連結したString)
     */
    private String getConditionType_storeref_TypeExceptRef(Relation relation, String id, String name)
    {
        //参照先のModelを取得する
        IRNode rnode = relation.getIdrefAsIRNode();
        // The relation must point to a Model. Otherwise an error naming the idref is logged and
        // null is returned.
        if (rnode == null || !(rnode instanceof Model))
        {
            Object[] o = new Object[]{ id, name, relation.getIdref() };
            logger.error(rman.getValue("value.null.relation.idref", o));
            return null;
        }
        Model rmodel = (Model)rnode;

        // roleidとrolecontentが同一の項目パターン
        if (relation.getRoleid() != null &&
            relation.getRoleid().equals(relation.getRolecontent()))
        {
            String type = null;

            // When roleid equals rolecontent, the type is that of the roleid item in the
            // referenced Model, with "[]" for check relations. If that item is missing, the
            // composite-key path below is used instead.
            Modelitem _ritem = AppSchemaUtil.getModelitem(relation.getRoleid(), rmodel);
            if (_ritem != null)
            {
                type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), _ritem, "roleid");
                //checkboxなら配列
                if ("check".equals(relation.getType()))
                    type += "[]";

                return type;
            }
        }


        //すべての主キーを取得してtypeを区切文字で連結する
        String[] types = AppSchemaUtil.getAllCompositeKeyTypeAsStringArray(project, rmodel);
        // Joins every key type with the key separator, each suffixed "[]" for check relations. Two
        // keys typed A and B with a check relation give A[], separator, B[]. A single key gives no
        // separator, which callers read as a single type.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.length; i++)
        {
            sb.append(types[i]);
            //checkboxなら配列
            if ("check".equals(relation.getType()))
                sb.append("[]");
            if (i < types.length - 1)
                sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
        }

        return sb.toString();
    }

    /**
     * typeがstorerefであり、かつrefのrelationを持つ場合の項目型を取得する
     *
     * @param refrelation 参照先を示すRelation要素
     * @return 対応する項目型(複合主キーは区切文字で連結したString)
     */
    private String getConditionType_storeref_TypeIsRef(Relation refrelation)
    {
        //参照先のModel / 項目名を取得
        Model refmodel = (Model)refrelation.getIdrefAsIRNode();
        // Follows a ref relation one hop: the named item of the referenced Model supplies the
        // type.
        String refname = refrelation.getName();

        if (refmodel == null || refname == null)
        {
            return null;
        }

        //参照先のModelitem要素を取得
        Modelitem refmitem = AppSchemaUtil.getModelitem(refname, refmodel);
        if (refmitem == null)
        {
            return null;
        }

        // 参照先項目型がmasterrefまたはstorerefなら処理を続行、そうでないなら、それを返す
        String type = refmitem.getType();
        // masterref ends the chain in its relation's type; a missing relation returns null.
        if ("masterref".equals(type))
        {
            Relation refmitem_relation = AppSchemaUtil.getRelationTypeExceptRef(refmitem);
            if (refmitem_relation == null)
            {
                return null;
            }
            //対応するrelationの型を返す
            return refmitem_relation.getType();
        }
        else if ("storeref".equals(type))
        {
            // storeref is followed again, through a non-ref relation if present, otherwise through
            // the next ref relation. The chain ends at the first item of another type, or returns
            // null on a missing link.
            Relation refmitem_relation = AppSchemaUtil.getRelationTypeExceptRef(refmitem);
            if (refmitem_relation != null)
                return getConditionType_storeref_TypeExceptRef(refmitem_relation, refmodel.getId(), refmitem.getName());

            Relation refmitem_refrelation = AppSchemaUtil.getRelationTypeIsRef(refmitem);
            if (refmitem_refrelation == null)
            {
                return null;
            }
            return getConditionType_storeref_TypeIsRef(refmitem_refrelation);
        }

        return type;
    }

    /**
     * createSortKeyメソッドを使用して setParameterメソッドでソートキーをまとめてパラメータ設定する処理のソースコードを生成する。
     * @param conditionlist 使用するConditionlist要素
     * @param sort 使用するSort要素
     * @return createSortKeyを使用して setParameter処理を行うソースコード全体
     */
    protected String gSetSortparam4pbean(Conditionlist conditionlist,
                                         Sort sort)
    {
        return gSetSortparam4pbean(conditionlist, sort, "");
    }

    /**
     * createSortKeyメソッドを使用して setParameterメソッドでソートキーをまとめてパラメータ設定する処理のソースコードを生成する。
     * @param conditionlist 使用するConditionlist要素
     * @param sort 使用するSort要素
     * @param basetab 出力ソースコードに施すインデント文字列
     * @return createSortKeyを使用して setParameter処理を行うソースコード全体
     */
    protected String gSetSortparam4pbean(Conditionlist conditionlist,
                                         Sort sort, String basetab)
    {
        StringBuilder sb = new StringBuilder();

        // Emits one line putting createSortKey()'s result under the key held by SortKeyParamName.
        // That field is static and not final, so assigning it changes the key for every generator.
        sb.append("        " + basetab);
        sb.append("paramMap.put(\"");
        sb.append(SortKeyParamName);
        sb.append("\", createSortKey());");
        sb.append(CR);

        sb.append(CR);

        return sb.toString();
    }

    /**
     * パラメータ引渡処理のソースコードを生成する。
     *
     * @param type 項目の型（checkの場合はそのまま）
     * @param name 条件項目名
     * @param condition Condition要素
     * @param basetab インデント文字列
     * @param isStoreref 主データModelの項目がstorerefの場合true
     * @param isCompositeKey 複合主キーの一部の場合true
     * @param model 条件項目が所属しているModel要素
     */
    private String outputSetParameterStatement(String type, String name, Condition condition, String basetab,
                                               boolean isStoreref, boolean isCompositeKey, Model model)
    {
        StringBuilder sb = new StringBuilder();

        // Items for which isGenerationModelitem is true yield an empty string.
        if (AppSchemaUtil.isGenerationModelitem(name, model))
            return sb.toString();

        //cnameはnameから"/"までの接頭辞を除去した名前
        int _idx = name.indexOf("/");

        String cname;
        // Strips the prefix up to the first "/" only when the slash is not at index 0:
        // "parent/code" gives "code", while "/code" stays as is.
        if (_idx > 0)
            cname = name.substring(_idx + 1);
        else
            cname = name;

        //配列型なら要素の型を取り出す
        boolean isCheckBoxFlag = false;
        // A trailing "[]" marks a checkbox and is removed: "int[]" becomes "int" with the flag
        // set.
        if (type != null && type.endsWith("[]"))
        {
            isCheckBoxFlag = true;
            type = type.substring(0, type.length() - "[]".length());
        }

        // combo and radio convert the getter value with Integer.valueOf, guarded by the item's
        // check method. No trailing line break is written; the caller adds it.
        if ("combo".equals(type) || "radio".equals(type))
        {
            sb.append("        " + basetab);
            sb.append("if (cond != null && cond");
            sb.append(checkFullMethod(cname));
            sb.append(")");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, cname)));
            sb.append("\", ");
            sb.append("Integer.valueOf(");
            sb.append("cond");
            sb.append(getterFullMethod(cname));
            sb.append("));");
        }
        else if (isCheckBoxFlag || "check".equals(type))
        {
            String _type = type;
            // Plain check values are int codes. The whole array from the getter is stored when it
            // is not null.
            if ("check".equals(type))
                _type = "int";
            sb.append("        " + basetab);
            sb.append("if (cond != null && cond");
            sb.append(getterFullMethod(cname));
            sb.append(" != null) {");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append(JavaSourceGenerator.getProperType(_type));
            sb.append("[] codes = cond");
            sb.append(getterFullMethod(cname));
            sb.append(";");
            sb.append(CR);
            sb.append("            " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, cname)));
            sb.append("\", ");
            sb.append("codes);");
            sb.append(CR);
            sb.append("        " + basetab);
            sb.append("}");
        }
        else if (JavaSourceGenerator.isBasicType(type))
        {
            // BETWEEN emits two statements, for the name with the start prefix and with the end
            // prefix. Each looks up its own Model item, so its required flag applies.
            String cond = (condition != null)? condition.getCond(): "";
            if ("BETWEEN".equals(cond))
            {
                String sp = condition.getStartPrefix();
                String ep = condition.getEndPrefix();
                sb.append(getBasicCondition(name + sp, cname + sp, type, condition, AppSchemaUtil.getModelitem(name + sp, model), isStoreref, isCompositeKey, basetab));
                sb.append(CR);
                sb.append(CR);
                sb.append(getBasicCondition(name + ep, cname + ep, type, condition, AppSchemaUtil.getModelitem(name + ep, model), isStoreref, isCompositeKey, basetab));
            }
            else
            {
                sb.append(getBasicCondition(name, cname, type, condition, AppSchemaUtil.getModelitem(name, model), isStoreref, isCompositeKey, basetab));
            }
        }
        else
        {
            // Other types are stored as the getter returns them when not null, with the same
            // BETWEEN split.
            String cond = (condition != null)? condition.getCond(): "";
            if ("BETWEEN".equals(cond))
            {
                String sp = condition.getStartPrefix();
                String ep = condition.getEndPrefix();
                sb.append(getCondition(name + sp, cname + sp, condition, basetab));
                sb.append(CR);
                sb.append(CR);
                sb.append(getCondition(name + ep, cname + ep, condition, basetab));
            }
            else
            {
                sb.append(getCondition(name, cname, condition, basetab));
            }
        }

        return sb.toString();
    }

    /** 複合主キーのチェックボックスの値を主キー毎の配列にしてパラメータ設定するコードを生成する */
    private String outputSetParameterStatement4CompositeKeyCheckbox(String name, Condition condition, String basetab,
            Modelitem mitem, Model model, PrimaryKey[] pkeys)
    {
        // Produces, for a checkbox over a composite-key Model, one array per key filled from the
        // selected objects' key getters. Each array is stored under its own parameter key.
        StringBuilder sb = new StringBuilder();

        int _idx = name.indexOf("/");
        String cname;
        if (_idx > 0)
            cname = name.substring(_idx + 1);
        else
            cname = name;

        // The local variable is "_" plus the child part of the item name. Its element class is the
        // item class in the condition Model's package.
        String id = AppSchemaUtil.getChildPart(mitem.getName());
        //クラスのあるpackage名
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String classname = AppSchemaUtil.getModelitemClassname(mitem);
        String mid = "_" + id;

        sb.append("        " + basetab);
        sb.append("if (cond != null && cond");
        sb.append(getterFullMethod(cname));
        sb.append(" != null) {");
        sb.append(CR);
        sb.append("            " + basetab);

        sb.append(packagename);
        sb.append(classname);
        sb.append("[] ");
        sb.append(mid);
        sb.append(" = cond");
        sb.append(getterFullMethod(cname));
        sb.append(";");
        sb.append(CR);

        sb.append("            " + basetab);
        sb.append("if (");
        sb.append(mid);
        sb.append(" != null && " );
        sb.append("_" + id );
        sb.append(".length > 0") ;
        sb.append(") {");
        sb.append(CR);

        //主キー項目の値を保持する配列を宣言
        sb.append("                " + basetab);
        // size, the per-key arrays and the loop index are declared inside the generated if blocks,
        // so repeated blocks in one method do not clash.
        sb.append("int size = " + mid + ".length" + ";");
        sb.append(CR);

        for (int i = 0; i < pkeys.length; i++)
        {
            // Key types are stripped of "[]" before being turned into element types.
            String type = pkeys[i].getType();
            if (type.endsWith("[]"))
                type = type.substring(0, type.length() - 2);
            String _type = JavaSourceGenerator.getProperType(type);
            // Keys "a" and "b" with cname "sel" give arrays _sel_a_array and _sel_b_array, and
            // parameter keys built from sel_a and sel_b.
            String arrayname = "_" + cname + "_" + pkeys[i].getName() + "_array";

            sb.append("                " + basetab);
            sb.append(_type);
            sb.append("[] " + arrayname + " = new " + _type + "[size]" + ";");
            sb.append(CR);
        }
        //主キーの値を一つずつ設定
        sb.append("                " + basetab);
        // The generated loop copies each selected object's key values into the arrays through the
        // key getters.
        sb.append("for (int i=0; i<size; i++) {");
        sb.append(CR);
        for (int i = 0; i < pkeys.length; i++)
        {
            String arrayname = "_" + cname + "_" + pkeys[i].getName() + "_array";
            sb.append("                    " + basetab);
            sb.append(arrayname);
            sb.append("[i] = ");
            sb.append(mid);
            sb.append("[i]");
            sb.append(JavaSourceGenerator.getterFullMethod(pkeys[i].getName()));
            sb.append(";");
            sb.append(CR);
        }
        sb.append("                " + basetab);
        sb.append("}");
        sb.append(CR);

        //paramMapへ設定
        for (int i = 0; i < pkeys.length; i++)
        {
            String type = pkeys[i].getType();
            if (type.endsWith("[]"))
                type = type.substring(0, type.length() - 2);
            String arrayname = "_" + cname + "_" + pkeys[i].getName() + "_array";
            String varname = cname + "_" + pkeys[i].getName();
            sb.append("                " + basetab);
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, varname)));
            sb.append("\", ");
            sb.append(arrayname);
            sb.append(");");
            sb.append(CR);
        }
        sb.append("            " + basetab);
        sb.append("}");
        sb.append(CR);

        sb.append("        " + basetab);
        sb.append("}");

        return sb.toString();
    }

    /**
     * 基本型の条件項目のパラメータ設定用の記述を生成する。
     * @param name 条件項目名
     * @param cname 接頭辞を除去した条件項目名
     * @param type 項目の型
     * @param condition Condition要素
     * @param item 条件項目のModelitem要素
     * @param isStoreref Modelitemがstorerefの中身を対象にしている場合true
     * @param isCompositeKey 複合主キーの一部の場合true
     * @param basetab インデント文字列
     */
    private String getBasicCondition(String name, String cname, String type, 
                                     Condition condition, Modelitem item, 
                                     boolean isStoreref, boolean isCompositeKey, String basetab)
    {
        // boolean items get an unguarded put with no enclosing if. Other types are wrapped in a
        // null check of cond.
        StringBuilder sb = new StringBuilder();

        //booleanタイプは条件判定を出力しない
        if (!"boolean".equals(type))
        {
            sb.append("        " + basetab);
            sb.append("if (cond != null");
            //必須でないか複合主キーなら値の有無を確認する
            if (((item != null && !item.getMust()) || isCompositeKey))
            {
                // The value check is added when the item is optional or part of a composite key.
                // With no Model item and no composite key, only cond is checked.
                sb.append(" && cond");
                sb.append(checkFullMethod(cname));
            }
            sb.append(") {");
            sb.append(CR);
        }

        sb.append("            " + basetab);
        sb.append("paramMap.put(\"");
        sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, cname)));
        sb.append("\", ");
        // The value is boxed through the class returned by JavaSourceGenerator.b2wc for the type
        // and its valueOf. The parameter key uses cname, not name.
        sb.append(JavaSourceGenerator.b2wc(type));
        sb.append(".valueOf");
        sb.append("(");
        sb.append("cond");
        sb.append(getterFullMethod(cname));
        sb.append("));");

        if (!"boolean".equals(type))
        {
            sb.append(CR);
            sb.append("        " + basetab);
            sb.append("}");
        }

        return sb.toString();
    }

    /**
     * 基本型以外の条件項目のパラメータ設定用の記述を生成する。
     * @param name 条件項目名
     * @param cname 接頭辞を除去した条件項目名
     * @param condition Condition要素
     * @param basetab インデント文字列
     */
    private String getCondition(String name, String cname, Condition condition, String basetab)
    {
        // Emits a single if without braces that stores the getter result when it is not null.
        StringBuilder sb = new StringBuilder();

        sb.append("        " + basetab);
        sb.append("if (cond != null && cond");
        sb.append(getterFullMethod(cname));
        sb.append(" != null)");
        sb.append(CR);

        sb.append("            " + basetab);
        sb.append("paramMap.put(\"");
        sb.append(StringUtil.convertJavaString(AppSchemaUtil.getParameterMapKey(condition, cname)));
        sb.append("\", ");
        sb.append("cond");
        sb.append(getterFullMethod(cname));
        sb.append(");");

        return sb.toString();
    }

    /**
     * CacheManagerを使用するコードを出力する
     */
    protected String gUseCacheManager()
    {
        return gUseCacheManager("        ");
    }

    /**
     * CacheManagerを使用するコードを出力する
     *
     * @param basetab メソッド内部の出力文字列のインデント文字列
     */
    protected String gUseCacheManager(String basetab)
    {
        //ClassicまたはSlimのキャッシュを使用する場合のみ
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        // Only the Classic and Slim cache types get code; any other type yields an empty string.
        if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("// " + rman.getValue("pbean.comment.usecache"));
        sb.append(CR);
        sb.append(basetab);
        // Declares a local cman through the fully qualified CacheManager.getInstance(p).
        // gEhcacheManager_remove writes calls on cman, so this code must come before them in the
        // same method.
        sb.append(project.getPackage());
        sb.append(".");
        sb.append(SUB_PACKAGE_NAME);
        sb.append(".");
        sb.append("CacheManager cman = ");
        sb.append(project.getPackage());
        sb.append(".");
        sb.append(SUB_PACKAGE_NAME);
        sb.append(".");
        sb.append("CacheManager.getInstance(p);");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Plain holder of a Model and one of its items. It does not override equals, and the lists
     * that hold it may contain repeats.
     */
    private static class ModelAndItemPair
    {
        Model model;
        Modelitem mitem;

        public ModelAndItemPair(Model model, Modelitem mitem)
        {
            this.model = model;
            this.mitem = mitem;
        }
    }

    /**
     * キャッシュ更新時に選択肢オブジェクトをクリアするコードを出力する
     *
     * @param model Model要素
     * @param instance 操作オブジェクトとして使用されるCacheManagerのインスタンス変数名
     * @param project Project要素
     * @param basetab 出力ソースコードに施すインデント文字列
     */
    protected static String gCacheManagerClearUpdateChoiceObj(Model model, String instance, Project project, String basetab)
    {
        // instance is used as a prefix with nothing added, so it must end with the dot: "cman."
        // gives cman.clearUpdateChoiceObj( with the key on the next line.
        List<String> list = getKeyCacheManagerClearUpdateChoiceObj(model, project);

        StringBuilder sb = new StringBuilder();
        for (String s : list)
        {
            sb.append(basetab);
            sb.append(instance);
            sb.append("clearUpdateChoiceObj(");
            sb.append(CR);
            sb.append(basetab + "    ");
            sb.append(s);
            sb.append(");");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * キャッシュ更新時にクリアする選択肢オブジェクトのキーを取得する
     *
     * @param model Model要素
     * @param project Project要素
     * @return クリア対象のキーを表すソースコード文字列のリスト
     */
    protected static List<String> getKeyCacheManagerClearUpdateChoiceObj(Model model, Project project)
    {
        // Returns an immutable empty list when caching is not Classic or Slim.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
            return Collections.emptyList();
        
        List<String> list = new ArrayList<String>();
        
        //対象Model
        Set<Model> targetModelSet = new HashSet<Model>();
        // Targets are the Model itself, its main Model with that Model's sub-models, and the
        // Model's own sub-models or store Models with the same table name.
        targetModelSet.add(model);
        //メインモデル、サブモデルも対象にする
        if (StringUtils.isNotBlank(model.getMainmodelidref()) )
        {
	    targetModelSet.add((Model)model.getMainmodelidrefAsIRNode());
            addSubModelWithSameParent(model.getMainmodelidref(), model, targetModelSet, project);
        }
        addSubModelWithSameParent(model.getId(), model, targetModelSet, project);

        // Ids are compared rather than Model objects when scanning relations.
        Set<String> targetModelIdSet = new HashSet<String>();
        for (Model _m : targetModelSet)
            targetModelIdSet.add(_m.getId());


        //クリア対象となるModelと項目の組
        List<ModelAndItemPair> clist = new ArrayList<ModelAndItemPair>();
        Set<String> distinctSet = null;
        
        // Scans every store or condition Model of the project that has content and whose store
        // Model has cache set.
        IProjectChoice ipc[] = project.getContent();
        if (ipc != null)
        {
            for (int i = 0; i < ipc.length; i++)
            {
                if (!(ipc[i] instanceof Model))
                    continue;
                Model model1 = (Model)ipc[i];
                if (!"store".equals(model1.getType()) && !"condition".equals(model1.getType()))
                    continue;

                IModelChoice imc[] = model1.getContent();
                if (imc == null || imc.length == 0)
                    continue;

                Model smodel = AppSchemaUtil.getStoreModel(model1);
                // The cache flag is read from AppSchemaUtil.getStoreModel of the scanned Model,
                // not from the scanned Model itself.
                if (!smodel.getCache())
                    continue;

                for (int j = 0; j < imc.length; j++)
                {
                    if (!(imc[j] instanceof Modelitem))
                        continue;

                    boolean useClearUpdateChoiceObjMethod = false;
                    boolean isSelfSearch = false;

                    Modelitem mitem1 = (Modelitem)imc[j];
                    // Generated items are never cleared.
                    if (mitem1.getGeneration())
                        continue;

                    Relation mitem1_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem1);

                    //DualInputMethodがcomboの項目
                    if ("combo".equals(mitem1.getDualinputmethod()) && targetModelIdSet.contains(model1.getId()))
                    {
                        // Checks run in order and the first match wins: a combo dual input in a
                        // target Model, then a self-search relation with alloption on a target
                        // store Model, then any relation pointing at a target.
                        useClearUpdateChoiceObjMethod = true;
                    }
                    //自己参照の項目
                    else if (mitem1.getAlloption() != null &&
                             mitem1_rel != null &&
                             mitem1_rel.getSelfsearch() &&
                             targetModelIdSet.contains(smodel.getId()))
                    {
                        useClearUpdateChoiceObjMethod = true;
                        isSelfSearch = true;
                    }
                    //対象Modelを参照している項目
                    else if (mitem1_rel != null &&
                             targetModelIdSet.contains(mitem1_rel.getIdref()))
                    {
                        useClearUpdateChoiceObjMethod = true;
                    }

                    //条件Modelなら主データModelに置き換える
                    if (useClearUpdateChoiceObjMethod && "condition".equals(model1.getType()))
                    {
                        // A match found in a condition Model is moved to its store Model when the
                        // store item of the same name has no non-ref relation, or when the match
                        // is a self search. Otherwise it is dropped.
                        Model __smodel = AppSchemaUtil.getIdrefModel(model1);
                        Modelitem __s_mitem = AppSchemaUtil.getModelitem(mitem1.getName(), __smodel);
                        if ((__s_mitem != null && AppSchemaUtil.getRelationTypeExceptRef(__s_mitem) == null)
                            || isSelfSearch)
                        {
                            model1 = smodel;
                        }
                        else
                            useClearUpdateChoiceObjMethod = false;
                    }


                    if (useClearUpdateChoiceObjMethod)
                    {
                        ModelAndItemPair pair = new ModelAndItemPair(model1, mitem1);
                        clist.add(pair);
                        if (isSelfSearch)
                        {
                            if (distinctSet == null)
                                distinctSet = new HashSet<String>();
                            // Self-search matches are recorded as modelId$$$itemName, so their
                            // keys get the _distinct suffix below.
                            distinctSet.add(model1.getId() + "$$$" + mitem1.getName());
                        }
                    }
                }
            }
        }

        if (clist.size() > 0)
        {
            //クリア対象の項目をrefで参照している項目も対象にする
            List<ModelAndItemPair> nlist = chaseRef(clist, project);
            if (nlist != null)
                clist.addAll(nlist);
        }


        if (clist.size() > 0)
        {
            for (ModelAndItemPair pair : clist)
            {
                //対応するpresentationModelの項目クラスがクリア対象
                Model pmodel = AppSchemaUtil.getModel(project, pair.model.getId(), "presentation");
                if (pmodel == null)
                    continue;

                String packagename = AppSchemaUtil.getPackagename(pmodel, project);
                String targetclassname = AppSchemaUtil.getModelitemClassname(pair.mitem);
                StringBuilder sb = new StringBuilder();
                sb.append(packagename);
                sb.append(targetclassname);
                sb.append(".class.getName()");
                // 専用キーを使用する
                if ("combo".equals(pair.mitem.getDualinputmethod()) ||
                    distinctSet != null && distinctSet.contains(pair.model.getId() + "$$$" + pair.mitem.getName()))
                    sb.append("+\"_distinct\"");
                list.add(sb.toString());                
            }
        }

        return list;

    }


    /**
     * clistの項目をrefで参照しているstorerefの項目を再帰的に取得する
     */
    private static List<ModelAndItemPair> chaseRef(List<ModelAndItemPair> clist, Project project)
    {
        // Returns null when nothing refers to clist. Matches storeref items whose ref relation
        // names a pair's Model id and item name, then recurses on just the new matches, so a chain
        // of refs is found one level per call.
        List<ModelAndItemPair> nlist = null;

        IProjectChoice[] ipc = project.getContent();
        for (IProjectChoice ipc1 : ipc)
        {
            if (!(ipc1 instanceof Model))
                continue;
            Model model1 = (Model)ipc1;
            if (!"store".equals(model1.getType()) && !"condition".equals(model1.getType()))
                continue;

            IModelChoice imc[] = model1.getContent();
            if (imc == null || imc.length == 0)
                continue;

            for (int i = 0; i < imc.length; i++)
            {
                if (!(imc[i] instanceof Modelitem))
                    continue;

                Modelitem mitem1 = (Modelitem)imc[i];

                //参照項目
                if (!mitem1.getType().equals("storeref"))
                    continue;

                Relation refrel = AppSchemaUtil.getRelationTypeIsRef(mitem1);
                if (refrel == null)
                    continue;

                boolean j_true = false;
                for (ModelAndItemPair pair: clist)
                {
                    // A match needs both the Model id and the item name named by the ref relation.
                    if (refrel.getIdref().equals(pair.model.getId()) &&
                        refrel.getName().equals(pair.mitem.getName()))
                    {
                        j_true = true;
                        break;
                    }
                }
                if (!j_true)
                    continue;

                if (nlist == null)
                    nlist = new ArrayList<ModelAndItemPair>();
                nlist.add(new ModelAndItemPair(model1, mitem1));
            }
        }

        if (nlist != null)
        {
            List<ModelAndItemPair> nlist2 = chaseRef(nlist, project);
            if (nlist2 != null)
                nlist.addAll(nlist2);
        }

        return nlist;
    }


    /**
     * pidをメインモデルとするstoreModel、または同じテーブル名のstoreModelを追加する
     */
    static protected void addSubModelWithSameParent(String pid, Model parent,
        Set<Model> targetModelSet, Project project)
    {
        // Adds store Models whose mainmodelidref equals pid, or whose tablename equals the
        // parent's non-blank tablename. With a blank parent tablename only the main-model link
        // counts.
        IProjectChoice ipc[] = project.getContent();
        if (ipc != null)
        {
            for (int i = 0; i < ipc.length; i++)
            {
                if (!(ipc[i] instanceof Model))
                    continue;
                Model model1 = (Model)ipc[i];

                if (!"store".equals(model1.getType()))
                    continue;

                //メインモデルへの参照
                String tablename = parent.getTablename();
                if (pid.equals(model1.getMainmodelidref()) ||
                    (StringUtils.isNotBlank(tablename) && tablename.equals(model1.getTablename())))
                {
                    targetModelSet.add(model1);
                }
            }
        }
    }


    /**
     * キャッシュからオブジェクトを削除するコードを出力する
     *
     * @param model Model要素
     * @param instancename 削除するオブジェクトの変数名
     * @param basetab 出力ソースコードに施すインデント文字列
     */
    protected String gEhcacheManager_remove(Model model, String instancename, String basetab)
    {
        
        // Writes cman.remove plus the Model's class name, so it relies on the cman variable
        // declared by gUseCacheManager.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
            return "";
        
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        sb.append(basetab);
        sb.append("cman.remove");
        sb.append(classname);
        sb.append("(");
        sb.append(instancename);
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * キャッシュをクリアするコードを出力する
     *
     * @param model Model要素
     * @param instance 操作オブジェクトとして使用されるCacheManagerのインスタンス変数名
     * @param project Project要素
     * @param basetab 出力ソースコードに施すインデント文字列
     */
    static protected String gEhcacheManager_clear(Model model, String instance, Project project, String basetab)
    {
        // instance must carry its trailing dot, as in gCacheManagerClearUpdateChoiceObj.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
            return "";
        
        StringBuilder sb = new StringBuilder();

        String classname = AppSchemaUtil.getClassname(model);
        sb.append(basetab);
        sb.append(instance);
        sb.append("clear");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Emits one clear…Count() call per cached Model among the Model, its main Model and the
     * related sub-models.
     */
    static protected String gEhcacheManager_clearCount(
        Model model, String instance, Project project, String basetab)
    {
        CacheType cacheType = AppSchemaUtil.getCacheType(project);
        if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
            return "";

        StringBuilder sb = new StringBuilder();

        Set<Model> targetModelSet = new HashSet<Model>();
        // The Model itself counts only if cached.
        if (model.getCache())
            targetModelSet.add(model);

        if (StringUtils.isNotBlank(model.getMainmodelidref()))
        {
            // The main Model is added without a cache check; the loop below drops any Model
            // without cache.
            targetModelSet.add((Model)model.getMainmodelidrefAsIRNode());

            addSubModelWithSameParent(model.getMainmodelidref(), model, targetModelSet, project);
        }
        
        addSubModelWithSameParent(model.getId(), model, targetModelSet, project);

        //キャッシュ対象のModelのクラス名
        Set<String> classnameSet = new TreeSet<String>();
        // TreeSet sorts and dedupes class names, so output order is stable and Models sharing a
        // class name give one call.
        for (Model m : targetModelSet)
        {
            //対象外は除く
            if (!m.getCache())
                continue;
            String classname = AppSchemaUtil.getClassname(m);
            classnameSet.add(classname);
        }
        for (String classname : classnameSet)
        {
            sb.append(basetab);
            sb.append(instance);
            sb.append("clear");
            sb.append(classname);
            sb.append("Count();");
            sb.append(CR);
        }
        
        return sb.toString();
    }

    /**
     * テーブルクラスオブジェクトのソースコードを生成する
     *
     * @param model Model要素
     * @param variablename 生成するテーブルクラスオブジェクト変数名
     */
    protected String gCreateTableObjectCode(Model model,
                                            String variablename)
    {
        // Indent defaults to twelve spaces.
        return gCreateTableObjectCode("            ", model, variablename);
    }

    /**
     * テーブルクラスオブジェクトのソースコードを生成する
     *
     * @param tab タブを表す文字列
     * @param model Model要素
     * @param variablename 生成するテーブルクラスオブジェクト変数名
     */
    protected String gCreateTableObjectCode(String tab,
                                            Model model,
                                            String variablename)
    {
        // Always package-qualifies the table class and passes con and a JFCAppTablename constant,
        // so the generated code needs a con variable in scope.
        StringBuilder sb = new StringBuilder();
        String packagename = AppSchemaUtil.getPackagename(model, project);
        String tableclassname = getTableclassname(model, project);

        sb.append(tab);
        sb.append(packagename);
        sb.append(tableclassname);
        sb.append(" " + variablename + " =");
        sb.append(CR);
        sb.append(tab);
        sb.append("    ");
        sb.append("new ");
        sb.append(packagename);
        sb.append(tableclassname);
        sb.append("(");
        sb.append(CR);
        sb.append(tab);
        sb.append("        ");
        sb.append("con, ");
        sb.append("JFCAppTablename.");
        String tablename = TablenameGenerator.createTableVariableName(model);
        sb.append(tablename);
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }
                
    /**
     * テーブルクラスを１度生成するためのソースコード生成(1)<br>
     * gCreateTableObjectCode2との連動が必要。
     * @param model 生成対象となるModel要素
     */
    protected String gCreateTableObjectCode1(Model model)
    {
        // Declares table without indentation or line break. gCreateTableObjectCode2 assigns it,
        // and both qualify only MasterTable, so the declared and constructed types agree.
        StringBuilder sb = new StringBuilder();
        String tableclassname = getTableclassname(model, project);
        if (tableclassname.equals("MasterTable") )
        {
            String packagename = AppSchemaUtil.getPackagename(model, project);
            sb.append(packagename);
        }
        sb.append(tableclassname);
        sb.append(" table = null;");
        return sb.toString();
    }

    /**
     * テーブルクラスを１度生成するためのソースコード生成(2)<br>
     * gCreateTableObjectCode1との連動が必要。<br>
     * @param model 生成対象となるModel要素
     */
    protected String gCreateTableObjectCode2(Model model)
    {
        // Indent defaults to twelve spaces.
        return gCreateTableObjectCode2("            ", model);
    }
    
    /**
     * テーブルクラスを１度生成するためのソースコード生成(2)<br>
     * gCreateTableObjectCode1との連動が必要。<br>
     * @param tab インデント文字列
     * @param model 生成対象となるModel要素
     */
    protected String gCreateTableObjectCode2(String tab, Model model)
    {
        StringBuilder sb = new StringBuilder();

        String tableclassname = getTableclassname(model, project);

        sb.append(tab);
        sb.append("table = new ");
        if (tableclassname.equals("MasterTable") )
        {
            String packagename = AppSchemaUtil.getPackagename(model, project);
            sb.append(packagename);
        }
        sb.append(tableclassname);
        sb.append("(");

        sb.append(CR);
        sb.append(tab);
        sb.append("    ");

        sb.append("con, ");
        String tablename = TablenameGenerator.createTableVariableName(model);
        sb.append("JFCAppTablename.");
        sb.append(tablename);
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * sort要素を元にしたsortメソッドを出力する場合、true
     */
    protected boolean isOutputSortResultsMethod(Sort sort)
    {
        // Only the showArray generator with at least one sort key writes sortResults.
        if (!(this instanceof ProcessBeanGenerator_showArray))
            return false;

        if (sort == null)
            return false;

        Sortkey keys[] = sort.getSortkey();
        if (keys == null || keys.length == 0)
            return false;

        return true;
    }

    /**
     * Hook with a false default for subclasses.
     */
    protected boolean isCorrectOneTimeSearchResults()
    {
        return false;
    }

    protected boolean isCloseConintConnectionObjectForUnmodified()
    {
        return false;
    }

    /**
     * sort要素を元にsortResultsメソッドを出力する
     * @param sort Sort要素
     * @param classname ソートする配列要素のクラス名
     */
    protected String gSortResultsMethod(Sort sort, String classname)
    {
        // The generated sortResults sorts the array in place with a raw Comparator that casts both
        // objects to classname.
        StringBuilder sb = new StringBuilder();

        //メソッド 冒頭部分
        String[] param = new String[]{ "ary" };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.sortresults"), param, null));
        sb.append("    ");
        sb.append("protected static void sortResults(");
        sb.append(classname);
        sb.append("[] ary)");
        sb.append(CR);

        //メソッド 本体
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("java.util.Arrays.sort(ary, new java.util.Comparator() {");
        sb.append(CR);

        sb.append("            ");
        sb.append("/** " + rman.getValue("pbean.comment.compare4sort") + " */");
        sb.append(CR);
        sb.append("            ");
        sb.append("public int compare(Object o1, Object o2) {"); //メソッド定義
        sb.append(CR);
        sb.append("                ");
        sb.append(classname);
        sb.append(" obj1 = (");
        sb.append(classname);
        sb.append(")o1;");
        sb.append(CR);
        sb.append("                ");
        sb.append(classname);
        sb.append(" obj2 = (");
        sb.append(classname);
        sb.append(")o2;");
        sb.append(CR);
        sb.append("                ");
        sb.append("int value;");
        sb.append(CR);
        sb.append(CR);

        //Model要素の取り出し
        Model _model = getStoreModel();

        // sort is dereferenced without a null check; a null sort key array produces a comparator
        // that returns 0.
        Sortkey[] keys = sort.getSortkey();
        if (keys != null)
        {
            for (int j = 0; j < keys.length; j++)
            {
                String content = keys[j].getContent();
                // Reverse is set when either the key or the whole sort is reversed, so both set
                // still gives a single negation.
                boolean reverse = keys[j].getReverse() || sort.getReverse();
                // Getter names are built by capitalizing the key's first letter, e.g. key name
                // gives obj1.getName().
                String GetValueObj1 = "obj1.get" + SourceGenerator.capFirst(content) + "()";
                String GetValueObj2 = "obj2.get" + SourceGenerator.capFirst(content) + "()";

                //Model要素からModelitem要素を取得
                Modelitem modelitem = getModelitem(_model, content);
                String javatype = "[unknown modelitem]";
                boolean isMultiple = false;
                if (modelitem != null)
                {
                    javatype = getJavaType(null, modelitem);
                    if (javatype == null)
                        javatype = "[unknown java type]";
                    isMultiple = isMultiple(modelitem);
                }
                sb.append("                ");
                sb.append("// ");
                sb.append(content);
                sb.append(" : ");
                sb.append(javatype);
                if (isMultiple)
                    sb.append("[]");
                sb.append(CR);

                sb.append("                ");
                // Keys compare in order and the first non-zero result decides, so later keys only
                // break ties.
                sb.append("value = CompareUtil.compare(");
                sb.append(GetValueObj1);
                sb.append(", ");
                sb.append(GetValueObj2);
                sb.append(");");
                sb.append(CR);
                sb.append("                ");
                sb.append("if (value != 0) return ");
                if (reverse)
                    sb.append("-");
                sb.append("value;");
                sb.append(CR);
                sb.append(CR);
            }
        }

        sb.append("                ");
        sb.append("return 0;");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");           //メソッド定義を閉じる
        sb.append(CR);

        sb.append("        ");
        sb.append("});");
        sb.append(CR);
        sb.append("    ");

        sb.append("}");        //メソッドを閉じる
        sb.append(CR);

        return sb.toString();
    }

    /**
     * Model要素から指定された名前のModelitem要素を取得する
     */
    protected Modelitem getModelitem(Model _model, String name)
    {
        // Linear search by exact name. Returns the first match, or null for a null Model, no
        // content or no match.
        if (_model == null)
            return null;

        IModelChoice[] imc = _model.getContent();

        if (imc == null)
            return null;

        for (int j=0; j < imc.length; j++)
        {
            if (imc[j] == null || !(imc[j] instanceof Modelitem))
                continue;

            Modelitem _mitem = (Modelitem)imc[j];
            if (_mitem.getName().equals(name))
                return _mitem;
        }

        return null;
    }

    /**
     * 型を取得する
     *
     * @param type 指定がある場合に使用するデフォルトの型
     * @param _mitem 対象となるModelitem要素
     * @return 型
     */
    protected String getJavaType(String type, Modelitem _mitem)
    {
        // Without a given type the item's own type is used. storeref is replaced by the type of
        // the roleid item, looked up against the store Model id.
        if (type == null)
            type = _mitem.getType();

        // storerefなら、roleidに対応するModelitemの型を取得
        if ("storeref".equals(type))
        {
            type = AppSchemaUtil.getModelitemType(project, getStoreModelId(), _mitem, "roleid");
        }

        // Array types keep their brackets while the base is mapped: "date[]" gives
        // "java.sql.Date[]".
        if (type != null && type.trim().endsWith("[]"))
        {
            String _type = type.trim();
            int index = _type.lastIndexOf("[]");
            return getJavaType0(_type.substring(0, index)) + "[]";
        }
        return getJavaType0(type);
    }

    /**
     * 型を取得する
     *
     * @param type 指定がある場合に使用するデフォルトの型
     * @return 型
     */
    protected String getJavaType0(String type)
    {
        // Only "string" matches ignoring case; "Date" is returned unchanged, and null returns
        // null.
        if ("string".equalsIgnoreCase(type))
             return "java.lang.String";
        else if ("date".equals(type))
            return "java.sql.Date";
        else if ("time".equals(type))
            return "java.sql.Time";
        else if ("dateTime".equals(type))
            return "java.sql.Timestamp";
        else if ("masterref".equals(type))
            return "int";
        else if ("zipcode".equals(type))
            return "java.lang.String";

        //上記以外はModelitem#type値をそのまま返す
        else
            return type;
    }

    /**
     * 多値を表すかどうかを判定する
     * @return 多値ならtrue
     */
    protected boolean isMultiple(Modelitem _mitem)
    {
        return _mitem.getMultiple();
    }

    /**
     * main(String args[]) メソッドを生成する
     */
    protected String gMainMethod()
    {
        // The generated main builds an ActionParameter from two arguments, runs the bean once and
        // prints the result. Fewer than two arguments reach the ArrayIndexOutOfBoundsException
        // handler, which prints usage and exits with status 1.
        StringBuilder sb = new StringBuilder();

        //main
        //メソッド 冒頭部分
        String[] param = new String[]{ "args" };
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.main"), param, null));
        sb.append("    ");
        sb.append("public static void main(String[] args) {");
        sb.append(CR);

        //メソッド 本体
        sb.append("        ");
        sb.append("ActionParameter p = null;");
        sb.append(CR);
        sb.append("        ");

        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("p = DbProcessBean.createActionParameter(");
        sb.append("args[0], args[1]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("} catch (ArrayIndexOutOfBoundsException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("System.err.println(\"");
        sb.append(StringUtil.convertJavaString(rman.getValue("pbean.comment.main.usage")));
        sb.append("\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("System.exit(1);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        // A null parameter object also makes the generated main exit with status 1.
        sb.append("if (p == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("System.err.println(\"");
        sb.append(StringUtil.convertJavaString(rman.getValue("pbean.comment.main.paramerror")));
        sb.append("\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("System.exit(1);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.main.newpbean"));
        sb.append(CR);
        sb.append("        ");
        sb.append("DbProcessBean pbean = new ");
        sb.append(getClassname());
        sb.append("(p);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.main.setparam"));
        sb.append(CR);
        sb.append("        ");
        // The bean is prepared with prepare_test, run and released, and the run result is printed.
        sb.append("pbean.prepare_test();");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.main.do_test"));
        sb.append(CR);
        sb.append("        ");
        sb.append("Object o = pbean.run();");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.main.release"));
        sb.append(CR);
        sb.append("        ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("System.out.println(o);");
        sb.append(CR);
        sb.append("        ");
        sb.append("System.out.println(\"");
        sb.append(StringUtil.convertJavaString(rman.getValue("pbean.comment.main.finish")));
        sb.append("\");");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 主キー要素に対する変数名を取得する
     */
    protected String getPrimaryKeyVariableName(PrimaryKey pkey)
    {
        return "_" + AppSchemaUtil.createFullPrimaryKeyName(pkey);
    }

    /**
     * 検索条件をログ出力する処理を返す
     */
    protected String gLogParam4InternalControl()
    {
        StringBuilder sb = new StringBuilder();

        // The generated line uses paramMap and logger, which must exist in the enclosing generated
        // method.
        sb.append("        ").append("outputConditionToLog(paramMap, logger);").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * modelを参照するための変数名を取得する
     */
    protected String getModelVariableName(Model model)
    {
        String id = model.getId();
        // One underscore for a Model and two for a referenced Model, so id emp gives _emp and
        // __emp without clashing.
        return "_" + id;
    }
    
    /**
     * 参照先modelを参照するための変数名を取得する
     */
    protected String getRefModelVariableName(Model model)
    {
        String id = model.getId();
        return "__" + id;
    }

    /**
     * getIndexer(),getIndexModelId()メソッド生成
     */
    protected void gRunMethod0_getIndexer(Model model, StringBuilder sb)
    {
        // Both generated methods delegate to the Model's helper class: getIndexer(p) and
        // getIndexModelId().
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.textsearch.getindexdir"), null, null));

        sb.append("    ");
        sb.append("public Indexer getIndexer() {");
        sb.append(CR);
        sb.append("        return ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".getIndexer(p);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("    ");
        sb.append("public String getIndexModelId() {");
        sb.append(CR);
        sb.append("        return ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".getIndexModelId();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
}
//ProcessBeanGenerator
