/*
 * Finds, across all models except the target, the model items whose relation idref names the
 * target model. When a given item name is supplied, matches are narrowed to items whose relation
 * store reference mentions it. Each match becomes an Element holding the referring model's id and
 * description and the item's name, label and type. The Elements are returned as an array in
 * model-map order, then item-name order.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.lang.StringUtils;

public class ReverseLinkProcessor extends BaseRepositoryProcessor {

	public class ParameterImpl implements Parameter {
		public String target;
		public String mitem;
		public ParameterImpl(String target, String mitem) {
			this.target = target;
			this.mitem = mitem;
		}
	}

	public class Element {
		public String id;		//モデルID
		public String desc;		//モデル説明
		public String name;		//アイテム名
		public String label;	//アイテムラベル
		public String type;		//タイプ
	}

	public class ResultImpl implements Result {
		public Element[] elements;
		public ResultImpl(Element[] elements) {
			this.elements = elements;
		}
	}

	public Parameter createParameter(String target, String mitem) {
		return new ParameterImpl(target, mitem);
	}

	@Override
	public Result process(Parameter p) {
		ParameterImpl param = (ParameterImpl)p;
		List<Element> result = new ArrayList<Element>();

		// This local repman comes from RepositoryManagerFactory.getInstance() and supplies the
		// model map below.
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String, ModelInfo> modelMap = repman.getModelMap();
		Set<String> modelIdSet = modelMap.keySet();
		for(String modelId: modelIdSet) {
			// Skipping the target stops relations from a model to itself from being reported.
			if (modelId.equals(param.target)) continue;
			ModelInfo modelInfo = modelMap.get(modelId);
			Map<ModelitemInfo, String> modelitemInfoMap = modelInfo.getModelitemInfoMap();

			String[] name_ary = RepositoryUtil.getModelitemNames(modelitemInfoMap);
			for (String name: name_ary) {
				boolean bingo = false;

				String rid = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation/@idref", name));
				// isNotBlank guards the equals call against a null idref; a null target matches
				// nothing.
				if (StringUtils.isNotBlank(rid) && rid.equals(param.target)) {

					// A blank mitem accepts every relation to the target. Otherwise the item must
					// equal roleid, rolecontent or restrict, and missing attributes simply compare
					// unequal.
					if (StringUtils.isBlank(param.mitem)) {
						bingo = true;
					} else {
						String roleid = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation_storeref/@roleid", name));
						String rolecontent = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation_storeref/@rolecontent", name));
						String restrict = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/relation_storeref/@restrict", name));

						if (param.mitem.equals(roleid) || param.mitem.equals(rolecontent) || param.mitem.equals(restrict)) {
							bingo = true;
						}
					}

					if (bingo) {
						Element e = new Element();
						e.id = modelId;
						e.desc = modelInfo.getModelInfoMap().get("model/@description");
						e.name = name;
						e.label = RepositoryUtil.getLabel(modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@label", name)));
						e.type = modelitemInfoMap.get(new ModelitemInfo("model/modelitem/@type", name));
						result.add(e);
					}

				}
			}

		}

		return new ResultImpl(result.toArray(new Element[result.size()]));
	}

}
