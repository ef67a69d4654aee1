/*
 * In PASS3, handles store modelitems whose non-ref relation has a copy role. For each, it appends
 * to the model a new modelitem named the item name plus "jshparam", and uses the same text as its
 * RDB column name. Its type is looked up through Utils as the type of the role item in the related
 * model, identified by the relation's idref and rolecontent.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModelitem要素のうち、ref以外のリレーションにコピーロールが設定されている項目を対象に、"項目名jshparam"という名前のModelitem要素を追加します。（PASS3）
 * <br/>追加する項目のタイプは、リレーション先モデルのロール項目のタイプとします。
 */
@Component("jshparam")
public class BStoreModelitem_jshparam extends BModelitemProcessorPass3 {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		// Items with no such relation, or with a blank copy role, get nothing. Unlike the file
		// companion, no underscore separates the suffix.
		if (relation != null && !StringUtils.isBlank(relation.getCopyRolecontent())) {
			Modelitem n_sitem = new Modelitem();

			n_sitem.setName(sitem.getName() + "jshparam");

			n_sitem.setType(Utils.getModelitemType(relation.getIdref(), relation.getRolecontent(), con_));

			// RDB Column name
			n_sitem.setRdbcolumnname(sitem.getName() + "jshparam");

			smodel.addContent(n_sitem);
		}
	}
}
