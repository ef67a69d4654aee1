package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the helper source for parsing CSV content into model items.
 */
public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

	protected Project        project;

	/**
	 * dualinputの場合の処理
	 */
	public void gParseCsvData_dualinput(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname   = AppSchemaUtil.getModelitemClassname(pmitem);

		// The emitted fragments rely on _content, _key, p and _manager existing in the enclosing
		// generated method.
		StringBuilder header = new StringBuilder();
		// "rolecontent" makes the header compare against getContentAsString rather than the id.
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, "rolecontent", methodnameheader);
		sb.append(header.toString());

		// 型チェック
		String rtype = AppSchemaUtil.getModelitemType(project, model.getId(), smitem_itembase, "roleid");
		// Only basic and date/time types are checked. Any other role id type is accepted without
		// validation.
		if (JavaSourceGenerator.isBasicType(rtype)) {
			String ttype = HelperGenerator_validator.getProperType(rtype);
			// The method name is composed from the proper type: a proper type T gives
			// BasicTypeUtil.isValidTRange.
			String getter = "BasicTypeUtil.isValid" + ttype + "Range";
			sb.append("        ").append("if (!").append(getter).append("(_content)) {").append(CR);
			sb.append("            ").append("Object[] o = { _key, _content, \"").append(rtype).append("\" };").append(CR);
			sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"");
			sb.append("error.parseCsvData.typeMismatch");
			sb.append("\", o, p.locale);").append(CR);
			sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
			sb.append("            ").append("return false;").append(CR);
			sb.append("        ").append("}").append(CR);
		} else if (JavaSourceGenerator.isDateOrTimeType(rtype)) {
			sb.append("        ").append("if (DateTimeUtil.getDateWithFormat(_content) == null) {").append(CR);
			sb.append("            ").append("Object[] o = { _key, _content, \"").append(rtype).append("\" };").append(CR);
			sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"");
			sb.append("error.parseCsvData.typeMismatch");
			sb.append("\", o, p.locale);").append(CR);
			sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
			sb.append("            ").append("return false;").append(CR);
			sb.append("        ").append("}").append(CR);
		}

		// インスタンス生成
		String _instancename = "__" + AppSchemaUtil.getChildPart(pmitem.getName());
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname)
		.append(" ").append(_instancename).append(" =").append(CR);
		sb.append("            ").append("new ").append(pmodel_packagename).append(pmitem_classname)
		.append("();").append(CR);
		sb.append("        ").append(_instancename).append(".setChoose(true);").append(CR);
		// The same text becomes both id and content, since a dual-input value is typed in rather
		// than chosen from a list.
		sb.append("        ").append(_instancename).append(".setIdByString(_content);").append(CR);
		sb.append("        ").append(_instancename).append(".setContentByString(_content);").append(CR);
		sb.append("        ").append(pmodel_id).append(".")
		.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(smitem_itembase.getName())))
		.append("(").append(_instancename).append(");").append(CR);

		sb.append("        ").append("return true;").append(CR);
	}

	/**
	 * 空の値による削除、フィルタ適用、選択済み項目との照合を行うコードを生成する
	 */
	private void gParseCsvData_combo_header(
			StringBuilder sb,
			Modelitem    pmitem,
			String        pmodel_id,
			String        pmodel_packagename,
			String        pmitem_classname,
			String        parseStorerefType,
			String        methodnameheader) {

		// 複合キーかどうか
		boolean isCompositeKey = false;

		// Runs before the filter and the match, so an empty cell is never filtered. It clears the
		// existing selection and reports true only when something was there to clear; otherwise it
		// reports false as "no change".
		sb.append("        ").append("if (_content.length() == 0) {").append(CR);
		sb.append("            ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.deleteitem"));
		sb.append(CR);
		sb.append("            ").append("if (" + pmodel_id + ".size")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("() > 0) {").append(CR);

		// del parent
		sb.append("                ")
		.append(pmodel_id)
		.append(".clear")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("();")
		.append(CR);

		sb.append("                ").append("return true;").append(CR);

		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

		// FilterManagerを利用して、_contentにフィルタを掛ける
		Model smodel = (Model) model.getIdrefAsIRNode();
		Modelitem smitem = AppSchemaUtil.getModelitem(pmitem.getName(), smodel);
		if (smitem != null) {
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
			if (relation != null) {
				Model r_smodel = (Model) relation.getIdrefAsIRNode();
				Model pr_smodel = AppSchemaUtil.getPresentationModel(project, r_smodel);
				if (pr_smodel != null) {
					String filter = null;
					// The filter name depends on how the cell is read. Id lookups of a master
					// model use "masterfilter". A single-key model uses that key item's filter.
					// Composite keys get no filter and switch the match to the composite-key
					// helper.
					if ("parseCsvDataId_".equals(methodnameheader)) {// parseCsvDataId_
						// Idから取得する場合
						if (r_smodel.getType().equals("master")) {
							filter = "masterfilter";
						} else {
							PrimaryKey[] pr_s_pkeys = AppSchemaUtil.getPrimaryKey(r_smodel);
							// 主キーが一つの場合はそのアイテムのfilterを取得
							if(pr_s_pkeys.length == 1) {
								// Unlike the lookup by notation below, pr_item is not null-checked
								// here.
								Modelitem pr_item = AppSchemaUtil.getModelitem(pr_s_pkeys[0].getName(), pr_smodel);
								filter = pr_item.getFilter();
							} else {
								isCompositeKey = true;
							}
						}
					} else {// parseCsvData_
						// 表記から取得する場合
						String pr_itemname = relation.getType().equals("ref")?
								relation.getName() : relation.getRolecontent();
						Modelitem pr_item = AppSchemaUtil.getModelitem(pr_itemname, pr_smodel);
						filter = (pr_item != null)? pr_item.getFilter() : null;
					}
					// With no filter name resolved, no filter line is emitted and _content is
					// matched as read.
					if (filter != null) {
						sb.append("        ").append("_content = ");
						sb.append(AppSchemaUtil.getHelperClassname4Dicon(pr_smodel, project, "FilterHelper"));
						sb.append(".getDefaultFilterManager(p).getFilter(\"")
						.append(filter).append("\").filter(_content);")
						.append(CR);
					}
				}
			}
		}

		// The generated loop skips getNoId items and checks only the first chosen item, because of
		// the break. If the incoming value equals what is already selected, it returns false and
		// nothing is re-set.
		sb.append("        ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname);
		sb.append("[] _items =").append(CR);
		sb.append("            ").append(pmodel_id).append(".get")
		.append(JavaSourceGenerator.capFirst(
				AppSchemaUtil.getChildPart(pmitem.getName())))
				.append("();").append(CR);
		sb.append("        ").append("for (int j=0; j<_items.length; j++) {").append(CR);
		sb.append("            ").append("if (_items[j].getNoId()) {").append(CR);
		sb.append("                ").append("continue;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("if (_items[j].getChoose()) {").append(CR);
		// 照合
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			// isCompositeKey is set only on the parseCsvDataId_ path for a non-master model with
			// several primary keys, so other paths always use the plain id or content comparison.
			if (isCompositeKey) {
				sb.append("                ")
				.append("if (_content.equals(")
				.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem))
				.append("(_items[j]))) {").append(CR);
			} else {
				sb.append("                ").append("if (_content.equals(_items[j].getIdAsString())) {").append(CR);
			}
		} else {
			sb.append("                ").append("if (_content.equals(_items[j].getContentAsString())) {").append(CR);
		}
		sb.append("                    ").append("return false;").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("                ").append("break;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR).append(CR);

	}


	/**
	 * comboの場合の処理
	 *
	 * 同じ表記を持つデータが複数見つかった場合、または見つからなかった場合はエラーとする
	 */
	public void gParseCsvData_combo(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        parseStorerefType,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname   = AppSchemaUtil.getModelitemClassname(pmitem);

		StringBuilder header = new StringBuilder();
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, parseStorerefType, methodnameheader);

		StringBuilder updateMethod = new StringBuilder();
		// Built now but appended only after the header and the "_item" declaration, because the
		// emitted call reassigns "_items", which the header declares.
		gParseCsvData_callGetUpdateMethod(updateMethod, smodel, smitem_itembase, pmitem);

		// smitemの型を調べる
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);// !ref
		boolean isCompositeKey = false;
		if (relation == null)  {
			relation = AppSchemaUtil.getRelationTypeIsRef(smitem);// ref
		} else {
			// ref以外について調べる
			// idrefモデルで主キーが複数ある場合は複合キーとして扱う
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if(pkeys != null && pkeys.length > 1) {
					isCompositeKey = true;
				}
			}
		}
		// If smitem has neither kind of relation, relation is null and this dereference throws
		// rather than the assertion failing.
		assert "combo".equals(relation.getType())
		|| "radio".equals(relation.getType());

		sb.append(header.toString());
		sb.append("        ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname);
		sb.append(" _item = null;").append(CR);
		// 更新用メソッドの呼び出し
		sb.append(updateMethod.toString());

		// 一致する項目を捜す
		sb.append("        ").append("for (int j=0; j<_items.length; j++) {").append(CR);
		sb.append("            ").append("if (_items[j].getNoId()) {").append(CR);
		sb.append("                ").append("continue;").append(CR);
		sb.append("            ").append("}").append(CR);

		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			// 複合キー用のヘルパーメソッドを呼び出す
			if (isCompositeKey) {
				sb.append("            ").append("if (_content.equals(").append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem_itembase)).append("(_items[j]))) {").append(CR);
			// 通常
			} else {
				sb.append("            ").append("if (_content.equals(_items[j].getIdAsString())) {").append(CR);
			}
		} else {
			sb.append("            ").append("if (_content.equals(_items[j].getContentAsString())) {").append(CR);
		}

		sb.append("                ").append("if (_item != null) {").append(CR);
		sb.append("                    ").append("// ");
		sb.append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		// エラー（2個同じ表記からポイントされている）
		sb.append("                    ").append("Object[] o = { _key, _content };").append(CR);
		sb.append("                    ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);").append(CR);
		sb.append("                    ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("                    ").append("return false;").append(CR);
		sb.append("                ").append("} else {").append(CR);
		sb.append("                    ").append("// ");
		sb.append(rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("                    ").append("_item = _items[j];").append(CR);
		sb.append("                ").append("}").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);

		// 見つからなかった場合はエラー
		sb.append("        ").append("if (_item == null) {").append(CR);
		sb.append("            ").append("// ");
		sb.append(rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("            ").append("Object[] o = { _key, _content };").append(CR);
		sb.append("            ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);").append(CR);
		sb.append("            ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);

		// 選択
		sb.append("        ").append("_item.setChoose(true);").append(CR);
		sb.append("        ").append(pmodel_id).append(".set")
		.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())))
		.append("(_item);").append(CR);

		sb.append("        ").append("return true;").append(CR);
	}


	/**
	 * コード片の getBean("...") からクラス名を取り出す
	 */
	private String getFilterHelperClassnameFromCodeSegment(String s) {

		// XXXX.getBean("XXXX")
		final int ptr = s.indexOf("getBean(\"");
		// Returns null when the marker is absent. A missing closing quote makes indexOf return -1,
		// and substring(0, -1) then throws StringIndexOutOfBoundsException.
		if (ptr < 0) {
			return null;
		}
		// For X.getBean("Foo").getFilter("f") this yields "Foo".
		String tmp = s.substring(ptr + "getBean(\"".length());
		int ptr2 = tmp.indexOf("\"");
		return tmp.substring(0, ptr2);
	}

	//------------------------------------------------------------------

	/**
	 * コード片の getFilter("...") からフィルタ名を取り出す
	 */
	private String getFilternameFromCodeSegment(String s) {

		// XXXX.getFilter("XXXX")
		final int ptr = s.indexOf("getFilter(\"");
		if (ptr < 0) {
			return null;
		}
		// For X.getBean("Foo").getFilter("f") this yields "f". The same missing-quote exception
		// applies.
		String tmp = s.substring(ptr + "getFilter(\"".length());
		int ptr2 = tmp.indexOf("\"");
		return tmp.substring(0, ptr2);
	}

	/**
	 * csv用の内部更新メソッドのコールを取得する
	 */
	private void gParseCsvData_callGetUpdateMethod(
			StringBuilder sb,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     pmitem) {
		// 取得メソッド
		Relation smitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_itembase);
		Model rrmodel;
		// For a ref item the referenced model comes from the related item's own relation. rel1 is
		// not null-checked.
		if (smitem_relation == null) {
			// ref の場合は関連先の項目から参照モデルを取得する
			Modelitem rel_smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
					project, smodel.getId(), smitem_itembase);
			Relation rel1 = AppSchemaUtil.getRelationTypeExceptRef(rel_smitem);
			rrmodel = (Model) rel1.getIdrefAsIRNode();
		} else {
			rrmodel = (Model) smitem_relation.getIdrefAsIRNode();
		}
		// Emits "_items = <helper>.<getter>_update(...)". It passes one "null, " per composite key
		// name of the referenced model and at least one, so two key names give "null, null, ".
		sb.append("        ").append("_items = ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".");
		sb.append(JavaSourceGenerator.getterMethod(AppSchemaUtil.getModelitemClassname(smitem_itembase))).append("_update(");
		String[] params = AppSchemaUtil.getAllCompositeKeyNameAsStringArray(project, rrmodel);
		if (params == null || params.length == 0) {
			sb.append("null, ");
		} else {
			for (int i=0; i<params.length; i++) {
				sb.append("null, ");
			}
		}

		// restrict
		String _smodel_id = smodel.getId();
		// Restrict values are added as extra arguments after the nulls. They are read from the
		// smodel instance when restrict has no child part, otherwise from its parent part.
		if (smitem_relation != null && !StringUtils.isEmpty(smitem_relation.getRestrict())) {
			String restrict = smitem_relation.getRestrict();

			PrimaryKey[] rel_pkeys = null;
			Modelitem restrict_rmodelitem = AppSchemaUtil.getModelitem(restrict, smodel);
			Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(restrict_rmodelitem);
			if (rel_restrict != null) {
				Model rel_model = (Model) rel_restrict.getIdrefAsIRNode();
				rel_pkeys =
						AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
			}

			// 複合キーの場合
			if (rel_pkeys != null && rel_pkeys.length > 1) {

				String baseitem = null;
				if (!AppSchemaUtil.hasChildPart(restrict)) {
					baseitem = restrict;
				} else {
					baseitem = AppSchemaUtil.getChildPart(restrict);
				}
				for (int i = 0; i < rel_pkeys.length; i++) {
					// Set XXX
					if (!AppSchemaUtil.hasChildPart(restrict)) {
						sb.append(_smodel_id);
					} else {
						sb.append(AppSchemaUtil.getParentPart(restrict));
					}
					// baseitem__rel_pkeys[i].getName()
					sb.append(JavaSourceGenerator.getterFullMethod(
							baseitem + "__" + rel_pkeys[i].getName()
									));
					sb.append(", ");
				}
			} else {
				// Set XXX
				String targetitem = null;
				if (!AppSchemaUtil.hasChildPart(restrict)) {
					targetitem = restrict;
					sb.append(_smodel_id);
				} else {
					targetitem = AppSchemaUtil.getChildPart(restrict);
					sb.append(AppSchemaUtil.getParentPart(restrict));
				}
				sb.append(JavaSourceGenerator.getterFullMethod(targetitem));
				sb.append(", ");
			}
		}

		// Restrict-param items also receive the smodel instance and, when the item name has a
		// child part, its parent. These come before the trailing p.
		if (AppSchemaUtil.hasRestrictparam(smitem_itembase)) {
			sb.append(_smodel_id + ", ");
			if (AppSchemaUtil.hasChildPart(smitem_itembase.getName())) {
				sb.append(AppSchemaUtil.getParentPart(smitem_itembase.getName())).append(", ");
			}
		}
		sb.append("p);").append(CR);
	}

	/**
	 * searchの場合の処理
	 */
	public void gParseCsvData_search(
			StringBuilder sb,
			String        rkey,
			Model         smodel,
			Modelitem     smitem_itembase,
			Modelitem     smitem,
			Modelitem     pmitem,
			String        parseStorerefType,
			String        methodname,
			String        smodel_id,
			String        pmodel_id,
			String        methodnameheader) {

		//
		// 準備
		//
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		StringBuilder header = new StringBuilder();
		gParseCsvData_combo_header(header, pmitem, pmodel_id, pmodel_packagename, pmitem_classname, parseStorerefType, methodnameheader);

		sb.append(header.toString());

		sb.append("        ").append("// ").append(rman.getValue("helper.comment.parseCsvData.search.item")).append(CR);

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
		}
		// As with combo, a missing relation fails on dereference here rather than on the
		// assertion.
		assert "search".equals(relation.getType());

		// 親モデル
		Relation smitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem_itembase);
		if (smitem_relation == null) {
			smitem_relation = AppSchemaUtil.getRelationTypeIsRef(smitem_itembase);
		}

		// 明細のデータ取得
		sb.append("        ").append(pmodel_packagename).append(pmitem_classname)
		.append(" _item =").append(CR);
		// The emitted argument order is _key, _content, smodel id, model id, then smodel_id and
		// pmodel_id only when the item base name has a child part, then p and _manager. It must
		// match the search method's signature.
		sb.append("            ").append(methodname).append("(").append(CR);
		sb.append("                ").append("_key, _content, ").append(smodel.getId())
		.append(", ").append(model.getId()).append(", ");
		if (AppSchemaUtil.hasChildPart(smitem_itembase.getName())) {
			sb.append(smodel_id).append(", ")
			.append(pmodel_id).append(", ");
		}
		sb.append("p, _manager);").append(CR);

		// 照合
		sb.append("        ").append("if (_item == null) {").append(CR);
		// if (バリデーション結果で、エラーがない）
		sb.append("            ").append("if (p.errors.sizeJfcerror() == 0) {").append(CR);
		sb.append("                ").append("// ").append(rman.getValue("helper.comment.parseCsvData.search.item.fail")).append(CR);
		sb.append("                ").append("Object[] oa = { _key, _content };").append(CR);
		sb.append("                ").append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", oa, p.locale);").append(CR);
		sb.append("                ").append("p.errors.addJfcerror(_error);").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("            ").append("return false;").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append(CR);

		// 選択
		sb.append("        ").append("_item.setChoose(true);").append(CR);
		sb.append("        ").append(pmodel_id).append(".set").append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName()))).append("(_item);").append(CR);

		sb.append("        ").append("return true;").append(CR);

	}
}
