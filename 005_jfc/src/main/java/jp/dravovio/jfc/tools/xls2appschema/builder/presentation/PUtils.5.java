/*
 * Builds the display items for one list screen of a model from that model's item settings in an
 * ElementContainer, and appends them to the given Displaymodel. Item names are reordered first:
 * names whose hasListModel value is an integer come first, ordered by that number, followed by the
 * others in container order. A single loop then applies an optional start/stop window, reads
 * grouping and span hints from a bracketed suffix on the label, and fills a Displayitem whose
 * attributes depend on idreftype (showList, searchList-prefixed, updateList or
 * updateListInParent). Grouped items go into Displayitemgroup objects, and these groups are
 * appended only after every ungrouped item. A second branch builds setValueToOpener items for
 * searchList-prefixed lists.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that turn model item settings from an ElementContainer into presentation
 * elements. setDisplayitemsList calls other helpers of this class without qualification, such as
 * setTips, changeStyleExpression, getDateformat and setClearFlag, so they must live in this class
 * as well.
 */
public class PUtils {
    // ********************************************************************************
    // * class variables/instance variables
    // ********************************************************************************
    private static final Logger log = LogManager.getLogger(PUtils.class);
    /**
     * Singleton message resource. It supplies the log message texts, keyed by method name plus an
     * optional suffix, and also the upload directory path that prefixes the prefixdir of file
     * items.
     */
    private static final MessageResourceManager rman = MessageResourceManager.getInstance();

    // 一覧画面用の表示項目をモデル項目の設定から生成する
    public static void setDisplayitemsList(String modelId, int wizNum, ElementContainer con, String idreftype, Displaymodel displaymodel, String ignoreBeforeItemName, String skipAfterItemName, Project project) {
        // Names in container order. This array is replaced by a reordered copy whenever any item
        // carries an integer list order.
        String[] names = con.getModelitemNames(modelId);
        // The same key serves two purposes: an integer value here sets the display order, and
        // Utils.hasListModel later uses it to decide whether the item appears in the list at all.
        String hasListModelKey = "model/modelitem/@hasListModel";

        // 一覧表示のソート順の変更をサポートするための処理（その１）
        Map<Integer, String> orderByIndexMap = new TreeMap<Integer, String>();
        // Names without an integer order keep their container order and are placed after all
        // explicitly ordered names.
        List<String> sequencialList = new ArrayList<String>();
        for (String name : names) {
            String str = con.getModelitemValue(modelId, name, hasListModelKey);
            // Example: a has "2", b has "1" and c is blank. The map becomes {1=b, 2=a} and the
            // list becomes [c], so the final order is b, a, c.
            if (Utils.isInteger(str)) {
                int index = StringUtil.intValue(str);
                // On a duplicate number, put overwrites the earlier name. Only the warning is
                // logged, and the earlier name drops out of the reordered array completely.
                if (orderByIndexMap.containsKey(index)) {
                    log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList", 
                        new Object[] { modelId, name }));
                }
                orderByIndexMap.put(index, name);
            } else {
                sequencialList.add(name);
            }
        }
        // 一覧表示のソート順の変更をサポートするための処理（その２）
        if (orderByIndexMap.size() > 0) {
            // The new array keeps the original length. When duplicates drop names, the trailing
            // slots stay null, which is why the main loop skips null names. Example: a and b both
            // have "1" and c has none, giving [b, c, null].
            String[] n_names = new String[names.length];
            int ptr = 0;
            // Explicitly ordered names are copied first, in ascending order-number sequence.
            for (String s : orderByIndexMap.values()) {
                n_names[ptr++] = s;
            }
            // Unordered names follow, starting at the slot after the last ordered name.
            for (String s : sequencialList) {
                n_names[ptr++] = s;
            }
            names = n_names;
        }

        // 項目のグループ化（拡張機能）に対応するための処理
        Map<String, Displayitemgroup> ditemgMap = null;
        // Grouping is turned off for any searchList-prefixed idreftype. With a null map, ditemg
        // stays null, so every item goes straight into displaymodel and the colspan, rowspan and
        // label hints are never applied.
        if (! StringUtils.startsWith(idreftype, "searchList")) {
            ditemgMap = new LinkedHashMap<String, Displayitemgroup>();
        }
        // Holds the item being built in the current pass. A new Displayitem is created for each
        // name that passes the inclusion tests.
        Displayitem displayitem = null;
        // Declared outside the loop and never reset. Once an item joins a group, later items whose
        // label has no group hint are added to that same group as well.
        Displayitemgroup ditemg = null;

        // Set when skipAfterItemName is reached. That item is still built, and the loop ends at
        // the next non-null name.
        boolean breakFlag = false;
        // Stays true until ignoreBeforeItemName is seen. Until then, every name is skipped.
        boolean continueFlag = true;

        for (String name : names) {
            // Skips the null slots left at the end of the reordered array when duplicate order
            // numbers removed names.
            if (name == null) {
                continue;
            }
            // 表示開始項目より前の項目（表示開始項目を含む）は読み飛ばす
            if ((ignoreBeforeItemName != null) && (! name.equals(ignoreBeforeItemName)) && continueFlag) {
                continue;
            } else if ((ignoreBeforeItemName != null) && name.equals(ignoreBeforeItemName)) {
                continueFlag = false;
                continue;
            }
            // 表示終了項目の次の項目で処理を終える
            if (breakFlag) {
                break;
            }
            if ((skipAfterItemName != null) && name.equals(skipAfterItemName)) {
                breakFlag = true;
            }

            // Flow-status search items are dropped before either branch, so they never reach the
            // list or the opener branch.
            if (Utils.isFlowStatusSearch(modelId, name, con)) {
                continue;
            }
            // ラベル末尾の [...] から一覧画面用の属性を取り出す
            String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
            String colspan = null;
            String rowspan = null;
            String labelMark = null;
            if (StringUtils.isNotBlank(label)) {
                label = label.trim();
                if (label.endsWith("]")) {
                    // Uses the last '[' so that earlier brackets in the label text are left alone.
                    int ptr = label.lastIndexOf("[");
                    // ptr > 0 requires text before the bracket. A label that is only a bracket
                    // section, with '[' at index 0, is not parsed.
                    if (ptr > 0) {
                        // Passes the text between the brackets, without the brackets themselves,
                        // to createAttrMapByLabel. The resulting keys are read below.
                        Map<String, String> attrMap = createAttrMapByLabel(label.substring(ptr + 1, label.length() - 1));
                        // 項目のグループ化（拡張機能）に対応するための処理
                        String rowLabel = attrMap.get("list");
                        // Colspan, rowspan and label override are read only when a non-blank
                        // "list" group name is present. Without it, all three stay null.
                        if (StringUtils.isNotBlank(rowLabel)) {
                            if (ditemgMap != null) {
                                ditemg = ditemgMap.get(rowLabel);
                                // The first item that names a group creates it with multiple
                                // layout on. The LinkedHashMap keeps groups in first-seen order.
                                if (ditemg == null) {
                                    ditemg = new Displayitemgroup();
                                    ditemg.setUseMultipleLayout(true);
                                    ditemgMap.put(rowLabel, ditemg);
                                }
                            }
                            // 一覧画面上での行内の列の結合（拡張機能）のサポート
                            String _colspan = attrMap.get("listColspan");
                            if (StringUtils.isNotBlank(_colspan)) {
                                // Kept as the original string only when StringUtil.intValue yields
                                // a value above zero. It is applied later, and only to items
                                // inside a group.
                                int __colspan = StringUtil.intValue(_colspan);
                                if (__colspan > 0)
                                    colspan = _colspan;
                            }
                            // 一覧画面上での行間の行の結合（拡張機能）のサポート
                            String _rowspan = attrMap.get("listRowspan");
                            if (StringUtils.isNotBlank(_rowspan)) {
                                // Same rule as colspan: only a value above zero is kept, to be set
                                // on grouped items.
                                int __rowspan = StringUtil.intValue(_rowspan);
                                if (__rowspan > 0)
                                    rowspan = _rowspan;
                            }
                            // 一覧画面表示項目名の変更（拡張機能）のサポート
                            String _labelMark = attrMap.get("listLabel");
                            // Replaces the item's displayed label, but only for grouped items when
                            // the item is added at the end of this pass.
                            if (StringUtils.isNotBlank(_labelMark)) {
                                labelMark = _labelMark;
                            }
                        }
                    }
                }
            }
            // 一覧表示対象の項目と、createdatejshparam/eventidjshparam を出力する
            if (((! "updateList".equals(idreftype)) 
                    && (! "updateListInParent".equals(idreftype)) 
                    && Utils.hasListModel(modelId, name, con, hasListModelKey)
                    || ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) 
                    && Utils.hasUpdateListModel(modelId, name, con))
                    && (! Utils.isDisplaycontrol(modelId, name, con))
                    || "createdatejshparam".equals(name) 
                    || "eventidjshparam".equals(name))
            {
                // Main branch. Each later step may overwrite attributes set by earlier steps, so
                // the order of the blocks below matters.
                displayitem = new Displayitem();

                displayitem.setName(name);

                // ＠labelName
                String labelname = Utils.getLabelName(modelId, name, con, "ShowList");
                if (StringUtils.isNotBlank(labelname)) {
                    displayitem.setLabelname(labelname);
                }
                // ＠labelStyle
                String labelstyle = Utils.getLabelStyle(modelId, name, con, "ShowList");
                if (StringUtils.isNotBlank(labelstyle)) {
                    displayitem.setLabelstyle(labelstyle);
                }
                // ＠labelnowrapForShowList
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrapForShowList"))) {
                    displayitem.setLabelnowrap(true);
                }
                // ＠nowrapForShowList
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrapForShowList"))) {
                    displayitem.setNowrap(true);
                }
                // ＠labelwidthForShowList
                String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelwidth)) {
                    displayitem.setLabelwidth(labelwidth);
                }
                // ＠labelheightForShowList
                String labelheight = Utils.getLabelheightForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelheight)) {
                    displayitem.setLabelheight(labelheight);
                }

                // ＠widthForShowList
                String width = con.getModelitemValue(modelId, name, "presentation/displayitem/@widthForShowList");
                if (StringUtils.isNotBlank(width)) {
                    displayitem.setWidth(width);
                }
                // ＠heightForShowList
                String height = con.getModelitemValue(modelId, name, "presentation/displayitem/@heightForShowList");
                if (StringUtils.isNotBlank(height)) {
                    displayitem.setHeight(height);
                }
                // ＠valignForShowList
                String valign = Utils.getVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(valign)) {
                    displayitem.setValign(valign);
                }
                // ＠thalignForShowList
                String thalign = Utils.getThAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thalign)) {
                    displayitem.setThalign(thalign);
                }
                // ＠thvalignForShowList
                String thvalign = Utils.getThVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thvalign)) {
                    displayitem.setThvalign(thvalign);
                }

                // ＠size
                String size = con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
                try {
                    displayitem.setSize(Integer.valueOf(size));
                } catch (NumberFormatException e) {}
                // 郵便番号
                if (Utils.isDetailType(modelId, name, con, "zipcode")) {
                    // ＠action
                    displayitem.setAction("Zipcode");
                    // @size
                    if (StringUtils.isBlank(size)) {
                        displayitem.setSize(10);
                    }
                }
                // A zipcode display type also gets the Zipcode action, even when the detail type
                // differs.
                if (Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
                    // ＠action
                    displayitem.setAction("Zipcode");
                }
                // All other display types use setActionAttributeInDisplayitem. It runs after the
                // detail-type zipcode step, so it comes last for zipcode detail items that are not
                // zipcode display items.
                if (! Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
                    setActionAttributeInDisplayitem(modelId, name, con, displayitem, new ArrayList<>());
                }
                // ＠style
                String action = "showlist";
                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    action = "updatelist";
                }
                // Exact matches only: a searchList-prefixed variant other than "searchList" itself
                // gets no list style here.
                if ("showList".equals(idreftype) || "searchList".equals(idreftype)) {
                    String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@styleForShowList", con);
                    if (StringUtils.isNotBlank(style)) {
                        displayitem.setStyle(changeStyleExpression(style, modelId));
                    }
                } else if ("updateList".equals(idreftype)) {
                    // Reads the update-list style first. stylePlace is read from the matching _2
                    // key only when that style is non-blank.
                    String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style_updatelist", con);
                    String stylePlace = null;
                    if (StringUtils.isNotBlank(style)) {
                        stylePlace = Utils.getStylePlace(modelId, name, "presentation/displayitem/@style_updatelist_2", con);
                    } else {
                        // 一覧表示更新用の指定がなければ一括更新用の項目設定を使う
                        style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style_inputall", con);
                        if (StringUtils.isNotBlank(style)) {
                            stylePlace = Utils.getStylePlace(modelId, name, "presentation/displayitem/@style_inputall_2", con);
                        }
                    }
                    // 多対多の関連の表示方法が「チェック」または「ラジオ」の項目には@widthをデフォルトで付与しない
                    if (Utils.isDetailType(modelId, name, con, "special-masterref-check") || 
                        Utils.isDetailType(modelId, name, con, "special-storeref-check") || 
                        Utils.isDetailType(modelId, name, con, "special-masterref-radio") || 
                        Utils.isDetailType(modelId, name, con, "special-storeref-radio")) {
                    } else {
                        // width の指定がなければデフォルトの幅を付与
                        if (StringUtils.isBlank(style)) {
                            // With no style at all, the default width returned by getDefaultWidth
                            // becomes the whole style.
                            style = Utils.getDefaultWidth(modelId, name, con, "", action);
                        } else {
                            // A default width is appended only when the style has no "width" and
                            // does not end with ")" or ");". Example: "color:red;" gets the
                            // default width appended, while a style ending in ")" stays as is.
                            if (! StringUtils.contains(style, "width")) {
                                String __style = style.trim();
                                if (! (__style.endsWith(")") || __style.endsWith(");"))) {
                                    style += Utils.getDefaultWidth(modelId, name, con, "", action);
                                }
                            }
                        }
                    }
                    // The final style passes through changeStyleExpression with the model id
                    // before it is stored.
                    if (StringUtils.isNotBlank(style)) {
                        displayitem.setStyle(changeStyleExpression(style, modelId));
                    }
                    if (StringUtils.isNotEmpty(stylePlace)) {
                        displayitem.setStylePlace(stylePlace);
                    }
                } else if ("updateListInParent".equals(idreftype)) {
                    // Same flow as updateList, but with the InParent keys. Here the default width
                    // is appended whenever "width" is missing, with no check on a trailing
                    // parenthesis.
                    String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style_updatelistInParent", con);
                    String stylePlace = null;
                    if (StringUtils.isNotBlank(style)) {
                        stylePlace = Utils.getStylePlace(modelId, name, "presentation/displayitem/@style_updatelistInParent_2", con);
                    } else {
                        // 一覧表示更新用の指定がなければ一括更新用の項目設定を使う
                        style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style_inputall", con);
                        if (StringUtils.isNotBlank(style)) {
                            stylePlace = Utils.getStylePlace(modelId, name, "presentation/displayitem/@style_inputall_2", con);
                        }
                    }
                    if (Utils.isDetailType(modelId, name, con, "special-masterref-check") || 
                            Utils.isDetailType(modelId, name, con, "special-storeref-check") || 
                            Utils.isDetailType(modelId, name, con, "special-masterref-radio") || 
                            Utils.isDetailType(modelId, name, con, "special-storeref-radio")) {
                    } else {
                        // width の指定がなければデフォルトの幅を付与
                        if (StringUtils.isBlank(style)) {
                            style = Utils.getDefaultWidth(modelId, name, con, "", action);
                        } else {
                            if (! StringUtils.contains(style, "width")) {
                                style += Utils.getDefaultWidth(modelId, name, con, "", action);
                            }
                        }
                    }
                    if (StringUtils.isNotBlank(style)) {
                        displayitem.setStyle(changeStyleExpression(style, modelId));
                    }
                    if (StringUtils.isNotEmpty(stylePlace)) {
                        displayitem.setStylePlace(stylePlace);
                    }
                }
                // Applies the list-screen check Y/N image setting. The last argument is null in
                // both calls in this method.
                setUseCheckYNImage(displayitem, modelId, name, "presentation/displayitem/@useCheckYNimageForShowList", con, null);
                // ＠maxlengthForShowList
                if ("showList".equals(idreftype) || StringUtils.startsWith(idreftype, "searchList")) {
                    String maxlengthForShowList = con.getModelitemValue(modelId, name, "presentation/displayitem/@maxlengthForShowList");
                    String maxlength = con.getModelitemValue(modelId, name, "model/modelitem/maxlength");
                    // When maxlengthForShowList is non-blank but not a number, nothing is set, and
                    // the model max length is not tried.
                    if (StringUtils.isNotBlank(maxlengthForShowList)) {
                        try {
                            displayitem.setMaxlength(Integer.valueOf(maxlengthForShowList));
                        } catch (NumberFormatException e) {}
                    } else {
                        if (StringUtils.isNotBlank(maxlength)) {
                            try {
                                displayitem.setMaxlength(Integer.valueOf(maxlength));
                            } catch (NumberFormatException e) {}
                        }
                    }
                } else if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // ＠inputmaxlength
                    String inputmaxlength = con.getModelitemValue(modelId, name, "presentation/displayitem/@inputmaxlength");
                    if (StringUtils.isNotBlank(inputmaxlength)) {
                        try {
                            displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
                        } catch (NumberFormatException e) {}
                    }
                }

                // <type=count>
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@type=count"))) {
                    displayitem.setType("count");
                    displayitem.setAlign("right");
                } else {
                    // ＠alignForShowList
                    String align = Utils.getAlignForShowList(modelId, name, con);
                    if (StringUtils.isNotBlank(align)) {
                        displayitem.setAlign(align);
                    }
                }

                {
                    // IType.getIType normalizes the configured display type. Both the textarea
                    // check and the update-list type choice below use it.
                    String type = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"));
                    if ("textarea".equals(type)) {
                        displayitem.setType(type);
                        // ＠textarea2labelForShowList
                        if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@textarea2labelForShowList")) {
                            if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@textarea2labelForShowList"))) {
                                displayitem.setUsePreTag(true);
                            }
                        } else {
                            displayitem.setUsePreTag(true);
                        }
                        // <textarea-rows>/<textarea-cols>
                        setTextAreaRowAndCols(modelId, name, displayitem, con);
                    } else {
                        // バーコードのサポート
                        setBarcodeProperties(modelId, name, displayitem, con);
                    }

                    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                        // Update lists also get input rows and cols for both textarea and
                        // rtextarea.
                        if ("textarea".equals(type) || "rtextarea".equals(type)) {
                            setUpdateListTextAreaRowAndCols(modelId, name, displayitem, con);
                        }

                        // <type=count>
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@type=count"))) {
                            displayitem.setType("count");
                        }

                        // zipcode/special-filename/special-mailaddress/special-url 以外はその型を使う
                        if (StringUtils.isNotBlank(type) && (! ("textarea".equals(type) || "rtextarea".equals(type)))
                                && (! (Utils.isDetailType(modelId, name, con, "zipcode") 
                                        || Utils.isDetailType(modelId, name, con, "special-filename") 
                                        || Utils.isDetailType(modelId, name, con, "special-mailaddress") 
                                        || Utils.isDetailType(modelId, name, con, "special-url")))) {
                            // When the item is marked hidden for the list and isHidden agrees, the
                            // type is left unset. The hidden block further down then sets it.
                            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@typeForShowList=hidden") && Utils.isHidden(modelId, name, null, con)) {
                            } else {
                                displayitem.setType(type);
                            }
                        } else if (Utils.isDetailType(modelId, name, con, "special-url")) {
                            displayitem.setType("url");
                        } else if (Utils.isDetailType(modelId, name, con, "special-mailaddress")) {
                            displayitem.setType("email");
                        } else if (Utils.isDetailType(modelId, name, con, "zipcode")) {
                            // Zipcode detail types become type "zipcode" unless zipcodeinfo type
                            // is "classic", in which case no type is set.
                            String ztype = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@type");
                            if (StringUtils.isNotBlank(ztype) && "classic".equals(ztype)) {
                            } else {
                                displayitem.setType("zipcode");
                            }
                        }
                    } else {
                        // <type=count>
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@type=count"))) {
                            displayitem.setType("count");
                        } else {
                            // For non-update lists, the resolved display type is used except for
                            // textarea, rtextarea, zipcode, file and barcodeReader. It is also
                            // skipped when the item is marked hidden for the list and isHidden
                            // agrees; a "url" type is kept even then.
                            String displayitemType = Utils.getDisplayitemType(modelId, name, con);
                            if (StringUtils.isNotBlank(displayitemType) 
                                    && (! "textarea".equals(displayitemType)) 
                                    && (! "rtextarea".equals(displayitemType)) 
                                    && (! "zipcode".equals(displayitemType)) 
                                    && (! "file".equals(displayitemType)) 
                                    && (! "barcodeReader".equals(displayitemType)) 
                                    && ("url".equals(displayitemType) 
                                            || (! con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@typeForShowList=hidden")) 
                                            || (! Utils.isHidden(modelId, name, null, con)))) {
                                displayitem.setType(displayitemType);
                            }
                        }
                    }
                }
                // <type=setValueToOpener>
                if (StringUtils.startsWith(idreftype, "searchList") && Utils.isSetValueToOpener(modelId, name, con)) {
                    displayitem.setType("setValueToOpener");
                }

                // ＠relationtype
                String relationType = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@storerefdisplay"));
                if (Utils.isDetailType(modelId, name, con, "special-storeref-ref") && StringUtils.isNotBlank(relationType)) {
                    displayitem.setRelationtype(relationType);
                }

                // In update lists, the all-modes readonly flag wins. Otherwise the three per-mode
                // flags are combined.
                if ("updateList".equals(idreftype)) {
                    // 一括修正での読み取り専用の指定
                    if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelist"))) {
                        displayitem.setReadonly(true);
                    } else {
                        boolean isInsert = false;
                        boolean isUpdate = false;
                        boolean isCopy = false;
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelist_insert"))) {
                            isInsert = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelist_update"))) {
                            isUpdate = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelist_copy"))) {
                            isCopy = true;
                        }
                        // All three modes set gives plain readonly with no mode list, which is the
                        // same as readonly in every mode.
                        if (isInsert && isUpdate && isCopy) {
                            displayitem.setReadonly(true);
                        } else if (isInsert || isUpdate || isCopy) {
                            displayitem.setReadonly(true);
                            if (isInsert) {
                                displayitem.addReadonlytype("insert");
                            }
                            if (isUpdate) {
                                displayitem.addReadonlytype("update");
                            }
                            if (isCopy) {
                                displayitem.addReadonlytype("copy");
                            }
                        }
                    }
                } else if ("updateListInParent".equals(idreftype)) {
                    // 一括修正での読み取り専用の指定
                    if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelistInParent"))) {
                        displayitem.setReadonly(true);
                    } else {
                        boolean isInsert = false;
                        boolean isUpdate = false;
                        boolean isCopy = false;
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelistInParent_insert"))) {
                            isInsert = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelistInParent_update"))) {
                            isUpdate = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_updatelistInParent_copy"))) {
                            isCopy = true;
                        }
                        if (isInsert && isUpdate && isCopy) {
                            displayitem.setReadonly(true);
                        } else if (isInsert || isUpdate || isCopy) {
                            displayitem.setReadonly(true);
                            if (isInsert) {
                                displayitem.addReadonlytype("insert");
                            }
                            if (isUpdate) {
                                displayitem.addReadonlytype("update");
                            }
                            if (isCopy) {
                                displayitem.addReadonlytype("copy");
                            }
                        }
                    }
                }

                // The show-screen readonly setting applies only when the list-specific settings
                // left the item editable.
                if (! displayitem.getReadonly()) {
                    if (Utils.isReadonlyForShow(modelId, name, con)) {
                        displayitem.setReadonly(true);
                    }
                }

                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // Tips are set for update lists except for zipcode detail types.
                    if (! Utils.isDetailType(modelId, name, con, "zipcode")) {
                        setTips(modelId, name, wizNum, con, idreftype, displayitem);
                    }
                    // 一覧表示更新におけるヘルプアイコンのサポート
                    String tipslabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@tipslabelForUpdate");
                    // Without a tips label, the project help button setting turns on the help icon
                    // by using the marker label "__jfc_helpicon".
                    if (StringUtils.isBlank(tipslabel)) {
                        boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
                        if (useHelpIcon) {
                            tipslabel = "__jfc_helpicon";
                        }
                    }
                    if (StringUtils.isNotBlank(tipslabel)) {
                        displayitem.setTipslabel(tipslabel);
                    }
                    // The update tooltip passes through replaceCR2BRTag before it is stored.
                    String tooltip = con.getModelitemValue(modelId, name, "presentation/displayitem/@tooltipForUpdate");
                    if (StringUtils.isNotBlank(tooltip)) {
                        displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
                    }
                    // 更新系処理において、項目が空欄である時の表示のサポート
                    String placeholder = con.getModelitemValue(modelId, name, "presentation/displayitem/@placeholderForUpdate");
                    if (StringUtils.isNotBlank(placeholder)) {
                        displayitem.setPlaceholder(placeholder);
                    }
                }
                // Autocomplete is switched off only when the container-level setting is off.
                // Otherwise the Displayitem default stays.
                if (! Utils.isAutocomplete(con)) {
                    displayitem.setAutocomplete(false);
                }
                String numberformat = Utils.getNumberFormat(modelId, name, con);
                if (StringUtils.isNotBlank(numberformat)) {
                    displayitem.setNumberformat(numberformat);
                }

                // 多対多の関連先を１行複数列で表示するための列数
                if (Utils.isDetailType(modelId, name, con, "special-masterref-check") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-check") || 
                    Utils.isDetailType(modelId, name, con, "special-masterref-radio") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-radio") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    String columnsizeForShowList = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsizeForShowList");
                    if (StringUtils.isNotBlank(columnsizeForShowList)) {
                        int _columnsizeForShowList = 0;
                        // Non-numeric values and values of zero or less become 1. Example: "0" and
                        // "abc" both give 1, and " 3 " gives 3.
                        try { _columnsizeForShowList = Integer.parseInt(columnsizeForShowList.trim()); } catch (NumberFormatException nfe) {}
                        if (_columnsizeForShowList <= 0) {
                            _columnsizeForShowList = 1;
                        }
                        displayitem.setColumnsize(_columnsizeForShowList);
                    }
                }

                // ファイル項目: ＠prefixdir（アップロードディレクトリ）と＠alttype
                if ("file".equals(Utils.getDisplayitemType(modelId, name, con))) {
                    if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@type=count"))) {
                        displayitem.setType("count");
                    } else {
                        displayitem.setType("file");
                    }
                    displayitem.setPrefixdir(rman.getValue("upload_dir.path") + modelId);
                    displayitem.setAlttype("image");
                    // In update lists, file items are always fully readonly. Clearing the mode
                    // list removes any per-mode limit set earlier.
                    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                        displayitem.setReadonly(true);
                        displayitem.clearReadonlytype();
                    }
                }

                if (Utils.isDetailType(modelId, name, con, "special-filename") || 
                    Utils.isDetailType(modelId, name, con, "special-url") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    // Filename output and its link default to on. Each is switched off only when
                    // its key exists and is not selected.
                    if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenameForshowList")) {
                        if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilenameForshowList"))) {
                            displayitem.setOutputfilename(false);
                        }
                    }
                    if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenamehrefForshowList")) {
                        if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilenamehrefForshowList"))) {
                            displayitem.setOutputfilenamehref(false);
                        }
                    }
                }
                if (Utils.isDetailType(modelId, name, con, "special-url") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    // The URL image setting is copied only when its key exists. Otherwise the
                    // Displayitem default stays.
                    if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageActiveForshowList")) {
                        displayitem.setUrlImageActive(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageActiveForshowList")));
                    }
                }
                // 空値を指定するための機能を提供
                if ((! "updateList".equals(idreftype)) && (! "updateListInParent".equals(idreftype))) {
                    if (Utils.isSearchType(modelId, name, con, "radio") || Utils.isSearchType(modelId, name, con, "check")) {
                        setClearFlag(modelId, name, displayitem, con);
                    }
                } else if ("updateList".equals(idreftype)) {
                    // 読み取り専用の項目は対象外とする
                    if (! Utils.isDisplayitemReadonly(modelId, name, con)) {
                        if (Utils.isRelationType(modelId, name, con, "radio") 
                            || Utils.isRelationType(modelId, name, con, "check")
                            || Utils.isRelationType(modelId, name, con, "search")) 
                        {
                            // clear属性が定義されている場合のみ、設定する
                            if (Utils.isClear(modelId, name, con)) {
                                setClearFlag(modelId, name, displayitem, con);
                            }
                        }
                    }
                } else if ("updateListInParent".equals(idreftype)) {
                    // 読み取り専用の項目は対象外とする
                    if (! Utils.isDisplayitemReadonly(modelId, name, con)) {
                        if (Utils.isRelationType(modelId, name, con, "radio") 
                                || Utils.isRelationType(modelId, name, con, "check")
                                || Utils.isRelationType(modelId, name, con, "search")) 
                            {
                            // clear属性が定義されている場合のみ、設定する
                            if (Utils.isClear(modelId, name, con)) {
                                setClearFlag(modelId, name, displayitem, con);
                            }
                        }
                    }
                }

                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // IME切り替え
                    String ime = Utils.getImeAttribute(modelId, name, con);
                    if (StringUtils.isNotBlank(ime)) {
                        displayitem.setIme(ime);
                    }

                    // An explicit onChange is used when present. Otherwise, items whose onChange
                    // is restricted submit the form on change.
                    String onChange = getOnChangeString(project, modelId, name, con);
                    if (StringUtils.isNotBlank(onChange)) {
                        displayitem.setOnChange(onChange);
                    } else {
                        if (isRestrictOnChangeAttr(modelId, name, con)) {
                            displayitem.setOnChange("this.form.submit();");
                        }
                    }

                    // Enterキーによる処理の変更のサポート
                    // 文字列型でテキストエリアの項目は対象外とする
                    if (! (Utils.isDisplayitemType(modelId, name, con, "textarea") && Utils.isModelitemType(modelId, name, con, "string"))) {
                        String enterKeyAction = Utils.getEnterkeyAction(modelId, name, con);
                        if (StringUtils.isNotBlank(enterKeyAction)) {
                            displayitem.setEnterKeyAction(enterKeyAction);
                        }
                    }

                    // 関連先の値の代わりにIDを表示する（関連先がテキスト検索項目の場合は警告のみ）
                    if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displayRoleid"))) {
                        String rmodelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
                        String ritemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
                        boolean hasTextSearch = false;
                        if (StringUtils.isNotBlank(rmodelId)) {
                            // Looks up the textsearch setting on the related model's item named by
                            // the store-reference role content.
                            hasTextSearch = Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch"));
                        }
                        if (hasTextSearch) {
                            log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.2", 
                                new Object[] { modelId, name, rmodelId, ritemname }));
                        } else {
                            displayitem.setDisplayRoleid(true);
                        }
                    }
                }

                // 日付時刻系項目の表示形式
                String dateformat = getDateformat(project, modelId, name, con);
                if (StringUtils.isNotBlank(dateformat)) {
                    if (Utils.isModelitemType(modelId, name, con, "date") 
                            || Utils.isModelitemType(modelId, name, con, "dateTime") 
                            || Utils.isModelitemType(modelId, name, con, "time") 
                            || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                        displayitem.setDateformat(dateformat);
                        setTimeSelectInput(modelId, name, displayitem, con);
                    }
                }
                
                // The subformat uses the show-screen setting and the same type filter as the date
                // format.
                String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
                if (StringUtils.isNotBlank(subformat)) {
                    if (Utils.isModelitemType(modelId, name, con, "date") 
                            || Utils.isModelitemType(modelId, name, con, "dateTime") 
                            || Utils.isModelitemType(modelId, name, con, "time") 
                            || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                        displayitem.setSubformat(subformat);
                    }
                }

                // ＠imagewidthForshowList
                String imagewidth = con.getModelitemValue(modelId, name, "presentation/displayitem/@imagewidthForshowList");
                if (StringUtils.isNotBlank(imagewidth)) {
                    displayitem.setImagewidth(imagewidth);
                }

                // ＠imageheightForshowList
                String imageheight = con.getModelitemValue(modelId, name, "presentation/displayitem/@imageheightForshowList");
                if (StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImageheight(imageheight);
                }
                // ＠imagesizeunitForshowList
                if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name, "presentation/displayitem/@imagesizeunitForshowList", con));
                }

                String multipleSeparator = con.getModelitemValue(modelId, name, "presentation/displayitem/@multipleSeparator");
                if (StringUtils.isNotBlank(multipleSeparator)) {
                    displayitem.setMultipleSeparator(multipleSeparator);
                }
                         
                // 緯度・経度の表示形式
                String itemType = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displaymap/item"));
                if ("latitude".equals(itemType) || "longitude".equals(itemType)) {
                    displayitem.setNumberformat("#.###");
                }
                 
                // 非表示の指定がある場合、タイプは hidden とする
                if ("updateList".equals(idreftype)) {
                    // When neither the all-modes hidden flag nor isHidden applies, the per-mode
                    // hidden flags are combined the same way as the readonly flags above.
                    if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelist")) && (! Utils.isHidden(modelId, name, null, con))) {
                        boolean isInsert = false;
                        boolean isUpdate = false;
                        boolean isCopy = false;
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelist_insert"))) {
                            isInsert = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelist_update"))) {
                            isUpdate = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelist_copy"))) {
                            isCopy = true;
                        }
                        if (isInsert && isUpdate && isCopy) {
                            displayitem.setType("hidden");
                        } else if (isInsert || isUpdate || isCopy) {
                            displayitem.setType("hidden");
                            if (isInsert) {
                                displayitem.addHiddentype("insert");
                            }
                            if (isUpdate) {
                                displayitem.addHiddentype("update");
                            }
                            if (isCopy) {
                                displayitem.addHiddentype("copy");
                            }
                        }
                    } else {
                        displayitem.setType("hidden");
                    }
                } else if ("updateListInParent".equals(idreftype)) {
                    // Same rule as updateList, using the InParent hidden keys.
                    if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelistInParent")) && (! Utils.isHidden(modelId, name, null, con))) {
                        boolean isInsert = false;
                        boolean isUpdate = false;
                        boolean isCopy = false;
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelistInParent_insert"))) {
                            isInsert = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelistInParent_update"))) {
                            isUpdate = true;
                        }
                        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_updatelistInParent_copy"))) {
                            isCopy = true;
                        }
                        if (isInsert && isUpdate && isCopy) {
                            displayitem.setType("hidden");
                        } else if (isInsert || isUpdate || isCopy) {
                            displayitem.setType("hidden");
                            if (isInsert) {
                                displayitem.addHiddentype("insert");
                            }
                            if (isUpdate) {
                                displayitem.addHiddentype("update");
                            }
                            if (isCopy) {
                                displayitem.addHiddentype("copy");
                            }
                        }
                    } else {
                        displayitem.setType("hidden");
                    }
                } else {
                    // Show and search lists hide the item when it is marked hidden for the list.
                    if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForShowList=hidden"))) {
                        displayitem.setType("hidden");
                    } else if (((! "showList".equals(displaymodel.getIdref())) || (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForShowListInParent=hidden")))) && Utils.isHidden(modelId, name, "showList", con)) {
                        displayitem.setType("hidden");
                    }
                }

                // 日付・日時項目でモバイル以外の場合、カレンダーボタンを表示する
                if (Utils.isModelitemType(modelId, name, con, "date") || Utils.isModelitemType(modelId, name, con, "dateTime")) {
                    if (! Utils.isMobile(modelId, con)) {
                        if (Utils.isCalendarButtonTypeIcon(con)) {
                            displayitem.addContent(getCalendarIcon());
                        }
                        displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
                    } 
                }

                // ＠displayfield
                if (Utils.isDetailType(modelId, name, con, "special-url") || 
                        Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                        // displayfield names another item of the same model. Its ref_model name
                        // must be non-blank, otherwise an error is logged and nothing is set.
                        String s = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@displayfield");
                        if (StringUtils.isNotBlank(s)) {
                            String refitemname = con.getModelitemValue(modelId, s, "ref_model/modelitem/@name");
                            if (StringUtils.isBlank(refitemname)) {
                                log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.3", 
                                    new Object[] { modelId, name, s }));
                            } else {
                                displayitem.setDisplayfield(s);
                            }
                        }
                }

                // リンク先の target
                if (Utils.isDetailType(modelId, name, con, "special-url") || 
                        Utils.isDetailType(modelId, name, con, "special-filename") || 
                        Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    // Definitions older than version 6.9 always open links in "_blank". Newer ones
                    // use the urlinfo target setting.
                    if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9")) {
                        displayitem.setUrlTarget("_blank");
                    } else {
                        String _target = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@target");
                        // A blank target defaults to "_blank". The value "false", in any letter
                        // case, sets no target at all, and any other value is used as given.
                        if (StringUtils.isBlank(_target)) {
                            displayitem.setUrlTarget("_blank");
                        } else {
                            if (! "false".equals(_target.toLowerCase())) {
                                displayitem.setUrlTarget(_target);
                            }
                        }
                    }
                }

                // ＜ルビのサポート＞
                if (Utils.isDetailType(modelId, name, con, "string") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubyForShowList");
                    if (StringUtils.isNotBlank(s)) {
                        boolean bingo = false;
                        // The ruby source item must exist in the model and also be shown in the
                        // list. Otherwise an error is logged and no ruby is set.
                        for (String _name : con.getModelitemNames(modelId)) {
                            if (_name.equals(s) && Utils.hasListModel(modelId, _name, con, hasListModelKey)) {
                                bingo = true;
                                break;
                            }
                        }
                        if (! bingo) {
                            log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.4", 
                                new Object[] { modelId, name, s }));
                        } else {
                            displayitem.setRuby(s);
                            String _style = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubystyleForShowList");
                            if (StringUtils.isNotBlank(_style)) {
                                displayitem.setRubystyle(_style);
                            }
                        }
                    }
                }

                // ＜項目の前に文字列表示のサポート＞
                {
                    String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
                    if (StringUtils.isNotBlank(prestring)) {
                        // Text before and after the item is stored only after Utils.escapeString.
                        displayitem.setPrestring(Utils.escapeString(prestring));
                    }
                }

                // ＜項目の後ろに文字列表示のサポート＞
                {
                    String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
                    if (StringUtils.isNotBlank(poststring)) {
                        displayitem.setPoststring(Utils.escapeString(poststring));
                    }
                }
                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // The action button label applies only to update lists.
                    String actionbuttonlabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@actionbuttonlabel");
                    if (StringUtils.isNotBlank(actionbuttonlabel)) {
                        displayitem.setActionbuttonlabel(actionbuttonlabel);
                    }
                }

                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // Update lists get their search parameter list from
                    // setSearchparamlistForUpdateList, which also receives the project.
                    setSearchparamlistForUpdateList(modelId, name, con, displayitem, project);
                }

                // カーソル位置
                String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition"));
                if ("right".equals(cursorPosition)) {
                    displayitem.setCursorPosition("right");
                }

                // 進捗バー拡張機能のサポート
                setDisplayBarGaugeForShowList(modelId, name, displayitem, con);

                // 手書き入力拡張機能のサポート
                setHandwritingPropertiesForShowList(modelId, name, displayitem, con);

                // 一括修正処理でチェックボックスの疑似表示拡張機能
                if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                    // The pseudo checkbox display is configured only for update lists.
                    setPseudoCheckboxProperties(modelId, name, displayitem, con);
                }

                // 電話番号分離拡張機能のサポート
                setSeparatePhonenumberProperties(modelId, name, displayitem, con);
                // Phone number separation and furigana source settings are applied to every item
                // in this branch.
                setFuriganaSrcItemProperties(modelId, name, displayitem, con);

                // With no current group, the item goes straight into the model, and the span and
                // label hints from the label are dropped.
                if (ditemg == null) {
                    displaymodel.addContent(displayitem);
                } else {
                    // The hints are set only on grouped items, just before they are added to their
                    // group.
                    if (colspan != null) {
                        displayitem.setColspanByString(colspan);
                    }
                    if (rowspan != null) {
                        displayitem.setRowspanByString(rowspan);
                    }
                    if (labelMark != null) {
                        displayitem.setLabel(labelMark);
                    }
                    ditemg.addContent(displayitem);
                }

            } else if (StringUtils.startsWith(idreftype, "searchList") && Utils.isSetValueToOpener(modelId, name, con)) {
                // 呼び出し元へ値を設定する項目を生成
                displayitem = new Displayitem();

                // Opener branch: the item is not shown in the list, but it is built so that a
                // searchList-prefixed list can set its value back to the caller. It always goes
                // straight into displaymodel, never into a group.
                displayitem.setName(name);

                // ＠labelnowrapForShowList
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrapForShowList"))) {
                    displayitem.setLabelnowrap(true);
                }
                // ＠nowrapForShowList
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrapForShowList"))) {
                    displayitem.setNowrap(true);
                }
                // ＠labelwidthForShowList
                String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelwidth)) {
                    displayitem.setLabelwidth(labelwidth);
                }
                // ＠labelheightForShowList
                String labelheight = Utils.getLabelheightForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelheight)) {
                    displayitem.setLabelheight(labelheight);
                }

                // ＠widthForShowList
                String width = con.getModelitemValue(modelId, name, "presentation/displayitem/@widthForShowList");
                if (StringUtils.isNotBlank(width)) {
                    displayitem.setWidth(width);
                }
                // ＠heightForShowList
                String height = con.getModelitemValue(modelId, name, "presentation/displayitem/@heightForShowList");
                if (StringUtils.isNotBlank(height)) {
                    displayitem.setHeight(height);
                }
                // ＠valignForShowList
                String valign = Utils.getVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(valign)) {
                    displayitem.setValign(valign);
                }
                // ＠thalignForShowList
                String thalign = Utils.getThAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thalign)) {
                    displayitem.setThalign(thalign);
                }
                // ＠thvalignForShowList
                String thvalign = Utils.getThVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thvalign)) {
                    displayitem.setThvalign(thvalign);
                }

                // ＠size
                String size = con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
                try {
                    displayitem.setSize(Integer.valueOf(size));
                } catch (NumberFormatException e) {}
                // ＠labelName
                String labelname = Utils.getLabelName(modelId, name, con, "Search");
                if (StringUtils.isNotBlank(labelname)) {
                    displayitem.setLabelname(labelname);
                }
                // ＠labelStyle
                String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
                if (StringUtils.isNotBlank(labelstyle)) {
                    displayitem.setLabelstyle(labelstyle);
                }

                try {
                    displayitem.setSize(Integer.valueOf(con.getModelitemValue(modelId, name, "presentation/displayitem/@size")));
                } catch (NumberFormatException e) {}

                // ＠action
                if (! Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
                    displayitem.setAction(con.getModelitemValue(modelId, name, "presentation/displayitem/@action"));
                }
                // <type=count>
                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@type=count"))) {
                    displayitem.setAlign("right");
                } else {
                    // ＠alignForShowList
                    String align = Utils.getAlignForShowList(modelId, name, con);
                    if (StringUtils.isNotBlank(align)) {
                        displayitem.setAlign(align);
                    }
                }

                // 検索の表示方法が radio/check の場合、空値を指定するための機能を提供
                if (Utils.isSearchType(modelId, name, con, "radio") || Utils.isSearchType(modelId, name, con, "check")) {
                    setClearFlag(modelId, name, displayitem, con);
                }
                // ＠columnsize
                if (Utils.isDetailType(modelId, name, con, "special-masterref-check") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-check") || 
                    Utils.isDetailType(modelId, name, con, "special-masterref-radio") || 
                    Utils.isDetailType(modelId, name, con, "special-storeref-radio")) {
                    // Columnsize here comes from @columnsize with no fallback. Blank or
                    // non-numeric values leave it unset instead of becoming 1.
                    try {
                        displayitem.setColumnsize(Integer.valueOf(con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsize")));
                    } catch (NumberFormatException e) {}
                }
                // The type is fixed for this branch and is not replaced later by any hidden logic.
                displayitem.setType("setValueToOpener");

                // ＠relationtype
                String relationType = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@storerefdisplay"));
                if (Utils.isDetailType(modelId, name, con, "special-storeref-ref") && StringUtils.isNotBlank(relationType)) {
                    displayitem.setRelationtype(relationType);
                }

                String numberformat = Utils.getNumberFormat(modelId, name, con);
                if (StringUtils.isNotBlank(numberformat)) {
                    displayitem.setNumberformat(numberformat);
                }

                // 日付時刻系項目の表示形式
                String dateformat = getDateformat(project, modelId, name, con);
                if (StringUtils.isNotBlank(dateformat)) {
                    if (Utils.isModelitemType(modelId, name, con, "date") 
                            || Utils.isModelitemType(modelId, name, con, "dateTime") 
                            || Utils.isModelitemType(modelId, name, con, "time") 
                            || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                        displayitem.setDateformat(dateformat);
                        setTimeSelectInput(modelId, name, displayitem, con);
                    }
                }

                String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
                if (! "updateList".equals(idreftype) 
                        && ! "updateListInParent".equals(idreftype))
                {
                    if (StringUtils.isNotBlank(subformat)) {
                        if (Utils.isModelitemType(modelId, name, con, "date") 
                                || Utils.isModelitemType(modelId, name, con, "dateTime") 
                                || Utils.isModelitemType(modelId, name, con, "time") 
                                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                            displayitem.setSubformat(subformat);
                        }
                    }
                }

                // ＠imagewidthForshowList
                String imagewidth = con.getModelitemValue(modelId, name, "presentation/displayitem/@imagewidthForshowList");
                if (StringUtils.isNotBlank(imagewidth)) {
                    displayitem.setImagewidth(imagewidth);
                }
                // ＠imageheightForshowList
                String imageheight = con.getModelitemValue(modelId, name, "presentation/displayitem/@imageheightForshowList");
                if (StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImageheight(imageheight);
                }
                // ＠imagesizeunitForshowList
                if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name, "presentation/displayitem/@imagesizeunitForshowList", con));
                }

                String multipleSeparator = con.getModelitemValue(modelId, name, "presentation/displayitem/@multipleSeparator");
                if (StringUtils.isNotBlank(multipleSeparator)) {
                    displayitem.setMultipleSeparator(multipleSeparator);
                }
                
                // 緯度・経度の表示形式
                String itemType = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displaymap/item"));
                // The fixed latitude and longitude format replaces the number format set just
                // above.
                if ("latitude".equals(itemType) || "longitude".equals(itemType)) {
                    displayitem.setNumberformat("#.###");
                }

                // ＠rubyForShowList
                String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubyForShowList");
                if (StringUtils.isNotBlank(s)) {
                    boolean bingo = false;
                    // Only checks that the ruby source item exists in the model. Unlike the main
                    // branch, it need not be shown in the list.
                    for (String _name : con.getModelitemNames(modelId)) {
                        if (_name.equals(s)) {
                            bingo = true;
                            break;
                        }
                    }
                    if (! bingo) {
                        log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.5", 
                            new Object[] { modelId, name, s }));
                    } else {
                        displayitem.setRuby(s);
                        String _style = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubystyleForShowList");
                        if (StringUtils.isNotBlank(_style)) {
                            displayitem.setRubystyle(_style);
                        }
                    }
                }

                // ＜項目の前に文字列表示のサポート＞
                {
                    // Pre and post strings are escaped exactly as in the main branch.
                    String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
                    if (StringUtils.isNotBlank(prestring)) {
                        displayitem.setPrestring(Utils.escapeString(prestring));
                    }
                }

                // ＜項目の後ろに文字列表示のサポート＞
                {
                    String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
                    if (StringUtils.isNotBlank(poststring)) {
                        displayitem.setPoststring(Utils.escapeString(poststring));
                    }
                }

                // カーソル位置
                String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition"));
                // Only "right" is carried over, as in the main branch.
                if ("right".equals(cursorPosition)) {
                    displayitem.setCursorPosition("right");
                }

                displaymodel.addContent(displayitem);
            }
        } // End of for

        // 項目のグループ化（拡張機能）のサポート
        if (ditemgMap != null) {
            for (Displayitemgroup _ditemg : ditemgMap.values()) {
                displaymodel.addContent(_ditemg);
            }
        }
    }

}
