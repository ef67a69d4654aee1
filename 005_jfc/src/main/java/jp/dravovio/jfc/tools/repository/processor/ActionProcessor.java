/*
 * Collects the screen-transition action settings of one model into a separate map for each
 * category, for a report. process reads the model's flat key/value map once. For each category
 * that classifySet selects, it creates a LinkedHashMap on the result and lets process0 fill it
 * from that category's repository item table. An empty classifySet selects every category, and a
 * category that is not selected leaves its result field null, so consumers must check for null.
 * The total category fills ten maps from ten separate item tables.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Action_Calendar;
import jp.dravovio.jfc.tools.repository.Repository_Action_Customize;
import jp.dravovio.jfc.tools.repository.Repository_Action_Download;
import jp.dravovio.jfc.tools.repository.Repository_Action_Filename;
import jp.dravovio.jfc.tools.repository.Repository_Action_Html;
import jp.dravovio.jfc.tools.repository.Repository_Action_Insert;
import jp.dravovio.jfc.tools.repository.Repository_Action_Map;
import jp.dravovio.jfc.tools.repository.Repository_Action_Menu;
import jp.dravovio.jfc.tools.repository.Repository_Action_Mobile;
import jp.dravovio.jfc.tools.repository.Repository_Action_Printlayout;
import jp.dravovio.jfc.tools.repository.Repository_Action_Rdb;
import jp.dravovio.jfc.tools.repository.Repository_Action_Relational;
import jp.dravovio.jfc.tools.repository.Repository_Action_ReportList;
import jp.dravovio.jfc.tools.repository.Repository_Action_Show;
import jp.dravovio.jfc.tools.repository.Repository_Action_ShowList;
import jp.dravovio.jfc.tools.repository.Repository_Action_Style;
import jp.dravovio.jfc.tools.repository.Repository_Action_Total;
import jp.dravovio.jfc.tools.repository.Repository_Action_Update;
import jp.dravovio.jfc.tools.repository.Repository_Action_UpdateList;
import jp.dravovio.jfc.tools.repository.Repository_Action_Upload;
import jp.dravovio.jfc.tools.repository.Repository_Action_Wizard;
import jp.dravovio.jfc.tools.repository.Repository_Action_Workflow;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

/**
 * 画面遷移モデル情報の処理実装クラスです。
 * <p>
 */
public class ActionProcessor extends BaseRepositoryProcessor {
	/**
	 * コンストラクタです。
	 */
	public ActionProcessor() {}




	/**
	 * 画面遷移モデル情報のパラメータ実装クラスです。
	 * <p>
	 */
	public class ParameterImpl implements Parameter {
		/** 対象モデル名 */
		public String target;
		/** ModelInfoオブジェクト */
		public ModelInfo modelInfo;
		/** 処理対象分類 */
		public Set<String> classifySet;
		/**
		 * 初期化します。
		 * @param target        対象モデル名
		 * @param modelInfo     ModelInfoオブジェクト
		 * @param classifySet   処理対象分類
		 */
		public ParameterImpl(String target, ModelInfo modelInfo, Set<String> classifySet) {
			// classifySet is stored as given; process calls size and contains on it, so it must
			// not be null.
			this.target      = target;
			this.modelInfo   = modelInfo;
			this.classifySet = classifySet;
		}
	}
	/**
	 * パラメータオブジェクトを作成します。
	 * @param target        対象モデル名
	 * @param modelInfo     ModelInfoオブジェクト
	 * @param classifySet   処理対象分類
	 * @return パラメータオブジェクト
	 */
	public Parameter createParameter(String target, ModelInfo modelInfo, Set<String> classifySet) {
		// Returns the inner ParameterImpl, the only Parameter type that process accepts; the set
		// passed here decides which result maps are built.
		return new ParameterImpl(target, modelInfo, classifySet);
	}




	/**
	 * 画面遷移モデル情報の処理結果実装クラスです。
	 * <p>
	 */
	public class ResultImpl implements Result {
		/** カレンダーアクションのマップ */
		public Map<String, String> rmap_calendar;
		/** カスタムアクションのマップ */
		public Map<String, String> rmap_customize;
		/** ダウンロードアクションのマップ */
		public Map<String, String> rmap_download;
		/** 出力ファイル自動代入アクションのマップ */
		public Map<String, String> rmap_filename;
		/** HTMLアクションのマップ */
		public Map<String, String> rmap_html;
		/** 登録アクションのマップ */
		public Map<String, String> rmap_insert;
		/** 地図アクションのマップ */
		public Map<String, String> rmap_map;
		/** メニューアクションのマップ */
		public Map<String, String> rmap_menu;
		/** ポータブルアクションのマップ */
		public Map<String, String> rmap_mobile;
		/** 印刷出力アクションのマップ */
		public Map<String, String> rmap_printlayout;
		/** RDBアクションのマップ */
		public Map<String, String> rmap_rdb;
		/** 関連登録アクションのマップ */
		public Map<String, String> rmap_relational;
		/** 帳票アクションのマップ */
		public Map<String, String> rmap_reportlist;
		/** 詳細表示アクションのマップ */
		public Map<String, String> rmap_show;
		/** 一覧表示アクションのマップ */
		public Map<String, String> rmap_showlist;
		/** デザインアクションのマップ */
		public Map<String, String> rmap_style;
		/** 集計アクションのマップ */
		public Map<String, String> rmap_total;
		/**
		 * rmap_total2 to rmap_total10 correspond to Repository_Action_Total.ritems2 to ritems10
		 * and are built only in the same branch that builds rmap_total.
		 */
		public Map<String, String> rmap_total2;
		public Map<String, String> rmap_total3;
		public Map<String, String> rmap_total4;
		public Map<String, String> rmap_total5;
		public Map<String, String> rmap_total6;
		public Map<String, String> rmap_total7;
		public Map<String, String> rmap_total8;
		public Map<String, String> rmap_total9;
		public Map<String, String> rmap_total10;
		/** 更新アクションのマップ */
		public Map<String, String> rmap_update;
		/** 更新一覧アクションのマップ */
		public Map<String, String> rmap_updatelist;
		/** アップロードアクションのマップ */
		public Map<String, String> rmap_upload;
		/** ウィザードアクションのマップ */
		public Map<String, String> rmap_wizard;
		/** ワークフローアクションのマップ */
		public Map<String, String> rmap_workflow;
		/** コンストラクタです。 */
		public ResultImpl() {}
	}
	/**
	 * 画面遷移モデル情報のレポートを取得します。
	 * @param parameter パラメータオブジェクト
	 * @return 処理結果オブジェクト
	 */
	@Override
	public Result process(Parameter parameter) {
		// Throws ClassCastException for any Parameter not created by this instance's
		// createParameter.
		ParameterImpl param   = (ParameterImpl)parameter;
		ResultImpl    result  = new ResultImpl();
		// 画面遷移モデル情報のマップ
		Map<String, String> modelInfoMap = param.modelInfo.getModelInfoMap();

		// カレンダーアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("calendar")) {
			// The map must exist before process0 runs, because process0 writes into the map it
			// receives and returns at once when it receives null.
			result.rmap_calendar = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_calendar, Repository_Action_Calendar.ritems);
		}
		// カスタムアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("customize")) {
			result.rmap_customize = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_customize, Repository_Action_Customize.ritems);
		}
		// ダウンロードアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("download")) {
			result.rmap_download = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_download, Repository_Action_Download.ritems);
		}

		// 出力ファイル自動代入アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("filename")) {
			// The set must contain the exact lowercase literal, here "filename", for this branch
			// to run; the Japanese comment above a block is not what is matched.
			result.rmap_filename = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_filename, Repository_Action_Filename.ritems);
		}

		// HTMLアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("html")) {
			result.rmap_html = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_html, Repository_Action_Html.ritems);
		}

		// 登録アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("insert")) {
			result.rmap_insert = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_insert, Repository_Action_Insert.ritems);
		}

		// 地図アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("map")) {
			// The key "map" selects the map-action category and has nothing to do with the Map
			// type of the result fields.
			result.rmap_map = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_map, Repository_Action_Map.ritems);
		}

		// メニューアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("menu")) {
			result.rmap_menu = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_menu, Repository_Action_Menu.ritems);
		}

		// ポータブルアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("mobile")) {
			result.rmap_mobile = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_mobile, Repository_Action_Mobile.ritems);
		}

		// 印刷出力アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("printlayout")) {
			// Like every other branch, this one builds exactly one result field, so with a filter
			// the result holds only the requested categories.
			result.rmap_printlayout = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_printlayout, Repository_Action_Printlayout.ritems);
		}

		// RDBアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("rdb")) {
			result.rmap_rdb = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_rdb, Repository_Action_Rdb.ritems);
		}

		// 関連登録アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("relational")) {
			result.rmap_relational = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_relational, Repository_Action_Relational.ritems);
		}

		// 帳票アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("reportlist")) {
			result.rmap_reportlist = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_reportlist, Repository_Action_ReportList.ritems);
		}

		// 詳細表示アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("show")) {
			result.rmap_show = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_show, Repository_Action_Show.ritems);
		}

		// 一覧表示アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("showlist")) {
			result.rmap_showlist = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_showlist, Repository_Action_ShowList.ritems);
		}

		// デザインアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("style")) {
			result.rmap_style = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_style, Repository_Action_Style.ritems);
		}

		// 集計アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("total")) {
			// Selecting "total" builds all ten total maps. Each one reads the same modelInfoMap
			// but uses its own item table.
			result.rmap_total = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total, Repository_Action_Total.ritems);
			// Each total table gets its own LinkedHashMap, so equal titles in different tables
			// don't overwrite each other.
			result.rmap_total2 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total2, Repository_Action_Total.ritems2);
			result.rmap_total3 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total3, Repository_Action_Total.ritems3);
			result.rmap_total4 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total4, Repository_Action_Total.ritems4);
			result.rmap_total5 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total5, Repository_Action_Total.ritems5);
			result.rmap_total6 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total6, Repository_Action_Total.ritems6);
			result.rmap_total7 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total7, Repository_Action_Total.ritems7);
			result.rmap_total8 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total8, Repository_Action_Total.ritems8);
			result.rmap_total9 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total9, Repository_Action_Total.ritems9);
			result.rmap_total10 = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_total10, Repository_Action_Total.ritems10);
		}

		// 更新アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("update")) {
			// "update" and "updatelist" are separate set entries; contains matches whole strings,
			// so one never selects the other.
			result.rmap_update = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_update, Repository_Action_Update.ritems);
		}

		// 更新一覧アクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("updatelist")) {
			result.rmap_updatelist = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_updatelist, Repository_Action_UpdateList.ritems);
		}

		// アップロードアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("upload")) {
			result.rmap_upload = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_upload, Repository_Action_Upload.ritems);
		}

		// ウィザードアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("wizard")) {
			result.rmap_wizard = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_wizard, Repository_Action_Wizard.ritems);
		}

		// ワークフローアクション
		if (param.classifySet.size() == 0 || param.classifySet.contains("workflow")) {
			result.rmap_workflow = new LinkedHashMap<>();
			process0(modelInfoMap, result.rmap_workflow, Repository_Action_Workflow.ritems);
		}
		// Unselected categories remain null, and each filled map holds only non-blank values, in
		// item-table order.
		return result;
	}




	/**
	 * 画面遷移モデル情報の各項目のマップを取得します。
	 * @param modelInfoMap  ModelInfo#getModelInfoMap() の戻り値
	 * @param rmap          マップ
	 * @param ritems        項目情報
	 */
	private void process0(
		Map<String, String> modelInfoMap,
		Map<String, String> rmap,
		RepositoryItem[]    ritems) {
		// Returns without changing anything when no target map is given; every caller in process
		// creates the map before calling.
		if (rmap == null) return;
		// Items and their keys are visited in table order, and rmap is a LinkedHashMap, so the
		// report order follows the table order.
		for (RepositoryItem ritem : ritems) {
			for (RepositoryKey rkey : ritem.getRepositoryKey()) {
				String value = modelInfoMap.get(rkey.getKey());
				// A missing or blank value becomes an empty string, which the isNotBlank check
				// below then drops, so blank settings never reach rmap.
				if (StringUtils.isBlank(value)) value = "";
				// Title and subtitle are looked up from the item's resources through rman.
				String title    = ritem.getTitle(rman);
				String subtitle = ritem.getSubtitle(rman);
				// A non-blank subtitle is prefixed to the title: subtitle "Menu" and title "Label"
				// give the key "Menu - Label", so items with equal titles but different subtitles
				// stay apart.
				if (StringUtils.isNotBlank(subtitle)) {
					title = subtitle + " - " + title;
				}
				if (StringUtils.isNotBlank(value)) {
					// If two keys produce the same title, the later value replaces the earlier one
					// but keeps the earlier insertion position.
					rmap.put(title, value);
				}
			}
		}
	}
}
