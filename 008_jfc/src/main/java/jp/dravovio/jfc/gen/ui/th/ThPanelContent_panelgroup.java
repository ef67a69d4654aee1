/*
 * Builds the markup for a panel group inside a generated Thymeleaf page. process sorts the group's
 * panels and then takes one of two layouts, chosen by whether a separate width list is set.
 * Without one, it emits a Dojo TabContainer with one ContentPane per tab panel. With one, it emits
 * a flex row with one width-sized column per panel. Tab contents come from JspPanelManager, while
 * column contents come from ThPanelContent_displaymodel after the shared form controller is
 * switched to single-form output. Tab titles are registered as message resources, and a tab-switch
 * script from a Velocity template is appended when a tab holds a text-search display model.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspPanelManager;
import jp.dravovio.jfc.gen.SourceGenerator;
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

public class ThPanelContent_panelgroup extends ThPanelContentBase {
	protected Logger logger = LogManager.getLogger(ThPanelContent_panelgroup.class.getName());

	/**
	 * The group being rendered, cast from the IPanelChoice given to the constructor, so any other
	 * choice type fails there with ClassCastException.
	 */
	private Panelgroup panelgroup;

	/**
	 * コンストラクタ.
	 */
	public ThPanelContent_panelgroup(IPanelChoice ipc, ThGenerator thgen, JspFormController jfcon, StringBuilder pcontent) {
		super(thgen, jfcon, pcontent);
		this.panelgroup  = (Panelgroup)ipc;
	}

	/**
	 * 処理実行.
	 */
	public String process(String basetab) {
		Panel[] panels = AppSchemaUtil.getSortedPanel(panelgroup);
		
		// An empty or missing panel list yields an empty string, so no wrapper divs are written at
		// all.
		if(panels == null || panels.length == 0) return "";

		Action action = thgen.getAction();
		// Without an action the id is empty, so container and tab ids become just "Container",
		// "Tab1" and so on.
		String id = (action != null ? action.getIdref() : "");

		JspPanelManager panelman = new JspPanelManager();

		StringBuilder sb = new StringBuilder();

		String separates = this.panelgroup.getSeparate();

		// separateが指定されていない場合
		if(!StringUtils.isNotBlank(separates)){
			// 透明度調整を使用するかどうか.
			boolean useOpacityControl = false;

			// Only tab panels are scanned, and the first one with a condition is enough to start
			// the wrapper hidden.
			for(int i = 0; i < panels.length; i++){
				Panel panel = panels[i];
				
				if(panel.getUseTab() != true)  continue;

				// タブ定義の場合
				// タブ条件が指定されていなければ透明度調整は不要
				String cond = panel.getTabcondition();
				if(StringUtils.isNotBlank(cond)) {
					useOpacityControl = true;
					break;
				}
			}

			sb.append("<div style=\"margin-top: 8px; margin-bottom: 8px;"); // div >>>>>

			if(useOpacityControl){
				// タブ条件がある場合は初期表示を透明にする
				sb.append(" opacity: 0;");
			}
				
			sb.append("\">").append(CR);

			// TabContainerの開始
			sb.append("<div style=\"width:100%;\" data-dojo-type=\"dijit/layout/TabContainer\"");
			sb.append(" id=\"").append(id).append("Container\" class=\"mainMenuContainer\" doLayout=\"false\">").append(CR);

			boolean isUseGrid = false;

			// i counts all panels, not only tab panels, so tab ids follow positions in the sorted
			// array: for tab, non-tab, tab the ids are idTab1 and idTab3. getTextsearchTabIndex
			// uses the same positions, so the script's tab id matches.
			for(int i = 0; i < panels.length; i++){
				Panel panel = panels[i];

				if(panel.getUseTab() == false)  continue;

				// タブ定義の場合
				String title = panel.getTitle();
				String cond = panel.getTabcondition();

				// generate tabid
				String tid = getTabname(id, i);

				// generate resource key
				String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, thgen);
				// put message resource
				JFCAppResourceGenerator.put(rkey, title);

				// タブの開始
				sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"").append(" id=\"").append(tid).append("\"");
				sb.append(" th:title=\"#{").append(rkey).append("}\"");
				if(StringUtils.isNotBlank(cond)){
					// The condition is inserted verbatim into a Thymeleaf expression, so it must
					// be a valid expression there.
					sb.append(" th:selected=\"${").append(cond).append("}\"");
				}
				sb.append(">").append(CR);

				String content = panelman.createContent(panel, thgen, pcontent, "");

				if(StringUtils.isNotBlank(content)){
					sb.append(content);
				}

				// タブの終了
				sb.append("</div>").append(CR);
				
				// Records whether any tab panel shows a list as a grid; the flag only decides the
				// grid function name passed to the switch script.
				if(isUseGrid == false && this.isShowListDisplayTypeGrid(panel)) isUseGrid = true;

			} // for

			// TabContainer終了
			sb.append("</div>").append(CR);
			// Closes the outer margin div opened before the TabContainer.
			sb.append("</div>").append(CR);

			// テキスト検索パネルを含むタブがある場合はタブ切替用のスクリプトを出力する
			if(this.getTextsearchPanel(panels) != null){
				sb.append(createJavaScriptCode2SwitchTab(id, isUseGrid, this.getTextsearchTabIndex(panels)));
			}
		}

		// separateが指定されている場合
		else { 
			// The model lookup here only feeds the id shown in the mismatch warning below.
			Model smodel = AppSchemaUtil.getModel(thgen.getProject(), thgen.getActionIdref());
			Model pmodel = AppSchemaUtil.getPresentationModel(thgen.getProject(), smodel);
			String idref = (smodel != null ? pmodel.getId() : "");

			List<String> sepWidthList = new ArrayList<>();
			
			
			// 幅を取得
			StringTokenizer st = new StringTokenizer(separates, ", ");
			while(st.hasMoreTokens()) sepWidthList.add(st.nextToken());
			
			if(sepWidthList.size() > 0) {
				// On a mismatch the given widths are discarded and replaced by equal integer
				// percentages: three panels give 100/3 = 33, so each column gets "33%".
				if(this.panelgroup.sizePanel() != sepWidthList.size()){ // separateで指定した個数とパネルの数の不一致チェック
					Object[] o = new Object[]{idref, separates, this.panelgroup.sizePanel()};
					logger.warn(rman.getValue("jsp.layout.container.mismatch.size", o));
	
					// 自動的に等分になるように設定する
					int width_ = 100/this.panelgroup.sizePanel();
	
					sepWidthList.clear();
					
					for(int j=0; j < this.panelgroup.sizePanel(); j++){
						sepWidthList.add(width_ + "%");
					}
				}
	
				int k = 0;
				int processedCount = 0;
				
				StringBuilder sb0 = new StringBuilder();
	
				// 水平に並べて表示する必要がある場合かつ個数分の幅が指定されている場合
				sb0.append("<div style=\"display: flex; width: 100%;\">").append(CR);
	
				for(Panel panel_ : panels){
					// Widths are consumed in sorted-panel order, one per panel.
					String separate = sepWidthList.get(k++);
	
					sb0.append("<div style=\"");
	
					// processedCount counts rendered display models, not panels. The right margin
					// is dropped once it reaches panels.length - 1, which is the last column when
					// every earlier panel held a display model with an output file name.
					if(panels.length -1 != processedCount){
						sb0.append("margin-right: 3px; ");
					}
	
					sb0.append("width: ").append(separate).append(";\">").append(CR);
	
					IPanelChoice[] ipcs_ = panel_.getContent();
	
					// Only the first display model with a non-empty output file name in a panel is
					// used; both break statements stop after it.
					for(IPanelChoice ipc_ : ipcs_){
						if((ipc_ instanceof Displaymodel) == false) continue;
	
						Displaymodel displaymodel_ = (Displaymodel)ipc_;
	
						String filename_ = displaymodel_.getOutputfilename();
	
						if(StringUtils.isNotEmpty(filename_) == false) continue;
	
						processedCount++;
	
						// For any action type other than these five the column stays empty, though
						// the display model has already been counted.
						if("show".equals(thgen.getActionType()) == false
								&& "insert".equals(thgen.getActionType()) == false 
								&& "copy".equals(thgen.getActionType()) == false 
								&& "update".equals(thgen.getActionType()) == false
								&& "showList".equals(thgen.getActionType()) == false) {
	
							break;
						}
	
						// show or editの時のみフォーム構成
						jfcon.setSingleForm(true);
						jfcon.outputForm();
	
						// displaymodel用Controllerの生成
						ThPanelContent_displaymodel jpc = new ThPanelContent_displaymodel(displaymodel_, thgen, jfcon, pcontent);
						sb0.append(jpc.process());
						break;
					}
	
					sb0.append("</div>").append(CR); // >>> end div
				}
	
				if(k != processedCount){
					System.out.println("Error, k=" + k + ",processedCount=" + processedCount);
				}
	
				sb0.append("</div>").append(CR);
	
				sb.append(sb0.toString());
			}
		}

		panelman = null;

		return sb.toString();
	}

	/**
	 * tabid取得
	 * @param id
	 * @param index
	 * @return
	 */
	private String getTabname(String id, int index) {
		return id + "Tab" + (index + 1);
	}

	/**
	 * テキスト検索のパネルを含むタブのインデックス
	 * @param panels
	 * @return
	 */
	private int getTextsearchTabIndex(Panel[] panels) {
		// Position in the full sorted array, matching getTabname's numbering; it is -1 when no
		// panel qualifies, but the caller only calls this after finding one.
		return Arrays.asList(panels).indexOf(getTextsearchPanel(panels));
	}

	/**
	 * テキスト検索タブ切替用JavaScriptコード生成.
	 */
	private String createJavaScriptCode2SwitchTab(String id, boolean isUseGrid, int textsearchTabIndex) {
		// Template parameters: the container id, the id of the text-search tab and the grid flag.
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		params.put("textsearchTab", getTabname(id, textsearchTabIndex));
		params.put("isUseGrid", isUseGrid);

		String gridFuncName = "";
		// The grid function name, SourceGenerator.capFirst(id) followed by ShowListGrid, is set
		// only when some tab uses grid display; otherwise it stays empty.
		if(isUseGrid){
			gridFuncName = SourceGenerator.capFirst(id) + "ShowListGrid";
		}
		params.put("gridFuncName", gridFuncName);

		return VelocityUtils.mergeContent("template/javascriptsrc/textsearch/showlist_switchtab.vm", params);
	}

	/**
	 * テキスト検索を含むタブのパネルを取得.
	 * @param panels
	 * @return 該当するパネル。無ければnull
	 */
	private Panel getTextsearchPanel(Panel[] panels) {
		// Returns the first tab panel containing a display model with text search on; non-tab
		// panels are skipped, and null means none.
		for(int i = 0; i < panels.length; i++){
			Panel panel = panels[i];

			if(panel.getUseTab() != true) continue;

			for(int j = 0; j < panel.sizeContent(); j++){
				if(!(panel.getContent()[j] instanceof Displaymodel)) continue;

				Displaymodel dm = (Displaymodel)(panel.getContent()[j]);
				if(dm.getTextsearch() == true) return panel;
			}
		}

		return null;
	}

	/**
	 * パネル内にshowlist_display_typeにgridが指定された要素があるかどうか。
	 */
	protected boolean isShowListDisplayTypeGrid(Panel panel) {
		// True as soon as any display model in the panel has showlist display type "grid"; other
		// content types are ignored.
		IPanelChoice[] ipcs = panel.getContent();

		for(IPanelChoice ipc : ipcs){
			if((ipc instanceof Displaymodel) == false) continue;

			Displaymodel displaymodel = (Displaymodel)ipc;

			if("grid".equals(displaymodel.getShowListDisplayType())) return true;
		}

		return false;
	}

}
