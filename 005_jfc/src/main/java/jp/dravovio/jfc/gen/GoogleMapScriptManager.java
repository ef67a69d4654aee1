/*
 * Generates the Google Maps parts of generated JSP pages: a fixed block of script tags for the
 * page head, and per-presentation JavaScript filled in from template files. A single shared
 * instance is created through getInstance. It is null when the Google Maps license check in the
 * constructor fails, so callers must handle a null manager. getScript picks a template from the
 * type of the presentation's referenced action. The helper methods then read the displaymap items
 * under the presentation and turn each recognized item name into a template placeholder value. A
 * missing template, model or displaymap gives an empty string rather than an error.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Google Maps用ソースを生成する。
 */
public class GoogleMapScriptManager implements ISourceVariable,IGeneratorFactory {
	/**
	 * Shared instance. It stays null after a failed license check, and it is replaced only when
	 * getInstance is called with isCreateNewInstance true.
	 */
	private static GoogleMapScriptManager _instance = null;

	/**
	 * These paths point into the parent of the working directory and are joined with the platform
	 * separator.
	 */
	public static final String HTML_IN_KEY_FILE_NAME = ".." + File.separator
			+ "googlemap.html";
	public static final String HTML_IN_KEY_FILE_NAME_WIN = ".."
			+ File.separator + "googlemap.htm";

	public static final String KEY_FILE_NAME = ".." + File.separator
			+ "googlemap.key";

	/**
	 * Relative template directories. Each ends with a separator so a file name can be appended
	 * directly; for example TEMPLATE_DIR_NAME_V3 + "show.js" gives template/googlemapsv3/show.js
	 * where the separator is '/'.
	 */
	private final static String TEMPLATE_DIR_NAME = "template" + File.separator
			+ "googlemaps" + File.separator;

	private final static String TEMPLATE_DIR_NAME_V3 = "template"
			+ File.separator + "googlemapsv3" + File.separator;

	/**
	 * Host and path of the Maps API script URL, with no scheme. init builds it, and the script
	 * methods return empty text when it is blank.
	 */
	private String gkey; // googlemaps key
	
	/**
	 * Set to 3 by init. It selects the v3 template directory and the gmapv3.js system script.
	 */
	private int googleMapsVersion;
	

	protected static Logger logger = Logger.getLogger(GoogleMapScriptManager.class);

	/**
	 * Static, yet reassigned by every constructor call; here it is read only for the license error
	 * message.
	 */
	static protected ResourceManager rman;

	/**
	 * Static so that the license error is logged once per class loading, even though each failed
	 * getInstance call retries construction.
	 */
	private static boolean isOutputLicenseErrorMessage = false;

	private Project project;

	/**
	 * Throws InstantiationException when JFCAppGenerator reports that Google Maps generation is
	 * not enabled, and getInstance turns that into a null instance. rman is loaded before the
	 * check because the error text comes from it, and init runs only after the check passes.
	 */
	private GoogleMapScriptManager(Project project)
			throws InstantiationException {

		this.project = project;
		rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");

		// ライセンスチェック
		if (!JFCAppGenerator.getIsGoogleMaps()) {
			if (!isOutputLicenseErrorMessage) {// 1回目のみ注意
				logger.error(rman.getValue("gen.limit.googlemaps"));
				isOutputLicenseErrorMessage = true;
			}
			throw new InstantiationException("license error");
		}

		init(project);
	}

	/**
	 * 初期化処理
	 * 
	 * @param project
	 */
	private void init(Project project) {
		gkey = "maps.google.com/maps/api/js?libraries=geometry";
		Environment env = project.getEnvironment();
		String apikey = env.getGooglmapsapikey();
		if( StringUtils.isNotBlank(apikey) ){
			gkey += "&key=" + apikey;
		}
		googleMapsVersion = 3;
	}
	
	public int getGoogleMapsVersion(){
		return googleMapsVersion;
	}

	/**
	 * With isCreateNewInstance true, the shared instance is discarded and rebuilt for the given
	 * project. With false, the project argument is ignored and the current instance is returned as
	 * is, which is null if none was built or the license check failed.
	 */
	public static GoogleMapScriptManager getInstance(Project project,
			boolean isCreateNewInstance) {
		if (isCreateNewInstance) {
			_instance = null;
			return getInstance(project);
		} else {
			return _instance;
		}
	}

	/**
	 * Builds the instance on the first call only; later calls return it whatever project is
	 * passed.
	 */
	public static GoogleMapScriptManager getInstance(Project project) {
		if (_instance == null) {
			try {
				_instance = new GoogleMapScriptManager(project);
			} catch (InstantiationException e) {
				// A failed license check leaves the instance null, so the next call tries
				// construction again.
				_instance = null;
			}
		}
		return _instance;
	}

	public String getReadyScript() {
		if (gkey == null || gkey.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<c:choose>").append(CR);
		sb.append("<c:when test=\"${pageContext.request.secure}\">").append(CR);
		sb.append("<c:set var=\"__protocol\" value=\"https://\"/>").append(CR);
		sb.append("</c:when>").append(CR);
		sb.append("<c:otherwise>").append(CR);
		sb.append("<c:set var=\"__protocol\" value=\"http://\"/>").append(CR);
		sb.append("</c:otherwise>").append(CR);
		sb.append("</c:choose>").append(CR);
		sb.append(
				"<script src=\"<c:out value=\"${__protocol}\"/><c:out value=\"${applicationScope['googlemap_key']}\"/>\" type=\"text/javascript\"></script>")
				.append(CR);
		
		sb.append("<script src=\"system/gmap");
		if( getGoogleMapsVersion() == 3 ){
			sb.append("v3");
		}
		sb.append(".js\" type=\"text/javascript\"></script>").append(CR);
		
		return sb.toString();
	}

	/**
	 * Maps each action type to a template. show uses show.js. showList uses showlist.js when the
	 * presentation has no file name and showlist2.js when it has one. insert and copy both use
	 * insert.js, update uses update.js, and download reuses showlist.js. Unknown types are logged
	 * as warnings and give an empty string, as do a null presentation and an idref that is not an
	 * Action.
	 */
	public String getScript(Presentation presentation) {
		if (gkey == null || gkey.length() == 0) {
			return "";
		}
		if (presentation == null) {
			return "";
		}

		IRNode node = presentation.getIdrefAsIRNode();
		if (node == null || !(node instanceof Action)) {
			return "";
		}
		Action action = (Action) node;

		String type = action.getType();
		if ("show".equals(type)) {
			return getScript_show(action, presentation);
		} else if ("showList".equals(type)) {
			String filename = presentation.getFilename();
			// A null or empty file name selects showlist.js; any other value selects the popup
			// form built by getScript_showlist2.
			if( filename == null || filename.length() == 0 ){
				return getScript_showlist(action, presentation);
			} else {
				return getScript_showlist2(action, presentation);
			}
		} else if ("insert".equals(type)) {
			return getScript_insert(action, presentation);
		} else if ("update".equals(type)) {
			return getScript_update(action, presentation);
		} else if ("copy".equals(type)) {
			return getScript_insert(action, presentation);
		} else if ("download".equals(type)) {
			return getScript_showlist(action, presentation);
		} else {
			logger.warn("** unknown type:" + type);
		}

		return "";
	}

	/**
	 * GoogleMapsのバージョンに応じたテンプレートディレクトリを取得する 
	 * @return
	 */
	protected String getTemplateDirName(){
		if( getGoogleMapsVersion() == 3 ){
			return TEMPLATE_DIR_NAME_V3;
		} else {
			return TEMPLATE_DIR_NAME;
		}
	}
	
	/**
	 * TYPE="show"の時に必要なscriptを生成する
	 * @param action
	 * @return
	 */	
	protected String getScript_show(Action action, Presentation presentation) {
		// Fills both name and id placeholders, while the insert/update path fills only names. The
		// empty prefix adds nothing before the generated values, the same result a null prefix
		// gives in both attribute builders.
		String tfilename = getTemplateDirName() + "show.js";
		
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (!tplman.isValid()) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		
		Model smodel = null;
		// The action's idref must resolve to a Model. The model that AppSchemaUtil.getModel
		// returns for its id and "presentation" supplies the field names.
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}

		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
		if (pmodel == null) {
			return "";
		}
		
		// presentation配下のdisplaymap要素を調べる
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		
		Item[] items = displaymap.getItem();
		String prefix = "";
		prepareNameAttribute(items, pmodel, tplman, prefix); // name=""を置換
		prepareIdAttribute(items, pmodel, tplman, prefix); // id=""を置換
		
		return tplman.getResult();
	}

	/**
	 * TYPE="showList"の時に必要なscriptを生成する
	 * @param action
	 * @return
	 */
	protected String getScript_showlist(Action action, Presentation presentation) {
		// Names here come from the presentation model of the model given by
		// AppSchemaUtil.getConditionModel, not from the action's own model.
		String tfilename = getTemplateDirName() + "showlist.js";
		
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (!tplman.isValid()) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		
		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		if (cmodel == null) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		Model cpmodel = AppSchemaUtil.getModel(project, cmodel.getId(),
				"presentation");
		if (cpmodel == null) {
			return "";
		}
		
		// presentation配下のdisplaymap要素を調べる
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		
		// Each placeholder starts as __unknown so the template still gets a value when the
		// displaymap lacks that item. styles instead stays null when absent.
		String address_name = createInitialValue();
		String lat_cond1_name = createInitialValue();
		String lat_cond2_name = createInitialValue();
		String lon_cond1_name = createInitialValue();
		String lon_cond2_name = createInitialValue();
		String styles = null;
	
		Item[] items = displaymap.getItem();
		// When an item name repeats, the later item wins. Names are built through the two-argument
		// createNameAttribute, so no prefix is added.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address_name = createNameAttribute(item.getContent(), cpmodel);
			} else if ("latitude_cond1".equals(item.getName())) {
				lat_cond1_name = createNameAttribute(item.getContent(), cpmodel);
			} else if ("latitude_cond2".equals(item.getName())) {
				lat_cond2_name = createNameAttribute(item.getContent(), cpmodel);
			} else if ("longitude_cond1".equals(item.getName())) {
				lon_cond1_name = createNameAttribute(item.getContent(), cpmodel);
			} else if ("longitude_cond2".equals(item.getName())) {
				lon_cond2_name = createNameAttribute(item.getContent(), cpmodel);
			} else if ("styles".equals(item.getName())) {
				styles = item.getContent();	// styles
			}
		}
		
		tplman.addContent("address", address_name);
		tplman.addContent("lat1", lat_cond1_name);
		tplman.addContent("lat2", lat_cond2_name);
		tplman.addContent("lon1", lon_cond1_name);
		tplman.addContent("lon2", lon_cond2_name);
		tplman.addContent("styles", styles);
		return tplman.getResult();
	}

	/**
	 * TYPE="showList"の時(popup表示の場合)に必要なscriptを追加する<br/>
	 * 画面遷移先の画面のフォーム名は実際に画面遷移しているaction要素から決定する。
	 * @param action
	 * @return
	 */
	protected String getScript_showlist2(Action action, Presentation presentation) {
		// Resolves a chain of models: the action's model, its list model, and that list model's
		// presentation model. The last one's id names the target form through
		// JspPanelContentBase.createActionId. The primary key of the action's model, which may be
		// composite, yields both the key parameter name and an EL expression that reads the key
		// from each list row, with item as the row variable.
		String tfilename = getTemplateDirName() + "showlist2.js";

		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (!tplman.isValid()) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		
		// 今回のモデル
		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}
		
		// listのモデルを取得する
		Model lmodel = AppSchemaUtil.getModel(project, smodel.getId(), "list");
		if (lmodel == null) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}

		// presentationのモデルを取得する
		Model lpmodel = AppSchemaUtil.getModel(project, lmodel.getId(),
				"presentation");
		if (lpmodel == null) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		String modelname_lp = lpmodel.getId();
		String my_name = smodel.getId();
		String form_name = JspPanelContentBase.createActionId(action,modelname_lp);
		
		// modelの主キーを調べる（複合主キーも可）
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys == null) {
			return "";
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		
		// model内のitem要素をリスト化
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		// Only Modelitem entries are kept; other content of the model is dropped before the key
		// expression is built.
		for(IModelChoice imc : smodel.getContent()) {
			if (imc instanceof Modelitem) {
				mitemList.add((Modelitem) imc);
			}
		}
		
		// 主キーから、その値を取得するための式を作成する
		String pkey_val_formula =
			JspBodyGenerator_show.createPrimaryKeyExpr0(
				pkeys,
				pkey_name,
				mitemList,
				"item", // varのデフォルト値
				smodel,
				project
			);
		
		// presentation配下のdisplaymap要素を調べる
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		
		// Unlike the other builders, these item contents are used verbatim as property paths
		// instead of being turned into form names. They are passed through convertELProperty when
		// added.
		String item_lat = createInitialValue();		// item要素(listのモデル)
		String item_lon = createInitialValue();
		String item_name = createInitialValue();
		String item_label = createInitialValue();
		String item_markercolor = createInitialValue();		//マーカーの色
		String item_markerurl = createInitialValue();		//マーカーのurl
		String styles = null;	// styles

		Item[] items = displaymap.getItem();
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				item_name = item.getContent();
			} else if ("latitude".equals(item.getName())) {
				item_lat = item.getContent();
			} else if ("longitude".equals(item.getName())) {
				item_lon = item.getContent();
			} else if ("label".equals(item.getName())) {
				item_label = item.getContent();
			} else if ("markercolor".equals(item.getName())) {
				item_markercolor = item.getContent();
			} else if ("markerurl".equals(item.getName())) {
				item_markerurl = item.getContent();
			} else if ("styles".equals(item.getName())) {
				styles = item.getContent();	// styles
			}
		}
		
		// sendaction_pkey_name gets the raw key name while pkey_name gets the converted form.
		// styles is left unconverted and is null when absent.
		tplman.addContent("modelname_lp", modelname_lp);
		tplman.addContent("item_lat", StringUtil.convertELProperty(item_lat));
		tplman.addContent("item_lon", StringUtil.convertELProperty(item_lon));
		tplman.addContent("item_name", StringUtil.convertELProperty(item_name));
		tplman.addContent("item_label", StringUtil.convertELProperty(item_label));
		tplman.addContent("form_name", form_name);
		tplman.addContent("pkey_name", StringUtil.convertELProperty(pkey_name));
		tplman.addContent("pkey_val_formula", StringUtil.convertELProperty(pkey_val_formula));
		tplman.addContent("sendaction_pkey_name", pkey_name);
		tplman.addContent("my_name",
			StringUtil.convertELProperty(my_name));
		tplman.addContent("item_markercolor",StringUtil.convertELProperty(item_markercolor));	// markercolor
		tplman.addContent("item_markerurl",StringUtil.convertELProperty(item_markerurl));	// markerurl
		tplman.addContent("styles", styles);

		return tplman.getResult();
	}

	/**
	 * TYPE="insert"の時に必要なscriptを生成する
	 * 
	 * @param action
	 * @return
	 */
	protected String getScript_insert(Action action, Presentation presentation) {
		// Insert and copy share this path; only the template file differs from update.
		return getScript_insert_and_update(action, presentation, "insert.js");
	}

	/**
	 * TYPE="update"の時に必要なscriptを生成する
	 * 
	 * @param action
	 * @return
	 */
	protected String getScript_update(Action action, Presentation presentation) {
		return getScript_insert_and_update(action, presentation, "update.js");
		
	}
	
	/**
	 * TYPE="insert","update"に共通のMap div要素を取得する
	 * 
	 * @param action
	 * @return
	 */
	protected String getScript_insert_and_update(Action action, Presentation presentation, String filename) {
		// Fills only name placeholders, with a null prefix, so no _id values are set for insert.js
		// or update.js.
		String tfilename = getTemplateDirName() + filename;

		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (!tplman.isValid()) {
			return ""; // エラー時は動作影響を出さないために空文字を返す
		}
		
		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}

		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
		if (pmodel == null) {
			return "";
		}
		
		// presentation配下のdisplaymap要素を調べる
		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		
		Item[] items = displaymap.getItem();
		prepareNameAttribute(items, pmodel, tplman, null); // name=""を置換
		
		return tplman.getResult();
	}
	
	/**
	 * テンプレートの name="" を置き換えるためのvalueを準備する
	 * @param items
	 * @param pmodel
	 * @param tplman
	 */
	private void prepareNameAttribute(Item[] items, Model pmodel, FileTemplateManager tplman
		, String prefix){
		// Maps ten recognized displaymap item names to placeholders. Unrecognized names are
		// ignored and missing ones stay __unknown. modelId is always set to the presentation model
		// id, and styles is copied verbatim, or null if absent.
		String address_name = createInitialValue();
		String label_name = createInitialValue();
		String lat_name = createInitialValue();
		String lon_name = createInitialValue();
		String mbr_name = createInitialValue();
		String radius_name = createInitialValue();
		String scale_name = createInitialValue();
		String imageurl_name = createInitialValue();
		String markercolor_name = createInitialValue();		//マーカーの色
		String markerurl_name = createInitialValue();		//マーカーのurl
		String styles = null;
		
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("label".equals(item.getName())) {
				label_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("latitude".equals(item.getName())) {
				lat_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("longitude".equals(item.getName())) {
				lon_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("mbr".equals(item.getName())) {
				mbr_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("radius".equals(item.getName())) {
				radius_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("scale".equals(item.getName())) {
				scale_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("imageurl".equals(item.getName())) {
				imageurl_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("markercolor".equals(item.getName())) {
				markercolor_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("markerurl".equals(item.getName())) {
				markerurl_name = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("styles".equals(item.getName())) {
				styles = item.getContent();	// styles
			}
		}
		
		tplman.addContent("address", address_name);
		tplman.addContent("label", label_name);
		tplman.addContent("lat", lat_name);
		tplman.addContent("lon", lon_name);
		tplman.addContent("mbr", mbr_name);
		tplman.addContent("radius", radius_name);
		tplman.addContent("scale", scale_name);
		tplman.addContent("imageurl", imageurl_name);
		tplman.addContent("modelId", pmodel.getId());
		tplman.addContent("markercolor", markercolor_name);
		tplman.addContent("markerurl", markerurl_name);
		tplman.addContent("styles", styles);
	}
	
	/**
	 *  テンプレートの name="" を置き換えるためのvalueを作成する
	 *    項目/列指定がない場合のみprefixを付加する。
	 * @param name
	 * @param pmodel
	 * @return
	 */
	private String createNameAttribute(String name, Model pmodel){
		// Delegates with a null prefix, so nothing is prepended.
		return createNameAttribute(name, pmodel, null);
	}

	/**
	 * A null or empty name gives __unknown. The prefix is prepended only when it is non-null and
	 * AppSchemaUtil.hasChildPart reports no child part for the name. The rest of the value comes
	 * from AppSchemaUtil.createNameAttribute with true and "1" as fixed arguments.
	 */
	private String createNameAttribute(String name, Model pmodel, String prefix){
		if( name == null || name.length() == 0 ){
			return createInitialValue();
		}
		String ret = "";
		if( !AppSchemaUtil.hasChildPart(name) && prefix != null ){
			ret = prefix;
		}
		return ret + AppSchemaUtil.createNameAttribute(project, name, pmodel, true, "1");
	}
	
	/**
	 * テンプレートの id="" を置き換えるためのvalueを準備する
	 * @param items
	 * @param pmodel
	 * @param tplman
	 */
	private void prepareIdAttribute(Item[] items, Model pmodel, FileTemplateManager tplman
		, String prefix){
		// Uses the same item names as prepareNameAttribute except styles, and writes the *_id
		// placeholders. modelId is set again here with the same presentation model id.
		String address_id = createInitialValue();
		String label_id = createInitialValue();
		String lat_id = createInitialValue();
		String lon_id = createInitialValue();
		String mbr_id = createInitialValue();
		String radius_id = createInitialValue();
		String scale_id = createInitialValue();
		String imageurl_id = createInitialValue();
		String markercolor_id = createInitialValue();		//マーカーの色
		String markerurl_id = createInitialValue();		//マーカーのurl
		
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("label".equals(item.getName())) {
				label_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("latitude".equals(item.getName())) {
				lat_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("longitude".equals(item.getName())) {
				lon_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("mbr".equals(item.getName())) {
				mbr_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("radius".equals(item.getName())) {
				radius_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("scale".equals(item.getName())) {
				scale_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("imageurl".equals(item.getName())) {
				imageurl_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("markercolor".equals(item.getName())) {
				markercolor_id = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("markerurl".equals(item.getName())) {
				markerurl_id = createIdAttribute(item.getContent(), pmodel, prefix);
			}
		}
		
		tplman.addContent("address_id", address_id);
		tplman.addContent("label_id", label_id);
		tplman.addContent("lat_id", lat_id);
		tplman.addContent("lon_id", lon_id);
		tplman.addContent("mbr_id", mbr_id);
		tplman.addContent("radius_id", radius_id);
		tplman.addContent("scale_id", scale_id);
		tplman.addContent("imageurl_id", imageurl_id);
		tplman.addContent("modelId", pmodel.getId());
		tplman.addContent("markercolor_id", markercolor_id);
		tplman.addContent("markerurl_id", markerurl_id);
	}
	
	/**
	 * Differs from createNameAttribute only in prepending any non-null prefix without the
	 * hasChildPart test. The id text comes from the same AppSchemaUtil.createNameAttribute call.
	 */
	private String createIdAttribute(String name, Model pmodel, String prefix){
		if( name == null || name.length() == 0 ){
			return createInitialValue();
		}
		String ret = "";
		if( prefix != null ){
			ret = prefix;
		}
		return ret + AppSchemaUtil.createNameAttribute(project, name, pmodel, true, "1");
	}
	
	/**
	 * テンプレートの name=""や id="" を置き換えるための、
	 * 未初期化の値
	 * @return String
	 */
	private String createInitialValue(){
		// Placeholder value for items absent from the displaymap, shared by the name and id
		// builders.
		return "__unknown";
	}
	
	/**
	 * Returns gkey after StringUtil.decodeStringFromXML, or null when gkey is null, empty or
	 * whitespace only.
	 */
	public String getGooglemapKey() {
		if (StringUtils.isBlank(gkey)) {
			return null;
		}
		return StringUtil.decodeStringFromXML(gkey);
	}
}
