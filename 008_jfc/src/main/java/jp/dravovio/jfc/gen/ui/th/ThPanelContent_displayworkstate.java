/*
 * Generates the Thymeleaf markup for a workflow status panel. The markup has a history table of
 * workflow events bound to jfcworkstate_lp. On every page except print screens, it is followed by
 * a posting form with workflow action buttons and the JavaScript those buttons call. process
 * drives the whole build: it resolves the action's model and main model, fills
 * workflowButtonResourceKeyMap, builds a primary-key expression with getPkeyValue, then appends
 * the table, form and script in that order. The map must be filled before gWorkflowButton or
 * gWorkstateJavaScriptCode run, because both read button labels from it through
 * getWorkflowEventMessage.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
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
 * 申請状況パネル用のthymeleafコードを生成する<br>
 *
 */
public class ThPanelContent_displayworkstate extends ThPanelContentBase{
	
	protected Logger logger = LogManager
			.getLogger(ThPanelContent_displayworkstate.class.getName());

	/**
	 * Panel definition taken from the IPanelChoice given to the constructor; it supplies the
	 * button labels, icon classes and hidden flags read while generating the form.
	 */
	protected Displayworkstate displayworkstate;
	/**
	 * Maps each common workflow message key to the key actually rendered for that button label; it
	 * is rebuilt on every process call by setWorkflowButtonResourceKey.
	 */
	protected Map<String, String> workflowButtonResourceKeyMap;
	
	/**
	 * Source of the optional imprint width and height settings used for image usernames in the
	 * history table.
	 */
	private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
	
	/**
	 * コンストラクタ.
	 */
	public ThPanelContent_displayworkstate(IPanelChoice ipc, ThGenerator thgen,	StringBuilder pcontent) {
		super(thgen, pcontent);
		// The cast throws ClassCastException unless ipc is a Displayworkstate, so this constructor
		// must only be given that panel type.
		this.displayworkstate = (Displayworkstate) ipc;
	}
	
	/**
	 * 申請状況テーブル，フォーム生成
	 * 
	 */
	@Override
	public String process(String basetab) {
		Project project = thgen.getProject();
		Action action = thgen.getAction();
		Model _model = null;
		String modelid = null;
		String mainModelId = "";
		// With no action, _model and modelid stay null and mainModelId stays empty, so
		// getPkeyValue returns an empty string.
		if (action != null) {
			// The action's idref must name a model in the project, because the returned model's id
			// is read without a null check.
			_model = AppSchemaUtil.getModel(project, action.getIdref());
			modelid = _model.getId();
			Model mainModel = AppSchemaUtil.getMainModel(_model);
			// mainModelId is filled only when a main model exists and has workflow enabled;
			// otherwise the hidden mainModelname field is sent empty.
			if (mainModel != null && mainModel.getWorkflow()) {
				mainModelId = mainModel.getId();
			}
		}
		
		// Must run before gWorkflowButton and gWorkstateJavaScriptCode, which look up their button
		// labels in the map this call fills.
		setWorkflowButtonResourceKey(modelid);
		
		String pkey_value = getPkeyValue(project, _model);
		
		// Both settings are optional, and each non-empty value becomes one img attribute. For
		// example, width "80" with an empty height gives width="80" followed by a trailing space,
		// which keeps it apart from the th:src that follows.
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
		
		// The table renders only when the history list exists. This block is left open here and is
		// closed either at the end of the form or in the print-screen branch.
		sb.append("<th:block th:if=\"${jfcworkstate_lp ne null}\">").append(CR);
		sb.append("<div class=\"workstate_model\"").append(gThText(wrapMessageEl("__jfc_common.workflow.applicationstatus"))).append("></div>").append(CR);
		sb.append("<div class=\"display_table_showlistdiv_none\">").append(CR);
		sb.append("  <table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(CR);
		sb.append("    <thead>").append(CR);
		sb.append("      <tr>").append(CR);
		sb.append("        <th class=\"display_label\" width=\"20%\" nowrap=\"nowrap\"").append(gThText(wrapMessageEl("jfcworkstate.username"))).append(">").append("</th>").append(CR);
		sb.append("        <th class=\"display_label\" width=\"15%\" nowrap=\"nowrap\"").append(gThText(wrapMessageEl("jfcworkstate.event"))).append(">").append("</th>").append(CR);
		sb.append("        <th class=\"display_label\" width=\"10%\" nowrap=\"nowrap\"").append(gThText(wrapMessageEl("jfcworkstate.node_name"))).append(">").append("</th>").append(CR);
		sb.append("        <th class=\"display_label\" width=\"35%\"").append(gThText(wrapMessageEl("jfcworkstate.comment"))).append(">").append("</th>").append(CR);
		sb.append("        <th class=\"display_label\" width=\"20%\" nowrap=\"nowrap\"").append(gThText(wrapMessageEl("jfcworkstate.insert_date"))).append(">").append("</th>").append(CR);
		sb.append("      </tr>").append(CR);
		sb.append("    </thead>").append(CR);
		sb.append("    <tbody>").append(CR);
		// iterStat.even alternates the row class. event is bound once per row so the icon, label
		// and comment cells can all test it.
		sb.append("      <tr th:each=\"item, iterStat : ${jfcworkstate_lp.item}\" th:class=\"${iterStat.even} ? 'display_field' : 'display_field2'\"").append(" th:with=\"event=${item.event}\">").append(CR);
		sb.append("        <td align=\"center\">").append(CR);
		// Ids and names are built from path-like keys passed through convertHtmlIdString, with the
		// 1-based iterStat.count inserted by Thymeleaf literal substitution (|...|). Row 3
		// therefore gets item[3]/username after conversion. The cell value is the first username
		// entry's content.
		sb.append("          <div th:id=\"|").append(convertHtmlIdString("content_jfcworkstate_lp/item[")).append("${iterStat.count}").append(convertHtmlIdString("]/username")).append("|\"").append(" th:name=\"|").append(convertHtmlIdString("jfcworkstate_lp/item["))
				.append("${iterStat.count}").append(convertHtmlIdString("]/username")).append("|\"").append(" th:with=\"value=${item.username[0].content}\">")
				.append(CR);
		// A switch on true renders the first th:case that evaluates to true. An image extension
		// shows the downloaded picture with username2 below it; the other case shows the raw value
		// as text.
		sb.append("            <th:block th:switch=\"true\" th:with=\"ext=${#jfc.getFileExt(value)}\">").append(CR);
		sb.append("              <div th:case=\"${#strings.endsWith(ext, 'png') or #strings.endsWith(ext, 'jpg') or #strings.endsWith(ext, 'jpeg') or #strings.endsWith(ext, 'gif') or #strings.endsWith(ext, 'bmp')}\" >").append(CR);
		// The download path uses the 0-based iterStat.index, while ids use the 1-based count, so
		// the first row requests jfcworkstate_filename0. fdate carries #jfc.getTime() on each
		// render.
		sb.append("              <img ").append(imprintWidthHeight).append("th:src=\"|wagbyDownload.do?path=jfcworkstate_filename${iterStat.index}&fdate=${#jfc.getTime()}|\"/>").append(CR);
		sb.append("              <br/><span th:text=\"${item.username2}\"></span>").append(CR);
		sb.append("              </div>").append(CR);
		sb.append("              <span th:case=\"${!#strings.endsWith(ext, 'png') or #strings.endsWith(ext, 'jpg') or #strings.endsWith(ext, 'jpeg') or #strings.endsWith(ext, 'gif') or #strings.endsWith(ext, 'bmp')}\" th:text=\"${value}\"></span>").append(CR);
		sb.append("            </th:block>").append(CR);
		sb.append("          </div>").append(CR);
		sb.append("        </td>").append(CR);
		sb.append("        <td align=\"center\">").append(CR);
		sb.append("          <div th:id=\"|").append(convertHtmlIdString("content_jfcworkstate_lp/item[")).append("${iterStat.count}").append(convertHtmlIdString("]/event")).append("|\"").append(" th:name=\"|").append(convertHtmlIdString("jfcworkstate_lp/item["))
				.append("${iterStat.count}").append(convertHtmlIdString("]/event")).append("|\">").append(CR);
		sb.append("            <div style=\"display: flex;\">").append(CR);
		sb.append("              <div style=\"width: 30%; text-align: right;\">").append(CR);
		// Each known event code shows one icon and one label. Back and Rewind share the same icon
		// and label, and an event outside these codes shows neither.
		sb.append("                <i th:if=\"${event eq 'Start'}\" class=\"fas fa-pen\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'Application'}\" class=\"fas fa-share\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'Admit'}\" class=\"fas fa-thumbs-up\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'Back' or event eq 'Rewind'}\" class=\"fas fa-reply\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'Cancel'}\" class=\"fas fa-stop-circle\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'Reject'}\" class=\"fas fa-ban\"></i>").append(CR);
		sb.append("                <i th:if=\"${event eq 'End'}\" class=\"fas fa-check-circle\"></i>").append(CR);
		sb.append("              </div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Start'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Start}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Application'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Application}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Admit'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Admit}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Back' or event eq 'Rewind'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Back}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Cancel'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Cancel}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'Reject'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.Reject}\"></div>").append(CR);
		sb.append("              <div th:if=\"${event eq 'End'}\" style=\"width: 40%;\" th:text=\"#{__jfc_common.workflow.End}\"></div>").append(CR);
		sb.append("            </div>").append(CR);
		sb.append("          </div>").append(CR);
		sb.append("        </td>").append(CR);
		sb.append("        <td align=\"center\" nowrap=\"nowrap\">").append(CR);
		sb.append("          <div th:id=\"|").append(convertHtmlIdString("content_jfcworkstate_lp/item[")).append("${iterStat.count}").append(convertHtmlIdString("]/node_name")).append("|\"").append(" th:name=\"|").append(convertHtmlIdString("jfcworkstate_lp/item["))
				.append("${iterStat.count}").append(convertHtmlIdString("]/node_name")).append("|\"").append(" th:text=\"${item.nodeName}\"></div>").append(CR);
		sb.append("        </td>").append(CR);
		sb.append("        <td align=\"left\">").append(CR);
		sb.append("          <div th:id=\"|").append(convertHtmlIdString("content_jfcworkstate_lp/item[")).append("${iterStat.count}").append(convertHtmlIdString("]/comment")).append("|\"").append(" th:name=\"|").append(convertHtmlIdString("jfcworkstate_lp/item["))
		.append("${iterStat.count}").append(convertHtmlIdString("]/comment")).append("|\">").append(CR);
		// The comment text is shown for every event except Start and End.
		sb.append("            <pre th:if=\"${event ne 'Start' and event ne 'End'}\" cols=\"75\" th:text=\"${item.comment}\"></pre>").append(CR);
		sb.append("          </div>").append(CR);
		sb.append("        </td>").append(CR);
		sb.append("        <td align=\"left\" nowrap=\"nowrap\">").append(CR);
		sb.append("          <div th:id=\"|").append(convertHtmlIdString("content_jfcworkstate_lp/item[")).append("${iterStat.count}").append(convertHtmlIdString("]/insert_date")).append("|\"").append(" th:name=\"|").append(convertHtmlIdString("jfcworkstate_lp/item["))
		.append("${iterStat.count}").append(convertHtmlIdString("]/insert_date")).append("|\"").append(" th:text=\"${item.insertDate}\"></div>").append(CR);
		sb.append("        </td>").append(CR);
		sb.append("      </tr>").append(CR);
		sb.append("    </tbody>").append(CR);
		sb.append("  </table>").append(CR);
		sb.append("</div>").append(CR);

		// filename stays null when there is no presentation. StringUtils.startsWith returns false
		// for null, so such pages still get the form and script.
		String filename = null;
		if (thgen != null && thgen.getPresentation() != null) {
			filename = thgen.getPresentation().getFilename();
		}
		// 印刷時はワークフロー用フォーム出力無し
		if (!StringUtils.startsWith(filename, "printScreen")) {
			// gWorkflowButton closes the block opened at the top of the table. The script is
			// appended after that close, so it is emitted regardless of the jfcworkstate_lp
			// condition.
			sb.append(gWorkflowButton(pkey_value, modelid, mainModelId));
			sb.append(gWorkstateJavaScriptCode());
		} else {
			// Print screens only close the block and get no form or script.
			sb.append("</th:block>").append(CR);
		}
		
		return sb.toString();
	}

	/**
	 * pkey_value取得.
	 */
	protected String getPkeyValue(Project project, Model _model) {
		
		PrimaryKey[] pkeys = null;
		Modelitem pkey_mitem = null;
		String modelid = null;
		
		// With a null model, pkeys stays null and the method returns an empty string.
		if(_model != null){
			// Composite keys come back as several entries, producing one expression per key part.
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model, project);
			modelid = _model.getId();
		}
		
		// pkey_valueに値をセットする
		StringBuilder pvsb = new StringBuilder();
		if (pkeys == null) {
			return pvsb.toString();
		}
		
		// Builds one EL expression per key, joined by the key separator. For model "order" with
		// plain keys a and b, the result is ${order_p.A.content}, the separator, then
		// ${order_p.B.content}, where A and B are the convertELProperty forms.
		for(int k = 0; k < pkeys.length; ++k){
			PrimaryKey pkey = pkeys[k];
			String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);

			// The model item type decides how the key value is read; a key with no matching item
			// falls to the content branch.
			pkey_mitem = AppSchemaUtil.getModelitem(pkey_name, _model);
			pvsb.append("${");
			pvsb.append(modelid);
			pvsb.append("_p.");
			pvsb.append(SourceGenerator.convertELProperty(pkey_name));
			// masterref and storeref items hold references, so their key value is the first
			// reference's id. Every other type uses its content.
			if(pkey_mitem != null && 
					("masterref".equals(pkey_mitem.getType()) ||
					"storeref".equals(pkey_mitem.getType()))){
				pvsb.append("[0]");
				pvsb.append(".id");
			}else{
				pvsb.append(".content");
			}
			pvsb.append("}");
			// The separator goes only between keys, never after the last one. A single key gets
			// none, and an empty array yields an empty string.
			if (pkeys.length > 0 && k < pkeys.length - 1) {
				pvsb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
			}
		}
		
		return pvsb.toString();
	}
	
	/**
	 * ワークフローボタン
	 */
	protected String gWorkflowButton(String pkey_value, String modelid, String mainModelId) {
		StringBuilder sb = new StringBuilder();
		// The form posts to insertJfcworkstate.do. onSubmit calls doSubmit from the script emitted
		// by gWorkstateJavaScriptCode.
		sb.append("<form name=\"insertjfcworkstate_p\" ").append(CR).append("action=\"insertJfcworkstate.do\" method=\"post\" onSubmit=\"return doSubmit(this);\" novalidate>").append(CR);
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/modelname[1]/@id")).append("\"").append(" value=\"").append(modelid).append("\">").append(CR);
		// pkey_value is wrapped in |...| literal substitution so its ${...} expressions resolve to
		// the record's key values at render time.
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/modelpkey")).append("\"").append(" th:value=\"|").append(pkey_value).append("|\">").append(CR);
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/mainModelname")).append("\" value=\"").append(mainModelId).append("\">").append(CR);
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/participant")).append("\" th:value=\"${__participant}\">").append(CR);
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/username")).append("\" th:value=\"${#session.getAttribute('__jfc_user').username}\">").append(CR);
		// Application is only the initial value; jfcWorkflowExecute overwrites this field with the
		// chosen event before submitting.
		sb.append("  <input type=\"hidden\" name=\"").append(convertHtmlIdString("jfcworkstate_p/event")).append("\" value=\"Application\">").append(CR);
		// This input has no value. The script renames it to action_Send before submitting, so the
		// posted request carries that parameter name.
		sb.append("  <input type=\"hidden\" name=\"SENDACTION\">").append(CR);
		sb.append("  <input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);
		// The whole input table renders only for users who can admit or who can cancel.
		sb.append("  <table th:if=\"${jfcworkflow_isAdmituser or jfcworkflow_isCancelable}\" width=\"100%\">").append(CR);
		// The flow selector appears only while the history list is empty, i.e. before any workflow
		// event has been recorded.
		sb.append("  <th:block th:if=\"${#arrays.isEmpty(jfcworkstate_lp.item)}\">").append(CR);
		sb.append("    <tr>").append(CR);
		sb.append("      <th class=\"display_label_notnull\" nowrap=\"nowrap\" width=\"25%\"").append(" th:text=\"#{__jfc_common.workflow.selectflow}\"></th>").append(CR);
		sb.append("      <td colspan=\"2\" width=\"75%\" align=\"left\" valign=\"top\" class=\"display_field_noalign\">").append(CR);
		sb.append("        <select data-dojo-type=\"wagby/Select\" name=\"participants_id\">").append(CR);
		// Each option is the first participant of a workflow setting. preserved_participants_id
		// preselects the entry chosen on an earlier submit.
		sb.append("          <option th:each=\"jfcworkflowSetting, iterStat : ${jfcworkflowSettings}\" th:value=\"${jfcworkflowSetting.participants[0].id}\"").append(" th:selected=\"${preserved_participants_id eq jfcworkflowSetting.participants[0].id}\"").append(" th:text=\"${jfcworkflowSetting.participants[0].content}\"></option>").append(CR);
		sb.append("        </select>").append(CR);
		sb.append("      </td>").append(CR);
		sb.append("    </tr>").append(CR);
		sb.append("  </th:block>").append(CR);
		sb.append("    <tr>").append(CR);
		sb.append("      <th class=\"display_label\" width=\"25%\" th:text=\"#{jfcworkstate.comment}\"></th>").append(CR);
		// The comment is prefilled from jfcworkstate_p when that object exists; otherwise it
		// starts blank.
		sb.append("      <td class=\"display_field\" width=\"75%\" th:with=\"comment=${jfcworkstate_p != null} ? ${jfcworkstate_p.comment.content} : ''\">").append(CR);
		sb.append("        <textarea data-dojo-type=\"wagby/SimpleTextarea\" name=\"").append(convertHtmlIdString("jfcworkstate_p/comment")).append("\"").append(" rows=\"4\" style=\"ime-mode: active; width: 96%;\" th:text=\"${comment}\"></textarea>").append(CR);
		sb.append("      </td>").append(CR);
		sb.append("    </tr>").append(CR);
		sb.append("    <tr class=\"display_field\">").append(CR);
		sb.append("      <td colspan=\"2\" align=\"center\">").append(CR);
		// The Application button is shown to an admit user at the application node.
		sb.append("      <th:block th:if=\"${jfcworkflow_isAdmituser and jfcworkflow_isApplicationNode}\">").append(CR);
		sb.append("        <button data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnApplicationIconClass())).append(" onclick=\"jfcWorkflowExecute(this, 'Application');\"")
			.append(" th:text=\"").append(getWorkflowEventMessage("__jfc_common.workflow.Application")).append("\">").append("</button>").append(CR);
		sb.append("      </th:block>").append(CR);
		// The Admit and End blocks are mutually exclusive through jfcworkflow_isEndButton, so a
		// non-application node shows exactly one of them.
		sb.append("      <th:block th:if=\"${jfcworkflow_isAdmituser and !jfcworkflow_isApplicationNode and !jfcworkflow_isEndButton}\">").append(CR);
		sb.append("        <button data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnAdmitIconClass())).append(" onclick=\"jfcWorkflowExecute(this, 'Admit');\"")
			.append(" th:text=\"").append(getWorkflowEventMessage("__jfc_common.workflow.Admit")).append("\">").append("</button>").append(CR);
		sb.append("      </th:block>").append(CR);
		sb.append("      <th:block th:if=\"${jfcworkflow_isAdmituser and !jfcworkflow_isApplicationNode and jfcworkflow_isEndButton}\">").append(CR);
		sb.append("        <button th:if=\"${jfcworkflow_isEndButton}\" data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnEndIconClass())).append(" onclick=\"jfcWorkflowExecute(this, 'End');\"")
			.append(" th:text=\"#{__jfc_common.workflow.End}\">").append("</button>").append(CR);
		sb.append("      </th:block>").append(CR);
		// Back and, unless hidden, Reject appear at every non-application node for admit users.
		sb.append("      <th:block th:if=\"${jfcworkflow_isAdmituser and !jfcworkflow_isApplicationNode}\">").append(CR);
		sb.append("        <button data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnBackIconClass())).append(" th:attr=\"onclick=|jfcWorkflowExecute(this, 'Back');|\"")
			.append(" th:text=\"").append(getWorkflowEventMessage("__jfc_common.workflow.Back")).append("\">").append("</button>").append(CR);
		// The Reject hidden flag is checked at generation time. When set, the button is absent
		// from the template entirely rather than being hidden at render time.
		if (!displayworkstate.getBtnRejectHidden()) {
			sb.append("        <button data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnRejectIconClass())).append(" onclick=\"jfcWorkflowExecute(this, 'Reject');\"")
				.append(" th:text=\"").append(getWorkflowEventMessage("__jfc_common.workflow.Reject")).append("\">").append("</button>").append(CR);	
		}
		sb.append("      </th:block>").append(CR);
		// Cancel sits outside the admit-user blocks, so any cancelable user sees it, unless the
		// panel hides it at generation time.
		if (!displayworkstate.getBtnCancelHidden()) {
			sb.append("        <button th:if=\"${jfcworkflow_isCancelable}\" data-dojo-type=\"wagby/Button\" type=\"button\"").append(getBtnIconClass(displayworkstate.getBtnCancelIconClass())).append(" onclick=\"jfcWorkflowExecute(this, 'Cancel');\"")
			.append(" th:text=\"").append(getWorkflowEventMessage("__jfc_common.workflow.Cancel")).append("\">").append("</button>").append(CR);
		}
		sb.append("      </td>").append(CR);
		sb.append("    </tr>").append(CR);
		sb.append("  </table>").append(CR);
		sb.append("</form>").append(CR);
		// Closes the jfcworkstate_lp block opened at the start of process.
		sb.append("</th:block>").append(CR);
		return sb.toString();
	}
	
	/**
	 * 申請状況用JavaScriptコード
	 */
	protected String gWorkstateJavaScriptCode() {
		StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\">").append(CR);
		
		// Maps an event code to its localized label through Thymeleaf inlined [[#{...}]]
		// expressions, resolved when the page renders. An unlisted event returns undefined.
		sb.append("function getJfcWorkflowEventName(event) {").append(CR);
		sb.append("  if (event == \"Application\") {").append(CR);
		sb.append("    return \"[[").append(getWorkflowEventMessage("__jfc_common.workflow.Application")).append("]]\";").append(CR);
		sb.append("  } else if (event == \"Admit\") {").append(CR);
		sb.append("    return \"[[").append(getWorkflowEventMessage("__jfc_common.workflow.Admit")).append("]]\";").append(CR);
		sb.append("  } else if (event == \"Back\" || event == \"Rewind\") {").append(CR);
		sb.append("    return \"[[").append(getWorkflowEventMessage("__jfc_common.workflow.Back")).append("]]\";").append(CR);
		sb.append("  } else if (event == \"Reject\") {").append(CR);
		sb.append("    return \"[[").append(getWorkflowEventMessage("__jfc_common.workflow.Reject")).append("]]\";").append(CR);
		sb.append("  } else if (event == \"End\") {").append(CR);
		// End uses the common key here too, matching its button.
		sb.append("    return \"[[#{__jfc_common.workflow.End}]]\";").append(CR);
		sb.append("  } else if (event == \"Cancel\") {").append(CR);
		sb.append("    return \"[[").append(getWorkflowEventMessage("__jfc_common.workflow.Cancel")).append("]]\";").append(CR);
		sb.append("  }").append(CR);
		sb.append("}").append(CR);
		
		// After the user confirms, the function disables the buttons and sets window.clickedMenu.
		// It then renames SENDACTION to action_Send, writes the event into the hidden event field
		// and submits. valueNode is the button widget's underlying node, which leads to the form.
		sb.append("function jfcWorkflowExecute(thisobj, event) {").append(CR);
		sb.append("  showConfirmDialog(getJfcWorkflowEventName(event)+\"[[#{__jfc_common.link.button.Execute.confirm}]]\", function() {").append(CR);
		sb.append("    buttonOff();").append(CR);
		sb.append("    window.clickedMenu = true;").append(CR);
		sb.append("    thisobj.valueNode.form.SENDACTION.name='action_Send';").append(CR);
		sb.append("    thisobj.valueNode.form.").append(convertHtmlIdString("jfcworkstate_p/event")).append(".value=event;").append(CR);
		sb.append("    thisobj.valueNode.form.submit();").append(CR);
		sb.append("  });").append(CR);
		sb.append("}").append(CR);

		// DoSubmitList is a page-global registry of hook functions added through addDoSubmit.
		// doSubmit runs every hook and returns false, cancelling the submit, if any hook throws.
		sb.append("DoSubmitList = new Array();").append(CR);
		sb.append("function addDoSubmit(fnc) {").append(CR);
		sb.append("  DoSubmitList.push(fnc);").append(CR);
		sb.append("}").append(CR);
		sb.append("function fireDoSubmit() {").append(CR);
		// for...in walks the array indexes, so hooks run in registration order.
		sb.append("  for (i in DoSubmitList) {").append(CR);
		sb.append("    (DoSubmitList[i])();").append(CR);
		sb.append("  }").append(CR);
		sb.append("} ").append(CR);
		sb.append("function doSubmit(f) {").append(CR);
		sb.append("  try {").append(CR);
		sb.append("    fireDoSubmit();").append(CR);
		sb.append("  } catch (e) {").append(CR);
		sb.append("    return false;").append(CR);
		sb.append("  }").append(CR);
		sb.append("  return true;").append(CR);
		sb.append("}").append(CR);
		sb.append("</script>").append(CR);
		return sb.toString();
	}
	
	protected void setWorkflowButtonResourceKey(String modelid) {
		// A fresh map is created on each call, so labels from a previous process run do not carry
		// over. Only five keys are registered, and End is not among them.
		this.workflowButtonResourceKeyMap = new HashMap<>();
		putValueInResourceKeyMap("__jfc_common.workflow.Admit", displayworkstate.getBtnAdmitLabel(), modelid);
		putValueInResourceKeyMap("__jfc_common.workflow.Application", displayworkstate.getBtnApplicationLabel(), modelid);
		putValueInResourceKeyMap("__jfc_common.workflow.Back", displayworkstate.getBtnBackLabel(), modelid);
		putValueInResourceKeyMap("__jfc_common.workflow.Cancel", displayworkstate.getBtnCancelLabel(), modelid);
		putValueInResourceKeyMap("__jfc_common.workflow.Reject", displayworkstate.getBtnRejectLabel(), modelid);
	}

	protected void putValueInResourceKeyMap(String commonResourceKey, String value, String modelid) {
		String resourceKey;
		// A blank label keeps the common message key. Otherwise a model-specific key is built from
		// modelid, the part after "__jfc_common." (for example "workflow.Admit") and the label,
		// and that key is registered with its label text.
		if (StringUtils.isBlank(value)) {
			// 空欄時は共通メッセージキー
			resourceKey = commonResourceKey;
		} else {
			// パネル内プロパティのメッセージキーを追加する
			resourceKey = JFCAppResourceGenerator.createModelResourceKey(modelid, StringUtils.substringAfter(commonResourceKey, "__jfc_common."), value);
			JFCAppResourceGenerator.put(resourceKey, value);
		}
		workflowButtonResourceKeyMap.put(commonResourceKey, resourceKey);
	}

	protected String getWorkflowEventMessage(String key) {
		StringBuilder sb = new StringBuilder();
		// Wraps the mapped key as a Thymeleaf message expression. A key absent from the map yields
		// #{null}, so callers pass only the five registered keys.
		sb.append("#{").append(workflowButtonResourceKeyMap.get(key)).append("}");
		return sb.toString();
	}
	
	protected String getBtnIconClass(String iconClass) {
		// A blank icon class adds no attribute. Otherwise the result starts with a space so it can
		// be appended straight after the preceding attribute.
		if (StringUtils.isBlank(iconClass)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" faIconClass=\"").append(iconClass).append("\"");
		return sb.toString();
	}
}
