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
}
