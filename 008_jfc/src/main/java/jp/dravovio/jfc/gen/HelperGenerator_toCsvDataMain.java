/*
 * Generates the Java source text of a toCsvDataMain method. The generated method receives both the
 * source model and this model, and returns the values of one CSV row. process resolves the idref
 * to the source model and writes the Javadoc and the signature, which also takes a storedata list.
 * It then calls process0. process0 passes each plain item through the inherited per-item
 * generation, but skips items that are multiple themselves and storeref items whose related item
 * is multiple. It wraps this work in the inherited begin and end code. Two hooks supply the
 * target-item call text and the order-map call text.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * IRMからダウンロードするデータを生成する処理を記述するインターフェイス「ITransaction」のメソッド「toCsvData」の実装を生成するクラスです。
 * Modelに対してCSV出力するデータの配列を生成します。
 */
public class HelperGenerator_toCsvDataMain extends HelperGenerator_toCsvData {

    protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvDataMain.class.getName());

    /**
     * コンストラクタ
     * @param project プロジェクトルートノード
     * @param model 処理対象のmodelノード
     */
    public HelperGenerator_toCsvDataMain(Project project, Model model) {
        super(project, model);
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();
        TabManager tm = new TabManager(4);
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // If the idref does not resolve to a Model, the error is logged under the rmodel message
        // key and an empty string is returned.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return sb.toString();
        }
        // Unlike the header generators, this class keeps the source model in a local and does not
        // assign the smodel field.
        Model smodel = (Model) node;
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        // The six entries describe, in signature order, the source model, this model, p,
        // getallmodelitem, storedata and targetitems.
        String[] msg_param = new String[6];
        msg_param[0] = sid + " " + sclassname;
        msg_param[1] = id + " " + classname;
        msg_param[2] = "p ActionParameter";
        msg_param[3] = "getallmodelitem boolean";
        msg_param[4] = "storedata store model data";
        msg_param[5] = "targetitems targetitems";
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toCsvData"), msg_param, null));
        sb.append(tm.toString());
        sb.append("@Override").append(CR).append(tm.toString());
        sb.append("public String[] toCsvDataMain(");
        sb.append(sclassname).append(" ").append(sid).append(", ");
        sb.append(classname).append(" ").append(id).append(", ActionParameter p, boolean getallmodelitem, List<Serializable> storedata, Collection<String> targetitems) { ");
        sb.append(CR);

        // Body lines go one level deeper. The -4 below restores the level for the closing brace.
        tm.addSpaceCount(4);

        process0(id, classname, sid, sclassname, smodel, sb, tm);

        tm.addSpaceCount(-4);
        sb.append(tm.toString());
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    /**
     * modelオブジェクトのcontent要素の処理を記述する。
     * 
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void process0(String id, String classname, String sid, String sclassname, Model smodel, StringBuilder sb, TabManager tm) {
        IModelChoice[] simc = smodel.getContent();
        // With no content in the source model, the generated body simply returns an empty array.
        if (simc == null || simc.length == 0) {
            sb.append(tm.toString());
            sb.append("return new String[0];").append(CR);
            return;
        }

        outputBeginCode(sb, tm);

        Map<String, Object> itemMap = AppSchemaUtil.devideMapByContainerName(smodel);
        Iterator<String> it = itemMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            Object obj = itemMap.get(name);
            if (obj instanceof Modelitem) {
                Modelitem mitem = (Modelitem) obj;
                // Multiple items produce no CSV column here.
                if (mitem.getMultiple() == true) continue;
                if ("storeref".equals(mitem.getType())) {
                    // A storeref item is also skipped when the item it refers to is multiple. For
                    // example, a storeref pointing at a multiple item in another model produces no
                    // column.
                    Modelitem smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), mitem);
                    // 相手先のmultipleチェック
                    if (smitem.getMultiple() == true) continue;
                }

                // process0_modelitem must leave the indentation unchanged. A mismatch is logged
                // with marker (3), and generation carries on.
                int spacecount = tm.getSpaceCount();
                process0_modelitem(id, classname, sid, sclassname, smodel, name, mitem, tm, sb);
                if (spacecount != tm.getSpaceCount()) {
                    logger.error("spacecount is wrong (3) " + id + " " + sid + " " + mitem);
                }
            }
            else if (obj instanceof Set) {
                // 未実装
            }
        }

        outputEndCode(sb, tm);
    }

    @Override
    protected String outputCallGetCsvTargetItem() {
        return "getMainCsvTargetItem()";
    }

    @Override
    protected String outputCallGetCsvTargetItemOrderMap() {
        return "getMainCsvTargetItemOrderMap()";
    }
}
