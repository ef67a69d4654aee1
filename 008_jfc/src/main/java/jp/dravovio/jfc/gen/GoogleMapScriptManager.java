/*
 * Builds the script tags and per-screen JavaScript that put a Google map on generated pages, kept
 * in one static shared instance. getInstance creates that instance only when JFCAppGenerator
 * reports the maps feature enabled, and init builds the API script path from the project's
 * Environment key. getReadyScript and getThReadyScript emit the loader tags for JSP and Thymeleaf
 * pages. getScript picks a template by the type of the Action bound to a Presentation, fills its
 * placeholders from the Displaymap items through the project's models, and returns the rendered
 * text. A missing template, model or displaymap yields an empty string rather than an exception.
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
import jp.dravovio.jfc.gen.ui.th.ThBodyGenerator_show;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Googleマップ用JavaScriptを管理するマネージャクラス。 シングルトン
 *
 */
public class GoogleMapScriptManager implements ISourceVariable,
		IGeneratorFactory {

	/**
	 * Shared instance; it stays null while the maps feature is disabled, so callers of getInstance
	 * must handle null.
	 */
	private static GoogleMapScriptManager _instance = null;

	/**
	 * 入力HTMLファイル名。Googleマップ用のAPIキーを格納するHTMLファイル。
	 */
	public static final String HTML_IN_KEY_FILE_NAME = ".." + File.separator
			+ "googlemap.html";

	/**
	 * 入力HTMLファイル名(WindowsLTR)。Googleマップ用のAPIキーを格納するHTMLファイル。
	 */
	public static final String HTML_IN_KEY_FILE_NAME_WIN = ".." + File.separator
			+ "googlemap.htm";

	/**
	 * APIキーを格納するファイル名。
	 */
	public static final String KEY_FILE_NAME = ".." + File.separator
			+ "googlemap.key";

	/** 
	 * テンプレートファイルを格納するディレクトリのパス。<br>
	 * v2
	 */
	private static final String TEMPLATE_DIR_NAME = "template"
			+ File.separator + "googlemaps" + File.separator;

	/** 
	 * テンプレートファイルを格納するディレクトリのパス。<br>
	 * v3
	 */
	private static final String TEMPLATE_DIR_NAME_V3 = "template"
			+ File.separator + "googlemapsv3" + File.separator;

	/**
	 * Host and path of the Maps API script without a protocol, with &key= and the configured key
	 * appended when one is set; the generated pages choose http or https at render time.
	 */
	private String gkey;

	/**
	 * Selects the template directory and the loader file name; init always sets it to 3.
	 */
	private int googleMapsVersion;

	/**
	 * Static, but every constructor call reassigns it; it must be set before the feature check
	 * because the error text is read from it.
	 */
	protected static ResourceManager rman;

	protected static Logger logger = LogManager.getLogger(GoogleMapScriptManager.class);

	/**
	 * Static so the limit error is logged only once, even though each later getInstance call
	 * retries construction and fails again.
	 */
	private static boolean isOutputLicenseErrorMessage = false;

	/**
	 * Project whose models and environment every getScript_* lookup resolves against.
	 */
	private Project project;

	/**
	 * Throws InstantiationException when the maps feature is off; getInstance turns that into a
	 * null instance.
	 */
	private GoogleMapScriptManager(Project project) throws InstantiationException {

		this.project = project;

		rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");

		if (JFCAppGenerator.getIsGoogleMaps() == false) {
			if (!isOutputLicenseErrorMessage) {
				logger.error(rman.getValue("gen.limit.googlemaps"));
				isOutputLicenseErrorMessage = true;
			}
			throw new InstantiationException("license error");
		}

		init(project);
	}

	/**
	 * A blank Environment key leaves only the base path with the geometry library; a key abc gives
	 * the base path followed by &key=abc.
	 */
	private void init(Project project) {

		// Environmentより取得
		gkey = "maps.google.com/maps/api/js?libraries=geometry";
		Environment env = project.getEnvironment();
		String apikey = env.getGooglmapsapikey();
		if (StringUtils.isNotBlank(apikey)) {
			gkey = gkey + "&key=" + apikey;
		}

		// 現状 GoogleMaps API は Version3 のみ。
		googleMapsVersion = 3;
	}

	public int getGoogleMapsVersion() {
		return googleMapsVersion;
	}

	/**
	 * With isCreateNewInstance true, drops the current instance and builds one for the given
	 * project; with false, returns the current instance as it is and ignores project, giving null
	 * if none has been built yet.
	 */
	public static GoogleMapScriptManager getInstance(Project project, boolean isCreateNewInstance) {
		if (isCreateNewInstance) {
			_instance = null;
			return getInstance(project);
		} else {
			return _instance;
		}
	}

	/**
	 * Builds the instance only when none exists; otherwise the project argument is ignored and the
	 * earlier instance, bound to its own project, is returned.
	 */
	public static GoogleMapScriptManager getInstance(Project project) {
		if (_instance == null) {
			try {
				_instance = new GoogleMapScriptManager(project);
			} catch (InstantiationException e) {
				// Left null so that a later call tries construction again.
				_instance = null;
			}
		}
		return _instance;
	}

	/**
	 * JSP variant: a JSTL choose sets __protocol from whether the request is secure, then the API
	 * script URL is joined from that protocol and the application-scope attribute googlemap_key,
	 * followed by the local helper script.
	 */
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

		sb
				.append(
						"<script src=\"<c:out value=\"${__protocol}\"/><c:out value=\"${applicationScope['googlemap_key']}\"/>\" type=\"text/javascript\"></script>")
				.append(CR);
		// With version 3 this gives system/gmapv3.js; any other version would load system/gmap.js.
		sb.append("<script src=\"system/gmap");
		if (getGoogleMapsVersion() == 3) {
			sb.append("v3");
		}
		sb.append(".js\" type=\"text/javascript\"></script>").append(CR);

		return sb.toString();
	}

	/**
	 * Thymeleaf variant of getReadyScript: the protocol is chosen inline by a literal substitution
	 * on #request.secure, so no separate variable is set.
	 */
	public String getThReadyScript() {
		
		if (StringUtils.isBlank(gkey)) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("<script th:src=\"|${#request.secure ? 'https' : 'http'}://${application.googlemap_key}|\"")
				.append(" type=\"text/javascript\"></script>").append(CR);

		sb.append("<script src=\"system/gmap");
		if (getGoogleMapsVersion() == 3) {
			sb.append("v3");
		}
		sb.append(".js\" type=\"text/javascript\"></script>").append(CR);

		return sb.toString();
	}

	/**
	 * Returns an empty string unless the presentation refers to an Action. The action type then
	 * selects the template: show, insert and update have their own, copy reuses insert, download
	 * reuses showlist, and showList uses showlist2 when the presentation names a file and showlist
	 * otherwise. Unknown types are logged as a warning.
	 */
	public String getScript(Presentation presentation) {

		if (gkey == null || gkey.length() == 0) {
			return "";
		}

		if (presentation == null) {
			return "";
		}

		IRNode node = presentation.getIdrefAsIRNode();
		if (node == null || (node instanceof Action) == false) {
			return "";
		}

		Action action = (Action) node;
		String type = action.getType();

		if ("show".equals(type)) {
			return getScript_show(action, presentation);
		} else if ("showList".equals(type)) {
			String filename = presentation.getFilename();
			if (filename != null && filename.length() != 0) {
				return getScript_showlist2(action, presentation);
			} else {
				return getScript_showlist(action, presentation);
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
	 * Version 3 maps to the googlemapsv3 directory; any other value maps to googlemaps.
	 */
	protected String getTemplateDirName() {
		if (getGoogleMapsVersion() == 3) {
			return TEMPLATE_DIR_NAME_V3;
		} else {
			return TEMPLATE_DIR_NAME;
		}
	}

	/**
	 * Example: version 3, basename show and a CSS-layout presentation give
	 * template/googlemapsv3/show_th.js, joined with the platform separator; without a CSS layout
	 * the name is show.js.
	 */
	protected String getTemplateFilename(Presentation presentation,
			String basename) {

		StringBuilder sb = new StringBuilder(getTemplateDirName());
		sb.append(basename);
		if (AppSchemaUtil.isCSSLayout(presentation)) {
			sb.append("_th");
		}
		sb.append(".js");

		return sb.toString();
	}

	/**
	 * Fills both the name and the id placeholders from the presentation model of the action's
	 * target model. The empty prefix adds nothing to either kind, so the output is the same as
	 * with a null prefix.
	 */
	protected String getScript_show(Action action, Presentation presentation) {

		String tfilename = getTemplateFilename(presentation, "show");
		// A new FileTemplateManager is built on every call, so placeholders never carry over
		// between scripts; a template that is not valid ends with empty output.
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (tplman.isValid() == false) {
			return "";
		}

		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}

		// Looks up the model of kind presentation that shares the target model's id; the name
		// attributes are derived against that model.
		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(),
				"presentation");
		if (pmodel == null) {
			return "";
		}

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		Item[] items = displaymap.getItem();

		String prefix = "";
		prepareNameAttribute(items, pmodel, tplman, prefix);
		prepareIdAttribute(items, pmodel, tplman, prefix);

		return tplman.getResult();
	}

	/**
	 * Search form of a list screen: placeholders come from the condition model's presentation
	 * model, so the address and the two latitude and longitude bounds name condition inputs.
	 */
	protected String getScript_showlist(Action action, Presentation presentation) {

		String tfilename = getTemplateFilename(presentation, "showlist");
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (tplman.isValid() == false) {
			return "";
		}

		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		if (cmodel == null) {
			return "";
		}
		Model cpmodel = AppSchemaUtil.getModel(project, cmodel.getId(),
				"presentation");
		if (cpmodel == null) {
			return "";
		}

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}

		String address = createInitialValue();
		String lat1 = createInitialValue();
		String lat2 = createInitialValue();
		String lon1 = createInitialValue();
		String lon2 = createInitialValue();
		String styles = null;

		Item[] items = displaymap.getItem();
		// Items with other names are ignored; if a name occurs twice the later item wins, and
		// names never seen keep unknown.
		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address = createNameAttribute(item.getContent(), cpmodel);
			} else if ("latitude_cond1".equals(item.getName())) {
				lat1 = createNameAttribute(item.getContent(), cpmodel);
			} else if ("latitude_cond2".equals(item.getName())) {
				lat2 = createNameAttribute(item.getContent(), cpmodel);
			} else if ("longitude_cond1".equals(item.getName())) {
				lon1 = createNameAttribute(item.getContent(), cpmodel);
			} else if ("longitude_cond2".equals(item.getName())) {
				lon2 = createNameAttribute(item.getContent(), cpmodel);
			} else if ("styles".equals(item.getName())) {
				styles = item.getContent();
			}
		}

		tplman.addContent("address", address);
		tplman.addContent("lat1", lat1);
		tplman.addContent("lat2", lat2);
		tplman.addContent("lon1", lon1);
		tplman.addContent("lon2", lon2);
		// styles is the raw item content, not a name attribute, and stays null when no styles item
		// exists.
		tplman.addContent("styles", styles);

		return tplman.getResult();
	}

	/**
	 * Map of list result rows: markers read fields of each row item, and a click is sent back as a
	 * form action keyed by the row's primary key. Models are resolved in a chain: the action's
	 * target model, then its list model, then that list model's presentation model, whose id names
	 * the input panel.
	 */
	protected String getScript_showlist2(Action action, Presentation presentation) {

		String tfilename = getTemplateFilename(presentation, "showlist2");
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (tplman.isValid() == false) {
			return "";
		}

		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}

		// 上位データセットモデル(リストモデル)へのid参照情報を取得する
		Model lmodel = AppSchemaUtil.getModel(project, smodel.getId(), "list");
		if (lmodel == null) {
			return "";
		}
		// モデル(リストモデル)を取得する。
		Model lpmodel = AppSchemaUtil.getModel(project, lmodel.getId(),
				"presentation");
		if (lpmodel == null) {
			return "";
		}

		// 変数
		// modelname_lp 入力パネル名・モデル名
		String modelname_lp = lpmodel.getId();

		// my_name データセット名
		String my_name = smodel.getId();

		// form_name フォームアクションJSONに指定するフォーム名。
		// htmlイベント引数内で使用する。
		String form_name = JspPanelContentBase.createActionId(action,
				modelname_lp);

		// 主キーを取得
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				smodel, project);
		// A null key array ends generation with empty output; composite keys come back as several
		// entries.
		if (pkeys == null) {
			return "";
		}
		// pkey_name 主キー部分の名前
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

		// 主キーの値をモデルアイテムから導出する式を生成する。
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		// Only Modelitem children feed the key expression; other content kinds are skipped.
		for (IModelChoice imc : smodel.getContent()) {
			if (imc instanceof Modelitem) {
				mitemList.add((Modelitem) imc);
			}
		}
		// pkey_val_formula
		String pkey_val_formula;
		// The key-value expression must match the page technology: the Thymeleaf generator for CSS
		// layouts, the JSP generator otherwise.
		if (AppSchemaUtil.isCSSLayout(presentation)) {
			pkey_val_formula = ThBodyGenerator_show.createPrimaryKeyExpr0(
					pkeys, pkey_name, mitemList, "item", smodel, project);
		} else {
			pkey_val_formula = JspBodyGenerator_show.createPrimaryKeyExpr0(
					pkeys, pkey_name, mitemList, "item", smodel, project);
		}

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}

		Item[] items = displaymap.getItem();

		String item_lat = createInitialValue();
		String item_lon = createInitialValue();
		String item_name = createInitialValue();
		String item_label = createInitialValue();
		String item_markercolor = createInitialValue();
		String item_markerurl = createInitialValue();
		String styles = null;

		// Unlike showlist, item contents are used as they stand, as property names of each row,
		// and are not resolved through a model.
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
				styles = item.getContent();
			}
		}

		// latitude,longitude,labelなどは、モデルアイテムの中から対応する
		// 識別子を変換して出力する。
		// EL式の様に["]で該当アイテムを囲む。
		// アノテーションが無い場合は、"unknown"文字列を出力する。
		tplman.addContent("modelname_lp", modelname_lp);
		tplman.addContent("item_lat", StringUtil.convertELProperty(item_lat));
		tplman.addContent("item_lon", StringUtil.convertELProperty(item_lon));
		tplman.addContent("item_name", StringUtil.convertELProperty(item_name));
		tplman
				.addContent("item_label", StringUtil
						.convertELProperty(item_label));
		// form_name and sendaction_pkey_name are inserted without convertELProperty, unlike the
		// row property names and pkey_name.
		tplman.addContent("form_name", form_name);
		tplman.addContent("pkey_name", StringUtil.convertELProperty(pkey_name));
		tplman.addContent("pkey_val_formula", StringUtil
				.convertELProperty(pkey_val_formula));
		tplman.addContent("sendaction_pkey_name", pkey_name);
		tplman.addContent("my_name", StringUtil.convertELProperty(my_name));
		tplman.addContent("item_markercolor", StringUtil
				.convertELProperty(item_markercolor));
		tplman.addContent("item_markerurl", StringUtil
				.convertELProperty(item_markerurl));
		tplman.addContent("styles", styles);

		return tplman.getResult();
	}

	/**
	 * Serves both insert and copy screens, since getScript routes copy here; the template basename
	 * is insert.
	 */
	protected String getScript_insert(Action action, Presentation presentation) {
		return getScript_insert_and_update(action, presentation, "insert");
	}

	protected String getScript_update(Action action, Presentation presentation) {
		return getScript_insert_and_update(action, presentation, "update");
	}

	/**
	 * Entry form screens only get name placeholders, so no id placeholders are filled; the null
	 * prefix leaves names unprefixed.
	 */
	protected String getScript_insert_and_update(Action action,
			Presentation presentation, String basename) {

		String tfilename = getTemplateFilename(presentation, basename);
		FileTemplateManager tplman = new FileTemplateManager(tfilename);
		if (tplman.isValid() == false) {
			return "";
		}

		Model smodel = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model) node;
		}
		if (smodel == null) {
			return "";
		}

		Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(),
				"presentation");
		if (pmodel == null) {
			return "";
		}

		Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
		if (displaymap == null) {
			return "";
		}
		Item[] items = displaymap.getItem();

		prepareNameAttribute(items, pmodel, tplman, null);

		return tplman.getResult();
	}

	/**
	 * Sets twelve placeholders: ten location and marker fields written as form name attributes,
	 * plus modelId and the raw styles text. Each of the ten fields without a matching item stays
	 * unknown, while styles stays null.
	 */
	private void prepareNameAttribute(Item[] items, Model pmodel,
			FileTemplateManager tplman, String prefix) {

		String address = createInitialValue();
		String label = createInitialValue();
		String lat = createInitialValue();
		String lon = createInitialValue();
		String mbr = createInitialValue();
		String radius = createInitialValue();
		String scale = createInitialValue();
		String imageurl = createInitialValue();
		String markercolor = createInitialValue();
		String markerurl = createInitialValue();
		String styles = null;

		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("label".equals(item.getName())) {
				label = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("latitude".equals(item.getName())) {
				lat = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("longitude".equals(item.getName())) {
				lon = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("mbr".equals(item.getName())) {
				mbr = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("radius".equals(item.getName())) {
				radius = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("scale".equals(item.getName())) {
				scale = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("imageurl".equals(item.getName())) {
				imageurl = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("markercolor".equals(item.getName())) {
				markercolor = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("markerurl".equals(item.getName())) {
				markerurl = createNameAttribute(item.getContent(), pmodel, prefix);
			} else if ("styles".equals(item.getName())) {
				styles = item.getContent();
			}
		}

		tplman.addContent("address", address);
		tplman.addContent("label", label);
		tplman.addContent("lat", lat);
		tplman.addContent("lon", lon);
		tplman.addContent("mbr", mbr);
		tplman.addContent("radius", radius);
		tplman.addContent("scale", scale);
		tplman.addContent("imageurl", imageurl);
		tplman.addContent("modelId", pmodel.getId());
		tplman.addContent("markercolor", markercolor);
		tplman.addContent("markerurl", markerurl);
		tplman.addContent("styles", styles);
	}

	private String createNameAttribute(String name, Model pmodel) {
		return createNameAttribute(name, pmodel, null);
	}

	/**
	 * An empty or null name gives unknown. The prefix is prepended only when
	 * AppSchemaUtil.hasChildPart is false for the name; names with a child part keep exactly what
	 * AppSchemaUtil.createNameAttribute returns.
	 */
	private String createNameAttribute(String name, Model pmodel, String prefix) {

		if (name == null || name.length() == 0) {
			return createInitialValue();
		}

		String ret = "";
		if (AppSchemaUtil.hasChildPart(name) == false && prefix != null) {
			ret = prefix;
		}

		// デフォルト値として1をセット
		return ret
				+ AppSchemaUtil.createNameAttribute(project, name, pmodel, true, "1");
	}

	/**
	 * Same item scan as prepareNameAttribute but for id placeholders with an _id suffix; styles is
	 * not set here, and modelId is written again with the same value.
	 */
	private void prepareIdAttribute(Item[] items, Model pmodel,
			FileTemplateManager tplman, String prefix) {

		String address = createInitialValue();
		String label = createInitialValue();
		String lat = createInitialValue();
		String lon = createInitialValue();
		String mbr = createInitialValue();
		String radius = createInitialValue();
		String scale = createInitialValue();
		String imageurl = createInitialValue();
		String markercolor = createInitialValue();
		String markerurl = createInitialValue();

		for (int i = 0; i < items.length; i++) {
			Item item = items[i];
			if ("address".equals(item.getName())) {
				address = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("label".equals(item.getName())) {
				label = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("latitude".equals(item.getName())) {
				lat = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("longitude".equals(item.getName())) {
				lon = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("mbr".equals(item.getName())) {
				mbr = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("radius".equals(item.getName())) {
				radius = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("scale".equals(item.getName())) {
				scale = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("imageurl".equals(item.getName())) {
				imageurl = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("markercolor".equals(item.getName())) {
				markercolor = createIdAttribute(item.getContent(), pmodel, prefix);
			} else if ("markerurl".equals(item.getName())) {
				markerurl = createIdAttribute(item.getContent(), pmodel, prefix);
			}
		}

		tplman.addContent("address_id", address);
		tplman.addContent("label_id", label);
		tplman.addContent("lat_id", lat);
		tplman.addContent("lon_id", lon);
		tplman.addContent("mbr_id", mbr);
		tplman.addContent("radius_id", radius);
		tplman.addContent("scale_id", scale);
		tplman.addContent("imageurl_id", imageurl);
		tplman.addContent("modelId", pmodel.getId());
		tplman.addContent("markercolor_id", markercolor);
		tplman.addContent("markerurl_id", markerurl);
	}

	/**
	 * Unlike createNameAttribute, the prefix is added whenever it is non-null, whatever the name's
	 * child parts; the text after it comes from the same AppSchemaUtil.createNameAttribute call.
	 */
	private String createIdAttribute(String name, Model pmodel, String prefix) {

		if (name == null || name.length() == 0) {
			return createInitialValue();
		}

		String ret = "";
		if (prefix != null) {
			ret = prefix;
		}

		// デフォルト値として1をセット
		return ret
				+ AppSchemaUtil.createNameAttribute(project, name, pmodel, true, "1");
	}

	/**
	 * Placeholder text written for every field that the displaymap does not map.
	 */
	private String createInitialValue() {
		return "unknown";
	}

	/**
	 * Returns null rather than an empty string when gkey is blank; otherwise gkey passed through
	 * StringUtil.decodeStringFromXML.
	 */
	public String getGooglemapKey() {
		if (StringUtils.isBlank(gkey)) {
			return null;
		} else {
			return StringUtil.decodeStringFromXML(gkey);
		}
	}

}
