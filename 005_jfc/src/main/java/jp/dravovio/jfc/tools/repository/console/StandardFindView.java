/*
 * Prints find results through an anonymous StandardElementViewUtil limited to model-item
 * classifies in RepositoryDef.ritems.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryDef;
import jp.dravovio.jfc.tools.repository.RepositoryItem;

/**
 * 検索処理の結果を出力するクラスです。
 */
public class StandardFindView extends AbstractFindView {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void showDetail(Map<String, String> rmap, final Set<String> classifySet) {
		// A fresh helper per call binds the item source and the "r.classify.modelitem." prefix,
		// and passes the inherited isShowRepositoryKey flag.
		new StandardElementViewUtil(console) {
			@Override
			public RepositoryItem[] getRepositoryItem() {
				return RepositoryDef.ritems;
			}
			@Override
			public String getValidClassifyPrefix() {
				return "r.classify.modelitem.";
			}
		}.showDetail(rmap, classifySet, isShowRepositoryKey);
	}
}
