/*
 * Generates the XSLT of a cross-tabulation screen into a TabBuffer, using fields and helpers
 * inherited from XslGenerator_showTotal. gTemplate2 loops over the item elements, sorted by each
 * dimension in turn, and applies the per-item template whose body gBeforeItem writes. That body
 * counts and aggregates the items sharing the first dimension value, and calls displayFirstRow for
 * the item that matches the group's first row. gAddOtherTemplate closes the current template and
 * writes displayFirstRow and findPosition, so the variable names built from each major item's type
 * and content must agree across these methods. A per-model flag, read once in the constructor,
 * switches counting and summing to xmlutils calls and makes gHeader_option2 declare the parameter
 * those calls need.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * クロス集計の表示用画面のXSLを生成します。
 * 多次元対応版。
 *
 */
public class XslGenerator_showTotal2 extends XslGenerator_showTotal {

    protected Logger logger = LogManager.getLogger(XslGenerator_showTotal2.class.getName());

    /**
     * Fixed at construction and read by both gHeader_option2 and gBeforeItem, so the declared
     * $__jfc_temporaryid parameter and the xmlutils calls that use it are emitted together or not
     * at all.
     */
    private boolean _useCache = false;

    /**
     * コンストラクタ
     *
     * @param project プロジェクト
     * @param action アクション
     * @param presentation 表示項目
     * @param pmodel モデル
     * @param idref コンテンツ
     * @param displaymodel 表示モデル
     */
    public XslGenerator_showTotal2(Project project,
                                   Action action,
                                   Presentation presentation,
                                   Model pmodel,
                                   String idref,
                                   Displaymodel displaymodel) {
        // model, used below to build the key, is an inherited field that is read only after the
        // parent constructor has run.
        super(project, action, presentation, pmodel, idref, displaymodel);
        CompatibilityManager compatibilityManager
            = CompatibilityManager.getInstance();
        String _key = "jp.dravovio.jfc.gen.XslGenerator_showTotal2.useCache";
        _key = _key + "." + model.getId();
        // The cache switch is looked up per model, by appending the model id to a fixed key. For a
        // model id "m1" the key is "jp.dravovio.jfc.gen.XslGenerator_showTotal2.useCache.m1".
        // Without a stored value the flag stays false.
        this._useCache = compatibilityManager.getBooleanValue(_key);
    }

    /**
     * Writes the stylesheet parameter only in cache mode. In that mode the xmlutils:count and
     * xmlutils:sum expressions written by gBeforeItem pass $__jfc_temporaryid as their first
     * argument.
     */
    @Override
    protected void gHeader_option2(TabBuffer sb) {
        if (_useCache) {
            sb.append("<xsl:param name=\"__jfc_temporaryid\"/>");
            sb.cr();
        }
    }

    /**
     * Writes the main loop and, when row or column totals are enabled, a final grand-total row.
     * Each item element gets one sort rule per dimension, in dimension order, and is handed to the
     * per-item template with its loop position.
     */
    @Override
    protected void gTemplate2(TabBuffer sb) {

        int dimension_size = dimensions.length;
        sb.indent();
        sb.append(comment("gTemplate2"));
        sb.append_cr("<xsl:for-each select=\"item\">");
        sb.forward();

        for (int i = 0; i < dimensions.length; i++) {
            if (i == 0) {
                sb.forward();
            } else {
                sb.indent();
            }
            String itemname = dimensions[i].getContent();
            Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
            // A dimension with no matching model item is logged and gets no sort rule; the loop
            // still goes on to the next dimension.
            if (mitem == null) {
                Object[] o = {action.getId(), model.getId(), itemname};
                logger.error(rman.getValue("xslt.total.modelitem.null", o));
            } else {
                gOutputSortRule(mitem, i, sb);
            }
        }
        sb.indent();
        sb.append_cr("<xsl:apply-templates select=\".\">");
        sb.forward();
        // loop1_pos carries this item's position in the sorted outer loop into the per-item
        // template, where gBeforeItem declares it as a param.
        sb.append_cr("<xsl:with-param name=\"loop1_pos\" select=\"position()\"/>");
        sb.back();
        sb.append_cr("</xsl:apply-templates>");
        sb.back();
        sb.append_cr("</xsl:for-each>");

        // The grand-total row is written only if at least one total direction is on, and its
        // header cell exists only for row totals.
        if (isRowTotal || isColumnTotal) {
            sb.indent();
            sb.append_cr(gElemTag("tr"));
            // row total
            if (isRowTotal) {
                sb.forward();
                sb.append_cr(gElemTag("th"));
                sb.forward();
                // The label cell spans one column per dimension, so with three dimensions it gets
                // colspan 3 and covers all dimension columns.
                sb.append_cr(gAttrTag("colspan", Integer.toString(dimension_size)));
                sb.indent();
                sb.append_cr(gAttrTag("class", "display_label_total"));
                sb.indent();
                sb.append_cr(createRValueStatement(getResourceKeyAsRowTotal(majors)));
                sb.back();
                sb.append_cr(gElemTag("/th"));
            }

            if (majors != null) {
                if (isRowTotal) {
                    for (int i = 0; i < majors.length; i++) {
                        Item _item = majors[i];
                        // Each major item falls into one of three cases: in neither set (plain
                        // total), in the master set, or in the uncalculatable set. The master
                        // check runs first, so an item in both sets gets /@content as its target.
                        // Because the else branch is reached only when one of the sets contains
                        // the item, target is never left null.
                        if (!masterItemSet.contains(_item.getContent())
                            && !uncalculatableMajorItemSet.contains(_item.getContent())) {
                            gRowTotal_normal(sb, _item);
                        } else {
                            String target = null;
                            if (masterItemSet.contains(_item.getContent())) {
                                target = "/@content";
                            } else if (uncalculatableMajorItemSet.contains(_item.getContent())) {
                                target = "";
                            }
                            gRowTotal_masterref(sb, _item, target);
                        }
                    }
                }
                // total
                // 事前に算出した集計値を利用する。
                if (isColumnTotal && isRowTotal) {
                    // The corner cell needs both directions on: it adds the major items' variables
                    // into one value and formats it with total_numberformat.
                    sb.indent();
                    sb.append_cr(gElemTag("td"));
                    sb.forward();
                    sb.append_cr(gAttrTag("class", "display_field_total"));

                    sb.indent();

                    // スタイルの出力情報を検索
                    boolean isOutputStyle = false;
                    String style;
                    // 全表示項目で共通のスタイルを取得
                    style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
                    if (StringUtils.isNotBlank(style)) {
                        sb.indent();
                        sb.append_cr("<xsl:element name=\"span\">");
                        sb.forward();
                        sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
                        sb.indent();
                        isOutputStyle = true;
                    }
                    // 行単位の集計値を加算
                    sb.append("<xsl:value-of select=\"format-number(");
                    // For two majors with type t and contents a and b, the expression becomes
                    // format-number($X+$Y, format), where X and Y are the converted names of t_a
                    // and t_b; no plus follows the last term. These names have no leading double
                    // underscore, unlike the per-group variables that gBeforeItem declares.
                    for (int i = 0; i < majors.length; i++) {
                        Item _item = majors[i];
                        String _type = _item.getType();
                        sb.append("$");
                        sb.append(StringUtil.convertXslVariableString(_type + "_" + _item.getContent()));
                        if (i < majors.length - 1) {
                            sb.append("+");
                        }
                    }
                    // 数値表示のフォーマットを作成
                    sb.append(", '" + total_numberformat + "')\"/>");
                    sb.cr();

                    if (isOutputStyle) {
                        sb.back();
                        sb.append_cr("</xsl:element><!-- span -->");
                    }
                    sb.back();
                    sb.append_cr(gElemTag("/td"));
                }
            }
            sb.back();
            sb.append_cr(gElemTag("/tr"));
        }
    }

    /**
     * Writes the body of the per-item template. It binds the current item's first and second
     * dimension values and counts the items sharing the first value. It then declares one
     * aggregate variable per major item over that group and walks the group in sorted order.
     * dimensions[1] is read without a length check, so at least two dimensions are required.
     */
    @Override
    protected void gBeforeItem(TabBuffer sb) {
        Item dimension = dimensions[0];
        String itemname = dimension.getContent();
        Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
        // 1次元目の比較に使うパス
        String sname = createNowValueName(mitem);
        // For reference items this path ends in /@content. The cached sum call matches on this
        // path instead of the id path.
        String snamecontent = createNowValueName(mitem, "/@content");

        // 2次元目
        Item dimension2 = dimensions[1];
        String itemname2 = dimension2.getContent();
        Modelitem mitem2 = AppSchemaUtil.getModelitem(itemname2, model);
        String sname2 = createNowValueName(mitem2);

        // 自身の上位エレメント
        String toplevel = "/" + idref + "/item";

        // Receives the outer loop position passed by gTemplate2's apply-templates.
        sb.append_cr("<xsl:param name=\"loop1_pos\"/>");

        sb.indent();
        sb.append("<xsl:variable name=\"now_value\" select=\"");
        sb.append(sname);
        sb.append_cr("\"/>");
        sb.indent();
        sb.append("<xsl:variable name=\"now_value_content\" select=\"");
        sb.append(snamecontent);
        sb.append_cr("\"/>");
        sb.indent();
        sb.append("<xsl:variable name=\"now_value2\" select=\"");
        sb.append(sname2);
        sb.append_cr("\"/>");

        // In cache mode the path is passed as a string literal to xmlutils:count along with the
        // temporary id. Otherwise a plain XPath count is written, e.g.
        // count(/sales/item[dept/@id=$now_value]) for idref sales and path dept/@id.
        if (_useCache) {
            sb.indent();
            sb.append("<xsl:variable name=\"__count\" select=\"");
            sb.append("xmlutils:count($__jfc_temporaryid, '");
            sb.append(sname);
            sb.append_cr("', $now_value)\"/>");
        } else {
            sb.indent();
            sb.append("<xsl:variable name=\"__count\" select=\"");
            sb.append("count(");
            sb.append(toplevel);
            sb.append("[");
            sb.append(sname);
            sb.append_cr("=$now_value])\"/>");
        }

        // 一致した項目の集計値を算出
        if (majors != null && (isColumnTotal || isRowTotal)) {
            // Declares one variable per major item, named from __, its type and its content
            // through convertXslVariableString. The same name is used for the with-param below and
            // for the param in displayFirstRow, so the three spellings must stay identical.
            for (int i = 0; i < majors.length; i++) {
                Item _item = majors[i];
                String _type = _item.getType();
                sb.indent();
                sb.append("<xsl:variable name=\"");
                sb.append(StringUtil.convertXslVariableString("__" + _type + "_" + _item.getContent()));
                sb.append("\" ");
                sb.append("select=\"");
                // Only sum-type items use the cached call, and they match on $now_value_content
                // rather than $now_value. Every other type falls back to an XPath aggregate even
                // in cache mode.
                if (_useCache && "sum".equals(_type)) {
                    // 一時XSLモデルを利用する方式は単純な合計しか使えない。
                    sb.append("xmlutils:sum($__jfc_temporaryid, '");
                    sb.append(_item.getContent());
                    sb.append_cr("', $now_value_content)\"/>");
                } else {
                    // The function name comes from getProperFunction. For function f, content
                    // amount, path dept/@id and idref sales this gives
                    // f(/sales/item[dept/@id=$now_value]/amount). /@content is added for master
                    // items that are not uncalculatable.
                    sb.append(getProperFunction(_item));
                    sb.append("(");
                    sb.append(toplevel);
                    sb.append("[");
                    sb.append(sname);
                    sb.append("=$now_value]");
                    sb.append("/");
                    sb.append(_item.getContent());
                    // 集計項目がマスター参照である場合は@contentを集計する
                    if (masterItemSet.contains(_item.getContent())
                            && (!uncalculatableMajorItemSet.contains(_item.getContent()))) {
                        sb.append("/@content");
                    }
                    sb.append_cr(")\"/>");
                }
            }
        }

        // 以下は「普通に一致した項目を表示」処理
        sb.indent();
        // Walks the items sharing the first dimension value, sorted by the same rules as the outer
        // loop, so position() here counts within the group.
        sb.append("<xsl:for-each select=\"");
        sb.append(toplevel);
        sb.append("[");
        sb.append(sname);
        sb.append("=$now_value]");
        sb.append_cr("\">");
        sb.forward();

        for (int i = 0; i < dimensions.length; i++) {
            if (i == 0) {
                sb.forward();
            } else {
                sb.indent();
            }

            String _itemname = dimensions[i].getContent();
            Modelitem _mitem = AppSchemaUtil.getModelitem(_itemname, model);
            gOutputSortRule(_mitem, i, sb);
        }

        // ptr holds the inner position when findPosition reports a match, and 0 otherwise.
        // Example: group A holds items whose second values are x, then y, after sorting. For the
        // outer item (A,x) the first inner item is (A,x), so ptr is 1 and the first-row template
        // runs. For the outer item (A,y) the first inner item has x, so ptr is 0 and nothing is
        // written.
        sb.indent();
        sb.append_cr("<xsl:variable name=\"ptr\">");
        sb.forward();
        sb.append_cr("<xsl:call-template name=\"findPosition\">");
        sb.forward();
        sb.append_cr("<xsl:with-param name=\"now_value\" select=\"$now_value\"/>");
        sb.indent();
        sb.append_cr("<xsl:with-param name=\"now_value2\" select=\"$now_value2\"/>");
        sb.indent();
        sb.append("<xsl:with-param name=\"c_value\" select=\"");
        sb.append(sname);
        sb.append_cr("\"/>");
        sb.indent();
        sb.append("<xsl:with-param name=\"c_value2\" select=\"");
        sb.append(sname2);
        sb.append_cr("\"/>");
        sb.indent();
        sb.append_cr("<xsl:with-param name=\"loop2_pos\" select=\"position()\"/>");
        sb.back();
        sb.append_cr("</xsl:call-template>");
        sb.back();
        sb.append_cr("</xsl:variable>");
        sb.indent();
        // Only the first inner item can call displayFirstRow, so the subtotal row is written at
        // most once per outer item.
        sb.append_cr("<xsl:if test=\"$ptr &gt; 0 and position() = 1\">");
        sb.forward();
        sb.append_cr("<xsl:call-template name=\"displayFirstRow\">");
        sb.forward();
        sb.append_cr("<xsl:with-param name=\"now_value\" select=\"$now_value\"/>");
        sb.indent();
        sb.append_cr("<xsl:with-param name=\"__count\" select=\"$__count\"/>");

        // Forwards each aggregate variable as a parameter of the same name; displayFirstRow
        // declares these params whenever majors is not null.
        if (isRowTotal || isColumnTotal) {
            for (int i = 0; i < majors.length; i++) {
                Item _item = majors[i];
                String _type = _item.getType();
                sb.indent();
                sb.append("<xsl:with-param name=\"");
                sb.append(StringUtil.convertXslVariableString("__" + _type + "_" + _item.getContent()));
                sb.append("\" ");
                sb.append("select=\"$");
                sb.append(StringUtil.convertXslVariableString("__" + _type + "_" + _item.getContent()));
                sb.append("\"/>");
                sb.cr();
            }
        }

        sb.back();
        sb.append_cr("</xsl:call-template>");
        sb.back();
        sb.append_cr("</xsl:if>");
        sb.back();

        // 「普通に一致した項目を表示」処理 ここまで
        sb.append_cr("</xsl:for-each>");
        sb.indent();
        sb.cr();
    }

    /**
     * item要素のnow_value値を保存する名前を生成する。
     * @param mitem モデル項目
     * @return 名前
     */
    private String createNowValueName(Modelitem mitem) {
        // Defaults the suffix to /@id, the form that gBeforeItem and gAddOtherTemplate use for the
        // grouping comparison.
        return createNowValueName(mitem, "/@id");
    }


    /**
     * item要素のnow_value値を保存する名前を生成する。
     * @param mitem モデル項目
     * @param postfix サフィックス
     * @return 名前
     */
    private String createNowValueName(Modelitem mitem, String postfix) {
        // Returns the model item's name, with the postfix appended for masterref items and for
        // storeref items not treated as plain references. Example: a masterref item dept gives
        // dept/@id. A storeref whose ref relation targets a model item with no other relation
        // keeps just its name. Any other type is returned unchanged.
        String sname = mitem.getName();
        String type = mitem.getType();
        // storeref型で参照型の関連を持つ場合はサフィックスを付けない。
        // ただし参照先モデルの項目が参照以外の関連を持つ場合は付ける。
        boolean isRefRelationType = false;
        if ("storeref".equals(type)) {
            Relation _rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
            if (_rel != null) {
                isRefRelationType = true;
                IRNode _node = _rel.getIdrefAsIRNode();
                // When the relation's target is not a Model, isRefRelationType stays true and no
                // suffix is added.
                if (_node != null && _node instanceof Model) {
                    Model _refmodel = (Model) _node;
                    Modelitem _refmodelitem = AppSchemaUtil.getModelitem(_rel.getName(), _refmodel);
                    // 参照先モデルの項目が参照以外の関連を持つ場合は、isRefRelationTypeをfalseにする。
                    Relation _rel_refmodelitem = AppSchemaUtil.getRelationTypeExceptRef(_refmodelitem);
                    if (_rel_refmodelitem != null) {
                        isRefRelationType = false;
                    }
                }
            }
        }

        if ("masterref".equals(type) || ("storeref".equals(type)
                                        && !isRefRelationType)) {
            sname = sname + postfix;
        }
        return sname;
    }

    /**
     * 集計項目のテンプレートを出力します。
     * マスター参照
     *
     *
     * @param sb 出力先
     * @param sname 比較対象の項目パス
     * @param item 項目
     */
    protected void gBeforeItem_masterref(TabBuffer sb, String sname, Item item) {

        // Supplies /@content as the target for callers that do not pass one.
        gBeforeItem_masterref(sb, sname, item, "/@content");
    }


    /**
     * 集計項目のテンプレートを出力します。
     * マスター参照
     * ターゲット指定をサポートするもの。
     *
     *
     * @param sb 出力先
     * @param sname 比較対象の項目パス
     * @param item 項目
     * @param target ターゲット
     */
    protected void gBeforeItem_masterref(TabBuffer sb,
                                         String sname, Item item, String target) {

        // Writes one cell per occurrence of the item element in the current context. p holds the
        // occurrence's position, and the cell sums the p-th occurrence across every item of the
        // group, followed by target. Example: name price, path dept/@id, idref sales and target
        // /@content give sum(/sales/item[dept/@id=$now_value]/price[position() = $p]/@content). An
        // empty target sums the elements' own values.
        String name = item.getContent();
        String numberformat = searchNumberFormat(name);

        sb.indent();
        sb.append("<xsl:for-each select=\"");
        sb.append(name);
        sb.append_cr("\">");
        sb.forward();
        sb.append_cr("<xsl:variable name=\"p\" select=\"position()\"/>");

        sb.indent();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        sb.append_cr(gAttrTag("class", "middle_total_value"));

        boolean isOutputStyle = false;
        String style;
        // 全表示項目で共通のスタイルを取得
        style = AppSchemaUtil.getCommonStyleInAllDisplayitems(presentation);
        // Unlike gBeforeItem_normal, this uses the style shared by all display items, not the
        // item's own style.
        if (StringUtils.isNotBlank(style)) {
            sb.indent();
            sb.append_cr("<xsl:element name=\"span\">");
            sb.forward();
            sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
            sb.indent();
            isOutputStyle = true;
        }

        sb.indent();
        sb.append("<xsl:value-of select=\"format-number(sum(");
        sb.append("/");
        sb.append(idref);
        sb.append("/item[");
        sb.append(sname);
        sb.append("=$now_value]");
        sb.append("/");
        sb.append(name);
        sb.append("[position() = $p]");
        sb.append(target);
        sb.append("), ");
        sb.append("'" + numberformat + "')\"/>");
        sb.cr();
        if (isOutputStyle) {
            sb.back();
            sb.append_cr("</xsl:element><!-- span -->");
        }

        sb.back();
        sb.append_cr(gElemTag("/td"));

        sb.back();
        sb.append_cr("</xsl:for-each>");
        sb.indent();
    }

    /**
     * 集計項目のセルを出力します。
     * @param sb 出力先
     * @param item 項目
     */
    protected void gBeforeItem_normal(TabBuffer sb, Item item) {
        // Writes a cell from the aggregate parameter that gBeforeItem computed for the group, so
        // it only fits inside displayFirstRow, where that parameter is declared. For type t and
        // name amount, the value reads $ plus the converted name of __t_amount, formatted with the
        // item's own number format.
        String name = item.getContent();
        String type = item.getType();
        String numberformat = searchNumberFormat(name);

        sb.indent();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        sb.append_cr(gAttrTag("class", "middle_total_value"));
        sb.indent();

        boolean isOutputStyle = false;
        // A missing display item or a blank style just skips the span wrapper.
        Displayitem ditem = AppSchemaUtil.getDisplayitem(name, presentation);
        if (ditem != null) {
            String style = ditem.getStyle();
            if (StringUtils.isNotBlank(style)) {
                sb.append_cr("<xsl:element name=\"span\">");
                sb.forward();
                sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
                sb.indent();
                isOutputStyle = true;
            }
        }
        sb.append("<xsl:value-of select=\"format-number(");
        sb.append("$");

        sb.append(StringUtil.convertXslVariableString("__" + type + "_" + name));

        // 数値表示のフォーマットを作成
        sb.append_cr(", '" + numberformat + "')\"/>");
        if (isOutputStyle) {
            sb.back();
            sb.append_cr("</xsl:element><!-- span -->");
        }
        sb.back();
        sb.append_cr(gElemTag("/td"));
    }

    /**
     * Closes the template that is open in the buffer, then writes displayFirstRow and
     * findPosition. The first dimension must resolve to both a model item and a display item,
     * since both are dereferenced here.
     */
    @Override
    protected void gAddOtherTemplate(TabBuffer sb) {

        Item dimension = dimensions[0];
        String itemname = dimension.getContent();
        Modelitem mitem = AppSchemaUtil.getModelitem(itemname, model);
        String type = mitem.getType();
        // スタイルの出力情報を検索
        // 1次元目のスタイル。これは最初のテンプレートに適用します。
        Displayitem ditem = AppSchemaUtil.getDisplayitem(itemname, presentation);
        String style = ditem.getStyle();

        sb.back();
        sb.append_cr("</xsl:template>");

        // 一致する先頭のテンプレート。
        sb.indent();
        sb.append_cr("<xsl:template name=\"displayFirstRow\">");
        sb.forward();
        sb.append_cr("<xsl:param name=\"now_value\"/>");
        sb.indent();
        sb.append_cr("<xsl:param name=\"__count\"/>");

        // These params mirror the variables that gBeforeItem declares and passes, one per major
        // item.
        if (majors != null) {
            for (int i = 0; i < majors.length; i++) {
                Item _item = majors[i];
                String _type = _item.getType();
                sb.indent();
                sb.append("<xsl:param name=\"");
                sb.append(StringUtil.convertXslVariableString("__" + _type + "_" + _item.getContent()));
                sb.append("\"/>");
                sb.cr();
            }
        }

        sb.indent();
        sb.append_cr(gElemTag("tr"));
        sb.forward();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        // The label cell spans $__count + 1 rows, so with three items sharing the first value the
        // rowspan is 4.
        sb.append_cr(gAttrTag("rowspan", "<xsl:value-of select=\"$__count + 1\"/>"));
        sb.indent();
        sb.append_cr(gAttrTag("class", "middle_total_label"));
        sb.indent();

        if (StringUtils.isNotBlank(style)) {
            sb.append_cr("<xsl:element name=\"span\">");
            sb.forward();
            sb.append_cr("<xsl:attribute name=\"style\">" + style + "</xsl:attribute>");
            sb.indent();
        }

        sb.append("<xsl:value-of select=\"");
        // 1次元目がマスター参照の場合は@labelを表示する。
        // 記録参照の場合は関連に応じて@contentまたは@labelを表示する。
        if ("masterref".equals(type)) {
            sb.append(itemname + "/@label");
        } else if ("storeref".equals(type)) {
            // When no non-reference relation exists, the related model item is dereferenced, so a
            // reference-type storeref must resolve to one. A related type other than storeref or
            // masterref falls through to the element's own value.
            boolean needsContentSearch = false;
            boolean needsLabelSearch = false;
            Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (_rel != null) {
                needsContentSearch = true;
            } else {
                // 関連先の項目がstorerefなら@content、masterrefなら@labelを表示する。
                Modelitem _rritem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
                if ("storeref".equals(_rritem.getType())) {
                    needsContentSearch = true;
                } else if ("masterref".equals(_rritem.getType())){
                    needsLabelSearch = true;
                }
            }
            if (needsContentSearch) {
                sb.append(itemname + "/@content");
            } else if (needsLabelSearch) {
                sb.append(itemname + "/@label");
            } else {
                sb.append(itemname);
            }
        } else {
            sb.append(itemname);
        }

        sb.append_cr("\"/>");
        sb.back();

        if (StringUtils.isNotBlank(style)) {
            sb.append_cr("</xsl:element><!-- span -->");
            sb.back();
        }
        sb.append_cr(gElemTag("/td"));

        sb.indent();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        sb.append_cr(gAttrTag("class", "middle_total_value"));
        sb.back();
        sb.append_cr(gElemTag("/td"));

        // Master and uncalculatable items are summed per repeated occurrence, matched on the
        // first dimension's path that $now_value holds. All other items reuse the group variables
        // passed in as params.
        if (majors != null) {
            for (int i = 0; i < majors.length; i++) {
                Item _item = majors[i];
                if (!masterItemSet.contains(_item.getContent())
                    && !uncalculatableMajorItemSet.contains(_item.getContent())) {
                    gBeforeItem_normal(sb, _item);
                } else {
                    String target = null;
                    if (masterItemSet.contains(_item.getContent())) {
                        target = "/@content";
                    } else if (uncalculatableMajorItemSet.contains(_item.getContent())) {
                        target = "";
                    }
                    // The group path passed here is the first dimension's /@id form, the same path
                    // $now_value was bound from in gBeforeItem.
                    gBeforeItem_masterref(sb, createNowValueName(mitem), _item, target);
                }
            }
        }
        // The row total adds the group aggregates of every major item, e.g. the converted names of
        // __t_a and __t_b joined by a plus, formatted with total_numberformat.
        if (isColumnTotal) {
            sb.indent();
            sb.append_cr(gElemTag("td"));
            sb.forward();
            sb.append_cr(gAttrTag("class", "display_field_total"));
            sb.indent();
            sb.append("<xsl:value-of select=\"format-number(");
            for (int i = 0; i < majors.length; i++) {
                Item _item = majors[i];
                String _type = _item.getType();
                sb.append("$");
                sb.append(StringUtil.convertXslVariableString("__" + _type + "_" + _item.getContent()));
                if (i < majors.length - 1) {
                    sb.append("+");
                }
            }
            // 数値表示のフォーマットを作成
            sb.append_cr(", '" + total_numberformat + "')\"/>");
            sb.back();
            sb.append_cr(gElemTag("/td"));
        }
        sb.back();
        sb.append_cr(gElemTag("/tr"));
        sb.back();
        // Ends displayFirstRow before findPosition starts.
        sb.append_cr("</xsl:template>");
        sb.indent();
        // second level
        sb.append_cr("<xsl:template name=\"findPosition\">");
        sb.forward();
        sb.append_cr("<xsl:param name=\"now_value\"/>");
        sb.indent();
        sb.append_cr("<xsl:param name=\"now_value2\"/>");
        sb.indent();
        sb.append_cr("<xsl:param name=\"c_value\"/>");
        sb.indent();
        sb.append_cr("<xsl:param name=\"c_value2\"/>");
        sb.indent();
        sb.append_cr("<xsl:param name=\"loop2_pos\"/>");
        sb.indent();
        sb.append_cr("<xsl:choose>");
        sb.forward();
        // Returns the inner loop position when both dimension values equal the compared item's
        // values, or when the current item's second value is an empty string. Otherwise it returns
        // 0, which the caller's ptr > 0 test rejects.
        sb.append_cr("<xsl:when test=\"$now_value = $c_value and $now_value2 = $c_value2\">");
        sb.forward();
        sb.append_cr("<xsl:value-of select=\"$loop2_pos\"/>");
        sb.back();
        sb.append_cr("</xsl:when>");
        // 2次元目が無い場合
        sb.indent();
        sb.append_cr("<xsl:when test=\"string-length($now_value2) = 0\">");
        sb.forward();
        sb.append_cr("<xsl:value-of select=\"$loop2_pos\"/>");
        sb.back();
        sb.append_cr("</xsl:when>");
        sb.indent();
        sb.append_cr("<xsl:otherwise>");
        sb.forward();
        sb.append_cr("<xsl:value-of select=\"0\"/>");
        sb.back();
        sb.append_cr("</xsl:otherwise>");
        sb.back();
        sb.append_cr("</xsl:choose>");
        // The method ends without writing the closing tag of findPosition.
        sb.back();
    }

    /**
     * 無視する項目を調べます。
     * 1次元目を無視します。
     * @see jp.dravovio.jfc.gen.XslGenerator_showTotal#isIgnoreItem(jp.dravovio.jfc.gen.appschema.Displayitem)
     * @param ditem 表示項目
     * @return 無視する項目の場合 true
     */
    @Override
    protected boolean isIgnoreItem(Displayitem ditem) {
        // Returns true only for the display item named after the first dimension's content, whose
        // value displayFirstRow writes as the spanning label. With null or empty dimensions it
        // returns false.
        if (dimensions != null && dimensions.length > 0
            && ditem.getName().equals(dimensions[0].getContent())) {
            return true;
        }
        return false;
    }
}
