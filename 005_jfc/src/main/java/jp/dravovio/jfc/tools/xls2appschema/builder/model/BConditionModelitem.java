/*
 * Builds the condition (search) model for one source model by turning each qualifying source
 * modelitem into one or two condition modelitems that are appended to cmodel. create drives the
 * work: it reads spreadsheet settings through the inherited con_ container and the already built
 * source Model in project, then picks a shape for each item. An item is either a lower/upper range
 * pair, a self-referencing or dual-input combo, a radio relation, a reference-type storeref, or a
 * general item whose relation is re-derived from the source. Some relations are collected during
 * the loop and post-processed by setRestrictparamlist only after every item has been added,
 * because that step looks up restriction sources in the finished cmodel. printRefRelationForC
 * follows chains of reference items recursively, and createStorerefRelation assembles the storeref
 * relation settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.stereotype.Component;

@Component("BConditionModelitem")
public class BConditionModelitem extends BaseConverter {
	/**
	 * Items are added to cmodel in the order con_ returns the source item names; items skipped by
	 * any continue add nothing, including the zipcode error case further down.
	 */
	public void create(String modelId, Model cmodel, Project project) {
		// Holds relations from the radio branch and the general branch; they are processed after
		// the loop because setRestrictparamlist keeps only sources already present in cmodel.
		List<Relation> relationListForRestrictparamlist = new ArrayList<Relation>();
		String[] names = con_.getModelitemNames(modelId);
		for (String name : names) {
			// A null detail type means the item cannot be classified, so nothing is generated for
			// it.
			String detailType = Utils.getDetailType(modelId, name, con_);
			if (detailType == null) continue;
			
			// 自身がレイアウト部品の場合は除外
			boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con_);
			if (isLayoutOnly) continue;

			boolean hasConditionModel = Utils.isSelectedOrIntegerValue(
					con_.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel"));;
			// A special-container cannot be a condition item: an error is reported and the flag is
			// cleared, yet the item can still be generated if one of the two reference flags below
			// is set.
			if (hasConditionModel) {
				if ("special-container".equals(detailType)) {
					getMessageListener().error(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.create.error.1", new Object[] { modelId, name }));
					hasConditionModel = false;
				}
			}

			// コネクション定義で参照されている場合は条件が存在しなくても作成
			boolean isReferencedStorerefSearch = Utils.isReferencedStorerefSearch(modelId, name, con_);

			// 自身がグループID型で、結果セット以外で参照されている場合は条件が存在しなくても構造体を作成する必要がある。
			// ただし、ちゃんとそのグループID型に検索条件があることを確認すること。
			boolean isReferencedGroupdataItemTypeJgroupid =
				Utils.isReferencedGroupdataItemTypeJgroupid(modelId, name, con_);

			// 以下のいずれかを満たしている場合のみ送信オブジェクトに生成
			// 条件が存在する 場合
			// もしくは
			// 自身が「参照先がStoreref系の検索入力の場合」かつ コネクション定義に連携しなくていいもの が存在するか
			// もしくは
			// 自身が「グループID型で、参照先がDataItemかつコネクション定義に連携しなくていいもの」か
			// 条件が存在しない場合は構造体を作成しない
			if (! (hasConditionModel || isReferencedStorerefSearch || isReferencedGroupdataItemTypeJgroupid)) {
				continue;
			}

			// The source model and item are taken from the project that has already been built, so
			// the condition item can inherit constraints, relation, zipcode info and formats from
			// sitem.
			Model smodel = AppSchemaUtil.getModel(project, modelId);
			Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

			boolean rangeCondition = Utils.getRangeConditionVariable(modelId, name, detailType, con_);

			boolean hasConstraint = false;
			boolean hasNotnull = false;
			// hasNotnull, together with hasConstraint, later decides whether any noselection value
			// may be set: it is applied only when a constraint exists or the item is not notnull.
			if (Utils.isErrorValue(
					con_.getModelitemValue(modelId, name, "model/modelitem/notnull"))) {
				hasNotnull = true;
			}

			boolean hasDualinputmethod = "combo".equals(sitem.getDualinputmethod());
			Zipcodeinfo zipcodeinfo = null;
			String addressfield = null;
			Relation relation = null;
			// Scans the source item's content once; if several Relation or Zipcodeinfo entries
			// occur, the last one seen is the one kept.
			for (IModelitemChoice imc : sitem.getContent()) {
				if ((Object) imc instanceof Constraint) {
					hasConstraint = true;
				} else if (imc instanceof Relation) {
					relation = (Relation) imc;
				} else if (imc instanceof Zipcodeinfo) {
					zipcodeinfo = (Zipcodeinfo) imc;
					addressfield = zipcodeinfo.getAddressfield();
				}
			}
			String searchtype = Utils.getSearchtype(modelId, name, con_);
			// rtype is null when the source has no relation, which makes the radio test below
			// depend on searchtype alone.
			String rtype = (relation != null) ? relation.getType() : null;
			String type = Utils.convertDetailType2AppSchemaType(detailType);

			// 画面ファイル設計書で設定された値でなく、common_definite から型情報を取得
			String modelitem_type = Utils.getModelitemType(modelId, name, con_);
			// The range pair is chosen only when all three groups hold: a scalar type from the
			// common definition, a name without a child part or hibernate storage, and a
			// single-valued range item with no arbitrary condition referring to it. For example,
			// an int item "price" with the range flag becomes "price1jshparam" and
			// "price2jshparam".
			if (("string".equals(modelitem_type) ||
					"date".equals(modelitem_type) ||
					"dateTime".equals(modelitem_type) ||
					"byte".equals(modelitem_type) ||
					"short".equals(modelitem_type) ||
					"int".equals(modelitem_type) ||
					"long".equals(modelitem_type) ||
					"float".equals(modelitem_type) ||
					"double".equals(modelitem_type))
				&&

				(! AppSchemaUtil.hasChildPart(name)
						|| "hibernate".equals(smodel.getStorage()))

				&&

				(! sitem.getMultiple()
					&& rangeCondition
					// レンジ型の条件項目でも、自身で参照されるArbitraryConditionLogicまたはArbitraryConditionExpressionがある場合はレンジ型条件にしない（あえて１つの条件項目を複数画面で表示する用途）
					&& ! Utils.hasCondition(modelId, name, con_)))
			{
				// レンジ型になる場合
				// ------------------------------------
				Modelitem citem1 = new Modelitem();
				// The suffixes are the contract with setRefcopy and with restrictparam target
				// suffixes, which pick the lower ("1jshparam") or upper ("2jshparam") side by
				// these exact endings.
				citem1.setName(name + "1jshparam");
				citem1.setType(modelitem_type);
				// Only the lower-bound item receives the noselectionForSearch value; citem2 never
				// gets one.
				if (hasConstraint || ! hasNotnull) {
					if (Utils.isSelectedValue(con_.getModelitemValue(modelId, name,
							"model/modelitem/noselectionForSearch"))) {
						citem1.setNoselection(
								rman.getValue("r.model.modelitem.noselectionForSearch"));
					}
				}

				// The storeref-ref detail type is used for connection references, so formats are
				// not carried over to either bound.
				if (! "special-storeref-ref".equals(detailType)) {
					copyFormatElement(sitem, citem1);
				}

				Modelitem citem2 = new Modelitem();
				citem2.setName(name + "2jshparam");
				citem2.setType(modelitem_type);
				if (! "special-storeref-ref".equals(detailType)) {
					copyFormatElement(sitem, citem2);
				}
				// setRefcopy strips the suffix again to find the source setting, and picks the
				// first or second comma token for each bound.
				setRefcopy(modelId, citem1, con_);
				setRefcopy(modelId, citem2, con_);
				cmodel.addContent(citem1);
				cmodel.addContent(citem2);
				// continue skips the single-item path, so the format copy, noselection logic and
				// setRefcopy for citem further down are not applied a second time.
				continue;
			}

			Modelitem citem = new Modelitem();
			citem.setName(name);

			// When notnullForSelect is set, no alloption is added in the self-reference,
			// dual-input and general branches.
			boolean notnullForSelect = Utils.isErrorValue(
					con_.getModelitemValue(modelId, name, "model/modelitem/notnullForSelect"));

			boolean isSelfref = Utils.isSelectedValue(
					con_.getModelitemValue(modelId, name, "model/modelitem/selfref"));
			// A self-referencing string item becomes a storeref whose combo relation points back
			// at its own model and item, with selfsearch enabled.
			if (isSelfref && "string".equals(detailType)) {
				// 自己参照系の場合は、複合型にする
				citem.setType("storeref");
				if (! notnullForSelect) {
					citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
				}
				Relation crel = new Relation();
				crel.setIdref(modelId);
				crel.setRoleid(name);
				crel.setRolecontent(name);
				crel.setType("combo");
				crel.setSelfsearch(true);
				citem.addContent(crel);
			} else if (hasDualinputmethod) {
				// 項目自身のデュアル性質で複合型にする場合
				// （デュアル系の絞り込みは複合のみ）
				citem.setType("storeref");
				if (! notnullForSelect) {
					citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
				}
				Relation crel = new Relation();
				crel.setIdref(modelId);
				crel.setRoleid(name);
				crel.setRolecontent(name);
				crel.setType("combo");
				citem.addContent(crel);
			} else if (relation != null && ("radio".equals(searchtype) ||
					(StringUtils.isBlank(searchtype) && "radio".equals(rtype)))) {
				// 型をそのまま扱う場合
				citem.setType(type);

				Relation crel = null;
				// A new Relation is built from the source relation's document so its type can be
				// set to radio; the copy constructor is the fallback when a
				// ParserConfigurationException is thrown.
				try {
					crel = new Relation(relation.makeDocument());
				} catch (ParserConfigurationException pce) {
					// 文書を作れない場合はコピーコンストラクタで複製する
					crel = new Relation(relation);
				}
				crel.setType("radio");

				// Queued so that any restrictparamlist carried over from the source relation is
				// filtered against cmodel after the loop.
				relationListForRestrictparamlist.add(crel);

				// The ignore flag is applied only when the key exists and its value is selected;
				// in that case userolevalid is switched off on the condition relation.
				if (con_.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition")) {

				boolean isIgnoreRoleValidInCondition = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition"));
					if (isIgnoreRoleValidInCondition) {
						crel.setUserolevalid(false);
					}
				}
				citem.addContent(crel);

			} else if ("storeref".equals(type)
					// 参照先型の場合
					&& "ref".equals(Utils.getRelationType(modelId, name, con_))) {
				boolean isReadonlyForSearch = Utils.isSelectedValue(
						con_.getModelitemValue(modelId, name, "presentation/displayitem/@readonlyForSearch"));
				String relateditem = con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");
				boolean hasConditionRelatedModelitem = Utils.isSelectedOrIntegerValue(
						con_.getModelitemValue(modelId, relateditem, "model/modelitem/@hasConditionModel"));
				// When the item is read-only for search and its related item (roleid_2) is itself
				// a condition item, a storeref relation is built directly instead of walking the
				// reference chain.
				if (isReadonlyForSearch && hasConditionRelatedModelitem) {
					// 画面仕様設計書の画面表示項目で「検索時は読み取り専用」と「条件項目」の両方
					// が設定されている参照先型の場合、参照先型で構造体を作成

					if (Utils.isAlloption(modelId, name, con_)) {
						// alloption is added only when the item allows it and its search display
						// is hidden or a search main/sub type, as decided by
						// isReadonlyReftypeItemHidden.
						if (isReadonlyReftypeItemHidden(modelId, name)) {
							citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
						}
					}

					citem.setType(type);
					citem.addContent(createStorerefRelation(modelId, name, smodel, citem, con_));
				} else {
					// Otherwise the reference chain is resolved, and a non-blank search type
					// overrides the type of the resulting non-ref relation.
					printRefRelationForC(modelId, name, citem, smodel, con_);

					if (! StringUtils.isBlank(searchtype)) {
						Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(citem);
						if (_relation != null) {
							_relation.setType(searchtype);
						}
					}
				}

				// Up to ten numbered restriction slots are read. A slot whose source is the
				// fixed-value option is skipped, and a slot counts only when both source_i_2 and
				// target_i are non-blank.
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(citem);
				if (_relation != null) {
					Restrictparamlist restrictparamlist = null;
					for (int i = 1; i <= 10; i++) {
						String source = con_.getModelitemValue(
								modelId,
								name,
								"model/modelitem/relation/restrictparamlist/restrictparam/@source" + i);
						if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(source)) {
							continue;
						}
						String source2 = con_.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@" + "source" + i + "_2");
						String cond    = con_.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@" + "cond" + i);
						String cond2   = con_.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@" + "cond" + i + "_2");
						String target  = con_.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@" + "target" + i);

						// 指定必須の項目が存在するか
						if (StringUtils.isNotBlank(source2) && StringUtils.isNotBlank(target)) {
							// The list is created lazily on the first valid slot, so a relation
							// with no valid slot gets no restrictparamlist at all.
							if (restrictparamlist == null) {
								restrictparamlist = new Restrictparamlist();
								StringBuilder actionId = new StringBuilder();
								actionId.append("restrictedList");
								// The action id is "restrictedList" + capFirst(relation idref) +
								// "For" + capFirst(child part of name) + "In" + capFirst(modelId).
								actionId.append(SourceGenerator.capFirst(_relation.getIdref()));
								actionId.append("For");
								actionId.append(SourceGenerator.capFirst(AppSchemaUtil.getChildPart(name)));
								actionId.append("In");
								actionId.append(SourceGenerator.capFirst(modelId));
								restrictparamlist.setActionId(actionId.toString());
							}
							String tmp_autoSelectFirstData = con_.getModelitemValue(modelId, name, "model/modelitem/relation/@autoSelectFirstData");
							// autoSelectFirstData is read only inside a valid slot, so it is never
							// set for items without restriction slots.
							if (Utils.isSelectedValue(tmp_autoSelectFirstData)) {
								_relation.setAutoSelectFirstData(true);
							}

							String nullaction = con_.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@" + "nullaction" + i);

							Restrictparam restrictparam = new Restrictparam();

							restrictparam.setSource(source2);
							restrictparam.setTarget(target);
							String cond_value1 = cond;
							String cond_value2 = cond2;
							// The bound suffix is chosen only when cond_i is blank: a cond_i_2
							// equal to the lower option targets the "1jshparam" item, and one
							// equal to the upper option targets the "2jshparam" item.
							if (! StringUtils.isNotBlank(cond_value1)) {
								if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(cond_value2)) {
									restrictparam.setTargetSuffix("1jshparam");
								} else if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_upper").equals(cond_value2)) {
									restrictparam.setTargetSuffix("2jshparam");
								}
							}
							// Of the nullaction options, only no_option maps to "nolist"; no_cond
							// and any other value leave nullaction unset.
							if (StringUtils.isNotBlank(nullaction)) {
								if (! ropt.getValue("OPTION_model_modelitem_relation_restrictparam_nullaction_no_cond").equals(nullaction)) {
									if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_nullaction_no_option").equals(nullaction)) {
										restrictparam.setNullaction("nolist");
									}
								}
							}
							restrictparamlist.addRestrictparam(restrictparam);
							// The same list object is set again for every valid slot; repeating
							// the call has no further effect beyond the first.
							_relation.setRestrictparamlist(restrictparamlist);
						}
					}
				}
			} else {
				// 上記扱いになる以外で個別に対応するもの
				if ("zipcode".equals(type) && addressfield != null) {
					if (AppSchemaUtil.getModelitem(addressfield, smodel) != null) {
						if (! Utils.isSelectedOrIntegerValue(
							con_.getModelitemValue(modelId, addressfield, "model/modelitem/@hasConditionModel"))) {
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.create.error.2", new Object[] { modelId, name, addressfield }));
							// The whole condition item is dropped after the error, so neither the
							// zipcode item nor its relation reaches cmodel.
							continue;
						}
						citem.setType("zipcode");
						citem.addContent(zipcodeinfo);
					} else {
						citem.setType("string");
					}
				} else {
					citem.setType(type);
				}

				if (! notnullForSelect) {
					if (Utils.isAlloption(modelId, name, con_)) {
						citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
					}
				}

				// The relation is re-derived from the source relation, with restrict, init and
				// copyRolecontent cleared first and then restored only under the rules below.
				Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
				if (_relation != null) {
					Relation crel = null;
					try {
						crel = new Relation(_relation.makeDocument());
					} catch (ParserConfigurationException pce) {
						// 文書を作れない場合はコピーコンストラクタで複製する
						crel = new Relation(_relation);
					}
					crel.setRestrict(null);

					crel.setInit(null);
					crel.setCopyRolecontent(null);

					String init = con_.getModelitemValue(modelId, name, "model/modelitem/relation_masterref/@init_select");
					if (StringUtils.isNotBlank(init)) {
						// An init value that is not an integer group is reported as an error but
						// processing continues, and the integer test below may still accept it.
						if (! Utils.isIntegerGroup(init)) {
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.create.error.3", new Object[] { modelId, name, init }));
						}
					}

					boolean isAllOption = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/@alloption"));

					// For example, an integer init of "2" is always kept, while an init of "-1"
					// that reaches the integer branch is dropped when alloption is selected.
					if (Utils.isIntegerGroup(init)) {
						// 整数＋グループは初期選択値に用いることができる
						crel.setInit(init);
					} else if (Utils.isInteger(init)) {
						int v = StringUtil.intValue(init);
						if (v != -1 || ! isAllOption) {
							crel.setInit(init);
						}
					}

					// An explicit search type wins; otherwise the relation type from the settings
					// is used.
					if (StringUtils.isNotBlank(searchtype)) {
						crel.setType(searchtype);
					} else {
						crel.setType(Utils.getRelationType(modelId, name, con_));
					}

					String restrictname = _relation.getRestrict();
					// restrict is kept only when the restricting item is itself a condition item,
					// because otherwise the restricting item would not exist in cmodel.
					if (StringUtils.isNotBlank(restrictname)) {
						boolean restrict_hasConditionModel = Utils.isSelectedOrIntegerValue(
								con_.getModelitemValue(modelId, restrictname, "model/modelitem/@hasConditionModel"));
						if (restrict_hasConditionModel) {
							crel.setRestrict(restrictname);
						}
					}

					// Queued for post-processing like the radio relation, and added to citem
					// below, which setRestrictparamlist relies on when it reads the relation's
					// parent.
					relationListForRestrictparamlist.add(crel);

					if (con_.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition")) {

					boolean isIgnoreRoleValidInCondition = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition"));
						if (isIgnoreRoleValidInCondition) {
							crel.setUserolevalid(false);
						}
					}
					citem.addContent(crel);
				}
			}
			// コネクション定義で使うデータ型の場合（参照に使う場合）は、フォーマットは何も
			// 指定しない
			if (! ("special-storeref-ref".equals(detailType))) {
				copyFormatElement(sitem, citem);
			}

			// Later assignments overwrite earlier ones, so for a dual-input storeref the
			// relation-type check below decides the final noselection value.
			if (hasConstraint || ! hasNotnull) {
				if (hasDualinputmethod) {
					// 選択強制
					if (Utils.isSelectedValue(
							con_.getModelitemValue(modelId, name, "model/modelitem/noselectionForSearch"))) {
						citem.setNoselection(
								rman.getValue("r.model.modelitem.noselection"));
					}
				}
				// For combo, radio and check relations the plain noselection setting of the source
				// item is consulted; for search relations and for non-relation types,
				// noselectionForSearch is consulted.
				if ("masterref".equals(citem.getType())
						|| "storeref".equals(citem.getType())) {
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(citem);
					if (rel != null) {
						if ("combo".equals(rel.getType())
								|| "radio".equals(rel.getType())
								|| "check".equals(rel.getType())) {
							// 選択強制
							if (Utils.isSelectedValue(
									con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/noselection"))) {
								citem.setNoselection(
										rman.getValue("r.model.modelitem.noselection"));
							}
						} else if ("search".equals(rel.getType())) {
							// 選択強制
							if (Utils.isSelectedValue(
									con_.getModelitemValue(modelId, name, "model/modelitem/noselectionForSearch"))) {
								citem.setNoselection(
										rman.getValue("r.model.modelitem.noselectionForSearch"));
							}
						}
					}
				} else {
					// 選択強制
					if (Utils.isSelectedValue(
							con_.getModelitemValue(modelId, name, "model/modelitem/noselectionForSearch"))) {
						citem.setNoselection(
								rman.getValue("r.model.modelitem.noselectionForSearch"));
					}
				}
			}

			// Runs after the type and relation are settled so that the Refcopy is appended after
			// the other content.
			setRefcopy(modelId, citem, con_);

			cmodel.addContent(citem);
		}

		// Runs once the loop has finished, when cmodel holds every condition item, because
		// restriction sources are looked up there.
		setRestrictparamlist(modelId, cmodel, relationListForRestrictparamlist);
	}

	/**
	 * 参照先型の参照として出力する場合に使用する。
	 */
	private boolean isReadonlyReftypeItemHidden(String modelId, String name) {
		// Returns true when the search display is a selected main or sub type, or when
		// typeForSearch, resolved through IType.getIType or else taken raw, is "hidden" or a
		// selected value. A blank setting yields false.
		if (Utils.isSelectedValue(
				con_.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchMain"))) {
			return true;
		}
		if (Utils.isSelectedValue(
				con_.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchSub"))) {
			return true;
		}
		String typeForSearch = IType.getIType(con_.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch"));
		if (StringUtils.isBlank(typeForSearch)) {
			typeForSearch = con_.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch");
		}
		if (StringUtils.isBlank(typeForSearch)) {
			return false;
		}

		if ("hidden".equals(typeForSearch)) {
			return true;
		}
		if (Utils.isSelectedValue(typeForSearch)) {
			return true;
		}
		return false;
	}

	/**
	 * Expects citem to already carry its final name; a blank name adds nothing.
	 */
	private void setRefcopy(String modelId, Modelitem citem, ElementContainer con_) {
		String name = citem.getName();
		if (StringUtils.isBlank(name)) return;

		boolean rangeFirstFlag  = false;
		boolean rangeSecondFlag = false;
		// The suffix is removed so that the setting is read from the original source item, for
		// example "price2jshparam" reads "price".
		if (name.endsWith("1jshparam")) {
			name = name.substring(0, name.length() - "1jshparam".length());
			rangeFirstFlag = true;
		} else if (name.endsWith("2jshparam")) {
			name = name.substring(0, name.length() - "2jshparam".length());
			rangeSecondFlag = true;
		}

		// 条件項目
		String target = con_.getModelitemValue(modelId, name, "modelitem/refcopyForSearch");
		if (StringUtils.isNotBlank(target)) {
			if (rangeFirstFlag || rangeSecondFlag) {
				// レンジ条件項目を前提とした記述に置き換える
				// （レンジ項目の各項目の refcopy には「, 」区切りで記述されているため）

				// , で split して rangeFirstFlag または rangeSecondFlag の状態に対応する項目を得る
				String[] tokens = target.split(",");
				int i = 0;
				String target_  = null;
				for (String token : tokens) {
					if (rangeFirstFlag && i == 0) {
						target_ = token;
						break;
					} else if (rangeSecondFlag && i == 1) {
						target_ = token;
						break;
					}
					i++;
				}
				if (target_ != null) {
					target = target_;
				}
			}

			target = target.trim();
			// The target must name an item of the same model; otherwise an error is reported and
			// no Refcopy is added.
			if (! Utils.existsModelitem(modelId, target, con_)) {
				getMessageListener().error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.setRefcopy", new Object[] { modelId, citem.getName(), target }));
				return;
			}

			Refcopy refcopy = new Refcopy();
			refcopy.setTarget(target);
			citem.addContent(refcopy);
		}
	}

	/**
	 * Each collected relation is handled on its own; relations without a restrictparamlist return
	 * immediately.
	 */
	protected void setRestrictparamlist(String modelId, Model cmodel, List<Relation> relationListForRestrictparamlist) {
		for (Relation relation : relationListForRestrictparamlist) {
			setRestrictparamlist(modelId, cmodel, relation);
		}
	}

	/**
	 * Requires the relation to have been added to a Modelitem already, since its parent node is
	 * cast to Modelitem to find the settings key.
	 */
	protected void setRestrictparamlist(String modelId, Model cmodel, Relation relation) {
		Restrictparamlist restrictparamlist = relation.getRestrictparamlist();
		if (restrictparamlist == null) return;

		// relation 要素の親要素は relation を生成元とする modelitem
		Modelitem citem = (Modelitem) (Object) relation.rGetParentRNode();

		// ------------------------------------
		// 1. 出力しないか判定
		// ------------------------------------
		boolean isValid = true;

		String key = "model/modelitem/relation/restrictparamlistForSearch";
		// When the restrictparamlistForSearch key is present, its selected value alone decides
		// whether restrictions are output; when absent, they are kept by default.
		if (con_.existsKeyInModelitem(modelId, citem.getName(), key)) {
			isValid = Utils.isSelectedValue(
					con_.getModelitemValue(modelId, citem.getName(), key));
		}

		// 選択肢一覧自動取得設定があって、transient属性を持つか絞り込み条件がある場合は絞込オプションなし
		if (relation.getAutoSelectFirstData() &&
				(Utils.isSelectedValue(con_.getModelitemValue(modelId, citem.getName(), "model/modelitem/@transient")) ||
				restrictparamlist.sizeRestrictparam() != 0)) {
			isValid = false;
			relation.setAutoSelectFirstData(null);
		}
		if (! isValid) {
			relation.setRestrictparamlist(null);
			return;
		}

		// ------------------------------------
		// 2. 絞り込みオブジェクトの中でプロパティ値が有効な項目を対象
		// ------------------------------------
		List<Restrictparam> list = new ArrayList<Restrictparam>();
		// Only parameters whose source names an item that exists in cmodel survive; missing
		// sources are not reported here.
		for (Restrictparam restrictparam : restrictparamlist.getRestrictparam()) {
			String src_name = restrictparam.getSource();
			if (StringUtils.isBlank(src_name)) continue;
			// 抽出できないものはオプションの作成時にエラーとされるので、ここではエラー
			// 出力しない
			Modelitem src_mitem = AppSchemaUtil.getModelitem(src_name, cmodel);
			if (src_mitem != null) {
				list.add(restrictparam);
			}
		}
		// An empty list is still kept when a fixed-value slot supplies an implicit condition;
		// otherwise the relation loses its restrictparamlist entirely.
		if (list.size() == 0 && ! containsImplicitCondition(modelId, citem.getName())) {
			relation.setRestrictparamlist(null);
			return;
		}
		restrictparamlist.setRestrictparam(list.toArray(new Restrictparam[0]));

		boolean ignoreInvalidOptions = Utils.isSelectedValue(con_.getModelitemValue(modelId, citem.getName(), "model/modelitem/relation/restrictparamlistForSearch/@ignoreInvalidOptions"));
		// Null rather than false is stored when the option is off, so the attribute is left out
		// rather than written as false.
		if (ignoreInvalidOptions) {
			restrictparamlist.setIgnoreInvalidOptions(true);
		} else {
			restrictparamlist.setIgnoreInvalidOptions(null);
		}
	}

	/**
	 * 暗黙的な指定が行われているか
	 */
	protected boolean containsImplicitCondition(String modelId, String name) {
		// Scans the numbered source keys; a suffix such as "3_2" fails NumberUtils.isNumber and is
		// skipped. For example, "@source2" set to the fixed-value option with a non-blank
		// "@source2_2" returns true.
		String key_prefix = "model/modelitem/relation/restrictparamlist/restrictparam/@source";

		for (String key : con_.getKeysByModelitemNameAndKeyPrefix(modelId, name, key_prefix)) {
			String index = key.substring(key_prefix.length());
			if (NumberUtils.isNumber(index)) {
				String sourceType = con_.getModelitemValue(modelId, name, key);
				if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(sourceType)) {
					String valueString2 = con_.getModelitemValue(modelId, name, key + "_2");
					if (! StringUtils.isBlank(valueString2)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Passes each Format found on src to dest.addContent in source order; a source without formats
	 * leaves dest unchanged.
	 */
	private void copyFormatElement(Modelitem src, Modelitem dest) {
		List<Format> list = new ArrayList<Format>();
		for (IModelitemChoice imc : src.getContent()) {
			if (imc instanceof Format) {
				list.add((Format) imc);
			}
		}
		if (list.size() == 0) return;

		for (Format fmt : list) {
			dest.addContent(fmt);
		}
	}

	/**
	 * コネクション定義を持たない、参照の情報を出力
	 * @param modelId 参照元モデルID
	 * @param name 参照元モデル項目名
	 * @param citem 条件モデルの項目
	 * @param smodel
	 */
	private void printRefRelationForC(String modelId, String name, Modelitem citem, Model smodel, ElementContainer con) {
		// Stops as soon as the global fatal flag is set, so the rest of a failed run adds no
		// relations.
		if (Utils.fatalFlag) {
			return;
		}

		String refmodel = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");

		// The referenced model must have items; otherwise an error is reported and citem keeps no
		// type from this call.
		String[] _names = con.getModelitemNames(refmodel);
		if (_names == null || _names.length == 0) {
			getMessageListener().error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.printRefRelationForC.1", new Object[] { modelId, name, refmodel }));
			return;
		}

		String detailType = Utils.getDetailType(modelId, name, con);
		String mitemname = null;
		// For a storeref-ref the referenced item is the rolecontent setting and must exist in the
		// referenced model; other details use roleid_2 and skip that existence check.
		if ("special-storeref-ref".equals(detailType)) {
			mitemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
		} else {
			mitemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");
		}
		if ("special-storeref-ref".equals(detailType) && ! Utils.existsModelitem(refmodel, mitemname, con)) {
			getMessageListener().error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.printRefRelationForC.2", new Object[] { modelId, name, refmodel, mitemname }));
			return;
		}
		if (! "special-storeref-ref".equals(detailType)) {
			String type = Utils.convertDetailType2AppSchemaType(detailType);
			if (! "storeref".equals(type)) {
				// A non-ref detail here must map to storeref; with assertions disabled the method
				// simply returns without adding anything.
				assert false : rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.model.BConditionModelitem.printRefRelationForC.3", new Object[] { citem.getName() });
				return;
			}

			printRelationExceptRefForC(modelId, name, citem, smodel, con);
		} else {
			String mitem_detailtype = Utils.getDetailType(refmodel, mitemname, con);
			String mitem_type    = Utils.convertDetailType2AppSchemaType(mitem_detailtype);
			// A referenced item that is itself a storeref continues the walk into its own model,
			// keeping the same citem and smodel, until a non-storeref item ends the chain.
			if ("storeref".equals(mitem_type)) {
				printRefRelationForC(refmodel, mitemname, citem, smodel, con);
			} else {
				Relation _relation = new Relation();
				if ("string".equals(mitem_type) ||
						"int".equals(mitem_type) ||
						"byte".equals(mitem_type) ||
						"short".equals(mitem_type) ||
						"long".equals(mitem_type) ||
						"float".equals(mitem_type) ||
						"double".equals(mitem_type) ||
						"date".equals(mitem_type) ||
						"time".equals(mitem_type) ||
						"dateTime".equals(mitem_type))
				{

					// Autocomplete is read from the original item, not the referenced one, so it
					// depends on the condition item's own settings.
					boolean isAutoComplete = Utils.isSelectedValue(con_.getModelitemValue(modelId , name , "model/modelitem/storeref/@autocompleteForSearch"));
					if (isAutoComplete) {
						// 関連項目がレンジ型の条件項目になる場合は、下限側の項目を関連項目とする
						String roleid = con_.getModelitemValue(modelId , name , "model/modelitem/relation_storeref/@roleid_2");

						boolean isExistRelateditem = false;
						// Looks for the related item among the source model's condition items
						// without a child part.
						for (String _name: con_.getModelitemNames(smodel.getId()) ){
							if (! AppSchemaUtil.hasChildPart(_name)) {
								boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(smodel.getId() , _name , "model/modelitem/@hasConditionModel"));
								if (hasConditionModel) {
									if (_name.equals(roleid)){
										isExistRelateditem = true;
										break;
									}
								}
							}
						}
						if (isExistRelateditem) {
							// hasConditionModel is read by citem's name in smodel, that is, the
							// condition item being built, not the referenced item.
							boolean hasConditionModel = Utils.isSelectedOrIntegerValue(con_.getModelitemValue(smodel.getId() , citem.getName() , "model/modelitem/@hasConditionModel"));
							if (hasConditionModel) {
								String _detailType = Utils.getDetailType(modelId, roleid, con_);
								String modelitem_type = Utils.getModelitemType(modelId, roleid, con_);
								Modelitem sitem = AppSchemaUtil.getModelitem(roleid, smodel);
								boolean rangeCondition = Utils.getRangeConditionVariable(modelId, roleid, _detailType, con_);
								// Mirrors the range test in create but without the hibernate
								// alternative; when it holds, the relation points at the
								// lower-bound item, for example "price" becomes "price1jshparam".
								if (("string".equals(modelitem_type) ||
										"date".equals(modelitem_type) ||
										"dateTime".equals(modelitem_type) ||
										"byte".equals(modelitem_type) ||
										"short".equals(modelitem_type) ||
										"int".equals(modelitem_type) ||
										"long".equals(modelitem_type) ||
										"float".equals(modelitem_type) ||
										"double".equals(modelitem_type))
									&&
									! AppSchemaUtil.hasChildPart(roleid)
									&&
									!sitem.getMultiple() &&
									rangeCondition &&
									! Utils.hasCondition(modelId, roleid, con_)
								){
									roleid = roleid + "1jshparam";
								}

								citem.setType("storeref");
								_relation.setIdref(refmodel);
								_relation.setName(mitemname);
								_relation.setType("ref");
								_relation.setRefstoretype("thismodel");
								_relation.setRelateditem(roleid);
								citem.addContent(_relation);
							} else {
								citem.setType(mitem_type);
							}
						}
					} else {
						citem.setType(mitem_type);
					}
				} else {
					citem.setType(mitem_type);
				}

				// A masterref end takes its idref and relation type from the referenced item, and
				// alloption follows isAlloption evaluated against the base condition item.
				if ("masterref".equals(mitem_type)) {
					_relation.setIdref(con.getModelitemValue(refmodel, mitemname, "model/modelitem/relation/@idref"));
					_relation.setType(Utils.getRelationType(refmodel, mitemname, con));

					// 表示時にドロップダウンに候補が無い場合はリスト表示しない(common_definite)

					boolean isDisplaynotcheckeditem = Utils.isSelectedValue(
							con.getModelitemValue(refmodel, mitemname, "model/modelitem/relation_masterref/@displaynotcheckeditem"));
					if (isDisplaynotcheckeditem) {
						_relation.setDisplaynotcheckeditem(true);
					}
					if (isAlloption(refmodel, mitemname, smodel.getId(), citem.getName(), con)) {
						citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
					}
					citem.addContent(_relation);
				}
				// Date and time types copy the source item's formats, each wrapped in a new
				// Format, onto citem.
				if ("date".equals(mitem_type) || "time".equals(mitem_type) || "dateTime".equals(mitem_type)) {
					Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

					if (sitem != null) {
						Format[] formats = AppSchemaUtil.getFormat(sitem);

						if (formats != null  &&  formats.length > 0) {
							for (Format format : formats) {
								Format c_format = new Format(format);
								citem.addContent(c_format);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 項目製作設計書の alloption または common_definite の alloption を取得
	 * @param modelId
	 * @param itemname
	 * @param con
	 */
	private boolean isAlloption(String modelId, String itemname, String base_modelid, String base_itemname, ElementContainer con) {
		// Returns false for radio search types or a base item with notnullForSelect. Combo and
		// check return true before the fixed definition-file version threshold, and after it
		// follow the base item's alloption. Any other type follows the referenced item's
		// alloption.
		String searchtype = getSearchType(modelId, itemname, con);

		boolean isNotnull = Utils.isErrorValue(con.getModelitemValue(base_modelid, base_itemname, "model/modelitem/notnullForSelect"));

		if ("radio".equals(searchtype) || isNotnull) {
			return false;
		} else if ("combo".equals(searchtype) || "check".equals(searchtype)) {
			// 複合型の場合、AllOFF or AllON機能仕様を追加
			// このバージョンよりも前の場合は常にtrueをセット
			// それ以後の場合のみ画面ファイル設計書の「絞り(プル)込みにAllOFF or AllON機能をつける」が「○」の場合にセット
			if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.6.Update4")) {
				return true;
			} else {
				return Utils.isAlloption(base_modelid, base_itemname, con);
			}
		}
		return Utils.isAlloption(modelId, itemname, con);

	}

	private String getSearchType(String modelId, String itemname, String base_modelid, String base_itemname, ElementContainer con) {
		// The base item's search type setting wins; only when it is blank does the relation type
		// of the referenced item apply.
		String searchtype = Utils.getSearchtype(base_modelid, base_itemname, con_);
		if (StringUtils.isNotBlank(searchtype)) {
			return searchtype;
		}
		return Utils.getRelationType(modelId, itemname, con);
	}

	private String getSearchType(String modelId, String itemname, ElementContainer con) {
		return getSearchType(modelId, itemname, modelId, itemname, con);
	}

	/**
	 * printRelationのreftype以外版。
	 */
	private void printRelationExceptRefForC(String modelId, String name, Modelitem citem, Model smodel, ElementContainer con) {
		// The alloption outcome traces as follows. Before the version threshold, a combo relation
		// gets alloption whenever notnullForSelect is off, because one of the two branches always
		// fires. After it, and for other non-radio types, alloption needs the alloption setting.
		citem.setType("storeref");

		String relationtype = getSearchType(modelId, name, smodel.getId(), citem.getName(), con_);

		boolean notnullForSelect = Utils.isErrorValue(con_.getModelitemValue(smodel.getId(), citem.getName(), "model/modelitem/notnullForSelect"));
		boolean isAlloption = Utils.isAlloption(smodel.getId(), citem.getName(), con_);

		if (! "radio".equals(relationtype)) {
			if (! notnullForSelect) {
				if (isAlloption) {
					citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
				}
			}
		}

		if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.6.Update4")) {
			if ("combo".equals(relationtype)) {
				if (! isAlloption && ! notnullForSelect) {
					citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
				}
			}
		} else {
			if ("combo".equals(relationtype)) {
				if (isAlloption && ! notnullForSelect) {
					citem.setAlloption(rman.getValue("r.model.modelitem.alloption"));
				}
			}
		}

		citem.addContent(createStorerefRelation(modelId, name, smodel, citem, con));
	}

	/**
	 * Settings such as idref, roleid and sort are read from modelId and name, which may be a
	 * referenced model during the chain walk, while restrict is read from the base condition item
	 * in smodel.
	 */
	private Relation createStorerefRelation(String modelId, String name, Model smodel, Modelitem citem, ElementContainer con) {
		Relation relation = new Relation();
		String detailtype = Utils.getDetailType(modelId, name, con);
		relation.setIdref(con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref"));
		// A storeref-ref relation is output as type "ref" with its related item and name; the
		// storeref-only settings below are skipped.
		if ("special-storeref-ref".equals(detailtype)) {
			relation.setType("ref");
			relation.setRelateditem(con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2"));
			relation.setName(con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent"));
		} else {
			relation.setType(getSearchType(modelId, name, smodel.getId(), citem.getName(), con_));

			String _roleid = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");
			if (StringUtils.isNotBlank(_roleid)) {
				relation.setRoleid(_roleid);
			}
			relation.setRolecontent(con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent"));

			String rolepriority = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolepriority");
			if (StringUtils.isNotBlank(rolepriority)) {
				relation.setRolepriority(rolepriority);
			}

			// リレーション選択肢のソート設定列
			String sortrule = Utils.getRelationSortrule(modelId, name, con_);
			if (StringUtils.isNotBlank(sortrule)) {
				relation.setSortrule(sortrule);
			}
			// リレーション選択肢のソート順
			String sortorder = Utils.getRelationSortorder(modelId, name, con_);
			if (StringUtils.isNotBlank(sortorder)) {
				relation.setOrder(sortorder);
			}

			String rolevalid = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolevalid");
			if (StringUtils.isNotBlank(rolevalid)) {
				// The ignore flag is considered only when rolevalid is set, so without rolevalid
				// userolevalid is never switched off here.
				relation.setRolevalid(rolevalid);

				if (con_.existsKeyInModelitem(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition")) {

				boolean isIgnoreRoleValidInCondition = Utils.isSelectedValue(con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@ignoreRolevalidInCondition"));
					if (isIgnoreRoleValidInCondition) {
						relation.setUserolevalid(false);
					}
				}
			}

			// 参照先型（モデルの項目が参照先型）のとき表示時に、決められたドロップダウン内に一致する値が無かった場合、リスト表示しない(common_definite)
			boolean isDisplaynotcheckeditem = Utils.isSelectedValue(
					con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@displaynotcheckeditem"));
			if (isDisplaynotcheckeditem) {
				relation.setDisplaynotcheckeditem(true);
			}

			String restrictname = con.getModelitemValue(smodel.getId(), citem.getName(), "model/modelitem/relation_storeref/@restrict");
			// restrict is kept only when the restricting item is also a condition item of the same
			// source model, matching the rule in the general branch of create.
			if (StringUtils.isNotBlank(restrictname)) {
				boolean restrict_hasConditionModel = Utils.isSelectedOrIntegerValue(
						con_.getModelitemValue(smodel.getId(), restrictname, "model/modelitem/@hasConditionModel"));
				if (restrict_hasConditionModel) {
					relation.setRestrict(restrictname);
				}
			}
		}

		boolean navigation = Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "model/modelitem/relation/@navigation"));
		// navigation is set on every relation, false when the setting is not selected.
		relation.setNavigation(navigation);

		return relation;
	}
}
