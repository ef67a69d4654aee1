/*
 * Generates the Thymeleaf markup for a search-condition panel: input fields, optional tab
 * containers and fieldsets, report and download selectors, and the search, reset and download
 * buttons. The constructor scans the condition's content once to find the widest search column,
 * and gBody then collects field markup in one buffer and download controls in a second buffer
 * before wrapping both in a condition_table div with the button bars. The two Displaytext lists
 * are shared state: processDisplayitemgroup resets them, gBody_Displaytext fills them while a
 * group renders, and the tips and row methods drain them and set them to null. Where tplman is
 * non-null, several wrappers are skipped and the template manager's result is appended at the end
 * instead.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspPanelContent_displaycondition;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displayreport;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Download;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extends the update-screen body generator and overrides its hooks so the same field rendering
 * produces a condition form; the inherited update slot in the constructor is passed null and the
 * condition is kept in its own field.
 */
public class ThBodyGenerator_condition extends ThBodyGenerator_update {



// ----------------------------------------------------------------
// Constructor
//
protected Displaycondition displaycondition;


protected Logger logger = LogManager.getLogger(ThBodyGenerator_condition.class.getName());

/**
 * Used as the id and name of the report select, as the base of its label's message key, and as the
 * form field name that getOnClickCode reads at run time to build the submitted action name.
 */
public static final String ReportListLabelid = "__jfc_report_list";
/**
 * Name of the output-mode select and of the request value read by the th:with expression that
 * picks the selected option.
 */
public static final String OutputModeLabelid = "jfc_outputmode";
/**
 * Name shared by the file-type radio buttons; each radio's id is this name plus "_" plus the
 * extension, for example jfc_fileext_csv.
 */
public static final String FileExtLabelid = "jfc_fileext";

/**
 * Prefix for tab pane ids and the tab container id. A pane's id is the prefix plus the 1-based
 * position of its group in the whole content list, so the third entry gives WbCondFormTab3, while
 * the container is the prefix plus "Container".
 */
private static final String TabPrefix = "WbCondFormTab";
/**
 * Buffers "multifield" texts while one item group renders. It is non-null only from
 * processDisplayitemgroup's reset until a draining method sets it to null, and gBody_Displaytext
 * buffers into it only while it is non-null.
 */
private List<Displaytext> displayTextList;
/**
 * Buffers "label" texts that belong to an item whose name ends in "1jshparam";
 * gDisplayitemgroupElement_addTips writes them after the group label and then sets the list to
 * null.
 */
private List<Displaytext> displayTextList4Label;

/**
 * Highest search column used by any top-level item or group, never below 1; fixed by the
 * constructor and read by gBody and getColumnCount.
 */
private int max_column = 1;


/**
 * After the superclass is built and the condition stored, scans only the top-level content to set
 * max_column. A tabbed group contributes the columns of its nested groups but not its own, while
 * plain groups and items contribute their own; texts and other entries count for nothing. Example:
 * an item in column 1 plus a tab group holding groups in columns 2 and 3 gives max_column 3.
 */
public ThBodyGenerator_condition(
	Project project, Action action, Presentation presentation, Model pmodel,
	String idref, Displaycondition displaycondition,
	boolean isOutputJSTL, CSSLayout cssLayout) {
	super(project, action, presentation, pmodel, 
		idref, null, isOutputJSTL, cssLayout);
	this.displaycondition = displaycondition;
	setTemplateManager();

	if (displaycondition != null) {
		for (IDisplayconditionChoice idc : displaycondition.getContent()) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idc;
				// For a tabbed group only nested Displayitemgroup children are checked;
				// Displayitem children inside the tab do not raise max_column.
				if (ditemg.getUseTab()) {
					for (IDisplayitemgroupChoice idigc : ditemg.getContent()) {
						if (idigc instanceof Displayitemgroup) {
							Displayitemgroup _ditemg =  (Displayitemgroup) idigc;
							max_column = Math.max(max_column, _ditemg.getColumnForSearch());
						}
					}
				} else {
					max_column = Math.max(max_column, ditemg.getColumnForSearch());
				}
			} else if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				max_column = Math.max(max_column, ditem.getColumnForSearch());
			}
		}
	}
}

// ----------------------------------------------------------------
// Predicates
//
@Override
protected String getActionType() {
	return "condition";
}
@Override
protected String getMatchTarget() {
	// The condition's idref is also the prefix of the template keys built for links in
	// gBody_Displayitemgroup.
	return displaycondition.getIdref();
}

@Override
public String getFilename() {
	// Strips one trailing ".jsp" or ".html" from the computed name, then adds "_template" when
	// JSTL output is off. Example: "a.html" becomes "a", or "a_template" when isOutputJSTL is
	// false.
	String filename = getOutputFilename(displaycondition, project);
	if (filename.endsWith(".jsp")) {
		filename = filename.substring(0, filename.length() - ".jsp".length());
	} else if (filename.endsWith(".html")) {
		filename = filename.substring(0, filename.length() - ".html".length());
	}
	if (!isOutputJSTL) {
		filename += "_template";
	}
	return filename;
}

/**
 * Left empty so the condition panel gets no title; gBody still calls it right after opening the
 * condition_table div.
 */
@Override
protected void gTableTitle(StringBuilder sb) {
}

/**
 * Never returns less than 2; with no condition the answer is 2, and otherwise it is max_column
 * raised to 2, so max_column 3 gives 3 and max_column 1 gives 2.
 */
protected int getColumnCount() {
	if (displaycondition == null) {
		return 2;
	} else {
		return Math.max(max_column, 2);
	}
}

// ----------------------------------------------------------------
// Method
//
@Override
protected void gBody(StringBuilder sb) {
	// gBody runs in fixed phases: resolve button message keys and the download action, render
	// fields into sbc and download controls into sbext, wrap both in the condition div with button
	// bars, then emit condition settings, hidden fields and any template output. In direct mode it
	// also writes a marker comment and the reset-only input first.
	if (tplman == null) {
		sb.append(comment("gBody"));
	}
	if (tplman == null) {
		sb.append(gResetOnlyHiddenParameter(""));
	}
	gTemplate(sb);

	// A local pmodel that hides the field of the same name; it is set only when the condition's
	// idref resolves to a Model, and while it stays null no field markup is produced and sbc stays
	// empty.
	Model pmodel = null;
	IRNode node = displaycondition.getIdrefAsIRNode();
	if (node != null && node instanceof Model) {
		pmodel = (Model) node;
	}
	// An update-list action makes the whole condition read-only: custom button labels are ignored,
	// no download button or form send code is set up, no button bars are written, and the hidden
	// list is not emitted.
	boolean isReadonlyCondition = action.getUpdatelist();
	boolean isReportList = isReportList(displaycondition, pmodel);
	
	String rkey_search = null;
	String searchbuttonlabel = displaycondition.getSearchbuttonlabel();
	// A blank label or a read-only condition falls back to the shared key; otherwise a key is
	// built from the condition's action plus ".run" and the label text is registered under it so
	// th:text can resolve it.
	if (searchbuttonlabel == null || searchbuttonlabel.length() == 0 || isReadonlyCondition) {
		rkey_search = "__jfc_common.search.run";
	} else {
		rkey_search = createResourceKey(displaycondition.getAction() + ".run", searchbuttonlabel);
		JFCAppResourceGenerator.put(rkey_search, searchbuttonlabel);
	}

	String rkey_reset = null;
	String resetbuttonlabel = null;
	// The reset key and label are set only when the reset button is enabled; a null
	// resetbuttonlabel later makes getSearchActionButtons leave out the reset button.
	if (displaycondition.getSearchListWindowResetButton()) {
		resetbuttonlabel = displaycondition.getResetbuttonlabel();
		if (resetbuttonlabel == null || resetbuttonlabel.length() == 0 || isReadonlyCondition) {
			rkey_reset = "__jfc_common.search.clearcondition";
		} else {
			rkey_reset = createResourceKey(displaycondition.getAction() + ".clearcondition", resetbuttonlabel);
			JFCAppResourceGenerator.put(rkey_reset, resetbuttonlabel);
		}
	}

	// The download button is created only when the reference resolves to an Action and the
	// condition is not read-only; any other node type is logged and the button is left out.
	IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
	Action downloadaction = null;
	boolean isCreateDownloadButton = false;
	if (downloadactionidref_irnode != null && ! isReadonlyCondition) {
		if (downloadactionidref_irnode instanceof Action) {
			downloadaction = (Action) downloadactionidref_irnode;
			isCreateDownloadButton = true;
		} else {
			logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value.");
		}
	}
	
	String rkey_download = null;
	// The download key is resolved even when no download button will be made, using the same blank
	// or read-only fallback as the search key.
	String downloadbuttonlabel = displaycondition.getDownloadbuttonlabel();
	if (downloadbuttonlabel == null || downloadbuttonlabel.length() == 0 || isReadonlyCondition) {
		rkey_download = "__jfc_common.search.download";
	} else {
		rkey_download = createResourceKey(displaycondition.getAction() + ".download", downloadbuttonlabel);
		JFCAppResourceGenerator.put(rkey_download, downloadbuttonlabel);
	}

	// An empty event defaults to "Search", which yields button ids such as btnSearch1 and the
	// submitted action name action_Search.
	String actionevent = displaycondition.getEvent();
	if (actionevent == null || actionevent.length() == 0) {
		actionevent = "Search";
	}

	// Registers send-form code built for "this.textbox.form"; getSearchActionButtons calls
	// setSendFormCode again with "this.form" each time a button bar is made.
	if (! isReadonlyCondition) {
		String onclick_code = getOnClickCode(action, isCreateDownloadButton, isReportList, actionevent, "this.textbox.form");
		setSendFormCode(onclick_code);
	}

	// sbc receives the condition fields and sbext the output-mode and file-type controls. sbext is
	// appended after sbc, so those controls always follow the fields whatever their place in the
	// content list, and sbc's length decides whether fields exist.
	StringBuilder sbc = new StringBuilder();
	StringBuilder sbext = new StringBuilder();

	if (displaycondition != null && pmodel != null) {
		// Text-search mode renders only the "textsearchjshparam" item plus items whose model item
		// is mandatory or not-null, then fixed search and reset buttons; the other body-panel
		// condition items are queued as hidden.
		if (displaycondition.getTextsearch()) {
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			Model cmodel = (Model) pmodel.getIdrefAsIRNode();
			Displayitem ditem = null;
			int countOfDisplayitem = 0;
			Set<String> textSearchDisplayitemNames = new HashSet<>();
			IDisplayconditionChoice[] idcc = displaycondition.getContent();
			if (idcc != null) {
				for (IDisplayconditionChoice idc : idcc) {
					if (idc instanceof Displayitem) {
						Displayitem o_ditem = (Displayitem) idc;
						String o_name = o_ditem.getName();
						// The text-search item's label and 30% label width are set directly on the
						// schema object, not on a copy.
						if (o_name.equals("textsearchjshparam")) {
							ditem = o_ditem;
							ditem.setLabel(rman.getValue("jsp.textsearch.displayitem.label"));
							ditem.setLabelwidth("30%");
						} else {
							// A "_jshfilename" suffix is removed so a file item maps to its model
							// item, for example "doc_jshfilename" becomes "doc". A copy is
							// rendered under that name, made through makeDocument and falling back
							// to clone, and only for required items; other items leave ditem null
							// and are skipped.
							String _dname = o_ditem.getName();
							if (_dname.endsWith("_jshfilename")) {
								_dname = _dname.substring(0, _dname.length() - "_jshfilename".length());
							}
							Modelitem o_mitem = AppSchemaUtil.getModelitem(_dname, cmodel);
							Modelitem o_pitem = AppSchemaUtil.getModelitem(_dname, pmodel);
							if (o_mitem.getMust() || AppSchemaUtil.hasNotnull(o_pitem, o_mitem)) {
								try {
									ditem = new Displayitem(o_ditem.makeDocument());
								} catch (ParserConfigurationException e) {
									ditem = (Displayitem) o_ditem.clone();
								}
								if (ditem != null) {
									ditem.setName(_dname);
								}
							}
						}
						// Read-only mode strips clear controls from the rendered copy; ditem is
						// reset to null afterwards so the next entry starts clean, and the counter
						// records each rendered item.
						if (ditem != null) {
							if (isReadonlyCondition) {
								ditem.setReadonly(true);
								ditem.setClear(null);
								ditem.setClearbuttonlabel(null);
								ditem.setCleartips(null);
							}
							if (tplman == null) {
								String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
								cssLayout.createNewItem(cssid);
								sbc.append("<div class=\"").append(cssid).append("\">");
							}
							gModelitem(sbc, ditem, pmodel, createAttrMap(ditem));
							if (tplman == null) {
								sbc.append("</div>");
							}
							// Names recorded here keep those items out of the hidden list built
							// from the body panel below.
							textSearchDisplayitemNames.add(ditem.getName());
							ditem = null;
							++countOfDisplayitem;
						}
					} else if (idc instanceof Displaytext) {
						Displaytext dtext = (Displaytext) idc;
						String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
						cssLayout.createNewItem(cssid);
						sbc.append("<div class=\"").append(cssid).append("\">");
						gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext), false);
						sbc.append("</div>");
					}
				}
			}
			// No rendered item at all is logged as an error carrying the store model id, or an
			// empty string when there is no store model.
			if (countOfDisplayitem == 0) {
				Object[] o = { (smodel != null ? smodel.getId() : "") };
				logger.error(rman.getValue("value.null.displaycondition.textsearch", o));
			}

			if (tplman == null) {
				sbc.append("<div>");
			}
			// The text-search buttons use fixed ids and submit action_Search_Condition and
			// action_Reset; the reset label falls back to the shared clearcondition key when no
			// reset key was resolved.
			StringBuilder sb1 = new StringBuilder();
			sb1
				.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"")
				.append(" id=\"btnFullTextSearchCondition\"")
				.append(" name=\"btnFullTextSearchCondition\"");
			String btnSearchIconClass = displaycondition.getSearchbuttonIconClass();
			if (StringUtils.isNotBlank(btnSearchIconClass)) {
				sb1.append(gAttrTag("faIconClass", btnSearchIconClass));
			}
			sb1
				.append(" onClick=\"doSubmitForm(this.valueNode.form, 'action_Search_Condition');\"")
				.append(" th:text=\"").append(wrapMessageEl(rkey_search)).append("\">")
				.append("</button>");
			sb1
				.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"")
				.append(" id=\"btnFullTextSearchConditionReset\"")
				.append(" name=\"btnFullTextSearchConditionReset\"");
			String btnResetIconClass = displaycondition.getResetbuttonIconClass();
			if (StringUtils.isNotBlank(btnResetIconClass)) {
				sb1.append(gAttrTag("faIconClass", btnResetIconClass));
			}
			sb1
				.append(" onClick=\"doSubmitForm(this.valueNode.form, 'action_Reset', true);\"")
				.append(" th:text=\"").append(wrapMessageEl(rkey_reset != null ? rkey_reset : "__jfc_common.search.clearcondition")).append("\">")
				.append("</button>");
			sbc.append("<div class=\"button_field\">");
			sbc.append(sb1.toString());
			sbc.append("</div>");
			sbc.append("</div>");

			// For each Panelgroup in the body panel, the first panel's condition items that were
			// not rendered above are added to hiddenlist before gHiddenlist runs at the end of
			// gBody.
			Panel body = AppSchemaUtil.findBodyPanel(presentation);
			for (IPanelChoice ipc : body.getContent()) {
				if (ipc instanceof Panelgroup) {
					Panelgroup panelgroup = (Panelgroup) ipc;
					Panel panel = panelgroup.getPanel()[0];
					Displaycondition _displaycondition = AppSchemaUtil.findDisplaycondition(panel, false);
					for (Displayitem _ditem : AppSchemaUtil.getDisplayitems(_displaycondition)) {
						if (textSearchDisplayitemNames.contains(_ditem.getName())) {
							continue;
						}
						hiddenlist.add(_ditem);
					}
				}
			}
		} else { // end: textsearch
			// With several columns, a flex row holds one div per column at 100 / max_column
			// percent using integer division, so 3 columns give 33% each. The first, middle and
			// last columns get different classes; with 2 columns there is no middle class.
			if (max_column > 1) {
				sbc.append("<div style=\"display: flex;\">");
			}
			int _width = max_column > 0 ? 100 / max_column : 100;
			for (int column = 1; column <= max_column; column++) {
				if (max_column > 1) {
					sbc.append("<div style=\"width: ").append(_width).append("%; vertical-align: top;\">");
					if (column == 1) {
						sbc.append("<div class=\"condition_table2_multi_first\">");
					} else if (column < max_column) {
						sbc.append("<div class=\"condition_table2_multi\">");
					} else if (column == max_column) {
						sbc.append("<div class=\"condition_table2_multi_last\">");
					}
				}
				// True while no TabContainer is open. The first tab group opens one, and any later
				// non-tab group, item or text closes it, so consecutive tab groups share one
				// container; content [tab, tab, item] gives one container with two panes, closed
				// before the item.
				boolean isTabFirstProcess = true;
				IDisplayconditionChoice[] idcc = displaycondition.getContent();
				if (idcc != null) {
					for (int i = 0; i < idcc.length; i++) {
						if (idcc[i] instanceof Displayitemgroup) {
							Displayitemgroup ditemg = (Displayitemgroup) idcc[i];
							// A group laid out as "fieldset" with separate "0" becomes a fieldset
							// whose legend text comes from a registered message key, with its
							// children rendered inside.
							if ("fieldset".equals(ditemg.getGroupLayout()) && "0".equals(ditemg.getSeparate())) {
								if (!isTabFirstProcess) {
									sbc.append("</div>");
									isTabFirstProcess = true;
								}
								String fieldname = ditemg.getLabel();
								String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), ditemg, null, 0, null);
								sbc.append("<fieldset class=\"").append(fieldId).append("\">").append(CR);
								sbc.append("<legend>");
								String rkey = createResourceKey(fieldname);
								JFCAppResourceGenerator.put(rkey, fieldname);
								sbc.append("[[").append(wrapMessageEl(rkey)).append("]]");
								sbc.append("</legend>").append(CR);
								for (IDisplayitemgroupChoice idigc: ditemg.getContent()) {
									if (idigc instanceof Displayitemgroup) {
										Displayitemgroup _ditemg = (Displayitemgroup) idigc;
										processDisplayitemgroup(sbc, pmodel, _ditemg);
									} else if (idigc instanceof Displayitem) {
										Displayitem _ditem = (Displayitem) idigc;
										gBody_displayitem(sbc, pmodel, _ditem);
									} else if (idigc instanceof Displaytext) {
										Displaytext _dtext = (Displaytext) idigc;
										processDisplaytext(sbc, pmodel, _dtext);
									}
								}
								sbc.append("</fieldset>").append(CR);
							} else if (ditemg.getUseTab()) {
								String title = ditemg.getTitle();
								// The tab id uses the entry's index in the full content list, not
								// a count of tabs: content [item, tab] gives WbCondFormTab2.
								String tid = TabPrefix + (i + 1);
								String rkey = JFCAppResourceGenerator.createMessageResourceKey(TabPrefix + (i + 1), title, this);
								JFCAppResourceGenerator.put(rkey, title);

								if (isTabFirstProcess) {
									sbc.append("<div style=\"width:100%;\" data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"doLayout: false, persist: true\"");
									sbc.append(" id=\"").append(TabPrefix).append("Container\" class=\"mainMenuContainer\">").append(CR);
									isTabFirstProcess = false;
								}
								// Each pane gets a th:title that resolves the title key registered
								// just above.
								sbc
									.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
									.append(" id=\"").append(tid).append("\"")
									.append(" th:title=\"#{").append(rkey).append("}\"");
								sbc.append(">").append(CR);
								for (IDisplayitemgroupChoice idigc: ditemg.getContent()) {
									if (idigc instanceof Displayitemgroup) {
										Displayitemgroup _ditemg = (Displayitemgroup) idigc;
										processDisplayitemgroup(sbc, pmodel, _ditemg);
									} else if (idigc instanceof Displayitem) {
										Displayitem _ditem = (Displayitem) idigc;
										gBody_displayitem(sbc, pmodel, _ditem);
									} else if (idigc instanceof Displaytext) {
										Displaytext _dtext = (Displaytext) idigc;
										processDisplaytext(sbc, pmodel, _dtext);
									}
								}
								sbc.append("</div>").append(CR);
							} else {
								if (!isTabFirstProcess) {
									sbc.append("</div>");
									isTabFirstProcess = true;
								}
								// Plain groups and top-level items are written only on the pass
								// for their own column; texts, images, report lists and download
								// controls are written only on the pass for column 1.
								if (ditemg.getColumnForSearch() == column) {
									processDisplayitemgroup(sbc, pmodel, ditemg);
								}
							}
						} else if (idcc[i] instanceof Displayitem) {
							if (!isTabFirstProcess) {
								sbc.append("</div>");
								isTabFirstProcess = true;
							}
							Displayitem ditem = (Displayitem) idcc[i];
							if (ditem.getColumnForSearch() == column) {
								gBody_displayitem(sbc, pmodel, ditem);
							}
						} else if (idcc[i] instanceof Displaytext && column == 1) {
							if (!isTabFirstProcess) {
								sbc.append("</div>");
								isTabFirstProcess = true;
							}
							Displaytext dtext = (Displaytext) idcc[i];
							processDisplaytext(sbc, pmodel, dtext);
						} else if (idcc[i] instanceof Displayimage && column == 1) {
							Displayimage dimage = (Displayimage) idcc[i];
							String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
							cssLayout.createNewItem(cssid);
							sbc.append("<div class=\"").append(cssid).append("\">");
								gBody_Displayimage(dimage, sbc, createAttrMap(dimage));
							sbc.append("</div>");
						} else if (idcc[i] instanceof Displayreportlist && column == 1) {
							boolean isOutputDisplayreportlist = true;
							Displayreportlist reportlist = (Displayreportlist) idcc[i];
							// A report list marked hidden with at most one report is not shown as
							// a select, but gBody_Displayreportlist still runs with false so it
							// writes a hidden input carrying the first report's action.
							if (reportlist.getHideJfcreportlist() && reportlist.sizeDisplayreport() <= 1) {
								isOutputDisplayreportlist = false;
							}
							if (tplman == null && isOutputDisplayreportlist) {
								String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
								cssLayout.createNewItem(cssid);
								sbc.append("<div class=\"").append(cssid).append("\">");
							}
								gBody_Displayreportlist(reportlist, sbc, createAttrMap(reportlist), isOutputDisplayreportlist);
							if (tplman == null && isOutputDisplayreportlist) {
								sbc.append("</div>");
							}
						} else if (idcc[i] instanceof Displaydownloadoutputmode && column == 1) {
							// Output-mode controls go to sbext. With a download button they are
							// wrapped in the permission check parts from ThComponent_ifLogon and,
							// outside grid display, in a th:if built from the download show
							// condition with RESULTSIZE() replaced.
							Displaydownloadoutputmode ddom = (Displaydownloadoutputmode) idcc[i];

							String showcondition = null;
							String src0 = null;
							String src1 = null;
							if (isCreateDownloadButton) {
								Permission perm = AppSchemaUtil.getPermission(downloadaction);
								showcondition = displaycondition.getDownloadshowcondition();
						         ThComponent_ifLogon jcl = new ThComponent_ifLogon(
										null, perm.getName(), null, perm.getAction(),
										downloadbuttonlabel, idref,
										this);
						         src0 = jcl.getBeforePart();
						         src1 = jcl.getAfterPart();
							}

							if (showcondition != null && StringUtils.isNotBlank(showcondition)
									&& !isShowListDisplayTypeGrid()) {
								showcondition = StringUtil.replaceAll(
									showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
								sbext.append("<th:block th:if=\"${").append(showcondition).append("}\">");
							}
							if (StringUtils.isNotBlank(src0)) {
								sbext.append(src0);
							}
							// The css wrapper div is added only when some field markup already
							// exists in sbc at this point.
							if (sbc.toString().length() > 0) {
								String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
								cssLayout.createNewItem(cssid);
								sbext.append("<div class=\"").append(cssid).append("\">");
							}
								gBody_Displaydownloadoutputmode(ddom, sbext, pmodel, createAttrMap(ddom));
							if (sbc.toString().length() > 0) {
								sbext.append("</div>");
							}
							if (StringUtils.isNotBlank(src1)) {
								sbext.append(src1);
							}
							if (showcondition != null && StringUtils.isNotBlank(showcondition)
									&& !isShowListDisplayTypeGrid()) {
								sbext.append("</th:block>");
							}
						} else if (idcc[i] instanceof Displaydownloadfileext && column == 1) {
							// The download settings come from the download action when a download
							// button exists, otherwise from the current action; the file-type
							// choice is rendered only when that setting allows the type to be
							// selected.
							Download download;
							if (isCreateDownloadButton) {
								download = AppSchemaUtil.getDownload(downloadaction);
							} else {
								download = AppSchemaUtil.getDownload(action);
							}
							boolean typeSelectable = false;
							if (download != null) {
								typeSelectable = download.getTypeSelectable();
							}

							if (typeSelectable) {
								Displaydownloadfileext ddfe = (Displaydownloadfileext) idcc[i];

								String showcondition = null;
								String src0 = null;
								String src1 = null;
								if (isCreateDownloadButton) {
									Permission perm = AppSchemaUtil.getPermission(downloadaction);
									showcondition = displaycondition.getDownloadshowcondition();
							         ThComponent_ifLogon jcl = new ThComponent_ifLogon(
											null, perm.getName(), null, perm.getAction(),
											downloadbuttonlabel, idref,
											this);
							         src0 = jcl.getBeforePart();
							         src1 = jcl.getAfterPart();
								}

								// With a template manager only the control itself is written to
								// sbext, without the show-condition block, permission parts or css
								// wrapper.
								if (tplman == null) {
									if (showcondition != null && StringUtils.isNotBlank(showcondition)
											&& !isShowListDisplayTypeGrid()) {
										showcondition = StringUtil.replaceAll(
											showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
										sbext.append("<th:block th:if=\"${").append(showcondition).append("}\">");
									}
									if (StringUtils.isNotBlank(src0)) {
										sbext.append(src0);
									}
									String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
									cssLayout.createNewItem(cssid);
									sbext.append("<div class=\"").append(cssid).append("\">");
								}
									gBody_Displaydownloadfileext(ddfe, sbext, pmodel, createAttrMap(ddfe), download);
								if (tplman == null) {
									sbext.append("</div>");
									if (StringUtils.isNotBlank(src1)) {
										sbext.append(src1);
									}
									if (showcondition != null && StringUtils.isNotBlank(showcondition)
											&& !isShowListDisplayTypeGrid()) {
										sbext.append("</th:block>");
									}
								}
							}
						}
					}
					// Closes a tab container still open at the end of this column's pass so it
					// never spans column divs.
					if (!isTabFirstProcess) {
						sbc.append("</div>");
						isTabFirstProcess = true;
					}
				}
				if (max_column > 1) {
					sbc.append("</div></div>");
				}
			}
			if (max_column > 1) {
				sbc.append("</div>");
			}
		}
	}

	// The panel is written when there is field markup, a report list, or a condition action
	// starting with "download"; otherwise only the trailing parts of gBody produce output.
	boolean isUseConditionItem = false;
	if (sbc.toString().length() > 0) {
		isUseConditionItem = true;
	}

	if (isUseConditionItem || isReportList ||
		(displaycondition != null && displaycondition.getAction().startsWith("download"))) {
		Map<String, Object> attrMap = new LinkedHashMap<>();
		// The multi-column class is picked when more than one search column exists, matching the
		// flex layout built above.
		if (max_column > 1) {
			attrMap.put("class", "condition_table_multi");
		} else {
			attrMap.put("class", "condition_table");
		}
		gBeginDiv(sb, createAttrMap(displaycondition, attrMap), cssLayout, "condtion_table");
		gTableTitle(sb);
		
	         // Layout is a comma list such as "top,bottom", which writes both bars. "right",
	         // forced for text search, matches neither check, so text search relies on the buttons
	         // already placed in sbc.
	         String buttonLayout = displaycondition.getButtonlayout();
			if (StringUtils.isBlank(buttonLayout)) {
				buttonLayout = "bottom";
			}
			//全文検索の場合はボタンを常に右側に配置する
			if (displaycondition.getTextsearch()) {
				buttonLayout = "right";
			}
	         if (!isReadonlyCondition && isButtonLayoutTop(buttonLayout)) {
		         sb.append( getSearchActionButtons("top",rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
	         }
			
		// setup condition form
			sb.append(sbc);
			sb.append(sbext);
		// end: setup condition form

	         if (!isReadonlyCondition && isButtonLayoutBottom(buttonLayout)) {
		         sb.append(getSearchActionButtons("bottom",rkey_search, rkey_reset, resetbuttonlabel, rkey_download, downloadbuttonlabel, isCreateDownloadButton));
	         }
			gEndDiv(sb, "finish condition_table");

	}

	// For an editable condition, the condition-setting fragment is inserted when the condition
	// list enables it and text search is off; gHiddenlist is told not to emit ids in text-search
	// mode.
	if (! isReadonlyCondition) {
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		
		if (conditionlist.getUseConditionSetting() && (displaycondition == null || !displaycondition.getTextsearch())) {
			sb.append("<th:block th:insert=\"~{ system/conditionsetting :: show }\"></th:block>");
		}
		boolean isOutputHiddenId = !displaycondition.getTextsearch();
		gHiddenlist(sb, isOutputHiddenId);
	}
	// Template-manager output comes after everything else so the download-button rename below also
	// covers it.
	if (tplman != null) {
		sb.append(tplman.getResult());
	}
	// rename the second download button so that its id differs from the first
	String replace_str = "downloadButton1";
	// Only the second occurrence is renamed, searching from one character past the end of the
	// first; any third occurrence keeps its id.
	int first = sb.indexOf(replace_str);
	if (first > 0) {
		int second = sb.indexOf(replace_str, first + replace_str.length() + 1);
		if (second > 0) {
			sb.replace(second, second + replace_str.length(), "downloadButton2");
		}
	}



}
/**
 * Resets both Displaytext buffers so texts gathered belong to this group, renders the group into a
 * scratch buffer, and in direct mode writes it to sbc. When every item is hidden-type, the
 * returned expressions are joined with " and " into a th:if, so [a, b] gives th:if="${a and b}".
 * The group markup is written only when it is non-empty and the group yields a display item name
 * for its css id.
 */
private void processDisplayitemgroup(StringBuilder sbc, Model pmodel, Displayitemgroup ditemg) {
	StringBuilder sb1 = new StringBuilder();
	boolean needsHiddenCheck = false;
	displayTextList = new ArrayList<Displaytext>();
	displayTextList4Label = new ArrayList<Displaytext>();
	List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb1, pmodel, createAttrMap(ditemg));
	if (tplman == null) {
		if (hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
			sbc.append("<th:block th:if=\"${");
			for (int v = 0; v < hiddenList.size(); v++) {
				sbc.append(hiddenList.get(v));
				if (v < hiddenList.size() - 1) {
					sbc.append(" and ");
				}
			}
			sbc.append("}\">");
			needsHiddenCheck = true;
		}
		if (sb1.length() > 0) {
			String displayitemName = getDisplayitemName(ditemg);
			if (StringUtils.isNotBlank(displayitemName)) {
				String cssid = cssLayout.getCssId(pmodel.getIdref(), null, displayitemName);
				cssLayout.createNewItem(cssid);
				sbc.append("<div class=\"").append(cssid).append("\">");
				sbc.append(sb1.toString());
				sbc.append("</div>");
			}
		}
		if (needsHiddenCheck) {
			sbc.append("</th:block>");
		}
	}
}
/**
 * Texts positioned beforeLink or afterLink are skipped here; other texts are rendered, inside a
 * css div only in direct mode.
 */
private void processDisplaytext(StringBuilder sbc, Model pmodel, Displaytext dtext) {
	if ("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
		;
	} else {
		if (tplman == null) {
			String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
			cssLayout.createNewItem(cssid);
			sbc.append("<div class=\"").append(cssid).append("\">");
		}
			gBody_Displaytext(dtext, null, sbc, createAttrMap(dtext), false);
		if (tplman == null) {
			sbc.append("</div>");
		}
	}
}


	/**
	 * Only the first Displayitem child decides the name; non-item children are skipped. A name
	 * containing "1jshparam" is cut before it, so "price1jshparam" gives "price"; with no item
	 * child the result is "".
	 */
	private String getDisplayitemName(Displayitemgroup ditemg) {
		IDisplayitemgroupChoice[] idgcs = ditemg.getContent();
		if (idgcs == null || idgcs.length == 0) {
			return "";
		}
		for (IDisplayitemgroupChoice idgc : idgcs) {
			if (!(idgc instanceof Displayitem)) {
				continue;
			}
			Displayitem ditem = (Displayitem) idgc;
			String name = ditem.getName();
			if (StringUtils.contains(name, "1jshparam")) {
				return StringUtils.substringBefore(name, "1jshparam");
			} else {
				return name;
			}
		}
		return "";
	
	
	}
	
	/**
	 * Builds one button bar and returns it as a string. The report-list flag, button layout,
	 * download action and event are worked out again here rather than passed in from gBody, and
	 * btnPosition "top" selects id suffix 1 while any other value selects 2.
	 */
	protected String getSearchActionButtons(String btnPosition, String rkey_search, String rkey_reset, 
		                           String resetbuttonlabel, String rkey_download, String downloadbuttonlabel,
		                           boolean isCreateDownloadButton) {
		

		boolean isReportList = isReportList(displaycondition, pmodel);
		String buttonLayout = displaycondition.getButtonlayout();
		if (StringUtils.isBlank(buttonLayout)) {
			buttonLayout = "bottom";
		}
		//全文検索の場合はボタンを常に右側に配置する
		if (displaycondition.getTextsearch()) {
			buttonLayout = "right";
		}

		IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
		Action downloadaction = null;
		if (downloadactionidref_irnode != null) {
			if (downloadactionidref_irnode instanceof Action) {
				downloadaction = (Action) downloadactionidref_irnode;
			} else {
				logger.error("[Internal Error] invalid displaycondition/@downloadactionidref value, it seems not actio node.");
			}
		}

		String actionevent = displaycondition.getEvent();
		if (actionevent == null || actionevent.length() == 0) {
			actionevent = "Search";
		}

		StringBuilder sbb = new StringBuilder();
		if (tplman == null) {
			sbb.append("<div")
				.append(gAttrTag("class", "button_field"))
				.append(">");
		}
		// The originalAction variable is declared in each bar that has a download button; the
		// reset and download onclick handlers read and write it.
		if (tplman == null && isCreateDownloadButton) {
			sbb
				.append("<script type='text/javascript'>").append("<!--").append(CR)
				.append("var originalAction = null").append(CR)
				.append("-->").append(CR)
				.append("</script>");

		}


	// Search button ids are "btn" plus the capitalised event plus the suffix, so event "Search" in
	// the top bar gives btnSearch1.
	String btnIdSuffix = "top".equals(btnPosition) ? "1" : "2";
	StringBuilder sb0 = new StringBuilder();
	sb0.append("<button")
	.append(gAttrTag("data-dojo-type", "wagby/Button"))
	.append(gAttrTag("type", "button"));
	StringBuilder btnSearchId = new StringBuilder("btn");
	btnSearchId.append(SourceGenerator.capFirst(actionevent)).append(btnIdSuffix);
	sb0.append(gAttrTag("id", btnSearchId.toString()));
	sb0.append(gAttrTag("name", btnSearchId.toString()));
	
	String btnIconClass;
	// An event of "Download" takes the download icon class; any other event takes the search icon
	// class.
	if ("Download".equals(actionevent)) {
		btnIconClass = displaycondition.getDownloadbuttonIconClass();
	} else {		
		btnIconClass = displaycondition.getSearchbuttonIconClass();
	}
	if (StringUtils.isNotBlank(btnIconClass)) {
		sb0.append(gAttrTag ("faIconClass", btnIconClass));		
	}
	// The onClick attribute is left off in grid display mode and for Scheduleview actions.
	if(!isShowListDisplayTypeGrid() && !isShowListScheduleview()) {
		sb0.append(gAttrTag("onClick", getOnClickCode(action, isCreateDownloadButton, 
				isReportList, actionevent, "this.valueNode.form")));
	}
	sb0.append(" th:text=\"").append(wrapMessageEl(rkey_search)).append("\">");
	sb0.append("</button>");

		String onclick_code = getOnClickCode(action, isCreateDownloadButton, 
				isReportList, actionevent, "this.form");
		setSendFormCode(onclick_code);
		sbb.append(sb0.toString());
		
		// reset button
		sb0 = new StringBuilder();
		StringBuilder appendOnClick = new StringBuilder();
		String thisForm = "this.valueNode.form";

		// The reset button is written only when resetbuttonlabel is non-null, which gBody sets
		// only while the reset button is enabled.
		if (resetbuttonlabel != null) {
			
			sb0.append("<button")
				.append(gAttrTag("data-dojo-type", "wagby/Button"))
				.append(gAttrTag("type", "button"));		
			StringBuilder btnResetId = new StringBuilder("btnReset");
			btnResetId.append(btnIdSuffix);
			sb0.append(gAttrTag("id", btnResetId.toString()))
				.append(gAttrTag("name", "btnReset"));
			String btnResetIconClass = displaycondition.getResetbuttonIconClass();
			if (StringUtils.isNotBlank(btnResetIconClass)) {
				sb0.append(gAttrTag("faIconClass", btnResetIconClass));		
			}
			
			// With a download button, reset first restores the form action the download handler
			// may have changed, so the reset posts to the normal action.
			if (isCreateDownloadButton) {
				appendOnClick.append("if (originalAction != null) ");
				appendOnClick.append(thisForm).append(".action=originalAction;");
			}
			appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_Reset', true);");
			
			if(!isShowListScheduleview()) {
				sb0.append(gAttrTag("onClick", appendOnClick.toString()));
			}
				
			sb0.append(" th:text=\"").append(wrapMessageEl(rkey_reset)).append("\">");
			sb0.append("</button>");
		}
		sbb.append(sb0.toString());

		// download button
		if (isCreateDownloadButton) {
			sb0 = new StringBuilder();
			// The download button is written only when downloadbuttonlabel is non-null; the show
			// condition and permission parts wrap it as in gBody.
			if (downloadbuttonlabel != null) {
				Permission perm = AppSchemaUtil.getPermission(downloadaction);
				String showcondition = displaycondition.getDownloadshowcondition();
				if (StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
					showcondition = StringUtil.replaceAll(
						showcondition.trim(), "RESULTSIZE()", getResultSizeCondition());
					sb0.append("<th:block th:if=\"${").append(showcondition).append("}\">");
				}
				String enablecondition = displaycondition.getDownloadenablecondition();
				String event = displaycondition.getDownloadevent();

				ThComponent_ifLogon jcl = new ThComponent_ifLogon(
						null, perm.getName(), null, perm.getAction(),
						downloadbuttonlabel, idref,
						this);
				String src0 = jcl.getBeforePart();
				String src1 = jcl.getAfterPart();
				if (StringUtils.isNotBlank(src0)) {
					sb0.append(src0);
				}
				sb0.append("<button")
					.append(gAttrTag("id", "downloadButton" + btnIdSuffix))
					.append(gAttrTag("data-dojo-type", "wagby/Button"))
					.append(gAttrTag("type", "button"))
					.append(gAttrTag("name", "btnDownload"));
			String btnDownloadIconClass = displaycondition.getDownloadbuttonIconClass();
			if (StringUtils.isNotBlank(btnDownloadIconClass)) {
				sb0.append(gAttrTag("faIconClass", btnDownloadIconClass));		
			}
				
				// The order matters: save the form action once, point it at "<download
				// id>.do?JFCPankuzuControl=false", rename the SENDACTION field to action_<event>,
				// submit, rename it back, restore the action. Renaming before submit names the
				// download event in the post, and restoring afterwards lets the next search post
				// to the normal action.
				appendOnClick = new StringBuilder();
				appendOnClick.append("if (originalAction == null) ");
				appendOnClick.append("originalAction=").append(thisForm).append(".action;");

				appendOnClick.append(thisForm).append(".action='").append(downloadaction.getId()).append(".do?");
				appendOnClick.append("JFCPankuzuControl").append("=false';");
				appendOnClick.append(thisForm).append(".SENDACTION.name='action_").append(event).append("';");
				
				appendOnClick.append(thisForm).append(".submit();");

				appendOnClick.append(thisForm).append(".elements['action_").append(event).append("'].name='SENDACTION';");
				appendOnClick.append(thisForm).append(".action=originalAction;");
				sb0.append(gAttrTag("onClick", appendOnClick.toString()));
				// The enable condition is negated into th:disabled, with RESULTSIZE() replaced the
				// same way as in the show condition.
				if (StringUtils.isNotBlank(enablecondition)) {
					enablecondition = StringUtil.replaceAll(enablecondition.trim(), "RESULTSIZE()", getResultSizeCondition());
					sb0
						.append(" th:disabled=\"${!(").append(enablecondition).append(")}\"");
				}
				sb0.append(" th:text=\"").append(wrapMessageEl(rkey_download)).append("\">");
				sb0.append("</button>");
				if (src1 != null && src1.length() > 0) {
					sb0.append(src1);
				}
				if (StringUtils.isNotBlank(showcondition) && !isShowListDisplayTypeGrid()) {
					sb0.append("</th:block>");
				}
			}
			sbb.append(sb0.toString());
		}
		sbb.append("</div>");
		return sbb.toString();
		}
		
		private boolean isButtonLayoutBottom(String buttonLayout) {
			return this.isButtonLayout(buttonLayout, "bottom");
		}
	
		private boolean isButtonLayoutTop(String buttonLayout) {
			return  this.isButtonLayout(buttonLayout, "top");
		}
		
		/**
		 * Splits on commas, trims and lower-cases each entry, so "Top, Bottom" matches both "top"
		 * and "bottom"; no match gives false.
		 */
		private boolean isButtonLayout(String buttonLayout, String layout) {
			boolean ret = false;
			String[] pat = buttonLayout.split(",");
			for(String s: pat) {
				if (layout.equals(s.trim().toLowerCase())) {
					ret = true;
				}
			}
			return ret;
		}
	/** showListDisplayTypeがgridで出力するようになっているか */
	protected boolean isShowListDisplayTypeGrid() {
	    // True as soon as any display model in the body panel uses list display type "grid"; no
	    // display models gives false.
	    Panel body = AppSchemaUtil.findBodyPanel(presentation);
	    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(body);
	    if (displaymodels == null || displaymodels.length == 0) {
	    	return false;
	    }
	    
	    for (Displaymodel displaymodel : displaymodels) {
			if ("grid".equals(displaymodel.getShowListDisplayType())) {
				return true;
		    }
		}
	    
		return false;
	}
	
		/**
		 * スケジュール表ページに追加する検索パネルの不要なボタン出力を抑制するためのフラグ。
		 */
		protected boolean isShowListScheduleview() {
			// A case-sensitive suffix test on the condition's action; StringUtils.endsWith treats
			// a null action as no match.
			return StringUtils.endsWith(displaycondition.getAction(), "Scheduleview");
		}

@Override
protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel,
		Map<String, Object> attrMap, boolean isChildFlag) {
	// In read-only mode the item is made readonly and its clear button, label and tips are removed
	// before the superclass renders it; this changes the schema object itself.
	boolean isReadonlyCondition = action.getUpdatelist();
	if (isReadonlyCondition) {
		ditem.setReadonly(true);
		ditem.setClear(null);
		ditem.setClearbuttonlabel(null);
		ditem.setCleartips(null);
	}

	return super.gBody_Displayitem(ditem, sb, pmodel, attrMap, isChildFlag);
}


/**
 * Hidden items only go to hiddenlist and produce no markup. Others are wrapped from outside in:
 * permission part, an optional th:if when the model item's control is hidden, then a css div
 * holding the model item with the "#needsToWrapTd4Cond" flag; the closing parts follow in reverse
 * order.
 */
private void gBody_displayitem(StringBuilder sb, Model pmodel, Displayitem ditem) {
	if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
		hiddenlist.add(ditem);
		return;
	} else {
		
		boolean isReadonlyCondition = action.getUpdatelist();
		if (isReadonlyCondition) {
			ditem.setReadonly(true);
			ditem.setClear(null);
			ditem.setClearbuttonlabel(null);
			ditem.setCleartips(null);
		}
		
		StringBuilder sb0 = new StringBuilder();

		// Control type is hidden
		Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);
	         ThComponent_ifLogon jcl = new ThComponent_ifLogon(
					ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
					ditem.getLabel(), idref,
					this);

	         String jcl_src0 = jcl.getBeforePart("");
		   String jcl_src1 = jcl.getAfterPart("");
		   if (StringUtils.isNotBlank(jcl_src0)) {
		   	sb0.append(jcl_src0);
		   }

		boolean isOutputControlHidden = false; 
		if (pitem != null) { 
			Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem); 
			if (control_hidden != null) { 
				sb0.append("<th:block th:if=\"${"); 
				sb0.append(AppSchemaUtil.getThHiddenJspExpression(pmodel, pitem)); 
				sb0.append("}\">");
				isOutputControlHidden = true; 
			} 
		}

		String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
		cssLayout.createNewItem(cssid);
		sb0.append("<div class=\"").append(cssid).append("\">");

		StringBuilder sb1 = new StringBuilder();
		Map<String, Object> attrMap = createAttrMap(ditem);
		attrMap.put("#needsToWrapTd4Cond", Boolean.TRUE);
		gModelitem(sb1, ditem, pmodel, attrMap);
		if (sb1.length() > 0) {
			sb0.append(sb1);
		}
		sb0.append("</div>");

		if (pitem != null && isOutputControlHidden) {
			sb0.append("</th:block>");
		}
		if (StringUtils.isNotBlank(jcl_src1)) {
			   sb0.append(jcl_src1);
		}
		sb.append(sb0.toString());
	}
}



protected void gBody_Displayreportlist(Displayreportlist dreportlist, StringBuilder sb,
		Map<String, Object> attrMap, boolean isOutputDisplayreportlist) {
	// Widths are read only when they end in "%". A label width of "30%" with no field width sets
	// width "70%" in attrMap; a non-percent value leaves both numbers at 0 and nothing is derived.
	int _labelwidth = 0;
	int _width = 0;
	String __labelwidth = dreportlist.getLabelwidth();
	if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
		__labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
		_labelwidth = StringUtil.intValue(__labelwidth);
	}
	String __width = dreportlist.getWidth();
	if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
		__width = __width.substring(0, __width.length() - 1);
		_width = StringUtil.intValue(__width);
	}

	if (_labelwidth > 0 && _width == 0) {
		_width = 100 - _labelwidth;
		attrMap.put("width", Integer.toString(_width) + "%");
	}

	// gStartElement
	if (isOutputDisplayreportlist) {
		sb.append(comment("gStartElement"));
	}
	
	String labelclass = dreportlist.getLabelClass();
	if (StringUtils.isBlank(labelclass)) {
		labelclass = "clabel normal";
	}
	String labelwidth = dreportlist.getLabelwidth();
	if (StringUtils.isBlank(labelwidth) && attrMap != null) {
		labelwidth = (String) attrMap.get("labelwidth");
	}
	if (dreportlist.getLabelnowrap()) {
		labelclass = "clabel normal nowrap";
	}

	boolean isDisplayLabel = dreportlist.getDisplaylabel();
	String label = dreportlist.getLabel();
	String rkey = null;
	// The label's message key is registered only when the select is actually shown.
	if (StringUtils.isNotEmpty(label) && isOutputDisplayreportlist) {
		rkey = createResourceKey(ReportListLabelid, label);
		JFCAppResourceGenerator.put(rkey, label);
	}

	if (isDisplayLabel && isOutputDisplayreportlist) {
		if (tplman == null) {
			sb.append("<div");
			sb.append(gAttrTag("class", labelclass));
			if (StringUtils.isNotBlank(labelwidth)) {
				sb.append(gAttrTag("style", "width: " + labelwidth + ";"));
			}
		if (StringUtils.isNotEmpty(label)) {
			sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\"");
		}
		sb.append(">");
		sb.append("</div>");
		}
	}

	if (attrMap != null && !attrMap.containsKey("valueClass")) {
		attrMap.put("valueClass", "cfield noalign");
	}

	// gExpandAttrMap
	if (isOutputDisplayreportlist) {
		sb.append("<div");
		String width = (String) attrMap.get("width");
		if (StringUtils.isNotBlank(width)) {
			attrMap.put("style", "width: " + width + ";");
		}
		String attrs[] = {"valueClass", "style"};
		gExpandAttrMap(attrMap, attrs, sb, false);
		sb.append(">");
	}

	StringBuilder sb0 = new StringBuilder();
	if (isOutputDisplayreportlist) {
		gLabel(sb0, ReportListLabelid);
	}
	boolean isOutputDefaultValue = false;
	String inititem = dreportlist.getInititem();
	String initvalue = dreportlist.getInitvalue();
	// A default selection is set up when inititem or initvalue is present, with inititem taking
	// precedence. A storeref item needs a related model with exactly one primary key; a String
	// item copies the model property's content; other types, unknown items and composite keys are
	// only logged.
	if (isOutputDisplayreportlist && (StringUtils.isNotBlank(initvalue)
		|| StringUtils.isNotBlank(inititem))) {

		Model cmodel = (Model) pmodel.getIdrefAsIRNode();
		if (StringUtils.isNotBlank(inititem)) {
			Modelitem mitem = AppSchemaUtil.getModelitem(inititem, cmodel);
			if (mitem == null) {
				Object[] o = {cmodel.getId(), inititem};
				logger.error(rman.getValue("displayreportlist.inititem.notfound", o));
			} else {
				String mname = mitem.getName();
				String type = mitem.getType();
				if ("storeref".equals(type)) {
					// structure storeref
					Relation relation = AppSchemaUtil.getRelation(mitem);
					Model rmodel = (Model) relation.getIdrefAsIRNode();
					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
					if (r_pkeys == null || r_pkeys.length != 1) {
						Object[] o = {cmodel.getId(), inititem, rmodel.getId()};
						logger.error(rman.getValue(
							"displayreportlist.inititem.notsupport.compositeKey", o));
					} else {
						sb0
							.append("<th:block th:each=\"").append(mname).append(" : ${")
							.append(pmodel.getId()).append(".").append(convertELProperty(mname)).append("}\">")
							.append("<c:if test=\"${").append(mname).append(".choose == true}\">")
							.append("<c:set var=\"__jfc_report_list_default\" ")
							.append("value=\"${").append(mname).append(".")
									.append("id").append("}\"/>")
							.append("</c:if>")
							.append("</th:block>");
					}
				} else if (JavaSourceGenerator.isStringType(type)) {
					// simple type(String)
					sb0
						.append("<c:set var=\"__jfc_report_list_default\" ")
						.append("value=\"${").append(pmodel.getId()).append(".")
							.append(convertELProperty(mname)).append(".content").append("}\"")
							
						.append("/>");
				} else {
					Object[] o = {cmodel.getId(), inititem, type};
					logger.error(rman.getValue(
						"displayreportlist.inititem.notsupport.type", o));
				}
			}
		} else {
			// initvalue
			sb0
				.append("<c:set var=\"__jfc_report_list_default\" ")
				.append("value=\"").append(initvalue).append("\"")
				.append("/>");
		}
		isOutputDefaultValue = true;
	}

	if (isOutputDisplayreportlist) {
		sb0.append("<select");
		sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
		sb0.append(gAttrTag("id", ReportListLabelid));
		sb0.append(gAttrTag("name", ReportListLabelid));
		sb0.append(">");

		// Each option's value is the report's action, while th:selected compares the default
		// variable with the report's filename.
		for (Displayreport dreport : dreportlist.getDisplayreport()) {
			String action = dreport.getAction();
			String filename = dreport.getFilename();
			sb0.append("<option value=\"").append(action).append("\"");
			if (isOutputDefaultValue) {
				sb0.append(" th:selected=\"${__jfc_report_list_default eq '")
					.append(filename).append("'}\"");
			}
			sb0.append(">")
				.append(dreport.getLabel())
				.append("</option>");
		}
		sb0.append("</select>");
	} else {
		String action = null;
		for (Displayreport dreport : dreportlist.getDisplayreport()) {
			if (action == null) {
				action = dreport.getAction();
			}
		}
		sb0.append("<input");
		sb0.append(gAttrTag("name", ReportListLabelid));
		sb0.append(gAttrTag("type", "hidden"));
		sb0.append(gAttrTag("value", (action != null ? action : "")));
		sb0.append("/>");
	}

	// These two hidden flags are written whether or not the select is shown.
	sb0.append("<input");
	sb0.append(gAttrTag("name", "__jfc_serach_before_print"));
	sb0.append(gAttrTag("type", "hidden"));
	sb0.append(gAttrTag("value", "true"));
	sb0.append("/>");
	
	sb0.append("<input");
	sb0.append(gAttrTag("name", "__jfc_printAllPage"));
	sb0.append(gAttrTag("type", "hidden"));
	sb0.append(gAttrTag("value", "true"));
	sb0.append("/>");

	sb.append(sb0.toString());

	if (isOutputDisplayreportlist) {
		sb.append("</div>");
	}
}

/**
 * Keeps only items from the multiple-CSV-outputable list whose csvOutput flag is set; an empty
 * result makes the output-mode control produce nothing.
 */
private List<Modelitem> getModelitemDisplaydownloadoutputmode(Model smodel, Model pmodel) {
	ArrayList<Modelitem> list = new ArrayList<>();
	List<Modelitem> pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(smodel, pmodel);
	for (Modelitem pmitem : pmitems) {
		if (pmitem.getCsvOutput()) {
			list.add(pmitem);
		}
	}
	return list;
}

protected void gBody_Displaydownloadoutputmode(Displaydownloadoutputmode ddom, StringBuilder sb, Model cpmodel,
		Map<String, Object> attrMap) {
	// The item list comes from the presentation model found by the store model's id, not from the
	// passed model; with no eligible items the method returns before writing anything, label
	// included.
	Model smodel = AppSchemaUtil.getStoreModel(cpmodel);
	Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
	List<Modelitem> mitem_ddom = getModelitemDisplaydownloadoutputmode(smodel, pmodel);
	if (mitem_ddom.size() == 0) {
		return;
	}

	int _labelwidth = 0;
	int _width = 0;
	String __labelwidth = ddom.getLabelwidth();
	if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
		__labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
		_labelwidth = StringUtil.intValue(__labelwidth);
	}
	String __width = ddom.getWidth();
	if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
		__width = __width.substring(0, __width.length() - 1);
		_width = StringUtil.intValue(__width);
	}

	if (_labelwidth > 0 && _width == 0) {
		_width = 100 - _labelwidth;
		attrMap.put("width", Integer.toString(_width) + "%");
	}

	// gStartElement
	sb.append(comment("gStartElement"));
	String labelclass = ddom.getLabelClass();
	if (StringUtils.isBlank(labelclass)) {
		labelclass = "clabel normal";
	}
	String labelwidth = ddom.getLabelwidth();
	if (StringUtils.isBlank(labelwidth) && attrMap != null) {
		labelwidth = (String) attrMap.get("labelwidth");
	}
	if (ddom.getLabelnowrap()) {
		labelclass = "clabel normal nowrap";
	}

	String label = ddom.getLabel();
	String rkey = null;
	if (StringUtils.isNotEmpty(label)) {
		rkey = createResourceKey(OutputModeLabelid, label);
		JFCAppResourceGenerator.put(rkey, label);
	}
	boolean isDisplayLabel = ddom.getDisplaylabel();
	if (isDisplayLabel) {
		sb.append("<div");
		sb.append(gAttrTag("class", labelclass));
		if (StringUtils.isNotBlank(labelwidth)) {
			sb.append(gAttrTag("style", "width: " + labelwidth + ";"));
		}
		if (StringUtils.isNotEmpty(label)) {
			sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\"");
		}
		sb.append("></div>");
	}

	if (attrMap != null && !attrMap.containsKey("valueClass")) {
		attrMap.put("valueClass", "cfield display_field_noalign");
	}

	// gExpandAttrMap
	sb.append("<div");
	String width = (String) attrMap.get("width");
	if (StringUtils.isNotBlank(width)) {
		attrMap.put("style", "width: " + width + ";");
	}
	String attrs[] = {"valueClass", "nowrap", "align", "valign", "style"};
	gExpandAttrMap(attrMap, attrs, sb, false);
	StringBuilder outputmode = new StringBuilder();
	// th:with sets outputmode to the submitted value, or 'All' when that is empty, so a first
	// visit selects All; options are All, Main, then one Modelitem_<name> entry per eligible item.
	outputmode
		.append("outputmode=${#strings.isEmpty(").append(OutputModeLabelid)
		.append(") ? 'All' : ").append(OutputModeLabelid).append("}");
	sb.append(gAttrTag("th:with", outputmode.toString()));
	sb.append(">");

	StringBuilder sb0 = new StringBuilder();
	gLabel(sb0, OutputModeLabelid);
	sb0.append("<select");
	sb0.append(gAttrTag("data-dojo-type", "wagby/Select"));
	sb0.append(gAttrTag("id", OutputModeLabelid));
	sb0.append(gAttrTag("name", OutputModeLabelid));
	sb0.append(">");

	sb0
		.append("<option value=\"All\" ")
		.append("th:selected=\"${outputmode eq 'All'}\"")
		.append(" th:text=\"#{__jfc_common.download.outputmode.all}\">")
		.append("</option>");
	sb0
		.append("<option value=\"Main\" ")
		.append("th:selected=\"${outputmode eq 'Main'}\"")
		.append(" th:text=\"#{__jfc_common.download.outputmode.main}\">")
		.append("</option>");

	// Items without a label use their name as the option text, registered under a model resource
	// key.
	for (Modelitem pmitem : mitem_ddom) {
		String mitemname = pmitem.getName();
		String label_ = pmitem.getLabel();
		if (StringUtils.isBlank(label_)) {
			label_ = mitemname;
		}
		String rkey_ = JFCAppResourceGenerator.createModelResourceKey(
				smodel.getId(), mitemname, label_);
		JFCAppResourceGenerator.put(rkey_, label_);

		sb0.append("<option value=\"Modelitem_").append(mitemname).append("\"")
			.append(" th:selected=\"${outputmode eq 'Modelitem_").append(mitemname).append("'}\"")
			.append(" th:text=\"").append(wrapMessageEl(rkey_)).append("\">")
			.append("</option>");
	}
	sb0.append("</select>");

	sb.append(sb0.toString());

	sb.append("</div>");
}

/**
 * The same percentage width handling as the other controls applies. th:with picks the submitted
 * file type, or download.getType() when none was sent, so a type of "xlsx" checks the xlsx radio
 * on first display; the four radio choices are fixed.
 */
protected void gBody_Displaydownloadfileext(Displaydownloadfileext ddfe, StringBuilder sb, Model cpmodel,
		Map<String, Object> attrMap, Download download) {
	int _labelwidth = 0;
	int _width = 0;
	String __labelwidth = ddfe.getLabelwidth();
	if (StringUtils.isNotBlank(__labelwidth) && __labelwidth.endsWith("%")) {
		__labelwidth = __labelwidth.substring(0, __labelwidth.length() - 1);
		_labelwidth = StringUtil.intValue(__labelwidth);
	}
	String __width = ddfe.getWidth();
	if (StringUtils.isNotBlank(__width) && __width.endsWith("%")) {
		__width = __width.substring(0, __width.length() - 1);
		_width = StringUtil.intValue(__width);
	}

	if (_labelwidth > 0 && _width == 0) {
		_width = 100 - _labelwidth;
		attrMap.put("width", Integer.toString(_width) + "%");
	}

	// gStartElement
	sb.append(comment("gStartElement"));
	String labelclass = ddfe.getLabelClass();
	if (StringUtils.isBlank(labelclass)) {
		labelclass = "clabel normal";
	}
	String labelwidth = ddfe.getLabelwidth();
	if (StringUtils.isBlank(labelwidth) && attrMap != null) {
		labelwidth = (String) attrMap.get("labelwidth");
	}
	if (ddfe.getLabelnowrap()) {
		labelclass = "clabel normal nowrap";
	}

	String label = ddfe.getLabel();
	String rkey = null;
	if (StringUtils.isNotEmpty(label)) {
		rkey = createResourceKey(FileExtLabelid, label);
		JFCAppResourceGenerator.put(rkey, label);
	}

	boolean isDisplayLabel = ddfe.getDisplaylabel();
	if (isDisplayLabel) {
		sb.append("<div");
		sb.append(gAttrTag("class", labelclass));
		if (StringUtils.isNotBlank(labelwidth)) {
			sb.append(gAttrTag("style", "width: " + labelwidth + ";"));
		}
		if (StringUtils.isNotEmpty(label)) {
			sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\"");
		}
		sb.append("></div>");
	}

	if (attrMap != null && !attrMap.containsKey("valueClass")) {
		attrMap.put("valueClass", "cfield display_field_noalign");
	}

	// gExpandAttrMap
	sb.append("<div");
	String width = (String) attrMap.get("width");
	if (StringUtils.isNotBlank(width)) {
		attrMap.put("style", "width: " + width + ";");
	}
	String attrs[] = {"valueClass", "nowrap", "align", "valign", "style"};
	gExpandAttrMap(attrMap, attrs, sb, false);
	sb.append(" th:with=\"fileext=${#strings.isEmpty(").append(FileExtLabelid).append(") ? '")
		.append(download.getType()).append("'").append(" : ").append(FileExtLabelid).append("}\"");
	sb.append(">");

	StringBuilder sb0 = new StringBuilder();
	gLabel(sb0, FileExtLabelid);
	gBody_Displaydownloadfileext_input(sb0, "csv");
	gBody_Displaydownloadfileext_input(sb0, "tsv");
	gBody_Displaydownloadfileext_input(sb0, "xls");
	gBody_Displaydownloadfileext_input(sb0, "xlsx");
	sb.append(sb0.toString());

	sb.append("</div>");
}

/**
 * Each choice is a label wrapping a radio button whose id and name pass through
 * getThLiteralReplacement, and which is checked when fileext equals its value.
 */
protected void gBody_Displaydownloadfileext_input(StringBuilder sb, String value) {
	String labelid = FileExtLabelid + "_" + value;
	sb.append("<label")
		.append(" for=\"").append(labelid).append("\"")
		.append(" style=\"white-space: nowrap; margin-right: 16px;\"")
		.append(">");
	sb.append("<input")
		.append(" data-dojo-type=\"dijit/form/RadioButton\"")
		.append(" type=\"radio\"")
		.append(" th:id=\"").append(getThLiteralReplacement(labelid)).append("\"")
		.append(" th:name=\"").append(getThLiteralReplacement(FileExtLabelid)).append("\"")
		.append(" value=\"").append(value).append("\"")
		.append(" th:checked=\"${fileext eq '").append(value).append("'}\"")
		.append(" th:text=\"#{__jfc_common.download.fileext.").append(value).append("}\"")
		.append(">");
	sb.append("</label>");
}

/**
 * Each overload copies the passed map into a new LinkedHashMap, so the caller's map is not
 * modified, then overrides only the non-blank properties. Nowrap sets "style", which the render
 * methods replace when a width is present.
 */
protected Map<String, Object> createAttrMap(Displayreportlist dreportlist) {
	return createAttrMap(dreportlist, new LinkedHashMap<String, Object>());
}
protected Map<String, Object> createAttrMap(Displayreportlist dreportlist, Map<String, Object> map) {
	Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
	String s;
	s = dreportlist.getValueClass();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valueClass", s);
	}
	s = dreportlist.getWidth();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("width", s);
	}
	s = dreportlist.getAlign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("align", s);
	}
	s = dreportlist.getValign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valign", s);
	}
	boolean b = dreportlist.getNowrap();
	if (b) {
		cmap.put("style", "white-space: nowrap; word-wrap: normal;");
	}
	return cmap;
}

protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom) {
	return createAttrMap(ddom, new LinkedHashMap<String, Object>());
}
/**
 * Same copying and overriding rules as the report-list version, applied to the output-mode
 * control.
 */
protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom, Map<String, Object> map) {
	Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
	String s;
	s = ddom.getValueClass();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valueClass", s);
	}
	s = ddom.getWidth();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("width", s);
	}
	s = ddom.getAlign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("align", s);
	}
	s = ddom.getValign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valign", s);
	}
	boolean b = ddom.getNowrap();
	if (b) {
		cmap.put("style", "white-space: nowrap; word-wrap: normal;");
	}
	return cmap;
}

protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe) {
	return createAttrMap(ddfe, new LinkedHashMap<String, Object>());
}
/**
 * Same copying and overriding rules as the report-list version, applied to the file-type control.
 */
protected Map<String, Object> createAttrMap(Displaydownloadfileext ddfe, Map<String, Object> map) {
	Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);
	String s;
	s = ddfe.getValueClass();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valueClass", s);
	}
	s = ddfe.getWidth();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("width", s);
	}
	s = ddfe.getAlign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("align", s);
	}
	s = ddfe.getValign();
	if (StringUtils.isNotBlank(s)) {
		cmap.put("valign", s);
	}
	boolean b = ddfe.getNowrap();
	if (b) {
		cmap.put("style", "white-space: nowrap; word-wrap: normal;");
	}
	return cmap;
}

@Override
protected boolean getUseMultipleitem() {
	// Condition forms turn off the multiple-item handling the superclass would otherwise apply.
	return false;
}

@Override
protected String createActionId() {
	// The form id is derived from idref through the condition panel's form-name helper.
	return JspPanelContent_displaycondition.createFormName(idref);
}

protected String getProperValueOfSelect(String name, boolean isMultipleFlag) {
	// The multiple flag is ignored; both cases map the name to its EL property.
	return convertELProperty(name);
}

@Override
protected boolean isOutputNewidMessageInPrimaryKey() {
	return false;
}

/**
 * Writes a hidden "__jfc_reset_only" input set to true, prefixed by basetab, only when the
 * condition is marked reset-only; otherwise the result is "".
 */
protected String gResetOnlyHiddenParameter(String basetab) {
	StringBuilder sb = new StringBuilder();
	if (displaycondition != null && displaycondition.getResetOnly()) {
		sb.append(basetab).append("<input type=\"hidden\"")
			.append(" name=\"").append("__jfc_reset_only").append("\"")
			.append(" value=\"").append("true").append("\">").append(CR);
		return sb.toString();
	}
	return sb.toString();
}

/**
 * False for a null condition or model and for text search; otherwise true when any top-level
 * content entry is a Displayreportlist. Nested groups are not searched.
 */
protected boolean isReportList(Displaycondition displaycondition, Model pmodel) {
	if (displaycondition == null || pmodel == null) {
		return false;
	}
	
	if (displaycondition.getTextsearch()) {
		return false;
	}
	IDisplayconditionChoice[] idcc = displaycondition.getContent();
	if (idcc == null) {
		return false;
	}
	for (int i = 0; i < idcc.length; i++) {
		if (idcc[i] instanceof Displayreportlist) {
			return true;
		}
	}
	return false;
}

@Override
protected void gHiddenlist_update(Modelitem mitem, String labelid) {
}


@Override
protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, 
		StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {
	// Texts are buffered instead of rendered only while a buffer is non-null: "multifield" texts
	// go to displayTextList, and "label" texts go to displayTextList4Label only when the item's
	// name ends in "1jshparam". Every other text is rendered by the superclass at once.
	boolean isProcessed = false;
	if (displayTextList != null || displayTextList4Label != null) {
		if (displayTextList != null && dtext.getPosition().equals("multifield")) {
			displayTextList.add(dtext);
			isProcessed = true;
		} else if (displayTextList4Label != null 
				&& dtext.getPosition().equals("label") 
				&& ditem != null && ditem.getName().endsWith("1jshparam")) {
			displayTextList4Label.add(dtext);
			isProcessed = true;
		}
	}
	if (!isProcessed) {
		super.gBody_Displaytext(dtext, ditem, sb, attrMap, containerFlag);
	}
} // gBody_Displaytext







@Override
protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
	// Writes the buffered multifield texts as one css div: raw content verbatim, other texts as
	// divs showing a registered message key with default class and left alignment. Setting the
	// list to null afterwards makes later multifield texts render directly until the next group
	// resets it.
	if (displayTextList == null || displayTextList.size() == 0) {
		return;
	}

	// 保持していたDisplaytextListの中身を一行吐き出す
	Map<String, Object> attrMap2;
	String _style;
	String[] attrs;
	String rkey;
	String cnt;
	String cssid = cssLayout.getCssId(pmodel.getIdref(), null, "");
	cssLayout.createNewItem(cssid);
	sb.append("<div class=\"").append(cssid).append("\">");
	
	Iterator<Displaytext> it = displayTextList.iterator();
	while (it.hasNext()) {
		Displaytext dtext = it.next();
		cnt = dtext.getContent();
		rkey = createResourceKey(cnt);
		if (! dtext.getRawContent()) {
			JFCAppResourceGenerator.put(rkey, cnt);
		}
		attrMap2 = createAttrMap(dtext, attrMap);
		if (dtext.getRawContent()) {
			sb.append(cnt);
		} else {
			sb.append("<div");
			if (! attrMap2.keySet().contains("valueClass")) {
				attrMap2.put("valueClass", "display_field_noalign");
			}
			if (! attrMap2.keySet().contains("align")) {
				attrMap2.put("align", "left");
			}
			_style = createStyle(pmodel, dtext, null);
			if (_style != null && _style.length() > 0) {
				attrMap2.put("style", _style);
			}
			attrs = new String[] {"valueClass", "nowrap", "align", "valign", "colspan", "style"};
			gExpandAttrMap(attrMap2, attrs, sb);
			sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\">");
			sb.append("</div>");
		}
	} // while
	sb.append("</div>");
	displayTextList.clear();
	displayTextList = null;
} // addTableRowInTrFlag2




@Override
protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
	// After the superclass tips, label texts follow the group label, each non-raw one after a
	// <br/>; raw content is written only in direct mode, and the list is cleared and set to null.
	super.gDisplayitemgroupElement_addTips(sb, ditemg);

	if (displayTextList4Label == null || displayTextList4Label.size() == 0) {
		return;
	}

	Iterator<Displaytext> it = displayTextList4Label.iterator();
	while (it.hasNext()) {
		Displaytext dtext = it.next();
		String cnt = dtext.getContent();
		String rkey = createResourceKey(cnt);
		if (!dtext.getRawContent()) {
			JFCAppResourceGenerator.put(rkey, cnt);
		}
			
		if (dtext.getRawContent()) {
			if (tplman == null) {
				sb.append(cnt);
			}
		} else {
			Map<String, Object> attrMap2 = createAttrMap(dtext);
			sb.append("<br/><div");
			if (! attrMap2.keySet().contains("align")) {
				attrMap2.put("align", "left");
			}

			String _style = createStyle(pmodel, dtext, null);
			if (_style != null && _style.length() > 0) {
				attrMap2.put("style", _style);
			}
			String[] attrs = new String[] {"valueClass", "nowrap", "align", "valign", "colspan", "style"};
			gExpandAttrMap(attrMap2, attrs, sb);
			sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\">");
			sb.append("</div>");
		}
	}
	displayTextList4Label.clear();
	displayTextList4Label = null;

} //  gDisplayitemgroupElement_addTips




protected void gDisplayitemgroupElement_addFieldTips(StringBuilder sb) {
	// Drains the multifield buffer after a group's fields in the same way as addTableRowInTrFlag2;
	// whichever of the two runs first consumes the list, and the other then returns at once.
	if (displayTextList == null || displayTextList.size() == 0) {
		return;
	}

	String cnt, rkey, _style;
	Map<String, Object> attrMap;
	String[] attrs;
	Iterator<Displaytext> it = displayTextList.iterator();
	while (it.hasNext()) {
		Displaytext dtext = it.next();
		cnt = dtext.getContent();
		rkey = createResourceKey(cnt);
		if (! dtext.getRawContent()) {
			JFCAppResourceGenerator.put(rkey, cnt);
		}
		attrMap = createAttrMap(dtext);
		if (dtext.getRawContent()) {
			if (tplman == null) {
				sb.append(cnt);
			}
			continue;
		}
		sb.append("<div");
		if (! attrMap.keySet().contains("valueClass")) {
			attrMap.put("valueClass", "display_field_noalign");
		}
		if (! attrMap.keySet().contains("align")) {
			attrMap.put("align", "left");
		}
		_style = createStyle(pmodel, dtext, null);
		if (_style != null && _style.length() > 0) {
			attrMap.put("style", _style);
		}
	
		attrs = new String[] {"valueClass", "nowrap", "align", "valign", "colspan", "style"};
		gExpandAttrMap(attrMap, attrs, sb);
		sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\">");
		sb.append("</div>");
	}
	displayTextList.clear();
	displayTextList = null;

} // gDisplayitemgroupElement_addFieldTips

/**
 * Example: no download button, no report list, event "Search" and form "this.form" give
 * "doSubmitForm(this.form, 'action_Search');". A report list submits 'action_' plus the select's
 * value at run time and opens a new window unless a message job exists; mobile presentations skip
 * the originalAction restore.
 */
protected String getOnClickCode(Action action, boolean isCreateDownloadButton, boolean isReportList, String actionevent, String thisForm) {

	StringBuilder appendOnClick = new StringBuilder();
	boolean isMobile = AppSchemaUtil.isMobile(getPresentation());
	if (!isMobile && isCreateDownloadButton) {
		appendOnClick.append("if (originalAction != null) ");
		appendOnClick.append(thisForm).append(".action=originalAction;");
	}
	
	if (isReportList) {
		Messagejob messagejob = AppSchemaUtil.getMessagejob(action);
		if (messagejob == null) {
			appendOnClick.append(thisForm).append(".target='_blank';");
		}
		appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_'+").append(thisForm).append(".")
			.append(ReportListLabelid).append(".value").append(");");
	} else {
		appendOnClick.append("doSubmitForm(").append(thisForm).append(", 'action_").append(actionevent).append("');");
	}
	return appendOnClick.toString();
}


	@Override	
	protected String getTargetIdPostfix() {
		// In text-search mode target ids get "_index" appended, matching the suffix that
		// addSpecialIdentifier adds to ids.
		if (displaycondition != null && displaycondition.getTextsearch()) {
			return "_index";
		} else {
			return "";
		}		
	}

	@Override
	protected String addSpecialIdentifier(String id) {
		if (displaycondition != null && displaycondition.getTextsearch()) {
			return id + "_index";
		} else {
			return id;
		}
	}

	@Override
	protected List<String>  gBody_Displayitemgroup(Displayitemgroup ditemg,
			IDisplayitemgroupChoice parent, StringBuilder sb_org, Model pmodel, 
			Map<String, Object> attrMap) {
		
		// Builds the group into a local buffer appended to sb_org only at the end, and returns the
		// hidden-check expressions gathered from its items for the caller's th:if.
		StringBuilder sb = new StringBuilder();
		List<String> hiddenList = new ArrayList<>(); //Themeleaf用にこのドメインがhiddenかどうかを判定する変数の配列
		if (attrMap == null) {
			attrMap = new LinkedHashMap<String, Object>();
		}
		String label = ditemg.getLabel();
		if (label == null || label.length() == 0) {
			label = null;
		}

		List<String> sepWidthList = null;
		String separate = ditemg.getSeparate();
		// Separate "100%" turns on the left layout flag, which adds flex-wrap nowrap, and later
		// merges the item divs; any other value is split on commas and spaces, so "30%, 70%" gives
		// ["30%", "70%"], applied to children by index.
		if ("100%".equals(separate)) {
			setConditionDitemgLayoutLeft(true);
		} else if (separate != null && separate.length() > 0) {
			sepWidthList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(separate, ", ");
			while (st.hasMoreTokens()) {
				sepWidthList.add(st.nextToken());
			}
		}

		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		// An empty group returns before any label or field markup is written.
		if (idgc == null || idgc.length == 0) {
			return hiddenList;
		}

		String noSelectionCheckbox = null;
		
		//hiddenではないitemを1個も持たない
		if (AppSchemaUtil.isAllHiddenItem(ditemg)) {
			for (int i = 0; i < idgc.length; ++i) {
				if (idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
					// itemgroup mixed in itemgroup
					StringBuilder dummy_sb0 = new StringBuilder();
					Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
					
					List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2);
					if (hiddenList0.size() > 0) {
						hiddenList.addAll(hiddenList0);
					}
				} else if (idgc[i] instanceof Displayitem) {
					Displayitem ditem = (Displayitem) idgc[i];
					Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
					StringBuilder dummy_sb0 = new StringBuilder();
					hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
					if ("text".equals(ditem.getType())
							|| "number".equals(ditem.getType())) {
						noSelectionCheckbox = gNoselectionCheckbox(ditem, pmodel);
					}
				}
			}
			return hiddenList;
		}

		// In direct mode a non-blank label gets a label div. Unless a labelClass is supplied, the
		// class is "clabel" plus "notnull" or "normal", plus "c" and the alignment, so thalign
		// "right" adds "cright"; the item scan stops at the first not-null item, so label styles
		// of later items are not read.
		if (label != null && !StringUtil.isWhitespace(label) && tplman == null) {
			String labelstyle = null;
			sb.append("<div");
			if (!(attrMap.keySet().contains("labelClass"))) {
				boolean isNotNullFlag = false;
				List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
				if (__ditems != null) {
					for (Displayitem __ditem : __ditems) {
						String __labelstyle = __ditem.getLabelstyle();
						if (labelstyle == null && StringUtils.isNotBlank(__labelstyle)) {
							labelstyle = __labelstyle;
						}
						Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
						isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
						if (isNotNullFlag) {
							break;
						}
					}
				}
				List<String> labelClass = new ArrayList<String>();
				labelClass.add("clabel");
				if (isNotNullFlag) {
					labelClass.add("notnull");
				} else {
					labelClass.add("normal");
				}
				String labelAlign = ditemg.getThalign();
				if (StringUtils.isNotBlank(labelAlign)) {
					labelClass.add("c" + labelAlign);
				}
				String labelValign = ditemg.getThvalign();
				if (StringUtils.isNotBlank(labelValign)) {
					labelClass.add("c" + labelValign);
				}
				attrMap.put("labelClass", labelClass.stream().collect(Collectors.joining(" ")));
			}
			
			List<String> labelStyles = new ArrayList<String>();
			
			if (StringUtils.isNotBlank(labelstyle)) {
				labelStyles.add(labelstyle);
			}
			String labelWidth = ditemg.getLabelwidth();
			if (StringUtils.isNotBlank(labelWidth)) {
				labelStyles.add("width: " + labelWidth);
			}
			String labelHeight = ditemg.getLabelheight();
			if (StringUtils.isNotBlank(labelHeight)) {
				labelStyles.add("height: " + labelHeight);
			}
			
			if (!labelStyles.isEmpty()) {
				attrMap.put("style", labelStyles.stream().collect(Collectors.joining(";")));
			}
			
			String attrs[] = {"labelClass", "nowrap", "style"};
			gExpandAttrMap(attrMap, attrs, sb);
			
			sb.append(">");
		}

		// In a full build the span gets a registered message key through th:text; otherwise only
		// the literal label text is written.
		if (StringUtils.isNotBlank(label)) {
			sb.append("<span");
			if (JFCAppResourceGenerator.isFullBuild) {
				String rkey = createResourceKey(label);
				JFCAppResourceGenerator.put(rkey, label);
				sb.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\"");
			}
			sb.append(">").append(label).append("</span>");
		}

		gStartElement_addText(sb, ditemg, null);
		gDisplayitemgroupElement_addTips(sb, ditemg);
		
		sb.append("</div>");

		Map<String, Object> _attrMap = new LinkedHashMap<String, Object>(attrMap);
		// The field width is 100 minus the numeric label width: "25%" gives "width: 75%;". With no
		// label width the result is 100 and no width is written.
		String labelwidth = extractNumber(ditemg.getLabelwidth());
		int n_labelwidth = StringUtil.intValue(labelwidth);
		sb.append("<div class=\"cfield\"");
		_attrMap.put("valueClass", "cfield");
		int fieldWidth = 100 - n_labelwidth;
		
		StringBuilder style = new StringBuilder();
		style.append("display: flex;");
		
		if(getConditionDitemgLayoutLeft()) {
			style.append("flex-wrap: nowrap;");
		}	
		
		if (fieldWidth >= 0 && fieldWidth < 100) {
			style.append(" width: ").append(fieldWidth).append("%;");
		}
		sb.append(gAttrTag("style", style.toString()));
		
		sb.append(">");
		
               // Auto-aligned children share 100 / child count percent, so 3 children get 33%
               // each; otherwise they take the separate list entry at their index, or have width
               // removed.
               int width = 100 / (idgc.length > 0 ? idgc.length : 1);
               StringBuilder sb2 = new StringBuilder();
         	for (int i = 0; i < idgc.length; i++) {
    			if (idgc[i] instanceof Link) {
    				Link _link = (Link) idgc[i];
    				Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
    				StringBuilder _sb = new StringBuilder();
    				gForward(_sb, _link, pmodel, attrMap2);
    				String _str = _sb.toString();
    				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
    					String _name = _link.getName();
    					if (_name == null || _name.length() == 0) {
    						_name = _link.getForward();
    					}
    				// In direct mode the link is wrapped in a block tag keyed
    				// "<idref>.<name>.link" and inlined; in template mode it is registered with
    				// the template manager under that key and not inlined.
    				if (tplman == null) {
                            		insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                            				sb2.append(_sb.toString());
                            	      } else {
                            		insertWagbyCommentInTemplate(_sb);
                                      tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                            		}
                                }
                            } else if (idgc[i] instanceof Displayitem) {
    				Displayitem ditem = (Displayitem) idgc[i];
                    	Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
    				Boolean b = (Boolean) attrMap2.get("autoalignment");
    				if (b != null && b) {
    					attrMap2.put("width", width + "%");
    				} else if (sepWidthList != null && i < sepWidthList.size()) {
    					attrMap2.put("width", sepWidthList.get(i));
    				} else {
    					attrMap2.remove("width");
    				}
    					StringBuilder sb0 = new StringBuilder();
                    	List<String> hiddenList0 = gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true);
                    	hiddenList.addAll(hiddenList0);
                    	sb2.append(sb0.toString());
    				// Each item overwrites noSelectionCheckbox, so the last item's result is the
    				// one written after the fields.
    				noSelectionCheckbox = getRangeConditionNoselection(ditem, pmodel, displaycondition);
    			} else if (idgc[i] instanceof Displaytext) {
    				Displaytext dtext = (Displaytext) idgc[i];
    				if ("beforeLink".equals(dtext.getPosition())
    					|| "afterLink".equals(dtext.getPosition())) {
    					continue;
    				}
    				Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
				Boolean b = (Boolean) attrMap2.get("autoalignment");
    				if (b != null && b) {
    					attrMap2.put("width", width + "%");
    				} else if (sepWidthList != null && i < sepWidthList.size()) {
    					attrMap2.put("width", sepWidthList.get(i));
    				} else {
    					attrMap2.remove("width");
    				}
                        		gBody_Displaytext(dtext, null, sb2, attrMap2, false);
    			} else if (idgc[i] instanceof Displayimage) {
    				Displayimage dimage = (Displayimage) idgc[i];
    				Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
    				gBody_Displayimage(dimage, sb2, attrMap2);
    			}
            } // for
        // with separate="100%", join adjacent item divs by dropping each "</div><div ...>" boundary
        if (idgc.length > 1 && "100%".equals(separate)) {
            // Each pass finds a "</div><div", scans on to the closing '>' while skipping
            // characters inside double quotes so a '>' inside an attribute value is ignored, and
            // cuts that whole span. Example: <div a>x</div><div class="b">y</div> becomes <div
            // a>xy</div>.
            for (String tmp = sb2.toString(); ; ) {
                int ptr = tmp.indexOf("</div><div");
                if (ptr < 0) {
                    sb2 = new StringBuilder(tmp);
                    break;
                }

                String rest = tmp.substring(ptr + "</div><div".length());
                int restlen = rest.length();
                int i;

                boolean skipMode = false;
                for (i = 0; i < restlen; i++) {
                    char c = rest.charAt(i);

                    if (c == '"') {
                        skipMode = !skipMode;
                    } else if (!skipMode && c == '>') {
                        break;
                    }
                }
                int end = i;

                tmp = tmp.substring(0, ptr)
                             + tmp.substring(ptr + 1 + "</div><div".length() + end);
            }
        }
        sb.append(sb2);
        
        // Buffered field tips, the no-selection checkbox and the field div's closing tag are
        // written only in direct mode.
        if (tplman == null) {
            gDisplayitemgroupElement_addFieldTips(sb);
            if (StringUtils.isNotBlank(noSelectionCheckbox)) {
                sb.append(noSelectionCheckbox);
            }
        	sb.append("</div>");
        } 
        sb_org.append(sb.toString());
        return hiddenList;

}


}
