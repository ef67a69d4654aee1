/*
 * Chooses which helper generators run for a model, from its own type and from the types of the
 * models reached through its idref chain. create first classifies the referenced model as a store
 * model, a list, or a list whose own reference is a master model, and reads the updatelist flag.
 * It then builds the generator array from the model's own type. Presentation models get extra
 * generators according to those flags. List models also get a button control generator for an
 * external _lp model when one is found among the project's show actions.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデルから各タスクのHelperの生成の必要の有無のフラグを判別して、
 * 実際に生成するHelperのクラスを取得する。
 */
public class HelperGeneratorFactory
        implements IGeneratorFactory {

    /**
     * Returns a one-element array by default, a longer array for the presentation, list and total
     * types, and null for the reserved type. Any unknown type gets an empty-task generator and a
     * warning.
     */
    public static HelperGenerator[] create(Project project, Model model) {
        HelperGenerator[] gen = new HelperGenerator[1];

        // 主となるモデルの idref に対応するモデルを取得する。
        // 総合表モデル < 表モデル < 登録モデル
        //
        Model rmodel = null;
        // All three flags stay false when the idref does not resolve to a Model.
        boolean isStoreModel = false;
        boolean isListModel = false;
        boolean isMasterModel = false;
        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            rmodel = (Model) node;
            // A list reference sets the list flag, and also the master flag when its own idref
            // resolves to a model of type master. Any other type except total counts as a store
            // model, so a total reference sets no flag.
            if (rmodel.getType().equals("list")) { // 表データモデル
                isListModel = true;
                node = rmodel.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    Model rrmodel = (Model) node;
                    if (rrmodel.getType().equals("master")) { // マスタ参照表データ
                        isMasterModel = true;
                    }
                }
            } else if (!rmodel.getType().equals("total")) {
                isStoreModel = true;
            }
        }

        // updatelist属性
        boolean isUpdateList = false;
        // updatelist only counts when the referenced model is a list.
        if (isListModel && model.getUpdatelist()) {
            isUpdateList = true;
        }

        String type = model.getType();
        if ("store".equals(type)) {
            gen[0] = new HelperStoreGenerator(project, model);
        } else if ("presentation".equals(type)) {
            List<HelperGenerator> list = new ArrayList<HelperGenerator>();
            list.add(new HelperPresentationGenerator(project, model));
            list.add(new HelperGenerator_toCsv(project, model));
            list.add(new HelperStyleGenerator(project, model));
            list.add(new HelperButtonControlGenerator(project, model));
            list.add(new HelperPanelControlGenerator(project, model));

            // Object creation is added only for a store reference or an updatable list.
            if (isStoreModel || isUpdateList) {
                list.add(new HelperGenerator_createObject(project, model));
            }
            // A master-backed list gets the list filter instead of the normal filter even when
            // updatelist is set, so the two filters are never both added.
            if (isMasterModel) {
                list.add(new HelperGenerator_listfilter(project, model));
            } else if (isStoreModel || isUpdateList) {
                list.add(new HelperGenerator_filter(project, model));
            }
            // Input checking is added whenever any of the three conditions holds.
            if (isStoreModel || isUpdateList || isMasterModel) {
                list.add(new HelperGenerator_input_check(project, model));
            }
            gen = list.toArray(new HelperGenerator[0]);
        } else if ("condition".equals(type)) {
            gen[0] = new HelperConditionGenerator(project, model);
        } else if ("list".equals(type)) { // 表
            List<HelperGenerator> list = new ArrayList<HelperGenerator>();
            list.add(new HelperListGenerator(project, model));

            // List_Controlのために外部ページがあるかどうかをチェック
            Model smodel = AppSchemaUtil.getStoreModel(model);
            Model lpmodel = null;
            IProjectChoice[] ipc = project.getContent();
            // Scans project content for show actions whose array2list dataitem refers to the store
            // model's id plus _lp; for example, store model order looks for order_lp. The labeled
            // break ends the whole scan at the first such model that resolves; one that does not
            // resolve moves on to the next dataitem.
            loop: for (int i = 0 ; i < ipc.length ; i++) {
                if (ipc[i] instanceof Action) {
                    Action action = (Action)ipc[i];
                    if ("show".equals(action.getType())) {

                        // Action内のDataitemをチェック
                        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
                        if (!ArrayUtils.isEmpty(dataitems)) {
                            for (Dataitem dataitem : dataitems) {
                                if (dataitem.getType().equals("array2list")) {
                                        String _idref = dataitem.getIdref();
                                        if (_idref.endsWith("_lp") &&
                                            _idref.substring(0,_idref.length()-"_lp".length()).equals(smodel.getId())) {
                                            lpmodel = AppSchemaUtil.getModel(project, _idref);
                                            if (lpmodel == null) continue;
                                            break loop;
                                        }
                                }
                            }
                        }
                    }
                }
            }
            // The extra generator is built for the _lp model that was found, not for this list
            // model.
            if (lpmodel != null) list.add(new HelperButtonControlGenerator(project, lpmodel));

            gen = list.toArray(new HelperGenerator[0]);
        } else if ("total".equals(type)) {
            gen = new HelperGenerator[2];
            gen[0] = new HelperTotalGenerator(project, model);
            gen[1] = new HelperTotalProcessorGenerator(project, model);
        } else if ("reserved".equals(type)) {
            // Reserved models get no helpers; null is returned rather than an empty array.
            gen = null;
        } else {
            // Unknown types are logged with the model id and type, and still get an empty
            // generator, so the result has one element.
            Object[] o = {model.getId(), type};
            logger.warn(rman.getValue("helper.comment.emptytask", o));
            gen[0] = new HelperEmptyGenerator(project, model);
        }
        return gen;
    }
    protected static Logger logger = LogManager.getLogger(HelperGeneratorFactory.class.getName());    //Logger
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");    //リソースマネージャー
}
//[EOF]
