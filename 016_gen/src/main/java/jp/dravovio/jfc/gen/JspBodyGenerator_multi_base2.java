/*
 * Builds JSP markup for display models laid out in multiple columns, where each Displayitemgroup
 * flagged for multiple layout forms one row of cells. createMultiColumnList collects those rows,
 * and createLayoutArray merges them into a single array of column labels. createHeader and
 * createContent use that array to reorder each row's items, then emit row markup through hook
 * methods that this class leaves empty. Layout strings carry labels and rowspans with the
 * ROWSPAN_INNER_ID prefix. Header output depends on loopCount: row 0 splices in fsb and opens the
 * container, and the last row (size - 1) emits the template.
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

/**
 * Adds multi-column layout handling on top of JspBodyGenerator_show2. The row-output hooks are
 * empty here, so subclasses supply the actual markup.
 */
public class JspBodyGenerator_multi_base2 extends JspBodyGenerator_show2 {

    /** log4jで使用するLogger */
    protected Logger logger = Logger.getLogger(JspBodyGenerator_multi_base2.class
            .getName());

    // multiple column
    private static final String   ROWSPAN_INNER_ID  = "jshparam_rowspan_";

    /**
     * Passes every argument through unchanged, and sets no state of its own.
     */
    public JspBodyGenerator_multi_base2(Project sel_project, Action sel_action, Presentation sel_pres, Model pmodel, String v2iterator, Displaymodel sel_dmodel, boolean isOutputJSTL, CSSLayout cssLayout) {
        super(sel_project, sel_action, sel_pres, pmodel, v2iterator, sel_dmodel, isOutputJSTL, cssLayout);
    }

    /**
     * Appends one list to multiColumnList per multiple-layout group, holding only that group's
     * Link and Displayitem children in order. Returns the largest list size, or 0 when no group
     * qualifies.
     */
    protected static int createMultiColumnList(Displaymodel displaymodel, List<List<IDisplaymodelChoice>> multiColumnList) {

        int max_column = 0;
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc;
                // Groups without the multiple-layout flag add no row, so list indexes count only
                // flagged groups.
                if (ditemg.getUseMultipleLayout()) {
                    List<IDisplaymodelChoice> _list = new ArrayList<IDisplaymodelChoice>();

                    for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                        if (idmgc instanceof Link) {
                            Link link = (Link)idmgc;
                            _list.add(link);
                        } else if (idmgc instanceof Displayitem) {
                            Displayitem ditem = (Displayitem)idmgc;
                            _list.add(ditem);
                        }
                    }
                    // Links count toward the column total even though they carry no label.
                    max_column =  Math.max(max_column, _list.size());
                    multiColumnList.add(_list);
                }
            }
        }
        return max_column;
    }

    // multiColumnList の情報からレイアウトとして使用する配列を作成する。
    protected String[] createLayoutArray(List<List<IDisplaymodelChoice>> multiColumnList, int maxColumn, List<Displayitem> hiddenlist) {

        // No row has any cell, so callers get null, and the rearranging methods then leave items
        // untouched.
        if (maxColumn == 0) return null;

        // 動的な配列を扱うための対応
        int maxlength = 0;
        boolean isContainer = false;
        boolean hasLabel = false;
        List<List<String>> tmpLists = new ArrayList<List<String>>();
        for (int i = 0; i < multiColumnList.size(); i++) {
            List<IDisplaymodelChoice> _list = multiColumnList.get(i);
            List<String> tmpList = new ArrayList<String>();
            // isContainer and hasLabel are sticky and checked before the row is scanned, so they
            // reflect earlier rows only. Once a container item and a label have been seen, each
            // later row is shifted right by one empty slot.
            if (i > 0 && isContainer && hasLabel) {
                tmpList.add(null);
            }
            for (IDisplaymodelChoice idmc : _list) {
                if (idmc instanceof Link) {
                    tmpList.add(null);
                } else if (idmc instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem)idmc;

                    // Sets isContainer for the following rows.
                    if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
                        isContainer = true;
                    }

                    // Hidden items take no slot; they are collected in the caller's hiddenlist
                    // instead.
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        hiddenlist.add(_ditem);
                        continue;
                    }

                    // Each visible item yields one entry: its label, label plus rowspan suffix, a
                    // bare rowspan marker, or null when it has neither label nor rowspan above 1.
                    String _label = _ditem.getLabel();
                    if (StringUtils.isNotBlank(_label)) {
                        hasLabel = true;
                        int rowspan = _ditem.getRowspan();
                        if (rowspan > 1) {
                            tmpList.add(_label + "+" + ROWSPAN_INNER_ID + rowspan);
                        } else {
                            tmpList.add(_label);
                        }
                    } else {
                        int rowspan = _ditem.getRowspan();
                        if (rowspan > 1) {
                            tmpList.add(ROWSPAN_INNER_ID + rowspan);
                        } else {
                            tmpList.add(null);
                        }
                    }

                    // colspan
                    int colspan = _ditem.getColspan();
                    // An item with colspan 3 adds two extra nulls, so the slots after it stay
                    // aligned with the columns it covers.
                    if (colspan > 1) {
                        for (;colspan > 1; colspan--) {
                            tmpList.add(null);
                        }
                    }
                }
            }
            maxlength =  Math.max(maxlength, tmpList.size());
            tmpLists.add(tmpList);
        }

        // Merges rows column by column. Each position keeps the first non-null string in row
        // order. Example: rows ["Name", null] and [null, "Addr", "Tel"] give ["Name", "Addr",
        // "Tel"].
        String[] layoutArray = new String[maxlength];

        for (int i = 0; i < tmpLists.size(); i++) {
            List<String> tmpList = tmpLists.get(i);
            for (int j = 0; j < tmpList.size(); j++) {
                String s = tmpList.get(j);
                if (s != null && layoutArray[j] == null) {
                    layoutArray[j] = s;
                }
            }
        }

        return layoutArray;
    }

    // 個別データ用のヘッダをはく(Header形式以外は出力されない):second版
    protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size) {
        // Same as the full form with no layout array, so items keep their given order.
        return createHeader(idmc, sb, insertPoint, fsb, pimc, loopCount, size, null);
    }

    // 個別データ用のヘッダをはく(Header形式以外は出力されない):second版
    protected boolean createHeader(IDisplaymodelChoice[] idmc, StringBuilder sb, int insertPoint, StringBuilder fsb, IModelChoice[] pimc, int loopCount, int size, String[] layoutArray) {

        // Only Displayitems are counted. Links are neither hidden nor visible here, so any Link
        // keeps idmc.length above the hidden count.
        List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();
        // hidden Displayitemの数をカウントする。
        int numOfHiddenDisplayitem = 0;

        boolean isOutputBeginForEachElement = false;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];
                if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    numOfHiddenDisplayitem++;
                } else {
                    processedDisplayitemList.add(ditem);
                }
            }
        }

        // Reorders the visible items to match layoutArray before the parent name is derived from
        // them.
        Displayitem[] ditems =
            createLayoutedDisplayitemArray(processedDisplayitemList, layoutArray, loopCount);

        String parentname = getParentName(ditems);
        if (parentname != null) {

            // Only the first row splices the buffered fsb text into sb at insertPoint and opens
            // the container row. This must happen before the main row is appended, because the
            // insert shifts later content.
            if (loopCount == 0) {
                // 差し込みが必要
                sb.insert(insertPoint, fsb.toString());

                // コンテナ行の開始を出力
                gDisplayRowNameContainer(sb, pimc, ditems, displaymodel, parentname);
            }

            // メイン行の開始を出力
            gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);

            // On the last row (for example loopCount 4 when size is 5) the template is emitted,
            // and the true return tells the caller this happened.
            if (loopCount == (size - 1)) {
                gTemplate2(sb, parentname);
                isOutputBeginForEachElement = true;
            }

        } else {
            // An all-hidden row without a container is expected. A row with visible entries but no
            // parent name is logged as a layout error, naming the model id.
            if (idmc.length != numOfHiddenDisplayitem) {
                // 非hiddenの項目があるのに親コンテナが見つからない場合はエラーを記録する。
                Object[] o = {pmodel.getId()};
                logger.error(rman.getValue("jsp.layout.container.multicolumn", o));
            }
        }

        return isOutputBeginForEachElement;
    }

    // multiple columnの場合、upper-rightやlower-leftが混在するカラムが存在する可能性があるため、
    // 本来あるべき方に解析して置き換えるために焼く。
    protected Displayitem[] createLayoutedDisplayitemArray(List<Displayitem> processedDisplayitemList, String[] layoutArray, int loopCount) {

        // Returned unchanged when layoutArray is null, or when its length already equals the item
        // count.
        Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);

        List<Displayitem> tlist = new ArrayList<Displayitem>();

        // The all-blank layout case keeps the original order and only pads the row. Example: a
        // length-4 layout with items of colspan 2 and 1 gives width 3, so one empty Displayitem is
        // appended.
        if (layoutArray != null && isNullLayout(layoutArray)) { // 空の場合は単純な状態を作成する。
            tlist.addAll(Arrays.asList(ditems));
            int tsize = 0;
            for (Displayitem _ditem : ditems) {
                if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                    int colspan = _ditem.getColspan();
                    if (colspan > 0) {
                        tsize = tsize + colspan;
                    } else {
                        tsize++;
                    }
                }
            }

            if (tsize < layoutArray.length) {
                for (int i = 0; i < (layoutArray.length - tsize); i++) {
                    tlist.add(new Displayitem());
                }
            }
            ditems = tlist.toArray(new Displayitem[0]);

        } else if (layoutArray != null && layoutArray.length != ditems.length) {
            // 設計上の情報に合わせて再構成を行う。
            int k = 0;
            // Walks the layout slot by slot. k points into ditems for positional slots and is
            // recomputed by the label search.
            _l1:for (int i = 0; i < layoutArray.length; i++) {
                String linfo = layoutArray[i];
                // A null slot takes the item at k only if that item has no label; a labelled item
                // there is placed by its own label slot instead, so an empty placeholder fills
                // this slot. k advances either way.
                if (linfo == null) {
                    if (k < ditems.length) {
                        if (StringUtils.isEmpty(ditems[k].getLabel())) {
                            // この表示領域は実在するが、ラベルが無いので、Displayitemの実体を加える。
                            tlist.add(ditems[k]);

                            // ここがcolspanを評価して領域をとる領域
                            if (ditems[k].getColspan() > 0) {
                                // Skips the slots covered by the item's colspan. With colspan 3
                                // the loop index jumps two slots ahead, matching the nulls
                                // createLayoutArray inserted.
                                i = i + (ditems[k].getColspan() - 1);
                            }
                        } else {
                            tlist.add(new Displayitem());
                        }
                    }
                    k++;
                    continue _l1;
                }

                // 間に複雑なセルが増え、垂直方向の領域を持つ場合は以降の領域が自動的にずれて大半の設計が意味を持たなくなる。
                // そのため、その場合はdefineで開始する要素だけを構成する必要がある。
                if (linfo.startsWith(ROWSPAN_INNER_ID)) {
                    // A bare rowspan marker consumes the item at k only when that item has a
                    // rowspan; otherwise the slot adds nothing and k stays put.
                    if ((k < ditems.length) && ditems[k].getRowspan() > 0) {
                        tlist.add(ditems[k++]);
                    }
                    continue _l1;
                }

                // 同じ項目内で複数行をまたっている。
                int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                // Strips the rowspan suffix so "Name+jshparam_rowspan_2" matches an item labelled
                // "Name".
                if (p > 0) {
                    linfo = linfo.substring(0, p);
                }

                // After this search, k is one past the last item examined, or ditems.length when
                // no item matched. Later null and rowspan slots continue from there.
                k = 0;
                _l2:for (Displayitem _ditem : ditems) {
                    k++;
                    // The first label match whose name is not yet in tlist is taken, so two items
                    // sharing a label fill successive slots with the same text.
                    if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
                        // 見つかったので同じ名称の項目をすでに挿入済みかチェック
                        boolean existFlag = false;
                        for (Displayitem __ditem : tlist) {
                            if (__ditem.getName() != null && __ditem.getName().equals(_ditem.getName())) {
                                // すでに同じ名称のdisplayitemが挿入済み。
                                existFlag = true;
                                break;
                            }
                        }
                        if (!existFlag) {

                            if (tlist.size() == 0 && loopCount > 0 && p < 0 && i == 0 && StringUtils.isBlank(linfo)) {
                                // 先頭に空の枠を補う。
                                tlist.add(new Displayitem());
                            }

                            tlist.add(_ditem);

                            // ここがcolspanを評価して領域をとる領域
                            if (_ditem.getColspan() > 0) {
                                i = i + (_ditem.getColspan() - 1);
                            }
                            break _l2;
                        }
                    }
                }
            }
            ditems = tlist.toArray(new Displayitem[0]);
        }

        return ditems;
    }

    /**
     * True when every entry is null or blank, including for a zero-length array.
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

    // 個別データの表示内容を出力
    protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size) {
        // Same as the full form with no layout array.
        return createContent(idmc, sb, pimc, attrMap, loopCount, size, null);
    }

    // 個別データの表示内容を出力
    protected String createContent(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, int loopCount, int size, String[] layoutArray) {

        // Reorders the choices to the layout before createContent0 renders them.
        idmc = createLayoutedDisplayitemChoiceArray(idmc, layoutArray, loopCount);

        List<Displayitem> processedDisplayitemList = new ArrayList<Displayitem>();

        StringBuilder tb0 = new StringBuilder();

        // createContent0 is expected to render cells into tb0 and record the items it rendered in
        // processedDisplayitemList; the parent name is derived from that list.
        createContent0(idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);

        Displayitem[] ditems = processedDisplayitemList.toArray(new Displayitem[0]);

        final String parentname = getParentName(ditems);
        if (parentname != null) {
            // Row markup is written only when no template manager is set. The parent name is
            // returned either way, and is null when no container was found.
            if (tplman == null) {
                // テンプレートが存在しないときのみ処理
                boolean usePreElement = false;

                for (Displayitem ditem : ditems) {
                    if (ditem.getUsePreTag()) {
                        usePreElement = true;
                        break;
                    }
                }

                final String uvn = "__position.index";

                // Emits a JSTL choose that sets preclass from the parity of __position.index: even
                // rows get display_field_prewrap, odd rows get display_field2_prewrap.
                if (usePreElement) {
                    // 行の偶奇でpreタグ用のクラスを切り替える
                    sb.append("<c:choose>");
                    sb.append("  <c:when test=\"${" + uvn + " % 2 == 0}\">");
                    sb.append("    <c:set var=\"preclass\" value=\"display_field_prewrap\"/>");
                    sb.append("  </c:when>");
                    sb.append("  <c:otherwise>");
                    sb.append("   <c:set var=\"preclass\" value=\"display_field2_prewrap\"/>");
                    sb.append("  </c:otherwise>");
                    sb.append("</c:choose>");
                }
                String _valueClass = (String)attrMap.get("valueClass");
                // A missing or empty valueClass falls back to the two comma-separated center
                // classes.
                if (_valueClass == null || _valueClass.length() == 0) {
                    _valueClass = "display_field_center,display_field2_center";
                }
                // Opens the tr with the class attribute and the row index expression. The cells
                // buffered in tb0 follow, and the row is closed after them.
                gExpandAttrMap0("tr", "class", _valueClass, uvn, sb);
                sb.append(tb0.toString());
                sb.append("</tr>");
            }
        }
        return parentname;
    }

    // multiple columnの場合、upper-rightやlower-leftが混在するカラムが存在する可能性があるため、
    // 本来あるべき方に解析して置き換えるために焼く。
    protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(IDisplaymodelChoice[] idmc, String[] layoutArray, int loopCount) {

        // Links and visible Displayitems go to tlist and hidden ones to hiddenlist; choices of any
        // other type are dropped in the branches that rebuild from these lists.
        List<IDisplaymodelChoice> hiddenlist = new ArrayList<IDisplaymodelChoice>();

        // With no layout array the choices are returned as given.
        if (layoutArray != null) {
            List<IDisplaymodelChoice> tlist = new ArrayList<IDisplaymodelChoice>();
            // Linkとhidden以外のDisplayitemをtlistに、hiddenのDisplayitemをhiddenlistに振り分ける
            for (IDisplaymodelChoice _item : idmc) {
                if (_item instanceof Link) {
                    tlist.add(_item);
                } else if (_item instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem)_item;
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        hiddenlist.add(_ditem);
                    } else {
                        tlist.add(_item);
                    }
                }
            }

            // When the layout length matches the visible count, order is kept, but hidden items
            // are moved to the end.
            if (layoutArray.length == tlist.size()) {
                tlist.addAll(hiddenlist);
                idmc = tlist.toArray(new IDisplaymodelChoice[0]);
            } else {

                List<IDisplaymodelChoice> tlist2 = new ArrayList<IDisplaymodelChoice>();

                // This branch copies idmc as is, hidden items in place, and pads to the layout
                // width as in createLayoutedDisplayitemArray.
                if (isNullLayout(layoutArray)) { // 空の場合は単純な状態を作成する。
                    tlist2.addAll(Arrays.asList(idmc));
                    int tsize = 0;
                    for (IDisplaymodelChoice imc : idmc) {
                        if (imc instanceof Displayitem) {
                            Displayitem _ditem = (Displayitem)imc;
                            if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                                int colspan = _ditem.getColspan();
                                if (colspan > 0) {
                                    tsize = tsize + colspan;
                                } else {
                                    tsize++;
                                }
                            }
                        }
                    }

                    if (tsize < layoutArray.length) {
                        for (int i = 0; i < (layoutArray.length - tsize); i++) {
                            tlist2.add(new Displayitem());
                        }
                    }
                } else {
                    // 設計上の情報に合わせて再構成を行う。
                    IDisplaymodelChoice[] ditems = tlist.toArray(new IDisplaymodelChoice[0]);
                    // Rebuilds by slot as in createLayoutedDisplayitemArray. Links in tlist are
                    // never copied to tlist2 in this branch: null slots only take Displayitems,
                    // rowspan slots require a Displayitem, and the label search skips Links.
                    _l1:for (int i = 0, k = 0; i < layoutArray.length; i++) {
                        String linfo = layoutArray[i];
                        if (linfo == null) {
                            if (k < tlist.size()) {
                                IDisplaymodelChoice imc = tlist.get(k);
                                // A Link at position k fills no slot, but k still advances past
                                // it.
                                if (imc instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem)imc;
                                    if (StringUtils.isEmpty(_ditem.getLabel())) {
                                        // この表示領域は実在するが、ラベルが無いので、Displayitemの実体を加える。
                                        tlist2.add(_ditem);

                                        // ここがcolspanを評価して領域をとる領域
                                        if (_ditem.getColspan() > 0) {
                                            i = i + (_ditem.getColspan() - 1);
                                        }
                                    } else {
                                        tlist2.add(new Displayitem());
                                    }
                                }
                            }
                            k++;
                            continue _l1;
                        }

                        // 間に複雑なセルが増え、垂直方向の領域を持つ場合は以降の領域が自動的にずれて大半の設計が意味を持たなくなる。
                        // そのため、その場合はdefineで開始する要素だけを構成する必要がある。
                        if (linfo.startsWith(ROWSPAN_INNER_ID)) {
                            // ditems mirrors tlist, so index k refers to the same choice in both.
                            if ((k < tlist.size()) && ditems[k] instanceof Displayitem && ((Displayitem)ditems[k]).getRowspan() > 0) {
                                tlist2.add(ditems[k++]);
                            }
                            continue _l1;
                        }

                        // 同じ項目内で複数行をまたっている。
                        int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                        if (p > 0) {
                            linfo = linfo.substring(0, p);
                        }

                        // Resets k so the label search can recompute it; it ends one past the last
                        // choice examined.
                        k = 0;
                        _l2:for (IDisplaymodelChoice _item : tlist) {
                            k++;
                            if (_item instanceof Link) {
                                continue _l2;
                            }
                            if (_item instanceof Displayitem) {
                                Displayitem _ditem = (Displayitem)_item;
                                if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
                                    // 見つかったので同じ名称の項目をすでに挿入済みかチェック
                                    boolean existFlag = false;
                                    for (IDisplaymodelChoice __idc : tlist2) {
                                        if (__idc instanceof Displayitem) {
                                            Displayitem __ditem = (Displayitem)__idc;
                                            if (__ditem.getName() != null && __ditem.getName().equals(_ditem.getName())) {
                                                // すでに同じ名称のdisplayitemが挿入済み。
                                                existFlag = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!existFlag) {
                                        tlist2.add(_ditem);
                                        // ここがcolspanを評価して領域をとる領域
                                        if (_ditem.getColspan() > 0) {
                                            i = i + (_ditem.getColspan() - 1);
                                        }
                                        break _l2; // 次のループ
                                    }
                                }
                            }
                        }
                    }
                    // Hidden items always end up after the laid-out cells in this branch.
                    tlist2.addAll(hiddenlist);
                }
                idmc = tlist2.toArray(new IDisplaymodelChoice[0]);
            }

        }

        return idmc;
    }

    /**
     * Walks the multiple-layout groups before row loopCount and finds the Displayitem at column
     * pos whose rowspan reaches down to that row. Example: a group at index 1 with rowspan 3
     * covers rows 1 to 3, so for loopCount 2, 1 + 3 - 1 = 3 >= 2 and the item is returned.
     */
    private Displayitem checkRowspan(int pos, int loopCount) {

        Displayitem ret = null;

        int i = 0;
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc;

                // i counts every Displayitemgroup, not only multiple-layout ones, so it matches
                // row numbers only when all groups use the multiple layout.
                if (ditemg.getUseMultipleLayout() && i < loopCount) {
                    int ptr = 0;
                    // ptr counts Displayitems only, so pos ignores Links.
                    for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                        if (idmgc instanceof Displayitem) {
                            Displayitem ditem = (Displayitem)idmgc;

                            if (ptr == pos) {
                                int rowspan = ditem.getRowspan();
                                if (rowspan > 0 && (i + rowspan - 1) >= loopCount) {
                                    // この場所で継続していく。
                                    ret = ditem;
                                    // The break ends only this group's scan. A later qualifying
                                    // group overwrites ret, so the match nearest to loopCount
                                    // wins.
                                    break;
                                }
                            }

                            ptr++;
                        }
                    }
                }
                i++;
            }
        }

        return ret;
    }

    /**
     * Emits a request-scoped copy of the container, named with two leading underscores. For
     * "order" the output is <c:set var="__order" value="${order}" scope="request"/>.
     */
    protected void setContainer2Request4getControlTypeMethod(String parentname, StringBuilder sb) {
        sb.append("<c:set var=\"__" + parentname + "\" value=\"${");
        sb.append(parentname);
        sb.append("}\" scope=\"request\"/>");
    }

    /**
     * Empty here; createHeader calls it on every row to open the main row.
     */
    protected void gDisplayRowNameMain(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String parentname) {
    }

    /**
     * Empty here; createHeader calls it once, on row 0, to open the container row.
     */
    protected void gDisplayRowNameContainer(StringBuilder sb, IModelChoice[] imc, Displayitem[] ditems, Displaymodel displaymodel, String parentname) {
    }

    /**
     * Empty here; createHeader calls it on the last row only.
     */
    protected void gTemplate2(StringBuilder sb, String parentname) {
    }

    /**
     * Empty here, so with this class alone tb0 and processedDisplayitemList stay empty.
     */
    protected void createContent0(IDisplaymodelChoice[] idmc, StringBuilder sb, IModelChoice[] pimc, Map<String, Object> attrMap, List<Displayitem> processedDisplayitemList, StringBuilder tb0) {
    }

    /**
     * Picks the nth part of a bracketed, slash-separated value. Example: "[A/B/C]" with n 1 gives
     * "B".
     */
    protected String getNthValue(String s, int n, boolean isLast) {
        if (s == null) return null;

        // Null input returns null before this. The bracket test uses the processed v, but the
        // fallback returns the raw s.
        String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
        if (StringUtils.isNotEmpty(v) && v.charAt(0) == '[' && v.charAt(v.length() - 1) == ']') {
            String content = v.substring(1, v.length() - 1);
            int ptr = content.indexOf("/");
            // A slash at position 0, as in "[/B]", is not treated as a list.
            if (ptr > 0) {
                // String.split drops trailing empty tokens, so "[A/B/]" yields only two parts.
                String[] tokens = content.split("/");
                if (tokens.length > n) {
                    return tokens[n];
                }
            }
        }
        // When n is past the last part, or the value is not bracketed, the last caller gets the
        // whole original string and the others get "".
        if (isLast) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * Closes a column div that an earlier step flagged through attrMap. It does this only when
     * output is forced or no template manager is set.
     */
    @Override
    protected void gFinishElement(StringBuilder sb, Displayitem ditem, Map<String, Object> attrMap, boolean isForceOutputFlag) {
        if (isForceOutputFlag || tplman == null) { // 強制出力時またはテンプレートが存在しないときのみ処理

            sb.append(comment("gFinishElement"));
            // The flag is a key in attrMap; any non-null value means a div is open.
            if (attrMap.get("#needsColumnClose") != null) {
                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div" + ">");
                // Removing the key makes the close happen once, so a repeated call for the same
                // map emits no extra closing div.
                attrMap.remove("#needsColumnClose");
            }
        }
    }

}
