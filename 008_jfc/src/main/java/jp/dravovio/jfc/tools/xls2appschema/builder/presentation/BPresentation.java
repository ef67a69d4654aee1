/*
 * Builds presentation definitions for each store model in sorted id order. It skips models marked
 * for no output, four fixed system models and models in the different-domain set. For each
 * remaining model, a presentation fragment file is read into the project when present. Only when
 * the read reports false are the screens generated through processPresentation.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.Arrays;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * インポートされたプレゼンテーションファイルを読み込んで、なければ生成するクラス.
 *
 */
@Component("BPresentation")
public class BPresentation extends BPresentationBase {
	protected Logger log = LogManager.getLogger(BPresentation.class);
	/** 複数ドメインの参照先は、出力しない為、ここに対象のドメインID のセットを保持しておく. */
	private Set<String> differentDomainModelIdSet;

	/**
	 * 複数ドメインの参照先は、出力しない為、ここに対象のドメインID のセットを保持しておく.
	 *
	 * @param differentDomainModelIdSet 参照先のドメインID のセット
	 */
	public void setDifferentDomainModelIdSet(Set<String> differentDomainModelIdSet) {
		this.differentDomainModelIdSet = differentDomainModelIdSet;
	}

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	public void process(Project project) {
		String modelIds[] = con_.getAllStoreModelId();
		// Sorting makes the processing order, and so the order of log lines and added definitions,
		// independent of the order in which con_ returns the ids.
		Arrays.sort(modelIds);
		for (String modelId : modelIds) {
			// 出力対象外のモデルと特定のシステム用モデルは処理しない
			if (Utils.isNoOutputModel(modelId, con_) || "juser".equals(modelId) || "jholiday".equals(modelId) || "jfcpreferenceitem".equals(modelId) || "jcategory".equals(modelId)) {
				continue;
			}
			// 複数ドメインの参照先は、出力しない
			if (differentDomainModelIdSet != null && differentDomainModelIdSet.contains(modelId)) {
				continue;
			}

			boolean addFromFile = AppSchemaGenerator.readXmlFragment(modelId, "presentation", project, log);
			if (!addFromFile) {
				log.info("Processing " + modelId + " presentation definition...");
				processPresentation(modelId, project);
			}
		}

	}
}
