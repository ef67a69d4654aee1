/*
 * Builds the aggregate ("total view") action for a model on top of the template's create flow,
 * which calls getId, then setActionAttribute, then setActionElement, and finally adds the action
 * to the project. Menu, description, view and class attributes come from model values read through
 * con_. A total-view number picks the key and ID variants, with number 1 as the unsuffixed
 * default. When the model selects a struts class type, a fixed hook list is added before the
 * inherited child elements, and the rest flag always ends up true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 集計画面アクション
 */
public class BTotalViewAction extends BActionTemplate {

	/** ログ */
	protected Logger log = LogManager.getLogger(BTotalViewAction.class);

	/**
	 * 種別を取得します。
	 *
	 * @return アクション種別
	 */
	@Override
	public ActionType getType() {
		// Maps to the "showList" schema type through getProperAppSchemaActionType, so this action
		// is told apart from plain lists by its view "total" and its ID suffix.
		return ActionType.showList;
	}

	/**
	 * アクションIDを取得します。
	 *
	 * @param modelId モデルID
	 * @param num 番号
	 * @return アクションID
	 */
	@Override
	public String getId(final String modelId, final int num) {
		StringBuilder sb = new StringBuilder();
		sb.append(getType());
		sb.append(SourceGenerator.capFirst(modelId));

		// Number 1 adds nothing; any other number inserts "T" and the number before "Totalview",
		// e.g. num 2 ends the ID with "T2Totalview".
		if (num != 1) {
			sb.append("T");
			sb.append(num);
		}

		sb.append("Totalview");

		return sb.toString();
	}

	/**
	 * アクションの属性を設定します。
	 *
	 * @param modelId モデルID
	 * @param action アクション
	 * @param project プロジェクト
	 * @param num 番号
	 */
	@Override
	public void setActionAttribute(
			final String modelId, final Action action, final Project project, final int num) {

		// メニュー
		String totalviewPageTitleKey = "model/@totalviewPagetitle";
		String descriptionTotalviewKey = "action/@descriptionTotalview";
		String strnum = "";
		// Same numbering rule for keys: num 3 reads "model/@totalviewPagetitle3" and
		// "action/@descriptionTotalview3", and strnum "3" suffixes the later menu keys.
		if (num != 1) {
			totalviewPageTitleKey = totalviewPageTitleKey + num;
			descriptionTotalviewKey = descriptionTotalviewKey + num;
			strnum = Integer.toString(num);
		}
		String descriptionTotalview = con_.getModelValue(modelId, descriptionTotalviewKey);
		if (StringUtils.isNotBlank(descriptionTotalview)) {
			action.setMenutitle(replaceBRTagToLF(descriptionTotalview));
		}
		String pagetitle = con_.getModelValue(modelId, totalviewPageTitleKey);
		if (StringUtils.isNotBlank(pagetitle)) {
			action.setDescription(pagetitle);
		}
		// Fallback title is the model description, or modelId when it is null or empty, then a
		// space, the resource message and "(num)" for numbers other than 1; a whitespace-only
		// description is kept because only null and "" are checked.
		if (StringUtils.isBlank(action.getDescription())) {
			String desc = con_.getModelValue(modelId, "model/@description");
			if (desc == null || desc.equals("")) {
				desc = modelId;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(desc);
			sb.append(getProperSpace());
			sb.append(rman.getValue("r.project.message.title.totalview.defaultValue.short"));
			if (num != 1) {
				sb.append("(");
				sb.append(num);
				sb.append(")");
			}
			action.setDescription(sb.toString());
		}
		// With no explicit menu title, the description becomes the title with each "<br/>" turned
		// into a newline.
		if (StringUtils.isBlank(action.getMenutitle())) {
			action.setMenutitle(replaceBRTagToLF(action.getDescription()));
		}

		String menurefKeyName = "action/@menurefTotalview" + strnum;
		// Menu placement defaults on; only an existing key whose value is not selected skips
		// menuref, order, colors and menu attributes.
		boolean isMenurefTotalview = true;
		if (con_.existsKeyInModel(modelId, menurefKeyName)) {
			isMenurefTotalview = Utils.isSelectedValue(con_.getModelValue(modelId, menurefKeyName));
		}
		if (isMenurefTotalview) {
			action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameTotalview" + strnum, con_));
			Integer order = Utils.getStoreModelMenuorder(modelId, "action/@menuorderTotalview" + strnum, con_);
			if (order != null) {
				action.setMenuorder(order);
			}

			// The number goes before the suffix, so num 2 reads "action/@menucolortotalview2_2"
			// for the menu color and "..._3" for the label color.
			String menucolorTotalviewKey = "action/@menucolortotalview";
			if (num != 1) {
				menucolorTotalviewKey = menucolorTotalviewKey + num;
			}
			String menucolorTotalviewKey1 = menucolorTotalviewKey + "_2";
			String menucolorTotalview = con_.getModelValue(modelId, menucolorTotalviewKey1);
			if (StringUtils.isNotBlank(menucolorTotalview)) {
				action.setMenucolor(menucolorTotalview);
			}

			String menucolorTotalviewKey2 = menucolorTotalviewKey + "_3";
			String menulabelcolorTotalview = con_.getModelValue(modelId, menucolorTotalviewKey2);
			if (StringUtils.isNotBlank(menulabelcolorTotalview)) {
				action.setMenulabelcolor(menulabelcolorTotalview);
			}
			// The suffix gives keys such as "action/@menuTooltipTotalview2"; without it the keys
			// would be built from the action type.
			setMenuAttribute(action, "Totalview" + strnum);
		}

		// 画面タイプ
		action.setView("total");

		// クラス指定
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
		// The class name follows the ID numbering: "MyShowList", capFirst of modelId, optional
		// "T"+num, then "TotalviewAction"; hook point display is switched on with it.
		if (isStrutsClasstype) {
			StringBuilder sb = new StringBuilder();
			sb.append("MyShowList");
			sb.append(SourceGenerator.capFirst(modelId));

			if (num != 1) {
				sb.append("T");
				sb.append(num);
			}

			sb.append("TotalviewAction");
			action.setStrutsclasstype(sb.toString());
			action.setShowHookPoint(true);
		}
	}

	@Override
	public void setActionElement(final String modelId, final String modelId_ref, final Action action,
			final Project project, final int num) {
		// Reads the same flag as setActionAttribute, so hooks appear exactly when a struts class
		// type was set, and they are added ahead of the inherited elements.
		boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
		if (isStrutsClasstype) {
			setHooklist(modelId, action, project);
		}

		super.setActionElement(modelId, modelId_ref, action, project, num);
	}

	@Override
	public void setHooklist(final String modelId, final Action action, final Project project) {
		// Items carry only a position, no parameter; they are added in call order, each method
		// from its first point to its finish point.
		final Hooklist hooklist = new Hooklist();

		hooklist.addHookitem(createHookitem("getCommand:first"));
		hooklist.addHookitem(createHookitem("getCommand:finish"));

		hooklist.addHookitem(createHookitem("retrieveData:first"));
		hooklist.addHookitem(createHookitem("retrieveData:finish"));

		hooklist.addHookitem(createHookitem("do_preprocess:first"));
		hooklist.addHookitem(createHookitem("do_preprocess:finish"));

		hooklist.addHookitem(createHookitem("do_search:first"));
		hooklist.addHookitem(createHookitem("do_search:after_preprocess"));
		hooklist.addHookitem(createHookitem("do_search:before_setcondition"));
		hooklist.addHookitem(createHookitem("do_search:after_setcondition"));
		hooklist.addHookitem(createHookitem("do_search:before_setparameter"));
		hooklist.addHookitem(createHookitem("do_search:after_setparameter"));
		hooklist.addHookitem(createHookitem("do_search:before_setrbean"));
		hooklist.addHookitem(createHookitem("do_search:after_setrbean"));
		hooklist.addHookitem(createHookitem("do_search:finish"));

		hooklist.addHookitem(createHookitem("do_setData:first"));
		hooklist.addHookitem(createHookitem("do_setData:after_preprocess"));
		hooklist.addHookitem(createHookitem("do_setData:after_output"));
		hooklist.addHookitem(createHookitem("do_setData:finish"));

		hooklist.addHookitem(createHookitem("do_default:first"));
		hooklist.addHookitem(createHookitem("do_default:after_preprocess"));
		hooklist.addHookitem(createHookitem("do_default:before_getcondition"));
		hooklist.addHookitem(createHookitem("do_default:after_getcondition"));
		hooklist.addHookitem(createHookitem("do_default:finish"));

		action.addContent(hooklist);
	}

	/**
	 * RestでやりとりするAPIか否かを判定します。
	 *
	 * @param modelId モデルID
	 * @return 集計画面では常にtrue
	 */
	@Override
	public boolean isUseRest(final String modelId) {
		// Returns true for every modelId, so the model's own REST setting is not consulted.
		return true;
	}

}
