/*
 * Lays out display-item groups flagged for multiple layout as a multi-row table body and produces
 * the header and row parts of a JSP for it. createMultiColumnList collects each such group's links
 * and items as one row. createLayoutArray merges those rows into a single column array: each entry
 * is a label, a label with a rowspan suffix, a bare rowspan marker, or null for a blank cell.
 * Along the way it moves hidden items into the caller's list. createHeader and createContent then
 * use that array to reorder and pad each repetition's items so the columns line up. The JSP text
 * itself comes from hook methods that are empty here and can be overridden. The header logic
 * depends on being called with loopCount from 0 to size - 1: the first call inserts buffered text
 * and the container part, and the last emits the template and reports that a closing tag is due.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * グループを複数行表示のJspBodyGenerator.
 */
public class JspBodyGenerator_multi_base2 extends JspBodyGenerator_show2 {

    /** ロガー. */
    protected Logger logger
            = LogManager.getLogger(JspBodyGenerator_multi_base2.class.getName());

    /** 行をまたがっているものを区別するための文字列. */
    private static final String ROWSPAN_INNER_ID = "jshparam_rowspan_";

    /**
     * コンストラクタ.
     *
     * @param project
     *            プロジェクト情報
     * @param action
     *            アクション情報(遷移先アクション)
     * @param presentation
     *            表示モデルをまとめてある上位要素
     * @param model
     *            表示モデルのidrefのもとになっている業務ロジックモデル
     * @param matchname
     *            ""またはあるまとまりを示す文字列
     * @param displaymodel
     *            表示モデル
     * @param isOutputJSTL
     *            JSTLを出力するかどうか
     * @param layout
     *            CSSレイアウトの種類
     */
    public JspBodyGenerator_multi_base2(final Project project,
            final Action action, final Presentation presentation,
            final Model model, final String matchname,
            final Displaymodel displaymodel, final boolean isOutputJSTL,
            final CSSLayout layout) {
        // All arguments go unchanged to the show-style parent; displaymodel, pmodel, tplman and
        // rman used below are inherited from it.
        super(project, action, presentation, model, matchname, displaymodel,
                isOutputJSTL, layout);
    }

    /**
     * 複数行用の情報をDisplaymodelから取得する.
     *
     * @param displaymodel
     *            入力するモデル
     * @param multiColumnList
     *            複数行のものの内容が入る
     * @return 最大桁数
     */
    protected static int createMultiColumnList(
            final Displaymodel displaymodel,
            final List<List<IDisplaymodelChoice>> multiColumnList) {
        // Widest row seen so far. With multi-layout groups of 3 and 5 items the result is 5, and
        // multiColumnList gains two lists in display order.
        int max_column = 0;
        // Only top-level Displayitemgroup entries whose multiple-layout flag is set become rows;
        // any other content at this level is ignored.
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc;
                if (ditemg.getUseMultipleLayout()) {
                    List<IDisplaymodelChoice> _list
                            = new ArrayList<IDisplaymodelChoice>();
                    // Links and Displayitems keep their group order, and any other choice type is
                    // dropped, so a row's size counts only these two kinds.
                    for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                        if (idmgc instanceof Link) {
                            Link link = (Link)idmgc;
                            _list.add(link);
                        } else if (idmgc instanceof Displayitem) {
                            Displayitem ditem = (Displayitem)idmgc;
                            _list.add(ditem);
                        }
                    }
                    max_column = Math.max(max_column, _list.size());
                    // multiColumnList is filled in place, so the caller supplies the list and
                    // reads both it and the returned width.
                    multiColumnList.add(_list);
                }
            }
        }
        return max_column;
    }

    /**
     * 複数行用のレイアウト(ラベル)の配列を返す.
     *
     * <p>
     * 重複部分はnullになっている. つまり空白セル.
     *
     * @param multiColumnList
     *            複数行情報
     * @param maxColumn
     *            最大桁数
     * @param hiddenlist
     *            隠し要素のリスト. hiddenは詰め込むようにする.
     * @return レイアウト用ラベルの配列
     */
    protected String[] createLayoutArray(
            final List<List<IDisplaymodelChoice>> multiColumnList,
            final int maxColumn,
            final List<Displayitem> hiddenlist) {
        // With no columns there is nothing to lay out and null is returned; both createLayouted
        // methods treat a null array as no layout at all.
        if (maxColumn == 0) {
            return null;
        }
        int maxlength = 0;
        // isContainer and isLabelFoundFirst carry across rows: once any item name has a child
        // part, or once any labelled item is seen, the flag keeps that state for the rest of the
        // scan.
        boolean isContainer = false;
        boolean hasLabel = false;
        boolean isLabelFoundFirst = true;
        // Set when the first labelled item of the whole scan sits after position 0 of its row and
        // a container item was already seen; every later row then begins with an extra null cell,
        // shifting its columns right by one.
        boolean needsBlankAsContainerId = false;

        List<List<String>> tmpLists = new ArrayList<List<String>>();

        for (int i = 0; i < multiColumnList.size(); i++) {
            List<IDisplaymodelChoice> _list = multiColumnList.get(i);
            List<String> tmpList = new ArrayList<String>();
            // The flag is tested before the row is scanned, so the shift takes effect from the
            // following row on and row 0 is never shifted.
            if (i > 0 && needsBlankAsContainerId) {
                tmpList.add(null);
            }
            for (int j = 0; j < _list.size(); j++) {
                IDisplaymodelChoice idmc = _list.get(j);
                // Links carry no label, so each one occupies a blank column slot.
                if (idmc instanceof Link) {
                    tmpList.add(null);
                } else if (idmc instanceof Displayitem) {
                    Displayitem _ditem = (Displayitem)idmc;
                    // The container and first-label tests run before the hidden test, so hidden
                    // items can also set these flags.
                    if (AppSchemaUtil.hasChildPart(_ditem.getName())) {
                        isContainer = true;
                    }
                    String _label = _ditem.getLabel();
                    if (StringUtils.isNotBlank(_label)) {
                        if (j > 0 && isLabelFoundFirst && isContainer) {
                            needsBlankAsContainerId = true;
                        }
                        isLabelFoundFirst = false;
                    }
                    // Hidden items go to the caller's hiddenlist and take no column, which packs
                    // the visible cells to the left.
                    if (AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                        hiddenlist.add(_ditem);
                    } else {
                        if (StringUtils.isNotBlank(_label)) {
                            if (i == 0) {
                                hasLabel = true;
                            }
                            // A visible label with rowspan 3 is stored as the label plus
                            // '+jshparam_rowspan_3', keeping the label for the column while
                            // marking the span.
                            int rowspan = _ditem.getRowspan();
                            if (rowspan > 1) {
                                tmpList.add(_label
                                        + "+" + ROWSPAN_INNER_ID
                                        + rowspan);
                            } else {
                                tmpList.add(_label);
                            }
                        } else {
                            // An unlabelled cell spanning 2 rows becomes the bare marker
                            // 'jshparam_rowspan_2', which later layout passes skip without placing
                            // an item. Because the merge below treats equal strings as duplicates,
                            // only the first such marker with a given count reaches the result.
                            int rowspan = _ditem.getRowspan();
                            if (rowspan > 1) {
                                tmpList.add(ROWSPAN_INNER_ID
                                        + rowspan);
                            } else {
                                tmpList.add(null);
                            }
                        }
                        // A colspan of 3 appends two nulls after the item's own cell, so the cells
                        // after it land on their real column index.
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
            // The array length is the longest row after shifts and colspan padding, so it can
            // exceed maxColumn.
            maxlength = Math.max(maxlength, tmpList.size());
            tmpLists.add(tmpList);
        }
        // Merge rule: for each column, the first non-null string met scanning rows top to bottom
        // wins, and a string already placed in any column is not placed again. Rows [A, null, C]
        // and [B, D, A] give [A, D, C], with B dropped. Rows [A, null] and [null, A] give [A,
        // null].
        String[] layoutArray = new String[maxlength];
        Set<String> alreadyUseLabel = new HashSet<String>();
        for (int i = 0; i < tmpLists.size(); i++) {
            List<String> tmpList = tmpLists.get(i);
            for (int j = 0; j < tmpList.size(); j++) {
                String s = tmpList.get(j);
                if (s != null) {
                    if (layoutArray[j] == null
                            && !alreadyUseLabel.contains(s)) {
                        layoutArray[j] = s;
                        alreadyUseLabel.add(s);
                    }
                }
            }
        }
        return layoutArray;
    }

    /**
     * ヘッダを取得する.
     *
     * <p>
     * 一重、多重対応.
     *
     * @param idmc
     *            グループ内の要素
     * @param sb
     *            出力バッファ
     * @param insertPoint
     *            後から追加するための挿入ポイント
     * @param fsb
     *            複数行情報を挿入するためのバッファ
     * @param pimc
     *            モデル対応要素の中で1つのアクションに関連するもの
     * @param loopCount
     *            何回目の繰り返しか
     * @param size
     *            何回繰り返すか
     * @return 閉じるタグを出力しなければならないかどうか
     */
    protected boolean createHeader(
            final IDisplaymodelChoice[] idmc,
            final StringBuilder sb,
            final int insertPoint,
            final StringBuilder fsb,
            final IModelChoice[] pimc,
            final int loopCount,
            final int size) {
        // Same as the eight-argument form with no layout array, so the items keep the order they
        // were collected in.
        return createHeader(
                idmc, sb, insertPoint, fsb, pimc, loopCount, size, null);
    }

    /**
     * ヘッダを取得する.
     *
     * <p>
     * 一重、多重対応.<br/>
     * 直接DisplayItemを使って指定するlayout対応.
     *
     * @param idmc
     *            グループ内の要素
     * @param sb
     *            出力バッファ
     * @param insertPoint
     *            後から追加するための挿入ポイント
     * @param fsb
     *            複数行情報を挿入するためのバッファ
     * @param pimc
     *            モデル対応要素の中で1つのアクションに関連するもの
     * @param loopCount
     *            何回目の繰り返しか
     * @param size
     *            何回繰り返すか
     * @param layoutArray
     *            直接指定するラベルリスト.
     * @return 閉じるタグを出力しなければならないかどうか
     */
    protected boolean createHeader(
            final IDisplaymodelChoice[] idmc,
            final StringBuilder sb,
            final int insertPoint,
            final StringBuilder fsb,
            final IModelChoice[] pimc,
            final int loopCount,
            final int size,
            final String[] layoutArray) {

        // Links and hidden items are left out of the header cells. Hidden ones are counted so that
        // a row made only of hidden items raises no error below.
        List<Displayitem> processedDisplayitemList
                = new ArrayList<Displayitem>();
        int numOfHiddenDisplayitem = 0;
        boolean isOutputBeginForEachElement = false;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];
                if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    processedDisplayitemList.add(ditem);
                } else {
                    numOfHiddenDisplayitem++;
                }
            }
        }

        // Reorders and pads the visible items to match layoutArray; with a null array they stay as
        // collected.
        Displayitem[] ditems = createLayoutedDisplayitemArray(
                processedDisplayitemList, layoutArray, loopCount);

        // データ項目を検出
        String parentname = getParentName(ditems);
        // Header output is produced only when getParentName finds a parent name among the laid-out
        // items.
        if (parentname != null) {
            // Only the first repetition inserts fsb's text at insertPoint and then appends the
            // container part. fsb therefore lands ahead of anything sb already holds past
            // insertPoint.
            if (loopCount == 0) {
                sb.insert(insertPoint, fsb.toString());
                gDisplayRowNameContainer(sb, pimc, ditems, displaymodel,
                        parentname);
            }
            // The main header part is generated once per repetition.
            gDisplayRowNameMain(sb, pimc, ditems, displaymodel, parentname);
            // On the last repetition (loopCount equals size - 1) the template is emitted and true
            // is returned, telling the caller a closing tag is due. With size 3 that is the call
            // with loopCount 2.
            if (loopCount == size - 1) {
                gTemplate2(sb, parentname);
                isOutputBeginForEachElement = true;
            }
        } else {
            // idmc.length also counts links, so the error is logged unless every element is a
            // hidden item. The message is looked up through rman with the model id as its
            // argument.
            if (idmc.length != numOfHiddenDisplayitem) {
                Object[] o = {pmodel.getId()};
                logger.error(rman.getValue("jsp.layout.container.multicolumn", o));
            }
        }
        return isOutputBeginForEachElement;
    }

    /**
     * Displayitemのレイアウト用配列を生成する.
     *
     * @param processedDisplayitemList
     *            処理対象のアクション以外のものを除去したリスト
     * @param layoutArray
     *            直接指定するラベルリスト.
     * @param loopCount
     *            何回目の繰り返しか
     * @return Displayitemの配列
     */
    protected Displayitem[] createLayoutedDisplayitemArray(
            final List<Displayitem> processedDisplayitemList,
            final String[] layoutArray, final int loopCount) {

        // ditems starts as the collected items and is returned unchanged when layoutArray is null
        // or its length already equals the item count.
        Displayitem[] ditems =
                processedDisplayitemList.toArray(new Displayitem[0]);
        List<Displayitem> tlist = new ArrayList<Displayitem>();

        // A layout whose entries are all null or blank keeps the item order and is only padded
        // with empty Displayitems up to the layout width.
        if (layoutArray != null && isNullLayout(layoutArray)) {
            tlist.addAll(Arrays.asList(ditems));
            // colspanを考慮
            int tsize = 0;
            // Width is the sum of colspans, with a colspan of 0 or less counted as one cell. For
            // example, colspans 2 and 1 against a layout of 5 give width 3, so two padding items
            // are added.
            for (Displayitem _ditem : ditems) {
                if (!AppSchemaUtil.isHiddenDisplayitem(_ditem)) {
                    int colspan = _ditem.getColspan();
                    if (colspan > 0) {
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
            ditems = tlist.toArray(new Displayitem[0]);
        } else if (layoutArray != null
                && layoutArray.length != ditems.length) {
            // 順序を自由にしたい場合と、カラムを空けるときに呼ばれる
            int k = 0;
            // Each slot is one column. A null slot takes the next positional item, a bare rowspan
            // marker takes nothing, and a label pulls the item carrying that label.
            for (int i = 0; i < layoutArray.length; i++) {
                String linfo = layoutArray[i];
                // At a null slot the item at k is placed only if it has no label; a labelled item
                // there yields an empty placeholder, since labelled items are placed by their own
                // slot. k advances in every case, even past the array end.
                if (linfo == null) {
                    if (k < ditems.length) {
                        if (StringUtils.isEmpty(ditems[k].getLabel())) {
                            tlist.add(ditems[k]);
                            // Skipping colspan - 1 slots keeps a wide item from competing for the
                            // columns it covers; colspan 3 at slot 1 makes the next slot 4.
                            if (ditems[k].checkColspan()) {
                                i += ditems[k].getColspan() - 1;
                            }
                        } else {
                            tlist.add(new Displayitem());
                        }
                    }
                    k++;
                } else if (!linfo.startsWith(ROWSPAN_INNER_ID)) {
                    // Removing the '+jshparam_rowspan_N' suffix lets 'Name+jshparam_rowspan_2'
                    // match the label 'Name'.
                    int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                    if (p > 0) {
                        linfo = linfo.substring(0, p);
                    }
                    // k is reset and counts items up to and including the match. After placing the
                    // item at index 1, k is 2, so a following null slot takes the item right after
                    // it; with no match, k ends at ditems.length.
                    k = 0;
                    for (Displayitem _ditem : ditems) {
                        k++;
                        if (StringUtils.isNotBlank(_ditem.getLabel())
                                && _ditem.getLabel().equals(linfo)) {
                            // An item whose name is already in tlist is passed over, so duplicate
                            // labels go to successive items. Empty placeholders have a null name
                            // and never block a match.
                            boolean existFlag = false;
                            for (Displayitem __ditem : tlist) {
                                if (__ditem.getName() == null
                                        || !__ditem.getName().equals(
                                                _ditem.getName())) {
                                    // ignore
                                } else {
                                    existFlag = true;
                                    break;
                                }
                            }
                            if (!existFlag) {
                                if (tlist.size() == 0
                                        && loopCount > 0
                                        && p < 0
                                        && i == 0
                                        && StringUtils.isBlank(linfo)) {
                                    tlist.add(new Displayitem());
                                }
                                tlist.add(_ditem);

                                if (_ditem.checkColspan()) {
                                    i += _ditem.getColspan() - 1;
                                }
                                // Only the first unplaced item with the matching label fills the
                                // slot.
                                break;
                            }
                        }
                    }
                }
            }
            // Items reached by neither a label slot nor a null slot are left out of the result.
            ditems = tlist.toArray(new Displayitem[0]);
        }
        return ditems;
    }

    /**
     * True when every entry is null or blank, including for an empty array; such a layout gives
     * only a width, not column labels.
     */
    private boolean isNullLayout(final String[] layoutArray) {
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
     * コンテンツを取得する.
     *
     * <p>
     * 一重、多重対応.
     *
     * @param idmc
     *            グループ内の要素
     * @param sb
     *            出力バッファ
     * @param pimc
     *            モデル対応要素の中で1つのアクションに関連するもの
     * @param attrMap
     *            クラス属性などのマップ
     * @param loopCount
     *            何回目の繰り返しか
     * @param size
     *            何回繰り返すか
     * @return displayitemまたはdisplayitemgroupの名前。データなし
     *   なら返り値はnull。
     */
    protected String createContent(
            final IDisplaymodelChoice[] idmc,
            final StringBuilder sb,
            final IModelChoice[] pimc,
            final Map<String, Object> attrMap,
            final int loopCount,
            final int size) {
        // Same as the seven-argument form with no layout array, so element order is left as given.
        return createContent(
                idmc, sb, pimc, attrMap, loopCount, size, null);
    }

    /**
     * コンテンツを取得する.
     *
     * <p>
     * 一重、多重対応.
     * 直接DisplayItemを使って指定するlayout対応.
     *
     * @param idmc
     *            グループ内の要素
     * @param sb
     *            出力バッファ
     * @param pimc
     *            モデル対応要素の中で1つのアクションに関連するもの
     * @param attrMap
     *            クラス属性などのマップ
     * @param loopCount
     *            何回目の繰り返しか
     * @param size
     *            何回繰り返すか
     * @param layoutArray
     *            直接指定するラベルリスト.
     * @return displayitemまたはdisplayitemgroupの名前。データなし
     *   なら返り値はnull。
     */
    protected String createContent(
            final IDisplaymodelChoice[] idmc,
            final StringBuilder sb,
            final IModelChoice[] pimc,
            final Map<String, Object> attrMap,
            final int loopCount,
            final int size,
            final String[] layoutArray) {

        // Elements are reordered first, so createContent0 sees them in layout order with hidden
        // items after the visible ones.
        IDisplaymodelChoice[] _idmc = createLayoutedDisplayitemChoiceArray(
                 idmc, layoutArray, loopCount);
        List<Displayitem> processedDisplayitemList
                = new ArrayList<Displayitem>();
        // tb0 is meant to receive the row's cell text and processedDisplayitemList the items
        // handled. Both start empty and stay empty unless an override of createContent0, which
        // does nothing here, fills them.
        StringBuilder tb0 = new StringBuilder();
        createContent0(_idmc, sb, pimc, attrMap, processedDisplayitemList, tb0);
        Displayitem[] ditems =
                processedDisplayitemList.toArray(new Displayitem[0]);
        // データ項目を検出
        String parentname = getParentName(ditems);

        // 直接データを出力できるものだけ
        if (parentname != null && tplman == null) {
            // A row is written here only when a parent name was found and there is no template
            // manager; otherwise the caller just gets the name. If any item uses the pre tag, a
            // JSTL choose sets preclass to one of two prewrap classes by the parity of
            // __position.index.
            boolean usePreElement = false;
            for (Displayitem ditem : ditems) {
                if (ditem.getUsePreTag()) {
                    usePreElement = true;
                    break;
                }
            }
            if (usePreElement) {
                // スタイルを使い回す. TODO そのうちなんとかする
                sb.append("<c:choose>");
                sb.append("  <c:when test=\"${__position.index % 2 == 0}\">");
                sb.append("    <c:set var=\"preclass\" value=\"display_field_prewrap\"/>");
                sb.append("  </c:when>");
                sb.append("  <c:otherwise>");
                sb.append("   <c:set var=\"preclass\" value=\"display_field2_prewrap\"/>");
                sb.append("  </c:otherwise>");
                sb.append("</c:choose>");
            }
            // Without a valueClass attribute the row gets the default pair of center classes. The
            // value and the loop index expression go to the inherited gExpandAttrMap0, which
            // writes the opening row tag.
            String _valueClass = (String)attrMap.get("valueClass");
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_center,display_field2_center";
            }
            gExpandAttrMap0("tr", "class", _valueClass,
                    "__position.index", sb);
            // Cells follow the opening row tag, and the row is closed here before the name is
            // returned.
            sb.append(tb0.toString());
            sb.append("</tr>");
            return parentname;
        }
        return parentname;
    }

    /**
     * レイアウトを反映したdisplayitemChoiceを返す.
     *
     * @param idmc
     *            グループ内の要素
     * @param layoutArray
     *            直接指定するラベルリスト.
     * @param loopCount
     *            何回目の繰り返しか
     * @return IDisplaymodelChoiceの配列
     */
    protected IDisplaymodelChoice[] createLayoutedDisplayitemChoiceArray(
            final IDisplaymodelChoice[] idmc,
            final String[] layoutArray, final int loopCount) {
        // A null layoutArray returns the input array itself.
        IDisplaymodelChoice[] _idmc = idmc;

        List<IDisplaymodelChoice> hiddenlist
                = new ArrayList<IDisplaymodelChoice>();
        if (layoutArray != null) {
            // hiddenを除く
            List<IDisplaymodelChoice> tlist
                    = new ArrayList<IDisplaymodelChoice>();
            // Links and visible items keep their order in tlist, and hidden items are set aside to
            // be placed after them.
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
            // When the layout width equals the visible count, order is kept and hidden items move
            // to the end. For example, [a, h, b] with h hidden and width 2 gives [a, b, h].
            if (layoutArray.length == tlist.size()) {
                tlist.addAll(hiddenlist);
                _idmc = tlist.toArray(new IDisplaymodelChoice[0]);
            } else {
                List<IDisplaymodelChoice> tlist2
                        = new ArrayList<IDisplaymodelChoice>();
                // For a label-free layout the original array, with hidden items in place, is
                // padded with empty Displayitems up to the layout width, counting colspans the
                // same way as createLayoutedDisplayitemArray.
                if (isNullLayout(layoutArray)) {
                    tlist2.addAll(Arrays.asList(idmc));
                    // colspanを考慮
                    int tsize = 0;
                    for (IDisplaymodelChoice imc : idmc) {
                        if (imc instanceof Displayitem) {
                            Displayitem _ditem = (Displayitem)imc;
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
                    // 順序を自由にしたい場合と、カラムを空けるときに呼ばれる
                    int k = 0;
                    // Slot matching works as in createLayoutedDisplayitemArray but runs over
                    // tlist, which includes links. A link at a null slot adds nothing and only
                    // advances k, and a link never matches a labelled slot.
                    for (int i = 0; i < layoutArray.length; i++) {
                        String linfo = layoutArray[i];
                        if (linfo == null) {
                            if (k < tlist.size()) {
                                IDisplaymodelChoice imc = tlist.get(k);
                                if (imc instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem)imc;
                                    if (StringUtils.isEmpty(_ditem.getLabel())) {
                                        tlist2.add(_ditem);
                                        if (_ditem.checkColspan()) {
                                            i += _ditem.getColspan() - 1;
                                        }
                                    } else {
                                        tlist2.add(new Displayitem());
                                    }
                                }
                            }
                            k++;
                        } else if (!linfo.startsWith(ROWSPAN_INNER_ID)) {
                            // rowspan対応 削除
                            int p = linfo.indexOf("+" + ROWSPAN_INNER_ID);
                            if (p > 0) {
                                linfo = linfo.substring(0, p);
                            }
                            // k again ends one past the matched element, links included, so a
                            // following null slot takes the next element of tlist.
                            k = 0;
                            for (IDisplaymodelChoice _item : tlist) {
                                k++;
                                if (_item instanceof Link) {
                                    // xlinkにはlabelがない
                                } else if (_item instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem)_item;
                                    if (StringUtils.isNotBlank(_ditem.getLabel()) && _ditem.getLabel().equals(linfo)) {
                                        boolean existFlag = false;
                                        // A name already placed in tlist2 blocks the match; links
                                        // and nameless placeholders never block one.
                                        for (IDisplaymodelChoice __idc : tlist2) {
                                            if (__idc instanceof Link) {
                                                // ignore
                                            } else if (__idc instanceof Displayitem) {
                                                Displayitem __ditem = (Displayitem)__idc;
                                                if (__ditem.getName() == null
                                                        || !__ditem.getName().equals(_ditem.getName())) {
                                                    // ignore
                                                } else {
                                                    existFlag = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!existFlag) {
                                            tlist2.add(_ditem);
                                            if (_ditem.checkColspan()) {
                                                i += _ditem.getColspan() - 1;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Hidden items go after all slot-placed elements so they are still emitted.
                    tlist2.addAll(hiddenlist);
                }
                _idmc = tlist2.toArray(new IDisplaymodelChoice[0]);

            }
        }
        return _idmc;
    }

    /**
     * rowspanがある既出アイテムを取得する.
     *
     * @param pos
     *            Displayitemグループから比較対象までのitem位置
     * @param loopCount
     *            何回目の繰り返しか
     * @return rowspanがある既出アイテム
     */
    private Displayitem checkRowspan(
            final int pos, final int loopCount) {
        Displayitem ret = null;
        int i = 0;
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc;
                if (ditemg.getUseMultipleLayout() && i < loopCount) {
                    int ptr = 0;
                    for (IDisplayitemgroupChoice idmgc : ditemg.getContent()) {
                        if (idmgc instanceof Displayitem) {
                            Displayitem ditem = (Displayitem)idmgc;
                            if (ptr == pos) {
                                int rowspan = ditem.getRowspan();
                                if (rowspan > 0
                                        && i + rowspan - 1 >= loopCount) {
                                    ret = ditem;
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
     * getControlType用のコンテナ情報設定命令出力メソッド.
     *
     * <p>
     * オーバーライドしてね！
     *
     * @param parentname
     *            親要素名
     * @param sb
     *            出力文字列バッファ
     */
    protected void setContainer2Request4getControlTypeMethod(
            final String parentname, final StringBuilder sb) {
        // Emits a JSTL set that stores the EL value of parentname in a request-scoped variable
        // whose name is parentname with two leading underscores. For parentname order that is the
        // variable __order.
        sb.append("<c:set var=\"__" + parentname + "\" value=\"${");
        sb.append(parentname);
        sb.append("}\" scope=\"request\"/>");
    }

    /**
     * マルチ表用JSP要素生成メソッド.
     *
     * <p>
     * オーバーライド用.
     * @param sb 出力文字列バッファ
     * @param imc 対応するIModelChoice: 関連のあるものだけ入ってくる
     * @param ditems データ項目
     * @param displaymodel 表示モデル
     * @param matchname マッチ名
     */
    protected void gDisplayRowNameMain(final StringBuilder sb,
            final IModelChoice[] imc,
            final Displayitem[] ditems,
            final Displaymodel displaymodel,
            final String matchname) {

    }

    /**
     * 複数行用のコンテナ要素生成メソッド.
     *
     * <p>
     * オーバーライド用.
     * @param sb 出力文字列バッファ
     * @param imc 対応するIModelChoice: 関連のあるものだけ入ってくる
     * @param ditems データ項目
     * @param displaymodel 表示モデル
     * @param matchname マッチ名
     */
    protected void gDisplayRowNameContainer(final StringBuilder sb,
            final IModelChoice[] imc,
            final Displayitem[] ditems,
            final Displaymodel displaymodel,
            final String matchname) {
    }

    /**
     * テンプレート用.
     *
     * <p>
     * オーバーライド用.
     * @param sb 出力文字列バッファ
     * @param matchname マッチ名
     */
    protected void gTemplate2(final StringBuilder sb,
            final String matchname) {

    }

    /**
     * コンテンツ要素生成部.
     *
     * <p>
     * オーバーライド用.
     * @param idmc IDisplaymodelChoiceオブジェクト
     * @param sb 出力文字列バッファ
     * @param pimc モデル対応要素
     * @param attrMap 属性名マップ
     * @param processedDisplayitemList 処理対象データ項目リスト
     * @param tb0 コンテンツバッファ
     */
    protected void createContent0(final IDisplaymodelChoice[] idmc,
            final StringBuilder sb,
            final IModelChoice[] pimc,
            final Map<String, Object> attrMap,
            final List<Displayitem> processedDisplayitemList,
            final StringBuilder tb0) {

    }

    /**
     * 配列表記の文字列からn番目の値を取得する.
     *
     * <p>
     *  n番目の要素が無い場合は、最後のエントリなら元の文字列を、そうでなければ空文字を返す.
     *
     * @param s 配列
     * @param n n番目
     * @param isLast 最後のエントリかどうか
     * @return 指定したn番目の値
     */
    protected String getNthValue(final String s,
            final int n, final boolean isLast) {
        // A null input returns null whatever isLast is.
        if (s == null) {
            return null;
        }
        String v = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
        // Only a value wrapped in square brackets after the whitespace helper counts as a list;
        // '[a/b/c]' with n 1 gives 'b'.
        if (v != null && v.length() > 0 && v.charAt(0) == '[' && v.charAt(v.length() - 1) == ']') {
            String content = v.substring(1, v.length() - 1);
            int ptr = content.indexOf("/");
            // With no slash, or a slash at position 0 as in '[/a]', the value falls through to the
            // default, so '[x]' is not read as a one-entry list.
            if (ptr > 0) {
                // String.split drops trailing empty tokens, so '[a/b/]' has two entries and n 2
                // falls through.
                String[] tokens = content.split("/");
                if (tokens.length > n) {
                    return tokens[n];
                }
            }
        }
        // The fallback returns the untrimmed original for the last entry and an empty string
        // otherwise; '[a/b]' with n 5 gives '[a/b]' or ''.
        if (isLast) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * 最終エレメントのお尻のdiv終了を出力する.
     *
     * @param sb           出力用文字列バッファ
     * @param ditem        アイテム
     * @param attrMap      属性マップ
     * @param isForceOutput 強制出力するかどうか
     */
    @Override
    protected void gFinishElement(
            final StringBuilder sb, final Displayitem ditem,
            final Map<String, Object> attrMap, final boolean isForceOutput) {
        // Nothing is written when a template manager is set, unless output is forced.
        if (isForceOutput || tplman == null) {
            sb.append(comment("gFinishElement"));
            // The '#needsColumnClose' key marks an open column div. The closing div and its
            // BACK_INDENT marker are written once and the key is removed, so a repeated call
            // closes nothing more.
            if (attrMap.get("#needsColumnClose") != null) {

                sb.append("<!-- BACK_INDENT -->");
                sb.append("</div");
                sb.append(">");
                attrMap.remove("#needsColumnClose");
            }
        }
    }

}
