package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

public class JavaScriptManager extends PresentationSourceGenerator {

  
  /**
   * Relative path built with the platform separator. Every template name below is appended to it.
   */
  public final static String TemplatefilenameBase = "template" + File.separator+ "html" + File.separator;
  
  protected Model smodel;
  protected Model pmodel;
  protected Model cmodel;
  protected Model cpmodel;
  
  /**
   * Keyed by model item name. The maps read in this class are copied before they are changed.
   */
  protected Map<String, SortedMap<InputCodeConfig,String>> inputCodeMap
    = new HashMap<String, SortedMap<InputCodeConfig,String>>();

  /**
   * The declaration order here fixes the order of keys in the generated param object.
   */
  public static enum InputCodeConfig {
    OnClickCode,
    OnChangeCode,
    OnKeyDownCode,
    Columnsize,
    compositeKey,
    Displaynotcheckeditem,
    ;
  }

  private void gUpdateContent_changeUpdateBgcolor(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_changeUpdateBgcolor.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_failedUpdateContentHttpRequest(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_failedUpdateContentHttpXMLRequest.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_failedUpdateContentHttpRequest_empty(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_failedUpdateContentHttpXMLRequest_empty.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  /**
   * Relation items are skipped here. Child-part items and ref items go through the indexed
   * variant, with ref items numbered in array order starting at 0.
   */
  private void gUpdateContent_setBgcolor(StringBuilder sb, List<Modelitem> sitem_list,Modelitem __refitem) {
    sb.append("");
    sb.append("function setBgcolor(color, footer) {");
    sb.append(CR);
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(parent,composite,choice)現在中間部の「更新」表記の背景色を変更する方式はとっていない.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
      }
      if(rel != null) {
        continue;
      }

      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        // Always index 0 for items with a child part.
        gUpdateContent_multiple_setBgcolor_id(sb,sitem,0);
        continue;
      }
      
      String labelid = AppSchemaUtil.createNameAttribute(project,sitem.getName(),cpmodel);
      sb.append("    "); sb.append("setBgcolor_id("); sb.append(CR);
      sb.append("        "); sb.append("'content_" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("'" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("color, footer);"); sb.append(CR);
    }
    if(__refitem != null) {
      
      Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(cmodel,__refitem);
      for(int k=0; k < refitems.length; k++) {
        gUpdateContent_multiple_setBgcolor_id(sb,refitems[k],k);
      }
    }
    sb.append("");
    sb.append("}");
    sb.append(CR);
  }
  
  private boolean isResrictHiddenModelitem(String mitemname) {
    return isRestrictHiddenModelitem(mitemname,presentation);
  }
  
  /**
   * Returns true unless at least one non-null display item is both visible and editable. An empty
   * list or a list of nulls therefore also counts as hidden.
   */
  private boolean isRestrictHiddenModelitem(String mitemname,Presentation presentation) {
    List<Displayitem> ditems;
    // A condition model takes its single display item from the display condition. The
    // modernCalendar type is swapped for the calendar view condition first.
    if(cmodel.getType().equals("condition")) {
      Displaycondition dc = AppSchemaUtil.findDisplaycondition(presentation);
      if(dc != null && "modernCalendar".equals(dc.getType())) {
        dc = getModernCalendarviewCondition(project,action);
      }
      ditems = new ArrayList<Displayitem>();
      ditems.add(AppSchemaUtil.getDisplayitem(mitemname, dc));
    }else {
      ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, cmodel);
    }
    for (Displayitem ditem1 : ditems) {
      if(ditem1 != null
          && (!AppSchemaUtil.isHiddenDisplayitem(ditem1))
          && (!ditem1.getReadonly())) {
          return false;
      }
    }
    return true;
  }
  
  /**
   * onChangeイベントにdoClear関数を持つref項目について、そのonChangeイベントを切り替える関数を出力する処理
   */
  private boolean gIgnoreAutocompleteForSearchItemChangeEvent(StringBuilder sb, List<Modelitem> sitem_list, Presentation presentation) {
    Action action = AppSchemaUtil.getAction(project, presentation);
    if(!"showList".equals(action.getType()) && !"download".equals(action.getType())) {
      return false;
    }
    
    List<String> autocompleteForSearchItems = new ArrayList<String>();
    if(sitem_list == null) {
      return false;
    }
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(ref)参照
      Relation rel = AppSchemaUtil.getRelationTypeIsRef(sitem);
      if(rel != null && "ref".equals(rel.getType()) && "thismodel".equals(rel.getRefstoretype())) {
        String doClearFuncName = "doClear" + SourceGenerator.capFirst(rel.getRelateditem());
        Displayitem ditem = AppSchemaUtil.getDisplayitem(
                sitem.getName(), AppSchemaUtil.findDisplaycondition(presentation));
        if(ditem != null &&  StringUtils.contains(ditem.getOnChange(), doClearFuncName)) {
          String labelid = AppSchemaUtil.createNameAttribute(project, sitem.getName(),cpmodel);
          if(JavaSourceGenerator.isStringType(sitem.getType()) && presentation != null) {
            String displayfield = ditem.getDisplayfield();
            if(StringUtils.isNotBlank(displayfield)) {
              labelid = AppSchemaUtil.createNameAttribute(project, displayfield, cpmodel);
            }
          }
          // Each id is quoted so the joined list forms a JavaScript array literal.
          autocompleteForSearchItems.add("\"" + labelid + "\"");
        }
      }
    }

    if(autocompleteForSearchItems.size() == 0) {
      return false;
    }
    
    sb.append("").append("function setAutocompleteForSearchItemChangeEvent(disabled) {").append(CR);
    sb.append("  ").append("require(['dijit/registry'], function(registry) {").append(CR);
    sb.append("    ").append("var autocompleteForSearchItems = [").append(StringUtils.join(autocompleteForSearchItems.toArray(), ",")).append("];").append(CR);
    sb.append("    ").append("for(var i=0,l=autocompleteForSearchItems.length; i<l; i++) {").append(CR);
    sb.append("      ").append("var widget = registry.byId(autocompleteForSearchItems[i]);").append(CR);
    sb.append("      ").append("if (widget) {").append(CR);
    // Writes the dijit _onChangeActive flag, so passing false stops onChange from firing while
    // values are filled in.
    sb.append("        ").append("widget.set('_onChangeActive', disabled);").append(CR);
    sb.append("      ").append("}").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append("  ").append("});").append(CR);
    sb.append("").append("}").append(CR);
    sb.append(CR);
  
    return true;
  }
  
  private void gUpdateContent_setResponseXMLContent(StringBuilder sb,
      List<Modelitem> sitem_list,Modelitem __refitem,Presentation presentation, boolean isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
    sb.append("").append("function setResponseXMLContent(xml) {").append(CR);
    // Runs before the empty check so buttons are re-enabled even when the response has no XML.
    sb.append("    ").append("buttonOn();").append(CR);
    sb.append("    ").append("if (!xml) {").append(CR);
    // An empty response also clears the pending timer id, just as the normal path does at the end.
    sb.append("        ").append("requestTimerId = null;").append(CR);
    sb.append("        ").append("return;").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append("    ").append("var xmlnode, param;").append(CR);

    // Paired with the re-enable call near the end. Both depend on the same flag, so the widgets
    // never stay suppressed.
    if(isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
      sb.append("    ").append("setAutocompleteForSearchItemChangeEvent(false);").append(CR).append(CR);
    }
      
    // Keeps each container name once, in order of first appearance. Each container then gets one
    // loop.
    ArrayList<String> containerNameList = new ArrayList<String>();
    Iterator<Modelitem> sitem_ite = sitem_list.iterator();
    while(sitem_ite.hasNext()) {
      
      Modelitem sitem = sitem_ite.next();
      
      // リレーション(parent,composite,choice). 子要素を持つ項目はコンテナ名のみ収集し、後でまとめて処理する.
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
      }
      if(rel != null) {
        if(AppSchemaUtil.hasChildPart(sitem.getName())) {
          String pname = AppSchemaUtil.getParentPart(sitem.getName());
          if(!containerNameList.contains(pname)) {
            containerNameList.add(pname);
          }
          continue;
        }
        
        gUpdateContentSetResponseXMLContentRelation(sb,sitem,rel);
        continue;
      }
      
      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        gUpdateContent_multiple_setResponseXMLContent_value(sb,sitem,0);
        continue;
      }
      
      String labelid = AppSchemaUtil.createNameAttribute(project, sitem.getName(),cpmodel);
      if(JavaSourceGenerator.isStringType(sitem.getType()) && presentation != null) {
        Displayitem ditem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
        if(ditem != null) {
          String displayfield = ditem.getDisplayfield();
          if(StringUtils.isNotBlank(displayfield)) {
            labelid = AppSchemaUtil.createNameAttribute(project, displayfield, cpmodel);
          }
        }
      }
      
      sb.append("    "); sb.append("setResponseXMLContent_id(xml,"); sb.append(CR);
      sb.append("        "); sb.append("'" + sitem.getName() + "',"); sb.append(CR);
      sb.append("        "); sb.append("'content_" + labelid + "',"); sb.append(CR);
      sb.append("        "); sb.append("'" + labelid + "');"); sb.append(CR);
      
      // date/time input か否か判断してsetDate_/setTime_を用意する.
      Modelitem pitem = AppSchemaUtil.getModelitem(sitem.getName(), pmodel);
      String selectinput = pitem.getSelectinput();
      if(selectinput != null) {
        Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(),sitem);
        String type = refmitem.getType();
        if(type.equals("date") || type.equals("dateTime")) {
          sb.append("    ").append("if (window.setDate_").append(labelid).append(") {").append(CR);
          sb.append("      ").append("setDate_").append(labelid).append("(updateContent_textform);").append(CR);
          sb.append("    ").append("}").append(CR);
        }else if(type.equals("time")) {
          sb.append("    ").append("if (window.setTime_").append(labelid).append(") {").append(CR);
          sb.append("      ").append("setTime_").append(labelid).append("();").append(CR);
          sb.append("    ").append("}").append(CR);
        }
      }
    }
    if(__refitem != null) {
      
      Modelitem[] refitems = AppSchemaUtil.getModelitem_InRefRelation(cmodel,__refitem);
      for(int k=0; k < refitems.length; k++) {
        gUpdateContent_multiple_setResponseXMLContent_value(sb,refitems[k],k);
      }
    }
    
    for (String containerName : containerNameList) {
      // The iterator was used up by the first pass and must be recreated for every container.
      sitem_ite = sitem_list.iterator();
      sb.append("    ").append("var xmlnode_").append(containerName).append(" = xml.getElementsByTagName('");
      
      Action action = AppSchemaUtil.getAction(project, presentation);
      // For list and download actions, the rows are under the tag named by the condition model id
      // rather than the container name.
      if(!"showList".equals(action.getType()) && !"download".equals(action.getType())) {
        sb.append(containerName);
      }else{
        Model model = AppSchemaUtil.getConditionPModel(project, action);
        sb.append(model.getId());
      }
      sb.append("');"); sb.append(CR);
      sb.append("    "); sb.append("var cnt_" + containerName + ";"); sb.append(CR);
      // The counter is 1-based because it feeds the row ids, while item() takes the 0-based index
      // cnt-1.
      sb.append("    "); sb.append("for (cnt_" + containerName + "=1; cnt_" + containerName + " <= xmlnode_" + containerName + ".length; cnt_" + containerName + "++) {"); sb.append(CR);
      sb.append("        "); sb.append("xml_cont = xmlnode_" + containerName + ".item(cnt_" + containerName + "-1);"); sb.append(CR);
      
      while(sitem_ite.hasNext()) {
        Modelitem sitem = sitem_ite.next();
        
        // Only child items of this container are handled inside the loop. Plain child items were
        // already emitted with index 0 in the first pass.
        if(!AppSchemaUtil.hasChildPart(sitem.getName())
            || !containerName.equals(AppSchemaUtil.getParentPart(sitem.getName()))) {
          continue;
        }
        
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        if(rel == null) {
          rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel,sitem);
        }
        if(rel != null) {
          gUpdateContentMultipleSetResponseXMLContentRelation(sb, containerName, sitem, rel);
          continue;
        }
      }
      
      sb.append("    "); sb.append("}"); sb.append(CR); sb.append(CR);
    }
    
    if(isNeedIgnoreAutocompleteForSearchItemChangeEvent) {
      sb.append("    ").append("setAutocompleteForSearchItemChangeEvent(true);").append(CR).append(CR);
    }
    
    // disableコントロールの為に復旧した要素が無いかチェックし、有った場合はその要素が変更された際の設定を行う。
    gInit_createDisableCtrlManager(sb,"    ");

    // Runs after the content is replaced so handlers attach to the newly set elements.
    gInit_createEnter2TabHandler(sb, "    ");
    
    sb.append("    ").append("requestTimerId = null;").append(CR);
    // Other scripts can subscribe to jfcUpdateContent to react after every update.
    sb.append("    ").append("require([\"dojo/topic\"], function(topic) { topic.publish(\"jfcUpdateContent\", xml); });").append(CR);

    sb.append("}").append(CR);
  }
  
  private void gUpdateContentMultipleSetResponseXMLContentRelation(StringBuilder sb, String containerName, Modelitem sitem, Relation rel) {
    String labelid = AppSchemaUtil.createNameAttribute_header(sitem.getName(),cpmodel);
    // Turns the row placeholder ${__position.count} into a JavaScript concatenation with the loop
    // counter, so each row gets its own id. For example, "a_${__position.count}_b" becomes
    // "a_"+cnt_c+"_b" once it is wrapped in the quotes that callSetResponseXMLContentRelation
    // adds.
    labelid  = labelid.replaceAll("[$][{]__position[.]count[}]", "\"+cnt_" + containerName + "+\"");
    // Searches within the current container node xml_cont rather than the whole response, so each
    // iteration reads only its own row's values.
    sb.append("        "); sb.append("xmlnode = xml_cont.getElementsByTagName(\""); sb.append(AppSchemaUtil.getChildPart(sitem.getName())); sb.append("\");"); sb.append(CR);
    callSetResponseXMLContentRelation(sb, "        ", sitem, rel, labelid);
  }
  
  private void gUpdateContentSetResponseXMLContentRelation(StringBuilder sb,Modelitem sitem,Relation rel) {
    String labelid = AppSchemaUtil.createNameAttribute_header(sitem.getName(),cpmodel);
    sb.append("    "); sb.append("xmlnode = xml.getElementsByTagName(\""); sb.append(AppSchemaUtil.getChildPart(sitem.getName())); sb.append("\");"); sb.append(CR);
    callSetResponseXMLContentRelation(sb, "    ", sitem, rel, labelid);
  }
  
  /**
   * A radio relation shown as a pseudo_checkbox uses the check handler. Every other type keeps its
   * relation type name.
   */
  private String getRelType(Modelitem sitem, Relation rel) {
    String relType = rel.getType();
    if(!"radio".equals(relType)) {
      return relType;
    }
    
    Displayitem ditem = AppSchemaUtil.getDisplayitem(sitem.getName(), presentation);
    if(ditem != null && "pseudo_checkbox".equals(ditem.getType())) {
      return "check";
    }else {
      return relType;
    }
  }
  
  /**
   * Emits "param = {...};" followed by a call to setResponseXMLContent_<type>[_hidden]. Entries
   * come out in InputCodeConfig declaration order because the keys are enum constants in a
   * TreeMap.
   */
  private void callSetResponseXMLContentRelation(StringBuilder sb, String tab, Modelitem sitem,Relation rel,String labelid) {
    String reltype = getRelType(sitem, rel);
    Model rmodel = (Model)rel.getIdrefAsIRNode();
    String compositeKeyParam = getCompositeKeyParam(rmodel);
    Map<InputCodeConfig,String> codeMap = inputCodeMap.get(sitem.getName());
    if(compositeKeyParam != null) {
      if(codeMap != null) {
        // Copies the map before adding compositeKey so the shared entry in inputCodeMap is never
        // modified by this call.
        codeMap = new TreeMap<InputCodeConfig, String>(codeMap);
      }else{
        codeMap = new TreeMap<InputCodeConfig, String>();
      }
      codeMap.put(InputCodeConfig.compositeKey, compositeKeyParam);
    }
    sb.append(tab); sb.append("param = {");
    // When no code map exists and there is no composite key, the output is "param = {};".
    if(codeMap != null) {
      sb.append(CR);
      Iterator<Map.Entry<InputCodeConfig,String>> it = codeMap.entrySet().iterator();
      while(it.hasNext()) {
        Map.Entry<InputCodeConfig, String> e = it.next();
        // Keys are quoted but values are written as they are, so every stored value must already
        // be a valid JavaScript expression.
        sb.append(tab+"    "); sb.append("'" + e.getKey() + "': " + e.getValue());
        // Puts a comma only between entries, never after the last one.
        if(it.hasNext()) {
          sb.append(",");
        }
        sb.append(CR);
      }
      sb.append(tab);
    }
    sb.append("};"); sb.append(CR);
    sb.append(tab); sb.append("setResponseXMLContent_" + reltype);
    
    // Hidden items use the _hidden variant of the handler.
    if(isResrictHiddenModelitem(sitem.getName())) {
      sb.append("_hidden");
    }
    sb.append("(xml, xmlnode, \"" + labelid + "\", param);"); sb.append(CR);
  }
  /**
   * Returns null when the model has fewer than two key columns. Otherwise it skips the first key
   * and returns a quoted JavaScript string. For keys a, b and c the result is
   * "b_jshpkey,c_jshpkey", with the surrounding double quotes included.
   */
  private String getCompositeKeyParam(Model rmodel) {
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel,project);
    if(pkeys != null && pkeys.length > 1) {
      StringBuilder sb0 = new StringBuilder();
      sb0.append("\"");
      // Starts at 1 so the first primary key is left out.
      for(int j=1; j < pkeys.length; j++) {
        sb0.append(pkeys[j].getName()).append("_jshpkey");
        if(j < pkeys.length - 1) {
          sb0.append(",");
        }
      }
      
      sb0.append("\"");
      return sb0.toString();
    }
    return null;
  }
  
  private void gUpdateContent_originalArray(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase +"__javascript_originalArray.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setBgcolor_id(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setBgcolor_id.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_id(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_id.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    sb.append(tplman.getResult());    
  }
  
  /**
   * With the command feature on, the template can branch on isChangeAjaxElement.
   */
  private void gUpdateContent_setResponseXMLContent_value(StringBuilder sb,boolean isChangeAjaxElement) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_value.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");

    if(isChangeAjaxElement) {
      tplman.setContent("isChangeAjaxElement", "true");
    }else {
      tplman.setContent("isChangeAjaxElement", "");
    }
    
    tplman.setUseCommandFeature(true);
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_combo(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_combo.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_radio(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_radio.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_check(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_check.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    sb.append(tplman.getResult());    
  }
  
  private void gUpdateContent_setResponseXMLContent_search(StringBuilder sb) {

    String templatefilename = TemplatefilenameBase + "__javascript_setResponseXMLContent_search.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");

    sb.append(tplman.getResult());    
  }
  
  /**
   * Items are listed for the listener check only if they are storeref, use a search relation, and
   * have a display item with displayRoleid.
   */
  private void gUpdateContent_setListeners(StringBuilder sb,Set<String> callsrcSitemSet) {

    String templatefilename = TemplatefilenameBase + "__javascript_setListeners.html";
    FileTemplateManager tplman
      = new FileTemplateManager(templatefilename,"UTF-8");
    
    List<String> checkSetListenersModelitemList = new ArrayList<String>();
    for (String mitemname : callsrcSitemSet) {
      Modelitem smitem = AppSchemaUtil.getModelitem(mitemname, smodel);
      if(smitem == null) {continue;}
      if(!"storeref".equals(smitem.getType())) {continue;}
      
      Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem);
      
      if(rel == null) {
        rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, smitem);
        if(rel == null) {continue;}
      }
      
      if(!"search".equals(rel.getType())) {
        continue;
      }
      
      
      List<Displayitem> ditems = AppSchemaUtil.getDisplayitemList(mitemname, presentation, smodel);
      for (Displayitem ditem : ditems) {
        if(ditem.getDisplayRoleid()) {
          checkSetListenersModelitemList.add(mitemname);
          // Stops after the first match so each item name is added only once.
          break;
        }
      }
    }
    
    // The template flag is set to "true" only when at least one item qualifies.
    if(checkSetListenersModelitemList.size() > 0) {
      StringBuilder sb1 = new StringBuilder();
      gCheckElementNameIf(sb1, checkSetListenersModelitemList, "    ","elem.name");
      tplman.setContent("isCheckSetListenersIfCode", "true");
      tplman.setContent("checkSetListenersIfCode", sb1.toString());
    }else {
      tplman.setContent("isCheckSetListenersIfCode", "");
    }
    
    tplman.setUseCommandFeature(true);
    
    sb.append(tplman.getResult());    
  }
}
