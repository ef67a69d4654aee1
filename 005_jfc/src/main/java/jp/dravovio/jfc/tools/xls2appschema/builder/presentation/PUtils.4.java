/*
 * Builds presentation elements for the generated application schema from model settings read
 * through an ElementContainer: a result-count block, a list of report-output buttons, a map layout
 * string and a map element. Every method is static and looks values up by model id and key path,
 * with fallbacks from the "options" resource. Labels and messages come from
 * getProperLabelResource. Finished elements are either added to the Panel passed in or returned to
 * the caller. The map builder reads the static correctPair map, which must be non-null by the time
 * it runs.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displayreport;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Resultcase;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {
    private static final Logger log = LogManager.getLogger(PUtils.class);
    /**
     * Supplies the error-message text logged below, keyed by the fully qualified method name and
     * filled with the model id.
     */
    private static final MessageResourceManager rman = MessageResourceManager.getInstance();
    /**
     * Option values from the "options" resource; model settings are compared against these to
     * choose a branch.
     */
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

    /**
     * 検索結果の件数表示要素を生成し、パネルに追加する。
     */
    public static void setDisplaycount(boolean result, boolean canProcess, String idreftype, String modelId, Panel panel, ElementContainer con, boolean isSearchListForRefgroup) {

        // Static-selected models get no count display; the panel is left unchanged.
        if (Utils.isStaticSelectedModel(modelId, con)) {
            return;
        }
        // モバイル用検索一覧、またはモバイル以外でグリッド表示の一覧の場合は、件数表示を出さない。
        if ("searchListMobile".equals(idreftype)
                || (!Utils.isMobile(modelId, con) && (Utils.isShowListDisplayTypeGrid(modelId, con) || Utils.isUpdateListDisplayTypeGrid(modelId, con)))) {
            return;
        }

        // The capid becomes part of the forward name built for the link below.
        String capid = Utils.getCapid(modelId);

        Displaycount displaycount = new Displaycount();
        Resultcase resultcase = new Resultcase();
        // The nodata case is added first and the found case second, so both cases always exist.
        resultcase.setType("nodata");
        resultcase.setMsg(getProperLabelResource("project/message/@search.nodata", "search.nodata", con));

        displaycount.addResultcase(resultcase);

        resultcase = new Resultcase();
        resultcase.setType("found");

        // A true result flag picks the from-to message; false picks the total-count message.
        if (result) {
            resultcase.setMsg(getProperLabelResource("project/message/@search.message.fromto", "search.message.fromto", con));
        } else {
            resultcase.setMsg(getProperLabelResource("project/message/@search.message.count", "search.message.count", con));
        }

        // A link is added only when processing is allowed and the result flag is false; it points
        // at the store model id as a button.
        if (canProcess && !result) {

            Link link = new Link();
            link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
            link.setLabel(getProperLabelResource("project/message/@go.showlist", "go.showlist", con));

            setLinkIconClass(link, "project/message/@go.showlist.iconClass", con);
            link.setType("button");
            // The forward name is idreftype, then capid, then "Jshparam" for reference-group
            // search lists, then "$2". For example, with capid C and isSearchListForRefgroup true
            // it becomes idreftype + C + "Jshparam$2".
            StringBuilder idref = new StringBuilder(idreftype + capid);

            if (isSearchListForRefgroup) {
                idref.append("Jshparam");
            }
            idref.append("$2");

            link.setForward(idref.toString());
            resultcase.addContent(link);
        }
        // The found case is added whether or not it received a link.
        displaycount.addResultcase(resultcase);
        panel.addContent(displaycount);
    }

    /**
     * 帳票一覧の出力要素内容を生成。
     */
    public static final Displayreportlist getDisplayReportList(String modelId, ElementContainer con) {
        Displayreportlist displayreportlist = new Displayreportlist();

        displayreportlist.setLabel(getProperLabelResource("project/message/@label.printreport", "label.printreport", con));

        displayreportlist.setLabelwidth("25%");

        // init is the initial value; init_2 says how init is used.
        String init1 = con.getModelValue(modelId, "displayreportlist/@init");
        String init2 = con.getModelValue(modelId, "displayreportlist/@init_2");

        if (StringUtils.isNotBlank(init1)) {
            // A blank init_2 takes the option's first value, so init1 is then treated as the
            // initial item.
            if (StringUtils.isBlank(init2)) {
                init2 = ropt.getValue("OPTION_displayreportlist_init_2_1_value");
            }

            // When init_2 equals that option value, init1 sets the initial item; any other init_2
            // makes init1 the initial value.
            if (ropt.getValue("OPTION_displayreportlist_init_2_1_value").equals(init2)) {
                displayreportlist.setInititem(init1);
            } else {
                displayreportlist.setInitvalue(init1);
            }
        }

        // The flag is set to false only when the key exists with a blank value. An absent key or a
        // non-blank value leaves the element's default.
        if (con.existsKeyInModel(modelId, "displayreportlist/@hideJfcreportlist")) {
            String hideJfcreportlist = con.getModelValue(modelId, "displayreportlist/@hideJfcreportlist");
            if (StringUtils.isBlank(hideJfcreportlist)) {
                displayreportlist.setHideJfcreportlist(false);
            }
        }

        String REPKEY = "printlayout/filename";

        // Starts at 1, so filename1 is always checked even with no matching keys. For keys
        // filename1 and filename3, the suffix parse gives 3, and the loop checks 1, 2 and 3.
        int max_length = 1;

        for (String key : con.getKeysByModelAndKeyPrefix(modelId, REPKEY)) {
            max_length = Math.max(max_length, StringUtil.intValue(key.substring(REPKEY.length())));
        }

        for (int i = 1; i <= max_length; ++i) {

            String key = REPKEY + i;

            // Numbers with no report-list layout type, or with a blank filename, are skipped, so
            // gaps in numbering add nothing.
            if (!key.contains("_") && Utils.isPrintlayoutType(modelId, key, con, "reportlist")) {

                String filename = Utils.getPrintlayoutFileName(modelId, key, con);
                if (!StringUtils.isBlank(filename)) {
                    // The configured name is replaced by its template file name before it is used
                    // in the action.
                    filename = Utils.getPrintlayoutTemplateFileName(filename);

                    String filetype = Utils.getPrintlayoutFileType(modelId, key, con);

                    // 帳票出力ボタン配置要素に、ファイル名と、タイトル（label:タイトル）指定を追加。
                    Displayreport displayreport = new Displayreport();

                    displayreport.setFilename(filename);

                    // The action name is "Print" + capid + "_" + [filetype + "_"] + filename. For
                    // capid C, filetype "pdf" and filename "inv" it is "PrintC_pdf_inv"; for excel
                    // it is "PrintC_inv".
                    StringBuilder action = new StringBuilder();
                    action.append("Print");
                    action.append(Utils.getCapid(modelId));
                    action.append("_");
                    // Excel 以外の帳票は、ファイル種別をアクション名に含める。
                    if (!"excel".equals(filetype)) {
                        action.append(filetype);
                        action.append("_");
                    }
                    action.append(filename);

                    displayreport.setAction(action.toString());

                    String label = Utils.getPrintlayoutLabel(modelId, key, con);

                    if (StringUtils.isNotBlank(label)) {
                        displayreport.setLabel(label);
                    } else {
                        // With no label, the generic report label gets the layout number appended,
                        // e.g. label text + "2".
                        displayreport.setLabel(getProperLabelResource("project/message/@label.report", "label.report", con) + i);
                    }

                    displayreportlist.addDisplayreport(displayreport);
                }
            }
        }

        // Callers must handle null: when no layout qualifies, an error is logged and nothing is
        // returned.
        if (displayreportlist.sizeDisplayreport() == 0) {
            // 帳票の適合が一つもなかった。
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayReportList",
                    new Object[]{modelId}));
            return null;
        }
        return displayreportlist;
    }

    /**
     * 地図表示指定がある画面かを判定。
     */
    public static boolean isDeclaredDisplaymap(String modelId, ElementContainer con) {
        // True when the model's mapviewOutput setting counts as selected according to
        // Utils.isSelectedValue.
        return Utils.isSelectedValue(con.getModelValue(modelId, "model/@mapviewOutput"));
    }

    public static String getLayoutInfoForDisplaymap(String modelId, ElementContainer con) {
        // Stays null, and is returned as null, when the layout matches neither option value.
        String layoutPattern = null;

        String s = con.getModelValue(modelId, "presentation/displaymap/layout");
        // A blank layout is treated as the first option, which is sequential placement.
        if (StringUtils.isBlank(s)) {
            // 未指定時は、順次配置をデフォルトとする。
            s = ropt.getValue("OPTION_presentation_displaymap_layout_1_value");
        }
        if (ropt.getValue("OPTION_presentation_displaymap_layout_1_value").equals(s)) {
            // 内容配置の順次指定。
            layoutPattern = "sequence";
        } else if (ropt.getValue("OPTION_presentation_displaymap_layout_2_value").equals(s)) {
            // 地図と内容の分離指定の場合。
            // default=50。%に準拠。
            String ratio_str = con.getModelValue(modelId, "presentation/displaymap/column/@separate");
            // A missing split ratio means an even 50/50 split.
            if (StringUtils.isBlank(ratio_str)) {
                ratio_str = "50";
            } else {
                ratio_str = ratio_str.trim();
            }
            // %を剥がす。
            if (ratio_str.endsWith("%") || ratio_str.endsWith("％")) {
                ratio_str = ratio_str.substring(0, ratio_str.length() - 1);
            }

            int map_ratio = StringUtil.intValue(ratio_str);

            // A parsed value of 0 falls back to 50.
            if (map_ratio == 0) {
                map_ratio = 50;
            }

            int nonmap_ratio = 100 - map_ratio;

            // For example, "30%" gives map_ratio 30 and nonmap_ratio 70, producing
            // "split-30%,70%".
            layoutPattern = "split-" + map_ratio + "%," + nonmap_ratio + "%";
        }
        return layoutPattern;
    }

    /**
     * Maps a displaymap item designation to the model item type it expects; it is read once per
     * item in setDisplaymapForCondition.
     */
    private static Map<String, String> correctPair;

    /**
     * 地図出力表定義。
     */
    public static void setDisplaymapForCondition(String modelId, ElementContainer con, boolean result, Panel panel) {

        Displaymap displaymap = new Displaymap();

        // Becomes true once any item passes both the designation check and the type check; it
        // decides whether a map is emitted.
        boolean isMapviewDefined = false;

        String width = null;
        String height = null;

        boolean isAddressField = false;
        boolean isLatitudeField = false;
        boolean isLongitudeField = false;

        for (String name : con.getModelitemNames(modelId)) {

            String type = con.getModelitemValue(modelId, name, "model/modelitem/@type");

            String natype = con.getModelitemValue(modelId, name, "presentation/displaymap/item");

            // The item's displaymap designation is resolved to an item type such as address,
            // latitude or longitude.
            String itemType = IType.getIType(natype);
            if (StringUtils.isBlank(itemType)) {
                // 型指定のない項目は無視。
                continue;
            }

            String correctType = correctPair.get(natype);
            // An item whose type is the first reference-type option is accepted whatever the
            // expected type is; any other mismatch is logged and the item is skipped.
            if (!type.equals(correctType) && !type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_1_value"))) {
                // 地図表示で使われている指定にて、想定の型でないときにエラー出力の上、指定をスキップ。
                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.1",
                        new Object[]{modelId, natype, name, type, correctType}));
                continue;
            }

            if (!isMapviewDefined) {
                // mapview を定義している画面は、ここから先に入ったと言うことで判定と見なす。
                isMapviewDefined = true;
            }

            // 地図表示に３項目が揃ったかの判定用。
            if ("address".equals(itemType)) {
                isAddressField = true;
            } else if ("latitude".equals(itemType)) {
                isLatitudeField = true;
            } else if ("longitude".equals(itemType)) {
                isLongitudeField = true;
            }

            // rangeConditionが指定された緯度・経度は、検索条件として _cond1、_cond2 に束縛する。
            boolean rangeCondition = Utils.isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@rangeCondition"));

            // When the result flag is false, a latitude or longitude item with rangeCondition
            // selected becomes two bound range items instead of one. For example, an item "lat"
            // gives latitude_cond1 → "lat1jshparam" and latitude_cond2 → "lat2jshparam".
            if (!result && ("latitude".equals(itemType) || "longitude".equals(itemType)) && rangeCondition) {

                Item item = new Item();
                item.setName(itemType + "_cond1");
                item.setContent(name + "1jshparam");
                displaymap.addItem(item);

                item = new Item();
                item.setName(itemType + "_cond2");
                item.setContent(name + "2jshparam");
                displaymap.addItem(item);
            } else {
                // Any other case binds the item type directly to the model item name.
                Item item = new Item();
                item.setName(itemType);
                item.setContent(name);
                displaymap.addItem(item);
            }
        }

        // Each missing part is logged separately, so one model can log up to three errors before
        // the return below.
        if (isMapviewDefined && !isAddressField) {
            // addressの指定なしのとき。
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.2",
                    new Object[]{modelId}));
        }
        if (isMapviewDefined && !isLatitudeField) {
            // latitudeの指定なしのとき。
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.3",
                    new Object[]{modelId}));
        }

        if (isMapviewDefined && !isLongitudeField) {
            // longitudeの指定なしのとき。
            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.4",
                    new Object[]{modelId}));
        }

        // If any of the three parts is missing, the map is not added to the panel at all.
        if (isMapviewDefined && (!isAddressField || !isLatitudeField || !isLongitudeField)) {
            // mapview を定義しているのに、address,latitude,longitudeの指定が足りなかったとき。
            return;
        }

        // Width is still null here, so it is read from HeightWidth_2; a blank value leaves it
        // null. "400" becomes "400px", while "400px" is kept unchanged.
        if (width == null) {
            String s = con.getModelValue(modelId, "presentation/displaymap/HeightWidth_2");
            if (StringUtils.isNotBlank(s)) {
                width = s;

                if (!width.endsWith("px")) {
                    width = width + "px";
                }
            }
        } else {
            width = "360px";
        }

        // Height follows the same rule using HeightWidth.
        if (height == null) {
            String s = con.getModelValue(modelId, "presentation/displaymap/HeightWidth");
            if (StringUtils.isNotBlank(s)) {
                height = s;

                if (!height.endsWith("px")) {
                    height = height + "px";
                }
            }
        } else {
            height = "360px";
        }

        // When no item passed the checks, nothing is added and the panel is unchanged.
        if (isMapviewDefined) {

            displaymap.setWidth(width);
            displaymap.setHeight(height);

            String styles = con.getModelValue(modelId, "presentation/displaymap/styles");
            if (StringUtils.isNotBlank(styles)) {
                // Styles are appended as one more named item after the position items.
                Item item = new Item();
                item.setName("styles");
                item.setContent(styles);
                displaymap.addItem(item);
            }

            panel.addContent(displaymap);
        }

    }
}
