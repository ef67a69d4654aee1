/*
 * Prints search hits from a FindProcessor result, grouped by model item under a heading that names
 * the search target. Each non-empty item map gets its name, a separator line, the subclass's
 * showDetail output and a blank line, in the iteration order of resultMap.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.FindProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.ResourceManager;

public abstract class AbstractFindView extends BaseConsoleView {

	public AbstractFindView() {
	}

	@Override
	public void output(Result baseResult) {
		FindProcessor.ResultImpl result = (FindProcessor.ResultImpl)baseResult;
		ResourceManager rman = console.getResourceManager();
		
		// With no hits nothing is printed, not even the target heading.
		if(result.resultMap.size() > 0) {
			console.println(rman.getValue("desc.modelname") + " " + result.target);
			console.println();
			for(Map.Entry<String, Map<String, String>> e : result.resultMap.entrySet()) {
				String modelitemName = e.getKey();
				Map<String, String> rmap = e.getValue();
				// Items with a null or empty map are skipped, so no empty heading is printed for
				// them.
				if(rmap != null && rmap.size() > 0) {
					//アイテム名出力
					console.println(rman.getValue("r.model.modelitem.name") + " " + modelitemName);
					//ライン
					console.println(console.getLineSeparator());
					//詳細出力
					showDetail(rmap, result.classifySet);
					//空行
					console.println();
				}
			}
		}
	}
	
	/**
	 * Called once per item that has values, with the full classifySet so the subclass can filter.
	 */
	abstract protected void showDetail(Map<String, String> rmap, Set<String> classifySet);
}
