/*
 * Wraps a presentation model and produces the items a generator iterates over. These are button
 * wrappers, plus modelitems in which items sharing a parent name are folded into one container. It
 * also resolves the store model that backs the presentation model.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

import org.apache.log4j.Logger;

/**
 * presentationのModel要素の対応
 */
public class LpModel extends BaseModel {

    private static final Logger logger = Logger.getLogger(LpModel.class);

    /**
     * コンストラクタ
     * 
     * @param lpModel 自身のModelを指す要素
     * @throws IllegalArgumentException model type不整合のため
     */
    public LpModel(Model lpModel) {
        super(lpModel);
        // The model type must be exactly presentation; ModelType also throws for a type string it
        // does not know.
        if (!ModelType.PRESENTATION.equals(ModelType.modelTypeValue(lpModel))) {
            throw new IllegalArgumentException(
                    "model type is not presentation. [type: "
                            + lpModel.getType() + "]");
        }
    }

    /**
     * 所有する全buttonfieldを取得
     * 
     * @return 全buttonfield
     */
    public LpButtonfield[] getButtonfields() {
        List<LpButtonfield> list = new ArrayList<LpButtonfield>();
        // New wrappers are built on each call, so results are not cached.
        for (Buttonfield buttonfield : ModelUtils.getButtonfields(model)) {
            list.add(new LpButtonfield(model, buttonfield));
        }
        return list.toArray(new LpButtonfield[list.size()]);
    }

    /**
     * 所有する全modelitem,containeritemを取得
     * 
     * @return 全modelitem,containeritem
     */
    public LpItem[] getModelitems() {
        List<LpItem> list = new ArrayList<LpItem>();
        Map<String, LpContainerItem> containers = new HashMap<String, LpContainerItem>();

        // Items without a child part are added directly. Items with one are grouped by parent part
        // into a single container, placed where its first child appeared. Example: items A, B1, C,
        // B2, where B1 and B2 share parent P, give [A, container P holding B1 and B2, C].
        for (Modelitem modelitem : ModelUtils.getModelitems(model)) {
            if (!AppSchemaUtil.hasChildPart(modelitem.getName())) {
                list.add(new LpModelitem(model, modelitem));
                continue;
            }

            String parent = AppSchemaUtil.getParentPart(modelitem.getName());
            LpContainerItem containerItem = containers.get(parent);
            if (containerItem == null) {
                containerItem = new LpContainerItem(model, parent);
                // The map keeps one container per parent name, and the list holds it so that
                // output order follows the model.
                containers.put(parent, containerItem);
                list.add(containerItem);
            }
            containerItem.addChild(new LpModelitem(model, modelitem));
        }

        return list.toArray(new LpItem[list.size()]);
    }

    /**
     * 対応するStore型Modelを取得する。
     * 
     * @return Store型Model要素
     */
    public Model getStoreModel() {
        return AppSchemaUtil.getStoreModel(model);
    }

}
