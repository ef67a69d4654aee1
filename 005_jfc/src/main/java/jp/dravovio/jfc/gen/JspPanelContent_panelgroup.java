/*
 * Generates the JSP for a panel group and picks one of two layouts by whether the group has a
 * separate width list. Without one, panels marked for tab use become ContentPanes of a Dojo
 * TabContainer. Each pane has a message-keyed title, an optional server-side visibility check and
 * content from JspPanelManager, and a tab-switch script follows when a text-search panel exists.
 * With a width list, panels sit side by side as table cells sized by the widths, each importing
 * its first displaymodel JSP. For some action types a session file-path snippet follows the table.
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JspPanelContent_panelgroup extends JspPanelContentBase
{
	protected Logger logger = Logger.getLogger(JspPanelContent_panelgroup.class.getName());
	
	private Panelgroup panelgroup;
	
	public JspPanelContent_panelgroup(IPanelChoice ipc, JspGenerator jspgen, JspFormController jfcon, StringBuilder pcontent)
	{
		super(jspgen, jfcon, pcontent);
		this.panelgroup = (Panelgroup)ipc;
	}
	
	public String process(String basetab)
	{
		// Panelをソートする
		Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
		// With no panels an empty fragment is returned, so neither layout is written.
		if (panels==null || panels.length==0) return "";
		
		Action action = jspgen.getAction();
		// id prefixes the container and tab ids. With no action it is empty, giving ids such as
		// Container and Tab1.
		String id = action!=null?action.getIdref():"";
		
		JspPanelManager panelman = new JspPanelManager();
		StringBuilder sb = new StringBuilder();
		String separates = panelgroup.getSeparate();
		// A blank or missing separate value selects the tab layout.
		if(!StringUtils.isNotBlank(separates)){
			boolean useOpacityControl = false;
			// tabconditionが1件でもあるようならtrueにする
			for(int i=0;i<panels.length;i++){
				Panel panel = panels[i];
				if(panel.getUseTab()){
					String cond = panel.getTabcondition();
					if(StringUtils.isNotBlank(cond)){
						useOpacityControl = true;
						break;
					}
				}
			}
			sb.append("<div style=\"margin-top:8px;margin-bottom:8px");
			if(useOpacityControl){
				sb.append(";opacity:0;");
			}
			sb.append("\">").append(CR);
			sb.append("<div style=\"width:100%;\"");
			sb.append(" data-dojo-type=\"dijit/layout/TabContainer\"");
			sb.append(" id=\"").append(id).append("Container\" class=\"mainMenuContainer\" doLayout=\"false\">").append(CR);

			boolean isUseGrid = false;

			// The index counts every sorted panel, not only tab panels, so tab numbers can skip.
			// If panel 1 is not a tab, the next tab after userTab1 is userTab3.
			// getTextsearchTabIndex uses the same full-array index, so the script targets the
			// matching id.
			for (int i=0;i<panels.length;i++)
			{
				Panel panel = panels[i];
				if(panel.getUseTab()){
					String title = panel.getTitle();
					String condition = panel.getCondition();
					String tabcondition = panel.getTabcondition();
					String tid = getTabname(id, i);
					String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, jspgen);
					JFCAppResourceGenerator.put(rkey, title);
					// The ContentPane is wrapped in a c:if that calls jfc:panelControl with the
					// model id, presentation model id and panel id. The tab renders only when that
					// returns true.
					if(StringUtils.isNotBlank(condition)){
						Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());			
						Model pmodel = AppSchemaUtil.getPresentationModel(jspgen.getProject(), smodel);
						StringBuilder conditionSb = new StringBuilder();
						conditionSb.append("${jfc:panelControl(pageContext.request,");
						conditionSb.append("'");
						conditionSb.append(smodel.getId());
						conditionSb.append("'");
						conditionSb.append(",");
						conditionSb.append("'");
						conditionSb.append(pmodel.getId());
						conditionSb.append("'");
						conditionSb.append(",");
						conditionSb.append("'");
						conditionSb.append(HelperGenerator_panelControl.createPanelId(panel,jspgen.getPresentation()));
						conditionSb.append("'");
						conditionSb.append(")");
						conditionSb.append("==true}");
						sb.append("<c:if test=\"").append(conditionSb.toString()).append("\">").append(CR);
					}
					sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
					// tabcondition is an EL expression; when it is true at render time, this tab
					// is marked selected.
					if(StringUtils.isNotBlank(tabcondition)) sb.append(" <c:if test=\"${").append(tabcondition).append("}\">selected=\"true\"</c:if>");
					sb.append(" id=\"").append(tid).append("\" title=\"");
					sb.append("<fmt:message key=\"").append(rkey).append("\"/>").append("\">").append(CR);
					String content = panelman.createContent(panel, jspgen, pcontent, "");
					if(StringUtils.isNotBlank(content)) sb.append(content);
					sb.append("</div>").append(CR);
	
					// listDisplayTypeがgridのDisplaymodelが1件でもあればgridを使用する
					if(!isUseGrid){
						if(isShowListDisplayTypeGrid(panel)){
							isUseGrid = true;
						}
					}
	
					if(StringUtils.isNotBlank(condition)){
						sb.append("</c:if>").append(CR);
					}
				}
			}
			sb.append("</div>").append(CR);
			sb.append("</div>").append(CR);
			// このコンテナを対象にタブ選択を行うJavaScriptを挿入する
			if(getTextsearchPanel(panels)!=null){
				sb.append(createJavaScriptCode2SwitchTab(id,isUseGrid,getTextsearchTabIndex(panels)));
			}
		}else{
			// Models are looked up from the action idref. idref becomes the presentation model id,
			// which is passed to the warning and to the session snippets.
			Model smodel = AppSchemaUtil.getModel(jspgen.getProject(), jspgen.getActionIdref());
			Model pmodel = AppSchemaUtil.getPresentationModel(jspgen.getProject(), smodel);
			String idref = smodel!=null?pmodel.getId():"";
			List<String> sepWidthList = new ArrayList<>();
			// Widths are split on commas and spaces, so "30%, 70%" yields two entries.
			StringTokenizer st = new StringTokenizer(separates,", ");
			while(st.hasMoreTokens()){
				sepWidthList.add(st.nextToken());
			}
			if(sepWidthList.size()>0){
				int sepIndex = 0;
				// On a count mismatch a warning is logged and each panel gets an equal integer
				// share. With three panels, 100/3 gives "33%" each.
				if(panelgroup.sizePanel() != sepWidthList.size()){
					Object[] args= new Object[]{idref,separates,panelgroup.sizePanel()};
					logger.warn(rman.getValue("jsp.layout.container.mismatch.size", args));
					int panelWidth = 100/panelgroup.sizePanel();
					sepWidthList.clear();
					for(int j=0;j<panelgroup.sizePanel();j++){
						sepWidthList.add(panelWidth + "%");	
					}
				}
				int processedCount = 0;
				StringBuilder tableSb = new StringBuilder();
				StringBuilder sessionSb = new StringBuilder();
				tableSb.append("<table width=\"100%\">").append(CR);
				tableSb.append("<tr valign=\"top\">").append(CR);
	       	  // sepIndex advances once per panel, so each panel takes the width at its own
	       	  // position.
	       	  for (Panel contentPanel : panels){
	       		  String separate = sepWidthList.get(sepIndex++);
					tableSb.append("<td width=\"").append(separate).append("\">").append(CR);
					IPanelChoice[] contentChoices = contentPanel.getContent();
	       		  // Each cell imports only the first displaymodel with a non-empty output file
	       		  // name, because every path after the import ends in a break.
	       		  for (IPanelChoice contentChoice : contentChoices) {
	       			  if (contentChoice instanceof Displaymodel) {
	       				  Displaymodel contentDisplaymodel = (Displaymodel)contentChoice;
	       				  String contentFilename = contentDisplaymodel.getOutputfilename();
	       				  if(StringUtils.isNotEmpty(contentFilename)){
	       					  contentFilename = SourceGenerator.convClassname4Relax(contentFilename);
	       					  tableSb.append("<c:import url=\"");
	       					  tableSb.append(smodel.getId());
	       					  tableSb.append("/");	
	       					  tableSb.append(contentFilename);
	       					  tableSb.append(".jsp");
	       					  tableSb.append("\"/>").append(CR);
	       					  processedCount++;
	       					  // For action types other than show, insert, copy, update and
	       					  // showList, no session snippet is produced for this panel.
	       					  if(!"show".equals(jspgen.getActionType()) &&
	       						!"insert".equals(jspgen.getActionType()) &&
	       						!"copy".equals(jspgen.getActionType()) &&
	       						!"update".equals(jspgen.getActionType()) &&
	       						!"showList".equals(jspgen.getActionType())) break;
	       					  // Smartphone targets use the mobile displaymodel generator for the
	       					  // session snippet. Both generators receive the same idref.
	       					  if(!jspgen.isSmartPhone()){
	       						  JspPanelContent_displaymodel jpc = new JspPanelContent_displaymodel(contentDisplaymodel, jspgen, jfcon, pcontent);
	       						  sessionSb.append(jpc.gSetFilePathToSession(idref));
	       						  break;
	       					  }else{
	       						  MobileJspPanelContent_displaymodel jpc = new MobileJspPanelContent_displaymodel(contentDisplaymodel, jspgen, jfcon, pcontent);
	       						  sessionSb.append(jpc.gSetFilePathToSession(idref));
	       						  break;
	       					  }
	       				  }
	       			  }
	       		  }
					tableSb.append("</td>").append(CR);
				}
				if(sepIndex != processedCount) System.out.println("Error, k=" + sepIndex + ",processedCount=" + processedCount);
				tableSb.append("</tr>").append(CR);
				tableSb.append("</table>").append(CR);
				sb.append(tableSb.toString());
				// Session snippets are appended after the closing table tag, in panel order.
				sb.append(sessionSb.toString());
			}
		}
		panelman = null;
		return sb.toString();
	}

	/**
	 * Tab numbers are one-based: id user with index 0 gives userTab1.
	 */
	private String getTabname(String id,int index){
		return id + "Tab" + (index + 1);
	}

	/**
	 * Returns -1 when no text-search panel exists, but the caller invokes it only after checking
	 * that one does.
	 */
	private int getTextsearchTabIndex(Panel[] panels){
		return Arrays.asList(panels).indexOf(getTextsearchPanel(panels));
	}

	/**
	 * Fills the Velocity template with the container id, the text-search tab id and the grid
	 * settings. With id user and grid in use, the function name is UserShowListGrid; without grid
	 * it is empty.
	 */
	private String createJavaScriptCode2SwitchTab(String id, boolean isUseGrid,int textsearchTabIndex){
		Map<String,Object> params = new HashMap<>();
		params.put("id", id);
		params.put("textsearchTab", getTabname(id,textsearchTabIndex));
		params.put("isUseGrid",isUseGrid);
		String gridFuncName = "";
		if(isUseGrid){
			gridFuncName = SourceGenerator.capFirst(id) + "ShowListGrid";
		}
		params.put("gridFuncName", gridFuncName);
		return VelocityUtils.mergeContent("template/javascriptsrc/textsearch/showlist_switchtab.vm", params);
	}

	/**
	 * Returns the first tab panel that contains a displaymodel with textsearch on, or null.
	 * Non-tab panels are skipped.
	 */
	private Panel getTextsearchPanel(Panel[] panels){
		for(int i=0;i<panels.length;i++){
			Panel panel = panels[i];
			if(panel.getUseTab()){
				for(int j=0;j<panel.sizeContent();j++){
					if(panel.getContent()[j] instanceof Displaymodel){
						Displaymodel dm = (Displaymodel)panel.getContent()[j];
						if(dm.getTextsearch()){
							return panel;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * True as soon as any displaymodel in the panel has showListDisplayType grid.
	 */
	protected boolean isShowListDisplayTypeGrid(Panel panel){
		IPanelChoice[] ipcs = panel.getContent();
		for(IPanelChoice ipc : ipcs){
			if (ipc instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel)ipc;
				if("grid".equals(displaymodel.getShowListDisplayType())){
					return true;
				}
			}
		}
		return false;
	}


}
