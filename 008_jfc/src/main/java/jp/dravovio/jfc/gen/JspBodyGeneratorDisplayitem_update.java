/*
 * Generates JSP markup for editable display items: year/month/day and hour/minute combo selectors,
 * text and hidden inputs, plain textareas and rich text editors. Each generator reads the display
 * item, the presentation model item and the store model, and appends tag text with JSTL/EL
 * expressions to a caller's StringBuilder. The constructor fixes the project, both models, the
 * action type, the table flag and the field class suffix, and every generator reads them. The date
 * and text generators collect calendar variable definitions separately and splice them in front of
 * the tag through a marker. Shared helpers build the runtime readonly conditions on controlType,
 * the error/field CSS class variable, and validation strings (required, range, character or byte
 * limits) that are passed to the JavaScriptManager.
 */
package jp.dravovio.jfc.gen;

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
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each instance is tied to one presentation model and one action type, so a different model or
 * action needs a new instance.
 */
public class JspBodyGeneratorDisplayitem_update {

    /**
     * Gets warnings when an onerangeEndName or jshparam item cannot be resolved, and errors when a
     * padding setting is malformed.
     */
    private static final Logger logger = LogManager.getLogger(JspBodyGeneratorDisplayitem_update.class.getName());

    /** リソースマネージャ */
    private ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /** project */
    private Project project;

    /** pmodel */
    private Model pmodel;

    /** smodel */
    private Model smodel;

    /** 生成テンプレートの種別 */
    private String actionType;

    /** テーブル部品の性質を持つ表現部品であることの指定 */
    private boolean isClosureTable;

    /** 入力系フィールドに適用するフィールドクラス名の接尾辞 */
    private String inputFieldClassSuffix;

    /** JavaScriptManager*/
    private JavaScriptManager jsman;

    /** 汎用のファイルテンプレートマネージャ */
    private FileTemplateManager tplman;

    /** フォーム送信用のコード */
    private String sendFormCode;

    /** JSPタグ処理のデバッグモード */
    private static final boolean isDebugTags = true;

    /** 表現部品 */
    private Presentation presentation;

    //
    // 有効なリッチテキストエリアプラグインを登録
    //
    private static final
        Map<String,String> rtextareaPluginProperties = new HashMap<String,String>() {
            {
                // Maps each plugin key a display item may list in its rich text plugin setting to
                // the quoted editor command names it adds; getRichTextareaPlugin skips any key
                // missing from this map.
                put("style", "'bold','italic','underline','strikethrough'");
                put("fontsize", "'fontSize'");
                put("color", "'foreColor','hiliteColor'");
                put("list", "'insertUnorderedList','insertOrderedList'");
                put("indent", "'indent','outdent'");
                put("layout", "'justifyCenter','justifyFull','justifyLeft','justifyRight'");
            }
        };

    /**
     * コンストラクタ
     * @param actionType 処理の種別
     * @param project プロジェクト
     * @param pmodel 表現モデル
     * @param presentation 表現部品
     * @param isClosureTable テーブル部品の性質を持つ表現部品であることの指定
     * @param inputFieldClassSuffix 入力系フィールドに適用するフィールドクラス名の接尾辞
     * @param jsman JavaScriptManager
     * @param tplman ファイルテンプレートマネージャ
     */
    public JspBodyGeneratorDisplayitem_update(String actionType, Project project, Model pmodel, Presentation presentation,
        boolean isClosureTable, String inputFieldClassSuffix, JavaScriptManager jsman, FileTemplateManager tplman) {
        this.actionType = actionType;
        this.project = project;
        this.pmodel = pmodel;
        // The store model is derived once from the presentation model; generators use it for item
        // lookup, mobile detection, placeholder and byte-check settings, log messages and file
        // upload URLs.
        this.smodel = AppSchemaUtil.getStoreModel(pmodel);
        this.presentation = presentation;
        this.isClosureTable = isClosureTable;
        this.inputFieldClassSuffix = inputFieldClassSuffix;
        this.jsman = jsman;
        this.tplman = tplman;
    }

    /**
     * Stores form submission code in a field that later generation steps may read.
     */
    public void gSetSendFormCode(String code) {
        sendFormCode = code;
    }

    private boolean isClosureTable() {
        return this.isClosureTable;
    }

    /**
     * The suffix is appended to the "field" and "errorfield" class names, and gValueOf_inputtext
     * passes it on as fieldClassSuffix only when it is non-empty.
     */
    private String getInputFieldClassSuffix() {
        return this.inputFieldClassSuffix;
    }

    public void gValueOf_selectinput_date(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name,
        String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
        // Passes a null onchange, so only the display item's own onChange handler is written.
        gValueOf_selectinput_date(sb,
            ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, null);
    }

    public void gValueOf_selectinput_date(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name,
        String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange) {
        // Defaults subformatnowrap to true, so no subformatnowrap attribute is written.
        gValueOf_selectinput_date(sb,
            ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, onchange, true);
    }
    /**
     * @param subformatnowrap  false の場合は subformatnowrap="false" を出力する
     */
    public void gValueOf_selectinput_date(StringBuilder out,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag,
        Control control, String onchange, boolean subformatnowrap) {

        // The buffer starts with a $$$VARDEF$$$ marker because calendar input setup can add
        // c:if/c:set definitions to calendarSb while the tag is being built; at the end the marker
        // is replaced by those definitions, or by an empty string, so the variables exist before
        // the tag reads them.
        StringBuilder sb = new StringBuilder("$$$VARDEF$$$");
        StringBuilder calendarSb = new StringBuilder();

        // The resolved item type decides the default selector type here and whether valuetype and
        // timeSelectInput are written further down.
        String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);

        String selectinput = pitem.getSelectinput();
        String si_type = null;
        String year_range_str = null;
        // Each header ends with a colon, so at most one of them can be a prefix of a given setting
        // and the loop's lack of a break has no effect. For "YMD:1990,2020", si_type becomes "YMD"
        // and year_range_str becomes "1990,2020".
        String[] selectInputHeaders = {"YMDHMS:","YMDHM:","YMDH:","YMD:","YMHMS:","YMHM:","YMH:","YM:","YHMS:","YHM:","YH:","Y:"};
        for(String selectInputHeader : selectInputHeaders){
            if (selectinput.startsWith(selectInputHeader)) {
                si_type = selectInputHeader.substring(0, selectInputHeader.indexOf(":"));
                year_range_str = selectinput.substring(selectInputHeader.length());
            }
        }
        // With no recognized header, dateTime items default to "YMDHMS" and all other items to
        // "YMD", and the whole setting, if non-empty, is treated as the year range.
        if (si_type == null) {
            if(mitemtype.equals("dateTime")){
                si_type = "YMDHMS";
            }else{
                si_type = "YMD";

            }
            year_range_str = (selectinput != null && selectinput.length() > 0)? selectinput : null;
        }
        // Defaults give a selector starting at the current year (an EL function call) and spanning
        // 10 years. is_use_year_range_str records whether the range setting was understood; if it
        // stays false, the raw setting is passed on as selectinput_config instead.
        boolean year_textfield = false;
        String begin_year = "jfc:YEAR(jfc:TODAY())";
        String range = "10";
        boolean is_use_year_range_str = false;
        // The literal "text" asks for a free-typed year field in place of a year range, and it
        // counts as understood.
        if(year_range_str != null && year_range_str.equals("text")){
            year_textfield = true;
            is_use_year_range_str = true;
        }else if(year_range_str != null){
            // A comma separator is checked first and a hyphen only if no comma appears after the
            // first character. A separator at index 0 does not split, so the whole string becomes
            // the begin part.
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
                // A begin part starting with "now" keeps its remainder as an arithmetic suffix on
                // the current-year expression: "now-3" gives "jfc:YEAR(jfc:TODAY())-3". A numeric
                // begin part replaces the default only when the parsed value is above zero.
                if (before_part_str.startsWith("now")) {
                    String suffix = before_part_str.substring("now".length());
                    is_use_year_range_str = true;
                    begin_year = "jfc:YEAR(jfc:TODAY())" + suffix;
                } else {
                    int _begin_year = StringUtil.intValue(before_part_str);
                    if (_begin_year > 0) {
                        is_use_year_range_str = true;
                        begin_year = Integer.toString(_begin_year);
                    }
                }
            }
            // For "now-5,now+5", begin_year is "jfc:YEAR(jfc:TODAY())-5" and range becomes
            // "jfc:YEAR(jfc:TODAY())-(jfc:YEAR(jfc:TODAY())-5)+5", which is evaluated at render
            // time. For "1990,2020", both parts are numbers, so range is min(|2020-1990|, 1000) =
            // 30.
            if (end_part_str != null) {
                if (end_part_str.startsWith("now")) {
                    String suffix = end_part_str.substring("now".length());
                    is_use_year_range_str = true;
                    range = "jfc:YEAR(jfc:TODAY())-(" + begin_year + ")" + suffix;
                } else {
                    int _end_year = StringUtil.intValue(end_part_str);
                    if (_end_year > 0) {
                        if (begin_year.startsWith("jfc:")) {
                            range = _end_year + "-(" + begin_year + ")";
                        } else {
                            int _begin_year = StringUtil.intValue(begin_year);
                            int _range = Math.min(Math.abs(_end_year - _begin_year), 1000);
                            is_use_year_range_str = true;
                            range = Integer.toString(_range);
                        }
                    }
                }
            }
        }
        // Inside a multiple-item loop the iteration variable "c" holds the value; otherwise the EL
        // path is built from the converted id and property name.
        String tag_value;
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
        }
        // This is the EL object whose controlType is tested in the runtime readonly conditions
        // below.
        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        // The generated tag sits in a scriptlet try/catch, so an exception thrown while rendering
        // it is caught and its stack trace printed instead of propagating out of the page.
        sb.append("<% try { %>");
        String jsptagname = null;
        // A custom tag name from the display item is used only when it contains
        // ":input_date_combo"; an empty or non-matching name falls back to the built-in tags.
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                jsptagname = (jsptagname.length() == 0)? null : jsptagname.trim();
                if (jsptagname != null && jsptagname.indexOf(":input_date_combo") < 0) {
                    jsptagname = null;
                }
            }
        }
        boolean useInputDateComboTag = false;
        boolean isEnterKeyActionEnable = true;
        // The table variant (tags:input_date_combo) is the only one that gets imeMode. The
        // nonetable variant gets no enterKeyAction. A custom tag gets enterKeyAction but not
        // imeMode.
        if (jsptagname != null) {
            sb.append("<").append(jsptagname);
        } else if (isClosureTable()) {
            sb.append("<tags:input_date_combo");
            useInputDateComboTag =true;
        } else {
            sb.append("<tags:input_date_combo_nonetable");
            isEnterKeyActionEnable = false;
        }
        sb.append(" name=\"").append(labelid).append("\"");
        sb.append(" value=\"${").append(tag_value).append("}\"");

        // readonly 指定がある場合は isReadonly 属性を出力する。存在しなければ何もしない
        if (isReadOnlyFlag) {
            // A static readonly flag writes a literal "true". An explicit readonly control, or a
            // readonly control defined on the item itself, writes an EL test of controlType
            // against 'readonly' that is evaluated per request. If none apply, no isReadonly
            // attribute is written.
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
                boolean isStoreref = false; // controlType指定時は未対応
                if (isStoreref) {
                    sb.append("[0]");
                }
                sb.append(".controlType == 'readonly'}\"");
            }
        }
        // Year bounds are written only when the year is not free-typed and calendar input is off.
        // A value containing "jfc:" is wrapped in ${...}, so begin "1990" gives year_begin="1990"
        // and the default gives year_begin="${jfc:YEAR(jfc:TODAY())}".
        if(year_textfield){
            sb.append(" year_textfield=\"true\"");
        }else  if(pitem == null || pitem.getCalendarinput() == false){
            sb.append(" year_begin=\"");
            if(begin_year.indexOf("jfc:") >= 0) sb.append("${");
            sb.append(begin_year);
            if(begin_year.indexOf("jfc:") >= 0) sb.append("}");
            sb.append("\"");
            sb.append(" year_range=\"");
            if(range.indexOf("jfc:") >= 0) sb.append("${");
            sb.append(range);
            if(range.indexOf("jfc:") >= 0) sb.append("}");
            sb.append("\"");
        }

        // When the range setting is non-empty but matched none of the forms above, it is handed to
        // the tag unchanged as selectinput_config.
        if (!is_use_year_range_str  && year_range_str != null && year_range_str.length() > 0) {
            sb.append(" selectinput_config=\"").append(year_range_str).append("\"");
        }
        sb.append(" type=\"").append(si_type).append("\"");

        String dateformat = (ditem != null) ? ditem.getDateformat() : null;
        if (dateformat != null) {
            sb.append(" dateformat=\"").append(dateformat).append("\"");
        }

        // A size of zero or less, or a missing display item, leaves the size attribute out.
        int _size = (ditem != null)? ditem.getSize() : 0;
        if (_size > 0) {
            sb.append(gAttrTag("size", _size));
        }

        // isRequired comes only from a not-null check on the item that is not marked as a warning;
        // see getRequired.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null && getRequired(imic)) {
            sb.append(gAttrTag("isRequired", "true"));
        }

        // subformatnowrap is written only together with a subformat and only when the caller
        // passed false.
        String subformat = (ditem != null)? ditem.getSubformat() : null;
        if(subformat != null){
            sb.append(" subformat=\"").append(subformat).append("\"");
            if (!subformatnowrap) {
                sb.append(" subformatnowrap=\"false\"");
            }
        }
        String rangetype = (ditem != null)? ditem.getSelectinputRangetype() : null;
        if(rangetype != null){
            sb.append(" rangetype=\"").append(rangetype).append("\"");
        }

        /*
         * <tags:input_date
         *   ＜タグ変数＞
         *
         *   onerangeEndName: 日付入力欄1 （開始日）, 日付入力欄2（終了日）を日付範囲処理するモードでの
         *                    日付入力欄2（終了日）のフィールド（入力欄）の名前を示す文字列
         *                    （HTMLをフォームサブミットする時のname属性に相当）
         *   onerangeEndValue: 日付入力欄1 （開始日）, 日付入力欄2（終了日）を日付範囲処理するモードでの
         *                     日付入力欄2（終了日）のフィールド（入力欄）の値を示す文字列
         *                     （HTMLをフォームサブミットする時のname属性に対応する値に相当）
         */
        String onerangeEndName = (ditem != null)? ditem.getSelectinputOnerangeEndName() : null;
        // The range-end partner field is looked up in the model that pmodel references. If it is
        // missing, is multiple, or contains '/', a warning is logged and no attribute is written.
        // Otherwise its name attribute and its EL value become onerangeEndName and
        // onerangeEndValue.
        if(onerangeEndName != null){
            Model model = (Model)pmodel.getIdrefAsIRNode();
            Modelitem tmp_mitem = AppSchemaUtil.getModelitem(onerangeEndName,model);
            if(tmp_mitem == null){
                logger.warn(
                    "[Internal Error] model " + smodel.getId() + ",modelitem " +
                    mitem.getName() + " ,onerangeEndName " + onerangeEndName + " is illegal. it does not exists.");
            }else if( tmp_mitem.getMultiple() || onerangeEndName.indexOf('/') >= 0 ){
                logger.warn(
                    "[Internal Error] model " + smodel.getId() + ",modelitem " +
                    mitem.getName() + " ,onerangeEndName " + onerangeEndName + " is illegal. it may be multiple or container element.");
            }else{
                String tmp_labelid = AppSchemaUtil.createNameAttribute(project, onerangeEndName, pmodel);
                String tmp_tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(onerangeEndName);
                sb.append(" onerangeEndName=\"" + tmp_labelid + "\"");
                sb.append(" onerangeEndValue=\"${" + tmp_tag_value + "}\"");
            }
        }
        /*
         * <tags:input_date
         *   ＜タグ変数＞
         *
         *   nendoBeginMonth:　年度の開始月
         */
        Number nendoBeginMonth = ( ditem!=null ) ? ditem.getNendoBeginMonth() : null;
        if ( nendoBeginMonth != null ){
            sb.append(" nendoBeginMonth=\"").append(nendoBeginMonth).append("\"");
        }
        // The display item's own onChange code comes first and the caller's onchange is appended
        // after it; if both are empty, no onchange attribute is written.
        StringBuilder code = new StringBuilder();
        code.append(gSetOnChangeEvent(ditem));
        if (onchange != null) {
            code.append(onchange);
        }
        if (code.length() > 0) {
            sb.append(" onchange=\"").append(code.toString()).append("\"");
        }


        // isEnterKeyActionEnable is false only for the nonetable tag, so only table and custom
        // tags receive enterKeyAction.
        if(isEnterKeyActionEnable) {
            String enterkeyaction = this.getEnterKeyAction(ditem);
            if (StringUtils.isNotBlank(enterkeyaction)) {
                sb.append(" enterKeyAction=\"").append(enterkeyaction).append("\"");
            }
        }
            
        String ime_mode = (ditem != null)? ditem.getIme() : null;
        if(ime_mode != null && ime_mode.length() > 0 && useInputDateComboTag){
            sb.append(" imeMode=\"").append(ime_mode).append("\"");
        }
        // dateTime values are marked with valuetype so the tag also handles the time part, and an
        // optional time selector setting is passed along with it.
        if(mitemtype.equals("dateTime")){
            sb.append(" valuetype=\"").append(mitemtype).append("\"");
            String timeSelectInput = ditem.getTimeSelectInput();
            if(StringUtils.isNotBlank(timeSelectInput)){
                sb.append(" timeSelectInput=\"").append(timeSelectInput).append("\"");
            }
        }
        // Date combos always suppress the tag's own field class output.
        sb.append(" isOutputFieldClass=\"false\"");
        // The leading space separates the calendar attributes from the previous one. Runtime
        // variables needed by those attributes go into calendarSb, which replaces the marker at
        // the top.
        if(pitem != null && pitem.getCalendarinput()){
            sb.append(" ");
            gValueOf_InputTextTag_calendarinput(sb, calendarSb, ditem, mitem, pitem, id, name, labelid,
                isMultipleFlag,
                control);
        }
        String cursorPosition = (ditem != null) ? ditem.getCursorPosition() : null;
        if ("right".equals(cursorPosition)) {
            sb.append(" cursorPosition=\"right\"");
        }
        // Style is applied only when the style place is unset, "centerfield" or "all"; other
        // places are handled outside this tag.
        String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
        String stylePlace = ditem.getStylePlace();
        if( style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
            sb.append(" style=\"").append(style).append("\" ");
        }
        sb.append(JspBodyGenerator.gPlaceholder(smodel.getId(), ditem, actionType));

        // A tabindex above zero, or exactly -1, is written; zero and other negative values are
        // left out.
        if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
            sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\" ");
        }
        sb.append("/>");
        sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
        // The marker is replaced after the whole tag is built because the calendar definitions are
        // known only at that point.
        String code_ = sb.toString();
        if (calendarSb.length() > 0) {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", calendarSb.toString());
        } else {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
        }
        out.append(code_);
    }

    public void gValueOf_selectinput_time(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
        // Passes a null onchange to the full overload.
        gValueOf_selectinput_time(sb,
            ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, null);
    }

    /**
     * Unlike the date combo, the time combo writes straight into the caller's buffer and uses no
     * marker, because it never sets up calendar input.
     */
    public void gValueOf_selectinput_time(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange) {

        // Accepted forms are "HMS:<hours>[:<minuteStep>[:<secondStep>]]",
        // "HM:<hours>[:<minuteStep>]" and "H:<hours>"; anything else means type "H" with hours
        // "0-24". For example "HM:9-18:15" gives type HM, hours "9-18" and a minute step of 15.
        String selectinput = pitem.getSelectinput();
        String si_type = null;
        String hour_range_str = "0-24";

        int hour_step = 1;
        int minute_step = 1;
        int second_step = 1;
        
        if(selectinput.startsWith("HMS:")){
            si_type = "HMS";
            String rest = selectinput.substring("HMS:".length());
            int ptr = rest.indexOf(":");
            if(ptr < 0){
                hour_range_str = rest;
            }else{
                // The limit of -1 keeps trailing empty fields, so timeValues[1] exists whenever a
                // colon was found. Minute and second steps are accepted only from 1 to 59;
                // otherwise the default of 1 stays.
                String[] timeValues = rest.split(":", -1);
                hour_range_str = timeValues[0];

                String minute_step_str = timeValues[1];
                int _minute_step = StringUtil.intValue(minute_step_str);
                if (_minute_step > 0 && _minute_step < 60) {
                    minute_step = _minute_step;
                }

                if(timeValues.length > 2){
                    String second_step_str = timeValues[2];
                    int _second_step = StringUtil.intValue(second_step_str);
                    if (_second_step > 0 && _second_step < 60) {
                        second_step = _second_step;
                    }
                }
            }
        }else if(selectinput.startsWith("HM:")){
            si_type = "HM";
            String rest = selectinput.substring("HM:".length());
            int ptr = rest.indexOf(":");
            if(ptr < 0){
                hour_range_str = rest;
            }else{
                hour_range_str = rest.substring(0,ptr);
                String minute_step_str = rest.substring(ptr+1);
                int _minute_step = StringUtil.intValue(minute_step_str);
                if (_minute_step > 0 && _minute_step < 60) {
                    minute_step = _minute_step;
                }
            }
        }else if(selectinput.startsWith("H:")){
            si_type = "H";
            hour_range_str = selectinput.substring("H:".length());
        }else{
            si_type = "H";
        }
        int hour_begin =0;
        int hour_range = 24;
        // Hours are given as "begin-end[,step]" or "begin[,step]", and the end defaults to "23"
        // when no hyphen is present. For "9,2", the step part moves onto the end ("23,2"), so the
        // step becomes 2, begin 9 and range min(|23-9|,24) = 14. For "9-18,3", begin is 9, step 3
        // and range 9.
        if(hour_range_str != null){
            int p = hour_range_str.indexOf("-");
            String before_part_str = null;
            String end_part_str = null;
            if (p > 0) {
                before_part_str = hour_range_str.substring(0, p);
                end_part_str = hour_range_str.substring(p + 1);
            } else {
                before_part_str = hour_range_str;
                end_part_str = "23";
                int p2 = before_part_str.indexOf(",");
                if(p2 > 0){
                    end_part_str += before_part_str.substring(p2);
                    before_part_str = before_part_str.substring(0,p2);
                }
            }
            if(end_part_str != null){
                int p2 = end_part_str.indexOf(",");
                if(p2 > 0){
                    String _hour_step_str = end_part_str.substring(p2+1);
                    end_part_str = end_part_str.substring(0,p2);
                    int _hour_step = StringUtil.intValue(_hour_step_str);
                    // Hour steps are accepted only from 1 to 23.
                    if (_hour_step > 0 && _hour_step < 24) {
                        hour_step = _hour_step;
                    }

                }
                int _hour_begin = StringUtil.intValue(before_part_str);
                // Only a parsed begin above zero replaces the default, so "0-12" keeps hour_begin
                // 0.
                if(_hour_begin > 0){
                    hour_begin = _hour_begin;
                }
            }
            if (end_part_str != null) {
                int _end_hour = StringUtil.intValue(end_part_str);
                // The range is the distance from begin to end, capped at 24, and is set only when
                // the parsed end is above zero.
                if(_end_hour > 0){
                    hour_range = Math.min(Math.abs(_end_hour - hour_begin),24);
                }
            }
        }

        String tag_value;
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
        }

        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        sb.append("<% try { %>");
        String jsptagname = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                jsptagname = (jsptagname.length() == 0)? null : jsptagname.trim();
                // A custom tag name is kept only when it contains ":input_time_combo", in the same
                // way as for the date combo.
                if (jsptagname != null && jsptagname.indexOf(":input_time_combo") < 0) {
                    jsptagname = null;
                }
            }
        }
        // As with the date combo, the nonetable tag gets no Enter key handling.
        boolean isEnterKeyActionEnable = true;
        if (jsptagname != null) {
            sb.append("<" + jsptagname);
        } else if (isClosureTable()) {
            sb.append("<tags:input_time_combo");
        } else {
            sb.append("<tags:input_time_combo_nonetable");
            isEnterKeyActionEnable = false;
        }
        sb.append(" name=\"" + labelid + "\"");
        sb.append(" value=\"${" + tag_value + "}\"");
        // readonly 指定がある場合は isReadonly 属性を出力する。存在しなければ何もしない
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
                boolean isStoreref = false; // controlType指定時は未対応
                if (isStoreref) {
                    sb.append("[0]");
                }
                sb.append(".controlType == 'readonly'}\"");
            }
        }

        // All five numeric settings are always written, falling back to begin 0, range 24 and
        // steps of 1.
        sb.append(" hour_begin=\""+hour_begin+"\"");
        sb.append(" hour_range=\""+hour_range+"\"");
        sb.append(" hour_step=\""+hour_step+"\"");
        sb.append(" minute_step=\""+minute_step+"\"");
        sb.append(" second_step=\""+second_step+"\"");

        // Separators come from the item's first format string. hour_ptr_end is the later of
        // hour_ptr+3 and the minute position. For "HH.mm", the hour separator is "." and there is
        // no minute separator because the string has only 5 characters. For "HHmm", substring(2,3)
        // would be "m", but minute_ptr (2) equals hour_ptr_end-1 (2), so the hour separator is
        // cleared because hours and minutes are adjacent.
        String[] formats_str = AppSchemaUtil.getFormatString(mitem);
        if (formats_str != null && formats_str.length > 0) {
            String _format = formats_str[0];
            int hour_ptr = _format.indexOf("HH");
            int minute_ptr = _format.indexOf("mm");
            int second_ptr = _format.indexOf("ss");

            String hour_sep = null;
            String minute_sep = null;
            String second_sep = null;
            int hour_ptr_end = Math.max(hour_ptr + 3, minute_ptr);

            if (hour_ptr >= 0 && _format.length() >= hour_ptr_end) {
                hour_sep = _format.substring(hour_ptr + 2, hour_ptr_end);
                if (minute_ptr > 0 && minute_ptr == hour_ptr_end - 1) {
                    hour_sep = null;
                }
            }
            if (minute_ptr >= 0 && _format.length() >= minute_ptr + 3) {
                minute_sep = _format.substring(minute_ptr + 2, minute_ptr + 3);
            }
            if (second_ptr >= 0 && _format.length() >= second_ptr + 3) {
                second_sep = _format.substring(second_ptr + 2, second_ptr + 3);
            }


            // ":" is the tag's default separator, so only other separators are written.
            if(hour_sep != null && !":".equals(hour_sep)){
                sb.append(" hour_separator=\"" + hour_sep + "\"");
            }
            if(minute_sep != null && !":".equals(minute_sep)){
                sb.append(" minute_separator=\"" + minute_sep + "\"");
            }
            if(second_sep != null && !":".equals(second_sep)){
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


        // The time combo writes Enter key handling as an onkeydown script from gEnterKeyAction,
        // whereas the date combo passes the raw setting as enterKeyAction.
        if(isEnterKeyActionEnable) {
            String onenterkey = this.gEnterKeyAction(ditem);
            if (StringUtils.isNotBlank(onenterkey)) {
                sb.append(" " + "onkeydown" + "=\"" + onenterkey + "\"");
            }
        }

        String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
        String stylePlace = ditem.getStylePlace();
        if( style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
            sb.append(" style=\"" + style + "\" ");
        }

        sb.append("/>");
        sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
    }

    public void gValueOf_inputtext(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type,
        List<Displayitem> hiddenlist) {
        // Passes a null onchange.
        gValueOf_inputtext(sb,
                    ditem, mitem, pitem, id, name, labelid,
                    hasChild,
                    isReadOnlyFlag,
                    isMultipleFlag,
                    control, type, null,
                    hiddenlist);
    }

    public void gValueOf_inputtext(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, String onchange,
        List<Displayitem> hiddenlist) {
        // Defaults subformatnowrap to true.
        gValueOf_inputtext(sb,
                    ditem, mitem, pitem, id, name, labelid,
                    hasChild,
                    isReadOnlyFlag,
                    isMultipleFlag,
                    control, type, onchange, true,
                    hiddenlist);
    }

    /**
     * Builds the EL path for the value. In a multiple loop it is "c". For child items the property
     * is the child part of the item name. When the store item uses "combo" as its dual input
     * method, "[0].content" is appended so the first element's content is read.
     */
    protected String getTagValue(
            String id,
            String name,
            Modelitem mitem,
            Modelitem s_mitem,
            boolean isMultipleFlag,
            boolean hasChild) {
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        String __name = isMultipleFlag ? null : name;
        __name = hasChild ? cname : __name;
        String tag_value;
        if (isMultipleFlag) {
            tag_value = "c";
        } else {
            tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(__name);
        }
        if (s_mitem != null && "combo".equals(s_mitem.getDualinputmethod())) {
            tag_value = tag_value + "[0].content";
        }
        return tag_value;
    }

    /**
     * Emits JSTL that sets the page variable __value. With a number format, fmt:formatNumber
     * writes __value inside c:catch, and the plain c:set runs only if formatting threw. Without a
     * number format the plain c:set always runs. A display field swaps the property part of the
     * path for the display field's child part, so the shown value comes from that other property.
     */
    protected String getCoutValueTag(Displayitem ditem, String tag_value, String name) {
        StringBuilder sb = new StringBuilder();
        String numberformat = ditem.getNumberformat();
        String alt_key = null;
        if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
            alt_key = tag_value.replaceAll(SourceGenerator.convertELProperty(name)
                    , SourceGenerator.convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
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
     * 日付・日時型の場合はサブフォーマットを返す。それ以外は空文字を返す。
     * @param id
     * @param mitem
     * @param ditem
     * @return subformat
     */
    private String getDateSubformat(String id, Modelitem mitem, Displayitem ditem) {
        // Returns "" for non-date items and for a blank subformat, so callers only need to test
        // isNotBlank.
        String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);
        if (!"date".equals(mitemtype)
                && !"dateTime".equals(mitemtype)) {
            return "";
        }
        String subformat = (ditem != null)? ditem.getSubformat() : null;
        if(StringUtils.isNotBlank(subformat)){
            return subformat;
        }
        return "";
    }

    /**
     * @param subformatnowrap  false の場合は subformatnowrap="false" を出力する
     */
    public void gValueOf_inputtext(StringBuilder out,
        Displayitem ditem, Modelitem mitem, Modelitem pitem,
        String id, String name, String labelid,
        boolean hasChild,
        boolean isReadOnlyFlag,
        boolean isMultipleFlag, Control control,
        String type, String onchange, boolean subformatnowrap, List<Displayitem> hiddenlist) {

        // "hidden:force" is turned into a plain hidden input that is also kept from being promoted
        // to type="number" below.
        boolean isHiddenForce = false;
        if("hidden:force".equals(type)) {
            isHiddenForce = true;
            type = "hidden";
        }

        // Store items are looked up by the display item's name. Names ending in "1jshparam" or
        // "2jshparam" (both the same length) fall back to the name without that suffix; if that
        // also fails, a warning is logged and nothing is written.
        String dname = ditem.getName();
        Modelitem s_mitem = AppSchemaUtil.getModelitem(dname,smodel);
        if(s_mitem == null &&  (dname.endsWith("1jshparam") || dname.endsWith("2jshparam"))){
            s_mitem = AppSchemaUtil.getModelitem(
                    dname.substring(0,dname.length() - "1jshparam".length()),smodel);
            // 接尾辞を除いた名前でも見つからない場合
            if(s_mitem == null) {
                logger.warn("[ERROR] s_mitem is null, " + dname + " in " + smodel.getId());
                return;
            }
        }

        String tag_value = this.getTagValue(id, name, mitem, s_mitem, isMultipleFlag, hasChild);
        String dateSubformat = getDateSubformat(id, mitem, ditem);
        String style_expr = null;
        String style = JspBodyGenerator_show.createStyle(pmodel, ditem, actionType);
        String stylePlace = ditem.getStylePlace();

        // On desktop, style goes on non-hidden fields, or on hidden fields shown readonly, when
        // the style place is unset, "centerfield" or "all". On mobile, it goes on non-hidden
        // fields with a non-blank style unless the place is "all" or "around".
        if (!AppSchemaUtil.isMobile(smodel, project) && (!"hidden".equals(type) || "hidden".equals(type) && ditem.getReadonly()) &&
            style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
            style_expr = " style=\"" + style + "\"";
        }
        else if(AppSchemaUtil.isMobile(smodel, project)){
            if(!"hidden".equals(type) && StringUtils.isNotBlank(style) && !"all".equals(stylePlace) && !"around".equals(stylePlace)){
                style_expr = " style=\"" + style + "\"";
            }
        }

        // Statically readonly storeref items with a reference relation are shown as a Dojo
        // ReferenceLinkage span whose value is the __value set just before it. The method then
        // returns early, so no try wrapper, hidden input, hidden list entry or regexp registration
        // happens.
        if(isReadOnlyFlag && "storeref".equals(mitem.getType())) {
            if (AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null) {
                out.append(getCoutValueTag(ditem, tag_value, name));
                out.append("<span data-dojo-type=\"wagby/ReferenceLinkage\" id=\"").append(labelid)
                        .append("\" value=\"<c:out value=\"${__value}\"/>\"");
                if (StringUtils.isNotBlank(dateSubformat)) {
                    out.append(" data-dojo-props=\"dateSubformat: '").append(dateSubformat).append("'\"");
                }
                if (style_expr != null) {
                    out.append(style_expr);
                }
                out.append("></span>");
                return;
            }
        }

        // Same marker scheme as the date combo: calendar definitions collected in calendarSb are
        // placed ahead of the tag at the end.
        StringBuilder sb = new StringBuilder("$$$VARDEF$$$");
        StringBuilder calendarSb = new StringBuilder();

        // The field class is written unless the item has an explicit size, uses calendar input
        // with nowrap, is a file with nowrap, or is a search condition laid out with CSSLayout.
        boolean isOutputFieldClass = true;
        int _size = (ditem != null)? ditem.getSize() : 0;

        // サイズ指定がある場合
        if( _size > 0 ) {isOutputFieldClass = false;}

        // カレンダー入力＋nowrap 時
        if (pitem != null && pitem.getCalendarinput() && ditem != null && ditem.getNowrap()) {
            isOutputFieldClass = false;
        }

        // File+Nowrap時
        if (ditem != null && "file".equals(ditem.getType()) && ditem.getNowrap()){
            isOutputFieldClass = false;
        }

        // CSSレイアウトの時は指定しない処理
        if("condition".equals(actionType)){
            if(presentation.getLayout().getOutputmethod().equals("CSSLayout")) {isOutputFieldClass = false;}
        }

        boolean isRequired = false;
        String rangeCheck = null;
        String byteCheck  = null;

        // Required, range and byte-limit checks come from the presentation item's contents. The
        // byte limit is used only when the byte-check encoding resolves to "UTF-8".
        IModelitemChoice[] imic = pitem.getContent();
        if (imic != null) {
            isRequired = getRequired(imic);
            rangeCheck = getRangeCheck(imic);
            byteCheck  = "UTF-8".equals(AppSchemaUtil.getByteCheckEncoding(project, smodel, mitem)) 
                         ? getLimitCheckByte(imic) : null;
        }

        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        // Only editable output is wrapped in the try/catch scriptlet; static readonly output
        // contains only display markup.
        if (!isReadOnlyFlag) {
            sb.append("<% try { %>");
        }

        // MultipleFlagかつrequired、最初の表示のみtrue、あとはfalseをつける
        // multipleのタグ変数が存在する区間で使う想定
        if (isMultipleFlag && isRequired) {
            // __pos is expected to be the loop status variable of the surrounding multiple
            // iteration. The __isRequired value set here is read by the isRequired attribute
            // further down, so only the first entry is marked required.
            sb.append("<c:choose>");
            sb.append("<c:when test=\"${__pos.first}\">");
            sb.append("<c:set var=\"__isRequired\" value=\"true\"/>");
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
            sb.append("<c:set var=\"__isRequired\" value=\"false\"/>");
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }

        // A custom tag name is kept only when it contains ":input_text".
        String jsptagname = null;
        if (ditem != null) {
            jsptagname = ditem.getJsptagnameInput();
            if (jsptagname != null) {
                jsptagname = (jsptagname.length() == 0)? null : jsptagname.trim();
                if (jsptagname != null && jsptagname.indexOf(":input_text") < 0) {
                    jsptagname = null;
                }
            }
        }
        /*
         * <c:choose>
         * <c:when test="${param.hoge.controlType == 'readonly'}">
         * ...
         * </c:when>
         * <c:otherwise>
         * ...
         * </c:otherwise>
         * </c:choose>
         * が生成されることを想定,
         * ただし存在しなければ何もしない
         */

        boolean isOutputControlReadonlyFlag = false;
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);    // readonly 指定のコントロールかのチェック
        String numberformat = ditem.getNumberformat();

        // The type is resolved from the store item here, while the date combo resolves it from
        // mitem.
        String mitemtype = AppSchemaUtil.getModelitemType(project,id, s_mitem);
        
        // The readonly display is produced for a static readonly flag, a readonly control on the
        // item, or a readonly control passed in. With the static flag, the item is added to
        // hiddenlist (except for updateList, which writes its hidden input inline below). For a
        // control-based readonly, a c:choose/c:when is opened, and its c:otherwise holds the
        // editable tag; it is closed after the tag.
        if (isReadOnlyFlag || _control != null
            || (control != null && "readonly".equals(control.getType()))) {

            if(isReadOnlyFlag) {
                if (!actionType.equals("updateList")) {
                    hiddenlist.add(ditem);
                }
            } else{
                // readonly 指定のコントロールを持つ項目である場合
                sb.append("<c:choose>");
                sb.append("<c:when test=\"${");
                sb.append(controlType_value);
                sb.append(".controlType == 'readonly'}\">");
                isOutputControlReadonlyFlag = true;
            }

            // The display span reads __value and falls back to &nbsp; when it is empty. Date store
            // items with a subformat also get the subformat tag.
            String _code =  getCoutValueTag(ditem, tag_value, name);
            sb.append(_code);

            // show出力
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<span");
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid));
            if(style_expr != null){
                sb.append(style_expr);
            }
            sb.append(">").append("<c:choose>").append("<c:when test=\"${fn:length(__value) > 0}\">")
                .append("<c:out value=\"${__value}\"/>");
            if("date".equals(s_mitem.getType()) && StringUtils.isNotBlank(dateSubformat)){
                sb.append("<tags:src_input_subformat name=\"").append(labelid).append("\"")
                    .append(" value=\"${__value}\" subformat=\"").append(dateSubformat).append("\"/>");
            }
            sb.append("</c:when>")
                .append("<c:otherwise>&nbsp;</c:otherwise>")
                .append("</c:choose>")
                .append("</span>")
            .append("<!--END_IGNORE_INDENT-->");

            // A hidden input carries the value when the item is statically readonly in updateList,
            // or when it is runtime-readonly and not a reference relation. If number formatting
            // was used, the value attribute is taken from the fmt:formatNumber value accessor, for
            // example "${x.y.content}", so the unformatted value is submitted instead of the
            // formatted __value.
            if((isReadOnlyFlag && actionType.equals("updateList")) || (!isReadOnlyFlag && AppSchemaUtil.getRelationTypeIsRef(s_mitem) == null)){
                sb.append("<input");
                sb.append(gAttrTag("type","hidden"));
                sb.append(gAttrTag("name", labelid));
                sb.append(gAttrTag("id", labelid));
                sb.append(gAttrTag("value"));
                String __value = "${__value}";

                int __ptr = (_code != null) ? _code.indexOf("<fmt:formatNumber value=\"") : -1;
                if(__ptr >= 0){
                    String accessor = _code.substring(__ptr + "<fmt:formatNumber value=\"".length());
                    accessor = accessor.substring(0,accessor.indexOf("\""));
                    __value = accessor;
                }
                sb.append("<c:out value=\"").append(__value).append("\"/>");
                sb.append("\"/>");
            }
        }
        // The editable tag goes into the c:otherwise branch, so it renders only when the runtime
        // readonly test fails.
        if (isOutputControlReadonlyFlag) {
            sb.append("</c:when>");
            sb.append("<c:otherwise>");
        }
        if (!isReadOnlyFlag) {
            if (jsptagname != null) {
                sb.append("<" + jsptagname);
            } else {
                // <tags:input_text ...
                sb.append("<tags:input_text");
            }
            sb.append(" name=\"").append(labelid).append("\"");
            sb.append(" value=\"${").append(tag_value).append("}\"");

            sb.append(" type=\"");
            // type="number" is used when the item qualifies as numeric and was not forced hidden.
            // The format "000,000.000" is rewritten to "###,###.###"; any other format is passed
            // through as numberformat.
            if (!isHiddenForce && AppSchemaUtil.isInputTypeNumber(project,smodel.getId(),mitem,ditem)) {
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

            // クラス接尾辞の付与
            String fieldClassSuffix = this.getInputFieldClassSuffix();
            if(fieldClassSuffix != null && fieldClassSuffix.length() > 0){
               sb.append(" fieldClassSuffix=\"").append(fieldClassSuffix).append("\"");
            }

            // Hidden inputs skip maxlength, autocomplete, onchange, IME and cursor settings.
            // Autocomplete is turned off unless the display item enables it.
            if (!"hidden".equals(type)) {
                int maxlength = (ditem != null)? ditem.getMaxlength() : 0;
                if (maxlength > 0) {
                    sb.append(" maxlength=\"").append(Integer.toString(maxlength)).append("\"");
                }

                boolean isAutocompleteFlag = (ditem != null)? ditem.getAutocomplete() : false;
                if (!isAutocompleteFlag) {
                    sb.append(" autocomplete=\"off\"");
                }

                StringBuilder code = new StringBuilder();
                // In updateList, when the store item uses the update-content function and the
                // display item's onChange does not mention submitOnChange, the onchange is only
                // the relation-values code from the JavaScriptManager; the display item's and the
                // caller's handlers are left out in that case.
                if (!StringUtils.contains(ditem.getOnChange(), "submitOnChange")
                        && actionType.equals("updateList")
                        && AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, s_mitem)) {
                    this.jsman.gGetRelationValuesCode(code);
                } else {
                    code.append(gSetOnChangeEvent(ditem));
                    if (onchange != null) {
                        code.append(onchange);
                    }
                }
                if(code.length() > 0) sb.append(" onchange=\"").append(code).append("\"");

                String ime_mode = (ditem != null)? ditem.getIme() : null;
                if(ime_mode != null && ime_mode.length() > 0) {
                    sb.append(" imeMode=\"")
                            .append(ime_mode)
                            .append("\"");
                }
                // カーソル位置の設定
                String cursorPosition = (ditem != null)? ditem.getCursorPosition() : null;
                if ("right".equals(cursorPosition)) {
                    sb.append(" cursorPosition=\"right\"");
                }

            }

            if(!"hidden".equals(type)){
                // Date normalization, calendar input and Enter key handling are applied only to
                // visible inputs.
                if(pitem != null && pitem.getDateautoformat()){
                    sb.append(" isNormalizeDate=\"true\"");
                }
                if(pitem != null && pitem.getCalendarinput()) {
                    sb.append(" ");
                    gValueOf_InputTextTag_calendarinput(sb, calendarSb, ditem, mitem, pitem, id, name, labelid,
                        isMultipleFlag,
                        control);
                }

                String enterkeyaction = this.getEnterKeyAction(ditem);
                if(StringUtils.isNotBlank(enterkeyaction)) {
                    sb.append(" enterKeyAction=\"").append(enterkeyaction).append("\"");
                }
            }

            String dateformat = (ditem != null)? ditem.getDateformat() : null;
            if (dateformat != null) {
                sb.append(" dateformat=\"").append(dateformat).append("\"");
            }

            if(mitemtype.equals("dateTime")){
                String timeSelectInput = ditem.getTimeSelectInput();
                if(StringUtils.isNotBlank(timeSelectInput)){
                    sb.append(" timeSelectInput=\"").append(timeSelectInput).append("\"");
                }
            }

            String subformat = (ditem != null)? ditem.getSubformat() : null;
            if(!"hidden".equals(type) && subformat != null){
                sb.append(" subformat=\"").append(subformat).append("\"");
                if (!subformatnowrap) {
                    sb.append(" subformatnowrap=\"false\"");
                }
            }
            
            // For a padding of "0,5", the output is onblur="padding(this,'0',5)". A value that
            // does not split into a non-empty fill text and a digit-only count, such as "0,"
            // (split drops the trailing empty field), logs a localized error and writes no onblur.
            if(!"hidden".equals(type) && ditem != null && ditem.getPadding() != null){
                /*
                 * padding 指定 "文字,桁数" を onblur 時の padding() 呼び出しとして出力する
                 */
                String padData[] = ditem.getPadding().split(","); 
                if (padData == null || padData.length != 2 || padData[0].length() == 0 || !padData[1].matches("[0-9]+")) {
                    logger.error(rman.getValue("value.illegal.displayitem.padding",new Object[]{ditem.getPadding()}));
                }else{
                    sb.append(" onblur=\"padding(this,'").append(padData[0]).append("',").append(padData[1]).append(")\"");
                }
            }

            // File inputs take their size limits from the companion item named after the file item
            // plus the store model's real-filename footer. Warning-flagged limits are skipped, and
            // for each of min and max the first positive value wins; values that cannot be parsed
            // count as 0 and are ignored.
            if ("file".equals(type)) {

                String checkAcceptFileExt = (ditem != null)? ditem.getCheckAcceptFileExt() : null;
                if(checkAcceptFileExt != null){
                    sb.append(" checkAcceptFileExt=\"").append(checkAcceptFileExt).append("\"");
                }

                // Items with a child part in their name accept several files.
                if (AppSchemaUtil.hasChildPart(mitem.getName())){
                    sb.append(" multipleFile=\"true\"");
                }

                String itemKeyName = smodel.getRealFilenameRefModelitemFooter();
                Modelitem pitem_jshfilename = AppSchemaUtil.getModelitem(mitem.getName() + itemKeyName, pmodel);
                List<Filesize> filesizes = AppSchemaUtil.getFilesize(pitem_jshfilename);
                boolean isOutputMin = false;
                boolean isOutputMax = false;
                for(Filesize filesize : filesizes){
                    if(filesize.getWarning()){
                        continue;
                    }
                    long min = NumberUtils.toLong(filesize.getMin(), 0);
                    if(min > 0 && !isOutputMin) {
                        sb.append(" checkAcceptFileMinSize=\"").append(min).append("\"");
                        isOutputMin = true;
                    }
                    long max = NumberUtils.toLong(filesize.getMax(),0);
                    if(max > 0 && !isOutputMax) {
                        sb.append(" checkAcceptFileMaxSize=\"").append(max).append("\"");
                        isOutputMax = true;
                    }
                }
                //new
                if(actionType.equals("updateList")){
                   sb.append(" fileinputType=\"new\"");
                }

                //url
                String fileuploturltype = null;
                // The upload URL segment is chosen from the action type. Any other action type
                // leaves fileuploadurl out.
                if(actionType.equals("update")) {
                    fileuploturltype = "edit";
                } else if(actionType.equals("insert") || actionType.equals("copy")) {
                    fileuploturltype = "new";
                } else if(actionType.equals("updateList")) {
                    fileuploturltype = "updatelist";
                }
                if(fileuploturltype != null){
                    sb.append(" fileuploadurl=\"rest/").append(smodel.getId()).append("/").append(fileuploturltype).append("/file\"");
                }
            }

            if(style_expr != null){
                sb.append(style_expr);
            }

            sb.append(JspBodyGenerator.gPlaceholder(smodel.getId(), ditem, actionType));

            // In a multiple loop the value comes from the __isRequired variable set at the top, so
            // it can differ per entry.
            if (isRequired) {
                String requiredValue;
                if (isMultipleFlag) {
                    requiredValue = "${__isRequired}";
                } else {
                    requiredValue = "true";
                }
                sb.append(" isRequired=\"").append(requiredValue).append("\"");
            }

            // rangeCheck has the form "min:1,max:10"; see getRangeCheck.
            if (StringUtils.isNotBlank(rangeCheck)) {
                sb.append(" constraints=\"").append(rangeCheck).append("\"");
            }
            if (StringUtils.isNotBlank(byteCheck)) {
                sb.append(" bytesize=\"").append(byteCheck).append("\"");
            }
            if(ditem.getTabindex() > 0 || ditem.getTabindex() == -1){
                sb.append(" tabIndex=\"").append(ditem.getTabindex()).append("\"");
            }

            // After the tag is closed, the input check regexp from getRegexpCheck is registered
            // with the JavaScriptManager under this labelid.
            sb.append("/>");

            // 入力チェック用の正規表現を登録
            jsman.addInputCheckRegexp(labelid, getRegexpCheck(pitem));

        }

        // Closes the c:choose opened for a control-based readonly, after the editable tag.
        if (isOutputControlReadonlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }
        if (!isReadOnlyFlag) {
            sb.append("<% } catch (Exception e) { e.printStackTrace(); } %>");
        }
        // The marker is replaced only once the whole fragment is built, because calendar
        // definitions may have been added while the tag was being written.
        String code_ = sb.toString();
        if (calendarSb.length() > 0) {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", calendarSb.toString());
        } else {
            code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "");
        }
        out.append(code_);
    }

    private String getEnterKeyAction(Displayitem ditem) {
        // Returns the raw setting, with a blank or missing value turned into "", so callers only
        // need an isNotBlank test.
        String enterkeyaction = (ditem != null)? ditem.getEnterKeyAction(): null;
        if(StringUtils.isBlank(enterkeyaction)) {
            return "";
        } else {
            return enterkeyaction;
        }
    }

    /**
     * テーブル項目の場合、ControlTypeのタグ変数を "param.children.0" --> "param.children" に変換する
     * @param pitem
     * @param id
     * @param tag_value
     * @return ControlTypeの値
     */
    public static String createControlTypeValue(Modelitem pitem, String id, String tag_value) {
        String ret;
        // When the item itself defines a readonly control, the full value path is used. Otherwise
        // child items (names with a child part) test controlType on the converted id, that is, on
        // the containing entry, and all other items use the full path.
        if (AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
            ret = tag_value;
        } else if (AppSchemaUtil.hasChildPart(pitem.getName())) {
            ret = SourceGenerator.convertELId(id);
        } else {
            ret = tag_value;
        }
        return ret;
    }

    private void gValueOf_InputTextTag_calendarinput(StringBuilder sb,
        StringBuilder calendarSb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isMultipleFlag,
        Control control) {

        String format = null;
        // The calendar format is set only for the chartype "date:yyyyMM", which picks the month
        // picker format "yyyy-mm"; the first match ends the search.
        List<Chartype> chartypes = AppSchemaUtil.getChartypes(pitem);
        for (Chartype chartype : chartypes) {
            String cnt = chartype.getContent();
            if ("date:yyyyMM".equals(cnt)) {
                format = "yyyy-mm";
                break;
            }
        }
        Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);    // readonly 指定のコントロールかのチェック
        // Without any control, calendar input is simply on. With a control, calendarSb gets a c:if
        // that sets _use_calendarinput plus a key built from the id and property to true only when
        // controlType is empty at runtime. The attribute reads that variable, which the caller
        // places ahead of the tag through the $$$VARDEF$$$ marker.
        if (control == null && _control == null) {
            sb.append("isCalendarinput=\"true\"");
            if(format != null) sb.append(" calendarinputDateFormat=\"" + format + "\"");
        } else {
            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
            String key = "_" + SourceGenerator.convertELId(id) + "_" + SourceGenerator.convertELProperty(name);
            String controlType_value = null;
            if (isMultipleFlag) {
                controlType_value = "c";
            } else {
                controlType_value = createControlTypeValue(pitem, id, tag_value);
            }
            calendarSb.append("<c:if test=\"${")
                .append(controlType_value).append(" != null ")
                .append("and fn:length(")
                .append(controlType_value).append(".controlType) == 0")
                .append("}\">");
            calendarSb.append("<c:set var=\"_use_calendarinput").append(key).append("\" value=\"true\"/>");
            sb.append("isCalendarinput=\"${_use_calendarinput").append(key).append("}\"");
            if(format != null) sb.append(" calendarinputDateFormat=\"" + format + "\"");
            calendarSb.append("</c:if>");
        }
    }

    public void gValueOf_textarea(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist) {
        // Statically readonly items that use a pre tag are shown as a pre block plus a hidden
        // input carrying the same value, and the method returns without building a textarea.
        if (isReadOnlyFlag && ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class","display_field_prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));

            String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
            String stylePlace = ditem.getStylePlace();
            if( StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
                sb.append(gAttrTag("style",style));
            }
            sb.append(">");
            StringBuilder valueEl = new StringBuilder();
            if (isMultipleFlag) {
                valueEl.append("c.content");
            } else {
                valueEl.append(id).append(".").append(SourceGenerator.convertELProperty(name)).append(".content");
            }
            sb.append("<c:out value=\"${").append(valueEl.toString()).append("}\"/>");
            sb.append("</pre>");
            sb.append("<!--END_IGNORE_INDENT-->");
            sb.append("<input").append(gAttrTag("type","hidden"))
              .append(gAttrTag("id", labelid)).append(gAttrTag("name", labelid))
              .append(gAttrTag("value", "<c:out value=\"${" + valueEl.toString() + "}\"/>")).append(">");
            return;
        }
        // Editable rich text items are handed off to gValueOf_rtextarea.
        if ("rtextarea".equals(ditem.getType()) && !isReadOnlyFlag) {
            gValueOf_rtextarea(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
            return;
        }
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        // __class is set without the width-bearing field class: it becomes errorfield_nowidth only
        // when the item has an error code, and stays empty otherwise.
        gOutputInputFieldClass(sb, id, isMultipleFlag ? null : cname, false);

        // For an explicit readonly control on an editable single item, the helper opens c:choose
        // with the readonly display in c:when and leaves c:otherwise open. The textarea built
        // below fills that branch, and it is closed at the end of this method.
        if(control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
            gValueOf_textarea_control_readonly(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
        }

        sb.append("<!--BEGIN_IGNORE_INDENT-->");

        StringBuilder textarea = new StringBuilder();
        textarea.append("<textarea");
        // The Dojo textarea widget is attached only outside mobile layouts.
        if (!AppSchemaUtil.isMobile(smodel, project)) {
            textarea.append(gAttrTag("data-dojo-type", "wagby/SimpleTextarea"));
        }
        if(isReadOnlyFlag) textarea.append(" readonly");

        textarea.append(gAttrTag("class", "${__class}"));
        textarea.append(gAttrTag("id", labelid));
        textarea.append(gAttrTag("name", labelid));

        if (ditem != null) {
            textarea.append(gAttrTag("rows", ditem.getRows()));
            textarea.append(gAttrTag("cols", ditem.getCols()));
            textarea.append(gAttrTag("wrap", ditem.getWrap()));
            // On mobile, the style gets border-radius 0 and, for non-child items without a width,
            // width 100%. On desktop editable fields, a trailing semicolon is ensured before the
            // IME style is added, so "color:red" with IME "active" becomes "color:red;ime-mode:
            // active;".
            String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
            if (AppSchemaUtil.isMobile(smodel, project)) {
                style += "border-radius: 0;";
                if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
                    if (!StringUtils.contains(style, "width")) {
                        style += "width: 100%;";
                    }
                }
            } else {
                if (!isReadOnlyFlag) {
                    if (!StringUtils.endsWith(style, ";")) {
                        style += ";";
                    }
                    style += getIMEStyle(ditem);
                }
            }
            String stylePlace = ditem.getStylePlace();
            if( style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
                textarea.append(" style=\"").append(style).append("\"");
            }

            // Tooltip and placeholder text are registered as resources under generated keys, and
            // the attribute holds an fmt:message tag so the text is resolved at render time.
            String tooltip = ditem.getTooltip();
            if( StringUtils.isNotBlank(tooltip)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".tooltip", tooltip);
                JFCAppResourceGenerator.put(rkey, tooltip);
                textarea.append(" title=\"");
                textarea.append("<fmt:message key='").append(rkey).append("'/>");
                textarea.append("\"");
            }
            String placeholder = ditem.getPlaceholder();
            if( StringUtils.isNotBlank(placeholder)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
                JFCAppResourceGenerator.put(rkey, placeholder);
                textarea.append(" placeholder=\"");
                textarea.append("<fmt:message key='").append(rkey).append("'/>");
                textarea.append("\"");
            }

            int maxLength = ditem.getMaxlength();
            if (maxLength > 0) {
                textarea.append(" maxLength=\"").append(maxLength).append("\"");
            }
        }

        // A non-readonly control still adds a conditional readonly="readonly" when the item itself
        // defines a readonly control.
        if(control != null && !"readonly".equals(control.getType())){
            gAppendControl(false, isMultipleFlag, id, name, pitem, control, textarea);
        }

        // Only the display item's onChange is used here; textarea callers cannot pass an extra
        // handler.
        if(!isReadOnlyFlag) {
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
        // With the remaining-character counter, the textarea and a counter element with id labelid
        // + "_remainingCharacter" are placed side by side in a flex container.
        if (!isReadOnlyFlag && ditem.getShowNumOfRemainingChar()) {
            sb.append("<div style=\"display: flex;\">");
            sb.append(textarea.toString());
            sb.append("<div style=\"margin: 0 0 0 3px; align-self: flex-end;\" title=\""
                    + "<fmt:message key='__jfc_common.textarea.numOfRemainingChar'/>" + "\">");
            sb.append("<div id=\"").append(labelid).append("_remainingCharacter\" class=\"textareaRemainingCharacter\">")
                    .append("</div>");
            sb.append("<i class=\"fas fa-thermometer-full fa-3x\" style=\"color: #09A318; margin: 0;\"></i>");
            sb.append("</div>");
            sb.append("</div>");
        } else {
            sb.append(textarea.toString());
        }
        sb.append("<!--END_IGNORE_INDENT-->");

        // Closes the c:otherwise/c:choose opened by gValueOf_textarea_control_readonly.
        if(control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }
    }

    private void gValueOf_textarea_control_readonly(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist) {

        // Opens c:choose; the gAppendControl call below writes an unclosed c:when test on
        // controlType without an attribute, because its key is null and its open-clause flag is
        // true. The method finishes by opening c:otherwise, which the caller must close.
        sb.append("<c:choose>");
        // readonlyデータの場合
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, null, null, true, sb);
        if (ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class","display_field_prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));
        }  else {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<textarea");
            sb.append(" readonly");

            sb.append(gAttrTag("class", "${__class}"));

            sb.append(gAttrTag("rows", ditem.getRows()));
            sb.append(gAttrTag("cols", ditem.getCols()));
            sb.append(gAttrTag("wrap", ditem.getWrap()));

            String tooltip = ditem.getTooltip();
            if( StringUtils.isNotBlank(tooltip)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".tooltip", tooltip);
                JFCAppResourceGenerator.put(rkey, tooltip);
                sb.append(" title=\"");
                sb.append("<fmt:message key='").append(rkey).append("'/>");
                sb.append("\"");
            }
            String placeholder = ditem.getPlaceholder();
            if( StringUtils.isNotBlank(placeholder)) {
                String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
                JFCAppResourceGenerator.put(rkey, placeholder);
                sb.append(" placeholder=\"");
                sb.append("<fmt:message key='").append(rkey).append("'/>");
                sb.append("\"");
            }
        }

        String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
        String stylePlace = ditem.getStylePlace();
        // The textarea form gets border-radius 0, while the pre form keeps the plain style.
        if (!ditem.getUsePreTag()) {
            style += "border-radius: 0;";
        }
        if( style != null && style.length() > 0 && (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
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

        // The hidden input uses the id "hidden_content_" + labelid, and it is the field that
        // submits the value when the item is readonly.
        sb.append("<input");
        sb.append(gAttrTag("type","hidden"));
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
        sb.append("<c:otherwise>");    // 通常編集データの場合
    }

    /**
     * handle height tag
     */
    protected String getRichTextareaHeight(Displayitem ditem) {
        // A digits-only height gets "px", so "300" becomes "300px", while "20em" is returned
        // unchanged; a blank height gives "".
        String height = ditem.getRtextareaHeight();
        if (StringUtils.isBlank(height)) {
            return "";
        }
        if (isNumber(height)) {
            return height + "px";
        }
        return height;
    }

    /**
     * handle width tag
     */
    protected String getRichTextareaStyleWidth(Displayitem ditem) {
        // Returns a full style attribute, so "50%" gives style="width: 50%;" and "300" gives
        // style="width: 300px;". A blank width gives "".
        String width = ditem.getRtextareaWidth();
        if (StringUtils.isBlank(width)) {
            return "";
        }
        StringBuilder style = new StringBuilder();
        style.append("width: ").append(width);
        if (isNumber(width)) {
            style.append("px");
        }
        style.append(";");
        style.insert(0, "style=\"").append("\"");
        return style.toString();
    }

    private boolean isNumber(String number) {
        // Matches only strings made entirely of ASCII digits; an empty string does not match.
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(number);
        return m.find();
    }

    /**
     * handle plugins tag
     */
    protected String getRichTextareaPlugin(Displayitem ditem) {
        // For "style, color", the result is
        // ['undo','redo','|','bold','italic','underline','strikethrough','|','foreColor','hiliteColor','|','removeFormat','delete'].
        // Entries are trimmed before lookup, and if no entry is known the basic undo/redo/delete
        // list is returned.
        String rtextareaPlugin = ditem.getRtextareaPlugin();
        if (StringUtils.isBlank(rtextareaPlugin)) {
            return "['undo','redo','|','delete']";
        }
        StringBuilder plugins = new StringBuilder();
        String[] rtextareaPlugins = rtextareaPlugin.split(",");
        for (String selectedPlugin : rtextareaPlugins) {
            String pluginProperty = rtextareaPluginProperties.get(selectedPlugin.trim());
            if (pluginProperty == null) {
                continue;
            }
            if (plugins.length() > 0) {
                plugins.append(",'|',");
            }
            plugins.append(pluginProperty);
        }
        if (plugins.length() == 0) {
            return "['undo','redo','|','delete']";
        }
        plugins.insert(0, "['undo','redo','|',");
        plugins.append(",'|','removeFormat','delete']");
        return plugins.toString();
    }

    /**
     * handle extraPlugins tag
     */
    protected String getRichTextareaExtraPlugin(Displayitem ditem) {
        // For "a,b", the result is ['|','a','b']. Entries are quoted as written, without trimming.
        String rtextareaExtraPlugin = ditem.getRtextareaExtraPlugin();
        if (StringUtils.isBlank(rtextareaExtraPlugin)) {
            return "";
        }
        StringBuilder extraPlugins = new StringBuilder();
        String[] rtextareaExtraPlugins = rtextareaExtraPlugin.split(",");
        for (String selectedPlugin : rtextareaExtraPlugins) {
            if (extraPlugins.length() > 0) {
                extraPlugins.append(",");
            }
            extraPlugins.append("'").append(selectedPlugin).append("'");
        }
        extraPlugins.insert(0, "['|',");
        extraPlugins.append("]");
        return extraPlugins.toString();
    }

    public void gValueOf_rtextarea(StringBuilder sb,
        Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
        boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist) {
        // The error class variable is set up as for plain textareas, and explicit readonly
        // controls on editable single items wrap the editor in the same c:choose scheme.
        String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
        gOutputInputFieldClass(sb, id, isMultipleFlag ? null : cname, false);

        if(control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
            gValueOf_rtextarea_control_readonly(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, formname, hiddenlist);
        }
        sb.append("<div style=\"border: 1px solid #ccc\"");
        String placeholder = ditem.getPlaceholder();
        if( StringUtils.isNotBlank(placeholder)) {
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id, ditem.getName() + ".placeholder", placeholder);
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
        // The editor's id carries the "_editor" suffix, and its content is the __value set above
        // passed through jfc:SANITIZING with XML escaping turned off, so stored HTML is rendered
        // as markup.
        sb.append("<div data-dojo-type=\"wagby/Editor\"")
                .append(gAttrTag("id", labelid + "_editor"))
                .append(gAttrTag("name", labelid + "_editor"));
        StringBuilder dataDojoProps = new StringBuilder();
        String richTextareaHeight = getRichTextareaHeight(ditem);
        if (StringUtils.isNotBlank(richTextareaHeight)) {
            dataDojoProps.append("height: ").append("'").append(richTextareaHeight).append("'")
                    .append(", ");
        }
        dataDojoProps.append("plugins: ").append(getRichTextareaPlugin(ditem));
        String extraPlugins = getRichTextareaExtraPlugin(ditem);
        if (StringUtils.isNotBlank(extraPlugins)) {
            dataDojoProps.append(", extraPlugins: ").append(extraPlugins);
        }
        sb.append(" data-dojo-props=\"").append(dataDojoProps.toString()).append("\"");
        // width
        sb.append(getRichTextareaStyleWidth(ditem));
        // A non-readonly control adds a conditional disabled="true" on the editor when the item
        // defines its own readonly control.
        if (control != null && !"readonly".equals(control.getType())) {
            gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, "disabled", "true", sb);
        }
        sb.append(">")
                .append("<c:out value=\"${jfc:SANITIZING(__value)}\" escapeXml=\"false\"/>")
            .append("</div>")
        .append("</div>");

        // In updateList, a hidden Dojo TextBox under the plain labelid carries the value, since
        // the editor itself uses the suffixed id.
        if ("updateList".equals(actionType)) {
            sb.append("<input").append(gAttrTag("data-dojo-type", "wagby/TextBox"))
                    .append(gAttrTag("type", "hidden"))
                    .append(gAttrTag("name", labelid)).append(gAttrTag("id", labelid))
                    .append(gAttrTag("value", "<c:out value=\"${__value}\"/>"))
                    .append("/>");
        }
        if(control != null && "readonly".equals(control.getType()) && !isMultipleFlag && !isReadOnlyFlag) {
            sb.append("</c:otherwise>");
            sb.append("</c:choose>");
        }
    }

    /**
     * リッチテキストエリアで、編集権がない場合の表示を出力する
     * @param sb
     * @param ditem
     * @param mitem
     * @param pitem
     * @param id
     * @param name
     * @param labelid
     * @param isReadOnlyFlag
     * @param isMultipleFlag
     * @param control
     * @param formname
     * @param hiddenlist
     */
    private void gValueOf_rtextarea_control_readonly(StringBuilder sb,
           Displayitem ditem, Modelitem mitem, Modelitem pitem, String id, String name, String labelid,
           boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist) {

        // Same open c:choose/c:when structure as the textarea helper. The caller supplies the
        // editable editor in c:otherwise and closes both tags.
        sb.append("<c:choose>");
        // readonlyデータの場合
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, null, null, true, sb);

        if (ditem.getUsePreTag()) {
            sb.append("<!--BEGIN_IGNORE_INDENT-->");
            sb.append("<pre");
            sb.append(gAttrTag("class","display_field_prewrap"));
            sb.append(gAttrTag("id", "content_" + labelid));
            sb.append(gAttrTag("name", labelid + "_readonly"));
            String style = JspBodyGenerator_show.createStyle(pmodel,ditem,actionType);
            String stylePlace = ditem.getStylePlace();
            if( StringUtils.isNotBlank(style) && (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace)))  {
                sb.append(gAttrTag("style",style));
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
            // Without a child part the display div gets "content_" + labelid as its id; child
            // items use labelid directly.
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

        // The hidden input submits the raw value while the readonly branch is shown.
        sb.append("<input");
        sb.append(gAttrTag("type","hidden"));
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
        // 通常編集データの場合
        sb.append("<c:otherwise>");
    }

    /**
     * 表示項目名とコードを受け取ってcontrolを追加する。
     * @param isReadOnlyFlag readonlyである場合は真
     * @param isMultipleFlag multipleである場合は真
     * @param id　表示項目名
     * @param name　表示項目ID
     * @param pitem　モデル項目
     * @param control　コントロール情報
     * @param sb　構築中の本文
     */
    public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag,
        String id, String name, Modelitem pitem, Control control,
        StringBuilder sb) {

        //readonly="readonly" のコードを挿入する。
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name,
            pitem, control, false, "readonly", "readonly", false, sb);
    }

    /**
     * 表示項目名とコードを受け取ってcontrolを追加する。
     * @param isReadOnlyFlag readonlyである場合は真
     * @param isMultipleFlag multipleである場合は真
     * @param id　表示項目名
     * @param name　表示項目ID
     * @param pitem　モデル項目
     * @param control　コントロール情報
     * @param isStoreref  storerefである場合は真
     * @param sb　構築中の本文
     */
    public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag,
        String id, String name, Modelitem pitem, Control control, boolean isStoreref,
        StringBuilder sb) {

        //readonly="readonly" のコードを挿入する。
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name,
            pitem, control, isStoreref, "readonly", "readonly", false, sb);
    }

    public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                , boolean isStoreref, String key, String value, StringBuilder sb) {

        // Delegates with the open-clause flag off, so any c:if written is also closed.
        gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name,
                pitem, control, isStoreref, key, value, false, sb);

    }

    /**
     * 表示項目名とコードを受け取ってcontrolを追加する。
     * @param isReadOnlyFlag readonlyである場合は真
     * @param isMultipleFlag multipleである場合は真
     * @param id　表示項目名
     * @param name　表示項目ID
     * @param pitem　モデル項目
     * @param control　コントロール情報
     * @param isStoreref  storerefである場合は真
     * @param key 追加するキー文字列
     * @param value 追加するキーの値
     * @param isOpenIfClause c:when を開いたまま閉じタグを出力しない場合は true
     * @param sb　構築中の本文
     */
    public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                , boolean isStoreref, String key, String value, boolean isOpenIfClause, StringBuilder sb) {

        // A static readonly flag writes the attribute unconditionally. Otherwise a test on
        // controlType is written only for an explicit readonly control or for a readonly control
        // on the item; with neither, nothing is written. With key and value an attribute is
        // written, with key alone the raw text, and with neither nothing, which lets callers use
        // it to open a block. With isOpenIfClause the c:when is left open and must sit inside a
        // caller's c:choose.
        String iftag = !isOpenIfClause ? "c:if" : "c:when";

        if (isReadOnlyFlag) {
            sb.append(gAttrTag(key, value));
        } else {

            String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
            String controlType_value = createControlTypeValue(pitem, id, tag_value);

            if(control != null && "readonly".equals(control.getType())){
                sb.append(" <" + iftag + " test=\"${");
                if(!isMultipleFlag){
                    sb.append(controlType_value);
                }
                sb.append(".controlType == 'readonly'}");
                sb.append("\">");

                if(key != null && value != null){
                    sb.append(gAttrTag(key, value));
                } else if(key != null){
                    sb.append(key);
                }

                if (!isOpenIfClause) {
                    sb.append("</"+iftag+">");
                }
            } else {
                Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                if(_control != null){
                    sb.append(" <" + iftag + " test=\"${");
                    if(!isMultipleFlag){
                        sb.append(controlType_value);
                        // For storeref items the controlType is read from the first element of the
                        // value list.
                        if (isStoreref) {
                            sb.append("[0]");
                        }
                    } else {
                        sb.append("c");
                    }
                    sb.append(".controlType == 'readonly'}"); // readonly
                    sb.append("\">");

                    if(key != null && value != null){
                        sb.append(gAttrTag(key, value));
                    } else if(key != null){
                        sb.append(key);
                    }

                    if (!isOpenIfClause) {
                        sb.append("</"+iftag+">");
                    }
                }

            }
        }
    }

  /**
   * <c:if test="${～～}"> の開始タグを出力するbeforeメソッド
   * <c:ifと</c:if>の間にはタグ引数や<c:out>などが追加される事を想定
   * ReadOnlyじゃないときにコードを挿入する。
   * 本関数だけでは終了していないので、要追加処理
   * @param isMultipleFlag multiple属性を持つものか否か
   * @param id　モデル名
   * @param name モデル項目名
   * @param pitem　モデル項目
   * @param control コントロールタグの中身
   * @param sb　構築中の本文
   * @return boolean 判定タグを出力した場合はtrue、出力しなかった場合はfalse
   */
    public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                , StringBuilder sb) {

        // Uses a plain c:if with the != test, with no storeref index, choose or reversal.
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, false, sb, false, false);
    }

   /**
   * <c:if test="${～～}"> の開始タグを出力するbeforeメソッド
   * <c:ifと</c:if>の間にはタグ引数や<c:out>などが追加される事を想定
   * ReadOnlyじゃないときにコードを挿入する。
   * 本関数だけでは終了していないので、要追加処理
   * @param isMultipleFlag multiple属性を持つものか否か
   * @param id　モデル名
   * @param name モデル項目名
   * @param pitem　モデル項目
   * @param control コントロールタグの中身
   * @param isStoreref storerefである場合は真
   * @param sb　構築中の本文
   * @return boolean 判定タグを出力した場合はtrue、出力しなかった場合はfalse
   */
    public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                , boolean isStoreref, StringBuilder sb) {
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, isStoreref, sb, false, false);
    }


   /**
   * <c:choose><c:when test="${～～}"> の開始タグを出力するbeforeメソッド
   * 本関数だけでは終了していないので、要追加処理
   * @param isMultipleFlag multiple属性を持つものか否か
   * @param id　モデル名
   * @param name モデル項目名
   * @param pitem　モデル項目
   * @param control コントロールタグの中身
   * @param isStoreref storerefである場合は真
   * @param sb　構築中の本文
   * @return boolean 判定タグを出力した場合はtrue、出力しなかった場合はfalse
   */
    public boolean gAppendControl_before_half_choose(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                ,boolean isStoreref, StringBuilder sb) {
        // Opens c:choose/c:when; the caller must close both tags.
        return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, isStoreref, sb, true);
    }

    /**
   * @param isMultipleFlag multiple属性を持つものか否か
   * @param id　モデル名
   * @param name モデル項目名
   * @param pitem　モデル項目
   * @param control コントロールタグの中身
   * @param isStoreref storerefである場合は真
   * @param sb　構築中の本文
   * @param isChoose <c:choose><c:when で開始する場合は true
   * @return boolean 判定タグを出力した場合はtrue、出力しなかった場合はfalse
   */
    public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                ,boolean isStoreref, StringBuilder sb, boolean isChoose) {
        // Keeps the test as != 'readonly'.
        return gAppendControl_before_half( isMultipleFlag, id, name, pitem, control
                ,isStoreref, sb, isChoose, false);
    }

    /**
   * @param isMultipleFlag multiple属性を持つものか否か
   * @param id　モデル名
   * @param name モデル項目名
   * @param pitem　モデル項目
   * @param control コントロールタグの中身
   * @param isStoreref storerefである場合は真
   * @param sb　構築中の本文
   * @param isChoose <c:choose><c:when で開始する場合は true
   * @param isReverse 判定文を反転させる
   * @return boolean 判定タグを出力した場合はtrue、出力しなかった場合はfalse
   */
    public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control
                , boolean isStoreref, StringBuilder sb, boolean isChoose, boolean isReverse) {
        // Opens a c:if, or c:choose plus c:when, testing controlType != 'readonly' (or == when
        // isReverse), and returns true only when it opened something, so callers know whether a
        // closing tag is due. For an explicit readonly control, "[0]" is added only when
        // isStoreref and the path contains a '.' after its first character; for a readonly control
        // on the item, it is added whenever isStoreref.
        boolean ret = false;

        String tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
        String controlType_value = createControlTypeValue(pitem, id, tag_value);

        if(control != null && "readonly".equals(control.getType())){
            if (isChoose) {
                sb.append("<c:choose>");
                sb.append("<c:when test=\"${");
            } else {
                sb.append("<c:if test=\"${");
            }
            sb.append(controlType_value);
            if (isStoreref && controlType_value.indexOf(".") > 0) {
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
        } else {
            Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
            if(_control != null){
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

    public String gSetOnChangeEvent(Displayitem ditem) {
        // Without a store item, no relation-values code is added.
        return gSetOnChangeEvent(ditem,null);
    }

    public String gSetOnChangeEvent(Displayitem ditem,Modelitem sitem) {
        StringBuilder code = new StringBuilder();
        // The display item's onChange comes first; when the store item has a realfield, the
        // JavaScriptManager's relation-values code is appended after it. With neither, the result
        // is "".
        String onChangeCode = (ditem != null && ditem.getOnChange() != null)? ditem.getOnChange() : "";
        code.append(onChangeCode);
        if (sitem != null && StringUtils.isNotBlank(sitem.getRealfield())) {
            this.jsman.gGetRelationValuesCode(code);
        }
        return code.toString();
    }

    protected String gEnterKeyAction(Displayitem ditem) {
        String type = (ditem != null)? ditem.getEnterKeyAction() : null;
        if( type == null || type.length() == 0){
            return "";
        }

        // "changetab" moves focus to the next element on Enter, "ignore" cancels the Enter key,
        // and any other value gives no script.
        if("changetab".equals(type)){
            return "enterKeyHandler.focusNextElement(this, event);";
        }

        if("ignore".equals(type)){
            return "if (event.keyCode == 0x0d) return false;";
        }

        return "";
    }


    /**
     * チェックボックスモデルアイテム／表示項目の処理時に利用するエレメント文字列を返す。
     * masterref/storerefの場合は同じ集合に属する要素を正規表現で取得するためのJS正規表現文字列に変換される。
     * 
     * @param project プロジェクト情報
     * @param mitem モデルアイテム
     * @param pmodel モデル
     * @param ditem 表示項目
     * @return html要素のnameに屬する文字列
     */
    public static String getCheckboxREName(Project project, Modelitem mitem, Model pmodel, Displayitem ditem) {
        // For masterref/storeref items with a check relation, or displayed as pseudo_checkbox, the
        // per-element EL id in the name is replaced by the pattern \-?\w+. The remaining '$' signs
        // are escaped and the result is wrapped as /^...$/. The EL fragment must be replaced
        // before escaping, because it contains the '$' that would otherwise be escaped.
        String name;
        if (("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType()))
                && ("check".equals(
                        AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(mitem), project))
                        || (ditem != null && "pseudo_checkbox".equals(ditem.getType())))) {
            //
            // ●masterref/storerefであり、タイプがcheck、または表示項目が pseudo_checkbox の場合は
            // 要素IDの部分を正規表現に置き換え、name属性全体をJS正規表現に変換する。
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel, ditem);
            name = StringUtils.replace(name, "${fn:escapeXml(c.id)}", "\\-?\\w+");
            name = StringUtils.replace(name, "$", "\\$");
            name = "/^" + name + "$/";
        } else {
            // checkbox/radio狙い
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel, true);
        }
        return name;
    }

    /**
     * チェックボックス・ラジオボタンのモデルアイテム／表示項目の処理時に利用するエレメント文字列を返す。
     * masterref/storerefの場合は同じ集合に属する要素を正規表現で取得するためのJS正規表現文字列に変換される。
     * @param project プロジェクト情報
     * @param mitem モデルアイテム
     * @param pmodel モデル
     * @return html要素のnameに屬する文字列
     */
    public static String getCheckboxRadioREName(Project project, Modelitem mitem, Model pmodel) {
        // Check relations swap the EL element id for the pattern, while radio relations swap the
        // converted "[1]" index for converted brackets around the pattern. Both then get '$'
        // escaping and the /^...$/ wrapper; other items get the plain name attribute.
        String name;
        if (("masterref".equals(mitem.getType())
                || "storeref".equals(mitem.getType()))
                && ("check".equals(
                        AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(mitem), project))
                    || "radio".equals(
                            AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(mitem), project)))) {
            //
            // ●masterref/storerefであり、タイプがcheckまたはradioの場合は
            // 要素を判別する部分を正規表現に置き換えたJS正規表現を返す。

            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel);
            // チェックボックスの場合は、nameの後に index がついているためそれを補うタグを加える
            if ("check".equals(
                        AppSchemaUtil.getRelationType(
                                AppSchemaUtil.getRelation(mitem), project))) {
                name = StringUtils.replace(name, "${fn:escapeXml(c.id)}", "\\-?\\w+");
            } else {
                name = StringUtils.replace(name, StringUtil.convertHtmlIdString("[1]"),
                            StringUtil.convertHtmlIdString("[") + "\\-?\\w+" + StringUtil.convertHtmlIdString("]"));
            }
            name = StringUtils.replace(name, "$", "\\$");
            name = "/^" + name + "$/";
        } else {
            // checkbox/radio狙い
            name = AppSchemaUtil.createNameAttribute(project, mitem.getName(), pmodel, true);
        }
        return name;
    }

     /**
      * inputFieldタグのfieldClassの設定用関数。指定した値の真偽値でerrorfieldなどのClass名を挿入する。
      * デフォルトは出力
     */

     public void gOutputInputFieldClass(StringBuilder sb,String id,String name) {
         // Defaults to writing the field class.
         gOutputInputFieldClass(sb, id, name, true);
     }

     public void gOutputInputFieldClass(StringBuilder sb,String id,String name, boolean isOutputFieldClass) {

         String errorfieldClass = null;
         String suffix = this.getInputFieldClassSuffix();

         // __class is reset first so a value left from an earlier field cannot leak in.
         sb.append("<c:set var=\"__class\" value=\"\"/>");

         // When field classes are written, __class becomes "errorfield" plus the suffix if the
         // value has an error code, and "field" plus the suffix otherwise; for a suffix "_s" that
         // is errorfield_s or field_s. When they are not written, only errorfield_nowidth is set
         // on error and __class stays empty otherwise.
         if(isOutputFieldClass) {
             sb.append("<c:choose>");
             sb.append("<c:when test=\"${fn:length(");
             errorfieldClass = "errorfield" + suffix;
         } else{
             sb.append("<c:if test=\"${fn:length(");
             errorfieldClass = "errorfield_nowidth";
         }

         // A blank name means a multiple loop, so the error code is read from "c".
         if(name != null && name.length() > 0){
             sb.append(SourceGenerator.convertELId(id));
             sb.append(".");
             sb.append(SourceGenerator.convertELProperty(name));
         } else {
             sb.append("c");
         }

         sb.append(".errorcode) > 0}\">");
         sb.append("<c:set var=\"__class\" value=\"" + errorfieldClass + "\"/>");

         if(isOutputFieldClass) {
             sb.append("</c:when>");
             sb.append("<c:otherwise>");
             sb.append("<c:set var=\"__class\" value=\"" + "field" + suffix + "\"/>");
             sb.append("</c:otherwise>");
             sb.append("</c:choose>");
         } else{
             sb.append("</c:if>");
         }
     }


     // IME-MODE
     public void gIMEStyle(Displayitem ditem, StringBuilder sb) {
         // Appends a whole style attribute, and writes nothing for an empty or "auto" IME mode.
         String mode = (ditem != null)? ditem.getIme() : null;
         if( mode == null || mode.length() == 0 ){
             return;
         }
         else if( "auto".equals(mode) ) return;
         sb.append(" style=\"");
         sb.append("ime-mode:" + mode + ";");
         sb.append("\"");
     }

    /**
     * Returns only the declaration, so callers can merge it into an existing style; "auto" and
     * blank modes give "".
     */
    public String getIMEStyle(Displayitem ditem) {
         if (ditem == null) {
             return "";
         }
         String imeMode = ditem.getIme();
         if (StringUtils.isBlank(imeMode) || "auto".equals(imeMode)) {
             return "";
         }
         return "ime-mode: " + imeMode + ";";
    }

     /**
      * Writes only the opening of an attribute; the caller must append the value and the closing
      * quote, as the hidden inputs do with a c:out followed by "\"/>".
      */
     public String gAttrTag(String attrname) {
         StringBuilder sb = new StringBuilder();
         sb.append(" ");
         sb.append(attrname);
         sb.append("=\"");
         return sb.toString();
     }
     /**
      * Converts the number to text and delegates to the string form.
      */
     public String gAttrTag(String attrname, int value) {
         return gAttrTag(attrname, Integer.toString(value));
     }
     /**
      * The value is inserted as given, which lets callers pass JSP tags such as c:out or
      * fmt:message as attribute content.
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
    *モデルアイテムから、未入力チェックをするか否かを取得する。
    * @param imic　モデルアイテムコンテントタイプの配列
    * @return boolean 未入力チェックが必要であれば true
    */
    public final boolean getRequired(IModelitemChoice[] imic) {
        // Only a not-null check that is not marked as a warning makes an item required;
        // warning-only checks do not.
        for(int i=0 ; i<imic.length ; i++){
            if(imic[i] instanceof Notnull && !((Notnull)imic[i]).getWarning()){
                return true;
            }
        }
        return false;
    }

    /**
     * モデルアイテムから、未入力チェックをするか否かを取得する。
     *
     * @param pitem モデルアイテム
     * @return 未入力チェックが必要であれば true
     */
    public final boolean isRequired(Modelitem pitem) {
        // Items with no content are not required.
        IModelitemChoice[] imic = pitem.getContent();
        if (imic == null) {
            return false;
        }
        return getRequired(imic);
    }

    /**
     * 範囲チェックの式を返す。
     *
     * @param imic モデルアイテムコンテントタイプの配列
     * @return "min:..,max:.." 形式の式。範囲指定がない場合は null
     */
    public final String getRangeCheck(IModelitemChoice[] imic) {
        // The last non-warning Chartype and Range win. Without both, or when the range does not
        // match "start-end", the result is null.
        String type  = null;
        String range = null;

        for(int i = 0 ; i<imic.length ; i++){
            if(imic[i] instanceof Chartype && !((Chartype)imic[i]).getWarning()){
                type = ((Chartype)imic[i]).getContent();
            }
            if(imic[i] instanceof Range && !((Range)imic[i]).getWarning()){
                range = ((Range)imic[i]).getContent();
            }
        }
        if (StringUtils.isBlank(type) || StringUtils.isBlank(range)) {
            return null;
        }

        // Parentheses let negative bounds be written unambiguously: "(-5)-(10)" gives start "-5"
        // and end "10", and "1-" gives only "min:1". Because the first group is greedy, the split
        // falls on the last hyphen before the optional closing parenthesis.
        Pattern pattern = Pattern.compile("^\\(?([\\.0-9-/]*)\\)?\\-\\(?([\\.0-9-/]*)\\)?$");   // 括弧付きの負の値にも対応
        Matcher matcher = pattern.matcher(range);
        if (!matcher.find()) {
            return null;
        }

        StringBuilder rangeCheck = new StringBuilder();
        String rangeStart = matcher.group(1);
        String rangeEnd = matcher.group(2);

        // For the date chartype, slashes become hyphens and the bounds are quoted, so
        // "2000/01/01-2020/12/31" gives min:'2000-01-01',max:'2020-12-31'; other types are passed
        // unquoted.
        if ("date".equals(type)) {
            if (StringUtils.isNotBlank(rangeStart)) {
                rangeStart = "'" + rangeStart.replaceAll("/", "-") + "'";
            }

            if (StringUtils.isNotBlank(rangeEnd)) {
                rangeEnd = "'" + rangeEnd.replaceAll("/", "-") + "'";
            }
        }

        if (StringUtils.isNotBlank(rangeStart)) {
            rangeCheck.append("min:").append(rangeStart);
        }
        if (StringUtils.isNotBlank(rangeEnd)) {
            if (rangeCheck.length() > 0) {
                rangeCheck.append(",");
            }
            rangeCheck.append("max:").append(rangeEnd);
        }

        return rangeCheck.toString();
    }

    /**
     *入力チェックの正規表現または範囲を取得する。
    */
    public final String getRegexpCheck(Modelitem pitem) {

        // データ型はあるか
        List<Chartype> chartypes = AppSchemaUtil.getChartypes(pitem);
        // When any chartype is present, the character-count limit is not turned into a regexp.
        boolean isChartypeCheck = chartypes.size() > 0;
        // 実際にチェックするか
        IModelitemChoice[] imic = pitem.getContent();
        // Content order matters: the first non-warning Regexp returns its pattern, unless a
        // non-warning Limit comes earlier while no chartype is present, in which case the
        // character-limit regexp is returned. With neither, the result is null.
        for(int i = 0 ; i<imic.length ; i++){

            if(imic[i] instanceof Regexp && !((Regexp)imic[i]).getWarning()){
                return  ((Regexp) imic[i]).getContent();
            }

            // データ型指定のある場合は文字数の正規表現チェックを行わない
            if(! isChartypeCheck && imic[i] instanceof Limit && !((Limit)imic[i]).getWarning()){
                return getLimitCheckChar(imic);
            }
        }

        return null;
    }

    /**
     *文字数制限の正規表現を取得する。最小値の指定がない場合は0を補う。byteとは扱いが異なるので注意
     */
    public final String getLimitCheckChar(IModelitemChoice[] imic) {
        // A limit of "5," becomes ".{5,}" and "0,10" becomes ".{0,10}"; a null limit is returned
        // as null.
        String limitCheck = getLimitCheck(imic, "char");
        if (StringUtils.isNotBlank(limitCheck)) {
            limitCheck = ".{" + limitCheck + "}";
        }
        return limitCheck;
    }

    /**
     *バイト数制限のJavaScript引数を取得する。
     * @param imic
     * @return
     */
    public final String getLimitCheckByte(IModelitemChoice[] imic) {
        // Returns the raw "min,max" text used as the bytesize attribute, without regexp wrapping.
        return getLimitCheck(imic, "byte");
    }

    /**
     * 制限種別毎のJavaScript引数を取得する。
     * @param imic
     * @param unit "char" か "byte"
     * @return example: "1," or "0,10" or "1,10"
     */
    public final String getLimitCheck(IModelitemChoice[] imic, String unit) {
        // Only non-warning limits with the requested unit count, and the last one of each kind
        // wins. Any type other than "minimum" is treated as a maximum.
        String minLimit = null;
        String maxLimit = null;

        for (int i = 0; i < imic.length; i++) {
            if (imic[i] instanceof Limit) {
                Limit limit = (Limit)imic[i];
                if (limit.getUnit().equals(unit) && !limit.getWarning()) {
                    if ("minimum".equals(limit.getType())) {
                        minLimit = String.valueOf(limit.getContent());
                    } else { // maximum
                        maxLimit = String.valueOf(limit.getContent());
                    }
                }
            }
        }

        // With a min only the result is "min,", with a max only "0,max", and with both "min,max";
        // with neither it is null.
        if (StringUtils.isBlank(minLimit) && StringUtils.isBlank(maxLimit)) {
            return null;
        }

        StringBuilder limitCheck = new StringBuilder();

        if (StringUtils.isNotBlank(minLimit)) {
            limitCheck.append(minLimit).append(",");
        }
        if (StringUtils.isNotBlank(maxLimit)) {
            if (limitCheck.length() == 0) {
                limitCheck.append("0,");
            }
            limitCheck.append(maxLimit);
        }

        return limitCheck.toString();
    }

}
