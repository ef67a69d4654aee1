package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Updatelist;

import org.apache.commons.lang3.StringUtils;

/**
 * JavaScriptファイルを加工する<br>.
 */
public class JavaScriptManager extends PresentationSourceGenerator {
    /** ソースの対象となるモデル. */
    protected Model smodel;

    /** ソースの対象となる複合キー. */
    protected Model cpmodel;

    /** 「showListグリッドリンク」が設定されているDisplaymodel. */
    protected List<Displaymodel> showListGridDisplaymodels = new ArrayList<Displaymodel>();

    /** 「showListスプレッドリンク」が設定されているDisplaymodel. */
    protected List<Displaymodel> showListSpreadsheetDisplaymodels = new ArrayList<Displaymodel>();

    /**
     * widget typeをセットする.
     * @param isUpdateList updateListの時true
     * @param displayitem Displayitem
     * @param relation 対象のrelation
     * @param modelitem 対象のModelitem
     * @param sb StringBuilder
     */
    protected void setWidgetTypeInGrid(boolean isUpdateList, Displayitem displayitem, Relation relation,
            Modelitem modelitem, StringBuilder sb) {
        // A show list always renders a bar gauge when one is set. An update list renders it only
        // for read-only items, so editable gauges fall through to the input branch.
        if ((!isUpdateList && displayitem.getBarGauge())
                || (isUpdateList && displayitem.getReadonly() && displayitem.getBarGauge())) {
            // バーゲージの場合
            setBarGaugeProps(displayitem, sb);

        } else if (isUpdateList && !displayitem.getReadonly()) {
            // updateListの時、かつ、読み取り専用でない項目限定
            String type;
            // A calendar input takes precedence over both the displayitem type and the relation
            // type.
            if (modelitem != null && modelitem.getCalendarinput()) {
                // 入力支援カレンダーが設定されている場合はtypeをdateTextboxにする
                type = "dateTextbox";
            } else {
                type = displayitem.getType();
                // pseudo_checkbox keeps its type even when a relation is set.
                if (!"pseudo_checkbox".equals(type) && relation != null) {
                    // リレーションが設定されている場合はtype取得方法を変える
                    type = AppSchemaUtil.getRelationType(relation, this.project);
                }
            }
            // File items emit no properties at all, not even the type line.
            if ("file".equals(type)) {
                return;
            }
            sb.append("      ").append("type: '").append(type).append("',").append(CR);

            if ("pseudo_checkbox".equals(type)) {
                sb.append("      ").append("pseudoCheckValue: '").append(displayitem.getPseudoCheckboxValue()).append(
                        "',").append(CR);
            }

            // 郵便番号の場合は関連づく住所のIDを出力
            if ("zipcode".equals(type)) {
                // The address field is looked up in smodel by the modelitem name. It is emitted
                // only when non-blank.
                String addressfield = AppSchemaUtil.getAddressfield(AppSchemaUtil.getModelitem(modelitem.getName(),
                        this.smodel));
                if (StringUtils.isNotBlank(addressfield)) {
                    sb.append("      ").append("addressItemId: '").append(addressfield).append("',").append(CR);
                }
            }

            setInputFormat(displayitem, type, sb);

            // A hidden item gets hidden and unhidable, and never a search window, even when its
            // type is search.
            if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                sb.append("      ").append("hidden: true,").append(CR);
                sb.append("      ").append("unhidable: true,").append(CR);
            } else if ("search".equals(type)) {
                sb.append("      ").append("searchWindow: {").append(CR);
                sb.append("        ").append("actionName: '").append(displayitem.getAction()).append(".do',").append(CR);
                sb.append("        ").append("contentElement: '").append(relation.getRolecontent()).append("',").append(
                        CR);
                sb.append("        ").append("size: {width: ").append(displayitem.getSearchListWindowWidth()).append(
                        ", height: ").append(displayitem.getSearchListWindowHeight()).append("},").append(CR);
                sb.append("      ").append("},").append(CR);
            }

        }
    }

    /**
     * 入力項目にformat属性をセットする.
     * @param displayitem Displayitem
     * @param type 型
     * @param sb StringBuilder
     */
    protected void setInputFormat(Displayitem displayitem, String type, StringBuilder sb) {
        // Only dateTextbox and number take a format. Any blank or missing format emits nothing.
        if (!"dateTextbox".equals(type) && !"number".equals(type)) {
            // 日付と数値以外はformatをセットしない
            return;
        }
        String format = null;
        if ("dateTextbox".equals(type) && StringUtils.isNotBlank(displayitem.getDateformat())) {
            format = displayitem.getDateformat();
        } else if ("number".equals(type) && StringUtils.isNotBlank(displayitem.getNumberformat())) {
            format = displayitem.getNumberformat();
            // "\"をエスケープさせる
            format = StringUtils.replace(format, "\\", "\\\\");
        }
        if (StringUtils.isBlank(format)) {
            return;
        }
        sb.append("      ").append("format: '").append(format).append("',").append(CR);
    }

    /**
     * バーゲージの設定を作成する.
     * @param displayitem Displayitem
     * @param sb StringBuilder
     */
    protected void setBarGaugeProps(Displayitem displayitem, StringBuilder sb) {
        sb.append("      ").append("type: 'barGauge',").append(CR);
        StringBuilder props = new StringBuilder();
        // unit属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeUnit())) {
            props.append("        ").append("unit: '").append(displayitem.getBarGaugeUnit()).append("',").append(CR);
        }
        // maximum属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeMaxValue())) {
            props.append("        ").append("maximum: '").append(displayitem.getBarGaugeMaxValue()).append("',").append(
                    CR);
        }
        // color属性
        if (StringUtils.isNotBlank(displayitem.getBarGaugeColor())) {
            props.append("        ").append("color: '").append(displayitem.getBarGaugeColor()).append("',").append(CR);
        }
        // The type line is always written. The barGaugeProps block appears only when at least one
        // of unit, maximum or color is set.
        if (props.length() != 0) {
            sb.append("      ").append("barGaugeProps: {").append(CR);
            sb.append(props.toString());
            sb.append("      ").append("},").append(CR);
        }
    }

    /**
     * gCreateShowListGridFunc.
     * @return 加工結果
     */
    public String gCreateShowListGridFunc() {
        if (this.showListGridDisplaymodels.isEmpty()) {
            return "";
        }

        // textsearchの処理をするか
        Displaycondition displayconditionTextSearch = AppSchemaUtil.findDisplaycondition(presentation, true);

        StringBuilder sb = new StringBuilder();
        StringBuilder createShowListGridFunc = new StringBuilder();
        for (Displaymodel showListGridDisplaymodel : this.showListGridDisplaymodels) {
            // modelIdと関数名を取得
            String idref = showListGridDisplaymodel.getIdref();
            String modelId = "";
            String funcNamePrefix = "";
            // An idref ending in "_lp" is a show list and one ending in "_ulp" is an update list.
            // The suffix is cut off to get modelId, so "order_lp" gives "order" and the call
            // "create" + capFirst("order") + "ShowListGrid();". With neither suffix, modelId and
            // the call suffix stay empty.
            if (idref.endsWith("_lp")) {
                modelId = idref.substring(0, idref.length() - "_lp".length());
                funcNamePrefix = "ShowListGrid();";
            } else if (idref.endsWith("_ulp")) {
                modelId = idref.substring(0, idref.length() - "_ulp".length());
                funcNamePrefix = "UpdateListGrid();";
            }
            String capitalizedModelId = SourceGenerator.capFirst(modelId);

            // メインとなる関数内でcreate-Function呼び出しを行う
            String funcName = "create" + capitalizedModelId + funcNamePrefix;
            // textsearch使用時
            if (displayconditionTextSearch != null && displayconditionTextSearch.getTextsearch()) {
                // The early return exits the whole wrapper function, so a true cookie for one
                // model also skips the create calls emitted after it.
                createShowListGridFunc.append("  ").append("if (getCookie(\"").append(modelId).append(
                        ".isTextsearch\") === \"true\") {").append(CR);
                createShowListGridFunc.append("    ").append("return;").append(CR);
                createShowListGridFunc.append("  ").append("}").append(CR);
            }
            createShowListGridFunc.append("  ").append(funcName).append(CR);

            // メインのcreate-Functionを加工
            // カラム設定に使用するLink（ボタン）を取得
            Set<Link> gridLinkSet = new LinkedHashSet<Link>();
            AppSchemaUtil.findLink(showListGridDisplaymodel, gridLinkSet);

            // This is computed before the filtering loop below, so it sees every link found for
            // the displaymodel, including links the loop then removes.
            boolean isBatchProcessingDefined = isBatchProcessingDefined(gridLinkSet);

            // Update、Show、Copy以外は行ごとのOriginal（個別）の場合のみ出力対象に残す
            Iterator<Link> gridLinkIterator = gridLinkSet.iterator();
            while (gridLinkIterator.hasNext()) {
                Link link = gridLinkIterator.next();
                // Update, Show and any action starting with "Copy" are always kept. Every other
                // link stays only when both original and originalPerRow are true.
                if (!"Update".equals(link.getAction()) && !"Show".equals(link.getAction())
                        && !StringUtils.startsWith(link.getAction(), "Copy")) {
                    if (link.getOriginal() && link.getOriginalPerRow()) {
                        continue;
                    }
                    gridLinkIterator.remove();
                }
            }

            sb.append(gCreateShowListGridFunc(modelId, capitalizedModelId, showListGridDisplaymodel, gridLinkSet,
                    isBatchProcessingDefined));
        }
        // Both inserts go at index 0, so the header inserted second ends up first. The result is
        // "function <name> {", CR, the body, then the closing brace.
        createShowListGridFunc.insert(0, CR);
        createShowListGridFunc.insert(0, "function " + getGridFuncName() + " {");
        createShowListGridFunc.append("}").append(CR);
        sb.append(createShowListGridFunc.toString());
        return sb.toString();
    }

    /**
     * Returns null when the current action is itself an updateList action. Otherwise it takes the
     * first showList action of the same model with checkUpdatelist true, then the first of its
     * presentations that has a spreadsheet displaymodel. Null is returned at any step that finds
     * nothing.
     */
    private Displaymodel getUpdateListSpreadsheetDisplaymodel() {
        if (StringUtils.startsWith(this.action.getId(), "updateList")) {
            return null;
        }

        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(this.project, this.action.getIdref(), "showList");
        if (actions == null || actions.length == 0) {
            return null;
        }

        Optional<Action> updateListAction = Arrays.stream(actions).filter(a -> a.checkUpdatelist()).findFirst();
        if (!updateListAction.isPresent()) {
            return null;
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(this.project, updateListAction.get());
        if (presentations == null || presentations.length == 0) {
            return null;
        }

        for (Presentation p : presentations) {
            Displaymodel model = getSpreadsheetDisplaymodel(p);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    /**
     * gCreateShowListSpreadsheetFunc.
     * @return 加工結果
     */
    public String gCreateShowListSpreadsheetFunc() {
        if (this.showListSpreadsheetDisplaymodels.isEmpty()) {
            return "";
        }

        Displaycondition displayconditionTextSearch = AppSchemaUtil.findDisplaycondition(presentation, true);

        StringBuilder sb = new StringBuilder();
        StringBuilder createShowListSpreadsheetFunc = new StringBuilder();
        for (Displaymodel showListSpreadsheetDisplaymodel : this.showListSpreadsheetDisplaymodels) {
            // modelIdと関数名を取得
            String idref = showListSpreadsheetDisplaymodel.getIdref();
            String modelId = "";
            String funcNamePrefix = "";
            if (idref.endsWith("_lp")) {
                modelId = idref.substring(0, idref.length() - "_lp".length());
                funcNamePrefix = "ShowListSpreadsheet();";
            } else if (idref.endsWith("_ulp")) {
                modelId = idref.substring(0, idref.length() - "_ulp".length());
                funcNamePrefix = "UpdateListSpreadsheet();";
            }
            String capitalizedModelId = SourceGenerator.capFirst(modelId);

            // メインとなる関数内でcreate-Function呼び出しを行う
            String funcName = "create" + capitalizedModelId + funcNamePrefix;
            // textsearch使用時
            if (displayconditionTextSearch != null && displayconditionTextSearch.getTextsearch()) {
                createShowListSpreadsheetFunc.append("  ").append("if (getCookie(\"").append(modelId).append(
                        ".isTextsearch\") === \"true\") {").append(CR);
                createShowListSpreadsheetFunc.append("    ").append("return;").append(CR);
                createShowListSpreadsheetFunc.append("  ").append("}").append(CR);
            }
            createShowListSpreadsheetFunc.append("  ").append(funcName).append(CR);

            // The condition-params function is built from this generator's presentation, not from
            // the loop's displaymodel.
            sb.append(gCreateGetConditionParamsFunc(modelId, AppSchemaUtil.findDisplaycondition(presentation)));
            sb.append(gCreateGetSpreadsheetColumnsFunc(showListSpreadsheetDisplaymodel));

            // The result does not depend on the loop variable, so every iteration gets the same
            // displaymodel. Its column function is emitted before the show-list function that
            // receives it.
            Displaymodel updateListSpreadsheetDisplaymodel = getUpdateListSpreadsheetDisplaymodel();
            if (updateListSpreadsheetDisplaymodel != null) {
                sb.append(gCreateGetSpreadsheetColumnsFunc(updateListSpreadsheetDisplaymodel));
            }
            sb.append(gCreateShowListSpreadsheetFunc(modelId, capitalizedModelId, showListSpreadsheetDisplaymodel,
                    updateListSpreadsheetDisplaymodel));
        }
        createShowListSpreadsheetFunc.insert(0, CR);
        createShowListSpreadsheetFunc.insert(0, "function " + getSpreadsheetFuncName() + " {");
        createShowListSpreadsheetFunc.append("}").append(CR);
        sb.append(createShowListSpreadsheetFunc.toString());
        return sb.toString();
    }

    protected String gCreateGetConditionParamsFunc(String modelId, Displaycondition displaycondition) {
        // No displaycondition or no items means no function is emitted at all.
        if (displaycondition == null) {
            return "";
        }
        List<Displayitem> displayitems = AppSchemaUtil.getDisplayitems(displaycondition);
        if (displayitems.isEmpty()) {
            return "";
        }
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(this.action);
        StringBuilder sb = new StringBuilder();
        StringBuilder paramKey = new StringBuilder();
        String name = null;
        String labelid = null;
        for (Displayitem ditem : displayitems) {
            name = ditem.getName();
            labelid = AppSchemaUtil.createNameAttribute_th(this.project, name, this.cpmodel);
            sb.append("    ").append("'").append(labelid).append("'");
            // コンディションを取得し、コンディションによって出力を切り分ける
            Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
            // The name suffix is checked before the condition. For example, "price1jshparam" gives
            // "price_gte" and "price2jshparam" gives "price_lte". Otherwise LIKE gives name_like
            // and anything else gives name_eq.
            if (StringUtils.endsWith(name, "1jshparam")) {
                paramKey.append(StringUtils.substringBefore(name, "1jshparam")).append("_gte");
            } else if (StringUtils.endsWith(name, "2jshparam")) {
                paramKey.append(StringUtils.substringBefore(name, "2jshparam")).append("_lte");
            } else if ("LIKE".equals(condition.getCond())) {
                paramKey.append(name).append("_like");
            } else {
                paramKey.append(name).append("_eq");
            }
            sb.append(": '").append(paramKey.toString()).append("',").append(CR);
            // This resets the key buffer so each item's key starts empty.
            paramKey.setLength(0);
        }

        StringBuilder funcName = new StringBuilder();
        funcName.append("function get").append(SourceGenerator.capFirst(modelId)).append("ConditionParams() {").append(
                CR).append("  ").append("return {").append(CR);
        sb.insert(0, funcName.toString()).append("  ").append("};").append(CR).append("}").append(CR).append(CR);
        return sb.toString();
    }

    protected String gCreateGetSpreadsheetColumnsFunc(Displaymodel spreadSheetDisplaymodel) {
        String idref = spreadSheetDisplaymodel.getIdref();
        String modelId = "";
        String screenType = "ShowList";
        if (StringUtils.contains(idref, "_lp")) {
            modelId = StringUtils.substringBefore(idref, "_lp");
        } else if (StringUtils.contains(idref, "_ulp")) {
            modelId = StringUtils.substringBefore(idref, "_ulp");
            screenType = "UpdateList";
        }
        Model presentationModel = AppSchemaUtil.getModel(this.project, modelId, "presentation");
        PrimaryKey[] primaryKeys = AppSchemaUtil.getPrimaryKeys(presentationModel);
        Map<String, Boolean> primaryKeysInList = new HashMap<>();
        // Every key starts unclaimed, and the loop below marks it TRUE once a column uses it.
        Arrays.stream(primaryKeys).forEach(item -> primaryKeysInList.put(item.getName(), Boolean.FALSE));

        Model storeModel = AppSchemaUtil.getStoreModel(presentationModel);
        Optional<PrimaryKey> primaryKey = null;
        // 抜け漏れ項目を非表示にするため、項目リスト
        List<String> hiddenDisplayitemNames = new ArrayList<String>();
        Modelitem presentationModelitem = null;
        StringBuilder sb = new StringBuilder();
        for (IDisplaymodelChoice contentItem : spreadSheetDisplaymodel.getContent()) {
            if (contentItem instanceof Displayitem) {
                Displayitem displayitem = (Displayitem) contentItem;
                // プリフィックスを除いたdisplayitem名を取得
                String displayitemName = AppSchemaUtil.getChildPart(displayitem.getName());

                if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                    hiddenDisplayitemNames.add(displayitemName);
                } else {
                    sb.append("    ").append("{");
                    sb.append(" name: '").append(displayitemName).append("',");
                    String label = displayitem.getLabelname();
                    if (StringUtils.isBlank(label)) {
                        // When no label name is set, the label falls back to the presentation
                        // model item's label, or to an empty title when that item is not found.
                        presentationModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), presentationModel);
                        label = presentationModelitem != null ? presentationModelitem.getLabel() : "";
                    }
                    sb.append(" title: '").append(label).append("',");
                    if (StringUtils.isNotBlank(displayitem.getLabelwidth())) {
                        sb.append(" width: '").append(displayitem.getLabelwidth()).append("',");
                    }

                    Modelitem storeModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), storeModel);
                    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(storeModelitem);
                    String type = getSpreadsheetType(displayitem, relation, storeModelitem);
                    sb.append(" type: '").append(type).append("',");
                    sb.append(getSpreadsheetTypeOption(displayitem, type, relation));

                    String align = displayitem.getAlign();
                    // Number columns are always right-aligned, whatever align the displayitem
                    // sets.
                    if ("number".equals(type)) {
                        align = "right";
                    }
                    sb.append(" align: '").append(align).append("',");

                    // 自動採番以外をキーとする
                    primaryKey = Arrays.stream(primaryKeys).filter(
                            item -> {
                                // The filter matches only non-auto-numbered keys whose child part
                                // equals this column name and that have not been claimed yet. Each
                                // key therefore marks at most one visible column. The map get
                                // never returns null because the map was filled from the same
                                // array.
                                return !item.getAutoid()
                                        && !primaryKeysInList.get(item.getName()).booleanValue()
                                        && displayitemName.equals(AppSchemaUtil.getChildPart(item.getName())); })
                            .findFirst();
                    primaryKey.ifPresent(item -> primaryKeysInList.put(item.getName(), Boolean.TRUE));

                    String readonlyAttr = getSpreadsheetReadonlyAttr(screenType, primaryKey, displayitem);
                    if (StringUtils.isNotBlank(readonlyAttr)) {
                        sb.append(readonlyAttr);
                    }
                    sb.append(" },").append(CR);
                }
            }
        }
        // Keys never claimed by a visible column, including every auto-numbered key, become hidden
        // columns. Each is added once, so every primary key appears as a column, visible or
        // hidden. Their order follows HashMap iteration.
        primaryKeysInList.entrySet().stream().filter(item -> !item.getValue().booleanValue()).forEach(item -> {
            String name = AppSchemaUtil.getChildPart(item.getKey());
            if (!hiddenDisplayitemNames.contains(name)) {
                hiddenDisplayitemNames.add(name);
            }
        });

        // 非表示の管理用列を追加
        hiddenDisplayitemNames.add("wbversion");
        hiddenDisplayitemNames.add("wbCRUDStatus");

        StringBuilder funcName = new StringBuilder();
        funcName.append("function get").append(SourceGenerator.capFirst(modelId))
            .append(screenType).append("SpreadsheetColumns() {").append(CR).append("  ").append("return [").append(CR);
        // The header is inserted only after the loop because the column lines are built first.
        // Hidden columns and the closing lines are then appended after them.
        sb.insert(0, funcName.toString());
        // 非表示項目を定義
        sb.append(getSpreadsheetHiddenColumns(hiddenDisplayitemNames));
        sb.append("  ").append("];").append(CR);
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    private String getSpreadsheetReadonlyAttr(String screenType, Optional<PrimaryKey> primaryKey, Displayitem displayitem) {
        // Show-list columns never get a readOnly attribute.
        if (!"UpdateList".equals(screenType)) {
            return "";
        }
        boolean isReadonlyColumn = false;
        // In an update list, key columns and file columns are always read-only. Otherwise a
        // non-empty readonlytype array decides, and only "update" makes the column read-only. The
        // readonly flag applies only when that array is null or empty.
        if (primaryKey.isPresent() || "file".equals(displayitem.getType())) {
            isReadonlyColumn = true;

        } else {
            String[] readOnlyTypes = displayitem.getReadonlytype();
            if (readOnlyTypes != null && readOnlyTypes.length > 0) {
                if (Arrays.asList(readOnlyTypes).contains("update")) {
                    isReadonlyColumn = true;
                }
            } else {
                isReadonlyColumn = displayitem.getReadonly();
            }
        }

        if (isReadonlyColumn) {
            return " readOnly: true,";
        }
        return "";
    }

    protected String getSpreadsheetType(Displayitem displayitem, Relation relation, Modelitem modelitem) {
        String type = displayitem.getType();
        // Number stays number, and a date modelitem becomes calendar. With a relation, combo
        // becomes dropdown, search becomes autocomplete, and other relation types keep the
        // displayitem type. Without a relation the type is text.
        if ("number".equals(type)) {
            // 数値はそのまま
        } else if (modelitem != null && "date".equals(modelitem.getType())) {
            type = "calendar";
        } else if (relation != null) {
            String relationType = AppSchemaUtil.getRelationType(relation, this.project);
            if ("combo".equals(relationType)) {
                type = "dropdown";
            } else if ("search".equals(relationType)) {
                type = "autocomplete";
            }
        } else {
            type = "text";
        }
        return type;
    }

    protected String getSpreadsheetTypeOption(Displayitem displayitem, String type, Relation relation) {
        StringBuilder option = new StringBuilder();
        // Dropdown and autocomplete start with an empty source and carry the related model id, its
        // primary key name and the display content instead.
        if ("dropdown".equals(type) || "autocomplete".equals(type)) {
            option.append(" source: []")
                  .append(", sourceModelId: '").append(relation.getIdref()).append("',")
                  .append(" sourceModelPkey: '").append(AppSchemaUtil.getPrimaryKeyName(AppSchemaUtil.getModel(this.project, relation.getIdref()))).append("',")
                  .append(" sourceModelContent: '").append(relation.getRolecontent()).append("',");
        } else if ("number".equals(type) || "calendar".equals(type)) {
            option.append(getSpreadsheetTypeFormat(displayitem, type));
        }
        return option.toString();
    }

    protected String getSpreadsheetTypeFormat(Displayitem displayitem, String type) {
        if ("number".equals(type)) {
            // Only the exact pattern "###,###.###" maps to '#,##'. Any other number format emits
            // no format.
            if ("###,###.###".equals(displayitem.getNumberformat())) {
                return " format: '#,##',";
            }
        } else if ("calendar".equals(type)) {
            // This default is used when the displayitem has no date format.
            String format = "YYYY-MM-DD";
            if (StringUtils.isNotBlank(displayitem.getDateformat())) {
                format = displayitem.getDateformat();
            }
            // The onchange handler keeps the text before the first space, so a value with a time
            // part after a space keeps only its date part.
            return " options: { format: '" + format + "'"
                + ", textDone: res.LABEL_SPREADSHEET_CALENDAR_DONE"
                + ", textReset: res.LABEL_SPREADSHEET_CALENDAR_RESET"
                + ", textUpdate: res.LABEL_SPREADSHEET_CALENDAR_UPDATE"
                + ", months: res.LABEL_SPREADSHEET_CALENDAR_MONTH"
                + ", weekdays: res.LABEL_SPREADSHEET_CALENDAR_WEEKDAYS"
                + ", weekdays_short: res.LABEL_SPREADSHEET_CALENDAR_WEEKDAYS_SHORT"
                + ", onchange: function(instance, value) { if (value && value.indexOf(' ') > 0) { this.value = value.split(' ')[0]; }}},";
        }
        return "";
    }

    /**
     * 非表示列の設定を作成.
     * @param names 非表示列の列名（プレフィックスなし）
     * @return 加工結果
     */
    protected String getSpreadsheetHiddenColumns(List<String> names) {
        StringBuilder sb = new StringBuilder();
        names.forEach(name -> sb.append("    ").append("{ name: '").append(name).append("',")
            .append(" type: 'hidden', },").append(CR));
        return sb.toString();
    }

    /**
     * 登録用「＋」ボタンが必要かの判断.
     * @param smodel 対象モデル
     * @return true は必要/false は不要
     */
    protected boolean isUpdateListUseInsert(Model smodel) {
        // A missing updatelist does not block insert. The button then depends only on an insert
        // action existing for the model.
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(this.action);
        // useInsertがfalseの場合、insert不可とする
        if (updatelist != null && !updatelist.getUseInsert()) {
            return false;
        }
        Action insert_action = AppSchemaUtil.getActionByModelIdAndType(this.project, smodel.getId(),
                "insert");
        if (insert_action == null) {
            // 登録Actionなし
            return false;
        }
        return true;
    }

    /**
     * コピーボタンが必要かの判断.
     * @param smodel 対象モデル
     * @return true は必要/false は不要
     */
    protected boolean isUpdateListUseCopyButton(Model smodel) {
        // A missing updatelist does not block copy. The button then depends only on a copy action
        // existing for the model.
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(this.action);
        // useCopyButtonがfalseの場合、コピーボタン不要とする
        if (updatelist != null && !updatelist.getUseCopyButton()) {
            return false;
        }
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType(this.project, smodel.getId(),
                "copy");
        return copy_action != null;
    }
}
