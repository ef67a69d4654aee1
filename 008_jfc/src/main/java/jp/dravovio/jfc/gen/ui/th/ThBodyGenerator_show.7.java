package jp.dravovio.jfc.gen.ui.th;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_show extends ThBodyGenerator
{
    /**
     * Copied from the layout debug setting when the object is created, and not updated later.
     */
    protected boolean debug = csslayoutdebug;
    
    protected boolean isThGenCondition = false;
    protected CSSLayout cssLayout;
    
    private static int HREF_MODE;
    private static int ID_MODE;
    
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
                if (labelclass.indexOf("_nowrap") > 0)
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

}
