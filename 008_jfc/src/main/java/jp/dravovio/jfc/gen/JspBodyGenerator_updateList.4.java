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

public class JspBodyGenerator_updateList extends JspBodyGenerator_showList {
	protected Logger logger = LogManager.getLogger(JspBodyGenerator_updateList.class.getName());

	protected Model smodel;
	JspBodyGeneratorDisplayitem_update jspgen_ditem;
	
	
	/**
	 * Writes the JSP for one search-type reference item in an update list row. It covers three
	 * cases: a read-only display, a primary-key display with a hidden id, and an editable input
	 * with a search button. It also registers the JavaScript the editable case calls.
	 */
	private void gValueOf_search_editable(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){

		boolean isCondition = false;
		Model refmodel = getRefModel();
		if (refmodel != null){
			if ( "condition".equals(refmodel.getType()) ){
				isCondition = true;
			}
		}
		
		boolean isPrimaryKey = false;
		if (sitem != null){
			String name = sitem.getName();
			if ( AppSchemaUtil.isPrimaryKey(smodel, name) ){
				isPrimaryKey = true;
			}
		}
		
		
		String sname = createSelectName(ditem, sitem);
		// Child items outside a condition model use the value-of name; all others use the select
		// name converted to a Java variable form.
		String vname = ((isChildFlag == true) && (isCondition == false)) ? createValueOfName(ditem, sitem) :  convertJavaVariableString(sname);
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();

		String label_id = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		
		String label_content = "_" + label_id + "_content";
		
		String label_content_displayed = "_displayed";
		
		String label_copyRolecontent = createNameAttributeValue_copyRolecontent(sitem);
		String sname_copyRolecontent = null;
		if (label_copyRolecontent != null){
			label_content = label_copyRolecontent;

			String copyRolecontentName = AppSchemaUtil.getCopyRolecontent(sitem);
			int ptr = copyRolecontentName.indexOf("/");
			// Only the part after the first "/" names the property. For example, "model/item"
			// gives "item", and a name without "/" is used as is.
			sname_copyRolecontent = (ptr >= 0) ? copyRolecontentName.substring(ptr+1) : copyRolecontentName;
		}
		

		String variableNameId = "_" + sname + "Id";
		String variableNameContent = "_" + sname + "Content";
		
		xslnman.addElementName(pmodel.getId(), pitem.getName(), vname);

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		// If the item has no direct relation, a reference relation must exist; it is only checked
		// for presence and then replaced by the relation resolved through the referenced model.
		// Either lookup failing stops generation with IllegalStateException.
		if (relation == null){
			//項目がリファレンス型（search）で紐づけがない項目について、relationの取得を試みる
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			
			if (relation == null){
				Object errobj[] = {null, sitem.getName()};
				logger.error( rman.getValue("value.null.relation", errobj) );
				throw new IllegalStateException();
			}

			relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, sitem);
			
			if (relation == null){
				//参照先からrelationを取得できなかったらエラー処理
				throw new IllegalStateException();
			}
		}
		
		boolean isRelationTypeSearchAndCheck = (ditem != null && "search".equals(ditem.getRelationtype()) && "check".equals(relation.getType()));
		// 検索・チェックの場合は、リストの行ごとにidを返す必要があるので
		String label_name;
		// For search with a check relation, each list row needs its own id. The name is built from
		// the row counter and the selected id, ending in "[<id>]/@id".
		if (isRelationTypeSearchAndCheck) {
			label_name = convertJavaVariableString(getMatchTarget() + "/");
			label_name += createValueOfName(ditem, sitem, "${__position.count}");
			label_name += convertJavaVariableString("[");
			label_name += "<c:out value=\"${"+StringUtil.convertXslVariableString(variableNameId)+"}\"/>";
			label_name += convertJavaVariableString("]/@id");
		} else {
			label_name = label_id;
		}

		
		sb.append("<div style=\"white-space: nowrap; word-wrap: normal;\">");
		

		// The opening and closing primary-key c:if use the same test, so they always pair. A key
		// can be cleared only on insert or copy.
		if ( isRule_clear(ditem, pitem, sitem) ){			
			/* 主キーの場合は、新規登録・コピー時のみクリアできる */
			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) ){
				sb.append("<c:if test=\"${item.jfcupdatetype == 'insert' || item.jfcupdatetype == 'copy' || __jfc_updateList_mode == 'copy'}\">");
			}

			sb.append("<c:if test=\"${item.jfceditable}\">");
			gValueOf_search_clear(sb, ditem, pitem, sitem, id, label_name, label_content);
			sb.append("</c:if>");

			if (AppSchemaUtil.isPrimaryKey(smodel, sitem.getName()) ){
				sb.append("</c:if>");
			}
		}
		
		sb.append("<c:choose>");
		

		/* 項目が編集不可の場合は、参照先の内容値をそのまま表示する */
		sb.append("<c:when test=\"${item.jfceditable == false}\">");
		
		// If iterating the candidate list throws, the c:catch keeps the page rendering, and the
		// block after it falls back to the content of the first entry.
		sb.append("<c:catch var=\"exception\">");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
		sb.append("items=\"${" + convertELId(id) + ".");
		sb.append( convertELProperty(sname) );
		sb.append("}\">");	
	    sb.append("<c:if test=\"${c.choose == 'true'}\">");
	    sb.append("<c:out value=\"${c.content}\"/>");
	    sb.append("</c:if>");    
		sb.append( "</c:forEach>" );
		sb.append( "</c:catch>" );
		sb.append( "<c:if test=\"${exception != null}\">");		//例外発生時
		sb.append("<c:out value=\"");
		sb.append("${" + convertELId(id) + ".");
		sb.append(convertELProperty(sname));
		sb.append("[0].content}\"/>");
		sb.append("</c:if>");
		sb.append("</c:when>");

		/* 主キーの場合、新規登録・コピー以外では内容値を表示し、IDを隠し要素として出力する */
		if (isPrimaryKey) {
			// 参照先モデルの複合主キー（先頭以外）
			List<String> complexKeyList = null;
			
			// For a composite key on the referenced model, the keys after the first are collected
			// with the "_jshpkey" suffix. For keys a, b and c, the hidden value becomes ${c.id},
			// the separator, ${c.b_jshpkey}, the separator and ${c.c_jshpkey}.
			Relation pkey_rel = AppSchemaUtil.getRelation(sitem);
			if (pkey_rel != null) {
				// 主キーにリレーションの記述が存在した場合
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey((Model)pkey_rel.getIdrefAsIRNode());
				if ( r_pkeys != null && r_pkeys.length > 1) {
					complexKeyList = new ArrayList<>();
					for (int k = 1; k < r_pkeys.length; k++) {
						complexKeyList.add(r_pkeys[k].getName() + "_jshpkey");
					}
				}
			}
			
			
			// c:choose takes the first matching c:when. A non-editable row is handled by the
			// branch above, so this branch only sees editable primary-key rows that are neither
			// insert nor copy. Such a row shows the content and posts the id as a hidden input.
			sb.append("<c:when test=\"${item.jfcupdatetype != 'insert' && item.jfcupdatetype != 'copy' && __jfc_updateList_mode != 'copy'}\">");
			sb.append("<c:catch var=\"exception\">");
			sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			sb.append("items=\"${" + convertELId(id) + ".");
			sb.append( convertELProperty(sname) );
			sb.append("}\">");
		    sb.append("<c:if test=\"${c.choose == 'true'}\">");
		    sb.append("<c:out value=\"${c.content}\"/>");

		    // The scriptlet try keeps a failure in writing the hidden input from aborting the
		    // page; it only prints the stack trace.
		    sb.append("<% try { %>");
			sb.append("<input");
			sb.append(gAttrTag("type", "hidden"));
			sb.append(gAttrTag("name", label_name));
			sb.append(gAttrTag("id", label_id));
			
			StringBuilder sb_pkey = new StringBuilder();
			sb_pkey.append("${c.id}");
			if (complexKeyList != null) {
				for (String r_pkey : complexKeyList) {
					sb_pkey.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb_pkey.append("${c." + convertELProperty(r_pkey) + "}");
				}
			}
			sb.append(gAttrTag("value", sb_pkey.toString()));
			sb.append("/>");
		    sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			
			sb.append("</c:if>");
			sb.append( "</c:forEach>" );
			sb.append( "</c:catch>" );
			sb.append( "<c:if test=\"${exception != null}\">");		//例外発生時
			sb.append("<c:out value=\"");
			sb.append("${" + convertELId(id) + ".");
			sb.append(convertELProperty(sname));
			sb.append("[0].content}\"/>");
			sb.append("</c:if>");
			sb.append("</c:when>");
		}
		
		
		sb.append("<c:otherwise>");

		/* 選択IDと内容値をセットする変数のリセット */
		sb.append("<c:set var=\"");
		sb.append(StringUtil.convertXslVariableString(variableNameId));
		sb.append("\"/>");
		sb.append("<c:set var=\"");
		sb.append(StringUtil.convertXslVariableString(variableNameContent));
		// With a copy role content, the content variable is filled from that other property here.
		// The loop below then leaves it untouched.
		if (label_copyRolecontent != null) {
			sb.append("\" ");
			sb.append("value=\"${" + convertELId(id) + ".");
			sb.append(convertELProperty(sname_copyRolecontent));
			sb.append(".content}");
		}
		sb.append("\"/>");


		/* choose属性が true のものを選択しなおす */
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" + convertELId(id) + ".");
		sb.append(convertELProperty(sname));
		sb.append("}\">");
		sb.append("<c:if test=\"${c.choose == 'true'}\">");
		sb.append("<c:set var=\"");
		sb.append(StringUtil.convertXslVariableString(variableNameId));
		sb.append("\" value=\"${c.id}");
		gAppendCompositeKeyParameterInOnePart(sitem, sb);
		sb.append("\"/>");
		if (label_copyRolecontent == null){
			sb.append("<c:set var=\"");
			sb.append(StringUtil.convertXslVariableString(variableNameContent));
			sb.append("\" value=\"${c.content}\"/>");
		}
		sb.append("</c:if>");
		sb.append("</c:forEach>");

		
		/* 親項目がコントロール指定isreadonlyで、自分が子項目の場合は、生成する引用項目自体もコントロール指定isreadonlyと同じ状態になるようにする */
		
		Control control = null;
		// A child item takes the readonly control of its parent container, so the generated
		// reference follows the same state as the parent.
		if (AppSchemaUtil.hasChildPart(pitem.getName()) ){
			String pname = AppSchemaUtil.getParentPart(pitem.getName());
			Modelitem container = AppSchemaUtil.getModelitem(pname, pmodel);
			control = AppSchemaUtil.getControlTypeIsReadonly(container);
		}
		
		boolean isDisplayRoleid = (ditem != null) && (!isRelationTypeSearchAndCheck) && ditem.getDisplayRoleid();

		// A mismatch between the role content and the role id is only logged. Generation still
		// continues.
		if (isDisplayRoleid && (relation.getRolecontent().equals( AppSchemaUtil.getRoleid(relation, project)) == false) ) {
			Object errobj[] = { presentation.getIdref(), getName(ditem, pitem), AppSchemaUtil.getRoleid(relation, project), relation.getRolecontent()  };
			logger.error( rman.getValue("xsl.search.displayRoleid.mismatch", errobj) );
		}
		
		
		// With displayRoleid, the user types the role id into a visible text box, and onChange
		// calls the search function with the typed value. Otherwise the id is kept in a hidden
		// TextBox.
		sb.append("<input");
		if (isDisplayRoleid){
			sb.append(getDisplayRoleidDojoType(refmodel, sitem)).append(gAttrTag("type", "text"));
			
			if (ditem != null) {
				if (ditem.getSize() > 0) {
					sb.append(gAttrTag("size", ditem.getSize()));
				}
				if (ditem.getMaxlength() > 0) {
					sb.append(gAttrTag("maxlength", ditem.getMaxlength()));
				}
				if (! ditem.getAutocomplete()) {
					sb.append(gAttrTag("autocomplete", "off"));
				}
			}
		} else {
			sb.append(gAttrTag("data-dojo-type", "wagby/TextBox")).append(gAttrTag("type", "hidden"));
		}
		sb.append(gAttrTag("name", label_name));
		sb.append(gAttrTag("id", label_id));
		sb.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameId) + "}\"/>"));
		StringBuilder _onChange = new StringBuilder();
		_onChange.append(jspgen_ditem.gSetOnChangeEvent(ditem, sitem));
		
		if (isDisplayRoleid){
			_onChange.append("idElement = '").append(label_id).append("'; ");
			_onChange.append("contentElement = '").append(label_content).append("'; ");
			_onChange.append(createJsFunctionName_search(relation.getRolecontent()));
			_onChange.append("(this.get('value'), '');");
			
			//コントロール指定で「readonly」の場合は処理をパスする
			boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb, false, true);
			
			if (isControlTypeReadOnly){
				//コントロール指定が「readonly」の場合は、readonlyを書き込む
				sb.append(gAttrTag("readonly", "readonly"));
				sb.append("</c:if>");
			}
						
			if (ditem != null){
				
				ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
				scriptPropertyCreator.setProperty("onChange", _onChange.toString());
				

				/* ime属性 */
				if ( StringUtils.isNotBlank(ditem.getIme()) && !"auto".equals(ditem.getIme()) ) {
					StringBuilder imeMode = new StringBuilder();
					imeMode.append("'").append(ditem.getIme()).append("'");
					scriptPropertyCreator.setProperty("imeMode", imeMode.toString());
				}
				
				scriptPropertyCreator.setProperty("onKeyDown", this.getEnterKeyAction(ditem));

				
				// キャレット位置の移動の設定
				String cursorPosition = ditem.getCursorPosition();
				if (StringUtils.isNotBlank(cursorPosition) ) {
					scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
				}


				/* Displayitem displayRoleid属性 --> TextBox constraints属性値追加 */
				if ( this.isDisplayRoleidNumber(refmodel, sitem)) {
					scriptPropertyCreator.setProperty("constraints", "{pattern: '####'}");
				}

				
				sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			}
		}
		sb.append("/>");
		

		String _search_jsId = null;
		String _search_url = null;
		String _search_searchAttr = null;
		String _search_onChange = null;
		String _search_onBlur = null;
		String _suggestMethod = null;
		// Suggest page size defaults to 20. Only a positive value on the target item overrides it.
		int _suggestPageSize = 20;
		Modelitem _targetitem = null;
		Model _rmodel = null;
		// Suggest data comes from the direct relation's target. For a reference item, the related
		// item is used instead, and if that item has a direct relation itself, one more hop is
		// followed to its target.
		Relation _sitem_rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if (_sitem_rel != null){
			_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
			_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
			
		} else {
			_sitem_rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
			if (_sitem_rel != null){
					
				_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
				_targetitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, refmodel.getId(), sitem);
				
				Relation _sitem_rel2 = AppSchemaUtil.getRelationTypeExceptRef(_targetitem);
				if (_sitem_rel2 != null) {
					_sitem_rel = _sitem_rel2;
					_rmodel = (Model)_sitem_rel.getIdrefAsIRNode();
					_targetitem = AppSchemaUtil.getModelitem(_sitem_rel.getRolecontent(), _rmodel);
				}
			}
		}
		
		// テキスト入力サジェスト機能
		if (_targetitem != null && _targetitem.getTextsearch() ){
			
			Action _rmodel_showListAction = null;
			Action[] _rmodel_showListActions = AppSchemaUtil.getActionsByModelIdAndType(project, _rmodel.getId(), "showList");
			for (Action _action : _rmodel_showListActions){
				// The first showList action whose id starts with "searchList" and that neither
				// clears the page map nor is a breadcrumb supplies the suggest URL. If none
				// matches, only an error is logged.
				if (_action.getIsClearPageMap() == false && _action.getPankuzu() == false && _action.getId().startsWith("searchList")){
					_rmodel_showListAction = _action;
					break;
				}
			}
			
			if (_rmodel_showListAction == null) {
				Object o[] = {_rmodel.getId()};
				logger.error( this.rman.getValue("jsp.error.nosearchlist", o) );
			}
			
			_search_jsId = label_id + "_" + _rmodel.getId() + "_list";
			_search_searchAttr = _sitem_rel.getRolecontent();
			
			StringBuilder code = new StringBuilder();
			
			// The id comes from the chosen suggest item's role id field. The hidden id input and
			// any reload or relation-value code run only when the id actually changed.
			code.append("var id=(this.item) ? this.item.i."+ AppSchemaUtil.getRoleid(_sitem_rel, project) +" : dojo.byId('" + label_id + "').value=id;");
			code.append(" if (id !== undefined && id !== dojo.byId('").append(label_id).append("').value) {");
			code.append(" dojo.byId('").append(label_id).append("').value=id;");
			if ( this.needsReloadByRestrictparam(refmodel, sitem) ) {
				this.gReloadJavaScriptCode3(code, "this.valueNode.form");
			}
			else if ( AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem) ) {
				jsman.gGetRelationValuesCode(code);
			}
			code.append("}");
			
			_search_onChange = code.toString();

			// When the suggest text is emptied, the row's selection is cleared through
			// doClear<SelectName>(form, rowNumber).
			_search_onBlur = "if (this.textbox.value==='') {doClear" + JavaSourceGenerator.capFirst(convertJavaVariableString(createSelectName(ditem, sitem))) + "(dojo.byId(this.id).form, ${__position.count});}";
			_suggestMethod = _targetitem.getTextsearchSuggestMethod();
			
			if (_targetitem.getTextsearchSuggestPageSize() > 0) {
				_suggestPageSize = _targetitem.getTextsearchSuggestPageSize();
			}
			
			String suggestItemName = label_id;
			
			_search_url = _rmodel_showListAction.getId() + ".do?action_GetJson=&targetname=" + _search_searchAttr + "&idname=" + AppSchemaUtil.getRoleid(_sitem_rel, project) + "&TEXTSEARCH_SUGGEST_ITEMNAME=" + suggestItemName + "&TEXTSEARCH_QMODE=index";
		}
		
		
    	// Size is turned into em width. For example, size 10 gives "width: 10em;". This is
    	// prepended to an existing style only when that style does not already set a width.
    	int _size = (ditem != null) ? ditem.getSize() : 0;
		String style4size = null;
		if (_size > 0){
			style4size = "width: " + _size + "em;";
		}
		
		String style = createStyle(pmodel, ditem, getActionType());
		String stylePlace = (ditem != null) ? ditem.getStylePlace() : "";

		
		if (StringUtils.isEmpty(style) && style4size != null) {
			style = style4size;
		}
		else if (StringUtils.isNotEmpty(style) && style4size != null && style.indexOf("width") < 0) {
		 	style = style4size + style;
		}

		if (_search_jsId != null){
			sb.append("<span").append(gAttrTag("data-dojo-type", "dojox/data/QueryReadStore"));
			
			//jsId属性値
			sb.append(gAttrTag("jsId", _search_jsId));
			sb.append(gAttrTag("url", _search_url + gValueOf_search_SetSuggestMethod(_suggestMethod)));
			sb.append("></span>");
			
			sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/FilteringSelectEx"));
			
			sb.append(gAttrTag("pageSize", Integer.toString(_suggestPageSize)));
			sb.append(gAttrTag("required", "false"));
			sb.append(gAttrTag("id", label_content + label_content_displayed));
			sb.append(gAttrTag("name", label_content));
		
			//style属性値
			if (style != null && style.length() > 0
						&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) 
			) {
				sb.append(gAttrTag("style", style));
			}
			// maxlength のセット
			if (ditem.getMaxlength() > 0){
				sb.append(gAttrTag("maxLength", ditem.getMaxlength()));
			}
			
			
			sb.append(gAttrTag("autoComplete", "false"));


			/* enterKeyAction属性のセット */
			String enterKeyAction = ditem.getEnterKeyAction();
			if ( StringUtils.isNotBlank(enterKeyAction) ) {
				sb.append(gAttrTag("enterKeyAction", enterKeyAction));
			}

			
			ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
			scriptPropertyCreator.setProperty("onFocus", "setScrollPosition(this.id);");
			scriptPropertyCreator.setProperty("onBlur", _search_onBlur);
			scriptPropertyCreator.setProperty("onChange", _search_onChange);
			scriptPropertyCreator.setProperty("store", _search_jsId);
			scriptPropertyCreator.setProperty("searchAttr", "'" + _search_searchAttr + "'");
			
			
			// キャレット位置の移動の設定
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition) ) {
				scriptPropertyCreator.setProperty("cursorPosition", "'" + cursorPosition + "'");
			}
			

			scriptPropertyCreator.setProperty("identity", "'${fn:escapeXml(fn:escapeXml(" + StringUtil.convertXslVariableString(variableNameId)+ "))}'");
			scriptPropertyCreator.setProperty("content", "'${fn:escapeXml(fn:escapeXml(" + StringUtil.convertXslVariableString(variableNameContent)+ "))}'");
			sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
			sb.append("/>").append(CR);
			
			//「最初から一覧表示を行うラジオボタン」を表示
			this.gValue_search_SetSuggestRadioButtons(sb, _search_jsId, _search_url, _suggestMethod);
			
		}
		else {
			sb.append("<input");
			if (isDisplayRoleid){
				sb.append(gAttrTag("type", "hidden"));
			}
			else {
				sb.append(gAttrTag("data-dojo-type", "wagby/TextBox"));
				sb.append(gAttrTag("type", "text"));
			}
			sb.append(gAttrTag("readonly", "readonly"));
			sb.append(gAttrTag("id", label_content));
			sb.append(gAttrTag("name", label_content));
			
			if (_size > 0) {
				sb.append(gAttrTag("size", Integer.toString(_size)));
			}
			// キャレット位置の移動
			String cursorPosition = ditem.getCursorPosition();
			if (StringUtils.isNotBlank(cursorPosition) ) {
				sb.append(gAttrTag("cursorPosition", cursorPosition));
			}
			
			sb.append(gAttrTag("value", "<c:out value=\"${" + StringUtil.convertXslVariableString(variableNameContent) + "}\"/>"));

			gEnterKeyAction(ditem, sb);

			//style属性値
			if (style != null && style.length() > 0
					&& (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)) 
			) {
				sb.append(gAttrTag("style", style));
			}
			
			sb.append("/>");
		}
		
		
		String label = null;
		if (pitem != null){
			label = pitem.getLabel();
			if (label == null || label.length() == 0) {
				label = pitem.getName();
			}
			if (label == null || label.length() == 0){
				label = getName(ditem, pitem);
			}
		}
		
		String actionName = null;
		if (ditem != null){
			actionName = ditem.getAction();
		}
		// A search action is required to build the search button. Without one, generation stops.
		if (actionName == null || actionName.length() == 0) {
			Object[] errobj = { presentation.getIdref(), getName(ditem, pitem) };
			logger.error( rman.getValue("xsl.search.actionname.null", errobj) );
			throw new IllegalStateException();
		}

		//コントロール指定部分の表示部
		boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, true, sb);

		/* 検索ボタンを表示しない場合 */
		boolean isInvisible = false;
		// With the button hidden, the markup is still generated but wrapped in c:if test="false",
		// so it never renders. The matching </c:if> is written after the button.
		if (ditem.getActionbuttonvisible() == false) {
			sb.append("<c:if test=\"false\">");
			isInvisible = true;
		}
		
		String functionName_actionParam = createJsFunctionName_actionParam(ditem);
		StringBuilder code = new StringBuilder();
		code.append("var actionName = '" + actionName + ".do'");
		
		String js_code = gJavaScript_actionParam(functionName_actionParam, ditem, actionName);
		if (StringUtils.isEmpty(js_code) == false){
			// The action-parameter function is added to the action URL with the current row
			// number. It is registered only once, under its generated name.
			code.append(" + " + functionName_actionParam + "(this.valueNode.form, ");
			code.append("${__position.count}");
			code.append(")");
			if (jsman.checkForDuplicateJavaScriptFunction(functionName_actionParam) == false){
				jsman.addJavaScriptFunctionCode(functionName_actionParam, js_code);
			}
		}
		
		code.append("; ");
		code.append("openSearchWindow");
		code.append("(actionName, '" + id + "_" + sname + "', '");
		code.append(label_id + "', '");
		code.append(label_content + "', '");
		code.append(relation.getRolecontent() + "', ");

		code.append("{width: ");
		code.append( ditem.getSearchListWindowWidth() );
		code.append( ", height: ");
		code.append( ditem.getSearchListWindowHeight() );
		code.append( "});");

	    
		String itemId = "btn_" + label_id;
		String actionbuttonlabel = ((ditem != null) ? ditem.getActionbuttonlabel() : null);
		String actionbuttonlabel_key = null;
		// Without a custom button label, the common search link message key is used. A custom
		// label is stored as a new resource entry.
		if (actionbuttonlabel == null || actionbuttonlabel.length() == 0) {
			actionbuttonlabel_key = "__jfc_common.search.link";
		} else {
			actionbuttonlabel_key = createResourceKey(actionbuttonlabel);
			JFCAppResourceGenerator.put(actionbuttonlabel_key, actionbuttonlabel);
		}

		String enterKeyAction = ((ditem != null) ? ditem.getEnterKeyAction() : null);
		
		// Same guard for the button tag: an exception is printed and the rest of the row still
		// renders.
		sb.append("<% try { %>");
		sb.append("<tags:display_button ");
		sb.append("name=\"" ).append( itemId ).append( "\" " );
		sb.append("messageKey=\"" ).append( actionbuttonlabel_key ).append( "\" ");
		sb.append("type=\"button\" ");
		if ( StringUtils.isNotBlank(enterKeyAction) ) {
			sb.append("enterKeyAction=\"").append(enterKeyAction).append("\" ");
		}
		sb.append("onclick=\"" ).append( code.toString() ).append( "\" " ) ;
		sb.append(" iconClass=\"fas fa-search\" showLabel=\"false\"") ;
		
		sb.append( "/>" );
		sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
		if (isInvisible) {
			sb.append("</c:if>");
		}
		// Closes the conditional left open when the control call above returned true. It must come
		// after the button and after the invisible-button close.
		if ( isControlTypeReadOnly ){
			sb.append("</c:if>");
		}


		/** JavaScriptの登録 **/

		/* 検索ウィンドウを開く関数。共有する関数なので、すでに登録されていれば登録しない */
		String functionName = "openSearchWindow";
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
		}

		functionName = "getSearchListTarget";
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_getSearchListTarget());
		}

		functionName = createJsFunctionName_search(relation.getRolecontent());
		if (jsman.checkForDuplicateJavaScriptFunction(functionName) == false){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_search(id, vname, functionName, sitem));
		}
	
		// The search function is read back and stored again with the check-specific steps added.
		// This must follow its registration above.
		if (isRelationTypeSearchAndCheck) {
			//検索・チェックの場合は処理を追記する
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSearchAndCheckProcess_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}

		
		// Only one of these extensions applies. Update-content submit code takes precedence;
		// otherwise submit is skipped when no reload is needed.
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)) {
			//共通ロジックメソッド内の追記
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSubmitCode_in_gJavaScript_search(js, functionName, label_id, ditem, sitem));
		}else if( !this.needsReload(refmodel, sitem)) {
			String js = jsman.getJavaScriptFunctionCode(functionName);
			jsman.addJavaScriptFunctionCode(functionName, this.appendSkipSubmitCode_in_gJavaScript_search(js, label_id));
		}
		
		functionName = "updateContent_searchWindow";
		// This function is added without a duplicate check, unlike the shared functions above.
		if (AppSchemaUtil.isUseUpdateContentFuncInUpdateListByModelitem(project, refmodel, sitem)){
			jsman.addJavaScriptFunctionCode(functionName, this.gJavaScript_updateContent_searchWindow(id, vname, functionName));
		}

		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	
		sb.append("</div>");
	}
}
