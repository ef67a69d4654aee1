/*
 * Builds the text of a CSS style sheet for a generated screen from display items and their groups.
 * Label and content rules are rendered at once by add into the csscontent buffer. Rules for items,
 * groups, group frames, inner frames, horizontal layouts and fieldsets are kept as property maps
 * and written out only by process0, which also prepends the charset line. Creating a group or
 * frame sets currentGroupName and resets currentDisplayitemIndex to -1. Each addLabel then
 * advances the index and addContent reads it, so both pick the '#separate<index>' width stored on
 * the current frame.
 */
package jp.dravovio.jfc.gen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.ui.th.ThGenerator;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * style sheet 関連の 機能を提供します。
 */
public class CSSLayout extends StyleSheetManager {
    /**
     * Position of the current item within the current group frame, used to build the
     * '#separate<index>' key. Group and frame creation set it to -1. addLabel treats null as -1
     * and adds one before reading, so the first label after a frame reads '#separate0'. addContent
     * reads it without advancing it.
     */
    private Integer currentDisplayitemIndex;

    /**
     * Shared formatter for computed widths: at most three fraction digits and no grouping, so
     * 33.33333 becomes 33.333 and 65.0 becomes 65.
     */
    private static DecimalFormat nf = new DecimalFormat("###.###");

    /**
     * Item container rules keyed by CSS id, in insertion order; process0 places each one before
     * the first rule text that mentions its selector.
     */
    private Map<String, Map<String, String>> itemMap;

    /**
     * Incremented before each fieldset name is built, so names within one instance never repeat:
     * the first is '<modelid>_fieldset1'.
     */
    private int fieldIdCounter = 0;
    // fieldset用 map
    private Map<String, Map<String, String>> fieldIdMap;
    // fieldのカレントparentの子ノード格納用マップ
    private Map<IDisplayitemgroupChoice, Set<String>> fieldParentMap;

    /**
     * One counter for both horizontal groups and group frames, so their numbers interleave, e.g.
     * '_group1' then '_groupframe2'.
     */
    private int groupCounter = 0;
    /**
     * Rules for horizontal groups, group frames and inner frames, in creation order. An inner
     * frame may map to null, which process0 writes as an empty rule. The map under
     * currentGroupName is where addLabel and addContent look up '#separate' widths.
     */
    private Map<String, Map<String, String>> groupMap;
    // 現在の group 名. ラベルの width 設定時に separate 情報を参照するため保持しておく
    private String currentGroupName;

    // 水平レイアウト用スタイル格納用マップ
    private Map<String, Map<String, String>> horizontalMap;

    /**
     * Numbers inner frames independently of groupCounter.
     */
    private int innerCounter = 0;

    /**
     * 出力する CSS 内容
     */
    private StringBuilder csscontent = new StringBuilder();

    /**
     * コンストラクタ
     *
     * @param project
     *            プロジェクト情報
     * @param presentation
     *            プレゼンテーション
     * @param id
     *            ID
     * @param filename
     *            ファイル名
     */
    public CSSLayout(Project project, Presentation presentation, String id, String filename) {
        super(project, presentation, id, filename);
        itemMap = new LinkedHashMap<String, Map<String, String>>();
        // The LinkedHashMaps keep rules in creation order in the output, but fieldIdMap is a
        // TreeMap, so fieldsets are written sorted by name as text, where '_fieldset10' comes
        // before '_fieldset2'.
        fieldIdMap = new TreeMap<String, Map<String, String>>();

        fieldParentMap = new HashMap<IDisplayitemgroupChoice, Set<String>>();

        groupMap = new LinkedHashMap<String, Map<String, String>>();

        horizontalMap = new LinkedHashMap<String, Map<String, String>>();
    }

    /**
     * ラベルのクラス名を取得します。
     *
     * @param ditem
     *            Item
     * @return 取得したクラス名
     */
    public String getLabelClassName(Displayitem ditem) {
        return getClassName(null, ditem, "label");
    }

    public String getLabelClassName(Model pmodel, Displayitem ditem) {
        return getClassName(pmodel, ditem, "label");
    }

    /**
     * フィールドのクラス名を取得します。
     *
     * @param ditem
     *            Item
     * @return 取得したクラス名
     */
    public String getFieldClassName(Displayitem ditem) {
        return getClassName(null, ditem, "field");
    }

    public String getFieldClassName(Model pmodel, Displayitem ditem) {
        return getClassName(pmodel, ditem, "field");
    }

    /**
     * クラス名を取得します。
     *
     * @param pmodel
     *            parent Model
     * @param ditem
     *            Item
     * @param postfix
     *            ポストフィックス
     * @return 取得したクラス名
     */
    public String getClassName(Model pmodel, Displayitem ditem, String postfix) {
        // Without an item there is no class, so the empty string is returned.
        if (ditem == null) {
            return "";
        }
        // Base name is the item name with '/' replaced by '_' plus the postfix, e.g. 'a/b' and
        // 'field' give 'a_b_field'.
        String s = StringUtil.replaceAll(ditem.getName(), "/", "_") + "_" + postfix;
        // A '_cp' parent is prefixed with the id of the Model it refers to, and a '_lp' or '_ulp'
        // parent with its own id, so 'a_b_field' under 'm_lp' becomes 'm_lp_a_b_field'. Other or
        // null parents add no prefix.
        if (pmodel != null && pmodel.getId().endsWith("_cp")) {
            Model smodel = (Model) pmodel.getIdrefAsIRNode();
            s = smodel.getId() + "_" + s;
        } else if (pmodel != null && (pmodel.getId().endsWith("_lp") || pmodel.getId().endsWith("_ulp"))) {
            s = pmodel.getId() + "_" + s;
        }
        return s;
    }

    /**
     * 新しいアイテムを生成します。
     *
     * @param cssid
     *            style sheet ID
     */
    public void createNewItem(String cssid) {
        createNewItem(cssid, null);
    }

    public void createNewItem(String cssid, Displayitem ditem) {
        // Properties are kept in a TreeMap, so addContainer writes them in alphabetical order;
        // reusing a cssid replaces its earlier map.
        Map<String, String> map = new TreeMap<String, String>();
        itemMap.put(cssid, map);
        String marginBottom = null;
        // A 'column' label alignment gets no flex and a 10px bottom margin. Every other case,
        // including a null item, gets display flex and a 1px margin.
        if (ditem != null && "column".equals(ditem.getLabelalign())) {
            marginBottom = "10px";
        } else {
            map.put("display", "flex");
            marginBottom = "1px";
        }
        map.put("margin-bottom", marginBottom);
    }

    /**
     * 新しい fieldset ID を生成します。
     *
     * @param modelid
     *            Model ID
     * @param ditemg
     *            Group アイテム
     * @param parent
     *            親
     * @param i
     *            ID
     * @return 新しい fieldset ID
     */
    public String createNewFieldsetId(String modelid, Displayitemgroup ditemg, IDisplayitemgroupChoice parent, int i) {
        return createNewFieldsetId(modelid, ditemg, parent, i, null);
    }

    public String createNewFieldsetId(String modelid, Displayitemgroup ditemg, IDisplayitemgroupChoice parent, int i,
            String csscontent) {
        // The counter is advanced first, so the returned name is unique within this instance even
        // when no width or style is stored.
        fieldIdCounter++;
        String name = modelid + "_fieldset" + fieldIdCounter;
        String _separate = null;
        int sizeOfChildren = 0;
        String separate = null;
        Map<String, String> map = new TreeMap<String, String>();
        // A group parent supplies the width: its separate is split on commas and spaces and token
        // i is used, e.g. '30%, 70%' with i = 1 gives 70%. A blank or '0' separate, or an i
        // outside the tokens, leaves the width unset.
        if (parent != null && parent instanceof Displayitemgroup) {
            separate = ((Displayitemgroup) parent).getSeparate();
            if (StringUtils.isNotBlank(separate) && !"0".contentEquals(separate)) {
                List<String> sepWidthList = new ArrayList<String>();
                StringTokenizer st = new StringTokenizer(separate, ", ");
                while (st.hasMoreTokens()) {
                    sepWidthList.add(st.nextToken());
                }
                if (i >= 0 && i < sepWidthList.size()) {
                    map.put("width", sepWidthList.get(i));
                }
            }
        } else if (ditemg != null) {
            // 子に displayitemgroup を含む場合のみ、separate を設定する
            boolean hasChildDisplayitemgroup = false;
            for (IDisplayitemgroupChoice idgc : ditemg.getContent()) {
                if (idgc instanceof Displayitemgroup) {
                    hasChildDisplayitemgroup = true;
                    break;
                }
            }
            if (hasChildDisplayitemgroup) {
                separate = ditemg.getSeparate();
            }

            // Each fieldset created here under ditemg is recorded in fieldParentMap, and the set's
            // size is its 1-based position. With separate '20%,30%,50%' the third fieldset gets
            // 50% and a fourth gets no width.
            if (StringUtils.isNotBlank(separate) && !"0".contentEquals(separate)) {
                Set<String> children = fieldParentMap.get(ditemg);
                if (children == null) {
                    children = new HashSet<String>();
                    fieldParentMap.put(ditemg, children);
                }
                children.add(name);
                sizeOfChildren = children.size();
                List<String> sepWidthList = new ArrayList<String>();
                StringTokenizer st = new StringTokenizer(separate, ", ");
                while (st.hasMoreTokens()) {
                    sepWidthList.add(st.nextToken());
                }
                if (sizeOfChildren <= sepWidthList.size()) {
                    map.put("width", sepWidthList.get(sizeOfChildren - 1));
                }
            }
        }

        // The csscontent parameter, not the field of the same name, is parsed after the width is
        // chosen, so a width in it overrides the separate token.
        if (StringUtils.isNotBlank(csscontent)) {
            setCsscontent2Map(csscontent, map);
        }
        // スタイル指定がある場合は margin-top を設定する
        if (map.size() > 0) {
            map.put("margin-top", "2px");
        }
        // Padding is put after the custom style, so a padding from csscontent is replaced by 4px,
        // and padding alone never triggers the margin-top above.
        map.put("padding", "4px");
        fieldIdMap.put(name, map);
        return name;
    }

    /**
     * Parses 'key: value; key: value' text into map. Each piece is split at its first colon, so
     * 'background: url(a:b)' keeps 'url(a:b)' as the value. Pieces with no colon, or with one at
     * position 0, are ignored, and a repeated key keeps its last value.
     */
    private void setCsscontent2Map(String csscontent, Map<String, String> map) {
        String[] lines = csscontent.split(";");
        for (String line : lines) {
            int ptr = line.indexOf(":");
            if (ptr > 0) {
                String key = line.substring(0, ptr).trim();
                String value = line.substring(ptr + 1).trim();
                map.put(key, value);
            }
        }
    }

    /**
     * 新しい 横線のある group を生成します。
     *
     * @param modelid
     *            Model ID
     * @param ditemg
     *            Group アイテム
     * @return 新しい 横線のある group
     */
    public String createNewHorizontalGroup(String modelid, Displayitemgroup parent, Displayitemgroup ditemg,
            String csscontent) {
        // Makes this group the current one for addLabel and addContent, but this method stores no
        // '#separate' keys itself.
        groupCounter++;
        String name = modelid + "_group" + groupCounter;
        currentGroupName = name;
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (StringUtils.isNotBlank(csscontent)) {
            setCsscontent2Map(csscontent, map);
        }

        // The default background and zero padding are applied only when no direct child group uses
        // the 'fieldset' layout. Because they are put after csscontent, they override its values
        // for those keys.
        boolean isContainedDisplayitemgroup = false;
        if (ditemg != null) {
            for (IDisplayitemgroupChoice idic : ditemg.getContent()) {
                if (idic instanceof Displayitemgroup) {
                    Displayitemgroup _ditemg = (Displayitemgroup) idic;
                    if ("fieldset".equals(_ditemg.getGroupLayout())) {
                        isContainedDisplayitemgroup = true;
                        break;
                    }
                }
            }
        }

        if (!isContainedDisplayitemgroup) {
            map.put("background-color", "var(--bgcolor_group, #F6F6F6)");
            map.put("padding", "0");
        }
        // 枠線用の下スペースを空ける
        map.put("margin-bottom", "1px");
        // 横幅の設定値
        String separate = null;
        // The width comes from the parent's separate after hidden items have been folded out by
        // adjustDisplayitemgroupSeparateValue.
        separate = parent != null ? adjustDisplayitemgroupSeparateValue(parent) : null;
        if (separate != null && !"0".equals(separate) && ditemg != null) {
            String[] tokens = separate.split(",");
            // pos is the position among the parent's visible content, non-group children included,
            // as the hidden items' tokens are removed. A child past the last token takes the last
            // token.
            int pos = 0;
            // Example: parent content [item A, hidden item H, group G] with separate '20%,30%,50%'
            // adjusts to '35%,65%'. A moves pos to 1, H is skipped, and G takes tokens[1] = 65%.
            for (int i = 0; i < parent.sizeContent(); i++) {
                IDisplayitemgroupChoice idic = parent.getContent(i);
                if (idic instanceof Displayitem && AppSchemaUtil.isHiddenDisplayitem((Displayitem) idic)) {
                    continue;
                }
                if (idic instanceof Displayitemgroup) {
                    Displayitemgroup c_ditemg = (Displayitemgroup) idic;
                    // ditemg is located by comparing toString results, not by reference.
                    if (c_ditemg.toString().equals(ditemg.toString())) {
                        if (pos < tokens.length) {
                            map.put("width", tokens[pos]);
                            break;
                        } else {
                            map.put("width", tokens[tokens.length - 1]);
                            break;
                        }
                    }
                }
                pos++;
            }
        }

        // 横幅も display も設定されていない場合、ここで横幅を設定する
        if (!map.containsKey("width") && !map.containsKey("display")) {
            map.put("width", "100%");
        }
        groupMap.put(name, map);
        // separator 用の値をクリアする。表示項目のインデックスは負値にする
        currentDisplayitemIndex = -1;
        return name;
    }

    /**
     * separate 設定値をリセットします。
     */
    public void resetSeparateValue() {
        // Removes every '#separate' key from the current group's map, so later addLabel and
        // addContent calls compute widths without a separate; '#index' stays. Keys are gathered
        // first because removing them while iterating keySet would throw
        // ConcurrentModificationException.
        Map<String, String> map = groupMap.get(currentGroupName);
        if (map != null) {
            List<String> removeList = new ArrayList<String>();
            for (String key : map.keySet()) {
                if (key.startsWith("#separate")) {
                    removeList.add(key);
                }
            }
            if (removeList.size() > 0) {
                for (String rkey : removeList) {
                    map.remove(rkey);
                }
            }
        }
    }

    /**
     * 新しい 水平レイアウトを生成します。
     *
     * @param modelid
     *            Model ID
     * @param ditem
     *            項目
     * @return 新しい 水平レイアウト
     */
    public String createNewHorizonLayout(String modelid, Displayitem ditem, String csscontent) {
        return createNewHorizonLayout(modelid, ditem, csscontent, true);
    }

    public String createNewHorizonLayout(String modelid, Displayitem ditem, String csscontent,
            boolean isOutputMarginAdjustment) {
        // The name has no counter, so the same item in the same model maps to the same name and a
        // later call replaces the earlier map. ditem must not be null.
        String name = modelid + "_" + ditem.getName().replace('/', '_');
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (StringUtils.isNotBlank(csscontent)) {
            setCsscontent2Map(csscontent, map);
        }
        // These are put after csscontent, so they override it: a 'column' label alignment or a
        // layout id gets a 1px right margin, and any other item gets display flex. With the flag
        // false only csscontent is kept.
        if (isOutputMarginAdjustment) {
            // 枠線用の右スペースを空ける
            boolean isColumn = "column".equals(ditem.getLabelalign());
            if (isColumn || StringUtils.isNotBlank(ditem.getLayoutid())) {
                map.put("margin-right", "1px");
            } else {
                map.put("display", "flex");
            }
        }

        horizontalMap.put(name, map);
        return name;
    }

    /**
     * 新しい group frame を生成します。
     *
     * @param modelid
     *            Model ID
     * @param ditemg
     *            Group アイテム
     * @return 新しい group frame
     */
    public String createNewGroupFrame(String modelid, Displayitemgroup ditemg) {
        return createNewGroupFrame(modelid, ditemg, null);
    }

    public String createNewGroupFrame(String modelid, Displayitemgroup ditemg, Integer index) {
        // Shares groupCounter with horizontal groups and makes this frame the current group for
        // addLabel and addContent.
        groupCounter++;
        String name = modelid + "_groupframe" + groupCounter;
        currentGroupName = name;
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("background-color", "var(--bgcolor_group, #F6F6F6)");
        map.put("padding", "0");
        map.put("display", "flex");
        // 枠線用の下スペースを空ける
        map.put("margin-bottom", "1px");
        // '#index' makes addContainer also write the frame's own width from '#separate<index>';
        // '#' keys are never written as properties.
        if (index != null) {
            map.put("#index", String.valueOf(index));
        }

        // Each adjusted separate token is stored as '#separate0', '#separate1' and so on, read
        // later by addLabel and addContent for the item at that position. For example, '35%,65%'
        // gives the first item 35% and the second 65%.
        String separate = ditemg != null ? adjustDisplayitemgroupSeparateValue(ditemg) : null;
        if (separate != null && !"0".equals(separate)) {
            String[] tokens = separate.split(",");
            int size = tokens.length;
            for (int i = 0; i < size; i++) {
                map.put("#separate" + i, tokens[i]);
            }
        }
        groupMap.put(name, map);
        // separator 用の値をクリアする。表示項目のインデックスは負値にする
        currentDisplayitemIndex = -1;
        return name;
    }

    /**
     * 新しい inner frame を生成します。
     *
     * @param modelid
     *            Model ID
     * @param ditemg
     *            Group アイテム
     * @param csscontent
     *            スタイル設定内容
     * @return 新しい inner frame
     */
    public String createNewInnerFrame(String modelid, Displayitemgroup ditemg, String csscontent) {
        // Counted separately from groups, and it changes neither currentGroupName nor the item
        // index. A blank csscontent stores null, which process0 writes as an empty rule.
        innerCounter++;
        String name = modelid + "_innerframe" + innerCounter;
        Map<String, String> map = null;
        if (StringUtils.isNotBlank(csscontent)) {
            map = new LinkedHashMap<String, String>();
            setCsscontent2Map(csscontent, map);
        }
        groupMap.put(name, map);
        return name;
    }

    /**
     * Displayitemgroup の separate について調整します。
     *
     * @param ditemg
     *            Group アイテム
     * @return 調整された separate 設定値
     */
    public String adjustDisplayitemgroupSeparateValue(Displayitemgroup ditemg) {
        String separate = ditemg.getSeparate();
        // A blank value, or one with no comma after its first character, is returned unchanged.
        if (StringUtils.isBlank(separate) || separate.indexOf(",") <= 0) {
            return separate;
        }

        List<String> sepWidthList = new ArrayList<String>();
        // Tokens split on commas and spaces line up with all children by position, groups
        // included, because idx advances for every child.
        StringTokenizer st = new StringTokenizer(separate, ", ");
        while (st.hasMoreTokens()) {
            sepWidthList.add(st.nextToken());
        }

        int idx = 0;
        double hiddensep = 0;
        List<Integer> removeIndexList = null;
        for (IDisplayitemgroupChoice idigc : ditemg.getContent()) {
            if (idigc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idigc;
                // Each hidden item's token is stripped of '%' or 'px' and added to hiddensep. Its
                // index is recorded in finally, so a non-numeric token is still removed after the
                // warning.
                if (AppSchemaUtil.isHiddenDisplayitem(ditem) && idx < sepWidthList.size()) {
                    String s = sepWidthList.get(idx);
                    if (s.endsWith("%")) {
                        s = s.substring(0, s.length() - 1);
                    } else if (s.endsWith("px")) {
                        s = s.substring(0, s.length() - 2);
                    }
                    try {
                        Double d = Double.valueOf(s);
                        hiddensep += d;
                    } catch (NumberFormatException e) {
                        logger.warn("illegal separate, " + separate + " in " + ditemg);
                    } finally {
                        if (removeIndexList == null) {
                            removeIndexList = new ArrayList<Integer>();
                        }
                        removeIndexList.add(idx);
                    }
                }
            }
            idx++;
        }

        // Without hidden items the original string, spaces included, is returned.
        if (removeIndexList == null) {
            return separate;
        }

        // If every token belongs to a hidden item there is nothing to widen, so the original is
        // returned.
        if (removeIndexList.size() == sepWidthList.size()) {
            return separate;
        }

        // Removing from the highest index down keeps the lower indexes valid. idx is an int, so
        // List.remove(int) removes by position rather than by value.
        for (int i = removeIndexList.size() - 1; i >= 0; i--) {
            idx = removeIndexList.get(i);
            sepWidthList.remove(idx);
        }

        if (sepWidthList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // The hidden total is shared equally by the remaining tokens, and each result is
            // written with '%' whatever its unit was. Example: '20%,30%,50%' with the second child
            // hidden removes 30, adds 15 to each of 20 and 50, and returns '35%,65%'. A remaining
            // token that is not a number is dropped with a warning.
            double ratio = hiddensep / sepWidthList.size();
            for (String s : sepWidthList) {
                if (s.endsWith("%")) {
                    s = s.substring(0, s.length() - 1);
                } else if (s.endsWith("px")) {
                    s = s.substring(0, s.length() - 2);
                }
                try {
                    Double d = Double.valueOf(s);
                    d = d + ratio;
                    String n_width = nf.format(d);
                    if (n_width.endsWith(".0")) {
                        n_width = n_width.substring(0, n_width.length() - ".0".length());
                    }
                    n_width = n_width + "%";
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(n_width);
                } catch (NumberFormatException e) {
                    logger.warn("illegal separate value, " + s + " in " + sepWidthList);
                }
            }
            return sb.toString();
        }
        return separate;
    }

    /**
     * ラベルを追加します。
     *
     * @param pmodel
     *            parent Model
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     */
    public void addLabel(Model pmodel, Displayitem ditem, String name, String content) {
        addLabel(pmodel, ditem, name, content, true);
    }

    /**
     * ラベルを追加します。
     *
     * @param pmodel
     *            parent Model
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     * @param useLabelRatioValue
     *            LabelRatio を 設定する場合に true を設定
     */
    public void addLabel(Model pmodel, Displayitem ditem, String name, String content, boolean useLabelRatioValue) {
        // A null index is treated as -1, so the first label without a preceding frame reads
        // '#separate0'.
        if (this.currentDisplayitemIndex == null) {
            this.currentDisplayitemIndex = -1;
        }
        Integer currentDisplayitemIndex = this.currentDisplayitemIndex;
        // Advanced before use, so this label and the addContent call that follows for the same
        // item share the index.
        this.currentDisplayitemIndex++;

        Map<String, String> gmap = groupMap.get(currentGroupName);
        Map<String, String> map = new TreeMap<String, String>();
        // Copies the frame's width for this position into the rule map; the '#' key is only looked
        // up below and is not written out by add.
        String skey = "#separate" + this.currentDisplayitemIndex;
        if (gmap != null && gmap.containsKey(skey)) {
            map.put(skey, gmap.get(skey));
        }

        // ラベル非表示の項目のみ labelwidth を参照する
        String labelwidth = null;
        if (ditem != null) {
            if (!ditem.getDisplaylabel()) {
                 labelwidth = ditem.getLabelwidth();
            }
        }
        // A missing width becomes empty, a '%' suffix marks a ratio, and 'px' or 'em' are stripped
        // to leave the number.
        labelwidth = labelwidth != null ? labelwidth : "";
        boolean isLabelRatioValue = false;
        if (labelwidth.endsWith("%")) {
            labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
            isLabelRatioValue = true;
        } else if (labelwidth.endsWith("px") || labelwidth.endsWith("em")) {
            labelwidth = labelwidth.substring(0, labelwidth.length() - 2);
        } else if (labelwidth.endsWith("rem")) {
            labelwidth = labelwidth.substring(0, labelwidth.length() - 3);
        }

        double label_v = NumberUtils.toDouble(labelwidth);
        String separate = map.get("#separate" + this.currentDisplayitemIndex);

        // The separate's last character is dropped as its unit. A ratio label becomes that share
        // of the separate, e.g. separate 40% and label 50% give 20%. A fixed label is scaled by
        // the separate, e.g. 40% of 200px gives 80px. With useLabelRatioValue false the label
        // width is used as given.
        if (StringUtils.isNotBlank(separate) && useLabelRatioValue) {
            separate = separate.substring(0, separate.length() - 1);
            double separate_v = NumberUtils.toDouble(separate);
            if (isLabelRatioValue) {
                label_v = separate_v / 100 * (label_v / 100) * 100;
            } else {
                label_v = separate_v / 100 * label_v;
            }
        }

        if (label_v > 0) {
            String n_labelwidth = nf.format(label_v);
            if (n_labelwidth.endsWith(".0")) {
                n_labelwidth = n_labelwidth.substring(0, n_labelwidth.length() - ".0".length());
            }
            if (isLabelRatioValue) {
                n_labelwidth += "%";
            } else {
                n_labelwidth += "px";
            }
            map.put("width", n_labelwidth);
        }
        // Header alignments equal to their defaults (center for both) are not written; ditem must
        // be non-null here.
        setThAlign(ditem.getThalign(), map);
        setThValign(ditem.getThvalign(), map);
        // A Displaytext placed at the label position lets the label content wrap.
        if (isDisplaytextLabel(ditem)) {
            map.put("flex-wrap", "wrap");
        }
        // Appended directly, so a second label rule with the same selector is neither merged nor
        // replaced, unlike in addContentCore.
        csscontent.append(add(pmodel, ditem, name, content, map, null));

    }

    private boolean isDisplaytextLabel(Displayitem ditem) {
        return isDisplaytextPosition(ditem, "label");
    }

    private boolean isDisplaytextField(Displayitem ditem) {
        return isDisplaytextPosition(ditem, "field");
    }

    /**
     * True when any content of the item is a Displaytext whose position equals the given text; no
     * content means false.
     */
    private boolean isDisplaytextPosition(Displayitem ditem, String position) {
        IDisplayitemChoice[] contents = ditem.getContent();
        if (contents == null || contents.length == 0) {
            return false;
        }
        return Arrays.stream(contents)
                .filter(c -> c instanceof Displaytext)
                .anyMatch(c -> ((Displaytext) c).getPosition().equals(position));
    }

    /**
     * コンテンツを追加します。
     *
     * @param pmodel
     *            parent Model
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     */
    public void addContent(Model pmodel, Displayitem ditem, String name, String content) {
        // Reads the current frame and the index as last advanced by addLabel; this method does not
        // advance it.
        Map<String, String> gmap = groupMap.get(currentGroupName);
        // The debug printing below is controlled by this local flag and stays off while it is
        // false.
        boolean d = false;
        if (d) {
            System.out.println("ditem=" + ditem + " in " + pmodel.getIdref());
            System.out.println("name=" + name);
            System.out.println("content=" + content);
            System.out.println("currentGroupName=" + currentGroupName);
            System.out.println("gmap=" + gmap);
        }
        Map<String, String> map = new TreeMap<String, String>();
        String skey = "#separate" + currentDisplayitemIndex;
        if (gmap != null && gmap.containsKey(skey)) {
            map.put(skey, gmap.get(skey));
        }

        // ラベルの幅を念のため取得
        String labelwidth = ditem != null ? ditem.getLabelwidth() : "";
        labelwidth = labelwidth != null ? labelwidth : "";
        boolean isLabelRatioValue = false;

        // ラベル非表示の場合は labelwidth を 0 として扱う
        if (ditem != null) {
            if (!ditem.getDisplaylabel()) {
                // A hidden label takes no space and makes widths ratios, so the content can fill
                // the whole slot.
                isLabelRatioValue = true;
                labelwidth = "0";
            } else if (labelwidth.endsWith("%")) {
                labelwidth = labelwidth.substring(0, labelwidth.length() - 1);
                isLabelRatioValue = true;
            } else if (labelwidth.endsWith("px") || labelwidth.endsWith("em")) {
                labelwidth = labelwidth.substring(0, labelwidth.length() - 2);
            } else if (labelwidth.endsWith("rem")) {
                labelwidth = labelwidth.substring(0, labelwidth.length() - 3);
            }
        }
        if (d) System.out.println("labelwidth=" + labelwidth + ", isLabelRatioValue=" + isLabelRatioValue);
        double label_v = NumberUtils.toDouble(labelwidth);
        String contentwidth = ditem != null ? ditem.getWidth() : null;
        contentwidth = contentwidth != null ? contentwidth : "";
        // The content unit follows the label's unless the item width names its own: '%' makes a
        // ratio, and 'px' or 'em' a fixed width.
        boolean isContentRatioValue = ditem != null && !ditem.getDisplaylabel() ? true : isLabelRatioValue;
        if (contentwidth.endsWith("%")) {
            contentwidth = contentwidth.substring(0, contentwidth.length() - 1);
            isContentRatioValue = true;
        } else if (contentwidth.endsWith("px") || contentwidth.endsWith("em")) {
            contentwidth = contentwidth.substring(0, contentwidth.length() - 2);
            isContentRatioValue = false;
        } else if (contentwidth.endsWith("rem")) {
            contentwidth = contentwidth.substring(0, contentwidth.length() - 3);
            isContentRatioValue = false;
        }
        // -1 means no item width was given; that lets the remainder rule below apply.
        double content_v = -1;
        if (StringUtils.isNotBlank(contentwidth)) {
            content_v = NumberUtils.toDouble(contentwidth);
        }
        if (d)
            System.out.println("label_v=" + label_v);
        if (d)
            System.out.println("content_v=" + content_v);
        if (d)
            System.out.println("isLabelRatioValue=" + isLabelRatioValue);
        String separate = map.get("#separate" + currentDisplayitemIndex);
        // With a separate and a ratio label, the label's share is subtracted from the separate,
        // replacing any item width. Separate 40% and label 25% give 0.4 * 0.25 = 0.1, so content
        // is (0.4 - 0.1) * 100 = 30%. A fixed-width label keeps the item width.
        if (StringUtils.isNotBlank(separate)) {
            separate = separate.substring(0, separate.length() - 1);
            double separate_v = NumberUtils.toDouble(separate);
            if (isLabelRatioValue) {
                label_v = separate_v / 100 * (label_v / 100);
                content_v = (separate_v / 100 - label_v) * 100;
            }
        } else if (isLabelRatioValue && content_v <= 0) {
            // Without a separate, a ratio label with no item width leaves the content the rest of
            // the row: label 30% gives 70%, and a hidden label gives 100%.
            content_v = (1 - label_v / 100) * 100;
        }
        if (d)
            System.out.println("content_v (2) =" + content_v);
        // A positive width is formatted with its unit and written only when
        // ThGenerator.isConditionDitemgLayoutLeft returns false; no usable width means 100%.
        if (content_v > 0) {
            contentwidth = nf.format(content_v);
            if (d)
                System.out.println("contentwidth=" + contentwidth);
            if (contentwidth.endsWith(".0")) {
                contentwidth = contentwidth.substring(0, contentwidth.length() - ".0".length());
            }
            if (isContentRatioValue) {
                contentwidth += "%";
            } else {
                contentwidth += "px";
            }
            if (d)
                System.out.println("contentwidth last=" + contentwidth);
            if (!ThGenerator.isConditionDitemgLayoutLeft(ditem)) {
                map.put("width", contentwidth);
            }
        } else {
            map.put("width", "100%");
        }
        // ditem must not be null here, as align and valign are read from it.
        setAlign(ditem.getAlign(), map);
        setValign(ditem.getValign(), map);
        if (isDisplaytextField(ditem)) {
            map.put("flex-wrap", "wrap");
        }
        // addContentCore adds the item's own style and replaces any earlier rule with the same
        // selector.
        addContentCore(pmodel, ditem, name, content, map);
    }

    public void addContentItem(Model pmodel, Displayitem ditem, String name, String content) {
        // Writes only the item's style and content attributes, without the width or alignment
        // computed in addContent.
        addContentCore(pmodel, ditem, name, content, null);
    }

    private void setThAlign(String align, Map<String, String> map) {
        setFlexAlign("justify-content", align, "center", map);
    }

    private void setAlign(String align, Map<String, String> map) {
        setFlexAlign("justify-content", align, "left", map);
    }

    private void setThValign(String valign, Map<String, String> map) {
        setValign(valign, map);
    }

    private void setValign(String valign, Map<String, String> map) {
        setFlexAlign("align-items", valign, "center", map);
    }

    /**
     * Writes the mapped flex value unless the align is unrecognised or the mapped value equals
     * defaultAlign. For example, a header align 'left' writes justify-content: flex-start, while
     * 'center' writes nothing.
     */
    private void setFlexAlign(String name, String align, String defaultAlign, Map<String, String> map) {
        String flexAlign = getFlexAlignValue(align);
        if (StringUtils.isBlank(flexAlign) || defaultAlign.equals(flexAlign)) {
            return;
        }
        map.put(name, flexAlign);
    }

    /**
     * Horizontal and vertical words share one mapping: left or top to flex-start, center or middle
     * to center, right or bottom to flex-end, and anything else to null.
     */
    private String getFlexAlignValue(String align) {
        if ("left".equals(align) || "top".equals(align)) {
            return "flex-start";
        } else if ("center".equals(align) || "middle".equals(align)) {
            return "center";
        } else if ("right".equals(align) || "bottom".equals(align)) {
            return "flex-end";
        }
        return null;
    }

    /**
     * コンテンツを追加します。
     *
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     */
    public void addContentCore(Displayitem ditem, String name, String content) {
        // The overloads pass null for each omitted parent model, style map and prefix.
        addContentCore(null, ditem, name, content, null, null);
    }

    public void addContentCore(Model pmodel, Displayitem ditem, String name, String content) {
        addContentCore(pmodel, ditem, name, content, null, null);
    }

    /**
     * コンテンツを追加します。
     *
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     * @param map
     *            MAP
     */
    public void addContentCore(Displayitem ditem, String name, String content, Map<String, String> map) {
        addContentCore(null, ditem, name, content, map, null);
    }

    public void addContentCore(Model pmodel, Displayitem ditem, String name, String content,
            Map<String, String> map) {
        addContentCore(pmodel, ditem, name, content, map, null);
    }

    /**
     * コンテンツを追加します。
     *
     * @param ditem
     *            Item
     * @param name
     *            名前
     * @param content
     *            内容
     * @param map
     *            MAP
     * @param prefixModelId
     *            prefix の Model ID
     */
    public void addContentCore(Displayitem ditem, String name, String content, Map<String, String> map,
            String prefixModelId) {
        addContentCore(null, ditem, name, content, map, prefixModelId);
    }

    public void addContentCore(Model pmodel, Displayitem ditem, String name, String content, Map<String, String> map,
            String prefixModelId) {
        // A null map becomes a new one, since setStyle and add both add to it.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        setStyle(ditem, map);
        String s = add(pmodel, ditem, name, content, map, prefixModelId);
        // The selector text before '{', e.g. '.m_a_field ', is searched in the output. If it is
        // found, the text from there to the next '}' is deleted, so the new rule replaces the
        // older one. An empty rule from add has no header and appends nothing.
        String header = s != null && s.indexOf("{") > 0 ? s.substring(0, s.indexOf("{")) : "";
        if (header.length() > 0) {
            int ptr = csscontent.indexOf(header);
            if (ptr >= 0) {
                int endptr = csscontent.substring(ptr).indexOf("}");
                if (endptr > 0) {
                    csscontent.delete(ptr, ptr + endptr + 1);
                }
            }
        }
        csscontent.append(s);
    }

    private void setStyle(Displayitem ditem, Map<String, String> map) {
        boolean isUpdateScreen = false;
        // Update, insert and copy screens are identified by the presentation's idref prefix.
        if (StringUtils.startsWith(presentation.getIdref(), "update")
                || StringUtils.startsWith(presentation.getIdref(), "insert")
                || StringUtils.startsWith(presentation.getIdref(), "copy")) {
            isUpdateScreen = true;
        }
        // No inline style is applied when the item has none, when it is placed as 'centerfield' on
        // those screens, for bar gauges, and on showList or searchList screens.
        if (StringUtils.isBlank(ditem.getStyle()) || isUpdateScreen && "centerfield".equals(ditem.getStylePlace())
                || ditem.getBarGauge() || StringUtils.startsWith(presentation.getIdref(), "showList")
                || StringUtils.startsWith(presentation.getIdref(), "searchList")) {
            return;
        }

        String s = ditem.getStyle();
        // A style with a condition, as judged by isStyleWithCondition, is skipped as a whole.
        if (isStyleWithCondition(s)) {
            return;
        }

        // One surrounding double quote is removed from each end.
        if (s.charAt(0) == '"') {
            s = s.substring(1);
        }
        if (s.charAt(s.length() - 1) == '"') {
            s = s.substring(0, s.length() - 1);
        }
        // style="div{background-color: var(--contentcolor, #f0f8ff);}" のような指定を想定
        if (StringUtils.startsWith(s, "div{")) {
            // Text up to the first '}' is dropped and only declarations after the block are kept;
            // an unclosed block leaves nothing.
            if (StringUtils.contains(s, "}")) {
                s = StringUtils.substringAfter(s, "}");
            } else {
                s = "";
            }
        }
        s = s.trim();
        // Reads 'key: value' pairs separated by ';', where the last value needs no ';'. Example:
        // 'color: red; font-weight: bold' gives color = red and font-weight = bold.
        while (true) {
            int ptr = s.indexOf(":");
            if (ptr < 0) {
                break;
            }
            String key = s.substring(0, ptr).trim();
            String value = null;
            s = s.substring(ptr + 1).trim();
            int ptr2 = s.indexOf(";");
            if (ptr2 < 0) {
                value = s;
            } else {
                value = s.substring(0, ptr2).trim();
                s = s.substring(ptr2 + 1).trim();
            }
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // A key already set, such as a width computed by addContent, is replaced by the
            // style's value with a warning.
            if (!map.containsKey(key)) {
                map.put(key, value);
            } else {
                logger.warn("Override: " + ditem.getName() + ", " + map.get(key) + " -> " + value);
                map.put(key, value);
            }
        }
    }

    /**
     * container を追加します。
     *
     * @param name
     *            名前
     * @param map
     *            MAP
     * @return content
     */
    public String addContainer(String name, Map<String, String> map) {
        // Makes the selector '.<name>' with a backslash put before '$', so 'a$b' is written as
        // '.a\$b'.
        String head = StringUtil.replaceAll(name, "$", "\\$");
        StringBuilder sb = new StringBuilder();
        sb.append(".").append(head).append(" ");
        sb.append(addContainer(map));
        return sb.toString();
    }

    /**
     * container を追加します。
     *
     * @param map
     * @return content
     */
    public String addContainer(Map<String, String> map) {
        // Writes one indented 'key: value;' line per entry, in map order. Keys starting with '#'
        // are markers and are skipped. '#index' instead names the '#separate' entry whose value is
        // written as a width after all other lines, e.g. '#index' 1 with '#separate1' 65% adds
        // 'width: 65%;'. A non-numeric '#index' reads as 0.
        Integer index = null;
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(CR);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (k.startsWith("#")) {
                if (k.equals("#index")) {
                    index = NumberUtils.toInt(v);
                }
            } else {
                sb.append("  ").append(k).append(": ").append(v).append(";").append(CR);
            }
        }
        if (index != null) {
            String v = map.get("#separate" + index);
            if (v != null) {
                sb.append("  ").append("width: ").append(v).append(";").append(CR);
            }
        }
        sb.append("}").append(CR);
        return sb.toString();
    }

    /**
     * CSS ID を取得します。
     *
     * @param modelid
     *            Model ID
     * @param ditem
     *            Item
     * @return CSS ID
     */
    public String getCssId(String modelid, Displayitem ditem) {
        return getCssId(modelid, ditem, "");
    }

    /**
     * CSS ID を取得します。
     *
     * @param modelid
     *            Model ID
     * @param ditem
     *            Item
     * @param type
     *            String Type
     * @return CSS ID
     */
    public String getCssId(String modelid, Displayitem ditem, String type) {
        StringBuilder sb = new StringBuilder();
        // The item name, or type when there is no item, has '$' and '/' replaced by '_' and is
        // joined to the model id. 'm' and 'a/b$c' give 'm_a_b_c', and a null item with the default
        // type gives 'm_'.
        String name = ditem != null ? ditem.getName() : type;
        name = StringUtil.replaceAll(name, "$", "_");
        name = StringUtil.replaceAll(name, "/", "_");
        sb.append(modelid).append("_").append(name);
        return sb.toString();
    }

    /**
     * Field rule properties cached by class name. The first non-empty map for a name is stored as
     * is, and later rules for that name take any key they lack from it.
     */
    private Map<String, Map<String, String>> fieldCacheMap = new HashMap<String, Map<String, String>>();

    /**
     * csscontent を追加します。
     *
     * @param pmodel
     *            parent Model
     * @param ditem
     *            Item
     * @param type
     *            種別
     * @param content
     *            内容
     * @param map
     *            MAP
     * @param prefixModelId
     *            prefix の Model ID
     * @return content
     */
    private String add(Model pmodel, Displayitem ditem, String type, String content, Map<String, String> map,
            String prefixModelId) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        boolean isListModel = false;
        // Models whose id ends with '_lp', '_tp' or '_ulp' are treated as list models.
        String _id = pmodel != null ? pmodel.getId() : "";
        if (_id.endsWith("_lp") || _id.endsWith("_tp") || _id.endsWith("_ulp")) {
            isListModel = true;
        }
        // Properties from the item and from the content attributes are put over those passed in;
        // ditem must be non-null.
        map.putAll(getStyleMapFromDisplayitem(ditem));
        map.putAll(getStyleMapFromContent(content));
        // スタイル設定がないものは出力しない
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(".");
        // The prefix model id is added unless the type already starts with it.
        if (prefixModelId != null && !type.startsWith(prefixModelId)) {
            sb.append(prefixModelId).append("_");
        }
        if (type != null && type.endsWith("_field")) {
            // Types ending in '_field' use the cache only outside list models and when no prefix
            // is given; a list model's id is instead placed before the type.
            if (prefixModelId == null && !isListModel) {
                Map<String, String> cmap = fieldCacheMap.get(type);
                if (cmap == null) {
                    if (map != null && map.size() > 0) {
                        fieldCacheMap.put(type, map);
                    }
                } else if (cmap != null) {
                    for (String k : cmap.keySet()) {
                        if (!map.containsKey(k)) {
                            map.put(k, cmap.get(k));
                        }
                    }
                }
            }
            if (isListModel) {
                type = pmodel.getId() + "_" + type;
            }
            sb.append(type);
        } else if (type != null && type.startsWith("label_")) {
            // Labels use getLabelClassName for the selector, so the name matches the one built
            // from the same model and item elsewhere.
            sb.append(getLabelClassName(pmodel, ditem));
        } else if (type != null && type.startsWith("content_")) {
            // 同じフィールドのスタイルをキャッシュし、未指定のキーを補完する
            String fname = getFieldClassName(pmodel, ditem);
            // For example, a first rule with height 20px and a later one with only color red for
            // the same field make the later rule carry both.
            Map<String, String> cmap = fieldCacheMap.get(fname);
            if (cmap == null) {
                if (map != null && map.size() > 0) {
                    fieldCacheMap.put(fname, map);
                }
            } else if (cmap != null) {
                for (String k : cmap.keySet()) {
                    if (!map.containsKey(k)) {
                        map.put(k, cmap.get(k));
                    }
                }
            }
            sb.append(fname);
        }
        sb.append(" {").append(CR);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Attribute keys class, valign and align, and null keys, are not written. Of the
                // '#' markers only '#ThFlag1' is written, as a 1px left margin.
                if (k == null || k.equals("class") || k.equals("valign") || k.equals("align")) {
                    // do nothing.
                } else if (k.startsWith("#")) {
                    if (k.equals("#ThFlag1")) {
                        sb.append("  ").append("margin-left: 1px;").append(CR);
                    }
                } else if (k.equals("width") && (v.startsWith("[") && v.endsWith("]")
                        || "column".equals(ditem.getLabelalign()))) {
                    // ex. width="[851px]"
                } else if (!StringUtils.isNotBlank(v) || StringUtil.isWhitespace(v)) {
                    // do nothing.
                } else if (isStyleWithCondition(v)) {
                    // do nothing.
                } else {
                    // Reached only for non-blank values without a condition. Bracketed widths such
                    // as '[851px]' and any width of a column-aligned item were skipped above. A
                    // trailing ';' is removed so exactly one is written.
                    v = v.trim();
                    if (v.endsWith(";")) {
                        v = v.substring(0, v.length() - 1);
                    }
                    sb.append("  ").append(k).append(": ").append(v).append(";").append(CR);
                }

            }
        }
        sb.append("}").append(CR);
        return sb.toString();
    }

    /**
     * Displayitem から スタイル用MAPを取得します。
     *
     * @param ditem
     *            Item
     * @return スタイル用MAP
     */
    private Map<String, String> getStyleMapFromDisplayitem(Displayitem ditem) {
        Map<String, String> map = new HashMap<String, String>();

        String height = ditem.getHeight();
        if (StringUtils.isNotBlank(height)) {
            map.put("height", height);
        }

        // An item with a child part, or whose name ends in 'jshparam', and that has a pre- or
        // post-string is laid out as a centred flex row.
        if ((AppSchemaUtil.hasChildPart(ditem.getName()) || StringUtils.endsWith(ditem.getName(), "jshparam"))
                && (StringUtils.isNotBlank(ditem.getPrestring()) || StringUtils.isNotBlank(ditem.getPoststring()))) {
            map.put("display", "flex");
            map.put("align-items", "center");
        }
        return map;
    }

    /**
     * コンテンツから スタイル用MAPを取得します。
     *
     * @param content
     *            内容
     * @return スタイル用MAP
     */
    private Map<String, String> getStyleMapFromContent(String content) {
        Map<String, String> map = new HashMap<String, String>();
        if(StringUtils.isBlank(content)) {
            return map;
        }
        boolean isStyle = false;
        // Spaces inside quotes are removed first so that a space ends an attribute: 'width="50%"
        // style="color: red"' becomes 'width=50% style=color:red'.
        content = removeContentSpace(content);

        String key = null;
        StringBuilder buf = new StringBuilder();
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            // The first '=' ends the key. A space ends the value, except after a style attribute,
            // where spaces are kept until the next '='.
            if (ch == '=' && key == null) {
                key = buf.toString();
                buf = new StringBuilder();
                isStyle = false;
            } else if (isStyle || ch != ' ') {
                buf.append(ch);
            } else {
                String value = buf.toString();
                if (value.length() == 0) {
                    continue;
                }
                if (value.charAt(0) == '"') {
                    value = value.substring(1);
                }
                if (value.charAt(value.length() - 1) == '"') {
                    value = value.substring(0, value.length() - 1);
                }
                // A style attribute holding 'key:value' is stored under that CSS key instead of
                // under 'style'.
                if ("style".equals(key)) {
                    int ptr = value.indexOf(":");
                    if (ptr > 0) {
                        key = value.substring(0, ptr).trim();
                        value = value.substring(ptr + 1).trim();
                    }
                    isStyle = true;
                }
                if(value.endsWith(";")) {
                    value = value.substring(0, value.length()-1);
                }
                // A repeated width is replaced only by a bracketed value with its brackets
                // removed, e.g. '[851px]' becomes 851px. Other keys repeated with a new value are
                // joined with ';', so 'a' and 'b' give 'a;b'. A value with no '=' before it is
                // stored under a null key, which add skips.
                if ("width".equals(key) && map.containsKey(key)) {
                    if (StringUtils.isNotBlank(value) && value.length() > 0 && value.charAt(0) == '[') {
                        value = value.substring(1, value.length() - 1);
                        map.put(key, value);
                    }
                } else if (map.containsKey(key)) {
                    String o_value = map.get(key);
                    if (o_value == null) {
                        o_value = "";
                    }
                    if (o_value != null && o_value.equals(value)) {
                        // do nothing.
                    } else {
                        if (!o_value.endsWith(";")) {
                            o_value = o_value + ";";
                        }
                        map.put(key, o_value + value);
                    }
                } else {
                    map.put(key, value);
                }
                key = null;
                buf = new StringBuilder();
            }
        }
        // The rest of the buffer is the last attribute. Without a key, text such as 'color:red' is
        // split at its colon, so plain CSS content also yields color = red.
        String value = buf.toString();
        if (key == null) {
            int ptr = value.indexOf(":");
            if (ptr > 0) {
                key = value.substring(0, ptr).trim();
                value = value.substring(ptr + 1).trim();
            }
        }

        // The same quote, style, semicolon and merge rules as in the loop apply to this last
        // attribute.
        if (key != null && value.length() > 0) {
            if (value.charAt(0) == '"') {
                value = value.substring(1);
            }
            if (value.charAt(value.length() - 1) == '"') {
                value = value.substring(0, value.length() - 1);
            }
            if ("style".equals(key)) {
                int ptr = value.indexOf(":");
                if (ptr > 0) {
                    key = value.substring(0, ptr).trim();
                    value = value.substring(ptr + 1).trim();
                }
            }
            if (value.endsWith(";")) {
                value = value.substring(0, value.length()-1);
            }
            if ("width".equals(key) && map.containsKey(key)) {
                if (StringUtils.isNotBlank(value) && value.length() > 0 && value.charAt(0) == '[') {
                    value = value.substring(1, value.length() - 1);
                    map.put(key, value);
                }
            } else if (map.containsKey(key)) {
                String o_value = map.get(key);
                if (o_value == null) {
                    o_value = "";
                }
                if (o_value != null && !o_value.equals(value)) {
                    if (!o_value.endsWith(";")) {
                        o_value = o_value + ";";
                    }
                    map.put(key, o_value + value);
                }
            } else {
                map.put(key, value);
            }

        }
        return map;
    }

    /**
     * Drops every double quote, and between an opening and a closing quote also drops half-width
     * and full-width spaces, so 'a="x y" b' becomes 'a=xy b'.
     */
    private String removeContentSpace(String content) {
        int length = content.length();
        boolean quote = false;
        boolean remove = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            if (ch == '"') {
                if (!quote) {
                    quote = true;
                    remove = true;
                } else {
                    quote = false;
                    remove = false;
                }
            } else if (!remove || ch != ' ' && ch != '\u3000') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 処理
     */
    @Override
    public String process0() {
        // Each item rule is inserted just before the first later text containing its selector.
        // Those not found, or found only at position 0, are gathered and put at the start.
        StringBuilder isb = new StringBuilder();
        for (String key : itemMap.keySet()) {
            Map<String, String> map = itemMap.get(key);
            String content = addContainer(key, map);
            String findkey = "." + key;
            int ptr = csscontent.indexOf(findkey);
            if (ptr > 0) {
                csscontent.insert(ptr, content);
            } else {
                isb.append(content);
            }
        }
        csscontent.insert(0, isb.toString());
        // Inserted last at position 0, so the charset line comes before the gathered item rules.
        csscontent.insert(0, "@charset \"UTF-8\";" + CR);
        StringBuilder gsb = new StringBuilder();
        // Group, horizontal layout and fieldset rules follow in that order, each after all rules
        // already in the buffer.
        for (String key : groupMap.keySet()) {
            gsb.append(".").append(key);
            Map<String, String> map = groupMap.get(key);
            if (map != null) {
                String content = addContainer(map);
                gsb.append(" ").append(content);
            } else {
                gsb.append(" {").append(CR);
                gsb.append("}").append(CR);
            }
        }
        csscontent.append(gsb.toString());
        StringBuilder hsb = new StringBuilder();
        for (String key : horizontalMap.keySet()) {
            hsb.append(".").append(key);
            Map<String, String> map = horizontalMap.get(key);
            if (map != null) {
                String content = addContainer(map);
                hsb.append(" ").append(content);
            } else {
                hsb.append(" {").append(CR);
                hsb.append("}").append(CR);
            }
        }
        csscontent.append(hsb.toString());
        StringBuilder fsb = new StringBuilder();
        for (String key : fieldIdMap.keySet()) {
            fsb.append(".").append(key);
            Map<String, String> map = fieldIdMap.get(key);
            if (map != null) {
                String content = addContainer(map);
                fsb.append(" ").append(content);
            } else {
                fsb.append(" {").append(CR);
                fsb.append("}").append(CR);
            }
        }
        csscontent.append(fsb.toString());
        // The buffer is changed in place, so calling process0 again would insert these rules a
        // second time.
        return csscontent.toString();
    }

    public static boolean isStyleWithCondition(String content) {
        // Splits on ';' and reports a condition when any trimmed part starts with '${' or contains
        // '=', '(' or ')'. 'color: red' gives false, 'width: calc(50%)' gives true, and null gives
        // false.
        return Optional.ofNullable(StringUtils.split(content, ";")).map(Arrays::stream).orElse(Stream.empty())
        .map(String::trim).anyMatch(s ->
                StringUtils.startsWith(s, "${")
                || StringUtils.contains(s, "=")
                || StringUtils.contains(s, ")")
                || StringUtils.contains(s, "(")
                );
    }
}
