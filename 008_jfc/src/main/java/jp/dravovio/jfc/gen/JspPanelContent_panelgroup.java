/*
 * Generates the JSP markup for a panel group from its sorted panels. The group's separate
 * attribute picks one of two layouts. When it is blank, each tab-enabled panel becomes a Dojo
 * ContentPane inside one TabContainer, optionally wrapped in a server-side panel-control
 * condition. A tab-switch script is then appended if a tab holds a text-search display model.
 * Otherwise the panels sit side by side in a one-row table whose cell widths come from the
 * separate list. Each cell imports a display model's JSP and, for some action types, emits code
 * that stores that file path in the session.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_panelgroup extends JspPanelContentBase {
    protected Logger logger = LogManager.getLogger(JspPanelContent_panelgroup.class.getName());

	/**
	 * The group this generator renders, set once from the constructor's argument.
	 */
	private Panelgroup panelgroup;
	
	public JspPanelContent_panelgroup(IPanelChoice ipc,  JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent) {
		super(jspgen, jfcon, pcontent);
		// The cast throws ClassCastException if the choice is not a Panelgroup, so callers must
		// pass only panel group nodes.
		this.panelgroup = (Panelgroup) ipc;
	}

	@Override
	public String process(String basetab) {
		Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
		// No panels means no markup at all, not even an empty container.
		if (panels == null || panels.length == 0) {
			return "";
		}

		Action action = jspgen.getAction();
		// The action's idref prefixes the container and tab ids. With no action they start with an
		// empty string, e.g. "Container" and "Tab1".
		String id = (action != null) ? action.getIdref() : "";
		
		JspPanelManager panelman = new JspPanelManager();

		StringBuilder sb = new StringBuilder();

		String separates = panelgroup.getSeparate();
		// A blank or missing separate value selects the tab layout. Any non-blank value selects
		// the table layout.
		if (!StringUtils.isNotBlank(separates)) {
	        // Panelグループのいずれかにタブの表示制御が指定されている場合、opacity: 0 を指定するようにする。
			boolean useOpacityControl = false;
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if (panel.getUseTab()) {
					String cond = panel.getTabcondition();
					if (StringUtils.isNotBlank(cond)) {
						useOpacityControl = true;
						break;
					}
				}
			}
			
			sb.append("<div style=\"margin-top: 8px; margin-bottom: 8px;");
			if (useOpacityControl) {
				sb.append(" opacity: 0;");
			}
			sb.append("\">").append(CR);
			sb.append("<div style=\"width:100%;\" data-dojo-type=\"dijit/layout/TabContainer\"");
			sb.append(" id=\"").append(id).append("Container\"").append(" class=\"mainMenuContainer\"").append(" doLayout=\"false\">").append(CR);
	
			boolean isUseGrid = false;
			for (int i = 0; i < panels.length; i++) {
				Panel panel = panels[i];
				if (panel.getUseTab()) {
					String title = panel.getTitle();
					String condition = panel.getCondition();
					String tabcondition = panel.getTabcondition();
	
					// The tab number comes from the position in the full sorted array, not among
					// tab panels only, so non-tab panels leave gaps. With panels [tab, no tab,
					// tab] and id "a" the ids are aTab1 and aTab3, which matches the numbering
					// getTextsearchTabIndex relies on.
					String tid = getTabname(id, i);
	
					String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, jspgen);
					JFCAppResourceGenerator.put(rkey, title);
	
					// A non-blank condition wraps the whole pane in a c:if that calls
					// jfc:panelControl with the screen model id, presentation model id and this
					// panel's id. The tab is rendered only when that call yields true, and the
					// matching close tag is written after the pane.
					if (StringUtils.isNotBlank(condition)) {
						Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
						Model pmodel = AppSchemaUtil.getPresentationModel(jspgen.getProject(), smodel);
						StringBuilder condBuilder = new StringBuilder();
						condBuilder.append("${jfc:panelControl(pageContext.request,");
						condBuilder.append("'");
						condBuilder.append(smodel.getId());
						condBuilder.append("'");
						condBuilder.append(",");
						condBuilder.append("'");
						condBuilder.append(pmodel.getId());
						condBuilder.append("'");
						condBuilder.append(",");
						condBuilder.append("'");
						condBuilder.append(HelperGenerator_panelControl.createPanelId(panel, jspgen.getPresentation()));
						condBuilder.append("'");
						condBuilder.append(")");
						condBuilder.append("==true}");
						sb.append("<c:if test=\"").append(condBuilder.toString()).append("\">").append(CR);
					}
	
					sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
					// A tabcondition marks this pane as the initially selected tab when its EL
					// expression holds at request time.
					if (StringUtils.isNotBlank(tabcondition)) {
						sb.append(" <c:if test=\"${").append(tabcondition).append("}\">selected=\"true\"</c:if>");
					}
					sb.append(" id=\"").append(tid).append("\"").append(" title=\"");
					sb.append("<fmt:message key=\"").append(rkey).append("\"/>").append("\">").append(CR);
	
					// Panel content is generated with an empty base indent.
					String content = panelman.createContent(panel, jspgen, pcontent, "");
					if (StringUtils.isNotBlank(content)) {
						sb.append(content);
					}
	
					sb.append("</div>").append(CR);
	
					// Records whether any emitted tab shows a grid list, which later decides
					// whether the tab-switch script redraws the grid.
					if (!isUseGrid) {
						if (isShowListDisplayTypeGrid(panel)) {
							isUseGrid = true;
						}
					}
	
					if (StringUtils.isNotBlank(condition)) {
						sb.append("</c:if>").append(CR);
					}
				}
			}
			sb.append("</div>").append(CR);
			sb.append("</div>").append(CR);
			
			// The switch script is added only when some tab holds a text-search display model.
			if (getTextsearchPanel(panels) != null) {
				sb.append(createJavaScriptCode2SwitchTab(id, isUseGrid, getTextsearchTabIndex(panels)));
			}
		} else {
			// タブを使用せず、PanelGroup内に特定の間隔をあける場合
			Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
			Model pmodel = AppSchemaUtil.getPresentationModel(jspgen.getProject(), smodel);
			// This presentation model id appears in the mismatch warning and is passed to the
			// session path code.
			String idref = (smodel != null) ? pmodel.getId() : "";

			List<String> sepWidthList = new ArrayList<String>();
			// Commas and spaces both separate tokens, so "30%, 70%" yields the two widths 30% and
			// 70%.
			StringTokenizer st = new StringTokenizer(separates, ", ");
			while (st.hasMoreTokens()) {
				sepWidthList.add(st.nextToken());
			}
			if (sepWidthList.size() > 0) {
				// On a count mismatch the widths are replaced by equal integer percentages. For
				// example, 3 panels give 100/3 = 33, so each cell is 33%.
				if (panelgroup.sizePanel() != sepWidthList.size()) {
					Object[] args = new Object[]{
							idref,
							separates,
							Integer.valueOf(panelgroup.sizePanel())};
					logger.warn(rman.getValue("jsp.layout.container.mismatch.size", args));
					
					// 均等割りにする
					int width = 100/panelgroup.sizePanel();
					sepWidthList.clear();
					for (int j = 0; j < panelgroup.sizePanel(); j++) {
						sepWidthList.add(width+"%");
					}
				}
				
				int k = 0; // 処理したPanelの数
				int processedCount = 0; // 処理された個数
				// PanelGroup要素にSeparateが指定されている場合
				StringBuilder tableBuilder = new StringBuilder();
				StringBuilder sessionBuilder = new StringBuilder();
				tableBuilder.append("<table width=\"100%\">").append(CR);
				tableBuilder.append("<tr valign=\"top\">").append(CR);
				for (Panel sepPanel : panels) {
					// Widths are consumed in panel order, one per cell.
					String separate = sepWidthList.get(k);
					k++;

					tableBuilder.append("<td width=\"").append(separate).append("\">").append(CR);

					IPanelChoice[] choices = sepPanel.getContent();
					// Only the first Displaymodel with a non-empty output file name is imported
					// into the cell, and the break leaves the rest of the panel's content unused.
					for (IPanelChoice choice : choices) {
						if (choice instanceof Displaymodel) {
							Displaymodel displaymodel = (Displaymodel)choice;

							String filename = displaymodel.getOutputfilename();
							if (StringUtils.isNotEmpty(filename)) {
								filename = SourceGenerator.convClassname4Relax(filename);
								
								tableBuilder.append("<c:import url=\"");
								tableBuilder.append(smodel.getId()).append("/").append(filename).append(".jsp");
								tableBuilder.append("\"/>").append(CR);

								processedCount++;
								// For these action types the imported file's path is also written
								// to the session. The mobile or desktop display-model generator is
								// chosen according to jspgen.
								if (     "show".equals(jspgen.getActionType())
										|| "insert".equals(jspgen.getActionType())
										|| "copy".equals(jspgen.getActionType())
										|| "update".equals(jspgen.getActionType())
										|| "showList".equals(jspgen.getActionType())) {
									// display_modelの出力ファイルを動的にセットするために、セッションにファイルのパスを格納する
									if (!jspgen.isMobile()) {
										JspPanelContent_displaymodel jpc = new JspPanelContent_displaymodel(displaymodel, jspgen, jfcon, pcontent);
										sessionBuilder.append(jpc.gSetFilePathToSession(idref));
									} else {
										MobileJspPanelContent_displaymodel jpc = new MobileJspPanelContent_displaymodel(displaymodel, jspgen, jfcon, pcontent);
										sessionBuilder.append(jpc.gSetFilePathToSession(idref));
									}
								}
								break;
							}
						}
					}
					
					tableBuilder.append("</td>").append(CR);
				}
				// k counts cells and processedCount counts imported display models, so a
				// difference means some panel contributed no import. It is only reported on
				// standard output.
				if (k != processedCount) {
					System.out.println("Error, k="+k+",processedCount="+processedCount);
				}
				tableBuilder.append("</tr>").append(CR);
				tableBuilder.append("</table>").append(CR);
				
				// <table><tr><td>を出力
				sb.append(tableBuilder.toString());
				// The session code follows the table, after all cells.
				sb.append(sessionBuilder.toString());
			}
		}
		panelman = null;
		return sb.toString();
	}
	
	private String getTabname(String id, int index) {
		// Tabs are numbered from one, e.g. id "menu" and index 0 give "menuTab1".
		return id + "Tab" + (index + 1);
	}
	
	private int getTextsearchTabIndex(Panel[] panels) {
		// Returns -1 when no text-search panel exists. process calls this only after confirming
		// one does.
		return Arrays.asList(panels).indexOf(getTextsearchPanel(panels));
	}
	
	/**
	 * Fills the Velocity template's parameters: container id, text-search tab id, whether a grid
	 * is used, and the grid function name. The function name is empty when no grid is used.
	 */
	private String createJavaScriptCode2SwitchTab(String id, boolean isUseGrid, int textsearchTabIndex) {
		Map<String, Object> params = new HashMap<String, Object>();
		// メニュー部のDIVID
		params.put("id", id);
		// テキストサーチ項目が配置されたPanelのタブ名
		params.put("textsearchTab", getTabname(id, textsearchTabIndex));
		// タブ切り替え時にグリッドを再表示するか
		params.put("isUseGrid", Boolean.valueOf(isUseGrid));
		// グリッド再表示の関数名
		String gridFuncName = "";
		if (isUseGrid) {
			gridFuncName = SourceGenerator.capFirst(id) + "ShowListGrid";
		}
		params.put("gridFuncName", gridFuncName);
		
		// タブ切り替え用のJavaScriptを生成する
		return VelocityUtils.mergeContent("template/javascriptsrc/textsearch/showlist_switchtab.vm", params);
	}
	
	/**
	 * Returns the first tab-enabled panel whose content includes a Displaymodel flagged for text
	 * search, or null if none.
	 */
	private Panel getTextsearchPanel(Panel[] panels) {
        for (int i = 0; i < panels.length; i++) {
        	Panel panel = panels[i];
			if (panel.getUseTab()) {
				for (int j = 0; j < panel.sizeContent(); j++) {
					if (panel.getContent()[j] instanceof Displaymodel) {
						Displaymodel dm = (Displaymodel) panel.getContent()[j];
						if (dm.getTextsearch()) {
							return panel;
						}
					}
				}
			}
		}
        return null;
	}
	
	/**
	 * True if any Displaymodel in the panel has the show-list display type "grid". Other content
	 * types are ignored.
	 */
	protected boolean isShowListDisplayTypeGrid(Panel panel) {
		IPanelChoice[] ipcs = panel.getContent();
		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel)ipc;
				if ("grid".equals(displaymodel.getShowListDisplayType())) {
					return true;
				}
			}
		}
		return false;
	}
}
