/*
 * Builds the attribute text of an HTML input widget for a page template; a subclass's toString, as
 * in ZipCodeComboBox, writes the tag and calls getCommonProps, which joins id, name, class, style,
 * th:with, dojo props, th:value and plain props in a fixed order. Values come from a WidgetProps
 * map read by key through getWidgetPropValue, and the WidgetProps constructor also copies that map
 * into same-named fields by reflection. getProp, getPropKey and getPropValue turn each value into
 * an attribute, switching to a th: attribute wrapped in pipes when the value holds a ${ or #{
 * expression. getDojoProps also fills the attr and original fields as a side effect.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.ui.th.ThBodyGenerator;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HTML部品の設定を行う.
 * <p>
 * 各種パラメータからHTMLタグを生成する.<br>
 *
 */
public abstract class Widget {
	protected Logger logger = LogManager.getLogger(Widget.class.getName());
	/**
	 * Filled by name from the WidgetProps map in setProps, or directly by the three-argument
	 * constructor; getName falls back to id when name is blank.
	 */
	String id;
	String name;
	String type;
	String valueEl;
	String htmlClass;
	String style;
	String tabIndex;
	/**
	 * attr and original are set only as side effects of getDojoProps and are never cleared, so a
	 * value from an earlier call stays for later ones.
	 */
	String attr;
	String original;
	/**
	 * Null when built by the three-argument or no-argument constructor; getWidgetPropValue then
	 * returns an empty string for every key, so most attributes render empty.
	 */
	WidgetProps<?> widgetProps;

	public Widget(String id, String valueEl, String style) {
		this.id = id;
		this.valueEl = valueEl;
		this.style = style;
	}

	/**
	 * widgetProps must be non-null; its map is copied into fields before any getter can run.
	 */
	public Widget(WidgetProps<?> widgetProps) {
		this.widgetProps = widgetProps;
		setProps(widgetProps.getProps());
	}
	public Widget() {
	}

	public String getName() {
		if (StringUtils.isBlank(name)) {
			return id;
		}
		return name;
	}

	public String getThValue() {
		if (widgetProps == null) {
			return valueEl;
		}
		// Reads valueEl from the props map; getPropKey keeps a th: key unchanged, so only the
		// value may gain pipes.
		return getProp("th:value", getWidgetPropValue("valueEl"));
	}

	public String getThText(String label) {
		if (StringUtils.isBlank(label)) {
			return "";
		}
		return getProp("th:text", label);
	}

	public String getThUText(String label) {
		if (StringUtils.isBlank(label)) {
			return "";
		}
		return getProp("th:utext", label);
	}

	public String getType() {
		return getWidgetPropValue("type");
	}

	public String getDojoProps() {
		StringBuilder dojoProps = new StringBuilder();
		// Free-form dojoProps from the props come first, ahead of the generated entries.
		if (StringUtils.isNotBlank(getWidgetPropValue("dojoProps"))) {
			dojoProps.append(getWidgetPropValue("dojoProps")).append(", ");
		}
		// Blank entries are dropped when the list is joined, and onFocus is always added; with
		// dojoProps a: 1 and tabIndex 3 the text so far is a: 1, tabIndex: '3', onFocus:
		// function(event) { setScrollPosition(this.id); }.
		List<String> dojoPropList = new ArrayList<>();
		dojoPropList.add(getDojoProp("inputError"));
		dojoPropList.add(getDojoProp("tabIndex"));
		dojoPropList.add(getDojoProp("cursorPosition"));
		dojoPropList.add(getDojoProp("enterKeyAction"));
		dojoPropList.add(getEventFunc("onChange", getOnChange()));
		dojoPropList.add(getEventFunc("onKeyDown", getEnterKeyEventFunc()));
		dojoPropList.add(getEventFunc("onBlur", getOnBlur()));
		dojoPropList.add(getEventFunc("onFocus", "setScrollPosition(this.id);"));
		dojoProps.append(getDojoPropsFromList(dojoPropList));
		StringBuilder attrsb = null;
		String dateFormat = getWidgetPropValue("dateFormat");
		String numberFormat = getWidgetPropValue("numberFormat");
		// dateFormat is checked first and, through the else-if, wins over numberFormat; each
		// branch runs only when its value holds ${, SESSION or ATTRIBUTE.
		if (dateFormat != null && ((dateFormat.indexOf("${") >= 0)
				|| (dateFormat.indexOf("SESSION") >= 0)
				|| (dateFormat.indexOf("ATTRIBUTE") >= 0))) {
			attrsb = new StringBuilder();
			// In this branch id must contain $002f, or indexOf gives -1 and substring throws.
			String pid = id.substring(0, id.indexOf("$002f"));
			if (dateFormat.startsWith("SESSION") || dateFormat.startsWith("ATTRIBUTE")) {
				String code = "#session.getAttribute";
				if (dateFormat.startsWith("ATTRIBUTE")) {
					code = "#httpServletRequest.getAttribute";
				}
				// The key is the text between the first and last double quote with backslashes
				// removed; for SESSION("fmt") the quotes sit at 8 and 12, giving fmt and
				// dateFormat=|${#jfc.conversionDateFormat(#session.getAttribute('fmt'))}|. Without
				// such a quote pair after position 0 nothing is appended and attr keeps its
				// previous value.
				int ptr1 = dateFormat.indexOf("\"");
				int ptr2 = dateFormat.lastIndexOf("\"");
				if (ptr1 > 0 && ptr2 > 0 && ptr1 < ptr2) {
					String key = dateFormat.substring(ptr1 + 1, ptr2);
					key = key.replace("\\", "");
					attrsb.append("dateFormat=|${#jfc.conversionDateFormat(")
					.append(code).append("('").append(key).append("'))}|");
				}
			}
		} else if (numberFormat != null && ((numberFormat.indexOf("${") >= 0)
				|| (numberFormat.indexOf("SESSION") >= 0)
				|| (numberFormat.indexOf("ATTRIBUTE") >= 0))) {
			attrsb = new StringBuilder();
			// Same $002f rule as above; the pattern text inside ${...} comes from
			// ThBodyGenerator.convertNumberFormat with the .content suffix.
			String pid = id.substring(0, id.indexOf("$002f"));
			attrsb.append("constraints=|{pattern: '${");
			attrsb.append(ThBodyGenerator.convertNumberFormat(pid, numberFormat, ".content"));
			attrsb.append("}' }|");
		}
		if (attrsb != null && attrsb.length() > 0) {
			attr = attrsb.toString();
		}
		// Used only as a flag: any non-blank dataOriginal prop adds a data-original entry built
		// from the valueEl field.
		String dataOriginal = getDojoProp("dataOriginal");
		if (StringUtils.isNotBlank(dataOriginal) && valueEl != null) {
			String originalEl = null;
			// ${idValue} maps to ${originalValue}; any other value swaps .content for .original,
			// so ${f.a.content} becomes data-original=|${f.a.original}|.
			if ("${idValue}".equals(valueEl)) {
				originalEl = valueEl.replace("idValue", "originalValue");
			} else {
				originalEl = valueEl.replace(".content", ".original");
			}
			original = "data-original=|" + originalEl + "|";
		}
		//dojoPropsが空の場合は空文字列を返却する
		if (dojoProps.length() == 0 && attr == null && original == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// A plain data-dojo-props attribute is used only when nothing needs template evaluation;
		// otherwise all parts share one th:attr, such as
		// th:attr="data-dojo-props=|...|,data-original=|${f.a.original}|".
		if (!StringUtils.contains(dojoProps.toString(), "${")
				&& !StringUtils.contains(dojoProps.toString(), "#{")
				&& attr == null && original == null) {
			sb.append(" data-dojo-props=\"").append(dojoProps.toString()).append("\"");
		} else {
			sb.append(" th:attr=\"data-dojo-props=|")
			.append(dojoProps.toString())
			.append("|");
			if (attr != null) {
				sb.append(",").append(attr);
			}
			if (original != null) {
				sb.append(",").append(original);
			}
			sb.append("\"");
		}

		return sb.toString();
	}

	private String getDojoPropsFromList(List<String> dojoPropList) {
		return dojoPropList.stream().filter(p -> StringUtils.isNotBlank(p)).collect(Collectors.joining(", "));
	}

	private String getEventFunc(String eventName, String func) {
		if (StringUtils.isBlank(func)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// For onBlur with body check(); this gives onBlur: function(event) { check(); }.
		sb.append(eventName).append(": function(event) { ").append(func).append(" }");
		return sb.toString();
	}

	/**
	 * enterKeyActionの設定値に応じたイベント処理をJavaScriptで返す。
	 */
	public String getEnterKeyEventFunc() {
		// Reads the enterKeyAction field of widgetProps directly; each script returns early unless
		// the key code is 0x0d (Enter), and an unknown or null action yields null, which
		// getEventFunc turns into an empty entry.
		if (widgetProps == null) {
			return null;
		}
		if ("changetab".equals(widgetProps.enterKeyAction)) {
			return "if (event.keyCode !== 0x0d) return; enterKeyHandler.focusNextElement(this, event);";
		} else if ("ignore".equals(widgetProps.enterKeyAction)) {
			return "if (event.keyCode !== 0x0d) return; event.preventDefault();";
		} else if ("default".equals(widgetProps.enterKeyAction)) {
			return "if (event.keyCode !== 0x0d) return; doSubmitForm(event.srcElement.form);";
		} else {
			return null;
		}
	}

	private String escapeDojoPropsQuote(String props) {
		String escapedProps = RegExUtils.replaceAll(props, Pattern.compile("'"), "\\\\'");
		return RegExUtils.replaceAll(escapedProps, Pattern.compile("\"\""), "''");
	}

	public String getDisabled() {
		return getProp("disabled");
	}

	public String getReadonly() {
		return getProp("readonly");
	}

	public String getTitle() {
		return getProp("title");
	}

	public String getPlaceholder() {
		return getProp("placeholder");
	}

	public String getWith() {
		String key = "with";
		String value = getWidgetPropValue(key);
		if (StringUtils.isBlank(value)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" th:").append(key).append("=\"").append(value).append("\"");
		return sb.toString();
	}

	public String getOnChange() {
		return getWidgetPropValue("onChange");
	}

	public String getOnBlur() {
		return getWidgetPropValue("onBlur");
	}

	public String getStyle() {
		// Reads style from the props map, not from the style field set by the three-argument
		// constructor.
		String style = getWidgetPropValue("style");
		//sizeからwidthを動的に算出して追加
		String size = getWidgetPropValue("size");
		// size in em becomes a width unless style already mentions width anywhere; style color:
		// red with size 10 gives color: red;width: 10em;.
		if (StringUtils.isNotBlank(size)) {
			String sizeStyle = "width: " + size + "em;";
			if (StringUtils.isBlank(style)) {
				style = sizeStyle;
			} else {
				if (!StringUtils.contains(style, "width")) {
					style += ";" + sizeStyle;
				}
			}
		}
		if (StringUtils.isNotBlank(style)) {
			// Double quotes are removed so the value cannot close the attribute early.
			return getProp("style", style.replaceAll("\"", ""));
		}
		return "";
	}

	/**
	 * 共通的なHTMLプロパティの設定.
	 *
	 * @return 共通的なHTMLプロパティ
	 */
	public String getCommonProps() {
		StringBuilder sb = new StringBuilder();
		// Attributes appear in this order; each part returns an empty string when unset, and
		// getThValue returns the bare valueEl when there are no props.
		sb.append(getProp("id", id))
			.append(getProp("name", getName()))
			.append(getProp("class", htmlClass))
			.append(getStyle())
			.append(getWith())
			.append(getDojoProps())
			.append(getThValue())
			.append(getDisabled())
			.append(getReadonly())
			.append(getTitle())
			.append(getPlaceholder())
			.append(getProp("byteSize"))
			.append(getProp("required"))
			.append(getProp("regExp"));
		return sb.toString();
	}

	/**
	 * pattern等の入力制御向けに設定.
	 * @return HTMLプロパティ
	 */
	public String getConstraints() {
		List<String> constraints = new ArrayList<>();
		// getPattern is a subclass hook, empty here; range is appended verbatim, so pattern \d+
		// with range min: 0 gives constraints="{pattern: '\d+', min: 0}".
		String pattern = getPattern();
		if (StringUtils.isNotBlank(pattern)) {
			constraints.add("pattern: '" + pattern + "'");
		}
		String range = getWidgetPropValue("range");
		if (StringUtils.isNotBlank(range)) {
			constraints.add(range);
		}
		if (constraints.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" constraints=\"{").append(constraints.stream().collect(Collectors.joining(", "))).append("}\"");
		return sb.toString();

	}

	public String getDojoProp(String key) {
		return getDojoProp(key, getWidgetPropValue(key));
	}

	/**
	 * Produces key: 'value', so tabIndex 3 gives tabIndex: '3'; a value with ${ or #{ turns the
	 * key into th:key, and a blank value gives an empty string.
	 */
	public String getDojoProp(String key, String value) {
		if (StringUtils.isBlank(value)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getPropKey(key, value)).append(": '")
		.append(value).append("'");
		return sb.toString();
	}

	public String getProp(String key) {
		return getProp(key, getWidgetPropValue(key), true);
	}

	public String getProp(String key, boolean condition) {
		return getProp(key, getWidgetPropValue(key), condition);
	}

	public String getProp(String key, String value) {
		return getProp(key, value, true);
	}

	public String getProp(String key, String value, boolean condition) {
		// A false condition or blank value suppresses the attribute; otherwise the result starts
		// with a space, so title Total ${x} gives th:title="|Total ${x}|".
		if (StringUtils.isBlank(value) || !condition) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(getPropKey(key, value)).append("=\"")
		.append(getPropValue(value)).append("\"");
		return sb.toString();
	}

	private String getPropKey(String key, String value) {
		// Keys that already start with th:, and inputError, keep their name.
		if (StringUtils.startsWith(key, "th:") || "inputError".equals(key)) {
			return key;
		}
		StringBuilder sb = new StringBuilder();
		if (StringUtils.contains(value, "${") || StringUtils.contains(value, "#{")) {
			sb.append("th:");
		}
		sb.append(key);
		return sb.toString();
	}

	private String getPropValue(String value) {
		//${ や #{ を含む場合は | で囲むが、すでに${で囲まれている場合は囲まない。
		if (StringUtils.startsWith(value, "|") ||
				(StringUtils.startsWith(value, "${") || StringUtils.startsWith(value, "#{"))
				&& StringUtils.endsWith(value, "}")) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value);
		if (StringUtils.contains(value, "${") || StringUtils.contains(value, "#{")) {
			sb.insert(0, "|");
			sb.append("|");
		}
		return sb.toString();
	}

	public String getWidgetPropValue(String key) {
		if (widgetProps == null) {
			return "";
		}
		// The map holds null for unset fields, and a key with no matching field also gives null.
		return widgetProps.getProps().get(key);
	}

	public void setProps(Map<String, String> attrProps) {
		List<Field> fields = new ArrayList<Field>();
		// Collects the declared fields of the runtime class and every superclass, then copies each
		// non-blank map value with the same name; blank or missing values leave the field
		// untouched, and a failed set is logged and skipped.
		setFields(this.getClass(), fields);
		if (fields.size() == 0) {
			return;
		}
		for (Field f : fields) {
			String value = attrProps.get(f.getName());
			if (StringUtils.isBlank(value)) {
				continue;
			}
			try {
				f.set(this, value);
			} catch (IllegalArgumentException | IllegalAccessException e) {
				logger.warn("Set Widget property error: " + e.getMessage());
			}
		}
	}

	public void setFields(Class<?> clazz, List<Field> fields) {
		if (clazz == null) {
			return;
		}
		// Recursion climbs to Object, whose superclass is null, so subclass fields are listed
		// before inherited ones.
		Field[] fieldArr = clazz.getDeclaredFields();
		if (fieldArr.length > 0) {
			fields.addAll(Arrays.asList(fieldArr));
		}
		//再帰処理
		setFields(clazz.getSuperclass(), fields);
	}

	/**
	 * html タグの出力.
	 *
	 * @return htmlタグ
	 */
	@Override
	public abstract String toString();

	/**
	 * Returns no pattern, so getConstraints emits only range unless a subclass overrides this.
	 */
	public String getPattern() {
		return "";
	}
}
