/*
 * Builds the search-condition form body for feature phones. gBody writes the search and reset link
 * buttons first, then markup for each condition child (item group, item, text, image), and wraps
 * it in a fieldset with a title and a buttonGroup div only when some condition markup was
 * produced. Two output modes run side by side: with no template manager (tplman null) markup goes
 * straight into the builders inside named block tags; otherwise each piece is handed to tplman
 * under a key that starts with getMatchTarget, and its result is appended last. Hidden display
 * items are queued on hiddenlist rather than rendered in place.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Generates the feature-phone JSP body for a search-condition screen. Attribute maps, the action
 * id and select values come from a JspBodyGenerator_condition held by this instance.
 */
public class FeaturePhoneJspBodyGenerator_condition extends FeaturePhoneJspBodyGenerator_update {

  /**
   * Source of the label, buttons and condition children read by gBody; the superclass receives
   * null in its place.
   */
  protected Displaycondition displaycondition;

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_condition.class.getName());
  /**
   * Static, so all instances share it and it holds the delegate of the instance constructed last;
   * the delegating methods below use the per-instance conditionGenerator.
   */
  protected static JspBodyGenerator_condition jspBodyGeneratorCondition = null; 
  /**
   * Shared with gBody_Displaytext: gBody sets fresh lists before each item group, and texts
   * positioned multifield land here instead of being rendered. Both lists are null until the first
   * group.
   */
  protected List<Displaytext> displayTextList;
  protected List<Displaytext> displayTextList4Label;
  private JspBodyGenerator_condition conditionGenerator;

  public FeaturePhoneJspBodyGenerator_condition (
      Project project,
      Action action,
      Presentation presentation,
      Model pmodel,
      String idref,
      Displaycondition displaycondition,
    boolean isOutputJSTL
  ) {
    // The display-model argument is null; the condition is kept here and in the delegate instead.
    super(project, action, presentation, pmodel, idref, null, isOutputJSTL);
    conditionGenerator = new JspBodyGenerator_condition(project, action, presentation, pmodel, idref, displaycondition, isOutputJSTL);
    jspBodyGeneratorCondition = conditionGenerator;
    this.displaycondition = displaycondition;
    // Runs after displaycondition is assigned; getMatchTarget, overridden here, dereferences that
    // field.
    setTemplateManager();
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
    // Strips one .jsp or .html suffix (.jsp is tried first), then adds "_template" when JSTL
    // output is off; e.g. "find.html" becomes "find_template", or "find" with JSTL on.
    String filename = getOutputFilename(displaycondition, project);

    if(filename.endsWith(".jsp")) {
      filename = filename.substring(0, filename.length() - ".jsp".length());
    }
    else if(filename.endsWith(".html")) {
      filename = filename.substring(0, filename.length() - ".html".length());
    }

    if(isOutputJSTL == false) {
      filename += "_template";
    }

    return filename;
  }

  @Override
  protected void gTableTitle(StringBuilder sb) {
    gTableTitle0(displaycondition.getLabel(), sb, getRowCount(), "__jfc_common.tabletitle.kensaku");
  }

  /**
   * Row count for the table title; max_size stays 0, so the result is 2 whether or not a condition
   * is set.
   */
  protected int getRowCount() {

    int max_size = 0;

    if(displaycondition == null) {
      return 2;
    }


    int result = 2 + max_size;
    return result;
  }

  @Override
  protected void gBody(StringBuilder sb) {


    // In direct mode a marker comment and the reset-only hidden input go straight into sb;
    // template mode leaves both out.
    if(tplman == null){
      sb.append(comment("gBody"));
    }

    if(tplman == null){
      sb.append(gResetOnlyHiddenParameter(""));
    }

    gTemplate(sb);


    Model pmodel = null;
    IRNode node = displaycondition.getIdrefAsIRNode();
    if(node != null && node instanceof Model) {
      pmodel = (Model)node;
    }

    String buttonLayout = displaycondition.getButtonlayout();
    if(StringUtils.isBlank(buttonLayout)) {
      buttonLayout = "bottom";
    }
    if(displaycondition.getTextsearch()) {
      buttonLayout = "right";
    }

    // A non-empty custom label gets its own key from the action plus ".run" and is registered with
    // JFCAppResourceGenerator; null or empty falls back to the common key.
    String rkey_search = null;
    String searchbuttonlabel = displaycondition.getSearchbuttonlabel();
    if(searchbuttonlabel != null && searchbuttonlabel.length() != 0) {
      rkey_search = createResourceKey(displaycondition.getAction() + ".run", searchbuttonlabel);
      JFCAppResourceGenerator.put(rkey_search, searchbuttonlabel);
    }
    else {
      rkey_search = "__jfc_common.search.run";
    }

    // Same rule as the search button, with a ".clearcondition" key.
    String rkey_reset = null;
    String resetbuttonlabel = displaycondition.getResetbuttonlabel();
    if(resetbuttonlabel != null && resetbuttonlabel.length() != 0) {
      rkey_reset = createResourceKey(displaycondition.getAction() + ".clearcondition", resetbuttonlabel);
      JFCAppResourceGenerator.put(rkey_reset, resetbuttonlabel);
    }
    else {
      rkey_reset = "__jfc_common.search.clearcondition";
    }

    String actionevent = displaycondition.getEvent();
    if(actionevent == null || actionevent.length() == 0) {
      actionevent = "Search";
    }

    // sbb gathers button markup for the buttonGroup div in direct mode; sb0 holds one button at a
    // time.
    StringBuilder sbb = new StringBuilder();
    StringBuilder sb0 = new StringBuilder();


    // The buttons are built on the model; where the idref names no Model, no condition item is
    // written below either, and no button is built.
    if(pmodel != null) {
      Link link = new Link();
      JspComponent_link jc = new JspComponent_link(link, pmodel.getIdref(), this);

      link.setType("action");
      link.setAction("Search_Condition");
      sb0.append("<span class=\"buttonInGroup\">");
      sb0.append(jc.gCreateLinkButton_MOBILE(link , "", rkey_search, "", link.getAction(), "", pmodel, ""));
      sb0.append("</span>");

      // Direct mode wraps the button in a named block tag and keeps it in sbb; template mode gives
      // it to tplman under the same name.
      if(tplman == null){
        insertWagbyBlockTag(getMatchTarget() + ".searchbutton", sb0);
        sbb.append(sb0.toString());
      }
      else{
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + ".searchbutton", sb0.toString());
      }

      sb0 = new StringBuilder();
      // Only a null label drops the reset button; an empty label still builds it with the common
      // key. The resetbutton slot below is filled even when sb0 is empty.
      if(resetbuttonlabel != null) {
        link = new Link();
    
        link.setType("action");
        link.setAction("Reset");
        sb0.append("<span class=\"buttonInGroup\">");
        sb0.append(jc.gCreateLinkButton_MOBILE(link , "", rkey_reset, "", link.getAction(), "", pmodel, ""));
        sb0.append("</span>");
      }

      if(tplman == null){
        insertWagbyBlockTag(getMatchTarget() + ".resetbutton", sb0);
        sbb.append(sb0.toString());
      }
      else{
        insertWagbyCommentInTemplate(sb0);
        tplman.addContent(getMatchTarget() + ".resetbutton", sb0.toString());
      }
    }

    StringBuilder sbc = new StringBuilder();

    // With text search on, or no Model, sbc stays empty, so no fieldset, title or buttonGroup is
    // written.
    if(displaycondition != null && pmodel != null && !displaycondition.getTextsearch()) {
      IDisplayconditionChoice[] idcc = displaycondition.getContent();

      if(idcc != null) {

        for(int i = 0; i < idcc.length; i++) {
          if(idcc[i] instanceof Displayitemgroup) {
            Displayitemgroup ditemg = (Displayitemgroup)idcc[i];

            StringBuilder sb1 = new StringBuilder();
            boolean needsHiddenCheck = false;

            displayTextList = new ArrayList<Displaytext>();
            displayTextList4Label = new ArrayList<Displaytext>();

            // Returns the group's hidden-check expressions; in template mode the group's markup is
            // not added to sbc here.
            List<String> hiddenList = gBody_Displayitemgroup(ditemg, sb1, pmodel, createAttrMap(ditemg));
            if(tplman == null){
              // When every item in the group is hidden-type, the row is wrapped in a c:if joining
              // the expressions with &&; e.g. "x" and "y" give <c:if test="${x && y}">.
              if(hiddenList.size() > 0 && AppSchemaUtil.isAllHiddenType(ditemg, pmodel)){
                sbc.append("<c:if test=\"${");
                for(int v = 0; v < hiddenList.size(); v++){
                  sbc.append(hiddenList.get(v));
                  if(v < hiddenList.size() - 1){
                    sbc.append(" && ");
                  }
                }
                sbc.append("}\">");
                needsHiddenCheck = true;
              }

              if(sb1.length() > 0){
                sbc.append("<div class=\"row\">");
                sbc.append(sb1.toString());
                sbc.append("</div>");
              }

              if(needsHiddenCheck){
                sbc.append("</c:if>");
              }
            }
          } 
          else if(idcc[i] instanceof Displayitem) {
            gBody_displayitem(sbc, pmodel, (Displayitem)idcc[i]);
          }
          else if(idcc[i] instanceof Displaytext) {
            Displaytext dtext = (Displaytext)idcc[i];
            // Texts positioned beforeLink or afterLink are skipped in this loop.
            if(!"beforeLink".equals(dtext.getPosition()) && !"afterLink".equals(dtext.getPosition())){
              if(tplman == null){
                sbc.append("<span>");
              }
              gBody_Displaytext(dtext, sbc, createAttrMap(dtext));
              if(tplman == null){
                sbc.append("</span>");
              }
            }
          }
          else if(idcc[i] instanceof Displayimage) {
            if(tplman == null){
              sbc.append("<span>");
            }
            gBody_Displayimage((Displayimage)idcc[i], sbc, createAttrMap((Displayimage)idcc[i]));
            if(tplman == null){
              sbc.append("</span>");
            }
          }
          else if(idcc[i] instanceof Displayreportlist || idcc[i] instanceof Displaydownloadoutputmode) {
          }
        }
      }
    }

    // Decides whether the fieldset, title and button group are written at all; without condition
    // markup the buttons never reach sb.
    boolean isUseConditionItem = false;
    if(sbc.toString().length() > 0){
      isUseConditionItem = true;
    }

    if(isUseConditionItem){
      Map<String, Object> attrMap = new LinkedHashMap<String,Object>();

      gBeginTable(sb, createAttrMap(displaycondition, attrMap));

      if(tplman == null){
        gTableTitle(sb);
      }
      else{
        gTableTitle(null);
      }
  
      sb.append(sbc);
  
      if(tplman == null){
        gEndTable(sb);
      }
      // Written in both modes; in template mode sbb is empty, the buttons being held by tplman.
      sb.append("<div class=\"buttonGroup\">");
      sb.append(sbb);
      sb.append("</div>");
    }


    // Runs after the form, once gBody_displayitem has queued any hidden items on hiddenlist.
    gHiddenlist(sb);

    // The manager's result comes last, after every addContent call above.
    if(tplman != null){
      sb.append(tplman.getResult());
    }

  }
  /**
   * Writes one item as optional pre_iflogon, a pre_control c:if, a row div with the model item,
   * then post_control and post_iflogon, keyed as matchTarget.itemName.part. Direct mode gathers
   * them in sb0 and appends it to sb at the end; template mode gives each part to tplman.
   */
  private void gBody_displayitem( StringBuilder sb, Model pmodel, Displayitem ditem) {

    // Hidden items produce no markup here; they are queued for the hidden list.
    if(AppSchemaUtil.isHiddenDisplayitem(ditem)) {
      hiddenlist.add(ditem);
      return;
    }

    StringBuilder sb0 = new StringBuilder();

    Modelitem pitem = AppSchemaUtil.getModelitem(ditem.getName(), pmodel);


    JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
                                                        ditem.getPermname(),
                                                        ditem.getPermclass(),
                                                        ditem.getPermactions(),
                                                        ditem.getLabel(), this.idref, this);

    // Login and permission wrapper parts; a null or empty part is skipped.
    String jcl_src0 = jcl.getBeforePart("");
    String jcl_src1 = jcl.getAfterPart("");


    if(jcl_src0 != null && jcl_src0.length() > 0) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src0);

      if(tplman == null){
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0);
        sb0.append(_sb0.toString());
      }
      else{
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_iflogon", _sb0.toString());
      }
    }




    boolean isOutputControlHidden = false;
    if(pitem != null) {

      // A hidden-type control wraps the item in a c:if on its hidden expression;
      // isOutputControlHidden makes sure the matching close is written.
      Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);

      if(control_hidden != null) {
        StringBuilder _sb0 = new StringBuilder();

        _sb0.append("<c:if test=\"${");
        _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
        _sb0.append("}\">");


        if(tplman == null){
          insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0);
          sb0.append(_sb0.toString());
        }
        else{
          insertWagbyCommentInTemplate(_sb0);
          tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".pre_control", _sb0.toString());
        }

        isOutputControlHidden = true;
      }
    }

    if(tplman == null){
      sb0.append("<div class=\"row\">");
    }

    StringBuilder sb1 = new StringBuilder();
    gModelitem(sb1, ditem, pmodel, createAttrMap(ditem));
    if(sb1.length() > 0) {
      sb0.append(sb1);
    }

    if(tplman == null){
      sb0.append("</div>");
    }


    if(pitem != null && isOutputControlHidden) {
      StringBuilder _sb0 = new StringBuilder();
      _sb0.append("</c:if>");

      if(tplman == null){
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0);
        sb0.append(_sb0.toString());
      }
      else{
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_control", _sb0.toString());
      }
    }

    if(jcl_src1 != null && jcl_src1.length() > 0) {

      StringBuilder _sb0 = new StringBuilder();
      _sb0.append(jcl_src1);

      if(tplman == null){
        insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0);
        sb0.append(_sb0.toString());
      }
      else{
        insertWagbyCommentInTemplate(_sb0);
        tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".post_iflogon", _sb0.toString());
      }
    }

    if(tplman == null){
      sb.append(sb0.toString());
    }

  }

  /**
   * Attribute maps for report-list and output-mode children come from the delegate.
   */
  protected Map<String, Object> createAttrMap(Displayreportlist dreportlist) {
    return conditionGenerator.createAttrMap(dreportlist);
  }
  protected Map<String, Object> createAttrMap(Displayreportlist dreportlist, Map<String, Object> map) {
    return conditionGenerator.createAttrMap(dreportlist, map);
  }
  protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom) {
    return conditionGenerator.createAttrMap(ddom);
  }
  protected Map<String, Object> createAttrMap(Displaydownloadoutputmode ddom, Map<String, Object> map) {
    return conditionGenerator.createAttrMap(ddom, map);
  }

  @Override
  protected boolean getUseMultipleitem() {
    return false;
  }

  @Override
  protected String createActionId() {
    return conditionGenerator.createActionId();
  }
  protected String getProperValueOfSelect(String name, boolean isMultipleFlag) {
    return conditionGenerator.getProperValueOfSelect(name, isMultipleFlag);
  }

  /**
   * Unlike the insert generator, the primary key shows no new-id message.
   */
  @Override
  protected boolean isOutputNewidMessageInPrimaryKey() {
    return false;
  }

  /**
   * Returns basetab, a hidden __jfc_reset_only=true input and CR when the condition is reset-only;
   * otherwise an empty string.
   */
  protected String gResetOnlyHiddenParameter(String basetab) {
    StringBuilder sb = new StringBuilder();
    if(displaycondition != null && displaycondition.getResetOnly()) {
      sb.append(basetab);
      sb.append("<input type=\"hidden\" name=\"");
      sb.append("__jfc_reset_only");
      sb.append("\" value=\"true\"/>");
      sb.append(CR);

      return sb.toString();
    }
    else {
      return sb.toString();
    }
  }

  protected boolean isReportList(Displaycondition displaycondition, Model pmodel) {
    return false;
  }
  public final static String ReportListLabelid = "__jfc_report_list";
  public final static String OutputModeLabelid = "__jfc_outputmode";


  /**
   * Empty, so the inherited per-item hidden update output is dropped on this screen.
   */
  @Override
  protected void gHiddenlist_update(Modelitem mitem, String labelid) {
  }

  @Override
  protected void gBody_Displaytext(Displaytext dtext, StringBuilder sb, Map<String, Object> attrMap, boolean containerFlag) {
    // Diverts the text when a matching list exists: multifield goes to displayTextList, label to
    // displayTextList4Label. Any other position, or no lists, falls through to the superclass.
    boolean isProcessed = false;

    if (displayTextList != null || displayTextList4Label != null) {
      if (displayTextList != null && "multifield".equals(dtext.getPosition())) {
        displayTextList.add(dtext);
        isProcessed = true;
      } else if (displayTextList4Label != null && "label".equals(dtext.getPosition())) {
        displayTextList4Label.add(dtext);
        isProcessed = true;
      }
    }

    if (!isProcessed) {
      super.gBody_Displaytext(dtext, sb, attrMap, containerFlag);
    }
  }

  @Override
  protected void addTableRowInTrFlag2(StringBuilder sb, Map<String,Object> attrMap){
    conditionGenerator.addTableRowInTrFlag2(sb, attrMap);
  }



  /**
   * Direct mode opens a fieldset in place of a table; template mode writes nothing.
   */
  @Override
  protected void gBeginTable(StringBuilder sb, Map<String,Object> attrMap){
    if(tplman != null){
      return;
    }

    sb.append("<fieldset>");
  }
  /**
   * Closes the fieldset from gBeginTable; nothing in template mode.
   */
  @Override
  protected void gEndTable(StringBuilder sb){
    if(tplman != null){
      return;
    }

    sb.append("</fieldset>");
  }
}
