/*
 * In PASS3, adds a companion modelitem to the model for each file display item, named after the
 * item plus "_jshfilename". The companion copies the source's icopy. For a special-filename item
 * it is a string column that also takes the transient flag and text search. For other file items
 * it is a storeref holding a new ref relation. That relation copies the idref and related item of
 * the source's ref relation and appends "_jshfilename" to the relation name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModelitem要素のうち、表示項目タイプが「ファイル」を対象に、"表示項目名_jshfilename"という名前のModelitem要素を追加します。（PASS3）
 */
@Component("jshfilename")
public class BStoreModelitem_jshfilename extends BModelitemProcessorPass3 {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		// 表示項目タイプ別
		if (!Utils.isDisplayitemType(modelId, sitem.getName(), con_, "file")) {
			return;
		}

		// jsh管理項目を作成、追加
		Modelitem n_sitem = new Modelitem();
		n_sitem.setName(sitem.getName() + "_jshfilename");

		// Icopy
		n_sitem.setIcopy(sitem.getIcopy());

		// Transient
		if (sitem.getTransient()) {
			n_sitem.setTransient(true);
		}

		if ("special-filename".equals(detailType)) {
			n_sitem.setType("string");
			// RDB Column name
			n_sitem.setRdbcolumnname(AppSchemaUtil.getChildPart(sitem.getName()) + "_jshfilename");
			// add textsearch
			if (Utils.isTextsearchInFile(modelId, sitem.getName(), con_)) {
				n_sitem.setTextsearch(true);
			}
		} else {
			n_sitem.setType("storeref");

			// add relation, name: relation.name + "_jshfilename"
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Relation n_relation = new Relation();
			n_relation.setIdref(relation.getIdref());
			n_relation.setName(relation.getName() + "_jshfilename");
			n_relation.setRelateditem(relation.getRelateditem());
			n_relation.setType("ref");

			// 一時属性
			n_sitem.setTransient(sitem.getTransient());
			
			// delete refstoretype when transient property exists
			if (!sitem.getTransient()) {
				// refstoretype is carried into the new relation only for non-transient items.
				n_relation.setRefstoretype(relation.getRefstoretype());
			}
			n_sitem.addContent(n_relation);
		}
		// The companion is appended to the model itself, not nested inside the source item.
		smodel.addContent(n_sitem);
	}
}
