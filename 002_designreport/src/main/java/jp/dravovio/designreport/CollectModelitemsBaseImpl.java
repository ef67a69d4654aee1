/*
 * Builds one report record (ModelitemInfo) per item of a single model, drawing on the models om.s,
 * om.p, om.c and om.l, on the presentations of the model's actions, and on optional per-item
 * property files in the repository. collect makes two passes over om.s content. The first pass
 * fills one record per Modelitem through a fixed chain of set methods. The second pass attaches
 * each DefaultValue to the record already stored under its name. Records live in a LinkedHashMap
 * keyed by item id, so the output follows schema order. Non-empty property values whose keys end
 * in _desc replace the text derived from the schema. needsLayoutid and the non-final set methods
 * are the points a subclass can change.
 */
package jp.dravovio.designreport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.designreport.dto.PathContext;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.RepositoryIO;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モデル項目情報の収集
 */
public class CollectModelitemsBaseImpl implements CollectModelitems {
	/** ロガー */
	private static final Logger logger = LogManager.getLogger(CollectModelitemsBaseImpl.class);

	/**
	 * モデル項目情報の収集
	 * @param project
	 * @param om
	 * @param mfolder
	 * @param inititemMap
	 * @param condition
	 * @param actionType
	 * @param pathContext
	 * @param rio
	 * @return
	 */
	@Override
	public List<ModelitemInfo> collect(
			Project project,
			OneModel om,
			Map<String, String> mfolder,
			Map<String, Map<String, Inititem>> inititemMap,
			CollectModelitemsCondition condition,
			String actionType,
			PathContext pathContext,
			RepositoryIO rio) {
		// Looked up by the id of om.s. The value is null when mfolder has no entry, and it is
		// copied unchanged into every record of this model.
		String folder = mfolder.get(om.s.getId());

		Map<String, ModelitemInfo> map = new LinkedHashMap<>();
		// ----- Action, Presentation の取り出し -----
		String modelId = om.s.getId();
		Action[] actions = AppSchemaUtil.getActionByModelId(project, modelId);
		// With no actions for the model, an empty list is returned at once, so no item of the
		// model is reported.
		if (actions == null) {
			return new ArrayList<>();
		}
		// Both key arrays are read once per model and handed to setPkey and setFkey for every
		// item.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(om.s);
		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(om.s);
		Sort sort = null;
		// The loop stops at the first showList action. That action's sort, possibly null, is the
		// only one later given to setList for ranking list items.
		for (Action action: actions) {
			String atype = action.getType();
			if ("showList".equals(atype) && sort == null) {
				sort = AppSchemaUtil.getSort(action);
				break;
			}
		}
		// Each screen's presentation is resolved once and reused for every item. Any of them is
		// null when no matching action yields one, and the checks below then find no display item,
		// so the screen flags stay unset.
		Presentation showPresentation = getPresentation(modelId, "show",   actions, project);
		Presentation showListPresentation = getPresentation(modelId, "showList", actions, project);
		Presentation insertPresentation =    getPresentation(modelId, "insert",   actions, project);
		Presentation updatePresentation = getPresentation(modelId, "update", actions, project);
		// updateList is not an action type of its own; getPresentation takes it from a showList
		// action that has updatelist set.
		Presentation updateListPresentation = getPresentation(modelId, "updateList", actions, project);

		// ----- model のループ -----
		for (IModelChoice imc: om.s.getContent()) {
			// Only Modelitem entries become records. DefaultValue entries are applied in the
			// second loop, once every record exists.
			if (imc instanceof Modelitem) {
				// Stays null when the item has no repository file. Every setter that reads it
				// checks for null and falls back to schema values.
				Properties properties = null; // リポジトリ情報
				ModelitemInfo miteminfo = new ModelitemInfo();
				Modelitem mitem = (Modelitem)imc;

				// 実名項目の収集
				miteminfo.id = AppSchemaUtil.getChildPart(mitem.getName());

				miteminfo.folder = folder;
				// Repository layout is trunk/modelId/modelId/itemId/itemId.txt, for example
				// trunk/m01/m01/name/name.txt for model m01 and item name.
				Path basePath = Paths.get(pathContext.repositoryTrunk());
				Path targetPath = basePath.resolve(om.s.getId())
										  .resolve(om.s.getId())
										  .resolve(miteminfo.id)
										  .resolve(miteminfo.id + ".txt");
				String fname = targetPath.toString();
				if (Files.exists(targetPath)) {
					properties = RepositoryIO.loadProperties(fname);
				}

				// pitem can be null when om.p has no item with this id. setLabel then leaves the
				// label null, and setInputCheck does nothing.
				Modelitem pitem = AppSchemaUtil.getModelitem(miteminfo.id, om.p);

				// 項目名の設定
				setLabel(miteminfo, mitem, pitem);

				// 表示項目の収集
				Displayitem ditem_show = AppSchemaUtil.getDisplayitem(miteminfo.id, showPresentation);
				// layoutid を持つ表示項目は、needsLayoutid() が false なら読み込まない
				if (ditem_show != null && StringUtils.isNotBlank(ditem_show.getLayoutid()) && !needsLayoutid()) {
					// Skipping here happens before map.put, so the item is missing from the result
					// and any default value named after it finds no record later.
					continue;
				}
				// setValueToOpener の項目は収集しない
				if (ditem_show != null && "setValueToOpener".equals(ditem_show.getType())) {
					// These items are reported on standard output rather than the logger and are
					// left out of the result.
					System.out.println("強制的に追加された setValueToOpener: " + actionType + " " + om.s.getId() + " " + miteminfo.id);
					continue;
				}else if (ditem_show != null) {
					// A hidden show item still gets its show label below; only the screen flag
					// depends on visibility.
					if (AppSchemaUtil.isHiddenDisplayitem(ditem_show) == false) {
						miteminfo.useShowScreen = true;
					}
					setLabel4show(miteminfo, mitem, pitem, ditem_show);
				}
				Displayitem ditem_showList = AppSchemaUtil.getDisplayitem(miteminfo.id, showListPresentation);
				// For each screen, a record is marked only when the display item exists and is not
				// hidden. Insert and update screens set exactly one of the editable or RO flags.
				if (ditem_showList != null && AppSchemaUtil.isHiddenDisplayitem(ditem_showList) == false) {
					miteminfo.useShowListScreen = true;
				}
				Displayitem ditem_insert = AppSchemaUtil.getDisplayitem(miteminfo.id, insertPresentation);
				if (ditem_insert != null && AppSchemaUtil.isHiddenDisplayitem(ditem_insert) == false) {
					if (ditem_insert.getReadonly()) {
						miteminfo.useInsertScreenRO = true;
					} else {
						miteminfo.useInsertScreen = true;
					}
				}
				Displayitem ditem_update = AppSchemaUtil.getDisplayitem(miteminfo.id, updatePresentation);
				if (ditem_update != null && AppSchemaUtil.isHiddenDisplayitem(ditem_update) == false) {
					if (ditem_update.getReadonly()) {
						miteminfo.useUpdateScreenRO = true;
					} else {
						miteminfo.useUpdateScreen = true;
					}
				}
				Displayitem ditem_updateList = AppSchemaUtil.getDisplayitem(miteminfo.id, updateListPresentation);
				if (ditem_updateList != null && AppSchemaUtil.isHiddenDisplayitem(ditem_updateList) == false) {
					if (ditem_updateList.getReadonly()) {
						miteminfo.useUpdateListScreenRO = true;
					} else {
						miteminfo.useUpdateListScreen = true;
					}
				}

				// 特殊な項目はスキップ
				if (condition != null && condition.isSkip(om, mitem, ditem_show)) {
					// condition is optional. An item it rejects is dropped after its screen flags
					// were computed, and those flags are discarded with it.
					continue;
				}

				// The record is stored first and filled in place by the calls below. Their order
				// matters: setType must run before setRelation, which appends the referenced model
				// and item to type, and setLabel runs earlier because setRelation can append a
				// mapping marker to label.
				map.put(miteminfo.id, miteminfo);

				// Type の設定
				setType(miteminfo, modelId, mitem, ditem_show);

				// 関連
				setRelation(miteminfo, mitem, mfolder, project);

				// 備考
				setNote(miteminfo, mitem);

				// RDBカラム物理名（項目名と違うカラム名を設定している場合）
				setRdbcolumnname(miteminfo, mitem);

				// RDBデータ型
				setRdbtype(miteminfo, mitem);

				// 自動計算の設定
				setCalc(miteminfo, mitem, actionType, properties);

				// 条件検索項目か
				setCondition(miteminfo, om.c);

				// 一覧項目か
				setList(miteminfo, sort, om.l);

				// 必須項目か
				setNullable(miteminfo, mitem);

				// PKか
				setPkey(miteminfo, mitem, pkeys);

				// FKか
				setFkey(miteminfo, mitem, fkeys, mfolder, project);

				// 表示/更新権限
				setControl(miteminfo, pitem, actionType, properties);

				// 入力制約
				setConstraint(miteminfo, mitem, om, inititemMap);

				// フォーマット変換
				setFormat(miteminfo, mitem);

				// 入力のサイズ
				setInputsize(miteminfo, ditem_insert);

				// 入力チェック
				setInputCheck(miteminfo, pitem, om, properties);

				// 装飾（表示）
				setStyle(miteminfo, ditem_show, properties);

				// 装飾（表示リスト）
				setStyle4showlist(miteminfo, ditem_showList, properties);
			}
		}

		// 初期値（defaultValue）
		for (IModelChoice imc: om.s.getContent()) {
			// Second pass over the same content. Defaults are matched by name against records that
			// survived the first pass.
			if (imc instanceof DefaultValue) {
				DefaultValue dv = (DefaultValue)imc;
				String name = dv.getName();
				// dv.getName() is compared with the record id, which is the child part of the item
				// name. An unmatched name is ignored.
				ModelitemInfo miteminfo = map.get(name);
				if (miteminfo != null) {
					setDefaultValue(miteminfo, dv);
				}
			}
		}

		// Returns a new list of the records in insertion order.
		return new ArrayList<>(map.values());
	}

	/**
	 * 表示スタイルの設定
	 * @param miteminfo
	 * @param ditem
	 * @param properties
	 */
	public void setStyle(ModelitemInfo miteminfo, Displayitem ditem, Properties properties) {
		// A non-empty style_desc property wins over the display item's style. With neither a
		// property nor a display item, style is left as it was.
		String desc = properties != null ? properties.getProperty("presentation/displayitem/@style_desc") : null;
		if (StringUtils.isNotEmpty(desc)) {
			miteminfo.style = desc;
		}else if (ditem != null) {
			// rq removes one surrounding quote from each end, so "color:red" in quotes becomes
			// color:red.
			miteminfo.style = rq(ditem.getStyle());
		}
	}

	/**
	 * 表示スタイル(一覧)の設定
	 * @param miteminfo
	 * @param ditem
	 * @param properties
	 */
	public void setStyle4showlist(ModelitemInfo miteminfo, Displayitem ditem, Properties properties) {
		// Same precedence as setStyle but with its own property key, and it reads the style of the
		// showList display item.
		String desc = properties != null ? properties.getProperty("presentation/displayitem/@styleForShowList_desc") : null;
		if (StringUtils.isNotEmpty(desc)) {
			miteminfo.style4showlist = desc;
		}else if (ditem != null) {
			miteminfo.style4showlist = rq(ditem.getStyle());
		}
	}

	/**
	 * 項目名の設定
	 * @param miteminfo
	 * @param mitem
	 * @param pitem
	 */
	@Override
	public void setLabel(ModelitemInfo miteminfo, Modelitem mitem, Modelitem pitem) {
		// label is null when there is no om.p item. setLabel4show and setRelation both rely on
		// this value.
		miteminfo.label = pitem != null ? pitem.getLabel() : null;
		// isLayoutitem is set only when the item is both layout and transient. It is never reset
		// to false.
		if (mitem.getLayout() && mitem.getTransient()) {
			miteminfo.isLayoutitem = true;
		}
	}

	/**
	 * 画面表示の項目名
	 * @param miteminfo
	 * @param mitem
	 * @param pitem
	 * @param ditem
	 */
	public void setLabel4show(ModelitemInfo miteminfo, Modelitem mitem, Modelitem pitem, Displayitem ditem) {
		// Fallback chain is display labelname, then label, then "-". For example, a blank
		// labelname with a null label yields "-".
		miteminfo.label4show = ditem != null ? ditem.getLabelname() : null;
		if (StringUtils.isBlank(miteminfo.label4show)) {
			miteminfo.label4show = miteminfo.label;
		}
		if (StringUtils.isBlank(miteminfo.label4show)) {
			miteminfo.label4show = "-";
		}
	}

	/**
	 * modelItem の表示型情報を miteminfo にセットします
	 * @param miteminfo
	 * @param mitem
	 * @param ditem
	 */
	@Override
	public void setType(ModelitemInfo miteminfo, String modelId, Modelitem mitem, Displayitem ditem) {
		// Replaces type entirely; setRelation may later extend it.
		miteminfo.type = getTypeDescription(modelId, mitem, ditem);
	}


	/**
	 * 関連の設定
	 * @param miteminfo
	 * @param mitem
	 * @param mfolder
	 * @param project
	 */
	@Override
	public void setRelation(ModelitemInfo miteminfo, Modelitem mitem, Map<String, String> mfolder, Project project) {
		// Only storeref and masterref items carry relation data. For any other type the method
		// returns here, so realfield is not recorded for them either.
		if (!(mitem.getType().equals("storeref") ||
				mitem.getType().equals("masterref"))) {
			return;
		}

		// A non-ref relation is tried first. Its rolecontent names the displayed item in the
		// referenced model's presentation model, and refitemid becomes the referenced model's
		// primary key name.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
		if (relation != null) {
			String rid = relation.getIdref();
			Model rmodel = (Model)relation.getIdrefAsIRNode();
			Model rpmodel = AppSchemaUtil.getPresentationModel(project, rmodel);
			Modelitem rpitem = AppSchemaUtil.getModelitem(relation.getRolecontent(), rpmodel);
			if (rpitem != null) {
				// For example, type リスト with model description Customer and item label Name
				// becomes "リスト (Customer.Name)". Nothing is recorded when the displayed item is
				// not found.
				miteminfo.type = miteminfo.type + " (" + rmodel.getDescription() + "." + rpitem.getLabel() + ")";
				miteminfo.refid = rid;
				// rmodelno is the referenced model's folder, or null when mfolder has no entry for
				// rid.
				miteminfo.rmodelno = mfolder.get(rid);
				miteminfo.refitemid = AppSchemaUtil.getPrimaryKeyName(rmodel, project);
			}
		}else {
			// For a ref relation, the relation name serves both to find the displayed item and as
			// refitemid.
			relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			if (relation != null) {
				String rid = relation.getIdref();
				Model rmodel = (Model)relation.getIdrefAsIRNode();
				Model rpmodel = AppSchemaUtil.getPresentationModel(project, rmodel);
				Modelitem rpitem = AppSchemaUtil.getModelitem(relation.getName(), rpmodel);
				if (rpitem != null) {
					miteminfo.type = miteminfo.type + " (" + rmodel.getDescription() + "." + rpitem.getLabel() + ")";
					miteminfo.refid = rid;
					miteminfo.rmodelno = mfolder.get(rid);
					miteminfo.refitemid = relation.getName();
				}
			}
		}

		// Runs for both relation kinds and even when no relation was found.
		String realfield = mitem.getRealfield();
		if (StringUtils.isNotBlank(realfield)) {
			miteminfo.realfield = realfield;

			// Removing the marker before appending it keeps exactly one at the end: "A(マッピング項目)"
			// becomes "A (マッピング項目)" instead of gaining a second marker.
			if (miteminfo.label != null) {
				miteminfo.label = miteminfo.label.replace("(マッピング項目)", "")
						+ " (マッピング項目)";
			}
		}
	}

	/**
	 * 備考
	 * @param miteminfo
	 * @param mitem
	 */
	@Override
	public void setNote(ModelitemInfo miteminfo, Modelitem mitem) {
		miteminfo.note = mitem.getNote();
	}

	/**
	 * 非表示
	 * @param miteminfo
	 * @param ditem
	 */
	@Override
	public void setHidden(ModelitemInfo miteminfo, Displayitem ditem) {
		// isHidden is only ever set to true here; a null display item leaves it unchanged.
		if (ditem != null) {
			if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
				miteminfo.isHidden = true;
			}
		}
	}

	/**
	 * 読み込み専用
	 * @param miteminfo
	 * @param mitem
	 * @param smodel
	 * @param project
	 */
	@Override
	public void setReadOnly(ModelitemInfo miteminfo, Modelitem mitem, Model smodel, Project project) {
		// Whether the item is read-only is decided entirely by AppSchemaUtil.isReadOnly; this
		// method only copies a true result.
		if (AppSchemaUtil.isReadOnly(project, mitem, smodel)) {
			miteminfo.isReadOnly = true;
		}
	}

	/**
	 * RDBカラム名
	 * @param miteminfo
	 * @param mitem
	 */
	@Override
	public void setRdbcolumnname(ModelitemInfo miteminfo, Modelitem mitem) {
		// The column is recorded only when it differs from the item id. Column price on item price
		// is left out, while unit_price on item price is recorded.
		if (StringUtils.isNotBlank(mitem.getRdbcolumnname()) &&
				!AppSchemaUtil.getChildPart(mitem.getName()).equals(mitem.getRdbcolumnname())) {
			miteminfo.rdbcolumn = mitem.getRdbcolumnname();
		}
	}

	/**
	 * RDBタイプ
	 * @param miteminfo
	 * @param mitem
	 */
	@Override
	public void setRdbtype(ModelitemInfo miteminfo, Modelitem mitem) {
		// Transient items always get the marker "(なし)". A persisted item with a blank data type
		// leaves rdbtype unset.
		if (mitem.getTransient() == false) {
			if (StringUtils.isNotBlank(mitem.getRdbdatatype())) {
				miteminfo.rdbtype = mitem.getRdbdatatype();
			}
		} else {
			// The marker is used regardless of any rdbdatatype on a transient item.
			miteminfo.rdbtype = "(なし)";
		}
	}

	/**
	 * 自動計算
	 * @param miteminfo
	 * @param mitem
	 * @param actionType
	 * @param properties
	 */
	@Override
	public void setCalc(ModelitemInfo miteminfo, Modelitem mitem, String actionType, Properties properties) {
		// Items without autocalc leave calc unset.
		Autocalc autocalc = AppSchemaUtil.getAutocalc(mitem);
		if (autocalc == null) {
			return;
		}
		// 表示系アクションでは transient 項目のみ対象とする
		boolean isShowMode = "show".equals(actionType) || "showList".equals(actionType);
		// In show and showList actions only transient items get a calc entry; every other
		// actionType takes all autocalc items. For example, a non-transient item under show is
		// left blank.
		if ((isShowMode && mitem.getTransient()) || isShowMode == false) {
			String desc = properties != null ? properties.getProperty("model/modelitem/autocalc_desc") : null;
			if (StringUtils.isNotEmpty(desc)) {
				miteminfo.calc = desc;
			}else {
				// An empty property value counts as absent. Without one, both branches store the
				// autocalc content unchanged.
				if (autocalc.getType().equals("operation")) {
					String expr = autocalc.getContent();
					miteminfo.calc = expr;
				}else {
					miteminfo.calc = autocalc.getContent();
				}
			}
		}
	}

	/**
	 * 条件項目
	 * @param miteminfo
	 * @param c
	 */
	@Override
	public void setCondition(ModelitemInfo miteminfo, Model c) {
		// An exact id match in c gives "○". Otherwise a match on id plus the suffix 1jshparam
		// gives "○(範囲)", so item date with date1jshparam in c is marked as a range condition.
		Modelitem citem = AppSchemaUtil.getModelitem(miteminfo.id, c);
		if (citem != null) {
			miteminfo.isCondition = "○";
		}else {
			// Neither match leaves isCondition unset.
			citem = AppSchemaUtil.getModelitem(miteminfo.id + "1jshparam", c);
			if (citem != null) {
				miteminfo.isCondition = "○(範囲)";
			}
		}
	}

	/**
	 * リスト出力項目
	 * @param miteminfo
	 * @param sort
	 * @param l
	 */
	@Override
	public void setList(ModelitemInfo miteminfo, Sort sort, Model l) {
		// Only items present in l are marked, and only they can receive a sort rank.
		Modelitem litem = AppSchemaUtil.getModelitem(miteminfo.id, l);
		if (litem != null) {
			miteminfo.isList = "○";
			if (sort != null) {
				Sortkey[] sortkeys = sort.getSortkey();
				for (int i=0;i<sortkeys.length;i++) {
					if (sortkeys[i].getContent().equals(miteminfo.id)) {
						// The rank is 1-based: the second sort key matching the id gives "2". The
						// first matching key wins.
						miteminfo.sort = String.valueOf(i+1);
						// A reversed key gives, for example, "2 (逆順)".
						if (sortkeys[i].getReverse()) {
							miteminfo.sort += " (逆順)";
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 必須項目
	 * @param miteminfo
	 * @param mitem
	 */
	@Override
	public void setNullable(ModelitemInfo miteminfo, Modelitem mitem) {
		// Nullable is simply the inverse of must.
		miteminfo.isNullable = !mitem.getMust();
	}

	/**
	 * 主キーの設定
	 * @param miteminfo
	 * @param mitem
	 * @param pkeys
	 */
	@Override
	public void setPkey(ModelitemInfo miteminfo, Modelitem mitem, PrimaryKey[] pkeys) {
		// An absent or empty key array leaves isPrimaryKey unset.
		if (pkeys == null || pkeys.length == 0) {
			return;
		}

		for (PrimaryKey pkey: pkeys) {
			// Compares the full item name, not the child-part id used elsewhere.
			if (pkey.getName().equals(mitem.getName())) {
				miteminfo.isPrimaryKey = true;
				break;
			}
		}
	}

	/**
	 * 外部キーの設定
	 * @param miteminfo
	 * @param mitem
	 * @param fkeys
	 * @param mfolder
	 * @param project
	 */
	@Override
	public void setFkey(ModelitemInfo miteminfo, Modelitem mitem, ForeignKey[] fkeys, Map<String, String> mfolder, Project project) {
		if (fkeys == null || fkeys.length == 0) {
			return;
		}

		for (ForeignKey fkey: fkeys) {
			// refname, when not null, replaces name both for matching the item and for looking up
			// the label in the referenced model's presentation model.
			String fname = fkey.getRefname() != null ? fkey.getRefname() : fkey.getName();
			if (!fname.equals(mitem.getName())) {
				continue;
			}
				Model fmodel = AppSchemaUtil.getModel(project, fkey.getIdref());

				Model fpmodel = AppSchemaUtil.getPresentationModel(project, fmodel);
				Modelitem fpitem = AppSchemaUtil.getModelitem(fname, fpmodel);
				// A key whose label item cannot be found is passed over, and the search continues
				// with the next key.
				if (fpitem == null) {
					continue;
				}

				// The first key that passes both checks fills all four foreign-key fields, and the
				// loop ends.
				miteminfo.fmodelid = fkey.getIdref();
				miteminfo.foreignKey = fmodel.getDescription() + "." + fpitem.getLabel();
				miteminfo.fmodelno = mfolder.get(fkey.getIdref());
				miteminfo.fitemid = fname;
				break;
		}
	}

	/**
	 * 表示/更新権限
	 * @param miteminfo
	 * @param pitem
	 * @param actionType
	 * @param properties
	 */
	@Override
	public void setControl(ModelitemInfo miteminfo, Modelitem pitem, String actionType, Properties properties) {
		// The hidden control may be limited to certain actions; the read-only control further down
		// applies whatever the action.
		Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
		if (control != null) {
			boolean bingo = true;
			// Blank permactions means the control applies to every action. Otherwise it is a comma
			// list whose entries are compared with actionType as written, without trimming.
			if (StringUtils.isNotBlank(control.getPermactions())) {
				String[] permactions = control.getPermactions().split(",");
				bingo = false;
				for (String permaction: permactions) {
					// Schema action names are mapped to this report's names: select,insert with
					// actionType show matches through select.
					permaction = permaction.equals("select") ? "show" : permaction;
					permaction = permaction.equals("showlist") ? "showList" : permaction;
					if (permaction.equals(actionType)) {
						bingo = true;
						break;
					}
				}
			}

			if (bingo) {
				// Text priority is the property description, then the control condition, then "○".
				String desc = properties != null ? properties.getProperty("model/modelitem/@displayPermission_desc") : null;
				if (StringUtils.isNotEmpty(desc)) {
					miteminfo.phidden = desc;
				}else {
					String expr = control.getCondition();
					if (StringUtils.isNotBlank(expr)) {
						miteminfo.phidden = expr;
					}else {
						miteminfo.phidden = "○";
					}
				}
			}
		}

		// Uses the same priority as the hidden control, with its own property key.
		control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null) {
			String desc = properties != null ? properties.getProperty("model/modelitem/@updatePermission_desc") : null;
			if (StringUtils.isNotEmpty(desc)) {
				miteminfo.pread = desc;
			}else {
				String expr = control.getCondition();
				if (StringUtils.isNotBlank(expr)) {
					miteminfo.pread = expr;
				}else {
					miteminfo.pread = "○";
				}
			}
		}
	}

	/**
	 * 入力制約
	 * @param miteminfo
	 * @param mitem
	 * @param om
	 * @param inititemMap
	 */
	@Override
	public void setConstraint(ModelitemInfo miteminfo, Modelitem mitem, OneModel om, Map<String, Map<String, Inititem>> inititemMap) {
		// No constraints leaves both constraint fields unset.
		Constraint[] constraints = AppSchemaUtil.getConstraint(mitem);
		if (constraints == null || constraints.length <= 0) {
			return;
		}

		StringBuilder buf_e = null;
		StringBuilder buf_d = null;
		for (Constraint c: constraints) {
			String target = c.getTarget();
			String value = c.getValue();
			// Each constraint becomes target alone, or target=value when a value is present.
			String s = target;
			if (StringUtils.isNotBlank(value)) {
				// The value is replaced by an initial-data entry only when the target item has a
				// non-ref relation and inititemMap holds data for the referenced model under that
				// value.
				if (inititemMap != null) {
					Modelitem targetitem = AppSchemaUtil.getModelitem(target, om.s);
					if (targetitem != null) {
						Relation rel = AppSchemaUtil.getRelationTypeExceptRef(targetitem);
						if (rel != null) {
							Map<String, Inititem> datas = inititemMap.get(rel.getIdref());
							if (datas != null) {
								Inititem item = datas.get(value);
								if (item != null) {
									// For example, target status with value 1 and an entry whose
									// content is Active gives status="1" (Active).
									value = "\"" + item.getId() + "\" (" + item.getContent() + ")";
								}
							}
						}
					}
				}
				s += "=" + value;
			}
			// enabled and disabled constraints go to separate buffers joined with "<br>", in
			// schema order.
			if (c.getType().equals("enabled")) {
				if (buf_e == null) {
					buf_e = new StringBuilder();
					buf_e.append(s);
				}else {
					buf_e.append("<br>").append(s);
				}
			}else if (c.getType().equals("disabled")) {
				if (buf_d == null) {
					buf_d = new StringBuilder();
					buf_d.append(s);
				}else {
					buf_d.append("<br>").append(s);
				}
			}else {
				// Other types are printed and not recorded.
				System.out.println("[Unsupport type] " + c);
			}
		}
		// A field is set only when at least one constraint of its type was seen.
		if (buf_e != null) {
			miteminfo.constraintEnable = buf_e.toString();
		}
		if (buf_d != null) {
			miteminfo.constraintDisable = buf_d.toString();
		}
	}

	/**
	 * フォーマット
	 * @param miteminfo
	 * @param mitem
	 */
	@Override
	public void setFormat(ModelitemInfo miteminfo, Modelitem mitem) {
		// Only the first format is used.
		Format[] formats = AppSchemaUtil.getFormat(mitem);
		if (formats != null && formats.length > 0) {
			// Every backslash is removed, so a\-b becomes a-b.
			miteminfo.format = formats[0].getContent().replace("\\", "");
		}
	}

	/**
	 * 入力のサイズ
	 * @param miteminfo
	 * @param ditem
	 */
	@Override
	public void setInputsize(ModelitemInfo miteminfo, Displayitem ditem) {
		// Called with the insert display item, so items not on the insert screen get no size.
		if (ditem == null) {
			return;
		}
		int size = ditem.getSize();
		// A size of zero or below leaves inputsize unset.
		if (size > 0) {
			miteminfo.inputsize = String.valueOf(size);
		}
	}

	/**
	 * 入力チェック
	 * @param miteminfo
	 * @param pitem
	 * @param om
	 * @param properties
	 */
	@Override
	public void setInputCheck(ModelitemInfo miteminfo, Modelitem pitem, OneModel om, Properties properties) {
		// Checks are read from the om.p item, so an item missing there gets no check columns.
		if (pitem == null) {
			return;
		}

		IModelitemChoice[] imics = pitem.getContent();
		if (imics != null) {
			for (IModelitemChoice imic: imics) {
				if (imic instanceof Limit) {
					Limit limit = (Limit)imic;
					// If several limits exist, the last one wins. 20 with unit byte gives "20バイト";
					// any other unit gives "20文字".
					miteminfo.chklength = String.valueOf(limit.getContent());
					if (limit.getUnit().equals("byte")) {
						miteminfo.chklength += "バイト";
					}else {
						miteminfo.chklength += "文字";
					}
				}else if (imic instanceof Range) {
					Range range = (Range)imic;
					// A trailing dash is an open upper bound and a leading dash an open lower
					// bound: "10-" gives "10以上", "-99" gives "99以下", and "1-10" is kept as is.
					String cnt = range.getContent().trim();
					if (cnt.endsWith("-")) {
						cnt = cnt.substring(0, cnt.lastIndexOf("-")) + "以上";
					}else if (cnt.startsWith("-")) {
						cnt = cnt.substring(1) + "以下";
					}
					miteminfo.chkrange = cnt;
				}else if (imic instanceof Regexp) {
					Regexp regexp = (Regexp)imic;
					miteminfo.chkregexp = regexp.getContent().trim();
				}else if (imic instanceof Consistency) {
					Consistency consistency = (Consistency)imic;
					String target = consistency.getTarget();
					// The target is shown by its om.p label when that label is non-blank and
					// differs from the name. For example, endDate labelled End with GT gives
					// "Endより大きい".
					Modelitem t_pitem = AppSchemaUtil.getModelitem(target, om.p);
					if (t_pitem != null) {
						String pname = t_pitem.getLabel();
						if (StringUtils.isNotBlank(pname) && !pname.equals(target)) {
							target = pname;
						}
					}
					String cond = consistency.getCond();
					// An unrecognised cond leaves chkcmp as it was.
					if ("EQ".equals(cond)) {
						miteminfo.chkcmp = target + "と等しい";
					}else if ("GT".equals(cond)) {
						miteminfo.chkcmp = target + "より大きい";
					}else if ("GE".equals(cond)) {
						miteminfo.chkcmp = target + "以上";
					}else if ("LT".equals(cond)) {
						miteminfo.chkcmp = target + "より小さい";
					}else if ("LE".equals(cond)) {
						miteminfo.chkcmp = target + "以下";
					}else if ("NE".equals(cond)) {
						miteminfo.chkcmp = target + "と等しくない";
					}
				}else if (imic instanceof GenericCheck) {
					GenericCheck gc = (GenericCheck)imic;
					// 汎用チェックは空いている最初の枠に設定する
					if (miteminfo.chkexpr == null) {
						String desc = properties != null ? properties.getProperty("model/modelitem/generic_check1_desc") : null;
						if (StringUtils.isNotEmpty(desc)) {
							miteminfo.chkexpr = desc;
						}else {
							miteminfo.chkexpr = gc.getContent();
						}
						// The error message always comes from the schema, even when a property
						// description replaces the expression.
						miteminfo.chkexprmsg = gc.getErrormsg();
					}else if (miteminfo.chkexpr2 == null) {
						String desc = properties != null ? properties.getProperty("model/modelitem/generic_check2_desc") : null;
						if (StringUtils.isNotEmpty(desc)) {
							miteminfo.chkexpr2 = desc;
						}else {
							miteminfo.chkexpr2 = gc.getContent();
						}
						miteminfo.chkexprmsg2 = gc.getErrormsg();
					}else if (miteminfo.chkexpr3 == null) {
						String desc = properties != null ? properties.getProperty("model/modelitem/generic_check3_desc") : null;
						if (StringUtils.isNotEmpty(desc)) {
							miteminfo.chkexpr3 = desc;
						}else {
							miteminfo.chkexpr3 = gc.getContent();
						}
						miteminfo.chkexprmsg3 = gc.getErrormsg();
					}else if (miteminfo.chkexpr4 == null) {
						String desc = properties != null ? properties.getProperty("model/modelitem/generic_check4_desc") : null;
						if (StringUtils.isNotEmpty(desc)) {
							miteminfo.chkexpr4 = desc;
						}else {
							miteminfo.chkexpr4 = gc.getContent();
						}
						miteminfo.chkexprmsg4 = gc.getErrormsg();
					}else if (miteminfo.chkexpr5 == null) {
						String desc = properties != null ? properties.getProperty("model/modelitem/generic_check5_desc") : null;
						if (StringUtils.isNotEmpty(desc)) {
							miteminfo.chkexpr5 = desc;
						}else {
							miteminfo.chkexpr5 = gc.getContent();
						}
						miteminfo.chkexprmsg5 = gc.getErrormsg();
					}
				}
			}
		}
	}

	/**
	 * 項目の初期値のセット
	 * @param miteminfo
	 * @param dv
	 */
	@Override
	public void setDefaultValue(ModelitemInfo miteminfo, DefaultValue dv) {
		// Each action fills its own field, and a later default for the same action overwrites an
		// earlier one.
		String dvact = dv.getAction();
		if ("init".equals(dvact)) {
			miteminfo.dvinit = parseDefaultValue(dv);
		}else
		if ("insert".equals(dvact)) {
			miteminfo.dvinsert = parseDefaultValue(dv);
		}else
		if ("readUpdate".equals(dvact)) {
			miteminfo.dvreadupd = parseDefaultValue(dv);
		}else
		if ("update".equals(dvact)) {
			miteminfo.dvupdate = parseDefaultValue(dv);
		}else
		if ("showlist".equals(dvact)) {
			// Matched on the lowercase spelling showlist, unlike the showList action type used
			// elsewhere.
			miteminfo.dvshowlist = parseDefaultValue(dv);
		}else
		if ("search".equals(dvact)) {
			miteminfo.dvsearch = parseDefaultValue(dv);
		}else
		if ("show".equals(dvact)) {
			miteminfo.dvshow = parseDefaultValue(dv);
		}else {
			// Defaults for other actions are printed and not recorded.
			System.out.println("Unknown dv:" + dv);
		}
	}

// ----- 以降、内部処理 ------------------------------------------

	/**
	 * modelItem の表示型情報の説明を取得します。
	 * @param modelId
	 * @param mitem
	 * @param ditem
	 * @return
	 */
	public final String getTypeDescription(String modelId, Modelitem mitem, Displayitem ditem) {
		// The repeating-container checks are applied first and, when they match, decide the result
		// regardless of type.
		String ret = null;

		// An item that has children and is multiple is reported as a repeating container. Failing
		// that, an autokey item whose name has a child part is reported as the container's ID.
		if (mitem.getHasChild() && mitem.getMultiple()) {
			ret = "繰り返しコンテナ";
		} else if (mitem.getAutokey() && AppSchemaUtil.hasChildPart(mitem.getName())) {
			ret = "繰り返しコンテナID";
		}

		if (ret != null) {
			return ret;
		}

		String type = mitem.getType();
		// Without a display item, dtype is empty, so a string item falls back to "文字".
		String dtype = ditem != null ? ditem.getType() : "";
		if ("string".equals(type)) {
			ret = "文字";
			if (dtype.equals("file")) {
				ret = "ファイル";
			} else if (dtype.equals("textarea")) {
				ret = "テキストエリア";
			} else if (dtype.equals("rtextarea")) {
				ret = "テキストエリア(リッチ)";
			} else if (dtype.equals("email")) {
				ret = "メールアドレス";
			} else if (dtype.equals("url")) {
				ret = "URL";
			} else if (dtype.equals("tel")) {
				ret = "電話番号";
			} else if (dtype.equals("barcode")) {
				ret = "バーコード";
			} else if (dtype.equals("barcodeReader")) {
				ret = "バーコード(カメラ入力)";
			} else if (dtype.startsWith("password")) {
				ret = "パスワード";
			}
		} else if ("int".equals(type)) {
			ret = "整数(4)";
		} else if ("date".equals(type)) {
			ret = "日付";
		} else if ("time".equals(type)) {
			ret = "時間";
		} else if ("dateTime".equals(type)) {
			ret = "日付時間";
		} else if ("zipcode".equals(type)) {
			ret = "郵便番号";
		} else if ("byte".equals(type)) {
			ret = "整数(1)";
		} else if ("short".equals(type)) {
			ret = "整数(2)";
		} else if ("long".equals(type)) {
			ret = "整数(8)";
		} else if ("float".equals(type)) {
			ret = "浮動小数(4)";
		} else if ("double".equals(type)) {
			ret = "浮動小数(8)";
		} else if ("storeref".equals(type)
				|| "masterref".equals(type)) {
			// The display style of the relation decides the label. A ref relation is checked only
			// when no other relation exists.
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			if (relation != null) {
				if ("combo".equals(relation.getType())) {
					ret = "リスト";
				} else if ("radio".equals(relation.getType())) {
					ret = "ラジオ";
				} else if ("check".equals(relation.getType())) {
					ret = "チェック";
				} else if ("search".equals(relation.getType())) {
					ret = "検索";
				}
			} else {
				// type="ref" 取得
				relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (relation != null) {
					ret = "参照連動";
				}
			}

			// Relation types not listed above, or no relation at all, fall back to the raw type
			// name.
			if (ret == null) {
				ret = type;
			}
		} else {
			// Any other type is reported in parentheses, for example "(decimal)".
			ret = "(" + type + ")";
		}

		return ret;
	}


	/**
	 * [modelItem].defaultValue 要素から初期値を取得します。
	 * @param dv
	 * @return
	 */
	public String parseDefaultValue(DefaultValue dv) {
		// A userid default is shown as a fixed label and its content is not used.
		String type = dv.getType();
		if ("userid".equals(type)) {
			return "ユーザID";
		}

		// For date and time types, every "now" is replaced, so "now+1" becomes "今日+1".
		if ("date".equals(type) ||
				"time".equals(type) ||
				"dateTime".equals(type)) {
			return dv.getContent().replace("now", "今日");
		}

		// All other types return the content unchanged.
		return dv.getContent();
	}

	/**
	 * layout を要する DisplayItem の要素を収集するか
	 * @return デフォルトではfalse
	 */
	public boolean needsLayoutid() {
		// The default keeps display items with a layoutid out of the result; subclasses return
		// true to keep them.
		return false;
	}

	/**
	 * actionTypeに対応するPresentationデータの取得
	 * @param actionType
	 * @param actions
	 * @return
	 */
	public Presentation getPresentation(String modelId, String actionType, Action[] actions, Project project) {
		if (actions == null) {
			return null;
		}

		// The requested type is kept separately because the updateList filter below still needs it
		// after the search type changes.
		String actionType0 = actionType;
		if ("updateList".equals(actionType)) {
			// 一覧更新 は、一覧表示 のアクションから取得する
			actionType0 = "showList";
		}

		Presentation presentation = null;
		for (Action action: actions) {
			String atype = action.getType();
			if (atype.equals(actionType0)) {
				// For updateList, only showList actions with updatelist set qualify, so the result
				// is null when no such action exists.
				if ("updateList".equals(actionType) && action.getUpdatelist() == false) {
					continue;
				}
				// Matching actions whose presentation array is null are passed over and the search
				// continues.
				Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
				if (presentations != null) {
					presentation = presentations[0]; // 先頭の Presentation を使用する
					break;
				}
			}
		}
		if (presentation == null) {
			return null;
		}

		return presentation;
	}

	/**
	 * ダブルクォーテーション（"）があれば削除する
	 * @param s
	 * @return
	 */
	public String rq(String s) {
		// Null or empty input yields an empty string, never null.
		if (s == null || s.length() == 0) {
			return"";
		}
		// At most one quote is removed from each end. A quoted a becomes a, and a quote inside the
		// text, as in a"b, stays.
		if (s.charAt(0) == '"') {
			s = s.substring(1);
		}
		if (s.charAt(s.length()-1) == '"') {
			s = s.substring(0, s.length()-1);
		}
		return s;
	}
}
