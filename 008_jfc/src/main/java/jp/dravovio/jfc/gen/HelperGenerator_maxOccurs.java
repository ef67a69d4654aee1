/*
 * Generates a block of statements, meant to sit inside another generated method, that stops an
 * add-child operation once the parent's child collection exceeds the child item's maxOccurs. The
 * constructor receives the parent model, the parent item that supplies the error label, and the
 * child item that supplies the limit and the size method name. process returns null when the limit
 * is zero or less. Otherwise it registers the label as a resource and emits a size check that adds
 * an error and returns. The emitted code expects p, manager and a variable named after the model
 * id to be in scope, and the enclosing method to return void.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * maxOccursのCRUD前チェック生成用クラス
 *
 */
public class HelperGenerator_maxOccurs extends HelperGeneratorBaseTask {

    protected Logger        logger = LogManager.getLogger(HelperGenerator_maxOccurs.class.getName());
    // 子モデルアイテム
    private Modelitem smitem;
    // プロジェクト
    private Project project;
    
    /***
     * コンストラクタ
     * <p>
     * @param item 子アイテムの親アイテム
     * @param project プロジェクト
     * @param model 親モデル
     */
    public HelperGenerator_maxOccurs(Project project, Model model, Modelitem item, Modelitem smitem) {
        this.project = project;
        this.model   = model;
        this.item    = item;
        this.smitem  = smitem;
        // The resource bundle supplies the text of the generated line comment.
        this.rman   = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");        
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
        StringBuilder sb = new StringBuilder();

        int cnode_maxOccurs = smitem.getMaxOccurs();
        if (cnode_maxOccurs <= 0) {
            // A limit of zero or less means no check, and the result is null rather than an empty
            // string, so callers must handle null.
            return null;
        }

        String id        = model.getId();
        String cnode_id  = smitem.getName();
        String cnode_methodname = JavaSourceGenerator.capFirst(cnode_id);

        Model smodel = AppSchemaUtil.getStoreModel(model);
        if (smodel == null) {
            // After this fallback smodel refers either to the store model or to the model itself.
            smodel = model;
        }
        String rkey = null;
        // The label resource key is set and registered from the store model, or from the model
        // itself when it has none.
        if (smodel != null) {
            String label_i18n = 
                AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
            rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
            // Registering the key lets the generated getRValue call resolve the label at runtime.
            JFCAppResourceGenerator.put(rkey, label_i18n);
        }

        // 件数チェック
        sb.append(CR);
        sb.append(basetab + "        "); // 8
        sb.append("// " + rman.getValue("helper.addChild.check.maxoccurs"));
        sb.append(CR);
        sb.append(basetab + "        "); // 8
        sb.append("int MAX_OCCURS = ");
        // The limit is written as a literal, e.g. maxOccurs 5 emits "int MAX_OCCURS = 5;".
        sb.append(cnode_maxOccurs).append(";");
        sb.append(CR);
        sb.append(basetab + "        "); // 8
        sb.append("if (");
        sb.append(id+".size"+cnode_methodname+"()");
        // The test is strict, so with a limit of 5 a size of 5 passes and a size of 6 triggers the
        // error.
        sb.append(" > MAX_OCCURS) {");
        sb.append(CR);
        sb.append(basetab + "            "); // 12
        sb.append("Object[] o = { ");
        // The error arguments are the item label and the limit as a string.
        sb.append("getRValue(\""+rkey+"\", p)").append(", ").append("Integer.toString(MAX_OCCURS) };");
        sb.append(CR);
        sb.append(basetab + "            "); // 12
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(basetab + "                "); // 16
        sb.append("(manager.getJfcerror(\"error.input.maxoccurs\", o, p.locale));");
        sb.append(CR);
        sb.append(basetab + "            "); // 12
        // The emitted return leaves the enclosing generated method before the add takes effect.
        sb.append("return;");
        sb.append(CR);
        sb.append(basetab + "        "); // 8
        sb.append("}").append(CR);

        return sb.toString();
    }
}
