package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.JavaScriptManager;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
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
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.DateTextBox;
import jp.dravovio.jfc.gen.ui.dojo.DateTimeProps;
import jp.dravovio.jfc.gen.ui.dojo.DateTimeTextBox;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.NumberTextBox;
import jp.dravovio.jfc.gen.ui.dojo.Pre;
import jp.dravovio.jfc.gen.ui.dojo.ReferenceLinkage;
import jp.dravovio.jfc.gen.ui.dojo.RitchTextarea;
import jp.dravovio.jfc.gen.ui.dojo.Textarea;
import jp.dravovio.jfc.gen.ui.dojo.TextareaProps;
import jp.dravovio.jfc.gen.ui.dojo.TimeTextBox;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generate input fields for the ui_th_free. [update].
 */
public class ThBodyGeneratorDisplayitem_update {

	private static final Logger logger = LogManager
			.getLogger(ThBodyGeneratorDisplayitem_update.class.getName());
	
	/** Resource manager. */
	private ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

	/** The project object. */
	private Project project;

	/** The model object. */
	private Model pmodel;
	private Model smodel;
	private String actionType;
	private boolean isClosureTable;
	private String inputFieldClassSuffix;
	private JavaScriptManager jsman;
	private FileTemplateManager tplman;
	private String sendFormCode;
	private final static boolean isDebugTags = true;

	/** CSS layout object. */
	private CSSLayout cssLayout;

	private ThGenerator thGenerator;

	public ThBodyGeneratorDisplayitem_update(String actionType, Project project, Model pmodel, Presentation presentation,
											 boolean isClosureTable, String inputFieldClassSuffix,
											 JavaScriptManager jsman, FileTemplateManager tplman, CSSLayout cssLayout){
		this.actionType = actionType;
		this.project = project;
		this.pmodel = pmodel;
		// The store model is derived from pmodel once, and item lookups in this class use smodel.
		this.smodel = AppSchemaUtil.getStoreModel(pmodel);
		this.isClosureTable = isClosureTable;
		this.inputFieldClassSuffix = inputFieldClassSuffix;
		this.jsman = jsman;
		this.tplman = tplman;
		this.cssLayout = cssLayout;

		 // thGenerator is built for the presentation's action; style, placeholder and EL wrapping
		 // come from it.
		 this.thGenerator = new ThGenerator_free(project, AppSchemaUtil.getAction(project, presentation), presentation);
	}

	public void gSetSendFormCode(String code){
		this.sendFormCode = code;
	}

	/**
	 * Return the closureTable flag.
	 * @return The closureTable flag.
	 */
	private boolean isClosureTable(){
		return this.isClosureTable;
	}
	/**
	 * Return the input filed class suffix.
	 * @return The input filed class suffix.
	 */
	private String getInputFieldClassSuffix(){
		return this.inputFieldClassSuffix;
	}

	/**
	 * Generate code for calendar input. <br>
	 * @param mtype Model item type.
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param valueEl Value EL.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange attribute code.
	 * @return Generated code.
	 */
	public String gValueOf_calendarinput(String mtype, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, String valueEl, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange){
		return gValueOf_calendarinput(mtype, ditem, mitem, pitem,
			  id, name, labelid, valueEl, isReadOnlyFlag, isMultipleFlag, control, onchange, true);
	}
	public String getDateFormat(Displayitem ditem){
		String format = (ditem != null ? ditem.getDateformat() : null);
		if(format==null) {
			return null;
		}else {
			return format;
		}
	}


	/**
	 * Generate code for calendar input. <br>
	 * @param mtype Model item type.
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param valueEl Value EL.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange code.
	 * @param subformatnowrap nowrap flag.
	 * @return Generated code.
	 */
	public String gValueOf_calendarinput(String mtype, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, String valueEl, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange, boolean subformatnowrap){
		// dateformat holds a date part and an optional time part separated by one space:
		// "yyyy/MM/dd HH:mm" gives date "yyyy/MM/dd" and time "HH:mm". Without a format, both
		// parts of "yyyy-MM-dd HH:mm:ss" are used. A format without a space sets no time format.
		String format = getDateFormat(ditem);
		String[] dateTimeFormat = null;
		if (StringUtils.isNotBlank(format)) {
			dateTimeFormat = format.split(" ");
		} else {
			dateTimeFormat = "yyyy-MM-dd HH:mm:ss".split(" ");
		}

		//テキストボックスの作成
		WidgetProps<DateTimeProps> dateTimeProps = new DateTimeProps()
			.setId(labelid)
			.setDisplayitem(ditem)
			.setStyle(thGenerator.getInputStyle(pmodel, ditem, thGenerator.getActionType()))
			.setDateFormat(dateTimeFormat[0])
			.setRequired(ThBodyGenerator.getRequiredValue(getRequired(pitem.getContent()), false))
			.setInputError(getInputErrorUtil(getErrorKey(ditem,
						getTagValue(id, name, mitem, mitem, isMultipleFlag, AppSchemaUtil.hasChildPart(name)), name)))
			.setValueEl(valueEl);

		// timeFormatを設定
		if (dateTimeFormat == null || dateTimeFormat.length <= 1 ) {
			// 何も設定しない
		} else {
			((DateTimeProps)dateTimeProps).setTimeFormat(dateTimeFormat[1]);
		}

		// RangeTypeを設定１
		String rangeType = (ditem != null ? ditem.getSelectinputRangetype() : null);
		if(rangeType != null) ((DateTimeProps)dateTimeProps).setRangeType(rangeType);

		dateTimeProps.setOnChange(this.getDateTimeOnChangeCode(ditem, smodel, mitem, pitem, labelid, onchange));

		// Only "date" and "dateTime" have a widget here, so mtype must be one of them.
		Widget dateInput = null;
		if ("date".equals(mtype)) {
			dateInput = new DateTextBox(dateTimeProps);
		} else if ("dateTime".equals(mtype)) {
			dateInput = new DateTimeTextBox(dateTimeProps);
		}

		return dateInput.toString();
	}

	public String getDateTimeOnChangeCode(Displayitem ditem,Model smodel, Modelitem mitem, Modelitem pitem, String labelid, String onchange){
		// On updateList, for items that use the update-content function, the relation values code
		// replaces both ditem's onChange and the given onchange. Otherwise ditem's onChange comes
		// first, then onchange. ditem must not be null on updateList.
		StringBuilder code = new StringBuilder();
		if (actionType.equals("updateList") && AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, AppSchemaUtil.getModelitem(ditem.getName(), smodel))) {
			jsman.gGetRelationValuesCode(code);
		}else{
			//標準のonChangeコード
			code.append(gSetOnChangeEvent(ditem));
			//引数のonchangeコードがある場合はそのコードを追加
			if (onchange != null) {
				code.append(onchange);
			}
		}
		return code.toString();
	}



	/**
	 * Generate code for date input. <br>
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @return Generated code.
	 */
	public String gValueOf_input_date(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control){
		return gValueOf_input_date(ditem, mitem, pitem,
			  id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, (String)null);
	}

	/**
	 * Generate code for date input. <br>
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange code for select_date.
	 * @return Generated code.
	 */
	protected String gValueOf_input_date(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange){
		return gValueOf_input_date(ditem, mitem, pitem,
			  id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, onchange, true);
	}
	/**
	 * Generate code for date input. <br>
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange code for select_date.
	 * @param subformatnowrap nowrap flag.
	 * @return Generated code.
	 */
	protected String gValueOf_input_date(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange, boolean subformatnowrap){
		List<Displayitem> hiddenList = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		gValueOf_inputtext(sb, ditem, mitem, pitem, id, name, labelid, false, isReadOnlyFlag, isMultipleFlag, control, "text", hiddenList);

		// Read-only output is wrapped in a div with th:id "field_" + labelid. Its class and
		// container style are added only when the item has no prestring or poststring and labelid
		// does not contain "_ulp".
		if(isReadOnlyFlag == true){
			// 生成した要素をdivで囲む
			StringBuilder container = new StringBuilder();
			container.append("<div")
					 .append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)))
					 .append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));
			// prestring、poststringがない時のみクラス属性を出力
			if((StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) && !StringUtils.contains(labelid, "_ulp") ){
				container.append(gAttrTag("class", ThBodyGenerator.getFieldClass(this.cssLayout, ditem, pmodel)))
							.append(thGenerator.getFieldContainerStyle(pmodel, ditem, thGenerator.getActionType()));
			}
			container.append(">");
			sb.insert(0, container.toString())
			  .append("</div>");
		}
		return sb.toString();
	}

	/**
	 * Generate code for selectbox date input. <br>
	 * @param sb The string buffer to entry the generated code.
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 */
	public void gValueOf_selectinput_date(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control){
		gValueOf_selectinput_date(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, null);
	}
	/**
	 * Generate code for selectbox date input. <br>
	 * @param sb The string buffer to entry the generated code.
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange
	 */
	public void gValueOf_selectinput_date(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange){
		gValueOf_selectinput_date(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control, onchange, true);
	}

	/**
	 * Generate code for selectbox date input. <br>
	 * @param sb The string buffer to entry the generated code.
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange
	 * @param subformatnowrap
	 */
	public void gValueOf_selectinput_date(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			String onchange, boolean subformatnowrap){
		StringBuilder sbVarDef = new StringBuilder("$$$VARDEF$$$");//=var_def
		StringBuilder varDefBuffer = new StringBuilder();

		String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);

		String selectinput = pitem.getSelectinput();
		String si_type = null;
		String year_range_str  = null;
		//接頭辞付きselectinputの一覧
		String[] selectInputHeaders = {
			"YMDHMS:","YMDHM:","YMDH:","YMD:","YMHMS:","YMHM:","YMH:","YM:","YHMS:","YHM:","YH:","Y:","HMS:","HM:","H:",
		};
		// Every header ends with ':', so at most one can match; the text after it is the year
		// range.
		for (String selectInputHeader : selectInputHeaders) {
			if (selectinput.startsWith(selectInputHeader)) {
				si_type = selectInputHeader.substring(0, selectInputHeader.indexOf(":"));
				year_range_str = selectinput.substring(selectInputHeader.length());
			}
		}

		// Without a header, the unit set follows the model item type, and the whole non-empty
		// selectinput value is the year range.
		if(si_type == null){
			//dateTime型なら年月日時分秒
			if(mitemtype.equals("dateTime")){
				si_type = "YMDHMS";
			}
			//それ以外の型は年月日
			else{
				si_type = "YMD";
			}
			if(selectinput != null && selectinput.length() > 0)
			{
				year_range_str = selectinput;
			}
			else
			{
				year_range_str = null;
			}
		}

		// By default the range starts at the current year, as an EL expression evaluated at render
		// time, and covers 10 years.
		boolean year_textfield = false;
		String begin_year = "#jfc.YEAR(#jfc.TODAY())";
		String range = "10";
		boolean is_use_year_range_str = false;
		if(year_range_str != null && year_range_str.equals("text")){
			year_textfield = true;
			is_use_year_range_str = true;
		}
		else if(year_range_str != null){
			// A ',' separates begin and end, and the first '-' is used only when there is no
			// comma. Because the first '-' wins, offsets such as "now-5" need the comma form.
			// Example: "now-5,now+5" gives begin "#jfc.YEAR(#jfc.TODAY())-5" and a range
			// expression that evaluates to 10.
			int p = year_range_str.indexOf(",");
			String before_part_str = null;
			String end_part_str = null;
			if(p > 0){
				before_part_str = year_range_str.substring(0,p);
				end_part_str = year_range_str.substring(p+1);
			}
			else {
				p = year_range_str.indexOf("-");
				if(p > 0){
					before_part_str = year_range_str.substring(0,p);
					end_part_str = year_range_str.substring(p+1);
				}
				else{
					before_part_str = year_range_str;
				}
			}
			if(before_part_str != null){
				// A "now" prefix keeps the rest as an arithmetic suffix on the current-year
				// expression, so "now-3" starts three years back.
				if(before_part_str.startsWith("now")){
					String suffix = before_part_str.substring("now".length());
					begin_year = "#jfc.YEAR(#jfc.TODAY())" + suffix;
					is_use_year_range_str = true;
				}
				else {
					int _begin_year = StringUtil.intValue(before_part_str);
					// Only a positive year replaces the default begin.
					if(_begin_year > 0){
						begin_year = Integer.toString(_begin_year);
						is_use_year_range_str = true;
					}
				}
			}
			if(end_part_str != null){
				if(end_part_str.startsWith("now")){
					String suffix = end_part_str.substring("now".length());
					// With a "now" end, the range becomes an EL expression: the current year minus
					// begin, plus the suffix.
					range = "#jfc.YEAR(#jfc.TODAY())-("+begin_year+")" + suffix;
					is_use_year_range_str = true;
				}
				else {
					int _end_year = StringUtil.intValue(end_part_str);
					if(_end_year > 0){
						// A fixed end after a "now" begin cannot be computed here, so the range
						// stays an expression, e.g. "2030-(#jfc.YEAR(#jfc.TODAY()))".
						if(begin_year.startsWith("#jfc.")){
							range = _end_year + "-(" + begin_year + ")";
						}
						else {
							int _begin_year = StringUtil.intValue(begin_year);
							// With both ends fixed, "2000,2030" gives a range of 30. Reversed ends
							// give the same distance, and the range is capped at 1000 years.
							int _range = Math.min(Math.abs(_end_year - _begin_year),1000);
							range = Integer.toString(_range);
							is_use_year_range_str = true;
						}
					}
				}
			}
		}

		String tag_value;
		if (isMultipleFlag) {
			tag_value = "c";
		} else {
			// Rows of a multiple item are bound to the loop variable "c"; otherwise the EL path is
			// id.property.
			tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(name);
		}
		String controlType_value = createControlTypeValue(pitem, id, tag_value);

		//datetime element(保持クラス)
		String divclass = getDivClass(ditem);
		// The optional wrapper div opened here is closed after the main div, and both places test
		// the same divclass.
		if(StringUtils.isNotBlank(divclass)){
			sbVarDef.append("<div class=\"").append(divclass).append("\">");
		}

		boolean isEnterKeyActionEnable = true;
		//（大外、必須項目）
		sbVarDef.append("<div")
				.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));//for checks
		List<String> dojoProps = new ArrayList<>();
		dojoProps.add(getQuotedDateListBoxDojoProp("type", si_type));

		// RangeTypeを設定２
		String rangeType = (ditem != null ? ditem.getSelectinputRangetype() : null);
		if(rangeType != null) {
			dojoProps.add(getQuotedDateListBoxDojoProp("rangeType", rangeType));
		}

		// "input" swaps the select boxes for a text box with a calendar and keeps dateFormat.
		// Every other value, including a parsed year range, gives the DateTimeSelect widget with
		// yearBegin and yearRange.
		if ("input".equals(year_range_str)) {
			if(mitemtype.equals("dateTime")){
				sbVarDef.append(gAttrTag("data-dojo-type", "wagby/DateTimeTextBox"));//for dojo
			}else{
				sbVarDef.append(gAttrTag("data-dojo-type", "wagby/DateTextBox"));//for dojo
			}
			//dateformatがある場合それを対応させる
			String dateformat = (ditem != null ? ditem.getDateformat() : null);
      if (dateformat != null) {
        dojoProps.add(getQuotedDateListBoxDojoProp("dateFormat", dateformat));
      }
		} else {
			sbVarDef.append(gAttrTag("data-dojo-type", "wagby/DateTimeSelect"));//for dojo (selectbox type)
			dojoProps.add(getDateListBoxDojoProp("yearBegin", begin_year));
			dojoProps.add(getDateListBoxDojoProp("yearRange", range));

      // 範囲の終了項目の設定
      String onerangeEndName = (ditem != null ? ditem.getSelectinputOnerangeEndName() : null);
      // The end item must exist in the model, be single-valued and not be a container path
      // (containing '/'). Otherwise only a warning is logged and no range-end props are added.
      if(onerangeEndName != null){
        Model model = (Model)pmodel.getIdrefAsIRNode();
        Modelitem tmp_mitem = AppSchemaUtil.getModelitem(onerangeEndName, model);
        if(tmp_mitem == null){
          logger.warn("[Internal Error] model "+ smodel.getId() + ",modelitem " + mitem.getName() + " ,onerangeEndName " + onerangeEndName + " is illegal. it does not exists.");
        }else if(tmp_mitem.getMultiple() || onerangeEndName.indexOf('/') >= 0){
          logger.warn("[Internal Error] model "+ smodel.getId() + ",modelitem " + mitem.getName() + " ,onerangeEndName " + onerangeEndName + " is illegal. it may be multiple or container element.");
        }else{
          String tmp_labelid = AppSchemaUtil.createNameAttribute_th(project, onerangeEndName, pmodel);
          String tmp_tag_value = SourceGenerator.convertELId(id) + "." + SourceGenerator.convertELProperty(onerangeEndName);
          dojoProps.add(getQuotedDateListBoxDojoProp("onerangeEndName", tmp_labelid));
          dojoProps.add(getQuotedDateListBoxDojoProp("onerangeEndValue", tmp_tag_value));
        }

      }
      //年度開始月の設定
      Number termBeginMonth = (ditem != null ? ditem.getNendoBeginMonth() : null);
      if(termBeginMonth != null) {
        dojoProps.add(getDateListBoxDojoProp("termBeginMonth", String.valueOf(termBeginMonth)));
      }
		}

		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null && getRequired(imic)){
			dojoProps.add(getDateListBoxDojoProp("isRequired", Boolean.TRUE.toString()));//req
		}

		// readonly
		if(isReadOnlyFlag){
			dojoProps.add(getDateListBoxDojoProp("isReadonly", Boolean.TRUE.toString()));//read
		}else{
			// When the item is not read-only outright, read-only is decided at render time from
			// the bound value's controlType. This happens only if a readonly control is set on the
			// argument or on pitem.
			StringBuilder readOnlyEl = new StringBuilder();
			if (control != null && "readonly".equals(control.getType())) {
				readOnlyEl.append(controlType_value).append(".controlType eq 'readonly'");
			} else {
				Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
				if(_control != null){
					readOnlyEl.append(controlType_value).append(".controlType eq 'readonly'");
				}
			}
			if (readOnlyEl.length() > 0) {
				dojoProps.add(getDateListBoxDojoProp("isReadonly", thGenerator.wrapValueEl(readOnlyEl.toString())));
			}
		}

    //subformat
		String subformat = (ditem != null ? ditem.getSubformat() : null);
		if (subformat != null) {
			dojoProps.add(getQuotedDateListBoxDojoProp("subformat", subformat));
		}

		//submitOnChange
		//下記Onchangeコード生成と合わせること
		StringBuilder code = new StringBuilder();
		code.append(this.gSetOnChangeEvent(ditem));
		if(onchange != null){
			code.append(onchange);
		}
		if(code.length() > 0){
			dojoProps.add(getDateListBoxDojoProp("submitOnChange", "true"));
		}

		//enterKeyAction
		if (isEnterKeyActionEnable) {
			String enterkeyaction = getEnterKeyAction(ditem);
			if (StringUtils.isNotBlank(enterkeyaction)) {
				dojoProps.add(getQuotedDateListBoxDojoProp("enterKeyAction", enterkeyaction));
			}
		}

    // Tab index is written only for positive values and -1; 0 and other negatives are not written.
    if (ditem.getTabindex() > 0 ||ditem.getTabindex() == -1) {
      dojoProps.add(getDateListBoxDojoProp("tabIndex", String.valueOf(ditem.getTabindex())));
    }

		//dojo propsを出力
		if(!dojoProps.isEmpty()){
			// The props go through Thymeleaf literal substitution (|...|), so any ${...} added by
			// wrapValueEl inside them is evaluated and plain text is kept.
			sbVarDef.append(gAttrTag("th:attr", "data-dojo-props=|" + dojoProps.stream().collect(Collectors.joining(", ")) + "|"));
		}

		//value
		sbVarDef.append(gAttrTag("th:value", "${" + tag_value + ".content}"));

		// width(style)部分
		String style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
		// Width style goes on this element only when stylePlace is empty, "centerfield" or "all".
		String stylePlace = ditem.getStylePlace();
		if (style != null && style.length() > 0 &&
		(StringUtils.isEmpty(stylePlace) ||"centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			sbVarDef.append(" style=\"").append(style).append("\" ");//for width
		}

		//placeholder
		sbVarDef.append(this.thGenerator.gThPlaceholder(smodel.getId(), ditem, actionType));

		sbVarDef.append("></div>");//from upside

		//datetime element from upside
		if(StringUtils.isNotBlank(divclass)){
			sbVarDef.append("</div>");
		}

		String code_ = sbVarDef.toString();

		// The $$$VARDEF$$$ marker placed at the front of sbVarDef is replaced by varDefBuffer, or
		// removed when the buffer is empty, so it never reaches the output.
		if( varDefBuffer.length() > 0 ){
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", varDefBuffer.toString() );
		}
		else {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "" );
		}
		// The fragment is wrapped in the IGNORE_INDENT markers, like the other fragments in this
		// class.
		sb.append("<!--BEGIN_IGNORE_INDENT-->");
		sb.append(code_);
		sb.append("<!--END_IGNORE_INDENT-->");
	}
	/**
	 * Get the dojoProp for dateListBox. <br>
	 * @param key The key.
	 * @param value The value.
	 * @return the dojojProp.
	 */
	private String getDateListBoxDojoProp(String key, String value) {
		return getDateListBoxDojoProp(key, value, false);
	}
	/**
	 * Get the dojoProp for dateListBox. <br>
	 * valueをクォートで囲む
	 * @param key The key.
	 * @param value The value.
	 * @return the dojojProp.
	 */
	private String getQuotedDateListBoxDojoProp(String key, String value) {
		return getDateListBoxDojoProp(key, value, true);
	}
	/**
	 * Get the dojoProp for dateListBox. <br>
	 * @param key The key.
	 * @param value The value.
	 * @param quote 値をクォートで囲むかどうか
	 * @return the dojojProp.
	 */
	private String getDateListBoxDojoProp(String key, String value, boolean quote) {
		// Formats one "key: value" dojo prop. Values holding a "#jfc." EL call are wrapped as an
		// expression and never quoted, so the quote flag affects literals only. Examples: ("type",
		// "YMD", true) gives "type: 'YMD'", and ("yearRange", "10", false) gives "yearRange: 10".
		// value must not be null.
		StringBuilder dojoProp = new StringBuilder();
		dojoProp.append(key).append(": ");
		// 値にEL式を含む場合
		if (value.indexOf("#jfc.") >= 0) {
			dojoProp.append(thGenerator.wrapValueEl(value));
		} else {
			StringBuilder valueProp = new StringBuilder();
			valueProp.append(value);
			if(quote) {
				valueProp.insert(0, "'")
				.append("'");
			}
			dojoProp.append(valueProp.toString());
		}
		return dojoProp.toString();
	}

	private String getDivClass(Displayitem ditem) {
		return getDivClass(ditem, null);
	}
	/**
	 * Non-container items always get " cfield", so the result is blank only for container items
	 * with an empty field class.
	 */
	private String getDivClass(Displayitem ditem, Model pmodel) {
		String classname = ThBodyGenerator.getFieldClass(this.cssLayout, ditem, pmodel);
		if(AppSchemaUtil.hasChildPart(ditem.getName())){
			return classname;
		}else{
			return classname+" cfield";
		}
	}

	/**
	 * Generate code for selectbox time input. <br>
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param valueEl value attribute expression.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 */
	public String gValueOf_selectinput_time(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, String valueEl, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control) {
		return gValueOf_selectinput_time(ditem, mitem, pitem,
				  id, name, labelid, valueEl, isReadOnlyFlag, isMultipleFlag, control, null);
	}
	/**
	 * Parses the part after the first ':' of a time selectinput into dojo range props. The form is
	 * hours[,hourStep][:minuteStep[:secondStep]], where hours is begin-end, or begin alone with
	 * the end taken as 23. Example: "HMS:9-18,2:15:30" gives hourBegin 9, hourRange 9, hourStep 2,
	 * minuteStep 15 and secondStep 30. If the part after ':' is missing or blank, the map is
	 * empty.
	 */
	protected Map<String, String> getSelectInputTimeRangeProps(String selectinput) {
		// selectinputの要素を取得
		// H:0-24:5(0時から24時までの範囲で５分ごとのセレクトボックスが表示される)
		// HMS:0-24:5:10(0時から24時までの範囲で５分ごとのセレクトボックスと１０秒ごとのセレクトボックスが表示される)
		Map<String, String> props = new HashMap<>();
		String prop = StringUtils.substringAfter(selectinput, ":");
		if(StringUtils.isBlank(prop)) return props;

		/* bnf:
			H-E:MS or H-E
			H,S:MS or H,S
			H-E,S:MS or H-E,S
		*/
		String hour_range_str = "0-24";
		int ptr = prop.indexOf(":");
		if(ptr == -1){
			hour_range_str = prop;
		}else{
			String[] timeValues = prop.split(":");
			hour_range_str = timeValues[0];
			if (timeValues.length > 1) {
				String minute_step_str = timeValues[1];
				int minute_step = StringUtil.intValue(minute_step_str);
				// A step of 1 is the default, so only 2 to 59 are stored. Any other value leaves
				// the key absent.
				if( minute_step > 1 && minute_step < 60 ){
					props.put("minuteStep", String.valueOf(minute_step));
				}
			}
			if (timeValues.length > 2) {
				String second_step_str = timeValues[2];
				int second_step = StringUtil.intValue(second_step_str);
				if( second_step > 1 && second_step < 60 ){
					props.put("secondStep", String.valueOf(second_step));
				}
			}
		}


		if(hour_range_str.indexOf(",") > 0){
			String[] hourProps = hour_range_str.split(",");
			hour_range_str = hourProps[0];
			if (hourProps.length > 1) {
				// Integer.valueOf throws NumberFormatException when the text after ',' is not a
				// plain integer, and that exception leaves this method.
				int hour_step = Integer.valueOf(hourProps[1]);
				// Hour steps from 2 to 23 are stored; 1 and out-of-range values leave the key
				// absent.
				if( hour_step > 1 && hour_step < 24 ){
					props.put("hourStep", String.valueOf(hour_step));
				}
			}
		}
		int hour_begin = 0;//default begin hour
		int hour_range = 24;//default range
		String before_part_str = null;
		String end_part_str = null;
		// Begin and end are split only by a '-' after the first character. A begin alone gets end
		// 23, so "8" gives hourBegin 8 and hourRange 15.
		if(hour_range_str.indexOf("-") > 0){
			String[] hourRange  = hour_range_str.split("-");
			before_part_str = hourRange[0];
			end_part_str = hourRange[1];
		}else{
			before_part_str = hour_range_str;
			//開始のみの場合、終了は23時とする
			end_part_str = "23";
		}

		int _hour_begin = StringUtil.intValue(before_part_str);
		// Hour 0 is the default begin, so hourBegin is written only for 1 and above.
		if(_hour_begin > 0){
			hour_begin = _hour_begin;
			props.put("hourBegin", String.valueOf(hour_begin));
		}

		int _end_hour = StringUtil.intValue(end_part_str);
		// The range is the absolute hour distance, capped at 24: "9-18" gives 9 and "20-5" gives
		// 15. An end hour of 0 leaves hourRange unset.
		if(_end_hour > 0){
			hour_range = Math.min(Math.abs(_end_hour - hour_begin), 24);
			props.put("hourRange", String.valueOf(hour_range));
		}

		return props;
	}

	/**
	 * Turns the parsed map into "key: value" dojo props in a fixed order: hourBegin, hourRange,
	 * hourStep, minuteStep, secondStep. Keys the parser left out are skipped, and the numeric
	 * values are written without quotes.
	 */
	protected List<String> getDojoTimeRangeProps(String selectinput) {
		List<String> dojoProps = new ArrayList<>();
		Map<String, String> selectInputRangeProps = getSelectInputTimeRangeProps(selectinput);
		String hourBegin = selectInputRangeProps.get("hourBegin");
		if (StringUtils.isNotBlank(hourBegin)) {
			dojoProps.add(getDateListBoxDojoProp("hourBegin", hourBegin));
		}
		String hourRange = selectInputRangeProps.get("hourRange");
		if (StringUtils.isNotBlank(hourRange)) {
			dojoProps.add(getDateListBoxDojoProp("hourRange", hourRange));
		}
		String hourStep = selectInputRangeProps.get("hourStep");
		if (StringUtils.isNotBlank(hourStep)) {
			dojoProps.add(getDateListBoxDojoProp("hourStep", hourStep));
		}
		String minuteStep = selectInputRangeProps.get("minuteStep");
		if (StringUtils.isNotBlank(minuteStep)) {
			dojoProps.add(getDateListBoxDojoProp("minuteStep", minuteStep));
		}
		String secondStep = selectInputRangeProps.get("secondStep");
		if (StringUtils.isNotBlank(secondStep)) {
			dojoProps.add(getDateListBoxDojoProp("secondStep", secondStep));
		}

		return dojoProps;
	}
	/**
	 * Generate code for selectbox time input. <br>
	 * @param ditem Display item.
	 * @param mitem Model item of the display item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param valueEl value attribute expression.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param onchange onchange
	 */
	public String gValueOf_selectinput_time(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, String valueEl, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String onchange) {
		StringBuilder sb = new StringBuilder();
		String selectinput = pitem.getSelectinput();
		String si_type = null;
		String hour_range_str  = "0-24";
		int hour_step = 1;
		int minute_step = 1;
		int second_step = 1;
		if(selectinput.startsWith("HMS:")){
			si_type = "HMS";
			String rest = selectinput.substring("HMS:".length());
			int ptr = rest.indexOf(":");
			if( ptr < 0 ){
				hour_range_str = rest;
			}else{
				String[] timeValues = rest.split(":", -1);
				hour_range_str = timeValues[0];
				String minute_step_str = timeValues[1];
				int _minute_step = StringUtil.intValue(minute_step_str);
				if( _minute_step > 0 && _minute_step < 60 ){
					minute_step = _minute_step;
				}
				if (timeValues.length > 2) {
					String second_step_str = timeValues[2];
					int _second_step = StringUtil.intValue(second_step_str);
					if( _second_step > 0 && _second_step < 60 ){
						second_step = _second_step;
					}
				}
			}
		}else if(selectinput.startsWith("HM:")){
			si_type = "HM";
			String rest = selectinput.substring("HM:".length());
			int ptr = rest.indexOf(":");
			if( ptr < 0 ){
				hour_range_str = rest;
			}else{
				hour_range_str = rest.substring(0,ptr);
				String minute_step_str = rest.substring(ptr+1);
				int _minute_step = StringUtil.intValue(minute_step_str);
				if( _minute_step > 0 && _minute_step < 60 ){
					minute_step = _minute_step;
				}
			}
		}
		else if(selectinput.startsWith("H:")){
			si_type = "H";
			hour_range_str = selectinput.substring("H:".length());
		}
		else {
			//どれにもあてはまらない場合はH
			si_type = "H";
		}

		int hour_begin = 0;//default begin hour
		int hour_range = 24;//default range
		if(hour_range_str != null){
			int p = hour_range_str.indexOf("-");
			String before_part_str = null;
			String end_part_str = null;
			if(p > 0){
				before_part_str = hour_range_str.substring(0,p);
				end_part_str = hour_range_str.substring(p+1);
			}
			else {
				//開始のみの場合、終了は23時とする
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
					if( _hour_step > 0 && _hour_step < 24 ){
						hour_step = _hour_step;
					}
				}
				int _hour_begin = StringUtil.intValue(before_part_str);
				if(_hour_begin > 0){
					hour_begin = _hour_begin;
				}
			}
			if(end_part_str != null){
				int _end_hour = StringUtil.intValue(end_part_str);
				if(_end_hour > 0){
					hour_range = Math.min(Math.abs(_end_hour - hour_begin), 24);
				}
			}
		}

		//テキストボックスの作成
		DateTimeProps timeProps = new DateTimeProps(project, pmodel, ditem, mitem, pitem)
			.setRequired(ThBodyGenerator.getRequiredValue(getRequired(pitem.getContent()), false))
			.setStyle(thGenerator.getInputStyle(pmodel, ditem, thGenerator.getActionType()))
			.setInputError(getInputErrorUtil(getErrorKey(ditem,
						getTagValue(id, name, mitem, mitem, isMultipleFlag, AppSchemaUtil.hasChildPart(name)), name)));
		WidgetProps<DateTimeProps> timeWidgetProps = timeProps.setValueEl(valueEl);
		this.setTimeFormat(ditem, timeWidgetProps);

		//標準のonChangeコード
		timeWidgetProps.setOnChange(getDateTimeOnChangeCode(ditem, smodel, mitem, pitem, labelid, onchange));

		Widget timeInput = null;
		timeInput = new TimeTextBox(timeWidgetProps);

		return timeInput.toString();
	}

	/**
	 * time時間フォーマットが使用されている場合適用させる。
	 */
	private void setTimeFormat(Displayitem ditem, WidgetProps<DateTimeProps> dateTimeProps) {
		// Only "HH", "HH:mm" and "HH:mm:ss" are applied; any other dateformat sets no time format.
		// ditem must not be null.
		String timeFormat = ditem.getDateformat();
		if("HH".equals(timeFormat) || "HH:mm".equals(timeFormat) || "HH:mm:ss".equals(timeFormat)){
			((DateTimeProps)dateTimeProps).setTimeFormat(timeFormat);
		}
	}


	/**
	 * Generate code for text input.
	 * @param sb The buffer to output.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id The ID.
	 * @param name The name.
	 * @param labelid The label id.
	 * @param hasChild Child item.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param type Tag type. default:text. email, numeric, and so on.
	 * @param hiddenlist Hidden list.
	 */
	public void gValueOf_inputtext(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type, List<Displayitem> hiddenlist){
		gValueOf_inputtext(sb, ditem, mitem, pitem,
			  id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, (String)null, hiddenlist);
	}

	public void gValueOf_inputtext(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type,
						String onchange, List<Displayitem> hiddenlist){
		gValueOf_inputtext(sb, ditem, mitem, pitem,
			 			   id, name, labelid, hasChild, isReadOnlyFlag, isMultipleFlag, control, type, onchange, true, hiddenlist);
	}

	public String getTagValue(String id, String name, Modelitem mitem, Modelitem s_mitem, boolean isMultipleFlag, boolean hasChild) {
		// Multiple items bind to the loop variable "c", and child items use the child part of
		// mitem's name. Combo dual-input items address the first element, so "item.foo" becomes
		// "item.foo[0].content".
		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
		String __name = (isMultipleFlag	? null : name);
		__name = (hasChild ? cname : __name);

		String tag_value;
		if( isMultipleFlag ){
			tag_value = "c";
		}
		else {
			tag_value = SourceGenerator.convertELId(id)+ "." + SourceGenerator.convertELProperty(__name);
		}
		if(	(s_mitem != null) && "combo".equals(s_mitem.getDualinputmethod()) ){
			tag_value += "[0].content";
		}

		return tag_value;
	}
	public String getItemKey(Displayitem ditem, String tag_value, String name) {
		String alt_key = null;
		// With a displayfield, the property name in tag_value is replaced by the displayfield's
		// child part. replaceAll treats the converted name as a regular expression and replaces
		// every occurrence.
		if (StringUtils.isNotBlank(ditem.getDisplayfield())) {
			alt_key = tag_value.replaceAll(SourceGenerator.convertELProperty(name),
										   SourceGenerator.convertELProperty(AppSchemaUtil.getChildPart(ditem.getDisplayfield())));
		}
		if (alt_key != null) {
			return alt_key;
		} else {
			return tag_value;
		}
	}
	/**
	 * Read-only is assumed here, so on updateList a number format is applied.
	 */
	public String getValueKey(Displayitem ditem, String tag_value, String name) {
		return getValueKey(ditem, tag_value, name, null, true);
	}
	public String getValueKey(Displayitem ditem, String tag_value, String name, Modelitem pitem, boolean isReadOnlyFlag) {
		// Builds the EL shown for an item. Example with a number format on showList: "item.price
		// ne null ? #jfc.formatNumber(item.price.content, fmt) : ''". The format call is wrapped
		// first, so the null check ends up outermost.
		StringBuilder sb = new StringBuilder();
		String itemId = getItemKey(ditem, tag_value, name);

		// --------------------------------------------------------------------

		sb.append(itemId).append(".content");

		// 数値フォーマットを処理
		String numberformat = ditem.getNumberformat();
		// && binds tighter than ||, so formatting applies on showList, or on updateList only when
		// read-only.
		if ((actionType.equals("showList") ||
			 actionType.equals("updateList") && isReadOnlyFlag) &&
			StringUtils.isNotBlank(numberformat)) {
				numberformat = ThBodyGenerator.convertNumberFormat("item", numberformat, ".content");
				sb.insert(0, "#jfc.formatNumber(").append(", ").append(numberformat).append(")");
		}

		// その他
		// standalone でない場合は null チェックを付ける
		if ((pitem == null || !pitem.getStandalone())) {
			sb.insert(0, itemId + " ne null ? ").append(" : ''");
		}

		return sb.toString();
	}
	public String getErrorKey(Displayitem ditem, String tag_value, String name) {
		return getItemKey(ditem, tag_value, name);
	}
	public String getCoutValueTag(Displayitem ditem, String tag_value, String name) {
		// Always throws; this generator has no count value tag.
		throw new IllegalStateException("getCoutValueTag method may not be called.");
	}
	/**
	 * Retrieve the formatting subelement to be placed in the specified date item
	 */
	public String getDateSubformat(String id, Modelitem mitem, Displayitem ditem) {
		// Modelitem is not Date Type
		String mitemtype = AppSchemaUtil.getModelitemType(project, id, mitem);
		if (!"date".equals(mitemtype) && !"dateTime".equals(mitemtype)) {
			return "";
		}

		// no Relation
		Relation relation = AppSchemaUtil.getRelation(mitem);
		if (relation == null) {
			return "";
		}

		// return the subformat if it is set
		String subformat = (ditem != null ? ditem.getSubformat() : null);
		if (StringUtils.isNotBlank(subformat)) {
			return subformat;
		}
		// if not found subformat returns empty.
		return "";
	}

	/**
	 * Generate code for text input.
	 * @param sb The buffer to output.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id The ID.
	 * @param name The name.
	 * @param labelid The label id.
	 * @param hasChild Child item.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param type Tag type. default:text. email, numeric, and so on.
	 * @param onchange onChange attribute code.
	 * @param subformatnowrap nowrap flag.
	 * @param hiddenlist hiddenList.
	 */
	public void gValueOf_inputtext(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean hasChild, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String type,
						String onchange, boolean subformatnowrap, List<Displayitem> hiddenlist){
		boolean isHiddenForce = false;
		// "hidden:force" and "password:hide" are aliases; from here on, type holds the plain input
		// type.
		if ("hidden:force".equals(type)) {
			isHiddenForce = true;
			type = "hidden";
		}
		else if( "password:hide".equals(type) ){
			type = "password";
		}


		String dname = ditem.getName();
		Modelitem s_mitem = AppSchemaUtil.getModelitem(dname, smodel);
		//範囲指定用の項目の場合は元の項目を取得
		if (s_mitem == null && (dname.endsWith("1jshparam") || dname.endsWith("2jshparam")) ) {
			s_mitem = AppSchemaUtil.getModelitem(dname.substring(0,dname.length()-"1jshparam".length()), smodel);
			if(s_mitem == null){
				logger.warn("[ERROR] s_mitem is null, " + dname +" in " +smodel.getId());
				return;
			}
		}

		String tag_value = getTagValue(id, name, mitem, s_mitem, isMultipleFlag, hasChild);

		// Output Control readonly
		if(isReadOnlyFlag && "storeref".equals(mitem.getType()) && AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null) {
			String valueKey = getValueKey(ditem, tag_value, name);
			WidgetProps<CommonProps> widgetProps = new CommonProps()
					.setId(labelid)
					.setStyle(thGenerator.getInputStyle(pmodel, ditem, thGenerator.getActionType()))
					.setValueEl(thGenerator.wrapValueEl(valueKey));
			String dateSubformat = getDateSubformat(id, mitem, ditem);
			if (StringUtils.isNotBlank(dateSubformat)) {
				// The date subformat is non-empty only for date/dateTime items with a relation.
				widgetProps.setDojoProps("dateSubformat: '" + dateSubformat + "'");
			}

			if (AppSchemaUtil.detectRichTextArea(s_mitem, smodel, project)) {
				widgetProps.setId("content_" + labelid);
				widgetProps.setUtext(Boolean.TRUE);
				String sanitizedValue = thGenerator.wrapValueEl("#jfc.sanitize(" + valueKey + ")");
				widgetProps.setValueEl(sanitizedValue);
				sb.append(new Pre(widgetProps));
				sb.append(thGenerator.getHiddenInput(labelid, labelid, sanitizedValue));
			} else {
				sb.append(new ReferenceLinkage(widgetProps));
			}
			return ;
		}

		//----------------------------------------------------------
		StringBuilder sbVarDef = new StringBuilder("$$$VARDEF$$$");//=var_def
		StringBuilder varDefBuffer = new StringBuilder();//一時的なcode push領域 = var_def_buffer


		boolean isOutputFieldClass = true;

		int _size = (ditem != null ? ditem.getSize() : 0);
		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
		//containerの場合、sizeがある場合、カレンダーでnowrapの場合などは出力しない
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
			if("condition".equals(actionType)) {
				isOutputFieldClass = false;
			}
		}

		//requiredとcheck系の表示
		boolean isRequired = false;
		String rangeCheck = null, byteCheck = null;
		IModelitemChoice[] imic = pitem.getContent();
		if(imic != null) {
			isRequired = getRequired(imic);
			rangeCheck = getRangeCheck(imic);
			if("UTF-8".equals(AppSchemaUtil.getByteCheckEncoding(project, smodel, mitem))){
				byteCheck = getLimitCheckByte(imic);
			}
		}

		//controlTypeReadOnlyフラグ
		String controlType_value = createControlTypeValue(pitem, id, tag_value);

		//width
		String style_expr = null;
		String style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
		String stylePlace = ditem.getStylePlace();
		// Outside mobile, width style is written when stylePlace is empty, "centerfield" or "all".
		// On mobile it is written for any place except "all" and "around". Hidden inputs never get
		// it.
		if(!AppSchemaUtil.isMobile(smodel, project) && !"hidden".equals(type) && style != null && style.length() > 0 &&
				(StringUtils.isEmpty(stylePlace) ||"centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
			style_expr = " style=\"" + style + "\"";
		}
		else if(AppSchemaUtil.isMobile(smodel, project) && !"hidden".equals(type) && StringUtils.isNotBlank(style) && !"all".equals(stylePlace) && !"around".equals(stylePlace)) {
			style_expr = " style=\"" + style + "\"";
		}

		//MAIN
		boolean isOutputControlReadonlyFlag = false;
		//プレゼンテーションのコントロールタイプを参照する
		Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		// Read-only comes from three sources: the flag, which is fixed at generation time, a
		// readonly control on pitem, or the control argument. Only the last two are decided at
		// render time, through a th:switch on controlType.
		if(isReadOnlyFlag || _control != null || (control != null && "readonly".equals(control.getType()))) {

			// With the flag set, no switch is opened; the item is recorded in hiddenlist instead
			// of getting a hidden input here.
			if(isReadOnlyFlag) {
				//hidden出力対象として登録する
				hiddenlist.add(ditem);
			}
			else {
				//start switch
				sbVarDef.append("<th:block th:switch=\"true\">");
				//start case
				sbVarDef.append("<th:block th:case=\"${")
					.append(controlType_value)
					.append(".controlType eq 'readonly'}\">");

				isOutputControlReadonlyFlag = true;
			}

			// span
			sbVarDef.append("<span");
			sbVarDef.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("content_" + labelid)));//content_div
			sbVarDef.append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));//for check
			if(StringUtils.isNotBlank(style_expr)){
				sbVarDef.append(style_expr);
			}

			//th:text
			sbVarDef.append(" th:text=\"${")
					.append(getValueKey(ditem, tag_value, name))
					.append("}\"");
			sbVarDef.append(">");
			sbVarDef.append("</span>");

			// A hidden input carries the value only in the render-time read-only case; reference
			// items skip it.
			if(isReadOnlyFlag || AppSchemaUtil.getRelationTypeIsRef(s_mitem) != null){
				//何もしない。
			}
			else {
				//input hidden
				sbVarDef.append("<input");
				sbVarDef.append(gAttrTag("type", "hidden"));
				//th:属性
				sbVarDef.append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)));//for check
				sbVarDef.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement(labelid)));//needs label info
				sbVarDef.append(gAttrTag("th:value", thGenerator.wrapValueEl(getValueKey(ditem, tag_value, name))));
				sbVarDef.append("/>");
			}

		}


		// Closes the readonly case and opens the default case, which holds the editable widget.
		// This must pair with the closing tags after the widget.
		if(isOutputControlReadonlyFlag){
			sbVarDef.append("</th:block>");
			sbVarDef.append("<th:block th:case=\"*\">");
		}

		if(!isReadOnlyFlag){
			WidgetProps<CommonProps> commonProps = new CommonProps()
				.setId(labelid)
				.setType(type)
				.setDisplayitem(ditem)
				.setStyle(thGenerator.getInputStyle(pmodel, ditem, thGenerator.getActionType()))
				.setRequired(ThBodyGenerator.getRequiredValue(getRequired(pitem.getContent()), false));

			commonProps.setValueEl(thGenerator.wrapValueEl(getValueKey(ditem, tag_value, name, pitem, isReadOnlyFlag)));


			// onchangeイベントの設定
			//更新一覧の場合、デフォルトを設定する
			StringBuilder code = new StringBuilder();
			// For updateList items that use the update-content function, the relation values code
			// is the default. If ditem's onChange already contains "submitOnChange", ditem's code
			// and onchange are used instead.
			if( !StringUtils.contains(ditem.getOnChange(), "submitOnChange") && actionType.equals("updateList") &&
					AppSchemaUtil.isUseUpdateContentFuncByModelitem(project, smodel, s_mitem) ){
				jsman.gGetRelationValuesCode(code);
			}else{
				//onChangeコード追加
				code.append(this.gSetOnChangeEvent(ditem));
				if(onchange != null){
					code.append(onchange);
				}
			}
			if(code.length() > 0){
				commonProps.setOnChange(code.toString());
			}

			// パディング（onBlur）
			String paddingCode = this.thGenerator.getPaddingCode(ditem, type);
			if(StringUtils.isNotBlank(paddingCode)) {
				commonProps.setOnBlur(paddingCode);
			}

			//placeholder
			String placeholder = this.thGenerator.getPlaceholder(id,ditem, this.actionType);
			if(StringUtils.isNotBlank(placeholder)){
				commonProps.setPlaceholder(placeholder);
			}

			// if relation is roleid(long,double)
			Relation rel = (mitem != null ? AppSchemaUtil.getRelationTypeIsRef(mitem) : null);
			// type changes after commonProps.setType, so this only picks the widget class below:
			// long/double roleid references get a NumberTextBox.
			if (rel != null) {
				String mtype = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");
				if ("long".equals(mtype) || "double".equals(mtype)) {
					type = "number";
				}
			}

			//正規表現チェックを登録する
			Modelitem presentationModelitem = this.thGenerator.getPresentationModelitemForInputCheckProps(smodel.getId(),pitem, ditem.getName());
			jsman.addInputCheckRegexp(labelid, getRegexpCheck(presentationModelitem));

			//KeepOriginalがある場合
			if(smodel.getKeepOriginal()) {
				commonProps.setDataOriginal(ditem.getName());
			}

			Widget input = null;
			// Only these text-like types and "number" produce a widget; any other type writes
			// nothing in this slot.
			if ("text".equals(type) || "url".equals(type) || "email".equals(type)
					|| "password".equals(type)|| "hidden".equals(type)) {
				//バイト数の上限を設定する
				commonProps.setByteSize(getLimitCheckByte(presentationModelitem.getContent(), smodel, mitem));
				commonProps.setInputError(getInputErrorUtil(getErrorKey(ditem, tag_value, name)));
				input = new Input(commonProps);
			} else if ("number".equals(type)) {
				commonProps.setRange(getRangeCheck(presentationModelitem.getContent()));
				input = new NumberTextBox(commonProps);
			}

			if(input != null){
				sbVarDef.append(input);
			}
		}

		// Closes the default case and the switch opened above.
		if(isOutputControlReadonlyFlag){
			sbVarDef.append("</th:block>");//end case
			sbVarDef.append("</th:block>");//end switch
		}



		boolean outputSpanTag = true;

		// There is no field div for file items or on updateList. There is also none when
		// getDivClass is blank, which happens only for container items, because other items always
		// get " cfield".
		if ((ditem != null && "file".equals(ditem.getType())) || "updateList".equals(this.actionType)) {
			outputSpanTag = false;
		}
		if(StringUtils.isBlank(getDivClass(ditem, pmodel))) {
			// divClassがない場合はdivで囲まない
			outputSpanTag = false;
		}

		if(outputSpanTag){
			String cssClass = null;
			// prestring、poststringがない時のみクラス属性を出力
			if((StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) && !StringUtils.contains(labelid, "_ulp") ){
				cssClass = ThBodyGenerator.getFieldClass(this.cssLayout, ditem, pmodel);
				if("column".equals(ditem.getLabelalign())){
					cssClass += " center";
				}
			}
			StringBuilder container = new StringBuilder();
			container.append("<div")
					 .append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + labelid)));
			// prestring、poststringがない時のみクラス属性を出力
			if(StringUtils.isNotBlank(cssClass)) {
				container.append(gAttrTag("class", cssClass));
			}
			container.append(thGenerator.getFieldContainerStyle(pmodel, ditem, thGenerator.getActionType()))
					 .append(thGenerator.gThTitle(id, ditem, this.actionType))
								 .append(">");
			sbVarDef.insert(0, container.toString())
			  .append("</div>");
		}

		//end of MAIN ----------------------------------------------------------

		String code_ = sbVarDef.toString();

		// バッファが設定されていればVARDEFを置き換え、なければ消す
		if( varDefBuffer.length() > 0 ){
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", varDefBuffer.toString() );
		}
		else {
			code_ = StringUtil.replace(code_, "$$$VARDEF$$$", "" );//消す
		}
		sb.append("<!--BEGIN_IGNORE_INDENT-->");
		sb.append(code_);
		sb.append("<!--END_IGNORE_INDENT-->");
	}

	public String getInputErrorUtil(String key) {
		StringBuilder sb = new StringBuilder();
		sb.append("${#jfc.isInputError(")
		  .append(key)
		  .append(")}");
		return sb.toString();
	}

	private String getEnterKeyAction(Displayitem ditem) {
		String enterkeyaction = (ditem != null ? ditem.getEnterKeyAction(): null);
		if (StringUtils.isBlank(enterkeyaction)) {
			return ""; // デフォルト動作
		} else {
			return enterkeyaction;
		}
	}

	/**
	 * Sets dynamically value for readonly entries.
	 */
	public static String createControlTypeValue(Modelitem pitem, String id, String tag_value) {
		String ret;
		// if controlType is readonly
		if (AppSchemaUtil.getControlTypeIsReadonly(pitem) != null) {
			ret = tag_value;
		}
		else if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			ret = SourceGenerator.convertELId(id);
		}
		else {
			ret = tag_value;
		}
		return ret;
	}


	/**
	 * Generate code for pre tag. <br>
	 * @param ditem Display item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isMultipleFlag Wildcard flag.
	 * @return Generated code.
	 */
	public String gValueOf_pre(Displayitem ditem,
			String id, String name, String labelid, boolean isMultipleFlag) {

		// div class
		StringBuilder htmlClass = new StringBuilder(ThBodyGenerator.getFieldClass(this.cssLayout, ditem, false, pmodel));
		htmlClass.append(" prewrap");

		// th:text value
		StringBuilder value = new StringBuilder("${");
		if (isMultipleFlag) {
			value.append("c.content");
		} else {
			value.append(id)
			.append(".")
				.append(SourceGenerator.convertELProperty(name))
				.append(".content");
		}
		value.append("}");

		// style
		String style = null;
		String stylePlace = ditem.getStylePlace();
		if (StringUtils.isBlank(stylePlace)
				|| "centerfield".equals(stylePlace)
				|| "all".equals(stylePlace)) {
			style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
		}

		WidgetProps<CommonProps> widgetProps = new CommonProps()
				.setId("content_" + labelid)
				.setName(labelid+ "_readonly")
				.setHtmlClass(htmlClass.toString())
				.setStyle(style);
		widgetProps.setValueEl(value.toString());

		Widget pre = new Pre(widgetProps);
		StringBuilder sb = new StringBuilder();
		// The container id uses labelid up to its last "_005b", so "a_005b0" gives "field_a".
		sb.append("<!--BEGIN_IGNORE_INDENT-->")
		  .append("<div")
		  .append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement("field_" + StringUtils.substringBeforeLast(labelid, "_005b"))))
		  .append(gAttrTag("class", ThBodyGenerator.getFieldClass(this.cssLayout, ditem, null, true, pmodel)))
		  .append(thGenerator.getFieldContainerStyle(pmodel, ditem, thGenerator.getActionType()))
		  .append(">")
		  .append(pre)
		  .append("</div>")
		  .append("<!--END_IGNORE_INDENT-->");
		return sb.toString();
	}

	/**
	 * Generate code for textarea.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id The ID.
	 * @param name The name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param formname Form name.
	 * @param hiddenlist Hidden list.
	 * @return Generated code.
	 */
	public String gValueOf_textarea(Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist){
		StringBuilder valueEl = new StringBuilder("${");
		if (isMultipleFlag) {
			valueEl.append("c.content");
		}
		else {
			valueEl.append(id)
				   .append(".")
				   .append(SourceGenerator.convertELProperty(name))
				   .append(".content");
		}
		valueEl.append("}");

		String style = null;
		String stylePlace = ditem.getStylePlace();
		if(StringUtils.isEmpty(stylePlace)|| "centerfield".equals(stylePlace) || "all".equals(stylePlace)) {
			style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
			// The style must end with ';' before the IME style is appended.
			if(!org.apache.commons.lang3.StringUtils.endsWith(style, ";")){
				style += ";";
			}
			//imeModeのスタイルを追加
			style += this.getIMEStyle(ditem);
		}

		WidgetProps<TextareaProps> widgetProps = new TextareaProps()
			.setId(labelid)
			.setStyle(style)
			.setValueEl(valueEl.toString())
            .setRows(ditem.getRows())
            .setCols(ditem.getCols())
            .setWrap(ditem.getWrap());

		StringBuilder remainingCharElement = null;
		if(ditem.getShowNumOfRemainingChar()){
			((TextareaProps)widgetProps).setMaxLength(ditem.getMaxlength());
			remainingCharElement = new StringBuilder();
			// The last "</div>" here closes the flex div inserted before the textarea below, so
			// both must be emitted together.
			remainingCharElement.append("<div style=\"margin: 0 0 0 3px; align-self: flex-end;\" th:title=\"#{__jfc_common.textarea.numOfRemainingChar}\">")
			.append("<div id=\"")
			.append(labelid)
			.append("_remainingCharacter\" class=\"textareaRemainingCharacter\"></div>")
			.append("<i class=\"fas fa-thermometer-full fa-3x\" style=\"color: #09A318; margin: 0;\"></i>")
			.append("</div>")
			.append("</div>");
		}

		boolean isContainer = AppSchemaUtil.hasChildPart(ditem.getName());
		if(isContainer){
			// ${htmlClass} is a Thymeleaf local variable and must be defined by an enclosing
			// th:with, as the multiple wrapper below does.
			widgetProps.setHtmlClass("${htmlClass}");
		}

		// readonly
		if (isReadOnlyFlag) {
			widgetProps.setReadonly("readonly");
		}

		//title
		String tooltip = thGenerator.getTooltip(id, ditem, actionType);
		if (StringUtils.isNotBlank(tooltip)) {
			widgetProps.setTitle(tooltip);
		}

		//placeholder
		String placeholder = this.thGenerator.getPlaceholder(id,ditem, this.actionType);
		if(StringUtils.isNotBlank(placeholder)){
			widgetProps.setPlaceholder(placeholder);
		}

		Widget textarea = new Textarea(widgetProps);
		StringBuilder sb = new StringBuilder();
		sb.append(textarea);
		if(remainingCharElement!=null){
			sb.insert(0, "<div style=\"display: flex;\">");
			sb.append(remainingCharElement.toString());
		}

		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
		// Multiple rows get a wrapper that sets htmlClass from the row's errorcode; the class
		// attribute is left out when there is a prestring or poststring.
		if (isMultipleFlag) {
			StringBuilder div = new StringBuilder("<div");
			div.append(gAttrTag("th:with", "htmlClass=" +
					getOutputInputFieldClass(id, isMultipleFlag ? null : cname, ditem, false)));
			// prestring、poststringがない時のみクラス属性を出力
			if(StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())){
				div.append(gAttrTag("th:class", "${htmlClass}"));
			}
			div.append(">");
			sb.insert(0, div.toString());
			sb.append("</div>");
		}
		sb.insert(0, "<!--BEGIN_IGNORE_INDENT-->");
		sb.append("<!--END_IGNORE_INDENT-->");
		return sb.toString();
	}

	/**
	 * Generate code for output field class value for textarea.
	 * <ul>Notes
	 * <li>id is of type "item"
	 * </ul>
	 * @param id The ID.
	 * @param name The name.
	 * @param ditem display item.
	 * @param isOutputFieldClass Whether to use the "field" and "errorfield" classes with the suffix.
	 * @return Generated code.
	 */
	public String getOutputInputFieldClass(String id, String name, Displayitem ditem, boolean isOutputFieldClass) {
		// Produces an EL that picks the normal or the error class by errorcode, e.g.
		// "${#strings.isEmpty(item.name.errorcode) ? 'x cfield' : 'errorfield_nowidth'}". With a
		// blank name, the loop variable "c" is tested.
		String suffix = getInputFieldClassSuffix();

		String normalFieldClass = getDivClass(ditem, pmodel);
		String errorFieldClass = "errorfield_nowidth";

		if(isOutputFieldClass) {
			normalFieldClass = "field" + suffix;
			errorFieldClass = "errorfield" + suffix;
		}
		//別モデルの項目の場合はモデルIDを付ける
		if(("item".equals(id)) && (this.cssLayout.getAction() != null) && (smodel != null) && (! smodel.getId().equals(this.cssLayout.getAction().getIdref()))) {
			normalFieldClass = smodel.getId() + "_" + normalFieldClass;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("${#strings.isEmpty(");
		if (StringUtils.isNotBlank(name)) {
			sb.append(SourceGenerator.convertELId(id))
			  .append(".")
			  .append(SourceGenerator.convertELProperty(name));
		}
		else {
			sb.append("c");
		}
		sb.append(".errorcode) ?")
		  .append(" '").append(normalFieldClass).append("' :")
		  .append(" '").append(errorFieldClass).append("'}");
		return sb.toString();
	}

	/**
	 * Generate code for textarea control readonly input.
	 * @param sb The handle to this string stores the code.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id The ID.
	 * @param name The name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param formname Form name.
	 * @param hiddenlist Hidden list.
	 */
	public void gValueOf_textarea_control_readonly(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist){
		// The visible pre or read-only textarea shows the value, and the hidden input that follows
		// posts it under labelid.
		if(ditem.getUsePreTag()) {
			sb.append("<!--BEGIN_IGNORE_INDENT-->");
			sb.append("<pre");
			sb.append(gAttrTag("class", ThBodyGenerator.getFieldClass(this.cssLayout, ditem, false, pmodel) + " prewrap"));
			sb.append(gAttrTag("id", "content_" + labelid));
			sb.append(gAttrTag("name", labelid + "_readonly"));
		}
		else {
			sb.append("<!--BEGIN_IGNORE_INDENT-->");
			sb.append("<textarea");
			sb.append(" readonly");
			sb.append(gAttrTag("th:class", "${__class}"));
            sb.append(gAttrTag("rows", ditem.getRows()));
            sb.append(gAttrTag("cols", ditem.getCols()));
            sb.append(gAttrTag("wrap", ditem.getWrap()));
			sb.append(thGenerator.gThTitle(id, ditem, this.actionType));
			sb.append(thGenerator.gThPlaceholder(id, ditem, this.actionType));
		}
		String style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
		String stylePlace = ditem.getStylePlace();
		// Rounded corners are removed for the textarea only.
		if(!ditem.getUsePreTag()) {
			//角丸を解除する。
			style = (StringUtils.isBlank(style) ? "" : style + ";") + "border-radius: 0;";
		}
		if (style != null && style.length() > 0 &&
		    (StringUtils.isEmpty(stylePlace) ||"centerfield".equals(stylePlace)|| "all".equals(stylePlace))) {
			sb.append(" style=\"" + style + "\"");
		}
		//th:text
		sb.append(" th:text=\"${");
		if(isMultipleFlag){
			sb.append("c.content");
		}else{
			sb.append(id)
			  .append(".")
			  .append(SourceGenerator.convertELProperty(name))
			  .append(".content");
		}
		sb.append("}\">");
		if(ditem.getUsePreTag()) {
			sb.append("</pre>");
			sb.append("<!--END_IGNORE_INDENT-->");
		}else {
			sb.append("</textarea>");
			sb.append("<!--END_IGNORE_INDENT-->");
		}
		//hidden
		StringBuilder value = new StringBuilder("${");
		if(isMultipleFlag){
			value.append("c.content");
		}else{
			value.append(id)
				 .append(".")
				 .append(SourceGenerator.convertELProperty(name))
				 .append(".content");
		}
		value.append("}");
		WidgetProps<CommonProps> widgetProps = new CommonProps()
				.setId("hidden_content_" + labelid)
				.setName(labelid)
				.setType("hidden");
		widgetProps.setValueEl(value.toString());
		Widget widget = new Input(widgetProps);

		sb.append(widget);
	}

	protected String getRichTextareaHeight(Displayitem ditem) {
		String height = ditem.getRtextareaHeight();
		if(StringUtils.isBlank(height)) {
			return "";
		}
		if(isNumber(height)) return height + "px";
		return height;
	}

	protected String getRichTextareaWidth(Displayitem ditem) {
		String width = ditem.getRtextareaWidth();
		if(StringUtils.isBlank(width)) {
			return "";
		}
		StringBuilder richTextareaWidth = new StringBuilder();
		richTextareaWidth.append("width:").append(width);
		if(isNumber(width)) richTextareaWidth.append("px");
		richTextareaWidth.append(";");
		return richTextareaWidth.toString();
	}

	/**
	 * Matches digits only. Such values get "px" and others, like "50%", are kept as given; width
	 * "300" gives "width:300px;".
	 */
	private boolean isNumber(String number) {
		Pattern p = Pattern.compile("^\\d+$");
		Matcher m = p.matcher(number);
		return m.find();
	}

	private static final Map<String,String> rtextareaPluginProperties = new HashMap<String, String>(){
		{
			put("style", "'bold','italic','underline','strikethrough'");
			put("fontsize", "'fontSize'");
			put("color", "'foreColor','hiliteColor'");
			put("list", "'insertUnorderedList','insertOrderedList'");
			put("indent", "'indent','outdent'");
			put("layout", "'justifyCenter','justifyFull','justifyLeft','justifyRight'");
			put("link", "'createLink'");
		}
	};

	protected String getRichTextareaPlugin(Displayitem ditem) {
		String rtextareaPlugin = ditem.getRtextareaPlugin();
		// Selected groups are joined with '|' separators between the fixed undo/redo and
		// removeFormat/delete ends. "style,link" gives
		// ['undo','redo','|','bold','italic','underline','strikethrough','|','createLink','|','removeFormat','delete'].
		// Names are trimmed, and names that are not keys are skipped.
		if(StringUtils.isBlank(rtextareaPlugin)){
			return "['undo','redo','|','delete']";
		}
		String selectedPlugins = Stream.of(rtextareaPlugin.split(","))
				.map(selectedPlugin -> rtextareaPluginProperties.get(selectedPlugin.trim()))
				.filter(selectedPlugin -> selectedPlugin != null)
				.collect(Collectors.joining(",'|',"));
		if (selectedPlugins.isEmpty()) {
			return "['undo','redo','|','delete']";
		}
		StringBuilder plugins = new StringBuilder(selectedPlugins);
		plugins.insert(0, "['undo','redo','|',");
		plugins.append(",'|','removeFormat','delete']");
		return plugins.toString();
	}
	//extraPluginsは[に渡す文字列（配列）
	protected String getRichTextareaExtraPlugin(Displayitem ditem) {
		// "a,b" gives "['|','a','b']", and blank gives "" so the caller leaves extraPlugins out.
		String rtextareaExtraPlugin = ditem.getRtextareaExtraPlugin();
		if(StringUtils.isBlank(rtextareaExtraPlugin)){
			return "";
		}
		String selectedPlugins = Stream.of(rtextareaExtraPlugin.split(",")).map(selectedPlugin -> StringUtils.wrap(selectedPlugin, "'")).collect(Collectors.joining(","));
		StringBuilder extraPlugins = new StringBuilder(selectedPlugins);
		extraPlugins.insert(0, "['|',");
		extraPlugins.append("]");
		return extraPlugins.toString();
	}

	/**
	 * Generates code for rich textarea.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id ID.
	 * @param name Name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param formname Form name.
	 * @param hiddenlist Hidden list.
	 * @return Generated code.
	 */
	public String gValueOf_rtextarea(Displayitem ditem, Modelitem mitem, Modelitem pitem,
			String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist) {
		StringBuilder value = new StringBuilder("#jfc.sanitize(");
		if(isMultipleFlag){
			value.append("c.content");
		}else{
			value.append(id)
				   .append(".")
				   .append(SourceGenerator.convertELProperty(name))
				   .append(".content");
		}
		value.append(")");
		StringBuilder dataDojoProps = new StringBuilder();
		String richTextareaHeight = this.getRichTextareaHeight(ditem);
		if(StringUtils.isNotBlank(richTextareaHeight)) {
			dataDojoProps.append("height: '").append(richTextareaHeight).append("', ");
		}
		dataDojoProps.append("plugins: ").append(this.getRichTextareaPlugin(ditem));
		String extraPlugins = this.getRichTextareaExtraPlugin(ditem);
		if(StringUtils.isNotBlank(extraPlugins)){
			dataDojoProps.append(", extraPlugins: ").append(extraPlugins);
		}
		StringBuilder rTextareaStyle = new StringBuilder();
		rTextareaStyle.append(this.getRichTextareaWidth(ditem));
		String valueEl = thGenerator.wrapValueEl(value.toString());
		WidgetProps<TextareaProps> widgetProps = new TextareaProps()
				.setId(labelid + "_editor")
				.setDojoProps(dataDojoProps.toString())
				.setStyle(rTextareaStyle.toString());
		widgetProps.setValueEl(valueEl);
		Widget widget = new RitchTextarea(widgetProps);
		StringBuilder ritchTextarea = new StringBuilder();
		ritchTextarea.append(widget);

		// The editor's id is labelid + "_editor", so on updateList a hidden TextBox carries the
		// sanitized value under labelid.
		if("updateList".equals(this.actionType)){
			//hidden
			ritchTextarea.append("<input")
				.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("th:name", ThGenerator.getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:id", ThGenerator.getThLiteralReplacement(labelid)))
				.append(gAttrTag("th:value", valueEl)).append("/>");
		}

		String cname = (mitem != null ? AppSchemaUtil.getChildPart(mitem.getName()) : null);
		StringBuilder style = new StringBuilder();
		style.append("border: 1px solid #ccc;");
		// With a prestring or poststring, the width also goes on the outer div.
		if(StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring())){
			style.append(rTextareaStyle.toString());
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<div")
		  .append(gAttrTag("th:with","htmlClass=" + getOutputInputFieldClass(id, isMultipleFlag ? null : cname, ditem, false)))
		  .append(gAttrTag("th:class", "${htmlClass}"))
		  .append(gAttrTag("style", style.toString()))
		  .append(thGenerator.gThPlaceholder(id,ditem, this.actionType))
		  .append(">")
          .append(ritchTextarea)
          .append("</div>");
		return sb.toString();
	}

	/**
	 * Generate code for rtextarea control readonly input.
	 * @param sb The handle to this string stores the code.
	 * @param ditem Display item.
	 * @param mitem Model item.
	 * @param pitem Presentation model item.
	 * @param id The ID.
	 * @param name The name.
	 * @param labelid The label id.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param control Control.
	 * @param formname Form name.
	 * @param hiddenlist Hidden list.
	 */
	private void gValueOf_rtextarea_control_readonly(StringBuilder sb, Displayitem ditem, Modelitem mitem, Modelitem pitem,
						String id, String name, String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag, Control control, String formname, List<Displayitem> hiddenlist){
		sb.append("<th:block th:switch=\"true\">");
		gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, null, null, true, sb);

		StringBuilder valueEl = new StringBuilder();
		if(isMultipleFlag){
			valueEl.append("c.content");
		}else{
			valueEl.append(id)
				 .append(".")
				 .append(SourceGenerator.convertELProperty(name))
				 .append(".content");
		}

		if(ditem.getUsePreTag()) {
			sb.append("<!--BEGIN_IGNORE_INDENT-->");
			sb.append("<pre");
			sb.append(gAttrTag("class", ThBodyGenerator.getFieldClass(this.cssLayout, ditem, false, pmodel)+ " prewrap"));
			sb.append(gAttrTag("id", "content_" + labelid));
			sb.append(gAttrTag("name", labelid + "_readonly"));
			String style = ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
			String stylePlace = ditem.getStylePlace();

			if (StringUtils.isNotBlank(style) &&
			    (StringUtils.isBlank(stylePlace) || "centerfield".equals(stylePlace) || "all".equals(stylePlace))) {
				sb.append(gAttrTag("th:style", ThGenerator.getThLiteralReplacement(style)));
			}
			sb.append(" th:text=\"${")
			  .append(valueEl)
			  .append("}\">");
			sb.append("</pre>");
			sb.append("<!--END_IGNORE_INDENT-->");
		}else {

			sb.append("<div");
			//containerの場合はlabelidをそのままidにする
			if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
				sb.append(gAttrTag("id", "content_" + labelid));
			}else {
				sb.append(gAttrTag("id", labelid));
			}

			sb.append(gAttrTag("name", labelid));//for check
			sb.append(">");
			sb.append("<th:block th:switch=\"true\">");
			sb.append("<th:block th:case=\"${!#strings.isEmpty(").append(valueEl).append(")}\">");
			sb.append("[[${#jfc.sanitize(").append(valueEl).append(")}]]");
			sb.append("</th:block>");
			sb.append("<th:block th:case=\"*\">");
			sb.append("&nbsp;");
			sb.append("</th:block>");
			sb.append("</th:block>");
			sb.append("</div>");
		}
		//hidden
		sb.append("<input");
		sb.append(gAttrTag("type", "hidden"));
		sb.append(gAttrTag("name", labelid));
		sb.append(gAttrTag("id", "hidden_content_" + labelid));
		sb.append(gAttrTag("th:value", thGenerator.wrapValueEl(valueEl.toString())));
		sb.append("/>");
		sb.append("</th:block>");
		sb.append("<th:block th:case=\"*\">");
	}

	/**
	 * Generate code for append control.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param id The ID.
	 * @param name The name.
	 * @param pitem Presentation model item.
	 * @param control Control.
	 * @param sb The handle to this string stores the code.
	 */
	public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, StringBuilder sb){
		gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, false, "readonly", "readonly", false, sb);
	}
	/**
	 * Generate code for append control.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param id The ID.
	 * @param name The name.
	 * @param pitem Presentation model item.
	 * @param control Control.
	 * @param isStoreref Storeref relation flag.
	 * @param sb The handle to this string stores the code.
	 */
	public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, StringBuilder sb){
		gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, isStoreref, "readonly", "readonly", false, sb);
	}
	/**
	 * Generate code for append control.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param id The ID.
	 * @param name The name.
	 * @param pitem Presentation model item.
	 * @param control Control.
	 * @param isStoreref Storeref relation flag.
	 * @param key Key.
	 * @param value Value.
	 * @param sb The handle to this string stores the code.
	 */
	public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, String key, String value, StringBuilder sb){
		gAppendControl(isReadOnlyFlag, isMultipleFlag, id, name, pitem, control, isStoreref, key, value, false, sb);
	}
	/**
	 * Generate code for append control.
	 * @param isReadOnlyFlag Readonly flag.
	 * @param isMultipleFlag Wildcard flag.
	 * @param id The ID.
	 * @param name The name.
	 * @param pitem Presentation model item.
	 * @param control Control.
	 * @param isStoreref Storeref relation flag.
	 * @param key Key.
	 * @param value Value.
	 * @param isOpenIfClause Open if clause if the value is true.
	 * @param sb The handle to this string stores the code.
	 */
	public void gAppendControl(boolean isReadOnlyFlag, boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, String key, String value, boolean isOpenIfClause, StringBuilder sb){
		//isOpenIfClause の場合はth:caseをつける
		String iftag = (!isOpenIfClause ? "th:block th:if" : "th:block th:case");
		// With the read-only flag, the attribute is written unconditionally. Otherwise it is
		// wrapped in a th:if closed here, or, with isOpenIfClause, in a th:case left open for the
		// caller to close.
		if (isReadOnlyFlag) {
			sb.append(gAttrTag(key, value));
		}
		else {
			String tag_value = SourceGenerator.convertELId(id)+ "." + SourceGenerator.convertELProperty(name);
			String controlType_value = createControlTypeValue(pitem, id, tag_value);
			if (control != null && "readonly".equals(control.getType())) {
				sb.append("<").append(iftag).append("=\"${");
				if( !isMultipleFlag ){
					sb.append(controlType_value);
				}
				else {
					sb.append("c");
				}
				sb.append(".controlType eq 'readonly'}\">");
				// key and value together give an attribute, key alone is inlined as [[key]], and
				// neither writes nothing inside the block.
				if (key != null && value != null) {
					sb.append(gAttrTag(key, value));
				} else {
					if (StringUtils.isNotBlank(key)) {
						sb.append("[[").append(key).append("]]");
					}
				}
				if( !isOpenIfClause ){
					sb.append("</th:block>");
				}
			}else{
				Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
				if(_control != null){
					sb.append("<").append(iftag).append("=\"${");
					if( !isMultipleFlag ) {
						sb.append(controlType_value);
						// storeref values are lists, so controlType is read from element 0.
						if (isStoreref) {
							sb.append("[0]");
						}
					}
					else {
						sb.append("c");
					}
					sb.append(".controlType eq 'readonly'}\">");
					if (key != null && value != null) {
						sb.append(gAttrTag(key, value));
					}else if (StringUtils.isNotBlank(key)) {
						sb.append("[[").append(key).append("]]");
					}
					if( !isOpenIfClause ){
						sb.append("</th:block>");
					}
				}
			}
		}
	}



	/**
	 * Generate code for append control before half. <br>
	 * @param isMultipleFlag Whether multiple enabled.
	 * @param id id
	 * @param name name
	 * @param pitem Presentation model item.
	 * @param control Control
	 * @param sb A buffer that stores the generated code.
	 * @return flag Whether had generated control code
	 */
	public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, StringBuilder sb) {
		return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, false, sb, false, false);
	}
	/**
	 * Generate code for append control before half. <br>
	 * @param isMultipleFlag Whether multiple enabled.
	 * @param id id
	 * @param name name
	 * @param pitem Presentation model item.
	 * @param control Control
	 * @param isStoreref Storeref relation flag.
	 * @param sb A buffer that stores the generated code.
	 * @return flag Whether had generated control code
	 */
	public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, StringBuilder sb) {
		return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, isStoreref, sb, false, false);
	}
	/**
	 * Generate code for append control before half. <br>
	 * @param isMultipleFlag Whether multiple enabled.
	 * @param id id
	 * @param name name
	 * @param pitem Presentation model item.
	 * @param control Control
	 * @param isStoreref Storeref relation flag.
	 * @param sb A buffer that stores the generated code.
	 * @param isChoose
	 * @return flag Whether had generated control code
	 */
	public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, StringBuilder sb, boolean isChoose) {
		return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, isStoreref, sb, isChoose, false);
	}
	/**
	 * Generate code for append control before half. <br>
	 * @param isMultipleFlag Whether multiple enabled.
	 * @param id id
	 * @param name name
	 * @param pitem Presentation model item.
	 * @param control Control
	 * @param isStoreref Storeref relation flag.
	 * @param sb A buffer that stores the generated code.
	 * @param isChoose
	 * @param isReverse
	 * @return flag Whether had generated control code
	 */
	public boolean gAppendControl_before_half(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control,
			boolean isStoreref, StringBuilder sb, boolean isChoose, boolean isReverse) {
		// Opens a block that renders only when controlType is not 'readonly', or only when it is
		// with isReverse. Returns true when a block was opened, and the caller must close it; with
		// isChoose, two blocks (switch and case) are open.
		boolean ret = false;
		String tag_value = SourceGenerator.convertELId(id)+ "." + SourceGenerator.convertELProperty(name);
		String controlType_value = createControlTypeValue(pitem, id, tag_value);
		StringBuilder controlTypeCode = new StringBuilder();
		controlTypeCode.append(controlType_value);
		//isstoreref only
		if( isStoreref && controlType_value.indexOf(".") > 0) {
			controlTypeCode.append("[0]");
			controlTypeCode.insert(0,  "!#arrays.isEmpty(" + controlType_value + ") and ");
		}
		controlTypeCode.append(".controlType ");

		//isChooseの場合はth:caseに変更
		if (control != null && "readonly".equals(control.getType())) {
			if(isChoose) {
				sb.append("<th:block th:switch=\"true\">");
				sb.append("<th:block th:case=\"${");
			}else {
				sb.append("<th:block th:if=\"${");
			}
			sb.append(controlTypeCode);
			if(!isReverse) {
				sb.append("ne");
			}else {
				sb.append("eq");
			}
			sb.append(" 'readonly'}\">");
			ret = true;

		} else {
			Control _control = AppSchemaUtil.getControlTypeIsReadonly(pitem);
			if(_control != null){
				if(isChoose) {
					sb.append("<th:block th:switch=\"true\">");
					sb.append("<th:block th:case=\"${");
				}else {
					sb.append("<th:block th:if=\"${");
				}
				sb.append(controlTypeCode);
				if(!isReverse) {
					sb.append("ne");
				}else {
					sb.append("eq");
				}
				sb.append(" 'readonly'}\">");
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * Generate code for append control before half. <br>
	 * @param isMultipleFlag Whether multiple enabled.
	 * @param id id
	 * @param name name
	 * @param pitem Presentation model item.
	 * @param control Control
	 * @param isStoreref Storeref relation flag.
	 * @param sb A buffer that stores the generated code.
	 * @return flag Whether had generated control code
	 */
	public boolean gAppendControl_before_half_choose(boolean isMultipleFlag, String id, String name, Modelitem pitem, Control control, boolean isStoreref, StringBuilder sb) {
		return gAppendControl_before_half(isMultipleFlag, id, name, pitem, control, isStoreref, sb, true);
	}




	/**
	 * Sets the onChange event.
	 * Returns a string handler.
	 * @param ditem Display item.
	 * @return String Handler
	 */
	public String gSetOnChangeEvent(Displayitem ditem){
		return gSetOnChangeEvent(ditem, null);
	}


	/**
	 * Sets the onChange event.
	 * Returns a string handler.
	 * @param ditem Display item.
	 * @param sitem Store model item.
	 * @return String Handler
	 */
	public String gSetOnChangeEvent(Displayitem ditem, Modelitem sitem){
		// ditem's onChange comes first. Relation value code is appended only for store items with
		// a realfield, and the one-argument form never adds it.
		StringBuilder code = new StringBuilder();
		String onChangeCode = ((ditem != null && ditem.getOnChange() != null) ? ditem.getOnChange() : "");
		code.append(onChangeCode);
		if (sitem != null && StringUtils.isNotBlank(sitem.getRealfield())) {
			jsman.gGetRelationValuesCode(code);
		}
		return code.toString();
	}



	/**
	 * Generates code for enterkey action.
	 * @param ditem Display item. EnterKeyAction value (null|changetab|ignore)
	 * @return The enterKeyAction-Code of event handler.
	 */
	protected String gEnterKeyAction(Displayitem ditem) {
		String type = (ditem != null ? ditem.getEnterKeyAction(): null);
		if (type == null || type.length() == 0) {
			return ""; // デフォルト動作
		} else {
			if ("changetab".equals(type)) {
				return "enterKeyHandler.focusNextElement(this, event);";
			} else 	if ("ignore".equals(type)) { // 送信させない(CR Only)
				// 0x0d is the Enter key code; returning false cancels the key's default action.
				return "if (event.keyCode == 0x0d) return false;";
			} else {
				return "";
			}
		}
	}

	/**
	 * Returns checkbox reName of the specified model item.
	 * @param project project.
	 * @param mitem The modelitem.
	 * @param pmodel model.
	 * @param ditem Display item.
	 * @return reName String
	 */
	public static String getCheckboxREName(Project project, Modelitem mitem, Model pmodel, Displayitem ditem) {
		String name;
		if (("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) &&
			("check".equals(AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(mitem), project)) ||
			(ditem != null && "pseudo_checkbox".equals(ditem.getType())))) {
			// Checkbox names contain the row id EL. It is replaced by a pattern for an optional
			// '-' and word characters, then '$' is escaped and the name is wrapped as a JavaScript
			// regex literal. The EL must be replaced before '$' is escaped, or it would no longer
			// match.
			name = AppSchemaUtil.createNameAttribute_th(project, mitem.getName(), pmodel, ditem);
			name = StringUtils.replace(name, "${#strings.escapeXml(c.id)}", "\\-?\\w+");
			name = StringUtils.replace(name, "$", "\\$");
			name = "/^" + name + "$/";
		} else {
			// All other items get the plain name attribute.
			name = AppSchemaUtil.createNameAttribute_th(project, mitem.getName(), pmodel, true);
		}
		return name;
	}

	/**
	 * Generate code for output field class.
	 * <ul>Notes
	 * <li>id is of type "item"
	 * </ul>
	 * @param sb The buffer to output.
	 * @param id The ID.
	 * @param name The name.
	 * @param ditem Display item.
	 */
	public void gOutputInputFieldClass(StringBuilder sb, String id, String name, Displayitem ditem) {
		gOutputInputFieldClass(sb, id, name, ditem, true);
	}

	/**
	 * Output field class. Nothing is generated.
	 * @param sb The buffer to output.
	 * @param id The ID.
	 * @param name The name.
	 * @param ditem Display item.
	 * @param isOutputFieldClass The value to decide output inputfieldclass.
	 */
	public void gOutputInputFieldClass(StringBuilder sb, String id, String name, Displayitem ditem, boolean isOutputFieldClass) {}

	/**
	 * Generate code for IMEstyle.
	 * @param ditem Display item.
	 * @param sb The buffer to output.
	 */
	public void gIMEStyle(Displayitem ditem, StringBuilder sb){
		// Empty and "auto" IME modes write no style attribute.
		String mode = (ditem != null ? ditem.getIme() : null);
		if (mode == null || mode.length() == 0) {
			// nop
		} else {
			if ("auto".equals(mode)) {
				// nop
			} else {
				sb.append(" style=\"");
				sb.append("ime-mode:" + mode + ";");
				sb.append("\"");
			}
		}
	}

	/**
	 * Generate code for IMEstyle.
	 * @param ditem Display item.
	 * @return Generated code.
	 */
	public String getIMEStyle(Displayitem ditem){
		// Empty and "auto" IME modes add nothing.
		if (ditem == null) {
			return "";
		}
		String imeMode = ditem.getIme();
		if (StringUtils.isBlank(imeMode) || "auto".equals(imeMode)) {
			return "";
		} else {
			return "ime-mode: " + imeMode + ";";
		}
	}



	/**
	 * Get attributes to the attribute name.
	 * @param attrname Attributes to the name.
	 * @return The string attributes.
	 */
	public String gAttrTag(String attrname) {
		// Opens an attribute and leaves the value and the closing quote to the caller.
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(attrname).append("=\"");
		return sb.toString();
	}
	/**
	 * Get attributes to the attribute name. and value
	 * @param attrname Attributes to the name.
	 * @param value Value.
	 * @return The string attributes.
	 */
	public String gAttrTag(String attrname, int value) {
		return gAttrTag(attrname, Integer.toString(value) );
	}
	/**
	 * Get attributes to the attribute name. and value
	 * @param attrname Attributes to the name.
	 * @param value Value.
	 * @return The string attributes.
	 */
	public final String gAttrTag(String attrname, String value) {
		// value is inserted as given, so it must not contain a double quote.
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(attrname).append("=\"").append(value).append("\"");
		return sb.toString();
	}


	/**
	 * Check whether the model item is required or not.
	 * @param imic Model item choice.
	 * @return true:Required
	 */
	public final boolean getRequired(IModelitemChoice[] imic) {
		// Only a Notnull with warning explicitly false makes an item required; entries with
		// warning true or unset do not. null content means not required.
		if(imic == null){
			return false;
		}
		for(int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Notnull) {
				if (Boolean.FALSE.equals(((Notnull)imic[i]).getWarning())) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Check whether the model item is required or not.
	 * @param pitem Presentation model item.
	 * @return true:Required
	 */
	public final boolean isRequired(Modelitem pitem) {
		IModelitemChoice[] imic = pitem.getContent();
		if(imic == null){
			return false;
		}
		return getRequired(imic);
	}


	/**
	 * Get attribute of range checking.
	 * @param imic Model item choice.
	 * @return Attribute of range checking.
	 */
	public final String getRangeCheck(IModelitemChoice[] imic) {
		if(imic == null){
			return "";
		}
		// Only the last Chartype and the last Range with warning false count, and both are needed
		// to produce anything.
		String type = null;
		String range = null;
		for(int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Chartype) {
				if (Boolean.FALSE.equals(((Chartype)imic[i]).getWarning())) {
					type = ((Chartype)imic[i]).getContent();
				}
			}
			else if (imic[i] instanceof Range) {
				if (Boolean.FALSE.equals(((Range)imic[i]).getWarning())) {
					range = ((Range)imic[i]).getContent();
				}
			}
		}
		if( StringUtils.isBlank(type) || StringUtils.isBlank(range) ){
			return "";
		}
		// Because the first group is greedy, the separator is the last '-' that still allows a
		// match. "1-100" gives min:1,max:100, "-100" gives max:100 and "10-" gives min:10. A
		// negative upper bound needs parentheses: "(-10)-(-5)" gives min:-10,max:-5.
		Pattern pattern = Pattern.compile("^\\(?([\\.0-9-/]*)\\)?\\-\\(?([\\.0-9-/]*)\\)?$");
		Matcher matcher = pattern.matcher(range);
		if (!matcher.find()) {
			return "";
		}

		StringBuilder rangeCheck = new StringBuilder();
		String rangeStart = matcher.group(1);
		String rangeEnd = matcher.group(2);
		// Dates are quoted and '/' becomes '-': "2000/01/01-2020/12/31" gives
		// min:'2000-01-01',max:'2020-12-31'.
		if ("date".equals(type)) {
			// 日付の場合は「/」を「-」に置き換えてクォートで囲む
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
	 * Get attribute of regular expression checking.
	 * @param pitem Presentation model item.
	 * @return Attribute of regular expression checking.
	 */
	public final String getRegexpCheck(Modelitem pitem) {
		// 文字種チェックが設定されている場合は文字数制限を正規表現にしない
		List<Chartype> chartypes = AppSchemaUtil.getChartypes(pitem);
		// The first hard entry (warning false) decides the result. A Regexp returns its pattern. A
		// Limit returns the character-limit pattern built from all char limits, but only when no
		// chartype check exists; that pattern is null when the limits are only in bytes. Otherwise
		// the result is "". pitem's content must not be null.
		boolean isChartypeCheck = chartypes.size() > 0;
		IModelitemChoice[] imic = pitem.getContent();
		for(int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Regexp) {
				if (Boolean.FALSE.equals(((Regexp)imic[i]).getWarning())) {
					return ((Regexp)imic[i]).getContent();
				}
			}
			else if (!isChartypeCheck && imic[i] instanceof Limit) {
				String limitCheck = "";
				if (Boolean.FALSE.equals(((Limit)imic[i]).getWarning())) {
					limitCheck = getLimitCheckChar(imic);
					return limitCheck;
				}
			}
		}
		return "";
	}


	/**
	 * Get attribute of limit checking of the number of characters.
	 * @param imic Model item choice.
	 * @return Attribute of limit checking of the number of characters.
	 */
	public final String getLimitCheckChar(IModelitemChoice[] imic) {
		// min 2 and max 10 give ".{2,10}", max 10 alone gives ".{0,10}", and min 2 alone gives
		// ".{2,}". null passes through when there is no char limit.
		String limitCheck = getLimitCheck(imic, "char");
		if (StringUtils.isNotBlank(limitCheck)) {
			limitCheck = ".{" + limitCheck + "}";
		}
		return limitCheck;
	}

	/**
	 * Get attribute of limit checking of the number of bytes.
	 * @param imic Model item choice.
	 * @return Attribute of limit checking of the number of bytes.
	 */
	public final String getLimitCheckByte(IModelitemChoice[] imic) {
		String limitCheck = getLimitCheck(imic, "byte");
		return limitCheck;
	}

	public final String getLimitCheckByte(IModelitemChoice[] imic,  Model smodel, Modelitem mitem) {
		if(imic == null || !"UTF-8".equals(AppSchemaUtil.getByteCheckEncoding(project, smodel, mitem))){
			return "";
		}
		String limitCheck = getLimitCheck(imic, "byte");
		return limitCheck;
	}

	/**
	 * Get limit checking value.
	 * @param imic Model item choice.
	 * @param unit The unit of limit checking.
	 * @return Limit checking value.
	 */
	public final String getLimitCheck(IModelitemChoice[] imic, String unit) {
		 // Collects the last minimum and the last limit of any other type with the given unit into
		 // "min,max". This gives "2,10", "0,10" with no minimum, "2," with no maximum, and null
		 // with neither. Warning-only limits are skipped, and imic and each Limit's unit must not
		 // be null.
		 String minLimit = null;
		 String maxLimit = null;
		 for(int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Limit) {
				Limit limit = (Limit)imic[i];
				if (limit.getUnit().equals(unit) && !limit.getWarning()) {
					if ("minimum".equals(limit.getType())) {
						minLimit = String.valueOf(limit.getContent());
					}
					else {
						maxLimit = String.valueOf(limit.getContent());
					}
				}
			}
		}
		if (StringUtils.isBlank(minLimit) && StringUtils.isBlank(maxLimit)) {
			return null;
		}
		else {
			StringBuilder limitCheck = new StringBuilder();
			if (StringUtils.isNotBlank(minLimit)) {
				limitCheck.append(minLimit).append(",");
			}
			if (StringUtils.isNotBlank(maxLimit)) {
				if ( limitCheck.length() == 0) {
					limitCheck.append("0,");
				}
				limitCheck.append(maxLimit);
			}
			return limitCheck.toString();
		}
	}
}
