/*
 * Generates the JSP body for a list or update-list screen from the project's schema elements,
 * writing the table wrapper, header rows, one templated data row, an optional aggregate footer and
 * hidden inputs. gBody drives the flow: it builds the layout rows, opens the divs and table, opens
 * an item c:forEach through gTemplate, writes the header through gDisplayRowName inside a
 * first-iteration guard, then the row through gBody_tr, then lastRow, and closes everything.
 * gDisplayRowName fills shared state that later steps read: lastRow, multiColumnLabelList,
 * prefix_element_num and labelMarkMap. It must therefore run before gBody_tr and gLastRow. When
 * tplman is null, markup is appended straight to the buffer; otherwise each fragment is registered
 * with tplman under a block name and its result is appended at the end.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 一覧画面を生成する JspBodyGeneratorクラス。
 */
public class JspBodyGenerator_showList extends JspBodyGenerator_show {
    /**
     * Instance logger; it takes internal-error reports and the debug message for a scroll height
     * that does not parse.
     */
    protected Logger logger = LogManager.getLogger(JspBodyGenerator_showList.class.getName());

    /** テンプレートファイルの雛形。 */
    protected final static String TemplatefilenameBase = JavaScriptManager.TemplatefilenameBase;
    /** テンプレートファイルの文字エンコーディング。 */
    protected final static String TemplatefileCharEncoding = "UTF-8";

    /** パネルエレメント。 */
    protected Panel panel;

    /** 最終行に出力する内容を保持するバッファ。 */
    protected StringBuilder lastRow = new StringBuilder();
    /** レイアウト調整で利用する labelmark属性値と位置との対応 Map。 */
    Map<String,Integer> labelMarkMap = new HashMap<String,Integer>();
    /** レイアウト調整で利用する特定の場合のプレフィクスエレメント数。 */
    protected int prefix_element_num;
    /** レイアウト調整で利用するラベル情報を格納するリスト。 */
    List<List<ElementNode>> multiColumnLabelList = new ArrayList<List<ElementNode>>();
    /** レイアウト調整で利用するラベル情報を格納するリストのリスト。（非 displayitemgroup分も含む） */
    List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
    /** 複数列を利用した際の最大の列数。 */
    int max_column;
    /** 複数列を利用した際の最大の行数。 */
    int max_row;
    /** 複数列かどうかを示すフラグ。 */
    protected boolean isMultipleLayout = false;

    /** ラベルエレメントの内容を保持する internal class。 */
    protected interface ElementNode {
    }


    /*
     * ラベル情報エレメントを保持するクラスです。
     */
    protected class LNode implements ElementNode {
        /** 項目名。 */
        String name;
        /** 項目ラベル。 */
        String label;
        /** ラベルスタイル。 */
        String labelstyle;
        /** ラベルの高さ。 */
        String labelHeight;
        /** ラベルの幅。 */
        String width;
        /** ラベルの高さ。 */
        String height;
        /** アクション名。 */
        String action;
        /** 表示チェック処理を行う条件。 */
        String displaycheck;
        /** ラベルのテキスト水平整列。 */
        String thalign;
        /** ラベルのテキスト垂直整列。 */
        String thvalign;
        /** スタイル属性値。 */
        String style;
        /** ラベルの改行設定。 */
        boolean isLabelNoWrap;
        /** データセルの改行設定。 */
        boolean isNoWrap;
        /** 繰り返しを含む項目かどうかを示すフラグ。 */
        boolean isZeroOrMore;
        /** 必須チェックを行うかどうかを示すフラグ。 */
        boolean isNotnull;
        /** ログオン・ログオフ情報。 */
        JspComponent_ifLogon jcl;
        /** 結合列数。 */
        int colspan;
        /** 結合行数。 */
        int rowspan;
        /** ラベル位置揃えに用いるラベルマーク。 */
        String labelMark;
        /** 可視性。 */
        boolean visible = true;
        /** display:noneの場合のみ空エレメント出力するかどうかを表すフラグ。 */
        boolean isDisplayNone;


        /**
         * 複製を行うコンストラクタ。
         * 
         * @param src 複製元
         */
        LNode(LNode src) {
            // Field-by-field copy. jcl is copied as a reference, so the copy and the source share
            // one login/permission component. adjustLabelListLayout uses this to clone row-0
            // prefix labels and then blanks the copy's label.
            name = src.name;
            label = src.label;
            labelstyle = src.labelstyle;
            labelHeight = src.labelHeight;
            width = src.width;
            height = src.height;
            action = src.action;
            displaycheck = src.displaycheck;
            thalign = src.thalign;
            thvalign = src.thvalign;
            style = src.style;
            isLabelNoWrap = src.isLabelNoWrap;
            isNoWrap = src.isNoWrap;
            isZeroOrMore = src.isZeroOrMore;
            isNotnull = src.isNotnull;
            jcl = src.jcl;
            colspan = src.colspan;
            rowspan = src.rowspan;
            labelMark = src.labelMark;
            visible = src.visible;
            isDisplayNone = src.isDisplayNone;
        }


        /**
         * コンストラクタ。
         * 
         * @param name 項目名。
         * @param label 項目ラベル。
         */
        LNode(String name, String label) {
            // Delegates with a null width and both nowrap flags false. adjustLabelListLayout uses
            // this form for the blank spacer nodes it inserts to line up label marks.
            this(name, label, null, false, false);
        }


        /**
         * コンストラクタ。
         * 
         * @param name 項目名。
         * @param label 項目ラベル。
         * @param width ラベルの幅。
         * @param isLabelNoWrap ラベルの改行設定。
         * @param isNoWrap データセルの改行設定。
         */
        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap) {
            // isZeroOrMore defaults to false in this form.
            this(name, label, width, isLabelNoWrap, isNoWrap, false);
        }


        /**
         * コンストラクタ。
         * 
         * @param name 項目名。
         * @param label 項目ラベル。
         * @param width ラベルの幅。
         * @param isLabelNoWrap ラベルの改行設定。
         * @param isNoWrap データセルの改行設定。
         * @param isZeroOrMore 繰り返しを含む項目かどうかを示すフラグ。
         */
        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap,
                boolean isZeroOrMore) {
            // isNotnull defaults to false in this form.
            this(name, label, width, isLabelNoWrap, isNoWrap, isZeroOrMore, false);
        }


        /**
         * コンストラクタ。
         * 
         * @param name 項目名。
         * @param label 項目ラベル。
         * @param width ラベルの幅。
         * @param isLabelNoWrap ラベルの改行設定。
         * @param isNoWrap データセルの改行設定。
         * @param isZeroOrMore 繰り返しを含む項目かどうかを示すフラグ。
         * @param isNotnull 必須チェックを行うかどうかを示すフラグ。
         */
        LNode(String name, String label, String width, boolean isLabelNoWrap, boolean isNoWrap,
                boolean isZeroOrMore, boolean isNotnull) {
            // The constructor chain ends here. Other fields keep their defaults: null strings,
            // colspan and rowspan 0, visible true and isDisplayNone false. colspan and rowspan are
            // written to a th only when above 1, so 0 means no span attribute.
            this.name = name;
            this.label = label;
            this.width = width;
            this.isLabelNoWrap = isLabelNoWrap;
            this.isNoWrap = isNoWrap;
            this.isZeroOrMore = isZeroOrMore;
            this.isNotnull = isNotnull;
        }


        /**
         * labelstyle属性値を設定するメソッド。
         * 
         * @param _style labelstyle属性値
         */
        public void setLabelstyle(String _style) {
            labelstyle = _style;
        }


        /**
         * action属性値を設定するメソッド。
         * 
         * @param _action action属性値
         */
        public void setAction(String _action) {
            action = _action;
        }


        /**
         * displaycheck属性値を設定するメソッド。
         * 
         * @param _displaycheck displaycheck属性値
         */
        public void setDisplaycheck(String _displaycheck) {
            displaycheck = _displaycheck;
        }


        /**
         * ラベルのテキスト水平整列を設定するメソッド。
         * 
         * @param _thalign テキスト水平整列の設定値
         */
        public void setThalign(String _thalign) {
            thalign = _thalign;
        }


        /**
         * ラベルのテキスト垂直整列を設定するメソッド。
         * 
         * @param _thvalign テキスト垂直整列の設定値
         */
        public void setThvalign(String _thvalign) {
            thvalign = _thvalign;
        }


        /**
         * スタイル属性値を設定するメソッド。
         * 
         * @param _style スタイル属性値
         */
        public void setStyle(String _style) {
            style = _style;
        }


        /**
         * labelHeight属性値を設定するメソッド。
         * 
         * @param _labelHeight labelHeight属性値
         */
        public void setLabelHeight(String _labelHeight) {
            labelHeight = _labelHeight;
        }


        /**
         * height属性値を設定するメソッド。
         * 
         * @param _height height属性値
         */
        public void setHeight(String _height) {
            height = _height;
        }


        /**
         * ログオン・ログオフ情報を設定するメソッド。
         * 
         * @param jcl ログオン・ログオフ情報
         */
        public void setJspComponentIfLogon(JspComponent_ifLogon jcl) {
            this.jcl = jcl;
        }


        /**
         * 結合列数を設定するメソッド。
         * 
         * @param colspan 結合列数
         */
        public void setColspan(int colspan) {
            this.colspan = colspan;
        }


        /**
         * 結合行数を設定するメソッド。
         * 
         * @param rowspan 結合行数
         */
        public void setRowspan(int rowspan) {
            this.rowspan = rowspan;
        }


        /**
         * ラベル位置揃えに用いるラベルマークを設定するメソッド。
         * 
         * @param labelMark ラベルマーク
         */
        public void setLabelMark(String labelMark) {
            this.labelMark = labelMark;
        }


        /**
         * 可視性を設定するメソッド。
         * 
         * @param visible 可視性
         */
        public void setVisible(boolean visible) {
            this.visible = visible;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Dump of every field for logging and debugging; nothing in this class parses it.
            return "name:" + name + " label:" + label//
                    + "style:" + labelstyle + " displaycheck:" + displaycheck//
                    + " action:" + action + " width:" + width + " isNoWrap:" + isNoWrap//
                    + " isZeroOrMore:" + isZeroOrMore + " isNotnull:" + isNotnull//
                    + " colspan:" + colspan + " rowspan:" + rowspan//
                    + " labelMark:" + labelMark + " visible:" + visible//
                    + " isDisplayNone:" + isDisplayNone;
        }
    }


    /**
     * HTML要素情報を保持するクラスです。
     */
    protected class HTMLElementNode implements ElementNode {
        /**
         * content is raw markup written inside a th. style is an inline style. condition, when not
         * blank, is an EL expression without the ${ } wrapper, and it guards the cell with c:if.
         */
        String content;
        String style;
        String condition;


        HTMLElementNode(String content, String style, String condition) {
            this.content = content;
            this.style = style;
            this.condition = condition;
        }


        /**
         * Copy made through the three-argument constructor.
         */
        HTMLElementNode(HTMLElementNode src) {
            this(src.content, src.style, src.condition);
        }


        public String getContent() {
            return content;
        }


        public String getStyle() {
            return style;
        }


        public String getCondition() {
            return condition;
        }


        @Override
        public String toString() {
            // gAddAggregateResultsRow searches this text for the quoted word checkbox to find the
            // selection-checkbox column, so content must appear unchanged in it.
            return "content:" + content//
                    + " style=" + style//
                    + " condition:" + condition;
        }
    }


    /**
     * 統計処理の結果表示書式を保持するクラスです。
     */
    protected class AggregateResultFormat {
        /** align のキーワード。 */
        final String ALIGN = "align";
        /** valign のキーワード。 */
        final String VALIGN = "valign";
        /** numberformat のキーワード。 */
        final String NUMBER_FORMAT = "numberformat";
        /** nowrap のキーワード。 */
        final String NOWRAP = "nowrap";
        /** 名前と {@code Map<String,String>} Map の Map。 */
        Map<String,Map<String,String>> formatMap = new HashMap<String,Map<String,String>>();


        /**
         * align属性値(水平整列)と valign属性値(垂直整列)を設定するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @param align align属性値(水平整列)
         * @param valign valign属性値(垂直整列)
         */
        public void setAlignment(String name, String align, String valign) {
            // Both values are stored even when null. A stored null reads back as null, which is
            // the same result as never having set the value.
            setFormatValueToFormatMap(name, ALIGN, align);
            setFormatValueToFormatMap(name, VALIGN, valign);
        }


        /**
         * numberformat属性値(数値表示書式)を設定するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @param numberformat numberformat属性値(数値表示書式)
         */
        public void setNumberFormat(String name, String numberformat) {
            // The value is taken as given; gAddAggregateResultsRow uses it only when an
            // aggregateitem has no format of its own.
            setFormatValueToFormatMap(name, NUMBER_FORMAT, numberformat);
        }


        /**
         * nowrap属性値(改行設定)を設定するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @param nowrap nowrap属性値(改行設定)
         */
        public void setNowrap(String name, boolean nowrap) {
            // Stored as the text true or false, because every inner map value is a String;
            // getNowrapByName parses it back.
            setFormatValueToFormatMap(name, NOWRAP, new Boolean(nowrap).toString());
        }


        /**
         * align属性値(水平整列)を返却するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @return align属性値(水平整列)の設定値(未設定時は {@code null})
         */
        public String getAlignByName(String name) {
            // Each getter reads one key of the per-name inner map and returns null when either the
            // name or the key is missing.
            return getFormatValueFromFormatMap(name, ALIGN);
        }


        /**
         * valign属性値(垂直整列)を返却するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @return valign属性値(垂直整列)の設定値(未設定時は {@code null})
         */
        public String getVAlignByName(String name) {
            return getFormatValueFromFormatMap(name, VALIGN);
        }


        /**
         * numberformat属性値(数値表示書式)を返却するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @return numberformat属性値(数値表示書式)の設定値(未設定時は {@code null})
         */
        public String getNumberFormatByName(String name) {
            return getFormatValueFromFormatMap(name, NUMBER_FORMAT);
        }


        /**
         * nowrap属性値(改行設定)を返却するメソッド。
         * 
         * @param name 対象 displayitemname属性値
         * @return nowrap属性値(改行設定)の設定値(未設定時は {@code false})
         */
        public boolean getNowrapByName(String name) {
            // An unset or blank value means false. Otherwise Boolean.parseBoolean applies, so only
            // true, in any letter case, yields true.
            String s = getFormatValueFromFormatMap(name, NOWRAP);
            if (StringUtils.isBlank(s)) {
                return false;
            }

            return Boolean.parseBoolean(s);
        }


        /**
         * formatMapへ 2段の Mapを利用して値を設定するメソッド。
         * 
         * @param name name属性値
         * @param key key値
         * @param value value値
         */
        @SuppressWarnings("unchecked")
        private void setFormatValueToFormatMap(String name, String key, String value) {
            // Two-level store: the outer key is the displayitem name, and the inner key is one of
            // ALIGN, VALIGN, NUMBER_FORMAT or NOWRAP. The inner map is created on first use for a
            // name and reused afterwards. Example: setAlignment("price","right",null) followed by
            // setNumberFormat("price","#,##0") leaves price mapped to align=right, valign=null and
            // numberformat=#,##0.
            Map<String,String> map = null;
            if (formatMap.containsKey(name)) {
                map = formatMap.get(name);
            } else {
                map = new HashMap<String,String>();
            }
            map.put(key, value);
            formatMap.put(name, map);
        }


        /**
         * formatMapから 2段の Mapを利用して値を返却するメソッド。
         * 
         * @param name name属性値
         * @param key key値
         * @return 対象とする値(未設定時は {@code null}。
         */
        @SuppressWarnings("unchecked")
        private String getFormatValueFromFormatMap(String name, String key) {
            // A null name returns null before any lookup. LNodes without a name therefore never
            // pick up a format, even if a setter stored one under a null key.
            if (name == null) {
                return null;
            }
            if (!formatMap.containsKey(name)) {
                return null;
            }
            Map<String,String> map = formatMap.get(name);
            if (map.containsKey(key)) {
                return map.get(key);
            }

            return null;
        }
    }


    /** 更新画面のデータ操作ボタンエレメントを処理するかどうかを示すフラグ。 */
    private Boolean isOutputUpdatelistButtons_;
    /**
     * 更新画面のデータ操作ボタンエレメントを処理するかどうかを返却するメソッド。
     * 
     * @return 処理する場合は {@code true}、処理しない場合は {@code false} を返却します。
     */
    public boolean isOutputUpdatelistButtons() {
        // The answer is cached in isOutputUpdatelistButtons_ on the first call. A later change to
        // the displaymodel is not seen.
        if (isOutputUpdatelistButtons_ != null) {
            return isOutputUpdatelistButtons_.booleanValue();
        }

        // 更新画面処理判定
        IDisplaymodelChoice[] idc = displaymodel.getContent();
        // Only the displaymodel's direct children are searched, and the first Movebutton found is
        // enough.
        Movebutton movebutton = null;
        if (idc != null) {
            for (int i = 0; i < idc.length; i++) {
                if (idc[i] instanceof Movebutton) {
                    movebutton = (Movebutton)idc[i];
                    break;
                }
            }
        }
        // Buttons are turned off only when rows are fixed and no Movebutton exists. A null rowfix
        // counts as fixed, because it is not equal to none. Example: rowfix left with no
        // Movebutton gives false; rowfix none gives true whether or not a Movebutton exists.
        if (!"none".equals(displaymodel.getRowfix()) && movebutton == null) {
            isOutputUpdatelistButtons_ = Boolean.FALSE;
        } else {
            isOutputUpdatelistButtons_ = Boolean.TRUE;
        }

        return isOutputUpdatelistButtons_.booleanValue();
    }


    /**
     * コンストラクタ。<br>
     * (パネルを使用しない場合用のコンストラクタ。)
     * 
     * @param project プロジェクトエレメント。
     * @param action アクションエレメント。
     * @param presentation プレゼンテーションエレメント。
     * @param pmodel プレゼンテーションから処理対象のモデルを参照している pmodelエレメント。
     * @param idref idref属性値。
     * @param displaymodel 表示モデルエレメント。
     * @param isOutputJSTL jstlを利用するかどうかを示すフラグ。
     */
    public JspBodyGenerator_showList(Project project, Action action, Presentation presentation,
            Model pmodel, String idref, Displaymodel displaymodel,
            boolean isOutputJSTL) {
        // Passes a null panel. getPanel then returns null, and gBody_tr treats a missing panel as
        // multi-form, so links use a form tag.
        this(project, action, presentation, pmodel, idref, displaymodel,
                null, isOutputJSTL);
    }


    /**
     * コンストラクタ。<br>
     * (パネルを使用するマルチフォーム処理用のコンストラクタ。)
     * 
     * @param project プロジェクトエレメント。
     * @param action アクションエレメント。
     * @param presentation プレゼンテーションエレメント。
     * @param pmodel プレゼンテーションから処理対象のモデルを参照している pmodelエレメント。
     * @param idref idref属性値。
     * @param displaymodel 表示モデルエレメント。
     * @param panel パネルエレメント。
     * @param isOutputJSTL jstlを利用するかどうかを示すフラグ。
     */
    public JspBodyGenerator_showList(Project project, Action action, Presentation presentation,
            Model pmodel, String idref, Displaymodel displaymodel,
            Panel panel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
        // panel may be null. gBody_tr reads its single-form flag only after a null check.
        this.panel = panel;
    }


    /**
     * @return panel
     */
    @Override
    protected Panel getPanel() {
        // Returns the panel given to the constructor, or null for the constructor without a panel.
        return panel;
    }


    /**
     * ボディエレメントのTABLEエレメントのタイトル部を出力するメソッド。
     * 
     * @param sb バッファ
     */
    @Override
    protected void gTableTitle(StringBuilder sb) {

        // Without content no title row is written. getTableTitleColumnNum loops over this same
        // array without a null check, so this guard must come first.
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        if (idmc == null) {
            return;
        }
        // The count becomes the column span of the title cell, so it has to match the number of
        // cells in the data rows.
        int colnum = getTableTitleColumnNum();
        gTableTitle0(displaymodel.getLabel(), sb, colnum);
    }


    /**
     * @return the TableTitleColumnNum
     */
    protected int getTableTitleColumnNum() {

        // カラム数カウント
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        // Counts the same kinds of cells the header and row code produce. It adds 4 for the
        // update-list status, delete, copy and insert cells, 1 per top-level displayitem, 1 per
        // qualifying button link, the width of the first displayitemgroup, and 1 for a selection
        // checkbox. Example: an update list with buttons, two displayitems and a group holding
        // items of colspan 2 and 1 gives 4 + 2 + 3 = 9.
        int colnum = 0;
        if (isUpdateList() && isOutputUpdatelistButtons()) {
            // 更新一覧のボタン類のカラム数
            colnum += 4;
        }
        // 最初の displayitemgroup だけを対象とするためのフラグ。
        boolean isFirstDisplayitemgroupFound = true;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                colnum++;
            } else if (idmc[i] instanceof Link) {
                // A link adds a column only outside update lists, only when its type is button,
                // and only when its action is not JFCPrintScreen. Anchor and click links add
                // nothing here.
                if (!isUpdateList()) {
                    Link link = (Link)idmc[i];
                    if (!"JFCPrintScreen".equals(link.getAction())
                            && "button".equals(link.getType())) {
                        colnum++;
                    }
                }
            } else if (idmc[i] instanceof Displayitemgroup && isFirstDisplayitemgroupFound) {
                // Only the first displayitemgroup is measured, because gBody_tr writes each
                // further group as another row under the same columns. A colspan below 2,
                // including 0, counts as one column.
                isFirstDisplayitemgroupFound = false;
                // calc max_column for displayitemgroup
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                IDisplayitemgroupChoice[] idgcs = ditemg.getContent();
                for (IDisplayitemgroupChoice idgc : idgcs) {
                    if (idgc instanceof Displayitem) {
                        Displayitem ditem = (Displayitem)idgc;
                        int colspan = ditem.getColspan();
                        if (colspan > 1) {
                            colnum += colspan;
                        } else {
                            colnum += 1;
                        }
                    }
                }
            }
        }
        // This is the same three-part test used in gBody_tr and gDisplayRowName: a selectable
        // pmodel, isAddCheckboxElementInRow, and an idref equal to the action's idref plus _lp.
        // For showList actions the column is still dropped unless the presentation has a
        // process-all checkbox.
        if (pmodel.getSelectable() && isAddCheckboxElementInRow()//
                && idref.equals(action.getIdref() + "_lp")) {

            // チェックボックス数カウント
            boolean skip = false;
            if (action != null && action.getId().startsWith("showList")) {
                boolean isProcessAll = AppSchemaUtil.isExistCheckbox4ProcessAll(presentation);
                if (!isProcessAll) {
                    skip = true;
                }
            }
            if (!skip) {
                colnum++;
            }
        }

        return colnum;
    }


    /**
     * @inheritDoc
     */
    @Override
    protected String getActionType() {
        // Subclasses return other action types. The result drives gModelitem's radio-as-image
        // choice and makes gStartElement always apply createStyle while it is showList.
        return "showList";
    }


    /**
     * TRエレメント要素にクラス設定を行うかどうかを判定するメソッド。
     * 
     * @return TRエレメント要素にクラス設定を行う場合は{@code true}、それ以外は{@code false}を返却します。
     */
    protected boolean isSetClassOnTR() {
        // Default true: gBody_tr writes the striped TR with a class, hover handlers and a row id.
        return true;
    }


    /**
     * TDエレメント要素にクラス設定を行うかどうかを判定するメソッド。
     * 
     * @return TDエレメント要素にクラス設定を行う場合は{@code true}、それ以外は{@code false}を返却します。
     */
    protected boolean isSetClassOnTD() {
        // Default false: cells get the plain display_field_* classes, and gStartElement expands
        // attributes from the map instead of writing its own class and handlers.
        return false;
    }


    /**
     * 一覧結果の各行のラベル部に追加するチェックボックス要素を一覧表示に表示させたい場合に追加するかどうかを判定するメソッド。
     * 
     * @return チェックボックス要素を一覧表示に追加する場合は{@code true}、それ以外は{@code false}を返却します。
     */
    protected boolean isAddCheckboxElementInRow() {
        // Returns false when the output file name is showList plus the converted idref,
        // immediately followed by In. Example: if convClassname4Relax gives Customer,
        // showListCustomerInOrder drops the checkbox while showListCustomer keeps it.
        String outputfilename = displaymodel.getOutputfilename();
        if (StringUtils.isNotBlank(outputfilename)) {
            String head = "showList" + SourceGenerator.convClassname4Relax(displaymodel.getIdref());
            if (outputfilename.startsWith(head)) {
                String rest = outputfilename.substring(head.length());
                if (rest.startsWith("In")) {
                    return false;
                }
            }
        }
        // Also false when rows are fixed and rowfixscroll is not none. Fixed rows with
        // rowfixscroll none still get a checkbox.
        if (!"none".equals(displaymodel.getRowfix())//
                && !"none".equals(displaymodel.getRowfixscroll())) {
            return false;
        }

        return true;
    }


    /**
     * @return getChildId
     */
    protected String getChildId() {
        // Returns null for a missing or blank action id and for showList, updateList and
        // searchList actions. Otherwise it returns the displaymodel idref with a trailing _lp or
        // _ulp removed, so order_lp becomes order. A blank idref is returned unchanged. gBody uses
        // a non-blank result as an anchor name and as the id prefix for the scroll wrappers.
        String actionId = action != null ? action.getId() : null;
        String childId = null;
        if (StringUtils.isBlank(actionId)) {
            return childId;
        }
        if (actionId.startsWith("showList") || actionId.startsWith("updateList")
                || actionId.startsWith("searchList")) {
            return childId;
        }
        childId = displaymodel != null ? displaymodel.getIdref() : null;
        if (StringUtils.isBlank(childId)) {
            return childId;
        }
        if (childId.endsWith("_lp")) {
            childId = childId.substring(0, childId.length() - "_lp".length());
        } else if (childId.endsWith("_ulp")) {
            childId = childId.substring(0, childId.length() - "_ulp".length());
        }

        return childId;
    }


    /**
     * body エレメントを出力する実装メソッドです。
     * 
     * @param sb バッファ
     */
    @Override
    protected void gBody(StringBuilder sb) {
        // The comment() marker is written only in direct mode.
        if (tplman == null) {
            sb.append(comment("gBody"));
        }

        // TABLE の内容を書き込み
        IModelChoice[] pimc = pmodel.getContent();
        // A pmodel without content yields no body at all, not even the wrapper div.
        if (pimc == null) {
            return;
        }

        // レイアウト調整。
        max_column = JspBodyGenerator_multi_base.createMultiColumnList(displaymodel, multiColumnList);
        max_row = multiColumnList.size();
        if (max_row > 1) {
            jsman.setMultipleLayoutDefined(true);
            isMultipleLayout = true;
        }

        // The first-insert button is written before the table. Its own c:if limits it to an empty
        // list that allows inserts.
        if (isUpdateList() && isOutputUpdatelistButtons()) {
            gBody_updatelist_firstinsertbutton(sb);
        }

        // Element ids of the scroll wrappers start with the action idref, or with the child id
        // when getChildId returns one. The same prefix is registered with jsman near the end, so
        // both uses must agree.
        String fixTableIdPrefix = action.getIdref();
        String childId = getChildId();
        if (StringUtils.isNotBlank(childId)) {
            sb.append("<a name=\"").append(childId).append("\"></a>");
            fixTableIdPrefix = childId;
        }
        // This value must be non-null: it is compared with equals several times below.
        String showListScrollType = displaymodel.getShowListScrollType();

        if (tplman == null) {

            // Only unfixed lists (rowfix none) get a display_table_showlistdiv_ class, with the
            // overflow setting as suffix. Example: overflow auto gives
            // display_table_showlistdiv_auto.
            String display_table_showlist = null;
            if ("none".equals(displaymodel.getRowfix())) {
                display_table_showlist = "display_table_showlistdiv_" + displaymodel.getOverflow();
            }

            sb.append("<div");
            if (StringUtils.isNotBlank(display_table_showlist)) {
                sb.append(" class=\"" + display_table_showlist + "\"");
            }
            // Inline style for the outer div. Fixed lists get zero margin and padding plus the
            // displaymodel width; scrollrow adds left text alignment. The style attribute is left
            // out when nothing was collected.
            StringBuilder ssb = new StringBuilder();
            if (!"none".equals(displaymodel.getRowfix())) {
                ssb.append("margin:0px;padding:0px;");
                String width_ = displaymodel.getWidth();
                if (StringUtils.isNotBlank(width_)) {
                    ssb.append("width:").append(width_).append(";");
                }
            }
            if (showListScrollType.equals("scrollrow")) {
                ssb.append("text-align:left");
            }

            if (ssb.length() > 0) {
                sb.append(" style=\"");
                sb.append(ssb);
                sb.append("\"");
            }
            sb.append(">");

            // Fixed rows without scrollrow get two nested scroll divs with ids <prefix>_body0 and
            // _body1, plus a _left suffix when rowfixscroll is none. Both are closed near the end
            // of gBody under the same test, so the two conditions must stay identical.
            if (!showListScrollType.equals("scrollrow")//
                    && !"none".equals(displaymodel.getRowfix())) {
                // fixtable用にdivタグを追加
                StringBuilder cssid0 = new StringBuilder();
                StringBuilder cssid1 = new StringBuilder();
                cssid0.append(fixTableIdPrefix).append("_body0");
                cssid1.append(fixTableIdPrefix).append("_body1");
                if ("none".equals(displaymodel.getRowfixscroll())) {
                    cssid0.append("_left");
                    cssid1.append("_left");
                }
                sb.append(CR);
                sb.append("<div id=\"").append(cssid0.toString())
                        .append("\" style=\"overflow:auto;\">").append(CR);
                sb.append("<div id=\"").append(cssid1.toString())
                        .append("\" style=\"overflow:auto;\">").append(CR);
            }
        }

        // A LinkedHashMap keeps class ahead of cellspacing for any code that iterates the map.
        Map<String,Object> attrMap = new LinkedHashMap<String,Object>();
        // Table class: plain display_table for scrollrow or unfixed rows. Fixed rows get
        // scroll_table_left when rowfixscroll is none, otherwise scroll_table_right.
        if (showListScrollType.equals("scrollrow")//
                || "none".equals(displaymodel.getRowfix())) {
            attrMap.put("class", "display_table");
        } else {
            if ("none".equals(displaymodel.getRowfixscroll())) {
                attrMap.put("class", "display_table scroll_table_left");
            } else {
                attrMap.put("class", "display_table scroll_table_right");
            }
        }
        attrMap.put("cellspacing", "1");
        // attrMap2 is the attribute map merged with the displaymodel. gBody_tr later adds a
        // #multiColumnList entry to it and may set or remove width.
        Map<String,Object> attrMap2 = createAttrMap(displaymodel, attrMap);
        if (!"none".equals(displaymodel.getRowfix())) {
        }
        // Order matters here. After the table starts, gTemplate opens the item c:forEach that
        // gEndTable_closeForEach closes later, so everything up to that close is written once per
        // item.
        gBeginTable(sb, attrMap2);
        gBeforeTemplate(sb);
        gTemplate(sb);
        gAfterTemplate(sb);

        // Extra class that tells update-list and show-list scroll tables apart. Its leading space
        // lets it follow another class directly.
        String scrollRowTableClass = null;
        if (showListScrollType.equals("scrollrow")) {
            if (isUpdateList()) {
                scrollRowTableClass = " display_table_ul";
            } else {
                scrollRowTableClass = " display_table_sl";
            }
        }

        // The header is inside the item loop, so it is guarded by __position.first and written on
        // the first iteration only. An empty list therefore shows no header. The guard stays open
        // across gDisplayRowName and closes after the body table is opened.
        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:if test=\"${__position.first}\">");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

            // テーブル終了、ヘッダ用テーブル開始
            if (showListScrollType.equals("scrollrow")) {
                // For scrollrow the main table is closed at once, and a separate header table
                // opens inside <prefix>_header1 with hidden overflow. Example: a non-update list
                // with rowfix none and two layout rows gets the classes display_table_multi
                // display_table_sl scroll_table_header.
                sb.append("</table>");
            }
            if (showListScrollType.equals("scrollrow")) {
                StringBuilder css_id = new StringBuilder();
                css_id.append(fixTableIdPrefix).append("_header1");
                String css_class = "display_table";
                if (max_row > 1) {
                    css_class = css_class + "_multi";
                }
                String scrollRowTableClassHeader = "";
                if (!"none".equals(displaymodel.getRowfix())//
                        && "none".equals(displaymodel.getRowfixscroll())) {
                    css_id.append("_left");
                    scrollRowTableClassHeader = " scroll_table_header_left";
                } else if ("none".equals(displaymodel.getRowfix())) {
                    scrollRowTableClassHeader = " scroll_table_header";
                } else {
                    scrollRowTableClassHeader = " scroll_table_header_right";
                }
                sb.append("<div id=\"").append(css_id.toString())
                        .append("\" style=\"overflow:hidden\">");
                sb.append("<table class=\"").append(css_class)//
                        .append(scrollRowTableClass)//
                        .append(scrollRowTableClassHeader)//
                        .append("\" cellspacing=\"1\">");
            }
        } else {
            // In template mode no scroll header table is built; the title goes through gTableTitle
            // with a null buffer instead.
            gTableTitle(null);
        }
        // The header rows are written here. The returned status says whether aggregate rows were
        // put into lastRow and carries the checkbox condition gBody_tr needs.
        DisplayRowNameStatus displayRowNameStatus = gDisplayRowName(sb, pimc);
        // The scroll height defaults to 240px when unset. A value like ' 300px ' is trimmed,
        // stripped of px and normalised to 300px. A value like 20em fails to parse: it is logged
        // at debug level and kept as written, while the numeric height stays -1.
        int showListScrollHeight = -1;
        String showListScrollHeightStr = displaymodel.getShowListScrollHeight();
        if (showListScrollHeightStr == null) {
            showListScrollHeight = 240;
            showListScrollHeightStr = "240px";
        } else {
            try {
                String s = showListScrollHeightStr.trim();
                if (s.endsWith("px")) {
                    s = s.substring(0, s.length() - 2);
                }
                showListScrollHeight = Integer.parseInt(s);
                showListScrollHeightStr = Integer.toString(showListScrollHeight) + "px";
            }
            catch (NumberFormatException e) {
                logger.debug("height " + showListScrollHeightStr + " is not number", e);
            }
        }

        // Second half of the __position.first guard. For scrollrow it closes the header table and
        // div, then opens the body scroll div or divs and the body table.
        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            // ヘッダ用テーブル終了、ボディ用テーブル開始
            if (showListScrollType.equals("scrollrow")) {
                sb.append("</table>");
                sb.append("</div>");
            }
            // Body wrapper ids are <prefix>_body0 and _body1, with _left for fixed rows whose
            // rowfixscroll is none. Such a list with rowfix left switches to display_table_wide
            // with a left body class.
            if (showListScrollType.equals("scrollrow")) {
                StringBuilder css_id0 = new StringBuilder();
                StringBuilder css_id1 = new StringBuilder();
                css_id0.append(fixTableIdPrefix).append("_body0");
                css_id1.append(fixTableIdPrefix).append("_body1");
                String overflow = "auto";
                String css_table = "display_table";
                if (max_row > 1) {
                    css_table = css_table + "_multi";
                }
                String scrollRowTableClassBody = "";
                if (!"none".equals(displaymodel.getRowfix())//
                        && "none".equals(displaymodel.getRowfixscroll())) {
                    css_id0.append("_left");
                    css_id1.append("_left");
                    if ("left".equals(displaymodel.getRowfix())) {
                        css_table = "display_table_wide";
                        scrollRowTableClassBody = " scroll_table_body_left";
                    }
                } else if ("none".equals(displaymodel.getRowfix())) {
                    scrollRowTableClassBody = " scroll_table_body";
                } else {
                    scrollRowTableClassBody = " scroll_table_body_right";
                }
                // With aggregate rows two divs open: the outer _body0 scrolls and carries
                // max-height only if the height parsed, and the inner _body1 hides overflow.
                // lastRow closes the table and both divs before its footer. Without aggregates
                // only _body1 opens, and it always takes max-height from the height string, even
                // an unparsed one.
                if (displayRowNameStatus.isAggregateList) {
                    sb.append("<div id=\"").append(css_id0.toString())
                            .append("\" style=\"");
                    if (showListScrollHeight >= 0) {
                        sb.append("max-height:").append(showListScrollHeightStr).append(";");
                    }
                    sb.append("overflow:")
                            .append(overflow).append(";\">");
                    sb.append("<div id=\"").append(css_id1.toString())
                            .append("\" style=\"overflow:hidden;\">");
                } else {
                    sb.append("<div id=\"").append(css_id1.toString())
                            .append("\" style=\"max-height:").append(showListScrollHeightStr)
                            .append("; overflow:").append(overflow)
                            .append(";\">");
                }
                sb.append("<table class=\"").append(css_table)//
                        .append(scrollRowTableClass)//
                        .append(scrollRowTableClassBody)//
                        .append("\" cellspacing=\"1\">");
            }

            sb.append("</c:if>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }

        // gTemplate2 runs after the header and before the row; by default it writes only a comment
        // marker.
        gTemplate2(sb);

        // gBody_tr builds the row in its own buffer. In direct mode the buffer is copied here; in
        // template mode it is not appended, because its fragments already went to tplman.
        StringBuilder tb0 = gBody_tr(sb, displayRowNameStatus.condition4jsh_cb, attrMap2);
        if (tplman == null) {
            sb.append(tb0.toString());
        }

        // The aggregate footer is written inside the loop under a __position.last guard, so it
        // must come before the loop closes.
        gLastRow(sb);

        // gAfterTemplate2 writes the hidden inputs that gBody_Displayitem collected while gBody_tr
        // ran, so it has to follow the row.
        gAfterTemplate2(sb);
        if (tplman == null) {
            // Closes the item c:forEach opened by gTemplate_forEach2DisplayItem.
            gEndTable_closeForEach(sb);
        }
        // Unlike most markers in this method, this pair is written in both modes.
        sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
        gEndTable_closeTable(sb);

        gBody_closeDivWhenItemSizeMoreThanZero(sb, showListScrollType,
                displayRowNameStatus.isAggregateList);
        sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");

        // fixcolumn/scrollrowの時のBODYスクロール用タグの終了
        if (tplman == null) {
            // Closes the two scroll divs opened near the top under the same test, then the outer
            // div.
            if (!showListScrollType.equals("scrollrow")//
                    && !"none".equals(displaymodel.getRowfix())) {
                sb.append("</div>").append(CR);
                sb.append("</div>").append(CR);
            }

            sb.append("</div>").append(CR);
        }
        // Scrollrow lists and left-fixed lists, except grid displays, are registered with jsman
        // under the id prefix. The _header1, _body0, _body1 and _footer1 ids written here and in
        // gDisplayRowName share that prefix.
        if (!"grid".equals(displaymodel.getShowListDisplayType())//
                && (showListScrollType.equals("scrollrow")//
                || "left".equals(displaymodel.getRowfix()))) {
            // ヘッダ行・列固定の対象として登録
            jsman.addFixTableHeaderRowColumnTarget(fixTableIdPrefix);
        }

        // searchList pages keep selections made on other pages. For each id in the request
        // attribute <actionId>_selectIdSet that is not in currentIdSetInPage, a hidden input with
        // the row checkbox name (<key name>_jsh_cb) is written. The scriptlet expects
        // currentIdSetInPage to be present whenever idSet is non-null.
        if (action.getId().startsWith("searchList")) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
            String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";
            sb.append("<div id=\"jfc_lp_hidden_item\">").append(CR);
            sb.append("<%").append(CR);
            sb.append(
                    "  java.util.Set currentIdSetInPage = (java.util.Set)request.getAttribute(\"currentIdSetInPage\");")
                    .append(CR);
            sb.append("  java.util.Set idSet = (java.util.Set)request.getAttribute(\"")//
                    .append(action.getId()).append("_selectIdSet\");").append(CR);
            sb.append("  if (idSet != null) {").append(CR);
            sb.append("    for (Object id : idSet) {").append(CR);
            sb.append("      if (!currentIdSetInPage.contains(id)) {").append(CR);
            sb.append("%>").append(CR);
            sb.append("  <input type=\"hidden\"")//
                    .append(" name=\"").append(cbid).append("\"")//
                    .append(" value=\"<%= id %>\"/>").append(CR);
            sb.append("<%").append(CR);
            sb.append("      }").append(CR);
            sb.append("    }").append(CR);
            sb.append("  }").append(CR);
            sb.append("%>").append(CR);
            sb.append("</div>").append(CR);
        }

        // In template mode the body is tplman's result, appended after the searchList block.
        if (tplman != null) {
            sb.append(tplman.getResult());
        }
    }


    /**
     * 一覧型が scrollrow の場合に、データがあるときだけ DIVエレメントを閉じるメソッド。
     * 
     * @param sb バッファ
     * @param showListScrollType 一覧型
     * @param isAggregateList 集計行があるかどうかを示すフラグ
     */
    protected void gBody_closeDivWhenItemSizeMoreThanZero(StringBuilder sb,
            String showListScrollType, boolean isAggregateList) {

        // For scrollrow, one </div> is written only when the list's item collection is non-empty,
        // which matches the extra wrapper the header code opens on the first iteration.
        if (tplman == null) {
            if (showListScrollType.equals("scrollrow")) {
                sb.append("<c:if test=\"${fn:length(");
                sb.append(convertELId(getMatchTarget()));
                sb.append(".item) > 0}\">");
                sb.append("</div>");
                sb.append("</c:if>");
            }
        }
    }


    /**
     * 行エレメントにあたるTRエレメントを出力する実装メソッドです。
     * 
     * @param sb バッファ
     * @param condition4jsh_cb チェックボックス要素を追加する際の制御コードの条件（{@code ${}} の間の部分）。
     * @param attrMap2 属性 Map
     * @return 行エレメントの内容を保持するバッファ
     */
    protected StringBuilder gBody_tr(StringBuilder sb, String condition4jsh_cb,
            Map<String,Object> attrMap2) {

        // tb0 collects the row. trelement keeps a copy of the opening TR with its placeholders
        // unreplaced, so each further displayitemgroup row can reuse it with its own suffix.
        StringBuilder tb0 = new StringBuilder();
        StringBuilder trelement = new StringBuilder();

        Model smodel = AppSchemaUtil.getStoreModel(pmodel);

        // Passes the layout rows on to downstream attribute handling under a #-prefixed key.
        attrMap2.put("#multiColumnList", multiColumnList);
        gBeforeItem(tb0);

        // クリックリンク利用を確認
        Link clickLink = null;
        // The first click link with a forward makes the whole row clickable; later click links are
        // ignored here.
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link)idmc[i];
                if ("click".equals(link.getType())
                        && StringUtils.isNotBlank(link.getForward())) {
                    clickLink = link;
                    break;
                }
            }
        }
        boolean isOutputShowButtonControlStatement = false;

        // Striped rows: valueClass is a comma list applied per row index through gExpandAttrMap0,
        // with display_field_list,display_field2_list as the default.
        if (isSetClassOnTR() && tplman == null) {
            // stripeモード利用
            String _valueClass = (String)attrMap2.get("valueClass");
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_list,display_field2_list";
            }
            gExpandAttrMap0("c:set var=\"__class\"", "value", _valueClass,//
                    "__position.index", tb0);
            String _selected_classname = null;
            String _valueClass_onMouseOut = null;
            // The hover class is the first entry plus _selected. Example: a,b gives a_selected and
            // an onMouseOut of this.className='a',this.className='b'. A single a gives a_selected
            // and an onMouseOut of just a.
            int ptr = _valueClass.indexOf(",");
            if (ptr > 0) {
                _selected_classname = _valueClass.substring(0, ptr);
                _valueClass_onMouseOut = "this.className='" + _valueClass.substring(0, ptr)//
                        + "',this.className='" + _valueClass.substring(ptr + 1) + "'";
            } else {
                _selected_classname = _valueClass;
                _valueClass_onMouseOut = _valueClass;
            }
            _selected_classname = _selected_classname + "_selected";
            gExpandAttrMap0("c:set var=\"_onMouseOut\"", "value",//
                    _valueClass_onMouseOut, "__position.index", tb0);
            tb0.append("<tr class=\"${__class}\"");
            // Hover handlers are written only for unfixed lists where AppSchemaUtil.hasLink holds,
            // or for searchList presentations. cursorPointer is added when a click link exists or
            // the presentation is a searchList.
            if ((AppSchemaUtil.hasLink(displaymodel) && "none".equals(displaymodel.getRowfix()))
                    || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
                tb0.append(" onMouseOut=\"${_onMouseOut}");
                // The $$...FOR_MULTIROWS$$ placeholders are written only when max_row > 0. They
                // are replaced below: with _0 and all-row handlers for the first row, and with
                // _<n> for each further group row.
                if (max_row > 0) {
                    tb0.append("$$ONMOUSEOUT_FOR_MULTIROWS$$");
                }
                tb0.append("\" ");
                tb0.append("onMouseOver=\"");
                tb0.append("this.className='" + _selected_classname);
                if (clickLink != null || StringUtils.startsWith(this.presentation.getIdref(), "searchList")) {
                    tb0.append(" cursorPointer");
                }
                tb0.append("'");
                if (max_row > 0) {
                    tb0.append("$$ONMOUSEOVER_FOR_MULTIROWS$$");
                }
                tb0.append("\"");
            }
            // The row id is <store model id>_detail_row_<index>, followed by a placeholder that
            // becomes the layout-row suffix.
            if (smodel != null) {
                StringBuilder __sb = new StringBuilder();
                __sb.append(" id=\"").append(smodel.getId()).append("_detail_row_<c:out value='${__position.index}'/>");
                if (max_row > 0) {
                    __sb.append("$$DETAILROW_FOR_MULTIROWS$$");
                }
                __sb.append("\"");
                tb0.append(__sb.toString());
            }
            if (isMultipleLayout) {
                // 複数列データセットに対する JavaScript用データ行番号
                tb0.append(" data-rownum=\"<c:out value='${__position.index}'/>\"");
            }

            // If the first Show button link has a showcondition that needs checking, the remaining
            // TR attributes are wrapped in c:if with the parsed expression. The matching </c:if>
            // goes just before the closing >. Only the first Show button is examined.
            idmc = displaymodel.getContent();
            for (int i = 0; i < idmc.length; i++) {
                if (idmc[i] instanceof Link) {
                    Link link = (Link)idmc[i];
                    if ("Show".equals(link.getAction()) && "button".equals(link.getType())) {
                        String showcondition = link.getShowcondition();
                        if (JspGenerator.needsCheckCondiiton(showcondition)) {
                            String expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link,
                                    pmodel, this.presentation);
                            StringBuilder tsb = new StringBuilder();
                            tsb.append("<c:if test=\"");
                            tsb.append(expr);
                            tsb.append("\">");
                            tb0.append(tsb.toString());
                            isOutputShowButtonControlStatement = true;
                        }
                        break;
                    }
                }
            }
        }
        // The height style goes onto the TR start tag. A space is inserted first unless the buffer
        // already ends with one.
        String height_ = displaymodel.getHeight();
        if (StringUtils.isNotBlank(height_)) {
            if (tb0.length() > 0 && tb0.charAt(tb0.length() - 1) != ' ') {
                tb0.append(" ");
            }
            tb0.append("style=\"height:").append(height_).append(";\"");
        }

        // The click link is rendered with isContainTdFlag false. It uses a form tag unless the
        // panel is single-form, and its output is placed in the TR start tag.
        boolean isOutputOnClick = false;
        if (clickLink != null) {
            StringBuilder _sb = new StringBuilder();
            gForward(_sb, clickLink, pmodel, createAttrMap(clickLink, attrMap2),//
                    false,//
                    (this.panel != null ? !this.panel.getSingleForm() : true),//
                    "item");
            String _str = _sb.toString();
            // Output made only of whitespace counts as none, which lets the setValueToOpener
            // fallback below run.
            if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                isOutputOnClick = true;
                String _name = clickLink.getName();
                if (_name == null || _name.length() == 0) {
                    _name = clickLink.getForward();
                }
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                    tb0.append(_sb.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb);
                    tplman.addContent(getMatchTarget() + "." + _name + ".link", _sb.toString());
                }
            }
        }
        if (!isOutputOnClick) {
            // Fallback for popup selection lists: each displayitem of type setValueToOpener adds a
            // branch that maps the opener's target name to this item's name attribute. Example
            // with items a and b: if (target_name == 'a') {...} else if (target_name == 'b')
            // {...}. The handler then fires onclick on the element a_<target_id>.
            StringBuilder _sb0 = new StringBuilder();
            List<Displayitem> displayitems = AppSchemaUtil.getDisplayitems(displaymodel);
            for (int i = 0; i < displayitems.size(); i++) {
                Displayitem ditem = displayitems.get(i);
                if ("setValueToOpener".equals(ditem.getType())) {
                    if (_sb0.length() > 0) {
                        _sb0.append(" else ");
                    }
                    _sb0.append("if (target_name == '" + ditem.getName() + "') {");
                    _sb0.append("target_id = '");
                    _sb0.append(AppSchemaUtil.createNameAttribute(project, ditem.getName(),//
                            pmodel));
                    _sb0.append("';");
                    _sb0.append("}");
                }
            }
            if (_sb0.length() > 0) {
                StringBuilder _sb = new StringBuilder();
                _sb.append(gAttrTag("onClick"));
                // The handler returns early through includeClickTag and win_closed before it reads
                // the opener's target.
                _sb.append("if (includeClickTag(getEventSrc(event), this)) {return true;};");
                _sb.append("if (win_closed(window.opener)) {return false;};");
                _sb.append("var target_id;");
                _sb.append("var target_name = window.opener.");
                _sb.append("getSearchListTarget");
                _sb.append("();");
                _sb.append(_sb0.toString());
                _sb.append("if (target_id != null) {");
                _sb.append("getLayOj('a_'+target_id).onclick();");
                _sb.append("}");
                _sb.append("\"");

                String block_name = getMatchTarget() + ".setValueToOpener.link";
                if (tplman == null) {
                    insertWagbyBlockTag(block_name, _sb);
                    tb0.append(_sb.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb);
                    tplman.addContent(block_name, _sb.toString());
                }
            }
        }
        // Closes the Show-button c:if, then the TR start tag, so the attributes above must all be
        // written before this point.
        if (isSetClassOnTR() && tplman == null) {
            if (isOutputShowButtonControlStatement) {
                tb0.append("</c:if>");
            }

            tb0.append(">");
        }
        // ditemg_row counts the displayitemgroup rows written. If it is still zero after the loop,
        // the layout has one row and its </tr> is added at the end.
        int ditemg_row = 0;
        trelement.append(tb0.toString());

        // First layout row: placeholders become _0, and the handlers set the class of all max_row
        // rows of the record, so hovering any part highlights the whole record. This path needs a
        // store model, because it reads smodel.getId().
        if (max_row > 0) {
            String tmp = tb0.toString();
            tmp = StringUtil.replace(tmp, "$$DETAILROW_FOR_MULTIROWS$$", "_0");
            tmp = StringUtil.replace(tmp, "$$ONMOUSEOVER_FOR_MULTIROWS$$",
                    gMouseOverJavaScriptInMultiRowMode(smodel.getId(), 0, max_row));
            tmp = StringUtil.replace(tmp, "$$ONMOUSEOUT_FOR_MULTIROWS$$",
                    gMouseOutJavaScriptInMultiRowMode(smodel.getId(), 0, max_row));
            tb0 = new StringBuilder(tmp);
        }

        // Same test as getTableTitleColumnNum. The checkbox cell spans max_row rows when the
        // layout has more than one.
        if (pmodel.getSelectable() && isAddCheckboxElementInRow()//
                && idref.equals(action.getIdref() + "_lp")) {
            // チェックボックス要素を追加
            boolean skip = false;
            if (action != null && action.getId().startsWith("showList")) {
                boolean isProcessAll = AppSchemaUtil.isExistCheckbox4ProcessAll(presentation);
                if (!isProcessAll) {
                    skip = true;
                }
            }
            if (!skip) {
                gAddCheckboxElementInRow(tb0, smodel, condition4jsh_cb, max_row);
            }
        }

        // With autoalignment every cell gets an equal share of 100 divided by the number of
        // displaymodel children, using integer division: 3 children give 33%. Otherwise any
        // inherited width is removed.
        if (idmc.length != 0) {
            int width = 100 / idmc.length;
            Boolean b = (Boolean)attrMap2.get("autoalignment");
            if (b != null && b.booleanValue()) {
                attrMap2.put("width", width + "%");
            } else {
                attrMap2.remove("width");
            }
        }

        // The update-list status, delete, copy and insert cells follow the checkbox cell.
        if (isUpdateList() && isOutputUpdatelistButtons()) {
            gBody_updatelist_header(sb, max_row, tb0);
        }

        // 行のカラム（または ITEM）の表示ループ開始
        // 同一名の Link はブロック名が重複しないように番号を付加する。
        Set<String> processedLinkNameSet = new HashSet<String>();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Link) {
                Link link = (Link)idmc[i];
                // JFCPrintScreen links get no cell, and click links were already placed on the TR.
                if (isIgnoreItem(link)) {
                    // 出力しない場合は処理を何もしない。
                    continue;
                }
                String _type = link.getType();
                if ("click".equals(_type)) {
                    // skip on-click links
                    continue;
                }
                // ShowSubwindow links never use a form tag; other links use one unless the panel
                // is single-form.
                boolean useFormTag = false;
                if (!"ShowSubwindow".equals(link.getAction())) {
                    useFormTag = (this.panel != null ? !this.panel.getSingleForm() : true);
                }

                StringBuilder _sb = new StringBuilder();
                gForward(_sb, link, pmodel, createAttrMap(link, attrMap2),//
                        true, useFormTag, "item");
                String _str = _sb.toString();
                if (_str.length() > 0 && !StringUtil.isWhitespace(_str)) {
                    String _name = link.getName();
                    if (_name == null || _name.length() == 0) {
                        _name = link.getForward();
                    }

                    // A repeated link name gets its 1-based position appended, keeping block names
                    // unique. Example: a second edit link at index 4 becomes edit_5.
                    if (processedLinkNameSet.contains(_name)) {
                        _name = _name + "_" + (i + 1);
                    }
                    processedLinkNameSet.add(_name);
                    if (tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + _name + ".link", _sb);
                        tb0.append(_sb.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb);
                        tplman.addContent(getMatchTarget() + "." + _name + ".link",
                                _sb.toString());
                    }
                }
                // For ShowSubwindow links, a page title is read from the first presentation of the
                // forwarded action: non-CSS layouts only, and the last pagetitle panel wins. If
                // one is found, a presentation is built with title, error message, the imported
                // <forward>P.jsp and closewindow.html. It is added to the project and rendered at
                // once through JspGenerator_free.
                if ("ShowSubwindow".equals(link.getAction())) {
                    String pagetitlestr = null;
                    Action showAction = AppSchemaUtil.getAction(project, link.getForward());
                    Presentation[] showPresentations = AppSchemaUtil
                            .getPresentation(project, showAction);
                    if (ArrayUtils.isNotEmpty(showPresentations)) {
                        Layout layout = showPresentations[0].getLayout();
                        if (!"CSSLayout".equals(layout.getOutputmethod())) {
                            for (Panel panel : layout.getPanel()) {
                                if ("pagetitle".equals(panel.getName())) {
                                    pagetitlestr = ((Pagetitle)panel.getContent()[0])
                                            .getContent();
                                }
                            }
                        }
                    }
                    if (pagetitlestr != null) {
                        // サブウィンドウ用 presentation 作成
                        Presentation presentation = new Presentation();
                        presentation.setIdref(link.getForward());
                        presentation.setFilename("subWindow"
                                + SourceGenerator.capFirst(link.getForward()));
                        Layout layout = new Layout();
                        layout.setType("standard");
                        Panel panel = new Panel();
                        panel.setName("pagetitle");
                        Pagetitle pagetitle = new Pagetitle();
                        pagetitle.setContent((pagetitlestr != null ? pagetitlestr : link
                                .getForward()));
                        pagetitle.setDivClass("pagetitle wide");
                        panel.setContent(pagetitle);
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        panel.setContent(new Errormsg());
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        panel.setName("body");
                        Include include = new Include();
                        include.setType("import");
                        include.setContent(link.getForward() + "P.jsp");
                        panel.setContent(include);
                        layout.addPanel(panel);
                        panel = new Panel();
                        panel.setAlign("center");
                        include = new Include();
                        include.setType("static");
                        include.setContent("closewindow.html");
                        panel.setContent(include);
                        layout.addPanel(panel);
                        presentation.setLayout(layout);
                        project.addContent(presentation);
                        // 自動生成した presentationから JSPを生成します。
                        JspGenerator jspgen = new JspGenerator_free(project, showAction,
                                presentation);
                        jspgen.process();
                    }
                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                // Groups without the multiple layout are skipped in the row.
                if (ditemg.getUseMultipleLayout()) {
                    // From the second group on, a copy of the opening TR is appended with its
                    // placeholders set to _<row>. The previous group row was already closed with
                    // </tr>.
                    if (tplman == null && ditemg_row > 0) {
                        // 行の再設定。
                        String tr = trelement.toString();
                        tr = StringUtil.replace(tr, "$$DETAILROW_FOR_MULTIROWS$$", "_"
                                + ditemg_row);
                        tr = StringUtil.replace(tr, "$$ONMOUSEOVER_FOR_MULTIROWS$$",
                                gMouseOverJavaScriptInMultiRowMode(smodel.getId(), ditemg_row,//
                                        max_row));
                        tr = StringUtil.replace(tr, "$$ONMOUSEOUT_FOR_MULTIROWS$$",
                                gMouseOutJavaScriptInMultiRowMode(smodel.getId(), ditemg_row,//
                                        max_row));
                        tb0.append(tr);
                    }
                    // multiColumnList.get(ditemg_row) expects the multiple-layout groups to line
                    // up, in order, with the rows that createMultiColumnList produced.
                    gBody_Displayitemgroup(ditemg, multiColumnList.get(ditemg_row),//
                            max_row, tb0, pmodel, createAttrMap(ditemg, attrMap2), ditemg_row);
                    ditemg_row++;
                    if (tplman == null) {
                        tb0.append("</tr>");
                    }
                }
            } else if (idmc[i] instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idmc[i];

                gBody_Displayitem(ditem, tb0, pmodel, createAttrMap(ditem, attrMap2));
            }
        }
        // The gAfterItem hook runs before the closing </tr> of a single-row layout.
        gAfterItem(tb0);
        if (tplman == null && ditemg_row == 0) {
            tb0.append("</tr>");
        }

        return tb0;
    }


    /**
     * @inheritDoc
     */
    @Override
    protected void gForward(StringBuilder sb, Link link, Model pmodel, Map<String,Object> attrMap,
            boolean isContainTdFlag, boolean useFormTag, String id) {

        // A null link writes nothing.
        if (link == null) {
            return;
        }
        String _action = link.getAction();
        String _forward = link.getForward();
        if (StringUtils.isNotBlank(_action) && StringUtils.isNotBlank(_forward)) {
            // Copy actions that forward to copy* go straight to the parent implementation.
            if (_action.startsWith("Copy") && _forward.startsWith("copy")) {
                super.gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, id);
                return;
            }
            // サブウィンドウリンクをプロパティ指定した場合の考慮。
            if (_action.toLowerCase().equals("showsubwindow")) {
                _action = "Show";
            }
            // 検索処理に対する考慮
            if (_action.toLowerCase().equals("search_condition")
                    || _action.toLowerCase().equals("search")
                    || _action.toLowerCase().equals("reset")) {
                _action = "showList";
            }
            // 印刷に対する考慮。
            if (_action.startsWith("Print")) {
                _action = "Show";
            }

            // The action's length is cut from the forward without checking that it is a prefix. A
            // shorter forward is logged as an internal error and nothing is written.
            if (_forward.length() < _action.length()) {
                logger.error("[Internal Error] _forward=" + _forward + ",_action=" + _action
                        + ",link=" + link);
                return;
            }
            String targetModelId = _forward.substring(_action.length());
            // The store model behind pmodel's referenced node. Its capitalised id marks links to
            // the same model, which fall through to the parent gForward.
            Model smodel = AppSchemaUtil.getStoreModel((Model)pmodel.getIdrefAsIRNode());

            String me = StringUtil.capFirst(smodel.getIdAsString());
            if (!targetModelId.equals(me)) {
                String hidden = link.getHidden();
                List<PrimaryKey> pkeyList = new ArrayList<PrimaryKey>();
                StringBuilder psb = new StringBuilder();
                // hidden holds name:value tokens split on commas and spaces. Window tokens
                // (__width, __height, __top, __left, __wname) are skipped. Each value, with
                // surrounding [ ] removed, is scanned for ${...}. Each name found, less #id or
                // #content, becomes a PrimaryKey, and the token name joins the key name through
                // PKEY_SEPARATOR. Example: cid:${customer#id} gives key customer and key name cid.
                if (hidden != null && hidden.length() > 0) {
                    StringTokenizer st = new StringTokenizer(hidden, ", ");
                    String name = null;
                    String value = null;
                    token_loop:
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        name = null;
                        value = null;
                        int idx = token.indexOf(":");
                        if (idx >= 0) {
                            value = token.substring(idx + 1);
                            name = token.substring(0, idx);
                            if (!name.equals("__width") && !name.equals("__height")
                                    && !name.equals("__top") && !name.equals("__left")
                                    && !name.equals("__wname")) {
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    value = value.substring(1, value.length() - 1).trim();
                                }
                                List<String> _keys = new ArrayList<String>();
                                int len = value.length();
                                for (int i = 0; i < len; i++) {
                                    char c = value.charAt(i);
                                    if (c == '$' && i < len - 1 && value.charAt(i + 1) == '{') {
                                        String tmp = value.substring(i + 1);
                                        int ptr = tmp.indexOf("}");
                                        // An unclosed ${ stops all token parsing. Keys gathered
                                        // from earlier tokens are still used.
                                        if (ptr < 0) {
                                            System.out.println("[ERROR] invalid expression, "
                                                    + link);
                                            break token_loop;
                                        }
                                        String _name = tmp.substring(1, ptr);
                                        _keys.add(_name);
                                        // Jumps to the last character of the name; the loop's i++
                                        // then lands on the closing brace.
                                        i = i + 1 + _name.length();
                                    }
                                }
                                for (String k : _keys) {
                                    PrimaryKey n_pkey = new PrimaryKey();
                                    // Suffixes are removed only when # appears after the first
                                    // character.
                                    if (k.indexOf("#") > 0) {
                                        k = k.replace("#id", "");
                                        k = k.replace("#content", "");
                                    }
                                    n_pkey.setName(k);
                                    pkeyList.add(n_pkey);
                                }
                                if (psb.length() > 0) {
                                    psb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
                                }
                                psb.append(name);
                            }
                        }
                    }
                    // Once keys are found, this class writes the link itself, dispatching on the
                    // type for links whose onlyOne is false, and returns. Other types, or onlyOne
                    // links, return with nothing written. Without keys the parent gForward handles
                    // the link.
                    if (pkeyList.size() > 0) {
                        PrimaryKey[] pkeys = pkeyList.toArray(new PrimaryKey[pkeyList.size()]);
                        String pkey_name = psb.toString();
                        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
                        if ("button".equals(link.getType()) && link.getOnlyOne() == false) {
                            gForward_button(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,//
                                    isContainTdFlag, useFormTag, id);
                        } else if ("anchor".equals(link.getType()) && link.getOnlyOne() == false) {
                            gForward_anchor(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,//
                                    isContainTdFlag, id);
                        } else if ("click".equals(link.getType()) && link.getOnlyOne() == false) {
                            gForward_click(sb, link, attrMap, pkeys, pkey_name, mitemList, pmodel,//
                                    useFormTag, id);
                        }
                        return;
                    }
                }
            }
        }
        super.gForward(sb, link, pmodel, attrMap, isContainTdFlag, useFormTag, id);
    }


    /**
     * Builds one dojo.byId(...).className assignment, each led by ;, for every row of the current
     * record, with ids <id>_detail_row_<index>_<i> for i from 0 to size-1. Example: size 2 gives
     * two assignments, for _0 and _1.
     */
    private String gMouseOverJavaScriptInMultiRowMode(String id, int target, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(";dojo.byId('").append(id)
                    .append("_detail_row_<c:out value='${__position.index}'/>_").append(i)
                    .append("').className='display_field_selected'");
        }

        return sb.toString();
    }


    /**
     * Same loop as the hover builder, giving every row of the record the ${_onMouseOut} value that
     * gBody_tr sets.
     */
    private String gMouseOutJavaScriptInMultiRowMode(String id, int target, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(";dojo.byId('").append(id)
                    .append("_detail_row_<c:out value='${__position.index}'/>_").append(i)
                    .append("').className=${_onMouseOut}");
        }

        return sb.toString();
    }


    /**
     * 更新一覧画面の最初の追加処理に対するボタンエレメントを出力するメソッド。
     * 
     * @param sb バッファ
     */
    protected void gBody_updatelist_firstinsertbutton(StringBuilder sb) {
        // A null actionheader becomes empty. With no header the button id is btnULInsert0 and the
        // action is action_ULInsert_; with header h they are btnULInserth0 and action_hULInsert_.
        String actionHeader = displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }

        StringBuilder _sb = new StringBuilder();
        // Shown only when the list has no items and the list bean is insertable.
        _sb.append("<c:if test=\"${fn:length(");
        _sb.append(convertELId(getMatchTarget()));
        _sb.append(".item) == 0 && ");
        _sb.append(convertELId(getMatchTarget()));
        _sb.append(".jfcinsertable}\">").append(CR);
        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        _sb.append(" id=\"btnULInsert").append(actionHeader).append("0\"");
        _sb.append(" name=\"btnULInsert").append(actionHeader).append("0\"");
        _sb.append(" onClick=\"");
        // setScrollPosition runs before submission only when the presentation enables
        // first-element focus.
        if (presentation.getEnableFocusFirstElement()) {
            _sb.append("setScrollPosition(this.id);");
        }
        _sb.append("doSubmitForm(this.valueNode.form, 'action_")
                .append(actionHeader)
                .append("ULInsert_', true);\">");
        _sb.append("<fmt:message key=\"__jfc_common.updatelist.button.firstinsert\"/>");
        _sb.append("</button>").append(CR);
        // Fixed-row layouts get a clearing div after the button.
        if (!"none".equals(displaymodel.getRowfix())) {
            _sb.append("<div style=\"clear:both;\"></div>").append(CR);
        }
        _sb.append("</c:if>");
        _sb.append(CR);
        // Direct mode wraps the fragment as a named block and appends it. Template mode registers
        // it with tplman under the same name. Every fragment in this file follows this pattern, so
        // block names must stay unique per page.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListFirstInsertButton", _sb);
            sb.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListFirstInsertButton", _sb.toString());
        }
    }


    /**
     * updatelist関連の項目のヘッダ処理を出力するメソッド。
     * @param sb バッファ
     * @param max_row 複数列での最大行数
     * @param tb0 バッファ
     */
    protected void gBody_updatelist_header(StringBuilder sb, int max_row, StringBuilder tb0) {
        // Status cell: the td is written only in direct mode and spans max_row rows when the
        // layout has more than one row.
        StringBuilder _sb = new StringBuilder();
        if (tplman == null) {
            _sb.append("<td");
            if (isSetClassOnTD()) {
                _sb.append(gAttrTag("class", "display_field"));
            } else {
                _sb.append(gAttrTag("class", "display_field_button"));
            }
            if (max_row > 1) {
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }

        // Input names follow <pmodel id>/item[<count>]/@<field>, passed through
        // convertJavaVariableString. ${__position.count} is left raw so EL fills in the 1-based
        // row number.
        String input_name = convertJavaVariableString(pmodel.getId() + "/item[")
                + "${__position.count}" + convertJavaVariableString("]/@");
        // Hidden jfcpkey, jfcpkeygroupnum and jfceditable inputs post each row's state back with
        // the form.
        _sb.append(
                "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"") //
                .append(input_name).append("jfcpkey\" value=\"${item.jfcpkey}\"/>").append(CR);
        _sb.append(
                "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"") //
                .append(input_name).append("jfcpkeygroupnum\" value=\"${item.jfcpkeygroupnum}\"/>").append(CR);
        _sb.append(
                "<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"") //
                .append(input_name).append("jfceditable\" value=\"${item.jfceditable}\"/>").append(CR);
        // Status texts: lock failure, which also posts jfclocked=false, then edited, inserted and
        // copied. These are separate tests, so several can show at once.
        _sb.append(
                "<div id=\"") //
                .append(input_name).append("jfcstatus\" style=\"white-space:nowrap;word-wrap: normal;\">").append(CR);
        _sb.append("<c:if test=\"${item.jfclocked == false}\">").append(CR);
        _sb.append("<input data-dojo-type=\"wagby/TextBox\" type=\"hidden\" name=\"") //
                .append(input_name).append("jfclocked\" value=\"false\"/>").append(CR);
        _sb.append("<fmt:message key=\"")//
                .append("__jfc_common.updatelist.message.lockfailed").append("\"/>") //
                .append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcedited == true}\">").append(CR);
        _sb.append("<fmt:message key=\"")//
                .append("__jfc_common.updatelist.message.edited").append("\"/>") //
                .append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcupdatetype == 'insert'}\">").append(CR);
        _sb.append("<fmt:message key=\"")//
                .append("__jfc_common.updatelist.message.insert").append("\"/>") //
                .append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("<c:if test=\"${item.jfcupdatetype == 'copy'}\">").append(CR);
        _sb.append("<fmt:message key=\"")//
                .append("__jfc_common.updatelist.message.copy").append("\"/>") //
                .append(CR);
        _sb.append("</c:if>").append(CR);
        _sb.append("</div>").append(CR);

        // The error marker is hidden with display:none when jfcerror is empty. The tooltip
        // attached to it lists every message in item.jfcerror.
        _sb.append("<div id=\"") //
                .append(input_name).append("jfcerror\" class=\"updatelist_div_error\"<c:if test=\"${fn:length(item.jfcerror) == 0}\"> style=\"display: none;\"</c:if>>").append(CR);
        _sb.append("<fmt:message key=\"")//
                .append("__jfc_common.updatelist.message.error").append("\"/>") //
                .append(CR);
        _sb.append("</div>").append(CR);
        _sb.append("<div id=\"") //
                .append(input_name).append("jfcerrorTooltip\" data-dojo-type=\"dijit/Tooltip\" data-dojo-props=\"connectId: '") //
                .append(input_name).append("jfcerror'\">").append(CR);
        _sb.append("<c:forEach var=\"jfcerror\" varStatus=\"__position2\" items=\"${item.jfcerror}\">").append(CR);
        _sb.append("<div><c:out value=\"${jfcerror}\"/></div>").append(CR);
        _sb.append("</c:forEach>").append(CR);
        _sb.append("</div>").append(CR);
        if (tplman == null) {
            _sb.append("</td>");
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListHeader", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListHeader", _sb.toString());
        }

        // 削除チェック
        _sb = new StringBuilder();
        // Delete, copy and insert cells are each wrapped in a c:if on the list-level flag. That
        // wrapper is written as separate pre_control and post_control blocks, and a per-item flag
        // test sits inside each cell.
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget()));
        _sb.append(".jfcdeleteable}\">");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox.pre_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox.pre_control",
                    _sb.toString());
        }
        _sb = new StringBuilder();
        if (tplman == null) {
            _sb.append("<td");
            _sb.append(" style=\"text-align:center;vertical-align:middle;width:35px;\"");
            if (max_row > 1) {
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfcdeleteable}\">");
        _sb.append(CR);
        _sb.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"jfcdelete_");//
        // The checkbox is named jfcdelete_<store model id>_<index> and is checked when
        // item.jfcdelete is true.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        _sb.append(smodel.getId()).append("_");
        _sb.append("${__position.index}\" ${(item.jfcdelete) ? 'checked=\"checked\"' : ''}>");
        _sb.append(CR);
        _sb.append("</c:if>");
        _sb.append(CR);
        if (tplman == null) {
            _sb.append("</td>");
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox", _sb.toString());
        }
        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListDeleteCheckbox.post_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListDeleteCheckbox.post_control",
                    _sb.toString());
        }

        // 行コピーボタン
        _sb = new StringBuilder();
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget()));
        _sb.append(".jfccopyable}\">");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton.pre_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton.pre_control", _sb.toString());
        }
        String actionHeader = displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }
        _sb = new StringBuilder();
        if (tplman == null) {
            _sb.append("<td");
            _sb.append(" class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
            if (max_row > 1) {
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfccopyable}\">");
        _sb.append(CR);
        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        // Copy button ids put an underscore before the index (btnULCopy<h>_<n>); the per-row
        // insert buttons below have none (btnULInsert<h><n>).
        _sb.append(" id=\"btnULCopy").append(actionHeader).append("_${__position.index}\"");
        _sb.append(" name=\"btnULCopy").append(actionHeader).append("_${__position.index}\"");
        _sb.append(" data-dojo-props=\"");
        _sb.append("onClick: function(e) {");
        if (presentation.getEnableFocusFirstElement()) {
            _sb.append("setScrollPosition(this.id);");
        }
        _sb.append("doSubmitForm(e.target.form, 'action_")
                .append(actionHeader)
                .append("ULCopy_${__position.index}', true);}");
        // Mobile actions show an icon-only copy button.
        if (AppSchemaUtil.isMobile(action, project)) {
            _sb.append(", iconClass: 'dijitIconCopy', showLabel: false");
        }
        _sb.append("\">");
        _sb.append("<fmt:message key=\"__jfc_common.updatelist.button.copy\"/>");
        _sb.append("</button>");
        _sb.append(CR);

        _sb.append("</c:if>");
        _sb.append(CR);
        if (tplman == null) {
            _sb.append("</td>");
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton", _sb.toString());
        }
        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListCopyButton.post_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListCopyButton.post_control",
                    _sb.toString());
        }

        // 行追加ボタン
        _sb = new StringBuilder();
        _sb.append("<c:if test=\"${");
        _sb.append(convertELId(getMatchTarget()));
        _sb.append(".jfcinsertable}\">");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton.pre_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton.pre_control", _sb.toString());
        }
        _sb = new StringBuilder();
        if (tplman == null) {
            _sb.append("<td");
            _sb.append(" class=\"display_field_button\" style=\"text-align:center;vertical-align:middle;\"");
            if (max_row > 1) {
                _sb.append(" rowspan=\"" + max_row + "\"");
            }
            _sb.append(">");
        }
        _sb.append("<c:if test=\"${item.jfcinsertable}\">");
        _sb.append(CR);
        _sb.append("<button data-dojo-type=\"wagby/Button\" type=\"button\"");
        _sb.append(" id=\"btnULInsert").append(actionHeader).append("${__position.index}\"");
        _sb.append(" name=\"btnULInsert").append(actionHeader).append("${__position.index}\"");
        _sb.append(" data-dojo-props=\"");
        _sb.append("onClick: function(e) {");
        if (presentation.getEnableFocusFirstElement()) {
            _sb.append("setScrollPosition(this.id);");
        }
        _sb.append("doSubmitForm(e.target.form, 'action_")
                .append(actionHeader)
                .append("ULInsert_${__position.index}', true);}");
        // Mobile actions show an icon-only insert button.
        if (AppSchemaUtil.isMobile(action, project)) {
            _sb.append(", iconClass: 'imagePlus', showLabel: false");
        }
        _sb.append("\">");
        _sb.append("<fmt:message key='")
                .append("__jfc_common.updatelist.button.insert")
                .append("'/></button>");
        _sb.append(CR);
        _sb.append("</c:if>");
        _sb.append(CR);
        if (tplman == null) {
            _sb.append("</td>");
        }
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton", _sb.toString());
        }
        _sb = new StringBuilder();
        _sb.append("</c:if>");
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".updateListInsertButton.post_control", _sb);
            tb0.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".updateListInsertButton.post_control",
                    _sb.toString());
        }
    }


    @Override
    protected void gTemplate(StringBuilder sb) {
        // The first loop only sets per-item label class variables and is closed again. The second
        // loop stays open for the header and row, and gEndTable_closeForEach closes it.
        gTemplate_setDisplayVarname(sb);
        // 2回に分けてループを実行します。
        gTemplate_forEach2DisplayItem(sb);
    }


    protected void gTemplate_setDisplayVarname(StringBuilder sb) {
        if (tplman == null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            sb.append(comment("gTemplate"));
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget()) + ".item");
            sb.append("}\">");
            // A match target ending in _lp_rev takes each row from <sid>_ary_rev; otherwise rows
            // come from datas_<pmodel id>. Both are indexed by the loop position and exposed in
            // request scope under the store model id.
            if (getMatchTarget().endsWith("_lp_rev")) {
                sb.append("<c:set var=\"" + sid + "\" scope=\"request\" value=\"${" + sid
                        + "_ary_rev[__position.index]}\"/>");
            } else {
                sb.append("<c:set var=\"" + sid + "\" scope=\"request\" value=\"${datas_"
                        + pmodel.getId() + "[__position.index]}\"/>");
            }
            // Map from name to displayitem; when names repeat, the later displayitem wins.
            Map<String,Displayitem> itemNameMap = new HashMap<String,Displayitem>();
            for (Displayitem ditem_ : AppSchemaUtil.getDisplayitems(displaymodel)) {
                itemNameMap.put(ditem_.getName(), ditem_);
            }
            // For each pmodel item shown in the displaymodel, __display_<name> is set to a label
            // class, normally display_label_list. With a hidden or readonly control it is set only
            // when the hidden expression holds: to display_label_list_readonly for readonly
            // displayitems, otherwise to display_label_list when the readonly expression holds and
            // _readonly when it does not.
            for (IModelChoice imc : pmodel.getContent()) {
                if (imc instanceof Modelitem) {
                    Modelitem _pitem = (Modelitem)imc;

                    if (itemNameMap.containsKey(_pitem.getName())) {
                        Displayitem ditem = itemNameMap.get(_pitem.getName());
                        String varname = createDisplayVarname(_pitem.getName());

                        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(_pitem);
                        Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(_pitem);
                        if (control_hidden != null || control_readonly != null) {
                            sb.append("<c:if test=\"${");
                            sb.append(AppSchemaUtil.getHiddenJspExpression(pmodel, _pitem.getName()));
                            sb.append("}\">");
                            if (ditem != null
                                    && ("readonly".equals(ditem.getType()) || ditem.getReadonly())) {
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb.append("\" value=\"display_label_list_readonly\"/>");
                            } else {

                                sb.append("<c:choose>");
                                sb.append("<c:when test=\"${");
                                sb.append(AppSchemaUtil.getReadonlyJspExpression(pmodel, _pitem.getName()));
                                sb.append("}\">");
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb.append("\" value=\"display_label_list\"/>");
                                sb.append("</c:when>");
                                sb.append("<c:otherwise>");
                                sb.append("<c:set var=\"");
                                sb.append(varname);
                                sb.append("\" value=\"display_label_list_readonly\"/>");
                                sb.append("</c:otherwise>");
                                sb.append("</c:choose>");
                            }
                            sb.append("</c:if>");
                        } else {
                            sb.append("<c:set var=\"");
                            sb.append(varname);
                            sb.append("\" value=\"display_label_list\"/>");
                        }
                    }
                }
            }
            sb.append("</c:forEach>");
        }
    }


    protected void gTemplate_forEach2DisplayItem(StringBuilder sb) {
        if (tplman == null) {
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            String sid = smodel != null ? smodel.getId() : "";
            sb.append("<c:forEach var=\"item\" varStatus=\"__position\" items=\"${");
            sb.append(convertELId(getMatchTarget()) + ".item");
            sb.append("}\">");
            if (getMatchTarget().endsWith("_lp_rev")) {
                sb.append("<c:set var=\"" + sid + "\" scope=\"request\""//
                        + " value=\"${" + sid + "_ary_rev[__position.index]}\"/>");
            } else {
                sb.append("<c:set var=\"" + sid + "\" scope=\"request\""//
                        + " value=\"${datas_" + pmodel.getId() + "[__position.index]}\"/>");
            }
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }


    /**
     * Example: a/b becomes __display_a_b. The header code and the cell code read the same
     * variable.
     */
    private String createDisplayVarname(String name) {
        return "__display_" + StringUtil.replace(name, "/", "_");
    }


    /**
     * サブ class内のテンプレートオーバーライド用メソッド。
     * 
     * @param sb バッファ
     */
    protected void gTemplate2(StringBuilder sb) {
        sb.append(comment("gTemplate2"));
    }


    /**
     * サブ class内のテンプレートオーバーライド用メソッド。
     * 
     * @param sb バッファ
     */
    protected void gAfterTemplate2(StringBuilder sb) {
        // Writes the hidden inputs gathered while the row was built.
        gHiddenlist(sb);
    }


    /**
     * サブ class内のテンプレートオーバーライド用メソッド。
     * 
     * @param sb バッファ
     */
    protected void gBeforeItem(StringBuilder sb) {
    }


    /**
     * サブ class内のテンプレートオーバーライド用メソッド。
     * 
     * @param sb バッファ
     */
    protected void gAfterItem(StringBuilder sb) {
    }


    /**
     * テーブルエレメントを終了するメソッドです。
     * 
     * @param sb バッファ
     */
    @Override
    protected void gEndTable(StringBuilder sb) {
        // gBody calls the two halves separately, with a marker between them, rather than calling
        // this method.
        gEndTable_closeForEach(sb);
        gEndTable_closeTable(sb);
    }


    /**
     * forEachタグを終了するメソッドです。
     * 
     * @param sb バッファ
     */
    protected void gEndTable_closeForEach(StringBuilder sb) {
        if (tplman == null) {
            sb.append(comment("gEndTable"));
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("</c:forEach>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }


    /**
     * テーブルエレメントを終了するメソッドです。
     * 
     * @param sb バッファ
     */
    protected void gEndTable_closeTable(StringBuilder sb) {
        if (tplman == null) {
            // Written only in direct mode.
            sb.append("</table>");
        }
    }


    /**
     * LAST エレメントの内容を処理するメソッドです。
     * 
     * @param sb バッファ
     */
    protected void gLastRow(StringBuilder sb) {
        // Nothing is written when gDisplayRowName added no aggregate rows.
        if (lastRow.length() == 0) {
            return;
        }

        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            // lastRow sits inside the item loop, so this guard limits it to the last iteration. In
            // template mode it is appended without a guard.
            sb.append("<c:if test=\"${__position.last}\">");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
        sb.append(lastRow);
        if (tplman == null) {
            sb.append("<%-- DO NOT REMOVE THIS CODE : BEGIN --%>");
            sb.append("</c:if>");
            sb.append("<%-- DO NOT REMOVE THIS CODE : END --%>");
        }
    }


    /**
     * 一覧結果の各行のラベル部に追加するチェックボックス要素を追加するメソッド。
     * 
     * @param sb バッファ
     * @param model （一覧画面が受け取る） storeModel
     * @param condition4jsh_cb チェックボックス要素を追加する際の制御コードの条件（{@code ${}} の間の部分）。
     * @param max_row 複数列が用いられた場合の最大行数
     */
    protected void gAddCheckboxElementInRow(StringBuilder sb, Model model, String condition4jsh_cb,
            int max_row) {
        // A model without a primary key gets no checkbox cell.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkeys == null || pkeys.length == 0) {
            return;
        }
        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
        // The checkbox name is the combined key name plus _jsh_cb, the same name gBody uses for
        // searchList selections held over from other pages.
        String cbid = AppSchemaUtil.createPrimaryKeyName(pkeys) + "_jsh_cb";

        if (tplman == null) {
            // The condition from gDisplayRowName wraps the row cell, so row cells appear exactly
            // when the header checkbox cell does.
            if (condition4jsh_cb != null) {
                sb.append("<c:if test=\"${");
                sb.append(condition4jsh_cb);
                sb.append("}\">");
            }
            sb.append("<td");
            if (max_row > 1) {
                sb.append(" rowspan=\"" + max_row + "\"");
            }
            if (isSetClassOnTD()) {
                sb.append(gAttrTag("class", "display_field"));
            } else {
                sb.append(gAttrTag("class", "display_field_checkbox"));
            }
            sb.append(">");
        }

        String selecttype = action.getSelecttype();
        // With selecttype all, a hidden SELECTLIST_<key> input carries the key when the row counts
        // as selected. In UNSELECT mode a row counts when item.check is not true; in other modes
        // it counts when item.check is true.
        if ("all".equals(selecttype)) {
            sb.append("<c:set var=\"jfcSELECTLIST_VALUE\" value=\"\"/>")//
                    .append("<c:if test=\"${requestScope.").append("jfc_selectMode")//
                    .append(" == '").append("UNSELECT").append("' &&")//
                    .append(" item.check != 'true' ||").append(//
                    " requestScope.").append("jfc_selectMode")//
                    .append(" != '").append("UNSELECT").append("' &&")//
                    .append(" item.check == 'true'}\">")//
                    .append("<c:set var=\"jfcSELECTLIST_VALUE\" value=\"")//
                    .append(createEncodePrimaryKeyExpression(pkeys, mitemList, model))//
                    .append("\"/>").append("</c:if>")//
                    .append("<input").append(gAttrTag("type", "hidden"))//
                    .append(gAttrTag("name", "SELECTLIST_"//
                    + createEncodePrimaryKeyExpression(pkeys, mitemList, model)))//
                    .append(gAttrTag("value", "${jfcSELECTLIST_VALUE}"))//
                    .append("/>");
        }

        sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/CheckBox"))//
                .append(gAttrTag("type", "checkbox"))//
                .append(gAttrTag("name", cbid))//
                .append(gAttrTag("value", createEncodePrimaryKeyExpression(pkeys, mitemList, model)))//
                .append("<c:if test=\"${item.check == 'true'}\">")//
                .append("checked=\"checked\"")//
                .append("</c:if>");
        // Handlers keep the hidden value in step. In UNSELECT mode, unchecking writes the key and
        // checking clears it. In other modes, checking writes it and unchecking clears it.
        if ("all".equals(selecttype)) {
            StringBuilder js = new StringBuilder();
            js.append("<c:choose>").append("<c:when test=\"${requestScope.")//
                    .append("jfc_selectMode")//
                    .append(" == '").append("UNSELECT").append("'}\">")//
                    .append("onClick=\"")//
                    .append("if (!this.checked) { ").append("this.focusNode.form.elements['SELECTLIST_")//
                    .append(createEncodePrimaryKeyExpression(pkeys, mitemList, model))//
                    .append("'].value='").append(

                    createEncodePrimaryKeyExpression(pkeys, mitemList, model))
                    .append("'; } ")
                    .append("else { this.focusNode.form.elements['SELECTLIST_");//
            js.append(createEncodePrimaryKeyExpression(pkeys, mitemList, model))//
                    .append("'].value='';}\"").append("</c:when>")//
                    .append("<c:otherwise>")//
                    .append("onClick=\"")//
                    .append("if (this.checked) { ").append("this.focusNode.form.elements['SELECTLIST_")//
                    .append(createEncodePrimaryKeyExpression(pkeys, mitemList, model))//
                    .append("'].value='").append(

                    createEncodePrimaryKeyExpression(pkeys, mitemList, model))
                    .append("'; } ")
                    .append("else { this.focusNode.form.elements['SELECTLIST_");//
            js.append(createEncodePrimaryKeyExpression(pkeys, mitemList, model))//
                    .append("'].value='';}\"").append("</c:otherwise>")//
                    .append("</c:choose>");
            sb.append(js.toString());
        }
        sb.append("/>");
        if (tplman == null) {
            sb.append("</td>");
            if (condition4jsh_cb != null) {
                sb.append("</c:if>");
            }
        }
    }


    private String createEncodePrimaryKeyExpression(PrimaryKey[] pkeys,//
            List<Modelitem> mitemList, Model smodel) {
        // Encoded key expression for the current loop variable item, written into the checkbox
        // value and the SELECTLIST names.
        return gValueOfMultiPrimaryKey(pkeys, mitemList, "item", smodel);
    }


    /**
     * ラベルに関連した追加処理を行うメソッド。
     * 
     * @param sb バッファ 
     * @param imc PModelのModelChoice 配列
     * @return 1つの ModelItemに対して幅数の指定
     */
    protected int gDisplayRowName_addinfo(StringBuilder sb, IModelChoice[] imc) {
        // Total width percentage that gDisplayRowName0 divides among label cells when
        // autoalignment is on. Subclasses may also write extra header content here.
        return 100;
    }


    /*
     * ラベル部の情報を保持するクラスです。
     */
    protected class DisplayRowNameStatus {
        /**
         * True when at least one aggregate row went into lastRow. gBody then uses the two-div body
         * wrapper.
         */
        boolean isAggregateList;
        /**
         * EL condition, without ${ }, that guards the selection checkbox cell; null when there is
         * none.
         */
        String condition4jsh_cb;


        DisplayRowNameStatus(boolean isAggregateList, String condition4jsh_cb) {
            this.isAggregateList = isAggregateList;
            this.condition4jsh_cb = condition4jsh_cb;
        }
    }


    /*
     * ラベル部の表示を行うメソッド。
     */
    protected DisplayRowNameStatus gDisplayRowName(StringBuilder sb, IModelChoice[] imc) {
        if (tplman == null) {
            sb.append(comment("gDisplayRowName"));
        }

        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        // An empty displaymodel gives no header, no aggregate rows and no checkbox condition.
        if (idmc == null || idmc.length == 0) {
            return new DisplayRowNameStatus(false, null);
        }

        // labelList is the first header row. rownum counts cells for the autoalignment width
        // share.
        List<ElementNode> labelList = new ArrayList<ElementNode>();
        int rownum = 0;
        if (isUpdateList() && isOutputUpdatelistButtons()) {
            // Four unnamed update-list header cells, 25, 35, 62 and 48 wide. The last three show
            // only when the list is deleteable, copyable or insertable, like the row cells. The
            // whole group counts as one in rownum.
            LNode lnode = new LNode("", "", "25", false, false);
            labelList.add(lnode);
            lnode = new LNode("", rman.getValue("jsp.showlist.label.delete"), "35", false,
                    false);
            lnode.setDisplaycheck("${" + convertELId(getMatchTarget()) + ".jfcdeleteable}");
            lnode.setThalign("center");
            labelList.add(lnode);
            lnode = new LNode("", "", "62", false, false);
            lnode.setDisplaycheck("${" + convertELId(getMatchTarget()) + ".jfccopyable}");
            labelList.add(lnode);
            lnode = new LNode("", "", "48", false, false);
            lnode.setDisplaycheck("${" + convertELId(getMatchTarget()) + ".jfcinsertable}");
            labelList.add(lnode);
            rownum++;
        }

        String condition = null;
        // Selection checkbox header. When any DeleteAll, SendMailAll or UpdateAll* link has a
        // showcondition, the condition collects their showflags. Example: flags f1 and f2 give
        // f1==true or f2==true or (!f1 and !f2); a single flag gives just f1==true. searchList
        // then adds not empty param['jfc_use_cb'].
        if (pmodel.getSelectable() && isAddCheckboxElementInRow()//
                && idref.equals(action.getIdref() + "_lp")) {
            List<Link> targetLink = new ArrayList<Link>();
            boolean useShowcondition = false;
            for (IDisplaymodelChoice idm : idmc) {
                if (idm instanceof Linkgroup) {
                    Linkgroup linkgroup = (Linkgroup)idm;
                    Link[] links = linkgroup.getLink();
                    for (Link link : links) {
                        useShowcondition |= addTargetLink(link, targetLink);
                    }
                } else if (idm instanceof Link) {
                    Link link = (Link)idm;

                    useShowcondition |= addTargetLink(link, targetLink);
                }
            }
            StringBuilder csb = new StringBuilder();
            if (targetLink != null) {
                for (Link link : targetLink) {
                    link.getAction();
                    if (useShowcondition) {
                        String showflag = link.getShowflag();
                        if (StringUtils.isNotBlank(showflag)) {
                            if (condition == null) {
                                condition = "";
                            } else {
                                condition += " or ";
                            }
                            condition += showflag + "==true";
                            if (csb.length() > 0) {
                                csb.append(" and ");
                            }
                            csb.append("!").append(showflag);
                        }
                    }
                }
            }
            if (csb.toString().indexOf(" and ") > 0) {
                condition = condition + " or (" + csb.toString() + ")";
            }
            if (action.getId().startsWith("searchList")) {

                if (condition != null && condition.length() != 0) {
                    condition += " or ";
                } else {
                    condition = "";
                }

                condition += "not empty param['jfc_use_cb']";
            }
            String cnt = null;
            // With selecttype all, the header is a toggle that submits action_CheckToggle and is
            // checked in UNSELECT mode; searchList gets empty content instead. Otherwise the
            // header is a toggle calling toggleJshCheckBox, left out on showList without a
            // process-all checkbox.
            if ("all".equals(action.getSelecttype())) {
                if (action.getId().startsWith("searchList")) {
                    cnt = "";
                } else {
                    cnt = "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\""//
                            + " onClick=\"this.focusNode.form.SENDACTION.name='action_CheckToggle';this.focusNode.form.submit();\""//
                            + " <c:if test=\"${requestScope.jfc_selectMode == 'UNSELECT'}\">checked=\"checked\"</c:if>"//
                            + " >";
                }
            } else {
                boolean skip = false;
                if (action != null && action.getId().startsWith("showList")) {
                    boolean isProcessAll = AppSchemaUtil.isExistCheckbox4ProcessAll(presentation);
                    if (!isProcessAll) {
                        skip = true;
                    }
                }
                if (!skip) {
                    cnt = "<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\" name=\"toggle_allcheck\""//
                            + " onClick=\"toggleJshCheckBox(this.focusNode.form, this.checked);\">";
                }
            }
            // The raw-markup node carries the checkbox, a fixed 20px width and the condition, and
            // counts one in rownum.
            if (cnt != null) {
                labelList.add(//
                        new HTMLElementNode(cnt, "text-align: center; width: 20px;"//
                                + " min-width: 20px;" + "max-width: 20px;", condition));
                rownum++;
            }
        }

        // ラベル部のエレメントリスト作成
        String _name = null;
        String _type = null;
        String _width = null;
        boolean _isLabelNoWrap = false;
        boolean _isNoWrap = false;
        // 表示行のフォーマット情報を保持するインスタンス
        AggregateResultFormat aggregateResultFormat = new AggregateResultFormat();

        // ここからレイアウト対応の処理。
        int ditemg_row = 0;
        // A local multiColumnList and max_row are rebuilt here, separate from the fields gBody
        // filled.
        List<List<IDisplaymodelChoice>> multiColumnList = new ArrayList<List<IDisplaymodelChoice>>();
        int max_row = JspBodyGenerator_multi_base.createMultiColumnList(displaymodel,//
                multiColumnList);
        // labelList becomes row 0 of multiColumnLabelList, so the first displayitemgroup appends
        // to the same list that holds the prefix cells.
        multiColumnLabelList.add(labelList);
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                Displayitem dmi = (Displayitem)idmc[i];
                rownum += gDisplayRowName_displayitem(dmi, imc, aggregateResultFormat,//
                        labelList);
            } else if (idmc[i] instanceof Link) {
                // Update lists get no link headers. Click links, JFCPrintScreen links and onlyOne
                // links are skipped everywhere.
                if (isUpdateList()) {
                    continue;
                }
                Link link = (Link)idmc[i];
                _type = link.getType();
                if ("click".equals(_type)) {
                    continue;
                }
                if (link.getOnlyOne() == false) {
                    if ("JFCPrintScreen".equals(link.getAction())) {
                        continue;
                    }

                    _name = link.getName();
                    String _label = link.getHeader();

                    rownum += gHeaderLink(link, _label, _type, _name, _width, _isLabelNoWrap,
                            _isNoWrap, labelList, pmodel);
                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup)idmc[i];
                // Each multiple-layout group row reuses the label list with its index or adds a
                // new one.
                if (ditemg.getUseMultipleLayout()) {
                    // レイアウト処理のため。
                    List<ElementNode> _labelList = null;
                    if (ditemg_row < multiColumnLabelList.size()) {
                        _labelList = multiColumnLabelList.get(ditemg_row);
                    } else {
                        _labelList = new ArrayList<ElementNode>();
                        multiColumnLabelList.add(_labelList);
                    }
                    gDisplayRowName_displayitemgroup(ditemg, imc, multiColumnList.get(ditemg_row),//
                            aggregateResultFormat, _labelList);
                    // After row 0 is filled, prefix_element_num is set to one past the last LNode
                    // with a blank label or name, searching from the end. Example: four
                    // update-list cells, the checkbox, then A and B gives index 3, so 4. The
                    // checkbox itself is not an LNode and does not stop the search.
                    if (ditemg_row == 0) {
                        int tmp_num = 0;
                        int _size = _labelList.size();
                        for (int j = (_size - 1); j >= 0; j--) {
                            ElementNode _node = _labelList.get(j);
                            if (_node instanceof LNode) {
                                LNode ln = (LNode)_node;
                                if (StringUtils.isBlank(ln.label)
                                        || StringUtils.isBlank(ln.name)) {
                                    tmp_num = j + 1;
                                    break;
                                }
                            }
                        }
                        prefix_element_num = tmp_num;
                    }
                    // Later rows are shifted so their cells line up under row 0.
                    if (ditemg_row > 0) {
                        adjustLabelListLayout(_labelList, multiColumnLabelList);
                    }
                    ditemg_row++;
                }
            }
        }
        // ラベルを出力する必要があるかどうかを確認。
        boolean isOutputLabelFlag = false;
        // Header rows are written only when some LNode in any row has a non-empty label. Otherwise
        // the status has no aggregates but still carries the checkbox condition.
        LNode ln = null;
        loop_for:
        for (List<ElementNode> _labelList : multiColumnLabelList) {
            if (_labelList.size() > 0) {
                for (int i = 0; i < _labelList.size(); i++) {
                    Object o = _labelList.get(i);
                    if (o instanceof LNode) {
                        ln = (LNode)o;
                        if (ln.label != null && ln.label.length() > 0) {
                            isOutputLabelFlag = true;
                            break loop_for;
                        }
                    }
                }
            }
        }
        // 出力フラグがない場合は何もせずに返却します。
        if (!isOutputLabelFlag) {
            return new DisplayRowNameStatus(false, condition);
        }
        // レイアウト対応のための出力
        int count = 0;
        // Each row goes through gDisplayRowName0 with its index and the total row count, which
        // sets the rowspan of the prefix cells.
        for (List<ElementNode> _labelList : multiColumnLabelList) {
            gDisplayRowName0(sb, imc, rownum, count++, multiColumnLabelList.size(), _labelList,//
                    _width);
        }

        // Aggregate rows for all label rows are collected into one buffer; any true result turns
        // them on.
        StringBuilder aggregateResultsRow = new StringBuilder();
        boolean ret = false;
        count = 0;
        for (List<ElementNode> _labelList : multiColumnLabelList) {
            boolean b = gAddAggregateResultsRow(aggregateResultsRow, count++,//
                    _labelList, aggregateResultFormat);
            ret |= b;
        }
        // For scrollrow the body table and both body divs are closed first. Then a
        // <prefix>_footer1 div, with _left for fixed rows whose rowfixscroll is none, and a new
        // table are opened, so the aggregates sit outside the scrolling body.
        if (ret) {
            if (tplman == null) {
                String fixTableIdPrefix = action.getIdref();
                String childId = getChildId();
                if (StringUtils.isNotBlank(childId)) {
                    fixTableIdPrefix = childId;
                }
                String showListScrollType = displaymodel.getShowListScrollType();
                if (showListScrollType.equals("scrollrow")) {
                    String scrollRowTableClass = null;
                    if (isUpdateList()) {
                        scrollRowTableClass = "display_table_ul";
                    } else {
                        scrollRowTableClass = "display_table_sl";
                    }

                    lastRow.append("</table>");
                    lastRow.append("</div>");
                    lastRow.append("</div>");
                    StringBuilder cssid = new StringBuilder();
                    cssid.append(fixTableIdPrefix).append("_footer1");
                    String css_table = "display_table";
                    if (max_row > 1) {
                        css_table = css_table + "_multi";
                    }
                    if (!"none".equals(displaymodel.getRowfix())
                            && "none".equals(displaymodel.getRowfixscroll())) {
                        cssid.append("_left");
                    }
                    if ("left".equals(displaymodel.getRowfix())) {
                        css_table = "display_table_wide";
                    }
                    lastRow.append("<div id=\"").append(cssid).append("\" style=\"overflow: auto;\">");
                    lastRow.append("<table class=\"" + css_table + " "//
                            + scrollRowTableClass + "\" cellspacing=\"1\">");
                }
            }
            // The aggregate rows are appended to lastRow in both modes.
            lastRow.append(aggregateResultsRow);
        }

        return new DisplayRowNameStatus(ret, condition);
    }


    /**
     * Collects the bulk-action links DeleteAll, SendMailAll and UpdateAll* and reports whether
     * this one has a showcondition. The link's action must be non-null.
     */
    private boolean addTargetLink(Link link, List<Link> targetLink) {
        boolean useShowcondition = false;
        final String laction = link.getAction();
        if (laction.equals("DeleteAll") || laction.equals("SendMailAll")//
                || laction.startsWith("UpdateAll")) {
            targetLink.add(link);
            if (StringUtils.isNotBlank(link.getShowcondition())) {
                useShowcondition = true;
            }
        }

        return useShowcondition;
    }


    private void adjustLabelListLayout(//
            List<ElementNode> labelList,//
            List<List<ElementNode>> srcListList) {

        // Prepends prefix_element_num placeholders copied from row 0: empty raw-markup nodes, and
        // LNode copies with blank labels. Each is inserted at index i, so the order is kept.
        int prepartBlankSize = prefix_element_num;
        List<ElementNode> srcList = srcListList.get(0);
        for (int i = 0; i < prepartBlankSize; i++) {
            ElementNode node = srcList.get(i);
            if (node instanceof HTMLElementNode) {
                HTMLElementNode n_hnode = new HTMLElementNode("", "", null);
                labelList.add(i, n_hnode);
            }
            if (node instanceof LNode) {
                LNode lnode = (LNode)node;
                LNode n_lnode = new LNode(lnode);
                n_lnode.label = "";
                labelList.add(i, n_lnode);
            }
        }
        // For every row except the last one in the list, which is the row being adjusted,
        // labelMarkMap records the position of each LNode with a label mark. Later rows overwrite
        // earlier positions for the same mark, and the field keeps entries across calls.
        int size = srcListList.size();
        for (int i = 0; i < size - 1; i++) {
            List<ElementNode> _list = srcListList.get(i);
            int index = 0;
            for (ElementNode node : _list) {
                if (node instanceof LNode) {
                    LNode lnode = (LNode)node;
                    if (StringUtils.isNotBlank(lnode.labelMark)) {
                        labelMarkMap.put(lnode.labelMark, index);
                    }
                }
                index++;
            }
        }
        // Only the first marked LNode in the current row is aligned: blank LNodes are inserted
        // before it until it reaches the recorded position. Example: a mark at index 2 in row 0
        // and the same mark at index 0 here inserts two blanks.
        if (labelMarkMap.size() > 0) {
            // ラベルマークがある場合は位置の調整を行う。
            int curr_size = labelList.size();
            for (int i = 0; i < curr_size; i++) {
                ElementNode node = labelList.get(i);
                if (node instanceof LNode) {
                    LNode lnode = (LNode)node;
                    if (StringUtils.isNotBlank(lnode.labelMark)) {
                        Integer pos = labelMarkMap.get(lnode.labelMark);
                        if (pos != null) {
                            for (int j = i; j < pos; j++) {
                                labelList.add(i, new LNode("", ""));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }


    private void gDisplayRowName_displayitemgroup(//
            Displayitemgroup ditemg, IModelChoice[] imc, List<IDisplaymodelChoice> list,//
            AggregateResultFormat aggregateResultFormat,//
            List<ElementNode> labelList) {
        // Only multiple-layout groups are valid here; any other group is logged as an internal
        // error and skipped.
        if (!ditemg.getUseMultipleLayout()) {
            logger.error("[Internal Error] illegal displayitemgroup element is detected, "//
                    + ditemg);
            return;
        }

        // Only displayitems in this row's list add labels. The counts they return are not added,
        // so group items leave rownum unchanged.
        for (IDisplaymodelChoice idc : list) {
            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idc;

                gDisplayRowName_displayitem(ditem, imc, aggregateResultFormat,//
                        labelList);
            }
        }
    }


    protected int gDisplayRowName_displayitem(//
            Displayitem dmi, IModelChoice[] imc,//
            AggregateResultFormat aggregateResultFormat,//
            List<ElementNode> labelList) {
        int rownum = 0;
        String _name = dmi.getName();
        String _type = dmi.getType();
        // A blank label width becomes null, so no width attribute is written unless autoalignment
        // sets one.
        String _width = dmi.getLabelwidth();
        if (_width == null || _width.length() == 0) {
            _width = null;
        }
        String _height = dmi.getHeight();
        String _labelHeight = dmi.getLabelheight();
        boolean _isLabelNoWrap = dmi.getLabelnowrap();
        boolean _isNoWrap = dmi.getNowrap();
        String _thalign = dmi.getThalign();
        String _thvalign = dmi.getThvalign();
        // jcl wraps the header in the same login and permission condition that gBody_Displayitem
        // builds for the cell from the same attributes.
        JspComponent_ifLogon jcl = new JspComponent_ifLogon(dmi.getPrincipals(),//
                dmi.getPermname(),//
                dmi.getPermclass(),//
                dmi.getPermactions(),//
                dmi.getLabel(),//
                idref, this);

        // An unnamed displayitem still takes a blank header cell but adds nothing to rownum.
        if (_name == null || _name.length() == 0) {
            LNode _lnode = new LNode(_name, "", _width, false, false);
            _lnode.setJspComponentIfLogon(jcl);
            labelList.add(_lnode);

            return rownum;
        }

        // Formats are stored before the model lookup, so aggregate cells can read them even when
        // no header node is made.
        aggregateResultFormat.setAlignment(_name, dmi.getAlign(), dmi.getValign());
        aggregateResultFormat.setNumberFormat(_name, dmi.getNumberformat());
        aggregateResultFormat.setNowrap(_name, dmi.getNowrap());

        // Label precedence: the displayitem's labelname, then the pmodel item's label, then the
        // item name.
        for (int j = 0; j < imc.length; j++) {
            if (imc[j] instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc[j];
                String name = pitem.getName();
                if (name == null) {
                    continue;
                }
                String _label = dmi.getLabelname();
                if (StringUtils.isBlank(_label)) {
                    _label = pitem.getLabel();	// 親のModelitemからラベル情報を取得
                }
                if (_label == null || _label.length() == 0) {
                    _label = name;
                }

                // A header node is made only for the matching pmodel item that is not hidden.
                // Hidden items, and items missing from the store model, get no header.
                if (!_name.equals("") && name.equals(_name)//
                        && !"hidden".equals(_type) && !AppSchemaUtil.isHiddenDisplayitem(dmi)) {
                    LNode _lnode = null;
                    boolean isZeroOrMore = false;
                    Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                    Modelitem mitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                    Modelitem sitem;
                    if (mitem == null) {
                        logger.error("[Internal Error] mitemname is null. smodelid:"
                                + smodel.getId() + " mitemname:" + pitem.getName());
                        continue;
                    }

                    sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,//
                            smodel.getId(), mitem);
                    if (sitem != null) {
                        boolean isMultiple = AppSchemaUtil.isMultiple(project, sitem);
                        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
                        boolean isRelation = relation != null;
                        // isZeroOrMore marks items that are multiple or have a relation from
                        // getRelationTypeExceptRef.
                        if (isMultiple || isRelation) {
                            isZeroOrMore = true;
                        }
                        boolean isNotnull = AppSchemaUtil.hasNotnull(pitem, sitem);
                        _lnode = new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap,
                                isZeroOrMore, isNotnull);
                        _lnode.setThalign(_thalign);
                        _lnode.setThvalign(_thvalign);
                        _lnode.setLabelHeight(_labelHeight);
                        _lnode.setHeight(_height);
                        _lnode.setJspComponentIfLogon(jcl);
                        // colspan and rowspan are kept only above 1. The displayitem's label
                        // attribute also serves as the label mark for lining up rows.
                        int colspan = dmi.getColspan();
                        if (colspan > 1) {
                            _lnode.setColspan(colspan);
                        }
                        int rowspan = dmi.getRowspan();
                        if (rowspan > 1) {
                            _lnode.setRowspan(rowspan);
                        }
                        String labelMark = dmi.getLabel();
                        if (StringUtils.isNotBlank(labelMark)) {
                            _lnode.setLabelMark(labelMark);
                        }
                        String _labelstyle = dmi.getLabelstyle();
                        if (StringUtils.isNotBlank(_labelstyle)) {
                            _lnode.setLabelstyle(_labelstyle);
                        }
                        labelList.add(_lnode);
                        rownum++;
                        // Returns after the first match with a count of 1.
                        return rownum;
                    } else {
                        logger.error("[Internal Error] sitem is null. smodelid:"
                                + smodel.getId() + " mitem:" + mitem);
                    }
                }
            }
        }

        return rownum;
    }


    /**
     * ラベル部の1行の表示を行うメソッド。
     * @param sb バッファ
     * @param imc ModelChoice 配列。（一覧画面の Action に対する PModel 情報）
     * @param rownum 行数
     * @param colnum 列数
     * @param maxColumnSize ラベル行の数
     * @param labelList ラベル要素情報。
     * @param _width 幅
     */
    protected void gDisplayRowName0(StringBuilder sb, IModelChoice[] imc, int rownum,//
            int colnum, int maxColumnSize, List<ElementNode> labelList, String _width) {

        if (tplman == null) {
            sb.append("<tr>");
        }
        // rownum 0 is treated as 1 to avoid division by zero. The width share is 100 divided by
        // rownum, using integer division, so 3 cells get 33%.
        if (rownum == 0) {
            rownum = 1;
        }
        int width_length = gDisplayRowName_addinfo(sb, imc);
        int width_value = width_length / rownum;

        boolean isAutoalignment = displaymodel.getAutoalignment();
        LNode ln = null;
        for (int i = 0; i < labelList.size(); i++) {
            ElementNode o = labelList.get(i);
            if (o instanceof HTMLElementNode) {
                HTMLElementNode element = (HTMLElementNode)o;
                // Raw-markup cells are written only in row 0 and span all rows when there are
                // several. In later rows their slot is left empty, because the row-0 cell covers
                // it.
                if (tplman == null && colnum == 0) {
                    String condition = element.getCondition();
                    if (StringUtils.isNotBlank(condition)) {
                        sb.append("<c:if test=\"${");
                        sb.append(condition);
                        sb.append("}\">");
                    }
                    sb.append("<th");
                    if (maxColumnSize > 1) {
                        sb.append(" rowspan=\"" + maxColumnSize + "\"");
                    }
                    // ln is the last LNode seen before this cell in the row, so the notnull class
                    // follows that label.
                    if (isUpdateList() && ln != null && ln.isNotnull) {
                        sb.append(gAttrTag("class", "display_label_list_notnull"));
                    } else {
                        sb.append(gAttrTag("class", "display_label_list"));
                    }

                    String style = element.getStyle();
                    if (StringUtils.isNotBlank(style)) {
                        sb.append(gAttrTag("style", style));
                    }
                    sb.append(">");
                    sb.append(element.getContent());
                    sb.append("</th>");
                    if (StringUtils.isNotBlank(condition)) {
                        sb.append("</c:if>");
                    }
                }
            } else {
                ln = (LNode)o;
                // The block name <target>.<name>_<index>_<row>.header stays unique even for blank
                // names.
                String block_name = getMatchTarget() + "." + ln.name + "_" + i + "_" + colnum//
                        + ".header";

                JspComponent_ifLogon jcl = ln.jcl;
                String jcl_src0 = null;
                String jcl_src1 = null;
                if (jcl != null) {
                    jcl_src0 = jcl.getBeforePart("");
                    jcl_src1 = jcl.getAfterPart("");
                }
                if (jcl_src0 != null && jcl_src0.length() > 0) {
                    StringBuilder _sb0 = new StringBuilder();
                    _sb0.append(jcl_src0);
                    if (tplman == null) {
                        insertWagbyBlockTag(block_name + ".pre_iflogon", _sb0);
                        sb.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(block_name + ".pre_iflogon", _sb0.toString());
                    }
                }

                StringBuilder sb0 = new StringBuilder();
                // Header guards: a displaycheck c:if, then a test that the class variable from
                // gTemplate_setDisplayVarname is not null. Items hidden by their control therefore
                // lose their header.
                if (ln.displaycheck != null) {
                    sb0.append("<c:if test=\"");
                    sb0.append(ln.displaycheck);
                    sb0.append("\">");
                }

                Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, this.pmodel);
                String displayVarnameAsLabelClass = createDisplayVarname(ln.name);
                if (pitem != null) {
                    sb0.append("<c:if test=\"${");
                    sb0.append(displayVarnameAsLabelClass);
                    sb0.append(" != null");
                    sb0.append("}\">");
                }

                if (ln.displaycheck != null || pitem != null) {
                    if (tplman == null) {
                        insertWagbyBlockTag(block_name + ".pre_control", sb0);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(block_name + ".pre_control", sb0.toString());
                    }
                }
                if (ln.visible) {
                    boolean isOutputThFlag = true;
                    // In rows after the first, unnamed cells get no th, because the row-0 prefix
                    // cells span those rows.
                    if (colnum > 0 && StringUtils.isBlank(ln.name)) {
                        isOutputThFlag = false;
                    }
                    if (isOutputThFlag && tplman == null) {
                        boolean needsNowrapAsStyle = false;
                        sb.append("<th");
                        // Unnamed cells in row 0 span all layout rows.
                        if (colnum == 0 && StringUtils.isBlank(ln.name) && maxColumnSize > 1) {
                            sb.append(" rowspan=\"" + maxColumnSize + "\"");
                        }
                        // Update lists use nowrap_notnull for required items and
                        // display_label_list_nowrap for unnamed cells; other cells take the class
                        // variable plus a nowrap style. Other lists give unnamed cells a button
                        // label class at 1% width, and named cells the class variable, with nowrap
                        // only if requested.
                        if (isUpdateList()) {
                            if (ln.isNotnull) {
                                sb.append(gAttrTag("class", "display_label_list_nowrap_notnull"));
                            } else if (StringUtils.isBlank(ln.name)) {
                                sb.append(gAttrTag("class", "display_label_list_nowrap"));
                            } else {
                                sb.append(gAttrTag("class", "<c:out value='${" + displayVarnameAsLabelClass + "}'/>"));
                                needsNowrapAsStyle = true;
                            }
                        } else if (StringUtils.isBlank(ln.name)) {
                            String cssClass = "display_label_list";
                            if (ln.isLabelNoWrap) {
                                cssClass += "_nowrap";
                            }
                            sb.append(gAttrTag("class", cssClass + " display_label_button"));
                            sb.append(gAttrTag("style", "width:1%;"));
                        } else {
                            sb.append(gAttrTag("class", "<c:out value='${" + displayVarnameAsLabelClass + "}'/>"));
                            if (ln.isLabelNoWrap) {
                                needsNowrapAsStyle = true;
                            }
                        }

                        if (ln.labelHeight != null && ln.labelHeight.length() > 0//
                                && tplman == null) {
                            sb.append(gAttrTag("height", ln.labelHeight));
                        }

                        // Autoalignment overrides the node width with the share computed above.
                        if (isAutoalignment) {
                            _width = width_value + "%";
                        } else {
                            _width = ln.width;
                        }
                        if (StringUtils.isNotBlank(_width)) {
                            sb.append(gAttrTag("width", _width));
                        } else if (StringUtils.isBlank(ln.name)) {
                        }

                        // An explicit labelstyle replaces the nowrap style instead of adding to
                        // it.
                        if (ln.labelstyle != null) {
                            sb.append(gAttrTag("style", ln.labelstyle));
                        } else if (needsNowrapAsStyle) {
                            sb.append(gAttrTag("style", "white-space: nowrap; word-wrap: normal;"));
                        }
                        sb.append(gThAlignProperty(ln.thalign, ln.thvalign));
                        if (ln.colspan > 1) {
                            sb.append(gAttrTag("colspan", String.valueOf(ln.colspan)));
                        }
                        if (ln.rowspan > 1) {
                            sb.append(gAttrTag("rowspan", String.valueOf(ln.rowspan)));
                        }
                        sb.append(">");
                        outputLabel(ln, sb);
                        sb.append("</th>");
                    }
                } else if (ln.isDisplayNone && tplman == null) {
                    sb.append("<th");
                    sb.append(gAttrTag("style", "display:none"));
                    sb.append(">");
                    sb.append("</th>");
                }

                // Closing tags are written in the reverse order of the opening ones.
                sb0 = new StringBuilder();
                if (pitem != null) {
                    sb0.append("</c:if>");
                }
                if (ln.displaycheck != null) {
                    sb0.append("</c:if>");
                }
                if (ln.displaycheck != null || pitem != null) {
                    if (tplman == null) {
                        insertWagbyBlockTag(block_name + ".post_control", sb0);
                        sb.append(sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb0);
                        tplman.addContent(block_name + ".post_control", sb0.toString());
                    }
                }
                if (jcl_src1 != null && jcl_src1.length() > 0) {
                    StringBuilder _sb0 = new StringBuilder();
                    _sb0.append(jcl_src1);
                    if (tplman == null) {
                        insertWagbyBlockTag(block_name + ".post_iflogon", _sb0);
                        sb.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(block_name + ".post_iflogon", _sb0.toString());
                    }
                }

            }
        }

        // Subclass hook that runs before the row is closed.
        outputAdditionalLabel(sb);
        if (tplman == null) {
            sb.append("</tr>");
        }
    }


    protected void outputLabel(LNode ln, StringBuilder sb) {
        // Labels starting with SESSION or ATTRIBUTE become a c:out of the extracted key. Labels of
        // the form ${x} become a c:out of x's child part on the first pmodel item, with .content
        // for _ulp pmodels. Other labels go through a resource key.
        final String _label = ln.label != null ? getLabelBodyPart(ln.label) : "";

        StringBuilder sb0 = new StringBuilder();

        String code = null;
        if (_label.startsWith("SESSION") || _label.startsWith("ATTRIBUTE")) {
            String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(_label);
            code = "<c:out value=\"${" + keypart + "}\"/>";
        } else if (_label.startsWith("${") && _label.endsWith("}")) {
            String cntpart = _label.substring(2, _label.length() - 1);
            code = "<c:out value=\"${" + pmodel.getId() + ".item[0]."
                    + AppSchemaUtil.getChildPart(cntpart);
            if (pmodel.getId().endsWith("_ulp")) {
                code += ".content";
            }
            code += "}\"/>";
        }

        // A sortable anchor is written only for top-level named items when the action has a
        // conditionlist, and not for relations to models with a composite primary key.
        if (ln.name != null && ln.name.length() > 0 && !AppSchemaUtil.hasChildPart(ln.name)) {
            // ソート用アンカーを出力するチェック
            Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
            boolean outputSortableAnchor = false;
            if (conditionlist != null) {
                outputSortableAnchor = true;
                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Modelitem mitem = AppSchemaUtil.getModelitem(ln.name, smodel);

                Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (relation != null) {
                    Model rmodel = (Model)relation.getIdrefAsIRNode();
                    PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
                    if (r_pkeys != null && r_pkeys.length > 1) {
                        outputSortableAnchor = false;
                    }
                }
            }

            if (outputSortableAnchor) {
                gOutputSortableAnchor(sb0, code, ln.name, ln.label, convertELId(getMatchTarget()));
            } else {
                // Without an anchor, the label text is registered under a resource key and written
                // as fmt:message when no code expression applies.
                String rkey = createResourceKey(ln.name, _label);
                JFCAppResourceGenerator.put(rkey, _label);
                if (code == null) {
                    sb0.append("<fmt:message key=\"");
                    sb0.append(rkey);
                    sb0.append("\"/>");
                }
            }
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + "." + ln.name + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(getMatchTarget() + "." + ln.name + ".label", sb0.toString());
            }
        } else if (ln.label != null && ln.label.length() > 0) {
            // Unnamed labels use __dummy as the resource key base.
            String key = ln.name != null && ln.name.length() > 0 ? ln.name : "__dummy";
            String rkey = createResourceKey(key, _label);
            JFCAppResourceGenerator.put(rkey, _label);
            if (code == null) {
                sb0.append("<fmt:message key=\"");
                sb0.append(rkey);
                sb0.append("\"/>");
            }
            if (tplman == null) {
                insertWagbyBlockTag(rkey + ".label", sb0);
                sb.append(sb0.toString());
            } else {
                insertWagbyCommentInTemplate(sb0);
                tplman.addContent(rkey + ".label", sb0.toString());
            }
        }
    }


    /*
     * ラベル部の表示を行うメソッドからの追加処理を行うメソッド。
     */
    protected void outputAdditionalLabel(StringBuilder sb) {
    }


    protected void gOutputSortableAnchor(StringBuilder sb, String code, String name,//
            String label, String id) {
        // The link target is the presentation filename, or its idref, plus .do. Example: with no
        // actionheader, sorting by price links to showListOrder.do?action_Sort=price when the
        // filename is showListOrder.
        String url = presentation.getFilename();
        if (url == null || url.length() == 0) {
            url = presentation.getIdref();
        }
        url = url + ".do";
        String actionHeader = displaymodel.getActionheader();
        if (actionHeader == null) {
            actionHeader = "";
        }

        // The anchor appears only when the name is among the space-separated names in
        // <id>.sortable, and for searchList only when param jfc_use_cb is absent. Otherwise the
        // plain label is written.
        sb.append("<c:set var=\"__display_sortlink\" value=\"false\"/>");
        sb.append("<c:forEach var=\"__sortkey\" items=\"")
                .append("${fn:split(").append(id).append(".sortable, ' ')}\">");
        sb.append("<c:if test=\"${__sortkey == '").append(name).append("'}\">");
        sb.append("<c:set var=\"__display_sortlink\" value=\"true\"/>");
        sb.append("</c:if>");
        sb.append("</c:forEach>");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${__display_sortlink == 'true'");
        if (action.getId().startsWith("searchList")) {
            sb.append(" and empty param['").append("jfc_use_cb").append("']");
        }
        sb.append("}\">");
        sb.append("<a href=\"").append(url).append("?action_" + actionHeader + "Sort=").append(name).append("\"");
        sb.append(">");
        String _label = getLabelBodyPart(label);
        String rkey = createResourceKey(name, _label);
        JFCAppResourceGenerator.put(rkey, _label);
        if (code == null) {
            sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
        } else {
            sb.append(code);
        }
        // On the current sort column a marker image shows the order: normal or reverse.
        sb.append("<c:if test=\"${").append(id).append(".sort");
        sb.append(" == '").append(name).append("'}\">");
        sb.append("<c:choose>");
        sb.append("<c:when test=\"${").append(id).append(".order == 'normal'}\">");
        sb.append("<img src=\"img/sortmarkNormal.png\" border=\"0\"/>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        sb.append("<img src=\"img/sortmarkReverse.png\" border=\"0\"/>");
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
        sb.append("</c:if>");
        sb.append("</a>");
        sb.append("</c:when>");
        sb.append("<c:otherwise>");
        if (code == null) {
            sb.append("<fmt:message key=\"");
            sb.append(rkey);
            sb.append("\"/>");
        } else {
            sb.append(code);
        }
        sb.append("</c:otherwise>");
        sb.append("</c:choose>");
    }


    /**
     * Linkエレメントに対するラベル要素を追加するメソッド。
     * 
     * @param link Link
     * @param _label ラベル
     * @param _type Link種別 (button or anchor)
     * @param _name （画面内でのリンクの）制御名
     * @param _width 幅
     * @param _isLabelNoWrap ラベル のNOWRAP設定
     * @param _isNoWrap 内容のNOWRAP設定
     * @param labelList ラベル要素のリスト
     * @param pmodel （一覧画面が受け取る）pmodelエレメント。
     * @return 名前が決まったラベル要素を追加した場合は 1、それ以外は 0
     */
    protected int gHeaderLink(Link link, String _label, String _type, String _name,
            String _width, boolean _isLabelNoWrap, boolean _isNoWrap, List<ElementNode> labelList,
            Model pmodel) {
        int ret = 0;

        // The label falls back to the pmodel item's label, then its name, then the link name. The
        // name falls back to the item name.
        Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);
        if ((_label == null || _label.length() == 0) && _pitem != null) {
            _label = _pitem.getLabel();
            if (_label == null || _label.length() == 0) {
                _label = _pitem.getName();
            }
        }
        if (_label == null || _label.length() == 0) {
            _label = _name;
        }
        if ((_name == null || _name.length() == 0) && _pitem != null) {
            _name = _pitem.getName();
        }
        if (_width == null || _width.length() == 0) {
            _width = null;
        }
        // Named links give a normal header node counted in rownum. Unnamed ones give a blank-name
        // node that keeps the link's action, becomes invisible with the link, and counts 0.
        if (_name != null && _name.length() != 0) {
            labelList.add(new LNode(_name, _label, _width, _isLabelNoWrap, _isNoWrap));
            ret += 1;
        } else {
            LNode lnode = new LNode("", _label, _width, false, false);
            lnode.setAction(link.getAction());
            if (!link.getVisible()) {
                lnode.setVisible(false);
                if ("left".equals(displaymodel.getRowfix())) {
                    lnode.isDisplayNone = true;
                }
            }
            labelList.add(lnode);
            ret += 0;
        }

        return ret;
    }


    @Override
    protected void gModelitem(StringBuilder sb, Displayitem ditem, Model pmodel,//
            Map<String,Object> attrMap) {
        if (tplman == null) {
            sb.append(comment("gModelitem"));
        }
        boolean isFinishElement = true;
        Relation relation;
        Modelitem ptarget;
        Modelitem starget;
        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();
        ptarget = null;
        // Finds the pmodel item by the displayitem's name. If it is missing an error is logged and
        // nothing is written, not even a cell.
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem)pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }
        if (ptarget == null) {
            Object[] o = {action.getId(), name, pmodel.getId()};
            logger.error(rman.getValue("value.null.displayitem.pmodel", o));
            return;
        }
        relation = null;
        starget = null;
        Model lmodel;
        Model smodel;
        // The store item is looked up in the referenced model, following one further idref when
        // that model's type is list.
        IRNode node = pmodel.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            smodel = (Model)node;
            if ("list".equals(smodel.getType())) {
                lmodel = smodel;
                node = lmodel.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    smodel = (Model)node;
                }
            }
            IModelChoice[] simc = smodel.getContent();
            for (int i = 0; i < simc.length; i++) {
                if (simc[i] instanceof Modelitem) {
                    Modelitem mitem0 = (Modelitem)simc[i];
                    if (mitem0.getName().equals(name)) {
                        starget = mitem0;
                        break;
                    }
                }
            }
        }
        // gStartElement writes the td unless in template mode. It returns whether gFinishElement
        // must close it, and that holds even when the store item is missing.
        isFinishElement = gStartElement(sb, ditem, starget, attrMap);
        if (starget == null) {
            Object[] o = {action.getId(), pmodel.getId(), pmodel.getIdref(), name};
            logger.error(rman.getValue("value.null.show.starget", o));
            if (tplman == null) {
                sb.append("<%-- No proper element is found. --%>");
            }
            if (isFinishElement) {
                gFinishElement(sb, attrMap);
            }
            return;
        }
        String type = starget.getType();
        // storeref items take their type and relation from the related item; masterref items use
        // their own relation. The relation type then picks combo, search, check or radio output,
        // all reading from item.
        if ("storeref".equals(type)) {
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,//
                    pmodel.getIdref(), starget);
            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        } else if ("masterref".equals(type)) {
            Modelitem _mitem = starget;
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        }
        if ("masterref".equals(type) || "storeref".equals(type)) {
            type = getRelationType(ditem, relation);
            if (type.startsWith("combo")) {
                gValueOf_combo(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("search")) {
                gValueOf_search(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("check")) {
                gValueOf_check(sb, ditem, starget, ptarget, "item", false);
            } else if (type.startsWith("radio")) {
                // On showList, radio relations that also display unchecked items are drawn as
                // check output with radio images.
                if (relation.getDisplaynotcheckeditem() && "showList".equals(getActionType())) {
                    gValueOf_check(sb, ditem, starget, ptarget, "item", false,
                            new ImageContainer() {
                        @Override
                        String getYesImage() {
                            return "img/radio_Y.gif";
                        }


                        @Override
                        String getNoImage() {
                            return "img/radio_N.gif";
                        }
                    });
                } else {
                    gValueOf_radio(sb, ditem, starget, ptarget, "item", false);
                }
            } else {
                logger.error("Unknown type:" + type + "," + ditem);
            }
        } else {
            gValueOf(sb, ditem, starget, ptarget, "item");
        }
        if (isFinishElement) {
            gFinishElement(sb, attrMap);
        }
    }


    /**
     * @param sb バッファ。
     * @param ditem Displayitemエレメント。
     * @param mitem modelitemエレメント。
     * @param attrMap 属性 Map
     * @return 要素を完了させるかどうかを示すフラグ。
     */
    @Override
    protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem,//
            Map<String,Object> attrMap) {
        // The unforced form: in template mode it writes nothing.
        return gStartElement(sb, ditem, mitem, attrMap, false);
    }


    /**
     * @param sb バッファ。
     * @param ditem Displayitemエレメント。
     * @param mitem modelitemエレメント。
     * @param attrMap 属性 Map
     * @param isForceOutputFlag 強制出力するかどうかのフラグ。
     * @return 要素を完了させるかどうかを示すフラグ。
     */
    protected boolean gStartElement(StringBuilder sb, Displayitem ditem, Modelitem mitem,//
            Map<String,Object> attrMap, boolean isForceOutputFlag) {
        // Template mode writes no cell unless forced, and returns false so callers skip
        // gFinishElement.
        if (!isForceOutputFlag && tplman != null) {
            return false;
        }

        sb.append(comment("gStartElement"));

        // Same striping and hover handling as the TR, applied to the td instead.
        if (isSetClassOnTD()) {
            String _valueClass = (String)attrMap.get("valueClass");
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field_list,display_field2_list";
            }
            gExpandAttrMap0("c:set var=\"__class\"", "value", _valueClass,//
                    "__position.index", sb);
            String _selected_classname = null;
            String _valueClass_onMouseOut = null;
            int ptr = _valueClass.indexOf(",");
            if (ptr > 0) {
                _selected_classname = _valueClass.substring(0, ptr);
                _valueClass_onMouseOut = "this.className='" + _valueClass.substring(0, ptr)//
                        + "',this.className='" + _valueClass.substring(ptr + 1) + "'";
            } else {
                _selected_classname = _valueClass;
                _valueClass_onMouseOut = _valueClass;
            }
            _selected_classname = _selected_classname + "_selected";
            gExpandAttrMap0("c:set var=\"_onMouseOut\"", "value",//
                    _valueClass_onMouseOut, "__position.index", sb);

            sb.append("<td class=\"${__class}\" onMouseOut=\"${_onMouseOut}\" ");
            sb.append("onMouseOver=\"");
            sb.append("this.className='" + _selected_classname + "'");
            sb.append("\" ");
        } else {
            sb.append("<td");
            // Cell attributes come from attrMap. nowrap is included unless the item is a textarea
            // that uses a pre tag.
            String[] attrs = {"align",//
                    "valign",//
                    "height",//
                    "colspan",//
                    "rowspan",//
                    "width"};
            if (!ditem.getType().equals("textarea")//
                    || !ditem.getUsePreTag()) {
                attrs = ArrayUtils.add(attrs, "nowrap");
            }

            gExpandAttrMap(attrMap, attrs, sb);
        }

        boolean useStyle = true;
        // The style is written when useStyle holds and stylePlace is empty, when the action type
        // is showList, or when stylePlace is around or all. Radio and check relations clear
        // useStyle.
        Relation _relation = AppSchemaUtil.getRelation(mitem);
        if (_relation != null
                && ("radio".equals(_relation.getType()) || "check".equals(_relation.getType()))) {
            useStyle = false;
        }
        String stylePlace = ditem.getStylePlace();
        if (useStyle && StringUtils.isEmpty(stylePlace)//
                || getActionType().equals("showList")//
                || "around".equals(stylePlace) || "all".equals(stylePlace)) {
            String style = createStyle(pmodel, ditem, getActionType());
            if (style != null && style.length() > 0) {
                // gStartElementから gFinishElementまでの間に他のエレメントの出力を行う場合は
                // removeStyleAttribute やaddStyleAttribute の利用を考慮が必要。
                String o_style = removeStyleAttribute(sb);
                if (StringUtils.isNotBlank(o_style)) {
                    if (!o_style.endsWith(";")) {
                        o_style += ";";
                    }
                    style = o_style + style;
                }
                sb.append(gAttrTag("style", style));
            }
        }
        sb.append(">");

        return true;
    }


    /**
     * 単一項目の値を出力します。
     * 
     * @param sb bulffer
     * @param ditem displayitem element
     * @param sitem storeModel modelitem element
     * @param pitem paramlistModel modelitem element
     * @param id id
     * @param name name
     */
    @Override
    protected void gValueOf_single(StringBuilder sb, Displayitem ditem, Modelitem sitem,//
            Modelitem pitem, String id, String name) {
        // A name like parent/child is reduced to the part after the first /. A / at index 0 is
        // kept.
        if (name == null) {
            name = sitem == null ? ditem.getName() : sitem.getName();
        }
        if (name.indexOf("/") > 0) {
            // 階層設定の解消
            name = name.substring(name.indexOf("/") + 1);
        }
        gValueOf_single0(sb, ditem, sitem, pitem, id, name);
    }


    /**
     * 複数項目の値を出力します。
     * 
     * @param sb bulffer
     * @param ditem displayitem element
     * @param sitem storeModel modelitem element
     * @param pitem paramlistModel modelitem element
     * @param id id
     */
    @Override
    protected void gValueOf_multi(StringBuilder sb, Displayitem ditem, Modelitem sitem,//
            Modelitem pitem, String id) {
        // Same reduction as gValueOf_single, always taking the name from the store item when one
        // is present.
        String name = sitem == null ? ditem.getName() : sitem.getName();
        if (name.indexOf("/") > 0) {
            // 階層設定の解消
            name = name.substring(name.indexOf("/") + 1);
        }
        gValueOf_multi0(sb, ditem, sitem, pitem, name, id, null);
    }


    @Override
    protected void gValueOf_check(StringBuilder sb, Displayitem ditem, Modelitem sitem,//
            Modelitem pitem, String id, boolean isChildFlag,
            ImageContainer imageContainer) {
        if (tplman == null) {
            sb.append(comment(rman.getValue("xsl.comment.gValueOf.check")));
        }

        StringBuilder sb0 = new StringBuilder();
        boolean containerFlag;
        String fname = ditem.getName();
        String pname = null;
        String cname = null;
        containerFlag = false;
        // containerFlag marks a child-part name during list processing, where values sit under a
        // parent collection and need a nested loop.
        if (AppSchemaUtil.hasChildPart(ditem.getName()) && isListModelProcess()) {
            containerFlag = true;
        }
        if (containerFlag) {
            pname = AppSchemaUtil.getParentPart(fname);
            cname = AppSchemaUtil.getChildPart(fname);
        }
        String relax_name = null;
        // relax_name is the EL path to the value list, built from the parent and child parts or
        // from the plain name.
        if (AppSchemaUtil.hasChildPart(fname)) {
            if (containerFlag) {
                relax_name = id + "." + convertELProperty(pname) + "."
                        + convertELProperty(cname);
                id += "." + (AppSchemaUtil.getChildPart(fname));
            } else {
                relax_name = id + "."
                        + convertELProperty(AppSchemaUtil.getChildPart(fname));
                id += "." + (AppSchemaUtil.getChildPart(fname));
            }
        } else {
            relax_name = id + "." + convertELProperty(fname);
            id += "." + fname;
        }
        boolean isMasterref = (sitem != null && "masterref".equals(sitem.getType()));

        // A 16px right padding is always put first in the style.
        String style = createStyle(pmodel, ditem, getActionType());
        if (style != null && style.length() > 0) {
            style = "padding-right:16px;" + style;
        } else {
            style = "padding-right:16px;";
        }
        // Outside containers, a list with one value is shown inline, optionally with a Y/N image,
        // and longer lists fall to the loop in c:otherwise.
        if (!containerFlag) {
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${fn:length(").append(relax_name).append(") == 1}\">");
            sb0.append("<c:if test=\"${fn:length(").append(relax_name)
                    .append("[0].content) > 0 or ")
                    .append(relax_name).append("[0].noId == 'false'}\">");
            sb0.append("<span class=\"plain\" style=\"" + style + "\">");
            if (ditem.getUseCheckYNimage()) {
                sb0.append("<c:choose>");
                sb0.append("<c:when test=\"${" + relax_name + "[0].choose == 'true'}\">");
                sb0.append("<img").append(gAttrTag("src", imageContainer.getYesImage()))//
                        .append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"))//
                        .append("/>");
                sb0.append("</c:when>");
                sb0.append("<c:otherwise>");
                sb0.append("<img").append(gAttrTag("src", imageContainer.getNoImage()))//
                        .append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"))//
                        .append("/>");
                sb0.append("</c:otherwise>");
                sb0.append("</c:choose>");
            }
            sb0.append("<c:out value=\"${");
            sb0.append(relax_name);
            sb0.append("[0].content}\"/>");
            sb0.append("</span>");
            sb0.append("</c:if>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
        }
        // A multipleSeparator switches from a table grid to inline values. Separators that look
        // like a tag (<...>) go after the span; others go inside it.
        boolean useTable = true;
        String sep = ditem.getMultipleSeparator();
        if (StringUtils.isNotBlank(sep)) {
            useTable = false;
        }

        if (useTable) {
            sb0.append("<table>");
            sb0.append("<tr>");
        }
        if (containerFlag) {
            sb0.append("<c:forEach var=\"cc\" varStatus=\"__poscc\" ");
            sb0.append("items=\"${item.");
            sb0.append(convertELProperty(pname));
            sb0.append("}\">");
            sb0.append("<c:catch var=\"exception\">");
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" ");
            sb0.append("items=\"${cc.");
            sb0.append(convertELProperty(cname));
            sb0.append("}\">");
        } else {
            sb0.append("<c:forEach var=\"c\" varStatus=\"__pos\" items=\"${");
            sb0.append(relax_name);
            sb0.append("}\">");
        }

        // Masterref items without Y/N images list only chosen values.
        if (isMasterref && !ditem.getUseCheckYNimage()) {
            sb0.append("<c:if test=\"${c.choose == true}\">");
        }
        sb0.append("<c:if test=\"${fn:length(c.content) > 0 or c.noId == 'false'}\">");
        if (useTable) {
            sb0.append("<td ")//
                    .append("style=\"");
            if (ditem.getNowrap()) {
                sb0.append("white-space: nowrap; word-wrap: normal;");
            }
            sb0.append("border:0px;")//
                    .append("\">");
        }
        sb0.append("<span class=\"plain\" style=\"" + style + "\">");

        if (ditem.getUseCheckYNimage()) {
            sb0.append("<c:choose>");
            sb0.append("<c:when test=\"${c.choose == 'true'}\">");
            sb0.append("<img").append(gAttrTag("src", imageContainer.getYesImage()))//
                    .append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"))//
                    .append("/>");
            sb0.append("</c:when>");
            sb0.append("<c:otherwise>");
            sb0.append("<img").append(gAttrTag("src", imageContainer.getNoImage()))//
                    .append(gAttrTag("style", "vertical-align:middle;padding-right:2px;"))//
                    .append("/>");
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }

        sb0.append("<c:out value=\"${c.content}\"/>");

        // For show actions, storeref values get a reference link through gRefLink.
        if (action != null && "show".equals(action.getType())
                && sitem != null && "storeref".equals(sitem.getType())) {
            gRefLink(sb0, ditem, sitem, pitem, "c");
        }

        if (StringUtils.isNotBlank(sep) && (!sep.startsWith("<") || !sep.endsWith(">"))) {
            sb0.append(sep);
        }

        sb0.append("</span>");
        if (useTable) {
            sb0.append("</td>");
            // The table grid wraps every columnsize cells, 4 by default. After cells 4, 8 and so
            // on, the row is closed and a new one opened through unescaped c:out output.
            int size = ditem.getColumnsize();
            if (size == 0) {
                size = 4;
            }
            sb0.append("<c:if test=\"${__pos.count % ").append(size).append(" == 0}\">");
            sb0.append("<c:out value=\"</tr>\" escapeXml=\"false\"/>");
            sb0.append("<c:out value=\"<tr>\" escapeXml=\"false\"/>");
            sb0.append("</c:if>");
        }
        if (isMasterref && !ditem.getUseCheckYNimage()) {
            sb0.append("</c:if>");
        }

        if (StringUtils.isNotBlank(sep) && sep.startsWith("<") && sep.endsWith(">")) {
            sb0.append(sep);
        }

        sb0.append("</c:if>");

        if (containerFlag) {
            sb0.append("</c:forEach>");
            sb0.append("</c:catch>");
        }
        sb0.append("</c:forEach>");
        if (useTable) {
            sb0.append("</tr>");
            sb0.append("</table>");
        }

        if (!containerFlag) {
            sb0.append("</c:otherwise>");
            sb0.append("</c:choose>");
        }
        // Pre and post strings use a name attribute indexed by ${__pos.count}.
        String _name = ditem != null ? ditem.getName() : pitem.getName();
        String labelid = AppSchemaUtil.createNameAttribute(project, _name, pmodel, false, "${__pos.count}");
        appendPreAndPostString(ditem, labelid, sb0);
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + "." + ditem.getName(), sb0);
            sb.append(sb0.toString());
        } else {
            insertWagbyCommentInTemplate(sb0);
            tplman.addContent(getMatchTarget() + "." + ditem.getName(), sb0.toString());
        }
    }


    /**
     * ラベル以外のデータ処理部の表示を行うメソッド。
     * 
     * @param ditem Displayitemエレメント
     * @param sb バッファ
     * @param pmodel （画面が扱う） pmodelエレメント
     * @param attrMap 属性 Map
     * @return 内部用情報（通常は {@code null} を返却します。）
     */
    @Override
    protected List<String> gBody_Displayitem(Displayitem ditem, StringBuilder sb,//
            Model pmodel, Map<String,Object> attrMap) {

        StringBuilder sb0 = new StringBuilder();
        if (isIgnoreItem(ditem)) {
            // 出力しない場合は処理を何もしない。
            return null;
        }
        // Hidden items get no cell. They are collected for gHiddenlist, which gAfterTemplate2
        // writes after the row.
        if (AppSchemaUtil.isHiddenDisplayitem(ditem)) {
            hiddenlist.add(ditem);
        } else {
            boolean isOutputControlHidden;
            String fname = ditem.getName();
            Modelitem pitem = AppSchemaUtil.getModelitem(fname, pmodel);
            String cname = fname;
            if (AppSchemaUtil.hasChildPart(fname)) {
                cname = AppSchemaUtil.getChildPart(fname);
            }

            // ログオン・ログオフ表示制御
            JspComponent_ifLogon jcl = new JspComponent_ifLogon(ditem.getPrincipals(),//
                    ditem.getPermname(),//
                    ditem.getPermclass(),//
                    ditem.getPermactions(),//
                    ditem.getLabel(),//
                    idref, this);
            // The cell is wrapped in login and permission blocks. Block names use the child part
            // of the item name.
            String jcl_src0 = jcl.getBeforePart("");
            String jcl_src1 = jcl.getAfterPart("");
            if (jcl_src0 != null && jcl_src0.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src0);
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_iflogon",
                            _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_iflogon",
                            _sb0.toString());
                }
            }

            isOutputControlHidden = false;
            // With a hidden control, the cell is rendered inside a c:when on the hidden
            // expression. Otherwise an empty forced cell is written when the display variable is
            // set, keeping the column.
            if (pitem != null) {
                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                if (control_hidden != null) {
                    StringBuilder _sb0 = new StringBuilder();
                    _sb0.append("<c:choose>");
                    _sb0.append("<c:when test=\"${");
                    _sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, pitem));
                    _sb0.append("}\">");
                    if (tplman == null) {
                        insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.pre_control",
                                _sb0);
                        sb0.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(getMatchTarget() + "." + cname + ".value.pre_control", _sb0.toString());
                    }
                    isOutputControlHidden = true;
                }
            }

            gModelitem(sb0, ditem, pmodel, attrMap);

            if (pitem != null && isOutputControlHidden) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append("</c:when>");
                _sb0.append("<c:when test=\"${");
                _sb0.append(createDisplayVarname(ditem.getName()));
                _sb0.append(" != null");
                _sb0.append("}\">");
                gStartElement(_sb0, ditem, null, attrMap, true);
                gFinishElement(_sb0, attrMap, true);
                _sb0.append("</c:when>");
                _sb0.append("</c:choose>");
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_control", _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.post_control",
                            _sb0.toString());
                }
            }

            if (jcl_src1 != null && jcl_src1.length() > 0) {
                StringBuilder _sb0 = new StringBuilder();
                _sb0.append(jcl_src1);
                if (tplman == null) {
                    insertWagbyBlockTag(getMatchTarget() + "." + cname + ".value.post_iflogon",
                            _sb0);
                    sb0.append(_sb0.toString());
                } else {
                    insertWagbyCommentInTemplate(_sb0);
                    tplman.addContent(getMatchTarget() + "." + cname + ".value.post_iflogon",
                            _sb0.toString());
                }
            }

            // In template mode sb0 is not appended, because its fragments already went to tplman.
            if (tplman == null) {
                sb.append(sb0.toString());
            }
        }

        return null;
    }


    /**
     * 複数列指定の際に displayitemgroupエレメントの内容を処理するメソッド。
     * 
     * @param ditemg displayitemgroupエレメント
     * @param targetList 複数指定の場合のdisplayitemgroupエレメント。
     * @param max_row 複数指定を利用した最大のrow数の値。
     * @param sb  バッファ
     * @param pmodel （画面が扱う） pmodelエレメント
     * @param attrMap 属性 Map
     * @param ditemg_row displayitemgroupエレメントの row番号
     * @return 内部用情報（通常は {@code null} を返却します。）
     */
    protected List<String> gBody_Displayitemgroup(Displayitemgroup ditemg,//
            List<IDisplaymodelChoice> targetList, int max_row, StringBuilder sb, Model pmodel,//
            Map<String,Object> attrMap, int ditemg_row) {

        if (!ditemg.getUseMultipleLayout()) {
            logger.error("[Internal Error] illegal displayitemgroup element is detected, "//
                    + ditemg);
            return null;
        }
        // A null attrMap is allowed and replaced with an empty map.
        if (attrMap == null) {
            attrMap = new LinkedHashMap<String,Object>();
        }

        // For rows after the first, each prefix cell's displaycheck c:if is written opened and
        // closed with nothing inside, because the row-0 cells span these rows.
        if (ditemg_row > 0) {
            List<ElementNode> list = multiColumnLabelList.get(0);
            LNode ln = null;
            for (int i = 0; i < prefix_element_num; i++) {
                ElementNode node = list.get(i);
                if (node instanceof LNode) {
                    ln = (LNode)node;
                    if (ln.displaycheck != null) {
                        sb.append("<c:if test=\"");
                        sb.append(ln.displaycheck);
                        sb.append("\">");
                    }
                }
                if (ln != null && ln.displaycheck != null) {
                    sb.append("</c:if>");
                }
                ln = null;	// 変数のクリアが必要
            }
        }

        // ディスプレイアイテムグループ表示処理
        int column = prefix_element_num;
        for (IDisplaymodelChoice idc : targetList) {
            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem)idc;

                // labelmark処理
                String labelMark = ditem.getLabel();
                if (StringUtils.isNotBlank(labelMark)) {
                    Integer mark_pos = labelMarkMap.get(labelMark);
                    // mark_pos is only read in the loop, so labelMarkMap stays untouched.
                    if (mark_pos != null) {
                        // 前の要素を出力していない場合はこの処理。
                        for (; mark_pos > column; column++) {
                            sb.append("<td>");
                            sb.append("</td>");
                        }
                    }
                }

                Map<String,Object> attrMap0 = createAttrMap(ditem, attrMap);
                int colspan = ditem.getColspan();
                if (colspan > 1) {
                    attrMap0.put("colspan", String.valueOf(colspan));
                    // colspan分だけカラム位置を進める。
                    column += colspan - 1;
                } else {
                    column++;
                }
                int rowspan = ditem.getRowspan();
                if (rowspan > 1) {
                    attrMap0.put("rowspan", Integer.toString(rowspan));
                }

                gBody_Displayitem(ditem, sb, pmodel, attrMap0);
            }
        }

        return null;
    }


    protected boolean isIgnoreItem(Link link) {
        // JFCPrintScreen links never get a cell.
        if ("JFCPrintScreen".equals(link.getAction())) {
            return true;
        }

        return false;
    }


    /**
     * 現在処理中の displayitemエレメントを出力しない場合を判定するメソッドです。
     * 
     * @return 出力しない場合はtrue, そうでない場合はfalse
     */
    protected boolean isIgnoreItem(Displayitem ditem) {
        // Subclass hook; the default writes every displayitem.
        return false;
    }


    /**
     * @return true
     */
    @Override
    protected boolean isListModelProcess() {
        return true;
    }


    /**
     * displaymodelエレメントが参照する modelエレメントの updatelist属性値が "true" の場合は {@code true}、それ以外は {@code false} を返却します。
     */
    @Override
    protected boolean isUpdateList() {
        // A null or non-model idref node counts as not an update list.
        IRNode node = displaymodel.getIdrefAsIRNode();
        if (node instanceof Model) {
            Model model = (Model)node;

            return model.getUpdatelist();
        }

        return false;
    }


    protected boolean gAddAggregateResultsRow(StringBuilder sb, int count,//
            List<ElementNode> labelList, AggregateResultFormat aggregateResultFormat) {
        if (action == null) {
            return false;
        }
        // Aggregate lists are defined on a target action. Show actions look up the array2list
        // showList action, and copy, insert and update actions look up the update-list one. Other
        // types use the current action.
        Action _targetAction = action;
        if ("show".equals(action.getType())) {
            _targetAction = getTargetAction(_targetAction, false);
        } else if ("copy".equals(action.getType())//
                || "insert".equals(action.getType())//
                || "update".equals(action.getType())) {
            _targetAction = getTargetAction(_targetAction, true);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("action.id=" + action.getId() + " pmode.id=" + pmodel.getId()//
                    + " _targetAction.id=" + _targetAction.getId());
        }

        StringBuilder _sb = new StringBuilder();
        boolean isAggregateResultsRow = false;
        // One row per aggregate type that has a list. The buffer starts empty, so the first row of
        // label row 0 gets a double top border.
        for (String aggregate_type : AppSchemaUtil.getAggregateTypeList()) {
            boolean b = gAddAggregateResultsRow(_sb, _targetAction,//
                    AppSchemaUtil.getAggregatelist(_targetAction, aggregate_type),//
                    labelList, aggregateResultFormat, count);
            if (b) {
                isAggregateResultsRow = true;
            }
        }
        sb.append(_sb);

        return isAggregateResultsRow;
    }


    /**
     * Searches the action's datalist for a dataitem whose idref equals the match target and whose
     * type matches. It strips _lp or _ulp to get a model id, then returns that model's first
     * showList action without a view whose updatelist flag matches. Example: order_lp of type
     * array2list leads to model order. Falls back to the given action.
     */
    private Action  getTargetAction(Action _targetAction, boolean isupdatelist) {
        String dataitemType;
        String modelidSuffix;
        if(isupdatelist == false){
            dataitemType = "array2list";
            modelidSuffix = "_lp";
        }else{
            dataitemType = "updateList";
            modelidSuffix = "_ulp";
        }
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        for (Dataitem dataitem : datalist.getDataitem()) {
            String _idref = dataitem.getIdref();
            if (_idref.equals(getMatchTarget())//
                    && dataitemType.equals(dataitem.getType())) {
                String tid = _idref.substring(0, _idref.length()//
                        - modelidSuffix.length());
                Action[] _tactions = AppSchemaUtil.getActionByModelId(project, tid);
                if (_tactions != null && _tactions.length > 0) {
                    for (Action _taction : _tactions) {
                        if ("showList".equals(_taction.getType())//
                                && !StringUtils.isNotBlank(_taction.getView())) {
                            if (isupdatelist == false) {
                                if (!_taction.getUpdatelist()) {
                                    return _taction;
                                }
                            }else{
                                if (_taction.getUpdatelist()) {
                                    return _taction;
                                }
                            }
                        }
                    }
                }
            }
        }

        return _targetAction;
    }


    protected boolean gAddAggregateResultsRow(StringBuilder sb,//
            Action action, Aggregatelist aggregatelist,//
            List<ElementNode> labelList, AggregateResultFormat aggregateResultFormat,//
            int count) {

        boolean isAggregateResultsRow = false;

        // No aggregate list, or no labels, gives no row.
        if (aggregatelist == null) {
            return isAggregateResultsRow;
        }
        if (labelList == null || labelList.size() == 0) {
            return isAggregateResultsRow;
        }

        // 最初の集計行だけ上罫線を二重線にする。
        boolean isBorderTopStyleDouble = false;
        if (sb.length() == 0 && count == 0) {
            isBorderTopStyleDouble = true;
        }
        String aggregate_type = aggregatelist.getType();
        Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
        Set<String> nameSet = new HashSet<String>();
        for (int i = 0; i < aggregateitems.length; i++) {
            nameSet.add(aggregateitems[i].getName());
        }

        String pbean_name = ProcessBeanGenerator_aggregate.getClassname(action,//
                aggregate_type);
        // Unfixed lists skip the row unless some label names an aggregated item; fixed lists
        // always get the row.
        if ("none".equals(displaymodel.getRowfix())) {
            boolean isValidList = false;
            for (int i = 0; i < labelList.size(); i++) {
                ElementNode o = labelList.get(i);
                if (o instanceof LNode) {
                    LNode ln = (LNode)o;
                    if (nameSet.contains(ln.name)) {
                        isValidList = true;
                        break;
                    }
                }
            }
            if (!isValidList) {
                return isAggregateResultsRow;
            }
        }
        // With no process bean class for this type, no row is written.
        if (pbean_name == null) {
            return isAggregateResultsRow;
        }

        isAggregateResultsRow = true;

        if (tplman == null) {
            sb.append("<tr");
            String height = displaymodel.getHeight();
            if (StringUtils.isNotBlank(height)) {
                sb.append(" style=\"height:").append(height).append("\"");
            }
            sb.append(">");
        }

        boolean isHTMLElementNodeFirstFlag = false;
        boolean isOutputAggregateLabel = false;
        boolean hasCheckbox4Select = false;
        boolean isFoundLNodeWithLabel = false;
        StringBuilder labelsb = new StringBuilder();
        // Caption for the aggregate type, read from the key __jfc_common.aggregate.<type>.
        labelsb
                .append("<span style=\"font-weight: bold;")
                .append(" white-space: nowrap;")
                .append(" word-wrap: normal;\">")
                .append("<fmt:message key=\"").append("__jfc_common.aggregate.")//
                .append(aggregate_type).append("\"/>")
                .append("</span>");
        for (int i = 0; i < labelList.size(); i++) {
            ElementNode o = labelList.get(i);
            // Raw-markup cells become empty tds. From the checkbox cell on, they hold the
            // $$$LABEL$$$ placeholder, which is later filled with the caption or removed.
            if (o instanceof HTMLElementNode) {
                HTMLElementNode hn = (HTMLElementNode)o;
                if (tplman == null) {
                    String tmp = o.toString();
                    if (tmp.indexOf("\"checkbox\"") > 0) {
                        hasCheckbox4Select = true;
                    }
                    if (StringUtils.isNotBlank(hn.condition)) {
                        sb.append("<c:if test=\"${").append(hn.condition).append("}\">");
                    }
                    sb.append("<td");
                    sb.append(gAttrTag("class", "display_label_list"));
                    if (hasCheckbox4Select && i == 0) {
                        sb.append(gAttrTag(
                                "style",
                                "width: 20px; min-width: 20px; max-width: 20px;"
                                        + " border-top-style:double;"));
                    }
                    sb.append(">");
                    if (hasCheckbox4Select) {
                        sb.append("$$$LABEL$$$");
                    }
                    sb.append("</td>");
                    if (StringUtils.isNotBlank(hn.condition)) {
                        sb.append("</c:if>");
                    }
                }
                isHTMLElementNodeFirstFlag = true;
            } else {
                LNode ln = (LNode)o;
                // The block name adds the label row and the aggregate type, so each aggregate
                // row's blocks are unique.
                String block_name = getMatchTarget() + "." + ln.name + "_" + i + "_" +//
                        count + ".aggregate." + aggregate_type;

                JspComponent_ifLogon jcl = ln.jcl;
                String jcl_src0 = null;
                String jcl_src1 = null;
                if (jcl != null) {
                    jcl_src0 = jcl.getBeforePart("");
                    jcl_src1 = jcl.getAfterPart("");
                }
                if (jcl_src0 != null && jcl_src0.length() > 0) {
                    StringBuilder _sb0 = new StringBuilder();
                    _sb0.append(jcl_src0);
                    if (tplman == null) {
                        insertWagbyBlockTag(block_name + ".pre_iflogon", _sb0);
                        sb.append(_sb0.toString());
                    } else {
                        insertWagbyCommentInTemplate(_sb0);
                        tplman.addContent(block_name + ".pre_iflogon",
                                _sb0.toString());
                    }
                }

                if (ln.isDisplayNone && tplman == null) {
                    sb.append("<th");
                    sb.append(gAttrTag("style", "display:none"));
                    sb.append(">");
                    sb.append("</th>");
                } else {
                    StringBuilder sb0 = new StringBuilder();
                    if (ln.displaycheck != null) {
                        sb0.append("<c:if test=\"");
                        sb0.append(ln.displaycheck);
                        sb0.append("\">");
                    }

                    boolean isOutputControlHidden = false;
                    Modelitem pitem = AppSchemaUtil.getModelitem(ln.name, this.pmodel);
                    if (pitem != null) {
                        Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                        if (control_hidden != null) {
                            sb0.append("<c:if test=\"${");
                            sb0.append(AppSchemaUtil.getHiddenJspExpression(pmodel, ln.name));
                            sb0.append("}\">");
                            isOutputControlHidden = true;
                        }
                    }

                    if (ln.displaycheck != null || pitem != null) {
                        if (tplman == null) {
                            insertWagbyBlockTag(block_name + ".pre_control", sb0);
                            sb.append(sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(sb0);
                            tplman.addContent(block_name + ".pre_control",
                                    sb0.toString());
                        }
                    }
                    if (tplman == null) {
                        sb.append("<td");
                        sb.append(gAttrTag("class", "display_label_list"));
                        // Alignment comes from the displayitem format. Otherwise the first label
                        // cell, at index 1 when a raw cell came first, is centred.
                        String align = aggregateResultFormat.getAlignByName(ln.name);
                        if (align != null && align.length() > 0) {
                            sb.append(gAttrTag("align", align));
                        } else if (i == (!isHTMLElementNodeFirstFlag ? 0 : 1)) {
                            sb.append(gAttrTag("align", "center"));
                        }
                        String valign = aggregateResultFormat.getVAlignByName(ln.name);
                        if (valign != null && valign.length() > 0) {
                            sb.append(gAttrTag("valign", valign));
                        }
                        String style = null;
                        if (isBorderTopStyleDouble) {
                            style = "border-top-style: double;";
                        }
                        boolean isNowrap = aggregateResultFormat.getNowrapByName(ln.name);
                        if (isNowrap) {
                            style = "white-space: nowrap; word-wrap: normal;" + (style != null ? style : "");
                        }
                        if (style != null) {
                            sb.append(gAttrTag("style", style));
                        }
                        if (ln.colspan > 1) {
                            sb.append(gAttrTag("colspan", String.valueOf(ln.colspan)));
                        }
                        if (ln.rowspan > 1) {
                            sb.append(gAttrTag("rowspan", String.valueOf(ln.rowspan)));
                        }
                        sb.append(">");
                    }
                    StringBuilder sb1 = new StringBuilder();
                    // Aggregated items read __jfc_aggregate_results_<bean>['<name>'], formatted
                    // with the aggregateitem's format or else the displayitem's numberformat. If
                    // formatting throws, the raw value is shown, and a null value shows &nbsp;.
                    if (nameSet.contains(ln.name)) {
                        String el = "__jfc_aggregate_results_"//
                                + pbean_name + "['" + ln.name + "']";
                        sb1.append("<c:choose>");
                        sb1.append("<c:when test=\"${" + el + " != null}\">");

                        String numberFormat = null;
                        for (Aggregateitem aggregateitem : aggregateitems) {
                            if (aggregateitem.getName().equals(ln.name)) {
                                numberFormat = aggregateitem.getFormat();
                                break;
                            }
                        }
                        if (StringUtils.isBlank(numberFormat)) {
                            numberFormat = aggregateResultFormat.getNumberFormatByName(ln.name);
                        }
                        if (numberFormat != null && numberFormat.length() > 0) {
                            sb1.append("<c:catch var=\"exception\">");
                            sb1.append("    <fmt:formatNumber value=\"${");
                            sb1.append(el);
                            sb1.append("}\" pattern=\"");
                            sb1.append(numberFormat);
                            sb1.append("\" var=\"__value\"/>");
                            sb1.append("</c:catch>");
                            sb1.append("<c:if test=\"${exception != null}\">");
                            sb1.append("    <c:set var=\"__value\" value=\"${");
                            sb1.append(el);
                            sb1.append("}\"/>");
                            sb1.append("</c:if>");
                            sb1.append("<c:out value=\"${__value}\"/>");
                        } else {
                            sb1.append("<c:out value=\"${" + el + "}\"/>");
                        }
                        sb1.append("</c:when>");
                        sb1.append("<c:otherwise>");
                        sb1.append("&nbsp;");
                        sb1.append("</c:otherwise>");
                        sb1.append("</c:choose>");
                    } else if (ln.name == null || ln.name.length() == 0) {
                        if (!isFoundLNodeWithLabel) {
                            if ((hasCheckbox4Select && !ln.visible) || (ln.action != null && !ln.visible)) {
                                int ptr = sb.lastIndexOf("<td");
                                if (ptr > 0) {
                                    sb.delete(ptr, sb.length());
                                    continue;
                                }
                            } else {
                                sb1.append(labelsb);
                                isOutputAggregateLabel = true;
                            }
                        } else {
                            sb1.append("&nbsp;");
                        }
                    } else {
                        sb1.append("-");
                        isFoundLNodeWithLabel = true;
                    }

                    // Each pass resolves the first placeholder: it is removed if an LNode already
                    // received the caption, and filled with the caption otherwise.
                    int ptr = sb.indexOf("$$$LABEL$$$");
                    if (ptr > 0) {
                        if (isOutputAggregateLabel) {
                            sb.replace(ptr, ptr + "$$$LABEL$$$".length(), "");
                        } else {
                            sb.replace(ptr, ptr + "$$$LABEL$$$".length(), labelsb.toString());
                        }
                    }

                    if (tplman == null) {
                        insertWagbyBlockTag(block_name, sb1);
                        sb.append(sb1.toString());
                    } else {
                        insertWagbyCommentInTemplate(sb1);
                        tplman.addContent(block_name, sb1.toString());
                    }
                    if (tplman == null) {
                        sb.append("</td>");
                    }

                    sb0 = new StringBuilder();
                    if (ln.displaycheck != null) {
                        sb0.append("</c:if>");
                    }
                    if (pitem != null && isOutputControlHidden) {
                        sb0.append("</c:if>");
                    }
                    if (ln.displaycheck != null || pitem != null) {
                        if (tplman == null) {
                            insertWagbyBlockTag(block_name + ".post_control", sb0);
                            sb.append(sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(sb0);
                            tplman.addContent(block_name + ".post_control",
                                    sb0.toString());
                        }
                    }

                    if (jcl_src1 != null && jcl_src1.length() > 0) {
                        StringBuilder _sb0 = new StringBuilder();
                        _sb0.append(jcl_src1);
                        if (tplman == null) {
                            insertWagbyBlockTag(block_name + ".post_iflogon", _sb0);
                            sb.append(_sb0.toString());
                        } else {
                            insertWagbyCommentInTemplate(_sb0);
                            tplman.addContent(block_name + ".post_iflogon",
                                    _sb0.toString());
                        }
                    }
                }
            }
        }

        if (tplman == null) {
            sb.append("</tr>");
        }

        return isAggregateResultsRow;
    }


    @Override
    protected JspGenerator.ParsePlaceHolderMode getParsePlaceHolderMode() {
        return JspGenerator.ParsePlaceHolderMode.ShowList;
    }


    /**
     * hiddenエレメントを処理するメソッド。
     * 
     * @param sb バッファ。
     */
    @Override
    protected void gHiddenlist(StringBuilder sb) {
        StringBuilder _sb = new StringBuilder();
        int size = hiddenlist.size();
        // processedItemSet removes repeats by generated name attribute, so each hidden field is
        // written once.
        Set<String> processedItemSet = new HashSet<String>();
        if (size > 0) {
            _sb.append("<%-- Hidden item process started. --%>");
            String id = getMatchTarget();
            for (int i = 0; i < size; i++) {
                Displayitem ditem = hiddenlist.get(i);
                String name = ditem.getName();

                Model smodel = AppSchemaUtil.getStoreModel(pmodel);
                Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);

                String sname = createSelectName(ditem, sitem);

                Modelitem _sitem = null;
                if (sname.matches(".*[12]+jshparam$")) {
                    String org_name = name.substring(0,
                            name.length() - "+jshparam".length());
                    _sitem = AppSchemaUtil.getModelitem(org_name, smodel);
                } else {
                    _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,//
                            smodel.getId(), sitem);
                }
                if (_sitem != null) {
                    String type = _sitem.getType();
                    String pname = id;
                    boolean containerFlag = AppSchemaUtil.hasChildPart(name);
                    if (containerFlag) {
                        pname = AppSchemaUtil.getParentPart(name);
                    }

                    String labelid = AppSchemaUtil.createNameAttribute(project, name, pmodel);
                    if (!processedItemSet.contains(labelid)) {
                        processedItemSet.add(labelid);
                        // For reference or dual-input items, the chosen options at _key become
                        // hidden id inputs. For combo, the first option's id is used when none is
                        // chosen; other non-check items get an empty input instead.
                        if ("masterref".equals(type) || "storeref".equals(type) || //
                                StringUtils.isNotBlank(_sitem.getDualinputmethod())) {
                            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_sitem);
                            if (relation != null) {

                                boolean isCombobox = false;
                                if ((relation != null && "combo".equals(relation.getType()))
                                        || "combo".equals(_sitem.getDualinputmethod())) {
                                    isCombobox = true;
                                }

                                boolean isCheckbox = false;
                                if (relation != null && "check".equals(relation.getType())) {
                                    isCheckbox = true;
                                }
                                String _key = gHiddenlistKey(pname, sname);
                                // Container items loop over the parent collection, then over each
                                // entry's option list.
                                if (containerFlag) {
                                    _sb.append("<c:if test=\"${fn:length(item.").append(pname).append(") > 0}\">");
                                    _sb.append("<c:forEach var=\"c\" items=\"${item.").append(pname)
                                            .append("}\" varStatus=\"__pos\">");
                                    _sb.append("<c:forEach var=\"__c\" items=\"${c.").append(convertELProperty(sname)).append("}\">");
                                    _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                            .append(gAttrTag("type", "hidden"))//
                                            .append(gAttrTag("name", labelid))//
                                            .append(gAttrTag("id", labelid))//
                                            .append(gAttrTag("value", "<c:if test=\"${!__c.noId}\"><c:out value=\"${__c.id}\"/></c:if>"))
                                            .append("/>");
                                    _sb.append("</c:forEach>");
                                    _sb.append("</c:forEach>");
                                    _sb.append("</c:if>");
                                } else {
                                    if (!isCheckbox) {
                                        _sb.append("<c:set var=\"selected\" value=\"false\" scope=\"page\"/>");
                                    }
                                    _sb.append("<c:forEach var=\"c\" items=\"${");
                                    _sb.append(_key);
                                    _sb.append("}\">");
                                    _sb.append("<c:if test=\"${c.choose == true}\">");
                                    _sb.append("<input").append(
                                            gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                            .append(gAttrTag("type", "hidden"))//
                                            .append(gAttrTag("name", labelid))//
                                            .append(gAttrTag("id", labelid))//
                                            .append(gAttrTag("value",//
                                            "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/></c:if>"))//
                                            .append("/>");

                                    if (!isCheckbox) {
                                        _sb.append("<c:set var=\"selected\" value=\"true\" scope=\"page\"/>");
                                    }
                                    _sb.append("</c:if>");
                                    _sb.append("</c:forEach>");
                                    if (isCombobox) {
                                        _sb.append("<c:if test=\"${selected != true && fn:length(");
                                        _sb.append(_key);
                                        _sb.append(") > 0}\">");
                                        _sb.append("<c:set var=\"c\" value=\"${");
                                        _sb.append(_key);
                                        _sb.append("[0]");
                                        _sb.append("}\"/>");
                                        _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                                .append(gAttrTag("type", "hidden"))//
                                                .append(gAttrTag("name", labelid))//
                                                .append(gAttrTag("id", labelid))//
                                                .append(gAttrTag("value",
                                                "<c:if test=\"${!c.noId}\"><c:out value=\"${c.id}\"/></c:if>"))//
                                                .append("/>");
                                        _sb.append("</c:if>");
                                    } else if (!isCheckbox) {
                                        _sb.append("<c:if test=\"${selected != true}\">");
                                        _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                                .append(gAttrTag("type", "hidden"))//
                                                .append(gAttrTag("name", labelid))//
                                                .append(gAttrTag("id", labelid))//
                                                .append(gAttrTag("value", ""))//
                                                .append("/>");
                                        _sb.append("</c:if>");
                                    }
                                }
                            }
                        } else {
                            // A single plain item gets one input holding its value; rtextarea gets
                            // one without a value.
                            if (!_sitem.getMultiple() && !containerFlag) {
                                // 単一の場合の処理。
                                if ("rtextarea".equals(ditem.getType())) {
                                    _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                            .append(gAttrTag("type", "hidden"))//
                                            .append(gAttrTag("name", labelid))//
                                            .append(gAttrTag("id", labelid))//
                                            .append("/>");
                                } else {
                                    String _value = gHiddenlistValue(pname, sname, sitem);

                                    _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                            .append(gAttrTag("type", "hidden"))//
                                            .append(gAttrTag("name", labelid))//
                                            .append(gAttrTag("id", labelid))//
                                            .append(gAttrTag("value"))//
                                            .append("<c:out value=\"${").append(_value).append("}\"/>\"/>");
                                }
                            } else {
                                // 複数値対応
                                boolean useContentPart = true;
                                {
                                    String _type = _sitem.getType();
                                    if (JavaSourceGenerator.isStringType(_type)//
                                            || JavaSourceGenerator.isBasicType(_type)//
                                            || JavaSourceGenerator.isDateOrTimeType(_type)) {
                                        useContentPart = false;
                                    }
                                }

                                String _key = containerFlag ? gHiddenlistKey(pname, pname)
                                        : gHiddenlistKey(pname, sname);

                                String _content = containerFlag ? sname : "content";
                                String thid = labelid
                                        + convertJavaVariableString("[") + "${__pos.count}"
                                        + convertJavaVariableString("]/@id");
                                _sb.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
                                _sb.append(" items=\"${");
                                _sb.append(_key);
                                _sb.append("}\">");

                                _sb.append("<input").append(gAttrTag("data-dojo-type", "dijit/form/TextBox"))//
                                        .append(gAttrTag("type", "hidden"))//
                                        .append(gAttrTag("name"))//
                                        .append(thid)
                                        .append("\"")//
                                        .append(gAttrTag("id"))//
                                        .append(thid)
                                        .append("\"");
                                if (useContentPart) {
                                    _sb.append(gAttrTag("value",//
                                            "<c:out value=\"${c." + convertELProperty(_content) + "}\"/>"));
                                } else {
                                    _sb.append(gAttrTag("value",//
                                            "<c:out value=\"${c}\"/>"));
                                }
                                _sb.append("/>");

                                _sb.append("</c:forEach>");
                            }
                        }
                        // Every item written here is also passed to gHiddenlist_update with its
                        // store and pmodel items.
                        Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
                        gHiddenlist_update(sitem, labelid, pitem);
                    }
                }
            }
            _sb.append("<%-- Hidden item process finished. --%>");
            if (tplman == null) {
                insertWagbyBlockTag(getMatchTarget() + ".hiddenlist", _sb);
                sb.append(_sb.toString());
            } else {
                insertWagbyCommentInTemplate(_sb);
                tplman.addContent(getMatchTarget() + ".hiddenlist", _sb.toString());
            }
        }
    }


    @Override
    protected String gHiddenlistKey(String pname, String sname) {
        // List rows read values from item.<sname>; pname is not part of the key.
        return "item." + convertELProperty(sname);
    }


    @Override
    protected String gHiddenlistValue(//
            String pname, String sname, Modelitem sitem) {
        // For the updateList action type the value path gets .content appended.
        String value = JspBodyGenerator_showList.this.gHiddenlistKey(pname, sname);
        if ("updateList".equals(getActionType())) {
            value += ".content";
        }

        return value;
    }
}
