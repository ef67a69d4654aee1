/*
 * Builds the JSP markup for a display-model panel and returns it as a string. When no idref is
 * supplied, the panel derives one and may open its own request form. It then writes an optional
 * move-button block and the link buttons, either as table rows or inside a wizard form. On a show
 * action with a workflow store model it also emits workflow JSTL variables. After that come the
 * imported list page, page-index and page-size controls, and the form close. The shared controller
 * jfcon is told through outputForm and closeForm when the form opens and closes, and
 * isFormEndQuickly decides whether the close follows the links or comes last.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Only process is overridden here; the rest of the generation behaviour comes from the
 * display-model panel base class.
 */
public class FeaturePhoneJspPanelContent_displaymodel extends
		JspPanelContent_displaymodel {

	protected Logger logger = 
		Logger.getLogger(FeaturePhoneJspPanelContent_displaymodel.class.getName());

	private static final String LoopTagStatusClassname = 
		"javax.servlet.jsp.jstl.core.LoopTagStatus";

	public FeaturePhoneJspPanelContent_displaymodel(IPanelChoice ipc,
			JspGenerator jspgen, StringBuilder pcontent) {
		super(ipc, jspgen, pcontent);
	}

	public FeaturePhoneJspPanelContent_displaymodel(IPanelChoice ipc,
			JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent) {
		super(ipc, jspgen, jfcon, pcontent);
	}

	public FeaturePhoneJspPanelContent_displaymodel(IPanelChoice ipc,
			String idref, JspGenerator jspgen, JspFormController jfcon,
			StringBuilder pcontent) {
		// The cast throws ClassCastException if ipc is not a Displaymodel. Passing a non-null
		// idref means process uses it as given and never opens a request form of its own.
		super(ipc, idref, jspgen, jfcon, pcontent);
		this.displaymodel = (Displaymodel) ipc;
		this.idref = idref;
	}

	@Override
	public String process(String basetab) {

		StringBuilder sb = new StringBuilder();

		sb.append(jspgen.gComment("FeaturePhoneJspPanelContent_displaymodel::process"));

		// Set when any addLinkElement call returns true. It moves the request form end from the
		// bottom of the panel to just after the link area.
		boolean isFormEndQuickly = false;
		boolean outputRequestFormBeginFlag = false;
		// Only a panel that derived its own idref may open and close a request form; a supplied
		// idref leaves outputRequestFormBeginFlag false.
		if (this.idref == null) {
			// 表示参照するテーブルが存在しない=担当アクション以外
			this.idref = createIdref(this.displaymodel);
			outputRequestFormBeginFlag = true;
		}
		// This must run after idref is resolved, since the use-bean tag is keyed on it.
		setUseBeanTagIntoPcontent(this.idref);

		String usefilename = this.displaymodel.getUsefile();

		boolean isWagby = false;
		isWagby = SourceGenerator.isWagby(jspgen.getProject());
		// For example, usefile "list" becomes "list.jsp" when isWagby is true and "list.xsl"
		// otherwise. A name already ending in .jsp or .xsl is left unchanged.
		String suffix = isWagby ? ".jsp" : ".xsl";
		if (usefilename != null && (!usefilename.endsWith(".jsp") && !usefilename.endsWith(".xsl"))) {
			usefilename = usefilename + suffix;
		}
		String outputfilename = SourceGenerator.getOutputFilename(jspgen
				.getJspPrefix(), this.idref, this.displaymodel, jspgen
				.getProject());


		////////////////////////////////
		// リンク処理
		String actionid = null;
		// This is null when the generator has no action; the "show".equals comparisons below then
		// fail without throwing.
		String actiontype = jspgen.getAction() != null ? jspgen.getAction().getType() : null;

		String dtype = displaymodel.getType();
		IDisplaymodelChoice[] idc = this.displaymodel.getContent();

		String formOpenContent = null;

		// The form opens unless all three hold: the dtype is showList, the action type is show,
		// and the generator is a JspGenerator_show. It also needs the derived idref and permission
		// from jfcon. For example, showList under a show action in JspGenerator_show opens no form
		// here.
		if ((! "showList".equals(dtype) || 
			! "show".equals(actiontype) || !(jspgen instanceof JspGenerator_show))
				&& outputRequestFormBeginFlag &&  jfcon.canOutputForm()) {
			actionid = createActionId(jspgen.getAction(),
					idref);

			// With nooutput set, the form gets a top margin and a suffixed name, so actionid "a1"
			// yields the form name "a1_bottom".
			String style = displaymodel.getNooutput() ? "margin-top:20px;" : null;
			String formname = actionid + (style != null ? "_bottom" : "");
			formOpenContent = jspgen.gRequestFormBegin(
					formname, null,
					jspgen.getJavaScriptOnFormSubmit(),
					style, basetab);
			sb.append(formOpenContent);

			// Marks the form as open in the shared controller; a matching closeForm call comes
			// either after the links or at the end.
			jfcon.outputForm();
		}

		// Only the first Movebutton in the content is used. Its presence wraps the whole output in
		// a div that is closed just before returning.
		Movebutton movebutton = null;
		if (idc != null) {
			for (int i=0; i<idc.length; i++) {
				if (idc[i] instanceof Movebutton) {
					movebutton = (Movebutton)idc[i];
					break;
				}
			}
		}

		if (movebutton != null) {
			sb.append("<div class=\"action_table\">");
			sb.append(gMoveButton(basetab, movebutton, outputfilename));
		}

		sb.append(gDisplaytext_beforeLink(basetab, this.displaymodel));


		// Elements appear in content order. Each Linkgroup adds one element, its own List<Link>,
		// while each standalone Link is flattened into individual Link elements. Only what
		// addLinkElement puts into the per-call list gets rendered.
		List<Object> list = new ArrayList<Object>();
		Link link = null;

		idc = this.displaymodel.getContent();

		if (idc != null) {

			for (int i=0; i<idc.length; i++) {

				if (idc[i] instanceof Linkgroup) {

					Linkgroup linkgroup = (Linkgroup)idc[i];
					Link[] links = linkgroup.getLink();
					List<Link> list0 = new ArrayList<Link>();
					for (int j=0; j<links.length; j++) {
						link = links[j];
						boolean _isFormEndQuickly = addLinkElement(link,
								actiontype, dtype,
								list0);
						if (_isFormEndQuickly) {
							isFormEndQuickly = true;
						}
					}
					// The group's list is added even when it is empty; empty groups are skipped
					// during rendering.
					list.add(list0);

				} else if (idc[i] instanceof Link) {

					link = (Link)idc[i];
					List<Link> list0 = new ArrayList<Link>();
					boolean _isFormEndQuickly = addLinkElement(link,
							actiontype, dtype,
							list0);
					list.addAll(list0);
					if (_isFormEndQuickly) {
						isFormEndQuickly = true;
					}
				}
			}
		}


		Project project = jspgen.getProject();
		// The store model behind idref decides whether workflow variables are emitted.
		Model _model = AppSchemaUtil.getModel(project, this.idref);
		Model _smodel = AppSchemaUtil.getStoreModel(_model);

		if (list.size() > 0) {
			JspComponent_link jc = null;

			// This sets page variables for the current user, the creator, the workflow event
			// constants, and the reject, admit-user and application-node flags for the link
			// components.
			if (_smodel != null && _smodel.getWorkflow()
					&& "show".equals(jspgen.getActionType())) {

				sb.append("<c:set var=\"__logonuser\" value=\"${__jfc_user.username}\"/>").append(CR);
				sb.append("<c:set var=\"__createuser\" value=\"${jfcworkflow_createuser}\"/>").append(CR);
				sb.append("<c:set var=\"__Start\" value=\"<%= WorkEvent.Start %>\"/>").append(CR);
				sb.append("<c:set var=\"__Application\" value=\"<%= WorkEvent.Application %>\"/>").append(CR);
				sb.append("<c:set var=\"__Admit\" value=\"<%= WorkEvent.Admit %>\"/>").append(CR);
				sb.append("<c:set var=\"__Back\" value=\"<%= WorkEvent.Back %>\"/>").append(CR);
				sb.append("<c:set var=\"__Rewind\" value=\"<%= WorkEvent.Rewind %>\"/>").append(CR);
				sb.append("<c:set var=\"__Reject\" value=\"<%= WorkEvent.Reject %>\"/>").append(CR);
				sb.append("<c:set var=\"__Suspend\" value=\"<%= WorkEvent.Suspend %>\"/>").append(CR);
				sb.append("<c:set var=\"__End\" value=\"<%= WorkEvent.End %>\"/>").append(CR);
				sb.append("<c:set var=\"isReject\" value=\"${jfcworkflow_isReject}\"/>").append(CR);

				// remandEvent becomes Rewind when the flow goes back to the applicant and Back
				// otherwise.
				sb.append("<c:choose>");
				sb.append("  <c:when test=\"${jfcworkflow_isBackToApplicant}\">");
				sb.append("    <%-- ").append(
						rman.getValue("jsp.javascript.comment.workflow.Rewind"))
						.append(" --%>").append(CR);
				// 申請者まで差し戻し
				sb.append("    <c:set var=\"remandEvent\" value=\"<%= WorkEvent.Rewind %>\" />");
				sb.append("  </c:when>");
				sb.append("  <c:otherwise>");
				sb.append("    <%-- ").append(
						rman.getValue("jsp.javascript.comment.workflow.Back"))
						.append(" --%>").append(CR);
				// 一つ前に差し戻し
				sb.append("    <c:set var=\"remandEvent\" value=\"<%= WorkEvent.Back %>\" />");
				sb.append("  </c:otherwise>");
				sb.append("</c:choose>");

				sb
					.append("<%--<!-- createuser:[<c:out value=\"${__createuser}\" />] -->--%>")
					.append(CR);
				
				sb.append("<c:set var=\"isAdmituser\" value=\"${jfcworkflow_isAdmituser}\" />").append(CR);
				sb.append("<%--<c:out value=\"${isAdmituser}\" />--%>").append(CR);
				sb.append("<c:set var=\"isApplicationNode\" value=\"${jfcworkflow_isApplicationNode}\" />").append(CR);
				sb.append("<%--<c:out value=\"${isApplicationNode}\" />--%>").append(CR);
				
			}


			boolean isWizardLinkTop = false;
			boolean isWizardLinkBottom = false;
			boolean hasWizPrevOrWizNext = false;
			boolean hasExceptWizPrevOrWizNext = false;
			boolean hasWizChange = false;

			// Only standalone Link elements are classified; links inside groups do not affect
			// wizard mode.
			if ("show".equals(jspgen.getAction().getType())) {
				for (Object o : list) {
					if (o instanceof Link) {
						Link _link = (Link) o;
						if ("WizPrev".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if ("WizNext".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if (_link.getAction().startsWith(
										"WizChange:")) {
							hasWizChange = true;
						} else {
							hasExceptWizPrevOrWizNext = true;
						}
					}
				}

				// Top mode applies when the standalone links are only WizPrev/WizNext, or when any
				// WizChange link exists. For example, WizPrev plus save gives neither mode, while
				// WizNext plus a WizChange link gives top mode. Bottom mode also requires nooutput
				// and always implies top mode.
				if ( (hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext)
						|| hasWizChange) {
					isWizardLinkTop = true;
				}
				if (hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext
						&& this.displaymodel.getNooutput()) {
					isWizardLinkBottom = true;
				}
			}


			sb.append(basetab + "  ");
			// Because bottom mode implies top mode, this opening choice matches the closing choice
			// made on isWizardLinkTop alone.
			if (!isWizardLinkTop && !isWizardLinkBottom) {
				sb.append("<table class=\"action_table\">");
			} else {
				// The wizard form posts to the presentation filename plus ".do", so "foo" becomes
				// "foo.do". It carries the hidden SENDACTION, sessionId, wizard page attributes
				// and primary key fields.
				actionid = createActionId(jspgen.getAction(), idref);
				sb.append(basetab);
				sb.append("<form name=\"");
				sb.append(actionid);
				sb.append("\"");
				sb.append(
						" class=\"wizardForm\" ");
				sb.append(CR);
				sb.append(basetab + "  ");
				sb.append("action=\"");
				sb.append(jspgen.getPresentation().getFilename());
				sb.append(".do");
				sb.append("\" method=\"post\" ");
				sb.append("onSubmit=\"buttonOff(); return true;\"");
				sb.append(" novalidate>");
				sb.append(CR);
				sb.append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
				sb.append(CR);
				sb.append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\"sessionId\" ");
				sb.append("value=\"<jfc:MD5Hash/>\"/>");
				sb.append(CR);

				jspgen.gWizardHiddenPageAttribute(basetab, sb);
				addPrimaryKey(project, basetab + "  ", sb);


				sb.append("<div class=\"action_table\">");
			}
			sb.append(CR);

			// isTrFlag tracks a row and cell left open so that consecutive standalone links share
			// one cell. A group closes it before writing its own row.
			boolean isTrFlag = false;
			for (int i=0; i<list.size(); i++) {
				Object o = list.get(i);

				if (o instanceof Link) {

					Link _link = (Link)o;

					jc = new JspComponent_link(_link, this.idref,
							actionid, outputRequestFormBeginFlag, jspgen);

					// In wizard top mode, links are written straight into the wizard div with no
					// row, cell or button div.
					if (!isTrFlag && !isWizardLinkTop) {

						sb.append(basetab + "    ");
						sb.append("<tr>");
						sb.append(CR);
						sb.append(basetab + "      ");
						sb.append("<td class=\"action_field\">");
						sb.append(CR);

						isTrFlag = true;
					}

					if (!isWizardLinkTop) {
						sb.append(basetab + "      ");
						sb.append("<div class=\"action_button\">");
						sb.append(CR);
					}

					// With a move button, a link that checkResultSize accepts is shown only for a
					// non-empty result. With ignoreSize the test is >= 0, so an empty result still
					// shows it.
					if (movebutton != null && checkResultSize(_link)) {
						sb.append(basetab + "        ");
						if (_link.getIgnoreSize()) {
							sb
							.append("<c:if test=\"${__jfc_result.size >= 0}\">");
						} else {
							sb
							.append("<c:if test=\"${__jfc_result.size > 0}\">");
						}
						sb.append(CR);
					}

					boolean isForm4Show = false;
					String ntab = "        ";
					// Outside bottom mode, each WizPrev/WizNext link on a show action gets its own
					// form, named with actionid plus "_prev" or "_next", for example "a1_next".
					// ntab is cleared so the link is indented by basetab alone.
					if ("show".equals(jspgen.getAction().getType())
							&& ("WizPrev".equals(_link.getAction()) || "WizNext"
									.equals(_link.getAction()))
							&& !isWizardLinkBottom) {

						actionid = createActionId(jspgen
								.getAction(), this.idref);
						sb.append(basetab + "      ");
						sb.append("<form name=\"");
						sb.append(actionid);
						if ("WizPrev".equals(_link.getAction())) {
							sb.append("_prev");
						} else {
							sb.append("_next");
						}
						sb.append("\"");
						sb.append(CR);
						sb.append(basetab + "        ");
						sb.append("action=\"");
						sb.append(jspgen.getPresentation().getFilename());
						sb.append(".do");
						sb.append("\" method=\"post\" ");
						sb.append("onSubmit=\"buttonOff(); return true;\"");
						sb.append(" novalidate>");
						sb.append(CR);
						sb.append(basetab + "        ");
						sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
						sb.append(CR);
						sb.append(basetab + "        ");
						sb.append("<input type=\"hidden\" name=\"sessionId\" ");
						sb.append("value=\"<jfc:MD5Hash/>\"/>");
						sb.append(CR);

						jspgen.gWizardHiddenPageAttribute(basetab
								+ "        ", sb);
						addPrimaryKey(project, basetab
								+ "        ", sb);

						isForm4Show = true;
						ntab = "";
					}

					// The position must be set before process, which renders the link markup.
					jc.setLinkPosition(this.displaymodel);
					sb.append(jc.process(basetab + ntab));

					if (isForm4Show) {
						sb.append(basetab + "      ");
						sb.append("</form>");
						sb.append(CR);
					}

					if (movebutton != null && checkResultSize(_link)) {
						sb.append(basetab + "        ");
						sb.append("</c:if>");
						sb.append(CR);
					}

					if (!isWizardLinkTop) {
						sb.append(basetab + "      ");
						sb.append("</div>");
						sb.append(CR);
					}

				} else if (isLinkList(o)) {

					List<Link> _list = getLinkList(o);

					if (_list.size() != 0) {

						// Any cell left open by preceding standalone links is closed first, so the
						// group starts a fresh row.
						if (isTrFlag) {
							sb.append(basetab + "    ");
							sb.append("</td>");
							sb.append("</tr>");
							sb.append(CR);
						}

						sb.append(basetab + "    ");
						sb.append("<tr>");
						sb.append(CR);
						// Each link in a group gets its own cell in the same row, with the same
						// result-size guard as standalone links.
						for (int j=0; j<_list.size(); j++) {
							Link _link = _list.get(j);
							jc = new JspComponent_link(_link, this.idref,
									actionid, outputRequestFormBeginFlag, jspgen);

							sb.append(basetab + "      ");
							sb.append("<td class=\"action_field\">");
							sb.append(CR);

							if (movebutton != null && checkResultSize(_link)) {
								sb.append(basetab + "        ");
								if (_link.getIgnoreSize()) {
									sb
									.append("<c:if test=\"${__jfc_result.size >= 0}\">");
								} else {
									sb
									.append("<c:if test=\"${__jfc_result.size > 0}\">");
								}
								sb.append(CR);
							}
							jc.setLinkPosition(this.displaymodel);
							sb.append(jc.process(basetab + "        "));
							if (movebutton != null && checkResultSize(_link)) {
								sb.append(basetab + "        ");
								sb.append("</c:if>");
								sb.append(CR);
							}
							sb.append(basetab + "      ");
							sb.append("</td>");
							sb.append(CR);
						}
						sb.append(basetab + "    ");
						sb.append("</tr>");
						sb.append(CR);

						// The group's row is complete, so the next standalone link opens a new
						// row.
						isTrFlag = false;
					}
				}
			}
			// This closes the row left open when the list ends with standalone links.
			if (isTrFlag) {
				sb.append(basetab + "    ");
				sb.append("</td>");
				sb.append("</tr>");
				sb.append(CR);
			}

			sb.append(basetab + "  ");
			if (!isWizardLinkTop) {
				sb.append("</table>");
			} else {
				sb.append("</div>");
				sb.append(CR);
				sb.append("</form>");
			}
			sb.append(CR);
		}

		sb.append(gDisplaytext_afterLink(basetab, this.displaymodel));

		// Indentation for the import and paging output; it drops to none once the form has been
		// closed early.
		String mtab = "  ";

		// This is the early close: the form was opened here, a link asked for it, and jfcon is not
		// in single-form mode. The import and paging controls then fall outside the form.
		if (outputRequestFormBeginFlag && isFormEndQuickly
				&& !jfcon.isSingleForm()) {
			sb.append(jspgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
			mtab = "";
		}

		// The file path is stored in the session only for show, insert, update and showList
		// actions.
		if ("show".equals(jspgen.getActionType())
			|| "insert".equals(jspgen.getActionType())
			|| "update".equals(jspgen.getActionType())
			|| "showList".equals(jspgen.getActionType())) {
			sb.append(gSetFilePathToSession(this.idref));
		}

		if (idc != null) {
			for (int i=0; i<idc.length; i++) {
				// Only the first Displayflowselector is rendered, using a new panel content that
				// shares pcontent.
				if (idc[i] instanceof Displayflowselector) {
					Displayflowselector df = (Displayflowselector)idc[i];
					JspPanelContent jpc = new JspPanelContent_displayflowselector(df, jspgen, pcontent);
					sb.append(jpc.process(basetab));
					break;
				}
			}
		}

		// The first Displaytotalratio, or null when there is none, is passed to gImportJsp.
		Displaytotalratio dtr = null;
		if (idc != null) {
			for (int i=0; i<idc.length; i++) {
				if (idc[i] instanceof Displaytotalratio) {
					dtr = (Displaytotalratio)idc[i];
					break;
				}
			}
		}

		// ImportJsp
		if (!this.displaymodel.getNooutput()) {
			// The custom usefile is imported only when there is no move button and the name is
			// non-empty; otherwise the generated output file is imported. The import is skipped
			// entirely when nooutput is set.
			if (movebutton == null) {
				if (usefilename != null && usefilename.length() > 0) {
					sb.append(gImportJsp(this.idref, usefilename,
							basetab + mtab, dtr));
				} else {
					sb.append(gImportJsp(this.idref, outputfilename,
							basetab + mtab, dtr));
				}
			} else {
				sb.append(gImportJsp(this.idref, outputfilename,
						basetab + mtab, dtr));
			}
		}


		// Paging controls are emitted in content order. A Panel contributes each of its
		// Displaypagesize children wrapped in the panel markup, and a Panel with null or empty
		// content is skipped.
		if (idc != null) {
			for (int i=0; i<idc.length; i++) {
				if (idc[i] instanceof Displaypageindex) {
					String cnt = createDisplaypageindex(
							(Displaypageindex)idc[i], this.displaymodel,
							basetab + mtab);
					sb.append(cnt);
				} else if (idc[i] instanceof Displaypagesize) {
					String cnt = createDisplaypagesize(
							(Displaypagesize)idc[i], this.displaymodel,
							basetab + mtab);
					sb.append(cnt);
				} else if (idc[i] instanceof Panel) {
					Panel panel = (Panel)idc[i];
					IPanelChoice[] ipcs = panel.getContent();
					if (ipcs == null || ipcs.length == 0) {
						continue;
					}
					for (IPanelChoice ipc : ipcs) {
						if (ipc instanceof Displaypagesize) {
							Displaypagesize displaypagesize = (Displaypagesize)ipc;
							String cnt = createDisplaypagesize(
									displaypagesize, this.displaymodel,
									basetab + mtab);
							String pcnt = JspPanelManager.createPanel(
									panel, cnt, basetab + mtab);
							sb.append(pcnt);
						}
					}
				}
			}
		}

		// This is the late close. It excludes the early close through isFormEndQuickly, so the
		// form ends at most once per call.
		if (outputRequestFormBeginFlag && !isFormEndQuickly
				&& !jfcon.isSingleForm()) {
			sb.append(jspgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
		}

		// This closes the action_table div opened for the move button.
		if (movebutton != null) {
			sb.append("</div>");
		}

		return sb.toString();
	}
}
