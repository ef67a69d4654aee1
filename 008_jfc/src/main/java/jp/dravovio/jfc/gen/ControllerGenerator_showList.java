/*
 * Builds the template parameters and the controller bean declaration for the generated controller
 * of a list-display action. createParameterMap extends the parent's map with the condition and
 * list model class names, the target item code, the PANKUZU parameter names and the page size. It
 * also adds the parent controller class, chosen from the list presentation model, and any schedule
 * view data. generateControllerBean writes the helper references and a finder-context lookup
 * method for the same action. Both methods consult hasScheduleView, which looks for any action on
 * the store model whose view is "schedule".
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.ShowlistActionType;
import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * Controllerクラス生成。
 */
public class ControllerGenerator_showList extends ControllerGenerator {
	
	public ControllerGenerator_showList(Project project, Action action) {
		super(project, action);
	}
	
	protected String getTemplateFile() {
		return "ShowListController.vm";
	}
	
	/**
	 * The schedule keys are added only when the action's strict type is SHOWLIST and some action
	 * on the same store model has the "schedule" view; otherwise hasScheduleView and scheduleType
	 * are absent from the map rather than false.
	 */
	public Map<String, Object> createParameterMap() {
		Map<String, Object> map = super.createParameterMap();
		
		putCodeConditionModelClassName(map);
		putCodeListModelClassName(map);
		map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
		map.put("codeLIST_TARGETITEMS", generateCodeLIST_TARGETITEMS());
		map.put("codePANKUZU_PARAMETER_ITEM", generateCodePANKUZU_PARAMETER_ITEM());
		map.put("defaultSizePerPage", getDefaultSizePerPage());
		
		Model lpmodel = getListPModel();
		map.put("superClassName", getSuperClassname(lpmodel));
		// A search page whose result list is a second presentation "<action>$2" (as the Excel
		// compiler writes a list screen), asked for as <action>$2.do and shown by <action>.input2.
		map.put("hasResultPage", AppSchemaUtil.getPresentation(project, action) != null
				&& Arrays.stream(AppSchemaUtil.getPresentation(project, action))
						.anyMatch(presentation -> StringUtils.endsWith(presentation.getFilename(), "$2")));
		
		ShowlistAction showlistAction = new ShowlistAction(action);
		if (showlistAction.getStrictActionType() == ShowlistActionType.SHOWLIST) {
			boolean hasScheduleView = hasScheduleView();
			if (hasScheduleView) {
				map.put("hasScheduleView", true);
				
				// hasScheduleView has just matched the same filter on the same model, so findFirst
				// has a value here; with several schedule actions, the first one in the returned
				// array decides scheduleType.
				Model storeModel = (Model)action.getIdrefAsIRNode();
				Action[] actions = AppSchemaUtil.getActionByModelId(project, storeModel.getId());
				map.put("scheduleType", Arrays.stream(actions)
					.filter(action -> "schedule".equals(action.getView()))
					.map((action) -> AppSchemaUtil.getView(action).getScheduleType())
					.findFirst()
					.get());
			}
		}
		
		return map;
	}
	
	/**
	 * コードLIST_TARGETITEMS生成
	 */
	protected String generateCodeLIST_TARGETITEMS() {
		Model smodel = getStoreModel();
		
		TargetitemGenerator tgen = new TargetitemGenerator();
		Set<String> targetitems = tgen.createListTargetitems(project, smodel);
		// The array follows the iteration order of the Set returned by createListTargetitems.
		String[] sa = targetitems.toArray(new String[targetitems.size()]);
		
		return outputStringArrayCode(sa);
	}
	
	/**
	 * コードPANKUZU_PARAMETER_ITEM生成
	 */
	protected String generateCodePANKUZU_PARAMETER_ITEM() {
		ArrayList<String> list = new ArrayList<String>();
		
		// conds stays null when the action has no condition list, so the loop is skipped and an
		// empty array is still rendered as code.
		Condition[] conds = null;
		Conditionlist clist = AppSchemaUtil.getConditionlist(action);
		if (clist != null)
			conds = AppSchemaUtil.getAllInnerCondition(clist);
		
		if (conds != null && conds.length>0) {
			for (Condition cond : conds) {
				list.add(cond.getName());
			}
		}
		
		String[] sa = list.toArray(new String[list.size()]);
		return outputStringArrayCode(sa);
	}
	
	/**
	 * Starts from 10 when the action has no page. A report list returns the page size unchanged,
	 * while a list screen clamps it to 1..10000, so 0 becomes 1, and 25000 logs a warning and
	 * becomes 10000.
	 */
	protected Integer getDefaultSizePerPage() {
		int size = 10;
		Page page = AppSchemaUtil.getPage(action);
		if (page != null) {
			if (AppSchemaUtil.isReportList(action, project)) {
				// 出力帳票の場合.
				return page.getSize();
			} else {
				// 一覧画面の場合.
				size = Math.max(1, page.getSize());
				if (size > 10000) {
					Object[] o = { action.getId(), Integer.toString(size), Integer.toString(10000) };
					logger.warn(rman.getValue("struts.showlist.sizeperpage.over", o));
					size = 10000;
				}
			}
		}
		return size;
	}
	
	/**
	 * 親クラス名を取得する.
	 *
	 * @param lpmodel model
	 * @return 親クラス名
	 */
	private String getSuperClassname(Model lpmodel) {
		// Only a selectable list presentation model picks a selectable controller: a blank or
		// "page" selecttype gives the page variant and "all" gives the all variant; any other
		// selecttype, or a non-selectable or null model, falls back to DbShowListController.
		String eclassname = null;
		
		if (lpmodel != null && lpmodel.getSelectable()) {
			String selecttype = action.getSelecttype();
			if (StringUtils.isBlank(selecttype) || "page".equals(selecttype)) {
				eclassname = "DbShowListSelectableController";
			} else if ("all".equals(selecttype)) {
				eclassname = "DbShowListSelectableAllController";
			}
		}
		
		if (eclassname == null) {
			// 選択なし
			eclassname = "DbShowListController";
		}
		
		return eclassname;
	}
	
	/**
	 * [controller.xml]画面コントローラーBean宣言追加.
	 *
	 * @param tab 
	 */
	public String generateControllerBean(final String tab) {
		// An invalid action produces no bean declaration at all.
		if (!action.getValid())
			return "";
		
		ActionNode actionnode = createActionNode();
		
		Model cmodel = AppSchemaUtil.getConditionModel(project, action);
		Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
		
		// cpmodelが空か。
		boolean emptycpmodel = false;
		// When the condition presentation model has no content, the filter, input check and
		// create-object helper references are left out, but the plain conditionPHelper reference
		// is still added.
		IModelChoice[] _imc = cpmodel.getContent();
		if (_imc==null || _imc.length == 0) {
			emptycpmodel = true;
		}
		
		Model lpmodel = getListPModel();
		Model lmodel = (Model)lpmodel.getIdrefAsIRNode();
		// 検索条件現在のページをコンテキストに保存するためのBean
		String finderContextId = ActionUtils.getFinderContextBeanId(action);
		
		Model smodel = AppSchemaUtil.getStoreModelByAction(action);
		
		actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
		actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
		actionnode.addPropertyrefMap("conditionPHelper", AppSchemaUtil.getHelperClassname(cpmodel));
		if (!emptycpmodel) {
			actionnode.addPropertyrefMap("conditionFilterHelper", AppSchemaUtil.getHelperClassname(cpmodel, "FilterHelper"));
			actionnode.addPropertyrefMap("conditionInputCheckHelper", AppSchemaUtil.getHelperClassname(cpmodel, "InputCheckHelper"));
			actionnode.addPropertyrefMap("conditionCreateObjectHelper", AppSchemaUtil.getHelperClassname(cpmodel, "CreateObjectHelper"));
		}
		actionnode.addPropertyrefMap("listHelper", AppSchemaUtil.getHelperClassname(lmodel));
		actionnode.addPropertyrefMap("listPHelper", AppSchemaUtil.getHelperClassname(lpmodel));
		
		ShowlistAction showlistAction = new ShowlistAction(action);
		// The REST converter references are added only for the strict SHOWLIST type, and the
		// schedule converter only when a schedule view exists, matching the keys set in
		// createParameterMap.
		if (showlistAction.getStrictActionType() == ShowlistActionType.SHOWLIST) {
			actionnode.addPropertyrefMap("restDataConverter", showlistAction.getRestDataConverterClassName());
			if (hasScheduleView()) {
				actionnode.addPropertyrefMap("scheduleViewRestDataConverter", showlistAction.getScheduleViewRestDataConverterClassName());
			}
		}
		
		actionnode.addLookupmethodMap("getFinderContext", finderContextId);
		
		return actionnode.toString(tab);
	}
	
	private boolean hasScheduleView() {
		Model storeModel = (Model)action.getIdrefAsIRNode();
		Action[] actions = AppSchemaUtil.getActionByModelId(project, storeModel.getId());
		return Arrays.stream(actions).anyMatch((action) -> "schedule".equals(action.getView()));
	}
}
