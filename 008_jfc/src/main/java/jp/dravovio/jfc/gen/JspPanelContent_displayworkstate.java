/*
 * Generates the JSP markup for a workflow-state panel as a string. process first resolves the
 * current action's model and its workflow main model, then fills the button-label key map. It then
 * emits a history table with one row per workflow event. Unless the presentation file name starts
 * with "printScreen", it also appends a form holding the workflow buttons and the JavaScript those
 * buttons call. getPkeyValue supplies the EL expression for the record's key.
 * setWorkflowButtonResourceKey must run before the table and button code, because both read the
 * label keys through workflowButtonResourceKeyMap.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A generator object that holds one Displayworkstate panel definition and appends to the shared
 * content builder handed to the base class. The resource key map it keeps is rebuilt on each
 * process call.
 */
public class JspPanelContent_displayworkstate extends JspPanelContentBase {

    protected Logger logger = LogManager.getLogger(JspPanelContent_displayworkstate.class.getName());

    /**
     * The panel definition cast from the constructor argument. It supplies the icon classes for
     * history rows and buttons, the custom button labels, and the flags that hide the Reject and
     * Cancel buttons.
     */
    protected Displayworkstate displayworkstate;
    
    /** workflowボタン表示用のリソースキーマップです。 */
    protected Map<String, String> workflowButtonResourceKeyMap;
    /**
     * Shared singleton; only the imprint width and height settings are read from it here.
     */
    private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

    /**
     * The cast means ipc must be a Displayworkstate; any other IPanelChoice throws
     * ClassCastException here.
     */
    public JspPanelContent_displayworkstate(IPanelChoice ipc, JspGenerator jspgen, StringBuilder pcontent) {
    	super(jspgen, pcontent);
    	displayworkstate = (Displayworkstate)ipc;
    }

    @Override
	public String process(String basetab) {
    	
      Project project = jspgen.getProject();
      Action action = jspgen.getAction();
      // modelid stays null and mainModelId stays "" when there is no action. In that case
      // getPkeyValue returns "" and the hidden mainModelname input is written empty.
      Model _model = null, mainModel = null;
      String modelid = null, mainModelId = "";

      if (action != null) {
        // The action's idref is expected to name a model, since _model is dereferenced on the next
        // line.
        _model = AppSchemaUtil.getModel(project, action.getIdref());
        modelid = _model.getId();
        mainModel = AppSchemaUtil.getMainModel(_model);
        // mainModelId is filled only when a main model exists and has its workflow flag set;
        // otherwise the empty default is kept.
        if (mainModel != null && mainModel.getWorkflow()) {
          mainModelId = mainModel.getId();
        }
      }
      
      // ボタン名をリソースから取得する
      setWorkflowButtonResourceKey(modelid);
      
  	  // Produces EL such as "${m_p.key.content}", not a literal value, so the key is resolved when
  	  // the JSP renders.
  	  String pkey_value = getPkeyValue(project, _model);
      // Each imprint size setting adds an HTML attribute only when it is non-empty. For example,
      // width "80" with an empty height gives `width="80" `; the trailing space keeps it apart
      // from the src attribute that follows in the img tag.
      String imprintWidth = compatibilityManager.getStringValue("jp.dravovio.jfc.gen.displayworkstate.imprint.width");
      String imprintHeight = compatibilityManager.getStringValue("jp.dravovio.jfc.gen.displayworkstate.imprint.height");
      String imprintWidthHeight = "";
      if (StringUtils.isNotEmpty(imprintWidth)) {
          imprintWidthHeight = "width=\"" + imprintWidth + "\" ";
      }
      if (StringUtils.isNotEmpty(imprintHeight)) {
          imprintWidthHeight = imprintWidthHeight + "height=\"" + imprintHeight + "\" ";
      }
      StringBuilder sb = new StringBuilder();
      // Copies each WorkEvent constant into an EL variable, such as __Start or __Admit, so the
      // c:when and c:if tests below can compare item.event against them. The generated JSP must be
      // able to resolve WorkEvent.
      sb.append("<c:set var=\"__Start\" value=\"<%= WorkEvent.Start %>\"/>").append(CR);
      sb.append("<c:set var=\"__Application\" value=\"<%= WorkEvent.Application %>\"/>").append(CR);
      sb.append("<c:set var=\"__Admit\" value=\"<%= WorkEvent.Admit %>\"/>").append(CR);
      sb.append("<c:set var=\"__Back\" value=\"<%= WorkEvent.Back %>\"/>").append(CR);
      sb.append("<c:set var=\"__Rewind\" value=\"<%= WorkEvent.Rewind %>\"/>").append(CR);
      sb.append("<c:set var=\"__Reject\" value=\"<%= WorkEvent.Reject %>\"/>").append(CR);
      sb.append("<c:set var=\"__Suspend\" value=\"<%= WorkEvent.Suspend %>\"/>").append(CR);
      sb.append("<c:set var=\"__End\" value=\"<%= WorkEvent.End %>\"/>").append(CR);
      sb.append("<c:set var=\"__Cancel\" value=\"<%= WorkEvent.Cancel %>\"/>").append(CR);
      sb.append("<div class=\"workstate_model\">").append(CR);
      sb.append("<fmt:message key=\"__jfc_common.workflow.applicationstatus\"/>").append(CR);
      sb.append("</div>").append(CR);
      sb.append("<div class=\"display_table_showlistdiv_none\">").append(CR);
      sb.append("  <table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(CR);
      // The BEGIN/END marker comments wrap the loop and the first-row tags; keep each pair next to
      // its tag when editing this markup.
      sb.append("  <%-- DO NOT REMOVE THIS CODE : BEGIN --%>").append(CR);
      sb.append("  <c:forEach var=\"item\" varStatus=\"__position\" items=\"${jfcworkstate_lp.item}\">").append(CR);
      sb.append("  <%-- DO NOT REMOVE THIS CODE : END --%>").append(CR);
      sb.append("  <%-- DO NOT REMOVE THIS CODE : BEGIN --%>").append(CR);
      // The header row is written only on the first iteration, so an empty jfcworkstate_lp.item
      // list renders a table with no header and no rows.
      sb.append("  <c:if test=\"${__position.first}\">").append(CR);
      sb.append("  <%-- DO NOT REMOVE THIS CODE : END --%>").append(CR);  
      sb.append("  <tr>").append(CR);
      sb.append("    <th class=\"display_label\" width=\"20%\" nowrap=\"nowrap\">").append(CR);
      sb.append("      <fmt:message key=\"jfcworkstate.username\"/>").append(CR);
      sb.append("    </th>").append(CR);
      sb.append("    <th class=\"display_label\" width=\"15%\" nowrap=\"nowrap\">").append(CR);
      sb.append("      <fmt:message key=\"jfcworkstate.event\"/>").append(CR);
      sb.append("    </th>").append(CR);
      sb.append("    <th class=\"display_label\" width=\"10%\">").append(CR);
      sb.append("      <fmt:message key=\"jfcworkstate.node_name\"/>").append(CR);
      sb.append("    </th>").append(CR);
      sb.append("    <th class=\"display_label\" width=\"35%\">").append(CR);
      sb.append("      <fmt:message key=\"jfcworkstate.comment\"/>").append(CR);
      sb.append("    </th>").append(CR);
      sb.append("    <th class=\"display_label\" width=\"20%\" nowrap=\"nowrap\">").append(CR);
      sb.append("      <fmt:message key=\"jfcworkstate.insert_date\"/>").append(CR);
      sb.append("    </th>").append(CR);
      sb.append("  </tr>").append(CR);
      sb.append("  <%-- DO NOT REMOVE THIS CODE : BEGIN --%>").append(CR);   
      sb.append("</c:if>").append(CR);
      sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>").append(CR);
      sb.append("<c:choose>").append(CR);
      // Zebra striping uses the 0-based index: the first row (index 0) gets display_field, the
      // second (index 1) gets display_field2, and so on.
      sb.append("  <c:when test=\"${__position.index % 2 == 0}\">").append(CR);
      sb.append("    <c:set var=\"__class\" value=\"display_field\"/>").append(CR); // 奇数行
      sb.append("  </c:when>").append(CR);
      sb.append("  <c:otherwise>").append(CR);
      sb.append(
        "    <c:set var=\"__class\" value=\"display_field2\"/>").append(CR);
      sb.append("  </c:otherwise>").append(CR);
      sb.append("</c:choose>").append(CR);
      sb.append("<tr class=\"${__class}\">").append(CR);
      sb.append("  <td align=\"center\">").append(CR);
      // Only the static parts go through convertHtmlIdString; the EL ${__position.count} is
      // spliced in raw so it is not converted. count is 1-based, so the third row gets item[3] in
      // both id and name.
      sb.append("    <div id=\"" + convertHtmlIdString("content_jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/username") + "\" name=\"" + convertHtmlIdString("jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/username") + "\">").append(CR);
      sb.append("      <c:set var=\"__value\" value=\"${item.username[0].content}\"/>").append(CR);
      sb.append("      <c:choose>").append(CR);
      // A username value ending in an image extension is shown as an image rather than as text,
      // with username2 printed below it.
      sb.append("      <c:when test=\"${fn:endsWith(__value, '.png') || fn:endsWith(__value, '.jpg') || fn:endsWith(__value, '.jpeg') || fn:endsWith(__value, '.gif') || fn:endsWith(__value, '.bmp')}\">").append(CR);
      // The download path uses the 0-based __position.index, while the div ids use the 1-based
      // count. The fdate query parameter is the current time, so each render requests a fresh URL.
      sb.append("      <img ").append(imprintWidthHeight).append("src=\"wagbyDownload.do?path=jfcworkstate_filename<c:out value=\"${__position.index}\"/>&fdate=<%= new java.util.Date().getTime()%>\"/>").append(CR);
      sb.append("      <br/><c:out value=\"${item.username2}\"/>").append(CR);
      sb.append("      </c:when>").append(CR);
      sb.append("      <c:otherwise>").append(CR);
      sb.append("      <c:out value=\"${__value}\"/>").append(CR);
      sb.append("      </c:otherwise>").append(CR);
      sb.append("      </c:choose>").append(CR);
      sb.append("    </div>").append(CR);
      sb.append("  </td>").append(CR);
      sb.append("  <td align=\"center\">").append(CR);
      sb.append("    <div id=\"" + convertHtmlIdString("content_jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/event") + "\" name=\"" + convertHtmlIdString("jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/event") + "\">").append(CR);
      // These variables are reset on every iteration, so an event that matches no branch shows no
      // icon rather than the previous row's icon and key.
      sb.append("    <c:set var=\"__event\" value=\"${item.event}\"/>").append(CR);
      sb.append("    <c:set var=\"eventIconClass\" value=\"\"/>").append(CR);
      sb.append("    <c:set var=\"eventMsgKey\" value=\"\"/>").append(CR);
      sb.append("\t   <c:set var=\"isReapplication\" value=\"false\"/>").append(CR);
      sb.append("\t   <c:choose>").append(CR);
      // Start and End use the common resource keys directly. The other events read
      // workflowButtonResourceKeyMap, so a custom button label set on the panel also labels the
      // matching history rows.
      sb.append("\t     <c:when test=\"${__event == __Start}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"__jfc_common.workflow.Start\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getStartIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t     <c:when test=\"${__event == __Application}\">").append(CR);
      // The map was filled earlier in process. A blank panel label maps to the common key itself,
      // and a non-blank label maps to a model-specific key.
      sb.append("        <c:set var=\"eventMsgKey\" value=\"" + workflowButtonResourceKeyMap.get("__jfc_common.workflow.Application") + "\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getApplicationIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t     <c:when test=\"${__event == __Admit}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"" + workflowButtonResourceKeyMap.get("__jfc_common.workflow.Admit") + "\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getAdmitIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      // Back and Rewind share one label and one icon class.
      sb.append("      <c:when test=\"${__event == __Back || __event == __Rewind}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"" + workflowButtonResourceKeyMap.get("__jfc_common.workflow.Back") + "\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getBackIconClass() + "\"/>").append(CR);
      sb.append("\t       <c:set var=\"isReapplication\" value=\"true\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t     <c:when test=\"${__event == __Cancel}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"" + workflowButtonResourceKeyMap.get("__jfc_common.workflow.Cancel") + "\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getCancelIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t     <c:when test=\"${__event == __Reject}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"" + workflowButtonResourceKeyMap.get("__jfc_common.workflow.Reject") + "\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getRejectIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t     <c:when test=\"${__event == __End}\">").append(CR);
      sb.append("        <c:set var=\"eventMsgKey\" value=\"__jfc_common.workflow.End\"/>").append(CR);
      sb.append("        <c:set var=\"eventIconClass\" value=\"" + displayworkstate.getEndIconClass() + "\"/>").append(CR);
      sb.append("\t     </c:when>").append(CR);
      sb.append("\t   </c:choose>").append(CR);
      sb.append("\t   <div style=\"display: flex;\">").append(CR);
      sb.append("\t   <div style=\"width: 30%; text-align: right;\">").append(CR);
      // The icon element is omitted when the class resolved to the empty default.
      sb.append("      <c:if test=\"${eventIconClass != ''}\">").append(CR);
      sb.append("\t     <i class=\"${eventIconClass}\"></i>").append(CR);
      sb.append("      </c:if>").append(CR);
      sb.append("\t   </div>").append(CR);
      sb.append("\t   <div style=\"width: 40%;\">").append(CR);
      sb.append("\t     <fmt:message key=\"${eventMsgKey}\"/>").append(CR);
      sb.append("\t   </div>").append(CR);
      sb.append("\t   </div>").append(CR);
      sb.append("    </div>").append(CR);
      sb.append("  </td>").append(CR);
      sb.append("  <td align=\"center\" nowrap=\"nowrap\">").append(CR);
      sb.append("    <div id=\"" + convertHtmlIdString("content_jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/node_name") + "\" name=\"" + convertHtmlIdString("jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/node_name") + "\">").append(CR);
      sb.append("      <c:set var=\"__value\" value=\"${item.nodeName}\"/>").append(CR);
      sb.append("      <c:out value=\"${__value}\"/>").append(CR);
      sb.append("    </div>").append(CR);
      sb.append("  </td>").append(CR);
      sb.append("  <td align=\"left\">").append(CR);
      sb.append("    <div id=\"" + convertHtmlIdString("content_jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/comment") + "\" name=\"" + convertHtmlIdString("jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/comment") + "\">").append(CR);
      sb.append("      <c:set var=\"__value\" value=\"${item.comment}\"/>").append(CR);
      // __event was set in the event cell of the same row, so Start and End rows leave the comment
      // cell empty.
      sb.append("      <c:if test=\"${__event != __Start && __event != __End}\">").append(CR);
      // The pre element keeps the comment's line breaks, while c:out escapes its markup.
      sb.append("      <pre cols=\"75\"><c:out value=\"${__value}\"/></pre>").append(CR);
      sb.append("      </c:if>").append(CR);
      sb.append("    </div>").append(CR);
      sb.append("  </td>").append(CR);
      sb.append("  <td align=\"left\" nowrap=\"nowrap\">").append(CR);
      sb.append("    <div id=\"" + convertHtmlIdString("content_jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/insert_date") + "\" name=\"" + convertHtmlIdString("jfcworkstate_lp/item[") + "${__position.count}" + convertHtmlIdString("]/insert_date") + "\">").append(CR);
      sb.append("      <c:set var=\"__value\" value=\"${item.insertDate}\"/>").append(CR);
      sb.append("      <c:out value=\"${__value}\"/>").append(CR);
      sb.append("    </div>").append(CR);
      sb.append("  </td>").append(CR);
      sb.append("</tr>").append(CR);
      sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>").append(CR);
      sb.append("</c:forEach>").append(CR);
      sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>").append(CR);
      sb.append("</table>").append(CR);
      sb.append("</div>").append(CR);

      // filename stays null when jspgen or its presentation is missing. StringUtils.startsWith
      // returns false for null, so in that case the buttons and script are still generated.
      String filename = null;
      if (jspgen != null && jspgen.presentation != null) {
        filename = jspgen.presentation.getFilename();
      }
      // Print screens get only the history table, with no action form or script.
      if(! StringUtils.startsWith(filename, "printScreen")) {
        sb.append(gWorkflowButton(pkey_value, modelid, mainModelId));
        sb.append(gWorkstateJavaScriptCode());
      }
    return sb.toString();
  }

  /**
   * Builds one EL expression per primary key of the model, using composite keys where they are
   * defined. Each expression reads the "<modelid>_p" bean, and the expressions are joined with the
   * key separator. For two keys where the first is a masterref, the result is "${m_p.a[0].id}" +
   * separator + "${m_p.b.content}" (property names as returned by convertELProperty).
   */
  protected String getPkeyValue(Project project, Model _model) {
    // The zero-length default makes the loop below run zero times, so a null model yields an empty
    // string.
    PrimaryKey[] pkeys = new PrimaryKey[0];
  	Modelitem pkey_mitem = null;
  	String modelid  = null;

    if (_model != null) {
      pkeys  = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model, project);
      modelid = _model.getId();
    }

    StringBuilder pvsb = new StringBuilder();
    // pkeys stays empty when _model is null.
    for (int k = 0; k < pkeys.length; k++) {
      PrimaryKey pkey = pkeys[k];
      String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
      pkey_mitem = AppSchemaUtil.getModelitem(pkey_name, _model);

      pvsb.append("${");
      pvsb.append(modelid);
      pvsb.append("_p.");
      pvsb.append(SourceGenerator.convertELProperty(pkey_name));
      // masterref and storeref items are read as their first reference's id; every other item type
      // is read through its content.
      if(pkey_mitem != null && ("masterref".equals(pkey_mitem.getType()) || "storeref".equals(pkey_mitem.getType()))) {
        pvsb.append("[0]");
        pvsb.append(".id");
      } else {
    	pvsb.append(".content");
      }
      pvsb.append("}");

      // The separator goes only between keys. With three keys it is appended after k=0 and k=1,
      // but not after the last key.
      if(pkeys.length > 0 && k < pkeys.length - 1) {
        pvsb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
      }
    }
    return pvsb.toString();
  }

  /**
   * Emits the form that posts a new workstate record to insertJfcworkstate.do, along with the
   * buttons that decide which event it carries. Which buttons appear is decided partly here in
   * Java (hidden flags) and partly at render time by JSTL tests on page variables.
   */
  protected String gWorkflowButton(String pkey_value, String modelid, String mainModelId) {
    StringBuilder sb = new StringBuilder();

    // __modelpkey evaluates the key EL once. The hidden modelpkey input below then writes it
    // through c:out, which escapes it.
    sb.append("<c:set var=\"__modelpkey\" value=\"").append(pkey_value).append("\"/>").append(CR);
    sb.append("<form name=\"insertjfcworkstate_p\" ").append(CR);
    sb.
      append("action=\"insertJfcworkstate.do\" method=\"post\" onSubmit=\"return doSubmit(this);\" novalidate>").
      append(CR);
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/modelname[1]/@id") + "\" value=\"").append(modelid).append("\">").append(CR);
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/modelpkey") + "\" value=\"<c:out value=\"${__modelpkey}\"/>\">").append(CR);
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/mainModelname") + "\" value=\"").append(mainModelId).append("\">").append(CR);
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/participant") + "\" value=\"<c:out value=\"${__participant}\"/>\">").append(CR);
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/username") + "\" value=\"<c:out value=\"${__logonuser}\"/>\">").append(CR);
    // The event field starts as Application; jfcWorkflowExecute replaces it with the clicked
    // button's event before submitting.
    sb.append("<input type=\"hidden\" name=\"" + convertHtmlIdString("jfcworkstate_p/event") + "\" value=\"<%= WorkEvent.Application %>\">").append(CR);
    // This input has no value. The script renames it to action_Send before submitting, so the
    // posted field name marks the send action.
    sb.append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
    sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\">").append(CR);
    sb.append("<%-- " + rman.getValue("jsp.javascript.comment.workflow.cancelable") + " --%>").append(CR);
    // The whole button table renders only when the page variable isAdmituser or
    // jfcworkflow_isCancelable is true.
    sb.append("<c:if test=\"${isAdmituser || jfcworkflow_isCancelable}\">").append(CR);
    sb.append("<table width=\"100%\">").append(CR);
    // The flow selector appears only while the history list is empty, meaning no event has been
    // recorded yet. The option whose participant id equals preserved_participants_id is
    // preselected.
    sb.append("<c:if test=\"${fn:length(jfcworkstate_lp.item) == 0}\">").append(CR);
    sb.append("<tr>").append(CR);
    sb.append(
      "<th class=\"display_label_notnull\" nowrap=\"nowrap\" width=\"25%\">").
      append(CR);
    sb.append("<fmt:message key=\"__jfc_common.workflow.selectflow\"/>").append(
      CR);
    sb.append("</th>").append(CR);
    sb.
      append("<td colspan=\"2\" width=\"75%\" align=\"left\" valign=\"top\" class=\"display_field_noalign\">").
      append(CR);
    sb.append("<select name=\"participants_id\">").append(CR);
    sb.
      append("<c:forEach var=\"jfcworkflowSetting\" varStatus=\"__position\" items=\"${jfcworkflowSettings}\">").
      append(CR);
    // Each option uses the first participant of a workflow setting for both its id and its visible
    // text.
    sb.append("<option value=\"<c:out value=\"${jfcworkflowSetting.participants[0].id}\"/>\"");
    sb.append("<c:if test=\"${preserved_participants_id == jfcworkflowSetting.participants[0].id}\">");
    sb.append(" selected=\"selected\"");
    sb.append("</c:if>");
    sb.append(">").append(CR);
    sb.append("<c:out value=\"${jfcworkflowSetting.participants[0].content}\"/>").
      append(CR);
    sb.append("</option>").append(CR);
    sb.append("</c:forEach>").append(CR);
    sb.append("</select>").append(CR);
    sb.append("</td>").append(CR);
    sb.append("</tr>").append(CR);
    sb.append("</c:if>").append(CR);
    sb.append("<tr>").append(CR);
    sb.
      append("<th class=\"display_label\" width=\"25%\"><fmt:message key=\"jfcworkstate.comment\"/></th>").
      append(CR);
    sb.append("<td class=\"display_field\" width=\"75%\">").append(CR);
    sb.
      append("<textarea name=\"" + convertHtmlIdString("jfcworkstate_p/comment") + "\" rows=\"4\" style=\"ime-mode: active; width: 96%;\"><c:out value=\"${jfcworkstate_p.comment.content}\"/></textarea>").
      append(CR);
    sb.append("</td>").append(CR);
    sb.append("</tr>").append(CR);
    sb.append("<tr class=\"display_field\">").append(CR);
    sb.append("<td colspan=\"2\" align=\"center\">").append(CR);
    sb.
      append("<%-- " + rman.getValue("jsp.javascript.comment.workflow.showcondition.Application") + " --%>").
      append(CR);
    // An admitting user at the application node gets only the Application button. At any other
    // node the user gets Admit or End, plus Back, plus Reject unless Reject is hidden.
    sb.append("<c:choose>").append(CR);
    sb.append("<c:when test=\"${isAdmituser && isApplicationNode}\">").append(
      CR);
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(this.displayworkstate.getBtnApplicationIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.Application %>');\">").append(CR);
    sb.append(this.getWorkflowEventMessage("__jfc_common.workflow.Application")).append(CR);
    sb.append("</button>").append(CR);
    sb.append("</c:when>").append(CR);
    sb.
      append("<%-- " + rman.getValue("jsp.javascript.comment.workflow.showcondition.Admit") + " --%>").
      append(CR);
    sb.append("<c:when test=\"${isAdmituser && !isApplicationNode}\">").
      append(CR);
    // isEndButton switches between the Admit and End buttons. The End label always uses the common
    // key, because End has no custom-label entry in the map.
    sb.append("<c:if test=\"${!isEndButton}\">").append(CR);
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(displayworkstate.getBtnAdmitIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.Admit %>');\">").append(CR);
    sb.append(this.getWorkflowEventMessage("__jfc_common.workflow.Admit")).append(CR);
    sb.append("</button>").append(CR);
    sb.append("</c:if>").append(CR);
    sb.
      append("<%-- " + rman.getValue("jsp.javascript.comment.workflow.showcondition.End") + " --%>").
      append(CR);
    sb.append("<c:if test=\"${isEndButton}\">").append(CR);
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(displayworkstate.getBtnEndIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.End %>');\">").append(CR);
    sb.append("<fmt:message key=\"__jfc_common.workflow.End\"/>").append(CR);
    sb.append("</button>").append(CR);
    sb.append("</c:if>").append(CR);
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(displayworkstate.getBtnBackIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.Back %>');\">").append(CR);
    sb.append(this.getWorkflowEventMessage("__jfc_common.workflow.Back")).append(CR);
    sb.append("</button>").append(CR);
    // The Reject flag is checked while the JSP is being generated, so when it is set the Reject
    // button never appears in the output at all.
    if(!displayworkstate.getBtnRejectHidden()) {
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(displayworkstate.getBtnRejectIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.Reject %>');\">").append(CR);
    sb.append(this.getWorkflowEventMessage("__jfc_common.workflow.Reject")).append(CR);
    sb.append("</button>").append(CR);
    }
    sb.append("</c:when>").append(CR);
    sb.append("</c:choose>").append(CR);
    // The Cancel block sits outside the choose, so it depends only on jfcworkflow_isCancelable and
    // not on isAdmituser or the node type.
    if (!displayworkstate.getBtnCancelHidden()) {
    sb.
      append("<%-- " + rman.getValue("jsp.javascript.comment.workflow.showcondition.Cancel") + " --%>").
      append(CR);
    sb.append("<c:if test=\"${jfcworkflow_isCancelable}\">").append(CR);
    sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
    sb.append(this.getBtnIconClass(displayworkstate.getBtnCancelIconClass()));
    sb.append(" onclick=\"jfcWorkflowExecute(this, '<%= WorkEvent.Cancel %>');\">").append(CR);
    sb.append(this.getWorkflowEventMessage("__jfc_common.workflow.Cancel")).append(CR);
    sb.append("</button>").append(CR);
    sb.append("</c:if>").append(CR);
    }
    sb.append("</td>").append(CR);
    sb.append("</tr>").append(CR);
    sb.append("</table>").append(CR);
    sb.append("</c:if>").append(CR);
    sb.append("</form>").append(CR);

    return sb.toString();
	}
  
  /**
   * Emits two scripts. The first maps event constants to labels and performs the confirmed submit.
   * The second is a hook list that the form's onSubmit handler runs.
   */
  protected String gWorkstateJavaScriptCode() {
    StringBuilder sb = new StringBuilder();
    
    sb.append("<script type=\"text/javascript\">").append(CR);
    // Uses the same label keys as the buttons, so the confirm text matches the clicked button.
    // There is no Start branch, and no button sends Start.
    sb.append("function getJfcWorkflowEventName(event) {").append(CR);
    sb.append("if (event == \"<%= WorkEvent.Application %>\") {").append(CR);
    sb.append("return \"").append(this.getWorkflowEventMessage("__jfc_common.workflow.Application")).append("\";").append(CR);
    sb.append("} else if (event == \"<%= WorkEvent.Admit %>\") {").append(CR);
    sb.append("return \"").append(this.getWorkflowEventMessage("__jfc_common.workflow.Admit")).append("\";").append(CR);
    sb.append("} else if (event == \"<%= WorkEvent.Back %>\" || event == \"<%= WorkEvent.Rewind %>\") {").append(CR);
    sb.append("return \"").append(this.getWorkflowEventMessage("__jfc_common.workflow.Back")).append("\";").append(CR);
    sb.append("} else if (event == \"<%= WorkEvent.Reject %>\") {").append(CR);
    sb.append("return \"").append(this.getWorkflowEventMessage("__jfc_common.workflow.Reject")).append("\";").append(CR);
    sb.append("} else if (event == \"<%= WorkEvent.End %>\") {").append(CR);
    sb.append("return \"<fmt:message key=\"__jfc_common.workflow.End\"/>\";").append(CR);
    sb.append("} else if (event == \"<%= WorkEvent.Cancel %>\") {").append(CR);
    sb.append("return \"").append(this.getWorkflowEventMessage("__jfc_common.workflow.Cancel")).append("\";").append(CR);
    sb.append("}").append(CR);
    sb.append("}").append(CR);  
    sb.append("function jfcWorkflowExecute(thisobj, event) {").append(CR);
    // Nothing happens until the user confirms the dialog. Then the buttons are disabled, the
    // SENDACTION field is renamed to action_Send, the event is stored, and the form is submitted.
    // valueNode is the form field behind the wagby/Button widget, which is how its form is
    // reached.
    sb.append("  showConfirmDialog(getJfcWorkflowEventName(event)+\"<fmt:message key='__jfc_common.link.button.Execute.confirm'/>\", function() {").append(CR);
    sb.append("    buttonOff();").append(CR);
    sb.append("    window.clickedMenu = true;").append(CR);
    sb.append("    thisobj.valueNode.form.SENDACTION.name='action_Send';").append(CR);
    sb.append("    thisobj.valueNode.form." + convertHtmlIdString("jfcworkstate_p/event") + ".value=event;").append(CR);
    // Calling form.submit() from script does not fire the submit event, so doSubmit and its hooks
    // are not run on this path.
    sb.append("    thisobj.valueNode.form.submit();").append(CR);
    sb.append("  });").append(CR);
    sb.append("}").append(CR);
    sb.append("</script>").append(CR);

    sb.append("<script type=\"text/javascript\">").append(CR);
    // Other generated code can register functions with addDoSubmit. doSubmit runs them all, and if
    // any of them throws, it returns false and the native submission is cancelled.
    sb.append("DoSubmitList = new Array();").append(CR);
    sb.append("function addDoSubmit(fnc) {").append(CR);
    sb.append("DoSubmitList.push(fnc);").append(CR);
    sb.append("}").append(CR);
    sb.append("function fireDoSubmit() {").append(CR);
    sb.append("for (i in DoSubmitList) {").append(CR);
    sb.append("(DoSubmitList[i])();").append(CR);
    sb.append("}").append(CR);
    sb.append("} ").append(CR);
    sb.append("function doSubmit(f) {").append(CR);
    sb.append("try {").append(CR);
    sb.append("fireDoSubmit();").append(CR);
    sb.append("} catch (e) {").append(CR);
    sb.append("return false;").append(CR);
    sb.append("}").append(CR);
    sb.append("return true;").append(CR);
    sb.append("}").append(CR);
    sb.append("</script>").append(CR);

    return sb.toString();
}

	/**
	 * ワークフローボタン表示用のリソースキーマップを設定します。
	 * @param modelid モデルID
	 */
    protected void setWorkflowButtonResourceKey(String modelid) {
        // A fresh map replaces any earlier one, so each process call starts from only the five
        // entries added below.
        this.workflowButtonResourceKeyMap = new HashMap<>();
        this.putValueInResourceKeyMap("__jfc_common.workflow.Admit", this.displayworkstate.getBtnAdmitLabel(), modelid);
        this.putValueInResourceKeyMap("__jfc_common.workflow.Application", this.displayworkstate.getBtnApplicationLabel(), modelid);
        this.putValueInResourceKeyMap("__jfc_common.workflow.Back", this.displayworkstate.getBtnBackLabel(), modelid);
        this.putValueInResourceKeyMap("__jfc_common.workflow.Cancel", this.displayworkstate.getBtnCancelLabel(), modelid);
        this.putValueInResourceKeyMap("__jfc_common.workflow.Reject", this.displayworkstate.getBtnRejectLabel(), modelid);
    }
    
    /**
     * リソースキーマップに設定値を組み込むメソッドです。
     * @param commonResourceKey ワークフローボタンのリソースキー
     * @param value Application Builderでのボタン名
     * @param modelid モデルID
     */
    protected void putValueInResourceKeyMap(String commonResourceKey, String value, String modelid) {
        String resourceKey;
        // Apllication Builderでのボタン名が空の場合
        if (StringUtils.isBlank(value)) {
            resourceKey = commonResourceKey;
        // Apllication Builderでのボタン名がある場合はリソースキーを作り直す
        } else {
            resourceKey = JFCAppResourceGenerator.createModelResourceKey(
                modelid,
                StringUtils.substringAfter(commonResourceKey, "__jfc_common."),
                value);
            JFCAppResourceGenerator.put(resourceKey, value);
        }
        // The entry is keyed by the common key in both cases, so callers always look up labels
        // with the "__jfc_common.workflow.*" name.
        workflowButtonResourceKeyMap.put(commonResourceKey, resourceKey);
    }
    
    /**
     * JSPに出力するワークフローのボタン名です。
     * @param key リソースキー
     */
    protected String getWorkflowEventMessage(String key) {
        StringBuilder sb = new StringBuilder();
        // Gives a valid key only for the five keys that setWorkflowButtonResourceKey filled; Start
        // and End are written elsewhere with their common keys directly.
        sb.append("<fmt:message key=\"").append(workflowButtonResourceKeyMap.get(key)).append("\"/>");
        return sb.toString();
    }
    
    /**
     * ボタンのリンクに使うアイコンのクラス表記を返却します。
     * @param iconClass アイコンタグに指定するクラス名
     */
    protected String getBtnIconClass(String iconClass) {
        // A blank icon class adds no attribute. Otherwise the leading space separates the
        // attribute from the preceding type attribute; for example, "fa fa-check" gives `
        // faIconClass="fa fa-check"`.
        if (StringUtils.isBlank(iconClass)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" faIconClass=\"").append(iconClass).append("\"");
        return sb.toString();
    }
}
