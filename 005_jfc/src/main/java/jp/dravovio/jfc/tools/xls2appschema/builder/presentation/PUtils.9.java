/*
 * Builds the insert, update or copy edit screen of one model and attaches it to a given Panel.
 * setEditBody first decides whether a Displaymodelgroup wraps the output and emits any upper link
 * blocks. It then walks the model items twice in detail display order. The first pass creates base
 * tab Panelgroups and Panels from bracketed item labels; the second fills Displaymodels, container
 * displaymodels, nested Displayitemgroups and tab or separate Panelgroups. Leftover groups,
 * foreign key lists, lower links and the map view are placed last; layoutMap, rootLayoutName and
 * tabSet are shared with setLayout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaymoveresult;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static members, and every working value of setEditBody is a local, so calls share no
 * per-call state.
 */
public class PUtils {

	/**
	 * Used only to report a tab layout name that still contains ">" after trimming.
	 */
	private static final Logger log = LogManager.getLogger(PUtils.class);
	
	/**
	 * Supplies the message text written by that error log.
	 */
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();

	/**
	 * Its OPTION_model_displayitemgroup_separate1_2_value and _3_value entries are compared with a
	 * layout's separate1 attribute. The third value is handled as tabs (Panelgroups of tab
	 * Panels). The second value is handled as separate Panelgroups keyed by a "*" layout name.
	 */
	private static final ResourceManager ropt = ResourceManager.getInstance("options");
	
	/**
	 * 
	 * 編集画面(insert, update, copy)のdisplaymodelgroup/displaymodelを
	 * 生成し、panelに追加する
	 * 
	 * @param modelId
	 * @param con
	 * @param num
	 *            処理対象の番号
	 * @param copyIndex
	 * @param method
	 * @param panel
	 * @param layoutMap
	 * @param rootLayoutName
	 * @param tabSet
	 * @param project 
	 */
	public static void setEditBody(String modelId, ElementContainer con,
			int num, int copyIndex, String method, Panel panel,
			Map<String, Displayitemgroup> layoutMap, List<String> rootLayoutName, Set<String> tabSet, Project project) {
		// capid is embedded in output file names; for example, a wizard page uses method + capid +
		// "P" + num.
		final String capid = Utils.getCapid(modelId);
		String wizardLabel = null;
		// When the model has a display map item, the whole panel is rendered as a single form.
		if (Utils.isDisplayMapItem(modelId, con)) {
			panel.setSingleForm(true);
		}
		// Both are LinkedHashMaps, so their Panelgroups are added later in first-seen order. The
		// separate map is keyed by layout name and the base tab map by tab id.
		Map<String, Panelgroup> panelgroup4separateMap = new LinkedHashMap<>();
		Map<String, Panelgroup> panelgroup4BaseTabMap = new LinkedHashMap<>();
		Displaymodel displaymodel = null;
		// Only update screens whose action sets isMoveResultForUpdate get the move-result element,
		// and it is added before any other content of the panel.
		if ("update".equals(method)
				&& Utils.isSelectedValue(con.getModelValue(modelId,
						"action/@isMoveResultForUpdate"))) {
			panel.addContent(new Displaymoveresult());
		}
		Column column = null;
		// With a "split-" layout pattern the map goes into a Column first and the form is later
		// added beside it. Otherwise the map is appended after everything at the end of the
		// method.
		boolean isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		if (isMapviewDefined) {
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			if (layoutPattern != null && layoutPattern.startsWith("split-")) {
				// For example, "split-30" hands "30" to createProperSeparateString to build the
				// column separator.
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}
			if (column != null) {
				Panel p4map = new Panel();
				setDisplaymapForEdit(modelId, num, con, p4map);
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);
			}
		}
		boolean useWizard = false;
		Displaymodelgroup displaymodelgroup = null;
		// A Displaymodelgroup (idref modelId + "_p") is needed for repeat containers, wizards,
		// foreign key models, or when links also appear below the form. Otherwise only copy gets
		// one.
		if (Utils.hasRepeatContainer(modelId, con)
				|| Utils.isWizardModel(modelId, con)
				|| "both".equals(Utils.getLinkPosition(modelId, con, method)) // upper/lower
				|| "lower".equals(Utils.getLinkPosition(modelId, con, method)) 
				|| Utils.isForeignKeyModel(modelId, con)) {
			displaymodelgroup = new Displaymodelgroup();
			displaymodelgroup.setIdref(modelId + "_p");
			if (Utils.isWizardModel(modelId, con)) {
				useWizard = true;
			}
			if (useWizard) {
				wizardLabel = useWizard ? con.getModelValue(modelId,
						"model/wizardLabel") : null;
				// With upper links, a wizard emits a nooutput displaymodel holding the cancel and
				// print links. A second nooutput displaymodel holds the wizard navigation links
				// when those belong below or are buttons.
				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					displaymodel = new Displaymodel();
					displaymodel.setNooutput(true);
					setUseFieldSet(modelId, con, displaymodel);
					if(isInsertHTMLBeforeLink(modelId, con)){
						setInsertHTML(modelId, con, displaymodel);
					}
					setLinksForEditWizardCancel(modelId, con, num, method,
							displaymodel);
					displaymodel.addContent(getPrintLink(modelId, con,
							method));
					displaymodelgroup.addContent(displaymodel);
					if (Utils.isWizardPrevNextLinkLocation(modelId, con,
							"lower") || Utils.isWizardButton(modelId, con)) {
						displaymodel = new Displaymodel();
						displaymodel.setNooutput(true);
						setUseFieldSet(modelId, con, displaymodel);
						if(isInsertHTMLAfterLink(modelId, con)){
							setInsertHTML(modelId, con, displaymodel);
						}
						setLinksForEditWizardWizard(modelId, con, num,
								wizardLabel, method, displaymodel);
						displaymodelgroup.addContent(displaymodel);
					}
				}
				// The wizard variant of the flow selector takes num and copyIndex and is attached
				// to the group, not to a displaymodel.
				setDisplayflowselector(modelId, method, num, copyIndex, con,
						displaymodelgroup);
				displaymodel = new Displaymodel();
				// Each wizard page writes its own file; for method "update" and num 2 the name is
				// "update" + capid + "P2".
				displaymodel.setOutputfilename(method + capid + "P" + num);
				setUseFieldSet(modelId, con, displaymodel);
			} else {
				// Without a wizard, the upper links live inside the same displaymodel that will
				// receive the fields.
				displaymodel = new Displaymodel();
				setUseFieldSet(modelId, con, displaymodel);
				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					setInsertHTML(modelId, con, displaymodel);
					setLinksForEditHasDisplaymodelCancel(modelId, method,
							num, con, displaymodel);
					displaymodel.addContent(getPrintLink(modelId, con,
							method));
				}
				setDisplayflowselector(modelId, method, con, displaymodel);
			}
		} else if ("copy".equals(method)) {
			// method=="copy"はdisplaymodelを打ち分ける
			displaymodelgroup = new Displaymodelgroup();
			displaymodelgroup.setIdref(modelId + "_p");
			displaymodel = new Displaymodel();
			if (!"both".equals(Utils.getLinkPosition(modelId, con, "insert"))
					&& !"lower".equals(Utils.getLinkPosition(modelId, con, "insert"))
					) {
				// The file name is set only when there are no lower links, because lower links add
				// another displaymodel to the group at the end.
				displaymodel.setOutputfilename(method + capid + "P");
			}
			setUseFieldSet(modelId, con, displaymodel);
			if (Utils.isLinkPosition(modelId, con, "insert", "upper")) {
				setInsertHTML(modelId, con, displaymodel);
				setLinksForCopyEditCancel(modelId, method, num, con,
						displaymodel);
				displaymodel.addContent(getPrintLink(modelId, con, method));
			}
			setDisplayflowselector(modelId, method, con, displaymodel);
		} else if ("insert".equals(method) || "update".equals(method)) {
			// method=="insert", "update"はdisplaymodelを打ち分ける
			displaymodel = new Displaymodel();
			displaymodel.setIdref(modelId + "_p");
			setUseFieldSet(modelId, con, displaymodel);
			if (Utils.isLinkPosition(modelId, con, method, "upper")) {
				setInsertHTML(modelId, con, displaymodel);
				setLinksForInsertUpdateEditCancel(modelId, method, num, con, displaymodel);
				displaymodel.addContent(getPrintLink(modelId, con, method));
			}
			setDisplayflowselector(modelId, method, con, displaymodel);
		}
		String containerName = null;
		String prev_containerName = null;
		String prev_tabName = null;
		// isContainerDefined marks that items of a container have been met. isDisplaymodelSet
		// marks that the container's own displaymodel is already the current one.
		// isDisplaymodelAfterSet marks that a follow-up displaymodel after a container was
		// started, so that is done once.
		boolean isContainerDefined = false;
		boolean isDisplaymodelSet = false;
		boolean isDisplaymodelAfterSet = false;
		boolean isDataAuthoritySet = false;
		boolean isSetWizardLinkLower = false;
		String overflow = null;
		// Tab Panelgroups that were not found among the group's content are kept here by layout
		// name and added after the loop.
		Map<String, Panelgroup> tabMap = null;
		// Last tab Panel created. It receives the current displaymodel at the end of an iteration
		// while it is still empty.
		Panel _panel = null;
		
		// This order drives both passes, so tabs and panels appear in detail display order.
		String[] modelitemNames = Utils.sortByDetailDisplayOrder(modelId, con
				.getModelitemNames(modelId), con);
		String name = null;
		// Maps each label (cut to its leading "[...]" part when bracketed) to its base tab Panel,
		// or to null. It is consulted by setDisplaymodelToPanel4BaseTab and the placement code
		// after the loop.
		Map<String,Panel> panel4BaseTabNameAndPanelMap = new HashMap<>();
		int panel4BaseTabCounter = 0;
		// First pass: only creates base tab Panelgroups and Panels; no display items are placed
		// yet.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			Panel panel4BaseTab = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
			// Example: label "[*A:Basic]>x" is cut to "[*A:Basic]", giving panel id "*A:Basic",
			// tab id "*A" and title "Basic".
			if (StringUtils.isNotBlank(label_) && label_.startsWith("[")){
				
				int ptr_ = label_.indexOf(">");
				if (ptr_ > 0){
					label_ = label_.substring(0,ptr_);
				}
				if (label_.endsWith("]")){
					String panelId_ = label_.substring(1,label_.length() - 1).trim();
					String tabId_ = null;
					// Without a colon ptr_ is -1, so the tab id stays null and the whole bracket
					// text becomes the title.
					ptr_ = panelId_.indexOf(":");
					if (ptr_ > 0){
						tabId_ = panelId_.substring(0,ptr_);
					}
					String panelTitle_ = panelId_.substring(ptr_ + 1);
					Panelgroup panelgroup4BaseTab = null;
					if (StringUtils.isNotBlank(tabId_)){
						// A tab already seen reuses the Panel whose title matches, so items with
						// the same label share one Panel.
						panelgroup4BaseTab = panelgroup4BaseTabMap.get(tabId_);
						if (panelgroup4BaseTab != null){
							for (Panel panel_ : panelgroup4BaseTab.getPanel()){
								if (panel_.getTitle().equals(panelTitle_)){
									panel4BaseTab = panel_;
									break;
								}
							}
						}
					}
					// Only top-level items (no "/") can open a new base tab Panelgroup, and only
					// when the "[tabId]" layout's separate1 equals the third option value.
					if (panelgroup4BaseTab == null && !name.contains("/")){ // generate new panelgroup ?
						String direction = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@separate1");
						if (direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction)){
							panelgroup4BaseTab = new Panelgroup();
							panelgroup4BaseTab.setName(tabId_);
							panelgroup4BaseTabMap.put(tabId_, panelgroup4BaseTab);
						}
					}
					if (panelgroup4BaseTab != null && panel4BaseTab == null){
						panel4BaseTab = new Panel();
						// Pre-increment numbers the Panels from 1, so the first id is modelId +
						// "BaseTab1".
						panel4BaseTab.setId(modelId + "BaseTab" + (++panel4BaseTabCounter));
						panel4BaseTab.setTitle(panelTitle_);
						panel4BaseTab.setUseTab(true);
						// A Panel is selected when defaulttab names its title. Otherwise, for "*"
						// tabs whose defaulttab is "true" or blank, selection follows the
						// defaulttab of the special container's own layout.
						String defaultTabName = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@defaulttab");
						if (StringUtils.isNotBlank(defaultTabName) && panelTitle_.equals(defaultTabName.trim())){
							panel4BaseTab.setSelected(true);
						}else if ((Boolean.parseBoolean(defaultTabName) || StringUtils.isBlank(defaultTabName)) && tabId_.startsWith("*")){
							String type = Utils.getDetailType(modelId,name,con);
							if (type.equals("special-container")){
								final String layoutName = con.getModelitemValue(modelId, name, "model/modelitem/@layoutName");
								final String isDefaultTab = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@defaulttab");
								if (Utils.isSelectedValue(isDefaultTab)){
									panel4BaseTab.setSelected(true);
								}
							}
						}
						// The condition is stored with "=" turned into ":", so "status=1" becomes
						// "status:1".
						String selectTabCondition = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@selectTabCondition");
						if (StringUtils.isNotBlank(selectTabCondition)){
							panel4BaseTab.setSelectTabCondition(selectTabCondition.replace("=", ":"));
						}
						panelgroup4BaseTab.addPanel(panel4BaseTab);
					}
				}
			}
			// Stored even when null, so later lookups of unbracketed labels return null and fall
			// back to the group.
			panel4BaseTabNameAndPanelMap.put(label_,panel4BaseTab);
		}
		Panelgroup panelgroup4separate = null;
		// Incremented before each setDisplaymodelToPanel4BaseTab call and decremented when it
		// returns false. Only placed displaymodels consume a suffix; if the first attempt fails
		// and the second succeeds, the second still gets 1.
		int filenameSuffixCount = 0;
		// Second pass: builds and places the actual displaymodels and display items.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			// Reset per item; the value left by the last item is used again after the loop.
			panelgroup4separate = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
			if (Utils.isDetailType(modelId, name, con, "special-container")) {
				// The overflow value persists and is applied to every later container displaymodel
				// until another special container replaces it.
				overflow = Utils.getOverflowContainer(modelId, name, con);
			}
			if (StringUtils.isNotBlank(getContainerName(name))) {
				// (horizontal, vertical, top, bottom)を除くLayoutが定義されている場合打ち出し
				//
				// 上下左右以外のレイアウトすべてLayoutを打ち出し
				// 上下左右以外のレイアウトが２つ以上存在したらとりあえず最後のもの
				// 詳細画面等だと上下左右以外は存在しない前提
				// ２つともlist_item_displayというのは表現として違和感大
				containerName = getContainerName(name);
				if (StringUtils.isNotBlank(containerName)) {
					isContainerDefined = true;
				}
				// Hidden items never open a separate Panelgroup. A "*" layout with the second
				// separate1 value groups containers under one Panelgroup per layout name, using
				// separate2 as its separator.
				if (Utils.isDisplayitemDisplay(modelId, name, num, con)){
					String layoutName = getLayoutName(modelId, containerName, con);
					String direction = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate1");
					if (layoutName != null && layoutName.startsWith("*") && direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction)){
						panelgroup4separate = panelgroup4separateMap.get(layoutName);
						if (panelgroup4separate == null){
							panelgroup4separate = new Panelgroup();
							String separateValue = con.getLayoutValue(modelId,layoutName,"model/displayitemgroup/@separate2");
							panelgroup4separate.setSeparate(separateValue);
							panelgroup4separateMap.put(layoutName,panelgroup4separate);
						}else{
							// When the Panelgroup already exists, the current multiple, non-tab
							// displaymodel is wrapped in a new Panel unless some Panel already
							// holds it.
							if (displaymodel != null && !displaymodel.getUseTab() && displaymodel.getMultiple()){
								boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate,displaymodel);
								if(!alreadySetFlag){
									Panel panel_in = new Panel();
									panel_in.addContent(displaymodel);
									panelgroup4separate.addPanel(panel_in);
								}
							}
						}
					}
				}
			}
			// A new special container must start a fresh container displaymodel, so the set flag
			// is cleared.
			if (isDisplaymodelSet && Utils.isDetailType(modelId, name, con, "special-container")) {
				isDisplaymodelSet = false;
			}

			// A hidden item that follows a displayed container child can still close the child's
			// nested Displayitemgroup.
			if (!Utils.isDisplayitemDisplay(modelId, name, num, con)) {
				if (i > 0) {
					String previous_name = modelitemNames[i - 1];
					if (previous_name.indexOf("/") > 0
							&& !Utils.isDetailType(modelId, name, con,
									"special-container") && Utils
							.isDisplayitemDisplay(modelId, previous_name, num,
									con)) {
						String layout_name = getLayoutName(modelId,
								previous_name, con);
						// For layout "A>B" the parent is "A". A name without ">" yields itself, so
						// the equality check skips it, as it does "*" layouts and an empty
						// displaymodel.
						String parent_layout_name = StringUtils
								.substringBeforeLast(layout_name, ">");
						if (!StringUtils.isEmpty(layout_name)
								&& !StringUtils.isEmpty(parent_layout_name)
								&& !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*' // ]>[タグをサポートする際には対応すべき
								&& displaymodel.sizeContent() != 0) {

							Displayitemgroup ditemg = layoutMap
									.get(layout_name);

							Displayitemgroup parent_ditemg = (StringUtils
									.isNotEmpty(parent_layout_name)) ? layoutMap
									.get(parent_layout_name) : null;

							// A parent whose separate is "0" keeps its child group where it is.
							if (ditemg != null
									&& (parent_ditemg == null || !"0"
											.equals(parent_ditemg
													.getSeparate()))) {

								// Only when the displaymodel's last content is a Displayitemgroup
								// is ditemg placed. It is appended to the displaymodel when that
								// group does not contain it, otherwise added to the parent.
								IDisplaymodelChoice idmc = displaymodel
										.getContent(displaymodel.sizeContent() - 1);

								if (idmc != null
										&& idmc instanceof Displayitemgroup) {

									Displayitemgroup ditemg_ = (Displayitemgroup) idmc;

									if (!isContains(ditemg_, ditemg)) {
										
										displaymodel.addContent(ditemg);
										
									} else if (parent_ditemg != null) {
										
										parent_ditemg.addContent(ditemg);
									}
								}
								// Afterwards ditemg is removed from the parent group whenever a
								// parent exists.
								if (parent_ditemg != null) {
									parent_ditemg.removeContent(ditemg);
								}
								// The following top-level items continue in the current
								// displaymodel without starting a follow-up one.
								isContainerDefined = false;
								isDisplaymodelSet = false;
								isDisplaymodelAfterSet = true;
							}
						}
					}
				}
			} else {
				// A child item of a container (name contains "/").
				if (StringUtils.isNotBlank(containerName)
						&& name.contains("/")) {
					// Runs for the first visible child of a container, before its container
					// displaymodel exists.
					if (!isDisplaymodelSet) {
						// isContainerDefined==falseの場合はそもそもContainerが
						// ない場合と、単一のDisplaymodelをContainerが使用してい
						// る場合とがある
						//
						// wizardの場合は最初のページのみ、最初のfieldに対して
						// dataAuthorityを設定する
						if(!isDataAuthoritySet && ((useWizard && num == 1) || !useWizard)){
							setDataAuthority(modelId, con, num, displaymodel, method);
							isDataAuthoritySet = true;
						}
						// The displaymodel built so far is flushed into a base tab Panel or,
						// failing that, into the group. Tab displaymodels and those already inside
						// a separate Panelgroup are skipped.
						if (displaymodel != null
								&& !displaymodel.getUseTab()
								&& displaymodel.sizeContent() > 0
								&& !isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)) {
							filenameSuffixCount++;
							boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup,filenameSuffixCount, con);
							if (!doneFlag){
								filenameSuffixCount--;
								if (displaymodelgroup != null){
									displaymodelgroup.addContent(displaymodel);
								}
							}
						}

						if (isModelitemDefinedLayout(modelId, name, con)) {
							// layoutMapに存在するような
							// separateが設定されている場合
							String layoutName = getLayoutName(modelId, name,
									con);
							// Only the first layout segment decides tab handling; "T>U" is read as
							// "T".
							if (layoutName.indexOf(">") >= 0) {
								layoutName = layoutName.substring(0, layoutName
										.indexOf(">"));
							}
							String direction = con.getLayoutValue(modelId,
									layoutName, "model/displayitemgroup/@separate1");
							// 出力形態を掴む
							if (direction != null
									&& ropt
											.getValue("OPTION_model_displayitemgroup_separate1_3_value")
											.equals(direction)) {
								// タブで表現される
								if (layoutName.startsWith("*")) {
									layoutName = layoutName.substring(1);
								}
								if (layoutName.indexOf(">") >= 0) {
									log
											.error(rman
													.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.setShowBody.1"));
									// After this error layoutName is null, and the name lookups
									// below run with that null value.
									layoutName = null;
								}
								// A tab Panelgroup already in the group is reused before tabMap is
								// consulted or a new one is created.
								Panelgroup panelgroup = null;
								for (IDisplaymodelgroupChoice idmg : displaymodelgroup
										.getContent()) {
									if (idmg instanceof Panelgroup) {
										Panelgroup _panelgroup = (Panelgroup) idmg;
										if (layoutName.equals(_panelgroup
												.getName())) {
											panelgroup = _panelgroup;
											break;
										}
									}
								}
								if (panelgroup == null) {
									if (tabMap == null) {
										tabMap = new LinkedHashMap<>();
									}
									if (layoutName != null) {
										panelgroup = tabMap.get(layoutName);
									}
								}
								if (panelgroup == null) {
									panelgroup = new Panelgroup();
									panelgroup.setName(layoutName);
									tabMap.put(layoutName, panelgroup);
								}
								// The tab title is the container label's last segment, so
								// "X>Details" gives "Details".
								String label = Utils
										.getModelitemLabelIncludingLayout(
												modelId, containerName, con);
								if (label.indexOf(">") >= 0) {
									label = StringUtils.substringAfterLast(
											label, ">");
								}
								boolean isCreatedPanel = false;
								// If a Panel with this title already holds a Displaymodel, that
								// displaymodel becomes current and no new Panel is made.
								l3: for (Panel __panel : panelgroup.getPanel()) {
									if (__panel.getTitle().equals(label)) {
										for (IPanelChoice ipc : __panel
												.getContent()) {
											if (ipc instanceof Displaymodel) {
												displaymodel = (Displaymodel) ipc;
												isCreatedPanel = true;
												break l3;
											}
										}
									}
								}
								if (!isCreatedPanel) {
									// containerNameに対応するDisplaymodelが作成
									// されていなければ、Panelごとpanelgroupに
									// 追加
									int nowSize = panelgroup.sizePanel();
									boolean isSelected = false;
									// A "[@default]" suffix selects the tab and is stripped, so
									// "Detail[@default]" becomes the title "Detail".
									if (label != null && label.endsWith("[@default]")){
										isSelected = true;
										label = label.substring(0,label.length() - "[@default]".length());
									}
									if (!isSelected){
										String defaultContainerName = con.getLayoutValue(modelId,"*"+ layoutName, "model/displayitemgroup/@defaulttab");
										if (StringUtils.isNotBlank(defaultContainerName) && label.equals(defaultContainerName.trim())){
											isSelected = true;
										}
									}
									_panel = new Panel();
									_panel.setUseTab(true);
									_panel.setTitle(label);
									_panel.setId(SourceGenerator.capFirst(containerName + "_tab" + (nowSize + 1)));
									if (isSelected) {
										_panel.setSelected(true);
									}
									String selectTabCondition = con.getLayoutValue(modelId,"*"+layoutName, "model/displayitemgroup/@selectTabCondition");
									if (StringUtils.isNotBlank(selectTabCondition)){
										_panel.setSelectTabCondition(selectTabCondition.replace("=", ":"));
									}
									
									// tabnumber "2:3" sets group 2 and position 3. ":3" defaults
									// the group to "1", "2:" defaults the position to "1", and "2"
									// sets only the group.
									String tabnumber = con.getLayoutValue(modelId
											, Utils
													.getModelitemLabelWithoutLayout(
															modelId,
															containerName, con) // ラベルを掴む
											, "model/displayitemgroup/@tabnumber");
									
									if (StringUtils.isNotBlank(tabnumber)) {
										int ptr = tabnumber.indexOf(":");
										if (ptr < 0) {
											_panel.setTabgroup(tabnumber);
										} else {
											String _group = tabnumber
													.substring(0, ptr);
											if (StringUtils.isBlank(_group)) {
												_group = "1";
											}
											_panel.setTabgroup(_group);
											String _position = tabnumber
													.substring(ptr + 1);
											if (StringUtils.isBlank(_position)) {
												_position = "1";
											}
											_panel.setPosition(_position);
										}
									}
									panelgroup.addPanel(_panel);
								}
							}
						}
						// The container's own displaymodel is created once per container and
						// sized, scrolled and made foldable from the container item's attributes.
						if (!isDisplaymodelSet) {
							displaymodel = getContainerDisplaymodel(modelId,
									con, containerName, method, num, true);
							if (StringUtils.isNotBlank(overflow)) {
								displaymodel.setOverflow(overflow);
							}
							String height_ = con.getModelitemValue(modelId,
									containerName,
									"presentation/displaymodel/@heightForContainer");
							if (StringUtils.isNotBlank(height_)) {
								// Height and width pass through getValueWithUnit before being set.
								displaymodel.setHeight(getValueWithUnit(height_));
							}
							String width_ = con.getModelitemValue(modelId,
									containerName,
									"presentation/displaymodel/@widthForContainer");
							if (StringUtils.isNotBlank(width_)) {
								displaymodel.setWidth(getValueWithUnit(width_));
							}
							if (Utils
									.isSelectedValue(con
											.getModelitemValue(
													modelId,
													containerName,
													"presentation/displaymodel/@foldableForContainer"))) {
								displaymodel.setFoldable(true);
								displaymodel.setFolded(Utils
										.isSelectedValue(con
												.getModelitemValue(
														modelId,
														containerName,
														"presentation/displaymodel/@foldedForContainer")));
							}
							// Marking it multiple lets later steps tell container displaymodels
							// apart from plain ones, as in the separate Panelgroup and tab switch
							// checks.
							displaymodel.setMultiple(true);
							isDisplaymodelSet = true;
							isDisplaymodelAfterSet = false;
						}
					}
					isContainerDefined = true;
				} else if (isContainerDefined && !isDisplaymodelAfterSet) {
					
					// i is at least 1 here, because isContainerDefined can only be set by an
					// earlier item.
					String previous_name = modelitemNames[i - 1];

					if (previous_name.indexOf("/") > 0
							&& !Utils.isDetailType(modelId, name, con,
									"special-container") && Utils
							.isDisplayitemDisplay(modelId, previous_name, num,
									con)) {
						String layout_name = getLayoutName(modelId,
								previous_name, con);
						String parent_layout_name = StringUtils
								.substringBeforeLast(layout_name, ">");
						if (!StringUtils.isEmpty(layout_name)
								&& !StringUtils.isEmpty(parent_layout_name)
								&& !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*' // ]>[タグをサポートする際には対応すべき
								&& displaymodel.sizeContent() != 0) {

							Displayitemgroup ditemg = layoutMap
									.get(layout_name);
							
							Displayitemgroup parent_ditemg = (StringUtils
									.isNotEmpty(parent_layout_name)) ? layoutMap
									.get(parent_layout_name) : null;

							if (ditemg != null
									&& (parent_ditemg == null || !"0"
											.equals(parent_ditemg
													.getSeparate()))) {

								IDisplaymodelChoice idmc = displaymodel
										.getContent(displaymodel.sizeContent() - 1);

								if (idmc != null
										&& idmc instanceof Displayitemgroup) {

									Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
									
									if (!isContains(ditemg_, ditemg)) {
										
										displaymodel.addContent(ditemg);
										
									} else if (parent_ditemg != null) {
										
										parent_ditemg.addContent(ditemg);
									}
								}
								
								if (parent_ditemg != null) {
									parent_ditemg.removeContent(ditemg);
								}
							}
						}
					}
					// Flushing happens only for a non-empty displaymodel not yet held by a
					// separate Panelgroup. Tab displaymodels are not added to the group directly.
					if (!isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel) && displaymodel.sizeContent() > 0){
						filenameSuffixCount++;
						boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup,filenameSuffixCount, con);
						if (!doneFlag){
							filenameSuffixCount--;
							if (!displaymodel.getUseTab()){
								displaymodelgroup.addContent(displaymodel);
							}
						}
					}
					// Passing false asks getContainerDisplaymodel for the displaymodel that
					// follows the container rather than the container's own.
					displaymodel = getContainerDisplaymodel(modelId, con,
							containerName, method, num, false);
					isContainerDefined = false;
					isDisplaymodelSet = false;
					isDisplaymodelAfterSet = true;
				}
				// setLayout runs first, so layoutMap holds the item's Displayitemgroup before the
				// item is placed.
				setLayout(modelId, name, layoutMap, rootLayoutName, tabSet, con, displaymodel);
				Displayitem displayitem = getDisplayitem(modelId, name, method,
						num, con, project);
				if (displayitem != null) {
					String layoutName = getLayoutName(modelId, name, con);
					// The item goes into its layout group when layoutMap has one, otherwise
					// straight into the current displaymodel.
					if (isModelitemDefinedLayout(modelId, name, con)) {
						if (layoutMap.containsKey(layoutName)) {
							layoutMap.get(layoutName).addContent(displayitem);
						} else {
							displaymodel.addContent(displayitem);
						}
					} else {
						displaymodel.addContent(displayitem);
					}
				}
				// Tracks which "*" base tab the items belong to, so the displaymodel can be split
				// when the tab changes.
				boolean setPrevTabnameFlag = false;
				if (label_ != null){
					String layoutName_ = StringUtils.substringBefore(label_, ">");
					if (layoutName_.startsWith("[") && layoutName_.endsWith("]")){
						// For "[*A:Basic]" this yields "[*A]", whose separate1 must be the tab
						// option value.
						String layoutName2_ = layoutName_.substring(1,layoutName_.length() - 1).trim();
						if (layoutName2_.charAt(0) == '*'){
							layoutName2_ = StringUtils.substringBefore(layoutName2_, ":");
							layoutName2_ = "[" + layoutName2_ + "]";
							String direction_ = con.getLayoutValue(modelId, layoutName2_, "model/displayitemgroup/@separate1");
							if (ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction_)){
								String tabName_ = layoutName_;
								if (prev_tabName == null){
									prev_tabName = tabName_;
									setPrevTabnameFlag = true;
								}else{
									// A tab change splits the current displaymodel.
									// extractDisplaymodelByTabName takes out the part belonging to
									// a tab, and the rest is flushed.
									if (!prev_tabName.equals(tabName_)){
										String label2_ = StringUtils.substringAfter(label_, ">");
										String direction2_ = null;
										if (label2_.indexOf(">") > 0){
											String layoutName3_ = StringUtils.substringBefore(label2_,">");
											direction2_ = con.getLayoutValue(modelId, layoutName3_, "model/displayitemgroup/@separate1");
										}
										// When the rest of the label starts a "*" layout with the
										// second separate1 value, only the new tab's part is
										// extracted. That branch leaves the flag false, so
										// prev_tabName is cleared.
										if (StringUtils.isNotEmpty(label2_) && label2_.charAt(0) == '*' 
												&& ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction2_)){
											if (!AppSchemaUtil.hasChildPart(name)){
												Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId,displaymodel,tabName_,con);
												if (n2_displaymodel.sizeContent() > 0){
													filenameSuffixCount++;
													boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup, filenameSuffixCount, con);
													if (!b){
														filenameSuffixCount--;
													}
													displaymodel = n2_displaymodel;
												}
											}
										}else{
											// A container displaymodel is flushed whole rather
											// than split.
											if (displaymodel.getMultiple()){
												filenameSuffixCount++;
												boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup, filenameSuffixCount, con);
												if (!b) {
													filenameSuffixCount--;
												}
											}else{
												// Otherwise the previous tab's items are extracted
												// and flushed, and the remaining displaymodel is
												// inserted into the group.
												Displaymodel n_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, prev_tabName, con);
												if (displaymodel != null && displaymodel.sizeContent() > 0){
													
													String outputfilename = displaymodel.getOutputfilename();
													
													// Names containing "_InPanel" or "_after_" are not
													// reinserted here.
													if (outputfilename != null && 
														outputfilename.indexOf("_InPanel") < 0 &&
														outputfilename.indexOf("_after_") < 0){
														
														int index;
														
														// The insert index is the first Displaymodel holding
														// anything besides Links, so link-only blocks such
														// as upper links stay in front; with none found it
														// appends.
														for (index = 0; index < displaymodelgroup.sizeContent(); index++){
															
															IDisplaymodelgroupChoice idgc = displaymodelgroup.getContent(index);
															
															if (idgc instanceof Displaymodel){
																
																Displaymodel _displaymodel = (Displaymodel)idgc;

																boolean foundExceptLinkElement = false;
																
																for (IDisplaymodelChoice idmc : _displaymodel.getContent()){
																	if (idmc instanceof Link){
																		continue;
																	}
																	foundExceptLinkElement = true;
																	break;
																}
																
																if (foundExceptLinkElement){
																	break;
																}
															}
														}
														displaymodelgroup.addContent(index, displaymodel);
													}
												}
												filenameSuffixCount++;
												boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, n_displaymodel, displaymodelgroup, filenameSuffixCount, con);
												if (!b){
													filenameSuffixCount--;
												}
												
												if (displaymodelgroup.getContent() != null && displaymodelgroup.getContent().length > 0){
													// The new tab's items become the current
													// displaymodel, so later items of that tab are added
													// next to them.
													Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, tabName_, con);
													if (n2_displaymodel.sizeContent() > 0){
														filenameSuffixCount++;
														b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup, filenameSuffixCount, con);
														if (!b){
															filenameSuffixCount--;
														}
														displaymodel = n2_displaymodel;
													}
												}
											}
											prev_tabName = tabName_;
											setPrevTabnameFlag = true;
										}
									}else{
										setPrevTabnameFlag = true;
									}
								}
							}
						}
					}
				}
				// When this item is not in a tab, prev_tabName is cleared, so the next tabbed item
				// starts a new sequence instead of being compared.
				if (!setPrevTabnameFlag){
					prev_tabName = null;
				}
				String current_containerName = getContainerName(name);
				// Leaving a "*" container laid out with the second separate1 value flushes all
				// non-empty separate Panelgroups.
				if (StringUtils.isNotBlank(prev_containerName) &&
					!prev_containerName.equals(current_containerName)){
					String previous_layoutName = getLayoutName(modelId, prev_containerName, con);
					String layoutName = getLayoutName(modelId, current_containerName, con);
					String previous_direction = con.getLayoutValue(modelId, previous_layoutName, "model/displayitemgroup/@separate1");
					if (previous_direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(previous_direction) && 
						previous_layoutName != null && previous_layoutName.startsWith("*") && !previous_layoutName.equals(layoutName)){
						// add panelgroup
						int addCount = 0;
						for (Panelgroup panelgroup4separate_ : panelgroup4separateMap.values()){
							if (panelgroup4separate_.sizePanel() == 0) {
								continue;
							}
							Panel target__ = null;
							// A Panelgroup goes into the base tab Panel of the first display item
							// (direct or inside a Displayitemgroup) whose label's layout part maps
							// to one; otherwise it is added to the group.
							l7: for (Panel panel__ : panelgroup4separate_.getPanel()){
								for (Displaymodel dmodel__ : AppSchemaUtil.findDisplaymodel(panel__)){
									for (IDisplaymodelChoice idc__ : dmodel__.getContent()){
										if (idc__ instanceof Displayitemgroup){
											Displayitemgroup ditemg__ = (Displayitemgroup)idc__;
											for (IDisplayitemgroupChoice idigc__ : ditemg__.getContent()){
												if (idigc__ instanceof Displayitem){
													Displayitem ditem__ = (Displayitem)idigc__;
													String name__ = ditem__.getName();
													String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
													target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
													if (target__ != null) {
														break l7;
													}
												}
											}
										}
										if (idc__ instanceof Displayitem){
											Displayitem ditem__ = (Displayitem)idc__;
											String name__ = ditem__.getName();
											String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
											target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
											if (target__ != null) {
												break l7;
											}
										}
									}
								}
							}
							if (target__ != null) {
								target__.addContent(panelgroup4separate_);
							} else {
								addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con);
							}
							addCount++;
						}
						// The map is cleared only when at least one Panelgroup was placed, so
						// empty ones wait for the next flush.
						if (addCount > 0) {
							panelgroup4separateMap.clear();
						}
					}
				}
				// This records containerName, which can differ from current_containerName because
				// containerName keeps its last non-blank value.
				if (prev_containerName == null || 
					(prev_containerName != null && !prev_containerName.equals(containerName))){
					prev_containerName = containerName;
				}
				// A freshly created tab Panel takes the current displaymodel as tab content.
				if (_panel != null && _panel.sizeContent() == 0) {
					displaymodel.setUseTab(true);
					_panel.addContent(displaymodel);
				}
			}
		}
		// Covers screens where no container child was met, so data authority still lands on the
		// last displaymodel.
		if(!isDataAuthoritySet && ((useWizard && num == 1) || !useWizard)){
			setDataAuthority(modelId, con, num, displaymodel, method);
			isDataAuthoritySet = true;
		}
		// Tab Panelgroups go into the base tab Panel registered under the same key, or else into
		// the group through addPanelgroup.
		if (tabMap != null && tabMap.size() > 0) {
			for (String layoutName_ : tabMap.keySet()) {
				Panelgroup panelgroup = tabMap.get(layoutName_);
				Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(layoutName_);
				if (panel4BaseTab == null){
					addPanelgroup(modelId, displaymodelgroup, panelgroup, con);
				}else{
					panel4BaseTab.addContent(panelgroup);
				}
			}
		}
		boolean alreadySetDisplaymodelFlag = false;
		// The displaymodel open at the last item is added to that item's separate Panelgroup
		// unless already there; the flag then keeps it from being added again below.
		if (panelgroup4separate != null) {
			boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);
			if (!alreadySetFlag) {
				Panel panel_in = new Panel();
				panel_in.addContent(displaymodel);
				panelgroup4separate.addPanel(panel_in);
				alreadySetDisplaymodelFlag = true;
			}
		}
		// Remaining separate Panelgroups are placed the same way, keyed by the layout name up to
		// ">".
		for (String label_ : panelgroup4separateMap.keySet()) {
			Panelgroup panelgroup4separate_ = panelgroup4separateMap.get(label_);
			boolean alreadySetFlag = false;
			if (!alreadySetDisplaymodelFlag){
				alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate_, displaymodel);
				if (alreadySetFlag) {
					alreadySetDisplaymodelFlag = true;
				}
			}
			Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label_, ">"));
			if (panel4BaseTab == null){
				addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con);
			}else{
				panel4BaseTab.addContent(panelgroup4separate_);
			}
		}
		// The final displaymodel is placed once, only if it is non-empty, not a tab and not
		// already placed through a separate Panelgroup.
		if (!alreadySetDisplaymodelFlag && displaymodel != null && displaymodel.sizeContent() > 0 && !displaymodel.getUseTab()) {
			if (displaymodelgroup != null){
				filenameSuffixCount++;
				boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap, displaymodel, displaymodelgroup, filenameSuffixCount, con);
				if (!doneFlag){
					filenameSuffixCount--;
					boolean isExist = false;
					// It is added to the group only when no base tab Panel already contains it, to
					// avoid a duplicate.
					for (String pname : panel4BaseTabNameAndPanelMap.keySet()){
						Panel __panel = panel4BaseTabNameAndPanelMap.get(pname);
						if (isExistDisplaymodelInPanel(__panel,displaymodel)){
							isExist = true;
							break;
						}
					}
					if (!isExist){
						displaymodelgroup.addContent(displaymodel);
					}
				}
			}else{
				// Without a group, it goes straight into the panel, or into a new Panel of the
				// split Column.
				if (column == null){
					panel.addContent(displaymodel);
				}else{
					Panel p4model = new Panel();
					p4model.addContent(displaymodel);
					column.addPanel(p4model);
				}
			}
		}
		// Emptied here because the separate Panelgroups were placed in the loop above.
		panelgroup4separateMap.clear();
		// Base tab Panelgroups are added only when they received at least one Panel.
		if (panelgroup4BaseTabMap.size() > 0 && displaymodelgroup != null){
			for (Panelgroup panelgroup4BaseTab : panelgroup4BaseTabMap.values()){
				if (panelgroup4BaseTab.sizePanel() > 0){
					addPanelgroup(modelId, displaymodelgroup, panelgroup4BaseTab, con);
				}
			}
		}
		Set<String> specialCode4CopySet = null;
		Panelgroup __targetPanelGroup = null;
		// Only copy screens carry over lists of foreign key models that set conditionForCopy. Each
		// such model is remembered, and the Panelgroup returned for the last one is kept.
		if ("copy".equals(method)) {// copyにだけ適用
			String[] fmodelIds = Utils.getForeignKeyModels(modelId, con);
			if (ArrayUtils.isNotEmpty(fmodelIds)) {
				for (String fmodelId : fmodelIds) {
					if (Utils
							.isSelectedValue(con
									.getModelValue(
											fmodelId,
											"presentation[@idref=parent]/layout/panel/@conditionForCopy"))) {
						if (specialCode4CopySet == null) {
							specialCode4CopySet = new HashSet<>();
						}
						specialCode4CopySet.add(fmodelId);
						__targetPanelGroup = setForeignKeyListFromShowScreenToCopyScreen(modelId, fmodelId, con,
								displaymodelgroup, project);
					}
				}
			}
		}
		final String[] fmodelIds = getUpdateListForeignKeyModel(modelId, con);
		if (ArrayUtils.isNotEmpty(fmodelIds)) {
			for (String fmodelId : fmodelIds) {
				// Models already carried over for copy are skipped so their list is not emitted
				// twice.
				if ((specialCode4CopySet != null && specialCode4CopySet
						.contains(fmodelId))) {
					continue;
				}
				// Update lists are emitted only for models with showListPage set, placed relative
				// to the copy Panelgroup's name when one exists.
				if (Utils.isSelectedValue(con.getModelValue(fmodelId
						, "action/@showListPage"))) {
					setForeignKeyUpdateList(modelId
							, fmodelId
							, method
							, num
							, con
							, displaymodelgroup, __targetPanelGroup != null ? __targetPanelGroup.getName() : null, project); 
				}
			}
		}
		// 全てのdisplaymodelを作ったのちにlinkを設定
		if (!Utils.isSmartPhone(modelId, con) &&
				Utils.isLinkPosition(modelId, con, method, "lower") && 
				!isSetWizardLinkLower) {
			// Lower links are added after all form displaymodels so they end up last in the group.
			// Smartphone layouts get none here.
			displaymodel = new Displaymodel();
			displaymodel.setNooutput(true);
			setUseFieldSet(modelId, con, displaymodel);
			if(isInsertHTMLBeforeLink(modelId, con)){
				setInsertHTML(modelId, con, displaymodel);
			}
			if (useWizard) {
				setLinksForEditWizardCancel(modelId, con, num, method, displaymodel);
			} else if ("copy".equals(method)) {
				setLinksForCopyEditCancel(modelId, method, num, con, displaymodel);
			} else {
				setLinksForEditHasDisplaymodelCancel(modelId, method, num, con, displaymodel);
			}
			displaymodel.addContent(getPrintLink(modelId, con, method));
			displaymodelgroup.addContent(displaymodel);

			// A wizard also gets its navigation links as a second nooutput displaymodel below the
			// cancel links.
			if (useWizard) {
				displaymodel = new Displaymodel();
				displaymodel.setNooutput(true);
				setUseFieldSet(modelId, con, displaymodel);
				if(isInsertHTMLAfterLink(modelId, con)){
					setInsertHTML(modelId, con, displaymodel);
				}
				setLinksForEditWizardWizard(modelId, con, num, wizardLabel,
						method, displaymodel);
				displaymodelgroup.addContent(displaymodel);
			}
		}
		// In split mode the group sits in its own Panel of the Column, beside the map Panel added
		// earlier.
		if (displaymodelgroup != null){
			if (column == null){
				panel.addContent(displaymodelgroup);
			}else{
				Panel p4model = new Panel();
				p4model.addContent(displaymodelgroup);
				column.addPanel(p4model);
			} 
		}
		// Without a split the map view closes the screen as a Column of three Panels: the map, its
		// description and an empty Panel.
		if (isMapviewDefined && column == null) {
			Column map_cols = new Column();
			Panel panel_map = new Panel();
			Panel panel_desc = new Panel();
			Panel panel_dummy = new Panel();
			setDisplaymapForEdit(modelId, num, con, panel_map);
			panel_desc.addContent(getMapviewDescription(modelId, con));
			map_cols.addPanel(panel_map);
			map_cols.addPanel(panel_desc);
			map_cols.addPanel(panel_dummy);
			panel.addContent(map_cols);
		}
	}
}
