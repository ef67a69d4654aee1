/*
 * Entry pass that builds the full set of models for every store model id, visiting the ids in
 * sorted order. Ids flagged as no-output, a fixed list of system ids and ids in the
 * different-domain set are skipped. For each remaining id, readXmlFragment is called first, and
 * processModel runs only when it returns false, after the id is logged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.Arrays;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaGenerator;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BModel")
public class BModel extends BModelBase {

	protected Logger log = LogManager.getLogger(BModel.class);

	/**
	 * Null means no id is skipped for domain reasons, and it must be set before process runs to
	 * take effect.
	 */
	private Set<String> differentDomainModelIdSet;

	/**
	 * 異なる業務DOMAINのモデルIDセット。 異なる業務DOMAINの入力系相関のModel生成のスキップで使用する。
	 * 
	 * @param differentDomainModelIdSet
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

		String[] modelIds = getElementContainer().getAllStoreModelId();

		// ソートする
		Arrays.sort(modelIds);

		for (String modelId : modelIds) {

			// スキップ対象のModelIDを除く
			if (Utils.isNoOutputModel(modelId, con_)) {
				continue;
			}
			if ("juser".equals(modelId)) {
				continue;
			}
			if ("jholiday".equals(modelId)) {
				continue;
			}

			if ("jfccspreferenceitem".equals(modelId)) {
				continue;
			}
			if ("jfcpreferenceitem".equals(modelId)) {
				continue;
			}

			if ("jfcjobschedule".equals(modelId)) {
				continue;
			}
			if ("jfcjobstatus".equals(modelId)) {
				continue;
			}
			if ("jfcjobstatususer".equals(modelId)) {
				continue;
			}
			if ("jcategory".equals(modelId)) {
				continue;
			}
			if ("jfcmodel".equals(modelId)) {
				continue;
			}
			if ("jfcjob".equals(modelId)) {
				continue;
			}
			// Checked last, after the no-output and fixed-id tests.
			if (differentDomainModelIdSet != null && differentDomainModelIdSet.contains(modelId)) {
				continue;
			}

			// A true result skips generation for this id and logs nothing.
			boolean isImposed = AppSchemaGenerator.readXmlFragment(modelId, "model", project, log);

			if (isImposed == false) {
				log.info(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModel.process", modelId));

				processModel(modelId, project);
			}
		}
	}
}
