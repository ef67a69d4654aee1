package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Writes the header cell and the opening of the value cell for one display item.
 */
public class JspBodyGenerator_show extends JspBodyGenerator {

    protected boolean isJspGenCondition = false;

    // 先頭部の見出し部分（<th～</th>）などを出力する
    protected boolean gStartElement(StringBuilder sb,
                                    Displayitem ditem, Modelitem pitem, Modelitem sitem, String id,
                                    Map<String, Object> attrMap) {

        // With no template manager, output goes straight into sb. Otherwise the fragments are
        // handed to tplman by key, and most tag text is skipped.
        if (tplman == null)
            sb.append(comment("gStartElement"));

        String name = createSelectName(ditem, sitem);

        if (id == null)
            id = getMatchTarget();

        String labelclass = ditem.getLabelClass();

        // Label class order: the item's own class, then "labelclass" from attrMap, then
        // "display_label".
        if ((labelclass == null || labelclass.length() == 0) && attrMap != null) {
            labelclass = (String) attrMap.get("labelclass");
        }

        if (labelclass == null || labelclass.length() == 0)
            labelclass = "display_label";

        String labelwidth = ditem.getLabelwidth();

        if ((labelwidth == null || labelwidth.length() == 0) && attrMap != null) {
            labelwidth = (String) (attrMap.get("labelwidth"));
        }

        String labelheight = ditem.getLabelheight();

        if ((labelheight == null || labelheight.length() == 0) && attrMap != null) {
            labelheight = (String) (attrMap.get("labelheight"));
        }

        // Nowrap replaces whatever class was chosen above, before the notnull suffix is added.
        if (ditem.getLabelnowrap()) {
            labelclass = "display_label_nowrap";
        }

        String thalign = ditem.getThalign();
        String thvalign = ditem.getThvalign();

        boolean isDisplayLabel = ditem.getDisplaylabel();

        // A hidden label is still shown if a subclass reports extra header content or the item has
        // tips.
        if (isDisplayLabel == false) {

            boolean b = gStartElement_has_additional(ditem, pitem, sitem);

            if (b) {
                isDisplayLabel = true;
            }
        }

        if (isDisplayLabel == false) {

            String tips = ditem.getTips();
            if (tips != null && tips.length() > 0) {
                isDisplayLabel = true;
            }
        }

        boolean isColumn = "column".equals(ditem.getLabelalign());

        Object parent = null;
        // The parent is looked up only for column layout or a hidden label, the cases that need
        // colspan.
        if (isColumn || isDisplayLabel == false) {

            parent = getParentNode(ditem);
        }

        Control control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

        StringBuilder sb4control = new StringBuilder();

        // Label order: the item's label, then its labelname, then the model item's label, its
        // name, and the display item's name. Only a null label, not an empty one, falls back to
        // the model item.
        String label = null;
        if (ditem != null) {
            if (StringUtils.isNotBlank(ditem.getLabel())) {
                label = ditem.getLabel();
            }
            if (StringUtils.isBlank(label)) {
                label = ditem.getLabelname();
            }
        }

        if (label == null && pitem != null) {
            label = pitem.getLabel();

            if (label == null || label.length() == 0) {
                label = pitem.getName();
            }

            if (label == null || label.length() == 0) {
                label = ditem.getName();
            }
        }

        // The suffix is added once even if the class already came in with it. A nowrap class
        // becomes "display_label_nowrap_notnull".
        if (AppSchemaUtil.hasNotnull(pitem, sitem)) {

            if (labelclass.endsWith("_notnull") == false)
                labelclass += "_notnull";
        }

        String rkey = null;

        if (label != null && label.length() > 0) {

            // The resource key is registered only for a non-empty label. rkey stays null
            // otherwise, and every later fmt:message use is guarded by the same check.
            label = getLabelBodyPart(label);

            rkey = createResourceKey(ditem.getName(), label);

            JFCAppResourceGenerator.put(rkey, label);
        }

        if (isDisplayLabel) {

            // When the item has a readonly control, the header is wrapped in a runtime c:choose on
            // controlType, and the readonly branch uses the _readonly label class.
            if (control != null) {
                sb4control.append("<c:choose>");
                sb4control.append("<c:when test=\"${");
                sb4control.append(convertELId(id) + ".");

                sb4control.append(convertELProperty(name));

                Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, pmodel.getIdref(), sitem);

                // 参照型や複数値の項目は先頭要素で判定する
                if (_sitem != null && ("storeref".equals(_sitem.getType()) ||
                        "masterref".equals(_sitem.getType()) ||
                        "combo".equals(_sitem.getDualinputmethod()) ||
                        _sitem.getMultiple())) {
                    sb4control.append("[0]");
                }

                sb4control.append(".controlType == 'readonly'}\">");

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control);
                    sb.append(sb4control.toString());
                } else {
                    insertWagbyCommentInTemplate(sb4control);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_when", sb4control.toString());
                }
                if (tplman == null)
                    sb.append("<th");
                if (tplman == null)
                    sb.append(gAttrTag("class", labelclass.endsWith("_readonly") == false ? (labelclass + "_readonly") : labelclass));
                if (labelwidth != null && labelwidth.length() > 0 && tplman == null)
                    sb.append(gAttrTag("width", labelwidth));
                if (labelheight != null && labelheight.length() > 0 && tplman == null)
                    sb.append(gAttrTag("height", labelheight));

                // Tabindex is never written by the update generator.
                if (this instanceof JspBodyGenerator_update == false &&
                        ditem.getTabindex() > 0 && tplman == null) {
                    sb.append(gAttrTag("tabindex", Integer.toString(ditem.getTabindex())));
                }

                // In the readonly branch, colspan is added only under a Displaymodel parent. The
                // shared path at 252 also accepts a Displayitemgroup.
                if (isColumn && tplman == null && parent != null && parent instanceof Displaymodel) {
                    sb.append(gAttrTag("colspan", "2"));
                }

                String labelstyle = ditem.getLabelstyle();
                if (tplman == null && StringUtils.isNotBlank(labelstyle)) {
                    sb.append(gAttrTag("style", labelstyle));
                }

                if (tplman == null)
                    sb.append(gThAlignProperty(thalign, thvalign));

                if (tplman == null)
                    sb.append(">");

                if (label != null && label.length() > 0) {

                    StringBuilder sb1 = new StringBuilder();

                    sb1.append("<fmt:message key=\"");
                    sb1.append(rkey);
                    sb1.append("\"/>");

                    if (tplman == null) {
                        insertWagbyBlockTag(rkey + ".label", sb1);
                        sb.append(sb1.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb1);
                        tplman.addContent(rkey + ".label", sb1.toString());
                    }
                }
                if (tplman == null)
                    sb.append("</th>");

                StringBuilder sb2 = new StringBuilder();
                sb2.append("</c:when>");
                sb2.append("<c:otherwise>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2);
                    sb.append(sb2.toString());
                } else {
                    insertWagbyCommentInTemplate(sb2);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_otherwise", sb2.toString());
                }
                if (tplman == null)
                    sb.append("<th");
                if (tplman == null)
                    sb.append(gAttrTag("class", labelclass));

            } else {
                if (tplman == null)
                    sb.append("<th");
                if (ditem != null && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
                    if (tplman == null)
                        sb.append(gAttrTag("class", labelclass.endsWith("_readonly") == false ? (labelclass + "_readonly") : labelclass));
                } else {
                    if (tplman == null)
                        sb.append(gAttrTag("class", labelclass));
                }
            }
            // This code serves both the plain header and the c:otherwise header opened just above,
            // so those attributes are not written here a second time.
            if (labelwidth != null && labelwidth.length() > 0 && tplman == null)
                sb.append(gAttrTag("width", labelwidth));
            if (labelheight != null && labelheight.length() > 0 && tplman == null)
                sb.append(gAttrTag("height", labelheight));

            if (this instanceof JspBodyGenerator_update == false &&
                    ditem.getTabindex() > 0 && tplman == null) {
                sb.append(gAttrTag("tabindex", Integer.toString(ditem.getTabindex())));
            }

            if (isColumn && tplman == null) {

                if (parent != null &&
                        (parent instanceof Displaymodel ||
                                parent instanceof Displayitemgroup)) {
                    sb.append(gAttrTag("colspan", "2"));
                }
            }

            if (tplman == null)
                sb.append(gThAlignProperty(thalign, thvalign));

            String labelstyle = ditem.getLabelstyle();
            if (StringUtils.isNotBlank(labelstyle)) {
                sb.append(gAttrTag("style", labelstyle));
            }

            if (tplman == null)
                sb.append(">");

            if (label != null && label.length() > 0) {

                StringBuilder sb0 = new StringBuilder();

                // SESSION or ATTRIBUTE labels print the value of their key part. A label "${abc}"
                // prints ${<model id>.abc.content}. All others use the resource key.
                if (label.startsWith("SESSION") || label.startsWith("ATTRIBUTE")) {

                    String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(label);
                    sb0.append("<c:out value=\"${").append(keypart).append("}\"/>");

                } else if (label.startsWith("${") && label.endsWith("}")) {
                    String cntpart = label.substring(2, label.length() - 1);
                    sb0.append("<c:out value=\"${").append(pmodel.getId()).append(".").append(cntpart).append(".content}\"/>");
                } else {

                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");
                }

                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".label", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".label", sb0.toString());
                }
            }

            // [項目名に特有な]見出し末尾に${member1}、${member2}、とかを追加する場合はサブクラスでオーバーライドする
            gStartElement_additional(sb, ditem, pitem, sitem, id, attrMap);

            // Image, text and tips follow the label in this order, inside the same th.
            gStartElement_addImage(sb, ditem, pitem);
            gStartElement_addText(sb, ditem, pitem);
            gStartElement_addTips(sb, ditem, pitem);

            if (tplman == null)
                sb.append("</th>");

            if (control != null) {
                StringBuilder sb0 = new StringBuilder();
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0);
                    sb.append(sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(sb0);
                    tplman.addContent(getMatchTarget() + "." + ditem.getName() + ".control_finish", sb0.toString());
                }
            }
        }

        // Column layout closes the current row and opens a new one, so the value is written below
        // its header. c:out with escapeXml false writes these raw tags at runtime.
        if (isColumn && tplman == null) {
            sb.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
        }

        boolean needsCloseTag = true;

        String rkey4tooltip = null;

        String tooltip = ditem.getTooltip();
        if (StringUtils.isNotBlank(tooltip)) {

            Model smodel = AppSchemaUtil.getStoreModel(pmodel);

            // The key includes the item name and action type, so one item can carry a different
            // tooltip per action.
            rkey4tooltip =
                    JFCAppResourceGenerator.createValueResourceKey(
                            smodel.getId(), ditem.getName() + ".tooltip." + getActionType(), tooltip);
            JFCAppResourceGenerator.put(rkey4tooltip, tooltip);
        }

        if (tplman == null) {

            // A valueClass passed in by the caller is kept. For a multiple display model, rows
            // alternate classes by __position.index: even rows get display_field_noalign.
            if (attrMap != null && attrMap.containsKey("valueClass") == false) {

                if (displaymodel != null && displaymodel.getMultiple()) {
                    sb.append("<c:choose>");
                    sb.append("<c:when test=\"${__position.index % 2 == 0}\">");
                    sb.append("<c:set var=\"valueClass\" value=\"display_field_noalign\"/>");
                    sb.append("</c:when>");
                    sb.append("<c:otherwise>");
                    sb.append("<c:set var=\"valueClass\" value=\"display_field2_noalign\"/>");
                    sb.append("</c:otherwise>");
                    sb.append("</c:choose>");
                    attrMap.put("valueClass", "${valueClass}");
                } else {
                    attrMap.put("valueClass", "display_field_noalign");
                }
            }

            boolean needsChangeAlign = false;

            String n_align = ditem.getAlign();
            String n_valign = ditem.getValign();
            String s_align = null;
            String s_valign = null;

            String actionType = getActionType();

            // On insert, update or copy with a readonly control, the first show presentation that
            // holds an item of the same name is compared. A different align or valign turns on the
            // two-branch output below.
            if (control != null &&
                    ("insert".equals(actionType) ||
                            "update".equals(actionType) ||
                            "copy".equals(actionType))) {

                Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, pmodel.getIdref(), "show");

                if (showAction != null) {

                    Presentation[] _presentations = AppSchemaUtil.getPresentation(project, showAction);

                    if (_presentations != null) {

                        Displayitem s_ditem = null;

                        for (Presentation _presentation : _presentations) {

                            s_ditem = AppSchemaUtil.getDisplayitem(ditem.getName(), _presentation);

                            if (s_ditem != null) {
                                break;
                            }
                        }

                        if (s_ditem != null) {

                            s_align = s_ditem.getAlign();
                            s_valign = s_ditem.getValign();

                            if (StringUtils.equals(n_align, s_align) == false ||
                                    StringUtils.equals(n_valign, s_valign) == false) {
                                needsChangeAlign = true;
                            }
                        }
                    }
                }
            }

            Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);

            setProperWidth4AttrMap(ditem, labelwidth, attrMap2);

            String height = ditem.getHeight();
            if (StringUtils.isNotBlank(height)) {
                attrMap2.put("height", height);
            }

            String[] attrs = new String[]{"valueClass", "width", "height", "nowrap", "align", "valign"};

            // With a layout id, valueClass is not expanded, and the td gets a white background in
            // its place.
            if (StringUtils.isNotBlank(ditem.getLayoutid())) {
                attrs = (String[]) ArrayUtils.remove(attrs, 0);
            }

            if (needsChangeAlign) {
                // The c:when test opened in sb4control is reused here, so a readonly value cell
                // gets the show screen's alignment; the c:otherwise at 543 gives the item's own
                // alignment. sb4control is empty when no label was shown, and the closing block at
                // 538 is then skipped too, so the tags stay balanced.
                sb.append(sb4control);
                attrMap2.put("align", s_align);
                attrMap2.put("valign", s_valign);
            }

            boolean isTextsearch = false;
            if (isJspGenCondition && "textsearchjshparam".equals(ditem.getName())) {
                isTextsearch = true;
            }

            boolean outputDiv = false;
            boolean outputTd = false;

            // On the condition screen, jshparam items other than textsearchjshparam get a div in
            // place of a td. With no width nothing is opened, and outputDiv stays false, so no
            // attributes or ">" follow.
            if (isJspGenCondition && isTextsearch == false && ditem.getName().contains("jshparam")) {

                boolean isSkip = false;
                if (attrMap2.get("width") == null) {
                    isSkip = true;
                }

                // Returns false only for a 1jshparam item whose width is missing or "100%".
                if (ditem.getName().contains("1jshparam") &&
                        (attrMap2.get("width") == null || "100%".equals((String) attrMap2.get("width")))) {
                    needsCloseTag = false;
                }

                if (isSkip == false) {

                    // Only the presence of this key matters. It wraps the div in a td.
                    if (attrMap.containsKey("#needsToWrapTd4Cond")) {

                        sb.append("<td");
                        gExpandAttrMap(attrMap2, attrs, sb);
                        sb.append(">");
                    }

                    sb.append("<div style=\"");
                    if (isJspGenCondition && getConditionDitemgLayoutLeft()) {
                        sb.append("display: flex; align-items: center; ");
                    } else {
                        sb.append("float: left; ");
                    }
                    // The div style attribute is left open here. sb_attrs and ">" are appended at
                    // 533.
                    sb.append("width: ").append(attrMap2.get("width")).append(";\"");

                    outputDiv = true;
                }
            } else {

                sb.append("<td");
                gExpandAttrMap(attrMap2, attrs, sb);

                if (StringUtils.isNotBlank(ditem.getLayoutid())) {

                    sb.append(gAttrTag("style", "background-color: #fff;"));
                }

                outputTd = true;
            }

            StringBuilder sb_attrs = new StringBuilder();

            // Column layout, or a hidden label outside the condition screen, makes the value cell
            // span both columns of a model or group.
            if ((isColumn || (isDisplayLabel == false && isJspGenCondition == false)) && parent != null &&
                    (parent instanceof Displaymodel ||
                            parent instanceof Displayitemgroup)) {
                sb_attrs.append(gAttrTag("colspan", "2"));
            }

            // Radio and check relations get no style unless stylePlace is around or all, or the
            // action is show.
            boolean useStyle = true;
            Relation _relation = AppSchemaUtil.getRelation(sitem);
            if (_relation != null && ("radio".equals(_relation.getType()) || "check".equals(_relation.getType()))) {
                useStyle = false;
            }

            String stylePlace = ditem.getStylePlace();

            if ((useStyle && StringUtils.isEmpty(stylePlace)) ||
                    getActionType().equals("show") || "around".equals(stylePlace) || "all".equals(stylePlace)) {

                String style = createStyle(pmodel, ditem, getActionType());

                if (style != null && style.length() > 0) {

                    // Drops a leading div{...} block and keeps the rest:
                    // "div{color:red}font-weight:bold" gives "font-weight:bold". With no closing
                    // brace the style becomes empty.
                    if (style.startsWith("div{")) {

                        int ptr = style.indexOf("}");
                        if (ptr > 0) {
                            style = StringUtil.removePreAndPostWhitespaceWithoutInside(style.substring(ptr + 1));
                        } else {
                            style = "";
                        }
                    }

                    // The style already written into sb, as returned by removeStyleAttribute, goes
                    // first with a trailing ";". That way the tag carries one merged style
                    // attribute.
                    String o_style = removeStyleAttribute(sb);

                    if (StringUtils.isNotBlank(o_style)) {
                        if (o_style.endsWith(";") == false) {
                            o_style = o_style + ";";
                        }
                        style = o_style + style;
                    }

                    sb_attrs.append(gAttrTag("style", style));
                }
            }

            if (rkey4tooltip != null) {
                // Single quotes keep the fmt:message tag inside the double-quoted title attribute.
                sb_attrs.append(" title=\"<fmt:message key='");
                sb_attrs.append(rkey4tooltip);
                sb_attrs.append("'/>\"");
            }

            if (outputTd || outputDiv) {
                sb.append(sb_attrs);
                sb.append(">");
            }

            if (needsChangeAlign && isDisplayLabel) {

                attrMap2.put("align", n_align);
                attrMap2.put("valign", n_valign);

                sb.append("</c:when>");
                sb.append("<c:otherwise>");

                if (isJspGenCondition && isTextsearch == false && ditem.getName().contains("jshparam")) {

                    if (attrMap.containsKey("#needsToWrapTd4Cond")) {

                        sb.append("<td");
                        gExpandAttrMap(attrMap2, attrs, sb);
                        sb.append(">");
                    }

                    sb.append("<div style=\"float: left; width: ").append(attrMap2.get("width")).append(";\"");

                } else {
                    sb.append("<td");
                    gExpandAttrMap(attrMap2, attrs, sb);
                }
                sb.append(sb_attrs);
                sb.append(">");
                sb.append("</c:otherwise>");
                sb.append("</c:choose>");
            }
        }

        return needsCloseTag;
    }

    protected void setProperWidth4AttrMap(Displayitem ditem, String labelwidth, Map<String, Object> attrMap) {

        if (ditem != null && StringUtils.isBlank(ditem.getWidth()) &&
                StringUtils.isNotBlank(labelwidth) && labelwidth.endsWith("%")) {

            // Only a percent label width counts. For "30%" with no item width, the value cell gets
            // width "70%". A value that does not parse above zero leaves the map unchanged.
            String __labelwidth = labelwidth.substring(0, labelwidth.length() - 1);

            int _labelwidth = StringUtil.intValue(__labelwidth);

            if (_labelwidth > 0) {

                int _width = 100 - _labelwidth;

                attrMap.put("width", Integer.toString(_width) + "%");
            }
        }
    }

    /**
     * Hook for subclasses: returning true shows the label even when displaylabel is off.
     */
    protected boolean gStartElement_has_additional(Displayitem ditem,
                                                   Modelitem pitem, Modelitem sitem) {

        return false;
    }

    /**
     * Hook for subclasses to append extra content to the header. It adds nothing here.
     */
    protected void gStartElement_additional(StringBuilder sb,
                                            Displayitem ditem, Modelitem pitem, Modelitem sitem, String id, Map<String, Object> attrMap) {

    }

    /**
     * Only Displaytext children positioned at "label" are written into the header, in content
     * order.
     */
    protected void gStartElement_addText(StringBuilder sb,
                                         Displayitem ditem, Modelitem pitem) {

        List<Displaytext> _l = new ArrayList<Displaytext>();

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

        final int SIZE = _l.size();

        if (SIZE == 0)
            return;

        for (int i = 0; i < SIZE; i++) {
            Displaytext dtext = _l.get(i);
            gBody_Displaytext(dtext, ditem, sb, createAttrMap(dtext));
        }
    }

    /**
     * Only the first Displayitem in the group is used. The loop returns after it.
     */
    protected void gStartElement_addText(StringBuilder sb,
                                         Displayitemgroup ditemg, Modelitem pitem) {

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
}
