/*
 * Builds a fragment of generated Java code that stores the selected tabs of a store-type model's
 * input screens in request attributes. process picks the first insert, update or copy action for
 * the model and looks up that action's presentations. Both helpers then append to one shared
 * StringBuilder, the tab-group pass first and the panel-group pass second. The tab-group pass
 * writes one attribute, keyed by the model id, that holds a space-separated list of the selected
 * tab groups. The panel-group pass writes one attribute per named panel group, holding the id of
 * its selected panel. An empty string means no tab code was generated.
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

import org.apache.commons.lang3.StringUtils;

/**
 * 選択されたタブを request 属性に設定するソースを作成する。
 * 
 */
public class TabSelectCodeGenerator implements ISourceVariable {

	/**
	 * Set once in the constructor and read by process and both helpers, so one instance serves one
	 * model of one project.
	 */
	private Project project;
	private Model model;

	/**
	 * Bundle for the "jp.dravovio.jfc.gen.appschema" resources; its "helper.tab.selected" text
	 * becomes the comment line above each generated block.
	 */
	private ResourceManager rman;

	public TabSelectCodeGenerator(Project project, Model model) {
		this.project = project;
		this.model = model;

		this.rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	public String process() {
		String modelType = model.getType();
		// Only store models get tab code; a blank id would also produce an attribute name with no
		// model part.
		if (!"store".equals(modelType)) return "";
		if (StringUtils.isBlank(model.getId())) return "";

		// このモデルの insert、update もしくは copy に対応する action を取得。
		Action[] actions = AppSchemaUtil.getActionByModelId(project, model.getId());
		if (actions == null || actions.length == 0) return "";

		// The first action whose type is insert, update or copy wins, so the order that
		// getActionByModelId returns decides which screen is used; if none match, action stays
		// null.
		Action action = null;
		for (Action _action : actions) {
			if (_action.getType().equals("insert") ||
					_action.getType().equals("update") ||
					_action.getType().equals("copy")) {
				// action の出現順に依存することに注意!!
				action = _action;
				break;
			}
		}

		// このモデルの入力画面を取得
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations == null || presentations.length == 0) return "";

		// The tab-group block is always emitted before the panel-group block; either block may be
		// empty, and then only the other is written.
		StringBuilder sb = new StringBuilder();
		process_TabSelect_normal(presentations, sb);
		process_TabSelect_container(presentations, sb);
		return sb.toString();
	}

	/**
	 * 入力画面に tabセレクタ のプロパティがある場合用。<br/>
	 * その Presentation に属する全ての Tabコンテナ を対象に、タブ選択されているもののリストを作成。
	 * 
	 * @param presentations
	 * @param sb
	 */
	private void process_TabSelect_normal(Presentation[] presentations, StringBuilder sb) {
		// One list is shared by every presentation, so selected ids from all screens end up in the
		// single "__jfc_tab_<modelId>" attribute.
		List<String> selectedList = new ArrayList<String>();
		for (Presentation presentation : presentations) {
			Panel panel = AppSchemaUtil.findBodyPanel(presentation);
			if (panel != null) {
				Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(panel);
				if (dmodels == null || dmodels.length == 0) continue;

				for (Displaymodel dmodel : dmodels) {
					IDisplaymodelChoice[] idmc = dmodel.getContent();
					for (IDisplaymodelChoice choice : idmc) {
						if (choice instanceof Displayitemgroup) {
							Displayitemgroup ditemg = (Displayitemgroup) choice;
							// Only top-level groups with useTab start the walk; a top-level group
							// without tabs is not searched, even if tab groups are nested inside
							// it.
							if (ditemg.getUseTab()) {
								// 最上位のタブコンテナ
								process_TabSelect_normal(ditemg, selectedList);
							}
						}
					}
				}
			}
		}

		// Example: selected ids tabA and tabB generate appends of "tabA " and "tabB ", and trim
		// then yields "tabA tabB" as the attribute value.
		if (selectedList.size() > 0) {
			sb.append(CR);
			sb.append("        ").append("// ").append(rman.getValue("helper.tab.selected")).append(CR);
			sb.append("        ").append("StringBuilder _tabbuf = new StringBuilder();").append(CR);
			for (String id : selectedList) {
				sb.append("        ");
				sb.append("_tabbuf.append(\"").append(id).append(" \");").append(CR);
			}
			sb.append("        ").append("p.request.setAttribute(\"");
			sb.append("__jfc_tab_").append(model.getId());
			sb.append("\", _tabbuf.toString().trim());").append(CR);
			sb.append(CR);
		}
	}

	/**
	 * Displayitemgroup の入れ子の階層をたどり、useTab が true のものの selected 属性の値を selectedList へ追加する。
	 * 
	 * @param ditemg Displayitemgroup
	 * @param selectedList リスト。選択されたタブのID が入る。
	 */
	private void process_TabSelect_normal(Displayitemgroup ditemg, List<String> selectedList) {
		// 実際にタブが使用されている&選択されているもの => リストへ追加
		if (ditemg.getUseTab() && ditemg.getSelected()) {
			// A group is listed only when it is both a tab group and selected, but its children
			// are walked either way, so a selected inner tab under an unselected outer tab is
			// still found.
			selectedList.add(ditemg.getId());
		}

		// 入れ子になっている Displayitemgroup
		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (idgc instanceof Displayitemgroup) {
				Displayitemgroup c_ditemg = (Displayitemgroup) idgc;
				// Non-tab nested groups are skipped together with their whole subtree.
				if (c_ditemg.getUseTab()) {	// 実際にタブが使用されている入れ子だけ対象とする。
					process_TabSelect_normal(c_ditemg, selectedList);
				}
			}
		}
	}

	/**
	 * 個別の入力画面のXMLタグ中に tabコンテナ と tabセレクタ を含むことができる。
	 * 
	 * @param presentations
	 * @param sb
	 */
	private void process_TabSelect_container(Presentation[] presentations, StringBuilder sb) {
		// Panel groups from all presentations are gathered in presentation order before any are
		// examined.
		List<Panelgroup> list = new ArrayList<Panelgroup>();
		for (Presentation presentation : presentations) {
			Panelgroup[] panelgroup = AppSchemaUtil.findPanelgroup(presentation);
			if (panelgroup.length > 0) {
				list.addAll(Arrays.asList(panelgroup));
			}
		}

		// The LinkedHashMap keeps the first-seen order of group names for the output; a name that
		// repeats across screens overwrites the earlier panel id but keeps its original position.
		Map<String, String> selectedMap = new LinkedHashMap<String, String>();
		for (Panelgroup panelgroup : list) {
			String pname = panelgroup.getName();
			// The group name becomes part of the attribute key "__jfc_tab_<name>", so unnamed
			// groups are skipped.
			if (StringUtils.isBlank(pname)) continue;

			Panel[] panels = panelgroup.getPanel();
			for (Panel panel : panels) {
				// Only the first panel with the selected flag counts; any later ones in the same
				// group are ignored.
				if (panel.getSelected()) {
					selectedMap.put(pname, panel.getId());
					break;	// 選択されたらループを抜ける。選択可能なタブは１つだけ。
				}
			}
		}

		if (selectedMap.size() > 0) {
			sb.append(CR);
			sb.append("        ").append("// ").append(rman.getValue("helper.tab.selected")).append(CR);

			for (Map.Entry<String, String> entry : selectedMap.entrySet()) {
				sb.append("        ");
				sb.append("p.request.setAttribute(\"");
				sb.append("__jfc_tab_").append(entry.getKey());
				sb.append("\", ");
				sb.append("\"").append(entry.getValue()).append("\"");
				sb.append(");").append(CR);
			}

			sb.append(CR);
		}
	}

}
