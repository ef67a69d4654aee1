/*
 * Generates Java source text for two helper methods, calcChild and calcAncestor, which rerun the
 * Autocalc items and update-time operation DefaultValues of related models and store the results
 * again through update process beans. Control runs from process through process_calcChild and
 * process_calcAncestor into gOutputRecalcLoop. That method finds related child models in the
 * model's datalist, builds and prunes a map of which calculated items refer to which models and
 * items, and lets calcNodeRelation count the relations; the counts decide how many rounds of
 * parent-update and child-loop code are written. gOutputRecalcLoop_ancestor climbs the
 * RelatedModelNode tree of parents, writing a show read per parent followed by that parent's own
 * recalculation block. The static needsCalcChildMap records per model id whether such code was
 * produced; it is shared by all instances and read when child loops are written, so its contents
 * depend on the order in which models are generated until reset clears it.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * model, hgen and CR are inherited from HelperGeneratorBaseTask; model is the model whose helper
 * methods are generated, and every entry point reads it.
 */
public class HelperGenerator_calcChild extends HelperGeneratorBaseTask {

    private Project project;
    /**
     * Message source for the comment texts written into generated code (the struts.comment keys)
     * and for the error logged when an update condition names no model item.
     */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance(
            "jp.dravovio.jfc.gen.appschema");
    /**
     * Within this class the logger only reports update conditions that name no model item; the
     * logger.warn and logger.debug lines further down are text emitted into the generated code.
     */
    protected Logger logger =
            LogManager.getLogger(HelperGenerator_calcChild.class.getName());

    /**
     * Per model id, whether gOutputRecalcLoop produced recalculation code: false when there are no
     * related datalist models or no relations, true otherwise. Being static, a later model's
     * generation sees the result recorded for an earlier one; a model not yet analysed has no
     * entry, which gOutputRecalcLoop_child treats as needing the call.
     */
    protected static Map<String, Boolean> needsCalcChildMap = new HashMap<String, Boolean>();

    public HelperGenerator_calcChild(Project project, Model model,
            HelperGenerator hgen) {
        // A null project is replaced by AppSchemaUtil.getProject(). hgen must be a
        // HelperStoreGenerator for process_calcAncestor to work, because that method casts it.
        if (project != null) {
            this.project = project;
        } else {
            this.project = AppSchemaUtil.getProject();
        }
        this.model = model;
        this.hgen = hgen;
    }

    @Override
    public String process() {
        // Same as process(String) with an empty base indent.
        return process("");
    }

    @Override
    public String process(String basetab) {
        // Recalculation code is only written for models that can be saved: with neither an update
        // nor an insert action the whole output is empty, so neither calcChild nor calcAncestor is
        // generated.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "update");
        if (action == null) {
            action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "insert");
        }
        if (action == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // calcChild comes first and calcAncestor second; each returns an empty string when it has
        // nothing to do, so either or both may be missing from the result.
        sb.append(process_calcChild());
        sb.append(process_calcAncestor());
        return sb.toString();
    }

    /**
     * Autocalc属性を生成する。
     */
    public String process_calcChild() {
        StringBuilder sb = new StringBuilder();
        String sclassname = AppSchemaUtil.getClassname(model);
        String sid = model.getId();

        // The method header is built first but only returned when the body has content; if
        // gOutputRecalcLoop writes nothing, the header is dropped and no calcChild override is
        // generated at all.
        sb.append("    ");
        sb.append("@Override").append(CR).append("    ");
        sb.append("public void calcChild(");
        sb.append(sclassname).append(" ").append(sid);
        sb.append(", ");
        sb.append("ActionParameter p) {");
        sb.append(CR);

        StringBuilder sb0 = new StringBuilder();
        // Through the 5-argument overload the block starts with an empty variable prefix and no
        // methodtype, so the generated code refers to the model by its bare id, which is the
        // parameter name declared in the header.
        gOutputRecalcLoop(sid, model, null, "        ", sb0);
        if (StringUtils.isNotEmpty(sb0.toString())) {
            // These locals are shared by every block gOutputRecalcLoop writes: the blocks assign
            // pbean and errmsg and report through errorManager but never declare them, so the
            // declarations must come before sb0.
            sb.append("        ").append("ProcessBean pbean = null;").append(CR);
            sb.append("        ").append("String errmsg = null;").append(CR);
            sb.append("        ").append(
                    "JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
            // Placed before the recalculation blocks, so the parameter is reloaded from storage
            // before any update process bean runs against it.
            sb.append(outputOptimisticLockErrorAvoidanceCode(model));
            sb.append(CR);
            sb.append(sb0);
            sb.append("    ");
            sb.append("}");
            sb.append(CR).append(CR);
            return sb.toString();
        }
        return "";
    }

    /**
     * 楽観排他チェック時にエラーを回避するためのロジックを生成する。<br>
     * @param smodel　対象のモデル<br>
     * @return ロジック<br>
     */
    protected String outputOptimisticLockErrorAvoidanceCode(Model smodel) {

        // Models without an optimisticLock setting need no reload, so nothing is emitted for them.
        if (StringUtils.isEmpty(smodel.getOptimisticLock())) {
            return "";
        }

        // StoreModel supplies the entity class, the primary key class and the bean name of the
        // entity service named in the generated lines.
        StoreModel storeModel = new StoreModel(smodel);
        String primarykey = storeModel.getPrimarykey().getClassName();

        List<String> list = new ArrayList<String>();
        list.add("// optimistic lock error avoidance");
        list.add("JFCEntityService<" + storeModel.getClassName() + ", " + primarykey + "> service =");
        list.add("        (JFCEntityService<" + storeModel.getClassName() + ", " + primarykey
                + ">) p.appctx.getBean(\"" + storeModel.getEntityServiceClassName() + "\");");
        // Reassigns the method parameter with the entity found by its own primary key, so the
        // updates written later in calcChild start from the stored state instead of the passed-in
        // instance.
        list.add(smodel.getId() + " = service.findById(getPrimarykey(" + smodel.getId() + "));");

        return StringUtils.encloseJoin(list.toArray(new String[list.size()]), "        ", CR);
    }

    /**
     * ancestorモデルのAutocalc属性を生成する。
     */
    public String process_calcAncestor() {
        StringBuilder sb = new StringBuilder();
        String sclassname = AppSchemaUtil.getClassname(model);
        String sid = model.getId();

        // As in process_calcChild, the header is kept only when the body turns out non-empty.
        sb.append("    ");
        sb.append("@Override").append(CR).append("    ");
        sb.append("public void calcAncestor(");
        sb.append(sclassname).append(" ").append(sid);
        sb.append(", ");
        sb.append("ActionParameter p) {");
        sb.append(CR);

        // 関連モデルのルートノードを取得
        RelatedModelNode rootNode = null;
        // The cast requires hgen to be a HelperStoreGenerator. Its rootNode, when already set, is
        // the prepared tree of related models; otherwise a new RelatedModelNode is built from the
        // model alone.
        HelperStoreGenerator shgen = (HelperStoreGenerator) hgen;
        if (shgen.rootNode != null) {
            rootNode = shgen.rootNode;
        } else {
            rootNode = new RelatedModelNode(model);
        }

        StringBuilder sb0 = new StringBuilder();
        // An IllegalStateException raised while walking the ancestors does not stop generation:
        // the whole method is replaced by one comment line in the generated class carrying the
        // exception message, and the header built above is discarded.
        try {
            gOutputRecalcLoop_ancestor(rootNode, sid, null, "        ", sb0);
        } catch (IllegalStateException e) {
            return "    // " + e.getMessage() + ". Skip to generate calcAncestor method." + CR;
        }

        if (StringUtils.isNotEmpty(sb0.toString())) {
            // Unlike calcChild, no optimistic lock reload is emitted here, and the method ends
            // with a single CR instead of two.
            sb.append("        ").append("ProcessBean pbean = null;").append(CR);
            sb.append("        ").append("String errmsg = null;").append(CR);
            sb.append("        ").append(
                    "JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);")
                    .append(CR).append(CR);
            sb.append(sb0);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            return sb.toString();
        }
        return "";
    }

    /**
     * 関連モデルのクラス名を取得し、インポートリストにセットする。
     */
    protected void getRelatedModelClass(RelatedModelNode node,
            List<String> importList) {
        // parentモデルのクラス名を取得し、インポートに登録する
        if (node.size() > 0) {
            // Walks parents depth first, adding each parent's package and class name before those
            // of its own parents; the list is not deduplicated, so a model reachable along two
            // paths is added twice.
            for (RelatedModelNode parent_node : node.getParentNode()) {
                StringBuilder psb = new StringBuilder();
                psb.append(AppSchemaUtil.getPackagename(parent_node.getModel(),
                        project));
                psb.append(AppSchemaUtil.getClassname(parent_node.getModel()));
                importList.add(psb.toString());

                // さらに上位のparentモデルを取得する。
                getRelatedModelClass(parent_node, importList);
            }
        }
    }

    /**
     * ancestorモデルについて、項目属性AutocalcのロジックとDefaultValueで該当するものが存在する場合に<br>
     * その親モデルに対して、updateメソッドを呼び出すコードを生成する。<br>
     */
    protected void gOutputRecalcLoop_ancestor(RelatedModelNode node, String sid,
            String commenttype, String tab, StringBuilder sb) {
        // A fresh set per top-level call means each ancestor's code is written at most once within
        // one calcAncestor body, even when several branches of the tree lead to it.
        Set<String> processedModelIdSet = new HashSet<String>();
        gOutputRecalcLoop_ancestor("", node, sid, commenttype, tab,
                processedModelIdSet, sb);
    }

    /**
     * ancestorモデルについて、項目属性AutocalcのロジックとDefaultValueで該当するものが存在する場合に<br>
     * その親モデルに対して、updateメソッドを呼び出すコードを生成する。<br>
     */
    protected void gOutputRecalcLoop_ancestor(String var_prefix, RelatedModelNode node, String sid,
            String commenttype, String tab, Set<String> processedModelIdSet, StringBuilder sb) {

        // A node without parents ends the climb on this branch.
        if (node == null || node.size() <= 0) {
            return;
        }

        for (RelatedModelNode parent_node : node.getParentNode()) {
            // Ancestors already written by another branch are skipped, so a shared ancestor is not
            // read and updated twice.
            if (processedModelIdSet.contains(parent_node.getModel().getId())) {
                continue;
            }
            boolean isCallCalcMethod = false;
            boolean isCallBeforeUpdate_setDefaultValueMethod = false;

            // Only the first qualifying entry matters: the scan stops at the first non-transient
            // Modelitem with an Autocalc or the first operation DefaultValue for the update
            // action. A parent with neither is skipped together with everything above it on this
            // branch, because the recursion into its parents only happens inside the branch below.
            for (IModelChoice imc : parent_node.getModel().getContent()) {
                Autocalc autocalc = null;
                if (imc instanceof Modelitem) {
                    Modelitem mitem = (Modelitem) imc;
                    if (!mitem.getTransient()) {
                        autocalc = AppSchemaUtil.getAutocalc(mitem);
                        if (autocalc != null) {
                            isCallCalcMethod = true;
                            break;
                        }
                    }
                } else if (imc instanceof DefaultValue) {
                    DefaultValue dv = (DefaultValue) imc;
                    // Other DefaultValues, such as operation values for another action, do not
                    // make the parent worth recalculating.
                    if (!"operation".equals(dv.getType()) ||
                            !"update".equals(dv.getAction())) {
                        continue;
                    }
                    isCallBeforeUpdate_setDefaultValueMethod = true;
                    break;
                }
            }

            if (isCallCalcMethod || isCallBeforeUpdate_setDefaultValueMethod) {
                StringBuilder sb1 = new StringBuilder();
                // sb1 holds code that loads the parent through its show process bean using keys
                // from the current node's model, declaring a variable named var_prefix plus the
                // parent id; the code in sb2 and sb3 refers to that variable.
                gOutputRecalcLoop_read_parent(var_prefix, parent_node.getModel(), node.getModel(), tab, sb1);

                StringBuilder sb2 = new StringBuilder();
                // The methodtype ancestor:sid tells gOutputRecalcLoop which child is the model
                // calcAncestor is generated for, so that the parent update can swap that child's
                // stored copy for the in-memory parameter.
                gOutputRecalcLoop(var_prefix, parent_node.getModel().getId(), parent_node.getModel(), commenttype,
                        "ancestor:" + sid, tab, sb2);

                StringBuilder sb3 = new StringBuilder();
                // Recursion runs before this parent is added to processedModelIdSet and shares the
                // same set, so ancestors written inside sb3 are already marked when this parent's
                // siblings are visited.
                gOutputRecalcLoop_ancestor(var_prefix, parent_node, sid,
                        commenttype, tab, processedModelIdSet, sb3);

                // 再帰計算を行う場合はsb1,sb2,sb3は必ず書き出す
                if (sb1.length() > 0 && (sb2.length() > 0 || sb3.length() > 0)) {
                    // gOutputRecalcLoop_read_parent always writes something, so the block is kept
                    // whenever the parent itself or any ancestor produced recalculation code;
                    // otherwise the load code is dropped as well and the parent stays unmarked, so
                    // another branch may still try it.
                    sb.append(sb1.toString());
                    sb.append(sb2.toString());
                    sb.append(sb3.toString());
                    processedModelIdSet.add(parent_node.getModel().getId());
                }
            } else {
                continue;
            }
        }
    }

    /**
     * 子モデルが持つ集計項目ロジックを実行する 再帰コード生成処理を呼び出す
     *
     */
    protected void gOutputRecalcLoop(String id, Model model,
            String commenttype, String tab, StringBuilder sb) {
        // Entry used by calcChild: no variable prefix and no methodtype.
        gOutputRecalcLoop("", id, model, commenttype, tab, sb);
    }

    /**
     * 子モデルが持つ集計項目ロジックを実行する 再帰コード生成処理を呼び出す
     *
     */
    protected void gOutputRecalcLoop(String var_prefix, String id, Model model,
            String commenttype, String tab, StringBuilder sb) {
        // Delegates with no methodtype, so no child's stored copy is substituted in the parent
        // update.
        gOutputRecalcLoop("", id, model, commenttype, null, tab, sb);
    }

    /**
     * Writes one brace-enclosed block that recalculates model id and its related child models, or
     * nothing. The datalist decides which models are related, createReferenceMap4Autocalc and
     * three pruning passes decide which calculated items depend on which models, calcNodeRelation
     * turns that into per-model counts, and the counts decide how many rounds of parent update and
     * child loops are written. The outcome is recorded in needsCalcChildMap under id.
     */
    protected void gOutputRecalcLoop(String var_prefix, String id, Model model,
            String commenttype, String methodtype, String tab, StringBuilder sb) {

        // getActionType() returns update here; its datalist is the first place related models are
        // looked for.
        String _actionType = getActionType();
        Action _action = AppSchemaUtil.getActionByModelIdAndType(project,
                model.getId(), _actionType);
        Map<String, Model> fkeyModelMap = new LinkedHashMap<String, Model>();
        Map<String, Dataitem> fkeyDataitemMap = new HashMap<String, Dataitem>();
        Set<String> relatedModelSet = new HashSet<String>();

        Datalist datalist = AppSchemaUtil.getDatalist(_action);
        // With no datalist, or one holding only its first entry, there are no related lists for
        // that action, so the show action's datalist is used instead; the first entry is never
        // treated as a related model by the loop below.
        if (datalist == null || datalist.getDataitem().length <= 1) {
            _action = AppSchemaUtil.getActionByModelIdAndType(project,
                    model.getId(), "show");
            datalist = AppSchemaUtil.getDatalist(_action);
        }
        if (datalist != null) {
            Dataitem[] dataitems = datalist.getDataitem();
            if (dataitems != null) {
                for (int i = 0; i < dataitems.length; i++) {
                    // Index 0 is skipped. Only updateList, array2list and reverse entries count as
                    // related models; each is resolved to its store model, whose id keys all three
                    // collections, so a later entry for the same store model replaces the earlier
                    // dataitem while fkeyModelMap keeps its first position.
                    if (i > 0) {
                        String type = dataitems[i].getType();
                        if ("updateList".equals(type)
                                || "array2list".equals(type) ||
                                "reverse".equals(type)) {
                            Model fmodel_lp = (Model) dataitems[i].getIdrefAsIRNode();
                            Model fmodel = AppSchemaUtil.getStoreModel(fmodel_lp);
                            String idref = fmodel.getId();
                            relatedModelSet.add(idref);
                            fkeyDataitemMap.put(idref, dataitems[i]);
                            fkeyModelMap.put(idref, fmodel);
                        }
                    }
                }
            }
        }
        // Without related models there is nothing to recalculate; the false recorded here stops
        // gOutputRecalcLoop_child in other helpers from emitting a calcChild call for this model.
        if (fkeyModelMap.size() == 0) {
            needsCalcChildMap.put(id, false);
            return;
        }

        // -------------------------------------------------------------
        // 計算対象項目のリファレンスマップを生成
        // referenceMap: <model_id, <expression_id, <model.var OR model, model, ・・・>>
        // -------------------------------------------------------------
        relatedModelSet.add(id); // *** ProcessBean実行で使用されないが、絞り込みに使用

        // referenceMap covers the model itself and every related model; models without calculated
        // items have no entry, and a model can map to an empty inner map when none of its
        // expressions kept a reference.
        Map<String, Map<String, Set<String>>> referenceMap = new HashMap<String, Map<String, Set<String>>>();

        createReferenceMap4Autocalc(model, referenceMap);
        for (Model fmodel : fkeyModelMap.values()) {
            createReferenceMap4Autocalc(fmodel, referenceMap);
        }

        // 中間ノードの未平滑化の集計項目の編集
        for (Map<String, Set<String>> modelInfo : referenceMap.values()) {
            // First pass: when an item refers by bare name to another calculated item of the same
            // model, the references that other item holds are removed from this one, so a
            // dependency is reached only through the intermediate item. Example: total ->
            // {subtotal, detail.amount} and subtotal -> {detail.amount} leaves total ->
            // {subtotal}. Only the first such bare reference found is used, and HashSet order
            // decides which one that is.
            Iterator<String> it = modelInfo.keySet().iterator();
            while (it.hasNext()) {
                String itemname = it.next();
                Set<String> rSet = modelInfo.get(itemname);
                Set<String> removeSet = null;

                for (String r_itemname : rSet) {
                    if (modelInfo.keySet().contains(r_itemname)) {
                        if (removeSet == null) {
                            removeSet = new HashSet<String>();
                        }
                        removeSet.addAll(modelInfo.get(r_itemname));
                        break;
                    }
                }
                if (rSet != null && removeSet != null) {
                    for (String s : removeSet) {
                        rSet.remove(s);
                    }
                }
            }
        }

        // 中間ノードの未平滑化の集計項目の編集
        for (Iterator<String> mit = referenceMap.keySet().iterator(); mit.hasNext();) {
            // Second pass drops references that cannot produce a relation: a model.item reference
            // to the same model is removed unless the item is calculated there or carries #REF,
            // and a bare name is removed unless it is a calculated item of the model or the id of
            // a related model. References to other models' items stay. Removals are collected
            // first because rSet is being iterated.
            String m_id = mit.next();
            Map<String, Set<String>> modelInfo = referenceMap.get(m_id);
            for (Iterator<String> it = modelInfo.keySet().iterator(); it.hasNext();) {
                String itemname = it.next();
                Set<String> rSet = modelInfo.get(itemname);
                Set<String> removeSet = null;

                for (String r_itemname : rSet) {
                    int ptr = r_itemname.indexOf(".");
                    if (ptr > 0) {
                        String r_id = r_itemname.substring(0, ptr);
                        if (m_id.equals(r_id)) {
                            Map<String, Set<String>> r_modelInfo = referenceMap.get(r_id);
                            if (r_modelInfo != null) {
                                String r_itemname0 = r_itemname.substring(ptr + 1);
                                if (!r_itemname0.endsWith("#REF")
                                        && !r_modelInfo.keySet().contains(r_itemname0)) {
                                    if (removeSet == null) {
                                        removeSet = new HashSet<String>();
                                    }
                                    removeSet.add(r_itemname);
                                }
                            }
                        }
                    } else if (!modelInfo.keySet().contains(r_itemname)
                            && !relatedModelSet.contains(r_itemname)) {
                        if (removeSet == null) {
                            removeSet = new HashSet<String>();
                        }
                        removeSet.add(r_itemname);
                    }
                }
                if (rSet != null && removeSet != null) {
                    for (String s : removeSet) {
                        rSet.remove(s);
                    }
                }
            }
        }

        // Third pass strips the #REF marker now that pruning no longer needs it, so model.item#REF
        // becomes model.item. The rebuilt set replaces the value of an existing key, which is not
        // a structural change to the HashMap, so the key iterator stays valid.
        for (Map<String, Set<String>> modelInfo : referenceMap.values()) {
            Iterator<String> it = modelInfo.keySet().iterator();
            while (it.hasNext()) {
                String itemname = it.next();
                Set<String> rSet = modelInfo.get(itemname);
                Set<String> nSet = new LinkedHashSet<String>();
                for (String s : rSet) {
                    if (s.endsWith("#REF")) {
                        s = s.substring(0, s.length() - "#REF".length());
                    }
                    nSet.add(s);
                }
                modelInfo.put(itemname, nSet);
            }
        }

        // -------------------------------------------------------------
        // 計算対象項目(子)と基準項目(親)間の関連図を生成
        // referenceMap: <model_id, <expression_id, <model.var OR model, model, ・・・>>
        // relationMap : <model_id, count>
        // -------------------------------------------------------------
        Map<String, Integer> relationMap = new HashMap<String, Integer>();
        // processedItemSet is shared by every calcNodeRelation call of this analysis, so each
        // model.item is expanded at most once even when several expressions reach it, which also
        // ends reference cycles.
        Set<String> processedItemSet = new HashSet<String>();

        String target_id;
        String target_item;
        // Every calculated item of every model is a starting point; the generated model's id is
        // passed as base_id so calcNodeRelation can tell references to it apart from references
        // between children.
        for (Iterator<String> it = referenceMap.keySet().iterator(); it.hasNext();) {
            target_id = it.next();
            Map<String, Set<String>> modelInfo = referenceMap.get(target_id);
            for (Iterator<String> it2 = modelInfo.keySet().iterator(); it2.hasNext();) {
                target_item = it2.next();
                calcNodeRelation(id, target_id, target_item, referenceMap,
                        processedItemSet, relationMap, relatedModelSet);
            }
        }

        // true is recorded before any code is written, so helpers generated later for models that
        // loop over this one find the answer. The analysed maps are written into the generated
        // block as comment lines.
        if (relationMap.size() > 0) {
            needsCalcChildMap.put(id, true);

            sb.append("// referenceMap=" + referenceMap + CR);
            sb.append("// relationMap=" + relationMap + CR);
            sb.append("// fkeyModelMap=" + fkeyModelMap.keySet() + CR);
            sb.append("// relatedModelSet=" + relatedModelSet + CR);
            sb.append("// id=" + id + CR);
        }

        // -------------------------------------------------------------
        // 関連図が０の場合は生成処理無し
        // -------------------------------------------------------------
        if (relationMap.size() == 0) {
            // Nothing is written for this model, not even the braces, so sb stays as the caller
            // left it and the caller drops its header or ancestor block.
            needsCalcChildMap.put(id, false);
            return;
        }

        // -------------------------------------------------------------
        // 再帰コードの生成
        // -------------------------------------------------------------
        sb.append(tab).append("{").append(CR);
        // The block body is indented one level deeper; both exit paths below remove the level
        // again before writing the closing brace.
        tab += "    ";

        // updateModeを設定する
        JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifNull(id, tab, sb);

        // 再帰コードの生成不要
        if (relationMap.size() == 1) {
            // A single relation needs one step. When the key is the model itself, an item of the
            // model refers to a related model, so only the model's own update is written, in its
            // first-round form. Otherwise the one child is read by the array2list data reader and
            // looped through gOutputRecalcLoop_child.
            if (relationMap.containsKey(id)) {
                // 再帰コードの生成不要
                // id ・・・処理モデルのモデルID
                gOutputRecalcLoop_parent(var_prefix, id, model, commenttype, tab, sb, true);
            } else {
                // relationMap holds exactly one key here; the loop only fetches it, and skips it
                // when it is not one of the related models.
                for (Iterator<String> it = relationMap.keySet().iterator(); it.hasNext();) {
                    String fmodelId = it.next();
                    // Model 処理モデル
                    Model fmodel = fkeyModelMap.get(fmodelId);
                    // 処理モデルが発見されない場合
                    if (fmodel == null) {
                        continue;
                    }
                    Dataitem dataitem = fkeyDataitemMap.get(fmodelId);
                    if (dataitem != null) {
                        Model _dataitem_model = (Model) dataitem.getIdrefAsIRNode();
                        // StrutsGeneratorDataitem_array2list is built without a model or dataitem
                        // of its own; the data-read code it produces is written before the child
                        // loop, and when it produces nothing the child loop is not written either.
                        StrutsGeneratorDataitem_array2list sgen = new StrutsGeneratorDataitem_array2list(
                                project, null, null);
                        // fromary2list
                        String code = sgen.gOutputDataRead(model, _dataitem_model,
                                dataitem, datalist, var_prefix, 0, tab, false, false, false,
                                false, true, false, false, false, new String[0]);
                        if (StringUtils.isNotBlank(code)) {
                            sb.append(code);
                            gOutputRecalcLoop_child(model, fmodel, tab, sb, true);
                        }
                    } else {
                        gOutputRecalcLoop_read_parent(var_prefix, fmodel, model, tab, sb);
                        gOutputRecalcLoop_parent(var_prefix, fmodelId, fmodel, commenttype, tab, sb, true);
                    }
                    break;
                }
            }
            // updateModeを元に戻す
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifNull(id, tab, sb);
            // The single-relation path ends here: update mode is switched back, the indent removed
            // and the block closed.
            tab = tab.substring(0, tab.length() - "    ".length());
            sb.append(tab).append("}").append(CR);
            return;
        }

        // 再帰コードの生成
        boolean isFirstProcess = true;
        // pre_id equals id while the last thing written is a parent update with no child loop
        // after it; it stops a second consecutive update of the same parent from being written.
        String pre_id = null;

        Set<String> removeSet = new HashSet<String>();
        // Each round handles every model whose count is still positive and then lowers it by one,
        // so a model with count n is handled in n rounds and the loop ends after as many rounds as
        // the largest count. Only the first round declares the child arrays and uses the
        // HelperParts_setChildRelatedFkey form of the parent update; later rounds reuse those
        // variables and run the helper calc before the update.
        while (relationMap.size() != 0) {
            // 再帰コードの生成
            boolean needsRecalcLoop_parent = true;
            // Example, relationMap {detail: 2, id: 1}, with the child loop producing code: in
            // round 1 detail gets the first-round parent update and a child loop, count 1; id has
            // no entry in fkeyModelMap, so it only drops to 0 and is removed. In round 2 the
            // earlier child code reset pre_id, so the parent update is written again through the
            // helper calc, then a second child loop; detail reaches 0 and the loop ends.
            for (Iterator<String> it = relationMap.keySet().iterator(); it.hasNext();) {
                String fmodelId = it.next();
                int count = relationMap.get(fmodelId);
                if (count > 0) {
                    Model fmodel = fkeyModelMap.get(fmodelId);
                    if (fmodel != null) {
                        if (needsRecalcLoop_parent) {
                            if (pre_id == null || !pre_id.equals(id)) {
                                String sid = null;
                                // For calcAncestor blocks the methodtype carries the id of the
                                // model calcAncestor is generated for; when the current child is
                                // that model, it is passed on so the parent update swaps its
                                // stored copy in the child array for the in-memory parameter of
                                // the same name.
                                if (methodtype != null && methodtype.startsWith("ancestor:")) {
                                    sid = methodtype.substring("ancestor:".length());
                                }
                                gOutputRecalcLoop_parent(var_prefix, id, model,
                                        fmodel.getId().equals(sid) ? fmodel : null,
                                        commenttype, tab, sb, isFirstProcess);
                                needsRecalcLoop_parent = false;
                            }
                            pre_id = id;
                        }
                        // The child loop goes to a scratch buffer so that pre_id is reset only
                        // when code was actually written; gOutputRecalcLoop_child writes nothing
                        // for children not listed as updateList.
                        StringBuilder sb0 = new StringBuilder();
                        gOutputRecalcLoop_child(model, fmodel, tab, sb0, isFirstProcess);
                        if (StringUtils.isNotBlank(sb0.toString())) {
                            sb.append(sb0);
                            pre_id = null;
                        }
                    }

                    // Counts are changed with put on existing keys, which is allowed during
                    // iteration; removals wait in removeSet, because removing from relationMap
                    // inside its own key iteration would throw ConcurrentModificationException.
                    if (--count <= 0) {
                        removeSet.add(fmodelId);
                    } else {
                        relationMap.put(fmodelId, count);
                    }
                }
            }
            if (removeSet.size() > 0) {
                for (String s : removeSet) {
                    relationMap.remove(s);
                }
                removeSet.clear();
            }
            isFirstProcess = false;
        }
        // updateModeを元に戻す
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifNull(id, tab, sb);
        tab = tab.substring(0, tab.length() - "    ".length());

        sb.append(tab).append("}").append(CR);
    }

    /**
     * The action type whose datalist and operation DefaultValues drive the analysis;
     * gOutputRecalcLoop falls back to show only for the datalist.
     */
    protected String getActionType() {
        return "update";
    }

    /**
     * The parent update part is prepared for the same action type as the analysis.
     */
    protected String getActionType4RecalcLoopParent() {
        // 親の再計算を行う場合は必ずupdateで再計算行う
        return getActionType();
    }

    /**
     * 親モデルの集計処理から呼び出される再計算ロジックを生成
     */
    @SuppressWarnings("unused")
    protected void gOutputRecalcLoop_child(Model model, Model fmodel,
            String tab, StringBuilder sb, boolean isFirstProcess) {

        String f_id = fmodel.getId();
        // The child is processed only when its store model id appears as an updateList entry after
        // index 0 in the model's update datalist or, failing that, its insert datalist. array2list
        // and reverse entries, which do count as related in gOutputRecalcLoop, do not qualify
        // here.
        boolean needsProcess = false;

        Action s_update_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "update");
        if (s_update_action != null) {
            Datalist datalist = AppSchemaUtil.getDatalist(s_update_action);
            if (datalist != null) {
                Dataitem[] dataitems = datalist.getDataitem();
                if (dataitems != null && dataitems.length > 0) {
                    for (int i = 1; i < dataitems.length; i++) {
                        String dtype = dataitems[i].getType();
                        if ("updateList".equals(dtype)) {
                            Model _fmodel_lp = (Model) dataitems[i].getIdrefAsIRNode();
                            Model _fmodel = AppSchemaUtil.getStoreModel(_fmodel_lp);
                            String _idref = _fmodel.getId();
                            if (f_id.equals(_idref)) {
                                needsProcess = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!needsProcess) {
            Action s_insert_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "insert");
            if (s_insert_action != null) {
                Datalist datalist = AppSchemaUtil.getDatalist(s_insert_action);
                if (datalist != null) {
                    Dataitem[] dataitems = datalist.getDataitem();
                    if (dataitems != null && dataitems.length > 0) {
                        for (int i = 1; i < dataitems.length; i++) {
                            String dtype = dataitems[i].getType();
                            if ("updateList".equals(dtype)) {
                                Model _fmodel_lp = (Model) dataitems[i].getIdrefAsIRNode();
                                Model _fmodel = AppSchemaUtil.getStoreModel(_fmodel_lp);
                                String _idref = _fmodel.getId();
                                if (f_id.equals(_idref)) {
                                    needsProcess = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // updateListとして記述されていない子モデルはスキップする。
        if (!needsProcess) {
            return;
        }

        String f_packagename = AppSchemaUtil.getPackagename(fmodel, project);
        String f_classname = AppSchemaUtil.getClassname(fmodel);

        // Without an update action or a process bean name for the child there is no way to save
        // it, so nothing is written, not even the comment line.
        Action f_update_action = AppSchemaUtil.getActionByModelIdAndType(project, f_id, "update");
        if (f_update_action == null) {
            return;
        }

        String f_update_pbean = AppSchemaUtil.createProcessBeanName(
                f_id, "update", f_update_action, project);
        if (StringUtils.isBlank(f_update_pbean)) {
            return;
        }

        // 子モデルのIDに_を付与した変数名
        String f_id_var = "_" + f_id;

        // id = id_ary 配列ごとの更新・・・更新ロジック生成、updateメソッド呼び出し
        sb.append(CR);
        sb.append(tab);
        sb.append("// " + rman.getValue("struts.comment.recalc.relatedmodel"));
        sb.append(CR);

        // The array is declared only in the first round and later rounds in the same generated
        // block reuse the variable. It is read from the request attribute named f_id plus _ary, so
        // it is null when the attribute is absent, and the generated isNotEmpty test then skips
        // the loop.
        if (isFirstProcess) {
            sb.append(tab);
            sb.append(f_packagename);
            sb.append(f_classname);
            sb.append("[] ").append(f_id).append("_ary = ");
            sb.append(CR);
            sb.append("            ");
            sb.append("(").append(f_packagename).append(f_classname).append("[])");
            sb.append("p.request.getAttribute(\"").append(f_id);
            sb.append("_ary");
            sb.append("\");");
            sb.append(CR);
        }

        JFCControl_updateModeFlag.gOutputControl_updateMode_On(f_id, tab, sb);
        sb.append(tab);
        sb.append("if (ArrayUtils.isNotEmpty(").append(f_id).append("_ary)) {").append(CR);
        sb.append(tab + "    ");
        sb.append("for (").append(f_packagename).append(f_classname);
        sb.append(" ").append(f_id_var).append(" : ");
        sb.append(f_id).append("_ary) {").append(CR);

        // 再帰処理の実行要否判定の結果を出力
        if (!JFCUtils.isSystemModel(f_id)) {
            Boolean b = needsCalcChildMap.get(f_id);
            if (b == null) {
                sb.append(tab + "        ").append("// judgement failed at this timing.").append(CR);
            }
            if (b == null || b.booleanValue()) {
                sb.append(tab + "        ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(fmodel, project));
                sb.append(".calcChild(").append(f_id_var).append(", p);").append(CR);
            }
        }

        // beforeShow runs on each element before it is saved, and a new update process bean is
        // created for every element.
        sb.append(tab + "        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(fmodel, project));
        sb.append(".beforeShow(").append(f_id_var).append(", p);").append(CR);

        sb.append(tab + "        ");
        sb.append("errmsg = null;").append(CR);

        sb.append(tab + "        ");
        sb.append("pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(f_update_pbean, null));
        sb.append(";").append(CR);

        sb.append(tab + "        ");
        sb.append("pbean.setActionParameter(p);").append(CR);

        sb.append(tab + "        ");
        sb.append("pbean.setParameter(\"").append(f_id);
        sb.append("\", ");
        sb.append(f_id_var);
        sb.append(");").append(CR);

        // Key parameters come from ControllerGenerator2_recalc_base, indented to the loop body and
        // read from the loop variable.
        sb.append(ControllerGenerator2_recalc_base.gSetPrimaryKey4Pbean_update(
                "pbean", f_update_action, f_id_var, tab + "        ", project));

        sb.append(tab + "        ");
        sb.append("try {").append(CR);
        sb.append(tab + "            ");
        sb.append("errmsg = (String)pbean.process();").append(CR);
        sb.append(tab + "        ");
        // The generated catch keeps the exception text as the error message, so it is reported
        // below, and the loop goes on with the next element. The process bean is released either
        // way.
        sb.append("} catch (Exception e) {").append(CR);
        sb.append(tab + "            ");
        sb.append("errmsg = e.toString();").append(CR);
        sb.append(tab + "        ");
        sb.append("} finally {").append(CR);

        sb.append(tab + "            ");
        sb.append("pbean.release();").append(CR);
        sb.append(tab + "        ");
        sb.append("}").append(CR);

        // error message set
        sb.append(tab + "        ");
        // Any non-empty error text, whether returned by the bean or taken from the caught
        // exception, becomes an error.dbaccess.update entry in p.errors with that text as its
        // argument.
        sb.append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append(tab + "            ");
        sb.append("Object[] ep = { errmsg };").append(CR);
        sb.append(tab + "            ");
        sb.append("p.errors.addJfcerror").append(CR);
        sb.append(tab + "                ");
        sb.append(
                "(errorManager.getJfcerror(\"error.dbaccess.update\", ep, p.locale));")
                .append(CR);
        sb.append(tab + "        ");
        sb.append("}").append(CR);
        sb.append(tab + "    ");
        sb.append("}").append(CR);
        sb.append(tab);
        sb.append("}").append(CR);
    }

    /**
     * Returns true when any Cascade of the action has f_id as its content; a missing or empty
     * cascade list gives false.
     */
    protected boolean checkCascade(String f_id, Action action) {
        boolean needsProcess = false;
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        if (cascades != null && cascades.length > 0) {
            for (Cascade cascade : cascades) {
                if (cascade.getContent().equals(f_id)) {
                    needsProcess = true;
                    break;
                }
            }
        }
        return needsProcess;
    }

    /**
     * 親モデル取得処理(show)の生成
     */
    protected void gOutputRecalcLoop_read_parent(String var_prefix, Model pmodel, Model cmodel, String tab, StringBuilder sb) {
        // The prefixed parent id is both the name of the generated variable and the id used to
        // look up the show action; the process bean name uses the unprefixed id.
        String pmodel_id = var_prefix + pmodel.getId();
        String cmodel_id = cmodel.getId();

        Action show_action = AppSchemaUtil.getActionByModelIdAndType(project,
                pmodel_id, "show");
        String show_pbean = AppSchemaUtil.createProcessBeanName(pmodel.getId(),
                "show", show_action, project);
        String classname = AppSchemaUtil.getClassname(pmodel);

        sb.append(tab);
        // The parent variable starts as null and is only assigned when the show bean returns an
        // instance of the parent class.
        sb.append(classname).append(" ").append(pmodel_id).append(" = null;").append(CR);
        sb.append(tab);
        sb.append("pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(show_pbean, null));
        sb.append(";").append(CR);

        sb.append(tab);
        sb.append("pbean.setActionParameter(p);").append(CR);

        // 親のkey取得のためにテンポラリを利用。
        HelperGeneratorSubTask_resolv_fkey hgen = new HelperGeneratorSubTask_resolv_fkey(
                project, cmodel, null, classname, sb, false);
        // The resolv_fkey sub-task receives this sb and writes its parameter-setting lines
        // straight into it, using cmodel_id and the parent id; the local variable hides the
        // inherited hgen field.
        hgen.gSetParameter(cmodel_id, pmodel.getId(), classname, null, null,
                pmodel, true, sb, "");

        sb.append(tab);
        sb.append("try {").append(CR);
        sb.append(tab + "    ");
        sb.append("Object op = pbean.process();").append(CR);
        sb.append(tab + "    ");
        sb.append("if (op != null && op instanceof ").append(classname).append(") {").append(CR);
        sb.append(tab + "        ");
        sb.append(pmodel_id).append(" = (").append(classname).append(")op;").append(CR);
        sb.append(tab + "    ");
        sb.append("}").append(CR);
        sb.append(tab);
        // Only SecurityException is caught and logged; any other exception from the bean leaves
        // the generated method after the finally block releases the bean.
        sb.append("} catch (SecurityException e) {").append(CR);
        sb.append(tab + "    ");
        sb.append("logger.warn(\"" + show_pbean + " failed.\" + e.getMessage());").append(CR);
        sb.append(tab + "    ");
        sb.append("logger.debug(\"" + show_pbean + " failed.\", e);").append(CR);
        sb.append(tab);
        sb.append("} finally {").append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.release();").append(CR);
        sb.append(tab);
        sb.append("}").append(CR);
        // A parent that could not be loaded returns from the whole generated method, so nothing
        // written after this point runs, including later ancestor blocks.
        sb.append(tab).append("if (").append(pmodel_id).append(" == null) return;").append(CR).append(CR);

        // それぞれの集計項目を事前集計ロジックで先に集計するコマンドを出力する
        List<String> preformula = new ArrayList<String>();
        // The lines from HelperGenerator_calc_operation.gPutLruMapCode are wrapped in their own
        // braces at the current indent.
        preformula.add(tab + "{");
        HelperGenerator_calc_operation.gPutLruMapCode(preformula, pmodel, project, pmodel.getId(), true);
        preformula.add(tab + "}");
        for (String s : preformula) {
            sb.append(s);
            sb.append(CR);
        }
    }

    protected void gOutputRecalcLoop_parent(String var_prefix, String id, Model model, String commenttype,
            String tab, StringBuilder sb, boolean isFirstProcess) {
        // Same as the 8-argument form with no child model to substitute.
        gOutputRecalcLoop_parent(var_prefix, id, model, null, commenttype, tab, sb, isFirstProcess);
    }

    /**
     * 親モデルの更新処理生成(update,index)<br>
     *
     * @param var_prefix
     * @param id
     * @param commenttype
     * @param tab
     * @param sb
     * @param isFirstProcess
     */
    protected void gOutputRecalcLoop_parent(String var_prefix, String id, Model model, Model fmodel,
            String commenttype, String tab, StringBuilder sb, boolean isFirstProcess) {
        // var_id, the prefixed model id, names the generated variable holding the model; the
        // update action and process bean are looked up by the unprefixed id.
        String var_id = var_prefix + model.getId();

        // The first round hands preparation to HelperParts_setChildRelatedFkey for the action type
        // from getActionType4RecalcLoopParent; when it reports that it wrote nothing, the update
        // is not written either. Later rounds only run the model helper's calc on the variable
        // before the update.
        if (isFirstProcess) {
            String actionType = getActionType4RecalcLoopParent();

            HelperParts_setChildRelatedFkey part = new HelperParts_setChildRelatedFkey();
            String[] acodes = new String[0];
            // With a child model to substitute, acodes carries extra lines that rebuild fid_ary:
            // the element whose primary key string matches the in-memory variable fid is replaced
            // by that variable, and the request attribute keyed by the presentation package and
            // class name, an underscore and that key is removed; other elements are kept.
            // Splitting on CR gives one line per entry.
            if (fmodel != null) {
                String fid = fmodel.getId();
                String fclassname = AppSchemaUtil.getClassname(fmodel);
                String fpackagename = AppSchemaUtil.getPackagename(fmodel, project);

                Model fmodel_p = AppSchemaUtil.getPresentationModel(project, fmodel);
                String fclassname_p = AppSchemaUtil.getClassname(fmodel_p);
                String fpackagename_p = AppSchemaUtil.getPackagename(fmodel_p, project);

                StringBuilder asb = new StringBuilder();
                asb.append("// Replace current " + fid).append(CR);
                asb.append("List<").append(fpackagename).append(fclassname).append("> ");
                asb.append("_nlist = new ArrayList<>();").append(CR);
                asb.append("for (").append(fpackagename).append(fclassname).append(" ");
                asb.append(fid + "_").append(" : ").append(fid + "_ary) {").append(CR);
                asb.append("    ").append("if (getPrimarykeyAsString(").append(fid + "_").append(",p).equals(");
                asb.append("getPrimarykeyAsString(").append(fid).append(",p))) {").append(CR);
                asb.append("        ").append("_nlist.add(").append(fid).append(");").append(CR);

                asb.append("        ").append("String __key = \"").append(fpackagename_p).append(fclassname_p);
                asb.append("_\" + getPrimarykeyAsString(").append(fid).append(",p);").append(CR);
                asb.append("        ").append("p.request.removeAttribute(__key);").append(CR);

                asb.append("    ").append("} else {").append(CR);
                asb.append("        ").append("_nlist.add(").append(fid + "_").append(");").append(CR);
                asb.append("    ").append("}").append(CR);
                asb.append("}").append(CR);
                asb.append(fid + "_ary = _nlist.toArray(new ");
                asb.append(fpackagename).append(fclassname).append("[0]);").append(CR);
                acodes = asb.toString().split(CR);
            }

            boolean isOutput = part.outputCode(var_prefix, model, project, null, actionType, tab, sb, acodes);
            if (!isOutput) {
                return;
            }
        } else {

            // 値のセットのみの場合はHelperクラスで集計処理を走らせる
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, tab, sb);
            sb.append(tab);
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.helper.autocalc"));
            sb.append(CR);
            sb.append(tab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calc(" + var_id + ", p, true);");
            sb.append(CR);
        }

        // 親uodate処理の実行
        Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, id, "update");
        String update_pbean = AppSchemaUtil.createProcessBeanName(id, "update",
                update_action, project);

        // The update bean receives the variable under the parameter name id, followed by its key
        // conditions.
        sb.append(tab);
        sb.append("pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(update_pbean, null));
        sb.append(";").append(CR);

        sb.append(tab);
        sb.append("pbean.setActionParameter(p);").append(CR);

        sb.append(tab);
        sb.append("pbean.setParameter(");
        sb.append("\"");
        sb.append(id);
        sb.append("\", ");
        sb.append(var_id);
        sb.append(");").append(CR);

        // gSetPrimaryKey4Pbean_update uses its default eight-space indent here, not the current
        // tab.
        sb.append(gSetPrimaryKey4Pbean_update(update_action, var_id));

        sb.append(tab);
        sb.append("try {").append(CR);
        sb.append(tab + "    ");
        sb.append("errmsg = (String)pbean.process();").append(CR);
        sb.append(tab + "    ");
        // Errors are reported inside the try, unlike in the child loop; only SecurityException is
        // caught, logged with the model id and not rethrown, so other exceptions leave the
        // generated method once the bean is released.
        sb.append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append(tab + "        ");
        sb.append("Object[] ep = { errmsg };").append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror").append(CR);
        sb.append(tab + "            ");
        sb.append(
                "(errorManager.getJfcerror(\"error.dbaccess.update\", ep, p.locale));")
                .append(CR);
        sb.append(tab + "    ");
        sb.append("}").append(CR);
        sb.append(tab);
        sb.append("} catch (SecurityException e) {").append(CR);
        sb.append(tab + "    ");
        sb.append("logger.warn(\"Security Exception has occured. Cannot update model '"
                + id + "'\" + e.getMessage());").append(CR);
        sb.append(tab + "    ");
        sb.append("logger.debug(\"Security Exception has occured. Cannot update model '"
                + id + "'\", e);").append(CR);
        sb.append(tab);
        sb.append("} finally {").append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.release();").append(CR);
        sb.append(tab);
        sb.append("}").append(CR);

        // プロパティを元に戻す
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, tab, sb);
    }

    /**
     * 計算対象項目と関連モデル間の関連数を relationMap に集計する。<br>
     */
    protected void calcNodeRelation(String base_id, String target_id,
            String target_item, Map<String, Map<String, Set<String>>> referenceMap,
            Set<String> processedItemSet,
            Map<String, Integer> relationMap, Set<String> relatedModelSet) {

        boolean debug = false;
        if (debug) {
            System.out.println("::caclNodeRelation, id=" + target_id + ",item=" + target_item + "," + referenceMap);
        }
        // check_key is the model id and item name joined by a dot; once seen it is never expanded
        // again during this analysis, which ends cycles such as a.x -> b.y -> a.x.
        String check_key = target_id + "." + target_item;
        if (processedItemSet.contains(check_key)) {
            if (debug) System.out.println("-- skip, id=" + target_id + ",item=" + target_item);
            return;
        }
        processedItemSet.add(check_key);

        // Models without calculated items have no entry and end the expansion.
        Map<String, Set<String>> modelInfo = referenceMap.get(target_id);

        if (modelInfo == null) {
            return;
        }

        // target_idに変数の参照先があれば、それを取得
        // target_item = Expression変数
        if (modelInfo.keySet().contains(target_item)) {
            Set<String> set = modelInfo.get(target_item);
            if (debug) System.out.println("++ target_item=" + target_item + ",set=" + set);

            // processedIdSet is local to this item, so one item adds at most one count per
            // referenced model, plus at most one for its bare related-model names, however many
            // items of that model it names.
            Set<String> processedIdSet = new HashSet<String>();
            for (String s : set) {
                String _target_id = null;
                String _target_item = null;

                int ptr = s.indexOf(".");
                // Qualified references count only when they point to a different model that is in
                // relatedModelSet, and the count always goes to target_id, the model holding the
                // expression.
                if (ptr > 0) {
                    _target_id = s.substring(0, ptr);
                    _target_item = s.substring(ptr + 1);

                    if (!target_id.equals(_target_id) && relatedModelSet.contains(_target_id)) {
                        Map<String, Set<String>> _modelInfo = referenceMap.get(_target_id);

                        // When the expression belongs to a child and names a non-calculated item
                        // of another model, it counts only if that model is base_id (pattern 2);
                        // the same reference to a sibling child counts nothing. When the
                        // expression belongs to base_id, or the referenced item is itself
                        // calculated, it counts as pattern 1. Example: detail.amount referring to
                        // order.rate, with base order and rate not calculated, gives relationMap
                        // {detail: 1}.
                        if (!target_id.equals(base_id) && (_modelInfo == null || !_modelInfo.keySet().contains(_target_item))) {
                            if (_target_id.equals(base_id)) {
                                // パターン２・・・target_idが子モデルで、親モデルを参照し集計
                                if (debug) System.out.println("pattern 2: target_id=" + target_id + ",_target_id=" + _target_id + ",_target_item=" + _target_item);

                                calcNodeRelation_addCount(_target_id, target_id, processedIdSet, relationMap);
                            } else {
                                if (debug) System.out.println("!miss, s=" + s + ",base_id=" + base_id + ",target_id=" + target_id + ",_target_id=" + _target_id + ",_target_item=" + _target_item);
                            }
                        } else {
                            // パターン１・・・自分以外のモデルを参照し集計
                            if (debug) System.out.println("pattern 1: target_id=" + target_id + ",_target_id=" + _target_id + ",_target_item=" + _target_item);

                            calcNodeRelation_addCount(_target_id, target_id, processedIdSet, relationMap);
                        }
                    }
                } else {
                    // Bare names that are related model ids count for the expression's own model
                    // (pattern 3); every bare name is then followed as an item of that same model.
                    if (relatedModelSet.contains(s)) {
                        // パターン３・・・target_idが子モデルで、anyModelを参照し集計
                        if (debug) System.out.println("pattern 3: target_id=" + target_id + ",s=" + s);

                        calcNodeRelation_addCount(target_id, target_id, processedIdSet, relationMap);
                    }
                    _target_id = target_id;
                    _target_item = s;
                }
                // Recursion follows every reference, counted or not, so dependencies behind
                // intermediate calculated items are counted too; targets without calculated items
                // end at the modelInfo check.
                calcNodeRelation(base_id, _target_id, _target_item, referenceMap, processedItemSet, relationMap, relatedModelSet);
            }
        }
    }

    /**
     * Adds one to relationMap under target_id the first time _target_id enters processedIdSet;
     * later calls with the same _target_id for the same item add nothing. Counts therefore start
     * at 1, and the round loop in gOutputRecalcLoop lowers them to 0.
     */
    protected void calcNodeRelation_addCount(String _target_id, String target_id,
            Set<String> processedIdSet, Map<String, Integer> relationMap) {
        if (!processedIdSet.contains(_target_id)) {
            processedIdSet.add(_target_id);
            Integer count = relationMap.get(target_id);
            if (count == null)
                count = new Integer(0);
            relationMap.put(target_id, count.intValue() + 1);
        }
    }

    /**
     * Adds to referenceMap, under the model's id, one entry per calculated item: non-transient
     * Modelitems with an Autocalc, and operation DefaultValues for the current action type,
     * treated as operation Autocalcs. Each entry is the set of models and items its expression
     * refers to, with _lp suffixes removed and references through a foreign key pointing into the
     * referenced model. A Modelitem and a DefaultValue with the same name share one key, and a
     * later non-empty entry replaces an earlier one.
     */
    protected void
            createReferenceMap4Autocalc(Model model, Map<String, Map<String, Set<String>>> referenceMap) {

        boolean debug = false;

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);

        String genType = getActionType();
        for (IModelChoice imc : model.getContent()) {
            Autocalc autocalc = null;
            String m_itemname = null;
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc;
                m_itemname = mitem.getName();
                if (!mitem.getTransient()) {
                    autocalc = AppSchemaUtil.getAutocalc(mitem);
                }
            } else if (imc instanceof DefaultValue) {
                DefaultValue dv = (DefaultValue) imc;
                if (!"operation".equals(dv.getType()) ||
                        !genType.equals(dv.getAction())) {
                    continue;
                }
                m_itemname = dv.getName();

                // The DefaultValue is wrapped in a new operation Autocalc with the same content so
                // the reference scan below handles both kinds alike.
                autocalc = new Autocalc();
                autocalc.setType("operation");
                autocalc.setContent(dv.getContent());
            }

            if (autocalc != null) {
                // <model_id.var OR model, ・・・>
                Set<String> itemSet = new HashSet<String>();
                // itemSet receives the names the expression uses, either bare or qualified with a
                // model id.
                AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);

                String modelId = model.getId();
                // The inner map is created as soon as the model has a calculated item, even when
                // none of its references survives, which is how referenceMap can hold empty inner
                // maps.
                Map<String, Set<String>> exprMap = referenceMap.get(modelId);
                if (exprMap == null) {
                    exprMap = new HashMap<String, Set<String>>();
                    referenceMap.put(modelId, exprMap);
                }
                if (debug) System.out.println(model.getId() + "-" + m_itemname + " has " + itemSet);

                Set<String> itemSet0 = new HashSet<String>();
                for (String itemname : itemSet) {
                    int ptr = itemname.indexOf(".");
                    if (ptr < 0) {
                        // A bare name that is not an item of this model is kept only when it ends
                        // in _lp, with the suffix removed, so course_lp becomes course; any other
                        // unknown name is dropped.
                        Modelitem citem = AppSchemaUtil.getModelitem(itemname, model);

                        if (citem == null) {
                            if (itemname.endsWith("_lp")) {
                                itemname = itemname.substring(0, itemname.length() - "_lp".length());
                                itemSet0.add(itemname);
                            }
                            continue;
                        }
                        if (debug) System.out.println(citem);

                        // 自身のモデルに含まれる参照
                        Relation rel = AppSchemaUtil.getRelationTypeIsRef(citem);
                        // A reference-type item is rewritten to point into the referenced model:
                        // when a ForeignKey of the relation's name has a refname, to
                        // idref.refname, otherwise to idref.relationname followed by #REF.
                        // Example: item course_id with relation course_id to model course and
                        // refname course_name gives course.course_name; without a refname it gives
                        // course.course_id#REF. Other bare items stay bare.
                        if (rel != null) {
                            boolean isSetForeignRefname = false;
                            if (fkeys != null) {
                                for (ForeignKey fkey : fkeys) {
                                    if (fkey.getName().equals(rel.getName())) {
                                        String refname = fkey.getRefname();
                                        if (StringUtils.isNotBlank(refname)) {
                                            // course.course_name
                                            itemname = rel.getIdref() + "." + refname;
                                            isSetForeignRefname = true;
                                            if (debug) System.out.println("change itemname -> " + itemname);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!isSetForeignRefname) {
                                // 自身のFKEYに対するマスタデータの書き換え
                                // course.course_name#REF
                                itemname = rel.getIdref() + "." + rel.getName() + "#REF";
                                if (debug) System.out.println("change itemname -> " + itemname);
                            }
                        }
                    } else {
                        // モデルIDの_lpを除去する
                        String _mid = itemname.substring(0, ptr);
                        String _itemname = itemname.substring(ptr + 1);
                        // Only the model part loses _lp: order_lp.total becomes order.total, while
                        // the item part is left unchanged.
                        if (_mid.endsWith("_lp")) {
                            _mid = _mid.substring(0, _mid.length() - "_lp".length());
                        }
                        itemname = _mid + "." + _itemname;
                    }
                    itemSet0.add(itemname);
                }

                if (debug) System.out.println("final, itemSet0=" + itemSet0);
                // Expressions left without any reference add no entry, so later steps do not treat
                // them as calculated items.
                if (itemSet0.size() > 0) {
                    exprMap.put(m_itemname, itemSet0);
                    if (debug) System.out.println("Now, referenceMap=" + referenceMap);
                }
            }
        }
    }

    protected String gSetPrimaryKey4Pbean_update(Action updateAction, String var_id) {
        // The overloads fill in the defaults: the variable name pbean and an eight-space indent.
        return gSetPrimaryKey4Pbean_update("pbean", updateAction, var_id);
    }

    protected String gSetPrimaryKey4Pbean_update(String pbeanvarname, Action updateAction, String var_id) {
        return gSetPrimaryKey4Pbean_update(pbeanvarname, updateAction, var_id, "        ");
    }

    protected String gSetPrimaryKey4Pbean_update(String pbeanvarname, Action updateAction, String var_id,
            String tab) {
        StringBuilder sb = new StringBuilder();

        // A null action, or one without a condition list, produces an empty string.
        Conditionlist conditionlist = (updateAction != null) ?
                AppSchemaUtil.getConditionlist(updateAction) : null;
        if (conditionlist != null) {
            Condition[] conditions =
                    AppSchemaUtil.getAllInnerCondition(conditionlist);
            // The store model behind the action supplies the item types; var_id defaults to its id
            // when null.
            Model model = AppSchemaUtil.getStoreModelByAction(updateAction);
            String id = model.getId();

            if (var_id == null) {
                var_id = id;
            }
            if (conditions != null) {
                for (int i = 0; i < conditions.length; i++) {
                    // Implicit conditions and those of type constraintparticipant are skipped;
                    // every other condition becomes one setParameter line, or several for a
                    // composite key.
                    if (conditions[i] != null
                            && !conditions[i].getImplicit()
                            && !"constraintparticipant".equals(conditions[i].getType())) {
                        // Modelitemの型情報の取得
                        Modelitem mitem = AppSchemaUtil.getModelitem(
                                conditions[i].getName(), model);
                        // A condition naming no item of the model is logged and skipped, so the
                        // remaining parameters are still written.
                        if (mitem == null) {
                            Object[] o = { updateAction.getId(),
                                    conditions[i].getName(), id };
                            logger.error(rman.getValue(
                                    "value.notfound.condition.name", o));
                            continue;
                        } else {
                            String type = AppSchemaUtil.getModelitemType(project,
                                    id, mitem, "roleid");
                            boolean isCheckbox = false;
                            // isCheckbox is set when the item refers to another item that has a
                            // check relation; it forces the plain getter in
                            // gSetPrimaryKey4Pbean_update0.
                            Modelitem _rmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, id, mitem);
                            if (_rmitem != null && AppSchemaUtil.isCheckRelation(_rmitem)) {
                                isCheckbox = true;
                            }
                            String name = conditions[i].getName();
                            // A type containing the key separator after its first character
                            // describes a composite key: the j-th type token is paired with the
                            // j-th primary key, giving the parameter name condition name,
                            // underscore, key name, and there must be at least as many primary
                            // keys as tokens. Example: condition id over keys a and b writes
                            // parameters id_a and id_b.
                            if (type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
                                // name -> name_rooteid
                                String[] tokens = type.split(PrimaryKeyUtils
                                        .PKEY_SEPARATOR_REGEXP());
                                PrimaryKey[] pkeys = AppSchemaUtil
                                        .getPrimaryKeyConsideringCompositeKey(model, project);
                                for (int j = 0; j < tokens.length; j++) {
                                    String type0 = tokens[j];
                                    String name0 = name + "_"
                                            + pkeys[j].getName();
                                    gSetPrimaryKey4Pbean_update0(sb,
                                            pbeanvarname, name0, type0, mitem,
                                            model, isCheckbox, var_id, tab);
                                }
                            } else {
                                gSetPrimaryKey4Pbean_update0(sb, pbeanvarname,
                                        name, type, mitem, model, isCheckbox,
                                        var_id, tab);
                            }
                        }
                    }
                }
                // One CR follows the parameters whenever the condition array exists, even if no
                // line was written.
                sb.append(CR);
            }
        }
        return sb.toString();
    }

    /**
     * Writes one setParameter line reading name from var_id. Basic types of required, non-checkbox
     * items are wrapped in the method named by getB2wc_method; basic types of optional,
     * non-checkbox items use getterFullMethodAsObject, which builds the whole getter expression;
     * everything else, including every checkbox item, uses the plain getter.
     */
    private void gSetPrimaryKey4Pbean_update0(StringBuilder sb,
            String pbeanvarname, String name, String type, Modelitem mitem,
            Model model, boolean isCheckbox, String var_id, String tab) {
        sb.append(tab);
        sb.append(pbeanvarname);
        sb.append(".setParameter(\"");
        sb.append(name);
        sb.append("\", ");

        // 自動変換する必要がある項目の場合
        if (JavaSourceGenerator.isBasicType(type)
                && AppSchemaUtil.isMust(mitem, model)
                && !isCheckbox) {
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(var_id);
            sb.append(JavaSourceGenerator.getterFullMethod(name));
            sb.append(")");
        } else if (JavaSourceGenerator.isBasicType(type)
                && !AppSchemaUtil.isMust(mitem, model)
                && !isCheckbox) {
            sb.append(JavaSourceGenerator.getterFullMethodAsObject(var_id, name,
                    type));
        } else {
            sb.append(var_id);
            sb.append(JavaSourceGenerator.getterFullMethod(name));
        }

        sb.append(");");
        sb.append(CR);
    }

    public static void reset() {
        // Replaces the shared map, so entries from an earlier run no longer decide whether child
        // loops call calcChild.
        needsCalcChildMap = new HashMap<String, Boolean>();
    }
}
