package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.GenerateFile;
import jp.dravovio.jfc.gen.appschema.GenerateFileType;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;

// Static helpers that query an application schema for panels, models, actions, display items,
// mobile and tab layouts, calendar inputs and unique constraints.
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

	/**
	 * When true, the lookups below answer from their static caches once those hold data. The
	 * caches are static, so they persist across projects until cleared elsewhere.
	 */
	public static boolean useCacheProcess;
	private static HashMap<String, String> _mobileModelIds;
	private static Set<String> _tablayoutUsedModelIds;
	private static Set<String> _isCalendarinputDefined;
	private static Set<String> _isChildModelUpdateSimultaneouslyAndHasCalendarinput;

	public static boolean hasVolatileExpression(Autocalc autocalc) {
		if (autocalc == null) {
			return false;
		}
		// Only autocalcs of type "operation" are examined. Each function name is matched as a
		// plain substring with empty parentheses, so "RANDBETWEEN(1,5)" does not match here.
		if ("operation".equals(autocalc.getType())) {
			String expr = autocalc.getContent();
			if (expr.indexOf("NOW()") >= 0 || expr.indexOf("TODAY()") >= 0 || expr.indexOf("RAND()") >= 0
					|| expr.indexOf("RANDBETWEEN()") >= 0 || expr.indexOf("RANDSTR()") >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static boolean isHiddenDisplayitem(Displayitem ditem) {
		return isHiddenDisplayitem(ditem, null);
	}

	public static boolean isHiddenDisplayitem(Displayitem ditem, String actionType) {
		if ("hidden".equals(ditem.getType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If an action holds several Printall entries, the last one wins. Returns null if there are
	 * none.
	 */
	public static Printall getPrintall(Action action) {
		// Printallは一つの想定
		Printall printall = null;
		for (IActionChoice content : action.getContent()) {
			if (content instanceof Printall) {
				printall = (Printall) content;
			}
		}
		return printall;
	}

	public static boolean isEnablePrintallOutputMethodZip(Printall printall) {
		// With no Printall, zip is treated as enabled. The sheet, PDF and RTF methods below all
		// report false in that case.
		if (printall == null) {
			return true;
		} else if (printall.getPrintallOutputMethodZip() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodSheet(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodSheet() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodPdf(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodPdf() != null) {
			return true;
		}

		return false;
	}

	public static boolean isEnablePrintallOutputMethodRtf(Printall printall) {
		if (printall == null) {
			return false;
		} else if (printall.getPrintallOutputMethodRtf() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Panelgroupを抽出
	 */
	public static Panelgroup[] findPanelgroup(Presentation presentation) {
		// Returns null when there is no presentation or no body panel, and an empty array when no
		// panel group is found.
		if (presentation == null) {
			return null;
		}

		List<Panelgroup> panelgroupList = new ArrayList<Panelgroup>();

		Panel panel = findBodyPanel(presentation);
		if (panel == null) {
			return null;
		}
		findPanelgroup(panel, panelgroupList);
		return panelgroupList.toArray(new Panelgroup[] { });
	}

	private static void findPanelgroup(Panel panel, List<Panelgroup> panelgroupList) {
		IPanelChoice[] ipcs = panel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return;

		} else {
			for (IPanelChoice ipc : ipcs) {

				if (ipc instanceof Panelgroup) {
					Panelgroup panelgroup = (Panelgroup) ipc;
					// Groups are listed depth-first, so a parent group always comes before the
					// groups nested inside it.
					panelgroupList.add(panelgroup);
					findPanelgroup(panelgroup, panelgroupList);
				}

				if (ipc instanceof Displaymodelgroup) {
					Displaymodelgroup dmg = (Displaymodelgroup) ipc;
					// ★Panel内のpanelgroupを列挙
					findPanelgroup(dmg, panelgroupList);
				}
			}
		}
	}

	private static void findPanelgroup(Panelgroup panelgroup, List<Panelgroup> panelgroupList) {
		for (Panel panel : panelgroup.getPanel()) {
			findPanelgroup(panel, panelgroupList);
		}
	}

	private static void findPanelgroup(Displaymodelgroup dmg, List<Panelgroup> panelgroupList) {
		for (IDisplaymodelgroupChoice idmgc : dmg.getContent()) {
			if (idmgc instanceof Panel) {
				Panel _panel = (Panel) idmgc;
				findPanelgroup(_panel, panelgroupList);
			} else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				panelgroupList.add(panelgroup);
				for (Panel _panel : panelgroup.getPanel()) {
					findPanelgroup(_panel, panelgroupList);
				}
			}
		}
	}

	/**
	 * bodyパネルを抽出します。
	 */
	public static Panel findBodyPanel(Presentation presentation) {
		return getPanel(presentation, "body");
	}

	/**
	 * 条件付きパネルを抽出します。
	 */
	public static Panel[] findPanelWithCondition(Presentation presentation) {
		List<Panel> panelList = new ArrayList<Panel>();

		Panel panel = findBodyPanel(presentation);
		if (panel == null) {
			return null;
		}

		findPanelWithCondition(panel, panelList);
		return panelList.toArray(new Panel[] { });
	}

	/**
	 * A panel with no content is skipped even if it has a condition. Only display model groups are
	 * descended into from a panel.
	 */
	private static void findPanelWithCondition(Panel panel, List<Panel> panelList) {
		IPanelChoice[] ipcs = panel.getContent();
		if (ipcs == null || ipcs.length == 0) {
			return;

		} else {
			// The parent is added before its descendants, so the list runs outer to inner.
			if (StringUtils.isNotBlank(panel.getCondition())) {
				panelList.add(panel);
			}

			for (IPanelChoice ipc : ipcs) {
				if (ipc instanceof Displaymodelgroup) {
					Displaymodelgroup dmg = (Displaymodelgroup) ipc;
					findPanelWithCondition(dmg, panelList);
				}
			}
		}
	}

	private static void findPanelWithCondition(Displaymodelgroup dmg, List<Panel> panelList) {
		for (IDisplaymodelgroupChoice idmgc : dmg.getContent()) {
			if (idmgc instanceof Panel) {
				Panel _panel = (Panel) idmgc;
				findPanelWithCondition(_panel, panelList);
			} else if (idmgc instanceof Panelgroup) {
				Panelgroup panelgroup = (Panelgroup) idmgc;
				for (Panel _panel : panelgroup.getPanel()) {
					findPanelWithCondition(_panel, panelList);
				}
			}
		}
	}

	public static boolean isUseImplicitCondition(Action action) {
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		Condition[] conditions = AppSchemaUtil.getAllInnerCondition(conditionlist);
		if (conditions == null || conditions.length == 0) {
			return false;
		}
		boolean ret = false;
		for (Condition condition : conditions) {
			if (condition.checkImplicit()) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isConfirm(Model model, Project project) {
		boolean isConfirm = false;
		// Insert actions are checked first. Update actions are searched only if no insert action
		// asks for confirmation.
		Action[] _insertActions = getActionsByModelIdAndType(project, model.getId(), "insert");
		Action[] _updateActions = getActionsByModelIdAndType(project, model.getId(), "update");
		if (_insertActions != null) {
			for (Action _action : _insertActions) {
				if (_action.getConfirm()) {
					isConfirm = true;
					break;
				}
			}
		}

		if (!isConfirm && _updateActions != null) {
			for (Action _action : _updateActions) {
				if (_action.getConfirm()) {
					isConfirm = true;
					break;
				}
			}
		}
		return isConfirm;
	}

	/**
	 * 確認画面か判定.
	 *
	 * @param presentation
	 *            判定するpresentation
	 */
	public static boolean isConfirm(Presentation presentation) {
		String filename = presentation.getFilename();
		if (StringUtils.isNotBlank(filename)) {
			// A presentation is a confirmation screen when its filename starts with one of these
			// prefixes.
			if (filename.startsWith("confirmInsert") || filename.startsWith("confirmUpdate")) {
				return true;
			}
		}
		return false;
	}

	public static Set<String> getGenerateFileTypeSet(Model smodel) {
		boolean hasGenerateFile = false;
		Set<String> set = new HashSet<String>();
		IModelChoice[] imc = smodel.getContent();

		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof GenerateFile) {
				hasGenerateFile = true;
				GenerateFile gf = (GenerateFile) imc[i];
				GenerateFileType[] filetypes = gf.getGenerateFileType();
				for (GenerateFileType filetype : filetypes) {
					set.add(filetype.getTaskname());
				}
			}
		}

		// Null means the model has no GenerateFile element at all. An empty set means it has one
		// that declares no types. Task names that appear twice collapse into one entry.
		if (!hasGenerateFile) {
			return null;
		}

		return set;
	}

	/**
	 * 携帯モデルか判定.
	 *
	 * @param model
	 *            presentationのmodel
	 */
	public static boolean isMobile(Model model, Project project) {
		if (model == null || project == null) {
			return false;
		}
		// @idrefが無ければ@idを参照する
		String modelId = model.getIdref();
		if (modelId == null) {
			modelId = model.getId();
		}

		// With caching on, a built map answers alone, so presentations added after the first scan
		// are not seen.
		if (useCacheProcess && _mobileModelIds != null) {
			return _mobileModelIds.containsKey(modelId);
		}

		// The map is created once and then filled on every uncached call. With caching off, it can
		// keep entries from earlier projects.
		if (_mobileModelIds == null) {
			_mobileModelIds = new HashMap<String, String>();
		}

		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return false;
		}

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				Presentation presentation = (Presentation) ipc[i];
				if (presentation != null) {
					if (!StringUtils.isBlank(presentation.getMobile())) {
						Model mobileModel = getModel(project, presentation);
						if (mobileModel != null) {
							// The map is keyed by the mobile model's idref, while the lookup uses
							// this model's idref, or its id if there is no idref. Each value is
							// the presentation's mobile attribute.
							_mobileModelIds.put(mobileModel.getIdref(), presentation.getMobile());
						}
					}
				}
			}
		}

		return _mobileModelIds.containsKey(modelId);
	}

	/**
	 * モバイル対応か判定.
	 */
	public static boolean isMobile(Action action, Project project) {
		if (action == null || project == null) {
			return false;
		}

		Presentation[] presentations = getPresentation(project, action);
		if (presentations == null) {
			return false;
		} else {
			for (Presentation presentation : presentations) {
				if (StringUtils.isNotBlank(presentation.getMobile())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * モバイル対応か判定.
	 *
	 * @param presentation
	 *            判定するpresentation
	 */
	public static boolean isMobile(Presentation presentation) {
		if (presentation == null) {
			return false;
		} else {
			if (StringUtils.isNotBlank(presentation.getMobile())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * モバイルレイアウトの検索リストのDisplaymodelを返す.
	 */
	public static Displaymodel[] getSearchListMobileDisplaymodel(Project project, String id) {

		if (project == null) {
			return null;
		}
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return null;
		}
		Presentation presentation = null;

		// The first presentation with a matching idref and a mobile layout decides the result. A
		// missing body panel there gives null, even if later presentations would match.
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				presentation = (Presentation) ipc[i];
				// id must not be null.
				if (id.equals(presentation.getIdref())) {
					Layout layout = presentation.getLayout();
					if (layout != null && "mobile".equals(layout.getType())) {
						Panel bodyPanel = findBodyPanel(presentation);
						if (bodyPanel == null) {
							return null;
						}
						return AppSchemaUtil.findDisplaymodel(bodyPanel);
					}
				}
			}
		}

		return null;
	}

	/**
	 * 指定した項目のdisplayitemのseparatorを返します。
	 */

	public static String getMultipleSeparator(String itemname, Model model, String actionType, Project project) {
		if (itemname == null || model == null || project == null) {
			return null;
		}

		String sep = null;

		Action action = getActionByModelIdAndType(project, model.getId(), actionType);

		if (action != null) {
			Presentation[] presentations = getPresentation(project, action);

			if (presentations == null) {
				return null;
			}

			// The separator comes from the first presentation whose first display model holds the
			// item. Later display models are not searched.
			for (Presentation presentation : presentations) {
				Panel panel = AppSchemaUtil.findBodyPanel(presentation);
				if (panel != null) {
					Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(panel);
					if (displaymodels != null && displaymodels.length != 0) {
						Displayitem ditem = AppSchemaUtil.findDisplayitem(displaymodels[0], itemname);
						if (ditem != null) {
							sep = ditem.getMultipleSeparator();
							break;
						}
					}
				}
			}
		}

		return sep;
	}

	public static boolean isBReakSeparator(String sep) {
		// Only these two exact spellings count. "<br>" and "<br />" do not.
		if ("<br/>".equals(sep) || "<BR/>".equals(sep)) {
			return true;
		}

		return false;
	}

	// show系actionのdatalistにreverse型のdataitemがあるかを返します。
	public static boolean useReflink(String modelId, Project project) {
		Action[] actions = getActionsByModelIdAndType(project, modelId, "show");
		if (actions == null || actions.length == 0) {
			return false;
		}

		// Only the first show action for the model is examined.
		return useReflink(actions[0]);
	}

	public static boolean useReflink(Action showAction) {
		Datalist datalist = getDatalist(showAction);
		if (datalist == null || datalist.sizeDataitem() == 0) {
			return false;
		}

		boolean ret = false;
		for (Dataitem dataitem : datalist.getDataitem()) {
			if ("reverse".equals(dataitem.getType())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static boolean isZipCode(Project project, Modelitem mitem, Model model) {
		boolean isZipcodeFlag = false;
		if ("zipcode".equals(mitem.getType())) {
			isZipcodeFlag = true;
		} else if ("storeref".equals(mitem.getType())) {
			// A storeref item counts as a zip code only when it has a ref relation and the
			// referenced item's type is zipcode.
			Relation _rrelation = getRelationTypeIsRef(mitem);
			if (_rrelation != null) {
				Modelitem refmitem = getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
				String _type = refmitem.getType();
				if ("zipcode".equals(_type)) {
					isZipcodeFlag = true;
				}
			}
		}
		return isZipcodeFlag;
	}

	/**
	 * モデル内の自動計算が、このモデル項目を参照しているかどうかを返す.
	 *
	 * @param smodel  自動計算項目を持つモデル
	 * @param mitem   参照を調べるモデル項目
	 * @param project プロジェクト
	 */
	public static boolean hasAutocalcUsingModelitem(Model smodel, Modelitem mitem, Project project) {
		Set<String> set = new HashSet<String>();
		set.add(mitem.getName());
		return hasAutocalcUsingModelitem(set, smodel, project);
	}

	public static boolean hasAutocalcUsingModelitem(Set<String> itemnameSet, Model model, Project project) {
		Set<String> itemSet = new HashSet<String>();
		// Names referenced by every autocalc in the model are gathered first. The result is true
		// if any requested name is among them.
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Autocalc autocalc = getAutocalc(mitem);
				if (autocalc != null) {
					setAutocalcReferenceModelitemName(project, model, autocalc, itemSet);
				}
			}
		}

		for (String itemname : itemnameSet) {
			if (itemSet.contains(itemname)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isTablayoutUsed(String modelId, Project project) {
		// Entries are keyed by the action idref of each presentation that uses a tab layout, and
		// looked up by model id.
		if (useCacheProcess && _tablayoutUsedModelIds != null) {
			return _tablayoutUsedModelIds.contains(modelId);
		}

		if (_tablayoutUsedModelIds == null) {
			_tablayoutUsedModelIds = new HashSet<String>();
		}

		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			return false;
		}

		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Presentation) {
				Presentation presentation = (Presentation) ipc[i];
				Action action = getAction(project, presentation);
				if (isPresentationContainsTabLayout(presentation)) {
					_tablayoutUsedModelIds.add(action.getIdref());
				}
			}
		}

		return _tablayoutUsedModelIds.contains(modelId);
	}

	public static boolean isPresentationContainsTabLayout(Presentation presentation) {
		Layout layout = presentation.getLayout();
		Panel[] panels = layout.getPanel();
		if (panels == null) {
			return false;
		}
		boolean isTabLayoutUsed = false;

		// Only panels named "body" are inspected. A tab flag on a display model or item group is
		// OR-ed across the whole body, but a tabbed panel inside a panel group ends the search at
		// once.
		for (Panel panel : panels) {
			if ("body".equals(panel.getName())) {
				IPanelChoice[] ipcs = panel.getContent();
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Displaymodel) {
						isTabLayoutUsed |= isContainsTabLayoutInDisplaymodel((Displaymodel) ipc);
					} else if (ipc instanceof Displaymodelgroup) {
						Displaymodelgroup displaymodelgroup = (Displaymodelgroup) ipc;
						IDisplaymodelgroupChoice[] idgc = displaymodelgroup.getContent();
						if (idgc != null) {
							for (int i = 0; i < idgc.length; i++) {
								if (idgc[i] instanceof Displaymodel) {
									isTabLayoutUsed |= isContainsTabLayoutInDisplaymodel((Displaymodel) idgc[i]);
								} else if (idgc[i] instanceof Panelgroup) {
									Panelgroup panelgroup = (Panelgroup) idgc[i];
									for (Panel _panel : panelgroup.getPanel()) {
										if (_panel.getUseTab()) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return isTabLayoutUsed;
	}

	public static boolean isContainsTabLayoutInDisplaymodel(Displaymodel displaymodel) {
		// Only the display model itself and its direct item groups are checked. Nested groups are
		// not.
		if (displaymodel.getUseTab()) {
			return true;
		}
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		// タブレイアウトを使用しているかどうか
		for (int j = 0; j < idc.length; j++) {
			if (idc[j] instanceof Displayitemgroup) {
				Displayitemgroup dig = (Displayitemgroup) idc[j];
				if (dig.getUseTab()) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isCalendarinputDefined(Model pmodel, Project project) {
		// キャッシュ済みのモデルはModelitemの走査を省く
		String modelId = getStoreModel(pmodel).getId();
		if (useCacheProcess && _isCalendarinputDefined.contains(modelId)) {
			return true;
		}

		for (IModelChoice imc : pmodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				if (mitem.getCalendarinput()) {
					// Only positive results are cached, so a model without calendar input is
					// rescanned on each call.
					if (useCacheProcess) {
						_isCalendarinputDefined.add(modelId);
					}
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isActionIdRestrictedList(Action action) {
		// An action is a restricted list when its id starts with this prefix. A null action or id
		// gives false.
		if (action != null && action.getId() != null && action.getId().startsWith("restrictedList")) {
			return true;
		}
		return false;
	}

	/**
	 * insertアクションのdatalistで子モデルの<dataitem type="updateList" .../>が設定されている場合に、
	 * その子モデルの同時更新画面内にカレンダー入力項目があるかどうか
	 *
	 */
	public static boolean isChildModelUpdateSimultaneouslyAndHasCalendarinput(String modelId, Project project) {
		// As with the calendar cache, only true results are remembered.
		if (useCacheProcess && _isChildModelUpdateSimultaneouslyAndHasCalendarinput.contains(modelId)) {
			return true;
		}

		Action[] _insertActions = getActionsByModelIdAndType(project, modelId, "insert");
		for (Action action : _insertActions) {
			Datalist datalist = getDatalist(action);
			if (datalist == null || datalist.sizeDataitem() == 0) {
				continue;
			}
			for (Dataitem dataitem : datalist.getDataitem()) {
				if ("updateList".equals(dataitem.getType())) {
					Action updateListAction = getAction(project, dataitem.getActionid());
					// Each updateList dataitem leads, through its action id, to the child model's
					// presentation model, and that model is checked for calendar input.
					if (isCalendarinputDefined(getModel(project, updateListAction.getIdref(), "presentation"), project)) {
						if (useCacheProcess) {
							_isChildModelUpdateSimultaneouslyAndHasCalendarinput.add(modelId);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 式の末尾にある#id接尾辞の部分を返す。無ければnull
	 */
	public static String getIdSuffixPartInExpr(String expr) {
		String ret = null;
		// The suffix must end the string, and its digits are optional. "price#id12" gives "#id12",
		// "x#id" gives "#id", and "a#idx" gives null.
		String regex = "#id[0-9]*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(expr);

		if (matcher.find()) {
			// The match is anchored at the end, so the last "#id" is where the matched suffix
			// starts.
			int ptr = expr.lastIndexOf("#id");
			ret = expr.substring(ptr);
		}

		return ret;
	}

	/**
	 * 式の末尾に#id接尾辞があるかを返す
	 */
	public static boolean hasIdSuffixInExpr(String expr) {
		return getIdSuffixPartInExpr(expr) != null;
	}

	/**
	 * 指定するモデルに、制約項目があれば trueを返す
	 */
	public static boolean isConstraintTarget(Model model, Modelitem item) {
		Modelitem[] modelitems = getModelitemByConstraint(model, item);
		if (modelitems != null && modelitems.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * onChangeにsubmitが指定されているかを返す
	 */
	public static boolean isSubmitOnChange(Project project, Model smodel, Modelitem sitem, Displayitem ditem) {
		if (ditem.getOnChange() != null && ditem.getOnChange().contains("submit")) {
			return true;
		}

		return false;
	}

	/**
	 * Displayitemのリロードを行うかが指定されているか.
	 *
	 * @return リロードを行う場合true
	 */
	public static boolean isNeedReload(Project project, Model smodel, Modelitem sitem, Displayitem ditem) {
		// The checks run from cheapest to most involved: an explicit submit first, then restricted
		// target items, then the remaining reload rules.
		if (isSubmitOnChange(project, smodel, sitem, ditem)) {
			return true;
		}

		Modelitem[] _targetitems = getModelitem_InRestrict(smodel, sitem);
		if (_targetitems != null && _targetitems.length > 0) {
			return true;
		}

		return needsReload(project, smodel, sitem);
	}

	/**
	 * 「全て選択」チェックボタンを利用し得るかを返す
	 */
	public static boolean isUseAllCheckButton(Displayitem ditem, String type) {
		// The answer depends only on the given type. Only "checkbox" allows a select-all button.
		if (!"checkbox".equals(type)) {
			return false;
		}

		return true;
	}

	/**
	 * コンテナ項目に制約があるかを返す
	 */
	public static boolean isContainerUniqueConstraint(Model rmodel) {
		IModelChoice[] imcs = rmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				// Only child items of a container count. A single unique flag or a unique key is
				// enough.
				if (AppSchemaUtil.hasChildPart(mitem.getName())) {
					if (mitem.getUnique() || mitem.getUniqueKey() != null) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * コンテナ項目に制約（単一、複合）があるかを返す
	 */
	public static boolean isContainerUniqueConstraint(Model rmodel, String containerMitemname) {
		IModelChoice[] imcs = rmodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				if (AppSchemaUtil.hasChildPart(mitem.getName())) {
					// The item's parent part must equal the container name exactly.
					if (AppSchemaUtil.getParentPart(mitem.getName()).equals(containerMitemname)) {
						if (mitem.getUnique() || mitem.getUniqueKey() != null) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}
}
