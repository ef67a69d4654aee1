/*
 * Checks a model item whose detail type starts with "special-storeref" and, when the checks pass,
 * attaches a Relation element to it built from the item's relation_storeref and relation settings.
 * process reads each setting through con_, checks required attributes and the types of the
 * referenced items in the related model, and reports problems through the message listener; some
 * are fatal and return early. It then uses printConstraintRelationForStoreref when rolecontent
 * contains "?" and printRelationForStoreref otherwise, and adds the Relation to sitem only if that
 * call returns true. The constraint variant splits comma-separated rolecontent and recurses,
 * reusing one Relation object throughout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component under the bean name "storeref".
 */
@Component("storeref")
public class BStoreModelitem_storeref extends BModelitemProcessor {

	/**
	 * storeref関連の定義をモデル項目に追加する.
	 *
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem sitem
			, Model smodel, Project project) {

		// storeref関連でない場合
		if (!detailType.startsWith("special-storeref")) {
			// Any other detail type leaves sitem unchanged and reports nothing.
			return;
		}

		// name is the item's path within modelId and is the key for every con_ lookup below.
		String name = sitem.getName();

		// 書式の指定を参照するのみで、結果は使用しない
		if ("special-storeref-ref".equals(detailType)
				&& con_.getModelitemValue(modelId, name, "model/modelitem/format") != null) {
		}
		// The relation type is the text after "special-storeref-", e.g. "special-storeref-combo"
		// gives "combo". detailType must have at least one character after that dash, or substring
		// throws.
		String relation_type = detailType.substring("special-storeref".length()+1);

		// 関連モデルの名前
		String relation_idref = con_.getModelitemValue(modelId, name
				, "model/modelitem/relation/@idref");
		// Without a related model nothing else can be resolved, so this is fatal and no relation
		// is added.
		if (StringUtils.isBlank(relation_idref)) {
			getMessageListener().error(rman.getValue(
			"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.1"
			, new Object[] { modelId, name }));
			return;
		}

		// 未チェック項目を表示するかどうか
		boolean displaynotcheckeditem = StringUtils.isNotBlank(
			con_.getModelitemValue(modelId, name
					, "model/modelitem/relation_storeref/@displaynotcheckeditem"));

		// 整合性チェックを行う条件パラメータ
		String rolevalid = con_.getModelitemValue(modelId, name
				, "model/modelitem/relation_storeref/@rolevalid");
		// The rolevalid item's type is looked up in the related model (relation_idref), not in
		// this model.
		String refitem_type4rolevalid = con_.getModelitemValue(relation_idref
				, rolevalid
				, "model/modelitem/@type");
		// For "ref" relations rolevalid is not type-checked at all.
		if (!"ref".equals(relation_type)) {
			// Reports an error unless the type matches one of the allowed option values or starts
			// with the ref prefix. A null type (rolevalid item not found) is not reported, because
			// the null guard in the middle makes the whole condition false.
			if (StringUtils.isNotBlank(rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_string_1_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_dateTime_1_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_dateTime_3_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_dateTime_2_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_string_2_value")
						.equals(refitem_type4rolevalid)
					&& refitem_type4rolevalid != null
					&& !refitem_type4rolevalid.startsWith(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_1_value_prefix"))
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_string_3_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_string_4_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_string_5_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue("LABEL_CATEGORY_MODELITEMDETAIL_INPUT_HIDDEN")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_presentation_displayitem_type_1_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_presentation_displayitem_type_2_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_presentation_displayitem_type_3_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"OPTION_presentation_displayitem_type_ext_4_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"LABEL_presentation_displaymap_item_4_value")
						.equals(refitem_type4rolevalid)
					&& !ropt.getValue(
					"LABEL_presentation_displaymap_item_1_value")
						.equals(refitem_type4rolevalid)
					) {
				// Only reported; processing continues and the relation may still be added.
				getMessageListener().error(rman.getValue(
				"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.2"
					, new Object[] {
						modelId, name, relation_idref, rolevalid,
						refitem_type4rolevalid }));
			}
		}

		// 取得結果をセットする項目
		String roleid_type = con_.getModelitemValue(modelId, name
						, "model/modelitem/relation_storeref/@roleid");
		// The roleid attribute is required for every storeref relation type.
		if (StringUtils.isBlank(roleid_type)) {
			getMessageListener().error(rman.getValue(
			"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.3"
			, new Object[] {
				modelId, name }));
			return ;
		}
		String roleid = null;

		// For either of the two roleid options, the real item name comes from roleid_2. Any other
		// value is taken as the item name itself.
		if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)
				||ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type))
		{
			// オプションが選択された場合、roleid_2の値を使用する
			roleid = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation_storeref/@roleid_2");

		} else {
			// Here roleid_type is used directly as the name of the item that receives the result.
			roleid =roleid_type;
		}
		
		// Only option 2 requires roleid_2. Under option 1 a blank roleid_2 leaves roleid blank,
		// and it is later simply not set.
		if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value").equals(roleid_type)){
				
			if (StringUtils.isBlank(roleid)) {
				// roleid_2が設定されていない場合
				getMessageListener().error(rman.getValue(
				"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.4"
				, new Object[] {
					modelId, name }));
				return ;
			}
		}

		// キーとなる値を設定する項目
		String rolecontent = con_.getModelitemValue(modelId, name
				, "model/modelitem/relation_storeref/@rolecontent");
		// rolecontent is required; later steps read "+", "?" and "," in it to choose behaviour.
		if (StringUtils.isBlank(rolecontent)) {
			getMessageListener().error(rman.getValue(
			"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.5"
			, new Object[] {
				modelId, name }));
			return ;
		}


		// refの場合、設定の妥当なチェックを行う
		if ("ref".equals(relation_type)) {
			// The multiple flag is read from the rolecontent item in the related model.
			boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(
				relation_idref, rolecontent, "model/modelitem/@multiple"));

			if (isMultiple) {
				// indexOf > 0 means name contains a "/" after its first character, e.g.
				// "order/item". A multi-valued reference in such a child item is fatal.
				if (name.indexOf("/") > 0) {
					// 複数値の参照項目は、親Nodeではないこと
					getMessageListener().error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.6"
					, new Object[] {
						modelId, name, relation_idref, rolecontent }));
					return;
				}
			}

			// 参照項目の条件付きのタイプが指定されている場合
			String relateditemtype = con_.getModelitemValue(modelId, roleid
					, "model/modelitem/@type");
			// A roleid item whose type equals the ref_12 option is rejected for "ref" relations.
			if (ropt.getValue("OPTION_model_modelitem_typeDetail_ref_12_value")
					.equals(relateditemtype)) {
				getMessageListener().error(rman.getValue(
				"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.7"
				, new Object[] { modelId, name, roleid }));
				return;
			}
		}

		// searchの場合、ひとつの項目のみ設定可能
		if ("search".equals(relation_type) && rolecontent.indexOf("+") >= 0) {
			getMessageListener().error(rman.getValue(
			"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.8"
			, new Object[] { modelId, name, rolecontent }));
			return;
		}

		// checkの場合、指定されたモデルに主キーが1つしかないこと
		if ("check".equals(relation_type)) {
			// Counts the related model's items that have a non-blank primaryKey.
			int countOfPkey = 0;
			String[] names_ = con_.getModelitemNames(relation_idref);
			String name_ = null;
			for (int index = 0; index <names_.length; index ++) {
				name_ = names_[index];

				String pkey_ = con_.getModelitemValue(relation_idref, name_
						, "model/modelitem/@primaryKey");
				if (StringUtils.isNotBlank(pkey_)) {
					// The error fires each time the count exceeds 1, so three key items give two
					// messages. It is not fatal and the loop runs to the end.
					countOfPkey ++;
					// 1より大きい場合、エラー
					if (countOfPkey > 1) {
						getMessageListener().error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.checkbox_complexkey"
						, new Object[] { modelId, name, relation_idref }));
					}
				}
			}
		}

		// 優先順位
		String rolepriority = con_.getModelitemValue(modelId, name
				, "model/modelitem/relation_storeref/@rolepriority");
		// The rolepriority item's type is also looked up in the related model.
		String refitem_type4rolepriority = con_.getModelitemValue(
			relation_idref, rolepriority, "model/modelitem/@type");
		if (!"ref".equals(relation_type)) {
			// Unlike the rolevalid check, there is no null guard here. A non-blank rolepriority
			// whose item has no type in the related model is reported. The error is not fatal.
			if (StringUtils.isNotBlank(rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_number_1_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_ref_1_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_number_2_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_number_3_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_number_4_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue(
					"OPTION_model_modelitem_typeDetail_number_5_value")
						.equals(refitem_type4rolepriority)
					&& !ropt.getValue("LABEL_CATEGORY_MODELITEMDETAIL_INPUT_HIDDEN")
							.equals(refitem_type4rolepriority)
						&& !ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value")
							.equals(refitem_type4rolepriority)
						&& !ropt.getValue("OPTION_model_modelitem_autocalc_1_value")
							.equals(refitem_type4rolepriority)

					) {
					getMessageListener().error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.9"
					, new Object[] {
						modelId, name, relation_idref
						, rolepriority, refitem_type4rolepriority }));
			}
		}

		// 検索条件
		String restrict = con_.getModelitemValue(modelId, name
				, "model/modelitem/relation_storeref/@restrict");

		// 並び替え項目
		String sortrule = Utils.getRelationSortrule(modelId, name, con_);
		// 並び替え順序
		String sortorder = Utils.getRelationSortorder(modelId, name, con_);

		/******************************
		 * リレーション属性設定
		 ******************************/
		// 外部参照のリレーション項目にリンクをつけるかどうか
		boolean relationNavigation = StringUtils.isNotBlank(con_.getModelitemValue(
				modelId, name, "model/modelitem/relation/@navigation"));
		// 外部参照モデルに表示モジュールがない場合、リンクを付けることが出来ない
		if (!Utils.isShowPage(relation_idref, con_)) {
			// Navigation is forced off when Utils.isShowPage is false for the related model,
			// whatever the item requests.
			relationNavigation = false;
		}

		// Any non-blank copyrolecontent value counts as enabled.
		boolean relationCopyrolecontent = StringUtils.isNotBlank(con_.getModelitemValue(
				modelId, name, "model/modelitem/relation/@copyrolecontent"));

		String tmp_refstoretype = con_.getModelitemValue(
				modelId, name, "model/modelitem/relation/@refstoretype");
		String relationRefstoretype = null;
		// Option 2 maps to "refmodel" and option 1 to "thismodel". Any other value leaves null, so
		// refstoretype is never set.
		if (ropt.getValue("OPTION_model_modelitem_relation_refstoretype_2_value")
				.equals(tmp_refstoretype)) {
			relationRefstoretype = "refmodel";
		} else if (ropt.getValue("OPTION_model_modelitem_relation_refstoretype_1_value")
				.equals(tmp_refstoretype)) {
			relationRefstoretype = "thismodel";
		}

		// isTransient later suppresses editmode and refstoretype in printRelationForStoreref.
		boolean isTransient = Utils.getTransientVariable(modelId, name, con_);
		/******************************
		 * リレーション属性出力
		 ******************************/
		Relation relation = new Relation();

		// 定数型の関連でない場合
		if (rolecontent.indexOf("?") < 0) {
			// No "?" in rolecontent means a plain relation built in one pass.
			boolean ret = printRelationForStoreref(modelId, name, relation_idref, relation_type
						, roleid, rolecontent
						, rolevalid, rolepriority
						, restrict
						, relationCopyrolecontent, relationNavigation, relationRefstoretype
						, isTransient, displaynotcheckeditem
						, sortrule, sortorder
						, relation);

			// false means a restrict parameter slot failed its check. The item then gets no
			// relation.
			if (!ret) {
				return;
			}
		} else {
			// "?" marks constant-type rolecontent, parsed segment by segment.
			boolean ret = printConstraintRelationForStoreref(modelId, name, relation_idref, relation_type
						, roleid, rolecontent
						, rolevalid, rolepriority
						, restrict
						, relationCopyrolecontent, relationNavigation, relationRefstoretype
						, isTransient, displaynotcheckeditem
						, sortrule, sortorder
						, relation);
			if (!ret) {
				return;
			}
		}

		// Reached only when the chosen print method returned true.
		sitem.addContent(relation);
	}

	/**
	 * Checks restrict parameter slots 1 to 10 for combo, radio and non-UI-search check relations.
	 * If source_2 is set, the slot needs a cond or cond_2 and a target. If it is not set, cond,
	 * cond_2 and target must all be blank. Every violation is reported and the loop keeps going.
	 * For example, slot 3 with source3_2 set but no conditions and no target produces two messages
	 * for "3".
	 */
	private boolean checkRestrictparamsForComboRadioCheck(String modelId, String name) {
		// Starts true and is cleared by any violation, so the caller sees one combined result.
		boolean ret = true;

		// 検索条件の設定をチェックする
		for (int i = 1; i <= 10; i++) {
			con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@source" + i);

			String source2 = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
					+ "/@source" + i + "_2");
			String cond = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
					+ "/@cond" + i);
			String cond2 = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
					+ "/@cond" + i + "_2");
			String target = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@target" + i);

			if (StringUtils.isNotBlank(source2)) {
				if (StringUtils.isBlank(cond)
						&& StringUtils.isBlank(cond2)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}
				if (StringUtils.isBlank(target)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}

			} else {
				if (StringUtils.isNotBlank(cond)
						|| StringUtils.isNotBlank(cond2)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}
				if (StringUtils.isNotBlank(target)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * 検索条件の設定エラーを通知する.
	 */
	private void terminateForCheckRestrictparam(
			String modelId, String name, int cnt) {
		// The slot number is passed as a string argument so the message can point to the faulty
		// slot.
		getMessageListener().error(rman.getValue(
				"jp.dravovio.jfc.tools.xls2appschema.builder.model"
							+ ".BStoreModelitem_storeref.terminateForCheckRestrictparam"
				, new Object[] { modelId, name, String.valueOf(cnt) }));
	}

	/**
	 * Looser check for search relations and UI-search checks. Only the source_2/target pairing is
	 * checked: a target is required exactly when source_2 is set, and conditions are not checked.
	 * All 10 slots are always visited.
	 */
	private boolean checkRestrictparamsForSearch(String modelId, String name) {
		boolean ret = true;

		// 検索条件の設定をチェックする
		for (int i = 1; i <= 10; i++) {
			con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@source" + i);

			String source2 = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
					+ "/@source" + i + "_2");
			con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
					+ "/@cond" + i);
			String target = con_.getModelitemValue(modelId, name
					, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@target" + i);

			// ソースが選択されている場合、ターゲットも必須
			if (StringUtils.isNotBlank(source2)) {
				// Same as isBlank(target): a selected source needs a target.
				if (!StringUtils.isNotBlank(target)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}
			} else {
				// ソースが選択されていない場合、ターゲットは空
				if (StringUtils.isNotBlank(target)) {
					terminateForCheckRestrictparam(modelId, name, i);
					ret = false;
				}
			}
		}

		return ret;
	}



	/**
	 * リレーション定義を設定する.
	 *
	 * @return 検索条件の設定に誤りがある場合はfalse
	 */
	private boolean printRelationForStoreref(String modelId, String name,
			String relation_idref, String relation_type, String roleid,
			String rolecontent, String rolevalid, String rolepriority,
			String restrict, boolean relationCopyrolecontent,
			boolean relationNavigation, String relationRefstoretype,
			boolean isTransient, boolean displaynotcheckeditem, String sortrule, String sortorder, Relation relation
			) {
		// idref and type are set for every relation type before the branches.
		relation.setIdref(relation_idref);
		relation.setType(relation_type);

		// 外部参照の場合
		if ("ref".equals(relation_type)) {
			// For "ref", the relation name is the rolecontent item and relateditem is the item
			// receiving the value.
			relation.setName(rolecontent);
			relation.setRelateditem(roleid);
			// 検索条件を設定する

			if (!Utils.getTransientVariable(modelId, name, con_)
					&& StringUtils.isNotBlank(restrict)) {
				// restrict is applied only when the item is not transient and restrict is
				// non-blank.
				relation.setRestrict(restrict);
			}

			// Option 1 maps to "overwrite" and option 2 to "append". Any other non-blank value is
			// reported, and editmode stays unset without failing the method. Transient items skip
			// this entirely.
			String editmode = con_.getModelitemValue(
				modelId, name, "model/modelitem/relation/@editmode");
			if (StringUtils.isNotBlank(editmode) && !isTransient) {
				if (editmode.equals(
					ropt.getValue("OPTION_model_modelitem_relation_editmode_1_value"))) {
					relation.setEditmode("overwrite");
				} else if (editmode.equals(
					ropt.getValue("OPTION_model_modelitem_relation_editmode_2_value"))) {
					relation.setEditmode("append");
				} else {
					getMessageListener().error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.10"
						, new Object[] { modelId, name, editmode }));
				}
			}

			String timing = con_.getModelitemValue(
				modelId, name, "model/modelitem/relation/@timing");
			// Only the literal "auto" is copied; any other timing value is ignored.
			if ("auto".equals(timing)) {
				relation.setTiming("auto");
			}

			/**
			 * 参照項目と項目がともに子項目の場合、親項目の絞り込みコンテナを設定する
			 */
			if (AppSchemaUtil.hasChildPart(rolecontent)
				&& AppSchemaUtil.hasChildPart(name)) {
				// For child items, e.g. name "order/item", pname is "order" and pre_id is
				// "order/". Model item names are scanned in order and the ones under pre_id are
				// counted until name itself is found.
				String pname = AppSchemaUtil.getParentPart(name);
				// prefixの親項目下の同じレベルの項目
				// であることを保証するために、名前を比較する
				String pre_id = pname+"/";
				String[] _names = con_.getModelitemNames(modelId);
				String _name = null;
				// 同じレベルの関連の数
				int _count = 0;
				for (int i = 0; i < _names.length; i ++) {
					_name = _names[i];
				if (_name.startsWith(pre_id)) {
					_count ++;

					// 同じの場合、出力
					if (_name.equals(name)) {
						//2つ目の同じレベルのリレーションの場合
						if (_count == 2) {
							String restrictcon =
								con_.getModelitemValue(modelId
								, pname
								, "model/modelitem/relation/@restrictcontainer");
							if (StringUtils.isNotBlank(restrictcon)) {
								relation.setRestrictcontainer(restrictcon);
							}
						}
						// Stops at this item so later siblings do not change the count.
						break;
					}
				}
				}
			}
		} else {
			// ref以外の参照の場合
			if (StringUtils.isNotBlank(roleid)) {
				// Non-ref relations use roleid/rolecontent instead of relateditem/name.
				relation.setRoleid(roleid);
			}
			relation.setRolecontent(rolecontent);
			if (StringUtils.isNotBlank(rolevalid)) {
				relation.setRolevalid(rolevalid);
			}
			if (displaynotcheckeditem
					 && ("radio".equals(relation_type) || "check".equals(relation_type))) {
				// displaynotcheckeditem is kept only for "radio" and "check"; other types ignore
				// the flag.
				relation.setDisplaynotcheckeditem(true);
			}


			if (StringUtils.isNotBlank(sortrule)) {
				relation.setSortrule(sortrule);
			}
			if (StringUtils.isNotBlank(sortorder)) {
				relation.setOrder(sortorder);
			}
			if (StringUtils.isNotBlank(rolepriority)) {
				relation.setRolepriority(rolepriority);
			}
			// 検索条件を設定する

			if (StringUtils.isNotBlank(restrict)) {
				// restrict is not supported for "search": it triggers a warning and is dropped,
				// and the method goes on.
				if ("search".equals(relation_type)) {
					getMessageListener().warn(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_storeref.process.11"
						, new Object[] { modelId, name }));
				} else {
					relation.setRestrict(restrict);
				}
			}

			if (relationCopyrolecontent) {
				// The copy target is the item name plus "jshparam", e.g. "price" gives
				// "pricejshparam".
				relation.setCopyRolecontent(name+"jshparam");
			}
		}

		// Navigation is set for every type, including false.
		relation.setNavigation(relationNavigation);
		if (StringUtils.isNotBlank(relationRefstoretype) && !isTransient) {
			relation.setRefstoretype(relationRefstoretype);
		}


		// Computed before validation, but used only after the slot checks pass.
		boolean checkExistRestrictparam = Utils.checkExistRestrictparam(modelId, name, con_);

		boolean isUiSearch = Utils.isUiSearch(modelId, name, con_);

		// combo, radio and check without UI search get the strict slot check. search, and check
		// with UI search, get the looser one. ref and any other type skip both.
		if ("combo".equals(relation_type)
				|| "radio".equals(relation_type)
				|| ("check".equals(relation_type) && !isUiSearch)) {
			if(!checkRestrictparamsForComboRadioCheck(modelId, name)) {
				// The Relation is left partly filled, but process does not attach it.
				return false;
			}
		} else if ("search".equals(relation_type)
				|| ("check".equals(relation_type) && isUiSearch)) {
			if(!checkRestrictparamsForSearch(modelId, name)) {
				return false;
			}
		}

		if (checkExistRestrictparam) {
			// A Restrictparamlist is built only for the strict-check types, and only when restrict
			// parameters exist.
			if ("combo".equals(relation_type)
					|| "radio".equals(relation_type)
					|| ("check".equals(relation_type) && !isUiSearch)) {

				Restrictparamlist restrictparamlist = new Restrictparamlist();

				// action idを組み立てる
				StringBuilder actionId = new StringBuilder();
				// The action id is "restrictedList" + related model + "For" + child part of name +
				// "In" + this model, each part passed through SourceGenerator.capFirst.
				actionId.append("restrictedList");
				actionId.append(SourceGenerator.capFirst(relation_idref));
				actionId.append("For");
				actionId.append(SourceGenerator.capFirst(AppSchemaUtil.getChildPart(name)));
				actionId.append("In");
				actionId.append(SourceGenerator.capFirst(modelId));
				restrictparamlist.setActionId(actionId.toString());

				boolean ignoreInvalidOptions = Utils.isSelectedValue(con_.getModelitemValue(
					modelId, name, "model/modelitem/relation/restrictparamlist/@ignoreInvalidOptions"));
				if (ignoreInvalidOptions) {
					restrictparamlist.setIgnoreInvalidOptions(true);
				}

				// 最初の選択肢を自動選択するかどうか
				String tmp_autoSelectFirstData = con_.getModelitemValue(
					modelId, name,"model/modelitem/relation/@autoSelectFirstData");

				// Auto-select is set on the Relation itself, not on the parameter list.
				if (Utils.isSelectedValue(tmp_autoSelectFirstData)) {
					relation.setAutoSelectFirstData(true);
				}

				// 検索条件を設定する
				for (int i = 1; i <= 10; i ++) {

					// A slot whose source is the fixed-value option gets no Restrictparam at all.
					String source = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@source" + i);
					// Option:	固定値を指定
					if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue")
							.equals(source)) {
						continue;
					}


					String source2 = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@source" + i + "_2");
					String cond = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@cond" + i);
					String cond2 = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@cond" + i + "_2");
					String target = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
							+ "/@target" + i);
					String nullaction = con_.getModelitemValue(modelId, name
							, "model/modelitem/relation/restrictparamlist/restrictparam"
								+ "/@nullaction" + i);



					// A parameter is built only when source_2 and target are both set, and
					// source_2, not source, becomes its source.
					if (StringUtils.isNotBlank(source2)
							&& StringUtils.isNotBlank(target)) {

						Restrictparam restrictparam = new Restrictparam();
						restrictparam.setSource(source2);
						restrictparam.setTarget(target);

						String cond_value1 = cond;
						String cond_value2 = cond2;

						// A target suffix is chosen only when cond is blank: cond_2 lower gives
						// "1jshparam" and upper gives "2jshparam". Otherwise no suffix is set.
						if (!StringUtils.isNotBlank(cond_value1)) {
							if (ropt.getValue(
									"OPTION_model_modelitem_relation_restrictparam_cond_lower")
									.equals(cond_value2))
							{
								restrictparam.setTargetSuffix("1jshparam");
							} else if (ropt.getValue(
									"OPTION_model_modelitem_relation_restrictparam_cond_upper")
									.equals(cond_value2))
							{
								restrictparam.setTargetSuffix("2jshparam");
							}
						}

						// A blank or no_cond nullaction sets nothing. no_option maps to "nolist",
						// and any other value is ignored.
						if (StringUtils.isNotBlank(nullaction)
								&& !ropt.getValue(
								"OPTION_model_modelitem_relation_restrictparam_nullaction_no_cond")
										.equals(nullaction)
								) {
							if (ropt.getValue(
									"OPTION_model_modelitem_relation_restrictparam_nullaction_no_option")
									.equals(nullaction)) {
								restrictparam.setNullaction("nolist");
							}
						}

						restrictparamlist.addRestrictparam(restrictparam);
					}
				}
				// The list is attached even if every slot was skipped and it holds no parameters.
				relation.setRestrictparamlist(restrictparamlist);
			}
		}

		// true lets process attach the relation, though error and warning messages may already
		// have been issued.
		return true;
	}


	/**
	 * 定数型リレーション定義の場合
	 */
	private boolean printConstraintRelationForStoreref(String modelId, String name,
			String relation_idref, String relation_type, String roleid,
			String rolecontent, String rolevalid, String rolepriority,
			String restrict, boolean relationCopyrolecontent,
			boolean relationNavigation, String relationRefstoretype,
			boolean isTransient, boolean displaynotcheckeditem, String sortrule, String sortorder, Relation relation
			) {
		// Starts false, so a blank rolecontent returns false and process adds no relation.
		boolean ret = false;

		String targetitem = null;
		if (StringUtils.isNotBlank(rolecontent)) {
			// A comma after the first character separates constraint segments. Only the first
			// segment is handled in this call.
			int ptr = rolecontent.indexOf(",");
			//複数参照
			if (ptr > 0) {
				targetitem = rolecontent.substring(0, ptr);
			} else {
				targetitem = rolecontent;
			}
			// The segment is split at "=" and "?" by the StringUtil helpers. The text before "="
			// is the target, and the text between "=" and "?" is the value.
			String constraint_target = StringUtil.substring_before(targetitem, "=");
			String constraint_value = StringUtil.substring_before(
				StringUtil.substring_after(targetitem, "="), "?");

			// An equal-type Constraint is built from the parsed target and value, with spaces
			// removed.
			Constraint constraint = new Constraint();
			constraint.setTarget(StringUtil.removeSpace(constraint_target));
			constraint.setType("equal");
			constraint.setValue(StringUtil.removeSpace(constraint_value));

			// The full rolecontent, not just the segment, is passed on, and the same Relation is
			// filled again on each pass.
			ret = printRelationForStoreref(modelId, name, relation_idref, relation_type
					, roleid, rolecontent
					, rolevalid, rolepriority
					, restrict
					, relationCopyrolecontent, relationNavigation, relationRefstoretype
					, isTransient, displaynotcheckeditem
					, sortrule, sortorder
					, relation);
			// Recurses on the text after the first comma until a pass fails or no comma remains.
			// For example, "a=1?,b=2?" gives two passes.
			if (ret && ptr > 0) {
				ret = printConstraintRelationForStoreref(modelId, name, relation_idref, relation_type
						, roleid, StringUtil.substring_after(rolecontent, ",")
						, rolevalid, rolepriority
						, restrict
						, relationCopyrolecontent, relationNavigation, relationRefstoretype
						, isTransient, displaynotcheckeditem
						, sortrule, sortorder
						, relation);
			}
		}

		// The result of the last pass decides whether process attaches the relation.
		return ret;
	}
}
