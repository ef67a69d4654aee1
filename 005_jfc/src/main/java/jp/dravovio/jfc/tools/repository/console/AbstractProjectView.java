/*
 * Prints project information from a ProjectProcessor result: the basic id, title and package block
 * first, then subclass detail. The basic block appears only with no classification filter or with
 * "r.classify.project.info" selected.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.processor.ProjectProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.util.ResourceManager;

public abstract class AbstractProjectView extends BaseConsoleView {

	public AbstractProjectView() {
	}

	@Override
	public void output(Result baseResult) {
		ProjectProcessor.ResultImpl result = (ProjectProcessor.ResultImpl)baseResult;
		
		// This check uses the full resource key, unlike the field view, which checks the plain
		// word "info".
		if(result.classifySet.size() == 0 || result.classifySet.contains("r.classify.project.info")) {
			showBasicInfo(result.projectMap);
		}
		showDetail(result.projectMap, result.classifySet);
	}
	
	abstract protected void showDetail(Map<String, String> rmap, Set<String> classifySet);

	//共通のプロジェクト基本情報表示。
	protected void showBasicInfo(Map<String, String> projectMap) {
		ResourceManager rman = console.getResourceManager();
		String id = projectMap.get("project/@id");
		String title = projectMap.get("project/@title");
		String packagename = projectMap.get("project/@package");
		//最大長を調べる
		String label_id = rman.getValue("r.project.id");
		String label_title = rman.getValue("r.project.title");
		String label_package = rman.getValue("r.project.package");
		// Display widths are used instead of String.length, so full-width labels line up
		// correctly.
		int max_length = Math.max(Console.getLength(label_id), Console.getLength(label_title));
		max_length = Math.max(max_length, Console.getLength(label_package));
		//末尾スペースを追加して出力
		console.println(Console.appendPostfix(label_id, max_length) + id);
		console.println(Console.appendPostfix(label_title, max_length) + title);
		console.println(Console.appendPostfix(label_package, max_length) + packagename);
	}
}
