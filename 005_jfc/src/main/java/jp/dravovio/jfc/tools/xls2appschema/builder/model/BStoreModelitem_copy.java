/*
 * Sets the copy flag on an item only when it allows multiple values or its name has a child part,
 * and only when the "@copy" cell holds some non-blank text. Parent-container items are skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("copy")
public class BStoreModelitem_copy extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		// Items that are the parent container or the link to it never get the copy flag.
		if("special-container".equals(detailType) || "special-containerid".equals(detailType)) return;

		if (sitem.getMultiple() || AppSchemaUtil.hasChildPart(sitem.getName())) {
			//複数可または子Part有り(::)の場合は、copy の設定を読み取る
			String copy = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@copy");
			// Any non-blank text turns copy on; the flag is never set back to false here.
			if (StringUtils.isNotBlank(copy)) {
				//設定値がある場合のみ copy = true とする
				sitem.setCopy(true);
			}
		}

	}
}
