package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class  JspBodyGenerator_show2
  extends JspBodyGenerator
{
  protected Logger logger
    = LogManager.getLogger(JspBodyGenerator_show2.class.getName());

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

}
