package jp.dravovio.jfc.gen;

import java.util.Set;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for the controller source generators. The helpers return Java source text in which each
 * statement is prefixed by the given indent and ends with CR, so callers can concatenate the
 * results directly.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

    /** ロガー */
    protected static Logger logger = LogManager.getLogger(ControllerGenerator2.class
            .getName());

    /** アクション */
    protected Action action;

    /** フック用StringBuilder */
    protected StringBuilder hsb;

    /** フックメソッドのセット */
    protected Set<String> hookMethodSet;

    /**
     * データロックキーのロジックを生成します。
     * @param classname
     *          クラス名
     * @param model
     *          対象モデル
     * @param mitemnames
     *          モデルアイテム名
     * @param basetab
     *          インデント
     * @param instancename
     *          インスタンス名
     * @return
     */
    protected static String gDeclareDatalock(String classname, Model model,
            String[] mitemnames, String basetab, String instancename,
            String bufname, Project project) {
        // The buffer variable is declared only by the multi path. The default name must not clash
        // with another variable in the generated method.
        if (bufname == null) {
            bufname = "sb";
        }
        // A missing model item or a container item raises IllegalStateException in the helpers
        // below. It is logged here and an empty string is returned, so the generated method
        // silently lacks the lock key statement.
        try {
            final String code;
            // The single path is taken only for exactly one name that does not refer to a
            // composite-key model. Any other count, including an empty array, takes the buffer
            // path. An empty array yields a key built from an empty buffer.
            if (mitemnames != null && mitemnames.length == 1
                    && !checkMultiplePkeyRef(project, model, mitemnames)) {
                code = gDeclareDatalockSingle(model, mitemnames, basetab,
                        instancename, project);
            } else {
                code = gDeclareDatalockMulti(model, mitemnames, basetab,
                        instancename, bufname, project);
            }
            return code;
        } catch (IllegalStateException e) {
            logger.error("occur IllegalStateException", e);
            return "";
        }
    }

    /**
     * 複合キーのモデルを参照しているかどうかチェックします。
     * 
     * @param project
     * @param model
     * @param mitemnames
     * @return
     */
    private static boolean checkMultiplePkeyRef(final Project project,
            final Model model, final String[] mitemnames) {
        for (String mitemname : mitemnames) {
            Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
            String mitemtype = AppSchemaUtil.getModelitemType(project,
                    model.getId(), mitem, "roleid");
            // A type string containing the key separator means the item refers to a model whose
            // key has several parts.
            if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 複数のデータロックキーのロジックコードを生成します。
     * 
     * @param model
     * @param mitemnames
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @return
     */
    private static String gDeclareDatalockMulti(Model model,
            String[] mitemnames, String basetab, String instancename,
            String bufname, Project project) {
        final String pkeyname = createDatalockKeyName(mitemnames);
        StringBuilder sb = new StringBuilder();
        String mitemname;
        sb.append(basetab);
        sb.append("StringBuilder ");
        sb.append(bufname);
        sb.append(" = new StringBuilder();");
        sb.append(CR);
        // The separator is appended between items only, never after the last one. For items a and
        // b the emitted statements are append(a), append(separator), append(b).
        for (int i = 0; i < mitemnames.length; i++) {
            mitemname = mitemnames[i];
            gDeclareDatalockMulti1(model, basetab, instancename, bufname,
                    project, pkeyname, sb, mitemname);
            if (i < mitemnames.length - 1) {
                sb.append(basetab);
                sb.append(bufname);
                sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                sb.append(CR);
            }
        }
        sb.append(basetab);
        // The declaration of the key variable itself is not emitted here. The generated method
        // must already declare it.
        sb.append(pkeyname + " = ");
        sb.append(bufname);
        sb.append(".toString();");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 複数のデータロックキーのロジックコードを生成するためのサブ処理です。
     * 
     * @param model
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @param pkeyname
     * @param sb
     * @param mitemname
     */
    private static void gDeclareDatalockMulti1(final Model model,
            String basetab, final String instancename, final String bufname,
            Project project, final String pkeyname, StringBuilder sb,
            String mitemname) {
        final Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
        if (mitem == null) {
            String msg = rman.getValue(
                    "ControllerGenerator2.lock.modelitem.notfound",
                    new Object[] { pkeyname, model.getId() });
            throw new IllegalStateException(msg);
        }
        final String mitemtype = AppSchemaUtil.getModelitemType(project,
                model.getId(), mitem, "roleid");
        if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
            // 複合キーを参照していない場合
            gDeclareLockKeyMulti1(model, basetab, instancename, bufname,
                    project, pkeyname, sb, mitemname, mitem, mitemtype);
        } else {
            // 複合キーを参照している場合
            final String varname = mitem.getName();
            final Modelitem refmitem = AppSchemaUtil
                    .getRelatedModelitemInCaseofTypeRef(project, model.getId(),
                            mitem);
            final Relation rel = AppSchemaUtil.getRelation(refmitem);
            final Model rmodel = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] pkeys = AppSchemaUtil
                    .getPrimaryKeyConsideringCompositeKey(rmodel, project);
            String[][] compositeKeyParam = AppSchemaUtil
                    .getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
            String varname1;
            // Each part of the referenced composite key becomes its own value. Parts are named
            // item_keyname, for example dept_cd and dept_no for item dept referring to keys cd and
            // no. A key with a single part keeps the plain item name. The pkeys and
            // compositeKeyParam arrays are indexed together, so both must list the parts in the
            // same order.
            for (int i = 0; i < compositeKeyParam.length; i++) {
                if (compositeKeyParam.length == 1 && i == 0) {
                    varname1 = varname;
                } else {
                    varname1 = varname + "_" + pkeys[i].getName();
                }
                gDeclareLockKeyMulti1(model, basetab, instancename, bufname,
                        project, pkeyname, sb, varname1, mitem,
                        compositeKeyParam[i][1]);
                // Separators go between the parts of one referenced key. The caller adds the
                // separator between items, so both levels share one flat separated string.
                if (i + 1 < compositeKeyParam.length) {
                    sb.append(basetab);
                    sb.append(bufname);
                    sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }
        }
    }

    /**
     * 複数のデータロックキーのロジック文を生成するためのサブ処理です。
     * 
     * @param model
     * @param basetab
     * @param instancename
     * @param bufname
     * @param project
     * @param pkeyname
     * @param sb
     * @param mitemname
     * @param mitem
     * @param mitemtype
     */
    private static void gDeclareLockKeyMulti1(final Model model,
            String basetab, final String instancename, String bufname,
            Project project, final String pkeyname, StringBuilder sb,
            String mitemname, Modelitem mitem, String mitemtype) {
        // A repeated item is read from a variable named after the item itself. A repeated
        // container cannot form a key and is rejected.
        if (mitem.getMultiple()) {
            if (mitem.getHasChild()) {
                String msg = rman
                        .getValue(
                                "ControllerGenerator2.lock.cannotusecontainer",
                                new Object[] { pkeyname, model.getId() });
                throw new IllegalStateException(msg);
            }
            gDeclarePrimaryKeyMulti(
                    basetab,
                    StringUtil.convertJavaVariableString(mitemname),
                    bufname, project, sb, null, mitemtype);
        } else if (AppSchemaUtil.hasChildPart(mitemname)) {
            gDeclarePrimaryKeyMulti(
                    basetab,
                    StringUtil.convertJavaVariableString(AppSchemaUtil
                            .getParentPart(mitemname)), bufname, project, sb,
                    AppSchemaUtil.getChildPart(mitemname), mitemtype);
        } else {
            // A plain item is read through its getter on the given instance.
            gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb,
                    mitemname, mitemtype);
        }
    }

    /**
     * データロックキーのロジックコードを生成します。
     *
     * @param model
     * @param mitemnames
     * @param basetab
     * @param instancename
     * @param project
     * @return
     */
    private static String gDeclareDatalockSingle(final Model model,
            String[] mitemnames, String basetab, final String instancename,
            final Project project) {
        final String pkeyname = createDatalockKeyName(mitemnames);
        StringBuilder sb = new StringBuilder();
        String mitemname = mitemnames[0];
        Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
        if (mitem == null) {
            String msg = rman.getValue(
                    "ControllerGenerator2.lock.modelitem.notfound",
                    new Object[] { pkeyname, model.getId() });
            throw new IllegalStateException(msg);
        }
        String mitemtype = AppSchemaUtil.getModelitemType(project,
                model.getId(), mitem, "roleid");
        // Same item kinds as the multi path, but the value is assigned straight to the key
        // variable instead of appended to a buffer.
        if (mitem.getMultiple()) {
            if (mitem.getHasChild()) {
                String msg = rman
                        .getValue(
                                "ControllerGenerator2.lock.cannotusecontainer",
                                new Object[] { pkeyname, model.getId() });
                throw new IllegalStateException(msg);
            }
            gDeclarePrimaryKeySingle(
                    basetab,
                    StringUtil.convertJavaVariableString(mitemname), project,
                    sb, pkeyname, null, mitemtype);
        } else if (AppSchemaUtil.hasChildPart(mitemname)) {
            gDeclarePrimaryKeySingle(
                    basetab,
                    StringUtil.convertJavaVariableString(AppSchemaUtil
                            .getParentPart(mitemname)), project, sb,
                    AppSchemaUtil.getChildPart(mitemname), mitemtype);
        } else {
            gDeclarePrimaryKeySingle(basetab, instancename, project, sb,
                    pkeyname, mitemtype);
        }
        return sb.toString();
    }

    /**
     * PrimariKeyの生成処理(複数パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param _name
     * @param _type
     */
    private static void gDeclarePrimaryKeyMulti(String basetab,
            final String instancename, final String bufname, Project project,
            StringBuilder sb, final String _name, final String _type) {
        gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb,
                _name, _type, false);
    }

    /**
     * PrimariKeyの生成処理(複数パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param _name
     * @param _type
     * @param encodepkey
     */
    private static void gDeclarePrimaryKeyMulti(String basetab,
            final String instancename, final String bufname, Project project,
            StringBuilder sb, final String _name, final String _type,
            boolean encodepkey) {
        sb.append(basetab);
        // Basic types are wrapped in the conversion call from getB2wc_method. Strings are used as
        // they are. Date and time types are formatted with a fixed-locale formatter. Any other
        // type emits only the indent and a line break.
        if (isBasicType(_type)) {
            sb.append(bufname);
            sb.append(".append(");
            sb.append(getB2wc_method(_type));
            sb.append("(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(")");
            sb.append(");");
        } else if ("string".equals(_type)) {
            // Only the overload below calls this with encodepkey set, and it always passes false.
            // When true, the emitted code tests a variable named encodepkey, which must then exist
            // in the generated scope.
            if (encodepkey) {
                sb.append("if (encodepkey) {");
                sb.append(CR);
                sb.append(basetab + "    ");
                sb.append(bufname);
                sb.append(".append(JFCUtils.encodePrimaryKey(");
                sb.append(instancename);
                if (_name != null) {
                    sb.append(getterFullMethod(_name));
                }
                sb.append("));");
                sb.append(CR);
                sb.append(basetab);
                sb.append("} else {");
                sb.append(CR);
                sb.append(basetab + "    ");
            }
            sb.append(bufname);
            sb.append(".append(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(");");
            if (encodepkey) {
                sb.append(CR);
                sb.append(basetab);
                sb.append("}");
            }
        } else if (isDateOrTimeType(_type)) {
            // Each call declares a new formatter variable. The derived name must therefore be
            // unique within one generated method, or the output will not compile.
            final String fmt_varname;
            if (_name != null) {
                fmt_varname = "fmt_" + _name;
            } else {
                fmt_varname = "fmt_" + instancename;
            }
            // The declaration takes the indent already appended above. The append statement then
            // gets its own indented line.
            sb.append(getFixedLocaleSimpleDateFormatDefinition(project,
                    fmt_varname, _type));
            sb.append(CR);
            sb.append(basetab);
            sb.append(bufname);
            sb.append(".append(");
            sb.append("(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            // A null date is appended through the String overload of StringBuilder.append, so the
            // key contains the text null.
            sb.append(" != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(instancename);
            if (_name != null) {
                sb.append(getterFullMethod(_name));
            }
            sb.append(")");
            sb.append(" : null");
            sb.append(");");
        }
        sb.append(CR);
    }

    /**
     * PrimariKeyの生成処理(単一パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param pkey_name
     * @param pkey_type
     */
    private static void gDeclarePrimaryKeySingle(String basetab,
            final String instancename, Project project, StringBuilder sb,
            final String pkey_name, final String pkey_type) {
        gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name,
                pkey_name, pkey_type);
    }

    /**
     * PrimariKeyの生成処理(単一パターン対応)
     * 
     * @param basetab
     * @param instancename
     * @param sb
     * @param pkey_instancename
     * @param pkey_type
     */
    private static void gDeclarePrimaryKeySingle(String basetab,
            final String instancename, Project project, StringBuilder sb,
            final String pkey_instancename, final String pkey_mitemname,
            final String pkey_type) {
        sb.append(basetab);
        if (isBasicType(pkey_type)) {
            sb.append(pkey_instancename + " = ");
            sb.append(getB2wc_method(pkey_type));
            sb.append("(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(");");
        } else if ("string".equals(pkey_type)) {
            sb.append(pkey_instancename + " = ");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(";");
        } else if (isDateOrTimeType(pkey_type)) {
            final String fmt_varname = "fmt_" + pkey_instancename;
            sb.append(getFixedLocaleSimpleDateFormatDefinition(project,
                    fmt_varname, pkey_type));
            sb.append(CR);
            sb.append(basetab);
            sb.append(pkey_instancename + " = ");
            sb.append("(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            // Unlike the buffer form, a null date leaves the key variable null.
            sb.append(" != null) ? ");
            sb.append(fmt_varname + ".format(");
            sb.append(instancename);
            if (pkey_mitemname != null) {
                sb.append(getterFullMethod(pkey_mitemname));
            }
            sb.append(")");
            sb.append(" : null");
            sb.append(";");
        }
        sb.append(CR);
    }

    /**
     * プライマリーキーやデータロックキーの生成で利用する固定ロケールのフォーマットオブジェクト宣言ステートメントを生成します。
     * 
     * @param project
     *            PAS
     * @param type
     *            型
     * @return 宣言ステートメントの文字列
     */
    public static String getFixedLocaleSimpleDateFormatDefinition(
            Project project, String type) {
        return getFixedLocaleSimpleDateFormatDefinition(project, null, type);
    }

    /**
     * プライマリーキーやデータロックキーの生成で利用する固定ロケールのフォーマットオブジェクト宣言ステートメントを生成します。
     * 
     * @param project
     *            PAS
     * @param var
     *            変数名
     * @param type
     *            型
     * @return 宣言ステートメントの文字列
     */
    public static String getFixedLocaleSimpleDateFormatDefinition(
            Project project, String var, String type) {
        Environment environment = project.getEnvironment();
        // With no variable name given, a standard name derived from the type is used.
        if (StringUtils.isBlank(var)) {
            var = getSimpleDateFormatStandardVariableName(type);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("java.text.SimpleDateFormat ");
        sb.append(var);
        sb.append(" = ");
        // The pattern comes from the environment's type settings. The locale is fixed through
        // JFCUtils.primarykeyLocale so the key text does not depend on the default locale of the
        // running JVM.
        sb.append("new java.text.SimpleDateFormat(\"");
        sb.append(DbTypeManager.getSimpleDateFormatString(environment, type));
        sb.append("\"");
        sb.append(", jp.dravovio.jfc.JFCUtils.primarykeyLocale()");
        sb.append(");");
        return sb.toString();
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected String gSetPrimaryKey4Pbean(String pkey_name, PrimaryKey[] pkeys,
            final String basetab) {
        return gSetPrimaryKey4Pbean("pbean", pkey_name, pkeys, basetab);
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pbean_varname
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected String gSetPrimaryKey4Pbean(final String pbean_varname,
            String pkey_name, PrimaryKey[] pkeys, final String basetab) {
        return gSetPrimaryKey4Pbean1(pbean_varname, pkey_name, pkeys, basetab);
    }

    /**
     * pbeanにプライマリキーをセットするコードを生成します。
     * 
     * @param pbean_varname
     * @param pkey_name
     * @param pkeys
     * @param basetab
     * @return
     */
    protected static String gSetPrimaryKey4Pbean1(final String pbean_varname,
            String pkey_name, PrimaryKey[] pkeys, final String basetab) {
        StringBuilder sb = new StringBuilder();
        // With a single key, the whole value is decoded and set under its own name, and nothing is
        // emitted when the name is null. An empty key array emits nothing.
        if (pkeys != null && pkeys.length == 1) {
            if (pkey_name != null) {
                sb.append(basetab + "        ");
                sb.append(pbean_varname);
                // The parameter name is escaped for use inside a Java string literal, while the
                // same name also appears unescaped as the variable expression.
                sb.append(".setParameter(\""
                        + StringUtil.convertJavaString(pkey_name)
                        + "\", JFCUtils.decodePrimaryKey(" + pkey_name + "));");
                sb.append(CR);
            }
        } else {
            String _name;
            // Composite keys are split by position before decoding each part. For two keys the
            // emitted calls use separatePrimaryKey(key, 0) and separatePrimaryKey(key, 1), so the
            // order of pkeys must match the order in which the key string was built.
            for (int i = 0; i < pkeys.length; i++) {
                _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                sb.append(basetab + "        ");
                sb.append(pbean_varname);
                sb.append(".setParameter(\""
                        + StringUtil.convertJavaString(_name) + "\", ");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey("
                        + pkey_name + ", " + i + ")));");
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * readのプロセスクラスを実行しモデルを取得します。
     * 
     * @param id
     * @param classname
     * @param model
     * @param basetab
     * @return
     */
    protected static String gReadStoreModel(String id, String classname,
            Model model, String basetab) {
        StringBuilder sb = new StringBuilder();
        sb.append(basetab + "        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // release runs in finally, so the bean is released even when process throws.
        sb.append("op = pbean.process();");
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
        sb.append(basetab + "        ");
        // When process returns null or an object of another class, the target variable keeps its
        // previous value.
        sb.append("if (op != null && op instanceof " + classname + ") {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id + " = (" + classname + ")op;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * キャッシュに対する操作のコードを生成します。
     * <p>
     * 対象となる操作は今のところメニューキャッシュのクリアのみなので、それ以外は空文字列を返します。
     * </p>
     * 
     * @return
     */
    protected String gCacheOperation() {
        // Only clearing the menu cache produces code. Any other action or type, or no cache at
        // all, yields an empty string.
        Cache cache = AppSchemaUtil.getCache(action);
        if (cache == null) {
            return "";
        }
        String _action = cache.getAction();
        String _type = cache.getType();
        if ("clear".equals(_action) && "menu".equals(_type)) {
            // メニューのキャッシュをクリアする
            String targetid = gCacheOperation_createTargetId(action, cache);
            StringBuilder sb = new StringBuilder();
            sb.append("        ");
            sb.append("// "
                    + rman.getValue("struts.comment.menu.cache.clear"));
            sb.append(CR);
            sb.append("        ");
            sb.append("jp.dravovio.jfc.menu.JFCAppMenu _menu =");
            sb.append(CR);
            sb.append("            ");
            sb.append("JFCAppMenu.getInstance(getAppmenu());");
            sb.append(CR);
            sb.append("        ");
            sb.append("_menu.clearUserMenubar(");
            sb.append(targetid);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        return "";
    }

    /**
     * キャッシュを無効にするためのターゲットIDを生成します。
     * 
     * @param action
     * @param cache
     * @return
     */
    protected String gCacheOperation_createTargetId(Action action, Cache cache) {
        String _param = cache.getParam();
        // The value p.user is emitted as an expression on its own. Any other parameter is read
        // through its getter on the variable named by the action's idref.
        if ("p.user".equals(_param)) {
            // ログインユーザーをそのまま対象とする
            return _param;
        }
        String _id = action.getIdref();
        return _id + getterFullMethod(_param);
    }

    @Override
    public String gHook(String method_name, String position, String basetab) {
        // Hooks requested through the interface are collected into this generator's own hook
        // buffer.
        return gHook(method_name, position, basetab, this.hsb);
    }

    /**
     * フックの処理を生成します。
     * 
     * @param method_name
     * @param position
     * @param basetab
     * @param hsb
     * @return
     */
    protected String gHook(String method_name, String position, String basetab,
            StringBuilder hsb) {
        // The project, action and hook method set come from this generator's state, so they must
        // be set before hooks are generated.
        return gHook(method_name, position, basetab, hsb, project, action,
                hookMethodSet);
    }

}
