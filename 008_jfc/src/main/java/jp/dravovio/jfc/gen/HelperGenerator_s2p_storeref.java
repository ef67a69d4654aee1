/*
 * Builds generated Java source for one model item that refers to another model through a relation,
 * by running a set of sub-generators chosen by the relation's type and joining their output.
 * process first tries the item's own non-ref relation and, if there is none, looks the relation up
 * through the referenced model; transient items found this way go to processTypeIsRef, and every
 * other item goes to processTypeExceptRef. Both branch methods resolve the relation's idref to a
 * Model and run the sub-generators in a fixed order. They gather the comparator-method names the
 * sub-generators ask for into one shared ordered set, then emit one getComparator method per name.
 * Nothing in this class clears that set, so names gathered by earlier calls on the same instance
 * are emitted again.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every sub-generator built here receives the project and owning model passed to this constructor,
 * plus the per-call item, models, nesting, ids and relation.
 */
public class HelperGenerator_s2p_storeref implements ISourceVariable {
    /**
     * ゼネレーターコンストラクタ。
     * 
     * @param model
     *            xml schema
     */
    public HelperGenerator_s2p_storeref(Project project, Model model) {
        this.project = project;
        this.model = model;
        // This bundle supplies the text of the error logged when no relation can be found for an
        // item.
        this.rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * 自動生成を実行します。
     * 
     * @return 変換後のJavaソース
     */
    protected String process(Modelitem item, Model rmodel) {
        // Top-level entry: no base indentation, nesting level 0, and null id and rid.
        return process(item, rmodel, "", 0, null, null);
    }

    /**
     * 自動生成を実行します。
     * 
     * @return 変換後のJavaソース
     */
    protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id,
            String rid) {
        Relation relation = null;
        // The item's own non-ref relation wins; the lookup through rmodel is only a fallback when
        // this yields null.
        relation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (relation == null) {
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(rmodel, item);
            if (relation == null) {
                // The message arguments are the owning model's id and the item's name, and the
                // empty result adds nothing to the caller's source.
                Object[] o = { model.getId(), item.getName() };
                this.logger.error(this.rman.getValue("value.null.relation", o));
                return "";
            } else if (item.getTransient()) {
                return processTypeIsRef(item, rmodel, basetab, nestlevel, id, rid, relation);
            }
        }
        // Reached when the item has its own relation, or when the fallback found one for a
        // non-transient item.
        return processTypeExceptRef(item, rmodel, basetab, nestlevel, id, rid, relation);
    }

    /**
     * Only "check" is told apart here; any other type, for example "radio", yields just the
     * notexists and combo_show output.
     */
    protected String processTypeIsRef(Modelitem item, Model rmodel, String basetab, int nestlevel, String id,
            String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();

        IRNode node = relation.getIdrefAsIRNode();
        // If the idref is not a Model, the method returns before the comparator loop, so names
        // already in the set are not emitted by this call.
        if (node == null || !(node instanceof Model)) {
            return sb.toString();
        }
        Model smodel = (Model) node;

        HelperGenerator_s2p_storeref_common hg = null;
        if ("check".equals(relation.getType())) {
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            // Sub-generator output is appended in call order, so the generated source runs
            // notexists, show, optional update, then all.
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_check_show(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            // Only names from the show, update and all generators are collected; notexists is
            // never asked for any.
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
            // In this branch check_update runs only when the owning model has CSV output enabled,
            // whereas processTypeExceptRef always runs it.
            if (model.getCsvOutput()) {
                hg = new HelperGenerator_s2p_storeref_check_update(this.project,
                        this.model, item, rmodel, smodel, nestlevel, id, rid, relation);
                sb.append(hg.process(basetab));
                this.generateGetComparatorMethodList.addAll(hg
                        .getGenerateGetComparatorMethodList());
            }
            hg = new HelperGenerator_s2p_storeref_check_all(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
        } else {
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_combo_show(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
        }

        // One getComparator method is emitted per distinct name, in first-insertion order and
        // built against rmodel; if show and all both asked for "x", only one is written.
        for (String name : this.generateGetComparatorMethodList) {
            HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(this.project,
                    rmodel, name);
            sb.append(hggc.process());
        }

        return sb.toString();
    }

    /**
     * 自動生成を実行します。
     * 
     * @return 変換後のJavaソース
     */
    protected String processTypeExceptRef(Modelitem item, Model rmodel, String basetab, int nestlevel,
            String id, String rid, Relation relation) {
        StringBuilder sb = new StringBuilder();

        IRNode node = relation.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            return sb.toString();
        }
        Model smodel = (Model) node;

        HelperGenerator_s2p_storeref_common hg = null;

        // The type is matched exactly against fixed strings; a null or unknown type runs no
        // sub-generator and emits only comparators for names already in the set.
        if ("combo".equals(relation.getType())) {
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_combo_show(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_combo_update(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
        } else if ("check".equals(relation.getType())) {
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_check_show(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
            hg = new HelperGenerator_s2p_storeref_check_update(this.project,
                    this.model, item, rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
            hg = new HelperGenerator_s2p_storeref_check_all(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
        } else if ("radio".equals(relation.getType())) {
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_radio_show(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            // Radio relations emit both the multi and the single show variants before the update
            // code.
            hg = new HelperGenerator_s2p_storeref_radio_show_single(this.project,
                    this.model, item, rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_radio_update(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            this.generateGetComparatorMethodList.addAll(hg
                    .getGenerateGetComparatorMethodList());
        } else if ("search".equals(relation.getType())) {
            // "search" emits the same pair as the non-check ref case, notexists and combo_show,
            // and adds no comparator names.
            hg = new HelperGenerator_s2p_storeref_notexists(this.project, this.model, item, rmodel,
                    smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
            hg = new HelperGenerator_s2p_storeref_combo_show(this.project, this.model, item,
                    rmodel, smodel, nestlevel, id, rid, relation);
            sb.append(hg.process(basetab));
        }

        for (String name : this.generateGetComparatorMethodList) {
            HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(this.project, rmodel,
                    name);
            sb.append(hggc.process());
        }

        return sb.toString();
    }

    /** プロジェクト */
    protected Project project;

    /** モデル */
    protected Model model;

    /** Resource Manager */
    protected ResourceManager rman;

    protected Logger logger = LogManager
            .getLogger(HelperGenerator_s2p_storeref.class.getName());

    /**
     * Keeps comparator-method names in insertion order and drops duplicates, so each getComparator
     * is generated once per call.
     */
    protected Set<String> generateGetComparatorMethodList = new LinkedHashSet<String>();
}
