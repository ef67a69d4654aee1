package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates JSP body markup for update-list screens, building on the show-list generator it
 * extends.
 */
public class JspBodyGenerator_updateList2 extends JspBodyGenerator_showList2 {
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList2.class.getName());
	protected Model smodel;
	/**
	 * Must be assigned before gValueOf_search_editable runs, which uses it without a null check.
	 */
	JspBodyGeneratorDisplayitem_update2 jspgen_ditem;

	/**
	 * Writes into sb0 the cell for an editable relation (search) field of an update-list row. The
	 * cell holds an optional clear button and a c:choose with up to three branches: non-editable
	 * rows, key fields on existing rows, and the editable case. The editable case has the hidden
	 * or typed id input, the content field (a suggest box or read-only text) and the search
	 * button. Throws IllegalStateException when no relation resolves or the item has no action.
	 */
	private void gValueOf_search_editable(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag)
	{
		boolean isCondition = false;
		Model refmodel = getRefModel();
		if (refmodel != null && "condition".equals(refmodel.getType())) {
			isCondition = true;
		}

		boolean isPrimaryKey = false;
		if (sitem != null && AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
			isPrimaryKey = true;
		}

		String sname = createSelectName(ditem, sitem);
		// Top-level fields and fields of condition models use the flattened select name. Child
		// fields use the value-of name.
		String vname = (!isChildFlag || isCondition) ? convertJavaVariableString(sname) : createValueOfName(ditem, sitem);

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String label_id = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		String label_content = '_' + label_id + "_content";
		String label_content_displayed = "_displayed";

		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		if (label_copyRolecontent != null) {
			label_content = label_copyRolecontent;
			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			// Only the part after the first '/' is kept: "a/b" gives "b", "a/b/c" gives "b/c", and
			// a name without '/' is used whole.
			int ptr = copyRolecontentName.indexOf("/");
			sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr+1) : copyRolecontentName;
		}
		String variableNameId = '_' + sname + "Id";
		String variableNameContent = '_' + sname + "Content";
		// pitem must be non-null, because it is dereferenced here. The name above falls back to
		// pitem only when ditem is null.
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		// A direct relation is tried first. Otherwise a ref relation must exist and resolve to its
		// related relation; a failure at either step throws IllegalStateException.
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null){
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (relation == null){
				Object[] errobj = { null, sitem.getName() };
				logger.error(rman.getValue("value.null.relation", errobj));
				throw new IllegalStateException();
			}
			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			if (relation == null) {
				throw new IllegalStateException();
			}
		}

		// 簡易検索かつチェック
		boolean isRelationTypeSearchAndCheck =
			ditem != null
			&& "search".equals(ditem.getRelationtype())
			&& "check".equals(relation.getType());

		// onLoad用チェック付きselect選択
		String label_name;
		// For search-and-check, the name includes the row position and the selected id, written at
		// render time, so each checked entry gets a distinct field name. Otherwise the plain
		// label_id is used.
		if (isRelationTypeSearchAndCheck) {
			label_name = convertJavaVariableString(getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${__position.count}");
			label_name += convertJavaVariableString("[");
			label_name += "<c:out value=\"${";
			label_name += StringUtil.convertXslVariableString(variableNameId);
			label_name += "}\"/>";
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		sb0.append("<div style=\"white-space: nowrap; word-wrap: normal;\">");

		// 「クリア」ボタンを表示
		if (isRule_clear(ditem, pitem, sitem)){
			// For key fields, the clear button appears only on inserted or copied rows or in copy
			// mode. The closing tag below is guarded by the same key test, so the tags stay
			// paired.
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName())) {
				sb0.append("<c:if test=\""
						+ "${item.jfcupdatetype == 'insert' "
						+ "|| item.jfcupdatetype == 'copy' "
						+ "|| __jfc_updateList_mode == 'copy'" +
				"}\">");
			}
			sb0.append("<c:if test=\"${item.jfceditable}\">");

			gValueOf_search_clear(sb0, ditem, pitem, sitem, id, label_name, label_content);
			sb0.append("</c:if>");
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()))sb0.append("</c:if>");
		}

		sb0.append("<c:choose>");
		//編集不可の場合
		sb0.append("<c:when test=\"${item.jfceditable == false}\">");
		// If iterating the property throws, c:catch keeps the page rendering, and the first
		// element's content is printed instead.
		sb0.append("<c:catch var=\"exception\">");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb0.append("items=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("<c:out value=\"${c.content}\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");
		sb0.append("</c:catch>");
		sb0.append("<c:if test=\"${exception != null}\">");
		sb0.append("<c:out value=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("[0].content}\"/>");
		sb0.append("</c:if>");
		sb0.append("</c:when>");

		//キー項目の場合
		if (isPrimaryKey){
			List<String> complexKeyList = null;

			Relation pkey_rel = AppSchemaUtil.getRelation(sitem); //IR保存しているRelationからPKeyを取得する
			if (pkey_rel != null){
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(((Model)pkey_rel.getIdrefAsIRNode()));
				// For a composite key, the first key part is already carried by ${c.id}, so only
				// parts from the second onward are collected, each suffixed "_jshpkey". With keys
				// a, b, c the list holds "b_jshpkey" and "c_jshpkey".
				if(r_pkeys != null && r_pkeys.length > 1){
					complexKeyList = new ArrayList<String>();
					for(int k=1; k<r_pkeys.length; k++){
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}

			sb0.append("<c:when test=\""
					+ "${item.jfcupdatetype != 'insert' "
					+ "&& item.jfcupdatetype != 'copy' "
					+ "&& __jfc_updateList_mode != 'copy'"
					+ "}\">");
			sb0.append("<c:catch var=\"exception\">");
			sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb0.append("items=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname));
			sb0.append("}\">");
			sb0.append("<c:if test=\"${c.choose == 'true'}\">");
			sb0.append("<c:out value=\"${c.content}\"/>");
			// If writing the hidden input fails, the scriptlet try/catch prints the stack trace
			// and lets the rest of the page render.
			sb0.append("<% try { %>");
			sb0.append("<input");
			sb0.append(gAttrTag("type", "hidden"));
			sb0.append(gAttrTag("name", label_name));
			sb0.append(gAttrTag("id", label_id));

			StringBuilder sb_pkey = new StringBuilder();
			sb_pkey.append("${c.id}");
			if (complexKeyList != null){
				for(String r_pkey : complexKeyList){
					sb_pkey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb_pkey.append("${c.");
					sb_pkey.append(convertELProperty(r_pkey));
					sb_pkey.append("}");
				}
			}
			// The parts are joined with PrimaryKeyUtils.PKEY_SEPARATOR(). With keys a, b, c the
			// value is ${c.id}, separator, ${c.b_jshpkey}, separator, ${c.c_jshpkey}, with
			// property names as convertELProperty writes them.
			sb0.append(gAttrTag("value", sb_pkey.toString()));

			sb0.append("/>");
			sb0.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			sb0.append("</c:if>");
			sb0.append("</c:forEach>");
			sb0.append("</c:catch>");
			sb0.append("<c:if test=\"${exception != null}\">");
			sb0.append("<c:out value=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname));
			sb0.append("[0].content}\"/>");
			sb0.append("</c:if>");
			sb0.append("</c:when>");
		}

		sb0.append("<c:otherwise>");

		// Both page variables are reset before the loop. If no entry has choose == 'true', the
		// field then does not show an id or content left over from an earlier row or field.
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameId));
		sb0.append("\"/>");
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameContent));
		// With a copy-rolecontent attribute, content starts from the copied property, and the loop
		// below leaves it unchanged.
		if (label_copyRolecontent != null) {
			sb0.append("\" ");
			sb0.append("value=\"${");
			sb0.append(convertELId(id) + '.');
			sb0.append(convertELProperty(sname_copyRolecontent));
			sb0.append(".content}");
		}
		sb0.append("\"/>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(convertELId(id) + '.');
		sb0.append(convertELProperty(sname));
		sb0.append("}\">");
		sb0.append("<c:if test=\"${c.choose == 'true'}\">");
		sb0.append("<c:set var=\"");
		sb0.append(StringUtil.convertXslVariableString(variableNameId));
		sb0.append("\" value=\"${c.id}");
		// Composite key parts, if any, are appended to the id in the same value.
		gAppendCompositeKeyParameterInOnePart(sitem, sb0);
		sb0.append("\"/>");
		if (label_copyRolecontent == null){
			// すでにコピー済みの場合は選択項目のラベルの値をコピーしないように
			// (表から直接選択した値よりも優先度を下げる)
			sb0.append("<c:set var=\"");
			sb0.append(StringUtil.convertXslVariableString(variableNameContent));
			sb0.append("\" value=\"${c.content}\"/>");
		}
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");

		Control control = null;
		// For an item named as a child part, the read-only control is taken from its parent
		// container item.
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}

		// 簡易検索においてはdisplayRoleidは無視します。
		boolean isDisplayRoleid =
			(ditem != null)
			&& !isRelationTypeSearchAndCheck
			&& ditem.getDisplayRoleid();

		// 代表フィールドと異なるrolecontentが指定された場合はエラー
		if (isDisplayRoleid && !relation.getRolecontent().equals(AppSchemaUtil.getRoleid(relation, project))) {
			// A mismatch is only logged, and generation continues.
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent() };
			logger.error(rman.getValue("xsl.search.displayRoleid.mismatch", errobj));
		}

		// This input holds the selected id. It is a text box when displayRoleid is set, so the
		// user can type the id; otherwise it is hidden.
		sb0.append("<input");
		sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
		if (isDisplayRoleid) {
			sb0.append(gAttrTag("type", "text"));
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb0.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb0.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				if (!ditem.getAutocomplete()) {
					sb0.append(gAttrTag("autocomplete", "off"));
				}
			}
		}
		else{
			sb0.append(gAttrTag("type", "hidden"));
		}
		sb0.append(gAttrTag("name", label_name));
		sb0.append(gAttrTag("id", label_id));
		sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));

		StringBuilder _onChange = new StringBuilder();
		//イベント要素の追加
		_onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem));

		if(isDisplayRoleid){
			//数値型の場合は、整数型は許可数字以外の文字が打ち込まれないようにする。
			if(refmodel != null){
				String _type = AppSchemaUtil.getModelitemType(project, refmodel.getId(), sitem, "roleid");
				if(JavaSourceGenerator.isBasicType(_type)){
					_onChange.append("var obj = getLayOj('"+label_id+"');");
					// isNaN alone accepts hex such as "0x1A" and text padded with spaces, so 'x',
					// space, ideographic space (12288) and tab (9) are also rejected. On failure
					// the field is cleared and the handler returns before the search call appended
					// below.
					_onChange.append("if(isNaN(obj.value) || obj.value.toLowerCase().indexOf('x') != -1 || obj.value.indexOf(' ') != -1 || obj.value.indexOf(String.fromCharCode(12288)) != -1 || obj.value.indexOf(String.fromCharCode(9)) != -1) {showAlertDialog('");
					_onChange.append("<fmt:message key=\"");
					_onChange.append("__jfc_common.isNaN");
					_onChange.append("\"/>");
					_onChange.append("');obj.value = '';return false;}");
					// Integer-like types also reject '.' and 'e', since isNaN accepts "1.5" and
					// "1e3".
					if(!"float".equals(_type) && !"double".equals(_type)){
						//float,double以外のときは小数点や指数表記を許可しない
						_onChange.append(" else if (obj.value.indexOf('.') >= 0 || obj.value.toLowerCase().indexOf('e') != -1) {");
						_onChange.append("showAlertDialog('");
						_onChange.append("<fmt:message key=\"");
						_onChange.append("__jfc_common.notIncludeDot");
						_onChange.append("\"/>");
						_onChange.append("');obj.value = '';return false;};");
					}
				}
			}

			_onChange.append("idElement = '" + label_id + "'; ");
			_onChange.append("contentElement = '" + label_content +"';");

			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(");
			_onChange.append("document.");
			_onChange.append(createActionId() + '.');
			_onChange.append("elements['" + label_id + "'].value");
			_onChange.append(", '');");

			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0, false, true);
			if (isControlTypeReadOnly) {
				sb0.append(gAttrTag("readonly", "readonly"));
				sb0.append("</c:if>");
			}

			// Without a display item no data-dojo-props are written, so the onChange code built
			// above is dropped.
			if (ditem != null) {
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				// イベントハンドラ
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());
				// IMEモード
				// ime=autoの場合はブラウザデフォルトの挙動ということで、コードを生成しないようにする。
				if (StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme())) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				//エンターキー押下時の動作
				scriptPropertyCreator.setProperty("onKeyDown", getEnterKeyAction(ditem));
				//カーソル位置
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition)) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}
				sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			}
		}
		sb0.append("/>");

		String _search_jsId = null;//サジェストオブジェクトのID
		String _search_url = null;//サジェスト取得先のurl
		String _search_searchAttr = null;//検索属性
		String _search_onChange = null;//サジェスト変更時の動作
		String _search_onBlur = null;//フォーカスがフィールド以外に移った時の動作
		String _suggestMethod = null;//サジェスト抽出方法
		// Shows 20 suggestions by default, replaced only by a positive page size on the target
		// item.
		int _suggestPageSize = 20;//サジェスト表示数
		Modelitem _targetitem = null;
		Model _rmodel = null;
		// Suggest target lookup. A direct relation points at its rolecontent item in the related
		// model. A ref relation is followed to the related item, and if that item has a direct
		// relation of its own, it is followed one step further. refmodel must be non-null on the
		// ref path.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_sitem_rel != null){
			_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);//modelitem
		}
		else{
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null){
				_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);//modelitem
				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model) _sitem_rel.getIdrefAsIRNode();//model
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);//modelitem
				}
			}
		}
		if (_targetitem != null && _targetitem.getTextsearch()){
			/* サジェスト属性ありの場合 */

			Action _rmodel_showListAction = null;//サジェスト用の一覧アクション
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for(Action _action : _rmodel_showListActions){
				// Suggest data comes from the first showList action of the related model that
				// keeps the page map, has no pankuzu, and has an id starting with "searchList".
				if (!_action.getIsClearPageMap() && !_action.getPankuzu() && _action.getId().startsWith("searchList")) {
					_rmodel_showListAction = _action;
					break;
				}
			}
			if (_rmodel_showListAction == null){
				Object[] o = {_rmodel.getId()};
				logger.error(rman.getValue("jsp.error.nosearchlist", o));
			}
			_search_jsId = label_id + '_' +  _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			StringBuilder code = new StringBuilder();
			code.append("var id=(this.item) ? this.item.i." + AppSchemaUtil.getRoleid(_sitem_rel, project) + " : dojo.byId('" + label_id + "').value=id;");
			// The hidden id is updated, and the form reloaded or related values refreshed, only
			// when the picked id is defined and differs from the field's current value. A repeated
			// change with the same id therefore does nothing.
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if(needsReloadByRestrictparam(refmodel, sitem)){
				gReloadJavaScriptCode3(code, "this.valueNode.form");
			}
			else{
				if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
					jsman.gGetRelationValuesCode(code);
				}
			}
			code.append("}");
			_search_onChange = code.toString();
			_search_onBlur = "if (this.textbox.value==='') {doClear"
					+ JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem)))
					+ "(dojo.byId(this.id).form, "
					+ "${__position.count});}";
			_suggestMethod = _targetitem.getTextsearchSuggestMethod();
			if (_targetitem.getTextsearchSuggestPageSize() > 0){
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}
			String suggestItemName = label_id;
			// Example with action "searchListX", rolecontent "name", roleid "id" and label_id "L":
			// searchListX.do?action_GetJson=&targetname=name&idname=id&TEXTSEARCH_SUGGEST_ITEMNAME=L&TEXTSEARCH_QMODE=index.
			// The suggest-method part is appended when the store tag is written.
			_search_url =
				_rmodel_showListAction.getId() + ".do"
				+ "?" + "action_GetJson" + '='
				+ "&" + "targetname" + '=' + _search_searchAttr
				+ "&" + "idname" + '=' + AppSchemaUtil.getRoleid(_sitem_rel, project)
				+ "&" + "TEXTSEARCH_SUGGEST_ITEMNAME" + '=' + suggestItemName
				+ "&" + "TEXTSEARCH_QMODE=" + "index";
		}

		// Size becomes a width in em; size 10 gives "width: 10em;". It is placed in front of the
		// computed style only when that style has no "width" of its own, so an explicit width
		// wins. For example, "color:red;" becomes "width: 10em;color:red;".
		int _size = ditem != null ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0) {
			style4size = "width: " + _size + "em;";
		}

		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = ditem != null ? ditem.getStylePlace() : "";
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		} else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
			style = style4size + style;
		}

		if (_search_jsId != null){
			/* サジェスト属性ありの場合 */

			//QueryReadStore
			sb0.append("<span").append(gAttrTag("data-dojo-type",
					"dojox/data/QueryReadStore"));
			sb0.append(gAttrTag("jsId", _search_jsId));
			sb0.append(gAttrTag("url", _search_url + gValueOf_search_SetSuggestMethod(_suggestMethod)));
			sb0.append("></span>");
			//FilteringSelectEx
			sb0.append("<input");
			sb0.append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			sb0.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
			sb0.append(gAttrTag("required","false"));
			sb0.append(gAttrTag("id", label_content+label_content_displayed));
			sb0.append(gAttrTag("name", label_content));
			if (style != null && style.length() > 0) {
				// Style goes on the content input only when stylePlace is empty, "centerfield" or
				// "all".
				if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
					sb0.append(gAttrTag("style", style));
				}
			}

			// Both branches below read ditem without a check, so ditem must be non-null here.
			if (ditem.getMaxlength() > 0){
				sb0.append(gAttrTag("maxLength",ditem.getMaxlength()));
			}
			sb0.append(gAttrTag("autoComplete","false"));
			String enterKeyAction = ditem.getEnterKeyAction();
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append(gAttrTag("enterKeyAction",enterKeyAction));
			}
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'"+_search_searchAttr+"'");
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			// Initial identity and content come from the page variables set in the loop above.
			scriptPropertyCreator.setProperty("identity", "'<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>'");
			scriptPropertyCreator.setProperty("content", "'<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>'");
			sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			sb0.append("/>").append(CR);

			//サジェストボタン関連の処理
			gValue_search_SetSuggestRadioButtons(sb0, _search_jsId, _search_url, _suggestMethod);
		}
		else{
			/* サジェスト属性なしの場合 */

			sb0.append("<input");
			// When the user types the id (displayRoleid), the content field is hidden. Otherwise
			// the content is the visible read-only text.
			if (isDisplayRoleid) {
				sb0.append(gAttrTag("type", "hidden"));
			} else {
				sb0.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
				sb0.append(gAttrTag("type", "text"));
			}
			sb0.append(gAttrTag("readonly", "readonly"));
			sb0.append(gAttrTag("id", label_content));
			sb0.append(gAttrTag("name", label_content));
			if (_size > 0) {
				sb0.append(gAttrTag("size", Integer.toString(_size)));
			}
			// カーソル位置
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition)) {
				sb0.append(gAttrTag("cursorPosition", cursorPosition));
			}
			sb0.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));
			
			gEnterKeyAction(ditem, sb0);

			if (style != null && style.length() > 0) {
				if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
					sb0.append(gAttrTag("style", style));
				}
			}
			sb0.append("/>");
		}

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
		if(ditem != null){
			actionName = ditem.getAction();
		}

		if (actionName != null && actionName.length() != 0) {
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb0);

			boolean isInvisible = false;
			// A hidden action button is wrapped in a c:if that is never true, so it is never
			// rendered. The c:if is closed after the button.
			if(!ditem.getActionbuttonvisible()){
				sb0.append("<c:if test=\"false\">");
				isInvisible = true;
			}

			String functionName_actionParam = createJsFunctionName_actionParam(ditem);
			StringBuilder code = new StringBuilder();

			code.append("var actionName = '" + actionName + ".do'");
			String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
			// When the item has action parameters, their function's result is appended to the
			// action URL. The function is registered once per name.
			if (!StringUtils.isEmpty(js_code)){
				code.append(" + " + functionName_actionParam + "(this.valueNode.form, ");
				code.append("${__position.count}");
				code.append(")");

				if (!jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam)) {
					jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
				}
			}

			code.append("; ");
			code.append("openSearchWindow");//表以外から検索するをクリック
			code.append("(actionName, '" + id + '_' + sname + "', '");
			code.append(label_id + "', '");
			code.append(label_content + "', '");
			code.append(relation.getRolecontent() + "', ");
			code.append("{width: ").append(ditem.getSearchListWindowWidth()).append(", ");
			code.append("height: ").append(ditem.getSearchListWindowHeight()).append("});");
			String itemId ="btn_" + label_id;
			String actionbuttonlabel = ditem != null ? ditem.getActionbuttonlabel() : null;
			String actionbuttonlabel_key = null;
			// Without a custom label, the common search-link key is used. A custom label gets a
			// generated key, registered with its text.
			if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
				actionbuttonlabel_key = "__jfc_common.search.link";
			}
			else {
				actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
				JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
			}

			String enterKeyAction = ditem != null ? ditem.getEnterKeyAction() : null;

			//フィールドの値と画面遷移先を関連づける
			sb0.append("<%" + " try { %>");
			sb0.append("<tags:display_button ");
			sb0.append("name=\"").append(itemId).append("\" ");
			sb0.append("messageKey=\"").append(actionbuttonlabel_key).append("\" ");
			sb0.append("type=\"button\" ");
			if (StringUtils.isNotBlank(enterKeyAction)) {
				sb0.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
			}
			sb0.append("onclick=\"").append(code.toString()).append("\" ");
			sb0.append("/>");
			sb0.append("<%" + " } catch (Exception e) { e.printStackTrace(); } %>");
			if (isInvisible) {
				sb0.append("</c:if>");
			}
			if (isControlTypeReadOnly) {
				sb0.append("</c:if>");
			}

			//「表以外から検索する」リンク用JavaScript
			String functionName = "openSearchWindow";//表以外から検索するをクリック時
			// These functions are shared by every search field on the page, so each is registered
			// only if it is absent.
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
			}

			functionName = "getSearchListTarget";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, gJavaScript_getSearchListTarget());
			}

			functionName = createJsFunctionName_search(relation.getRolecontent());
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName,
						gJavaScript_search(id, vname, functionName, sitem));
			}
			// The search function is extended in place. Search-and-check code is added first, then
			// either submit code (update-content) or, when no reload is needed, code that skips
			// the submit.
			if (isRelationTypeSearchAndCheck) {
				// onLoad用チェック付きselect選択
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSearchAndCheckProcess_in_gJavaScript_search
						(js, functionName, label_id, ditem, sitem));
			}
			if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSubmitCode_in_gJavaScript_search
						(js, functionName, label_id, ditem, sitem));
			}
			else if(!needsReload(refmodel, sitem)){
				// リロード不要の場合はサブミットを実行しない
				String js = jsman.getJavaScriptFunctionCode(functionName);
				jsman.addJavaScriptFunctionCode(functionName,
						appendSkipSubmitCode_in_gJavaScript_search
						(js, label_id));
			}

			functionName = "updateContent_searchWindow";
			if(AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, refmodel, sitem)){
				jsman.addJavaScriptFunctionCode(functionName,
						gJavaScript_updateContent_searchWindow
						(id, vname, functionName));
			}

		} else {
			// Every editable search field needs an action. Without one, an error is logged and
			// IllegalStateException is thrown, with sb0 left partly written and its tags unclosed.
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error(rman.getValue("xsl.search.actionname.null", errobj));
			throw new IllegalStateException();
		}

		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");
		sb0.append("</div>");
	}
}
