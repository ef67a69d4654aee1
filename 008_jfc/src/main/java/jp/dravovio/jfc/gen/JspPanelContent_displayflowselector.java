/*
 * Generates the JSP markup for a workflow flow selector, which posts the chosen flow under the
 * field name participants_id and reads the current choice from preserved_participants_id. process
 * picks one of three renderings: a hidden field carrying the value forward, a Dojo dropdown over
 * jfcworkflowSettings, or a read-only text box filled by a search popup. For the two visible forms
 * it also builds a description cell, and getFlowSelector or getFlowSelectorMobile wraps label,
 * control and description depending on jspgen.isMobile(). The search form also registers, with the
 * JavaScriptManager for the current project, presentation and action, the client-side functions
 * that its onclick handlers call.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displayflowselector extends JspPanelContentBase {

	protected Logger logger = LogManager.getLogger(JspPanelContent_displayflowselector.class.getName());

	/**
	 * The model item set by every constructor. process dereferences it without a null check, so it
	 * must be non-null before process runs.
	 */
	private Displayflowselector displayflowselector;

	/**
	 * Both labels are JSTL fmt:message tags written into the page, so the message text is looked
	 * up when the JSP renders, not when it is generated.
	 */
	private final String label = "<fmt:message key=\"__jfc_common.workflow.selectflow\"/>";
	private final String label4desc = "<fmt:message key=\"__jfc_common.workflow.selectflow.desc\"/>";

	/**
	 * Each constructor casts its choice argument, so passing a choice of any other kind fails with
	 * a ClassCastException here rather than later in process.
	 */
	public JspPanelContent_displayflowselector(IDisplaymodelChoice idc, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = (Displayflowselector) idc;
	}

	public JspPanelContent_displayflowselector(IDisplaymodelgroupChoice idgc, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = (Displayflowselector) idgc;
	}

	public JspPanelContent_displayflowselector(Displayflowselector df, JspGenerator jspgen, StringBuilder pcontent) {
		super(jspgen, pcontent);
		displayflowselector = df;
	}


	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		// The hidden test reads getType, while the other two branches read getInputtype, so a
		// hidden type wins whatever the input type is. If no branch matches, process returns an
		// empty string.
		if ("hidden".equals(displayflowselector.getType())) {
			// Only the preserved id is echoed back, with no label or description row, so the
			// current flow choice survives the round trip unchanged.
			sb.append("<input type=\"hidden\" name=\"participants_id\" value=\"<c:out value=\"${preserved_participants_id}\" />\">").append(CR);

		} else if ("combo".equals(displayflowselector.getInputtype())) {
			StringBuilder selector = new StringBuilder();
			// Changing the selection saves the scroll position, disables buttons and submits the
			// form at once, so picking a flow reloads the page with the new participants_id. The
			// keydown handler blocks the 0x0d key so it cannot submit the form.
			selector.append("  <select data-dojo-type=\"wagby/Select\" name=\"participants_id\"").append(
					" id=\"jfcworkstate_p_002fparticipants_id_005b1_005d_002f_0040id\"").append(
					" data-dojo-props=\"maxHeight: -1, onChange: function(event) { setScrollPosition(this.id);"
							+ "buttonOff();this.valueNode.form.submit(); }, onKeyDown: function(event) {"
							+ "if (event.keyCode == 0x0d) event.preventDefault(); }\">").append(CR);
			selector.append("    <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			// Each option's value and text come from the first participant of its workflow
			// setting. An option is marked selected when that id equals the preserved id.
			selector.append("      <option value=\"<c:out value=\"${jfcworkflowSetting.participants[0].id}\"/>\"").append(CR);
			selector.append("      <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">")
					.append(CR);
			selector.append("      selected=\"selected\"").append(CR);
			selector.append("      </c:if>").append(CR);
			selector.append("      >").append(CR);
			selector.append("      <c:out value=\"${jfcworkflowSetting.participants[0].content}\"/>").append(CR);
			selector.append("      </option>").append(CR);
			selector.append("    </c:forEach>").append(CR);
			selector.append("  </select>").append(CR);

			// Copies the preserved id into a page-scope variable of the same name, so the tests
			// below read one value.
			sb.append("  <c:set var=\"preserved_participants_id\" value=\"${preserved_participants_id}\"/>").append(CR);
			StringBuilder setdesc = new StringBuilder();
			// If the preserved id is 0 or more, the description of the setting whose first
			// participant id matches it is shown. Otherwise the first setting's description is
			// shown, which matches the dropdown's first option.
			setdesc.append("  <c:choose>").append(CR);
			setdesc.append("  <c:when test=\"${preserved_participants_id ge 0}\">").append(CR);
			setdesc.append("    <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			setdesc.append(
					"      <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">")
					.append(CR);
			setdesc.append("        <c:out value=\"${jfcworkflowSetting.flowDescription.content}\"/>").append(CR);
			setdesc.append("      </c:if>").append(CR);
			setdesc.append("    </c:forEach>").append(CR);
			setdesc.append("  </c:when>").append(CR);
			setdesc.append("  <c:otherwise>").append(CR);
			setdesc.append("    <c:out value=\"${jfcworkflowSettings[0].flowDescription.content}\"/>").append(CR);
			setdesc.append("  </c:otherwise>").append(CR);
			setdesc.append("  </c:choose>").append(CR);

			// On mobile the same three pieces go into a fieldset of div rows instead of a table.
			if (!this.jspgen.isMobile()) {
				sb.append(getFlowSelector(label, label4desc, selector.toString(), setdesc.toString()));
			} else {
				sb.append(getFlowSelectorMobile(label, label4desc, selector.toString(), setdesc.toString()));
			}

		} else if ("search".equals(displayflowselector.getInputtype())) {
			StringBuilder selector = new StringBuilder();
			// The two work variables are set without a value before the loop. If no setting
			// matches the preserved id, the hidden field and text box therefore render from them
			// with nothing from a match.
			selector.append("  <c:set var=\"preserved_participants_id\" value=\"${preserved_participants_id}\"/>").append(CR);
			selector.append("  <c:set var=\"_jfcworkflowId\"/>").append(CR);
			selector.append("  <c:set var=\"_jfcworkflowContent\"/>").append(CR);
			selector.append("  <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			selector.append("    <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">").append(CR);
			selector.append("      <c:set var=\"_jfcworkflowId\" value=\"${jfcworkflowSetting.participants[0].id}\"/>").append(CR);
			selector.append("      <c:set var=\"_jfcworkflowContent\" value=\"${jfcworkflowSetting.participants[0].content}\"/>").append(CR);
			selector.append("    </c:if>").append(CR);
			selector.append("  </c:forEach>").append(CR);

			// The hidden field holds the id that is posted. The read-only box only shows the
			// display text. The search popup is told both element names, participants_id and
			// _participants_id_content, so that it can fill them.
			selector.append("  <input type=\"hidden\"")
					.append(" name=\"participants_id\"")
					.append(" id=\"participants_id\"")
					.append(" value=\"<c:out value=\"${_jfcworkflowId}\"/>\"/>").append(CR);
			selector.append("  <input data-dojo-type=\"wagby/TextBox\" type=\"text\" readonly=\"readonly\"").append(" name=\"_participants_id_content\"")
					.append(" value=\"<c:out value=\"${_jfcworkflowContent}\"/>\"").append(" onKeyDown=\"if (event.keyCode == 0x0d) return false;\"/>").append(CR);
			// The button tag sits in a scriptlet try/catch, so an exception from it is only
			// printed as a stack trace and the rest of the page still renders.
			selector.append("  <% try { %>").append(CR);
			// The search URL is searchListJfcworkflowSetting.do plus the query string from
			// createActionParam_jfcworkflow(form, 1), opened in a 600 by 500 window.
			selector.append(
					"  <tags:display_button name=\"btn_participants_id\"")
					.append(" messageKey=\"__jfc_common.search.link\"")
					.append(" type=\"button\" enterKeyAction=\"ignore\"")
					.append(" onclick=\"var actionName = 'searchListJfcworkflowSetting.do' + ")
					.append(" createActionParam_jfcworkflow(this.valueNode.form, 1);")
					.append(" openSearchWindow(actionName,").append(" 'search_jfcworkflow',")
					.append(" 'participants_id',").append(" '_participants_id_content',")
					.append(" 'participants', {width: 600, height: 500});\"")
					.append(" iconClass=\"fas fa-search\" showLabel=\"false\"/>").append(CR);
			selector.append("  <% } catch (Exception e) { e.printStackTrace(); } %>").append(CR);

			// In search mode the label cell also holds a clear button with a tooltip. Its onClick
			// calls doClearJfcworkflowParticipantsId and passes the returned element to
			// updateContent only when it is non-null.
			StringBuilder labelbuf = new StringBuilder();
			labelbuf.append(label).append(CR);
			labelbuf.append("  <span id=\"btnClear_jfcworkflow_TooltipContainer\"").append(" data-dojo-type=\"dijit/Tooltip\"").append(" connectId=\"jfcworkflow_clear\"")
					.append(" style=\"display: none;\">").append(CR);
			labelbuf.append("    <span id=\"btnClear_jfcworkflow_Tooltip\">");
			labelbuf.append("<fmt:message key=\"__jfc_common.workflow.input.clear\"/>");
			labelbuf.append("</span>").append(CR);
			labelbuf.append("  </span>").append(CR);
			labelbuf.append("  <span id=\"jfcworkflow_clear\">").append(CR);
			labelbuf.append("    <button id=\"btnClear_jfcworkflow\"").append(" name=\"btnClear_jfcworkflow\"").append(" type=\"button\" data-dojo-type=\"wagby/Button\"")
					.append(" onClick=\"var changeelem = doClearJfcworkflowParticipantsId(this.valueNode.form);").append(" if (changeelem != null) updateContent(null, changeelem);\"")
					.append(" class=\"btnClear\" iconClass=\"clearButtonIcon\" showLabel=\"false\">").append(
							CR);
			labelbuf.append("    </button>").append(CR);
			labelbuf.append("  </span>").append(CR);

			// Unlike the combo description, there is no otherwise branch here, so the description
			// stays empty until a flow with an id of 0 or more is chosen.
			StringBuilder setdesc = new StringBuilder();
			setdesc.append("  <c:if test=\"${preserved_participants_id ge 0}\">").append(CR);
			setdesc.append("    <c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").append(CR);
			setdesc.append(
					"      <c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">")
					.append(CR);
			setdesc.append("        <c:out value=\"${jfcworkflowSetting.flowDescription.content}\"/>").append(CR);
			setdesc.append("      </c:if>").append(CR);
			setdesc.append("    </c:forEach>").append(CR);
			setdesc.append("  </c:if>").append(CR);

			if (!this.jspgen.isMobile()) {
				sb.append(getFlowSelector(labelbuf.toString(), label4desc, selector.toString(), setdesc.toString()));
			} else {
				sb.append(getFlowSelectorMobile(labelbuf.toString(), label4desc, selector.toString(), setdesc.toString()));
			}

			JavaScriptManager jsman = JavaScriptManagerFactory.getInstance(jspgen.project, jspgen.presentation, jspgen.action);

			String functionName = "doClearJfcworkflowParticipantsId";
			// The clear function is registered under the key participants_id through the do-clear
			// channel. The three functions below are added only if no function of that name exists
			// yet, so several panels can share openSearchWindow and getSearchListTarget.
			jsman.addJavaScriptDoClearFunctionCode("participants_id", functionName, getDoClearJfcworkflowParticipantsIdCode());

			functionName = "openSearchWindow";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_openSearchWindow());
			}

			functionName = "getSearchListTarget";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				jsman.addJavaScriptFunctionCode(functionName, JavaScriptManager.gJavaScript_getSearchListTarget());
			}

			functionName = "createActionParam_jfcworkflow";
			if (!jsman.checkForDuplicateJavaScriptFunction(functionName)) {
				// The code registered under this name also defines setParticipantsValue, so that
				// function only reaches the page along with createActionParam_jfcworkflow.
				jsman.addJavaScriptFunctionCode(functionName, getClearActionParameterCode(jspgen.action.getIdref()));
			}

		}

		return sb.toString();
	}

	/**
	 * The generated script blanks participants_id, _participants_id_content and the element with
	 * id _participants_id_content_displayed, skipping any that are missing. It returns the
	 * participants_id element, or null when the form has none, and the caller uses that to decide
	 * whether to call updateContent.
	 */
	private String getDoClearJfcworkflowParticipantsIdCode() {
		String code = "function doClearJfcworkflowParticipantsId(f, clearRelatedItem)" + " {" + CR + "    var elem, changeelem = null;" + CR + "    elem = f.elements[\""
				+ "participants_id"
				+ "\"];" + CR + "    if (elem) { changeelem = elem; elem.value = \"\"; }" + CR + "    elem = f.elements[\"_participants_id_content\"];" + CR
				+ "    if (elem) elem.value = \"\";" + CR + "    elem = document.getElementById(\"_participants_id_content_displayed\");" + CR
				+ "    if (elem) elem.value = \"\";" + CR + "    if (clearRelatedItem == null) {" + CR + "    }" + CR + "    return changeelem;" + CR + "}" + CR;
		return code;
	}

	/**
	 * createActionParam_jfcworkflow builds a query string starting with
	 * '?action_Search_Condition=' and adds two conditions: model name equals modelId, and
	 * use_workflow equals 1. It returns an empty string if nothing was added. setParticipantsValue
	 * writes the id and display text into the form named by actionid and its _displayed twin. It
	 * then submits that form, unless idElement is this action's own jfcworkflow id.
	 */
	private String getClearActionParameterCode(String modelId) {
		// The form name is the generated action id plus "_p". For example, if createActionId
		// returns "x", the scripts address document.x_p.
		String actionid = createActionId(jspgen.action, jspgen.getActionIdref()) + "_p";
		String code =
				"function createActionParam_jfcworkflow(f, i) {" + CR
						+ "  var actionParam = '?action_Search_Condition=';" + CR
						+ "  var value = null;" + CR
						+ "  if (i == null) {" + CR
						+ "      i = 1;" + CR
						+ "  }" + CR
						+ "  actionParam += createActionParam(" + CR
						+ "      \"" + convertHtmlIdString("jfcworkflow_setting_cp/modelname[1]/@id") + "\",\"" + modelId + "\");" + CR
						+ "  actionParam += createActionParam(" + CR
						+ "      \"" + convertHtmlIdString("jfcworkflow_setting_cp/use_workflow[1]/@id") + "\",\"1\");" + CR
						+ "  if (actionParam == '?action_Search_Condition=') {" + CR
						+ "    return \"\";" + CR
						+ "  }" + CR
						+ "  return actionParam;" + CR
						+ "}" + CR
						+ CR
						+ "function setParticipantsValue(value, displaystring)" + " {" + CR
						+ "  document." + actionid + ".elements[idElement].value = value;" + CR
						+ "  if (document." + actionid + ".elements[contentElement]) {" + CR
						+ "    document." + actionid + ".elements[contentElement].value = displaystring;" + CR
						+ "  }" + CR
						+ "  if (document.getElementById(contentElement+\"_displayed\")) {" + CR
						+ "    document.getElementById(contentElement+\"_displayed\").value = displaystring;" + CR
						+ "  }" + CR
						+ "  if (idElement == '" + jspgen.getActionIdref() + convertHtmlIdString("_p/jfcworkflow[1]/@id") + "') {" + CR
						+ "    return;" + CR
						+ "  }" + CR
						+ CR
						+ "  setScrollPosition(contentElement);" + CR
						+ "  buttonOff();" + CR
						+ "  document." + actionid + ".submit();" + CR
						+ "}" + CR;
		return code;
	}

	/**
	 * Builds a table with a 25% label column and a 75% control column. The description row is
	 * added only when setdesc is not blank, meaning not null, empty or only whitespace. Both
	 * visible branches of process build a non-blank setdesc, so calls from process always get the
	 * second row.
	 */
	protected String getFlowSelector(String label, String label4desc, String selector, String setdesc) {
		StringBuilder sb = new StringBuilder();

		sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(CR);

		sb.append("<tr>").append(CR);
		sb.append("<th class=\"display_label_nowrap_notnull\" width=\"25%\">").append(CR);
		sb.append("  ").append(label).append(CR);
		sb.append("</th>").append(CR);
		sb.append("<td width=\"75%\" align=\"left\" valign=\"top\" class=\"display_field_noalign\">").append(CR);
		sb.append(selector).append(CR);
		sb.append("</td>").append(CR);
		sb.append("</tr>").append(CR);

		if (StringUtils.isNotBlank(setdesc)) {
			sb.append("<tr>").append(CR);
			sb.append("<th class=\"display_label_nowrap_readonly\" width=\"25%\">").append(CR);
			sb.append("  ").append(label4desc).append(CR);
			sb.append("</th>").append(CR);
			sb.append("<td width=\"75%\" align=\"left\" valign=\"middle\" class=\"display_field_noalign\">").append(CR);
			sb.append(setdesc).append(CR);
			sb.append("</td>").append(CR);
			sb.append("</tr>").append(CR);
		}

		sb.append("</table>").append(CR);

		return sb.toString();
	}

	/**
	 * Same blank rule as getFlowSelector. The label div is not followed by a line break before it
	 * closes.
	 */
	protected String getFlowSelectorMobile(String label, String label4desc, String selector, String setdesc) {
		StringBuilder sb = new StringBuilder();

		sb.append("<fieldset>").append(CR);

		sb.append("<div class=\"row\">").append(CR);
		sb.append("<div class=\"label\">");
		sb.append(label);
		sb.append("</div>").append(CR);
		sb.append("<div class=\"field\">").append(CR);
		sb.append(selector).append(CR);
		sb.append("</div>").append(CR);
		sb.append("</div>").append(CR);

		if (StringUtils.isNotBlank(setdesc)) {
			sb.append("<div class=\"row\">").append(CR);
			sb.append("<div class=\"label\">");
			sb.append(label4desc);
			sb.append("</div>").append(CR);
			sb.append("<div class=\"field\">").append(CR);
			sb.append(setdesc).append(CR);
			sb.append("").append(CR);
			sb.append("</div>").append(CR);
			sb.append("</div>").append(CR);
		}

		sb.append("</fieldset>").append(CR);

		return sb.toString();
	}
}
