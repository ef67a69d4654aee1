/*
 * Fills a presentation model with its items. create asks con_ for the model's column names and
 * builds one item per column through create0. Then it appends generated items: a version column
 * for REST, ACL user and group id columns, generation-list columns and a workflow participant
 * column. create0 runs the three injected processor lists in order over a fresh Modelitem. Passes
 * 1 and 2 run before the item is added to the model, and pass 3 runs after. A list that was never
 * set is skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * おもてモデルのアイテムの作成です。
 *
 */
public class BPresentationModelitem extends BaseConverter {

    /** デフォルトのコンストラクタです。 */
    public BPresentationModelitem() {
    }

    /** 各モデルのアイテムの作成です。 */
    protected List<BModelitemProcessor> modelitemList_;
    /** 各モデルのアイテムの作成です。 */
    protected List<BModelitemProcessorPass2> modelitemList2_;
    /** 各モデルのアイテムの作成です。 */
    protected List<BModelitemProcessorPass3> modelitemList3_;

    /**
     * おもてモデルのアイテムの作成です。
     *
     * @param list
     *            モデルのアイテムの作成の集合。
     */
    public void setBModelitemProcessor(List<BModelitemProcessor> list) {
        // The list is kept as given, and its order is the order in which the pass-1 processors run
        // for every item.
        modelitemList_ = list;
    }

    /**
     * おもてモデルのアイテムの作成です。
     *
     * @param list
     *            モデルのアイテムの作成の集合。
     */
    public void setBModelitemProcessorPass2(List<BModelitemProcessorPass2> list) {
        // The list is kept as given, and its order is the order in which the pass-2 processors
        // run.
        modelitemList2_ = list;
    }

    /**
     * おもてモデルのアイテムの作成です。
     *
     * @param list
     *            モデルのアイテムの作成の集合。
     */
    public void setBModelitemProcessorPass3(List<BModelitemProcessorPass3> list) {
        // The list is kept as given. Its processors run after the item is already in the model.
        modelitemList3_ = list;
    }

    /**
     * 作成します。
     *
     * @param modelId
     *            モデルID
     * @param pmodel
     *            おもてモデル
     * @param project
     *            プロジェクト。
     */
    public void create(String modelId, Model pmodel, Project project) {
        // Items are added in the order the names come back, so that order becomes the column order
        // of the model.
        String[] modelitemNames = con_.getModelitemNames(modelId);
        for (String name : modelitemNames) {
            String detailType = Utils.getDetailType(modelId, name, con_);
            // A column whose detail type is null produces no item at all, not even a layout item.
            if (detailType != null) {
                create0(modelId, pmodel, name, detailType, project);
            }
        }

        // RESTを使う場合はバージョンカラムを出力する
        if (Utils.isUseRest(modelId, con_)) {
            // If the main/sub model has no optimistic-lock column name, no version item is added.
            // Otherwise the item uses "intfilter" and is excluded from CSV output.
            String column = Utils.getOptimisticLockRelatedMainSubModel(modelId,
                    con_);
            if (StringUtils.isNotBlank(column)) {
                Modelitem pitem = new Modelitem();
                pitem.setName(column);
                pitem.setFilter("intfilter");
                pitem.setCsvOutput(false);
                pmodel.addContent(pitem);
            }
        }

        // 必要な場合はACL用のユーザーIDカラムを出力する
        String[] modelIds = Utils.getModelIdsRelatedMainSubModel(modelId, con_);
        // The check passes if either the related main/sub models or the model itself need the user
        // id column.
        if (Utils.needsUseridjshparam(modelIds, con_)
                || Utils.needsUseridjshparam(modelId, con_)) {

            String permactions = null;
            String permname = null;

            // The permission pair chosen here is reused below for both CSV controls and inside the
            // group id condition. With a group manager it is proxy/jgroup, and otherwise
            // all/admin.
            if (Utils.needsGroupManager(modelIds, con_)
                    || Utils.needsGroupManager(modelId, con_)) {

                permactions = "proxy";
                permname = "jgroup";
            } else {
                permactions = "all";
                permname = "admin";
            }

            Modelitem pitem = new Modelitem();
            pitem.setLabel(rman.getValue("r.acl.useridjshparam"));
            pitem.setName("useridjshparam");

            Control control = new Control();
            control.setPermactions(permactions);
            control.setPermname(permname);
            control.setType("readonly");
            pitem.addContent(control);
            // Notnull is added only when the user id is not nullable. The CheckReference that
            // follows is added in every case.
            if (!Utils.isUseridjshparamNullable(modelId, con_)) {
                pitem.addContent(new Notnull());
            }
            pitem.addContent(new CheckReference());

            Csvcontrol csvcontrol = new Csvcontrol();
            csvcontrol.setPermactions(permactions);
            csvcontrol.setPermname(permname);
            pitem.addContent(csvcontrol);

            pmodel.addContent(pitem);

            // 必要な場合はACL用のグループIDカラムを出力する
            if (Utils.needsJgroupidjshparam(modelIds, con_)
                    || Utils.needsJgroupidjshparam(modelId, con_)) {

                // The group id item is built only inside the user id branch, so it never appears
                // without the user id item. The variables are reassigned to new objects because
                // the earlier ones already belong to the model.
                pitem = new Modelitem();
                pitem.setLabel(rman.getValue("r.acl.jgroupidjshparam"));
                pitem.setName("jgroupidjshparam");

                control = new Control();
                control.setPermactions("select");
                control.setPermname(modelId);

                // For example, modelId "m1" with a group manager yields
                // IF(OR(isGroupChartVisible(m1, p), HASMODELPERMISSION("proxy",
                // "jgroup")),true,false).
                String condition = "IF(OR(isGroupChartVisible(" + modelId
                        + ", p), HASMODELPERMISSION(\"" + permactions
                        + "\", \"" + permname + "\")),true,false)";
                control.setCondition(condition);

                control.setType("readonly");
                pitem.addContent(control);

                csvcontrol = new Csvcontrol();
                csvcontrol.setPermactions(permactions);
                csvcontrol.setPermname(permname);
                pitem.addContent(csvcontrol);

                pmodel.addContent(pitem);
            }
        }

        if (Utils.isShowListGenerationPage(modelId, con_)) {
            // existsGenerationModelitem fills this map. Only the presence of its keys is checked,
            // and the Boolean values are never read.
            Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
            Utils.existsGenerationModelitem(modelId, resultMap, con_);

            // A generation item is appended only when its key is absent, which keeps a column
            // already reported in the map from being added twice.
            if (resultMap.containsKey("createdatejshparam") == false) {
                Modelitem pitem = new Modelitem();
                pitem.setLabel(rman
                        .getValue("r.model.modelitem.generation.label.1"));
                pitem.setName("createdatejshparam");
                pmodel.addContent(pitem);
            }

            if (resultMap.containsKey("eventidjshparam") == false) {
                Modelitem pitem = new Modelitem();
                pitem.setLabel(rman
                        .getValue("r.model.modelitem.generation.label.2"));
                pitem.setName("eventidjshparam");
                pmodel.addContent(pitem);
            }

            // Like the two items above, this one is added when the key is absent.
            if (resultMap.containsKey("latestjshparam") == false) {
                Modelitem pitem = new Modelitem();
                pitem.setLabel(rman
                        .getValue("r.model.modelitem.generation.label.3"));
                pitem.setName("latestjshparam");
                pmodel.addContent(pitem);
            }
        }

        // The participant item needs both a workflow model and flow-selector search. It carries a
        // name only.
        if (Utils.isWorkflowModel(modelId, con_)
                && Utils.isFlowselectorSearch(modelId, con_)) {
            Modelitem pitem = new Modelitem();
            pitem.setName("jfcWorkflowParticipant");
            pmodel.addContent(pitem);
        }
    }

    /**
     * 実行します。
     *
     * @param modelId
     *            モデルID。
     * @param pmodel
     *            モデル要素。
     * @param name
     *            モデルのカラム名。
     * @param detailType
     *            詳細のタイプ。
     * @param project
     *            プロジェクト要素。
     */
    protected void create0(String modelId, Model pmodel, String name,
            String detailType, Project project) {
        Modelitem pitem = new Modelitem();
        pitem.setName(name);

        // A layout-only column skips all three processor passes. It gets layout=true and
        // csvOutput=false and is added as-is.
        boolean layoutOnly = Utils.isLayoutOnly(modelId, name, con_);
        if (layoutOnly) {
            pitem.setLayout(true);
            // 明示的にfalse設定
            pitem.setCsvOutput(false);
            pmodel.addContent(pitem);
        } else {
            // 1パス目
            if (modelitemList_ != null) {
                // Each pass-1 processor decides for itself, from detailType, whether to act, so
                // every processor sees every item.
                for (BModelitemProcessor bmp : modelitemList_) {
                    bmp.process(modelId, detailType, pitem, pmodel, project);
                }
            }
            // 2パス目
            if (modelitemList2_ != null) {
                for (BModelitemProcessorPass2 bmp : modelitemList2_) {
                    bmp.process(modelId, detailType, pitem, pmodel, project);
                }
            }

            // The item joins the model between pass 2 and pass 3. Pass-3 processors therefore run
            // while the item is already part of pmodel's content.
            pmodel.addContent(pitem);

            // 3パス目
            if (modelitemList3_ != null) {
                for (BModelitemProcessorPass3 bmp : modelitemList3_) {
                    bmp.process(modelId, detailType, pitem, pmodel, project);
                }
            }
        }
    }
}
