/*
 * Generates the Java source text of a toCsvDataHeaderMain method, which returns the CSV header
 * labels for a model. process resolves the model's idref to a source model, writes the Javadoc and
 * the method signature, and builds the label map in the inherited labels field. It then calls
 * process0 for the body. process0 sends each non-multiple plain item through the inherited
 * per-item generation, between the inherited begin and end code.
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
 * IRMからCSVのヘッダー見出しを生成する処理を記述するインターフェイス「ITransaction」のメソッド「toCsvDataHeader」の実装を生成するクラスです。
 * Modelに対してCSVヘッダー生成コードを生成します。
 */
public class HelperGenerator_toCsvDataHeaderMain extends HelperGenerator_toCsvDataHeader {

    protected Logger logger = LogManager.getLogger(HelperGenerator_toCsvDataHeaderMain.class.getName());

    /**
     * コンストラクタ
     * @param project プロジェクトルートノード
     * @param model 処理対象のmodelノード
     */
    public HelperGenerator_toCsvDataHeaderMain(Project project, Model model) {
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
        // The idref must resolve to a Model. If it does not, the error is logged and an empty
        // string is returned, so nothing is generated for this model.
        IRNode node = model.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            Object[] o = {model.getId(), model.getIdref()};
            logger.error(rman.getValue("value.null.smodel", o));
            return sb.toString();
        }
        // This assigns the inherited smodel field rather than a local, so hooks called later from
        // process0 see this run's source model.
        smodel = (Model) node;
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);

        // Each entry is a parameter name followed by its description, given in the same order as
        // the generated parameters.
        String[] msg_param = new String[4];
        msg_param[0] = sid + " " + sclassname;
        msg_param[1] = "p ActionParameter";
        msg_param[2] = "getallmodelitem boolean";
        msg_param[3] = "targetitems targetitems";

        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.toCsvDataHeader"), msg_param, null));
        sb.append(tm.toString());
        sb.append("@Override").append(CR).append(tm.toString());
        sb.append("public String[] toCsvDataHeaderMain(");
        sb.append(sclassname).append(" ").append(sid).append(", ");
        sb.append("ActionParameter p, boolean getallmodelitem, Collection<String> targetitems) {").append(CR);
        // Body lines go one level (four spaces) deeper than the signature. The matching -4 below
        // brings the level back before the closing brace.
        tm.addSpaceCount(4);

        // ラベル用Map生成
        labels = AppSchemaUtil.createCsvHeaderMap(smodel, model);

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
    @SuppressWarnings("unchecked")
    @Override
    protected void process0(String id, String classname, String sid, String sclassname, Model smodel, StringBuilder sb,
            TabManager tm) {
        IModelChoice[] simc = smodel.getContent();
        // A source model with no content gets a body that only returns an empty array. In that
        // case neither the begin code nor the end code is emitted.
        if (simc == null || simc.length == 0) {
            sb.append(tm.toString());
            sb.append("return new String[0];").append(CR);
            return;
        }
        outputBeginCode(sb, tm);

        // Keys are visited in the map's iteration order. Only Modelitem values produce code, and
        // Set values produce nothing.
        Map<String, Object> itemMap = AppSchemaUtil.devideMapByContainerName(smodel);
        Iterator<String> it = itemMap.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
                Object obj = itemMap.get(name);
                if (obj instanceof Modelitem) {
                Modelitem mitem = (Modelitem) obj;
                // Multiple items are left out of the main header.
                if (mitem.getMultiple() == true) continue;
                // process0_modelitem must leave the indentation as it found it. A mismatch is only
                // logged, and generation carries on.
                int spacecount = tm.getSpaceCount();
                process0_modelitem(id, classname, sid, sclassname, smodel, name, mitem, tm, sb);
                if (spacecount != tm.getSpaceCount()) {
                    logger.error("spacecount is wrong (1) " + id + " " + sid + " " + mitem);
                }
            } else if (obj instanceof Set) {
                // 未実装
                // container
            }
        }

        outputEndCode(sb, tm);
    }

    @Override
    protected String outputCallGetCsvTargetItem() {
        return "getMainCsvTargetItemSet()";
    }

}
