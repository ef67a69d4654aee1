/*
 * Generates the XSL for a search condition form. It reuses the update generator's pipeline with no
 * display model and overrides its hooks: the action type is condition, the match target and file
 * name come from the display condition, and the title spans two columns. gBody writes a table with
 * one row for each item group, item, text or image of the condition, but only when its idref names
 * a Model. After those rows it writes a button row with a search button, an optional reset button
 * and, for a Print event, hidden flags. Button labels given in the condition become resource keys
 * registered with JFCAppResourceGenerator, and empty labels fall back to common keys.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 検索条件画面のXSLを生成します<BR>
 */
public class XslGenerator_condition extends XslGenerator_update {
  protected Displaycondition displaycondition;
  protected Logger logger = LogManager.getLogger(XslGenerator_condition.class.getName());

  /**
   * Passes null where the update generator takes a display model; this class reads its content
   * from displaycondition instead.
   */
  public XslGenerator_condition(Project project,Action action,Presentation presentation,Model pmodel,String idref,Displaycondition displaycondition) {
    super(project,action,presentation,pmodel,idref,null);
    this.displaycondition = displaycondition;
  }

  @Override
  protected String getActionType() {
    return "condition";
  }

  @Override
  protected String getMatchTarget() {
    return displaycondition.getIdref();
  }

  @Override
  public String getFilename() {
    // Example: a returned name of search.xsl becomes search; a name without the suffix is returned
    // as it is.
    String filename = getXsltFilename(displaycondition);
    if (filename.endsWith(".xsl")) {
      filename = filename.substring(0,filename.length() - ".xsl".length());
    }
    return filename;
  }

  @Override
  protected void gTableTitle(TabBuffer sb) {
    gTableTitle0(displaycondition.getLabel(),sb,getRowCount(),"__jfc_common.tabletitle.kensaku");
  }

  /**
   * max_size stays 0, so this yields 2 whether or not displaycondition is set; the value is the
   * column span of the title row and of the button cell.
   */
  protected int getRowCount() {
    int max_size = 0;
    if (displaycondition == null) return 2;
    return 2+max_size;
  }

  @Override
  protected void gBody(TabBuffer sb) {
    sb.indent();
    sb.append(comment("gBody"));
    gTemplate(sb);
    Map attrMap = new HashMap();
    attrMap.put("class","condition_table");
    attrMap.put("width","100%");
    attrMap.put("cellspacing","1");
    // The class, width and cellspacing defaults pass through createAttrMap together with the
    // display condition.
    gBeginTable(sb,createAttrMap(displaycondition,attrMap));
    Model pmodel = null;
    IRNode node = displaycondition.getIdrefAsIRNode();
    if (node != null && node instanceof Model) {
      pmodel = (Model)node;
    }
    // 項目の部分
    if (displaycondition != null && pmodel != null) {
      // Item rows are written only when the condition's idref resolves to a Model; otherwise the
      // table holds just the button row.
      IDisplayconditionChoice[] idcc = displaycondition.getContent();
      if (idcc != null) {
        for (int i=0;i<idcc.length;i++) {
          // Each iteration indents first, and every forward below is paired with a back, so the
          // next row starts at the same depth.
          sb.indent();
          if (idcc[i] instanceof Displayitemgroup) {
            Displayitemgroup ditemg = (Displayitemgroup)idcc[i];
            sb.append(gElemTag("tr"));
            sb.append(comment("begin ditemgroup",false));
            sb.cr();
            sb.forward();
            gBody_Displayitemgroup(ditemg,sb,pmodel,createAttrMap(ditemg));
            sb.back();
            sb.append(gElemTag("/tr"));
            sb.append(comment("end ditemgroup",false));
            sb.cr();
          }
          else if (idcc[i] instanceof Displayitem) {
            Displayitem ditem = (Displayitem)idcc[i];
            // Hidden items get no row here; they are queued in the inherited hiddenlist instead.
            if ("hidden".equals(ditem.getType())) {
              hiddenlist.add(ditem);
            }
            else {
              Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(),pmodel);
              boolean isHiddenFlag = false;
              if (pitem != null) {
                // When the model item's control is of hidden type, the row is wrapped in an xsl:if
                // on the item name, so the row appears only when that test is true for the source
                // XML.
                Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);
                if (control != null) {
                  sb.indent();
                  sb.append("<xsl:if test=\"");
                  sb.append(ditem.getName());
                  sb.append_cr("\">");
                  sb.forward();
                  isHiddenFlag = true;
                }
              }
              sb.append(gElemTag("tr"));
              sb.append(comment("begin ditem",false));
              sb.cr();
              sb.forward();
              gModelitem(sb,ditem,pmodel,createAttrMap(ditem));
              sb.back();
              sb.append(gElemTag("/tr"));
              sb.append(comment("end ditem",false));
              sb.cr();
              // Closes the xsl:if opened above and undoes its extra forward.
              if (isHiddenFlag) {
                sb.back();
                sb.append_cr("</xsl:if>");
              }
            }
          }
          else if (idcc[i] instanceof Displaytext) {
            Displaytext dtext = (Displaytext)idcc[i];
            sb.append(gElemTag("tr"));
            sb.append(comment("begin dtext",false));
            sb.cr();
            sb.forward();
            gBody_Displaytext(dtext,sb,createAttrMap(dtext));
            sb.back();
            sb.append(gElemTag("/tr"));
            sb.append(comment("end dtext",false));
            sb.cr();
          }
          else if (idcc[i] instanceof Displayimage) {
            Displayimage dimage = (Displayimage)idcc[i];
            sb.append(gElemTag("tr"));
            sb.append(comment("begin dimage",false));
            sb.cr();
            sb.forward();
            gBody_Displayimage(dimage,sb,createAttrMap(dimage));
            sb.back();
            sb.append(gElemTag("/tr"));
            sb.append(comment("end dimage",false));
            sb.cr();
          }
        }
      }
    }
    // ボタン行の部分
    // 検索ボタンを出力 
    String rkey_search = null;
    String searchbuttonlabel = displaycondition.getSearchbuttonlabel();
    // A null or empty label uses the common key; otherwise a key is built from the condition's
    // action plus .run, and the label is stored under it.
    if (searchbuttonlabel == null || searchbuttonlabel.length() == 0) {
      rkey_search = "__jfc_common.search.run";
    }
    else {
      rkey_search = createResourceKey(displaycondition.getAction() + ".run",searchbuttonlabel);
      JFCAppResourceGenerator.put(rkey_search,searchbuttonlabel);
    }
    String rkey_reset = null;
    String resetbuttonlabel = displaycondition.getResetbuttonlabel();
    if (resetbuttonlabel == null || resetbuttonlabel.length() == 0) {
      rkey_reset = "__jfc_common.search.clearcondition";
    }
    else {
      rkey_reset = createResourceKey(displaycondition.getAction() + ".clearcondition",resetbuttonlabel);
      JFCAppResourceGenerator.put(rkey_reset,resetbuttonlabel);
    }
    String actionevent = displaycondition.getEvent();
    // Example: with no event the button is named btnSearch, and clicking it sets SENDACTION.name
    // to action_Search.
    if (actionevent == null || actionevent.length() == 0) {
      actionevent = "Search";
    }
    sb.indent(); sb.append(gElemTag("tr")); sb.cr();
    sb.forward();
    sb.append(gElemTag("td"));  sb.cr();
    sb.forward();
    // Same span as the title row, taken from getRowCount.
    sb.append(gAttrTag("colspan",getRowCount()));  sb.cr();
    sb.indent(); sb.append(gAttrTag("class","button_field"));  sb.cr();
    sb.indent(); sb.append(gElemTag("input"));  sb.cr();
    sb.forward();
    sb.append(gAttrTag("type","submit"));  sb.cr();
    sb.indent(); sb.append(gAttrTag("name","btn" + SourceGenerator.capFirst(actionevent)));  sb.cr();
    sb.indent(); sb.append(gAttrTag("onClick","SENDACTION.name='action_" + actionevent + "'")); sb.cr();
    sb.indent(); sb.append_cr(gAttrTag("value",createRValueStatement(rkey_search)));  sb.cr();
    sb.back();	sb.append(gElemTag("/input"));  sb.cr();
    
    // リセットボタンを出力
    if (resetbuttonlabel != null) {
      sb.indent(); sb.append(gElemTag("input"));  sb.cr();
      sb.forward();
      sb.append(gAttrTag("type","submit"));  sb.cr();
      sb.indent(); sb.append(gAttrTag("name","btnReset"));  sb.cr();
      sb.indent(); sb.append(gAttrTag("onClick","SENDACTION.name='action_Reset'")); sb.cr();
      sb.indent(); sb.append_cr(gAttrTag("value",createRValueStatement(rkey_reset)));  sb.cr();
      sb.back();	sb.append(gElemTag("/input"));  sb.cr();	
    }
    // A report list's print searches by the form's condition first, over all its pages (the
    // controller's isSearchBeforePrint), as the page's report list sends it.
    if ("Print".equals(actionevent)) {
      // Each flag is written as a hidden input with the value true.
      for (String hidden : new String[] { "__jfc_serach_before_print", "__jfc_printAllPage" }) {
        sb.indent(); sb.append(gElemTag("input"));  sb.cr();
        sb.forward();
        sb.append(gAttrTag("type","hidden"));  sb.cr();
        sb.indent(); sb.append(gAttrTag("name",hidden));  sb.cr();
        sb.indent(); sb.append(gAttrTag("value","true"));  sb.cr();
        sb.back();	sb.append(gElemTag("/input"));  sb.cr();
      }
    }
    // These two backs undo the forwards opened after tr and td before the table is closed.
    sb.back(); sb.append(gElemTag("/td"));  sb.cr();
    sb.back(); sb.append(gElemTag("/tr"));  sb.cr();
    gEndTable(sb);
  }

  @Override
  protected boolean getUseMultipleitem() {
    return false;
  }

  @Override
  protected String createActionId() {
    // The action id is the form name that JspPanelContent_displaycondition.createFormName derives
    // from idref, which is null when the factory found no Model for the condition.
    return JspPanelContent_displaycondition.createFormName(idref);
  }

  @Override
  protected String getProperValueOfSelect(String name,boolean isMultipleFlag) {
    // Select values are the item name as it is, whether or not the select is multiple.
    return name;
  }

  @Override
  protected boolean isOutputNewidMessageInPrimaryKey() {
    // No new-id message is written for primary key items in a condition form.
    return false;
  }
}
