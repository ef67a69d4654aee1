/*
 * Builds one presentation element for a model and appends it to a Project. create checks isValid
 * and picks the first Action whose type matches. setPresentationAttribute then derives the idref,
 * filename and flag attributes. setPresentationElement assembles a Layout whose panels come from
 * the injected CreatePanelFactory in a fixed order. Subclasses supply four values (action type,
 * presentation type, idref prefix and layout type), and these drive nearly every branch. pfactory_
 * must be set before create runs, since every panel request goes through it; model and project
 * settings are read through con_.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Javascript;
import jp.dravovio.jfc.gen.appschema.Javascriptlist;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionTemplate;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * presentation要素を生成する.
 */
public abstract class BPresentationTemplate extends BaseConverter {

	/**
	 * Compatibilityマネージャ
	 */
	private CompatibilityManager compatibilityManager = CompatibilityManager
			.getInstance();
	/**
	 * Panel生成Factory
	 */
	protected CreatePanelFactory pfactory_;

	/**
	 * CreatePanelFactoryを設定します。
	 * 
	 * @param pfactory
	 */
	@Autowired(required = true)
	public void setCreatePanelFactory(final CreatePanelFactory pfactory) {
		// Spring injects this with required=true. addPanel and getPanel call pfactory_ directly,
		// so a template used outside the container needs this setter called before create.
		this.pfactory_ = pfactory;
	}

	/**
	 * アクションタイプを返します.
	 * 
	 * @return アクションタイプ
	 */
	public abstract ActionType getType();

	/**
	 * 出力タイプを返します.
	 * 
	 * @return 出力タイプ
	 */
	public abstract PresentationType getPresentationType();

	/**
	 * ID要素を生成する際の接頭辞となるタイプを返します。
	 * 
	 * @return IDの接頭辞
	 */
	public abstract String getIdrefType();

	/**
	 * layoutのtype属性にセットするlayoutタイプを返します。
	 * 
	 * @return layoutのtype属性
	 */
	public abstract String getLayoutType();

	/**
	 * 処理対象かどうかを判断します。
	 * 
	 * @param modelId
	 * @param project
	 * @return 処理対象であればtrue
	 */
	public boolean isValid(final String modelId, final Project project) {
		// The subclass action type must map to an app-schema action type; a null mapping means
		// this template never applies to any model.
		String type = BActionTemplate.getProperAppSchemaActionType(getType());
		if (type == null) {
			return false;
		}
		// A model with no actions, as null or as an empty array, is never processed.
		Action[] actions = AppSchemaUtil.getActionByModelId(project, modelId);
		if (actions == null || actions.length == 0) {
			return false;
		}
		// Any valid action of the model qualifies, whatever its type. Matching the type happens
		// later in create, so true here does not by itself guarantee output.
		for (Action action : actions) {
			if (action.getValid()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 属性付きでpresentationのスケルトンを生成します
	 * 
	 * @param modelId モデルID
	 * @param action アクション要素
	 * @param presentation presentationエレメント
	 * @param project プロジェクト要素
	 * @param detailValue onerowview対象の場合のdetail番号
	 * @param PValue コピー時の番号
	 */
	public void setPresentationAttribute(final String modelId,
			final Action action, final Presentation presentation,
			final Project project, final int detailValue, final int PValue) {

		// idref starts as getId(modelId), e.g. "update" + capFirst(modelId) for
		// BUpdatePresentation, and below it only grows by suffixes. capid is the model part reused
		// for the filename.
		StringBuilder idref = new StringBuilder();
		idref.append(getId(modelId));
		String capid = Utils.getCapid(modelId);

		// idrefにも共通する部分なのでfilenameを先に作る
		// フォーマットは handle + id名で統一(printが先頭)
		StringBuilder filename = new StringBuilder();
		// filename accumulates across the steps below but reaches the presentation only where
		// setFilename is called. A later call overwrites it with the longer string, and when no
		// branch calls it the presentation gets no filename.
		if (PresentationType.printScreen != this.getPresentationType()
				&& PresentationType.printListScreen != this
						.getPresentationType()) {
			// confirmInsertの場合
			if (ActionType.insert == this.getType()
					&& this.getPresentationType() == PresentationType.confirmInsert
					&& Utils.isSelectedValue(this.con_.getModelValue(modelId,
							"action/@confirmInsert"))) {
				// The confirmInsert prefix needs all three: an insert action, the confirmInsert
				// presentation type, and action/@confirmInsert selected in the model; without any
				// one of them the idref prefix is used.
				filename.append("confirmInsert");
			} else if (ActionType.update == this.getType()
					&& this.getPresentationType() == PresentationType.confirmUpdate
					&& Utils.isSelectedValue(this.con_.getModelValue(modelId,
							"action/@confirmUpdate"))) {
				filename.append("confirmUpdate");
			} else {
				// e.g. BUpdatePresentation yields "update" + capid here, which is not yet stored
				// on the presentation.
				filename.append(this.getIdrefType());
			}
			filename.append(capid);
			if (this.getPresentationType() == PresentationType.searchListForRefgroup) {
				filename.append("Jshparam");
			}
		} else {
			// Print types name the file after the presentation type's toString value plus capid
			// and store it at once, unlike the non-print branch.
			filename.append(this.getPresentationType());
			filename.append(capid);
			if (PresentationType.printScreen == this.getPresentationType()
					&& Utils.isWizardModel(modelId, this.con_)) {
				// Only printScreen on a wizard model gets this extra "P", added to both idref and
				// filename.
				idref.append("P");
				filename.append("P");
			}
			presentation.setFilename(filename.toString());
		}
		if (ActionType.showList == this.getType()
				&& detailValue == BPresentation.SHOWLIST_RESULT
				&& PresentationType.totalview != this.getPresentationType()) {
			// A showList result view (detailValue equal to BPresentation.SHOWLIST_RESULT) other
			// than totalview gets "$2" appended and stored. This also applies after the print
			// branch for printListScreen, which is a showList type.
			filename.append("$2");
			presentation.setFilename(filename.toString());
		}

		// basicCopy,refCopyは個数分増えるので番号を振る
		if (ActionType.copy == this.getType()) {
			// Wizard copy: with PValue 2 and detailValue 3, idref gains "C2P" and the filename
			// gains "C2P3", which is then stored.
			if (Utils.isWizardModel(modelId, this.con_)) {
				idref.append("C");
				idref.append(PValue);
				filename.append("C");
				filename.append(PValue);
				idref.append("P");
				filename.append("P");
				filename.append(detailValue);
				presentation.setFilename(filename.toString());
			} else {
				// Non-wizard copy numbers only the idref by detailValue, e.g. "C3"; the filename
				// is neither extended nor stored here.
				idref.append("C");
				idref.append(detailValue);
			}
		}
		if (ActionType.insert == this.getType()
				|| ActionType.update == this.getType()
				|| (ActionType.show == this.getType() && PresentationType.printScreen != this
						.getPresentationType())) { 
			// Wizard insert, update and non-print show: idref always gains "P". The filename gains
			// "P" plus detailValue (e.g. "P2") except on confirm screens, and is stored either
			// way.
			if (Utils.isWizardModel(modelId, this.con_)) {
				idref.append("P");
				if (this.getPresentationType() != PresentationType.confirmInsert
						&& this.getPresentationType() != PresentationType.confirmUpdate) {
					filename.append("P");
					filename.append(detailValue);
				}
				presentation.setFilename(filename.toString());
			} else if ((ActionType.insert == this.getType() || ActionType.copy == this
					.getType())
					&& Utils.isSelectedValue(this.con_.getModelValue(modelId,
							"action/@confirmInsert"))) {
				// Non-wizard: the filename is stored only when the model enables the matching
				// confirm step; otherwise these screens keep no filename from this block.
				presentation.setFilename(filename.toString());
			} else if (ActionType.update == this.getType()
					&& Utils.isSelectedValue(this.con_.getModelValue(modelId,
							"action/@confirmUpdate"))) {
				presentation.setFilename(filename.toString());
			}
		}

		if (PresentationType.totalview == this.getPresentationType()) { 
			// With detailValue 3 the idref ends in "T3Totalview"; a value of 1 or less (including
			// the default -1) gives only "Totalview". create rebuilds the same string to pick the
			// action, so the two must stay in step.
			if (detailValue > 1) {
				idref.append("T");
				idref.append(detailValue);
			}
			idref.append("Totalview");
		}

		if (PresentationType.calendar == this.getPresentationType()) {
			idref.append("Calendarview");
		}

		// updateList has its filename stored here, since no earlier branch stores it for this
		// type.
		if (PresentationType.updateList == this.getPresentationType()) { 
			presentation.setFilename(filename.toString());
		}
		// idref is set in every case, while filename is set only if a branch above stored it.
		presentation.setIdref(idref.toString());

		// enableFocusFirstElementの設定
		// customize/@enableFocusFirstElementに従う
		// かつ一覧系画面,insert,update,copy,download,updateListのみ
		// ただしcalender,totalview,printListScreenは除く
		if ((((ActionType.showList == this.getType() && detailValue != BPresentation.SHOWLIST_RESULT)
				|| ActionType.download == this.getType()
				|| ActionType.insert == this.getType()
				|| ActionType.update == this.getType()
				|| ActionType.copy == this.getType()
				|| ActionType.download == this.getType() || ActionType.updateList == this
				.getType())
				&& PresentationType.calendar != this.getPresentationType()
				&& PresentationType.totalview != this.getPresentationType()
				&& PresentationType.printListScreen != this
						.getPresentationType() && Utils
				.isSelectedValue(this.con_
						.getProjectValue("project/customize/@enableFocusFirstElement")))) {
			// Set only when all of these hold: the action type is one of the listed list or edit
			// types (showList only outside the result view); the screen is not calendar, totalview
			// or printListScreen; and the project enables customize/@enableFocusFirstElement.
			// Otherwise the attribute stays unset.
			presentation.setEnableFocusFirstElement(true);
		}
		
		// A template whose layout type is "mobile" skips this, so only other templates copy the
		// model's mobile value onto the presentation.
		if (Utils.isMobile(modelId, this.con_)
				&& !"mobile".equals(this.getLayoutType())) {
			presentation.setMobile(Utils.getMobile(modelId, this.con_));
		}
	}

	/**
	 * Builds the Layout for the presentation and stores it. The panel order in the layout is the
	 * order of the addPanel calls, because each non-null panel is appended as it is made.
	 */
	public void setPresentationElement(final String modelId, 
			final String parentModelId, final Action action,
			final Presentation presentation, final Project project,
			final int detailValue, final int PValue) {

		Layout layout = new Layout();
		// typeはgetLayoutTypeで処理する。継承先でgetLayoutTypeはオーバライドする
		if (Utils.isFeaturePhone(modelId, this.con_)) {
			layout.setType("tiles:featurePhone");
		} else if (Utils.isSmartPhone(modelId, this.con_)
				&& !"mobile".equals(this.getLayoutType())) {
			layout.setType("tiles:mobile");
		} else {
			layout.setType(this.getLayoutType());
		}

		// compatibility情報にモデルごとのキーがあればその値を設定し、
		// なければモデルのpresentation/layout/@outputmethodを設定する.
		// outputmethodの値は"HTMLTable", "CSSLayout"のいずれか.
		String default_outputmethod = null;
		// The per-model compatibility key is this prefix plus "." plus modelId, so each model can
		// carry its own setting.
		String key = "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.BPresentationTemplate.outputmethod";
		key = key + "." + modelId;
		if (compatibilityManager.containsKey1(key)) {
			default_outputmethod = compatibilityManager.getStringValue(key);
			if (!"HTMLTable".equals(default_outputmethod)
					&& !"CSSLayout".equals(default_outputmethod)) {
				// A compatibility value other than the two allowed names, e.g. "Grid", falls back
				// to "CSSLayout".
				default_outputmethod = "CSSLayout";
			}
			layout.setOutputmethod(default_outputmethod);
		} else {
			// 通常のxlsxフォーマット
			String outputmethod = this.con_.getModelValue(modelId,
					"presentation/layout/@outputmethod");
			// From the model sheet only an exact "CSSLayout" selects it. Anything else, including
			// a missing value, gives "HTMLTable", the opposite fallback to the compatibility path.
			if ("CSSLayout".equals(outputmethod)) {
				layout.setOutputmethod("CSSLayout");
			} else {
				layout.setOutputmethod("HTMLTable");
			}
		}

		// Print layouts and the mobile search list take a short path with an early return. They
		// get a single body panel, with no header, navigation or footer and no script list.
		if ("tiles:print".equals(this.getLayoutType())
				|| (PresentationType.searchListMobile == this
						.getPresentationType() && "mobile"
						.equals(this.getLayoutType()))) {

			// getPanel is used instead of addPanel so that the output filenames of the mobile body
			// can be suffixed before the panel is added.
			Panel panel = getPanel(PanelType.body, modelId, action, project,
					detailValue, PValue);
			if ("mobile".equals(this.getLayoutType()) && panel != null) {
				setSearchListFilename(panel);
			}

			if (panel != null) {
				layout.addPanel(panel);
			}
			// The layout is stored even when the body panel is null, leaving it without panels.
			presentation.setLayout(layout);
			return;
		}

		// List-type actions outside calendar and totalview put pagetitle before header; all other
		// screens put header first.
		if ((ActionType.showList == this.getType()
				|| ActionType.showListRestrictparam == this.getType()
				|| ActionType.searchList == this.getType()
				|| ActionType.searchListForRefgroup == this.getType()
				|| ActionType.updateList == this.getType()
				|| ActionType.showListGeneration == this.getType()
				|| ActionType.reportList == this.getType())
				&& PresentationType.calendar != this.getPresentationType()
				&& PresentationType.totalview != this.getPresentationType()) {
			addPanel(PanelType.pagetitle, modelId, action, project,
					detailValue, PValue, layout);// view名文字列情報
			addPanel(PanelType.header, modelId, action, project, detailValue,
					PValue, layout);// 共通ヘッダ部分
		} else {
			addPanel(PanelType.header, modelId, action, project, detailValue,
					PValue, layout);// 共通ヘッダ部分
			addPanel(PanelType.pagetitle, modelId, action, project,
					detailValue, PValue, layout);// view名文字列情報
		}

		// Search lists and their refgroup variant leave out errormsg, submenu, sidebar and
		// pankuzu.
		if (!(PresentationType.searchList == this.getPresentationType() || PresentationType.searchListForRefgroup == this.getPresentationType())) {
			addPanel(PanelType.errormsg, modelId, action, project, detailValue,
					PValue, layout);// エラーメッセージ出力情報
			addPanel(PanelType.submenu, modelId, action, project, detailValue,
					PValue, layout);// サブメニュー情報
			addPanel(PanelType.sidebar, modelId, action, project, detailValue,
					PValue, layout);// サイドバー
			addPanel(PanelType.pankuzu, modelId, action, project, detailValue,
					PValue, layout);// パンくずリスト情報
			// クレンダ、トータルビューのみdescriptionをnavigationbarよりも先に
			if (PresentationType.calendar == this.getPresentationType()
					|| PresentationType.totalview == this.getPresentationType()) {
				// Calendar and totalview get description before navigationbar. Every other screen
				// gets it after navigationbar at the check below, so each screen adds it once.
				addPanel(PanelType.description, modelId, action, project,
						detailValue, PValue, layout);
			}
		}
		addPanel(PanelType.navigationbar, modelId, action, project,
				detailValue, PValue, layout); // ナビゲーションバー

		if (PresentationType.calendar != this.getPresentationType()
				&& PresentationType.totalview != this.getPresentationType()) {
			addPanel(PanelType.description, modelId, action, project,
					detailValue, PValue, layout);
		}

		// The remaining panels follow in a fixed order: body, footer, closewindow, endbody.
		addPanel(PanelType.body, modelId, action, project, detailValue, PValue,
				layout); // 本体部分
		addPanel(PanelType.footer, modelId, action, project, detailValue,
				PValue, layout); // 共通フッタ部分
		addPanel(PanelType.closewindow, modelId, action, project, detailValue,
				PValue, layout);// ウィンドウを閉じる文字列情報
		addPanel(PanelType.endbody, modelId, action, project, detailValue,
				PValue, layout);// 終了部分

		presentation.setLayout(layout);

		// 六曜表示用のスクリプトを設定する
		if (Utils.isSelectedValue(this.con_.getModelValue(modelId,
				"action/view/@rokuyo"))
				&& PresentationType.calendar == this.getPresentationType()) {
			// Calendar screens with action/view/@rokuyo selected get a script list holding the
			// single entry "system/qreki.js".
			Javascriptlist javascriptlist = new Javascriptlist();
			Javascript javascript = new Javascript();
			javascript.setContent("system/qreki.js");
			javascriptlist.setJavascript(javascript);
			presentation.setJavascriptlist(javascriptlist);
		}
	}

	/**
	 * ID要素を取得します.
	 * 
	 * @param modelId モデルID
	 * @return ID要素
	 */
	public String getId(final String modelId) {
		// Prefix plus capFirst(modelId). Subclasses may override it, as the jshparam variant does,
		// and create reuses it to rebuild totalview ids.
		return this.getIdrefType() + SourceGenerator.capFirst(modelId);
	}

	/**
	 * presentation要素生成時のエントリポイント
	 * 
	 * @param modelId モデルID
	 * @param project projectのエレメント
	 */
	public void create(final String modelId, final Project project) {
		// The short overloads pass -1 for an omitted detailValue or PValue and reuse modelId as
		// parentModelId.
		this.create(modelId, modelId, project, -1, -1);
	}
	
	public void create(final String modelId, final String parentModelId, final Project project) {
		this.create(modelId, parentModelId, project, -1, -1);
	}

	/**
	 * presentation要素生成時のエントリポイント
	 * detailValueの指定が必要な場合のみ使用のこと
	 * 
	 * @param modelId モデルID
	 * @param project projectのエレメント
	 * @param detailValue onerowviewでU/Cに対して指定が必要な場合のみ
	 */
	public void create(final String modelId, final Project project,
			final int detailValue) {
		this.create(modelId, modelId, project, detailValue, -1);
	}

	/**
	 * presentation要素生成時のエントリポイント
	 * detailValue/PValueの指定が必要な場合のみ使用のこと
	 * 
	 * @param modelId モデルID
	 * @param project projectのエレメント
	 * @param detailValue onerowviewでU/Cに対して指定が必要な場合のみ
	 */
	public void create(final String modelId, final Project project,
			final int detailValue, final int PValue) {
		this.create(modelId, modelId, project, detailValue, PValue);
	}
	
	public void create(final String modelId, final String parentModelId, final Project project,
			final int detailValue, final int PValue) {
		
		// 処理対象でなければ何もしない
		if (!this.isValid(modelId, project)) {
			return;
		}
		
		// 一致するアクション要素のみ取得
		Action _action = null;
		// _actions is non-empty here because isValid just returned true for the same project and
		// modelId.
		Action[] _actions = AppSchemaUtil.getActionByModelId(project, modelId);
		String __type = BActionTemplate.getProperAppSchemaActionType(getType());

		for (Action action : _actions) {
			// The first action whose type equals the mapped type wins. Totalview also requires
			// view "total" and, for detailValue above 1, an id equal to getId + "T" + detailValue
			// + "Totalview", e.g. ending "T2Totalview" for detailValue 2.
			if (action.getType().equals(__type)) {
				// totalviewは自コール検出のための特別処理
				if (this.getPresentationType() == PresentationType.totalview) {
					if ("total".equals(action.getView())) {
						if (detailValue > 1) {
							String __id = this.getId(modelId);
							__id += "T" + detailValue + "Totalview";
							if (action.getId().equals(__id)) {
								_action = action;
								break;
							}
						} else {
							_action = action;
							break;
						}
					}
				} else {
					_action = action;
					break;
				}
			}
		}
		// With no matching action, nothing is added to the project.
		if (_action == null) {
			return;
		}

		// Attributes are set first, then the layout. Both write to this fresh Presentation, which
		// is appended to project only after both finish.
		Presentation presentation = new Presentation();
		// 必要な属性のみ設定
		setPresentationAttribute(modelId, _action, presentation, project,
				detailValue, PValue);
		// layout要素設定
		setPresentationElement(modelId, parentModelId, _action, presentation, project, detailValue,
				PValue);
		project.addContent(presentation);
	}

	// パネルを生成し、nullでなければlayoutに追加する
	private void addPanel(final PanelType type, final String modelId,
			final Action action, final Project project,
			final int detailValue, final int PValue, final Layout layout) {

		// The factory decides per PanelType whether a panel exists; a null return leaves that slot
		// out of the layout.
		Panel panel = pfactory_.create(type, modelId, this.getPresentationType(), action,
				project, detailValue, PValue);
		if (panel != null) {
			layout.addPanel(panel);
		}
	}

	private Panel getPanel(final PanelType type, final String modelId,
			final Action action, final Project project,
			final int detailValue, final int PValue) {
		return pfactory_.create(type, modelId, this.getPresentationType(), action, project,
				detailValue, PValue);
	}

	private void setSearchListFilename(Panel panel) {
		// Only Displaycondition and Displaymodel entries of the panel content are renamed; other
		// entries stay as they are.
		IPanelChoice[] ipcs = panel.getContent();
		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Displaycondition) {
				Displaycondition displaycondition = (Displaycondition) ipc;
				displaycondition.setOutputfilename(getMobileFilename(displaycondition.getOutputfilename()));
			} else if (ipc instanceof Displaymodel) {
				Displaymodel displaymodel = (Displaymodel) ipc;
				displaymodel.setOutputfilename(getMobileFilename(displaymodel.getOutputfilename()));
			}
		}
	}
	
	private String getMobileFilename(String filename) {
		// Appends "Mobile", e.g. "list" becomes "listMobile". A null name gives "nullMobile",
		// since StringBuilder appends "null".
		StringBuilder outputfilename = new StringBuilder();
		outputfilename.append(filename).append("Mobile");
		return outputfilename.toString();
	}
}
