/*
 * Generates the source text of the constants class JFCAppTablename, placed in the project package
 * plus the "app" subpackage. process0 joins the header, class declaration, gBegin, gTablename and
 * gEnd in that order. gTablename walks the project's store and master models and writes a
 * table-name constant and a resource-key constant for each one. It also registers each description
 * with JFCAppResourceGenerator and files the models into name-sorted maps. Those maps then drive
 * the generated lookup methods: table lists, workflow and user-defined model maps, show URLs, and
 * primary-key names. The public static name builders produce the constant names and table names,
 * so other generators can refer to the same constants.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * テーブル名、資源キーの定数を保持するクラスを自動生成
 * 
 */
public class TablenameGenerator extends JavaSourceGenerator {
    /**
     * Returned by getSubpackageName and appended after the project package in the generated
     * package line.
     */
    public static final String SUB_PACKAGE_NAME = "app";
    protected Logger logger = LogManager.getLogger(TablenameGenerator.class.getName());

    /**
     * Written as import lines in the generated header; the generated methods rely on java.util for
     * Map, TreeMap and HashMap.
     */
    protected String[] defaultImportStatement = {
                                         "java.util.*",
                                         "jp.dravovio.jfc.*",
                                        };

    public TablenameGenerator(Project project) {
        super(project);
    }

    @Override
    public String process0() {
        // The order matters: the header has to carry the package and imports before the
        // declaration, and the members from gTablename go between gBegin and gEnd.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gTablename());
        sb.append(gEnd());

        return sb.toString();
    }

    /**
     * クラス宣言
     * 
     * @return
     */
    public String gClassDeclaration() {
        // Only the name is emitted, with no extends or implements clause.
        StringBuilder sb = new StringBuilder();

        sb.append("public class ");
        sb.append(getClassname());
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The resource text is wrapped at 72 characters by gHeader and written into the class Javadoc.
     */
    public String getClassExplanation() {
        return  this.rman.getValue("tablename.comment.explanation");
    }

    /**
     * クラス名を返す
     * 
     * @return
     */
    @Override
    public String getClassname() {
        // The name is fixed and does not depend on the project, so every project gets a class with
        // the same simple name.
        return "JFCAppTablename";
    }

    /**
     * サブパッケージ名を返す
     * SUB_PACKAGE_NAME を返す。
     * 
     * @return
     */
    @Override
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }

    /**
     * サブパッケージ名を Java のルールを満たした value を返す。
     * 
     * @return 
     *
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        // "app" is already a valid package segment, so it is returned without conversion.
        return getSubpackageName();
    }
    
    @Override
    public String[] getDefaultImport() {
        // import 文を作成
        List<String> importList = new ArrayList<String>();
        // Copies the field into a new list, so callers get a fresh array and cannot change
        // defaultImportStatement through it.
        for (int i = 0; i < defaultImportStatement.length; i++) {
            importList.add(defaultImportStatement[i]);
        }
        
        return importList.toArray(new String[0]);
    }

    /**
     * ヘッダーコメントを生成して返す
     * 
     * @return
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // CVS ID 追加出力するかを確認
        boolean useCVSFlag = this.project.getUseCVS();
        // When CVS use is on, the header gets an $Id:$ block here, and the Javadoc gets @version
        // with $Revision:$ and $Date:$ further down.
        if (useCVSFlag) {
            // CVSタグ
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        // The package line is written only when the project has a package, in the form
        // "<package>.app;".
        if (this.project.getPackage() != null) {
            // package
            sb.append("package ");
            sb.append(this.project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        String[] ary = getDefaultImport();
        if (ary != null) {
            for (int i = 0; i < ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }

        // クラス説明
        sb.append(CR);
        sb.append("/**");
        sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        // Splits the explanation into lines of at most about 72 characters; each line is prefixed
        // with " * " to stay inside the Javadoc.
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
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

        sb.append(" * @author " + this.project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * テーブル名と資源キーを生成して返す。
     * 
     * @return
     */
    protected String gTablename() {
        StringBuilder sb = new StringBuilder();

        // With no project content, nothing is emitted for the members, not even the lookup
        // methods; process0 still writes the rest of the class.
        IProjectChoice[] ipc = this.project.getContent();
        if (ipc == null || ipc.length == 0) {
            return sb.toString(); // 空文字列を返す
        }

        // store型を入れるMap
        // キー変数名、値 model
        Map<String, Model> storeMap = new TreeMap<String, Model>();
        // master型を入れるMap
        // キー変数名、値 model
        Map<String, Model> masterMap = new TreeMap<String, Model>();

        // ワークフロー用モデル
        Map<String, Model> workflowModelMap = new TreeMap<String, Model>();
        
        // 開発者が独自に準備するテーブル
        Map<String, Model> userModelMap = new TreeMap<String, Model>();


        // The maps are TreeMaps keyed by constant name, so every generated list below runs in
        // alphabetical order of constant name, not in schema order.
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model == false) {
                continue;
            }
            Model model = (Model) ipc[i];
            String type = model.getType();
            
            // Only store and master models get constants; other model types are ignored entirely.
            if ("store".equals(type) == false && 
                    "master".equals(type) == false) {
                continue;
            }
            

            String storage = model.getStorage();
            int storagetype = AppSchemaUtil.getStorageType(storage);
            // Models of storage type 3 get no constants here; createInitdbXmlTableName would also
            // return null for them.
            if (storagetype == 3) {
                continue;
            }

            String tablename = createInitdbXmlTableName(model);    // InitLoader XML で使用される名前
            String variablename = createTableVariableName(model);    // モデルIDの末尾に Table がつく

            // List-type store models still get their two constants, but they stay out of storeMap.
            // That leaves them out of the table lists, getShowurl and the primary-key array.
            if ("store".equals(type)) {
                // 一覧型のモデルは含めない
                // isListStoreModel() メソッドで判断可能。
                if (AppSchemaUtil.isListStoreModel(model) == false) {
                    storeMap.put(variablename, model);
                }
            } else {
                masterMap.put(variablename, model);
            }
            
            // ワークフロー用のデータモデルの判断 ワークフロー実装のモデルだけ対象とする
            if (WorkflowGeneratorManager.getInstance().isWorkflowModel(model)) {
                // Workflow and user-defined membership is checked independently of the
                // store/master split, so a model can be in one of those maps and in storeMap or
                // masterMap at the same time.
                workflowModelMap.put(variablename, model);
            }
            
            // The check is made on the constant name, for example the id-based name ending in
            // Table, not on the model id.
            if (InitLoaderFormInfoUtil.isOnlyUserDefinedTable(variablename)) {
                userModelMap.put(variablename, model);
            }

            // テーブル名定数
            sb.append("    ");
            // Each model produces a Javadoc line with its id and a constant whose value is the
            // InitLoader table name, passed through convertJavaString so it is a valid Java string
            // literal.
            sb.append("/** " + model.getId() + " */");
            sb.append(CR);
            sb.append("    ");
            sb.append("public static final String ");
            sb.append(variablename);
            sb.append(" = ");
            sb.append("\"" + StringUtil.convertJavaString(tablename) + "\";");
            sb.append(CR);

            // Falls back to the model id, so the resource entry and its key always have some text.
            String desc = model.getDescription();
            if (desc == null || desc.length() == 0) {
                desc = model.getId();
            }

            // 資源キー定数
            String rkeyvariablename = createResourceKeyVariableName(model);
            // The key is derived from the constant name and the description. put registers the
            // key/description pair with the resource generator, and the generated constant holds
            // only the key.
            String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
                                                  variablename, desc);
            
            JFCAppResourceGenerator.put(rkey, desc);
            
            // テーブルの資源キーを生成
            sb.append("    ");
            sb.append("public static final String ");
            sb.append(rkeyvariablename);
            sb.append(" = ");
            sb.append("\"" + StringUtil.convertJavaString(rkey) + "\";");
            sb.append(CR);

            // A blank line separates model blocks except after the last element of the content
            // array. Since this depends on array position, a skipped last element still leaves a
            // trailing blank line.
            if (i < ipc.length - 1) {
                sb.append(CR); // 最後の行以外
            }
        }

        // 最後の部分
        sb.append(CR);

        // テーブルIDとテーブル名のマップを生成するメソッド
        sb.append("    ");
        sb.append("/** tableList */");
        sb.append(CR);
        sb.append("    ");
        sb.append("public static final String[][] getTableList(String locale) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return new String[][]{");
        sb.append(CR);
        // With isAllInclude true, getTableList lists every model; with it false,
        // getInitLoaderTableList keeps only models for which isGenerateInitLoader is true.
        createTableList(sb, storeMap, masterMap, true);
        sb.append(CR);
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        // InitLoader テーブルID、テーブル名マッピング
        sb.append(CR);
        sb.append("    ");
        sb.append("/** InitLoader tableList */");
        sb.append(CR);
        sb.append("    ");
        sb.append("public static final String[][] getInitLoaderTableList(String locale) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return new String[][]{");
        sb.append(CR);
        createTableList(sb, storeMap, masterMap, false);
        sb.append(CR);
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        // ワークフロー用のモデルの一覧を取得するメソッド生成
        sb.append(CR);
        sb.append("    ");
        sb.append("/** workflow modelname map */");
        sb.append(CR);
        sb.append("    ");
        // The generated method fills a fresh TreeMap on each call with the puts from
        // getModelValue, resolving display names for the given locale.
        sb.append("public static final Map<String, String> getWorkflowModelNames(String locale) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("TreeMap<String, String> workflowModels = new TreeMap<String, String>();");
        sb.append(CR);
        
        String data = getModelValue("workflowModels", workflowModelMap);
        sb.append(data);
        
        sb.append("        ");
        sb.append("return workflowModels;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        
        // 開発者が独自に定義するテーブルを取得するメソッド
        sb.append(CR);
        sb.append("    ");
        sb.append("/** user defined table list */");
        sb.append(CR);
        sb.append("    ");
        sb.append("public static final Map<String, String> getUserModelNames(String locale) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("TreeMap<String, String> userModels = new TreeMap<String, String>();");
        sb.append(CR);
        String uData = getModelValue("userModels", userModelMap);
        sb.append(uData);
        sb.append("        ");
        sb.append("return userModels;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        
        // getShowurl
        sb.append(CR);
        sb.append("    ");
        sb.append("public static String getShowurl(String modelname, ActionParameter p) {");
        sb.append(CR);
        
        String variablename = null;
        // One if block is emitted per store model that has a show action; models without one fall
        // through to the generated return null.
        Iterator<String> it = storeMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            Model model = storeMap.get(variablename);
            
            Action action = 
                    AppSchemaUtil.getActionByModelIdAndType(this.project, model.getId(), "show");
            if (action == null) {
                // スキップ
                continue;
            }
            
            // slg is built only so it can be passed to the ServiceLayerImplGenerator. The URL code
            // from _createUrl4item is expected to assign __showurl at the indentation given.
            ServiceLayerGenerator slg =
                new ServiceLayerGenerator(action, project);
            ServiceLayerImplGenerator slig =
                new ServiceLayerImplGenerator(action, project, slg);
            
            sb.append("        ");
            // The generated test compares the constant's value, the table name, with the modelname
            // argument, so callers must pass the table name string.
            sb.append("if (" + variablename + ".equals(modelname)) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("String __showurl = null;");
            sb.append(CR);
            // __showurl を設定するコードを作成
            sb.append(slig._createUrl4item(action, "            ", "show"));
            sb.append("            ");
            sb.append("return __showurl;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        sb.append(CR);
        sb.append("    ");
        // One {constant, primary-key name} row is emitted per entry in storeMap, in the same
        // sorted order as getShowurl.
        sb.append("private final static String[][] modelpkeynameArray = new String[][] {");
        sb.append(CR);
        variablename = null;
        it = storeMap.keySet().iterator();
        boolean isFirst = true;
        while (it.hasNext()) {
            variablename = it.next();
            Model model = storeMap.get(variablename);
            
            // 複合主キーも考慮してコードを生成
            PrimaryKey[] pkeys = 
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, this.project);
            String pkeyname = null;
            // Any key count other than one, including zero, goes through compositePrimaryKey;
            // exactly one key uses its full name.
            if (pkeys.length != 1) {
                pkeyname = AppSchemaUtil.compositePrimaryKey(pkeys);
            } else {
                pkeyname = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            }
            // 2件目以降はカンマで区切る
            if (!isFirst) {
                // The comma goes before every row except the first, so no trailing comma follows
                // the last row.
                sb.append(",");
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("{ ");
            sb.append(variablename);
            sb.append(", ");
            sb.append("\"" + StringUtil.convertJavaString(pkeyname) + "\" }");
            
            isFirst = false;
        }
        sb.append(CR);
        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        
        sb.append(CR);
        sb.append("    ");
        sb.append("private final static Map<String,String> modelpkeynameMap;");
        sb.append(CR);
        
        sb.append(CR);
        sb.append("    ");
        // The generated static initializer turns the array into a HashMap; if two rows share a
        // table name, the later row wins.
        sb.append("static {");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,String> _modelpkeynameMap = new HashMap<String,String>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("for (String[] sa : modelpkeynameArray) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("_modelpkeynameMap.put(sa[0], sa[1]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("modelpkeynameMap = _modelpkeynameMap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        sb.append(CR);
        sb.append("    ");
        // In the generated class this returns null for a name that has no row in the array.
        sb.append("public static String getModelpkeyname(String modelname) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return modelpkeynameMap.get(modelname);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * Appends one row of the form "{ TableConstant, JFCUtils.getRValue(ResourceKeyConstant,
     * locale) }". For every row after the first, a comma and newline are written first.
     */
    private void createTableItem(StringBuilder sb, String variablename,
                                 String rkeyvariablename, boolean isFirst) {
        if (!isFirst) {
            sb.append(",");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("{ ");
        sb.append(variablename);
        sb.append(", ");
        sb.append("JFCUtils.getRValue(" + rkeyvariablename + ", locale)");
        sb.append(" }");
    }

    /**
     * Always passes false for isOnlyUserDefined, so all four passes of the overload run.
     */
    private void createTableList(StringBuilder sb, Map<String, Model> storeMap, Map<String, Model> masterMap, boolean isAllInclude) {
        createTableList(sb, storeMap, masterMap, isAllInclude, false);
    }
    /**
     * Writes rows in four passes: user-defined stores, user-defined masters, other stores, other
     * masters. The single isFirst flag runs across all passes, so commas are placed correctly no
     * matter which pass emits first.
     */
    private void createTableList(StringBuilder sb, Map<String, Model> storeMap, Map<String, Model> masterMap, boolean isAllInclude, boolean isOnlyUserDefined) {
        // store型，master型の順番に並べて出力します。
        boolean isFirst = true;
        String variablename = null;
        String rkeyvariablename = null;
        Iterator<String> it = null;
        
        
        // 開発者で定義したストアを優先する
        
        it = storeMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            
            if (InitLoaderFormInfoUtil.isOnlyUserDefinedTable(variablename) == false) {
                continue;
            }
            
            Model model = storeMap.get(variablename);
            
            // 初期化設定の「スキーマの詳細設定」でテーブル作成を行うか
            // 決定する。
            if (isAllInclude == false && 
                    AppSchemaUtil.isGenerateInitLoader(model) == false) {
                continue;
            }
            
            rkeyvariablename = createResourceKeyVariableName(model);
            createTableItem(sb, variablename, rkeyvariablename, isFirst);
            isFirst = false;
        }
        
        
        // 開発者で定義したマスターを優先する
        it = masterMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            
            if (InitLoaderFormInfoUtil.isOnlyUserDefinedTable(variablename) == false) {
                continue;
            }
            Model model = masterMap.get(variablename);
            
            // 初期化設定の「スキーマの詳細設定」でテーブル作成を行うか
            // 決定する。
            if (isAllInclude == false && 
                    AppSchemaUtil.isGenerateInitLoader(model) == false) {
                continue;
            }
            
            rkeyvariablename = createResourceKeyVariableName(model);
            createTableItem(sb, variablename, rkeyvariablename, isFirst);
            isFirst = false;
        }
        
        // When true, only the user-defined tables are listed and the two remaining passes are
        // skipped.
        if (isOnlyUserDefined) return;
        
        // 開発者で定義して以外のストアを
        it = storeMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            
            if (InitLoaderFormInfoUtil.isOnlyUserDefinedTable(variablename) == true) {
                continue;
            }

            Model model = storeMap.get(variablename);
            
            // 初期化設定の「スキーマの詳細設定」でテーブル作成を行うか
            // 決定する。
            if (isAllInclude == false && 
                    AppSchemaUtil.isGenerateInitLoader(model) == false) {
                continue;
            }
            
            String mid = model.getId();
            // These four fixed model ids are left out of this pass only; they still get constants
            // and the other generated members.
            if ("jfcmodel".equals(mid) || 
                    "jfcmodel4dm".equals(mid) || 
                    "jfclicenseholder".equals(mid) ||
                    "jfclockobject".equals(mid)) {
                continue;
            }

            rkeyvariablename = createResourceKeyVariableName(model);
            createTableItem(sb, variablename, rkeyvariablename, isFirst);
            isFirst = false;
        }
        
        // その他のマスター
        it = masterMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            
            if (InitLoaderFormInfoUtil.isOnlyUserDefinedTable(variablename) == true) {
                continue;
            }

            
            Model model = masterMap.get(variablename);
            
            // 初期化設定の「スキーマの詳細設定」でテーブル作成を行うか
            // 決定する。
            if (isAllInclude == false && 
                    AppSchemaUtil.isGenerateInitLoader(model) == false) {
                continue;
            }
            
            rkeyvariablename = createResourceKeyVariableName(model);
            createTableItem(sb, variablename, rkeyvariablename, isFirst);
            isFirst = false;
        }
    }

    /**
     * InitLoaderXML で使用される名前を作成。
     * model > store によっては、tablename でないものもある。
     * 
     * @param model
     * @return
     */
    public static String createInitdbXmlTableName(Model model) {
        // Storage type 3 gives null, type 5 uses the model id as is, and every other type resolves
        // through createTableName.
        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        if (storagetype == 3) {
            return null;
        }

        String tablename;
        if (storagetype == 5) {
            tablename = model.getId();
        } else {
            tablename = createTableName(model);
        }
        return tablename;
    }

    /**
     * DB  SQL におけるテーブル名。
     * メインモデルがあれば、そのテーブル名を使用する。
     * model.tablename が指定されていたら、それを使用する。
     * 無ければモデルID と同じ。
     * 
     * master の ID は変換する。
     * 
     * @param model
     * @return
     */
    public static String createTableName(Model model) {
        Model mainmodel = AppSchemaUtil.getMainModel(model);
        // Follows the main-model chain, so a model that has a main model shares that model's table
        // name and ignores its own tablename.
        if (mainmodel != null) return createTableName(mainmodel);

        String ret = model.getTablename();
        if (ret == null || ret.length() == 0) {
            // With no explicit tablename, a master id is converted by convMasterID, while a store
            // uses its id unchanged.
            if ("master".equals(model.getType())) {
                ret = SourceGenerator.convMasterID(model.getId());
            } else {
                ret = model.getId();
            }
        }
        return ret;
    }

    /**
     * model のテーブル定数文字列を取得する。
     * モデルIDの末尾に Table がつく。
     * @param model
     * @return
     */
    public static String createTableVariableName(Model model) {
        // Masters start from the convMasterID-converted id; storage type 5 takes the suffix
        // ModelId and all other types take Table.
        String id = model.getId();
        String ret;
        if ("master".equals(model.getType())) {
            ret = SourceGenerator.convMasterID(id);
        } else {
            ret = id;
        }
        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        if (storagetype == 5) {
            return SourceGenerator.capFirst(ret) + "ModelId";
        }

        return SourceGenerator.capFirst(ret) + "Table";    // Table というサフィックス
    }

    /**
     * model のテーブル資源キー定数文字列を取得する。
     * モデルIDの末尾に ResourceKey がつく。
     * 
     * @param model
     * @return
     */
    public static String createResourceKeyVariableName(Model model) {
        // Uses the same stem as createTableVariableName with the parallel suffixes
        // ModelResourceKey and TableResourceKey. This pairing lets createTableItem and
        // getModelValue find each table constant's key constant.
        String id = model.getId();
        String ret;
        if ("master".equals(model.getType())) {
            ret = SourceGenerator.convMasterID(id);
        } else {
            ret = id;
        }
        String storage = model.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);
        if (storagetype == 5) {
            return SourceGenerator.capFirst(ret) + "ModelResourceKey";
        }
        return SourceGenerator.capFirst(ret) + "TableResourceKey";
    }



    /**
     * 生成コード中の Map へモデルのテーブル定数と資源の値を put する文を作成する。
     * ワークフロー用のモデルと開発者が独自に定義したモデルの一覧で使用する。
     * 
     * @param mapName
     * @param modelMap
     * @return
     */
    private static String getModelValue(String mapName, Map<String, Model> modelMap) {
        // Emits one put statement per model in the map's sorted order; an empty map gives an empty
        // string, so the generated method returns an empty TreeMap.
        String variablename = null;
        StringBuilder sb = new StringBuilder();
        Iterator<String>  it = modelMap.keySet().iterator();
        while (it.hasNext()) {
            variablename = it.next();
            Model model = modelMap.get(variablename);
            
            // 資源キーを取得
            String rkeyvariablename = createResourceKeyVariableName(model);
            
            // put 文を作成
            sb.append("        ");
            sb.append(mapName);
            sb.append(".put(");
            sb.append(variablename);
            sb.append(", ");
            sb.append("JFCUtils.getRValue(" + rkeyvariablename + ", locale));");
            sb.append(CR);
        }
        return sb.toString();
    }
}
