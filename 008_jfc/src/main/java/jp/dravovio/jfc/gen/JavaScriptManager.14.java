package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the JavaScript for a presentation: the gInit_ methods append one init call each, and the
 * g...Func methods return the function bodies those calls need.
 */
public class JavaScriptManager extends PresentationSourceGenerator {

    protected Model smodel = null;
    protected Model pmodel = null;

    /** ロガー */
    protected static Logger logger = LogManager.getLogger(JavaScriptManager.class.getName());

    /** ResourceManager */
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /** アクションタイプ */
    protected String actiontype = null;

    /** モバイルの検索指定ダイアログ有無 */
    protected boolean isMobileRefSearchDefined = false;

    /** UIFunction */
    protected Map<Displayitem, List<Uifunction>> uifunctions = null;

    /** 入力チェック用の正規表現（ラベルID → 正規表現） */
    protected Map<String, String> inputCheckRegexp = null;

    /** GetRelationValues関数を作成するかどうかのフラグ */
    public boolean isCreateRelationValuesFunc = false;

    /**
     * css layout 複数layout定義ありの場合のフラグ
     */
    protected boolean isCssLayoutMultipleLayoutDefined = false;

    /** 直接コピーの設定 */
    private Map<String, List<String>> directCopySettings = null;

    protected void gInit_createOpenSearchListOverlayFunc(StringBuilder sb, String TAB2) {
        if (!isMobileRefSearchDefined)
            return;
        sb.append(TAB2).append("setOpenSearchListOverlayFunc();").append(CR);
    }

    protected void gInit_setTouchScrollDisableEvent(StringBuilder sb, String TAB2) {
        // Only on mobile, and only when smodel has at least one parent model item.
        if (!AppSchemaUtil.isMobile(presentation))
            return;
        if (smodel == null)
            return;
        Modelitem[] parents = AppSchemaUtil.getAllParent(smodel);
        if (parents == null || parents.length == 0)
            return;

        sb.append(TAB2).append("setTouchScrollDisableEvent();").append(CR);
    }

    protected void gInit_createUpdateListDeleteCheckboxEvent(StringBuilder sb, String TAB2) {
        if (presentation == null)
            return;
        // updateListの画面の場合は必ず作成
        if (!StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            final ArrayList<Displaymodel> list = new ArrayList<>();
            accept(presentation, arg -> {
                if (arg == null || arg instanceof Displaymodel == false)
                    return;
                Displaymodel r = (Displaymodel) arg;
                // 存在チェック
                if (StringUtils.isNotBlank(r.getType()) == false    //
                        || StringUtils.isNotBlank(r.getIdref()) == false    //
                        || StringUtils.isNotBlank(r.getOutputfilename()) == false    //
                        || StringUtils.isNotBlank(r.getActionheader()) == false)
                    return;
                // 編集一覧のチェック
                if (r.getType().equals("showList")    //
                        && r.getIdref().endsWith("_ulp") && r.getOutputfilename().startsWith("updateList")    //
                        && r.getActionheader().startsWith("UserDefined_") && r.getActionheader().endsWith(":")) {
                    list.add(r);
                }
            });

            // 編集可能なテーブルが一つも無い場合は生成しない
            if (list.size() == 0)
                return;
        }
        sb.append(TAB2).append("setUpdateListDeleteCheckboxClickEvent();").append(CR);
    }

    /**
     * テーブルのupdateListを使った複数行編集テーブルか判定するための初期化処理
     *
     * @param sb
     * @param TAB2
     */
    private void gInit_createUpdateListInitFunc(StringBuilder sb, String TAB2) {
        if (action == null || presentation == null || !AppSchemaUtil.isCSSLayout(presentation))
            return;

        // updateList指定のshowListアクションの場合はアクションのモデルIDをmodelIdsリストに加える
        List<String> updateListModelIds = null;
        boolean isOutsidekeyModel = false;
        // A showList action with updatelist set uses its own model id, and isOutsidekeyModel stays
        // false. Otherwise the ids come from updateList data items and the flag is true.
        if ("showList".equals(action.getType()) && action.getUpdatelist()) {
            // The ids are quoted here, so joining them gives a JS array, for example ["order"].
            updateListModelIds = Arrays.asList(StringUtils.wrap(action.getIdref(), "\""));
        }
        else {
            // アクションのデータ項目のうちupdateListタイプのものを使用する.
            updateListModelIds = getUpdateListModelIds();
            isOutsidekeyModel = true;
        }

        if (updateListModelIds.size() == 0)
            return;

        sb.append(TAB2).append("initUpdateListTables({").append(CR);
        sb.append(TAB2).append("  ").append(StringUtils.wrap("modelIds", "\"")).append(": [")
                .append(StringUtils.join(updateListModelIds, ", ")).append("],").append(CR);
        sb.append(TAB2).append("  ").append(StringUtils.wrap("isOutsidekeyModel", "\"")).append(": ")
                .append(isOutsidekeyModel).append(",").append(CR);
        sb.append(TAB2).append("});").append(CR);
    }

    /**
     * アクションのデータ項目からupdateListタイプのmodelIdを取得する
     *
     * @return ダブルクォートで囲んだmodelIdのリスト
     */
    private List<String> getUpdateListModelIds() {
        Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
        // No data items gives an empty list, and the caller then emits nothing.
        if (dataitems == null)
            return new ArrayList<>();
        return Stream.of(dataitems)    //
                .filter(d -> "updateList".equals(d.getType()))    //
                .map(d -> StringUtils.wrap(StringUtils.substringBefore(d.getIdref(), "_ulp"), "\""))    //
                .collect(Collectors.toList());
    }

    /**
     * Walks the tree depth-first, visiting each parent before its children. Null nodes are
     * skipped, and only Displaymodel, Displaymodelgroup, Panelgroup and Panel children are
     * followed.
     */
    protected void accept(Presentation o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        Layout layout = o.getLayout();
        accept(layout, cons);
    }

    protected void accept(Layout o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (Panel panel : o.getPanel()) {
            accept(panel, cons);
        }
    }

    protected void accept(Panel o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (IPanelChoice ipc : o.getContent()) {
            if (ipc instanceof Displaymodel)
                accept((Displaymodel) ipc, cons);
            if (ipc instanceof Displaymodelgroup)
                accept((Displaymodelgroup) ipc, cons);
        }
    }

    protected void accept(Displaymodel o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);
    }

    protected void accept(Displaymodelgroup o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (IDisplaymodelgroupChoice ipc : o.getContent()) {
            if (ipc instanceof Displaymodel)
                accept((Displaymodel) ipc, cons);
            if (ipc instanceof Panelgroup)
                accept((Panelgroup) ipc, cons);
        }
    }

    protected void accept(Panelgroup o, Consumer<IRNode> cons) {
        if (o == null)
            return;
        cons.accept(o);

        for (Panel panel : o.getPanel()) {
            accept(panel, cons);
        }
    }

    /**
     * actionParam生成用関数の名称を返す。
     *
     * @param ditem
     * @return 関数名
     */
    public static String createJsFunctionName_actionParam(Displayitem ditem) {
        // A null item gives an empty name and no prefix.
        if (ditem == null)
            return "";
        return "createActionParam_" + AppSchemaUtil.getChildPart(ditem.getName());
    }

    /**
     * @param ditem
     * @param uifunction
     */
    public void addUifunction(Displayitem ditem, Uifunction uifunction) {
        // Keys are Displayitem instances compared with equals. Insertion order is kept, and the
        // same uifunction added twice is listed twice.
        if (uifunctions == null)
            uifunctions = new LinkedHashMap<>();
        List<Uifunction> uifunctionSet = uifunctions.get(ditem);
        if (uifunctionSet == null)
            uifunctionSet = new ArrayList<>();
        uifunctionSet.add(uifunction);
        uifunctions.put(ditem, uifunctionSet);
    }

    /**
     * @param isCreate
     */
    public void setCreateRelationValuesFunc(boolean isCreate) {
        isCreateRelationValuesFunc = isCreate;
    }

    protected void gInit_createRelationValuesFunc(StringBuilder sb, String TAB2) {
        if (!isCreateRelationValuesFunc)
            return;
        // update, new, copy, updateListのみ入力画面
        if ("showList".equals(actiontype) && action.getUpdatelist()
                || "insert".equals(actiontype)
                || "copy".equals(actiontype)
                || "update".equals(actiontype)) {
            StringBuilder modelId = new StringBuilder();
            modelId.append(JspPanelContentBase.createActionId(action, action.getIdref()));
            if ("showList".equals(actiontype) && action.getUpdatelist()) {
                modelId.append("_ulp");
            }
            else {
                modelId.append("_p");
            }
            String restType;
            if ("showList".equals(actiontype) && action.getUpdatelist()) {
                restType = "updatelist";
            }
            else if ("insert".equals(actiontype)) {
                restType = "new";
            }
            else if ("copy".equals(actiontype)) {
                restType = "copy";
            }
            else if ("update".equals(actiontype)) {
                restType = "edit";
            }
            else {
                restType = "edit";
                logger.error("Unknown relation rest api action type " + actiontype + " in action " + action.getId());
            }
            // For example, smodel id order with an insert action gives rest/order/new/relation.
            sb.append(TAB2).append("createGetRelationValuesFunc(")
                    .append("\"").append(modelId.toString()).append("\"")
                    .append(", \"rest/").append(smodel.getId()).append("/").append(restType).append("/relation\");")
                    .append(CR);
        }
    }

    public void gGetRelationValuesCode(StringBuilder sb) {
        setCreateRelationValuesFunc(true);
        // Sets the flag even if the call is already present, and appends the call at most once per
        // builder, with no line break.
        if (sb.indexOf("getRelationValues();") != -1)
            return;

        sb.append("getRelationValues();");
    }

    public void setMultipleLayoutDefined(boolean value) {
        isCssLayoutMultipleLayoutDefined = value;
    }

    /**
     * CSSレイアウトの複数layout定義ありの場合、TABLEのTR:hover付与のイベントを生成する
     *
     * @param sb
     * @param TAB
     */
    public void gInit_setTableRowHoverEvent(StringBuilder sb, String TAB) {
        if (!isCssLayoutMultipleLayoutDefined)
            return;
        sb.append("  ").append("setTableRowHoverEvent();").append(CR);
    }

    private void gInit_setInputCheckRegexpFunc(StringBuilder sb, String TAB2) {
        if (inputCheckRegexp == null || inputCheckRegexp.isEmpty())
            return;
        sb.append("  ").append("setInputCheckRegExp();").append(CR);
    }

    private void gInit_setCalendarViewAllDayItemEvent(StringBuilder sb, String TAB2) {
        // 入力系の画面のみ対象
        if (!"insert".equals(actiontype)
                && !"update".equals(actiontype)
                && !"copy".equals(actiontype))
            return;
        // カレンダー表示のアクションを取得
        Action calendarViewAction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, action.getIdref(), "showList", "calendar");
        // Output needs a showList action with a calendar view on the same model, and its calendar
        // type must be "modern". The view must also hold all three of starttime, endtime and
        // allDay.
        if (calendarViewAction == null
                || !"modern".equals(AppSchemaUtil.getDisplaycalendarType(project, calendarViewAction)))
            return;
        View view = AppSchemaUtil.getView(calendarViewAction);
        Item startTimeItem = AppSchemaUtil.getItem("starttime", view);
        Item endTimeItem = AppSchemaUtil.getItem("endtime", view);
        Item allDayItem = AppSchemaUtil.getItem("allDay", view);
        if (startTimeItem == null || endTimeItem == null || allDayItem == null)
            return;
        String allDayLabelId = AppSchemaUtil.createNameAttribute(project, allDayItem.getContent(), pmodel);
        // The JSP expression is replaced by the literal 1, so the all-day id holds no EL text. The
        // start and end time names are passed as built.
        allDayLabelId = StringUtils.replace(allDayLabelId, "${fn:escapeXml(c.id)}", "1");
        sb
                .append("  ").append("setCalendarViewAllDayItemEvent(")
                .append(StringUtils.wrap(AppSchemaUtil.createNameAttribute(project, startTimeItem.getContent(), pmodel), "\""))
                .append(", ")
                .append(StringUtils.wrap(AppSchemaUtil.createNameAttribute(project, endTimeItem.getContent(), pmodel), "\""))
                .append(", ")
                .append(StringUtils.wrap(allDayLabelId, "\""))
                .append(");").append(CR);
    }

    /**
     * Returns "" exactly when gInit_setInputCheckRegexpFunc emits no call, so the call and the
     * function are always generated together. Every entry, including the last, ends with a
     * trailing comma.
     */
    private String gInputCheckRegexpFunc() {
        if (inputCheckRegexp == null || inputCheckRegexp.isEmpty())
            return "";
        final StringBuilder sb = new StringBuilder();
        sb.append("function setInputCheckRegExp() {").append(CR);
        sb.append("  ").append("setWidgetPatternAttr({").append(CR);
        inputCheckRegexp.entrySet().stream()
                .forEach(m -> sb.append("    ").append(StringUtils.wrap(m.getKey(), '"')).append(": ")
                        .append(StringUtils.wrap(m.getValue(), '"')).append(",").append(CR));
        sb.append("  ").append("});").append(CR);
        sb.append("}").append(CR).append(CR);
        return sb.toString();
    }

    public void addInputCheckRegexp(String labelid, String regexp) {
        // Entries with a blank label id or blank regexp are dropped without notice.
        if (StringUtils.isBlank(labelid) || StringUtils.isBlank(regexp))
            return;
        if (inputCheckRegexp == null)
            inputCheckRegexp = new LinkedHashMap<>();

        // 正規表現のエスケープ処理
        String escapedRegExp = Matcher.quoteReplacement(regexp);
        // ダブルクォートのエスケープ処理
        escapedRegExp = escapedRegExp.replaceAll("\"", Matcher.quoteReplacement("\\\""));
        // Matcher.quoteReplacement puts a backslash before every backslash and dollar sign, and
        // then each double quote becomes \". So a\d"x is stored as a\\d\"x, and inside the
        // double-quoted JS string it reads back as a\d"x. A repeated label id replaces the old
        // regexp but keeps its first position in the map.
        inputCheckRegexp.put(labelid, escapedRegExp);
    }

    /**
     * 親テーブルから「直接コピー」設定されているモデル項目の設定を使用する場合に、パラメータ受け渡しのイベントを生成
     *
     * @param sb
     * @param TAB2
     */
    private void gInit_setDirectcopyEvent(StringBuilder sb, String TAB2) {
        // 入力系画面のみ対象
        if (!"insert".equals(actiontype)
                && !"update".equals(actiontype)
                && !"copy".equals(actiontype))
            return;

        // This loop fills directCopySettings, which gDirectcopyFunc reads later, so it must run
        // first. The map is never cleared here, so a second call appends every target again.
        // pmodel must be non-null for input actions.
        Stream.of(pmodel.getContent())
                .filter(i -> i instanceof Modelitem)
                .map(i -> (Modelitem) i)
                .forEach(pitem -> {
                    Directcopy dcopy = AppSchemaUtil.getDirectcopy(pitem);
                    if (dcopy == null)
                        return;
                    // 同名のモデル項目
                    Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                    // ダイレクトコピー設定が有効かチェック
                    if (isDirectcopySettingValid(pitem, dcopy, sitem)) {
                        setDirectcopySettings(pitem, sitem, dcopy);
                    }
                });

        // Emits the call only when settings exist; gDirectcopyFunc returns "" in the same case, so
        // the call and its definition stay paired.
        if (directCopySettings == null || directCopySettings.isEmpty())
            return;

        sb.append("  ").append("setDirectcopyEvent();").append(CR);
    }

    /**
     * Rejects multiple-valued targets and any mix of a table item with a non-table item. Source
     * and target must both have a child part, or neither. The last warning passes the item name
     * before the copy target, the reverse of the other two.
     */
    private boolean isDirectcopySettingValid(Modelitem pitem, Directcopy dcopy, Modelitem sitem) {
        if (sitem.getMultiple()) {
            // 子テーブルを直接コピーする場合はサポートしない
            Object[] o = {
                    smodel.getId(),
                    dcopy.getTarget(),
                    sitem.getName()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.multiple", o));
            return false;
        }
        else if (AppSchemaUtil.hasChildPart(sitem.getName())
                && !AppSchemaUtil.hasChildPart(dcopy.getTarget())) {
            // 直接コピー対象モデル項目が子テーブルの場合、直接コピーの元はテーブル内項目で無ければならない
            Object[] o = {
                    smodel.getId(),
                    dcopy.getTarget(),
                    sitem.getName()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.container", o));
            return false;
        }
        else if (!AppSchemaUtil.hasChildPart(sitem.getName())
                && AppSchemaUtil.hasChildPart(dcopy.getTarget())) {
            // 直接コピー元がテーブル内項目の場合、直接コピー対象のモデル項目はテーブル内項目で無ければならない
            Object[] o = {
                    smodel.getId(),
                    sitem.getName(),
                    dcopy.getTarget()
            };
            logger.warn(rman.getValue("js.directcopy.notsupport.container2", o));
            return false;
        }
        return true;
    }

    private void setDirectcopySettings(Modelitem pitem, Modelitem sitem, Directcopy dcopy) {
        if (directCopySettings == null)
            directCopySettings = new TreeMap<>();
        // 「直接コピー」設定に対応したテーブルの項目ID
        String srcItemId = AppSchemaUtil.createNameAttribute_th(project, dcopy.getTarget(), pmodel, false);
        List<String> directCopyTargets = directCopySettings.get(srcItemId);
        if (directCopyTargets == null)
            directCopyTargets = new ArrayList<>();

        String targetItemId = AppSchemaUtil.createNameAttribute_th(project, pitem.getName(), pmodel, false);

        // コピー先の設定 { id, type, forceCopy }
        StringBuilder sb = new StringBuilder();
        // Each target is kept as a finished JS object fragment with a trailing comma, and
        // gDirectcopyFunc pastes it in unchanged.
        sb.append("      ").append("{").append(CR);
        sb.append("        ").append("id: '").append(targetItemId).append("',").append(CR);
        sb.append("        ").append("type: '").append(sitem.getType()).append("',").append(CR);
        sb.append("        ").append("forceCopy: ").append(dcopy.getForce()).append(",").append(CR);
        sb.append("      ").append("},").append(CR);

        directCopyTargets.add(sb.toString());
        directCopySettings.put(srcItemId, directCopyTargets);
    }

    private String gDirectcopyFunc() {
        if (directCopySettings == null || directCopySettings.isEmpty())
            return "";

        // コピー元ごとの「直接コピー」設定を生成する
        final StringBuilder settings = new StringBuilder();
        directCopySettings.entrySet().stream()
                .forEach(s -> {
                    settings.append("  ").append("{").append(CR);
                    settings.append("    ").append("src: '").append(s.getKey()).append("',").append(CR);
                    settings.append("    ").append("targets: [").append(CR);
                    s.getValue().forEach(t -> settings.append(t));
                    settings.append("    ").append("],").append(CR);
                    settings.append("  ").append("},").append(CR);
                });

        // setDirectcopyEvent関数を生成する
        final StringBuilder sb = new StringBuilder();
        sb.append("function setDirectcopyEvent() {").append(CR);
        sb.append("  ").append("setDirectcopyEventToWidget([").append(CR);
        sb.append(settings.toString());
        sb.append("  ").append("]);").append(CR);
        sb.append("}").append(CR).append(CR);

        return sb.toString();
    }

}
