/*
 * Generates the JSP markup for a flow selector on a generated screen, picking one of three forms
 * from the stored Displayflowselector. A type of "hidden" yields only a hidden participants_id
 * input and wins over any inputtype. Otherwise an inputtype of "combo" yields a select list over
 * jfcworkflowSettings, and "search" yields a hidden id, a read-only text box, a search button and
 * a clear button, and also registers the JavaScript those buttons call with the JavaScriptManager
 * for the generator's project, presentation and action. Combo and search output is wrapped by
 * getFlowSelector, or by getFlowSelectorMobile when jspgen.isMobile() is true; any other
 * combination returns an empty string.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;

import org.apache.log4j.Logger;

/**
 * JspPanelContent_displayflowselector.java<br>
 * JSP生成処理フロー選択画面表示要素(displayflowselector)クラス
 */
public class JspPanelContent_displayflowselector extends JspPanelContentBase {
	/** ロガー */
	protected Logger logger = Logger.getLogger(JspPanelContent_displayflowselector.class.getName());

	/**
	 * Model element set by whichever constructor is used; process reads its type and inputtype on
	 * every call.
	 */
	private Displayflowselector displayflowselector;
	private final String label = "<fmt:message key=\"__jfc_common.workflow.selectflow\"/>";

	/**
	 * The casts in this constructor and the next throw ClassCastException unless the choice object
	 * is actually a Displayflowselector.
	 */
	public JspPanelContent_displayflowselector(IDisplaymodelChoice idc,
												  JspGenerator jspgen,
												  StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = (Displayflowselector) idc;
	}	

	public JspPanelContent_displayflowselector(IDisplaymodelgroupChoice idgc,
												  JspGenerator jspgen,
												  StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = (Displayflowselector) idgc;
	}

	public JspPanelContent_displayflowselector(Displayflowselector df,
												   JspGenerator jspgen,
												   StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = df;
	}

	/**
 	 * JSP生成処理フロー選択画面表示要素(displayflowselector)処理
 	 * @return 入力フローセレクタHTML 
 	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// Processing for "hidden"
		if ("hidden".equals(displayflowselector.getType())) {
			// The value attribute holds a nested c:out tag, which the JSP runs at request time, so
			// the page HTML carries the preserved id itself.
			sb.append("<input type=\"hidden\" name=\"participants_id\" value=\"");
			sb.append("<c:out value=\"${preserved_participants_id}\" />");
			sb.append("\">");
			sb.append(CR);
		}	// Processing for "combo"
		else if ("combo".equals(displayflowselector.getInputtype())) {
			StringBuilder selector = new StringBuilder();
			selector.append("  <select name=\"participants_id\">").append(CR);
			selector.append("    <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			// Each option's value is the id of the first participant of one workflow setting, and
			// its text is that participant's content.
			selector.append("      <option value=\"<c:out value=\"${jfcworkflowSetting.participants[0].id}\"/>\"").append(CR);
  			// Puts selected="selected" inside the option start tag only for the setting whose
  			// first participant id equals preserved_participants_id, so the earlier choice stays
  			// selected when the page is shown again.
  			selector.append("      <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">").append(CR);
  			selector.append("      selected=\"selected\"").append(CR);
  			selector.append("      </c:if>").append(CR);
			selector.append("      >").append(CR);
			selector.append("      <c:out value=\"${jfcworkflowSetting.participants[0].content}\"/>").append(CR);
  			selector.append("      </option>").append(CR);
  			selector.append("    </c:forEach>").append(CR);
  			selector.append("  </select>").append(CR);

			// Copies preserved_participants_id into page scope, the JSTL default for c:set, before
			// the select is emitted.
			sb.append("  <c:set var=\"preserved_participants_id\" value=\"${preserved_participants_id}\"/>").append(CR);
			// The label passed in both branches is the same selectflow message; only the wrapper
			// layout differs.
			if(! jspgen.isMobile())
				sb.append(getFlowSelector("<fmt:message key=\"__jfc_common.workflow.selectflow\"/>", selector.toString()));
			else
				sb.append(getFlowSelectorMobile("<fmt:message key=\"__jfc_common.workflow.selectflow\"/>", selector.toString()));
		}	// Processing for "search"
		else if ("search".equals(displayflowselector.getInputtype())) {
			StringBuilder selector = new StringBuilder();
			selector.append("  <c:set var=\"preserved_participants_id\" value=\"${preserved_participants_id}\"/>").append(CR);
			// Both variables are reset before the loop so the inputs below render blank when no
			// setting matches.
			selector.append("  <c:set var=\"_jfcworkflowId\"/>").append(CR);
			selector.append("  <c:set var=\"_jfcworkflowContent\"/>").append(CR);
			// When more than one setting matches the preserved id, the last match in
			// jfcworkflowSettings supplies the id and content.
			selector.append("  <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			selector.append("    <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">").append(CR);
			selector.append("      <c:set var=\"_jfcworkflowId\" value=\"${jfcworkflowSetting.participants[0].id}\"/>").append(CR);
			selector.append("      <c:set var=\"_jfcworkflowContent\" value=\"${jfcworkflowSetting.participants[0].content}\"/>").append(CR);
			selector.append("    </c:if>").append(CR);
  			selector.append("  </c:forEach>").append(CR);

	    	// The hidden input's name participants_id matches the element that
	    	// doClearJfcworkflowParticipantsId empties and the id target passed to
	    	// openSearchWindow.
	    	selector.append("  <input type=\"hidden\"");
	    	selector.append(" name=\"participants_id\"");
	    	selector.append(" id=\"participants_id\"");
	    	selector.append(" value=\"<c:out value=\"${_jfcworkflowId}\"/>\"/>").append(CR);
			// The text box is read-only and named _participants_id_content, the content target
			// passed to openSearchWindow and emptied by the clear function.
			selector.append("  <input data-dojo-type=\"wagby/TextBox\" type=\"text\" readonly=\"readonly\"");
			selector.append(" name=\"_participants_id_content\"");
	   		selector.append(" value=\"<c:out value=\"${_jfcworkflowContent}\"/>\"");
			// Key code 0x0d is Enter; returning false keeps Enter in this box from acting on the
			// form.
			selector.append(" onKeyDown=\"if (event.keyCode == 0x0d) return false;\"");
			selector.append("/>").append(CR);
	    
			// The display_button tag sits inside a scriptlet try block, so an exception while it
			// renders is printed as a stack trace and the rest of the page still renders.
			selector.append("  <% try { %>").append(CR);
	   		selector.append("  <tags:display_button name=\"btn_participants_id\"").append(" messageKey=\"__jfc_common.search.link\""); 

   			// The click handler appends createActionParam_jfcworkflow(form, 1) to
   			// searchListJfcworkflowSetting.do and opens a 500 by 500 search window that targets
   			// participants_id and _participants_id_content.
   			selector.append(" type=\"button\" enterKeyAction=\"ignore\"").append(" onclick=\"");
   			selector.append("var actionName = 'searchListJfcworkflowSetting.do' + ");
   			selector.append(" createActionParam_jfcworkflow(this.valueNode.form, 1);");
   			selector.append(" openSearchWindow(actionName,");
   			selector.append(" 'search_jfcworkflow',");
   			selector.append(" 'participants_id',");
   			selector.append(" '_participants_id_content',");
   			selector.append(" 'participants', {width: 500, height: 500});\"");
	   		selector.append(" />").append(CR);
	   		selector.append("  <% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);

	   		// For search, the label cell holds the message, a hidden tooltip and a clear button;
	   		// the button's click passes the element returned by doClearJfcworkflowParticipantsId
	   		// to updateContent when it is not null.
	   		StringBuilder labelbuf = new StringBuilder();
	   		labelbuf.append("<fmt:message key=\"__jfc_common.workflow.selectflow\"/>").append(CR);
	   		labelbuf.append("  <span id=\"btnClear_jfcworkflow_TooltipContainer\"").append(" data-dojo-type=\"dijit/Tooltip\"");
	   		labelbuf.append(" connectId=\"jfcworkflow_clear\"").append(" style=\"display: none;\">").append(CR);
	   		labelbuf.append("    <span id=\"btnClear_jfcworkflow_Tooltip\">");
			labelbuf.append("<fmt:message key=\"__jfc_common.workflow.input.clear\"/>");
			labelbuf.append("</span>").append(CR);
			labelbuf.append("  </span>").append(CR);
			labelbuf.append("  <span id=\"jfcworkflow_clear\">").append(CR);
			labelbuf.append("    <button id=\"btnClear_jfcworkflow\"").append(" name=\"btnClear_jfcworkflow\"");
			labelbuf.append(" type=\"button\" data-dojo-type=\"wagby/Button\"");
			labelbuf.append(" onClick=\"var changeelem = doClearJfcworkflowParticipantsId(this.valueNode.form);");
			labelbuf.append(" if (changeelem != null) updateContent(null, changeelem);\"");
			labelbuf.append(" class=\"btnClear\" iconClass=\"clearButtonIcon\" showLabel=\"false\">").append(CR);
  			labelbuf.append("    </button>").append(CR);
  			labelbuf.append("  </span>").append(CR);
	   		
			if(!jspgen.isMobile()){
				sb.append(getFlowSelector(labelbuf.toString(), selector.toString()));
			}else{
				sb.append(getFlowSelectorMobile(labelbuf.toString(), selector.toString()));
			}
			
			// Implementation of javascript
			JavaScriptManager jsman = JavaScriptManagerFactory.getInstance(jspgen.project, jspgen.presentation, jspgen.action);
			// Registers the clear function under the participants_id item, so the name called by
			// the clear button's onClick exists on the page.
			jsman.addJavaScriptDoClearFunctionCode("participants_id", "doClearJfcworkflowParticipantsId", getDoClearJfcworkflowParticipantsIdCode());

			// Each shared function is added only when checkForDuplicateJavaScriptFunction finds it
			// absent, so registration by other elements does not add it twice.
			String functionName = "openSearchWindow";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, jp.dravovio.jfc.gen.JavaScriptManager.gJavaScript_openSearchWindow());
			}
			functionName = "getSearchListTarget";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, jp.dravovio.jfc.gen.JavaScriptManager.gJavaScript_getSearchListTarget());
			}
			functionName = "createActionParam_jfcworkflow";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				// The action's idref becomes the model name that the generated search condition
				// filters on.
				jsman.addJavaScriptFunctionCode(functionName, getClearActionParameterCode(jspgen.action.getIdref()));
			}	
		}

		return sb.toString();
	}

	/**
	 * JSP生成処理フロー選択画面クリア時にJavaScriptコードを表すString形式のtext情報を取得する
	 * @return JavaScriptコードを表すString形式のtext情報
	 */
	private String getDoClearJfcworkflowParticipantsIdCode() {
		// The generated function empties the hidden id, the read-only content box and any element
		// with id _participants_id_content_displayed. It returns the hidden id element, or null
		// when the form lacks it.
		String code = 
			"function doClearJfcworkflowParticipantsId" +"(f, clearRelatedItem) {" + CR +
			"    var elem, changeelem = null;" + CR +
			"    elem = f.elements[\"participants_id\"];" + CR +
			"    if (elem) { changeelem = elem; elem.value = \"\"; }" + CR +
			"    elem = f.elements[\"_participants_id_content\"];" + CR +
			"    if (elem) elem.value = \"\";" + CR +
			"    elem = document.getElementById(\"_participants_id_content_displayed\");" + CR +
			"    if (elem) elem.value = \"\";" + CR +
			"    if (clearRelatedItem == null) {" + CR +
			"    }" + CR +
			"    return changeelem;" + CR +
			"}" + CR;
		return code;
	}
	/**
	* Make javascript which sets the search action parameters.
	* @return java script
	*/
	private String getClearActionParameterCode(String modelId){
		// The action id plus "_p" is the form name that setParticipantsValue reaches through
		// document.
		String actionid = JspPanelContentBase.createActionId(jspgen.action, jspgen.getActionIdref()) + "_p";
		// The generated createActionParam_jfcworkflow starts from '?action_Search_Condition=' and
		// appends a model-name condition, then a use_workflow condition set to "1". Each is kept
		// only if the string stays within parameter_limit_size; if not, tmp_actionParam is reset
		// and the next condition is tried on the shorter base. When neither fits it returns "".
		// setParticipantsValue writes the chosen value and display string into the idElement and
		// contentElement fields, which it does not declare. It returns early for the action's own
		// jfcworkflow id element; otherwise it saves the scroll position, disables the buttons and
		// submits the form.
		String code =
			"function createActionParam_jfcworkflow(f, i) {" + CR +
			"  var actionParam = '?action_Search_Condition=';" + CR +
			"  var tmp_actionParam = actionParam;" + CR +
			"  var value = null;" + CR +
			"  if (i == null) {" + CR +
			"      i = 1;" + CR +
			"  }" + CR +
			"  tmp_actionParam += createActionParam(" + CR +
			"      \"" + convertHtmlIdString("jfcworkflow_setting_cp/modelname[1]/@id") + "\","+"\"" + modelId + "\""+");" + CR +
			"  if (tmp_actionParam.length <= parameter_limit_size) {" + CR +
			"      actionParam = tmp_actionParam;" + CR +
			"  } else {" + CR +
			"      tmp_actionParam = actionParam;" + CR +
			"  }" + CR +
			"  tmp_actionParam += createActionParam(" + CR +
			"      \"" + convertHtmlIdString("jfcworkflow_setting_cp/use_workflow[1]/@id") + "\",\"1\");" + CR +
			"  if (tmp_actionParam.length <= parameter_limit_size) {" + CR+
			"    actionParam = tmp_actionParam;" + CR +
			"  } else {" + CR +
			"    tmp_actionParam = actionParam;" + CR +
			"  }" + CR +
			"  if (actionParam == '?action_Search_Condition=') {" + CR +
			"    return \"\";" + CR +
			"  }" + CR +	
			"  return actionParam;" + CR +
			"}" + CR +
			CR+
			"function setParticipantsValue(value, displaystring) {" + CR +
				"  document." + actionid +  ".elements[idElement].value = value;" + CR +
				"  if (document." + actionid + ".elements[contentElement]) {" + CR +
				"    document." + actionid +  ".elements[contentElement].value = displaystring;" + CR +
				"  }" + CR +
				"  if (document.getElementById(contentElement+\"_displayed\")) {" + CR +
				"    document.getElementById(contentElement+\"_displayed\").value = displaystring;" + CR +
				"  }" + CR +				
				"  if (idElement == '" + jspgen.getActionIdref()+ convertHtmlIdString("_p/jfcworkflow[1]/@id") + "') {"+ CR +
				"    return;" + CR +
				"  }" + CR +
				"" + CR +
				"  setScrollPosition(contentElement);" + CR +
				"  buttonOff();" + CR +
				"  document." + actionid + ".submit();" + CR +
			"}" + CR;
		return code;
	}

	/**
	 * フローセレクタ画面生成
	 * @return フローセレクタ画面
	 */
	protected String getFlowSelector(String label, String selector) {
		// Lays out a 25/75 percent two-column table, with the label in the header cell and the
		// selector in the field cell; both strings are inserted as given.
		StringBuilder sb = new StringBuilder();
		// ラベル部とコンテンツ部をテーブルで整形
		sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(CR);
		sb.append("<tr>").append(CR);
		sb.append("<th class=\"display_label_nowrap_notnull\" width=\"25%\">").append(CR);
		sb.append("  ").append(label).append(CR);
		sb.append("</th>").append(CR);
		sb.append("<td width=\"75%\" align=\"left\" valign=\"top\" class=\"display_field_noalign\">").append(CR);
		sb.append(selector).append(CR);
		sb.append("</td>").append(CR);
		sb.append("</tr>").append(CR);
		sb.append("</table>").append(CR);
		return sb.toString();
	}
	/**
	 * フローセレクタ画面生成(mobile用)
	 * @return フローセレクタ画面
	 */
	protected String getFlowSelectorMobile(String label, String selector) {
		// The mobile layout nests the same label and selector in label and field divs inside one
		// fieldset row instead of a table.
		StringBuilder sb = new StringBuilder();
		sb.append("<fieldset>").append(CR);
		sb.append("<div class=\"row\">").append(CR);
		sb.append("<div class=\"label\">").append(CR);
		sb.append("  ").append(label).append(CR);
		sb.append("</div>").append(CR);
		sb.append("<div class=\"field\">").append(CR);
		sb.append(selector).append(CR);
		sb.append("</div>").append(CR);
		sb.append("</div>").append(CR);
		sb.append("</fieldset>").append(CR);
		return sb.toString();
	}
}
