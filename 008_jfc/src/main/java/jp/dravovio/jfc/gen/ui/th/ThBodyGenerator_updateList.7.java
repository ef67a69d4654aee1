package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.TabBuffer;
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

public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

	/*** logger for this class */
	protected Logger logger = LogManager.getLogger(ThBodyGenerator_updateList.class.getName());

	/*** スキーマのModel（子） */
	protected Model smodel;

	final String AppendCodeMark = rman.getValue("jsp.javascript.search.AppendCodeMark");
	final String SubmitCodeMark = rman.getValue("jsp.javascript.search.SubmitCodeMark");

	/**
	 * JavaScriptの検索処理のコードを出力する
	 * 
	 * @param id
	 * @param vname
	 * @param functionName
	 * @param sitem
	 * @param label_id
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_search(String id, String vname, String functionName, Modelitem sitem,
			String label_id) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		String actionid = createActionId();

		sb.append("function ");
		sb.append(functionName);
		sb.append("(value, displaystring) {");
		sb.cr();
		sb.forward();
		//dijit版
		sb.append(
				"var suggestInput = dijit.byId(\"_\" + idElement + \"_content_displayed\") || dijit.byId(\"_\" + idElement + \"_content\");");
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
		sb.indent();
		sb.append("suggestInput = dijit.byId(idElement);");
		sb.cr();
		sb.indent();
		sb.append("if (suggestInput) {");
		sb.cr();
		sb.forward();
		// Turning _onChangeActive off stops the widget's own onChange handler from firing while
		// the value is set from the search result. It is turned back on right after.
		sb.append("suggestInput.set(\"_onChangeActive\", false);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"value\", value);");
		sb.cr();
		sb.indent();
		sb.append("suggestInput.set(\"_onChangeActive\", true);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		//nameで検索　dijit以外
		sb.append("document.");
		sb.append(actionid + ".");
		sb.append("elements[idElement].value = value;");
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
		//idで検索　dijit版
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

		// 修正項目が参照しているAttributeのHTML要素を空にする

		Model _model = (pmodel != null ? (Model)pmodel.getIdrefAsIRNode() : null);
		// Items that reference sitem must be emptied when sitem is changed by a search, so that
		// stale referenced values are not shown.
		Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelationWithRestrict(_model, sitem);

		List<String> refList = null;
		if (refitems != null) {
			refList = new ArrayList<String>();
			for (int k = 0; k < refitems.length; k++) {
				String _ref_labelid = AppSchemaUtil.createNameAttribute_th(project, refitems[k].getName(), pmodel, true);
				refList.add(_ref_labelid);
			}
		}

		// The clearing block is only emitted when at least one referencing item exists. It only
		// runs when the changed element is sitem.
		if (refList != null && refList.size() > 0) {
			// 関数clearHtmlValueを用いる
			sb.indent();
			sb.append("if (idElement === \"");
			sb.append(AppSchemaUtil.createNameAttribute_th(project, sitem.getName(), pmodel));
			sb.append("\") {");
			sb.cr();
			sb.forward();
			sb.append("var f = document.forms['");
			sb.append(actionid);
			sb.append("'];");
			sb.cr();
			Iterator<String> it = refList.iterator();
			String functionName_clearHtmlValue = "clearHtmlValue";
			while (it.hasNext()) {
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

			// clearHtmlValue is registered with jsman only once and is shared with
			// gJavaScript_doClear, so a page never gets two definitions.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
			sb.back();
			sb.indent();
			sb.append("}");
			sb.cr();
			sb.cr();
		}

        // Both marks are placeholders that the append methods search for and splice after. Keep
        // AppendCodeMark before SubmitCodeMark so that appended code runs before the submit block.
        sb.append(AppendCodeMark);
        sb.cr();

        sb.cr();
        sb.append(SubmitCodeMark);
        sb.cr();

		// When the relation values function exists it refreshes the page instead of submitting.
		// Otherwise the form is submitted, except for grid and spreadsheet lists, where nothing
		// further is emitted.
		if (jsman.isCreateRelationValuesFunc) {
			sb.indent();
			sb.append("getRelationValues();");
			sb.cr();

		} else {
			if (!"grid".equals(displaymodel.getShowListDisplayType())
					&& !"spreadsheet".equals(displaymodel.getShowListDisplayType())) {

				sb.indent();
				sb.append("setScrollPosition(idElement);");
				sb.cr();
				sb.indent();
				sb.append("buttonOff();");
				sb.cr();
				sb.indent();
				sb.append("doSubmitForm(document.");
				sb.append(actionid);
				sb.append(", '', true);");
				sb.cr();
			}
		}

		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	protected String appendSearchAndCheckProcess_in_gJavaScript_search(String js,
			String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
		// Precondition: js must contain AppendCodeMark, as gJavaScript_search emits it. The new
		// block goes right after the first occurrence of the mark and before the code that follows
		// it.
		int cnt = js.indexOf(AppendCodeMark);

		String actionid = createActionId();

		StringBuilder sb = new StringBuilder();
		// When label_id matches, the inserted block renames the hidden id element to a path ending
		// in [value]/@id. This makes the submitted parameter address the chosen row rather than a
		// fixed name.
		sb.append(js.substring(0, cnt+AppendCodeMark.length()))
			.append(CR)
			.append(CR)
			.append("  ")
			.append(gLabelIdIf(label_id))
			.append(CR)
			.append("    ")
			//nameで検索　dijit以外
			.append("document.")
			.append(actionid)
			.append(".")
			.append("elements[idElement].name = ")
			.append(CR)
			.append("        ")
			.append("\"")
			.append(convertJavaVariableString(getMatchTarget() + "/"))
			.append(createValueOfName(ditem, sitem, "${iterStat.count}"))
			.append(convertJavaVariableString("["))
			.append("\"+value+\"")
			.append(convertJavaVariableString("]/@id"))
			.append("\";")
			.append(CR)
			.append("  ")
			.append("}")
			.append(CR)
			.append(js.substring(cnt+AppendCodeMark.length()));
		return sb.toString();
	}

	protected String appendSubmitCode_in_gJavaScript_search(String js,
			String functionName, String label_id, Displayitem ditem, Modelitem sitem) {
		// Precondition: js must contain SubmitCodeMark. The inserted block sits after the mark and
		// before the submit code that follows it. Its return therefore replaces the form submit
		// with a search window update when label_id matches.
		int cnt = js.indexOf(SubmitCodeMark);
		StringBuilder sb = new StringBuilder();
		sb.append(js.substring(0, cnt+SubmitCodeMark.length()))
			.append(CR)
			.append(CR)
			.append("  ")
			.append(gLabelIdIf(label_id))
			.append(CR)
			.append("    ")
			.append("updateContent_searchWindow();")
			.append(CR)
			.append("    ")
			.append("return;")
			.append(CR)
			.append("  ")
			.append("}")
			.append(CR)
			.append(js.substring(cnt+SubmitCodeMark.length()));
		return sb.toString();
	}

    /**
     * Same splice as appendSubmitCode_in_gJavaScript_search, but the inserted block only returns.
     * For a matching label_id, neither the submit nor the relation refresh runs.
     */
    protected String appendSkipSubmitCode_in_gJavaScript_search(String js, String label_id) {
    	int cnt = js.indexOf(SubmitCodeMark);
        StringBuilder sb = new StringBuilder();
        sb.append(js.substring(0, cnt+SubmitCodeMark.length()))
            .append(CR)
            .append(CR)
            .append("  ")
            .append(gLabelIdIf(label_id))
            .append(CR)
            .append("    ")
            .append("return;")
            .append(CR)
            .append("  ")
            .append("}")
            .append(CR)
            .append(js.substring(cnt+SubmitCodeMark.length()));
        return sb.toString();
    }

	/**
	 * 検索ウィンドウの内容を更新するJavaScriptコードを出力
	 * 
	 * @param id
	 * @param vname
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_updateContent_searchWindow(String id, String vname, String functionName) {
		StringBuilder sb = new StringBuilder();
		sb.append("var updateContent_searchWindow_timerId;")
			.append(CR)
			.append(CR)
			.append("function ")
			.append(functionName)
			.append("() {")
			.append(CR)
			.append("  ")
			.append("getRelationValues();")
			.append(CR)
			.append("}")
			.append(CR);
		return sb.toString();
	}

 	/**
	 * 検索条件パラメータを組み立てるJavaScript関数のコードを生成する
	 * 
	 * @param functionName
	 * @param ditem
	 * @param actionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_actionParam(String functionName, Displayitem ditem, String actionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(2);

		// Any missing input yields an empty string rather than a function, so callers must handle
		// "".
		if (StringUtils.isEmpty(functionName) || StringUtils.isEmpty(actionName))
			return sb.toString();
		if (ditem == null)
			return sb.toString();

		Model cp_model =
			AppSchemaUtil.getConditionlistParameterModel(
				AppSchemaUtil.getConditionlist(
					AppSchemaUtil.getAction(project, actionName)));

		if (cp_model == null)
			return sb.toString();

		TabBuffer _sb = new TabBuffer(2, new StringBuilder(), 2);

		Searchparam[] sparams = AppSchemaUtil.getSearchparams(ditem);
		if (sparams == null || sparams.length == 0)
			return sb.toString();

		for (int i=0; i<sparams.length; i++) {
			if (sparams[i] == null) continue;
			String cp_mitem_name = sparams[i].getTarget();
			String p_mitem_name = sparams[i].getSource();
			String fixvalue = sparams[i].getValue();
			// Skip a param without a target, or one that has neither a source item nor a fixed
			// value.
			if (StringUtils.isEmpty(cp_mitem_name) || (StringUtils.isEmpty(p_mitem_name) && StringUtils.isEmpty(fixvalue)))
				continue;

			Modelitem p_mitem =
				(p_mitem_name != null ? AppSchemaUtil.getModelitem(p_mitem_name, pmodel) : null);
			Modelitem cp_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, cp_model);

			if (cp_mitem == null) {
				Object[] o =
					{
						AppSchemaUtil.getStoreModel(pmodel).getId(),
						ditem.getName(),
						cp_mitem_name,
						cp_model.getId() };
				logger.error(rman.getValue("jsp.error.displayitem.searchparam.target", o));
				continue;
			}

			// A source name that cannot be resolved is an error only when no fixed value can stand
			// in for it.
			if (p_mitem == null && StringUtils.isEmpty(fixvalue)) {
				Object[] o =
					{
						AppSchemaUtil.getStoreModel(pmodel).getId(),
						ditem.getName(),
						p_mitem_name,
						pmodel.getId()};
				logger.error(rman.getValue("jsp.error.displayitem.searchparam.source", o));
				continue;
			}

			boolean isMultiple_p_mitem = false;
			if (pmodel != null && p_mitem != null) {
				IRNode _node = pmodel.getIdrefAsIRNode();
				if (_node != null && _node instanceof Model) {
					Model _smodel = (Model)_node;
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
					Model _cmodel = (Model)_node;
					Modelitem c_mitem = AppSchemaUtil.getModelitem(cp_mitem_name, _cmodel);
					isCheckbox_cp_mitem = AppSchemaUtil.isCheckRelation(c_mitem);
				}
			}

			String cp_item_name_attribute =
				AppSchemaUtil.createNameAttribute_th(project, cp_mitem.getName(), cp_model, true);
			String p_item_name_attribute = null;

			if (p_mitem != null) {
				p_item_name_attribute =
					AppSchemaUtil.createNameAttribute_th(project, p_mitem.getName(), pmodel, true);
			}

			// If the related model has more than one primary key, the source value holds all keys
			// joined by the separator. With keys (a, b) and target b, the generated code passes
			// _tokens[1].
			int compositeKeyIndex = -1;
			Modelitem s_mitem = (p_mitem != null ? AppSchemaUtil.getModelitem(p_mitem.getName(), smodel) : null);
			Relation rel = (s_mitem != null ? AppSchemaUtil.getRelationTypeExceptRef(s_mitem) : null);
			if (rel != null) {
				Model rmodel = (Model) rel.getIdrefAsIRNode();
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

			// 複数指定の項目のときは[1]/@contentを追加
			if (isMultiple_p_mitem) {
				if (p_item_name_attribute != null)
					p_item_name_attribute += convertJavaVariableString("[1]/@content");
			}

			if (p_mitem != null) {
				_sb.indent();
				_sb.append("var _param = getElementValueByName");
				_sb.append("(f, \"");
				// Replacing ${iterStat.count} with "+i+" makes the generated name use the row
				// index passed at runtime. For example, with i = 3 it reads row 3.
				_sb.append(p_item_name_attribute.replace("${iterStat.count}", "\"+i+\""));
				_sb.append("\");");
				_sb.cr();

				if (isCheckbox_cp_mitem) {
					_sb.indent();
					// For a checkbox target, a missing source value makes the whole function
					// return "", so no condition is sent.
					_sb.append("if (_param == null) { return \"\"; }");
					_sb.cr();
				}
			}
	
			// _tokens relies on _param. compositeKeyIndex can only be set when p_mitem exists,
			// which is also when _param is declared.
			if (compositeKeyIndex >= 0) {
				_sb.indent();
				_sb.append("var _tokens = _param.split(\""+PrimaryKeyUtils.PKEY_SEPARATOR()+"\");");
				_sb.cr();
			}
	
			_sb.indent();
			_sb.append("actionParam += createActionParam");
			if (isCheckbox_cp_mitem)
				_sb.append("_checkbox");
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
			_sb.cr();
		}

		// If every search param was skipped, no function is generated at all.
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
		sb.append("var value = null;");
		sb.cr();
		sb.indent();
		// A call without a row index reads row 1.
		sb.append("if (i == null) {");
		sb.cr();
		sb.forward();
		sb.append("i = 1;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.append(_sb.toString());
		sb.indent();
		// If no condition was added, only the paging parameter is returned, for example
		// "?firstresultjshparam=0".
		sb.append("if (actionParam == '?action_Search_Condition=') {");
		sb.cr();
		sb.forward();
		sb.append("return \"?firstresultjshparam=0\";");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.indent();
		sb.append("actionParam += '&firstresultjshparam=0';");
		sb.cr();
		sb.indent();
		sb.append("return actionParam;");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		return sb.toString();
	}

	/**
	 * JavaScriptの条件指定リストの関数名を生成するメソッド
	 * 
	 * @param ditem
	 * @return JavaScriptの関数名
	 */
	protected String createJsFunctionName_actionParam(Displayitem ditem) {
		return JavaScriptManager.createJsFunctionName_actionParam(ditem);
	}

	/**
	 * JavaScriptの検索項目クリアの処理関数を生成する
	 * 
	 * @param id
	 * @param type
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName) {
		return gJavaScript_doClear(id, type, functionName, null, null);
	}

	/**
	 * JavaScriptの検索項目クリアの処理関数を生成する
	 * refListは修正項目が参照しているAttributeのHTML要素とId
	 * 
	 * @param id
	 * @param type
	 * @param functionName
	 * @param content
	 * @param refList
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_doClear(String id, String type, String functionName, String content, List<String> refList) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(4);

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f");
		sb.append(", index");
		sb.append(") {");
		sb.cr();
		sb.forward();
		sb.append("var elem;");
		sb.cr();

		// Radio buttons are matched by exact name. Checkboxes are matched by name prefix, so every
		// checkbox whose name starts with id is cleared.
		if ("radio".equals(type) || "checkbox".equals(type)) {
			sb.indent();
			sb.append("var s = \""+id+"\";");
			sb.cr();
			sb.indent();
			sb.append("for (var i=0; i<f.length; i++) {");
			sb.cr();
			sb.forward();
			sb.append("elem = f.elements[i];");
			sb.cr();
			sb.indent();
			sb.append("if (");
			sb.append("elem.type == \"");
			sb.append(type);
			sb.append("\" && ");
			sb.append("elem.name");
			if ("radio".equals(type)) {
				sb.append(" == s");
			} else if ("checkbox".equals(type)) {
				sb.append(".indexOf(s) == 0");
			}
			sb.append(") {");
			sb.cr();
			sb.forward();
			sb.append("elem.checked = false;");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
			sb.back();
			sb.append("}");
			sb.cr();
		} else if ("search".equals(type)) {
	//nameで検索　dijit以外
			sb.indent();
			sb.append("elem = f.elements[\"" + id + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
			sb.indent();
			sb.append("elem = f.elements[\"" + content + "\"];");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
	//idで検索　dijit版
			sb.indent();
			sb.append("elem = document.getElementById(\"" + content + "_displayed\");");
			sb.cr();
			sb.indent();
			sb.append("if (elem) elem.value = \"\";");
			sb.cr();
		} else {
			sb.indent();
			sb.append("require([\"dijit/registry\"], function(registry) {");  // AMD版
			sb.cr();
			sb.indent();
			sb.append("  widget = registry.byId(\""+id+"\");");
			sb.cr();
			sb.indent();
			sb.append("  if (widget) {");
			sb.cr();
			sb.indent();
			sb.append("    widget.set(\"value\", \"\");");
			sb.cr();
			sb.indent();
			sb.append("  }");
			sb.cr();

			sb.indent();
			sb.append("});");
			sb.cr();
		}

		sb.cr();

		if (refList != null) {
			Iterator<String> it = refList.iterator();
			String functionName_clearHtmlValue = "clearHtmlValue";
			while (it.hasNext()) {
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

			if (!jsman.checkForDuplicateJavaScriptFunction(functionName_clearHtmlValue)) {
				jsman.addJavaScriptFunctionCode(functionName_clearHtmlValue, gJavaScript_clearHtmlValue(functionName_clearHtmlValue));
			}
		}

		sb.back();
		sb.append("}");
		sb.cr();

		// Generated names containing ${iterStat.count} become string concatenations with the index
		// argument, so one function serves every row.
		return sb.toString().replaceAll("\\$\\{iterStat.count\\}", "\" + index + \"");
	}

	/**
	 * doClearの内部項目を処理するか否かを返す
	 * 
	 * @return doClearの内部項目を処理するか否か
	 */
	protected boolean gJavaScript_doClear_inContainer() {
		// The default is false; subclasses may override this to also clear items inside
		// containers.
		return false;
	}

	/**
	 * JavaScriptの清浄化の関数名から関数コードを生成する
	 * （参照更新関連）
	 * 
	 * @param functionName
	 * @return JavaScriptの関数コード
	 */
	protected String gJavaScript_clearHtmlValue(String functionName) {
		TabBuffer sb = new TabBuffer();
		sb.setIndentSize(4);

		sb.append("function ");
		sb.append(functionName);
		sb.append("(f, htmlkey, htmlinputkey) {");
		sb.cr();
		sb.forward();

		sb.append("var htmlnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlkey) {");
		sb.cr();
		sb.forward();
		// htmlkey is looked up by DOM id, while htmlinputkey below is looked up by form element
		// name.
		sb.append("htmlnode = document.getElementById(htmlkey);");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
		sb.append("if (htmlnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlkey"));
		sb.cr();
		sb.indent();
		// An empty element gets an empty text node appended, so the text value is set in both
		// cases.
		sb.append("if (htmlnode.firstChild) {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.firstChild.nodeValue = '';");
		sb.cr();
		sb.back();
		sb.append("} else {");
		sb.cr();
		sb.forward();
		sb.append("htmlnode.appendChild(document.createTextNode(''));");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();

		sb.indent();
		sb.append("var htmlinputnode;");
		sb.cr();
		sb.indent();
		sb.append("if (htmlinputkey) {");
		sb.cr();
		sb.forward();
		sb.append("htmlinputnode = f.elements[htmlinputkey];");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();

		sb.indent();
		sb.append("if (htmlinputnode) {");
		sb.cr();
		sb.forward();
		sb.append("// ");
		sb.append(rman.getValue("jsp.javascript.comment.changehtmlinputkey"));
		sb.cr();
		sb.indent();
		sb.append("htmlinputnode.value = '';");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.back();
		sb.append("}");
		sb.cr();
		sb.cr();

		return sb.toString();
	}
}
