package jp.dravovio.jfc.gen.ui.th;
import java.util.Objects;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.NumberTextBox;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_update extends ThBodyGenerator_multi_base {

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_update.class.getName());

	protected Model smodel;
	
	/**
	 * A positive size is prefixed as a width unless the created style already sets a width. For
	 * example, size 10 and "color: red;" give "width: 10em;color: red;". Returns null when ditem
	 * is null.
	 */
	protected String getStyle(Model pmodel, Displayitem ditem, String actionType) {
		if (ditem == null) {
			return null;
		}
		StringBuilder style4size = null;
		if (ditem.getSize() > 0) {
			style4size = new StringBuilder();
			style4size.append("width: ").append(ditem.getSize()).append("em;");
		}

		String style = createStyle(pmodel, ditem, actionType);
		if (style4size == null) {
			return style;
		}
		if (StringUtils.isBlank(style)) {
			return style4size.toString();
		}
		if (style.indexOf("width") < 0) {
			style4size.append(style);
			return style4size.toString();
		}
		return style;
	}
	
	/**
	 * Displayitemにprestringがあれば先頭に、poststringがあれば末尾に追加する。
	 * @param ditem displayitem
	 * @param labelid idとなる文字列
	 * @param sb0 stringBuilder
	 */
	@Override
	protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb0) {
		// readonlyでないhiddenの時は処理しない
		if ("hidden".equals(ditem.getType())) {
			if (!ditem.getReadonly()) {
				return;
			}
		}
		// pre string
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			StringBuilder wrapper = new StringBuilder();
			// File items skip the ignore-indent marker and return before any post string is added.
			if (!"file".equals(ditem.getType())) {
				wrapper.append("<!--BEGIN_IGNORE_INDENT-->");
			}
			appendDiv4PreAndPostString(ditem, wrapper);
			wrapper.append(getPreString(ditem, labelid, this));
			sb0.insert(0, wrapper);
		}
		if ("file".equals(ditem.getType())) {
			return;
		}
		// post string
		String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			// With only a post string, the wrapper div is opened here so that the closing div
			// below always has a matching opening.
			if (StringUtils.isBlank(ditem.getPrestring())) {
				StringBuilder wrapper = new StringBuilder();
				wrapper.append("<!--BEGIN_IGNORE_INDENT-->");
				appendDiv4PreAndPostString(ditem, wrapper);
				sb0.insert(0, wrapper);
			}
			sb0.append(getPostString(ditem, labelid, this));
		}
		if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
			sb0.append("</div");
			if (csslayoutdebug) {
				sb0.append(" pre or poststring 2 update ");
			}
			sb0.append(">");
			sb0.append("<!--END_IGNORE_INDENT-->");
		}
	}
	
	@Override
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, 
			Modelitem pitem, String id, boolean isChildFlag) {

		// The caller's id is kept here because id is replaced by the match target further down
		// when it is null, and the search button must still get the original value.
		String searchButtonId = id;
		
		// A non-ref relation is used as is. A ref relation only confirms that one exists and is
		// then replaced by the related relation in smodel. If that related relation is missing,
		// the field is skipped without logging.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null) {
				Object[] errobj = { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				return;
			}
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				return;
			}
		}
		
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly())) {
			isReadOnlyFlag = true;
		} else if (AppSchemaUtil.isConfirm(presentation)) {
			isReadOnlyFlag = true;
		}

		// Read-only items and confirm presentations are rendered as a read-only combo instead of
		// the search widgets.
		if (isReadOnlyFlag) {
			gValueOf_combo_readonly(sb, ditem, sitem, pitem, id, isChildFlag);
			return;
		}

		// condition値の設定
		boolean isCondition = false;
		Model refmodel = null;

		IRNode _node = pmodel.getIdrefAsIRNode();
		if (_node != null && _node instanceof Model) {
			refmodel = (Model)_node;
			if ("condition".equals(refmodel.getType())) {
				isCondition = true;
			}
		}

		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.search")));
		}

		StringBuilder fieldSb = new StringBuilder();

		String sname = createSelectName(ditem, sitem);
		// Child items use the value-of name, except under a condition model, where the converted
		// select name is used.
		String vname = isChildFlag && !isCondition ?
				createValueOfName(ditem, sitem) : convertJavaVariableString(sname);
		String label_id = "";
		String label_content = "";
		String label_content_displayed = "_displayed";
		// id値の指定
		if (id == null) {
			id = getMatchTarget();
			label_id = createNameAttributeValue_id(id, vname);
			label_content = createNameAttributeValue_content(id, vname);
		} else {
			label_id = createNameAttributeValue_id(getMatchTarget(),
					createValueOfName(ditem, sitem, "${iterStat.count}"));
			label_content = createNameAttributeValue_content(getMatchTarget(),
					createValueOfName(ditem, sitem, "${iterStat.count}"));
		}

		// index対応のための特別な文字列
		String label_id4index = addSpecialIdentifier(label_id);
		// LinkのコピーRole定義があった場合にcontentNameの値をcopyRolecontentに変更
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		// A copy-role definition redirects the content label to the copy-role content.
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			int ptr = copyRolecontentName.indexOf("/");
			sname_copyRolecontent =
					ptr >= 0 ? copyRolecontentName.substring(ptr + 1) : copyRolecontentName;
		}

		String variableNameId = "_" + sname + "Id";

		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		String tag_value = SourceGenerator.convertELId(id) + "." +
				SourceGenerator.convertELProperty(sname);
		String elSname = convertELProperty(sname);
		fieldSb.append("<div")
				.append(getFieldContainerId(label_id4index));
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			fieldSb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
					.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		fieldSb.append(gThTitle(id, ditem, getActionType()));
		// th:with defines the local variables the inputs below read. isSelected is true only when
		// the array is non-empty and its first element is not noId. idValue and contentValue fall
		// back to '' when nothing is selected.
		fieldSb.append(" th:with=\"_").append(elSname)
				.append("=${").append(tag_value).append("}")
				.append(", isSelected=${")
				.append("!(#arrays.isEmpty(_").append(elSname).append(") or _")
				.append(elSname).append("[0].noId)")
				.append("}")
				.append(", idValue=${").append("isSelected ? ")
				.append(getIdItemNames(tag_value + "[0]", sitem)).append(" : ''}")
				.append(", contentValue=${").append("isSelected ? _")
				.append(elSname).append("[0].content : ''}\"").append(">");

		final boolean isRelationTypeSearchAndCheck = ditem != null
				&& "search".equals(ditem.getRelationtype())
				&& "check".equals(relation.getType());
		StringBuilder label_name = new StringBuilder();

		// For search-and-check, the name addresses the id attribute of the entry selected by the
		// script variable, instead of the plain label id.
		if (isRelationTypeSearchAndCheck) {
			label_name.append(convertJavaVariableString(getMatchTarget()))
					.append("/")
					.append(createValueOfName(ditem, sitem, "${iterStat.count}"))
					.append(convertJavaVariableString("["))
					.append("${").append(StringUtil.convertXslVariableString(variableNameId)).append("}")
					.append(convertJavaVariableString("]/@id"));
		} else {
			label_name.append(label_id);
		}
		
		Control control = null;
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// 検索項目のコピーRole名と対象のroleidが違う場合警告
		boolean isDisplayRoleid = ditem != null && !isRelationTypeSearchAndCheck
				&& ditem.getDisplayRoleid();
		boolean isMatch = true;
		// Relationのkeymappingに対応
		String pkey = AppSchemaUtil.getRoleid(relation, project);
		// This check only logs a mismatch and generation goes on. With realfield, the comma-split
		// columns must equal the primary key columns in the same order. For example, "a,b" matches
		// key columns a,b but not b,a.
		if (isDisplayRoleid) {
			// realfieldが無ければrolecontentとprimarykeyを比較し、
			// あれば複数カラムのrealfieldとprimarykeyの各カラムを比較する
			String[] _realfields = StringUtils.isNotEmpty(sitem.getRealfield())
					? sitem.getRealfield().split(",") : null;
			if (ArrayUtils.isEmpty(_realfields)) {
				if (!relation.getRolecontent().equals(pkey)) {
					isMatch = false;
				}
			} else {
				String[] tokens = pkey.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
				if (Objects.deepEquals(_realfields, tokens)) {
					isMatch = true;
				} else {
					isMatch = false;
				}
			}

			if (!isMatch) {
				Object[] errobj = { presentation.getIdref(), getName(ditem, pitem),
						pkey, relation.getRolecontent() };
				logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
			}
		}

		boolean isControlTypeReadOnly = false;
		String controlType_value = null;
		String isItemArrayEmptyCode = null;
		// With a read-only control type, only the content text is shown when the array is
		// non-empty and its first element's controlType is 'readonly'. Otherwise the th:case="*"
		// branch stays open so the normal inputs are rendered.
		if ((control != null && "readonly".equals(control.getType())) || 
				AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
			controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, tag_value);
			// A dotted path names a list property, so [0] selects its first element before
			// .controlType is read.
			if (controlType_value.indexOf(".") > 0) {
				controlType_value += "[0]";
			}
			isItemArrayEmptyCode = "#arrays.isEmpty(" + tag_value + ")";
			// controlTypeがreadonlyの場合はcontentのみ表示する
			fieldSb.append("<th:block th:switch=\"true\">")
					.append("<th:block th:case=\"").append("${!").append(isItemArrayEmptyCode).append(" and ")
					.append(controlType_value).append(".controlType eq 'readonly'}\">")
					.append("[[${contentValue}]]")
					.append("</th:block>")
					.append("<th:block th:case=\"*\">");
			isControlTypeReadOnly = true;
		}

		// The ID input is a visible text box when the role id is displayed, and hidden otherwise.
		WidgetProps<CommonProps> widgetProps = ((CommonProps) new CommonProps()
				.setId(label_id4index).setName(label_name.toString())).setValueEl("${idValue}");
		if (isDisplayRoleid) {
			widgetProps.setType("text");
			if (ditem != null) {
				String style4size = null;
				if (ditem.getSize() > 0) {
					style4size = "width: " + ditem.getSize() + "em;";
				}
				widgetProps.setMaxlength(ditem.getMaxlength());
				widgetProps.setAutocomplete(ditem);
				String style = createStyle(pmodel, ditem, getActionType());
				String stylePlace = ditem.getStylePlace();
				if (StringUtils.isEmpty(style) && style4size != null) {
					style = style4size;
				} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
					style = style4size + style;
				}
				if (StringUtils.isNotBlank(style) && (StringUtils.isEmpty(stylePlace)
						|| "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
					widgetProps.setStyle(style);
				}
			}
		} else {
			widgetProps.setType("hidden");
		}

		StringBuilder _onChange = new StringBuilder();

		// onchangeイベント
		if (isDisplayRoleid) {
			// The onchange handler sets idElement and contentElement before calling the search
			// function with the typed value.
			_onChange.append("idElement = '")
					.append(addSpecialIdentifier(label_id)).append("'; ")
					.append("contentElement = '").append(label_content).append("';")
					.append(createJsFunctionName_search(relation.getRolecontent()))
					.append("(this.get('value'), '');");

			// TextBoxのタグ追加
			boolean __isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(
					false, id, sname, pitem, control, true, fieldSb, false, true);
			if (__isControlTypeReadOnly) {
				fieldSb.append(gAttrTag("readonly", "readonly"));
				fieldSb.append("</th:block>");
			}
		}

		// onChangeを処理する
		String onChange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
		_onChange.append(onChange);
		if (ditem != null && isDisplayRoleid) {
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onChange", _onChange.toString());
			// ime対応
			if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
				StringBuilder imeMode = new StringBuilder();
				imeMode.append("'").append(ditem.getIme()).append("'");
				scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
			}
			scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			if (isDisplayRoleidNumber(refmodel, sitem)) {
				// The '####' pattern keeps grouping separators out of a numeric role id.
				scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
			}
			widgetProps.setDojoProps(scriptPropertyCreator.create());
			String placeholder = getPlaceholder(id, ditem, getActionType());
			if (StringUtils.isNotBlank(placeholder)) {
				widgetProps.setPlaceholder(placeholder);
			}
		}

		if (!isCondition) {
			if (AppSchemaUtil.hasChildPart(pitem.getName())) {
				gStartElement_additional_rule_clear(fieldSb, ditem, pitem, sitem, id, null);
			}
		}

		// ID
		if (ditem != null && isDisplayRoleid && isDisplayRoleidNumber(refmodel, sitem)) {
			fieldSb.append(new NumberTextBox(widgetProps));
		} else {
			fieldSb.append(new Input(widgetProps));
			fieldSb.append("<!-- BACK_INDENT -->");
		}

		// Content
		widgetProps = ((CommonProps) new CommonProps().setId(label_content))
				.setValueEl("${contentValue}");
		// When the role id is typed, content is hidden. Otherwise content is a read-only text box
		// with tab index -1, so Tab skips it.
		if (isDisplayRoleid) {
			widgetProps.setType("hidden");
		} else {
			widgetProps.setType("text").setInputError(
					thgen_ditem.getInputErrorUtil(thgen_ditem.getErrorKey(ditem, tag_value, sname)))
					.setReadonly("readonly").setTabIndex("-1");
		}
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem.getStylePlace();
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}
		if (StringUtils.isNotBlank(style)
				&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			widgetProps.setStyle(style);
		}
		// This blocks the default action of Enter and Backspace in the content field, so Enter
		// does not submit the form from it.
		widgetProps.setOnKeydown("if (event.keyCode == 0x0d || event.keyCode == 0x08) event.preventDefault();");

		String submitOnChange = ditem != null && ditem.getOnChange() != null
				? ditem.getOnChange() : "";
		if (StringUtils.isNotBlank(submitOnChange)) {
			widgetProps.setOnChange(submitOnChange);
		}

		widgetProps.setCursorPosition(ditem);
		// A number widget is used only for content shown as text, never when the role id is
		// displayed.
		if (!isDisplayRoleid && "number".equals(ditem.getType())) {
			widgetProps.setType(ditem.getType());
			String numberFormat = ditem.getNumberformat();
			if (StringUtils.isNotBlank(numberFormat)) {
				widgetProps.setNumberFormat(numberFormat);
			}
			fieldSb.append(new NumberTextBox(widgetProps));
		} else {
			fieldSb.append(new Input(widgetProps));
		}

		// ガード
		String label = null;
		if (pitem != null) {
			label = pitem.getLabel();
			if (label == null || label.length() == 0) {
				label = pitem.getName();
			}
			if (label == null || label.length() == 0) {
				label = getName(ditem, pitem);
			}
		}

		String actionName = null;
		if (ditem != null) {
			actionName = ditem.getAction();
		}
		if (actionName == null || actionName.length() == 0) {
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			// Returning here drops fieldSb, so nothing at all is written to sb for this field.
			return;
		}

		// 検索ボタン
		if (isControlTypeReadOnly) {
			fieldSb.append("<th:block th:if=\"${").append(isItemArrayEmptyCode).append(" or ")
					.append(controlType_value).append(".controlType ne 'readonly'}\">");
		}
		boolean isInvisible = false;
		if (!ditem.getActionbuttonvisible()) {
			// The invisible button is still generated but wrapped in th:if="false", so Thymeleaf
			// never renders it.
			fieldSb.append("<th:block th:if=\"false\">");
			isInvisible = true;
		}
		fieldSb.append(createSearchButton(ditem, sitem, searchButtonId, isChildFlag));
		if (isInvisible) {
			fieldSb.append("</th:block>");
		}
		// These three closes match, from inside out, the th:if opened above the search button, the
		// th:case="*" block and the th:switch block opened for the read-only control type.
		if (isControlTypeReadOnly) {
			fieldSb.append("</th:block>");
			fieldSb.append("</th:block>");
			fieldSb.append("</th:block>");
		}
		String noSelectionCheckbox = gNoselectionCheckbox(ditem, pmodel);
		if (StringUtils.isNotBlank(noSelectionCheckbox)) {
			fieldSb.append(noSelectionCheckbox);
		}
		fieldSb.append("</div");
		if (csslayoutdebug) {
			fieldSb.append(" update b ");
		}
		fieldSb.append(">");

		// 検索用スクリプトの登録
		String functionName = createJsFunctionName_search(relation.getRolecontent());
		// Only one search function exists per role content, because later fields with the same
		// role content reuse the registered code.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
			jsman.addJavaScriptFunctionCode(functionName, gJavaScript_search(id, vname, functionName, sitem));
		}
		if (isRelationTypeSearchAndCheck) {
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName,
					appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		String __onchange = thgen_ditem.gSetOnChangeEvent(ditem, sitem);
		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model)_irNode;
		}
		// onchangeでsubmitする場合はスクリプトに追記しない
		boolean needsReload = false;
		// Any onchange that mentions "submit" reloads the page, so no extra submit or skip code is
		// added to the search function.
		if (StringUtils.isNotBlank(__onchange) && StringUtils.contains(__onchange, "submit")) {
			needsReload = true;
		}

		if (!needsReload) {
			if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)
					|| ("showList".equals(action.getType()) && ditem.getSearchListHierarchicalView())) {
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
			} else {
				// The skip-submit code is added only when neither the content-update function nor
				// a reload is needed.
				if (!AppSchemaUtil.needsReload(project, _smodel, sitem)) {
					String js = jsman.getJavaScriptFunctionCode(functionName);
					jsman.addJavaScriptFunctionCode(functionName,
							appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
				}
			}
		}

		// Pre- and post-strings are applied after the field div is complete, so insert(0) wraps
		// the whole field.
		appendPreAndPostString(ditem, label_id, fieldSb);

		// The name is reused for the shared updateContent_searchWindow function, which is
		// registered only when the model item uses it.
		functionName = "updateContent_searchWindow";

		// updateContent_searchWindow関数の登録
		if (AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, _smodel, sitem)) {
			jsman.addJavaScriptFunctionCode(
					functionName, gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		addCancelOfConstraintElement(sitem, label_id, pitem, ditem);

		sb.append(fieldSb.toString());
	}
}
