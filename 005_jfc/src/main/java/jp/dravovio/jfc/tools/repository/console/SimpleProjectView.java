/*
 * Prints project details through a SimpleElementViewUtil whose overrides supply
 * Repository_Project.ritems and the r.classify.project. prefix. The repository map, the
 * classification set and the inherited isShowRepositoryKey flag are passed straight to it.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.Repository_Project;

public class SimpleProjectView extends AbstractProjectView {

	@Override
	protected void showDetail(Map<String,String> rmap , Set<String> classifySet) {
		SimpleElementViewUtil su = new SimpleElementViewUtil(console){
			@Override
			public RepositoryItem[] getRepositoryItem(){
				return Repository_Project.ritems;
			}
			@Override
			public String getValidClassifyPrefix() {
				return "r.classify.project.";
			}
		};
		su.showDetail(rmap , classifySet , isShowRepositoryKey);
	}
}
