package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.DBScriptGenerator;
import jp.dravovio.jfc.gen.JspBodyGenerator_show;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Utils {

	private static final Logger log = LogManager.getLogger(Utils.class);

	private static CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	private static ResourceManager ropt = ResourceManager.getInstance("options");

	private static Set<String> errorNotExistsRefModelitemSet = new HashSet<>();

	private static Map<String, TreeSet<Integer>> wizardNumbers = null;

	private static Map<String, Map<Integer, String>> foreignKeyModels = null;

	private static HashMap<String, HashMap<String, String>> constraintTargets;

	private static Map<String, Boolean> cachedVersionCheckMap;

	/** 一覧検索画面に表示するウィンドウの幅と高さ */
	private static Map<String, Integer> customizedSearchListWindowProperties;

	private static Set<String> reservedActionCommandSet;

	/** モデルIDごとの表示順ソート結果 */
	private static Map<String, String[]> cachedSortByDetailDisplayOrder;

	public static boolean isCalendarButtonTypeIcon(ElementContainer con) {
		String calendarButtonType = con.getProjectValue("project/customize/@calendarButtonType");
		// An icon is chosen either by the configured icon option or by any value isSelectedValue
		// accepts.
		if (StringUtils.isNotBlank(calendarButtonType)
				&& (ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_icon")
						.equals(calendarButtonType) || isSelectedValue(calendarButtonType))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * カレンダ操作の指定<br>
	 * button: ボタンを使用する（デフォルト）<br>
	 * icon: アイコンを使用する<br>
	 * focus: フォーカスイベントを使用する
	 *
	 * @param con ElementContainer
	 * @return カレンダ操作の指定。未指定の場合はbutton、不正な指定があった場合は空文字
	 */
	public static String getCalendarButtonType(ElementContainer con) {
		String calendarButtonType = con.getProjectValue("project/customize/@calendarButtonType");
		// A blank value, or the configured "button" option, yields "button". Any value that is
		// neither icon nor focus yields an empty string.
		if (!StringUtils.isBlank(calendarButtonType)
				&& !ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_button")
						.equals(calendarButtonType)) {
			if (isCalendarButtonTypeIcon(con)) { // icon
				return "icon";
			} else if (ropt.getValue("OPTION_project_environment_customize_calendarbuttontype_focus")
					.equals(calendarButtonType)) { // focus
				return "focus";
			}
			return "";
		}
		return "button"; // default
	}

	public static String getLabelName(String modelId, String name, ElementContainer con, String type) {
		String key = null;
		// type must not be null. Any value other than showlist, search or totalview, in any case,
		// reads the label for the show screen.
		type = type.toLowerCase();
		if ("showlist".equals(type)) {
			key = "presentation/displayitem/@labelnameForShowList";
		} else if ("search".equals(type)) {
			key = "presentation/displayitem/@labelnameForSearch";
		} else if ("totalview".equals(type)) {
			key = "presentation/displayitem/@labelnameForShowListTotalView";
		} else {
			key = "presentation/displayitem/@labelnameForShow";
		}
		return con.getModelitemValue(modelId, name, key);
	}

	public static String getLabelStyle(String modelId, String name, ElementContainer con, String type) {
		String key = null;
		// type must not be null. Any unrecognised value falls back to the show screen's style.
		type = type.toLowerCase();
		if ("showlist".equals(type)) {
			key = "presentation/displayitem/@labelstyleForShowList";
		} else if ("search".equals(type)) {
			key = "presentation/displayitem/@labelstyleForSearch";
		} else if ("totalview".equals(type)) {
			key = "presentation/displayitem/@labelstyleForShowListTotalView";
		} else {
			key = "presentation/displayitem/@labelstyleForShow";
		}
		return con.getModelitemValue(modelId, name, key);
	}

	public static Map<String, Integer> getCustomizedSearchListWindowProperties(ElementContainer con) {
		// Built once and reused until reset(). The con passed on later calls is ignored.
		if (customizedSearchListWindowProperties != null) {
			return customizedSearchListWindowProperties;
		}
		customizedSearchListWindowProperties = new HashMap<>();
		Integer height = null;
		Integer width = null;
		try {
			// Width comes from the "_2" key and height from the unsuffixed key. Integer.valueOf
			// throws NumberFormatException for null or non-numeric text, so a missing value is
			// stored as null.
			width = Integer.valueOf(con.getProjectValue("project/customize/@searchListWindowWidthHeight_2"));
		} catch (NumberFormatException e) {
		}
		try {
			height = Integer.valueOf(con.getProjectValue("project/customize/@searchListWindowWidthHeight"));
		} catch (NumberFormatException e) {
		}
		customizedSearchListWindowProperties.put("width", width);
		customizedSearchListWindowProperties.put("height", height);

		return customizedSearchListWindowProperties;
	}

	/**
	 * 参照先一覧検索画面に表示するウィンドウの幅を取得
	 *
	 * @param refModelId 参照先モデルＩＤ
	 * @param con ElementContainer
	 * @return 幅(px)。未定義の場合はnull
	 */
	public static final Integer getSearchListWindowWidth(String refModelId, ElementContainer con) {
		Integer width = null;
		try {
			// The model-level size takes precedence. Only when it is absent or non-numeric does
			// the project-wide value apply.
			width = Integer.valueOf(con.getModelValue(refModelId, "presentation/layout/@searchListWindowWidthHeight_2"));
		} catch (NumberFormatException e) {
		}
		if (width != null) {
			return width;
		}

		Map<String, Integer> searchListWindowProperties = getCustomizedSearchListWindowProperties(con);
		if (searchListWindowProperties != null) {
			return (searchListWindowProperties.get("width"));
		}
		return null;
	}

	/**
	 * 参照先一覧検索画面に表示するウィンドウの高さを取得
	 *
	 * @param refModelId 参照先モデルＩＤ
	 * @param con ElementContainer
	 * @return 高さ(px)。未定義の場合はnull
	 */
	public static final Integer getSearchListWindowHeight(String refModelId, ElementContainer con) {
		Integer height = null;
		try {
			height = Integer.valueOf(con.getModelValue(refModelId, "presentation/layout/@searchListWindowWidthHeight"));
		} catch (NumberFormatException e) {
		}
		if (height != null) {
			return height;
		}

		Map<String, Integer> searchListWindowProperties = getCustomizedSearchListWindowProperties(con);
		if (searchListWindowProperties != null) {
			return (searchListWindowProperties.get("height"));
		}
		return null;
	}

	public static String getDefaultWidth(String modelId, String name, ElementContainer con, String style) {
		return getDefaultWidth(modelId, name, con, style, "");
	}

	/**
	 * デフォルトでは対象項目の幅を 99% にする等 width 絡みのスタイル設定する
	 *
	 * @param modelId
	 * @param name
	 * @param con
	 * @param style
	 * @param action
	 * @return
	 */
	public static String getDefaultWidth(String modelId, String name, ElementContainer con, String style,
			String action) {
		// No default width is added when the style already sets a width, a size is given, the
		// model is mobile, the style holds more than plain CSS, or the item uses a calendar input.
		if (!StringUtils.contains(style, "width")
				&& !StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "presentation/displayitem/@size"))
				&& !isMobile(modelId, con)
				&& JspBodyGenerator_show.isOnlyCssStatement(style)
				&& !isCalendarinputUseCalendar(modelId, name, con)) {
			String defaultWidth = "";
			String outputmethod = con.getModelValue(modelId, "presentation/layout/@outputmethod");
			String default_outputmethod;
			String key = "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationTemplate.outputmethod";
			key += "." + modelId;
			// A compatibility entry for this model overrides the layout's outputmethod. Any value
			// other than HTMLTable or CSSLayout is treated as CSSLayout.
			if (compatibilityManager.containsKey1(key)) {
				default_outputmethod = compatibilityManager.getStringValue(key);
				if (!"HTMLTable".equals(default_outputmethod) && !"CSSLayout".equals(default_outputmethod)) {
					default_outputmethod = "CSSLayout";
				}
				outputmethod = default_outputmethod;
			}

			if (((isDetailType(modelId, name, con, "string") && isTextareaInCondition(modelId, name, action, con)
					&& !isDualInput(modelId, name, con))
					|| isDetailType(modelId, name, con, "int") || isDetailType(modelId, name, con, "byte")
					|| isDetailType(modelId, name, con, "short") || isDetailType(modelId, name, con, "long")
					|| isDetailType(modelId, name, con, "float") || isDetailType(modelId, name, con, "double")
					|| isDetailType(modelId, name, con, "special-mailaddress")
					|| isDetailType(modelId, name, con, "special-url")
					|| (name.contains("/") && isDetailType(modelId, name, con, "special-storeref-search"))
					|| (isDetailType(modelId, name, con, "special-storeref-ref")
							&& (!"textarea".equals(
									IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))))
							&& (!"rtextarea".equals(
									IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))))
							&& ((!"showlist".equals(action) && !isReadonly(modelId, name, con))
									|| (("showlist".equals(action) && !isReadonlyForSearch(modelId, name, con))))
							&& ("string".equals(getModelitemType(modelId, name, con))
									|| "int".equals(getModelitemType(modelId, name, con))
									|| "byte".equals(getModelitemType(modelId, name, con))
									|| "short".equals(getModelitemType(modelId, name, con))
									|| "long".equals(getModelitemType(modelId, name, con))
									|| "float".equals(getModelitemType(modelId, name, con))
									|| "double".equals(getModelitemType(modelId, name, con)))
							&& !isRefModelitemType(modelId, name, con, "special-storeref-radio")
							&& !isRefModelitemType(modelId, name, con, "special-storeref-check")))
					&& !isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/selfref"))) {

				// HTMLTable output always gets the full width here, whatever the action.
				if ("HTMLTable".equals(outputmethod)) {
					defaultWidth = "width:100%;";
				} else if (!name.contains("/") && !"showlist".equals(action) && !"updatelist".equals(action)) {
					if ("HTMLTable".equals(outputmethod)) {
						defaultWidth = "width:99%;display:inline;";
					} else {
						String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
						String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
						if (StringUtils.isBlank(prestring) && StringUtils.isBlank(poststring)) {
							/**
							 * 以下の場合は除外する
							 *
							 * ・更新系、かつ主キーである ・更新系、かつ排他制御項目を含む ・自動発番項目 ・読み取り専用の参照先識別項目
							 * （セレクトボックスやチェックボックスやラジオボタンではない場合）
							 * ・autocalcで“padding”以外が指定されている場合
							 *
							 */
							String autoCalc = con.getModelitemValue(modelId, name, "model/modelitem/autocalc_2");
							String relationtype = con.getModelitemValue(modelId, name,
									"presentation/displayitem/@storerefdisplay");
							if (!(("update".equals(action) && (isPrimaryKey(modelId, name, con)
									|| StringUtils.isNotBlank(getLocknames(modelId, name, con))))
									|| isAutoId(modelId, name, con) || (isDisplayitemReadonly(modelId, name, action, con)
											&& (StringUtils.isNotBlank(relationtype)
													|| !"search".equals(IType.getIType(relationtype)))))
									&& (!StringUtils.isNotBlank(autoCalc)
											|| isAutoCalcType(modelId, name, con, "padding"))) {
								if ("HTMLTable".equals(outputmethod)) {
									defaultWidth = "width:99%;";
								}
							}
						}
					}
				} else if ("HTMLTable".equals(outputmethod)) {
					defaultWidth = "width:100%;";
				}
			}
			return defaultWidth;
		}
		return "";
	}

	/**
	 * テキストエリアであり、条件指定画面且つ一覧画面の場合はtrue<br/>
	 * テキストエリアであり、上記条件に当てはまらない場合はfalse<br/>
	 * テキストエリアでない場合はtrue
	 *
	 * @param modelId モデルID
	 * @param name モデルアイテム名
	 * @param action 動作指定
	 * @param con ElementContainer
	 * @return
	 */
	private static boolean isTextareaInCondition(String modelId, String name, String action, ElementContainer con) {
		// A textarea counts only on the showlist screen. Every non-textarea item passes.
		if (("showlist".equals(action) && (isDisplayitemType(modelId, name, con, "textarea")
				|| isDisplayitemType(modelId, name, con, "rtextarea")))) {
			return true;
		}
		return !isDisplayitemType(modelId, name, con, "textarea") && !isDisplayitemType(modelId, name, con, "rtextarea");
	}

	/**
	 * 詳細タイプがセレクトボックス、もしくは一覧画面の範囲指定でセレクトボックスが有効になっている場合、trueを返す<br/>
	 * その他、上記条件以外の場合にはfalseを返す
	 *
	 * @param modelId モデルID
	 * @param name モデルアイテム名
	 * @param con ElementContainer
	 * @param action 動作指定
	 * @return trueあるいはfalse
	 */
	public static boolean isDetailTypeListBox(String modelId, String name, ElementContainer con, String action) {
		if (isDetailType(modelId, name, con, "special-storeref-combo")
				|| isDetailType(modelId, name, con, "special-masterref-combo")
				|| ("showlist".equals(action) && isDualInput(modelId, name, con))
				|| ("showlist".equals(action) && isSearchType(modelId, name, con, "combo"))) {
			return true;
		}
		return false;
	}

	public static boolean isReservedActionCommand(String buttonAction) {
		return (reservedActionCommandSet.contains(buttonAction));
	}

	/**
	 * Clears every per-run cache so that values from one project never leak into the next build.
	 */
	public static void reset() {
		errorNotExistsRefModelitemSet = null;
		errorNotExistsRefModelitemSet = new HashSet<>();

		wizardNumbers = null;
		foreignKeyModels = null;
		constraintTargets = null;

		cachedVersionCheckMap = new HashMap<>();

		customizedSearchListWindowProperties = null;

		cachedSortByDetailDisplayOrder = new HashMap<>();
	}

	public static boolean isPessimisticLock(String modelId, ElementContainer con) {
		String key = "model/@pessimisticLock";
		// A model without a pessimisticLock attribute counts as pessimistically locked. Only an
		// explicit unselected value turns it off.
		if (!con.existsKeyInModel(modelId, key)) {
			return true;
		}
		if (isSelectedValue(con.getModelValue(modelId, key))) {
			return true;
		}
		return false;
	}

	/**
	 * 主従関係にある一連のモデルがすべて悲観ロックで排他制御されているかどうかを判定する。<br>
	 * 主モデルと従属モデルのうち1つでも悲観ロックでないモデルがあればfalseが返る。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static boolean isPessimisticLockRelatedMainSubModel(String modelId, ElementContainer con) {
		String[] modelIds = getModelIdsRelatedMainSubModel(modelId, con);
		// The given model is checked along with its related main and sub models. One
		// non-pessimistic model makes the whole group false.
		modelIds = (String[]) ArrayUtils.add(modelIds, modelId);
		for (String relatedModelId : modelIds) {
			if (!isPessimisticLock(relatedModelId, con)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 楽観ロックに使用する項目名を取得する。未指定の場合はnull。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getOptimisticLock(String modelId, ElementContainer con) {
		String columnName = con.getModelValue(modelId, "model/@optimisticLock");
		if (StringUtils.isBlank(columnName)) {
			return null;
		}
		return columnName;
	}

	/**
	 * 主従関係にあるモデルのうち、モデルID順で最初に見つかった楽観ロック項目名を取得する。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getOptimisticLockRelatedMainSubModel(String modelId, ElementContainer con) {
		String[] modelIds = getModelIdsRelatedMainSubModel(modelId, con);
		modelIds = (String[]) ArrayUtils.add(modelIds, modelId);
		// Sorting by model ID makes the chosen lock column the same no matter what order the
		// related models are returned in.
		Arrays.sort(modelIds);
		for (String relatedModelId : modelIds) {
			String columnName = getOptimisticLock(relatedModelId, con);
			if (StringUtils.isNotBlank(columnName)) {
				return columnName;
			}
		}
		return null;
	}

	public static boolean isCalendarTypeClassic(String modelId, ElementContainer con) {
		if ("classic".equals(getCalendarType(modelId, con))) {
			return true;
		}
		return false;
	}

	public static String getCalendarType(String modelId, ElementContainer con) {
		String calendarType = con.getModelValue(modelId, "presentation/calendarOutput/@type");

		// A blank calendar type means the classic calendar.
		if (StringUtils.isBlank(calendarType)) {
			return "classic";
		} else {
			return calendarType;
		}
	}

	/**
	 * 外部キーモデルにて, 画面において外部キーモデルにおいてタブ型レイアウトを使用するか否かの値を取得
	 *
	 * @param modelId 　外部キーモデルに対するモデルID ( このモデルに対する外部キーモデルアイテムを参照しないことに注意する)
	 * @param con
	 * @return 　true ( タブ型レイアウトを用いる) / false ( タブ型レイアウトを用いない)
	 */
	public static boolean useTabLayoutForeignKey(String modelId, ElementContainer con) {

		return isSelectedValue(con.getModelValue(modelId, "model/foreignkey/display/@usetab"));
	}

	public static boolean isStaticSelectedModel(String modelId, ElementContainer con) {
		File savedir = con.getInitialDataSaveDir(modelId);
		boolean isStatic = isSelectedValue(con.getModelValue(modelId, "model/@static"));
		// A model counts as static only when it is flagged static and also has a directory for its
		// initial data.
		if (savedir != null && isStatic) {
			return true;
		}
		return false;
	}

	public static boolean isShowListDisplayTypeGrid(String modelId, ElementContainer con) {
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {
			return true;
		}
		return false;
	}

	public static boolean isUpdateListDisplayTypeGrid(String modelId, ElementContainer con) {
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
			return true;
		}
		return false;
	}

	public static String addPostfixString(String desc, String value) {
		if (value == null || value.length() == 0) {
			return desc;
		} else {
			// In ja and en locales a separating space is inserted unless the value already starts
			// with one. ("Amount", "yen") gives "Amount yen", while (" Amount", " yen") is joined
			// as is.
			if (value.charAt(0) != ' ') {
				Locale loc = Locale.getDefault();
				if (loc != null && (loc.getLanguage().equals("ja") || loc.getLanguage().equals("en"))) {
					return desc + " " + value;
				}
			}
			return desc + value;
		}
	}

	public static String getProperSpace() {
		Locale loc = Locale.getDefault();
		// Only English text needs a space between words here. Every other locale gets an empty
		// string.
		if (loc != null && loc.getLanguage().equals("en")) {
			return " ";
		}
		return "";
	}

	/**
	 * The result is cached per model ID only. A later call for the same model returns the first
	 * result whatever names are passed, until reset() recreates the cache. The cache map is
	 * created only in reset(), so reset() must run before the first call.
	 */
	public static String[] sortByDetailDisplayOrder(String modelId, String[] modelitemNames, ElementContainer con) {
		if (cachedSortByDetailDisplayOrder.containsKey(modelId)) {
			return cachedSortByDetailDisplayOrder.get(modelId);
		}
		String[] c_modelitemNames = new String[modelitemNames.length];
		System.arraycopy(modelitemNames, 0, c_modelitemNames, 0,
				modelitemNames.length);
		String name = null;

		/** 表示順に出力するために対処した項目数 */
		int processed = 0;

		/**
		 * TreeMap に詰め込むために表示順指定に加算する補正値<br/>
		 * 同じ表示順指定が既にあればインクリメント
		 */
		int bias = 0;

		Map<Integer, String> orderedNamesMap = new TreeMap<>();
		for (int i = 0; i < c_modelitemNames.length; i++) {
			name = c_modelitemNames[i];
			String nstr = con.getModelitemValue(modelId, name, "model/modelitem/@detailDisplayOrder");
			if (StringUtils.isNotEmpty(nstr)) {
				// NumberUtils.toInt yields 0 for non-numeric text, so such values are logged as
				// invalid and the item keeps its place among the unordered items.
				int index = NumberUtils.toInt(nstr);
				if (index > 0) {
					// A repeated order shifts this item and every later numbered item up by one
					// more. Orders 1, 1, 2 are stored at 1, 2 and 3. The bias never goes back
					// down, so the keys keep their relative order without colliding.
					while (orderedNamesMap.containsKey(index + bias)) {
						log.warn(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.sortByDetailDisplayOrder.duplicateindex",
								new Object[] { modelId, name, nstr }));
						bias++;
					}
					orderedNamesMap.put(index + bias, name);
					c_modelitemNames[i] = null;
					processed++;
				} else {
					log.warn(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.Utils.sortByDetailDisplayOrder.invalidindex",
							new Object[] { modelId, name, nstr }));
				}
			}
		}

		String[] orderedNames = null;
		// With no valid order at all, the caller's own array is cached and returned, not the copy.
		if (processed == 0) {
			cachedSortByDetailDisplayOrder.put(modelId, modelitemNames);
			return modelitemNames;
		} else {
			orderedNames = orderedNamesMap.values().toArray(new String[0]);
		}
		// Items without a usable order follow the ordered ones, in their original sequence. Nulls
		// in the copy mark items already placed.
		if (processed != c_modelitemNames.length) {
			for (int i = 0; i < c_modelitemNames.length; i++) {
				name = c_modelitemNames[i];
				if (name != null) {
					orderedNames = (String[]) ArrayUtils.add(orderedNames, name);
				}
			}
		}
		
		// cache the result
		cachedSortByDetailDisplayOrder.put(modelId, orderedNames);
		
		return orderedNames;
	}

	/**
	 * 一覧画面のスクロールタイプが列固定（fixColumns または fixHeaderAndColumns）に設定されているかを調べる。<br>
	 *
	 * @param modelId 　モデルId
	 * @param con
	 * @return
	 */
	public static final boolean isShowListScrollTypeFixColumn(String modelId, ElementContainer con) {
		String value = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
		if (!"fixColumns".equals(value) && !"fixHeaderAndColumns".equals(value)) {
			return false;
		}
		return true;
	}

	public static boolean isUseRest(String modelId, ElementContainer con) {
		// These model IDs always use REST, whatever their action/@rest setting.
		if ("jfcportal".equals(modelId) || "jfcportlet".equals(modelId)
				|| "jnews".equals(modelId) || "jfccspreferenceitem".equals(modelId)) {
			return true;
		}
		final String mv = con.getModelValue(modelId, "action/@rest");
		if (mv == null) {
			return false;
		} else if (isSelectedValue(mv)) {
			return true;
		} else if (mv.equals("")) {
			return false;
		}
		return false;
	}

	public static String escapeString(String s) {
		// Null and blank strings are returned unchanged, so no CR-to-BR conversion is applied to
		// them.
		if (StringUtils.isBlank(s)) {
			return s;
		}
		return WebStringEncodeUtilities.replaceCR2BRTag(StringUtil.escapeString(s, '\\'));
	}

	public static boolean isUiSearch(String modelId, String name, ElementContainer con_) {
		return "search".equals(con_.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@ui"));
	}

	public static final String getImagesizeunit(String modelId, String name, String repositoryKey, ElementContainer con) {
		String value = con.getModelitemValue(modelId, name, repositoryKey);
		// A blank unit defaults to pixels.
		if (StringUtils.isBlank(value)) {
			return "px";
		}
		return value;
	}

	public static final boolean isAutocalcBarcodeDefined(String modelId, String name, ElementContainer con_) {
		if (("calc".equals(con_.getModelitemValue(modelId, name, "model/modelitem/autocalc")))
				&& (StringUtils.startsWith(con_.getModelitemValue(modelId, name, "model/modelitem/autocalc_2"),
						"BARCODE("))) {
			return true;
		}
		return false;
	}

	public static boolean isAutoScaling(ElementContainer con_) {
		return isSelectedValue(con_.getProjectValue("project/environment/@autoscaling"));
	}

	/**
	 * レイアウト表示項目の場合、true を返す。
	 *
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static boolean isLayoutOnly(String modelId, String name, ElementContainer con) {
		boolean isLayoutOnly = false;
		String isLayoutOnlyStr = con.getModelitemValue(modelId, name, "model/modelitem/@layout");
		if (StringUtils.isNotBlank(isLayoutOnlyStr)) {
			// Boolean.valueOf accepts "true" in any letter case. Any other text means not
			// layout-only.
			if(Boolean.valueOf(isLayoutOnlyStr)) {
				isLayoutOnly = true;
			}
		}
		return isLayoutOnly;
	}

	/**
	 * マイクロサービス対応ならばtrue
	 *
	 * @param con ElementContainer
	 * @return true or false
	 */
	public static boolean isMicroservice(ElementContainer con) {
		return isSelectedValue(con.getProjectValue("project/environment/@microservice"));
	}

	/**
	 * モデルに指定されたドメイン（カンマ区切り）を数値の配列で取得する。未指定の場合は空の配列。
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static int[] getDomain(String modelId, ElementContainer con) {

		String values = con.getModelValue(modelId, "model/@domain");

		if (StringUtils.isBlank(values)) {
			return new int[0];
		}

		// Every comma-separated part must parse as an int. "3,1" gives [3, 1], but "3, 1" or "3,x"
		// throws NumberFormatException, because the parts are not trimmed.
		return Stream.of(values.split(",")).mapToInt(Integer::parseInt).toArray();
	}

	/**
	 * テーブル作成有無属性を設定します。
	 * <ul>
	 * <li>このモデルに対するドメイン指定が1もしくは2を含む場合、
	 * テーブル作成するのはドメイン1000のみで、</li>
	 * <li>1及び2を含まない場合、ドメイン指定のうち最小数値のときのみ作成する</li>
	 * </ul>
	 *
	 * @param con
	 * @param smodel
	 */
	public static void setDomainCreateTableAttribute(String modelId, Model smodel, Project project, ElementContainer con) {
		
		String id = getBuildDomain(con);
		if (StringUtils.isBlank(id)) {
			return;
		}
		// 対象テーブルが共通モデルな場合は実施しない
		if (ArrayUtils.contains(DBScriptGenerator.CROSS_DOMAIN_MODELS, modelId)) {
			return;
		}

		// スタティックモデルは対象外
		if (smodel.getStatic()) {
			return;
		}
		// Domains from the schema take precedence. The model's "model/@domain" attribute is used
		// only when the schema gives none. This method only ever clears createtable and never sets
		// it to true.
		int[] domain = AppSchemaUtil.getDomains(smodel, project);
		if (ArrayUtils.isEmpty(domain)) {
			domain = getDomain(modelId, con);
		}
		
		// When domain 1 or 2 is present, only build domain "1000" creates the table. Otherwise
		// only the smallest domain does. For domains 3 and 5, build "3" keeps the table and build
		// "5" clears createtable.
		if (ArrayUtils.contains(domain, 1) || ArrayUtils.contains(domain, 2)) {
			if (!"1000".equals(id)) {
				smodel.setCreatetable(false);
			}
		} else {
			// ビルド対象のドメインがドメイン指定の最小値と一致しない場合は作成しない
			int min = Arrays.stream(domain).min()
					.orElseThrow(() -> new IllegalStateException("model " + modelId + " must belong to at least one domain." + smodel));
			if (!id.equals(String.valueOf(min))) {
				smodel.setCreatetable(false);
			}
		}
	}
	public static String getBuildDomain(ElementContainer con) {
		return con.getProjectValue("project/environment/@domain");
	}

	public static boolean isCSSLayout(String modelId, ElementContainer con){

		String outputmethod = con.getModelValue(modelId, "presentation/layout/@outputmethod");
		if( "CSSLayout".equals(outputmethod)){
			return true;
		}
		return false;
	}

	/**
	 * ThymeleafまたはTiles
	 *
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static String getLayoutType(String modelId, ElementContainer con) {
		// CSS layout pages are rendered with Thymeleaf. Every other output method uses the classic
		// Tiles layout.
		if (isCSSLayout(modelId, con)) {
			return "thymeleaf";
		}
		return "tiles:classic2";
	}

	public static String getProperGenId(String modelId, String gid) {
		if (StringUtils.isBlank(gid)) {
			// The prefix check ignores case. "abc" gives "JSHabcGEN", while "jshFoo" gives
			// "jshFooGEN" with no second prefix. A non-blank gid is returned as given.
			if (!modelId.toLowerCase().startsWith("jsh")) {
				gid = "JSH" + modelId + "GEN";
			} else {
				gid = modelId + "GEN";
			}
		}
		return gid;
	}

}
