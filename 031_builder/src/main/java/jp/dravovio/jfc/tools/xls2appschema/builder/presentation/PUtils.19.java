package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.IllegalFunctionException;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

public class PUtils {
	/** メッセージのマネージャ */
	private static final MessageResourceManager	rman = MessageResourceManager
			.getInstance();

	/** ラベルから属性を取得する際のフィルタ */
	private static StringFilter attrFilter;

	public static Link getTotalviewLink(String modelId, String pagetitle, int num,
			ElementContainer con) {
		Link link = new Link();
		link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
		link.setType("action");
		link.setAction("Send");

		// 集計画面へのリンクのタグを作成する
		StringBuilder forward = new StringBuilder();
		// Example: num 1 gives "showList" + capid + "Totalview", while num 2 inserts "T2" before
		// "Totalview".
		forward.append("showList");
		forward.append(Utils.getCapid(modelId));
		if (num != 1) {
			forward.append("T");
			forward.append(num);
		}
		forward.append("Totalview");
		link.setForward(forward.toString());

		// 集計画面へ遷移用リンクのラベルを作成する
		if (StringUtils.isNotBlank(pagetitle)) {
			link.setLabel(pagetitle);
		} else {
			link.setLabel(getProperLabelResource(
					"project/message/@go.totalview",
					"go.totalview", con));
		}
		setLinkIconClass(link, "project/message/@go.totalview.iconClass", con);
		// このリンク先に対する対応権限
		link.setPermname(modelId);
		link.setPermactions("showlist");
		return link;
	}

	public static void setScheduleviewLink(String modelId, ElementContainer con,
			Displaymodel displaymodel) {
		// No link is added when schedule view output is off for the model.
		if (!Utils.isScheduleviewOutput(modelId, con)) {
			return;
		}

		Link link = new Link();
		// The idref prefers the display model's own idref, but the forward and permission name
		// always use modelId.
		link.setIdref(AppSchemaUtil.getStoreModelId((String) StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
		link.setType("action");
		link.setAction("Send");

		link.setForward("showList" + Utils.getCapid(modelId) + "Scheduleview");
		link.setLabel(getProperLabelResource(
				"project/message/@go.scheduleview",
				"go.scheduleview", con));
		setLinkIconClass(link, "project/message/@go.scheduleview.iconClass", con);
		link.setPermname(modelId);
		link.setPermactions("showlist");
		
		displaymodel.addContent(link);
	}
	
	public static Htmlcontents getMapviewDescription(String modelId, ElementContainer _con) {
		String description = _con.getModelValue(modelId, "presentation/panel/@name=descriptionMapview");
		//initialize
		if(StringUtils.isBlank(description)) {
			description = "";
		}
		Panel panel = new Panel();
		panel.setName("description");
		
		Htmlcontents html = new Htmlcontents();
		html.setContent(description);
		
		return html;
	}

	/**
	 * Returns the converted format of the item's own first format entry; for a "storeref" item
	 * without one, it uses the format of the last related item, but only if that item is a date or
	 * time type. Returns null when neither gives a non-blank format.
	 */
	public static String getDateformat(Project project, String modelId, String name, ElementContainer con) {
		//modelIdとnameからデータモデルを取得、そこからフォーマットを取得します。
		Modelitem mitem = AppSchemaUtil.getModelitem(name, AppSchemaUtil.getModel(project, modelId));
		// フォーマットを取得
		Format[] formats = AppSchemaUtil.getFormat(mitem);
		if (formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())) {
			return conversionDateFormat(formats[0].getContent());
		}
	
		// 外部参照のデータ型
		if (mitem != null && "storeref".equals(mitem.getType())) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
			if (rel != null) {
				Modelitem r_mitem = AppSchemaUtil.getRelatedLastModelitem(rel);
				if (r_mitem != null && JavaSourceGenerator.isDateOrTimeType(r_mitem.getType())) {
					formats = AppSchemaUtil.getFormat(r_mitem);
					if (formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())) {
						return conversionDateFormat(formats[0].getContent());
					}
				}
			}
		}
	
		return null;	
	}
	
	/**
	 * 日付フォーマットをDateTimeUtilで変換します。
	 * @param format 変換元の日付フォーマット
	 * @return 変換後の日付フォーマット
	 */
	public static String conversionDateFormat(String format) {
		return DateTimeUtil.conversionDateFormat(format);		
	}

	/**
	 * Returns "" when there is no "<modelId>_cp" model, no date format, or no matching item in it.
	 * The cp model is searched for "<name>1jshparam" first, then for "<name>".
	 */
	public static String getDateformatForSearch(Project project, String modelId, String name, ElementContainer con) {
		String dateformatForSearch = getDateformat(project, modelId, name, con);

		Model cpmodel = AppSchemaUtil.getModel(project, modelId + "_cp");
		if (cpmodel == null || StringUtils.isBlank(dateformatForSearch)) {
			return "";
		}

		Modelitem pmodelitem = AppSchemaUtil.getModelitem(name
				+ "1jshparam", cpmodel);
		if (pmodelitem == null) {
			pmodelitem = AppSchemaUtil.getModelitem(name, cpmodel);
			if (pmodelitem == null) {
				return "";
			}
		}
		String selectInput = pmodelitem.getSelectinput();
		// This check must come before the one below: a value such as "Y" has no ":input" and would
		// otherwise get the full format back.
		if (StringUtils.startsWith(selectInput, "Y")
				&& !StringUtils.contains(selectInput, ":input")) {
			// 設定::Y、フォーマットを返却
			// CSSレイアウトの場合は「年」「/（スラッシュ）」のある場合には文字列リストにならないためフォーマットを返す。
			return Utils.isCSSLayout(modelId, con) ? dateformatForSearch : "";
		}
		// 入力指定がない場合、またはYMD:inputの場合はフォーマットを返却
		if (!StringUtils.contains(selectInput, ":input")
				|| "YMD:input".equals(selectInput)) {
			return dateformatForSearch;
		}
		// フォーマットに日を含まない場合、または時刻指定がある場合はフォーマットを返却
		if (!StringUtils.contains(dateformatForSearch, "d")
				|| StringUtils.contains(selectInput, "HH")) {
			return dateformatForSearch;
		}
		// The list box type is the part before ":input", e.g. "YM" from "YM:input". A format of
		// "yyyyMMdd" gives "yyyy" for "Y" and "yyyyMM" for any other type.
		String listBoxType = StringUtils.substringBefore(selectInput, ":input");		
		if (("yyyyMMdd".equals(dateformatForSearch) || "yyyyMd".equals(dateformatForSearch))
				&& "Y".equals(listBoxType)) {
			return "yyyy";
		}
		if ("yyyyMMdd".equals(dateformatForSearch)) {
			return "yyyyMM";
		}
		if ("yyyyMd".equals(dateformatForSearch)) {
			return "yyyyM";
		}
		// ラベルから年 月を正規表現でマッチングするように
		Pattern p = Pattern.compile("(\\w+)([年\\-/\\.])(\\w+)([月\\-/\\.])\\w+[日]?");
		Matcher m = p.matcher(dateformatForSearch);
		if (!m.matches()) {
			// 何も一致しない場合は、空文字を返す。
			return "";
		}

		// The trailing separator is kept only when the format contains 年, so the result keeps its
		// 年 or 月 suffix. Any other list box type returns only the year part.
		boolean isWareki = StringUtils.contains(dateformatForSearch, "年");
		StringBuilder sb = new StringBuilder();
		sb.append(m.group(1));
		if ("Y".equals(listBoxType)) {
			if (isWareki) {
				sb.append(m.group(2));
			}
		}
		else if ("YM".equals(listBoxType)) {
			sb.append(m.group(2)).append(m.group(3));
			if (isWareki) {
				sb.append(m.group(4));
			}
		}

		return sb.toString();
	}

	/**
	 * styleの表記方法を変換する
	 * たとえば，以下のように変換する
	 * A ==> "A"
	 * A;  ==> "A"
	 */
	public static String changeStyleExpression(String style, String modelId) {
		// Blank input, null included, is returned unchanged. Example: "color:red;" becomes
		// "\"color:red\"". Input ending in ')' is treated as a function expression, so its quotes
		// and PERMISSION calls are converted instead of the whole text being wrapped.
		if (StringUtils.isBlank(style)) {
			return style;
		}

		// 前後の空白文字を除去する
		style = style.trim();
		// 行末にセミコロンがあるのなら除去する
		if (style.endsWith(";")) {
			style = style.substring(0, style.length()-1);
			style = style.trim();
		}

		// 行末が「)」で終了していない場合は，ダブルクォーテーションの中に入れる
		if (!style.endsWith(")")) {
			style = "\"" + style + "\"";
		}
		else {
			style = changeQuote4BackwardCompatibility(style);
			if (style.indexOf("PERMISSION(") >= 0) {
				style = convPERMISSION(style, modelId);
			}
		}

		return style;
	}

	public static String changeButtonControlExpression(String expression, String modelId) {
		if (StringUtils.isBlank(expression)) {
			return expression;
		}
		// 前後の空白文字を除去する
		expression = expression.trim();
		expression = changeQuote4BackwardCompatibility(expression);
		if (expression.indexOf("PERMISSION(") >= 0) {
			expression = convPERMISSION(expression, modelId);
		}

		return expression;
	}

	/**
	 * Copies the expression character by character and rewrites PERMISSION(, HASPERMISSION( and
	 * HASMODELPERMISSION( as HASMODELPERMISSION(..., "<modelId>"). Example with modelId "order":
	 * PERMISSION("edit") becomes HASMODELPERMISSION("edit","order").
	 */
	private static String convPERMISSION(String expression, String modelId) {
		StringBuilder sb = new StringBuilder();
		StringBuilder var = null;
		StringBuilder fb = null;
		boolean varMode = false;
		boolean funcMode = false;
		boolean isFunc_PERMISSION = false;

		int length = expression.length();
		for (int i = 0; i < length; i ++) {
			char c = expression.charAt(i);
			// A '$' that is not followed by '{' is not copied. Text inside ${...} is copied as it
			// stands, spaces included.
			if (c == '$') {
				if (i+1 < length && expression.charAt(i+1) == '{') {
					varMode = true;
					i ++;
				}
			}
			else if (c == '}' && varMode && var != null) {
				String itemname = var.toString();
				sb.append("${");
				sb.append(itemname);
				sb.append("}");
				varMode = false;
				var = null;
			}
			else if (varMode) {
				if (var == null) {
					var = new StringBuilder();
				}
				var.append(c);
			}
			else if (c == ' ' || c == '\t' || c == '　') {
				// 空白文字は読み飛ばす
			}
			else if (Character.isUpperCase(c)) {
				// 大文字
				if (!funcMode) {
					funcMode = true;
					fb = new StringBuilder();
				}
				fb.append(c);
			}
			else if (c == '(' && funcMode) {
				// 関数名の終わり
				String funcname = fb.toString();

				if (!isValidFunctionName(funcname)) {
					throw new IllegalFunctionException(funcname);
				}
				if ("PERMISSION".equals(funcname) || "HASPERMISSION".equals(funcname) || "HASMODELPERMISSION".equals(funcname)) {
					sb.append("HASMODELPERMISSION");
					isFunc_PERMISSION = true;
				}
				else {
					sb.append(funcname);
				}
				sb.append(c);

				funcMode = false;
				fb = null;
			}
			else if (c == ')' && isFunc_PERMISSION) {
				isFunc_PERMISSION = false;
				sb.append(",");
				sb.append("\"");
				sb.append(modelId);
				sb.append("\"");
				sb.append(")");
			}
			else {
				if (funcMode) {
					sb.append(fb);
					fb = null;
					funcMode = false;
				}
				sb.append(c);
			}
		}

		return sb.toString();
	}

	// 現状はすべての関数名を有効とする
	private static boolean isValidFunctionName(String funcname) {
		return true;
	}

	/**
	 * 引数の中のシングルクォーテーションをダブルクォーテーションに変換する(互換性の維持)。
	 * ただし、ダブルクォーテーションの中のシングルクォーテーションはそのままにする(\はエスケープ文字)。
	 */
	public static String changeQuote4BackwardCompatibility(String s) {
		if (StringUtils.isBlank(s)) return s;
		StringBuilder sb = new StringBuilder();
		int length = s.length();
		boolean quoteMode = false;
		for (int i = 0; i < length; i ++) {
			char c = s.charAt(i);
			if (c == '\'') {
				if (quoteMode) {
					sb.append("'");
				}
				else {
					sb.append("\"");
				}
			}
			else if (c == '"') {
				if (i > 0 && s.charAt(i-1) == '\\') {
					; // エスケープ文字ならそのままにしておく。
				}
				else {
					quoteMode = ! quoteMode;
				}
				sb.append(c);
			}
			else {
				sb.append(c);
			}
		}
		
		s = sb.toString();
		return s;
	}
	
	/**
	 * labelから属性中の名前と値のペアを取得する
	 */
	public static Map<String, String> createAttrMapByLabel(String src) {
		// The filter runs first, then the text is split on ';'. Example: "@width=100; @class = x;
		// foo=1" gives {width=100, class=x}. Tokens with no '=' or with nothing before it are
		// skipped, and a later duplicate key overwrites an earlier one.
		src = attrFilter.filter(src);
		
		Map<String, String> map = new HashMap<String, String>();
		String[] tokens = StringUtil.split(src, ";");
		for (String token : tokens) {
			int ptr = token.indexOf("=");
			if (ptr > 0) {
				String key = token.substring(0, ptr).trim();
				String value = token.substring(ptr + 1).trim();
				// 何でもかんでも属性にしてしまった場合、予期せぬ名前で追加されてしまうので、一応チェックする。
				if (key.startsWith("@")) {
					map.put(key.substring(1), value);
				}
			}
		}
		return map;
	}

	private static Imagebutton getCalendarIcon() {
		Imagebutton imagebutton = new Imagebutton();
		imagebutton.setCase("calendar");
		imagebutton.setType("simple");
		return imagebutton;
	}

	/**
	 * Display models are matched by output file name and searched through nested panel groups. A
	 * display model with a null file name never matches.
	 */
	public static boolean isExistDisplaymodelInPanel(Panel panel,
			Displaymodel displaymodel) {
		if (panel == null || panel.sizeContent() == 0) {
			return false;
		}

		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				Displaymodel _displaymodel = (Displaymodel) ipc;
				String _filename = _displaymodel.getOutputfilename();
				if (_filename != null
						&& _filename.equals(displaymodel.getOutputfilename())) {
					return true;
				}
			} else if (ipc instanceof Panelgroup) {
				Panelgroup panelgroups = (Panelgroup) ipc;
				for (Panel _panel : panelgroups.getPanel()) {
					boolean ret = isExistDisplaymodelInPanel(_panel,
							displaymodel);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 項目グループ同士の包含関係を調べる
	 * 
	 * @param container
	 *            包含する側
	 * @param ditemg
	 *            包含される側
	 * @return 包含されている場合は、true
	 */
	public static boolean isContains(Displayitemgroup container, Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idigc : container.getContent()) {
			if (idigc instanceof Displayitemgroup) {
				Displayitemgroup in = (Displayitemgroup) idigc;
				if (isContains(in, ditemg)) {
					return true;
				}
			}
		}

		return container.equals(ditemg);
	}

	/**
	 * 項目グループが提示モデルに包含されているかどうかチェックする
	 * 
	 * @param displaymodel 提示モデル
	 * @param ditemg チェック対象の項目グループ
	 * @return 包含されている場合は、true
	 */
	public static boolean isContains(Displaymodel displaymodel, Displayitemgroup ditemg) {
		for (IDisplaymodelChoice idc : displaymodel.getContent()) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg_ = (Displayitemgroup) idc;
				boolean b = isContains(ditemg_, ditemg);
				if (b) {
					return true;
				}
			}
		}

		return false;
	}
	
	/** レイアウトアイテムを記憶 */
	private static Map<String, Map<String, Set<String>>> layoutItemsByIdMap;

	/** 無名レイアウトの識別子を保持 */
	private static String anonymousLayoutName;

	private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap;

	/**
	 * Replaces the static layout and foreign key maps and clears the anonymous layout name. Until
	 * the next reset, every caller of this class shares this state.
	 */
	public static void reset() {
		layoutItemsByIdMap = new HashMap<String, Map<String, Set<String>>>();
		anonymousLayoutName = null;		
		foreignKeyListFromShowScreenToCopyScreenMap = new HashMap<String, Panelgroup>();
	}
	
	// プロパティ設定の時に利用するメソッド群
	
	/**
	 * リッチテキストエリアの高さと幅を設定します。
	 */
	public static void setRTextareaHeightWidth(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		String height = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@height");
		String width = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@width");
		PUtils.setRTextareaHeightWidthProps(displayitem, height, width);
	}
	
	/**
	 * 一覧更新用のリッチテキストエリアの高さと幅を設定します。
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	public static void setRTextareaHeightWidthForUpdateList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		String height = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@heightForUpdateList");
		String width = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@widthForUpdateList");
		PUtils.setRTextareaHeightWidthProps(displayitem, height, width);
	}
	
	public static void setRTextareaHeightWidthProps(Displayitem displayitem, String height, String width) {
		if (StringUtils.isNotBlank(height)) {
			displayitem.setRtextareaHeight(Utils.createProperWidthHeightString(height));
		}
		if (StringUtils.isNotBlank(width)) {
			displayitem.setRtextareaWidth(Utils.createProperWidthHeightString(width));
		}
	}
	
	
	public static void setRTextareaPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		// Plugins are joined in this array's fixed order, e.g. "style,link" when only those two
		// are selected. When none are selected, the property stays unset.
		final String[] availablePlugins = { "style", "fontsize", "color", "list", "indent", "layout", "link" };

		List<String> pluginSetting = new ArrayList<String>();
		for (final String availablePlugin : availablePlugins) {
			final String pluginEnabled = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/plugin/@" + availablePlugin);
			if (!Utils.isSelectedValue(pluginEnabled)) {
				continue;
			}
			pluginSetting.add(availablePlugin);
		}

		if (pluginSetting.isEmpty()) {
			return;
		}
		
		final String pluginList = String.join(",", pluginSetting);

		displayitem.setRtextareaPlugin(pluginList);
	}
	
	public static void setRTextareaExtraPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		final String[] availablePlugins = { "insertImage", "viewsource" };

		List<String> pluginSetting = new ArrayList<String>();
		for (final String availablePlugin : availablePlugins) {
			final String pluginEnabled = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/extraplugin/@" + availablePlugin);
			if (!Utils.isSelectedValue(pluginEnabled)) {
				continue;
			}
			pluginSetting.add(availablePlugin);
		}

		if (pluginSetting.isEmpty()) {
			return;
		}

		final String pluginList = String.join(",", pluginSetting);

		displayitem.setRtextareaExtraPlugin(pluginList);
	}

	public static String getProperLabelResource(String rkey, String rmankey, ElementContainer con) {
		// A project setting overrides the bundled message resource.
		String s = con.getProjectValue(rkey);
		if (StringUtils.isBlank(s)) {
			s = rman.getValue(rmankey);
		}
		return s;
	}
	
	protected static void setTabindex(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		final String tabindex = con.getModelitemValue(modelId, name, "presentation/displayitem/@tabindex");
		if (StringUtils.isBlank(tabindex)) {
			return;
		}

		// A non-numeric tabindex is ignored and the property stays unset.
		try {
			displayitem.setTabindex(Integer.parseInt(tabindex));
		} catch (NumberFormatException e) {
		}
	}
	
	protected static void setDisplayBarGauge(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setDisplayBarGauge(modelId, name, "", displayitem, con);
	}
	
	protected static void setDisplayBarGaugeForShowList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setDisplayBarGauge(modelId, name, "ForShowList", displayitem, con);
	}
	
	protected static void setDisplayBarGauge(String modelId, String name, String repositoryKeySuffix, Displayitem displayitem, ElementContainer con) {
		// バーグラフ表示(プロパティの設定)
		final String barGaugeRepositoryKey = "presentation/displayitem/@barGauge" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeForShowList"
		if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, barGaugeRepositoryKey))) {
			return;
		}
		
		// バーグラフ表示設定で「はい」が選択されている場合
		final String barGaugeUnitRepositoryKey = "presentation/displayitem/@barGaugeUnit" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeUnitForShowList"
		final String barGaugeMaxValueRepositoryKey = "presentation/displayitem/@barGaugeMaxValue" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeMaxValueForShowList"
		final String barGaugeColorRepositoryKey = "presentation/displayitem/@barGaugeColor" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeColorForShowList"

		// Turning the gauge on also forces the item type to "number".
		displayitem.setBarGauge(true);
		displayitem.setType("number");

		// バーグラフ単位の設定
		String unit = con.getModelitemValue(modelId, name, barGaugeUnitRepositoryKey);
        if (StringUtils.isNotBlank(unit)) {
            displayitem.setBarGaugeUnit(unit);
        }

		// バーグラフの最大値設定
		String maxValue = con.getModelitemValue(modelId, name, barGaugeMaxValueRepositoryKey);
		if (StringUtils.isNotBlank(maxValue)) {
			// The maximum is set only for a positive integer, and it is stored as the original
			// string.
			try {
				int max = Integer.parseInt(maxValue);
				if (max > 0) {
					displayitem.setBarGaugeMaxValue(maxValue);
				}
			} catch (NumberFormatException e) {
			}
		}

		// バーグラフの色設定
		String color = con.getModelitemValue(modelId,name, barGaugeColorRepositoryKey);
		if(StringUtils.isNotBlank(color)) {
			displayitem.setBarGaugeColor(color);
		}

		// サフィックスなしの場合のみスタイルを設定する
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style", con);
			if (StringUtils.isNotBlank(style)) {
				displayitem.setStyle(changeStyleExpression(style, modelId));
			}
		}
	}
	
	/**
	 * 手書き項目のプロパティを設定します。
	 */
	protected static void setHandwritingProperties(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setHandwritingProperties(modelId, name, "", displayitem, con);
	}
	
	/**
	 * 一覧表示用の手書き項目のプロパティを設定します。
	 */
	protected static void setHandwritingPropertiesForShowList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setHandwritingProperties(modelId, name, "ForShowList", displayitem, con);
	}
	
}
