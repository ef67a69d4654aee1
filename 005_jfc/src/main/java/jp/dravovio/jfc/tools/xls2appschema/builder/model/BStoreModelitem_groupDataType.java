/*
 * Marks a store modelitem as group data during PASS1. It maps the group-data item type that Utils
 * derives for the item: username becomes "owner" and jgroupid becomes "group".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 *PRIMARY: ストア定義 のModelitemに、groupDataTypeを設定します。（PASS1）
 */
@Component("groupDataType")
public class BStoreModelitem_groupDataType extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		Utils.Groupdateitemtype type = Utils.getGroupdateitemtype(modelId, sitem.getName(), con_);
		// Any other result, including null, leaves groupDataType unset. The enum is compared by
		// identity, so a null result does not throw.
		if (type == Utils.Groupdateitemtype.username) {
			sitem.setGroupDataType("owner");
		} else if (type == Utils.Groupdateitemtype.jgroupid) {
			sitem.setGroupDataType("group");
		}
	}
}
