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

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the presentation elements of a screen from the definitions read through ElementContainer
 * and appends them to the given Panel.
 */
public class PUtils {
	private static final Logger log = LogManager.getLogger(PUtils.class);

    private static final MessageResourceManager rman = MessageResourceManager.getInstance();

    /**
     * Option values that separate1 layout settings are compared with; separate1 selects the tab
     * and separate handling below.
     */
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

	/**
	 * <p>
	 * 画面内容要素をセットします。
	 * </p>
	 *
	 * @param modelId
	 *            モデルID
	 * @param con
	 *            ElementContainerオブジェクト
	 * @param num
	 *            保存用番号（edit用）
	 * @param copyIndex
	 *            保存用番号（edit用）
	 * @param method
	 *            メソッド名
	 * @param panel
	 *            Panelオブジェクト
	 */
	public static void setEditBody(String modelId, ElementContainer con, int num,
			int copyIndex, String method, Panel panel, Map<String, Displayitemgroup> layoutMap,
			List<String> rootLayoutName, Set<String> tabSet, Project project) {
		// The method appends to panel in this order: the move result (update only), the split
		// Column when a map is split in, the display model group or the single model, and finally
		// a map Column when there is no split. layoutMap, rootLayoutName and tabSet are filled or
		// read as items are laid out.
		String capid = Utils.getCapid(modelId);
		String wizardLabel = null;

		/** 単一フォーム対象モデルIDかを判定します。 */
		if (Utils.isDisplayMapItem(modelId, con)) {
			panel.setSingleForm(true);
		}

		/** 詳細エリアのレイアウト処理を行うタブのmap（名前と親Panelgroupオブジェクト） */
		Map<String, Panelgroup> panelgroup4separateMap = new LinkedHashMap<String, Panelgroup>();

		/** ベースとなるタブに対応するPanelgroupオブジェクトのmap（タブ名（定義に記事された名前）と、Panelgroupオブジェクト） */
		Map<String, Panelgroup> panelgroup4BaseTabMap = new LinkedHashMap<String, Panelgroup>();
		Displaymodel displaymodel = null;

		if ("update".equals(method)) {
			/** 変更後内容を選択するかどうかを判定します。 */
			if (Utils.isSelectedValue(con.getModelValue(modelId,
					"action/@isMoveResultForUpdate"))) {
				/** Displaymoveresultオブジェクトを追加します。 */
				panel.addContent(new Displaymoveresult());
			}
		}

		Column column = null;

		/** Mapviewが定義されているかを判定します。 */
		boolean isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		// A "split-" layout such as "split-30" passes "30" to createProperSeparateString and puts
		// map and content side by side in one Column. Any other layout places the map at the end
		// instead (see 1198).
		if (isMapviewDefined) {
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			if (layoutPattern != null && layoutPattern.startsWith("split-")) {
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				/** セパレータ（左から右へのパーセント）を設定します。 */
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}

			if (column != null) {
				Panel p4map = new Panel();
				setDisplaymapForEdit(modelId, num, con, p4map);

				/** mapviewの説明文を追加します。 */
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);
			}
		}

		Displaymodelgroup displaymodelgroup = null;
		boolean useWizard = false;

		// Only a plain form keeps a single Displaymodel. Repeat containers, wizards, links below
		// the content ("both" or "lower") and foreign-key models need a Displaymodelgroup to hold
		// several models.
		if (!Utils.hasRepeatContainer(modelId, con)
				&& !Utils.isWizardModel(modelId, con)
				&& !"both".equals(Utils.getLinkPosition(modelId, con, method))
				&& !"lower".equals(Utils.getLinkPosition(modelId, con, method))
				&& !Utils.isForeignKeyModel(modelId, con)) {
			// For copy, the file name follows the insert screen's link position, not copy's. It is
			// set only when insert links are neither "both" nor "lower", e.g. "copy" + capid +
			// "P".
			if ("copy".equals(method)) {
				displaymodelgroup = new Displaymodelgroup();
				displaymodelgroup.setIdref(modelId + "_p");

				displaymodel = new Displaymodel();
				if (!"both".equals(Utils.getLinkPosition(modelId, con, "insert"))
						&& !"lower".equals(Utils.getLinkPosition(modelId, con,
								"insert"))) {
					displaymodel.setOutputfilename(method + capid + "P");
				}

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, "insert", "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForCopyEditCancel(modelId, method, num, con, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			} else if ("insert".equals(method) || "update".equals(method)) {
				displaymodel = new Displaymodel();
				displaymodel.setIdref(modelId + "_p");

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForInsertUpdateEditCancel(modelId, method, num, con, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			}
		} else {
			displaymodelgroup = new Displaymodelgroup();
			displaymodelgroup.setIdref(modelId + "_p");

			if (Utils.isWizardModel(modelId, con)) {
				useWizard = true;
			}

			if (useWizard) {
				wizardLabel = useWizard ? con.getModelValue(modelId, "model/wizardLabel") : null;

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					// Upper wizard links become no-output models. One is built by
					// setLinksForEditWizardCancel. A second, built by setLinksForEditWizardWizard,
					// is added only for lower prev/next placement or wizard buttons.
					displaymodel = new Displaymodel();
					displaymodel.setNooutput(true);

					setUseFieldSet(modelId, con, displaymodel);

					if (isInsertHTMLBeforeLink(modelId, con)) {
						setInsertHTML(modelId, con, displaymodel);
					}

					setLinksForEditWizardCancel(modelId, con, num, method, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));

					displaymodelgroup.addContent(displaymodel);

					if (Utils.isWizardPrevNextLinkLocation(modelId, con, "lower")
							|| Utils.isWizardButton(modelId, con)) {
						displaymodel = new Displaymodel();
						displaymodel.setNooutput(true);

						setUseFieldSet(modelId, con, displaymodel);

						if (isInsertHTMLAfterLink(modelId, con)) {
							setInsertHTML(modelId, con, displaymodel);
						}

						setLinksForEditWizardWizard(modelId, con, num, wizardLabel, method, displaymodel);

						displaymodelgroup.addContent(displaymodel);
					}
				}

				setDisplayflowselector(modelId, method, num, copyIndex, con, displaymodelgroup);

				// Each wizard page has its own file, e.g. method "insert" with num 2 gives
				// "insert" + capid + "P2".
				displaymodel = new Displaymodel();
				displaymodel.setOutputfilename(method + capid + "P" + num);

				setUseFieldSet(modelId, con, displaymodel);
			} else {
				displaymodel = new Displaymodel();

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForEditHasDisplaymodelCancel(modelId, method, num, con, displaymodel);
					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			}
		}

		String containerName = null;
		String prev_containerName = null;
		String prev_tabName = null;
		boolean isContainerDefined = false;
		boolean isDisplaymodelSet = false;
		boolean isDisplaymodelAfterSet = false;
		boolean isDataAuthoritySet = false;
		boolean isSetWizardLinkLower = false;
		String overflow = null;

		/** DisplayContentGroup単位にデータ項目を格納するためのPanelgroupオブジェクトマップ */
		Map<String, Panelgroup> tabMap = null;

		/** DisplayContentGroup単位にデータ項目を格納するためのPanelオブジェクト */
		Panel _panel = null;

		/** モデルアイテム名を詳細表示順に並べ替えて取得します */
		String[] modelitemNames = Utils.sortByDetailDisplayOrder(modelId, con.getModelitemNames(modelId), con);
		String name = null;

		Map<String, Panel> panel4BaseTabNameAndPanelMap = new HashMap<String, Panel>();
		int panel4BaseTabCounter = 0;

		// The first pass only creates base-tab Panelgroups and their Panels. For every item it
		// records the layout-aware label against its base-tab Panel, or against null. Later
		// lookups use substringBefore(label, ">"), which yields the same key. An item with the
		// same key replaces the earlier entry.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			Panel panel4BaseTab = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

            // Labels of the form "[tab:title]>rest" declare a base tab. For example,
            // "[*A:Basic]>x" is cut at the first ">" to "[*A:Basic]", giving tab id "*A" and title
            // "Basic". Without a colon, or with the colon first, the tab id stays null and the
            // title is the whole bracket content or the part after the colon.
            if(StringUtils.isNotBlank(label_) && label_.startsWith("[")){
                int ptr_ = label_.indexOf(">");
                if(ptr_>0){
                    label_ = label_.substring(0, ptr_);
                }
                if(label_.endsWith("]")){
                    String panelId_ = label_.substring(1, label_.length()-1).trim();
                    String tabId_ = null;
                    ptr_ = panelId_.indexOf(":");
                    if(ptr_>0){
                        tabId_= panelId_.substring(0, ptr_);
                    }
                    String panelTitle_ = panelId_.substring(ptr_+1);

                    Panelgroup panelgroup4BaseTab = null;
                    if(StringUtils.isNotBlank(tabId_)){
                        panelgroup4BaseTab = panelgroup4BaseTabMap.get(tabId_);
                        if(panelgroup4BaseTab!=null){
                            for(Panel panel_ : panelgroup4BaseTab.getPanel()){
                                if(panel_.getTitle().equals(panelTitle_)){
                                    panel4BaseTab = panel_;
                                    break;
                                }
                            }
                        }
                    }

                    // A base-tab group is started only by a top-level item (no "/") and only when
                    // the "[tabId]" layout's separate1 equals option value 3. Child items can join
                    // an existing group but do not start one.
                    if(panelgroup4BaseTab==null && !name.contains("/")){
                        String direction = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@separate1");
                        if (direction != null
                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction)) {
                            panelgroup4BaseTab = new Panelgroup();
                            panelgroup4BaseTab.setName(tabId_);
                            panelgroup4BaseTabMap.put(tabId_, panelgroup4BaseTab);
                        }
                    }

                    // There is one Panel per distinct tab and title pair. The counter runs across
                    // all tabs, so ids are modelId + "BaseTab1", "BaseTab2", ... in first-seen
                    // order.
                    if (panelgroup4BaseTab != null && panel4BaseTab == null) {
                        panel4BaseTab = new Panel();

                        panel4BaseTabCounter++;
                        panel4BaseTab.setId(modelId + "BaseTab" + panel4BaseTabCounter);
                        panel4BaseTab.setTitle(panelTitle_);
                        panel4BaseTab.setUseTab(true);

                        // A defaulttab equal to this title selects the tab. When defaulttab is
                        // blank or "true" and the tab id starts with "*", the special-container
                        // item's own layout decides instead.
                        String defaultTabName = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@defaulttab");
                        if(StringUtils.isNotBlank(defaultTabName) && panelTitle_.equals(defaultTabName.trim())){
                            panel4BaseTab.setSelected(true);
                        }else if((Boolean.parseBoolean(defaultTabName) || StringUtils.isBlank(defaultTabName))
                                && tabId_.startsWith("*")){
                            String type = Utils.getDetailType(modelId, name, con);
                            if(type.equals("special-container")){
                                String layoutName = con.getModelitemValue(modelId,
                                        name, "model/modelitem/@layoutName");

                                String isDefaultTab = con.getLayoutValue(modelId, layoutName,
                                        "model/displayitemgroup/@defaulttab");
                                if(Utils.isSelectedValue(isDefaultTab)){
                                    panel4BaseTab.setSelected(true);
                                }

                                // tabnumber has the form "group:position", and a missing part
                                // defaults to "1". "2:3" gives group 2 and position 3, ":3" gives
                                // group 1, "2:" gives position 1, and "2" sets only the group.
                                String tabnumber = con.getLayoutValue(modelId, layoutName,
                                        "model/displayitemgroup/@tabnumber");
                                if (StringUtils.isNotBlank(tabnumber)) {
                                    int ptr = tabnumber.indexOf(":");
                                    if (ptr < 0) {
                                        panel4BaseTab.setTabgroup(tabnumber);
                                    } else {
                                        String _group = tabnumber.substring(0, ptr);
                                        if (StringUtils.isBlank(_group)) {
                                            _group = "1";
                                        }
                                        panel4BaseTab.setTabgroup(_group);
                                        String _position = tabnumber.substring(ptr + 1);
                                        if (StringUtils.isBlank(_position)) {
                                            _position = "1";
                                        }
                                        panel4BaseTab.setPosition(_position);
                                    }
                                }
                            }
                        }

                        String selectTabCondition = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@selectTabCondition");
                        if(StringUtils.isNotBlank(selectTabCondition)){
                            // Conditions are written with "=" and stored with ":", e.g. "a=b"
                            // becomes "a:b".
                            panel4BaseTab.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                        }

                        panelgroup4BaseTab.addPanel(panel4BaseTab);
                    }
                }
            }

			/** ベースとなるタブに対応するPanelオブジェクトのmap（タブ名（定義に記事された名前）、Panelオブジェクト）にタブ名称と、Panelオブジェクトを設定します */
			panel4BaseTabNameAndPanelMap.put(label_, panel4BaseTab);
		}

		// If no group exists yet but some label starts with "[*", one is created around the
		// current model. This gives the base-tab Panelgroups a parent, since they are attached at
		// 1097 only when a group exists.
		if (panel4BaseTabNameAndPanelMap != null
				&& panel4BaseTabNameAndPanelMap.size() > 0
				&& displaymodelgroup == null) {
			boolean useTab = false;
			for (String s : panel4BaseTabNameAndPanelMap.keySet()) {
				if (s.startsWith("[*")) {
					useTab = true;
					break;
				}
			}
			if (useTab) {
				displaymodelgroup = new Displaymodelgroup();
				displaymodelgroup.setIdref(modelId + "_p");
				displaymodelgroup.addContent(displaymodel);
			}
		}

		Panelgroup panelgroup4separate = null;
		int filenameSuffixCount = 0;

		// The second pass distributes the items. displaymodel is the model being filled; it is
		// handed off and replaced whenever a container starts or ends or the base tab changes. It
		// can go to a base tab, the group, a separate Panelgroup or a tab Panel.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			// This is reset per item, so after the loop it refers only to the separate group
			// touched by the last item.
			panelgroup4separate = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
			// The overflow of the latest special-container item carries over to later items until
			// another one is seen.
			if(Utils.isDetailType(modelId, name, con, "special-container")){
				overflow = Utils.getOverflowContainer(modelId, name, con);
			}

			// containerName keeps the last non-blank container name; items outside a container do
			// not clear it.
			if (StringUtils.isNotBlank(getContainerName(name))) {
				containerName = getContainerName(name);
				if (StringUtils.isNotBlank(containerName)) {
					isContainerDefined = true;
				}
				if (Utils.isDisplayitemDisplay(modelId, name, num, con)) {
					String layoutName = getLayoutName(modelId, containerName, con);
					String direction = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@separate1");
					// A "*" layout whose separate1 equals option value 2 collects its containers
					// in one Panelgroup per layout name. separate2 is applied only when the group
					// is first created.
					if (layoutName != null && layoutName.startsWith("*")
							&& direction != null
							&& ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction)) {
						/** 詳細エリアのレイアウト処理を行うタブの中に、既に対象のLayoutNameで登録されたPanelgroupが存在するか？ */
						panelgroup4separate = panelgroup4separateMap.get(layoutName);
						if (panelgroup4separate == null) {
							panelgroup4separate = new Panelgroup();
							String separateValue = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate2");
							panelgroup4separate.setSeparate(separateValue);

							panelgroup4separateMap.put(layoutName,panelgroup4separate);
						} else {
							/**
							 * 詳細エリアのレイアウト処理を行う対象のタブに既に定義済みかを判定して、
							 * 登録済みでなければ当該タブにDisplaymodelオブジェクトを設定します
							 */
							if (displaymodel != null
									&& !displaymodel.getUseTab() && displaymodel.getMultiple()) {
								boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);

								if (!alreadySetFlag) {
									/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
									final Panel panel_in = new Panel();
									panel_in.addContent(displaymodel);
									panelgroup4separate.addPanel(panel_in);
								}
							}
						}
					}
				}
			}

			// A special-container item starts a new container, so the flag is cleared to force a
			// fresh container model below.
			if(isDisplaymodelSet){
				/** special-containerの場合はフラグをリセットします */
				if(Utils.isDetailType(modelId, name, con, "special-container")){
					isDisplaymodelSet = false;
				}
			}
            // This handles a hidden item that follows a displayed child item ("x/y"). The nested
            // layout group of that previous item is moved onto the current model.
            if(!Utils.isDisplayitemDisplay(modelId, name, num, con)){
                /** 表示項目でない場合 */
                if (i > 0) {
                    String previous_name = modelitemNames[i - 1];
                    if (previous_name.indexOf("/") > 0 && !Utils.isDetailType(modelId, name, con, "special-container")
                            && Utils.isDisplayitemDisplay(modelId, previous_name, num, con)) {
                        // Layout "A>B" gives parent "A". A name without ">" yields itself as
                        // parent and is skipped, as are "*" layouts and an empty model.
                        String layout_name = getLayoutName(modelId, previous_name, con);
                        String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");

                        if (!StringUtils.isEmpty(layout_name) && !StringUtils.isEmpty(parent_layout_name)
                                && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                && displaymodel.sizeContent() != 0) {

                            Displayitemgroup ditemg = layoutMap.get(layout_name);
                            Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name)
                                    ? layoutMap.get(parent_layout_name) : null;

                            // A parent whose separate is "0" keeps its nested group. Otherwise the
                            // group is appended to the model when neither the model nor its last
                            // group already contains it, and is then removed from the parent.
                            if (ditemg != null
                                    && (parent_ditemg == null || !"0".equals(parent_ditemg.getSeparate()))) {
                                IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                if (idmc != null && idmc instanceof Displayitemgroup) {
                                    Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                    if (!isContains(ditemg_, ditemg) && !isContains(displaymodel, ditemg)) {
                                        displaymodel.addContent(ditemg);
                                    } else if (parent_ditemg != null) {
                                        parent_ditemg.addContent(ditemg);
                                    }
                                }

                                if (parent_ditemg != null) {
                                    parent_ditemg.removeContent(ditemg);
                                }

                                /** コンテナを置き換えます */
                                isContainerDefined = false;
                                isDisplaymodelSet = false;
                                isDisplaymodelAfterSet = true;
                            }
                        }
                    }
                }
            }else{
                /** 表示項目の場合 */
				if (StringUtils.isNotBlank(containerName) && name.contains("/")) {
					if (!isDisplaymodelSet) {

						if (isDataAuthoritySet == false) {
							// This reads as (useWizard && num == 1) || !useWizard, so wizards get
							// the data owner settings on the first page only. They are applied at
							// most once per call, with a fallback at 986.
							if (useWizard && num == 1 || !useWizard) {
								/** データオーナー設定を評価します */
								setDataAuthority(modelId, con, num, displaymodel, method);

								isDataAuthoritySet = true;
							}
						}

						/**
						 *
						 * 新規コンテナの出力処理を行う前に、displaymodelオブジェクトを出力処理します。
						 *
						 */
						if (displaymodel != null
								&& !displaymodel.getUseTab()
								&& displaymodel.sizeContent() > 0
								&& !isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)) {
							// The counter is raised before the call and lowered when the model is
							// not placed. The suffixes passed on therefore stay consecutive (1, 2,
							// 3, ...) across placed models.
							filenameSuffixCount++;
							boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
												displaymodel,
												displaymodelgroup,
												/** 記憶用連番を渡します。 */
												filenameSuffixCount,
												con);
							if (!doneFlag) {
								/** 登録されなかった場合は、1ずれるので補正します。 */
								filenameSuffixCount--;

								// A model not placed in a base tab goes into the group; without a
								// group it is not attached here.
								if (displaymodelgroup != null) {
									displaymodelgroup.addContent(displaymodel);
								}
							}
						}

						/** テーブルの列グループを定義しているかを判定します。 */
						if (isModelitemDefinedLayout(modelId, name, con)) {
							String layoutName = getLayoutName(modelId, name, con);
							if(layoutName.indexOf(">")>=0){
								layoutName = layoutName.substring(0, layoutName.indexOf(">"));
							}
							String direction = con.getLayoutValue(modelId, layoutName,
									"model/displayitemgroup/@separate1");
							if (direction != null
									&& ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(
											direction)) {
								if(layoutName.startsWith("*")){
									layoutName = layoutName.substring(1);
								}
								if(layoutName.indexOf(">")>=0){
									log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.setShowBody.1"));
									layoutName = null;
								}

								/** Panelgroupオブジェクトを取得します。 */
								Panelgroup panelgroup = null;
								// A Panelgroup of that name already in the group is reused.
								// Otherwise tabMap keeps the groups built here until they are
								// attached after the loop.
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
								/** UseTabタイプのグループ×の場合は、ローカルのグループを利用します。 */
								if (panelgroup == null) {
									if (tabMap == null) {
										tabMap = new LinkedHashMap<String, Panelgroup>();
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

								// The tab title is the last ">" segment of the container's label.
								// A trailing "[@default]" selects the tab and is removed, e.g.
								// "Detail[@default]" becomes "Detail".
								String label = Utils.getModelitemLabelIncludingLayout(modelId, containerName, con);
								if(label.indexOf(">")>=0){
									label = StringUtils.substringAfterLast(label, ">");
								}
								boolean isCreatedPanel = false;
								// This looks for an existing tab Panel with the same title; the
								// first Displaymodel in it becomes the current model.
								Find_Created_Panel:
								for (Panel __panel : panelgroup.getPanel()) {
									if (__panel.getTitle().equals(label)) {
										for (IPanelChoice ipc : __panel
												.getContent()) {
											if (ipc instanceof Displaymodel) {
												displaymodel = (Displaymodel) ipc;
												isCreatedPanel = true;
												break Find_Created_Panel;
											}
										}
									}
								}

								if(!isCreatedPanel){

									int nowSize = panelgroup.sizePanel();
									boolean isSelected = false;
									if(label!=null && label.endsWith("[@default]")){
										isSelected = true;
										label = label.substring(0, label.length()-"[@default]".length());
									}
									if(!isSelected){
										// Without the marker, the defaulttab of the "*"+layoutName
										// layout selects the tab whose title matches.
										String defaultContainerName = con.getLayoutValue(modelId, "*"+layoutName,
													"model/displayitemgroup/@defaulttab");
										if(StringUtils.isNotBlank(defaultContainerName) && label.equals(defaultContainerName.trim())){
											isSelected = true;
										}
									}

									_panel = new Panel();
									_panel.setUseTab(true);
									_panel.setTitle(label);
									// Tabs are numbered within the group from 1, e.g. the third
									// tab of container "c" uses capFirst("c_tab3").
									_panel.setId(SourceGenerator.capFirst(containerName + "_tab" + (nowSize+1)));
									if(isSelected){
										_panel.setSelected(true);
									}

                                    String selectTabCondition = con.getLayoutValue(modelId, "*"+layoutName,
                                            "model/displayitemgroup/@selectTabCondition");
                                    if(StringUtils.isNotBlank(selectTabCondition)){
                                        _panel.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                                    }

									// tabnumber comes from the container label without layout,
									// while the default and the condition come from the "*"
									// layout. The format is the same as at 319.
									String tabnumber = con.getLayoutValue(modelId,
											Utils.getModelitemLabelWithoutLayout(modelId, containerName, con),
											"model/displayitemgroup/@tabnumber");
									if(StringUtils.isNotBlank(tabnumber)){
										int ptr = tabnumber.indexOf(":");
										if(ptr<0){
											_panel.setTabgroup(tabnumber);
										}else{
											String _group = tabnumber.substring(0, ptr);
											if(StringUtils.isBlank(_group)){
												_group = "1";
											}
											_panel.setTabgroup(_group);
											String _position = tabnumber.substring(ptr+1);
											if(StringUtils.isBlank(_position)){
												_position = "1";
											}
											_panel.setPosition(_position);
										}
									}

									panelgroup.addPanel(_panel);
								}
							}
						}

						/** initialize */
						if (!isDisplaymodelSet) {
							// This starts a fresh container model, since the previous one was
							// flushed above. Overflow, size and folding come from the container
							// item's own settings.
							displaymodel = getContainerDisplaymodel(modelId, con, containerName, method, num, true);

							/**
							 * 溢れた場合にスクロールバーを表示するかどうかを設定します
							 */
							if (StringUtils.isNotBlank(overflow)) {
								displaymodel.setOverflow(overflow);
							}

							// 高さ設定を評価します。
							String height_ = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@heightForContainer"));
							if (StringUtils.isNotBlank(height_)) {
								displaymodel.setHeight(getValueWithUnit(height_));
							}

							// 幅設定を評価します。
							String width_ = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@widthForContainer"));
							if (StringUtils.isNotBlank(width_)) {
								displaymodel.setWidth(getValueWithUnit(width_));
							}

							/** FoldableForContainerプロパティを評価します。 */
							if (Utils.isSelectedValue(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@foldableForContainer"))) {
								displaymodel.setFoldable(true);

								// folded is read only for foldable containers.
								displaymodel.setFolded(Utils.isSelectedValue(con.getModelitemValue(modelId, containerName,
												"presentation/displaymodel/@foldedForContainer")));
							}

							// multiple marks a container model, which the checks at 409 and 824
							// rely on.
							displaymodel.setMultiple(true);

							isDisplaymodelSet = true;
							isDisplaymodelAfterSet = false;
						}
					}
					isContainerDefined = true;
				} else if (isContainerDefined && !isDisplaymodelAfterSet) {
                    String previous_name = modelitemNames[i - 1];
                    if (previous_name.indexOf("/") > 0 && !Utils.isDetailType(modelId, name, con, "special-container")
                            && Utils.isDisplayitemDisplay(modelId, previous_name, num, con)) {
                        String layout_name = getLayoutName(modelId, previous_name, con);
                        String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");

                        if (!StringUtils.isEmpty(layout_name) && !StringUtils.isEmpty(parent_layout_name)
                                && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                && displaymodel.sizeContent() != 0) {

                            Displayitemgroup ditemg = layoutMap.get(layout_name);
                            Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name)
                                    ? layoutMap.get(parent_layout_name) : null;

                            if (ditemg != null
                                    && (parent_ditemg == null || !"0".equals(parent_ditemg.getSeparate()))) {
                                IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                if (idmc != null && idmc instanceof Displayitemgroup) {
                                    Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                    if (!isContains(ditemg_, ditemg) && !isContains(displaymodel, ditemg)) {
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

                    // コンテナを置き換えます
                    if (!isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)
                            && displaymodel.sizeContent() > 0) {
                        /**
                         *
                         * タブに対応するPanelオブジェクトにdisplaymodelオブジェクトを設定します。
                         * 設定できなかった場合は登録されなかった扱いとします。
                         *
                         */
						filenameSuffixCount++;
						boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
										displaymodel,
										displaymodelgroup,
										/** 記憶用連番を渡します。 */
										filenameSuffixCount,
										con);

                        if (!doneFlag) {
                            /** 登録されなかった場合は、1ずれるので補正します。 */
                            filenameSuffixCount--;

                            // Tab models already sit inside their tab Panel (see 979), so only
                            // non-tab models fall back to the group.
                            if (!displaymodel.getUseTab()) {
                                displaymodelgroup.addContent(displaymodel);
                            }
                        }
                    }
					displaymodel = getContainerDisplaymodel(modelId, con, containerName, method, num, false);

					isContainerDefined = false;
					isDisplaymodelSet = false;
					isDisplaymodelAfterSet = true;
				}

				// Layout groups are prepared before the item is added, so layoutMap holds its
				// target group.
				setLayout(modelId, name, layoutMap, rootLayoutName, tabSet, con, displaymodel);

				Displayitem displayitem = getDisplayitem(modelId, name, method, num, con, project);

				if (displayitem != null) {
					String layoutName = getLayoutName(modelId, name, con);

					// Items of a defined layout go to their Displayitemgroup from layoutMap rather
					// than to the model. With a CSS layout and a separate other than blank or "0",
					// an item whose labelalign is "column" is first wrapped in its own group.
					if (isModelitemDefinedLayout(modelId, name, con)) {
						if (layoutMap.containsKey(layoutName)) {
							boolean isWrapped = false;

							Displayitemgroup targetgroup = layoutMap
									.get(layoutName);
							String separate = targetgroup.getSeparate();
							if (Utils.isCSSLayout(modelId, con) && StringUtils.isNotBlank(separate)
									&& !"0".equals(separate)) {
								if ("column".equals(displayitem.getLabelalign())) {
									Displayitemgroup wrapper = new Displayitemgroup();
									wrapper.addContent(displayitem);
									targetgroup.addContent(wrapper);
									isWrapped = true;
								}
							}
							if (!isWrapped) {
								targetgroup.addContent(displayitem);
							}
						} else {
							displaymodel.addContent(displayitem);
						}
					} else {
						displaymodel.addContent(displayitem);
					}
				}

				// This tracks consecutive items of one base tab. For label "[*A:Basic]>x",
				// layoutName_ is "[*A:Basic]" and separate1 is read from "[*A]". prev_tabName is
				// cleared whenever an item does not qualify.
				boolean setPrevTabnameFlag = false;
                if(label_!=null){
                    String layoutName_ = StringUtils.substringBefore(label_, ">");
                    if(layoutName_.startsWith("[") && layoutName_.endsWith("]")){
                        String layoutName2_ = layoutName_.substring(1, layoutName_.length()-1).trim();

                        if(layoutName2_.charAt(0)=='*'){
                            layoutName2_ = StringUtils.substringBefore(layoutName2_, ":");
                            layoutName2_ = "["+layoutName2_+"]";

                            String direction_ = con.getLayoutValue(modelId, layoutName2_,
                                    "model/displayitemgroup/@separate1");

                            if (ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction_)) {
                                String tabName_ = layoutName_;
                                if (prev_tabName == null) {
                                    prev_tabName = tabName_;
                                    setPrevTabnameFlag = true;
                                }else{
                                    // On a change of base tab the current model is split, so each
                                    // part lands in its own tab Panel.
                                    if(!prev_tabName.equals(tabName_)){
                                        String label2_ =  StringUtils.substringAfter(label_, ">");
                                        String direction2_ = null;
                                        if(label2_.indexOf(">")>0){
                                            String layoutName3_ = StringUtils.substringBefore(label2_, ">");
                                            direction2_ = con.getLayoutValue(modelId, layoutName3_,
                                                    "model/displayitemgroup/@separate1");
                                        }
                                        // When the rest of the label starts with "*" and its next
                                        // segment's separate1 equals option value 2, only the new
                                        // tab's part is split off. Items with child parts leave
                                        // this to a later item.
                                        if (label2_ != null && label2_.length() >0 && label2_.charAt(0)=='*'
                                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction2_) ) {
                                            /** 階層化処理を行うモデルアイテム名では確定登録を行いません。 */
                                            if(!AppSchemaUtil.hasChildPart(name)){
                                                Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, tabName_, con);
                                                if (n2_displaymodel.sizeContent() > 0) {
                                                    filenameSuffixCount ++;
                                                    boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                    displaymodel,
                                                                    displaymodelgroup,
                                                                    /** 記憶用連番を渡します。 */
                                                                    filenameSuffixCount,
                                                                    con);
                                                    if(!b){
                                                        filenameSuffixCount--;
                                                    }
                                                    displaymodel = n2_displaymodel;
                                                }
                                            }
                                        }else{
                                            // A container model is placed whole.
                                            if(displaymodel.getMultiple()){

                                                filenameSuffixCount ++;
                                                boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                displaymodel,
                                                                displaymodelgroup,
                                                                /** 記憶用連番を渡します。 */
                                                                filenameSuffixCount,
                                                                con);
                                                if(!b){
                                                    filenameSuffixCount--;
                                                }
                                            }else{
                                                // Otherwise the previous tab's items are extracted
                                                // into n_displaymodel, and the rest goes into the
                                                // group. It is inserted ahead of the first
                                                // Displaymodel holding anything other than a Link,
                                                // so link-only models stay in front. If there is no
                                                // such model, index ends at the size and the model
                                                // is appended. Models whose file name is null or
                                                // contains "_InPanel" or "_after_" are not inserted.
                                                Displaymodel n_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, prev_tabName, con);
                                                if(displaymodel!=null && displaymodel.sizeContent()>0){
                                                    String outputfilename = displaymodel.getOutputfilename();
                                                    if(outputfilename!=null && outputfilename.indexOf("_InPanel")<0 && outputfilename.indexOf("_after_")<0){
                                                        int index;
                                                        for (index = 0; index < displaymodelgroup.sizeContent(); index++) {
                                                            IDisplaymodelgroupChoice idgc = displaymodelgroup.getContent(index);
                                                            if(idgc instanceof Displaymodel){
                                                                Displaymodel _displaymodel = (Displaymodel)idgc;
                                                                boolean foundExceptLinkElement = false;
                                                                for(IDisplaymodelChoice idmc : _displaymodel.getContent()){
                                                                    if(!(idmc instanceof Link)){
                                                                        foundExceptLinkElement = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if(foundExceptLinkElement){
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        displaymodelgroup.addContent(index, displaymodel);
                                                    }
                                                }

                                                filenameSuffixCount ++;
                                                boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                n_displaymodel,
                                                                displaymodelgroup,
                                                                /** 記憶用連番を渡します。 */
                                                                filenameSuffixCount,
                                                                con);
                                                if(!b){
                                                    filenameSuffixCount--;
                                                }
                                                // The current tab's items are then split off in the
                                                // same way.
                                                if(displaymodelgroup!=null && displaymodelgroup.getContent()!=null && displaymodelgroup.getContent().length>0){
                                                    Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, tabName_, con);
                                                    if (n2_displaymodel.sizeContent() > 0) {
                                                        filenameSuffixCount ++;
                                                        b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                        displaymodel,
                                                                        displaymodelgroup,
                                                                        /** 記憶用連番を渡します。 */
                                                                        filenameSuffixCount,
                                                                        con);
                                                        if(!b){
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
                if(!setPrevTabnameFlag){
                    prev_tabName = null;
                }

				/**
				 * 前の項目と別コンテナになった場合、コンテナが一段と判定された場合出力する。 前の項目のコンテナに対する layoutName > layoutName
				 * を見て分割タイプであれば*以外（階層定義出ない場合）で、前の項目のコンテナの layoutName >
				 * layoutName（テーブル定義）と、今回の layoutName > layoutName が
				 * 異なる場合は出力する。
				 */
				String current_containerName = getContainerName(name);
					if (StringUtils.isNotBlank(prev_containerName) && !prev_containerName.equals(current_containerName)) {

						String previous_layoutName = getLayoutName(modelId, prev_containerName, con);
						String layoutName = getLayoutName(modelId, current_containerName, con);
						String previous_direction = con.getLayoutValue(modelId, previous_layoutName,
								"model/displayitemgroup/@separate1");

						if (previous_direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value")
										.equals(previous_direction) && previous_layoutName != null && previous_layoutName.startsWith("*")
										&& !previous_layoutName.equals(layoutName)) {

							int addCount = 0;
							// Each non-empty group goes into the base-tab Panel of the first item
							// found inside it, else directly into the group. Empty groups are
							// skipped, and the whole map, empty groups included, is cleared once
							// any group is placed.
							for (Panelgroup panelgroup4separate_ : panelgroup4separateMap.values()) {

								if(panelgroup4separate_.sizePanel() == 0)
									continue;

								Panel target__ = null;
								Find_Target_Panel:
									for (Panel panel__ : panelgroup4separate_.getPanel()) {
										for (Displaymodel dmodel__ : AppSchemaUtil.findDisplaymodel(panel__)) {
											for (IDisplaymodelChoice idc__ : dmodel__.getContent()) {
												if (idc__ instanceof Displayitemgroup) {
													Displayitemgroup ditemg__ = (Displayitemgroup) idc__;
													for (IDisplayitemgroupChoice idigc__ : ditemg__.getContent()) {
														if (idigc__ instanceof Displayitem) {
															Displayitem ditem__ = (Displayitem) idigc__;
															String name__ = ditem__.getName();
															String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
															target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
															if (target__ != null) {
																break Find_Target_Panel;
															}
														}
													}
												}

												if (idc__ instanceof Displayitem) {
													Displayitem ditem__ = (Displayitem) idc__;
													String name__ = ditem__.getName();
													String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
													target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
													if (target__ != null) {
														break Find_Target_Panel;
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
							if (addCount > 0) {
								panelgroup4separateMap.clear();
							}
						}
					}

				// This is equivalent to "the container changed"; prev_containerName tracks the
				// last container.
				if (prev_containerName == null
						|| (prev_containerName != null && !prev_containerName
								.equals(containerName))) {
					prev_containerName = containerName;
				}
				// A newly created tab Panel receives the current model, marked useTab so that the
				// flushes, which skip tab models, leave it in place.
				if (_panel != null && _panel.sizeContent() == 0) {
					displaymodel.setUseTab(true);
					_panel.addContent(displaymodel);
				}
			}
		}

		// This is the fallback when no container item applied the data owner settings.
		if (isDataAuthoritySet == false) {
			if (useWizard && num == 1 || !useWizard) {
				/** データオーナー設定を評価します */
				setDataAuthority(modelId, con, num, displaymodel, method);

				isDataAuthoritySet = true;
			}
		}

		// Groups built for tab layouts are placed after all items, in insertion order. Each goes
		// under the base-tab Panel with the same key, or else directly into the group.
		if (tabMap != null && tabMap.size() > 0) {

			for (String layoutName_ : tabMap.keySet()) {
				Panelgroup panelgroup = tabMap.get(layoutName_);

				Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(layoutName_);
				if (panel4BaseTab == null) {
					addPanelgroup(modelId, displaymodelgroup, panelgroup, con);
				} else {
					panel4BaseTab.addContent(panelgroup);
				}
			}
		}

		/**
		 * 最後のPanelgroupに対して、Divisionが未分割となっている要素を設定します。
		 */
		boolean alreadySetDisplaymodelFlag = false;

		// This is non-null only when the last item used a separate Panelgroup; the final model is
		// appended there as its last Panel.
		if(panelgroup4separate!=null){
			/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
			boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);
			if(!alreadySetFlag){
				final Panel panel_in = new Panel();
				panel_in.addContent(displaymodel);
				panelgroup4separate.addPanel(panel_in);

				alreadySetDisplaymodelFlag = true;
			}
		}

		// The remaining separate groups are attached here. The check also detects whether the
		// final model already sits in one, so it is not added again below.
		for (String label_ : panelgroup4separateMap.keySet()) {
			Panelgroup panelgroup4separate_ = panelgroup4separateMap
					.get(label_);

			boolean alreadySetFlag = false;

			if(!alreadySetDisplaymodelFlag){
				/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
				alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate_, displaymodel);
				if(alreadySetFlag){
					alreadySetDisplaymodelFlag = true;
				}
			}

			/** BaseTabに登録されているか、View直下に登録されているかを確認します */
			Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label_, ">"));
			if (panel4BaseTab == null) {
				addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con);
			} else {
				panel4BaseTab.addContent(panelgroup4separate_);
			}
		}

		/**
		 *
		 * タブに対応するPanelオブジェクトにdisplaymodelオブジェクトを設定します。
		 * 設定できなかった場合は登録されなかった扱いとします。
		 *
		 */
		if (!alreadySetDisplaymodelFlag && displaymodel != null
				&& displaymodel.sizeContent() > 0
				&& !displaymodel.getUseTab()) {
			if(displaymodelgroup!=null){
				filenameSuffixCount++;
				boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
								displaymodel,
								displaymodelgroup,
								/** 記憶用連番を渡します。 */
								filenameSuffixCount,
								con);

				if (!doneFlag) {
                    /** 登録されなかった場合は、1ずれるので補正します。 */
                    filenameSuffixCount--;
				
					// 既に登録済みか判定をします。
					boolean isExist = false;
					// This avoids a second copy when the model already sits inside a base-tab
					// Panel.
					for (String pname : panel4BaseTabNameAndPanelMap.keySet()) {
						Panel __panel = panel4BaseTabNameAndPanelMap.get(pname);
						if (isExistDisplaymodelInPanel(__panel, displaymodel)) {
							isExist = true;
							break;
						}
					}

					if (isExist == false) {
						displaymodelgroup.addContent(displaymodel);
					}
				}
			}else{
				// With no group, the model goes on the panel, or into the split Column next to the
				// map.
				if(column==null){
					panel.addContent(displaymodel);
				}else{
					final Panel p4model = new Panel();
					p4model.addContent(displaymodel);
					column.addPanel(p4model);
				}
			}
		}
		panelgroup4separateMap.clear();
        
        // Base-tab groups are attached last, and only those that hold panels.
        if(panelgroup4BaseTabMap.size() > 0 && displaymodelgroup!=null){
            for(Panelgroup panelgroup4BaseTab : panelgroup4BaseTabMap.values()){
                if(panelgroup4BaseTab.sizePanel()>0){
                    addPanelgroup(modelId, displaymodelgroup, panelgroup4BaseTab, con);
                }
            }
        }

		/**
		 * 外部キーモデルの一覧を詳細画面からコピー画面に設定します。
		 */
		/** Copy処理対応項目一覧 */
		Set<String> specialCode4CopySet = null;
		
		Panelgroup __targetPanelGroup = null;
		
		// For copy, foreign-key lists whose parent presentation enables conditionForCopy are
		// copied from the show screen. Their ids are recorded so the update-list loop skips them.
		// The name of the last returned Panelgroup is passed to setForeignKeyUpdateList.
		if ("copy".equals(method)) {
			/** 外部キーとなるデータモデルIDの一覧を取得します。 */
			final String[] fmodelIds = Utils.getForeignKeyModels(modelId, con);
			if (ArrayUtils.isNotEmpty(fmodelIds)) {
				for (String fmodelId : fmodelIds) {
					if (Utils.isSelectedValue(con.getModelValue(fmodelId,
							"presentation[@idref=parent]/layout/panel/@conditionForCopy"))) {
						if (specialCode4CopySet == null) {
							specialCode4CopySet = new HashSet<String>();
						}
						specialCode4CopySet.add(fmodelId);
						__targetPanelGroup = setForeignKeyListFromShowScreenToCopyScreen(modelId,
								fmodelId, con, displaymodelgroup, project);
					}
				}
			}
		}

		/** 外部キーとなるデータモデルIDの一覧を取得します。 */
		final String[] fmodelIds = getUpdateListForeignKeyModel(modelId, con);
		if (ArrayUtils.isNotEmpty(fmodelIds)) {
			for (String fmodelId : fmodelIds) {
				if (specialCode4CopySet != null) {
					if (specialCode4CopySet.contains(fmodelId)) {
						/** スキップします。 */
						continue;
					}
				}
				if (Utils.isSelectedValue(con.getModelValue(fmodelId,
						"action/@showListPage"))) {
					setForeignKeyUpdateList(modelId, fmodelId, method, num,
							con, displaymodelgroup, 
							__targetPanelGroup!=null?__targetPanelGroup.getName():null, project);
				}
			}
		}

		// Lower links are skipped on smartphones. For wizards, a cancel model and a wizard model
		// are built, as for the upper links at 172.
		if (!Utils.isSmartPhone(modelId, con) && Utils.isLinkPosition(modelId, con, method, "lower")
				&& !isSetWizardLinkLower) {
			displaymodel = new Displaymodel();
			displaymodel.setNooutput(true);

			setUseFieldSet(modelId, con, displaymodel);

			if (isInsertHTMLBeforeLink(modelId, con)) {
				setInsertHTML(modelId, con, displaymodel);
			}
			
			if (useWizard) {
				setLinksForEditWizardCancel(modelId, con, num, method, displaymodel);
			} else if ("copy".equals(method)) {
				setLinksForCopyEditCancel(modelId, method, num, con, displaymodel);
			} else {
				setLinksForEditHasDisplaymodelCancel(modelId, method, num, con, displaymodel);
			}

			/** Linkオブジェクトを追加します。 */
			displaymodel.addContent(getPrintLink(modelId, con, method));
			displaymodelgroup.addContent(displaymodel);

			if (useWizard) {
				displaymodel = new Displaymodel();
				displaymodel.setNooutput(true);

				setUseFieldSet(modelId, con, displaymodel);

				if (isInsertHTMLAfterLink(modelId, con)) {
					setInsertHTML(modelId, con, displaymodel);
				}
				
				setLinksForEditWizardWizard(modelId, con, num, wizardLabel, method, displaymodel);
				displaymodelgroup.addContent(displaymodel);
			}
		}

		// The group goes on the panel, or into the split Column as a Panel beside the map.
		if (displaymodelgroup != null) {
			if(column==null){
				panel.addContent(displaymodelgroup);
			}else{
				final Panel p4model = new Panel();
				p4model.addContent(displaymodelgroup);
				column.addPanel(p4model);
			}
		}

		// A map without a split layout goes after the content, in its own Column of three Panels:
		// map, description and an empty Panel.
		if (isMapviewDefined && column==null) {
			final Column map_cols = new Column();
	        final Panel panel_map = new Panel();
	        final Panel panel_desc = new Panel();
	        final Panel panel_dummy = new Panel();
	        
	        /** 地図表示を評価します。 */
			setDisplaymapForEdit(modelId, num, con, panel_map);
				
	        /** mapviewの説明文を追加します。 */
			panel_desc.addContent(getMapviewDescription(modelId, con));

	        map_cols.addPanel(panel_map);
	        map_cols.addPanel(panel_desc);
	        map_cols.addPanel(panel_dummy);
	        
	        /** 区切りコンポーネントを追加します。 */
	        panel.addContent(map_cols);
		}
	}
}
