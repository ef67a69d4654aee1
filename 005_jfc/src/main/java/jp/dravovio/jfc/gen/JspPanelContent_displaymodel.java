/*
 * Builds the JSP fragment for one displaymodel element of a panel and returns it as a string.
 * process writes its parts in a fixed order: an optional request form opening, paging (move)
 * buttons, text placed before the links, the button and link area, text placed after the links,
 * the body import (per wizard page, a grid placeholder, or a single file), page index and page
 * size widgets, and finally the form end. Links are first gathered by addLinkElement into a mixed
 * list of single Link objects and List<Link> groups, which the rendering loop tells apart with
 * isLinkList. Form opening and closing are kept in step with the shared JspFormController through
 * outputForm, canOutputForm, closeForm and isSingleForm. The idref field is filled by createIdref
 * on the first process call when the constructor got null, so only that first call can open its
 * own form.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

public class JspPanelContent_displaymodel extends JspPanelContentBase {
	/**
	 * Used only by gAddLink, to report a link that has no forward or has a type other than button
	 * or anchor.
	 */
	protected Logger logger = Logger
			.getLogger(JspPanelContent_displaymodel.class.getName());

	/**
	 * Appended to element ids when displaymodel.getNooutput() is true, e.g. btnNext becomes
	 * btnNextBOTTOM and a link button id btnX becomes btnXBOTTOM.
	 */
	public static final String SUFFIX_BOTTOM = "BOTTOM";

	/**
	 * The panel choice given to the constructor, cast to Displaymodel; every step of process reads
	 * its content and flags.
	 */
	protected Displaymodel displaymodel;
	/**
	 * Model id used for the useBean tag, the action id, the model lookups and each link component;
	 * null until process derives it when no idref was given.
	 */
	protected String idref;

	/**
	 * Passes null for both idref and the form controller, so process derives idref itself.
	 */
	public JspPanelContent_displaymodel(IPanelChoice ipc, JspGenerator jspgen,
			StringBuilder pcontent) {
		this(ipc, null, jspgen, null, pcontent);
	}

	public JspPanelContent_displaymodel(IPanelChoice ipc, JspGenerator jspgen,
			JspFormController jfcon, StringBuilder pcontent) {
		this(ipc, null, jspgen, jfcon, pcontent);
	}

	/**
	 * ipc must be a Displaymodel, because the cast throws ClassCastException for any other panel
	 * choice.
	 */
	public JspPanelContent_displaymodel(IPanelChoice ipc, String idref,
			JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent) {
		super(jspgen, jfcon, pcontent);
		displaymodel = (Displaymodel) ipc;
		this.idref = idref;
	}

	/**
	 * basetab is the indentation prefix put before most emitted lines; the returned string holds
	 * the fragment in emission order.
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displaymodel::process"));

		// Becomes true when any collected button link has a forward (see addLinkElement); the form
		// is then closed right after the link area instead of at the end.
		boolean isFormEndQuickly = false;

		// Only a content object that derives its own idref may open a request form; after the
		// assignment below a second process call on the same object sees a non-null idref and
		// opens none.
		boolean outputRequestFormBeginFlag = false;
		if (idref == null) {
			idref = createIdref(displaymodel);
			outputRequestFormBeginFlag = true;
		}
		setUseBeanTagIntoPcontent(idref);

		String usefilename = displaymodel.getUsefile();
		boolean isWagby = SourceGenerator.isWagby(jspgen.getProject());
		String suffix = isWagby ? ".jsp" : ".xsl";

		// A usefile name without extension gets the one chosen above, e.g. "detail" becomes
		// "detail.jsp" or "detail.xsl"; a name already ending in either is kept.
		if (usefilename != null && !usefilename.endsWith(".jsp")
				&& !usefilename.endsWith(".xsl")) {
			usefilename = usefilename + suffix;
		}
		String prefix = jspgen.getJspPrefix();
		// A confirm screen is an action with the confirm flag whose presentation filename starts
		// with confirmInsert or confirmUpdate; the prefix is then switched to "show", so the body
		// import points at the show screen's file.
		boolean isConfirmScreen = false;
		if (jspgen != null && jspgen.getAction() != null
				&& jspgen.getAction().getConfirm()) {
			String _filename = jspgen.getPresentation() != null ? jspgen.getPresentation().getFilename() : null;
			if (StringUtils.isNotBlank(_filename)
					&& (_filename.startsWith("confirmInsert") || _filename.startsWith("confirmUpdate"))) {
				prefix = "show";
				isConfirmScreen = true;
			}
		}
		String outputfilename = SourceGenerator
				.getOutputFilename(prefix, idref, displaymodel,
						jspgen.getProject());

		// Filled only for confirm screens and single-page wizards: the key is the wizard page
		// number and the value is the set of body file names of that page; the TreeMap keeps pages
		// ascending and the TreeSet sorts file names and drops duplicates.
		Map<Integer, Set<String>> outputfilenames4Wizard = null;
		if (isConfirmScreen || displaymodel.getSinglePageUsingWizard()) {
			// The wizard pages are found from the model's show action, through its forward
			// mappings of type "wizard".
			Action showAction = AppSchemaUtil
					.getActionByModelIdAndType(jspgen.project,
							jspgen.getAction().getIdref(), "show");
			Presentation[] presentations = AppSchemaUtil.getPresentation(
					jspgen.project, showAction);
			Forward forward = AppSchemaUtil.getForward(showAction);
			if (forward != null) {
				outputfilenames4Wizard = new TreeMap<>();
				for (Mapping mapping : forward.getMapping()) {
					if ("wizard".equals(mapping.getType())) {
						Set<String> tset = new TreeSet<>();
						// The presentation filename to match is the mapping content followed by
						// its page number, e.g. content "abc" with page 2 gives "abc2".
						String presentation_id = mapping.getContent()
								+ mapping.getPagenumAsInteger();

						for (Presentation presentation : presentations) {
							if (presentation.getFilename().equals(
									presentation_id)) {
								Panel body = AppSchemaUtil
										.findBodyPanel(presentation);
								if (body != null) {
									Displaymodel[] displaymodels = AppSchemaUtil
											.findDisplaymodel(body);
									if (displaymodels != null) {
										// This loop variable shadows the displaymodel field, so
										// inside the loop it refers to the nested displaymodel of
										// the wizard page.
										for (Displaymodel displaymodel : displaymodels) {
											String _outputfilename = displaymodel
													.getOutputfilename();
											if (!StringUtils.isBlank(_outputfilename)) {
												// The name is split at its first underscore and the
												// part after it is passed through
												// SourceGenerator.capFirst; "show_x" splits into
												// "show" and "x", while a name with no underscore,
												// or one starting with it (ptr 0), is left whole
												// before ".jsp" is added.
												int ptr = _outputfilename
														.indexOf("_"); // 最初の_
												if (ptr > 0) {
													String beforepart = _outputfilename
															.substring(0, ptr);
													String afterpart = _outputfilename
															.substring(ptr + 1);
													_outputfilename = beforepart
															+ SourceGenerator
																	.capFirst(afterpart);
												}

												_outputfilename = _outputfilename
														+ ".jsp";
												tset.add(_outputfilename);
											}
										}
									}
								}
							}
						}

						// A page with no matching presentation still gets an empty set, so it
						// still counts for the last page number and for the separators drawn
						// between pages.
						outputfilenames4Wizard.put(mapping.getPagenumAsInteger(),
								tset);
					}
				}
			}
		}

		String actionid = null;
		String actiontype = (jspgen.getAction() != null) ? jspgen.getAction()
				.getType() : null;
		String dtype = displaymodel.getType();
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		String formOpenContent = null;

		// get Movebutton
		Movebutton movebutton = null;
		// Only the first Movebutton in the content is used; any later one is ignored.
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Movebutton) {
					movebutton = (Movebutton) idc[i];
					break;
				}
			}
		}

		// Grid show lists in a show action open their form here, with the forward of the first
		// link whose action is "Show" and whose type is "button" or "click"; both types are
		// handled the same, so content order decides.
		if ("show".equals(actiontype)
				&& ("grid".equals(displaymodel.getShowListDisplayType())
						&& jspgen instanceof JspGenerator_show)) {
			String _forward = null;
			if (idc != null) {
				for (int i = 0; i < idc.length; i++) {
					if (idc[i] instanceof Link) {
						Link link = (Link) idc[i];
						if ("button".equals(link.getType())
								&& "Show".equals(link.getAction())) {
							_forward = link.getForward();
							break;
						} else if ("click".equals(link.getType())
								&& "Show".equals(link.getAction())) {
							_forward = link.getForward();
							break;
						}
					}
				}
			}

			// With no such link no form is opened and actionid stays null for the link components.
			if (_forward != null) {
				// 通常入力画面と同じことをする
				((JspGenerator_show) jspgen).setRequestFormBegin(true);

				actionid = createActionId(jspgen.getAction(), idref);
				formOpenContent = jspgen.gRequestFormBegin(
						actionid, _forward,"buttonOff(); return true;", basetab);
				sb.append(formOpenContent);
				jfcon.outputForm();
			}
		} else if(outputRequestFormBeginFlag && jfcon.canOutputForm()) {
			actionid = createActionId(jspgen.getAction(), idref);

			// Rowfix "none" or "left", or a move button, opens the form; any other rowfix clears
			// the flag, which also suppresses every later form end in this call.
			if("none".equals(displaymodel.getRowfix())
					|| "left".equals(displaymodel.getRowfix())
					|| movebutton != null) {
				// A displaymodel with nooutput set gets a top margin and a form name with
				// "_bottom" added, e.g. action id "x" gives form "x_bottom".
				boolean conditionHeader = displaymodel.getNooutput();
				String style = null;
				if(conditionHeader) {
					style = "margin-top:20px;";
				}
				String formname = actionid + ((style != null) ? "_bottom" : "");

				formOpenContent = jspgen.gRequestFormBegin(formname, null, jspgen.getJavaScriptOnFormSubmit(), style, basetab);
				sb.append(formOpenContent);

				jfcon.outputForm();
			} else {
				outputRequestFormBeginFlag = false;
			}
		}

		if (movebutton != null) {
			// Search lists opened with the __jfc_use_cb parameter get a button for passing the
			// selected values back, shown only when the result has rows.
			if(StringUtils.startsWith(jspgen.getPresentation().getIdref(), "searchList")) {
				sb.append(basetab).append("  ").append("<c:if test=\"${not empty param['__jfc_use_cb']}\">").append(CR);
				sb.append(basetab).append("    ").append("<c:if test=\"${").append("__jfc_result").append(".size > 0}\">").append(CR);
				sb.append(basetab).append("      ").append("<button type=\"button\" id=\"btnSetValuesToParent\"")
				.append(" name=\"btnSetValuesToParent\" data-dojo-type=\"wagby/Button\">")
				.append("<fmt:message key=\"__jfc_common.searchlist.button.SetValuesToParent\"/></button>").append(CR);

				sb.append(basetab).append("    ").append("</c:if>").append(CR);
				sb.append(basetab).append("  ").append("</c:if>").append(CR);
			}

			sb.append(gMoveButton(basetab, movebutton, outputfilename));
		}

		// beforeLink
		sb.append(gDisplaytext_beforeLink(basetab, displaymodel));
		
		// Holds Link objects for standalone links and one List<Link> per unpacked linkgroup
		// (possibly empty); packed linkgroups are written to sb at once by gPackLinks and never
		// enter this list, so their markup precedes the button area.
		List<Object> list = new ArrayList<Object>();
		Link link = null;
		idc = displaymodel.getContent();
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Linkgroup) {
					Linkgroup linkgroup = (Linkgroup) idc[i];
					if(linkgroup.getPackLinks()) {
						gPackLinks(linkgroup, outputRequestFormBeginFlag, sb);
					} else {
						Link[] links = linkgroup.getLink();
						List<Link> list0 = new ArrayList<Link>();

						for (int j = 0; j < links.length; j++) {
							link = links[j];
							boolean _isFormEndQuickly = addLinkElement(link,
									actiontype, dtype, list0);
							if (_isFormEndQuickly) {
								isFormEndQuickly = true;
							}
						}
	
						// The whole group is added as one element even when empty; the rendering
						// loop skips empty groups.
						list.add(list0);
					}
				} else if (idc[i] instanceof Link) {
					link = (Link) idc[i];
					List<Link> list0 = new ArrayList<Link>();
					boolean _isFormEndQuickly = addLinkElement(link,
							actiontype, dtype, list0);
					// addAll puts a standalone link straight into the list, not as a nested list,
					// so it is rendered as a single Link.
					list.addAll(list0);
					if (_isFormEndQuickly) {
						isFormEndQuickly = true;
					}
				}
			}
		}

		Project project = jspgen.getProject();
		// _model is looked up by the derived idref and _smodel is its store model, which decides
		// the workflow variables below.
		Model _model = AppSchemaUtil.getModel(project, idref);
		
		Model _smodel = AppSchemaUtil.getStoreModel(_model);
		
		// The implicit condition is asked for only in a show action; otherwise it is false and no
		// idref null checks are emitted.
		boolean isUseImplicitCondition4show = jspgen != null
				&& jspgen.action != null
				&& "show".equals(jspgen.action.getType()) ? AppSchemaUtil
				.isUseImplicitCondition(jspgen.action) : false;

		if (list.size() > 0) {
			JspComponent_link jc = null;
			
			// Workflow-enabled show screens get page variables taken from the jfcworkflow_ request
			// values; remandEvent is chosen at page time, Rewind when
			// jfcworkflow_isBackToApplicant holds and Back otherwise.
			if(_smodel != null && _smodel.getWorkflow() && "show".equals(jspgen.getActionType())) {
				sb.append("<c:set var=\"__logonuser\" value=\"${__jfc_user.username}\"/>" + CR);
				sb.append("<c:set var=\"__createuser\" value=\"${jfcworkflow_createuser}\"/>" + CR);
				sb.append("<c:set var=\"isReject\" value=\"${jfcworkflow_isReject}\"/>" + CR);
				sb.append("<c:choose>").append(CR);
				sb.append("  <c:when test=\"${jfcworkflow_isBackToApplicant}\">").append(CR);
				sb.append("    <%-- " + rman.getValue("jsp.javascript.comment.workflow.Rewind") + " --%>").append(CR);
				sb.append("    <c:set var=\"remandEvent\" value=\"<%= WorkEvent.Rewind %>\" />").append(CR);
				sb.append("  </c:when>").append(CR);
				sb.append("  <c:otherwise>").append(CR);
				sb.append("    <%-- " + rman.getValue("jsp.javascript.comment.workflow.Back") + " --%>").append(CR);
				sb.append("    <c:set var=\"remandEvent\" value=\"<%= WorkEvent.Back %>\" />").append(CR);
				sb.append("  </c:otherwise>").append(CR);
				sb.append("</c:choose>").append(CR);
				sb.append("<%--<!-- createuser:[<c:out value=\"${__createuser}\" />] -->--%>").append(CR);
				sb.append("<c:set var=\"isAdmituser\" value=\"${jfcworkflow_isAdmituser}\" />").append(CR);
				sb.append("<%--<c:out value=\"${isAdmituser}\" />--%>").append(CR);
				sb.append("<c:set var=\"isApplicationNode\" value=\"${jfcworkflow_isApplicationNode}\" />").append(CR);
				sb.append("<%--<c:out value=\"${isApplicationNode}\" />--%>").append(CR);
				sb.append("<c:set var=\"isEndButton\" value=\"${jfcworkflow_isEndButton}\" />").append(CR);
				sb.append("<c:set var=\"isDeletable\" value=\"${jfcworkflow_isDeletable}\" />").append(CR);
			}

			// Only standalone Link elements are classified; links inside linkgroups never set
			// these flags.
			boolean isWizardLinkTop = false;
			boolean isWizardLinkBottom = false;
			boolean hasWizPrevOrWizNext = false;
			boolean hasExceptWizPrevOrWizNext = false;
			boolean hasWizChange = false;
			if ("show".equals(jspgen.getAction().getType())) {
				for (Object o : list) {
					if (o instanceof Link) {
						Link _link = (Link) o;
						if ("WizPrev".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if ("WizNext".equals(_link.getAction())) {
							hasWizPrevOrWizNext = true;
						} else if (_link.getAction().startsWith("WizChange:")) {
							hasWizChange = true;
						} else {
							hasExceptWizPrevOrWizNext = true;
						}
					}
				}
				// The links go into one wizard form when they are only WizPrev/WizNext or when any
				// WizChange link is present; e.g. WizPrev, WizNext and an Update link give neither
				// flag, unless a WizChange link is also there.
				if ((hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext) || hasWizChange) {
					isWizardLinkTop = true;
				}
				// 条件見出し指定があり、ボタンがWizPrevとWizNextのみの場合
				if (hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext && displaymodel.getNooutput()) {
					isWizardLinkBottom = true;
				}
			}
			

			// The wizard form posts back to the current presentation's .do with hidden SENDACTION,
			// sessionId, wizard page attributes and primary key fields; feature phones get the
			// action through the AddSessionId tag.
			if (isWizardLinkTop || isWizardLinkBottom) {
				if (isUseImplicitCondition4show) {
					sb.append("<c:if test=\"${");
					sb.append(idref);
					sb.append(" != null}\">");
					sb.append(CR);
				}

				// actionid is recomputed here and replaces any value from the form opening above.
				actionid = createActionId(jspgen.getAction(), idref);

				sb.append(basetab);
				sb.append("<form name=\"");
				sb.append(actionid);
				sb.append("\"");
				sb.append(" class=\"wizardForm\" ");
				sb.append(CR).append(basetab + "  ");
				sb.append("action=\"");

				String forward = jspgen.getPresentation().getFilename()
						+ ".do";
				if (!jspgen.isFeaturePhone()) {
					sb.append(forward);
				} else {
					sb.append("<jfc:AddSessionId action=\"").append(forward)
							.append("\"/>");
				}
				sb.append("\" method=\"post\" ");
				sb.append("onSubmit=\"buttonOff(); return true;\"");
				sb.append(" novalidate>");
				sb.append(CR).append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
				sb.append(CR).append(basetab + "  ");
				sb.append("<input type=\"hidden\" name=\"sessionId\" ");
				sb.append("value=\"<jfc:MD5Hash/>\"/>");
				sb.append(CR);
				jspgen.gWizardHiddenPageAttribute(basetab, sb);

				// JSPからを再度ActionにPrimaryKeyを流すためのタグ
				addPrimaryKey(project, basetab + "  ", sb);

				sb.append("<div class=\"action_table\">");

			} else {
				// Non-wizard layouts use an action_table on desktop, a table guarded by
				// isFeaturePhone on feature phones, and a centered div on other mobile devices.
				if (!jspgen.isMobile()) {
					sb.append("<table class=\"action_table\">");
				} else {
					if (jspgen.isFeaturePhone()) {
						sb.append("<c:if test=\"${isFeaturePhone}\"><table><tr></c:if>");
					} else {
						sb.append(basetab).append("<div style=\"text-align: center;\">");
					}
				}
			}

			sb.append(CR);
			// Tracks an open row and cell around consecutive standalone links; a link group closes
			// it before starting its own row and then resets it.
			boolean isTrFlag = false;
			for (int i = 0; i < list.size(); i++) {
				Object o = list.get(i);
				if (o instanceof Link) {
					Link _link = (Link) o;
					// Each link component gets the current actionid, which is still null when no
					// form was opened in this call.
					jc = new JspComponent_link(_link, idref, actionid,
							outputRequestFormBeginFlag, jspgen);

					// On desktop without the wizard form, consecutive standalone links share one
					// row and cell, each in its own action_button div.
					if (!isTrFlag && !isWizardLinkTop && !jspgen.isMobile()) {
						// SmartPhoneでは出力しない
						sb.append(basetab + "    ");
						sb.append("<tr>");
						sb.append(CR);
						sb.append(basetab + "      ");
						sb.append("<td class=\"action_field\">");
						sb.append(CR);
						isTrFlag = true;
					}

					if(!isWizardLinkTop && !jspgen.isMobile()) {
						// SmartPhoneでは出力しない
						sb.append(basetab + "      ");
						sb.append("<div class=\"action_button\">");
						sb.append(CR);
					}

					// With a move button, onlyOne and print links (see checkResultSize) outside
					// grids are wrapped in a result size check: size > 0, or size >= 0 when
					// ignoreSize is set so an empty result still shows the link; the closing tag
					// below repeats this exact condition, so both must change together.
					if (movebutton != null && checkResultSize(_link) && !"grid".equals(this.displaymodel.getShowListDisplayType())) {
						sb.append(basetab + "        ");
						if (_link.getIgnoreSize()) {
							sb.append("<c:if test=\"${");
							sb.append("__jfc_result");
							sb.append(".size >= 0}\">");
						} else {
							sb.append("<c:if test=\"${");
							sb.append("__jfc_result");
							sb.append(".size > 0}\">");
						}
						sb.append(CR);
					}

					boolean isForm4Show = false;
					String ntab = "        ";
					// 詳細画面の＜前＞＜次＞は個別のフォームで送信する
					if ("show".equals(jspgen.getAction().getType())
							&& ("WizPrev".equals(_link.getAction()) || "WizNext".equals(_link.getAction())) 
							&& !jspgen.isSmartPhone() && !isWizardLinkBottom) {
						actionid = createActionId(jspgen.getAction(), idref);

						if (isUseImplicitCondition4show) {
							sb.append(basetab).append("      ");
							sb.append("<c:if test=\"${").append(idref)
									.append(" != null}\">").append(CR);
						}

						sb.append(basetab).append("      ");
						sb.append("<form name=\"");
						sb.append(actionid);
						if ("WizPrev".equals(_link.getAction())) {
							sb.append("_prev");
						} else {
							sb.append("_next");
						}
						sb.append("\"").append(CR);
						sb.append(basetab).append("        ");
						sb.append("action=\"");
						sb.append(jspgen.getPresentation().getFilename());
						sb.append(".do");
						sb.append("\" method=\"post\" ");
						sb.append("onSubmit=\"buttonOff(); return true;\"");
						sb.append(" novalidate>").append(CR);
						sb.append(basetab).append("        ");
						sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>")
								.append(CR);
						sb.append(basetab).append("        ");
						sb.append("<input type=\"hidden\" name=\"sessionId\" ");
						sb.append("value=\"<jfc:MD5Hash/>\"/>").append(CR);
						jspgen.gWizardHiddenPageAttribute(
								basetab + "        ", sb);
						// JSPからを再度ActionにPrimaryKeyを流すためのタグ
						addPrimaryKey(project, basetab + "        ", sb);
						isForm4Show = true;
						// Emptying ntab indents the link inside the per-link form at basetab only.
						ntab = "";
					}

					if (jspgen.isFeaturePhone()) {
						sb.append("<c:if test=\"${isFeaturePhone}\"><td></c:if>")
								.append(CR);
					} else if(jspgen.isSmartPhone()) {
						sb.append(basetab).append(ntab).append("<div style=\"display: inline-block;\">").append(CR);
					}
					// The link position is set from the displaymodel before the component renders.
					jc.setLinkPosition(displaymodel);
					sb.append(jc.process(basetab + ntab));
					if (jspgen.isFeaturePhone()) {
						sb.append(
								"<c:if test=\"${isFeaturePhone}\"></td></c:if>")
								.append(CR);
					} else if(jspgen.isSmartPhone()) {
						sb.append(basetab).append(ntab).append("</div>").append(CR);
					}

					// The per-link form is closed before its implicit-condition c:if, the reverse
					// of the opening order.
					if (isForm4Show) {
						sb.append(basetab).append("      ");
						sb.append("</form>");
						if (isUseImplicitCondition4show) {
							sb.append(CR).append(basetab).append("      ");
							sb.append("</c:if>");
						}
						sb.append(CR);
					}

					if (movebutton != null && checkResultSize(_link) && !"grid".equals(this.displaymodel.getShowListDisplayType())) {
						sb.append(basetab).append("        ");
						sb.append("</c:if>").append(CR);
					}

					if(!isWizardLinkTop && !jspgen.isMobile()) {
						// SmartPhoneでは出力しない
						sb.append(basetab + "      ");
						sb.append("</div>").append(CR);
					}
				} else if (isLinkList(o)) {
					List<Link> _list = getLinkList(o);
					// An empty group is skipped entirely and does not close a pending standalone
					// row.
					if (_list.size() == 0) {
						continue;
					}
					// A pending standalone row is closed first, so each group gets its own row
					// with one cell per link.
					if (isTrFlag) {
						sb.append(basetab).append("    ");
						sb.append("</td>");
						sb.append("</tr>").append(CR);
					}
					sb.append(basetab).append("    ");
					if ( ! jspgen.isMobile()) {
						sb.append("<tr>");
					} else {
						if (jspgen.isFeaturePhone()) {
							sb.append("<c:if test=\"${!isFeaturePhone}\">");
							sb.append("<div class=\"buttonGroup\">");
							sb.append("</c:if>");
						}
					}
					sb.append(CR);
					for (int j = 0; j < _list.size(); j++) {
						Link _link = _list.get(j);
						jc = new JspComponent_link(_link, idref, actionid,
								outputRequestFormBeginFlag, jspgen);

						sb.append(basetab + "      ");
						if ( ! jspgen.isMobile()) {
							sb.append("<td class=\"action_field\">");
						} else {
							if (jspgen.isFeaturePhone()) {
								sb.append("<c:if test=\"${!isFeaturePhone}\">");
								sb.append("<span class=\"buttonInGroup\">");
								sb.append("</c:if>");
								sb.append("<c:if test=\"${isFeaturePhone}\">");
								sb.append("<td>");
								sb.append("</c:if>");
							} else {
								sb.append("<div style=\"display: inline-block;\">");
							}
						}

						sb.append(CR);
						
						if (movebutton != null && checkResultSize(_link) && !"grid".equals(this.displaymodel.getShowListDisplayType())) {
							sb.append(basetab).append("        ");
							if (_link.getIgnoreSize()) {
								sb.append("<c:if test=\"${");
								sb.append("__jfc_result");
								sb.append(".size >= 0}\">");
							} else {
								sb.append("<c:if test=\"${");
								sb.append("__jfc_result");
								sb.append(".size > 0}\">");
							}
							sb.append(CR);
						}

						jc.setLinkPosition(displaymodel);
						sb.append(jc.process(basetab + "        "));

						if (movebutton != null && checkResultSize(_link) && !"grid".equals(this.displaymodel.getShowListDisplayType())) {
							sb.append(basetab).append("        ");
							sb.append("</c:if>").append(CR);
						}

						sb.append(basetab).append("      ");
						if ( ! jspgen.isMobile()) {
							sb.append("</td>");
						} else {
							if (jspgen.isFeaturePhone()) {
								sb.append("<c:if test=\"${!isFeaturePhone}\">");
								sb.append("</span>");
								sb.append("</c:if>");
								sb.append("<c:if test=\"${isFeaturePhone}\">");
								sb.append("</td>");
								sb.append("</c:if>");
							} else {
								sb.append("</div>");
							}
						}
						sb.append(CR);
					}
					sb.append(basetab).append("    ");
					if ( ! jspgen.isMobile()) {
						sb.append("</tr>");
					} else {
						if (jspgen.isFeaturePhone()) {
							sb.append("<c:if test=\"${!isFeaturePhone}\">");
							sb.append("</div>");
							sb.append("</c:if>");
						} else {
							sb.append("</div>");
						}
					}
					sb.append(CR);
					// Clearing the flag makes the next standalone link open a fresh row.
					isTrFlag = false;
				}
			}

			// Closes a row still open after the last standalone link.
			if (isTrFlag) {
				sb.append(basetab).append("    ");
				sb.append("</td>");
				sb.append("</tr>").append(CR);
			}
			
			// Only isWizardLinkTop selects the form closing here; every other case closes the
			// table or div chosen when the container was opened.
			sb.append(basetab).append("  ");
			if (isWizardLinkTop) {
				sb.append("</div>").append(CR);
				sb.append("</form>");
				if (isUseImplicitCondition4show) {
					sb.append(CR).append("</c:if>");
				}
			} else {
				if ( ! jspgen.isMobile()) {
					sb.append("</table>");
				} else {
					if (jspgen.isFeaturePhone()) {
						sb.append("<c:if test=\"${!isFeaturePhone}\"><div style=\"clear: both;\"></div></c:if>").append(CR);
						sb.append("<c:if test=\"${isFeaturePhone}\"></tr></table></c:if>").append(CR);
					} else {
						sb.append("</div>");
					}
				}
			}
			sb.append(CR);
		}

		// Grid lists never reach the final form end below, because the grid branch further down
		// writes its own form end.
		if("grid".equals(this.displaymodel.getShowListDisplayType())) {
			outputRequestFormBeginFlag = false;
		}

		// afterLink
		sb.append(gDisplaytext_afterLink(basetab, displaymodel));

		// Indentation for the body import; it becomes empty when the form was closed early.
		String mtab = "  ";

		boolean isUpdateList = false;
		if(_model != null){
			isUpdateList = _model.getUpdatelist();
		}

		// An early close happens only for a form opened in this call when a button link carries a
		// forward and the controller is not in single-form mode; show lists with rowfix "left"
		// then open a flex div.
		if (outputRequestFormBeginFlag && isFormEndQuickly && !jfcon.isSingleForm()) {
			sb.append(jspgen.gRequestFormEnd(basetab));
			jfcon.closeForm();

			if ("showList".equals(jspgen.getActionType())) {
				if ("left".equals(displaymodel.getRowfix())) {
					sb.append("<div style=\"display: flex;\">").append(
						CR);
				}
			}
			mtab = "";
		} else if (outputRequestFormBeginFlag && !isFormEndQuickly && !jfcon.isSingleForm()) {
			if(isUpdateList && "left".equals(displaymodel.getRowfix())) {
				sb.append("<div style=\"display: flex;\">").append(CR);
			}
		}

		if ("show".equals(jspgen.getActionType())
				|| "insert".equals(jspgen.getActionType())
				|| "copy".equals(jspgen.getActionType())
				|| "update".equals(jspgen.getActionType())
				|| "showList".equals(jspgen.getActionType())) {
			// gSetFilePathToSession returns an empty string in this class, so this adds nothing
			// here.
			sb.append(gSetFilePathToSession(idref));
		}

		// Only the first Displayflowselector is rendered, by its own content class sharing
		// pcontent.
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displayflowselector) {
					Displayflowselector df = (Displayflowselector) idc[i];

					JspPanelContent jpc = new JspPanelContent_displayflowselector(df, jspgen, pcontent);
					sb.append(jpc.process(basetab));

					break;
				}
			}
		}

		// The first Displaytotalratio, if any, is handed to every body import.
		Displaytotalratio dtr = null;
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displaytotalratio) {
					dtr = (Displaytotalratio) idc[i];
					break;
				}
			}
		}

		// The body import is wrapped in an idref null check that is closed after it with the same
		// condition.
		if (isUseImplicitCondition4show && !displaymodel.getNooutput()) {
			sb.append("<c:if test=\"${");
			sb.append(idref);
			sb.append(" != null}\">").append(CR);
		}

		// Wizard pages are imported only when nooutput is off and no explicit outputfilename is
		// set; e.g. pages {1, 2, 3} give lastwnum 3, so separators follow pages 1 and 2 only.
		if(outputfilenames4Wizard != null && outputfilenames4Wizard.size() > 0) {
			if (!displaymodel.getNooutput()
					&& !StringUtils.isNotBlank(displaymodel.getOutputfilename())) {
				Integer lastwnum = outputfilenames4Wizard.keySet().stream()
						.max(Comparator.naturalOrder()).orElse(Integer.valueOf(0));
				for (Integer wnum : outputfilenames4Wizard.keySet()) {
					Set<String> tset = outputfilenames4Wizard.get(wnum);
					for (String outputfilename4Wizard : tset) {
						sb.append(gImportJsp(idref, outputfilename4Wizard,
								basetab + mtab, dtr));
					}
		
					if (wnum.intValue() < lastwnum.intValue()) {
						sb.append(basetab + mtab);
						sb.append("<div style=\"margin-top:8px;margin-bottom:8px;border-style:solid;border-width:2px;border-color:#ccc\"></div>");
						sb.append(CR);
					}
				}
			}
		} else {
			if(!displaymodel.getSinglePageUsingWizard()
					&& !displaymodel.getNooutput()) {
				// The grid placeholder id comes from the displaymodel idref minus "_lp" or "_ulp",
				// e.g. "order_lp" gives "jfcorderGrid"; any other idref gives "jfcGrid". The local
				// idref here shadows the field.
				if("grid".equals(displaymodel.getShowListDisplayType())) { // 出力しない場合はnooutputで制御
					String id = "";
					String idref = displaymodel.getIdref();
					if (idref.endsWith("_lp")) {
						id = StringUtils.substringBefore(idref, "_lp");
					} else if (idref.endsWith("_ulp")) {
						id = StringUtils.substringBefore(idref, "_ulp");
					}
					sb.append(mtab).append("<div id=\"jfc").append(id).append("Grid\" class=\"grid\"></div>").append(CR);
					sb.append(jspgen.gRequestFormEnd(basetab));
				} else if (movebutton == null) {
					// Without a move button, a usefile wins; otherwise confirm screens import only
					// when the content has a Displayitem or Displayitemgroup, and other screens
					// import unless the body is tab-only.
					if (usefilename != null && usefilename.length() > 0) {
						sb
								.append(gImportJsp(idref, usefilename, basetab
										+ mtab, dtr));
					} else if (isConfirmScreen) {
						boolean hasContent = false;
						for (IDisplaymodelChoice _idc : displaymodel.getContent()) {
							if (_idc instanceof Displayitem
									|| _idc instanceof Displayitemgroup) {
								hasContent = true;
								break;
							}
						}
	
						if (hasContent) {
							sb.append(mtab)
									.append("<c:set var=\"__jfc_srctrace\" value=\"false\" scope=\"request\"/>")
									.append(CR);
							sb.append(gImportJsp(idref, outputfilename,
									basetab + mtab, dtr));
						}
					} else {
						boolean isTabOnly = false;
						// Tab-only means an outputfilename containing "_after_" past its start and
						// exactly one content element that is a tabbed Displayitemgroup with
						// position above 1; e.g. position "2" skips the import, while "1" or a
						// non-number (NumberUtils.toInt gives 0) imports it.
						if (displaymodel.getOutputfilename() != null
								&& displaymodel.getOutputfilename()
										.indexOf("_after_") > 0) {
							// _after_を含む場合にはタブの有無を調べる
							if (displaymodel.sizeContent() == 1) {
								for (IDisplaymodelChoice _idc : displaymodel
										.getContent()) {
									if (_idc instanceof Displayitemgroup) {
										Displayitemgroup _ditemg = (Displayitemgroup) _idc;
										if (_ditemg.getUseTab()) {
											String v = _ditemg.getPosition();
											if (StringUtils.isNotBlank(v)
													&& NumberUtils.toInt(v) > 1) {
												isTabOnly = true;
												break;
											}
										}
									}
								}
							}
						}
	
						if (!isTabOnly) {
							sb.append(gImportJsp(idref, outputfilename,
									basetab + mtab, dtr));
						}
					}
				} else {
					// With a move button the computed outputfilename is always imported and any
					// usefile is ignored.
					sb.append(gImportJsp(idref, outputfilename, basetab + mtab,
							dtr));
				}
			}
		}
		
		if (isUseImplicitCondition4show && !displaymodel.getNooutput()) {
			sb.append("</c:if>").append(CR);
		}

		if (idc != null) {
			if (movebutton == null) {
				// Without a move button and with rowfix other than "none", an idref ending in
				// "_ulp" closes the form right after the body, before the paging widgets.
				if (!"none".equals(displaymodel.getRowfix()) && displaymodel.getIdref().endsWith("_ulp")) {
					sb.append(jspgen.gRequestFormEnd(basetab));
					jfcon.closeForm();
					// The form is ended, so the final form end below is skipped.
					isFormEndQuickly = true;
				}
				if(!"none".equals(displaymodel.getRowfix())) {
					// An "_lp" idref gets the REMOVE_PRE_FORM_TAG marker, and any rowfix other
					// than "left" also gets a closing div.
					if (displaymodel.getIdref().endsWith("_lp")) {
						sb.append("<REMOVE_PRE_FORM_TAG>");
					}
					if (!"left".equals(displaymodel.getRowfix())) {
						sb.append("</div>").append(CR);
					}
				}
			}

			// Page index and page size widgets are written in content order; a Panel contributes
			// only its Displaypagesize children, each wrapped by JspPanelManager.createPanel.
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displaypageindex) {
					String cnt = createDisplaypageindex(
							(Displaypageindex) idc[i], displaymodel, basetab
									+ mtab);
					sb.append(cnt);
				} else if (idc[i] instanceof Displaypagesize) {
					String cnt = createDisplaypagesize(
							(Displaypagesize) idc[i], displaymodel, basetab
									+ mtab);
					sb.append(cnt);
				} else if (idc[i] instanceof Panel) {
					Panel panel = (Panel) idc[i];
					IPanelChoice[] ipcs = panel.getContent();
					// Panels without content produce nothing.
					if (ipcs == null || ipcs.length == 0) {
						continue;
					}

					for (IPanelChoice ipc : ipcs) {
						if (ipc instanceof Displaypagesize) {
							Displaypagesize displaypagesize = (Displaypagesize) ipc;

							String cnt = createDisplaypagesize(
									displaypagesize, displaymodel, basetab
											+ mtab);
							String pcnt = JspPanelManager.createPanel(panel,
									cnt, basetab + mtab);
							sb.append(pcnt);
						}
					}
				}
			}
		}

		// The final form end runs only when a form was opened here, was not already closed after
		// the links or above, and the controller is not in single-form mode. It is also skipped when
		// a move button is present, rowfix is not "none" and the displaymodel idref ends with "_ulp".
		if (outputRequestFormBeginFlag && !isFormEndQuickly && !jfcon.isSingleForm()
				&& ("none".equals(displaymodel.getRowfix()) || movebutton == null
						|| ! displaymodel.getIdref().endsWith("_ulp"))) {
			sb.append(jspgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
		}

		// Feature phones with a move button get a closing div and a clearing div last, after any
		// form end.
		if (jspgen.isFeaturePhone() && movebutton != null) {
			sb.append("</div>");
			sb.append("<div style=\"clear: both;\"></div>");
		}

		return sb.toString();
	}

	/**
	 * Builds a dijit ComboButton whose menu holds each link's markup from
	 * JspComponent_link.process(); a blank group label uses the "button.updateall" key, otherwise
	 * gMoveButtonResource with type "packUpdateAll" gives the key and registers the label when no
	 * common key exists.
	 */
	protected void gPackLinks(Linkgroup linkgroup,
			boolean outputRequestFormBeginFlag, StringBuilder sb) {
		StringBuilder menuItem = new StringBuilder();
		for (Link link : linkgroup.getLink()) {
			JspComponent_link jc = new JspComponent_link(link, idref,
					createActionId(jspgen.getAction(), idref),
					outputRequestFormBeginFlag, jspgen);
			menuItem.append(jc.process());
		}

		String resourceKey = null;
		String label = linkgroup.getLabel();

		if(StringUtils.isBlank(label)) {
			resourceKey = "button.updateall";
		} else {
			resourceKey = gMoveButtonResource("packUpdateAll", label);
		}
		
		sb.append("<div data-dojo-type=\"dijit/form/ComboButton\">").append(CR);

		sb.append("  <span><fmt:message key=\"")
			.append(resourceKey)
			.append("\"/></span>").append(CR);
		sb.append("  <div data-dojo-type=\"dijit/Menu\">").append(CR);

		sb.append(menuItem.toString());
	
		sb.append("  </div>").append(CR);
		sb.append("</div>").append(CR);
	}

	/**
	 * Any List counts as a link group; process only ever puts List<Link> values in its list, which
	 * the unchecked cast in getLinkList depends on.
	 */
	protected boolean isLinkList(Object o) {
		return (o instanceof List<?>);
	}

	@SuppressWarnings("unchecked")
	protected List<Link> getLinkList(Object o) {
		return (List<Link>) o;
	}

	/**
	 * Emits a hidden field for each primary key of the action's model, composite keys included;
	 * nothing is written when there is no action or no keys.
	 */
	protected void addPrimaryKey(Project project, String tab, StringBuilder sb) {
		Action _action = jspgen.getAction();
		if(_action == null) {
			return;
		}

		Map<String, Boolean> bmap = new HashMap<String, Boolean>();

		Model smodel = AppSchemaUtil.getModel(project, _action.getIdref());
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				smodel, project);
		if (pkeys == null || pkeys.length == 0) {
			return;
		}

		for (PrimaryKey pkey : pkeys) {
			boolean isFirstFlag = true;

			// isFirstFlag is false only for a key whose refname was already seen; e.g. keys A and
			// B sharing refname r and C with a blank refname give true, false and true.
			String _refname = pkey.getRefname();
			if (StringUtils.isNotBlank(_refname)) {
				Boolean b = bmap.get(_refname);

				if (b == null) {
					bmap.put(_refname, Boolean.TRUE);
					isFirstFlag = true;
				} else {
					isFirstFlag = false;
				}
			}

			JspComponent_link.gAddHiddenElement(project, null, null, idref,
					pkey, null, smodel, null, isFirstFlag, sb, tab);
		}
	}

	/**
	 * Matches the same two cases, onlyOne and JFCPrintScreen, that addLinkElement lets through for
	 * button links in show lists.
	 */
	protected boolean checkResultSize(Link link) {
		if(link.getOnlyOne()) {
			return true; // onlyOne指定時
		}
		
		if("JFCPrintScreen".equals(link.getAction())) {
			return true; // 印刷ボタン
		}

		return false;
	}
	
	/**
	 * The parameter displaymodel shadows the field; process passes the field. "master_lp" and grid
	 * lists get no page index.
	 */
	protected String createDisplaypageindex(Displaypageindex displaypageindex,
			Displaymodel displaymodel, String basetab) {
		if ("master_lp".equals(displaymodel.getIdref())
				|| "grid".equals(displaymodel.getShowListDisplayType())) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(basetab);
			sb.append("<% try { %>");

			// Smartphones use the page_index_mobile tag and also get the form name; paging values
			// come from __jfc_result and the per-page size from the request.
			sb.append("<tags:page_index");
			if (jspgen.isSmartPhone()) {
				sb.append("_mobile");
			}
			sb.append(" current=\"${__jfc_result.current}\" ");
			sb.append("size_per_page=\"${requestScope.__jfc_size_per_page}\" ");
			sb.append("size=\"${__jfc_result.size}\" ");
			sb.append("url=\"");
			sb.append(jspgen.calcFormActionName(null) + ".do");
			sb.append("\"");

			if (jspgen.isSmartPhone()) {
				sb.append(" formName=\"").append(
						createActionId(jspgen.getAction(), idref)).append(
						"\"");
			}
			if (jspgen.isFeaturePhone()) {
				sb.append(" isMobile=\"true\" isFeaturePhone=\"${isFeaturePhone}\"");
			}
			sb.append("/>");
			// The scriptlet try/catch prints any exception thrown while the tag runs to the
			// standard error stream instead of passing it on to the page.
			sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
			sb.append(CR);
			return sb.toString();
		}
	}

	protected String createDisplaypagesize(Displaypagesize displaypagesize,
			Displaymodel displaymodel, String basetab) {
		// Delegates to JspPanelContent_displaypagesize with a null pcontent and ends the result
		// with a line break.
		JspPanelContent_displaypagesize content = new JspPanelContent_displaypagesize(
				displaypagesize, jspgen, null);

		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append(content.process(basetab));
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Decides which links enter the list: button links always outside show lists, and inside them
	 * only onlyOne or JFCPrintScreen buttons; "action" links always; any other type is dropped.
	 */
	protected boolean addLinkElement(Link link,
			String actiontype, String dtype, List<Link> list) {
		boolean isFormEndQuickly = false;
		if(link == null) {
			return isFormEndQuickly;
		}

		String type = link.getType();
		String _forwardpath = null;

		if ("button".equals(type)) {
			if (!"showList".equals(actiontype) && !"showList".equals(dtype)) {
				list.add(link);
			} else if (link.getOnlyOne()) {
				list.add(link);
			} else if("JFCPrintScreen".equals(link.getAction())) {
				list.add(link);
			}

			// The return value is computed for every button link, including one not added above;
			// e.g. a show-list button with forward "x" that is not onlyOne is left out yet still
			// returns true. Show buttons forwarding to showJfcstartworkstate never do.
			_forwardpath = link.getForward();
			if(_forwardpath != null && _forwardpath.length() > 0 &&
					! ("Show".equals(link.getAction()) && "showJfcstartworkstate".equals(_forwardpath))) {
				isFormEndQuickly = true;
			}
		} else if ("action".equals(type)) {
			list.add(link);
		}
		
		return isFormEndQuickly;
	}

	/**
	 * A non-empty aliasid wins; otherwise the displaymodel's own idref is used.
	 */
	public static String createIdref(Displaymodel displaymodel) {
		String idref = null;
		idref = displaymodel.getAliasid();
		if (idref == null || idref.length() == 0) {
			idref = displaymodel.getIdref();
		}
		return idref;
	}

	/**
	 * Wraps all paging buttons in a result size > 0 check; first and prev are enabled when
	 * prevPage holds and next and last when nextPage holds, otherwise they are disabled copies.
	 */
	public String gMoveButton(String basetab, Movebutton movebutton,
			String outputfilename) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displaymodel::gMoveButton"));

		String rkey_next = gMoveButtonResource("next", movebutton.getNext());
		String rkey_prev = gMoveButtonResource("prev", movebutton.getPrev());
		String rkey_first = gMoveButtonResource("first", movebutton.getFirst());
		String rkey_last = gMoveButtonResource("last", movebutton.getLast());
		String rbeanName = "__jfc_result";
		
		// Type 3 gives the dojo button markup in getMoveButton; mobile uses 4, which takes the
		// plain button branch.
		int iButtonType = 3; // wagbyのボタンデフォルト
		if (jspgen.isMobile()) {
			iButtonType = 4;
		}

		boolean enable = true;
		boolean disable = false;

		String mtab = "";
		// A positive limit wraps the first and last buttons in size < limit, e.g. limit 1000 hides
		// them once the result has 1000 rows or more; mtab indents the wrapped lines.
		int enableFirstLastButtonLimitSize = movebutton
				.getEnableFirstLastButtonLimitSize();
		if (enableFirstLastButtonLimitSize > 0) {
			mtab = "  ";
		}

		sb.append(basetab + "  ");
		sb.append("<c:if test=\"${" + rbeanName + ".size > 0}\">");
		sb.append(CR);

		// 先頭・前
		sb.append(basetab + "    ");
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append(basetab + "      ");
		sb.append("<c:when test=\"${" + rbeanName + ".prevPage == true}\">");
		sb.append(CR);
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("<c:if test=\"${" + rbeanName + ".size < ");
			sb.append(enableFirstLastButtonLimitSize);
			sb.append("}\">");
			sb.append(CR);
		}
		sb.append(basetab + "        " + mtab);
		sb.append(getMoveButton("first", rkey_first, enable, iButtonType, movebutton.getFirstIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("</c:if>");
			sb.append(CR);
		}
		sb.append(basetab + "        ");
		sb.append(getMoveButton("prev", rkey_prev, enable, iButtonType, movebutton.getPrevIconClass()));
		sb.append(basetab + "      ");
		sb.append("</c:when>");
		sb.append(CR);
		sb.append(basetab + "      ");
		sb.append("<c:otherwise>");
		sb.append(CR);
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("<c:if test=\"${" + rbeanName + ".size < ");
			sb.append(enableFirstLastButtonLimitSize);
			sb.append("}\">");
			sb.append(CR);
		}
		sb.append(basetab + "        " + mtab);
		sb.append(getMoveButton("first", rkey_first, disable, iButtonType, movebutton.getFirstIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("</c:if>");
			sb.append(CR);
		}
		sb.append(basetab + "        ");
		sb.append(getMoveButton("prev", rkey_prev, disable, iButtonType, movebutton.getPrevIconClass()));
		sb.append(basetab + "      ");
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("</c:choose>");
		sb.append(CR);

		// 次・最後
		sb.append(basetab + "    ");
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append(basetab + "      ");
		sb.append("<c:when test=\"${" + rbeanName + ".nextPage == true}\">");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(getMoveButton("next", rkey_next, enable, iButtonType, movebutton.getNextIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("<c:if test=\"${" + rbeanName + ".size < ");
			sb.append(enableFirstLastButtonLimitSize);
			sb.append("}\">");
			sb.append(CR);
		}
		sb.append(basetab + "        " + mtab);
		sb.append(getMoveButton("last", rkey_last, enable, iButtonType, movebutton.getLastIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("</c:if>");
			sb.append(CR);
		}
		sb.append(basetab + "      ");
		sb.append("</c:when>");
		sb.append(CR);
		sb.append(basetab + "      ");
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(getMoveButton("next", rkey_next, disable, iButtonType, movebutton.getNextIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("<c:if test=\"${" + rbeanName + ".size < ");
			sb.append(enableFirstLastButtonLimitSize);
			sb.append("}\">");
			sb.append(CR);
		}
		sb.append(basetab + "        " + mtab);
		sb.append(getMoveButton("last", rkey_last, disable, iButtonType, movebutton.getLastIconClass()));
		if (enableFirstLastButtonLimitSize > 0) {
			sb.append(basetab + "        ");
			sb.append("</c:if>");
			sb.append(CR);
		}
		sb.append(basetab + "      ");
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("</c:choose>");
		sb.append(CR);

		sb.append(basetab + "  ");
		sb.append("</c:if>");
		sb.append(CR);

		// Extra movebutton links are rendered by gAddLink after the paging controls, outside the
		// size check.
		Link links[] = movebutton.getLink();
		for (int i = 0; i < links.length; i++) {
			gAddLink(links[i], sb, basetab);
		}

		return sb.toString();
	}

	/**
	 * @param moveType
	 *            "first", "prev", "next", "last" のどれか
	 */
	protected String getMoveButton(String moveType, String rkey,
			boolean isButtonEnable, int buttonType, String iconClass) {
		// moveType "next" gives the name btnNext and the action action_Next; the button is a plain
		// button, not a submit, when disabled or when the model is an update list.
		StringBuilder moveButton = new StringBuilder();
		String buttonValue = "<fmt:message key=\"" + rkey + "\"/>";

		String capitalizedMoveType = StringUtils.capitalize(moveType);
		String inputType = "submit";
		String buttonName = "btn" + capitalizedMoveType;
		String id = displaymodel.getNooutput() ? buttonName + SUFFIX_BOTTOM : buttonName;
		// The displaymodel's own idref is preferred over the field, which may hold an aliasid, for
		// the model lookup.
		String idref = this.idref;
		if (displaymodel.getIdref() != null) {
			idref = displaymodel.getIdref();
		}
		Project project = jspgen.getProject();
		Model _model = AppSchemaUtil.getModel(project, idref);

		boolean isUpdateList = _model.getUpdatelist();
		
		if (!isButtonEnable || isUpdateList) {
			inputType = "button";
		}

		moveButton.append("<button type=\"").append(inputType).append("\"");
		moveButton.append(" id=\"").append(id).append("\"");
		moveButton.append(" name=\"").append(buttonName).append("\"");
		if (!isButtonEnable) {
			moveButton.append(" disabled=\"disabled\"");
		}
		
		String selfRefString;
		// Dojo buttons reach their form through this.valueNode, plain buttons through this.
		if (buttonType == 3) { // wagby用ボタン
			moveButton.append(" data-dojo-type=\"wagby/Button\"");
			if (StringUtils.isNotBlank(iconClass)) {
				moveButton.append(" faIconClass=\"").append(iconClass).append("\"");
			}
			selfRefString = "this.valueNode";
		} else {
			moveButton.append(" class=\"whiteButton\"");
			selfRefString = "this";
		}

		// 名前設定
		if (isButtonEnable) {
			moveButton.append(" onClick=\"");
			
			if (isUpdateList) {
				moveButton.append("doSubmitForm(").append(selfRefString).append(".form, 'action_").append(capitalizedMoveType).append("')\"");
			} else {
				moveButton.append(selfRefString).append(".form.");
				moveButton.append("SENDACTION");
				moveButton.append(".name='");
				moveButton.append("action_");
				moveButton.append(capitalizedMoveType);
				moveButton.append("'\"");
			}
		}
		
		moveButton.append(">");
		moveButton.append(buttonValue);
		moveButton.append("</button>");
		moveButton.append(CR);

		return moveButton.toString();
	}

	protected void gAddLink(Link link, StringBuilder sb, String basetab) {
		// A link without forward is logged and rendered as nothing.
		String forward = link.getForward();
		if (forward == null || forward.length() == 0) {
			Object[] o = { link.makeTextDocument() };
			logger.error(rman.getValue("jsp.illegal.link.forward", o));
			return;
		}

		String rkey = null;
		String label = link.getLabel();
		// A blank label uses the common default key; otherwise a common key is reused, or a new
		// key is created from the forward, action and label and the label registered under it.
		if (label == null || label.length() == 0) {
			rkey = "__jfc_common.link.default";
		} else {
			rkey = JFCAppResourceGenerator.getCommonKey(label);
			if (rkey == null) {
				rkey = JFCAppResourceGenerator.createLinkResourceKey(
						"addmessage", null, forward, link.getAction(), label, jspgen);
				JFCAppResourceGenerator.put(rkey, label);
			}
		}
		String type = link.getType();
		if ("button".equals(type)) {
			gAddLink_button(forward, rkey, link, sb, basetab);
		} else if ("anchor".equals(type)) {
			gAddLink_anchor(forward, rkey, link, sb, basetab);
		} else {
			Object[] o = { link.makeTextDocument(), type };
			logger.error(rman.getValue("jsp.illegal.link.type", o));
		}
	}

	/**
	 * The button renames SENDACTION to action_Search and points the form at forward.do before
	 * submitting, e.g. forward "searchItem" posts to searchItem.do from a button with id
	 * btnsearchItem.
	 */
	protected void gAddLink_button(String forward, String rkey, Link link,
			StringBuilder sb, String basetab) {
		sb.append(basetab);
		String btnValue = "<fmt:message key=\"" + rkey + "\"/>";
		String actionValue = forward + ".do";
		String id = displaymodel.getNooutput() ? forward + SUFFIX_BOTTOM : forward;

		if(jspgen.isMobile()) {
		}

		sb.append("<button type=\"submit\"");
		sb.append(" id=\"btn").append(id).append("\"");
		sb.append(" name=\"btn").append(forward).append("\"");
		
		String selfRefString;
		if (!jspgen.isMobile()) {
			sb.append(" data-dojo-type=\"wagby/Button\"");
			if (StringUtils.isNotBlank(link.getIconClass())) {
				sb.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
			}
			selfRefString = "this.valueNode";
		} else {
			sb.append(" class=\"whiteButton\"");
			selfRefString = "this";
		}

		sb.append(" onClick=\"").append(selfRefString).append(".form.SENDACTION.name='action_Search';");
		sb.append(selfRefString).append(".form.action='");
		sb.append(actionValue);
		sb.append("'\">");
		sb.append(btnValue);
		sb.append("</button>").append(CR);
	}

	/**
	 * Writes a plain anchor to forward.do, with the link class when one is set.
	 */
	protected void gAddLink_anchor(String forward, String rkey, Link link,
			StringBuilder sb, String basetab) {
		sb.append(basetab);
		sb.append("<a href=\"");
		sb.append(forward);
		sb.append(".do\"");
		String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
			sb.append(" class=\"");
			sb.append(linkClass);
			sb.append("\"");
		}
		sb.append(">");
		sb.append("<fmt:message key=\"" + rkey + "\"/>");
		sb.append("</a>");
		sb.append(CR);
	}

	/**
	 * Reuses a common key for the label when one exists; otherwise creates one from the type and
	 * label and registers the label, as gPackLinks also relies on.
	 */
	protected String gMoveButtonResource(String type, String label) {
		String rkey = JFCAppResourceGenerator.getCommonKey(label);
		if (rkey == null) {
			rkey = JFCAppResourceGenerator.createMessageResourceKey(type, label,
					jspgen);
			JFCAppResourceGenerator.put(rkey, label);
		}
		return rkey;
	}

	/**
	 * Returns an empty string, so process appends nothing for it in this class.
	 */
	public String gSetFilePathToSession(String idref) {
		return "";
	}

	protected String gDisplaytext_beforeLink(String basetab,
			Displaymodel displaymodel) {
		return gDisplaytext_aroundLink(basetab, displaymodel, "beforeLink");
	}

	protected String gDisplaytext_afterLink(String basetab,
			Displaymodel displaymodel) {
		return gDisplaytext_aroundLink(basetab, displaymodel, "afterLink");
	}

	/**
	 * Renders, in content order, every Displaytext whose position equals the given value, passing
	 * the displaymodel's idref node cast to Model.
	 */
	protected String gDisplaytext_aroundLink(String basetab,
			Displaymodel displaymodel, String position) {
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		if (idc == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displaytext) {
				Displaytext displaytext = (Displaytext) idc[i];
				if (position.equals(displaytext.getPosition())) {
					sb.append(JspPanelContent_displaytext.process0(basetab,
							displaytext, (Model) displaymodel.getIdrefAsIRNode(), jspgen));
				}
			}
		}

		return sb.toString();
	}
}
