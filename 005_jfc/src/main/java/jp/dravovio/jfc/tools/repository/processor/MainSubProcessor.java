/*
 * Builds an index from each main model id to the set of model ids that refer to it through the
 * r.model.mainmodelidref item, scanning every model in repman's model map. TreeMap and TreeSet
 * keep keys and members sorted and merge duplicates.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Action_Relational;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

public class MainSubProcessor extends BaseRepositoryProcessor {

	public class ResultImpl implements Result {
		public Map<String, Set<String>> msmap = new TreeMap<String, Set<String>>();
	}

	@Override
	public Result process() {
		ResultImpl result = new ResultImpl();

		Map<String, ModelInfo> modelMap = repman.getModelMap();
		Set<String> modelIdSet = modelMap.keySet();
		for (String modelId : modelIdSet) {
			ModelInfo modelInfo = modelMap.get(modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();

			RepositoryItem[] ritems = Repository_Action_Relational.ritems;
			for (RepositoryItem ritem : ritems) {
				// Every key of the reference item is read, and each non-blank value becomes an
				// index key. Example: if models B and C both name A, msmap ends as {A=[B, C]}.
				if (ritem.getTitleResourceKey().equals("r.model.mainmodelidref")) {
					for (RepositoryKey rkey : ritem.getRepositoryKey()) {
						String value = modelInfoMap.get(rkey.getKey());
						if (!StringUtils.isBlank(value)) {
							Set<String> subSet = result.msmap.get(value);
							if (subSet == null) {
								subSet = new TreeSet<String>();
								result.msmap.put(value, subSet);
							}
							subSet.add(modelId);
						}
					}
				}
			}

		}

		return result;
	}

}
