/*
 * Generates the JSP body for a calendar screen's search-condition panel. gBody builds an ordered
 * set of item names, either from the display condition's items or, when it has none, from the
 * condition model's items, using a display condition borrowed from a showList presentation. It
 * leaves out the start/end fields of the view's date items. For each name it wraps gModelitem's
 * output in optional iflogon and hidden-control fragments. Each piece goes straight into the
 * output buffer, or into the template manager under a key built from the match target and item
 * name. gModelitem picks the effective item type and renders a titled wrapper, a clear button and
 * an input widget chosen by relation type.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspBodyGenerator_condition_calendar extends JspBodyGenerator_condition{
  
  /**
   * Shadows any logger in the superclass so output is tagged with this generator's class name.
   */
  protected Logger logger
    = LogManager.getLogger(JspBodyGenerator_condition_calendar.class.getName());

  /**
   * Set only by the constructor; it makes gModelitem wrap each condition in a div instead of a
   * span.
   */
  protected boolean isModernCalendar = false;


  public JspBodyGenerator_condition_calendar(Project project, Action action,
                                 Presentation presentation, Model pmodel,
                                 String idref, Displaycondition displaycondition,
                             boolean isOutputJSTL){
    
    super(project,action,presentation,pmodel,idref,displaycondition,isOutputJSTL);

    if("modernCalendar".equals(displaycondition.getType())){
      isModernCalendar = true;
    }
  }

  protected String getActionType(){
    return "condition";
  }
  
    
  protected String getMatchTarget(){
    return displaycondition.getIdref();
  }

  /**
   * Strips one trailing ".jsp" from the computed name, so "foo.jsp" becomes "foo"; a name without
   * that suffix is returned unchanged.
   */
  public String getFilename(){
    String filename = getOutputFilename(displaycondition,"Calendar",project);
    if(filename.endsWith(".jsp")){
      filename = filename.substring(0,filename.length()-".jsp".length());
    }
    return filename;
  }

  protected void gTableTitle(StringBuilder sb){}

  protected int getColumnCount(){
    return 0;
  }

  /**
   * The item loop runs only when the display condition's idref resolves to a Model; otherwise only
   * hidden items and any template result are emitted.
   */
  protected void gBody(StringBuilder sb){

    if(tplman == null){
      sb.append(comment("gBody"));
    }

    // Date item names come from the view. A null or "classic" calendar type uses the "date" item,
    // "modern" uses "starttime" and "endtime", and any other type adds none.
    List<String> dateitems = new ArrayList();

    View view = AppSchemaUtil.getView(action);
    if(view != null){
      String dcaltype = AppSchemaUtil.getDisplaycalendarType(project,action);
      if(dcaltype != null && !dcaltype.equals("classic")){
        if(dcaltype.equals("modern")){

          Item item = AppSchemaUtil.getItem("starttime",view);
          if(item != null){
            dateitems.add(item.getContent());
          }
          item = AppSchemaUtil.getItem("endtime",view);
          if(item != null){
            dateitems.add(item.getContent());
          }
        }
      }else{
        Item item = AppSchemaUtil.getItem("date",view);
        if(item != null){
          dateitems.add(item.getContent());
        }
      }
    }
    
    /* 日付項目のprefix等の属性は含めずにする */
    Set<String> skipditemname = new HashSet();
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
    // Each date item with a matching condition contributes its name plus the start prefix and its
    // name plus the end prefix; for item "d" with prefixes "x" and "y" the skipped names are "dx"
    // and "dy".
    for(String dateitem : dateitems){
      Condition condition = AppSchemaUtil.getCondition(conditionlist,dateitem);
      if(condition != null){
        String startPrefix = condition.getStartPrefix();
        String endPrefix = condition.getEndPrefix();

        skipditemname.add(dateitem + startPrefix);
        skipditemname.add(dateitem + endPrefix);
      }
    }


    // Writes the template first, before any item is processed.
    gTemplate(sb);                   /* wagby対応 */





    // Insertion order fixes the output order of condition items, and a repeated name is emitted
    // once.
    Set<String> targetItemSet = new LinkedHashSet<String>();



    // Three models are resolved by following idrefs: cpmodel from the display condition, cmodel
    // from cpmodel and smodel from cmodel. Each stays null when the previous one is null or the
    // idref is not a Model.
    Model cpmodel = null;
    IRNode node = displaycondition.getIdrefAsIRNode();
    if(node != null &&
       node instanceof Model){
      cpmodel = (Model)node;
    }

    Model cmodel = null;
    node = ((cpmodel != null) ? cpmodel.getIdrefAsIRNode() : null);
    if(node != null &&
       node instanceof Model){
      cmodel = (Model)node;
    }


    Model smodel = null;
    node = ((cmodel != null) ? cmodel.getIdrefAsIRNode() : null);
    if(node != null &&
       node instanceof Model){
      smodel = (Model)node;
    }



 

    boolean isEmptyDisplaycondition = false;

    if(displaycondition != null &&
       cpmodel != null){


      IDisplayconditionChoice[] idcc = displaycondition.getContent();
      if(idcc != null &&
         idcc.length > 0){

        for(int i = 0; i < idcc.length; i++){
          if(idcc[i] instanceof Displayitemgroup){
            //dispalyitemgroup
          }else if(idcc[i] instanceof Displayitem){
            Displayitem ditem = (Displayitem)idcc[i];

            // Date range fields are dropped before the hidden check, so they reach neither the
            // hidden list nor the target set.
            if(skipditemname.contains(ditem.getName())){
              continue;
            }
            if(AppSchemaUtil.isHiddenDisplayitem(ditem)){
              hiddenlist.add(ditem);
            }else{
              targetItemSet.add(ditem.getName());
            }

          }else if(idcc[i] instanceof Displaytext ||
                   idcc[i] instanceof Displayimage){
            //NOP
          }
        }
      }else{                      /* display condition が NO SETTING */
        // With no configured items, the hidden check is deferred to the item loop, because the
        // display items are read from a borrowed display condition.
        isEmptyDisplaycondition = true;

        if(cmodel != null){


          IModelChoice[]imc = cmodel.getContent();
          if(imc != null){
            for(int i = 0; i < imc.length; i++){
              if(imc[i] instanceof Modelitem){
                Modelitem mitem = (Modelitem)imc[i];

                /*
                 * 要件：list画面の日付項目の一部に、showlistのdisplaycodition設定が
                 * 対応するので、その項目を除外する.
                 * but
                 * 検索利用　フラグがONの場合は除外しない.
                 *
                 * ここでの日付項目とは、showlistのviewの定義を基準とする.
                 */
                if(! displaycondition.getUsePrimaryDateItemAsSearchCondition()){
                  // Date range fields are excluded only when the primary date item is not flagged
                  // for use as a search condition.
                  if(skipditemname.contains(mitem.getName())){
                    continue;
                  }

                }

                targetItemSet.add(mitem.getName());

              }
            }
          }
        }

        /*
         * no settingな場合は、showlistのdisplaycondition設定に準拠する
         */
        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project,AppSchemaUtil.getStoreModel(pmodel).getId(),
                                               "showList");
        // Only showList actions without an explicit view are considered. The break leaves only the
        // presentation loop, so the last such action with a display condition wins. Replacing the
        // field also changes what getMatchTarget and later display item lookups read.
        for(Action _action : actions){


          /* 
           * calendar.jspを作るのにviewの指定があると、正常な動作が煩雑になる
           * ここは、showListのviewでの項目を利用することとする
           */
          if(StringUtils.isNotBlank(_action.getView())){
            continue;
          }


          Presentation[] presentations = AppSchemaUtil.getPresentation(project,_action);
          if(presentations != null){
            
            for(Presentation presentation : presentations){
              Displaycondition _displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
              if(_displaycondition != null){
                displaycondition = _displaycondition;
                break;
              }
            }
          }
        }
      }

      Iterator<String> it = targetItemSet.iterator();
      while(it.hasNext()){
        String name = it.next();

        StringBuilder sb0 = new StringBuilder();

        // A name is emitted only if cpmodel has a model item and the current display condition has
        // a display item of that name.
        Modelitem pitem = AppSchemaUtil.getModelitem(name,cpmodel);
        if(pitem == null){
          continue;
        }
        Displayitem ditem = AppSchemaUtil.getDisplayitem(name,displaycondition);
        if(ditem == null){
          continue;
        }

        if(isEmptyDisplaycondition){
          if(AppSchemaUtil.isHiddenDisplayitem(ditem)){
            hiddenlist.add(ditem);
            continue;
          }
        }

        /* iflogon */
        JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),
                                                            ditem.getPermname(),ditem.getPermclass(),
                                                            ditem.getPermactions(),ditem.getLabel(),
                                                            idref,this);
        // The before part is emitted ahead of the item and the after part behind it, so fragments
        // nest as pre_iflogon, pre_control, item, post_control, post_iflogon.
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        if(jcl_src0 != null &&
           jcl_src0.length() > 0){
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append(jcl_src0);
          if(tplman == null){
            // Without a template manager, the fragment is wrapped in a keyed block tag and kept in
            // the item's buffer. With one, it is stored under the key
            // "<matchTarget>.<name>.pre_iflogon" and never enters sb0.
            insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_iflogon",_sb0);
            sb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + name + ".pre_iflogon",_sb0.toString());
          }
        }

        /* control */
        boolean isOutputControlHidden = false;
        // A hidden-type control wraps the item in a JSTL c:if built from the hidden expression;
        // the flag makes sure the matching closing tag is written afterwards.
        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        if(control_hidden != null){
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append("<c:if test=\"${");
          _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel,pitem));
          _sb0.append("}\">");
          if(tplman == null){
            insertWagbyBlockTag(getMatchTarget() + "." + name + ".pre_control",_sb0);
            sb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + name + ".pre_control",_sb0.toString());
          }

          isOutputControlHidden = true;
        }
        
        /* modelitem */
        gModelitem(sb0,ditem,pitem,cmodel,smodel);

        if(isOutputControlHidden){
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append("</c:if>");
          if(tplman == null){
            insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_control",_sb0);
            sb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + name + ".post_control",_sb0.toString());
          }
        }

        if(jcl_src1 != null &&
           jcl_src1.length() > 0){
          StringBuilder _sb0 = new StringBuilder();
          _sb0.append(jcl_src1);
          if(tplman == null){
            insertWagbyBlockTag(getMatchTarget() + "." + name + ".post_iflogon",_sb0);
            sb0.append(_sb0.toString());
          }else{
            insertWagbyCommentInTemplate(_sb0);
            tplman.addContent(getMatchTarget() + "." + name + ".post_iflogon",_sb0.toString());
          }
        }

        // With a template manager, the whole item is stored under "<matchTarget>.<name>", holding
        // only gModelitem's output, since the wrapper parts went under their own keys.
        if(tplman == null){
          sb.append(sb0.toString());
        }else{
          insertWagbyCommentInTemplate(sb0);
          tplman.addContent(getMatchTarget() + "." + name,sb0.toString());
        }
      }


    }

    // Hidden items are written after all visible items, and the template manager's result is
    // appended last.
    gHiddenlist(sb);
    if(tplman != null){
      sb.append(tplman.getResult());
    }
  }






  /* #################################################################### */

  protected void gModelitem(StringBuilder sb,Displayitem ditem,Modelitem pitem,Model cmodel,Model smodel){

    // Nothing is emitted when cmodel lacks an item of this name.
    String name = pitem.getName();
    Modelitem citem = AppSchemaUtil.getModelitem(name,cmodel);
    if(citem == null){
      return;
    }
    Modelitem target = citem;



    boolean isHidden = AppSchemaUtil.isHiddenDisplayitem(ditem);


    // A string item in the condition model defers to a same-named non-string item in smodel, so
    // the widget follows smodel's type.
    if("string".equals(citem.getType())){

      Modelitem sitem = AppSchemaUtil.getModelitem(name,smodel);
      if(sitem != null &&
         ! "string".equals(sitem.getType())){
        target = sitem;
      }

    }


    String type = target.getType();

    String label = pitem.getLabel();


    // no label
    if(label == null ||
       label.length() == 0){
      // Falls back to the item name, so the label is always non-empty and the title span is
      // written for visible items.
      label = pitem.getName();
    }


    String calendarConditionTag = "span";
    if(isModernCalendar){
      calendarConditionTag = "div";
    }


    if(! isHidden){
      sb.append("<").append(calendarConditionTag).append(" class=\"calendarCondition\">");
      if(label != null &&
         label.length() > 0){
        // Registers the label under a generated resource key so the JSP prints it through
        // fmt:message.
        String rkey = createResourceKey(pitem.getName(),label);
        JFCAppResourceGenerator.put(rkey,label);
        sb.append("<span class=\"calendarConditionTitle\">");

        sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        sb.append("</span>");
      }
    }





    /* カレンダー条件項目は幅いっぱいに出力しない */
    String style = ditem.getStyle();
    // Only the exact text "width:100%;" is replaced, other properties stay. This changes the
    // display item's style itself, not a copy.
    if(StringUtils.contains(style,"width:100%;")){
      ditem.setStyle(StringUtils.replace(style, "width:100%;", "width: 90%;"));
    }


    Relation relation = null;
    // For storeref, type becomes the referenced item's type and the relation comes from that item.
    // This resolved type is what the widget selection below tests.
    if("storeref".equals(type)){

      Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,smodel.getId(),target);
      type = _mitem.getType();
      relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
    }else if("masterref".equals(type)){
      relation = AppSchemaUtil.getRelationTypeExceptRef(target);
    }








    if(! isHidden){
      
      sb.append("<span class=\"calendarConditionBody\">");
    


      //***********************************
      //***** clear
      
      //hidden項目の場合、指定なし状態にならないように、クリアボタンも出力しない.
      Displayitem _ditem = new Displayitem();
      _ditem.setName(name);
      _ditem.setClear(true);
      _ditem.setCleartips(x2aj_rman.getValue("r.project.message.tips.clear.defaultValue"));
      if(isRule_clear(_ditem,pitem,target)){
      
        gStartElement_additional_rule_clear(sb,_ditem,pitem,target,cmodel.getId(),null);
      }
    }


    // Dual input in combo mode takes precedence over relation widgets. It uses the dual-input
    // renderer only when smodel is a store model, and the plain renderer otherwise.
    if(target != null &&
       "combo".equals(target.getDualinputmethod())){
      
      if("store".equals(smodel.getType())){

        gValueOf_dualinput(sb,ditem,target,pitem,null,false);
      }else{

        gValueOf(sb,ditem,target,pitem,null);
      }
      
    }else if(target != null && ("masterref".equals(type) ||
                 "storeref".equals(type))){

      // The relation type picks combo, check/checkbox, radio or search widgets; anything else
      // falls back to the plain value renderer.
      String rel_type = getRelationType(ditem,relation);
    
      if("combo".equals(rel_type)){
      
        gValueOf_combo(sb,ditem,target,pitem,null,false);
      }else if("check".equals(rel_type) ||
           "checkbox".equals(rel_type)){
    
        gValueOf_check(sb,ditem,target,pitem,null,false);
      }else if("radio".equals(rel_type)){
      
        gValueOf_radio(sb,ditem,target,pitem,null,false);
      }else if("search".equals(rel_type)){
      
        gValueOf_search(sb,ditem,target,pitem,null,false);
      }else{
        gValueOf(sb,ditem,target,pitem,null);
      }
    }else{
      gValueOf(sb,ditem,target,pitem,null);
    }
    
    // Closes the body span and the outer wrapper opened above, only when they were opened.
    if(! isHidden){

      sb.append("</span>");
      sb.append("</").append(calendarConditionTag).append(">");
    }
  }

  protected String createActionId(){
    // The action id is the same form name the display-condition panel derives from idref.
    return JspPanelContent_displaycondition.createFormName(idref);
  }

  protected boolean isClosureTable(){
    return false;
  }

  //override(calendar)
  protected String getSpanClassForCheckItem(){
    // Check items carry the calendar condition class instead of the inherited default.
    return "calendarConditionItem";
  }

  //override(calendar)
  protected String getSpanClassForRadioItem(){
    return "calendarConditionItem";
  }

  //override(calendar)
  protected String getInputFieldClassSuffix(){
    // Calendar condition inputs use the "_mini" class suffix.
    return "_mini";
  }

  //override(calendar)
  protected boolean isAvailableColumnSizeCheck(){
    // Column size checks are switched off for calendar conditions.
    return false;
  }
}
