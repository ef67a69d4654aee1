/*
 * Generates Thymeleaf template markup for a display model group. It walks the group's content in
 * order and hands each item to a content generator for display models, texts, flow selectors,
 * includes, single panels or panel groups, appending every fragment to one buffer. Before the walk
 * it records which output filenames belong to layout items so those models are skipped. A panel
 * group without a separate attribute becomes a tab container whose opening marker, written by
 * process_panel, is later replaced by a combined guard or removed; a group with separate widths
 * becomes a flex row. The request form is opened only if the controller allows it and closed
 * unless single-form mode was set.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.HelperGenerator_panelControl;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspPanelContent;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance renders one group, and the layout-filename set it fills is used only by that
 * instance's process and process_panel.
 */
public class ThPanelContent_displaymodelgroup extends ThPanelContentBase {

	protected Logger logger = LogManager.getLogger(ThPanelContent_displaymodelgroup.class.getName());

	private Displaymodelgroup displaymodelgroup;

	/**
	 * Filled by setLayoutItemOutputFilename and checked by isLayoutItemOutputFilename; display
	 * models whose output filename is here are left out both in the main loop and inside panels.
	 */
	protected Set<String> layoutItemOutputFilenames;

	public ThPanelContent_displaymodelgroup(IPanelChoice ipc, ThGenerator thgen, JspFormController jfcon,
			StringBuilder pcontent) {
		super(thgen, jfcon, pcontent);
		// The choice must be a Displaymodelgroup, or this cast throws ClassCastException.
		this.displaymodelgroup = (Displaymodelgroup) ipc;
		layoutItemOutputFilenames = new HashSet<String>();
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(thgen.gComment("ThPanelContent_displaymodelgroup::process"));
		// The alias id takes precedence over the idref, and the result feeds both the bean tag and
		// the action id.
		String idref = createIdref(displaymodelgroup);
		setUseBeanTagIntoPcontent(idref);
		String actionid = createActionId(thgen.getAction(), idref);
		// The form start is written only when the controller permits it, and outputForm records
		// that a form is now open.
		if (jfcon.canOutputForm()) {
			sb.append(thgen.gRequestFormBegin(actionid, basetab));
			jfcon.outputForm();
		}
		IDisplaymodelgroupChoice[] idgc = displaymodelgroup.getContent();
		// With no content, the error is logged and the markup built so far is returned, including
		// any form start but no form end.
		if (idgc == null) {
			Object[] o = { thgen.getPresentation().getIdref(), idref };
			logger.error(rman.getValue("value.null.displaymodelgroup", o));
			return sb.toString();
		}
		// Must run before the loop, because both the loop and process_panel consult the set it
		// fills.
		setLayoutItemOutputFilename(displaymodelgroup);

		Model smodel = AppSchemaUtil.getModel(thgen.getProject(), thgen.getActionIdref());
		// pmodel is the presentation model of the action's model; if either model is null, every
		// process_panel call returns an empty string.
		Model pmodel = smodel != null ? AppSchemaUtil.getModel(thgen.getProject(), smodel.getId(), "presentation")
				: null;

		JspPanelContent jpc = null;
		for (int i = 0; i < idgc.length; i++) {
			if (idgc[i] instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel) idgc[i];
				// タブはパネルで出力する（そうじゃないときもあるが・・・。）
				// すでにデータ定義グループにDisplaymodelを出力しているものは対象外とする
				String outputfilename = displaymodel.getOutputfilename();
				// Tab models are rendered through their panels, and layout-item models are
				// rendered elsewhere, so both are skipped here.
				if (!displaymodel.getUseTab()
						&& !isLayoutItemOutputFilename(outputfilename)) {
					boolean continueFlag = false;
					// A filename with "_after_" past its first character is skipped when any of
					// its item groups is a tab whose tabgroup contains a colon; for example
					// "show_after_x" with tabgroup "a:b" yields no output here.
					if (StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("_after_") > 0) {
						for (IDisplaymodelChoice idc : displaymodel.getContent()) {
							if (idc instanceof Displayitemgroup) {
								Displayitemgroup ditemg = (Displayitemgroup)idc;
								if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getTabgroup()) && ditemg.getTabgroup().indexOf(":") >= 0) {
									continueFlag = true;
									break;
								}
							}
						}
					} 
					
					if (!continueFlag) {
						jpc = new ThPanelContent_displaymodel(displaymodel, idref, thgen, jfcon, pcontent);
						sb.append(jpc.process(basetab));
					}
				}
			} else if (idgc[i] instanceof Displaytext) {
				Displaytext dt = (Displaytext) idgc[i];
				jpc = new ThPanelContent_displaytext(dt, idref, thgen);
				sb.append(jpc.process(basetab));
			} else if (idgc[i] instanceof Displayflowselector) {
				Displayflowselector df = (Displayflowselector) idgc[i];
				jpc = new ThPanelContent_displayflowselector(df, thgen, pcontent);
				sb.append(jpc.process(basetab));
			} else if (idgc[i] instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idgc[i];
				String separates = panelgroup.getSeparate();
				// A blank separate attribute selects the tab layout; a non-blank one selects
				// side-by-side columns.
				if (!StringUtils.isNotBlank(separates)) {
					// タブ
					
					boolean useTab = false;
					// useTab is true if at least one panel in the group is a tab, and it is passed
					// to every process_panel call below.
					Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
					for (Panel _panel : panels) {
						if (_panel.getUseTab()) {
							useTab = true;
							break;
						}
					}
					boolean outputPanelCode = false;
					boolean usePanelCondition = false;
					int numOfPanelCondition = 0;
					boolean firstFlag = true;
					for (Panel panel_ : panels) {
						boolean isForeignKey = false;
						boolean isMultiple = false;
						if (panel_.getUseTab()) {
							for (IPanelChoice ipc : panel_.getContent()) {
								if (ipc instanceof Displaymodel) {
									Displaymodel displaymodel_ = (Displaymodel) ipc;
									if (StringUtils.isNotBlank(displaymodel_.getForeignKeyIdref())) {
										isForeignKey = true;
										break;
									}
									if (displaymodel_.getMultiple()) {
										isMultiple = true;
										break;
									}
								}
							}
						}
						String d = panel_.getTabgroup();
						// Only tab panels are emitted, and only if the tabgroup is blank, or the
						// panel is multiple or foreign-keyed and its tabgroup is not "1" unless
						// its position is blank; e.g. tabgroup "2" with a foreign key is emitted,
						// while tabgroup "2" with neither flag is skipped.
						if (panel_.getUseTab() &&
								(StringUtils.isBlank(d) || isMultiple || isForeignKey) &&
								(StringUtils.isBlank(d) || !"1".equals(d) 
										|| "1".equals(d) && StringUtils.isBlank(panel_.getPosition()))
								) {
							// The group name is passed only until a panel yields non-empty code,
							// so the container header and $$$BEGINTAB$$$ marker are written once,
							// by the first non-empty panel.
							String panelCode = process_panel(panel_, smodel, pmodel, idref, basetab, useTab, firstFlag ? panelgroup.getName() : null);
							sb.append(panelCode);
							if (panelCode.length() > 0) {
								firstFlag = false;
							}
							// Set even when the panel produced no code, so the closing step below
							// can run with no marker present; the ptr check guards that case.
							outputPanelCode = true;
							if (StringUtils.isNotBlank(panel_.getCondition()))
								numOfPanelCondition++;
						}
					}
					// The guard is built only if every panel in the group has a condition, not
					// just the emitted ones; with 3 panels and 2 conditions the marker is removed
					// without a guard.
					if (numOfPanelCondition == panels.length) {
						usePanelCondition = true;
					}
					if (useTab && outputPanelCode) {
						StringBuilder condsb = null;
						String tmp = sb.toString();
						// The search covers the whole buffer, so it finds the first marker written
						// by any earlier item.
						int ptr = tmp.indexOf("$$$BEGINTAB$$$");
						if (ptr >= 0 && usePanelCondition) {
							//コンディションを取得
							tmp = tmp.substring(ptr + "$$$BEGINTAB$$$".length());
							// Scans each th:if opening after the marker and keeps panelControl
							// conditions whose following markup contains a ContentPane, stripping
							// ${ and } and joining them with " or ".
							while (true) {
								int ptr2 = tmp.indexOf("<th:block th:if=\"");
								if (ptr2 <= 0)
									break;
								String ttmp = tmp.substring(ptr2 + "<th:block th:if=\"".length());
								int ptr3 = ttmp.indexOf("\">");
								if (ptr3 <= 0)
									break;
								String cond = ttmp.substring(0, ptr3);
								if (cond.startsWith("${#jfc.panelControl")) {
									String rest = StringUtil.removePreAndPostWhitespaceWithoutInside(ttmp.substring(ptr3 + "\">".length() + 1));
									if (rest.indexOf("dijit/layout/ContentPane") > 0) {
										if (condsb == null) 
											condsb = new StringBuilder();
										else
											condsb.append(" or ");
										cond = StringUtil.removePreAndPostWhitespaceWithoutInside(cond);
										if (cond.startsWith("${")) 
											cond = cond.substring(2);
										if (cond.endsWith("}"))
											cond = cond.substring(0,cond.length()-1);
										condsb.append(cond);
									}
								}
								// Advances past the current tag so the next iteration finds the
								// following th:if.
								tmp = ttmp.substring(ptr3 + "\">".length());
							}
						}
						// These two closing divs end the TabContainer and the outer margin div
						// that process_panel opened.
						if (ptr >= 0 ) {
							sb.append("</div>").append(CR);
							sb.append("</div>").append(CR);
							if (condsb != null) {
								condsb.insert(0, "<th:block th:if=\"${");
								condsb.append("}\">").append(CR);
								// The marker becomes one th:if over the joined conditions, so the
								// whole tab container is shown when at least one tab's
								// panelControl check is true.
								sb.replace(ptr, ptr + "$$$BEGINTAB$$$".length(), condsb.toString());
								sb.append("</th:block>").append(CR);
							} else {
								sb.replace(ptr, ptr + "$$$BEGINTAB$$$".length(), "");
							}
						}
					}
				}
				else {
					// 横並び
					List<String> sepWidthList = new ArrayList<String>();
					// Widths are split on commas and spaces, so "30%, 70%" gives two entries.
					StringTokenizer st = new StringTokenizer(separates, ", ");
					while (st.hasMoreTokens()) {
						sepWidthList.add(st.nextToken());
					}
					if (sepWidthList.size() > 0) {
						// On a count mismatch the widths are replaced by equal integer
						// percentages; 3 panels give "33%" each.
						if (panelgroup.sizePanel() != sepWidthList.size()) {
							Object[] o = { idref, separates, panelgroup.sizePanel() };
							logger.warn(rman.getValue("jsp.layout.container.mismatch.size", o));
							int width = 100 / panelgroup.sizePanel();
							sepWidthList.clear();
							for (int j = 0; j < panelgroup.sizePanel(); j ++) {
								sepWidthList.add(width + "%");
							}
						}
						int k = 0;
						int processedCount = 0;
						StringBuilder sb0 = new StringBuilder();
						sb0.append("<div style=\"display: flex; width: 100%;\">").append(CR);
						Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
						for (Panel panel_ : panels) {
							// k advances once per panel. processedCount advances only for panels
							// whose first Displaymodel has an output filename. A mismatch at the
							// end is only printed.
							String separate = sepWidthList.get(k ++);
							sb0.append("<div style=\"");
							// The right margin is left off once processedCount equals
							// panels.length - 1, which for the last panel holds only if every
							// earlier panel rendered a model.
							if (panels.length - 1 != processedCount)
								sb0.append("margin-right: 3px; ");
							sb0.append("width: ").append(separate).append(";\">").append(CR);
							IPanelChoice []ipcs = panel_.getContent();
							for (IPanelChoice ipc_ : ipcs ) {
								if (ipc_ instanceof Displaymodel) {
									Displaymodel displaymodel_ = ((Displaymodel) ipc_);
									String filename_ = displaymodel_.getOutputfilename(); 
									// Only the first Displaymodel with a non-empty filename in
									// each panel is handled, because of the break below.
									if (StringUtils.isNotEmpty(filename_)) {
										filename_ = SourceGenerator.convClassname4Relax(filename_);
										processedCount ++;
										// Content is rendered only for show, insert, copy, update
										// and showList actions; other actions get an empty column
										// div.
										if (!"show".equals(thgen.getActionType()) &&
											!"insert".equals(thgen.getActionType()) &&
											!"copy".equals(thgen.getActionType()) &&
											!"update".equals(thgen.getActionType()) &&
											!"showList".equals(thgen.getActionType())) {
											// nop
										} else {
											// Single-form mode keeps the final form end below from
											// being written.
											jfcon.setSingleForm(true);
											jfcon.outputForm();
											ThPanelContent_displaymodel jpc0 = new ThPanelContent_displaymodel(displaymodel_, thgen, jfcon, pcontent);
											sb0.append(jpc0.process());
										}
										break;
									}
								}
							}
							sb0.append("</div>").append(CR);
						}
						if (k != processedCount) {
							System.out.println("Error, k=" + k + ",processedCount=" + processedCount);
						}
						sb0.append("</div>").append(CR);
						sb.append(sb0.toString());
					}
				}
			} else if (idgc[i] instanceof Panel) {
				Panel panel = (Panel) idgc[i];
				// With useTab false, process_panel returns content only if the panel has a
				// condition or jspcondition and non-empty content.
				sb.append(process_panel(panel, smodel, pmodel, idref, basetab, false, null));
			} else if (idgc[i] instanceof Include) {
				Include include = (Include) idgc[i];
				jpc = new ThPanelContent_include(include, thgen);
				sb.append(jpc.process(basetab));
			}
		}
		// The form end is written unless a side-by-side column switched the controller to
		// single-form mode.
		if (!jfcon.isSingleForm()) {
			sb.append(thgen.gRequestFormEnd(basetab));
			jfcon.closeForm();
		}
		return sb.toString();
	}

	/**
	 * Returns a tab pane or conditional block for one panel, or an empty string when there is
	 * nothing to render.
	 */
	private String process_panel(Panel panel, Model smodel, Model pmodel, String idref, String basetab,
			boolean useTab, String tabName) {
		// Both models are needed to build the panelControl call and the container id.
		if (smodel == null || pmodel == null) {
			return "";
		}
		JspPanelContent jpc = null;
		String condition = panel.getCondition();
		String jspcondition = panel.getJspcondition();
		IPanelChoice[] ipcs = panel.getContent();
		// A non-tab panel needs a condition or jspcondition and non-empty content; a tab panel
		// continues in either case.
		if ((!useTab && ((StringUtils.isBlank(condition) && StringUtils.isBlank(jspcondition)) || ipcs == null || ipcs.length == 0))) {
			return "";
		}
		StringBuilder tsb = new StringBuilder();
		// The header and marker are written only when a tab name is passed, and opacity:0 is added
		// when the panel has a condition.
		if (useTab && tabName != null) {
			String margin = "margin-top:8";
			if (AppSchemaUtil.isMobile(thgen.getAction(), thgen.getProject())) {
				margin = "margin:5";
			}
			tsb.append("$$$BEGINTAB$$$");
			tsb.append("<div style=\"").append(margin).append("px;");
			if (StringUtils.isNotBlank(condition) || StringUtils.isNotBlank(jspcondition)) {
				tsb.append("opacity:0;");
			}
			tsb.append("\">").append(CR);
			tsb.append("<div style=\"width:100%;\" data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"doLayout: false, persist: true\"");
			tsb.append(" id=\"");
			String panelgroupName = tabName;
			if (StringUtils.isNotBlank(panelgroupName)) {
				// Asterisks in the group name become underscores in the container id, so "a*b"
				// becomes "a_b" after the capFirst-converted model id.
				panelgroupName = panelgroupName.replaceAll("\\*", "_");
			}
			tsb.append(SourceGenerator.capFirst(smodel.getId())).append(panelgroupName).append("\"");
			tsb.append(" class=\"mainMenuContainer\">").append(CR);
		}
		// condition takes precedence over jspcondition; the "${#jfc.panelControl" prefix written
		// here is what process looks for when building the tab guard.
		if (StringUtils.isNotBlank(condition)) {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("${");
			sb0.append("#jfc.panelControl(#request, '").append(smodel.getId()).append("'");
			sb0.append(", '").append(pmodel.getId()).append("'");
			sb0.append(", '").append(HelperGenerator_panelControl.createPanelId(panel, thgen.getPresentation())).append("'");
			sb0.append(")");
			sb0.append(" == true}");
			tsb.append("<th:block th:if=\"").append(sb0.toString()).append("\">").append(CR);
		} else if (StringUtils.isNotBlank(jspcondition)) {
			tsb.append("<th:block th:if=\"").append(jspcondition).append("\">").append(CR);
		}
		// A non-blank title is registered under a model resource key with "_tablayout.1" and shown
		// on the ContentPane through a message expression.
		if (useTab) {
			String rkey = null;
			String title = panel.getTitle();
			if (StringUtils.isNotBlank(title)) {
				rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), "_tablayout.1", title);
				JFCAppResourceGenerator.put(rkey, title);
			}
			
			tsb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
			tsb.append(" id=\"").append(panel.getId()).append("\"");
			if (StringUtils.isNotBlank(rkey)) {
				tsb.append(" th:title=\"#{").append(rkey).append("}\"");
			}
			tsb.append(">").append(CR);
		}
		StringBuilder csb = new StringBuilder();
		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Displaytext) {
				Displaytext dt = (Displaytext) ipc;
				jpc = new ThPanelContent_displaytext(dt, idref, thgen);
				csb.append(jpc.process(basetab));
			} else if (ipc instanceof Displaymodel) {
				Displaymodel dm = (Displaymodel) ipc;
				// Layout-item models are skipped, as in process.
				if (!isLayoutItemOutputFilename(dm.getOutputfilename())) {
					jpc = new ThPanelContent_displaymodel(dm, idref, thgen, jfcon, pcontent);
					csb.append(jpc.process(basetab));
				}
			} else if (ipc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) ipc;
				jpc = new ThPanelContent_panelgroup(panelgroup, thgen, jfcon, pcontent);
				csb.append(jpc.process(basetab));
			}
		}
		// An empty body discards the whole fragment, header and marker included, so the caller's
		// firstFlag stays true and the next panel writes the header.
		if (csb.length() == 0) 
			return "";
		tsb.append(csb);
		// Closes the ContentPane opened above; the TabContainer is closed in process.
		if (useTab) {
			tsb.append("</div>").append(CR);
		}
		if (StringUtils.isNotBlank(condition) || StringUtils.isNotBlank(jspcondition)) {
			tsb.append("</th:block>").append(CR);
		}		
		return tsb.toString();
	}
	
	/**
	 * Returns the alias id when it is non-empty and otherwise the idref, which can be null.
	 */
	public static String createIdref(Displaymodelgroup displaymodelgroup) {
		String idref = null;
		idref = displaymodelgroup.getAliasid();
		if (idref == null || idref.length() == 0) {
			idref = displaymodelgroup.getIdref();
		}
		return idref;
	}
	
	/**
	 * Gathers display models placed directly in the group and in panels of its panel groups, then
	 * collects the non-blank layout ids of their items. A filename is marked if the text after its
	 * first underscore equals a layout id, as "show_abc" with id "abc". A showList or updateList
	 * filename is also marked if its remainder, cut at "LpIn", equals convClassname4Relax of a
	 * layout id, ignoring case.
	 */
	protected void setLayoutItemOutputFilename(Displaymodelgroup displaymodelgroup) {
		List<Displaymodel> displaymodels = new ArrayList<Displaymodel>();
		for (IDisplaymodelgroupChoice idc : displaymodelgroup.getContent()){
			if(idc instanceof Displaymodel) {
				displaymodels.add((Displaymodel)idc);
			}else if(idc instanceof Panelgroup) {
				Panelgroup pg = (Panelgroup)idc;
				for(Panel panel :pg.getPanel()){
					for(IPanelChoice ipc :panel.getContent()){
						if(ipc instanceof Displaymodel) {
							displaymodels.add((Displaymodel)ipc);
						}
					}
				}
			}
		}
		if (displaymodels == null || displaymodels.isEmpty()) {
			return;
		} else {
			 Set<String> layoutId =
					 displaymodels.stream()
					 .flatMap(dmodel -> AppSchemaUtil.getDisplayitems(dmodel).stream())
					 .map(ditem -> ditem.getLayoutid()).filter(s -> StringUtils.isNotBlank(s))
					 .collect(Collectors.toSet());
			if (layoutId == null || layoutId.isEmpty()) {
				return;
			}
			for (Displaymodel displaymodel : displaymodels) {
				String outputfilename = displaymodel.getOutputfilename();
				if (StringUtils.isBlank(outputfilename)) {
					continue;
				}
				String oid = null;
				// The underscore must come after the first character for this rule to apply.
				int ptr = outputfilename.indexOf("_");
				if (ptr > 0) {
					oid = outputfilename.substring(ptr + 1);
					if (layoutId.contains(oid)) {
						layoutItemOutputFilenames.add(outputfilename);
					}
				}
				if (outputfilename.startsWith("showList")) {
					oid = outputfilename.substring("showList".length());
					int ptr2 = oid.indexOf("LpIn");
					// For "showListFooLpInBar" the compared id is "Foo".
					if (ptr2 > 0) 
						oid = oid.substring(0, ptr2);
				} else if (outputfilename.startsWith("updateList")) {
					oid = outputfilename.substring("updateList".length());
					int ptr2 = oid.indexOf("LpIn");
					if (ptr2 > 0) 
						oid = oid.substring(0, ptr2);
				}
				// For names without a list prefix, oid is the text after the underscore or null,
				// and null never matches.
				for (String id : layoutId) {
					if (StringUtil.convClassname4Relax(id).equalsIgnoreCase(oid)) {
						layoutItemOutputFilenames.add(outputfilename);
					}
				}
			}
		}
	}
	
	/**
	 * Exact, case-sensitive lookup in the set filled by setLayoutItemOutputFilename.
	 */
	protected boolean isLayoutItemOutputFilename(String outputFilename) {
		return layoutItemOutputFilenames.contains(outputFilename);
	}

}
