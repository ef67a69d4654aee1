/*
 * Builds the search-condition form entries for one model item and appends them to the given
 * Displaycondition, reading every setting for the item through the ElementContainer. Items whose
 * display type is "handwriting" add nothing. A single date or dateTime range item becomes one
 * Displayitem that carries both ends. Other range-capable scalar items become a Displayitemgroup
 * holding a begin item, a from-to mark text and an end item. Everything else becomes one
 * Displayitem named after the item. In each case the search type override (typeForSearch, then
 * typeForSearchMain for showList actions, then typeForSearchSub for searchList actions) is applied
 * after the other type settings, so it decides the final type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JspBodyGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {
    /**
     * Used only to warn when displayRoleid is requested for an item whose related item has text
     * search available.
     */
    private static final Logger log = LogManager.getLogger(PUtils.class);
    /**
     * Resolves the warning text by message key, with the model id, item name, related model id and
     * related item name as arguments.
     */
    private static final MessageResourceManager rman = MessageResourceManager.getInstance();

    /**
     * 検索条件Displayitemを設定する
     */
    public static void setDisplayitemsCondition2(String modelId, String name,ElementContainer con, Displaycondition displaycondition, Project project) {
        // A handwriting item returns here before any Displayitem is created, so it leaves no entry
        // in the search condition.
        if ("handwriting".equals(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))) {
            return;
        }
        Displayitem displayitem = null;
        // The item's detail type is converted to an appschema type such as "date", "dateTime",
        // "string" or "int". That value picks which of the three branches below runs.
        String appschemaType = Utils.convertDetailType2AppSchemaType(Utils.getModelitemType(modelId, name, con));
        // IType.getIType maps the raw typeForSearch attribute. When the mapping comes back blank,
        // the raw attribute is used unchanged, so an unmapped value still reaches setType further
        // down.
        String typeForSearch = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch"));
        if (StringUtils.isBlank(typeForSearch)) {
            typeForSearch = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch");
        }
        // typeForSearchMain and typeForSearchSub are used only when typeForSearch is blank. They
        // can only force "hidden", and only for actions starting with showList and searchList
        // respectively.
        String typeForSearchMain = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchMain");
        String typeForSearchSub = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchSub");

        // This branch needs a date or dateTime item with a range condition, no dual select input,
        // not multiple and no condition of its own. A dateTime range without dual select lands
        // here. The same item with dual select falls through to the group branch below.
        if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
            && !Utils.isDualSelectInput(modelId, name, con)
            && !Utils.isMultiple(modelId, name, con)
            && Utils.isRangeCondition(modelId, name, con)
            && !Utils.hasCondition(modelId, name, con)) {
            displayitem = new Displayitem();
            // A single item stands for the whole range. The "1jshparam" suffix names the start
            // field, and setSelectinputOnerangeEndName below names the end field with "2jshparam".
            displayitem.setName(name + "1jshparam");
            String labelname = Utils.getLabelName(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelname)) {
                displayitem.setLabelname(labelname);
            }
            String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelstyle)) {
                displayitem.setLabelstyle(labelstyle);
            }
            setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
            // The label is drawn on this item itself with a fixed label width of 25%, unlike the
            // group branch where the group carries the label.
            setDisplayitemsCondition_label(modelId, name, con, displayitem, "25%");
            displayitem.setSelectinputRangetype("onerange");
            displayitem.setSelectinputOnerangeEndName(name + "2jshparam");
            setTipsLabelForSearch(modelId, name, con, displayitem);
            setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
            setDisplaytextForSearch(modelId, name, con, displayitem);
            // The override runs after the attribute setup above, so a typeForSearch of "hidden",
            // or any value Utils.isSelectedValue accepts, hides the field whatever type was set
            // earlier. Any other non-blank value is used as the type.
            if (StringUtils.isNotBlank(typeForSearch)) {
                if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
                    displayitem.setType("hidden");
                }
                else {
                    displayitem.setType(typeForSearch);
                }
            }
            else if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
                displayitem.setType("hidden");
            }
            else if (Utils.isSelectedValue(typeForSearchSub) && displaycondition.getAction().startsWith("searchList")) {
                displayitem.setType("hidden");
            }
            // The calendar is added only when the item is not mobile. An icon is appended as
            // content only when the calendar button type is the icon kind, but the button type is
            // set in every non-mobile case.
            if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) {
                if (Utils.isCalendarButtonTypeIcon(con)) {
                    displayitem.addContent(getCalendarIcon());
                }
                displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
            }
            String prestring = null;
            prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
            if (StringUtils.isNotBlank(prestring)) {
                // Both the prefix and suffix text pass through Utils.escapeString before they are
                // stored. Blank values leave the attribute unset.
                displayitem.setPrestring(Utils.escapeString(prestring));
            }
            String poststring = null;
            poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
            if (StringUtils.isNotBlank(poststring)) {
                displayitem.setPoststring(Utils.escapeString(poststring));
            }
            String style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
            if (StringUtils.isNotBlank(style)) {
                displayitem.setStyle(style);
            }
            // Only a cursor position of "right" is written. Any other result from
            // Utils.getCursorPosition leaves the item's cursor position unset.
            String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition"));
            if ("right".equals(cursorPosition)) {
                displayitem.setCursorPosition("right");
            }
            String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
            if (StringUtils.isNotBlank(columnStr)) {
                // Only a positive column count is applied. Zero or a negative value leaves
                // columnForSearch unset.
                int column = StringUtil.intValue(columnStr);
                if (column > 0) {
                    displayitem.setColumnForSearch(column);
                }
            }
            // The tab index is set last, after every other attribute, and then the finished item
            // is appended to the condition.
            setTabindex(modelId, name, displayitem, con);
            displaycondition.addContent(displayitem);
        }
        else if (("string".equals(appschemaType)
                    || "date".equals(appschemaType)
                    || "dateTime".equals(appschemaType)
                    || "byte".equals(appschemaType)
                    || "short".equals(appschemaType)
                    || "int".equals(appschemaType)
                    || "long".equals(appschemaType)
                    || "float".equals(appschemaType)
                    || "double".equals(appschemaType))
                && !Utils.isMultiple(modelId, name, con)
                && Utils.isRangeCondition(modelId, name, con)
                && !Utils.hasCondition(modelId, name, con)) {
            // This branch covers string, date, dateTime and numeric types that have a range
            // condition, are not multiple and have no condition of their own. A date item reaches
            // it only when the branch above rejected it, for example because of dual select input.
            // The group holds three children in order: begin field, from-to mark and end field.
            Displayitemgroup displayitemgroup = new Displayitemgroup();
            String separate = con.getModelitemValue(modelId, name, "presentation/displayitem/@separateForSearch");
            if (StringUtils.isBlank(separate)) {
                // Without a separateForSearch value the default gives the begin field, the mark
                // and the end field 45%, 10% and 45% of the width.
                separate = "45%,10%,45%";
            }
            displayitemgroup.setSeparate(separate);
            displayitemgroup.setUseTable(false);
            String label = null;
            label = Utils.getLabelName(modelId, name, con, "Search");
            // Label fallback order: the search label name first, then the item's label without
            // layout reduced by JspBodyGenerator.getLabelBodyPart, and finally the bare item name.
            // An item with no labels at all is therefore labelled by its name.
            if (StringUtils.isBlank(label)) {
                label = Utils.getModelitemLabelWithoutLayout(modelId, name, con);
                label = JspBodyGenerator.getLabelBodyPart(label);
            }
            if (StringUtils.isBlank(label)) {
                label = name;
            }
            displayitemgroup.setLabel(label);
            String labelwidth = Utils.getLabelwidthForSearch(modelId, name, con);
            // The group always gets a label width, defaulting to 25% when none is configured for
            // search. Height, alignment and vertical alignment are set only when present.
            if (StringUtils.isBlank(labelwidth)) {
                labelwidth = "25%";
            }
            displayitemgroup.setLabelwidth(labelwidth);
            String labelheight = Utils.getLabelheightForSearch(modelId, name, con);
            if (StringUtils.isNotBlank(labelheight)) {
                displayitemgroup.setLabelheight(labelheight);
            }
            String labelalign = Utils.getLabelAlignForSearch(modelId, name, con);
            if (StringUtils.isNotBlank(labelalign)) {
                displayitemgroup.setThalign(labelalign);
            }
            String labelvalign = Utils.getLabelVAlignForSearch(modelId, name, con);
            if (StringUtils.isNotBlank(labelvalign)) {
                displayitemgroup.setThvalign(labelvalign);
            }
            String labelnowrap = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrapForSearch");
            if (Utils.isSelectedValue(labelnowrap)) {
                displayitemgroup.setNowrap(true);
            }
            boolean useTips = true;
            // For date and dateTime items the group's tips and tips label are used only when
            // autotipsForSearch is selected. Other types always use them.
            if (("date".equals(appschemaType)
                    || "dateTime".equals(appschemaType)
                    || "time".equals(appschemaType))
                        && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@autotipsForSearch"))) {
                useTips = false;
            }
            if (useTips) {
                String tips = WebStringEncodeUtilities.replaceCR2BRTag(con.getModelitemValue(modelId, name, "presentation/displayitem/@tipsForSearch"));
                // With no explicit tipsForSearch, date and dateTime items fall back to the
                // project's date-format tip resource. The time branch falls back to a time-format
                // tip only when the format is hh:mm, hh:mm:ss or blank.
                if (StringUtils.isBlank(tips)) {
                    String format = con.getModelitemValue(modelId, name, "model/modelitem/format");
                    if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
                        tips = getProperLabelResource("project/message/@tips.formatdate", "tips.formatdate", con);
                    }
                    else if ("time".equals(appschemaType) && ("hh:mm".equals(format) || "hh:mm:ss".equals(format) || StringUtils.isBlank(format))) {
                        tips = getProperLabelResource("project/message/@tips.formattime", "tips.formattime", con);
                    }
                }
                if (StringUtils.isNotBlank(tips)) {
                    displayitemgroup.setTips(tips);
                }
                String tipslabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@tipslabelForSearch");
                if (StringUtils.isBlank(tipslabel)) {
                    // When no tips label is configured and the project's helpButtonType is
                    // selected, the marker "__jfc_helpicon" is used as the tips label.
                    boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
                    if (useHelpIcon) {
                        tipslabel = "__jfc_helpicon";
                    }
                }
                if (StringUtils.isNotBlank(tipslabel)) {
                    displayitemgroup.setTipslabel(tipslabel);
                }
            }

            //BEGIN
            displayitem = new Displayitem();
            // Begin field of the range. It is named with the "1jshparam" suffix, matching the
            // start name used in the single-item branch.
            displayitem.setName(name + "1jshparam");
            String labelname = Utils.getLabelName(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelname)) {
                displayitem.setLabelname(labelname);
            }
            String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelstyle)) {
                displayitem.setLabelstyle(labelstyle);
            }
            setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
            // The child hides its own label because the group already shows it.
            displayitem.setDisplaylabel(false);
            displayitem.setSelectinputRangetype("begin");
            setDisplaytextForSearch(modelId, name, con, displayitem);
            // enterKeyAction is read once here and reused for the end field, so both halves of the
            // range share it.
            String enterKeyAction = Utils.getEnterkeyActionForSearch(modelId, name, con);
            if (StringUtils.isNotBlank(enterKeyAction)) {
                displayitem.setEnterKeyAction(enterKeyAction);
            }
            if (StringUtils.isNotBlank(typeForSearch)) {
                if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
                    displayitem.setType("hidden");
                }
                else {
                    displayitem.setType(typeForSearch);
                }
            }
            else if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
                displayitem.setType("hidden");
            }
            else if (Utils.isSelectedValue(typeForSearchSub) && displaycondition.getAction().startsWith("searchList")) {
                displayitem.setType("hidden");
            }
            if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) {
                if (Utils.isCalendarButtonTypeIcon(con)) {
                    displayitem.addContent(getCalendarIcon());
                }
                displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
            }
            // setTypeExt runs after the search type override, so whatever it sets builds on the
            // final type.
            Utils.setTypeExt(modelId, name, displayitem, con);
            // A null width is passed here because the group's label width, set above, covers the
            // label column.
            setDisplayitemsCondition_label(modelId, name, con, displayitem, null);
            String prestring = null;
            prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
            if (StringUtils.isNotBlank(prestring)) {
                displayitem.setPrestring(Utils.escapeString(prestring));
            }
            String poststring = null;
            poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
            if (StringUtils.isNotBlank(poststring)) {
                displayitem.setPoststring(Utils.escapeString(poststring));
            }
            String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition"));
            if ("right".equals(cursorPosition)) {
                displayitem.setCursorPosition("right");
            }
            setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
            String style = null;
            // When separate is exactly "100%" no width style is computed. The same style variable
            // is reused for the end field, so both fields get the style or neither does.
            if (!"100%".equals(separate)) {
                style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
            }
            if (StringUtils.isNotBlank(style)) {
                displayitem.setStyle(style);
            }
            setTabindex(modelId, name, displayitem, con);
            displayitemgroup.addContent(displayitem);
            //END
            //BEGIN
            Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
            displaytext.setValign("middle");
            displaytext.setAlign("center");
            displaytext.setPosition("field");
            displaytext.setContent(getProperLabelResource("project/message/@mark.fromto", "r.mark.fromto", con));
            displayitemgroup.addContent(displaytext);
            //END
            //BEGIN
            displayitem = new Displayitem();
            // End field of the range, named with the "2jshparam" suffix. Its label name, label
            // style, enterKeyAction, cursor position and style reuse the values computed for the
            // begin field.
            displayitem.setName(name + "2jshparam");
            if (StringUtils.isNotBlank(labelname)) {
                displayitem.setLabelname(labelname);
            }
            if (StringUtils.isNotBlank(labelstyle)) {
                displayitem.setLabelstyle(labelstyle);
            }
            // Unlike the begin field, the end field gets no setDisplaytextForSearch call, so any
            // display text is attached only to the begin side.
            setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
            displayitem.setDisplaylabel(false);
            displayitem.setSelectinputRangetype("end");
            if (StringUtils.isNotBlank(enterKeyAction)) {
                displayitem.setEnterKeyAction(enterKeyAction);
            }
            if (StringUtils.isNotBlank(typeForSearch)) {
                if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
                    displayitem.setType("hidden");
                }
                else {
                    displayitem.setType(typeForSearch);
                }
            }
            else if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
                displayitem.setType("hidden");
            }
            else if (Utils.isSelectedValue(typeForSearchSub) && displaycondition.getAction().startsWith("searchList")) {
                displayitem.setType("hidden");
            }
            if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) {
                if (Utils.isCalendarButtonTypeIcon(con)) {
                    displayitem.addContent(getCalendarIcon());
                }
                displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
            }
            Utils.setTypeExt(modelId, name, displayitem, con);
            setDisplayitemsCondition_label(modelId, name, con, displayitem, null);
            String prestring1 = null;
            prestring1 = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
            if (StringUtils.isNotBlank(prestring1)) {
                displayitem.setPrestring(Utils.escapeString(prestring1));
            }
            String poststring1 = null;
            poststring1 = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
            if (StringUtils.isNotBlank(poststring1)) {
                displayitem.setPoststring(Utils.escapeString(poststring1));
            }
            // Reuses the cursor position computed for the begin field instead of reading it again.
            if ("right".equals(cursorPosition)) {
                displayitem.setCursorPosition("right");
            }
            setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
            if (StringUtils.isNotBlank(style)) {
                displayitem.setStyle(style);
            }
            setTabindex(modelId, name, displayitem, con);
            displayitemgroup.addContent(displayitem);
            //END
            String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
            if (StringUtils.isNotBlank(columnStr)) {
                int column = StringUtil.intValue(columnStr);
                if (column > 0) {
                    // The column count goes on the group, not on its children, so the whole range
                    // takes one search column position. Zero or negative values are ignored.
                    displayitemgroup.setColumnForSearch(column);
                }
            }
            // The group, with its three children already added, is appended to the condition as
            // one entry.
            displaycondition.addContent(displayitemgroup);
        }
        else {
            // Fallback for items that are not range conditions or whose type is outside the range
            // branches. A single Displayitem carries the item's own name with no suffix.
            displayitem = new Displayitem();
            displayitem.setName(name);
            String labelname = Utils.getLabelName(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelname)) {
                displayitem.setLabelname(labelname);
            }
            String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
            if (StringUtils.isNotBlank(labelstyle)) {
                displayitem.setLabelstyle(labelstyle);
            }
            setDisplayitemsCondition2_attribute(modelId, name, con, displayitem);
            String addressfield = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@addressfield");
            // A zipcode item gets no action, unless it is also the zipcode's address field and the
            // model has a condition model. In that case the configured action is copied like any
            // other item's.
            if (Utils.isModelitemType(modelId, name, con, "zipcode")
                    && !(name.equals(addressfield) && Utils.hasConditionModel(modelId, con))) {
                //nothing
            }
            else {
                String action = con.getModelitemValue(modelId, name, "presentation/displayitem/@action");
                if (StringUtils.isNotBlank(action)) {
                    displayitem.setAction(action);
                }
            }
            setDisplayitemsCondition_label(modelId, name, con, displayitem, "25%");
            // The type from getType is skipped for textarea, file, count and hidden display types,
            // and for zipcode items under the same address-field exception as above.
            if (Utils.isDisplayitemType(modelId, name, con, "textarea")
                    || Utils.isDisplayitemType(modelId, name, con, "file")
                    || Utils.isDisplayitemType(modelId, name, con, "count")
                    || Utils.isDisplayitemType(modelId, name, con, "hidden")
                    || (Utils.isDisplayitemType(modelId, name, con, "zipcode")
                            && !(name.equals(addressfield) && Utils.hasConditionModel(modelId, con)))) {
                //nothing
            }
            else {
                String type = getType(modelId, name, con);
                if (StringUtils.isNotBlank(type)) {
                    // A "hidden" result always hides the field. "rtextarea" and "textarea" leave
                    // the type unset. Otherwise a selected typeForSearchBarcode switches to
                    // barcode reader properties, "barcodeReader" alone leaves the type unset, and
                    // any other value is set as the type.
                    if ("hidden".equals(type)) {
                        displayitem.setType("hidden");
                    }
                    else if ("rtextarea".equals(type) || "textarea".equals(type)) {
                        //nothing
                    }
                    else {
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchBarcode"))) {
                            setBarcodeReaderPropertiesForSearch(modelId, name, displayitem, con);
                        }
                        else if ("barcodeReader".equals(type)) {
                            //nothing
                        }
                        else {
                            displayitem.setType(type);
                        }
                    }
                }
                else {
                    // With no type from getType, barcode reader properties are still applied when
                    // typeForSearchBarcode is selected, but only if no typeForSearch override is
                    // given.
                    if (StringUtils.isBlank(typeForSearch)) {
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchBarcode"))) {
                            setBarcodeReaderPropertiesForSearch(modelId, name, displayitem, con);
                        }
                    }
                }
            }
            String numberformat = Utils.getNumberFormat(modelId, name, con);
            if (StringUtils.isNotBlank(numberformat)) {
                displayitem.setNumberformat(numberformat);
            }
            if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
                    || Utils.isDetailType(modelId, name, con, "special-storeref-check")
                    || Utils.isDetailType(modelId, name, con, "special-masterref-radio")
                    || Utils.isDetailType(modelId, name, con, "special-storeref-radio")
                    || Utils.isDetailType(modelId, name, con, "special-storeref-ref")
                    || Utils.isSearchType(modelId, name, con, "check")) {
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric
                // columnsize. That exception is caught, so such items keep whatever column size
                // they already had.
                try {
                    displayitem.setColumnsize(Integer.valueOf(con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsize")));
                }
                catch (NumberFormatException e) {
                    //ignore
                }
            }
            List<String> matchCode = new ArrayList<>();
            setActionAttributeInDisplayitem(modelId, name, con, displayitem, matchCode);
            // Applied after getType and the action attributes, so a typeForSearch value replaces
            // any type chosen above.
            if (StringUtils.isNotBlank(typeForSearch)) {
                if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
                    displayitem.setType("hidden");
                }
                else {
                    displayitem.setType(typeForSearch);
                }
            }
            else if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
                displayitem.setType("hidden");
            }
            else if (Utils.isSelectedValue(typeForSearchSub) && displaycondition.getAction().startsWith("searchList")) {
                displayitem.setType("hidden");
            }
            String searchType = con.getModelitemValue(modelId, name, "presentation/displayitem/@searchtype");
            // The search type from Utils.getSearchtype takes precedence over the displayitem
            // searchtype attribute. When both are blank, the relation's detail type is used
            // instead.
            String modelitemSearchType = Utils.getSearchtype(modelId, name, con);
            if (StringUtils.isNotBlank(modelitemSearchType)) {
                searchType = modelitemSearchType;
            }
            if (StringUtils.isBlank(searchType)) {
                searchType = getRelationDetailType(modelId, name, con);
            }
            // Because && binds tighter than ||, a "check" search type needs only Utils.isClear.
            // "radio" and "search" also require the item to be neither notnullForSelect nor
            // readonly for search. For example, a radio item that is notnullForSelect gets no
            // clear flag, while a check item with the same setting does when isClear holds.
            if ((("check".equals(searchType))
                    || ("radio".equals(searchType) || "search".equals(searchType))
                         && !Utils.isNotnullForSelect(modelId, name, con)
                         && !Utils.isReadonlyForSearch(modelId, name, con)
                         && !"combo".equals(searchType))
                                    && Utils.isClear(modelId, name, con)) {
                setClearFlag(modelId, name, displayitem, "model/modelitem/notnullForSelect", con);
            }
            String onChange = getOnChangeString(project, modelId, name, con, "showlist");
            if (StringUtils.isBlank(onChange)) {
                // Autocomplete is considered only when no onChange was produced, and it is dropped
                // when any search type is set. It then produces an onChange only if the condition
                // model exists and its item for roleid_2 has a relation other than a reference.
                boolean isAutoComplete = Utils.isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/storeref/@autocompleteForSearch"));
                if (isAutoComplete       //autocomplete指定あり
                        && StringUtils.isNotBlank(searchType)   //type変更されている
                    ) {
                    isAutoComplete =  false;
                }
                if (isAutoComplete
                    ) {
                    String roleid = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");
                    Model cmodel = AppSchemaUtil.getModel(project, modelId, "condition");
                    if (cmodel != null) {
                        Modelitem cmitem = AppSchemaUtil.getModelitem(roleid, cmodel);
                        Relation crelation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
                        if (crelation != null) {
                            // The handler name is built from "doClear" plus the roleid passed
                            // through SourceGenerator.capFirst, and it is called with the focused
                            // node's form and false.
                            onChange = "doClear" + SourceGenerator.capFirst(roleid) + "(this.focusNode.form, false)";
                        }
                    }
                }
            }
            if (StringUtils.isNotBlank(onChange)) {
                displayitem.setOnChange(onChange);
            }
            else {
                // With no onChange from either source, items that isRestrictOnChangeAttrForCond
                // accepts submit the form whenever their value changes.
                if (isRestrictOnChangeAttrForCond(modelId, name, project)) {
                    displayitem.setOnChange("this.form.submit();");
                }
            }
            if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displayRoleid"))) {
                String rmodelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
                String ritemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
                boolean hasTextSearch = false;
                // A blank related model id skips the text-search check, so the role id is
                // displayed. Only a related item with text search available blocks it, and that
                // case logs a warning instead.
                if (StringUtils.isNotBlank(rmodelId)) {
                    hasTextSearch = Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch"));
                }
                if (hasTextSearch) {
                    log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsCondition2", new Object[]{modelId, name, rmodelId, ritemname}));
                }
                else {
                    displayitem.setDisplayRoleid(true);
                }
            }
            String dateformatForSearch = getDateformat(project, modelId, name, con);
            // The date format and the time select input are applied only to date, dateTime and
            // time items, and to special-storeref-ref items that are not date combos for search.
            if (StringUtils.isNotBlank(dateformatForSearch)
                    && (Utils.isModelitemType(modelId, name, con, "date")
                            || Utils.isModelitemType(modelId, name, con, "dateTime")
                            || Utils.isModelitemType(modelId, name, con, "time")
                            || (Utils.isDetailType(modelId, name, con, "special-storeref-ref")
                                    && !Utils.isDateComboForSearch(modelId, name, con)))) {
                displayitem.setDateformat(dateformatForSearch);
                setTimeSelectInput(modelId, name, displayitem, con);
            }
            String subformatForSearch = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForSearch", con);
            // The subformat uses the same type test as the date format but has no date-combo
            // exclusion, so a date-combo storeref-ref item can get a subformat without a date
            // format.
            if (StringUtils.isNotBlank(subformatForSearch)
                    && (Utils.isModelitemType(modelId, name, con, "date")
                            || Utils.isModelitemType(modelId, name, con, "dateTime")
                            || Utils.isModelitemType(modelId, name, con, "time")
                            || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
                displayitem.setSubformat(subformatForSearch);
            }

            String actionbuttonlabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@actionbuttonlabel");
            if (StringUtils.isNotBlank(actionbuttonlabel)) {
                displayitem.setActionbuttonlabel(actionbuttonlabel);
            }
            // Only date and dateTime items on non-mobile screens get the calendar button.
            // setTipsLabelForSearch runs for every item either way.
            if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
                if (!Utils.isMobile(modelId, con)) {
                    if (Utils.isCalendarButtonTypeIcon(con)) {
                        displayitem.addContent(getCalendarIcon());
                    }
                    displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
                }
                setTipsLabelForSearch(modelId, name, con, displayitem);
            }
            else {
                setTipsLabelForSearch(modelId, name, con, displayitem);
            }
            setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
            setSearchparamlistForSearch(modelId, name, con, displayitem, project);
            setDisplaytextForSearch(modelId, name, con, displayitem);
            String enterKeyAction = Utils.getEnterkeyActionForSearch(modelId, name, con);
            if (StringUtils.isNotBlank(enterKeyAction)) {
                displayitem.setEnterKeyAction(enterKeyAction);
            }
            // setTypeExt is skipped for barcode search items, so the barcode reader properties set
            // above are not followed by a type extension.
            if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchBarcode"))) {
                Utils.setTypeExt(modelId, name, displayitem, con);
            }
            String prestring = null;
            prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
            if (StringUtils.isNotBlank(prestring)) {
                displayitem.setPrestring(Utils.escapeString(prestring));
            }
            String poststring = null;
            poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
            if (StringUtils.isNotBlank(poststring)) {
                displayitem.setPoststring(Utils.escapeString(poststring));
            }
            String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition"));
            if ("right".equals(cursorPosition)) {
                displayitem.setCursorPosition("right");
            }
            // Unlike the group branch, the width style here does not depend on any separate
            // setting. It is applied whenever Utils.getDefaultWidth returns a non-blank value.
            String style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
            if (StringUtils.isNotBlank(style)) {
                displayitem.setStyle(style);
            }
            String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
            if (StringUtils.isNotBlank(columnStr)) {
                int column = StringUtil.intValue(columnStr);
                if (column > 0) {
                    displayitem.setColumnForSearch(column);
                }
            }
            // The tab index is set last, and then this single item is appended to the condition.
            setTabindex(modelId, name, displayitem, con);
            displaycondition.addContent(displayitem);
        }
    }

}
