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
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import java.util.StringTokenizer;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Same;
import java.util.HashMap;
import java.util.Iterator;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import java.io.UnsupportedEncodingException;
import jp.dravovio.util.WebStringEncodeUtilities;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.ui.dojo.FileUploader;
import jp.dravovio.jfc.gen.ui.dojo.FileUploaderProps;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.ReferenceLinkage;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.jfc.appgen.component.ActionType;
import jp.dravovio.jfc.gen.ScriptPropertyCreator;
import jp.dravovio.jfc.gen.ui.dojo.Textarea;
import jp.dravovio.jfc.gen.ui.dojo.TextareaProps;
import jp.dravovio.jfc.gen.JavaScriptManager;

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

    protected void gBody0(Model smodel, IModelChoice[] pimc, Object[] idmc,
            boolean isConfirm, StringBuilder sb) {
        Map<String,Object> attrMap = new LinkedHashMap<String,Object>();
        attrMap.put("class", "display_table");
        attrMap.put("width","100%");
        // The white background is set only when fieldsets are not used.
        if (!useFieldSetFlagInModel) {
            attrMap.put("style","background-color:white;");
        }

        boolean outputMain = false;
        // First pass: gather every tab-enabled group by tab group before anything is written, so a
        // container can hold panes declared far apart. Groups with an empty tab group share the
        // key "0". The TreeMap keeps the keys sorted.
        Map<String,List<Displayitemgroup>> tabContainerMap = new TreeMap<String,List<Displayitemgroup>>();
        Set<String> processedTabgroupSet = new HashSet<String>();

        for(Object o2 : idmc) {
            if(o2 instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)o2;
                // A group takes part in tabs only with useTab set and a non-blank id; otherwise it
                // falls to the ordinary group branch below, even with useTab set.
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    String tabgroup = ditemg.getTabgroup();
                    if(StringUtils.isEmpty(tabgroup)) {
                        tabgroup = "0";
                    }
                    List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
                    if(tabContainer == null) {
                        tabContainer = new ArrayList<Displayitemgroup>();
                        tabContainerMap.put(tabgroup, tabContainer);
                    }
                    tabContainer.add(ditemg);
                }
            }
        }
        addSrcCtrlNameForTabManager(idmc);

        int countOfElement = 0;
        for(int i=0;i<idmc.length;i++) {
            if(idmc[i] instanceof Link) {
                countOfElement++;
                Link link = (Link)idmc[i];
                StringBuilder _sb = new StringBuilder();
                gForward(_sb,link,pmodel,createAttrMap(link));
                String _str = _sb.toString();
                // Link output that is empty or whitespace only is dropped and does not open the
                // wrapper.
                if(_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    // With a template manager, no wrapper divs are written for links.
                    if(!outputMain && tplman==null) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout, "gBody0 link");
                        outputMain = true;
                    }
                    String _name = link.getName();
                    if(_name == null || _name.length() == 0) {
                        _name = link.getForward();
                    }
                    sb.append(comment("begin link", false));
                    sb.append("<tr");
                    if(debug) sb.append(" 0a");
                    sb.append(">");

                    sb.append(_sb.toString());

                    sb.append("</tr");
                    if(debug) sb.append(" 0a");
                    sb.append(">");
                    sb.append(comment("end link", false));
                }
            } else if(idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                if(ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
                    if(tabContainerMap.size() > 0) {

                        boolean isFinishTabLayout = true;
                        String tabgroup = ditemg.getTabgroup();
                        if(StringUtils.isEmpty(tabgroup)) {
                            tabgroup = "0";
                        }
                        for(int j=i;j<idmc.length;j++) {
                            // まだtabが終了していない
                            if(idmc[j] instanceof Displayitemgroup) {
                                Displayitemgroup __ditemg = (Displayitemgroup)idmc[j];
                                if(__ditemg.getUseTab() && StringUtils.isNotBlank(__ditemg.getId())) {
                                    String _tabgroup = ditemg.getTabgroup();
                                    if(StringUtils.isEmpty(_tabgroup)) {
                                        _tabgroup = "0";
                                    }
                                    if(tabgroup.equals(_tabgroup)) {
                                        isFinishTabLayout = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if(isFinishTabLayout && outputMain && tplman == null) {
                            gEndDiv(sb, "gBody0 isFinishTabLayout");
                            outputMain = false;
                        }

                        // Each tab group is written once, at its first member; its later members
                        // were already rendered inside this container, so they are skipped when
                        // the loop reaches them.
                        if(!processedTabgroupSet.contains(tabgroup)) {

                            StringBuilder tabContainerIdBuilder = new StringBuilder();
                            String modelId = smodel.getId();
                            // Container id is model id, "__", then the tab group; for example,
                            // model "order" with tab group "0" gives "order__0". A wizard appends
                            // "_P" plus the output file name after the action id, so "showOrder2"
                            // under action "showOrder" gives "order__0_P2".
                            tabContainerIdBuilder.append(modelId).append("__").append(tabgroup);
                            if(getAction().getWizard()) {
                                String wizardPageNum =
                                        StringUtils.substringAfter(displaymodel.getOutputfilename(),getAction().getId());
                                tabContainerIdBuilder.append("_P").append(wizardPageNum);
                            }
                            String tabContainerId = tabContainerIdBuilder.toString();

                            if(tplman==null) {
                                // The tab container is a sibling of the main wrapper, so any open
                                // wrapper is closed first.
                                if(outputMain) {
                                    gEndDiv(sb, "gBody0 tabgroup");
                                    outputMain = false;
                                }
                                sb.append("<div");
                                // The vertical margin is added only when some counted element came
                                // before. Tab groups themselves never raise the count.
                                if(countOfElement > 0) {
                                    sb.append(" style=\"margin-top: 8px; margin-bottom: 8px;\"");
                                }
                                sb.append(">").append(CR);
                                sb
                                .append("<div style=\"width: 100%;\"")
                                .append(" data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"doLayout: false, persist: true\"")
                                .append(" id=\"").append(tabContainerId).append("\" class=\"tabContainer\">")
                                .append(CR);
                            }

                            List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
                            for(Displayitemgroup c_ditemg : tabContainer) {
                                String title = c_ditemg.getTitle();
                                String tid = c_ditemg.getId();

                                String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, this);
                                JFCAppResourceGenerator.put(rkey, title);
                                sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
                                  .append(" id=\"").append(tid).append("\"")
                                  .append(" th:title=\"#{").append(rkey).append("}\">").append(CR);
                                IDisplayitemgroupChoice[] _idmc = c_ditemg.getContent();
                                // Each pane's content is rendered by a recursive call into the
                                // same builder. That call keeps its own wrapper state and tab map
                                // and closes its own wrapper before the ContentPane is closed.
                                gBody0(smodel,pimc,_idmc,isConfirm,sb);
                                setTabVisibility(tabContainerId, tid, c_ditemg);
                                if(tplman == null) {
                                    gEndDiv(sb, "closeContentPane");
                                }
                                sb.append(CR);
                            }
                            if(tplman == null) {
                                gEndDiv(sb, "tabContainer");
                                // The marker is written between the TabContainer close and the
                                // outer wrapper close; anything searching for it depends on that
                                // position.
                                sb.append("$$$ENDTAB$$$").append(CR);
                                gEndDiv(sb, "last");
                            }
                            tabContainer = null;
                            processedTabgroupSet.add(tabgroup);
                        }
                    }
                } else {
                    countOfElement++;

                    // Without fieldsets, a group that follows a non-group element gets a fresh
                    // wrapper by closing and reopening it. With fieldsets, the wrapper is closed
                    // so the group stands outside it.
                    if(!useFieldSetFlagInModel && outputMain && i > 0 && !(idmc[i-1] instanceof Displayitemgroup) && tplman == null) {
                        gEndDiv(sb, "gBody0 displayitem !useFieldSetFlagInModel");
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout, "gBody0 displayitemcont");
                        outputMain = true;
                    } else if(useFieldSetFlagInModel && outputMain && tplman == null) {
                        gEndDiv(sb, "gBody0 displayitemgroup useFieldSetFlagInModel");
                        outputMain = false;
                    } else if(!useFieldSetFlagInModel && !outputMain && tplman == null) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap),cssLayout, "gBody0 displayitemgroup !useFieldSetFlagInModel");
                        outputMain = true;
                    }

                    StringBuilder sb0 = new StringBuilder();
                    boolean needsHiddenCheck = false;
                    // Each top-level group gets its own empty "#layout" list, which the
                    // layout-pattern helpers below read and change.
                    List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb0, pmodel, createAttrMapWithLayout(ditemg));

                    if(tplman == null) {
                        // The wrapping block is added only when every item in the group is a
                        // hidden type. The returned expressions are joined with "or", so ["a","b"]
                        // gives ${a or b} and the group shows if any one holds.
                        if(hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
                            sb.append("<th:block th:if=\"${");
                            for(int v=0;v<hiddenList.size();v++) {
                                sb.append(hiddenList.get(v));
                                if(v<hiddenList.size()-1) {
                                    sb.append(" or ");
                                }
                            }
                            sb.append("}\">");
                            needsHiddenCheck = true;
                        }
                        if(!useFieldSetFlagInModel) {
                            sb.append(comment("begin outer ditemgroup", false));
                        }
                        sb.append(sb0.toString());
                        if(!useFieldSetFlagInModel) {
                            sb.append(comment("end outer ditemgroup", false));
                        }
                        if(needsHiddenCheck) {
                            sb.append("</th:block>");
                        }
                    }
                }
            } else if(idmc[i] instanceof Displayitem) {
                countOfElement++;

                Displayitem ditem = (Displayitem)idmc[i];
                if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    // Hidden items are only collected in hiddenlist here and produce no markup in
                    // this loop.
                    hiddenlist.add(ditem);
                } else {
                    if(!outputMain && tplman==null) {
                        Map<String,Object> _attrMap = createAttrMap(displaymodel,attrMap);
                        _attrMap.put("#valueClass",Boolean.TRUE);
                        gBeginDiv(sb, _attrMap, cssLayout,
                                "displayitem");
                        outputMain = true;
                    }
                    StringBuilder sb0 = new StringBuilder();
                    Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(),pmodel);
                    ThComponent_ifLogon jcl = new ThComponent_ifLogon(ditem.getPrincipals(),ditem.getPermname(),ditem.getPermclass(),
                            ditem.getPermactions(),ditem.getLabel(),idref,this);
                    String jcl_src0 = jcl.getBeforePart("");
                    String jcl_src1 = jcl.getAfterPart("");
                    if(StringUtils.isNotBlank(jcl_src0)) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src0);
                        if(tplman==null) {
                            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".pre_iflogon",_sb0);
                            sb0.append(_sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget()+"."+ditem.getName()+".pre_iflogon",_sb0.toString());
                        }
                    }
                    boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, ditem.getName());
                    // With hideIfReadonly, the item is shown only when its value array is
                    // non-empty and the first element's controlType is not 'readonly'. For a
                    // child-part name, the parent part is the EL id and the child part the
                    // property.
                    if(ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        sb0.append("<th:block th:if=\"${");
                        if(!AppSchemaUtil.hasChildPart(ditem.getName())) {
                            _sb0.append(convertELId(getMatchTarget())).append(".");
                            _sb0.append(convertELProperty(ditem.getName()));
                        } else {
                            _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName())))
                                .append(".");
                            _sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
                        }
                        sb0.append("!#arrays.isEmpty(").append(_sb0).append(") and ");
                        sb0.append(_sb0).append("[0].controlType ne 'readonly'}\">");
                    }
                    if(tplman==null) {
                        // On the confirm screen a primary-key item is shown only when
                        // __jfc_display_primary_key holds.
                        if(isPrimaryKey && isConfirm) {
                            sb0.append("<th:block th:if=\"${__jfc_display_primary_key}\">");
                        }

                        sb0.append("<div").append(gDisplayitemControlCondition(smodel,ditem,pitem));
                        // A CSS layout class is generated only for items without a layoutid;
                        // cssLayout must then be set.
                        if(StringUtils.isBlank(ditem.getLayoutid())) {
                            if(csslayoutdebug) sb0.append(" tr0c ");
                            String cssid = cssLayout.getCssId(pmodel.getIdref(),ditem);
                            cssLayout.createNewItem(cssid,ditem);
                            sb0.append(gAttrTag("th:class",getItemContainerCSSClass(ditem, cssid)));
                        }
                        sb0.append(">");
                    }
                    // ネスト内子オブジェクトで子オブジェクト一覧表示の場合
                    if(displaymodel.getMultiple() && !displaymodel.getUseFieldSet() && AppSchemaUtil.hasChildPart(ditem.getName())) {
                        Modelitem sitem = AppSchemaUtil.getModelitem(ditem.getName(),smodel);
                        if(sitem != null && sitem.getAutokey()) {
                            String _valueClass = ditem.getValueClass();
                            if(StringUtils.isBlank(_valueClass)) {
                                ditem.setValueClass("${valueClass}");
                            } else {
                                ditem.setValueClass(_valueClass+" ${valueClass}");
                            }
                        }
                    }
                    // The closing tags below mirror the opening order: div, primary-key block,
                    // hideIfReadonly block, then the post-iflogon part.
                    gModelitem(sb0,ditem,pmodel,createAttrMap(ditem),isChildNode());
                    if(tplman == null) {
                        sb0.append("<!-- BACK_INDENT -->");
                        sb0.append("</div");
                        if(csslayoutdebug) sb0.append(" tr0c");
                        sb0.append(">");
                        if(isPrimaryKey && isConfirm) {
                            sb0.append("</th:block>");
                        }
                    }
                    if(ditem.getHideIfReadonly()) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append("</th:block>");
                        sb0.append(_sb0.toString());
                    }
                    if(jcl_src1 != null && jcl_src1.length() > 0) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src1);
                        if(tplman==null) {
                            insertWagbyBlockTag(getMatchTarget()+"."+ditem.getName()+".post_iflogon",_sb0);
                            sb0.append(_sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(getMatchTarget()+"."+ditem.getName()+".post_iflogon",_sb0.toString());
                        }
                    }
                    if(tplman == null) {
                        sb.append(sb0.toString());
                    }
                }
            } else if(idmc[i] instanceof Displaytext) {
                countOfElement++;

                Displaytext dtext = (Displaytext)idmc[i];
                // Text placed before or after links is not rendered here, though it has already
                // been counted.
                if("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                    continue;
                }
                if(!outputMain) {
                    gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout,
                            "gBody0 displaytext");
                    outputMain = true;
                }
                if(tplman==null) sb.append(comment("begin dtext", false));
                gBody_Displaytext(dtext,null,sb,createAttrMap(dtext));
                if(tplman == null) sb.append(comment("end dtext", false));
            } else if(idmc[i] instanceof Displayimage) {
                countOfElement++;

                Displayimage dimage = (Displayimage)idmc[i];
                if(tplman == null) {
                    if(!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel,attrMap), cssLayout,
                                "gBody0 displayimage");
                        outputMain = true;
                    }
                    sb.append(comment("begin dimage", false));
                }
                gBody_Displayimage(dimage,sb,createAttrMap(dimage));
                if(tplman == null) sb.append(comment("end dimage", false));
            } else if(idmc[i] instanceof Block) {
                // 子テンプレートの結果を出力しない
            }
        }
        // Closes a wrapper still open after the last element so the markup stays balanced.
        if(outputMain && tplman == null) {
            gEndDiv(sb, "outputMain gBody0 finish");
            outputMain = false;
        }
    }

    /**
     * A null item counts as not column-aligned.
     */
    protected boolean isColumnAlign(Displayitem ditem) {
        if(ditem == null) {
            return false;
        } else {
            return "column".equals(ditem.getLabelalign());
        }
    }

    protected String getItemContainerCSSClass(Displayitem ditem, String cssid) {
        StringBuilder thClass = new StringBuilder(cssid);
        if(isColumnAlign(ditem)) {
            thClass.append(" vertical");
        }
        return getThLiteralReplacement(thClass.toString());
    }

    protected String getItemContainerCSSClass(Displayitemgroup ditemg, String cssid) {
        StringBuilder thClass = new StringBuilder(cssid);
        // If any item in the group uses column label alignment, the whole group container gets
        // "vertical".
        boolean isLabelAlignColumn = AppSchemaUtil.getDisplayitems(ditemg).stream().anyMatch(d -> "column".equals(d.getLabelalign()));
        if(isLabelAlignColumn) {
            thClass.append(" vertical");
        }
        return getThLiteralReplacement(thClass.toString());
    }

    /**
     * The "#layout" list is mutable; the layout-pattern helpers below add to it and remove from
     * it.
     */
    private Map createAttrMapWithLayout(Displayitemgroup ditemg) {
        Map map = createAttrMap(ditemg);
        map.put("#layout", new ArrayList());
        return map;
    }

    /**
     * Needs an exact "pattern_level" entry; a prefix match does not count.
     */
    private boolean hasLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        return list.contains(pattern+"_"+nestlevel);
    }

    private String findLayoutPattern(Map map, String pattern) {
        // Searches a reversed copy, so the newest entry wins and the stored order is left
        // unchanged. For example, in ["row_0","col_1","row_1"], the pattern "row" gives "row_1".
        List<String> list = new ArrayList((List<String>)map.get("#layout")); // copy
        Collections.reverse(list);
        for(String s : list) {
            if(s.startsWith(pattern)) {
                return s;
            }
        }
        return null;
    }

    private String findLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = new ArrayList((List<String>)map.get("#layout")); // copy
        Collections.reverse(list);
        for(String s : list) {
            if(s.startsWith(pattern)) {
                // The level is read after the first underscore. toInt gives 0 for non-numeric
                // text, so "a_b_2" reads "b_2" as level 0.
                int ptr = s.indexOf("_");
                String tmp = s.substring(ptr+1);
                int _nestlevel = NumberUtils.toInt(tmp);
                if(_nestlevel == nestlevel) {
                    return s;
                }
            }
        }
        return null;
    }

    private void addLayoutPattern(Map map, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        list.add(pattern);
    }

    /**
     * Entries with a level are stored as "pattern_level" and never duplicated. The overload
     * without a level adds the raw pattern with no duplicate check.
     */
    private void addLayoutPattern(Map map, int nestlevel, String pattern) {
        List<String> list = (List<String>)map.get("#layout");
        String n_pattern = pattern+"_"+nestlevel;
        if(!list.contains(n_pattern)) {
            list.add(n_pattern);
        }
    }

    private String popLayoutPattern(Map map, String pattern) {
        String s = findLayoutPattern(map, pattern);
        if(s != null) {
            List<String> list = (List<String>)map.get("#layout");
            // remove(Object) drops the first equal entry; duplicates can exist only through the
            // overload without a level.
            list.remove(s);
            return s;
        } else {
            return null;
        }
    }

    /**
     * Patterns are tried in the order given, so the first pattern with a match at this level wins,
     * even if a later pattern has a newer entry.
     */
    private String popLayoutPattern(Map map, int nestlevel, String... patterns) {
        for(String pattern : patterns) {
            String s = findLayoutPattern(map, nestlevel, pattern);
            if(s != null) {
                List<String> list = (List<String>)map.get("#layout");
                list.remove(s);
                return s;
            }
        }
        return null;
    }

    /**
     * Only reads the stack, as its string form such as "[row_0, col_1]"; nothing is removed.
     */
    private String peekLayoutPattern(Map map) {
        List<String> list = (List<String>)map.get("#layout");
        return list.toString();
    }

    /**
     * Returns the hidden-check expressions that gBody0 joins into a th:if; all remaining arguments
     * take the fixed values shown.
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,IDisplayitemgroupChoice parent,StringBuilder sb,Model pmodel,Map<String,Object> attrMap) {
        return gBody_Displayitemgroup(ditemg,parent,sb,pmodel,attrMap,0,-1,false,false,null);
    }

    /**
     * Renders one group and its children, recursing into child groups. Markup reaches sb_org only
     * at the very end. The returned list collects the hidden-item expressions of every descendant
     * item. nestlevel is the depth, with 0 for a top-level group, and callCount is this group's
     * index within its parent. The "#" entries in attrMap are flags from the parent call; the "&"
     * entries are left for the caller.
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb_org,
                                                  Model pmodel, Map<String, Object> attrMap, int nestlevel, int callCount, boolean isPreviousTatenarabi, boolean isPreviousYokonarabi, Boolean useCompositeInnerTable) {
        StringBuilder sb = new StringBuilder();
        List<String> hiddenList = new ArrayList<>();
        if (debug) {
            sb.append("<!-- ditemg (nestlevel:" + nestlevel + ",tate=" + isPreviousTatenarabi + ",yoko=" + isPreviousYokonarabi + ",inner=" + useCompositeInnerTable + ",attrMap=" + attrMap + ") -->");
        }
        // An empty group writes nothing and returns an empty list.
        if (ditemg.sizeContent() == 0) {
            return hiddenList;
        }

        // A null map is replaced by a fresh one, so flags this call stores in it do not reach the
        // caller.
        if (attrMap == null) {
            attrMap = new LinkedHashMap<>();
        }
        // An empty label is turned into null, so later checks only need to test for null.
        String label = ditemg.getLabel();
        if (label == null || label.length() == 0) {
            label = null;
        }
        boolean hasInnerTableFlag = ditemg.getInnerTable();
        boolean useTableFlag = ditemg.getUseTable();
        boolean isLineFeedFlag = false;
        // A separate of "0" sets isLineFeedFlag. Any other non-empty value is split on commas and
        // spaces, with runs of delimiters skipped, so "30%, 70%" gives ["30%", "70%"]. A null or
        // empty value leaves sepWidthList null.
        String separate = ditemg.getSeparate();
        List<String> sepWidthList = null;
        if (separate != null && "0".equals(separate)) {
            isLineFeedFlag = true;
        } else if (separate != null && separate.length() > 0) {
            sepWidthList = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(separate, ", ");
            while (st.hasMoreTokens()) {
                sepWidthList.add(st.nextToken());
            }
        }

        // A second width list, built from the separate value as cssLayout adjusts it for hidden
        // items. It stays null when that value is null or "0".
        String separateWithoutHidden = cssLayout.adjustDisplayitemgroupSeparateValue(ditemg);
        List<String> sepWidthListWithoutHidden = null;
        if (separateWithoutHidden != null && !"0".equals(separateWithoutHidden)) {
            sepWidthListWithoutHidden = new ArrayList<>();
            StringTokenizer st = new StringTokenizer(separateWithoutHidden, ", ");
            while (st.hasMoreTokens()) {
                sepWidthListWithoutHidden.add(st.nextToken());
            }
        }

        IDisplayitemgroupChoice[] idgc = ditemg.getContent();
        if (idgc == null || idgc.length == 0) {
            return hiddenList;
        }

        // When every item is hidden, nothing is written for this group. Children are still
        // rendered into throwaway builders so their hidden expressions are collected and returned.
        boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);

        if (isAllHiddenItemFlag) {
            for (int i = 0; i < idgc.length; i++) {
                if (idgc[i] instanceof Displayitemgroup) {
                    Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                    StringBuilder dummy_sb0 = new StringBuilder();
                    Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
                    List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2, nestlevel + 1, i, false, false, useCompositeInnerTable);
                    if (hiddenList0.size() > 0) {
                        hiddenList.addAll(hiddenList0);
                    }
                } else if (idgc[i] instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) idgc[i];
                    Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
                    StringBuilder dummy_sb0 = new StringBuilder();
                    hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
                }
            }
            return hiddenList;
        }

        // In a multiple displaymodel whose top level mixes display items and groups, a group with
        // more than one child is forced into the isLineFeedFlag layout.
        if (!isLineFeedFlag && idgc.length > 1 && displaymodel != null && displaymodel.getMultiple()) {
            boolean hasDisplayitemFlag = false;
            boolean hasDisplayitemgroupFlag = false;
            IDisplaymodelChoice[] _idmc = displaymodel.getContent();
            for (int k = 0; k < _idmc.length; k++) {
                if (_idmc[k] instanceof Displayitem) {
                    hasDisplayitemFlag = true;
                } else if (_idmc[k] instanceof Displayitemgroup) {
                    hasDisplayitemgroupFlag = true;
                }
            }
            if (hasDisplayitemFlag && hasDisplayitemgroupFlag) {
                isLineFeedFlag = true;
            }
        }

        // maxSepWidth is the largest number of comma-separated widths among direct child groups; a
        // separate of "0" or null counts as none. Children with "20%,80%" and "10%,20%,70%" give
        // 3. Only commas split here. The value reaches items as "#sepWidth", or as null when it is
        // 0.
        int maxSepWidth = 0;
        for (int i = 0; i < idgc.length; i++) {
            if (idgc[i] instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                String _sep = _ditemg.getSeparate();
                int count = 0;
                if (_sep != null && !"0".equals(_sep)) {
                    StringTokenizer st = new StringTokenizer(_sep, ",");
                    while (st.hasMoreTokens()) {
                        st.nextToken();
                        count++;
                    }
                }
                maxSepWidth = Math.max(maxSepWidth, count);
            }
        }

        boolean ThFlag1 = false;
        boolean TdFlag1 = false;
        boolean TrFlag2 = false;
        boolean TdFlag3 = false;
        boolean TdFlag3_1 = false;
        boolean TdFlag3a = false;
        boolean TdFlag3inYokonarabi = false;
        boolean outputCloseTd3 = false;
        boolean TrFlag3 = false;
        boolean TrFlag3plus = false;
        boolean TdFlag4 = false;
        boolean TrFlag4 = false;
        boolean TdFlag7 = false;
        boolean TrFlag4s = false;
        boolean TrFlag7 = false;
        Boolean p_TrFlag7 = null;
        boolean PreviousTrPatternFlag = false;
        boolean TdFlag9 = false;
        boolean isRestElementAllHidden = false;

        boolean useFieldSetFlagV2 = true;
        boolean isOutputFieldboxDivElement = false;
        boolean outputCloseFieldboxDivElement = false;
        boolean isOutputFieldboxTdElement = false;
        String td_cnt1 = null;

        boolean wakuTable = false;
        boolean needsTable4Tatenarabi = false;
        // The "#" entries are written by the parent call into the child's map just before
        // recursing. A missing entry, as at the top level, counts as false.
        Boolean _b = (Boolean) attrMap.get("#outputTable");
        if (_b != null) {
            needsTable4Tatenarabi = _b;
        }

        boolean needsTd4Yokonarabi = false;
        Boolean _b1 = (Boolean) attrMap.get("#TrFlag4");
        if (_b1 != null) {
            needsTd4Yokonarabi = _b1;
        }

        boolean needsTd4Tatenarabi = false;
        Boolean _b2 = (Boolean) attrMap.get("#TrFlag3");
        if (_b2 != null) {
            needsTd4Tatenarabi = _b2;
        }

        boolean hasDisplayitemgroupAsGrandchild_Parent = false;
        Boolean _b3 = (Boolean) attrMap.get("#hasDisplayitemgroupAsGrandchild");
        if (_b3 != null) {
            hasDisplayitemgroupAsGrandchild_Parent = _b3;
        }

        // A fieldset with separate "0", whose first child is a group whose own first child is also
        // a group. The flag is passed to children and stops TdFlag3_1 and "&outputCloseTd3" from
        // being set here.
        boolean hasDisplayitemgroupAsGrandchild = false;
        if ("fieldset".equals(ditemg.getGroupLayout()) && "0".equals(ditemg.getSeparate())) {
            if (ditemg.getContent() != null && ditemg.getContent(0) instanceof Displayitemgroup) {
                Displayitemgroup ditemg_child = (Displayitemgroup) ditemg.getContent(0);
                if (ditemg_child.getContent() != null && ditemg_child.getContent(0) instanceof Displayitemgroup) {
                    hasDisplayitemgroupAsGrandchild = true;
                }
            }
        }

        boolean hasOutputFieldboxDivElement = false;
        Boolean _b4 = (Boolean) attrMap.get("#hasOutputFieldboxDivElement");
        if (_b4 != null) {
            hasOutputFieldboxDivElement = _b4;
        }

        boolean processedTr7Begin = false;
        // Opens the tr7 wrapper. TrFlag7 records it so the closing tag is written at the end of
        // this method.
        if ((tplman == null && nestlevel > 0 && needsTable4Tatenarabi && (!isPreviousTatenarabi || (isPreviousTatenarabi && "0".equals(separate)))) || (nestlevel > 0 && isContainerTatenarabi(ditemg) && !"0".equals(separate))) {
            Boolean _b_TrFlag3plus = (Boolean) attrMap.get("#TrFlag3plus");
            String paddingBottom = "0px";
            if ((_b_TrFlag3plus == null || !_b_TrFlag3plus) && callCount > 0) {
                IDisplayitemgroupChoice[] _idgcs = ditemg.getContent();
                if (_idgcs != null && _idgcs.length > 0 && _idgcs[0] instanceof Displayitemgroup) {
                    paddingBottom = "1px";
                }
            }
            Boolean _b_TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");

            gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, " tr7");
            TrFlag7 = true;
            processedTr7Begin = true;
        }
        // Counts leading child groups whose label width number is "0". Counting stops at the first
        // child that is not a group, or whose content holds a group with separate "0". Only when
        // all children are counted is useFieldSetFlagV2 cleared, which makes the loop write one
        // fieldset per child instead of one around the group.
        if (!isLineFeedFlag) {
            int numOfDisplayitemgroup = 0;
            l1:
            for (int i = 0; i < idgc.length; i++) {
                if (!(idgc[i] instanceof Displayitemgroup)) {
                    break;
                }
                Displayitemgroup c_ditemg = (Displayitemgroup) idgc[i];
                for (IDisplayitemgroupChoice _c_ditemg : c_ditemg.getContent()) {
                    if (_c_ditemg instanceof Displayitemgroup) {
                        Displayitemgroup cc_ditemg = (Displayitemgroup) _c_ditemg;
                        if ("0".equals(cc_ditemg.getSeparate())) {
                            break l1;
                        }
                    }
                }
                String c_labelwidth = extractNumber(c_ditemg.getLabelwidth());
                if ("0".equals(c_labelwidth)) {
                    numOfDisplayitemgroup++;
                }
            }
            if (numOfDisplayitemgroup == idgc.length) {
                useFieldSetFlagV2 = false;
            }
        }

        boolean useColumnLayout = isColumnLayout(ditemg);

        // A null useCompositeInnerTable means the caller left it open. It is looked up from the
        // group only when separate is "0", and any remaining null becomes false. From here on it
        // is never null, which the booleanValue call in the loop relies on.
        if (useCompositeInnerTable == null && "0".equals(separate)) {
            useCompositeInnerTable = getUseCompositeInnerTable(ditemg);
        }
        if (useCompositeInnerTable == null) {
            useCompositeInnerTable = false;
        }

        // A fieldset is needed for a fieldset layout, or for a labeled group with a non-blank
        // separate. _displayHiddenLayoutAsEmptyFrame forces it in every other case.
        boolean isNeedFieldSet = ditemg != null && ("fieldset".equals(ditemg.getGroupLayout()) || (ditemg.getLabel() != null && StringUtils.isNotBlank(ditemg.getSeparate())));
        if (!isNeedFieldSet) {
            if (_displayHiddenLayoutAsEmptyFrame) {
                isNeedFieldSet = true;
            }
        }
        if (!"table".equals(ditemg.getGroupLayout()) && (useFieldSetFlagInModel && (nestlevel == 0 || useColumnLayout || "fieldset".equals(ditemg.getGroupLayout())))) {
            // No fieldset is opened when the group has an id, when an ancestor already wrote one
            // ("#hasOutputFieldboxDivElement"), or when useHeaderAppendButton() is set. The "FB"
            // key at this nestlevel makes the closing loops write </fieldset>.
            if (useFieldSetFlagV2 && !useHeaderAppendButton() && (nestlevel == 0 || (nestlevel > 0 && "fieldset".equals(ditemg.getGroupLayout()))) && StringUtils.isBlank(ditemg.getId()) && !hasOutputFieldboxDivElement && isNeedFieldSet) {
                if (tplman == null && !"titlePane".equals(ditemg.getGroupLayout())) {
                    String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), null, parent, callCount, "margin-bottom:4px");
                    sb.append("<fieldset");
                    if (csslayoutdebug) {
                        sb.append(" 2");
                    }
                    if (debug) {
                        sb.append(" nestlevel=" + nestlevel + " callCount=" + callCount);
                    }
                    sb.append(" class=\"");
                    sb.append(fieldId);
                    sb.append("\">");
                    isOutputFieldboxDivElement = true;
                    addLayoutPattern(attrMap, nestlevel, "FB");
                }
                if (label != null && !StringUtil.isWhitespace(label)) {
                    String rkey = createResourceKey(label);
                    JFCAppResourceGenerator.put(rkey, label);
                    String rkeyEl = wrapMessageEl(rkey);
                    if (tplman == null) {
                        if ("titlePane".equals(ditemg.getGroupLayout())) {
                            ++numOfTitlePane;
                            StringBuilder id = new StringBuilder();
                            // The titlePane id joins "jfc", the capitalized action type, the
                            // action idref with a capital first letter, "TitlePane_" and the
                            // counter. numOfTitlePane is static, so the number keeps rising across
                            // all groups and all generator instances rather than starting over per
                            // page.
                            id.append("jfc").append(StringUtils.capitalize(getAction().getType())).append(SourceGenerator.capFirst(getAction().getIdref())).append("TitlePane_").append(numOfTitlePane);
                            if (action.getWizard()) {
                                String _oname = displaymodel.getOutputfilename();
                                if (_oname != null) {
                                    // Wizard actions add "w" plus whatever follows the last "P" in
                                    // the output file name, so "showP2" gives "w2". When there is
                                    // no "P", or it is the first or the last character, only "w"
                                    // is added. A null file name adds nothing.
                                    int _ptr = _oname.lastIndexOf("P");
                                    String _rest = _ptr > 0 && _oname.length() > _ptr + 1 ? _oname.substring(_ptr + 1) : "";
                                    id.append("w").append(_rest);
                                }
                            }
                            sb.append("<div id=\"")
                                    .append(id.toString())
                                    .append("\" data-dojo-type=\"wagby/TitlePane\"")
                                    .append(" th:data-dojo-props=\"|title: '").append(rkeyEl).append("'");
                        } else {
                            sb.append("<legend th:text=\"").append(rkeyEl).append("\">");
                        }
                    }

                    if ("titlePane".equals(ditemg.getGroupLayout())) {
                        sb.append(", open: ").append(!ditemg.getFolded()).append(", persist: true|\">");
                    } else {
                        sb.append("</legend>");
                    }
                    // Only the update generator adds the group's buttons after the legend.
                    if (this instanceof ThBodyGenerator_update) {
                        sb.append(gGroupFButtons(ditemg));
                    }
                }
            }
        } else {
            if (!hasOutputFieldboxDivElement && label != null && !StringUtil.isWhitespace(label)) {
                String newGroupFrameId = null;
                if (tplman == null) {
                    String tmpid = createContatinateId(ditemg);
                    // A group with no display items produces a blank concatenated id.
                    // ExcelFunction.RANDSTR(10) is used in its place so a label id can still be
                    // built, and a warning is logged.
                    if (StringUtils.isBlank(tmpid)) {
                        logger.warn("displayitemgroup has no displayitem. " + ditemg);
                        tmpid = ExcelFunction.RANDSTR(10);
                    }
                    String labelid = AppSchemaUtil.createNameAttribute_th(project, "itemgroup_" + tmpid, pmodel);
                    sb.append("<div").append(gAttrTag("id", "label_" + labelid));
                    // labelClass is worked out only when the caller did not supply one. It becomes
                    // "clabel notnull" as soon as one item of the group maps to a not-null model
                    // item, and "clabel normal" otherwise. It is stored in attrMap, so it stays
                    // for the rest of this call.
                    if (!attrMap.keySet().contains("labelClass")) {
                        boolean isNotNullFlag = false;
                        List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
                        if (__ditems != null) {
                            for (Displayitem __ditem : __ditems) {
                                Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
                                isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
                                if (isNotNullFlag) {
                                    break;
                                }
                            }
                        }
                        if (isNotNullFlag) {
                            attrMap.put("labelClass", "clabel notnull");
                        } else {
                            attrMap.put("labelClass", "clabel normal");
                        }
                    }
                    if (tmpid != null) {
                        String s = (String) attrMap.get("labelClass");
                        if (s != null) {
                            // The concatenated id is prefixed, so tmpid "name" gives "name_label
                            // clabel normal".
                            s = tmpid + "_label " + s;
                            attrMap.put("labelClass", s);
                        }
                    }
                    String[] attrs = {"labelClass", "nowrap"};
                    gExpandAttrMap(attrMap, attrs, sb);
                    StringBuilder label_css_sb = new StringBuilder();
                    String labelwidth = ditemg.getLabelwidth();
                    // A group without a label width gets a label column of 25%.
                    if (labelwidth == null || labelwidth.length() <= 0) {
                        labelwidth = "25%";
                    }
                    label_css_sb.append(gAttrTag("width", labelwidth));
                    String labelheight_ = ditemg.getLabelheight();
                    // A negative label height is dropped. NumberUtils.toInt returns 0 for text it
                    // cannot parse, so a value such as "auto" is kept and written as is.
                    if (StringUtils.isNotEmpty(labelheight_)) {
                        int n = NumberUtils.toInt(labelheight_);
                        if (n < 0) {
                            labelheight_ = null;
                        }
                    }
                    if (labelheight_ != null) {
                        label_css_sb.append(gAttrTag("height", labelheight_));
                    }
                    String labelAlign = ditemg.getThalign();
                    // "center" is not written out; only other alignments add a text-align rule.
                    if (StringUtils.isNotBlank(labelAlign) && !"center".equals(labelAlign)) {
                        label_css_sb.append(gAttrTag("text-align", labelAlign));
                    }
                    String labelVAlign = ditemg.getThvalign();
                    // "middle" is not written out; only other alignments add a vertical-align
                    // rule.
                    if (StringUtils.isNotBlank(labelVAlign) && !"middle".equals(labelVAlign)) {
                        label_css_sb.append(gAttrTag("vertical-align", labelVAlign));
                    }
                    sb.append(">");
                    // The pseudo item carries only the label width and the concatenated id, which
                    // is what cssLayout needs to register the label's CSS rule.
                    Displayitem pseudoitem = new Displayitem();
                    pseudoitem.setLabelwidth(labelwidth);
                    pseudoitem.setName(tmpid);
                    cssLayout.addLabel(pmodel, pseudoitem, "label_" + labelid, label_css_sb.toString(), false);
                }
                // "#ThFlag1" is stored as the String "true", not as a Boolean like the other "#"
                // flags.
                ThFlag1 = true;
                attrMap.put("#ThFlag1", "true");
            }

            if (label != null) {
                if (!StringUtil.isWhitespace(label)) {
                    if (!hasOutputFieldboxDivElement) {
                        String rkey = createResourceKey(label);
                        JFCAppResourceGenerator.put(rkey, label);
                        StringBuilder sb0 = new StringBuilder();
                        sb0.append("[[").append(wrapMessageEl(rkey)).append("]]");
                        gStartElement_addText(sb0, ditemg, null);
                        sb.append(sb0.toString());
                    }
                }
            }
            if (ThFlag1) {
                gDisplayitemgroupElement_addTips(sb, ditemg);

                if (tplman == null) {
                    // Closes the label div opened above. Both the open and the close depend on
                    // tplman being null.
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" ditemg addTips");
                    }
                    sb.append(">");
                }
            }
            if (wakuTable) {
                if ("0".equals(ditemg.getSeparate())) {
                    String n_width = calcContentWidth(ditemg);
                    sb.append("<div");
                    if (csslayoutdebug) {
                        sb.append(" innerframe");
                    }
                    sb.append(" th:class=\"");
                    sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, n_width));
                    sb.append("\">");
                }
            }

            if (!wakuTable) {
                if (!ThFlag1) {
                    if (parent != null) {
                        // parent is cast to Displayitemgroup here. Whenever no label column was
                        // written and parent is set, parent must therefore be a group.
                        Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
                        if (("fieldset".equals(__parent_ditemg.getGroupLayout()) && !"0".equals(__parent_ditemg.getSeparate())) ||
                                !"0%".equals(ditemg.getLabelwidth()) && "0".equals(ditemg.getSeparate()) &&
                                        !isWrappedColumnItem(ditemg) &&
                                        !hasLayoutPattern(attrMap, nestlevel - 1, "B")) {
                            sb.append("<div");
                            if (csslayoutdebug) {
                                sb.append(" pattern-H __parent_ditemg.getSeparate()=" + __parent_ditemg.getSeparate() + ",ditemg.getLabelwidth()=" + ditemg.getLabelwidth()
                                        + ",ditemg.getSeparate()=" + ditemg.getSeparate() + "," + isWrappedColumnItem(ditemg) + "," + attrMap.keySet());
                            }
                            sb.append(" th:class=\"");
                            sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), __parent_ditemg, ditemg, null));
                            sb.append("\">");
                            addLayoutPattern(attrMap, nestlevel, "H");
                        }
                    }
                }
            }

            Map<String, Object> _attrMap = new LinkedHashMap<>(attrMap);
            if (tplman == null) {
                if (displaymodel != null && displaymodel.getMultiple()) {
                    _attrMap.put("valueClass", "${valueClass}");
                } else {
                    _attrMap.put("valueClass", "inner");
                }
            }

            if (((nestlevel == 0 && sepWidthList == null) || !useTableFlag || nestlevel > 0 || ThFlag1 || (isContainerTatenarabi(ditemg) && TdFlag7))) {
                String labelwidth = extractNumber(ditemg.getLabelwidth());
                int n_labelwidth = StringUtil.intValue(labelwidth);
                Boolean _previousTdFlag1 = (Boolean) attrMap.get("#TdFlag1");
                Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
                Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
                if ((isContainerTatenarabi(ditemg) && TdFlag7) || nestlevel == 0 ||
                        (((useCompositeInnerTable && ditemg.getLabelwidth() == null && !"0".equals(separate)) ||
                        ((("0".equals(labelwidth)) || n_labelwidth > 0) && "0".equals(separate)))
                        && (_previousTdFlag1 == null || !_previousTdFlag1 || TdFlag7)
                        && ((__TdFlag3_1 == null || !__TdFlag3_1) || (__TdFlag3a == null || !__TdFlag3a))
                        && !hasOutputFieldboxDivElement)) {
                    TdFlag1 = true;
                }
            }
        }
        boolean hasChildElement = hasChildDisplayitemgroup(ditemg);
        if (debug) {
            sb.append("<!-- check pattern B, nestlevel=" + nestlevel + ",hasChildElement=" + hasChildElement + ",ditemg.sep=" + ditemg.getSeparate()
                    + ",callCount=" + callCount + ",useCompositeInnerTable=" + useCompositeInnerTable + ",ditemg.id=" + ditemg.getId() + ",isContainerTatenarabi(ditemg)=" + isContainerTatenarabi(ditemg)
                    + ",TdFlag1=" + TdFlag1 + " ,labelwidth=" + ditemg.getLabelwidth() + ",attrMap=" + attrMap.keySet() + " -->");
        }
        if ((nestlevel <= 0 && (nestlevel != 0 || ditemg.getSeparate() != null))
                || (!hasChildElement && !"0".equals(ditemg.getSeparate()))
                || ((callCount != 0 || useCompositeInnerTable || !StringUtils.isBlank(ditemg.getId())) && (callCount <= 0 || !useCompositeInnerTable))
                || "fieldset".equals(ditemg.getGroupLayout())
                || isContainerTatenarabi(ditemg)
                || TdFlag1
                || hasLayoutPattern(attrMap, nestlevel, "H")
        ) {
            if (((nestlevel != 0 && !useCompositeInnerTable) || !StringUtils.isBlank(ditemg.getId())) && !(isContainerTatenarabi(ditemg) && TdFlag1)) {
                if (tplman == null) {
                    String csscontent = null;
                    boolean isContainedDisplayitemgroup = false;
                    for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
                        if (idic instanceof Displayitemgroup) {
                            isContainedDisplayitemgroup = true;
                            break;
                        }
                    }

                    // A tab with a position, or a group that holds child groups and has a separate
                    // other than "0", becomes display:flex. Any other case here is logged and gets
                    // no extra CSS.
                    if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getPosition())) {
                        csscontent = "display:flex";
                    } else {
                        if (isContainedDisplayitemgroup && ditemg.getSeparate() != null && !"0".equals(ditemg.getSeparate())) {
                            csscontent = "display:flex;";
                        } else {
                            logger.warn("[Found pattern-A2] " + ditemg.toString().substring(0, Math.min(128, ditemg.toString().length() - 1)));
                        }
                    }
                    sb.append("<div");

                    if (csslayoutdebug) {
                        sb.append(" pattern-A2_" + nestlevel);
                    }
                    sb.append(" th:class=\"");
                    sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    sb.append("\"");
                    sb.append(">");
                    addLayoutPattern(attrMap, nestlevel, "A2");
                }
                TrFlag2 = true;
            } else if (tplman == null) {
                boolean isFoundFieldset = findLayoutPattern(attrMap, nestlevel, "FB") != null;
                if ("0".equals(ditemg.getSeparate()) && !isFoundFieldset) {
                    if ("0".equals(ditemg.getSeparate())) {
                        Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup) parent : null;
                        String _parent_ditemg_separate = _parent_ditemg != null ? _parent_ditemg.getSeparate() : null;
                        // indexOf(",") > 0 needs a comma after at least one character. A parent
                        // separate with a single width therefore opens no pattern-A div.
                        if (_parent_ditemg_separate != null && _parent_ditemg_separate.indexOf(",") > 0) {
                            String csscontent = "width:100%;";
                            sb.append("<div");
                            if (csslayoutdebug) {
                                sb.append(" pattern-A_" + nestlevel);
                            }
                            if (debug) {
                                sb.append(" nestlevel=" + nestlevel + " csscontent=" + csscontent + " " + attrMap.keySet());
                            }
                            sb.append(" th:class=\"");
                            sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                            sb.append("\"");
                            sb.append(">");
                            addLayoutPattern(attrMap, nestlevel, "A");
                        }
                    }
                } else {
                    sb.append("<div");
                    if (csslayoutdebug) {
                        sb.append(" pattern-A_" + nestlevel);
                    }
                    StringBuilder thClass = new StringBuilder();
                    String n_width = calcContentWidth(ditemg);
                    String _ditemg_separate = ditemg.getSeparate();
                    Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup) parent : null;
                    String _parent_ditemg_separate = _parent_ditemg != null ? _parent_ditemg.getSeparate() : null;
                    if (debug) {
                        sb.append(" n_width=" + n_width + " _ditemg_separate=" + _ditemg_separate + " _parent_ditemg_separate=" + _parent_ditemg_separate);
                    }
                    // A separate of "0" gets no CSS, and several widths under a root parent or a
                    // "0" parent give a flex row. All other cases take their width from the
                    // parent's separate value.
                    if ("0".equals(_ditemg_separate)) {
                        if (debug) {
                            sb.append(" *A1");
                        }
                        String csscontent = "";
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    } else if (_ditemg_separate != null && _ditemg_separate.indexOf(",") > 0 && (_parent_ditemg_separate == null || "0".equals(_parent_ditemg_separate))) {
                        if (debug) {
                            sb.append(" *A2");
                        }
                        String csscontent = "display:flex";
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, csscontent));
                    } else {
                        if (debug) {
                            sb.append(" *A3");
                        }
                        if (_parent_ditemg_separate != null && _parent_ditemg_separate.indexOf(",") > 0) {
                            boolean b = hasLayoutPattern(attrMap, nestlevel, "H");
                            if (debug) {
                                sb.append(" *A4 callCount=" + callCount + " b=" + b);
                            }
                            if (b) {
                                if (debug) {
                                    sb.append(" *A5");
                                }
                                String[] tokens = _parent_ditemg_separate.split(",");
                                if (callCount >= 0 && callCount < tokens.length) {
                                    if (debug) {
                                        sb.append(" *A6");
                                    }
                                    n_width = "";
                                    // With an H div already open at this level, the group becomes
                                    // a flex row unless every item in it is column-aligned, in
                                    // which case no CSS is added.
                                    if (!isAllColumnAlign(ditemg)) {
                                        n_width += "display:flex;";
                                    }
                                }
                            } else {
                                if (debug) {
                                    sb.append(" *A7");
                                }
                                String[] tokens = _parent_ditemg_separate.split(",");
                                if (callCount >= 0 && callCount < tokens.length) {
                                    if (debug) {
                                        sb.append(" *A8");
                                    }
                                    // Under a parent with several widths and no open H div, the
                                    // width comes from the parent's token at callCount. For
                                    // example, parent "30%,70%" with callCount 1 gives
                                    // "width:70%;min-width:70%;". An index past the tokens falls
                                    // back to a full-width flex row.
                                    n_width = "width:" + tokens[callCount] + ";min-width:" + tokens[callCount] + ";";
                                } else {
                                    if (debug) {
                                        sb.append(" *A9");
                                    }
                                    n_width = "width:100%;display:flex";
                                }
                            }
                        } else {
                            n_width = "display:flex";
                        }
                        thClass.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, ditemg, n_width));
                    }
                    sb.append(gAttrTag("th:class", getItemContainerCSSClass(ditemg, thClass.toString()))).append(">");
                    addLayoutPattern(attrMap, nestlevel, "A");
                }
                TrFlag2 = true;
            }
        } else if (tplman == null) {
            boolean isFoundOuterPatternB = findLayoutPattern(attrMap, "B") != null;
            if (debug) {
                sb.append("<!-- check pattern B(2), isFoundOuterPatternB=" + isFoundOuterPatternB + ",grouplayout=" + ditemg.getGroupLayout() + ",labelwidth=" + ditemg.getLabelwidth() + ",sep=" + ditemg.getSeparate() + " -->");
            }
            String _separate = null;
            Displayitemgroup d_parent = null;
            int count = 0;
            if (!isFoundOuterPatternB && !"0%".equals(ditemg.getLabelwidth()) && !"fieldset".equals(ditemg.getGroupLayout()) || (isFoundOuterPatternB && "0".equals(ditemg.getSeparate()) && ditemg.getGroupLayout() == null)) {
                if (debug) {
                    sb.append("<!-- check pattern B(3) -->");
                }
                boolean needsFlex = false;
                if (nestlevel > 0 && parent != null && parent instanceof Displayitemgroup) {
                    d_parent = (Displayitemgroup) parent;
                    String prev_separate = cssLayout.adjustDisplayitemgroupSeparateValue(d_parent);
                    if (debug) {
                        sb.append("<!-- check pattern B(4), d_parent.sep=" + d_parent.getSeparate() + ", prev_sep=" + prev_separate + " -->");
                    }
                    // 親の区切り幅のうち、この要素の位置にあたる値を使う
                    if (StringUtils.isNotBlank(prev_separate) && !"0".equals(prev_separate)) {
                        String[] tokens = prev_separate.split(",");
                        // The parent's separate value, as adjusted by cssLayout, supplies this
                        // group's width at position callCount. Past the end the last width is
                        // reused: with "20%,30%,50%" and callCount 4 the width is "50%".
                        _separate = ((callCount >= 0 && callCount < tokens.length) ? tokens[callCount] : tokens[tokens.length - 1]);
                    }
                    if (debug) {
                        sb.append("<!-- _separate=" + _separate + " -->");
                    }
                    // 先頭から続く、ラベルなしの縦並びグループは数えるだけで読み飛ばす
                    for (IDisplayitemgroupChoice c_ditemg : d_parent.getContent()) {
                        if (c_ditemg instanceof Displayitemgroup) {
                            Displayitemgroup __ditemg = (Displayitemgroup) c_ditemg;
                            if ("0".equals(__ditemg.getSeparate()) && StringUtils.isBlank(__ditemg.getLabel())) {
                                count++;
                                continue;
                            }
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [1] find c_ditemg -->");
                            }
                            break;
                        } else if (c_ditemg instanceof Displayitem) {
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [2] find ditem-->");
                            }
                            break;
                        } else {
                            needsFlex = true;
                            if (debug) {
                                sb.append("<!-- [3] find c_ditemg -->");
                            }
                            break;
                        }
                    }
                }
                // When every child of the parent is an unlabeled group with separate "0", count
                // equals the parent's size and no pattern-I div is written.
                if (d_parent != null && d_parent.sizeContent() == count) {
                    if (debug) {
                        sb.append("<!-- SKIP count=" + count + ",needsFlex=" + needsFlex + " -->");
                    }
                } else {
                    if (needsFlex) {
                        sb.append("<div");
                        if (csslayoutdebug) {
                            sb.append(" #pattern-I callCount=" + callCount);
                        }
                        String csscontent = null;
                        if (_separate != null) {
                            // d_parent is never null here, because _separate is only assigned
                            // inside the branch that also sets d_parent.
                            if (!(nestlevel > 0 && isPreviousYokonarabi && useCompositeInnerTable && "fieldset".equals(d_parent.getGroupLayout()))) {
                                csscontent = "width:" + _separate + ";";
                            }
                        } else {
                            csscontent = "display:flex;";
                            if (_separate == null) {
                                csscontent += "width:100%;";
                            }
                        }
                        sb.append(" th:class=\"");
                        sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
                        sb.append("\">");
                        addLayoutPattern(attrMap, nestlevel, "I");
                    }
                }
            }
            // A pattern-B div is written only for groups whose separate is not "0", that are not
            // fieldsets, and that do not consist only of groups. Its width is the position-based
            // _separate when present, otherwise the first hidden-adjusted width.
            // resetSeparateValue follows each use.
            if (ditemg == null || "0".equals(ditemg.getSeparate()) || "fieldset".equals(ditemg.getGroupLayout()) || isAllDisplayitemgroup(ditemg)) {
            } else {
                sb.append("<div");
                if (debug) {
                    sb.append(" pattern-B_" + nestlevel + " separate=" + ditemg.getSeparate() + " _separate=" + _separate + " ");
                }
                String csscontent = "";
                boolean hasInnerDisplayitemgroup = false;
                for (IDisplayitemgroupChoice _idgc : ditemg.getContent()) {
                    if (_idgc instanceof Displayitemgroup) {
                        hasInnerDisplayitemgroup = true;
                        break;
                    }
                }
                if (hasInnerDisplayitemgroup) {
                    csscontent = "display:flex;";
                }
                if (_separate != null) {
                    csscontent += "width:" + _separate;
                } else if (sepWidthListWithoutHidden != null && sepWidthListWithoutHidden.size() > 0) {
                    csscontent += "width:" + sepWidthListWithoutHidden.get(0);
                }
                sb.append(" th:class=\"");
                sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
                sb.append("\"");
                sb.append(">");
                cssLayout.resetSeparateValue();
                addLayoutPattern(attrMap, nestlevel, "B");
            }
            TrFlag2 = true;
        }

        /** 項目要素のオートアライメント処理 */
        int width = 100 / ((idgc.length > 0) ? idgc.length : 1);

        if (isLineFeedFlag) {
            // TdFlag3_1 is set only when the parent has not set it, or when the tr7 wrapper is
            // open and the parent has not set TdFlag3a.
            if (TrFlag2) {
                Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
                Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
                if (tplman == null && !hasDisplayitemgroupAsGrandchild) {
                    if (__TdFlag3_1 == null || !__TdFlag3_1 || (TrFlag7 && (__TdFlag3a == null || !__TdFlag3a))) {
                        TdFlag3_1 = true;
                    }
                }
                TdFlag3 = true;
            }
            if (idgc.length > 0) {
                if (tplman == null && ((isPreviousYokonarabi && StringUtils.isNotBlank(ditemg.getLabelwidth()) && !"0".equals(extractNumber(ditemg.getLabelwidth()))) || (StringUtils.isBlank(ditemg.getLabelwidth())))) {
                    boolean skipFlag = false;
                    if (!skipFlag && !hasDisplayitemgroupAsGrandchild_Parent) {
                        TdFlag9 = true;
                        TdFlag3inYokonarabi = true;
                    }
                }
            }
        } else if (idgc.length == 1 && (sepWidthList == null || !useTableFlag)) {
            if (TrFlag2) {
                if (idgc.length > 0 && nestlevel > 0) {
                    if (!(idgc[0] instanceof Displayitemgroup)) {
                        TdFlag3 = true;
                    }
                }
            }
        }

        boolean yokonarabi = sepWidthList != null && useTableFlag;
        boolean firstTable4 = false;
        int sepWidthCount = 0;
        String tableCss = null;
        boolean isOutputDiv4CloseElement = false;
        for (int i = 0; i < idgc.length; i++) {
            if (debug) {
                sb.append("<!-- i:" + i + ", length:" + idgc.length + " -->");
            }
            // Hidden items get no column wrapper. In yokonarabi mode a hidden item that is not
            // column-aligned also marks isOutputDiv4CloseElement.
            boolean skipTrFlag = false;
            if (idgc[i] instanceof Displayitem) {
                Displayitem _ditem = (Displayitem) idgc[i];
                if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                    skipTrFlag = true;
                    if (debug) {
                        sb.append("<!-- hidden, yokonarabi=" + yokonarabi + "-->");
                    }
                    if (yokonarabi) {
                        if (!"0%".equals(ditemg.getLabelwidth())) {
                            boolean isColumn = isColumnAlign(_ditem);
                            if (!isColumn) {
                                isOutputDiv4CloseElement = true;
                            }
                        }
                    }
                }
            }
            if (!skipTrFlag) {
                if (yokonarabi) {
                    // Before each later visible item in yokonarabi mode, the previous item's
                    // column div is closed unless the item is column-aligned.
                    // isOutputDiv4CloseElement records that this close was written.
                    if (firstTable4) {
                        if (TdFlag4) {
                            if (tplman == null) {
                                if (idgc[i] instanceof Displayitem && !"0%".equals(ditemg.getLabelwidth())) {
                                    Displayitem _ditem = (Displayitem) idgc[i];
                                    boolean isColumn = isColumnAlign(_ditem);
                                    if (!isColumn) {
                                        sb.append("<!-- BACK_INDENT -->");
                                        sb.append("</div");
                                        if (csslayoutdebug) {
                                            sb.append(" 4");
                                        }
                                        sb.append(">");
                                        isOutputDiv4CloseElement = true;
                                    }
                                }
                            }
                        }
                    }
                    if (!firstTable4 && !(TrFlag2 && !TdFlag3) && !TrFlag3 && !(nestlevel > 0 && !TdFlag3)) {

                    } else {
                        //<th> フィールドの出力
                        //idgc[i] instanceof Displayitem だけ
                        if (tplman == null && idgc[i] instanceof Displayitem) {
                            Displayitem _ditem = (Displayitem) idgc[i];
                            boolean isContainedDisplayitemgroup = false;
                            for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
                                if (idic instanceof Displayitemgroup) {
                                    isContainedDisplayitemgroup = true;
                                }
                            }
                            if (!"0".equals(ditemg.getSeparate())) {
                                isContainedDisplayitemgroup = true;
                            }
                            if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                                String csscontent = "width:100%";
                                // Widths are chosen by the count of entries handled so far
                                // (sepWidthCount), not by i. The last width is reused when there
                                // are more entries than widths, so with ["40%", "60%"] a third
                                // entry also gets "60%".
                                String _width = (sepWidthCount < sepWidthListWithoutHidden.size()) ? sepWidthListWithoutHidden.get(sepWidthCount) : sepWidthListWithoutHidden.get(sepWidthListWithoutHidden.size() - 1);
                                if (isContainedDisplayitemgroup && StringUtils.isNotBlank(_width)) {
                                    csscontent = "width:" + _width;
                                }
                                if (isContainedDisplayitemgroup) {
                                    // Groups that hold child groups, or whose separate is not "0",
                                    // get a 1px bottom margin on each item column.
                                    csscontent += (csscontent.length() > 0 ? ";" : "") + "margin-bottom:1px";
                                }
                                StringBuilder cssClass = new StringBuilder();
                                if (isColumnAlign(_ditem)) {
                                    cssClass.append(getItemContainerCSSClass(_ditem, cssLayout.getCssId(pmodel.getIdref(), _ditem)));
                                    cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent, false);
                                } else {
                                    cssClass.append(cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent));
                                    // An autokey model item behind a child-part field adds the
                                    // ${valueClass} placeholder to its column class.
                                    if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
                                        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                                        Modelitem sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
                                        if (sitem != null && sitem.getAutokey()) {
                                            cssClass.append(" ${valueClass}");
                                        }
                                    }
                                    if (!_ditem.getDisplaylabel()) {
                                        cssClass.append(" cgroupfield");
                                    }
                                    // Wrapping the class list in "|...|" makes it a Thymeleaf
                                    // literal substitution. The ${valueClass} placeholder added
                                    // above is then evaluated at render time instead of being
                                    // written out verbatim.
                                    cssClass.insert(0, "|").append("|");
                                    if (csslayoutdebug) {
                                        cssClass.append(" horizonlayout 4");
                                    }
                                }
                                sb.append("<div").append(gAttrTag("th:class", cssClass.toString())).append(">");
                                TdFlag4 = true;
                                // An item with a layoutid has its column div closed at once, so
                                // the item is written outside it and TdFlag4 stays false.
                                if (StringUtils.isNotBlank(_ditem.getLayoutid())) {
                                    gEndDiv(sb, "layoutid");
                                    TdFlag4 = false;
                                }
                            }
                        }
                        sepWidthCount++;
                    }
                    // With useFieldSetFlagV2 only TrFlag4 is set. Otherwise each child gets its
                    // own fieldset, using the child group's label or this group's label for an
                    // item.
                    if (useFieldSetFlagV2) {
                        if (nestlevel == 0 || useCompositeInnerTable || (isContainerTatenarabi(ditemg) && TdFlag4)) {
                            TrFlag4 = true;
                        }
                    } else {
                        String _label = null;
                        if (idgc[i] instanceof Displayitemgroup) {
                            Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                            _label = _ditemg.getLabel();
                        } else {
                            _label = ditemg.getLabel();
                        }
                        if (tplman == null) {
                            String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), ditemg, parent, i, null);
                            sb.append("<fieldset ");
                            if (csslayoutdebug) {
                                sb.append("1 ");
                            }
                            sb.append("class=\"");
                            if (debug) {
                                sb.append(" nestlevel=" + nestlevel);
                            }
                            sb.append(fieldId);
                            sb.append("\">");
                            // The per-child fieldset is recorded one level deeper, at the level
                            // the child is rendered at.
                            addLayoutPattern(attrMap, nestlevel + 1, "FB");
                        }
                        if (_label != null) {
                            if (!StringUtil.isWhitespace(_label)) {
                                String rkey = createResourceKey(_label);
                                JFCAppResourceGenerator.put(rkey, _label);
                                if (tplman == null) {
                                    sb.append("<legend th:text=\"").append(wrapMessageEl(rkey)).append("\">");
                                }
                                sb.append("</legend>");
                                // Once a legend is written, this call and its children do not
                                // write the label again.
                                attrMap.put("#hasOutputFieldboxDivElement", Boolean.TRUE);
                                hasOutputFieldboxDivElement = true;
                            }
                        }
                    }
                    firstTable4 = true;
                }
            }
            // TdFlag3a asks items for their own cell. It is set only for isLineFeedFlag groups
            // without a composite inner table, and once set it stays set for the remaining
            // children.
            if (!TdFlag4) {
                boolean outputTd = isLineFeedFlag & (!useCompositeInnerTable);
                String _sep = null;
                if (idgc[i] instanceof Displayitemgroup) {
                    Displayitemgroup __ditemg = (Displayitemgroup) idgc[i];
                    _sep = __ditemg.getSeparate();
                    if (!"0".equals(_sep)) {
                        outputTd = false;
                    }
                }
                if (outputTd && (tplman != null || !TdFlag3_1 || _sep == null)) {
                    TdFlag3a = true;
                }
            }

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
                    sb.append(_sb.toString());
                }
            } else if (idgc[i] instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);
                if (TrFlag3) {
                    boolean isAllDisplayitemElement = false;
                    if (_ditemg.getContent() != null) {
                        if (_ditemg.getContent().length <= 1) {
                            isAllDisplayitemElement = false;
                        } else {
                            if (!("0".equals(_ditemg.getSeparate()))) {
                                IDisplayitemgroupChoice[] content = _ditemg.getContent();
                                for (IDisplayitemgroupChoice _ditemgc : content) {
                                    if (!(_ditemgc instanceof Displayitem)) {
                                        isAllDisplayitemElement = false;
                                        break;
                                    }
                                }
                            } else {
                                isAllDisplayitemElement = false;
                            }
                        }
                    }
                    if (isAllDisplayitemElement) {
                        attrMap2.put("#outputTable", Boolean.FALSE);
                    } else {
                        attrMap2.put("#outputTable", Boolean.TRUE);
                    }
                } else {
                    attrMap2.put("#outputTable", Boolean.FALSE);
                }
                // Passes this call's layout state to the child, which reads it back from its
                // attrMap.
                attrMap2.put("#useCompositeInnerTable", useCompositeInnerTable.booleanValue());
                attrMap2.put("#TrFlag3", TrFlag3);
                attrMap2.put("#TrFlag4", TrFlag4);
                attrMap2.put("#TdFlag3_1", TdFlag3_1);
                attrMap2.put("#TdFlag3a", TdFlag3a);
                attrMap2.put("#TdFlag1", TdFlag1);
                attrMap2.put("#TrFlag3plus", TrFlag3plus);
                if (tableCss != null) {
                    attrMap2.put("#tableCss", tableCss);
                }
                attrMap2.put("#hasDisplayitemgroupAsGrandchild", hasDisplayitemgroupAsGrandchild);
                attrMap2.put("#hasOutputFieldboxDivElement", hasOutputFieldboxDivElement);

                // The child group is rendered into its own builder rather than sb. That way, once
                // its hidden list is known, a th:if wrapper can still be written in front of it.
                StringBuilder sb0 = new StringBuilder();
                boolean needsHiddenCheck = false;

                // The child receives whether this group's separate is "0", and the yokonarabi
                // flag, as its isPrevious flags. Its own composite-table setting is looked up
                // fresh.
                boolean isTatenarabi = "0".equals(separate);
                Boolean _useCompositeInnerTable = getUseCompositeInnerTable(_ditemg);
                List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, sb0, pmodel, attrMap2, nestlevel + 1, i, isTatenarabi, yokonarabi, _useCompositeInnerTable);
                List<String> removeKeyList = null;

                // Closing order keeps the tags nested. Between child groups only this level's B
                // divs are closed, so the next sibling starts a fresh B frame. After the last
                // child, the A divs close first and then the fieldsets.
                if (i < idgc.length - 1) {
                    String _key = null;
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "B")) != null) {
                        if (debug) {
                            sb0.append("<!-- find B: " + _key + ",nestlevel=" + nestlevel + " -->");
                        }
                        gEndDiv(sb0, _key + ":2350");
                    }
                } else {
                    String _key = null;
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "A")) != null) {
                        if (debug) {
                            sb0.append("<!-- find A: " + _key + ",nestlevel=" + nestlevel + " -->");
                        }
                        gEndDiv(sb0, _key + ":2369");
                    }
                    while ((_key = popLayoutPattern(attrMap, nestlevel, "FB")) != null) {
                        if (debug) {
                            sb0.append("<!-- find:field_box " + _key + ",nestlevel=" + nestlevel + ",TdFlag4=" + TdFlag4 + " -->");
                        }
                        // An open item column div has to be closed before its enclosing fieldset.
                        // Otherwise the </fieldset> would land inside the div.
                        if (i == idgc.length - 1 && TdFlag4) {
                            sb0.append("<!-- BACK_INDENT -->");
                            sb0.append("</div");
                            if (csslayoutdebug) {
                                sb0.append(" 4 before close field");
                            }
                            sb0.append(">");
                            TdFlag4 = false;
                        }
                        sb0.append("</fieldset");
                        if (csslayoutdebug) {
                            sb0.append(" 1 ").append(_key);
                        }
                        sb0.append(">").append(CR);
                    }
                }

                if (hiddenList0.size() > 0) {
                    hiddenList.addAll(hiddenList0);
                    //すべて Hidden で構成されているときは、囲いを th:if で包む
                    if (AppSchemaUtil.isAllHiddenType(_ditemg, pmodel)) {
                        // When the child group consists only of hidden items, its markup is
                        // wrapped in a th:block whose th:if joins the child's hidden expressions
                        // with "or". For ["a", "b"] the guard is th:if="${a or b}". The opening
                        // tag goes into sb before sb0 is copied, and the block is closed right
                        // after.
                        sb.append("<th:block th:if=\"${");
                        for (int v = 0; v < hiddenList0.size(); v++) {
                            sb.append(hiddenList0.get(v));
                            if (v < hiddenList0.size() - 1) {
                                sb.append(" or ");
                            }
                        }
                        sb.append("}\">");
                        needsHiddenCheck = true;
                    }
                }
                sb.append(sb0.toString());
                if (needsHiddenCheck) {
                    sb.append("</th:block>");
                }
            } else if (idgc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
                Boolean b = (Boolean) attrMap2.get("autoalignment");
                if (b != null && b) {
                    attrMap2.put("width", width + "%");
                } else attrMap2.remove("width");
                // "#innerTable" is true unless separate is exactly the empty string, so a null
                // separate also counts.
                if (hasInnerTableFlag && !("".equals(separate))) {
                    attrMap2.put("#innerTable", Boolean.TRUE);
                } else {
                    attrMap2.put("#innerTable", Boolean.FALSE);
                }
                if (useTableFlag) {
                    attrMap2.put("#useTable", Boolean.TRUE);
                } else {
                    attrMap2.put("#useTable", Boolean.FALSE);
                }
                // TdFlag3a always makes the item write its own cell. An open row (TrFlag3 without
                // TdFlag4, or TrFlag4), or the tr7 wrapper without TdFlag7, makes it write none.
                // With none of these flags set, it writes none either.
                if (TdFlag3 || TdFlag3a || TrFlag3 || TdFlag4 || TrFlag4 || TdFlag3a) {
                    if (TdFlag3a) {
                        attrMap2.put("#outputTd", Boolean.TRUE);
                    } else {
                        if ((TrFlag3 && !TdFlag4)
                                || (TrFlag4 && !TdFlag3a)
                        ) {
                            attrMap2.put("#outputTd", Boolean.FALSE);
                        } else {
                            if (TrFlag7 && !TdFlag7) {
                                attrMap2.put("#outputTd", Boolean.FALSE);
                            } else {
                                attrMap2.put("#outputTd", Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    attrMap2.put("#outputTd", Boolean.FALSE);
                }
                if (maxSepWidth > 0) {
                    attrMap2.put("#sepWidth", maxSepWidth);
                } else {
                    attrMap2.put("#sepWidth", null);
                }
                attrMap2.put("#nestlevel", nestlevel);

                StringBuilder sb0 = new StringBuilder();

                // In a group with separate "0", each visible item gets a pattern-C div. An item
                // with a layoutid gets a plain div without a class. The "C" key carries no level
                // and is popped right after the item.
                if (!TrFlag4) {
                    if ("0".equals(ditemg.getSeparate()) && TrFlag2 && tplman == null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                        sb0.append("<div");
                        if (StringUtils.isBlank(ditem.getLayoutid())) {
                            String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
                            cssLayout.createNewItem(cssid, ditem);
                            if (csslayoutdebug) {
                                sb0.append(" pattern-C");
                            }
                            sb0.append(gAttrTag("th:class", getItemContainerCSSClass(ditem, cssid)));
                        }
                        sb0.append(">");
                        addLayoutPattern(attrMap, "C");
                    }
                }

                // This changes the Displayitem object itself, so the appended ${valueClass} stays
                // on it after this call.
                if (AppSchemaUtil.hasChildPart(ditem.getName())) {
                    String _valueClass = ditem.getValueClass();
                    if (StringUtils.isBlank(_valueClass)) {
                        ditem.setValueClass("${valueClass}");
                    } else {
                        ditem.setValueClass(_valueClass + " ${valueClass}");
                    }
                }

                List<String> hiddenListByDitem = gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true);
                hiddenList.addAll(hiddenListByDitem);
                sb.append(sb0.toString());
            } else if (idgc[i] instanceof Displaytext) {
                Displaytext dtext = (Displaytext) idgc[i];
                if ("beforeLink".equals(dtext.getPosition()) || "afterLink".equals(dtext.getPosition())) {
                    //何もしない
                } else {
                    Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
                    Boolean b = (Boolean) attrMap2.get("autoalignment");
                    if (b != null && b) {
                        attrMap2.put("width", width + "%");
                    } else if (sepWidthList != null
                            && ((i < sepWidthList.size()))
                    ) {
                        attrMap2.put("width", sepWidthList.get(i));
                    } else {
                        attrMap2.remove("width");
                    }
                    gBody_Displaytext(dtext, null, sb, attrMap2);
                }
            } else if (idgc[i] instanceof Displayimage) {
                Displayimage dimage = (Displayimage) idgc[i];
                Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
                gBody_Displayimage(dimage, sb, attrMap2);
            }

            if (popLayoutPattern(attrMap, "C") != null) {
                sb.append("<!-- BACK_INDENT -->");
                gEndDiv(sb, "previous pattern-C " + attrMap.keySet());
            }

            int dsize = ditemg.sizeContent();
            if (debug) {
                sb.append("<!-- i=" + i + ",callCount=" + callCount + ",parent.size=" + dsize + ", num of childs=" + idgc.length + " -->");
            }

            // On the last child of a group whose separate is not "0", this level's A divs are
            // popped. When an item column div is still open after a child group, the key is
            // removed without writing a closing tag.
            if (!("0".equals(ditemg.getSeparate())) && i == dsize - 1) {
                String _key = null;
                while ((_key = popLayoutPattern(attrMap, nestlevel, "A")) != null) {
                    if (debug) {
                        sb.append("<!-- find: " + _key + ",nestlevel=" + nestlevel + " -->");
                    }
                    if (TdFlag4 && !isOutputDiv4CloseElement && (idgc[i] instanceof Displayitemgroup) && (hasChildElement || needsTd4CloseTag(ditemg))) {
                        if (debug) {
                            sb.append("<!-- TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + ",hasChildElement=" + hasChildElement + ",needsTd4CloseTag(ditemg)=" + needsTd4CloseTag(ditemg) + " me=" + idgc[i].getClass().getName() + " -->");
                        }
                    } else {
                        sb.append("<!-- BACK_INDENT -->");
                        gEndDiv(sb, _key + ":2631");
                    }
                }
            }

            if (i < idgc.length - 1) {
                if (TrFlag3 && tplman == null && !(isContainerTatenarabi(ditemg) && TrFlag4)) {
                    boolean isFirstLoop = true;
                    for (int j = i + 1; j < idgc.length; j++) {
                        if (isFirstLoop) {
                            isRestElementAllHidden = true;
                            isFirstLoop = false;
                        }
                        if (idgc[j] instanceof Displayitem) {
                            Displayitem __ditem = (Displayitem) idgc[j];
                            if (!("hidden".equals(__ditem.getType()))) {
                                isRestElementAllHidden = false;
                                break;
                            }
                        } else if (idgc[j] instanceof Displayitemgroup) {
                            Displayitemgroup __ditemg = (Displayitemgroup) idgc[j];
                            if (!AppSchemaUtil.isAllHiddenItem(__ditemg)) {
                                isRestElementAllHidden = false;
                                break;
                            }
                        }
                    }
                }
            }

            if (csslayoutdebug) {
                sb.append("<!-- TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + " " + peekLayoutPattern(attrMap) + " -->");
            }
            // The item column div is closed at the end of each iteration, so the next item opens a
            // fresh one.
            if (tplman == null && TdFlag4) {
                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div");
                if (csslayoutdebug) {
                    sb.append(" 4");
                }
                sb.append(">");
                TdFlag4 = false;
            }
        }
        if (csslayoutdebug) {
            sb.append("<!-- finish loop: TdFlag4=" + TdFlag4 + ",isOutputDiv4CloseElement=" + isOutputDiv4CloseElement + " " + peekLayoutPattern(attrMap) + " -->");
        }
        if (tplman == null) {
            if (TdFlag4 && isOutputDiv4CloseElement) {
                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div");
                if (csslayoutdebug) {
                    sb.append(" 4 last");
                }
                sb.append(">");
            } else if (TdFlag4 && !isOutputDiv4CloseElement) {
                if (hasChildElement) {
                    sb.append("<!-- BACK_INDENT -->");
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" 4 firstclose");
                    }
                    sb.append(">");
                    TdFlag4 = false;
                } else if (needsTd4CloseTag(ditemg)) {
                    sb.append("<!-- BACK_INDENT -->");
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" 4 specialclose");
                    }
                    sb.append(">");
                    TdFlag4 = false;
                }
            }
            if (TrFlag3) {
                TrFlag3 = false;
                TrFlag3plus = false;
            }
            // "&outputCloseTd3" tells the caller, through attrMap, to close the cell opened for
            // TdFlag3.
            if (TdFlag3 && !hasDisplayitemgroupAsGrandchild) {
                attrMap.put("&outputCloseTd3", Boolean.TRUE);
            }
        }
        if (TrFlag2) {
            if (tplman == null) {
                TrFlag2 = false;
            }
        }
        if (tplman == null) {
            // この階層で開いたレイアウト要素を閉じる
            int dsize = ditemg.sizeContent();
            boolean innerFlag = false;
            String _key = null;
            // A and H divs are popped first, then I, then FB. This way the innermost wrappers
            // close before the fieldset that encloses them.
            while ((_key = popLayoutPattern(attrMap, nestlevel, "A", "H")) != null) {
                innerFlag = true;
                Integer psize = ((parent != null && parent instanceof Displayitemgroup) ? ((Displayitemgroup) parent).sizeContent() : 0);
                if (debug) {
                    sb.append("<!-- findLAST:pattern " + _key + ",nestlevel=" + nestlevel + ",callCount=" + callCount + ",parent.size=" + psize + ",dsize=" + dsize + ", num of childs=" + idgc.length + " -->");
                }
                if (_key.startsWith("H")) {
                    sb.append("<!-- BACK_INDENT -->");
                    gEndDiv(sb, _key + ":2764");
                } else {
                    sb.append("<!-- BACK_INDENT -->");
                    gEndDiv(sb, _key + ":2770");
                }
            }
            while ((_key = popLayoutPattern(attrMap, nestlevel, "I")) != null) {
                if (debug) {
                    sb.append("<!-- findLAST B0 :pattern " + _key + ",nestlevel=" + nestlevel + ",callCount=" + callCount + ",dsize=" + dsize + ", num of childs=" + idgc.length + " -->");
                }
                gEndDiv(sb, "pattern-B0_end " + attrMap.keySet());
            }
            while ((_key = popLayoutPattern(attrMap, nestlevel, "FB")) != null) {
                if (debug) {
                    sb.append("<!-- findLAST:fieldbox " + _key + ",nestlevel=" + nestlevel + " -->");
                }
                sb.append("</fieldset");
                if (csslayoutdebug) {
                    sb.append(" 2 ").append(_key);
                }
                sb.append(">").append(CR);
            }
        }

        if (wakuTable) {
            if ("0".equals(ditemg.getSeparate())) {
                gEndDiv(sb, "innerframe");
            }
        }

        if (tplman == null) {
            if ("titlePane".equals(ditemg.getGroupLayout())) {
                if (!isContainerTatenarabi(ditemg)) {
                    sb.append("</div");
                    if (csslayoutdebug) {
                        sb.append(" titlePane");
                    }
                    sb.append(">");
                }

            }
            // The same conditions that opened the top fieldset decide whether the caller is asked,
            // through "&outputCloseFieldboxDivElement", to close it.
            if (isOutputFieldboxDivElement) {
                if (useFieldSetFlagInModel && !useHeaderAppendButton()) {
                    if (nestlevel == 0 || ((nestlevel > 0) && (useColumnLayout || "fieldset".equals(ditemg.getGroupLayout())))) {
                        if (StringUtils.isBlank(ditemg.getId())) {
                            attrMap.put("&outputCloseFieldboxDivElement", Boolean.TRUE);
                        }
                    }
                }
            }
            // "&outputCloseTd1" asks the caller to close the label cell marked by TdFlag1.
            if (TdFlag1) {
                attrMap.put("&outputCloseTd1", Boolean.TRUE);
            }
        }

        boolean processedTr7End = false;
        if (tplman == null && !TrFlag7 && nestlevel > 0 && needsTable4Tatenarabi && (!isPreviousTatenarabi || (isPreviousTatenarabi && "0".equals(separate)))) {
            gEndDiv(sb, "TrFlag7");
            processedTr7End = true;
        }

        if (tplman == null && !useFieldSetFlagInModel && nestlevel == 0) {
            if (!useFieldSetFlagInModel && !processedTr7End) {
            }
        }
        // Closes the tr7 div opened at the start of this method.
        if (tplman == null && TrFlag7) {
            gEndDiv(sb, "TrFlag7-2nd");
        }

        // Markup reaches the caller's builder only here. The early returns above leave sb_org
        // untouched. The all-hidden path renders its children into throwaway builders only to
        // collect their hidden expressions.
        sb_org.append(sb.toString());
        return hiddenList;
    }

    /**
     * 右寄せ列か判定
     * @param ditemg
     * @return 右寄せ列=true
     */
    private boolean isWrappedColumnItem(Displayitemgroup ditemg) {
        if (ditemg == null) {
            return false;
        }
        // Only a group with no group layout, no separate, and exactly one entry counts, and that
        // entry must be a column-aligned display item. A null group gives false.
        if (StringUtils.isBlank(ditemg.getGroupLayout())
                && StringUtils.isBlank(ditemg.getSeparate())
                && ditemg.sizeContent() == 1) {
            for (IDisplayitemgroupChoice _idgc: ditemg.getContent()) {
                if (_idgc instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) _idgc;
                    if (isColumnAlign(ditem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * グループ用のボタンを生成します. ここでは出力しません.
     * @param ditemg
     * @return 空文字列
     */
    protected String gGroupFButtons(Displayitemgroup ditemg) {
        return "";
    }

    /**
     * 内容部の幅指定(style)を算出
     * @param ditemg
     * @return 幅指定。レイアウトID指定がある場合は空文字列
     */
    private String calcContentWidth(Displayitemgroup ditemg) {
        // Any display item with a layout id turns off the width style for the whole group,
        // whatever the label width.
        for (IDisplayitemgroupChoice idimc : ditemg.getContent()) {
            if (idimc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idimc;
                if (StringUtils.isNotBlank(ditem.getLayoutid())) {
                    // レイアウトID指定があるものは除外
                    return "";
                }
            }
        }

        String n_width = "width:75%;";

        // ラベル幅が%指定の場合は、その残りを内容部の幅とする
        String labelwidth = ditemg.getLabelwidth();
        if (StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%") && labelwidth.indexOf(",") < 0) {
             // Percent label widths leave the rest to the content area. For example, "30%" gives
             // 70 and the style "width:70%;". A label width of 100% or more leaves no positive
             // rest, so the 75% default stays. A comma-separated width is not parsed here. A
             // non-numeric value before "%" makes Double.valueOf throw NumberFormatException.
             double rest = 100 - Double.valueOf(labelwidth.substring(0,labelwidth.length()-1));
             if (rest>0) {
                 n_width = nf.format(rest);
                 // The format may render a whole number with a trailing ".0", which is cut off
                 // here. So "70.0" becomes "70", while "62.5" is kept.
                 if (n_width.endsWith(".0")) {
                     n_width = n_width.substring(0, n_width.length()-".0".length());
                 }
                 n_width = "width:"+n_width+"%;";
             }
        }

        return n_width;
    }

    /**
     * 内包する項目名(子の部分)を連結します.
     * @param ditemg
     * @return 連結した文字列
     */
    private String createContatinateId(Displayitemgroup ditemg) {
        StringBuilder nsb = new StringBuilder();
        // Children are joined in order, with nested groups handled recursively and depth first.
        // Other entries add nothing, so an empty group gives "".
        for (IDisplayitemgroupChoice _idgc: ditemg.getContent()) {
            if (_idgc instanceof Displayitem) {
                Displayitem _ditem = (Displayitem)_idgc;
                nsb.append(AppSchemaUtil.getChildPart(_ditem.getName()));
            } else if (_idgc instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup)_idgc;
                nsb.append(createContatinateId(_ditemg));
            }
        }
        return nsb.toString();
    }

    /**
     * 縦並びのコンテナか判定します. ここでは常にfalseです.
     * @param ditemg
     * @return false
     */
    protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
        return false;
    }

    /**
     * selfが集約項目の場合に、パターンを変更するか判定します.
     *
     * @param ditemg 注目するdisplayitemgroup
     * @return selfが集約項目の場合はtrue
     */
    private boolean isColumnLayout(Displayitemgroup ditemg) {
        boolean useColumnLayout = false;

        // Both labelwidth (after its number is extracted) and separate must be "0". The group must
        // also have no direct child group; a nested group keeps the regular pattern.
        String c_labelwidth = extractNumber(ditemg.getLabelwidth());
        String separate = ditemg.getSeparate();

        // labelwidth="0" かつ separate="0"の場合は集約項目
        if ("0".equals(c_labelwidth) && "0".equals(separate)) {

            boolean isNestStructure = false;
            for (IDisplayitemgroupChoice __idmg : ditemg.getContent()) {
                if (__idmg instanceof Displayitemgroup) {
                    isNestStructure = true;
                    break;
                }
            }
            if (isNestStructure == false) {
                // 直下にdisplayitemgroupを持たない.-> column layout用パターンを利用.
                useColumnLayout = true;
            }

            return useColumnLayout;
        }

        return useColumnLayout;
    }

    /**
     * 集約項目内で複合パターンのinner tableを使うか判定します.
     *
     * @param ditemg 注目するdisplayitemgroup
     * @return 直下の複数のdisplayitemgroupのラベル幅が統一されている場合、
     *         または直下がdisplayitemのみの場合はtrue。それ以外はnull
     */
    private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
        // Yields Boolean.TRUE or null, never FALSE. Callers must test for null before unboxing, or
        // they get a NullPointerException.
        Boolean ret = null;
        Set<String> labelWidthPatternSet4ditemg = null;
        Set<String> labelWidthPatternSet4ditem = null;

        int __count = 0; //内包するdisplayitemgroupの数
        for (IDisplayitemgroupChoice _idmg : ditemg.getContent()) {
            if (_idmg instanceof Displayitemgroup) {
                Displayitemgroup c_ditemg = (Displayitemgroup) _idmg;
                __count++;

                // Scanning stops at the first child group whose separate is not "0". That group is
                // already counted, but its label width is not recorded. Later children, display
                // items included, are not seen.
                if (!"0".equals(c_ditemg.getSeparate())) {
                    // separate="0"以外のものが現れたら走査を打ち切る
                    break;
                }

                String _c_labelwidth = c_ditemg.getLabelwidth();

                if (labelWidthPatternSet4ditemg == null) {
                    labelWidthPatternSet4ditemg = new HashSet<String>();
                }
                labelWidthPatternSet4ditemg.add(_c_labelwidth);

            }else if (_idmg instanceof Displayitem) {
                Displayitem c_ditem = (Displayitem) _idmg;
                String _c_labelwidth = c_ditem.getLabelwidth();

                if (labelWidthPatternSet4ditem == null) {
                    labelWidthPatternSet4ditem = new HashSet<String>();
                }
                labelWidthPatternSet4ditem.add(_c_labelwidth);
            }
        }

        // True when more than one child group was counted and all recorded label widths are equal,
        // e.g. two groups both "20%". Also true when there are no child groups and at least one
        // display item. A single child group always gives null. Null label widths count as one
        // pattern too.
        if ((__count > 1
                && labelWidthPatternSet4ditemg != null
                && labelWidthPatternSet4ditemg.size()==1) // パターンが統一されている場合
                ||
            (__count == 0
                && labelWidthPatternSet4ditem != null
                && labelWidthPatternSet4ditem.size()>=1)) {
            ret = true;
        }

        return ret;
    }

    /**
     * テーブル行を追加します. ここでは何もしません.
     *
     * @param sb thファイル
     * @param attrMap 属性マップ
     */
    protected void addTableRowInTrFlag2(
            StringBuilder sb,
            Map<String, Object> attrMap) {

        // NOP
    }

    /**
     * 集約項目のつくり方パターンを選択します.
     *
     * @param nestlevel ditemgのネストレベル
     * @return 集約項目のつくり方パターン
     */
    protected boolean needsSpacePattern(int nestlevel) {
        return needsSpacePattern(nestlevel, null);
    }

    /**
     * 集約項目のつくり方パターンを選択します.
     *
     * @param nestlevel ditemgのネストレベル
     * @param ditemg ditemg
     * @return 集約項目のつくり方パターン
     */
    protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
            boolean ret = false;
            // Depends only on useHeaderAppendButton(). The nest level and the group are not
            // consulted.
            if (useHeaderAppendButton()) {
                ret = true;

            }
            return ret;
    }


    /**
     * gBody_Displayitem
     *
     * @param ditem ditem
     * @param sb sb
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @return 非表示判定に使う式のリスト
     */
    protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb,
            Model pmodel, Map<String, Object> attrMap) {
        return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
    }

    /**
     * gBody_Displayitem
     *
     * @param ditem ditem
     * @param sb sb
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param isChildFlag boolean
     *
     * @return 非表示判定に使う式のリスト
     */
    protected List<String> gBody_Displayitem(Displayitem ditem,
            StringBuilder sb, Model pmodel, Map<String, Object> attrMap, boolean isChildFlag) {
        // 本メソッドにてditemのhiddenlistキャッシュに投入
        List<String> hiddenList = new ArrayList<String>();

        boolean TdFlag6 = false;
        boolean TrFlag6 = false;

        // Hidden items are recorded in the shared hiddenlist and produce no markup, so the
        // returned list stays empty.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
            hiddenlist.add(ditem);
            return hiddenList;
        }

        if (debug) {
            sb.append("<!-- begin displayitem " + ditem.getName() + " " + attrMap + " -->");
        }

        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();

        Modelitem ptarget = null;
        // The first model item with the same name wins. When none matches, ptarget stays null and
        // no hidden-control check is made.
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }

        ThComponent_ifLogon jcl = new ThComponent_ifLogon(
                ditem.getPrincipals(),
                ditem.getPermname(),
                ditem.getPermclass(),
                ditem.getPermactions(),
                ditem.getLabel(),
                idref,
                this);
        // The login-condition part opens before any hidden or readonly th:if block, and its
        // closing part comes after them, so the nesting stays balanced. Without a template manager
        // the part is written inline with a block tag. With one, it is stored under
        // "<target>.<name>.pre_iflogon" and not written to sb.
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        if (StringUtils.isNotBlank(jcl_src0)) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src0);
            if (tplman==null) {
                insertWagbyBlockTag(this.getMatchTarget()+"."+name+".pre_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(this.getMatchTarget()+"."+name+".pre_iflogon", _sb0.toString());
            }
        }

        boolean isControlHiddenFlag = false;

        if (ptarget!=null) {
            Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
            if (control!=null) {
                Model smodel = (Model)pmodel.getIdrefAsIRNode();
                Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                        project,
                        smodel.getId(),
                        AppSchemaUtil.getModelitem(name, smodel));
                boolean isMultiple = sitem.getMultiple();
                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                boolean isRelation = relation != null;
                boolean isDualinput = false;
                if ("combo".equals(sitem.getDualinputmethod())) {
                    isDualinput = true;
                }

                StringBuilder sb0 = new StringBuilder();
                if (AppSchemaUtil.hasChildPart(name)) {
                    sb0.append(convertELId(this.getParentName(ditem))).append(".");
                    sb0.append(convertELProperty(this.createSelectName(ditem, null)));
                } else {
                    sb0.append(convertELId(this.getMatchTarget()) + ".");
                    sb0.append(convertELProperty(name));
                }
                // Multiple-valued, related and combo dual-input items hold arrays, so visibility
                // tests that the array is non-empty. Other items test for non-null.
                if (isMultiple || isRelation || isDualinput) {
                    sb0.insert(0, "#arrays.length(");
                    sb0.append(") gt 0");
                } else {
                    sb0.append(" ne null");
                }

                if (sb0.length()>0) {
                    // The caller receives the bare expression, without the ${} wrapper, for its
                    // hide checks.
                    hiddenList.add(sb0.toString()); // 非表示要素のリストに追加
                    sb0.insert(0, "<th:block th:if=\"${");
                    sb0.append("}\">");
                }

                sb.append(sb0.toString());
                isControlHiddenFlag = true;
            }
        }

        // 読み取り専用の場合は非表示
        if (ditem.getHideIfReadonly()) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("<th:block th:if=\"${");
            if (AppSchemaUtil.hasChildPart(name)) {
                sb0.append(convertELId(this.getParentName(ditem))).append(".");
                sb0.append(convertELProperty(this.createSelectName(ditem, null)));
            } else {
                sb0.append(convertELId(this.getMatchTarget()) + ".");
                sb0.append(convertELProperty(name));
            }
            // Only the first element's control type is tested.
            sb0.append("[0].controlType ne 'readonly'}\">");
            sb.append(sb0.toString());
        }

        // "#innerTable"は近いTable閉じタグまでの間の要素が表示項目だったかを判定するキーワード。
        boolean hasInnerTableFlag = true;
        // Each of these attrMap keys falls back to its default when absent. A value of another
        // type causes a ClassCastException.
        Boolean innerTableValue = (Boolean) attrMap.get("#innerTable");
        if (innerTableValue != null) {
            hasInnerTableFlag = innerTableValue.booleanValue();
        }

        // "#outputTd"は近いTable閉じタグまでの間で、Td要素を出力済みかの判定
        boolean alreadyOutputTdFlag = false;
        Boolean outputTdValue = (Boolean) attrMap.get("#outputTd");
        if (outputTdValue != null) {
            alreadyOutputTdFlag = outputTdValue.booleanValue();
        }

        // "#useTable"は複合ラベルの領域
        boolean useTableFlag = false;
        Boolean useTableValue = (Boolean) attrMap.get("#useTable");
        if (useTableValue != null) {
            useTableFlag = useTableValue.booleanValue();
        }

        // "#nestlevel"　集約項目のlayer
        int nestlevel = 0;
        Integer nestLevelValue = (Integer) attrMap.get("#nestlevel");
        if (nestLevelValue != null) {
            nestlevel = nestLevelValue.intValue();
        }

        // "#useCompositeInnerTable"　近いTable閉じタグまでが複合補助ラベルの場合はtrue.
        boolean useCompositeInnerTable = false;
        Boolean compositeValue = (Boolean) attrMap.get("#useCompositeInnerTable");
        if (compositeValue != null) {
            useCompositeInnerTable = compositeValue.booleanValue();
        }

        // innerTableFlagが設定されている、かつTdが未出力のときは、new TD
        if (hasInnerTableFlag && !alreadyOutputTdFlag && useTableFlag) {
            if (nestlevel == 0
                    || useCompositeInnerTable
                    || !alreadyOutputTdFlag) {
                boolean isPrevCloseTd = false;
                if (!isPrevCloseTd && tplman==null) {
                    TdFlag6 = true;
                }
            }
        }
        if (hasInnerTableFlag && useTableFlag) {
            TrFlag6 = true;
        }

        // Kept true only for this nested gModelitem call, so other callers of gModelitem see
        // false.
        useNBSPFlag = true;
        gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
        useNBSPFlag = false;

        if (debug) {
            sb.append("<!-- end displayitem " + ditem.getName() + " -->");
        }

        // An empty ignore-indent marker pair is written unless the caller set "&TrFlag3plus".
        if (attrMap.get("&TrFlag3plus") == null) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->"
                      + "<!--END_IGNORE_INDENT-->");
        }

        // 非表示対応
        if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
            StringBuilder sb0 = new StringBuilder();
            sb0.append("</th:block>");
            sb.append(sb0.toString());
        }

        // Mirror of the pre part. It is emitted after the hidden blocks close, and with a template
        // manager it is stored under the ".post_iflogon" key.
        if (jcl_src1 != null && jcl_src1.length() > 0) {
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append(jcl_src1);
            if (tplman==null) {
                insertWagbyBlockTag(this.getMatchTarget()+"."+name+".post_iflogon", _sb0);
                sb.append(_sb0.toString());
            } else {
                insertWagbyCommentInTemplate(_sb0);
                tplman.addContent(this.getMatchTarget()+"."+name+".post_iflogon", _sb0.toString());
            }
        }
        return hiddenList;
    }

    /**
     * gBody_Displaytext
     *
     * @param dtext dtext
     * @param ditem ditem
     * @param sb sb
     * @param attrMap attrMap
     */
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
            StringBuilder sb, Map<String, Object> attrMap) {
        gBody_Displaytext(dtext, ditem, sb, attrMap, false);
    }

    /**
     * gBody_Displaytext
     *
     * @param dtext dtext
     * @param ditem ditem
     * @param osb osb
     * @param attrMap attrMap
     * @param containerFlag containerFlag
     */
    protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem,
            StringBuilder osb, Map<String, Object> attrMap, boolean containerFlag) {
        String cnt = dtext.getContent();
        String rkey = createResourceKey(cnt);
        // Raw content is never placed in the resource bundle. Other text is emitted through its
        // resource key.
        if (!dtext.getRawContent()) {
            JFCAppResourceGenerator.put(rkey, cnt);
        }

        // The text goes before the last closing div, so it ends up inside the preceding block. A
        // "</div>" at index 0 is treated like none, and the text is appended instead.
        int offset = osb.lastIndexOf("</div>");

        // Raw content is inserted with a leading <br/> before the last closing div, or appended
        // when there is none. No wrapping div is built for it.
        if (dtext.getRawContent()) {
            if (offset > 0) {
                osb.insert(offset, "<br/>" + cnt);
            } else {
                osb.append(cnt);
            }
            return;
        }

        StringBuilder sb = new StringBuilder();

        String _width = null;

        if (attrMap != null) {
            _width = (String) attrMap.get("width");

            // A caller-supplied valueClass is kept. Only when it is missing is a default chosen,
            // based on whether the display model is multiple and on the text's position.
            if (attrMap.keySet().contains("valueClass")==false) {
                if (displaymodel!=null && displaymodel.getMultiple()) {
                    if ("label".equals(dtext.getPosition())) {
                        attrMap.put("valueClass", "");
                    } else {
                        attrMap.put("valueClass", "${valueClass}");
                    }
                } else if ("field".equals(dtext.getPosition()) && !containerFlag) {
                    attrMap.put("valueClass", "cfield noalign");
                }
            }
            if (attrMap.keySet().contains("align")==false) {
                attrMap.put("align", "left");
            }
        }

        sb.append("<div");
        // Label and field texts always get the chelpMessage class. For example, "cfield noalign"
        // becomes "cfield noalign chelpMessage", and a blank class becomes just "chelpMessage".
        if ("label".equals(dtext.getPosition()) || "field".equals(dtext.getPosition())) {
            String valueClass = (String)attrMap.get("valueClass");
            if (StringUtils.isBlank(valueClass)) {
                valueClass = "chelpMessage";
            } else {
                valueClass +=
                        " chelpMessage";
            }
            attrMap.put("valueClass",valueClass);
        }

        // START STYLE ATTRIBUTE ///////////////////////////////////////////////
        String _style = createStyle(pmodel, dtext, ditem);
        if (StringUtils.isNotBlank(_style)) {
            sb.append(this.gAttrTag("style", _style));
        }
        // END STYLE ATTRIBUTE //////////////////////////////////////////////////

        String[] attrs = {"valueClass","nowrap","align","valign","colspan"};
        // 範囲指定の区切り("～" または "...")はstyle属性で配置を指定する
        if (isThGenCondition
                && "field".equals(dtext.getPosition())
                && ("～".equals(dtext.getContent()) || "...".equals(dtext.getContent()))) {
            StringBuilder style = new StringBuilder();
            String align = (String)attrMap.get("align");
            if (StringUtils.isNotBlank(align)) {
                // Align "left" and width "20px" give "text-align: left;width: 20px;". Without a
                // width, the separator gets a 5px horizontal margin instead.
                style.append("text-align: ").append(align).append(";");
            }
            String width = (String)attrMap.get("width");
            if (StringUtils.isNotBlank(width)) {
                style.append("width: ").append(attrMap.get("width"));
                style.append(";");
            } else {
                style.append("margin: 0 5px;");
            }
            sb.append(this.gAttrTag("style", style.toString()));
            // Range separators are always appended at the end rather than inserted before a
            // closing div. The other attributes, such as valueClass, are not expanded for them.
            offset = 0;
        } else {
            // Inside a container the width attribute is left out.
            if (_width != null && _width.length()>0
                    && containerFlag==false ) {
                sb.append(this.gAttrTag("width", _width));
            }

            this.gExpandAttrMap(attrMap, attrs, sb);
        }

        // th:utext outputs the resolved message without HTML escaping.
        sb.append(" th:utext=\"#{").append(rkey).append("}\"");

        sb.append(">");
        StringBuilder sb1 = new StringBuilder();
        sb.append(sb1.toString());
        sb.append("</div");
        if (csslayoutdebug) {
            sb.append(" displaytext");
        }
        sb.append(">");

        if (sb.indexOf("<div>") > 0) {
            if (offset > 0) {
                // テキストがタグの場合は、keisen用の<br/>は付けない
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT-->"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");

            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT-->"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }

        } else if (ditem != null && AppSchemaUtil.hasChildPart(ditem.getName())) {
            // 集約項目の場合は、keisen用の<br/>を付ける
            if (offset > 0) {
                // Texts of items with a child part get a leading <br/> for the ruled-line layout.
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT--><br/>"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");

            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT--><br/>"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }

        } else {
            if (offset > 0) {
                osb.insert(
                        offset,
                        "<!--BEGIN_IGNORE_INDENT-->"
                                +sb.toString()
                                +"<!--END_IGNORE_INDENT-->");
            } else {
                osb.append("<!--BEGIN_IGNORE_INDENT-->"+sb.toString()+"<!--END_IGNORE_INDENT-->");
            }
        }
    }

    /**
     * gBody_Displayimage
     *
     * @param dimage dimage
     * @param sb sb
     * @param attrMap attrMap
     */
    protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
            Map<String, Object> attrMap) {
        gBody_Displayimage(dimage, sb, attrMap, false);
    }

    /**
     * gBody_Displayimage
     *
     * @param dimage dimage
     * @param sb sb
     * @param attrMap attrMap
     * @param containerFlag containerFlag
     */
    protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb,
            Map<String, Object> attrMap, boolean containerFlag) {
        // テンプレート管理時は出力しない
        if (tplman != null) {
            // Under template management, images are not emitted at all.
            return;
        }

        // The wrapping div is added only for field-position images inside a container. The closing
        // check below must stay identical to this one.
        if ("field".equals(dimage.getPosition()) && containerFlag) {
            sb.append("<div");
            if (csslayoutdebug) {
                sb.append(" displayimage");
            }
            sb.append(">");
        }
        sb.append("<img");

        String[] attrs = {"src","alt","width","height","vspace","hspace"};
        this.gExpandAttrMap(attrMap, attrs, sb, false);

        sb.append("/>");

        if ("field".equals(dimage.getPosition()) && containerFlag) {
            sb.append("</div");
            if (csslayoutdebug) {
                sb.append(" field and containerFlag");
            }
            sb.append(">");
        }
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
        // These overloads fill in a null attrMap, a null id and a false isChildFlag where they are
        // not given.
        gModelitem(sb, ditem, pmodel, null, null, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap) {
        gModelitem(sb, ditem, pmodel, attrMap, null, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, String id) {
        gModelitem(sb, ditem, pmodel, attrMap, id, false);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param isChildFlag isChildFlag
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, boolean isChildFlag) {
        gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
    }

    /**
     * pmodelから名前の一致するモデル項目を探してgModelitemを実行します.
     *
     * @param sb sb
     * @param ditem ditem
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     * @param isChildFlag isChildFlag
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,
            Map<String, Object> attrMap, String id, boolean isChildFlag) {
        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();

        // Same lookup as in gBody_Displayitem. A null ptarget is passed on when no name matches.
        Modelitem ptarget = null;
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }
        gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
    }

    /**
     * gModelitem
     *
     * @param sb sb
     * @param ditem ditem
     * @param ptarget ptarget
     * @param pmodel pmodel
     * @param attrMap attrMap
     * @param id id
     * @param isChildFlag isChildFlag
     */
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Modelitem ptarget,
            Model pmodel, Map<String, Object> attrMap, String id,
            boolean isChildFlag) {
        gModelitem( sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
    }

	protected void gModelitem(
		StringBuilder sb, Displayitem ditem,
		Modelitem ptarget, Modelitem starget,
		Model pmodel, Map<String, Object> attrMap,
		String id, boolean isChildFlag
	) {
		boolean isFinishElement = false;

		final String name = ditem.getName();

		if (ptarget == null) {
			final Object[] o = {getAction().getId(), name, pmodel.getId()};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}

		Displaytext[] dtexts = null;
		List<Displaytext> _l = new ArrayList<Displaytext>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i=0; i<idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("field".equals(dtext.getPosition()) ||
							"multifield".equals(dtext.getPosition()) ) {

						_l.add(dtext);
					}
				}
			}
		}
		dtexts = _l.toArray(new Displaytext[0]);

		Displayimage[] dimages = null;
		List<Displayimage> _l2 = new ArrayList<Displayimage>();
		idic = ditem.getContent();
		if (idic != null) {
			for (int i=0; i<idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("field".equals(dimage.getPosition())) {
						_l2.add(dimage);
					}
				}
			}
		}
		dimages = _l2.toArray(new Displayimage[0]);

		int _labelwidth = 0, _width = 0;

		String __labelwidth = ditem.getLabelwidth();
		if (__labelwidth != null && __labelwidth.length() > 0 &&
					__labelwidth.endsWith("%")) {

			__labelwidth = __labelwidth.substring(0, __labelwidth.length()-1);
			_labelwidth = StringUtil.intValue(__labelwidth);
		}
		String __width = ditem.getWidth();
		boolean useWidthAsRatio = false;
		if (__width != null && __width.length() > 0) {
			if (__width.endsWith("%")) {
				__width = __width.substring(0, __width.length()-1);
				useWidthAsRatio = true;
			}
			_width = StringUtil.intValue(__width);
		}

		// Width example: labelwidth "30%", no width, two field texts gives (100-30)/2 = 35, so
		// width "35%". Integer division truncates, so three texts give 23. Labelwidth counts only
		// when it ends with "%".
		if (_labelwidth > 0 && _width == 0) {
			boolean isWidthAutoset = false;
			if (dtexts != null && dtexts.length > 0) {
				_width = (100-_labelwidth)/dtexts.length;
				isWidthAutoset = true;
			}else if (!(this instanceof ThBodyGenerator_multi_base)) {
				_width = 100-_labelwidth;
				isWidthAutoset = true;
			}
			if (isWidthAutoset) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		}else if (_width > 0) {
			if (useWidthAsRatio) {
				attrMap.put("width", Integer.toString(_width) + "%");
			}else {
				attrMap.put("width", Integer.toString(_width));
			}
		}

		// smodel is set only when starget is looked up here through pmodel's idref model. A
		// starget passed in by the caller leaves it null.
		Model smodel = null;
		if (starget == null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id, attrMap);

		// A missing starget is still accepted when pmodel has a standalone item with ptarget's
		// name, or any item whose Same content names ptarget.
		boolean warningFlag = false;
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j=0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)_imc[j];
						if (ptarget.getName().equals(__mitem.getName()) &&
								__mitem.getStandalone()) {

							warningFlag = false;
							break;
						}else {
							IModelitemChoice[] _imic = __mitem.getContent();
							if (_imic != null) {
								for (int k=0; k<_imic.length; k++) {
									if (_imic[k] instanceof Same) {
										Same _same = (Same)_imic[k];
										if (_same.getContent().equals(
												ptarget.getName()) ) {

											warningFlag = false;
											// This break leaves only the Same loop. The flag is
											// already false, so scanning the remaining items
											// cannot set it back.
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		String type = null;
		if (starget != null) {
			type = starget.getType();
		}

		Relation relation = null;
		// For storeref, type and relation come from the referenced item, not from starget, so the
		// dispatch below follows the real target type.
		if ("storeref".equals(type)) {
			Modelitem _mitem =
				AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
								project, smodel.getId(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// A layoutid takes precedence over every other rendering, including the missing-target
		// warning.
		if (StringUtils.isNotBlank(ditem.getLayoutid())) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);
		}else if (warningFlag) {
			final Object[] o = {
				getAction().getId(), pmodel.getId(), pmodel.getIdref(), name
			};
			logger.error(rman.getValue("value.null.show.starget", o));

			if (tplman == null) {
				sb.append("<!-- No proper element is found. -->");
			}
		} else if (starget != null && "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
			}else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null &&
				(   "masterref".equals(type) ||
					"storeref".equals(type)) ) {

			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem =
					AppSchemaUtil.getModelitem(ditem.getName(), storeModel);
				storeModelitem =
					AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
						project, storeModel.getId(), storeModelitem);
				// A combo relation is rendered as dual input when the store-side item is a string
				// with combo dual input.
				if ("string".equals(storeModelitem.getType()) &&
					"combo".equals(storeModelitem.getDualinputmethod())) {

					gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(
							sb, ditem, starget, ptarget, id, isChildFlag);
				}else {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// In a show action, a radio relation that displays unchecked items is rendered
				// through the check generator.
				if (relation.getDisplaynotcheckeditem() &&
						"show".equals(getActionType())) {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// In a show action a search relation becomes a read-only combo. Otherwise it uses
				// suggest when the referenced item has text search.
				if (getAction() != null &&
					"show".equals(getAction().getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else if (AppSchemaUtil.isReferencedItemHasTextSearch(
						pmodel, starget, project) ) {
					gValueOf_suggest(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		}else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// Field texts and images are written after the value and before the element is closed, so
		// they sit inside it.
		if( dtexts != null && dtexts.length > 0 ) {
			for (int i=0; i<dtexts.length; i++) {
				gBody_Displaytext(
					dtexts[i], ditem, sb, createAttrMap(dtexts[i]), true);
			}
		}

		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
			}
		}

		if (isFinishElement) {
			// condition items named with 'jshparam' close their wrapping divs here
			if (isThGenCondition &&
					!"textsearchjshparam".equals(ditem.getName()) &&
					ditem.getName().contains("jshparam") &&
					!"onerange".equals(ditem.getSelectinputRangetype()) &&
					!isConditionDitemgLayoutLeft(ditem) ) {

				sb.append("</div");
				// The debug marker goes inside the closing tag, producing e.g. "</div jshparam>".
				if (csslayoutdebug) {
					sb.append(" jshparam");
				}
				sb.append(">");

				if (attrMap.containsKey("#needsToWrapTd4Cond")) {
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" needsToWrapTd4Cond");
					}
					sb.append(">");
				}
			}else {
				gFinishElement(sb, ditem, attrMap);
			}
		}
	}

	/**
	 * These overloads default to no model, attributes or id, with a td cell and a form tag.
	 */
	protected void gForward(StringBuilder sb, Link link) {
		gForward(sb, link, null, null, true, true, null);
	}

	protected void gForward (
			StringBuilder sb, Link link, Map<String, Object> attrMap
	) {
		gForward(sb, link, null, attrMap, true, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap
	) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag
	) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag, boolean useFormTag
	) {
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	/**
	 * Writes nothing but the debug comment when the link has no action, and only logs when no
	 * primary key is found. Only button, anchor and click links that are not onlyOne produce
	 * output.
	 */
	protected void gForward (
		StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap,
		boolean isContainTdFlag, boolean useFormTag, String id
	) {
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}

		final String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}

		final PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null || pkeys.length == 0) {
			final Object[] o = {
				getAction().getId(), link.getAction(), pmodel.getIdref()};
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}

		final String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		final List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);

		if ("button".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_button(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name,
							mitemList, pmodel, useFormTag, id);
		}
	}

	/**
	 * Searches for primary keys through up to two idref levels and returns the first non-empty
	 * set. It returns null when all three levels are empty. A chain that ends early returns
	 * whatever the last lookup gave, which may be null or empty.
	 */
	protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
		PrimaryKey[] pkeys =
			AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel, project);
		if (pkeys == null || pkeys.length == 0) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return pkeys;
			}
			Model _model = (Model) node;
			pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
												_model, project);
			if (pkeys == null || pkeys.length == 0) {
				node = _model.getIdrefAsIRNode();
				if (node == null || !(node instanceof Model)) {
					return pkeys;
				}
				Model __model = (Model) node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
													__model, project);
				if (pkeys == null || pkeys.length == 0) {
					return null;
				}
			}
		}
		return pkeys;
	}

	protected List<Modelitem> getPrimaryKeyModelitem(
		Model pmodel, PrimaryKey[] pkeys
	) {
		return _getPrimaryKeyModelitem(pmodel, pkeys);
	}

	/**
	 * Collects pmodel's idref model items that match the keys. A "list" model is skipped in favour
	 * of its own idref. A key's refname, when set, replaces its name. Items come in model order,
	 * not key order, and each appears at most once.
	 */
	private static List<Modelitem> _getPrimaryKeyModelitem(
		Model pmodel, PrimaryKey[] pkeys
	){
		final List<Modelitem> mitemList = new ArrayList<Modelitem>();
		// An empty list, never null, is returned when there are no keys or no idref model.
		if (pkeys == null) {
			return mitemList;
		}

		IRNode node = pmodel.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			return mitemList;
		}
		Model smodel = (Model) node;
		if ("list".equals(smodel.getType())) {
			node = smodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
			}
		}
		final IModelChoice[] imc = smodel.getContent();
		if (imc != null) {
			for (int i=0; i<imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc[i];
					for (int j=0; j<pkeys.length; j++) {
						String tname = pkeys[j].getName();
						if (StringUtils.isNotBlank(pkeys[j].getRefname())) {
							tname = pkeys[j].getRefname();
						}
						if (tname.equals(mitem.getName())) {
							mitemList.add(mitem);
							break;
						}
					}
				}
			}
		}

		return mitemList;
	}

	/**
	 * Returns "" unless there is a forward and form tags are wanted. gForward_button closes the
	 * form only under the same condition.
	 */
	protected String gButtonFormBegin (
		Link link, String formName, boolean useFormTag
	) {
		String forward = link.getForward();
		if (forward == null || !useFormTag) {
			return "";
		}

		final String confirm = link.getConfirm();

		String rkey_confirm = null;
		// Delete forwards without their own confirm text use the common confirm key.
		if (forward != null && forward.startsWith("delete") &&
				(confirm == null || confirm.length() == 0) ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(link.getAction(), confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}

		String submitcnt = null;
		// A blank or all-space confirm gets no dialog. Print actions with originalPerRow get no
		// onSubmit at all.
		if (confirm != null && confirm.length() > 0 &&
				!StringUtil.isFullOf(confirm, ' ')) {
			submitcnt = new StringBuilder()
					.append("return doConfirm (this, '#{")
					.append(rkey_confirm)
					.append("}');")
					.toString();
		} else if (link.getAction() == null ||
				!link.getAction().startsWith("Print") ||
				!link.getOriginalPerRow() ) {
			submitcnt = "buttonOff(); return true;";
		}

		final StringBuilder sb = new StringBuilder();

		String _forward = forward;
		// Forwards that are not html, htm or jsp are mapped to the ".do" action.
		if (!forward.endsWith(".html") && !forward.endsWith(".htm") &&
			!forward.endsWith(".jsp") ) {

			_forward = forward + ".do";	//.doの追加
		}

		sb.append("<form");
		sb.append(gAttrTag("th:name", getThLiteralReplacement(formName)));
		sb.append(gAttrTag("action", _forward));
		sb.append(gAttrTag("method", "post"));
		if (submitcnt != null) {
			sb.append(gAttrTag("th:attr", "onSubmit=|" + submitcnt + "|"));
		}
		sb.append(" novalidate>");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "SENDACTION"));
		sb.append("/>");

		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "sessionId"));
		sb.append(gAttrTag("th:value", "${#jfc.md5Hash(#session.getId())}"));
		sb.append("/>");

		final String hidden = link.getHidden();
		if (hidden != null && hidden.length() > 0) {
			// Hidden entries are "name:value", separated by commas or spaces. Only the first colon
			// splits, and tokens without a name before a colon are ignored.
			StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name = null;
			String value = null;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				name = null;
				value = null;
				int idx = token.indexOf(":");
				if (idx > 0) {
					value = token.substring(idx+1);
					name = token.substring(0, idx);
					ThComponent_link.gAddHiddenElement_simple(
							project, action.getId(), idref, link, name, value, sb, "");
				}
			}
		}

		return sb.toString();
	}

	protected void gForward_button (
		StringBuilder sb, Link link, Map<String, Object> attrMap,
		PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
		Model pmodel, boolean isContainTdFlag,
		boolean useFormTag, String id
	) {
		if (tplman == null) {
			sb.append(comment("gForward_button"));
		}
		if (id == null) {
			id = getMatchTarget();
		}
		String jcl_src0 = null;
		String jcl_src1 = null;
		// Workstate lp rows show the button only when item.showurl is set. Otherwise the link's
		// logon and permission guard wraps it.
		if (isWorkstateLpModel(pmodel)) {
			jcl_src0 = new StringBuilder()
				.append("<th:block th:if=\"${!#strings.isEmpty(item.showurl)}\">")
				.toString();
			jcl_src1 = "</th:block>";
		}else {
			final ThComponent_ifLogon jcl = new ThComponent_ifLogon(
									link.getPrincipals(), link.getPermname(),
									link.getPermclass(), link.getPermactions(),
									link.getLabel(), idref, this);
			jcl_src0 = jcl.getBeforePart("");
			jcl_src1 = jcl.getAfterPart("");
		}
		String _action = link.getAction();
		// ShowSubwindow is treated as Show for the action name and the confirm key.
		if ("ShowSubwindow".equals(link.getAction())) {
			_action = "Show";
		}
		String forward = link.getForward();
		String action_name = "action_" + _action;
		String label = link.getLabel();
		String confirm = link.getConfirm();

		String rkey_confirm = null;
		if (forward != null && forward.startsWith("delete") &&
				(confirm == null || confirm.length() == 0) ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(_action, confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}

		if (tplman == null) {
			if (isContainTdFlag) {
				sb.append("<td ");
				if (csslayoutdebug) {
					sb.append("link ");
				}
			}
			if (!link.getVisible()) {
				sb.append("style=\"display:none\"");
			}else {
				sb.append(" class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
			}
			List<List<IDisplaymodelChoice>> multiColumnList_ =
				(List<List<IDisplaymodelChoice>>) attrMap.get("#multiColumnList");
			// The button cell spans all rows of a multi-column layout, e.g. three rows give
			// rowspan="3".
			if (multiColumnList_ != null) {
				final int rowspan_ = multiColumnList_.size();
				if (rowspan_ > 1) {
					sb.append(" rowspan=\"").append(rowspan_).append("\"");
				}
			}
			sb.append(">");
		}

		if (StringUtils.isNotBlank(jcl_src0)) {
			sb.append(jcl_src0);
		}

		StringBuilder nsb = getSendActionName(
					pmodel, action_name, pkeys, pkey_name, mitemList, id);

		String _forward = forward;
		// The start-workstate show button is rendered without its own form.
		if ("button".equals(link.getType()) &&
				"Show".equals(link.getAction()) &&
				"showJfcstartworkstate".equals(forward) ) {
			useFormTag = false;
		}

		sb.append(gButtonFormBegin(link, nsb.toString(), useFormTag));

		final String enablecondition = link.getEnablecondition();
		final String showcondition = link.getShowcondition();
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
			String expr = ThGenerator.parsePlaceHolder4ShowButtonControl(
					link, pmodel, getPresentation());
			sb.append("<th:block th:if=\"").append(expr).append("\">")
				.append(CR);
		}
		// The enable condition wraps a switch: the matching case renders the normal button, the
		// "*" case a disabled copy. It sits inside the show-condition block, so the closing tags
		// below are in reverse order.
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			String expr = ThGenerator.parsePlaceHolder4EnableButtonControl(
					link, pmodel, getPresentation());
			sb.append("<th:block th:switch=\"true\">")
				.append(CR);
			sb.append("<th:block th:case=\"").append(expr).append("\">")
				.append(CR);
		}
		final String _linkstr = gCreateLinkButton(
			link, _forward, label, nsb.toString(), useFormTag);
		sb.append(_linkstr);
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			sb.append("</th:block>")
				.append(CR);
			sb.append("<th:block th:case=\"*\">")
				.append(CR);
			// This leaves the link marked disabled after the call returns.
			link.setDisabled(true);
			final String _linkstr2 = gCreateLinkButton(
				link, _forward, label, nsb.toString(), useFormTag);
			sb.append(_linkstr2);
			sb.append("</th:block>")
				.append(CR);
			sb.append("</th:block>")
				.append(CR);
		}
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
			sb.append("</th:block>")
				.append(CR);
		}

		if (forward != null && useFormTag) {
			sb.append("</form>");
		}

		// The guard's closing part is written only when both its parts are non-blank.
		if (StringUtils.isNotBlank(jcl_src0) && StringUtils.isNotBlank(jcl_src1)) {
			sb.append(jcl_src1);
		}

		if (isContainTdFlag && tplman == null) {
			sb.append("</td>");
		}
	}

    private String gCreateLinkButton(Link link, String forward, String label, String bname, boolean useFormTag) {
        StringBuilder sb = new StringBuilder();
        StringBuilder id = new StringBuilder();
        id.append("btn_");
        if (link.getOriginal()) {
            ThComponent_link jc = new ThComponent_link(link, this);
            id.append(jc.getBtnId(link));
            if (link.getOriginalPerRow()) {
                id.append("-${iterStat.index}");
            }
        }
        id.append(forward).append("_").append(bname);
        // Wraps the id in "|...|" so Thymeleaf evaluates it as a literal substitution. This is
        // needed because a per-row id embeds ${iterStat.index}.
        id.insert(0, "|").append("|");
        // Per-row delete buttons post a hash of the session id alongside the form.
        if (link.getOriginalPerRow() && link.getForward().startsWith("delete")) {
            sb.append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">");
        }
        // Subwindow and per-row print buttons run script instead of submitting. Outside a
        // single-form panel they get their own form, which is closed after the button.
        boolean isShowSubwindowInForm = false;
        if ("ShowSubwindow".equals(link.getAction()) || ((link.getOriginalPerRow()
                && link.getForward().startsWith("show")) && link.getAction().startsWith("Print"))) {
            if (getPanel() != null && !getPanel().getSingleForm()) {
                sb.append("<form action=\"#\">");
                isShowSubwindowInForm = true;
            }
        }
        sb.append("<button");
        sb.append(gAttrTag("th:id", id.toString()));
        sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
        // Must match the condition above: these buttons are type "button" so a click runs only the
        // script. All others submit the form.
        if ("ShowSubwindow".equals(link.getAction())
                || ((link.getOriginalPerRow() && link.getForward().startsWith("show"))
                && link.getAction().startsWith("Print"))) {
            sb.append(gAttrTag("type", "button"));
        } else {
            sb.append(gAttrTag("type", "submit"));
        }
        if (link.getDisabled()) {
            sb.append(" disabled");
        }
        sb.append(gAttrTag("th:name", id.toString()));
        sb.append(ThComponent_link.gCreateLinkButtonIconClass(link));
        if ("ShowSubwindow".equals(link.getAction())) {
            // Strips the show-action prefix and turns the remaining "key:value" pairs into a query
            // string. For example, "action_Show:id:5" becomes "id=5". The "jfc:" prefix is parked
            // behind a marker so its colon is not turned into "=". The marker must never occur in
            // bname itself.
            String bname0 = bname.replace("action_Show:", "");
            bname0 = StringUtil.replaceAll(bname0, "jfc:", "$$$JFC$$$");
            bname0 = StringUtil.replaceAll(bname0, ":", "=");
            bname0 = StringUtil.replaceAll(bname0, "$$$JFC$$$", "jfc:");
            // Multi-key values are joined with the key separator, which becomes "&" so that each
            // key part is sent as its own request parameter.
            bname0 = StringUtil.replaceAll(bname0, PrimaryKeyUtils.PKEY_SEPARATOR(), "&");
            bname0 = ThComponent_link.decomposeComplexKey(bname0);
            String width = null;
            String height = null;
            String left = null;
            String top = null;
            String wname = null;
            for (ILinkChoice ilc : link.getContent()) {
                if (ilc instanceof Linkparam) {
                    Linkparam linkparam = (Linkparam) ilc;
                    String name = linkparam.getName();
                    if (name.equals("width")) {
                        width = linkparam.getValue();
                    } else if (name.equals("height")) {
                        height = linkparam.getValue();
                    } else if (name.equals("left")) {
                        left = linkparam.getValue();
                    } else if (name.equals("top")) {
                        top = linkparam.getValue();
                    } else if (name.equals("wname")) {
                        wname = linkparam.getValue();
                    }
                }
            }
            // Default window size when the link gives no width or height parameter.
            if (width == null) {
                width = "615px";
            }
            if (height == null) {
                height = "500px";
            }
            StringBuilder code = new StringBuilder();
            code.append("var width='").append(width).append("';var height='").append(height).append("';");
            // left and top are emitted unquoted into the script, unlike width and height, which
            // are quoted.
            if (left != null) {
                code.append("var left=").append(left).append(";");
            }
            if (top != null) {
                code.append("var top=").append(top).append(";");
            }
            code.append("var style ='width='+width+', height='+height+', ");
            if (left != null) {
                code.append("left='+left+', ");
            }
            if (top != null) {
                code.append("top='+top+', ");
            }
            code.append("directories=no, location=no, menubar=no, scrollbars=yes,status=no, toolbar=no, resizable=yes';");
            code.append("var url='");
            String nforward = link.getForward();
            if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                nforward += ".do";
            }
            code.append(nforward).append("?action_JFCSubWindowShow=&").append(bname0).append("';");
            // Takes the value after the first "=" to make the window name unique per record. If
            // there is no "=", indexOf gives -1 and substring(0) keeps the whole string.
            int ptr = bname0.indexOf("=");
            String bname1 = bname0.substring(ptr + 1);
            code.append("var name='");
            // The window name is wname if given, otherwise the action idref, followed by the
            // record value. Each record therefore reuses one window of its own.
            if (StringUtils.isNotEmpty(wname)) {
                code.append(wname);
            } else {
                code.append(getAction().getIdref());
            }
            code.append("'+'").append(bname1).append("'");
            code.append(";");
            code.append("var w = window.open(url, name, style);w.focus();");
            code.insert(0, "onClick=|").append("|");
            sb.append(gAttrTag("th:attr", code.toString()));
        } else if ((link.getOriginalPerRow() && link.getForward().startsWith("show"))
                && link.getAction().startsWith("Print")) {
            // Prefers a body link on the show presentation whose forward and action both match. If
            // none matches, any Print link with the same forward is used. If still none, the given
            // link is used with a warning.
            Presentation showPresentation = AppSchemaUtil.getPresentationFromForward(project, forward);
            Link _link = null;
            if (showPresentation != null) {
                Link[] links = AppSchemaUtil.findLink(showPresentation, "body");
                if (links != null) {
                    for (Link slink : links) {
                        if (slink.getForward().equals(forward)
                                && slink.getAction().equals(link.getAction())) {
                            _link = slink;
                            break;
                        }
                    }
                    if (_link == null) {
                        for (Link slink : links) {
                            if (slink.getForward().equals(forward)) {
                                if (slink.getAction().startsWith("Print")) {
                                    _link = slink;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (_link == null) {
                logger.warn("no _link, use " + link);
                _link = link;
            }
            sb.append(" onClick=\"");
            String _forward = link.getForward();
            if (!_forward.endsWith(".do")) {
                _forward += ".do";
            }
            // Points the shared form at the print forward only for this submit, then restores the
            // original action. Other buttons in the same form keep posting to their own target.
            sb.append("var _origform=this.valueNode.form.action;");
            sb.append("this.valueNode.form.action='").append(_forward).append("';");
            sb.append("doSubmitForm(this.valueNode.form, ");
            sb.append("'action_" + StringUtil.convertJavaVariableString(_link.getAction()));
            // Appends everything from the first colon of bname (the key part) to the converted
            // action name. A bname without a colon, or one starting with a colon, adds nothing.
            int ptr = bname != null ? bname.indexOf(":") : -1;
            if (ptr > 0) {
                sb.append(bname.substring(ptr));
            }
            sb.append("');");
            sb.append("this.valueNode.form.action=_origform;");
            sb.append("\"");
        } else {
            // On a showList body containing a panelgroup, the button targets its form by name and
            // rewrites that form's action before setting SENDACTION.
            boolean findPanelgroup = false;
            Panel body = AppSchemaUtil.findBodyPanel(getPresentation());
            for (IPanelChoice ipc : body.getContent()) {
                if (ipc instanceof Panelgroup) {
                    findPanelgroup = true;
                    break;
                }
            }
            if ("showList".equals(getAction().getType()) && findPanelgroup) {
                StringBuilder code = new StringBuilder();
                String nforward = link.getForward();
                if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (useFormTag) {
                    code.append("var f=document.forms['").append(bname).append("'];");
                } else {
                    String formname = JspPanelContentBase.createActionId(getAction(), idref);
                    code.append("var f=document.forms['").append(formname).append("'];");
                }
                if (StringUtils.isNotBlank(nforward)) {
                    code.append("f.action='").append(nforward).append("';");
                }
                code.append("f.SENDACTION.name='").append(bname).append("'");
                sb.append(gAttrTag("th:attr", "onClick=|" + code.toString() + "|"));
            } else if (useFormTag) {
                sb.append(gAttrTag("th:attr", "onClick=|this.valueNode.form.SENDACTION.name='" + bname + "'|"));
            } else {
                StringBuilder nsb = new StringBuilder();
                String nforward = link.getForward();
                // Start and suspend workstate Show buttons clear the forward so the form action is
                // left unchanged.
                if ("button".equals(link.getType()) && "Show".equals(link.getAction())
                        && ("showJfcstartworkstate".equals(nforward) || "showJfcsuspendworkstate".equals(nforward))) {
                    nforward = null;
                }
                if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (StringUtils.isNotBlank(nforward)) {
                    nsb.append("this.valueNode.form.action='").append(nforward).append("';");
                }
                nsb.append("this.valueNode.form.SENDACTION.name='").append(bname).append("'");
                nsb.insert(0, "|").append("|");
                sb.append(gAttrTag("th:attr", "onClick=" + nsb.toString()));
            }
        }
        // Subwindow links are labelled as plain Show buttons.
        String _action = link.getAction();
        if ("ShowSubwindow".equals(_action)) {
            _action = "Show";
        }
        sb.append(ThComponent_link.gCreateLinkButtonLabel(link, forward, _action, label, pmodel, this, null));
        sb.append("></button>");
        if (isShowSubwindowInForm) {
            sb.append("</form>");
        }
        return sb.toString();
    }

    /**
     * pmodel and its id must be non-null.
     */
    protected boolean isWorkstateLpModel(Model pmodel) {
        String pmodelid = pmodel.getId();
        return pmodelid.equals("jfcstartworkstate_lp") || pmodelid.equals("jfcsuspendworkstate_lp");
    }

    /**
     * Builds "action:pkey_name:<key expr>". Workstate list models instead send a URL built from
     * the row's showurl and model key.
     */
    protected StringBuilder getSendActionName(Model pmodel, String action_name, PrimaryKey[] pkeys, String pkey_name,
            List<Modelitem> mitemList, String id) {
        StringBuilder nsb = new StringBuilder();
        if (isWorkstateLpModel(pmodel)) {
            nsb.append(action_name).append(":");
            nsb.append("/${item.showurl}?${item.modelpkeyname}=${item.modelpkey}");
        } else {
            nsb.append(action_name).append(":").append(pkey_name).append(":");
            nsb.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, id, AppSchemaUtil.getStoreModel(pmodel)));
        }
        return nsb;
    }

    protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel) {
        return createPrimaryKeyExpr0(pkeys, pkey_name, mitemList, id, smodel, this.project);
    }

    /**
     * With exactly one key, builds a single encodePrimaryKey expression. Otherwise it delegates to
     * the multi-key builder. A key name differing from pkey_name is an error unless the target is
     * "item".
     */
    public static String createPrimaryKeyExpr0(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
                                               String id, Model smodel, Project project) {
        StringBuilder nsb = new StringBuilder();
        if (pkeys != null && pkeys.length == 1) {
            String name = pkeys[0].getName();
            if (!name.equals(pkey_name)) {
                if (!"item".equals(id)) {
                    throw new IllegalArgumentException("name=" + name + ",pkey_name=" + pkey_name);
                }
            }
            String type = null;
            int size = mitemList.size();
            Modelitem mitem = null;
            boolean hasRefRelation = false;
            for (int i = 0; i < size; i++) {
                mitem = mitemList.get(i);
                if (!mitem.getName().equals(name)) {
                    continue;
                }
                type = mitem.getType();
                if (AppSchemaUtil.getRelationTypeIsRef(mitem) != null) {
                    hasRefRelation = true;
                }
                break;
            }
            if (mitem == null) {
                System.out.println("[ERROR] No primary key item is found, " + pkey_name + " in " + smodel.getId());
                return "";
            }
            boolean isTextarea = false;
            if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType())) {
                if (AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
                    isTextarea = true;
                }
            }

            // Reference keys produce '' when the array is empty. "[0].id" is added only when the
            // item has no ref relation.
            if ("masterref".equals(type) || "storeref".equals(type)) {
                nsb.append("${#arrays.isEmpty(").append(convertELId(id)).append(".")
                        .append(convertELProperty(name)).append(") ? '' : ").append("#jfc.encodePrimaryKey(")
                        .append(convertELId(id)).append(".").append(convertELProperty(name));
                if (!hasRefRelation) {
                    nsb.append("[0].id");
                }
            } else {
                nsb.append("${#jfc.encodePrimaryKey(").append(convertELId(id)).append(".")
                        .append(convertELProperty(name));
            }
            // Text-area keys pass the extra encoding arguments.
            if (isTextarea) {
                nsb.append(", true, true");
            }
            nsb.append(")}");
        } else {
            nsb.append(gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project));
        }
        return nsb.toString();
    }

    protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id,
                                             Model smodel) {
        // With no explicit target, the current match target is used.
        if (id == null) {
            id = getMatchTarget();
        }
        return gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, this.project);
    }

    protected static String gValueOfMultiPrimaryKey0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id,
                                                     Model smodel, Project project) {
        List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
        return convertPkeyListToJSPCode(list);
    }

    protected static String convertPkeyListToJSPCode(List<String[]> list) {
        StringBuilder sb = new StringBuilder();
        String[] sa = null;
        String pkeycode = null;
        for (Iterator<String[]> it = list.iterator(); it.hasNext(); ) {
            sa = it.next();
            pkeycode = sa[1];
            sb.append("${#jfc.encodePrimaryKey(");
            // Reference paths dereference an array, so the element is guarded. For example,
            // "item.foo[0].id" becomes "#arrays.isEmpty(item.foo) ? '' : item.foo[0].id".
            if (StringUtils.contains(pkeycode, "[0].id")) {
                sb.append("#arrays.isEmpty(").append(StringUtils.substringBefore(pkeycode, "[0].id"))
                        .append(") ? '' : ");
            }
            sb.append(pkeycode);
            if (sa.length >= 3) {
                // Each entry is {name, EL path, textarea flag}. Extra encoding arguments are added
                // only when the flag string parses as true.
                if (Boolean.valueOf(sa[2])) {
                    sb.append(", true, true");
                }
            }
            sb.append(")}");
            // The separator goes only between entries, never after the last one. An empty list
            // yields "".
            if (it.hasNext()) {
                sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        return sb.toString();
    }

    protected static String gValueOfMultiPrimaryKey0(String id, Model smodel,
                                                     Model pmodel, Project project) {
        List<String[]> list = gValueOfMultiPrimaryKeyList(id, smodel, pmodel, project);
        return convertPkeyListToJSPCode(list);
    }

    protected static List<String[]> gValueOfMultiPrimaryKeyList(String id, Model smodel,
                                                               Model pmodel, Project project) {
        // Keys come from the stored model, composite keys considered, while items are looked up on
        // pmodel.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        List<Modelitem> mitemList = _getPrimaryKeyModelitem(pmodel, pkeys);
        return gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
    }

    protected static List<String[]> gValueOfMultiPrimaryKeyList0(PrimaryKey[] pkeys, List<Modelitem> mitemList,
                                                                 String id, Model smodel, Project project) {
        List<String[]> list = new ArrayList<>();
        StringBuilder nsb = new StringBuilder();
        // When the target variable is "c", reference paths are written without the "[0]" array
        // index. Branches that hardcode "[0].id" do not use this switch.
        String arrayIndexPart = "c".equals(id) ? "" : "[0]";
        PrimaryKey pkey = null;
        // Tracks which refnames have already been emitted. The first key sharing a refname reads
        // "<ref>[0].id". Later keys with the same refname read "<ref>[0].<name>Jshpkey", so one
        // reference does not yield the same id twice.
        Map<String, Boolean> bmap = new HashMap<>();

        int size = pkeys.length;
        for (int i = 0; i < size; i++) {
            pkey = pkeys[i];
            String _name = pkey.getName();
            String _refname = pkey.getRefname();
            String name = "";
            if (StringUtils.isNotBlank(_refname)) {
                name = _refname;
            } else {
                name = _name;
            }
            int size0 = mitemList.size();
            Modelitem mitem = null;
            Modelitem _mitem = null;

            for (int j = 0; j < size0; j++) {
                _mitem = mitemList.get(j);
                if (name.equals(_mitem.getName())) {
                    mitem = _mitem;
                    break;
                }
            }
            // A key with no matching model item is logged and skipped, so the returned list can be
            // shorter than pkeys.
            if (mitem == null) {
                System.out.println("[ThBodyGenerator_show] illegal primary key, name=" + name + ",model=" + (smodel != null ? smodel.getId() : id) + ",pkey=" + pkey + "," + AppSchemaUtil.collectName(mitemList));
                continue;
            }
            boolean isTextarea = false;
            if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType())) {
                if (AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
                    isTextarea = true;
                }
            }
            nsb.append(convertELId(id));
            nsb.append(".");

            String type = mitem.getType();
            nsb.append(convertELProperty(name));
            if ("masterref".equals(type)) {
                nsb.append(arrayIndexPart).append(".id");
            } else if ("storeref".equals(type)) {
                Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (mitem_rel != null) {
                    if (StringUtils.isNotBlank(_refname)) {
                        Boolean b = bmap.get(_refname);
                        if (b == null) {
                            bmap.put(_refname, Boolean.TRUE);
                            nsb.append(arrayIndexPart).append(".id");
                        } else {
                            String _name0 = _name;
                            nsb.append(arrayIndexPart).append(".").append(convertELProperty(_name0)).append("Jshpkey");
                        }
                    } else {
                        nsb.append("[0].id");
                    }

                } else if (StringUtils.isNotBlank(_refname)) {
                    Boolean b = bmap.get(_refname);
                    if (b == null) {
                        bmap.put(_refname, Boolean.TRUE);
                        nsb.append(arrayIndexPart + ".id");
                    } else {
                        nsb.append(arrayIndexPart + "." + convertELProperty(_name) + "Jshpkey");
                    }
                } else {
                    // A storeref key with no relation and no refname is indexed with "[0].id".
                    // When the target is "item" and a ref relation exists, the bare property is
                    // used instead.
                    if (!"item".equals(id)) {
                        nsb.append("[0].id");
                    } else if (AppSchemaUtil.getRelationTypeIsRef(mitem) == null) {
                        nsb.append("[0].id");
                    }
                }
            }
            list.add(new String[]{name, nsb.toString(), Boolean.toString(isTextarea)});
            nsb = new StringBuilder();
        }
        return list;
    }

    /**
     * Writes a link to the forward for one row, carrying the primary key in both the anchor id and
     * the href query. The whole link is wrapped in the logon check's before and after parts.
     */
    protected void gForward_anchor(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey[] pkeys,
            String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, String id) {
        if (tplman == null) {
            sb.append(comment("gForward_anchor"));
        }
        if (id == null) {
            id = getMatchTarget();
        }

        ThComponent_ifLogon jcl = new ThComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(),
                link.getPermactions(), link.getLabel(), idref, this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        String forward = link.getForward();
        String action_name = "action_" + link.getAction();

        String label = null;
        String name = link.getName();
        // The label is used only when the link names no item. A missing label falls back to
        // "Button".
        if (StringUtils.isBlank(name)) {
            label = link.getLabel();
            if (label == null) {
                label = "Button";
            }
        }
        if (tplman == null) {
            if (isContainTdFlag) {
                sb.append("<div");
                if (csslayoutdebug) {
                    sb.append(" anchor");
                }
            }
            String[] attrs = {"align", "nowrap"};
            gExpandAttrMap(attrMap, attrs, sb);
            sb.append(">");
        }

        if (StringUtils.isNotBlank(jcl_src0)) {
            sb.append(jcl_src0);
        }
        if (forward != null) {
            String _forward = forward;
            // Static pages (.html, .htm, .jsp) are linked as is. Every other forward is mapped to
            // its ".do" action.
            if (!(forward.endsWith(".html") || forward.endsWith(".htm") || forward.endsWith(".jsp"))) {
                _forward += ".do";
            }
            sb.append("<a");
            String idinfo = "_item_link_" + createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
            sb.append(gAttrTag("th:id", getThLiteralReplacement(idinfo)));

            String linkClass = link.getLinkClass();
            if (linkClass != null && linkClass.length() > 0) {
                sb.append(gAttrTag("class", linkClass));
            }
            sb.append(gAttrTag("th:href"));
            sb.append("|").append(_forward).append("?action=");
            sb.append(action_name);
            String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);
            sb.append(pkeyinfo);
            sb.append("|\"");

            // Resolves the stored model behind pmodel. A list model is followed one more idref
            // step.
            boolean isListModel = false;
            if (name != null) {
                Model smodel = null;
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && (_node instanceof Model)) {
                    Model _model = (Model) _node;
                    if ("list".equals(_model.getType())) {
                        isListModel = true;
                        _node = _model.getIdrefAsIRNode();
                        if (_node != null && (_node instanceof Model)) {
                            smodel = (Model) _node;
                        }
                    } else {
                        smodel = (Model) _node;
                    }
                }

                if (smodel != null) {
                    IModelChoice[] simc = smodel.getContent();
                    if (simc != null) {
                        for (int i = 0; i < simc.length; i++) {
                            if (simc[i] instanceof Modelitem) {
                                Modelitem mitem = (Modelitem) simc[i];
                                if (name.equals(mitem.getName())) {
                                    // Reference items show their content text: "name.content" in a
                                    // list model, "name[0].content" otherwise.
                                    if ("masterref".equals(mitem.getType())
                                            || "storeref".equals(mitem.getType())) {
                                        if (isListModel) {
                                            name = name + ".content";
                                        } else {
                                            name = name + "[0].content";
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (name != null) {
                sb.append(" th:text=\"${").append("#jfc.encodePrimaryKey(").append(convertELId(id)).append(".");
                // In a list model, a path-like name keeps only the part after the first "/".
                // Content paths are left as they are.
                if (isListModel && name.indexOf("/") > 0 && !name.endsWith(".content")) {
                    name = name.substring(name.indexOf("/") + 1);
                }
                sb.append(convertELProperty(name)).append(")}\">");
            } else if (label != null) {
                sb.append(">").append(label);
            }
            sb.append("</a>");
        }
        // The after part is written only when the before part was written too.
        if (StringUtils.isNotBlank(jcl_src0) && StringUtils.isNotBlank(jcl_src1)) {
            sb.append(jcl_src1);
        }
        if (isContainTdFlag && tplman == null) {
            sb.append("</div");
            if (csslayoutdebug) {
                sb.append(" isContainTdFlag");
            }
            sb.append(">");
        }
    }//end of gForward_anchor(...)
    
    protected void gForward_click(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean useFormTag, String id)
    {
        if (tplman == null)
        {
            sb.append(comment("gForward_click"));
        }
        
        // With no explicit id, the current match target is used as the EL root.
        if (id == null)
        {
            id = getMatchTarget();
        }
        
        String action_name = "action_" + link.getAction();
        
        StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
        
        String formname = JspPanelContentBase.createActionId(this.getAction(), this.idref);
        
        if (tplman == null)
        {
            // The script is wrapped in |...| so the template treats it as a literal substitution,
            // and embedded ${...} parts are still evaluated.
            sb.append("|");
            sb.append(
                    "if (includeClickTag(getEventSrc(event), this)) {return true;};");
            sb.append("var f=document.forms['");
            // The target form is the one named after the send action, except for workstate lp
            // models or when no form tag is used. In those cases the shared action form is used.
            if (useFormTag && !this.isWorkstateLpModel(pmodel))
            {
                sb.append(nsb.toString());
            }
            else
            {
                sb.append(formname);
            }
            sb.append("']; f.SENDACTION.name='");
            sb.append(nsb.toString());
            sb.append("';");
            // Showリンク時は強制的にactionを補足する
            if ("Show".equals(link.getAction())
                    && nsb.toString().indexOf("/${") < 0)
            {
                String forward = link.getForward();
                if (StringUtils.isNotBlank(forward))
                {
                    if (!forward.endsWith(".do"))
                    {
                        forward += ".do";
                    }
                    sb.append("f.action='").append(forward).append("';");
                }
            }
            sb.append("f.submit();");
            sb.append("|");
        }
    }
    
    protected String createPkeyInfo(PrimaryKey[] pkeys, String pkey_name,
            Model pmodel, List<Modelitem> mitemList, int mode, String id)
    {
        if (id == null)
        {
            id = getMatchTarget();
        }

        String enc = this.project.getWebencoding();
        StringBuilder sb = new StringBuilder();

        if (pkeys != null && pkeys.length == 1)
        {
            if (mode == HREF_MODE)
            {
                sb.append(" and ");
            }
            try
            {
                sb.append(WebStringEncodeUtilities.encodeString(pkey_name,
                        enc));
            }
            catch (UnsupportedEncodingException e)
            {
                // If the project web encoding is not supported, the key name is written unencoded
                // and no error is raised.
                sb.append(pkey_name);
            }
            if (mode == HREF_MODE)
            {
                sb.append("=");
            }
            else if (mode == ID_MODE)
            {
                sb.append("_");
            }
            
            if (pkey_name != null)
            {
                // pkey_name: masterref/storeref由来の場合は [0].content を付与する
                Model smodel = null;
                // The key is looked up in the model the page model refers to. A "list" model is
                // followed one level further to reach the model that holds the items. If neither
                // step gives a Model, the key is used without a suffix.
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && _node instanceof jp.dravovio.jfc.gen.appschema.Model)
                {
                    jp.dravovio.jfc.gen.appschema.Model _model = (jp.dravovio.jfc.gen.appschema.Model) _node;
                    if ("list".equals(_model.getType()))
                    {
                        _node = _model.getIdrefAsIRNode();
                        if (_node != null && _node instanceof jp.dravovio.jfc.gen.appschema.Model)
                        {
                            smodel = (jp.dravovio.jfc.gen.appschema.Model) _node;
                        }
                    }
                    else
                    {
                        smodel = (jp.dravovio.jfc.gen.appschema.Model) _node;
                    }
                }
                if (smodel != null)
                {
                    IModelChoice simc[] = smodel.getContent();
                    if (simc != null)
                    {
                        for (int i = 0; i < simc.length; i++)
                        {
                            if (simc[i] instanceof Modelitem)
                            {
                                jp.dravovio.jfc.gen.appschema.Modelitem mitem = (jp.dravovio.jfc.gen.appschema.Modelitem) simc[i];
                                if (pkey_name.equals(mitem.getName()))
                                {
                                    // storerefは [0] 固定で
                                    if ("masterref".equals(mitem.getType())
                                            || "storeref".equals(mitem.getType()))
                                    {
                                        pkey_name += "[0].content";
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Only the EL property carries the "[0].content" suffix; the parameter name written
            // above stays unchanged. HREF output looks like " and
            // code=${#jfc.encodePrimaryKey(<id>.code)}", while ID output looks like "code_${...}".
            sb.append("${#jfc.encodePrimaryKey(").append(convertELId(id)).append(".").append(convertELProperty(pkey_name)).append(")}");
        }
        else
        {
            // Used whenever there is not exactly one primary key, including when pkeys is null. In
            // that case mitemList must not be null.
            int size = mitemList.size();
            for (int i = 0; i < size; i++)
            {
                Modelitem mitem = mitemList.get(i);
                String name = mitem.getName();
                if (mode == HREF_MODE)
                {
                    sb.append(" and ");
                }
                try
                {
                    sb.append(WebStringEncodeUtilities.encodeString(
                            mitem.getName(), enc));
                }
                catch (UnsupportedEncodingException e)
                {
                    sb.append(mitem.getName());
                }
                if (mode == HREF_MODE)
                {
                    sb.append("=");
                }
                else if (mode == ID_MODE)
                {
                    sb.append("_");
                }
                sb.append("${#jfc.encodePrimaryKey(").append(convertELId(id)).append(".").append(convertELProperty(name));
                // Composite keys take the id of the first referenced entry, unlike the single-key
                // branch, which takes its content.
                if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))
                {
                    sb.append("[0].id");
                }
                sb.append(")}");
            }
        }
        return sb.toString();
    }
    
    protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem)
    {
        return gStartElement(sb, ditem, pitem, null, null, null);
    }
    
    protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem pitem, Map<String, Object> attrMap)
    {
        return gStartElement(sb, ditem, pitem, null, null, attrMap);
    }

    protected boolean gStartElement(StringBuilder sb, Displayitem ditem,
            Modelitem pitem, Modelitem sitem, String id,
            Map<String, Object> attrMap)
    {
        if (tplman == null)
        {
            sb.append(comment("gStartElement"));
        }
        String name = createSelectName(ditem, sitem);
        if (id == null)
        {
            id = this.getMatchTarget();
        }

        // CSS
        StringBuilder label_css_sb = new StringBuilder();
        StringBuilder content_css_sb = new StringBuilder();

        String labelclass = cssLayout.getLabelClassName(pmodel, ditem);

        // 1.ディスプレイアイテム指定、2.attrMap指定
        String _labelclass = ditem.getLabelClass();
        if (_labelclass == null || _labelclass.length() == 0)
        {
            if (attrMap != null)
            {
                _labelclass = (String) attrMap.get("labelclass");
            }
        }
        if (_labelclass == null || _labelclass.length() == 0)
        {
            _labelclass = "clabel normal";
        }
        else
        {
            // 指定されたラベルクラスを修飾
            if (_labelclass.startsWith("display_label"))
            {
                String n_labelclass = "clabel normal";
                if (_labelclass.indexOf("_nowrap") > 0)
                {
                    n_labelclass += " nowrap";
                }
                if (_labelclass.indexOf("_notnull") > 0)
                    n_labelclass += " notnull";
                if (_labelclass.indexOf("_readonly") > 0)
                    n_labelclass += " readonly";
                _labelclass = n_labelclass;
            }
        }
        labelclass += " " + _labelclass;

        String labelwidth = ditem.getLabelwidth();
        if (labelwidth == null || labelwidth.length() == 0)
        {
            if (attrMap != null)
            {
                labelwidth = (String) attrMap.get("labelwidth");
            }
        }

        String labelheight = ditem.getLabelheight();
        if (labelheight == null || labelheight.length() == 0)
        {
            if (attrMap != null)
            {
                labelheight = (String) attrMap.get("labelheight");
            }
        }

        if (ditem.getLabelnowrap() && labelclass.indexOf(" nowrap") < 0)
        {
            labelclass += " nowrap";
        }
        if (AppSchemaUtil.hasNotnull(pitem, sitem))
        {
            if (labelclass.indexOf(" notnull") < 0)
                labelclass += " notnull";
        }

        // th特有
        String thalign = ditem.getThalign();
        String thvalign = ditem.getThvalign();

        boolean isDisplayLabel = ditem.getDisplaylabel();
        // labelconstraint - 値あり にあたる
        if (!isDisplayLabel)
        {
            boolean b = gStartElement_has_additional(ditem, pitem, sitem);
            if (b != false)
                isDisplayLabel = true;
        }
        // tips - 値あり
        if (!isDisplayLabel)
        {
            String tips = ditem.getTips();
            if (tips != null && tips.length() > 0)
                isDisplayLabel = true;
        }

        boolean isColumn = isColumnAlign(ditem);
        Object parent = null; // Displayitem or Displayitemgroup
        // The parent is needed only for column wrapping or when the label is hidden.
        if (isColumn || !isDisplayLabel)
        {
            parent = this.getParentNode(ditem);
        }
        
        
        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        
        // th:classappend に渡す式
        StringBuilder sb4control = new StringBuilder();
        
        String _name = (ditem!=null)?ditem.getName():pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);
        
        
        // Label
        String label = this.getDisplayitemLabel(ditem, pitem, sitem);
        
        boolean wrappedDiv4Column = false;
        
        // Label Elements
        if (isDisplayLabel)
        {
            if (control != null)
            {
                // th:classappend="${model.controlType eq 'readonly'}? 'readonly'"
                sb4control.append("${");
                StringBuilder valueEl = new StringBuilder();
                valueEl.append(convertELId(id)).append(".");
                valueEl.append(convertELProperty(name));
                
                Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, pmodel.getIdref(), sitem);
                if ((_sitem != null) 
                    && ("storeref".equals(_sitem.getType()) 
                        || "masterref".equals(_sitem.getType())
                        || "combo".equals(_sitem.getDualinputmethod())
                        || _sitem.getMultiple()
                    ))
                {
                    // Multi-valued items (storeref, masterref, combo, multiple) are lists, so only
                    // the first element is tested. The isEmpty guard comes first so an empty list
                    // yields false instead of failing on [0].
                    sb4control.append("!#arrays.isEmpty(").append(valueEl.toString()).append(") and ")
                        .append(valueEl.toString()).append("[0]");
                }
                else
                {
                    sb4control.append(valueEl.toString());
                }
                sb4control.append(".controlType eq 'readonly'}? 'readonly'");
                
                if (tplman == null)
                {
                    if (isColumn)
                    {
                        wrappedDiv4Column = outputColumnDiv(ditem, parent, sb);
                    }
                    
                    sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("label_" + labelid)));
                    sb.append(gAttrTag("class", labelclass));
                    // If the static class already marks the label readonly, the runtime
                    // classappend would add nothing, so it is skipped.
                    if (!StringUtils.contains(labelclass, "readonly"))
                    {
                        sb.append(gAttrTag("th:classappend", sb4control.toString()));
                    }
                    if (labelwidth != null && labelwidth.length() > 0
                            && tplman == null)
                    {
                        sb.append(this.gAttrTag("width", labelwidth));
                    }
                    if (labelheight != null && labelheight.length() > 0
                            && tplman == null)
                    {
                        sb.append(this.gAttrTag("height", labelheight));
                    }
                    
                    // labelstyle
                    String labelstyle = ditem.getLabelstyle();
                    if (StringUtils.isNotBlank(labelstyle))
                    {
                        sb.append(this.gAttrTag("style", labelstyle));
                    }
                    
                    // label
                    sb.append(gThAlignProperty(thalign, thvalign));
                }                
            }
            else
            {
                if (isColumn)
                {
                    wrappedDiv4Column = outputColumnDiv(ditem, parent, sb);
                    // Outside a display item group no column close is requested, even if a column
                    // div was written.
                    if (!(parent instanceof Displayitemgroup))
                    {
                        wrappedDiv4Column = false;
                    }
                }
                
                sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("label_" + labelid)));
                if (ditem != null && 
                        ("readonly".equals(ditem.getType()) || ditem.getReadonly())
                        && labelclass.indexOf(" readonly") < 0)
                {
                    labelclass += " readonly";
                }
                sb.append(gAttrTag("class", labelclass));
            }
            // These width, height and style values go to the CSS layout sheet rather than inline
            // on the element.
            if (labelwidth != null && labelwidth.length() > 0)
            {
                label_css_sb.append(this.gAttrTag("width", labelwidth));
            }
            if (labelheight != null && labelheight.length() > 0)
            {
                label_css_sb.append(this.gAttrTag("height", labelheight));
            }
            
            if (attrMap != null && attrMap.containsKey("#ThFlag1"))
            {
                label_css_sb.append(gAttrTag("#ThFlag1", "true"));
            }
            label_css_sb.append(gThAlignProperty(thalign, thvalign));

            // labelstyle
            String labelstyle = ditem.getLabelstyle();
            if (StringUtils.isNotBlank(labelstyle))
            {
                label_css_sb.append(this.gAttrTag("style", labelstyle));
            }
            
            if (tplman == null)
            {

                sb.append(">");
            }

            if (StringUtils.isNotBlank(label))
            {
                sb.append("<!--BEGIN_IGNORE_INDENT-->").append("<span");

                if (!label.startsWith("SESSION")
                        && !label.startsWith("ATTRIBUTE"))
                {
                    if (label.startsWith("${") && label.endsWith("}"))
                    {
                        // The label is itself an expression such as "${memo}", so only the inner
                        // name is kept and rebuilt against the current model, so it resolves like
                        // any other value.
                        String cntpart = label.substring(2, label.length() - 1);
                        Modelitem dummy_mitem = new Modelitem();
                        dummy_mitem.setName(cntpart);
                        Modelitem dummy_pitem = new Modelitem();
                        dummy_pitem.setName(cntpart);
                        String el = gValueEl(pmodel, ditem, dummy_mitem, dummy_pitem);
                        // 末尾の } を取り除く
                        if (el.endsWith("}"))
                        {
                            // The closing brace is dropped so the "?:'&nbsp;'" default can be
                            // added inside the same expression. The result looks like
                            // [[${...memo?:'&nbsp;'}]], which shows a non-breaking space when the
                            // value is empty or null.
                            el = el.substring(0, el.length() - 1);
                        }
                        sb.append(">");
                        sb.append("[[").append(el);
                        sb.append("?:'&nbsp;'}]]</span>");
                    }
                    else
                    {
                        sb.append(gThLabel(ditem.getName(), label)).append(">").append(StringUtil.escapeStringForXMLWithoutNBSP(label)).append("</span>");
                    }
                }
                else
                {
                    // SESSION AttrValue
                    String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(label);
                    // SESSION and ATTRIBUTE labels are read at render time from the session or the
                    // request attribute with the extracted key.
                    if (label.startsWith("SESSION"))
                    {
                        sb.append(this.gThUText("|${#session.getAttribute('" + keypart + "')}|"));
                    }
                    else
                    {
                        sb.append(this.gThUText("|${#httpServletRequest.getAttribute('" + keypart + "')}|"));
                    }
                    sb.append("></span>");
                }
                sb.append("<!--END_IGNORE_INDENT-->");
            }
            gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap);
            gStartElement_addImage(sb, ditem, pitem);
            gStartElement_addText(sb, ditem, pitem);
            gStartElement_addTips(sb, ditem, pitem);
            
            if (tplman == null)
            {
                sb.append("</")
                .append("div");

                if (csslayoutdebug)
                {
                    // エラーチェック用
                    sb.append(" gStartElement 2");
                }

                sb.append(">");
                cssLayout.addLabel(pmodel, ditem, "label_" + labelid, label_css_sb.toString());
            }
        }

        boolean needsCloseTag = true;

        if (tplman == null)
        {
            // A default value class is filled into the caller's map only when none was given. A
            // multiple display model keeps "${valueClass}" for later substitution.
            if (attrMap != null && !attrMap.containsKey("valueClass"))
            {
                if (displaymodel != null && displaymodel.getMultiple())
                {
                    attrMap.put("valueClass", "${valueClass}");
                }
                else
                {
                    attrMap.put("valueClass", "cfield noalign");
                }
            }
            
            // 編集系画面で show アクション側の align/valign と異なる場合
            boolean needsChangeAlign = false;
            String n_align = ditem.getAlign();
            String n_valign = ditem.getValign();
            String s_align = null;
            String s_valign = null;
            String actionType = this.getActionType();
            // This applies only to edit actions with a readonly control. Alignment is compared
            // with the show action's display item of the same name, taken from the first
            // presentation that has it. A missing show action or missing item leaves the alignment
            // unchanged.
            if(control!=null && ("insert".equals(actionType) || "update".equals(actionType) ||"copy".equals(actionType)))
            {
                Action showAction = AppSchemaUtil.getActionByModelIdAndType(this.project, pmodel.getIdref(), "show");
                if (showAction == null)
                {
                    // 異常系。スキップ
                }
                else
                {
                    Presentation _presentations[] = AppSchemaUtil.getPresentation(this.project, showAction);
                    
                    if (_presentations != null)
                    {
                        // 最初に見つかった displayitem を使う
                        Displayitem s_ditem = null;
                        for (Presentation _presentation : _presentations)
                        {
                            s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                            if (s_ditem != null)
                            {
                                break;
                            }
                        }
                        if (s_ditem != null)
                        {
                            // display側のalign v
                            s_align = s_ditem.getAlign();
                            s_valign = s_ditem.getValign();

                            if (!StringUtils.equals(n_align, s_align) 
                                || !StringUtils.equals(n_valign, s_valign))
                            {
                                needsChangeAlign = true;
                            }

                        }
                    }
                }
            }
            
            Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

            this.setProperWidth4AttrMap(ditem, labelwidth, attrMap2);

            // height
            String height = ditem.getHeight();
            if (StringUtils.isNotBlank(height))
            {
                attrMap2.put("height", height);
            }

            String[] attrs = new String[] { "valueClass", "width", "height",
                    "nowrap", "align", "valign" };

            if (needsChangeAlign)
            {
                sb.append(sb4control);
                attrMap2.put("align", s_align);
                attrMap2.put("valign", s_valign);
            }
            
            boolean isTextsearch = false;
            if (isThGenCondition && "textsearchjshparam".equals(ditem.getName()))
            {
                isTextsearch = true;
            }
            
            // Div, Td
            boolean outputDiv = false;
            boolean outputTd = false;
            if (isThGenCondition 
                    && !isTextsearch  
                    && ditem.getName().contains("jshparam") 
                    && !"onerange".equals(ditem.getSelectinputRangetype()))
            {
                // width指定がない場合は div を出力しない
                boolean isSkip = false;
                // Without a width no wrapping div is written for a range condition item.
                if (attrMap2.get("width") == null)
                {
                    isSkip = true;
                }
                // A first-range item with no width or full width reports that no closing tag is
                // needed, whether or not the div was written.
                if (ditem.getName().contains("1jshparam"))
                {
                    if (attrMap2.get("width") == null
                            || "100%".equals((String) attrMap2.get("width")))
                    {
                        needsCloseTag = false;
                    }
                }
                if (!isSkip)
                {
                    if (attrMap != null && attrMap.containsKey("#needsToWrapTd4Cond"))
                    {
                    }
                    sb.append("<div style=\"");
                    if ((this.isThGenCondition && getConditionDitemgLayoutLeft()))
                    {
                        sb.append("display: flex; ");
                    }
                    sb.append("width: ").append(attrMap2.get("width")).append(";\"");
                    outputDiv = true;
                }
            }
            
            StringBuilder sb_attrs = new StringBuilder();
            boolean useStyle = true;
            // radioとcheckの場合は、styleを入れない。
            Relation _relation = AppSchemaUtil.getRelation(sitem);
            // Radio and check relations get no style unless the show action or the style place
            // asks for one.
            if(_relation!=null && ( "radio".equals(_relation.getType()) || "check".equals(_relation.getType())) )
            {
                useStyle =false;
            }
            
            // style
            String stylePlace = ditem.getStylePlace(); 
            if( (useStyle && StringUtils.isEmpty(stylePlace)) || this.getActionType().equals("show") || 
                    "around".equals(stylePlace) || "all".equals(stylePlace))
            { 
                String style = createStyle(pmodel, ditem, this.getActionType());
                if (style != null && style.length() > 0) 
                {                
                    // A leading "div{...}" block is removed and the rest is kept. For example,
                    // "div{x}color:red" leaves "color:red". If there is no closing brace, nothing
                    // is kept.
                    if (style.startsWith("div{"))
                    {
                        int ptr = style.indexOf("}");
                        if (ptr > 0)
                        {
                            style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
                        }
                        else
                        {
                            style = "";
                        }
                    }
                    // Any style already written to the builder is taken out and merged in front,
                    // joined by ";". For example, "width: 10px" and "color:red" give "width:
                    // 10px;color:red", so the element carries a single style attribute.
                    String o_style = removeStyleAttribute(sb);
                    if (StringUtils.isNotBlank(o_style))
                    {
                        if (!o_style.endsWith(";"))
                        {
                            o_style += ";";
                        }
                        style = o_style + style;
                    }
                    sb_attrs.append(this.gAttrTag("style", style));
                }
            }

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);

            // title
            sb_attrs.append(this.gThTitle(smodel.getId(), ditem, this.getActionType()));

            content_css_sb.append(sb_attrs);
            
            // The opening tag is closed here only if this method opened one.
            if (outputTd || outputDiv)
            {
                sb.append(">");
            }

            if (needsChangeAlign && isDisplayLabel)
            {
                attrMap2.put("align", n_align);
                attrMap2.put("valign", n_valign);
                sb.append("</th:block>");

                sb.append("<th:block th:case=\"*\">");

                if (isThGenCondition && !isTextsearch && ditem.getName().contains("jshparam"))
                {
                    sb.append("<div style=\"float: left; width: ")
                        .append(attrMap2.get("width")).append(";\"");
                }
                else
                {
                    sb.append("<div");
                    if (debug)
                    {
                        sb.append(" needsChangeAlign and isDisplayLabel ");
                    }
                    gExpandAttrMap(attrMap2, attrs, sb);
                }
                sb.append(sb_attrs);
                
                sb.append(">");
                sb.append("</th:block>");
                sb.append("</th:block>");
            }
            
            
            if (wrappedDiv4Column)
            {
                if (attrMap != null)
                {
                    // The caller sees this flag and closes the column div opened before the label.
                    attrMap.put("#needsColumnClose", Boolean.TRUE);
                }
                
                // inner padding
                content_css_sb.append(gAttrTag("padding", "1px"));
            }
            cssLayout.addContent(pmodel, ditem, "content_" + labelid, content_css_sb.toString());
        }

        // False tells the caller to leave out the closing tag for this value.
        return needsCloseTag;
    }
    
    protected String gThValue(Displayitem ditem, String key, String alt_key)
    {
        return gThText(wrapValueEl(getThValueId(ditem, key, alt_key)));
    }
    
    /**
     * Precedence: the display item's altcontent, then alt_key, then key. The result is null only
     * when all three are absent.
     */
    protected String getThValueId(Displayitem ditem, String key, String alt_key)
    {
        String id = null;
        if (StringUtils.isNotBlank(ditem.getAltcontent()))
        {
            id = ditem.getAltcontent();
        }
        else if (alt_key != null)
        {
            id = alt_key;
        }
        else
        {
            id = key;
        }
        return id;
    }
    
    /**
     * Label precedence: display item label, then label name, then the model item's label, then the
     * model item's name, then the display item's name. Returns null when pitem is null and the
     * display item has no label.
     */
    private String getDisplayitemLabel(Displayitem ditem, Modelitem pitem, Modelitem sitem)
    {
        if (ditem != null)
        {
            if (StringUtils.isNotBlank(ditem.getLabel()))
            {
                return ditem.getLabel();
            } 
            else if (StringUtils.isNotBlank(ditem.getLabelname()))
            {
                return ditem.getLabelname();
            }
        }
        String label = null;
        if (pitem != null)
        {
            label = pitem.getLabel();
            if (StringUtils.isBlank(label))
            {
                label = pitem.getName();
            }
            if (StringUtils.isBlank(label))
            {
                label = ditem.getName();
            }
        }
        return label;
    }

	private boolean outputColumnDiv(Displayitem ditem, Object parent, StringBuilder sb) {
		if (!(parent instanceof Displayitemgroup)) {
			return false;
		}
		Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
		// A column wrapper is opened only when the group has no separate setting (blank or "0")
		// and the item is column aligned. The div is left open when true is returned.
		if ((StringUtils.isBlank(__parent_ditemg.getSeparate()) || "0".equals(__parent_ditemg.getSeparate()))
				&& isColumnAlign(ditem)) {
			sb.append("<div ");
			if (csslayoutdebug) {
				sb.append("formodel7 ");
			}
			sb.append("style=\"margin-right:1px;");
			if (parent != null && parent instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) parent;
				String separate = ditemg.getSeparate();
				if (separate != null && !"0".equals(separate)) {
					List<String> sepWidthList = new ArrayList<>();
					// Both commas and spaces act as delimiters, so "30%, 70%" yields two entries.
					StringTokenizer st = new StringTokenizer(separate, ", ");
					while (st.hasMoreTokens()) {
						sepWidthList.add(st.nextToken());
					}
					// The index counts only Displayitem children, so text or image siblings do not
					// shift which width slot an item receives.
					int index = -1;
					for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
						if (idic instanceof Displayitem) {
							Displayitem _ditem = (Displayitem) idic;
							index++;
							if (_ditem.getName().equals(ditem.getName())) {
								// Items past the end of the width list reuse the last width. For
								// example, with separate "30%,70%" and three items, the third item
								// gets "70%".
								int ptr = index < sepWidthList.size() ? index : sepWidthList.size() - 1;
								sb.append("width:").append(sepWidthList.get(ptr));
								break;
							}
						}
					}
				}
			}
			sb.append("\">");
			return true;
		}
		return false;
	}

	/**
	 * Derives the item width from a percentage label width when the item has no width of its own.
	 * For example, labelwidth "30%" gives width "70%". A label width without "%", or one that does
	 * not parse to a positive number, leaves attrMap unchanged.
	 */
	protected void setProperWidth4AttrMap(Displayitem ditem, String labelwidth, Map<String, Object> attrMap) {
		if (ditem != null && StringUtils.isBlank(ditem.getWidth()) && StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%")) {
			String __labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
			int _labelwidth = StringUtil.intValue(__labelwidth);
			if (_labelwidth > 0) {
				int _width = 100 - _labelwidth;
				attrMap.put("width", Integer.toString(_width) + "%");
			}
		}
	}

	protected boolean gStartElement_has_additional(Displayitem ditem, Modelitem pitem, Modelitem sitem) {
		return false;
	}

	protected void gStartElement_additional(StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem,
			String id, Map<String, Object> attrMap) {
	}

	/**
	 * Only texts positioned as "label" are output, in content order.
	 */
	protected void gStartElement_addText(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		// とりあえず position が label だけ対応
		List<Displaytext> _l = new ArrayList<>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displaytext) {
					Displaytext dtext = (Displaytext) idic[i];
					if ("label".equals(dtext.getPosition())) {
						_l.add(dtext);
					}
				}
			}
		}
		int size = _l.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			Displaytext dtext = _l.get(i);
			gBody_Displaytext(dtext, ditem, sb, createAttrMap(dtext));
		}

	}

	/**
	 * Only the label texts of the first Displayitem in the group are output, and the method
	 * returns right after it.
	 */
	protected void gStartElement_addText(StringBuilder sb, Displayitemgroup ditemg, Modelitem pitem) {
		IDisplayitemgroupChoice[] idigc = ditemg.getContent();
		if (idigc != null) {
			for (int i = 0; i < idigc.length; i++) {
				if (idigc[i] instanceof Displayitem) {
					Displayitem ditem = (Displayitem) idigc[i];
					gStartElement_addText(sb, ditem, pitem);
					return;
				}
			}
		}
	}

	protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		// とりあえず position が label だけ対応
		List<Displayimage> _l = new ArrayList<>();
		IDisplayitemChoice[] idic = ditem.getContent();
		if (idic != null) {
			for (int i = 0; i < idic.length; i++) {
				if (idic[i] instanceof Displayimage) {
					Displayimage dimage = (Displayimage) idic[i];
					if ("label".equals(dimage.getPosition())) {
						_l.add(dimage);
					}
				}
			}
		}
		int size = _l.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			Displayimage dimage = _l.get(i);
			gBody_Displayimage(dimage, sb, createAttrMap(dimage));
		}
	}

	protected void gStartElement_addTips(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		String tips = ditem.getTips();
		if (StringUtils.isBlank(tips)) {
			return;
		}
		// The tip is named after pitem when one is given, otherwise after the display item.
		String name = pitem == null ? ditem.getName() : pitem.getName();
		String target = getMatchTarget();
		String tipslabel = ditem.getTipslabel();
		addTips(target, name, tips, tipslabel, sb);
	}

	protected void gDisplayitemgroupElement_addTips(StringBuilder sb, Displayitemgroup ditemg) {
		String tips = ditemg.getTips();
		if (tips == null || tips.length() <= 0) {
			return;
		}

		String target = getMatchTarget();
		String tipslabel = ditemg.getTipslabel();

		// The key becomes "group.tips." plus the first Displayitem's name with "/" replaced by
		// "_". For example, "a/b" gives "group.tips.a_b". If the group has no Displayitem, the key
		// stays "group.tips".
		StringBuilder uniqueName = new StringBuilder("group.tips");
		for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
			if (!(idgc instanceof Displayitem)) {
				continue;
			}
			Displayitem ditem = (Displayitem) idgc;
			String name = ditem.getName();
			if (name.endsWith("jshparam")) {
				name = name.substring(0, name.length() - "?jshparam".length());
			}
			name = StringUtil.replaceAll(name, "/", "_");
			uniqueName.append("." + name);
			break;
		}
		addTips(target, uniqueName.toString(), tips, tipslabel, sb);
	}

	private void addTips(String target, String name, String tips, String tipslabel, StringBuilder sb) {
		String id = createTipsID(target, name);
		// The DOM id keeps the per-row ${iterStat.count} placeholder, but tipsId drops it. Every
		// row therefore calls showTipsMessage with the same id and shares one tipsman entry.
		String tipsId = id.replace("${iterStat.count}", "");
		boolean imagetype = false;
		String rkey_tips = null;
		// Only a non-blank label gets its own resource entry; otherwise the common tips label key
		// is used.
		if (tipslabel != null && tipslabel.length() != 0) {
			rkey_tips = createResourceKey("tipslabel", tipslabel);
			JFCAppResourceGenerator.put(rkey_tips, tipslabel);
		} else {
			rkey_tips = "__jfc_common.tipslabel";
		}
		if (JavaSourceGenerator.isGraphicData(tipslabel) || "__jfc_helpicon".equals(tipslabel)) {
			imagetype = true;
		}

		StringBuilder sb1 = new StringBuilder();
		sb1.append("<span data-dojo-type=\"dijit/Tooltip\" th:connectId=\"|").append(id).append("|\" style=\"display: none;\">");
		String rkey_tipsmsg = null;
		String tipscontent = WebStringEncodeUtilities.replaceCR2BRTag(tips);
		if (StringUtils.isNotBlank(tipscontent)) {
			rkey_tipsmsg = createResourceKey(createTipsID4ResourceKey(name), tipscontent);
			if (StringUtils.isNotBlank(rkey_tipsmsg)) {
				// The ignore-indent markers keep the message span from being re-indented.
				sb1.append("<!--BEGIN_IGNORE_INDENT-->")
						.append("<span class=\"helpMessage\"")
						.append(gThUText(wrapMessageEl(rkey_tipsmsg)))
						.append("></span>");
				sb1.append("<!--END_IGNORE_INDENT-->");
				JFCAppResourceGenerator.put(rkey_tipsmsg, tipscontent);
			}
		}
		sb1.append("</span>");
		sb1.append("<span");
		sb1.append(gAttrTag("th:id", getThLiteralReplacement(id)));
		if (!imagetype) {
			sb1.append(gAttrTag("class", "plain"));
		}
		sb1.append(">");
		sb1.append("<button th:id=\"|btn").append(id).append("|\"");
		// アイコン用に data-dojo-type="wagby/Button" を付加する
		boolean useDefaultImage = false;
		if (imagetype && tipslabel.equals("__jfc_helpicon")) {
			useDefaultImage = true;
		}
		// Text labels and the default help icon get the button widget. A custom image label gets a
		// plain button that wraps an img.
		if (!imagetype || useDefaultImage) {
			sb1.append(" data-dojo-type=\"wagby/Button\"");
		}
		sb1.append(gAttrTag("type", "button"));
		sb1.append(gAttrTag("onClick", "showTipsMessage('" + tipsId + "');"));
		if (useDefaultImage) {
			sb1.append(gAttrTag("iconClass", "helpButtonIcon"));
			sb1.append(gAttrTag("showLabel", "false"));
		}
		sb1.append(" tabIndex=\"-1\"");
		// A text label is output through its resource key, never as literal text.
		if (!useDefaultImage && !imagetype) {
			sb1.append(" th:text=\"#{").append(rkey_tips).append("}\"");
		}
		sb1.append(">");
		if (!useDefaultImage && imagetype) {
			sb1.append("<img src=\"").append(tipslabel).append("\">");
		}
		sb1.append("</button>");
		sb1.append("</span>");
		sb.append(sb1.toString());
		tipsman.add(target, tipsId, tips);
	}

	/**
	 * Example: target "m1", empty postfix, name "item" and action type "x" give "m1_item_x". A
	 * child-part name in a vertical container also gets the row counter appended.
	 */
	protected String createTipsID(String target, String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(target);
		sb.append(getTargetIdPostfix());
		sb.append("_");
		sb.append(name);
		if (getAction() != null) {
			sb.append("_");
			sb.append(getAction().getType());
		}
		if (AppSchemaUtil.hasChildPart(name) && isContainerVerticalDirection()) {
			sb.append("${iterStat.count}");
		}
		return sb.toString();
	}

	protected String getTargetIdPostfix() {
		return "";
	}

	/**
	 * Resource keys join with "." where tips ids join with "_".
	 */
	protected String createTipsID4ResourceKey(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if (getAction() != null) {
			sb.append(".");
			sb.append(getAction().getType());
		}
		return sb.toString();
	}

	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap) {
		gFinishElement(sb, ditem, attrMap, false);
	}

	protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap, boolean isForceOutputFlag) {

		// While tplman is set, only a forced call writes the closing markup.
		if (!isForceOutputFlag && tplman != null) {
			return;
		}

		sb.append(comment("gFinishElement"));
		// The marker is removed after the div is closed, so a repeated call for the same map does
		// not emit a second closing tag.
		if (attrMap.get("#needsColumnClose") != null) {
			sb.append("<!-- BACK_INDENT -->");
			sb.append("</div");
			if (csslayoutdebug) {
				sb.append(" needsColumnClose");
			}
			sb.append(">");
			attrMap.remove("#needsColumnClose");
		}
	}

	protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		// sptr marks where this value's markup starts, so the begin marker can be inserted in
		// front of it afterwards. Markers are added only if something was written, and never for
		// file items.
		int sptr = sb.length();

		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
		// The multiple-value path needs a non-null sitem, a multiple item and multipleitem use
		// enabled. Everything else goes to the single path.
		if (sitem != null && isMultiple && getUseMultipleitem()) {
			if ("count".equals(ditem.getType())) {
				gValueOf_multi_count(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_multi(sb, ditem, sitem, pitem, id);
			}
		} else {
			gValueOf_single(sb, ditem, sitem, pitem, id, null);
		}

		int eptr = sb.length();
		if (eptr > sptr) {
			String type = ditem != null ? ditem.getType() : "";
			if (!"file".equals(type)) {
				sb.insert(sptr, "<!--BEGIN_IGNORE_INDENT-->");
				sb.append("<!--END_IGNORE_INDENT-->");
			}
		}
	}

	protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {
		if (name == null) {
			name = createSelectName(ditem, sitem);
		}
		gValueOf_single0(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_single0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {

		String type = ditem != null ? ditem.getType() : "";
		String atype = getAction() != null ? getAction().getType() : "";

		// The textarea and rtextarea checks must stay ahead of the pre-tag check. On showList,
		// rtextarea is rendered like a plain textarea.
		if ("textarea".equals(type) && !ditem.getUsePreTag() && !isTypeSetValueToOpener(type)) {
			gValueOf_textarea(sb, ditem, sitem, pitem, id);
			return;
		}
		if ("rtextarea".equals(type) && !ditem.getUsePreTag() && !isTypeSetValueToOpener(type)) {
			if ("showList".equals(atype)) {
				gValueOf_textarea(sb, ditem, sitem, pitem, id);
			} else {
				gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
			}
			return;
		}
		// On showList, the pre tag is skipped for child-part items and for multiple items.
		if (ditem != null && ditem.getUsePreTag() && !isTypeSetValueToOpener(type) && (!AppSchemaUtil.hasChildPart(ditem.getName()) || !"showList".equals(atype)) && (!sitem.getMultiple() || !"showList".equals(atype))) {
			gValueOf_pre(sb, ditem, sitem, pitem, id);
			return;
		}

		if (tplman == null) {
			sb.append(comment("gValueOf"));
		}

		gValueOf_normal(sb, ditem, sitem, pitem, id, name);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, true, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause) {
		gValueOf_normal(sb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
	}

	protected void gValueOf_normal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		// Only the first matching special display is produced, in this order: bar gauge,
		// handwriting, barcode reader, barcode.
		if (isShowBarGauge(ditem)) {
			sb.append(gValueOf_barGauge(ditem, sitem, pitem, id, name));

		} else if (isHandwriting(ditem)) {
			gValueOf_handwriting(sb, ditem, sitem, pitem, id, name);

		} else if (isBarcodeReader(ditem)) {
			gValueOf_barcodeReader(sb, ditem, sitem, pitem, id, name);

		} else if (isBarcode(ditem)) {
			gValueOf_barcode(sb, ditem, sitem, pitem, id, name);

		} else {
			// 通常ケース
			StringBuilder sb0 = new StringBuilder();
			gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause,
					isOutputConstraintJSCode);
			if (id == null) {
				id = getMatchTarget();
			}
			sb.append(sb0.toString());
		}
	}

	protected void gValueOf_normal_noblock(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
		boolean isPreFormat = false;
		if (ditem.getPreformat()) {
			isPreFormat = true;
		}
		gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode, isPreFormat);
	}

	/**
	 * Returns null when there is no displayfield. The first argument to replaceAll is a regular
	 * expression, so characters such as "." in the EL form of name match any character.
	 */
	protected String getAltKey(Displayitem ditem, Model smodel, String key, String name) {
		if (StringUtils.isBlank(ditem.getDisplayfield())) {
			return null;
		}

		String alt_key = key.replaceAll(convertELProperty(name),
				convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
		boolean isRef = false;
		Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
		if (titem != null && titem.getType().equals("storeref") && AppSchemaUtil.getRelationTypeIsRef(titem) != null) {
			Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
			if (_nitem.getType().equals("storeref")) {
				isRef = true;
			}
		}

		// For a storeref whose related item is also a storeref, the key is forced to end in
		// "[0].content". For example, "x.content" becomes "x[0].content", and "x" also becomes
		// "x[0].content".
		if (isRef && !alt_key.endsWith("[0].content")) {
			if (alt_key.endsWith(".content")) {
				alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
			}
			alt_key = alt_key + "[0].content";
		}

		return alt_key;
	}

	protected void gValueOf_image(StringBuilder sb0, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode, boolean isPreFormat) {

		String type = ditem != null ? ditem.getType() : "";
		Model smodel = null;
		if (smodel == null) {
			smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
		}
		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		if (id == null) {
			id = getMatchTarget();
		}

		boolean containerFlag = false;
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
		}
		boolean isCountType = "count".equals(ditem.getType());
		// On list screens, child-part items are repeated per container row, except for count
		// items.
		if (containerFlag && !isCountType) {
			sb0.append(
					"<th:block th:each=\"c, iterStat : ${item.")
					.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
					.append("}\">");
		}

		String key = createKey(id, name, containerFlag, isCountType, sitem.getName(), ditem);
		String alt_key = getAltKey(ditem, smodel, key, name);
		boolean isImage = false;
		boolean isImageEnlarge = false;

		String alttype = ditem.getAlttype();
		if ("image".equals(alttype)) {
			isImage = true;
		}

		String altcontent = ditem.getAltcontent();
		if (altcontent == null || altcontent.length() == 0) {
			altcontent = null;
		}

		boolean isLinkFile = false;
		boolean isLinkUrl = false;

		String prefix = null;
		String winPrefix = null;

		if ("file".equals(type)) {
			isLinkFile = true;
		} else if ("url".equals(type)) {
			isLinkUrl = true;
			if (ditem.getUrlImageActive()) {
				isImage = true;
			}
		}

		if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem)) {
			isImageEnlarge = true;
		}
		StringBuilder href = null;
		boolean needsDiv = true;
		String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
		href = new StringBuilder();
		if (isLinkFile) {
			prefix = ditem.getPrefixdir();
			// A non-empty prefix gets a trailing slash; for example, "docs" becomes "docs/".
			if (prefix != null && prefix.length() != 0) {
				prefix += "/";
			} else {
				prefix = "";
			}
			winPrefix = prefix.replaceAll("/", "\\\\");
			if (winPrefix == null || winPrefix.length() == 0) {
				winPrefix = "";
			}
			href.append(getDownloadUrlWithTime(downloadUrl));
		} else if (isLinkUrl) {
			href.append("${#jfc.encodeURL(").append(key).append(")}");
		}

		// Nothing inside this block is rendered when the key's value is empty. fileExt is made
		// available to the image markup.
		sb0.append("<th:block th:if=\"${!#strings.isEmpty(").append(key).append(")}\" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">");

		sb0.append(
				gValueOf_normal_image(key, downloadUrl, ditem));
		if (ditem.getOutputfilename()) {
			if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl)) {
				sb0.append("</a>");
				sb0.append("<a").append(gAttrTag("th:href", href.toString()));
				String _target = ditem.getUrlTarget();
				if (StringUtils.isNotBlank(_target)) {
					sb0.append(gAttrTag("target", _target));
				}
				sb0.append(">");
			}
			sb0.append("<div");
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
			sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
			sb0.append(gThValue(ditem, key, alt_key));
			sb0.append(">");
			sb0.append("</div");
			if (csslayoutdebug) {
				sb0.append(" gValueOf_image");
			}
			sb0.append(">");
		}
		sb0.append("</th:block>");
	}

	protected String getDownloadUrlWithTime(String url) {
		StringBuilder sb = new StringBuilder();
		// The time expression is appended so each render produces a different download URL.
		sb.append(url).append("${#jfc.getTime()}");
		return getThLiteralReplacement(sb.toString());
	}

    /**
     * ファイルアップローダーのウィジット文字列の取得
     * @param ditem      displayitem
     * @param mitem      modelitem
     * @param pitem      modelitem
     * @param id         th/tdのidやname
     * @param name       項目名
     * @param labelid    HTMLエレメントのidやname
     * @param hasChild   子要素を持つかどうか
     * @param isReadOnlyFlag Readonlyとするか否か
     * @param isMultipleFlag 「複数アップロード」のフラグ
     * @param control    controlの指定
     * @param type       表示タイプ
     * @param smodel     model
     * @return String    ウィジット文字列
     */
    protected String gValueOf_uploader(Displayitem ditem, Modelitem mitem, Modelitem pitem,
            String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag,
            Control control, String type, Model smodel) {
        // 参照型の場合は関連先のmodelitemを取得する
        Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(),
                AppSchemaUtil.getModelitem(ditem.getName(), smodel));

        String key = null;

        boolean containerFlag = false;
        // The container form of the key is used only for child-part items in list-model
        // processing.
        if(AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) containerFlag = true;

        if (!isMultipleFlag) {
            key = createKey(id, name, containerFlag, false, sitem.getName(), ditem);
        } else {
            // Multiple upload uses the fixed expression "c.content" rather than a key built from
            // the item. The itemId "c" is then derived from it below.
            key = "c.content";
        }

        // 画像の拡大表示の有無を取得
        boolean isImageEnlarge = AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem);

        // 添付ファイル名として参照するModelItemのfooterを取得
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

        // ファイル/画像の実体へと遷移させるURLのhref属性値を準備する
        StringBuilder href = new StringBuilder();
        String prefix = ditem.getPrefixdir();
        // A non-empty prefix gets a trailing slash. For example, "img" becomes "img/".
        if (prefix == null || prefix.length() == 0) {
            prefix = "";
        } else {
            prefix += "/";
        }
        // パス区切りをWindows形式に変換
        String winPrefix = prefix.replaceAll("/", "\\\\");
        if (winPrefix == null || winPrefix.length() == 0) winPrefix = "";

        //画像リンク
        String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
        href.append(getDownloadUrlWithTime(downloadUrl));

        boolean outputAnchor = false;

        StringBuilder sb = new StringBuilder();
        sb.append("<div").append(getFieldContainerId(labelid));

        String attr = getFieldClass(cssLayout, ditem, pmodel);
        if("file".equals(type)){
            attr += " bottom";
        }
        // class属性を付与
        sb.append(gAttrTag("class", attr));
        // title属性を付与
        sb.append(gThTitle(id, ditem, getActionType())).append(">");

        // 値がnullでない場合のみ出力
        sb.append("<th:block th:if=\"${").append(key).append(" ne null}\">");

        // ファイル名リンク指定時はaタグで囲む
        if(ditem.getOutputfilenamehref()){
            sb.append(gEnlargeImageAnchor(ditem, key, href));
            // Remembers that a closing &lt;/a&gt; is still owed after the file name section.
            outputAnchor = true; // 後で</a>を付加するため
        }

        String valueEl = wrapValueEl(key);
        sb.append("<th:block th:if=\"${!#strings.isEmpty(")
            .append(key).append(")}\" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">")
            .append("<th:block th:switch=\"true\">");
        // PDFの場合に埋め込み表示するかどうか
        if(ditem.getEmbeddedPdf()){
            // This case is emitted only when embedded PDF display is enabled. Otherwise PDFs fall
            // through to the image case.
            sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">");
            sb.append(gValueOf_embeddedPdf(labelid, key, downloadUrl, ditem));
            sb.append("</th:block>");
        }
        sb.append("<th:block th:case=\"${fileExt eq 'mp4'}\">")
            .append(gValueOf_video(labelid, key, downloadUrl, ditem)).append("</th:block>")
           .append("<th:block th:case=\"*\">")
           .append("<img ")
           .append(" th:with=\"jshFilename=").append(valueEl).append("\" " + "th:src=\"${#jfc.getFileImage(jshFilename")
           .append(", '").append(downloadUrl)
           .append("')}\"")
           .append(getThStyleForImage(ditem)).append(">").append("</th:block>")
           .append("</th:block>");

        if (ditem.getOutputfilename()) {
            // Closes the image anchor first, so that the file name gets its own link.
            if (href != null && isImageEnlarge && ditem.getOutputfilenamehref()) { //先に</a>でリンクを閉じる
                 sb.append("</a>");
                 // ファイル名用のリンクを新たに開く
                 sb.append("<a").append(gAttrTag("th:href", href.toString()));
                 outputAnchor = true; // </a>付加=後でリンクを閉じる
                 String _target = ditem.getUrlTarget();
                 if(StringUtils.isNotBlank(_target)) {
                     sb.append(gAttrTag("target", _target));
                 }
                 sb.append(">");
            }

            String alt_key = getAltKey(ditem, smodel, key, name);
            //ファイル名を表示するdivタグを追加
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
                .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
                .append(gThValue(ditem, key, alt_key)).append("></div>");
            sb.append("<!--END_IGNORE_INDENT-->");
            sb.append("<!-- BACK_INDENT -->");
        }
        // Closes the non-empty block that binds fileExt. The th:switch inside it is already
        // closed.
        sb.append("</th:block>");
        // Closes whichever anchor is still open. Without this flag, an opened &lt;a&gt; would be
        // left unclosed.
        if (outputAnchor) {
            sb.append("</a>");
        }

        // Closes the "key ne null" block opened before the anchor.
        sb.append("</th:block>"); //画像リンクここまで

        // Derives the item expression from the key. For example, the multiple-upload key
        // "c.content" gives "c". If the key has no ".content", the whole key is returned
        // unchanged.
        String itemId = StringUtils.substringBeforeLast(key, ".content");
        String controlType_value = ThBodyGeneratorDisplayitem_update.createControlTypeValue(pitem, id, itemId);

        // コントロールタイプがreadonlyの場合の出力
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        boolean isOutputControlReadonlyFlag = false;
        // The condition reduces to "not screen-readonly and (pitem's model control is readonly or
        // the passed control is 'readonly')". When isReadOnlyFlag is true, no runtime switch is
        // emitted, and the uploader receives the literal "true" from getFileUploaderReadonlyAttr
        // instead.
        if (((isReadOnlyFlag || _control != null) || (control != null && "readonly".equals(control.getType())))
                && !isReadOnlyFlag) {
            // 実行時にコントロールタイプがreadonlyか判定する
            sb.append("<th:block th:switch=\"true\">");
            sb.append("<th:block th:case=\"${")
                .append(controlType_value).append(".controlType eq 'readonly'}\">");
            isOutputControlReadonlyFlag = true;
            // 「参照型」ではないときのみ出力
            if(AppSchemaUtil.getRelationTypeIsRef(AppSchemaUtil.getModelitem(ditem.getName(), smodel)) == null) {
                // 値をhiddenで保持する
                sb.append(getReadonlyValueTag(labelid, valueEl)).append("<input").append(gAttrTag("type", "hidden"))
                    .append(gAttrTag("name", labelid)).append(gAttrTag("id", labelid))
                    .append(gAttrTag("th:value", valueEl)).append(">");
            }
        }
        if(isOutputControlReadonlyFlag){
            sb.append("</th:block>").append("<th:block th:case=\"*\">");
        }

        // FileUploaderのプロパティ作成
        FileUploaderProps fileUploaderProps = new FileUploaderProps()
                .setId(labelid)
                .setDisplayitem(ditem)
                .setFileUploadUrlType(getFileUploadUrlType(getActionType(), smodel))
                // 許可するファイル拡張子
                .setAcceptFileExt(ditem.getCheckAcceptFileExt());
        // アップロード不可の設定
        String isReadonly = getFileUploaderReadonlyAttr(ditem.getName(),control,itemId, isReadOnlyFlag);
        if(StringUtils.isNotBlank(isReadonly)) {
            fileUploaderProps.setIsReadonly(isReadonly);
        }

        // A child-part item name marks the uploader as accepting multiple files.
        if(AppSchemaUtil.hasChildPart(mitem.getName())) {
            fileUploaderProps.setMultiple("true");
        }

        // onChangeが設定されていれば true とする
        String submitOnChange = ditem != null && ditem.getOnChange() != null ? "true" : "";
        if(StringUtils.isNotBlank(submitOnChange)){
            fileUploaderProps.setSubmitOnChange(submitOnChange);
        }

        // 添付ファイルサイズ制限があればセットする
        setAcceptFileSize(mitem, fileUploaderProps, smodel);
        Widget widget = new FileUploader(fileUploaderProps);
        sb.append(widget);

        // Closes the th:case="*" opened above and the th:switch opened at the start of the
        // readonly branch. It must use the same flag that opened them so the tags stay balanced.
        if(isOutputControlReadonlyFlag){
            sb.append("</th:block>").append("</th:block>");
        }
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * 「画像を一定の高さ/横幅で表示」するためのth:style属性を出力する
     * @param ditem displayitem
     * @return 1) th:style="${#strings.contains('{0}', fileExt) ? '{1}' : ''}"
     *            2) blank if style(ditem.getImageStyle Property) is blank
     */
    private String getThStyleForImage(Displayitem ditem){
        String imageStyle = getImageStyle(ditem);
        // With no image style, no th:style attribute is emitted at all.
        if(StringUtils.isBlank(imageStyle)) return "";

        StringBuilder imageStyleClause = new StringBuilder();
        imageStyleClause.append("${#strings.contains('")
            .append("jpg jpeg png gif bmp");
        // PDF files get the image style only when PDF-to-JPEG conversion is enabled.
        if(ditem.getConvertPdfToJpeg()) {
            imageStyleClause.append(" pdf");
        }
        imageStyleClause.append("', fileExt)").append(" ? '").append(imageStyle).append("' : ''}");

        StringBuilder sb = new StringBuilder();
        sb.append(gAttrTag("th:style", imageStyleClause.toString()));
        return sb.toString();
    }

    /**
     * ファイルアップローダーにセットするattribute 「isReadonly」の値を出力する。<br>
     * <ul>
     * <li>画面がReadonlyの場合は「true」</li>
     * <li>controlにコントロールタイプ'readonly'が指定されているか、モデルのコントロールタイプにReadonlyが指定されていたら、コントロールタイプがreadonlyか判定する式を出力</li>
     * <li>上記の条件にどれにも該当しなければblank文字列</li>
     * </ul>
     *
     * @param name displayitemのname
     * @param control controlの指定
     * @param itemId keyから".content"を除いた文字列
     * @param isReadOnlyFlag Readonlyとする場合true
     * @return 上記の説明に書かれている条件分岐ロジックで値が設定された文字列
     */
    private String getFileUploaderReadonlyAttr(String name, Control control, String itemId, boolean isReadOnlyFlag){
        // A readonly screen always wins, so the attribute is the plain string "true" rather than
        // an expression.
        if(isReadOnlyFlag) {
            return Boolean.TRUE.toString();
        }
        boolean isReadonly = false;
        if (control != null && "readonly".equals(control.getType())) {
            isReadonly = true;
        } else {
            Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {
                isReadonly = true;
            }
        }
        // Returns an expression so that readonly is decided at render time. For example, itemId
        // "c" wraps "c.controlType eq 'readonly'".
        if(isReadonly) {
            StringBuilder readOnlyEl = new StringBuilder();
            readOnlyEl.append(itemId).append(".controlType eq 'readonly'");
            return wrapValueEl(readOnlyEl.toString());
        }else {
            return "";
        }
    }

    /**
     * actionType must not be null. Any action other than update, insert, copy or updateList yields
     * "". For example, model id "m1" with "update" gives "rest/m1/edit/file".
     */
    protected String getFileUploadUrlType(String actionType, Model smodel){
        String fileUploadUrlType = null;
        if(actionType.equals("update")){
            fileUploadUrlType = "edit";
        }else if(actionType.equals("insert") || actionType.equals("copy")){
            fileUploadUrlType = "new";
        }else if(actionType.equals("updateList")){
            fileUploadUrlType = "updatelist";
        }

        if(StringUtils.isBlank(fileUploadUrlType)) return "";

        StringBuilder sb = new StringBuilder();
        sb.append("rest/").append(smodel.getId()).append("/")
            .append(fileUploadUrlType).append("/file");
        return sb.toString();
    }

    // 添付ファイルのファイルサイズ制限をセットする
    protected void setAcceptFileSize(Modelitem mitem, FileUploaderProps fileUploaderProps, Model smodel){
        // warningの値がtrueのFilesizeは出力しない
        Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName()
                + smodel.getRealFilenameRefModelitemFooter(), pmodel);
        List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
        boolean isOutputMin = false;
        boolean isOutputMax = false;
        // Only the first non-warning Filesize with a positive min, and the first with a positive
        // max, are applied. Later entries never override them. A min or max that is empty or not a
        // number becomes 0 and is skipped.
        for(Filesize filesize: filesizes) {
            if(filesize.getWarning()) { // warning指定時は出力しない
            }else {
                long min = NumberUtils.toLong(filesize.getMin(), 0);
                if(min > 0 && !isOutputMin){
                    fileUploaderProps.setAcceptFileMinSize(String.valueOf(min));
                    isOutputMin = true;
                }
                long max = NumberUtils.toLong(filesize.getMax(), 0);
                if(max > 0 && !isOutputMax){
                    fileUploaderProps.setAcceptFileMaxSize(String.valueOf(max));
                    isOutputMax = true;
                }
            }
        }
    }

    protected boolean isTypeSetValueToOpener(String type) {
        return "setValueToOpener".equals(type);
    }

	/**
	 * @param isPreFormat プレ整形
	 */
	protected void gValueOf_normal_noblock(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, String name, boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode, boolean isPreFormat)
	{
		String type = (ditem != null) ? ditem.getType() : "";
		boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);

		// パスワード項目の場合は<div/>
		if ("password".equals(type))
		{
			out.append("<div");
			if (!isMultiple)
			{
				out.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
			}
			out.append("></div>");
			return;
		}

		StringBuilder sb = new StringBuilder();
		String relax_name = convertELProperty(name);
		// スキーマファイルから作成
		Model smodel = null;
		if (smodel == null)
		{
			smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
		}
		String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		String numberformat = ditem.getNumberformat();
		// Preformatted output shows the raw number and gets no links, because href stays null.
		if (isPreFormat)
		{
			// プレ整形の場合は数値の整形を行わない
			numberformat = null;
			sb.append("<pre>");
		}
		if (id == null)
		{
			id = getMatchTarget();
		}
		// 補助項目の場合は親項目を用いる
		boolean containerFlag = false;
		// In list model processing, a child item is rendered in a loop over its parent collection.
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}

		boolean isCountType = "count".equals(ditem.getType());
		if (containerFlag && !isCountType)
		{
			sb.append("<th:block th:each=\"c, cIterStat : ${item.").append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName()))).append("}\">");
		}

		String key = createKey(id, name, containerFlag, isCountType, sitem.getName(), ditem);

		String alt_key = null;
		if (StringUtils.isNotBlank(ditem.getDisplayfield()))
		{
			alt_key = key.replaceAll(convertELProperty(name), convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
			boolean isRef = false;
			Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
			if (titem != null && titem.getType().equals("storeref"))
			{
				Relation ritem = AppSchemaUtil.getRelationTypeIsRef(titem);
				if (ritem != null)
				{
					Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, smodel.getId(), titem);
					if (_nitem.getType().equals("storeref"))
						isRef = true;
				}
			}
			// When the display field is a reference to a reference, the alternate key must point
			// at the first element, so "item.a.content" becomes "item.a[0].content", and "item.a"
			// becomes "item.a[0].content".
			if (isRef && !alt_key.endsWith("[0].content"))
			{
				if (alt_key.endsWith(".content"))
				{
					alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
				}
				alt_key = alt_key + "[0].content";
			}
		}

		boolean isImage = false;
		boolean isImageEnlarge = false;
		String alttype = ditem.getAlttype();
		if ("image".equals(alttype))
			isImage = true;

		String altcontent = ditem.getAltcontent();
		// An empty altcontent is treated the same as an absent one.
		if (altcontent != null && altcontent.length() == 0)
			altcontent = null;

		List<Displaychart> displaycharts = new ArrayList<Displaychart>();
		IDisplayitemChoice[] idc = ditem.getContent();
		if (idc != null && idc.length > 0)
		{
			for (int i = 0; i < idc.length; i++)
			{
				if (idc[i] instanceof Displaychart)
					displaycharts.add((Displaychart) idc[i]);
			}
		}

		boolean isLinkFile = false;
		boolean isLinkUrl = false;
		boolean isLinkEmail = false;
		boolean isSetValueToOpener = false;
		String prefix = null;
		String winPrefix = null;

		if ("file".equals(type))
			isLinkFile = true;
		else if ("url".equals(type))
		{
			isLinkUrl = true;
			if (ditem.getUrlImageActive())
				isImage = true;
		}
		else if ("email".equals(type))
			isLinkEmail = true;
		else if (isTypeSetValueToOpener(type))
			isSetValueToOpener = true;

		if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem))
			isImageEnlarge = true;

		String valueId = null;
		if (!isMultiple)
		{
			valueId = (this.getThValueId(ditem, key, alt_key));
		}
		else
		{
			// showList iterates the values themselves. Other screens iterate wrappers whose value
			// is in content.
			if (this instanceof ThBodyGenerator_showList)
				valueId = "c";
			else
				valueId = "c.content";
		}

		if (StringUtils.isNotBlank(numberformat) && AppSchemaUtil.isModelitemTypeNumber(this.project, smodel.getId(), sitem))
		{
			// Single-record screens use a model property that is already formatted. showList,
			// updateList and multiple items format in the template instead, unless the key already
			// points at ".formatted".
			if (!"showList".equals(getActionType()) && !isUpdateList() && !isMultiple)
			{
				valueId = StringUtils.replace(valueId, ".content", ".formatted");
			}
			else
			{
				numberformat = convertNumberFormat(id, numberformat);
				if (!valueId.contains(".formatted"))
				{
					valueId = "#jfc.formatNumber(" + valueId + ", " + numberformat + ")";
				}
			}
		}

		StringBuilder textValue = new StringBuilder();
		if (containerFlag && !isCountType)
		{
			// Inside the container loop, every value except the last gets the separator appended.
			// The last value is shown bare, so the expression that follows completes this ternary.
			textValue.append("!cIterStat.last ? #strings.append(").append(valueId).append(", ").append(getMultipleSeparator(ditem)).append(") : ");
		}
		boolean isRitchTextarea = false;
		// Rich text is sanitized here because it is later written unescaped with [( )] instead of
		// [[ ]].
		if (("showList".equals(getActionType()) || isUpdateList() || isMultiple) && AppSchemaUtil.detectRichTextArea(sitem, smodel, this.project))
		{
			textValue.append("#jfc.sanitize(").append(valueId).append(")");
			isRitchTextarea = true;
		}
		else
		{
			textValue.append(valueId);
		}

		// The link kind comes from the displayitem of the same name in the showList presentation.
		// The first presentation that has the item wins.
		if (isSetValueToOpener)
		{
			String _idref = getAction().getIdref();
			Action _showListAction = AppSchemaUtil.getActionByModelIdAndType(this.project, _idref, "showList");
			if (_showListAction != null)
			{
				Presentation[] _presentations = AppSchemaUtil.getPresentation(this.project, _showListAction);
				if (_presentations != null)
				{
					for (Presentation _presentation : _presentations)
					{
							Displayitem _ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
							if (_ditem != null)
							{
								String _type = _ditem.getType();
								if ("file".equals(_type))
								{
									isLinkFile = true;
								}
								else if ("url".equals(_type))
								{
									isLinkUrl = true;
									if (ditem.getUrlImageActive())
										isImage = true;
								}
								else if ("email".equals(_type))
									isLinkEmail = true;
								break;
							}
					}
				}
			}
		}

		StringBuilder href = null;

		boolean needsDiv = true;
		boolean needsClassInnerDiv = false;

		String downloadUrl = getWagbyDownloadUrl(sitem, id, name, mitemFooter);

		if (!isPreFormat)
		{
			href = new StringBuilder();
			if (isLinkFile)
			{
				prefix = ditem.getPrefixdir();
				// A non-empty prefix always ends with "/".
				if (prefix == null || prefix.length() == 0)
					prefix = "";
				else
					prefix = prefix + "/";

				winPrefix = prefix.replaceAll("/", "\\\\");
				if (winPrefix == null || winPrefix.length() == 0)
					winPrefix = "";

				href.append(getDownloadUrlWithTime(downloadUrl));
			}
			else if (isLinkUrl || isLinkEmail)
			{
				// Email links become a literal substitution such as |mailto:${...}|.
				href.append("${#jfc.encodeURL(").append(key).append(")}");
				if (isLinkEmail)
					href.insert(0, "|mailto:").append("|");
			}

			if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener)
			{
				if (isLinkFile)
				{
					if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
					{
						needsDiv = true;
						needsClassInnerDiv = false;
					}
					else
					{
						needsDiv = false;
						needsClassInnerDiv = true;
					}
				}

				if (isImageEnlarge)
				{
					sb.append(gEnlargeImageAnchor(ditem, key, href));
				}
				else if (ditem.getOutputfilenamehref())
				{
					sb.append("<a th:if=\"${").append(key).append(" ne null}\"");
					if (isSetValueToOpener)
					{
						sb.append(gAttrTag("th:id", getThLiteralReplacement("a_" + labelid))).append(gAttrTag("href", "#"));
						gOnClick_setValueToOpener(sb, pmodel, sitem, relax_name);
					}
					else if (isLinkFile || isLinkUrl || isLinkEmail)
					{
						sb.append(gAttrTag("th:href", href.toString()));
					}

					String _target = ditem.getUrlTarget();
					if (StringUtils.isNotBlank(_target))
						sb.append(gAttrTag("target", _target));
					sb.append(">");
				}
			}
			else
			{
				if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring()))
				{
					needsClassInnerDiv = true;
				}
				else
				{
					needsClassInnerDiv = false;
				}
			}
		}

		Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
		if (_ref_relation != null)
		{
			Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode();
			Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
			if (_ref_modelitem != null)
			{
				// Multiplicity of the referenced model item is added here, after valueId has been
				// chosen. It therefore only affects the markup produced from this point on.
				isMultiple |= _ref_modelitem.getMultiple();
			}
		}

		if (isImage)
		{
			// th:switch="true" takes the first matching case. An embedded PDF wins over the JPEG
			// conversion case, mp4 goes to the video player, and anything else is shown as an
			// image.
			sb.append("<th:block th:if=\"${!#strings.isEmpty(").append(key).append(")}\"")
				.append(" th:with=\"fileExt=${#jfc.getFileExt(").append(key).append(")}\">")
				.append("<th:block th:switch=\"true\">");
			if (ditem.getEmbeddedPdf())
				sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">").append(gValueOf_embeddedPdf(labelid, key, downloadUrl, ditem)).append("</th:block>");
			sb.append("<th:block th:case=\"${fileExt eq 'mp4'}\">").append(gValueOf_video(labelid, key, downloadUrl, ditem)).append("</th:block>");
			if (ditem.getConvertPdfToJpeg())
				sb.append("<th:block th:case=\"${fileExt eq 'pdf'}\">").append(gValueOf_normal_image(key, downloadUrl, ditem)).append("</th:block>");
			sb.append("<th:block th:case=\"*\">").append(gValueOf_normal_image(key, downloadUrl, ditem)).append("</th:block>")
				.append("</th:block>");
			if (ditem.getOutputfilename())
			{
				// The enlarge anchor opened earlier wraps only the image. It is closed here, and a
				// separate anchor is opened around the file name.
				if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))
				{
					sb.append("</a>")
						.append("<a")
						.append(gAttrTag("th:href", href.toString()));

					String _target = ditem.getUrlTarget();
					if (StringUtils.isNotBlank(_target))
						sb.append(gAttrTag("target", _target));
					sb.append(">");
				}
				sb.append("<div").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid))).append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
						.append(gThValue(ditem, key, alt_key)).append(gThTitle(id, ditem, getActionType())).append("></div>");
			}
			// This uses the same condition as the block above, so the second anchor is closed. The
			// final closing block skips this case so the anchor is not closed twice.
			if (href != null && isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))
			{
				sb.append("</a>");
			}
			sb.append("</th:block>");
		}
		else if (!displaycharts.isEmpty())
		{
			sb.append(gBody_Displaychart(displaycharts, labelid));
		}
		else
		{
			if ("url".equals(ditem.getType()) && StringUtils.isNotBlank(ditem.getDisplayfield()))
			{
				// 何もしない
			}
			else if (AppSchemaUtil.isModelitemTypeNumber(this.project, smodel.getId(), sitem) == false)
			{
				// Read-only autocalc items in updateList are written straight to out as a
				// ReferenceLinkage widget. The method returns before pre/post strings and the
				// field container are added.
				if (isUpdateList() && ditem.getReadonly() && AppSchemaUtil.hasAutocalc(sitem))
				{
					WidgetProps<CommonProps> widgetProps = (new CommonProps().setId(labelid)).setValueEl(wrapValueEl(getValueEl(ditem, key, alt_key)));
					out.append(new ReferenceLinkage(widgetProps));

					if (!isPreFormat && (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isImageEnlarge))
					{
						if ((ditem.getOutputfilenamehref() || isImageEnlarge) && (href == null || !(isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))))
							sb.append("</a>");

						if (!isSetValueToOpener)
							sb.append(getReadonlyValueTag(labelid, wrapValueEl(textValue.toString()), "${" + key + " eq null}"));
					}

					return;
				}
			}

			String mtype = (sitem != null) ? sitem.getType() : null;
			Relation rel = (sitem != null) ? AppSchemaUtil.getRelationTypeIsRef(sitem) : null;
			if (rel != null)
			{
				mtype = AppSchemaUtil.getModelitemType(this.project, id, sitem, "roleid");
			}

			if (isMultiple == false)
			{
				sb.append("<span").append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid))).append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
				if (ditem.getReadonly() && !("showList".equals(getActionType()) || "updateList".equals(getActionType())))
				{
					String style = createStyle(pmodel, ditem, getActionType());
					if (StringUtils.isNotBlank(style))
					{
						// Any style attribute already present is merged ahead of the generated
						// one, with a ";" separator. For example, "color:red" and "width:10px"
						// give "color:red;width:10px".
						String o_style = removeStyleAttribute(sb);
						if (StringUtils.isNotBlank(o_style))
						{
							if (!o_style.endsWith(";"))
								o_style = o_style + ";";
							style = o_style + style;
						}
						sb.append(gAttrTag("th:style", getThLiteralReplacement(style)));
					}
				}
				sb.append(getGenModifiedItemAttr(ditem, textValue.toString()));
				sb.append(">");
				// && binds tighter than ||, so the subformat widget is used only for date or
				// dateTime items that have a subformat.
				if ("date".equals(mtype) == false && "dateTime".equals(mtype) == false || StringUtils.isNotBlank(ditem.getSubformat()) == false)
				{
					StringBuilder valueEl = new StringBuilder(setSubstringCodeIfNecessary(ditem, textValue.toString()));
					if (isRitchTextarea)
					{
						valueEl.insert(0, "[(").append(")]");
					}
					else
					{
						valueEl.insert(0, "[[").append("]]");
					}
					if (StringUtils.isBlank(ditem.getRuby()))
					{
						sb.append(valueEl.toString());
					}
					else
					{
						String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
						String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname, ditem);
						String rubystyle = ditem.getRubystyle();
						sb.append("<ruby>").append(valueEl.toString()).append("<rt");
						if (StringUtils.isNotBlank(rubystyle))
							sb.append(" style=\"").append(rubystyle).append("\"");
						sb.append(" th:text=\"").append(wrapValueEl(rubykey)).append("\"").append(">").append("</rt></ruby>");
					}
				}
				else
				{
					// dojo/date/stamp::toISOString() の出力形式 "2017-12-31T00:00:00.000Z" のような日付を書式化する場合
					sb.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
							.append(" th:id=\"").append(getThLiteralReplacement(labelid)).append("\"")
							.append(" th:value=\"").append(wrapValueEl(textValue.toString())).append("\"")
							.append(" data-dojo-props=\"dateSubformat: '").append(ditem.getSubformat()).append("'\"")
							.append("></span>");
				}
				// An &nbsp; placeholder is added only when none has been emitted yet, so empty
				// values keep their layout.
				if (useNBSPFlag && sb.toString().indexOf("&nbsp;") < 0)
				{
					sb.append("<div th:if=\"${#strings.isEmpty(").append(valueId).append(")}\">").append("&nbsp;").append("</div>");
				}
			}

			if (isMultiple == false)
			{
				sb.append("</span>");
			}
			else
			{
				if ("date".equals(mtype) == false && "dateTime".equals(mtype) == false || StringUtils.isNotBlank(ditem.getSubformat()) == false)
				{
					sb.append("[[").append(wrapValueEl(textValue.toString())).append("]]");
				}
				else
				{
					// dojo/date/stamp::toISOString() の出力形式 "2017-12-31T00:00:00.000Z" のような日付を書式化する場合
					String thValue = textValue.toString();
					if ("showList".equals(getActionType()) || "updateList".equals(getActionType()))
					{
						// ここでは何もしない
					}
					else
					{
						// Outside list screens, the loop variable's content holds the date value.
						thValue = "c.content";
					}
					sb.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
							.append(" th:id=\"").append(getThLiteralReplacement(labelid + "_${cIterStat.count}")).append("\"")
							.append(" th:value=\"").append(wrapValueEl(thValue)).append("\"")
							.append(" data-dojo-props=\"dateSubformat: '").append(ditem.getSubformat()).append("'").append(", isMultiple: true\"></span>");
				}
			}
		}

		if (!isPreFormat && (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener || isImageEnlarge))
		{
			// Closes the anchor opened by the enlarge or file-name link, except where it was
			// already closed after the image block.
			if ((ditem.getOutputfilenamehref() || isImageEnlarge) && (href == null || !(isImageEnlarge && ditem.getOutputfilenamehref() && (isLinkFile || isLinkUrl))))
				sb.append("</a>");

			if (!isSetValueToOpener)
				sb.append(getReadonlyValueTag(labelid, wrapValueEl(textValue.toString()), "${" + key +" eq null}"));
		}

		if (isMultiple)
		{
			gOutputComma("cIterStat", sb, ditem);
		}

		if (containerFlag && !isCountType)
			sb.append("</th:block>");

		if (isPreFormat)
			sb.append("</pre>");

		// 更新画面のファイル項目には前後文字列を付けない
		if (!isLinkFile || !(this instanceof ThBodyGenerator_update))
		{
			String prestring = ditem.getPrestring();
			if (StringUtils.isNotBlank(prestring) && !(this instanceof ThBodyGenerator_updateList))
			{
				StringBuilder sb1 = new StringBuilder();
				sb1.append(getPreString(ditem, labelid, this));
				sb.insert(0, sb1);
			}
			String poststring = ditem.getPoststring();
			if (StringUtils.isNotBlank(poststring) && !(this instanceof ThBodyGenerator_updateList))
			{
				sb.append(getPostString(ditem, labelid, this));
			}
		}

		// フィールド単位の<div>でラップする
		if (isSetValueToOpener || ((containerFlag == false || isContainerLineupVertically(ditem))
				&& isMultiple == false
				&& !"showList".equals(getActionType()) && !"updateList".equals(getActionType())))
		{
			StringBuilder fieldContainer = new StringBuilder();
			fieldContainer.append("<div");

			if (!isSetValueToOpener)
				fieldContainer.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)));

			String attr = getFieldClass(cssLayout, ditem, pmodel);
			if ("file".equals(type))
				attr = attr + " middle";
			fieldContainer.append(gAttrTag("class", attr))
				.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
				.append(gThTitle(id, ditem, getActionType()))
				.append(">");
			sb.insert(0, fieldContainer.toString()).append("</div>");
		}

		out.append(sb.toString());
	}

	protected String setSubstringCodeIfNecessary(Displayitem ditem, String idValue)
	{
		StringBuilder valueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if (maxlength > 0)
		{
			// A positive maxlength truncates the value. For example, 10 gives #jfc.substring(v, 0,
			// 10). An empty value shows &nbsp; so the span keeps its height.
			valueEl.append("#strings.isEmpty(").append(idValue).append(")").append(" ? '&nbsp;' : #jfc.substring(").append(idValue).append(", 0, ").append(maxlength).append(")");
		}
		else
		{
			// Elvis operator: a null value is shown as &nbsp;.
			valueEl.append(idValue).append(" ?: '&nbsp;'");
		}
		return wrapValueEl(valueEl.toString());
	}

	protected String getCoutValueTag(Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key)
	{
		StringBuilder sb = new StringBuilder();
		String altcontent = ditem.getAltcontent();
		boolean containerFlag = false;
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess())
		{
			containerFlag = true;
		}
		boolean isCountType = "count".equals(ditem.getType());

		// A count item inside a container counts the parent collection, or the collection named by
		// the display field.
		if (containerFlag && isCountType)
		{
			if (isListModelProcess())
			{
				String _pname = null;
				if (StringUtils.isNotBlank(ditem.getDisplayfield()))
				{
					_pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
				}
				else
				{
					_pname = AppSchemaUtil.getParentPart(sitem.getName());
				}
				key = "item." + convertELProperty(_pname);
				if (isUpdateList())
				{
					// updateList rows hold wrappers, so the collection sits under ".content".
					key += ".content";
				}
			}
			gCountObject(key, sb);
			return sb.toString();
		}

		String _key = null;
		if (alt_key != null) {
			_key = alt_key;
		} else {
			_key = key;
		}

		StringBuilder textValueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if (maxlength > 0)
		{
			// Abbreviation is based on key, not on alt_key.
			textValueEl.append("#strings.abbreviate(").append(key).append(", ").append(maxlength).append(")");
			return textValueEl.toString();
		}
		return textValueEl.append(key).toString();
	}

	protected String getValueEl(Displayitem ditem, String key, String alt_key)
	{
		String altcontent = ditem.getAltcontent();
		// A non-blank altcontent replaces the value expression entirely.
		if (StringUtils.isNotBlank(altcontent))
			return altcontent;
		String _key = null;
		if (alt_key != null) {
			_key = alt_key;
		} else {
			_key = key;
		}
		return _key;
	}

    /**
     * Returns only the opening anchor tag; the caller writes the link content and the closing tag.
     * The th:if guard means nothing is linked when the value is null.
     */
    protected String gEnlargeImageAnchor(Displayitem ditem, String key, StringBuilder href) {

        StringBuilder anchorTagBase = new StringBuilder();
        anchorTagBase
            .append("<a")
            .append(" th:if=\"${").append(key).append(" ne null}\"")
            .append(gAttrTag("th:href", href.toString()));

        String target = "";
        if (StringUtils.isNotBlank(ditem.getUrlTarget())) {
            target = gAttrTag("target", ditem.getUrlTarget());
        }

        StringBuilder sb = new StringBuilder();
        sb.append(anchorTagBase.toString());

        // Enlargement applies only to file items or items with an active URL image, and only when
        // the project enables it for this action. Otherwise a plain anchor is returned.
        final boolean isImageEnlarge =
            ("file".equals(ditem.getType()) || ditem.getUrlImageActive()) && 
              AppSchemaUtil.isUrlImageEnlarge(project, getAction(), ditem);
        if (!isImageEnlarge) {
            sb.append(target).append(">");
            return sb.toString();
        }
        
        final String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";
        if ("url".equals(ditem.getType())) {
            sb.append(" data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"").append(target).append(">");
        } else if ("file".equals(ditem.getType())) {
            // The file branch rebuilds the output from scratch because the anchor has to appear
            // inside each th:case.
            sb.delete(0, sb.length());
            
            // Only the first matching th:case of th:switch="true" renders. Values whose text
            // contains one of these extensions, case-insensitively and anywhere in the string, get
            // the lightbox attributes; all other values get a plain anchor.
            sb.append("<th:block th:switch=\"true\">")
            .append("<th:block th:case=\"${").append(key).append(" ne null and ")
            .append("(#strings.containsIgnoreCase(").append(key).append(", '.jpg')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.jpeg')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.png')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.gif')")
            .append(" or #strings.containsIgnoreCase(").append(key).append(", '.bmp'))")
            .append("}\">")
            .append(anchorTagBase.toString())
            .append(" data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"")
            .append(target).append(">")
            .append("</th:block>")
            .append("<th:block th:case=\"*\"").append(anchorTagBase.toString())
            .append(target).append(">")
            .append("</th:block>")
            .append("</th:block>")
            ;
        
        } else {
            // An active URL image on a type other than url or file yields no anchor at all.
            return "";
        }
        
        return sb.toString();
    }

    protected boolean isShowBarGauge(Displayitem ditem) {

        // On update screens the gauge replaces only read-only items, and editable ones keep their
        // input. A null item never shows a gauge.
        if (ditem == null
                || (ditem.getBarGauge() == false)
                || ((this instanceof ThBodyGenerator_update) && ditem.getReadonly() == false)) {
            return false;
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
        // Multiple-valued items never get a gauge; otherwise only numeric inputs do.
        if (mitem.getMultiple()) {
            return false;
        }

        return AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem);
    }

    protected boolean isHandwriting(Displayitem ditem) {

        if (ditem != null && "handwriting".equals(ditem.getType())) {
            return true;
        }

        return false;
    }

    protected boolean isBarcodeReader(Displayitem ditem) {

        if (ditem != null && "barcodeReader".equals(ditem.getType())) {
            return true;
        }

        return false;
    }

    protected boolean isBarcode(Displayitem ditem) {

        if (ditem != null && "barcode".equals(ditem.getType())) {
            return true;
        }

        return false;
    }

    protected String gValueOf_barGauge(Displayitem ditem, Modelitem sitem,
            Modelitem pitem, String id, String name) {
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        final String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        // A null id falls back to the current match target. The key is "<id>.<property>", plus
        // ".content" when needsContentAccessor requires it.
        if (id == null) {
            id = getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        StringBuilder value = new StringBuilder();
        // The elvis default renders a null value as 0, so the gauge always gets a number. The
        // quotes make it a string literal inside the th:attr literal substitution.
        value.append("'${").append(key).append(" ?: 0}'");
        scriptPropertyCreator.setProperty("value", value.toString());

        final String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is registered as a message resource and referenced through #{...}, so
            // it is looked up from resources when the page renders.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(), ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);

            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'#{").append(rkey).append("}'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }

        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // The maximum is inserted unquoted, so it must already be a script value such as 100.
            // The color is quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }

        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        StringBuilder sb0 = new StringBuilder();
        sb0.append("<div")
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/BarGauge\"")
            .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // String.split drops trailing empty strings, and each declaration gets its ';' back.
            // So "color: red" becomes "color: red;height: 30px;width: 95%;". The width/height test
            // is a substring match, so a declaration such as "max-height: 50px" also suppresses
            // the default height.
            String[] styles = style.split(";");
            for (String _style : styles) {
                if (StringUtils.contains(_style, "width")) {
                    isNeedDefaultWidth = false;
                }
                if (StringUtils.contains(_style, "height")) {
                    isNeedDefaultHeight = false;
                }
                modifiedStyle.append(_style).append(";");
            }
            
            if (isNeedDefaultHeight) {
                modifiedStyle.append("height: 30px;");
            }
            if (isNeedDefaultWidth) {
                modifiedStyle.append("width: 95%;");
            }
            sb0.append(gAttrTag("style", modifiedStyle.toString()));

        } else {
            // With no item style the gauge gets a 30px height and a 95% width.
            sb0.append(gAttrTag("style", "height: 30px; width: 95%;"));
        }
        
        sb0.append(gAttrTag("th:attr", "data-dojo-props=|" + scriptPropertyCreator.create() + "|"))
            .append("></div>")
            .append("</div>");

        return sb0.toString();
    }

    protected void gValueOf_handwriting(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        // Only an editable item on an update screen gets edit mode and keeps the plain label id.
        // Everywhere else the id gets the content_ prefix.
        if (this instanceof ThBodyGenerator_update && ditem.getReadonly() == false) {
            scriptPropertyCreator.setProperty("edit", true);

        } else {
            labelid = "content_" + labelid;
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHandwritingHeight());
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getHandwritingWidth());
        }

        if (id == null) {
            id = getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name)) {
            key += ".content";
        }

        StringBuilder value = new StringBuilder();
        value.append("${").append(key).append("}");

        sb0.append("<div").append(getFieldContainerId(labelid))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/Handwriting\"")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
            .append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()))
            .append(gAttrTag("th:value", value.toString()))
            .append("></div>").append("</div>");
    }

    protected void gValueOf_barcodeReader(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (StringUtils.isNotBlank(ditem.getBarcodeType())) {
            StringBuilder type = new StringBuilder();
            type.append("'").append(ditem.getBarcodeType()).append("'");
            scriptPropertyCreator.setProperty("barcodeType", type.toString());
        }

        if (StringUtils.isNotBlank(ditem.getHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHeight());
        }

        if (StringUtils.isNotBlank(ditem.getWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getWidth());
        }

        if (ditem.getStreamStartOnLoad()) {
            scriptPropertyCreator.setProperty("streamStartOnLoad", true);
        }

        String enterkeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        if ("default".equals(enterkeyAction)) {
            String enterkeyActionProperty = "'default'";
            // Because && binds tighter than ||, this reads as "a condition screen, or a smartphone
            // screen whose idref starts with showList". Either case sends Enter to defaultSearch
            // instead of default.
            if ("condition".equals(getActionType())
                    || "smartPhone".equals(getPresentation().getMobile())
                    && getPresentation().getIdref() != null
                    && getPresentation().getIdref().startsWith("showList")) {
                
                //検索画面の場合はdefaultSearchとする
                enterkeyActionProperty = "'defaultSearch'";
            }
            
            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }
        if ("smartPhone".equals(getPresentation().getMobile())) {
            scriptPropertyCreator.setProperty("mobile", true);
        }

        if (id == null) {
            id = getMatchTarget();
        }

        StringBuilder key = new StringBuilder();

        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }

        StringBuilder value = new StringBuilder();
        value.append("${").append(key.toString()).append("}");

        // Unlike the barcode and handwriting widgets, the reader is emitted without a wrapping
        // field div.
        sb0.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        sb0.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        sb0.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        // data-dojo-props is written only when some property was set.
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        
        sb0.append(gAttrTag("th:value", value.toString()))
            .append("></div>");

    }

    protected void gValueOf_barcode(StringBuilder sb0, Displayitem ditem,
            Modelitem sitem, Modelitem pitem, String id, String name) {

        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (id == null) {
            id = getMatchTarget();
        }

        StringBuilder key = new StringBuilder();

        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }

        StringBuilder value = new StringBuilder();
        value.append("${").append(key.toString()).append("}");

        sb0.append("<div").append(getFieldContainerId(labelid))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType())).append(">")
            .append("<div data-dojo-type=\"wagby/Barcode\"")
            .append(gAttrTag("th:id", getThLiteralReplacement(labelid)))
            .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));        
        
        if (!scriptPropertyCreator.isEmpty()) {
            sb0.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        }
        
            sb0.append(gAttrTag("th:value", value.toString())).append("></div>").append("</div>");
    }

    protected void appendPreAndPostString(Displayitem ditem, String labelid,
            StringBuilder sb0) {

        
        final String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder sb1 = new StringBuilder();
            appendDiv4PreAndPostString(ditem, sb1);

            sb1.append(getPreString(ditem, labelid, this));

            // The prestring goes in front of everything already built and opens the wrapper div.
            sb0.insert(0, sb1);
        }

        final String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // The opening div is inserted here only when no prestring did it, so exactly one div
            // is opened.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder sb1 = new StringBuilder();
                appendDiv4PreAndPostString(ditem, sb1);

                sb0.insert(0, sb1);
            }
            sb0.append(getPostString(ditem, labelid, this));
        }

        // The single closing div comes after the poststring. With csslayoutdebug the marker text
        // ends up inside the closing tag.
        if (StringUtils.isNotBlank(prestring)
                || StringUtils.isNotBlank(poststring)) {
            sb0.append("</div");
            if(csslayoutdebug){
                sb0.append(" pre or poststring 2 show ");
            }
            sb0.append(">");
        }
    }

    protected void appendDiv4PreAndPostString(Displayitem ditem,
            StringBuilder sb1) {
        
        sb1.append("<div").append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
        sb1.append(">");
    }

    protected String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name, Displayitem ditem) {
        String key = null;

        // In list-model processing, id "c" stands for the row itself, and container items hang off
        // "c" unless they are count type.
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }

            // On update lists, editable numeric items bind to ".formatted" and everything else to
            // ".content". The store model here comes from the referenced model, not from pmodel.
            if (isUpdateList()) {
                
                Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
                Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
                if (!AppSchemaUtil.isReadOnly(project, s_mitem, smodel)
                        && AppSchemaUtil.isModelitemTypeNumber(project, id, s_mitem)) {

                    key += ".formatted";
                } else {
                        key += ".content";

                }
            }

            
            
        } else {
            // Outside list processing, ".content" is added only when needsContentAccessor asks for
            // it.
            key = convertELId(id) + "." + convertELProperty(name);
            if (needsContentAccessor(sitem_name, name)) {
                key += ".content";
            }
        }
        
        return key;
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String screenType) {
        return createStyle(pmodel, ditem, null, screenType);
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String varname, String screenType) {
        // The item's own style attribute is the content to interpret.
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType, String content) {

        // A display item with no content array yields null, and this is checked before the style
        // itself. Callers must treat null like blank.
        IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        //単なるスタイル文字列(CSS)の場合、そのまま返す。先頭と終端のダブルクオーテーションは削除する。
        if (isOnlyCssStatement(content)) {
            //ここで不要なダブルクオーテーションを(あれば)削除する
            content = content.trim();
            // content is non-blank, so charAt(0) after the trim is valid. Quotes are removed
            // before the semicolon, so "\"width: 3px;\"" ends as "width: 3px". At most one leading
            // quote, one trailing quote and one trailing semicolon are removed.
            if (content.charAt(0) == '\"') {
                content = content.substring(1);
            }

            if (content.charAt(content.length() - 1) == '\"') {
                content = content.substring(0, content.length() - 1);
            }

            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }

            return content;
        }

        boolean isListMode = false;
        Model _model = (Model)pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType())) {
            isListMode = true;
        }

        
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // A missing store model gives an empty store id in the expression rather than failing.
        String sid = smodel != null ? smodel.getId() : "";
        String itemname = ditem.getName();

        boolean isContainer = !isListMode
                && AppSchemaUtil.hasChildPart(itemname);

        // Containers outside list models and showList screens render per row, so they call
        // styleMulti with iterStat.index, which must be in scope where the attribute is evaluated.
        // With store id "s", model id "p", item "a" and screen type "t", a single item gives
        // "${#jfc.style(#request, 's', 'p', 'a', 't')}".
        boolean isMulti = isContainer || ActionType.SHOWLIST.typeName().equals(screenType);
            
        String methodName = isMulti ? "styleMulti" : "style";
        
        StringBuilder _varname = new StringBuilder();
        _varname.append("${#jfc." ).append(methodName).append("(#request, '");
        _varname.append(sid);
        _varname.append("', '");

        _varname.append(pmodel.getId());
        _varname.append("', '");
        _varname.append(itemname);
        _varname.append("'");
        if (isMulti) {
            _varname.append(", iterStat.index");
        }
        _varname.append(", '").append(screenType).append("'");
        
        _varname.append(")}");
        
        content = _varname.toString();

        return content;
    }
    
    /**
     * *          ここでは以下を否定しているから
     * *            [#] / [#]= [#] | [#] / [#] - [#] |
     * *            [#] / [#]= [#] | [#] / [#] + [#] |
     * *             = と (, ), が入っていたら false
     * @param content
     * @return falseの場合 -> [#] / [#]のようなスタイル指定
     *         trueの場合 -> width: 3px;などのようなCSSのタグのみ
     */
    public static boolean isOnlyCssStatement(String content) {
        if (StringUtils.isBlank(content)) {
            return true;
        }
        
        content = content.trim();

        if (content.indexOf(";") >= 0) {
            // Each declaration must pass on its own. A closing ';' is harmless because split drops
            // trailing empty strings, but ";;" in the middle yields an empty token, which fails
            // for lack of ':'.
            String[] tokens = content.split(";");
            boolean ret = true;
            for (String token : tokens) {
                token = token.trim();
                ret &= isOnlyCssStatement0(token);
                if (!ret) {
                    return ret;
                }
            }
        }

        // The whole string is also tested, so a ';' list is accepted only when both checks pass.
        return isOnlyCssStatement0(content);
    }

    public static boolean isOnlyCssStatement0(String content) {
        // This is true only when there is no '=', '(' or ')' and there is a ':' after the first
        // character, or for a bare "}" or "}\"". "width: 3px" passes. "[#] / [#]" and ":3px" fail,
        // so such content becomes a #jfc.style call.
        if (content.indexOf("=") < 0 && content.indexOf("(") < 0
                && content.indexOf(")") < 0) {

            if (content.indexOf(":") > 0) {
            } else if (content.equals("}") || content.equals("}\"")) {
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    protected static String createStyle(Model pmodel, Displaytext dtext,
            Displayitem ditem) {
        String content = dtext.getStyle();

        if (StringUtils.isBlank(content)) {
            return "";
        }

        //単なるスタイル文字列(CSS)の場合、そのまま返す。先頭と終端のダブルクオーテーションは削除する。
        if (isOnlyCssStatement(content)) {
            //ここで不要なダブルクオーテーションを(あれば)削除する
            content = content.trim();
            // Same stripping as for display items: "\"color: red;\"" becomes "color: red".
            if (content.charAt(0) == '\"') {
                content = content.substring(1);
            }

            if (content.charAt(content.length() - 1) == '\"') {
                content = content.substring(0, content.length() - 1);
            }

            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }

            return content;
        }

        if (ditem != null) {

            boolean isListMode = false;
            Model _model = (Model)pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType())) {
                isListMode = true;
            }

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            
            String itemname = ditem.getName();
            boolean isContainer = !isListMode
                    && AppSchemaUtil.hasChildPart(itemname);
            
            // Unlike the display-item variant, the screen type is ignored here. Only containers
            // use styleMulti, the text id replaces the item name, and an empty screen type is
            // passed.
            String methodName = isContainer ? "styleMulti" : "style";
            
            StringBuilder _varname = new StringBuilder();
            _varname.append("${#jfc." ).append(methodName).append("(#request, '");
            _varname.append(sid);
            
            _varname.append("', '");
            
            _varname.append(pmodel.getId());
            _varname.append("', '");
            _varname.append(dtext.getId());
            _varname.append("'");
            
            if (isContainer) {
                _varname.append(", iterStat.index");
            }
            
            _varname.append(", '')}");

            content = _varname.toString();
            
        } else {
            // Without a display item only the surrounding quotes are removed; the value is not
            // trimmed and a trailing ';' is kept.
            if (content.startsWith("\"")) {
                content = content.substring(1);
            }
            if (content.endsWith("\"")) {
                content = content.substring(0, content.length() - 1);
            }
        }

        return content;
    }

    protected ThGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return ThGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content) {
        // Same as the six-argument form, with the flag off and no store item.
        gValueOf_cout_tag(sb0, ditem, id, labelid, content, false, null);
    }

    protected void gValueOf_cout_tag(StringBuilder sb0, Displayitem ditem, String id, String labelid, String content, Modelitem sitem) {
        gValueOf_cout_tag(sb0, ditem, id, labelid, content, false, sitem);
    }
    
    /**
     * タグをページに埋め込むタイプ
     * @param sb
     * @param ditem
     * @param id
     * @param labelid
     * @param content
     * @param isMultiple
     * @param sitem モデル項目
     */
    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem,
            String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {

        // リッチテキストエリア判定
        boolean isRichTextarea = false;
        // Rich text is detected only when a model item is given; without one the value is output
        // as plain "${...}".
        if (sitem != null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {
            // カスタム値表示タグ
            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                }
                else {
                    jsptagname = jsptagname.trim();
                }
                // A custom tag is kept only if it is non-empty and contains ":show_text". Any
                // other name, including one that is all spaces and becomes "" after trim, falls
                // back to null.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) {
                    jsptagname = null;
                }
            }

            // サブフォーマット
            subformat = ditem.getSubformat();
            // A subformat with no usable custom tag forces "tags:show_text", so the value still
            // goes through the ReferenceLinkage span below and the subformat reaches it. The tag
            // name itself is never written out; it only selects this path.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text";
            }
        }

        StringBuilder valueEl = new StringBuilder();
        if (isRichTextarea) {
            // Rich text is routed through #jfc.sanitize. For example, content "item.memo" gives
            // "${#jfc.sanitize(item.memo)}".
            valueEl.append("${#jfc.sanitize(")
            .append(content)
            .append(")}");
        }
        else {
            valueEl.append("${").append(content).append("}");
        }

        if (jsptagname == null) {
            if (isRichTextarea) {
                // 無害化
                sb.append("[[").append(valueEl).append("]]");
            }
            else {
                // URLリンクの場合，テンプレートの解析に任せる
                // [[ ]]で福書くと二重にエスケープされてしまう
                boolean needsOutput = true;
                if ("url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();

                    if (StringUtils.isNotBlank(displayfield)) {
                        Displayitem ditem0 = AppSchemaUtil.getDisplayitem(displayfield, getPresentation());
                        if (ditem0 != null) {
                            String numberformat = ditem0.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)) {
                                // For a url item whose display field has a number format, nothing
                                // is emitted here. The value is left to the template's own link
                                // handling.
                                needsOutput = false;
                            }
                        }
                    }
                }
                if (needsOutput) {
                    sb.append("[[").append(valueEl).append("]]");
                }
            }

            // Everything below runs only when a custom tag was chosen.
            return;
        }
        
        // カスタムタグでレンダリング
        StringBuilder wrlLabelId = new StringBuilder(labelid);
        // Repeated items need one id per row. For example, labelid "memo" becomes
        // "memo_${cIterStat.count}", which renders as "memo_2" on the second row.
        if (isMultiple) {
            wrlLabelId.append("_").append("${cIterStat.count}");
        }
        
        sb.append("<span")
        .append(" data-dojo-type=\"wagby/ReferenceLinkage\"")
        .append(" th:id=\"")
        .append(ThGenerator.getThLiteralReplacement(wrlLabelId.toString()))
        .append("\"")
        .append(" th:value=\"")
        .append(valueEl)
        .append("\"");

        // The subformat is passed to the widget as the dateSubformat prop, in single quotes.
        if (StringUtils.isNotBlank(subformat)) {
            sb.append(" data-dojo-props=\"dateSubformat: '")
            .append(subformat)
            .append("'\"");
        }
        sb.append("></span>");
    }
    
    /**
     * イメージタグ生成
     * @param key
     * @param href
     * @param ditem
     * @return イメージタグ
     */
    protected String gValueOf_normal_image(String key, String href, Displayitem ditem) {
        StringBuilder sb = new StringBuilder();

        StringBuilder id_name = new StringBuilder();
        id_name.append("img_content_")
        .append(AppSchemaUtil.createNameAttribute_th(project, ditem.getName(), pmodel));
        
        sb.append("<img");

        // If createNameAttribute_th returns empty, only the prefix remains, and the img gets no
        // id.
        if (!"img_content_".equals(id_name.toString())) {
            sb.append(gAttrTag("th:id", getThLiteralReplacement(id_name.toString())));
        }

        // URL images use the value directly as src. File images bind the filename to jshFilename
        // and resolve it through #jfc.getFileImage.
        if (ditem.getUrlImageActive()) {
            sb.append(" th:src=\"").append(wrapValueEl(key)).append("\"");
        }
        else {
            sb.append(" th:with=\"jshFilename=")
            .append(wrapValueEl(key))
            .append("\"")
            .append(" th:src=\"")
            .append("${#jfc.getFileImage(jshFilename, ");
            if (ditem.getConvertPdfToJpeg()) {
                String dname = AppSchemaUtil.getChildPart(ditem.getName());
                // The '__...__' wrapper is Thymeleaf preprocessing, so this inner expression is
                // resolved before getFileImage runs. Every occurrence of dname in key is renamed.
                // For example, dname "doc" turns "item.doc.content" into
                // "item.docJshfilename.content".
                sb.append(" '__")
                .append(wrapValueEl(key.replace(dname, dname + "Jshfilename")))
                .append("__', ");

                sb.append("@DownloadFileObjectFactory, #httpServletRequest, ");
            }
            sb.append("'")
            .append(href)
            .append("')}\"");
        }

        sb.append(getThStyleForImage(ditem))
        .append(">");
        
        sb.append("<!-- BACK_INDENT -->");
        
        return sb.toString();
    }
    
    /**
     * イメージタグスタイル文字列取得
     * @param ditem ビュー要素
     * @return スタイル文字列
     */
    protected String getImageStyle(Displayitem ditem) {
        StringBuilder imageProperty = new StringBuilder();
        
        List<String> styles = new ArrayList<String>();

        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);

        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");

        // Height is emitted before width. The shared builder is reset before width is written, so
        // the entries never run together. For example, "120"/"200" with unit "px" gives "height:
        // 120px; width: 200px;".
        if (StringUtils.isNotBlank(imageHeight)) {
            imageProperty.append("height: ").append(imageHeight).append(imageSizeUnit).append(";");
            styles.add(imageProperty.toString());
        }

        if (StringUtils.isNotBlank(imageWidth)) {
            imageProperty.setLength(0);
            imageProperty.append("width: ").append(imageWidth).append(imageSizeUnit).append(";");
            styles.add(imageProperty.toString());
        }
        
        // When neither size is set, an empty string is returned, not a blank style.
        if (styles.isEmpty()) {
            return "";
        }
        
        return String.join(" ", styles);
    }
    
    /**
     * 画像サイズ取得
     * @param ditem ビュー要素
     * @return 画像サイズ (Mapデータ)
     */
    protected Map<String, String> getImageSizeMap(Displayitem ditem) {
        Map<String, String> imageSizeMap = new HashMap<String, String>();

        String imageWidth = ditem.getImagewidth();
        // A size is stored only when StringUtil.intValue of it is above zero. The stored value is
        // the original string, so callers append the unit to the text as given.
        if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
            imageSizeMap.put("width", imageWidth);
        }
        
        String imageHeight = ditem.getImageheight();
        if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
            imageSizeMap.put("height", imageHeight);
        }
        
        return imageSizeMap;
    }
    
    /**
     * videoタグ生成
     * @param labelid
     * @param key
     * @param href
     * @param ditem
     * @return video文字列
     */
    protected String gValueOf_video(String labelid, String key, String href, Displayitem ditem) {
        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");
        
        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);

        StringBuilder sb = new StringBuilder();
        sb.append("<video")
        .append(gAttrTag("th:id", getThLiteralReplacement("video_" + labelid)))
        .append(" controls");
        
        // The unit is appended straight to the number, for example width "320" with "px" gives
        // "320px".
        if (StringUtils.isNotBlank(imageWidth)) {
            sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
        }
        
        if (StringUtils.isNotBlank(imageHeight)) {
            sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
        }
        
        sb.append(">")
        .append("<source").append(gAttrTag("th:src", getThLiteralReplacement(href)))
        .append(gAttrTag("type", "video/mp4")).append(">")
        .append("</video>");

        return sb.toString();
    }
    
    /**
     * PDF埋め込みタグ生成
     * @param labelid
     * @param key
     * @param url
     * @param ditem
     * @return PDF埋め込み文字列
     */
    protected String gValueOf_embeddedPdf(String labelid, String key, String url, Displayitem ditem) {
        Map<String, String> imageSizeMap = getImageSizeMap(ditem);
        String imageWidth = imageSizeMap.get("width");
        String imageHeight = imageSizeMap.get("height");
        
        String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, getAction(), ditem);
        
        StringBuilder sb = new StringBuilder();
        sb.append("<object").append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
        
        if (StringUtils.isNotBlank(imageWidth)) {
            sb.append(gAttrTag("width", imageWidth + imageSizeUnit));
        }
        
        if (StringUtils.isNotBlank(imageHeight)) {
            sb.append(gAttrTag("height", imageHeight + imageSizeUnit));
        }
        
        // The PDF data URL goes through getDownloadUrlWithTime instead of being used as given.
        sb.append(gAttrTag("th:data", getDownloadUrlWithTime(url)))
        .append(gAttrTag("type", "application/pdf"))
        .append(">")
        .append("</object>");
        
        return sb.toString();
    }
    
    /**
     * 配列の要素数出力
     * @param key 配列を指す式
     * @param sb 出力先StringBuilder
     */
    protected void gCountObject(String key, StringBuilder sb) {
        // Renders the array length with comma grouping and no decimals, for example 1234 elements
        // show as "1,234".
        sb.append("[[${#numbers.formatInteger(#arrays.length(").append(key).append("), 0, 'COMMA')}]]");
    }

    
    /**
     * グラフ文字列生成
     * @param displaycharts グラフ要素リスト
     * @param labelid ラベルID
     * @return グラフ表示タグ文字列
     */
    protected String gBody_Displaychart(List<Displaychart> displaycharts, String labelid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div").append(gAttrTag("id", "content_" + labelid))
        .append(gAttrTag("name", labelid))
        .append(gAttrTag("style", "display: flex; justify-content: center;"))
        .append(">").append(CR);
        // An empty chart list still produces the empty centred flex div.
        for (Displaychart displaychart : displaycharts) {
            sb.append(gDisplaychart(displaychart)).append(CR);
        }
        sb.append("</div>").append(CR);
        return sb.toString();
    }
    
    /**
     * セレクトチェックボックスラジオ選択時用関数名作成
     * @param name
     * @return 関数名
     */
    protected String createJsFunctionName_search(String name) {
        return "set" + capFirst(name) + "Value";
    }
    
    /**
     * テキストエリア値出力処理
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id){
        // Without a template manager, a marker comment naming this method is written ahead of the
        // body.
        if (tplman == null) {
            sb.append(comment("gValueOf_textarea"));
        }
        
        StringBuilder body = new StringBuilder();
        
        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        
        if(id == null){
            id = getMatchTarget();
        }
        
        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);

        boolean isMultipleFlag = mitem.getMultiple();
        // For a multiple item, the row counter goes into labelid as
        // "[${cIterStat.count}]/@content". The delimiters pass through convertJavaVariableString.
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        // A child item inside list processing is wrapped in a th:each over the parent's
        // collection. That loop binds c and cIterStat, so the key below starts from "c" instead of
        // the id.
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }

        body.append("<div")
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));

        // The field class and container style go on this div only when there is no pre/post
        // string.
        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
            body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }
        
        body.append(">");
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }

        // Key shapes. Outside a list, a single item is "<id>.<name>.content" and a multiple item
        // is "<id>.content". In a list it is "<id or c>.<name>", with ".content" added only for an
        // update list.
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }

        String key = keyBuilder.toString();

        // 前出力があれば先頭に追加
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            StringBuilder affix = new StringBuilder();
            appendDiv4PreAndPostString(ditem, affix);
            affix.append(getPreString(ditem, labelid, this));

            // Inserting at position 0 puts the prestring and its wrapper ahead of everything built
            // so far, including any th:block opening.
            body.insert(0, affix);
        }

        ditem.getMaxlength();
        
        // 属性ハッシュ
        WidgetProps<TextareaProps> widgetProps = new TextareaProps()
                .setId(labelid)
                .setReadonly("readonly")
                .setRows(ditem.getRows())
                .setCols(ditem.getCols())
                .setWrap(ditem.getWrap())
                .setValueEl(wrapValueEl(key));
        
        String style = createStyle(pmodel, ditem, getActionType());
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        // On mobile, corners are squared off. Full width is added only for non-child items whose
        // style does not already mention width.
        if(AppSchemaUtil.isMobile(smodel, project)) {
            style += "border-radius: 0;";
        
            if(!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
                style += "width: 100%;";
            }
        }
        
        if (StringUtils.isNotBlank(style)) {
            widgetProps.setStyle(style);
        }

        Widget textarea = new Textarea(widgetProps);
        
        // When modified-item attributes exist, the textarea gets an extra div that carries them.
        String genModifiedItemAttr = getGenModifiedItemAttr(ditem, key);
        if (StringUtils.isNotBlank(genModifiedItemAttr)) {
            body.append("<div").append(genModifiedItemAttr).append(">").append(textarea).append("</div>");
        }
        else {
            body.append(textarea);
        }

        body.append("</div>");
        
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // With only a poststring, the wrapper div is still opened at the front. This ensures
            // the single closing div further down always has an opener.
            if (StringUtils.isBlank(ditem.getPrestring())) {
                StringBuilder affix = new StringBuilder();
                appendDiv4PreAndPostString(ditem, affix);
                
                body.insert(0, affix);
            }
            body.append(getPostString(ditem, labelid, this));
        }
        
        // This closes the wrapper opened by appendDiv4PreAndPostString. It is reached exactly when
        // one was inserted, either for the prestring or for the poststring.
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
            body.append("</div>");
        }

        if (containerFlag) {
            body.append("</th:block>");
        }

        if (mitem.getMultiple()) {
            sb.append(body.toString());
        }
        else {
            sb.append(body.toString());
        }
    }
    
    /**
     * 値出力処理
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     */
    protected void gValueOf_pre(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id){
        if (tplman == null) {
            sb.append(comment("gValueOf_pre"));
        }
        
        StringBuilder body = new StringBuilder();
        
        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);

        if(id == null){
            id = getMatchTarget();
        }

        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);

        boolean isMultipleFlag = mitem.getMultiple();
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }
        
        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }
        
        body.append("<div")
        .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));

        if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
            body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()));
        }

        body.append(gThTitle(id, ditem, getActionType()))
        .append(">");
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String thAttr = "text";
        String key = keyBuilder.toString();
        StringBuilder textValueEl = new StringBuilder();
        int maxlength = ditem.getMaxlength();
        // A positive maxlength wins over the rich-text branch, so abbreviated rich text is always
        // output through th:text. For example, maxlength 20 gives "#strings.abbreviate(key, 20)",
        // and the 20 characters include the ellipsis.
        if(maxlength > 0){
            textValueEl.append("#strings.abbreviate(")
            .append(key)
            .append(", ")
            .append(maxlength)
            .append(")");
        }else if("showList".equals(getActionType()) || isUpdateList() || isMultipleFlag){
            if (AppSchemaUtil.detectRichTextArea(mitem, smodel, project)) {
                textValueEl.append("#jfc.sanitize(").append(key).append(")");
                thAttr = "utext";
            }else{
                textValueEl.append(key);
            }
        }else{
            textValueEl.append(key);
        }

        body.append("<pre")
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
        
        // Child items and list actions take their class from the ${preclass} template variable;
        // all others use "prewrap".
        if (AppSchemaUtil.hasChildPart(mitem.getName())
                || "showList".equals(getActionType())
                || "updateList".equals(getActionType())) {
            body.append(gAttrTag("th:class", "${preclass}"));
        }
        else {
            body.append(gAttrTag("class", "prewrap"));
        }
        
        StringBuilder styleWidth = new StringBuilder();
        styleWidth.append("display:inline;");
        
        StringBuilder style = new StringBuilder();
        style.append(createStyle(pmodel, ditem, getActionType()));
        // The default inline style is used only when createStyle returns blank. nowrap is honoured
        // only in that case.
        if (!StringUtils.isNotBlank(style.toString())) {
            if (ditem.getNowrap()) {
                styleWidth.append("white-space: nowrap; word-wrap: normal;");
            }
            style.append(styleWidth.toString());
        }
        
        body.append(gAttrTag("th:style", getThLiteralReplacement(style.toString())))
        .append(" th:").append(thAttr).append("=\"${").append(textValueEl).append("}\"").append(">")
        .append("</pre>")
        .append("</div>");
        
        if (containerFlag) {
            body.append("</th:block>");
        }
        
        // Unlike the textarea and rich text outputs, the pre/post string is applied after the body
        // is complete, by appendPreAndPostString.
        appendPreAndPostString(ditem, labelid, body);

        if (isMultipleFlag) {
            sb.append(body.toString());
        }
        else {
            sb.append(body.toString());
        }
    }
    
    /**
     * リッチテキストエリア値表示
     * @param sb 出力先StringBuilder
     * @param ditem ビュー要素
     * @param mitem モデル項目要素
     * @param pitem 親モデル項目要素
     * @param id
     */
    protected void gValueOf_rtextarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        if (tplman == null) {
            sb.append(comment("gValueOf_rtextarea"));
        }

        StringBuilder body = new StringBuilder();

        // 選択要素
        String name = createSelectName(ditem, mitem);
        String relax_name = convertELProperty(name);
        
        if (id == null) {
            id = getMatchTarget();
        }
        
        String __name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute_th(project, __name, pmodel);
        
        boolean isMultipleFlag = mitem.getMultiple();
        if (isMultipleFlag) {
            StringBuilder buf = new StringBuilder(labelid);
            buf.append(convertJavaVariableString("["));
            buf.append("${cIterStat.count}");
            buf.append(convertJavaVariableString("]/@content"));
            labelid = buf.toString();
        }

        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
            body.append("<th:block")
            .append(" th:each=\"c, cIterStat : ${item.")
            .append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())))
            .append("}\">");
        }
        
        StringBuilder keyBuilder = new StringBuilder();
        if (containerFlag) {
            keyBuilder.append("c");
        }
        else {
            keyBuilder.append(convertELId(id));
        }
        if (isListModelProcess()) {
            keyBuilder.append(".").append(relax_name);
            // 更新リスト
            if (isUpdateList()) {
                keyBuilder.append(".content");
            }
        }
        else if (isMultipleFlag) {
            keyBuilder.append(".content");
        }
        else {
            keyBuilder.append(".").append(relax_name).append(".content");
        }
        String key = keyBuilder.toString();

        StringBuilder valueEl = new StringBuilder();
        // Rich text is always passed through #jfc.sanitize and output with th:utext. The maxlength
        // is not applied here.
        valueEl.append("${#jfc.sanitize(").append(key).append(")}");
        
        body.append("<pre")
        .append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
        .append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
        .append(gAttrTag("th:utext", valueEl.toString()))
        .append(gThTitle(id, ditem, getActionType()))
        .append(">");
        
        // 前出力があれば先頭に追加
        if (StringUtils.isNotBlank(ditem.getPrestring())) {
            StringBuilder affix = new StringBuilder();
            appendDiv4PreAndPostString(ditem, affix);
            affix.append(getPreString(ditem, labelid, this));
            
            body.insert(0, affix);
        }

        ditem.getMaxlength();
        
        body.append("</pre>");
        
        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            if (StringUtils.isBlank(ditem.getPrestring())) {
                StringBuilder affix = new StringBuilder();
                appendDiv4PreAndPostString(ditem, affix);
                
                body.insert(0, affix);
            }
            
            body.append(getPostString(ditem, labelid, this));
        }
        
        if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(poststring)) {
            body.append("</div>");
        }

        if (containerFlag) {
            body.append("</th:block>");
        }

        // Multiple items go out without the field container.
        if (isMultipleFlag) {
            sb.append(body.toString());
        }
        else {
            StringBuilder fieldContainer = new StringBuilder();
            fieldContainer.append("<div")
            .append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)))
            .append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
            .append(getFieldContainerStyle(pmodel, ditem, getActionType()))
            .append(">");

            // A single item gets an outer "field_" div carrying the field class and container
            // style. It is inserted at position 0, so it encloses the pre/post wrapper and any
            // th:block. Multiple items are output without it.
            body.insert(0, fieldContainer.toString())
            .append("</div>");


            sb.append(body.toString());
        }
    }

    /**
     * モデル項目要素を指定してリストを出力する
     * @param sb 出力文字列
     * @param ditem ビュー要素
     * @param sitem モデル項目
     * @param pitem 親モデル項目
     * @param id
     */
    protected void gValueOf_multi(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
        // The model item's name is preferred; the view item's name is used only when no model item
        // is given.
        String name = sitem == null ? ditem.getName() : sitem.getName();
        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
    }

    /**
     * モデル項目要素を指定してリストを出力する
     * @param sb 出力文字列
     * @param ditem ビュー要素
     * @param sitem モデル項目
     * @param pitem 親モデル項目
     * @param name 名前
     * @param id ID
     */
    protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String name, String id) {
        // This overload fixes the last argument to "content".
        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, "content");
    }

	/**
	 * 複数の単数要素として出力させるための拡張メソッド
	 */
	protected void gValueOf_multi0(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
			String name, String id, String content){
		// The marker comment is emitted only when no template manager is set.
		if(tplman==null)sb.append(comment("gValueOf_multi0"));
		// Without an explicit id, the match target is the root of every EL path.
		if(id==null)id = getMatchTarget();

		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div")
			.append(gAttrTag("th:id",ThGenerator.getThLiteralReplacement("field_"+labelid)))
			.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
			.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
			.append(gThTitle(id,ditem, getActionType())).append(">")
			.append("<span").append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)))
			.append(gAttrTag("th:name",getThLiteralReplacement(labelid))).append(">")
			.append("<th:block th:each=\"c, cIterStat : ${").append(convertELId(id)).append(".")
			.append(convertELProperty(name)).append("}\">");
		// The single-value output is written once per collection element through the loop variable
		// c.
		gValueOf_single(sb0, ditem, sitem, pitem, "c", content);
		sb0.append("</th:block>")
			.append("</span>")
			.append("</div>");
		sb.append(sb0.toString());
	}

	protected void gValueOf_multi_count(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id){
		if(tplman==null)sb.append(comment("gValueOf_multi_count"));
		// The model item's name is preferred here, unlike the other generators that prefer the
		// display item.
		String name = sitem==null?ditem.getName():sitem.getName();
		StringBuilder sb0 = new StringBuilder();
		if(id==null)id = getMatchTarget();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,name,pmodel);
		sb0.append("<div");
		sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
		sb0.append(gAttrTag("th:name",getThLiteralReplacement(labelid)));
		sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false, pmodel)))
			.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
			.append(gThTitle(id,ditem, getActionType())).append(">");

		String _name = null;
		// Inside a list the path is relative to the row variable item, and update lists add
		// ".content".
		if(isListModelProcess()){
			_name = "item."+convertELProperty(name);
			if(isUpdateList())_name+=".content";
		}else{
			_name = convertELProperty(name);
		}
		gCountObject(_name,sb0);
		sb0.append("</div>");
		sb.append(sb0.toString());
	}

	protected String getGenModifiedItemAttr(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return "";
		// The error-code path is the value's last segment swapped for "errorcode", so "form.price"
		// becomes "form.errorcode". A value with no dot keeps its whole text, so "price" becomes
		// "price.errorcode". The literal "errorcode" is kept as is, because it names the local
		// variable bound by th:with.
		String errocodeId = "errorcode".equals(valueId) ? valueId : StringUtils.substringBeforeLast(valueId, ".")+".errorcode";
		StringBuilder sb = new StringBuilder();
		sb .append(" th:classappend=\"${!#strings.isEmpty(").append(errocodeId).append(") ? 'wbGenModifiedItem' : ''}\"")
			.append(" th:data-wb-gen-prev-val=\"${").append(errocodeId).append("}\"");
		return sb.toString();
	}


	protected String getGenModifiedItemStoreRef(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return formatNumberContent(ditem);
		StringBuilder sb = new StringBuilder();
		// The returned text starts inside the caller's still-open th:block tag and closes it with
		// ">". It then binds "errorcode" from the first element, and the span below refers to that
		// local name.
		sb  .append(" th:with=\"errorcode=${").append(valueId).append("[0].errorcode}\">")
			.append("<span")
			.append(getGenModifiedItemAttr(ditem, "errorcode"))
			.append(" th:text=\"${c.content}\"></span>");
		return sb.toString();
	}

	/**
	 * Every result begins with ">" to close the caller's opening tag. A number format takes
	 * precedence over maxlength. A maxlength of 10 gives ">[[${#jfc.substring(c.content,0,10)}]]",
	 * and zero or less prints the content uncut.
	 */
	protected String formatNumberContent(Displayitem ditem){
		if("number".equals(ditem.getType())&&!StringUtils.isBlank(ditem.getNumberformat())){
			String numberformat = convertNumberFormat(idref, ditem.getNumberformat());
			return ">[["
					+ "${#jfc.formatNumber(c.content, "+numberformat+")}"
					+ "]]";
		}
		int maxlength = ditem.getMaxlength();
		if(maxlength>0){
			return ">[["+ "${#jfc.substring(c.content,0,"+maxlength+")}"+ "]]";
		}else{
			return ">[[${c.content}]]";
		}
	}

	protected String getGenModifiedItemWithAttr(Displayitem ditem, String valueId){
		if(!isShowGenModifiedItem(ditem))return "";
		StringBuilder sb = new StringBuilder();
		sb  .append(" th:with=\"errorcode=${").append(valueId).append("[0].errorcode}\"");
		return sb.toString();
	}

	protected boolean isShowGenModifiedItem(Displayitem ditem){
		// Items whose name starts with JSHGOPERATION are never marked.
		if(StringUtils.startsWith(ditem.getName(),"JSHGOPERATION"))return false;
		Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());
		// Marking applies only when the store model names a genmodelidref, and never on the
		// showList action.
		if(!StringUtils.isEmpty(smodel.getGenmodelidref())&&!"showList".equals(getActionType()))return true;
		return false;
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem){
		gValueOf_dualinput(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_dualinput(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	protected void gValueOf_dualinput(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(tplman==null)sb.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		String type = ditem!=null?ditem.getType():"";
		StringBuilder sb0 = new StringBuilder();
		if(id==null)id = getMatchTarget();
		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		String fname = ditem.getName();
		boolean containerFlag = false;
		// In a list model, a child-part name is rendered once per element of its parent collection
		// through the loop variable c.
		if(isListModelProcess()&&AppSchemaUtil.hasChildPart(fname)){
			containerFlag = true;
		}

		StringBuilder relax_name = new StringBuilder();
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name.append(id).append(".").append(convertELProperty(AppSchemaUtil.getChildPart(fname)));
			// The title id takes the raw child part, while relax_name uses the converted EL
			// property.
			id+="."+AppSchemaUtil.getChildPart(fname);
		}else{
			relax_name.append(id).append(".").append(convertELProperty(fname));
			id+="."+fname;
		}
		StringBuilder sb1 = new StringBuilder();
		if(!containerFlag){
			// Outside a container only the first element's content is shown.
			sb1.append(relax_name).append("[0].content");
		}else{
			sb1.append("c").append(".").append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())))
				.append(".content");
		}
		String key = sb1.toString();
		StringBuilder textValueEl = new StringBuilder();
		int maxlength = ditem.getMaxlength();
		if(maxlength>0){
			textValueEl.append("#strings.abbreviate(")
				.append(key).append(", ").append(maxlength).append(")");
		}else{
			textValueEl.append(key);
		}

		sb0.append("<div");
		// Class and container style are set here only when there is no pre- or post-string.
		if(StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank((ditem.getPoststring()))){
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)))
				.append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		sb0.append(gThTitle(id,ditem, getActionType())).append(">")
			.append("<span").append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)))
			.append(gAttrTag("th:name",getThLiteralReplacement(labelid)));
		if(!containerFlag){
			// The empty-array guard renders '' instead of reading [0] of an empty array. In a
			// container the text comes from gOutputComma inside the loop instead.
			sb0.append(" th:text=\"${")
				.append("#arrays.isEmpty(").append(relax_name).append(") ? '' : ").append(textValueEl)
				.append("}\"");
		}
		sb0.append(">");

		if(containerFlag){
			// The loop opens before the link so that c, used in the href key, is in scope.
			sb0.append("<th:block")
				.append(" th:each=\"c, cIterStat : ${item.")
				.append(convertELProperty(AppSchemaUtil.getParentPart(fname))).append("}\">");
		}


		boolean isLinkUrl = false, isLinkEmail = false;
		if("url".equals(type)){
			isLinkUrl = true;
		}else if("email".equals(type)){
			isLinkEmail = true;
		}

		StringBuilder href = new StringBuilder();
		if(isLinkUrl || isLinkEmail){
			// Email links become a literal substitution, for example
			// "|mailto:${#jfc.encodeURL(x[0].content)}|".
			href.append("${#jfc.encodeURL(").append(key).append(")}");
			if(isLinkEmail)
				href.insert(0, "|mailto:").append("|");
			// The link is rendered only when the value is not null.
			sb0.append("<th:block th:if=\"${").append(key).append(" ne null}\">");
			sb0.append("<a");
			if(isLinkUrl || isLinkEmail)
				sb0.append(gAttrTag("th:href", href.toString()));
			if(isLinkUrl){
				String _target = ditem.getUrlTarget();
				if(StringUtils.isNotBlank(_target))
				sb0.append(gAttrTag("target", _target));
			}
			sb0.append(">");
		}

		if(containerFlag){
			gOutputComma("cIterStat", sb0, ditem);
		}

		// The close tags mirror the opening order: anchor, guard block, loop, span, div.
		if(isLinkUrl||isLinkEmail){
			sb0.append("</a>");
			sb0.append("</th:block>");
		}

		if(containerFlag)
			sb0.append("</th:block>");

		sb0.append("</span>");
		sb0.append("</div>");
		appendPreAndPostString(ditem, labelid, sb0);
		sb.append(sb0.toString());
	}
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem pitem){
		gValueOf_combo(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(tplman==null)sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		String name = createSelectName(ditem, sitem);
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null, cname = fname;
		boolean hasChildPart = AppSchemaUtil.hasChildPart(fname);
		boolean containerFlag = false;
		if(isListModelProcess()&&hasChildPart){
			containerFlag = true;
		}
		if(id==null)id=getMatchTarget();

		// containerFlag and hasChildPart were taken from the display name before this swap. Only
		// the EL paths built below use the copy-role name.
		String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
		if(fname_copyRolecontent!=null)fname=fname_copyRolecontent;

		String relax_name = null;
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name = id+".";
			relax_name+=convertELProperty(AppSchemaUtil.getChildPart(fname)) ;
			id +=".";
			id+=convertELProperty(AppSchemaUtil.getChildPart(fname)) ;
		}else{
			relax_name = id+".";
			relax_name+=convertELProperty(fname) ;
			id += ".";
			id+=convertELProperty(fname) ;
		}

		String _name = ditem!=null?ditem.getName():pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project,_name,pmodel);
		boolean use_begin_ignore_indent_mark = false;
		boolean isSetValueToOpener = false;
		// The whole output is wrapped in an anchor, shown only when the array is non-empty and its
		// first content is non-empty. The matching close tags and the END_IGNORE_INDENT marker
		// come near the end.
		if("setValueToOpener".equals(ditem.getType())){
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");
			sb0.append("<th:block th:if=\"${!#arrays.isEmpty(").append(relax_name).append(") and ")
			.append("!#strings.isEmpty(").append(relax_name).append("[0].content)}\">")
			.append("<a")
			.append(gAttrTag("th:id",getThLiteralReplacement("a_"+labelid)))
			.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
			sb0.append(">");
			use_begin_ignore_indent_mark = true;
			isSetValueToOpener = true;
		}

		if(containerFlag){
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			if(isCountType)
			sb0.append("<c:set var=\"__count\" value=\"0\"/>");
			// cc walks the parent collection. c walks each child only without copy-role content,
			// and the closing tags further down must follow the same condition.
			sb0.append("<th:block th:each=\"cc, ccIterStat : ${item.")
			.append(convertELProperty(pname)).append("}\">");
			if(fname_copyRolecontent==null)
				sb0.append("<th:block th:each=\"c, cIterStat : ${cc.").append(convertELProperty(cname)).append("}\">");
		}


		// A count item inside a list container prints no values here. Its total is emitted after
		// the loops through ${__count}.
		if(!containerFlag||!isCountType){
			if(!containerFlag){
				StringBuilder sb1 = new StringBuilder();
				sb1.append(relax_name);
				if(fname_copyRolecontent!=null){
					if(needsContentAccessor(fname_copyRolecontent, relax_name)){
						sb1.append(".content");
					}
				}else{
					sb1.append("[0]").append(".content");
				}
				String tagName = "div";
				// A span is used here because it sits inside the anchor opened above.
				if(isSetValueToOpener)tagName = "span";
				sb0.append("<").append(tagName);
				sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
				if(StringUtils.isBlank(ditem.getPrestring())
						&&StringUtils.isBlank(ditem.getPoststring())){
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel)));
				}
				sb0.append(getFieldContainerStyle(pmodel, ditem, getActionType()))
					.append(gThTitle(id,ditem, getActionType())).append(">");

				if(fname_copyRolecontent!=null){
					sb0.append("<span").append(gThText(wrapValueEl(sb1.toString()))).append(">").append("</span>");
				}else{
					// All choices are iterated, and th:if keeps only the chosen ones.
					// getGenModifiedItemStoreRef closes this tag and supplies the content.
					sb0.append("<th:block")
						.append(" th:each=\"c, cIterStat : ").append(wrapValueEl(relax_name)).append("\"")
						.append(" th:if=\"${c.choose}\"")
						.append(getGenModifiedItemStoreRef(ditem, relax_name));
				if(getAction()!=null&&"show".equals(getAction().getType())&&sitem!=null&&"storeref".equals(sitem.getType())){
					sb0.append(gRefLink(ditem, sitem, pitem,"c"));
				}

				sb0.append("</th:block>");
				}
				sb0.append("</").append(tagName).append(">");
			}else{
				StringBuilder sb1 = new StringBuilder();
				if(fname_copyRolecontent!=null){
					sb1.append("cc.");
					sb1.append(convertELProperty(AppSchemaUtil.getChildPart(fname_copyRolecontent)));
				}else{
					sb1.append("c");
					sb1.append(".content");
				}
				sb0.append("<span");
				sb0.append(gAttrTag("th:id",getThLiteralReplacement("content_"+labelid)));
				if(StringUtils.isBlank(ditem.getPrestring())
						&&StringUtils.isBlank(ditem.getPoststring())){
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel)));
				}
				sb0.append(">");
				if(containerFlag){
					// The separator follows every parent element but the last. Values A and B with
					// ", " render as "A, B".
					sb0.append("[[").append("${!ccIterStat.last ? #strings.append(")
						.append(sb1.toString()).append(", ").append(getMultipleSeparator(ditem)).append(") : ")
						.append(sb1.toString()).append("}").append("]]");
				}else{
					sb0.append("[[").append(wrapValueEl(sb1.toString())).append("]]");
				}


				if(getAction()!=null&&"show".equals(getAction().getType())&&sitem!=null&&"storeref".equals(sitem.getType())){
					String target = null;
					if(containerFlag){
						target = "cc." + convertELProperty(name);
					}else{
						target = relax_name + "[0]";
					}
					sb0.append(gRefLink(ditem, sitem, pitem, target));
				}
				sb0.append("</span>");
			}
			// Tab visibility always reads the first element of relax_name.
			gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);
		}

		if(containerFlag){
			if(fname_copyRolecontent==null)
				sb0.append("</th:block>");
			sb0.append("</th:block>");
		}

		if(containerFlag&&isCountType){
			gValueOf_cout_tag(sb0, ditem, id, labelid, "${__count}");
		}

		if("setValueToOpener".equals(ditem.getType())){
			sb0.append("</a>");
			sb0.append("</th:block>");
			if(use_begin_ignore_indent_mark){
				sb0.append("<!--END_IGNORE_INDENT-->");
				use_begin_ignore_indent_mark = false;
			}
		}

		appendPreAndPostString(ditem, labelid, sb0);

		sb.append(sb0.toString());
	}

	protected void gValueOf_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_suggest(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem pitem){
		gValueOf_check(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag){
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag){
		if(id==null){
			id = getMatchTarget();
		}
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String mid = smodel.getMainmodelidref();
		// Without a main model reference, the store model's own id decides.
		if(StringUtils.isBlank(mid))
		mid = smodel.getId();
		// The jprincipalId item of the juser model gets its own check rendering.
		if(pmodel!=null&&"juser".equals(mid)&&ditem!=null&&"jprincipalId".equals(ditem.getName())){
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag);
		}else{
			gValueOf_check(sb, ditem, sitem, pitem, id);
		}
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		if (tplman == null) {
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		} //else don't output
		StringBuilder sb0 = new StringBuilder();
		String fname = ditem.getName();
		if (id == null) {
			id = getMatchTarget();
		}
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		int size = ditem.getColumnsize();
		if (size == 0) {
			size = 4;
		}
		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String labelid_header = AppSchemaUtil.createNameAttribute_th_header(_name, pmodel);
		sb0.append("<div").append(gAttrTag("th:id", getThLiteralReplacement(labelid_header)));
		StringBuilder fieldClass = new StringBuilder();
		fieldClass.append(getFieldClass(cssLayout, ditem, pmodel)).append(" checkContainer");
		sb0.append(gAttrTag("class", fieldClass.toString())).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		StringBuilder fieldStyle = new StringBuilder();
		fieldStyle.append(gCheckRadioGridColumns(ditem, sitem));
		String style = createStyle(pmodel, ditem, getActionType());
		// a leading "div{...}" block goes to the container, the rest to each checkbox label
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			// The container gets the text between "div{" and the first "}", and the trimmed
			// remainder styles each checkbox label. For "div{a:b}x", indexOf gives 7, so the
			// container gets "a:b" and the labels get "x". Because style starts with "div{", ptr
			// is positive exactly when a "}" exists. Without one, everything after "div{" goes to
			// the container and the labels get nothing.
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			fieldStyle.append(dstyle);
		}
		sb0.append(gStyleAttr(fieldStyle.toString()));
		sb0.append(">");

		// label
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, "${cIterStat.count}");
		gIdValueForTabVisibility(ditem, labelid, relax_name + "[0]", sb0);

		// prestring
		String prestringLabelid = StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "");
		if (StringUtils.isNotBlank(ditem.getPrestring())) {
			sb0.append(getPreString(ditem, prestringLabelid, this));
		}

		StringBuilder checkboxContainerStyle = new StringBuilder();
		if (StringUtils.isNotBlank(style)) {
			checkboxContainerStyle.append(style);
		}
		if (ditem.getNowrap()) {
			checkboxContainerStyle.append("white-space: nowrap; word-wrap: normal;");
		}

		// このチェックボックスに対し、参照先のモデルの主キーが複合キーかどうか判断する
		Relation rel = AppSchemaUtil.getRelation(sitem);
		boolean hasComplexKey = false;
		if (rel != null) {
			Model _rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				hasComplexKey = true;
			}
		}
		StringBuilder checkBoxCode = new StringBuilder();

		// Entries pass when the content is non-empty or the entry has an id. If the referenced
		// model has a composite key, "and c.id ne 0" is appended, and it binds only to the !c.noId
		// test.
		checkBoxCode.append("<th:block th:each=\"c, cIterStat : ${").append(relax_name).append("}\"").append(" th:if=\"${!#strings.isEmpty(c.content) or !c.noId")
				.append(hasComplexKey ? " and c.id ne 0" : "");

		checkBoxCode.append("}\">").append("<span class=\"plain checkboxLabelContainer\" style=\"").append(checkboxContainerStyle.toString())
				.append("\">");

		checkBoxCode.append(getCheckYNimage(ditem, sitem, "c"));
		checkBoxCode.append("<span th:text=\"${c.content}\"></span>");

		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);

		// Reference links are added only in the show action and only for storeref items.
		if ((getAction() != null) && ("show".equals(getAction().getType())) && (sitem != null) && "storeref".equals(sitem.getType())) {
			checkBoxCode.append(gRefLink(ditem, sitem, pitem, "c"));
		}
		checkBoxCode.append("</span></th:block>");

		// 差分表示
		if (isShowGenModifiedItem(ditem)) {
			StringBuilder genModifiedItemCode = new StringBuilder();
			genModifiedItemCode.append("<div th:with=\"errorcode=${!#arrays.isEmpty(").append(relax_name).append(")").append(" ? ").append(relax_name)
					.append("[0].errorcode : ''}\"").append(" th:class=\"${!#strings.isEmpty(errorcode) ? 'wbGenModifiedItem' : ''}\"")
					.append(" th:data-wb-gen-prev-val=\"${errorcode}\">");
			checkBoxCode.insert(0, genModifiedItemCode.toString()).append("</div>");
		}

		sb0.append(checkBoxCode.toString());
		if (StringUtils.isNotBlank(ditem.getPoststring())) {
			sb0.append(getPostString(ditem, prestringLabelid, this));
		}
		sb0.append("</div>");
		sb.append(sb0.toString());
	}

	protected void gValueOf_check_jprincipal(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag) {
		if (id == null) {
			id = getMatchTarget();
		}

		boolean isUpdate = (this instanceof ThBodyGenerator_update);

		String _name = (ditem != null) ? ditem.getName() : pitem.getName();
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute_th(project, _name, pmodel, false, true, null);
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		// The header id is everything in labelid before the first "_005b", or the whole id when
		// that text is absent.
		String labelid_header = StringUtils.substringBefore(labelid, "_005b");
		if (isUpdate) {
			// In update mode the outer div takes the header id, so the extra wrapper added below
			// for non-update must not be emitted, or the id would appear twice.
			_labelid = labelid_header;
		}
		String name = getThLiteralReplacement(labelid);

		// one tab per category, checkboxes wrapped into columns of four
		StringBuilder sb0 = new StringBuilder();
		sb0.append("<div style=\"height: 150px; width: 900px;\">");
		sb0.append("<div data-dojo-type=\"dijit/layout/TabContainer\" data-dojo-props=\"persist: true\" style=\"height: 100%; width: 100%;\">");
		// Empty categories are skipped, which also guarantees category[0] exists for the tab
		// title.
		sb0.append("<th:block th:each=\"category, iterStat : ${").append(id).append(".jprincipalIdArray}\" th:if=\"${#arrays.length(category) gt 0}\">");
		sb0.append("<div data-dojo-type=\"dijit/layout/ContentPane\" th:attr=\"data-dojo-props=|title: '${category[0].categoryContent}'|\">");
		sb0.append("<div style=\"display: flex; overflow: auto;\">");
		sb0.append("<div style=\"display: flex;\">");
		sb0.append("<div style=\"padding-right: 15px; white-space: nowrap;\">");

		sb0.append("<th:block th:each=\"c, cIterStat : ${category}\"");
		// Only entries that have a non-zero id become checkboxes.
		sb0.append(" th:if=\"${!c.noId and c.id ne 0}\">");
		sb0.append("<div class=\"plain\" style=\"margin-bottom: 2px;\">");
		sb0.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" th:name=\"").append(name).append("\"").append(" th:id=\"")
				.append(name).append("\" th:value=\"${c.id}\" th:checked=\"${c.choose}\"");

		// Outside update mode the checkboxes are rendered read-only.
		if (!isUpdate) {
			sb0.append(" th:readonly=\"true\"");
		}
		sb0.append(" data-dojo-props=\"onKeyDown: function(event) { if (event.keyCode == 0x0d) event.preventDefault(); }\"/>");

		sb0.append("<label th:for=\"").append(name).append("\" class=\"checkRadioLabel\" th:text=\"${c.content}\"></label>");
		sb0.append("</div>");
		// cIterStat.count starts at 1, so every fourth checkbox emits an escaped close-and-reopen
		// of the column div. Ten entries give columns of 4, 4 and 2.
		sb0.append("<th:block th:if=\"${cIterStat.count % 4 eq 0}\" th:utext=\"'&lt;/div&gt;&lt;div style=&quot;padding-right: 15px; white-space: nowrap;&quot;&gt;'\">");
		sb0.append("</th:block>");
		sb0.append("</th:block>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</div>");
		sb0.append("</th:block>");
		sb0.append("</div>");
		sb0.append("</div>");

		if (!isUpdate) {
			sb0.insert(0, "<div th:id=\"" + getThLiteralReplacement(labelid_header) + "\">");
			sb0.append("</div>");
		}

		sb.append("<div th:id=\"").append(getThLiteralReplacement(addSpecialIdentifier(_labelid))).append("\"");
		// The layout class is applied only outside update mode and only when there is neither a
		// pre string nor a post string. gValueOf_radio applies the same rule at its own class
		// line.
		if (!isUpdate && StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem, pmodel)));
		}
		sb.append(gAttrTag("style", "display: block;")).append(">").append(sb0.toString()).append("</div>");
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
		gValueOf_radio(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_radio(sb, ditem, sitem, pitem, null, false);
	}

	protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if(tplman==null){
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
		}//else don't output
		StringBuilder sb0 = new StringBuilder();
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean hasChildPart = AppSchemaUtil.hasChildPart(ditem.getName());
		boolean containerFlag = false;
		// A child-part name inside a list model iterates item.<parent> and then cc.<child>
		// directly. A span is used, and entries are not filtered by c.choose.
		if (hasChildPart && isListModelProcess()) {
			containerFlag = true;
		}
		if(id==null){
			id = getMatchTarget();
		}
		String relax_name = null;
		if(AppSchemaUtil.hasChildPart(fname)){
			relax_name = id+"."+convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id+"."+AppSchemaUtil.getChildPart(fname);
		}else{
			relax_name = id+"."+convertELProperty(fname);
			id = id+"."+fname;
		}
		String _name = (ditem != null) ?  ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute_th(project, _name, pmodel);
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			sb0.append("<th:block th:each=\"cc, ccIterStat : ${item.");
			sb0.append(convertELProperty(pname)).append("}\">");
			sb0.append("<th:block th:each=\"c, cIterStat : ${cc.");
			sb0.append(convertELProperty(cname)).append("}\">");
		}
		boolean isSetValueToOpener = false;
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<a");
			sb0.append(gAttrTag("th:id", getThLiteralReplacement("a_" + labelid)));
			sb0.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true, "c", "id", "content");
			sb0.append(">");
			isSetValueToOpener = true;
		}
		String tagName = "div";
		// A span is used when the content is nested or wrapped in an anchor.
		if (containerFlag || isSetValueToOpener) {
			tagName = "span";
		}
		sb0.append("<").append(tagName);
		sb0.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)));
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, hasChildPart, pmodel))).append(getFieldContainerStyle(pmodel, ditem, getActionType()));
		}
		sb0.append(gThTitle(id, ditem, getActionType()));
		sb0.append(">");

		String thWith = getGenModifiedItemWithAttr(ditem, relax_name);
		if (!containerFlag) {
			// Outside the nested case only chosen entries are shown, and thWith may add the
			// diff-display errorcode.
			sb0.append("<th:block th:each=\"c, cIterStat : ${").append(relax_name).append("}\" th:if=\"${c.choose}\"").append(thWith).append(">");
		}
		// nested values are joined with the separator
		if (containerFlag && !isCountType) {
			// The separator follows each value unless the outer cc iteration is on its last entry.
			sb0.append("[[${!ccIterStat.last ? ")
					.append("#strings.append(c.content, ").append(getMultipleSeparator(ditem)).append(") : c.content}]]");
		}
		else if (StringUtils.isBlank(thWith)) {
			sb0.append("[[${c.content}]]");
		}
		// 差分表示
		else {
			sb0.append("<span").append(getGenModifiedItemAttr(ditem, "errorcode")).append(" th:text=\"${c.content}\"></span>");
		}
		
		if((getAction()!=null && "show".equals(getAction().getType()) && sitem!=null && "storeref".equals(sitem.getType()))){
			sb0.append(gRefLink(ditem, sitem, pitem, "c"));
		}
		if (!containerFlag) {
			gIdValueForTabVisibility(ditem, labelid, "c", sb0);
		}
		if (!containerFlag) {
			sb0.append("</th:block>");
		}
		sb0.append("</").append(tagName).append(">");
		if (isSetValueToOpener) {
			sb0.append("</a>");
		}
		if (containerFlag) {
			sb0.append("</th:block>");
			sb0.append("</th:block>");
		}
		appendPreAndPostString(ditem, labelid, sb0);
		sb.append(sb0.toString());
	}

	protected String getMultipleSeparator(Displayitem ditem) {
		String sep = ",";
		if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
			sep = ditem.getMultipleSeparator();
		}
		// The separator defaults to ","; it is quoted to form an expression literal, so "/"
		// becomes "'/'".
		return StringUtils.wrap(sep, "'");
	}

	protected String gRefLinkUrl(String actionname, Map<String,Map<String,String>> compositeKeyMap,	Model rmodel, String target) {
		StringBuilder url = new StringBuilder();
		url.append(actionname);
		url.append("?action_Show=&amp;");
		int i = 0;
		for(String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				url.append("&amp;");
			}
			Map<String,String> nameAndTypeMap = compositeKeyMap.get(modelId);
			String basename = "";
			if (!modelId.equals(rmodel.getId())) {
				for (IModelChoice imc : rmodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)imc;
						Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
						if (__relation != null && __relation.getIdref().equals(modelId)) {
							basename = __mitem.getName();
							break;
						}
					}
				}
			}
			int j = 0;
			for(String pkeyname : nameAndTypeMap.keySet()) {
				if (j > 0) {
					url.append("&amp;");
				}
				if (modelId.equals(rmodel.getId())) {
					url.append(pkeyname);
					url.append("=");
					url.append("${");
					// For the referenced model's own key, the first key name is read from
					// target.id and any later name from its "_jshpkey" property. This relies on
					// the map's key order and matches gRefLinkCondition. For keys {a, b} and
					// target c the query is "a=${c.id}&amp;b=${c.b_jshpkey}" (property names pass
					// through convertELProperty).
					if (j == 0) {
						url.append(target).append(".id");
					} else {
						url.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
					}
					url.append("}");
				} else {
					// For another model's key, a single key is named after the relating item.
					// Several keys are prefixed with that item's name and "_". Without a relating
					// item, the bare key name is used.
					if(nameAndTypeMap.keySet().size()==1){
						// just one pk element
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
						} else {
							url.append(pkeyname);
						}
					} else{
						// multiple pk elements
						if (StringUtils.isNotBlank(basename)) {
							url.append(basename);
							url.append("_");
							url.append(pkeyname);
						} else {
							url.append(pkeyname);
						}
					}
					url.append("=").append("${").append(target).append(".");
					url.append(SourceGenerator.convertELProperty(pkeyname));
					url.append("}");
				}
				j++;
			}
			i++;
		}
		// The surrounding pipes make the URL a Thymeleaf literal substitution, so the ${...} parts
		// are evaluated. The "&amp;" separators are needed because the URL sits in an HTML
		// attribute.
		url.insert(0, "|").append("|");
		return url.toString();
	}
		
	protected String gRefLinkCondition(Map<String,Map<String,String>> compositeKeyMap, Model rmodel, String target, Modelitem sitem) {
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (String modelId : compositeKeyMap.keySet()) {
			if (i > 0) {
				sb.append(" and ");
			}
			// modelごとにpermission check
			sb.append("#jfc.HASMODELPERMISSION(#session.getAttribute('__jfc_user'), 'select', '").append(modelId).append("', null) and ");
			// When target indexes "[0]", the array length is checked first so an empty array never
			// gets indexed.
			if(StringUtils.contains(target, "[0]")){
				sb.append("#arrays.length(").append(StringUtils.substringBefore(target,"[0]")).append(") gt 0 and ");
			}
			int j = 0;
			Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
			for(String pkeyname : nameAndTypeMap.keySet()) {
				String pkeytype = nameAndTypeMap.get(pkeyname);
				String pkeyname2 = null;
				if (modelId.equals(rmodel.getId())) {
					pkeyname2 = pkeyname;
					if (j > 0) {
						pkeyname2 += "_jshpkey";
					}
				} else {
					pkeyname2 = pkeyname;
				}
				if (j > 0) {
					sb.append(" and ");
				}
				if (j == 0) {
					sb.append(target).append(".id");
				} else {
					sb.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname2));
				}
				// Basic-typed keys count as present when >= 0. Other types must be non-null, and
				// strings must also be non-empty.
				if (JavaSourceGenerator.isBasicType(pkeytype)) {
					sb.append(" ge 0");
				} else {
					sb.append(" ne null");
					if (JavaSourceGenerator.isStringType(pkeytype)) {
						sb.append(" and !#strings.isEmpty(");
						if (j == 0) {
							sb.append(target).append(".id");
						} else {
							sb.append(target).append(".").append(SourceGenerator.convertELProperty(pkeyname2));
						}
						sb.append(")");
					}
				}
				j++;
			}
			i++;
		}
		sb.append(" and !").append(target).append(".invalid");
		// A navigable combo with a no-selection entry links only when the entry is chosen.
		if (relation != null && "combo".equals(relation.getType()) && relation.getNavigation()	&& StringUtils.isNotBlank(sitem.getNoselection())) {
			sb.append(" and ").append(target).append(".choose");
		}
		// The link is hidden only when jfc_srctrace is explicitly false. A missing attribute
		// passes.
		sb.append(" and ").append("#request.getAttribute('jfc_srctrace') ne false");

		sb.insert(0, "${").append("}");
		return sb.toString();
	}
	
	
	protected String gRefLink(Displayitem ditem, Modelitem sitem, Modelitem pitem, String target) {
		// A multiple item that is rendered via multipleitem gets no reference link.
		if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
			return "";
		}
		if (StringUtils.isBlank(target)) {
			return "";
		}

		Model rmodel = null;
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation != null) {
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			rmodel = (Model) node;
		} else if (relation == null) { // typeRef
			relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			IRNode node = relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			Model tmodel = (Model) node;
			Modelitem m_titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
			Modelitem n_titem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, tmodel.getId(), m_titem);
			Relation n_relation = AppSchemaUtil.getRelationTypeExceptRef(n_titem);
			if (n_relation == null) {
				return "";
			}
			node = n_relation.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				return "";
			}
			rmodel = (Model) node;
		}
		if (!relation.getNavigation()) {
			return "";
		}
		Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
		if (raction == null) {
			return "";
		}
		String actionname = raction.getId();
		if (actionname == null) {
			return "";
		}
		// For example "showFoo.do" becomes "showFoo", then "showFoo1" for a wizard, then
		// "showFoo1.do".
		if (actionname.endsWith(".do")) {
			actionname = actionname.replace(".do", "");
		}
		if (raction.getWizard()) {
			actionname += "1";
		}
		actionname += ".do";
		if ("showJuser.do".equals(actionname)) { // Juserだけは参照リンクがいらない
			return "";
		}

		Map<String,Map<String,String>> compositeKeyMap
				= AppSchemaUtil.getAllCompositeKeyName(project, rmodel);
		// With no key columns a link URL cannot be built, so no link is emitted.
		if (compositeKeyMap.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<a")
			.append(gAttrTag("th:if", gRefLinkCondition(compositeKeyMap, rmodel, target, sitem)))
			.append(gAttrTag("th:href", gRefLinkUrl(actionname, compositeKeyMap, rmodel, target)))
			.append(">")
			.append("<i class=\"fas fa-caret-square-right fa-lg refLinkIcon\"></i>");
		sb.append("</a>");
		return sb.toString();
	}

	/**
	 * Emits one help-tip div per tip id preset for the match target. When there are none, only
	 * showList and download actions fall back to the tips of the condition model. Otherwise
	 * nothing is written, not even the HELP TIPS marker.
	 */
	protected void gTips(StringBuilder sb) {
		//予め特定されているTipsを利用する
		String target = getMatchTarget();
		String[] ids = tipsman.getTipsID(target);
		
		if (ids == null || ids.length == 0) {
			String actiontype = null;
			Action action = getAction();
			if (action != null) {
				actiontype = action.getType();
			}
			//actiontypeがshowListもしくはdownloadの場合、条件モデルに設定されている
			//tipsも出力する
			if ("showList".equals(actiontype) ||
					"download".equals(actiontype)) {
				Model cpmodel = AppSchemaUtil.getConditionPModel(project, getAction());
				if (cpmodel != null) {
					// target is replaced here, so the mark() calls below record the ids under the
					// condition model id rather than the original match target.
					target = cpmodel.getId();
					ids = tipsman.getTipsID(target);
				} else {
					return;
				}
				if (ids == null || ids.length == 0) {
					return;
				}				
			} else {
				return;
			}
		}
		sb.append("<%-- HELP TIPS --%>"); //HELP TIPS
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			sb.append("<div");
			sb.append(gAttrTag("id", id)); //$NON-NLS-1$
			sb.append(gAttrTag("class", "wrd"));
			sb.append(gAttrTag("align", "left"));
			sb.append(">");
			sb.append("<font");
			sb.append(gAttrTag("color", "#FFFFFF"));
			sb.append(">");
			sb.append("<script");
			sb.append(gAttrTag("type", "text/javascript"));
			sb.append(">");
			sb.append("document.write(getTipsMessage('");
			sb.append(id);
			sb.append("'));");
			sb.append("</script>");
			sb.append("</font>");
			sb.append("</div>");
			//tipsid listを作成 既出か？
			tipsman.mark(target, id);
		}
	}
	
	protected void gOutputComma(StringBuilder sb,Displayitem ditem) {
		gOutputComma("cIterStat", null, sb, ditem);
	}
	
	protected void gOutputComma(String posname,StringBuilder sb,Displayitem ditem) {
		gOutputComma(posname, null, sb, ditem);
	}
	
	//区切り文字として、displayitem.multipleseperator
	//それがなければ","
	protected void gOutputComma(String posname1, String posname2, StringBuilder sb,Displayitem ditem) {
		
		String sep = null;
		if (ditem != null) {
			if (StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
				sep = ditem.getMultipleSeparator();
			}
		}
		if (sep == null) {
			sep = ",";
		}
		if (AppSchemaUtil.isBReakSeparator(sep)) {
			sb.append(sep);
		} else {
			sb.append("<th:block th:unless=\"${").append(posname1).append(".last");
			
			if (StringUtils.isNotBlank(posname2)) {
				sb.append(" or ").append(posname2).append(".last");
			}
			sb.append("}\">").append(sep).append("</th:block>");
		}
	}

	protected boolean getUseMultipleitem() {
		return true;
	}
	
	protected boolean getUseClearitem() {
		return true;
	}
	
	protected boolean isListModelProcess() {
		return false;
	}
	
	protected boolean isUpdateList() {
		return false;
	}
	
	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name) {
		gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, false, "item", "[0].id", "[0].content");
	}

	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref) {
		gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, isStoreref, "item", "[0].id", "[0].content");
	}

	/**
	 * Builds an onClick that passes the encoded primary key and the display text to the opener's
	 * search function, then closes this window. If the opener is already closed, it alerts
	 * instead. Nothing is appended when the model has no primary keys.
	 */
	protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref,
			String prefix, String suffix_id, String suffix_content) {

		//primarykeyの値をonClick内から取り出す: functionのnameに紐づくvalueオブジェクトを利用する
		//TODO key,valueどちらも複合キーに対応する
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null) {
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		String relax_pkey_name = convertELProperty(pkey_name);

		StringBuilder valueOfPrimarykey = new StringBuilder();

		if (pkeys.length == 1) {
			boolean pkeyIsMasterref = false;
			boolean pkeyIsStoreref = false;
			List<Modelitem> pkey_mitems = getPrimaryKeyModelitem(pmodel, pkeys);
			if (pkey_mitems.size() == 1) {
				Modelitem pkey_mitem = pkey_mitems.get(0);
				String type = pkey_mitem.getType();
				if ("storeref".equals(type)) {
					pkeyIsStoreref = true;
				} else if ("masterref".equals(type)) {
					pkeyIsMasterref = true;
				}
			}

			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(").append(prefix).append(".");
			// With prefix "c" the key is read from c.id, except for storeref and masterref keys.
			// For other prefixes it is read from prefix.relax_pkey_name. Ref keys also get
			// suffix_id appended, e.g. prefix "item" and key name "book" give item.book[0].id.
			if ("c".equals(prefix)) {
				//special処理
				//relax_pkey_nameではなく、idを利用する
				//storeref,masterref: c.destroybook[0].id
				if (pkeyIsStoreref || pkeyIsMasterref) {
					//relax_pkey_name ＋ suffix_id
				} else {
					valueOfPrimarykey.append("id");
				}
			} else {
				valueOfPrimarykey.append(relax_pkey_name);
			}
			if (pkeyIsStoreref || pkeyIsMasterref) {
				valueOfPrimarykey.append(suffix_id);
			}
			valueOfPrimarykey.append(")}");
		} else {
			List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
			valueOfPrimarykey.append(gValueOfMultiPrimaryKey(pkeys, mitemList, prefix, AppSchemaUtil.getStoreModel(pmodel)));
		}
		//TODO 要検討
		if ("juser_lp".equals(pmodel.getId())) {
			valueOfPrimarykey = new StringBuilder();
			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(" + prefix + ".id)}");
		} else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
			valueOfPrimarykey = new StringBuilder();
			valueOfPrimarykey.append("${#jfc.encodePrimaryKey(" + prefix + ".participants[0].id)}");
		}
		
		boolean isTextarea = false;
		String content_relax_name = "";
		// The display value comes from prefix.suffix_content for prefix "c", or from relax_name
		// plus suffix_content for a storeref, with no prefix. Otherwise it comes from
		// prefix.relax_name. Only this last case checks the store model's show action for a
		// textarea item.
		if ("c".equals(prefix)) {
			content_relax_name = prefix + "." + suffix_content;
		} else if (isStoreref) {
			content_relax_name = relax_name + suffix_content;
		} else {
			content_relax_name = prefix + "." + relax_name;
			Model __smodel = AppSchemaUtil.getStoreModel(pmodel);
			// The store model is dereferenced without a null check, so pmodel must have one in
			// this branch.
			Action __action = AppSchemaUtil.getActionByModelIdAndType(project, __smodel.getId(), "show");
			if (__action != null) {
				Presentation[] __presentations = AppSchemaUtil.getPresentation(project, __action);
				if (__presentations != null && __presentations.length > 0) {
					// Only the first presentation of the show action is checked for the textarea
					// display item.
					Displayitem __ditem = AppSchemaUtil.getDisplayitem(relax_name, __presentations[0]);
					if (__ditem != null && __ditem.getType().equals("textarea")) {
						isTextarea = true;
					}
				}
			}
		}
		String functionName = createJsFunctionName_search(sitem.getName());
		StringBuilder sb1 = new StringBuilder();
		sb1.append("if (win_closed(window.opener)){").append("window.showAlertDialog('#{__jfc_common.errormsg.setvaluetoopener}');").append("} else {");
		sb1.append("window.opener.").append(functionName).append("(").append(StringUtils.wrap(valueOfPrimarykey.toString(), "'")).append(", ");
		StringBuilder displayString = new StringBuilder();
		displayString.append("${#jfc.escapeEcmaScript(");
		if (isTextarea) {
			// Textarea content passes through #jfc.REMOVECR before it is ECMAScript-escaped.
			displayString.append("#jfc.REMOVECR(").append(content_relax_name).append(")");
		} else {
			displayString.append(content_relax_name);
		}
		displayString.append(")}");
		// Non-number items are quoted as a JavaScript string literal. Number items are passed
		// bare.
		if (AppSchemaUtil.isModelitemTypeNumber(project, pmodel.getId(), sitem) == false) {
			displayString.insert(0, "'").append("'");
		}
		sb1.append(displayString.toString()).append(");self.close();").append("};return false;");
		
		String script = sb1.toString();
		// The script goes inside Thymeleaf literal substitution (|...|), so the ${...} expressions
		// built above are evaluated when the page is rendered.
		sb0.append(gAttrTag("th:attr", "onClick=|"+script+"|"));
	}

	/**
	 * contentボディへのaccessorが必要なら、trueを返す
	 * @param id
	 * @param name
	 * @return
	 */
	protected boolean needsContentAccessor(String id, String name) {
		// Always false for showList. A child part named "content" gives true. The name "content"
		// gives true only when the id is also "content". Every other combination gives true.
		boolean ret = false;
		
		//actiontypeがshowList以外
		if ("showList".equals(getActionType())) {
			return ret; //false
		}
		
		//modelのstringattachmentかどうかの判定
		if (AppSchemaUtil.hasChildPart(id) &&
				AppSchemaUtil.getChildPart(id).equals("content")) {
			ret = true;//volumePDFContent.content
		} else if ("content".equals(name)) {
			if ("content".equals(id)) {
				ret = true; //___content.content
			} else { //selectAttachment.content
				ret = false;
			}
		} else {
			ret = true;
		}
		return ret;
	}
	
	protected String gThAlignProperty(String thalign, String thvalign) {
		return "";
	}
	
	/**
	 * Writes a hidden dijit Tooltip tied to the clear tip id. It leaves an opening span with that
	 * id unclosed, so the caller must write the closing tag. The inner help span and its resource
	 * entry are produced only for a non-empty message.
	 */
	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb0) {
		//div or button id
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_th_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";

		//TooltipContainer
		sb0.append("<").append("span")
				.append(" ").append("th:id=\"" + getThLiteralReplacement(tooltipContainerId) + "\"")
				.append(" ").append("data-dojo-type=\"dijit/Tooltip\"")
				.append(" ").append("th:connectId=\"" +  getThLiteralReplacement(clearTipsId) + "\"")
				.append(" ").append("style=\"display: none;\"")
				.append(">");
		String rkey_tipsmsg4clear = null;
		// Line breaks become br tags before the resource key is created. The resource therefore
		// stores the converted text.
		String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
		if (tipscontent4clear != null && tipscontent4clear.length() > 0) {
			rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);
			if (StringUtils.isNotBlank(rkey_tipsmsg4clear)) {
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<").append("span")
						.append(" ").append("th:id=\"" + getThLiteralReplacement(tooltipId) + "\"")
						.append(" ").append("class=\"helpMessage\"")
						.append(gThUText(wrapMessageEl(rkey_tipsmsg4clear)))
						.append(">").append("</span>"); //<span>
				sb0.append("<!--END_IGNORE_INDENT-->");
				//resourceに出力
				JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
			}
		}
		sb0.append("</span>"); //<span>
		sb0.append("<span");
		sb0.append(gAttrTag("th:id", getThLiteralReplacement(clearTipsId)));
		sb0.append(">"); //<span>
	}

	/**
	 * Writes nothing unless the item is a source control named in some tab condition. The hidden
	 * span exposes the item's id value under labelid.
	 */
	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<span ").append("th:id=\"").append(getThLiteralReplacement(labelid)).append("\"");
			sb.append(" th:name=\"").append(getThLiteralReplacement(labelid)).append("\"");
			sb.append(" style=\"display: none;\"");
			sb.append(" th:text=\"").append("${").append(relax_name).append(".id}\">");
			sb.append("</span>");
			return;
		}
	}

	/**
	 * Same as above, but the span is rendered only while c.choose is true.
	 */
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<th:block th:if=\"${c.choose}\"").append(">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</th:block>");
			return;
		}
	}
	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		if (StringUtils.isBlank(displayitemgroup.getTabvisible()) &&
				StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		if (srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		//タブ表示制御
		if (StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			// Conditions are comma-separated name:value pairs, and only the part before the first
			// colon is kept. For example, "status:1,kind:2" adds status and kind.
			String[] conditions = displayitemgroup.getTabvisible().split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
		//タブ選択
		if (StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			String[] conditions = displayitemgroup.getSelectTabCondition().split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
	}

	/**
	 * Displaymodels are walked through their content, so nested groups are collected too.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		//タブ表示制御
		for (Object o : idmc) {
			if (o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel) o).getContent());
			} else if (o instanceof Displayitemgroup) {
				//タブ表示制御
				addSrcCtrlNameForTabManager((Displayitemgroup) o);
			}
		}
	}


	/**
	 * 複合キーになっている場合に、Jshpkeyを修飾子として提供する
	 * @param sitem
	 * @param sb0
	 */
	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {
		// Only the second and later keys of the related model's composite key are appended; the
		// first key is skipped. Each key is read as c.<name>Jshpkey, where the name is prefixed
		// with refname_ when a refname is set. For example, refname "shop" with key "code" uses
		// the EL form of shop_code plus Jshpkey.
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation == null) {
			return;
		}
		Model _rmodel = (Model) _relation.getIdrefAsIRNode();
		PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
		if (_r_pkeys != null && _r_pkeys.length > 1) {
			for (int i = 1; i < _r_pkeys.length; i++) {
				PrimaryKey _r_pkey = _r_pkeys[i];
				String name = _r_pkey.getName();
				if (StringUtils.isBlank(_r_pkey.getRefname())) {
					name = convertELProperty(name) + "Jshpkey";
				} else {
					name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
				}
				sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				sb0.append(convertJavaVariableString("["));
				// The value is XML-escaped, and each key is written as a bracketed value followed
				// by /@ and the key name.
				sb0.append("${#strings.escapeXml(c.").append(name).append(")}");
				sb0.append(convertJavaVariableString("]/@")).append(convertELProperty(name));
			}
		}
	}
	
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameter(sitem, sb0, project);
	}
	
	/**
	 * Turns the ${...} fragments into one concatenated expression. For example,
	 * "$SEP$${c.aJshpkey}" becomes " + '$SEP$' + c.aJshpkey". The separator must be quoted before
	 * the ${ and } delimiters are dropped. Every closing brace in the text is removed.
	 */
	protected void gAppendCompositeKeyParameterString(Modelitem sitem, StringBuilder sb0) {
		StringBuilder sb = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb, project);
		String pkeyParam = sb.toString();
		if (StringUtils.isBlank(pkeyParam)) {
			return;
		}
		pkeyParam = StringUtil.replaceAll(pkeyParam, "$SEP$", " + '$SEP$' + ");
		pkeyParam = StringUtil.replaceAll(pkeyParam, "${", "");
		pkeyParam = StringUtil.replaceAll(pkeyParam, "}", "");
		sb0.append(pkeyParam);
		return;
	}
	
	protected String gAppendCompositeKeyParameter(Modelitem sitem) {
		StringBuilder sb0 = new StringBuilder();
		gAppendCompositeKeyParameter(sitem, sb0, project);
		return sb0.toString();
	}
	
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			// Nothing is appended when the relation's role id and role content are the same.
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null &&
				_relation.getRoleid().equals(_relation.getRolecontent())) {
				return;
			}
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${").append("c.").append(name).append("}");
				}
			}
		} else {
			//reftypeかどうか
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if (_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if (_r_pkeys != null && _r_pkeys.length > 1) {
					for (int i = 1; i < _r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if (StringUtils.isBlank(_r_pkey.getRefname())) {
							name = convertELProperty(name) + "Jshpkey";
						} else {
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${").append("c.").append(name).append("}");
					}
				}
			}
		}
		return;
	}
	
	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}
	
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0, Project project) {
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				for (int i = 1; i < _r_pkeys.length; i++) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					String name = _r_pkey.getName();
					if (StringUtils.isBlank(_r_pkey.getRefname())) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}
					// Same keys as gAppendCompositeKeyParameter, but every separator is preceded
					// by a backslash.
					sb0.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${").append("c.").append(name).append("}");
				}
			}
		} else {
			//reftypeかどうか
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model) _relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if (_rel_rmitem != null) {
				Model __rmodel = (Model) _rel_rmitem.getIdrefAsIRNode();
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if (_r_pkeys != null && _r_pkeys.length > 1) {
					for (int i = 1; i < _r_pkeys.length; i++) {
						PrimaryKey _r_pkey = _r_pkeys[i];
						String name = _r_pkey.getName();
						if (StringUtils.isBlank(_r_pkey.getRefname())) {
							name = convertELProperty(name) + "Jshpkey";
						} else {
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append("\\").append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${").append("c.").append(name).append("}");
					}
				}
			}
		}
		return;
	}
	
	/**
	 * Hook that returns the id unchanged here.
	 */
	protected String addSpecialIdentifier(String id) { 
		return id;
	}
	
	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	protected boolean getConditionDitemgLayoutLeft() {
		return isConditionDitemgLayoutLeft;
	}

	protected void gValueOf_layoutid(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		smodel.getId();

		String layoutid = ditem.getLayoutid();
		
		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(getPresentation()));
		// Generate the body of the first display model whose output file name matches the layout id
		for (Displaymodel dmodel : dmodels) {
			
			String outputfilename = dmodel.getOutputfilename();
			// Only names without "LpIn" are split at the first underscore. Blank names and "LpIn"
			// names get -1 and fall to the list-prefix branch below. ptr must be above 0, so a
			// leading underscore also falls through.
			int ptr = StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("LpIn") < 0 ? outputfilename.indexOf("_") : -1;

			if (ptr > 0) {
				String oid = outputfilename.substring(ptr+1);
				
				if (layoutid.equals(oid)) {
					useContainerImportTag = true;
				}
			} else if (outputfilename != null) {
				String oid = null;
				
				if (outputfilename.startsWith("showList")) {
					oid = outputfilename.substring("showList".length());
					if (oid.indexOf("_") > 0) {
						outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
					}
					// A trailing "LpIn" part is dropped before matching, so "showListFooLpIn2"
					// yields oid "Foo".
					int ptr2 = oid.indexOf("LpIn");
					if (ptr2 > 0) {
						oid = oid.substring(0,ptr2);
					}
				} else if (outputfilename.startsWith("updateList")) {
					oid = outputfilename.substring("updateList".length());
					if (oid.indexOf("_") > 0) {
						outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
					}
					int ptr2 = oid.indexOf("LpIn");
					if (ptr2 > 0) {
						oid = oid.substring(0,ptr2);
					}
				}
				
				// Both sides are normalized and compared ignoring case, so underscore and case
				// differences in the layout id still match.
				if (StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid))) {
					useFKeyImportTag = true;
				}
			}
			if (useContainerImportTag || useFKeyImportTag) {
				ThBodyGenerator[] thbodies = ThBodyGeneratorFactory.create(AppSchemaUtil.findBodyPanel(presentation), project, presentation, true, cssLayout, dmodel);
				for (ThBodyGenerator thbody : thbodies) {
					sb.append(thbody.process0());
				}
				// Only the first matching display model is rendered. The flags are never cleared,
				// so the loop must stop once one is set.
				break;
			}
		}
	}

	protected boolean hasChildDisplayitemgroup(Displayitemgroup ditemg) {
		boolean hasChildElement = false;
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitemgroup) {
				hasChildElement = true;
				break;
			}
		}
		return hasChildElement;
	}
	
	/**
	 * Returns true when the number of separate widths differs from the number of visible children,
	 * or when both are one. Hidden display items are not counted, but nested groups always are.
	 * For example, "30,70" with two visible items gives false, and "100" with one gives true.
	 */
	protected boolean needsTd4CloseTag(Displayitemgroup ditemg) {
		String separate = ditemg.getSeparate();
		if (StringUtils.isBlank(separate)) return false;
		
		List<String> sepWidthList = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(separate, ", ");
		while(st.hasMoreTokens()) {
			sepWidthList.add(st.nextToken());
		}
		int size = sepWidthList.size();
		
		int count = 0;
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					count++;
				}

			} else {
				count++;
			}
		}

		if (size == count) {
			if (size == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	
	protected boolean isAvailableColumnSizeCheck() {
		return true;
	}
	protected String gCheckRadioGridColumns(Displayitem ditem, Modelitem sitem) {
		if (!isAvailableColumnSizeCheck()) return "";
		
		int size = ditem != null ? ditem.getColumnsize() : 0;
		// A null item gives 0. Zero and the default size add no style and no script code.
		if (size == 0 || size == DEFAULT_CHECK_RADIO_COLUMN_SIZE) {
			return "";
		}
		
			
		jsman.addJavaScriptInputCode(sitem.getName(), JavaScriptManager.InputCodeConfig.Columnsize, Integer.toString(size));
		
		StringBuilder checkRadioContainerStyle = new StringBuilder();
		// For size 3 this yields "grid-template-columns: repeat(3, auto);", followed by the body
		// of any leading div rule.
		checkRadioContainerStyle.append("grid-template-columns: repeat(").append(size).append(", auto);");
		
		String style = createStyle(pmodel, ditem, getActionType());
		checkRadioContainerStyle.append(getCheckRadioContainerStyle(style));

		return checkRadioContainerStyle.toString();
	}

	protected String getCheckRadioContainerStyle(String style) {
		String dstyle = "";
		// "div{color:red}p{...}" yields "color:red". An unclosed brace takes the rest of the
		// string.
		if (!StringUtils.isEmpty(style) && style.startsWith("div{")) {
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
			} else {
				dstyle = style.substring("div{".length());
			}
			return dstyle;
		} else {
			return dstyle;
		}
	}
	
	protected String gStyleAttr(String style) {
		if (StringUtils.isBlank(style))	return "";
		return gAttrTag("th:style", getThLiteralReplacement(style));
	}
	
	private void setContainerVerticalDirection(Displayitemgroup ditemg) {
		// Only a separate value of exactly "0" marks the container as vertical.
		containerVerticalDirection = "0".equals(ditemg.getSeparate());
	}
	public boolean isContainerVerticalDirection() {
		return containerVerticalDirection;
	}
	
	/**
	 * Every child must align, and nested groups are checked recursively. Children of other types
	 * count against the result. An empty group gives true.
	 */
	public boolean isAllColumnAlign(Displayitemgroup ditemg) {
		int count = 0;
		int size = ditemg.sizeContent();
		
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				if (isColumnAlign(ditem)) {
					count++;
				}
			} else if (idc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idc;
				boolean ret = isAllColumnAlign(_ditemg);
				if (ret) {
					count++;
				}
			}
		}
		
		return size == count;
	}
	
	public boolean hasYokonarabiDisplayitemgroup(Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idc;
				String separate = _ditemg.getSeparate();
				// Only direct child groups are checked. A comma must appear after the first
				// character.
				if (StringUtils.isNotBlank(separate) && separate.indexOf(",") > 0) {
					return true;
				}
				
			}
		}
		
		return false;
	}

	private boolean isAllDisplayitemgroup(Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idc : ditemg.getContent()) {
			if (!(idc instanceof Displayitemgroup)) {
				return false;
			}
		}
		return true;
	}
	
	public static void reset() {
	}	

}
