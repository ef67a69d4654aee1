package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.HashSet;
import java.util.LinkedHashMap;
import jp.dravovio.jfc.gen.appschema.Block;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import java.util.StringTokenizer;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Same;
import java.util.Iterator;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import java.io.UnsupportedEncodingException;
import jp.dravovio.util.WebStringEncodeUtilities;

/**
 * Generates the JSP body of a show action, including the content panes
 * written for tabbed layouts.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator
{
  private boolean debug = false;
  protected Logger logger = LogManager.getLogger(JspBodyGenerator_show2.class.getName());
  protected TipsManager tipsman;
  protected boolean useFieldSetFlagInModel;
  protected Set<String> srcCtrlNamesForTabManager = null;
  private boolean useNBSPFlag;
  protected boolean isJspGenCondition = false;
  protected JspBodyGeneratorDisplayitem_update2 jspgen_ditem;
  private boolean _displayHiddenLayoutAsEmptyFrame;
  protected Map<String, StringBuilder> buttonLayoutMap;
  protected static int numOfTitlePane;
  protected CSSLayout cssLayout;
  
  abstract class ImageContainer
  {
    abstract String getYesImage();
    
    abstract String getNoImage();
  }
  
  protected boolean isConditionDitemgLayoutLeft = false;
  private static DecimalFormat nf;
  private static int HREF_MODE;
  private static int ID_MODE;
  
  static
  {
    reset();
    // The format shows at most three fraction digits, so 1.23456 prints as "1.235" and 2.0 as "2".
    nf = new DecimalFormat("###.###");
    HREF_MODE = 1;
    ID_MODE = 0;
  }
  
  /**
   * Creates a new <code>JspBodyGenerator</code> instance.
   * 
   * @param project application schema object
   * @param action action
   * @param presentation presentation of action
   * @param pmodel presentation model
   * @param idref ID read from resource
   * @param displaymodel model in target page
   * @param isOutputJSTL whether JSTL is output
   * @param cssLayout target css-layout
   */
  public JspBodyGenerator_show2(Project project,
                                Action action,
                                Presentation presentation,
                                Model pmodel, 
                                String idref,
                                Displaymodel displaymodel,
                                boolean isOutputJSTL,
                                CSSLayout cssLayout)
  {
    super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
    setTemplateManager();
    tipsman = TipsManager.getInstance();
    
    // The fieldset flag defaults to false when there is no display model.
    useFieldSetFlagInModel = (displaymodel != null) ? displaymodel.getUseFieldSet() : false;
    
    // Condition subclasses are flagged here so shared code can branch on them.
    if (this instanceof JspBodyGenerator_condition2)
      isJspGenCondition = true;
    
    buttonLayoutMap = new HashMap<String, StringBuilder>();
    
    // This field is static, so each new generator resets the count shared by all instances.
    numOfTitlePane = 0;
    this.cssLayout = cssLayout;
  }
  
  /**
   * Returns action type.
   * 
   * @return action type
   */
  protected String getActionType()
  {
    return "show";
  }
  
  /**
   * Returns whether this generator generates JSP for child node.
   * 
   * @return false
   * @see JspBodyGenerator_show2#gBody(StringBuilder)
   */
  protected boolean isChildNode()
  {
    return false;
  }
  
  /**
   * Generates body part of show action.
   * 
   * @param sb string builder
   */
  protected void gBody(StringBuilder sb)
  {
    // On missing model or display model content, an error is logged and sb is left untouched.
    IModelChoice[] pimc = pmodel.getContent();
    if (pimc == null)
    {
      Object[] o = { action.getId(), pmodel.getId() };
      logger.error(rman.getValue("value.null.model.content", o));
      return;
    }
    
    IDisplaymodelChoice[] idmc = displaymodel.getContent();
    if (idmc == null)
    {
      Object[] o = { action.getId(), displaymodel.getIdref() };
      logger.error(rman.getValue("value.null.displaymodel.content", o));
      return;
    }
    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
    // Confirmation is looked up only while the action type is "show". An override that returns
    // another type always gets false.
    boolean isConfirm = ("show".equals(getActionType())) ? AppSchemaUtil.isConfirm(smodel, project) : false;

    CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
    String _key = "jp.dravovio.jfc.gen.JspBodyGenerator_show.displayHiddenLayoutAsEmptyFrame";
    // The compatibility flag is read per store model, for example
    // "...displayHiddenLayoutAsEmptyFrame.order" for model id "order".
    _key = _key + "." + smodel.getId();
    _displayHiddenLayoutAsEmptyFrame = compatibilityManager.getBooleanValue(_key);
    
    // collect tabbed panels and display models by tab position
    Map<Integer, List<Object>> extPanelMap = null;
    String outputfilename = displaymodel.getOutputfilename();
    // Tab positions are collected only when the output file name is blank or "_after_" is absent
    // or at index 0. A name like "a_after_b" skips collection.
    if (!StringUtils.isNotBlank(outputfilename) || outputfilename.indexOf("_after_") <= 0)
    {
      Panel bodypanel = AppSchemaUtil.findBodyPanel(presentation);
      for (IPanelChoice ipc : bodypanel.getContent())
      {
        if (ipc instanceof Displaymodelgroup)
        {
          Displaymodelgroup displaymodelgroup = (Displaymodelgroup) ipc;
          for (IDisplaymodelgroupChoice dmg : displaymodelgroup.getContent())
          {
            if (dmg instanceof Panelgroup)
            {
              Panelgroup panelgroup = (Panelgroup) dmg;
              for (Panel panel : panelgroup.getPanel())
              {
                if (panel.getUseTab())
                {
                  String position = panel.getPosition();
                  String tabgroup = panel.getTabgroup();
                  
                  if (StringUtils.isNotBlank(tabgroup) && (position != null))
                  {
                    // NumberUtils.toInt yields 0 for text that is not a number, so such positions
                    // are dropped by the idx > 0 test.
                    int idx = NumberUtils.toInt(position);
                    if (idx > 0)
                    {
                      if (extPanelMap == null)
                        extPanelMap = new TreeMap<Integer, List<Object>>();
                        
                      List<Object> list = extPanelMap.get(idx);
                      if (list == null)
                      {
                        list = new ArrayList<Object>();
                        extPanelMap.put(idx, list);
                      }
                      
                      list.add(panel);
                    }
                  }
                }
              }
            }
            else if (dmg instanceof Displaymodel)
            {
              Displaymodel displaymodel = (Displaymodel) dmg;
              for (IDisplaymodelChoice idm : displaymodel.getContent())
              {
                if (idm instanceof Displayitemgroup)
                {
                  Displayitemgroup ditemg = (Displayitemgroup) idm;
                  if (ditemg.getUseTab())
                  {
                    String position = ditemg.getPosition();
                    if (position != null)
                    {
                      int idx = NumberUtils.toInt(position);
                      if (idx > 0)
                      {
                        if (extPanelMap == null)
                          extPanelMap = new TreeMap<Integer, List<Object>>();
                          
                        List<Object> list = extPanelMap.get(idx);
                        if (list == null)
                        {
                          list = new ArrayList<Object>();
                          extPanelMap.put(idx, list);
                        }
                        
                        // The enclosing display model is added once for every tabbed group with a
                        // positive position, not once per model.
                        list.add(displaymodel);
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
    
    // The debug comment marker is written only without a template manager. Otherwise the template
    // result is appended last.
    if (tplman == null) sb.append(comment("gBody"));
    gBeforeTemplate(sb); // before template
    gTemplate(sb); // template
    gAfterTemplate(sb); // after template
    gBeforeActionLink(sb); // before action link
    gActionLink(sb, tplman); // action link
    gAfterActionLink(sb); // after action link
    gBody0(smodel, pimc, idmc, isConfirm, sb, 0);
   
    // replace button layout markers
    String label;
    int start;
    int end;
    int ptr;
    
    if (sb.indexOf("$$$EXPAND_") >= 0)
    {
      if (buttonLayoutMap.size() > 0)
      {
        StringBuilder ssb = new StringBuilder();
        StringBuilder leftButtons = null;
        StringBuilder rightButtons = null;
        
        String position = null;
        for (String key : buttonLayoutMap.keySet())
        {
          String replaced = buttonLayoutMap.get(key).toString();
          if (key.startsWith("$$$EXPAND_left-"))
          {
            if (leftButtons == null) leftButtons = new StringBuilder();
            leftButtons.append(replaced);
            if (position == null)
            {
              // Position comes from the first left or right key seen. HashMap order is
              // unspecified, so with several positions the chosen one is arbitrary.
              ptr = key.indexOf("_$$$");
              position = key.substring("$$$EXPAND_left-".length(), ptr);
            }
          }
          else if (key.startsWith("$$$EXPAND_right-"))
          {
            if (rightButtons == null) rightButtons = new StringBuilder();
            rightButtons.append(replaced);
            if (position == null)
            {
              ptr = key.indexOf("_$$$");
              position = key.substring("$$$EXPAND_right-".length(), ptr);
            }
          }
        }
        
        if (leftButtons != null) ssb.append("<div style=\"float:left;\">" + leftButtons.toString() + "</div>");
        if (rightButtons != null) ssb.append("<div style=\"float:right;\">" + rightButtons.toString() + "</div>");
            
        // All left buttons go in one float:left div and all right buttons in one float:right div.
        // Both replace the single marker "$$$EXPAND_<position>_$$$".
        label = "$$$EXPAND_" + position;
        start = sb.indexOf(label);
        end = start + (label + "_$$$").length();
        sb.replace(start, end, ssb.toString());
      }

      // Every remaining marker is removed, from the first "$$$EXPAND_" through the next "_$$$".
      while (true)
      {
        ptr = sb.indexOf("$$$EXPAND_");
        if (ptr < 0) break;
        
        int ptr2 = sb.indexOf("_$$$");
        if (ptr2 > ptr)
          sb.replace(ptr, ptr2 + "_$$$".length(), "");
      }
    }
    
    boolean isInPanel = false;
    
    String FINDSTR = "<div data-dojo-type=\"dijit/layout/ContentPane\"";
    // An "_after_" page with a positively positioned tab group has its tab container wrappers
    // stripped. It also gets no hidden list later.
    if (StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf("_after_") > 0)
    {
      for (IDisplaymodelChoice idm : this.displaymodel.getContent())
      {
        if (idm instanceof Displayitemgroup)
        {
          Displayitemgroup ditemg = (Displayitemgroup) idm;
          if (ditemg.getUseTab())
          {
            String position = ditemg.getPosition();
            if (position != null)
            {
              int idx = NumberUtils.toInt(position);
              if (idx > 0)
              {
                isInPanel = true;
                break;
              }
            }
          }
        }
      }
      
      if (isInPanel)
      {
        String tmp = sb.toString();
        if (tmp.indexOf("dijit/layout/TabContainer") > 0)
        {
          // strip the surrounding tab container and content pane wrappers
          int ptr1 = tmp.indexOf("<div>");
          if (ptr1 > 0)
          {
            String beforePart = tmp.substring(0, ptr1);
            tmp = tmp.substring(ptr1 + "<div".length());
            
            int ptr2 = tmp.indexOf("<div ");
            if (ptr2 > 0)
            {
              tmp = tmp.substring(ptr2 + "<div ".length());
              
              int ptr3 = tmp.indexOf("<div ");
              if (ptr3 > 0)
              {
                tmp = tmp.substring(ptr3 + "<div ".length());
                
                int ptr4 = tmp.indexOf("\">");
                if (ptr4 > 0)
                {
                  tmp = tmp.substring(ptr4 + "\">".length());
      
                  int ptr5 = tmp.lastIndexOf("</div>");
                  if (ptr5 > 0)
                  {
                    tmp = tmp.substring(0, ptr5);
                    int ptr6 = tmp.lastIndexOf("</div>");
                    if (ptr6 > 0) 
                    {
                      tmp = tmp.substring(0, ptr6);
                      int ptr7 = tmp.lastIndexOf("</div>");
                      if (ptr7 > 0) 
                      {
                        tmp = tmp.substring(0, ptr7);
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
    
    // Each existing ContentPane opening tag is matched in order, and count is its 1-based
    // position. The panes collected for that position are written just before it, and the tag is
    // then re-added, so the generated panes come ahead of the existing n-th pane.
    if (extPanelMap != null)
    {
      String tmp = sb.toString();
      if (tmp.indexOf("dijit/layout/TabContainer") > 0)
      {
        StringBuilder sb0 = new StringBuilder();
          
        int count = 0;
        while (true)
        {
          ptr = tmp.indexOf(FINDSTR);
          if (ptr < 0)
          {
            sb0.append(tmp);
            break;
          }
          
          count++;
          
          String before = tmp.substring(0, ptr);
          String after = tmp.substring(ptr + FINDSTR.length());
              
          sb0.append(before);
              
          List<Object> list = extPanelMap.get(count);
          boolean ret = replaceContentPane(list, smodel.getId(), sb0);
          if (!ret)
          {
            // A failed list resets count to 0, which later discards sb0 and leaves sb unchanged.
            count = 0;
            break;
          }
          
          // Consumed positions are removed, so what remains are positions beyond the number of
          // existing panes.
          extPanelMap.remove(count);
          
          sb0.append("<div data-dojo-type=\"dijit/layout/ContentPane\"");
          tmp = after;
        }
        
        // append the remaining panes before the end of the tab container
        if (extPanelMap.size() > 0)
        {
          tmp = sb0.toString();
          // Leftover panes go before the last "</div>" that precedes the last $$$ENDTAB$$$ marker,
          // in ascending position order from the TreeMap. The offset found in the prefix is also
          // valid in sb0.
          ptr = tmp.lastIndexOf("$$$ENDTAB$$$");
          if (ptr > 0)
          {
            tmp = tmp.substring(0, ptr);
            ptr = tmp.lastIndexOf("</div>");
            if (ptr > 0)
            {
              String before = sb0.toString().substring(0, ptr);
              String after = sb0.toString().substring(ptr);
              
              StringBuilder ssb0 = new StringBuilder();
              for (Integer key : extPanelMap.keySet())
              {
                List<Object> list = extPanelMap.get(key);
                replaceContentPane(list, smodel.getId(), ssb0);
              }
             
              sb0 = new StringBuilder(before);
              sb0.append(ssb0);
              sb0.append(after);
            }
          }
        }
        
        // The rebuilt text replaces sb only when at least one existing pane was matched and no
        // list failed. Otherwise sb0 is dropped, including any panes appended at the end.
        if (count > 0)
        {
          sb.replace(0, sb.length(), sb0.toString());
        }
      }
    }
    
    // End-of-tab markers are always stripped, whether or not panes were inserted.
    for (int endtabptr = sb.indexOf("$$$ENDTAB$$$"); endtabptr >= 0; endtabptr = sb.indexOf("$$$ENDTAB$$$"))
      sb.replace(endtabptr, endtabptr + "$$$ENDTAB$$$".length(), "");
    
    if (!isInPanel)
      gHiddenlist(sb); // hidden
    gAfterContent(sb); // after content
    if (tplman != null)
      sb.append(tplman.getResult());
  }
  
  /**
   * Appends one ContentPane per entry. A null list appends nothing and returns true. A Panel with
   * no Displaymodel child stops the loop and returns false, but panes already appended stay in sb.
   */
  private boolean replaceContentPane(List<Object> list, String sid, StringBuilder sb)
  {
    boolean ret = true;
    
    if (list != null)
    {
      for (Object o : list)
      {
        if (o instanceof Panel)
        {
            Panel panel = (Panel) o;
            Displaymodel displaymodel = null;
            for (IPanelChoice ipc : panel.getContent())
            {
              if (ipc instanceof Displaymodel)
              {
                displaymodel = (Displaymodel) ipc;
                break;
              }
            }
            
            if (displaymodel == null)
            {
              logger.warn("illegal pattern, no displaymodel in child panel, " + panel);
              ret = false;
              break;
            }
          
            String fid = displaymodel.getForeignKeyIdref();
            String idref = displaymodel.getIdref();
            String outputfilename = displaymodel.getOutputfilename();
            
            StringBuilder ssb = new StringBuilder();
            ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ");
            ssb.append("id=\"");
            ssb.append(panel.getId());
            ssb.append("\" ");
            ssb.append("title=\"");
            String title = panel.getTitle();
            if (StringUtils.isNotBlank(title))
            {
              // The title resource key is built from the tab model's foreign key id and
              // registered, so the fmt:message tag can resolve it. A blank title leaves the title
              // attribute empty.
              String rkey = JFCAppResourceGenerator.createModelResourceKey(fid, "_tablayout.1", title);
              JFCAppResourceGenerator.put(rkey, title);
              
              StringBuilder ssb0 = new StringBuilder();
              ssb0.append("<fmt:message key=\"");
              ssb0.append(rkey);
              ssb0.append("\"/>");
          
              ssb.append(ssb0.toString());
            }
            ssb.append("\">").append(CR);
      
            // The grid form forwards to the first Link whose type is button or click and whose
            // action is Show.
            if ("grid".equals(displaymodel.getShowListDisplayType()))
            {
              String _forward = null;
              IDisplaymodelChoice[] idc = displaymodel.getContent();
              if (idc != null)
              {
                for (int i = 0; i < idc.length; i++)
                {
                  // find the link that forwards to the show action
                  if (idc[i] instanceof Link)
                  {
                    Link link = (Link) idc[i];
                    if ("button".equals(link.getType()) && "Show".equals(link.getAction()))
                    {
                      _forward = link.getForward();
                      break;
                    }
                    if ("click".equals(link.getType()) && "Show".equals(link.getAction()))
                    {
                      _forward = link.getForward();
                      break;
                    }
                  }
                }
              }

              // The model id is idref with its "_lp" or "_ulp" suffix removed, so "order_lp" gives
              // "order". Any other idref leaves the id empty. substringBefore cuts at the first
              // occurrence, so "a_lp_lp" gives "a".
              String id = "";
              if (idref.endsWith("_lp"))
                id = StringUtils.substringBefore(idref, "_lp");
              else if (idref.endsWith("_ulp"))
                id = StringUtils.substringBefore(idref, "_ulp");
              
              Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, id, "show");
              JspGenerator_show jspgen = new JspGenerator_show(project, showAction, presentation);
              
              // The request form is wrapped around the grid only when both a forward and a show
              // action were found. The form end is guarded by the same test.
              if (_forward != null && showAction != null)
              {
                jspgen.setRequestFormBegin(true);
                
                String actionid = JspPanelContentBase.createActionId(jspgen.getAction(), id + "_p");
                String formOpenContent = jspgen.gRequestFormBegin(actionid, _forward, "buttonOff(); return true;", "        ");
                ssb.append(formOpenContent);
              }
              // For id "order" this gives the div id "jfcorderGrid".
              ssb.append("<div id=\"jfc" + id + "Grid\" class=\"grid\"></div>").append(CR);
                
              if (_forward != null && showAction != null)
                ssb.append(jspgen.gRequestFormEnd(""));
              jspgen = null;
            }            
            else if (StringUtils.isNotBlank(outputfilename))
            {
              ssb.append("<c:import url=\"");
              if (StringUtils.isNotBlank(fid))
              {
                // "_ulp" display models import from the store model's directory. All others import
                // from the foreign key's directory, for example "customer/orderList.jsp".
                if (idref.endsWith("_ulp"))
                  ssb.append(sid);
                else
                  ssb.append(fid);
                ssb.append("/");
                ssb.append(outputfilename);
              }
              else
              {
                ssb.append(sid);
                ssb.append("/");
                ssb.append(StringUtil.convClassname4Relax(outputfilename));
              }
              ssb.append(".jsp");
              ssb.append("\"/>").append(CR);
            }
            else if (StringUtils.isNotBlank(idref))
            {
              // Fallback URL: fid + "/showList" + capFirst(idref) + "In" + capFirst(fid) + ".jsp".
              ssb.append("<c:import url=\"").append(fid).append("/");
              ssb.append("showList");
              ssb.append(SourceGenerator.capFirst(idref));
              ssb.append("In").append(SourceGenerator.capFirst(fid));
              ssb.append(".jsp");
              ssb.append("\"/>").append(CR);
            }

            ssb.append("</div>").append(CR);
            
            sb.append(ssb.toString());
          }
          else if (o instanceof Displaymodel)
          {
            Displaymodel displaymodel = (Displaymodel) o;
            String outputfilename = displaymodel.getOutputfilename();
            
            // A display model with no output file yields no pane.
            if (StringUtils.isBlank(outputfilename))
              continue;
            
            for (IDisplaymodelChoice idc : displaymodel.getContent())
            {
              if (idc instanceof Displayitemgroup)
              {
                Displayitemgroup ditemg = (Displayitemgroup) idc;
                // Each tabbed group becomes its own pane, and all of them import the same page.
                if (ditemg.getUseTab())
                {
                  StringBuilder ssb = new StringBuilder();
                  ssb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" ");
                  ssb.append("id=\"");
                  ssb.append(ditemg.getId());
                  ssb.append("\" ");
                  ssb.append("title=\"");
                  String title = ditemg.getTitle();
                  if (StringUtils.isNotBlank(title))
                  {
                    // The key here uses the generator's own fid, not the tab model's foreign key.
                    String rkey = JFCAppResourceGenerator.createModelResourceKey(this.fid, "_tablayout.1", title);
                    JFCAppResourceGenerator.put(rkey, title);
                    
                    StringBuilder ssb0 = new StringBuilder();
                    ssb0.append("<fmt:message key=\"");
                    ssb0.append(rkey);
                    ssb0.append("\"/>");
                
                    ssb.append(ssb0.toString());
                  }
                  ssb.append("\">").append(CR);
                  
                  ssb.append("<c:import url=\"");
                  ssb.append(sid);
                  ssb.append("/");
                  ssb.append(StringUtil.convClassname4Relax(outputfilename));
                  ssb.append(".jsp");
                  ssb.append("\"/>").append(CR);
              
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

	/**
	 * Walks idmc in order and writes each element into sb. outputMain tracks whether a wrapper div
	 * opened by gBeginDiv is still open, so every path that starts new output first closes or
	 * opens that wrapper. Tab content is rendered by calling this method again.
	 */
	protected void gBody0(Model smodel, IModelChoice[] pimc, Object[] idmc, boolean isConfirm, StringBuilder sb, Integer callCount) {
    	Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
    	attrMap.put("class", "display_table");
    	attrMap.put("width", "100%");
    	if (!useFieldSetFlagInModel) {
        	attrMap.put("style", "background-color:white;");
    	}

		boolean outputMain = false;

		// First pass: gathers every tab-enabled group with a non-blank id under its tabgroup, with
		// an empty tabgroup filed as "0". This lets a whole TabContainer be written at the
		// position of its first member.
		Map<String, List<Displayitemgroup>> tabContainerMap = new TreeMap<String, List<Displayitemgroup>>();
		Set<String> processedTabgroupSet = new HashSet<String>();
		for (Object o2 : idmc) {
			if (o2 instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) o2;
				if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
					String tabgroup = ditemg.getTabgroup();
					if (StringUtils.isEmpty(tabgroup)) {
						tabgroup = "0";
					}
					List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);
					if (tabContainer == null) {
						tabContainer = new ArrayList<Displayitemgroup>();
						tabContainerMap.put(tabgroup, tabContainer);
					}
					tabContainer.add(ditemg);
				}
			}
		}

		addSrcCtrlNameForTabManager(idmc);

		int countOfElement = 0;

		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Link) {
				countOfElement++;

				Link link = (Link) idmc[i];
				StringBuilder _sb = new StringBuilder();
                gForward(_sb, link, pmodel, createAttrMap(link));
				String _str = _sb.toString();
				// A link whose markup is empty or only whitespace writes nothing, but it is still
				// counted in countOfElement.
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    if (!outputMain && tplman == null) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 link");
                        outputMain = true;
                    }
					String _name = link.getName();
					// A link without a name is keyed by its forward instead.
					if (_name == null || _name.length() == 0) {
						_name = link.getForward();
					}
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						sb.append(comment("begin link", false));
						sb.append("<tr");
						if (debug) {
							sb.append(" 0a");
						}
						sb.append(">");
						sb.append(_sb.toString());
						sb.append("</tr");
						if (debug) {
							sb.append(" 0a");
						}
						sb.append(">");
						sb.append(comment("end link", false));
					} else {
                        insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}
			} else if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
				if (ditemg.getUseTab() && StringUtils.isNotBlank(ditemg.getId())) {
					/*
					 * detect disposition for output for Displayitemgroup which uses a tab
					 */
					if (tabContainerMap.size() > 0) {
						boolean isFinishTabLayout = true;

						String tabgroup = ditemg.getTabgroup();
						if (StringUtils.isEmpty(tabgroup)) {
							tabgroup = "0";
						}

						for (int j = i; j < idmc.length; j++) {
							if (idmc[j] instanceof Displayitemgroup) {
								Displayitemgroup __ditemg = (Displayitemgroup) idmc[j];
								if (__ditemg.getUseTab() && StringUtils.isNotBlank(__ditemg.getId())) {
									String _tabgroup = ditemg.getTabgroup();
									if (StringUtils.isEmpty(_tabgroup)) {
										_tabgroup = "0";
									}
									if (tabgroup.equals(_tabgroup)) {
										isFinishTabLayout = false;
										break;
									}
								}
							}
						}

						if (isFinishTabLayout && outputMain && tplman == null) {
							gEndDiv(sb, "gBody0 isFinishTabLayout");
                    		outputMain = false;
						}

						// Each tab group is written once, at its first member, with all of its
						// tabs. Later members of the same group are skipped here because they were
						// already rendered.
						if (processedTabgroupSet.contains(tabgroup)) {
							continue;
						}

						StringBuilder tabContainerIdBuilder = new StringBuilder();
						String modelId = smodel.getId();
						// The container id is the model id, "__" and the tabgroup, for example
						// "order__0". In a wizard, "_P" and the part of the output file name after
						// the action id are added, so output "order2" with action "order" gives
						// "order__0_P2".
						tabContainerIdBuilder.append(modelId).append("__").append(tabgroup);
	
						if (action.getWizard()) {
							String wizardPageNum = StringUtils.substringAfter(displaymodel.getOutputfilename(), action.getId());
							tabContainerIdBuilder.append("_P").append(wizardPageNum);
						}
						String tabContainerId = tabContainerIdBuilder.toString();

						if (tplman == null) {
							if (outputMain) {
									gEndDiv(sb, "gBody0 tabgroup");
                    			outputMain = false;
							}
							sb.append("<div");
							// Vertical margins are added only when something in this list was
							// already counted before the tab container.
							if (countOfElement > 0) {
								sb.append(" style=\"margin-top:8px;margin-bottom:8px;\"");
							}
							sb.append(">").append(CR);

							sb.append("<div style=\"width:100%;\"")
								.append(" data-dojo-type=\"dijit/layout/TabContainer\"")
								.append(" id=\"").append(tabContainerId).append("\"")
								.append(" class=\"tabContainer\"")
								.append(" doLayout=\"false\">").append(CR);
						}

						List<Displayitemgroup> tabContainer = tabContainerMap.get(tabgroup);

						for (Displayitemgroup c_ditemg : tabContainer) {
							String title = c_ditemg.getTitle();
							String tid = c_ditemg.getId();

							String rkey = JFCAppResourceGenerator.createMessageResourceKey("tab", title, this);
							JFCAppResourceGenerator.put(rkey, title);

							if (tplman == null) {
								sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\"")
									.append(" id=\"").append(tid).append("\"")
									.append(" title=\"<fmt:message key=\"").append(rkey).append("\"/>\">").append(CR);
							}
							IDisplayitemgroupChoice[] _idmc = c_ditemg.getContent();

							// Renders each tab's own content recursively. callCount is increased
							// before the call, and the new value is kept for the next tab.
							gBody0(smodel, pimc, _idmc, isConfirm, sb, callCount = ++callCount);

							setTabVisibility(tabContainerId, tid, c_ditemg);

							if (tplman == null) {
								gEndDiv(sb, "closeContentPane");
							}
							// The line break is appended even in template mode.
							sb.append(CR);
						}

						if (tplman == null) {
								gEndDiv(sb, "tabContainer");

							// The end-of-tab marker goes between the closing of the TabContainer
							// and the closing of its outer wrapper div.
							sb.append("$$$ENDTAB$$$").append(CR);
								gEndDiv(sb, "last");
						}
						tabContainer = null;

						processedTabgroupSet.add(tabgroup);
					}
				} else {
					countOfElement++;
					
					// Without fieldsets, a group that follows a non-group element closes the
					// current wrapper and opens a fresh one. With fieldsets, an open wrapper is
					// closed, and the group renders without one.
					if (!useFieldSetFlagInModel && outputMain && i > 0 && !(idmc[i-1] instanceof Displayitemgroup) && tplman == null) {

							gEndDiv(sb, "gBody0 displayitem !useFieldSetFlagInModel");
						gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayitemcont");
						outputMain = true;
					} else if (useFieldSetFlagInModel && outputMain && tplman == null) {
							gEndDiv(sb, "gBody0 displayitemgroup useFieldSetFlagInModel");
						outputMain = false;
					} else if (!useFieldSetFlagInModel && !outputMain && tplman == null) {
						gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayitemgroup !useFieldSetFlagInModel");
						outputMain = true;
					}

    				StringBuilder sb0 = new StringBuilder();

					boolean needsHiddenCheck = false;

					List<String> hiddenList = gBody_Displayitemgroup(ditemg, null, sb0, pmodel, createAttrMap(ditemg));

					if (tplman == null) {
						// The group is wrapped only when every item in it is a hidden type. The
						// hidden conditions are joined with "||", so ["a","b"] gives ${a || b}.
						if (hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)) {
							sb.append("<c:if test=\"${");
							for (int v = 0; v < hiddenList.size(); v++) {
								sb.append(hiddenList.get(v));
								if (v < hiddenList.size() - 1) {
									sb.append(" || ");
								}
							}
							sb.append("}\">");
							needsHiddenCheck = true;
						}

						if (!useFieldSetFlagInModel) {
							sb.append(comment("begin outer ditemgroup", false));
						}
						sb.append(sb0.toString());
						if (!useFieldSetFlagInModel) {
							sb.append(comment("end outer ditemgroup", false));
						}
						if (needsHiddenCheck) {
							sb.append("</c:if>");
						}
					}
				}
			} else if (idmc[i] instanceof Displayitem) {
				countOfElement++;
				Displayitem ditem = (Displayitem) idmc[i];

				// Hidden items produce no markup here and are only collected into hiddenlist. They
				// are still counted in countOfElement.
				if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
					hiddenlist.add(ditem);
					continue;
				}

				// The "#valueClass" attribute is set only when the wrapper is opened by a display
				// item.
				if (!outputMain && tplman == null) {
					Map<String, Object> _attrMap = createAttrMap(displaymodel, attrMap);
					_attrMap.put("#valueClass", Boolean.TRUE);
					gBeginDiv(sb, _attrMap, cssLayout, "displayitem");
                    outputMain = true;
				}

				StringBuilder sb0 = new StringBuilder();

				Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);

		        JspComponent_ifLogon jcl = new JspComponent_ifLogon(
		        		ditem.getPrincipals(), ditem.getPermname(), ditem.getPermclass(), ditem.getPermactions(),
		        		ditem.getLabel(), idref, this);
		        String jcl_src0 = jcl.getBeforePart("");
		        String jcl_src1 = jcl.getAfterPart("");
		        if (jcl_src0 != null && jcl_src0.length() > 0) {
		        	StringBuilder _sb0 = new StringBuilder();
		        	_sb0.append(jcl_src0);
		        	if (tplman == null){
		        		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
			        	sb0.append(_sb0.toString());
		        	} else {
	                    insertWagbyCommentInTemplate(_sb0);
		        		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
		        	}
		        }

		        /* if displayitem is primary key */
				boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, ditem.getName());
				boolean isHiddenFlag = false;

				if (pitem != null) {
					Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
					if (control != null) {
						Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
								project, smodel.getId(), AppSchemaUtil.getModelitem(ditem.getName(), smodel));

						boolean isMultiple = sitem.getMultiple();
						Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						boolean isRelation = relation != null;

						boolean isDualinput = false;
						if ("combo".equals(sitem.getDualinputmethod())) {
							isDualinput = true;
						}

						StringBuilder _sb0 = new StringBuilder();

                        String expr = null;
                        
						// Multiple, relation and "combo" dual-input items are tested for a
						// non-empty value with fn:length. Other items get a null check. A dotted
						// name uses its parent part as the EL id.
						if (isMultiple || isRelation || isDualinput) {
							expr = "fn:length(" + convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + ") > 0";
						} else {
						    if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
						    	expr = convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + " != null";
						    }
						    else {
                                expr = convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." + convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())) + " != null";
						    }
						}

						_sb0.append("<c:if test=\"${");
						_sb0.append(expr);
						_sb0.append("}\">");

			        	if (tplman == null) {
	                		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
	                		sb0.append(_sb0.toString());
	                	} else {
	                        insertWagbyCommentInTemplate(_sb0);
	                		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
	                	}

						isHiddenFlag = true;
					}
				}

		        /* hide the displayitem when its control type is readonly */
		        if (ditem.getHideIfReadonly()) {
                	StringBuilder _sb0 = new StringBuilder();
                	_sb0.append("<c:if test=\"${");
		    	    if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
					    _sb0.append(convertELId(getMatchTarget()) + "." );
						_sb0.append(convertELProperty(ditem.getName()));
					} else {
                        _sb0.append(convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "." );
						_sb0.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
					}
                	_sb0.append("[0].controlType != 'readonly'");
                	_sb0.append("}\">");
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
						sb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
					}
		        }

				if (tplman == null) {
					// On a confirm page, a primary key is shown only when
					// __jfc_display_primary_key is true. The matching </c:if> is written after the
					// item's div.
					if (isPrimaryKey && isConfirm) {
						sb0.append("<c:if test=\"${__jfc_display_primary_key == true}\">");
					}
					String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
					cssLayout.createNewItem(cssid);

					sb0.append("<div ");
					if (csslayoutdebug) {
						sb0.append("tr0c ");
					}
					sb0.append("class=\"").append(cssid).append("\">");
				}

 				// An autokey child item in a multiple model without fieldsets gets "${valueClass}"
 				// added to its value class. The change is made on ditem itself and stays for later
 				// uses of it.
 				if (displaymodel.getMultiple() && !displaymodel.getUseFieldSet()
 					&& AppSchemaUtil.hasChildPart(ditem.getName())) {
 					Modelitem sitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
 					if (sitem != null && sitem.getAutokey()) {

 						String _valueClass = ditem.getValueClass();
 						if (StringUtils.isBlank(_valueClass)) {
 							ditem.setValueClass("${valueClass}");
 						} else {
 							ditem.setValueClass(_valueClass + " ${valueClass}");
 						}
 					}
 				}

		        gModelitem(sb0, ditem, pmodel, createAttrMap(ditem), isChildNode());

				if (tplman == null) {
					sb0.append("<!-- BACK_INDENT -->");
					sb0.append("</div");
					if (csslayoutdebug) {
						sb0.append(" tr0c");
					}
					sb0.append(">");
					if (isPrimaryKey && isConfirm) {
						sb0.append("</c:if>");
					}
				}

		        /* close the hidden / readonly condition */
		        if (isHiddenFlag || ditem.getHideIfReadonly()) {
		        	StringBuilder _sb0 = new StringBuilder();
					_sb0.append("</c:if>");
					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
						sb0.append(_sb0.toString());
					} else {
						insertWagbyCommentInTemplate(_sb0);
						tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
					}
		        }

		        /* end JspComponent_ifLogon */
		        if (jcl_src1 != null && jcl_src1.length() > 0) {
		        	StringBuilder _sb0 = new StringBuilder();
		        	_sb0.append(jcl_src1);
		        	if (tplman == null) {
		        		insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
			        	sb0.append(_sb0.toString());
		        	} else {
	                    insertWagbyCommentInTemplate(_sb0);
		        		tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
		        	}
		        }
				if (tplman == null) {
					// In template mode, the item's fragments have already gone to tplman under
					// their keys, and nothing is written to sb.
					sb.append(sb0.toString());
				}
			} else if (idmc[i] instanceof Displaytext) {
				countOfElement++;
				Displaytext dtext = (Displaytext) idmc[i];
				// Texts positioned beforeLink or afterLink are not written here, but they are
				// still counted.
				if (!"beforeLink".equals(dtext.getPosition())
					&& !"afterLink".equals(dtext.getPosition())) {
                    if (!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displaytext");
                        outputMain = true;
                    }
					if (tplman == null) {
						sb.append(comment("begin dtext", false));
					}
					gBody_Displaytext(dtext, null, sb, createAttrMap(dtext));
					if (tplman == null) {
						sb.append(comment("end dtext", false));
					}
				}
			} else if (idmc[i] instanceof Displayimage) {
				countOfElement++;
				Displayimage dimage = (Displayimage) idmc[i];

				if (tplman == null) {
					if (!outputMain) {
                        gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, "gBody0 displayimage");
                        outputMain = true;
                    }
					sb.append(comment("begin dimage", false));
				}
				gBody_Displayimage(dimage, sb, createAttrMap(dimage));
				if (tplman == null) {
					sb.append(comment("end dimage", false));
				}
			} else if (idmc[i] instanceof Block) {
				// blocks produce no output here
			}
		}

        // Closes the wrapper that is still open after the last element.
        if (outputMain && tplman == null) {
            gEndDiv(sb, "outputMain gBody0 finish");
            outputMain = false;
        }
	}

	/**
	 * @param ditemg		Displayitemgroup が格納されているオブジェクト.
	 * @param parent		ditemg を含む Displayitemgroup オブジェクト.
	 * @param sb			解析結果を書き込むための StringBuilder.
	 * @param pmodel		参照するモデル.
	 * @param attrMap		ditemg が格納されている Displayitemgroup オブジェクトが持つ属性値.
	 */
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent,
 			StringBuilder sb, Model pmodel,
 			Map<String, Object> attrMap) {

		// Delegates to the full overload with zero counters, false flags and a null last argument.
		return gBody_Displayitemgroup(ditemg, parent, sb, pmodel, attrMap, 0, 0, false, false, null);
	}

	/**
	 * Displayitemgroup をBodyパートに追加します
	 *
	 * @param ditemg	Displayitemgroup
	 * @param parent	親要素
	 * @param sb_org	出力先
	 * @param pmodel	モデル
	 * @param attrMap	属性マップ
	 * @return 隠しタイプの条件式のリスト
	 */
	protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg, IDisplayitemgroupChoice parent, StringBuilder sb_org, Model pmodel, Map<String, Object> attrMap, int nestlevel, int callCount, boolean isPreviousTatenarabi, boolean isPreviousYokonarabi, Boolean useCompositeInnerTable) {
		// All markup is built in a local builder and appended to sb_org only at the very end.
		// Every early return leaves sb_org unchanged.
		StringBuilder sb = new StringBuilder();
		List<String> hiddenList = new ArrayList<String>();
		if(debug) sb.append("<!-- " + "ditemg (nestlevel:" + nestlevel + ",tate=" + isPreviousTatenarabi + ",yoko=" + isPreviousYokonarabi + ",inner=" + useCompositeInnerTable + ",attrMap=" +  attrMap + ") -->");

		// 何もない場合には何もしない
		if (ditemg.sizeContent() == 0)
			return hiddenList;

		// attrMapが渡されなかったときには基本設定のみセットしておく
		if (attrMap == null) {
			// A map is created so that later reads and puts work. The caller's own map is modified
			// in place otherwise.
			attrMap = new LinkedHashMap<String, Object>();
		}

		String label = ditemg.getLabel();
		// Empty labels become null, so later checks only test for null or whitespace.
		if (label == null || label.length() == 0) {
			label = null;
		}

		boolean hasInnerTableFlag = ditemg.getInnerTable();
		boolean useTableFlag = ditemg.getUseTable();
		boolean isLineFeedFlag = false;
		String separate = ditemg.getSeparate();

		List<String> sepWidthList = null;
		// "0" means a vertical layout. Any other non-empty value is a list of column widths
		// separated by commas or spaces. For example "30%, 70%" gives ["30%", "70%"].
		if (separate != null && "0".equals(separate)) {// 縦並びであれば
			isLineFeedFlag = true;
		} else if (separate != null && separate.length() > 0) {// 横並びであれば
			sepWidthList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(separate, ", ");
			while (st.hasMoreTokens()) {
				sepWidthList.add(st.nextToken());
			}
		}

		// 隠しタイプを除く
		String separateWithoutHidden = cssLayout.adjustDisplayitemgroupSeparateValue(ditemg);
		List<String> sepWidthListWithoutHidden = null;
		if (separateWithoutHidden != null && !"0".equals(separateWithoutHidden)) {// 横並びであれば
			sepWidthListWithoutHidden = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(separateWithoutHidden, ", ");
			while (st.hasMoreTokens()) {
				sepWidthListWithoutHidden.add(st.nextToken());
			}
		}

		IDisplayitemgroupChoice[] idgc = ditemg.getContent();
		if (idgc == null || idgc.length == 0)
			return hiddenList;

		// When every item is hidden, children are still rendered, but into throwaway builders,
		// only to collect their hidden-type conditions. Nothing of this group reaches sb_org.
		boolean isAllHiddenItemFlag = AppSchemaUtil.isAllHiddenItem(ditemg);
		if (isAllHiddenItemFlag) {
			int _callCount = 0;
			for (int i = 0; i < idgc.length; i++) {
				if (idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
					StringBuilder dummy_sb0 = new StringBuilder();
					Map<String, Object> dummy_attrMap2 = createAttrMap(_ditemg, attrMap);
					List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg, ditemg, dummy_sb0, pmodel, dummy_attrMap2, nestlevel + 1, _callCount++, false, false, useCompositeInnerTable);
					if (hiddenList0.size() > 0)
						hiddenList.addAll(hiddenList0);
				} else if (idgc[i] instanceof Displayitem) {
					Displayitem ditem = (Displayitem) idgc[i];
					Map<String, Object> dummy_attrMap2 = createAttrMap(ditem, attrMap);
					StringBuilder dummy_sb0 = new StringBuilder();
					hiddenList.addAll(gBody_Displayitem(ditem, dummy_sb0, pmodel, dummy_attrMap2, true));
				}
			}
			return hiddenList;
		}

		// A multiple display model that mixes items and groups at its top level forces a vertical
		// layout, even when a separate value is given.
		if (!isLineFeedFlag //
				&& idgc.length > 1 //
				&& displaymodel != null //
				&& displaymodel.getMultiple()) {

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

		// JspBodyGenerator_condition2 never uses the vertical layout, whatever the schema or
		// display model says.
		if (this instanceof JspBodyGenerator_condition2) {
			isLineFeedFlag = false;
		}

		// This is the largest number of comma-separated widths among child groups. For example
		// child separates "20%,80%" and "1,2,3" give 3. It is passed to items as #sepWidth.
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
		// Flags set by the parent call. A missing key means false. A value that is not a Boolean
		// would make the cast throw ClassCastException.
		Boolean tableAttrValue = (Boolean) attrMap.get("#outputTable");
		if (tableAttrValue != null) {
			needsTable4Tatenarabi = tableAttrValue;
		}

		boolean needsTd4Yokonarabi = false;
		Boolean td4AttrValue = (Boolean) attrMap.get("#TrFlag4");
		if (td4AttrValue != null) {
			needsTd4Yokonarabi = td4AttrValue;
		}

		boolean needsTd4Tatenarabi = false;
		Boolean td3AttrValue = (Boolean) attrMap.get("#TrFlag3");
		if (td3AttrValue != null) {
			needsTd4Tatenarabi = td3AttrValue;
		}

		boolean hasDisplayitemgroupAsGrandchild_Parent = false;
		Boolean grandchildAttrValue = (Boolean) attrMap.get("#hasDisplayitemgroupAsGrandchild");
		if (grandchildAttrValue != null) {
			hasDisplayitemgroupAsGrandchild_Parent = grandchildAttrValue;
		}
		boolean hasDisplayitemgroupAsGrandchild = false;
		// この時点で、子要素がDisplayitemgroupなのかをチェック
		if ("fieldset".equals(ditemg.getGroupLayout()) //
				&& "0".equals(ditemg.getSeparate()) //
				&& (ditemg.getContent() != null) && (ditemg.getContent(0) instanceof Displayitemgroup)) {

			Displayitemgroup ditemg_child = (Displayitemgroup) ditemg.getContent(0);
			if (ditemg_child.getContent() != null && (ditemg_child.getContent(0) instanceof Displayitemgroup)) {
				hasDisplayitemgroupAsGrandchild = true;
			}

		}

		boolean hasOutputFieldboxDivElement = false;
		Boolean fieldboxAttrValue = (Boolean) attrMap.get("#hasOutputFieldboxDivElement");
		if (fieldboxAttrValue != null) {
			hasOutputFieldboxDivElement = fieldboxAttrValue;
		}

		boolean processedTr7Begin = false;
		// && binds tighter than ||, so the second line is a complete alternative on its own. A
		// nested vertical container whose own separate is not "0" opens the tr7 div even when
		// tplman is set. The first alternative needs tplman == null, a nested level, #outputTable
		// from the parent, and either a non-vertical parent or a vertical group under a vertical
		// parent.
		if (tplman == null && nestlevel > 0 && needsTable4Tatenarabi //
				&& (!isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate)) //
				|| (nestlevel > 0 && isContainerTatenarabi(ditemg) && !"0".equals(separate))) {
			Boolean trFlag3plusAttr = (Boolean) attrMap.get("#TrFlag3plus");
			String paddingBottom = "0px";
			if ((trFlag3plusAttr == null || !trFlag3plusAttr) && callCount > 0) {
				IDisplayitemgroupChoice[] _idgcs = ditemg.getContent();
				if (_idgcs != null && _idgcs.length > 0 && (_idgcs[0] instanceof Displayitemgroup)) {
					paddingBottom = "1px";
				}
			}
			Boolean tdFlag3aAttr = (Boolean) attrMap.get("#TdFlag3a");

			gBeginDiv(sb, createAttrMap(displaymodel, attrMap), cssLayout, " tr7");

			TrFlag7 = true;
			processedTr7Begin = true;
		}

		// Each child gets its own fieldset only if every child is a group with label width "0".
		// Counting stops at the first child that is not a group, or at a grandchild group with
		// separate "0".
		if (!isLineFeedFlag) {
			// 子要素がすべてラベル幅0のDisplayitemgroupであれば、子要素ごとにfieldsetを出力する
			int numOfDisplayitemgroup = 0;
			__loop1: for (int i = 0; i < idgc.length; i++) {
				if (!(idgc[i] instanceof Displayitemgroup))
					break;

				Displayitemgroup c_ditemg = (Displayitemgroup) idgc[i];
				IDisplayitemgroupChoice[] _idgc = c_ditemg.getContent();
				for (IDisplayitemgroupChoice _c_ditemg : _idgc) {
					if (_c_ditemg instanceof Displayitemgroup) {
						Displayitemgroup cc_ditemg = (Displayitemgroup) _c_ditemg;
						if ("0".equals(cc_ditemg.getSeparate())) {
							break __loop1;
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

		// A null from the caller is resolved from the schema only for vertical groups. From here
		// on useCompositeInnerTable is never null, so unboxing it below cannot throw.
		if (useCompositeInnerTable == null && "0".equals(separate)) {// たてならびの場合
			useCompositeInnerTable = this.getUseCompositeInnerTable(ditemg);
		}
		if (useCompositeInnerTable == null) {
			useCompositeInnerTable = false;
		}

		// A fieldset is needed for groups with layout "fieldset" or with a label and a non-blank
		// separate.
		boolean isNeedFieldSet = ditemg != null && (//
				"fieldset".equals(ditemg.getGroupLayout()) //
						|| ((ditemg.getLabel() != null) && StringUtils.isNotBlank(ditemg.getSeparate())));

		// 空っぽのフレームデザインを出力する
		// == 隠しタイプだけど表示されるパーツが存在しない
		if (!isNeedFieldSet && _displayHiddenLayoutAsEmptyFrame) {
			isNeedFieldSet = true;
		}

		if (!"table".equals(ditemg.getGroupLayout()) //
				&& useFieldSetFlagInModel //
				&& (nestlevel == 0 //
						|| // 入れ子の1番上のグループ
						(useColumnLayout) //
						|| ("fieldset".equals(ditemg.getGroupLayout())) //
				)) {

			if (useFieldSetFlagV2 //
					&& !useHeaderAppendButton() //
					&& (nestlevel == 0 //
							|| // 入れ子の1番上のグループ
							(nestlevel > 0 //
									&&  //
									"fieldset".equals(ditemg.getGroupLayout()))) //
					&& StringUtils.isBlank(ditemg.getId()) //
					&& !hasOutputFieldboxDivElement//
					&& isNeedFieldSet) {

				// The fieldset is recorded under "#pattern-fieldbox_<nestlevel>". It is closed by
				// the end-of-level loop, or by the parent after its last child.
				if (tplman == null && !"titlePane".equals(ditemg.getGroupLayout())) {

					String fieldId = cssLayout.createNewFieldsetId(pmodel.getIdref(), null, parent, callCount,
							"margin-bottom:4px");
					sb.append("<fieldset");
					if (csslayoutdebug) {
						sb.append(" 2");
					}
					sb.append(" class=\"");
					if (debug) {
						sb.append(" nestlevel=" + nestlevel);
					}
					sb.append(fieldId);
					sb.append("\">");

					isOutputFieldboxDivElement = true;

					attrMap.put("#pattern-fieldbox_" + nestlevel, Boolean.TRUE);
				}

				// ラベルの処理
				if (label != null && !StringUtil.isWhitespace(label)) {

					String rkey = createResourceKey(label);
					JFCAppResourceGenerator.put(rkey, label);
					if (tplman == null) {
						if ("titlePane".equals(ditemg.getGroupLayout())) {

							// numOfTitlePane is static, so ids keep counting up across all groups
							// and generator instances in the same JVM.
							numOfTitlePane++; // 新しい「タイトルペイン」のID
							StringBuilder id = new StringBuilder();
							id.append("jfc")//
									.append(StringUtils.capitalize(action.getType()))//
									.append(SourceGenerator.capFirst(action.getIdref())) //
									.append("TitlePane_") //
									.append(numOfTitlePane);
							if (action.getWizard()) { // ウィザードか？
								String _oname = displaymodel.getOutputfilename();
								if (_oname != null) {
									// Wizard pages add "w" plus the text after the last "P" in the
									// output file name. For example "abcP2" gives "w2". A "P" at
									// index 0 or as the last character adds just "w".
									int _ptr = _oname.lastIndexOf("P");
									String _rest = (_ptr > 0 && (_oname.length() > _ptr + 1)) ? _oname.substring(_ptr + 1) : "";
									id.append("w").append(_rest);
								}
							}

							// The title attribute is left open here. The message tag is inserted
							// next, and the quote and props are closed afterwards, so these three
							// appends must stay in this order.
							sb.append("<div id=\"").append(id.toString()).append("\" data-dojo-type=\"wagby/TitlePane\"").append(" data-dojo-props=\"title: '");

						} else {
							sb.append("<legend>");
						}
					}

					StringBuilder sb0 = new StringBuilder();
					sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

					if (tplman == null) { // definitionが無いとき
						insertWagbyBlockTag(rkey + ".label", sb0, true);
						sb.append(sb0.toString());

					} else {
						insertWagbyCommentInTemplate(sb0);
						tplman.addContent(rkey + ".label", sb0.toString());
					}

					if (tplman == null) { // definitionが無いとき
						if ("titlePane".equals(ditemg.getGroupLayout())) {
							sb.append("',") //
									.append(" open: ").append(!ditemg.getFolded()) //
									.append(", persist: true\">");
						} else {
							sb.append("</legend>");
						}

						// 呼び出し箇所を用意しておく
						sb.append("$$$EXPAND_").append(label).append("_$$$");
					}
				}
			}

		} else {

			if (!hasOutputFieldboxDivElement && label != null && !StringUtil.isWhitespace(label)) {

				String newGroupFrameId = null;

				if (//
				(nestlevel == 0 && !(this instanceof JspBodyGenerator_condition2)) //
				) {

					if (tplman == null) {
						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-D1");
						}
						sb.append(" class=\"");
						sb.append(cssLayout.createNewGroupFrame(pmodel.getIdref(), ditemg));
						sb.append("\">");
						// Recorded so that the end-of-level loop over "#pattern-D_" closes this
						// frame.
						attrMap.put("#pattern-D_" + nestlevel, Boolean.TRUE);
					}
					wakuTable = true;

				} else if (//
				(nestlevel > 0 && !(this instanceof JspBodyGenerator_condition2)) //
				) {
					if (tplman == null) {
						newGroupFrameId = cssLayout.createNewGroupFrame(pmodel.getIdref(), (parent != null) //
								? (Displayitemgroup) parent //
								: ditemg, callCount);

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-D2");
						}
						sb.append(" class=\"");
						sb.append(newGroupFrameId);
						sb.append("\">");

						attrMap.put("#pattern-D_" + nestlevel, Boolean.TRUE);
					}

					wakuTable = true;
				}

				if (tplman == null) {
					String tmpid = createContatinateId(ditemg);
					// A group without display items still needs a distinct label id, so a random
					// 10-character string stands in for the concatenated item id.
					if (StringUtils.isBlank(tmpid)) {
						logger.warn("displayitemgroup has no displayitem. " + ditemg);
						tmpid = ExcelFunction.RANDSTR(10);
					}
					String labelid = AppSchemaUtil.createNameAttribute(project, "itemgroup_" + tmpid, pmodel);
					sb.append("<div").append(gAttrTag("id", "label_" + labelid)); // label

					// The default label class is set only when the caller gave none. It becomes
					// "clabel notnull" as soon as one item's model item is notnull.
					if (!attrMap.keySet().contains("labelClass")) { // defaultの属性
						boolean isNotNullFlag = false;

						// ditemgのなかにdisplayitem notnull の設定
						List<Displayitem> __ditems = AppSchemaUtil.getDisplayitems(ditemg);
						if (__ditems != null) {
							for (Displayitem __ditem : __ditems) {
								Modelitem __pitem = AppSchemaUtil.getModelitem(__ditem.getName(), pmodel);
								isNotNullFlag = AppSchemaUtil.hasNotnull(__pitem, null);
								if (isNotNullFlag)
									break;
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
							s = tmpid + "_label " + s;
							attrMap.put("labelClass", s);
						}
					}

					String[] attrs = { "labelClass", "nowrap" };
					gExpandAttrMap(attrMap, attrs, sb);

					// 属性のための要素文字列
					StringBuilder label_css_sb = new StringBuilder();

					// 属性：width ラベルの幅
					String labelwidth = ditemg.getLabelwidth();
					if (labelwidth != null && labelwidth.length() > 0) {
						label_css_sb.append(gAttrTag("width", labelwidth));
					} else {
						labelwidth = "25%";// デフォルトの幅は、全体の1/4とする
						label_css_sb.append(gAttrTag("width", labelwidth));
					}

					// 属性：height
					String labelheight_ = ditemg.getLabelheight();
					// Negative heights are dropped. Non-numeric text parses to 0 and is kept as it
					// is.
					if (StringUtils.isNotEmpty(labelheight_)) {
						int n = NumberUtils.toInt(labelheight_);
						if (n < 0) {
							labelheight_ = null;
						}
					}
					if (labelheight_ != null) {
						label_css_sb.append(gAttrTag("height", labelheight_));
					}

					// 属性：text-align
					String labelAlign = ditemg.getThalign();
					// center and middle are the defaults, so only other alignments are written to
					// the CSS.
					if (StringUtils.isNotBlank(labelAlign) && !"center".equals(labelAlign)) {// 標準:center
						label_css_sb.append(gAttrTag("text-align", labelAlign));
					}

					// 属性：vertical-align
					String labelVAlign = ditemg.getThvalign();
					if (StringUtils.isNotBlank(labelVAlign) && !"middle".equals(labelVAlign)) {// 標準:middle
						label_css_sb.append(gAttrTag("vertical-align", labelVAlign));
					}

					sb.append(">");

					// A placeholder item only carries the label width and id into
					// cssLayout.addLabel.
					Displayitem pseudoitem = new Displayitem(); // labelwidthを受け渡すために仮に作成
					pseudoitem.setLabelwidth(labelwidth);
					pseudoitem.setName(tmpid);

					// css記述をgenerateしておく
					cssLayout.addLabel(pmodel, pseudoitem, "label_" + labelid, label_css_sb.toString(), false);
				}

				// フレーム内ラベル
				ThFlag1 = true;
				attrMap.put("#ThFlag1", "true");
			}

			if (label != null && !StringUtil.isWhitespace(label) && //
					!hasOutputFieldboxDivElement) {

				String rkey = createResourceKey(label);
				JFCAppResourceGenerator.put(rkey, label);

				StringBuilder sb0 = new StringBuilder();
				sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
				gStartElement_addText(sb0, ditemg, null);

				if (tplman == null) {// definitionが無いとき
					insertWagbyBlockTag(rkey + ".label", sb0, true);// label
					sb.append(sb0.toString());
				} else {
					insertWagbyCommentInTemplate(sb0);
					tplman.addContent(rkey + ".label", sb0.toString());
				}
			}
			if (ThFlag1) {

				gDisplayitemgroupElement_addTips(sb, ditemg);

				if (tplman == null) {
					sb.append("</div>");
				}
			}

			if (wakuTable && "0".equals(ditemg.getSeparate())) {

				String n_width = calcContentWidth(ditemg);

				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" innerframe");
				}
				sb.append(" class=\"");
				sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, n_width));
				sb.append("\">");
			}

			if (!wakuTable && !ThFlag1) {
				if (parent != null) {
					Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
					if ("fieldset".equals(__parent_ditemg.getGroupLayout()) && !"0".equals(__parent_ditemg.getSeparate())) {

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" pattern-A-inner");
						}

						sb.append(" class=\"");
						sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), __parent_ditemg, ditemg, null));
						sb.append("\">");

						attrMap.put("#pattern-A-inner_" + nestlevel, Boolean.TRUE);
					}
				}
			}

			Map<String, Object> _attrMap = new LinkedHashMap<String, Object>(attrMap);
			// 子要素に対する処理のための設定値
			if (tplman == null) {

				if (displaymodel != null //
						&& displaymodel.getMultiple()) {
					_attrMap.put("valueClass", "${valueClass}");

				} else {
					_attrMap.put("valueClass", "inner");
				}
			}

			// The first line is one && pair, and each following line is a separate alternative.
			if (nestlevel == 0 && sepWidthList == null //
					|| !useTableFlag //
					|| nestlevel > 0 //
					|| ThFlag1 //
					|| (isContainerTatenarabi(ditemg) && TdFlag7)) {
				String labelwidth = extractNumber(ditemg.getLabelwidth());
				int n_labelwidth = StringUtil.intValue(labelwidth);
				Boolean _previousTdFlag1 = (Boolean) attrMap.get("#TdFlag1");
				Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
				Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");
				if ((isContainerTatenarabi(ditemg) && TdFlag7) //
						|| nestlevel == 0 //
						|| ((useCompositeInnerTable && ditemg.getLabelwidth() == null && !"0".equals(separate) //
								|| ("0".equals(labelwidth) || n_labelwidth > 0) && "0".equals(separate)) //
								&& (_previousTdFlag1 == null || !_previousTdFlag1 || TdFlag7) //
								&& (__TdFlag3_1 == null || !__TdFlag3_1 || __TdFlag3a == null || !__TdFlag3a) //
								&& !hasOutputFieldboxDivElement)) {
					TdFlag1 = true;
				}
			}
		}

		// 開いたdivは属性マップに "#pattern-X_階層" のキーで記録し、同じ階層の処理の終わりで閉じる
		boolean hasChildElement = hasChildDisplayitemgroup(ditemg);

		if ((nestlevel > 0 && (hasChildElement //
				|| "0".equals(ditemg.getSeparate())) //
				&& (
				(callCount == 0 //
						&& !useCompositeInnerTable ||
						(callCount > 0 && (//
								(useCompositeInnerTable
								)) //
						)))
				&& StringUtils.isBlank(ditemg.getId()) //
				&& !isContainerTatenarabi(ditemg) //
				&& !TdFlag1)) {

			if(tplman == null) {
				boolean isFoundOuterPatternB = false;
				// Only one outer "#pattern-B_0" wrapper is opened along a nesting path. Any
				// pattern-B key inherited through attrMap suppresses another one.
				for(String _key: attrMap.keySet()) {
					if(_key.startsWith("#pattern-B_")) {
						isFoundOuterPatternB = true;
						break;
					}
				}
				String _separate = null;
				Displayitemgroup d_parent = null;
				int count = 0;
				if(!isFoundOuterPatternB && !"0%".equals(ditemg.getLabelwidth()) && !("fieldset".equals(ditemg.getGroupLayout()))) {
					boolean needsFlex = false;
					if(nestlevel > 0 && parent != null && parent instanceof Displayitemgroup) {
						d_parent = (Displayitemgroup)parent;
						String prev_separate = cssLayout.adjustDisplayitemgroupSeparateValue(d_parent);
						if(StringUtils.isNotBlank(prev_separate) && !"0".equals(prev_separate)) {
							String[] tokens = prev_separate.split(",");
							// Picks this child's width from the parent's separate value, with
							// hidden items excluded. The value is split on "," only. If there are
							// fewer widths than children, the last one repeats. For example
							// "30%,70%" with callCount 2 gives "70%".
							_separate = callCount < tokens.length ? tokens[callCount] : tokens[tokens.length - 1];
						}

						// The outer wrapper is skipped only when every sibling is an unlabeled
						// vertical group. The first sibling of any other kind stops the count and
						// requests display:flex.
						for(IDisplayitemgroupChoice c_ditemg: d_parent.getContent()) {

							if(c_ditemg instanceof Displayitemgroup) {
								Displayitemgroup __ditemg = (Displayitemgroup) c_ditemg;

								if("0".equals(__ditemg.getSeparate()) //
										&& StringUtils.isBlank(__ditemg.getLabel())) {
									count++;
								} else {
									needsFlex = true;
									break;
								}

							} else {
								needsFlex = true;
								break;
							}
						}
					}

					if(d_parent == null//
							|| (d_parent.sizeContent() != count)) {

						sb.append("<div");
						if (csslayoutdebug) {
							sb.append(" #pattern-B_0");
						}
						String csscontent = "";
						if(needsFlex) {
							csscontent =  "display:flex;";
						}
						sb.append(" class=\"");
						sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
						sb.append("\">");

						// The key always uses level 0, whatever nestlevel is, which lets any
						// deeper level find and close this wrapper.
						attrMap.put("#pattern-B_" + 0, Boolean.TRUE);
					}


				}

				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" #pattern-B_" + nestlevel+":2105");
				}
				String csscontent = "";
				if(_separate != null) {
					csscontent =  "width:" + _separate;
				} else {
					if(sepWidthListWithoutHidden != null && sepWidthListWithoutHidden.size() > 0) {
						csscontent =  "width:" + sepWidthListWithoutHidden.get(0);
					}
				}

				sb.append(" class=\"");
				sb.append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
				sb.append("\"");
				sb.append(">");

				cssLayout.resetSeparateValue();

				TrFlag2 = true;

				attrMap.put("#pattern-B_" + nestlevel, Boolean.TRUE);
			}

		} else if ((nestlevel != 0 && !useCompositeInnerTable //
				|| !StringUtils.isBlank(ditemg.getId())) && !(isContainerTatenarabi(ditemg) && TdFlag1)) {

			logger.warn("[Found pattern-A2] " + ditemg);

			if (tplman == null) {
				sb.append("<div");
				if (csslayoutdebug) {
					sb.append(" pattern-A2");
				}
				sb.append(" class=\"");
				sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, null));
				sb.append("\"");
				sb.append(">");

				attrMap.put("#pattern-A2_" + nestlevel, Boolean.TRUE);
			}

			TrFlag2 = true;

		} else if(tplman == null) {

			boolean isFoundFieldset = false;
			for(String _key: attrMap.keySet()) {
				if(_key.startsWith("#pattern-fieldbox_" + nestlevel)) {
					isFoundFieldset = true;
					break;
				}
			}
			if(!"0".equals(ditemg.getSeparate()) || //
					isFoundFieldset) {
				sb.append("<div");

				if (csslayoutdebug) {
					sb.append(" pattern-A");
				}
				sb.append(" class=\"");
				String n_width = calcContentWidth(ditemg);
				String _ditemg_separate = ditemg.getSeparate();
				Displayitemgroup _parent_ditemg = (parent != null && parent instanceof Displayitemgroup) ? (Displayitemgroup)parent : null;
				String _parent_ditemg_separate = (_parent_ditemg != null) ? _parent_ditemg.getSeparate() : null;
				// Vertical groups get a plain horizontal group. A multi-width group with no
				// horizontal parent gets flex. Other groups get flex plus the computed content
				// width.
				if("0".equals(_ditemg_separate)) {
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, null));
				} else if(_ditemg_separate != null && _ditemg_separate.indexOf(",") > 0 && (_parent_ditemg_separate == null //
						|| "0".equals(_parent_ditemg_separate))) {
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, "display:flex"));
				} else {
					// 横並び
					sb.append(cssLayout.createNewHorizontalGroup(pmodel.getIdref(), null, null, n_width + "display:flex"));
				}
				sb.append("\">");

				attrMap.put("#pattern-A_" + nestlevel, Boolean.TRUE);
			}

			TrFlag2 = true;
		}

		// Integer share of the width for autoaligned children. For example 3 children give 33,
		// used as "33%". The guard keeps the divisor at least 1.
		int width = 100 / (idgc.length > 0 ? idgc.length : 1);

		if (isLineFeedFlag) {// 縦並びであれば

			if (TrFlag2) {

				Boolean __TdFlag3_1 = (Boolean) attrMap.get("#TdFlag3_1");
				Boolean __TdFlag3a = (Boolean) attrMap.get("#TdFlag3a");

				if (tplman == null//
						&& !hasDisplayitemgroupAsGrandchild //
						&& (__TdFlag3_1 == null //
								|| !__TdFlag3_1 //
								|| (TrFlag7 //
										&& (__TdFlag3a == null //
												|| !__TdFlag3a //
										)) //
						)) {

					TdFlag3_1 = true;
				}
				TdFlag3 = true;
			}

			if (idgc.length > 0//
					&& tplman == null//
					&& ((isPreviousYokonarabi //
							&&
							StringUtils.isNotBlank(ditemg.getLabelwidth()) //
							&& !"0".equals(extractNumber(ditemg.getLabelwidth())))
							|| //
							StringUtils.isBlank(ditemg.getLabelwidth())//
			)) {

				boolean skipFlag = false;

				if (!skipFlag) {

					if (!hasDisplayitemgroupAsGrandchild_Parent) {
						TdFlag9 = true;
						TdFlag3inYokonarabi = true;
					}
				}

			}

		} else {// 横並びであれば

			if (idgc.length == 1 && ((sepWidthList == null) || !useTableFlag) //
					&& TrFlag2 //
					&& idgc.length > 0 //
					&& nestlevel > 0 && !(idgc[0] instanceof Displayitemgroup)) {
				TdFlag3 = true;
			}
		}

		boolean yokonarabi = ((sepWidthList != null) && useTableFlag);

		boolean firstTable4 = false;
		int sepWidthCount = 0;
		int _callCount = 0;
		String tableCss = null;
		boolean isOutputDiv4CloseElement = false;
		for (int i = 0; i < idgc.length; i++) {
			boolean skipTrFlag = false;

			boolean isOutputDisplayitem = false;
			boolean isOutputDisplayitemGroup = false;
			boolean isOutputOtherElement = false;
			boolean isColumnLayoutElement = false;

			if (idgc[i] instanceof Displayitem) {
				Displayitem _ditem = (Displayitem) idgc[i];

				if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
					skipTrFlag = true;

				} else {
					isOutputDisplayitem = true;
				}

				Model smodel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem _sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
				AppSchemaUtil.getRelationTypeExceptRef(_sitem);
			}

			if (!skipTrFlag && yokonarabi) {//　設定が横並びのとき

				// Starting a new item in a horizontal row first closes the previous item's div.
				// Items with labelalign "column" keep it open.
				if (firstTable4 && TdFlag4 //
						&& tplman == null //
						&& (idgc[i] instanceof Displayitem)) {

					Displayitem _ditem = (Displayitem) idgc[i];

					boolean isColumn = ("column".equals(_ditem.getLabelalign()));

					if (!isColumn) {
						sb.append("<!-- " + "BACK_INDENT" + " -->");
						sb.append("</div");
						if (csslayoutdebug) {
							sb.append(" 4");
						}
						sb.append(">");

						isOutputDiv4CloseElement = true;
					}
				}

				if (firstTable4 //
						|| (TrFlag2 && !TdFlag3) //
						|| TrFlag3 //
						|| (nestlevel > 0 && !TdFlag3)) {

					if (tplman == null //
							&& idgc[i] instanceof Displayitem) {

						Displayitem _ditem = (Displayitem) idgc[i];

						// idx ends at the first child whose toString matches _ditem, or at the
						// last index if none matches. Only groups before that position set
						// isContainedDisplayitemgroup.
						int idx = -1;
						boolean isContainedDisplayitemgroup = false;
						for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
							idx++;
							if (idic instanceof Displayitemgroup) {
								isContainedDisplayitemgroup = true;
							}

							if (idic instanceof Displayitem) {
								Displayitem __ditem = (Displayitem) idic;
								if (_ditem.toString().equals(__ditem.toString())) {
									break;
								}
							}
						}

						// フレームの中にdisplayitemgroupを含むときのみ作成
						if (isContainedDisplayitemgroup && idx >= 0) {
							sb.append("<div");
							if (csslayoutdebug) {
								sb.append(" #pattern-B_" + nestlevel+":2354");
							}

							String csscontent = "margin-bottom:1px;height:100%";
							if (idx < sepWidthListWithoutHidden.size()) {
								csscontent += (csscontent.length() > 0 ? ";" : "") + "width:" + sepWidthListWithoutHidden.get(idx);
							}

							sb.append(" class=\"").append(cssLayout.createNewInnerFrame(pmodel.getIdref(), ditemg, csscontent));
							sb.append("\">");

							attrMap.put("#pattern-B_" + nestlevel, Boolean.TRUE);
						}

						// 隠しタイプ「以外」のdisplayitemに対してのみ呼び出す
						if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {

							String csscontent = "";

							// The counter indexes the width list with hidden items removed, and
							// the last width repeats. With widths ["20%","80%"], the third visible
							// item gets "80%".
							String _width = (sepWidthCount < sepWidthListWithoutHidden.size()) ? //
									sepWidthListWithoutHidden.get(sepWidthCount) //
									: sepWidthListWithoutHidden.get(sepWidthListWithoutHidden.size() - 1);

							if (isContainedDisplayitemgroup && idx >= 0) {
								csscontent = "width:" + 100 + "%";

							} else {
								if (StringUtils.isNotBlank(_width)) {
									csscontent = "width:" + _width;
								}
							}

							sb.append("<div class=\"");
							String itemId = cssLayout.createNewHorizonLayout(pmodel.getIdref(), _ditem, csscontent);
							sb.append(itemId);

							//	_ditemがautokeyを持つ場合は、${valueClass}を追加する
							if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
								Model smodel = AppSchemaUtil.getStoreModel(pmodel);
								Modelitem sitem = AppSchemaUtil.getModelitem(_ditem.getName(), smodel);
								if (sitem != null && sitem.getAutokey()) {
									sb.append(" ${valueClass}");
								}
							}

							sb.append("\"");
							if (csslayoutdebug) {
								sb.append(" horizonlayout");
							}
							sb.append(">");

							TdFlag4 = true;
						}
					}

					sepWidthCount++;

				}

				// When each child gets its own fieldset, the key is recorded one level deeper. It
				// is closed by the code handling that level.
				if (useFieldSetFlagV2) {
					if (nestlevel == 0 || useCompositeInnerTable //
							|| (isContainerTatenarabi(ditemg) //
									&& TdFlag4)) {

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

						attrMap.put("#pattern-fieldbox_" + (nestlevel + 1), Boolean.TRUE);

					}

					if (_label != null && !StringUtil.isWhitespace(_label)) {

						String rkey = createResourceKey(_label);
						JFCAppResourceGenerator.put(rkey, _label);

						if (tplman == null) {
							sb.append("<legend>");
						}

						StringBuilder sb0 = new StringBuilder();
						sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");

						if (tplman == null) {// definitionが無いとき
							insertWagbyBlockTag(rkey + ".label", sb0);// label
							sb.append(sb0.toString());

						} else {
							insertWagbyCommentInTemplate(sb0);
							tplman.addContent(rkey + ".label", sb0.toString());
						}

						if (tplman == null) {
							sb.append("</legend>");
						}

						// Once a legend has been written, the rest of this level and its children
						// skip their own fieldbox labels.
						attrMap.put("#hasOutputFieldboxDivElement", Boolean.TRUE);

						hasOutputFieldboxDivElement = true;
					}
				}

				firstTable4 = true;
			}

			if (!TdFlag4) {

				// Non-short-circuit & on booleans. Both operands are evaluated, and the result is
				// the same as with &&.
				boolean outputTd = isLineFeedFlag & !useCompositeInnerTable;

				String _sep = null;
				if (idgc[i] instanceof Displayitemgroup) {
					Displayitemgroup __ditemg = (Displayitemgroup) idgc[i];
					_sep = __ditemg.getSeparate();
					if (!"0".equals(_sep)) {
						outputTd = false;// 次のレイヤーに移って処理
					}
				}

				if (outputTd && (tplman != null || !TdFlag3_1 || _sep == null)) {
					TdFlag3a = true;
				}
			}

			// Linkの処理
			if (idgc[i] instanceof Link) {

				Link _link = (Link) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);

				StringBuilder _sb = new StringBuilder();
				gForward(_sb, _link, pmodel, attrMap2);
				String _str = _sb.toString();
				// Link output that is empty or whitespace only is dropped. A link without a name
				// uses its forward for the block key.
				if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
					String _name = _link.getName();
					if (_name == null || _name.length() == 0) {
						_name = _link.getForward();
					}

					if (tplman == null) {
						insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
						sb.append(_sb.toString());

					} else {
						insertWagbyCommentInTemplate(_sb);
						tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
					}
				}

				isOutputOtherElement = true;

				// Displayitemgroupの処理
			} else if (idgc[i] instanceof Displayitemgroup) {

				// 再帰的処理
				Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);

				if (TrFlag3) {
					boolean isAllDisplayitemElement = false;
					if (_ditemg.getContent() != null) {
						if (_ditemg.getContent().length > 1) {
							if (!"0".equals(_ditemg.getSeparate())) {
								for (IDisplayitemgroupChoice _ditemgc : _ditemg.getContent()) {
									if (!(_ditemgc instanceof Displayitem)) {
										isAllDisplayitemElement = false;
										break;
									}
								}
							} else {
								isAllDisplayitemElement = false;
							}

						} else {
							isAllDisplayitemElement = false;
						}
					}

					// The child opens its tr7 div only when #outputTable is true.
					if (isAllDisplayitemElement) {
						attrMap2.put("#outputTable", Boolean.FALSE);
					} else {
						attrMap2.put("#outputTable", Boolean.TRUE);
					}

				} else {
					attrMap2.put("#outputTable", Boolean.FALSE);
				}

				// ここで複合的に使用しているか否かのフラグをわたす
				attrMap2.put("#useCompositeInnerTable", new Boolean(useCompositeInnerTable.booleanValue()));
				attrMap2.put("#TrFlag3", new Boolean(TrFlag3));
				attrMap2.put("#TrFlag4", new Boolean(TrFlag4));
				attrMap2.put("#TdFlag3_1", new Boolean(TdFlag3_1));
				attrMap2.put("#TdFlag3a", new Boolean(TdFlag3a));
				attrMap2.put("#TdFlag1", new Boolean(TdFlag1));
				attrMap2.put("#TrFlag3plus", new Boolean(TrFlag3plus));
				if (tableCss != null) {
					attrMap2.put("#tableCss", tableCss);
				}
				attrMap2.put("#hasDisplayitemgroupAsGrandchild", new Boolean(hasDisplayitemgroupAsGrandchild));
				attrMap2.put("#hasOutputFieldboxDivElement", new Boolean(hasOutputFieldboxDivElement));

				StringBuilder sb0 = new StringBuilder();
				boolean needsHiddenCheck = false;
				boolean isTatenarabi = "0".equals(separate);
				Boolean _useCompositeInnerTable = this.getUseCompositeInnerTable(_ditemg);
				// The child is rendered into its own builder so that it can be wrapped in a <c:if>
				// afterwards, once its hidden-type conditions are known.
				List<String> hiddenList0 = gBody_Displayitemgroup(_ditemg,
						ditemg,
						sb0,
						pmodel,
						attrMap2,
						nestlevel + 1,
						_callCount++,
						isTatenarabi,
						yokonarabi,
						_useCompositeInnerTable);

				List<String> removeKeyList = null;
				// For a child that is not the last, only the pattern-B divs of this level are
				// closed, and only if the child opened the outer "#pattern-B_0". After the last
				// child, pattern-A/B divs and fieldboxes of this level are closed. The closing
				// tags go into sb0, so they follow the child's own markup.
				if (i < idgc.length - 1) {

					if(attrMap2.containsKey("#pattern-B_0")) {
						for (String _key : attrMap2.keySet()) {
							if (_key.startsWith("#pattern-B")) {
								int ptr = _key.indexOf("_");
								String tmp = _key.substring(ptr + 1);
								int _nestlevel = NumberUtils.toInt(tmp);
								if(debug) sb0.append("<!-- find: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
								if (_nestlevel == nestlevel) {
									gEndDiv(sb0, _key + ":2599");
									if (removeKeyList == null)
										removeKeyList = new ArrayList<String>();

									removeKeyList.add(_key);
								}
							}
						}
					}

				} else {

					for (String _key : attrMap2.keySet()) {
						if (_key.startsWith("#pattern-A") || _key.startsWith("#pattern-B")) {
							int ptr = _key.indexOf("_");
							String tmp = _key.substring(ptr + 1);
							int _nestlevel = NumberUtils.toInt(tmp);
							if(debug) sb0.append("<!-- find: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
							if (_nestlevel == nestlevel) {
								gEndDiv(sb0, _key + ":2614");
								if (removeKeyList == null)
									removeKeyList = new ArrayList<String>();

								removeKeyList.add(_key);
							}
						}
					}

					for (String _key : attrMap2.keySet()) {
						if (_key.startsWith("#pattern-fieldbox_")) {
							int ptr = _key.indexOf("_");
							String tmp = _key.substring(ptr + 1);
							int _nestlevel = NumberUtils.toInt(tmp);
							if(debug) sb0.append("<!-- find:field_box " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
							if (_nestlevel == nestlevel) {
								sb0.append("</fieldset");
								if (csslayoutdebug) {
									sb0.append(" 1 ").append(_key);
								}
								sb0.append(">");
								sb0.append(CR);
								if (removeKeyList == null)
									removeKeyList = new ArrayList<String>();

								removeKeyList.add(_key);
							}
						}
					}
				}
				if (removeKeyList != null) {
					for (String _key : removeKeyList) {
						attrMap2.remove(_key);
						// The key is removed from this level's map as well, so the end-of-level
						// loop at the bottom does not close the same div a second time.
						attrMap.remove(_key);// 再帰的に呼び出された結果を自身に対しても反映させる
					}
				}

				isOutputDisplayitemGroup = true;

				if (hiddenList0.size() > 0) {
					hiddenList.addAll(hiddenList0);

					// 子要素に隠しタイプのみ含む場合、全体のグループに対して<c:if>で囲う
					if (AppSchemaUtil.isAllHiddenType(_ditemg, pmodel)) {
						sb.append("<c:if test=\"${");
						for (int v = 0; v < hiddenList0.size(); v++) {
							sb.append(hiddenList0.get(v));
							if (v < hiddenList0.size() - 1) {
								sb.append(" || ");
							}
						}
						sb.append("}\">");

						needsHiddenCheck = true;

						isOutputDisplayitemGroup = false;
					}
				}

				sb.append(sb0.toString());

				if (needsHiddenCheck) {
					sb.append("</c:if>");
				}

				isColumnLayoutElement = isColumnLayout(_ditemg);

				// Displayitemの処理
			} else if (idgc[i] instanceof Displayitem) {

				Displayitem ditem = (Displayitem) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

				// use width attr if possible
				Boolean b = (Boolean) attrMap2.get("autoalignment");
				// Autoaligned items get an equal share of the width. Otherwise any inherited width
				// is removed.
				if (b != null && b.booleanValue()) {
					attrMap2.put("width", width + "%");

				} else {
					attrMap2.remove("width");
				}

				// サブテーブルの出力制御
				if (hasInnerTableFlag && !"".equals(separate)) {
					attrMap2.put("#innerTable", Boolean.TRUE);
				} else {
					attrMap2.put("#innerTable", Boolean.FALSE);
				}

				// テーブルを使用する
				if (useTableFlag) {
					attrMap2.put("#useTable", Boolean.TRUE);
				} else {
					attrMap2.put("#useTable", Boolean.FALSE);
				}

				// #outputTd tells the item whether to wrap itself. TdFlag3a forces true, and an
				// open row without an item cell forces false.
				if (TdFlag3 || TdFlag3a || TrFlag3 || TdFlag4 || TrFlag4) {
					if (TdFlag3a) {

						attrMap2.put("#outputTd", Boolean.TRUE);

					} else {
						if ((TrFlag3 && !TdFlag4) //
								|| (TrFlag4 && !TdFlag3a)) {
							attrMap2.put("#outputTd", Boolean.FALSE);
						} else {
							if ((TrFlag7 && !TdFlag7) //
							) {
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
					// null is stored explicitly, so the key is present either way.
					attrMap2.put("#sepWidth", null);
				}

				attrMap2.put("#nestlevel", nestlevel);

				StringBuilder sb0 = new StringBuilder();

				// In a vertical group each item gets its own div. It is closed right after the
				// item in the same iteration, through the "#pattern-C" key.
				if (!TrFlag4 &&
						"0".equals(ditemg.getSeparate()) //
						&& TrFlag2 //
						&& tplman == null //
				) {// 縦並び

					String cssid = cssLayout.getCssId(pmodel.getIdref(), ditem);
					cssLayout.createNewItem(cssid);

					sb0.append("<div");
					if (csslayoutdebug) {
						sb0.append(" pattern-C");
					}
					sb0.append(" class=\"").append(cssid).append("\">");

					attrMap.put("#pattern-C", Boolean.TRUE);
				}

				// setValueClass changes the schema's Displayitem itself, not a copy made for this
				// call.
				if (AppSchemaUtil.hasChildPart(ditem.getName())) {
					String _valueClass = ditem.getValueClass();
					if (StringUtils.isBlank(_valueClass)) {
						ditem.setValueClass("${valueClass}");
					} else {
						ditem.setValueClass(_valueClass + " ${valueClass}");
					}
				}

				hiddenList.addAll(gBody_Displayitem(ditem, sb0, pmodel, attrMap2, true));
				sb.append(sb0.toString());

				// Displaytextの処理
			} else if (idgc[i] instanceof Displaytext) {
				Displaytext dtext = (Displaytext) idgc[i];

				// beforeLink, afterLink の位置指定はここでは出力しない
				if (!"beforeLink".equals(dtext.getPosition()) //
						&& !"afterLink".equals(dtext.getPosition())) {
					Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
					Boolean b = (Boolean) attrMap2.get("autoalignment");
					if (b != null && b.booleanValue()) {
						attrMap2.put("width", width + "%");

					} else {
						// Texts use the raw width list indexed by child position, with hidden
						// items included. This differs from the hidden-free list used for items.
						if (sepWidthList != null && i < sepWidthList.size()) {
							attrMap2.put("width", sepWidthList.get(i));
						} else {
							attrMap2.remove("width");
						}
					}

					gBody_Displaytext(dtext, null, sb, attrMap2);

				}

				isOutputOtherElement = true;

				// Displayimageの処理
			} else if (idgc[i] instanceof Displayimage) {
				Displayimage dimage = (Displayimage) idgc[i];
				Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);

				gBody_Displayimage(dimage, sb, attrMap2);
				isOutputOtherElement = true;
			}

			if (attrMap.get("#pattern-C") != null) {

				sb.append("<!-- " + "BACK_INDENT" + " -->");
				gEndDiv(sb, "previous pattern-C");

				attrMap.remove("#pattern-C");
			}

			// 残りの要素がすべて隠しタイプかを調べる
			if (i < idgc.length - 1 //
					&& TrFlag3 && (tplman == null) //
					&& !(isContainerTatenarabi(ditemg) && TrFlag4)) {

				boolean isFirstLoop = true;
				for (int j = i + 1; j < idgc.length; j++) {

					if (isFirstLoop) {
						isRestElementAllHidden = true;
						isFirstLoop = false;
					}

					if (idgc[j] instanceof Displayitem) {
						Displayitem __ditem = (Displayitem) idgc[j];

						if (!"hidden".equals(__ditem.getType())) {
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
		if (tplman == null) {
			if (TdFlag4) {

				// Closes the last horizontal item div. If none was closed inside the loop, it is
				// closed only when the group has child groups.
				if (isOutputDiv4CloseElement) {
					sb.append("<!-- " + "BACK_INDENT" + " -->");
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" 4 last");
					}
					sb.append(">");

				} else if (!isOutputDiv4CloseElement && hasChildElement) {
					// Tdを開始していて、閉じていないときにはかならず閉じる
					sb.append("<!-- " + "BACK_INDENT" + " -->");
					sb.append("</div");
					if (csslayoutdebug) {
						sb.append(" 4 firstclose");
					}
					sb.append(">");

					TdFlag4 = false;// フラグはオフにしておく
				}
			}

			if (TrFlag3) {
				TrFlag3 = false;
				TrFlag3plus = false;
			}

			if (TdFlag3) {
				if (!hasDisplayitemgroupAsGrandchild) {
					// Keys starting with "&" are left in attrMap for the caller. This method only
					// writes them.
					attrMap.put("&outputCloseTd3", Boolean.TRUE);
				}
			}
		}

		if (TrFlag2) {
			if (tplman == null) {
				TrFlag2 = false;
			}

			// タイトルペインを閉じる
			if (tplman == null // definitionが無いとき
					&& "titlePane".equals(ditemg.getGroupLayout()) //
					&& !isContainerTatenarabi(ditemg)) {

				sb.append("</div>");
			}
		}
		if (tplman == null) {
			boolean innerFlag = false;
			// Keys to drop are collected and removed after the loops, because removing from
			// attrMap while iterating its keySet would throw ConcurrentModificationException.
			List<String> removeList = null;
			// This is the end-of-level cleanup. Every #pattern-A* or #pattern-B* key whose suffix
			// equals this nestlevel gets a closing div. A #pattern-A-inner key also closes the
			// #main_ keys of the same level.
			for (String _key : attrMap.keySet()) {
				if (_key.startsWith("#pattern-A") || _key.startsWith("#pattern-B")) {
					if (_key.startsWith("#pattern-A-inner")) {
						innerFlag = true;
						for (String _key2 : attrMap.keySet()) {
							if (_key2.startsWith("#main_")) {
								int ptr = _key2.indexOf("_");
								String tmp = _key2.substring(ptr + 1);
								int _nestlevel = NumberUtils.toInt(tmp);
								if(debug) sb.append("<!-- findLAST(inner):main  " + _key2 + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
								if (_nestlevel == nestlevel) {
									gEndDiv(sb, _key2);
									if (removeList == null)
										removeList = new ArrayList<String>();

									removeList.add(_key2);
								}
							}
						}
					}

					// The level is the text after the first "_". For example "#pattern-B_2" gives
					// 2 and "#pattern-A-inner_1" gives 1. NumberUtils.toInt returns 0 for text
					// that is not a number.
					int ptr = _key.indexOf("_");
					String tmp = _key.substring(ptr + 1);
					int _nestlevel = NumberUtils.toInt(tmp);
					if(debug) sb.append("<!-- findLAST:pattern " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + ",innerFlag=" + innerFlag + " -->");
					if (_nestlevel == nestlevel) {
						sb.append("<!-- " + "BACK_INDENT" + " -->");

						gEndDiv(sb, _key + ":3138");
						if (removeList == null)
							removeList = new ArrayList<String>();

						removeList.add(_key);

						// "#pattern-B_0" is shared by all levels. It is closed together with any
						// pattern-B of the current level, with no second div when the key itself
						// is "#pattern-B_0".
						if (_key.startsWith("#pattern-B")) {
							if (attrMap.get("#pattern-B_0") != null) {
								if (!_key.equals("#pattern-B_0")) {
									gEndDiv(sb, "pattern-B_0_end " + attrMap.keySet());
								}

								removeList.add("#pattern-B_0");
								removeList.add(_key);
							}
						}
					}
				}
			}

			// When a pattern-A-inner was closed, its #main_ keys are already closed.
			if (!innerFlag) {
				for (String _key : attrMap.keySet()) {
					if (_key.startsWith("#main_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);
						if(debug) sb.append("<!-- findLAST:main " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
						if (_nestlevel == nestlevel) {
							gEndDiv(sb, _key);
							if (removeList == null) {
								removeList = new ArrayList<String>();
							}
							removeList.add(_key);
						}
					}
				}

				List<String> removeKeyList = null;

				for (String _key : attrMap.keySet()) {
					if (_key.startsWith("#pattern-fieldbox_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);
						if(debug) sb.append("<!-- findLAST:fieldbox " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");
						if (_nestlevel == nestlevel) {
							sb.append("</fieldset");
							if (csslayoutdebug) {
								sb.append(" 2 ").append(_key);
							}
							sb.append(">");
							sb.append(CR);
							if (removeKeyList == null)
								removeKeyList = new ArrayList<String>();

							removeKeyList.add(_key);
						}
					}
				}
				if (removeKeyList != null) {
					for (String _key : removeKeyList) {
						attrMap.remove(_key);
					}
				}
				// The inner frame opened for vertical framed groups is closed after the fieldboxes
				// and before the pattern-D frames.
				if (wakuTable && "0".equals(ditemg.getSeparate())) {
					gEndDiv(sb, "innerframe");
				}

				for (String _key : attrMap.keySet()) {
					// pattern-D keys are closed but stay in attrMap.
					if (_key.startsWith("#pattern-D_")) {
						int ptr = _key.indexOf("_");
						String tmp = _key.substring(ptr + 1);
						int _nestlevel = NumberUtils.toInt(tmp);

						if(debug) sb.append("<!-- findLAST: " + _key + ",_nestlevel=" + _nestlevel + ",nestlevel=" + nestlevel + " -->");

						if (_nestlevel == nestlevel) {
							gEndDiv(sb, _key);
						}
					}
				}
			}

			if (removeList != null) {
				for (String _key : removeList) {
					attrMap.remove(_key);
				}
			}

			if (isOutputFieldboxDivElement //
					&& useFieldSetFlagInModel //
					&& !useHeaderAppendButton() //
					&& (nestlevel == 0 //
							|| // 入れ子の1番上のグループ
							(nestlevel > 0 //
									&& (useColumnLayout //
											|| //
											("fieldset".equals(ditemg.getGroupLayout())) //
									))) //
					&& StringUtils.isBlank(ditemg.getId())) {
				// Same condition as the fieldset opening, so the caller can close the fieldbox
				// this level opened.
				attrMap.put("&outputCloseFieldboxDivElement", Boolean.TRUE);
			}

			if (TdFlag1) {
				attrMap.put("&outputCloseTd1", Boolean.TRUE);
			}
		}

		boolean processedTr7End = false;
		if (tplman == null && !TrFlag7 && nestlevel > 0 //
				&& needsTable4Tatenarabi //
				&& (!isPreviousTatenarabi || isPreviousTatenarabi && "0".equals(separate))) {

			gEndDiv(sb, "TrFlag7");
			processedTr7End = true;
		}

		if (tplman == null && !useFieldSetFlagInModel //
				&& nestlevel == 0 && !useFieldSetFlagInModel && !processedTr7End) {}

		// Closes the tr7 div opened near the top of this method.
		if (tplman == null && TrFlag7) {
			gEndDiv(sb, "TrFlag7-2nd");
		}

		// The single point where this group's markup reaches the caller's builder.
		sb_org.append(sb.toString());
		return hiddenList;
	}

  /**
   * labelwidth の残りからコンテント部の幅を算出する
   */
  private String calcContentWidth(Displayitemgroup ditemg) {
    // Falls back to 75% when labelwidth is blank, is not a single percent value (a comma means
    // several widths), or leaves nothing over. A non-numeric prefix such as "x%" makes
    // Double.valueOf throw NumberFormatException.
    String n_width = "width:75%;";
    String labelwidth = ditemg.getLabelwidth();
    // displayitemgroup単位で指定された labelwidth から算出する
    if (StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%") && labelwidth.indexOf(",") < 0) {
      // For example, "30%" gives rest 70 and the result "width:70%;". "100%" or "120%" gives rest
      // <= 0 and keeps the default.
      double rest = 100d - Double.valueOf(labelwidth.substring(0, labelwidth.length() - 1));
      if (rest > 0) {
        n_width = nf.format(rest);
        // A trailing ".0" from the formatter is dropped, so 70.0 is written as 70.
        if (n_width.endsWith(".0")) {
          n_width = n_width.substring(0, n_width.length() - ".0".length());
        }
        n_width = "width:" + n_width + "%;";
      }
    }

    return n_width;
  }

  /**
   * 配下の displayitem 名の子部分を連結したIDを生成する
   */
  private String createContatinateId(Displayitemgroup ditemg) {
    StringBuilder nsb = new StringBuilder();
    for (IDisplayitemgroupChoice _idgc : ditemg.getContent()) {
      if (_idgc instanceof Displayitem) {
        Displayitem _ditem = (Displayitem) _idgc;
        nsb.append(AppSchemaUtil.getChildPart(_ditem.getName()));
      } else if (_idgc instanceof Displayitemgroup) {
        Displayitemgroup _ditemg = (Displayitemgroup) _idgc;
        nsb.append(createContatinateId(_ditemg));
      }
    }
    return nsb.toString();
  }

  /**
   * displayitemgroup 内に、子部分を持つ（縦並びの）項目が含まれるかどうかの確認
   */
  protected boolean isContainerTatenarabi(Displayitemgroup ditemg) {
    // Only the multi2 generators look for child parts. The check returns as soon as any item at
    // any nesting depth has a child part.
    if (this instanceof JspBodyGenerator_show_multi2
        || this instanceof JspBodyGenerator_copy_multi2
        || this instanceof JspBodyGenerator_insert_multi2
        || this instanceof JspBodyGenerator_update_multi2) {
      boolean ret = false;
      for (IDisplayitemgroupChoice item : ditemg.getContent()) {
        if (item instanceof Displayitemgroup) {
          Displayitemgroup c_ditemg = (Displayitemgroup) item;
          ret = isContainerTatenarabi(c_ditemg);
          if (ret) {
            return ret;
          }
        } else if (item instanceof Displayitem) {
          Displayitem c_ditem = (Displayitem) item;
          if (AppSchemaUtil.hasChildPart(c_ditem.getName())) {
            ret = true;
            return ret;
          }
        }
      }
      return ret;
    }
    // multi2 系以外の場合は、常に該当なし
    return false;
  }

  /**
   * Column layout needs both the numeric labelwidth and separate to be exactly "0", and no direct
   * child group. Groups nested deeper are not inspected.
   */
  private boolean isColumnLayout(Displayitemgroup ditemg) {
    boolean useColumnLayout = false;
    String c_labelwidth = extractNumber(ditemg.getLabelwidth());
    String separate = ditemg.getSeparate();

    if ("0".equals(c_labelwidth) && "0".equals(separate)) {
      // 入れ子の displayitemgroup を含むかどうかのチェック
      boolean isNestStructure = false;
      for (IDisplayitemgroupChoice __idmg : ditemg.getContent()) {
        if (__idmg instanceof Displayitemgroup) {
          isNestStructure = true;
          break;
        }
      }

      if (!isNestStructure) {
        // 入れ子がなければカラムレイアウトとする
        useColumnLayout = true;
      }
      return useColumnLayout;
    }

    return useColumnLayout;
  }

  /**
   * inner table の振る舞いを決める
   */
  private Boolean getUseCompositeInnerTable(Displayitemgroup ditemg) {
    Boolean ret = null;
    Set<String> labelWidthPatternSet4ditemg = null;
    Set<String> labelWidthPatternSet4ditem = null;
    int __count = 0;
    for (IDisplayitemgroupChoice _idmg : ditemg.getContent()) {
      if (_idmg instanceof Displayitemgroup) {
        Displayitemgroup c_ditemg = (Displayitemgroup) _idmg;
        __count++;
        if (!"0".equals(c_ditemg.getSeparate())) {
          // separate が 0 以外の子グループがあれば集計を打ち切る
          break;
        }
        String _c_labelwidth = c_ditemg.getLabelwidth();
        if (labelWidthPatternSet4ditemg == null) {
          labelWidthPatternSet4ditemg = new HashSet<String>();
        }
        labelWidthPatternSet4ditemg.add(_c_labelwidth);
      } else if (_idmg instanceof Displayitem) {
        Displayitem c_ditem = (Displayitem) _idmg;
        String _c_labelwidth = c_ditem.getLabelwidth();
        if (labelWidthPatternSet4ditem == null) {
          labelWidthPatternSet4ditem = new HashSet<String>();
        }
        labelWidthPatternSet4ditem.add(_c_labelwidth);
      }
    }
    if ((__count > 1 && labelWidthPatternSet4ditemg != null && labelWidthPatternSet4ditemg.size() == 1)
        || (__count == 0 && labelWidthPatternSet4ditem != null && labelWidthPatternSet4ditem.size() >= 1)) {
      ret = true;
    }
    return ret;
  }

  /**
   * show 系画面では何も追加しない
   */
  protected void addTableRowInTrFlag2(StringBuilder sb, Map<String, Object> attrMap) {
  }

  /**
   * displayitemgroup を指定せずにスペース用パターンの要否を判定する
   */
  protected boolean needsSpacePattern(int nestlevel) {
    return needsSpacePattern(nestlevel, null);
  }

  /**
   * ヘッダに追加ボタンを使う場合のみ、スペース用パターンを出力する
   */
  protected boolean needsSpacePattern(int nestlevel, Displayitemgroup ditemg) {
    if (useHeaderAppendButton()) {
      return true;
    } else {
      return false;
    }
  }

  protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel,
      Map<String, Object> attrMap) {
    return gBody_Displayitem(ditem, sb, pmodel, attrMap, false);
  }

  /**
   * Wrappers are emitted in nesting order: pre_iflogon, pre_control, the item, post_control,
   * post_iflogon. The closing parts must stay in reverse order of the opening parts.
   */
  protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb, Model pmodel,
      Map<String, Object> attrMap, boolean isChildFlag) {
    List<String> hiddenList = new ArrayList<String>();
    boolean TdFlag6 = false;
    boolean TrFlag6 = false;

    // Hidden items return before any markup is written, so no iflogon or control wrappers are
    // produced for them.
    if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      // hidden項目の場合は hiddenlist に保持して終了する
      hiddenlist.add(ditem);
      return hiddenList;
    }
    if (debug) {
      sb.append("<!-- begin displayitem " + ditem.getName() + " " + attrMap + " -->");
    }

    String name = ditem.getName();
    IModelChoice[] pimc = pmodel.getContent();
    Modelitem ptarget = null;
    // Matches the model item by exact name. If none matches, ptarget stays null and the
    // hidden-control block is skipped.
    for (int i = 0; i < pimc.length; i++) {
      if (pimc[i] instanceof Modelitem) {
        Modelitem mitem = (Modelitem) pimc[i];
        if (mitem.getName().equals(name)) {
          ptarget = mitem;
          break;
        }
      }
    }

    JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(), ditem.getPermname(),
        ditem.getPermclass(), ditem.getPermactions(), ditem.getLabel(), idref, this);
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");
    if (jcl_src0 != null && jcl_src0.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src0);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".pre_iflogon", _sb0.toString());
      }
    }
    boolean isControlHiddenFlag = false;
    if (ptarget != null) {
      Control control = AppSchemaUtil.getControlTypeIsHidden(ptarget);
      if (control != null) {
        Model smodel = (Model) pmodel.getIdrefAsIRNode();
        Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), AppSchemaUtil
            .getModelitem(name, smodel));
        boolean isMultiple = sitem.getMultiple();
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        boolean isRelation = relation != null;
        boolean isDualinput = false;
        if ("combo".equals(sitem.getDualinputmethod())) {
          isDualinput = true;
        }

        StringBuilder sb0 = new StringBuilder();
        if (AppSchemaUtil.hasChildPart(name)) {
          sb0.append(convertELId(getParentName(ditem))).append(".");
          sb0.append(convertELProperty(createSelectName(ditem, null)));
        } else {
          sb0.append(convertELId(getMatchTarget()) + ".");
          sb0.append(convertELProperty(name));
        }
        // A single plain value is tested with "!= null". Multiple values, relations and combo dual
        // input are collections, so they are tested by length instead. For example,
        // "fn:length(x.y) > 0".
        if (!isMultiple && !isRelation && !isDualinput) {
          sb0.append(" != null");
        } else {
          sb0.insert(0, "fn:length(");
          sb0.append(") > 0");
        }

        //Control Block Start
        if (sb0.length() > 0) {
          // The bare EL condition goes into the returned list before it is wrapped in the c:if
          // tag.
          hiddenList.add(sb0.toString());
          sb0.insert(0, "<c:if test=\"${");
          sb0.append("}\">");
        }

        if (tplman == null) {
          insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
          sb.append(sb0.toString());
        } else {
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
        }

        isControlHiddenFlag = true;
      }
    }
    if (ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();
      //Control Block Start
      sb0.append("<c:if test=\"${");
      if (AppSchemaUtil.hasChildPart(name)) {
        sb0.append(convertELId(getParentName(ditem))).append(".");
        sb0.append(convertELProperty(createSelectName(ditem, null)));
      } else {
        sb0.append(convertELId(getMatchTarget()) + ".");
        sb0.append(convertELProperty(name));
      }
      // Only the first element's controlType decides whether the item is shown.
      sb0.append("[0].controlType != 'readonly'}\">");

      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".pre_control", sb0.toString());
      }
    }
    // The attrMap flags default to innerTable true, outputTd false, useTable false and nestlevel 0
    // when absent. A value of another type throws ClassCastException.
    boolean hasInnerTableFlag = true;
    Boolean _b = (Boolean) attrMap.get("#innerTable");
    if (_b != null) {
      hasInnerTableFlag = _b.booleanValue();
    }
    boolean alreadyOutputTdFlag = false;
    Boolean _b1 = (Boolean) attrMap.get("#outputTd");
    if (_b1 != null) {
      alreadyOutputTdFlag = _b1.booleanValue();
    }
    boolean useTableFlag = false;
    Boolean _b2 = (Boolean) attrMap.get("#useTable");
    if (_b2 != null) {
      useTableFlag = _b2.booleanValue();
    }
    int nestlevel = 0;
    Integer _i = (Integer) attrMap.get("#nestlevel");
    if (_i != null) {
      nestlevel = _i.intValue();
    }

    boolean useCompositeInnerTable = false;
    Boolean _b3 = (Boolean) attrMap.get("#useCompositeInnerTable");
    if (_b3 != null) {
      useCompositeInnerTable = _b3.booleanValue();
    }

    if (hasInnerTableFlag && !alreadyOutputTdFlag && useTableFlag) {
      if (nestlevel == 0 || (useCompositeInnerTable || !alreadyOutputTdFlag)) {
        boolean isPrevCloseTd = false;
        if (!isPrevCloseTd) {
          if (tplman == null) {
            TdFlag6 = true;
          }
        }
      }
    }
    if (hasInnerTableFlag && useTableFlag) {
      if (tplman == null) {
      }
      TrFlag6 = true;
    }

    // The flag is true only while this one gModelitem call runs. If that call throws, it is not
    // reset.
    useNBSPFlag = true;
    gModelitem(sb, ditem, ptarget, pmodel, attrMap, null, isChildFlag);
    useNBSPFlag = false;
    if (TrFlag6 && useTableFlag) {
      if (tplman == null) {
      }
    }

    if (TdFlag6 && useTableFlag) {
      if (tplman == null) {
      }
    }
    if (debug) {
      sb.append("<!-- end displayitem " + ditem.getName() + " -->");
    }

    // When "&TrFlag3plus" is absent, an empty ignore-indent marker pair is appended.
    if (attrMap.get("&TrFlag3plus") == null) {
      sb.append("<!--BEGIN_IGNORE_INDENT-->")
          .append("<!--END_IGNORE_INDENT-->");
    }

    //Control Block End
    if (isControlHiddenFlag || ditem.getHideIfReadonly()) {
      StringBuilder sb0 = new StringBuilder();
      sb0.append("</c:if>");
      //これはコンポーネントではないので,ここで処理
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_control", sb0);
        sb.append(sb0.toString());
      } else {
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".post_control", sb0.toString());
      }
    }
    if (jcl_src1 != null && jcl_src1.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src1);
      if (tplman == null) {
        insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_iflogon", _sb0);
        sb.append(_sb0.toString());
      } else {
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + name + ".post_iflogon", _sb0.toString());
      }
    }
    return hiddenList;
  }

  protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder sb,
      Map<String, Object> attrMap) {
    gBody_Displaytext(dtext, ditem, sb, attrMap, false);
  }

  protected void gBody_Displaytext(Displaytext dtext, Displayitem ditem, StringBuilder osb,
      Map<String, Object> attrMap, boolean containerFlag) {
    String cnt = dtext.getContent();
    String rkey = createResourceKey(cnt);

    // Non-raw text is registered as a message resource under rkey and later rendered through
    // fmt:message. Raw text is written as it stands.
    if (!dtext.getRawContent()) {
      JFCAppResourceGenerator.put(rkey, cnt);
    }
    // Taken before anything is appended. Only a position above 0 counts as found, so a "</div>" at
    // position 0 is treated as absent.
    int offset = osb.lastIndexOf("</div>");

    if (isJspGenCondition && ditem == null) {
      Displaycondition dcond = AppSchemaUtil.findDisplaycondition(presentation);
      if (dcond != null) {
        IDisplayconditionChoice[] idcs = dcond.getContent();
        if (idcs != null) {
          l1: for (IDisplayconditionChoice idc : idcs) {
            if (idc instanceof Displayitemgroup) {
              Displayitemgroup digroup = (Displayitemgroup) idc;
              for (IDisplayitemgroupChoice idgc : digroup.getContent()) {
                if (idgc instanceof Displaytext) {
                  Displaytext o_dtext = (Displaytext) idgc;
                  if (dtext.equals(o_dtext)) {
                    // 一致したら探索を終える
                    break l1;
                  }
                }
              }
            }
          }
        }
      }
    }

    if (dtext.getRawContent()) {
      // With a template manager, raw text produces no output.
      if (tplman == null) {
        if (offset > 0) {
          // 最後の </div> の直前に挿入する
          osb.insert(offset, "<br/>" + cnt);
        } else {
          osb.append(cnt);
        }
      }
    } else {
      StringBuilder sb = new StringBuilder();
      boolean outputTd = false;
      boolean outputDiv = false;

      if (tplman == null) {
        String _width = null;
        if (attrMap != null) {
          _width = (String) attrMap.get("width");

          // A valueClass supplied by the caller is kept. Defaults are filled in only when it is
          // missing.
          if (!attrMap.keySet().contains("valueClass")) {
            if (displaymodel != null && displaymodel.getMultiple()) {
              // 繰り返しの場合、label には valueClass を付けない
              if ("label".equals(dtext.getPosition())) {
                attrMap.put("valueClass", "");
              } else {
                // それ以外は ${valueClass} を使う
                attrMap.put("valueClass", "${valueClass}");
              }
            } else if ("field".equals(dtext.getPosition()) && !containerFlag) {
              attrMap.put("valueClass", "cfield noalign");
            }
          }

          // align が未指定なら左寄せとする
          if (!attrMap.keySet().contains("align")) {
            attrMap.put("align", "left");
          }
        }

        // Field text outside a container becomes a div. Any other text outside the condition
        // screen becomes a span. On the condition screen no wrapping tag is opened.
        if ("field".equals(dtext.getPosition()) && !containerFlag && !isJspGenCondition) {
          sb.append("<div");
          if (csslayoutdebug) {
            sb.append(" displaytext");
          }
          outputTd = true;
        } else if (!isJspGenCondition) {
          sb.append("<span");
          outputDiv = true;
        }
        // helpMessage is added only when a span was opened, and it is appended to any existing
        // valueClass.
        if (("label".equals(dtext.getPosition()) || "field".equals(dtext.getPosition())) && outputDiv) {
          // helpMessage クラスを付与する
          String valueClass = (String) attrMap.get("valueClass");
          if (StringUtils.isBlank(valueClass)) {
            valueClass = "helpMessage";
          } else {
            valueClass = valueClass + " helpMessage";
          }
          attrMap.put("valueClass", valueClass);
        }
        String _style = createStyle(pmodel, dtext, ditem);
        if (_style != null && _style.length() > 0) {
          sb.append(gAttrTag("style", _style));
        }

        String[] attrs = {"valueClass", "nowrap", "align", "valign", "colspan",};

        if (isJspGenCondition && "field".equals(dtext.getPosition()) && ("\uff5e".equals(dtext.getContent()) || "..."
            .equals(dtext.getContent())) && outputDiv) {
          sb.append(" style=\"float:left;width:").append(attrMap.get("width")).append(";");
          String align = (String) attrMap.get("align");
          if (StringUtils.isNotBlank(align)) {
            sb.append(" text-align: ").append(align).append(";");
          }
          sb.append("\"");
        } else {
          if (outputTd || outputDiv) {
            if ((_width != null && _width.length() > 0) && !containerFlag) {
              sb.append(gAttrTag("width", _width));
            }
            gExpandAttrMap(attrMap, attrs, sb);
          }
        }

        if (outputTd || outputDiv) {
          sb.append(">");
        }
      }

      StringBuilder sb1 = new StringBuilder();
      sb1.append("<fmt:message key=\"").append(rkey).append("\"/>");

      if (tplman == null) {
        insertWagbyBlockTag(rkey + ".label", sb1, true);
        sb.append(sb1.toString());
      } else {
        insertWagbyCommentInTemplate(sb1);
        tplman.addContent(rkey + ".label", sb1.toString());
      }
      if (tplman == null) {
        if (outputTd || outputDiv) {
          if ("field".equals(dtext.getPosition()) && !containerFlag && !isJspGenCondition) {
            sb.append("</div>");
          } else {
            sb.append("</span>");
          }
        }
      }

      // Placement priority: a "<div>" after the start of the fragment appends it as it is.
      // Otherwise the fragment goes before the last "</div>" when one exists, then after a line
      // break for child-part items, and otherwise it is appended plainly.
      if (sb.indexOf("<div>") > 0) {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else if (offset > 0) {
        // 最後の </div> の直前に挿入する
        osb.insert(offset, "<!--BEGIN_IGNORE_INDENT-->" + "<br/>" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else if (ditem != null && AppSchemaUtil.hasChildPart(ditem.getName())) {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + "<br/>" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      } else {
        osb.append("<!--BEGIN_IGNORE_INDENT-->" + sb.toString() + "<!--END_IGNORE_INDENT-->");
      }
    }
  }

  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb, Map<String, Object> attrMap) {
    gBody_Displayimage(dimage, sb, attrMap, false);
  }

  protected void gBody_Displayimage(Displayimage dimage, StringBuilder sb, Map<String, Object> attrMap,
      boolean containerFlag) {
    // With a template manager, images produce no output.
    if (tplman != null) {
      return;
    }
    // field 位置でコンテナ内の場合は div で囲む
    if ("field".equals(dimage.getPosition()) && containerFlag) {
      sb.append("<div");
      if (csslayoutdebug) {
        sb.append(" displayimage");
      }
      sb.append(">");
    }

    sb.append("<img");
    String[] attrs = {"src", "alt", "width", "height", "vspace", "hspace"};
    gExpandAttrMap(attrMap, attrs, sb, false);
    sb.append("/>");
    if ("field".equals(dimage.getPosition()) && containerFlag) {
      sb.append("</div>");
    }
  }

  /**
   * The overloads default attrMap and id to null and isChildFlag to false.
   */
  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel) {
    gModelitem(sb, ditem, pmodel, null, null, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap) {
    gModelitem(sb, ditem, pmodel, attrMap, null, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap, String id) {
    gModelitem(sb, ditem, pmodel, attrMap, id, false);
  }

  protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel, Map<String, Object> attrMap,
      boolean isChildFlag) {
    gModelitem(sb, ditem, pmodel, attrMap, null, isChildFlag);
  }


	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Model 	  pmodel
		, Map<String, Object> attrMap
		, String 	  id
		, boolean 	  isChildFlag
		) {
		String name = ditem.getName();
		IModelChoice[] pimc = pmodel.getContent();
		Modelitem ptarget = null;
		for (int i = 0; i < pimc.length; i++) {
			if (pimc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)pimc[i];
				if (mitem.getName().equals(name)) {
					ptarget = mitem;
					break;
				}
			}
		}
		gModelitem(sb, ditem, ptarget, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Modelitem ptarget
		, Model pmodel
		, Map<String, Object> attrMap
		, String id
		, boolean isChildFlag
		) {
		gModelitem(sb, ditem, ptarget, null, pmodel, attrMap, id, isChildFlag);
	}

	protected void gModelitem(
		  StringBuilder sb
		, Displayitem ditem
		, Modelitem ptarget
		, Modelitem starget
		, Model pmodel
		, Map<String, Object> attrMap
		, String id
		, boolean isChildFlag) {
		// If ptarget is null, nothing is appended for this item; only an error naming the action,
		// item and model is logged.
		boolean isFinishElement = false;
		String name = ditem.getName();
		if (ptarget == null) {
			Object[] o = new Object[]{
				action.getId(),
				name,
				pmodel.getId()
			};
			logger.error(rman.getValue("value.null.displayitem.pmodel", o));
			return;
		}
		Displaytext[] dtexts = null;
		{
			List<Displaytext> _l = new ArrayList<Displaytext>();
			IDisplayitemChoice[] idic = ditem.getContent();
			if (idic != null) {
				for (int i = 0; i < idic.length; i++) {
					if (idic[i] instanceof Displaytext) {
						Displaytext dtext = (Displaytext)idic[i];
						if ("field".equals(dtext.getPosition()) || "multifield".equals(dtext.getPosition())) {
							_l.add(dtext);
						}
					}
				}
			}
			dtexts = _l.toArray(new Displaytext[0]);
		}
		Displayimage[] dimages = null;
		{
			List<Displayimage> _l = new ArrayList<Displayimage>();
			IDisplayitemChoice[] idic = ditem.getContent();
			if (idic != null) {
				for (int i = 0; i < idic.length; i++) {
					if (idic[i] instanceof Displayimage) {
						Displayimage dimage = (Displayimage)idic[i];
						if ("field".equals(dimage.getPosition())) {
							_l.add(dimage);
						}
					}
				}
			}
			dimages = _l.toArray(new Displayimage[0]);
		}

		int _labelwidth = 0;
		int _width = 0;
		{
			String __labelwidth = ditem.getLabelwidth();
			// The label width counts only when it ends in "%"; any other form leaves it 0, and
			// then no width is derived.
			if (__labelwidth != null && __labelwidth.length() > 0 && __labelwidth.endsWith("%")) {
				__labelwidth = __labelwidth.substring(0, __labelwidth.length() -1);
				_labelwidth = StringUtil.intValue(__labelwidth);
			}
			String __width = ditem.getWidth();
			boolean useWidthAsRatio = false;
			if (__width != null && __width.length() > 0) {
				if (__width.endsWith("%")) {
					__width = __width.substring(0, __width.length() -1);
					useWidthAsRatio = true;
				}
				_width = StringUtil.intValue(__width);
			}

			// Worked example: a label width of "30%", no width and two field texts give (100 - 30)
			// / 2 = 35, so width becomes "35%". The division is integral, so 3 texts give 23 and
			// leave a remainder.
			if (_labelwidth > 0 && _width == 0) {
				boolean isWidthAutoset = false;
				
				if (dtexts != null && dtexts.length > 0) {
					_width = (100 - _labelwidth) / dtexts.length;
					isWidthAutoset = true;
				} else if (!(this instanceof JspBodyGenerator_multi_base2)) {
					_width = 100 - _labelwidth;
					isWidthAutoset = true;
				}
				if (isWidthAutoset)
					attrMap.put("width", Integer.toString( _width ) + "%");
			} else if (_width > 0) {
				// An explicit width keeps its unit: "40%" stays a percentage, while "120" is
				// written without a suffix.
				if (useWidthAsRatio)
					attrMap.put("width", Integer.toString( _width ) + "%");
				else
					attrMap.put("width", Integer.toString(_width));
			}
		}

		Model smodel = null;
		// The storage item is looked up by display name in the model that pmodel's idref points
		// to. smodel is set only on this path.
		if (starget==null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model)node;
				starget = AppSchemaUtil.getModelitem(name, smodel);
			}
		}
		isFinishElement = gStartElement(sb, ditem, ptarget, starget, id, attrMap);

		// The warning is raised only when no storage item exists. It is cleared if a same-named
		// pmodel item is standalone, or if any pmodel item has a Same naming this item. Once
		// cleared it stays cleared.
		boolean warningFlag = false;
		if (starget == null) {
			warningFlag = true;
			IModelChoice[] _imc = pmodel.getContent();
			if (_imc != null) {
				for (int j = 0; j < _imc.length; j++) {
					if (_imc[j] instanceof Modelitem) {
						Modelitem __mitem = (Modelitem)_imc[j];
						if (ptarget.getName().equals(__mitem.getName()) && __mitem.getStandalone()) {
							warningFlag = false;
							break;
						}
						IModelitemChoice[] _imic = __mitem.getContent();
						if (_imic != null) {
							 for (int k = 0; k < _imic.length; k++) {
							 	if (_imic[k] instanceof Same) {
							 		Same _same = (Same)_imic[k];
							 		if (_same.getContent().equals(ptarget.getName())) {
										warningFlag = false;
										break;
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
		// For storeref, type is replaced by the related item's type. The branches below therefore
		// test that resolved type, not "storeref".
		if ("storeref".equals(type)) {
			Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), starget);
			type = _mitem.getType();
			relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
		}
		else if ("masterref".equals(type)) {
			relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
		}

		// A layout id takes precedence over the missing-item warning and over every input kind.
		if( StringUtils.isNotBlank( ditem.getLayoutid() ) ) {
			gValueOf_layoutid(sb, ditem, starget, ptarget, id);

		} else if (warningFlag) {
			Object[] o = new Object[]{
				action.getId(),
				pmodel.getId(),
				pmodel.getIdref(),
				name
			};
			logger.error(rman.getValue("value.null.show.starget", o));
			if (tplman == null) {
				sb.append("<%-- No proper element is found. --%>");
			}
				
		} else if (starget != null && "combo".equals(starget.getDualinputmethod())) {
			if ("store".equals(smodel.getType())) {
				gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
			} else {
				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else if (starget != null && ("masterref".equals(type) || "storeref".equals(type))) {
			String rel_type = getRelationType(ditem, relation);
			if ("combo".equals(rel_type)) {
				Model storeModel = AppSchemaUtil.getStoreModel(pmodel);
				Modelitem storeModelitem = AppSchemaUtil.getModelitem(ditem.getName(), storeModel);
				storeModelitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, storeModel.getId(), storeModelitem);
				if ("string".equals(storeModelitem.getType()) && "combo".equals(storeModelitem.getDualinputmethod()) ) {
					gValueOf_dualinput(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("check".equals(rel_type) || "checkbox".equals(rel_type)) {
				if ("search".equals(relation.getUi())) {
					gValueOf_check_search(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("radio".equals(rel_type)) {
				// A radio relation that also displays unchecked items is rendered on show pages as
				// check images, using radio pictures.
				if (relation.getDisplaynotcheckeditem() && "show".equals(getActionType())) { gValueOf_check(sb, ditem, starget, ptarget, id, isChildFlag, new ImageContainer() {
						String getYesImage() {
							return "img/radio_Y.gif";
						}
						String getNoImage() {
							return "img/radio_N.gif";
						}
					});
				} else {
					gValueOf_radio(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else if ("search".equals(rel_type)) {
				// On a show action a search relation is rendered like a combo instead of a search
				// input.
				if (action != null && "show".equals(action.getType())) {
					gValueOf_combo(sb, ditem, starget, ptarget, id, isChildFlag);
				} else {
					gValueOf_search(sb, ditem, starget, ptarget, id, isChildFlag);
				}
			} else {

				gValueOf(sb, ditem, starget, ptarget, id);
			}
		} else {
			gValueOf(sb, ditem, starget, ptarget, id);
		}

		// The no-selection checkbox, field texts and field images must be appended before the
		// element is closed, so they stay inside it.
		sb.append(gNoselectionCheckbox(ditem, pmodel));

		if (dtexts != null && dtexts.length > 0) {
			for (int i = 0; i < dtexts.length; i++) {
				gBody_Displaytext(dtexts[i], ditem, sb, createAttrMap(dtexts[i]), true);
			}
		}
		if (dimages != null && dimages.length > 0) {
			for (int i = 0; i < dimages.length; i++) {
				gBody_Displayimage(dimages[i], sb, createAttrMap(dimages[i]), true);
			}
		}

		if (isFinishElement) {
			// The condition blocks for jshparam items are closed with divs instead of
			// gFinishElement. A second div closes only when the start step put #needsToWrapTd4Cond
			// into attrMap.
			if ( (isJspGenCondition && !"textsearchjshparam".equals(ditem.getName()) && ditem.getName().contains("jshparam")) ) {
				sb.append("</div>");

						if (attrMap.containsKey("#needsToWrapTd4Cond")) {
							sb.append("</div>");
						}
			} else {
				gFinishElement(sb, ditem, attrMap);
			}
		}
	}

	protected void gForward(StringBuilder sb, Link link)
	{
		gForward(sb, link, null, null, true, true, null);
	}


	protected void gForward(StringBuilder sb, Link link, Map<String, Object> attrMap)
	{
		gForward(sb, link, null, attrMap, true, true, null);
	}


	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap) {
		gForward(sb, link, pmodel, attrMap, true, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag)
	{
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, true, null);
	}

	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag, boolean useFormTag)
	{
		gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, null);
	}

	/**
	 * Appends nothing, apart from the debug comment, when there is no link or it has an empty
	 * action. Without primary keys it only logs. A link marked onlyOne, or of another type,
	 * produces no output.
	 */
	protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String, Object> attrMap, boolean isContainTdFlag, boolean useFormTag, String id)
	{
		if (tplman == null) {
			sb.append(comment("gForward"));
		}
		if (link == null) {
			return;
		}
		String _action = link.getAction();
		if (_action == null || _action.length() == 0) {
			return;
		}
		PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
		if (pkeys == null || pkeys.length == 0) {
			Object[] o = new Object[]{
				action.getId()
				, link.getAction()
				, pmodel.getIdref()
			};
			logger.error(rman.getValue("value.null.link.pkey", o));
			return;
		}
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
		if ("button".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, useFormTag, id);
		} else if ("anchor".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, isContainTdFlag, id);
		} else if ("click".equals(link.getType()) && !link.getOnlyOne()) {
			gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, id);
		}
	}

	/**
	 * Looks for primary keys on pmodel, then on up to two models along its idref chain. The result
	 * may be null or an empty array.
	 */
	protected PrimaryKey[] getPrimaryKeys(Model pmodel) {
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(pmodel,project);
		if (pkeys == null || pkeys.length == 0) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model _model = (Model)node;
				pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_model,project);
				if (pkeys == null || pkeys.length == 0) {
					node = _model.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						Model __model = (Model)node;
						pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__model,project);
						if (pkeys == null || pkeys.length == 0) {
							return null;
						}
					}
				}
			}
		}
		return pkeys;
	}

	protected List<Modelitem> getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
		return _getPrimaryKeyModelitem(pmodel, pkeys);
	}

	/**
	 * A list model is skipped in favour of the model it refers to. A key's refname wins over its
	 * name. Items come in model order, each added at most once.
	 */
	private static List<Modelitem> _getPrimaryKeyModelitem(Model pmodel, PrimaryKey[] pkeys) {
		List<Modelitem> mitemList = new ArrayList<Modelitem>();
		if (pkeys != null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				Model smodel = (Model)node;
				if ("list".equals(smodel.getType())){
					node = smodel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						smodel = (Model)node;
					}
				}
				IModelChoice[] imc = smodel.getContent();
				if (imc != null) {
					for (int i = 0; i < imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							Modelitem mitem = (Modelitem)imc[i];
							for (int j = 0; j < pkeys.length; j++) {
								final String tname = StringUtils.isNotBlank(pkeys[j].getRefname())? pkeys[j].getRefname() : pkeys[j].getName();
								if (tname.equals(mitem.getName())) {
									mitemList.add(mitem);
							 		break;
								}
							}
						}
					}
				}
			}

		}
		return mitemList;
	}


	/**
	 * Returns an empty string when there is no forward or no form tag is wanted.
	 */
	protected String gButtonFormBegin(Link link, String formName, boolean useFormTag) {
		final String forward = link.getForward();
		
		if (forward == null || !useFormTag) {
			return "";
		}
		String confirm = link.getConfirm();
		String rkey_confirm = null;
		if (forward != null
		 && forward.startsWith("delete")
		 && (confirm == null || confirm.length() == 0)
		 ) {
			rkey_confirm = "__jfc_common.confirm";
		}
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(link.getAction(), confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}
		String submitcnt = null;
		// A confirm dialog is attached only when the confirm text has a character other than
		// space. Otherwise the button is disabled on submit.
		if (confirm != null && confirm.length() > 0
		 && !StringUtil.isFullOf(confirm, ' ')) {
			submitcnt = "return doConfirm (this, '" + createRValueStatement(rkey_confirm) + "');";
		} else {
			// Print actions that are original per row get no onSubmit handler.
			if (link.getAction() != null && link.getAction().startsWith("Print") && link.getOriginalPerRow()) {
			} else {
				submitcnt = "buttonOff(); return true;";
			}
		}
		StringBuilder sb = new StringBuilder();
		String _forward = forward;
		// A forward that is not a page gets ".do", e.g. "editItem" becomes "editItem.do".
		if (!forward.endsWith(".html") && !forward.endsWith(".htm") && !forward.endsWith(".jsp")) {
			_forward += ".do";
		}
		sb.append("<form").append(gAttrTag("name", formName)).append(gAttrTag("action", _forward)).append(gAttrTag("method", "post"));
		if (submitcnt != null) {
			sb.append(gAttrTag("onSubmit", submitcnt));
		}
		sb.append(" novalidate>");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "SENDACTION"));
		sb.append("/>");
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", "sessionId"));
		sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
		sb.append("/>");
		final String hidden = link.getHidden();
		if (hidden != null && hidden.length() > 0) {
			// Hidden entries are split on commas and spaces: "a:1, b:2" gives a=1 and b=2. A token
			// without a colon, or starting with one, is skipped. The value keeps any later colons.
			final StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name  = null;
			String value = null;
			while(st.hasMoreTokens()) {
				final String token = st.nextToken();
				name  = null;
				value = null;
				final int idx = token.indexOf(":");
				if (idx > 0) {
					value = token.substring(idx + 1);
					name  = token.substring(0, idx);
					JspComponent_link.gAddHiddenElement_simple(
							  project,
							  action.getId(),
							  idref,
							  name,
							  value,
							  sb,
							  "");
				}
			}
		}
		return sb.toString();
	}

  protected void gForward_button(StringBuilder sb, Link link, Map<String, Object> attrMap,
                                 PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, Model pmodel,
                                 boolean isContainTdFlag, boolean useFormTag, String id)
  {
    // Without a template manager, this method writes its own wrapper markup, a marker comment and
    // a wrapping div; with one, it writes neither.
    if (tplman == null) sb.append(comment("gForward_button"));
    if (id == null) id = getMatchTarget();

    String jcl_src0, jcl_src1;
    // Workstate list models render a link only when the row has a non-empty showurl; all other
    // models wrap the button in the logon/permission check.
    if (isWorkstateLpModel(pmodel)) {
      jcl_src0 = "<c:if test=\"${fn:length(item.showurl) > 0}\">";
      jcl_src1 = "</c:if>";
    } else {
      JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(),
                                                          link.getPermclass(), link.getPermactions(),
                                                          link.getLabel(), idref, this);
      jcl_src0 = jcl.getBeforePart("");
      jcl_src1 = jcl.getAfterPart("");
    }

    String _action = link.getAction();
    if ("ShowSubwindow".equals(link.getAction())) {
      _action = "Show";
    }
 
    String forward = link.getForward();
    String action_name = "action_" + _action;
    String label = link.getLabel();
    String confirm = link.getConfirm();

    String rkey_confirm = null;
    // A delete forward with no confirm text falls back to the shared confirm key. Otherwise a key
    // is built from the action and the confirm text and registered with the resource generator.
    if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
      rkey_confirm = "__jfc_common.confirm";
    }
    if (rkey_confirm == null) {
      rkey_confirm = createResourceKey(_action, confirm);
      JFCAppResourceGenerator.put(rkey_confirm, confirm);
    }

    if (tplman == null) {
      if (isContainTdFlag) {
        sb.append("<div ");
        if (csslayoutdebug) sb.append("link ");
      }
      if (!link.getVisible()) {
        sb.append("style=\"display:none\"");
      }
      else {
        sb.append("style=\"text-align:center;vertical-align:middle;width:1%;\"");
      }

      List<List<IDisplaymodelChoice>> multiColumnList_= (List<List<IDisplaymodelChoice>>)attrMap.get("#multiColumnList");
      if (multiColumnList_ != null) {
        int rowspan_ = multiColumnList_.size();
        // A rowspan is written only when the item spans more than one column row; a single row
        // needs none.
        if (rowspan_ > 1) {
          sb.append(" rowspan=\"" + rowspan_ + "\"");
        }
      }
      sb.append(">");
    }

    if (jcl_src0 != null && jcl_src0.length() > 0) sb.append(jcl_src0);

    StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name,
                                          mitemList, id);

    String _forward = forward;
    // The start-workstate button submits without its own form. The same flag later suppresses the
    // closing form tag, so the open and close tags stay consistent.
    if ("button".equals(link.getType()) && "Show".equals(link.getAction())
        && "showJfcstartworkstate".equals(forward)) {
      useFormTag = false;
    }
    sb.append(gButtonFormBegin(link, nsb.toString(), useFormTag));

    String enablecondition = link.getEnablecondition();
    String showcondition = link.getShowcondition();

    // 表示制御
    if (JspGenerator.needsCheckCondiiton(showcondition)) {
      String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, presentation);
      sb.append("<c:if test=\"");
      sb.append(expr);
      sb.append("\">");
      sb.append(CR);
    }

    // 利用可・不可制御
    if (JspGenerator.needsCheckCondiiton(enablecondition)) {
      String expr = JspGenerator.parsePlaceHolder4EnableButtonControl(link, pmodel, presentation);
      sb.append("<c:choose>");
      sb.append(CR);
      sb.append("<c:when test=\"");
      sb.append(expr);
      sb.append("\">");
      sb.append(CR);
    }

    String _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);
    sb.append(_linkstr);

    // 利用可・不可制御
    if (JspGenerator.needsCheckCondiiton(enablecondition)) {
      sb.append("</c:when>");
      sb.append(CR);

      sb.append("<c:otherwise>");
      sb.append(CR);

      // This mutates the shared Link: it stays disabled afterwards. The second render produces the
      // greyed-out button for the otherwise branch.
      link.setDisabled(true);
      _linkstr = gCreateLinkButton(link, _forward, label, nsb.toString(), useFormTag);
      sb.append(_linkstr);

      sb.append("</c:otherwise>");
      sb.append(CR);

      sb.append("</c:choose>");
      sb.append(CR);
    }

    // 表示制御
    if (JspGenerator.needsCheckCondiiton(showcondition)) {
      sb.append("</c:if>");
      sb.append(CR);
    }
    
    if (forward != null && useFormTag) {
      sb.append("</form>");
    }

    // The after part is written only when the before part was written, so the wrapper tags stay
    // balanced.
    if (jcl_src0 != null && jcl_src0.length() > 0 && jcl_src1 != null && jcl_src1.length() > 0) {
      sb.append(jcl_src1);
    }

    if (isContainTdFlag && tplman == null) {
      sb.append("</div>");
    }
  }

  private String gCreateLinkButton(Link link, String forward, String label, String bname, boolean useFormTag)
  {
    StringBuilder sb = new StringBuilder();
    JspComponent_link jc = new JspComponent_link(link, this);

    StringBuilder id = new StringBuilder();
    id.append("btn_");

    if (link.getOriginal()) {
      id.append(jc.getBtnId(link));
      if (link.getOriginalPerRow()) {
        id.append("-${__position.index}");
      }
    }

    id.append(forward).append("_").append(bname);
   
    // Only per-row delete buttons carry the hashed session id as a hidden field next to the
    // button.
    if (link.getOriginalPerRow() && link.getForward().startsWith("delete")) {
      sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<%= jp.dravovio.util.StringUtil.getMD5Hash(session.getId()) %>\"/>");
    }

    sb.append("<button");
    sb.append(gAttrTag("id", id.toString()));
    sb.append(gAttrTag("data-dojo-type", "wagby/Button"));

    // Subwindow and per-row print buttons act entirely through onClick script, so they must not
    // submit the form themselves.
    if (("ShowSubwindow".equals(link.getAction())
         || (link.getOriginalPerRow() && link.getForward().startsWith("show")
             && link.getAction().startsWith("Print")))) {
      sb.append(gAttrTag("type", "button"));
    }
    else {
      sb.append(gAttrTag("type", "submit"));
    }
    if (link.getDisabled()) sb.append(" disabled" );

    sb.append(gAttrTag("name", id.toString()));
    sb.append(JspComponent_link.gCreateLinkButtonIconClass(link));

    if ("ShowSubwindow".equals(link.getAction())) {
      String bname0 = bname.replace("action_Show:", "");
      // "jfc:" is swapped out before colons become "=" and restored afterwards, so the
      // encodePrimaryKey tag name survives. For example, "id:<jfc:encodePrimaryKey .../>" becomes
      // "id=<jfc:encodePrimaryKey .../>".
      bname0 = StringUtil.replaceAll(bname0, "jfc:", "$$$JFC$$$");
      bname0 = StringUtil.replaceAll(bname0, ":", "=");
      bname0 = StringUtil.replaceAll(bname0, "$$$JFC$$$", "jfc:");
      bname0 = StringUtil.replaceAll(bname0, PrimaryKeyUtils.PKEY_SEPARATOR(), "&");
      bname0 = JspComponent_link.decomposeComplexKey(bname0);

      String width = null, height = null, left = null, top = null, wname = null;
      for(ILinkChoice ilc: link.getContent()) {
        if (ilc instanceof Linkparam) {
          Linkparam linkparam = (Linkparam)ilc;
          String name = linkparam.getName();
          if (name.equals("width")) {
            width = linkparam.getValue();
          }
          else if (name.equals("height")) {
            height = linkparam.getValue();
          }
          else if (name.equals("left")) {
            left = linkparam.getValue();
          }
          else if (name.equals("top")) {
            top = linkparam.getValue();
          }
          else if (name.equals("wname")) {
            wname = linkparam.getValue();
          }
        }
      }
      // Width and height default to 500 when no link parameter sets them. Left and top are added
      // only when given.
      if (width == null) width = "500";
      if (height == null) height = "500";

      StringBuilder code = new StringBuilder();
      code.append("var width=").append(width).append(";var height=").append(height).append(";");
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
      code.append("directories=no, location=no, menubar=no, scrollbars=yes,");
      code.append("status=no, toolbar=no, resizable=yes';");

      String nforward = link.getForward();
      // ".do" is appended only if it is not already present, so "showFoo" and "showFoo.do" both
      // yield "showFoo.do".
      if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
        nforward = nforward + ".do";
      }
      code.append("var url='");
      code.append(nforward).append("?sw=TRUE&");
      code.append(bname0).append("';");

      // The text after the first "=" is the encoded key, appended to the window name so each
      // record opens its own window. Without an "=", indexOf gives -1 and the whole string is
      // used.
      int ptr = bname0.indexOf("=");
      String bname1 = bname0.substring(ptr+1);
      code.append("var name='");
      if (StringUtils.isNotEmpty(wname)) {
        code.append(wname);
      }
      else {
        code.append(action.getIdref());
      }
      code.append("'+'").append(bname1).append("'");
      code.append(";");
      code.append("var w = window.open(url, name, style);w.focus()");

      sb.append(gAttrTag("onClick", code.toString()));
    }
    else if (link.getOriginalPerRow() && link.getForward().startsWith("show")
             && link.getAction().startsWith("Print")) {
      Presentation showPresentation = AppSchemaUtil.getPresentationFromForward(project, forward);
      Link _link = null;
      if (showPresentation != null) {
        Link[] links = AppSchemaUtil.findLink(showPresentation, "body");
        if (links != null) {
          for(Link slink: links) {
            // Prefer a body link on the show page with the same forward and action; failing that,
            // any Print action with the same forward; failing both, this link itself.
            if (slink.getForward().equals(forward) && slink.getAction().equals(link.getAction())) {
              _link = slink;
              break;
            }
          }
          if (_link == null) {
            for(Link slink: links) {
              if (slink.getForward().equals(forward) && slink.getAction().startsWith("Print")) {
                _link = slink;
                break;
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
        _forward = _forward + ".do";
      }
      // The form action is swapped only for this submit and restored afterwards, so other buttons
      // on the form keep their target.
      sb.append("var _origform=this.valueNode.form.action;");
      sb.append("this.valueNode.form.action='").append(_forward).append("';");
      sb.append("doSubmitForm(this.valueNode.form, '");
      sb.append("action_" + StringUtil.convertJavaVariableString(_link.getAction()));
      // Everything from the first colon of the button name, i.e. the key part, is carried into the
      // sent action name.
      int ptr = bname != null ? bname.indexOf(":")  : -1;
      if (ptr > 0) {
        sb.append(bname.substring(ptr));
      }
      sb.append("');");
      sb.append("this.valueNode.form.action=_origform;");
      sb.append("\"");
    }
    else {
      boolean findPanelgroup = false;
      Panel body = AppSchemaUtil.findBodyPanel(presentation);
      for(IPanelChoice ipc: body.getContent()) {
        if (ipc instanceof Panelgroup) {
          findPanelgroup = true;
          break;
        }
      }

      // A showList page containing a panel group looks up the target form by name instead of using
      // the button's own form.
      if (("showList".equals(action.getType())
           && findPanelgroup)) {

        StringBuilder code = new StringBuilder();

        String nforward = link.getForward();
        if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
          nforward = nforward + ".do";
        }

        String _bname = addAttributeToEncodePrimaryKeyTag(bname);

        if (useFormTag) {
          code.append("var f=document.forms['").append(_bname).append("'];");
        }
        else {
          String formname = JspPanelContentBase.createActionId(action, idref);
          code.append("var f=document.forms['").append(formname).append("'];");
        }
        if (StringUtils.isNotBlank(nforward)) {
          code.append("f.action='").append(nforward).append("';");
        }
        code.append("f.SENDACTION.name='").append(_bname).append("'");

        sb.append(gAttrTag("onClick", code.toString()));
      }
      else {
        if (useFormTag) {
          sb.append(gAttrTag("onClick", "this.valueNode.form.SENDACTION.name='"
                             + addAttributeToEncodePrimaryKeyTag(bname) + "'"));
        }
        else {
          StringBuilder nsb = new StringBuilder();
          String nforward = link.getForward();
          // Start and suspend workstate shows keep the form's current action rather than setting
          // one.
          if ("button".equals(link.getType()) && "Show".equals(link.getAction())
              && ("showJfcstartworkstate".equals(nforward)
                  || "showJfcsuspendworkstate".equals(nforward))) {
            nforward = null;
          }
          if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
            nforward = nforward + ".do";
          }
          if (StringUtils.isNotBlank(nforward)) {
            nsb.append("this.valueNode.form.action='").append(nforward).append("';");
          }
          nsb.append("this.valueNode.form.SENDACTION.name='"
                             + addAttributeToEncodePrimaryKeyTag(bname) + "'");
          sb.append(gAttrTag("onClick", nsb.toString()));
        }
      }
    }
    sb.append(">");

    String _action = link.getAction();
    if ("ShowSubwindow".equals(_action)) {
      _action = "Show";
    }

    sb.append(JspComponent_link.gCreateLinkButtonLabel(link, forward, _action,
                                                       label, pmodel,
                                                       this, null));
    sb.append("</button>");

    return sb.toString();
  }

  protected boolean isWorkstateLpModel(Model pmodel)
  {
    String pmodelid = pmodel.getId();
    return (pmodelid.equals("jfcstartworkstate_lp") || pmodelid.equals("jfcsuspendworkstate_lp"));
  }

  protected StringBuilder getSendActionName(Model pmodel, String action_name, PrimaryKey[] pkeys,
                                            String pkey_name, List<Modelitem> mitemList, String id)
  {
    StringBuilder nsb = new StringBuilder();
    if (isWorkstateLpModel(pmodel)) {
      // Workstate list models send the row's show URL with its key as a query string, in place of
      // an encoded primary key.
      nsb.append(action_name + ":");
      nsb.append("<c:out value='/${item.showurl}?${item.modelpkeyname}=${item.modelpkey}'/>");
    }
    else {
      // Result has the form "action_<Action>:<pkey_name>:<encoded key>"; later code splits it on
      // colons.
      nsb.append(action_name + ":" + pkey_name + ":");
      nsb.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, id,
                                      AppSchemaUtil.getStoreModel(pmodel)));
    }
    return nsb;
  }

  protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
                                        String id, Model smodel)
  {
    return createPrimaryKeyExpr0(pkeys, pkey_name, mitemList, id, smodel, project);
  }

  protected static String createPrimaryKeyExpr0(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
                                        String id, Model smodel, Project project)
  {
    StringBuilder nsb = new StringBuilder();
    // A single key must match pkey_name unless the row variable is "item"; otherwise generation
    // stops with an exception.
    if (pkeys != null && pkeys.length == 1) {
      String name = pkeys[0].getName();
      if (!name.equals(pkey_name) && !"item".equals(id)) {
        throw new IllegalArgumentException("name=" + name + ",pkey_name=" + pkey_name);
      }
      String type = null;
      int size = mitemList.size();
      Modelitem mitem = null;
      for(int i = 0; i < size; i++) {
        mitem = mitemList.get(i);
        if (mitem.getName().equals(name)) {
          type = mitem.getType();
          break;
        }
      }
      // mitem is null only when mitemList is empty. If no name matches, mitem is left as the last
      // item and type stays null.
      if (mitem == null) {
        System.out.println("[ERROR] No primary key item is found, " + pkey_name + " in " + smodel.getId());
        return "";
      }
      nsb.append("<jfc:encodePrimaryKey ");
      if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType())
          && AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
        nsb.append("textarea=\"true\" ");
      }
      nsb.append("key='${");
      nsb.append(convertELId(id) + ".");
      nsb.append(convertELProperty(name));
      // Reference-type keys take the id of the first referenced element.
      if ("masterref".equals(type)) nsb.append("[0].id");
      else if ("storeref".equals(type)) nsb.append("[0].id");
      nsb.append("}");
      nsb.append("'/>");
    }
    else {
      nsb.append(gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project));
    }
    return nsb.toString();
  }

  protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys, List<Modelitem> mitemList,
                                         String id, Model smodel)
  {
    // A null row variable defaults to the current match target before delegating.
    if (id == null) id = getMatchTarget();
    return gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project);
  }

  protected static String gValueOfMultiPrimaryKey0(PrimaryKey[] pkeys, List<Modelitem> mitemList,
                                         String id, Model smodel, Project project)
  {
    List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
    return convertPkeyListToJSPCode(list);
  }

  protected static String convertPkeyListToJSPCode(List<String[]> list)
  {
    StringBuilder sb = new StringBuilder();
    Iterator<String[]> it = list.iterator();
    while(it.hasNext()) {
      String[] sa = it.next();
      String pkeycode = sa[1];
      sb.append("<jfc:encodePrimaryKey ");
      // Each entry holds the EL expression at index 1; an optional third element "true" marks a
      // textarea item.
      if (sa.length >= 3 && Boolean.valueOf(sa[2])) {
        sb.append("textarea=\"true\" ");
      }
      sb.append("key='${");
      sb.append(pkeycode);
      sb.append("}");
      sb.append("'/>");

      // The separator goes only between keys, never after the last.
      if (it.hasNext()) sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
    }
    return sb.toString();
  }

  protected static String gValueOfMultiPrimaryKey0(String id, Model smodel, Model pmodel, Project project)
  {
    List<String[]> list = gValueOfMultiPrimaryKeyList(id, smodel, pmodel, project);
    return convertPkeyListToJSPCode(list);
  }

  protected static List<String[]> gValueOfMultiPrimaryKeyList(String id, Model smodel, Model pmodel, Project project)
  {
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
    List<Modelitem> mitemList = _getPrimaryKeyModelitem(pmodel, pkeys);
    return gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
  }

  /**
   * Get pkey value map list by model item.
   *
   * @param pkeys
   * @param mitemList
   * @param id
   * @param smodel
   * @return List<String[]> 0:pkey_name 1:pkey_value 2:isTextarea
   */
  protected static List<String[]> gValueOfMultiPrimaryKeyList0(PrimaryKey pkeys[], List<Modelitem> mitemList, String id, Model smodel, Project project)
  {
    // pkeys must not be null. A key whose name, or refname when set, matches no item in mitemList
    // is logged and skipped, so the result can be shorter than pkeys. Only the first item with a
    // matching name is used.
    List<String[]> list = new ArrayList<String[]>();

    StringBuilder nsb = new StringBuilder();
    // For id "c" the array index is dropped, so a masterref key renders as ...name.id instead of
    // ...name[0].id.
    String arrayIndexPart = "c".equals(id) ? "" : "[0]";
    // Records refnames already emitted. The first key sharing a refname reads the reference's id,
    // and every later one reads its own "<name>Jshpkey" property, so two keys on one refname never
    // resolve to the same path.
    Map<String, Boolean> bmap = new HashMap<String, Boolean>();
    int size = pkeys.length;

    // pkeyループ
    for (int i = 0; i < size; i++)
    {
      PrimaryKey pkey = pkeys[i];
      String _name = pkey.getName();
      String _refname = pkey.getRefname();
      String name = StringUtils.isNotBlank(_refname) ? _refname : _name;

      java.util.Iterator<Modelitem> it;
      Modelitem mitem = null;
      for (it = mitemList.iterator(); it.hasNext(); )
      {
        Modelitem _mitem = it.next();
        if (name.equals(_mitem.getName()))
        {
          mitem = _mitem;
          break;
        }
      }
      if (mitem == null)
      {
        System.out.println("[JspBodyGenerator_show2] illegal primary key, name=" + name + ",model="
          + (smodel != null ? smodel.getId() : id)
          + ",pkey=" + pkey + ","
          + AppSchemaUtil.collectName(mitemList));
        // pkey_nameとしてモデルマップから取得できない
        continue;
      }

      boolean isTextarea = false;
      // Only string items of a known model are checked for textarea display; otherwise the third
      // entry is "false".
      if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType()))
      {
        if (AppSchemaUtil.detectTextArea(mitem, smodel, project))
        {
          isTextarea = true;
        }
      }

      nsb.append(convertELId(id) + ".");
      String type = mitem.getType();
      nsb.append(convertELProperty(name));

      if ("masterref".equals(type))
      {
        nsb.append(arrayIndexPart + ".id");
      }
      else if ("storeref".equals(type))
      {
        Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (mitem_rel != null)
        {
          if (StringUtils.isNotBlank(_refname))
          {
            // 同じrefnameの最初のキーはid、2件目以降はxxxJshpkeyを参照する
            Boolean b = bmap.get(_refname);
            if (b == null)
            {
              bmap.put(_refname, Boolean.TRUE);
              nsb.append(arrayIndexPart + ".id");
            }
            else
            {
              nsb.append(arrayIndexPart + "." + convertELProperty(_name) + "Jshpkey");
            }
          }
          else
          {
            // デフォルト(別名が指定されない場合)
            nsb.append("[0].id");
          }
        }
        else
        {
          if (StringUtils.isNotBlank(_refname))
          {
            Boolean b = bmap.get(_refname);
            if (b == null)
            {
              // refnameが他の属性に設定されていない
              bmap.put(_refname, Boolean.TRUE);
              nsb.append(arrayIndexPart + ".id");
            }
            else
            {
              // refnameが他の属性に設定されている
              nsb.append(arrayIndexPart + "." + convertELProperty(_name) + "Jshpkey");
            }
          }
          else if (!"item".equals(id) || (AppSchemaUtil.getRelationTypeIsRef(mitem) == null))
          {
            // Without a refname the index is fixed at [0] whatever the id. For id "item" with a
            // ref relation nothing is appended and the bare property is used.
            nsb.append("[0].id");
          }
        }
      }

      list.add(new String[]
              {
                name, nsb.toString(), Boolean.toString(isTextarea)
              });
      // A fresh builder per key keeps each entry's path separate.
      nsb = new StringBuilder();
    }
    return list;
  }

  /**
   * Emits an anchor whose href carries the row's primary key. Its text is the item named by the
   * link; when that name is null or empty it is the link label, or "Button" when no label is set.
   * When tplman is set, only the anchor and the logon guard are written. id defaults to the match
   * target.
   */
  protected void gForward_anchor(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey pkeys[], String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, String id)
  {
    if (tplman == null)
    {
      sb.append(comment("gForward_anchor"));
    }

    if (id == null)
    {
      id = getMatchTarget();
    }

    JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(),
            link.getPermactions(), link.getLabel(), idref, this);
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");

    String forward = link.getForward();
    String action_name = "action_" + link.getAction();

    String label = null;
    String name = link.getName();
    if (name == null || name.length() == 0)
    {
      label = link.getLabel();
      if (label == null)
      {
        label = "Button";
      }
    }

    if (tplman == null)
    {
      if (isContainTdFlag)
      {
        sb.append("<div");
        if (csslayoutdebug)
        {
          sb.append(" anchor");
        }
      }

      String[] attrs =
      {
        "align", "nowrap"
      };
      gExpandAttrMap(attrMap, attrs, sb);
      sb.append(">");
    }

    if (jcl_src0 != null && jcl_src0.length() > 0)
    {
      sb.append(jcl_src0);
    }

    if (forward != null)
    {
      String _forward = forward;
      // Page targets (.html, .htm, .jsp) are linked as is. Anything else gets ".do", e.g. "list"
      // becomes "list.do".
      if ( !forward.endsWith(".html") && !forward.endsWith(".htm")
              && !forward.endsWith(".jsp"))
      {
        _forward = forward + ".do";
      }
      sb.append("<a");

      // The same key data rendered in ID_MODE makes the element id vary with the row's key values.
      String idinfo = "_item_link" + "_" + createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
      sb.append(gAttrTag("id", idinfo));

      String linkClass = link.getLinkClass();
      if (linkClass != null && linkClass.length() > 0)
      {
        sb.append(gAttrTag("class", linkClass));
      }

      sb.append(gAttrTag("href"));
      sb.append(_forward + "?action=");
      sb.append(action_name);

      String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);
      sb.append(pkeyinfo);
      sb.append("\"");

      boolean isListModel = false;
      if (name != null)
      {
        Model smodel = null;
        // pmodel must not be null here. A list model points at its row model through its idref, so
        // the lookup goes one level further to reach the item definitions.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model)
        {
          Model _model = (Model) _node;
          if ("list".equals(_model.getType()))
          {
            isListModel = true;
            _node = _model.getIdrefAsIRNode();
            if (_node != null && _node instanceof Model)
            {
              smodel = (Model) _node;
            }
          }
          else
          {
            smodel = (Model) _node;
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
                Modelitem mitem = (Modelitem) simc[i];
                if (name.equals(mitem.getName()))
                {
                  if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))
                  {
                    // Reference items show their content rather than their id. A list row holds it
                    // as name.content, and a single record holds it as name[0].content.
                    if (isListModel)
                    {
                      name = name + ".content";
                    }
                    else
                    {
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

      // anchor value
      if (name != null)
      {
        sb.append("<jfc:encodePrimaryKey key='${");
        sb.append(convertELId(id) + ".");

        // In a list model a path like "a/b" is reduced to "b", unless it was already resolved to a
        // .content property.
        if (isListModel && name.indexOf("/") > 0 && ! name.endsWith(".content"))
        {
          name = name.substring(name.indexOf("/") + 1);
        }

        sb.append(convertELProperty(name));

        sb.append("}");
        sb.append("'/>");
      }
      else if (label != null)
      {
        sb.append(label);
      }
      sb.append("</a>");
    }

    // The closing part of the guard is written only when its opening part was, so the generated
    // tags stay balanced.
    if (jcl_src0 != null && jcl_src0.length() > 0
            && jcl_src1 != null && jcl_src1.length() > 0)
    {
      sb.append(jcl_src1);
    }

    if (isContainTdFlag && tplman == null)
    {
      sb.append("</div>");
    }
  }

  /**
   * Same as the overload below, with the match target as id.
   */
  protected void gForward_click(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey pkeys[], String pkey_name, List<Modelitem> mitemList, boolean useFormTag, Model pmodel)
  {
    gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel, useFormTag, null);
  }

  /**
   * Emits an onClick attribute that submits a form after renaming SENDACTION to the link's send
   * action name, which may carry encoded key values. Workstate LP models are guarded by a
   * non-empty item.showurl instead of the logon check, and they always submit the form named from
   * action and idref.
   */
  protected void gForward_click(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey pkeys[], String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean useFormTag, String id)
  {
    if (tplman == null)
    {
      sb.append(comment("gForward_click"));
    }
    if (id == null)
    {
      id = getMatchTarget();
    }

    String action_name = "action_" + link.getAction();
    StringBuilder nsb = getSendActionName(pmodel, action_name, pkeys, pkey_name, mitemList, id);
    String formname = JspPanelContentBase.createActionId(action, idref);

    if (tplman == null)
    {
      String jcl_src0 = "";
      String jcl_src1 = "";
      if (isWorkstateLpModel(pmodel))
      {
        jcl_src0 = "<c:if test=\"${" + "fn:length(item.showurl) > 0" + "}\">";
        jcl_src1 = "</c:if>";
      }
      else
      {
        JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(),
                link.getPermactions(), link.getLabel(), idref, this);
        jcl_src0 = jcl.getBeforePart("");
        jcl_src1 = jcl.getAfterPart("");
      }
      if (jcl_src0 != null && jcl_src0.length() > 0)
      {
        sb.append(jcl_src0);
      }

      sb.append("onClick=\"");

      // When includeClickTag is true for the event source, the handler returns before submitting.
      sb.append("if (includeClickTag(getEventSrc(event), this)) {return true;}" + ";");
      sb.append("var f=document.forms['");
      if (useFormTag && !isWorkstateLpModel(pmodel))
        sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
      else
        sb.append(formname);
      sb.append("']; f.SENDACTION.name='");
      sb.append(addAttributeToEncodePrimaryKeyTag(nsb.toString()));
      sb.append("';");

      // Show時、送信名に動的キーを含まなければフォワード先をformのactionにする
      if ("Show".equals(link.getAction()))
      {
        // A send name containing "'/${" holds a per-row key, so the form action is kept. Otherwise
        // Show posts straight to the forward target. Here ".do" is added unless it is already
        // present, unlike the anchor's page-suffix rule.
        if (nsb.toString().indexOf("'/${") < 0)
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
      }

      sb.append("f.submit();");
      sb.append("\"");

      if (jcl_src0 != null && jcl_src0.length() > 0
              && jcl_src1 != null && jcl_src1.length() > 0)
      {
        sb.append(jcl_src1);
      }
    }
  }

  /**
   * pkey_nameに紐づく情報を作成して返します。
   */
  protected String createPkeyInfo(PrimaryKey pkeys[], String pkey_name, Model pmodel, List<Modelitem> mitemList, int mode, String id)
  {
    // Builds the key part of a link in HREF_MODE, e.g. " and no=<jfc:encodePrimaryKey
    // key='${...no}'/>", or of an element id in ID_MODE ("no_" followed by the tag). With exactly
    // one primary key it uses pkey_name. With zero, several or null pkeys it walks mitemList, and
    // an empty list gives "".
    id = id == null ? getMatchTarget() : id;
    String enc = project.getWebencoding();

    StringBuilder sb = new StringBuilder();
    if (pkeys != null && pkeys.length == 1)
    {
      if (mode == HREF_MODE)
      {
        sb.append(" and ");
      }
      // キー名
      try
      {
        // Key names are encoded with the project's web encoding. If that encoding is unsupported,
        // the raw name is written.
        sb.append(WebStringEncodeUtilities.encodeString(pkey_name, enc));
      }
      catch (UnsupportedEncodingException ue)
      {
        sb.append(pkey_name);
      }

      // モード=に対する処理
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
        Model smodel = null;
        // pmodel must not be null. Same list-to-row model resolution as in gForward_anchor.
        IRNode _node = pmodel.getIdrefAsIRNode();
        if (_node != null && _node instanceof Model)
        {
          Model _model = (Model) _node;
          if ("list".equals(_model.getType()))
          {
            _node = _model.getIdrefAsIRNode();
            if (_node != null && _node instanceof Model)
            {
              smodel = (Model) _node;
            }
          }
          else
          {
            smodel = (Model) _node;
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
                Modelitem mitem = (Modelitem) simc[i];
                if (pkey_name.equals(mitem.getName()))
                {
                  if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType()))
                  {
                    // Here a reference value always reads [0].content, even for list models, while
                    // the multi-key branch below reads [0].id.
                    pkey_name = pkey_name + "[0].content";
                  }
                  break;
                }
              }
            }
          }
        }
      }

      // 値
      sb.append("<jfc:encodePrimaryKey key='${");
      sb.append(convertELId(id) + ".");
      sb.append(convertELProperty(pkey_name));
      sb.append("}");
      sb.append("'/>");
    }
    else
    {
      int size = mitemList.size();
      for (int i = 0; i < size; i++)
      {
        Modelitem mitem = mitemList.get(i);
        // name
        String name = mitem.getName();

        if (mode == HREF_MODE)
        {
          sb.append(" and ");
        }
        // キー名
        try
        {
          sb.append(WebStringEncodeUtilities.encodeString(mitem.getName(), enc));
        }
        catch (UnsupportedEncodingException ue)
        {
          sb.append(mitem.getName());
        }
        // モード=に対する処理
        if (mode == HREF_MODE)
        {
          sb.append("=");
        }
        else if (mode == ID_MODE)
        {
          sb.append("_");
        }
        // 値
        sb.append("<jfc:encodePrimaryKey key='${");
        sb.append(convertELId(id) + ".");
        sb.append(convertELProperty(name));

        String type = mitem.getType();
        if ("masterref".equals(type) || "storeref".equals(type))
        {
          sb.append("[0].id");
        }
        sb.append("}");
        sb.append("'/>");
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

	/**
	 * Returns whether the caller must emit the closing tag. It is false only on a condition screen
	 * for a "1jshparam" item whose width is missing or "100%". When the label is shown, attrMap
	 * must be non-null.
	 */
	protected boolean gStartElement( StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap ){

		if( tplman == null ) sb.append( comment( "gStartElement" ) );
		String name = createSelectName( ditem, sitem );
		if( id == null ) id = getMatchTarget();

		StringBuilder label_css_sb = new StringBuilder();
		StringBuilder content_css_sb = new StringBuilder();

		String labelclass = cssLayout.getLabelClassName( ditem );
		
		String _labelclass = ditem.getLabelClass();
		if( _labelclass == null || _labelclass.length() == 0 ){
			if( attrMap != null ) _labelclass = (String) attrMap.get("labelclass");
		}
		if( _labelclass == null || _labelclass.length() == 0 ){
			_labelclass = "clabel" + " " + "normal";
		} else {
			// display_label_nowrap などの対応
			if( _labelclass.startsWith("display_label" ) ){
				String n_labelclass = "clabel" + " " + "normal";
				if( _labelclass.indexOf("_nowrap") > 0 ) n_labelclass += " nowrap";
				if( _labelclass.indexOf("_notnull") > 0 ) n_labelclass += " notnull";
				if( _labelclass.indexOf("_readonly") > 0 ) n_labelclass += " readonly";
				_labelclass = n_labelclass;
			}
		}
		// The layout class comes first and the display class follows, e.g. "<layout> clabel normal
		// notnull".
		labelclass += " " + _labelclass;

		String labelwidth = ditem.getLabelwidth();
		if( labelwidth == null || labelwidth.length() == 0 ){
			if( attrMap != null ) labelwidth = (String) attrMap.get("labelwidth");
		}
		String labelheight = ditem.getLabelheight();
		if( labelheight == null || labelheight.length() == 0 ){
			if( attrMap != null ) labelheight = (String) attrMap.get("labelheight");
		}
		if( ditem.getLabelnowrap() ){
			// The leading space in " nowrap" keeps the class from being added twice; the same rule
			// applies to " notnull" and " readonly".
			if( labelclass.indexOf(" nowrap") < 0 ) labelclass += " nowrap";
		}

		String thalign = ditem.getThalign();
		String thvalign = ditem.getThvalign();

		boolean isDisplayLabel = ditem.getDisplaylabel();
		// ラベル表示しない場合でも、追加の表示要素やtipsがあるときは出力する
		if( ! isDisplayLabel ){
			// 項目にtipなど表示する要素があるかどうか確認する
			boolean b = gStartElement_has_additional( ditem, pitem, sitem );
			if( b ) isDisplayLabel = true;
		}
		if( ! isDisplayLabel ){
			String tips = ditem.getTips();
			if( tips != null && tips.length() > 0 ) isDisplayLabel = true;
		}

		// ラベル揃えが"column"のときは親要素を取得する
		boolean isColumn = "column".equals( ditem.getLabelalign() );
		Object parent = null;
		// Only column layout and hidden labels need the parent; outputColumnDiv casts it to
		// Displayitemgroup.
		if( isColumn || isDisplayLabel == false ) parent = getParentNode( ditem );

		Control control = AppSchemaUtil.getControlTypeIsReadonly( pitem );

		StringBuilder sb4control = new StringBuilder();

		// ラベル

		String label = null;
		if( ditem != null ){
			// ユーザが設定したラベルかラベル名
			if( StringUtils.isNotBlank( ditem.getLabel() ) ){
				label = ditem.getLabel();
			}
			if( StringUtils.isBlank( label ) ){
				label = ditem.getLabelname();
			}
		}
		if( label == null && pitem != null ){
			label = pitem.getLabel();
			if( label == null || label.length() == 0 ){
				label = pitem.getName();
			}
			if( label == null || label.length() == 0 ){
				label = ditem.getName();
			}
		}
		if( AppSchemaUtil.hasNotnull( pitem, sitem ) ){
			// 必須チェック
			if( labelclass.indexOf(" notnull") < 0 ) labelclass = labelclass + " notnull";
		}

		String rkey = null;
		if( label != null && label.length() > 0 ){
			label = getLabelBodyPart( label );
			rkey = createResourceKey( ditem.getName(), label );
			JFCAppResourceGenerator.put( rkey, label );
		}

		String _name = ( ditem != null )? ditem.getName() : pitem.getName();

		String labelid = AppSchemaUtil.createNameAttribute( project, _name, pmodel, false, true, null );

		boolean wrappedDiv4Column = false;

		if( isDisplayLabel ){

			// With a control, the label is emitted twice inside c:choose: a complete div in the
			// readonly branch and an open div in the otherwise branch. The shared code below
			// finishes that second div, and the choose is closed after it.
			if( control != null ){
				// controlのコード値指定による表示専用の対応
				sb4control.append( "<c:choose>" );
				sb4control.append( "<c:when test=\"${" );
				sb4control.append( convertELId(id) + "." );
				sb4control.append( convertELProperty( name ) );
				Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef( project, pmodel.getIdref(), sitem );
				// Master-switch, combo and multiple items hold a list, so the readonly test reads
				// the first element's controlType.
				if( _sitem != null && ( "storeref".equals( _sitem.getType() ) || "masterref".equals( _sitem.getType() ) || "combo".equals( _sitem.getDualinputmethod() ) || _sitem.getMultiple() ) ){
					// マスター切替項目 or 複数に対応
					sb4control.append( "[0]" );
				}
				sb4control.append( ".controlType == 'readonly'}\">" );

				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control );
					sb.append( sb4control.toString() );
				} else {
					insertWagbyCommentInTemplate( sb4control );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control.toString() );
				}
				if( tplman == null ){
					if( isColumn ){
						outputColumnDiv( ditem, parent, sb );
						wrappedDiv4Column = true;
					}
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) ).append( gAttrTag("class",labelclass) );
					if( labelwidth != null && labelwidth.length() > 0 ){
						if( tplman == null ){
							sb.append( gAttrTag("width",labelwidth) );
						}
					}
					if( labelheight != null && labelheight.length() > 0 ){
						if( tplman == null ){
							sb.append( gAttrTag("height",labelheight) );
						}
					}
					// The update2 generator puts no tabindex on labels.
					if( ! ( this instanceof JspBodyGenerator_update2 ) ){
						if( ditem.getTabindex() > 0 ){
							sb.append( gAttrTag("tabindex", Integer.toString( ditem.getTabindex() )) );
						}
					}

					// Labelstyleプロパティの対応
					String labelstyle = ditem.getLabelstyle();
					if( StringUtils.isNotBlank(labelstyle)  ){
						sb.append( gAttrTag( "style", labelstyle ) );
					}

					sb.append( gThAlignProperty( thalign, thvalign ) );
					sb.append( ">" );
				}
				if( label != null && label.length() > 0 ){
					StringBuilder sb1 = new StringBuilder();
					sb1.append( "<fmt:message key=\"" );
					sb1.append( rkey );
					sb1.append( "\"/>" );
					if( tplman == null ){
						insertWagbyBlockTag( rkey + ".label", sb1 );
						sb.append( sb1.toString() );
					} else {
						insertWagbyCommentInTemplate( sb1 );
						tplman.addContent( rkey + ".label", sb1.toString() );
					}
				}
				if( tplman == null ) sb.append( "</div>" );

				StringBuilder sb2 = new StringBuilder();
				sb2.append( "</c:when>" );
				sb2.append( "<c:otherwise>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2 );
					sb.append( sb2.toString() );
				} else {
					insertWagbyCommentInTemplate( sb2 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2.toString() );
				}

				if( tplman == null ){
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) ).append( gAttrTag("class",labelclass) );
				}
			} else {
				if( tplman == null ){
					if( isColumn ){
						outputColumnDiv( ditem, parent, sb );
						wrappedDiv4Column = true;
					}
					sb.append( "<div" ).append( gAttrTag("id","label_" + labelid) );
					if( ditem != null 
					&&  ( "readonly".equals( ditem.getType() ) || ditem.getReadonly() ) ){
						if( labelclass.indexOf(" readonly") < 0 ) labelclass += " readonly";
					}
					sb.append( gAttrTag("class",labelclass) );
				}
			}
			// These attributes go to cssLayout rather than into the tag; tplman output gets none
			// except style and #ThFlag1.
			if( labelwidth != null && labelwidth.length() > 0 ){
				if( tplman == null ) label_css_sb.append( gAttrTag("width",labelwidth) );
			}
			if( labelheight != null && labelheight.length() > 0 ){
				if( tplman == null ) label_css_sb.append( gAttrTag("height",labelheight) );
			}
			if( ! ( this instanceof JspBodyGenerator_update2 ) ){
				if( ditem.getTabindex() > 0 ){
					if( tplman == null ) label_css_sb.append( gAttrTag("tabindex", Integer.toString( ditem.getTabindex() )) );
				}
			}

			if( attrMap.containsKey( "#ThFlag1" ) ){
				label_css_sb.append( gAttrTag( "#ThFlag1", "true" ) );
			}

			if( tplman == null ) label_css_sb.append( gThAlignProperty( thalign, thvalign ) );

			String labelstyle = ditem.getLabelstyle();
			if( StringUtils.isNotBlank(labelstyle)  ){
				label_css_sb.append( gAttrTag( "style", labelstyle ) );
			}
			// Closes the opening tag of the label div begun in either branch above.
			if( tplman == null ) sb.append( ">" );

			if( label != null && label.length() > 0 ){
				StringBuilder sb0 = new StringBuilder();
				sb0.append( "<fmt:message key=\"" );
				sb0.append( rkey );
				sb0.append( "\"/>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".label", sb0 );
					sb.append( sb0.toString() );
				} else {
					insertWagbyCommentInTemplate( sb0 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".label", sb0.toString() );
				}
			}

			gStartElement_additional( sb, ditem, pitem, sitem, id, attrMap );
			gStartElement_addImage( sb, ditem, pitem );
			gStartElement_addText( sb, ditem, pitem );

			gStartElement_addTips( sb, ditem, pitem );

			if( tplman == null ){
				sb.append( "</div>" );

				// CSSLayoutに情報を登録
				cssLayout.addLabel( pmodel, ditem, "label_" + labelid, label_css_sb.toString() );
			}

			if( control != null ){
				StringBuilder sb0 = new StringBuilder();
				sb0.append( "</c:otherwise>" );
				sb0.append( "</c:choose>" );
				if( tplman == null ){
					insertWagbyBlockTag( getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0 );
					sb.append( sb0.toString() );
				} else {
					insertWagbyCommentInTemplate( sb0 );
					tplman.addContent( getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0.toString() );
				}
			}
		}

		boolean needsCloseTag = true;

		String rkey4tooltip = null;
		String tooltip = ditem.getTooltip();
		if( StringUtils.isNotBlank( tooltip ) ){
			Model smodel = AppSchemaUtil.getStoreModel( pmodel );
			// The key includes the action type, so one item gets separate tooltip resources per
			// screen.
			rkey4tooltip = JFCAppResourceGenerator.createValueResourceKey( smodel.getId(), ditem.getName() + ".tooltip." + getActionType(), tooltip );
			JFCAppResourceGenerator.put( rkey4tooltip, tooltip );
		}

		if( tplman == null ){

			// valueClass の既定値を設定する
			if( attrMap != null ){
				// An existing valueClass is kept. Multiple-row display uses the EL ${valueClass},
				// which is resolved when the JSP runs.
				if( ! attrMap.containsKey( "valueClass" ) ){
					if( displaymodel != null && displaymodel.getMultiple() ){
						// 複数行の場合
						attrMap.put( "valueClass", "${valueClass}" );
					} else {
						attrMap.put( "valueClass", "cfield noalign" );
					}
				}
			}

			boolean needsChangeAlign = false;
			String n_align = ditem.getAlign();
			String n_valign = ditem.getValign();
			String s_align = null;
			String s_valign = null;

			// 詳細画面と配置が異なる場合は表示専用時の配置に切り替える
			String actionType = getActionType();
			// Editable screens with a control use the show screen's alignment in the readonly
			// case. The first presentation that contains an item of the same name decides.
			if( control != null && ( "insert".equals( actionType ) || "update".equals( actionType ) || "copy".equals( actionType ) ) ){
				// 該当する項目情報(Displayitem)を取得
				Action showAction = AppSchemaUtil.getActionByModelIdAndType( project, pmodel.getIdref(), "show" );
				if( showAction != null ){
					Presentation[] _presentations = AppSchemaUtil.getPresentation( project, showAction );
					if( _presentations != null ){
						Displayitem s_ditem = null;
						for( Presentation _presentation : _presentations ){
							s_ditem = AppSchemaUtil.getDisplayitem( ditem.getName(), _presentation );
							if( s_ditem != null ) break;
						}
						if( s_ditem != null ){
							s_align = s_ditem.getAlign();
							s_valign = s_ditem.getValign();
							if( ! StringUtils.equals( n_align, s_align )
							||  ! StringUtils.equals( n_valign, s_valign )){
								needsChangeAlign = true;
							}
						}
					}
				}
			}

			Map<String,Object> attrMap2 = createAttrMap( ditem, attrMap );
			setProperWidth4AttrMap( ditem, labelwidth, attrMap2 );

			String height = ditem.getHeight();
			if( StringUtils.isNotBlank( height ) ){
				attrMap2.put( "height", height );
			}

			String[] attrs = new String[]{"valueClass","width","height","nowrap","align","valign"};

			// Opens a second c:choose. The readonly branch uses the show alignment, and the item's
			// own alignment is restored before the otherwise branch.
			if( needsChangeAlign ){
				sb.append( sb4control );
				attrMap2.put( "align", s_align );
				attrMap2.put( "valign", s_valign );
			}

			boolean isTextsearch = false;
			if( isJspGenCondition
			&&  "textsearchjshparam".equals( ditem.getName() ) ){
				isTextsearch = true;
			}

			boolean outputDiv = false;
			boolean outputTd = false;
			if( isJspGenCondition
			&& ! isTextsearch
			&&  ditem.getName().contains("jshparam") ){

				boolean isSkip = false;
				// Without a width no wrapping div is written for the condition parameter.
				if( attrMap2.get("width") == null ){
					isSkip = true;
				}
				if( ditem.getName().contains("1jshparam")
				&&  ( attrMap2.get("width") == null || "100%".equals( (String) attrMap2.get("width") ) ) ){
					needsCloseTag = false;
				}
				if( ! isSkip ){

					if( attrMap.containsKey("#needsToWrapTd4Cond") ){
						outputTd = false;
					}

					sb.append( "<div style=\"" );
					// A left-aligned condition layout uses flex; otherwise the divs float side by
					// side.
					if( isJspGenCondition && getConditionDitemgLayoutLeft() ){
						sb.append( "display: flex; " );
					} else {
						sb.append( "float: left; " );
					}
					sb.append( "width: " ).append( attrMap2.get("width") ).append(";\"" );
					outputDiv = true;
				}
			}

			StringBuilder sb_attrs = new StringBuilder();

			// 表示項目のstyleを取得してstyle属性値に設定

			// ラジオ、チェックの場合はstyleプロパティをここで設定しない
			boolean useStyle = true;
			Relation _relation = AppSchemaUtil.getRelation( sitem );
			// Radio and check items apply their style elsewhere, so an unset stylePlace adds no
			// style here.
			if( _relation != null && ("radio".equals( _relation.getType() ) || "check".equals( _relation.getType() ))  ){
				useStyle = false;
			}

			String stylePlace = ditem.getStylePlace();
			// The style is always written on the show screen, and on other screens when stylePlace
			// is "around" or "all".
			if( (useStyle && StringUtils.isEmpty( stylePlace )) || getActionType().equals( "show" ) ||
				"around".equals( stylePlace ) || "all".equals( stylePlace ) ){

				String style = JspBodyGenerator_show2.createStyle( pmodel, ditem, getActionType() );
				if( style != null && style.length() > 0 ){
					// div{}を含む場合は、その後ろの部分だけを使う
					if( style.startsWith("div{") ){
						int ptr = style.indexOf("}");
						if( ptr > 0 ){
							style = StringUtil.removePreAndPostWhitespaceWithoutInside( style.substring( ptr + 1 ) );
						} else {
							style = "";
						}
					}
					// 既に出力済みのstyle属性があれば取り除いて結合する
					String o_style = removeStyleAttribute( sb );
					if( StringUtils.isNotBlank( o_style ) ){
						if( ! o_style.endsWith(";") ) o_style += ";";
						style = o_style + style;
					}
					sb_attrs.append( gAttrTag("style",style) );
				}
			}

			if( rkey4tooltip != null ){
				sb_attrs.append( " title=\"<fmt:message key='" );
				sb_attrs.append( rkey4tooltip );
				sb_attrs.append( "'/>\"" );
			}
			// Tooltip and style attributes go to cssLayout rather than into the div; here the
			// wrapping div's opening tag is closed.
			if( outputTd || outputDiv ){
				content_css_sb.append( sb_attrs );
				sb.append( ">" );
			}

			if( needsChangeAlign && isDisplayLabel ){
				attrMap2.put( "align", n_align );
				attrMap2.put( "valign", n_valign );

				sb.append( "</c:when>" );
				sb.append( "<c:otherwise>" );
				if( isJspGenCondition
				&& ! isTextsearch
				&&  ditem.getName().contains("jshparam") ){

					if( attrMap.containsKey("#needsToWrapTd4Cond") ){
						outputTd = false;
					}

					sb.append( "<div style=\"float: left; width: " ).append( attrMap2.get("width") ).append(";\"" );
				} else {
					sb.append( "<div" );
					if( debug ) sb.append( " needsChangeAlign and isDisplayLabel " );
					gExpandAttrMap( attrMap2, attrs, sb );
				}
				sb.append( sb_attrs );
				sb.append( ">" );
				sb.append( "</c:otherwise>" );
				sb.append( "</c:choose>" );
			}

			if( wrappedDiv4Column ){
				// Tells the caller that a column div is open and must be closed after the content.
				attrMap.put( "#needsColumnClose", Boolean.TRUE );

				content_css_sb.append( gAttrTag("padding","1px") );
			}

			// CSSLayoutに情報を登録
			cssLayout.addContent( pmodel, ditem, "content_" + labelid, content_css_sb.toString() );
		}

		return needsCloseTag;
	}

	/**
	 * Opens a column div only when the parent's separate value is blank or "0". The width comes
	 * from the separate list at this item's position among the group's display items.
	 */
	private void outputColumnDiv( Displayitem ditem, Object parent, StringBuilder sb ){

		// 段組み用のdivを出力し、セパレートプロパティでの幅(width:)をここで設定
		Displayitemgroup __parent_ditemg = (Displayitemgroup) parent;
		if( StringUtils.isBlank( __parent_ditemg.getSeparate() )
		||  "0".equals( __parent_ditemg.getSeparate() ) ){
			sb.append( "<div " ); if( csslayoutdebug ) sb.append( "formodel7 " );
			sb.append( "style=\"margin-right:1px;" );
			if( parent != null && parent instanceof Displayitemgroup ){
				Displayitemgroup ditemg = (Displayitemgroup)parent;
				String separate = ditemg.getSeparate(); // 幅のリストをセパレートプロパティから作成する
				if( separate != null && ! "0".equals(separate) ){
					List<String> sepWidthList = new ArrayList<>();
					// The separate value is split on commas and spaces, so "30%, 70%" gives the
					// second item a width of 70%.
					StringTokenizer st = new StringTokenizer( separate, ", " );
					while( st.hasMoreTokens() ){
						sepWidthList.add( st.nextToken() );
					}
					// ループして自項目と同じインデックスの幅を使う
					int index = -1;
					for( IDisplayitemgroupChoice idic : ditemg.getContent() ){
						if( idic instanceof Displayitem ){
							Displayitem _ditem = (Displayitem) idic;
							++index;
							if( _ditem.getName().equals( ditem.getName() ) ){
								// Items beyond the end of the list use the last width.
								int ptr = index < sepWidthList.size() ? index : sepWidthList.size() - 1;
								sb.append( "width:" ).append( sepWidthList.get( ptr ) );
								break;
							}
						}
					}
				}
			}
			sb.append( "\">" );
		}
	}

	// ====================================
	// width属性に関するオプションの対応
	// ====================================
	/**
	 * labelwidth指定とwidth指定に応じたwidth属性を編集する
	 */
	protected void setProperWidth4AttrMap( Displayitem ditem, String labelwidth, Map<String,Object> attrMap ){
		// This applies only to items without their own width and with a label width in percent.
		// The content gets the remainder of 100%.
		if( ditem != null ){
			// 表示項目widthが未指定のときに限る
			if( StringUtils.isBlank( ditem.getWidth() ) ){
				// ラベルのwidthが設定されている場合のみ
				if( StringUtils.isNotBlank( labelwidth ) ){
					// パーセント指定のみ対応する
					if( labelwidth.endsWith("%") ){
						// 最後の%をはずす
						String __labelwidth = labelwidth.substring( 0, labelwidth.length() - 1 );
						// For example, labelwidth "30%" gives width "70%". A value that does not
						// come out above 0 leaves width unchanged.
						int _labelwidth = StringUtil.intValue( __labelwidth );
						if( _labelwidth > 0 ){
							int _width = 100 - _labelwidth;
							attrMap.put( "width", Integer.toString( _width ) + "%" );
						}
					}
				}
			}
		}
	}

	// ====================================
	// label-div 関連
	// ====================================

	protected boolean gStartElement_has_additional( Displayitem ditem, Modelitem pitem, Modelitem sitem ){
		// 既定では追加の表示要素なし
		return false;
	}

	/**
	 * A subclass hook for extra markup inside the label div, written right after the label text.
	 */
	protected void gStartElement_additional( StringBuilder sb, Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String,Object> attrMap ){
		// 既定では何もしない
	}

	/**
	 * 各項目のdisplayitem/labelタイプのdisplaytextの属性を出力
	 */
	protected void gStartElement_addText( StringBuilder sb, Displayitem ditem, Modelitem pitem ){

		List<Displaytext> _l = new ArrayList<>();

		IDisplayitemChoice[] idic = ditem.getContent();
		if( idic != null ){
			for( int i = 0; i < idic.length; i++ ){
				if( idic[i] instanceof Displaytext ){
					Displaytext dtext = (Displaytext) idic[i];
					if( "label".equals( dtext.getPosition() ) ){
						_l.add( dtext );
					}
				}
			}
		}

		int size = _l.size();
		if( size == 0 ) return;

		for( int i = 0; i < size; i++ ){
			Displaytext dtext = _l.get( i );
			gBody_Displaytext( dtext, ditem, sb, createAttrMap( dtext ) );
		}

	}

	/**
	 * For a group, only the first display item's label texts are written; later items are ignored.
	 */
	protected void gStartElement_addText( StringBuilder sb, Displayitemgroup ditemg, Modelitem pitem ){

		// 項目グループでは最初の表示項目のdisplaytextのみを出力する

		IDisplayitemgroupChoice[] idigc = ditemg.getContent();

		if( idigc != null ){
			for( int i = 0; i < idigc.length; i++ ){
				if( idigc[i] instanceof Displayitem ){
					Displayitem ditem = (Displayitem) idigc[i];
					gStartElement_addText( sb, ditem, pitem );
					return; // ここで抜ける
				}
			}
		}

	}

    protected void gStartElement_addImage(StringBuilder sb, Displayitem ditem, Modelitem pitem) {

        // Only images positioned at "label" are output, in the order they appear in the item's
        // content.
        List<Displayimage> _l = new ArrayList<Displayimage>();

        IDisplayitemChoice[] idic = ditem.getContent();
        if (idic != null) {
            for (int i = 0; i < idic.length; i++) {
                if (idic[i] instanceof Displayimage) {
                    Displayimage dimage = (Displayimage)idic[i];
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

    /**
     * Adds the tips for a display item.
     * @param sb
     * @param ditem
     * @param pitem
     */
    protected void gStartElement_addTips(StringBuilder sb,
                                         Displayitem ditem, Modelitem pitem) {

        String tips = ditem.getTips();
        if (tips != null && tips.length() > 0) {
            // The model item's name takes precedence over the display item's name.
            String name = (pitem == null ? ditem.getName() : pitem.getName());
            String target = getMatchTarget();
            String tipslabel = ditem.getTipslabel();
            addTips(target, name, tips, tipslabel, sb);
        }
    }

    /**
     * Adds the tips for a display item group, named after its first display item.
     * @param sb
     * @param ditemg
     */
    protected void gDisplayitemgroupElement_addTips(StringBuilder sb,
                                                    Displayitemgroup ditemg) {

        String tips = ditemg.getTips();
        if (tips != null && tips.length() > 0) {
            String target = getMatchTarget();
            String tipslabel = ditemg.getTipslabel();

            // The key is "group.tips" plus the name of the first Displayitem only, with "/" turned
            // into "_". If the group has no Displayitem, the name stays "group.tips".
            StringBuilder uniqueName = new StringBuilder("group.tips");
            IDisplayitemgroupChoice[] content = ditemg.getContent();
            for (IDisplayitemgroupChoice idgc : content) {
                if (idgc instanceof Displayitem) {
                    Displayitem ditem = (Displayitem)idgc;
                    String name = ditem.getName();
                    if (name.endsWith("jshparam")) {
                        name = name.substring(0, name.length() - "?jshparam".length());
                    }
                    name = StringUtil.replaceAll(name, "/", "_");
                    uniqueName.append("." + name);
                    break;
                }
            }
            addTips(target, uniqueName.toString(), tips, tipslabel, sb);
        }
    }

    private void addTips(String target, String name, String tips, String tipslabel, StringBuilder sb) {
        String id = createTipsID(target, name);

        boolean imagetype = false;
        String rkey_tips = null;
        // An empty label falls back to the shared common key and registers no resource. A custom
        // label gets its own resource entry.
        if (tipslabel == null || tipslabel.length() == 0) {
            rkey_tips = "__jfc_common.tipslabel";
        } else {
            rkey_tips = this.createResourceKey("tipslabel", tipslabel);
            JFCAppResourceGenerator.put(rkey_tips, tipslabel);
        }
        // A graphic label, or the built-in help icon name, makes the button show an image instead
        // of text.
        if (JavaSourceGenerator.isGraphicData(tipslabel) || "__jfc_helpicon".equals(tipslabel)) {
            imagetype = true;
        }

        StringBuilder sb1 = new StringBuilder();

        /**
         * tooltip
         */
        sb1.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"")
           .append(id).append("\" style=\"display: none;\">");

        // tips
        String rkey_tipsmsg = null;
        String tipscontent = WebStringEncodeUtilities.replaceCR2BRTag(tips);
        // The message resource is added only when the converted text is non-empty. Otherwise the
        // tooltip span is still written, but empty.
        if (tipscontent != null && tipscontent.length() > 0) {
            rkey_tipsmsg = createResourceKey(createTipsID4ResourceKey(name), tipscontent);
            if (rkey_tipsmsg != null && rkey_tipsmsg.length() > 0) {
                sb1.append("<!--BEGIN_IGNORE_INDENT-->");
                sb1.append("<span class=\"helpMessage\">")
                   .append("<fmt:message key=\"")
                   .append(rkey_tipsmsg)
                   .append("\"/></span>");
                sb1.append("<!--END_IGNORE_INDENT-->");
                JFCAppResourceGenerator.put(rkey_tipsmsg, tipscontent);
            }
        }

        sb1.append("</span>");

        // button that shows the tips
        sb1.append("<span")
           .append(gAttrTag("id", id));
        if (!imagetype) {
            sb1.append(gAttrTag("class", "plain"));
        }
        sb1.append(">");

        sb1.append("<button id=\"btn").append(id).append("\"");
        boolean useDefaultImage = false;
        if (imagetype && tipslabel.equals("__jfc_helpicon")) {
            useDefaultImage = true;
        }
        // Only text labels and the built-in icon use the wagby/Button widget. A custom image gets
        // a plain button holding an img tag.
        if (!imagetype || useDefaultImage) {
            sb1.append(" data-dojo-type=\"wagby/Button\"");
        }
        sb1
           .append(gAttrTag("type", "button"))
           .append(gAttrTag("onClick", "showTipsMessage('" + id + "');"));

        if (useDefaultImage) {
            sb1
               .append(gAttrTag("iconClass", "helpButtonIcon"))
               .append(gAttrTag("showLabel", "false"));
        }
        // The button is kept out of the keyboard tab order.
        sb1.append(" tabIndex=\"-1\"");
        sb1.append(">");
        if (!useDefaultImage) {
            if (imagetype) {
                sb1.append("<img src=\"").append(tipslabel).append("\">");
            } else {
                sb1.append(createRValueStatement(rkey_tips));
            }
        }
        sb1.append("</button>");
        sb1.append("</span>");

        // Without a template manager, the button goes inline inside a block tag. With one, it is
        // registered under id + ".label" and nothing is appended to sb.
        if (tplman == null) {
            insertWagbyBlockTag(id + ".label", sb1, true);
            sb.append(sb1.toString());
        } else {
            insertWagbyCommentInTemplate(sb1);
            tplman.addContent(id + ".label", sb1.toString());
        }


        // Every tip is recorded by target and id, so tipsman must be set before any tips are
        // added.
        tipsman.add(target, id, tips);
    }

    /**
     * Creates the element ID of the tips.
     */
    protected String createTipsID(String target, String name) {
        // For example, target "a", postfix "", name "x" and action type "show" give "a_x_show".
        // Child-part names also get the JSP expression ${__position.count}, so each repeated row
        // gets its own id.
        StringBuilder sb = new StringBuilder();
        sb.append(target).append(getTargetIdPostfix()).append("_")
          .append(name);
        if (action != null) {
            sb.append("_").append(action.getType());
        }
        if (AppSchemaUtil.hasChildPart(name)) {
            sb.append("${__position.count}");
        }

        return sb.toString();
    }

    protected String getTargetIdPostfix() {
        return "";
    }

    protected String createTipsID4ResourceKey(String name) {
        // The resource key uses "." where the element ID uses "_". For example, name "x" with
        // action type "show" gives "x.show".
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        if (action != null) {
            sb.append(".").append(action.getType());
        }
        return sb.toString();
    }

    protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap) {
        gFinishElement(sb, ditem, attrMap, false);
    }

    protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap, boolean isForceOutputFlag) {
        // With a template manager, the closing tag is left out unless the caller forces it.
        if (!isForceOutputFlag && tplman != null) {
            return;
        }

        sb.append(comment("gFinishElement"));

        // This marker is set by the element that opened the column div. It is removed once the div
        // is closed, so a second call does not close it twice.
        if (attrMap.get("#needsColumnClose") != null) {
            sb.append("<!-- BACK_INDENT -->");
            sb
              .append("</div");
            if (csslayoutdebug) {
                sb.append(" needsColumnClose");
            }
            sb.append(">");
            attrMap.remove("#needsColumnClose");
        }
    }

    protected void gValueOf(StringBuilder sb,
                            Displayitem ditem,
                            Modelitem sitem, Modelitem pitem,
                            String id) {
        int sptr = sb.length();

        boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);

        // The multiple-value path needs a model item, a multiple field and multiple-item support
        // all at once. The "count" type shows only the number of values.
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
            // The markers wrap only the output appended by this call, because sptr marks where it
            // began. Nothing appended means no markers, and "file" items are never wrapped.
            String type = (ditem != null ? ditem.getType() : "");
            if (!"file".equals(type)) {
                sb.insert(sptr, "<!--BEGIN_IGNORE_INDENT-->");
                sb.append("<!--END_IGNORE_INDENT-->");
            }
        }
    }

    protected void gValueOf_single(StringBuilder sb,
                                   Displayitem ditem,
                                   Modelitem sitem, Modelitem pitem,
                                   String id, String name) {
        // A null name is derived from the display and model items.
        if (name == null) {
            name = createSelectName(ditem, sitem);
        }
        gValueOf_single0(sb, ditem, sitem, pitem, id, name);
    }

    protected void gValueOf_single0(StringBuilder sb,
                                    Displayitem ditem,
                                    Modelitem sitem, Modelitem pitem,
                                    String id, String name) {

        String type = (ditem != null ? ditem.getType() : "");
        String atype = (action != null ? action.getType() : "");

        if ("textarea".equals(type) && !ditem.getUsePreTag()) {
            gValueOf_textarea(sb, ditem, sitem, pitem, id);
            return;
        }
        // On showList a rich textarea is shown as a plain textarea.
        if ("rtextarea".equals(type) && !ditem.getUsePreTag()) {
            if ("showList".equals(atype)) {
                gValueOf_textarea(sb, ditem, sitem, pitem, id);
            } else {
                gValueOf_rtextarea(sb, ditem, sitem, pitem, id);
            }
            return;
        }

        // The pre tag is used unless the list view shows a child-part or multiple item. Those go
        // through the normal path.
        if (ditem != null && ditem.getUsePreTag() &&
            !(AppSchemaUtil.hasChildPart(ditem.getName()) && "showList".equals(atype)) &&
            !(sitem.getMultiple() && "showList".equals(atype))) {
            gValueOf_pre(sb, ditem, sitem, pitem, id);
        } else {
            if (tplman == null) {
                sb.append(comment("gValueOf"));
            }
            gValueOf_normal(sb, ditem, sitem, pitem, id, name);
        }

    }

    protected void gValueOf_normal(StringBuilder sb,
                                   Displayitem ditem,
                                   Modelitem sitem, Modelitem pitem,
                                   String id, String name) {
        gValueOf_normal(sb, ditem, sitem, pitem, id, name, true, false);
    }

    protected void gValueOf_normal(StringBuilder sb,
                                   Displayitem ditem,
                                   Modelitem sitem, Modelitem pitem,
                                   String id, String name, boolean isOutputValueOfSelectClause) {
        gValueOf_normal(sb, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
    }

    protected void gValueOf_normal(StringBuilder sb,
            Displayitem ditem,
            Modelitem sitem, Modelitem pitem,
            String id, String name,
            boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
        // The checks run in a fixed order, so an item that matches more than one kind gets the
        // first one that matches.
        if (isShowBarGauge(ditem)) {
            gValueOf_barGauge(sb, ditem, sitem, pitem, id, name);
        } else if (isHandwriting(ditem)) {
            gValueOf_handwriting(sb, ditem, sitem, pitem, id, name);
        } else if (isBarcodeReader(ditem)) {
            gValueOf_barcodeReader(sb, ditem, sitem, pitem, id, name);
        } else if (isBarcode(ditem)) {
            gValueOf_barcode(sb, ditem, sitem, pitem, id, name);
        } else {
            StringBuilder sb0 = new StringBuilder();
            gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode);
            // A null id falls back to the match target. An id of "c" skips the block tag and is
            // appended directly, even when a template manager is present.
            if (id == null) {
                id = getMatchTarget();
            }
            if (tplman == null) {
                if (!"c".equals(id)) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
                }
                sb.append(sb0.toString());
            } else {
                if ("c".equals(id)) {
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent((getMatchTarget() + "." + ditem.getName()), sb0.toString());
                }
            }
        }
    }

    protected void gValueOf_normal_noblock(StringBuilder sb0,
                                           Displayitem ditem,
                                           Modelitem sitem, Modelitem pitem,
                                           String id, String name, boolean isOutputValueOfSelectClause) {
        gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, false);
    }

    protected void gValueOf_normal_noblock(StringBuilder sb0,
            Displayitem ditem,
            Modelitem sitem, Modelitem pitem,
            String id, String name,
            boolean isOutputValueOfSelectClause, boolean isOutputConstraintJSCode) {
        boolean isPreFormat = false;
        if (ditem.getPreformat()) {
            isPreFormat = true;
        }
        gValueOf_normal_noblock(sb0, ditem, sitem, pitem, id, name, isOutputValueOfSelectClause, isOutputConstraintJSCode, isPreFormat);
    }

    /**
     * Appends the display markup for one item to sb0. It can also insert text at position 0 of
     * sb0, so sb0 should hold only this item's markup. In pre-format mode, number formatting is
     * dropped and no link markup is produced.
     */
    protected void gValueOf_normal_noblock(
            StringBuilder sb0,
            Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name, boolean isOutputValueOfSelectClause,
            boolean isOutputConstraintJSCode, boolean isPreFormat
    ) {
        String type = ditem != null ? ditem.getType() : "";
        boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
        // Password values are never written. Only an empty div, classed unless multiple, is
        // output.
        if ("password".equals(type)) {
            sb0.append("<div");
            if (!isMultiple)
                sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
            sb0.append("></div>");

            return;
        }

        String relax_name = convertELProperty(name);

        Model smodel = null;
        //modelitemFooterの実ファイル名を取得
        if (smodel == null) {
            smodel = AppSchemaUtil.getStoreModel((Model) pmodel.getIdrefAsIRNode());
        }
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();

        // ここではdisplayfieldの内容を考慮しない
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String numberformat = ditem.getNumberformat();

        // A pre block shows the raw value, so the number format is cleared here. href stays null,
        // so no link markup is produced.
        if (isPreFormat) {
            numberformat = null;
            sb0.append("<pre>");
        }

        if (id == null) {
            id = getMatchTarget();
        }

        // ----------------
        // EL式を作成
        boolean containerFlag = false;
        if (AppSchemaUtil.hasChildPart(ditem.getName()) &&
                isListModelProcess()) {
            containerFlag = true;
        }

        boolean isCountType = "count".equals(ditem.getType());

        // The loop variable status __pos is what gOutputComma uses to place separators between
        // elements. The loop is closed after the link tags.
        if (containerFlag && !isCountType) {
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${item.");
            sb0.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
            sb0.append("}\">");
        }

        String key = createKey(id, name, containerFlag, isCountType, sitem.getName());

        // displayfieldが指定されている場合は、その項目を参照する代替キーを作成する
        String alt_key = null;
        if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
            // Every occurrence of the EL form of name in the key is replaced by the child part of
            // the displayfield. This way the value is read from the displayfield while the rest of
            // the path is kept.
            alt_key = key.replaceAll(convertELProperty(name), convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));

            // データ型がstorerefの場合（外部参照）
            boolean isRef = false;
            Modelitem titem = AppSchemaUtil.getModelitem(ditem.getDisplayfield(), smodel);
            if (titem != null &&
                    titem.getType().equals("storeref") &&
                    AppSchemaUtil.getRelationTypeIsRef(titem) != null) {
                Modelitem _nitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), titem);
                if (_nitem.getType().equals("storeref")) {
                    isRef = true;
                }
            }
            // A displayfield that is a storeref, whose related item is also a storeref, must be
            // read through its first element. "item.x.content" becomes "item.x[0].content", and
            // "item.x" becomes the same. A key already ending in "[0].content" is left unchanged.
            if (isRef &&
                    !alt_key.endsWith("[0].content")) {
                if (alt_key.endsWith(".content")) {
                    alt_key = alt_key.substring(0, alt_key.length() - ".content".length());
                }
                alt_key = alt_key + "[0].content";
            }
        }

        //----------------
        // URLイメージを判定
        boolean isImage = false;
        boolean isImageEnlarge = false;

        String alttype = ditem.getAlttype();
        if ("image".equals(alttype)) {
            isImage = true;
        }

        String altcontent = ditem.getAltcontent();
        if (altcontent == null ||
                altcontent.length() == 0) {
            altcontent = null;
        }

        boolean isLinkFile = false;
        boolean isLinkUrl = false;
        boolean isLinkEmail = false;
        boolean isSetValueToOpener = false;
        String prefix = null;
        String winPrefix = null;
        if ("file".equals(type)) {
            isLinkFile = true;
        } else if ("url".equals(type)) {
            isLinkUrl = true;
            if (ditem.getUrlImageActive()) {
                isImage = true;
            }

        } else if ("email".equals(type)) {
            isLinkEmail = true;
        } else if ("setValueToOpener".equals(type)) {
            isSetValueToOpener = true;
        }

        // Enlargement applies to file links and images alike.
        if ((isLinkFile || isImage) && AppSchemaUtil.isUrlImageEnlarge(project, action, ditem)) {
            isImageEnlarge = true;
        }


        // For setValueToOpener, the link kind comes from the referenced model's showList screen.
        // The first presentation that contains this item decides, and the loop stops there.
        if (isSetValueToOpener) {
            // 参照先モデルのshowList画面の表示項目の型からリンク種別を判定する
            String _idref = action.getIdref();
            Action _showListAction = AppSchemaUtil.getActionByModelIdAndType(project, _idref, "showList");
            if (_showListAction != null) {
                Presentation[] _presentations = AppSchemaUtil.getPresentation(project, _showListAction);
                if (_presentations != null) {
                    for (Presentation _presentation : _presentations) {
                        Displayitem _ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);
                        if (_ditem != null) {
                            String _type = _ditem.getType();
                            if ("file".equals(_type)) {
                                isLinkFile = true;
                                break;
                            } else if ("url".equals(_type)) {
                                isLinkUrl = true;
                                if (ditem.getUrlImageActive()) {
                                    isImage = true;
                                }
                                break;
                            } else if ("email".equals(_type)) {
                                isLinkEmail = true;
                            }
                            break;
                        }
                    }
                }
            }
        }

        //----------------
        // リンク
        StringBuilder href = null;
        boolean needsDiv = true;                    // divタグ出力が必要なことを示すフラグ
        boolean needsClassInnerDiv = false;     // classを設定するdivタグ実体が必要なことを示すフラグ
        if (!isPreFormat) {
            href = new StringBuilder();
            if (isLinkFile) {
                prefix = ditem.getPrefixdir();
                if (prefix == null ||
                        prefix.length() == 0) {
                    prefix = "";
                } else {
                    prefix = prefix + "/";
                }

                // Slashes become backslashes in the replacement, so "dir/sub/" becomes "dir\sub\".
                // This lets the file name be cut after either separator style.
                winPrefix = prefix.replaceAll("/", "\\\\");
                if (winPrefix == null ||
                        winPrefix.length() == 0) {
                    winPrefix = "";
                }

                href.append(getWagbyDownloadUrl(sitem, id, name, mitemFooter));

            } else if (isLinkUrl || isLinkEmail) {
                if (isLinkEmail) {
                    href.append("mailto:");
                }
                href.append("${jfc:encodeURL(");
                href.append(key);
                href.append(")}");
            }

            // A plain value gets its class on the content div only when there is neither a
            // prestring nor a poststring.
            if (!isLinkFile && !isLinkUrl && !isLinkEmail && !isSetValueToOpener) {
                if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
                    needsClassInnerDiv = true;
                } else {
                    needsClassInnerDiv = false;
                }
            } else {
                if (isLinkFile) {
                    // ファイルの処理では、prestringあるいはpoststringがある場合、
                    // divタグ出力せずclass設定を行う。
                    if (StringUtils.isNotBlank(ditem.getPrestring()) ||
                            StringUtils.isNotBlank(ditem.getPoststring())) {
                        needsDiv = false;
                        needsClassInnerDiv = true;
                    } else {
                        needsDiv = true;
                        needsClassInnerDiv = false;
                    }
                } else if ((this instanceof JspBodyGenerator_update2) ||
                        StringUtils.isBlank(ditem.getPrestring()) &&
                                StringUtils.isBlank(ditem.getPoststring())) {
                    needsDiv = true;
                    needsClassInnerDiv = false;
                } else {
                    needsDiv = false;
                    needsClassInnerDiv = false;
                }

                if (needsDiv) {
                    sb0.append("<div");
                    if (!isMultiple) {
                        String attr = getFieldClass(cssLayout, ditem);
                        if ("file".equals(type)) {
                            attr = attr + " middle";
                        }
                        if (StringUtils.isNotBlank(ditem.getPrestring()) ||
                                StringUtils.isBlank(ditem.getPoststring())) {
                            sb0.append(gAttrTag("class", attr));
                            needsClassInnerDiv = false;
                        }
                    }

                    sb0.append(">");
                }

                // All link markup is emitted only when the value is non-null. This c:if is closed
                // by the common link-closing code after the value.
                sb0.append("<c:if test=\"${");
                sb0.append(key);
                sb0.append(" != null}\">");

                if (ditem.getOutputfilenamehref()) {
                    sb0.append("<a");

                    if (isLinkFile || isLinkUrl || isLinkEmail) {
                        sb0.append(gAttrTag("href", href.toString()));
                    } else if (isSetValueToOpener) {
                        sb0.append(gAttrTag("id", "a_" + labelid));
                        sb0.append(gAttrTag("href", "#"));
                    }
                    if (isLinkUrl || isLinkFile) {
                        sb0.append(getEnlargeImageAttr(key, isLinkUrl, isLinkFile, isImageEnlarge));
                        String _target = ditem.getUrlTarget();
                        if (StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }

                    if (isSetValueToOpener) {
                        gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name);
                    }

                    sb0.append(">");
                }

            }
        }

        // ----------------
        // 書式

        Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
        if (_ref_relation != null) {
            Model _ref_model = (Model) _ref_relation.getIdrefAsIRNode();
            Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
            if (_ref_modelitem != null) {
                // isMultiple is widened when the referenced item is multiple. A multiple value
                // gets no content div, hidden input or nbsp placeholder.
                isMultiple |= _ref_modelitem.getMultiple();
            }

        }

        if (isImage) {

            sb0.append("<c:if test=\"${fn:length(" + key + ") > 0}\">");

            if (isLinkUrl) {
                gValueOf_normal_isImage(sb0, key, "${" + key + "}", ditem, false);
            } else {
                String url = getWagbyDownloadUrl(sitem, id, name, mitemFooter);
                gValueOf_normal_isImage(sb0, key, url, ditem, true);
            }

            if (ditem.getOutputfilename()) {
                // The anchor opened above carries the enlarge attribute, so it is closed after the
                // image. A new plain anchor with the same href and target then wraps the file
                // name, and it is closed by the common link-closing code below.
                if ((href != null) && isImageEnlarge &&
                        ditem.getOutputfilenamehref() &&
                        (isLinkFile || isLinkUrl)) {
                    sb0.append("</a>");

                    sb0.append("<a").append(gAttrTag("href", href.toString()));
                    String _target = ditem.getUrlTarget();
                    if (StringUtils.isNotBlank(_target)) {
                        sb0.append(gAttrTag("target", _target));
                    }
                    sb0.append(">");

                }

                sb0.append("<div");
                sb0.append(gAttrTag("id", "content_" + labelid));
                sb0.append(gAttrTag("name", labelid));
                sb0.append(">");

                if ((mitemFooter != null && mitemFooter.length() > 0) ||
                        isLinkUrl) {
                    // ファイル名フッタがある場合、またはURLの場合は値をそのまま出力
                    gValueOf_cout_tag(
                            sb0,
                            ditem,
                            id,
                            labelid,
                            "${" + key + "}"
                    );
                } else {
                    StringBuilder sb1 = new StringBuilder();
                    // ファイル名を表示
                    sb1.append("${fn:substringAfter(" + key + ", '" + prefix + "')}");
                    sb1.append("${fn:substringAfter(" + key + ", '" + winPrefix + "')}");

                    gValueOf_cout_tag(
                            sb0,
                            ditem,
                            id,
                            labelid,
                            sb1.toString()
                    );
                }

                sb0.append("</div>");
            }

            if (containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }

            sb0.append("</c:if>");

        } else {
            // Read-only auto-calculated values in updateList take an early exit. The value and a
            // ReferenceLinkage span carrying it are written, the link wrappers are closed here,
            // and the method returns. The content div, hidden input and prestring/poststring
            // handling are never reached.
            if (isUpdateList() &&
                    ditem.getReadonly() &&
                    AppSchemaUtil.hasAutocalc(sitem)) {
                sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));

                sb0.append("<span data-dojo-type=\"wagby/ReferenceLinkage\" id=\"").append(labelid).append("\" value=\"<c:out value=\"${__value}\"/>\"");
                sb0.append("></span>");

                if (!isPreFormat) {
                    if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                        if (ditem.getOutputfilenamehref()) {
                            sb0.append("</a>");
                        }
                        sb0.append("</c:if>");

                        if (needsDiv) {
                            sb0.append("</div");
                            // The marker goes inside the closing tag only for file links in
                            // update2. The same rule is repeated at the normal exit below, so keep
                            // both in step.
                            if (isLinkFile && (this instanceof JspBodyGenerator_update2)) {
                                sb0.append(" NEED_TO_MOVE");
                            }
                            sb0.append(">");
                        }
                    }
                }

                return;
            }

            if (!isMultiple) {
                sb0.append("<div");
                sb0.append(gAttrTag("id", "content_" + labelid));
                sb0.append(gAttrTag("name", labelid));

                if (needsClassInnerDiv) {
                    // divタグ実体が必要なので、class用にdivタグ出力
                    sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
                }

                if (ditem.getReadonly() &&
                        !"showList".equals(getActionType()) &&
                        !"updateList".equals(getActionType())) {
                    // 読み取り専用の場合のスタイル指定（showList、updateListを除く）
                    String style = createStyle(pmodel, ditem, getActionType());
                    if (style != null && style.length() > 0) {
                        // Any style attribute already written on the open div is taken out and
                        // merged. For example, "color:red" plus "width:10px" gives
                        // style="color:red;width:10px", so the tag keeps a single style attribute.
                        String o_style = removeStyleAttribute(sb0);
                        if (StringUtils.isNotBlank(o_style)) {
                            if (!o_style.endsWith(";")) {
                                o_style = o_style + ";";
                            }
                            style = o_style + style;
                        }
                        sb0.append(gAttrTag("style", style));

                    }
                }

                sb0.append(">");
            }

            // This c:if is opened only when a number format is set, and the matching check after
            // the value closes it. Both tests must stay identical.
            if (StringUtils.isNotBlank(numberformat)) {
                sb0.append("<c:if test=\"${").append(key).append(" != null}\">");
            }

            boolean useRuby = false;
            if (StringUtils.isNotBlank(ditem.getRuby())) {
                useRuby = true;
            }

            sb0.append(getCoutValueTag(ditem, sitem, pitem, key, alt_key));

            if (useRuby) {
                sb0.append("<ruby>");
            }

            gValueOf_cout_tag(
                    sb0,
                    ditem,
                    id,
                    labelid,
                    "${__value}",
                    isMultiple,
                    null
            );

            if (useRuby) {
                String rubyitemname = AppSchemaUtil.getChildPart(ditem.getRuby());
                String rubykey = createKey(id, rubyitemname, containerFlag, isCountType, rubyitemname);

                String rubystyle = ditem.getRubystyle();
                sb0.append("<rt");
                if (StringUtils.isNotBlank(rubystyle)) {
                    sb0.append(" style=\"").append(rubystyle).append("\"");
                }
                sb0.append(">");
                sb0.append("<c:out value=\"${");
                sb0.append(rubykey);
                sb0.append("}\"/>");
                sb0.append("</rt></ruby>");
            }

            if (containerFlag && !isCountType) {
                gOutputComma("__pos", sb0, ditem);
            }

            if (StringUtils.isNotBlank(numberformat)) {
                // 数値書式用の<c:if>を閉じる
                sb0.append("</c:if>");
            }

            if (!isMultiple) {
                // In updateList a read-only value is not an input field. The hidden input submits
                // it under labelid as both name and id.
                if (isUpdateList() && ditem.getReadonly()) {
                    sb0.append("<input");
                    sb0.append(gAttrTag("type", "hidden"));
                    sb0.append(gAttrTag("name", labelid));//name属性にも出力しておく
                    sb0.append(gAttrTag("id", labelid));
                    sb0.append(gAttrTag("value", "<c:out value=\"${__value}\"/>"));
                    sb0.append("/>");
                }

                // The check scans the whole buffer, including text the caller appended before this
                // call. If any "&nbsp;" is already there, the empty-value placeholder is not
                // added.
                if (useNBSPFlag && sb0.toString().indexOf("&nbsp;") < 0) {
                    // 値が空の場合は空白文字を出力
                    sb0.append("<c:if test=\"${fn:length(__value").append(") == 0}\">");
                    sb0.append("&nbsp;");
                    sb0.append("</c:if>");
                }

                sb0.append("</div>"); // id属性の付与したDIV閉じ
            }

        }


        if (!isPreFormat) {
            if (isLinkFile || isLinkUrl || isLinkEmail || isSetValueToOpener) {
                if (ditem.getOutputfilenamehref()) {
                    sb0.append("</a>");
                }
                sb0.append("</c:if>");

                if (needsDiv) {
                    sb0.append("</div");
                    if (isLinkFile && (this instanceof JspBodyGenerator_update2)) {
                        sb0.append(" NEED_TO_MOVE");
                    }
                    sb0.append(">");
                }
            }
        }
        if (containerFlag && !isCountType) {
            sb0.append("</c:forEach>");
        }

        if (isPreFormat) {
            sb0.append("</pre>");
        }

        // File links in update2 get no prestring or poststring, which leaves the NEED_TO_MOVE
        // closing tag as the last output.
        if (!isLinkFile ||
                !(this instanceof JspBodyGenerator_update2)) {
            String prestring = ditem.getPrestring();
            if (StringUtils.isNotBlank(prestring)) {
                if (!(this instanceof JspBodyGenerator_updateList2)) {
                    StringBuilder sb1 = new StringBuilder();
                    appendDiv4PreAndPostString(ditem, sb1);

                    sb1.append("<span id=\"").append(labelid).append("_prestring").append("\">");
                    // The text is registered as a message resource under a generated key, and the
                    // page shows it through fmt:message.
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
                    JFCAppResourceGenerator.put(rkey, prestring);
                    sb1.append("<fmt:message key=\"" + rkey + "\"/>");
                    sb1.append("</span>");
                    // This prepends to the whole of sb0, so the wrapper div and the prestring span
                    // land before everything this method has already written. That includes
                    // anything the caller put in sb0 beforehand. The div is closed at the end by
                    // the shared check on prestring and poststring.
                    sb0.insert(0, sb1);
                }
            }

            String poststring = ditem.getPoststring();
            if (StringUtils.isNotBlank(poststring)) {
                if (!(this instanceof JspBodyGenerator_updateList2)) {

                    // With only a poststring, the wrapper div still has to be opened at the front.
                    // Otherwise the closing div appended below would have no opening tag.
                    if (StringUtils.isBlank(prestring)) {
                        StringBuilder sb1 = new StringBuilder();
                        appendDiv4PreAndPostString(ditem, sb1);
                        sb0.insert(0, sb1);
                    }

                    sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                    JFCAppResourceGenerator.put(rkey, poststring);
                    sb0.append("<fmt:message key=\"" + rkey + "\"/>");
                    sb0.append("</span>");
                }
            }

            if (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring())) {
                sb0.append("</div>");
            }
        }
    }

    /**
     * 値を__valueに設定するタグを生成して返す。altcontentが存在する場合は優先。
     */
    protected String getCoutValueTag(Displayitem ditem, Modelitem sitem, Modelitem pitem, String key, String alt_key) {
        StringBuilder sb = new StringBuilder();

        // altcontentを考慮
        String altcontent = ditem.getAltcontent();
        // A non-blank altcontent replaces the value completely, and number format and maxlength
        // are ignored.
        if (StringUtils.isNotBlank(altcontent)) {
            sb.append("<c:set var=\"__value\" value=\"").append(altcontent).append("\"/>");
            return sb.toString();
        }

        // 数値書式
        String numberformat = ditem.getNumberformat();
        if (StringUtils.isNotBlank(numberformat)) {
            // If formatNumber throws, the exception is caught. __value then falls back to the raw
            // value, taken from alt_key when set, so output still appears when formatting fails.
            sb.append("<c:catch var=\"exception\">")
                    .append("<fmt:formatNumber value=\"${").append(key)
                    .append("}\"").append(" pattern=\"").append(numberformat).append("\" var=\"__value\"/>")
                    .append("</c:catch>");

            sb.append("<c:if test=\"${exception != null}\">");

            sb.append("<c:set var=\"__value\" value=\"${");
            if (alt_key != null) {
                sb.append(alt_key);
            } else {
                sb.append(key);
            }
            sb.append("}\"/>");

            sb.append("</c:if>");

            return sb.toString();
        } else {
            // 数値書式ではない通常のタグ
            boolean containerFlag = false;
            if (AppSchemaUtil.hasChildPart(ditem.getName()) &&
                    isListModelProcess()
            ) {
                containerFlag = true;
            }
            boolean isCountType = "count".equals(ditem.getType());

            // For a count item inside a list container, the count is taken over the parent
            // collection rather than the item. The key becomes "item." plus the EL form of the
            // parent part, with ".content" added in updateList.
            if (containerFlag && isCountType) {
                if (isListModelProcess()) {
                    //一覧処理の場合、書き換えが必要
                    String _pname = null;
                    if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
                        _pname = AppSchemaUtil.getParentPart(ditem.getDisplayfield());
                    } else {
                        _pname = AppSchemaUtil.getParentPart(sitem.getName());
                    }
                    key = "item." + convertELProperty(_pname);
                    if (isUpdateList()) {
                        key = key + ".content";
                    }
                }
                gCountObject(key, "__value", sb);
                return sb.toString();
            }

            String _key = null;
            if (alt_key != null) {
                _key = alt_key;
            } else {
                _key = key;
            }
            int maxlength = ditem.getMaxlength();
            // A value longer than maxlength is cut and gets "...". With maxlength 5, "abcdefgh"
            // shows "abcde...", while "abcde" shows unchanged. Zero or a negative value means no
            // limit.
            if (maxlength > 0) {
                // 最大長を超える場合は切り詰めて"..."を付加
                sb.append("<c:choose>")
                        .append("<c:when test=\"${fn:length(").append(_key).append(") > ").append(maxlength).append("}\">")
                        .append("<c:set var=\"__value\" value=\"${fn:substring(").append(_key).append(", 0, ").append(Math.max(0, maxlength)).append(")").append("}...\"/>")
                        .append("</c:when>")
                        .append("<c:otherwise>")
                        .append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>")
                        .append("</c:otherwise>")
                        .append("</c:choose>");
            } else {
                sb.append("<c:set var=\"__value\" value=\"${").append(_key).append("}\"/>");
            }

            return sb.toString();
        }
    }

    protected String getEnlargeImageAttr(
            String key, boolean isLinkUrl, boolean isLinkFile,
            boolean isImageEnlarge) {
        // Without enlargement no attribute is returned. URLs always get the lightbox attribute,
        // while files get it only for image extensions.
        if (!isImageEnlarge)
            return "";

        final String enlargeImageAttr = " data-dojo-type=\"dojox/image/LightboxNano\" class=\"enlargeImage\"";

        if (isLinkUrl)
            return enlargeImageAttr;
        // ファイルの場合は画像の拡張子のときのみ拡大表示する
        if (isLinkFile) {
            StringBuilder sb = new StringBuilder();

            // Each extension is matched anywhere in the value, ignoring case, not only at its end.
            sb.append("<c:if test=\"${fn:containsIgnoreCase(").append(key).append(", '.jpg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.jpeg')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.png')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.gif')");
            sb.append(" or fn:containsIgnoreCase(").append(key).append(", '.bmp')}\">");

            sb.append(enlargeImageAttr);
            sb.append("</c:if>");

            return sb.toString();
        }

        return "";
    }

    /**
     * A bar gauge is shown only when it is enabled, the item is not multiple and it counts as a
     * numeric input. On the edit screen it also has to be read-only.
     */
    protected boolean isShowBarGauge(Displayitem ditem) {
        if (ditem == null || !ditem.getBarGauge()) {
            return false;
        }
        if (this instanceof JspBodyGenerator_update2 && !ditem.getReadonly()) {
            // 編集画面では読み取り専用の場合のみ
            return false;
        }

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);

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

    /**
     * BarGauge Emitter.
     * 
     * @param sb
     * @param ditem
     * @param sitem
     * @param pitem
     * @param id
     * @param name
     */
    protected void gValueOf_barGauge(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        //     <div 
        //         id="content_app_gr_raq08001_info_barGaugetest" 
        //         name="app_gr_raq08001_info_barGaugetest" 
        //         data-dojo-type="wagby/BarGauge" 
        //         data-dojo-props="unit:'<fmt:message key=\"jfc.app.gr.raq08001.unit1\"/>',maximum:100"
        //         style="height: 30px; width: 300px;"></div>
        //         value="'<c:out value=\"${c.barGaugetest} 10"}\"/>'"
        if (id == null) {
            id = this.getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name))
            key = key + ".content";

        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        StringBuilder value = new StringBuilder();

        // The EL output is wrapped in single quotes so it becomes a string literal inside
        // data-dojo-props.
        value.append("'<c:out value=\"${").append(key).append("}\"/>'");
        scriptPropertyCreator.setProperty("value", value.toString());

        //BarGaugeUnit
        String unit = ditem.getBarGaugeUnit();
        if (StringUtils.isNotBlank(unit)) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            // The unit text is not written inline. It is registered as a resource under a key
            // built from the store model id and the item name, and the page reads it back through
            // fmt:message.
            String rkey = JFCAppResourceGenerator.createValueResourceKey(smodel.getId(),
                    ditem.getName() + ".barGaugeUnit", unit);
            JFCAppResourceGenerator.put(rkey, unit);

            StringBuilder unitValue = new StringBuilder();
            unitValue.append("'<fmt:message key=\"").append(rkey).append("\"/>'");
            scriptPropertyCreator.setProperty("unit", unitValue.toString());
        }
        //maximum
        if (StringUtils.isNotBlank(ditem.getBarGaugeMaxValue())) {
            // maximum is passed unquoted, so it is taken as a script expression. color below is
            // quoted as a string.
            scriptPropertyCreator.setProperty("maximum", ditem.getBarGaugeMaxValue());
        }
        //color
        if (StringUtils.isNotBlank(ditem.getBarGaugeColor())) {
            scriptPropertyCreator.setProperty("color", "'" + ditem.getBarGaugeColor() + "'");
        }

        sb.append("<div data-dojo-type=\"wagby/BarGauge\"");
        sb.append(gAttrTag("id", "content_" + labelid));
        sb.append(gAttrTag("name", labelid));

        // A default height of 30px and width of 100% are added only for sizes the item style does
        // not set. For example, "color:red" becomes "color:red;height: 30px;width: 100%;". The
        // check is a substring match, so any declaration containing "width" or "height", such as
        // "max-width", suppresses that default.
        String style = createStyle(pmodel, ditem, getActionType());
        if (StringUtils.isNotBlank(style)) {
            boolean isNeedDefaultWidth = true;
            boolean isNeedDefaultHeight = true;
            StringBuilder modifiedStyle = new StringBuilder();
            // Each segment is re-terminated with ";", so the defaults can be appended directly.
            // The trailing empty segment dropped by split is never emitted.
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
                modifiedStyle.append("width: 100%;");
            }

            sb.append(gAttrTag("style", modifiedStyle.toString()));
        } else {
            sb.append(gAttrTag("style", "height: 30px; width: 100%;"));
        }

        sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb.append("></div>");
    }

    /**
     * 手書き入力emitter
     * 
     * @param sb
     * @param ditem
     * @param sitem
     * @param pitem
     * @param id
     * @param name
     */
    protected void gValueOf_handwriting(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();
        // Only the update generator, and only for a non-readonly item, gets an editable widget
        // with the plain id. Every other case gets the "content_" id prefix.
        if (this instanceof JspBodyGenerator_update2 && !ditem.getReadonly()) {//更新画面
            scriptPropertyCreator.setProperty("edit", true);
        } else {//他（show/read）
            labelid = "content_" + labelid;
        }

        if (StringUtils.isNotBlank(ditem.getHandwritingHeight())) {
            scriptPropertyCreator.setProperty("height", ditem.getHandwritingHeight());
        }
        if (StringUtils.isNotBlank(ditem.getHandwritingWidth())) {
            scriptPropertyCreator.setProperty("width", ditem.getHandwritingWidth());
        }

        if (id == null) {
            id = this.getMatchTarget();
        }

        String key = convertELId(id) + "." + convertELProperty(name);
        if (needsContentAccessor(sitem.getName(), name))
            key = key + ".content";
        StringBuilder value = new StringBuilder();

        // Unlike the bar gauge, this value goes into a plain HTML attribute, not into
        // data-dojo-props, so it is not quoted.
        value.append("<c:out value=\"${").append(key).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/Handwriting\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));
        sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));
        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    protected void gValueOf_barcodeReader(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem,
            String id, String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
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

        // The "default" Enter key action becomes 'defaultSearch' on condition screens and on
        // smartphone presentations whose idref starts with "showList". Every other screen keeps
        // 'default'.
        String enterkeyAction = ditem != null ? ditem.getEnterKeyAction() : null;
        if ("default".equals(enterkeyAction)) {
            String enterkeyActionProperty = "'default'"; //actionがclearedやlistShowの場合
            if ("condition".equals(getActionType())
                    || ("smartPhone".equals(presentation.getMobile())
                            && presentation.getIdref() != null && presentation.getIdref().startsWith("showList"))) {
                enterkeyActionProperty = "'defaultSearch'";
            }

            scriptPropertyCreator.setProperty("enterKeyAction", enterkeyActionProperty);
        }

        if ("smartPhone".equals(presentation.getMobile())) {
            scriptPropertyCreator.setProperty("mobile", true);
        }

        if (id == null) {
            id = this.getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();

        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/BarcodeReader\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));

        // data-dojo-props is left out entirely when no property was set, instead of being written
        // as an empty attribute.
        if (!scriptPropertyCreator.isEmpty())
            sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    protected void gValueOf_barcode(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id,
            String name) {
        String _name = (ditem != null) ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
        ScriptPropertyCreator scriptPropertyCreator = new ScriptPropertyCreator();

        if (id == null) {
            id = this.getMatchTarget();
        }
        StringBuilder key = new StringBuilder();
        key.append(convertELId(id)).append(".").append(convertELProperty(name));
        if (needsContentAccessor(sitem.getName(), name)) {
            key.append(".content");
        }
        StringBuilder value = new StringBuilder();

        value.append("<c:out value=\"${").append(key.toString()).append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/Barcode\"");
        sb.append(gAttrTag("id", labelid));
        sb.append(gAttrTag("name", labelid));

        if (!scriptPropertyCreator.isEmpty())
            sb.append(gAttrTag("data-dojo-props", scriptPropertyCreator.create()));

        sb.append(gAttrTag("value", value.toString()));
        sb.append("></div>");
    }

    /**
     * プレフィックスおよびポストフィックス文字列を処理する。
     *
     * @param ditem
     * @param labelid
     * @param sb
     */
    protected void appendPreAndPostString(Displayitem ditem, String labelid, StringBuilder sb) {
        String prestring = ditem.getPrestring();
        if (StringUtils.isNotBlank(prestring)) {
            StringBuilder fragment = new StringBuilder();
            appendDiv4PreAndPostString(ditem, fragment);
            fragment.append("<span id=\"").append(labelid).append("_prestring").append("\">");

            // prepare for finding resource-key.
            final String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
            JFCAppResourceGenerator.put(rkey, prestring);
            fragment.append("<fmt:message key=\"" + rkey + "\"/>");

            fragment.append("</span>");
            // The prestring fragment goes in front of whatever is already in sb, so the flex div
            // and the prestring span come before the value. This method must run after the value
            // has been written.
            sb.insert(0, fragment);
        }

        String poststring = ditem.getPoststring();
        if (StringUtils.isNotBlank(poststring)) {
            // With only a poststring there is no prestring fragment to open the wrapper. The div
            // is prepended here so that the single closing div below always has a matching
            // opening.
            if (StringUtils.isBlank(prestring)) {
                StringBuilder fragment = new StringBuilder();
                appendDiv4PreAndPostString(ditem, fragment);
                sb.insert(0, fragment);
            }

            // The poststring span is appended after the value. Unlike the prestring, it is not
            // inserted at the front.
            sb.append("<span id=\"").append(labelid).append("_poststring").append("\">");

            // prepare for finding resource-key.
            String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
            JFCAppResourceGenerator.put(rkey, poststring);
            sb.append("<fmt:message key=\"" + rkey + "\"/>");

            sb.append("</span>");
        }

        // Exactly one wrapper div is opened when either text is present, so exactly one is closed
        // here. Adding another opening path means adjusting this condition too.
        if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
            sb.append("</div>");
        }
    }

    protected void appendDiv4PreAndPostString(Displayitem ditem, StringBuilder sb) {
        sb.append("<div");
        sb.append(gAttrTag("class", getFieldClass(this.cssLayout, ditem, " style=\"display:flex\"")));
        sb.append(">");
    }

    /**
     * In list-model processing, id "c" maps to the bare key "c", and a non-count container item is
     * read relative to "c". Update lists always add ".content". Outside list processing,
     * ".content" is added only when needsContentAccessor says so.
     */
    private String createKey(String id, String name, boolean containerFlag, boolean isCountType, String sitem_name) {
        String key = null;
        if (isListModelProcess()) {
            if ("c".equals(id) && isListModelProcess()) {
                key = "c";
            } else if (containerFlag && !isCountType) {
                key = "c." + convertELProperty(name);
            } else {
                key = convertELId(id) + "." + convertELProperty(name);
            }

            if (isUpdateList()) {
                key = key + ".content";
            }
        } else {
            key = convertELId(id) + "." + convertELProperty(name);
            if (needsContentAccessor(sitem_name, name))
                key = key + ".content";
        }

        return key;
    }

    /**
     * 検出したパラメータ部分をjfc:style()カスタムタグ呼び出しに置換する。
     */
    protected static String createStyle(Model pmodel, Displayitem ditem, String screenType) {
        return createStyle(pmodel, ditem, null, screenType);
    }

    protected static String createStyle(Model pmodel, Displayitem ditem, String varname, String screenType) {
        return createStyle0(pmodel, ditem, varname, screenType, ditem.getStyle());
    }

    /**
     * Returns null when the item has no content, "" when the style is blank, the cleaned literal
     * when the style is plain CSS, and a jfc style EL call otherwise.
     */
    protected static String createStyle0(Model pmodel, Displayitem ditem, String varname, String screenType,
            String content) {
        final IDisplayitemChoice[] idcs = ditem.getContent();
        if (idcs == null) {
            return null;
        }

        if (StringUtils.isBlank(content)) {
            return "";
        }

        if (isOnlyCssStatement(content)) {
            // The content is non-blank, so the trimmed string has at least one character.
            // Surrounding quotes and one trailing ";" are removed, for example "\"color:red;\""
            // becomes "color:red".
            content = content.trim();
            if (content.charAt(0) == '"')
                content = content.substring(1);
            if (content.charAt(content.length() - 1) == '"')
                content = content.substring(0, content.length() - 1);
            if (content.endsWith(";"))
                content = content.substring(0, content.length() - 1);
            return content;
        }

        boolean isListMode = false;
        Model _model = (Model) pmodel.getIdrefAsIRNode();
        if ("list".equals(_model.getType()))
            isListMode = true;
        final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        final String sid = (smodel != null) ? smodel.getId() : "";

        String itemname = ditem.getName();
        // Container items use styleMulti and pass the row index, but never in list models. A
        // resulting call looks like ${jfc:style(pageContext.request,'S','P','item','show')}, where
        // S is the store model id, P the model id, and the last argument the screen type.
        boolean isContainer = (isListMode) ? false : AppSchemaUtil.hasChildPart(itemname);
        String methodName = (isContainer) ? "styleMulti" : "style";

        StringBuilder _varname = new StringBuilder();
        _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
        _varname.append(sid);
        _varname.append("','");
        _varname.append(pmodel.getId());
        _varname.append("','");
        _varname.append(itemname);
        _varname.append("'");
        if (isContainer)
            _varname.append(",__position.index");
        _varname.append(",'").append(screenType).append("'");
        _varname.append(")}");

        content = _varname.toString();

        return content;
    }

    /**
     * contentがCSSスタイル文だけから構成されているかをチェックする。
     * 文字列の先頭にダブルクォート",末尾にダブルクォート"があることは含まない。":", "="，"("あるいは")"が存在のかをチェックしている。
     *
     * 例:color:red 
     * →true
     * 例:bgcolor=pink;color:red
     * →false
     * 
     * 現状は、簡易判定の実装とする
     *
     * @param content
     * @return
     */
    public static boolean isOnlyCssStatement(String content) {
        // A blank style counts as CSS. With ";", every segment must pass on its own, and then the
        // whole string is checked again.
        if (StringUtils.isBlank(content)) {
            return true;
        }
        content = content.trim();
        if (content.indexOf(";") >= 0) {
            // An empty middle segment, as in "a:b;;c:d", fails the check. A trailing ";" does not,
            // because split drops trailing empty segments.
            String[] tokens = content.split(";");
            boolean ret = true;
            for (String token : tokens) {
                token = token.trim();
                ret = ret & isOnlyCssStatement0(token);
                if (!ret) {
                    return ret;
                }
            }
        }
        return isOnlyCssStatement0(content);

    }

    /**
     * contentがCSSスタイル文だけから構成されているかをチェックする。
     * 文字列の先頭にダブルクォート",末尾にダブルクォート"があることは含まない。":", "="，"("あるいは")"が存在のかをチェックしている。
     *
     * 例:color:red 
     * →true
     * 例:bgcolor=pink;color:red
     * →false
     * 
     * 現状は、簡易判定の実装とする
     *
     * @param content
     * @return
     */
    public static boolean isOnlyCssStatement0(String content) {
        // Any "=", "(" or ")" rejects the text, so values such as url(...) go through the jfc
        // style call. A ":" at position 0 does not count.
        if (content.indexOf("=") >= 0 || content.indexOf("(") >= 0 || content.indexOf(")") >= 0) {
            return false;
        } else if (content.indexOf(":") > 0) {
            return true;
        } else if (content.equals("}") || content.equals("}\"")) {
            return true;
        }
        return false;
    }

    protected static String createStyle(Model pmodel, Displaytext dtext, Displayitem ditem) {
        final String content = dtext.getStyle();
        if (StringUtils.isBlank(content)) {
            return "";
        }
        
        if (isOnlyCssStatement(content)) {
            String _content = content.trim();
            if (_content.charAt(0) == '"')
                _content = _content.substring(1);
            if (_content.charAt(_content.length() - 1) == '"')
                _content = _content.substring(0, _content.length() - 1);
            if (_content.endsWith(";"))
                _content = _content.substring(0, _content.length() - 1);
            return _content;
        }

        // The EL call uses the displaytext id instead of the item name, and passes an empty screen
        // type.
        if (ditem != null) {
            boolean isListMode = false;
            Model _model = (Model) pmodel.getIdrefAsIRNode();
            if ("list".equals(_model.getType()))
                isListMode = true;
            final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            final String sid = (smodel != null) ? smodel.getId() : "";

            String itemname = ditem.getName();
            boolean isContainer = (isListMode) ? false : AppSchemaUtil.hasChildPart(itemname);
            String methodName = (isContainer) ? "styleMulti" : "style";

            StringBuilder _varname = new StringBuilder();
            _varname.append("${jfc:").append(methodName).append("(pageContext.request,'");
            _varname.append(sid);
            _varname.append("','");
            _varname.append(pmodel.getId());
            _varname.append("','");
            _varname.append(dtext.getId());
            _varname.append("'");
            if (isContainer)
                _varname.append(",__position.index");
            _varname.append(", '')}");

            return _varname.toString();
        }
        // Without a display item, the raw style is returned even if it is not plain CSS. Only
        // surrounding quotes are stripped; a trailing ";" is kept.
        String _content = content;
        if (_content.startsWith("\"")) {
            _content = _content.substring(1);
        }
        if (_content.endsWith("\"")) {
            _content = _content.substring(0, _content.length() - 1);
        }
        return _content;
    }

    /**
     * Returns the kind of ParsePlaceHolderMode
     *
     * @return ParsePlaceHolderMode
     */
    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.Show;
    }

    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content) {
        gValueOf_cout_tag(sb, ditem, id, labelid, content, false, null);
    }

    /**
     * <c:out 要素を生成する。
     * @param sb
     * @param ditem
     * @param id
     * @param labelid
     * @param content
     * @param sitem
     */
    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content,
            Modelitem sitem) {
        gValueOf_cout_tag(sb, ditem, id, labelid, content, false, sitem);
    }

    protected void gValueOf_cout_tag(StringBuilder sb, Displayitem ditem, String id, String labelid, String content,
            boolean isMultiple, Modelitem sitem) {
        boolean isRichTextarea = false;
        if (sitem != null) {

            final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            isRichTextarea = AppSchemaUtil.detectRichTextArea(sitem, smodel, project);
        }

        String jsptagname = null;
        String subformat = null;
        if (ditem != null) {

            jsptagname = ditem.getJsptagnameShow();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else
                    jsptagname = jsptagname.trim();

                // A configured show tag is used only if it contains ":show_text". Empty or other
                // tag names are dropped.
                if (jsptagname != null && jsptagname.indexOf(":show_text") < 0) // tags:show_textが含まれているかチェック
                    jsptagname = null;
            }

            subformat = ditem.getSubformat();
            // A subformat alone is enough to switch to tags:show_text.
            if (jsptagname == null && subformat != null) {
                jsptagname = "tags:show_text"; // subformatに値がある場合は、デフォルトでtags:show_textを出力する
            }
        }

        if (jsptagname == null) {
            // The c:set is skipped when content already is ${__value}, so the variable is not
            // assigned to itself.
            if (!"${__value}".equals(content)) {
                sb.append("<c:set var=\"__value\" value=\"");
                sb.append(content);
                sb.append("\"/>");
            }

            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${fn:length(__value) > 0}\">");

            if (isRichTextarea) {
                // Rich text areas are output unescaped after SANITIZING. Every other value goes
                // through c:out's default XML escaping.
                sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
            } else {
                boolean needsOutput = true;
                // A url item whose display field has a number format is printed with that pattern.
                // The c:catch stores any formatting exception in "exception" so the page keeps
                // rendering.
                if (ditem != null && "url".equals(ditem.getType())) {
                    String displayfield = ditem.getDisplayfield();
                    if (StringUtils.isNotBlank(displayfield)){
                        Displayitem fieldItem = AppSchemaUtil.getDisplayitem(displayfield, this.presentation);
                        if (fieldItem != null) {
                            String numberformat = fieldItem.getNumberformat();
                            if (StringUtils.isNotBlank(numberformat)){
                                sb.append("<c:catch var=\"exception\">");
                                sb.append("<fmt:formatNumber value=\"${__value}");
                                sb.append("\" pattern=\"");
                                sb.append(numberformat);
                                sb.append("\"/>");
                                sb.append("</c:catch>");
                                needsOutput = false;
                            }
                        }
                    }
                }

                if (needsOutput){
                    // Default execution.
                    sb.append("<c:out value=\"${__value}\"/>");
                }
            }

            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            // An empty value prints a non-breaking space instead of nothing.
            sb.append("&nbsp;");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
            sb.append("<!--END_IGNORE_INDENT-->");
            return;
        }

        // This path does not set __value itself. The caller's page must already have set it before
        // this output.
        if (isRichTextarea) {
            sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
        } else {
            sb.append("<c:out value=\"${__value}\"/>");
        }

        sb.append("<");
        sb.append(jsptagname);
        sb.append(" name=\"");
        sb.append(labelid);
        // For multiple values the row count is appended to the tag name, so labelid "x" becomes
        // "x_1", "x_2", and so on.
        if (isMultiple)
            sb.append("_${__pos.count}");
        sb.append("\" content=\"");
        sb.append(content);
        sb.append("\"");
        if (subformat != null) {
            sb.append(" subformat=\"");
            sb.append(subformat);
            sb.append("\"");
        }
        sb.append("/>");
    }
	/**
	 * Emits one image test when isAllFileType is false, or opens a c:choose with one branch per
	 * file type when it is true. The c:when branches are tested in order, so the image branch
	 * always wins over the others.
	 */
	protected void gValueOf_normal_isImage(StringBuilder sb, String key, String href, Displayitem ditem, boolean isAllFileType) {
		String if_clause = null;

		if (isAllFileType)  {
			sb.append("<c:choose>");
			if_clause = "when";
		}
		else {
			if_clause = "if";
		}

		// The match is a case-insensitive substring test anywhere in the value, so "photo.JPG"
		// matches, and so does "x.jpeg" under both '.jpg' and '.jpeg'.
		sb.append("<c:"+if_clause+" test=\"${fn:containsIgnoreCase(" + key + ", '.jpg')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.jpeg')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.png')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.gif')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.bmp')");
		sb.append("}\">");
		
		sb.append("<img src=\"");
		sb.append(href);
		sb.append("\"");

		if (!isAllFileType) {
			String id_name = "img_content_" + AppSchemaUtil.createNameAttribute(project, ditem.getName(), pmodel, true);
	    	// createNameAttribute may return an empty name. Then only the prefix is left, and the
	    	// id attribute is left out.
	    	if (!"img_content_".equals(id_name)) {
	    		sb.append(" id=\""+ id_name + "\"");
	    	}
		}
		
		String imageSizeUnit = AppSchemaUtil.getImagesizeunit(project, action, ditem);		
		StringBuilder imageProperty = new StringBuilder();
		
		String imageWidth = ditem.getImagewidth();			
		// Only positive numeric sizes are written. For example, width "200" with unit "px" gives
		// "width: 200px;", while "0" or a non-number adds nothing.
		if (imageWidth != null && StringUtil.intValue(imageWidth) > 0) {
			imageProperty.append("width: ").append(imageWidth).append(imageSizeUnit).append(";");
		}
		
		String imageHeight = ditem.getImageheight();
		if (imageHeight != null && StringUtil.intValue(imageHeight) > 0) {
			imageProperty.append(" height: ").append(imageHeight).append(imageSizeUnit).append(";");
		}
		
		if (imageProperty.length() > 0) {
			sb.append(" style=\"").append(imageProperty.toString()).append("\"");
		}
		
		sb.append("/>");
		
		sb.append("</c:"+if_clause+">");

		// Without the full file-type switch, the output ends after the single image c:if.
		if (!isAllFileType) return;

		String[] suffix = pluginman.getSuffix();
		
		Set<String> suffixSet = new HashSet<String>();
		
		// File types handled by plugins take precedence over the built-in icons below
		if (suffix != null) {
			// A single replacement row maps the placeholder "filename" to href for each plugin's
			// content.
			String[][] replace_str = new String[1][2];
			replace_str[0][0] = "filename";
			for (int k = 0; k < suffix.length; k++) {
				replace_str[0][1] = href;
				sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '." + suffix[k] + "'");
				sb.append(")}\">");
				sb.append(pluginman.getContent(suffix[k], replace_str));
				sb.append("</c:when>");

				suffixSet.add(suffix[k]);
			}
		}

		sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.zip')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.lzh')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.tgz')");
		sb.append(" or fn:containsIgnoreCase(" + key + ", '.tar')");
		sb.append("}\">");
		sb.append("<img src=\"");
		sb.append("img/archiveicon.png\"");
		sb.append(gAttrTag("border", "0"));
		sb.append(gAttrTag("width", "32"));
		sb.append("/>");
		sb.append("</c:when>");

		if (!suffixSet.contains("pdf")) {
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.pdf')}\">");
			sb.append("<img src=\"");
			sb.append("img/pdficon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}
		
 		if (!suffixSet.contains("doc")) {
			// Substring matching means ".docx" also lands in this branch, and likewise ".xlsx" and
			// ".pptx" below.
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.doc')}\">");
			sb.append("<img src=\"");
			sb.append("img/wordicon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

 		if (!suffixSet.contains("xls")) {
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.xls')}\">");
			sb.append("<img src=\"");
			sb.append("img/excelicon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

 		if (!suffixSet.contains("ppt")) {
			sb.append("<c:when test=\"${fn:containsIgnoreCase(" + key + ", '.ppt')}\">");
			sb.append("<img src=\"");
			sb.append("img/ppticon.png\"");
			sb.append(gAttrTag("border", "0"));
			sb.append(gAttrTag("width", "32"));
			sb.append("/>");
			sb.append("</c:when>");
		}

		sb.append("<c:otherwise>");
		sb.append("<img src=\"");
		sb.append("img/unknownicon.png\"");
		sb.append(gAttrTag("border", "0"));
		sb.append(gAttrTag("width", "32"));
		sb.append("/>");
		sb.append("</c:otherwise>");
		
		sb.append("</c:choose>");
	}

	/**
	 * Formats the element count of item with grouping into page variable __value. For example, a
	 * length of 1234 becomes "1,234".
	 */
	protected void gCountObject(String item, String varname, StringBuilder sb) {
		sb.append("<fmt:formatNumber value=\"${fn:length(");
		sb.append(item);
		sb.append(")}\" ");
		sb.append("pattern=\"#,###\" ");
		sb.append("var=\"__value\"/>");
	}
	protected String createJsFunctionName_search(String name) {
		return "set" + capFirst(name) + "Value";
	}
	protected void gValueOf_textarea(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_textarea"));

		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		if (id == null) id = getMatchTarget();
		String __name = ditem != null ? ditem.getName(): pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);
		boolean isMultipleFlag = mitem.getMultiple();
		// For multiple items, the name carries the loop index from __pos.count. It resolves only
		// inside a c:forEach that declares varStatus "__pos".
		if (isMultipleFlag) {
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		boolean containerFlag = false;
		
		// A child part shown in a list iterates over its parent collection, and the loop variable
		// "c" becomes the root of the value key.
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		

		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid)); 
		body.append(gAttrTag("name", labelid)); 
		// With a pre- or poststring the field class is left off this div.
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem))); 
		}
		
		body.append(">");

		StringBuilder keyBuilder = new StringBuilder();

		if (containerFlag) {
			keyBuilder.append("c");
		}
		else {
			keyBuilder.append(convertELId(id));
		}

		// Lists append ".content" only when updating. A multiple item's id already points at the
		// element, so only ".content" follows. Otherwise the key is id, then the property, then
		// ".content".
		if (isListModelProcess()) {
			keyBuilder.append("." + relax_name);
			if (isUpdateList()) keyBuilder.append(".content");
		}
		else if (isMultipleFlag) {
			keyBuilder.append(".content");
		}
		else {
			keyBuilder.append("." + relax_name + ".content");
		}

		String key = keyBuilder.toString();

		String prestring = ditem.getPrestring();
		if (StringUtils.isNotBlank(prestring)) {
			StringBuilder decoration = new StringBuilder();
			appendDiv4PreAndPostString(ditem, decoration);
			
			decoration.append("<span id=\"").append(labelid).append("_prestring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this); 
			// The text is registered as a message resource so the fmt:message key resolves.
			JFCAppResourceGenerator.put(rkey, prestring);
			decoration.append("<fmt:message key=\"" + rkey + "\"/>");
			decoration.append("</span>");

			// insert(0) puts the decoration ahead of everything built so far, including any
			// opening c:forEach.
			body.insert(0, decoration);	
		}

		int maxlength = ditem.getMaxlength();
		// Values longer than maxlength are cut and get "..." appended. With maxlength 10, a
		// 15-character value shows 10 characters plus "...", and a value of exactly 10 characters
		// is shown whole.
		if (maxlength > 0) {
			body.append("<c:choose>");

			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > "); 
			body.append(maxlength);
			body.append("}\">");

			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");		
			body.append("}...\"/>");

			body.append("</c:when>");

			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");	
			body.append("</c:otherwise>");

			body.append("</c:choose>");
		}
		else {
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}

		body.append("<textarea");
		body.append(gAttrTag("name", labelid)); 
		body.append(gAttrTag("rows", ditem.getRows()));
		body.append(gAttrTag("cols", ditem.getCols()));
		body.append(gAttrTag("wrap", ditem.getWrap()));
		// The textarea only displays the value and is never edited.
		body.append(gAttrTag("readonly", "readonly"));
		String style = createStyle(pmodel, ditem, getActionType());
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		// On mobile, corners are squared, and a top-level field fills the width unless the style
		// already sets a width.
		if (AppSchemaUtil.isMobile(smodel, project)) {
			style = (StringUtils.isBlank(style) ? "" : style + ";") + "border-radius: 0;";
			if (!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
				style = style + "width: 100%;"; 
			}
		}
		if (StringUtils.isNotBlank(style)) {	
			body.append(gAttrTag("style", style));
		}
		
		body.append(">");

		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");

		body.append("</textarea>");
		body.append("</div>");

		String poststring = ditem.getPoststring();
		if (StringUtils.isNotBlank(poststring)) {
			// The wrapper is added here only when no prestring was given, because otherwise it was
			// already inserted with the prestring.
			if (StringUtils.isBlank(prestring)) {
				StringBuilder decoration = new StringBuilder();
				appendDiv4PreAndPostString(ditem, decoration);
				body.insert(0, decoration);	
			}

			body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this); 
			JFCAppResourceGenerator.put(rkey, poststring);
			body.append("<fmt:message key=\"" + rkey + "\"/>");
			body.append("</span>");
		}

		// Closes the wrapper opened by appendDiv4PreAndPostString whenever either string is
		// present.
		if (StringUtils.isNotBlank(prestring) || StringUtils.isNotBlank(poststring)) {
			body.append("</div>");
		}

		if (containerFlag) {
			body.append("</c:forEach>");
		}

		// Multiple items are written straight into sb without a block tag or template
		// registration. Single items go inline when there is no template manager, or to tplman
		// under "matchTarget.itemName".
		if (mitem.getMultiple()) {
			sb.append(body.toString());
		}
		else {
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
				sb.append(body.toString());
			}
			else {
				insertWagbyCommentInTemplate(body);
				tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
			}
		}
	}


	protected void gValueOf_pre(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
		if (tplman == null) sb.append(comment("gValueOf_pre"));

		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		if (id == null) id = getMatchTarget();
		String __name = ditem != null ? ditem.getName(): pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);
		boolean isMultipleFlag = mitem.getMultiple();
		if (isMultipleFlag) {
			StringBuilder buf = new StringBuilder(labelid);
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		boolean containerFlag = false;
		
		if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
			containerFlag = true;
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		

		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid)); 
		body.append(gAttrTag("name", labelid)); 
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem))); 
		}
		
		body.append(">");

		StringBuilder keyBuilder = new StringBuilder();

		if (containerFlag) {
			keyBuilder.append("c");
		}
		else {
			keyBuilder.append(convertELId(id));
		}

		if (isListModelProcess()) {
			keyBuilder.append("." + relax_name);
			if (isUpdateList()) keyBuilder.append(".content");
		}
		else if (isMultipleFlag) {
			keyBuilder.append(".content");
		}
		else {
			keyBuilder.append("." + relax_name + ".content");
		}

		String key = keyBuilder.toString();

		int maxlength = ditem.getMaxlength();
		if (maxlength > 0) {
			body.append("<c:choose>");

			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > "); 
			body.append(maxlength);
			body.append("}\">");

			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");		
			body.append("}...\"/>");

			body.append("</c:when>");

			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");	
			body.append("</c:otherwise>");

			body.append("</c:choose>");
		}
		else {
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}

		body.append("<pre");
		body.append(gAttrTag("name", labelid)); 
		
		// Child parts take their class from the page variable preclass at run time.
		if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
			body.append(gAttrTag("class", "cfield prewrap"));
		}
		else {
			body.append(gAttrTag("class", "${preclass}"));
		}
		
		StringBuilder styleWidth = new StringBuilder();

		styleWidth.append("display:inline;");
		StringBuilder style = new StringBuilder();
		style.append(createStyle(pmodel, ditem, getActionType()));

		// The default display:inline and the optional nowrap are used only when createStyle
		// returns a blank style. An explicit style replaces them entirely.
		if (!StringUtils.isNotBlank(style.toString())) {
			if (ditem.getNowrap()) {
				styleWidth.append("white-space: nowrap; word-wrap: normal;");
			}
			
			style.append(styleWidth.toString());
		}
		
		body.append(gAttrTag("style", style.toString()));
		
		body.append(">");
		
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
		
		body.append("</pre>");
		body.append("</div>");

		if (containerFlag) {
			body.append("</c:forEach>");
		}

		// Pre- and poststring markup is added after the loop is closed.
		appendPreAndPostString(ditem, labelid, body);

		if (isMultipleFlag) {
			sb.append(body.toString());
		}
		else {
			if (tplman == null) {
				insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), body);
				sb.append(body.toString());
			}
			else {
				insertWagbyCommentInTemplate(body);
				tplman.addContent(getMatchTarget() + "." + ditem.getName(), body.toString());
			}
		}
	}
	/** 読み取り専用のテキストエリアの値を<div>タグとして出力 */
	protected void gValueOf_rtextarea(StringBuilder out,
									  Displayitem ditem,
									  Modelitem mitem,
									  Modelitem pitem,
									  String id){
		
		if(tplman == null) out.append(comment("gValueOf_rtextarea"));
		
		StringBuilder body = new StringBuilder();
		String name = createSelectName(ditem, mitem);
		String relax_name = convertELProperty(name);
		
		if(id == null) id = getMatchTarget();
		String __name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, __name, pmodel);

		boolean isMultipleFlag = mitem.getMultiple();
		if( isMultipleFlag ) {
			// 配下の行を表示する際のIDに変更する
			StringBuilder buf = new StringBuilder(labelid);
			// The label id becomes labelid + "[" + ${__pos.count} + "]/@content", with the
			// brackets converted. It only resolves inside a loop that declares varStatus "__pos",
			// whose count starts at 1.
			buf.append(convertJavaVariableString("["));
			buf.append("${__pos.count}");
			buf.append(convertJavaVariableString("]/@content"));
			labelid = buf.toString();
		}
		
		boolean containerFlag = false;
		if( AppSchemaUtil.hasChildPart(ditem.getName() )
			&& isListModelProcess() ) {
			// リストの取得
			containerFlag = true;
			// "c" is the loop variable that the key below refers to in place of the id.
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(pitem.getName())));
			body.append("}\">");
		}
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		// The class attribute goes on this div only when there is no prestring or poststring.
		if( StringUtils.isBlank(ditem.getPrestring()) &&
			StringUtils.isBlank(ditem.getPoststring()) ) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		body.append(">");
		
		StringBuilder keyBuf = new StringBuilder();
		if( containerFlag ) {
			// 繰り返し中の要素を参照する
			keyBuf.append("c");
		} else {
			keyBuf.append(convertELId(id));
		}
		// For a list model with relax_name "x", the key is "c.x" or "<id>.x", plus ".content" on
		// update lists. For a multiple field it is "<id>.content", with no property name.
		// Otherwise it is "<id>.x.content".
		if( isListModelProcess() ) {
			keyBuf.append("." + relax_name);
			if( isUpdateList() ) {
				keyBuf.append(".content");
			}
		} else if( isMultipleFlag ) {
			keyBuf.append(".content");
		} else {
			keyBuf.append("." + relax_name + ".content");
		}
		String key = keyBuf.toString();
		String prestring = ditem.getPrestring();
		if( StringUtils.isNotBlank(prestring) ) {
			StringBuilder wrapper = new StringBuilder();
			appendDiv4PreAndPostString(ditem, wrapper);
			wrapper.append("<span id=\"").append(labelid).append("_prestring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("prestring", prestring, this);
			JFCAppResourceGenerator.put(rkey, prestring);
			// <fmt:message key="...ここに定型文のリソースキーを記述..."/>
			wrapper.append("<fmt:message key=\"" + rkey + "\"/>");
			wrapper.append("</span>");

			// The wrapper is inserted at the front, so it comes before everything built so far,
			// including the opening c:forEach when containerFlag is set. The matching closing div
			// is appended further down, once a prestring or poststring is present.
			body.insert(0, wrapper);
		}
		// 最大文字数が設定されている場合、それ以上の文字数は表示しない
		int maxlength = ditem.getMaxlength();
		// With maxlength 10, a 15-character value becomes its first 10 characters followed by
		// "...". A value of exactly 10 characters is not over the limit and is shown unchanged.
		if( maxlength > 0 ) {
			// <c:when test="${fn:length(...) > xx}">
			body.append("<c:choose>");
			body.append("<c:when test=\"${fn:length(");
			body.append(key);
			body.append(") > ");
			body.append(maxlength);
			body.append("}\">");

			// <c:set var="__value" value="${fn:substring(...,"
			// "0", "xx")}...""/>
			body.append("<c:set var=\"__value\" value=\"${");
			body.append("fn:substring(");
			body.append(key);
			body.append(", 0, ");
			body.append(Math.max(0, maxlength));
			body.append(")");
			body.append("}...\"/>");
			body.append("</c:when>");

			// maxlength 以下の文字数はそのまま __value にセットする
			body.append("<c:otherwise>");
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
			body.append("</c:otherwise>");
			body.append("</c:choose>");
		} else {
			// maxlength 指定なし
			body.append("<c:set var=\"__value\" value=\"${");
			body.append(key);
			body.append("}\"/>");
		}
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}", mitem);
		body.append("</div>");

		String poststring = ditem.getPoststring();
		if( StringUtils.isNotBlank(poststring) ) {
			// The wrapper is added here only when there is no prestring, because the prestring
			// branch has already inserted it. This way it is opened exactly once.
			if( StringUtils.isBlank(prestring) ) {
				StringBuilder wrapper = new StringBuilder();
				appendDiv4PreAndPostString(ditem, wrapper);
				body.insert(0, wrapper);
			}
			body.append("<span id=\"").append(labelid).append("_poststring").append("\">");
			String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
			JFCAppResourceGenerator.put(rkey, poststring);
			body.append("<fmt:message key=\"" + rkey + "\"/>");
			body.append("</span>");
		}
		// This closes the wrapper opened by either the prestring or the poststring branch, and
		// runs once even when both are set.
		if( StringUtils.isNotBlank(prestring)
		|| StringUtils.isNotBlank(poststring) ) {
			body.append("</div>");
		}
		
		if( containerFlag ) {
			body.append("</c:forEach>");
		}
		
		// For a multiple field, the body is appended as is, without a block tag and without being
		// registered with the template manager.
		if( isMultipleFlag ) {
			// 複数フィールドの場合にはJSTLタグのみ出力
			out.append(body.toString());
		}else{
			// 単数フィールドの場合にはVMタグごと出力
			if( tplman == null ) {
				this.insertWagbyBlockTag(
					this.getMatchTarget() + "." + ditem.getName(),
					body);
				out.append(body.toString());
			}else{
				this.insertWagbyCommentInTemplate(body);
				tplman.addContent(
					this.getMatchTarget() + "." + ditem.getName(),
					body.toString());
			}
		}
	}
	/**
	 *  複数フィールドタグを出力する。通常は<div>タグごと出力
	 */
	protected void gValueOf_multi(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {

		// The select item's name takes precedence over the display item's name.
		String name = sitem == null ? ditem.getName() : sitem.getName();

		gValueOf_multi0(out, ditem, sitem, pitem,name,id,"content");
	}

	/**
	 *  複数フィールドタグを出力する。
	 *  @param out 出力対象StringBuilder
	 *  @param ditem displayitem
	 *  @param sitem selectitem
	 *  @param pitem parent's modelitem
	 *  @param name 項目名
	 *  @param id 参照元のID（nullの場合はマッチ対象）
	 */
	protected void gValueOf_multi0(StringBuilder out,
								   Displayitem ditem,
								   Modelitem sitem,
								   Modelitem pitem,
								   String name,
								   String id) {
		gValueOf_multi0(out,ditem,sitem,pitem,name,id,"content");
	}
	protected void gValueOf_multi0(StringBuilder out,
								   Displayitem ditem,
								   Modelitem sitem,
								   Modelitem pitem,
			   					   String name,
			   					   String id,
								   String content){
		
		if(tplman == null) out.append(comment("gValueOf_multi0"));

		StringBuilder body = new StringBuilder();
		if(id == null) id = getMatchTarget();
		String _name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		String relax_name = convertELProperty(name);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
		body.append(">");
		// 複数フィールドを繰り返し処理を回す
		// varStatus="__pos" で POSITIONを取得する。
		body.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${" + convertELId(id) + "." + relax_name + "}\">");
		gValueOf_single(body, ditem, sitem, pitem, "c", content);
		gOutputComma(body, ditem);
		body.append("</c:forEach>");
		body.append("</div>");
		
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}
	protected void gValueOf_multi_count(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id) {
		if(tplman == null) out.append(comment("gValueOf_multi_count"));
		String name = sitem == null ? ditem.getName() : sitem.getName();
		StringBuilder body = new StringBuilder();

		if(id == null) id = getMatchTarget();
		// In this method the label id comes from the select item's name when one is given, not
		// from the display item.
		String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		body.append(gAttrTag("class", getFieldClass(cssLayout, ditem, false)));
		body.append(">");
		String _name = null;
		// In a list model, the count reads from "item.x", or from "item.x.content" on update
		// lists. Otherwise it reads the bare property "x", without the id.
		if( isListModelProcess() ) {
			_name = "item." + convertELProperty(name);
			if( isUpdateList() ) {
				_name = _name + ".content";
			}
		}
		else {
			_name = convertELProperty(name);
		}
		// 件数を __value にセットする
		gCountObject(_name, "__value", body);
		gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");
		
		body.append("</div>");
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}


	protected void gValueOf_dualinput(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem) {
		gValueOf_dualinput(out,ditem,sitem,pitem,null,false);
	}
	protected void gValueOf_dualinput(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_dualinput(out,ditem,sitem,pitem,null,isChildFlag);
	}
	protected void gValueOf_dualinput(StringBuilder out,
									  Displayitem ditem,
									  Modelitem sitem,
									  Modelitem pitem,
									  String id,
									  boolean isChildFlag) {
		
		if( tplman == null) out.append(comment(rman.getValue("xsl.comment.gValueOf.dualinput")));
		// With no display item, the type is empty, so no link is produced.
		String type = ditem != null ? ditem.getType() : "";
 		StringBuilder body = new StringBuilder();

		if(id == null) id = getMatchTarget();
		
		String _name = ditem != null? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		body.append("<div");
		body.append(gAttrTag("id", "content_" + labelid));
		body.append(gAttrTag("name", labelid));
		if( StringUtils.isBlank(ditem.getPrestring()) &&
			StringUtils.isBlank(ditem.getPoststring()) ) {
			body.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		body.append(">");
		
		String fname = ditem.getName();
		boolean containerFlag = false;
		if( isListModelProcess() &&
			AppSchemaUtil.hasChildPart(fname)) {
			// リストの取得
			containerFlag = true;
		}
		String relax_name = null;
		// relax_name takes the EL-converted property, while id keeps the raw name. The two can
		// therefore differ for the same field.
		if( AppSchemaUtil.hasChildPart(fname) ) {
			relax_name = id + "." + convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		}
		else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		
		if( containerFlag ) {
			// 親項目の要素を繰り返す
			body.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
			body.append("items=\"${item.");
			body.append(convertELProperty(AppSchemaUtil.getParentPart(fname)));
			body.append("}\">");
		}
		
			StringBuilder keyBuf = new StringBuilder();
			if( !containerFlag ) {
				keyBuf.append(relax_name);
				// Outside a repeated parent, only the first element of the value list is shown.
				keyBuf.append("[0].content");
			} else {
				keyBuf.append("c.");
				keyBuf.append(convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())));
				keyBuf.append(".content");
			}
			String key = keyBuf.toString();
			boolean isLinkUrl = false;
			boolean isLinkEmail = false;
			if( "url".equals(type) ) {
				isLinkUrl = true;
			} else if( "email".equals(type) ) {
				isLinkEmail = true;
			}
			StringBuilder href = new StringBuilder();
			if( isLinkUrl || isLinkEmail ) {
				if( isLinkEmail ) {
					// An email link is a mailto: URL around the encoded value. A url link uses the
					// encoded value as is.
					href.append("mailto:");
				}
				href.append("${jfc:encodeURL(");
				href.append(key);
				href.append(")}");
				
				// 値がある場合のみリンクを出力する
				body.append("<c:if test=\"${");
				body.append(key);
				body.append(" != null}\">");
				body.append("<a");
				if( isLinkUrl || isLinkEmail ) {
					body.append(gAttrTag("href", href.toString()));
				}
				if( isLinkUrl ) {
					String _target = ditem.getUrlTarget();
					if( StringUtils.isNotBlank(_target) ) {
						body.append(gAttrTag("target", _target));
					}
				}
				body.append(">");
			}
			
			// 最大文字数が設定されている場合、それ以上の文字数は表示しない
			int maxlength = ditem.getMaxlength();
			if( maxlength > 0 ) {
				// <c:when test="${fn:length(...) > xx}">
				body.append("<c:choose>");
				body.append("<c:when test=\"${fn:length(");
				body.append(key);
				body.append(") > ");
				body.append(maxlength);
				body.append("}\">");

				// <c:set var="__value" value="${fn:substring(...,"
				// "0", "xx")}...""/>
				body.append("<c:set var=\"__value\" value=\"${");
				body.append("fn:substring(");
				body.append(key);
				body.append(", 0, ");
				body.append(Math.max(0, maxlength));
				body.append(")");
				body.append("}...\"/>");
				body.append("</c:when>");

				// maxlength 以下の文字数はそのまま __value にセットする
				body.append("<c:otherwise>");
				body.append("<c:set var=\"__value\" value=\"${");
				body.append(key);
				body.append("}\"/>");
				body.append("</c:otherwise>");
				body.append("</c:choose>");
			} else {
				// maxlength 指定なし
				body.append("<c:set var=\"__value\" value=\"${");
				body.append(key);
				body.append("}\"/>");
			}
			gValueOf_cout_tag(body, ditem, id, labelid, "${__value}");
			
			if( containerFlag ) {
				// The comma is placed between repeated parent elements using the __pos status.
				gOutputComma("__pos", body, ditem);
			}
			
			if( isLinkUrl || isLinkEmail ) {
				body.append("</a>");
				body.append("</c:if>");
			}
	
			if( containerFlag ) {
				body.append("</c:forEach>");
			}
		body.append("</div>");
		// Here the prestring and poststring are added after the field div is closed, unlike the
		// read-only text area.
		appendPreAndPostString(ditem, labelid, body);
		if(tplman == null){
			this.insertWagbyBlockTag(this.getMatchTarget() + "." +
					ditem.getName(),
					body);
			out.append(body.toString());
		}else{
			this.insertWagbyCommentInTemplate(body);
			tplman.addContent(this.getMatchTarget() + "." +
					ditem.getName(),
					body.toString());
		}	
	}
	protected void gValueOf_combo(StringBuilder out, Displayitem ditem, Modelitem pitem) {
		gValueOf_combo(out,ditem,null,pitem,null,false);
	}
	protected void gValueOf_combo(StringBuilder out, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_combo(out,ditem,sitem,pitem,null,false);
	}

	/**
	 * ditem must not be null, since its type is read before any check. The output goes to sb when
	 * there is no template manager; otherwise it is stored under the match target plus the item
	 * name.
	 */
	protected void gValueOf_combo(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (tplman == null)
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.combo")));
		StringBuilder sb0 = new StringBuilder();
		String name = createSelectName(ditem, sitem);
		boolean isCountType = "count".equals(ditem.getType());
		String fname = ditem.getName();
		String pname = null;
		String cname = fname;
		boolean containerFlag = false;
		// Container output iterates item.<parent> as cc, then each cc.<child> as c, instead of
		// reading element [0].
		if (isListModelProcess() && AppSchemaUtil.hasChildPart(fname)) {
			containerFlag = true;
		}
		if (id == null)
			id = getMatchTarget();
		// containerFlag is already fixed from the displayed item's own name. From here on, the
		// copy-rolecontent name, when present, replaces it for every EL path, including the parent
		// and child parts.
		String fname_copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
		if (fname_copyRolecontent != null) {
			fname = fname_copyRolecontent;
		}
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
			id = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + convertELProperty(fname);
		}
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel);
		boolean use_begin_ignore_indent_mark = false;
		// The anchor is emitted only when the first element's content is not null. It is closed
		// after the value, and the END marker follows only if this BEGIN marker was written.
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("<!--BEGIN_IGNORE_INDENT-->");
			sb0.append("<c:if test='${");
			sb0.append(relax_name);
			sb0.append("[0].content");
			sb0.append(" != null}'>");
			sb0.append("<a");
			sb0.append(gAttrTag("id", "a_" + labelid));
			sb0.append(gAttrTag("href", "#"));
			gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true);
			sb0.append(">");
			use_begin_ignore_indent_mark = true;
		}
		if (containerFlag) {
			pname = AppSchemaUtil.getParentPart(fname);
			cname = AppSchemaUtil.getChildPart(fname);
			if (isCountType) {
				sb0.append("<c:set var=\"__count\" value=\"0\"/>");
			}
			sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
			sb0.append("items=\"${item.");
			sb0.append(convertELProperty(pname));
			sb0.append("}\">");
			// The inner loop runs inside c:catch. If cc's child value cannot be iterated, the
			// fallback below prints its content directly. The closing forEach and catch tags
			// further down must mirror this opening order.
			if (fname_copyRolecontent == null) {
				sb0.append("<c:catch var=\"exception\">");
				sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
				sb0.append("items=\"${cc.");
				sb0.append(convertELProperty(cname));
				sb0.append("}\">");
			}
		}
		// For count type, nothing is printed per item. The counter counts the innermost iterations
		// and is printed once, after the loops, in the numberformat pattern.
		if (containerFlag && isCountType) {
			sb0.append("<c:set var=\"__count\" value=\"${__count + 1}\"/>");
		} else {
			if (!containerFlag) {
				StringBuilder sb1 = new StringBuilder("${");
				sb1.append(relax_name);
				// A copy-rolecontent value is referenced directly, with .content only when needed.
				// Otherwise the first element's content is shown.
				if (fname_copyRolecontent != null) {
					if (needsContentAccessor(fname_copyRolecontent, relax_name)) {
						sb1.append(".content");
					}
					sb1.append("}");
				} else {
					sb1.append("[0].content}");					
				}
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<div");
				sb0.append(gAttrTag("id", "content_" + labelid));
				// The field class is applied only when there is neither a prestring nor a
				// poststring.
				if (StringUtils.isBlank(ditem.getPrestring())
						&& StringUtils.isBlank(ditem.getPoststring())) {
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
				}
				sb0.append(">");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				if (action != null && "show".equals(action.getType())
						&& sitem != null && "storeref".equals(sitem.getType())) {
					String target = null;
					if (containerFlag) {
						target = "cc." + convertELProperty(name);
					} else {
						target = relax_name + "[0]";
					}
					gRefLink(sb0, ditem, sitem, pitem, target);
				}
				sb0.append("</div>");
				sb0.append("<!--END_IGNORE_INDENT-->");
			} else {
				StringBuilder sb1 = new StringBuilder("${");
				if (fname_copyRolecontent != null) {
					sb1.append("cc.");
					sb1.append(convertELProperty(AppSchemaUtil
							.getChildPart(fname_copyRolecontent)));
				} else {
					sb1.append("c");
					sb1.append(".content");
				}
				sb1.append("}");
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<div");				
				sb0.append(gAttrTag("id", "content_" + labelid));	
				if (StringUtils.isBlank(ditem.getPrestring())
						&& StringUtils.isBlank(ditem.getPoststring())) {
					sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
				}
				sb0.append(">");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				if (action != null && "show".equals(action.getType())
						&& sitem != null && "storeref".equals(sitem.getType())) {
					String target = null;
					if (containerFlag) {
						target = "cc." + convertELProperty(name);
					} else {
						target = relax_name + "[0]";
					}
					gRefLink(sb0, ditem, sitem, pitem, target);
				}
				sb0.append("</div>");
				sb0.append("<!--END_IGNORE_INDENT-->");
				gOutputComma("__poscc", "__pos", sb0, ditem);
			}
			gIdValueForTabVisibility(ditem, labelid, relax_name +"[0]" , sb0);
		}
		if (containerFlag) {
			if (fname_copyRolecontent == null) {
				sb0.append("</c:forEach>");
				sb0.append("</c:catch>");
				sb0.append("<c:if test=\"${exception != null}\">");
				StringBuilder sb1 = new StringBuilder("${");
				sb1.append("cc");
				sb1.append("."
						+ convertELProperty(cname) + ".content}");
				gValueOf_cout_tag(sb0, ditem, id, labelid, sb1.toString());
				gOutputComma("__poscc", sb0, ditem);
				sb0.append("</c:if>");
			}
			sb0.append("</c:forEach>");
		}
		if (containerFlag && isCountType) {
			sb0.append("<fmt:formatNumber value=\"${__count}\" ");
			sb0.append("pattern=\"").append(x2aj_rman.getValue("numberformat")).append("\" ");
			sb0.append("var=\"__value\"/>");
			gValueOf_cout_tag(sb0, ditem, id, labelid, "${__value}");
		}
		if ("setValueToOpener".equals(ditem.getType())) {
			sb0.append("</a>");
			sb0.append("</c:if>");
			if (use_begin_ignore_indent_mark) {
				sb0.append("<!--END_IGNORE_INDENT-->");
				use_begin_ignore_indent_mark = false;
			}
		}
		appendPreAndPostString(ditem, labelid, sb0);
		if (tplman == null) {
			// The block key uses the item's own name, not the copy-rolecontent name.
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * Search values are rendered exactly like combo values.
	 */
	protected void gValueOf_search(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		gValueOf_combo(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check_search(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem pitem) {
		gValueOf_check(sb, ditem, null, pitem, null, false);
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
		gValueOf_check(sb, ditem, sitem, pitem, null, isChildFlag);
	}

	/**
	 * Only the jprincipalId item of the juser model takes the principal layout. Both paths use the
	 * same fixed check images.
	 */
	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
		if (id == null)
			id = getMatchTarget();
		ImageContainer imageContainer = new ImageContainer(){
			@Override
			String getNoImage() {
				return "img/check_N.gif";
			}

			@Override
			String getYesImage() {
				return "img/check_Y.gif";
			}
		};
		if (pmodel != null
				&& "juser".equals(pmodel.getIdref())
				&& ditem != null
				&& "jprincipalId".equals(ditem.getName())) {
			gValueOf_check_jprincipal(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		} else {
			gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		}
	}

	protected void gValueOf_check(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag, ImageContainer imageContainer) {
		if (tplman == null)
			sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
		StringBuilder sb0 = new StringBuilder();
		String fname = ditem.getName();
		if (id == null)
			id = getMatchTarget();
		String relax_name = null;
		if (AppSchemaUtil.hasChildPart(fname)) {
			relax_name = id + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(fname));
			// Unlike relax_name, id keeps the raw child name without EL conversion.
			id = id + "." + AppSchemaUtil.getChildPart(fname);
		} else {
			relax_name = id + "." + convertELProperty(fname);
			id = id + "." + fname;
		}
		boolean isMasterref = sitem != null
				&& "masterref".equals(sitem.getType());
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		//id_c_から識別子をを付与する
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
		sb0.append("<div id=\"").append(addSpecialIdentifier(_labelid)).append("\"");
		String style;
		if (StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank(ditem.getPoststring())) {
			sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		style = createStyle(pmodel, ditem, getActionType());
		// A style of the form "div{...}rest" is split: the text inside the braces goes on the
		// outer div and the rest is kept for each item's span. For example, "div{color:red}
		// font-weight:bold" gives the div "color:red" and leaves "font-weight:bold". Without a
		// closing brace, everything after "div{" goes to the div and the span style becomes empty.
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil
						.removePreAndPostWhitespaceWithoutInside(style
								.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb0.append(" style=\"").append(dstyle).append("\"");
		}
		sb0.append(">");
		sb0.append("<c:choose>");
		// A single element is shown inline. Any other count, including zero, uses the table.
		sb0.append("<c:when test=\"${fn:length(");
		sb0.append(relax_name);
		sb0.append(") == 1}\">");
		// An entry is shown only when its content is non-empty or noId is 'false'.
		sb0.append("<c:if test=\"${fn:length(")
				.append(relax_name)
				.append("[0].content) > 0 or ")
				.append(relax_name)
				.append("[0].noId == 'false'}\">");
		if(ditem.getUseCheckYNimage()) {
			// checkYNimageを使用する場合
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${");
		sb0.append(relax_name);
		sb0.append("[0].content}\"/>");
		String labelid = AppSchemaUtil.createNameAttribute(project, _name,
				pmodel, false, "${__pos.count}");
		gIdValueForTabVisibility(ditem, labelid, relax_name+"[0]", sb0);
		if (action != null && "show".equals(action.getType()) && sitem != null
				&& "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, relax_name + "[0]");
		}

		sb0.append("</c:if>");
		sb0.append("</c:when>");
		sb0.append("<c:otherwise>");
		sb0.append("<table>");
		sb0.append("<tr>");
		sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
		sb0.append(relax_name);
		sb0.append("}\">");
		// For masterref items without YN images, only chosen entries are listed.
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("<c:if test=\"${c.choose == true}\">");
		}
		sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">");
		sb0.append("<td ");
		sb0.append("style=\"border:0px;\">");
		// The final span style is the nowrap rules, then the 16px padding, then the remaining
		// style.
		if(style != null && style.length() > 0) {
			style = "padding-right:16px;" + style;
		}else{
			style = "padding-right:16px;";
		}
		if (ditem.getNowrap()) {
			if(style != null && style.length() > 0) {
				style = "white-space: nowrap; word-wrap: normal;" + style;
			}else{
				style = "white-space: nowrap; word-wrap: normal;";
			}
		}
		sb0.append("<span class=\"plain\" style=\"").append(style).append("\">");
		if(ditem.getUseCheckYNimage()) {
			// checkYNimageを使用する場合
			sb0.append("<c:choose>");
			sb0.append("<c:when test=\"${c.choose == 'true'}\">");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getYesImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:when>");
			sb0.append("<c:otherwise>");
			sb0.append("<img");
			sb0.append(gAttrTag("src", imageContainer.getNoImage()));
			sb0.append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"));
			sb0.append("/>");
			sb0.append("</c:otherwise>");
			sb0.append("</c:choose>");
		}
		sb0.append("<c:out value=\"${c.content}\"/>");
		gIdValueForTabVisibilitySrcTypeCheck(ditem, labelid, "c", sb0);
		if (action != null && "show".equals(action.getType()) && sitem != null
				&& "storeref".equals(sitem.getType())) {
			gRefLink(sb0, ditem, sitem, pitem, "c");
		}
		sb0.append("</span>");
		sb0.append("</td>");

		// A column size of 0 means 4 per row. With 4, rows break after items 4, 8, 12 and so on.
		int size = ditem.getColumnsize();
		if (size == 0)
			size = 4;
		sb0.append("<c:if test=\"${__pos.count % ");
		sb0.append(size);
		sb0.append(" == 0}\">");
		// The row break is written through c:out with escapeXml off, so the unbalanced </tr><tr>
		// pair can sit inside a c:if without breaking tag nesting in the generated page.
		sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
		sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
		sb0.append("</c:if>");
		if (isMasterref && !ditem.getUseCheckYNimage()) {
			sb0.append("</c:if>");
		}
		sb0.append("</c:if>");
		sb0.append("</c:forEach>");
		sb0.append("</tr>");
		sb0.append("</table>");
		sb0.append("</c:otherwise>");
		sb0.append("</c:choose>");

		sb0.append("</div>");
		appendPreAndPostString(ditem, labelid, sb0);
		if (tplman == null) {
			insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
			sb.append(sb0.toString());
		} else {
			insertWagbyCommentInTemplate(sb0);
			tplman.addContent(getMatchTarget() + "." + ditem.getName(),
					sb0.toString());
		}
	}

	/**
	 * This writes straight into sb even when tplman is set. The tab or plain layout is chosen when
	 * the page renders, from whether the first entry's id is 0.
	 */
	private void gValueOf_check_jprincipal(StringBuilder sb, Displayitem ditem,
			Modelitem sitem, Modelitem pitem, String id,
			boolean isChildFlag, ImageContainer imageContainer) {
		// 先頭のデータのidが0の場合はタブ形式で表示し、それ以外は通常のチェック表示
		String _name = ditem != null ? ditem.getName() : pitem.getName();
		String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
		AppSchemaUtil.createNameAttribute_header(_name, pmodel);
		//id_c_から識別子をを付与する
		String _labelid = "content_" + AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, true, null);
		StringBuilder itemName = new StringBuilder();
		itemName.append(convertELId(id)).append(".").append(convertELProperty(createSelectName(ditem, sitem)));
		// The page variable is reset to false first, so a value left by an earlier item never
		// selects the tab layout.
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"false\"/>");
		sb.append("<c:if test=\"${").append(itemName.toString()).append(" != null && fn:length(").append(itemName.toString()).append(") > 0}\">");
		sb.append("<c:if test=\"${").append(itemName.toString()).append("[0].id == 0}\">");
		sb.append("<c:set var=\"isPrincipalTabLayout\" value=\"true\"/>");
		sb.append("</c:if>"); // principal.id == 0
		sb.append("</c:if>"); // principal.length > 0
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${isPrincipalTabLayout}\">");
		sb.append("<div id=\"").append(addSpecialIdentifier(_labelid)).append("\"");
		if (StringUtils.isBlank(ditem.getPrestring())
				&& StringUtils.isBlank(ditem.getPoststring())) {
			sb.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
		}
		String style;
		style = createStyle(pmodel, ditem, getActionType());
		if (StringUtils.isNotEmpty(style) && style.startsWith("div{")) {
			String dstyle = null;
			int ptr = style.indexOf("}");
			if (ptr > 0) {
				dstyle = style.substring("div{".length(), ptr);
				style = StringUtil
						.removePreAndPostWhitespaceWithoutInside(style
								.substring(ptr + 1));
			} else {
				dstyle = style.substring("div{".length());
				style = "";
			}
			sb.append(" style=\"").append(dstyle).append("\"");
		}
		sb.append(">");
		sb.append("<div style=\"height: 150px; width: 99%;\">");
		sb.append("<div data-dojo-type=\"dijit/layout/TabContainer\" style=\"height: 100%; width: 100%;\">");
		sb.append("<c:set var=\"prevCategoryId\" value=\"-1\"/>");
		sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${").append(itemName.toString()).append("}\">");
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${!c.noId && c.id == 0}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"0\"/>");
		// A header entry that starts a new category closes the previous tab's three divs, but only
		// once some category has been seen.
		sb.append("<c:if test=\"${!c.noId && prevCategoryId != -1 && c.category == -1}\">");
			sb.append("</div>");
			sb.append("</div>");
			sb.append("</div>");
		sb.append("</c:if>");
			sb.append("<div data-dojo-type=\"dijit/layout/ContentPane\" data-dojo-props=\"title:'<c:out value=\"${c.categoryContent}\"/>'\">");
			sb.append("<div style=\"display: flex;\">");
			sb.append("<div style=\"padding-right: 15px;\">");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		sb.append("<c:if test=\"${prevCategoryId == c.category}\">");
		sb.append("<c:set var=\"principalCountByCategory\" value=\"${principalCountByCategory + 1}\"/>");
		// Within one category, a new column div starts whenever the running count reaches a
		// multiple of 4.
		sb.append("<c:if test=\"${principalCountByCategory % 4 == 0}\">");
			sb.append("</div>");
			sb.append("<div style=\"padding-right: 15px;\">");
		sb.append("</c:if>");
		sb.append("</c:if>");
		sb.append("<span class=\"plain\" style=\"display: block;\">");
		sb.append(this.getCheckBoxCode(ditem, sitem, pitem, (Model) pmodel.getIdrefAsIRNode(), labelid));
		sb.append("</span>");
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		sb.append("<c:set var=\"prevCategoryId\" value=\"${c.category}\"/>");
		sb.append("</c:forEach>");
		// These six closes match the outer div, the sizing div, the TabContainer and the last
		// tab's three divs opened inside the loop.
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		// The normal check output is nested in the otherwise branch, so both layouts are present
		// in the page.
		gValueOf_check(sb, ditem, sitem, pitem, id, isChildFlag, imageContainer);
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
	}

  protected String getCheckBoxCode(Displayitem ditem, Modelitem sitem, Modelitem pitem, Model refmodel, String labelid) {
    StringBuilder sb = new StringBuilder();
    sb.append("<input");
    sb.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
    sb.append(gAttrTag("type", "checkbox"));
    sb.append(gAttrTag("name", labelid));
    sb.append(gAttrTag("id", addSpecialIdentifier(labelid)));
    // The value attribute opens here and stays open, so gAppendCompositeKeyParameter writes into
    // it; the closing quote must come after that call.
    sb.append(" value=\"<c:out value=\"${c.id}\"/>");

    gAppendCompositeKeyParameter(sitem, sb);

    sb.append("\" ");
    // This c:if sits inside the tag and runs on the server, so the checked attribute is present
    // only when c.choose is 'true'.
    sb.append("<c:if test=\"${c.choose == 'true'}\">");
    sb.append(gAttrTag("checked", "checked"));
    sb.append("</c:if>");
    sb.append(" readonly");
    sb.append("/>");
    sb.append("<c:out value=\"${c.content}\"/>");
    return sb.toString();
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem pitem) {
    gValueOf_radio(sb, ditem, null, pitem, null, false);
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
    gValueOf_radio(sb, ditem, sitem, pitem, null, false);
  }

  protected void gValueOf_radio(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String id, boolean isChildFlag) {
    if (tplman == null) {
      sb.append(comment(rman.getValue("xsl.comment.gValueOf.radio")));
    }
    StringBuilder sb0 = new StringBuilder();

    boolean isCountType = "count".equals(ditem.getType());

    String fname = ditem.getName();
    String pname = null;
    String cname = fname;
    boolean containerFlag = false;
    // This class returns false from isListModelProcess, so only a subclass that overrides it
    // reaches the nested cc/c loops.
    if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
      containerFlag = true;
    }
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
    String _name = ditem != null ? ditem.getName() : pitem.getName();
    String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);

    // __output is reset before the loops and set to true for each selected entry written; if it is
    // still false afterwards, an &nbsp; is written so the cell is never empty.
    sb0.append("<c:set var=\"__output\" value=\"false\"/>");
    if (containerFlag) {
      pname = AppSchemaUtil.getParentPart(fname);
      cname = AppSchemaUtil.getChildPart(fname);
      sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
      sb0.append("items=\"${item.");
      sb0.append(convertELProperty(pname));
      sb0.append("}\">");
      // The c:catch lets the fallback below take over when cc.<cname> cannot be iterated: it then
      // reads choose and content straight from cc.<cname> as one object.
      sb0.append("<c:catch var=\"exception\">");
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
      sb0.append("items=\"${cc.");
      sb0.append(convertELProperty(cname));
      sb0.append("}\">");
    } else {
      sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
      sb0.append(relax_name);
      sb0.append("}\">");
    }
    sb0.append("<c:choose>");
    sb0.append("<c:when test=\"${c.");
    sb0.append("choose == 'true'}\">");
    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("<a");
      sb0.append(gAttrTag("id", "a_" + labelid));
      sb0.append(gAttrTag("href", "#"));

      gOnClick_setValueToOpener(sb0, pmodel, sitem, relax_name, true, "c", "id", "content");

      sb0.append(">");
    }

    sb0.append("<div");
    sb0.append(gAttrTag("id", "content_" + labelid));

    if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
      sb0.append(gAttrTag("class", getFieldClass(cssLayout, ditem)));
    }

    String style = createStyle(pmodel, ditem, getActionType());

    if (style != null && style.length() > 0) {
      sb0.append(" style=\"");
      sb0.append(style);
      sb0.append("\"");
    }
    sb0.append(">");

    sb0.append("<c:out value=\"${c.");
    sb0.append("content}\"/>");
    sb0.append("<c:set var=\"__output\" value=\"true\"/>");

    if (action != null && "show".equals(action.getType()) && sitem != null && "storeref".equals(sitem.getType())) {
      gRefLink(sb0, ditem, sitem, pitem, "c");
    }

    sb0.append("</div>");
    if ("setValueToOpener".equals(ditem.getType())) {
      sb0.append("</a>");
    }

    gIdValueForTabVisibility(ditem, labelid, "c", sb0);

    sb0.append("</c:when>");
    sb0.append("</c:choose>");
    // Count items get no separator. The test uses both loop statuses, so a separator is still
    // written after the last inner entry when the outer loop has more.
    if (containerFlag && !isCountType) {
      gOutputComma("__poscc", "__pos", sb0, ditem);
    }

    if (containerFlag) {
      sb0.append("</c:forEach>");
      sb0.append("</c:catch>");

      sb0.append("<c:if test=\"${exception != null}\">");
      sb0.append("<c:choose>");
      sb0.append("<c:when test=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("choose == 'true'}\">");
      sb0.append("<c:out value=\"${cc.");
      sb0.append(convertELProperty(cname) + ".");
      sb0.append("content}\"/>");

      if (action != null && "show".equals(action.getType()) && sitem != null && "storeref".equals(sitem.getType())) {
        gRefLink(sb0, ditem, sitem, pitem, "cc." + convertELProperty(cname));
      }

      sb0.append("</c:when>");
      sb0.append("</c:choose>");

      gOutputComma("__poscc", sb0, ditem);

      sb0.append("</c:if>");
    }

    sb0.append("</c:forEach>");

    // この時点で__outputがfalseのときは選択項目なしとなっている！
    // そこで"&nbsp;"を表示
    sb0.append("<c:if test=\"${__output == false}\">");
    sb0.append("&nbsp;");
    sb0.append("</c:if>");
    appendPreAndPostString(ditem, labelid, sb0);
    // Without a template manager the fragment is added to sb. Otherwise it is registered under
    // "<target>.<item name>" and sb gets nothing from this method.
    if (tplman == null) {
      insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
      sb.append(sb0.toString());
    } else {
      insertWagbyCommentInTemplate(sb0);
      tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
    }
  }

  protected void gRefLink(StringBuilder sb, Displayitem ditem, Modelitem sitem, Modelitem pitem, String target) {
    // Multiple-valued items get no link while getUseMultipleitem is true, and this class always
    // returns true.
    if (sitem != null && sitem.getMultiple() && getUseMultipleitem()) {
      return;
    }
    if (target == null || target.length() == 0) {
      return;
    }
    String target_id = target + ".id";
    String target_invalid = target + ".invalid";
    Model rmodel = null;
    // A relation other than a reference is used directly. For a reference, the related item in the
    // referenced model is followed to its own non-reference relation, and that target becomes
    // rmodel.
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    if (relation != null) {
      // 外部参照以外のリレーション
      IRNode node = relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      rmodel = (Model) node;
    } else if (relation == null) {
      // ＸＲＥＦの場合
      relation = AppSchemaUtil.getRelationTypeIsRef(sitem);

      IRNode node = relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      Model tmodel = (Model) node;
      Modelitem m_titem = AppSchemaUtil.getModelitem(relation.getName(), tmodel);
      Modelitem n_titem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, tmodel.getId(), m_titem);
      Relation n_relation = AppSchemaUtil.getRelationTypeExceptRef(n_titem);
      if (n_relation == null) {
        return;
      }
      node = n_relation.getIdrefAsIRNode();
      if (node == null || !(node instanceof Model)) {
        return;
      }
      rmodel = (Model) node;
    }
    if (!relation.getNavigation()) {
      return;
    }

    Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "show");
    if (raction == null) {
      return;
    }
    String actionname = raction.getId();
    if (actionname == null) {
      return;
    }
    // For example, "showFoo.do" becomes "showFoo", then "showFoo1" for a wizard, then
    // "showFoo1.do".
    if (actionname.endsWith(".do")) {
      actionname = actionname.replace(".do", "");
    }
    if (raction.getWizard()) {
      actionname = actionname + "1";
    }
    actionname += ".do";

    Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, rmodel);
    if (compositeKeyMap.size() == 0) {
      return;
    }
    // The show action for showJuser.do never gets a link.
    if ("showJuser.do".equals(actionname)){
      return ;
    }
    String imagesrc = "img/icon_yajirushi.gif";

    StringBuilder url = new StringBuilder();
    url.append(actionname);
    // The URL goes into an href attribute, so parameters are joined with &amp; rather than a bare
    // &.
    url.append("?action_Show=&amp;");

    int i = 0;
    // Parameter order follows the key order of compositeKeyMap. The condition loop below walks the
    // same map, so both stay aligned.
    for (Iterator<String> it = compositeKeyMap.keySet().iterator(); it.hasNext();) {
      if (i > 0) {
        url.append("&amp;");
      }

      // イテレーターから参照先の複合キー情報を得る
      String modelId = it.next();
      Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
      String basename = "";
      // For keys from another model, basename is the name of the rmodel item whose non-reference
      // relation points to that model. It prefixes the parameter name.
      if (!modelId.equals(rmodel.getId())) {
        for (IModelChoice imc : rmodel.getContent()) {
          if (imc instanceof Modelitem) {
            Modelitem __mitem = (Modelitem) imc;
            Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
            if (__relation == null)
              continue;
            if (__relation.getIdref().equals(modelId)) {
              basename = __mitem.getName();
              break;
            }
          }
        }
      }

      int j = 0;
      for (Iterator<String> it2 = nameAndTypeMap.keySet().iterator(); it2.hasNext();) {

        // 項目名を得る
        String pkeyname = it2.next();

        if (j > 0) {
          url.append("&amp;");
        }

        if (modelId.equals(rmodel.getId())) {
          // 自分自身のモデルIDなら表示項目のキー項目
          url.append(pkeyname);
          url.append("=");
          url.append("<c:out value=\"${");
          // In rmodel's own keys, the first key reads target.id and later keys read
          // target.<key>_jshpkey. For keys k1,k2 this gives
          // k1=${target.id}&amp;k2=${target.<k2_jshpkey>}.
          if (j == 0) {
            // 主キーの場合
            url.append(target_id);
          } else {
            // 複合キーの場合
            url.append(target);
            url.append(".");
            url.append(SourceGenerator.convertELProperty(pkeyname + "_jshpkey"));
          }
          url.append("}\"/>");
        } else {
          // A single key is named basename or the key; a composite key is named basename_key, or
          // just the key when there is no basename.
          if (nameAndTypeMap.keySet().size() == 1) {
            // 単一キーの場合
            if (StringUtils.isNotBlank(basename)) {
              url.append(basename);
            } else {
              url.append(pkeyname);
            }
          } else {
            // 複合キーの場合
            if (StringUtils.isNotBlank(basename)) {
              url.append(basename);
              url.append("_");
              url.append(pkeyname);
            } else {
              url.append(pkeyname);
            }
          }
          url.append("=");
          url.append("<c:out value=\"${");
          url.append(target);
          url.append(".");

          url.append(SourceGenerator.convertELProperty(pkeyname));

          url.append("}\"/>");
        }
        j++;
      }
      i++;
    }

    // The link shows only when the user has select permission on every key model, and every key is
    // present: basic types >= 0, others not null, strings also non-empty. The target must also not
    // be invalid, and jfc_srctrace must not be false.
    sb.append("<c:if test=\"${");
    i = 0;
    for (Iterator<String> it = compositeKeyMap.keySet().iterator(); it.hasNext();) {
      if (i > 0) {
        sb.append(" and ");
      }

      String modelId = it.next();
      sb.append("jfc:HASMODELPERMISSION(__jfc_user,'select','");
      sb.append(modelId);
      sb.append("',null) == true and ");

      Map<String, String> nameAndTypeMap = compositeKeyMap.get(modelId);
      int j = 0;
      for (Iterator<String> it2 = nameAndTypeMap.keySet().iterator(); it2.hasNext();) {

        String pkeyname = it2.next();
        String pkeytype = nameAndTypeMap.get(pkeyname);

        // 主キーの名前と複合キーの名前とは形式が違うので
        // 与えられた情報から取り出す
        String pkeyname2 = null;
        if (modelId.equals(rmodel.getId())) {
          // 自分自身のモデルIDなら表示項目のキー項目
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
          // 主キーの場合
          sb.append(target_id);
        } else {
          // 複合キーの場合
          sb.append(target);
          sb.append(".");

          sb.append(SourceGenerator.convertELProperty(pkeyname2));
        }

        if (JavaSourceGenerator.isBasicType(pkeytype)) {
          sb.append(" >= 0");
        } else {
          sb.append(" != null");
          if (JavaSourceGenerator.isStringType(pkeytype)) {
            sb.append(" and fn:length(");
            if (j == 0) {
              // 主キーの場合
              sb.append(target_id);
            } else {
              // 複合キーの場合
              sb.append(target);
              sb.append(".");
              sb.append(SourceGenerator.convertELProperty(pkeyname2));
            }
            sb.append(") > 0");
          }

        }

        j++;
      }
      i++;
    }
    sb.append(" and " + target_invalid + " == 'false'");

    sb.append(" and jfc_srctrace != false");
    sb.append("}\">");
    sb.append("<a");
    sb.append(gAttrTag("href", url.toString()));
    sb.append(">");
    sb.append("<img");
    sb.append(gAttrTag("src", imagesrc));
    sb.append(gAttrTag("border", "0"));
    sb.append("/>");
    sb.append("</a>");
    sb.append("</c:if>");
  }

  protected void gTips(StringBuilder sb) {
    String target = getMatchTarget();
    String[] ids = tipsman.getTipsID(target);
    // Only showList and download actions fall back to the tips of the condition model; other
    // actions with no tips write nothing.
    if (ids == null || ids.length == 0) {
      String actiontype = (action != null) ? action.getType() : null;

      if (!"showList".equals(actiontype) && !"download".equals(actiontype)) {
        return;
      }

      // ヒントがない場合は条件となるモデルに設定された
      // ヒントを使う。
      Model cpmodel = AppSchemaUtil.getConditionPModel(project, action);
      if (cpmodel != null) {
        target = cpmodel.getId();
        ids = tipsman.getTipsID(target);
      }

      if (ids == null || ids.length == 0) {
        return;
      }
    }

    sb.append("<%-- HELP TIPS --%>");
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i];
      sb.append("<div");
      sb.append(gAttrTag("id", id));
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
      // Each written tip is marked under the target it was found for, which may be the condition
      // model's id.
      tipsman.mark(target, id);
    }
  }

  protected void gOutputComma(StringBuilder sb, Displayitem ditem) {
    gOutputComma("__pos", null, sb, ditem);
  }

  protected void gOutputComma(String posname, StringBuilder sb, Displayitem ditem) {
    gOutputComma(posname, null, sb, ditem);
  }

  protected void gOutputComma(String posname1, String posname2, StringBuilder sb, Displayitem ditem) {
    String sep = null;
    if (ditem != null && StringUtils.isNotBlank(ditem.getMultipleSeparator())) {
      sep = ditem.getMultipleSeparator();
    }
    // A blank separator counts as none, so "," is used.
    if (sep == null) {
      sep = ",";
    }

    // Break separators are written after every entry, the last one included. Other separators are
    // written only when the entry is not the last.
    if (AppSchemaUtil.isBReakSeparator(sep)) {
      sb.append(sep);
    } else {
      sb.append("<c:if test=\"${");
      sb.append(posname1);
      sb.append(".last != true");
      if (posname2 != null) {
        sb.append(" or ");
        sb.append(posname2);
        sb.append(".last != true");
      }
      sb.append("}\">");
      sb.append(sep);
      sb.append("</c:if>");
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

  protected void gOnClick_setValueToOpener(StringBuilder sb0, Model pmodel, Modelitem sitem, String relax_name, boolean isStoreref,
      String prefix, String suffix_id, String suffix_content) {

    PrimaryKey[] pkeys = getPrimaryKeys(pmodel);
    // Without primary keys no onClick attribute is written.
    if (pkeys != null) {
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

        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".");
        // With prefix "c" the key is read as c.id for a plain key, and as c.<suffix_id> for a
        // storeref or masterref key.
        if ("c".equals(prefix)) {
          if (!pkeyIsStoreref && !pkeyIsMasterref) {
            valueOfPrimarykey.append("id");
          }
        } else {
          valueOfPrimarykey.append(relax_pkey_name);
        }

        if (pkeyIsStoreref || pkeyIsMasterref) {
          valueOfPrimarykey.append(suffix_id);
        }

        valueOfPrimarykey.append("}'/>");
      } else {

        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
        valueOfPrimarykey.append(gValueOfMultiPrimaryKey(pkeys, mitemList, prefix, AppSchemaUtil.getStoreModel(pmodel)));

      }

      // These two model ids replace whatever key expression was built above.
      if ("juser_lp".equals(pmodel.getId())) {
        valueOfPrimarykey = new StringBuilder();
        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".id}'/>");
      } else if ("jfcworkflow_setting_lp".equals(pmodel.getId())) {
        valueOfPrimarykey = new StringBuilder();
        valueOfPrimarykey.append("<jfc:encodePrimaryKey key='${" + prefix + ".participants[0].id}'/>");
      }

      boolean isTextarea = false;

      String content_relax_name;
      if ("c".equals(prefix)) {
        content_relax_name = prefix + "." + suffix_content;
      } else if (isStoreref) {
        content_relax_name = relax_name + suffix_content;
      } else {
        // The newline removal is decided only on this path: the item is looked up in the first
        // presentation of the store model's show action.
        content_relax_name = prefix + "." + relax_name;

        // 詳細画面でtextareaとして表示される項目は改行を取り除いて渡す
        Model __smodel = AppSchemaUtil.getStoreModel(pmodel);
        Action __action = AppSchemaUtil.getActionByModelIdAndType(project, __smodel.getId(), "show");
        if (__action != null) {
          Presentation[] __presentations = AppSchemaUtil.getPresentation(project, __action);
          if (__presentations != null && __presentations.length > 0) {
            Displayitem __ditem = AppSchemaUtil.getDisplayitem(relax_name, __presentations[0]);
            if (__ditem != null) {
              if (__ditem.getType().equals("textarea")) {
                isTextarea = true;
              }
            }

          }
        }
      }

      // sitem must be non-null whenever pmodel has primary keys.
      String functionName = createJsFunctionName_search(sitem.getName());

      StringBuilder sb1 = new StringBuilder();
      // If the opener window is closed, an alert is shown instead of the call. Otherwise the
      // opener function gets the encoded key and the content, and this window closes. "return
      // false" stops the "#" href from being followed.
      sb1.append("if (win_closed(window.opener)){");
      sb1.append("window.showAlertDialog('");
      sb1.append(createRValueStatement("__jfc_common.errormsg.setvaluetoopener"));
      sb1.append("');");
      sb1.append("} else {");

      sb1.append("window.opener.");
      sb1.append(functionName);
      sb1.append("('");
      sb1.append(valueOfPrimarykey.toString());
      sb1.append("', '");
      // The content is escaped because it is placed inside a single-quoted JavaScript string.
      sb1.append("${jfc:escapeEcmaScript(");
      if (isTextarea) {
        sb1.append("jfc:REMOVECR(").append(content_relax_name).append(")");
      } else {
        sb1.append(content_relax_name);
      }

      sb1.append(")}");

      sb1.append("');self.close();");
      sb1.append("};return false;");

      String script = sb1.toString();
      sb0.append(gAttrTag("onClick", script));
    }
  }
	/**
	 * Returns false for showList. When the name is "content" and there is no content child part,
	 * it is true only if the id is also "content". All other cases return true.
	 */
	protected boolean needsContentAccessor(
		final String id,
		final String name
	)
	{
		boolean ret = false;
		// アクションタイプが showList の場合は出力しない
		if ( "showList".equals(getActionType()) ) { return ret; }

		if ( AppSchemaUtil.hasChildPart(id) && AppSchemaUtil.getChildPart(id).equals("content") )
		{
			// 子パートが content である場合は出力を行う。
			ret = true;
		} else if ( "content".equals(name) )
		{
			if ( "content".equals(id) )
			{
				ret = true;
			} else {
				ret = false;
			}
		} else
		{
			// name が content 以外の場合は true。
			ret = true;
		}
		return ret;
	}

	// ******************** ユーティリティ関連 ********************

	protected String gNoselectionCheckbox(
		final Displayitem ditem,
		final Model pmodel
	)
	{
		// Returns an empty string unless the referenced model is a condition model and the item
		// has a noselection label. It also returns empty when the stored item allows multiple
		// selection, when the item is masterref, and when it is a storeref that doesn't use
		// search.
		StringBuilder sb = new StringBuilder();
		Model cmodel = (Model)pmodel.getIdrefAsIRNode();
		if ( cmodel == null ) {
			return sb.toString();
		}
		if ( "condition".equals(cmodel.getType()) ) {

			String target_name = JavaSourceGenerator.normalizeModelitemName(ditem.getName());
			Modelitem cmitem = AppSchemaUtil.getModelitem(target_name, cmodel);

			Model smodel = AppSchemaUtil.getStoreModel(cmodel);

			if ( smodel != null ) {

				// 対象の項目が複数選択可能の場合は出力しない。
				Modelitem smitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
				if ( smitem != null && smitem.getMultiple() ) {

					return sb.toString();
				}
			}

			// masterref の場合は何も追加しない
			if ( cmitem == null || "masterref".equals(cmitem.getType()) ) {

				return sb.toString();
			}

			// 影響を与えるのは、storeref, search の場合のみ
			Model refmodel = null;
			// refmodel stays null unless the item is a storeref whose relation is of type search.
			// Every other storeref returns early.
			if ( "storeref".equals(cmitem.getType()) ) {

				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
				if ( relation != null && "search".equals(relation.getType()) ) {

					refmodel = (Model)relation.getIdrefAsIRNode();
				} else {

					// search 以外の場合は対象外となる。
					return sb.toString();
				}
			}

			if ( cmitem != null && ! StringUtils.isEmpty(AppSchemaUtil.getNoselection( cmitem, cmodel, project )) )
			{
				String noselection_label = AppSchemaUtil.getNoselection( cmitem, cmodel, project );
				String rkey = createResourceKey("check.noselection", noselection_label);
				// The label is registered as a resource and shown through fmt:message under this
				// key.
				JFCAppResourceGenerator.put( rkey, noselection_label );
				String child_name = AppSchemaUtil.getChildPart(ditem.getName());
				String labelid = AppSchemaUtil.createNameAttribute( project, "noselection_jshparam", pmodel );
				labelid += convertJavaVariableString("[") + child_name + convertJavaVariableString("]");

				sb.append("<span>&nbsp;");
				sb.append("<label for=\"").append(labelid).append("\">");
				sb.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"");
				sb.append(" name=\"").append(labelid).append("\"");
				sb.append(" id=\"").append(labelid).append("\"");
				sb.append(" value=\"").append(child_name).append("\"");
				// The loop is written inside the still-open input tag, so checked="checked" is
				// added only when a value in noselection_jshparam matches this item. The closing
				// "/>" comes after the loop.
				sb.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
				sb.append(convertELId(pmodel.getId())).append(".");
				sb.append(convertELProperty("noselection_jshparam"));
				sb.append("}\">");
				sb.append("<c:if test=\"${c == '");
				// リファレンス型の場合PKEYの場所が異なるので、これを参照する
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
				// With a composite key on the referenced model, the match value is the child name
				// plus the first key's name. For child "dept" and keys [code, branch], that gives
				// "dept_code". With one key or none, the bare child name is used.
				if ( r_pkeys != null && r_pkeys.length > 1 )
				{
					sb.append(child_name).append("_").append(r_pkeys[0].getName());
				} else
				{
					sb.append(child_name);
				}
				sb.append("'}\">");
				sb.append(" checked=\"checked\"");
				sb.append("</c:if>");
				sb.append("</c:forEach>");
				sb.append("/>");
				sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
				sb.append("</label>");
				sb.append("</span>");
				return sb.toString();
			} else {

				return sb.toString();
			}

		}
		return sb.toString();
	}

	/**
	 * Always returns an empty string. Being final, subclasses cannot change this.
	 */
	protected final String gThAlignProperty( final String thalign, final String thvalign )
	{
		return "";
	}

	protected void gClearTipsMessage(String name, String clearMessage, StringBuilder sb0) {
		// The container, tooltip and clear ids all share this prefix, so the tooltip's connectId
		// finds the span opened at the end.
		String id = "btnClear_" + AppSchemaUtil.createNameAttribute_header(name, pmodel);
		String tooltipContainerId = id + "_TooltipContainer";
		String tooltipId = id + "_Tooltip";
		String clearTipsId = id + "_clear";
		sb0.append("<span id=\"").append(tooltipContainerId)
			.append("\" data-dojo-type=\"dijit/Tooltip\"").append(" connectId=\"")
			.append(clearTipsId).append("\" style=\"display: none;\">");
		String rkey_tipsmsg4clear = null;

		// CR becomes a br tag before the key is made. The message span and resource entry are
		// added only when the result is non-empty.
		String tipscontent4clear = WebStringEncodeUtilities.replaceCR2BRTag(clearMessage);
		if (tipscontent4clear != null && tipscontent4clear.length() > 0) {
			rkey_tipsmsg4clear = createResourceKey(createTipsID4ResourceKey(name), tipscontent4clear);
			if (rkey_tipsmsg4clear != null && rkey_tipsmsg4clear.length() > 0) {
				sb0.append("<!--BEGIN_IGNORE_INDENT-->");
				sb0.append("<span id=\"").append(tooltipId)
					.append("\" class=\"helpMessage\">")
					.append("<fmt:message key=\"").append(rkey_tipsmsg4clear).append("\"/></span>");
				sb0.append("<!--END_IGNORE_INDENT-->");
				JFCAppResourceGenerator.put(rkey_tipsmsg4clear, tipscontent4clear);
			}
		}
		sb0.append("</span>");
		// The span opened here is left open. The caller must append its closing tag after the
		// clear button, because the tooltip above connects to this id.
		sb0.append("<span").append(gAttrTag("id", clearTipsId)).append(">");
	}
	/**
	 * リラックス項目がタブの表示制御（コントロール）のとき、リラックス項目をspan要素でIDをセットします。
	 *
	 */
	protected void gIdValueForTabVisibility(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		// Output appears only for items collected by addSrcCtrlNameForTabManager, so that
		// collection must run first. The hidden span carries the related record's id.
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			sb.append("<span id=\"").append(labelid).append("\"");
			sb.append(" name=\"").append(labelid).append("\"");
			sb.append(" style=\"display: none;\">");
			sb.append("<c:out value=\"${").append(relax_name).append(".id}\"/>");
			sb.append("</span>");
		} else {
			return;
		}
	}
	protected void gIdValueForTabVisibilitySrcTypeCheck(Displayitem ditem, String labelid, String relax_name, StringBuilder sb) {
		if (srcCtrlNamesForTabManager != null && srcCtrlNamesForTabManager.contains(ditem.getName())) {
			// Assumes a loop variable c with a choose property is in scope in the generated JSP.
			sb.append("<c:if test=\"${c.choose == 'true'}\">");
			gIdValueForTabVisibility(ditem, labelid, relax_name, sb);
			sb.append("</c:if>");
		} else {
			return;
		}
	}
	protected void addSrcCtrlNameForTabManager(Displayitemgroup displayitemgroup) {
		if (StringUtils.isBlank(displayitemgroup.getTabvisible())
			 && StringUtils.isBlank(displayitemgroup.getSelectTabCondition())) {
			return;
		}
		if (srcCtrlNamesForTabManager == null) {
			srcCtrlNamesForTabManager = new HashSet<String>();
		}
		if (StringUtils.isNotBlank(displayitemgroup.getTabvisible())) {
			final String tvString = displayitemgroup.getTabvisible();
			// Conditions have the form "name:value,name:value", and only the part before the first
			// colon is kept. "kind:1,status:open" adds kind and status.
			String[] conditions = tvString.split(",");
			for (String condition : conditions) {
				String[] conditionValues = condition.split(":");
				if (conditionValues == null || conditionValues.length == 0) {
					continue;
				}
				srcCtrlNamesForTabManager.add(conditionValues[0]);
			}
		}
		if (StringUtils.isNotBlank(displayitemgroup.getSelectTabCondition())) {
			final String tvString = displayitemgroup.getSelectTabCondition();
			String[] conditions = tvString.split(",");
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
	 * Only Displaymodel contents and Displayitemgroup entries are visited. A group's own child
	 * groups are not walked here.
	 */
	protected void addSrcCtrlNameForTabManager(Object[] idmc) {
		for (Object o : idmc) {
			if (o instanceof Displaymodel) {
				addSrcCtrlNameForTabManager(((Displaymodel)o).getContent());
			} else if (o instanceof Displayitemgroup) {
				addSrcCtrlNameForTabManager((Displayitemgroup)o);
			}
		}
	}

	protected void gAppendCompositeKeyParameter4Label(Modelitem sitem, StringBuilder sb0) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		//宛先となるモデル要素定義を取得します。
		if ( _relation != null )
		{
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				// Index 0 is skipped. Only keys from the second one on are appended, each after
				// PKEY_SEPARATOR.
				for ( int i = 1; i < _r_pkeys.length; i++ ) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						// Example: key "code" with refname "dept" becomes
						// convertELProperty("dept_code") + "Jshpkey". With a blank refname it
						// becomes convertELProperty("code") + "Jshpkey".
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append(convertJavaVariableString("["));
					sb0.append("${fn:escapeXml(c.");
					sb0.append(name);
					sb0.append(")}");
					// Each extra key is written as "[value]/@name". The value is XML-escaped, and
					// the name goes through convertELProperty a second time.
					sb0.append(convertJavaVariableString("]/@"));
					sb0.append(convertELProperty(name));
				}
			}
		}
	}
	protected void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameter(sitem, sb0, project);
	}
	protected static void gAppendCompositeKeyParameter(Modelitem sitem, StringBuilder sb0, Project project) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		//宛先となるモデル要素定義を取得します。
		if ( _relation != null ) {
			//既に対象が同じ場合は、処理を行いません。
			if (_relation.getRoleid() != null && _relation.getRolecontent() != null
				&& _relation.getRoleid().equals(_relation.getRolecontent())) {

				return;
			}

			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				for ( int i = 1; i < _r_pkeys.length; i++ ) {
					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("<c:out value=\"${c.");
					sb0.append(name);
					sb0.append("}\"/>");
				}
			}
		} else {

			// 本来の相手モデル要素を取得します。
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
			if ( _rel_rmitem != null )
			{
				Model __rmodel = (Model)_rel_rmitem.getIdrefAsIRNode();
				//主キーを取得
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if ( _r_pkeys != null && _r_pkeys.length > 1 )
				{
					for ( int i = 1; i < _r_pkeys.length; i++ )
					{
						PrimaryKey _r_pkey = _r_pkeys[i];
						//プレースホルダー付きの主キー一覧を出力します。
						String name = _r_pkey.getName();
						if ( StringUtils.isBlank(_r_pkey.getRefname()) )
						{
							name = convertELProperty(name) + "Jshpkey";
						} else
						{
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("<c:out value=\"${c.");
						sb0.append(name);
						sb0.append("}\"/>");
					}
				}
			}
		}
	}

	protected void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0) {
		gAppendCompositeKeyParameterInOnePart(sitem, sb0, project);
	}
	protected static void gAppendCompositeKeyParameterInOnePart(Modelitem sitem, StringBuilder sb0, Project project) {

		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);

		//宛先となるモデル要素定義を取得します。
		if ( _relation != null )
		{
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			//主キーを取得
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
			if ( _r_pkeys != null && _r_pkeys.length > 1 ) {

				for ( int i = 1; i < _r_pkeys.length; i++ ) {

					PrimaryKey _r_pkey = _r_pkeys[i];
					//プレースホルダー付きの主キー一覧を出力します。
					String name = _r_pkey.getName();
					if ( StringUtils.isBlank(_r_pkey.getRefname()) ) {
						name = convertELProperty(name) + "Jshpkey";
					} else {
						name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
					}

					// Each key is written as a backslash, the separator and a bare ${c.name}
					// expression, with no c:out. Unlike gAppendCompositeKeyParameter, there is no
					// roleid/rolecontent check.
					sb0.append("\\");
					sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
					sb0.append("${c.");
					sb0.append(name);
					sb0.append("}");
				}
			}
		} else {

			// 本来の相手モデル要素を取得します。
			_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
			Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);

			if ( _rel_rmitem != null )
			{
				Model __rmodel = (Model)_rel_rmitem.getIdrefAsIRNode();
				//主キーを取得
				PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
				if ( _r_pkeys != null && _r_pkeys.length > 1 )
				{
					for ( int i = 1; i < _r_pkeys.length; i++ )
					{
						PrimaryKey _r_pkey = _r_pkeys[i];
						//プレースホルダー付きの主キー一覧を出力します。
						String name = _r_pkey.getName();
						if ( StringUtils.isBlank(_r_pkey.getRefname()) )
						{
							name = convertELProperty(name) + "Jshpkey";
						} else
						{
							name = convertELProperty(_r_pkey.getRefname() + "_" + name) + "Jshpkey";
						}

						sb0.append("\\");
						sb0.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						sb0.append("${c.");
						sb0.append(name);
						sb0.append("}");
					}
				}
			}
		}
	}

	/**
	 * 特殊識別子を付与します。このクラスでは id をそのまま返します。
	 *
	 * @param id id属性値
	 * @return id属性値
	 */
	protected String addSpecialIdentifier(final String id)
	{
		return id;
	}
	protected void setConditionDitemgLayoutLeft(boolean conditionDitemgLayoutLeft) {
		this.isConditionDitemgLayoutLeft = conditionDitemgLayoutLeft;
	}
	
	/**
	 * 条件表示項目グループのレイアウトが左寄せかどうかを取得します。
	 * 
	 * @return 左寄せの場合、true
	 */
	protected boolean getConditionDitemgLayoutLeft() {
		return this.isConditionDitemgLayoutLeft;
	}
	
	protected void gValueOf_layoutid(
		final StringBuilder sb,
		final Displayitem ditem,
		final Modelitem sitem,
		final Modelitem pitem,
		final String id
	)
	{
		boolean useContainerImportTag = false;
		boolean useFKeyImportTag = false;
		String layoutid = ditem.getLayoutid();
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String sid = smodel.getId();

		Displaymodel[] dmodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
		for ( Displaymodel dmodel : dmodels )
		{
			int ptr;
			String outputfilename = dmodel.getOutputfilename();
			// A name holding "LpIn" never takes the underscore branch. A name whose first "_" is
			// at index 0 doesn't take it either.
			if ( StringUtils.isNotBlank(outputfilename) && outputfilename.indexOf( "LpIn" ) < 0 )
			{
				ptr = outputfilename.indexOf("_");
			} else { ptr = -1; }
			if ( ptr > 0 )
			{
				String oid = outputfilename.substring(ptr+1);
				if ( layoutid.equals(oid) )
				{
					useContainerImportTag = true;
				}
			} else
			{
				if ( outputfilename != null )
				{
					String oid = null;
					if ( outputfilename.startsWith("showList") )
					{
						oid = outputfilename.substring("showList".length());
						if ( oid.indexOf("_") > 0 )
						{
							 outputfilename = "showList" + StringUtil.convClassname4Relax(oid);
						}
						// Example: "showListOrderLpInHead" gives oid "OrderLpInHead", which is cut
						// at "LpIn" to "Order". It then matches a layoutid of "Order"
						// case-insensitively, after both sides go through convClassname4Relax.
						oid = outputfilename.substring("showList".length());
						int ptr2 = oid.indexOf( "LpIn" );
						if ( ptr2 > 0 )
						{
							oid = oid.substring( 0, ptr2 );
						}
					} else if ( outputfilename.startsWith("updateList") )
					{
						// Unlike the showList branch, oid is not re-derived here after the file
						// name is rewritten.
						oid = outputfilename.substring("updateList".length());
						if ( oid.indexOf("_") > 0 )
						{
							 outputfilename = "updateList" + StringUtil.convClassname4Relax(oid);
						}
						int ptr2 = oid.indexOf( "LpIn" );
						if ( ptr2 > 0 )
						{
							oid = oid.substring( 0, ptr2 );
						}
					}

					if ( StringUtil.convClassname4Relax(layoutid).equalsIgnoreCase(StringUtil.convClassname4Relax(oid)) )
					{
						useFKeyImportTag = true;
					}
				}
			}

			if ( useContainerImportTag || useFKeyImportTag )
			{
				StringBuilder ssb = new StringBuilder();
				ssb.append("<c:import url=\"");
				ssb.append(sid);
				ssb.append("/");
				if ( useContainerImportTag )
				{
					// A container import converts the file name with convClassname4Relax. A
					// foreign-key import uses the name as found or rewritten. Either way the url
					// is sid + "/" + name + ".jsp".
					ssb.append(StringUtil.convClassname4Relax(outputfilename));
				} else { ssb.append(outputfilename); }
				ssb.append(".jsp");
				ssb.append("\"/>").append(CR);
				sb.append( ssb );
				// Only the first matching display model is imported.
				break;
			}
		}
	}

	protected boolean hasChildDisplayitemgroup(final Displayitemgroup ditemg)
	{
		boolean hasChildElement = false;
		// Only direct children are checked. Groups nested deeper are not found.
		for ( IDisplayitemgroupChoice idc : ditemg.getContent() )
		{
			if ( idc instanceof Displayitemgroup )
			{
				hasChildElement = true;
				break;
			}
		}
		return hasChildElement;
	}

	/**
	 * Has no effect. This class keeps no static state.
	 */
	public static void reset()
	{
	}
}
