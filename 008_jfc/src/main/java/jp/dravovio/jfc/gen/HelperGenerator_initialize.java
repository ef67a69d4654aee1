/*
 * Configures the shared "before" generator base to emit a helper's initialize method. getType,
 * getMethodName and the isProcess* answers tell the base which sections to write, and several of
 * those answers are delegated to the inherited getTorFValueByModelType. Hook overrides add code at
 * fixed points: declaration adds an extra overload for store models, before_resolv clears store
 * and condition models, ready emits the preprocess script call, and finish adds an optional
 * initializeByCondition call and the final script call. Everything is written into the inherited
 * sb.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_initialize extends HelperGenerator_beforeBase {
    protected Logger logger = LogManager.getLogger(HelperGenerator_initialize.class.getName());

    public HelperGenerator_initialize(Project project, Model model, HelperGenerator hgen) {
        super(project, model, hgen);
    }

    public String getType() {
        return "init";
    }

    public String getMethodName() {
        return "initialize";
    }

    public boolean isReadyFilter() {
        return true;
    }

    public boolean isProcessForeignKey() {
        return true;
    }

    public boolean isProcessRefItemWithForeignKey() {
        return true;
    }

    public boolean isProcessRefItemWithRelatedItem() {
        return true;
    }

    /**
     * These flags follow the inherited model-type rule rather than a fixed value.
     */
    public boolean isProcessDefaultValue() {
        return getTorFValueByModelType();
    }

    public boolean isProcessDefaultValue_control_skip_fkey_match() {
        return true;
    }

    public boolean isProcessMultipleInit() {
        return getTorFValueByModelType();
    }

    /**
     * Master and store combos are never handled during initialize.
     */
    public boolean isProcessMasterCombo() {
        return false;
    }

    public boolean isProcessStoreCombo() {
        return false;
    }

    public boolean isProcessCreateChildNode() {
        return getTorFValueByModelType();
    }

    public boolean isProcessRemainItem() {
        return getTorFValueByModelType();
    }

    public boolean isProcessResolvByDefaultValue() {
        return getTorFValueByModelType();
    }

    @Override
    protected void process_declare(String id, String classname) {
        // For store models, an extra overload is emitted ahead of the base declaration.
        if ("store".equals(model.getType())) {
            process_declare_initialize(id, classname);
        }

        super.process_declare(id, classname);
    }

    /**
     * プロセスメソッドを生成します。
     *
     */
    protected void process_declare_initialize(String id, String classname) {
        String[] msg_param1 = new String[1];
        msg_param1[0] = "p ActionParameter";
        // The resource key resolves to "helper.comment.initialize" because the method name is
        // lowercased.
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment." + getMethodName().toLowerCase()), msg_param1, null));

        sb.append("    ");
        sb.append("@Override");
        sb.append(CR);

        sb.append("    ");
        // The emitted overload creates a fresh instance, passes it to the two-argument initialize,
        // and returns it as a ContainerBase of the model class.
        sb.append("public ").append("jp.dravovio.jfc.model.ContainerBase").append("<").append(classname).append("> ").append(getMethodName()).append("(ActionParameter p) {");
        sb.append(CR);

        sb.append("        ");
        sb.append(classname).append(" ").append(id).append(" = new ").append(classname).append("();");
        sb.append(CR);

        sb.append("        ");
        sb.append(getMethodName()).append("(" + id + ", p);");
        sb.append(CR);

        sb.append("        ");
        sb.append("return ").append(id).append(";");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    @Override
    public void process_before_resolv() {
        // Only store and condition models are cleared before resolution.
        if ("store".equals(model.getType()) || "condition".equals(model.getType())) {
            sb.append("        ");
            sb.append("clear").append("(").append(model.getId()).append(", p);").append(CR);
        }

    }

    @Override
    public void process_ready() {
        sb.append("        ");
        // Emits callScript(id ,"id", className, "initialize", "preprocess", p), so scripts run
        // before the generated body.
        sb.append("callScript").append("(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"initialize\", \"preprocess\", p);").append(CR);
    }

    @Override
    public void process_finish() {
        //showListアクションの条件リストがJUMPINSERTIFSEARCHSETISZEROの場合は処理を追加
        Action showListAction = AppSchemaUtil.getAction(project, "showList" + StringUtil.capFirst(model.getId()));
        if (showListAction != null) {
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(showListAction);
            if (conditionlist != null) {
                // When the flag is set, this emits initializeByCondition(id, "<idref>_cond", p);
                // an idref of "search" gives "search_cond".
                if (conditionlist.getJumpInsertIfSearchSetIsZero()) {
                    sb.append("        ");
                    sb.append("initializeByCondition").append("(")
                            .append(model.getId())
                            .append(", \"")
                            .append(conditionlist.getIdref())
                            .append("_cond").append("\", p");
                    sb.append(");").append(CR);
                }
            }
        }
        //処理終了

        sb.append("        ");
        // The last script call has no phase argument and runs after the optional conditional
        // initialization.
        sb.append("callScript").append("(").append(model.getId()).append(" ,");
        sb.append("\"").append(model.getId()).append("\", ");
        sb.append("this.getClass().getName(), ");
        sb.append("\"initialize\", p);").append(CR);
    }

}
