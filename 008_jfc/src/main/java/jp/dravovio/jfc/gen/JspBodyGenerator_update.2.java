package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Anormlib;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Zipcodeinfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Builds the JSP body markup for update forms: the value output for each field,
 * including input text, select-input, uploader, anorm checkbox and field buttons.
 */
public class JspBodyGenerator_update extends JspBodyGenerator_multi_base {
    protected Model smodel;

    @Override
    protected void gValueOf(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id) {
        // Textarea and zipcode items are dispatched before any flag below is computed, so
        // read-only, multiple, primary-key and anorm handling never apply to them here.
        String type = ditem != null ? ditem.getType() : "";
        if ("textarea".equals(type) || "rtextarea".equals(type)) {
            gValueOf_textarea(sb, ditem, mitem, pitem, id);
            return;
        } else if ("zipcode".equals(type)) {
            Zipcodeinfo zipcodeinfo = AppSchemaUtil.getZipcodeinfo(mitem);
            Anormlib anormlib = AppSchemaUtil.getAnormlib(project.getEnvironment());
            // The classic zipcode form is used when the item asks for it, or when an anorm library
            // is configured with a type other than "jar".
            if ((zipcodeinfo != null && "classic".equals(zipcodeinfo.getType()))
                    || (anormlib != null && !"jar".equals(anormlib.getType()))) {
                gValueOf_zipcode_classic(sb, ditem, mitem, pitem, id);
            } else {
                gValueOf_zipcode(sb, ditem, mitem, pitem, zipcodeinfo, id);
            }
            return;
        }
        // Child items of an autokey parent get their own generator and skip the rest of this
        // method.
        boolean hasChild = (mitem != null ? AppSchemaUtil.hasChildPart(mitem.getName()) : false);
        if (hasChild && mitem.getAutokey()) {
            gValueOf_autokey(sb, ditem, mitem, pitem, id);
            return;
        }
        String name = createSelectName(ditem, mitem);
        if (id == null)
            id = getMatchTarget();
        String _name = (ditem != null ? ditem.getName() : pitem.getName());
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel);
        String pname = (mitem != null ? AppSchemaUtil.getParentPart(mitem.getName()) : null);
        Control control = null;
        Modelitem parent_pitem = null;
        // The control comes from the parent item's read-only control and is set only for child
        // items. Otherwise it stays null.
        if (hasChild) {
            parent_pitem = AppSchemaUtil.getModelitem(pname, pmodel);
            control = AppSchemaUtil.getControlTypeIsReadonly(parent_pitem);
        }
        boolean isReadOnlyFlag = false;
        if ("readonly".equals(type) || (ditem != null && ditem.getReadonly()))
            isReadOnlyFlag = true;
        Relation _ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
        boolean isNeedsLabel = true;
        boolean isMultipleFlag = false;
        // Multiplicity comes from the item itself, or else from the item a ref relation points to.
        // When that relation has no refstoretype, the value cannot be edited, so it is rendered
        // read-only and without a label.
        if (mitem != null && getUseMultipleitem()) {
            isMultipleFlag = mitem.getMultiple();
            if (!isMultipleFlag) {
                if (_ref_relation != null) {
                    Model _ref_model = (Model)_ref_relation.getIdrefAsIRNode();
                    Modelitem _ref_modelitem = AppSchemaUtil.getModelitem(_ref_relation.getName(), _ref_model);
                    if (_ref_modelitem != null) {
                        isMultipleFlag = _ref_modelitem.getMultiple();
                        if (StringUtils.isBlank(_ref_relation.getRefstoretype())) { // not allow editing
                            isNeedsLabel = false;
                            isReadOnlyFlag = true;
                        }
                    }
                }
            }
        }
        boolean isAutocalcFlag = AppSchemaUtil.hasAutocalc(mitem);
        if (tplman == null) {
            sb.append(comment("gValueOf"));
        }
        StringBuilder sb0 = new StringBuilder();            
        boolean isPrimaryKey = false;
        if (mitem != null && AppSchemaUtil.isPrimaryKey(smodel, mitem.getName())) {
            isPrimaryKey = true;
        }
        boolean isOutputDoneFlag = false;
        // For an autoid primary key of a basic type, this shows the stored value when it is above
        // 0, else the "new id" message. Setting type to hidden and isOutputDoneFlag keeps any
        // input field from being generated afterwards.
        if (!hasChild && isPrimaryKey && isOutputNewidMessageInPrimaryKey()) {
            boolean isAutoid = false;
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
            for (int k = 0; k < pkeys.length; k++) {
                if (pkeys[k].getName().equals(mitem.getName()) && pkeys[k].getAutoid()) {
                    isAutoid = true;
                    break;
                }
                
            }
            if (isAutoid && JavaSourceGenerator.isBasicType(mitem.getType())) {
                sb0.append("<c:choose>");
                sb0.append("<c:when test=\"${");
                sb0.append(convertELId(id) + ".");
                sb0.append(convertELProperty(name));
                sb0.append(".content");
                sb0.append(" > 0}\">");
                    sb0.append("<c:out value=\"${");
                    sb0.append(getProperValueOfSelect(id, name));
                    sb0.append("}\"/>");
                sb0.append("</c:when>");
                sb0.append("<c:otherwise>");
                    sb0.append("<fmt:message key=\"");
                    sb0.append("__jfc_common.newid");
                    sb0.append("\"/>");
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
                type = "hidden";
                isOutputDoneFlag = true;
            }
        }
        // Single, non-autocalc read-only file and url items are written straight into sb, so they
        // land ahead of everything gathered in sb0. Every read-only item then continues as hidden.
        if (isReadOnlyFlag) {
            if (!isMultipleFlag && !isAutocalcFlag && (("file".equals(ditem.getType()) || ("url".equals(ditem.getType()))))) {
                gValueOf_normal(sb, ditem, mitem, pitem, id, name, false);
                isOutputDoneFlag = true;
            }
            type = "hidden";
        }
        // Type is still "file" here only when the item is neither read-only nor an autoid key,
        // because both branches above reset it to hidden.
        if ("file".equals(type)) {
            super.gValueOf(sb0, ditem, mitem, pitem, id);
        }
        if (isMultipleFlag) {
            // gMultipleBegin returns the label id used by every later step, so it must run before
            // the value markup is built.
            labelid = gMultipleBegin(isNeedsLabel, id, name, labelid, sb0);
            if (isReadOnlyFlag) {
                String _dtype = (ditem != null ? ditem.getType() : "");
                boolean isLinkEmail = "email".equals(_dtype);
                boolean isLinkUrl = "url".equals(_dtype);
                // Read-only multiple entries render each c.content as text. Email and url entries
                // are wrapped in a mailto or plain link, and only when the content is not null.
                if (isLinkEmail || isLinkUrl) {
                    sb0.append("<c:if test=\"${c.content");
                    sb0.append(" != null}\">");
                    sb0.append("<a");
                    if (isLinkEmail) {
                        sb0.append(gAttrTag("href", "mailto:${jfc:encodeURL(c.content)}"));
                    } else if (isLinkUrl) {
                        sb0.append(gAttrTag("href", "${jfc:encodeURL(c.content)}"));
                        String _target = ditem.getUrlTarget();
                        if (StringUtils.isNotBlank(_target)) {
                            sb0.append(gAttrTag("target", _target));
                        }
                    }
                    sb0.append(">");
                }
                sb0.append("<c:out value=\"${c.content}\"/>");
                if (isLinkEmail || isLinkUrl) {
                    sb0.append("</a>");
                    sb0.append("</c:if>");
                }
                isOutputDoneFlag = true;
            }
        }
        String mtype = (mitem != null ? mitem.getType() : null);
        // For ref relations the type is resolved through the relation, so a referenced date or
        // time item still picks the select-input forms below.
        Relation rel = (mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null);
        if (rel != null) {
            mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
        }
        // The select-input date and time forms apply only when selectinput is non-empty and
        // nothing has been output yet. The item is also registered with jsman.
        if (mitem != null && ("date".equals(mtype) || "dateTime".equals(mtype))
                && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
                && !isOutputDoneFlag) {
            gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
            jsman.addNotsameInputValueModelitem(mitem.getName());
        } else if (mitem != null && "time".equals(mtype)
                && pitem != null && pitem.getSelectinput() != null && pitem.getSelectinput().length() > 0
                && !isOutputDoneFlag) {
        	gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
            jsman.addNotsameInputValueModelitem(mitem.getName());
        } else if ((isAutocalcFlag && !isMultipleFlag && !isOutputDoneFlag)
                   || ("handwriting".equals(ditem.getType()))
                   || ((("barcodeReader".equals(ditem.getType())) || ("barcode".equals(ditem.getType()))) && !isReadOnlyFlag)) {
            gValueOf_normal(sb, ditem, mitem, pitem, id, name, false, true);
        } else {
            if (!isOutputDoneFlag) {
                gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type);
            }
            // Pre and post strings are appended even when the value was already output by an
            // earlier step.
            appendPreAndPostString(ditem, labelid, sb0);
        }
        if (isMultipleFlag) {
            gMultipleEnd(isNeedsLabel, sb0);
        }
        // Only notnull constraints whose warning flag is false become submit-time checks.
        // Warning-only ones are skipped.
        if (jsman != null) {
            IModelitemChoice[] imic = pitem.getContent();
            if (imic != null) {
                for (int i = 0; i < imic.length; i++) {
                    if (imic[i] instanceof Notnull) {
                        if (!((Notnull)imic[i]).getWarning()) {
                            jsman.addDoSubmitParameter("notnull", labelid, pitem);
                        }
                    }
                }
            }
            addCancelOfConstraintElement(mitem, labelid, pitem, ditem);
        }
        // When gAppendControl_before_half returns true it has opened a c:if in sb0, so the
        // matching close tag is appended after the checkbox. The box is checked when the EL
        // property's anorm flag is true.
        if (AppSchemaUtil.isAnormOption(pitem) && AnormManagerGenerator.getAnormType(project) != null) {
            boolean isControlTypeReadOnly = jspgen_ditem.gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, sb0);
            String name_attribute = createNameAttributeValue_anorm(labelid);
            StringBuilder _sb0 = new StringBuilder();
            _sb0.append("<span class=\"anorm_checkbox\">");
            _sb0.append(createRValueStatement("__jfc_common.check.anorm"));
            _sb0.append("<input");
            _sb0.append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"));
            _sb0.append(gAttrTag("type", "checkbox"));
            _sb0.append(gAttrTag("name", name_attribute));
            _sb0.append(gAttrTag("id", name_attribute));
            gEnterKeyAction(ditem, _sb0);
            _sb0.append(gAttrTag("value", "true"));
            _sb0.append("<c:if test=\"${");
            _sb0.append(convertELId(id) + ".");
            _sb0.append(convertELProperty(name));
            _sb0.append(".anorm}\">");
            _sb0.append(gAttrTag("checked", "checked"));
            _sb0.append("</c:if>");
            _sb0.append(">");
            _sb0.append("</input>");
            _sb0.append("</span>");
            gLabel(sb0, name_attribute, _sb0.toString());
            if (isControlTypeReadOnly) {
                sb0.append("</c:if>");
            }
        }
        sb0.append(gFbuttons(ditem, pitem, "field"));
        // Without a template manager the markup is wrapped in a block tag and appended to sb. For
        // file items a poststring span is added, backed by a generated message resource key. With
        // a template manager the content is registered under "matchTarget.itemname" instead.
        if (tplman == null) {
            if ("file".equals(type)) {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0, true);
                String poststring = ditem.getPoststring();
                if (StringUtils.isNotBlank(poststring)) {
                    sb0.append("<span id=\"").append(labelid).append("_poststring").append("\">");
                    String rkey = JFCAppResourceGenerator.createMessageResourceKey("poststring", poststring, this);
                    JFCAppResourceGenerator.put(rkey, poststring);
                    sb0.append("<fmt:message key=\"").append(rkey).append("\"/>");
                    sb0.append("</span>");
                }
            } else {
                insertWagbyBlockTag(getMatchTarget() + "." + getName(ditem, pitem), sb0);
            }
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + getName(ditem, pitem), sb0.toString());
        }
    }

    /**
     * Drops the last two underscore-separated segments: "order_item_btn_1" gives "order_item".
     * This returns null when either underscore is missing or sits at index 0, e.g. "ab_c".
     */
    private String getItemnameFromFbutton(String uifunctionid) {
        String itemname = null;
        int ptr = uifunctionid.lastIndexOf("_");
        if (ptr > 0) {
            String tmp = uifunctionid.substring(0, ptr);
            int ptr2 = tmp.lastIndexOf("_");
            if (ptr2 > 0) {
                itemname = tmp.substring(0, ptr2);
            }
        }
        return itemname;
    }

    private void gValueOf_selectinput_date(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control) {
        jspgen_ditem.gValueOf_selectinput_date(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
        appendPreAndPostString(ditem, labelid, sb0);
    }

    private void gValueOf_selectinput_time(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem
    		, String id, String name, String labelid
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control) {
        jspgen_ditem.gValueOf_selectinput_time(sb0, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
        appendPreAndPostString(ditem, labelid, sb0);
    }

    private void gValueOf_inputtext(StringBuilder sb0, Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid, boolean hasChild
    		, boolean isReadOnlyFlag
    		, boolean isMultipleFlag, Control control, String type) {
        // File items get the uploader widget. All others are delegated, with hiddenlist passed
        // along.
        if ("file".equals(type)) {
            sb0.append(gValueOf_uploader(ditem, mitem, labelid, isReadOnlyFlag));
        } else {
            jspgen_ditem.gValueOf_inputtext(sb0, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, hiddenlist);
        }
        if (AppSchemaUtil.isGeocodingItem(presentation, name)) {
            boolean isDisplayGetLatLonButton = false;
            Displaymap displaymap = AppSchemaUtil.findDisplaymap(presentation);
            // The lat/lon button is emitted only when the display map type is "google".
            if ("google".equals(displaymap.getType())) {
                isDisplayGetLatLonButton = true;
            }
            if (isDisplayGetLatLonButton) {
                sb0.append("<button data-dojo-type=\"wagby/Button\" type=\"button\" id=\"fire_geocoding\" name=\"fire_geocoding\" onClick=\"getLonLat\">");
                sb0.append("<fmt:message key=\"__jfc_common.text.getlatlon\"/>");
                sb0.append("</button>");
            }
        }
    }

    /**
     * Returns an empty string when ditem is null.
     */
    private String gValueOf_uploader(Displayitem ditem, Modelitem mitem, String labelid, boolean isReadOnlyFlag) {
        StringBuilder sb = new StringBuilder();
        if (ditem == null) {
            return sb.toString();
        }
        Long minSize = null;
        Long maxSize = null;
        if (mitem != null) {
            // get min max file size
            Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName() + smodel.getRealFilenameRefModelitemFooter(), pmodel);
            List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
            boolean isOutputMin = false;
            boolean isOutputMax = false;
            // Warning-only limits are ignored. The first positive min and the first positive max
            // win independently. Non-numeric values parse as 0 and count as absent.
            for (Filesize filesize : filesizes) {
                if (!filesize.getWarning()) {
                    long min = NumberUtils.toLong(filesize.getMin(), 0);
                    if (min > 0 && !isOutputMin) {
                        minSize = min;
                        isOutputMin = true;
                    }
                    long max = NumberUtils.toLong(filesize.getMax(), 0);
                    if (max > 0 && !isOutputMax) {
                        maxSize = max;
                        isOutputMax = true;
                    }
                }
            }
        }
        sb.append("<div").append(gAttrTag("data-dojo-type", "wagby/FileUploader")).append(gAttrTag("id", labelid)).append(gAttrTag("name", labelid));
        if (StringUtils.isNotBlank(ditem.getEnterKeyAction())) {
            sb.append(gAttrTag("data-dojo-props", "enterKeyAction: '" + ditem.getEnterKeyAction() + "'"));
        }
        sb.append(gAttrTag("fileuploadurl", getFileUploadUrl(getActionType())));
        if (StringUtils.isNotBlank(ditem.getCheckAcceptFileExt())) {
            sb.append(gAttrTag("acceptfileext", ditem.getCheckAcceptFileExt()));
        }
        if (minSize != null) {
            sb.append(gAttrTag("acceptfileminsize", minSize.toString()));
        }
        if (maxSize != null) {
            sb.append(gAttrTag("acceptfilemaxsize", maxSize.toString()));
        }
        if (isReadOnlyFlag) {
            sb.append(gAttrTag("isReadonly", "true"));
        }
        // Child items accept several files.
        if (AppSchemaUtil.hasChildPart(mitem.getName())) {
            sb.append(gAttrTag("multiple", "true"));
        }
        String submitOnChange = (ditem != null && ditem.getOnChange() != null ? "true" : "");
        if (StringUtils.isNotBlank(submitOnChange)) {
            sb.append(gAttrTag("submitOnChange", "true"));
        }
        sb.append("></div>");
        return sb.toString();
    }

    /**
     * Maps the action to a URL segment: update gives edit, insert and copy give new, updateList
     * gives updatelist. For a model id "customer" in update, this yields
     * "rest/customer/edit/file". Any other action returns an empty string.
     */
    private String getFileUploadUrl(String actionType) {
        String fileuploturltype = null;
        if ("update".equals(actionType)) {
            fileuploturltype = "edit";
        } else if ("insert".equals(actionType) || "copy".equals(actionType)) {
            fileuploturltype = "new";
        } else if ("updateList".equals(actionType)) {
            fileuploturltype = "updatelist";
        }
        if (fileuploturltype == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("rest/").append(smodel.getId()).append("/").append(fileuploturltype).append("/file");
            return sb.toString();
        }
    }

    /**
     * Only buttons whose layout starts with the given type are used. "field-right" gives position
     * "right", and "group-left-top" gives "left" (text after "group-" up to the next dash). A
     * layout that matches the type but starts with neither prefix is skipped, as is a button with
     * a blank id.
     */
    public String gFbuttons(Displayitem ditem, Modelitem pitem, String type) {
        StringBuilder sb = new StringBuilder();
        Fbutton[] fbuttons = AppSchemaUtil.getFbutton(ditem);
        if (fbuttons != null && fbuttons.length != 0) {
            List<Fbutton> leftButtons = null;
            Map<String, String> leftButtonContent = null;
            for (Fbutton fbutton : fbuttons) {
                String uifunctionid = fbutton.getId();
                if (StringUtils.isBlank(uifunctionid)) {
                    continue;
                }
                String position = null;
                String uifunction_layout = fbutton.getLayout();
                if (!StringUtils.isBlank(uifunction_layout) && StringUtils.startsWith(uifunction_layout, type)) {
                    if (uifunction_layout.startsWith("field-")) {
                        position = uifunction_layout.substring("field-".length());
                    } else if (uifunction_layout.startsWith("group-")) {
                        position = uifunction_layout.substring("group-".length());
                        position = StringUtils.substringBefore(position, "-");
                    }
                    if (position == null) {
                        continue;
                    }
                    // The left list keeps the buttons' array order. The map holds the markup only
                    // for buttons that belong to this display item.
                    if ("left".equals(position)) {
                        if (leftButtons == null) {
                            leftButtons = new ArrayList<>();
                            leftButtonContent = new HashMap<>();
                        }
                        leftButtons.add(fbutton);
                    }
                    String itemname = getItemnameFromFbutton(uifunctionid);
                    if (itemname.equals(ditem.getName())) {
                        if ("right".equals(position)) {
                            sb.append(getFButton(ditem, pitem, fbutton));
                        } else if ("left".equals(position)) {
                            leftButtonContent.put(uifunctionid, getFButton(ditem, pitem, fbutton));
                        }
                    }
                }
            }
            // In group layout, each side is wrapped in its own floated div, and only when it has
            // content.
            if ("group".equals(type)) {
                if (sb.length() > 0) {
                    sb.insert(0, "<div style=\"float: right;\">").append("</div>");
                }
            }
            if (leftButtons == null) {
                return sb.toString();
            }
            StringBuilder leftButtonContainer = new StringBuilder();
            for (Fbutton fbutton : leftButtons) {
                leftButtonContainer.append(leftButtonContent.get(fbutton.getId()));
            }
            if ("group".equals(type)) {
                if (leftButtonContainer.length() > 0) {
                    leftButtonContainer.insert(0, "<div style=\"float: left;\">").append("</div>");
                }
            }
            // Left buttons are placed before the right ones, keeping their original order.
            sb.insert(0, leftButtonContainer.toString());
            return sb.toString(); 
        }
        return sb.toString();
    }
}
