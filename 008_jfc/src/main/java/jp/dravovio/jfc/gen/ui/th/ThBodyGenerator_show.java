package jp.dravovio.jfc.gen.ui.th;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.HelperGenerator_panelControl;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspPanelContent;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.TipsManager;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the body markup of the show screen.
 */
public class ThBodyGenerator_show extends ThBodyGenerator {

	protected boolean debug = csslayoutdebug;

	protected Logger logger = LogManager.getLogger(ThBodyGenerator_show.class.getName());

	protected TipsManager tipsman;

	protected boolean useFieldSetFlagInModel;

	protected Set<String> srcCtrlNamesForTabManager = null;
	
	private boolean useNBSPFlag;

	protected boolean isThGenCondition = false;
	protected ThBodyGeneratorDisplayitem_update thgen_ditem;

	// FALSE: hides hidden-layouted itemgroup.
	// TRUE : displays empty frame . but div cannot be deleted when CssLayout.DIV_EMPTY is kept.
	private boolean _displayHiddenLayoutAsEmptyFrame;

	protected static int numOfTitlePane = 0;

	protected CSSLayout cssLayout;

	protected boolean isConditionDitemgLayoutLeft = false;

	private boolean containerVerticalDirection = false;

	protected static Integer _ButtonTabIndex;
	protected static String _ButtonTabIndexPart;
	private static DecimalFormat nf;
	private static int HREF_MODE;
	private static int ID_MODE;

	/**
	 * Static initializer.
	 *   Updates _ButtonTabIndex and _ButtonTabIndexPart
	 *   based on project property (compatibility)
	 */
	static {
		// Buttons default to tabIndex -1, which keeps them out of keyboard tab order; the
		// compatibility flag below drops the attribute so buttons take part in tab order again.
		_ButtonTabIndex = -1;
		_ButtonTabIndexPart = " tabIndex=\"-1\"";
		reset();
		boolean _isButtonTabIndex;
		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		String _key = "jp.dravovio.jfc.gen.ui.th.button.tabindex";
		_isButtonTabIndex = compatibilityManager.getBooleanValue(_key);
		if (_isButtonTabIndex) {
			// A null index and an empty attribute fragment mean "emit no tabIndex".
			_ButtonTabIndex = null;
			_ButtonTabIndexPart = "";
		}
		// Formats with at most three fraction digits and no trailing zeros, e.g. 2.50 gives "2.5".
		nf = new DecimalFormat("###.###");
		HREF_MODE = 1;
		ID_MODE = 0;
	}

	/**
	 * Constructor. 
	 */
	public ThBodyGenerator_show(Project project, Action action, Presentation presentation, Model pmodel, String idref,
			Displaymodel displaymodel, boolean isOutputJSTL, CSSLayout cssLayout)
	{
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		// set page template manager;
		this.setTemplateManager();
		tipsman = TipsManager.getInstance();

		// useFieldSetFlagInModel works only displaymodel correspondes 
		// forms (holding element Select).
		// see JspFormContent, JspBodyGenerator_criteria 
		useFieldSetFlagInModel = (displaymodel != null) ? displaymodel.getUseFieldSet() : false;

		// This flag is set by the runtime type, so the condition subclass is detected here without
		// overriding anything.
		if(this instanceof ThBodyGenerator_condition) {
			isThGenCondition = true;
		}
		
		// ContentPane label title count.
		numOfTitlePane = 0;
		this.cssLayout = cssLayout;
	}

	protected Panel getPanel() {
		return null;
	}

	@Override
	protected String getActionType() {
		return "show";
	}

	/**
	 * FALSE:handleAction (action holds model)
	 * TRUE :show_lp ... (displaymodel generator)
	 * @return false
	 */
	protected boolean isChildNode() {
		return false;
	}

	/**
	 * Generates the page body: template, action links, displaymodel content,
	 * tab content panes and hidden items.
	 */
	@Override
	protected void gBody(StringBuilder sb) {
		// Missing model or displaymodel content is logged and nothing at all is written to the
		// body.
		IModelChoice[] pimc = pmodel.getContent();
		// Assert
		if (pimc == null)
		{
			Object[] o = {getAction().getId(), pmodel.getId()};
			logger.error(rman.getValue("value.null.model.content", o));
			return;
		}
		IDisplaymodelChoice[] idmc = displaymodel.getContent();
		// Assert
		if (idmc == null)
		{
			Object[] o = {getAction().getId(), displaymodel.getIdref()};
			logger.error(rman.getValue("value.null.displaymodel.content", o));
			return;
		}
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		// Confirm handling applies only while the action type is "show"; subclasses that report
		// another type always get false.
		boolean isConfirm = "show".equals(getActionType())
				? AppSchemaUtil.isConfirm(smodel, project) : false;

		CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
		String _key = "jp.dravovio.jfc.gen.JspBodyGenerator_show.displayHiddenLayoutAsEmptyFrame";
		// The key is per store model, so each model can enable empty frames for hidden layouts on
		// its own.
		_key += ("." + smodel.getId());
		_displayHiddenLayoutAsEmptyFrame = compatibilityManager.getBooleanValue(_key);
		// key is position in tabcontainer
		Map<Integer, List<Object>> extPanelMap = null;
		String outputfilename = null;
		if (StringUtils.isNotBlank(outputfilename) && !(outputfilename.indexOf("_after_") <=0)) {
			// extend ! do nothing.
		} else {
		Panel bodypanel = AppSchemaUtil.findBodyPanel(this.getPresentation());
		for (IPanelChoice ipc : bodypanel.getContent()) {
			if(ipc instanceof Displaymodelgroup) {
				Displaymodelgroup displaymodelgroup = (Displaymodelgroup) ipc;
				for (IDisplaymodelgroupChoice dmg : displaymodelgroup.getContent()) {
					if(dmg instanceof Panelgroup) {
						Panelgroup panelgroup = (Panelgroup) dmg;
						for (Panel panel : panelgroup.getPanel()) {
							if(panel.getUseTab()) {
								String position = panel.getPosition();
								String tabgroup = panel.getTabgroup();
								if (StringUtils.isNotBlank(tabgroup)) {
									if(position != null) {
										// toInt yields 0 for a null or non-numeric position, so
										// "abc" and "0" both fall out at the idx > 0 check.
										int idx = NumberUtils.toInt(position);
										if(idx > 0) {
											// append array
											if(extPanelMap == null) {
												// A TreeMap keeps positions in ascending order;
												// panes left over at the end are appended in that
												// order.
												extPanelMap = new TreeMap<Integer, List<Object>>();
											}
											List<Object> list = extPanelMap.get(idx);
											if(list == null) {
												list = new ArrayList<Object>();
												extPanelMap.put(idx, list);
											}
											list.add(panel);
										}
									}
								}
							}
						}
					}
					else if(dmg instanceof Displaymodel) {
						Displaymodel displaymodel = (Displaymodel) dmg;
						for (IDisplaymodelChoice idm : displaymodel.getContent()) {
							if(idm instanceof Displayitemgroup)
							{
								Displayitemgroup ditemg = (Displayitemgroup) idm;
								if(ditemg.getUseTab()) {
									String position = ditemg.getPosition();
									if(position != null) {
										int idx = NumberUtils.toInt(position);
										if(idx > 0) {
											// append array
											if(extPanelMap == null) {
												extPanelMap = new TreeMap<Integer, List<Object>>();
											}
											List<Object> list = extPanelMap.get(idx);
											if(list == null) {
												list = new ArrayList<Object>();
												extPanelMap.put(idx, list);
											}
											list.add(displaymodel);
										}
									}
								}
								// it's a part of itemgroup in displaymodel
								setContainerVerticalDirection(ditemg);
							}
						}
					}
				}
			}
		}
		}
		// page template (start)
		if(tplman == null) {
			// The debug marker is written only when no page template manager is present.
			sb.append(comment("gBody"));
		}
		gBeforeTemplate(sb);
		gTemplate(sb);
		gAfterTemplate(sb);
		gBeforeActionLink(sb);
		// action link
		gActionLink(sb, tplman);
		gAfterActionLink(sb);
		// page template (end)

		// displaymodel generator.
		gBody0(smodel, pimc, idmc, isConfirm, sb);

		/*
		 * replace page position. support only TabContainer.
		 */
		boolean isInPanel = false;
		String FINDSTR = "<div data-dojo-type=\"dijit/layout/ContentPane\"";
		if(StringUtils.isNotBlank(outputfilename) && !(outputfilename.indexOf("_after_") <=0)) {
			for (IDisplaymodelChoice idm : displaymodel.getContent()) {
				if(idm instanceof Displayitemgroup)
				{
					Displayitemgroup ditemg = (Displayitemgroup) idm;
					if(ditemg.getUseTab()) {
						String position = ditemg.getPosition();
						if(position != null) {
							int idx = NumberUtils.toInt(position);
							if(idx > 0) {
								// set flag. 
								isInPanel = true;
								break;
							}
						}
					} 
				}
			}
			if(isInPanel) {
				String tmp = sb.toString();
				if(tmp.indexOf("dijit/layout/TabContainer") > 0 ) {
					int ptr1 = tmp.indexOf("<div>");
					if(ptr1 > 0) {
						String beforePart = tmp.substring(0, ptr1);
						tmp = tmp.substring(ptr1 + "<div".length()); // skip div.
						int ptr2 = tmp.indexOf("<div ");
						if(ptr2 > 0) {
							tmp = tmp.substring(ptr2 + "<div ".length()); // skip div.
							int ptr3 = tmp.indexOf("<div ");
							if(ptr3 > 0) {
								tmp = tmp.substring(ptr3 + "<div ".length()); // skip div.
								int ptr4 = tmp.indexOf("\">");
								if(ptr4 > 0) {
									tmp = tmp.substring(ptr4 + "\">".length()); // skip div.
									int ptr5 = tmp.lastIndexOf("</div>");
									if(ptr5 > 0) {
										tmp = tmp.substring(0, ptr5); // skip </div>
										int ptr6 = tmp.lastIndexOf("</div>");
										if(ptr6 > 0) {
											tmp = tmp.substring(0, ptr6); // skip div.
											int ptr7 = tmp.lastIndexOf("</div>");
											if(ptr7 > 0) {
												tmp = tmp.substring(0, ptr7); // skip div.
												// replace
												sb.replace(0, sb.length(), beforePart + tmp);
												System.out.println("!!! REPLACE PROCESS !!!");
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		/**** generate **/
		if(extPanelMap != null ) {
			String tmp = sb.toString();
			if(tmp.indexOf("dijit/layout/TabContainer") > 0 ) {
				StringBuilder sb0 = new StringBuilder();
				int count = 0;
				// Each ContentPane opening tag is numbered from 1, and the extra panes keyed by
				// that number are written just before it. With keys {1,3} and two existing panes,
				// key 1 goes before the first pane and key 3 stays in the map.
				while(true) {
					int ptr = tmp.indexOf(FINDSTR);
					if(ptr >= 0) {
						count++;
						String before = tmp.substring(0, ptr);
						String after = tmp.substring(ptr + FINDSTR.length());
						sb0.append(before);
						List<Object> list = extPanelMap.get(count);
						boolean ret = replaceContentPane(list, smodel.getId(), sb0);
						if(!ret) {
							// A zero count stops the replace at the end, so the body stays as
							// gBody0 produced it when any list is rejected.
							count = 0; // invalid ret OK. 
							break;
						}
						// Consumed positions are removed, so the map ends up holding only
						// positions beyond the existing panes. A count with no entry removes
						// nothing.
						extPanelMap.remove(count);
						sb0.append(FINDSTR);
						tmp = after;
					} else {
						sb0.append(tmp);
						break;
					}
				}
				if(extPanelMap.size() > 0) {
					// add at lastpage...
						tmp = sb0.toString();
						// Leftover panes go before the last </div> that precedes the last end-tab
						// marker. If either is not found, the leftovers are dropped.
						int ptr = tmp.lastIndexOf("$$$ENDTAB$$$");
						if(ptr > 0) {
							tmp = tmp.substring(0, ptr);
							ptr = tmp.lastIndexOf("</div>");
							if(ptr > 0) {
								// ptr was found in a prefix of sb0, so it is also a valid index
								// into sb0.
								String before = sb0.toString().substring(0, ptr);
								String after = sb0.toString().substring(ptr);
								StringBuilder ssb0 = new StringBuilder();
								for(Integer key : extPanelMap.keySet()) {
									List<Object> list = extPanelMap.get(key);
									replaceContentPane(list, smodel.getId(), ssb0);
								}
								sb0 = new StringBuilder(before);
								sb0.append(ssb0);
								sb0.append(after);
							}
						}
				}
				// replace
				if(count > 0) {
					sb.replace(0, sb.length(), sb0.toString());
				}
			}
		}
	
		// Every end-tab marker is stripped, whether or not any panes were inserted.
		int endtabptr = sb.indexOf("$$$ENDTAB$$$");
		while(endtabptr >= 0) {
			sb.replace(endtabptr, endtabptr + "$$$ENDTAB$$$".length(), "");
			endtabptr = sb.indexOf("$$$ENDTAB$$$");
		}
		
		// Hidden items are not written when the body was reduced to the panel content.
		if(!isInPanel) {
			// hidden items generation
			gHiddenlist(sb);
		}
		gAfterContent(sb);
		// The template result always comes last, after the hidden items and the after-content
		// hook.
		if(tplman != null) {
			sb.append(tplman.getResult());
		}
	}

	/**
	 * Writes a ContentPane for each Panel or Displaymodel in the list. It returns false, and
	 * stops, only when a Panel holds no Displaymodel; a null list writes nothing and returns true.
	 */
	private boolean replaceContentPane(List<Object> list, String sid, StringBuilder sb) {

		boolean ret = true;
		
		if(list != null) {
			for(Object o : list) {
				if(o instanceof Panel) {
					Panel panel = (Panel) o;
					Displaymodel displaymodel = null;
					for (IPanelChoice ipc : panel.getContent()) {
						if(ipc instanceof Displaymodel) {
							displaymodel = (Displaymodel) ipc;
							break;
						}
					}
					if(displaymodel == null) {
						// illegal pattern !!! 
						logger.warn("illegal pattern, no displaymodel in child panel, " + panel);
						ret = false;
						break;
					}
					// replace content pane. 
					String fid = displaymodel.getForeignKeyIdref();
					String idref = displaymodel.getIdref();
					String outputfilename = displaymodel.getOutputfilename();
					StringBuilder ssb = new StringBuilder();
					String title = panel.getTitle();
					String rkey = null;
					if(StringUtils.isNotBlank(title)) {
						// The title is registered as a resource, so th:title can resolve it
						// through #{rkey}.
						rkey = JFCAppResourceGenerator.createModelResourceKey(fid, "_tablayout.1", title);
						JFCAppResourceGenerator.put(rkey, title);
					}
					// if conditon not empty...
					String condition = panel.getCondition();
					// A panel condition wraps the whole pane in a th:if that calls panelControl
					// with the store model id, the presentation model id and the panel id.
					if(StringUtils.isNotBlank(condition)) {
						Model smodel = AppSchemaUtil.getModel(project, sid);
						Model pmodel = AppSchemaUtil.getPresentationModel(project,	smodel);
						StringBuilder sb0 = new StringBuilder();
						sb0.append("${#jfc.panelControl(#request, '").append(smodel.getId()).append("'");
						sb0.append(", '").append(pmodel.getId()).append("'");
						sb0.append(", '").append(HelperGenerator_panelControl.createPanelId(panel, this.getPresentation())).append("'");
						sb0.append(") == true}");
						ssb.append("<th:block th:if=\"").append(sb0.toString()).append("\">").append(CR);
					}
					ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
					ssb.append(" id=\"").append(panel.getId()).append("\"");
					if(StringUtils.isNotBlank(rkey)) {
						ssb.append(" th:title=\"#{").append(rkey).append("}\"");
					}
					ssb.append(">").append(CR);
					// Displaymodel check
					if("grid".equals(displaymodel.getShowListDisplayType()) ||
							"spreadsheet".equals(displaymodel.getShowListDisplayType())) {
						String _forward = null;
						IDisplaymodelChoice[] idc = displaymodel.getContent();
						if(idc != null) {
							for(int m = 0; m < idc.length; m++) {
								if(idc[m] instanceof Link) {
									Link link = (Link) idc[m];
									// The first Show link of type button or click supplies the
									// forward target.
									if("button".equals(link.getType()) && "Show".equals(link.getAction())) {
										_forward = link.getForward();
										break;
									} else if("click".equals(link.getType()) && "Show".equals(link.getAction())) {
										_forward = link.getForward();
										break;
									}
								}
							}
						}
						String id =  "";
						// The id is the idref without its list suffix, e.g. "order_lp" gives
						// "order". Any other idref leaves it empty.
						if(idref.endsWith("_lp")) {
							id = StringUtils.substringBefore(idref, "_lp");
						} else if(idref.endsWith("_ulp")) {
							id = StringUtils.substringBefore(idref, "_ulp");
						}
						Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, id, "show");
						ThGenerator_show thgen = new ThGenerator_show (project, showAction, this.getPresentation());
						// The request form is opened only when both a forward and a show action
						// were found. The same test closes it, so the tags always pair up.
						if(_forward != null && showAction != null) {
							thgen.setRequestFormBegin(true);
							String actionid = JspPanelContentBase.createActionId(thgen.getAction(), id + "_p");
							String formOpenContent = thgen.gRequestFormBegin(actionid, _forward, "buttonOff(); return true;", "        ");
							ssb.append(formOpenContent);
						}
						if("grid".equals(displaymodel.getShowListDisplayType())) {
							ssb.append("<div id=\"jfc").append(id).append("Grid\" class=\"grid\"></div>").append(CR);
						} else if("spreadsheet".equals(displaymodel.getShowListDisplayType())) {
							ssb.append("<div id=\"wb").append(id).append("_spreadsheet\"></div>").append(CR);
						} 
						if(_forward != null && showAction != null) {
							ssb.append(thgen.gRequestFormEnd(""));
						}
						thgen = null;
					} else {
						// Only a displaymodel with an output file name or an idref gets content;
						// otherwise the pane is left empty.
						if(StringUtils.isNotBlank(outputfilename) || StringUtils.isNotBlank(idref)) {
							// like JspBodyGenerator_show
							JspPanelContent jpc = new ThPanelContent_displaymodel(displaymodel, idref, this, new JspFormController(), true, new StringBuilder()); // true as pagearea.
							ssb.append(jpc.process("  "));
						}
					}
					ssb.append("</div>").append(CR);
					if(StringUtils.isNotBlank(condition)) {
						ssb.append("</th:block>").append(CR);
					}
					sb.append(ssb.toString());
				} else if(o instanceof Displaymodel) {
					Displaymodel displaymodel = (Displaymodel) o;
					String outputfilename = displaymodel.getOutputfilename();
					// Displaymodels without their own output file, or rendered into this same
					// file, are skipped.
					if(StringUtils.isBlank(outputfilename) || outputfilename.equals(this.getFilename())) {
						// ignore auto/header/custom etc page
						continue;
					}
					// get Displayitemgroup from Displaymodel
					for (IDisplaymodelChoice idc : displaymodel.getContent()) {
						if(idc instanceof Displayitemgroup) {
							Displayitemgroup ditemg = (Displayitemgroup) idc;
							if(ditemg.getUseTab()) {
								String rkey = null;
								String title = ditemg.getTitle();
								if(StringUtils.isNotBlank(title)) {
									rkey = JFCAppResourceGenerator.createModelResourceKey(this.fid, "_tablayout.1", title);
									JFCAppResourceGenerator.put(rkey, title);
								}
								StringBuilder ssb = new StringBuilder();
								ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
								ssb.append(" id=\"").append(ditemg.getId()).append("\"");
								if(StringUtils.isNotBlank(rkey)) {
									ssb.append(" th:title=\"#{").append(rkey).append("}\"");
								}
								ssb.append(">").append(CR);
								boolean needsHiddenCheck = false;
								StringBuilder sb00 = new StringBuilder();
								List<String> hiddenList =  gBody_Displayitemgroup(ditemg, null, sb00, this.pmodel, createAttrMapWithLayout(ditemg));
								// If every item in the group is hidden, the content is guarded by
								// the hidden conditions joined with " or ". For ["a", "b"] this
								// gives th:if="${a or b}".
								if(hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, this.pmodel)) {
									ssb.append("<th:block th:if=\"${");
									for(int v = 0; v < hiddenList.size(); v++) {
										ssb.append(hiddenList.get(v));
										if (v < hiddenList.size() - 1) {
									         ssb.append(" or ");
									    }
									}
									ssb.append("}\">");
									needsHiddenCheck = true;
								}
								ssb.append(sb00);
								if(needsHiddenCheck) {
									ssb.append("</th:block>");
								}
								ssb.append("</div>").append(CR);
								sb.append(ssb.toString());
							}
						}
					}
				}
			}
		}
		return ret;
	}

}
