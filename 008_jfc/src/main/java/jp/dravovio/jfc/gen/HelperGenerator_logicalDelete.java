/*
 * Generates the source text of a helper method that marks a model object as logically deleted by
 * writing the current time, formatted as "yyyy-MM-dd HH:mm:ss", into one string field. process
 * finds the first content item flagged for logical delete and checks it. If no item is flagged, or
 * the item is not a string type, is multiple or has a child part, it logs an error and returns an
 * empty string. It also returns an empty string when any action of the model already defines a
 * logicalDelete script. Otherwise it emits a commented @Override method that sets the field and
 * returns the same object.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Script;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * 論理削除用のメソッドの定義生成クラス
 *
 */
public class HelperGenerator_logicalDelete extends HelperGeneratorBaseTask {

    protected Logger        logger = LogManager.getLogger(HelperGenerator_logicalDelete.class.getName());
    protected Project       project;    

    /***
     * コンストラクタ
     * <p>
     * @param project プロジェクト
     * @param model model
     */
    public HelperGenerator_logicalDelete(Project project, Model model) {
        this.project = project;
        this.model   = model;
        // The resource bundle supplies both the error messages logged below and the text of the
        // generated method comment.
        this.rman    = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * 生成処理
     * @return ソースコード
     */
    @Override
    public String process() {
        return process("");
    }
    
    /**
     * 生成処理
     * @param basetab タブ
     * @return ソースコード
     */
    @Override
    public String process(String basetab) {
        // 論理削除対象のフィールドを取得する。
        Modelitem target = null;
        // Only the first flagged item is used, because the loop breaks on it and any later flagged
        // items are ignored.
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem)imc;
                if (mitem.getLogicalDelete()) {
                    target = mitem;
                    break;
                }
            }
        }
        // With no flagged item, the empty result means no logicalDelete method is added to the
        // helper.
        if (target == null) {
            Object[] o = { model.getId() };
            logger.error(rman.getValue("helper.logicaldelete.notfounditem", o));
            return "";
        }

        // The generated body passes a formatted date string to the setter, so only a string-typed
        // field can receive it.
        if (!JavaSourceGenerator.isStringType(target.getType())) {
            Object[] o = { model.getId(), target.getName() };
            logger.error(rman.getValue("helper.logicaldelete.invaliditem.type", o));
            return "";
        }
        if (target.getMultiple() ||
            AppSchemaUtil.hasChildPart(target.getName())) {
            Object[] o = { model.getId(), target.getName() };
            logger.error(rman.getValue("helper.logicaldelete.invaliditem.multiple", o));
            return "";
        }

        String id        = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        // ActionsからlogicalDeleteを定義しているかチェックする
        boolean hasLogicalDeleteScript = false;
        // The labelled break ends both the action loop and the script loop at the first
        // logicalDelete script found.
        Action[] actions_ = AppSchemaUtil.getActionByModelId(project,id);
        if ((actions_ != null)) {
            scriptSearch:
            for (Action action_:actions_) {
                Script[] scripts_ = AppSchemaUtil.getScript(action_);
                if (scripts_ != null) {
                    for (Script script_:scripts_) {
                        if ("logicalDelete".equals(script_.getType())) {
                            hasLogicalDeleteScript = true;
                            break scriptSearch;
                        }
                    }
                }
            }
        }
        // A logicalDelete script on an action takes precedence over the generated helper method.
        if (hasLogicalDeleteScript) { // ActionsにlogicalDeleteがある
            return ""; // helperにlogicalDeleteは作らない
        }

        StringBuilder sb = new StringBuilder();

        String[] msg_param = new String[1];
        // The single parameter description for the comment is the model id followed by the class
        // name, e.g. "order Order".
        msg_param[0] = id + " " + classname;
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.logicalDelete"), msg_param, rman.getValue("helper.comment.logicalDelete.return")));

        sb.append("    "); // 4
        sb.append("@Override").append(CR);
        sb.append("    "); // 4
        sb.append("public ").append(classname).append(" logicalDelete(");
        sb.append(classname).append(" ").append(id);
        sb.append(", ActionParameter p");
        sb.append(") {").append(CR);
        sb.append("        "); // 8
        sb.append(id).append(".").append(JavaSourceGenerator.setterMethod(target.getName())).append("(");
        // SimpleDateFormat is written unqualified, so the generated file must import
        // java.text.SimpleDateFormat, while Date is fully qualified.
        sb.append("(new SimpleDateFormat(\"yyyy-MM-dd HH:mm:ss\")).format(new java.util.Date())");
        sb.append(");").append(CR);
        sb.append("        "); // 8
        sb.append("return ").append(id).append(";").append(CR);
        sb.append("    "); // 4
        sb.append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }
}
