/*
 * Builds the header and row markup for multi-column JSP list layouts, in which each
 * Displayitemgroup marked for multiple layout becomes one row of cells. createMultiColumnList
 * collects those rows and the widest row's size. createLayoutArray merges the rows into one column
 * array of labels, rowspan markers and nulls. createHeader and createContent use that array to
 * reorder, pad or move items before handing them to the header and cell hooks. Those hooks and
 * createContent0 are empty in this class, so nothing is written through them unless a subclass
 * overrides them.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class JspBodyGenerator_multi_base extends JspBodyGenerator_show {
    /**
     * Per-instance log4j logger, used here to report a multi-layout row that has visible items but
     * no parent name.
     */
    protected Logger logger = Logger
            .getLogger(JspBodyGenerator_multi_base.class.getName());
    /**
     * Prefix of the rowspan marker written into layout strings, with the span count after it. An
     * item spanning 3 rows yields jshparam_rowspan_3, or Name+jshparam_rowspan_3 when it is
     * labeled Name.
     */
    private static final String ROWSPAN_INNER_ID = "jshparam_rowspan_";

    /**
     * Passes every argument to JspBodyGenerator_show unchanged and sets no state of its own.
     */
    public JspBodyGenerator_multi_base(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel,
                isOutputJSTL);
    }

    /**
     * Appends one row per multi-layout group of displaymodel to the caller's multiColumnList, in
     * model order, keeping only the Link and Displayitem children. Returns the longest row's size.
     * Groups without multiple layout add no row, and with none at all the result is 0.
     */
    protected static int createMultiColumnList(Displaymodel displaymodel,
            List<List<IDisplaymodelChoice>> multiColumnList) {
        int max_column = 0;
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idmc;
                if (ditemg.getUseMultipleLayout()) {
                    List<IDisplaymodelChoice> _list = new ArrayList<IDisplaymodelChoice>();
                    for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                        if (idmgc instanceof Link) {
                            Link link = (Link) idmgc;
                            _list.add(link);
                        } else if (idmgc instanceof Displayitem) {
                            Displayitem ditem = (Displayitem) idmgc;
                            _list.add(ditem);
                        }
                    }
                    max_column = Math.max(max_column, _list.size());
                    multiColumnList.add(_list);
                }
            }
        }
        return max_column;
    }

    /**
     * ラベルを配置する際に、colspan, rowspanを考慮したレイアウト配列を生成して返す。
     * 
     * @param hiddenlist 隠し部品グループに含まれる（隠し）部品リスト
     */
    protected String[] createLayoutArray(
            List<List<IDisplaymodelChoice>> multiColumnList, int maxColumn,
            List<Displayitem> hiddenlist) {
        // With no columns there is nothing to lay out, so callers get null, which both layout
        // methods treat as keeping the given order.
        if (maxColumn == 0) {
            return null;
        }
        int maxlength = 0;
        // isContainer and hasLabel accumulate over every row processed so far and are never reset
        // per row.
        boolean isContainer = false;
        boolean hasLabel = false;
        List<List<String>> tmpLists = new ArrayList<List<String>>();
        for (int i = 0; i < multiColumnList.size(); i++) {
            List<IDisplaymodelChoice> _list = multiColumnList.get(i);
            List<String> tmpList = new ArrayList<String>();
            // Once an earlier row held a child-part container and any label, each later row gets a
            // leading null, so its cells start one column later.
            if (i > 0 && isContainer && hasLabel) {
                tmpList.add(null);
            }
            for (IDisplaymodelChoice idmc : _list) {
                if (idmc instanceof Link) {
                    tmpList.add(null);
                } else if (idmc instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem) idmc;
                    if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
                        isContainer = true;
                    }
                    // Hidden items take no column and are handed back through hiddenlist in the
                    // order they are met.
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        // 隠し部品は脇にしておく
                        hiddenlist.add(_ditem);
                    } else {
                        String _label = _ditem.getLabel();
                        if (StringUtils.isNotBlank(_label)) {
                            // ラベルが付いている場合
                            hasLabel = true;
                            int rowspan = _ditem.getRowspan();
                            if (rowspan > 1) {
                                tmpList.add(_label + "+" + ROWSPAN_INNER_ID
                                        + rowspan);
                            } else {
                                tmpList.add(_label);
                            }
                        } else {
                            // ラベルが付いていない場合
                            int rowspan = _ditem.getRowspan();
                            if (rowspan > 1) {
                                // An unlabeled spanning item still claims its column with a
                                // marker, so a later row cannot put a label there first.
                                tmpList.add(ROWSPAN_INNER_ID + rowspan);
                            } else {
                                tmpList.add(null);
                            }
                        }
                        // Each extra column of a colspan gets a null, so an item with colspan 3
                        // occupies its own entry plus two nulls, and later entries shift right.
                        int colspan = _ditem.getColspan();
                        if (colspan > 1) {
                            while (colspan > 1) {
                                tmpList.add(null);
                                colspan--;
                            }
                        }
                    }
                }
            }
            maxlength = Math.max(maxlength, tmpList.size());
            tmpLists.add(tmpList);
        }

        // The array is as long as the longest row, and each column takes the first non-null entry
        // found while scanning rows top to bottom. For example, rows [null, Name] and [Age, null]
        // give [Age, Name].
        String[] layoutArray = new String[maxlength];
        for (int i = 0; i < tmpLists.size(); i++) {
            List<String> tmpList = tmpLists.get(i);
            for (int j = 0; j < tmpList.size(); j++) {
                String s = tmpList.get(j);
                if (s != null) {
                    if (layoutArray[j] == null) {
                        layoutArray[j] = s;
                    }
                }
            }
        }
        return layoutArray;
    }

    /**
     * Overload without a layout array, so the visible items keep their given order.
     */
    protected boolean createHeader(IDisplaymodelChoice[] idmc,
            StringBuilder sb, int insertPoint, StringBuilder fsb,
            IModelChoice[] pimc, int loopCount, int size) {
        return createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size,
                null);
    }

    /**
     * Writes the header parts for row loopCount of size rows once the visible items are laid out,
     * but only when getParentName yields a name. Returns true only on the last row, after
     * gTemplate2 has run.
     */
    protected boolean createHeader(IDisplaymodelChoice[] idmc,
            StringBuilder sb, int insertPoint, StringBuilder fsb,
            IModelChoice[] pimc, int loopCount, int size, String[] layoutArray) {
        List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
        int numOfHiddenDisplayitem = 0;
        boolean isOutputBeginForEachElement = false;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idmc[i];
                // Hidden items are counted rather than laid out, so the check below can tell an
                // all-hidden row from a row with no parent.
                if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    processedDisplayitemList.add(ditem);
                } else {
                    numOfHiddenDisplayitem++;
                }
            }
        }
        Displayitem[] ditems = createLayoutedDisplayitemArray(
                processedDisplayitemList, layoutArray, loopCount);

        String parentname = getParentName(ditems);
        if (parentname != null) {
            // Only the first row inserts the prepared fsb text at insertPoint and writes the
            // container part, so fsb is used once per header.
            if (loopCount == 0) {
                sb.insert(insertPoint, fsb.toString());
                gDisplayRowNameContainer(sb, pimc, ditems, displaymodel,
                        parentname);
            }
            gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);
            if (loopCount == size - 1) {
                gTemplate2(sb, parentname);
                isOutputBeginForEachElement = true;
            }
        } else if (idmc.length != numOfHiddenDisplayitem) {
            Object[] o = { pmodel.getId() };
            logger.error(rman.getValue("jsp.layout.container.multicolumn", o));
        }
        return isOutputBeginForEachElement;
    }

    /**
     * Reorders the visible items to match layoutArray and inserts empty Displayitem fillers for
     * columns the row leaves open. A null layout, or one whose length already equals the item
     * count, returns the items in list order.
     */
    protected Displayitem[] createLayoutedDisplayitemArray(
            List<Displayitem> processedDisplayitemList, String[] layoutArray,
            int loopCount) {
        Displayitem[] ditems = processedDisplayitemList
                .toArray(new Displayitem[] {});

        List<Displayitem> tlist = new ArrayList<Displayitem>();
        // A layout with no label or marker only pads: items keep their order, and fillers are
        // appended until the summed widths reach the layout length. For example, widths 2 and 1
        // against length 4 add one filler.
        if (layoutArray != null && isNullLayout(layoutArray)) {
            tlist.addAll(Arrays.asList(ditems));

            int tsize = 0;
            for (Displayitem _ditem : ditems) {
                if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                    int colspan = _ditem.getColspan();
                    if (colspan > 1) {
                        tsize += colspan;
                    } else {
                        tsize++;
                    }
                }
            }
            if (tsize < layoutArray.length) {
                for (int i = 0; i < layoutArray.length - tsize; i++) {
                    tlist.add(new Displayitem());
                }
            }
            ditems = tlist.toArray(new Displayitem[] {});
        } else if (layoutArray != null && layoutArray.length != ditems.length) {
            // k is the cursor into ditems for open and marker columns; a labeled column resets it
            // by searching.
            int k = 0;
            for (int i = 0; i < layoutArray.length; i++) {
                String linfo = layoutArray[i];
                // An open column takes the next item if it has no label, and a labeled item there
                // becomes a filler, since its label column places it. For example, layout [null,
                // Name] with one item labeled Name gives [filler, Name item].
                if (linfo == null) {
                    if (k < ditems.length) {
                        if (StringUtils.isEmpty(ditems[k].getLabel())) {
                            tlist.add(ditems[k]);
                            if (ditems[k].getColspan() > 0) {
                                // Advancing i skips the columns merged into this cell, and the
                                // loop's own increment supplies the last step, so colspan 2 skips
                                // one column.
                                i += ditems[k].getColspan() - 1;
                            }
                        } else {
                            tlist.add(new Displayitem());
                        }
                    }
                    k++;
                } else if (linfo.startsWith(ROWSPAN_INNER_ID)) {
                    // A marker column takes item k when its rowspan is positive; otherwise nothing
                    // is added and k stays where it is.
                    if (k < ditems.length) {
                        if (ditems[k].getRowspan() > 0) {
                            tlist.add(ditems[k++]);
                        }
                    }
                } else { // labelあり
                    // Only the label part before the '+' is matched against item labels.
                    int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                    if (p > 0) {
                        // rowspanがある場合
                        linfo = linfo.substring(0, p);
                    }
                    k = 0;
                    for (Displayitem _ditem : ditems) {
                        // Counting k before the test leaves it just past the matched item, so a
                        // following open column continues with the next item. With no match, k
                        // ends at ditems.length.
                        k++;
                        if (StringUtils.isNotBlank(_ditem.getLabel())
                                && _ditem.getLabel().equals(linfo)) {

                            // Items are compared by name with those already placed, so an item
                            // whose label fills two columns is placed only once.
                            boolean existFlag = false;
                            for (Displayitem __ditem : tlist) {
                                if (__ditem.getName() != null
                                        && __ditem.getName().equals(
                                                _ditem.getName())) {
                                    existFlag = true;
                                    break;
                                }
                            }
                            if (!existFlag) {
                                // A filler goes ahead of the item only when all of these hold:
                                // nothing placed yet, not the first row, no rowspan suffix, first
                                // column and a blank label.
                                if (tlist.size() == 0 && loopCount > 0
                                        && p < 0 && i == 0
                                        && StringUtils.isBlank(linfo)) {
                                    tlist.add(new Displayitem());
                                }
                                tlist.add(_ditem);
                                if (_ditem.getColspan() > 0) {
                                    // マージされたセル分を飛ばす
                                    i += _ditem.getColspan() - 1;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            ditems = tlist.toArray(new Displayitem[] {});
        }
        return ditems;
    }

    /**
     * True when every entry is null or blank, including an empty array. Such a layout gives
     * positions but no labels to match.
     */
    private boolean isNullLayout(String[] layoutArray) {
        boolean isDefinedLayout = false;
        for (String s : layoutArray) {
            if (StringUtils.isNotBlank(s)) {
                isDefinedLayout = true;
                break;
            }
        }
        return !isDefinedLayout;
    }

    /**
     * Overload without a layout array, so the choices keep their given order.
     */
    protected String createContent(IDisplaymodelChoice[] idmc,
            StringBuilder sb, IModelChoice[] pimc,
            Map<String, Object> attrMap, int loopCount, int size) {
        return createContent(idmc, sb, pimc, attrMap, loopCount, size, null);
    }

    /**
     * Lays out the choices and lets createContent0 fill processedDisplayitemList and the cell
     * markup tb0. When a parent name is found and tplman is null, it wraps tb0 in a table row.
     * Returns the parent name, or null when none was found.
     */
    protected String createContent(IDisplaymodelChoice[] idmc,
            StringBuilder sb, IModelChoice[] pimc,
            Map<String, Object> attrMap, int loopCount, int size,
            String[] layoutArray) {
        idmc = createLayoutedDisplayitemChoiceArray(idmc, layoutArray,
                loopCount);

        List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
        StringBuilder tb0 = new StringBuilder();
        // createContent0 is empty in this class, so unless it is overridden, the list stays empty
        // and tb0 gets no text.
        createContent0(idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);

        Displayitem[] ditems = processedDisplayitemList
                .toArray(new Displayitem[] {});
        String parentname = getParentName(ditems);
        if (parentname != null && tplman == null) {
            boolean usePreElement = false;
            for (Displayitem ditem : ditems) {
                if (ditem.getUsePreTag()) {
                    usePreElement = true;
                    break;
                }
            }
            // Any item using a pre tag makes each row set preclass by row parity: an even
            // __position.index gives display_field_prewrap and an odd one gives
            // display_field2_prewrap.
            if (usePreElement) {
                sb.append("<c:choose>");
                sb.append("  <c:when test=\"${__position.index % 2 == 0}\">");
                sb.append("    <c:set var=\"preclass\" value=\"display_field_prewrap\"/>");
                sb.append("  </c:when>");
                sb.append("  <c:otherwise>");
                sb.append("   <c:set var=\"preclass\" value=\"display_field2_prewrap\"/>");
                sb.append("  </c:otherwise>");
                sb.append("</c:choose>");
            }
            String _valueClass = (String) attrMap.get("valueClass");
            // A missing or empty valueClass in attrMap falls back to a pair of comma-separated row
            // classes.
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_center,display_field2_center";
            }
            // The opening tr is written by gExpandAttrMap0 with __position.index as the row index
            // expression, and the row is closed after the cells.
            gExpandAttrMap0("tr", "class", _valueClass,
                    "__position.index", sb);

            sb.append(tb0.toString());
            sb.append("</tr>");
        }
        return parentname;
    }

    /**
     * layoutxmlの指定に合わせて、出力順序、及び間隔をあけて出力順序を指定する場合には、表示しない部品を生成する
     */
    protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(
            IDisplaymodelChoice[] idmc, String[] layoutArray, int loopCount) {
        // Runs the same layout walk as createLayoutedDisplayitemArray, but over choices that still
        // include Links and hidden items. Hidden items are set aside and appended after the
        // laid-out ones, while Links take part in positions. A null layout returns idmc unchanged.
        List<IDisplaymodelChoice> hiddenlist = new ArrayList<IDisplaymodelChoice>();
        if (layoutArray != null) {
            List<IDisplaymodelChoice> tlist = new ArrayList<IDisplaymodelChoice>();
            for (IDisplaymodelChoice _item : idmc) {
                if (_item instanceof Link) {
                    tlist.add(_item);
                } else if (_item instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem) _item;
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        hiddenlist.add(_ditem);
                    } else {
                        tlist.add(_item);
                    }
                }
            }
            // When the visible choices already fill the layout exactly, the only change is that
            // the hidden items move to the end.
            if (layoutArray.length == tlist.size()) {
                tlist.addAll(hiddenlist);
                idmc = tlist.toArray(new IDisplaymodelChoice[] {});
            } else {
                List<IDisplaymodelChoice> tlist2 = new ArrayList<IDisplaymodelChoice>();
                // A label-free layout keeps the original order, with hidden items left in place,
                // and appends fillers for unused width. Here a colspan of 0 or less counts as one
                // column.
                if (isNullLayout(layoutArray)) {
                    tlist2.addAll(Arrays.asList(idmc));

                    int tsize = 0;
                    for (IDisplaymodelChoice imc : idmc) {
                        if (imc instanceof Displayitem) {
                            Displayitem _ditem = (Displayitem) imc;
                            if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                                int colspan = _ditem.getColspan();
                                if (colspan > 0) {
                                    tsize += colspan;
                                } else {
                                    tsize++;
                                }
                            }
                        }
                    }
                    if (tsize < layoutArray.length) {
                        for (int i = 0; i < layoutArray.length - tsize; i++) {
                            tlist2.add(new Displayitem());
                        }
                    }
                } else {
                    // ditems mirrors tlist by index, with null wherever a Link stands, so a marker
                    // column that meets a Link adds nothing and leaves k in place.
                    Displayitem[] ditems = new Displayitem[tlist.size()];
                    for (int d = 0; d < ditems.length; d++) {
                        if (tlist.get(d) instanceof Displayitem) {
                            ditems[d] = (Displayitem) tlist.get(d);
                        }
                    }
                    int k = 0;
                    for (int i = 0; i < layoutArray.length; i++) {
                        String linfo = layoutArray[i];
                        if (linfo == null) {
                            // 部品が残っている場合、ラベルなしならそのまま、ラベルありならダミーを入れる
                            if (k < tlist.size()) {
                                IDisplaymodelChoice imc = tlist.get(k);
                                // A Link at the cursor adds nothing to an open column, yet k still
                                // advances past it.
                                if (imc instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem) imc;
                                    if (StringUtils.isEmpty(_ditem.getLabel())) {
                                        tlist2.add(_ditem);
                                        if (_ditem.getColspan() > 0) {
                                            i += _ditem.getColspan() - 1;
                                        }
                                    } else {
                                        tlist2.add(new Displayitem());
                                    }
                                }
                            }
                            k++;
                        } else if (linfo.startsWith(ROWSPAN_INNER_ID)) {
                            if (k < tlist.size()) {
                                if (ditems[k] != null && ditems[k].getRowspan() > 0) {
                                    tlist2.add(ditems[k++]);
                                }
                            }
                        } else {
                            int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                            if (p > 0) {
                                // rowspanがある場合
                                linfo = linfo.substring(0, p);
                            }
                            // The label search skips Links and, unlike the item-array version,
                            // never adds a leading filler.
                            k = 0;
                            for (IDisplaymodelChoice _item : tlist) {
                                k++;
                                if (_item instanceof Link) {
                                    continue;
                                } else if (_item instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem) _item;
                                    if (StringUtils.isNotBlank(_ditem
                                            .getLabel())
                                            && _ditem.getLabel().equals(linfo)) {

                                        boolean existFlag = false;
                                        for (IDisplaymodelChoice __idc : tlist2) {
                                            if (!(__idc instanceof Displayitem)) {
                                                continue;
                                            }
                                            Displayitem __ditem = (Displayitem) __idc;
                                            if (__ditem.getName() != null
                                                    && __ditem
                                                            .getName()
                                                            .equals(_ditem
                                                                    .getName())) {
                                                existFlag = true;
                                                break;
                                            }
                                        }
                                        if (!existFlag) {
                                            tlist2.add(_ditem);
                                            if (_ditem.getColspan() > 0) {
                                                i += _ditem.getColspan() - 1;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // In this branch the hidden items always end up after the laid-out ones.
                    tlist2.addAll(hiddenlist);
                }
                idmc = tlist2.toArray(new IDisplaymodelChoice[] {});
            }
        }

        return idmc;
    }

    /**
     * Looks for an item from an earlier row whose rowspan reaches row loopCount. The Displayitem
     * at position pos qualifies when i + rowspan - 1 >= loopCount; Links are not counted in pos.
     * For example, rowspan 3 in row 0 reaches loopCount 2. The break leaves only the inner loop,
     * so a later matching row replaces an earlier one; the result is null when none reaches.
     */
    private Displayitem checkRowspan(int pos, int loopCount) {
        Displayitem ret = null;
        {
            int i = 0;
            for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
                if (idmc instanceof Displayitemgroup) {
                    Displayitemgroup ditemg = (Displayitemgroup) idmc;
                    if (ditemg.getUseMultipleLayout() && i < loopCount) {
                        int ptr = 0;
                        for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                            if (idmgc instanceof Displayitem) {
                                Displayitem ditem = (Displayitem) idmgc;
                                if (ptr == pos) {
                                    int rowspan = ditem.getRowspan();
                                    if (rowspan > 0
                                            && (i + rowspan - 1) >= loopCount) {
                                        ret = ditem;
                                        break;
                                    }
                                }
                                ptr++;
                            }
                        }
                    }
                    // i counts every Displayitemgroup, including those without multiple layout,
                    // although only multi-layout ones are searched.
                    i++;
                }
            }
        }
        return ret;
    }

    /**
     * Writes a request-scoped JSTL copy of the parent variable under a __ prefix. For example,
     * parentname rows gives <c:set var="__rows" value="${rows}" scope="request"/>.
     */
    protected void setContainer2Request4getControlTypeMethod(String parentname,
            StringBuilder sb) {
        // 部品getControlType時に一時変数利用部分で使用される一時リクエストスコープ変数の設定
        sb.append("<c:set var=\"__" + parentname + "\" value=\"${");
        sb.append(parentname);
        sb.append("}\" scope=\"request\"/>");
    }

    /**
     * Empty in this class; createHeader calls it for every row that has a parent name, so row
     * header markup appears only if a subclass overrides it.
     */
    protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc,
            Displayitem[] ditems, Displaymodel displaymodel, String elementname) {
    }

    /**
     * Empty hook; createHeader calls it once, on the first row, after inserting fsb.
     */
    protected void gDisplayRowNameContainer(StringBuilder sb,
            IModelChoice[] imc, Displayitem[] ditems,
            Displaymodel displaymodel, String elementname) {
    }

    /**
     * Empty hook; createHeader calls it on the last row, right before returning true.
     */
    protected void gTemplate2(StringBuilder sb, String elementname) {
    }

    /**
     * Empty hook that createContent relies on to add processed items to processedDisplayitemList
     * and cell markup to tb0.
     */
    protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb,
            IModelChoice[] pimc, Map<String, Object> attrMap,
            List<Displayitem> processedDisplayitemList, StringBuilder tb0) {

    }

    /**
     * Picks the nth slash-separated part of a bracketed value, so [left/right] with n 1 gives
     * right. StringUtil strips the value before the bracket check. If s is not bracketed, has no
     * '/' after its first character, or has no nth part, the result is s itself when isLast and an
     * empty string otherwise. Null gives null.
     */
    protected String getNthValue(String s, int n, boolean isLast) {
        if (s == null) {
            return null;
        }
        String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
        if (v != null && v.length() > 0 && v.charAt(0) == '['
                && v.charAt(v.length() - 1) == ']') {
            String content = v.substring(1, v.length() - 1);
            int ptr = content.indexOf("/");
            if (ptr > 0) {
                // String.split drops trailing empty parts, so [a/b/] has only two parts and n 2
                // falls through.
                String[] tokens = content.split("/");
                if (tokens.length > n) {
                    return tokens[n];
                }
            }
        }
        if (isLast) {
            return s;
        } else {
            return "";
        }
    }
}
