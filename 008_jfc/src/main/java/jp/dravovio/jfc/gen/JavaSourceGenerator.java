/*
 * Base for generators that write one Java source file each. process() asks the subclass for the
 * file body through process0(). It puts an optional marker line in front of the body and hands the
 * result to createSource under the class name and subpackage the subclass reports. Subclasses
 * assemble that body with the many helpers here: import-list builders that walk a Model's
 * relations, foreign keys, item groups and referenced models; mappers for types and operators;
 * name builders for action, controller and service classes; and a scanner that turns calculate
 * expressions with ${item} placeholders into Java getter and setter chains. Most helpers are
 * static and keep no state. The instance helpers read the inherited project field, and
 * getInvalidMark caches its first answer in a static field.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Modelitemgroup;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply the class name, the subpackage and the body text. process() then writes them
 * in a fixed order, so a subclass only has to build a string.
 */
public abstract class JavaSourceGenerator extends SourceGenerator {
    
    /**
     * Shared by every generator. parsePlaceHolder0 logs unresolvable items and misplaced operators
     * through it and then keeps scanning instead of throwing.
     */
    protected static Logger logger = LogManager.getLogger(JavaSourceGenerator.class.getName());

    /**
     * Message bundle for generated comment text and log messages. Keys such as
     * "java.comment.permission" and "error.parse.cnt.mitem.notfound" are looked up at generation
     * time.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /** デフォルトで追加するimport文 */
    protected String[] defaultImportStatement = null;

    /**
     * isWrapperClass compares against these names exactly and case-sensitively, so "Integer"
     * matches but "integer" does not.
     */
    protected static final String[] wrapperClass = {
        "Integer", "Float", "Double", "Long", "Boolean", 
        "Short", "Byte", "Character"};

    /**
     * getHibernateQuerySetMethod returns the entry at the same index at which the type matched
     * SourceGeneratorUtil.basicType. The two arrays are therefore read in parallel and must keep
     * the same order and length.
     */
    protected static String[] hibernate_query_set_method = {
        "setInteger", "setFloat", "setDouble", "setLong", 
        "setBoolean", "setShort", "setByte", "setCharacter"
    };

    /** wagby expression */
    protected static String[] wagbyOperator = {
        "count", "sum", "avg", "max", "min", "first", "last", "slice", "join"};
    
    /**
     * The project handed to the superclass is the one that the instance import helpers and
     * getPackage later read as the inherited project field.
     */
    public JavaSourceGenerator(Project project) {
        super(project);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    public abstract String getClassname();

    @Override
    public String getFileSuffix() {
        return ".java";
    }

    public abstract String getSubpackageName();

    /** サブパッケージ名をjava命名規則に沿って変換したものを返します。 */
    public abstract String getSubpackageNameAsJavaRule();

    @Override
    public void process() {
        String content = process0();
        String filename = getClassname();
        String subpackagename = getSubpackageName();
        // A null, empty or whitespace-only body means nothing is written, so a subclass can skip a
        // file by returning blank from process0.
        if (StringUtils.isNotBlank(content)) {
            // The marker is put on the body only after the blank check, so a marker alone never
            // produces a file.
            content = getGeneratorClassName() + content;
            createSource(content, filename, subpackagename);
        }
    }

    /**
     * Must return the complete source text of the class. A blank result makes process() write no
     * file.
     */
    public abstract String process0();

    /** デフォルトで追加するimport文を返します。 */
    public String[] getDefaultImport() {
        // Returns an empty array here; a subclass that needs fixed imports returns its own list
        // instead.
        return new String[]{};
    }

    /**
     * getPermissionメソッドのソースを返します。
     * @param action
     */
    public String gGetPermissionMethod(Action action) {
        // The permission is resolved from the action; when none is found, the overload below
        // returns "" and no method is generated.
        Permission permission = AppSchemaUtil.getActionPermission(action);
        return gGetPermissionMethod(permission);
    }

    public String gGetPermissionMethod(Permission permission) {
        // Emits an overriding getPermission() that builds a JFCAppPermission. For example, name
        // "order" and action "read" give return new JFCAppPermission("order", "read");. A null or
        // empty name or action becomes the constant JFCAppPermission.JOKER in its place.
        StringBuilder sb = new StringBuilder();
        if (permission == null) {
            return "";
        }
        String name = permission.getName();
        String perm = permission.getAction();
        // エントリーJFCJOKERはそのままJOKERに置き換える
        if (perm != null && perm.equals("JFCJOKER")) {
            // Both values are cleared, so both constructor arguments become JOKER even when a name
            // was configured.
            name = null;
            perm = null;
        }
        // The comment text comes from the resource bundle, followed by @Override at the same
        // four-space member indent as the method.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.permission"), 
            null, "Permission"));
        putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Permission getPermission() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("return new JFCAppPermission(");
        // Name and action are put between double quotes exactly as read, without escaping.
        if (name != null && name.length() != 0) {
            sb.append("\"" + name + "\"");
        } else {
            sb.append("JFCAppPermission.JOKER");
        }
        sb.append(", ");
        if (perm != null && perm.length() != 0) {
            sb.append("\"" + perm + "\"");
        } else {
            sb.append("JFCAppPermission.JOKER");
        }
        sb.append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }
    
    /**
     * setterメソッドを取得します。
     */
    public static String setterMethod(String s) {
        return SourceGeneratorUtil.setterMethod(s);
    }
    
    /**
     * setterフルメソッドを取得します。
     */
    public static String setterFullMethod(String s) {
        return SourceGeneratorUtil.setterFullMethod(s);
    }
    
    /**
     * getterメソッドを取得します。
     */
    public static String getterMethod(String s) {
        return SourceGeneratorUtil.getterMethod(s);
    }
    
    /**
     * getterフルメソッドを取得します。
     */
    public static String getterFullMethod(String s) {
        return SourceGeneratorUtil.getterFullMethod(s);
    }
    
    /**
     * clearメソッドを取得します。
     */
    public static String clearMethod(String s) {
        return SourceGeneratorUtil.clearMethod(s);
    }
    
    /**
     * 指定されたリファレンス名をもつgetterメソッドをフルメソッドで取得します。
     */
    public static String getterFullMethodAsObject(String id, String s, String type) {
        return SourceGeneratorUtil.getterFullMethodAsObject(id, s, type);
    }
    
    /**
     * 指定されたリファレンス名をもつgetterメソッドをフルメソッドで取得します
     */
    public static String getterFullMethod(String id, String s) {
        return SourceGeneratorUtil.getterFullMethod(id, s);
    }
    
    /**
     * adderメソッドを取得します（リスト用）。
     */
    public static String adderMethod(String s) {
        return SourceGeneratorUtil.adderMethod(s);
    }
    
    /**
     * adderフルメソッドを取得します（リスト用）。
     */
    public static String adderFullMethod(String s) {
        return SourceGeneratorUtil.adderFullMethod(s);
    }
    
    /**
     * checkフルメソッドを取得します（リスト用）。
     */
    public static String checkFullMethod(String s) {
        return SourceGeneratorUtil.checkFullMethod(s);
    }

    /**
     * sizeメソッドを取得します（リスト用）。
     */
    public static String sizeMethod(String s) {
        return SourceGeneratorUtil.sizeMethod(s);
    }
    
    /**
     * sizeフルメソッドを取得します（リスト用）。
     */
    public static String sizeFullMethod(String s) {
        return SourceGeneratorUtil.sizeFullMethod(s);
    }
    
    /**
     * createメソッドを取得します。
     */
    public static String createMethod(String s, String method) {
        return SourceGeneratorUtil.createMethod(s, method);
    }
    
    /**
     * createフルメソッドを取得します。
     */
    public static String createFullMethod(String s, String method, String[] params) {
        return SourceGeneratorUtil.createFullMethod(s, method, params);
    }
    
    /**
     * removeメソッドを取得します（リスト用）。
     */
    public static String removeMethod(String s) {
        return SourceGeneratorUtil.removeMethod(s);
    }
    
    /**
     * Forwards to SourceGeneratorUtil, like the helpers above.
     */
    public static String parseMethod(String name, String type) {
        return SourceGeneratorUtil.parseMethod(name, type);
    }
    
    public static String convPackage2FilePath(String s) {
        return SourceGeneratorUtil.convPackage2FilePath(s);
    }
    
    public static boolean isBasicType(String str) {
        return SourceGeneratorUtil.isBasicType(str);
    }
    
    public static boolean isDateOrTimeType(String str) {
        // Blank input never counts as a date or time type.
        if (StringUtils.isBlank(str)) {
            return false;
        }
        String str0 = str.toLowerCase();
        boolean ret = false;
        // The test ignores case, so "DATE", "Time" and "DATETIME" all return true, while any other
        // type returns false.
        if ("date".equalsIgnoreCase(str0) || "time".equalsIgnoreCase(str0)
            || "dateTime".equalsIgnoreCase(str)) {
            ret = true;
        }
        return ret;
    }
    
    public static String getDateOrTimeJavaType(String str) {
        // Returns unqualified names for all three types, so emitted code needs matching imports.
        // Null means the type is not date-like.
        if (StringUtils.isBlank(str)) {
            return null;
        }
        String str0 = str.toLowerCase();
        // Matching ignores case: "DATETIME" gives "Timestamp", while "timestamp" gives null.
        if ("date".equalsIgnoreCase(str0)) {
            return "Date";
        } else if ("time".equalsIgnoreCase(str0)) {
            return "Time";
        } else if ("dateTime".equalsIgnoreCase(str0)) {
            return "Timestamp";
        }
        return null;
    }

    public static boolean isStringType(String str) {
        // Blank input is not a string type.
        if (StringUtils.isBlank(str)) {
            return false;
        }
        // usernameやzipcodeは独自・java型としてStringとする
        return "username".equalsIgnoreCase(str.toLowerCase())
            || "zipcode".equalsIgnoreCase(str.toLowerCase())
            || "string".equalsIgnoreCase(str.toLowerCase())
            ;
    }

    /**
     * 指定のクラス名がラッパークラスであるか否か判定します。
     */
    public static boolean isWrapperClass(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        boolean ret = false;
        for (int i = 0; i < JavaSourceGenerator.wrapperClass.length; i++) {
            if (JavaSourceGenerator.wrapperClass[i].equals(str)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 基本データ型をラッパークラスの名前に変換します。
     */
    public static String b2wc(String type) {
        return SourceGeneratorUtil.b2wc(type);
    }

    /**
     * ラッパークラスの名前を基本データ型に変換します。
     */
    public static String wc2b(String type) {
        return SourceGeneratorUtil.wc2b(type);
    }

    /**
     * ラッパークラス →　基本データ変換のメソッドを取得します。
     */
    public static String getWc2b_method(String type) {
        return SourceGeneratorUtil.getWc2b_method(type);
    }

    /**
     * 基本データ　→ ラッパークラス変換のメソッドを取得します。
     */
    public static String getB2wc_method(String type) {
        return SourceGeneratorUtil.getB2wc_method(type);
    }

    /**
     * 基本データ型の有効値を表す文字列を取得します。
     */
    public static String getValidValue(String type) {
        // getValidValue and getNanValue use the same lookup over different tables held by
        // SourceGeneratorUtil.
        return SourceGeneratorUtil.getProperValidValue(type, SourceGeneratorUtil.btypeValidValue);
    }

    /**
     * 基本データ型のNaNを表す文字列を取得します。
     */
    public static String getNanValue(String type) {
        return SourceGeneratorUtil.getProperValidValue(type, SourceGeneratorUtil.byteNaNValidValue);
    }

    /**
     * 基本データ型の最小値を取得します。
     */
    public static String getMinimumValue(String type) {
        return SourceGeneratorUtil.getMinimumValue(type);
    }

    /**
     * 指定の型をJavaのクラス型に変換します。
     */
    public static String getJavaClassType(String type) {
        return SourceGeneratorUtil.getJavaClassType(type);
    }

    public static String getProperWrapperType(String type) {
        // The type is first mapped by getProperType, so "date" stays "java.sql.Date" and null
        // becomes "String". Only results that pass isBasicType in lower case are then turned into
        // wrapper names by b2wc.
        String type0 = JavaSourceGenerator.getProperType(type);
        if (isBasicType(type0.toLowerCase())) {
            type0 = b2wc(type0);
        }
        return type0;
    }

    /** データ型を返します。 */
    public static String getProperType(String type) {
        // Order of the checks matters: basic types pass through first, then the date variants,
        // then string-like types, then masterref. Anything left is returned unchanged.
        String type0 = null;
        if (type == null || type.length() == 0) {
            // Null or empty type defaults to String.
            type0 = "String";
        } else {
            if (isBasicType(type)) {
                type0 = type;
            } else if ("date".equals(type) 
                || "Date".equals(type)) {
                type0 = "java.sql.Date";
            } else if ("time".equals(type) 
                || "Time".equals(type)) {
                type0 = "java.sql.Time";
            } else if ("dateTime".equals(type) 
                || "DateTime".equals(type)) {
                type0 = "java.sql.Timestamp";
            } else if (isStringType(type)) {
                type0 = "String";
            } else if ("masterref".equals(type)) {
                // A masterref item holds a code, so it is typed as a primitive int.
                type0 = "int";
            } else {
                type0 = type;
            }
        }
        return type0;
    }

    public static String gProperSQLCondition(String src) {
        // A null condition means equality. Matching ignores case because the input is upper-cased
        // first.
        String ret = src != null ? src.toUpperCase() : "=";
        if ("GE".equals(ret)) {
            ret = ">=";
        } else if ("LE".equals(ret)) {
            ret = "<=";
        } else if ("GT".equals(ret)) {
            ret = ">";
        } else if ("LT".equals(ret)) {
            ret = "<";
        } else if ("EQ".equals(ret)) {
            ret = "=";
        } else if ("NEQ".equals(ret) || "NE".equals(ret)) {
            // Both NEQ and NE map to "!=". Any unlisted keyword comes back upper-cased, so "like"
            // returns "LIKE".
            ret = "!=";
        }
        return ret;
    }

    public static String gProperJavaGrammarCondition(String src) {
        // Same keyword table as gProperSQLCondition, but equality is Java's "==" both for EQ and
        // for a null condition.
        String ret = src != null ? src.toUpperCase() : "==";
        if ("GE".equals(ret)) {
            ret = ">=";
        } else if ("LE".equals(ret)) {
            ret = "<=";
        } else if ("GT".equals(ret)) {
            ret = ">";
        } else if ("LT".equals(ret)) {
            ret = "<";
        } else if ("EQ".equals(ret)) {
            ret = "==";
        } else if ("NEQ".equals(ret) || "NE".equals(ret)) {
            ret = "!=";
        }
        return ret;
    }

    public static void setImportStatement(
        Model model, Project project, List<String> importList) {
        
        if (model != null && importList != null) {
            String packagename = AppSchemaUtil.getPackagename(model, project);
            // Package names are used with "*" appended directly, so a name such as "com.ex.order."
            // becomes "com.ex.order.*".
            if (packagename.length() > 0) {
                packagename = packagename + "*";
            }
            if (!importList.contains(packagename)) {
                importList.add(packagename);
            }
            // リレーションのパッケージ・クラス
            if (!"presentation".equals(model.getType())) {
                setImportStatement_relation(model, project, importList);
            }
            // 外部結合のパッケージ・クラス
            if (!"presentation".equals(model.getType())) {
                setImportStatement_foreignKey(model, project, importList);
            }
            // modelitemgroup
            setImportStatement_itemgroup(model, project, importList);
            
            // 参照先モデル
            IRNode node = model.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                Model rmodel = (Model) node;
                // A store model referenced from a presentation model gets only its own package. A
                // referenced model in any other pairing, except store-to-store, is processed in
                // full by recursion. Store-to-store references add nothing for the referenced
                // side.
                if ("store".equals(rmodel.getType())
                    && "presentation".equals(model.getType()) ) {
                    String spackagename = AppSchemaUtil.getPackagename(rmodel, project);
                    if (spackagename.length() > 0) {
                        spackagename = spackagename + "*";
                    }
                    if (!importList.contains(spackagename)) {
                        importList.add(spackagename);
                    }
                } else if (!("store".equals(rmodel.getType()) 
                    && "store".equals(model.getType()) )) {
                    setImportStatement(rmodel, project, importList);
                }
                
                // jfcworkflow_setting_c では jfcparticipant_setting のインポートを除外
                if ("jfcworkflow_setting_c".equals(model.getId())) {
                    // Runs after the recursion, so an entry added there is removed as well. Only
                    // the first matching entry is removed.
                    int ptr = -1;
                    String s;
                    for (int i = 0; i < importList.size(); i++) {
                        s = importList.get(i);
                        if (s.endsWith(".jfcparticipant_setting.*")) {
                            ptr = i;
                            break;
                        }
                    }
                    if (ptr >= 0) {
                        importList.remove(ptr);
                    }
                    return;
                }
            }
        }
    }

    /** 
     * リレーションのパッケージ・クラスのインポートを追加します。
     * リレーションがrefの場合は、参照先のモデル項目がstorerefであればそのリレーションも追加します。
     */
    public static void setImportStatement_relation(
        Model model, Project project, List<String> importList) {
        
        if (model != null && importList != null) {
            // リレーションのパッケージ・クラス
            IModelChoice[] imc = model.getContent();
            if (imc == null) {
                return;
            }
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitem) {
                    Modelitem item = (Modelitem) imc[i];
                    // masterrefの場合はスキップ
                    if (!"masterref".equals(item.getType())) {
                        // An item can carry both a non-ref and a ref relation, so both lookups run
                        // independently.
                        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(item);
                        if (rel != null) {
                            addImportList(project, importList, rel);
                        }
                        // type = ref のリレーションの場合
                        rel = AppSchemaUtil.getRelationTypeIsRef(item);
                        if (rel != null) {
                            addImportList(project, importList, rel);
                            // 参照先のモデル項目がstoreref型であれば、そのモデル項目が
                            // 参照するリレーションもimportする
                            Modelitem ritem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                project, model.getId(), item);
                            if ("storeref".equals(
                                ritem.getType())) {
                                addImportList(
                                    project, importList, 
                                    AppSchemaUtil.getRelationTypeExceptRef(ritem));
                            }
                        }
                    }
                }
            }
        }
    }
    
    /** 
     * リレーションのモデルのパッケージ・クラスのインポートを追加します。
     * @param project
     * @param importList
     * @param rel
     */
    public static void addImportList(
        Project project, List<String> importList, Relation rel) {
        
        // Only relations whose idref resolves to a Model add anything; others leave the list
        // unchanged.
        IRNode node00 = rel.getIdrefAsIRNode();
        if (node00 != null && node00 instanceof Model) {
            Model rmodel00 = (Model) node00;
            addImportList(project, importList, rmodel00);
        }
    }
    
    /**
     * モデルのパッケージ・クラスのインポートを追加します。
     * @param project
     * @param importList
     * @param tmodel
     */
    public static void addImportList(Project project, List<String> importList, Model tmodel) {
        
        // Null or empty package names are skipped; otherwise "package*" is added once, checked
        // with contains.
        String _rpackagename = AppSchemaUtil.getPackagename(tmodel, project);
        if (_rpackagename != null && _rpackagename.length() > 0) {
            _rpackagename = _rpackagename + "*";
            if (!importList.contains(_rpackagename)) {
                importList.add(_rpackagename);
            }
        }
    }
    
    /**
     * 外部結合(foreignKey)のパッケージ・クラスのインポートを追加します。
     */
    public static void setImportStatement_foreignKey(
        Model model, Project project, List<String> importList) {
        
        if (model != null && importList != null) {
            // 外部結合のパッケージ・クラス
            IModelChoice[] imc = model.getContent();
            if (imc == null) {
                return;
            }
            // Skips models already handled in this call, even before the contains check inside
            // addImportList. The idref is cast to Model directly.
            Set<String> processedModelIdSet = new HashSet<String>(); 
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof ForeignKey) {
                    ForeignKey fkey = (ForeignKey) imc[i];
                    Model fmodel = (Model) fkey.getIdrefAsIRNode();
                    // 既にインポート対象となったモデルは取り扱わない
                    if (!processedModelIdSet.contains(fmodel.getId())) {
                        addImportList(project, importList, fmodel);
                        processedModelIdSet.add(fmodel.getId());
                    }
                }
            }
        }
    }
    
    /**
     * modelitem groupのインポートを追加します。
     */
    public static void setImportStatement_itemgroup(
        Model model, Project project, List<String> importList) {
        
        if (model != null && importList != null) {
            // Adds the package of each Modelitemgroup's referenced model, when that reference
            // resolves to a Model and has a non-empty package.
            IModelChoice[] imc = model.getContent();
            if (imc == null) {
                return;
            }
            for (int i = 0; i < imc.length; i++) {
                if (imc[i] instanceof Modelitemgroup) {
                    Modelitemgroup itemg = (Modelitemgroup) imc[i];
                    IRNode node = itemg.getIdrefAsIRNode();
                    if (node != null && node instanceof Model) {
                        Model gmodel = (Model) node;
                        String gpkgname = AppSchemaUtil.getPackagename(gmodel, project);
                        if (gpkgname != null && gpkgname.length() > 0) {
                            gpkgname = gpkgname + "*";
                            if (!importList.contains(gpkgname)) {
                                importList.add(gpkgname);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * データ項目のimportを追加します。
     * @param action
     * @param importList
     */
    public void setImportStatement_dataitem(Action action, List<String> importList) {
        // Adds the package of each data-item model for the action; a null array adds nothing.
        Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action);
        if (rmodels != null) {
            for (int i = 0; i < rmodels.length; i++) {
                Model rmodel = rmodels[i];
                setImportStatement_model(rmodel, importList);
            }
        }
    }
    
    /**
     * モデルのimportを追加します。
     * @param model
     * @param importList
     */
    public void setImportStatement_model(Model model, List<String> importList) {
        // Instance counterpart of addImportList(Project, List, Model) that reads the inherited
        // project field; empty package names are skipped.
        String s;
        String _pkgname = AppSchemaUtil.getPackagename(model, project);
        if (_pkgname != null && _pkgname.length() > 0) {
            s = _pkgname + "*";
            if (!importList.contains(s)) {
                importList.add(s);
            }
        }
    }
    
    /**
     * データ項目のimportを追加します。
     * 更に、各モデルが参照するモデルが存在する場合はそちらのimportも追加します。
     * @param action
     * @param importList
     */
    public void setImportStatement_dataitem_with_refmodel(Action action, List<String> importList) {
        // Like setImportStatement_dataitem, but also adds the package of each model's direct idref
        // target, one level only and without recursion.
        Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action);
        if (rmodels != null) {
            for (int i = 0; i < rmodels.length; i++) {
                Model rmodel = rmodels[i];
                setImportStatement_model(rmodel, importList);
                IRNode node = rmodel.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    Model rmodel0 = (Model) node;
                    setImportStatement_model(rmodel0, importList);
                }
            }
        }
    }

    public void setImportStatement_condition(Action action, List<String> importList) {
        // Imports the packages of the condition models chosen by getConditionlistModel, skipping
        // null entries.
        Model rmodels[] = getConditionlistModel(action);
        if (rmodels != null) {
            for (int i = 0; i < rmodels.length; i++) {
                if (rmodels[i] != null) {
                    setImportStatement_model(rmodels[i], importList);
                }
            }
        }
    }
    
    private Model[] getConditionlistModel(Action action) {
        // Lists the condition model, then the condition presentation model. When neither exists,
        // it falls back to the action's idref node cast to Model, which may itself be null; that
        // is why the caller checks each element.
        java.util.List<Model> rmodelList = new java.util.ArrayList<Model>();
        Model cmodel = AppSchemaUtil.getConditionModel(project, action); 
        Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
        if (cmodel != null) {
            rmodelList.add(cmodel);
        }
        if (cpmodel != null) {
            rmodelList.add(cpmodel);
        }
        if (rmodelList.size() == 0) {
            rmodelList.add((Model) action.getIdrefAsIRNode());
        }
        return rmodelList.toArray(new Model[]{});
    }

    /**
     * メール送信時に使用されるモデルのインポートを追加します。
     * @param action
     * @param importList
     */
    public void setImportStatement_sendmail(Action action, List<String> importList) {
        // Adds the package of every sendmail target that resolves to a Model. The model variable
        // is declared outside the loop, but the contains check keeps each package to a single
        // entry.
        Sendmail sendmails[] = AppSchemaUtil.getSendmailAll(action);
        if (sendmails == null) {
            return;
        }
        String s =  null;
        String _pkgname = null;
        Sendmail sendmail;
        Model model = null;
        for (int i = 0; i < sendmails.length; i++) {
            sendmail = sendmails[i];
            IRNode node = sendmail.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                model = (Model) node;
            }
            if (model != null) {
                _pkgname = AppSchemaUtil.getPackagename(model, project);
                if (_pkgname != null && _pkgname.length() > 0) {
                    s = _pkgname + "*";
                    if (!importList.contains(s)) {
                        importList.add(s);
                    }
                }
            }
        }
    }

    /**
     * initdb パッケージのインポートを追加します。
     * 
     * @param action
     * @param importList
     */
    public void setImportStatement_initdb_package(Action action, List<String> importList) {

        // Appends unconditionally, with no contains check, unlike the other builders; a second
        // call adds a second identical entry. The action argument is not read.
        String s = project.getPackage() + ".initdb.*";
        importList.add(s);
    }
    
    public void setImportStatement_jasperreports(Action action, List<String> importList) {
        // Collects prints from the action itself. For a showList action that has a PrintAll
        // command, it also collects the prints of the same model's show action.
        List<Print> prints = new ArrayList<Print>();

        Print[] printAssociateWithAction = AppSchemaUtil.getPrint(action);
        if (printAssociateWithAction != null && printAssociateWithAction.length > 0) {
            prints.addAll(Arrays.asList(printAssociateWithAction));
        }
        if ("showList".equals(action.getType())
            && AppSchemaUtil.hasCommand(project, action, "PrintAll")) {
            Model smodel = null;
            IRNode node = action.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model) node;
            }
            if (smodel != null) {
                Action showAction = AppSchemaUtil.getActionByModelIdAndType(
                    project, smodel.getId(), "show");
                if (showAction != null) {
                    printAssociateWithAction = AppSchemaUtil.getPrint(showAction);
                    if (printAssociateWithAction != null && printAssociateWithAction.length > 0) {
                        prints.addAll(Arrays.asList(printAssociateWithAction));
                    }
                }
            }
        }

        if (prints.size() == 0) {
            return;
        }

        // As soon as one print's layout uses the jasperreports library, the five JasperReports
        // imports are added once and the loop stops. Prints without a Printlayout are skipped.
        for (Print print : prints) {
            IRNode node = print.getIdrefAsIRNode();
            if (node == null || !(node instanceof Printlayout)) {
                continue;
            }
            Printlayout printlayout = (Printlayout) node;
            if (!"jasperreports"
                .equals(printlayout.getUselibrary())) {
                continue;
            }
            importList.add("net.sf.jasperreports.engine.*");
            importList.add("net.sf.jasperreports.engine.data.JRXmlDataSource");
            importList.add("net.sf.jasperreports.engine.query.JRXPathQueryExecuterFactory");
            importList.add("net.sf.jasperreports.engine.util.JRLoader");
            importList.add("net.sf.jasperreports.engine.export.*");
            break;
        }
    }

    /**
     * 生成するクラスのパッケージ名を返します。
     */
    public String getPackage() {

        // Returns null when the project has no package; otherwise the project package, a dot and
        // the subpackage. For example "com.ex" and "order" give "com.ex.order".
        if (project.getPackage() == null) {
            return null;
        }
        return project.getPackage() + "." + getSubpackageNameAsJavaRule();
    }

    public static String createProperId(Action action) {
        // Null action gives null. For types ending in "-master", only those starting with
        // "showList" produce an id, with "showList" in the id replaced by "Master" through
        // StringUtil.replace; other -master types give null. All other types return the id
        // unchanged.
        if (action == null) {
            return null;
        }
        String id = action.getId();
        String type = action.getType();
        if (type.endsWith("-master")) {
            if (!type.startsWith("showList")) {
                return null;
            }
            id = StringUtil.replace(id, "showList", "Master");
        }
        return id;
    }

    /**
     * Actionクラスの完全名称（パッケージ＋クラス名）を返します。
     * パッケージは、参照先モデル（storeモデルがあればstoreモデル）のIDをもとに決定します。
     */
    public static String createActionClassname(String id, Action action, Project project) {
        
        // Builds package + ".struts." + model id + "." + class name. The model id is the store
        // model of the action's idref model when one exists, otherwise the idref model itself.
        // When the idref is not a Model, that segment and its dot are left out.
        String packagename = project.getPackage();
        String modelname = "";
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model model = (Model) node;
            Model smodel = AppSchemaUtil.getStoreModel(model);
            if (smodel == null) {
                smodel = model;
            }
            modelname = (smodel != null) ? smodel.getId() : "";
            modelname = modelname + ".";
        }
        StringBuilder classname = new StringBuilder(packagename);
        classname.append(".struts.");
        classname.append(modelname);
        String _classtype = action.getStrutsclasstype();
        // A configured strutsclasstype containing a dot after its first character replaces the
        // whole name. One without a dot is appended after the model segment with no "Action"
        // suffix.
        if (_classtype != null && _classtype.length() > 0) {
            if (_classtype.indexOf(".") > 0) {
                classname = new StringBuilder(_classtype);
            } else {
                classname.append(_classtype);
            }
        } else {
            // Without strutsclasstype, -master actions use the id argument and others use the
            // action's own id, each passed through capFirst and followed by "Action". For example
            // "com.ex", model "order" and id "showOrder" give "com.ex.struts.order." +
            // capFirst("showOrder") + "Action".
            if (action.getType().endsWith("-master")) {
                classname.append(capFirst(id));
            } else {
                classname.append(capFirst(action.getId()));
            }
            classname.append("Action");
        }
        return classname.toString();
    }
    
    /**
     * @see {@link #createActionClassname(String, Action, Project)}
     */
    public static String createControllerClassname(String id, Action action, Project project) {
        // Same rules as createActionClassname, but with the ".controller." segment and the
        // "Controller" suffix.
        String packagename = project.getPackage();
        String modelname = "";
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model model = (Model) node;
            Model smodel = AppSchemaUtil.getStoreModel(model);
            if (smodel == null) {
                smodel = model;
            }
            modelname = (smodel != null) ? smodel.getId() : "";
            modelname = modelname + ".";
        }
        StringBuilder classname = new StringBuilder(packagename);
        classname.append(".controller.");
        classname.append(modelname);
        String _classtype = action.getStrutsclasstype();
        if (_classtype != null && _classtype.length() > 0) {
            if (_classtype.indexOf(".") > 0) {
                classname = new StringBuilder(_classtype);
            } else {
                classname.append(_classtype);
            }
        } else {
            if (action.getType().endsWith("-master")) {
                classname.append(capFirst(id));
            } else {
                classname.append(capFirst(action.getId()));
            }
            classname.append("Controller");
        }
        return classname.toString();
    }

    /** 主キー名を取得します。複合キーの場合はセパレータで連結します。 */
    public static String createPkeyname(Map<String, Map<String, String>> compositeKeyMap) {
        // A null or empty map means a single plain key named "id".
        if (compositeKeyMap == null || compositeKeyMap.size() == 0) {
            return "id";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = compositeKeyMap.keySet().iterator();
        int countOfModel = 0;
        // Joins every key name of every model with PKEY_SEPARATOR(), models first and then names,
        // each in their map's iteration order. For example {m1:{a,b}, m2:{c}} gives a, b and c
        // separated twice. A model with no names still causes a separator before the next model,
        // so {m1:{}, m2:{c}} gives the separator followed by c.
        while (it.hasNext()) {
            if (countOfModel > 0) {
                sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
            String modelId = it.next();
            Map<String, String> _map = compositeKeyMap.get(modelId);
            Set<String> nameSet = _map.keySet();
            if (nameSet != null && nameSet.size() > 0) {
                String[] pkeys = nameSet.toArray(new String[]{});
                for (int i = 0; i < pkeys.length - 1; i++) {
                    sb.append(pkeys[i]);
                    sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                }
                sb.append(pkeys[pkeys.length - 1]);
            }
            countOfModel++;
        }
        return sb.toString();
    }

    /**
     * ファイル名が、画像ファイルを指していれば true を返します。
     * 
     */
    public static boolean isGraphicData(String s) {
        // The suffix test is case-sensitive, so "logo.PNG" is not treated as an image and null
        // returns false.
        boolean ret = false;
        if (s != null) {
            if (s.endsWith(".gif") || s.endsWith(".png")
                || s.endsWith(".jpg") || s.endsWith(".jpeg")) {
                ret = true;
            }
        }
        return ret;
    }

    public static String getEncoding(Project project) {
        String enc = project.getEncoding();
        if (enc == null || enc.length() == 0) {
            // Falls back to the JVM's file.encoding system property when the project sets none.
            enc = System.getProperty("file.encoding");
        }
        return enc;
    }
    
    public static String getWebEncoding(Project project) {
        // Falls back from web encoding to project encoding, then to "UTF-8", so the result is
        // never null or empty.
        String enc = project.getWebencoding();
        if (enc == null || enc.length() == 0) {
            enc = project.getEncoding();
        }
        if (enc == null || enc.length() == 0) {
            enc = "UTF-8";
        }
        return enc;
    }

    public String gLoggerReady(String classname) {
        // Emits an indented doc-comment line with the "comment.logger" text, then a private static
        // final Log4j logger field for the given class, then a blank line. The generated class
        // must import LogManager and Logger.
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("/" + "*" + "* " + rman.getValue("comment.logger") + " *" + "/");
        sb.append(CR);
        sb.append("    ");
        sb.append("private final static Logger logger = ");
        sb.append("LogManager.getLogger(");
        sb.append(classname);
        sb.append(".class.getName());");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * SimpleDateFormatの初期化コードを取得します。デフォルトの変数名を使用します。
     * 
     * @param project
     * @param type JFCタイプ（time、dateTime、date）
     * @return
     */
    public static String getSimpleDateFormatDefinition(Project project, String type) {
        // Uses the standard variable name for the type, for example "date" gives fmt_d.
        return getSimpleDateFormatDefinition(
            project, getSimpleDateFormatStandardVariableName(type), type);
    }
    
    /**
     * SimpleDateFormatの初期化コードを取得します。
     * 
     * @param project
     * @param var SimpleDateFormat の変数名
     * @param type JFCタイプ（time、dateTime、date）
     * @return
     */
    public static String getSimpleDateFormatDefinition(Project project, String var, String type) {
        // Emits one statement such as SimpleDateFormat fmt_d = new SimpleDateFormat("<pattern>",
        // JFCUtils.createLocale(p.locale));. The pattern comes from DbTypeManager for the project
        // environment. The emitted code expects a variable p with a locale field in scope. A null
        // var falls back to the standard name.
        Environment environment = project.getEnvironment();
        if (var == null) {
            var = getSimpleDateFormatStandardVariableName(type);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SimpleDateFormat ");
        sb.append(var);
        sb.append(" = ");
        sb.append("new SimpleDateFormat(\"");
        sb.append(DbTypeManager.getSimpleDateFormatString(environment, type));
        sb.append("\"");
        sb.append(", JFCUtils.createLocale(p.locale)");
        sb.append(");");
        return sb.toString();
    }
    
    public static String getSimpleDateFormatStandardVariableName(String type) {
        // Matching is case-sensitive: "datetime" gets no name and returns "".
        String var = null;
        if ("date".equals(type)) {
            var = "fmt_d";
        } else if ("time".equals(type)) {
            var = "fmt_t";
        } else if ("dateTime".equals(type)) {
            var = "fmt_dt";
        } else {
            var = "";
        }
        return var;
    }
    
    /**
     * JFC型に対応してjava.sql.Date等に変換する際に呼び出すメソッドを取得します。
     * 
     * @param type
     * @return
     */
    public static String getProperSQLDateTimeConv(String type) {
        // Returns only the method name, without parentheses, so the caller appends the argument
        // list. Types are matched case-sensitively, and anything else gives "".
        String ret = null;
        if ("date".equals(type)) {
            ret = "DateTimeUtil.getSQLDate";
        } else if ("time".equals(type)) {
            ret = "DateTimeUtil.getSQLTime";
        } else if ("dateTime".equals(type)) {
            ret = "DateTimeUtil.getSQLTimestamp";
        } else {
            ret = "";
        }
        return ret;
    }
    
    /**
     * 文字列で表された日付データを日付型へ変換するためのメソッド名を取得します。
     * 
     * @param type
     * @return
     */
    public static String getProperStr2DateTimeConvMethodname(String type) {
        // Case-sensitive like getProperSQLDateTimeConv. date uses plain getDate while time and
        // dateTime use the WithFormat variants; unknown types give "".
        String ret = null;
        if ("date".equals(type)) {
            ret = "DateTimeUtil.getDate";
        } else if ("time".equals(type)) {
            ret = "DateTimeUtil.getTimeWithFormat";
        } else if ("dateTime".equals(type)) {
            ret = "DateTimeUtil.getDateTimeWithFormat";
        } else {
            ret = "";
        }
        return ret;
    }

    /**
     * Filled on the first call to getInvalidMark and then reused for the lifetime of the class.
     * Later project arguments do not change it.
     */
    private static String invalidMark = null;

    /**
     * 無効値を示すマーク文字列を返します。
     * 
     */
    public static String getInvalidMark(Project project) {
        // A CompatibilityManager resource key, when present, wins over the project environment's
        // own invalid mark.
        if (invalidMark == null) {
            CompatibilityManager man = CompatibilityManager.getInstance();
            if (man.isExistResourceKey("jp.dravovio.jfc.gen.JavaSourceGenerator.invalidMark")) {
                String s = man.getStringValue(
                    "jp.dravovio.jfc.gen.JavaSourceGenerator.invalidMark");
                invalidMark = s;
            } else {
                Environment env = project.getEnvironment();
                invalidMark = env.getInvalidMark();
            }
        }
        return invalidMark;
    }
    
    /**
     * 整数型表現でバージョンを返します。
     */
    public static int getVersionAsInt(Project project) {
        // The version is parsed as a double and truncated toward zero, so "3.7" gives 3 and "-2.5"
        // gives -2. Text that does not parse gives -1; only NumberFormatException is caught.
        String version = project.getVersion();
        int ret = 0;
        try {
            ret = (int) Double.parseDouble(version);
        } catch (NumberFormatException e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * HibernateのQuery#setXXX（パラメータ設定）のメソッド名を取得します。
     * 
     * @param type
     * @return
     */
    public static String getHibernateQuerySetMethod(String type) {
        // Null or empty type gives "" rather than a method name.
        if (type == null || type.length() == 0) {
            return "";
        }
        // Array types use the element type's setter, so "int[]" maps like "int".
        if (type.endsWith("[]")) {
            type = type.substring(0, type.length() - 2);
        }
        for (int i = 0; i < SourceGeneratorUtil.basicType.length; i++) {
            if (SourceGeneratorUtil.basicType[i].equals(type)) {
                return JavaSourceGenerator.hibernate_query_set_method[i];
            }
        }
        if (type.equals("date")) {
            return "setDate";
        } else if (type.equals("time")) {
            return "setTime";
        } else if (type.equals("dateTime")) {
            return "setTimestamp";
        }
        // Every unmatched type, including "string" and model-specific types, is bound as a string.
        return "setString";
    }

    public static void putAnnotation(StringBuilder sb, String anot, String basetab) {
        // Writes the indent, the annotation and a line break, so the annotation sits on its own
        // line above the member that follows.
        sb.append(basetab);
        sb.append(anot);
        sb.append(CR);
    }

    protected Set<String> gSetTargetItem(Model model) {
        // The item names come from TargetitemGenerator, using the model and its "list" counterpart
        // as the source. A subclass changes the second model by overriding
        // getTargetModel4gSetTargetItem.
        Model lmodel = getTargetModel4gSetTargetItem(model);
        TargetitemGenerator tgen = new TargetitemGenerator();
        return tgen.createListTargetitems(project, model, lmodel);
    }

    /** ターゲット項目を作成する場合のターゲットとなるモデルを取得します。 */
    protected Model getTargetModel4gSetTargetItem(Model model) {

        // Hook for subclasses; by default it picks the list model with the same id.
        return AppSchemaUtil.getModel(project, model.getId(), "list"); 
    }
    
    protected void gSetTargetItem4pbean(
        Set<String> targetItemSet, StringBuilder sb, String basetab) {
        
        gCreateTargetItemSet(targetItemSet, sb, basetab);
        sb.append(basetab);
        sb.append("pbean.setParameter(");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("ProcessBean.TargetItemSetParamName, _targetItemSet);");
        sb.append(CR);
    }

    protected void gCreateTargetItemSet(
        Set<String> targetItemSet, StringBuilder sb, String basetab) {

        // Uses the default variable names, and with is_copy false reduces each item to its child
        // part.
        gCreateTargetItemSet(targetItemSet, sb, basetab, 
            "_targetItem", "_targetItemSet", false);
    }
    
    protected void gCreateTargetItemSet(
        Set<String> targetItemSet, StringBuilder sb, String basetab, 
        String array_varname, String set_varname, boolean is_copy) {

        sb.append(basetab);
        sb.append("// " + rman.getValue("struts.comment.settargetitem.pbean"));
        sb.append(CR);
        sb.append(basetab);
        sb.append("final String[] " + array_varname + " = {");
        sb.append(CR);
        Iterator<String> it = targetItemSet.iterator();
        while (it.hasNext()) {
            sb.append(basetab + "    ");
            sb.append("\"");
            // Without copy mode, each name is cut down to the part AppSchemaUtil.getChildPart
            // returns; in copy mode it is written unchanged.
            if (!is_copy) {
                sb.append(AppSchemaUtil.getChildPart(it.next()));
            } else {
                sb.append(it.next());
            }
            sb.append("\"");
            if (it.hasNext()) {
                sb.append(",");
            }
            sb.append(CR);
        }
        sb.append(basetab);
        sb.append("};");
        sb.append(CR);
        sb.append(basetab);
        sb.append(
            "HashSet<String> " + set_varname + " = new HashSet<String>(Arrays.asList(" 
                + array_varname + "));");
        sb.append(CR);
    }

    /**
     * サービスオブジェクト名を取得します。<br/>
     * idrefがnullの場合は "Service" を返します。
     */
    public static String getServiceObjectName(Action action) {
        
        // Example: idref "order" gives "orderService"; a null idref gives just "Service".
        String id = action.getIdref();
        if (id == null) {
            id = "";
        }
        return id + "Service";
    }
    
    /**
     * サービスクラス名を取得します。<br/>
     *
     */
    public static String getServiceClassName(Action action) {
        
        // Same idref as getServiceObjectName but passed through capFirst for use as a type name.
        String id = action.getIdref();
        if (id == null) {
            id = "";
        }
        return capFirst(id) + "Service";
    }
    
    public static String getGetterServiceClassName(Action action) {
        // Returns a getter call expression including "()", ready to be embedded in generated code.
        String id = action.getIdref();
        if (id == null) {
            id = "";
        }
        return "get" + capFirst(id) + "Service()";
    }

    /**
     * キャッシュのデータ数を取得します。常に -1 を返します。
     * 
     * @param action
     * @return
     */
    public static int getCacheSize(Action action) {
        int cachesize = -1;
        return cachesize;
    }

    protected static int getMaxOption(Page page) {
        // A null page gives 10.
        int maxsize = 10;
        if (page == null) {
            return maxsize;
        }
        String _option = page.getOption();
        if (_option != null && _option.length() > 0) {
            // Tokens are split on commas and spaces, and the largest one wins, with 10 as the
            // floor. For example "5, 20, 50" gives 50 and "3,5" gives 10.
            StringTokenizer st = new StringTokenizer(_option, ", ");
            while (st.hasMoreTokens()) {
                int t = StringUtil.intValue(st.nextToken());
                maxsize = Math.max(t, maxsize);
            }
        } else {
            // Without an option string the page size is used directly, and it may be smaller than
            // 10.
            maxsize = page.getSize();
        }
        return maxsize;
    }

    @Override
    protected String getGeneratorClassName() {
        // Setting the system property to any value makes process() put a "// genclassname:" line
        // naming the concrete generator at the top of every file.
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "// genclassname:" + this.getClass().getName() + CR;
        } else {
            return "";
        }
    }
    
    protected static String getSQLObjectMethodname(String type) {
        // Case-insensitive, unlike getProperSQLDateTimeConv; other types give null rather than "".
        if ("time".equalsIgnoreCase(type)) {
            return "DateTimeUtil.getSQLTime";
        } else if ("dateTime".equalsIgnoreCase(type)) {
            return "DateTimeUtil.getSQLTimestamp";
        } else if ("date".equalsIgnoreCase(type)) {
            return "DateTimeUtil.getSQLDate";
        }
        return null;
    }
    
    /**
     * 指定された式に含まれる最初のモデル項目名を返します。
     * 
     * @param expr ${}で表現されるモデル項目を含む式
     * @return 存在しない場合は空文字
     */
    public static String getFirstModelitemNameInExpression(String expr, Model model) {
        // Takes the first name found by getModelitemNameInExpression, in expression order, or ""
        // when there is none.
        String ret[] = getModelitemNameInExpression(expr, model);
        if (ret == null || ret.length == 0) {
            return "";
        }
        return ret[0];
    }

    /**
     * expr を評価対象の式とみなし、式に含まれるモデル項目名を返します。
     * 
     * 引数で渡されたモデルに存在しない項目名は含まれません。
     * 
     * @param expr ${}で表現されるモデル項目を含む式
     * @return 式に含まれる順番に詰めた文字列配列
     */
    public static String[] getModelitemNameInExpression(String expr, Model model) {
        
        // Scans for ${...} placeholders and collects the text inside each one, in order and
        // keeping repeats. "${a}+${a}" gives [a, a] when a exists. A '$' not followed by '{' is
        // ignored. Braces do not nest.
        List<String> list = new ArrayList<String>();
        StringBuilder var = null;
        boolean varMode = false;
        int length = expr.length();
        for (int i = 0; i < length; i++) {
            char c = expr.charAt(i);
            if (c == '$') {
                // check next char
                if (i + 1 < length && expr.charAt(i + 1) == '{') {
                    i++;
                    varMode = true;
                }
            } else if (c == '}' && varMode && var != null) {
                String itemname = var.toString();
                // Only one suffix is stripped: an id suffix, or #content, or #array. For example
                // "qty#content" becomes "qty".
                String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(itemname);
                if (idsuffix != null && itemname.endsWith(idsuffix)) {
                    itemname = itemname.substring(0, itemname.length() - idsuffix.length());
                } else if (itemname.endsWith("#content")) {
                    itemname = itemname.substring(0, itemname.length() 
                        - "#content".length());
                } else if (itemname.endsWith("#array")) {
                    itemname = itemname.substring(0, itemname.length() 
                        - "#array".length());
                }

                // Names starting with an aggregate operator call, such as "sum(", are not item
                // names and are left out, as are names the model does not contain.
                if (!isIncludeWagbyOperator(itemname)) {
                    Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
                    if (mitem != null) {
                        list.add(itemname);
                    }
                }
                varMode = false;
                var = null;
            } else {
                if (varMode) {
                    if (var == null) {
                        var = new StringBuilder();
                    }
                    var.append(c);
                }
            }
        }
        return list.toArray(new String[]{});
    }

    /**
     * 計算式をJavaの式に変換します。
     */
    public static String parsePlaceHolder(String cnt, Model model) throws IllegalArgumentException {
        // The three overloads default the prefix and the project to null; without a project, "p;"
        // references cannot switch to the presentation model.
        return parsePlaceHolder(cnt, model, null, null);
    }

    /**
     * 計算式をJavaの式に変換します。
     */
    public static String parsePlaceHolder(String cnt, Model model, Project project) 
        throws IllegalArgumentException {
            
        return parsePlaceHolder(cnt, model, null, project);
    }

    /**
     * 計算式をJavaの式に変換します。
     */
    public static String parsePlaceHolder(String cnt, Model model, String pi) 
        throws IllegalArgumentException {
            
        return parsePlaceHolder(cnt, model, pi, null);
    }

    /**
     * 
     * calculate 要素の内容からJavaの式を取得します。
     * 
     * p;xxx という参照はプレゼンテーションモデルの項目として変換します。
     * 
     * @param cnt 計算式
     * @param model コンテキストとなるモデル
     * @param pi 補完するプレフィクス
     * @param project プロジェクト
     * @return 変換された計算式文字列
     */
    public static String parsePlaceHolder(String cnt, Model model, String pi, Project project)
        throws IllegalArgumentException {

        if (cnt == null || cnt.length() == 0) {
            return "";
        }
        
        int length = cnt.length();
        
        // Normalises the prefix: blank becomes "", values starting with "PI:" or "_" are kept, and
        // anything else becomes "PI:prefix=" + value. For example "form." becomes
        // "PI:prefix=form.".
        if (StringUtils.isBlank(pi)) {
            pi = "";
        } else if (pi.startsWith("PI:") || pi.startsWith("_")) { 
            // PI: あるいは _ から始まるものはそのまま利用
        } else {
            pi = "PI:prefix=" + pi;
        }

        // 式を文で分割します（引用符内の ";" と "p;" は区切りとみなさない）
        List<String> lines = new ArrayList<String>();
        // One flag is toggled by both quote characters, and a ';' directly after 'p' never splits.
        // This keeps the "${p;item}" presentation reference inside one statement.
        boolean ignore = false;
        StringBuilder buf = new StringBuilder();
        char c;
        for (int i = 0; i < length; i++) {
            c = cnt.charAt(i);
            buf.append(c);
            if (c == '"' || c == '\'') {
                ignore = !ignore;
            } else if (c == ';' && i > 0 && cnt.charAt(i - 1) != 'p' && !ignore) {
                String _s = buf.toString();
                lines.add(_s.substring(0, _s.length() - 1));
                buf = new StringBuilder();
            }
        }

        // The text after the last separator becomes the final statement only if it is not empty.
        // "a;b;" yields two statements, and the joined output has no trailing ';'.
        if (buf.toString().length() > 0) {
            lines.add(buf.toString());
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                sb.append(";");
            }
            String line = lines.get(i);
            // Each statement is first checked for a whole-statement function replacement, then
            // converted; results are rejoined with ";".
            line = convertFunction(line);
            sb.append(parsePlaceHolder0(line, model, pi, project));
        }

        return sb.toString();
    }

    private static String convertFunction(String s) {
        String ret = s;
        // Replaces only a statement that equals the left column exactly. For example
        // "SKIPUPDATETIME()" becomes JFCUtils.skipUpdatetime(p), but the same text with
        // surrounding spaces or other code is left as it is.
        String functions[][] = {
            {"SKIPUPDATETIME()", "JFCUtils.skipUpdatetime(p)",}

        };
        for (int i = 0; i < functions.length; i++) {
            if (s.equals(functions[i][0])) {
                ret = functions[i][1];
                break;
            }
        }
        return ret;
    }

    /**
     * @param cnt calculate 要素の内容
     * @param model コンテキストとなるモデル
     * @param pi 補完するプレフィクス
     * @param project プロジェクト
     * @return 変換された式
     */
    private static String parsePlaceHolder0(String cnt, Model model, String pi, Project project)
        throws IllegalArgumentException {

        // Converts one statement. It splits off an assignment target, replaces each ${...} on the
        // right side with a getter chain, and wraps the result in a setter call when there was a
        // target.
        if (cnt == null || cnt.length() == 0) {
            return "";
        }
        
        // 先にcntに含まれる ISEMPTY 条件を解析しておく
        if (cnt.indexOf("ISEMPTY") >= 0) {
            // ISEMPTY conditions are rewritten first, so the placeholder scan below sees the
            // rewritten text.
            cnt = HelperGenerator_calc_operation.preprocess_conv_isempty(cnt, model);
        }

        int length = cnt.length();
        
        // 式の中から setter パターンを取り出します
        String setterExp = null;
        // For "${total} = ${price} * 2", the target becomes "${total}" and only "${price} * 2" is
        // scanned for getters.
        int separatePoint = separateExpressionByEqaul(cnt);
        if (separatePoint >= 0) {
            setterExp = cnt.substring(0, separatePoint).trim();
            cnt = cnt.substring(separatePoint + 1).trim();
            length = cnt.length();
        }

        StringBuilder exp = new StringBuilder();
        StringBuilder var = null;
        boolean varMode = false;
        
        // The presentation model is looked up only when a project is given; otherwise "p;"
        // references fall back to the context model.
        Model pmodel = (project != null) ? AppSchemaUtil.getPresentationModel(project, model) : null;
        Model targetmodel = model;
        
        for (int i = 0; i < length; i++) {
            char c = cnt.charAt(i);
            if (c == '$') {
                // check next char
                if (i + 1 < length) {
                    // A '$' not followed by '{' is copied as is, but a '$' at the very end of the
                    // statement is dropped.
                    if (cnt.charAt(i + 1) == '{') {
                        i++;
                        varMode = true;
                    } else {
                        exp.append(c);
                    }
                }
            } else if (c == '}' && varMode && var != null) {
                
                String itemname = var.toString();
                
                // "p;" で始まる場合はプレゼンテーションモデルを参照します
                if (itemname.startsWith("p;")) {
                    // The "p;" is removed before the item lookup. When there is no presentation
                    // model, the target stays the context model.
                    itemname = itemname.substring("p;".length());
                    if (pmodel != null) {
                        targetmodel = pmodel;
                    }
                } else {
                    targetmodel = model;
                }
                
                boolean mode_content = false;
                String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(itemname); 
                
                if(idsuffix != null && itemname.endsWith(idsuffix)) { // + .id など
                    itemname = itemname.substring(0, 
                        itemname.length() - idsuffix.length());
                    
                } else if(itemname.endsWith("#content")) { // + #content
                    itemname = itemname.substring(0, 
                        itemname.length() - "#content".length());
                    
                    // #content asks for the display text of a coded item rather than its stored
                    // value, which selects the branch further down.
                    mode_content = true;
                    
                } else if(itemname.endsWith("#array")) { // + #array
                    itemname = itemname.substring(0, 
                        itemname.length() - "#array".length());
                }

                if(isIncludeWagbyOperator(itemname)) {
                    // An operator inside a placeholder is only logged; conversion continues and
                    // still emits a getter for the text.
                    logger.error(rman.getValue("error.parse.cnt.wagbyoperator", cnt));
                }
                
                Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
                if(mitem == null) {
                    // Falls back to a primary-key name of a referenced model. When that also
                    // fails, an error naming the expression, item and model is logged, and
                    // generation continues with no item.
                    mitem = AppSchemaUtil.withRefmodelPrimaryKeyName(itemname, model, project);
                    if(mitem == null) {
                        if(model != null) {
                            Object[] o = new Object[] {
                                cnt, itemname, model.getId()
                            };
                            logger.error(rman.getValue("error.parse.cnt.mitem.notfound", o));
                        }
                    }
                }
                
                if(targetmodel == null) {
                    // With neither a context model nor a presentation model, the whole statement
                    // converts to "", discarding what was built so far.
                    return "";
                }
                String m_id = targetmodel.getId();
                String pm_id = (pmodel != null) ? pmodel.getId() : "";
                String m_name = itemname;
                // Qualified names switch the id to their parent part and the getter to their child
                // part, both for the main id and for the presentation id.
                if (AppSchemaUtil.hasChildPart(itemname)) {
                    m_id = AppSchemaUtil.getParentPart(itemname);
                    pm_id = m_id;
                    m_name = AppSchemaUtil.getChildPart(itemname);
                }
                
                Relation rel = AppSchemaUtil.getRelation(mitem);
                String reltype = rel != null ? AppSchemaUtil.getRelationType(rel, project) : null;
                if (mode_content) {
                    if(reltype != null) {
                        String pm_id2 = pm_id;
                        // In "PI:mid=" mode, a qualified item whose parent matches the start of
                        // the given id reads from that id instead.
                        if(pi.startsWith("PI:mid=")) {
                            String _pm_id2 = pi.substring("PI:mid=".length());
                            if (AppSchemaUtil.hasChildPart(itemname) && _pm_id2.startsWith(m_id)) {
                                pm_id2 = _pm_id2;
                            }
                        }
                        // Check-box relations render all selected codes through
                        // setMasterCodeMultipleAsString with the item's class. In "PI:mid=" mode
                        // the value comes from a variable named values, which the generated code
                        // must provide.
                        if("check".equals(reltype)) {
                            String ppackagename = AppSchemaUtil.getPackagename(pmodel, project);
                            Modelitem pmitem = AppSchemaUtil.getModelitem(itemname, pmodel);
                            String pmitemclassname = AppSchemaUtil.getModelitemClassname(pmitem);
                            exp.append("PresentationPHelper.setMasterCodeMultipleAsString(");
                            if(pi.startsWith("PI:mid=")) {
                                exp.append("values");
                            } else {
                                exp.append(pm_id + getterFullMethod(m_name));
                            }
                            exp.append(" ,").append(ppackagename).append(pmitemclassname).append(".class");
                            exp.append(")");
                        } else {
                            // Other relation types emit a conditional: the content of the single
                            // selected code when both the value and its lookup are non-null,
                            // otherwise "".
                            exp.append("((").append(pm_id2 + getterFullMethod(m_name));
                            exp.append(" != null && ");
                            exp.append("PresentationPHelper.setMasterRadioCodeSingle(");
                            exp.append(pm_id2 + getterFullMethod(m_name));
                            exp.append(") != null");
                            exp.append(") ? ");
                            exp.append("PresentationPHelper.setMasterRadioCodeSingle(");
                            exp.append(pm_id2 + getterFullMethod(m_name));
                            exp.append(")");
                            exp.append(".getContent()");
                            exp.append(" : \"\")");
                        }
                        
                    } else {
                        // #content on an item without a relation emits a bare s, which the
                        // generated code must define.
                        exp.append("s");
                    }
                    
                } else {
                    // Without content mode the prefix decides the form. Blank gives the model id
                    // and getter; "PI:prefix=X" puts X in front; "PI:mid=Y" uses VARNAME(Y) for
                    // qualified items; "PI:var=V" emits just V; any other prefix is put in front
                    // as is.
                    if (StringUtils.isBlank(pi)) {
                        exp.append(m_id + getterFullMethod(m_name));
                    } else if (pi.startsWith("PI:prefix=")) {
                        String prefix = pi.substring("PI:prefix=".length());
                        exp.append(prefix + m_id + getterFullMethod(m_name));
                    } else if(pi.startsWith("PI:mid=")) {
                        if (AppSchemaUtil.hasChildPart(itemname)) {
                            m_id = pi.substring("PI:mid=".length());
                            exp.append(VARNAME(m_id) + getterFullMethod(AppSchemaUtil.getChildPart(itemname)));
                        } else {
                            exp.append(m_id + getterFullMethod(m_name));
                        }
                    } else if(pi.startsWith("PI:var=")) {
                        String varname = pi.substring("PI:var=".length());
                        exp.append(varname);
                    } else {
                        exp.append(pi + m_id + getterFullMethod(m_name));
                    }
                }
                
                varMode = false;
                var = null;
                
            } else {
                if (varMode) {
                    if (var == null) {
                        var = new StringBuilder();
                    }
                    var.append(c);
                } else {
                    exp.append(c);
                }
            }
        }
        
        if (setterExp != null) {
            // The assignment target must be exactly one "${...}" placeholder naming an item of the
            // context model; anything else throws IllegalArgumentException carrying the target
            // text.
            if (!setterExp.startsWith("${") || !setterExp.endsWith("}")) {
                throw new IllegalArgumentException(setterExp);
            }
            setterExp = setterExp.substring(2, setterExp.length() - 1);
            String idsuffix = AppSchemaUtil.getIdSuffixPartInExpr(setterExp);
            if (idsuffix != null && setterExp.endsWith(idsuffix)) {
                setterExp = setterExp.substring(0, setterExp.length() - idsuffix.length());
            } else if (setterExp.endsWith("#content")) {
                setterExp = setterExp.substring(0, setterExp.length() 
                    - "#content".length());
            } else if (setterExp.endsWith("#array")) {
                setterExp = setterExp.substring(0, setterExp.length() 
                    - "#array".length());
            }
            Modelitem mitem = AppSchemaUtil.getModelitem(setterExp, model);
            if (mitem == null) {
                throw new IllegalArgumentException(setterExp);
            } else {
                if (AppSchemaUtil.hasChildPart(mitem.getName())) {
                }

                // Wraps the converted value as an argument: prefix, model id, "." and the setter
                // name in front, ")" behind.
                exp.insert(0, pi + model.getId() + "." + setterMethod(setterExp) + "(");
                exp.append(")");
            }
        }

        return exp.toString();
    }

    /**
     * 式が評価結果の代入を含む場合に、式を setter 部分と値の部分に分ける位置を返します。
     * @param cnt 式
     * @return 代入の "=" が含まれる場合はその位置を返します。
     * 含まれない場合は-1を返します。
     */
    public static int separateExpressionByEqaul(String cnt) {
        // Returns the first '=' outside quotes that is not part of "==", "!=", "<=", ">=", "=<" or
        // "=>". "a == b" gives -1, while "${x} = ${y} >= 3" gives the index of the first '='.
        int separatePoint = -1;
        int length = cnt.length();
        boolean ignore = false;
        char c;
        for (int i = 0; i < length; i++) {
            c = cnt.charAt(i);
            if (c == '"' || c == '\'') {
                ignore = !ignore;
            } else if (c == '=' && !ignore 
                && cnt.charAt(i - 1) != '!' && cnt.charAt(i - 1) != '<' 
                && cnt.charAt(i - 1) != '>' && cnt.charAt(i - 1) != '=' 
                && (i + 1 >= length 
                || (cnt.charAt(i + 1) != '=' && cnt.charAt(i + 1) != '<' 
                && cnt.charAt(i + 1) != '>'))) {
                separatePoint = i;
                break;
            }
        }
        return separatePoint;
    }

    public static boolean isIncludeWagbyOperator(String itemname) {
        
        boolean ret = false;
        if (itemname == null) {
            return ret;
        }
        // Spaces are removed first, so an item name is compared without spaces. "count(items)" is
        // true, while "counter" is false because the "(" is required.
        itemname = StringUtil.removeSpace(itemname);
        for (int i = 0; i < wagbyOperator.length; i++) {
            String op = wagbyOperator[i] + "(";
            if(itemname.startsWith(op)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 式に含まれる "now" で始まる表現を日付・時刻の取得式に変換します。
     * @param cnt 式
     * @param kubun time か date か
     */
    public static final String parseNowExpression(String cnt, String kubun) {
        // Replaces each "now" found, even inside a longer word, together with the characters after
        // it up to but not including the next ')'. For example "f(now+1d)" becomes "f(" plus the
        // converted "now+1d" plus ")".
        if (cnt == null || cnt.length() == 0) {
            return "";
        }
        
        int length = cnt.length();
        
        char c;
        char c2;
        char c3;
        StringBuilder sb = new StringBuilder();
        StringBuilder token = null;
        for (int i = 0; i < length; i++) {
            c = cnt.charAt(i);
            if (c == 'n') {
                c2 = (i + 1 < length) ? cnt.charAt(i + 1) : 0;
                c3 = (i + 2 < length) ? cnt.charAt(i + 2) : 0;
                if (c2 == 'o' && c3 == 'w') {
                    // Skips the three letters of "now" before collecting the rest of the token.
                    i = i + 3;
                    token = new StringBuilder("now");
                    for (; i < length; i++) {
                        char cn = cnt.charAt(i);
                        if (cn == ')') {
                            break;
                        }
                        token.append(cn);
                    }
                    sb.append(convertNowExpression(token.toString(), kubun));
                    // Steps back so that the ')' ending the token is copied by the next iteration
                    // instead of being lost.
                    i--; // カウンタを戻す
                } else {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        
        return sb.toString();
    }
    
    private static final String convertNowExpression(String cnt, String kubun) {
        
        StringBuilder sb = new StringBuilder();
        if ("time".equals(kubun)) {
            sb.append("DateTimeUtil.getTimeWithNowFormat(");
            sb.append(
                "DateTimeUtil.getSQLTime((java.sql.Timestamp)p.request.getAttribute(\"V_NOW\"))");
            sb.append(", \"");
            sb.append(cnt);
            sb.append("\")");
        } else {
            sb.append("DateTimeUtil.getDateWithNowFormat(");
            sb.append("(java.sql.Date)p.request.getAttribute(\"V_TODAY\")");
            sb.append(", \"");
            sb.append(cnt);
            sb.append("\")");
        }
        
        return sb.toString();
    }
    
    /**
     * パラメータに変数名を付与するためのprefixを付与した変数を返します。
     * 
     * @param name
     * @return
     */
    public static final String VARNAME(String name) {
        // The "__" prefix is the same one that the "PI:mid=" branch of parsePlaceHolder0 puts in
        // front of variable names.
        return ("__" + name);
    }
    
    /**
     * 指定されたアクション名を補正して返します。（サフィックスが.doではない場合は補填して返す）
     * 
     * @param formaction
     * @return
     */
    public static String getProperFormActionName(String formaction) {
        // Null gives "". For example "save" becomes "save.do", while "save.do" is returned
        // unchanged.
        if (formaction == null) {
            return "";
        }
        if (!formaction.endsWith(".do")) {
            formaction = formaction + ".do";
        }
        return formaction;
    }
    
    /**
     * 引数文字列内に存在する拡張変数（特殊語句・定型句）を変換して返します。
     * 
     * @param expr 式
     * @return 変換された式
     */
    public static String replaceSpecialVariable(String expr) {
        return replaceSpecialVariable(expr, null);
    }
    
    /**
     * 引数文字列内に存在する拡張変数（特殊語句・定型句）を変換して返します。
     * 
     * @param expr 式
     * @param itemname モデル項目名
     * @return 変換された式
     */
    public static String replaceSpecialVariable(String expr, String itemname) {
        // Blank input gives "" without calling the parser.
        if (StringUtils.isBlank(expr)) {
            return "";
        }
        expr = HelperGenerator_calc_parser.convertFunctionNames(expr, itemname);
        return expr;
    }

    public static String getContentInParentheses(String s) {
        if (s == null) {
            return null;
        }
        // Takes the text from the first '(' to the last ')' and trims it, so "f( a(b) )" gives
        // "a(b)". Without both parentheses the result is null.
        int beginIndex = s.indexOf("(");
        int endIndex = s.lastIndexOf(")");
        if (beginIndex >= 0 && endIndex > 0) {
            return s.substring(beginIndex + 1, endIndex).trim();
        }
        return null;
    }

    public static String getContentInPlaceHolder(String s) {
        if (s == null) {
            return null;
        }
        // Spans from the first "${" to the last '}', so with two placeholders the text between
        // them is included; when either marker is missing the result is null.
        int beginIndex = s.indexOf("${");
        int endIndex = s.lastIndexOf("}");
        if (beginIndex >= 0 && endIndex > 0) {
            return s.substring(beginIndex + 2, endIndex).trim();
        }
        return null;
    }
    
    /**
     * 「,」を含むプロパティの場合は、分解して構成される値の整合確認を行う。
     * 
     * @param type 型
     * @param value プロパティ値
     * @return 構成値が正しい値なら true
     */
    public static boolean isValidValue(String type, String value) {
        // Null type is invalid and null value counts as "". Types not listed here pass as valid.
        if (type == null) {
            return false;
        }
        if (value == null) {
            value = "";
        }
        String tokens[];
        boolean ret = true;
        if ("int".equals(type)) {
            try {
                // Splitting happens only when a comma appears after the first character. "1,2,x"
                // fails on x, while "1,,2" fails on the empty middle token.
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        // A PI() or RAND() token makes the whole value valid at once, and the
                        // tokens after it are not checked.
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Integer.parseInt(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }

        } else if ("double".equals(type)) {
            try {
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Double.parseDouble(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Double.parseDouble(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }

        } else if ("long".equals(type)) {
            try {
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Long.parseLong(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Long.parseLong(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }
        } else if ("float".equals(type)) {
            try {
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Float.parseFloat(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Float.parseFloat(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }

        } else if ("byte".equals(type)) {
            try {
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Byte.parseByte(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Byte.parseByte(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }

        } else if ("short".equals(type)) {
            try {
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        if (isValidExpression(s)) {
                            return ret;
                        }
                        Short.parseShort(s);
                    }
                } else {
                    if (isValidExpression(value)) {
                        return ret;
                    }
                    Short.parseShort(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }

        } else if ("boolean".equals(type)) {
            try { 
                if (value.indexOf(",") > 0) {
                    tokens = value.split(",");
                    for (String s : tokens) {
                        // parseBoolean accepts any string without throwing, so boolean values
                        // always pass.
                        Boolean.parseBoolean(s);
                    }
                } else {
                    Boolean.parseBoolean(value);
                }
            } catch (NumberFormatException e) {
                ret = false;
            }
        }
        return ret;
    }

    private static boolean isValidExpression(String s) {
        // Exact match only, so " PI()" with a space is not recognised.
        if ("PI()".equals(s)
            || "RAND()".equals(s)) {
            return true;
        }
        return false;
    }
    
    /**
     * 末尾の "_jshfilename" を取り除いたモデル項目名を返します。
     * 
     * @return 正規化したモデル項目名
     */
    public static String normalizeModelitemName(String o_name) {
        if (o_name == null) {
            return null;
        } 
        // Strips one trailing "_jshfilename", so "photo_jshfilename" gives "photo".
        if (o_name.endsWith("_jshfilename")) {
            o_name = o_name.substring(0, o_name.length() - "_jshfilename".length());
        }
        return o_name;
    }
    
    /**
     * 文字列中に式（${...} または大文字で終わる名前の関数呼び出し）が含まれているか否か判定します
     * @param s 式
     * @return 含まれていればtrue
     */
    public static boolean isUseExpression(String s) {
        if (StringUtils.isBlank(s)) {
            return false;
        }
        // A "${" with a later '}' counts as an expression straight away.
        int p1 = s.indexOf("${");
        int p2 = s.indexOf("}");
        if(p1 >= 0 && p2 >= 0 && p2 > p1) {
            return true;
        }
        int c1;
        int c2;
        int c;
        
        // 引用符の外にASCII印字可能文字と空白文字以外が含まれる場合は式とみなさない
        boolean quoteSingle = false;
        boolean quoteDouble = false;
        boolean illegalFlag = false;
        
        int length = s.length();
        // Each quote kind is ignored while inside the other kind. Any character outside quotes
        // other than printable ASCII, tab or a line break rules out an expression.
        for (int i = 0; i < length; i++) {
            char c0 = s.charAt(i);
            if(c0 == '\'' && !quoteDouble) {
                quoteSingle = !quoteSingle;
            } else if(c0 == '"' && !quoteSingle) {
                quoteDouble = !quoteDouble;
            } else if(!(quoteSingle || quoteDouble)
                && !(c0 == '\t' 
                    || c0 == '\n'
                    || c0 == '\r'
                    || ' ' <= c0 && c0 <= '~')
                ) {
                illegalFlag = true; // 漢字文字の場合はここにはいる。
                break;
            }
        }
        if(illegalFlag) {
            return false;
        }
        
        // Looks for a '(' directly after an uppercase letter with a ')' after it. When the first
        // '(' does not qualify, the text up to its ')' is dropped and the search repeats. For
        // example "x(1) + MAX(2)" returns true, while "sum(a)" returns false. A '(' at the very
        // start never counts.
        while (true) {
            if (s.indexOf("(") < 0) {
                break;
            }
            c1 = s.indexOf("(");
            c2 = s.indexOf(")");
            c = c1 > 0 ? s.charAt(c1 - 1) : -1;
            if ((c1 > 0 && c2 > 0 && c2 > c1)
                // "(" の直前が大文字
                && (c >= 0x41 && c <= 0x5a)
                ) {
                return true;
            } else if (c2 > 0) {
                s = s.substring(c2 + 1);
            } else if (c1 > 0) {
                s = s.substring(c1 + 1);
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * ラベル末尾に [ ... @list ... ] 形式の指定が存在する場合は
     * その部分を削除して返します。
     * 
     * @param label
     * @return
     */
    public static String getValidLabelPart(String label) {

        // Cuts the label at '[' only when '[' is not the first character, the trimmed label ends
        // with ']', and "@list" appears after the '['. "Name [@list]" becomes "Name " with its
        // trailing space kept.
        int ptr = label.indexOf("[");
        if (ptr > 0 && label.trim().endsWith("]")) {
            String tmp = label.substring(ptr + 1);
            // @listがあれば削除します
            if(tmp.indexOf("@list") >= 0) { 
                label = label.substring(0, ptr);
            }
        }
        return label;
    }

    /**
     * 型に応じた-1の表現を返します。
     */
    public static String getMinusOne(String type) {
        // Forwards to SourceGeneratorUtil, which decides the literal form of -1 for each type.
        return SourceGeneratorUtil.getMinusOne(type);
    }
}
