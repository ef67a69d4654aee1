package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers that build the presentation part of the app schema from values read through
 * ElementContainer, mainly the list screen with its condition, result, link, count, page-size,
 * chart and text-search panels.
 */
public class PUtils {
	private static final Logger log = LogManager.getLogger(PUtils.class);

	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();

	private static final ResourceManager ropt = ResourceManager
			.getInstance("options");

	/**
	 * {@code v.trim().toLowerCase()}が"%"、"px"、"rem"または"em"を末尾に持った場合は，それを削除する．
	 * "%"の場合は数値を10倍、"rem"と"em"の場合は数値を100倍にする．
	 * 
	 * @param v
	 *            値
	 * @return 変換した結果の値
	 */
	public static String adjustValue4Spreadsheet(String v) {
		// A null value throws here. The result is always trimmed and lower-cased, even when no
		// unit suffix matches.
		v = v.trim().toLowerCase();

		if (v.endsWith("%")) {
			v = v.substring(0, v.length() - 1); // "%"を削除する．
			// An unparsable number becomes 0, and zero or negative values are passed on unscaled.
			// For example "12.5%" becomes 125, and "1.5rem" or "1.5em" becomes 150.
			double dummy = NumberUtils.toDouble(v);
			// 10倍にする．
			if (dummy > 0) {
				dummy = dummy * 10;
			}
			v = ExcelFunction.TEXT(dummy, "###");
		} else if (v.endsWith("px")) {
			// Pixel values only lose the suffix; the number is not parsed or reformatted.
			v = v.substring(0, v.length() - 2); // "px"を削除する．
		} else if (v.endsWith("rem")) {
			v = v.substring(0, v.length() - 3); // "rem"を削除する．
			double dummy = NumberUtils.toDouble(v);
			// 100倍にする．
			if (dummy > 0) {
				dummy = dummy * 100;
			}
			v = ExcelFunction.TEXT(dummy, "###");
		} else if (v.endsWith("em")) {
			v = v.substring(0, v.length() - 2); // "em"を削除する．
			double dummy = NumberUtils.toDouble(v);
			// 100倍にする．
			if (dummy > 0) {
				dummy = dummy * 100;
			}
			v = ExcelFunction.TEXT(dummy, ("###"));
		}
		return v;
	}

	public static void setUpdateListTextAreaRowAndCols(String modelId, String name, Displayitem di, ElementContainer con) {
		// Update-list mode reads the textarea-typed keys and also applies when the item uses a pre
		// tag.
		setTextAreaRowAndCols(modelId, name, di, "presentation/displayitem[@type=textarea]/@rows", "presentation/displayitem[@type=textarea]/@cols", con, true);
	}
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem di, ElementContainer con) {
		setTextAreaRowAndCols(modelId, name, di, "presentation/displayitem/@rows", "presentation/displayitem/@cols", con, false);
	}
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem di, String rowkey, String colkey, ElementContainer con, boolean isUpdateListMode){
		// Outside update-list mode, an item shown with a pre tag keeps its rows, cols and
		// remaining-character setting untouched.
		if (di.getUsePreTag() && !isUpdateListMode) {
			return;
		}
		String textarea_rows = con.getModelitemValue(modelId, name, rowkey);
		if (textarea_rows != null && textarea_rows.length() > 0) {
			try {
				// A non-numeric value is ignored, so the item keeps whatever rows or cols it
				// already had.
				di.setRows(Integer.valueOf(textarea_rows));
			} catch (NumberFormatException e) {
				// do nothings.
			}
		}
		String textarea_cols = con.getModelitemValue(modelId, name, colkey);
		if (textarea_cols != null && textarea_cols.length() > 0) {
			try {
				di.setCols(Integer.valueOf(textarea_cols));
			} catch (NumberFormatException e) {
				// do nothings.
			}
		}
		
		// 残りの文字数表示
    	// textareaで指定していた場合のみ
    	if (Utils.isSelectedValue(con
    			.getModelitemValue(modelId, name,
    					"presentation/displayitem/textarea/@showNumOfRemainingChar"))) {
    		// This is read from a fixed key whatever rowkey and colkey were passed, and it is only
    		// ever switched on here, never off.
    		di.setShowNumOfRemainingChar(true);
		}
		
	}

	/**
	 * Webインナーアップ向けにリローディングが発生する要素としてレストリクトされている要素かどうか判定する．
	 * 
	 * @param modelId
	 *            ModelのID.
	 * @param name
	 *            アイテム名
	 * @param con
	 *            取得先
	 * @return 常にfalseを返す．
	 */
	public final static boolean isRestrictOnChangeAttr(String modelId, String name, ElementContainer con) {
		return false;
	}

	/**
	 * Webインナーアップ向けにリローディングが発生する要素としてレストリクトされている要素かどうか判定する．
	 * 
	 * @param modelId
	 *            ModelのID.
	 * @param name
	 *            アイテム名
	 * @param project
	 *            プロジェクト
	 * @return 常にfalseを返す．
	 */
	public final static boolean isRestrictOnChangeAttrForCond(String modelId, String name, Project project) {
		return false;
	}

	/**
	 * 
	 * 一覧表示部を設定する．
	 * 
	 * @param modelId
	 *            対応するmodel ID
	 * @param wizNum
	 *            ウィザード番号
	 * @param con
	 *            Xlsからの取得先
	 * @param idreftype
	 *            表示部のタイプ
	 * @param condition
	 *            条件部を出力するかどうか．
	 * @param result
	 *            結果表示を出力するかどうか
	 * @param panel
	 *            　登録先
	 * @param project
	 *            プロジェクト
	 */
	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			Project project) {
		setShowListBody(modelId,
				wizNum,
				con,
				idreftype,
				condition,
				result,
				panel,
				false,
				project);
	}
	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			Project project) {
	    // 一覧部分の画面固定化対応
	    // エントリポイント
	    
	    // 表示一覧のスクロールタイプを取得する
	    String showListScrollType = null;
	    String separateName = null;
	    String tableSeparate = null;
	    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
	        showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@updateListScrollType");
	        separateName = con.getModelValue(modelId, "presentation/displaymodel/@updateListFixedItem");
            tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@updateListTableSeparate");
            // A grid list is forced to the first scroll-type option with no fixed item or width
            // split, so it always takes the unsplit path below.
            if ("grid".equals(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
                // gridは画面固定化の対象外にする
                showListScrollType = ropt
                        .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
                separateName = null;
                tableSeparate = null;
            }
	    } else {
	        showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
	        separateName = con.getModelValue(modelId, "presentation/displaymodel/@showListFixedItem");
            tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@showListTableSeparate");
            // Lists whose type starts with "searchList" skip the grid check and keep their
            // configured scroll settings.
            if (!StringUtils.startsWith(idreftype, "searchList")) {
                // 参照リスト以外
                String showListDisplayType = con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType");
                if ("grid".equals(showListDisplayType)) {
                    // gridは画面固定化の対象外にする
                    showListScrollType = ropt
                            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
                    separateName = null;
                    tableSeparate = null;
                }
            }
	    }
        
        // ２分割の場合、画面幅からの係数について
        // 初期設定は、50%-50%の２分割とする
        String leftTableWidth = "50%";
        String rightTableWidth = "50%";
        if (StringUtils.isNotBlank(tableSeparate)) {
            // For example "30%,70%" gives 30% and 70%, while "40%" gives 40% on the left and keeps
            // 50% on the right.
            int ptr = tableSeparate.indexOf(",");
            if (ptr < 0) {
                // 区切りなしの場合は、左だけを適用する
                leftTableWidth = tableSeparate.trim();
            } else {
                leftTableWidth = tableSeparate.substring(0, ptr).trim();
                rightTableWidth = tableSeparate.substring(ptr+1).trim();
            }
        }
        
        // 分割なしの場合は通常の出力処理を行う
        // また分割指定はあるが分割項目名が未設定の場合も出力処理を行う
        // 分割あり
        if (null != showListScrollType && (showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
            || showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {
            // 設定エラーだけど、出力処理は継続
            if (StringUtils.isBlank(separateName)) {
                // A blank fixed-item name is only logged; both halves are still generated.
                log.error(rman.getValue(
                        "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBody.1",
                        new Object[] { modelId, showListScrollType}
                ));
            }
            // 左右の処理で同じメソッドを通るが、
            // 出力するタイミングが異なるため、おかしな動きにならないコントロールをしつつ出力する
            // 左
            // 左には、実際に指定した効果を常に出力しておく
            Map<String, String> paramMap4FixRow = new HashMap<>();
            paramMap4FixRow.put("#scrolltype", "none");
            paramMap4FixRow.put("#width", leftTableWidth);
            paramMap4FixRow.put("#skipAfterItemName", separateName);
            // The left call must run first. It builds the condition part and the text-search panel
            // group, and the right call then looks them up in the panel's content instead of
            // creating them again.
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, separateName, paramMap4FixRow, project);
            
            // 右
            // 右は必要なレイアウトを適用する
            paramMap4FixRow = new HashMap<>();
            // The right half carries no "#skipAfterItemName". The inner method uses that absence
            // to detect the right half, and outputs the count, page size, charts and bulk links
            // only there.
            paramMap4FixRow.put("#scrolltype", "scroll");
            paramMap4FixRow.put("#width", rightTableWidth);
            paramMap4FixRow.put("#ignoreBeforeItemName", separateName);
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, separateName, paramMap4FixRow, project);
        } else {
            // 分割なし
            // 通常処理を行う
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, null, new HashMap(), project);
        }
	}

	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			String separateName,
			Map<String, String> paramMap4FixRow,
			Project project) {

		String capid = Utils.getCapid(modelId);
		int minwizard = Utils.getMinWizardNumber(modelId, con);

		Model smodel = AppSchemaUtil.getModel(project, modelId);

		boolean hasTextsearchInFile = Utils.hasTextsearchInFile(modelId, con);
		boolean isTextsearchMode = isTextsearchMode(modelId, con, idreftype, condition, smodel, hasTextsearchInFile);

		// 一覧部分：
		// 結果出力前条件
		// 結果表示本体
		// リンク表示
		Panelgroup pgroup = null;
		Panel rootPanel = null;

		Column column = null;

		// 画面固定化オプションの場合は上か下か判断する
		if (null != separateName && (!StringUtils.isNotEmpty(separateName)
				|| null == paramMap4FixRow.get("#skipAfterItemName"))) {
			if (isTextsearchMode) {
				// 既存のpgroupから通常の検索タイトルのpanelを探し、あればそれを出力先にする
				Panelgroup pgroup1 = null;
				IPanelChoice[] ipcs = panel.getContent();
				// Only the first Panelgroup in the panel is searched. If no panel with the
				// normal-search title is found, rootPanel and pgroup stay null and output goes to
				// the given panel.
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Panelgroup) {
						pgroup1 = (Panelgroup) ipc;
						break;
					}
				}
				Panel panel1 = null;
				if (pgroup1 != null) {
					Panel[] panels = pgroup1.getPanel();
					for (Panel pp : panels) {
						if (pp.getTitle() != null) {
							if (pp.getTitle().equals(getProperLabelResource("project/message/@condition.label.serach.normal",
									"condition.label.serach.normal", con))) {
								panel1 = pp;
								break;
							}
						}
					}
				}
				if (panel1 != null) {
					rootPanel = panel;
					pgroup = pgroup1;
					panel = panel1;
				}
			}
		} else {
			// Reached when the list is not split and for the left half of a split list. In
			// text-search mode, pgroup is therefore always non-null when the text-search panel is
			// added below.
			if (isTextsearchMode) {
				// 通常の検索タイトルのpanelを新規に作成する
				rootPanel = panel;
				pgroup = new Panelgroup();
				panel = new Panel();
				panel.setUseTab(true);
				panel.setTitle(getProperLabelResource("project/message/@condition.label.serach.normal",
						"condition.label.serach.normal", con));
				pgroup.addPanel(panel);
				rootPanel.addContent(pgroup);
			}

			// レポート一覧の場合はオリジナルボタンを出力する
			if ("reportList".equals(idreftype)) {
				Displaymodel displaymodel = new Displaymodel();
				displaymodel.setIdref(modelId + "_lp");
				Link[] olinks = getOriginalButton(con, modelId, wizNum,
						ropt.getValue("OPTION_action_userDefinedButton1_actiontype_9_value"),
						null);
				if (olinks.length > 0) {
					for (Link link : olinks) {
						link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(),
								modelId)));
						displaymodel.addContent(link);
					}
					panel.addContent(displaymodel);
				}
			}

			column = setShowListBodyCondition(modelId, con, idreftype, condition, result, panel, isSearchListForRefgroup,
					project, capid, isTextsearchMode);
		}

		if (result) {
			Displaymodel displaymodel = setShowListBodyResult(modelId, wizNum, con, idreftype, isSearchListForRefgroup,
					separateName, paramMap4FixRow, project, capid, minwizard);

			// When the condition part produced a column, the result goes into its own panel inside
			// that column instead of directly into the panel.
			if (column == null) {
				panel.addContent(displaymodel);
			} else {
				Panel panel4dm = new Panel();
				panel4dm.addContent(displaymodel);
				column.addPanel(panel4dm);
			}

			String showListDisplayType = displaymodel.getShowListDisplayType();

			// Link一括表示
			if (!Utils.isSmartPhone(modelId, con)
					// 画面固定化なしの場合
					// または、右側の画面の場合には、出力する
					&& ("none".equals(displaymodel.getRowfix())
							|| (!"none".equals(displaymodel.getRowfix()) && null == paramMap4FixRow.get("#skipAfterItemName")))
					&& !"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& Utils.isLinkPosition(modelId, con, "ShowList", "lower")) {
				displaymodel = new Displaymodel();
				displaymodel.setNooutput(true);
				displaymodel.setAutoalignment(false);

				setDisplaymodelWidth(modelId, idreftype, displaymodel, con);

				displaymodel.setValueClass("display_field_list,display_field2_list");
				StringBuilder idref = new StringBuilder();
				idref.append(modelId);
				if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
					idref.append("_lp");
				} else {
					idref.append("_ulp");
				}
				displaymodel.setIdref(idref.toString());
				setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel, isSearchListForRefgroup,
						showListDisplayType);

				if (column == null) {
					panel.addContent(displaymodel);
				} else {
					Panel panel4dm = new Panel();
					panel4dm.addContent(displaymodel);
					column.addPanel(panel4dm);
				}
			}
		}

		// The count, page size and chart panels are added when the list is not split, or on the
		// right half only. With an empty fixed-item name they are skipped on both calls.
		if (null == separateName || (StringUtils.isNotEmpty(separateName)
				&& null == paramMap4FixRow.get("#skipAfterItemName"))) {
			// データ件数
			if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& Utils.isLinkPosition(modelId, con, "ShowList", "lower")
					&& !Utils.isMobile(modelId, con) && !"reportList".equals(idreftype)) {
				setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);
			}

			String displayPageSize = con.getModelValue(modelId, "model/@actionShowListPageOption");
			// The page-size selector appears only when the page option lists more than one size,
			// that is, when it contains a comma.
			if (result
					&& (StringUtils.isNotBlank(displayPageSize) && displayPageSize.contains(","))
					&& !"updateList".equals(idreftype)
					&& !"updateListInParent".equals(idreftype)
					&& !"reportList".equals(idreftype)
					&& !Utils.isMobile(modelId, con)
					&& !"searchListMobile".equals(idreftype)
					// gridの場合は表示しない
					&& !"grid".equals(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))
					&& !"spreadsheet".equals(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {

				// 表示ページサイズ
				Panel pageSizePanel = new Panel();
				Displaypagesize displaypagesize = new Displaypagesize();

				String buttonname = con.getProjectValue("presentation/displaypagesize/button");
				if (StringUtils.isNotBlank(buttonname)) {
					displaypagesize.setButton(buttonname);
				}
				pageSizePanel.setPanelClass("display_pagesize");
				pageSizePanel.addContent(displaypagesize);

				panel.addContent(pageSizePanel);
			}

			if (result && !"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& !"reportList".equals(idreftype) && !Utils.isMobile(modelId, con)
					&& !"searchListMobile".equals(idreftype)) {
				setDisplaychart(modelId, panel, "", con);
			}
		}

		// textsearch
		if (null == separateName || (StringUtils.isNotEmpty(separateName)
				&& null != paramMap4FixRow.get("#skipAfterItemName"))) {
			if (isTextsearchMode) {
				Panel tpanel = setShowListBodyTextSearch(modelId, con, panel, smodel);

				pgroup.addPanel(tpanel);			// テキスト検索パネルを登録
			}
		}
	}

	protected static void setDisplaychart(String modelId, Panel panel, 
			String repositoryKeySuffix, ElementContainer con) {
		List<Displaychart> charts = new ArrayList<Displaychart>();
		String[] names = con.getModelitemNames(modelId);
		for (String name : names) {
			// An empty suffix selects the list-screen keys. Items without a chart type are
			// skipped.
			String type = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@type"+repositoryKeySuffix);
			if (StringUtils.isBlank(type)) {
				continue;
			}
			charts.add(getDisplaychart(modelId, name, type, repositoryKeySuffix, con));
		}
		// If no item defines a chart, no chart panel is added at all.
		if (charts.isEmpty()) {
			return;
		}
		Panel displaychartPanel = new Panel();
		displaychartPanel.setPanelClass("display_chart");
		for (Displaychart chart : charts) {
			String outputItemId = chart.getOutputItemId();
			// A chart with an output item is attached to that item's display model instead of the
			// chart panel. The chart panel is still added even if every chart went elsewhere.
			if (StringUtils.isBlank(outputItemId)) {
				displaychartPanel.addContent(chart);
				continue;
			}
			setDisplayitemDisplaychart(panel, chart);
		}
		panel.addContent(displaychartPanel);
	}

	private static Displaychart getDisplaychart(String modelId, String name, String type, String repositoryKeySuffix, 
			ElementContainer con) {
		Displaychart displaychart = new Displaychart();
		String itemNameChildPart = AppSchemaUtil.getChildPart(name);
		String id = SourceGenerator.capFirst(itemNameChildPart);
		displaychart.setId(id);
		displaychart.setIdref(modelId);
		displaychart.setName(itemNameChildPart);
		String title = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@title"+repositoryKeySuffix);
		if (StringUtils.isNotBlank(title)) {
			displaychart.setTitle(title);
		}
		displaychart.setLabel(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@label"+repositoryKeySuffix));
		displaychart.setAxisLabel(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@axisLabel"+repositoryKeySuffix));
		displaychart.setType(type);
		displaychart.setColor(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@color"+repositoryKeySuffix));
		StringBuilder heightKey = new StringBuilder("presentation/displayitem/displaychart/@height");
		// An empty suffix maps height and width to the "ForShowList" keys. Any other suffix is
		// appended to the key as it stands.
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			heightKey.append("ForShowList");
		} else {
			heightKey.append(repositoryKeySuffix);
		}
		String height = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, heightKey.toString()));
		if (StringUtils.isNotBlank(height)) {
			displaychart.setHeight(height);
		}
		StringBuilder widthKey = new StringBuilder("presentation/displayitem/displaychart/@width");
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			widthKey.append("ForShowList");
		} else {
			widthKey.append(repositoryKeySuffix);
		}
		String width = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, widthKey.toString()));
		if (StringUtils.isNotBlank(width)) {
			displaychart.setWidth(width);
		}
		// Data items are added only for a non-empty suffix, that is, never on the list screen.
		if (StringUtils.isNotBlank(repositoryKeySuffix)) {
			setDisplaychartDataItems(displaychart, modelId, name, con);
		}
		// The output item is always read from the "ForShow" key, whatever the suffix.
		displaychart.setOutputItemId(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@outputItemIdForShow"));
		return displaychart;
	}

	private static void setDisplaychartDataItems(Displaychart displaychart, String modelId, String name, 
			ElementContainer con) {
		String itemNames = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@dataItemNamesForShow");
		if (StringUtils.isBlank(itemNames)) {
			return;
		}
		// Names are split on commas without trimming, so "a, b" yields the item names "a" and "
		// b".
		for (String itemName : itemNames.split(",")) {
			Item item = new Item();
			item.setName(itemName);
			displaychart.addItem(item);
		}
	}

	private static void setDisplayitemDisplaychart(Panel panel, Displaychart displaychart) {
		// Only display models placed directly in the panel or directly inside a Displaymodelgroup
		// are visited. Models in nested panels are not reached.
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				setDisplayitemDisplaychart((Displaymodel)ipc, displaychart);
			} else if (ipc instanceof Displaymodelgroup) {
				for (IDisplaymodelgroupChoice idmgc : ((Displaymodelgroup)ipc).getContent()) {
					if (idmgc instanceof Displaymodel) {
						setDisplayitemDisplaychart((Displaymodel)idmgc, displaychart);
					}
				}
			}
		}
	}

}
