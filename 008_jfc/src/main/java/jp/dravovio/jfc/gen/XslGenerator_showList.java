/*
 * Generates the XSL for a list screen: a table whose header row holds one label per display item
 * or link, and whose rows come from an xsl:template matching each "item" element. gBody drives the
 * whole flow. It writes the template pieces around the table, opens the table inside an xsl:if on
 * count(item) > 0, writes the header through gDisplayRowName, applies templates, and closes the
 * table. It then builds the per-item template in a separate buffer that is appended last. A row
 * can carry a selection checkbox, a whole-row click link, hover class switching, and, for update
 * lists, editable inputs and delete boxes. The TabBuffer forward/back/indent calls must stay
 * balanced across methods, because gAfterTemplate opens levels that gEndTable closes.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Protected hooks such as isIgnoreItem, gBeforeItem, gAddOtherTemplate, isSetClassOnTR and
 * isSetClassOnTD let subclasses change the output without rewriting gBody.
 */
public class XslGenerator_showList extends XslGenerator_show {
    /**
     * gModelitem uses this logger to report display items that have no matching model item or
     * store item, and unknown reference types.
     */
    protected Logger logger = LogManager.getLogger(XslGenerator_showList.class
        .getName());

    /**
     * Panel
     */
    protected Panel panel = null;

    // -----------------------------------
    // Inner Class
    // -----------------------------------
    protected class LNode {
        /** name */
        String name;

        /** label */
        String label;

        /** width */
        String width;

        /** isNowrap */
        boolean isNoWrap;

        /** isHidden */
        boolean isHidden;

        /**
         * 
         * @param name
         *            java.lang.String
         * @param label
         *            java.lang.String
         */
        LNode(String name, String label) {
            // A plain header label: no width, wrapping allowed, and not hidden.
            this(name, label, null, false, false);
        }

        /**
         * 
         * @param name
         *            java.lang.String
         * @param label
         *            java.lang.String
         * @param width
         *            java.lang.String
         * @param isNoWrap
         *            boolean
         */
        LNode(String name, String label, String width, boolean isNoWrap) {
            // Used for visible headers, where width and nowrap come from the display item or link.
            this(name, label, width, isNoWrap, false);
        }

        /**
         * 
         * @param name
         *            java.lang.String
         * @param label
         *            java.lang.String
         * @param width
         *            java.lang.String
         * @param isNoWrap
         *            boolean
         * @param isHidden
         *            boolean
         */
        LNode(String name, String label, String width, boolean isNoWrap,
            boolean isHidden) {
            this.name = name;
            // Only the label is passed through getValidLabelPart; name and width are stored as
            // given, and gDisplayRowName0 reads them directly.
            this.label = JavaSourceGenerator.getValidLabelPart(label);
            this.width = width;
            this.isNoWrap = isNoWrap;
            this.isHidden = isHidden;
        }

        @Override
        public String toString() {
            // Gives a space-separated dump of all five fields, which is useful when logging the
            // header list.
            return name + " " + label + " " + width + " " + isNoWrap + " "
                + isHidden;
        }
    } // LNode

    // ------------------------------------
    // Constructor
    // ------------------------------------
    /**
     * 
     * @param project
     *            jp.dravovio.jfc.gen.appschema.Project
     * @param action
     *            jp.dravovio.jfc.gen.appschema.Action
     * @param presentation
     *            jp.dravovio.jfc.gen.appschema.Presentation
     * @param pmodel
     *            jp.dravovio.jfc.gen.appschema.Model
     * @param idref
     *            java.lang.String
     * @param displaymodel
     *            jp.dravovio.jfc.gen.appschema.Displaymodel
     */
    public XslGenerator_showList(Project project, Action action,
        Presentation presentation, Model pmodel, String idref,
        Displaymodel displaymodel) {
        // With a null panel, gBody and gBody_Displayitemgroup pass true as the last gForward
        // argument, because the single-form check only runs when a panel exists.
        this(project, action, presentation, pmodel, idref, displaymodel, null);
    } // XslGenerator_showList

    /**
     * 
     * @param project
     *            jp.dravovio.jfc.gen.appschema.Project
     * @param action
     *            jp.dravovio.jfc.gen.appschema.Action
     * @param presentation
     *            jp.dravovio.jfc.gen.appschema.Presentation
     * @param pmodel
     *            jp.dravovio.jfc.gen.appschema.Model
     * @param idref
     *            java.lang.String
     * @param displaymodel
     *            jp.dravovio.jfc.gen.appschema.Displaymodel
     * @param panel
     *            jp.dravovio.jfc.gen.appschema.Panel
     */
    public XslGenerator_showList(Project project, Action action,
        Presentation presentation, Model pmodel, String idref,
        Displaymodel displaymodel, Panel panel) {
        // The base constructor stores project, action, presentation, pmodel and displaymodel,
        // which every generating method here reads.
        super(project, action, presentation, pmodel, idref, displaymodel);
        // Only the single-form test on forwarded links reads the panel.
        this.panel = panel;
    } // XslGenerator_showList

    // --------------------------------
    // gTableTitle(sb)
    // --------------------------------
    @Override
    protected void gTableTitle(TabBuffer sb) {
        // The column count covers every Displayitem, including hidden ones, plus each Link of type
        // "button", plus one for the checkbox column when the model is selectable. Example: two
        // items, one button link, one click link and a selectable model give 2 + 1 + 1 = 4.
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        // With no display content, no title row is written at all.
        if (idmc == null) {
            return;
        }

        int colnum = 0;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                colnum++;
            } else if (idmc[i] instanceof Link) {
                Link link = (Link) idmc[i];
                if ("button".equals(link.getType())) {
                    colnum++;
                }
            }
        }

        if (pmodel.getSelectable()) {
            colnum++;
        }
        gTableTitle0(displaymodel.getLabel(), sb, colnum);
    } // gTableTitle(sb)

    /**
     * アクションタイプの取得
     * 
     * @return String
     */
    @Override
    protected String getActionType() {
        // The action-type name this generator reports to the base class.
        return "showList";
    } // getActionType

    /**
     * TRへClassをセットするか
     * 
     * @return boolean
     */
    protected boolean isSetClassOnTR() {
        // When true, gBody puts the alternating value class and the hover handlers on each row's
        // tr.
        return true;
    } // isSetClassOnTR

    /**
     * TDへClassをセットするか
     * 
     * @return boolean
     */
    protected boolean isSetClassOnTD() {
        // When false, cells inside the row get no class of their own, so the tr class from
        // isSetClassOnTR styles them.
        return false;
    } // isSetClassOnTD

    // --------------------------------
    // gBody(sb)
    // --------------------------------
    @Override
    protected void gBody(TabBuffer sb) {
        // Writes a marker comment so the generated XSL shows where this method's output begins.
        sb.indent();
        sb.append(comment("gBody"));

        // If the model has no content, only that marker comment is written; no table and no item
        // template are produced.
        IModelChoice[] pimc = pmodel.getContent();
        if (pimc == null) {
            return;
        }

        // --- visualの場合、上に文言を出力
        gBeforeTemplate(sb);

        // --- 中身がある場合のtemplateタグ -> apply-templates
        gTemplate(sb);

        // Opens the xsl:if on count(item) > 0, so the table is emitted only when there are rows.
        // gEndTable closes that if.
        gAfterTemplate(sb);

        // --- createAttrMapにて必要となるため、この位置で
        Map<String, Object> attrMap = new HashMap<>();
        // These defaults apply to the list table itself. createAttrMap combines them with the
        // display model's attributes into attrMap2, which is the map used from here on.
        attrMap.put("class", "display_table");
        attrMap.put("width", "100%");
        attrMap.put("cellspacing", "1");
        // attrMap2 also carries the valueClass and autoalignment entries read further down, and it
        // is the parent map for every cell's own createAttrMap call.
        Map<String, Object> attrMap2 = createAttrMap(displaymodel, attrMap);

        // --- テーブル情報
        gBeginTable(sb, attrMap2);

        // --- 項目名の行を設定する
        gDisplayRowName(sb, pimc);

        // --- 中身がある場合のtemplateタグ -> apply-templates
        gTemplate2(sb);

        // Closes the table, the count(item) if, and the extra indent level from gAfterTemplate, in
        // that order.
        gEndTable(sb);

        // --- visualの場合、下に文言を出力
        gAfterTemplate2(sb);

        // --- 中身がある場合の作成
        TabBuffer tb0 = new TabBuffer();
        // The item template goes into its own buffer, copied into sb only at the end, so it lands
        // after the main template's closing tag written by gAfterTemplate2.
        tb0.setIndentSize(sb.getIndentSize());

        // --- 項目の表示
        tb0.append_cr("<xsl:template match=\"item\">");
        tb0.forward();
        gBeforeItem(tb0);

        // --- 背景色の切替
        tb0.append_cr(gElemTag("tr"));
        tb0.forward();
        if (isSetClassOnTR()) {
            // valueClass is a comma-separated list of row classes; gExpandAttrMap0 picks one by
            // position(), which gives alternating row colours.
            String _valueClass = (String) attrMap2.get("valueClass");
            if (_valueClass == null || _valueClass.length() == 0) {
                _valueClass = "display_field,display_field2";
            }
            // With no valueClass configured, the two default field classes are used.
            gExpandAttrMap0("class", _valueClass, "position()", tb0);

            String _selected_classname = null;
            // The hover class is the first class plus "_selected". For example,
            // "display_field,display_field2" gives "display_field_selected". A value with no
            // comma, or with the comma at index 0, is used whole.
            int ptr = _valueClass.indexOf(",");
            if (ptr > 0) {
                _selected_classname = _valueClass.substring(0, ptr);
            } else {
                _selected_classname = _valueClass;
            }
            _selected_classname = _selected_classname + "_selected";

            tb0.indent();
            tb0.append("<xsl:attribute name=\"onMouseOver\">");
            tb0.append("this.className='" + _selected_classname + "'");
            tb0.append_cr("</xsl:attribute>");

            // On mouse-out the class is set back through the same position() choice, so the row
            // returns to its own alternating class.
            gExpandAttrMap0("onMouseOut", "this.className", _valueClass,
                "position()", tb0);
        }

        // A null content list is treated as empty, so both loops below are skipped and the row
        // holds only the optional checkbox.
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        if (idmc == null) {
            idmc = new IDisplaymodelChoice[0];
        }
        // --- リンクの処理
        for (int i = 0; i < idmc.length; i++) {
            // Only the first "click" link is written here, before any cell, with both gForward
            // flags false. Any later click links are skipped in the cell loop.
            if (idmc[i] instanceof Link) {
                Link link = (Link) idmc[i];
                if ("click".equals(link.getType())) {

                    gForward(tb0, link, pmodel, createAttrMap(link, attrMap2),
                        false, false);
                    // --- clickは一つのみと想定
                    break;
                }
            }
        }

        // --- チェックボックスの追加
        if (pmodel.getSelectable()) {
            // The checkbox's key comes from the store model behind pmodel, not from pmodel itself.
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);
            gAddCheckboxElementInRow(tb0, smodel);
        }

        // --- 中身の表示
        if (idmc.length != 0) {
            // The percentage uses every content entry, including links and groups, and integer
            // division. For example, 3 entries give 100 / 3 = 33, so each cell gets width 33%.
            int width = 100 / idmc.length;
            Boolean b = (Boolean) attrMap2.get("autoalignment");
            // The equal width is written into attrMap2 only when autoalignment is set, so every
            // cell created afterwards inherits it.
            if (b != null && b) {
                attrMap2.put("width", width + "%");
            }
        }
        for (int i = 0; i < idmc.length; i++) {
            // Each entry starts on a fresh indented line, even if it is then skipped.
            tb0.indent();

            if (idmc[i] instanceof Link) {
                // --- ボタンの設定
                Link link = (Link) idmc[i];

                if (isIgnoreItem(link)) {
                    continue;
                }

                String _type = link.getType();
                // Click links were already placed on the row before this loop.
                if ("click".equals(_type)) { // 対応済みのためここでは対象外
                    // --- 何もしない
                } else {

                    // The last flag is true unless the panel is marked single-form. The same rule
                    // is used for links inside item groups.
                    gForward(tb0, link, pmodel, createAttrMap(link, attrMap2),
                        true, panel != null ? !AppSchemaUtil
                            .getSingleForm(panel) : true);

                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                // --- 項目グループの設定
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                // The group gets one cell holding a nested table of its members; see
                // gBody_Displayitemgroup.
                gBody_Displayitemgroup(ditemg, tb0, pmodel,
                    createAttrMap(ditemg, attrMap2));
            } else if (idmc[i] instanceof Displayitem) {
                // --- 項目の設定
                Displayitem ditem = (Displayitem) idmc[i];

                // --- displayitemの判定
                if (isIgnoreItem(ditem)) {
                    continue;
                }

                // Each item gets its own attribute map derived from attrMap2, so per-item settings
                // do not leak into the next cell.
                Map<String, Object> attrMap3 = createAttrMap(ditem, attrMap2);
                // Hidden-type display items get no cell here; they are added to hiddenlist
                // instead.
                if ("hidden".equals(ditem.getType())) {
                    // --- hiddenリスト
                    hiddenlist.add(ditem);
                } else {
                    // --- 親項目の場合の名称の再設定
                    String fname = ditem.getName();
                    // The model item is looked up by the full name, while cname keeps only the
                    // child part when the name has one.
                    Modelitem pitem = AppSchemaUtil.getModelitem(fname, pmodel);
                    String cname = fname;
                    if (AppSchemaUtil.hasChildPart(fname)) {
                        cname = AppSchemaUtil.getChildPart(fname);
                    }

                    // --- ParameterがHiddenの場合の処理
                    boolean isHiddenFlag = false;
                    // When the model item's control is hidden, the cell is wrapped in an xsl:if on
                    // the element, so it appears only when the item has that element. This matches
                    // the item/name test gDisplayRowName0 puts around the header.
                    if (pitem != null) {
                        Control control = AppSchemaUtil
                            .getControlTypeIsHidden(pitem);
                        if (control != null) {
                            tb0.indent();
                            tb0.append("<xsl:if test=\"");
                            tb0.append(cname);
                            tb0.append_cr("\">");
                            tb0.forward();
                            isHiddenFlag = true;
                        }
                    }

                    // --- 値のセット
                    gModelitem(tb0, ditem, pmodel, attrMap3);

                    // --- ParameterがHiddenの場合の処理
                    if (isHiddenFlag) {
                        // Steps back out of the xsl:if level opened above, keeping the indentation
                        // balanced.
                        tb0.back();
                        tb0.append_cr("</xsl:if>");
                    }
                }
            }
        }

        // Subclass hook and update-list delete cell; it runs after every value cell, so that cell
        // is always last in the row.
        gAfterItem(tb0);

        tb0.back();
        // The tr opened before the click link is closed here, after the hook's output.
        tb0.append_cr(gElemTag("/tr"));

        // Extra templates a subclass adds follow the row inside the same buffer.
        gAddOtherTemplate(tb0);

        // The whole item-template buffer is appended to sb in one piece.
        sb.append(tb0.toString());
    } // gBody(sb)

    /**
     * Empty by default. gBody calls it after the row's closing tag, with the item-template buffer.
     */
    protected void gAddOtherTemplate(TabBuffer tb0) {

    } // gAddOtherTemplate

    // --------------------------------
    // gAfterTemplate(sb)
    // --------------------------------
    @Override
    protected void gAfterTemplate(TabBuffer sb) {
        // Moves in two levels, one before and one after the xsl:if. gEndTable's three back calls
        // rely on this.
        sb.forward();
        sb.append_cr("<xsl:if test=\"count(item) > 0\">");
        sb.forward();
    } // gAfterTemplate(sb)

    // --------------------------------
    // gTemplate2(sb)
    // --------------------------------
    protected void gTemplate2(TabBuffer sb) {
        // Writes its own marker comment before the apply-templates that produces one row per item.
        sb.indent();
        sb.append(comment("gTemplate2"));

        // Each matching item element is rendered by the item template built at the end of gBody.
        sb.append_cr("<xsl:apply-templates select=\"item\"/>");
    } // gTemplate2(sb)

    // --------------------------------
    // gAfterTemplate2(sb)
    // --------------------------------
    protected void gAfterTemplate2(TabBuffer sb) {
        // Steps back one level and closes the main template, then leaves two blank lines before
        // what follows.
        sb.back();
        sb.append(comment("gAfterTemplate2"));
        sb.append("</xsl:template>");
        sb.cr();
        // The hidden list is written just after the main template's closing tag.
        sb.cr();

        // --- Hiddenリスト出力
        gHiddenlist(sb);
    } // gAfterTemplate2(sb)

    // --------------------------------
    // gBeforeItem(sb)
    // --------------------------------
    protected void gBeforeItem(TabBuffer sb) {
    } // gBeforeItem(sb)

    // --------------------------------
    // gAfterItem(sb)
    // --------------------------------
    protected void gAfterItem(TabBuffer sb) {
        // An update list's delete box (where the list may delete), in a row the controller lets be
        // deleted, named as the controller reads it (jfcdelete_<model>_<row from 0>); the page's
        // script marks its row.
        if (isUpdateList()) {
            // The outer xsl:if reads the flag on the list element (the parent), the inner one
            // reads it on the row. The checkbox is checked when the row's @jfcdelete is 'true'.
            sb.indent();
            sb.append_cr("<xsl:if test=\"../@jfcdeleteable = 'true'\">" + gElemTag("td") + gAttrTag("class", "display_field") + gAttrTag("align", "center")
                + "<xsl:if test=\"@jfcdeleteable = 'true'\">" + gElemTag("input") + gAttrTag("data-dojo-type", "dijit/form/CheckBox")
                + gAttrTag("type", "checkbox") + gAttrTag("name", "jfcdelete_" + AppSchemaUtil.getStoreModel(pmodel).getId()
                + "_<xsl:value-of select=\"position() - 1\"/>") + "<xsl:if test=\"@jfcdelete = 'true'\">"
                + gAttrTag("checked", "checked") + "</xsl:if>" + gElemTag("/input") + "</xsl:if>" + gElemTag("/td") + "</xsl:if>");
        }
    } // gAfterItem(sb)

    /** Whether the list is an update list (whose rows the controller may let be deleted). */
    private boolean isUpdateList() {
        // All three conditions must hold: an action exists, the action allows update lists, and
        // the model does too. A null action gives false.
        return action != null && action.getUpdatelist() && pmodel.getUpdatelist();
    }

    // --------------------------------
    // gEndTable(sb)
    // --------------------------------
    @Override
    protected void gEndTable(TabBuffer sb) {
        // The three back calls undo the table body level, the count(item) xsl:if level, and the
        // forward gAfterTemplate made before opening that if.
        sb.back();
        sb.append(comment("gEndTable"));
        sb.append_cr(gElemTag("/table"));
        sb.back();
        sb.append_cr("</xsl:if>");

        sb.back();
    } // gEndTable(sb)

    // --------------------------------
    // gAddCheckboxElementInRow(sb, model)
    // --------------------------------
    /**
     * 行にチェックボックスを追加する
     * 
     * @param sb
     *            TabBuffer
     * @param model
     *            jp.dravovio.jfc.gen.appschema.Model
     */
    protected void gAddCheckboxElementInRow(TabBuffer sb, Model model) {
        // The key may be composite. pkey_name is the name built from all its parts, and cbid is
        // that name plus "_jsh_cb".
        PrimaryKey[] pkeys = AppSchemaUtil
            .getPrimaryKeyConsideringCompositeKey(model, project);
        List<Modelitem> mitemList = getPrimaryKeyModelitem(pmodel, pkeys);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        String cbid = pkey_name + "_jsh_cb"; // check-boxのid
        // Only a single-part key is examined. Its model item's type decides whether the key value
        // is read directly or from the first referenced element's id attribute.
        if (pkeys != null && pkeys.length == 1) {
            String type = null;
            int size = mitemList.size();
            Modelitem mitem = null;
            for (int i = 0; i < size; i++) {
                mitem = mitemList.get(i);
                if (mitem.getName().equals(pkey_name)) {
                    type = mitem.getType();
                    break;
                }
            }
            // Both masterref and storeref keys get the "[1]/@id" suffix, so the checkbox value
            // comes from the referenced element's id and not from its text.
            if ("masterref".equals(type)) {
                pkey_name = pkey_name + "[1]/@id";
            } else if ("storeref".equals(type)) {
                Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (mitem_rel != null) {
                    pkey_name = pkey_name + "[1]/@id";
                } else {
                    pkey_name = pkey_name + "[1]/@id";
                }
            }
        }

        // Each row gets a hidden input named _HIDDENLIST plus position() (for example _HIDDENLIST3
        // on row 3), which the checkbox script fills in and renames.
        sb.forward();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        if (isSetClassOnTD()) {
            sb.append_cr(gAttrTag("class", "display_field"));
            sb.indent();
        }

        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "hidden"));
        sb.indent();
        sb
            .append_cr(gAttrTag("name",
                "_HIDDENLIST<xsl:value-of select=\"position()\"/>"));
        sb.back();
        sb.append_cr(gElemTag("/input"));

        sb.indent();

        // The checkbox's value is the row key, and it starts checked when the row's @check
        // attribute contains 'true'.
        sb.append_cr(gElemTag("input"));
        sb.forward();
        sb.append_cr(gAttrTag("type", "checkbox"));
        sb.indent();
        sb.append_cr(gAttrTag("name", cbid));
        sb.indent();
        sb.append_cr(gAttrTag("value"));
        sb.forward();
        sb.append_cr("<xsl:value-of select=\"" + pkey_name + "\"/>");
        sb.back();
        sb.append_cr(gAttrTag("/value"));
        sb.indent();
        sb.append_cr("<xsl:if test=\"contains(@check, 'true')\">");
        sb.forward();
        sb.append_cr(gAttrTag("checked/"));
        sb.back();
        sb.append_cr("</xsl:if>");
        sb.indent();
        // The click handler reads this.checked after the click has changed it. Unchecking a box
        // writes the key into the hidden input and clearing it empties the input. Either way the
        // hidden input is renamed HIDDENLIST_ plus the key; for example, unchecking the box for
        // key A01 on row 2 posts HIDDENLIST_A01=A01.
        StringBuilder js = new StringBuilder();
        js.append("if (!this.checked) { ");
        js
            .append("this.form._HIDDENLIST<xsl:value-of select=\"position()\"/>.value='");
        // valueは必ず値に更新
        js.append("<xsl:value-of select=\"");
        js.append(pkey_name);
        js.append("\"/>'; } ");
        js.append("else { this.form._HIDDENLIST<xsl:value-of select=\"position()\"/>.value='");
        js.append("';} ");
        js
            .append("this.form._HIDDENLIST<xsl:value-of select=\"position()\"/>.name =");
        js.append("'HIDDENLIST_<xsl:value-of select=\"");
        js.append(pkey_name);
        js.append("\"/>';");
        // The whole script goes into one onClick attribute, so its XSL value-of pieces are
        // expanded per row.
        sb.append_cr(gAttrTag("onClick", js.toString()));
        sb.back();
        sb.append_cr(gElemTag("/input"));

        // Steps back out of the td's attribute level before closing the cell.
        sb.back();

        sb.append_cr(gElemTag("/td"));
    } // gAddCheckboxElementInRow(sb, model)

    /**
     * DisplayRowNameの追加情報
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param imc
     *            jp.dravovio.jfc.gen.appschema.IModelChoice[]
     * @return int 幅の合計
     */
    protected int gDisplayRowName_addinfo(TabBuffer sb, IModelChoice[] imc) {
        // Returns the total percentage shared among counted header columns. A subclass can write
        // extra header cells here and return a different total.
        return 100;
    } // gDisplayRowName_addinfo(sb)

    /**
     * 項目名行の追加
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param imc
     *            jp.dravovio.jfc.gen.appschema.IModelChoice[]
     */
    protected void gDisplayRowName(TabBuffer sb, IModelChoice[] imc) {
        // The marker comment is written even when no header row follows.
        sb.indent();
        sb.append(comment("gDisplayRowName"));

        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        // With no display content there is no header row.
        if (idmc == null || idmc.length == 0) {
            return;
        }

        // --- 表示項目のラベル名を設定
        List<LNode> labelList = new ArrayList<>();
        int rownum = 0;
        String _name = null;
        String _type = null;
        String _width = null;
        boolean _isNoWrap = false;
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitem) {
                // --- 項目の設定
                Displayitem dmi = (Displayitem) idmc[i];
                _name = dmi.getName();
                _type = dmi.getType();
                // Width comes from the item's width, then its label width; an empty result becomes
                // null, so no width attribute is written.
                _width = dmi.getWidth();
                if (_width == null || _width.length() == 0) {
                    _width = dmi.getLabelwidth();
                }
                if (_width == null || _width.length() == 0) {
                    _width = null;
                }
                _isNoWrap = dmi.getNowrap();

                // An unnamed item still takes a blank header cell to keep columns aligned, but it
                // does not add to rownum, which only counts columns that share the width.
                if (_name == null || _name.length() == 0) {
                    labelList.add(new LNode(_name, "", _width, false));
                    continue;
                }

                // The label comes from the display item's labelname if not blank, else the model
                // item's label, else the model item's name.
                for (int j = 0; j < imc.length; j++) {
                    if (imc[j] instanceof Modelitem) {
                        Modelitem pitem = (Modelitem) imc[j];
                        String name = pitem.getName();
                        if (name == null) {
                            continue;
                        }
                        String _label = dmi.getLabelname();
                        if (StringUtils.isBlank(_label)) {
                            _label = pitem.getLabel();
                        }
                        if (_label == null || _label.length() == 0) {
                            _label = name;
                        }

                        // --- visual or resultlistの判定
                        if (_name.equals("") == false && name.equals(_name)
                            && "hidden".equals(_type) == false) {
                            LNode _lnode = null;
                            Control control = AppSchemaUtil
                                .getControlTypeIsHidden(pitem);
                            // A model item with a hidden control makes an isHidden node, so its
                            // header is written only when some item holds that element.
                            if (control != null) {
                                _lnode = new LNode(_name, _label, _width,
                                    _isNoWrap, true);
                            } else {
                                _lnode = new LNode(_name, _label, _width,
                                    _isNoWrap, false);
                            }

                            labelList.add(_lnode);
                            // Counts only matched, visible items; the loop then stops at the first
                            // match.
                            rownum++;
                            break;
                        }
                    }
                } // for
            } else if (idmc[i] instanceof Link) {
                Link link = (Link) idmc[i];
                _type = link.getType();
                // Click links act on the whole row and have no column, so they get no header.
                if ("click".equals(_type) == false) {
                    _name = link.getName();
                    String _label = link.getHeader();
                    // _width and _isNoWrap still hold the values from the most recent Displayitem
                    // processed here (null and false if none). gHeaderLink's return adds 1 only
                    // for a named link.
                    rownum += gHeaderLink(link, _label, _type, _name, _width,
                        _isNoWrap, labelList, pmodel);
                }
            } else if (idmc[i] instanceof Displayitemgroup) {
                // --- 項目グループの設定, リンクしか対応していないのでそのための処理
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                // The group's own label, if set, is used for its one header cell; otherwise the
                // first link's header is used.
                String _label = ditemg.getLabel();
                if (_label == null || _label.length() == 0) {
                    _label = null;
                }

                // Only the first link in a group makes a header cell, and rownum grows by one when
                // the loop reaches the last member. For example, a group [text, link, link] yields
                // one cell and rownum + 1.
                IDisplayitemgroupChoice[] idgc = ditemg.getContent();
                if (idgc != null) {
                    boolean isProcessFlag = false;
                    for (int j = 0; j < idgc.length; j++) {
                        if (idgc[j] instanceof Link && !isProcessFlag) {
                            // --- リンクの場合
                            Link _link = (Link) idgc[j];
                            _type = _link.getType();
                            _name = _link.getName();
                            _width = ditemg.getWidth();

                            if (_label == null) {
                                _label = _link.getHeader();
                            }

                            gHeaderLink(_link, _label, _type, _name, _width,
                                _isNoWrap, labelList, pmodel);
                            isProcessFlag = true;
                        }
                        if (isProcessFlag && j == idgc.length - 1) {
                            rownum++;
                        }
                    }
                }
            }
        }

        // If every collected label is empty, no header row is written at all.
        boolean isOutputLabelFlag = false;
        LNode ln = null;
        if (labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                ln = labelList.get(i);
                if (ln.label != null && ln.label.length() > 0) {
                    isOutputLabelFlag = true;
                    break;
                }
            }
        }
        if (isOutputLabelFlag == false) {
            // --- ラベルの表示を行なわない場合
            return;
        }

        // gDisplayRowName0 recomputes the width for each label, so the _width passed here is not
        // used for the cells.
        gDisplayRowName0(sb, imc, rownum, labelList, _width);

    } // gDisplayRowName(sb)

    /**
     * 項目の行を書き込む
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param imc
     *            jp.dravovio.jfc.gen.appschema.IModelChoice[]
     * @param rownum
     *            int
     * @param labelList
     *            java.util.List
     * @param _width
     *            java.lang.String
     */
    protected void gDisplayRowName0(TabBuffer sb, IModelChoice[] imc,
        int rownum, List<LNode> labelList, String _width) {
        // Opens the header row; outputAdditionalLabel's cell is also placed inside it.
        sb.indent();
        sb.append_cr(gElemTag("tr"));
        sb.forward();

        // The hook may write leading header cells before the label cells.
        int width_length = gDisplayRowName_addinfo(sb, imc);
        // A rownum of 0 is raised to 1 so the division below cannot fail.
        if (rownum == 0) {
            rownum = 1;
        }
        // For example, 100 shared by 3 counted columns gives 33 per column.
        int width_value = width_length / rownum;

        // With autoalignment on, every header cell, including uncounted blank ones, gets the equal
        // width; otherwise each cell uses its own width, and a null width writes no attribute.
        boolean isAutoalignment = displaymodel.getAutoalignment();
        LNode ln = null;
        for (int i = 0; i < labelList.size(); i++) {
            ln = labelList.get(i);
            sb.indent();

            // Hidden-control columns get a header only when some item has that element, matching
            // the xsl:if gBody puts around the value cell.
            if (ln.isHidden) {
                sb.append("<xsl:if test=\"item/");
                sb.append(ln.name);
                sb.append_cr("\">");
                sb.forward();
            }

            sb.append_cr(gElemTag("th"));
            sb.forward();
            sb.append_cr(gAttrTag("class", "display_label"));
            if (isAutoalignment) {
                _width = width_value + "%";
            } else {
                _width = ln.width;
            }
            if (_width != null) {
                sb.indent();
                sb.append_cr(gAttrTag("width", _width));
            }
            if (ln.isNoWrap) {
                sb.indent();
                sb.append_cr(gAttrTag("nowrap", "nowrap"));
            }

            // Writes the label text, and a sort link where the column is sortable.
            outputLabel(ln, sb);

            sb.back();
            sb.append_cr(gElemTag("/th"));

            // Closes the xsl:if opened for a hidden-control column, after the th.
            if (ln.isHidden) {
                sb.back();
                sb.append_cr("</xsl:if>");
            }
        }

        // Extra header cells, such as the delete column, come after all label cells.
        outputAdditionalLabel(sb);

        sb.back();
        sb.append_cr(gElemTag("/tr"));
    } // gDisplayRowName0

    /**
     * Each call registers a resource key for the label with JFCAppResourceGenerator, and the
     * stylesheet looks the text up by locale through jfcutils:getRValue.
     */
    protected void outputLabel(LNode ln, TabBuffer sb) {
        // Unnamed columns and child-part names get the plain localized label with no sort link.
        if (ln.name == null || ln.name.length() <= 0
            || AppSchemaUtil.hasChildPart(ln.name)) {
            String rkey = createResourceKey(ln.name, ln.label);
            JFCAppResourceGenerator.put(rkey, ln.label);
            sb.indent();
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append("', $__jfc_locale)\"/>");
            sb.cr();
            return;
        }

        // The sort target is the presentation's filename, or its idref when no filename is set,
        // plus ".do". For example, idref "emp" gives "emp.do?action_Sort=name" for column "name".
        String url = presentation.getFilename();
        if (url == null || url.length() == 0) {
            url = presentation.getIdref();
        }
        url = url + ".do";

        // Sort links are generated only when the action has a condition list.
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        sb.indent();
        if (conditionlist != null) {
            sb.append_cr("<xsl:choose>");
            sb.forward();
            sb.append("<xsl:when test=\"");

            // --- ソート可能"@sortable"かどうかを判定
            sb.append("contains(");
            sb.append("@sortable,'");
            sb.append(ln.name);
            sb.append_cr("')\">");
            sb.forward();
            sb.append_cr("<xsl:element name=\"a\">");
            sb.forward();
            sb.append("<xsl:attribute name=\"href\">");
            sb.append(url);
            sb.append("?action_Sort=");
            sb.append(ln.name);
            sb.append_cr("</xsl:attribute>");
            String rkey = createResourceKey(ln.name, ln.label);
            JFCAppResourceGenerator.put(rkey, ln.label);
            sb.indent();
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append("', $__jfc_locale)\"/>");
            sb.cr();

            sb.indent();
            // Only the column named in @sort gets a direction marker: one character for @order
            // 'normal', the other for any other order.
            sb.append("<xsl:if test=\"@sort = '");
            sb.append(ln.name);
            sb.append_cr("'\">");
            sb.forward();

            sb.append_cr("<xsl:choose>");
            sb.forward();
            sb.append_cr("<xsl:when test=\"@order = 'normal'\">");
            sb.forward();
            sb.append_cr("<xsl:text>\u25b2</xsl:text>");
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
            sb.append_cr("<xsl:text>\u25bc</xsl:text>");
            sb.back();
            sb.append_cr("</xsl:otherwise>");
            sb.back();
            sb.append_cr("</xsl:choose>");

            sb.back();
            sb.append_cr("</xsl:if>");

            sb.back();
            sb.append_cr(gElemTag("/a"));
            sb.back();
            sb.append_cr("</xsl:when>");
            sb.indent();
            // Non-sortable columns show the same localized label, reusing the resource key built
            // in the branch above.
            sb.append_cr("<xsl:otherwise>");
            sb.forward();
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append("', $__jfc_locale)\"/>");
            sb.cr();
            sb.back();
            sb.append_cr("</xsl:otherwise>");

            sb.back();
            sb.append_cr("</xsl:choose>");

        } else { // conditionlistがない場合
            // Without a condition list every named column shows its plain localized label.
            String rkey = createResourceKey(ln.name, ln.label);
            JFCAppResourceGenerator.put(rkey, ln.label);
            sb.indent();
            sb.append("<xsl:value-of select=\"jfcutils:getRValue('");
            sb.append(rkey);
            sb.append("', $__jfc_locale)\"/>");
            sb.cr();
        }
    } // outputLabel

    protected void outputAdditionalLabel(TabBuffer sb) {
        // the header of an update list's delete boxes (gAfterItem), where the list may delete
        if (isUpdateList()) {
            // The header cell appears only when the list element's @jfcdeleteable is 'true', the
            // same test gAfterItem uses for the delete cells.
            sb.indent();
            sb.append_cr("<xsl:if test=\"@jfcdeleteable = 'true'\">" + gElemTag("th") + gAttrTag("class", "display_label"));
            // The empty name sends outputLabel into its plain-label branch, so the delete header
            // is localized but never a sort link.
            outputLabel(new LNode("", rman.getValue("jsp.showlist.label.delete")), sb);
            sb.append_cr(gElemTag("/th") + "</xsl:if>");
        }
    } // outputAdditionalLabel

    /**
     * リンク項目の場合のヘッダ書き込み
     * 
     * @param link
     *            jp.dravovio.jfc.gen.appschema.Link
     * @param _label
     *            java.lang.String
     * @param _type
     *            java.lang.String
     * @param _name
     *            java.lang.String
     * @param _width
     *            java.lang.String
     * @param _isNoWrap
     *            boolean
     * @param labelList
     *            java.util.List
     * @param pmodel
     *            jp.dravovio.jfc.gen.appschema.Model
     * @return int
     */
    protected int gHeaderLink(Link link, String _label, String _type,
        String _name, String _width, boolean _isNoWrap, List<LNode> labelList,
        Model pmodel) {

        // The label falls back from the given label to the model item's label, then to its name,
        // then to _name (or empty). An empty name adds an LNode with an empty name and nowrap off and returns
        // 0, so it is not counted as a column; otherwise the method returns 1.
        int ret = 0;
        // The model item is looked up by the link's name, and both fallbacks below depend on it.
        Modelitem _pitem = AppSchemaUtil.getModelitem(_name, pmodel);
        if ((_label == null || _label.length() == 0) && _pitem != null) {
            _label = _pitem.getLabel();
            if (_label == null || _label.length() == 0) {
                _label = _pitem.getName();
            }
        }
        if (_label == null || _label.length() == 0) {
            _label = _name == null ? "" : _name;
        }

        // When the link has no name but a model item was found, that item's name becomes the
        // column name.
        if ((_name == null || _name.length() == 0) && _pitem != null) {
            _name = _pitem.getName();
        }

        // An empty width becomes null, so gDisplayRowName0 writes no width attribute unless
        // autoalignment is on.
        if (_width == null || _width.length() == 0) {
            _width = null;
        }

        if (_name == null || _name.length() == 0) {
            labelList.add(new LNode("", _label, _width, false));
            ret = 0;
        } else {
            labelList.add(new LNode(_name, _label, _width, _isNoWrap));
            ret = 1;
        }

        return ret;
    } // gHeaderLink

    // -------------------------------------------
    // gModelitem(sb,
    // ditem, pmodel, attrMap)
    // -------------------------------------------
    /**
     * displayitemに対するmodelitem,displaymodelで作成した属性の処理
     * <p>
     * -- ditemのstart-element処理
     * <p>
     * -- ditemのbody処理
     * <p>
     * -- ditemのfinish-element処理
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param ditem
     *            jp.dravovio.jfc.gen.appschema.Displayitem
     * @param pmodel
     *            jp.dravovio.jfc.gen.appschema.Model
     * @param attrMap
     *            java.util.Map
     */
    @Override
    protected void gModelitem(TabBuffer sb, Displayitem ditem, Model pmodel,
        Map<String, Object> attrMap) {
        // The marker comment comes before any cell, even when the method then returns early.
        sb.indent();
        sb.append(comment("gModelitem"));

        boolean isFinishElement = true;
        String name = ditem.getName();
        IModelChoice[] pimc = pmodel.getContent();
        Modelitem ptarget = null;
        // Finds the model item in pmodel with the display item's name; each Modelitem there is
        // expected to have a non-null name.
        for (int i = 0; i < pimc.length; i++) {
            if (pimc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) pimc[i];
                if (mitem.getName().equals(name)) {
                    ptarget = mitem;
                    break;
                }
            }
        }
        // A missing model item is logged and nothing else is written, not even a td, so that row
        // has one cell fewer.
        if (ptarget == null) {
            Object[] o = {action.getId(), name, pmodel.getId()};
            logger.error(rman.getValue("value.null.displayitem.pmodel", o));
            return;
        }

        // --- start-element
        isFinishElement = gStartElement(sb, ditem, ptarget, attrMap);

        // --- body
        // --- modelitemの判別
        sb.indent();
        Modelitem starget = null;
        // The store item is searched for in the model pmodel refers to. When that model is of type
        // "list", its own reference is followed one step further, and the store item is looked up
        // there.
        IRNode node = pmodel.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;
            if ("list".equals(smodel.getType())) {
                Model lmodel = smodel;
                node = lmodel.getIdrefAsIRNode();
                if (node != null && node instanceof Model) {
                    smodel = (Model) node;
                }

                IModelChoice[] _limc = lmodel.getContent();
                IModelChoice[] _simc = smodel.getContent();
                // The outer loop only makes sure the list model has a Modelitem; the name search
                // runs over the store model's items, and both loops stop at the first match.
                for (int i = 0; i < _limc.length; i++) {
                    if (_limc[i] instanceof Modelitem) {
                        for (int j = 0; j < _simc.length; j++) {
                            if (_simc[j] instanceof Modelitem) {
                                Modelitem _sitem = (Modelitem) _simc[j];
                                if (_sitem.getName().equals(name)) {
                                    starget = _sitem;
                                    break;
                                }
                            }
                        }
                        if (starget != null) {
                            break;
                        }
                    }
                }
            } else {
                IModelChoice[] simc = smodel.getContent();
                for (int i = 0; i < simc.length; i++) {
                    if (simc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) simc[i];
                        if (mitem.getName().equals(name)) {
                            starget = mitem;
                            break;
                        }
                    }
                }
            }
        }

        if (ptarget == null) {
            gValueOf(sb, ditem, null, null);
        } else {
            // Without a store item the cell gets an XML comment and is closed, so the row keeps
            // its column count.
            if (starget == null) {
                // --- targetの設定ができない
                Object[] o = {action.getId(), pmodel.getId(), pmodel.getIdref(), name};
                logger.error(rman.getValue("value.null.show.starget", o));
                sb.append_cr("<!-- No proper element is found. -->");
                if (isFinishElement) {
                    gFinishElement(sb);
                }
                return;
            }
            String type = starget.getType();
            Relation relation = null;

            // A storeref item is resolved to the related model item through the project and
            // pmodel's idref, and that item's type and relation are used.
            if ("storeref".equals(type)) {
                Modelitem _mitem = AppSchemaUtil
                    .getRelatedModelitemInCaseofTypeRef(project, pmodel.getIdref(), starget);
                type = _mitem.getType();
                relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
            } else if ("masterref".equals(type)) {
                relation = AppSchemaUtil.getRelationTypeExceptRef(starget);
            }
            // Reference types are rendered by the relation's type when there is one, otherwise by
            // the display item's type. Names starting with "combo" or "search" go to the combo
            // writer, "check" to the check writer, and "radio" to the radio writer; anything else
            // is logged.
            if ("masterref".equals(type) || "storeref".equals(type)) {

                type = ditem.getType();
                if (relation != null) {
                    type = relation.getType();
                }

                if (type.startsWith("combo") || type.startsWith("search")) {
                    gValueOf_combo(sb, ditem, starget, ptarget, false);
                } else if (type.startsWith("check")) {
                    gValueOf_check(sb, ditem, starget, ptarget, false);
                } else if (type.startsWith("radio")) {
                    gValueOf_radio(sb, ditem, starget, ptarget, false);
                } else {
                    logger.error("Unknown type:" + type + "," + ditem);
                }
            } else {
                // Non-reference items write their value directly.
                gValueOf(sb, ditem, starget, ptarget);
            }
        }

        // --- finish-element
        if (isFinishElement) {
            // Closes the td opened by gStartElement; the start method here always returns true.
            gFinishElement(sb);
        }
    } // gModelitem

    /**
     * start-elementの開始
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param ditem
     *            jp.dravovio.jfc.gen.appschema.Displayitem
     * @param mitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param attrMap
     *            java.util.Map
     * @return boolean
     */
    @Override
    protected boolean gStartElement(TabBuffer sb, Displayitem ditem,
        Modelitem mitem, Map<String, Object> attrMap) {
        // Opens the value cell and writes its align and nowrap attributes from the map.
        sb.indent();
        sb.append_cr(comment("gStartElement"));

        sb.indent();
        sb.append_cr(gElemTag("td"));
        sb.forward();
        if (isSetClassOnTD()) {
            // With classes on cells, a default valueClass is put into the caller's map when
            // missing, so later users of that map see it too.
            if (attrMap != null && !attrMap.keySet().contains("valueClass")) {
                attrMap.put("valueClass", "display_field");
            }
            String[] attrs = {"valueClass", "align", "nowrap"};
            gExpandAttrMap(attrMap, attrs, sb);
        } else {
            String[] attrs = {"align", "nowrap"};
            gExpandAttrMap(attrMap, attrs, sb);
        }

        // Always true, so callers always write the closing td.
        return true;
    } // gStartElement

    /**
     * 単数項目型の値の取得
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param ditem
     *            jp.dravovio.jfc.gen.appschema.Displayitem
     * @param sitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param pitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param name
     *            java.lang.String
     */
    @Override
    protected void gValueOf_single(TabBuffer sb, Displayitem ditem,
        Modelitem sitem, Modelitem pitem, String name) {
        // Without an explicit name, the store item's name is used, or the display item's name when
        // there is no store item.
        if (name == null) {
            name = (sitem == null) ? ditem.getName() : sitem.getName();
        }
        // --- 該当要素のみの設定
        if (name.indexOf("/") > 0) {
            name = name.substring(name.indexOf("/") + 1);
        }

        gValueOf_single0(sb, ditem, sitem, pitem, name);
    } // gValueOf_single

    /** Whether the row's key has been written into the row of an editable update list. */
    private boolean pkeyWritten = false;

    /**
     * In an update list whose rows may be edited, a row the controller marks editable gets an input
     * named as the list's create-object helper reads it (pmodel/item[N]/name), with the row's key
     * (@jfcpkey) beside the first one; other rows show the value.
     */
    @Override
    protected void gValueOf_single0(TabBuffer sb, Displayitem ditem,
        Modelitem sitem, Modelitem pitem, String name) {
        // Plain output is used unless both the action and the model are update lists and the
        // action's update-list setting, when present, has update use turned on.
        if (action == null || !action.getUpdatelist() || !pmodel.getUpdatelist()
            || AppSchemaUtil.getUpdatelist(action) != null && !AppSchemaUtil.getUpdatelist(action).getUseUpdate()) {
            super.gValueOf_single0(sb, ditem, sitem, pitem, name);
            return;
        }
        // The field-name prefix carries the row's position(), so each row's inputs post under
        // their own item index.
        String path = pmodel.getId() + "$002fitem$005b<xsl:value-of select=\"position()\"/>$005d$002f";
        sb.indent();
        sb.append_cr("<xsl:choose><xsl:when test=\"@jfceditable = 'true'\">");
        // pkeyWritten is an instance flag that is set once and never cleared. Because the item
        // template is written once, the hidden key input sits beside the first editable value
        // column of every row.
        if (!pkeyWritten) {
            pkeyWritten = true;
            sb.append_cr(gElemTag("input") + gAttrTag("type", "hidden") + gAttrTag("name", path + "@jfcpkey")
                + gAttrTag("value", "<xsl:value-of select=\"@jfcpkey\"/>") + gElemTag("/input"));
        }
        // The text input starts with the item's current value.
        sb.append_cr(gElemTag("input") + gAttrTag("type", "text") + gAttrTag("name", path + name)
            + gAttrTag("value", "<xsl:value-of select=\"" + name + "\"/>") + gElemTag("/input"));
        sb.append_cr("</xsl:when><xsl:otherwise>");
        // Rows not marked @jfceditable show the value exactly as a plain list would.
        super.gValueOf_single0(sb, ditem, sitem, pitem, name);
        sb.append_cr("</xsl:otherwise></xsl:choose>");
    }

    /**
     * 複数項目型の値の取得
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param ditem
     *            jp.dravovio.jfc.gen.appschema.Displayitem
     * @param sitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param pitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     */
    @Override
    protected void gValueOf_multi(TabBuffer sb, Displayitem ditem,
        Modelitem sitem, Modelitem pitem) {
        // The name used is the store item's, or the display item's when there is no store item.
        // Only what follows the first slash is kept, as in gValueOf_single.
        String name = (sitem == null) ? ditem.getName() : sitem.getName();
        // --- 該当要素のみの設定
        if (name.indexOf("/") > 0) {
            name = name.substring(name.indexOf("/") + 1);
        }
        // The "." argument is passed on to gValueOf_multi0 together with the shortened name.
        gValueOf_multi0(sb, ditem, sitem, pitem, name, ".");
    } // gValueOf_multi

    /**
     * チェックボックス型の値の取得
     * 
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param ditem
     *            jp.dravovio.jfc.gen.appschema.Displayitem
     * @param sitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param pitem
     *            jp.dravovio.jfc.gen.appschema.Modelitem
     * @param isChildFlag
     *            boolean
     */
    @Override
    protected void gValueOf_check(TabBuffer sb, Displayitem ditem,
        Modelitem sitem, Modelitem pitem, boolean isChildFlag) {
        // Moves in one level before the comment, so the for-each sits inside the cell.
        sb.forward();
        sb.append_cr(comment(rman.getValue("xsl.comment.gValueOf.check")));
        // --- get name for select
        String name = createSelectName(ditem, pitem);

        // The id sort uses the data type derived from the store item, so numeric ids sort as
        // numbers.
        String datatype = getDataType(sitem);
        sb.indent();
        sb.append("<xsl:for-each select=\"");
        sb.append(name);
        sb.append("\">");
        sb.cr();
        sb.indent();
        // Entries are ordered by @priority, highest first, then by @id.
        sb.append("<xsl:sort select=\"@priority\" ");
        sb.append("data-type=\"number\" order=\"descending\"/>");
        sb.cr();
        sb.indent();
        sb.append("<xsl:sort select=\"@id\" ");
        sb.append("data-type=\"" + datatype + "\"/>");
        sb.cr();

        sb.forward();
        // Writes each entry's @content with a comma between entries, for example "A,B,C".
        sb.append_cr("<xsl:value-of select=\"@content\"/>");

        // --- 最後以外はカンマで区切る
        sb.indent();
        sb.append("<xsl:if test=\"position() != last()\">");
        sb.cr();
        sb.forward();
        sb.append("<xsl:text>,</xsl:text>");
        sb.cr();
        sb.back();
        sb.append_cr("</xsl:if>");

        sb.back();
        sb.append_cr("</xsl:for-each>");
    } // gValueOf_check

    /**
     * 表示項目群型の処理
     * 
     * @param ditemg
     *            jp.dravovio.jfc.gen.appschema.Displayitemgroup
     * @param sb
     *            jp.dravovio.jfc.gen.TabBuffer
     * @param pmodel
     *            jp.dravovio.jfc.gen.appschema.Model
     * @param attrMap
     *            java.util.Map
     */
    @Override
    protected void gBody_Displayitemgroup(Displayitemgroup ditemg,
        TabBuffer sb, Model pmodel, Map<String, Object> attrMap) {
        // A null map is replaced by an empty one, because valueClass may be added to it below.
        if (attrMap == null) {
            attrMap = new HashMap<>();
        }
        // --- まず項目の名称
        String label = ditemg.getLabel();
        if (label == null || label.length() == 0) {
            label = null;
        }

        // --- 以下1row1+fieldとして処理 -> false
        boolean isLineFeedFlag = false;
        IDisplayitemgroupChoice[] idgc = ditemg.getContent();
        // A group with no content writes nothing, not even a td.
        if (idgc != null) {
            sb.indent();
            sb.append_cr(gElemTag("td"));
            sb.forward();
            if (isSetClassOnTD()) {
                if (attrMap.keySet().contains("valueClass") == false) {
                    attrMap.put("valueClass", "display_field");
                }
                String[] attrs = {"valueClass", "width", "align", "nowrap"};
                gExpandAttrMap(attrMap, attrs, sb);
            } else {
                String[] attrs = {"width", "align", "nowrap"};
                gExpandAttrMap(attrMap, attrs, sb);
            }

            sb.indent();
            sb.append_cr(gElemTag("table"));
            sb.forward();
            sb.append_cr(gElemTag("tr"));
            // The first member moves the indent in one level and later members keep that level;
            // the flag also decides how the closing tag below is indented.
            boolean shiftTabFlag = true;
            for (int i = 0; i < idgc.length; i++) {
                if (shiftTabFlag) {
                    sb.forward();
                    shiftTabFlag = false;
                } else {
                    sb.indent();
                }
                if (idgc[i] instanceof Link) {
                    Link _link = (Link) idgc[i];

                    // Ignored links still count as visited for indentation, because the flag was
                    // already cleared above.
                    if (isIgnoreItem(_link)) {
                        continue;
                    }

                    Map<String, Object> attrMap2 = createAttrMap(_link, attrMap);
                    gForward(sb, _link, pmodel, attrMap2, true, panel != null ?
                        !AppSchemaUtil.getSingleForm(panel) : true);
                } else if (idgc[i] instanceof Displayitemgroup) {
                    // --- 通常はない
                    Displayitemgroup _ditemg = (Displayitemgroup) idgc[i];

                    Map<String, Object> attrMap2 = createAttrMap(_ditemg, attrMap);
                    // A nested group gets its own td and table inside this group's row.
                    gBody_Displayitemgroup(_ditemg, sb, pmodel, attrMap2);
                } else if (idgc[i] instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) idgc[i];

                    if (isIgnoreItem(ditem)) {
                        continue;
                    }

                    Map<String, Object> attrMap2 = createAttrMap(ditem, attrMap);
                    gBody_Displayitem(ditem, sb, pmodel, attrMap2, true);
                } else if (idgc[i] instanceof Displaytext) {
                    Displaytext dtext = (Displaytext) idgc[i];

                    Map<String, Object> attrMap2 = createAttrMap(dtext, attrMap);
                    gBody_Displaytext(dtext, sb, attrMap2);
                } else if (idgc[i] instanceof Displayimage) {
                    Displayimage dimage = (Displayimage) idgc[i];

                    Map<String, Object> attrMap2 = createAttrMap(dimage, attrMap);
                    gBody_Displayimage(dimage, sb, attrMap2);
                }
                // --- displayitemgroup間の中身は別々の行に表示
                if (isLineFeedFlag && i < (idgc.length - 1)) {
                    sb.back();
                    sb.append_cr(gElemTag("/tr"));
                    sb.indent();
                    sb.append_cr(gElemTag("tr"));
                    sb.forward();
                }
            }

            // If the loop never ran, nothing was indented, so the closing tr only gets indent;
            // otherwise back undoes the member level.
            if (shiftTabFlag) {
                sb.indent();
            } else {
                sb.back();
            }
            sb.append_cr(gElemTag("/tr"));
            sb.back();
            sb.append_cr(gElemTag("/table"));
            sb.back();
            sb.append_cr(gElemTag("/td"));
        }
    } // gBody_Displayitemgroup

    /**
     * アイテムを無視するか
     * 
     * @param link
     *            Link
     * @return boolean
     */
    protected boolean isIgnoreItem(Link link) {
        // --- デフォルト含めてなし
        return false;
    } // isIgnoreItem

    /**
     * アイテムを無視するか
     * 
     * @param ditem
     *            Displayitem
     * @return boolean
     */
    protected boolean isIgnoreItem(Displayitem ditem) {
        // --- デフォルトは無視しない。サブクラスでカスタマイズ
        return false;
    } // isIgnoreItem

    /**
     * モデル処理をするかどうか示す
     * 
     * @return boolean
     */
    @Override
    protected boolean isListModelProcess() {
        // Reports to the base class that this generator renders list models.
        return true;
    } // isListModelProcess
} // XslGenerator_showList

/* end of XslGenerator_showList */
