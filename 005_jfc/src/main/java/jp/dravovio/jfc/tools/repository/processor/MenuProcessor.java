/*
 * Builds the sorted list of menu entries for an application from the repository manager's model,
 * menu and project maps. For each model, process creates one MenuItem for each menu type whose
 * per-model switch and matching model attribute are both non-blank: list, insert, bulk update,
 * report, calendar, ten total views, download and upload update. It then adds system entries taken
 * from project keys under project/environment/menu/. Every item is then normalized for category,
 * description and colors, and the list is sorted by order and then by category. Three lookup
 * helpers resolve a repository item to its first key and read that key from the map they are
 * given.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * メニュー定義
 * 
 */
public class MenuProcessor extends BaseRepositoryProcessor {

	/**
	 * Holds three search options. Because this is a non-static inner class, instances are bound to
	 * a MenuProcessor and are made through createParameter; process hands the same object back
	 * inside its ResultImpl.
	 */
	public class ParameterImpl implements Parameter {
		public String searchColorOption;
		public String searchModelIdOption;
		public String searchTypeOption;

		public ParameterImpl(String searchColorOption,
				String searchModelIdOption,
				String searchTypeOption
				) {
			super();
			this.searchColorOption = searchColorOption;
			this.searchModelIdOption = searchModelIdOption;
			this.searchTypeOption = searchTypeOption;
		}
	}

	/**
	 * Pairs the caller's parameter with the menu items; menuItemList is the very list process
	 * built and sorted, not a copy of it.
	 */
	public class ResultImpl implements Result {
		public ParameterImpl param;
		public List<MenuItem> menuItemList;

		public ResultImpl(ParameterImpl param, List<MenuItem> menuItemList) {
			super();
			this.param = param;
			this.menuItemList = menuItemList;
		}
	}

	/**
	 * Factory for the inner ParameterImpl. process casts its argument to ParameterImpl, so the
	 * parameter passed there should come from here.
	 */
	public Parameter createParameter(String searchColorOption,
			String searchModelIdOption,
			String searchTypeOption
			) {
		return new ParameterImpl(searchColorOption,
				searchModelIdOption,
				searchTypeOption
				);
	}

	/**
	 * Repositoryからメニュー項目を取り出し、並べ替えて返します
	 * 
	 * @param parameter
	 *            パラメーター
	 */
	@Override
	public Result process(Parameter parameter) {
		// Any other Parameter implementation makes this cast throw ClassCastException before any
		// work is done.
		MenuProcessor.ParameterImpl param = (MenuProcessor.ParameterImpl) parameter;

		// The order in which this key set iterates decides where items sit when the sort finds
		// them equal, because Collections.sort is stable.
		Map<String, ModelInfo> modelMap = repman.getModelMap();

		Set<String> modelIdSet = modelMap.keySet();
		// Maps four fixed category codes to display names read through rman. A model category that
		// exactly matches a code is replaced; any other value is kept as written and may be
		// resolved later through the project aliases in normalizeMenuItem.
		Map<String, String> menuCategoryMap = new HashMap<String, String>();
		menuCategoryMap
				.put("admin", rman.getValue("r.project.menu.admin"));
		menuCategoryMap.put("mastermenu",
				rman.getValue("r.project.menu.mastermenu"));
		menuCategoryMap.put("appmenu",
				rman.getValue("r.project.menu.appmenu"));
		menuCategoryMap.put("common",
				rman.getValue("r.project.menu.common"));

		List<MenuItem> menuItemList = new ArrayList<MenuItem>();
		for (String modelId : modelIdSet) {
			// The id comes from this same map's key set, so the lookup finds an entry for every id
			// visited.
			ModelInfo modelInfo = repman.getModelMap().get(modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();

			// menu type 対象を作る（カテゴリ項目のチェック）
			String category = getMenuValue("model.menu.category", modelId,
					repman);
			// When no category is configured, a model with any non-blank model.isMobile value
			// contributes no menu items at all. Every other model without a category goes under
			// the appmenu display name.
			if (StringUtils.isBlank(category)) {
				// モバイル用のパッケージは対象外
				String isMobile = getValue("model.isMobile", repman,
						modelInfoMap);
				if (StringUtils.isNotBlank(isMobile)) {
					continue;
				}

				category = rman.getValue("r.project.menu.appmenu");
			} else {
				// Only the exact codes admin, mastermenu, appmenu and common are translated here.
				// A value like "admin_sub" stays as written and is split at its underscore in
				// normalizeMenuItem.
				if (menuCategoryMap.containsKey(category)) {
					category = menuCategoryMap.get(category);
				}
			}

			// The category order is the fallback sort order for each item of this model whose own
			// .order setting is blank; see MenuItem.setOrder.
			String category_order = getMenuValue("model.menu.category.order",
					modelId, repman);

			// 一覧取得設定
			String isShowlist = getMenuValue("model.menu.showlist", modelId,
					repman);
			// Each menu type below needs two non-blank values: the per-model switch from the menu
			// map (getMenuValue), and the model's own attribute from its model info map. If either
			// is null or blank, no item of that type is created for this model.
			String isShowlist_action = getValueByKey("action/@showListPage",
					repman, modelInfoMap);
			if (StringUtils.isNotBlank(isShowlist)
					&& StringUtils.isNotBlank(isShowlist_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameSelect",
						repman, modelInfoMap);
				// A non-blank menu name attribute is assigned to category, so the item built next
				// is grouped under that name instead of the model's category.
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				// The type string set next is what normalizeMenuItem uses to pick the default
				// description postfix when no .desc value is configured.
				MenuItem item = new MenuItem(modelId, category);
				item.type = "showlist";
				item.setDescription(getMenuValue(
						"model.menu.showlist.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.showlist.color",
						modelId, repman));
				item.setLabelcolor(getMenuValue("model.menu.showlist.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.showlist.name", modelId,
						repman);
				// Worked cases: item order "5" with category order "20" gives 5; a blank item
				// order with category order "20" gives 20; both blank leaves order at its default
				// 0.
				item.setOrder(category_order, getMenuValue(
						"model.menu.showlist.order", modelId, repman));

				menuItemList.add(item);
			}

			// 登録画面遷移設定
			String isInsert = getMenuValue("model.menu.insert", modelId,
					repman);
			String isInsert_action = getValueByKey("action/@insertPage",
					repman, modelInfoMap);
			// Same pattern as the list entry, gated by the insert switch and the
			// action/@insertPage attribute.
			if (StringUtils.isNotBlank(isInsert)
					&& StringUtils.isNotBlank(isInsert_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameInsert",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "insert";
				item.setDescription(getMenuValue(
						"model.menu.insert.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.insert.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.insert.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.insert.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.insert.order", modelId, repman));

				menuItemList.add(item);
			}

			// 一括更新画面遷移設定
			String isUpdatelist = getMenuValue("model.menu.updatelist", modelId,
					repman);
			String isUpdatelist_action = getValueByKey("action/@updateListPage",
					repman, modelInfoMap);
			// Bulk update entries require both the updatelist switch and the
			// action/@updateListPage attribute.
			if (StringUtils.isNotBlank(isUpdatelist)
					&& StringUtils.isNotBlank(isUpdatelist_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameUpdatelist",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "updatelist";
				item.setDescription(getMenuValue(
						"model.menu.updatelist.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.updatelist.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.updatelist.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.updatelist.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.updatelist.order", modelId, repman));

				menuItemList.add(item);
			}

			// レポート画面遷移設定
			String isReportlist = getMenuValue("model.menu.reportlist", modelId,
					repman);
			String isReportlist_action = getValueByKey("action/@reportListPage",
					repman, modelInfoMap);
			// Report entries require both the reportlist switch and the action/@reportListPage
			// attribute.
			if (StringUtils.isNotBlank(isReportlist)
					&& StringUtils.isNotBlank(isReportlist_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameReportlist",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "reportlist";
				item.setDescription(getMenuValue(
						"model.menu.reportlist.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.reportlist.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.reportlist.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.reportlist.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.reportlist.order", modelId, repman));

				menuItemList.add(item);
			}

			// カレンダー出力設定
			String isCalendarview = getMenuValue("model.menu.calendarview",
					modelId, repman);
			// The calendar condition reads a model/ attribute (calendarOutput) rather than an
			// action/ attribute, while its display name still comes from
			// action/@menuNameCalendarView.
			String isCalendar_action = getValueByKey("model/@calendarOutput",
					repman, modelInfoMap);
			if (StringUtils.isNotBlank(isCalendarview)
					&& StringUtils.isNotBlank(isCalendar_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameCalendarView",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "calendarview";
				item.setDescription(getMenuValue(
						"model.menu.calendarview.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.calendarview.color",
						modelId, repman));
				item.setLabelcolor(getMenuValue("model.menu.calendarview.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.calendarview.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.calendarview.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計１設定
			String isTotalview1 = getMenuValue("model.menu.totalview1", modelId,
					repman);
			// Total views 1 to 10 look their condition up by repository item name through
			// getValue, not by key. Their type strings differ only in the trailing digits, which
			// normalizeMenuItem appends to the default description.
			String isTotalview1_action = getValue("model.action.totalview1.create", repman,
					modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview1)
					&& StringUtils.isNotBlank(isTotalview1_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview", repman,
						modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview1";
				item.setDescription(getMenuValue(
						"model.menu.totalview1.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview1.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview1.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview1.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview1.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計2設定
			String isTotalview2 = getMenuValue("model.menu.totalview2", modelId,
					repman);
			String isTotalview2_action = getValue(
					"model.action.totalview2.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview2)
					&& StringUtils.isNotBlank(isTotalview2_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview2",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview2";
				item.setDescription(getMenuValue(
						"model.menu.totalview2.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview2.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview2.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview2.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview2.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計3設定
			String isTotalview3 = getMenuValue("model.menu.totalview3", modelId,
					repman);
			String isTotalview3_action = getValue(
					"model.action.totalview3.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview3)
					&& StringUtils.isNotBlank(isTotalview3_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview3",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview3";
				item.setDescription(getMenuValue(
						"model.menu.totalview3.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview3.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview3.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview3.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview3.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計4設定
			String isTotalview4 = getMenuValue("model.menu.totalview4", modelId,
					repman);
			String isTotalview4_action = getValue(
					"model.action.totalview4.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview4)
					&& StringUtils.isNotBlank(isTotalview4_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview4",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview4";
				item.setDescription(getMenuValue(
						"model.menu.totalview4.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview4.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview4.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview4.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview4.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計5設定
			String isTotalview5 = getMenuValue("model.menu.totalview5", modelId,
					repman);
			String isTotalview5_action = getValue(
					"model.action.totalview5.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview5)
					&& StringUtils.isNotBlank(isTotalview5_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview5",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview5";
				item.setDescription(getMenuValue(
						"model.menu.totalview5.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview5.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview5.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview5.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview5.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計6設定
			String isTotalview6 = getMenuValue("model.menu.totalview6", modelId,
					repman);
			String isTotalview6_action = getValue(
					"model.action.totalview6.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview6)
					&& StringUtils.isNotBlank(isTotalview6_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview6",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview6";
				item.setDescription(getMenuValue(
						"model.menu.totalview6.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview6.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview6.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview6.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview6.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計7設定
			String isTotalview7 = getMenuValue("model.menu.totalview7", modelId,
					repman);
			String isTotalview7_action = getValue(
					"model.action.totalview7.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview7)
					&& StringUtils.isNotBlank(isTotalview7_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview7",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview7";
				item.setDescription(getMenuValue(
						"model.menu.totalview7.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview7.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview7.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview7.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview7.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計8設定
			String isTotalview8 = getMenuValue("model.menu.totalview8", modelId,
					repman);
			String isTotalview8_action = getValue(
					"model.action.totalview8.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview8)
					&& StringUtils.isNotBlank(isTotalview8_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview8",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview8";
				item.setDescription(getMenuValue(
						"model.menu.totalview8.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview8.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview8.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview8.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview8.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計9設定
			String isTotalview9 = getMenuValue("model.menu.totalview9", modelId,
					repman);
			String isTotalview9_action = getValue(
					"model.action.totalview9.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview9)
					&& StringUtils.isNotBlank(isTotalview9_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview9",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview9";
				item.setDescription(getMenuValue(
						"model.menu.totalview9.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview9.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview9.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview9.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview9.order", modelId, repman));

				menuItemList.add(item);
			}

			// 集計10設定
			String isTotalview10 = getMenuValue("model.menu.totalview10", modelId,
					repman);
			String isTotalview10_action = getValue(
					"model.action.totalview10.create", repman, modelInfoMap);
			if (StringUtils.isNotBlank(isTotalview10)
					&& StringUtils.isNotBlank(isTotalview10_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameTotalview10",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "totalview10";
				item.setDescription(getMenuValue(
						"model.menu.totalview10.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.totalview10.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.totalview10.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.totalview10.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.totalview10.order", modelId, repman));

				menuItemList.add(item);
			}

			// ダウンロード設定
			String isDownload = getMenuValue("model.menu.download", modelId,
					repman);
			// Download and upload update are gated by model/ attributes (csvOutput and
			// uploadupdateOutput) instead of action/ attributes.
			String isDownload_action = getValueByKey("model/@csvOutput", repman,
					modelInfoMap);
			if (StringUtils.isNotBlank(isDownload)
					&& StringUtils.isNotBlank(isDownload_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameDownload",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "download";
				item.setDescription(getMenuValue(
						"model.menu.download.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.download.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.download.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.download.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.download.order", modelId, repman));

				menuItemList.add(item);
			}

			// アップロード更新設定
			String isUploadupdate = getMenuValue("model.menu.uploadupdate", modelId,
					repman);
			String isUploadupdate_action = getValueByKey("model/@uploadupdateOutput", repman,
					modelInfoMap);
			if (StringUtils.isNotBlank(isUploadupdate)
					&& StringUtils.isNotBlank(isUploadupdate_action)) {

				// 表示メニュー名称
				String menu_name = getValueByKey("action/@menuNameUploadupdate",
						repman, modelInfoMap);
				if (StringUtils.isNotBlank(menu_name)) {
					category = menu_name;
				}

				MenuItem item = new MenuItem(modelId, category);
				item.type = "uploadupdate";
				item.setDescription(getMenuValue(
						"model.menu.uploadupdate.desc", modelId, repman));
				item.setColor(getMenuValue("model.menu.uploadupdate.color", modelId,
						repman));
				item.setLabelcolor(getMenuValue("model.menu.uploadupdate.labelcolor",
						modelId, repman));
				item.name = getMenuValue("model.menu.uploadupdate.name", modelId,
						repman);
				item.setOrder(category_order, getMenuValue(
						"model.menu.uploadupdate.order", modelId, repman));

				menuItemList.add(item);
			}
		}

		// kubunAliasMap maps a category code, the text after "@", to its display name. kubunMap
		// maps that display name to its order. systemMenuMap collects the system menu keys by
		// their base id.
		Map<String, Integer> kubunMap = new HashMap<String, Integer>();
		Map<String, String> kubunAliasMap = new HashMap<String, String>();
		Map<String, MenuItem> systemMenuMap = new HashMap<String, MenuItem>();
		Map<String, String> projectMap = repman.getProjectMap();
		// Project keys are visited in the map's own iteration order. Category keys and system menu
		// keys are told apart by whether "@" follows the menu prefix.
		for (Map.Entry<String, String> e : projectMap.entrySet()) {
			String key = e.getKey();
			String value = e.getValue();
			// project/environment/menu/@<カテゴリ>=カテゴリ名, @<カテゴリ>_2=カテゴリ順
			// project/environment/menu/<メニュー>=説明, _2=カテゴリ, _3=並び順, _4=背景色, _5=ラベル色
			if (key.startsWith("project/environment/menu/@")) {
				// Example: "@sys"="System" and "@sys_2"="10" give the alias sys to System, and an
				// order entry for System from StringUtil.intValue("10").
				String c_key = key.substring("project/environment/menu/@"
						.length());
				// An order key is read together with its base key, so it is skipped when met on
				// its own; this keeps "sys_2" from being stored as a category of its own.
				if (!c_key.endsWith("_2")) {
					// カテゴリとカテゴリ順を保存する
					String name = projectMap.get(key);
					// When no matching _2 key exists, this get returns null, and null is what
					// StringUtil.intValue receives.
					String order = projectMap.get(key + "_2");
					kubunAliasMap.put(c_key, name);
					kubunMap.put(name, StringUtil.intValue(order));
				}
			} else if (key.startsWith("project/environment/menu/")) {
				String c_key = key.substring("project/environment/menu/".length());
				if (c_key.startsWith("@")) {
					// skip category
					continue;
				}

				// addMenuItem
				String id = normalizeKey(c_key);
				MenuItem item = systemMenuMap.get(id);
				// A new system item has a null modelId and a null type, so normalizeMenuItem never
				// gives it a default description. Its desc starts as the value of whichever of its
				// keys is met first.
				if (item == null) {
					item = new MenuItem(null, null);
					item.desc = value;
					systemMenuMap.put(id, item);
				}

				// Only keys ending in _2 to _5 set one field each. Every other key is the base
				// entry: it sets name to the id and replaces the description through
				// setDescription, which strips "<br/>".
				if (c_key.endsWith("_2")) {
					item.category = value;
				} else if (c_key.endsWith("_3")) {
					// The _3 value sets the order directly; unlike model items, there is no
					// category-order fallback.
					item.order = StringUtil.intValue(value);
				} else if (c_key.endsWith("_4")) { // color
					item.setColor(value);
				} else if (c_key.endsWith("_5")) { // labelcolor
					item.setLabelcolor(value);
				} else {
					item.name = id;
					item.setDescription(value);
				}
			}
		}
		// System items are appended after all model items and go through the same normalization
		// and sort.
		menuItemList.addAll(systemMenuMap.values());

		// Normalization has to run before sorting because it rewrites category, which compareTo
		// uses to break ties in order.
		for (MenuItem item : menuItemList) {
			normalizeMenuItem(item, kubunMap, kubunAliasMap, repman);
		}

		// The sort is stable, so items with equal order and equal or null categories keep their
		// insertion order: model items first, then system items.
		Collections.sort(menuItemList);

		// The result carries the caller's parameter object together with the sorted list.
		return new ResultImpl(param, menuItemList);
	}

	/**
	 * Resolves category codes through kubunAliasMap, gives blank model items a default description
	 * made of the model name plus a per-type postfix message, and converts both colors to menu
	 * color names. An item with a null category returns at once, so its colors are not converted
	 * either.
	 */
	private void normalizeMenuItem(MenuItem item,
			Map<String, Integer> kubunMap, Map<String, String> kubunAliasMap,
			RepositoryManager repman) {
		String category = item.category;
		if (category == null) {
			return;
		}
		// category codeの正規化
		int ptr = category.indexOf("_");
		// The split is at the first underscore, and only when it is not the first character. With
		// the alias sys to System, "sys_report" becomes "System>report"; "a_b_c" is looked up by
		// prefix "a" with postfix "b_c". An unknown prefix leaves the category unchanged.
		if (ptr > 0) {
			String prefix = category.substring(0, ptr);
			String postfix = category.substring(ptr + 1);
			if (kubunAliasMap.containsKey(prefix)) {
				String value = kubunAliasMap.get(prefix);
				item.category = value + ">" + postfix;
			}
		} else {
			// A code with no underscore, or with one only at index 0, is looked up whole; with the
			// alias above, "sys" becomes "System" and an unknown code stays as written.
			if (kubunAliasMap.containsKey(category)) {
				String value = kubunAliasMap.get(category);
				item.category = value;
			}
		}

		// category name, descriptionの正規化
		Map<String, String> projectMap = repman.getProjectMap();
		// Only model items, whose modelId is non-blank, get default descriptions. Their modelId
		// came from the model map's keys, so the lookup below finds an entry.
		if (StringUtils.isNotBlank(item.modelId)) {
			ModelInfo modelInfo = repman.getModelMap().get(
					item.modelId);
			Map<String, String> modelInfoMap = modelInfo.getModelInfoMap();
			String modelName = modelInfoMap.get("model/@description");
			// The model id is used only when the description attribute is absent; an empty
			// attribute value is kept as the model name.
			if (modelName == null) {
				modelName = item.modelId;
			}
			// A description configured through .desc takes precedence; the default below is built
			// only when desc is null, empty or whitespace.
			if (StringUtils.isBlank(item.desc)) {

				if ("showlist".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.showlist.postfix");

				} else if (item.type != null && item.type.startsWith("totalview")) {
					// All total views share one postfix message and append the digits that follow
					// "totalview". Type "totalview10" with model name "Order" and postfix "-T"
					// gives "Order-T10".
					item.desc = modelName
							+ projectMap.get("project/message/@menu.totalview.postfix");
					String postfix = item.type.substring("totalview".length());
					item.desc += postfix;
				} else if ("insert".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.insert.postfix");
				} else if ("download".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.download.postfix");
				} else if ("calendarview".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.calendarview.postfix");
				} else if ("reportlist".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.reportlist.postfix");
				} else if ("updatelist".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.updatelist.postfix");
				} else if ("uploadupdate".equals(item.type)) {
					item.desc = modelName
							+ projectMap.get("project/message/@menu.uploadupdate.postfix");
				}

			}
		}

		// Both colors go through getMenuColor: a null or empty color becomes "lightgreen", and an
		// html code from the table becomes its menu color name.
		item.color = getMenuColor(item.color);
		item.labelcolor = getMenuColor(item.labelcolor);
	}

	/**
	 * Removes one two-character suffix from _2 to _5: "help_4" gives "help", while "help_6" and
	 * "help" are returned unchanged.
	 */
	private String normalizeKey(String key) {
		if (key.endsWith("_2") || key.endsWith("_3") || key.endsWith("_4")
				|| key.endsWith("_5")) {
			return key.substring(0, key.length() - 2);
		} else {
			return key;
		}
	}
	/**
	 * 色の変換表 (html color, menu color)
	 */
	private static String[][] htmlColorConvert = {
			// --- color list
			// 0
			{ "#993300", "brown" }, // Brown
			{ "#333300", "brown" }, // Olive Green
			{ "#003300", "brown" }, // Dark Green
			{ "#003366", "blue" }, // Dark Teal
			{ "#000080", "blue" }, // Indigo
			{ "#333399", "blue" }, // Blue-gray
			{ "#333333", "blue" }, // gray-80%
			{ "#800000", "brown" }, // Dark Red
			// 8
			{ "#FF6600", "orange" }, // Orange
			{ "#808000", "green" }, // Dark Yellow
			{ "#008000", "green" }, // Green
			{ "#008080", "blue" }, // Teal
			{ "#0000FF", "blue" }, // Blue
			{ "#666699", "gray" }, // Blue-gray
			{ "#808080", "gray" }, // gray-50%
			{ "#FF0000", "red" }, // Red
			// 16
			{ "#FF9900", "orange" }, // Light Orange
			{ "#99CC00", "lightgreen" }, // Lime
			{ "#339966", "green" }, // Sea Green
			{ "#33CCCC", "lightblue" }, // Aqua
			{ "#3366FF", "blue" }, // Light Blue
			{ "#800080", "purple" }, // Violet
			{ "#969696", "gray" }, // gray-40%
			{ "#FF00FF", "pink" }, // Pink

			// 24
			{ "#FFCC00", "orange" }, // Gold
			{ "#FFFF00", "yellow" }, // Yellow
			{ "#00FF00", "lightgreen" }, // Bright Green
			{ "#00FFFF", "lightblue" }, // Turquoise
			{ "#00CCFF", "lightblue" }, // Skyblue
			{ "#993366", "plum" }, // Plum
			{ "#C0C0C0", "gray" }, // gray-25%
			{ "#FF99CC", "pink" }, // Rose
			// 32
			{ "#FFCC99", "pink" }, // Tan
			{ "#FFFF99", "yellow" }, // Light Yellow
			{ "#CCFFCC", "lightgreen" }, // Light Green
			{ "#CCFFFF", "lightblue" }, // Light Turquoise
			{ "#99CCFF", "lightblue" }, // Pale Blue
			{ "#CC99FF", "plum" }, // Lavender
			{ "#FFCCFF", "orange" },

	};

	/** html color to menu color */
	private static Map<String, String> colorMap;

	/** color names */
	private static Set<String> colorNameSet;

	static {
		// Built once when the class loads. Keys are the exact uppercase strings in the table, so
		// lookups are case-sensitive: "#FF0000" is found but "#ff0000" is not.
		colorMap = new HashMap<String, String>();
		for (String[] ss : htmlColorConvert) {
			colorMap.put(ss[0], ss[1]);
		}

		// Holds the distinct menu color names from the table's second column; repeated names such
		// as "brown" are stored once.
		colorNameSet = new HashSet<String>();
		for (String[] ss : htmlColorConvert) {
			colorNameSet.add(ss[1]);
		}
	}

	/**
	 * There are three outcomes. A known html code gives its menu name ("#FF0000" gives "red").
	 * Null or "" gives "lightgreen". Anything else is returned unchanged, including a menu name
	 * like "blue", a lowercase code, or whitespace, which StringUtils.isEmpty does not treat as
	 * empty.
	 */
	private static String getMenuColor(String rgb) {
		String ret = colorMap.get(rgb);
		if (ret == null) {
			if (StringUtils.isEmpty(rgb)) {
				ret = "lightgreen";
			} else {
				ret = rgb;
			}
		}
		return ret;
	}

	/**
	 * Two-step lookup: find the repository item by name, then read the menu map at "id/" plus its
	 * first key. With id "order" and first key "showlist", the menu map entry "order/showlist" is
	 * read. A missing item or an empty key array gives null, which callers treat as blank.
	 */
	private String getMenuValue(String rkey, String id, RepositoryManager repman) {
		RepositoryItem r = repman.getRepositoryItemByName(rkey);
		if (r == null) {
			return null;
		}
		RepositoryKey[] rkeys = r.getRepositoryKey();
		if (rkeys == null || rkeys.length == 0) {
			return null;
		}
		// Only the first RepositoryKey is used; any further keys on the item are ignored.
		return repman.getMenuMap().get(id + "/" + rkeys[0].getKey());
	}

	/**
	 * Resolves the item like getMenuValue does, but reads the model info map directly by the first
	 * key, with no id prefix, because the map already belongs to one model.
	 */
	private String getValue(String rkey, RepositoryManager repman,
			Map<String, String> modelInfoMap) {
		RepositoryItem r = repman.getRepositoryItemByName(rkey);
		if (r == null) {
			return null;
		}
		RepositoryKey[] rkeys = r.getRepositoryKey();
		if (rkeys == null || rkeys.length == 0) {
			return null;
		}
		return modelInfoMap.get(rkeys[0].getKey());
	}

	/**
	 * Keyを直接指定して値を取得するMethod
	 */
	private String getValueByKey(String rkey, RepositoryManager repman,
			Map<String, String> modelInfoMap) {
		// Differs from getValue only in finding the repository item by key, such as
		// "action/@insertPage", rather than by name; the value is still read by that item's first
		// key.
		RepositoryItem r = repman.getRepositoryItemByKey(rkey);
		if (r == null) {
			return null;
		}
		RepositoryKey[] rkeys = r.getRepositoryKey();
		if (rkeys == null || rkeys.length == 0) {
			return null;
		}
		return modelInfoMap.get(rkeys[0].getKey());
	}

	/**
	 * A menu entry for either a model screen, with modelId and type set, or a system entry from
	 * project settings, where both are null. It implements raw Comparable, so compareTo receives
	 * Object and checks the type itself.
	 */
	public static class MenuItem implements Comparable {
		/** メニューの並べ順 */
		public int order;
		/** メニュー種別 */
		public String type;
		/** モデル */
		public String modelId;
		/** カテゴリ */
		public String category;
		/** メニュー名称 */
		public String desc;
		/** 背景色 */
		public String color;
		/** ラベル色 */
		public String labelcolor;
		/** メイン名称 */
		public String name;

		/**
		 * Every other field starts as null and order starts as 0 until process or a setter fills
		 * it.
		 */
		public MenuItem(String modelId, String category) {
			this.modelId = modelId;
			this.category = category;
		}

		/**
		 * A null argument leaves the current desc in place, which is how a system item keeps its
		 * initial value. replaceAll removes every literal "<br/>", since that pattern has no regex
		 * special characters.
		 */
		public void setDescription(String desc) {
			if (desc != null) {
				this.desc = desc.replaceAll("<br/>", "");
			}
		}

		/**
		 * Stores the raw value; normalizeMenuItem later converts it with getMenuColor.
		 */
		public void setColor(String color) {
			this.color = color;
		}

		public void setLabelcolor(String color) {
			this.labelcolor = color;
		}

		/**
		 * The item-level order string takes precedence over the category order. When both are
		 * blank, the current order is kept, which is 0 for a new item.
		 */
		public void setOrder(String category_order, String order_str) {
			if (StringUtils.isBlank(order_str)) {
				if (StringUtils.isNotBlank(category_order)) {
					this.order = StringUtil.intValue(category_order);
				}
			} else {
				this.order = StringUtil.intValue(order_str);
			}
		}

		@Override
		public String toString() {
			// Space-separated fields in a fixed order; null fields print as "null" through
			// StringBuilder.append.
			StringBuilder sb = new StringBuilder();
			sb.append(modelId);
			sb.append(" ");
			sb.append(category);
			sb.append(" ");
			sb.append(type);
			sb.append(" ");
			sb.append(desc);
			sb.append(" ");
			sb.append(color);
			sb.append(" ");
			sb.append(labelcolor);
			sb.append(" ");
			sb.append(name);
			sb.append(" ");
			sb.append(order);
			return sb.toString();
		}

        /**
         * 並べ順で比較し、同じ場合はカテゴリで比較します。
         * MenuItem以外、またはカテゴリがnullの場合は0を返します。
         *
         * @param o 比較対象
         * @return 比較結果
         */
		@Override
		public int compareTo(Object o) {
	        if (!(o instanceof MenuItem)) {
	            return 0;
	        }
	        MenuItem m = (MenuItem)o;

			// The smaller order sorts first: order 3 against 10 gives -7. Only an exact tie falls
			// through to the category comparison.
			int c = this.order - m.order;
			if (c != 0) return c;
			// Categories compare by String natural order, which is case-sensitive. When either
			// category is null the items rank equal, so the stable sort keeps their list order.
			if (this.category != null && m.category != null) {
				return this.category.compareTo(m.category);
			} else {
				return 0;
			}
		}
	}

}
