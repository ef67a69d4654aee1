package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.NumberTextBox;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * Generates the Thymeleaf markup for update screens: input fields, readonly switches, field and
 * group buttons, autokey fields and textareas.
 */
public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

	/** スキーマのモデルオブジェクト */
	protected Model smodel;

	/**
	 * Appends one input field, wrapped in its container div, to sbb. When isReadOnlyFlag is set,
	 * only the readonly value is written and ditem is added to hiddenlist. pitem must be non-null
	 * whenever the field is editable, because its content is read for the required check.
	 */
	public void gValueOf_inputtext(StringBuilder sbb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name,
			String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, String onchange,
			boolean subformatnowrap, List<Displayitem> hiddenlist) {

		boolean isHiddenForce = false;
		boolean isPasswordHide = false;
		// The ":force" and ":hide" suffixes are reduced to the plain HTML type here.
		// "password:hide" also keeps the current value out of the widget.
		if ("hidden:force".equals(type)) {
			isHiddenForce = true;
			type = "hidden";
		} else if ("password:hide".equals(type)) {
			isPasswordHide = true;
			type = "password";
		}

		// th:value を作成
		Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
		String tag_value = thgen_ditem.getTagValue(id, name, mitem, s_mitem, isMultipleFlag, hasChild);

		// The "$$$VARDEF$$$" marker holds the insertion point for variable definitions. It is
		// always replaced by sb1's content, or by an empty string, before the markup is wrapped.
		StringBuilder sb0 = new StringBuilder("$$$VARDEF$$$");
		StringBuilder sb1 = new StringBuilder();

		boolean isOutputFieldClass = true;

		int _size = (ditem != null ? ditem.getSize() : 0);

		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem
				.getName()) : null);

		if (cname != null) {
			// 子項目のとき, class 属性を出力しない
			isOutputFieldClass = false;
		} else {
			if (_size > 0) {
				isOutputFieldClass = false;
			}

			// ■カレンダーの設定をすると、div 要素が付加される仕組みに対応
			if (pitem != null && pitem.getCalendarinput()) {
				if (ditem != null && ditem.getNowrap()) {
					isOutputFieldClass = false;
				}
			}

			// ■※type=file かつ nowrap のときは、「readonlyかの判断」により th:block 囲いが付加されるため、
			// 囲いdiv 要素は付加しない仕様に対応する
			if (ditem != null && "file".equals(ditem.getType())) {
				if (ditem.getNowrap()) {
					isOutputFieldClass = false;
				}
			}
		}

		String controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
		String valueEl = gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem);
		boolean isOutputControlReadonlyFlag = false;

		// controlTypeがreadonly or 対象項目の表示が読み取りのみ の場合
		Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (isReadOnlyFlag || _control != null
				|| (control != null && "readonly".equals(control.getType()))) {

			// A fixed readonly flag renders the value statically. A readonly control type is
			// decided at runtime, so a th:switch is opened that has a readonly case and a fallback
			// case.
			if (isReadOnlyFlag) {
				sb0.append(getReadonlyValueTag(labelid, valueEl, ditem));
				hiddenlist.add(ditem);
			} else {
				// 条件分岐コントロール開始タグ
				sb0.append("<th:block th:switch=\"true\">");
				sb0.append("<th:block th:case=\"${").append(controlType_value)
						.append(".controlType eq 'readonly'}\">");
				isOutputControlReadonlyFlag = true;
			}

			// Non-reference items still need their value posted back in readonly mode, so a hidden
			// input is emitted next to the displayed value.
			if (!isReadOnlyFlag && AppSchemaUtil.getRelationTypeIsRef(s_mitem) == null) {
				sb0.append(getReadonlyValueTag(labelid, valueEl, ditem))
						.append("<input")
						.append(gAttrTag("type", "hidden"))
						.append(gAttrTag("name", labelid))
						.append(gAttrTag("id", labelid))
						.append(gAttrTag("th:value", valueEl)).append(">");
			}
		}

		// th:blockを閉じて、入力項目を生成
		if (isOutputControlReadonlyFlag) {
			sb0.append("</th:block>");
			sb0.append("<th:block th:case=\"*\">");
		}

		if (!isReadOnlyFlag) {

			String widgetStyle = getInputStyle(pmodel, ditem, getActionType());

			// サイズ未指定の jshparam 入力項目で幅の指定がない場合は width: auto を付加する
			if (_size == 0 && StringUtils.endsWith(labelid, "jshparam")) {
				if (StringUtils.isBlank(widgetStyle) || !StringUtils.contains(widgetStyle, "width")) {
					widgetStyle += "width: auto;";
				}
			}

			WidgetProps<CommonProps> commonProps = ((CommonProps) new CommonProps()
					.setId(labelid)
					.setType(type)
					.setDisplayitem(ditem)
					.setStyle(widgetStyle))
					.setRequired(getRequiredValue(thgen_ditem.getRequired(pitem.getContent()), isMultipleFlag));

			if (!isPasswordHide) {
				commonProps.setValueEl(valueEl);
			}

			StringBuilder code = new StringBuilder();

			// On updateList screens that use the update-content function, the relation-value code
			// replaces the usual onchange handler and any passed onchange.
			final boolean isOnchange_updateList_by_modelitem = getActionType().equals("updateList")
					&& AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, s_mitem);

			// タイプ updateList で更新内容関数を使う場合は関連値取得コードを出力
			if (isOnchange_updateList_by_modelitem) {
				jsman.gGetRelationValuesCode(code);
			} else {
				code.append(thgen_ditem.gSetOnChangeEvent(ditem));
				if (onchange != null) {
					code.append(onchange);
				}
			}

			if (code.length() > 0) {
				commonProps.setOnChange(code.toString());
			}

			String paddingCode = getPaddingCode(ditem, type);
			if (StringUtils.isNotBlank(paddingCode)) {
				commonProps.setOnBlur(paddingCode);
			}

			String placeholder = getPlaceholder(id, ditem, getActionType());
			if (StringUtils.isNotBlank(placeholder)) {
				commonProps.setPlaceholder(placeholder);
			}

			commonProps.setInputError(thgen_ditem
					.getInputErrorUtil(thgen_ditem.getErrorKey(ditem, tag_value, name)));

			String itemname = ditem.getName();
			Modelitem presentationModelitem = getPresentationModelitemForInputCheckProps(smodel.getId(), pitem, itemname);

			jsman.addInputCheckRegexp(labelid, thgen_ditem.getRegexpCheck(presentationModelitem));

			// データ変更チェック対象にするかの判定
			if (smodel.getKeepOriginal()) {
				commonProps.setDataOriginal(itemname);
			}

			Widget widget = null;
			// Only text, url, email and password get an Input with a byte-size limit, and only
			// number gets a NumberTextBox with a range check. Any other type writes no widget,
			// only buttons and the container.
			if ("text".equals(type) || "url".equals(type) || "email".equals(type) || "password".equals(type)) {
				commonProps.setByteSize(
						thgen_ditem.getLimitCheckByte(presentationModelitem.getContent(), smodel, mitem));

				widget = new Input(commonProps);
			} else if ("number".equals(type)) {
				commonProps.setRange(
						thgen_ditem.getRangeCheck(presentationModelitem.getContent()));

				widget = new NumberTextBox(commonProps);
			}

			if (widget != null) {
				sb0.append(widget);
			}
		}

		// 閉じth:block for readonly判定、および、入力項目
		if (isOutputControlReadonlyFlag) {
			// 入力項目とth:blockの閉じ
			sb0.append("</th:block>");
			sb0.append("</th:block>");
		}

		sb0.append(gFbuttons(ditem, pitem, "field"));

		String code_ = sb0.toString();
		if (sb1.length() > 0) {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", sb1.toString());
		} else {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
		}

		// 未選択チェックボックスの追加
		String noSelectionCheckbox = null;
		// && binds tighter than ||. So "text" always gets the no-selection checkbox, and the
		// "1jshparam"/"2jshparam" exclusion applies to "number" only.
		if ("text".equals(type)
				|| "number".equals(type)
						&& !StringUtils.endsWith(ditem.getName(), "1jshparam")
						&& !StringUtils.endsWith(ditem.getName(), "2jshparam")) {
			noSelectionCheckbox = gNoselectionCheckbox(ditem, pmodel);
		}

		StringBuilder container = new StringBuilder();
		container.append("<div");
		// Repeated items share the "repeatItemContainer" class and get no per-field id.
		if (!isMultipleFlag) {
			container.append(getFieldContainerId(labelid));

			// The field class and style are set only when there is no pre- or post-string.
			if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
				container.append(gAttrTag("class", ThBodyGenerator.getFieldClass(cssLayout, ditem, pmodel)));
				container.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
			}
			container.append(gThTitle(id, ditem, getActionType()));
		} else {
			container.append(gAttrTag("class", "repeatItemContainer"));
		}
		container.append(">")
				.append(code_);
		if (StringUtils.isNotBlank(noSelectionCheckbox)) {
			container.append(noSelectionCheckbox);
		}
		// In CSS layout debug mode, a marker is written inside the closing tag, giving "</div
		// update a >".
		container.append("</div");
		if (csslayoutdebug) {
			container.append(" update a ");
		}
		container.append(">");

		sbb.append(container.toString());
	}

	/**
	 * Builds the buttons attached to ditem whose layout starts with type ("field" or "group").
	 * Left buttons come first, in declaration order. Returns an empty string when there are none.
	 */
	public String gFbuttons(Displayitem ditem, Modelitem pitem, String type) {
		StringBuilder sb = new StringBuilder();
		Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
		if (fbuttons == null || fbuttons.length == 0) {
			return sb.toString();
		}

		List<Fbutton> leftButtons = null;
		Map<String, String> leftButtonContent = null;
		for (Fbutton fbutton : fbuttons) {
			final String uifunctionid = fbutton.getId();
			if (StringUtils.isBlank(uifunctionid)) {
				continue;
			}
			String position = null;
			String uifunction_layout = fbutton.getLayout();
			if (StringUtils.isBlank(uifunction_layout)
					|| !StringUtils.startsWith(uifunction_layout, type)) {
				continue;
			}
			// "field-left" yields "left". For groups, only the part up to the next "-" counts, so
			// "group-right-2" yields "right". Any other prefix is skipped.
			if (uifunction_layout.startsWith("field-")) {
				position = uifunction_layout.substring("field-".length());
			} else if (uifunction_layout.startsWith("group-")) {
				position = uifunction_layout.substring("group-".length());
				position = StringUtils.substringBefore(position, "-");
			}
			if (position == null) {
				continue;
			}

			if ("left".equals(position)) {
				if (leftButtons == null) {
					leftButtons = new ArrayList<>();
					leftButtonContent = new HashMap<>();
				}
				leftButtons.add(fbutton);
			}

			// A button is rendered only when the item name taken from its id equals ditem's name.
			String itemname = getItemnameFromFbutton(uifunctionid);

			if (!itemname.equals(ditem.getName())) {
				continue;
			}

			if ("right".equals(position)) {
				sb.append(getFButton(ditem, pitem, fbutton));
			} else if ("left".equals(position)) {
				leftButtonContent.put(uifunctionid, getFButton(ditem, pitem, fbutton));
			}
		}
		// In a group, the right buttons are floated right and the left ones floated left, inside
		// separate divs.
		if ("group".equals(type) && sb.length() > 0) {
			sb.insert(0, "<div style=\"float: right;\">").append("</div>");
		}
		if (leftButtons == null) {
			return sb.toString();
		}
		StringBuilder leftButtonContainer = new StringBuilder();
		for (Fbutton fbutton : leftButtons) {
			leftButtonContainer.append(leftButtonContent.get(fbutton.getId()));
		}
		if ("group".equals(type) && leftButtonContainer.length() > 0) {
			leftButtonContainer.insert(0, "<div style=\"float: left;\">").append("</div>");
		}
		sb.insert(0, leftButtonContainer.toString());

		return sb.toString();
	}

	/**
	 * Renders one button. The label is registered as a model resource and shown through a message
	 * expression.
	 */
	protected String getFButton(Displayitem ditem, Modelitem pitem, Fbutton fbutton) {
		String bid = fbutton.getId();
		// Ids with a child part are made valid variable strings and get the iteration count
		// appended, so ids differ per repeated row.
		if (AppSchemaUtil.hasChildPart(bid)) {
			bid = bid.replace("/", convertJavaVariableString("/"));
			bid += "_${iterStat.count}";
		}

		StringBuilder sb = new StringBuilder();

		sb.append("<button data-dojo-type=\"wagby/Button\"")
				.append(gAttrTag("th:id", getThLiteralReplacement(bid)))
				.append(gAttrTag("type", "button"))
				.append(gAttrTag("th:name", getThLiteralReplacement("btn_" + bid)));

		StringBuilder script = new StringBuilder();
		script.append("onClick=|")
				.append(createUifunctionScript(pitem, pmodel, AppSchemaUtil.getUifunction(action, fbutton.getId())))
				.append("|");

		// fbutton のクリック時スクリプトを設定
		if (script != null) {
			sb.append(gAttrTag("th:attr", script.toString()));
		}

		final String itemname = getItemnameFromFbutton(bid);

		// The key part is the item name, a dot, then the id after the item name and one separator
		// character. For example, item "item" and id "item_btn1" give "item.btn1". The id must
		// therefore be longer than the item name.
		final String rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), itemname + "." + bid.substring(itemname.length() + 1), ditem.getName());
		JFCAppResourceGenerator.put(rkey, fbutton.getName());

		sb.append(" th:text=\"#{").append(rkey).append("}\">")
				.append("</button>");

		return sb.toString();
	}

	@Override
	protected String gGroupFButtons(Displayitemgroup ditemg) {
		StringBuilder sb = new StringBuilder();

		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (idgc instanceof Displayitemgroup) {
				sb.append(gGroupFButtons((Displayitemgroup) idgc));
			} else if (idgc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idgc;
				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
				sb.append(gFbuttons(ditem, pitem, "group"));
			}
		}

		if (sb.length() != 0) {
			sb.insert(0, "<div class=\"clearfix\">").append("</div>");
		}

		return sb.toString();
	}

	/**
	 * Renders an autokey child item: a hidden input with the original key, a narrow display box,
	 * then the autokey control, all inside one flex row.
	 */
	protected void gValueOf_autokey(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Modelitem pitem, String id) {
		if (id == null) {
			id = getMatchTarget();
		}
		// Falls back to pitem's name when ditem is null. The vertical-container branch below still
		// reads ditem.
		String _name = (ditem != null ? ditem.getName() : pitem.getName());

		String labelid = AppSchemaUtil.createNameAttribute_th(
				project, _name, pmodel);

		String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem
				.getName()) : null);
		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem
				.getName()) : null);

		Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
		Control control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);

		if (tplman == null) {
			sb.append(comment("gValueOf (autokey)"));
		}

		StringBuilder value = new StringBuilder();
		// For example, parent "p" and child "c" give "p.c.content" (before EL conversion).
		value.append(convertELId(pname)).append(".")
				.append(convertELProperty(cname)).append(".content");

		StringBuilder sb0 = new StringBuilder();
		// 主キーの元の値を保持しておく(col名は同名にします)
		sb0.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:value", wrapValueEl(value.toString())))
				.append("/>");

		sb0.append("<div style=\"display: flex; align-items: center; justify-content: center;\">").append("<div");

		String style = "margin-right:4px; text-align:left; width: 2.0em;";
		String style0 = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotBlank(style0)) {
			style += style0;
		}
		sb0.append(gAttrTag("style", style))
				.append(gThText(wrapValueEl(value.toString())))
				.append(">")
				.append("</div>");

		gSetAutoKey(getMatchTarget(), pname, mitem, parent_pitem, ditem, control, sb0);

		sb0.append("</div>");

		if (isContainerLineupVertically(ditem)) {
			sb.append("<div").append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid))).append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));
			
			if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
				// Labels containing "_ulp" are wrapped without the field class and style.
				if (!StringUtils.contains(labelid, "_ulp")) {
					sb.append(gAttrTag("class", ThBodyGenerator.getFieldClass(cssLayout, ditem, pmodel)));
					sb.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
				}
			}
			sb.append(">").append(sb0.toString()).append("</div>");
		} else {
			sb.append(sb0.toString());
		}
	}

	@Override
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem,
			Modelitem mitem, Modelitem pitem, String id) {

		if (tplman == null) {
			sb.append(comment("gValueOf_textarea"));
		}

		StringBuilder sb0 = new StringBuilder();

		boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem
				.getName()) : false);

		String name = createSelectName(ditem, mitem);

		if (id == null) {
			id = getMatchTarget();
		}
		String _name = (ditem != null ? ditem.getName() : pitem.getName());

		String labelid = AppSchemaUtil.createNameAttribute_th(
				project, _name, pmodel);

		String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem
				.getName()) : null);

		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		// 項目自身に control 指定がなく子階層の場合は、親項目の control 判定を使用する
		if (control == null && hasChild) {
			Modelitem parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
		}

		// Multiple mode applies only when this generator uses multiple items and the model item
		// itself is multiple.
		boolean isMultipleFlag = false;
		if (mitem != null) {
			isMultipleFlag = getUseMultipleitem();
			if (isMultipleFlag) {
				isMultipleFlag = mitem.getMultiple();
			}
		}

		// displayprop.readonly属性もreadonly扱い
		boolean isReadOnlyFlag = false;
		if (ditem != null && ditem.getReadonly()) {
			isReadOnlyFlag = true;
		}

		// gMultipleBegin may replace labelid, and every later use takes the returned value.
		if (isMultipleFlag) {
			labelid = gMultipleBegin(ditem, id, name, labelid, sb0);
		}

		// The pre-string opens the pre/post wrapper div at the front. The post-string branch opens
		// it only when there is no pre-string, so exactly one wrapper is opened and it is closed
		// once below.
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			StringBuilder sb1 = new StringBuilder();
			appendDiv4PreAndPostString(ditem, sb1);
			sb1.append(getPreString(ditem, labelid, this));
			sb0.insert(0, sb1);
		}

		// For example, type "update" and idref "1001" give "update1001_p".
		String formname = action.getType() + action.getIdref() + "_p";

		// rtextareaの編集系タグ部分
		if ("rtextarea".equals(ditem.getType())) {
			// A readonly rich textarea uses the inherited display rendering. The editable one is
			// added to hiddenlist at the end.
			if (isReadOnlyFlag) {
				super.gValueOf_rtextarea(sb0, ditem, mitem, pitem, id);
			} else {// テキストエリアの出力
				sb0.append(thgen_ditem.gValueOf_rtextarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist));
			}
		} else {
			if (isReadOnlyFlag && ditem.getUsePreTag()) {
				sb0.append(thgen_ditem.gValueOf_pre(ditem, id, name, labelid, isMultipleFlag));
			} else {
				StringBuilder textarea = new StringBuilder();
				textarea.append("<!--BEGIN_IGNORE_INDENT-->");
				textarea.append(thgen_ditem.gValueOf_textarea(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist));
				textarea.append(gFbuttons(ditem, pitem, "field"));
				textarea.append("<!--END_IGNORE_INDENT-->");
				
				// Only items without a child part get their own class container.
				boolean isContainer = AppSchemaUtil.hasChildPart(ditem.getName());
				if (!isContainer) {
					String cname = mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
					StringBuilder container = new StringBuilder();
					container.append("<div").append(gAttrTag("th:with", "htmlClass=" + thgen_ditem.getOutputInputFieldClass(id, isMultipleFlag ? null : cname, ditem, false)));
					if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
						container.append(gAttrTag("th:class", "${htmlClass}"));						
					}
					container.append(">");
					textarea.insert(0, container.toString()).append("</div>");
				}

				// The runtime readonly switch is emitted only for single, editable items whose
				// control is "readonly".
				if (control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
					sb0.append("<th:block th:switch=\"true\">");

					// 条件分岐コントロールの出力
					thgen_ditem.gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, null, null, true, sb0);

					// readonly 時の出力を生成
					thgen_ditem.gValueOf_textarea_control_readonly(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);

					sb0.append("</th:block>")
					.append("<th:block th:case=\"*\">")
					.append(textarea.toString()).append("</th:block>")
					.append("</th:block>");
				} else {
					sb0.append(textarea.toString());
				}
			}
		}

		if (isMultipleFlag) {
			gMultipleEnd(sb0);
		}

		String prestring = ditem.getPrestring();
		String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			if (StringUtils.isBlank(prestring)) {
				StringBuilder sb1 = new StringBuilder();
				appendDiv4PreAndPostString(ditem, sb1);
				sb0.insert(0, sb1);
			}

			sb0.append(getPostString(ditem, labelid, this));
		}

		if (StringUtils.isNotBlank(prestring)
				|| StringUtils.isNotBlank(poststring)) {
			sb0.append("</div>");
		}

		if (jsman != null) {
			IModelitemChoice[] imic = pitem.getContent();
			if (imic != null) {
				for (int i = 0; i < imic.length; i++) {
					// Each notnull constraint that is not a warning registers one submit-time
					// check for labelid.
					if (imic[i] instanceof Notnull
							&& !((Notnull) imic[i]).getWarning()) {
						jsman.addDoSubmitParameter("notnull", labelid, pitem);
					}
				}
			}
			addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
		}

		if ("rtextarea".equals(ditem.getType()) && !isReadOnlyFlag) {
			hiddenlist.add(ditem);
		}

		// Without a template manager the block is written directly into sb. Otherwise it is stored
		// in the template under "matchTarget.name".
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "."
					+ getName(ditem, pitem), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "."
					+ getName(ditem, pitem), sb0.toString());
		}
	}
}
