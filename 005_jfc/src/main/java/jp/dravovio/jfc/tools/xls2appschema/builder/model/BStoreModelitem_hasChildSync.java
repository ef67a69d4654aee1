/*
 * Acts only on special-container items. It copies the sync and sync_2 values onto the item as
 * syncadd and syncremove. Each value is first checked through Utils to name an existing modelitem
 * of the same model. A missing target is reported as an error and ends processing for the item.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 *PRIMARY: ストア定義 のModelitem要素に、属性・sync,sync_2を設定します。（PASS1）
 */
@Component("hasChildSync")
public class BStoreModelitem_hasChildSync extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		//階層タイプでない場合には処理を行わない。
		if (!"special-container".equals(detailType)) {
			return;
		}
		String name = sitem.getName();
		String syncadd = con_.getModelitemValue(modelId, name, "model/modelitem/@sync");
		String syncremove = con_.getModelitemValue(modelId, name, "model/modelitem/@sync_2");
		// Each value is optional. A blank value is skipped without any check or error.
		if (StringUtils.isNotBlank(syncadd)) {
			//syncで指定された項目が存在するか
			if (!Utils.existsModelitem(modelId, syncadd, con_)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_hasChildSync.process.1", new Object[] { modelId, name, syncadd }));
				// Returning here also skips the sync_2 check, so at most one error is reported per
				// item. syncremove stays unset even when it would be valid.
				return;
			}
			sitem.setSyncadd(syncadd);
		}
		if (StringUtils.isNotBlank(syncremove)) {
			//sync_2で指定された項目が存在するか
			if (!Utils.existsModelitem(modelId, syncremove, con_)) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_hasChildSync.process.2", new Object[] { modelId, name, syncremove }));
				return;
			}
			sitem.setSyncremove(syncremove);
		}
	}
}
