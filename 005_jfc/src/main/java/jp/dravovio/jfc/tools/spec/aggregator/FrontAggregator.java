/*
 * Builds the variables for the front page document: all project repository values, then the
 * project title taken from the application schema and a creation date taken from CommonData under
 * "now/wareki". The later puts override any repository entry with the same key.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.util.AppSchemaUtil;
import jp.dravovio.jfc.tools.spec.util.CommonData;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

/**
 * プロジェクトの情報と作成日を持ってくるクラス
 */
public class FrontAggregator extends SpecAggregator {

	@Override
	public String getSpecName() {
		return rman.getValue("ag.front.name");
	}

	@Override
	public String getTemplateFilename() {
		return rman.getValue("ag.front.templatefile");
	}

	@Override
	public String[] getSpecFilename() {
		return new String[] { rman.getValue("ag.front.filename") };
	}

	@Override
	public String getJavaScriptFilename() {
		return rman.getValue("ag.front.jsfilename");
	}

	@Override
	public ParamMap getParammap0(String filename) {
		ParamMap values = new ParamMap();
		// Copies every project repository entry first, so the two keys set below take precedence
		// on a clash.
		values.putAll(getProjectRepositories());

		Project project = AppSchemaUtil.getProject();
		values.put("project/@title", project.getTitle());

		// The stored value is passed through as-is; its format is whatever CommonData holds for
		// "now/wareki".
		values.put("createdate", CommonData.getValue("now/wareki"));

		return values;
	}

}
