package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates controller source code.
 */
public abstract class ControllerGenerator2 extends JavaSourceGenerator
 implements IGeneratorFactory, IActionParameter, IGenerateControllerBean, HookProcessor {

    protected static Logger logger = LogManager.getLogger(ControllerGenerator2.class.getName());

    protected Action action;

    /** プロセスBeanジェネレータ
     */
    protected ProcessBeanGenerator pgen;
    protected StringBuilder hsb; // hook source buffer

    // ---------------------------------------------------
    // Methods
    // ---------------------------------------------------

    @Override
    public String getPackage() {
        // With no project package there is no package at all, so null is returned instead of
        // building a name like "null.sub".
        if (project.getPackage() == null) {
            return null;
        }
        return project.getPackage() + "." + getSubpackageNameAsJavaRule();
    }

    protected String getProcessBeanPackageName() {
        String s = project.getPackage() + ".";
        // Without a process bean generator, the subpackage falls back to "app".
        s += (pgen == null) ? "app" : pgen.getSubpackageNameAsJavaRule();
        return s;
    }

    /** ControllerでProcess Beanをnewするコードを返す
     * @param pbean_name Process Beanの名前
     * @return newの文字列
     */
    protected String createNewProcessBeanInstanceCode(String pbean_name) {
        return AppSchemaUtil.createNewProcessBeanInstanceCode(pbean_name, getProcessBeanPackageName());
    }

    /** 2つのActionのIDが同じとみなせるかを返す。insert/copy同士は同じとみなす。
     */
    protected boolean equalsActionId(String id1, String id2) {
        // A null id never matches, not even another null.
        if (id1 == null || id2 == null) {
            return false;
        }
        if (id1.equals(id2)) {
            return true;
        }
        // Any "insert…" or "copy…" prefix matches either prefix, so "insert" and "copy2" count as
        // the same action.
        if ((id1.startsWith("insert") || id1.startsWith("copy")) &&
                (id2.startsWith("insert") || id2.startsWith("copy"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns a quoted Java string literal ready to paste into generated source. For example, id
     * edit gives the text "edit_preserve", quotes included.
     */
    protected static String getPreserveId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_preserve");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Same literal form as getPreserveId, with the suffix "_preserve_init".
     */
    protected static String getPreserveInitId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_preserve_init");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Same literal form as getPreserveId, with the suffix "_orig".
     */
    protected static String getOriginalVersionId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_orig");
        sb.append("\"");
        return sb.toString();
    }

    /** 編集ロック登録対象となるModelの識別文字列を返すregistLockModelメソッドを生成する。
     *  @return registLockModelメソッドの文字列
     */
    protected String gRegistLockModel(Model model) {
        StringBuilder sb = new StringBuilder();
        String[] msg_param = {"p ActionParameter"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lock"), msg_param, rman.getValue("struts.comment.lock.retvalue"), null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public String registLockModel");
        sb.append("(ActionParameter p) {"); sb.append(CR);

        // The first hook is placed ahead of the StringBuilder declaration, so its code cannot use
        // sb.
        sb.append(gHook("registLockModel", "first", "        ", hsb));

        String prefix = AppSchemaUtil.getModelLockKey(action, model);
        sb.append("        ");
        sb.append("StringBuilder sb = new StringBuilder(");
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(prefix));
        sb.append("\");");
        sb.append(CR);

        // The finish hook comes after sb is declared and before the return, so hook code can
        // append to the lock key.
        sb.append(gHook("registLockModel", "finish", "        ", hsb));

        sb.append("        ");
        sb.append("return sb.toString();"); sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    protected String gDoPrintPrepare(Model model, boolean outputSetAttributeFlag, String basetab) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrintPrepare(model, outputSetAttributeFlag, basetab);
    }

    /** 帳票出力用プロセスBeanを取得するプロセスを生成する
     * @param model 帳票出力における主対象Model
     * @param prints 帳票出力打出定義群
     */
    protected String gDoPrint0(Model model, Print[] prints) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrint0(model, prints);
    }
    /**
     * @param targetAction 対象となるAction
     * @param prints 帳票出力打出定義群
     */
    protected String gDoPrint0(Model model,
                             Action targetAction,
                             Print[] prints, ReportUtils.PrintMode mode,
                             String basetab
                                ) {
        ReportUtils utils = createReportUtils();
        return utils.gDoPrint0(model, targetAction, prints, mode, basetab);
    }

    /** xml取得を行うプロセスdo_getxml。
     * @param model key情報のModel
     * @param rmodel 返却情報のModel
     * @param isWizardFlag ウィザード処理かどうか
     * @param isOverrideFlag override指定かどうか
     */
    protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
        return gDoGetXml(model, rmodel, isWizardFlag, isOverrideFlag, false);
    }
    protected String gDoGetXml(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
        return gDoGetXml_Refresh("getxml", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
    }

    /** ajax用のJSON文字列を返却するdo_getjsonの以下の処理を行っているtemplateメソッド。
     */
    protected String gDoGetJson(Model cmodel) {
        StringBuilder sb = new StringBuilder();
        String classname = AppSchemaUtil.getClassname(cmodel);

        String[] msg_param = {"targetname", "key", "p "+getActionParameterClassname()};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.getjson.setpbean"), msg_param, "ProcessBean", null));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public ProcessBean do_getjson_setpbean(String targetname, String key, ");
        sb.append(getActionParameterClassname()+" p) ");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append(gHook("do_getjson_setpbean", "first", "        ", hsb));

            // Preprocessing runs after the first hook and before cond is built. The
            // after_preprocess hook sits between them.
            sb.append(gCallDoPreprocessMethod("        ")); // 前処理メソッドの呼び出し
            sb.append(gHook("do_getjson_setpbean", "after_preprocess", "        ", hsb));

            sb.append("        ");
            sb.append(classname); sb.append(" cond = new "); sb.append(classname);sb.append("();");
            sb.append(CR);

            // This must follow the cond declaration, because the emitted setters reference cond.
            gDoGetJsonSetCondition(/* 出力先 */sb, cmodel);

            sb.append("        ");
            sb.append("ProcessBean pbean = createProcessBean(p);"); sb.append(CR);
            sb.append("        ");
            sb.append("pbean.setParameter(ProcessBean.ConditionParamName, cond);"); sb.append(CR);
            sb.append("        ");
            sb.append("return pbean;"); sb.append(CR);

        sb.append(gHook("do_getjson_setpbean", "finish", "        ", hsb));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Appends one if-block per item into sb. A targetname that matches no item leaves cond unset.
     */
    protected void gDoGetJsonSetCondition(StringBuilder sb, Model cmodel) {
            IModelChoice[] imcs = cmodel.getContent();
            for (IModelChoice imc : imcs) {
                // Only Modelitem entries marked for suggest are used. Other content is skipped.
                if (!(imc instanceof Modelitem)) {
                    continue;
                }
                Modelitem c_mitem = (Modelitem)imc;
                if (!TextSearchUtil.isModelitemForSuggest(c_mitem)) {
                    continue;
                }
                String name = c_mitem.getName();
                String type = AppSchemaUtil.getModelitemType(project, cmodel.getId(), c_mitem, "roleid");
                logger.debug("name:" + name + " type:" + type);
                // key is a String, so only items whose type is a String type can take it through
                // their setter.
                if (!JavaSourceGenerator.isStringType(type)) {
                    // String型でない場合は対象外なのでskip
                    logger.debug("skip name:" + name + " type:" + type);
                    continue;
                }
                // String型のみ対象
                sb.append("        ");
                // The item name is written into the string literal without convertJavaString.
                sb.append("if (\"");sb.append(name);sb.append("\".equals(targetname)) {");
                sb.append(CR);

                sb.append("            ");
                sb.append("cond.");
                sb.append(JavaSourceGenerator.setterMethod(name));
                sb.append("(key);");
                sb.append(CR);

                sb.append("        ");
                sb.append("}");
                sb.append(CR);
            }
    }

    /** Refresh用の処理。do_getxmlと同じ生成処理を処理名refreshで行う
     */
    protected String gDoRefresh(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag, boolean isWrappedObj) {
        return gDoGetXml_Refresh("refresh", model, rmodel, isWizardFlag, isOverrideFlag, isWrappedObj);
    }

}
