/*
 * Emits Java source that, when the model bean is non-null, asks the workflow services about the
 * current record and stores the answers as request attributes (jfcworkstate_lp, creator, reject,
 * application node, admit user, current node, end button, cancelable, deletable). Settings come
 * from the first Displayworkstate found in a panel named "body" across the action's presentations.
 * The workflow name is the main model's id when that main model has workflow enabled, otherwise
 * the model's own id. Models with a non-blank genmodelidref get no code at all.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields, so process keeps no state between calls.
 */
public class StrutsGeneratorParts_workflow implements ISourceVariable {

    public String process(Project project, Model model, Action action, String basetab) {

		if (StringUtils.isNotBlank(model.getGenmodelidref()))
			return "";

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		// pkey_name is the generated variable placed inside every JFCUtils.decodePrimaryKey(...)
		// call below; the key lookup takes composite keys into account.
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		// ワークフローの設定値を取得
		String workertype = null;
		boolean isBtnCancelHidden = false;
		Displayworkstate displayworkstate = null;
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		// The label lets the inner break leave all three loops at the first Displayworkstate, so
		// later presentations and panels are never consulted.
		l1: for (Presentation presentation : presentations) {
		  Layout layout = presentation.getLayout();
		  Panel[] panels = layout.getPanel();
		  // A layout without panels skips only the current presentation.
		  if (panels == null)
		    continue;
		  for (Panel panel : panels) {
			if ("body".equals(panel.getName())) {
			  IPanelChoice[] ipcs = panel.getContent();
			  for (IPanelChoice ipc : ipcs) {
			    if (ipc instanceof Displayworkstate) {
			      displayworkstate = (Displayworkstate)ipc;
			      workertype = displayworkstate.getWorkertype();
			      isBtnCancelHidden = displayworkstate.getBtnCancelHidden();
			      break l1;
			    }
			  }
			}
		  }
		}
		Model mainModel = AppSchemaUtil.getMainModel(model);
		String modelname;
		// Example: for model "detail" whose main model "order" has workflow enabled, the service
		// calls use "order"; if there is no main model or its workflow flag is false, they use
		// "detail".
		if (mainModel != null && mainModel.getWorkflow())
				modelname = mainModel.getId();
		else
				modelname =  model.getId();
		StringBuilder sb = new StringBuilder();
		sb.append(basetab).append("if (").append(model.getId()).append(" != null) {").append(CR);
		sb.append(basetab).append("    ").append("// workflow start").append(CR);
		sb.append(basetab).append("    ").append("JfcworkstateService jfcworkstateService = ").append(CR);
		sb.append(basetab).append("        ").append("(JfcworkstateService) p.appctx.getBean(\"JfcworkstateService\");").append(CR);
		// The display type attribute is set only when workertype is non-blank, and it is trimmed
		// before it is written into the string literal.
		if (StringUtils.isNotBlank(workertype)) {
            sb.append(basetab).append("    ").append("p.request.setAttribute(\"__jfc_control.workflow.displaytype\", \"").append(workertype.trim()).append("\");").append(CR);
		}
		sb.append(basetab).append("    ").append(project.getPackage()).append(".model.jfcworkstate_lp.JfcworkstateLp jfcworkstate_lp = ").append(CR);
		// Without a Displayworkstate, StringBuilder.append(null) writes the text null, so the
		// generated call passes the quoted string "null" as the order.
		sb.append(basetab).append("        ").append("jfcworkstateService.getJfcworkstateLp(\"").append(modelname).append("\"")
			.append(", JFCUtils.decodePrimaryKey(").append(pkey_name).append(")")
			.append(", \"").append(displayworkstate != null ? displayworkstate.getOrder() : null).append("\", p);").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkstate_lp\", jfcworkstate_lp);").append(CR).append(CR);
		sb.append(basetab).append("    ").append("// 作成者を取得する").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_createuser\", ").append(model.getId()).
				append(".getJfcWorkflowCreateUser());").append(CR).append(CR);
		sb.append(basetab).append("    ").append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isReject\",").append(CR);
			sb.append(basetab).append("        ").append("Boolean.valueOf(wman.isReject(\"").append(modelname).append("\"");
			    sb.append(", JFCUtils.decodePrimaryKey(").append(pkey_name).append("), p)));").append(CR);
		sb.append(basetab).append("    ").append("// 申請ノードフラグ(申請ノード[node1]の場合 true)").append(CR);
		sb.append(basetab).append("    ").append("boolean isApplicationNode = false;").append(CR);
		// currentNodeName is declared here because the later isAdmitUser, isEndButtonEnable and
		// isCancelable calls in the generated code use it.
		sb.append(basetab).append("    ").append("String currentNodeName = ").append(model.getId()).append(".getJfcWorkflowCurrentNode();").append(CR);
		sb.append(basetab).append("    ").append("if (WorkFlowManager.APPLICATION_NODE_NAME.equals(currentNodeName)) {").append(CR);
		sb.append(basetab).append("        ").append("isApplicationNode = true;").append(CR);
		sb.append(basetab).append("    ").append("}").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isApplicationNode\", Boolean.valueOf(isApplicationNode));").append(CR);
		sb.append(basetab).append("    ").append("// 承認ユーザフラグ(承認対象のユーザの場合 true)").append(CR);
		sb.append(basetab).append("    ").append("boolean isAdmitUser = wman.isAdmitUser(\"").append(modelname).append("\", JFCUtils.decodePrimaryKey(").append(pkey_name).append("), ")
			.append(model.getId()).append(".getJfcWorkflowAdmitUser(), currentNodeName, p);").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isAdmituser\", Boolean.valueOf(isAdmitUser));").append(CR);		
		sb.append(basetab).append("    ").append("// 処理待ちのノード名").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_currentnode\", currentNodeName);").append(CR);
		sb.append(basetab).append("    ").append("// フロー途中での決裁ボタン表示条件").append(CR);
		sb.append(basetab).append("    ").append("JfcworkflowSettingService jfcworkflowSettingService = ").append(CR);
		sb.append(basetab).append("        ").append("(JfcworkflowSettingService)p.appctx.getBean(\"JfcworkflowSettingService\");").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isEndButton\",").append(CR);
			sb.append(basetab).append("        ").append("jfcworkflowSettingService.isEndButtonEnable(\"").append(modelname).append("\", JFCUtils.decodePrimaryKey(")
				.append(pkey_name).append("), currentNodeName, p));").append(CR);
		sb.append(basetab).append("    ").append("// キャンセル可能(ログオンユーザが申請者で申請直後のノード(階層IDが2)の場合、true になる)").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isCancelable\",");
		// A hidden cancel button makes the attribute a constant Boolean.FALSE, and
		// wman.isCancelable is then not called. Otherwise the value moves to a new line as a call
		// to isCancelable.
		if (isBtnCancelHidden) {
			sb.append(" Boolean.FALSE);");
		}
		else {
			sb.append(CR);
			sb.append(basetab).append("        ").append("Boolean.valueOf(wman.isCancelable(\"").append(modelname).append("\", JFCUtils.decodePrimaryKey(").append(pkey_name).append("), ")
				.append("currentNodeName, p)));");
		}
		// The leading CR ends the cancelable line left open by either branch above.
		sb.append(CR).append(basetab).append("    ").append("// 削除可能(ログオンユーザが作成者で申請可能、ログオンユーザがシステム管理者の場合、true になる)").append(CR);
		sb.append(basetab).append("    ").append("p.request.setAttribute(\"jfcworkflow_isDeletable\",").append(CR);
			sb.append(basetab).append("        ").append("Boolean.valueOf(wman.isDeletable(\"").append(modelname).append("\", JFCUtils.decodePrimaryKey(")
				.append(pkey_name).append("), p)));").append(CR);
		sb.append(basetab).append("    ").append("// workflow end").append(CR);
		sb.append(basetab).append("}").append(CR);

	    return sb.toString();
	}

}
