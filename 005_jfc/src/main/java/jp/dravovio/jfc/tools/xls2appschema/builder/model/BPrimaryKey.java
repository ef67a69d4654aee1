package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.KeyRule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * Adds a primaryKey element to the store model for each item marked model/modelitem/@primaryKey,
 * with the item's model/primaryKey/* settings: automatic numbering (autoid, its sequence and
 * start value), branch numbering, and the prefix and padding key rules.
 */
@Component("BPrimaryKey")
public class BPrimaryKey extends BaseConverter {

	public void create(String modelId, Model smodel, Project project) {
		for (String name : con_.getModelitemNames(modelId)) {
			if (!Utils.isPrimaryKey(modelId, name, con_)) {
				continue;
			}
			if (!check(smodel, modelId, name, con_, getMessageListener(), "")) {
				continue;
			}
			Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

			PrimaryKey pkey = new PrimaryKey();
			pkey.setName(name);
			pkey.setType(sitem.getType());
			if (Utils.isAutoId(modelId, name, con_)) {
				pkey.setAutoid(true);
				pkey.setUseseq(modelId + "_seq");
				String start = con_.getModelitemValue(modelId, name, "model/primaryKey/@start");
				if (NumberUtils.isDigits(start)) {
					pkey.setStart(Integer.parseInt(start));
				}
			}
			if (Utils.isBranchId(modelId, name, con_)) {
				pkey.setBranch(true);
			}
			addKeyRule(pkey, "prefix", con_.getModelitemValue(modelId, name, "model/primaryKey/keyRule/@type=prefix"));
			addKeyRule(pkey, "padding", con_.getModelitemValue(modelId, name, "model/primaryKey/keyRule/@type=padding"));
			smodel.addContent(pkey);
		}
	}

	private void addKeyRule(PrimaryKey pkey, String type, String content) {
		if (StringUtils.isBlank(content)) {
			return;
		}
		KeyRule keyRule = new KeyRule();
		keyRule.setType(type);
		keyRule.setContent(content);
		pkey.addKeyRule(keyRule);
	}

	/**
	 * A primary key item must be an item of its own in the model's definition (prefix is put in
	 * front of its name there). The item processors call this before the item stands in the store
	 * model, so it is looked up in the definition. A key that fails is reported and gets no
	 * primaryKey element.
	 */
	public static boolean check(Model smodel, String modelId, String name, ElementContainer con,
			MessageListener listener, String prefix) {
		if (!ArrayUtils.contains(con.getModelitemNames(modelId), prefix + name)) {
			listener.error(MessageResourceManager.getInstance().getValue(
					BPrimaryKey.class.getName() + ".check", new Object[] { modelId, prefix + name }));
			return false;
		}
		return true;
	}
}
