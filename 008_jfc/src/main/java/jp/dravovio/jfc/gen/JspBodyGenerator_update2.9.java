package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Searchparam;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the JavaScript for update screens: the search-window callback, the code spliced into
 * it, and the builder for a search action's query string.
 */
public class JspBodyGenerator_update2 extends JspBodyGenerator_multi_base2
{

	protected Logger logger = LogManager.getLogger(JspBodyGenerator_update2.class.getName());

	protected Model smodel;
	
	/**
	 * Prefers the display item's name, then the model item's name, and falls back to an empty
	 * string when both are null.
	 */
	private String getName(Displayitem ditem, Modelitem pitem)
	{
		if (ditem != null) {
			return ditem.getName();
		} else if (pitem != null) {
			return pitem.getName();
		} else {
			return "";
		}
	}

	protected void gLabel(StringBuilder sb, String labelid)
	{
		gLabel(sb, labelid, null);
	}

	/**
	 * A null content produces an empty label element, not a missing one.
	 */
	protected void gLabel(StringBuilder sb, String labelid, String content)
	{
		sb.append("<label");
		sb.append(gAttrTag("for", labelid));

		if (content != null) {
			sb.append(">");
			sb.append(content);
			sb.append("</label>");
		} else {
			sb.append("></label>");
		}
	}

	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem)
	{
		return gJavaScript_search(id, vname, functionName, sitem, null);
	}

	// 生成済みの JavaScript に後から処理を差し込む位置を示すマーカー
	final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
	/**
	 * The splice methods below split the generated script at the first occurrence of one of these
	 * markers, so each marker must appear in the script they are given.
	 */
	final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

	/**
	 * The generated function takes (value, displaystring) but also reads idElement and
	 * contentElement, which it never declares; they must exist in the page's script scope when it
	 * runs.
	 */
	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem, String label_id)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		// A non-ref relation is followed to the last relation in its chain; otherwise a ref
		// relation is resolved against smodel. The rolecontent read below assumes one of the two
		// was found.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null) {
			_sitem_rel = AppSchemaUtil.getRelatedLastRelation(_sitem_rel);
		} else {
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null) {
				_sitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			}
		}
		String roleId = AppSchemaUtil.getRoleid(_sitem_rel, project);

		// An empty JS string literal keeps the generated object key syntactically valid when there
		// is no role id.
		if (roleId == null) {
			roleId = "''";
		}

		String roleContent = _sitem_rel.getRolecontent();

		sb.append("function ");
		sb.append(functionName);
		sb.append("(value, displaystring) {");
		sb.cr();
		sb.forward();

		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement].value = value;");
		sb.cr();

		sb.indent();
		sb.append("require([\"dijit/registry\"], function(registry) {");
		sb.cr();
		sb.forward();
		sb.forward();
		sb.forward();

		sb.append("var suggestInput = registry.byId(\"_\" + idElement + \"_content_displayed\");");
		sb.cr();

		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();

		sb.append("suggestInput.value = value;");
		sb.cr();

		sb.indent();
		sb.append("suggestInput.textbox.value = displaystring;");
		sb.cr();

		sb.indent();
		sb.append("suggestInput.item = {");
		sb.cr();
		sb.forward();

		sb.append("i: {");
		sb.cr();
		sb.forward();

		sb.append(roleId + ": value,");
		sb.cr();

		// The display string gets its own key only when the content role differs from the id role;
		// otherwise the same key would be written twice.
		if (roleId != null && roleContent != null && (!roleId.equals(roleContent))) {
			sb.indent();
			sb.append(roleContent + ": displaystring,");
			sb.cr();
		}

		sb.back();
		sb.append("}");
		sb.cr();

		sb.back();
		sb.append("};");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		// Up to three widgets are updated in turn: "_<id>_content_displayed", "_<id>_content" and
		// the element itself. Any that is missing is skipped.
		sb.indent();
		sb.append("suggestInput = registry.byId(\"_\" + idElement + \"_content\");");
		sb.cr();

		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();

		sb.append("suggestInput.set(\"value\", displaystring);");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		IRNode _irNode = pmodel.getIdrefAsIRNode();
		Model _smodel = null;
		if (_irNode != null && _irNode instanceof Model) {
			_smodel = (Model) _irNode;
		}

		sb.indent();
		sb.append("suggestInput = registry.byId(idElement);");
		sb.cr();

		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();

		// condition 以外のモデルでは値設定中の onChange イベントを抑止する
		if (!"condition".equals(_smodel.getType())) {
			sb.append("suggestInput.set(\"_onChangeActive\", false);");
			sb.cr();
		}

		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();

		// condition 以外のモデルでは onChange イベントを元に戻す
		if (!"condition".equals(_smodel.getType())) {

			sb.indent();
			sb.append("suggestInput.set(\"_onChangeActive\", true);");
			sb.cr();
		}

		sb.back();
		sb.append("}");
		sb.cr();

		sb.back();
		sb.append("});");
		sb.cr();

		sb.indent();
		sb.append("if (document.");
		sb.append(actionid + ".");
		sb.append("elements[contentElement]) {");
		sb.cr();
		sb.forward();

		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[contentElement].value = displaystring;");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
		sb.append("if (document.getElementById(contentElement+\"_displayed\")) {");
		sb.cr();
		sb.forward();

		sb.append("document.getElementById(contentElement+\"_displayed\")");
		sb.append(".value = displaystring;");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();

		// These items reference sitem, so when sitem gets a new value, their fields
		// ("content_<id>" and "<id>") are cleared and no stale dependent value is submitted.
		Model _model = pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null;
		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);
		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute(project
						, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		if (refList != null && refList.size() > 0)
		{
			sb.indent();
			sb.append("if (idElement === \"");
			sb.append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), pmodel));
			sb.append("\") {");
			sb.cr();
			sb.forward();

			sb.append("var f = document.forms['");
			sb.append(actionid);
			sb.append("'];");

			sb.cr();
			Iterator<String> it = refList.iterator();

			String functionName_clearHtmlValue = "clearHtmlValue";

			while (it.hasNext())
			{
				String _id = it.next();

				sb.indent();
				sb.append(functionName_clearHtmlValue);
				sb.append("(f,");
				sb.cr();

				sb.indent();
				sb.append("    \"content_" + _id + "\",");
				sb.cr();

				sb.indent();
				sb.append("    \"" + _id + "\");");
				sb.cr();
			}

			// The clearHtmlValue helper is registered with the page only once, however many search
			// functions use it.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue
					, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}

			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();


            sb.cr();
        }

		// Both markers are written on their own lines, append marker first, so element renames
		// spliced after it run before any submit handling spliced after the submit marker.
		sb.indent();
		sb.append(AppendCodeMark);
		sb.cr();


        sb.cr();
		sb.indent();
		sb.append(SubmitCodeMark);
		sb.cr();


        sb.indent();
		sb.append("setScrollPosition(idElement);");
		sb.cr();

		// 検索用画面の場合は select のonChangeイベントでは
		// refreshActionにしてSENDACTIONをセットする
		if ("condition".equals(_smodel.getType())) {

			sb.indent();
			sb.append("document.");
			sb.append(actionid + ".");
			sb.append("SENDACTION.name='action_Refresh';");
			sb.cr();

		}

		sb.indent();
		sb.append("buttonOff();");
		sb.cr();

        sb.indent();
		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("submit();");
		sb.cr();

        sb.back();
        sb.append("}");
        sb.cr();

		return sb.toString();
	}

	protected String gLabelIdIf(String label_id)
	{
		if (label_id.indexOf("${__position.count}") >= 0) {

			String regex = label_id.replace("${__position.count}", "[0-9]*").replace("$", "\\$");
			return "if (idElement.match(/" + regex +  "/)) {";
		}

		return "if (idElement == '" + label_id +  "') {";
	}

	protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem)
	{
		int cnt = js.indexOf(AppendCodeMark);

		String actionid = createActionId();

		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt + AppendCodeMark.length()));

		sb.append(CR);
		sb.append("  ");
		sb.append(gLabelIdIf(label_id));
        sb.append(CR);

		sb.append("    ");
		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement].name = ");
        sb.append(CR);


		sb.append("        ");
        sb.append("\"");
        sb.append(convertJavaVariableString(getMatchTarget() + "/"));
        sb.append(createValueOfName(ditem, sitem, "${__position.count}"));
        sb.append(convertJavaVariableString("["));
         sb.append("\"+value+\"");
        sb.append(convertJavaVariableString("]/@id"));
        sb.append("\";");
        sb.append(CR);

		sb.append("  ");
		sb.append("}");
		sb.append(CR);

        sb.append(js.substring(cnt + AppendCodeMark.length()));

		return sb.toString();
	}

	/**
	 * Inserts a branch that refreshes the content through updateContent_searchWindow and returns
	 * before buttonOff() and the submit are reached.
	 */
	protected String appendSubmitCode_in_gJavaScript_search(String js, String functionName, String label_id, Displayitem ditem, Modelitem sitem)
	{
		int cnt = js.indexOf(SubmitCodeMark);

		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt + SubmitCodeMark.length()));

		sb.append(CR);
		sb.append(CR);
		sb.append("  ");
		sb.append(gLabelIdIf(label_id));
        sb.append(CR);

		sb.append("    ").append("updateContent_searchWindow();").append(CR);
        sb.append("    ").append("return;").append(CR);

		sb.append("  ");
		sb.append("}");
		sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

		return sb.toString();
	}

	/**
	 * Inserts a branch that returns before the submit for the matching element, so that element
	 * never submits the form.
	 */
	protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id)
	{
		int cnt = js.indexOf(SubmitCodeMark);

		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt + SubmitCodeMark.length()));

		sb.append(CR);
		sb.append("  ");
		sb.append(gLabelIdIf(label_id));
        sb.append(CR);

		sb.append("    ");
        sb.append("return;");
        sb.append(CR);

		sb.append("  ");
		sb.append("}");
		sb.append(CR);

        sb.append(js.substring(cnt + SubmitCodeMark.length()));

		return sb.toString();
	}

	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		sb.append("var updateContent_searchWindow_timerId;");
		sb.cr();
        sb.cr();

		sb.append("function ");
		sb.append(functionName);
		sb.append("() {");
		sb.cr();
		sb.forward();

		sb.indent();
		sb.append("updateContent(null, ");
		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement]);");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	/**
	 * Returns an empty string when the names are empty, ditem is null, the action has no
	 * condition-list parameter model, or no search parameter produces code.
	 */
	protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName)
	{
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		if (StringUtils.isEmpty(functionName)
			|| StringUtils.isEmpty(actionName)) {
			return sb.toString();
		}
		if (ditem == null) {
			return sb.toString();
		}

		Model cp_model = AppSchemaUtil.getConditionlistParameterModel(AppSchemaUtil.getConditionlist(AppSchemaUtil.getAction(project, actionName)));
		if (cp_model == null) {
			return sb.toString();
		}

		// Per-parameter code is gathered here first, so no function is emitted at all if every
		// parameter is skipped.
		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);
		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);

		if (sparams == null || sparams.length == 0) {
			return sb.toString();
		}
		for (int i = 0; i < sparams.length; i++)
		{
			if (sparams[i] == null) {
				continue;
			}
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();

			// A parameter needs a target plus either a source item or a fixed value.
			if (StringUtils.isEmpty(cp_mitem_name) ||
				(StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue))) {
				continue;
			}
			Modelitem p_mitem = p_mitem_name != null ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null;

			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

			// A missing target is only logged when a source item exists. A missing source without
			// a fixed value is logged as an error. Both cases skip the parameter.
			if (cp_mitem == null) {
				if (p_mitem != null) {
				Object[] o = {presentation.getIdref(), ditem.getName(),
					cp_mitem_name, cp_model.getId()};

				logger.warn(rman.getValue(
					"jsp.error.displayitem.searchparam.target", o));
				}
				continue;
			} else if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
				Object[] o = {AppSchemaUtil.getStoreModel(pmodel).getId(),
					ditem.getName(), p_mitem_name, pmodel.getId()};

				logger.error(rman.getValue(
					"jsp.error.displayitem.searchparam.source", o));
				continue;
			}

			boolean isMultiple_p_mitem = false;

			if (pmodel != null && p_mitem != null) {

				IRNode _node = pmodel.getIdrefAsIRNode();

				if (_node != null && _node instanceof Model) {

					Model _smodel = (Model) _node;
					Modelitem s_mitem = AppSchemaUtil.getModelitem(p_mitem_name, _smodel);
					if (s_mitem != null && s_mitem.getMultiple()) {

						isMultiple_p_mitem = true;
					}
				}
			}

			boolean isCheckbox_cp_mitem = false;

			if (cp_model != null) {

				IRNode _node = cp_model.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {

					Model _cmodel = (Model) _node;
					Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);

					isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
				}
			}


			String cp_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
				cp_mitem.getName(), cp_model, true);

			String p_item_name_attribute = null;

			if (p_mitem != null) {
				p_item_name_attribute = AppSchemaUtil.createNameAttribute(project,
					p_mitem.getName(), pmodel, true);
			}

			// 複合主キーの場合は対象キーの位置を求める
			int compositeKeyIndex = -1;
			// Composite-key index is set only when the target names one key of a multi-column
			// primary key on the source's related model. It stays -1 for single keys. It can only
			// be set when p_mitem exists, so the _param used by the split below is always
			// declared.
			Modelitem s_mitem = p_mitem != null ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null;
			Relation rel = s_mitem != null ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null;

			if (rel != null) {
				Model rmodel = (Model)rel.getIdrefAsIRNode();
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
				if (r_pkeys != null && r_pkeys.length > 1) {
					for (int k = 0; k < r_pkeys.length; k++) {
						PrimaryKey r_pkey = r_pkeys[k];
						if (r_pkey.getName().equals(cp_mitem_name)) {
							compositeKeyIndex = k;
							break;
						}
					}
				}
			}

			// For a multiple source item, only the first entry's content is read.
			if (isMultiple_p_mitem && p_item_name_attribute != null) {
				p_item_name_attribute += convertJavaVariableString("[1]/@content");
			}

			if (p_mitem!= null)
			{
				_sb.indent();
				_sb.append("var _param = getElementValueByName");
				_sb.append("(f, \"" + p_item_name_attribute + "\");");
				_sb.cr();

				if (isCheckbox_cp_mitem) {

					_sb.indent();
					// For a checkbox target, a missing source value makes the whole generated
					// function return an empty string.
					_sb.append("if (_param == null) { return \"\"; }");
					_sb.cr();
				}
			}

			if (compositeKeyIndex >= 0) {
				_sb.indent();
				_sb.append("var _tokens = _param.split(\"" + PrimaryKeyUtils.PKEY_SEPARATOR() +  "\");");
				_sb.cr();
			}

			_sb.indent();
			 _sb.append("tmp_actionParam += createActionParam");

			if (isCheckbox_cp_mitem) {

				_sb.append("_checkbox");
			}

			_sb.append("(");
			_sb.cr();

			_sb.indent();
			_sb.append("    \"");
			_sb.append(cp_item_name_attribute);
			_sb.append("\",");

			if (p_mitem != null) {

				if (compositeKeyIndex >= 0) {
					_sb.append("_tokens[");
					_sb.append(compositeKeyIndex);
					_sb.append("]");
				} else {
					_sb.append("_param");
				}

			} else {
				_sb.append("\"");
				_sb.append(fixvalue);
				_sb.append("\"");
			}


			_sb.append(");");
			_sb.cr();

			_sb.indent();
			// Each parameter is kept only if the running query string stays within
			// parameter_limit_size. Otherwise it is rolled back, and later, shorter parameters may
			// still fit.
			_sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
			_sb.cr();
			_sb.forward();

			_sb.append("actionParam = tmp_actionParam;");
			_sb.cr();

			_sb.back();
			_sb.append("} else {");
			_sb.cr();
			_sb.forward();

			_sb.append("tmp_actionParam = actionParam;");
			_sb.cr();

			_sb.back();
			_sb.append("}");
			_sb.cr();
			_sb.cr();
		}

		if (_sb.toString().length() == 0) {
			return sb.toString();
		}

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, i) {");
		sb.cr();
		sb.forward();

		sb.append("var actionParam = '?action_Search_Condition=';");
		sb.cr();
		sb.indent();
		sb.append("var tmp_actionParam = actionParam;");
		sb.cr();
		sb.indent();
		sb.append("var value = null;");
		sb.cr();

		sb.indent();
		sb.append("if (i == null) {");
		sb.cr();
		sb.forward();

		// Missing i defaults to 1.
		sb.append("i = 1;");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.append(_sb.toString());

		sb.indent();
		sb.append("tmp_actionParam += '&firstresultjshparam=0';");
		sb.cr();

		sb.indent();
		sb.append("if (tmp_actionParam.length <= parameter_limit_size) {");
		sb.cr();
		sb.forward();

		sb.append("actionParam = tmp_actionParam;");
		sb.cr();

		sb.back();
		sb.append("} else {");
		sb.cr();
		sb.forward();

		sb.append("tmp_actionParam = actionParam;");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
		// If no parameter fit, only the first-result parameter is returned, without the
		// search-condition action.
		sb.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();

		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();

		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
        sb.append("return actionParam;");
        sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	protected String createJsFunctionName_actionParam(Displayitem ditem)
	{
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	protected String gJavaScript_doClear(String id, String type, String functionName)
	{
		return gJavaScript_doClear(id, type, functionName, null, null);
	}
}
