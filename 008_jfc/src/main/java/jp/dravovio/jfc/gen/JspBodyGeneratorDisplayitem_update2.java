/*
 * Generates JSP markup for the input fields of an edit form: date and time combo selectors, text
 * inputs, plain textareas and rich-text editors. Each public gValueOf_* overload chain ends in one
 * full-argument method. That method reads the display item, the presentation model item and its
 * constraint children (Notnull, Range, Regexp, Limit, Chartype), then picks a tag and its
 * attributes. All generators share the constructor's context: project, presentation model, store
 * model, action type, closure-table flag and CSS layout. Read-only controls become EL tests of
 * controlType against 'readonly', built by createControlTypeValue and the gAppendControl helpers.
 * The date and text generators buffer their output behind a "$$$VARDEF$$$" marker and replace it
 * with the calendar-input variable definitions before writing to the caller's builder.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Filesize;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Range;
import jp.dravovio.jfc.gen.appschema.Regexp;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds one form's generation context. Most methods append to a caller-supplied StringBuilder
 * instead of returning markup, so the caller controls placement and nesting of the generated
 * fragments.
 */
public class JspBodyGeneratorDisplayitem_update2 {

    private static final Logger logger = LogManager.getLogger(JspBodyGeneratorDisplayitem_update2.class.getName());

    /**
     * Used only to resolve the log message text for an illegal padding setting on a display item.
     */
    private ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    private Project project;

    /**
     * Presentation model of the screen being generated. Its idref node is cast to Model where the
     * referenced store model is needed, as in onerangeEndName resolution and gSetOnChangeEvent.
     */
    private Model pmodel;

    /**
     * Store model derived from pmodel in the constructor. Its id appears in log messages,
     * placeholders and file upload URLs, and it is the model searched for the store-side model
     * item of a display item.
     */
    private Model smodel;

    /**
     * Compared against "update", "insert", "copy", "updateList" and "condition" to choose
     * hidden-field handling, file upload URLs, onchange code and field-class output.
     */
    private String actionType;

    /**
     * Selects the tags:input_*_combo tags when true and the *_nonetable variants when false. The
     * nonetable variants also get no enter-key attribute.
     */
    private boolean isClosureTable;

    /**
     * Appended to the "errorfield" and "field" class names in gOutputInputFieldClass, and emitted
     * as the fieldClassSuffix attribute of input_text tags when non-empty.
     */
    private String inputFieldClassSuffix;

    /**
     * Supplies the relation-values onchange script used by text inputs on updateList screens.
     */
    private JavaScriptManager jsman;

    private FileTemplateManager tplman;

    private String sendFormCode;

    private static final boolean isDebugTags = true;

    /**
     * Passed to JspBodyGenerator.getFieldClass to compute the CSS class for wrapper divs and
     * read-only blocks.
     */
    private CSSLayout cssLayout;

    /**
     * Maps each keyword accepted in a display item's rich-text plugin list to the editor command
     * names it enables. getRichTextareaPlugin silently skips keywords missing from this map.
     */
    private static final Map<String, String> rtextareaPluginProperties = new HashMap<String, String>() {
        {
            put("style", "'bold','italic','underline','strikethrough'");
            put("fontsize", "'fontSize'");
            put("color", "'foreColor','hiliteColor'");
            put("list", "'insertUnorderedList','insertOrderedList'");
            put("indent", "'indent','outdent'");
            put("layout", "'justifyCenter','justifyFull','justifyLeft','justifyRight'");
        }
    };

    /**
     * The store model is derived here once from pmodel, so pmodel must be non-null and must
     * resolve to a store model before any generator method runs.
     */
    public JspBodyGeneratorDisplayitem_update2(
            String actionType, Project project,
            Model pmodel,
            Presentation presentation,
            boolean isClosureTable,
            String inputFieldClassSuffix,
            JavaScriptManager jsman,
            FileTemplateManager tplman,
            CSSLayout cssLayout) {
        this.actionType = actionType;
        this.project = project;
        this.pmodel = pmodel;
        // Every later lookup by display item name (s_mitem, mobile checks, byte-check encoding)
        // uses this derived store model, not pmodel.
        this.smodel = AppSchemaUtil.getStoreModel(pmodel);
        this.isClosureTable = isClosureTable;
        this.inputFieldClassSuffix = inputFieldClassSuffix;
        this.jsman = jsman;
        this.tplman = tplman;
        this.cssLayout = cssLayout;
    }

    /**
     * Stores an externally built form-submission script on this generator.
     */
    public void gSetSendFormCode(String code) {
        this.sendFormCode = code;
    }

    private boolean isClosureTable() {
        return this.isClosureTable;
    }

    private String getInputFieldClassSuffix() {
        return this.inputFieldClassSuffix;
    }

    /**
     * Convenience overload with no extra onchange script. It delegates to the next overload, which
     * in turn defaults subformatnowrap to true.
     */
    public void gValueOf_selectinput_date(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control) {
        gValueOf_selectinput_date(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, null);
    }

    /**
     * Defaults subformatnowrap to true, so the generated tag never gets subformatnowrap="false"
     * through this path.
     */
    public void gValueOf_selectinput_date(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control,
        String           onchange) {
        gValueOf_selectinput_date(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, onchange, /* subformatnowrap */true);
    }

    /**
     * Emits one date combo tag (year/month/day and optional time selectors) for a date or dateTime
     * model item. pitem must be non-null and must carry a selectinput string, because both are
     * dereferenced before any null check. The result is wrapped in ignore-indent markers and
     * appended to out.
     */
    public void gValueOf_selectinput_date(
        StringBuilder out,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control,
        String           onchange,
        boolean          subformatnowrap) {

        // Output starts with a placeholder marker. Calendar-input handling may collect <c:set>
        // definitions in varDefs that must appear before the tag. The marker is replaced with
        // them, or with nothing, once the tag is complete.
        StringBuilder sb = new StringBuilder("$$$VARDEF$$$");
        StringBuilder varDefs = new StringBuilder();

        // The resolved model item type chooses the default selector layout and whether valuetype
        // and timeSelectInput attributes are emitted.
        String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);
        String selectinput = pitem.getSelectinput();
        String si_type = null;
        String year_range_str = null;

        // Every header ends with a colon, so at most one header can be a prefix of the value and
        // the unbroken loop cannot be overwritten by a second match. For example "YMD:2000,now"
        // gives si_type "YMD" and year_range_str "2000,now".
        String[] selectInputHeaders = {
                "YMDHMS:", "YMDHM:", "YMDH:", "YMD:",
                "YMHMS:", "YMHM:", "YMH:", "YM:",
                "YHMS:", "YHM:", "YH:", "Y:"};

        for (String selectInputHeader : selectInputHeaders) {
            if (selectinput.startsWith(selectInputHeader)) {
                si_type = selectInputHeader.substring(0, selectInputHeader.indexOf(":"));
                year_range_str = selectinput.substring(selectInputHeader.length());
            }
        }

        // No recognised header: dateTime items get the full YMDHMS layout and all other types get
        // YMD. Any non-empty selectinput is then treated entirely as a year-range specification.
        if (si_type == null) {
            if (mitemtype.equals("dateTime")) {
                si_type = "YMDHMS";
            } else {
                si_type = "YMD";
            }
            if (selectinput != null && selectinput.length() > 0) {
                year_range_str = selectinput;
            } else {
                year_range_str = null;
            }
        }

        boolean year_textfield = false;

        // Defaults when no usable range is given: the selector starts at the current year,
        // evaluated by the generated page through the jfc EL functions, and spans 10 years.
        String begin_year = "jfc:YEAR(jfc:TODAY())";
        String range = "10";
        // Becomes true once any part of the range string is understood. It stays false for
        // unrecognised text, and only then is the raw string passed through as selectinput_config.
        boolean is_use_year_range_str = false;

        // The literal "text" asks for a free-text year field instead of a year drop-down. It also
        // counts as recognised, so no selectinput_config is emitted.
        if (year_range_str != null && year_range_str.equals("text")) {
            year_textfield = true;
            is_use_year_range_str = true;
        } else if (year_range_str != null) {
            // The range is split at the first comma, or failing that at the first hyphen. p > 0
            // requires at least one character before the separator. "2000-2020" splits into "2000"
            // and "2020", and "now-5,now+5" splits at the comma into "now-5" and "now+5".
            int p = year_range_str.indexOf(",");
            String before_part_str = null;
            String end_part_str = null;
            if (p > 0) {
                before_part_str = year_range_str.substring(0, p);
                end_part_str = year_range_str.substring(p + 1);
            } else {
                p = year_range_str.indexOf("-");
                if (p > 0) {
                    before_part_str = year_range_str.substring(0, p);
                    end_part_str = year_range_str.substring(p + 1);
                } else {
                    before_part_str = year_range_str;
                }
            }
            if (before_part_str != null) {
                // A "now" prefix keeps the current-year expression and appends the rest verbatim
                // as an EL arithmetic suffix, e.g. "now-5" becomes "jfc:YEAR(jfc:TODAY())-5".
                if (before_part_str.startsWith("now")) {
                    String suffix = before_part_str.substring("now".length());
                    begin_year = "jfc:YEAR(jfc:TODAY())" + suffix;
                    is_use_year_range_str = true;
                } else {
                    // Only a positive integer replaces the default begin year. Zero or unparsable
                    // text leaves the current-year expression in place.
                    int _begin_year = StringUtil.intValue(before_part_str);
                    if (_begin_year > 0) {
                        begin_year = Integer.toString(_begin_year);
                        is_use_year_range_str = true;
                    }
                }
            }
            if (end_part_str != null) {
                // An end relative to "now" makes the range an EL expression measured from the
                // begin year. With begin "2000" and end "now+3" the range becomes
                // "jfc:YEAR(jfc:TODAY())-(2000)+3".
                if (end_part_str.startsWith("now")) {
                    String suffix = end_part_str.substring("now".length());
                    range = "jfc:YEAR(jfc:TODAY())-(" + begin_year + ")" + suffix;
                    is_use_year_range_str = true;
                } else {
                    int _end_year = StringUtil.intValue(end_part_str);
                    if (_end_year > 0) {
                        // When the begin year is itself an EL expression, the range cannot be
                        // computed here and is emitted as an expression, e.g.
                        // "2030-(jfc:YEAR(jfc:TODAY())-5)" for "now-5,2030".
                        if (begin_year.startsWith("jfc:")) {
                            range = _end_year + "-(" + begin_year + ")";
                        } else {
                            // Both ends numeric: the range is the absolute difference, capped at
                            // 1000. "2000,2020" and "2020,2000" both give 20.
                            int _begin_year = StringUtil.intValue(begin_year);
                            int _range = Math.min(Math.abs(_end_year - _begin_year), 1000);
                            range = Integer.toString(_range);
                            is_use_year_range_str = true;
                        }
                    }
                }
            }
        }

        String tag_value;
        // Inside a repeated (multiple) row the generated JSP iterates with the loop variable c, so
        // the value is read from c. Otherwise it is the EL path built from the model id and the
        // property name.
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id)
                    + "." + SourceGenerator.convertELProperty(name);
        }
        // Computed once and reused by the read-only EL tests below; see createControlTypeValue for
        // how container items differ.
        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        // The generated JSP wraps the tag in a scriptlet try block, closed at the end of this
        // method. A runtime exception in the tag prints its stack trace instead of aborting the
        // page.
        sb.append("<% try { %>");

        // A non-blank class produces a wrapper div, closed right after the tag.
        String divclass = getDivClass(ditem);
        if (StringUtils.isNotBlank(divclass)) {
            sb.append("<div class=\"").append(divclass).append("\">");
        }

        // A custom JSP tag name from the display item is honoured only if it contains
        // ":input_date_combo". An empty or unrelated name falls back to the built-in tags chosen
        // below.
        String jsptagname = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else {
                    jsptagname = jsptagname.trim();
                }
                if (jsptagname != null && jsptagname.indexOf(":input_date_combo") < 0) {
                    jsptagname = null;
                }
            }
        }

        // useInputDateComboTag gates the imeMode attribute, which only the closure-table built-in
        // tag receives. isEnterKeyActionEnable is cleared for the nonetable variant, which then
        // gets no enterKeyAction attribute.
        boolean useInputDateComboTag = false;
        boolean isEnterKeyActionEnable = true;
        if (jsptagname != null) {
            sb.append("<").append(jsptagname);
        } else if (isClosureTable()) {
            sb.append("<tags:input_date_combo");
            useInputDateComboTag = true;
        } else {
            sb.append("<tags:input_date_combo_nonetable");
            isEnterKeyActionEnable = false;
        }
        sb.append(" name=\"").append(labelid).append("\"");
        sb.append(" value=\"${").append(tag_value).append("}\"");
        // Read-only has three sources, checked in order: the static flag gives a literal "true";
        // an explicit readonly control gives an EL test on controlType; otherwise a readonly
        // control defined on the model item itself gives the same test.
        if (isReadOnlyFlag) {
            sb.append(" isReadonly=\"true\"");
        } else if (control != null && "readonly".equals(control.getType())) {
            sb.append(" isReadonly=\"${");
            sb.append(controlType_value);
            sb.append(".controlType == 'readonly'}\"");
        } else {
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {
                sb.append(" isReadonly=\"${");
                sb.append(controlType_value);
                boolean isStoreref = false;
                if (isStoreref) {
                    sb.append("[0]");
                }
                sb.append(".controlType == 'readonly'}\"");
            }
        }
        // Year bounds are emitted only for drop-down years. They are skipped for a text year field
        // and for calendar input, which supplies its own picker.
        if (year_textfield) {
            sb.append(" year_textfield=\"true\"");
        } else if (pitem == null || !pitem.getCalendarinput()) {
            sb.append(" year_begin=\"");
            // Values containing the jfc EL functions are wrapped in ${...} so the page evaluates
            // them. "2000" is emitted as year_begin="2000", while the default becomes
            // year_begin="${jfc:YEAR(jfc:TODAY())}".
            if (begin_year.indexOf("jfc:") >= 0) {
                sb.append("${");
            }
            sb.append(begin_year);
            if (begin_year.indexOf("jfc:") >= 0) {
                sb.append("}");
            }
            sb.append("\"");

            sb.append(" year_range=\"");
            if (range.indexOf("jfc:") >= 0) {
                sb.append("${");
            }
            sb.append(range);
            if (range.indexOf("jfc:") >= 0) {
                sb.append("}");
            }
            sb.append("\"");

        }
        // Reached only when the range string was present but nothing in it was recognised, e.g.
        // "abc". The tag then receives the raw text to interpret itself.
        if (!is_use_year_range_str && year_range_str != null
                && year_range_str.length() > 0) {
            sb.append(" selectinput_config=\"").append(year_range_str).append("\"");
        }
        sb.append(" type=\"").append(si_type).append("\"");

        String dateformat = (ditem != null) ? ditem.getDateformat() : null;
        if (dateformat != null) {
            sb.append(" dateformat=\"").append(dateformat).append("\"");
        }

        // Size is emitted only when positive. A missing display item or a zero size leaves the
        // tag's default width.
        int _size = (ditem != null) ? ditem.getSize() : 0;
        if (_size > 0) {
            sb.append(gAttrTag("size", _size));
        }

        // Marks the field required when the model item has a Notnull constraint that is not
        // flagged as a warning.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
            if (getRequired(imic)) {
                sb.append(gAttrTag("isRequired", "true"));
            }
        }

        // subformatnowrap defaults to true in the tag, so only the false case needs an attribute.
        String subformat = (ditem != null) ? ditem.getSubformat() : null;
        if (subformat != null) {
            sb.append(" subformat=\"").append(subformat).append("\"");
            if (!subformatnowrap) {
                sb.append(" subformatnowrap=\"false\"");
            }
        }

        String rangetype = (ditem != null) ? ditem.getSelectinputRangetype() : null;
        if (rangetype != null) {
            sb.append(" rangetype=\"").append(rangetype).append("\"");
        }

        // Names a second model item holding the end of a one-field date range. It must exist, must
        // not be multiple and must not be a nested path containing '/'. Invalid names are only
        // logged, and the tag is emitted without the end attributes.
        String onerangeEndName = (ditem != null) ? ditem.getSelectinputOnerangeEndName() : null;
        if (onerangeEndName != null) {
            // The end item is resolved in the model referenced by the presentation model, the same
            // model whose items supply the EL values.
            Model _smodel = (Model)pmodel.getIdrefAsIRNode();
            Model model = _smodel;
            Modelitem tmp_mitem = AppSchemaUtil.getModelitem(onerangeEndName, model);
            if (tmp_mitem == null) {
                logger.warn("[Internal Error] model " + smodel.getId() + ",modelitem " + mitem.getName()
                    + " ,onerangeEndName " + onerangeEndName + " is illegal. it does not exists.");
            } else if (tmp_mitem.getMultiple() || onerangeEndName.indexOf('/') >= 0) {
                logger.warn("[Internal Error] model " + smodel.getId() + ",modelitem " + mitem.getName()
                    + " ,onerangeEndName " + onerangeEndName + " is illegal. it may be multiple or container element.");
            } else {
                String tmp_labelid = AppSchemaUtil.createNameAttribute(
                                    project, onerangeEndName, pmodel);
                // The end item's value is read from the same EL object as this field, so both
                // dates of the range come from one record.
                String tmp_tag_value = SourceGenerator.convertELId(id)
                                    + "." + SourceGenerator.convertELProperty(onerangeEndName);
                sb.append(" onerangeEndName=\"" + tmp_labelid + "\"");
                sb.append(" onerangeEndValue=\"${" + tmp_tag_value + "}\"");
            }
        }

        Number nendoBeginMonth = (ditem != null) ? ditem.getNendoBeginMonth() : null;
        if (nendoBeginMonth != null) {
            sb.append(" nendoBeginMonth=\"").append(nendoBeginMonth).append("\"");
        }

        // The display item's own onchange script comes first and the caller's script is appended
        // after it. The attribute is omitted when both are empty.
        StringBuilder code = new StringBuilder();
        code.append(gSetOnChangeEvent(ditem));
        if (onchange != null) {
            code.append(onchange);
        }
        if (code.length() > 0) {
            sb.append(" onchange=\"").append(code.toString()).append("\"");
        }

        if (isEnterKeyActionEnable) {
            String enterkeyaction = getEnterKeyAction(ditem);
            if (StringUtils.isNotBlank(enterkeyaction)) {
                sb.append(" enterKeyAction=\"").append(enterkeyaction).append("\"");
            }
        }
        // An IME mode is emitted only for the default closure-table tag. Custom and nonetable tags
        // ignore it.
        String ime_mode = (ditem != null) ? ditem.getIme() : null;
        if (ime_mode != null && ime_mode.length() > 0) {
            if (useInputDateComboTag)
                sb.append(" imeMode=\"").append(ime_mode).append("\"");
        }

        // Only dateTime items announce their value type and may carry a separate time selector
        // configuration. ditem is dereferenced here without a null check.
        if (mitemtype.equals("dateTime")) {
            sb.append(" valuetype=\"").append(mitemtype).append("\"");

            String timeSelectInput = ditem.getTimeSelectInput();
            if (StringUtils.isNotBlank(timeSelectInput)) {
                sb.append(" timeSelectInput=\"").append(timeSelectInput).append("\"");
            }
        }

        // Date combos never render the generic field class; the wrapper div carries the styling
        // instead.
        sb.append(" isOutputFieldClass=\"false\"");

        // The leading space is needed because the calendar-input helper writes its attribute
        // without one. The helper may also push definitions into varDefs for the placeholder.
        if (pitem != null && pitem.getCalendarinput()) {
            sb.append(" ");
            gValueOf_InputTextTag_calendarinput(sb, varDefs, ditem, mitem, pitem,
                                    id, name, labelid, isMultipleFlag, control);
        }

        String cursorPosition = (ditem != null) ? ditem.getCursorPosition() : null;
        if ("right".equals(cursorPosition)) {
            sb.append(" cursorPosition=\"right\"");
        }

        // Inline style applies to the field only when stylePlace is unset, "centerfield" or "all".
        // Other placements style something else and leave the tag unstyled.
        String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
        String stylePlace = ditem.getStylePlace();
        if ((style != null && style.length() > 0) &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb.append(" style=\"").append(style).append("\" ");
        }

        sb.append(JspBodyGenerator.gPlaceholder(smodel.getId(), ditem, actionType));

        // A tab index is emitted when positive or exactly -1 (remove from tab order). Zero and
        // other negatives leave the browser default.
        if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
            sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb.append("/>");

        if (StringUtils.isNotBlank(divclass)) {
            sb.append("</div>");
        }

        sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");

        String code_ = sb.toString();

        // Replaces the marker at the start of the buffer, so any calendar-input <c:set> tags
        // precede the tag that reads their variables.
        if (varDefs.length() > 0) {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", varDefs.toString());
        } else {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
        }

        // The markers bracket the whole fragment, including the variable definitions, so it is
        // treated as one unit for indentation.
        out.append("<!--BEGIN_IGNORE_INDENT-->");
        out.append(code_);
        out.append("<!--END_IGNORE_INDENT-->");
    }

    /**
     * Returns the layout field class and adds " inputfield" unless the display item name has a
     * child part, i.e. denotes a container member. For example a field class "col2" becomes "col2
     * inputfield" for a plain item. ditem must be non-null.
     */
    private String getDivClass(Displayitem ditem) {
        String classname = JspBodyGenerator.getFieldClass(cssLayout, ditem);
        if (AppSchemaUtil.hasChildPart(ditem.getName())) {
            return classname;
        } else {
            return classname + " inputfield";
        }
    }

    /**
     * Convenience overload passing no extra onchange script.
     */
    public void gValueOf_selectinput_time(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control) {
        gValueOf_selectinput_time(sb, ditem, mitem, pitem, id, name, labelid,
            isReadOnlyFlag, isMultipleFlag, control, null);
    }

    /**
     * Emits a time combo tag for an hour/minute/second selector. Unlike the date variant it
     * appends directly to sb, with no ignore-indent markers and no variable-definition
     * placeholder. pitem and its selectinput must be non-null.
     */
    public void gValueOf_selectinput_time(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control,
        String           onchange) {

        String selectinput = pitem.getSelectinput();
        String si_type = null;
        // Defaults to a whole-day hour range with every step at 1, used when the selectinput
        // string gives no range.
        String hour_range_str = "0-24";
        int hour_step = 1;
        int minute_step = 1;
        int second_step = 1;

        // Format "HMS:range[:minuteStep[:secondStep]]". For example "HMS:9-17:15:30" gives hour
        // range "9-17", minute step 15 and second step 30.
        if (selectinput.startsWith("HMS:")) {
            si_type = "HMS";
            String rest = selectinput.substring("HMS:".length());
            int ptr = rest.indexOf(":");
            if (ptr < 0) {
                hour_range_str = rest;
            } else {
                // A limit of -1 keeps trailing empty fields. Since rest contains a colon the array
                // has at least two elements, so timeValues[1] always exists. Steps outside 1..59
                // or unparsable leave the default of 1.
                String[] timeValues = rest.split(":", -1);
                hour_range_str = timeValues[0];
                String minute_step_str = timeValues[1];
                int _minute_step = StringUtil.intValue(minute_step_str);
                if (_minute_step > 0 && _minute_step < 60) {
                    minute_step = _minute_step;
                }
                if (timeValues.length > 2) {
                    String second_step_str = timeValues[2];
                    int _second_step = StringUtil.intValue(second_step_str);
                    if (_second_step > 0 && _second_step < 60) {
                        second_step = _second_step;
                    }
                }
            }
        } else if (selectinput.startsWith("HM:")) {
            // Format "HM:range[:minuteStep]". For example "HM:0-23:5" gives hour range "0-23" and
            // minute step 5.
            si_type = "HM";
            String rest = selectinput.substring("HM:".length());
            int ptr = rest.indexOf(":");
            if (ptr < 0) {
                hour_range_str = rest;
            } else {
                hour_range_str = rest.substring(0, ptr);
                String minute_step_str = rest.substring(ptr + 1);
                int _minute_step = StringUtil.intValue(minute_step_str);
                if (_minute_step > 0 && _minute_step < 60) {
                    minute_step = _minute_step;
                }
            }
        } else if (selectinput.startsWith("H:")) {
            // "H:" carries only an hour range. Any other value falls through to type H with the
            // default "0-24" range.
            si_type = "H";
            hour_range_str = selectinput.substring("H:".length());
        } else {
            si_type = "H";
        }

        int hour_begin = 0;
        int hour_range = 24;

        // The range is "begin-end[,step]" or "begin[,step]", where a missing end means 23.
        if (hour_range_str != null) {
            int p = hour_range_str.indexOf("-");
            String before_part_str = null;
            String end_part_str = null;
            if (p > 0) {
                before_part_str = hour_range_str.substring(0, p);
                end_part_str = hour_range_str.substring(p + 1);
            } else {
                // Without a hyphen, any ",step" part is moved onto the implied end so the step
                // parsing below finds it. "8,2" becomes begin "8" and end "23,2".
                before_part_str = hour_range_str;
                end_part_str = "23";
                int p2 = before_part_str.indexOf(",");
                if (p2 > 0) {
                    end_part_str = end_part_str + before_part_str.substring(p2);
                    before_part_str = before_part_str.substring(0, p2);
                }
            }
            if (end_part_str != null) {
                // Splits the hour step off the end part, e.g. "9-17,2" gives end "17" and step 2.
                // Steps outside 1..23 keep the default of 1.
                int p2 = end_part_str.indexOf(",");
                if (p2 > 0) {
                    String _hour_step_str = end_part_str.substring(p2 + 1);
                    end_part_str = end_part_str.substring(0, p2);
                    int _hour_step = StringUtil.intValue(_hour_step_str);
                    if (_hour_step > 0 && _hour_step < 24) {
                        hour_step = _hour_step;
                    }
                }
                // Only a positive begin hour replaces 0, so "0-12" and an unparsable begin both
                // start at 0.
                int _hour_begin = StringUtil.intValue(before_part_str);
                if (_hour_begin > 0) {
                    hour_begin = _hour_begin;
                }
            }
            if (end_part_str != null) {
                // The range is the absolute distance from begin to end, capped at 24. "9-17" gives
                // 8 and the default "0-24" gives 24. An end parsing to zero or less keeps 24.
                int _end_hour = StringUtil.intValue(end_part_str);
                if (_end_hour > 0) {
                    hour_range = Math.min(Math.abs(_end_hour - hour_begin), 24);
                }
            }
        }

        String tag_value;
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id)
                    + "." + SourceGenerator.convertELProperty(name);
        }
        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        sb.append("<% try { %>");

        String divclass = getDivClass(ditem);
        if (StringUtils.isNotBlank(divclass)) {
            sb.append("<div class=\"").append(divclass).append("\">");
        }

        // A custom tag name is honoured only if it contains ":input_time_combo"; otherwise the
        // built-in tags are used.
        String jsptagname = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else {
                    jsptagname = jsptagname.trim();
                }
                if (jsptagname != null && jsptagname.indexOf(":input_time_combo") < 0) {
                    jsptagname = null;
                }
            }
        }

        // Nonetable tags get no enter-key script.
        boolean isEnterKeyActionEnable = true;
        if (jsptagname != null) {
            sb.append("<" + jsptagname);
        } else {
            if (isClosureTable()) {
                sb.append("<tags:input_time_combo");
            } else {
                sb.append("<tags:input_time_combo_nonetable");
                isEnterKeyActionEnable = false;
            }
        }
        sb.append(" name=\"" + labelid + "\"");
        sb.append(" value=\"${" + tag_value + "}\"");
        if (isReadOnlyFlag) {
            sb.append(" isReadonly=\"true\"");
        } else if (control != null && "readonly".equals(control.getType())) {
            sb.append(" isReadonly=\"${");
            sb.append(controlType_value);
            sb.append(".controlType == 'readonly'}\"");
        } else {
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {
                sb.append(" isReadonly=\"${");
                sb.append(controlType_value);
                boolean isStoreref = false;
                if (isStoreref) {
                    sb.append("[0]");
                }
                sb.append(".controlType == 'readonly'}\"");
            }
        }

        // All five numeric settings are always emitted, including defaults, so the tag never
        // relies on its own defaults for them.
        sb.append(" hour_begin=\"" + hour_begin + "\"");
        sb.append(" hour_range=\"" + hour_range + "\"");
        sb.append(" hour_step=\"" + hour_step + "\"");
        sb.append(" minute_step=\"" + minute_step + "\"");
        sb.append(" second_step=\"" + second_step + "\"");

        // Separators are taken from the first format pattern of the model item, by locating the
        // "HH", "mm" and "ss" tokens and reading what follows each.
        String[] formats_str = AppSchemaUtil.getFormatString(mitem);
        if (formats_str != null && formats_str.length > 0) {
            String _format = formats_str[0];
            int hour_ptr = _format.indexOf("HH");
            int minute_ptr = _format.indexOf("mm");
            int second_ptr = _format.indexOf("ss");
            String hour_sep = null;
            String minute_sep = null;
            String second_sep = null;

            // The hour separator runs from after "HH" up to the start of "mm", or one character if
            // that is later. For "HH.mm.ss" hour_ptr is 0, minute_ptr 3, hour_ptr_end 3, so
            // hour_sep is ".".
            int hour_ptr_end = Math.max(hour_ptr + 3, minute_ptr);
            if (hour_ptr >= 0 &&
                _format.length() >= hour_ptr_end) {
                hour_sep = _format.substring(hour_ptr + 2, hour_ptr_end);
                // When minutes follow the hours directly, as in "HHmm" (minute_ptr 2, hour_ptr_end
                // 3), the substring would be "m" from the minute token, so no hour separator is
                // used.
                if (minute_ptr > 0 && minute_ptr == hour_ptr_end - 1) {
                    hour_sep = null;
                }
            }
            // Minute and second separators are the single character after their token, if any. In
            // "HH.mm" nothing follows "mm", so minute_sep stays null.
            if (minute_ptr >= 0 && _format.length() >= minute_ptr + 3) {
                minute_sep = _format.substring(minute_ptr + 2, minute_ptr + 3);
            }
            if (second_ptr >= 0 && _format.length() >= second_ptr + 3) {
                second_sep = _format.substring(second_ptr + 2, second_ptr + 3);
            }

            // A colon separator is never emitted; only other characters produce separator
            // attributes.
            if (hour_sep != null && !":".equals(hour_sep)) {
                sb.append(" hour_separator=\"" + hour_sep + "\"");
            }
            if (minute_sep != null && !":".equals(minute_sep)) {
                sb.append(" minute_separator=\"" + minute_sep + "\"");
            }
            if (second_sep != null && !":".equals(second_sep)) {
                sb.append(" second_separator=\"" + second_sep + "\"");
            }
        }

        sb.append(" type=\"" + si_type + "\"");

        StringBuilder code = new StringBuilder();
        code.append(gSetOnChangeEvent(ditem));
        if (onchange != null) {
            code.append(onchange);
        }
        if (code.length() > 0) {
            sb.append(" onchange=\"" + code.toString() + "\"");
        }

        // The time tag gets an onkeydown script built by gEnterKeyAction, whereas the date and
        // text tags receive the raw enterKeyAction setting as an attribute.
        if (isEnterKeyActionEnable) {
            String onenterkey = gEnterKeyAction(ditem);
            if (StringUtils.isNotBlank(onenterkey)) {
                sb.append(" onkeydown=\"" + onenterkey + "\"");
            }
        }

        String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
        String stylePlace = ditem.getStylePlace();
        if ((style != null && style.length() > 0) &&
                (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb.append(" style=\"" + style + "\" ");
        }

        sb.append("/>");

        if (StringUtils.isNotBlank(divclass)) {
            sb.append("</div>");
        }

        sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
    }

    /**
     * Convenience overload with no extra onchange script and subformatnowrap true.
     */
    public void gValueOf_inputtext(
        StringBuilder sb,
        Displayitem ditem,
        Modelitem mitem,
        Modelitem pitem,
        String id,
        String name,
        String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag,
        boolean isMultipleFlag,
        Control control,
        String type,
        List<Displayitem> hiddenlist) {
        gValueOf_inputtext(sb, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, null, hiddenlist);
    }

    /**
     * Defaults subformatnowrap to true.
     */
    public void gValueOf_inputtext(
        StringBuilder sb,
        Displayitem ditem,
        Modelitem mitem,
        Modelitem pitem,
        String id,
        String name,
        String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag,
        boolean isMultipleFlag,
        Control control,
        String type,
        String  onchange,
        List<Displayitem> hiddenlist) {
        gValueOf_inputtext(sb, ditem, mitem, pitem, id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, true, hiddenlist);
    }

    // 親ModelITem(Multipart)のname(= id value)を含まない形になっている。
    protected String getTagValue(
            String id, String name,
            Modelitem mitem, Modelitem s_mitem,
            boolean isMultipleFlag, boolean hasChild) {
        // With hasChild the property comes from the child part of the model item name, not from
        // name. With isMultipleFlag the loop variable c is used and the property is dropped
        // entirely.
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        String __name = isMultipleFlag ? null : name;
        __name = hasChild ? cname : __name;

        String tag_value;
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id)
                    + "." + SourceGenerator.convertELProperty(__name);
        }
        // A store item entered through a "combo" dual input method holds a list, so the value is
        // read from the content of its first element.
        if (s_mitem != null && "combo".equals(s_mitem.getDualinputmethod())) {
            tag_value = tag_value + "[0].content";
        }
        return tag_value;
    }

    /**
     * Builds JSTL that leaves the display text in the page variable __value. With a numberformat
     * the value is formatted first, and the raw content is set only if formatting throws. With a
     * displayfield the raw content comes from that field instead of this one.
     */
    protected String getCoutValueTag(Displayitem ditem, String tag_value, String name) {
        StringBuilder sb = new StringBuilder();
        String numberformat = ditem.getNumberformat();
        String alt_key = null;
        if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
            // replaceAll treats the converted property name as a regular expression. The
            // substitution swaps this item's property for the displayfield's child part within the
            // EL path.
            alt_key = tag_value.replaceAll(SourceGenerator.convertELProperty(name), SourceGenerator.convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
        }
        if (StringUtils.isNotBlank(numberformat)) {
            sb.append("<c:catch var=\"exception\">");
            sb.append("<fmt:formatNumber value=\"${");
            sb.append(tag_value).append(".content");
            sb.append("}\" pattern=\"");
            sb.append(numberformat);
            sb.append("\" var=\"__value\"/>");
            sb.append("</c:catch>");
            sb.append("<c:if test=\"${exception != null}\">");
        }
        // This raw assignment is the whole output without a numberformat. With one, it runs only
        // in the c:if error branch opened above.
        sb.append("<c:set var=\"__value\" value=\"${");
        if (alt_key != null) {
            sb.append(alt_key).append(".content");
        } else {
            sb.append(tag_value).append(".content");
        }
        sb.append("}\"/>");
        if (StringUtils.isNotBlank(numberformat)) {
            sb.append("</c:if>");
        }
        return sb.toString();
    }

    /**
     * Returns the display item's subformat only for date or dateTime items that also have a
     * relation. In every other case it returns an empty string, which the caller treats as "no
     * attribute".
     */
    private String getDateSubformat(String id, Modelitem mitem, Displayitem ditem) {
        String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);
        if (!"date".equals(mitemtype) && !"dateTime".equals(mitemtype)) {
            return "";
        }

        Relation relation = AppSchemaUtil.getRelation(mitem);
        if (relation == null) {
            return "";
        }

        String subformat = (ditem != null) ? ditem.getSubformat() : null;
        if (StringUtils.isNotBlank(subformat)) {
            return subformat;
        }
        return "";
    }

    /**
     * Emits a text-like input (text, hidden, number, file and so on) or its read-only display. The
     * result is wrapped in ignore-indent markers; read-only fields may be added to hiddenlist for
     * the caller. pitem and ditem must be non-null.
     */
    public void gValueOf_inputtext(
        StringBuilder out,
        Displayitem ditem,
        Modelitem mitem,
        Modelitem pitem,
        String id,
        String name,
        String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag,
        boolean isMultipleFlag,
        Control control,
        String type,
        String  onchange,
        boolean subformatnowrap,
        List<Displayitem> hiddenlist) {
        // "hidden:force" renders as hidden but also blocks the number-type detection below, so the
        // type attribute stays "hidden".
        boolean isHiddenForce = false;
        if ("hidden:force".equals(type)) {
            isHiddenForce = true;
            type = "hidden";
        }

        // The store-side model item for this display item decides reference handling, combo value
        // paths and the model item type used for dateTime checks.
        Modelitem s_mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
        String tag_value = getTagValue(id, name, mitem, s_mitem, isMultipleFlag, hasChild);

        // A read-only storeref with a reference relation is rendered as a reference-linkage widget
        // holding the display text, and the method returns early. None of the constraint,
        // hidden-field or try/catch output is produced for it.
        if (isReadOnlyFlag && "storeref".equals(mitem.getType())
                && AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null) {
            out.append(getCoutValueTag(ditem, tag_value, name));
            out.append("<span data-dojo-type=\"wagby/ReferenceLinkage\" id=\"")
                    .append(labelid).append("\" value=\"<c:out value=\"${__value}\"/>\"");
            String dateSubformat = getDateSubformat(id, mitem, ditem);
            if (StringUtils.isNotBlank(dateSubformat)) {
                out.append(" data-dojo-props=\"dateSubformat: '").append(dateSubformat).append("'\"");
            }
            out.append("></span>");
            return ;
        }

        // Same placeholder scheme as the date combo: calendar-input definitions collected in
        // varDefs replace the marker at the end.
        StringBuilder sb = new StringBuilder("$$$VARDEF$$$");
        StringBuilder varDefs = new StringBuilder();
        // The tag's own field class is suppressed for container children, sized fields, nowrap
        // calendar and file inputs, and condition screens. The wrapper div or layout provides the
        // styling in those cases.
        boolean isOutputFieldClass = true;
        int _size = (ditem != null) ? ditem.getSize() : 0;
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        if (cname != null) {
            isOutputFieldClass = false;
        } else {
            if (_size > 0) {
                isOutputFieldClass = false;
            }
            if (pitem != null && pitem.getCalendarinput() && ditem != null && ditem.getNowrap()) {
                isOutputFieldClass = false;
            }
            if (ditem != null && "file".equals(ditem.getType()) && ditem.getNowrap()) {
                isOutputFieldClass = false;
            }
            if ("condition".equals(actionType)) {
                isOutputFieldClass = false;
            }
        }
        boolean isRequired = false;
        String regexpCheck = null;
        String rangeCheck = null;
        String byteCheck = null;
        // Constraint checks come from the model item's content. The byte-length check is emitted
        // only when the byte-check encoding for this item is UTF-8.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
            isRequired = getRequired(imic);
            regexpCheck = getRegexpCheck(pitem);
            rangeCheck = getRangeCheck(imic);
            if ("UTF-8".equals(
                AppSchemaUtil.getByteCheckEncoding(project, smodel, mitem))) {
                byteCheck = getLimitCheckByte(imic);
            }
        }
        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        // Read-only output gets no scriptlet try block, because it emits no input tag that could
        // fail.
        if (!isReadOnlyFlag) {
            sb.append("<% try { %>");
        }

        // In repeated rows a required constraint applies only to the first row; later rows get
        // __isRequired false.
        if (isMultipleFlag && isRequired) {
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${__pos.first}\">");
            sb.append("<c:set var=\"__isRequired\" value=\"true\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"__isRequired\" value=\"false\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }

        // A custom tag name is honoured only if it contains ":input_text".
        String jsptagname = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                if (jsptagname.length() == 0) {
                    jsptagname = null;
                } else {
                    jsptagname = jsptagname.trim();
                }
                if (jsptagname != null && jsptagname.indexOf(":input_text") < 0) {
                    jsptagname = null;
                }
            }
        }

        // Desktop: style applies to non-hidden fields whose stylePlace is unset, "centerfield" or
        // "all". Mobile: style applies to non-hidden fields whenever stylePlace is neither "all"
        // nor "around". The result is reused for both the read-only div and the input tag.
        String style_expr = null;
        String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
        String stylePlace = ditem.getStylePlace();
        if (!AppSchemaUtil.isMobile(smodel, project)
                && (!"hidden".equals(type)
                    && (style != null && style.length() > 0) &&
                (StringUtils.isEmpty(stylePlace) ||
                 "centerfield".equals(stylePlace) || "all".equals(stylePlace)))) {
            style_expr = " style=\"" + style + "\"";
        } else if (AppSchemaUtil.isMobile(smodel, project)) {
            if (!"hidden".equals(type) && StringUtils.isNotBlank(style)
                    && !"all".equals(stylePlace) && !"around".equals(stylePlace)) {
                style_expr = " style=\"" + style + "\"";
            }
        }

        boolean isOutputControlReadonlyFlag = false;
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        String numberformat = ditem.getNumberformat();
        String mitemtype = AppSchemaUtil.getModelitemType(project, id, s_mitem);
        // Read-only display is built for a static read-only flag, for a readonly control on the
        // model item, or for an explicit readonly control argument.
        if (isReadOnlyFlag || _control != null || (control != null && "readonly".equals(control.getType()))) {
            // Static read-only fields are handed to the caller through hiddenlist, except on
            // updateList, where a hidden input is emitted inline below. Control-driven read-only
            // instead opens a c:choose whose otherwise branch holds the editable input.
            if (isReadOnlyFlag) {
                if (!actionType.equals("updateList")) {
                    hiddenlist.add(ditem);
                }
            } else {
                sb.append("<c:choose>");
                sb.append("<c:when test=\"${");
                sb.append(controlType_value);
                sb.append(".controlType == 'readonly'}\">");
                isOutputControlReadonlyFlag = true;
            }

            // The returned JSTL is kept in _code because the hidden input below inspects it for a
            // formatNumber call.
            String _code = getCoutValueTag(ditem, tag_value, name);
            sb.append(_code);

            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<div");
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid));

            // The class attribute is omitted when the field has pre- or post-strings, presumably
            // because a surrounding element carries it.
            if (StringUtils.isBlank(ditem.getPrestring())
                    && StringUtils.isBlank(ditem.getPoststring())) {
                sb.append(gAttrTag("class", JspBodyGenerator.getFieldClass(cssLayout, ditem)));
            }
            if (style_expr != null) {
                sb.append(style_expr);
            }
            sb.append(">");
            sb.append("<c:choose>");
            // An empty value renders a non-breaking space so the div keeps its height.
            sb.append("<c:when test=\"${fn:length(__value) > 0}\">");
            sb.append("<c:out value=\"${__value}\"");
            sb.append("/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("&nbsp;");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
            sb.append("</div>");
            sb.append("<!--END_IGNORE_INDENT-->");

            // && binds tighter than ||. A hidden input is emitted for static read-only on
            // updateList, or for control-driven read-only when the store item has no reference
            // relation.
            if (isReadOnlyFlag && actionType.equals("updateList")
                    || (!isReadOnlyFlag && AppSchemaUtil.getRelationTypeIsRef(s_mitem) == null)) {
                sb.append("<input");
                sb.append(gAttrTag("type", "hidden"));
                sb.append(gAttrTag("name", labelid));
                sb.append(gAttrTag("id", labelid));
                // gAttrTag with only a name opens the value attribute; the c:out and the closing
                // quote that follow complete it.
                sb.append(gAttrTag("value"));
                String __value = "${__value}";
                // When the display value was number-formatted, the hidden input gets the raw EL
                // accessor copied from the formatNumber value attribute, e.g. "${...content}". The
                // submitted value is then unformatted.
                int __ptr = (_code != null ? _code.indexOf("<fmt:formatNumber value=\"") : -1);
                if (__ptr >= 0) {
                    String accessor = _code.substring(__ptr
                            + "<fmt:formatNumber value=\"".length());
                    accessor = accessor.substring(0, accessor.indexOf("\""));
                    __value = accessor;
                }
                sb.append("<c:out value=\"").append(__value).append("\"/>");
                sb.append("\"/>");
            }
        }

        // Closes the readonly branch; the editable input below becomes the otherwise branch,
        // closed after the input.
        if (isOutputControlReadonlyFlag) {
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
        }

        if (!isReadOnlyFlag) {
            // File inputs and a blank div class get no wrapper div around the tag.
            boolean outputSpanTag = true;
            if (ditem != null && "file".equals(ditem.getType())) {
                outputSpanTag = false;
            }

            String divclass = getDivClass(ditem);
            if (StringUtils.isBlank(divclass)) {
                outputSpanTag = false;
            }

            if (outputSpanTag) {
                sb.append("<div");
                sb.append(gAttrTag("id", "content_" + labelid));
                // Column label alignment centres the field by adding " center" to the wrapper's
                // class.
                if ("column".equals(ditem.getLabelalign())) {
                    divclass += " center";
                }
                if (StringUtils.isBlank(ditem.getPrestring())
                        && StringUtils.isBlank(ditem.getPoststring())) {
                    sb.append(gAttrTag("class", divclass));
                }
                sb.append(">");
            }

            if (jsptagname != null) {
                sb.append("<" + jsptagname);
            } else {
                sb.append("<tags:input_text");
            }
            sb.append(" name=\"").append(labelid).append("\"");

            sb.append(" value=\"${").append(tag_value).append("}\"");

            sb.append(" type=\"");
            // Items detected as numeric become type "number" unless forced hidden. The
            // numberformat "000,000.000" is passed as "###,###.###"; other formats pass unchanged.
            if (!isHiddenForce && AppSchemaUtil.isInputTypeNumber(project, smodel.getId(), mitem, ditem)) {
                sb.append("number");
                if (StringUtils.isNotBlank(numberformat)) {
                    String nmbfmt = numberformat;
                    if ("000,000.000".equals(numberformat)) {
                        nmbfmt = "###,###.###";
                    }
                    sb.append("\" numberformat=\"");
                    sb.append(nmbfmt);
                }
            } else {
                sb.append(type);
            }
            sb.append("\"");
            if (_size > 0) {
                sb.append(" size=\"").append(Integer.toString(_size)).append("\"");
            }

            sb.append(" isOutputFieldClass=\"").append(isOutputFieldClass).append("\"");
            String fieldClassSuffix = getInputFieldClassSuffix();
            if (fieldClassSuffix != null && fieldClassSuffix.length() > 0) {
                sb.append(" fieldClassSuffix=\"").append(fieldClassSuffix).append("\"");
            }

            // Length, autocomplete, change, IME and cursor attributes apply only to visible
            // inputs.
            if (!"hidden".equals(type)) {
                int maxlength = (ditem != null) ? ditem.getMaxlength() : 0;
                if (maxlength > 0) {
                    sb.append(" maxlength=\"").append(Integer.toString(maxlength)).append("\"");
                }
                // Autocomplete is switched off unless the display item explicitly enables it.
                boolean isAutocompleteFlag = (ditem != null) ? ditem.getAutocomplete() : false;
                if (!isAutocompleteFlag) {
                    sb.append(" autocomplete=\"off\"");
                }

                StringBuilder code = new StringBuilder();
                // On updateList, when the store item uses the update-content function, onchange is
                // replaced entirely by the relation-values script. The display item's onchange and
                // the caller's onchange are then not emitted.
                if (actionType.equals("updateList") && AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, s_mitem)) { 
                    jsman.gGetRelationValuesCode(code);
                } else {
                    code.append(gSetOnChangeEvent(ditem));
                    if (onchange != null) code.append(onchange);
                }
                if (code.length() > 0) {
                    sb.append(" onchange=\"").append(code).append("\"");
                }

                String ime_mode = (ditem != null) ? ditem.getIme() : null;
                if (ime_mode != null && ime_mode.length() > 0) {
                    sb.append(" imeMode=\"").append(ime_mode).append("\"");
                }

                String cursorPosition = (ditem != null) ? ditem.getCursorPosition() : null;
                if ("right".equals(cursorPosition)) {
                    sb.append(" cursorPosition=\"right\"");
                }
            }
            // Date normalisation, calendar input and enter-key handling also apply only to visible
            // inputs.
            if (!"hidden".equals(type)) {
                if (pitem != null && pitem.getDateautoformat()) {
                    sb.append(" isNormalizeDate=\"true\"");
                }

                if (pitem != null && pitem.getCalendarinput()) {
                    sb.append(" ");
                    gValueOf_InputTextTag_calendarinput(sb, varDefs, ditem, mitem,
                            pitem, id, name, labelid, isMultipleFlag, control);
                }

                String enterkeyaction = getEnterKeyAction(ditem);
                if (StringUtils.isNotBlank(enterkeyaction)) {
                    sb.append(" enterKeyAction=\"").append(enterkeyaction).append("\"");
                }
            }
            // dateformat and timeSelectInput are emitted even for hidden inputs.
            String dateformat = (ditem != null) ? ditem.getDateformat() : null;
            if (dateformat != null) {
                sb.append(" dateformat=\"").append(dateformat).append("\"");
            }

            if (mitemtype.equals("dateTime")) {
                String timeSelectInput = ditem.getTimeSelectInput();
                if (StringUtils.isNotBlank(timeSelectInput)) {
                    sb.append(" timeSelectInput=\"").append(timeSelectInput).append("\"");
                }
            }

            String subformat = (ditem != null) ? ditem.getSubformat() : null;
            if (!("hidden".equals(type)) && subformat != null) {
                sb.append(" subformat=\"").append(subformat).append("\"");
                if (!subformatnowrap) {
                    sb.append(" subformatnowrap=\"false\"");
                }
            }

            // Padding must be "char,count" with a non-empty char and a numeric count. "0,5"
            // produces onblur="padding(this,'0',5)"; any other form only logs an error.
            if (!"hidden".equals(type) && ditem != null && ditem.getPadding()!=null) {
                String[] padData = ditem.getPadding().split(",");
                if (padData != null && padData.length == 2 && padData[0].length() !=0 && padData[1].matches("[0-9]+")) {
                    sb.append(" onblur=\"padding(this,'").append(padData[0]).append("',")
                    .append(padData[1]).append(")\"");
                }else {
                    logger.error(rman.getValue("value.illegal.displayitem.padding", new Object[]{ditem.getPadding()}));
                }
            }

            if ("file".equals(type)) {
                String checkAcceptFileExt = (ditem != null) ? ditem.getCheckAcceptFileExt() : null;
                if (checkAcceptFileExt != null) {
                    sb.append(" checkAcceptFileExt=\"").append(checkAcceptFileExt).append("\"");
                }
                // A file item whose name has a child part accepts multiple files.
                if (AppSchemaUtil.hasChildPart(mitem.getName())) {
                    sb.append(" multipleFile=\"true\"");
                }
                // Size limits come from a companion model item named after this item plus the
                // store model's real-filename suffix.
                Modelitem pitem_jshfilename =
                    AppSchemaUtil.getModelitem(mitem.getName() + smodel.getRealFilenameRefModelitemFooter(), pmodel);
                List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
                boolean isOutputMin = false;
                boolean isOutputMax = false;
                // Warning-only limits are skipped. Only the first positive minimum and the first
                // positive maximum are emitted, even if several are defined.
                for (Filesize filesize : filesizes) {
                    if (filesize.getWarning()) {
                        continue;
                    }
                    long min = NumberUtils.toLong(filesize.getMin(), 0);
                    if (min > 0 && !isOutputMin) {
                        sb.append(" checkAcceptFileMinSize=\"").append(min).append("\"");
                        isOutputMin = true;
                    }
                    long max = NumberUtils.toLong(filesize.getMax(), 0);
                    if (max > 0 && !isOutputMax) {
                        sb.append(" checkAcceptFileMaxSize=\"").append(max).append("\"");
                        isOutputMax = true;
                    }
                }

                if (actionType.equals("updateList")) {
                    sb.append(" fileinputType=\"new\"");
                }
                // The upload URL mode follows the action type: update uses "edit", insert and copy
                // use "new", updateList uses "updatelist". Any other action gets no fileuploadurl.
                // For store model "m" on update it is "rest/m/edit/file".
                String fileuploturltype = null;
                if (actionType.equals("update")) {
                    fileuploturltype = "edit";
                } else if (actionType.equals("insert")
                        || actionType.equals("copy")) {
                    fileuploturltype = "new";
                } else if (actionType.equals("updateList")) {
                    fileuploturltype = "updatelist";
                }
                if (fileuploturltype != null) {
                    sb.append(" fileuploadurl=\"rest/");
                    sb.append(smodel.getId());
                    sb.append("/");
                    sb.append(fileuploturltype);
                    sb.append("/file\"");
                }
            }

            if (style_expr != null) {
                sb.append(style_expr);
            }

            sb.append(JspBodyGenerator.gPlaceholder(smodel.getId(), ditem, actionType));

            // Repeated rows defer to the __isRequired variable set at the start, so only the first
            // row is required.
            if (isRequired) {
                String requiredValue;
                if (isMultipleFlag)
                    requiredValue = "${__isRequired}";
                else
                    requiredValue = "true";

                sb.append(" isRequired=\"").append(requiredValue).append("\"");
            }
            if (StringUtils.isNotBlank(regexpCheck)) {
                sb.append(" regExp=\"").append(regexpCheck).append("\"");
            }
            if (StringUtils.isNotBlank(rangeCheck)) {
                sb.append(" constraints=\"").append(rangeCheck).append("\"");
            }
            if (StringUtils.isNotBlank(byteCheck)) {
                sb.append(" bytesize=\"").append(byteCheck).append("\"");
            }

            // Same tab index rule as the date combo: positive values or -1 only.
            if (ditem.getTabindex() > 0 || ditem.getTabindex() == -1) {
                sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\"");
            }

            sb.append("/>");

            if (outputSpanTag) {
                sb.append("</div>");
            }
        }

        // Closes the c:choose opened for control-driven read-only, after the editable branch.
        if (isOutputControlReadonlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }

        if (!isReadOnlyFlag) {
            sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
        }
        String code_ = sb.toString();

        if (varDefs.length() > 0) {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", varDefs.toString());
        } else {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
        }

        out.append("<!--BEGIN_IGNORE_INDENT-->");
        out.append(code_);
        out.append("<!--END_IGNORE_INDENT-->");
    }

    /**
     * Normalises a missing or blank enter-key setting to an empty string, which callers test with
     * isNotBlank.
     */
    private String getEnterKeyAction(Displayitem ditem) {
        String enterkeyaction = (ditem != null) ? ditem.getEnterKeyAction() : null;
        if (StringUtils.isBlank(enterkeyaction)) {
            return "";
        } else {
            return enterkeyaction;
        }
    }

    /**
     * Chooses the EL object whose controlType the generated page tests. An item with its own
     * readonly control uses its own value path. A container member (child part in its name) uses
     * the parent object id, so the container's control type applies. Any other item uses the value
     * path. pitem must be non-null.
     */
    public static String createControlTypeValue(
            Modelitem pitem,
            String id, String tag_value) {

        String ret;
        if (AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            ret = tag_value;
        } else {
            if (AppSchemaUtil.hasChildPart(pitem.getName())) {
                ret = SourceGenerator.convertELId(id);
            } else {
                ret = tag_value;
            }
        }
        return ret;
    }

    /**
     * Writes the isCalendarinput attribute without a leading space; callers add one first. A
     * Chartype "date:yyyyMM" switches the picker to "yyyy-mm".
     */
    private void gValueOf_InputTextTag_calendarinput(
            StringBuilder sb,
            StringBuilder varDefs,
            Displayitem ditem,
            Modelitem mitem,
            Modelitem pitem,
            String id,
            String name,
            String labelid,
            boolean isMultipleFlag,
            Control control) {
        String format = null;
        List<Chartype> chartypes = AppSchemaUtil.getChartypes(pitem);
        for (Chartype chartype : chartypes) {
            String cnt = chartype.getContent();
            if ("date:yyyyMM".equals(cnt)) {
                format = "yyyy-mm";
                break;
            }
        }
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        // Without any control the calendar is always on. Otherwise a page variable, set to true
        // only when the object exists and its controlType is empty, drives the attribute at run
        // time.
        if (control == null && _control == null) {
            sb.append("isCalendarinput=\"true\"");
            if (format != null)
                sb.append(" calendarinputDateFormat=\"" + format + "\"");
        } else {
            String tag_value = SourceGenerator.convertELId(id)
                    + "." + SourceGenerator.convertELProperty(name);
            // The variable name combines the converted id and property, so each field gets its own
            // _use_calendarinput flag.
            String key = "_" + SourceGenerator.convertELId(id) + "_"
                    + SourceGenerator.convertELProperty(name);
            String controlType_value = null;
            if (isMultipleFlag) {
                controlType_value = "c";
            } else {
                controlType_value = createControlTypeValue(pitem, id, tag_value);
            }
            // These definitions go to varDefs rather than sb because they must be evaluated before
            // the tag that reads the variable; the caller splices them in ahead of it.
            varDefs.append("<c:if test=\"${").append(controlType_value)
                    .append(" != null and fn:length(").append(controlType_value)
                    .append(".controlType) == 0}\">");
            varDefs.append("<c:set var=\"_use_calendarinput")
                    .append(key).append("\" value=\"true\"/>");
            sb.append("isCalendarinput=\"${_use_calendarinput")
                    .append(key).append("}\"");
            if (format != null) {
                sb.append(" calendarinputDateFormat=\"" + format + "\"");
            }
            varDefs.append("</c:if>");
        }
    }

    /**
     * Emits a textarea, a read-only pre block, or a rich-text editor for the display item. ditem
     * must be non-null.
     */
    public void gValueOf_textarea(
        StringBuilder sb,
        Displayitem ditem,
        Modelitem mitem,
        Modelitem pitem,
        String id,
        String name,
        String labelid,
        boolean isReadOnlyFlag,
        boolean isMultipleFlag,
        Control control,
        String  formname,
        List<Displayitem> hiddenlist) {
        // A read-only item using the pre tag is rendered as a pre block with preserved whitespace,
        // and the method returns early.
        if (isReadOnlyFlag && ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class", JspBodyGenerator.getFieldClass(cssLayout, ditem, false) + " prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));

            String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
            String stylePlace = ditem.getStylePlace();
            if (StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace)
                    || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sb.append(gAttrTag("style", style));
            }
            sb.append(">");
            sb.append("<c:out value=\"${");
            if (isMultipleFlag) {
                sb.append("c.content");
            } else {
                sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
            }
            sb.append("}\"/>");
            sb.append("</pre>");
            sb.append("<!--END_IGNORE_INDENT-->");
            return ;
        }
        // Editable rich-text items are handled entirely by gValueOf_rtextarea. Read-only rich-text
        // items fall through and render as a plain read-only textarea.
        if ("rtextarea".equals(ditem.getType()) && !isReadOnlyFlag) {
            gValueOf_rtextarea(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
            return;
        }
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        // Sets the __class page variable used below. It is replaced by the no-width error class
        // when the field has an error code; for repeated rows the error code is read from c.
        gOutputInputFieldClass(sb, id, isMultipleFlag ? null : cname, ditem, /* isOutputFieldClass */false);
        // An explicit readonly control opens a c:choose whose readonly branch is written here. The
        // editable textarea that follows becomes the otherwise branch, closed at the end of this
        // method.
        if (control != null && "readonly".equals(control.getType())
                && !isMultipleFlag && !isReadOnlyFlag) {
            gValueOf_textarea_control_readonly(sb, ditem, mitem, pitem, id, name, labelid,
                    isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
        }
        sb.append("<!--BEGIN_IGNORE_INDENT-->");
        StringBuilder textarea = new StringBuilder();
        // Container members put the class on the textarea itself; other items get a wrapper div
        // carrying it.
        boolean isContainer = AppSchemaUtil.hasChildPart(ditem.getName());

        if (!isContainer) {
            textarea.append("<div");
            if (StringUtils.isBlank(ditem.getPrestring())
                    && StringUtils.isBlank(ditem.getPoststring())) {
                textarea.append(gAttrTag("class", "${__class}"));
            }
            textarea.append(">");
        }

        // The remaining-character counter needs a flex row around the textarea, closed after the
        // counter.
        if (!isReadOnlyFlag && ditem.getShowNumOfRemainingChar()) textarea.append("<div style=\"display: flex;\">");

        textarea.append("<textarea");
        if (!AppSchemaUtil.isMobile(smodel, project)) {
            textarea.append(gAttrTag("data-dojo-type", "dijit/form/SimpleTextarea"));
        }

        if (isReadOnlyFlag) {
            textarea.append(" readonly");
        }

        textarea.append(gAttrTag("id", labelid));
        textarea.append(gAttrTag("name", labelid));

        if (isContainer) {
            textarea.append(gAttrTag("class", "${__class}"));
        }

        if (ditem != null) {
            textarea.append(gAttrTag("rows", ditem.getRows()));
            textarea.append(gAttrTag("cols", ditem.getCols()));
            textarea.append(gAttrTag("wrap", ditem.getWrap()));

            // Mobile layouts force full width on non-container items that set no width; editable
            // desktop fields append the IME style instead.
            String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
            if (AppSchemaUtil.isMobile(smodel, project)) {
                if (!AppSchemaUtil.hasChildPart(ditem.getName()) && !StringUtils.contains(style, "width")) {
                    style += "width: 100%;";
                }
            } else if (!isReadOnlyFlag) {
                style += getIMEStyle(ditem);
            }
            String stylePlace = ditem.getStylePlace();
            if ((style != null && style.length() > 0) &&
                    (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace)
                     || "all".equals(stylePlace))) {
                textarea.append(" style=\"").append(style).append("\"");
            }
            // Tooltip and placeholder text is registered as a resource under a generated key and
            // emitted as fmt:message, so the page resolves it at run time.
            String tooltip = ditem.getTooltip();
            if (StringUtils.isNotBlank(tooltip)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                        ditem.getName() + ".tooltip", tooltip);
                JFCAppResourceGenerator.put(rkey, tooltip);
                textarea.append(" title=\"");
                textarea.append("<fmt:message key='")
                        .append(rkey).append("'/>");
                textarea.append("\"");
            }
            String placeholder = ditem.getPlaceholder();
            if (StringUtils.isNotBlank(placeholder)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                        ditem.getName() + ".placeholder", placeholder);
                JFCAppResourceGenerator.put(rkey, placeholder);
                textarea.append(" placeholder=\"");
                textarea.append("<fmt:message key='")
                        .append(rkey).append("'/>");
                textarea.append("\"");
            }

            int maxLength = ditem.getMaxlength();
            if (maxLength > 0) {
                textarea.append(" maxLength=\"").append(maxLength).append("\"");
            }
        }

        // A non-readonly control adds a conditional readonly attribute inside the tag, using
        // gAppendControl's default "readonly" key and value.
        if (control != null && !"readonly".equals(control.getType())) {
            gAppendControl(/* isReadOnlyFlag */false, isMultipleFlag, id,
                    name, pitem, control, textarea);
        }

        if (!isReadOnlyFlag) {
            StringBuilder code = new StringBuilder();
            code.append(gSetOnChangeEvent(ditem));

            if (code.length() > 0) {
                textarea.append(gAttrTag("onChange", code.toString()));
            }
        }

        textarea.append(">");

        textarea.append("<c:out value=\"${");
        if (isMultipleFlag) {
            textarea.append("c.content");
        } else {
            textarea.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
        }
        textarea.append("}\"/>");
        textarea.append("</textarea>");
        // In counter mode the counter block follows the textarea. The closing divs then close the
        // flex row and, for non-containers, the outer wrapper.
        if (!isReadOnlyFlag && ditem.getShowNumOfRemainingChar()) {
            sb.append(textarea.toString());
            sb.append("<div style=\"margin: 0 0 0 3px; align-self: flex-end;\" title=\"<fmt:message key='__jfc_common.textarea.numOfRemainingChar'/>\">");
            sb.append("<div id=\"").append(labelid).append("_remainingCharacter\" class=\"textareaRemainingCharacter\"></div>");
            sb.append("<i class=\"fas fa-thermometer-full fa-3x\" style=\"color: #09A318; margin: 0;\"></i>");
            sb.append("</div>");
            if (!isContainer) sb.append("</div>");
        } else {
            if (!isContainer) {
                textarea.append("</div>");
            }
            sb.append(textarea.toString());
        }
        if (!isReadOnlyFlag && ditem.getShowNumOfRemainingChar()) {
            sb.append("</div>");
        }
        sb.append("<!--END_IGNORE_INDENT-->");

        // Closes the c:choose opened by gValueOf_textarea_control_readonly.
        if (control != null && "readonly".equals(control.getType())
                && !isMultipleFlag && !isReadOnlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }
    }

    /**
     * Writes the readonly branch of a control-driven textarea: it opens c:choose and c:when, shows
     * the value, and adds a hidden input so the value is still submitted. It ends with an open
     * c:otherwise that the caller closes.
     */
    private void gValueOf_textarea_control_readonly(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control,
        String           formname,
        List<Displayitem> hiddenlist) {
        sb.append("<c:choose>");
        // isOpenIfClause true with null key and value emits only the c:when test and leaves it
        // open for the content below.
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                /* isStoreref */false, /* key */null, /* value */null,
                /* isOpenIfClause */true, sb);

        if (ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class", JspBodyGenerator.getFieldClass(cssLayout, ditem, false) + " prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));
        } else {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<textarea");
            sb.append(" readonly");
            sb.append(gAttrTag("class", "${__class}"));
            sb.append(gAttrTag("rows", ditem.getRows()));
            sb.append(gAttrTag("cols", ditem.getCols()));
            sb.append(gAttrTag("wrap", ditem.getWrap()));

            String tooltip = ditem.getTooltip();

            if (StringUtils.isNotBlank(tooltip)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                        ditem.getName() + ".tooltip", tooltip);
                JFCAppResourceGenerator.put(rkey, tooltip);
                sb.append(" title=\"");
                sb.append("<fmt:message key='").append(rkey).append("'/>");
                sb.append("\"");
            }

            String placeholder = ditem.getPlaceholder();
            if (StringUtils.isNotBlank(placeholder)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                        ditem.getName() + ".placeholder", placeholder);
                JFCAppResourceGenerator.put(rkey, placeholder);
                sb.append(" placeholder=\"");
                sb.append("<fmt:message key='").append(rkey).append("'/>");
                sb.append("\"");
            }
        }

        String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
        String stylePlace = ditem.getStylePlace();

        // The readonly textarea drops rounded corners; pre blocks keep their style unchanged.
        if (!ditem.getUsePreTag()) {
            style += "border-radius: 0;";
        }

        if ((style != null && style.length() > 0)
                && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace)
                || "all".equals(stylePlace))) {
            sb.append(" style=\"" + style + "\"");
        }
        sb.append(">");
        sb.append("<c:out value=\"${");
        if (isMultipleFlag) {
            sb.append("c.content");
        } else {
            sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
        }
        sb.append("}\"/>");
        if (ditem.getUsePreTag()) {
            sb.append("</pre>");
            sb.append("<!--END_IGNORE_INDENT-->");
        } else {
            sb.append("</textarea>");
            sb.append("<!--END_IGNORE_INDENT-->");
        }

        // The hidden copy uses the field's name but a distinct id, so the submitted value does not
        // clash with the displayed element's id.
        sb.append("<input");
        sb.append(gAttrTag("type", "hidden"));
        sb.append(gAttrTag("name", labelid));
        sb.append(gAttrTag("id", "hidden_content_" + labelid));
        sb.append(gAttrTag("value"));
        sb.append("<c:out value=\"${");
        if (isMultipleFlag) {
            sb.append("c.content");
        } else {
            sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
        }
        sb.append("}\"/>");
        sb.append("\"/>");

        sb.append("</c:when>");
        sb.append("<c:otherwise>");
    }

    /**
     * A bare integer is treated as pixels: "300" becomes "300px", while "50%" or "20em" pass
     * unchanged. A blank value yields "".
     */
    protected String getRichTextareaHeight(Displayitem ditem) {
        String height = ditem.getRtextareaHeight();
        if (StringUtils.isBlank(height)) return "";

        if (isNumber(height)) {
            return height + "px";
        } else {
            return height;
        }
    }

    /**
     * Returns a full CSS declaration, e.g. "300" gives "width:300px;" and "80%" gives
     * "width:80%;". A blank value yields "", which leaves the style attribute empty.
     */
    protected String getRichTextareaWidth(Displayitem ditem) {
        String width = ditem.getRtextareaWidth();
        if (StringUtils.isBlank(width)) return "";

        StringBuilder richTextareaWidth = new StringBuilder();
        richTextareaWidth.append("width:").append(width);
        if (isNumber(width)) richTextareaWidth.append("px");
        richTextareaWidth.append(";");
        return richTextareaWidth.toString();
    }


    /**
     * True only when the whole string is one or more digits; callers guard against blank input
     * first.
     */
    private boolean isNumber(String number) {
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(number);
        return m.find();
    }

    /**
     * Builds the editor plugin array. "style,list" gives
     * ['undo','redo','|','bold','italic','underline','strikethrough','|','insertUnorderedList','insertOrderedList','|','removeFormat','delete'].
     * Unknown keywords are skipped; if none are known, the minimal undo/redo/delete array is
     * returned.
     */
    protected String getRichTextareaPlugin(Displayitem ditem) {
        String rtextareaPlugin = ditem.getRtextareaPlugin();
        if (StringUtils.isBlank(rtextareaPlugin)) return "['undo','redo','|','delete']";

        StringBuilder plugins = new StringBuilder();
        String[] rtextareaPlugins = rtextareaPlugin.split(",");
        for (String selectedPlugin : rtextareaPlugins) {
            String pluginProperty = rtextareaPluginProperties.get(selectedPlugin.trim());
            if (pluginProperty == null) continue;
            if (plugins.length() > 0) plugins.append(",'|',");
            plugins.append(pluginProperty);
        }
        if (plugins.length() == 0) return "['undo','redo','|','delete']";
        plugins.insert(0, "['undo','redo','|',");
        plugins.append(",'|','removeFormat','delete']");
        return plugins.toString();
    }

    /**
     * Wraps each comma-separated name in quotes after a leading separator, e.g. "a,b" gives
     * ['|','a','b']. Names are not trimmed, so spaces around commas stay inside the quotes.
     */
    protected String getRichTextareaExtraPlugin(Displayitem ditem) {
        String rtextareaExtraPlugin = ditem.getRtextareaExtraPlugin();
        if (StringUtils.isBlank(rtextareaExtraPlugin)) return "";

        StringBuilder extraPlugins = new StringBuilder();
        String[] rtextareaExtraPlugins = rtextareaExtraPlugin.split(",");
        for (String selectedPlugin : rtextareaExtraPlugins) {
            if (extraPlugins.length() > 0) extraPlugins.append(",");
            extraPlugins.append("'").append(selectedPlugin).append("'");
        }
        extraPlugins.insert(0, "['|',");
        extraPlugins.append("]");
        return extraPlugins.toString();
    }

    /**
     * Emits a rich-text editor. Its content is the field value passed through the jfc SANITIZING
     * function and written unescaped, so stored markup renders as formatted text.
     */
    public void gValueOf_rtextarea(
            StringBuilder    sb,
            Displayitem      ditem,
            Modelitem        mitem,
            Modelitem        pitem,
            String           id,
            String           name,
            String           labelid,
            boolean          isReadOnlyFlag,
            boolean          isMultipleFlag,
            Control          control,
            String           formname,
            List<Displayitem> hiddenlist) {
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        gOutputInputFieldClass(sb, id, isMultipleFlag ? null : cname, ditem, /* isOutputFieldClass */false);
        // As with plain textareas, an explicit readonly control puts the read-only rendering in a
        // c:when branch, and this editor becomes the otherwise branch.
        if (control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
            gValueOf_rtextarea_control_readonly(sb, ditem, mitem, pitem, id,
                    name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
        }

        sb.append("<div");
        sb.append(gAttrTag("class", "${__class}"));
        sb.append(" style=\"border: 1px solid #ccc\"");

        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                    ditem.getName() + ".placeholder", placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb.append(" placeholder=\"");
            sb.append("<fmt:message key='").append(rkey).append("'/>");
            sb.append("\"");
        }
        sb.append(">");
        sb.append("<c:set var=\"__value\" value=\"${");
        if (isMultipleFlag) {
            sb.append("c.content");
        } else {
            sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
        }
        sb.append("}\"/>");

        sb.append("<div data-dojo-type=\"wagby/Editor\"");
        sb.append(gAttrTag("id", labelid+  "_editor"));
        sb.append(gAttrTag("name", labelid+  "_editor"));

        StringBuilder dataDojoProps = new StringBuilder();
        String richTextareaHeight = getRichTextareaHeight(ditem);
        if (StringUtils.isNotBlank(richTextareaHeight)) dataDojoProps.append("height: '")
                .append(richTextareaHeight).append("', ");
        // Plugins are always set; height and extraPlugins are added only when configured.
        dataDojoProps.append("plugins: ").append(getRichTextareaPlugin(ditem));
        String extraPlugins = getRichTextareaExtraPlugin(ditem);
        if (StringUtils.isNotBlank(extraPlugins)) dataDojoProps.append(", extraPlugins: ").append(extraPlugins);
        dataDojoProps.append(", styleSheets: '../<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/resources/dojo.css'");
        sb.append(" data-dojo-props=\"").append(dataDojoProps.toString()).append("\"");
        // The style attribute is always written, empty when no width is configured.
        sb.append(" style=\"").append(getRichTextareaWidth(ditem)).append("\"");
        // A non-readonly control conditionally disables the editor instead of making it readonly.
        if (control != null && !"readonly".equals(control.getType())) {
            gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                /* isStoreref */false, "disabled", "true", sb);
        }
        sb.append(">");

        sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
        sb.append("</div>");

        sb.append("</div>");
        if (control != null && "readonly".equals(control.getType())
                && !isMultipleFlag && !isReadOnlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }
    }

    /**
     * Readonly branch for rich-text items: the value is shown either as an escaped pre block or as
     * sanitised markup in a div, followed by a hidden input carrying the raw value. It leaves
     * c:otherwise open for the caller.
     */
    private void gValueOf_rtextarea_control_readonly(
        StringBuilder    sb,
        Displayitem      ditem,
        Modelitem        mitem,
        Modelitem        pitem,
        String           id,
        String           name,
        String           labelid,
        boolean          isReadOnlyFlag,
        boolean          isMultipleFlag,
        Control          control,
        String           formname,
        List<Displayitem> hiddenlist) {
        sb.append("<c:choose>");
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                /* isStoreref */false, /* key */null, /* value */null,
                /* isOpenIfClause */true, sb);

        if (ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class", JspBodyGenerator.getFieldClass(cssLayout, ditem, false) + " prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));

            String style = JspBodyGenerator_show2.createStyle(pmodel, ditem, actionType);
            String stylePlace = ditem.getStylePlace();
            if (StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace)
                    || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
                sb.append(gAttrTag("style", style));
            }
            sb.append(">");
            sb.append("<c:out value=\"${");
            if (isMultipleFlag) {
                sb.append("c.content");
            } else {
                sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
            }
            sb.append("}\"/>");
            sb.append("</pre>");
            sb.append("<!--END_IGNORE_INDENT-->");
        } else {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<div");
            // Container members use labelid itself as the div id; other items prefix it with
            // "content_".
            if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
                sb.append(gAttrTag("id", "content_" + labelid));
            } else {
                sb.append(gAttrTag("id", labelid));
            }
            sb.append(gAttrTag("name", labelid));
            sb.append(">");

            sb.append("<c:set var=\"__value\" value=\"${");
            if (isMultipleFlag) {
                sb.append("c.content");
            } else {
                sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
            }
            sb.append("}\"/>");

            sb.append("<c:choose>");
            sb.append("<c:when test=\"${fn:length(__value) > 0}\">");
            sb.append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("&nbsp;");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");

            sb.append("</div>");
            sb.append("<!--END_IGNORE_INDENT-->");
        }

        sb.append("<input");
        sb.append(gAttrTag("type", "hidden"));
        sb.append(gAttrTag("name", labelid));
        sb.append(gAttrTag("id", "hidden_content_" + labelid));
        sb.append(gAttrTag("value"));
        sb.append("<c:out value=\"${");
        if (isMultipleFlag) {
            sb.append("c.content");
        } else {
            sb.append(id + "." + SourceGenerator.convertELProperty(name) + ".content");
        }
        sb.append("}\"/>");
        sb.append("\"/>");

        sb.append("</c:when>");
        sb.append("<c:otherwise>");
    }

    /**
     * Shorthand that adds readonly="readonly" inside a closed c:if.
     */
    public void gAppendControl(
            boolean isReadOnlyFlag,
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            StringBuilder sb
    ) {
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                /* isStoreref */false, /* key */"readonly",
                /* value */"readonly", /* isOpenIfClause */false, sb);
    }

    /**
     * As above, but lets storeref items read controlType from the first element of their list.
     */
    public void gAppendControl(
            boolean isReadOnlyFlag,
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            StringBuilder sb
    ) {
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                isStoreref, /* key */"readonly", /* value */"readonly",
                /* isOpenIfClause */false, sb);
    }

    /**
     * Lets the caller choose the attribute that the control condition adds, e.g. "disabled" and
     * "true" for the rich-text editor.
     */
    public void gAppendControl(
            boolean isReadOnlyFlag,
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            String key,
            String value,
            StringBuilder sb
    ) {
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control,
                isStoreref, key, value, /* isOpenIfClause */false, sb);
    }

    /**
     * With a static read-only flag the attribute is added unconditionally. Otherwise it is wrapped
     * in an EL test of controlType == 'readonly', e.g. <c:if test="${X.controlType ==
     * 'readonly'}"> readonly="readonly"</c:if>. With isOpenIfClause the test is emitted as c:when
     * and left open, and a null key or value emits only the test.
     */
    public void gAppendControl(
            boolean isReadOnlyFlag,
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            String key,
            String value,
            boolean isOpenIfClause,
            StringBuilder sb
    ) {
        String iftag = (!isOpenIfClause) ? "c:if" : "c:when";
        if (isReadOnlyFlag) {
            sb.append(gAttrTag(key, value));
        } else {
            String tag_value = SourceGenerator.convertELId(id)
                    + "." + SourceGenerator.convertELProperty(name);
            String controlType_value = createControlTypeValue(pitem, id, tag_value);
            if (control != null && "readonly".equals(control.getType())) {
                sb.append(" <" + iftag + " test=\"${");
                if (!isMultipleFlag) {
                    sb.append(controlType_value);
                }
                sb.append(".controlType == 'readonly'}\">");
                if (key != null && value != null) {
                    sb.append(gAttrTag(key, value));
                }
                if (!isOpenIfClause) {
                    sb.append("</" + iftag + ">");
                }
            } else {
                // With no explicit readonly control, the model item's own readonly control is
                // used. Repeated rows test the loop variable c, and storeref items test their
                // first element.
                Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                if (_control != null) {
                    sb.append(" <" + iftag + " test=\"${");
                    if (!isMultipleFlag) {
                        sb.append(controlType_value);
                        if (isStoreref) {
                            sb.append("[0]");
                        }
                    } else {
                        sb.append("c");
                    }
                    sb.append(".controlType == 'readonly'}\">");
                    if (key != null && value != null) {
                        sb.append(gAttrTag(key, value));
                    }
                    if (!isOpenIfClause) {
                        sb.append("</" + iftag + ">");
                    }
                }
            }
        }
    }

    /**
     * Opens a c:if that is true when the field is not read-only and reports whether it opened one,
     * so the caller knows to emit the matching close.
     */
    public boolean gAppendControl_before_half(
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            StringBuilder sb) {
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                control, /* isStoreref */false, sb, false, false);
    }

    public boolean gAppendControl_before_half(
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            StringBuilder sb) {
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                control, isStoreref, sb, false, false);
    }

    public boolean gAppendControl_before_half(
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            StringBuilder sb,
            boolean isChoose) {
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                control, isStoreref, sb, isChoose, false);
    }

    /**
     * Opens c:if, or c:choose plus c:when when isChoose, testing controlType against 'readonly'
     * with != (or == when isReverse). Returns false and writes nothing when neither an explicit
     * readonly control nor a model-item readonly control exists.
     */
    public boolean gAppendControl_before_half(
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            StringBuilder sb,
            boolean isChoose,
            boolean isReverse) {
        boolean ret = false;
        String tag_value = SourceGenerator.convertELId(id)
                + "." + SourceGenerator.convertELProperty(name);
        String controlType_value = createControlTypeValue(pitem, id, tag_value);
        if (control != null && "readonly".equals(control.getType())) {
            if (isChoose) {
                sb.append("<c:choose>");
                sb.append("<c:when test=\"${");
            } else {
                sb.append("<c:if test=\"${");
            }
            sb.append(controlType_value);
            if (isStoreref) {
                // For an explicit control, [0] is added only when the value path contains a dot
                // after its first character, so a bare id is never indexed.
                if (controlType_value.indexOf(".") > 0) {
                    sb.append("[0]");
                }
            }
            sb.append(".controlType ");
            if (!isReverse) {
                sb.append("!=");
            } else {
                sb.append("==");
            }
            sb.append(" 'readonly'}\">");
            ret = true;
        } else {
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if (_control != null) {
                if (isChoose) {
                    sb.append("<c:choose>");
                    sb.append("<c:when test=\"${");
                } else {
                    sb.append("<c:if test=\"${");
                }
                sb.append(controlType_value);
                if (isStoreref) {
                    sb.append("[0]");
                }
                sb.append(".controlType ");
                if (!isReverse) {
                    sb.append("!=");
                } else {
                    sb.append("==");
                }
                sb.append(" 'readonly'}\">");
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Same as gAppendControl_before_half but opens c:choose and c:when, leaving the caller to add
     * c:otherwise and close the choose.
     */
    public boolean gAppendControl_before_half_choose(
            boolean isMultipleFlag,
            String id,
            String name,
            Modelitem pitem,
            Control control,
            boolean isStoreref,
            StringBuilder sb) {
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem,
                control, isStoreref, sb, true);
    }

    /**
     * Rewrites the display item's onchange script for the widget context. A blank script is
     * returned unchanged. The presentation model's idref must resolve to a Model.
     */
    public String gSetOnChangeEvent(Displayitem ditem) {
        String code = ((ditem != null) && (ditem.getOnChange() != null)) ? ditem.getOnChange() : "";
        if (StringUtils.isBlank(code)) {
            return code;
        }

        Model _smodel = (Model)pmodel.getIdrefAsIRNode();

        // On condition screens, submit calls through the value or focus node first set the form's
        // SENDACTION name to action_Refresh. Other screens instead pass the element id to
        // setScrollPosition.
        if ("condition".equals(_smodel.getType())) {
            code = code.replace("this.valueNode.form.submit()",
                    "this.valueNode.form.SENDACTION.name='action_Refresh';"
                    + "this.valueNode.form.submit()");
            code = code.replace("this.focusNode.form.submit()",
                    "this.focusNode.form.SENDACTION.name='action_Refresh';"
                    + "this.focusNode.form.submit()");
        } else {
            code = code.replace("setScrollPosition()", "setScrollPosition(this.id)");
        }
        // Runs after the condition rewrite, so a plain this.form.submit() becomes a valueNode
        // submit without the action_Refresh prefix, on every model type.
        code = code.replace("this.form.submit()", "this.valueNode.form.submit()");

        if (!"condition".equals(_smodel.getType())) {
            return code;
        }

        // On condition screens, masterref or storeref items shown as checkboxes or radio buttons
        // submit through focusNode, so every valueNode reference is switched to it.
        Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), _smodel);
        Relation relation = AppSchemaUtil.getRelation(mitem);
        if (mitem == null || relation == null) {
            return code;
        }
        String relationType = AppSchemaUtil.getRelationType(relation, project);
        if (("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType())) &&
                ("check".equals(relationType)
                || "radio".equals(relationType))) {
            code = code.replace("this.valueNode", "this.focusNode");
        }
        return code;
    }

    /**
     * Maps the enter-key setting to an onkeydown script: "changetab" moves focus to the next
     * element, and "ignore" suppresses the Enter key (key code 0x0d). Any other value yields an
     * empty script.
     */
    protected String gEnterKeyAction(Displayitem ditem) {
        String type = (ditem != null) ? ditem.getEnterKeyAction() : null;
        if (type == null || type.length() == 0) return "";

        if ("changetab".equals(type)) {
            return "enterKeyHandler.focusNextElement(this, event);";
        } else if ("ignore".equals(type)) {
            return "if (event.keyCode == 0x0d) return false;";
        }

        return "";
    }

    /**
     * Returns a JavaScript regular expression literal matching every generated name of a checkbox
     * group, or a plain name attribute for other items. The row id placeholder is replaced with a
     * pattern for an optionally negative word id before '$' is escaped, so the placeholder still
     * matches when replaced.
     */
    public static String getCheckboxREName(
            Project     project,
            Modelitem   mitem,
            Model       pmodel) {
        String name;
        if (("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType()))
                && "check".equals(
                    AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(mitem), project))) {
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel);
            name = StringUtils.replace(name, "${fn:escapeXml(c.id)}", "\\-?\\w+");
            name = StringUtils.replace(name, "$", "\\$");
            name = "/^" + name + "$/";
        } else {
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel, true);
        }
        return name;
    }

    /**
     * Like getCheckboxREName but also covers radio groups. For radios, the converted "[1]" index
     * in the name is replaced by a converted bracket pair around the id pattern, so any option
     * index matches.
     */
    public static String getCheckboxRadioREName(
            Project     project,
            Modelitem   mitem,
            Model       pmodel) {
        String name;
        if (("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType()))
                && ("check".equals(AppSchemaUtil.getRelationType(
                        AppSchemaUtil.getRelation(mitem), project))
                || "radio".equals(AppSchemaUtil.getRelationType(
                        AppSchemaUtil.getRelation(mitem), project)))) {
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel);
            if ("check".equals(AppSchemaUtil.getRelationType(
                    AppSchemaUtil.getRelation(mitem), project))) {
                name = StringUtils.replace(name, "${fn:escapeXml(c.id)}", "\\-?\\w+");
            } else {
                name = StringUtils.replace(name,
                        StringUtil.convertHtmlIdString("[1]"),
                        StringUtil.convertHtmlIdString("[")
                                + "\\-?\\w+" + StringUtil.convertHtmlIdString("]"));
            }
            name = StringUtils.replace(name, "$", "\\$");
            name = "/^" + name + "$/";
        } else {
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel, true);
        }
        return name;
    }

    /**
     * Returns the sub-field names a select input produces, found by substring tests. "YMD..."
     * yields _year, _month and _day; "HM" yields _hour and _minute; "YMDHMS" yields all six
     * suffixes, in year-to-second order.
     */
    public String[] getSelectinputItemName(
            String       name,
            String       selectinput) {
        List<String> selectinputNames = new ArrayList<>();
        if (StringUtils.contains(selectinput, "Y")) {
            selectinputNames.add(name + "_year");
        }
        if (StringUtils.contains(selectinput, "YM")) {
            selectinputNames.add(name + "_month");
        }
        if (StringUtils.contains(selectinput, "YMD")) {
            selectinputNames.add(name + "_day");
        }
        if (StringUtils.contains(selectinput, "H")) {
            selectinputNames.add(name + "_hour");
        }
        if (StringUtils.contains(selectinput, "HM")) {
            selectinputNames.add(name + "_minute");
        }
        if (StringUtils.contains(selectinput, "HMS")) {
            selectinputNames.add(name + "_second");
        }
        return selectinputNames.toArray(new String[0]);
    }

    public void gOutputInputFieldClass(StringBuilder sb, String id, String name, Displayitem ditem) {
        gOutputInputFieldClass(sb, id, name, ditem, /* isOutputFieldClass */true);
    }

    /**
     * Sets __class to the layout div class. With isOutputFieldClass, an error switches it to
     * "errorfield"+suffix and the otherwise branch to "field"+suffix, e.g. "errorfield_s" and
     * "field_s" for suffix "_s". Without it, only an error overrides it, with
     * "errorfield_nowidth". A blank name tests the loop variable c.
     */
    public void gOutputInputFieldClass(StringBuilder sb, String id, String name, Displayitem ditem,
            boolean isOutputFieldClass) {
        String errorfieldClass = null;
        String suffix = getInputFieldClassSuffix();
        sb.append("<c:set var=\"__class\" value=\"").append(getDivClass(ditem)).append("\"/>");
        if (isOutputFieldClass) {
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${fn:length(");
            errorfieldClass = "errorfield" + suffix;
        } else {
            sb.append("<c:if test=\"${fn:length(");
            errorfieldClass = "errorfield_nowidth";
        }

        if (name != null && name.length() > 0) {
            sb.append(SourceGenerator.convertELId(id));
            sb.append(".");
            sb.append(SourceGenerator.convertELProperty(name));
        } else {
            sb.append("c");
        }

        sb.append(".errorcode) > 0}\">");
        sb.append("<c:set var=\"__class\" value=\"" + errorfieldClass + "\"/>");
        if (isOutputFieldClass) {
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"__class\" value=\"field" + suffix + "\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        } else {
            sb.append("</c:if>");
        }
    }

    /**
     * Appends a complete style attribute with the IME mode; an unset or "auto" mode appends
     * nothing.
     */
    public void gIMEStyle(Displayitem ditem, StringBuilder sb) {
        String mode = (ditem != null) ? ditem.getIme() : null;
        if (mode == null || mode.length() == 0) return ;

        if ("auto".equals(mode)) return ;

        sb.append(" style=\"");
        sb.append("ime-mode:" + mode + ";");

        sb.append("\"");
    }

    /**
     * Returns only the CSS declaration so callers can append it to an existing style string. It is
     * empty for a null item, a blank mode or "auto".
     */
    public String getIMEStyle(Displayitem ditem) {
        if (ditem == null) {
            return "";
        } else {
            String imeMode = ditem.getIme();
            if (StringUtils.isBlank(imeMode) || "auto".equals(imeMode)) {
                return "";
            } else {
                return "ime-mode: " + imeMode + ";";
            }
        }
    }


    /**
     * Opens an attribute without closing its quote; the caller appends the value and the closing
     * quote.
     */
    public String gAttrTag(String attrname) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(attrname);
        sb.append("=\"");
        return sb.toString();
    }

    public String gAttrTag(String attrname, int value) {
        return gAttrTag(attrname, Integer.toString(value));
    }

    /**
     * Returns the attribute with a leading space, so consecutive calls can be concatenated
     * directly into a tag.
     */
    public final String gAttrTag(String attrname, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(attrname);
        sb.append("=\"");
        sb.append(value);
        sb.append("\"");
        return sb.toString();
    }

    /**
     * True on the first Notnull constraint that is not a warning. Warning-only constraints never
     * make a field required. imic must be non-null.
     */
    public final boolean getRequired(IModelitemChoice[] imic) {
        for (int i = 0; i < imic.length; i++) {
            if (imic[i] instanceof Notnull && !((Notnull) imic[i]).getWarning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null content means no constraints, so the item is not required.
     */
    public final boolean isRequired(Modelitem pitem) {
        IModelitemChoice[] imic = pitem.getContent();
        if (imic == null) {
            return false;
        }
        return getRequired(imic);
    }

    /**
     * The last non-warning Chartype and Range win. Both must be present or null is returned. The
     * range "a-b" allows optional parentheses around each bound, so negatives can be written
     * "(-5)-(-1)", which gives "min:-5,max:-1". Open ends are dropped: "10-" gives "min:10".
     */
    public final String getRangeCheck(IModelitemChoice[] imic) {
        String type = null;
        String range = null;
        for (int i = 0; i < imic.length; i++) {
            if (imic[i] instanceof Chartype) {
                if (!((Chartype)imic[i]).getWarning()) {
                    type = ((Chartype)imic[i]).getContent();
                }
            }
            if (imic[i] instanceof Range) {
                if (!((Range)imic[i]).getWarning()) {
                    range = ((Range)imic[i]).getContent();
                }
            }
        }
        if (StringUtils.isBlank(type) || StringUtils.isBlank(range)) {
            return null;
        }
        Pattern pattern = Pattern.compile("^\\(?([\\.0-9-/]*)\\)?\\-\\(?([\\.0-9-/]*)\\)?$");
        Matcher matcher = pattern.matcher(range);
        if (!matcher.find()) {
            return null;
        }
        StringBuilder rangeCheck = new StringBuilder();
        String rangeStart = matcher.group(1);
        String rangeEnd = matcher.group(2);
        // Date bounds are quoted and use hyphens: "2000/01/01-2020/12/31" gives
        // "min:'2000-01-01',max:'2020-12-31'".
        if ("date".equals(type)) {
            if (StringUtils.isNotBlank(rangeStart)) {
                rangeStart = "'" + rangeStart.replaceAll("/","-") + "'";
            }
            if (StringUtils.isNotBlank(rangeEnd)) {
                rangeEnd = "'" + rangeEnd.replaceAll("/","-") + "'";
            }
        }
        if (StringUtils.isNotBlank(rangeStart)) {
            rangeCheck.append("min:").append(rangeStart);
        }
        if (StringUtils.isNotBlank(rangeEnd)) {
            if (rangeCheck.length() > 0) rangeCheck.append(",");
            rangeCheck.append("max:").append(rangeEnd);
        }
        return rangeCheck.toString();
    }

    /**
     * The first non-warning Regexp is returned. If no Chartype exists, a non-warning Limit met
     * earlier in content order returns the character-length pattern instead, so the order of
     * constraints decides which check is used. Null means no check.
     */
    public final String getRegexpCheck(Modelitem pitem) {
        List<Chartype> chartypes = AppSchemaUtil.getChartypes(pitem);
        boolean isChartypeCheck = chartypes.size() > 0;

        IModelitemChoice[] imic = pitem.getContent();
        for (int i = 0; i < imic.length; i++) {
            if (imic[i] instanceof Regexp && !((Regexp) imic[i]).getWarning()) {
                return ((Regexp) imic[i]).getContent();
            }
            if (!isChartypeCheck && imic[i] instanceof Limit && !((Limit) imic[i]).getWarning()) {
                return getLimitCheckChar(imic);
            }
        }
        return null;
    }

    /**
     * Wraps the limit pair as a length pattern: min 2 and max 10 give ".{2,10}", max 10 alone
     * gives ".{0,10}", and min 3 alone gives ".{3,}".
     */
    public final String getLimitCheckChar(IModelitemChoice[] imic) {
        String limitCheck = getLimitCheck(imic, "char");
        if (StringUtils.isNotBlank(limitCheck)) {
            limitCheck = ".{" + limitCheck + "}";
        }

        return limitCheck;
    }

    public final String getLimitCheckByte(IModelitemChoice[] imic) {
        return getLimitCheck(imic, "byte");
    }

    /**
     * Collects non-warning limits in the given unit; the last minimum and the last non-minimum
     * (treated as maximum) win. The result is "min," plus the max, with 0 supplied as the minimum
     * when only a max exists, so min 1 and max 20 give "1,20" and max 20 alone gives "0,20". Null
     * when neither is set.
     */
    public final String getLimitCheck(IModelitemChoice[] imic, String unit) {
        String minLimit = null;
        String maxLimit = null;
        for (int i = 0; i < imic.length; i++) {
            if (imic[i] instanceof Limit) {
                Limit limit = (Limit)imic[i];
                if (limit.getUnit().equals(unit) && !limit.getWarning()) {
                    if ("minimum".equals(limit.getType())) {
                        minLimit = String.valueOf(limit.getContent());
                    } else {
                        maxLimit = String.valueOf(limit.getContent());
                    }
                }
            }
        }
        if (StringUtils.isBlank(minLimit) && StringUtils.isBlank(maxLimit)) {
            return null;
        }
        StringBuilder limitCheck = new StringBuilder();
        if (StringUtils.isNotBlank(minLimit)) {
            limitCheck.append(minLimit).append(",");
        }
        if (StringUtils.isNotBlank(maxLimit)) {
            if (limitCheck.length() == 0) limitCheck.append("0,");
            limitCheck.append(maxLimit);
        }
        return limitCheck.toString();
    }
}
