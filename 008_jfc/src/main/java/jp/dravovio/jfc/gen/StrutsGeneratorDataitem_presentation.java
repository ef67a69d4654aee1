/*
 * Generates Java source text that loads a related model's display data inside a generated action.
 * The relation model rmodel points through its idref to a root model. gOutputDataRead runs a
 * Show...ProcessBean for that root model, converts the result with the relation model's helper s2p
 * into the relation bean, and publishes it both as a request attribute and in p.appMap. The
 * emitted code sits inside try/catch/finally, so a failure becomes an error.dbaccess jfcerror and
 * the process bean is always released. gOutputDataDefinition adds nothing, so the generated
 * variables are declared locally by gOutputDataRead itself.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * リレーションモデルの表示系
 *
 */
public class StrutsGeneratorDataitem_presentation extends
        AbstractStrutsGeneratorDataitemNoUpdate {
    /** ロガー */
    private static Logger logger = LogManager
            .getLogger(StrutsGeneratorDataitem_presentation.class);

    /** アクション */
    private Action action;

    /** jfcerrorの取得コード */
    private static final String codeGetJFCErrorManager = "getJFCErrorManager()";

    /** ソースジェネレータ */
    private ControllerGenerator2 sgen;

    /**
     * コンストラクタ
     *
     * @param project
     * @param action
     * @param sgen
     */
    public StrutsGeneratorDataitem_presentation(Project project,
            Action action, ControllerGenerator2 sgen) {
        super(project);
        // sgen supplies the code that instantiates the process bean, and action's idref names the
        // generated object whose getter yields the key value; both are read only by
        // gOutputDataRead.
        this.sgen = sgen;
        this.action = action;
    }

    /**
     * リレーションモデルの出力データ読み込み処理を生成
     *
     * @param model
     * @param rmodel
     * @param dataitem
     * @param datalist
     * @param cnt
     * @param tab
     */
    @Override
    public String gOutputDataRead(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        StringBuilder sb = new StringBuilder();
        IRNode node = rmodel.getIdrefAsIRNode();
        // A node that exists but is not a Model is handled the same as a missing one, so the cast
        // below never sees a non-Model and the else branch only logs.
        if (node == null || !(node instanceof Model))
            node = null;
        if (node != null) {
            // ルートモデル
            Model rrmodel = (Model) node;
            // 外部キーを取得する(外部キーの名前, タイプが取得できる)
            ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(rmodel);
            String fkey_name = null;
            String fkey_type = null;
            // Only fkeys[0] is used; further foreign keys on rmodel have no effect on the
            // generated lookup.
            if (fkeys != null && fkeys.length > 0) {
                // 一件目の外部キーの値を使用
                fkey_name = AppSchemaUtil
                        .getForeignKeyTargetItemName(fkeys[0]);
                fkey_type = AppSchemaUtil.getPkeyType(rrmodel, fkey_name,
                        fkeys[0].getType(), project);
            } else {
                // 外部キーが無い場合は、主キーで代用
                IModelChoice[] imc = rrmodel.getContent();
                if (imc != null) {
                    // Content order decides: the first PrimaryKey found supplies the name and
                    // type, and the break stops at it even if more keys follow.
                    for (int i = 0; i < imc.length; ++i) {
                        // 主キーを継承
                        if (imc[i] instanceof PrimaryKey) {
                            PrimaryKey primaryKey = (PrimaryKey) imc[i];
                            fkey_name = primaryKey.getName();
                            fkey_type = AppSchemaUtil
                                    .getPkeyType(rrmodel,
                                            primaryKey.getName(),
                                            primaryKey.getType(), project);
                            break;
                        }
                    }
                }

            }
            // それでも取得できない場合
            fkey_name = (fkey_name == null ? "id" : fkey_name);
            fkey_type = (fkey_type == null ? "int" : fkey_type);

            String rid = rmodel.getId();
            String rclassname = AppSchemaUtil.getClassname(rmodel);
            String rpackagename = AppSchemaUtil
                    .getPackagename(rmodel, project);
            String rrid = rrmodel.getId();
            String rrclassname = AppSchemaUtil.getClassname(rrmodel);
            String rrpackagename = AppSchemaUtil
                    .getPackagename(rrmodel, project);

            // 関連表示データ読み込み
            sb.append(tab).append("// ").append(
                    rman.getValue("struts.comment.relateddata", rclassname))
                    .append(CR);

            // リレーションモデルのBeanの宣言
            sb.append(tab).append(rpackagename + rclassname).append(" ")
                    .append(rid).append(" = null;").append(CR);
            // 関連モデルの宣言
            sb.append(tab).append(rrpackagename + rrclassname).append(" ")
                    .append(rrid).append(" = null;").append(CR);

            // For rrid "order" this emits a variable pbean_order created from the name "Show" +
            // capFirst("order") + "ProcessBean".
            sb.append(tab).append("ProcessBean ").append(
                    "pbean_" + rrid).append(" = ").append(
                    sgen.createNewProcessBeanInstanceCode("Show"
                            + SourceGenerator.capFirst(rrid) + "ProcessBean"))
                    .append(";").append(CR);

            sb.append(tab).append("pbean_" + rrid).append(
                    ".setActionParameter(p);").append(CR);

            // DBから取得
            sb.append(tab).append("try {").append(CR);
            // The key name goes inside a Java string literal, so it is escaped with
            // convertJavaString; the value expression follows on the same or the next line.
            sb.append(tab + "    ").append("pbean_" + rrid).append(".setParameter(\"")
                    .append(StringUtil.convertJavaString(fkey_name)).append(
                            "\",");
            // For a basic type, the value is the action bean's getter wrapped in the
            // getB2wc_method conversion. For any other type, the key name itself is emitted as the
            // argument expression.
            if (JavaSourceGenerator.isBasicType(fkey_type)) {
                sb.append(CR).append(tab + "        ").append(
                        JavaSourceGenerator.getB2wc_method(fkey_type))
                        .append("(").append(action.getIdref()).append(
                                JavaSourceGenerator
                                        .getterFullMethod(fkey_name))
                        .append("));");
            } else
                sb.append(fkey_name).append(");");

            // The generated code assigns to o and reads p without declaring them, so the enclosing
            // generated method must already provide both.
            sb.append(CR).append(tab + "    ").append("o = pbean_" + rrid).append(".process();").append(
                            CR);

            // A null or String result makes the generated method return the input forward at once,
            // skipping the conversion and the attributes below; the finally block still releases
            // the bean.
            sb.append(tab + "    ").append("if (o == null || o instanceof String)").append(
                            CR).append(tab + "        ").append(
                            "return (p.mapping.getInputForward());")
                    .append(CR);

            sb.append(tab + "    ").append(rrid).append(" =").append(CR)
                    .append(tab + "        ").append("(").append(
                            rrpackagename + rrclassname).append(")o;")
                    .append(CR);

            // s2p receives the root bean, p and the helper's SHOW constant, and its result becomes
            // the relation bean.
            sb.append(tab + "    ").append(rid).append(" = ").append(
                    AppSchemaUtil.getHelperClassname4Dicon(rmodel, project))
                    .append(".").append("s2p(").append(rrid).append(
                            ", p,").append(CR).append(tab + "        ")
                    .append(AppSchemaUtil.getHelperClassname(rmodel, project))
                    .append(".SHOW").append(");").append(CR);

            sb.append(tab + "    ").append("p.request.setAttribute(\"").append(
                    StringUtil.convertJavaString(rid)).append("\", ").append(
                    rid).append(");").append(CR);

            // The same bean is also kept in p.appMap under the key from getPreserveId(rid).
            sb.append(tab + "    ").append("p.appMap.put(").append(
                    ControllerGenerator2.getPreserveId(rid)).append(", ")
                    .append(rid).append(");").append(CR);

            sb.append(tab).append("} catch (Exception e) {").append(CR);
            // After the catch, the generated method continues past this block; rid is then still
            // null and no request attribute is set.
            sb.append(tab + "    ").append(
                    "Object[] ep = { e.getMessage() };").append(CR);
            sb.append(tab + "    ").append("p.errors.addJfcerror").append(CR)
                    .append(tab + "        ").append("(").append(
                            codeGetJFCErrorManager).append(".getJfcerror(\"error.dbaccess\", ep, p.locale));")
                    .append(CR);

            sb.append(tab).append("} finally {").append(CR).append(
                    tab + "    ").append("if (").append("pbean_" + rrid).append(
                    " != null)").append(CR).append(tab + "        ").append(
                    "pbean_" + rrid).append(".release();").append(CR);

            sb.append(tab).append("}").append(CR);

        } else {
            // Reached when the idref does not resolve to a Model: the error is logged and an empty
            // string is returned, so no code is emitted for this item.
            Object[] o = { rmodel.getId(), rmodel.getIdref() };
            logger.error(rman.getValue("value.null.rmodel", o));
        }
        return sb.toString();
    }

    /**
     * 出力データ定義は生成しない
     */
    @Override
    public String gOutputDataDefinition(Model model, Model rmodel,
            Dataitem dataitem, Datalist datalist, int cnt, String tab) {
        // Contributes no declarations, since gOutputDataRead declares everything it needs inside
        // its own output.
        return "";
    }
}
