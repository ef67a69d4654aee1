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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 「画面」関連のModelクラス
 *
 */
public class LpModel extends BaseModel {

	/** ロガー */
	private static final Logger logger = LogManager.getLogger(LpModel.class);

	/**
	 * コンストラクタ
	 * @param lpModel 「画面」関連のModel
	 */
	public LpModel(Model lpModel) {
		super(lpModel);
		// Only presentation models are accepted. modelTypeValue throws for a null model or an
		// unknown type.
		if (!ModelType.PRESENTATION.equals(ModelType.modelTypeValue(lpModel))) {
			throw new IllegalArgumentException("model type is not presentation. [type: " +
					lpModel.getType() + "]");
		}
	}

	public LpButtonfield[] getButtonfields() {
		List<LpButtonfield> list = new ArrayList<LpButtonfield>();
		for (Buttonfield buttonfield : ModelUtils.getButtonfields(model)) {
			list.add(new LpButtonfield(model, buttonfield));
		}
		return list.toArray(new LpButtonfield[list.size()]);
	}

	/** モデル項目を取得します. 子項目は親ごとにまとめます. */
	public LpItem[] getModelitems() {
		// Items without a child part are added directly. Child items with the same parent share
		// one container, placed where the first child appeared. Input a, P/x, c, P/y gives a, P{x,
		// y}, c.
		List<LpItem> list = new ArrayList<LpItem>();
		Map<String, LpContainerItem> containers = new HashMap<String, LpContainerItem>();
		for (Modelitem modelitem : ModelUtils.getModelitems(model)) {
			// Generation modelitems never appear, neither directly nor inside a container.
			if (!AppSchemaUtil.isGenerationModelitem(modelitem.getName(), model)) {
				if (!AppSchemaUtil.hasChildPart(modelitem.getName())) {
					list.add(new LpModelitem(model, modelitem));
				} else {
					String parent = AppSchemaUtil.getParentPart(modelitem.getName());
					LpContainerItem containerItem = containers.get(parent);
					if (containerItem == null) {
						containerItem = new LpContainerItem(model, parent);
						containers.put(parent, containerItem);
						list.add(containerItem);
					}
					containerItem.addChild(new LpModelitem(model, modelitem));
				}
			}
		}
		return list.toArray(new LpItem[list.size()]);
	}

	/**
	 * Storeモデルを取得します.
	 * @return Storeモデル
	 */
	public Model getStoreModel() {
		// This returns the raw schema Model, not a StoreModel wrapper.
		return AppSchemaUtil.getStoreModel(this.model);
	}

}
