package jp.dravovio.jfc.gen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates JSP fragments for show screens: links and click handlers that carry the current row's
 * primary key values as EL expressions inside jfc:encodePrimaryKey tags.
 */
public class JspBodyGenerator_show2 extends JspBodyGenerator
{
  private static int HREF_MODE;
  private static int ID_MODE;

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

}
