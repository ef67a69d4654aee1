/*
 * Derives icopy and icopyaction for a store modelitem during PASS1. When icopy is selected and
 * trigger button numbers are entered, the comma-separated numbers become space-separated copy
 * action names built from the model id. If the model has wizard items, each name also ends in "P".
 * When icopy is not selected, icopy is set to "false" and icopyaction is skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModelitem要素に、属性・icopyを設定します。（PASS1）
 */
@Component("icopy")
public class BStoreModelitem_icopy extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		String name = sitem.getName();
		String icopy = con_.getModelitemValue(modelId, name, "model/modelitem/@icopy");
		boolean useIcopy = true;
		if (Utils.isSelectedValue(icopy)) {
			// If icopy is selected but no trigger numbers are given, icopy is left unset, yet
			// useIcopy stays true, so icopyaction is still copied.
			String icopytrigger = con_.getModelitemValue(modelId, name, "model/modelitem/icopy/@trigger_button_number");
			//1,2 等入力
			if (!StringUtils.isBlank(icopytrigger)) {
				String capid = SourceGenerator.capFirst(modelId);
				String tmp_capid = Utils.countWizardModelitem(modelId, con_) > 0 ? "P" : "";
				// Writing capFirst(modelId) as M, tmp_capid is the separator put in place of each
				// comma. For trigger "1,2" without wizard items, the result is "copyMC1 copyMC2".
				// With wizard items the separator starts with "P", giving "copyMC1P copyMC2P".
				tmp_capid += " copy" + capid + "C";
				// カンマ区切りのボタン番号を、空白区切りのコピー処理名に展開する
				String tmp_icopy = "copy" + capid + "C" + StringUtil.replaceAll(icopytrigger, ",", tmp_capid);
				// ウィザード状態の場合は、末尾に「P」を付加する
				tmp_icopy += Utils.countWizardModelitem(modelId, con_) > 0 ? "P" : "";
				sitem.setIcopy(tmp_icopy);
			}
		} else {
			sitem.setIcopy("false");
			useIcopy = false;
		}

		if (useIcopy) {
			String icopyaction = con_.getModelitemValue(modelId, name, "model/modelitem/@icopyaction");
			// isNotEmpty, unlike the isNotBlank checks elsewhere, also accepts an action made only
			// of whitespace.
			if (StringUtils.isNotEmpty(icopyaction)) {
				sitem.setIcopyaction(icopyaction);
			}
		}
	}
}
