/*
 * Builds the JSP source of a print-all page as a string, without tiles and without the logon-check
 * tag. process0 writes the page directive, then one scriptlet in which gSetChoiceMap and
 * gSetOutputMethodMap build request-scoped maps. It then sets the default output method and the
 * form name and imports the shared selectPrintAll.jsp. The choices come from the show action of
 * the same model. The form name comes from the Link given at construction, through getIdref.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class JspGenerator_printAll extends JspGenerator {
	/**
	 * Link that led to this page. Its parent node supplies the idref for the form name, and a null
	 * link makes process0 return before the form name.
	 */
	private Link link;

	public JspGenerator_printAll(Project project, Action action, Presentation presentation, String fid, Link link) {
		super(project, action, presentation, fid);
		this.link = link;
	}

	@Override
	protected String getActionType() {
		return null;
	}

	@Override
	public String getFilename() {
		// The output file name is the fid passed to the constructor.
		return fid;
	}

	@Override
	public boolean isTiles() {
		return false;
	}

	@Override
	public boolean outputCheckLogonTag() {
		return false;
	}

	// pageディレクティブのimport属性の内容を返す。
	@Override
	protected String[] getImportList() {
		// The single import covers the Map and LinkedHashMap used by the generated scriptlet.
		String[] ss = { "java.util.*" };
		return ss;
	}

	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		boolean useCVSFlag = project.getUseCVS();
		if (useCVSFlag) {
			// Cvsタグをつける。
			sb.append("<%--");
			sb.append(CR);
			sb.append(" $Id:$");
			sb.append(CR);
			sb.append("--%>");
			sb.append(CR);
			sb.append("");
			sb.append(CR);
		}

		sb.append("<%@ page pageEncoding=\"");
		sb.append(getEncoding());
		sb.append("\"");

		String[] importlist = getImportList();
		if (importlist != null) {
			sb.append(CR);
			sb.append("    import=\"");
			// Entries are joined by commas with no trailing comma; with this single entry the
			// attribute reads import="java.util.*".
			for (int i = 0; i < importlist.length; i++) {
				sb.append(importlist[i]);
				if ((i + 1) < importlist.length) {
					sb.append(",");
				}
			}
			sb.append("\"");
		}
		String errorpage = presentation.getErrorpage();
		if (errorpage != null && errorpage.length() > 0) {
			sb.append(" errorPage=\"" + errorpage + "\"");
		}
		sb.append(" %>");
		sb.append(CR);

		// scriplet
		sb.append("<%");
		sb.append(CR);
		// Map choice_map
		gSetChoiceMap(sb);
		sb.append(CR);
		// Map output_method_map
		Printall printall = AppSchemaUtil.getPrintall(action);
		// Both map builders emit plain Java statements, so they must run between the <% and %>
		// written around them. gSetChoiceMap relies on this when it closes and reopens the
		// scriptlet around a c:if.
		gSetOutputMethodMap(sb, printall);
		sb.append("%>");
		sb.append(CR);
		sb.append(CR);
		// attribute default_output_method
		String default_output_method;
		// A missing printall definition means zip; a printall without a default method writes no
		// c:set at all.
		if (printall == null) {
			default_output_method = "zip";
		} else {
			default_output_method = printall.getDefaultOutputMethod();
		}
		if (default_output_method != null) {
			sb.append("<c:set var=\"default_output_method\" scope=\"request\">");
			sb.append(default_output_method);
			sb.append("</c:set>");
			sb.append(CR);
		}

		// Presentation作成時に、idrefが設定されているはず。
		String idref = getIdref();
		if (idref == null) {
			// パネルの場合は想定外だが、そのままデータを返しておく。
			return sb.toString();
		}
		// scriplet formname
		sb.append("<c:set var=\"formname\" scope=\"request\">");
		sb.append(JspPanelContentBase.createActionId(getAction(), idref));
		sb.append("</c:set>");
		sb.append(CR);
		sb.append("<c:import url=\"../system/selectPrintAll.jsp\"/>");
		sb.append(CR);
		return sb.toString();
	}

	private void gSetChoiceMap(StringBuilder sb) {
		sb.append("  ");
		sb.append("Map<String,String> choice_map = new LinkedHashMap<String, String>();");
		sb.append(CR);

		sb.append("  ");
		sb.append("Map<String,String> choice_type_map = new LinkedHashMap<String, String>();");
		sb.append(CR);
		// show actionの定義を参照する。
		Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "show");
		Print[] prints = AppSchemaUtil.getPrint(showAction);
		Presentation[] showPresentations = AppSchemaUtil.getPresentation(project, showAction);
		Link[] links = (showPresentations != null && showPresentations.length > 0) ? AppSchemaUtil.findLink(showPresentations[0]) : new Link[0];

		// For each print, the first action-type link with the same action writes both entries and
		// ends the scan. When the print's idref is not a Printlayout, nothing is written for that
		// print.
		for (Print print : prints) {
			String paction = print.getAction();
			for (Link link : links) {
				if ("action".equals(link.getType()) && paction.equals(link.getAction())) {
					String key = link.getAction();// "gpf_" を含んでいる場合がある。
					// Only text after the first underscore is kept, and only when the underscore
					// is not the first character: gpf_invoice gives invoice, gpf_a_b gives a_b,
					// and _x stays _x.
					int ptr = key.indexOf("_");
					if (ptr > 0) {
						key = key.substring(ptr + 1);
					}
					String label = link.getLabel();
					String rkey = JFCAppResourceGenerator.getCommonKey(label);
					// A label with a common resource key reuses that key; otherwise a
					// link-specific key is created and registered with the label.
					if (rkey == null) {
						rkey = JFCAppResourceGenerator.createLinkResourceKey(key, null, null, link.getAction(), label,
								this);
						JFCAppResourceGenerator.put(rkey, label);
					}
					Printlayout printlayout = null;
					IRNode node = print.getIdrefAsIRNode();
					if (node != null && node instanceof Printlayout) {
						printlayout = (Printlayout) node;
					}
					if (printlayout != null) {
						// linkにshowconditionが記述されているなら、表示の有無をチェックする。
						String showcondition = link.getShowcondition();
						if (StringUtils.isNotBlank(showcondition)) {
							Model smodel = AppSchemaUtil.getModel(project, action.getIdref());
							Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
							// The scriptlet is closed so that a JSTL c:if can guard the two put
							// calls, and reopened afterwards; the matching block below closes the
							// c:if the same way.
							sb.append("%>").append(CR);
							sb.append("<c:if test=\"${jfc:buttonControl_show(pageContext.request,");
							sb.append("'");
							sb.append(smodel.getId());
							sb.append("'");
							sb.append(",");
							sb.append("'");
							sb.append(pmodel.getId());
							sb.append("'");
							sb.append(",");
							sb.append("'");
							sb.append(HelperGenerator_buttonControl4show.createLinkIdWithControlPattern(link,
									showPresentations[0]));
							sb.append("'");
							sb.append(")");
							sb.append("==true}\">").append(CR);
							sb.append("<%").append(CR);
						}

						// Both maps are LinkedHashMaps with the same key, so choices keep print
						// order. A key repeated at runtime overwrites the label and the type but
						// keeps its first position.
						sb.append("  ");
						sb.append("choice_map.put(\"");
						sb.append(key);// print
										// idrefで表された複数のlabelの中で最大数（の可能性がある）labelになる。
										// printlayoutで絞り込んでいる。
						sb.append("\", \"");
						sb.append(rkey);// linkのresourceキー
						sb.append("\");");
						sb.append(CR);
						sb.append("  ");
						sb.append("choice_type_map.put(\"");
						sb.append(key);// print
										// idrefで表された複数のlabelの中で最大数（の可能性がある）labelになる。
										// printlayoutで絞り込んでいる。
						sb.append("\", \"");
						// printlayoutのtype属性値
						sb.append(printlayout.getType());
						sb.append("\");");
						sb.append(CR);
						if (StringUtils.isNotBlank(showcondition)) {
							sb.append("%>").append(CR);
							sb.append("</c:if>").append(CR);
							sb.append("<%").append(CR);
						}
						break;
					}
				}
			}
		}
		// Both maps are stored as request attributes even when empty.
		sb.append("  ");
		sb.append("request.setAttribute(\"choice_map\", choice_map);");
		sb.append(CR);
		sb.append("  ");
		sb.append("request.setAttribute(\"choice_type_map\", choice_type_map);");
		sb.append(CR);
	}

	private void gSetOutputMethodMap(StringBuilder sb, Printall printall) {
		sb.append("  ");
		sb.append("Map<String,String> output_method_map = new LinkedHashMap<String, String>();");
		sb.append(CR);

		// Methods are added in the fixed order zip, sheet, pdf, rtf, and each value equals its
		// key.
		if (AppSchemaUtil.isEnablePrintallOutputMethodZip(printall)) {
			sb.append("  ");
			sb.append("output_method_map.put(\"zip\", \"zip\");");
			sb.append(CR);
		}
		if (AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall)) {
			sb.append("  ");
			sb.append("output_method_map.put(\"sheet\", \"sheet\");");
			sb.append(CR);
		}
		if (AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall)) {
			sb.append("  ");
			sb.append("output_method_map.put(\"pdf\", \"pdf\");");
			sb.append(CR);
		}
		if (AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall)) {
			sb.append("  ");
			sb.append("output_method_map.put(\"rtf\", \"rtf\");");
			sb.append(CR);
		}

		sb.append("  ");
		sb.append("request.setAttribute(\"output_method_map\", output_method_map);");
		sb.append(CR);
	}

	/**
	 * The idref is read from the link's parent node when that node is a Displaymodel or a
	 * Displaymodelgroup. A null link, a null parent or any other parent type gives null.
	 */
	private String getIdref() {
		if (link == null) {
			return null;
		}
		IRNode parentnode = link.rGetParentRNode();
		if (parentnode == null) {
			return null;
		}
		String idref = null;
		if (parentnode instanceof Displaymodel) {
			Displaymodel dmodel = (Displaymodel) parentnode;
			idref = dmodel.getIdref();
		} else if (parentnode instanceof Displaymodelgroup) {
			Displaymodelgroup dmodel = (Displaymodelgroup) parentnode;
			idref = dmodel.getIdref();
		}
		return idref;
	}

}
