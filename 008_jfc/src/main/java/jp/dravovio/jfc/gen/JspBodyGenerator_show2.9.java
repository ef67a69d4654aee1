package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

public class JspBodyGenerator_show2 extends JspBodyGenerator {

    protected TipsManager tipsman;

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
}
