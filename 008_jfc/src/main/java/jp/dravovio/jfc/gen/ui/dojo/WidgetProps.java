/*
 * Holds the settings for one widget as fields, filled from schema objects or through chained
 * setters. The five-argument constructor stores the schema objects and calls initProps, which
 * computes id from the display item or parent item name and, when a display item is given, copies
 * its size, Enter key action, cursor position, change script, max length, autocomplete, tab index
 * and number format. Each setter returns getThis(), so a chain keeps the concrete subclass type T.
 * getProps exports every non-private field by name into a map that Widget reads key by key and
 * copies into its own same-named fields.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Widgetコンストラクタに渡すパラメータのクラス.
 * <p>
 * フィールド + setter/getter形式で記述し、Widget生成時に利用する。
 *
 */
public abstract class WidgetProps <T extends WidgetProps<T>> {
	protected Logger logger = LogManager.getLogger(WidgetProps.class.getName());
	/**
	 * Private, so getProps leaves these schema objects out of the exported map.
	 */
	private Project project;
	private Model pmodel;
	private Displayitem ditem;
	private Modelitem mitem;
	private Modelitem pitem;
	// ピリオドで連結されていないINPUT部品単位ID.
	String id = null;
	/* 入力項目名. 未指定時はidを使用 */
	String name = null;
	/**
	 * These and the other package-private fields, id and name included, are exported by getProps
	 * under their own names; Widget looks values up by these names, so renaming a field changes
	 * its key.
	 */
	String type = null;
	String dojoProps = null;
	String valueEl = null;
	String htmlClass = null;
	String style = null;
	String disabled = null;
	String readonly = null;
	String tabIndex = null;
	String required = null;
	String size = null;
	String byteSize = null;
	String maxlength = null;
	String autocomplete = null;
	String enterKeyAction = null;
	String cursorPosition = null;
	String range = null;
	String regExp = null;
	String label = null;
	String onClick = null;
	String onChange = null;
	String onKeydown = null;
	String onBlur = null;
	String faIconClass = null;
	String title = null;
	String placeholder = null;
	String with = null;
	String src = null;
	String numberFormat = null;
	String constraints = null;
	String utext = null;
	String inputError = null;
	String dataOriginal = null;

	public WidgetProps(Project project, Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
		this.project = project;
		this.pmodel = pmodel;
		this.ditem = ditem;
		this.mitem = mitem;
		this.pitem = pitem;

		initProps();
	}
	public WidgetProps() {}

	abstract public T getThis();

	public Displayitem getDitem() {
		return ditem;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return id;
	}

	public String getValueEl() {
		return valueEl;
	}

	public String getType() {
		// A display item's type overrides the type field.
		if (ditem != null) {
			return ditem.getType();
		}
		return type;
	}

	public String getHtmlClass() {
		return htmlClass;
	}

	public String getStyle() {
		//hidden属性の場合は空を返す
		if ("hidden".equals(getType()) || StringUtils.isBlank(style)) {
			return "";
		}
		String stylePlace = ditem != null ? ditem.getStylePlace() : null;
		if ("centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
			return style;
		}
		//それ以外の場合は空
		return "";
	}

	public String getDojoProps() {
		return dojoProps;
	}

	public String getDisabled() {
		return disabled;
	}

	public String getReadonly() {
		return readonly;
	}

	public String getTabIndex() {
		return tabIndex;
	}

	public String getRequired() {
		return required;
	}
	public String getSize() {
		return size;
	}
	public String getByteSize() {
		return byteSize;
	}

	public String getMaxlength() {
		if (maxlength == null) {
			return "";
		}
		return maxlength.toString();
	}

	public String getAutocomplete() {
		return autocomplete;
	}

	public String getEnterKeyAction() {
		return enterKeyAction;
	}

	public String getCursorPosition() {
		// left counts as the default and is reported as empty.
		if ("left".equals(cursorPosition)) {
			return "";
		}
		return cursorPosition;
	}

	public String getRange() {
		return range;
	}

	public String getRegExp() {
		return regExp;
	}

	public String getLabel() {
		return label;
	}

	public String getOnClick() {
		return onClick;
	}

	public String getOnChange() {
		return onChange;
	}

	public String getOnKeydown() {
		return onKeydown;
	}

	public String getOnBlur() {
		return onBlur;
	}

	public String getFaIconClass() {
		return faIconClass;
	}

	public String getTitle() {
		return title;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public String getWith() {
		return with;
	}

	public String getSrc() {
		return src;
	}

	public String getNumberFormat() {
		return numberFormat;
	}

	public String getConstraints() {
		return constraints;
	}

	public String getUtext() {
		return utext != null ? utext.toString() : "";
	}

	public String getInputError() {
		return inputError;
	}

	public String getDataOriginal() {
		return dataOriginal;
	}

	public void initProps() {
		setId();
		if (ditem != null) {
			setDisplayitem(ditem);
		}
	}

	public T setId(String id) {
		this.id = id;
		return getThis();
	}

	public T setName(String name) {
		this.name = name;
		return getThis();
	}

	public T setType(String type) {
		this.type = type;
		return getThis();
	}

	public T setValueEl(String valueEl) {
		this.valueEl = valueEl;
		return getThis();
	}

	public T setHtmlClass(String htmlClass) {
		this.htmlClass = htmlClass;
		return getThis();
	}

	public T setStyle(String style) {
		this.style = style;
		return getThis();
	}

	public T setDojoProps(String dojoProps) {
		this.dojoProps = dojoProps;
		return getThis();
	}

	public T setDisabled(String disabled) {
		this.disabled = disabled;
		return getThis();
	}

	public T setReadonly(String readonly) {
		this.readonly = readonly;
		return getThis();
	}

	public T setTabIndex(String tabIndex) {
		this.tabIndex = tabIndex;
		return getThis();
	}

	public T setTabIndex(int tabIndex) {
		// 0 and negative values are ignored except -1, so 0 keeps the previous value, -1 stores
		// "-1" and 5 stores "5".
		if (tabIndex <= 0 && tabIndex != -1) {
			return getThis();
		}
		this.tabIndex = String.valueOf(tabIndex);
		return getThis();
	}

	public T setTabIndex(Displayitem ditem) {
		// ditem must be non-null here, unlike in setSize and setMaxlength.
		return setTabIndex(ditem.getTabindex());
	}

	public T setRequired(String required) {
		this.required = required;
		return getThis();
	}

	public T setSize(int size) {
		// Non-positive sizes keep the earlier value; a null display item passes 0.
		if (size <= 0) {
			return getThis();
		}
		this.size = String.valueOf(size);
		return getThis();
	}

	public T setSize(Displayitem ditem) {
		int size = 0;
		if (ditem != null) {
			size = ditem.getSize();
		}
		return setSize(size);
	}

	public T setByteSize(String byteSize) {
		this.byteSize = byteSize;
		return getThis();
	}

	public T setMaxlength(int maxlength) {
		if (maxlength <= 0) {
			return getThis();
		}
		this.maxlength = String.valueOf(maxlength);
		return getThis();
	}

	public T setMaxlength(Displayitem ditem) {
		if (ditem == null) {
			return getThis();
		}
		return setMaxlength(ditem.getMaxlength());
	}

	public T setAutocomplete(boolean autocomplete) {
		// Only false sets off; true leaves any earlier value in place, and a null display item
		// counts as false.
		if (!autocomplete) {
			this.autocomplete = "off";
		}
		return getThis();
	}
	public T setAutocomplete(Displayitem ditem) {
		boolean autocomplete = false;
		if (ditem != null) {
			autocomplete = ditem.getAutocomplete();
		}
		return setAutocomplete(autocomplete);
	}

	public T setEnterKeyAction(String enterKeyAction) {
		this.enterKeyAction = enterKeyAction;
		return getThis();
	}

	public T setEnterKeyAction(Displayitem ditem) {
		this.enterKeyAction = ditem.getEnterKeyAction();
		return getThis();
	}

	public T setCursorPosition(Displayitem ditem) {
		String cursorPosition = ditem.getCursorPosition();
		// A left position is skipped, keeping whatever value was there.
		if (!"left".equals(cursorPosition)) {
			this.cursorPosition = cursorPosition;
		}
		return getThis();
	}

	public T setRange(String range) {
		this.range = range;
		return getThis();
	}

	public T setRegExp(String regExp) {
		this.regExp = regExp;
		return getThis();
	}

	public T setLabel(String label) {
		this.label = label;
		return getThis();
	}

	public T setOnClick(String onClick) {
		this.onClick = onClick;
		return getThis();
	}

	public T setOnChange(String onChange) {
		this.onChange = onChange;
		return getThis();
	}

	public T setOnChange(Displayitem ditem) {
		return setOnChange(ditem.getOnChange());
	}

	public T setOnKeydown(String onKeydown) {
		this.onKeydown = onKeydown;
		return getThis();
	}

	public T setOnBlur(String onBlur) {
		this.onBlur = onBlur;
		return getThis();
	}

	public T setFaIconClass(String faIconClass) {
		this.faIconClass = faIconClass;
		return getThis();
	}

	public T setTitle(String title) {
		this.title = title;
		return getThis();
	}

	public T setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
		return getThis();
	}

	public T setWith(String with) {
		this.with = with;
		return getThis();
	}

	public T setSrc(String src) {
		this.src = src;
		return getThis();
	}

	public T setNumberFormat(String numberFormat) {
		this.numberFormat = numberFormat;
		return getThis();
	}
	public T setNumberFormat(Displayitem ditem) {
		this.numberFormat = ditem.getNumberformat();
		return getThis();
	}

	public T setUtext(Boolean utext) {
		// utext must be non-null; it is stored as the text true or false.
		this.utext = utext.toString();
		return getThis();
	}

	public T setInputError(String inputError) {
		this.inputError = inputError;
		return getThis();
	}

	public T setDataOriginal(String dataOriginal) {
		this.dataOriginal = dataOriginal;
		return getThis();
	}

	public T setDisplayitem(Displayitem ditem) {
		// displayitemに紐づくプロパティ設定
		this.ditem = ditem;
		// ditem must be non-null. setEnterKeyAction, setOnChange and setNumberFormat overwrite
		// earlier values even with null, while size, cursor position, max length and tab index
		// keep earlier values when the item's value is skipped.
		setSize(ditem);
		setEnterKeyAction(ditem);
		setCursorPosition(ditem);
		setOnChange(ditem);
		setMaxlength(ditem);
		setAutocomplete(ditem);
		setTabIndex(ditem);
		setNumberFormat(ditem);
		return getThis();
	}

	public Map<String, String> getProps() {
		// Reads fields directly, not through getters; subclass fields come first, so a superclass
		// field with the same name overwrites the subclass entry, and unset fields are stored as
		// null.
		Map<String, String> map = new HashMap<>();
		List<Field> fields = new ArrayList<Field>();
		setFields(this.getClass(), fields);
		for (Field f : fields) {
			// logger is protected, so it is excluded by name; every other non-private field must
			// be a String, because a ClassCastException from the cast is not caught.
			if (Modifier.isPrivate(f.getModifiers()) || "logger".equals(f.getName())) {
				continue;
			}
			try {
				map.put(f.getName(), (String)f.get(this));
			} catch (IllegalArgumentException | IllegalAccessException e) {
				logger.warn("Widget property access error: " + e.getMessage());
			}
		}
		return map;
	}

	public void setFields(Class<?> clazz, List<Field> fields) {
		if (clazz == null) {
			return;
		}
		// Recursion ends after Object, whose superclass is null.
		Field[] fieldArr = clazz.getDeclaredFields();
		if (fieldArr.length > 0) {
			fields.addAll(Arrays.asList(fieldArr));
		}
		//再帰処理
		setFields(clazz.getSuperclass(), fields);
	}

	/**
	 * 部品IDの設定. コンストラクタ内で呼び出すこと.
	 */
	public void setId() {
		// Uses the display item's name when present, otherwise pitem must be non-null; initProps
		// calls this before setDisplayitem.
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		this.id = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
	}

	/**
	 * id属性値のチェック. ルートのPart, 表示項目の場合はfalse 親がルートPartの場合はtrue
	 *
	 * @return true:親Part false:ルートPart
	 */
	public boolean hasChild() {
		// Without a model item there is no part name to check.
		if (mitem == null) {
			return false;
		}
		return AppSchemaUtil.hasChildPart(mitem.getName());
	}
}
