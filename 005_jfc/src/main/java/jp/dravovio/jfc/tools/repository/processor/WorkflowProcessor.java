/*
 * Collects the ids of models whose r.model.workflow item has a value that Utils.isSelectedValue
 * accepts, into a sorted set. Unless setSubmodel(true) was called, any model with a non-blank
 * r.model.mainmodelidref value is then removed, leaving only main models. The flag is instance
 * state and persists across process calls.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Action_Relational;
import jp.dravovio.jfc.tools.repository.Repository_Action_Workflow;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

public class WorkflowProcessor extends BaseRepositoryProcessor {

	public class ResultImpl implements Result {
		public Set<String> modelIdSet = new TreeSet<String>();
	}

	private boolean isSubModel = false;

	public void setSubmodel(boolean b) {
		this.isSubModel = b;
	}

	@Override
	public Result process() {
		ResultImpl result = new ResultImpl();

		Map<String, ModelInfo> modelMap = repman.getModelMap();
		Set<String> modelIdSet = modelMap.keySet();
		for (String modelId : modelIdSet) {
			ModelInfo modelInfo = modelMap.get(modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();

			RepositoryItem[] ritems = Repository_Action_Workflow.ritems;
			for (RepositoryItem ritem : ritems) {
				if (ritem.getTitleResourceKey().equals("r.model.workflow")) {
					for (RepositoryKey rkey : ritem.getRepositoryKey()) {
						String value = modelInfoMap.get(rkey.getKey());
						if (StringUtils.isBlank(value))
							continue;
						if (Utils.isSelectedValue(value)) {
							result.modelIdSet.add(modelId);
							// break leaves only the key loop; one accepted key is enough to
							// include the model.
							break;
						}
					}
				}
			}

			// サブモデルは除外
			if (!isSubModel) {
				// Removal runs after the workflow check for the same model, so a sub-model is
				// excluded even when its workflow value was selected.
				ritems = Repository_Action_Relational.ritems;
				for (RepositoryItem ritem : ritems) {
					if (ritem.getTitleResourceKey().equals("r.model.mainmodelidref")) {
						for (RepositoryKey rkey : ritem.getRepositoryKey()) {
							String value = modelInfoMap.get(rkey.getKey());
							if (StringUtils.isNotBlank(value)) {
								result.modelIdSet.remove(modelId);	//サブモデルは除外
								break;
							}
						}
					}
				}
			}

		}

		return result;
	}

}
