/*
 * Generates the controller for a list update action. createParameterMap adds the condition and
 * list model class names, a foreign-key paging flag and the edaban item names found in the list
 * presentation model. generateControllerBean declares the entity helper, the finder-context
 * lookup, the condition helper, and the helper and input check helper of the list presentation
 * model.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator_updateList extends ControllerGenerator {
	protected static Logger logger = LogManager.getLogger(ControllerGenerator_updateList.class.getName());
	
	public ControllerGenerator_updateList(Project project, Action action) {
		super(project, action);
	}
	
	protected String getTemplateFile() {
		return "UpdateListController.vm";
	}
	
	public Map<String, Object> createParameterMap() {
		Map<String, Object> map = super.createParameterMap();
		
		putCodeConditionModelClassName(map);
		putCodeListModelClassName(map);
		
		Page page = AppSchemaUtil.getPage(action);
		// Without a page definition, foreign-key paging is disabled; with one, the flag is the
		// inverse of getPagingFkey.
		boolean disable_paging_fkey = true;
		if (page != null) {
			disable_paging_fkey = !page.getPagingFkey();
		}
		map.put("disable_paging_fkey", disable_paging_fkey);
		
		putEdabanItemname(map);
		
		return map;
	}
	
	/**
	 * [controller.xml]画面コントローラーBean宣言追加.
	 */
	public String generateControllerBean(final String tab) {
		if (!action.getValid())
			return "";
		
		ActionNode actionnode = createActionNode();
		
		Model smodel = AppSchemaUtil.getStoreModelByAction(action);
		String finderContextId = ActionUtils.getFinderContextBeanId(action);
		
		actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
		actionnode.addLookupmethodMap("getFinderContext", finderContextId);
		
		// 検索画面用.
		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
		
		// 更新画面用.
		Model ulpmodel = getListPModel();
		actionnode.addPropertyrefMap("updateListPHelper", AppSchemaUtil.getHelperClassname(ulpmodel));
		actionnode.addPropertyrefMap("updateListPInputCheckHelper", AppSchemaUtil.getHelperClassname(ulpmodel, "InputCheckHelper"));
		
		return actionnode.toString(tab);
	}
	
	/**
	 * 枝番項目名をパラメータマップに追加する。
	 */
	private void putEdabanItemname(Map<String, Object> map) {
		// Only Modelitem children whose edabantype is exactly "edaban" or "edabanUpdateOnly" are
		// collected, in content order; other types and null are ignored.
		Model ulpmodel = getListPModel();
		ArrayList<String> edabanItemnames = new ArrayList<String>();
		ArrayList<String> edabanUpdateOnlyItemnames = new ArrayList<String>();
		
		for (IModelChoice imc : ulpmodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				String edabantype = mitem.getEdabantype();
				
				if (edabantype != null) {
					if (edabantype.equals("edaban")) {
						edabanItemnames.add(mitem.getName());
					} else if (edabantype.equals("edabanUpdateOnly")) {
						edabanUpdateOnlyItemnames.add(mitem.getName());
					}
				}
			}
		}
		Model smodel = this.getStoreModel();
		
		// Only the first edaban item is used, and any extra ones are named in a warning. The
		// update-only names reach the map only in this branch: with items a (edaban), b (edaban)
		// and c (edabanUpdateOnly), edabanItemname is capFirst of a, the list holds capFirst of c,
		// and b is reported.
		if (edabanItemnames.size() > 0) {
			String edabanItemname = edabanItemnames.get(0);
			
			if (edabanItemnames.size() > 1)
				logger.warn("Edaban modelitem is too many in model " + smodel.getId() +
					" modelitem " + String.join(",", edabanItemnames) +
					".. use modelitem " + edabanItemname + ".");
			
			map.put("edabanItemname", JavaSourceGenerator.capFirst(edabanItemname));
			
			ArrayList<String> edabanUpdateOnlyItemnames2 = new ArrayList<String>();
			for (String itemname : edabanUpdateOnlyItemnames) {
				edabanUpdateOnlyItemnames2.add(JavaSourceGenerator.capFirst(itemname));
			}
			map.put("edabanUpdateOnlyItemnames", edabanUpdateOnlyItemnames2);
		}
		else if (edabanUpdateOnlyItemnames.size() > 0) {
			// Update-only items without any edaban item are only warned about; neither map key is
			// set, so the template sees both as absent.
			logger.warn("Edaban modelitem is nothing model " + smodel.getId() +
				". but exists edabanUpdateOnly modelitem " + String.join(",", edabanUpdateOnlyItemnames) + ".");
		}
	}
}
