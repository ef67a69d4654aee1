/*
 * Generates the JSP fragment for one display-model panel and returns it as a string. process walks
 * the model's content choices and emits, in order: an opening request form when allowed, move
 * buttons, texts placed before the links, action links laid out as a table or a wizard form, texts
 * placed after the links, the body import (or one import per wizard page), page index and page
 * size controls, and finally the form close. Opening and closing of forms is coordinated through
 * the shared JspFormController (canOutputForm, outputForm, closeForm, isSingleForm). The use-bean
 * tag goes into the shared pcontent builder instead. The idref field is filled in by process when
 * the panel was built without one, and gPackLinks, addPrimaryKey, getMoveButton and the page-index
 * helpers read it afterwards.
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
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Displaytotalratio;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displaymodel extends JspPanelContentBase {

	/**
	 * Used only by gAddLink, to report links that have no forward or an unsupported type.
	 */
	protected Logger logger = LogManager.getLogger(JspPanelContent_displaymodel.class.getName());

	/**
	 * Appended to button ids when the display model's nooutput flag is set, so those ids differ
	 * from the ones used otherwise; for example, btnNext becomes btnNextBOTTOM.
	 */
	public static final String SUFFIX_BOTTOM = "BOTTOM";

	protected Displaymodel displaymodel;
	/**
	 * Model id used for bean names, action ids and model lookups. It stays null until process
	 * derives it from aliasid or idref through createIdref, and a null value at that point also
	 * marks this call as the owner of the request form.
	 */
	protected String idref;

	public JspPanelContent_displaymodel(IPanelChoice ipc, JspGenerator jspgen,
			StringBuilder pcontent) {
		// Passes a null idref so that process derives it, and a null form controller.
		this(ipc, null, jspgen, null, pcontent);
	}

	public JspPanelContent_displaymodel(IPanelChoice ipc,
			JspGenerator jspgen,
			JspFormController jfcon,
			StringBuilder pcontent)
	{
		// Passes a null idref, so process computes it and treats this panel as the one that opens
		// and closes the request form.
		this(ipc, null, jspgen, jfcon, pcontent);
	}

	public JspPanelContent_displaymodel(IPanelChoice ipc,
			String idref,
			JspGenerator jspgen,
			JspFormController jfcon,
			StringBuilder pcontent)
	{
		super(jspgen, jfcon, pcontent);

		// ipc must be a Displaymodel; any other choice fails here with a ClassCastException.
		displaymodel = (Displaymodel) ipc;
		this.idref = idref;
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displaymodel::process"));
		
		// Set when addLinkElement reports a button with a forward. In that case the form is closed
		// right after the links rather than after the body and the paging controls.
		boolean isFormEndQuickly = false;
		// Becomes true only when idref was not supplied, meaning this call opens and later closes
		// the request form. It is cleared again when no form is actually opened (rowfix other than
		// none or left with no move button) and for grid display.
		boolean outputRequestFormBeginFlag = false;

		if (idref == null) {
			idref = createIdref(displaymodel);
			outputRequestFormBeginFlag = true;
		}
		// Written into the shared pcontent rather than into sb, so the bean declaration ends up
		// outside this fragment.
		setUseBeanTagIntoPcontent(idref);

		// usefileが指定されている場合用の定義を行う。
		String usefilename = displaymodel.getUsefile();
		boolean isWagby = SourceGenerator.isWagby(jspgen.getProject());
		String suffix = isWagby ? ".jsp" : ".xsl";
		// For example, a usefile of "detail" becomes "detail.jsp" or "detail.xsl", depending on
		// the project check in SourceGenerator. A value such as "detail.jsp" is kept as it is.
		if (usefilename != null) {
			if (!(usefilename.endsWith(".jsp") || usefilename.endsWith(".xsl"))) {
				usefilename = usefilename + suffix;
			}
		}

		String prefix = jspgen.getJspPrefix();

		// 更新確認画面かどうかの判定
		boolean isConfirmScreen = false;
		if (jspgen != null) {
			Action action = jspgen.getAction();
			if (action != null && action.getConfirm()) {
				String _filename = jspgen.getPresentation() != null ?
									jspgen.getPresentation().getFilename() : null;
				if (StringUtils.isNotBlank(_filename) &&
					(_filename.startsWith("confirmInsert") || _filename.startsWith("confirmUpdate")))
				{
					// On confirm-insert and confirm-update presentations, the output file name is
					// computed with the prefix "show", so the confirm screen imports the show
					// view. isConfirmScreen also lets the import be skipped later when the model
					// has no display items.
					prefix = "show";
					isConfirmScreen = true;
				}
			}
		}

		// 出力ファイル名を求める
		String outputfilename = SourceGenerator.getOutputFilename(prefix, idref, displaymodel, jspgen.getProject());

		// ウィザード画面の判定
		Map<Integer, Set<String>> outputfilenames4Wizard = null;
		// For confirm screens and single-page wizards, this collects the body output files of
		// every wizard page of the model's show action. The TreeMap keys them by page number so
		// they are imported later in ascending page order, and each page's TreeSet keeps its file
		// names sorted and free of duplicates.
		if (isConfirmScreen || displaymodel.getSinglePageUsingWizard()) {
			// Depends on jspgen.getAction() being non-null on this path.
			Action showAction = AppSchemaUtil.getActionByModelIdAndType(jspgen.project, jspgen.getAction().getIdref(), "show");
			Presentation[] presentations = AppSchemaUtil.getPresentation(jspgen.project, showAction);

			Forward forward = AppSchemaUtil.getForward(showAction);
			if (forward != null) {
				outputfilenames4Wizard = new TreeMap<>();
				for (Mapping mapping : forward.getMapping()) {
					if ("wizard".equals(mapping.getType())) {
						Set<String> tset = new TreeSet<>();
						// A page's presentation is found by its filename, which is the mapping
						// content followed by the page number; for example, content "showWiz" with
						// page 2 matches filename "showWiz2".
						String presentation_id = mapping.getContent() + mapping.getPagenumAsInteger();
						for (Presentation presentation : presentations) {
							if (presentation.getFilename().equals(presentation_id)) {
								Panel body = AppSchemaUtil.findBodyPanel(presentation);
								if (body != null) {
									Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(body);
									if (displaymodels != null) {
										// Within this loop the variable hides the displaymodel
										// field; after the loop, the field is used again.
										for (Displaymodel displaymodel : displaymodels) {
											String _outputfilename = displaymodel.getOutputfilename();
											if (!StringUtils.isBlank(_outputfilename)) {
												// 最初の "_" を除き、続く部分の先頭を大文字にした .jsp ファイル名に変換する
												int ptr = _outputfilename.indexOf("_");
												// Example: "show_customer" becomes "show" +
												// "Customer" + ".jsp", giving "showCustomer.jsp".
												// Because ptr must be greater than 0, a name such as
												// "_x" keeps its underscore and becomes "_x.jsp".
												if (ptr > 0) {
													String beforepart = _outputfilename.substring(0, ptr);
													String afterpart = _outputfilename.substring(ptr + 1);
													_outputfilename = beforepart + SourceGenerator.capFirst(afterpart);
												}
												_outputfilename = _outputfilename + ".jsp";
												tset.add(_outputfilename);
											}
										}
									}
								}
							}
						}
						// The entry is stored even when no presentation matched, so that page
						// holds an empty set. It then adds no import, but it still counts when
						// deciding where the page separators go.
						outputfilenames4Wizard.put(mapping.getPagenumAsInteger(), tset);
					}
				}

			}
		}

		// <form> 開始の出力
		String actionid = null;
		String actiontype = (jspgen.getAction() == null) ? null : jspgen.getAction().getType();
		String dtype = displaymodel.getType();
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		String formOpenContent = null;

		// Only the first Movebutton is used. Its presence affects whether a form is opened, the
		// result-size guards around links, and which file is imported.
		Movebutton movebutton = null;
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Movebutton) {
					movebutton = (Movebutton)idc[i];
					break;
				}
			}
		}

		// On a show screen whose list is displayed as a grid, the form is opened using the forward
		// of the list's Show link instead of the usual request form.
		if ("show".equals(actiontype) &&
			"grid".equals(displaymodel.getShowListDisplayType()) &&
			jspgen instanceof JspGenerator_show)
		{
			// grid用のshow画面の場合は、リストの Show ボタンのリンクを利用したフォーマットにする
			String _forward = null;
			// The first link in content order whose action is "Show" and whose type is button or
			// click supplies the forward; the two types are treated the same way.
			if (idc != null) {
				for (int i = 0; i < idc.length; i++) {
					if (idc[i] instanceof Link) {
						Link link = (Link)idc[i];
						if ("button".equals(link.getType()) &&
							"Show".equals(link.getAction()))
						{
							_forward = link.getForward();
							break;
						} else if ("click".equals(link.getType()) &&
								   "Show".equals(link.getAction()))
						{
							_forward = link.getForward();
							break;
						}
					}
				}
			}
			// When no Show link is found, no form is opened here. Later the flag is cleared for
			// grid display, so the final close step does not run either.
			if (_forward != null) {
				((JspGenerator_show)jspgen).setRequestFormBegin(true);
				actionid = createActionId(jspgen.getAction(), idref);
				formOpenContent = jspgen.gRequestFormBegin(actionid, _forward, "buttonOff(); return true;", basetab);
				sb.append(formOpenContent);
				jfcon.outputForm();
			}
		} else if (outputRequestFormBeginFlag && jfcon.canOutputForm()) {
			actionid = createActionId(jspgen.getAction(), idref);
			// Example: with rowfix "top" and no move button, no form is opened and the flag is
			// cleared, so every later close step guarded by it is skipped.
			if ((!"none".equals(displaymodel.getRowfix()) &&
				 !"left".equals(displaymodel.getRowfix())) &&
				movebutton == null)
			{
				outputRequestFormBeginFlag = false;
			} else {
				// When nooutput is set, the form gets a top margin and its name gets the suffix
				// "_bottom"; for example, action id X becomes "X_bottom".
				String style = (displaymodel.getNooutput()) ? "margin-top:20px;" : null;
				String formname = actionid + (style != null ? "_bottom" : "");
				formOpenContent = jspgen.gRequestFormBegin(
						formname,
						null,
						jspgen.getJavaScriptOnFormSubmit(),
						style,
						basetab);
				sb.append(formOpenContent);
				jfcon.outputForm();
			}
		}

		if (movebutton != null) {
			// 移動ボタンを生成
			if (StringUtils.startsWith(jspgen.getPresentation().getIdref(), "searchList")) {
				sb.append(basetab).append("  ")
				  .append("<c:if test=\"${not empty param['").append("jfc_use_cb").append("']}\">")
				  .append(CR);
				sb.append(basetab).append("    ")
				  .append("<c:if test=\"${").append("jfc_result").append(".size > 0}\">")
				  .append(CR);
				sb.append(basetab).append("      ")
				  .append("<button type=\"button\" id=\"btnSetValuesToParent\"")
				  .append(" name=\"btnSetValuesToParent\" data-dojo-type=\"wagby/Button\">")
				  .append("<fmt:message key=\"__jfc_common.searchlist.button.SetValuesToParent\"/></button>")
				  .append(CR);
				sb.append(basetab).append("    ").append("</c:if>").append(CR);
				sb.append(basetab).append("  ").append("</c:if>").append(CR);
			}
			// Emits the move buttons, followed by any extra links attached to the move button.
			sb.append(gMoveButton(basetab, movebutton, outputfilename));
		}

		// リンクの前に表示する Displaytext を出力
		sb.append(gDisplaytext_beforeLink(basetab, displaymodel));

		// The list holds mixed entries: a plain Link for each top-level link and a List<Link> for
		// each non-packed link group. The rendering loop tells them apart with isLinkList, so each
		// group gets its own table row.
		List<Object> list = new ArrayList<>();
		Link link = null;
		Displaycount displaycount = null;
		idc = displaymodel.getContent();
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Linkgroup) {
					// 複数のLinkをLinkGroupの中にまとめている場合がある
					Linkgroup linkgroup = (Linkgroup)idc[i];
					// A packed group is written straight into sb as a combo-button menu. It
					// therefore appears before the count and the link table, and it never enters
					// the list.
					if (linkgroup.getPackLinks()) {
						gPackLinks(linkgroup, outputRequestFormBeginFlag, sb);
						
					} else {
						Link[] links = linkgroup.getLink();
						List<Link> list0 = new ArrayList<>();
						for (int j = 0; j < links.length; j++) {
							link = links[j];
							boolean _isFormEndQuickly = addLinkElement(link, actiontype, dtype, list0);
							if (_isFormEndQuickly) {
								isFormEndQuickly = true;
							}
						}
						// The group is added even when none of its links qualified; empty groups
						// are skipped at render time.
						list.add(list0);
					}
				} else if (idc[i] instanceof Link) {
					// 通常の Link
					link = (Link)idc[i];
					List<Link> list0 = new ArrayList<>();
					boolean _isFormEndQuickly = addLinkElement(link, actiontype, dtype, list0);
					// addLinkElement adds zero or one link, so this flattens the result into the
					// list as a plain Link entry.
					list.addAll(list0);
					if (_isFormEndQuickly) {
						isFormEndQuickly = true;
					}
				} else if (idc[i] instanceof Displaycount) {
					// The loop does not break, so when several Displaycount elements exist, the
					// last one wins.
					displaycount = (Displaycount)idc[i];
				}
			}
		}

		Project project = jspgen.getProject();
		// Both lookups use idref, which may be an alias. _smodel decides whether the workflow
		// variables are emitted, and _model supplies the updatelist flag.
		Model _model = AppSchemaUtil.getModel(project, idref);
		Model _smodel = AppSchemaUtil.getStoreModel(_model);

		if (displaycount != null) {
			JspPanelContent_displaycount jpc = new JspPanelContent_displaycount(displaycount, false, jspgen);
			sb.append(jpc.process(basetab));
		}
		
		// True only for show actions that use implicit conditions. In that case the wizard forms
		// and the body import are wrapped in c:if tests on idref != null, so they render only when
		// the bean exists.
		boolean isUseImplicitCondition4show =
							(jspgen != null && jspgen.action != null
							 && "show".equals(jspgen.action.getType())) ?
										AppSchemaUtil.isUseImplicitCondition(jspgen.action) :
										false;
		if (list.size() > 0) {
			// Actionを出力
			JspComponent_link jc = null;

			// Link部 処理
			if (_smodel != null && _smodel.getWorkflow() &&
				"show".equals(jspgen.getActionType())) {
				// Workflowアクセス権制御のためのデータを取得
				boolean skipFlag = false;

				String _idref = displaymodel.getIdref();
				// Example: for idref "order_p", the model "order" is looked up; if it has a
				// genmodelidref, the panel is treated as an internal table and no workflow
				// variables are emitted.
				if (StringUtils.isNotBlank(_idref) &&
					_idref.endsWith("_p"))
				{
					Model __model = AppSchemaUtil.getModel(project, _idref.substring(0, _idref.length() - "_p".length()));
					if (__model != null && StringUtils.isNotBlank(__model.getGenmodelidref())) {
						// 内部テーブル(主キーのみ) の場合は、Workflowアクセス権制御のためのデータを出力させない
						skipFlag = true;
					}
				}
				
				if (!skipFlag) {
					// Emits c:set tags that copy the logged-on user name and the jfcworkflow_*
					// values into page variables. The lines wrapped in <%-- --%> are emitted as
					// JSP comments.
					sb.append("<c:set var=\"__logonuser\" value=\"${__jfc_user.username}\"/>" + CR);
					sb.append("<c:set var=\"__createuser\" value=\"${jfcworkflow_createuser}\"/>" + CR);
					sb.append("<c:set var=\"isReject\" value=\"${jfcworkflow_isReject}\"/>" + CR);
					sb.append("<%--<!-- createuser:[<c:out value=\"${__createuser}\" />] -->--%>")
					  .append(CR);
					sb.append("<c:set var=\"isAdmituser\" value=\"${jfcworkflow_isAdmituser}\" />")
					  .append(CR);
					sb.append("<%--<c:out value=\"${isAdmituser}\" />--%>")
					  .append(CR);
					sb.append("<c:set var=\"isApplicationNode\" value=\"${jfcworkflow_isApplicationNode}\" />")
					  .append(CR);
					sb.append("<%--<c:out value=\"${isApplicationNode}\" />--%>")
					  .append(CR);
					sb.append("<c:set var=\"isEndButton\" value=\"${jfcworkflow_isEndButton}\" />")
					  .append(CR);
					sb.append("<c:set var=\"isDeletable\" value=\"${jfcworkflow_isDeletable}\" />")
					  .append(CR);
				}
			}

			boolean isWizardLinkTop = false;
			boolean isWizardLinkBottom = false;
			boolean hasWizPrevOrWizNext = false;
			boolean hasExceptWizPrevOrWizNext = false;
			boolean hasWizChange = false;

			// ウィザード画面の判定
			if ("show".equals(jspgen.getAction().getType())) {
				// Only plain Link entries are inspected; links inside a link group do not affect
				// the wizard decision.
				for (Object o : list) {
					if (o instanceof Link) {
						Link _link = (Link)o;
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
				// Example: links WizPrev and WizNext only set the top flag, and adding nooutput
				// also sets the bottom flag. WizPrev together with another action sets neither,
				// unless a WizChange link is present.
				if ((hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext) || hasWizChange) {
					// WizPrev, WizNext のみ、または WizChange が存在する場合は、
					// ボタンを1つの <form>の直下に配置する
					isWizardLinkTop = true;
				}
				if (hasWizPrevOrWizNext && !hasExceptWizPrevOrWizNext &&
					displaymodel.getNooutput()) {
					// WizPrev, WizNext のみ、かつ、まとめて (一行に) 表示する場合は、
					// 前へボタン、次へボタンの <form>の直下に他の <form>を配置しない
					isWizardLinkBottom = true;
				}
			}
			// In wizard mode, one shared form wraps all the buttons. It carries the SENDACTION and
			// sessionId fields, the hidden page attributes and the primary keys, and it posts to
			// the presentation filename plus ".do".
			if (isWizardLinkTop || isWizardLinkBottom) {
				if (isUseImplicitCondition4show) {
					sb.append("<c:if test=\"${");
					sb.append(idref);
					sb.append(" != null}\">");
					sb.append(CR);
				}
				// Overwrites actionid, so the links rendered below receive this form's id.
				actionid = createActionId(jspgen.getAction(), idref);

				sb.append(basetab);
				sb.append("<form name=\"");
				sb.append(actionid);
				sb.append("\"");
				sb.append(" class=\"wizardForm\" ");
				sb.append(CR);

				sb.append(basetab + "  ");
				sb.append("action=\"");
				sb.append(jspgen.getPresentation().getFilename()).append(".do");
				sb.append("\" method=\"post\" ");
				sb.append("onSubmit=\"buttonOff(); return true;\"");

				sb.append(" novalidate>").append(CR);
				sb.append(basetab).append("  ");
				sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
				sb.append(basetab).append("  ");
				sb.append("<input type=\"hidden\" name=\"sessionId\" ");
				sb.append("value=\"<jfc:MD5Hash/>\"/>")
				.append(CR);
				jspgen.gWizardHiddenPageAttribute(basetab, sb);
				addPrimaryKey(project, basetab + "  ", sb);

				sb.append("<div class=\"action_table\">");
			} else {
				// Outside wizard mode, the links are laid out in a table on desktop and in a
				// centered div on mobile.
				if (!jspgen.isMobile()) {
					sb.append("<table class=\"action_table\">");
				} else {
					sb.append(basetab).append("<div style=\"text-align: center;\">");
				}
			}
			sb.append(CR);
			
			// Tracks whether a <tr><td> opened for plain links is still open. Consecutive plain
			// links share that cell, each in its own action_button div, while a link group closes
			// the cell first and then opens its own row.
			boolean isTrFlag = false;
			for (int i = 0; i < list.size(); i++) {
				Object o = list.get(i);
				if (o instanceof Link) {
					Link _link = (Link)o;
					jc = new JspComponent_link(_link, idref, actionid, outputRequestFormBeginFlag, jspgen);
					
					if (!isTrFlag && !isWizardLinkTop && !jspgen.isMobile()) {
						sb.append(basetab + "    ");
						sb.append("<tr>");
						sb.append(CR);
						sb.append(basetab + "      ");
						sb.append("<td class=\"action_field\">");				
						sb.append(CR);
						isTrFlag = true;
					}
					if (!isWizardLinkTop && !jspgen.isMobile()) {
						sb.append(basetab + "      ");
						sb.append("<div class=\"action_button\">");				
						sb.append(CR);
					}

					// Under a move button and outside grid display, links marked onlyOne or
					// JFCPrintScreen render only when there is a result. Example: with ignoreSize,
					// the test becomes "jfc_result ne null and jfc_result.size >= 0", which only
					// checks for null.
					if (movebutton != null && checkResultSize(_link) &&
						!"grid".equals(displaymodel.getShowListDisplayType()))
					{
						sb.append(basetab + "        ");
						String operator = " > ";
						if (_link.getIgnoreSize()) {
							operator = " >= ";
						}
						sb.append("<c:if test=\"${")
						  .append(getResultSizeCondition())
						  .append(operator).append("0}\">");
						sb.append(CR);
					}

					boolean isForm4Show = false;
					String ntab = "        ";
					// On show screens, each WizPrev or WizNext link outside the shared bottom form
					// gets its own form, named after the action id with "_prev" or "_next"
					// appended and posting to the presentation filename plus ".do".
					if ("show".equals(jspgen.getAction().getType())) {
						// Wizard(前へ,次へ)のためのformタグの追加
						if (("WizPrev".equals(_link.getAction()) ||
							 "WizNext".equals(_link.getAction())) &&
							 !jspgen.isMobile() &&
							 !isWizardLinkBottom)
						{
							actionid = createActionId(jspgen.getAction(), idref);
							if (isUseImplicitCondition4show) {
								sb.append(basetab).append("      ");
								sb.append("<c:if test=\"${").append(idref).append(" != null}\">")
								  .append(CR);
							}
							sb.append(basetab).append("      ");
							sb.append("<form name=\"");
							sb.append(actionid);
							if ("WizPrev".equals(_link.getAction())) {
								sb.append("_prev");
							} else {
								sb.append("_next");
							}
							sb.append("\"")
							  .append(CR);
							sb.append(basetab).append("        ");
							sb.append("action=\"");
							sb.append(jspgen.getPresentation().getFilename());
							sb.append(".do");
							sb.append("\" method=\"post\" ");
							sb.append("onSubmit=\"buttonOff(); return true;\"");
							sb.append(" novalidate>").append(CR);
							
							sb.append(basetab).append("        ");
							sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
							sb.append(basetab).append("        ");
							sb.append("<input type=\"hidden\" name=\"sessionId\" ");
							sb.append("value=\"<jfc:MD5Hash/>\"/>")
							  .append(CR);
							jspgen.gWizardHiddenPageAttribute(basetab + "        ", sb);
							addPrimaryKey(project, basetab + "        ", sb);
							isForm4Show = true;
							// With the indentation cleared, the link markup is indented from
							// basetab only while inside this per-button form.
							ntab = "";
						}
					}
					
					if (jspgen.isMobile()) {
						sb.append(basetab).append(ntab)
						  .append("<div style=\"display: inline-block;\">")
						  .append(CR);
					}
					
					// The link position must be set before process, because process renders the
					// link.
					jc.setLinkPosition(displaymodel);
					sb.append(jc.process(basetab + ntab));
					
					if (jspgen.isMobile()) {
						sb.append(basetab).append(ntab)
						  .append("</div>").append(CR);
					}
					// Closes the per-button form and then its optional c:if, the reverse of the
					// order in which they were opened.
					if (isForm4Show) {
						sb.append(basetab).append("      ");
						sb.append("</form>");
						if (isUseImplicitCondition4show) {
							sb.append(CR).append(basetab).append("      ");
							sb.append("</c:if>");
						}

						sb.append(CR);
					}
					
					if (movebutton != null && checkResultSize(_link) &&
						!"grid".equals(displaymodel.getShowListDisplayType()))
					{
						sb.append(basetab).append("        ");
						sb.append("</c:if>")
						  .append(CR);
					}
					
					if (!isWizardLinkTop && !jspgen.isMobile()) {
						sb.append(basetab + "      ");
						sb.append("</div>");
						sb.append(CR);
					}
					
				} else if (isLinkList(o)) {
					List<Link> _list = getLinkList(o);
					if (_list.size() == 0) {
						continue;
					}
					
					// Closes the cell and row still open from earlier plain links before the group
					// starts its own row.
					if (isTrFlag) {
						sb.append(basetab).append("    ");
						sb.append("</td>");
						sb.append("</tr>").append(CR);
					}
					
					sb.append(basetab).append("    ");
					if(!jspgen.isMobile()) {
						sb.append("<tr>");
					}
					sb.append(CR);

					// Each link in the group gets its own td on desktop, or an inline-block div on
					// mobile.
					for (int j = 0; j < _list.size(); j++) {
						Link _link = _list.get(j);
						jc = new JspComponent_link(_link, idref, actionid, outputRequestFormBeginFlag, jspgen);
						
						sb.append(basetab + "      ");
						if(!jspgen.isMobile()) {
							sb.append("<td class=\"action_field\">");
						} else {
							sb.append("<div style=\"display: inline-block;\">");
						}
						sb.append(CR);

						if (movebutton != null && checkResultSize(_link) &&
							!"grid".equals(displaymodel.getShowListDisplayType()))
						{
							sb.append(basetab).append("        ");
							String operator = " > ";
							if (_link.getIgnoreSize()) {
								operator = " >= ";
							}
							sb.append("<c:if test=\"${")
							  .append(getResultSizeCondition())
							  .append(operator).append("0}\">");
							sb.append(CR);
						}

						jc.setLinkPosition(displaymodel);
						sb.append(jc.process(basetab + "        "));

						if (movebutton != null && checkResultSize(_link) &&
							!"grid".equals(displaymodel.getShowListDisplayType()))
						{
							sb.append(basetab).append("        ");
							sb.append("</c:if>")
							  .append(CR);
						}

						sb.append(basetab).append("      ");
						if (!jspgen.isMobile()) {
							sb.append("</td>");
						} else {
							sb.append("</div>");
						}
						sb.append(CR);
					}
					sb.append(basetab).append("    ");
					if (!jspgen.isMobile()) {
						sb.append("</tr>");
					} else {
						sb.append("</div>");
					}
					sb.append(CR);
					// Cleared so that the next plain link opens a fresh row rather than continuing
					// inside the group's row.
					isTrFlag = false;
				}
			}
			
			// Closes the row left open when the list ended with plain links.
			if (isTrFlag) {
				sb.append(basetab).append("    ");
				sb.append("</td>");
				sb.append("</tr>").append(CR);
			}
			sb.append(basetab).append("  ");
			if (!isWizardLinkTop) {
				if (!jspgen.isMobile()) {
					sb.append("</table>");
				} else {
					sb.append("</div>");
				}
			} else {
				// Closes the action_table div and the shared wizard form, and then the c:if opened
				// before that form.
				sb.append("</div>").append(CR);

				sb.append("</form>");
				if (isUseImplicitCondition4show) {
					sb.append(CR).append("</c:if>");
				}
			}
			sb.append(CR);
		}

		// For grid display, the final form close is suppressed; the grid branch below emits its
		// own form end.
		if ("grid".equals(displaymodel.getShowListDisplayType())) {
			outputRequestFormBeginFlag = false;
		}

		sb.append(gDisplaytext_afterLink(basetab, displaymodel));

		String mtab = "  ";
		boolean isUpdateList = false;
		if (_model != null) {
			isUpdateList = _model.getUpdatelist();
		}

		// <form>の終了の判断
		if (outputRequestFormBeginFlag &&
			isFormEndQuickly &&
			!jfcon.isSingleForm()) {
			sb.append(jspgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
		}

		// updatelistの場合のcss追加 start
		if (outputRequestFormBeginFlag &&
			(((isFormEndQuickly && "showList".equals(jspgen.getActionType())) ||
			  (!isFormEndQuickly && isUpdateList)) &&
			 "left".equals(displaymodel.getRowfix())))
		{
			sb.append("<div style=\"display: flex;\">").append(CR);
			mtab = "";
		}
		// display:flex 対応 end

		if ("show".equals(jspgen.getActionType()) ||
			"insert".equals(jspgen.getActionType()) ||
			"copy".equals(jspgen.getActionType()) ||
			"update".equals(jspgen.getActionType()) ||
			"showList".equals(jspgen.getActionType()))
		{
			sb.append(gSetFilePathToSession(idref));
		}

		// Displayflowselector用 Formの出力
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

		// The first Displaytotalratio, if any, is passed to every body import below.
		Displaytotalratio dtr = null;
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displaytotalratio) {
					dtr = (Displaytotalratio) idc[i];
					break;
				}
			}
		}

		// Paired with the closing c:if after the imports, which uses the same condition.
		if (isUseImplicitCondition4show &&
			!displaymodel.getNooutput())
		{
			sb.append("<c:if test=\"${");
			sb.append(idref);
			sb.append(" != null}\">").append(CR);
		}

		// Per-page imports are emitted only when nooutput is off and the model has no output
		// filename of its own.
		if (outputfilenames4Wizard != null && outputfilenames4Wizard.size() > 0) {
			// ウィザードの場合
			if (!displaymodel.getNooutput() &&
				!StringUtils.isNotBlank(displaymodel.getOutputfilename())) {
				// Example: for pages 1, 2 and 3, lastwnum is 3, so a separator div follows pages 1
				// and 2 but not page 3.
				Integer lastwnum = outputfilenames4Wizard.keySet()
													     .stream()
													     .max(Comparator.naturalOrder())
													     .orElse(0);
				for (Integer wnum : outputfilenames4Wizard.keySet()) {
					Set<String> tset = outputfilenames4Wizard.get(wnum);
					for (String outputfilename4Wizard : tset) {
						sb.append(gImportJsp(idref, outputfilename4Wizard, basetab + mtab, dtr));
					}
					if (wnum < lastwnum) {
						sb.append(basetab + mtab);
						sb.append("<div style=\"margin-top:8px;margin-bottom:8px;border-style:solid;border-width:2px;border-color:#ccc\"></div>");
						sb.append(CR);
					}
				}
			}
		} else if (!displaymodel.getSinglePageUsingWizard() && !displaymodel.getNooutput()) {
			// 通常の場合
			if("grid".equals(displaymodel.getShowListDisplayType())) {
				// A local idref hides the field here. Example: "customer_lp" gives id "customer"
				// and the div "jfccustomerGrid". An idref with neither suffix gives "jfcGrid".
				String id = "";
				String idref = displaymodel.getIdref();
				if (idref.endsWith("_lp")) {
					id = StringUtils.substringBefore(idref, "_lp");
				} else if (idref.endsWith("_ulp")) {
					id = StringUtils.substringBefore(idref, "_ulp");
				}
				sb.append(mtab).append("<div id=\"jfc").append(id).append("Grid\" class=\"grid\"></div>");
				sb.append(CR);
				
				// Closes the grid form here without calling the controller's closeForm.
				sb.append(jspgen.gRequestFormEnd(basetab));
				
			}else if (movebutton == null) {
				// 移動ボタンが未定義
				if (usefilename != null && usefilename.length() > 0) {
					sb.append(gImportJsp(idref, usefilename, basetab + mtab, dtr));
				} else if (isConfirmScreen) {
					boolean hasContent = false;
					for (IDisplaymodelChoice _idc : displaymodel.getContent()) {
						if (_idc instanceof Displayitem ||
							_idc instanceof Displayitemgroup)
						{
							hasContent = true;
							break;
						}
					}
					if (hasContent) {
						sb.append(gImportJsp(idref, outputfilename, basetab + mtab, dtr));
					}
				} else {
					// 子テーブル以下への追記として生成された場合は対象外
					boolean isTabOnly = false;
					// Skips the import for a generated "_after_" model whose single element is a
					// tab item group at position greater than 1. NumberUtils.toInt returns 0 for
					// non-numeric text, so a position of "2" skips the import, while "1" or "abc"
					// still imports.
					if (displaymodel.getOutputfilename() != null &&
						displaymodel.getOutputfilename().indexOf("_after_") > 0 &&
						displaymodel.sizeContent() == 1)
					{
						for (IDisplaymodelChoice _idc : displaymodel.getContent()) {
							if (_idc instanceof Displayitemgroup) {
								Displayitemgroup _ditemg = (Displayitemgroup)_idc;
								if (_ditemg.getUseTab()) {
									String v = _ditemg.getPosition();
									if (StringUtils.isNotBlank(v) && NumberUtils.toInt(v) > 1) {
										isTabOnly = true;
										break;
									}
								}
							}
						}
					}
					if (!isTabOnly) {
						sb.append(gImportJsp(idref, outputfilename, basetab + mtab, dtr));
					}
				}

			} else {
				// 移動ボタンが定義されている場合は表示用に修正されたものを呼び出す
				sb.append(gImportJsp(idref, outputfilename, basetab + mtab, dtr));
			}
		}

		if (isUseImplicitCondition4show &&
			!displaymodel.getNooutput())
		{
			sb.append("</c:if>").append(CR);
		}

		if (idc != null) {
			if (movebutton == null) {
				if (!"none".equals(displaymodel.getRowfix())) {
					// For "_ulp" models with rowfix other than none and no move button, the form
					// is closed here, right after the body.
					if (displaymodel.getIdref().endsWith("_ulp")) {
						// </form> を出力
						sb.append(jspgen.gRequestFormEnd(basetab));
						jfcon.closeForm();
						// The form is ended, so the final close below is skipped.
						isFormEndQuickly = true;
					}
				}
				if (!"none".equals(displaymodel.getRowfix())) {
					// Writes the literal marker <REMOVE_PRE_FORM_TAG> into the output for "_lp"
					// models.
					if (displaymodel.getIdref().endsWith("_lp")) {
						sb.append("<REMOVE_PRE_FORM_TAG>");
					}
					// updatelistの場合のcss追加 start
					if (!"left".equals(displaymodel.getRowfix())) {
						sb.append("</div>").append(CR);
					}
					// updatelistの場合のcss追加 end
				}
			}

			// Page index and page size controls are emitted in content order. For a nested Panel,
			// each Displaypagesize inside it is rendered and wrapped in that panel, while its
			// other children are ignored.
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displaypageindex) {
					String cnt = createDisplaypageindex((Displaypageindex)idc[i], displaymodel, basetab + mtab);
					sb.append(cnt);
				} else if (idc[i] instanceof Displaypagesize) {
					String cnt = createDisplaypagesize((Displaypagesize)idc[i], displaymodel, basetab + mtab);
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
							String cnt = createDisplaypagesize(displaypagesize, displaymodel, basetab + mtab);
							String pcnt = JspPanelManager.createPanel(panel, cnt, basetab + mtab);
							sb.append(pcnt);
						}
					}
				}
			}
		}

		// Final close for an owned form that was not closed early. Example: rowfix "top" with a
		// move button and idref "x_ulp" keeps the form open; changing any one of those three
		// conditions closes it here.
		if (outputRequestFormBeginFlag &&
			!isFormEndQuickly &&
			!jfcon.isSingleForm())
		{
			if ("none".equals(displaymodel.getRowfix()) ||
				movebutton == null ||
				!displaymodel.getIdref().endsWith("_ulp"))
			{
				// </form>を出力
				sb.append(jspgen.gRequestFormEnd(basetab));
				jfcon.closeForm();
			}
		}

		return sb.toString();
	}

	/**
	 * Renders the group as a dijit ComboButton whose menu holds each link's component output,
	 * every link using the action id from createActionId. A blank label uses the key
	 * "button.updateall"; otherwise a key is found or registered under "packUpdateAll". The menu
	 * appears only when jfc_result is not empty.
	 */
	protected void gPackLinks(	Linkgroup linkgroup,
								boolean outputRequestFormBeginFlag,
								StringBuilder sb) {
		StringBuilder menuItem = new StringBuilder();
		for (Link link : linkgroup.getLink()) {
			JspComponent_link jc = new JspComponent_link(link, idref,
											createActionId(jspgen.getAction(), idref),
											outputRequestFormBeginFlag,
											jspgen);
			menuItem.append(jc.process());
		}

		String resourceKey = null;
		String label = linkgroup.getLabel();
		if (StringUtils.isBlank(label)) {
			resourceKey = "button.updateall";
		} else {
			resourceKey = gMoveButtonResource("packUpdateAll", label);
		}

		sb.append("<c:if test=\"${jfc_result ne null and jfc_result.size > 0}\">").append(CR)
		  .append("<div data-dojo-type=\"dijit/form/ComboButton\">").append(CR)
		  .append("  <span><fmt:message key=\"").append(resourceKey).append("\"/></span>").append(CR)
		  .append("  <div data-dojo-type=\"dijit/Menu\">").append(CR)
		  .append(menuItem.toString())
		  .append("  </div>").append(CR)
		  .append("</div>").append(CR)
		  .append("</c:if>").append(CR);
	}
	
	/**
	 * Any List counts as a group entry, and process adds lists to the link list only for link
	 * groups.
	 */
	protected boolean isLinkList(Object o) {
		return o instanceof List<?>;
	}
	
	protected List<Link> getLinkList(Object o) {
		// The cast is unchecked; process stores only List<Link> instances in the link list.
		return (List<Link>)o;
	}

	// Wizardで表示する場合のページごとに必要な主キーを付加する
	protected void addPrimaryKey(Project project, String tab, StringBuilder sb) {
		Action _action = jspgen.getAction();
		if (_action == null) {
			return;
		}

		Map<String, Boolean> bmap = new HashMap<>();
		Model smodel = AppSchemaUtil.getModel(project, _action.getIdref());
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys == null || pkeys.length == 0) {
			return;
		}
		for (PrimaryKey pkey : pkeys) {
			// Only the first key with a given refname is passed with isFirstFlag true, and repeats
			// get false. Keys with a blank refname are always passed as first.
			boolean isFirstFlag = true;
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

			JspComponent_link.gAddHiddenElement(	project,
													null,
													null,
													idref,
													pkey,
													null,
													smodel,
													null,
													isFirstFlag,
													sb,
													tab);
		}
	}

	/**
	 * onlyOne属性がtrue, またはJFCPrintScreenの印刷対象リンクが生成できるかどうかの判定。
	 */
	protected boolean checkResultSize(Link link) {
		if (link.getOnlyOne()) {
			return true;
		}
		if ("JFCPrintScreen".equals(link.getAction())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns nothing for idref "master_lp" and for grid display. Otherwise the form action name
	 * plus ".do" becomes the paging URL, and type "fkey" selects the foreign-key variant.
	 */
	protected String createDisplaypageindex(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab) {
		if ("master_lp".equals(displaymodel.getIdref()) ||
			"grid".equals(displaymodel.getShowListDisplayType()))
		{
			return "";
		}
		String url = jspgen.calcFormActionName(null) + ".do";
		if ("fkey".equals(displaypageindex.getType())) {
			return createDisplaypageindexFkey(displaypageindex, displaymodel, basetab, url);
		} else {
			return createDisplaypageindex(displaypageindex, displaymodel, basetab, url);
		}
	}

	/**
	 * Walks up the parent chain recursively and returns the nearest Displaymodelgroup, or null at
	 * the root.
	 */
	private Displaymodelgroup getDisplaymodelgroup(IRNode node) {
		if (node == null) {
			return null;
		}
		if (node instanceof Displaymodelgroup) {
			return (Displaymodelgroup)node;
		}
		return getDisplaymodelgroup(node.rGetParentRNode());
	}

	/**
	 * Requires an enclosing Displaymodelgroup whose idref resolves to a model; otherwise it
	 * returns an empty string.
	 */
	protected String createDisplaypageindexFkey(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab, String url) {
		Model model = (Model) displaymodel.getIdrefAsIRNode();
		Model smodel = AppSchemaUtil.getStoreModel(model);
		Displaymodelgroup dmg = getDisplaymodelgroup(displaymodel);
		if (dmg == null) {
			return "";
		}
		Model fkeymodel = (Model) dmg.getIdrefAsIRNode();
		if (fkeymodel == null) {
			return "";
		}
		Model fkeysmodel = AppSchemaUtil.getStoreModel(fkeymodel);

		String resultbean = displaypageindex.getResultbeanname();
		if (StringUtils.isBlank(resultbean)) {
			resultbean = "jfc_result";
		}

		String actionheader = displaymodel.getActionheader();
		if (StringUtils.isBlank(actionheader)) {
			actionheader = null;
		}
		String actionfooter = displaypageindex.getActionfooter();
		if (StringUtils.isBlank(actionfooter)) {
			actionfooter = null;
		}

		// The page size is read from the result bean here, whereas the non-fkey variant reads
		// requestScope.__jfc_size_per_page.
		String size_per_page = resultbean + ".pageSize";
		// The scriptlet try/catch prints a tag failure's stack trace instead of letting it abort
		// rendering of the page.
		String pagination_fkey_code =
								"<% try { %>" +
								"<tags:pagination_fkey" +
								" resultbean=\"${" + resultbean + "}\"" +
								(actionheader != null ? 
									 " actionheader=\"" + actionheader + "\"" :
									 "") +
								(actionfooter != null ? 
									 " actionfooter=\"" + actionfooter + "\"" :
									 "") +
								"/>" +
								"<% } catch (Exception e) { e.printStackTrace(); } %>";
		
		// Show actions get a dedicated form. Example: store model ids "order" (foreign key) and
		// "item" give "showorder_fkey_item". Other actions reuse the action-id form and always use
		// the mobile page-index tag in button mode.
		boolean createform = jspgen.getAction().getType().equals("show");
		String[] codes;
		if (createform) {
			String formname = "show" + fkeysmodel.getId() + "_fkey_" + smodel.getId();
			codes = new String[] {
					"<form data-dojo-type=\"dijit/form/Form\" id=\"" + formname + "\" name=\"" + formname + "\"",
					"  action=\"" + url + "\" method=\"post\" onSubmit=\"buttonOff(); return true;\" novalidate>",
				    "  <input type=\"hidden\" name=\"SENDACTION\"/>",
					"  <input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>",
					"  " + pagination_fkey_code,
				    "</form>",
				    createDisplaypageindex(displaypageindex, displaymodel, url, resultbean, formname, size_per_page, jspgen.isMobile(), actionheader, actionfooter, false)
				    };
		} else {
			String formname = createActionId(jspgen.getAction(), idref);
			codes = new String[] {
					pagination_fkey_code,
				    createDisplaypageindex(displaypageindex, displaymodel, url, resultbean, formname, size_per_page, true, actionheader, actionfooter, true)
				    };
		}
		StringBuilder sb = new StringBuilder();
		// Each code line is prefixed with basetab and followed by CR.
		for (String code : codes) {
			sb.append(basetab).append(code).append(CR);
		}
		return sb.toString();
	}

	protected String createDisplaypageindex(Displaypageindex displaypageindex, Displaymodel displaymodel, String basetab, String url) {
		String resultbean = displaypageindex.getResultbeanname();
		if (StringUtils.isBlank(resultbean)) {
			resultbean = "jfc_result";
		}

		// formname is emitted only by the mobile tag.
		String formname = createActionId(jspgen.getAction(), idref);
		String size_per_page = "requestScope.__jfc_size_per_page";
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append(createDisplaypageindex(displaypageindex, displaymodel, url, resultbean, formname, size_per_page, jspgen.isMobile(), null, null, false));
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Builds tags:page_index, or tags:page_index_mobile when isMobile. Example: bean jfc_result
	 * gives current="${jfc_result.current}" and size="${jfc_result.size}". formName appears only
	 * on mobile, the header and footer only when non-null, and useButton only when requested.
	 */
	protected String createDisplaypageindex(Displaypageindex displaypageindex, Displaymodel displaymodel, String url, String resultbean, String formname, String size_per_page, boolean isMobile, String actionheader, String actionfooter, boolean useButton) {
		StringBuilder sb = new StringBuilder();
		sb.append("<% try { %>");
		sb.append("<tags:page_index");
		if (isMobile) {
			sb.append("_mobile");
		}
		sb.append(" current=\"${" + resultbean + ".current}\" ");
		sb.append("size_per_page=\"${" + size_per_page + "}\" ");
		sb.append("size=\"${" + resultbean + ".size}\" ");

		sb.append("url=\"");
		sb.append(url);
		sb.append("\"");

		if (isMobile) {
			sb.append(" formName=\"").append(formname).append("\"");
		}

		if (actionheader != null) {
			sb.append(" actionheader=\"" + actionheader + "\"");
		}
		if (actionfooter != null) {
			sb.append(" actionfooter=\"" + actionfooter + "\"");
		}

		if (useButton) {
			sb.append(" useButton=\"true\"");
		}
		sb.append("/>");
		sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
		
		return sb.toString();
	}

	protected String createDisplaypagesize(Displaypagesize displaypagesize, Displaymodel displaymodel, String basetab) {
		// Passes null as pcontent to the page-size content.
		JspPanelContent_displaypagesize content = new JspPanelContent_displaypagesize(displaypagesize, jspgen, null);
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append(content.process(basetab));
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Returns true for a button with a non-empty forward, except Show to showJfcstartworkstate. On
	 * showList actions or displays, only onlyOne or JFCPrintScreen buttons are listed. Example: a
	 * plain button with forward "x" on showList is not listed but still returns true. Links of
	 * type "action" are always listed; other types are ignored.
	 */
	protected boolean addLinkElement(Link link, String actiontype, String dtype, List<Link> list) {
		boolean isFormEndQuickly = false;
		if (link == null) {
			return isFormEndQuickly;
		}
		
		String type = link.getType();
		String _forwardpath = null;
		if ("button".equals(type)) {
			if ("showList".equals(actiontype) ||
				"showList".equals(dtype)) {
				// 削除ボタンは表示しない等
				if (link.getOnlyOne()) {
					list.add(link);
				} else if ("JFCPrintScreen".equals(link.getAction())) {
					// 印刷ボタンの場合
					list.add(link);
				}
			} else {
				list.add(link);
			}
			
			// forward 指定のあるボタンでは <form> を早めに閉じる
			// (showJfcstartworkstate への Show は除く)
			_forwardpath = link.getForward();
			if (_forwardpath != null && _forwardpath.length() > 0) {
				if (!("Show".equals(link.getAction()) &&
					  "showJfcstartworkstate".equals(_forwardpath)))
				{
					isFormEndQuickly = true;
				}
			}
			
		} else if ("action".equals(type)){
			list.add(link);
		} 
		return isFormEndQuickly;
	}

	/**
	 * Returns a non-empty aliasid, otherwise the model's idref.
	 */
	public static String createIdref(Displaymodel displaymodel) {

		String idref = null;
		// aliasid が指定されていればそれを優先する
		idref = displaymodel.getAliasid();
		if (idref == null || idref.length() == 0) {
			idref = displaymodel.getIdref();
		}
		return idref;
	}

	/**
	 * 移動ボタンを生成
	 * @param basetab
	 * @param movebutton
	 * @param outputfilename
	 */
	public String gMoveButton(String basetab, Movebutton movebutton, String outputfilename) {
		StringBuilder sb = new StringBuilder();
		sb.append(jspgen.gComment("JspPanelContent_displaymodel::gMoveButton"));
		String rkey_next = gMoveButtonResource("next", movebutton.getNext());
		String rkey_prev = gMoveButtonResource("prev", movebutton.getPrev());
		String rkey_first = gMoveButtonResource("first", movebutton.getFirst());
		String rkey_last = gMoveButtonResource("last", movebutton.getLast());
		String rbeanName = "jfc_result";

		// 3 selects the desktop button with a dojo type and valueNode, and 4 selects the mobile
		// whiteButton; getMoveButton checks only for 3.
		int iButtonType = 3;
		if (jspgen.isMobile()) {
			iButtonType = 4;
		}
		boolean enable = true;
		boolean disable = false;

		String mtab = "";
		// A positive limit wraps the first and last buttons in a test of size < limit and indents
		// them. Example: with limit 1000, those buttons disappear once there are 1000 or more
		// results, while prev and next stay.
		int enableFirstLastButtonLimitSize = movebutton.getEnableFirstLastButtonLimitSize();
		if (enableFirstLastButtonLimitSize > 0) {
			mtab = "  ";
		}
		
		sb.append(basetab + "  ");
		sb.append("<c:if test=\"${" + rbeanName + ".size > 0}\">");
		sb.append(CR);
		// 先頭へ移動ボタン、前へボタン
		sb.append(basetab + "    ");
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append(basetab + "      ");
		// The enabled buttons render when prevPage is true, and disabled copies render otherwise,
		// so the buttons keep their positions either way.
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

		// 次へボタン、最後へボタン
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
		
		// Extra links on the move button are emitted after the paging controls through gAddLink.
		Link[] links = movebutton.getLink();
		for (int i = 0; i < links.length; i++) {
			gAddLink(links[i], sb, basetab);
		}
		
		return sb.toString();
	}

	/**
	 * Example: "next" gives the name btnNext and the action action_Next. The model is looked up by
	 * the display model's idref when present, otherwise by the field, and it must exist. Disabled
	 * buttons and updatelist models use type "button". On updatelist the click calls doSubmitForm;
	 * otherwise it renames SENDACTION before the normal submit.
	 */
	protected String getMoveButton(String moveType, String rkey, boolean isButtonEnable, int buttonType, String iconClass) {
		StringBuilder moveButton = new StringBuilder();
		String buttonValue = "<fmt:message key=\"" + rkey + "\"/>";
		String capitalizedMoveType = StringUtils.capitalize(moveType);
		String inputType = "submit";
		String buttonName = "btn" + capitalizedMoveType;
		String id = displaymodel.getNooutput() ? buttonName + SUFFIX_BOTTOM
											   : buttonName;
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
		if (buttonType == 3) { // submit
			moveButton.append(" data-dojo-type=\"wagby/Button\"");
			if (StringUtils.isNotBlank(iconClass)) {
				moveButton.append(" faIconClass=\"").append(iconClass).append("\"");
			}
			selfRefString = "this.valueNode";
		} else {
			moveButton.append(" class=\"whiteButton\"");
			selfRefString = "this";
		}
		
		if (isButtonEnable) {
			moveButton.append(" onClick=\"");
			if (isUpdateList) {
				moveButton.append("doSubmitForm(").append(selfRefString).append(".form, 'action_")
						  .append(capitalizedMoveType).append("')\"");
			} else {
				moveButton.append(selfRefString).append(".form.SENDACTION.name='action_")
						  .append(capitalizedMoveType).append("'\"");
			}
		}
		
		moveButton.append(">");
		moveButton.append(buttonValue);
		moveButton.append("</button>");

		moveButton.append(CR);
		return moveButton.toString();
	}

	/**
	 * A link without a forward is logged and skipped. A blank label uses the default key;
	 * otherwise a common key is used, or a new key is created and registered. Only the button and
	 * anchor types render, and other types are logged.
	 */
	protected void gAddLink(Link link, StringBuilder sb, String basetab) {

		String forward = link.getForward();
		if (forward == null || forward.length() == 0) {
			Object[] o = { link.makeTextDocument() };
			logger.error(rman.getValue("jsp.illegal.link.forward", o));
			return;
		}
		String rkey = null;

		// Java Resourceに登録済みか確認
		String label = link.getLabel();
		if (label == null || label.length() == 0) {
			rkey = "__jfc_common.link.default";
		} else {
			rkey = JFCAppResourceGenerator.getCommonKey(label);
			if (rkey == null) {
				rkey = JFCAppResourceGenerator.createLinkResourceKey("addmessage", null, 
							forward, link.getAction(), label, jspgen);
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
	 * Example: forward "searchItem" gives id "btnsearchItem" (or "btnsearchItemBOTTOM") and name
	 * "btnsearchItem". The click renames SENDACTION to action_Search and retargets the form to
	 * "searchItem.do" before it submits.
	 */
	protected void gAddLink_button(String forward, String rkey, Link link, StringBuilder sb, String basetab) {
		sb.append(basetab);
		String btnValue = "<fmt:message key=\"" + rkey + "\"/>";
		String actionValue = forward + ".do";

		String id = displaymodel.getNooutput() ? forward + SUFFIX_BOTTOM 
											   : forward;
		
		if(jspgen.isMobile()) {
		}
		sb.append("<button type=\"submit\"");

		sb.append(" id=\"btn").append(id).append("\"");
		sb.append(" name=\"btn").append(forward).append("\"");

		String selfRefString;
		if (jspgen.isMobile()) {
			sb.append(" class=\"whiteButton\"");
			selfRefString = "this";
		} else {
			sb.append(" data-dojo-type=\"wagby/Button\"");
			if (StringUtils.isNotBlank(link.getIconClass())) {
				sb.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
			}
			selfRefString = "this.valueNode";
		}

		sb.append(" onClick=\"").append(selfRefString).append(".form.");
		sb.append("SENDACTION");
		sb.append(".name='action_Search';");
		sb.append(selfRefString).append(".form.action='");
		sb.append(actionValue).append("'\">");
		sb.append(btnValue);
		sb.append("</button>")
		  .append(CR);
	}

	/**
	 * A plain anchor to the forward plus ".do", with the link class added only when it is
	 * non-empty.
	 */
	protected void gAddLink_anchor(String forward, String rkey, Link link, StringBuilder sb, String basetab) {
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
	 * Reuses the common key registered for the label when one exists; otherwise it creates a key
	 * from type and label and registers the label under it.
	 */
	protected String gMoveButtonResource(String type, String label) {
		String rkey = JFCAppResourceGenerator.getCommonKey(label);
		if (rkey == null) {
			rkey = JFCAppResourceGenerator.createMessageResourceKey(type, label, jspgen);
			JFCAppResourceGenerator.put(rkey, label);
		}
		return rkey;
	}

	// 現状は何も出力しない
	public String gSetFilePathToSession(String idref) {
		return "";
	}

	protected String gDisplaytext_beforeLink(String basetab, Displaymodel displaymodel) {
		return gDisplaytext_aroundLink(basetab, displaymodel, "beforeLink");
	}

	protected String gDisplaytext_afterLink(String basetab, Displaymodel displaymodel) {
		return gDisplaytext_aroundLink(basetab, displaymodel, "afterLink");
	}

	/**
	 * Emits, in content order, the Displaytext elements whose position equals the given value.
	 * Texts with any other position appear neither before nor after the links.
	 */
	protected String gDisplaytext_aroundLink(String basetab, Displaymodel displaymodel, String position) {
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		if (idc == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displaytext) {
				Displaytext displaytext = (Displaytext)idc[i];
				if (position.equals(displaytext.getPosition())) {
					sb.append(JspPanelContent_displaytext.process0(
								basetab, displaytext, (Model)displaymodel.getIdrefAsIRNode(), jspgen));
				}
			}
		}
		return sb.toString(); 
	}

	/**
	 * Shared by the result-size guards around links; callers append the operator and "0".
	 */
	protected String getResultSizeCondition() {
		return "jfc_result ne null and jfc_result.size";
	}
}
