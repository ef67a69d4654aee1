/*
 * Generates the source text for an item that stores a reference to another model, and concatenates
 * the output of several per-type sub-generators. process first resolves the Relation; if none is
 * found, it logs an error and returns an empty string. Transient items whose Relation came from
 * the referencing model go to processTypeIsRef, and all other items go to processTypeExceptRef.
 * Both paths gather comparator method names into an instance-level set, then append one
 * getComparator helper for each name in that set, including names gathered by earlier calls on the
 * same instance.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * s2の格納参照生成ジェネレータ
 */
public class HelperGenerator_s2p_storeref implements ISourceVariable {

    protected Project project;

    protected Model model;

    protected ResourceManager rman;

    protected Logger logger = Logger.getLogger(HelperGenerator_s2p_storeref.class.getName());

    /**
     * A LinkedHashSet removes duplicates and keeps the order of first insertion, so a name
     * reported by several sub-generators yields only one getComparator helper.
     */
    protected Set<String> generateGetComparatorMethodList = new LinkedHashSet<String>(); // 生成済みのgetComparatorMethodレコードリスト

    /**
     * コンストラクタ
     */
    public HelperGenerator_s2p_storeref(Project project, Model model) {
        this.project = project;
        this.model = model;
        // The resource manager is only used to build the localized error message when no Relation
        // can be found.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * 処理
     */
    protected String process(Modelitem item, Model rmodel) {
        // Top-level entry: no indentation prefix, nest level 0, and null id and rid, which are
        // passed unchanged to every sub-generator.
        return process(item, rmodel, "", 0, null, null);
    }

    /**
     * 処理
     */
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
        // Relation
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);

        // s2で必要なRelationが未定義の場合、詳細型の属性を参照する
        if (relation == null) {
            // 参照するmodelのitemとそのitemを参照するRelationを取得する
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);

            // Neither the item nor the referencing model supplies a Relation, so no code can be
            // produced for this item.
            if (relation == null) {
                // The message arguments are the current model's id and the item's name, in that
                // order.
                Object[] o = { model.getId(), item.getName() };
                logger.error(rman.getValue("value.null.relation", o));
                return "";

            } else if (item.getTransient()) {
                // Only a transient item whose Relation was found through the referencing model
                // takes this path. A non-transient one falls through with that same Relation.
                return processTypeIsRef(item, rmodel, basetab, nestlevel, id, rid, relation);
            }
        }
        return processTypeExceptRef(item, rmodel, basetab, nestlevel, id, rid, relation);

    }

    /**
     * 処理
     */
    protected String processTypeIsRef(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();
        // Output is produced only when the Relation's idref resolves to a Model. Otherwise an
        // empty string is returned and the comparator set is left unchanged.
        IRNode node = relation.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;
            HelperGenerator_s2p_storeref_common hg = null;
            // チェックボックス以外
            if (!"check".equals(relation.getType())) {
                // For any type other than check, only the existence check and the combo display
                // are emitted. No comparator names are collected from them.
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_combo_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
            }
            // チェックボックス
            else {
                // Check type: existence check, display, an optional update, and the all-items
                // part, in that order. Comparator names are collected after each part except the
                // existence check.
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_check_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

                // The update part is generated only when the model has CSV output enabled.
                if (model.getCsvOutput()) {
                    hg = new HelperGenerator_s2p_storeref_check_update(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                    sb.append(hg.process(basetab));
                    generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());
                }

                hg = new HelperGenerator_s2p_storeref_check_all(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());
            }

            // getComparatorMethod
            for (String name : generateGetComparatorMethodList) {
                // Helpers are built against the referencing model (rmodel), not the referenced
                // model (smodel).
                HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(project, rmodel, name);
                sb.append(hggc.process());
            }
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * 処理
     */
    protected String processTypeExceptRef(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();
        IRNode node = relation.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;

            HelperGenerator_s2p_storeref_common hg = null;
            // Each branch starts with the existence check. Comparator names are collected only
            // from the update part (and, for check, from the display and all-items parts as well).
            if ("combo".equals(relation.getType())) {
                // 存在チェック
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_combo_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_combo_update(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

            } else if ("check".equals(relation.getType())) {
                // 存在チェック
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_check_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

                hg = new HelperGenerator_s2p_storeref_check_update(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

                hg = new HelperGenerator_s2p_storeref_check_all(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

            } else if ("radio".equals(relation.getType())) {
                // 存在チェック
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_radio_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_radio_show_single(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_radio_update(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                generateGetComparatorMethodList.addAll(hg.getGenerateGetComparatorMethodList());

            } else if ("search".equals(relation.getType())) {
                // 存在チェック
                hg = new HelperGenerator_s2p_storeref_notexists(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));

                hg = new HelperGenerator_s2p_storeref_combo_show(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
            }

            // getComparatorMethod
            for (String name : generateGetComparatorMethodList) {
                HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(project, rmodel, name);
                sb.append(hggc.process());
            }
            return sb.toString();
        }
        return sb.toString();
    }
}
