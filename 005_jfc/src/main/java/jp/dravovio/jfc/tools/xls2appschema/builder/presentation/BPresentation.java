/*
 * Drives presentation generation for every stored model id from con_. Ids are sorted and excluded
 * models are skipped. Each remaining model either has its presentation XML fragment read from a
 * file or falls back to processPresentation from BPresentationBase. A domain exclusion set takes
 * effect only if setDifferentDomainModelIdSet is called before process, and a null set excludes
 * nothing extra.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.Arrays;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * Spring版プレゼンテーションビルダ。
 */
@Component("BPresentation")
public class BPresentation extends BPresentationBase {

	protected Log log = LogFactory.getLog(BPresentation.class);

	private Set<String> differentDomainModelIdSet;

	public BPresentation() {
	}

	/**
	 * 処理対象外とするドメインのモデルIDのSetを設定する
	 *
	 * @param differentDomainModelIdSet
	 */
	public void setDifferentDomainModelIdSet(
			Set<String> differentDomainModelIdSet) {
		this.differentDomainModelIdSet = differentDomainModelIdSet;
	}

	@Override
	protected Log getLog() {
		return log;
	}

	/**
	 * プレゼンテーションを作成する。
	 */
	@Override
	public void process(Project project) {
		String[] modelIds = con_.getAllStoreModelId();
		// The sort makes models run in the natural order of their id strings, whatever order con_
		// returned them in.
		Arrays.sort(modelIds);
		for (String modelId : modelIds) {

			// プレゼンテーションで出力しないモデルを除く
			if (Utils.isNoOutputModel(modelId, con_) ||
					"juser".equals(modelId) ||
					"jholiday".equals(modelId) ||
					"jfcpreferenceitem".equals(modelId) ||
					"jcategory".equals(modelId)) {
				continue;
			} else if (differentDomainModelIdSet != null &&
					differentDomainModelIdSet.contains(modelId)){
				// 処理対象外のドメインの場合
				continue;
			}

			// When readXmlFragment reports true, that model's fragment stands in for it and none
			// of the per-kind builders run for it.
			boolean addFromFile = AppSchemaGenerator.readXmlFragment(modelId, "presentation", project, log);
			if(!addFromFile) {
				// ファイルから処理しなかった場合
				log.info("Processing " + modelId + " presentation definition...");
				processPresentation(modelId, project);
			}
		}
	}

}
