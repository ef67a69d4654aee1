package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;
import java.util.Iterator;

import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers that attach display item charts, text-search settings and the
 * show-list condition panel to a presentation model.
 */
public class PUtils
{
	private static final Logger log = LogManager.getLogger(PUtils.class);

	private static final MessageResourceManager rman = MessageResourceManager.getInstance();

	private static final ResourceManager ropt = ResourceManager.getInstance("options");

	/**
	 * Attaches the chart to every display item (also inside item groups) whose
	 * name matches the chart's output item id.
	 */
	private static void setDisplayitemDisplaychart(Displaymodel displaymodel, Displaychart displaychart)
	{
		// Only one level of groups is searched, and group children that are not display items are
		// passed over.
		Iterator<IDisplaymodelChoice> ite = displaymodel.getContent().iterator();
		IDisplaymodelChoice idmc;
		while (ite.hasNext())
		{
			idmc = ite.next();
			if (idmc instanceof Displayitem)
			{
				setDisplayitemDisplaychart((Displayitem) idmc, displaychart);
			}
			else if (idmc instanceof Displayitemgroup)
			{
				Iterator<IDisplayitemgroupChoice> jte = ((Displayitemgroup) idmc).getContent().iterator();
				IDisplayitemgroupChoice idgc;
				while (jte.hasNext())
				{
					idgc = jte.next();
					if (idgc instanceof Displayitem)
					{
						setDisplayitemDisplaychart((Displayitem) idgc, displaychart);
					}
				}
			}
		}
	}

	private static void setDisplayitemDisplaychart(Displayitem displayitem, Displaychart displaychart)
	{
		// The item name must not be null. Every matching item receives the same chart instance.
		if (displayitem.getName().equals(displaychart.getOutputItemId()))
		{
			displayitem.addContent(displaychart);
			// A matched item stops showing its label.
			displayitem.setDisplaylabel(false);
		}
	}

	/**
	 * Decides whether the condition screen works in text-search mode.
	 */
	private static boolean isTextsearchMode(
			String modelId,
			ElementContainer con,
			String idreftype,
			boolean condition,
			Model smodel,
			boolean isTextsearchInSearchFile)
	{
		// Plain | and & on booleans evaluate every operand, so getTextsearch() and getStatic() are
		// always called. The mode needs the condition screen, a type not starting with
		// "searchList" (a null type does not start with it) and a non-static model.
		boolean isTextsearchMode = (smodel.getTextsearch() | isTextsearchInSearchFile)
				& condition
				& (!StringUtils.startsWith(idreftype, "searchList"))
				& (!smodel.getStatic());
		// When the search file already asks for text search, the per-item check is skipped and the
		// mode stays on.
		if (isTextsearchMode && !isTextsearchInSearchFile)
		{
			int tcount = 0;
			for (IModelChoice imc : smodel.getContent())
			{
				if (imc instanceof Modelitem)
				{
					// textsearch
					Modelitem smitem = (Modelitem) imc;
					if (smitem.getTextsearch())
					{
						String sv = con.getModelitemValue(modelId, smitem.getName(), "model/modelitem/@textsearch");
						// An item counts only if its stored textsearch value is non-blank and
						// differs from the configured option value. Items without the textsearch
						// flag are never looked up.
						if (StringUtils.isNotBlank(sv) && !ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(sv))
						{
							tcount++;
						}
					}
				}
			}
			// No model item is an actual text-search target, so text-search mode is off.
			if (tcount == 0)
			{
				isTextsearchMode = false;
			}
		}
		return isTextsearchMode;
	}

	/**
	 * Builds the search condition part of a list screen and adds it to the panel.
	 * Returns the column created for a split map layout, or null.
	 */
	private static Column setShowListBodyCondition(
			String modelId,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			Project project,
			String capid,
			boolean isTextsearchMode)
	{

		Column column = null;

		if (StringUtils.startsWith(idreftype, "searchList"))
		{
			panel.setAlign("center");
		}

		if (("showList".equals(idreftype)
				&& (Utils.isSelectable(modelId, con)
						|| (Utils.isSendmail(modelId, con, "show") && Utils.isSendmail(modelId, con, "all"))
						|| (Utils.isPrintlayoutType(modelId, con, "show") && Utils.isPrintAll(modelId, con))
						|| Utils.isUpdateAll(modelId, con)))
				|| ((!result && Utils.isDisplayMapItem(modelId, con)) && !"reportList".equals(idreftype)))
		{
			panel.setSingleForm(true);
		}

		// Display count above the condition when the link position requires it.
		if (((!"updateList".equals(idreftype) && ! "updateListInParent".equals(idreftype)
				&& Utils.isLinkPosition(modelId, con, "showList", "upper"))
				|| (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
						&& Utils.isLinkPosition(modelId, con, "updateList", "upper"))
				|| (Utils.isMobile(modelId, con) && Utils.isLinkPosition(modelId, con, "showList", "lower")))
				&& !"reportList".equals(idreftype))
		{
			// This runs before the condition is added, so the count appears above it in the panel.
			setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);
		}
		Displaycondition displaycondition = null;
		if ((condition && Utils.hasConditionModel(modelId, con)) || "reportList".equals(idreftype))
		{

			displaycondition = new Displaycondition();

			// The reset button is turned off only when the key exists, its value is blank and the
			// type is exactly "searchList", not another "searchList…" variant.
			if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@searchListWindowResetButton"))
			{
				String s = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@searchListWindowResetButton");
				if (StringUtils.isBlank(s) && "searchList".equals(idreftype))
				{
					displaycondition.setSearchListWindowResetButton(false);
				}
			}
			String resetbuttonlabel = getProperLabelResource("project/message/@condition.label.reset", "condition.label.reset", con);
			displaycondition.setResetbuttonlabel(resetbuttonlabel);

			String btnResetIconClass = con.getProjectValue("project/message/@condition.label.reset.iconClass");
			if (StringUtils.isNotBlank(btnResetIconClass))
			{
				displaycondition.setResetbuttonIconClass(btnResetIconClass);
			}

			// label
			displaycondition.setLabel("");

			displaycondition.setWidth(rman.getValue("condition.width"));

			if ("reportList".equals(idreftype))
			{
				displaycondition.setEvent("Print");
				String reportlist = getProperLabelResource("project/message/@condition.label.printreport", "condition.label.printreport", con);
				displaycondition.setSearchbuttonlabel(reportlist);

				String btnPrintreportIconClass = con.getProjectValue("project/message/@condition.label.printreport.iconClass");
				if (StringUtils.isNotBlank(btnPrintreportIconClass))
				{
					displaycondition.setSearchbuttonIconClass(btnPrintreportIconClass);
				}
			}
			else
			{
				displaycondition.setEvent("Search_Condition");
				if (!Utils.isMobile(modelId, con))
				{
					String search = getProperLabelResource("project/message/@condition.do.search", "condition.do.search", con);
					displaycondition.setSearchbuttonlabel(search);
				}
				else
				{
					String search = getProperLabelResource("project/message/@menu.searchlist.postfix", "r.project.message.title.condition.defaultValue", con);
					displaycondition.setSearchbuttonlabel(search);
				}

				String btnSearchIconClass = con.getProjectValue("project/message/@condition.do.search.iconClass");
				if (StringUtils.isNotBlank(btnSearchIconClass))
				{
					displaycondition.setSearchbuttonIconClass(btnSearchIconClass);
				}
			}

			// idref
			StringBuilder idref = new StringBuilder();
			// For example, model "foo" gives "foo_cp", or "foo_jshparam_cp" for a reference-group
			// search list.
			idref.append(modelId);
			if (isSearchListForRefgroup)
			{
				idref.append("_jshparam");
			}
			idref.append("_cp");
			displaycondition.setIdref(idref.toString());

			// action

			StringBuilder attribute = new StringBuilder();
			// Every "searchList…" variant collapses to plain "searchList". For example, capid
			// "Foo" gives "searchListFoo".
			if (StringUtils.startsWith(idreftype, "searchList"))
			{
				attribute.append("searchList");
			}
			else
			{
				attribute.append(idreftype);
			}
			attribute.append(capid);
			if (isSearchListForRefgroup)
			{
				attribute.append(Utils.getCapid("_jshparam"));
			}
			displaycondition.setAction(attribute.toString());

			if (StringUtils.startsWith(idreftype, "searchList") || "reportList".equals(idreftype))
			{
				// This appends to the builder already used for the action, so the output file name
				// is always the action followed by "Body".
				attribute.append("Body");
				displaycondition.setOutputfilename(attribute.toString());
			}

			// A report list is always reset-only.
			if (Utils.isResetOnly(modelId, con) || "reportList".equals(idreftype))
			{
				displaycondition.setResetOnly(true);
			}

			if ("reportList".equals(idreftype))
			{
				Displayreportlist displayreportlist = getDisplayReportList(modelId, con);
				if (displayreportlist != null)
				{
					displaycondition.addContent(displayreportlist);
				}
			}

			// displayitemsCondition
			setDisplayitemsCondition(modelId, con, idreftype, displaycondition, project);

			String isOutputDownloadButton = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadForShowList");
			String isOutputDownloadAction = con.getModelValue(modelId, "model/@csvOutput");
			boolean isDownloadGridSetting = false;
			// The grid-setting download is considered only for the grid display type; otherwise it
			// stays false.
			if (Utils.isShowListDisplayTypeGrid(modelId, con))
			{
				isDownloadGridSetting = Utils.isSelectedValue(
						con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadevent=DownloadGridSetting"));
			}

			// Download button on the show list
			if ("showList".equals(idreftype)
					&& !StringUtils.isBlank(isOutputDownloadButton)
					&& !StringUtils.isBlank(isOutputDownloadAction))
			{

				// The button is built only for showList, and only when both the button setting and
				// the model's csvOutput value are non-blank.
				String label = getProperLabelResource("project/message/@condition.do.download", "condition.do.download", con);

				if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel"))
				{
					String downloadLabel = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel");
					if (StringUtils.isNotBlank(downloadLabel))
					{
						label = downloadLabel;
					}
				}
				displaycondition.setDownloadbuttonlabel(label);

				displaycondition.setDownloadactionidref("download" + capid);
				if (isDownloadGridSetting)
				{
					displaycondition.setDownloadevent("DownloadGridSetting");
				}

				String btnDownloadIconClass = con.getProjectValue("project/message/@condition.do.download.iconClass");
				if (StringUtils.isNotBlank(btnDownloadIconClass))
				{
					displaycondition.setDownloadbuttonIconClass(btnDownloadIconClass);
				}

				// Everything in this block applies only when the definition file is not older than
				// "6.6.Update05".
				if (!Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.6.Update05"))
				{
					// Show the download button only when there are results.
					String showcondition = "RESULTSIZE()>0";
					displaycondition.setDownloadshowcondition(showcondition);

					// Download enable-size
					String enableSize = con.getModelValue(modelId,
							"presentation/layout/panel/displaycondition/@downloadEnableSize");

					if (StringUtils.isNotBlank(enableSize))
					{
						try
						{
							// A value such as "500" gives "RESULTSIZE()<=500". Zero or negative
							// values log message .1, and non-numbers or values beyond int range
							// log message .2. In both of those cases no enable condition is set.
							int _dummy = Integer.parseInt(enableSize);
							if (_dummy > 0)
							{
								displaycondition.setDownloadenablecondition("RESULTSIZE()<=" + _dummy);
							}
							else
							{
								log.warn(rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.1",
										new Object[]{modelId, enableSize}));
							}
						}
						catch (NumberFormatException e)
						{
							log.warn(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.2",
									new Object[]{modelId, enableSize}));
						}
					}

					// With the grid-setting download, the output-mode selector is left out but the
					// file-extension selector is still added.
					if (!isDownloadGridSetting)
					{
						Displaydownloadoutputmode ddom = new Displaydownloadoutputmode();
						ddom.setLabelwidth("25%");
						ddom.setLabel(getProperLabelResource("project/message/@label.downloadformat",
								"label.downloadformat", con));
						displaycondition.addContent(ddom);
					}

					Displaydownloadfileext ddfe = new Displaydownloadfileext();
					ddfe.setLabelwidth("25%");
					ddfe.setLabel(getProperLabelResource("project/message/@label.downloadfileext",
							"label.downloadfileext", con));
					displaycondition.addContent(ddfe);
				}
			}

			// This runs after all content has been added to the condition.
			setDisplayconditionButtonLayout(displaycondition, modelId, con);
		}

		// The report list never shows a map.
		boolean isMapviewDefined = false;
		if ("reportList".equals(idreftype))
		{
			isMapviewDefined = false;
		}
		else
		{
			isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		}

		if (!(isMapviewDefined))
		{
			if (displaycondition != null)
			{
				panel.addContent(displaycondition);
			}
		}
		else
		{
			// A "split-" layout places the map and the condition side by side in a column.
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			// A split layout is ignored in text-search mode. The column then stays null, and the
			// branch below also skips the map, so only the condition is added. For example,
			// "split-30" passes "30" to createProperSeparateString.
			if (layoutPattern != null && layoutPattern.startsWith("split-") && !isTextsearchMode)
			{
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}

			// The column is non-null only when the split layout was created. The map panel is
			// added before the condition panel.
			if (column != null)
			{
				Panel p4map = new Panel();
				setDisplaymapForCondition(modelId, con, result, p4map);
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);

				if (displaycondition != null)
				{
					Panel p4cond = new Panel();
					p4cond.addContent(displaycondition);
					column.addPanel(p4cond);
				}
			}
			else
			{
				if (displaycondition != null)
				{
					panel.addContent(displaycondition);
				}
				// Map, description and an empty panel below the condition.
				if (!isTextsearchMode)
				{
					Column map_cols = new Column();
					Panel panel_map = new Panel();
					Panel panel_desc = new Panel();
					// The third, empty panel is added after the map and the description.
					Panel panel_dummy = new Panel();
					setDisplaymapForCondition(modelId, con, result, panel_map);
					panel_desc.addContent(getMapviewDescription(modelId, con));
					map_cols.addPanel(panel_map);
					map_cols.addPanel(panel_desc);
					map_cols.addPanel(panel_dummy);
					panel.addContent(map_cols);
				}
			}
		}

		// Null unless a split map column was created. A caller must not assume the condition sits
		// inside this column when no condition was built.
		return column;
	}

}
