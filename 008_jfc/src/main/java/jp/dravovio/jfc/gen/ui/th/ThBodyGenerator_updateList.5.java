package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.ui.dojo.Button;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the Thymeleaf markup for the rows of an update list, where every row holds editable
 * fields. Per-row names and JavaScript calls are tied to the row through iterStat.count.
 */
public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	/**
	 * Its id is part of each doClear function name, and it is the model checked by needsReload for
	 * dualinput fields.
	 */
	protected Model smodel;

	ThBodyGeneratorDisplayitem_update thgen_ditem;
	
	/**
	 * Builds the search button's onClick handler. It first sets actionName to actionName + ".do",
	 * optionally adds a row-specific query suffix, then calls openSearchWindow with the field ids
	 * and the window size.
	 */
	private String getSearchButton(Displayitem ditem, String id, String sname, String label_id, String label_content, Relation relation, String actionName) {
		
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		
		StringBuilder code = new StringBuilder();
		
		code.append("var actionName = '").append(actionName).append(".do'");
		
		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		// An empty parameter function means no suffix is appended. A non-empty one is called with
		// the form and the current row number.
		if (!StringUtils.isEmpty(js_code)) {
			code.append(" + ").append(functionName_actionParam).append("(this.valueNode.form, ");
			code.append("${iterStat.count}");
			code.append(")");
		
			// Many rows share one function name, so its body is registered only once.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam))
				jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
		}
		
		code.append("; ");
		code.append("openSearchWindow");

		
		code.append("(actionName, '").append(id).append("_" ).append(sname).append("', '");
		
		code.append(label_id).append("', '");
		code.append(label_content).append("', '");
		code.append(relation.getRolecontent()).append("', ");
		code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
		code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");

		String itemId = addSpecialIdentifier("btn_" + label_id);
		
		String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null; 
		
		StringBuilder sb = new StringBuilder();
		WidgetProps<CommonProps> widgetProps = new CommonProps()
				.setId(itemId)
				.setFaIconClass("fas fa-search")
				;
		
		if (StringUtils.isNotBlank(enterKeyAction)) {
			widgetProps.setEnterKeyAction(enterKeyAction);
		}
		
		// A global setting of -1 takes every button out of the tab order. Otherwise the item's own
		// tab index applies.
		if (ThBodyGenerator_show._ButtonTabIndex == -1) {
			widgetProps.setTabIndex(-1);
		} else {
			widgetProps.setTabIndex(ditem.getTabindex());
		}
		
		widgetProps.setOnClick(code.toString());
		
		sb.append(new Button(widgetProps));
		
		return sb.toString();
	}
	
	private static Logger sLogger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());
	
	/**
	 * Writes output only for the "select" method: a "prefix" radio (checked) and a "partial"
	 * radio. Clicking one rewrites the widget's url so later suggestions use that method. The url
	 * is extended with "&", so it must already carry a query string.
	 */
	public static void gValue_search_SetSuggestRadioButtons(StringBuilder sb0, String _search_jsId, String _search_url, String _suggestMethod) {
		
		sLogger.debug("suggestMethod:" + _suggestMethod);
		
		if ("select".equals(_suggestMethod)) {
			//radiobutton
			for (String mtd: new String[]{"prefix", "partial"}) {

				sb0.append("<input type=\"radio\"");
				sb0.append(" name=\"suggest_type_").append(_search_jsId).append("\"");
				sb0.append(" value=\"").append(mtd).append("\"");
				sb0.append(" onClick=\"").append(_search_jsId).append(".url='").append(_search_url).append("&").append("TEXTSEARCH_SUGGEST_METHOD").append("=").append(mtd).append("'\"");
				if ("prefix".equals(mtd))
					sb0.append(" checked=\"checked\"");
				sb0.append(" th:text=\"#{__jfc_common.textsearch.suggest.method.").append(mtd).append("}\">").append(CR);
			}
			sb0.append(CR);
		}
	}
	
	/**
	 * Every value other than "partial", including null, falls back to prefix matching.
	 */
	public static String gValueOf_search_SetSuggestMethod(String suggestMethod) {
		sLogger.debug("suggestMethod:" + suggestMethod);
		
		if ("partial".equals(suggestMethod)) {
			return "&TEXTSEARCH_SUGGEST_METHOD=partial";
		}
		return "&TEXTSEARCH_SUGGEST_METHOD=prefix";
		
	}
	
	/**
	 * Emits the clear button for a search field and registers its doClear function. Items without
	 * a relation get no button.
	 */
	protected void gValueOf_search_clear(StringBuilder sb0, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, String label_name, String label_content) {
		
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if (relation == null) 
			return;
		String type = getRelationType(ditem, relation);
		// A "ref" relation takes the type of the relation it refers to. The doClear code is chosen
		// by that resolved type.
		if ("ref".equals(type)) {
			Relation rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			type = rel.getType();
		}
		if ("check".equals(type)) /* for check relations */
			type = "checkbox";
		
		if (id == null) {
			id = getMatchTarget(); 
		}
		
		String name = convertJavaVariableString(createSelectName(ditem, sitem));
		
		boolean readOnlyFlag = false;
		Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (control != null)
			readOnlyFlag = true;
		
		// For a readonly control the button sits inside a block that renders only when the first
		// value's controlType is not 'readonly'. The block is closed after the button.
		if (readOnlyFlag) {
			sb0.append("<th:block th:if=\"${"); 
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(name));  /* convert name to EL */
			sb0.append("[0].controlType ne 'readonly'}\">");
		}
		
		
		String rkey = null;
		
		boolean useDefaultImage = false;
		String clearbuttonlabel = ditem != null ? ditem.getClearbuttonlabel() : "";
		// "__jfc_clearicon" selects the icon-only button with no text. An empty or null label uses
		// the shared clear text. Any other label becomes a new resource entry keyed by the item
		// name.
		if ("__jfc_clearicon".equals(clearbuttonlabel)) {
			useDefaultImage = true;
		} else if (clearbuttonlabel ==  null || clearbuttonlabel.length() == 0) {
			rkey = "__jfc_common.link.button.clear";
		} else {
			rkey = createResourceKey(sitem.getName(), clearbuttonlabel);
			JFCAppResourceGenerator.put(rkey, clearbuttonlabel);
		}
		
		gClearTipsMessage(ditem.getName(), ditem.getCleartips(), sb0);
		
		String _name = ditem != null ? ditem.getName() : sitem.getName();
		String idValue = getThLiteralReplacement(addSpecialIdentifier("btnClear_" + AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, true)));
		
		sb0.append("<button");
		sb0.append(gAttrTag("th:id", idValue));
		sb0.append(gAttrTag("th:name", idValue));
		sb0.append(gAttrTag("data-dojo-type", "wagby/Button"));
		
		sb0.append(gAttrTag("type", "button"));
		
		String thisForm = "this.valueNode.form";
		StringBuilder functionName = new StringBuilder();
		functionName.append("doClear").append(JavaSourceGenerator.capFirst(smodel.getId())).append("_").append(JavaSourceGenerator.capFirst(name));
		sb0.append(gAttrTag("th:onClick"));
		
		// Inside the |...| literal the label field is emptied before doClear runs.
		// __${iterStat.count}__ is preprocessed, so the row number is written into the handler as
		// a plain number.
		sb0.append("|dojo.byId('").append(label_name).append("').value='';");
		sb0.append(functionName.toString()).append("(").append(thisForm).append(", __${iterStat.count}__);");
		
		Model refmodel = getRefModel();
		if (needsReload(refmodel, sitem)) {	
		    gReloadJavaScriptCode3(sb0, thisForm);
		}
		
		String code = ditem != null && ditem.getOnChange() != null ? ditem.getOnChange() : "";
		// Any onChange containing "submit" also submits the form after clearing, so the page
		// reloads.
		if (StringUtils.isNotBlank(code) && StringUtils.contains(code, "submit")) /* reload needed */
			sb0.append(thisForm).append(".submit();");
		
		sb0.append("|\"");
		
		if (useDefaultImage) {
			sb0.append(gAttrTag("class", "btnClear"));
			sb0.append(gAttrTag("iconClass", "clearButtonIcon"));
			sb0.append(gAttrTag("showLabel", "false"));	
		}
		
		// The clear button never takes keyboard focus.
		sb0.append(" tabIndex=\"-1\"");
		
		if (!useDefaultImage)
			sb0.append(" th:text=\"#{").append(rkey).append("}\"");
		
		sb0.append("></button>");
		
		sb0.append("</span>");
		
		if (readOnlyFlag) {
			sb0.append("</th:block>");
		}
		
		// The function is shared by all rows and generated once per name. refList carries the name
		// attributes of fields filled through the ref relation, and is null when there are none.
		if (!jsman.checkForDuplicateJavaScriptFunction(functionName.toString())) {
			Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(refmodel, sitem);
			List<String> refList = null;
			if (refitems != null) {
				refList = new ArrayList<String>();
				for (int k = 0; k < refitems.length; k++) {
					String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
					refList.add(_ref_labelid);
				}
			}
			
			String jsCode = gJavaScript_doClear(label_name, type, functionName.toString(), label_content, refList);
			jsman.addJavaScriptDoClearFunctionCode(label_name, functionName.toString(), jsCode);
		}
	}
	
	/**
	 * Shows the chosen items as text and submits them through hidden inputs, one per element of
	 * the selected list, so the values post back unchanged.
	 */
	protected void gValueOf_combo_readonly(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		StringBuilder thEach = new StringBuilder();
		thEach.append(sname).append(" : ${").append(convertELId(id)).append(".").append(convertELProperty(sname)).append("}");
		
		sb0.append("<div");
		// The id attribute is written only when the select name has no child part.
		if (!AppSchemaUtil.hasChildPart(sname))
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
		.append(gAttrTag("th:text", "${#jfc.getItemsValue(" + convertELId(id) + "." + convertELProperty(sname) + ", true)}"))
		.append("></div>")
		.append("<input").append(" th:each=\"").append(thEach.toString()).append("\"").append(gAttrTag("type", "hidden"))
		.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		StringBuilder valueEl = new StringBuilder();
		valueEl.append("${").append(getIdItemNames(sname, sitem)).append("}");
		sb0.append(gAttrTag("th:value", valueEl.toString())).append(">");
	}
	
	@Override
	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {

		// A field is readonly when its type is "readonly" or its readonly flag is set. Markup goes
		// to sb0 so that any template comment comes first.
		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ) {
			isReadOnlyFlag = true;
		}
		StringBuilder sb0 = new StringBuilder();
		
		if (isReadOnlyFlag) {
			// When only some readonly types apply, readonly or editable is decided at render time
			// rather than here.
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				if (tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
				gValueOf_dualinput_readonly_insert_update(sb0, ditem, sitem, pitem, id, type, isChildFlag);
			} else {
				if (tplman == null)
					sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput.readonly")));
				gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			if (tplman == null)
				sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
			gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, isReadOnlyFlag);
		}
		sb.append(sb0.toString());
	}
	
	private void gValueOf_dualinput_readonly_insert_update(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, 
			String type, boolean isChildFlag) {
		// th:switch="true" picks the first case whose condition is true, with "*" as the fallback.
		// The editable branch is always built with the readonly flag false.
		sb0.append("<th:block th:switch=\"true\">");

		sb0.append("<th:block th:case=\"${"); 
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_dualinput_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");
		
		sb0.append("<th:block th:case=\"*\">");
		gValueOf_dualinput_editable(sb0, ditem, sitem, pitem, id, type, false);
		sb0.append("</th:block>");	
		
		sb0.append("</th:block>");
	}
	
	private void gValueOf_dualinput_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, String type, boolean isReadOnlyFlag) {
		
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		Control control = null;
		// For a nested item, the readonly control comes from its container item.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		
		// The returned flag means an opening block was written. It must be closed right after the
		// select, before the text input.
		boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);
		
		sb0.append("<select");
		sb0.append(gAttrTag("name", labelid));
		
		StringBuilder code = new StringBuilder();
		code.append(thgen_ditem.gSetOnChangeEvent(ditem));
		
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code, "this.valueNode.form");
		}

		// The select and the text input get onChange code built the same way, so both halves react
		// alike.
		if (code.length() > 0)
			sb0.append(gAttrTag("onChange", code.toString()));

		sb0.append(">");
		
		sb0.append("<option th:each=\"c, cIterStat : ${");
		sb0.append(convertELId(id)).append(".");
		sb0.append(convertELProperty(sname));
		// Entries flagged noId submit an empty value.
		sb0.append("}\" th:value=\"${!c.noId ? c.id : ''}\"");
		sb0.append(" th:selected=\"${c.choose}\"");
		sb0.append(" th:text=\"${c.content}\"></option>");
		
		sb0.append("</select>");

		if (isControlTypeReadOnly) {
			sb0.append("</th:block>"); /* case switch */
		}

		boolean isOutputFieldClass = true;
		// A positive size replaces the default field class with an explicit size attribute.
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0)
			isOutputFieldClass = false;
		
		thgen_ditem.gOutputInputFieldClass(sb0, id, sname + "[0]", ditem, isOutputFieldClass);
		
		sb0.append("<input");
		String _type;
		// These schema types are rendered as plain text inputs, except password:hide, which
		// becomes a password input.
		if ("pkey".equals(type)) {
			_type = "text"; /* pkey is in use, type is reset to "text" here. */
		} else if ("url".equals(type)) {
			_type = "text"; /* url is in use, type is reset to "text" here. */
		} else if ("email".equals(type)) {
			_type = "text"; /* email is in use, type is reset to "text" here. */		

		} else if ("zipcode".equals(type)) {
			_type = "text"; /* zipcode is in use, type is reset to "text" here. */

		} else if ("pkey".equals(type)) {
			_type = "text"; /* pkey is in use, type is reset to "text" here. */
		
		} else if ("password:hide".equals(type)) {
			_type = "password"; /* password:hide is in use, type is reset to "password" here. */
		
		} else {
			_type = type;
		}
		sb0.append(gAttrTag("type", _type));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:class", "${__class}"));
		
		if (_size > 0)
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		
		// Browser autocomplete is turned off unless the item enables it.
		boolean isAutocompleteFlag = ditem != null ? ditem.getAutocomplete() : false;
		if (!isAutocompleteFlag)
			sb0.append(gAttrTag("autocomplete", "off"));

		thgen_ditem.gAppendControl(isReadOnlyFlag, 
				false, id, sname, pitem, control, true, sb0);
		
		/* generate input field here. */
		if ( "file".equals(type) ) { /* This is a variation of type=file, outputs span manually. */
		} else {
			sb0.append(" th:value=\"${");
			sb0.append(convertELId(id)).append(".");
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"");
		}

		StringBuilder code2 = new StringBuilder();
		code2.append(thgen_ditem.gSetOnChangeEvent(ditem));
		if (needsReload(smodel, sitem)) {
			gReloadJavaScriptCode(code2, "this.valueNode.form");
		}

		if (code2.length() > 0)
			sb0.append(gAttrTag("onChange", code2.toString()));

		thgen_ditem.gIMEStyle(ditem, sb0);

		gEnterKeyAction(ditem, sb0);
		
		sb0.append("/>");
		
		// Files get no bound value. Their markup comes from the parent generator after the input
		// is closed.
		if ("file".equals(type)) { /* This is a variation of type=file, outputs span manually. */
			super.gValueOf(sb0, ditem, sitem, pitem, id);
		}
		
	}
	
	protected void gValueOf_dualinput_readonly(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		
		String sname = createSelectName(ditem, sitem);
		if (id == null) {
			id = getMatchTarget(); 
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		
		boolean isOutputFieldClass = true;
		int _size = ditem != null ? ditem.getSize() : 0;
		if (_size > 0)
			isOutputFieldClass = false;
		
		thgen_ditem.gOutputInputFieldClass(sb0, id, sname, ditem, isOutputFieldClass);
		
		// Browsers do not submit disabled inputs, so the hidden input that follows carries the
		// same id to the server.
		sb0.append("<input");
		sb0.append(gAttrTag("type", "text"));
		sb0.append(gAttrTag("disabled", "true"));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:class", "${__class}"));
		
		if (_size > 0)
			sb0.append(gAttrTag("size", Integer.toString(_size)));
		
		sb0.append(" th:value=\"${");
		sb0.append(convertELProperty(sname)); /* converts name to EL */
		sb0.append("[0].id}\"");
		
		sb0.append("/>");
		/* hidden field carrying the value of the disabled input */
		sb0.append("<input");
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("th:value", "${" + convertELProperty(sname) + "[0].id}"));
		sb0.append("/>");
	}

	@Override
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {

		String type = ditem != null ? ditem.getType() : "";
		boolean isReadOnlyFlag = false;
		if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()) ) {
			isReadOnlyFlag = true;
		}
		
		// The comment is emitted before the readonly check, so every branch gets it.
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		}
		StringBuilder sb0 = new StringBuilder();
		if (isReadOnlyFlag) {
			if (!AppSchemaUtil.isAllReadonlytype(ditem)) {
				gValueOf_check_readonly_insert_update(sb0, ditem, sitem, pitem, id, isChildFlag);
			} else {
				gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
			}
		} else {
			gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
		}
		
		sb.append(sb0.toString());
	}
	
	private void gValueOf_check_readonly_insert_update(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,  String id, boolean isChildFlag) {
		// Same render-time switch as for dualinput: the readonly case first, the editable markup
		// as the fallback.
		sb0.append("<th:block th:switch=\"true\">");

		sb0.append("<th:block th:case=\"${"); 
		gOutputReadonlytypeCondition(sb0, ditem);
		sb0.append("}\">");
		gValueOf_check_readonly(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");
		
		sb0.append("<th:block th:case=\"*\">");
		gValueOf_check_editable(sb0, ditem, sitem, pitem, id, isChildFlag);
		sb0.append("</th:block>");	
		
		sb0.append("</th:block>");
	}
	
}
