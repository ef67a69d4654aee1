/*
 * Generates the Java source of a per-model LockObjectCreatorImpl class and registers the Spring
 * bean definitions that tie these classes to the lock managers. process0 registers the generated
 * class as a bean, stores a reference to it in the static beanIdMap under the model id, and then
 * writes the class text. addLockManagerInApplicationContext reads that map into the LockManager
 * bean, so it sees only models whose process0 ran earlier; reset empties the map between runs. The
 * generated class computes key strings from the model data, wraps each data-lock definition in a
 * LockObjectItemImpl, and returns a LockObjectImpl. A key-based variant loads the data through a
 * "show" process bean first.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ロックオブジェクト生成クラスのソース生成器
 */
public class LockObjectCreatorGenerator extends JavaSourceGenerator {

    /** 1行の文字数 */
    private static final int SEPARAET_LINE_NUM = 72;

    /** サブパッケージ名称 */
    public static final String SUB_PACKAGE_NAME = "app";

    /**
     * Name of the local variable in the generated code that holds the model data cast from _data.
     * Every key expression and loop header built below reads values through this name.
     */
    private static final String STOREDATA_VARNAME = "_sdata";

    /**
     * ロックマネージャのBeanを登録する。
     * 各モデルのLockObjectCreatorもここで関連付ける。
     *
     * @param project プロジェクト
     * @param is_cluster クラスタモデルで生成を行うかどうか。
     */
    public static void addLockManagerInApplicationContext(Project project, boolean is_cluster) {
        String appctxid;
        String classname;

        // LockMultipleManager
        appctxid = "LockManager";
        classname = "jp.dravovio.jfc.LockMultipleManagerImpl";
        // The LockManager bean takes its per-model creators from beanIdMap. The map holds entries
        // only for models processed before this call.
        ApplicationContextBean bean = new ApplicationContextBean(appctxid, classname, null, true);
        // When no model has been processed, the lockObjectCreatorMap property is left out instead
        // of being set to an empty map.
        if (beanIdMap.size() > 0) {
            bean.addPropertyMap("lockObjectCreatorMap", beanIdMap);
        }
        bean.addProperty("lockSingleManager", new ApplicationContextBean.ReferenceElement("LockSingleManager"));

        bean.setAopScopedProxy(true);
        bean.setAopScopedProxytargetClass(false);
        // Lazy init is applied only when the project is a cluster project and the caller also
        // passed is_cluster true. A cluster project with is_cluster false gets an eager bean.
        if (AppSchemaUtil.isCluster(project) && is_cluster) {
            bean.setLazyInit(true);
        }

        SpringApplicationContextContainer.addApplicationContextBean(bean);

        // LockSingleManager
        appctxid = "LockSingleManager";
        // The implementation is chosen in priority order: the cluster check (both conditions),
        // then the DB lock manager flag, then the compatibility setting. For example, a
        // non-cluster project without the DB lock manager and with StandardType "v2" gets
        // LockManagerImpl2. Any other setting value, or no value, gets LockManagerImpl.
        if (AppSchemaUtil.isCluster(project) && is_cluster) {
            classname = "jp.dravovio.jfc.LockManagerClusterImpl";
        } else if (AppSchemaUtil.isDblockmanager(project)) {
            classname = "jp.dravovio.jfc.LockManagerDbImpl";
        } else {
            String standardType = CompatibilityManager.getInstance().
                    getStringValue("jp.dravovio.jfc.gen.LockObjectCreatorGenerator.StandardType");
            if (StringUtils.isNotBlank(standardType) && "v2".equals(standardType)) {
                classname = "jp.dravovio.jfc.LockManagerImpl2";
            } else {
                classname = "jp.dravovio.jfc.LockManagerImpl";
            }
        }
        bean = new ApplicationContextBean(appctxid, classname, null, true);
        if (AppSchemaUtil.isCluster(project) && is_cluster) {
            bean.setLazyInit(true);
        }
        // Disabled model ids are passed as one comma-joined string, so ["a", "b"] becomes "a,b".
        // CollectionUtils.isNotEmpty is false for both null and empty lists, and in those cases
        // the property is omitted.
        List<String> list = AppSchemaUtil.getDisabledPessimisticLockModelIds(project);
        if (CollectionUtils.isNotEmpty(list)) {
            bean.addProperty("disabledModelIds", StringUtils.join(list, ","));
        }
        SpringApplicationContextContainer.addApplicationContextBean(bean);
    }

    /**
     * Static and shared by every generator instance, so it gathers entries across models until
     * reset replaces it. As a TreeMap it orders the lockObjectCreatorMap entries by model id, and
     * a second process0 for the same model id overwrites the first entry.
     */
    private static Map<String, Object> beanIdMap = new TreeMap<String, Object>();

    private Model smodel = null;

    /**
     * Data-lock definitions of the target model in the order AppSchemaUtil returns them. The item
     * lists and key variables of the generated createLockObjectForData follow this order.
     */
    private List<Datalock> datalocks;

    /**
     * Sorted, duplicate-free data-lock names. These are used only by createLockObjectForAll, so
     * each name appears there once, in alphabetical order.
     */
    private TreeSet<String> nameset = null;

    /**
     * Ids of the models referenced by ref-type relations of this model's items. It is computed
     * once in the constructor and drives the skip-foreign-key array, backup and restore code
     * together.
     */
    private Set<String> modelNameSkipResolvForeignKey;

    /**
     * Imports written at the top of every generated class. HashMap and LinkedHashSet are needed by
     * the skip-foreign-key map and the item list that the generated methods may declare.
     */
    protected String[] defaultImportStatement = { "java.sql.*", "java.text.SimpleDateFormat",
            "java.util.HashMap", "java.util.LinkedHashSet",
            "jp.dravovio.jfc.*", "jp.dravovio.util.*",
            "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager" };

    /**
     * コンストラクタ
     *
     * @param project プロジェクト
     * @param smodel 対象モデル
     */
    public LockObjectCreatorGenerator(Project project, Model smodel) {
        super(project);
        this.smodel = smodel;

        // ロック対象のデータロック定義を取得する
        this.datalocks = AppSchemaUtil.getDatalock(smodel);
        // The constructor fills nameset and the relation set eagerly, so later generator methods
        // only read them.
        nameset = new TreeSet<String>();
        for (Datalock datalock : this.datalocks) {
            nameset.add(datalock.getName());
        }
        modelNameSkipResolvForeignKey = createModelNameSkipResolvForeignKey();
    }

    /**
     * {@inheritDoc}
     *
     */
    public String getClassname() {
        // The class name is the same for every model. Generated classes are told apart by the
        // sub-package that getSubpackageNameAsJavaRule adds to the package and to the bean class
        // name.
        return "LockObjectCreatorImpl";
    }

    /**
     * {@inheritDoc}
     *
     */
    public String getClassExplanation() {
        return rman.getValue("lockobjectcreator.comment.class");
    }

    /**
     * {@inheritDoc}
     *
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" implements LockObjectCreator");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     *
     */
    public String[] getDefaultImport() {
        return defaultImportStatement;
    }

    /**
     * {@inheritDoc}
     *
     */
    public String getSubpackageName() {
        // This form comes from createPackageNameDir, while the package statement and the bean
        // class name use the createPackageName form below. Both are built from the store model of
        // smodel.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, AppSchemaUtil.getStoreModel(smodel));
    }

    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, AppSchemaUtil.getStoreModel(smodel));
    }

    /**
     * The header is assembled in a fixed order: an optional CVS keyword block, then the package
     * statement (only when the project package is not null), then imports, then the class Javadoc.
     * The class declaration from gClassDeclaration follows right after it.
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // CVS
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append(CR);
        }

        // Package
        if (project.getPackage() != null) {
            sb.append("package ");
            sb.append(project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append(CR);
        }

        // Import
        gImport(sb);
        sb.append(CR);

        // class comment
        gClassComment(sb);
        sb.append(CR);

        return sb.toString();
    }

    private void gClassComment(StringBuilder sb) {
        boolean useCVSFlag = project.getUseCVS();
        sb.append("/**");
        sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        // The class explanation is wrapped at SEPARAET_LINE_NUM (72) characters per line. A null
        // result from separateLine just leaves no explanation lines between the title and the
        // closing tags.
        String[] commentStr = StringUtil.separateLine(getClassExplanation(), SEPARAET_LINE_NUM);
        if (commentStr != null) {
            for (String c : commentStr) {
                sb.append(" * ");
                sb.append(c);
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
        sb.append(" * @author " + project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
    }

    private void gImport(StringBuilder sb) {
        // デフォルトのインポート文を出力
        String[] ary = getDefaultImport();
        if (ary != null) {
            for (String c : ary) {
                sb.append("import ");
                sb.append(c);
                sb.append(";");
                sb.append(CR);
            }
        }

        // Store models get an extra wildcard import of their own package, so the model class used
        // in the casts resolves without qualification.
        if (AppSchemaUtil.isStoreModel(smodel)) {
            // ストアモデルのパッケージをインポート
            String stmt = AppSchemaUtil.getPackagename(smodel, project)
                    + "*";
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String process0() {

        // SpringのApplicationContextに登録するBean情報を追加
        String appctxid = SourceGenerator.capFirst(smodel.getId()) + "LockObjectCreator";
        String classname = project.getPackage() + "."
        + getSubpackageNameAsJavaRule() + "." + getClassname();

        String beanId = SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean(
                appctxid, classname, null, true));
        beanIdMap.put(smodel.getId(), new ApplicationContextBean.ReferenceElement(beanId));

        // プログラムを生成して返却
        StringBuilder sb = new StringBuilder();
        // The append order fixes the member order of the generated class: logger, fields (none),
        // createLockObjectForData, the ActionParameter createLockObject, the User
        // createLockObject, and createLockObjectForAll.
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gLoggerReady(getClassname()));
        sb.append(gVariable());
        sb.append(gCreateLockObjectForData());
        sb.append(gCreateLockObjectActionParameter());
        sb.append(gCreateLockObject());
        sb.append(gCreateLockObjectForAll());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * Emits no fields. The generated class keeps no state besides its logger.
     */
    protected String gVariable() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    /**
     * The generated method casts _data, declares the primary-key string first, then declares the
     * data-lock key strings and the _items array, and finally builds _lo. The key is declared
     * first so that item code and the LockObjectImpl constructor can refer to it.
     */
    protected String gCreateLockObjectForData() {
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        StringBuilder sb = new StringBuilder();
        String[] params = {
                "_modelname " + rman.getValue("lockobjectcreator.comment.modelname"),
                "_data " + rman.getValue("lockobjectcreator.comment.data"),
                "_sessionid " + rman.getValue("lockobjectcreator.comment.sessionid"),
                "p " + rman.getValue("lockobjectcreator.comment.p")
        };
        sb.append(CommentGenerator.gComment(
                rman.getValue("lockobjectcreator.comment.createLockObjectForData"),
                params, "lock object"));
        sb.append("    ");
        sb.append("public LockObject createLockObjectForData(");
        sb.append(CR);
        sb.append("            ");
        sb.append("String _modelname, Object _data, String _sessionid, ");
        sb.append("ActionParameter p) {");
        sb.append(CR);

        sb.append("        ");
        sb.append(classname + " " + STOREDATA_VARNAME
                + " = (" + classname + ") _data;");
        sb.append(CR);

        String pkeyname = gCreatePrimaryKeyVarCode(classname, pkeys, sb);

        // When any data lock needs loops over multiple or container items, every lock goes through
        // the list-based path. Otherwise a flat array literal is emitted. An invalid key
        // definition makes the check return false, so the array path is used.
        if (isMultipleItemInDatalock()) {
            gCreateLockObjectItemListCode(classname, pkeyname, sb);
        } else {
            gCreateDatalockKeyVarCode(classname, pkeyname, sb);
            gCreateLockObjectItemArrayCode(sb);
        }

        gCreateLockObject(sb, pkeyname);

        sb.append("        ");
        sb.append("return _lo;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Both item paths leave a variable named _items in scope, which this constructor call relies
     * on. The false argument marks a per-record lock, unlike the true passed by
     * createLockObjectForAll.
     */
    private void gCreateLockObject(StringBuilder sb, String pkeyname) {
        sb.append("        ");
        sb.append("LockObject _lo =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new LockObjectImpl(");
        sb.append(CR);
        sb.append("                ");
        sb.append("_modelname, " + pkeyname + ", _sessionid, p.user, false, _items);");
        sb.append(CR);
    }

    /**
     * The items are collected in a LinkedHashSet so that the generated array keeps data-lock order
     * even when some items are added inside loops.
     */
    private void gCreateLockObjectItemListCode(String classname, String pkeyname,
            StringBuilder sb) {
        sb.append("        ");
        sb.append("LinkedHashSet<LockObjectItem> _itemlist =");
        sb.append(" new LinkedHashSet<LockObjectItem>();");
        sb.append(CR);

        // keyname
        HashSet<String> keynameset = new HashSet<String>();
        // The set is seeded with the primary-key variable name, so a data lock keyed on the
        // primary key reuses that variable instead of declaring a second String with the same
        // name.
        keynameset.add(pkeyname);

        for (Iterator<Datalock> it = datalocks.iterator(); it.hasNext();) {
            Datalock datalock = it.next();

            // The mark records the builder length before this data lock. If checking or emitting
            // its loops throws IllegalStateException, setLength drops the half-written loop code
            // and the lock is skipped with an error logged, which keeps the generated braces
            // balanced.
            int mark = sb.length();
            try {
                if (isMultipleItemInDatalock(datalock)) {
                    gCreateLockObjectItemMultiple(classname, pkeyname, datalock, sb, "        ");
                    // Key variables declared inside loops are scoped to those loops, so they are
                    // not recorded in keynameset. Each looping lock declares its own copy.
                    continue;
                }
            } catch (IllegalStateException e) {
                sb.setLength(mark);
                logger.error("[Internal Error] illegal lock key.", e);
                continue;
            }
            gCreateLockObjectItemSingle(classname, keynameset, datalock, sb, "        ");
        }

        sb.append("        ");
        sb.append("LockObjectItem[] _items =");
        sb.append(CR);
        sb.append("            ");
        // The set is turned into the same _items array type that the non-loop path declares, so
        // gCreateLockObject works for both.
        sb.append("(LockObjectItem[])_itemlist.toArray(");
        sb.append("new LockObjectItem[_itemlist.size()]);");
        sb.append(CR);
    }

    private void gCreateLockObjectItemSingle(String classname, HashSet<String> keynameset, Datalock datalock,
            StringBuilder sb, String tab) {
        // String _key1 =
        String[] keymitems = StringUtils.split(datalock.getKeyModelitems());
        String keyname = ControllerGenerator2.createDatalockKeyName(keymitems);
        // The key variable is declared only the first time its name appears in this method scope.
        // Later data locks with the same key name reuse it.
        if (!keynameset.contains(keyname)) {
            keynameset.add(keyname);
            gCreateDatalockKeyVarCode(classname, sb, tab, keymitems, keyname);
        }

        // _itemlist.add(
        sb.append(tab);
        sb.append("_itemlist.add(new LockObjectItemImpl(\"");
        sb.append(datalock.getName());
        sb.append("\", ");
        sb.append(keyname);
        sb.append(", false));");
        sb.append(CR);

        sb.append(CR);
    }

    private void gCreateLockObjectItemMultiple(String classname, String pkeyname, Datalock datalock,
            StringBuilder sb, String tab) {
        String[] keymitems = StringUtils.split(datalock.getKeyModelitems());
        String keyname = ControllerGenerator2.createDatalockKeyName(keymitems);

        // The loop depth sets the indentation. With tab set to eight spaces and depth 2, the loop
        // headers sit at 8 and 12 spaces, the body at 16, and the closing braces at 12 and then 8.
        int loopdepth = gCreateLockObjectItemBeginLoop(sb, tab, keymitems);

        StringBuilder tabbuf = new StringBuilder(tab);
        for (int j = 0; j < loopdepth; j++) {
            tabbuf.append("    ");
        }
        String tab1 = tabbuf.toString();

        // String _key1 = ... (inside the loops)
        gCreateDatalockKeyVarCode(classname, sb, tab1, keymitems, keyname);

        // _itemlist.add
        sb.append(tab1);
        sb.append("_itemlist.add(new LockObjectItemImpl(\"");
        sb.append(datalock.getName());
        sb.append("\", ");
        sb.append(keyname);
        sb.append(", false));");
        sb.append(CR);

        // }
        for (int i = loopdepth - 1; i >= 0; i--) {
            sb.append(tab);
            for (int j = 0; j < i; j++) {
                sb.append("    ");
            }
            sb.append("}");
            sb.append(CR);
        }
    }

    /**
     * Opens one loop for each multiple leaf key item, and one loop for each distinct parent part
     * of non-multiple items that have a child part. Other items open no loop. Two key items under
     * the same parent share one loop through pnameSet, so a multiple item plus two children of one
     * parent gives depth 2. The returned depth tells the caller how many braces to close.
     */
    private int gCreateLockObjectItemBeginLoop(StringBuilder sb, String tab, String[] keymitems) {
        int loopdepth = 0;
        HashSet<String> pnameSet = new HashSet<String>();

        for (String keymitemname : keymitems) {
            Modelitem mitem = AppSchemaUtil.getModelitem(keymitemname, smodel);
            // An unknown key item, or a multiple item that has children, throws
            // IllegalStateException. gCreateLockObjectItemListCode catches it and rolls back the
            // output for this data lock.
            if (mitem == null) {
                String msg = rman.getValue("modelitem.notfound", new Object[] {smodel.getId(), keymitemname} );
                throw new IllegalStateException(msg);
            }

            if (mitem.getMultiple()) {
                if (mitem.getHasChild()) {
                    String msg = rman.getValue("ControllerGenerator2.lock.cannotusecontainer",
                            new Object[] { keymitemname, smodel.getId() } );
                    throw new IllegalStateException(msg);
                }
                gCreateLockObjectItemBeginLoopMulti(sb, tab, keymitemname, loopdepth);
                loopdepth++;
            } else if (AppSchemaUtil.hasChildPart(keymitemname)) {
                String pname = AppSchemaUtil.getParentPart(keymitemname);
                if (!pnameSet.contains(pname)) {
                    gCreateLockObjectItemBeginLoopCont(sb, tab, pname, loopdepth);
                    pnameSet.add(pname);
                    loopdepth++;
                }
            }
        }
        return loopdepth;
    }

    /**
     * Writes a for-each header over the parent item's collection read from _sdata. The element
     * type comes from the model item class, and the loop variable is the parent name turned into a
     * Java identifier. The header is indented four spaces per loop already open.
     */
    private void gCreateLockObjectItemBeginLoopCont(StringBuilder sb, String tab, String pname, int loopdepth) {
        sb.append(tab);
        for (int j = 0; j < loopdepth; j++) {
            sb.append("    ");
        }

        // for (item : header.items) {
        sb.append("for (");
        sb.append(AppSchemaUtil.getModelitemClassname(pname, smodel));
        sb.append(" ");
        sb.append(StringUtil.convertJavaVariableString(pname));
        sb.append(" : ");
        sb.append(STOREDATA_VARNAME);
        sb.append(getterFullMethod(pname));
        sb.append(") {");
        sb.append(CR);
    }

    /**
     * The loop variable type follows the item's key type. Basic types iterate as their wrapper
     * class through an object getter, "string" iterates as String, and date or time types use
     * their mapped Java type.
     */
    private void gCreateLockObjectItemBeginLoopMulti(StringBuilder sb, String tab, String keymitemname, int loopdepth) {
        sb.append(tab);
        for (int j = 0; j < loopdepth; j++) {
            sb.append("    ");
        }

        // for (Object x : _sdata.value1) {
        String mitemtype = AppSchemaUtil.getPkeyType(smodel, keymitemname, null, project);
        if (isBasicType(mitemtype)) {
            sb.append("for (");
            sb.append(b2wc(mitemtype));
            sb.append(" ");
            sb.append(StringUtil.convertJavaVariableString(keymitemname));
            sb.append(" : ");
            sb.append(getterFullMethodAsObject(STOREDATA_VARNAME, keymitemname, mitemtype));
            sb.append(") {");
        } else if ("string".equals(mitemtype)) {
            sb.append("for (String ");
            sb.append(StringUtil.convertJavaVariableString(keymitemname));
            sb.append(" : ");
            sb.append(STOREDATA_VARNAME);
            sb.append(getterFullMethod(keymitemname));
            sb.append(") {");
        } else if (isDateOrTimeType(mitemtype)) {
            sb.append("for (");
            sb.append(getDateOrTimeJavaType(mitemtype));
            sb.append(" ");
            sb.append(StringUtil.convertJavaVariableString(keymitemname));
            sb.append(" : ");
            sb.append(STOREDATA_VARNAME);
            sb.append(getterFullMethod(keymitemname));
            sb.append(") {");
        }
        sb.append(CR);
    }

    /**
     * Returns true at the first data lock that needs loops. If any data lock checked before that
     * throws, the method logs the error and returns false for the whole model.
     */
    private boolean isMultipleItemInDatalock() {
        for (Iterator<Datalock> it = datalocks.iterator(); it.hasNext();) {
            Datalock datalock = it.next();
            try {
                if (!isMultipleItemInDatalock(datalock)) {
                    continue;
                }
            } catch (IllegalStateException e) {
                logger.error("[Internal Error] illegal lock key.", e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns at the first key item that is a multiple leaf or has a child part, so any key items
     * after it are not validated. For example, with keys "a b" and a multiple, b is never looked
     * up.
     */
    private boolean isMultipleItemInDatalock(Datalock datalock) {
        String[] keymitems = StringUtils.split(datalock.getKeyModelitems());
        for (String keymitemname : keymitems) {
            Modelitem mitem = AppSchemaUtil.getModelitem(keymitemname, smodel);
            if (mitem == null) {
                String msg = rman.getValue("modelitem.notfound", new Object[] {smodel.getId(), keymitemname} );
                throw new IllegalStateException(msg);
            }
            if (mitem.getMultiple()) {
                if (!mitem.getHasChild()) {
                    return true;
                } else {
                    String msg = rman.getValue("ControllerGenerator2.lock.cannotusecontainer",
                            new Object[] { keymitemname, smodel.getId() } );
                    throw new IllegalStateException(msg);
                }
            } else if (AppSchemaUtil.hasChildPart(keymitemname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One LockObjectItemImpl is written per data lock in definition order, with a comma after
     * every entry except the last. The key names refer to variables that gCreateDatalockKeyVarCode
     * or gCreatePrimaryKeyVarCode declared earlier.
     */
    private void gCreateLockObjectItemArrayCode(StringBuilder sb) {
        sb.append("        ");
        sb.append("LockObjectItem[] _items = {");
        sb.append(CR);
        for (Iterator<Datalock> it = datalocks.iterator(); it.hasNext();) {
            Datalock datalock = it.next();
            String[] keymitems = StringUtils.split(datalock.getKeyModelitems());
            String keyname = ControllerGenerator2.createDatalockKeyName(keymitems);

            sb.append("            ");
            sb.append("new LockObjectItemImpl(\"");
            sb.append(datalock.getName());
            sb.append("\", ");
            sb.append(keyname);
            sb.append(", false)");
            if (it.hasNext()) {
                sb.append(",");
            }

            sb.append(CR);
        }
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
    }

    /**
     * The variable is declared without a value and assigned by the code from gDeclarePrimaryKey. A
     * composite key (any length other than 1) is emitted inside a braced block at deeper
     * indentation, so any locals declared there end with the block while the outer String stays
     * visible.
     */
    private String gCreatePrimaryKeyVarCode(String classname, PrimaryKey[] pkeys,
            StringBuilder sb) {
        String pkeyname = AppSchemaUtil.createPrimaryKeyName(pkeys);

        //  String _key; followed by its assignment from _sdata
        sb.append("        ");
        sb.append("String " + pkeyname + ";");
        sb.append(CR);
        if (pkeys.length == 1) {
            sb.append(ControllerGenerator2.gDeclarePrimaryKey(
                    classname, smodel, pkeys, "        ", STOREDATA_VARNAME, project));
        } else {
            sb.append("        ").append("{").append(CR);
            sb.append(ControllerGenerator2.gDeclarePrimaryKey(
                    classname, smodel, pkeys, "            ", STOREDATA_VARNAME, project));
            sb.append("        ").append("}").append(CR);
        }
        sb.append(CR);

        return pkeyname;
    }

    /**
     * Array path only: declares each distinct key variable once at method level before the array
     * literal that uses them. The set is seeded with the primary-key name, which is already
     * declared.
     */
    private void gCreateDatalockKeyVarCode(String classname, String pkeyname, StringBuilder sb) {

        // keyname
        HashSet<String> keynameset = new HashSet<String>();
        keynameset.add(pkeyname);

        for (Iterator<Datalock> it = datalocks.iterator(); it.hasNext();) {
            Datalock datalock = it.next();

            // String _key1 =
            String[] keymitems = StringUtils.split(datalock.getKeyModelitems());
            String keyname = ControllerGenerator2.createDatalockKeyName(keymitems);
            if (keynameset.contains(keyname)) {
                continue;
            }
            keynameset.add(keyname);
            gCreateDatalockKeyVarCode(classname, sb, "        ", keymitems, keyname);
        }
    }

    private void gCreateDatalockKeyVarCode(String classname, StringBuilder sb, String tab,
            String[] keymitems, String keyname) {

        // String _key1 =
        sb.append(tab);
        sb.append("String " + keyname + ";");
        sb.append(CR);
        // The same rule as for primary keys applies: a single key item is assigned directly, and
        // multiple key items are assigned inside a braced block indented four more spaces.
        if (keymitems.length == 1) {
            sb.append(ControllerGenerator2.gDeclareDatalock(
                    classname, smodel, keymitems, tab, STOREDATA_VARNAME, null, project));
        } else {
            sb.append(tab).append("{").append(CR);
            sb.append(ControllerGenerator2.gDeclareDatalock(
                    classname, smodel, keymitems, tab + "    ", STOREDATA_VARNAME, null, project));
            sb.append(tab).append("}").append(CR);
        }
        sb.append(CR);
    }

    /**
     * The generated method casts _pkey to String, declares a null variable named exactly after the
     * model id, and loads the record through the show process bean. It then hands that variable to
     * createLockObjectForData. It returns null without building a lock object when the process
     * bean yields null or a String.
     */
    protected String gCreateLockObjectActionParameter() {
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkeyname = AppSchemaUtil.createPrimaryKeyName(pkeys);

        StringBuilder sb = new StringBuilder();
        String[] params = {
                "_modelname " + rman.getValue("lockobjectcreator.comment.modelname"),
                "_pkey " + rman.getValue("lockobjectcreator.comment.pkey"),
                "_sessionid " + rman.getValue("lockobjectcreator.comment.sessionid"),
                "p " + rman.getValue("lockobjectcreator.comment.p")
        };
        sb.append(CommentGenerator.gComment(
                rman.getValue("lockobjectcreator.comment.createLockObjectActionParameter"),
                params, "lock object"));
        sb.append("    ");
        sb.append("public LockObject createLockObject(");
        sb.append(CR);
        sb.append("            ");
        sb.append("String _modelname, Object _pkey, String _sessionid, ");
        sb.append("ActionParameter p) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("String " + pkeyname + " = (String) _pkey;");
        sb.append(CR);

        sb.append("        ");
        sb.append(classname + " " + smodel.getId() + " = null;");
        sb.append(CR);

        gArraySkipResolvForeignKey(sb);

        gCreateProcessBeanCode(pkeys, pkeyname, sb);

        gCallProcessBeanCode(classname, sb);

        sb.append("        ");
        sb.append("return createLockObjectForData(");
        sb.append("_modelname, " + smodel.getId() + ", _sessionid, p);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    private void gCreateProcessBeanCode(PrimaryKey[] pkeys, String pkeyname,
            StringBuilder sb) {
        // The process bean package is built from smodel itself, while the class package above
        // comes from its store model.
        String pbeanDefaultPackagename = project.getPackage() + "." + SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, smodel);
        String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", null, null);

        sb.append("        ");
        sb.append("ProcessBean _pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbeanname, pbeanDefaultPackagename));
        sb.append(";");
        sb.append(CR);

        sb.append("        ");
        sb.append("_pbean.setActionParameter(p);");
        sb.append(";");
        sb.append(CR);

        // Copies the primary-key variable into the process bean so that the show process loads
        // that record.
        sb.append(ControllerGenerator2.gSetPrimaryKey4Pbean1("_pbean", pkeyname, pkeys, ""));
    }

    /**
     * Keeps model-content order and drops repeated target ids. Content entries that are not
     * Modelitems, and items without a ref relation, are ignored.
     */
    private Set<String> createModelNameSkipResolvForeignKey() {
        Set<String> relSet = new LinkedHashSet<String>();
        for (IModelChoice rimc : smodel.getContent()) {
            if (rimc instanceof Modelitem) {
                Modelitem rmitem = (Modelitem) rimc;
                Relation rrel = AppSchemaUtil.getRelationTypeIsRef(rmitem);
                if (rrel == null) {
                    continue;
                }

                relSet.add(rrel.getIdref());
            }
        }
        return relSet;
    }

    /**
     * Emits an array of request attribute names, one per referenced model. For the ids "customer"
     * and "product" it writes two quoted names ending in those ids, with a comma after the first
     * only. Nothing is written when the set is empty, and backup and restore also write nothing
     * then, so the array is never referenced undeclared.
     */
    private void gArraySkipResolvForeignKey(StringBuilder sb) {
        Set<String> relSet = modelNameSkipResolvForeignKey;
        if (relSet.size() == 0) {
            return;
        }

        sb.append("        ");
        sb.append("final String[] SkipResolvForeignKeyList = {");
        sb.append(CR);

        for (Iterator<String> it = relSet.iterator(); it.hasNext();) {
            String relid = it.next();
            sb.append("            ");
            sb.append("\"__jfc_control.skipResolvForeignKey_" + relid);
            if (it.hasNext()) {
                sb.append("\",");
            } else {
                sb.append("\"");
            }
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);
   }

    /**
     * The generated code saves each flag's current request value in a map and removes the
     * attribute before the process bean runs, so the bean runs without those flags. The map must
     * be declared before the try block because the finally block reads it.
     */
    private void gBackupSkipResolvForeignKey(StringBuilder sb) {
        if (modelNameSkipResolvForeignKey.size() == 0) {
            return;
        }

        sb.append("        ");
        sb.append("HashMap<String, Object> skipResolvForeignKeyMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new HashMap<String, Object>();");
        sb.append(CR);

        sb.append("        ");
        sb.append("for (String _key : SkipResolvForeignKeyList) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("skipResolvForeignKeyMap.put(_key,");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.request.getAttribute(_key));");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.request.removeAttribute(_key);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Puts the saved values back. Because the caller places this in the finally block, the request
     * is restored even when process() throws.
     */
    private void gRestoreSkipResolvForeignKey(StringBuilder sb, String tab) {
        if (modelNameSkipResolvForeignKey.size() == 0) {
            return;
        }

        sb.append(tab);
        sb.append("for (String _key : SkipResolvForeignKeyList) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("p.request.setAttribute(_key,");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("skipResolvForeignKeyMap.get(_key));");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     * The generated code runs the process bean in try/finally so that release() and the flag
     * restore always run. Afterwards, null or a String result ends the method with null, and an
     * instance of the model class is assigned to the model variable. Any other result leaves the
     * variable null, and that null is passed on to createLockObjectForData.
     */
    private void gCallProcessBeanCode(String classname, StringBuilder sb) {
        gBackupSkipResolvForeignKey(sb);

        sb.append("        ");
        sb.append("Object _op = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("_op = _pbean.process();");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        sb.append("_pbean.release();");
        sb.append(CR);
        gRestoreSkipResolvForeignKey(sb, "            ");
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("if (_op == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (_op instanceof String) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);

        sb.append("        ");
        sb.append("} else if (_op instanceof " + classname + ") {");
        sb.append(CR);

        sb.append("            ");
        sb.append(smodel.getId() + " = (" + classname + ") _op;");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * The User-based createLockObject is generated to throw IllegalStateException on every call,
     * so callers must use the ActionParameter or data variants.
     */
    protected String gCreateLockObject() {
        StringBuilder sb = new StringBuilder();
        String[] params = {
                "modelname " + rman.getValue("lockobjectcreator.comment.modelname"),
                "pkey " + rman.getValue("lockobjectcreator.comment.pkey"),
                "sessionid " + rman.getValue("lockobjectcreator.comment.sessionid"),
                "user " + rman.getValue("lockobjectcreator.comment.user")
        };
        sb.append(CommentGenerator.gComment(
                rman.getValue("lockobjectcreator.comment.createLockObject"),
                params, "lock object"));
        sb.append("    ");
        sb.append("public LockObject createLockObject(");
        sb.append(CR);
        sb.append("            ");
        sb.append("String modelname, Object pkey, String sessionid, ");
        sb.append("User user) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("throw new IllegalStateException();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * The generated method locks the whole model. It has one item per distinct data-lock name with
     * a null key and the true flag, and the LockObjectImpl carries a null primary key and true.
     * With an empty nameset the array literal is empty.
     */
    protected String gCreateLockObjectForAll() {
        StringBuilder sb = new StringBuilder();
        String[] params = {
                "modelname " + rman.getValue("lockobjectcreator.comment.modelname"),
                "sessionid " + rman.getValue("lockobjectcreator.comment.sessionid"),
                "user " + rman.getValue("lockobjectcreator.comment.user")
        };
        sb.append(CommentGenerator.gComment(
                rman.getValue("lockobjectcreator.comment.createLockObjectForAll"),
                params, "lock object"));
        sb.append("    ");
        sb.append("public LockObject createLockObjectForAll(");
        sb.append(CR);
        sb.append("            ");
        sb.append("String modelname, String sessionid, User user) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("LockObjectItem[] items = {");
        sb.append(CR);
        for (Iterator<String> it = nameset.iterator(); it.hasNext();) {
            String name = it.next();
            sb.append("            ");
            sb.append("new LockObjectItemImpl(\"" + name + "\", null, true)");
            if (it.hasNext()) {
                sb.append(",");
            }
            sb.append(CR);
        }
        sb.append("        ").append("};").append(CR);

        sb.append("        ");
        sb.append("LockObject lo =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new LockObjectImpl(");
        sb.append(CR);
        sb.append("                ");
        sb.append("modelname, null, sessionid, user, true, items);");
        sb.append(CR);
        sb.append("        ");
        sb.append("return lo;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Replaces the shared map with a new empty one. Without this, bean references from an earlier
     * generation run would end up in the next LockManager bean.
     */
    public static void reset() {
        beanIdMap = new TreeMap<String, Object>();
    }
}
