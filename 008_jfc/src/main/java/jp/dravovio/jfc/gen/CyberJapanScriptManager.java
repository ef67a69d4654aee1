/*
 * Produces page scripts for map display by filling JavaScript templates under template/cjmap. One
 * shared instance is created through getInstance, and only when JFCAppGenerator reports the Google
 * Maps license. That instance holds a GoogleMapScriptManager whose key decides whether the shared
 * cjmap.js include is emitted. getScript picks a template method from the presentation's action
 * type, and each method presets its placeholders to "__unknown" and then replaces those named by
 * the presentation's displaymap items.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class CyberJapanScriptManager
		implements ISourceVariable, IGeneratorFactory {
	//------------------------------------------------------
	// instance変数
	//------------------------------------------------------
	private static CyberJapanScriptManager _instance = null;
	/** 継承して利用する為の二重ラッパー用 */
	private static GoogleMapScriptManager _gmsm = null;
	
	//------------------------------------------------------
	// 共有定数
	//------------------------------------------------------
	private static final String TEMPLATE_DIR_NAME = "template" + File.separator + "cjmap" + File.separator;
	
	protected static ResourceManager rman;
	protected static Logger logger = LogManager.getLogger(CyberJapanScriptManager.class);
	
	/** ライセンスエラーメッセージを既に出力したかどうか */
	private static boolean isOutputLicenseErrorMessage = false;
	
	//------------------------------------------------------
	// コンストラクタ
	//------------------------------------------------------
	/**
	 * コンストラクタ 同じインスタンスを持ち回る為、プライベート宣言とする
	 */
	private CyberJapanScriptManager(Project project) throws InstantiationException {
		// rman is static and reassigned on every constructor call; it must be set before the
		// license message is looked up.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		
		// ライセンス条件分岐.
		if (!JFCAppGenerator.getIsGoogleMaps()) {
			// The flag is static, so the license error is logged once even though every failed
			// getInstance call runs the constructor and throws again.
			if (!isOutputLicenseErrorMessage) {
				logger.error(rman.getValue("gen.limit.googlemaps"));
				isOutputLicenseErrorMessage = true;
			}
			throw new InstantiationException("license error");
		}
		
		// _gmsm is set only after the license check passes, so getReadyScript and getScript rely
		// on getInstance having returned non-null.
		_gmsm = GoogleMapScriptManager.getInstance(project);
	}
	
	/**
	 * インスタンス取得
	 */
	public static CyberJapanScriptManager getInstance(Project project) {
		// A failed construction leaves _instance null, so this returns null and the next call
		// tries the constructor again; callers must test the result.
		if (_instance == null) {
			try {
				_instance = new CyberJapanScriptManager(project);
			} catch (InstantiationException e) {
				_instance = null;
			}
		}
		return _instance;
	}
	
	//------------------------------------------------------
	// パターンによる分岐
	//------------------------------------------------------
	/**
	 * 共通の読み込みスクリプトを取得します
	 * 
	 * @return 読み込みスクリプト文字列
	 */
	public String getReadyScript() {
		// APIキーが未設定なら動的生成しない
		if (_gmsm.getGooglemapKey() == null || _gmsm.getGooglemapKey().length() == 0) {
			// A null or empty key suppresses the include tag entirely.
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script src=\"system/cjmap.js\" type=\"text/javascript\"></script>");
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * パターンによる分岐となるメソッド
	 * 
	 * @param presentation
	 * @param project
	 * @return
	 */
	public String getScript(Presentation presentation, Project project) {
		if (presentation == null)
			return "";
		
		StringBuilder sb = new StringBuilder();
		// The include from getReadyScript is prepended for every non-null presentation, whatever
		// the action type.
		sb.append(getReadyScript());
		
		Action action = AppSchemaUtil.getAction(project, presentation);
		String act_type = action.getType();
		
		// Update and copy share the insert template, and download reuses the condition-side
		// showlist template.
		if ("show".equals(act_type)) {
			// 詳細
			sb.append(getScript_show(presentation, project));
		} else if ("showList".equals(act_type)) {
			// 一覧
			String filename = presentation.getFilename();
			// A list presentation with no filename gets the showlist template built on the
			// condition model, while one with a filename gets showlist2, built on the list
			// presentation model.
			if (filename == null || filename.length() == 0) {
				sb.append(getScript_showlist(presentation, project));
			} else {
				sb.append(getScript_showlist2(presentation, project));
			}
		} else if ("insert".equals(act_type)) {
			// 登録
			sb.append(getScript_insert(presentation, project));
		} else if ("update".equals(act_type)) {
			// 更新
			sb.append(getScript_insert(presentation, project));
		} else if ("copy".equals(act_type)) {
			// コピー・新規登録
			sb.append(getScript_insert(presentation, project));
		} else if ("download".equals(act_type)) {
			// ダウンロード
			sb.append(getScript_showlist(presentation, project));
		} else {
			// An unknown type only logs a warning, leaving just the include in the result.
			logger.warn("** unknown type:" + act_type);
		}
		
		return sb.toString();
	}
	
	//------------------------------------------------------
	// 各スクリプト生成処理
	//------------------------------------------------------
	/**
	 * 詳細用スクリプトを取得します
	 * 
	 * @param presentation
	 * @param project
	 */
	protected String getScript_show(Presentation presentation, Project project) {
		// An unreadable template or a missing presentation model yields an empty string rather
		// than a partial script.
		String filename = TEMPLATE_DIR_NAME + "show.js";
		FileTemplateManager tplman = new FileTemplateManager(filename);
		if (!tplman.isValid())
			return "";
		
		Model pmodel = AppSchemaUtil.getModel(project, presentation);
		if (pmodel == null)
			return "";
		
		// Every placeholder is preset, so keys without a matching item render as "__unknown". Only
		// items whose name is already a key are replaced: an item named latitude overrides the
		// latitude value with the form name built against pmodel with index "1", while an item
		// with any other name is ignored.
		tplman.setContent("label", createInitialValue());
		tplman.setContent("address", createInitialValue());
		tplman.setContent("latitude", createInitialValue());
		tplman.setContent("longitude", createInitialValue());
		tplman.setContent("mbr", createInitialValue());
		tplman.setContent("radius", createInitialValue());
		tplman.setContent("scale", createInitialValue());
		tplman.setContent("imageurl", createInitialValue());
		
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		Item[] items = displaymap.getItem();
		for (Item item : items) {
			// 指定の項目があれば、置き換え
			Map contentsMap = tplman.getContentMap();
			if (contentsMap.containsKey(item.getName())) {
				String elm_id = "" + AppSchemaUtil
						.createNameAttribute(project, item.getContent(), pmodel, true, "1");
				tplman.setContent(item.getName(), elm_id);
			}
		}
		
		return tplman.getResult();
	}
	
	/**
	 * 一覧用スクリプトを取得します
	 * 
	 * @param presentation
	 * @param project
	 */
	protected String getScript_showlist(Presentation presentation, Project project) {
		String filename = TEMPLATE_DIR_NAME + "showlist.js";
		FileTemplateManager tplman = new FileTemplateManager(filename);
		if (!tplman.isValid())
			return "";
		
		Action action = AppSchemaUtil.getAction(project, presentation);
		// Names here are built against the action's condition presentation model, so the *_cond1
		// and *_cond2 keys address fields of the search form.
		Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
		if (cpmodel == null)
			return "";
		
		tplman.setContent("address", createInitialValue());
		tplman.setContent("latitude_cond1", createInitialValue());
		tplman.setContent("latitude_cond2", createInitialValue());
		tplman.setContent("longitude_cond1", createInitialValue());
		tplman.setContent("longitude_cond2", createInitialValue());
		
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		Item[] items = displaymap.getItem();
		for (Item item : items) {
			// 指定の項目があれば、置き換え
			Map contentsMap = tplman.getContentMap();
			if (contentsMap.containsKey(item.getName())) {
				String elm_name = AppSchemaUtil
						.createNameAttribute(project, item.getContent(), cpmodel, true, "1");
				tplman.setContent(item.getName(), elm_name);
			}
		}
		
		return tplman.getResult();
	}
	
	/**
	 * 一覧2用スクリプトを取得します
	 * 
	 * @param presentation
	 * @param project
	 */
	protected String getScript_showlist2(Presentation presentation, Project project) {
		String filename = TEMPLATE_DIR_NAME + "showlist2.js";
		FileTemplateManager tplman = new FileTemplateManager(filename);
		if (!tplman.isValid())
			return "";
		
		Model lpmodel = AppSchemaUtil.getModel(project, presentation);
		// The store model is reached through two idref hops from the list presentation model and
		// supplies the primary key name for the id placeholder.
		Model lmodel = AppSchemaUtil.getIdrefModel(lpmodel);
		Model smodel = AppSchemaUtil.getIdrefModel(lmodel);
		if (lpmodel == null || smodel == null)
			return "";
		
		tplman.setContent("lp_name", lpmodel.getId());
		String pk_name = AppSchemaUtil.getPrimaryKeyName(smodel, project);
		tplman.setContent("id", StringUtil.convertELProperty(pk_name));
		
		tplman.setContent("label", createInitialValue());
		tplman.setContent("address", createInitialValue());
		tplman.setContent("latitude", createInitialValue());
		tplman.setContent("longitude", createInitialValue());
		tplman.setContent("mbr", createInitialValue());
		tplman.setContent("radius", createInitialValue());
		tplman.setContent("scale", createInitialValue());
		tplman.setContent("imageurl", createInitialValue());
		
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		Item[] items = displaymap.getItem();
		for (Item item : items) {
			// 指定の項目があれば、置き換え
			Map contentsMap = tplman.getContentMap();
			if (contentsMap.containsKey(item.getName())) {
				// Unlike the other templates, this one fills items with EL properties made from
				// the item content, not with form name attributes.
				String elm_id = StringUtil.convertELProperty(item.getContent());
				tplman.setContent(item.getName(), elm_id);
			}
		}
		
		return tplman.getResult();
	}
	
	/**
	 * 登録／更新用スクリプトを取得します
	 * 
	 * @param presentation
	 * @param project
	 */
	protected String getScript_insert(Presentation presentation, Project project) {
		String filename = TEMPLATE_DIR_NAME + "insert.js";
		FileTemplateManager tplman = new FileTemplateManager(filename);
		if (!tplman.isValid())
			return "";
		
		// Same replacement rule as the show template, without the label key, with names built
		// against the presentation's own model.
		Model pmodel = AppSchemaUtil.getModel(project, presentation);
		if (pmodel == null)
			return "";
		
		tplman.setContent("address", createInitialValue());
		tplman.setContent("latitude", createInitialValue());
		tplman.setContent("longitude", createInitialValue());
		tplman.setContent("mbr", createInitialValue());
		tplman.setContent("radius", createInitialValue());
		tplman.setContent("scale", createInitialValue());
		tplman.setContent("imageurl", createInitialValue());
		
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		Item[] items = displaymap.getItem();
		for (Item item : items) {
			// 指定の項目があれば、置き換え
			Map contentsMap = tplman.getContentMap();
			if (contentsMap.containsKey(item.getName())) {
				String elm_name = AppSchemaUtil
						.createNameAttribute(project, item.getContent(), pmodel, true, "1");
				tplman.setContent(item.getName(), elm_name);
			}
		}
		
		return tplman.getResult();
	}
	
	//------------------------------------------------------
	// 内部処理メソッド：単体生成
	//------------------------------------------------------
	/**
	 * スクリプト項目の初期値文字列を作成します
	 * 
	 * @return 初期値を示す文字列
	 */
	private String createInitialValue() {
		// The sentinel every placeholder starts with; it stays in the script for any key that no
		// displaymap item fills.
		return "__unknown";
	}
}
