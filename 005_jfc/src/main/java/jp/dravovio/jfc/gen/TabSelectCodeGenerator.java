/*
 * Generates Java source text that puts the initially selected tabs into request attributes, for
 * screens reached from a store-type model. process takes the model's actions, picks the first
 * insert, update or copy action and gets its presentations. Two passes then append to one
 * StringBuilder. The first collects tab-enabled display item groups into one space-separated
 * attribute named after the model id. The second writes one attribute per named panel group,
 * holding its selected panel's id. The generated comment text comes from rman under the key
 * "helper.tab.selected". An empty string is returned whenever any of these steps finds nothing.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang.StringUtils;

/**
 * タブ選択コードを生成するクラス。
 */
public class TabSelectCodeGenerator implements ISourceVariable {

	private Project project;
	private Model model;
	private ResourceManager rman;
	
	public TabSelectCodeGenerator(Project project, Model model) {
		this.project = project;
		this.model = model;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	public String process() {
		// storeタイプのmodelにのみタブ選択コードを記述する。
		if("store".equals(model.getType())
				&& !StringUtils.isBlank(model.getId())) {
			// modelにひもづく遷移先がない場合はタブ選択コードを記述しない。
			Action[] actions = AppSchemaUtil.getActionByModelId(project, model.getId());
			if(actions == null || actions.length == 0) {
				return "";
			}
			// 更新系(insert/update/copy)の最初の遷移先を取り出す。
			Action action = null;
			// Only the first matching action is used; if none matches, action stays null and is
			// passed on unchanged.
			for(Action a : actions) {
				if(a.getType().equals("insert")
						|| a.getType().equals("update")
						|| a.getType().equals("copy")) {
					action = a;
					break;
				}
			}
			// 遷移先からプレゼンテーションを取り出す
			Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
			// プレゼンテーションがない場合は終了。
			if(presentations == null || presentations.length == 0) {
				return "";
			}
			// 実際の処理
			StringBuilder sb = new StringBuilder();
			// The display item group pass runs first, so its code comes before the panel group
			// code in the output.
			process_TabSelect_normal(presentations, sb);
			process_TabSelect_container(presentations, sb);
			
			return sb.toString();
		} else {
			return "";
		}
	}
	
	// displayitemgroupのタブで選択されているものをrequest属性に登録するコードを生成する
	private void process_TabSelect_normal(Presentation[] presentations, StringBuilder sb) {
		List<String> selectedList = new ArrayList<String>();
		for(Presentation presentation : presentations) {
			Panel panel = AppSchemaUtil.findBodyPanel(presentation);
			if(panel != null) {
				Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(panel);
				if(dmodels != null && dmodels.length != 0) {
					for(Displaymodel dmodel : dmodels) {
						for(IDisplaymodelChoice idmc : dmodel.getContent()) {
							if(idmc instanceof Displayitemgroup) {
								Displayitemgroup ditemg = (Displayitemgroup)idmc;
								// Only groups with useTab are visited, and a nested group is
								// entered only if it also has useTab. A group without it therefore
								// hides its whole subtree, and ids are gathered depth-first in
								// content order.
								if(ditemg.getUseTab()) {
									process_TabSelect_normal(ditemg, selectedList);
								}
							}
						}
						
					}
				}
			}
			
		}
		// Example: with model id "m" and selected groups "g1" and "g2", two _tabbuf.append lines
		// with trailing spaces are written, then one setAttribute call for "__jfc_tab_m". At run
		// time its value is "g1 g2" after trim.
		if(selectedList.size() > 0) {
			sb.append(CR);
			sb.append("        ").append("// ").append(rman.getValue("helper.tab.selected")).append(CR);
			sb.append("        ").append("StringBuilder _tabbuf = new StringBuilder();").append(CR);
			for(String id : selectedList) {
				sb.append("        ");
				sb.append("_tabbuf.append(\"").append(id).append(" \");").append(CR);
			}
			sb.append("        ").append("p.request.setAttribute(\"");
			sb.append("__jfc_tab_").append(model.getId());
			sb.append("\", _tabbuf.toString().trim());").append(CR);
			sb.append(CR);
		}
	}
	
	private void process_TabSelect_normal(Displayitemgroup ditemg, List<String> selectedList) {
		if(ditemg.getUseTab() && ditemg.getSelected()) {
			selectedList.add(ditemg.getId());
		}
		
		for(IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if(idgc instanceof Displayitemgroup) {
				Displayitemgroup childItemGroup = (Displayitemgroup)idgc;
				if(childItemGroup.getUseTab()) {
					process_TabSelect_normal(childItemGroup, selectedList);
				}
			}
		}
	}
	
	private void process_TabSelect_container(Presentation[] presentations, StringBuilder sb) {
		List<Panelgroup> list = new ArrayList<Panelgroup>();
		for(Presentation presentation : presentations) {
			Panelgroup[] panelgroup = AppSchemaUtil.findPanelgroup(presentation);
			if(panelgroup.length > 0) {
				list.addAll(Arrays.asList(panelgroup));
			}
		}
		// LinkedHashMap keeps the order in which group names were first seen. A later group with
		// the same name replaces the panel id but keeps the original position.
		Map<String, String> selectedMap = new LinkedHashMap<String, String>();
		for(Panelgroup panelgroup : list) {
			String pname = panelgroup.getName();
			// Groups with a blank name are skipped because the name becomes part of the attribute
			// name.
			if(StringUtils.isBlank(pname)) {
				continue;
			}
			Panel[] panels = panelgroup.getPanel();
			for(Panel panel : panels) {
				// Only the first selected panel of each group counts, and a group with no selected
				// panel adds no entry.
				if(panel.getSelected()) {
					selectedMap.put(pname, panel.getId());
					break;
				}
			}
		}
		if(selectedMap.size() > 0) {
			sb.append(CR);
			sb.append("        ").append("// ").append(rman.getValue("helper.tab.selected")).append(CR);
			for(Map.Entry<String, String> entry : selectedMap.entrySet()) {
				sb.append("        ");
				sb.append("p.request.setAttribute(\"");
				// Example: group "main" with selected panel "p2" yields
				// p.request.setAttribute("__jfc_tab_main", "p2"); indented by eight spaces.
				sb.append("__jfc_tab_").append(entry.getKey());
				sb.append("\", \"");
				sb.append(entry.getValue());
				sb.append("\");").append(CR);
			}
			sb.append(CR);
		}
	}
	
}
