package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Datalock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Adds a datalock element for each lock name set on the items (model/datalock/@name) of a model
 * locked pessimistically with its main and sub models. The items that share a lock name are its
 * key items, in item order.
 */
@Component("BDatalock")
public class BDatalock extends BaseConverter {

	public void create(String modelId, Model smodel, Project project) {
		if (!Utils.isPessimisticLockRelatedMainSubModel(modelId, con_)) {
			return;
		}
		Map<String, StringBuilder> keyMap = new LinkedHashMap<String, StringBuilder>();
		for (String name : con_.getModelitemNames(modelId)) {
			String lockname = con_.getModelitemValue(modelId, name, "model/datalock/@name");
			if (StringUtils.isBlank(lockname)) {
				continue;
			}
			StringBuilder keys = keyMap.get(lockname);
			if (keys == null) {
				keyMap.put(lockname, new StringBuilder(name));
			} else {
				keys.append(' ').append(name);
			}
		}
		for (Map.Entry<String, StringBuilder> e : keyMap.entrySet()) {
			Datalock datalock = new Datalock();
			datalock.setName(e.getKey());
			datalock.setKeyModelitems(e.getValue().toString());
			smodel.addContent(datalock);
		}
	}
}
